package com.ea.emiratesauction.fragments;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.interfaces.ScrollState;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.manager.FirebaseManager;
import com.ea.emiratesauction.manager.iAuctionDataFirebaseListener;
import com.ea.emiratesauction.manager.iChildItemFirebaseListener;
import com.ea.emiratesauction.manager.iListingFirebaseListener;
import com.ea.emiratesauction.manager.iPrivateFirebaseListener;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.PrivateItemStatusList;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.ea.emiratesauction.view.SwipeListView;
import com.google.firebase.database.DataSnapshot;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

public class AuctionListingFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks,
      MListViewStateListener, iAuctionDataFirebaseListener, iListingFirebaseListener, iPrivateFirebaseListener, iChildItemFirebaseListener {

   private EASwipeableQuickReturnListView swipeListView;
   private View topBannerView;
   private View topBannerViewShj;
   private int mBannerViewHeightTop;
   private FrameLayout mQuickReturnViewTop;
   private FrameLayout mQuickReturnViewBottom;
   View prayerBannerView;
   private View requestPlateTopView;
   private int mQuickReturnHeightTop;
   private int mRequestPlateHeightTop;
   private FrameLayout mQuickReturnViewTopPhysical;
   private int mQuickReturnHeightBottom;
   private int mQuickReturnHeightTopPhysical;
   /**
    * Paddings are in dp and converted with Util.dipToPixels when applied.
    */
   private int bottomPadding = 70;
   private int topPadding = 96;
   private boolean isSearchApplied;
   private boolean isRequestPlateTopBarShows = false;
   private SwipeRefreshLayout refreshLayout;
   private String searchQueryStr;
   ListingDataVO listData;
   AuctionNode auctionNode;
   Toolbar actionBar;
   private SearchFilterFragment searchFilterFrag;
   CarsListingVO carsListingVO = new CarsListingVO();
   MobileListingVO mobileListingVO = new MobileListingVO();
   PrivateItemStatusList privateItemStatusList = new PrivateItemStatusList();
   /**
    * Created with the fragment, so its runnables run on the thread that built the fragment.
    */
   Handler refreshItemTimerHandler = new Handler();
   Runnable refreshItemTimerRunnable, runnable;
   boolean isFinishInitialLoading = false, isHashEtisalatNumbersFound;

   @Override
   public void onUpOrCancelMotionEvent(ScrollState scrollState) {
      // Scroll-driven show/hide only runs on phones, and only when the list has at least 4 rows
      // (or the list or its adapter is not set). Short lists and tablets keep their bars fixed.
      if ((swipeListView == null || swipeListView.getAdapter() == null || swipeListView.getAdapter().getCount() >= 4)
            && !Util.isTablet(getActivity())) {
         if (searchFilterFrag.isVisible() && auctionNode.isPhysical()) {
            // Search options are re-shown in every case except one: the flag is clear and a search
            // query is present.
            if (!isHashEtisalatNumbersFound && (searchQueryStr == null || searchQueryStr.length() == 0))
               toggleSearchOptionsVisibility(true, true);
            else if (isHashEtisalatNumbersFound)
               toggleSearchOptionsVisibility(true, true);
         }

         // Bars are not hidden while the last row is visible, so reaching the end of the list does
         // not collapse the header.
         if (scrollState == ScrollState.UP && swipeListView.getLastVisiblePosition() != swipeListView
                                                                                           .getAdapter()
                                                                                           .getCount() - 1)
            if (actionBar.getVisibility() == View.VISIBLE) {
               actionBar.setVisibility(View.GONE);
               // Padding drops to zero here because the bottom bar is about to slide away. The
               // DOWN branch restores the bottom padding once its animation ends.
               refreshLayout.setPadding(0, 0, 0, 0);
               // At the top of the list, a negative offset equal to the top padding lifts the
               // first row into the space the header leaves. It is posted so it runs after the
               // layout pass that follows the visibility and padding changes.
               if (swipeListView.getFirstVisiblePosition() == 0) {
                  swipeListView.clearFocus();
                  swipeListView.post(new Runnable() {
                     @Override
                     public void run() {
                        swipeListView.smoothScrollToPositionFromTop(0, -swipeListView.getPaddingTop());
                     }
                  });
               }
               // Without a venue bar, the bottom bar slides down by its own height and navigation
               // swipe is turned off. With a venue bar, the bottom bar is just hidden.
               if (!isTopVenueBarVisible()) {
                  ((AuctionListingActivity) getActivity()).setNavigationSwipe(false);
                  ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mQuickReturnViewBottom, "translationY", 0, mQuickReturnHeightBottom);
                  bottomAnimator.setDuration(300);
                  bottomAnimator.start();
               } else
                  mQuickReturnViewBottom.setVisibility(View.GONE);

               ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", 0, -mQuickReturnHeightTop);
               topAnimator.setDuration(300);
               topAnimator.start();

               if (isRequestPlateTopBarShows) {
                  // The request-plate bar and the second banner move by twice the bar's height.
                  // For example, a 50 px bar ends at -100 px.
                  ObjectAnimator RequestPlatetopAnimator = ObjectAnimator.ofFloat(requestPlateTopView, "translationY", 0, -mRequestPlateHeightTop * 2);
                  RequestPlatetopAnimator.setDuration(300);
                  RequestPlatetopAnimator.start();
                  if (topBannerViewShj != null) {
                     ObjectAnimator topViewTopAnimator = ObjectAnimator.ofFloat(topBannerViewShj, "translationY", 0, -mRequestPlateHeightTop * 2);
                     topViewTopAnimator.setDuration(300);
                     topViewTopAnimator.start();
                  }
               }
               if (isTopBannerBarVisible()) {
                  ObjectAnimator bannerTopAnimator = ObjectAnimator.ofFloat(topBannerView, "translationY", 0, -mBannerViewHeightTop);
                  bannerTopAnimator.setDuration(300);
                  bannerTopAnimator.start();
                  // The prayer banner is made visible on both hide and show, as long as the top
                  // banner is shown.
                  if (isPrayerTopBannerBarVisible()) {
                     prayerBannerView.setVisibility(View.VISIBLE);
                  }
               }

               if (mQuickReturnViewTopPhysical != null) {
                  ObjectAnimator topPhysicalAnimator = ObjectAnimator.ofFloat(mQuickReturnViewTopPhysical, "translationY", 0, -mQuickReturnHeightTopPhysical);
                  topPhysicalAnimator.setDuration(300);
                  topPhysicalAnimator.start();
               }

               // Hiding the search bar also forces the soft keyboard hidden, so it does not stay
               // open over a collapsed header.
               if (((FrameLayout) mView.findViewById(R.id.auctionlisting_searchbar_fragment)).getVisibility() == View.VISIBLE) {
                  mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.GONE);
                  getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
               }
            }

         if (scrollState == ScrollState.DOWN) {
            if (swipeListView.getLastVisiblePosition() != swipeListView.getAdapter().getCount() - 1) {
               if (actionBar.getVisibility() != View.VISIBLE) {

                  actionBar.setVisibility(View.VISIBLE);

                  if (isTopVenueBarVisible()) {
                     if (isSearchFragmentVisible()) {
                        // The top padding is given in dp. With the search bar it is topPadding +
                        // 70 = 166 dp. With only the venue bar it is the physical top bar height.
                        // Otherwise it is 96 dp.
                        swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding + 70), 0, 10);
                     } else
                        swipeListView.setPadding(0, Util.dipToPixels(getActivity(), getPhysicalTopBarHeight()), 0, 10);

                  } else {
                     if (isSearchFragmentVisible())
                        swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding + 70), 0, 10);
                     else
                        swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 10);
                  }

                  ((AuctionListingActivity) getActivity()).setNavigationSwipe(true);
                  if (!isTopVenueBarVisible()) {
                     ObjectAnimator bottomAnimator = ObjectAnimator.ofFloat(mQuickReturnViewBottom, "translationY", mQuickReturnHeightBottom, 0);
                     bottomAnimator.setDuration(300);
                     // Bottom padding is applied only after the 300 ms slide, and only if the
                     // action bar is still visible. An UP scroll during the animation may have
                     // hidden it again.
                     bottomAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                           if (actionBar.getVisibility() == View.VISIBLE)
                              refreshLayout.setPadding(0, 0, 0, Util.dipToPixels(getActivity(), bottomPadding));
                        }
                     });
                     bottomAnimator.start();
                  } else
                     mQuickReturnViewBottom.setVisibility(View.GONE);

                  ObjectAnimator topAnimator = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", -mQuickReturnHeightTop, 0);
                  topAnimator.setDuration(300);
                  topAnimator.start();

                  if (isRequestPlateTopBarShows) {
                     ObjectAnimator RequestPlatetopAnimator = ObjectAnimator.ofFloat(requestPlateTopView, "translationY", -mRequestPlateHeightTop * 2, 0);
                     RequestPlatetopAnimator.setDuration(300);
                     RequestPlatetopAnimator.start();
                     if (topBannerViewShj != null) {
                        ObjectAnimator topViewTopAnimator = ObjectAnimator.ofFloat(topBannerViewShj, "translationY", -mRequestPlateHeightTop * 2, 0);
                        topViewTopAnimator.setDuration(300);
                        topViewTopAnimator.start();
                     }
                  }

                  if (isTopBannerBarVisible()) {
                     ObjectAnimator bannerTopAnimator = ObjectAnimator.ofFloat(topBannerView, "translationY", -mBannerViewHeightTop, 0);
                     bannerTopAnimator.setDuration(300);
                     bannerTopAnimator.start();
                     if (isPrayerTopBannerBarVisible()) {
                        prayerBannerView.setVisibility(View.VISIBLE);
                     }
                  }

                  if (isSearchApplied) {
                     // The search bar slides in from -70 raw pixels. This offset is not converted
                     // from dp, unlike the paddings above.
                     ObjectAnimator searchfilterTopAnimator = ObjectAnimator.ofFloat(mView.findViewById(R.id.auctionlisting_searchbar_fragment), "translationY", -70, 0);
                     searchfilterTopAnimator.setDuration(300);
                     searchfilterTopAnimator.start();
                     mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(View.VISIBLE);
                  }

                  if (mQuickReturnViewTopPhysical != null) {
                     ObjectAnimator topPhysicalAnimator = ObjectAnimator.ofFloat(mQuickReturnViewTopPhysical, "translationY", -mQuickReturnHeightTopPhysical, 0);
                     topPhysicalAnimator.setDuration(300);
                     topPhysicalAnimator.start();
                  }
               }
               // This runs whether or not the show animations ran, so the action bar always ends
               // visible on a DOWN scroll that is not at the last row.
               actionBar.setVisibility(View.VISIBLE);
            }
            // Every DOWN scroll that passes the size check schedules the top button to hide 3000
            // ms later.
            hideTopButtonViewAfterDelay(3000);
            // Pull-to-refresh is enabled only for online auctions. The first row must be at the
            // top and the top padding at least topPadding dp, meaning the header is fully shown.
            if (auctionNode.isOnline() && swipeListView.getFirstVisiblePosition() == 0 && swipeListView
                                                                                                .getPaddingTop() >= Util
                                                                                                                          .dipToPixels(getActivity(), topPadding)) {
               refreshLayout.setActivated(true);
               refreshLayout.setEnabled(true);
            }
         }

         // This repeats the refresh check for both scroll directions. Nothing in this method
         // disables refresh.
         if ((scrollState == ScrollState.DOWN || scrollState == ScrollState.UP) && auctionNode.isOnline() && swipeListView
                                                                                                                    .getFirstVisiblePosition() == 0 && swipeListView
                                                                                                                                                             .getPaddingTop() >= Util
                                                                                                                                                                                         .dipToPixels(
                                                                                                                                                                                               getActivity(),
                                                                                                                                                                                               topPadding)) {
            refreshLayout.setActivated(true);
            refreshLayout.setEnabled(true);
         }
      }
   }

   // Applies the padding carried by a delayed message from setDelayPadding
   class PostHandler extends Handler {
      @Override
      public void handleMessage(Message msg) {
         PaddingInfo pi = (PaddingInfo) msg.obj;
         pi.view.setPadding(pi.left, pi.top, pi.right, pi.bottom);
      }
   }

   class PaddingInfo {
      public PaddingInfo(View view, int left, int top, int right, int bottom) {
         this.view = view;
         this.left = left;
         this.top = top;
         this.right = right;
         this.bottom = bottom;
      }

      View view;
      int left;
      int top;
      int right;
      int bottom;
   }

   /**
    * Each call makes its own handler on the calling thread, so it must be called on a thread with
    * a Looper. The delay is in milliseconds, and queued messages are never removed.
    */
   public void setDelayPadding(View view, int delay, final int left, final int top, final int right, final int bottom) {
      PostHandler handler = new PostHandler();
      Message msg = new Message();
      PaddingInfo pi = new PaddingInfo(view, left, top, right, bottom);
      msg.obj = pi;
      handler.sendMessageDelayed(msg, delay);
   }

   @Override
   public void onAuctionDataConnectionUpdate(DataSnapshot datasnapshot) {
      carsListingVO.parseAuctionDataFromFirebase(datasnapshot);
      reloadList();
   }

   @Override
   public void onListingConnectionUpdate(DataSnapshot dataSnapshot, final AuctionNode node) {

      if (node.isCars()) {
         Log.i("DataSnapshot", "Start parsing");
         carsListingVO.parseItemsFromFirebase(dataSnapshot, FirebaseManager.getInstance().getServerDateTicks());
         listData = carsListingVO;
         onAPIResponse(listData, "");
         reloadList();
         Log.i("DataSnapshot", "List loading finished!");
         Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               // The flag is cleared before child listening starts, so the first burst of child
               // events is absorbed by the debounce in onChildItemUpdateConnection.
               isFinishInitialLoading = false;
               FirebaseManager.getInstance().startChildEventListener(node);
            }
         }, 1000);
      } else if (node.isMobile()) {
         // Whether the mobile node is marked enabled depends on whether the snapshot exists.
         node.setFirebaseEnabled(dataSnapshot.exists());
         mobileListingVO.parseItemsFromFirebase(dataSnapshot, FirebaseManager.getInstance().getServerDateTicks());

         listData = mobileListingVO;
         onAPIResponse(listData, "");
         reloadList();
         Log.i("DataSnapshot", "List loading finished!");
         Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               isFinishInitialLoading = false;
               FirebaseManager.getInstance().startChildEventListener(node);
            }
         }, 1000);
      }
      dismissProgressDialog();
   }

   @Override
   public void onPrivateConnectionUpdate(PrivateItemStatusList privateList) {
      privateItemStatusList = privateList;
      reloadList();
   }

   public PrivateItemStatusList getPrivateItemStatusList() {
      return privateItemStatusList;
   }

   public void scrollToPosition(final SwipeListView mNewsList, final int idxCurrent, final boolean isOneRowHide) {
      scrollToPositionFromTop(mNewsList, idxCurrent, 0, isOneRowHide);
   }

   public void scrollToPositionFromTop(final SwipeListView mNewsList, final int idxCurrent, final int offset, final boolean isOneRowHide) {

      int itemPosition = isOneRowHide ? idxCurrent : idxCurrent - mNewsList.getPaddingTop();

      mNewsList.setSelectionFromTop(itemPosition, offset);
   }

   @Override
   public void onChildItemUpdateConnection(DataSnapshot dataSnapshot, AuctionNode node) {
      if (node.isCars()) {
         if (!isFinishInitialLoading) {
            // Removing the pending runnable makes the timer restart on every update instead of
            // stacking.
            refreshItemTimerHandler.removeCallbacks(refreshItemTimerRunnable);
            refreshItemTimerRunnable = () -> {
               isFinishInitialLoading = true;
               Log.i("FB-Child", "FB-Child-UPDATE----1");
            };
            refreshItemTimerHandler.postDelayed(refreshItemTimerRunnable, 1000);
         } else {
            Log.i("FB-Child", "FB-Child-UPDATE----2");
            carsListingVO.updateCarItem(dataSnapshot, FirebaseManager.getInstance().getServerDateTicks());
            listData = carsListingVO;
            onAPIResponse(listData, "");
         }
      }
   }


   @Override
   public void onChildItemRemovedConnection(DataSnapshot dataSnapshot, AuctionNode node) {
      if (node.isCars()) {
         carsListingVO.removeItem(dataSnapshot);
         listData = carsListingVO;
         onAPIResponse(listData, "");
      }
   }
}
