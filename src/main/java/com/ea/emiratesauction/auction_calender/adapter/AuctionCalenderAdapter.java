/*
 * Binds a list of calendar days to cells that show a day number and a day name, and tracks one
 * selected day in selectedPosition. Tapping a day that has events records its position as
 * selected, reports the item to the listener, and redraws the whole list so the old selection
 * loses its black circle and the new one gains it. Days without events ignore taps. Position 0 is
 * styled apart from the rest, in red and without the dot marker.
 */
package com.ea.emiratesauction.auction_calender.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.auction_calender.model.AuctionCalenderItem;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class AuctionCalenderAdapter extends RecyclerView.Adapter<AuctionCalenderAdapter.CalenderViewHolder> {

    private final ArrayList<AuctionCalenderItem> auctionCalenderItemArrayList;
    private final AuctionCalenderAdapter.OnBankClickListener onBankClickListener;

    /**
     * -1 means nothing is selected, so no cell matches until the first tap on a day with events.
     */
    private int selectedPosition = -1;

    public AuctionCalenderAdapter(ArrayList<AuctionCalenderItem> auctionCalenderItemArrayList, OnBankClickListener onBankClickListener) {
        this.auctionCalenderItemArrayList = auctionCalenderItemArrayList;
        this.onBankClickListener = onBankClickListener;
    }


    @NonNull
    @Override
    public CalenderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CalenderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_auction_calender, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CalenderViewHolder holder, int position) {
        // The binding and the click lambda below both capture this adapter position.
        final int pos = holder.getAdapterPosition();

        AuctionCalenderItem auctionCalenderItem = auctionCalenderItemArrayList.get(pos);


        holder.tvDate.setText(String.valueOf(auctionCalenderItem.getDayNumber()));

        if (Consts.CURRENTLANGUAGE == 0) {
            // For language 0 the name is cut to its first three characters and uppercased, e.g.
            // "Monday" becomes "MON"; other languages show the full name.
            holder.tvDayName.setText(auctionCalenderItem.getDayName().substring(0, 3).toUpperCase());
        } else {
            holder.tvDayName.setText(auctionCalenderItem.getDayName());
        }

        Util.setBold(holder.tvDate);
        Util.setBold(holder.tvDayName);

        // Selection overrides every other state: the selected cell gets a filled black circle,
        // opaque white text and no dot, even when it is position 0.
        if (pos == selectedPosition) {
            holder.viewDot.setVisibility(View.GONE);
            holder.layoutDate.setBackgroundResource(R.drawable.circle_solid_black);
            holder.tvDate.setAlpha(1.0f);
            holder.tvDate.setTextColor(Color.WHITE);
        } else {
            holder.layoutDate.setBackgroundResource(0);
            // The first entry uses red text and never shows a dot, and it is dimmed to half
            // opacity when it has no events. Other days with no events dim to 0.3 and hide the
            // dot; days with events show full opacity and a dot.
            if (pos == 0) {
                holder.viewDot.setVisibility(View.GONE);
                holder.tvDate.setTextColor(Color.parseColor("#ce0e2d"));
                if (auctionCalenderItem.getEvents() == null || auctionCalenderItem.getEvents().isEmpty()) {
                    holder.tvDate.setAlpha(0.5f);
                } else {
                    holder.tvDate.setAlpha(1.0f);
                }
            } else {
                if (auctionCalenderItem.getEvents() == null || auctionCalenderItem.getEvents().isEmpty()) {
                    holder.tvDate.setAlpha(0.3f);
                    holder.viewDot.setVisibility(View.GONE);
                } else {
                    holder.tvDate.setAlpha(1.0f);
                    holder.viewDot.setVisibility(View.VISIBLE);
                }
                holder.tvDate.setTextColor(Color.BLACK);
            }
        }

        // Taps on days with a null or empty event list do nothing, so such days can never become
        // selected. notifyDataSetChanged rebinds every cell because the previously selected
        // position is not tracked separately.
        holder.itemView.setOnClickListener(v -> {
            if(auctionCalenderItem.getEvents() != null && !auctionCalenderItem.getEvents().isEmpty()) {
                selectedPosition = pos;
                if (onBankClickListener != null) {
                    onBankClickListener.onBankItemClick(auctionCalenderItem);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return auctionCalenderItemArrayList.size();
    }

    public static class CalenderViewHolder extends RecyclerView.ViewHolder {
        TextView tvDayName, tvDate;
        View viewDot, layoutDate;

        public CalenderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDayName = itemView.findViewById(R.id.tvDayName);
            tvDate = itemView.findViewById(R.id.tvDate);
            viewDot = itemView.findViewById(R.id.viewDot);
            layoutDate = itemView.findViewById(R.id.layoutDate);
        }
    }

    /**
     * Receives the tapped day item; it is called only for days that have at least one event.
     */
    public interface OnBankClickListener {
        void onBankItemClick(AuctionCalenderItem item);
    }
}
