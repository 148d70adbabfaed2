/*
 * A RecyclerView adapter that shows specification rows, each with an icon loaded through Glide and
 * its value as text. The list view type, together with the property flag, decides both the row
 * layout and how many specs are shown. CARD_LIST_VIEW uses the large layout, every other type uses
 * the small one, and some types show only the first spec. Clicking any row calls the listener,
 * which takes no arguments.
 */
package com.ea.emiratesauction.revamp.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.model.SpecificationsModel;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;

import java.util.ArrayList;

public class GeneralSpecItemsAdapter extends RecyclerView.Adapter<GeneralSpecItemsAdapter.ViewHolder> {

    private final OnSpecificationClickListener onSpecificationClickListener;
    private final EAItemsViewType listViewType;
    private final boolean isFromProperty;
    private final ArrayList<SpecificationsModel> specificationsModelArrayList;

    public GeneralSpecItemsAdapter(ArrayList<SpecificationsModel> specificationsModelArrayList,
                                   EAItemsViewType listViewType, boolean isFromProperty,
                                   OnSpecificationClickListener onSpecificationClickListener) {
        this.specificationsModelArrayList = specificationsModelArrayList;
        this.onSpecificationClickListener = onSpecificationClickListener;
        this.listViewType = listViewType;
        this.isFromProperty = isFromProperty;
    }

    @NonNull
    @Override
    public GeneralSpecItemsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every branch other than CARD_LIST_VIEW inflates the same small layout, so layout choice
        // depends only on that comparison.
        View view = null;

        // listViewType must be non-null, since equals is called on it here and in getItemCount.
        if (listViewType.equals(EAItemsViewType.CARD_LIST_VIEW)) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spec_revamp_big, parent, false);
        } else {
            if (isFromProperty && !listViewType.equals(EAItemsViewType.MIX_ITEMS_LIST_VIEW)) {

                if (listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spec_small, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spec_small, parent, false);
                }
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spec_small, parent, false);
            }
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GeneralSpecItemsAdapter.ViewHolder holder, int position) {
        // The spec is read at the holder's absolute adapter position, which is valid because
        // getItemCount never exceeds the list size.
        SpecificationsModel specModel = specificationsModelArrayList.get(holder.getAbsoluteAdapterPosition());
        Glide.with(holder.itemView.getContext())
                .load(specModel.getIconURL())
                .into(holder.iconSpec);
        // String.valueOf turns the spec value into text whatever its type.
        holder.titleSpec.setText(String.valueOf(specModel.getValue()));
        // The listener gets no position or spec, so every row triggers the same callback; it must
        // be non-null, or a click throws.
        holder.itemView.setOnClickListener(view -> onSpecificationClickListener.onSpecItemClick());
    }

    @Override
    public int getItemCount() {
        // For property items, LIST_VIEW_MAP, NORMAL_LIST_VIEW and MIX_ITEMS_LIST_VIEW show only
        // the first spec, so five specs give a count of 1, while CARD_LIST_VIEW shows all five.
        // For other items, only SIMILAR_ITEMS is cut to 1.
        if (specificationsModelArrayList == null || specificationsModelArrayList.isEmpty()) {
            return 0;
        } else {
            if (isFromProperty) {
                if (listViewType.equals(EAItemsViewType.LIST_VIEW_MAP) || listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)
                        || listViewType.equals(EAItemsViewType.MIX_ITEMS_LIST_VIEW)) {
                    return 1;
                } else {
                    return specificationsModelArrayList.size();
                }
            } else {
                return listViewType.equals(EAItemsViewType.SIMILAR_ITEMS) ? 1 : specificationsModelArrayList.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not shared between positions;
        // onCreateViewHolder ignores this value and chooses the layout from listViewType alone.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleSpec;
        private final ImageView iconSpec;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconSpec = itemView.findViewById(R.id.iconSpec);
            titleSpec = itemView.findViewById(R.id.titleSpec);


        }
    }

    /**
     * The callback is fired for a click on any row, with no information about which spec was
     * clicked.
     */
    public interface OnSpecificationClickListener {
        void onSpecItemClick();
    }
}
