/*
 * Shows available time slots as tappable text items and highlights one selected slot. Tapping an
 * item records its position, reports that slot to the listener and then redraws every row so the
 * highlight moves. The selection starts at position 0, so the first slot is highlighted before any
 * tap.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.AvailableTimes;

import java.util.List;

public class AvailableTimesAdapter extends RecyclerView.Adapter<AvailableTimesAdapter.ViewHolder> {

    List<AvailableTimes> slotDataArrayList;
    /**
     * Index of the highlighted row. It starts at 0, so with a non-empty list the first slot shows
     * as selected before the user taps anything.
     */
    private int selectedItemPosition;
    AvailableTimesClickListener availableTimesClickListener;
    Context context;


    public AvailableTimesAdapter(Context context, List<AvailableTimes> arrayList, AvailableTimesClickListener availableTimesClickListener) {
        this.context = context;
        this.slotDataArrayList = arrayList;
        this.selectedItemPosition = 0;
        this.availableTimesClickListener = availableTimesClickListener;
    }

    @Override
    public AvailableTimesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slot_item, parent, false);
        return new AvailableTimesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AvailableTimesAdapter.ViewHolder holder, int position) {
        AvailableTimes slotData = slotDataArrayList.get(position);

        holder.timeSlotsText.setOnClickListener(v -> {
            // The position is read from the holder when the click happens, not captured at bind
            // time, so it matches the holder's current place in the list.
            selectedItemPosition = holder.getAbsoluteAdapterPosition();
            availableTimesClickListener.onSlotItemClickListener(slotData);
            // A full refresh is used because two rows must change colours: the one that was
            // selected before and the new one.
            notifyDataSetChanged();
        });


        // Each branch sets both background and text colour. A recycled holder keeps whatever
        // styling it had last, so the unselected branch must reset it to grey with black text.
        if (position == selectedItemPosition) {
            holder.timeSlotsText.setBackgroundResource(R.drawable.bg_border_rounded_red);
            holder.timeSlotsText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.timeSlotsText.setBackgroundResource(R.drawable.background_rounded_grey);
            holder.timeSlotsText.setTextColor(context.getResources().getColor(R.color.black));
        }

        // The slot's displayed text is whatever toString() of getAvailableTime() returns.
        holder.timeSlotsText.setText(slotData.getAvailableTime().toString());


    }

    @Override
    public int getItemCount() {
        return slotDataArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeSlotsText;

        public ViewHolder(View itemView) {
            super(itemView);
            timeSlotsText = itemView.findViewById(R.id.timeSlotsText);
        }
    }
}
