/*
 * Renders a list of highlight groups, each row showing a title and a nested list of that group's
 * sub-items. The adapter reads the caller's list directly for its count and binding. Each bind
 * styles the title from the group's importance flag and attaches a new
 * HighlightsSubCategoryTextsAdapter to the row's inner RecyclerView.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.model.Highlights;

import java.util.ArrayList;

public class DetailsHighlightsAdapter extends RecyclerView.Adapter<DetailsHighlightsAdapter.ViewHolder> {

    private final ArrayList<Highlights> highlightsArrayList;

    public DetailsHighlightsAdapter(ArrayList<Highlights> highlightsArrayList) {
        this.highlightsArrayList = highlightsArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_highlight,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Highlights highlights = highlightsArrayList.get(position);
        // Both branches set both the text color and the background, so a recycled holder never
        // keeps the previous row's style.
        if(highlights.getIsImportant()) {
            holder.tvHighLightTitle.setTextColor(Color.parseColor("#A70B25"));
            holder.tvHighLightTitle.setBackgroundResource(R.drawable.highlights_title_background_imp);
        } else {
            holder.tvHighLightTitle.setTextColor(Color.parseColor("#1A1A1A"));
            holder.tvHighLightTitle.setBackgroundResource(R.drawable.highlights_title_background);
        }
        // The title is set on every bind, whichever branch ran above.
        holder.tvHighLightTitle.setText(highlights.getHighlightTitle());
        // A fresh child adapter is built on every bind, so the inner list always shows the item
        // lists of the group at this position.
        HighlightsSubCategoryTextsAdapter highlightsSubCategoryTextsAdapter = new HighlightsSubCategoryTextsAdapter(highlightsArrayList.get(position).getHighlightItemsArrayList());
        holder.rvSubHighlight.setAdapter(highlightsSubCategoryTextsAdapter);
    }

    @Override
    public int getItemCount() {
        return highlightsArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so RecyclerView
        // only reuses a holder for the same position.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvSubHighlight;
        TextView tvHighLightTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            tvHighLightTitle = itemView.findViewById(R.id.tvHighLightTitle);
            rvSubHighlight = itemView.findViewById(R.id.rvSubHighlight);
        }
    }
}
