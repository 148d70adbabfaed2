/*
 * Draws one thumbnail per image address and marks a single one as selected and fully opaque, the
 * others at half opacity. The highlight lives in selectedPosition; a tap only reports the position
 * to the listener, and the highlight moves only when updateSelectedPosition is called.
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
 * Thumbnail strip under the full-screen gallery. The thumbnail of the page shown is highlighted,
 * and a tap reports its position.
 */
public class SmallGallerySliderAdapter extends RecyclerView.Adapter<SmallGallerySliderAdapter.ViewHolder> {

    public interface OnThumbnailClickListener {
        void onThumbnailClick(int position);
    }

    private final ArrayList<String> images;
    private final OnThumbnailClickListener onThumbnailClickListener;
    /**
     * Starts at 0, so the first thumbnail is highlighted before any update.
     */
    private int selectedPosition = 0;

    public SmallGallerySliderAdapter(ArrayList<String> images, OnThumbnailClickListener onThumbnailClickListener) {
        this.images = images;
        this.onThumbnailClickListener = onThumbnailClickListener;
    }

    /**
     * Moves the highlight; only the old and the new thumbnail are redrawn.
     */
    public void updateSelectedPosition(int position) {
        // For a move from 2 to 5 the previous value is kept first, then items 2 and 5 are rebound,
        // so their alpha and selected state follow the new value.
        int previous = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EAHelper.loadImage(holder.itemView.getContext(), images.get(position), holder.image, holder.itemLoadingImageView, EAItemsViewType.GRID_VIEW);
        // Both states are set on every bind, selected or not, so a recycled view does not carry
        // over an old highlight.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setAlpha(position == selectedPosition ? 1f : 0.5f);
        holder.itemView.setOnClickListener(v -> {
            if (onThumbnailClickListener != null) {
                // Read at tap time, so the current position is reported even if rows moved after
                // binding.
                onThumbnailClickListener.onThumbnailClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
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
