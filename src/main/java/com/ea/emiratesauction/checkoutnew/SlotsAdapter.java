/*
 * Shows SlotData entries as tappable time-slot labels in a RecyclerView and keeps one of them
 * highlighted. selectedItemPosition starts from the constructor value. A tap replaces it with the
 * tapped row's adapter position, reports the slot to the listener in both forms, and rebinds every
 * row so that only the new selection is red. The list is held by reference, so the caller's later
 * changes show up after a notify call.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.SlotData;

import java.util.List;

public class SlotsAdapter extends RecyclerView.Adapter<SlotsAdapter.ViewHolder> {
    List<SlotData> slotDataArrayList;
    /**
     * Index of the row to highlight. A value outside 0 to size-1, such as -1, leaves every row
     * grey.
     */
    private int selectedItemPosition;
    Context context;
    SlotItemClickListener slotItemClickListener;

    public SlotsAdapter(Context context, List<SlotData> slotDataArrayList, int selectedItemPosition, SlotItemClickListener slotItemClickListener) {
        this.context = context;
        this.slotDataArrayList = slotDataArrayList;
        this.selectedItemPosition = selectedItemPosition;
        this.slotItemClickListener = slotItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slot_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SlotData data = slotDataArrayList.get(position);
        holder.timeSlotsText.setOnClickListener(view -> {
            // The adapter position is read when the click happens, not the bound position, because
            // the holder may have been rebound or moved since.
            selectedItemPosition = holder.getAdapterPosition();
            // The String overload is called first, then the SlotData overload. getSlot must not
            // return null, because toString is called on it here and again during binding.
            slotItemClickListener.onSlotItemClickListener(data.getSlot().toString());
            slotItemClickListener.onSlotItemClickListener(data);
            // A full rebind repaints both the old and the new selection.
            notifyDataSetChanged();
        });
        // Every bind sets both the background and the text colour, so a recycled view never keeps
        // the look of its previous row.
        if (position == selectedItemPosition) {
            holder.timeSlotsText.setBackgroundResource(R.drawable.bg_border_rounded_red);
            holder.timeSlotsText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.timeSlotsText.setBackgroundResource(R.drawable.background_rounded_grey);
            holder.timeSlotsText.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.timeSlotsText.setText(data.getSlot().toString());
    }

    @Override
    public int getItemCount() {
        return slotDataArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeSlotsText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            timeSlotsText = itemView.findViewById(R.id.timeSlotsText);
        }
    }
}
