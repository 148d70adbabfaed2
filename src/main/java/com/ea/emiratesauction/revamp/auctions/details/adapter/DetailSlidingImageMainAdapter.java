/*
 * Renders the detail media slider as a RecyclerView adapter using the same page layout, one item
 * per MediaItem. Image-like items show their thumbnail with a badge for 360, web-360 or Matterport
 * content. Videos show a play overlay that opens VideoPlayerActivity. Badge taps pass the item's
 * main URL to onThreeSixtyViewClick, and page taps call onImageClick. Holders are recycled, so
 * each bind resets the visibility and icon of every view it uses.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.revamp.auctions.details.activties.VideoPlayerActivity;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.potyvideo.library.AndExoPlayerView;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailSlidingImageMainAdapter extends RecyclerView.Adapter<DetailSlidingImageMainAdapter.ViewHolder> {

    private final Context context;
    private ArrayList<MediaItem> mediaItems;
    private final OnImageClickListener onImageClickListener;
    private final ViewPagerPositionListener viewPagerPositionListener;
    private final OnVideoPlayStarted onVideoPlayStarted;
    /**
     * Looked up by the pause methods, keyed by adapter position; a position with no entry is
     * simply skipped.
     */
    private final HashMap<Integer, AndExoPlayerView> positionToPlayer = new HashMap<>();

    public DetailSlidingImageMainAdapter(Context context, ArrayList<MediaItem> mediaItems,
                                         OnImageClickListener onImageClickListener,
                                         ViewPagerPositionListener viewPagerPositionListener,
                                         OnVideoPlayStarted onVideoPlayStarted) {
        this.context = context;
        this.mediaItems = mediaItems;
        this.onImageClickListener = onImageClickListener;
        this.viewPagerPositionListener = viewPagerPositionListener;
        this.onVideoPlayStarted = onVideoPlayStarted;

        positionToPlayer.clear();
    }

    /**
     * Rebinds every item because the whole list reference is replaced.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(ArrayList<MediaItem> imageArrayList) {
        this.mediaItems = imageArrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_sliding_image, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MediaItem mediaItem = mediaItems.get(position);
        // Reported as not started on every bind, so scrolling in a video item still sends false to
        // the host.
        onVideoPlayStarted.onVideoPlayStarted(false);

        // For image items show the image and hide layoutPlayVideo
        if (mediaItem.isImage() || mediaItem.isImage360() || mediaItem.isMatterPort() || mediaItem.isImage360Web()) {
            holder.andExoPlayerView.setVisibility(View.GONE);
            // The icon resource is set on each bind because a recycled holder may still carry the
            // Matterport icon from another item.
            if (mediaItem.isImage360() || mediaItem.isImage360Web()) {
                holder.icon360.setVisibility(View.VISIBLE);
                holder.icon360.setImageResource(R.drawable.icon_360_revamp);
            } else {
                if (mediaItem.isMatterPort()) {
                    holder.icon360.setImageResource(R.drawable.icon_metaport);
                    holder.icon360.setVisibility(View.VISIBLE);
                } else {
                    holder.icon360.setVisibility(View.GONE);
                }
            }
            holder.layoutPlayVideo.setVisibility(View.GONE);
            EAHelper.loadImage(context, mediaItem.getThumbnailURL(), holder.imageView,
                    holder.itemLoadingAnimationImageView, EAItemsViewType.DETAILS_VIEW);
        } else if (mediaItem.isVideo()) {
            holder.layoutPlayVideo.setVisibility(View.VISIBLE);
            // The badge is hidden for videos so that a holder recycled from a 360 item does not
            // keep its badge.
            holder.icon360.setVisibility(View.GONE);
            EAHelper.loadImage(context, mediaItem.getThumbnailURL(), holder.imageView,
                    holder.itemLoadingAnimationImageView, EAItemsViewType.DETAILS_VIEW);
        }

        // Listeners are reassigned on every bind so that a recycled holder captures the media item
        // it now shows, not the previous one.
        holder.layoutMain.setOnClickListener(v -> {
            if (onImageClickListener != null) {
                onImageClickListener.onImageClick();
            }
        });

        // The badge is visible only for 360, web-360 and Matterport items, so only those items can
        // trigger this callback with their main URL.
        holder.icon360.setOnClickListener(view -> {
            if (onImageClickListener != null) {
                onImageClickListener.onThreeSixtyViewClick(mediaItem.getMainURL());
            }
        });

        holder.layoutPlayVideo.setOnClickListener(v -> {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("video_url", mediaItem.getMainURL());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return mediaItems != null ? mediaItems.size() : 0;
    }

    public void pauseCurrentVideoIfNeededOnFullScreen() {
        pauseCurrentVideoIfNeeded(viewPagerPositionListener.getViewPagerPosition());
    }

    public void pauseCurrentVideoIfNeeded(int currentPosition) {
        if (positionToPlayer.containsKey(currentPosition)) {
            AndExoPlayerView view = positionToPlayer.get(currentPosition);
            // A key can map to null in a HashMap, so the value is checked before pausing.
            if (view != null) {
                view.pausePlayer();
            }
        }
    }

    public interface OnImageClickListener {
        void onImageClick();
        void onThreeSixtyViewClick(String webUrl);
    }

    public interface OnVideoPlayStarted {
        void onVideoPlayStarted(boolean isVideoStarted);
    }

    /**
     * Looks up the child views once per inflated layout so that binding does no repeated
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final RelativeLayout layoutMain;
        final LinearLayout layoutPlayVideo;
        final ImageView itemLoadingAnimationImageView;
        final ImageView icon360;
        final AndExoPlayerView andExoPlayerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            layoutMain = itemView.findViewById(R.id.layoutMain);
            layoutPlayVideo = itemView.findViewById(R.id.layoutPlayVideo);
            itemLoadingAnimationImageView = itemView.findViewById(R.id.itemLoadingImageView);
            icon360 = itemView.findViewById(R.id.icon_360_view);
            andExoPlayerView = itemView.findViewById(R.id.andExoPlayerView);
        }
    }
}
