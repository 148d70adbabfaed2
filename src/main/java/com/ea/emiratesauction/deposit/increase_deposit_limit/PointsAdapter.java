/*
 * Binds an array of PointsModel to RecyclerView rows: each row inflates points_list_item and shows
 * one model's description in its pointText view, in array order.
 */
package com.ea.emiratesauction.deposit.increase_deposit_limit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;

/**
 * Bulleted list of points, one row per array entry (Util.parsePointsList splits a phrase into
 * them).
 */
public class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.ViewHolder> {

    /**
     * Stored as given; it must not be null, since getItemCount reads its length.
     */
    private final PointsModel[] pointsModels;

    public PointsAdapter(PointsModel[] pointsModels) {
        this.pointsModels = pointsModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.points_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(pointsModels[position].getDescription());
    }

    @Override
    public int getItemCount() {
        // An empty array gives no rows.
        return pointsModels.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.pointText);
        }
    }
}
