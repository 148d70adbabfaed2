/*
 * Shows every available status as a checkbox and tracks which ones are ticked. The constructor
 * copies both the status list and the starting selection, so ticking boxes changes only this
 * adapter's set until the caller reads getSelectedStatuses. Each change also fires onStatusChanged
 * with no arguments, leaving the caller to pull the current selection.
 */
package com.ea.emiratesauction.ticketing.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    private final List<String> allStatuses;
    /**
     * A HashSet, so duplicates collapse and getSelectedStatuses returns them in no fixed order.
     */
    private final Set<String> selectedStatuses;
    private final OnStatusChangedListener listener;

    // Interface to report selection changes back to the caller
    public interface OnStatusChangedListener {
        void onStatusChanged();
    }

    public StatusAdapter(List<String> statuses, Set<String> selected, OnStatusChangedListener listener) {
        this.allStatuses = new ArrayList<>(statuses);
        this.selectedStatuses = new HashSet<>(selected);
        this.listener = listener;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_status, parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        String status = allStatuses.get(position);
        holder.checkBox.setText(status);

        // The old listener is cleared before setChecked; otherwise a recycled checkbox would fire
        // the previous row's listener and add or remove the wrong status.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedStatuses.contains(status));
        Util.setBold(holder.checkBox);
        // The left padding is set to the right padding plus 2 pixels, e.g. right 10 gives left 12.
        // Because it is computed from the right value, which is left unchanged, repeated rebinds
        // do not make it grow.
        holder.checkBox.setPadding(holder.checkBox.getPaddingRight() + 2, holder.checkBox.getPaddingTop(),
                holder.checkBox.getPaddingRight(), holder.checkBox.getPaddingBottom());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedStatuses.add(status);
            } else {
                selectedStatuses.remove(status);
            }
            if (listener != null) {
                listener.onStatusChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return allStatuses.size();
    }

    public List<String> getSelectedStatuses() {
        // Returns a new list, so callers can change it without touching the adapter's set.
        return new ArrayList<>(selectedStatuses);
    }

    static class StatusViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        StatusViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkboxStatus);
        }
    }
}
