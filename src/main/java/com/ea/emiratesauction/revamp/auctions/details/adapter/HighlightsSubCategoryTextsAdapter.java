/*
 * Lists the text lines of one highlight group, one row per item. DetailsHighlightsAdapter uses it
 * as the nested list inside each group row. It wraps the list it is given, reports that list's
 * size as the row count, and sets each row's text from the item's HighlightItemTitle().
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.model.HighlightItems;

import java.util.ArrayList;

public class HighlightsSubCategoryTextsAdapter extends RecyclerView.Adapter<HighlightsSubCategoryTextsAdapter.ViewHolder> {

    private final ArrayList<HighlightItems> highlightItemsArrayList;

    public HighlightsSubCategoryTextsAdapter(ArrayList<HighlightItems> highlightItemsArrayList) {
        // The list is kept as given, so its size at call time decides the row count.
        this.highlightItemsArrayList = highlightItemsArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.highlights_text_layout,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HighlightItems highlightItems = highlightItemsArrayList.get(position);
        // Only the text is set on each bind; imagePoint is left as the layout inflated it.
        holder.tvSubTitlesHighlights.setText(highlightItems.HighlightItemTitle());
    }

    @Override
    public int getItemCount() {
        return highlightItemsArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubTitlesHighlights;
        ImageView imagePoint;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are found once per holder and reused for every item bound to it.
            tvSubTitlesHighlights = itemView.findViewById(R.id.tvSubTitlesHighlights);
            imagePoint = itemView.findViewById(R.id.imagePoint);
        }
    }
}
