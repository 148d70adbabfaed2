/*
 * Shows one of the user's account auction lists as a swipeable list or grid, grouped by auction
 * type with an extra all-types entry; the list is the watchlist, the bids or the won items, chosen
 * by the endpoint or a "tag" argument. loadListingData sends the request on resume, on
 * pull-to-refresh, from the show-all button, from the prayer-banner close button and from a
 * repeating task timed by the server. onAPIResponse rebuilds allDataList, the per-type counts and
 * categoryItems, then onCategoryChanged and setData choose, create or refill one of five adapters.
 * A one-second handler tick makes the adapters redraw their countdowns. Scroll callbacks hide or
 * show the action bar, the option bar and the top banner with matching animations, and shared
 * fields such as auctionType, tag, selectedPosition and isCategoryChanged carry state between
 * these steps.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.activity.WatchingListingActivity;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AllAuctionListingAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.adapter.TabletCarSmallGridAdapter;
import com.ea.emiratesauction.interfaces.ScrollState;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.listener.OnAuctionPlaceHolderListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CategoryItem;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.WatchingVo;
import com.ea.emiratesauction.util.ActivityLifeCycleHandler;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.BaseSwipeListViewListener;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Also acts as the scroll-callback target of the list, the refresh listener of the swipe container
 * and the placeholder listener that adapters call back for the show-all row.
 */
public class WatchListingFragment extends BaseFragment implements View.OnClickListener, 
SwipeRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks, MListViewStateListener,OnAuctionPlaceHolderListener{

	/**
	 * Adapter used for car, property and surplus lists on phones, and for property and surplus on
	 * tablets; setData creates it again only when it is null or the category changed.
	 */
	private AuctionListingAdapter adapter;
	private AllAuctionListingAdapter allCategoryAdapter;
	private MobileNumberAuctionAdapter mobileAdapter;
	private ADPlatesAuctionAdapter platesAdapter;
	private TabletCarSmallGridAdapter carSmallGridAdapter;
	/**
	 * Endpoint that every listing request posts to; it is also compared with the watchlist and
	 * bids endpoints to derive tag and the details "SOURCE" extra.
	 */
	private String auctionAPIMethod;
	private TextView noDataTxt;
	
	EASwipeableQuickReturnListView swipeListView;
	WatchingVo listData;
	ActionBar actionBar;
	private boolean isCategoryFilterFragShown;
	private CategoryFilterFragment categoryFilterFrag;
	int defaultColoumns = 1;
	int defaultGridColoumns = 2;
	boolean defaultIsGrid=false;
	/**
	 * Selects the list flavour: 1 pairs with the watchlist endpoint, 2 with the bids endpoint, and
	 * any other endpoint defaults to 3, which picks the won-item phrases and result mode in the
	 * adapters.
	 */
	int tag;
	private String detailsAPIMethod = "";
	private int auctionType;
	private boolean isEditMode;
	private String apiMethod;
	AuctionNode auctionNode ;
	private ImageView scrollToTopBtn;
	/**
	 * Flat list of every item from the last response, in plates, cars, mobiles, properties,
	 * surplus order, plus an optional show-all placeholder; openDetailsScreen and getAuctionType
	 * index into it by position.
	 */
	private ArrayList<AuctionBaseVO> allDataList = new ArrayList<AuctionBaseVO>();
	/**
	 * selectedPosition indexes categoryItems, where 0 is always the "All" entry;
	 * selectedSortPosition indexes sortList and picks the comparator in setData.
	 */
	private int selectedPosition = 0, selectedSortPosition = 0;
	private ArrayList<String> sortList = new ArrayList<String>(); 
	private int defaultAuctionType = -1;
	boolean isRefresh = false;
	SwipeRefreshLayout swipeLayout;
	/**
	 * Handle of the repeating silent reload; onPause cancels it, and a cancelled handle makes
	 * onResume allow a new schedule.
	 */
	private ScheduledFuture<?> future;
	/**
	 * Only while true does onAPIResponse schedule the repeating reload, so one response schedules
	 * it and later responses do not add another.
	 */
	private boolean isFirstCall;
	Handler handler;
	
	public static final int POST_DELAY=400;
	
	int previousScrollY;
	
	private boolean isCategoryChanged;
	/**
	 * Guards openDetailsScreen against launching twice; onResume clears it when the user comes
	 * back.
	 */
	private boolean isdetailScreenOpened;
	
	/** Image animation variables **/
	private TranslateAnimation animTop;
	
	/**
	 * Largest change in scroll Y, in pixels, between two debounced checks that still counts as the
	 * list resting.
	 */
	public static final int MIN_SCROLL_DIFF_TO_CLOSE_FULL_MODE = 10;
	/**
	 * The list must be pulled past this Y (more negative) while the bars are hidden before
	 * onScrollChanged restores them.
	 */
	public static final int VALID_SCROLL_TOP_MARGIN = -50;
	/**
	 * Option bar height in pixels, read in a global layout callback, used as the distance of the
	 * hide and show animations.
	 */
	private int mQuickReturnHeightTop;
	/** Current state of the QuickReturn **/
	private static final int STATE_ONSCREEN = 0;
	private static final int STATE_OFFSCREEN = 1;
	private static final int STATE_RETURNING = 2;
	private int mState = STATE_ONSCREEN;
	private int mMinRawYTop = 0;
	private int mScrollYTop;
	private FrameLayout mQuickReturnViewTop;
	private Handler timerHandler;
	
	int mfirstVisibleItem = 0;
	int mtotalItemCount = 0;
	/**
	 * Makes sure the global layout listener is attached only once, although
	 * setCustomScrollListener runs on every setData.
	 */
	boolean isScrollListenerSet=false;
	
	boolean actionBarShown=true;
	private Runnable timerRunnable;

	private LinearLayout categoryListLyt;
	private View topBannerView;
	/**
	 * Top list padding in dp, not pixels; it is converted with Util.dipToPixels before use, 96
	 * without the prayer banner and larger while it shows.
	 */
	private int topPadding=96;
	private ImageView iconClosePrayerBanner;
	TextView prayerBannerTextView;
	View prayerBannerView;
	
	/**
	 * Debounce flag for onScrollChanged: while false a delayed check is already pending and new
	 * scroll events are ignored.
	 */
	boolean checkFullMode=true;
	ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
	/**
	 * Per-auction-type item counts built from allDataList; checkNoDataFound reads the count for
	 * the selected type from it.
	 */
	HashMap<Integer,CategoryItem> categoryItemHashMap = new HashMap<Integer, CategoryItem>();
	
	/**
	 * False sends loadtype "top"; the show-all button sets it to true so later requests ask for
	 * loadtype "all".
	 */
	boolean loadTypeAll=false;

	/**
	 * Prayer-time state from the previous response; the banner layout is redone and the list
	 * scrolled to the top only when this changes.
	 */
	boolean lastPrayerBannerVisibleStatus=false;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	boolean isAlreadySendGA=false;
	
	/**
	 * Inflates the listing layout, wires the views owned by the host activity, derives the column
	 * counts and tag from the device and the arguments, and installs the swipe, click and scroll
	 * listeners. The host must be a WatchingListingActivity, since its option bar and top banner
	 * are read directly. No data is requested here; onResume starts the first load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/** Inflating the layout for this fragment **/

		mView = inflater.inflate(R.layout.fragment_auctionlisting, null);
		SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
		
		// Tablets use 2 list columns and a grid of 5 or 6 columns by pixel width, and drop the top
		// padding because they have no quick-return offset.
		if(Util.isTablet(getActivity())){
			defaultColoumns=2;
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = size.x;
			// Example: a 2560-pixel-wide screen gets 6 grid columns, a 1920-pixel one gets 5.
			if(width>=2500){
				defaultGridColoumns=6;
			}else{
				defaultGridColoumns=5;
			}
			
			topPadding=0;
			
		} else{
			// On phones the refresh spinner is moved below the overlaid bars, starting at
			// topPadding (96 dp) and ending at 120 dp.
			swipeContainer.setProgressViewOffset(true, Util.dipToPixels(getActivity(), topPadding), Util.dipToPixels(getActivity(), 120));
		}
		
		// Every device reaches this line, so the grid default is always true from here on.
		defaultIsGrid=true;
		mQuickReturnViewTop= ((WatchingListingActivity)
		getActivity()).fragment_optionbar;
		actionBar=((AppCompatActivity) getActivity()).getSupportActionBar();
		topBannerView = ((WatchingListingActivity) getActivity()).topBannerView;
		
		// A missing or non-numeric margin phrase, or a null banner view, throws here; the
		// exception is swallowed and the banner keeps its layout padding.
		try {
			int margin = Integer.parseInt(phrases.getPhrase("topBannerMargin"));
			int marginValue = Util.dipToPixels(getActivity(), margin);
			topBannerView.setPadding(marginValue,marginValue,marginValue,0);
		} catch (Exception e) {}

		// The banner belongs to the activity and can be null, so all prayer-banner wiring is
		// skipped when it is absent.
		if(topBannerView!=null){
			View viewById = topBannerView.findViewById(R.id.bannerBg);
			if(viewById!=null)viewById.setVisibility(View.GONE);

			prayerBannerView = topBannerView.findViewById(R.id.prayerBannerView);
			prayerBannerTextView = (TextView) topBannerView.findViewById(R.id.prayerBannerTextView);
			prayerBannerTextView.setText(phrases.getPhrase("lblPrayerTimeDesc"));

			// Lays the banner out right-to-left when the current language constant is 1.
			if(Consts.CURRENTLANGUAGE == 1) {
				prayerBannerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}

			iconClosePrayerBanner = (ImageView) topBannerView.findViewById(R.id.iconClosePrayerBanner);
			// Closing the banner stores the hidden state in the session and reloads the list with
			// a progress dialog, so the banner state is worked out again from the new response.
			iconClosePrayerBanner.setOnClickListener(v -> {
				SessionManager.setHidePrayerBanner(requireActivity());
				loadListingData(false,0L, 0);
			});

		}

		noDataTxt = (TextView) mView.findViewById(R.id.nodata);
		noDataTxt.setVisibility(View.GONE);
		swipeListView = (EASwipeableQuickReturnListView) mView.findViewById(R.id.swipeListView);
		// Local copy in pixels that shadows the dp field. Example: 96 dp at density 2 gives 192
		// px, added to the option bar height, which is zero if the bar has not been laid out yet.
		int topPadding=Util.dipToPixels(getActivity(), this.topPadding);
		int padding = mQuickReturnViewTop.getHeight()+topPadding;
		swipeListView.setPadding(0,padding,0,10);
		scrollToTopBtn = (ImageView) mView.findViewById(R.id.scroll_to_top);
		scrollToTopBtn.setOnClickListener(this);
		
		swipeLayout = (SwipeRefreshLayout) mView
				          .findViewById(R.id.swipe_container);
		
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		swipeLayout.cancelLongPress();
		
		swipeListView.setScrollViewCallbacks(this);
		
		// Reads the arguments without a null check, so the fragment must be created with an
		// arguments bundle holding AUCTION_TYPE and apimethod.
		auctionType = getArguments().getInt("AUCTION_TYPE");
		auctionNode = new AuctionNode(auctionType);
		auctionNode.setAuctionNature(AuctionNode.AuctionNature.ONLINE);
		
		auctionAPIMethod = getArguments().getString("apimethod");
		apiMethod = getArguments().getString("apimethod");
		
		// An explicit "tag" argument wins; otherwise the tag is derived from the endpoint string.
		if (getArguments().containsKey("tag"))
		{
			tag = getArguments().getInt("tag");
		}else{
			
			if(auctionAPIMethod!=null&&auctionAPIMethod.equals("account/mybids2")){
				tag=2;
			}else if(auctionAPIMethod!=null&&auctionAPIMethod.equals("account/watchlist2")){
				tag=1;
			}else{
				tag=3;
			}
			
		}
		
		initSearchFilterNLocationFragment();
		
		// Swipe mode 0 on the list, with the callbacks below used only to keep pull-to-refresh and
		// item clicks in step.
		swipeListView.setSwipeMode(0);
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
			}
			
			@Override
			public void onListChanged() {
			}
			
			@Override
			public void onMove(int position, float x) {
			}
			
			// Pull-to-refresh is switched off while a row is swiped, so the two gestures do not
			// fight; onTouchReleased switches it back on.
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				swipeLayout.setEnabled(false);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				swipeLayout.setEnabled(false);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
			}

			// Rows reported as suspended by the all-types adapter do not open; any exception from
			// that check is logged and the click goes on.
			@Override
			public void onClickFrontView(int position) {
				try {
					if(allCategoryAdapter!=null&&allCategoryAdapter.isSuspended(position)){
						Log.i("suspended", "suspended----");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					e.printStackTrace();
				}

				// The list is disabled before the details screen opens, which blocks further taps
				// until onResume enables it again.
				swipeListView.setEnabled(false);

				openDetailsScreen(swipeListView.getAdapter().getItem(position));
			}
			
			@Override
			public void onClickBackView(int position) {
			}

			// Re-enables pull-to-refresh after a swipe gesture ends, then keeps the base
			// listener's own handling.
			@Override
			public void onTouchReleased() {
				swipeLayout.setEnabled(true);
				super.onTouchReleased();
			}
		});
		swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				try {
					if(allCategoryAdapter!=null&&allCategoryAdapter.isSuspended(position)){
					Log.i("suspended", "suspended----");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					e.printStackTrace();
				}
				
				swipeListView.setEnabled(false);
				
				openDetailsScreen(swipeListView.getAdapter().getItem(position));
			}
			
		});
		
		// First scroll listener, which updates the bottom bar count; on phones
		// setCustomScrollListener later replaces it, since a list holds only one scroll listener.
		swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			private int mLastFirstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				mfirstVisibleItem = firstVisibleItem;
				mtotalItemCount = totalItemCount;
				
				// Short lists (under 10 items) keep the current top padding and reset the bottom
				// padding to 10 px.
				if (totalItemCount < 10)
				{
					swipeListView.setPadding(0, swipeListView.getPaddingTop(), 0, 10);
				}
				
	            // The bottom bar text changes only when the first visible row moves. Example:
	            // first 4, 6 visible, 20 in total gives "10 <lblof phrase> 20".
	            if (mLastFirstVisibleItem > firstVisibleItem)
	            {
	            	((WatchingListingActivity) getActivity()).updateBottomBarListCount(((firstVisibleItem+visibleItemCount)+" "+phrases.getPhrase("lblof")+" "+totalItemCount));
	            }
	            if (mLastFirstVisibleItem < firstVisibleItem)
	            {
	            	((WatchingListingActivity) getActivity()).updateBottomBarListCount(((visibleItemCount+firstVisibleItem)+" "+phrases.getPhrase("lblof")+" "+totalItemCount));
	            	
	            }
	            mLastFirstVisibleItem = firstVisibleItem;
				
			}
		});
		
		// One-second countdown ticker: each run removes any queued copy of itself, asks the
		// adapters to redraw and posts itself again, so only one chain stays alive.
		timerHandler = new Handler();
		timerRunnable = new Runnable() 
		{
			@Override
			public void run() {
				timerHandler.removeCallbacks(timerRunnable);
				updateTime();
				timerHandler.postDelayed(this, 1000);
			}
		};
		
		// A fresh view lets the next response schedule the repeating reload, and the scroll
		// listener must be installed again on the new list.
		isFirstCall = true;
		isScrollListenerSet=false;
		
		// Scrolls smoothly to the top after the current layout pass; clearing focus first stops a
		// focused row from pulling the scroll back.
		if (swipeListView.getFirstVisiblePosition() == 0) {
			swipeListView.clearFocus();
			swipeListView.post(new Runnable() {
		        @Override
		        public void run() {
		        	swipeListView.smoothScrollToPositionFromTop(0, 0);
		        }
		    });
		}
		
		return mView;
	}
	
	/**
	 * Called by an adapter when a row's front view is tapped. A tap opens details unless details
	 * are already open or the plates adapter flagged the tap as a direct menu-item click.
	 */
	public void openDetailsFromFrontViewByAdapter(int position) {
		
		Log.i("DETAILS--",""+position+" | "+swipeListView.getFirstVisiblePosition()+" onClickAdapter "+isdetailScreenOpened);
		
		if((!isdetailScreenOpened)&&(platesAdapter==null||(!platesAdapter.isDirectMenuItemClickEvent()))){
			
			swipeListView.setEnabled(false);
			openDetailsScreen(swipeListView.getAdapter().getItem((position)));
			return;
		}
		
		// A flagged menu-item click is used up here, so the next plain tap opens details again.
		if(platesAdapter!=null){
			platesAdapter.setDirectMenuItemClickEvent(false);
		}
	}

	/**
	 * Each adapter that exists is marked as a seconds-only update and redrawn; adapters that were
	 * never created are skipped.
	 */
	private void updateTime() {
		
		if(adapter!=null){ 
			adapter.setSecondsUpdateTime(true);
			adapter.notifyDataSetChanged();
		}
		if(mobileAdapter!=null){ 
			mobileAdapter.setSecondsUpdateTime(true);
			mobileAdapter.notifyDataSetChanged();
		}
		if(carSmallGridAdapter!=null){ 
			carSmallGridAdapter.setSecondsUpdateTime(true);
			carSmallGridAdapter.notifyDataSetChanged();
		}
		if(platesAdapter!=null){ 
			platesAdapter.setSecondsUpdateTime(true);
			platesAdapter.notifyDataSetChanged();
		}
		if(allCategoryAdapter!=null){ 
			allCategoryAdapter.setSecondsUpdateTime(true);
			allCategoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the localised list title for the current tag, sets the matching empty-list message
	 * and account menu selection, and shows "title (total)" in the action bar. Tags other than 1,
	 * 2 and 3 leave the title empty; any exception, such as a host that is not a
	 * WatchingListingActivity, also gives an empty string.
	 */
	private String updateType()
	{
		String type="";
		try {
			if(phrases!=null){
				if(tag==2)
				{
					type=phrases.getPhrase("btnMyBids");
					noDataTxt.setText(phrases.getPhrase("msgNoItemsInBids"));
					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM=101;
				}
				else if(tag==1)
				{
					type=phrases.getPhrase("btnWatching");
					noDataTxt.setText(phrases.getPhrase("msgNoItemsinWatchlist"));
					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM=102;
				}else if(tag==3)
				{
					type=phrases.getPhrase("lblWon");
					noDataTxt.setText(phrases.getPhrase("msgNoItemsInMyWon"));
					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM=104;
				}

				// Clears the global auction selection because this screen lists account items, not
				// one auction category.
				Consts.CURRENT_SELECTED_AUCTION=-1;
				
				((WatchingListingActivity) getActivity()).setActionBarTitle(type+" ("+getTotalCount()+")");
			}
		} catch (Exception e) {
			e.printStackTrace();
			type="";
		}
		return type;
	}

	/**
	 * Resets per-visit state, reloads with a progress dialog, shows the cached session count for
	 * the tag until the response arrives, and restarts the one-second ticker.
	 */
	@Override
	public void onResume() {

		checkFullMode=true;
		
		if(swipeListView!=null){
			swipeListView.setEnabled(true);
		}
		
		SideMenuFragment.isAboutUsSelected=false;
		SideMenuFragment.isContactUsSelected=false;
		SideMenuFragment.isHelpFaqSelected=false;
		
		isdetailScreenOpened=false;
		
		// After onPause cancelled the repeating reload, this lets the next response schedule it
		// again.
		if(future!=null&&future.isCancelled()){
			isFirstCall = true;
		}
		
		updateType();
		
		sendGAViewScreen(phrases.getPhrase(tag==1?"btnWatching":(tag==3?"lblWon":"btnMyBids"), 0));
		
		// Tablets always allow rescheduling on resume, whether or not the previous task was
		// cancelled.
		if(Util.isTablet(getActivity())){
			isFirstCall = true;
		}
		
		
		loadListingData(false, 0L, 0);

		// The count comes from the session, written by the last watchlist or bids response; tags
		// other than 1 and 2 read the won count.
		String countText="";
		if(tag==2){
			countText+=SessionManager.getBidsCount(getActivity());
		}else if(tag==1){
			countText+=SessionManager.getWatchCount(getActivity());
		}else{
			countText+=SessionManager.getWonCount(getActivity());
		}
		((WatchingListingActivity) getActivity()).updateBottomBarListCount(countText+" "+phrases.getPhrase("btnItems"));
		
		// Removing before posting keeps a single ticker chain even if onResume runs twice without
		// onPause.
		timerHandler.removeCallbacks(timerRunnable);
		timerHandler.postDelayed(timerRunnable, 1000);
		super.onResume();
	}

	/**
	 * Sums the five typed lists of the last response, 0 before the first one. Example: 2 plates, 3
	 * cars and 1 mobile give 6; the show-all placeholder is not counted.
	 */
	private int getTotalCount()
	{
		int count=0;
		if(listData!=null)
		{
			count=listData.getPlates().size()+listData.getCars().size()+listData.getProperties().size()+listData.getSurplus().size()+listData.getMobiles().size();
		}
		return count;
	}

	/**
	 * Counts items whose auction type equals the given value exactly, searching only the typed
	 * list that the AuctionNode kind of that value selects; a type that matches no kind gives 0.
	 */
	private int getCount(int auctionType)
	{
		int count=0;
		if(listData!=null)
		{
			AuctionNode auctionNode = new AuctionNode(auctionType);
			auctionNode.setAuctionNature(AuctionNode.AuctionNature.ONLINE);

			if(auctionNode.isPlate())
			{
				for (Plate obj : listData.getPlates()) {
					if(obj.getAuctionType()==auctionType)
						count++;
				}
			}
			else if(auctionNode.isMobile())
			{
				for (Mobile obj : listData.getMobiles()) {
					if(obj.getAuctionType()==auctionType)
						count++;
				}
			}
			else if(auctionNode.isProperty())
			{
				for (Property obj : listData.getProperties()) {
					if(obj.getAuctionType()==auctionType)
						count++;
				}
			} else if(auctionNode.isCars())
			{
				for (Car obj : listData.getCars()) {
					if(obj.getAuctionType()==auctionType)
						count++;
				}
			} else if(auctionNode.isSurplus())
			{
				for (Surplus obj : listData.getSurplus()) {
					if(obj.getAuctionType()==auctionType)
						count++;
				}
			}

		}
		return count;
	}

	/**
	 * Same selection as getCount, but returns the matching items in their response order as a raw
	 * list for the typed adapters.
	 */
	private ArrayList getList(int auctionType)
	{
		ArrayList list = new ArrayList();
		if(listData!=null)
		{
			AuctionNode auctionNode = new AuctionNode(auctionType);
			auctionNode.setAuctionNature(AuctionNode.AuctionNature.ONLINE);

			if(auctionNode.isPlate())
			{
				for (Plate obj : listData.getPlates()) {
					if(obj.getAuctionType()==auctionType)
						list.add(obj);
				}
			}
			else if(auctionNode.isMobile())
			{
				for (Mobile obj : listData.getMobiles()) {
					if(obj.getAuctionType()==auctionType)
						list.add(obj);
				}
			}
			else if(auctionNode.isProperty())
			{
				for (Property obj : listData.getProperties()) {
					if(obj.getAuctionType()==auctionType)
						list.add(obj);
				}
			} else if(auctionNode.isCars())
			{
				for (Car obj : listData.getCars()) {
					if(obj.getAuctionType()==auctionType)
						list.add(obj);
				}
			} else if(auctionNode.isSurplus())
			{
				for (Surplus obj : listData.getSurplus()) {
					if(obj.getAuctionType()==auctionType)
						list.add(obj);
				}
			}
		}
		return list;
	}

	/**
	 * On phones creates the category and sort filter fragment, adds it and then hides it in a
	 * second transaction, so it exists but stays invisible until toggled. On every device it fills
	 * the six sort labels, whose order must match the cases in setData.
	 */
	private void initSearchFilterNLocationFragment() {

		if (!Util.isTablet(getActivity())) {

			categoryFilterFrag = new CategoryFilterFragment();
			
			AuctionNode auctionNode = new AuctionNode(auctionType);
			auctionNode.setAuctionNature(AuctionNode.AuctionNature.ONLINE);
			
			Bundle bundle = new Bundle();
			bundle.putInt("data", auctionType);
			bundle.putString("apimethod", auctionAPIMethod);
			bundle.putSerializable("AUCTION_NODE", auctionNode);
			
			categoryFilterFrag.setArguments(bundle);

			// Uses the fragment manager of the host, not a child manager, so the filter fragment
			// is attached to the host activity inside this fragment's container view.
			getFragmentManager().beginTransaction()
					.add(R.id.auctionlisting_searchbar_fragment, categoryFilterFrag).commit();

			mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(
					View.GONE);

			getFragmentManager().beginTransaction().hide(categoryFilterFrag)
					.commit();
		}

		// Index 0..5 here maps to EndingSoon, EndingLate, HighBids, LowBids, LowPrice and
		// HighPrice in setData, so reordering one list means reordering the other.
		sortList.add(phrases.getPhrase("lblEndingSoonest"));
		sortList.add(phrases.getPhrase("lblEndingLatest"));
		sortList.add(phrases.getPhrase("lblHighBids"));
		sortList.add(phrases.getPhrase("lblLowBids"));
		sortList.add(phrases.getPhrase("lblLowPrice"));
		sortList.add(phrases.getPhrase("lblHighPrice"));

		AuctionsManager.getInstance().setWatchSortList(sortList);
	}

	private int getAuctionType(int position) {
		return allDataList.get(position).getAuctionType();
	}
	
	/**
	 * Finds the item's index in allDataList by equalsObject; an item with no match maps to index
	 * 0.
	 */
	private int getItemPosition(Object item) {
		AuctionBaseVO vo = (AuctionBaseVO) item;
		int position = 0;
		for (AuctionBaseVO temp : allDataList) 
		{
			if (temp.equalsObject(vo))
			{
				return position;
			}
			position++;
		}
		return 0;
	}
	
	/**
	 * Builds the details intent for the tapped item and starts the phone or tablet details
	 * activity. The node comes from the item's own data; if that fails, it is built from the
	 * fragment's auctionType, or from the item's type when showing all types (10).
	 */
	private void openDetailsScreen(Object item) {

		// A call while the flag is still set only clears it and opens nothing, so the next call
		// goes through.
		if(isdetailScreenOpened){
			isdetailScreenOpened=false;
			return;
		}
		
		isdetailScreenOpened = true;
		
		AuctionNode obj_AuctionNode=null;
		// Resolves the position inside allDataList, because the adapter position can differ once
		// the list is sorted or filtered by type.
		int location = getItemPosition(item);
		try 
		{
			AuctionBaseVO vo = allDataList.get(location);
			
			obj_AuctionNode = new AuctionNode(vo);
			obj_AuctionNode.setAuctionNature(AuctionNode.AuctionNature.ONLINE);
		}
		catch (Exception e) {
			e.printStackTrace();
			// Fallback path: with type 10 the concrete type is taken from allDataList at the
			// resolved position.
			int auctionType_Details = auctionType;
			if(auctionType == 10) {
				auctionType_Details = getAuctionType(location);
			}
			
			obj_AuctionNode = new AuctionNode(auctionType_Details);
			obj_AuctionNode.setAuctionNature(AuctionNode.AuctionNature.ONLINE);
		}
		
		detailsAPIMethod = obj_AuctionNode.getEndPointUrl();

		Intent intent = null;
		if (Util.isTablet(getActivity()))
		{//If tablet
			intent = new Intent(getActivity(), TabletDetailsView.class);
		}
		else
		{//Else it's a mobile/phone
			intent = new Intent(getActivity(), DetailsViewActivity.class);
		}
		// The item travels as a Gson JSON string, so the details screen has to parse it back into
		// its own type.
		intent.putExtra("data", new Gson().toJson(item));
		
		// The all-types view (10) sends the item's concrete type instead of 10.
		if(auctionType == 10) {
			int type = getAuctionType(location);
			intent.putExtra("AUCTION_TYPE", type);
		} else {
			intent.putExtra("AUCTION_TYPE", auctionType);
		}
		
		intent.putExtra("AUCTION_APIMETHOD", detailsAPIMethod);
		intent.putExtra("AUCTION_ISONLINE", true);
		intent.putExtra("AUCTION_NODE", obj_AuctionNode);
		
		// Re-derives tag from the endpoint just before choosing SOURCE: the bids endpoint gives
		// "mybids", the watchlist endpoint gives "watchlist", anything else an empty string.
		if(auctionAPIMethod!=null&&auctionAPIMethod.equals("account/mybids2")){
			tag=2;
		}else if(auctionAPIMethod!=null&&auctionAPIMethod.equals("account/watchlist2")){
			tag=1;
		}
		
		String source="";
		if(tag==1){
			source="watchlist";
		}else if(tag==2){
			source="mybids";
		}else
			source="";
		
		intent.putExtra("SOURCE", source);
		getActivity().startActivity(intent);
		
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Sends the listing request for auctionAPIMethod, parsed as WatchingVo, with the load type and
	 * the session token. isSilent only controls the progress dialog: both branches send the same
	 * parameters. The answer arrives in onAPIResponse or onErrorResponse.
	 */
	protected void loadListingData(boolean isSilent, Long timeElapsed, Integer interval) {

		if(!isSilent)
			showProgressDialog(phrases.getPhrase("lblLoading"));


		HashMap<String, String> params = new HashMap<String, String>();
		// "top" asks for the first part of the list; after the show-all button it becomes "all".
		if (!loadTypeAll) {
			params.put("loadtype", "top");
		}
		else
			params.put("loadtype", "all");

		if(!isSilent)
		{
			params.put("authtoken", SessionManager.getSessionToken(getActivity()));
			placeRequest(auctionAPIMethod, WatchingVo.class, params,false);
		}
		else 
		{
			params.put("authtoken", SessionManager.getSessionToken(getActivity()));
			placeRequest(auctionAPIMethod, WatchingVo.class, params,false);
		}
	}

	/**
	 * Scroll callback from the list, debounced: the first event schedules a check 500 ms later and
	 * the events that follow are ignored until that check runs.
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

		if (checkFullMode){
			checkFullMode=false;
			if(handler==null)handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!ActivityLifeCycleHandler.isApplicationInForeground())
					{
						return;
					}
					// Bars are restored only when they are hidden, the list is overscrolled above
					// -50 px and the first row is visible. Example: previous -80, now -75,
					// difference 5 < 10, so the bars return.
					if (!actionBar.isShowing()&&swipeListView.getCurrentScrollY() < VALID_SCROLL_TOP_MARGIN)
					{
						if ((Math.abs(previousScrollY - swipeListView.getCurrentScrollY())< MIN_SCROLL_DIFF_TO_CLOSE_FULL_MODE)&& swipeListView.getFirstVisiblePosition() == 0) 
						{
							closeFullModeView();
						}
					}
					// Re-arms the debounce and stores the current Y as the reference for the next
					// comparison.
					checkFullMode=true;
					previousScrollY = swipeListView.getCurrentScrollY();
				}
			},500);
		}
	}

	/**
	 * Shows the action bar and slides the option bar and, if visible, the top banner back down
	 * over 300 ms. Does nothing while the action bar is already showing; any exception is
	 * swallowed.
	 */
	public void closeFullModeView() {
		try{
			scrollToTopBtn.setVisibility(View.GONE);
			if(!actionBar.isShowing()) {
				actionBar.show();
				ObjectAnimator animation = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", -mQuickReturnHeightTop, 0);
				animation.setDuration(300);
				animation.start();

				if(isTopBannerBarVisible()){
					ObjectAnimator animationTop = ObjectAnimator.ofFloat(topBannerView, "translationY", -(topPadding*3), 0);
					animationTop.setDuration(300);
					animationTop.start();
				}

			}
		}catch(Exception e){}

	}

	/**
	 * True only when a response exists, the banner view exists, prayer time has started by the
	 * response data and the tag is not 3; any exception gives false.
	 */
	public boolean isTopBannerBarVisible()
	{
		boolean isTimerVisible=false;
		try{
			isTimerVisible = (listData!=null && topBannerView!=null && listData.isPrayerTimeStarts(requireActivity()) &&  tag!=3);
		}catch(Exception e){}

		return isTimerVisible;
	}

	/**
	 * End of a drag: an upward drag hides the action bar, option bar and banner and locks
	 * pull-to-refresh; a downward drag restores them. Tablets, and lists with fewer than 7 rows,
	 * skip all of this.
	 */
	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		
		// A null adapter is also let through, so a list without an adapter still reacts to the
		// gestures.
		if(swipeListView.getAdapter()==null||swipeListView.getAdapter().getCount()>=7){
			
			if(Util.isTablet(getActivity())){ return; }
			
			if (scrollState == ScrollState.UP)
			{
				if (actionBar.isShowing())
				{
					actionBar.hide();
					// When at the top, scrolls by the negative top padding so the first row slides
					// up into the space the hidden bars freed.
					if (swipeListView.getFirstVisiblePosition() == 0)
					{
						swipeListView.clearFocus();
						swipeListView.post(new Runnable() {
							@Override
							public void run() {
								swipeListView.smoothScrollToPositionFromTop(0, -swipeListView.getPaddingTop());
							}
						});
					}
					Log.i("SwipeListView", swipeListView.getLastVisiblePosition()+" : "+(swipeListView.getAdapter()!=null?swipeListView.getAdapter().getCount():0));
						ObjectAnimator animation = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", 0,- mQuickReturnHeightTop);
						animation.setDuration(300);
						animation.start();
						
						if(isTopBannerBarVisible()){
							ObjectAnimator animationTop = ObjectAnimator.ofFloat(topBannerView, "translationY", 0, -(topPadding*3));
							animationTop.setDuration(300);
							animationTop.start();
						}
	
						// An open filter panel is closed and the activity buttons reset, so the
						// panel does not float over the list once the bars are gone.
						if (isCategoryFilterFragShown)
							{
							((WatchingListingActivity) getActivity()).resetButtons();
							toggleSearchOptionsVisibility();
							}
					
					// Pull-to-refresh stays off while the bars are hidden and comes back in the
					// DOWN branch.
					swipeLayout.setActivated(false);
					swipeLayout.setEnabled(false);
				}
			}
			else if (scrollState == ScrollState.DOWN)
			{
				// The banner is animated only if it still qualifies as visible, to match what the
				// UP branch hid. Example: topPadding 96 means the banner moves from -288 px to 0.
				if (!actionBar.isShowing())
				{
					actionBar.show();
					ObjectAnimator animation = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", -mQuickReturnHeightTop, 0);
					animation.setDuration(300);
					animation.start();
					
					swipeLayout.setActivated(true);
					swipeLayout.setEnabled(true);
					
					if(isTopBannerBarVisible()){
						ObjectAnimator animationTop = ObjectAnimator.ofFloat(topBannerView, "translationY", -(topPadding*3),0);
						animationTop.setDuration(300);
						animationTop.start();
					}
				}
			}
		}
	}

	/**
	 * Installs the layout listener once and, on phones only, swaps in the scroll listener that
	 * drives the scroll-to-top button and closes the filter panel; setData calls it after each
	 * adapter change.
	 */
	private void setCustomScrollListener() {

		boolean layoutListenerAdded=isScrollListenerSet;
		isScrollListenerSet=true;
		
		// Runs after every layout pass and keeps mQuickReturnHeightTop equal to the option bar's
		// real height, so the animations move it by exactly its size.
		if(!layoutListenerAdded)swipeListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				
				mQuickReturnHeightTop = mQuickReturnViewTop.getHeight();
			}
		});
		// Tablets keep the first listener from onCreateView, so they get no scroll-to-top button
		// and no automatic panel closing.
		if(!Util.isTablet(getActivity())){
			swipeListView.setOnScrollListener(new AbsListView.OnScrollListener()
			{
	
				private int mLastFirstVisibleItem;
	
				int translationYTop = 0;

				@Override
				public void onScrollStateChanged(AbsListView view,int scrollState) {
			    }
			
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					
					swipeListView.closeOpenedItems();
					mfirstVisibleItem = firstVisibleItem;
					
					// With fewer than 10 items the bottom padding is set equal to the top padding,
					// unlike the fixed 10 px of the first listener.
					if (totalItemCount < 10)
					{
						swipeListView.setPadding(0, swipeListView.getPaddingTop(), 0, swipeListView.getPaddingTop());
					}
					
		            // Scrolling down shows the scroll-to-top button and closes an open filter
		            // panel.
		            if (mLastFirstVisibleItem < firstVisibleItem)
		            {
		            	scrollToTopBtn.setVisibility(View.VISIBLE);
	
		            	if (isCategoryFilterFragShown)
						{
							((WatchingListingActivity) getActivity()).resetButtons();
							toggleSearchOptionsVisibility();
						}
		            }
		          
		            mLastFirstVisibleItem = firstVisibleItem;
		            
		            // Back at the first row the button hides and the remaining checks are skipped.
		            if (firstVisibleItem == 0){
		            	scrollToTopBtn.setVisibility(View.GONE);
		            	return;
		            }
		            
		            // The no-internet notice is hidden once the user scrolls past the first row of
		            // a list with more than 10 items.
		            if (firstVisibleItem != 0&&totalItemCount>10&&((LinearLayout)mView.findViewById(R.id.auctionlisting_nointernet_layout)).getVisibility()==View.VISIBLE)
		            {
		            	((LinearLayout)mView.findViewById(R.id.auctionlisting_nointernet_layout)).setVisibility(View.GONE);
		            	return;
		            }
			        
				}
				
			});
		}
	}
	
	/**
	 * Posts the scroll so it runs after the adapter and padding changes of the current pass;
	 * exceptions are only logged.
	 */
	private void movesToFirstItem() {
		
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
	 * Handles a successful listing response. It clears and rebuilds allDataList, updates the
	 * banner, the session counts, the bottom bar and the per-type category counts, schedules the
	 * repeating reload once, picks the selected category and finally fills the adapter through
	 * setData. The object must be a WatchingVo, because the cast is unchecked.
	 */
	@Override
	public void onAPIResponse(Object object, String apiMethod) {

		super.onAPIResponse(object, apiMethod);
		
		((LinearLayout) mView.findViewById(R.id.auctionlisting_nointernet_layout)).setVisibility(View.GONE);
		
		// Cleared before anything else, so items from a previous response never mix with this one.
		allDataList.clear();

		swipeLayout.setRefreshing(false);
		
		this.apiMethod=apiMethod;
		listData = (WatchingVo) object;
		// Called before any count or banner check, which read the data it prepares.
		listData.updateAuctionInfo();
		
		// Banner visibility and top padding are only worked out again when the response holds at
		// least one generic auction.
		if(prayerBannerView!=null&&listData.getGenericAuctionCount()>0){
			if(lastPrayerBannerVisibleStatus!=listData.isPrayerTimeStarts(requireActivity())){
				if(isTopBannerBarVisible()){
					// Converts the banner height from pixels back to dp and adds the 96 dp base.
					// Example: 96 px at density 2 gives 48 + 96 = 144 dp.
					topPadding=(int) ((getResources().getDimension(R.dimen.listing_topbar_prayer_banner_height)/getResources().getDisplayMetrics().density)+96);
					topBannerView.setVisibility(View.VISIBLE);
					prayerBannerView.setVisibility(View.VISIBLE);
				}else{
					topPadding=96;
					prayerBannerView.setVisibility(View.GONE);
					topBannerView.setVisibility(View.GONE);
				}
				
				// The top area changed height, so the list jumps back to the first row to avoid
				// leaving it half covered.
				movesToFirstItem();
				
			}
			// Applies the top padding in pixels on every such response, even when the banner state
			// did not change.
			swipeListView.setPadding(0, Util.dipToPixels(getActivity(), topPadding), 0, 10);
		}
		
		// Stored after the comparison above, so the next response is compared against this one.
		lastPrayerBannerVisibleStatus=listData.isPrayerTimeStarts(requireActivity());

		if(apiMethod.equals("account/watchlist2"))
		{
			SessionManager.setWatchCount(getActivity(), listData.getListCount());
			((WatchingListingActivity) getActivity()).updateBottomBarListCount((listData.getListCount()+" "+phrases.getPhrase("btnItems")));
		}
		else if(apiMethod.equals("account/mybids2"))
		{
			// A non-empty bids list updates the stored count; an empty one sends the user to
			// results unless the tag is 3.
			if(listData.getListCount()>0)
			{
				SessionManager.setBidsCount(getActivity(), listData.getListCount());
				((WatchingListingActivity) getActivity()).updateBottomBarListCount((listData.getListCount()+" "+phrases.getPhrase("btnItems")));
			}
			else if(tag!=3)
			((WatchingListingActivity) getActivity()).forcefullyNavigateToResultsWhenBidsEmpty();

		}
		
		// Periodically reload the listing at the interval given by the server
		if (isFirstCall && listData.getRefreshInterval() != null) {
			// Runs on the activity's executor and moves each reload onto the UI thread. The server
			// interval in seconds is both the first delay and the period: 30 means a silent reload
			// after 30 s and every 30 s after that. The stored handle lets onPause cancel it.
			future = ((BaseSlidingACBActivity)getActivity()).scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
				
				@Override
				public void run() {
					getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (listData.getRefreshInterval() != null) {
								loadListingData(true,0L, listData.getRefreshInterval());
							}
						}
					});
				}
			} ,listData.getRefreshInterval(), listData.getRefreshInterval(), TimeUnit.SECONDS);
			
		
			
			// Cleared so later responses, including the scheduled ones, do not schedule more
			// tasks.
			isFirstCall=false;
		}

		((WatchingListingActivity) getActivity()).updateMyWonCount(listData.getMyWonCount());

		// The typed-list total, without the placeholder, is pushed into the shared user account
		// details.
		int totalWatchCount=getTotalCount();
		UserProfileManager.getInstance().getUserAccountDetails().setWatchingCount(totalWatchCount);
		
		updateType();

		int locationtracker=0;
		
		// The order of these additions sets the default order of the all-types view before any
		// sort runs.
		allDataList.addAll(listData.getPlates());
		allDataList.addAll(listData.getCars());
		allDataList.addAll(listData.getMobiles());
		allDataList.addAll(listData.getProperties());
		allDataList.addAll(listData.getSurplus());

		// The placeholder row for the show-all button is appended only while the short "top" list
		// is shown and the server reports more items.
		if(!loadTypeAll&&listData.isShowMoreItems()){
			allDataList.add(listData.getAuctionPlaceHolderForShowAllButton());
		}

		categoryItemHashMap.clear();

		// Groups allDataList by auction type, creating a CategoryItem titled by its node's phrase
		// the first time a type appears and incrementing it each time. A placeholder row is
		// counted under its own type too.
		for (AuctionBaseVO auctionBaseVO : allDataList) {

			if(categoryItemHashMap.containsKey(auctionBaseVO.getAuctionType())){
				CategoryItem categoryItem = categoryItemHashMap.get(auctionBaseVO.getAuctionType());
				categoryItem.incrementCount();
				categoryItemHashMap.put(auctionBaseVO.getAuctionType(), categoryItem);
			}else{
				AuctionNode auctionNode = new AuctionNode(auctionBaseVO.getAuctionType());
				auctionNode.setAuctionNature(AuctionNode.AuctionNature.ONLINE);
				CategoryItem categoryItem = new CategoryItem(auctionBaseVO.getAuctionType(), auctionNode.getPhraseTitle());
				categoryItem.incrementCount();
				categoryItemHashMap.put(auctionBaseVO.getAuctionType(), categoryItem);
			}

		}

		categoryItems.clear();
		for (CategoryItem value : categoryItemHashMap.values()) {
			categoryItems.add(value);
		}
		// Sorting by ascending count and then reversing gives the most populated type first.
		// Example: cars 5, plates 3 become [cars, plates].
		Collections.sort(categoryItems, new Comparator<CategoryItem>() {
			@Override
			public int compare(CategoryItem o1, CategoryItem o2) {
				return o1.getCount()-o2.getCount();
			}

		});

		Collections.reverse(categoryItems);

		// The synthetic "All" entry, type 10, always sits at index 0, with a count that includes
		// any placeholder.
		CategoryItem categoryItemAll = new CategoryItem(10, "btnAll");
		categoryItemAll.setCount(allDataList.size());

		categoryItems.add(0, categoryItemAll);

		// When the requested type has no items, the view falls back to all types, and the category
		// list is published to AuctionsManager.
		if(getCount(auctionType) == 0 ) {
			auctionType = 10;
			defaultAuctionType = 10;

			AuctionsManager.getInstance().setWatchList(categoryItems);
		}

		// selectedPosition keeps its previous value if no entry matches auctionType.
		for (CategoryItem temp : categoryItems) 
		{
			if (temp.getAuctionType() == auctionType) 
			{
				selectedPosition = locationtracker;
				break;
			}
			locationtracker++;
		}

		// On phones the filter fragment gets the new list, and onCategoryChanged runs setData
		// once; setData below then runs a second time.
		if (!Util.isTablet(getActivity())) {
			categoryFilterFrag.setList(categoryItems);
			categoryFilterFrag.setPosition(selectedPosition);
			onCategoryChanged(selectedPosition);
		}
		
		setData();
		
		dismissProgressDialog();
	}
	
	/**
	 * Sorts allDataList in place by selectedSortPosition, then fills the all-types adapter (type
	 * 10) or the adapter for the kind of the selected type. The scroll position is kept, and the
	 * column count and empty-state text are set. Nothing is shown while categoryItems is empty,
	 * apart from the empty-state check.
	 */
	private void setData() {
		
		if(categoryItems.size() > 0) {
			int smoothPagePosition = swipeListView.getFirstVisiblePosition();
			// dataList is the same list object as allDataList, so the sort reorders the field
			// itself; the typed lists from getList come from listData and are not sorted here.
			ArrayList<AuctionBaseVO> dataList = allDataList;
			
			switch(selectedSortPosition)
			{
			case 0:
				Collections.sort(dataList, new AuctionBaseVO.EndingSoon());
				break;
			case 1:
				Collections.sort(dataList, new AuctionBaseVO.EndingLate());
				break;
			case 2:
				Collections.sort(dataList, new AuctionBaseVO.HighBids());
				break;
			case 3:
				Collections.sort(dataList, new AuctionBaseVO.LowBids());
				break;
			case 4:
				Collections.sort(dataList, new AuctionBaseVO.LowPrice());
				break;
			case 5:
				Collections.sort(dataList, new AuctionBaseVO.HighPrice());
				break;
			default:
				break;
			}
			
			// Type 10 is the synthetic "All" category that onAPIResponse inserts at index 0.
			if(auctionType == 10) {
				
				// A new adapter is built only on first use or after a category switch; otherwise
				// the data is swapped in and the view redrawn as a full update rather than a
				// seconds tick.
				if(allCategoryAdapter == null || isCategoryChanged) {
					allCategoryAdapter = new AllAuctionListingAdapter(mView.getContext(), allDataList, true,tag==3);
					allCategoryAdapter.setOnAuctionPlaceHolderListener(this);
					swipeListView.setAdapter(allCategoryAdapter);
				}else {
					allCategoryAdapter.updateData(allDataList);
					allCategoryAdapter.setSecondsUpdateTime(false);	
					allCategoryAdapter.notifyDataSetChanged();
				}

				allCategoryAdapter.setMyWonList(tag==3);
				if(allCategoryAdapter!=null)allCategoryAdapter.setEditMode(isEditMode);
				swipeListView.setSelection(smoothPagePosition);
				setCustomScrollListener();
			}
			else {
				
				// The node is rebuilt from the first item when there is one, so the adapter gets
				// that item's exact details; an empty list keeps a node built from the type alone.
				ArrayList list = getList(auctionType);
				AuctionNode auctionNode = new AuctionNode(auctionType);
				if (list.size() > 0) {
					auctionNode = new AuctionNode(((AuctionBaseVO) list.get(0)));
				}
				auctionNode.setAuctionNature(AuctionNode.AuctionNature.ONLINE);
				if(auctionNode.isPlate()) {
					if (platesAdapter == null || isCategoryChanged)
					{
						platesAdapter = new ADPlatesAuctionAdapter(mView.getContext(),auctionNode, list, 1);
						swipeListView.setAdapter(platesAdapter);
					} else {
						platesAdapter.updateData(list);
						platesAdapter.setSecondsUpdateTime(false);
						platesAdapter.notifyDataSetChanged();
					}
					platesAdapter.setWatchWonList(true);
					platesAdapter.setResults(tag==3);
					platesAdapter.setEditMode(isEditMode);
					platesAdapter.setSwipeEnabled(false);
					platesAdapter.setProgressDialog(getProgressDialog());
					swipeListView.setSelection(smoothPagePosition);
					setCustomScrollListener();
					// Plates on a tablet use 5 columns, or 6 from 2500 px of width; the common
					// step after this chain then applies the same values through
					// defaultGridColoumns.
					if(Util.isTablet(getActivity())){
						Display display = getActivity().getWindowManager().getDefaultDisplay();
						Point size = new Point();
						display.getSize(size);
						int width = size.x;
						int numOfColumns=5;
						if(width>=2500){
							numOfColumns=6;
						}
						swipeListView.setNumColumns(numOfColumns);
					}else{
						swipeListView.setNumColumns(defaultColoumns);
					}

					checkNoDataFound();

				} else if(auctionNode.isMobile()){

					if (mobileAdapter == null || isCategoryChanged)
					{
						mobileAdapter = new MobileNumberAuctionAdapter(mView.getContext(),auctionNode, list, 1, null);
						swipeListView.setAdapter(mobileAdapter);
					} else {
						mobileAdapter.updateData(list);
						mobileAdapter.setSecondsUpdateTime(false);
						mobileAdapter.notifyDataSetChanged();
					}
					mobileAdapter.setWatchWonList(true);
					mobileAdapter.setResults(tag==3);
					mobileAdapter.setEditMode(isEditMode);
					mobileAdapter.setSwipeEnabled(false);
					mobileAdapter.setProgressDialog(getProgressDialog());
					swipeListView.setSelection(smoothPagePosition);
					setCustomScrollListener();

					if(Util.isTablet(getActivity())){

						swipeListView.setNumColumns(5);
					}else{
						swipeListView.setNumColumns(defaultColoumns);
					}

					checkNoDataFound();

				} else if(auctionNode.isCars())
				{
					// Cars on a tablet use the small grid adapter and return early, skipping the
					// final column step and the empty-state check.
					if(Util.isTablet(getActivity())){

						if(carSmallGridAdapter==null||isCategoryChanged)
						{
							carSmallGridAdapter = new TabletCarSmallGridAdapter(mView.getContext(),auctionNode, list, false);
							swipeListView.setAdapter(carSmallGridAdapter);
						} else {
							carSmallGridAdapter.updateData(list);
							carSmallGridAdapter.setSecondsUpdateTime(false);
							carSmallGridAdapter.notifyDataSetChanged();
						}
						carSmallGridAdapter.setEditMode(isEditMode);
						carSmallGridAdapter.setWatchWonList(true);
						carSmallGridAdapter.setResults(tag==3);
						swipeListView.setSelection(smoothPagePosition);
						setCustomScrollListener();
						swipeListView.setNumColumns(defaultGridColoumns);
						// Returning here means the tablet car grid never runs checkNoDataFound in
						// this call.
						return;
					}

					if (adapter == null || isCategoryChanged)
					{
						adapter = new AuctionListingAdapter(mView.getContext(),auctionNode, list, 1, this);
						adapter.setOnAuctionPlaceHolderListener(this);
						swipeListView.setAdapter(adapter);
					} else {
						adapter.updateData(list);
						adapter.setSecondsUpdateTime(false);
						adapter.notifyDataSetChanged();
					}
					adapter.setWatchWonList(true);
					adapter.setResults(tag==3);
					adapter.setEditMode(isEditMode);
					adapter.setSwipeEnabled(false);
					adapter.setProgressDialog(getProgressDialog());
					swipeListView.setSelection(smoothPagePosition);
					setCustomScrollListener();
					checkNoDataFound();
				} else if(auctionNode.isProperty() || auctionNode.isSurplus())
				{
					if (adapter == null || isCategoryChanged)
					{
						adapter = new AuctionListingAdapter(mView.getContext(),auctionNode, list, 1, this);
						adapter.setOnAuctionPlaceHolderListener(this);
						swipeListView.setAdapter(adapter);
					} else {
						adapter.updateData(list);
						adapter.setSecondsUpdateTime(false);
						adapter.notifyDataSetChanged();
					}
					adapter.setWatchWonList(true);
					adapter.setResults(tag==3);
					adapter.setEditMode(isEditMode);
					adapter.setSwipeEnabled(false);
					adapter.setProgressDialog(getProgressDialog());
					swipeListView.setSelection(smoothPagePosition);
					setCustomScrollListener();
				}
			}
			
			// Shared column step for every path that reaches it: the grid count on tablets, the
			// list count on phones.
			if(Util.isTablet(getActivity())){
				swipeListView.setNumColumns(defaultGridColoumns);
			}else{
				swipeListView.setNumColumns(defaultColoumns);
			}
		}
		
		checkNoDataFound();
	}
	
	/**
	 * Clears the progress dialog and the refresh spinner on any failure; only a missing connection
	 * also shows the no-internet notice, brought in front of the list.
	 */
	@Override
	public void onErrorResponse(VolleyError volleyError, String apiMethod) {

		super.onErrorResponse(volleyError, apiMethod);
		dismissProgressDialog();
		swipeLayout.setRefreshing(false);

		if(volleyError instanceof NoConnectionError) {
			((LinearLayout) mView.findViewById(R.id.auctionlisting_nointernet_layout)).setVisibility(View.VISIBLE);
			((LinearLayout) mView.findViewById(R.id.auctionlisting_nointernet_layout)).bringToFront();
			((TextView) mView.findViewById(R.id.auctionlisting_nonet_txt)).setText(phrases.getPhrase("msgNoInternetConnection"));
		}
		
	}

	/**
	 * Pull-to-refresh and the show-all button both come here: the list scrolls to the top when it
	 * is already near it, then reloads with a progress dialog.
	 */
	@Override
	public void onRefresh() {
		
		if(swipeListView.getFirstVisiblePosition() == 0) {
			swipeListView.clearFocus();
			swipeListView.post(new Runnable() {
		        @Override
		        public void run() {
		        	swipeListView.smoothScrollToPositionFromTop(0, 0);
		        }
		    });
		}
		
		isRefresh = true;
		loadListingData(false, 0L, 0);
	}

	/**
	 * Shows or hides the filter fragment in category mode, keeping isCategoryFilterFragShown, the
	 * container visibility and the fragment transaction in step; it does nothing on tablets, where
	 * the fragment is never created.
	 */
	public void toggleSearchOptionsVisibility() {

		if (categoryFilterFrag != null) {
			categoryFilterFrag.setSort(false);
			if (isCategoryFilterFragShown) {
	
				isCategoryFilterFragShown = false;
	
				mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(
						View.GONE);
	
				getFragmentManager().beginTransaction().hide(categoryFilterFrag)
						.commit();
	
			} else {
	
				isCategoryFilterFragShown = true;
	
				mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(
						View.VISIBLE);
	
				mView.findViewById(R.id.auctionlisting_searchbar_fragment).bringToFront();
	
				getFragmentManager().beginTransaction().show(categoryFilterFrag)
						.commit();
			}
		}
	}

	/**
	 * Same toggle in sort mode; calling either toggle while the panel is open closes it, whichever
	 * mode opened it.
	 */
	public void toggleSortOptionsVisibility() {

		if (categoryFilterFrag != null) {
			categoryFilterFrag.setSort(true);
			if (isCategoryFilterFragShown) {

				isCategoryFilterFragShown = false;

				mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(
						View.GONE);

				getFragmentManager().beginTransaction().hide(categoryFilterFrag)
						.commit();

			} else {

				isCategoryFilterFragShown = true;

				mView.findViewById(R.id.auctionlisting_searchbar_fragment).setVisibility(
						View.VISIBLE);

				mView.findViewById(R.id.auctionlisting_searchbar_fragment).bringToFront();

				getFragmentManager().beginTransaction().show(categoryFilterFrag)
						.commit();
			}
		}
	}

	/**
	 * Works out the item count of the current view: all of allDataList for type 10, otherwise the
	 * stored per-type count. A type with no entry throws, which is caught and leaves 0. If the
	 * count is still 0 it falls back to the shared adapter's row count, and only a final 0 shows
	 * the empty message and hides the filter options.
	 */
	public void checkNoDataFound()
	{
		int itemCount = 0;
		try{
			if(auctionType == 10) {
				itemCount = allDataList.size();
			} else {
				// categoryItemHashMap.get returns null for a type absent from the last response,
				// so getCount throws and itemCount stays 0.
				itemCount = categoryItemHashMap.get(auctionType).getCount();
			}
		}catch(Exception e){
			try{
				e.printStackTrace();
				e.printStackTrace();
			}catch(Exception ex){}
		}
		
		try
		{
			// The fallback reads only the shared adapter, not the plates, mobile, grid or
			// all-types ones.
			if(itemCount == 0 )
			{
				if(adapter!=null)
				{
					try{
						itemCount = adapter.getCount();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			// updateType runs first so the empty message text matches the current tag.
			if(itemCount == 0)
			{
				updateType();
				noDataTxt.setVisibility(View.VISIBLE);
				((WatchingListingActivity) getActivity()).hideFilterOptions();
			}else
			{
				noDataTxt.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			try{
				e.printStackTrace();
				e.printStackTrace();
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Called by the filter UI and onAPIResponse with an index into categoryItems. It switches
	 * auctionType, updates the titles and bottom bar count, restarts the ticker and redraws
	 * through setData. Any failure, such as an index past the list, is logged and leaves the view
	 * as it was.
	 */
	public void onCategoryChanged(int position) 
	{
		try{
			// Marks a real switch so setData builds a new adapter for the new type; the flag is
			// cleared after setData.
			if (selectedPosition != position) 
			{
				isCategoryChanged = true;
			}
			selectedPosition = position;
			auctionType = categoryItems.get(position).getAuctionType();

			String countTitle;

			String title = updateType();

			AuctionNode node = new AuctionNode(auctionType);
			node.setAuctionNature(AuctionNode.AuctionNature.ONLINE);
			int count = getCount(auctionType);
			// A type with no items shows the overall total instead. Example: watchlist of 6 with 0
			// mobiles shows 6.
			if(count == 0)
				count = getTotalCount();

			// A specific type titles the bar with its own phrase, e.g. "<type phrase>(3)", and
			// drops the list title; "All" shows "<list title> (6)".
			if(node.getAuctionType() !=10){
				countTitle = phrases.getPhrase(node.getPhraseTitle())+"("+count+")";
				title="";
			}
			else
				countTitle = " ("+count+")";

			((WatchingListingActivity) getActivity()).updateBottomBarListCount(count+" "+phrases.getPhrase("btnItems"));
			((WatchingListingActivity) getActivity()).setActionBarTitle(title+countTitle);

			// Restarts the one-second ticker so the new adapter begins its countdown updates
			// within a second.
			timerHandler.removeCallbacks(timerRunnable);
			timerHandler.postDelayed(timerRunnable, 1000);

			setData();
			// Cleared only after setData, so setData still sees the switch; an exception before
			// this line leaves it set for the next call.
			isCategoryChanged = false;
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Stores the sort index (0..5, same order as sortList) and refills; a new adapter is built
	 * only if isCategoryChanged is still set.
	 */
	public void onSortChanged(int position) {
		
		selectedSortPosition = position;

		setData(); 
	}

	/**
	 * Edit mode applies only to the watchlist endpoint. It routes by auctionType to the adapter
	 * that setData would use for that type: the listed type values go to plates, mobile, cars
	 * (grid on tablets), the shared adapter or the all-types adapter. Types not listed only store
	 * the flag.
	 */
	public void onEditMode(boolean isEditMode) {

		// apiMethod is set from the arguments in onCreateView and from each response in
		// onAPIResponse.
		if(apiMethod!=null&&apiMethod.equals("account/watchlist2")){

			this.isEditMode=isEditMode;

			// Each case uses its adapter without a null check, so that adapter must already exist
			// for the current type.
			switch (auctionType) {
				case 1:
				case 7:
				case 12:
				case 15:
				case 21:
				case 25:
					platesAdapter.setEditMode(isEditMode);
					platesAdapter.notifyDataSetChanged();
					break;

				case 11:
					mobileAdapter.setEditMode(isEditMode);
					mobileAdapter.notifyDataSetChanged();
					break;

				case 4:
					if(Util.isTablet(getActivity())){
						carSmallGridAdapter.setEditMode(isEditMode);
						carSmallGridAdapter.notifyDataSetChanged();
					}else{
						adapter.setEditMode(isEditMode);
						adapter.notifyDataSetChanged();
					}


					break;

				case 5:
				case 6:
				case 9:
					adapter.setEditMode(isEditMode);
					adapter.notifyDataSetChanged();
					break;
				case 10:
					allCategoryAdapter.setEditMode(isEditMode);
					allCategoryAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	/**
	 * Tablets refresh the title and the list at once. With a filter fragment the reset is handed
	 * to it; otherwise the activity resets sort, removes its filter fragment and selects category
	 * 0, and the shared watchlist selections go back to 0.
	 */
	public void onReset() {

		if(Util.isTablet(getActivity())) {
			updateType();
			setData();
		}
		
		// Only phones create categoryFilterFrag, so the else branch is the tablet path.
		if (categoryFilterFrag != null)
		{
			categoryFilterFrag.onReset();
		}
		else
		{
			((WatchingListingActivity)getActivity()).onSortChanged(0);
			((WatchingListingActivity)getActivity()).removeSortFilterFragment();
			((WatchingListingActivity) getActivity()).onCategoryChanged(0,false,false);
			AuctionsManager.getInstance().setSelectedWatchlistobj(0);
			AuctionsManager.getInstance().setSelectedWatchlistSortobj(0);
		}
	}

	/**
	 * Sets the sort selection of the current type to 0 in AuctionsManager and copies the auction
	 * data's sort direction into its selected direction.
	 */
	private void resetSort(){
		AuctionsManager.getInstance().setSortSelection(auctionType, 0);
		ListingDataVO auctionData = AuctionsManager.getInstance().getAuctionData(auctionType);
		auctionData.setSelectedSortDirection(auctionData.getSortDirection());
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.scroll_to_top)
		{
			
			// Far down (first visible row above 15) the list jumps straight to row 0; closer, it
			// scrolls smoothly. Example: row 40 jumps, row 8 scrolls.
			if(swipeListView.getFirstVisiblePosition() >15)
				swipeListView.setSelection(0);
			else
				swipeListView.smoothScrollToPosition(0);
			
			scrollToTopBtn.setVisibility(View.GONE);
			
			actionBar.show();

			ObjectAnimator animation = ObjectAnimator.ofFloat(mQuickReturnViewTop, "translationY", -mQuickReturnHeightTop,0);
			animation.setDuration(300);
			animation.start();

			if(isTopBannerBarVisible()){
				ObjectAnimator animationTop = ObjectAnimator.ofFloat(topBannerView, "translationY", -(topPadding*3), 0);
				animationTop.setDuration(300);
				animationTop.start();
			}

		}
	}
	/**
	 * Clears the shared watchlist selections, stops the countdown ticker and cancels the repeating
	 * reload, so no timer runs while the screen is away.
	 */
	@Override
	public void onPause() {

		super.onPause();
		AuctionsManager.getInstance().setSelectedWatchlistobj(0);
		AuctionsManager.getInstance().setSelectedWatchlistSortobj(0);
		timerHandler.removeCallbacks(timerRunnable);
		// cancel(true) also interrupts a run in progress; onResume sees the cancelled handle and
		// allows a new schedule.
		if(future!=null) {future.cancel(true);}
	}

	@Override
	public void onClickShowAllButton() {
		// Switches every later request to loadtype "all", so the placeholder row is no longer
		// appended.
		loadTypeAll = true;
		showProgressDialog(phrases.getPhrase("lblLoading"));
		onRefresh();
	}

	@Override
	public boolean isAllButtonVisible() {
		// Reads listData directly, so this must only be called after a response has arrived.
		return !loadTypeAll&&listData.isShowMoreItems();
	}

	/**
	 * Always true, so adapters may redraw whenever they choose.
	 */
	@Override
	public boolean isReadyToNotifyDataSetChanged() {
		return true;
	}

	@Override
	public void onDownMotionEvent() {
	}

}
