package com.ea.emiratesauction.fragments;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.manager.iAuctionDataFirebaseListener;
import com.ea.emiratesauction.manager.iChildItemFirebaseListener;
import com.ea.emiratesauction.manager.iListingFirebaseListener;
import com.ea.emiratesauction.manager.iPrivateFirebaseListener;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.BaseSwipeListViewListener;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;

import java.util.ArrayList;

public class AuctionListingFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, MListViewStateListener,iAuctionDataFirebaseListener, iListingFirebaseListener, iPrivateFirebaseListener, iChildItemFirebaseListener {
    public static boolean isListIdle = true;
    private View notesView;
    private boolean isGrid;
    private EASwipeableQuickReturnListView swipeListView;
    private BaseSwipeListViewListener mBaseSwipeListViewListener;

    private TextView positionBarTextView;

    private LinearLayout positionBarLinearLayout;

    Toolbar actionBar;
    boolean isScrollListenerSet = false;

    private int physicalBarHeight=210;
    int mfirstVisibleItem=0;

    private int topBannerHeight = 90;

    private int topPadding = 96;
    private ImageView scrollToTopBtn;
    private int mOffset = 0;
    private int mQuickReturnHeightBottom;
    private int mQuickReturnHeightTop;
    private View requestPlateTopView;
    private boolean isSearchApplied;
    private boolean showPreviousAuction;
    private boolean isRequestPlateTopBarShows = false;
    private int mRequestPlateHeightTop;
    private FrameLayout mQuickReturnViewBottom;
    private FrameLayout mQuickReturnViewTop;
    private LinearLayout previousAuctionLayout;
    private ArrayList<AuctionBaseVO> bookPlatesQueue = new ArrayList<>();
    public boolean isFoundSpcialPlatesBikes_Classic = false;
    AuctionNode auctionNode;

    private void setCustomScrollListener() {
        isScrollListenerSet = true;
        ViewTreeObserver viewTreeObserver = swipeListView.getViewTreeObserver();
        // This runs on every layout pass and is never removed, so the heights stay 0 until the
        // first layout and then track later size changes. mRequestPlateHeightTop keeps its last
        // value while the request-plate bar is hidden.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mQuickReturnHeightBottom = mQuickReturnViewBottom.getHeight();
                mQuickReturnHeightTop = mQuickReturnViewTop.getHeight();
                if (isRequestPlateTopBarShows) {
                    mRequestPlateHeightTop = mQuickReturnHeightTop + requestPlateTopView.getHeight() + (isTopBannerBarVisible() ? topBannerHeight : 0);
                }
            }
        });
        if (!Util.isTablet(getActivity())) {
            swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int mLastFirstVisibleItem;
                private int maxVisibleItemCount;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    mView.getContext();
                    // This flag is static, so every instance of this fragment shares it.
                    isListIdle = (scrollState == SCROLL_STATE_IDLE);
                    if (scrollState != SCROLL_STATE_IDLE) {
                        // Rows that were swiped open are closed as soon as scrolling starts.
                        swipeListView.closeOpenedItems();
                    }
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if(auctionNode.isOnline()&&swipeListView.getNumColumns()==1 &&
                                !isGrid&&!auctionNode.isDirect()){
                            if(Consts.CURRENTLANGUAGE==0){
                                swipeListView.setSwipeMode(3);
                            }else{
                                swipeListView.setSwipeMode(2);
                            }
                            // This call runs after the mode is set, so it can override it for
                            // private auctions.
                            disableSwipeForPrivateAuction();
                        }
                        if (!auctionNode.isDirect()) {
                            swipeListView.setSwipeListViewListener(mBaseSwipeListViewListener);
                        } else {
                            swipeListView.setSwipeListViewListener(null);
                        }
                    } else {
                        // While scrolling, swiping is off and no listener is attached, so a drag
                        // cannot open a row.
                        swipeListView.setSwipeMode(0);
                        swipeListView.setSwipeListViewListener(null);
                    }
                    // This check runs last so that a visible venue bar overrides any swipe mode
                    // set above.
                    if (isTopVenueBarVisible()) {
                        swipeListView.setSwipeMode(0);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int lastCurrentVisibleItem = firstVisibleItem + visibleItemCount;
                    mfirstVisibleItem = firstVisibleItem;
                    // The last row holds the previous-auction footer, so it is not counted
                    if (showPreviousAuction && !Util.isTablet(getActivity())) {
                        // The prefix decrement lowers totalItemCount itself, so the "of N" label
                        // also leaves out the footer row. For example, 21 rows with first 15 and 6
                        // visible gives 21 > 20, which shows "20 of 20".
                        if (lastCurrentVisibleItem > --totalItemCount) {
                            lastCurrentVisibleItem = totalItemCount;
                        }
                    }
                    // With fewer than 10 rows, the bottom padding resets to 10 px while the
                    // current top padding is kept.
                    if (totalItemCount < 10) {
                        swipeListView.setPadding(0, swipeListView.getPaddingTop(), 0, 10);
                    }
                    // Comparing with the previous first index tells the scroll direction. An equal
                    // index leaves the label unchanged.
                    if (mLastFirstVisibleItem > firstVisibleItem) {
                        setPositioningText(lastCurrentVisibleItem + " " + (phrases.getPhrase("lblof") + " " + totalItemCount));
                    }
                    // Scrolling down shows the scroll-to-top button and hides the search bar.
                    if (mLastFirstVisibleItem < firstVisibleItem) {
                        scrollToTopBtn.setVisibility(View.VISIBLE);
                        setPositioningText(lastCurrentVisibleItem + " " + (phrases.getPhrase("lblof") + " " + totalItemCount));
                        if(((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).getVisibility()==View.VISIBLE) {
                            ((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).setVisibility(View.GONE);
                            // The keyboard is hidden together with the search bar so it does not
                            // stay up without a field.
                            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                }
            });
        } else {
            swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                int mLastFirstVisibleItem, mtotalItemCount = 0;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    isListIdle = (scrollState == SCROLL_STATE_IDLE);
                    // The list-type toggle is disabled while scrolling. This cast requires the
                    // host to be AuctionListingActivity.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        ((AuctionListingActivity) getActivity()).toggleDisablityOfListTypesToggle(true);
                    } else {
                        ((AuctionListingActivity) getActivity()).toggleDisablityOfListTypesToggle(false);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int lastCurrentVisibleItem = firstVisibleItem + visibleItemCount;
                    mfirstVisibleItem = firstVisibleItem;
                    if (showPreviousAuction && !Util.isTablet(getActivity())) {
                        if (lastCurrentVisibleItem > --totalItemCount) {
                            lastCurrentVisibleItem = totalItemCount;
                        }
                    }
                    mtotalItemCount = totalItemCount;
                    if (mLastFirstVisibleItem > firstVisibleItem) {
                        ((AuctionListingActivity) getActivity()).updateBottomBarListCount(lastCurrentVisibleItem + " " + (phrases.getPhrase("lblof") + " " + totalItemCount));
                    }
                    if (mLastFirstVisibleItem < firstVisibleItem) {
                        ((AuctionListingActivity) getActivity()).updateBottomBarListCount(lastCurrentVisibleItem + " " + (phrases.getPhrase("lblof") + " " + totalItemCount));
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                    // With 30 rows, mOffset 0, first 24 and 6 visible, 30 >= 30 shows the bar. The
                    // totalItemCount > 0 check keeps an empty list from showing it.
                    int totalVisibleItemCOunt = totalItemCount - mOffset;
                    // Show the previous-auction bar once the end of the list is reached
                    if (showPreviousAuction && Util.isTablet(getActivity())) {
                        if (lastCurrentVisibleItem >= totalVisibleItemCOunt && totalItemCount > 0) {
                            previousAuctionLayout.setVisibility(View.VISIBLE);
                        } else {
                            previousAuctionLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    public boolean onBackPressedHandle() {
        if (null != notesView && notesView.getVisibility() == View.VISIBLE) {
            notesView.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * Any exception, for example from views not yet bound, is printed and swallowed.
     */
    public void setPositioningText(String positionText) {
        try {
            positionBarTextView.setText(positionText);
            positionBarLinearLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    public void scrollToTop() {
        // This only acts while the toolbar is hidden.
        if (actionBar.getVisibility() != View.VISIBLE) {
            smoothScrollToPositionFromTop(swipeListView, 0);
            closeFullModeView();
        }
    }

    private void delayDismissProgress() {
        try {
            // A Handler made without a Looper binds to the calling thread, so this must be called
            // from a thread with a Looper. The dismissal runs 1500 ms later.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            dismissProgressDialog();
                        }
                    },
                    1500);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    private void refreshListPadding() {
        if (isTopVenueBarVisible() && !isSearchApplied) {
            // The venue bar uses 210 dp, or 300 dp with the banner, converted to pixels.
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);
        } else {
            // This is 96 dp, or 166 dp when the search fragment shows.
            int paddingTop = topPadding + (isSearchFragmentVisible() ? 70 : 0);
            swipeListView.setPadding(0, Util.dipToPixels(getActivity(), paddingTop), 0, 10);
        }
        // After the padding changes, the list jumps back to the first row.
        swipeListView.setSelection(0);
        swipeListView.invalidate();
    }

    private void movesToFirstItem() {
        // The scroll is posted so it runs after any pending layout.
        swipeListView.post(new Runnable() {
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

    /**
     * The values are in dp, for example 210 + 90 = 300 when the top banner is visible.
     */
    public int getPhysicalTopBarHeight() {
        if (isTopBannerBarVisible()) {
            return physicalBarHeight + topBannerHeight;
        }

        return physicalBarHeight;
    }

    /**
     * Only the oldest queued request is sent per call, in first-in order. An empty queue does
     * nothing.
     */
    private void sendPendingBookRequest() {
        if (bookPlatesQueue.size() > 0) {
            AuctionBaseVO plateVO = bookPlatesQueue.get(0);
            bookPlatesQueue.remove(0);
            // Tag 1 marks a booking, anything else a booking removal
            if (plateVO.getTAG() == 1) {
                sendBookRequest(plateVO);
            } else {
                sendRemoveBookingRequest(plateVO);
            }
        }
    }

    /**
     * The flag is only ever set to true here and never reset, so it stays true once any CDN plate
     * is seen. A null list is caught and printed.
     */
    private void checkIfBikePlatesExists(ArrayList<Plate> dataNodes) {
        try {
            for (Plate obj : dataNodes) {
                if (obj.isCdnPlate()) {
                    isFoundSpcialPlatesBikes_Classic = true;
                    break;
                }
            }
            Log.i("PlateBikes", "" + isFoundSpcialPlatesBikes_Classic);
            // The search bar is only told when it exists.
            if (((AuctionListingActivity) getActivity()).getSearchBarFrag() != null)
                ((AuctionListingActivity) getActivity()).getSearchBarFrag().setIgnoreLongList(isFoundSpcialPlatesBikes_Classic);
        }catch (Exception e){
            e.printStackTrace();
            e.printStackTrace();
        }
    }

}
