/*
 * Shows media thumbnails in recycled rows. Each row has an image, a loader animation, a 360 badge,
 * a video marker and a dark overlay marking the position the listener reports as selected. Video
 * thumbnails are loaded with Glide and all other items with Picasso. Because a recycled row may
 * still have a pending load from the other library, each path cancels or clears that load first,
 * so a late result cannot land on the wrong item. setMediaItems swaps the backing list, and the
 * count and rows follow it from the next binding.
 */
package com.ea.emiratesauction.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.GallerySelectionListener;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.util.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewGalleryImageAdapter extends BaseAdapter {
    private static final String LOG_TAG = "NewGalleryImageAdapter";
    GallerySelectionListener gallerySelectionListener;
    ArrayList<MediaItem> mediaItems;
    private Activity context;


    public NewGalleryImageAdapter(Activity context, ArrayList<MediaItem> images, GallerySelectionListener gallerySelectionListener) {
        this.context = context;
        this.mediaItems = images;
        this.gallerySelectionListener = gallerySelectionListener;
    }

    public int getCount() {
        return mediaItems.size();
    }

    public Object getItem(int position) {
        // No item or id is exposed; callers work with positions.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public void setMediaItems(ArrayList<MediaItem> images) {
        mediaItems = images;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.new_gallery_row, null);
            holder = getViewHolderFor(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = window.getDefaultDisplay();
        Point size = new Point();

        d.getSize(size);
        int screenWidth = size.x;

        MediaItem mediaItem = mediaItems.get(position);
        int width = Util.IMAGE_WIDTH;
        int height = Util.IMAGE_HEIGHT;

        // The loader drawable is reset on every bind. Its start is posted so that it runs once the
        // view can animate.
        holder.progressImg.setImageResource(R.drawable.loader_frame_animation);
        final AnimationDrawable frameAnimation = (AnimationDrawable) holder.progressImg.getDrawable();
        frameAnimation.setCallback(holder.progressImg);
        frameAnimation.setVisible(true, true);
        holder.progressImg.post(new Runnable() {
            @Override
            public void run() {
                frameAnimation.start();
            }
        });

        String imageURL = null;

        // If reading the thumbnail fails, the URL is taken from the last item for positions above
        // 0 and from the first item for position 0. The badge and video flags below still come
        // from this position's item.
        try {
            imageURL = mediaItem.getThumbnailURL();
        } catch (Exception e) {
            e.printStackTrace();
            if (position > 0) {
                imageURL = mediaItems.get(mediaItems.size() - 1).getThumbnailURL();
            } else {
                imageURL = mediaItems.get(0).getThumbnailURL();
            }
        }

        // The badge here depends only on the item type.
        holder.image360.setVisibility(mediaItem.isImage360() || mediaItem.isMatterPort() || mediaItem.isImage360Web() ? View.VISIBLE : View.GONE);

        // A null or empty URL clears the recycled image and hides the loader.
        if (imageURL != null && !imageURL.isEmpty()) {
            // The [w] and [h] markers are replaced with the shared image size. The brackets are
            // escaped because replaceAll takes a regex.
            String resizedURL = imageURL.replaceAll("\\[w\\]", "" + width);
            resizedURL = resizedURL.replaceAll("\\[h\\]", "" + height);

            if (mediaItem.isVideo()) {
                RequestOptions requestOptions = new RequestOptions();

                requestOptions.isMemoryCacheable();

                // Cancels any Picasso load still pending for this recycled view, so it cannot
                // overwrite the Glide image.
                Picasso.get().cancelRequest(holder.imageView);
                Glide.with(context)
                        .setDefaultRequestOptions(requestOptions)
                        .load(resizedURL).into(holder.imageView);

                // The loader is hidden at once for videos and does not wait for Glide to finish.
                holder.progressImg.setVisibility(View.GONE);
                holder.videoImageView.setVisibility(View.VISIBLE);
            } else {
                holder.progressImg.setVisibility(View.VISIBLE);
                holder.videoImageView.setVisibility(View.GONE);
                // Clears any Glide load left from a previous video binding, so it cannot replace
                // the Picasso image.
                Glide.with(context).clear(holder.imageView);


                final ViewHolder viewHolder = holder;
                // The "imageLoad" tag groups these requests for tag-based pause or cancel calls.
                // The grey placeholder shows while loading, and the loader is hidden whether the
                // load succeeds or fails.
                Picasso.get().load(resizedURL).tag("imageLoad").placeholder(R.drawable.lightgrey_square_border).into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.progressImg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        viewHolder.progressImg.setVisibility(View.GONE);
                    }
                });
            }

        } else {
            // Both libraries are cancelled because the recycled view may have a pending load from
            // either one.
            Picasso.get().cancelRequest(holder.imageView);
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.progressImg.setVisibility(View.GONE);
        }
        // Without a listener the overlay keeps whatever visibility the recycled row last had.
        if (gallerySelectionListener != null)
            holder.darkView.setVisibility(position == gallerySelectionListener.getGallerySelectionPosition() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Looks up each child view once per inflated row, and the holder is then stored in the row's
     * tag.
     */
    private ViewHolder getViewHolderFor(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
        viewHolder.progressImg = (ImageView) convertView.findViewById(R.id.progresslayout_frames);
        viewHolder.videoImageView = (ImageView) convertView.findViewById(R.id.videoImageView);
        viewHolder.image360 = (ImageView) convertView.findViewById(R.id.image360);
        viewHolder.darkView = convertView.findViewById(R.id.darkView);
        return viewHolder;
    }

    static class ViewHolder {
        ImageView imageView, progressImg, videoImageView, image360;
        View darkView;
    }
}
