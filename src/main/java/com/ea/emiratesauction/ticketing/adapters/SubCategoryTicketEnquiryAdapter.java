/*
 * Shows sub-categories as rows where only one can be selected at a time. Clicking a row stores its
 * position, hands that sub-category to the listener and redraws every row so only the chosen one
 * shows the selected icon. The selection lives in the adapter as a position, not on the items.
 */
package com.ea.emiratesauction.ticketing.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.ticketing.model.SubCategories;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class SubCategoryTicketEnquiryAdapter extends RecyclerView.Adapter<SubCategoryTicketEnquiryAdapter.TicketCategoryViewHolder> {

    private final ArrayList<SubCategories> subCategoriesArrayList;
    private final OnBankClickListener onBankClickListener;
    /**
     * -1 means nothing is selected yet. Positions start at 0, so no row matches until the first
     * click.
     */
    private int selectedItemPosition = -1;

    public SubCategoryTicketEnquiryAdapter(ArrayList<SubCategories> subCategoriesArrayList, OnBankClickListener onBankClickListener) {
        this.subCategoriesArrayList = subCategoriesArrayList;
        this.onBankClickListener = onBankClickListener;
    }

    @NonNull
    @Override
    public TicketCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TicketCategoryViewHolder(LayoutInflater
                 .from(parent.getContext())
                 .inflate(R.layout.item_ticket_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TicketCategoryViewHolder holder, int position) {
        // The click handler below captures this bind-time position. The stored selection is
        // therefore the row's position when it was last bound.
        int adapterPosition = holder.getAdapterPosition();
        SubCategories subCategories = subCategoriesArrayList.get(adapterPosition);
        holder.tvCategoryName.setText(subCategories.getCategoryName());
        // Each bind sets the icon one way or the other because holders are recycled. A reused
        // holder would otherwise keep the previous row's icon.
        holder.iconTicketSelection.setImageResource(selectedItemPosition == adapterPosition ?
                R.drawable.icon_selected_ticket :
                R.drawable.icon_unselected_ticket);
        holder.itemView.setOnClickListener(v -> {
            selectedItemPosition = adapterPosition;
            if(onBankClickListener!=null){
                onBankClickListener.onBankItemClick(subCategories);
            }
            // Every row is redrawn, not just the clicked one. This lets the row that was selected
            // before switch back to the unselected icon.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder never reads from a null list.
        return (subCategoriesArrayList !=null && !subCategoriesArrayList.isEmpty()) ? subCategoriesArrayList.size() : 0;
    }

    public static class TicketCategoryViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvCategoryName;
        private final ImageView iconTicketSelection;

        public TicketCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            iconTicketSelection = itemView.findViewById(R.id.iconTicketSelection);
            Util.setBold(tvCategoryName);
        }
    }

    /**
     * The listener gets the clicked sub-category itself, not its position. It fires before the
     * rows are redrawn.
     */
    public interface OnBankClickListener {
        void onBankItemClick(SubCategories subCategory);
    }
}
