/*
 * Shows available visit time slots as tappable chips and keeps one selected position. Each bind
 * colours the selected chip white on bg_red_1 and all others black on bg_red_2. A tap records the
 * new position, reports the slot's time text and id to the listener, then rebinds every row so the
 * previous highlight is cleared.
 */
package com.ea.emiratesauction.property_visit_appointment.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.property_visit_appointment.model.AvailableTimes;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class SelectedSlotsVisitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * This interface supports callback events to klik listener
	 */
	public interface OnlClickListener {
		/**
		 * item is the slot's display time and id is its numeric id turned into a string.
		 */
		void onLotTimeSelected(final String item, final String id);
	}

	/**
	 * List of available time slots
	 */
	private final ArrayList<AvailableTimes> slotsArrayList;

	/**
	 * Listener notified when a slot is selected
	 */
	private final OnlClickListener onlClickListener;

	/**
	 * Currently Selected Position of the adapter
	 */
	private int selectedPosition = -1;

	/**
	 * Parameterised Constructor of the class {@link SelectedSlotsVisitAdapter}.
	 *
	 * @param slotsArrayList List of available time slots
	 * @param onlClickListener Instance of {@link SelectedSlotsVisitAdapter.OnlClickListener}
	 */
	public SelectedSlotsVisitAdapter(final ArrayList<AvailableTimes> slotsArrayList, final OnlClickListener onlClickListener) {
		// The list is kept by reference; selectedPosition starts at -1, which matches no row, so
		// nothing is highlighted at first.
		this.slotsArrayList = slotsArrayList;
		this.onlClickListener = onlClickListener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_slot_visit, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
		// Reads the holder's current adapter position rather than the bind argument; both point at
		// the same row during a normal bind.
		final AvailableTimes timings = slotsArrayList.get(holder.getAdapterPosition());
		((ViewHolder) holder).tvSlots.setText(timings.getAvailableTime());
		Util.setBold(((ViewHolder) holder).tvSlots);
		// Example: if selectedPosition is 2, only row 2 gets white text on bg_red_1 and every
		// other row gets black text on bg_red_2.
		if (selectedPosition == holder.getAdapterPosition()) {
			((ViewHolder) holder).tvSlots.setTextColor(Color.WHITE);
			((ViewHolder) holder).layoutMain.setBackgroundResource(R.drawable.bg_red_1);
		} else {
			((ViewHolder) holder).tvSlots.setTextColor(Color.BLACK);
			((ViewHolder) holder).layoutMain.setBackgroundResource(R.drawable.bg_red_2);
		}
		((ViewHolder) holder).itemView.setOnClickListener(view -> {
			// Taken at tap time, so the stored index is the row's position when it was tapped.
			selectedPosition = holder.getAdapterPosition();
			if (onlClickListener != null) {
				// Sends the captured slot's time text and id, so callers never need to look the
				// slot up by position.
				onlClickListener.onLotTimeSelected(timings.getAvailableTime(), String.valueOf(timings.getId()));
			}
			// A full rebind is needed because the old highlighted row must change back too;
			// updating only the tapped row would leave two chips highlighted.
			notifyDataSetChanged();
		});
	}

	@Override
	public int getItemCount() {
		// A null or empty slot list shows zero rows.
		if (slotsArrayList != null && !slotsArrayList.isEmpty()) {
			return slotsArrayList.size();
		}
		return 0;
	}

	/**
	 * Represents an item view in a list or grid.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

		private final TextView tvSlots;
		private final LinearLayout layoutMain;

		public ViewHolder(@NonNull final View itemView) {
			super(itemView);
			tvSlots = itemView.findViewById(R.id.tvSlots);
			layoutMain = itemView.findViewById(R.id.layoutMain);
		}

	}
}
