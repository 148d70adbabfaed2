/*
 * Top bar fragment for a details screen, with back, watch and share buttons and a title. Both
 * factories store the auction, the share flag and the listener in fields. The first also takes the
 * watch state and watch-icon visibility, each of which may be null to keep the layout default.
 * init sets which buttons show from the auction state and these flags, and taps go to the
 * activity, the login screen or the OnHandleDetailsTopBarListener. Callers can change the watch
 * icon later through the update methods.
 */
package com.ea.emiratesauction.revamp.navigation;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.RequestConstant;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.OnHandleDetailsTopBarListener;
import com.ea.emiratesauction.revamp.type.EALocale;

/**
 * TopBar of details screen
 */

public class DetailsTopBarFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "DetailsTopBarFragment";
    private OnHandleDetailsTopBarListener onHandleDetailsTopBarListener;
    private Auction auction;
    private ImageView backImageView, imageMyWatch, shareImageView;
    private LinearLayout layoutDetailInfo;
    private TextView titleTextView;
    private boolean needToHideShareView = true;

    /**
     * null means no value was given, so init leaves the icon as laid out; Boolean is used instead
     * of boolean to allow this third state.
     */
    private Boolean isWatching = null;
    private Boolean isWatchImageShow = null;

    public static DetailsTopBarFragment newInstance(Auction auction, Boolean isWatching, Boolean isWatchImageShow, boolean needToHideShareView, OnHandleDetailsTopBarListener handleDetailsTopBarListener) {
        DetailsTopBarFragment fragment = new DetailsTopBarFragment();
        fragment.auction = auction;
        fragment.needToHideShareView = needToHideShareView;
        fragment.isWatching = isWatching;
        fragment.isWatchImageShow = isWatchImageShow;
        fragment.onHandleDetailsTopBarListener = handleDetailsTopBarListener;
        return fragment;
    }

    public static DetailsTopBarFragment newInstance(Auction auction, boolean needToHideShareView, OnHandleDetailsTopBarListener handleDetailsTopBarListener) {
        DetailsTopBarFragment fragment = new DetailsTopBarFragment();
        fragment.auction = auction;
        fragment.needToHideShareView = needToHideShareView;
        fragment.onHandleDetailsTopBarListener = handleDetailsTopBarListener;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_top_navigation_bar;
    }

    @Override
    public void init(View view) {
        backImageView = view.findViewById(R.id.backImageView);
        imageMyWatch = view.findViewById(R.id.imageMyWatch);
        shareImageView = view.findViewById(R.id.shareImageView);

        layoutDetailInfo = view.findViewById(R.id.layoutDetailInfo);
        titleTextView = view.findViewById(R.id.titleTextView);
        // In Arabic the title is set to 17dp with 4dp of extra line spacing.
        if (Consts.isArabic()) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            titleTextView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1);
        }

        backImageView.setOnClickListener(this);
        imageMyWatch.setOnClickListener(this);
        shareImageView.setOnClickListener(this);

        // The watch button is hidden for auctions that are not online or that show previous
        // results; a null auction skips this check.
        if (auction != null && (!auction.isAuctionOnline() || auction.isPreviousResults())) {
            imageMyWatch.setVisibility(View.GONE);
        }

        // When true, the watch button is hidden and the share button becomes invisible, so it
        // still keeps its space. The info layout is made visible in both branches.
        if (needToHideShareView) {
            layoutDetailInfo.setVisibility(View.VISIBLE);
            imageMyWatch.setVisibility(View.GONE);
            shareImageView.setVisibility(View.INVISIBLE);
        } else {
            layoutDetailInfo.setVisibility(View.VISIBLE);
        }

        if (isWatching != null) updateWatchStatusIconNew(isWatching);

        // Runs after the icon update, so an explicit false hides the watch button even when a
        // watch state was given.
        if (isWatchImageShow != null && !isWatchImageShow) hideMyWatchView();
    }

    @Override
    public void localizeWidgets(EALocale ealLocale) {
        // The title comes from the listener here, while setTitle lets callers replace it later.
        titleTextView.setText(onHandleDetailsTopBarListener.getScreenTitle());
    }

    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public String getTagName() {
        return TAG;
    }


    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImageView:
                requireActivity().onBackPressed();
                break;
            case R.id.imageMyWatch:
                // Toggling the watch state is left to the listener and happens only for a user
                // with a valid session.
                if (SessionManager.isUserSessionValid(getActivity())) {
                    onHandleDetailsTopBarListener.handleFavourite();
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // Without a valid session, this opens the login screen for a result with
                    // request code LOGIN_REGISTER instead of toggling the watch.
                    startActivityForResult(intent, RequestConstant.LOGIN_REGISTER);
                }
                break;
            case R.id.shareImageView:
                onHandleDetailsTopBarListener.handleShare();
                break;
        }
    }

    /**
     * Changes the icon only for online auctions, so auction must be non-null and init must have
     * run. Watched items get the filled bookmark and all others the outline.
     */
    public void updateWatchStatusIcon(boolean isWatched) {
        if (auction.isAuctionOnline()) {
            imageMyWatch.setImageDrawable(ContextCompat.getDrawable(mContext, isWatched ? R.drawable.details_topbar_bookmark_filled : R.drawable.details_topbar_bookmark));
        }
    }

    /**
     * Same icon change as above, but without the online check.
     */
    public void updateWatchStatusIconNew(boolean isWatched) {
        imageMyWatch.setImageDrawable(ContextCompat.getDrawable(mContext, isWatched ? R.drawable.details_topbar_bookmark_filled : R.drawable.details_topbar_bookmark));
    }


    public void hideMyWatchView() {
        imageMyWatch.setVisibility(View.GONE);
    }

    /**
     * Returns false before init has found the view, once the activity is finished, or while the
     * button is hidden.
     */
    public boolean isMyWatchIconShowing() {
        return imageMyWatch != null && !isActivityFinished() && imageMyWatch.getVisibility() == View.VISIBLE;
    }
}
