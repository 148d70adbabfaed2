/*
 * Lists GeneralSpecification entries in a RecyclerView, each showing an icon, a title and an
 * English value. adapterType picks the row layout: 1 uses item_specification_car and any other
 * value uses item_spec_list. Both layouts bind through the same ViewHolder, which looks up the
 * three views by id.
 */
package com.ea.emiratesauction.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.GeneralSpecification;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class CarSpecificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, and its size is the item count.
     */
    private final ArrayList<GeneralSpecification> specificationArrayList;
    private int adapterType;

    public CarSpecificationAdapter(ArrayList<GeneralSpecification> specificationArrayList, int adapterType) {
        this.specificationArrayList = specificationArrayList;
        this.adapterType = adapterType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the layout chosen by adapterType.
        if (adapterType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specification_car, parent, false);
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spec_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GeneralSpecification generalSpecification = specificationArrayList.get(position);
        ViewHolder viewHolderNew = (ViewHolder) holder;
        // Glide loads the icon URL into the holder's image view on each bind.
        Glide.with(holder.itemView.getContext()).load(generalSpecification.getSpecificationIconURL()).into(viewHolderNew.iconSpec);
        viewHolderNew.tvSpecificationTitle.setText(generalSpecification.getKeyTitle());
        // The value always comes from getValueEn, whatever the language.
        viewHolderNew.tvSpecificationType.setText(generalSpecification.getValueEn());
    }

    @Override
    public int getItemCount() {
        return specificationArrayList.size();
    }

    /**
     * Returns the position itself as the view type. onCreateViewHolder ignores it, so the layout
     * still follows adapterType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconSpec;
        private final TextView tvSpecificationTitle;
        private final TextView tvSpecificationType;

        public ViewHolder(View itemView) {
            super(itemView);
            iconSpec = itemView.findViewById(R.id.iconSpec);
            tvSpecificationTitle = itemView.findViewById(R.id.tvSpecificationTitle);
            tvSpecificationType = itemView.findViewById(R.id.tvSpecificationType);
            // Language value 1 sets the value text to 13sp. Bold is applied in every case.
            if (Consts.CURRENTLANGUAGE == 1) {
                tvSpecificationType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
            }
            Util.setBold(tvSpecificationType);
        }
    }
}
