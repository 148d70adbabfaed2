/*
 * Shows an auction's media items in a ViewPager2 with a "current / total" counter and a
 * view-on-mobile button. Image taps, 360-view taps and button taps go to the
 * IImagesFullPageListener passed to newInstance. init binds the views, pairs the pager with a
 * CircularViewPager2Handler and attaches an empty adapter. addImages later fills that adapter from
 * the gallery info. onPageSelected stores the page in previousPosition so a later addImages call
 * returns to it, and video-playback callbacks hide or restore the counter.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.revamp.auctions.details.adapter.DetailSlidingImageMainAdapter;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IImagesFullPageListener;
import com.ea.emiratesauction.revamp.listener.OnPagerChangeListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.SurplusDetails;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.CircularViewPager2Handler;

import java.util.ArrayList;

public class DetailsImagesViewPagerFragment extends BaseFragment implements OnPagerChangeListener, DetailSlidingImageMainAdapter.OnImageClickListener, ViewPagerPositionListener, DetailSlidingImageMainAdapter.OnVideoPlayStarted {
    public static final String TAG = DetailsImagesViewPagerFragment.class.getSimpleName();
    private ViewPager2 viewpager;
    private TextView imageCountTextView, viewOnMobileText;
    private View imageCountRLyt;
    private LinearLayout layoutViewOnMobile;
    private Auction auction;
    private IImagesFullPageListener imagesFullPageListener;
    private DetailSlidingImageMainAdapter detailSlidingImageAdapter;
    private int previousPosition = 0;
    private ArrayList<MediaItem> mediaItems = new ArrayList<>();

    /**
     * The auction and the listener are kept in fields, not in the argument Bundle, which stays
     * empty.
     */
    public static DetailsImagesViewPagerFragment newInstance(Auction auction, IImagesFullPageListener imagesFullPageListener) {
        Bundle args = new Bundle();
        DetailsImagesViewPagerFragment fragment = new DetailsImagesViewPagerFragment();
        fragment.setArguments(args);
        fragment.auction = auction;
        fragment.imagesFullPageListener = imagesFullPageListener;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_new_images_viewpager;
    }

    @Override
    public void init(View view) {
        imageCountTextView = view.findViewById(R.id.imageCountTextView);
        imageCountRLyt = view.findViewById(R.id.imageCountRLyt);

        layoutViewOnMobile = view.findViewById(R.id.layoutViewOnMobile);
        viewOnMobileText = view.findViewById(R.id.viewOnMobileText);
        viewOnMobileText.setText(phrases.getPhrase("lblViewOnMobile"));

        // Only when Consts.CURRENTLANGUAGE is 1 does the button get a 15dp end margin, converted
        // by screen density; for example, density 2.0 gives 30px.
        if (Consts.CURRENTLANGUAGE == 1) {
            //get margin value in dp
            int marginInDp = 15;
            int marginInPixels = (int) (marginInDp * getResources().getDisplayMetrics().density);

            // get the view-on-mobile layout's current layout params
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layoutViewOnMobile.getLayoutParams();
            layoutParams.setMarginEnd(marginInPixels);
            layoutViewOnMobile.setLayoutParams(layoutParams);
        }

        layoutViewOnMobile.setOnClickListener(v -> {
            if (imagesFullPageListener != null)
                imagesFullPageListener.onViewOnMobileClick();
        });

        viewpager = view.findViewById(R.id.pager);
        // The handler is built around the pager and this fragment but is not kept in a field.
        new CircularViewPager2Handler(viewpager, this);
        // The adapter starts with no items. This fragment is passed three times, as the
        // image-click, pager-position and video-start listener, and addImages supplies the real
        // items.
        detailSlidingImageAdapter = new DetailSlidingImageMainAdapter(getContext(), new ArrayList<>(), this, this, this);
        viewpager.setAdapter(detailSlidingImageAdapter);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public void localizeWidgets(EALocale ealocale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    /**
     * True only for cars, surplus or property auctions, so auction must already be set by
     * newInstance.
     */
    @Override
    public boolean needToShow() {
        return auction.isCars() || auction.isSurplus() || auction.isProperty();
    }

    public void addImages(BaseAuctionDetails baseAuctionDetails) {
        // Nothing happens while the fragment has no context. A null media list in info keeps the
        // previous mediaItems, so an earlier gallery stays shown.
        if (getContext() != null) {
            Info info = baseAuctionDetails.getBaseGalleryAuctionDetails().getInfo();
            if (info != null) {
                if (info.getMediaItems() != null)
                    mediaItems = info.getMediaItems();
                // Needs init to have run, since it uses viewpager and the adapter. The counter
                // text is written before setCurrentItem restores previousPosition. A single item
                // hides the counter again right after it was shown.
                if (mediaItems != null && !mediaItems.isEmpty() && viewpager.getAdapter() != null) {
                    detailSlidingImageAdapter.updateItems(mediaItems);
                    imageCountRLyt.setVisibility(View.VISIBLE);
                    showImagePositions();
                    viewpager.setCurrentItem(previousPosition);
                    if (mediaItems.size() == 1)
                        imageCountRLyt.setVisibility(View.GONE);
                }
            }
            // Only SurplusDetails changes the button's visibility; other detail types leave the
            // layout's own setting.
            if (baseAuctionDetails instanceof SurplusDetails) {
                SurplusDetails surplusDetails = (SurplusDetails) baseAuctionDetails;
                layoutViewOnMobile.setVisibility(surplusDetails.showViewOnMobile() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public int getMaxImagesCount() {
        return mediaItems.size();
    }

    @Override
    public void onPageSelected(int position) {
        previousPosition = position;
        showImagePositions();
    }

    private void showImagePositions() {
        // The pager index is zero-based, so index 2 of 5 items shows "3 / 5".
        int currentPosition = viewpager.getCurrentItem() + 1;
        int maxCount = getMaxImagesCount();
        imageCountTextView.setText(currentPosition + " / " + maxCount);
    }

    @Override
    public void onImageClick() {
        // The full-page gallery opens only when there are at least two items; a single image
        // ignores taps.
        if (imagesFullPageListener != null && mediaItems != null && mediaItems.size() > 1)
            imagesFullPageListener.onClickImagesFullPage(mediaItems);
    }

    @Override
    public void onThreeSixtyViewClick(String threeSixtyView) {
        if (imagesFullPageListener != null) {
            imagesFullPageListener.onClickThreeSixtyMetaView(threeSixtyView);
        }
    }

    @Override
    public int getViewPagerPosition() {
        return viewpager.getCurrentItem();
    }

    @Override
    public void onPause() {
        // The adapter pauses a playing video before the fragment pauses.
        if (detailSlidingImageAdapter != null)
            detailSlidingImageAdapter.pauseCurrentVideoIfNeededOnFullScreen();
        super.onPause();
    }

    @Override
    public void onVideoPlayStarted(boolean isVideoPlayStarted) {
        if (isVideoPlayStarted) {
            imageCountRLyt.setVisibility(View.GONE);
        } else {
            // After playback the counter comes back, except with exactly one item, the same rule
            // addImages uses.
            imageCountRLyt.setVisibility(mediaItems != null && mediaItems.size() == 1 ? View.GONE : View.VISIBLE);
        }
    }
}
