/*
 * Shows ticket categories as a single-choice list: each row has the category name and a selected
 * or unselected icon. A tap stores that row's index as the one selected item and passes the
 * category to the listener. It then redraws all rows, so only that row shows the selected icon.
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
import com.ea.emiratesauction.ticketing.model.Categories;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class MainTicketEnquiryAdapter extends RecyclerView.Adapter<MainTicketEnquiryAdapter.TicketCategoryViewHolder> {
    private final ArrayList<Categories> categoriesArrayList;
    private final MainTicketEnquiryAdapter.OnBankClickListener onBankClickListener;
    /**
     * -1 means nothing is selected yet; no valid index equals it, so every row starts with the
     * unselected icon.
     */
    private int selectedItemPosition = -1;

    public MainTicketEnquiryAdapter(ArrayList<Categories> banksArrayList, MainTicketEnquiryAdapter.OnBankClickListener onBankClickListener) {
        this.categoriesArrayList = banksArrayList;
        this.onBankClickListener = onBankClickListener;
    }

    @NonNull
    @Override
    public TicketCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainTicketEnquiryAdapter.TicketCategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ticket_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TicketCategoryViewHolder holder, int position) {
        int index = holder.getAdapterPosition();

        Categories category = categoriesArrayList.get(index);

        holder.tvCategoryName.setText(category.getCategoryName());

        // Compares against the index captured at bind: after a tap on row 2, row 2 is rebound with
        // the selected icon and every other row with the unselected one.
        holder.iconTicketSelection.setImageResource(selectedItemPosition == index ? R.drawable.icon_selected_ticket : R.drawable.icon_unselected_ticket);

        holder.itemView.setOnClickListener(view -> {
            // The selection is stored before the listener runs, and the full redraw afterwards
            // clears the icon on the previously selected row.
            selectedItemPosition = index;
            if (onBankClickListener != null) {
                onBankClickListener.onBankItemClick(category);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        if (categoriesArrayList != null && !categoriesArrayList.isEmpty()) {
            return categoriesArrayList.size();
        }
        return 0;
    }

    public interface OnBankClickListener {
        void onBankItemClick(Categories category);
    }


    public static class TicketCategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvCategoryName;

        private final ImageView iconTicketSelection;

        public TicketCategoryViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            iconTicketSelection = itemView.findViewById(R.id.iconTicketSelection);
            Util.setBold(tvCategoryName);
        }
    }
}
