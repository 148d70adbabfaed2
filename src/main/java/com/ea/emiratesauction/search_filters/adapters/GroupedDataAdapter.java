/*
 * Shows a list of model groups, each as a header with the group's make and a nested checkbox list
 * of that group's models. Every group gets a new CheckboxFilterAdapter on each bind. Any checkbox
 * change inside a group forwards that group's option list to the single listener, which the filter
 * screen uses to re-report the whole filter list.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.search_filters.interfaces.OnOptionSelectedListener;
import com.ea.emiratesauction.search_filters.model.ModelGroup;

import java.util.ArrayList;

public class GroupedDataAdapter extends RecyclerView.Adapter<GroupedDataAdapter.ViewHolder> {

    private final ArrayList<ModelGroup> mainArrayList;
    private final OnOptionSelectedListener listener;

    public GroupedDataAdapter(ArrayList<ModelGroup> mainArrayList,
                              OnOptionSelectedListener listener) {
        // Use the same reference for mainArrayList -> updates are reflected in FilterItemsAdapter
        this.mainArrayList = mainArrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_groupmap_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the group by the holder's absolute position and not by the position argument;
        // during binding both name the same row.
        ModelGroup modelGroup = mainArrayList.get(holder.getAbsoluteAdapterPosition());
        holder.tvCategoryName.setText(modelGroup.make);

        // No category type is passed to the nested adapter; with no listener set, changes are made
        // in the nested list but not forwarded.
        CheckboxFilterAdapter checkboxFilterAdapter = new CheckboxFilterAdapter(modelGroup.models,null, list -> {
            if(listener != null){
                listener.onOptionsUpdated(list);
            }
        });
        holder.rvFilterItems.setAdapter(checkboxFilterAdapter);

    }
    /**
     * Holders are pooled by view type, so one type per position means a holder is never reused for
     * a different group.
     */
    @Override
    public int getItemViewType(int position) {
        return position; // Each position gets its own view type
    }

    @Override
    public int getItemCount() {
        // Gives 0 for both a null and an empty list.
        return mainArrayList != null && !mainArrayList.isEmpty() ? mainArrayList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvCategoryName;

        private final RecyclerView rvFilterItems;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            rvFilterItems = itemView.findViewById(R.id.rvFilterItems);
            // The layout manager is set once per holder here, while the nested adapter is replaced
            // on each bind.
            rvFilterItems.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
