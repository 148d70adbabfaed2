/*
 * Builds one page per MediaItem for a classic ViewPager. Image, 360, web-360 and Matterport items
 * show their thumbnail, and videos show the thumbnail with a play overlay that opens
 * VideoPlayerActivity. Page taps are reported through OnImageClickListener. A position-to-player
 * map lets the host pause the player registered by playVideo for a given page, with the current
 * page taken from ViewPagerPositionListener when needed. State saving and restoring are no-ops.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.revamp.auctions.details.activties.VideoPlayerActivity;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.potyvideo.library.AndExoPlayerView;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailSlidingImageAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<MediaItem> mediaItems;
    private LayoutInflater inflater;
    /**
     * Players registered by playVideo, keyed by page position; a new registration for a position
     * replaces the old one after pausing it.
     */
    private HashMap<Integer, AndExoPlayerView> hashMap = new HashMap<>();
    private OnImageClickListener onImageClickListener;
    private ViewPagerPositionListener viewPagerPositionListener;
    private OnVideoPlayStarted onVideoPlayStarted;
    private Auction auction;

    public DetailSlidingImageAdapter(Context context, ArrayList<MediaItem> imageArrayList, Auction auction, OnImageClickListener onImageClickListener, ViewPagerPositionListener viewPagerPositionListener, OnVideoPlayStarted onVideoPlayStarted) {
        this.context = context;
        this.mediaItems = imageArrayList;
        this.onImageClickListener = onImageClickListener;
        this.inflater = LayoutInflater.from(context);
        this.viewPagerPositionListener = viewPagerPositionListener;
        this.onVideoPlayStarted = onVideoPlayStarted;
        this.auction = auction;
        hashMap.clear();
    }

    /**
     * Pages already built are kept, because getItemPosition keeps its default of leaving pages
     * unchanged; the new list drives the count and any pages built after this.
     */
    public void updateItems(ArrayList<MediaItem> imageArrayList) {
        this.mediaItems = imageArrayList;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Remove the page view from the ViewPager
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list size is the page count; the adapter does not filter media types.
        return mediaItems.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The view created in instantiateItem is itself the page's key object.
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View imageLayout = inflater.inflate(R.layout.detail_sliding_image, container, false);
        ImageView imageView = imageLayout.findViewById(R.id.image);
        RelativeLayout layoutMain = imageLayout.findViewById(R.id.layoutMain);
        LinearLayout layoutPlayVideo = imageLayout.findViewById(R.id.layoutPlayVideo);
        ImageView itemLoadingAnimationImageView = imageLayout.findViewById(R.id.itemLoadingImageView);
        ImageView icon360 = imageLayout.findViewById(R.id.icon_360_view);
        AndExoPlayerView andExoPlayerView = imageLayout.findViewById(R.id.andExoPlayerView);

        // Get media data
        MediaItem mediaItem = mediaItems.get(position);
        // Called with false each time a page is built, including video pages.
        onVideoPlayStarted.onVideoPlayStarted(false);

        // For image items show the image and hide layoutPlayVideo
        if (mediaItem.isImage() || mediaItem.isImage360() || mediaItem.isMatterPort() || mediaItem.isImage360Web()) {
            andExoPlayerView.setVisibility(View.GONE);

            if (mediaItem.isImage360() || mediaItem.isImage360Web()) {
                icon360.setVisibility(View.VISIBLE);
            } else {
                icon360.setVisibility(View.GONE);
            }

            layoutPlayVideo.setVisibility(View.GONE);
            EAHelper.loadImage(context, mediaItem.getThumbnailURL(), imageView, itemLoadingAnimationImageView, EAItemsViewType.DETAILS_VIEW);

            // Add the page to the ViewPager
            container.addView(imageLayout, 0);

        } else if (mediaItem.isVideo()) {
            layoutPlayVideo.setVisibility(View.VISIBLE);

            EAHelper.loadImage(context, mediaItem.getThumbnailURL(), imageView, itemLoadingAnimationImageView, EAItemsViewType.DETAILS_VIEW);

            // Add the page to the ViewPager
            container.addView(imageLayout, 0);
        }

        // A tap anywhere on the page is reported to the host; a null listener makes the tap do
        // nothing.
        layoutMain.setOnClickListener(v -> {
            if (onImageClickListener != null) {
                onImageClickListener.onImageClick();
            }
        });

        // Only video_url is sent, so the player screen opens without an item name.
        layoutPlayVideo.setOnClickListener(v -> {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("video_url", mediaItem.getMainURL());
            context.startActivity(intent);
        });

        return imageLayout;
    }

    /**
     * Shows the player in place of the image and sets its source without starting playback. If a
     * player was already registered for this position, it is paused before being replaced.
     */
    public void playVideo(ImageView imageView, AndExoPlayerView andExoPlayerView, MediaItem mediaItem, int position) {
        imageView.setVisibility(View.GONE);
        andExoPlayerView.setFullScreenStatus(true);
        andExoPlayerView.setVisibility(View.VISIBLE);
        andExoPlayerView.setSource(mediaItem.getMainURL());

        if (hashMap.containsKey(position)) {
            AndExoPlayerView view = hashMap.get(position);
            view.pausePlayer();
        }
        hashMap.put(position, andExoPlayerView);
    }

    /**
     * Resolves the page to pause from the host's current pager position.
     */
    public void pauseCurrentVideoIfNeededOnFullScreen() {
        pauseCurrentVideoIfNeeded(viewPagerPositionListener.getViewPagerPosition());
    }

    public void pauseCurrentVideoIfNeeded(int currentPosition) {
        // Logs the requested position, and again when a player was found and paused.
        Log.i("currentPosition", currentPosition + "");
        if (hashMap.containsKey(currentPosition)) {
            AndExoPlayerView view = hashMap.get(currentPosition);
            view.pausePlayer();
            Log.i("currentPosition", "PAUSED: " + currentPosition);
        }
    }

    /**
     * Nothing is restored, and saveState returns null, so the adapter keeps no page state across
     * recreation.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public interface OnImageClickListener {
        void onImageClick();
    }

    public interface OnVideoPlayStarted {
        void onVideoPlayStarted(boolean isVideoStarted);
    }
}
