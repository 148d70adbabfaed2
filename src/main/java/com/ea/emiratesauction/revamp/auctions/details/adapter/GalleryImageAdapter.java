/*
 * Shows gallery images with a category name and filters them by category id. The adapter holds two
 * lists. mainFilteredArrayList is the caller's full list; filterCategoriesGalleries is a copy that
 * the adapter displays and that filtering rewrites. performFiltering builds a new list from the
 * full one for a numeric constraint, and publishResults refills the displayed list and refreshes.
 * getFilterCategoriesGalleries returns the image strings of what is currently displayed, in the
 * same order as the positions passed to OnImageClickListener.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.model.FilterCategoriesGallery;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ViewHolder> implements Filterable {

    private final ArrayList<FilterCategoriesGallery> filterCategoriesGalleries;
    private final ArrayList<FilterCategoriesGallery> mainFilteredArrayList;
    private final OnImageClickListener onImageClickListener;

    /**
     * Returns a new list of image strings in display order, so it reflects the current filter and
     * can be indexed by a clicked position.
     */
    public ArrayList<String> getFilterCategoriesGalleries() {
        ArrayList<String> filterCategoriesGalleries = new ArrayList<>();
        for (FilterCategoriesGallery galleryModel : this.filterCategoriesGalleries) {
            filterCategoriesGalleries.add(galleryModel.getCategoryImage());
        }
        return filterCategoriesGalleries;
    }

    public interface OnImageClickListener {
        void onImageClick(int selectionPosition);
    }

    public GalleryImageAdapter(ArrayList<FilterCategoriesGallery> filterCategoriesGalleries,
                               OnImageClickListener onImageClickListener) {
        // The full list keeps the caller's instance, while the displayed list is a separate copy.
        // Clearing the copy in publishResults therefore never empties the source used for later
        // filtering.
        this.mainFilteredArrayList = filterCategoriesGalleries;
        this.filterCategoriesGalleries = new ArrayList<>(filterCategoriesGalleries);
        this.onImageClickListener = onImageClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        FilterCategoriesGallery filterRecord = filterCategoriesGalleries.get(position);
        // Util.loadCdnImage receives the item's progress view along with the target image view.
        Util.loadCdnImage(holder.itemView.getContext(), filterRecord.getCategoryImage(), holder.ivGallery, null, holder.progresslayout_frames, -1, false);
        holder.tv_category_name.setText(filterRecord.getCategoryName());
        // The click reports the position from bind time. publishResults refreshes every row, so
        // after filtering that position indexes the filtered list.
        holder.itemView.setOnClickListener((v) -> {
            if (onImageClickListener != null) onImageClickListener.onImageClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // An empty displayed list, for example after a filter that matched nothing, gives zero
        // rows.
        if(!filterCategoriesGalleries.isEmpty()) {
            return filterCategoriesGalleries.size();
        } else {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<FilterCategoriesGallery> filterList = new ArrayList<>();
                // The constraint must be the decimal text of a category id. For example, " 3 "
                // trims to "3" and keeps only the items whose category id is 3. Text that is not a
                // number makes Integer.parseInt throw NumberFormatException.
                String filterPattern = constraint.toString().toLowerCase().trim();
                int filterId = Integer.parseInt(filterPattern);
                // 0 means no category filter: show everything
                if (filterId == 0) {
                    filterList.addAll(mainFilteredArrayList);
                } else {
                    try {
                        for (FilterCategoriesGallery itemRecord : mainFilteredArrayList) {
                            if (itemRecord.getCategoryID() == filterId)
                                filterList.add(itemRecord);
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }

                // The result is always a new list, even when it holds every item.
                FilterResults results = new FilterResults();
                results.values = filterList;
                results.count = filterList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The final displayed list is cleared and refilled in place rather than replaced,
                // then all rows are refreshed.
                filterCategoriesGalleries.clear();
                if (results.values instanceof ArrayList) {
                    filterCategoriesGalleries.addAll((ArrayList<FilterCategoriesGallery>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGallery, ivZoom;
        /**
         * tvCategoryName and tv_category_name look up the same view id, so both refer to one view;
         * binding uses tv_category_name.
         */
        TextView tvCategoryName, tv_category_name;
        ImageView progresslayout_frames;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGallery = itemView.findViewById(R.id.iv_gallery);
            ivZoom = itemView.findViewById(R.id.iv_zoom);
            tvCategoryName = itemView.findViewById(R.id.tv_category_name);
            tv_category_name = itemView.findViewById(R.id.tv_category_name);
            progresslayout_frames = itemView.findViewById(R.id.progresslayout_frames);
        }
    }
}
