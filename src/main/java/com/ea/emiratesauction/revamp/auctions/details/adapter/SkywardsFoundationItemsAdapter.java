/*
 * Binds each Foundation to a card with its title, country, image and background colour, and passes
 * the tapped card's redirect address to an optional listener. The card colour comes from the data
 * when it parses; otherwise the layout's own background, saved by the holder when it was built, is
 * restored.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.model.Foundation;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EAHelper;

import java.util.ArrayList;

/**
 * The foundation's causes: image, title and country on the cause's own colour. A tap hands over
 * the cause's page address.
 */
public class SkywardsFoundationItemsAdapter extends RecyclerView.Adapter<SkywardsFoundationItemsAdapter.ViewHolder> {

    public interface OnFoundationClickListener {
        void onFoundationClick(String redirectUrl);
    }

    private final ArrayList<Foundation> foundations;
    private final OnFoundationClickListener onFoundationClickListener;

    public SkywardsFoundationItemsAdapter(ArrayList<Foundation> foundations, OnFoundationClickListener onFoundationClickListener) {
        this.foundations = foundations;
        this.onFoundationClickListener = onFoundationClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foundation_skywards, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Foundation foundation = foundations.get(position);
        holder.tvTitle.setText(foundation.getFoundationTitle());
        holder.tvCountry.setText(foundation.getCountry());
        // The background is set on every bind, success or fallback, so a recycled card never keeps
        // the colour of the cause it showed before; for example "#1A6E3C" parses, while "#12" or
        // null fall to the catch.
        try {
            holder.itemView.setBackgroundColor(Color.parseColor(foundation.getBackgroundColor()));
        } catch (Exception ignored) {
            // no or unreadable colour: the layout's background is put back
            holder.itemView.setBackground(holder.defaultBackground.newDrawable(holder.itemView.getResources()));
        }
        // No loading view is passed here, unlike the gallery adapters.
        EAHelper.loadImage(holder.itemView.getContext(), foundation.getImageUrl(), holder.ivFoundation, null, EAItemsViewType.GRID_VIEW);
        // The listener reads the Foundation bound here, not a position, and is replaced on each
        // bind.
        holder.itemView.setOnClickListener(v -> {
            if (onFoundationClickListener != null) {
                onFoundationClickListener.onFoundationClick(foundation.getRedirectUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return foundations == null ? 0 : foundations.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivFoundation;
        final TextView tvTitle;
        final TextView tvCountry;
        final Drawable.ConstantState defaultBackground;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Saved first, before any bind replaces the background, so it is the layout's own; the
            // layout must give the card a background, as getBackground() is used without a null
            // check.
            defaultBackground = itemView.getBackground().getConstantState();
            ivFoundation = itemView.findViewById(R.id.ivFoundation);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCountry = itemView.findViewById(R.id.tvCountry);
        }
    }
}
