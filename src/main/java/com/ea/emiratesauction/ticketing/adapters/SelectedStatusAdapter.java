/*
 * Shows the chosen status filters as removable chips. A tap on the close icon does not edit the
 * list; it only passes the status string to the remove listener, and the owner decides what to
 * remove. updateStatuses replaces the contents in place and redraws.
 */
package com.ea.emiratesauction.ticketing.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SelectedStatusAdapter extends RecyclerView.Adapter<SelectedStatusAdapter.ViewHolder> {

    /**
     * Held by reference, so removals the listener makes on that same list show here once the
     * adapter is notified.
     */
    private final ArrayList<String> selectedStatuses;
    private final OnStatusRemoveListener removeListener;

    public interface OnStatusRemoveListener {
        void onStatusRemoved(String status);
    }

    public SelectedStatusAdapter(ArrayList<String> selectedStatuses, OnStatusRemoveListener removeListener) {
        this.selectedStatuses = selectedStatuses;
        this.removeListener = removeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_status_remove, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The status is captured as a string, so the listener gets the value itself, not a
        // position that may shift.
        String status = selectedStatuses.get(position);
        holder.statusText.setText(status);
        holder.closeIcon.setOnClickListener(v -> {
            if (removeListener != null) {
                removeListener.onStatusRemoved(status);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (selectedStatuses != null && !selectedStatuses.isEmpty()) {
            return selectedStatuses.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        ImageView closeIcon;

        ViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.statusText);
            closeIcon = itemView.findViewById(R.id.closeIcon);
            Util.setBold(statusText);
        }
    }

    public void updateStatuses(List<String> newStatuses) {
        // Clears and refills the same list object, so anyone else holding it sees the new contents
        // too.
        selectedStatuses.clear();
        selectedStatuses.addAll(newStatuses);
        notifyDataSetChanged();
    }

}
