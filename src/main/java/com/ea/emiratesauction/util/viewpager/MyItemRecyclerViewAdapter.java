/*
 * Shows a list of MediaItem entries as RecyclerView rows, each inflated from fragment_item and
 * showing one thumbnail. The list is kept as passed in, and its size is the item count. Each bind
 * fills the URL's width and height placeholders and hands the result to Picasso for the row's
 * ImageView.
 */
package com.ea.emiratesauction.util.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.util.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    private final List<MediaItem> mValues;
    /**
     * Set from the parent view in onCreateViewHolder, so it stays null until the first row is
     * created.
     */
    Context context;

    public MyItemRecyclerViewAdapter(List<MediaItem> items) {
        mValues = items;
    }

    @Override
    public MyItemRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new MyItemRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyItemRecyclerViewAdapter.ViewHolder holder, int position) {
        // The escaped brackets make replaceAll match the literal tokens "[w]" and "[h]" rather
        // than a regex character class.
        holder.mItem = mValues.get(position);

        // Fill the width/height placeholders of the thumbnail URL
        String imageUrl = holder.mItem.getThumbnailURL()
                .replaceAll("\\[w\\]", "" + Util.IMAGE_WIDTH)
                .replaceAll("\\[h\\]", "" + Util.IMAGE_HEIGHT);
        Picasso.get().load(imageUrl).into(holder.mImageView,new Callback() {
            @Override
            public void onSuccess() {

            }
            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * Looks up the ImageView once per inflated row, so binds reuse it instead of searching the
     * view tree each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final ImageView mImageView;
        /**
         * Overwritten on every bind, so it holds the item of the position this recycled row last
         * showed.
         */
        public MediaItem mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mImageView = view.findViewById(R.id.item_image_view);

        }
    }
}
