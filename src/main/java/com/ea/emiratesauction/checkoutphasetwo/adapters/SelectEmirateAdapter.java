/*
 * Lists registration origins as tappable title rows for a selection dialog. A tap reports the
 * chosen HyazaOrigins, together with the lot number the adapter was built for, to the dialog's
 * listener.
 */
package com.ea.emiratesauction.checkoutphasetwo.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.Models.HyazaOrigins;
import com.ea.emiratesauction.checkoutphasetwo.dialog.EmirateSelectionDialog;

import java.util.ArrayList;

public class SelectEmirateAdapter extends RecyclerView.Adapter<SelectEmirateAdapter.ViewHolder> {
    private final ArrayList<HyazaOrigins> hyazaOriginsArrayList;
    /**
     * Set once in the constructor and passed unchanged with every tap, so one adapter instance
     * serves one lot.
     */
    private int lotNumber;
    private final EmirateSelectionDialog.OnItemClickListener onItemClickListener;

    public SelectEmirateAdapter(int lotNumber,ArrayList<HyazaOrigins> hyazaOriginsArrayList, EmirateSelectionDialog.OnItemClickListener onItemClickListener) {
        this.hyazaOriginsArrayList = hyazaOriginsArrayList;
        this.lotNumber = lotNumber;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emirate_states, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HyazaOrigins hyazaOrigins = hyazaOriginsArrayList.get(position);
        holder.vtStateName.setText(hyazaOrigins.getHayazaTitle());
        // The lambda captures this row's HyazaOrigins, so the tap reports the origin whose title
        // is shown; with a null listener taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if(onItemClickListener != null) {
                onItemClickListener.onItemClick(hyazaOrigins,lotNumber);
            }
        });
    }

    @Override
    public int getItemCount() {
        return hyazaOriginsArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView vtStateName;
        /**
         * Finds the single title view and makes it bold once per holder, not on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vtStateName = itemView.findViewById(R.id.vtStateName);
            vtStateName.setTypeface(vtStateName.getTypeface(), Typeface.BOLD);
        }
    }
}
