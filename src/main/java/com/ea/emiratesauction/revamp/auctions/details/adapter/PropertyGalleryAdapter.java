/*
 * Shows images in grid cells, one per address, and reports taps to an optional listener together
 * with the whole list the adapter was built from.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EAHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of the property gallery; a tap reports the position with all the image addresses.
 */
public class PropertyGalleryAdapter extends RecyclerView.Adapter<PropertyGalleryAdapter.ViewHolder> {

    public interface OnImageClickListener {
        void onImageClick(int position, List<String> imageUrls);
    }

    private final ArrayList<String> imageUrls;
    private final OnImageClickListener onImageClickListener;

    /**
     * Both arguments may be null: a null list counts as no cells, and a null listener leaves taps
     * without effect.
     */
    public PropertyGalleryAdapter(ArrayList<String> imageUrls, OnImageClickListener onImageClickListener) {
        this.imageUrls = imageUrls;
        this.onImageClickListener = onImageClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EAHelper.loadImage(holder.itemView.getContext(), imageUrls.get(position), holder.image, holder.itemLoadingImageView, EAItemsViewType.GRID_VIEW);
        // Set on every bind, replacing the listener of the row this recycled view showed before.
        holder.itemView.setOnClickListener(v -> {
            if (onImageClickListener != null) {
                // The position is read at tap time rather than captured at bind, so a row that has
                // moved since binding reports where it is now; a holder no longer in the adapter
                // gives RecyclerView.NO_POSITION, -1.
                onImageClickListener.onImageClick(holder.getAdapterPosition(), imageUrls);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView itemLoadingImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            itemLoadingImageView = itemView.findViewById(R.id.itemLoadingImageView);
        }
    }
}
