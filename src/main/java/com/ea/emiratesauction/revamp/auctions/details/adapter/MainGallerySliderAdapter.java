/*
 * Binds a list of image addresses to full-screen pages, one page per address, loading each through
 * EAHelper with the details view type; it only reads the list and sets no tap handling.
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

/**
 * Pages of the full-screen gallery: one large image per page of the ViewPager2.
 */
public class MainGallerySliderAdapter extends RecyclerView.Adapter<MainGallerySliderAdapter.ViewHolder> {

    private final ArrayList<String> images;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show only after the
     * caller notifies the adapter.
     */
    public MainGallerySliderAdapter(ArrayList<String> images) {
        this.images = images;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_slider_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Runs only for positions below getItemCount, so a null list, counted as zero, is never
        // read here.
        EAHelper.loadImage(holder.itemView.getContext(), images.get(position), holder.image, holder.itemLoadingImageView, EAItemsViewType.DETAILS_VIEW);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero pages.
        return images == null ? 0 : images.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView itemLoadingImageView;

        /**
         * Looks up both image views once per holder, so binding a recycled page does not search
         * the layout again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            itemLoadingImageView = itemView.findViewById(R.id.itemLoadingImageView);
        }
    }
}
