/*
 * Lists calendar days, each as a date heading above a nested list of that day's events. Every bind
 * builds a new AuctionCalenderEventsAdapter for the inner list and passes its clicks, with their
 * auction type, on to this adapter's own listener. All inner lists share one recycled view pool,
 * so event rows that leave one day's list can be reused in another.
 */
package com.ea.emiratesauction.auction_calender.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.auction_calender.model.AuctionCalenderItem;
import com.ea.emiratesauction.auction_calender.model.Event;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;

public class AuctionCalenderItemAdapter extends RecyclerView.Adapter<AuctionCalenderItemAdapter.CalenderViewHolder> {

    private final Activity activity;
    private final ArrayList<AuctionCalenderItem> auctionCalenderItemArrayList;
    private final OnItemCLickListener onItemCLickListener;
    /**
     * One pool shared by every nested events list; it is created once per adapter and attached to
     * each inner RecyclerView on bind.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();

    public AuctionCalenderItemAdapter(Activity activity, ArrayList<AuctionCalenderItem> auctionCalenderItemArrayList, OnItemCLickListener onItemCLickListener) {
        this.activity = activity;
        this.auctionCalenderItemArrayList = auctionCalenderItemArrayList;
        this.onItemCLickListener = onItemCLickListener;
    }

    @NonNull
    @Override
    public CalenderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CalenderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auction_itemswithdate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CalenderViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        AuctionCalenderItem auctionCalenderItem = auctionCalenderItemArrayList.get(pos);

        Util.setBold(holder.tvAuctionDate);
        // The heading joins month, day number and day name, e.g. month "June", day 5 and name
        // "Friday" give "June 5, Friday".
        holder.tvAuctionDate.setText(MessageFormat.format("{0} {1}, {2}", auctionCalenderItem.getMonth(), auctionCalenderItem.getDayNumber(), auctionCalenderItem.getDayName()));

        // With nested scrolling off, the inner list does not scroll on its own, and drag gestures
        // move the outer list instead.
        holder.rvAuctionItems.setNestedScrollingEnabled(false);
        // The layout manager, fixed size and shared pool are all set on every bind, before the new
        // adapter is attached.
        holder.rvAuctionItems.setLayoutManager(new LinearLayoutManager(activity));
        holder.rvAuctionItems.setHasFixedSize(true);
        holder.rvAuctionItems.setRecycledViewPool(viewPool);
        // The day's events are cast to ArrayList, so getEvents must return an ArrayList instance
        // or the cast throws ClassCastException. Inner clicks are passed on only when an outer
        // listener exists.
        final AuctionCalenderEventsAdapter auctionCalenderEventsAdapter = new AuctionCalenderEventsAdapter((ArrayList<Event>) auctionCalenderItem.getEvents(), integer -> {
            if (onItemCLickListener != null) {
                onItemCLickListener.onItemClick(integer);
            }
        });
        holder.rvAuctionItems.setAdapter(auctionCalenderEventsAdapter);

        if (holder.rvAuctionItems.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.rvAuctionItems.getContext(), LinearLayoutManager.VERTICAL, false);
            holder.rvAuctionItems.setLayoutManager(linearLayoutManager);
        }
    }


    @Override
    public int getItemCount() {
        return auctionCalenderItemArrayList.size();
    }

    public static class CalenderViewHolder extends RecyclerView.ViewHolder {
        TextView tvAuctionDate;
        RecyclerView rvAuctionItems;

        public CalenderViewHolder(@NonNull View itemView) {
            super(itemView);

            tvAuctionDate = itemView.findViewById(R.id.tvAuctionDate);
            rvAuctionItems = itemView.findViewById(R.id.rvAuctionItems);


        }
    }

    /**
     * Receives the auction type of a tapped event from the inner list of any day.
     */
    public interface OnItemCLickListener {
        void onItemClick(Integer auctionType);
    }
}
