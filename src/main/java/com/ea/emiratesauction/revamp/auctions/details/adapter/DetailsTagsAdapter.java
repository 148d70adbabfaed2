/*
 * Shows tags as rows of an icon plus a text value. The adapter keeps the caller's list, and
 * getItemCount treats a null or empty list as zero rows. Each bind delegates to ViewHolder.bind,
 * which loads the tag's icon URL with Glide and sets the value text.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.model.Tags;

import java.util.ArrayList;

public class DetailsTagsAdapter extends RecyclerView.Adapter<DetailsTagsAdapter.ViewHolder> {

    private final ArrayList<Tags> tagsArrayList;

    public DetailsTagsAdapter(ArrayList<Tags> tagsArrayList) {
        this.tagsArrayList = tagsArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_item_layout,
                parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(tagsArrayList.get(position));
    }

    @Override
    public int getItemCount() {
        // With a null list the count is 0, so RecyclerView never calls onBindViewHolder, which
        // would read from the list.
        if(tagsArrayList == null || tagsArrayList.isEmpty()) {
            return 0;
        }
        return tagsArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconTags;
        private final TextView tvTagsTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            iconTags = itemView.findViewById(R.id.iconTags);
            tvTagsTitle = itemView.findViewById(R.id.tvTagsTitle);
        }

        public void bind(Tags tags) {
            // Each bind starts a new Glide load into the same ImageView, so a recycled row's
            // pending image request is replaced by this tag's.
            Glide.with(itemView.getContext()).load(tags.getIconURL()).into(iconTags);
            tvTagsTitle.setText(tags.getValue());
        }
    }
}
