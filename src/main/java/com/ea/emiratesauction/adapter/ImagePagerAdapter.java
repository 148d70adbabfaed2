/*
 * Supplies the gallery pager with one page per media item. Each page is inflated from the shared
 * gallery layout with its 360 view and video player hidden. A null list counts as zero pages.
 * Pages are attached to the container when created and removed when destroyed.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

/**
 * Picture pages of the legacy details gallery: one still image (the item's thumbnail picture) per
 * page; videos are shown by MediaPagerAdapter instead.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<MediaItem> mediaItems;

    public ImagePagerAdapter(Context context, ArrayList<MediaItem> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
    }

    @Override
    public int getCount() {
        return mediaItems == null ? 0 : mediaItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is inflated for every page; pages are not recycled.
        View itemView = View.inflate(context, R.layout.gallery_image, null);
        ImageView imageView = itemView.findViewById(R.id.image);
        itemView.findViewById(R.id.image360).setVisibility(View.GONE);
        itemView.findViewById(R.id.andExoPlayerView).setVisibility(View.GONE);
        String url = mediaItems.get(position).getThumbnailURL();
        // An item with no thumbnail address keeps an empty image.
        if (url != null && !url.isEmpty()) {
            // fills the "[w]"/"[h]" size placeholders of the address
            Util.loadCdnImage(context, url, imageView, null, itemView.findViewById(R.id.progresslayout_frames));
        }
        // The page must attach itself to the container here; it is then returned as the key, which
        // is why isViewFromObject can compare by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
