/*
 * Shows inspection feature strings in a RecyclerView, collapsed to a limited count until the user
 * expands it. The limit defaults to 6 and is replaced by the "inspectionItemsCount" phrase when
 * that parses as an integer. onMoreClicked toggles between collapsed and full and rebinds every
 * row, and isShowFullData lets the caller label its more/less control.
 */
package com.ea.emiratesauction.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;

import java.util.ArrayList;

public class PaidInspectionFeaturesAdapter extends RecyclerView.Adapter<PaidInspectionFeaturesAdapter.ViewHolder> {
    private final ArrayList<String> paidInspectionPoints;
    private boolean showFullData;
    private int showItemsCount=6;

    public PaidInspectionFeaturesAdapter(ArrayList<String> paidInspectionPoints) {
        this.paidInspectionPoints = paidInspectionPoints;
        try {
            // Any failure here, such as a missing or non-numeric phrase, is swallowed and leaves
            // the default of 6.
            showItemsCount=Integer.parseInt(PhrasesManager.getInstance().getPhrase("inspectionItemsCount"));
        }catch (Exception e){}
    }

    @Override
    public PaidInspectionFeaturesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inspection_advantage_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PaidInspectionFeaturesAdapter.ViewHolder holder, int position) {

        String point=paidInspectionPoints.get(position);
        holder.tvAdvantage.setText(point);
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows. Collapsed, 10 points with a limit of 6 give 6
        // rows, while 4 points give 4.
        if(paidInspectionPoints!=null && !paidInspectionPoints.isEmpty()){
            if(showFullData){
                return paidInspectionPoints.size();
            }
            return Math.min(showItemsCount, paidInspectionPoints.size());
        }
        return 0;
    }

    public void onMoreClicked() {
        // Toggles rather than sets, so each call flips between collapsed and expanded.
        showFullData=!showFullData;
        notifyDataSetChanged();
    }

    public boolean isShowFullData() {
        return showFullData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAdvantage;

        public ViewHolder(View view) {
            super(view);

            tvAdvantage = view.findViewById(R.id.tv_advantage);
        }
    }
}
