package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.adapter.TabletCarSmallGridAdapter;
import com.ea.emiratesauction.donation.DonationActivity;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.manager.iAuctionDataFirebaseListener;
import com.ea.emiratesauction.manager.iChildItemFirebaseListener;
import com.ea.emiratesauction.manager.iListingFirebaseListener;
import com.ea.emiratesauction.manager.iPrivateFirebaseListener;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DonationBanner;
import com.ea.emiratesauction.modal.ListMediaItem;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.PhysicalRegistration;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusListingVO;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.BaseSwipeListViewListener;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Auction listing screen that handles pull-to-refresh, the top donation, prayer or notes banner,
 * the physical venue bar and switching between list and grid.
 */
public class AuctionListingFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        ObservableScrollViewCallbacks, MListViewStateListener, iAuctionDataFirebaseListener,
        iListingFirebaseListener, iPrivateFirebaseListener, iChildItemFirebaseListener {

    /**
     * Static, so the value is shared by every instance and is passed to applyCurrentSort.
     */
    public static boolean isAllowPriorityView = false;
    boolean isScrollListenerSet = false;
   ListingDataVO recentListingDataResponse;
    private FrameLayout mQuickReturnViewTopPhysical;
    private EASwipeableQuickReturnListView swipeListView;
    private AuctionListingAdapter adapter;
    private SearchFilterFragment searchFilterFrag;
    private ADPlatesAuctionAdapter platesAdapter;
    private BaseSwipeListViewListener mBaseSwipeListViewListener;
    private LinearLayout noInternetLayout;
    private Picasso picasso;
    private SwipeRefreshLayout refreshLayout;
    private boolean isTickerCall;
    private int mQuickReturnHeightTopPhysical;
    private boolean isGrid;
    private boolean isSortApplied;
    private boolean isFilterApplied;
    private boolean isSearchApplied;

    private AdPhysicalLocationFragment adPhysicalPlatesFragment;
    private int physicalBarHeight = 210;

    private int topBannerHeight = 90;
    private int mBannerViewHeightTop;
    private int topPadding = 96;
    private View topBannerView;

    LinearLayout auctionNotesLLyt;
    private View notesView;
    private LinearLayout llClosePrayerBanner;

    /**
     * Guards topPadding so the banner height is counted at most once.
     */
    boolean isTopBannerHeightAdded = false;
    boolean lastPrayerBannerVisibleStatus = false;
    TextView prayerBannerTextView;
    View prayerBannerView;
    ImageView bannerIconImageView;
    ImageView blackDownArrowImageView;

    ImageView bannerBg;
    FrameLayout locationVenueLayout;
    ListingDataVO listData;
    AuctionNode auctionNode;
    int locationVenueId;

    /**
     * Scrolls back to the top only when the first row is already visible. The reload always runs.
     */
    @Override
    public void onRefresh() {
        // make a server custom call
        if (this.swipeListView.getFirstVisiblePosition() == 0) {
            try {
                if (this.swipeListView.hasFocus()) {
                    this.swipeListView.clearFocus();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            closeFullModeView();
            // Posted so the scroll runs after the focus change and the closing of the full mode
            // view.
            this.swipeListView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        swipeListView.smoothScrollToPositionFromTop(0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        this.isTickerCall = false;
        loadData(false, 0l, 0, true);
        // With no sort, filter or search active, search and filters are reset. Otherwise the
        // spinner is force-stopped after 5000 ms.
        if (!this.isSortApplied && !isFilterApplied() && !isSearchApplied) {
            if (searchFilterFrag != null) {
                searchFilterFrag.resetSearch();
                searchFilterFrag.resetFilters();
            }
            if (Util.isTablet(getActivity())) {
                ((AuctionListingActivity) getActivity()).resetSearch();
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        refreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
        }

    }

    public boolean isShowOnlyPhysicalRequirements() {
        // auctionNode is dereferenced only after the response, date and venue checks pass, and
        // must be non-null by then.
        return recentListingDataResponse != null && recentListingDataResponse.getAuctionDate() != null && recentListingDataResponse.getAuctionVenue() != null && auctionNode.isCars();
    }
    /**
     * Three cases: a donation banner with a non-empty URL, the prayer or notes bar, or neither.
     * isTopBannerHeightAdded makes sure the banner height is added to topPadding at most once. For
     * example, 96 + 90 = 186 until the banner goes away.
     */
    public void setPrayerBannerIfNeeded() {
        DonationBanner banner = recentListingDataResponse != null ? recentListingDataResponse.getBanner() : null;
        if (banner != null && banner.getBannerUrl() != null && banner.getBannerUrl().length() > 0 && bannerBg != null) {
            Util.loadCdnImage(getActivity(), recentListingDataResponse.getBanner().getBannerUrl(), bannerBg, null, null);
            if (topBannerView != null) {
                topBannerView.setVisibility(View.VISIBLE);
            }
            if (!isTopBannerHeightAdded) {
                topPadding += topBannerHeight;
                isTopBannerHeightAdded = true;
                refreshListPadding();

            }
            if(banner.isEnableRedirection()) {
                bannerBg.setOnClickListener(v -> {
                    Intent mIntent = new Intent(getActivity(), DonationActivity.class);
                    mIntent.putExtra("DONATION_TYPE_ID", "" + banner.getDonationTypeId());
                    mIntent.putExtra("apimethod", auctionNode.getEndPointUrl());
                    startActivity(mIntent);
                });
            }
        } else if (recentListingDataResponse != null && isPrayerTopBannerBarVisible()) {

            // The bar is laid out again only when its visibility differs from the last recorded
            // state.
            if (lastPrayerBannerVisibleStatus != isPrayerTopBannerBarVisible()){
                // Converts the dimension from pixels back to dp. A 180 px dimension at density 3
                // gives 60. mBannerViewHeightTop then converts 96 + 60 dp to pixels.
                topBannerHeight = ((int)(getResources().getDimension(R.dimen.listing_topbar_prayer_banner_height) / getResources().getDisplayMetrics().density));
                mBannerViewHeightTop = Util.dipToPixels(getActivity(), 96 + topBannerHeight);
                if (topBannerView != null) {
                    topBannerView.setVisibility(View.VISIBLE);
                    bannerBg.setVisibility(View.GONE);
                }
                if (!isTopBannerHeightAdded) {
                    topPadding += topBannerHeight;
                    isTopBannerHeightAdded = true;
                }
                refreshListPadding();
                // Near the top of the list (first visible position under 2), the list jumps to the
                // first item and the bar is shown. Further down, the bar is INVISIBLE, so it keeps
                // its space.
                if(swipeListView.getFirstVisiblePosition() < 2) {
                    movesToFirstItem();
                    prayerBannerView.setVisibility(View.VISIBLE);
                } else {
                    movesPrayerBannerToUpToHide();
                    prayerBannerView.setVisibility(View.INVISIBLE);
                }
            }
            if(notesView !=null) {
                if(!recentListingDataResponse.isContainsAuctionNotesPhraseKey()) {
                    blackDownArrowImageView.setVisibility(View.GONE);
                    prayerBannerTextView.setText(phrases.getPhrase("lblPrayerTimeDesc"));
                    prayerBannerTextView.setTypeface(prayerBannerTextView.getTypeface(), Typeface.NORMAL);
                    bannerIconImageView.setImageResource(R.drawable.block_info);
                } else {
                    blackDownArrowImageView.setVisibility(View.VISIBLE);
                    if(llClosePrayerBanner != null)
                        llClosePrayerBanner.setVisibility(View.GONE);
                    prayerBannerTextView.setText(phrases.getPhrase("lblAuctionNotes"));
                    prayerBannerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    prayerBannerTextView.setTypeface(prayerBannerTextView.getTypeface(), Typeface.BOLD);
                    int width = Util.dipToPixels(getActivity(), 28);
                    bannerIconImageView.getLayoutParams().width = width;
                    bannerIconImageView.setImageResource(R.drawable.notes);
                    // Notes are built only when the container is empty, so repeated calls do not
                    // rebuild them.
                    if(auctionNotesLLyt.getChildCount() == 0) {
                        addAuctionNotes();
                    }
                }
            }
        } else {
            if (topBannerView != null) {
                topBannerView.setVisibility(View.GONE);
                prayerBannerView.setVisibility(View.GONE);
            }
            // Both branches subtract the height once and clear the flag, so the next banner adds
            // it back exactly once.
            if(isTopBannerHeightAdded) {
                if (lastPrayerBannerVisibleStatus != isPrayerTopBannerBarVisible()){
                    topPadding -= topBannerHeight;
                }else {
                    topPadding = topPadding - topBannerHeight;
                }
                isTopBannerHeightAdded = false;
            }

            refreshListPadding();
            if (lastPrayerBannerVisibleStatus != isPrayerTopBannerBarVisible() && swipeListView.getFirstVisiblePosition() < 2){
                movesToFirstItem();
            }
        }
    }
    /**
     * The notes phrase is split on "/" into one TextView per segment, with a 1 dp separator only
     * between segments. Three segments give three text views and two separators. An empty phrase
     * yields one empty TextView.
     */
    private void addAuctionNotes() {
        if(auctionNotesLLyt == null)
            return;
        // Clears earlier notes so rebuilding does not duplicate them.
        auctionNotesLLyt.removeAllViews();
        String[] allLines = phrases.getPhrase(recentListingDataResponse.getAuctionNotesPhraseKey()).split("/");
        int margin1 = Util.dipToPixels(getActivity(), 10);
        int margin2 = Util.dipToPixels(getActivity(), 5);
        if(Consts.CURRENTLANGUAGE == 1){
            notesView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            auctionNotesLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        int j = 0;
        for(String line : allLines) {
            LinearLayout.LayoutParams tvPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvPram.setMargins(margin2, margin1, margin2, margin1);
            TextView tv = new TextView(getActivity());
            EAUtil.applyCustomFontToTextView(getActivity(), tv);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv.setTextColor(Color.parseColor("#000000"));
            try {
                // Adds 5 dp of extra line spacing, converted to pixels, on top of the normal
                // spacing (multiplier 1.0).
                tv.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 1.0f);
            } catch (Exception e) { e.printStackTrace(); }
            tv.setLayoutParams(tvPram);
            tv.setText(line);
            auctionNotesLLyt.addView(tv);
            // separator between consecutive notes
            if(j<allLines.length-1){
                View v = new View(getActivity());
                LinearLayout.LayoutParams vPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dipToPixels(getActivity(), 1));
                vPram.setMargins(margin2, 0, margin2, 0);
                v.setLayoutParams(vPram);
                v.setBackgroundColor(Color.parseColor("#f0f0f0"));
                auctionNotesLLyt.addView(v);
            }
            j++;
        }
        prayerBannerView.setOnClickListener(v -> {
            notesView.setVisibility(View.VISIBLE);
        });
    }
    private void movesPrayerBannerToUpToHide() {
        if (isTopBannerBarVisible()) {
            // Starts the bar at twice its height above and settles it at 0 within 10 ms.
            ObjectAnimator topBannerITransAnim = ObjectAnimator.ofFloat(topBannerView, "translationY", -mBannerViewHeightTop*2, 0);
            topBannerITransAnim.setDuration(10);
            topBannerITransAnim.start();
        }
    }
    /**
     * Phones with physical auctions only. The bar height in dp is the media player height (0 when
     * there are no media items) plus 210 with the sort bar, else 160 or 170. For example, 200 dp
     * of media with only physical requirements gives 360. The argument must be a ListingDataVO,
     * and the activity an AuctionListingActivity.
     */
    public void calculateMediaHeight(Object auctionList) {
        if (!Util.isTablet(getContext())) {
            ArrayList<ListMediaItem> lstItems = ((ListingDataVO) auctionList).getListMediaItems();
            if (auctionNode.isPhysical()) {
                int mediaPlayerHeight = (lstItems != null && lstItems.size() > 0) ? (int) (getResources().getDimension(R.dimen.media_player_height) / getResources().getDisplayMetrics().density) : 0;
                physicalBarHeight = mediaPlayerHeight + (((AuctionListingActivity) getActivity()).isSortBarVisible() ? 210 : (isShowOnlyPhysicalRequirements() ? 160 : 170));
            }
        }
    }

    /**
     * Unlike isPhysicalRegistrationEnable, this assumes listData is non-null.
     */
    public PhysicalRegistration getPhysicalRegistration() {
        return listData.getPhysicalRegistration();
    }

    public boolean isPhysicalRegistrationEnable() {
        return listData != null && listData.isPhysicalRegistrationEnable();
    }

    public void showThanksRegisterPrompt() {
        try {
            DialogUtils.showCustomDialog(getChildFragmentManager(), null, phrases.getPhrase("msgAfterRegisteration"), phrases.getPhrase("btnOk"), null, false, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sort runs 1500 ms after the call, and the adapters are notified 1000 ms after that, about
     * 2500 ms in total. The sort is skipped if the fragment has lost its activity by then.
     */
    private void postRefreshList() {
        try {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (getActivity() != null) {
                            ((AuctionListingActivity) getActivity()).applyCurrentSort(isAllowPriorityView);
                            postNotifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postNotifyDataSetChanged() {
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (platesAdapter != null) {
                            platesAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The spinner is always stopped. Only NoConnectionError brings up the offline layout; other
     * errors leave it unchanged.
     */
    @Override
    public void onErrorResponse(VolleyError error, String extras) {
        super.onErrorResponse(error, extras);
        dismissProgressDialog();
        this.refreshLayout.setRefreshing(false);
        if (error instanceof NoConnectionError) {
            this.noInternetLayout.setVisibility(View.VISIBLE);
            noInternetLayout.bringToFront();
        }
    }

    private void showPhysicalLocationDetails() {

        try {
            // Top padding is converted from dp. Bottom padding is 10 raw pixels.
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);
            mQuickReturnHeightTopPhysical = Util.dipToPixels(getActivity(), (getPhysicalTopBarHeight()));
            mQuickReturnViewTopPhysical = locationVenueLayout;
            getFragmentManager().beginTransaction().add(locationVenueId, adPhysicalPlatesFragment).commit();
            mQuickReturnViewTopPhysical.setVisibility(View.VISIBLE);
        mQuickReturnViewTopPhysical.bringToFront();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Grid mode always disables swiping, with mode 0 and no listener, whatever the auction type.
     * Any exception is logged and leaves the list in whatever state it reached.
     */
    protected void switchToGridView(final BaseAdapter adapter, final int columns) {
        try{
            this.isGrid = true;
            // getClass().equals matches AuctionListingAdapter exactly, so subclasses skip setGrid
            // and setPicasso, unlike the instanceof checks below.
            if (adapter.getClass().equals(AuctionListingAdapter.class)) {
                ((AuctionListingAdapter) adapter).setGrid(true);
                ((AuctionListingAdapter) adapter).setPicasso(this.picasso);
            }
            this.swipeListView.setSwipeMode(0);
            this.swipeListView.setSwipeListViewListener(null);
            // Captured before setAdapter so setSelection can keep the user at the same item after
            // the switch.
            int firstVisiblePosition = this.swipeListView.getFirstVisiblePosition();
            if (adapter instanceof AuctionListingAdapter && columns == 1) {
                ((AuctionListingAdapter) adapter).setIsSingleGrid(true);
                ((AuctionListingAdapter) adapter).setSwipeEnabled(false);
            }

            swipeListView.setAdapter(adapter);
            if (!isScrollListenerSet) {
                setCustomScrollListener();
            }
            int col = columns;
            if (auctionNode.isPlate()) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // Plate grids use 6 columns on displays at least 2500 px wide, ignoring the
                // requested count.
                col = size.x < 2500 ? columns : 6;
            }
            this.swipeListView.setNumColumns(col);
            this.swipeListView.setSelection(firstVisiblePosition);
            this.swipeListView.invalidate();

            // After 2000 ms the adapter's update-time flag is cleared, and a single-column grid is
            // marked single again in case it was reset meanwhile.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (adapter instanceof AuctionListingAdapter) {
                        ((AuctionListingAdapter) adapter).setUpdateTime(false);
                        if (columns == 1) {
                            ((AuctionListingAdapter) adapter).setIsSingleGrid(true);
                        }
                    } else if (adapter instanceof MobileNumberAuctionAdapter)
                        ((MobileNumberAuctionAdapter) adapter).setUpdateTime(false);
                    else if (adapter instanceof TabletCarSmallGridAdapter)
                        ((TabletCarSmallGridAdapter) adapter).setUpdateTime(false);
                    else if (adapter instanceof ADPlatesAuctionAdapter)
                        ((ADPlatesAuctionAdapter) adapter).setUpdateTime(false);

                }
            }, 2000);
        }catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Later checks only ever set swipe mode 0, never re-enable it. So the mode chosen by device
     * and language stands only if none of these apply: tablet, direct auction, non-online auction
     * with date and venue, visible venue bar, or private surplus auction. When the auction is not
     * online, listData must be non-null.
     */
    protected void switchToListView(final BaseAdapter adapter, final int columns) {
        this.isGrid = false;
        if (adapter.getClass().equals(AuctionListingAdapter.class)) {
            ((AuctionListingAdapter) adapter).setGrid(false);
            ((AuctionListingAdapter) adapter).setPicasso(this.picasso);
        }
        if (Util.isTablet(getActivity())) {
            this.swipeListView.setSwipeMode(0);
        } else {
            if (!auctionNode.isDirect()) {
                this.swipeListView.setSwipeListViewListener(mBaseSwipeListViewListener);
                if (Consts.CURRENTLANGUAGE == 0) {
                    this.swipeListView.setSwipeMode(3);
                } else {
                    this.swipeListView.setSwipeMode(2);
                }
            } else {
                this.swipeListView.setSwipeMode(0);
                this.swipeListView.setSwipeListViewListener(null);
            }
        }
        if (!auctionNode.isOnline() && listData.getAuctionDate() != null && listData.getAuctionVenue() != null) {
            this.swipeListView.setSwipeMode(0);
        }

        if (isTopVenueBarVisible()) {
            this.swipeListView.setSwipeMode(0);
        }

        disableSwipeForPrivateAuction();

        // Read before setAdapter, which resets the scroll position, and restored by setSelection
        // below.
        int firstVisiblePosition = this.swipeListView.getFirstVisiblePosition();
        this.swipeListView.setAdapter(adapter);

        if (!isScrollListenerSet) {
            setCustomScrollListener();
        }


        this.swipeListView.setNumColumns(columns);
        this.swipeListView.setSelection(firstVisiblePosition);


        this.swipeListView.invalidate();

        Handler hand = new Handler();
        hand.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (adapter instanceof AuctionListingAdapter) {
                    ((AuctionListingAdapter) adapter).setUpdateTime(false);

                } else if (adapter instanceof MobileNumberAuctionAdapter)
                    ((MobileNumberAuctionAdapter) adapter).setUpdateTime(false);
                else if (adapter instanceof TabletCarSmallGridAdapter)
                    ((TabletCarSmallGridAdapter) adapter).setUpdateTime(false);
                else if (adapter instanceof ADPlatesAuctionAdapter)
                    ((ADPlatesAuctionAdapter) adapter).setUpdateTime(false);

            }
        }, 2000);


        // Repeats the non-online check after setAdapter so that the adapter's own swipe flag is
        // also turned off, not only the list view's mode.
        if (!auctionNode.isOnline() && listData.getAuctionDate() != null && listData.getAuctionVenue() != null) {
            if (adapter != null) {
                if (adapter instanceof AuctionListingAdapter) {
                    ((AuctionListingAdapter) adapter).setSwipeEnabled(false);
                } else if (adapter instanceof MobileNumberAuctionAdapter) {
                    ((MobileNumberAuctionAdapter) adapter).setSwipeEnabled(false);
                } else if (adapter instanceof ADPlatesAuctionAdapter) {
                    ((ADPlatesAuctionAdapter) adapter).setSwipeEnabled(false);
                }
            }
            this.swipeListView.setSwipeMode(0);
        }
    }

    /**
     * Only the first surplus item decides. An empty list leaves the swipe mode unchanged. If
     * listData is not a SurplusListingVO, the cast fails and the exception is only logged.
     */
    private void disableSwipeForPrivateAuction() {
        if (this.auctionNode.isSurplus()) {
            try {
                ArrayList<Surplus> surplus = ((SurplusListingVO) listData).getSurplus();
                if (surplus.size() > 0 && surplus.get(0).isPrivateAuction()) {
                    this.swipeListView.setSwipeMode(0);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
