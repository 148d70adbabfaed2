/*
 * Hosts a looping image or media pager inside an inflated detail layout, and opens
 * EnlargedImageActivity for the current page. Either setImages or setMediaImages installs an
 * adapter. The media path also registers this view for full-screen callbacks, so entering full
 * screen, tapping the enlarge button, or tapping a 360, Matterport or 360-web item each lead to
 * openEnlargedView. The left and right arrow icons are shown only when the adapter holds two or
 * more pages.
 */
package com.ea.emiratesauction.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.EnlargedImageActivity;
import com.ea.emiratesauction.adapter.ImagePagerAdapter;
import com.ea.emiratesauction.adapter.LoopViewPager;
import com.ea.emiratesauction.adapter.MediaPagerAdapter;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.modal.MediaItem;

import java.util.ArrayList;

public class EAImageGallaryView extends RelativeLayout implements ViewPagerPositionListener , VideoFullScreenListener {

    private LoopViewPager viewPager;
    /**
     * Becomes true only after a non-empty list is installed, so an empty list can be replaced
     * later: setImages with an empty list, then setMediaImages with three items, still installs
     * the three.
     */
    private boolean isImagesSet;
    private RelativeLayout detailLayout;
    ImagePagerAdapter imagePageAdapter;
    /**
     * Stays null unless setMediaImages ran, which is why getMaxImagesCount and pauseVideoOnPause
     * check it first.
     */
    MediaPagerAdapter mediaPagerAdapter;
    /**
     * The same list handed to the adapter; openEnlargedView sends it as an extra.
     */
    ArrayList<MediaItem> mediaItems;
    String itemId;

    public EAImageGallaryView(Context context) {
        super(context);
        initialize();
    }

    public EAImageGallaryView(Context context, String id) {
        super(context);
        itemId = id;
        initialize();
    }

    public String getItemId(){
        return itemId;
    }

    /**
     * A null id is ignored, keeping the previous id.
     */
    public void setItemId(String id){
        if(id != null){
            itemId = id;
        }
    }

    public EAImageGallaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Does nothing when only setImages was used, since no media adapter exists then.
     */
    public void pauseVideoOnPause(){
        if(mediaPagerAdapter != null)
            mediaPagerAdapter.pauseCurrentVideoIfNeededOnFullScreen();
    }
    /**
     * Inflation must come before the lookups. The pager's click callback routes every tap through
     * handleViewPagerTouch.
     */
    private void initialize() {
        inflate(getContext(), R.layout.image_detail_viewpager, this);
        viewPager = (LoopViewPager) findViewById(R.id.viewPager);
        detailLayout = (RelativeLayout) findViewById(R.id.image_detail_layout);

        viewPager.setOnViewPagerClickListener(v -> handleViewPagerTouch());

    }

    /**
     * Only 360, Matterport and 360-web items open the enlarged screen on tap; other item types do
     * nothing here. Any exception from the lookup is printed and ignored.
     */
    public void handleViewPagerTouch(){
        try{
            int position = viewPager.getCurrentItem();
            MediaItem item = mediaPagerAdapter.getItem(position);
            if(item.isImage360()  || item.isMatterPort() || item.isImage360Web())
                openEnlargedView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tablet mode hides the like icon, like count and view counter, and shows the enlarge button
     * wired to openEnlargedView.
     */
    public void hideViewsForTablet(){

        ImageView detailLikeIcon = (ImageView) findViewById(R.id.details_like_icon);
        detailLikeIcon.setVisibility(GONE);

        TextView detailLikeCount = (TextView) findViewById(R.id.details_like_count);
        detailLikeCount.setVisibility(GONE);

        RelativeLayout detailCounter = (RelativeLayout) findViewById(R.id.view_counter_bg);
        detailCounter.setVisibility(GONE);

        RelativeLayout enlargeLayout = findViewById(R.id.enlargeLyt);
        enlargeLayout.setVisibility(VISIBLE);
        enlargeLayout.setOnClickListener(v -> openEnlargedView());

    }

    public void hideEnlargeLytIfNeeded(boolean visible){
        RelativeLayout enlargeLayout = findViewById(R.id.enlargeLyt);
        enlargeLayout.setVisibility(visible ? VISIBLE : GONE);

    }
    /**
     * Mobile mode leaves the counters alone and only shows and wires the enlarge button.
     */
    public void hideViewsForMobile(){

        RelativeLayout enlargeLayout = findViewById(R.id.enlargeLyt);
        enlargeLayout.setVisibility(VISIBLE);

        enlargeLayout.setOnClickListener(v -> openEnlargedView());
    }

    /**
     * Extras use the keys MEDIA_LIST, position and itemid. The position is the pager's current
     * index at the moment of the call.
     */
    private void openEnlargedView() {
        Intent intent = new Intent(getContext(), EnlargedImageActivity.class);
        intent.putExtra("MEDIA_LIST", mediaItems);
        intent.putExtra("position", viewPager.getCurrentItem());
        intent.putExtra("itemid", itemId);
        getContext().startActivity(intent);
    }
    /**
     * Ignored once a non-empty list has been set. The arrow check runs after the adapter is
     * attached because getMaxImagesCount reads the adapter count; with one item the count is 1 and
     * both arrows are hidden.
     */
    public void setImages(ArrayList<MediaItem> media) {
        if(!isImagesSet){
            this.mediaItems = media;
            if(media.size() > 0)
                isImagesSet = true;
            imagePageAdapter = new ImagePagerAdapter(getContext(), media);
            viewPager.setAdapter(imagePageAdapter);
            try{
                if (getMaxImagesCount() < 2) {
                    findViewById(R.id.details_rightimg_icon).setVisibility(View.GONE);
                    findViewById(R.id.details_leftimg_icon).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.details_rightimg_icon).setVisibility(View.VISIBLE);
                    findViewById(R.id.details_leftimg_icon).setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void setMediaImages(ArrayList<MediaItem> media) {
        if(!isImagesSet){
            this.mediaItems = media;
            if(media.size() > 0)
                isImagesSet = true;
            // This view is given to the adapter twice, in the constructor and as the full-screen
            // listener.
            mediaPagerAdapter = new MediaPagerAdapter(getContext(), media, this);
            mediaPagerAdapter.setVideoFullScreenListener(this);
            viewPager.setAdapter(mediaPagerAdapter);

            if (getMaxImagesCount() < 2) {
                findViewById(R.id.details_rightimg_icon).setVisibility(View.GONE);
                findViewById(R.id.details_leftimg_icon).setVisibility(View.GONE);
            } else {
                findViewById(R.id.details_rightimg_icon).setVisibility(View.VISIBLE);
                findViewById(R.id.details_leftimg_icon).setVisibility(View.VISIBLE);
            }
        }
    }

    public int getCurrentImageItemCount() {
        return viewPager.getCurrentItem();
    }

    /**
     * Prefers the media adapter and falls back to the image adapter. Returns 0 when the lookup
     * throws, for example before any list was set.
     */
    public int getMaxImagesCount() {
        try {
            if (mediaPagerAdapter != null) {
                return mediaPagerAdapter.getCount();
            }
            return imagePageAdapter.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getViewPagerPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        if(isFullScreen)
            openEnlargedView();
    }

}
