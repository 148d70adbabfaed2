/*
 * Pages through weeks of dates, one page per inner list, each drawn as a row of day views that is
 * rebuilt on every bind. The adapter holds one selected date id shared by all pages. A tap on an
 * available day stores that id, tells the OnDateSelectionListener and rebinds every page, so the
 * highlight moves even across weeks. Days with an id of -2 can never be selected.
 */
package com.ea.emiratesauction.checkoutphasetwo.adapters;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.Models.AvailableDates;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.List;

public class WeeklyPagerAdapter extends RecyclerView.Adapter<WeeklyPagerAdapter.WeekViewHolder> {
    private final List<List<AvailableDates>> weeks;
    private final OnDateSelectionListener onDateSelectionListener;
    /**
     * Compared with each day's id on bind. It starts from the constructor value and changes only
     * when an eligible day is tapped.
     */
    private int selectedDateID;

    public WeeklyPagerAdapter(List<List<AvailableDates>> weeks, int selectedDateID, OnDateSelectionListener onDateSelectionListener) {
        this.selectedDateID = selectedDateID;
        this.onDateSelectionListener = onDateSelectionListener;
        this.weeks = weeks;
    }

    @NonNull
    @Override
    public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_page, parent, false);
        return new WeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
        holder.bind(weeks.get(position));
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    class WeekViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout dayContainer;

        WeekViewHolder(@NonNull View itemView) {
            super(itemView);
            dayContainer = itemView.findViewById(R.id.weekDayContainer);
        }

        void bind(List<AvailableDates> days) {
            // The page view is reused, so the old day views must be cleared before this week's
            // days are added; otherwise they would pile up.
            dayContainer.removeAllViews();

            for (AvailableDates availableDate : days) {
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_date, dayContainer, false);

                TextView tvDate = view.findViewById(R.id.tvDate);
                TextView tvDayName = view.findViewById(R.id.tvDayName);
                View layoutDate = view.findViewById(R.id.layoutDate);

                tvDate.setText(String.valueOf(availableDate.getDayNumber()));
                // With language 0 only the first letter is shown, upper-cased: "monday" gives "M".
                // For this the day name must not be empty. Language 1 shows the full name at 10dp,
                // and any other value shows the full name at the layout's size.
                if (Consts.CURRENTLANGUAGE == 0) {
                    tvDayName.setText(availableDate.getDayName().substring(0, 1).toUpperCase());
                } else {
                    if (Consts.CURRENTLANGUAGE == 1) {
                        tvDayName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    }
                    tvDayName.setText(availableDate.getDayName());
                }

                if (availableDate.getId() != -2 && availableDate.getId().equals(selectedDateID))
                    tvDate.setTextColor(Color.WHITE);
                else
                    tvDate.setTextColor(availableDate.getIsAvailable() ? Color.BLACK : Color.parseColor("#cbcbcb"));

                // The selected day gets the circle_solid_red_1 background and white text. Any
                // other day gets black text when available and #cbcbcb when not, and the outlined
                // circle when it is the first item. A resource id of 0 clears any background left
                // from the view's earlier use.
                if (selectedDateID == availableDate.getId()) {
                    layoutDate.setBackgroundResource(R.drawable.circle_solid_red_1);
                    tvDate.setTextColor(Color.WHITE);
                } else {
                    layoutDate.setBackgroundResource(0);
                    tvDate.setTextColor(availableDate.getIsAvailable() ? Color.BLACK : Color.parseColor("#cbcbcb"));

                    if (availableDate.isFirstItem()) {
                        layoutDate.setBackgroundResource(R.drawable.circle_solid_stroke);
                    } else {
                        layoutDate.setBackgroundResource(0);
                    }
                }

                // A tap on a day with id -2, or on a day that is not available, does nothing.
                // Otherwise the id is stored before notifyDataSetChanged, so rebinding every page
                // draws the new selection and clears the old one, even on another week.
                view.setOnClickListener(v -> {
                    if (availableDate.getId() != -2 && availableDate.getIsAvailable()) {
                        selectedDateID = availableDate.getId();
                        if (onDateSelectionListener != null) {
                            onDateSelectionListener.onDateSelectedClick(availableDate);
                        }
                        notifyDataSetChanged();
                    }
                });

                Util.setBold(tvDayName);
                Util.setBold(tvDate);
                dayContainer.addView(view);
            }
        }
    }

    public interface OnDateSelectionListener {
        void onDateSelectedClick(AvailableDates availableDates);
    }
}
