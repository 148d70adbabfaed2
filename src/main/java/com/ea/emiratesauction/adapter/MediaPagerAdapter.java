/*
 * Supplies ViewPager pages for a list of media items. Each page inflates one layout that holds an
 * image view, a 360 badge, a loading animation and a video player, and shows either a
 * Picasso-loaded thumbnail or the player, depending on the item type. Each video page records its
 * player in hashMap under its position. The host screen uses that map to pause the player at a
 * given position, either directly or through the position listener, and destroyItem releases the
 * player and drops it from the map. The full-screen listener is attached only when a page is
 * created, so it must be set before pages are instantiated.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.util.Util;
import com.potyvideo.library.AndExoPlayerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaPagerAdapter extends PagerAdapter {

    ArrayList<MediaItem> mediaItemsArrayList;
    /**
     * Maps a page position to the player most recently created for it. Entries are replaced on
     * re-creation and are removed when their page is destroyed.
     */
    HashMap<Integer, AndExoPlayerView> hashMap = new HashMap<>();
    VideoFullScreenListener videoFullScreenListener;
    ViewPagerPositionListener viewPagerPositionListener;
    private Context context;
    /**
     * Page count is fixed once in the constructor. It stays 0 for a null list and does not follow
     * later changes to the list.
     */
    private int mCount;
    /**
     * Refreshed on every instantiateItem and substituted for the [h] placeholder in thumbnail
     * URLs.
     */
    private int height;

    public MediaPagerAdapter(Context context, ArrayList<MediaItem> images, ViewPagerPositionListener viewPagerPositionListener) {
        this.context = context;
        this.mediaItemsArrayList = images;
        if (images != null) {
            mCount = images.size();
        }
        this.viewPagerPositionListener = viewPagerPositionListener;
        hashMap.clear();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the inflated view itself, so an identity
        // check is enough.
        return (view == object);
    }

    /**
     * An out-of-range position, such as 5 in a 3-item list, falls back to the first item. On an
     * empty list that fallback get(0) throws out of the catch.
     */
    public MediaItem getItem(int pos) {
        MediaItem item = null;
        try {
            item = mediaItemsArrayList.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
            item = mediaItemsArrayList.get(0);
        }

        return item;
    }

    @Override
    public Object instantiateItem(View view, int position) {

        // The view is inflated without a parent and then added to the pager by hand, so
        // destroyItem must remove it the same way.
        View itemView = ViewPager.inflate(context, R.layout.gallery_image, null);

        if (Consts.CURRENTLANGUAGE == 1) {
            itemView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        ((ViewPager) view).addView(itemView);
        int widht = Util.IMAGE_WIDTH;

        // check if device is tablet or not.
        if (!Util.isTablet(context)) {
            widht = Util.IMAGE_WIDTH;
            height = Util.IMAGE_HEIGHT;
        } else {
            widht = Util.IMAGE_WIDTH;
            height = Util.IMAGE_HEIGHT;
        }

        // With a null or empty list the page is still added to the pager, but it is left unfilled.
        if (mediaItemsArrayList != null && mediaItemsArrayList.size() > 0) {
            MediaItem mediaItem = mediaItemsArrayList.get(position);
            ImageView mImageView = (ImageView) itemView.findViewById(R.id.image);
            ImageView image360View = (ImageView) itemView.findViewById(R.id.image360);
            image360View.setVisibility(View.GONE);

            AndExoPlayerView andExoPlayerView = itemView.findViewById(R.id.andExoPlayerView);


            // The listener is attached only here, so pages created before
            // setVideoFullScreenListener never receive it.
            if (videoFullScreenListener != null)
                andExoPlayerView.setVideoFullScreenListener(videoFullScreenListener);


            // Every still-image kind shares the thumbnail path. Only the badge below tells them
            // apart.
            if (mediaItem.isImage() || mediaItem.isImage360() || mediaItem.isMatterPort() || mediaItem.isImage360Web()) {
                mImageView.setVisibility(View.VISIBLE);
                andExoPlayerView.setVisibility(View.GONE);
                String imgURL = mediaItem.getThumbnailURL();

                if (imgURL != null && !imgURL.isEmpty()) {

                    // Width and height are put into the URL template. If IMAGE_WIDTH were 400 and
                    // height 300, a URL ending in "_[w]x[h].jpg" would become "_400x300.jpg". The
                    // brackets are escaped because replaceAll takes a regex.
                    String replaceImage = imgURL.replaceAll("\\[w\\]", "" + widht);
                    replaceImage = replaceImage.replaceAll("\\[h\\]", "" + height);

                    // The badge shows for 360, Matterport and web-360 items unless the item asks
                    // to hide its media logo.
                    image360View.setVisibility((mediaItem.isImage360() || mediaItem.isMatterPort() || mediaItem.isImage360Web()) && !mediaItem.isHideMediaLogo() ? View.VISIBLE : View.GONE);
                    final ImageView progresImg = (ImageView) itemView.findViewById(R.id.progresslayout_frames);
                    // This cast needs the layout to give the loader view an AnimationDrawable.
                    final AnimationDrawable frameAnimation = (AnimationDrawable) progresImg.getDrawable();
                    frameAnimation.setCallback(progresImg);
                    frameAnimation.setVisible(true, true);

                    progresImg.setVisibility(View.VISIBLE);
                    // Starting the animation is posted so that it runs after the view is attached
                    // and laid out.
                    progresImg.post(new Runnable() {
                        @Override
                        public void run() {
                            frameAnimation.start();
                        }
                    });
                    // The loader is hidden only on success; onError leaves it showing.
                    Picasso.get().load(replaceImage).into(mImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progresImg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            } else if (mediaItem.isVideo()) {
                mImageView.setVisibility(View.GONE);
                andExoPlayerView.setFullScreenStatus(true);
                andExoPlayerView.setVisibility(View.VISIBLE);
                andExoPlayerView.setSource(mediaItem.getMainURL());

                // The pager may recreate a position before the old page is destroyed. In that case
                // the older player is paused before the map points to the new one.
                if (hashMap.containsKey(position)) {
                    hashMap.get(position).pausePlayer();
                }

                hashMap.put(position, andExoPlayerView);

            }

        }

        return itemView;
    }

    public void pauseCurrentVideoIfNeededOnFullScreen() {
        // The listener supplies the page currently shown, and that player is paused.
        int currentPagerPosition = viewPagerPositionListener.getViewPagerPosition();
        pauseCurrentVideoIfNeeded(currentPagerPosition);
    }

    /**
     * Does nothing when the position holds no video player.
     */
    public void pauseCurrentVideoIfNeeded(int position) {
        Log.i("currentPosition", position + "");
        if (hashMap.containsKey(position)) {
            hashMap.get(position).pausePlayer();
            Log.i("currentPosition", "PAUSED: " + position);
        }
    }

    /**
     * Removes the view and releases the player that this page stored in hashMap.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        AndExoPlayerView pagePlayer = ((View) object).findViewById(R.id.andExoPlayerView);
        // Image pages also contain a player view, but it is never in the map. The identity check
        // releases a player only if the map still points to this page's player, so a newer page's
        // player at the same position is not removed.
        if (pagePlayer != null && hashMap.get(position) == pagePlayer) {
            hashMap.remove(position);
            pagePlayer.releasePlayer();
        }
        ((ViewPager) container).removeView((View) object);
    }


    public void setVideoFullScreenListener(VideoFullScreenListener videoFullScreenListener) {
        this.videoFullScreenListener = videoFullScreenListener;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public void startUpdate(View container) {
    }
}
