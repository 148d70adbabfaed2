/*
 * Lists the auction events of one day. Each row shows the event's time, its title, an optional
 * item count and a fixed online status label taken from the phrase table. Labels come from the
 * PhrasesManager singleton captured at construction. Tapping a row passes the event's auction type
 * to the click listener when one was supplied.
 */
package com.ea.emiratesauction.auction_calender.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.auction_calender.model.Event;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;

public class AuctionCalenderEventsAdapter extends RecyclerView.Adapter<AuctionCalenderEventsAdapter.CalenderViewHolder> {

    private final ArrayList<Event> auctionEventsList;
    private final OnItemCLickListener onItemCLickListener;
    private final PhrasesManager phrasesManager;

    public AuctionCalenderEventsAdapter(ArrayList<Event> auctionEventsList, OnItemCLickListener onItemCLickListener) {
        this.auctionEventsList = auctionEventsList;
        this.onItemCLickListener = onItemCLickListener;
        phrasesManager = PhrasesManager.getInstance();
    }

    @NonNull
    @Override
    public CalenderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CalenderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auction_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CalenderViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        Event event = auctionEventsList.get(pos);

        holder.tvAuctionTime.setText(event.getTime());
        holder.tvTitle.setText(event.getTitle());
        // A null count hides the count label. Visibility is set in both branches because recycled
        // holders may still carry the previous row's state.
        if(event.getNumberOfItems() != null) {
            holder.tvNoOfEvents.setVisibility(View.VISIBLE);
            // The count shown comes from getNumberOfItems, but the singular or plural word is
            // chosen by getNumberOfItemsNew. A value above 1 picks the btnItems phrase and 1 or
            // less picks btnItem; e.g. a value of 3 yields the shown count, a space, then the
            // btnItems phrase.
            if(event.getNumberOfItemsNew() > 1) {
                holder.tvNoOfEvents.setText(MessageFormat.format("{0} {1}", event.getNumberOfItems(), phrasesManager.getPhrase("btnItems")));
            } else {
                holder.tvNoOfEvents.setText(MessageFormat.format("{0} {1}", event.getNumberOfItems(), phrasesManager.getPhrase("btnItem")));
            }
        } else {
            holder.tvNoOfEvents.setVisibility(View.GONE);
        }
        // Every row shows the lblOnline phrase whatever the event's data.
        holder.tvAuctionStatus.setText(PhrasesManager.getInstance().getPhrase("lblOnline"));

        Util.setBold(holder.tvTitle);
        Util.setBold(holder.tvNoOfEvents);
        // The lambda captures this row's event, so a click reports the auction type of the event
        // bound here.
        holder.itemView.setOnClickListener(v -> {
            if (onItemCLickListener != null) {
                onItemCLickListener.onItemClick(event.getAuctionType());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return auctionEventsList.size();
    }

    public static class CalenderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvAuctionTime, tvAuctionStatus, tvNoOfEvents;
        View viewLine;

        public CalenderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvAuctionTime = itemView.findViewById(R.id.tvAuctionTime);
            tvAuctionStatus = itemView.findViewById(R.id.tvAuctionStatus);
            tvNoOfEvents = itemView.findViewById(R.id.tvNoOfEvents);
            viewLine = itemView.findViewById(R.id.viewLine);
        }
    }

    /**
     * Carries the tapped event's auction type as a boxed Integer, passed through unchanged from
     * getAuctionType.
     */
    public interface OnItemCLickListener {
        void onItemClick(Integer auctionType);
    }
}
