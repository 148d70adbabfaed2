/*
 * Runs the app's navigation drawer: an expandable menu of groups (home, account, auctions, info
 * pages, chat, share, logout) under a header that shows login tabs, a deposit prompt or remaining
 * deposit limits. A tapped item does not navigate right away. It stores a Runnable in
 * mPendingRunnable and closes the drawer, and onDrawerClosed posts that Runnable, so the next
 * screen opens only after the drawer has shut. Which item is current is kept in static flags and
 * in Consts.CURRENT_SELECTED_AUCTION and Consts.CURRENT_SELECTED_MYACCOUNT_ITEM. setUpMenu reads
 * them on every drawer slide to re-highlight the matching row and refresh counts and limits.
 * Logout and account deletion go out through placeRequest and come back through onAPIResponse
 * under their endpoint tags.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.FaqHelpActivity;
import com.ea.emiratesauction.activity.FindUsActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MessageListingActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.PreviousAuctionActivity;
import com.ea.emiratesauction.activity.RefundActivity;
import com.ea.emiratesauction.activity.TermsAndConditionsActivity;
import com.ea.emiratesauction.activity.WishListActivity;
import com.ea.emiratesauction.adapter.CustomExpandableListAdapter;
import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.document.mydocuments.MyMissingDocumentsActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AccountDeletion;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MenuChildItem;
import com.ea.emiratesauction.modal.MenuGroupItem;
import com.ea.emiratesauction.payment_history.PaymentHistoryActivity;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.SemiCircleDrawable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Registers itself as the DrawerLayout listener in onCreateView, so drawer slide, open and close
 * events drive menu refresh and deferred navigation. Header views and info rows pass this fragment
 * as their click listener, so those clicks arrive in onClick.
 */
public class SideMenuFragment extends BaseFragment implements DrawerLayout.DrawerListener {

	/**
	 * Account ids serve as child ids in the account group and as values stored in
	 * Consts.CURRENT_SELECTED_MYACCOUNT_ITEM; setUpMenu compares child ids against that field to
	 * restore the highlight.
	 */
	public static final int ACCOUNT_DASHBOARD = 100;
	public static final int ACCOUNT_MYBIDS = 101;
	public static final int ACCOUNT_WATCHLIST = 102;
	public static final int ACCOUNT_PURCHASES = 103;
	public static final int ACCOUNT_BIDDINGLIMIT_MYDEPOSIT = 105;
	public static final int ACCOUNT_WISHLIST = 107;
	public static final int ACCOUNT_COMMUNICATIONS = 108;
	public static final int ACCOUNT_MESSAGES = 109;
	public static final int ACCOUNT_LOGOUT = 110;
	public static final int ACCOUNT_MY_CART = 111;
	public static final int ACCOUNT_MY_DOCUMENTS = 112;
	public static final int ACCOUNT_PAYMENT_HISTORY = 113;
	public static final int ACCOUNT_DELETE_ACCOUNT = 114;
	/**
	 * auctionType and accountType are copies of the Consts selection, taken 500 ms after the view
	 * is created and updated by some header clicks. setUpMenu writes them back into Consts, but
	 * writes accountType only when it is not -1.
	 */
	public int auctionType;
	public int accountType;

	public static final int ACCOUNT_RESULTS = 104;
	public static final int ACCOUNT_REFUND = 106;

	/**
	 * These static flags record which information screen was opened last, so tapping the same
	 * entry again skips starting its activity. Because they are static, they outlive this fragment
	 * instance. Each handler that sets one of them clears the others.
	 */
	public static boolean isContactUsSelected, isAboutUsSelected;
	public static boolean isHelpFaqSelected;
	public static boolean isTermsConditionSelected;
	public static boolean isShareSelected;
	public static boolean isShowRoomsType;
	public static boolean isSurplusSpecialAuction;
	/**
	 * Instance-level flag for Home. Unlike the static flags, it resets to false whenever a new
	 * fragment instance is created.
	 */
	private boolean isHomeSelected;
	public static boolean isRTASpecialAuction;
	public static boolean isBranchesSelected;
	public static boolean isSocialSelected;
	private TextView titleTextView, descriptionTextView;
	private ImageView fbTxt, twitterTxt,instaGramTxt,youtubeTxt;
	private RelativeLayout checkoutLLyt;
	private ImageView redCircleOthersImageView;
	private ImageView redCirclePropertyImageView;
	private TextView otherPercentageTextView;
	private TextView propertyPercentageTextView;
	private TextView otherDepositeLimitTextView;
	private TextView propertyDepositeLimitTextView;
	private android.view.View accItemView;
	private android.view.View myAccItemView;
	private TextView helpFaqTxt;
	private TextView aboutUsTxt;
	private TextView homeTxt, auctionsTxt, othersTxt, socialTxt,
			myAccTxt;

	private LinearLayout homeLayout, auctionsListLayout, myAccListLayout;
	private TextView contactUsTxt;
	private TextView branchesTxt;
	private LinearLayout loginLLyt,  depositLLyt ;
	private RelativeLayout depositNowLLyt;

	private TextView loginTime;
	private TextView userName;

	/**
	 * Phrase keys for the flat account list built in onCreateView. The index of each key is also
	 * the tag of its row view, so findViewWithTag(i) finds the row for accountItems.get(i).
	 */
	private ArrayList<String> accountItems = new ArrayList<>();
	/**
	 * Display titles of the current auctions, rebuilt by setChildData each time it runs.
	 */
	private ArrayList<String> auctionItems = new ArrayList<>();
	private PhrasesManager phrases;
	/**
	 * Handler created in onCreateView on the main thread. onDrawerClosed posts the pending
	 * navigation through it.
	 */
	private Handler mHandler;
	/**
	 * Holds at most one deferred navigation. A second tap before the drawer closes replaces the
	 * first, and onDrawerClosed clears the field after posting it.
	 */
	private Runnable mPendingRunnable;

	private TextView propertyDepositeTextView;
	private TextView otherDepositeTextView;
	/**
	 * Ring drawables for the two deposit limits. setUpMenu changes their color and sweep angle in
	 * place, and the image views pick up the change because the drawables are set as their
	 * backgrounds.
	 */
	private SemiCircleDrawable semiCircleDrawableOthers;
	private SemiCircleDrawable semiCircleDrawableProperty;
	public View profileRLyt;

	private TextView userNameTv;

	/**
	 * Backing data for the expandable menu. expandableListTitle gives the order of the groups.
	 * expandableListDetail maps each group to its children, and groups are looked up by the same
	 * instances that appear in the title list.
	 */
	ExpandableListView expandableListView;
	CustomExpandableListAdapter expandableListAdapter;
	List<MenuGroupItem> expandableListTitle;
	HashMap<MenuGroupItem, List<MenuChildItem>> expandableListDetail;
	MenuGroupItem accountGroupItem;
	MenuGroupItem logoutGroupItem;
	MenuGroupItem auctionGroupItem;
	/**
	 * Child items that carry badge counts are kept as fields so that updateItemsCount can change
	 * their counts without rebuilding the account group.
	 */
	MenuChildItem bidsMenuChildItem;
	MenuChildItem watchListMenuChildItem;
	MenuChildItem purchasesMenuChildItem;
	MenuChildItem myCartMenuChildItem;
	MenuChildItem resultsMenuChildItem;
	MenuChildItem messagesMenuChildItem;

	private MenuChildItem menuChildItemForCurrentView;
	private MenuGroupItem menuGroupItemForCurrentView;
	/**
	 * Set just before setUpMenu expands a group in code. It tells onGroupExpand that the expansion
	 * is not a user tap, so no navigation runs. The expand listener resets it after every
	 * expansion.
	 */
	boolean manuallyExpand;
	private static int lastChildExpandedPosition = -1;
	private static int lastGroupExpandedPosition = 0;

	/**
	 * Group ids for the expandable menu. Their range, 1010 to 1021, does not overlap the account
	 * ids from 100 to 114. That lets TAG_HOME, TAG_CHAT and the info tags be stored in
	 * Consts.CURRENT_SELECTED_MYACCOUNT_ITEM beside account ids without clashing.
	 */
	private static final int TAG_HOME = 1010;
	private static final int TAG_MY_ACCOUNT = 1011;
	private static final int TAG_AUCTION = 1012;
	private static final int TAG_ABOUT_US = 1013;
	private static final int TAG_CONTACT_US = 1014;
	private static final int TAG_HELP = 1015;
	private static final int TAG_LOGOUT = 1016;
	private static final int TAG_SHARE = 1017;
	private static final int TAG_TERMS_CONDITION = 1018;
	private static final int TAG_SOCIAL = 1019;
	private static final int TAG_BRANCHES = 1021;
	private static final int TAG_CHAT = 1020;

	/**
	 * Inflates the drawer, wires header views and builds the flat account and auction rows, then
	 * builds the expandable menu. setAccountItems must run before the row loop, and doLocalization
	 * must run after it, because doLocalization finds rows by tag and throws if a row is missing.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mHandler = new Handler();
		mView = inflater.inflate(R.layout.new_sidemenu_layout, null);
		if (mView.findViewById(R.id.layout_bg) != null) {
			mView.findViewById(R.id.layout_bg).setOnClickListener(this);
		}

		phrases = PhrasesManager.getInstance();
		loginLLyt = (LinearLayout) mView.findViewById(R.id.loginLLyt);
		depositLLyt = (LinearLayout) mView.findViewById(R.id.depositLLyt);
		depositNowLLyt = (RelativeLayout) mView.findViewById(R.id.depositNowLLyt);
		checkoutLLyt = (RelativeLayout) mView.findViewById(R.id.checkoutLLyt);
		checkoutLLyt.setOnClickListener(this);
		profileRLyt = mView.findViewById(R.id.profileRLyt);
		profileRLyt.setOnClickListener(this);

		redCircleOthersImageView = (ImageView) mView.findViewById(R.id.redCircleOthersImageView);
		redCirclePropertyImageView = (ImageView) mView.findViewById(R.id.redCirclePropertyImageView);

		otherPercentageTextView = (TextView) mView.findViewById(R.id.otherPercentageTextView);
		otherDepositeTextView = (TextView) mView.findViewById(R.id.otherDepositeTextView);
		propertyPercentageTextView = (TextView) mView.findViewById(R.id.propertyPercentageTextView);
		propertyDepositeTextView = (TextView) mView.findViewById(R.id.propertyDepositeTextView);
		otherDepositeLimitTextView = (TextView) mView.findViewById(R.id.otherDepositeLimitTextView);
		propertyDepositeLimitTextView = (TextView) mView.findViewById(R.id.propertyDepositeLimitTextView);

		// Both rings start with a sweep angle of 0. setUpMenu later sets their real color and
		// angle from the session's limits.
		semiCircleDrawableOthers = new SemiCircleDrawable(getResources().getColor(R.color.ea_red), SemiCircleDrawable.Direction.LEFT, 0, Util.isTablet(getActivity()));
		semiCircleDrawableProperty = new SemiCircleDrawable(getResources().getColor(R.color.ea_red), SemiCircleDrawable.Direction.LEFT, 0, Util.isTablet(getActivity()));

		redCircleOthersImageView.setBackground(semiCircleDrawableOthers);
		redCirclePropertyImageView.setBackground(semiCircleDrawableProperty);

		mView.findViewById(R.id.redCircleOthersImageView).setOnClickListener(this);
		mView.findViewById(R.id.redCirclePropertyImageView).setOnClickListener(this);
		mView.findViewById(R.id.loginTabLLyt).setOnClickListener(this);
		mView.findViewById(R.id.signupTabLLyt).setOnClickListener(this);
		mView.findViewById(R.id.depositNowImageView).setOnClickListener(this);
		titleTextView = (TextView) mView.findViewById(R.id.titleTextView);
		descriptionTextView = (TextView) mView.findViewById(R.id.descriptionTextView);

		auctionsListLayout = (LinearLayout) mView.findViewById(R.id.menu_auctions_listlayout);
		loginTime = (TextView) mView.findViewById(R.id.menu_lastloggedin_time);
		mView.findViewById(R.id.menu_userinfo_layout).setOnClickListener(this);

		homeLayout = (LinearLayout) mView.findViewById(R.id.sidemenu_home_layout);
		homeTxt = (TextView) mView.findViewById(R.id.sidemenu_home_txt);
		auctionsTxt = (TextView) mView.findViewById(R.id.sidemenu_auctions_txt);
		othersTxt = (TextView) mView.findViewById(R.id.sidemenu_others_txt);
		aboutUsTxt = (TextView) mView.findViewById(R.id.sidemenu_aboutus_txt);
		aboutUsTxt.setOnClickListener(this);

		contactUsTxt = (TextView) mView.findViewById(R.id.sidemenu_contactus_txt);
		contactUsTxt.setOnClickListener(this);

		branchesTxt = (TextView) mView.findViewById(R.id.sidemenu_branches);
		branchesTxt.setOnClickListener(this);

		helpFaqTxt = (TextView) mView.findViewById(R.id.sidemenu_helpfaq_txt);
		helpFaqTxt.setOnClickListener(this);

		socialTxt = (TextView) mView.findViewById(R.id.sidemenu_social_txt);
		fbTxt = (ImageView) mView.findViewById(R.id.fbImageView);
		fbTxt.setOnClickListener(this);
		twitterTxt = (ImageView) mView.findViewById(R.id.twitterImageView);
		twitterTxt.setOnClickListener(this);

		instaGramTxt = (ImageView) mView.findViewById(R.id.instagramImageView);
		instaGramTxt.setOnClickListener(this);

		youtubeTxt = (ImageView) mView.findViewById(R.id.youtubeImageView);
		youtubeTxt.setOnClickListener(this);

		myAccTxt = (TextView) mView.findViewById(R.id.sidemenu_myacc_txt);
		myAccListLayout = (LinearLayout) mView.findViewById(R.id.menu_myacc_listview);
		// Fills accountItems, which the row loop below depends on. setChildData then refreshes the
		// auction title list.
		setAccountItems();
		setChildData();
		homeLayout = (LinearLayout) mView.findViewById(R.id.sidemenu_home_layout);
		homeLayout.setOnClickListener(this);

		userNameTv = (TextView) mView.findViewById(R.id.menu_username);

		addAuctionItems();

		// Inflates one row for each account key. Watchlist, bids and won get special labels, and
		// every other key is shown as its looked-up phrase.
		for (int i = 0; i < accountItems.size(); i++) {
			accItemView = inflater.inflate(R.layout.sidemenu_list_item, null);

			if (accountItems.get(i).equals("lblWatchlist"))
				((TextView) accItemView.findViewById(R.id.sidemenu_listitem_txt)) .setText(phrases .getPhrase("lblWatchlist"));
			else if (accountItems.get(i).equals("btnMyBids")) {
				String label = phrases.getPhrase("btnMyBids");
				((TextView) accItemView.findViewById(R.id.sidemenu_listitem_txt)) .setText(label);
			} else if (accountItems.get(i).equals("lblWon")) {
				// The won row shows its count in brackets even when the count is 0, for example
				// the lblWon phrase followed by " (0)". doLocalization later relabels the row and
				// adds the count only when it is positive.
				int wonItemCount = SessionManager
						.getWonCount(getActivity());

				String label = phrases.getPhrase("lblWon") + " ("
						+ wonItemCount + ")";
				((TextView) accItemView.findViewById(R.id.sidemenu_listitem_txt)) .setText(label);
			} else
				((TextView) accItemView.findViewById(R.id.sidemenu_listitem_txt)) .setText(phrases .getPhrase(accountItems.get(i)));

			// The row's tag is its index in accountItems. The click handler and several
			// selection-reset loops use it to map a view back to its key.
			accItemView.setTag(i);
			accItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int position = (Integer) v.getTag();
					// Turns the phrase key into an account id with getAccountItemId.
					// onMyAccountItemClick then queues the navigation and closes the drawer.
					onMyAccountItemClick(getAccountItemId(accountItems.get(position)));
					v.setSelected(true);
					v.findViewById(R.id.sidemenu_listitem_txt)
							.setSelected(true);
					// An account item is now current, so any auction selection is cleared by
					// setting it to -1.
					Consts.CURRENT_SELECTED_AUCTION = -1;
					isHomeSelected = false;
				}
			});
			myAccListLayout.addView(accItemView);
		}

		// The flat account list is shown only to logged-in users. The next statement makes this
		// fragment the drawer's listener, which requires the host to be a BaseSlidingACBActivity
		// with a drawer_layout view. setDrawerListener replaces any listener set earlier.
		myAccListLayout.setVisibility(isValidUser() ? View.VISIBLE : View.GONE);
		((DrawerLayout) ((BaseSlidingACBActivity) getActivity())
				.findViewById(R.id.drawer_layout)).setDrawerListener(this);
		doLocalization();

		// Builds the expandable menu last, after the header and flat rows exist.
		addNewMenu(mView);
		// Copies the global selection into auctionType and accountType after 500 ms. Until then
		// both fields hold their default of 0, so a setUpMenu call during that time writes 0 into
		// both Consts fields, since 0 is not equal to -1.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				auctionType=Consts.CURRENT_SELECTED_AUCTION;
				accountType=Consts.CURRENT_SELECTED_MYACCOUNT_ITEM;
			}
		},500);
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateUserStatus();
		doLocalization();
	}

	/**
	 * Marks selectedGroup as selected and collapses every other group, clearing their selected and
	 * child-selected flags. When a child matches selectedChild, the child is selected, and its
	 * parent gets childSelected with its own selection cleared. Matching uses ==, so the arguments
	 * must be the same instances held in the title list and map. Calling it with null and null
	 * collapses every group and clears every flag.
	 */
	private void clearAllSelection(MenuGroupItem selectedGroup,
								   MenuChildItem selectedChild) {

		// for group items
		for (int i = 0; i < expandableListTitle.size(); i++) {
			MenuGroupItem item = expandableListTitle.get(i);
			if (selectedGroup != null && selectedGroup == item) {
				item.setSelected(true);
			} else {
				expandableListView.collapseGroup(i);
				item.setSelected(false);
				item.setChildSelected(false);
			}
			// loadData adds every listed group to the map under the same conditions, so this
			// lookup finds a list. A missing entry would make the for-each throw.
			List<MenuChildItem> listChildItems = expandableListDetail.get(item);
			for (MenuChildItem childItem : listChildItems) {

				if (selectedChild != null && selectedChild == childItem) {
					childItem.setSelected(true);
					item.setChildSelected(true);
					item.setSelected(false);
				} else {
					childItem.setSelected(false);
				}
			}
		}
	}

	/**
	 * Loads menu data, attaches the adapter and installs expand, collapse and child listeners that
	 * turn list taps into navigation and highlighting. It also positions the group indicator near
	 * the end edge.
	 */
	private void addNewMenu(View mView) {

		expandableListView = (ExpandableListView) mView
				.findViewById(R.id.expandableListView);
		loadData();
		expandableListAdapter = new CustomExpandableListAdapter(
				mView.getContext(), expandableListTitle, expandableListDetail);
		expandableListView.setAdapter(expandableListAdapter);


		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {

						// Records the expanded position. Only the child-click and expand listeners
						// write these static positions.
						lastGroupExpandedPosition = groupPosition;
						// A user expansion counts as a tap on the group. handleItemClickEvent
						// returns early for groups that have children, so the drawer stays open.
						// The group is then highlighted and scrolled to the top.
						if (!manuallyExpand) {
							MenuGroupItem item = expandableListTitle
									.get(groupPosition);
							handleItemClickEvent(item, null);
							clearAllSelection(item, null);
							expandableListView.setSelectionFromTop(
									groupPosition, 0);
							expandableListAdapter.notifyDataSetChanged();
						}
						// Reset after every expansion so that only the one expansion following a
						// code-driven expandGroup is skipped.
						manuallyExpand = false;
					}
				});

		expandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						MenuGroupItem item = expandableListTitle
								.get(groupPosition);
						// Collapsing a group hides its selected child, so the group's
						// child-selected marker is cleared and the adapter redraws it.
						item.setChildSelected(false);
						expandableListAdapter.notifyDataSetChanged();

					}
				});
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
												View v, int groupPosition, int childPosition,
												long id) {
						// Queues navigation for the tapped child and highlights it together with
						// its group. Returning false leaves the click unconsumed, so
						// ExpandableListView still runs its own default handling.
						lastChildExpandedPosition = childPosition;
						MenuGroupItem item = expandableListTitle
								.get(groupPosition);
						MenuChildItem childItem = expandableListDetail
								.get(item).get(childPosition);
						handleItemClickEvent(item, childItem);
						clearAllSelection(item, childItem);
						expandableListAdapter.notifyDataSetChanged();
						return false;
					}
				});

		// Places the expand indicator between 170 dp and 10 dp in from the end of the screen
		// width. For example, on a 1080 px screen with density 3.0 it spans 570 px to 1050 px.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		expandableListView.setIndicatorBoundsRelative(width
				- getPixelFromDips(170), width - getPixelFromDips(10));


	}

	/**
	 * Waits 100 ms so the list can lay out after an expansion or data change. It then scrolls
	 * smoothly and also sets the selection so that the final position is exact. Any exception, for
	 * example from a list that is not ready, is only logged.
	 */
	public void smoothScroll(final int position) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					expandableListView.smoothScrollToPositionFromTop(position,
							0);
					expandableListView.setSelectionFromTop(position, 0);
				} catch (Exception e) {
					e.printStackTrace();
					e.printStackTrace();
				}
			}
		}, 100);

	}

	/**
	 * Copies the latest counts from SessionManager into the account child badges, and shows their
	 * sum on the account group. It then rebuilds the auction children from the current auction
	 * list. The auction group gets a new child list on each call, so older auction child instances
	 * no longer match by identity.
	 */
	private void updateItemsCount() {

		bidsMenuChildItem.setUpdateCount(SessionManager
				.getBidsCount(getActivity()));
		watchListMenuChildItem.setUpdateCount(SessionManager
				.getWatchCount(getActivity()));
		purchasesMenuChildItem.setUpdateCount(SessionManager
				.getCheckOutCount(getActivity()));
		myCartMenuChildItem.setUpdateCount(SessionManager
				.getMyCartCount(getActivity()));
		resultsMenuChildItem.setUpdateCount(SessionManager
				.getWonCount(getActivity()));
		messagesMenuChildItem.setUpdateCount(SessionManager
				.getmMessagesCount(getActivity()));

		int totalAccoutItems = SessionManager.getBidsCount(getActivity())
				+ SessionManager.getWatchCount(getActivity())
				+ SessionManager.getCheckOutCount(getActivity())
				+ SessionManager.getWonCount(getActivity())
				+ SessionManager.getmMessagesCount(getActivity())
				+ SessionManager.getMyCartCount(getActivity());
		accountGroupItem.setUpdateCount(totalAccoutItems);

		// The checkout shortcut is hidden here on every call. Its badge text is still kept up to
		// date, capped at 999, so a count of 1000 shows "999+".
		int cartCount = SessionManager.getCheckOutCount(getActivity());
		checkoutLLyt.setVisibility(View.GONE);
		TextView updateCountTextView = (TextView) mView
				.findViewById(R.id.updateCountTextView);

		updateCountTextView.setText(cartCount <= 999 ? cartCount + "" : "999+");

		// Auction children built here take the isSpecial, isShowRoom and isRTA values from
		// getMenuAuctionsObjects. That method sets all three to false.
		List<MenuChildItem> auctionsChildList = new ArrayList<MenuChildItem>();
		ArrayList<MenuObject> auctionsObjects = getMenuAuctionsObjects();
		int activeAuctions = 0;
		for (int i = 0; i < auctionsObjects.size(); i++) {
			MenuObject menuObject = auctionsObjects.get(i);
			MenuChildItem childItem = new MenuChildItem(menuObject.type,
					menuObject.phrase, menuObject.count, menuObject.isSpecial,
					menuObject.isShowRoom, menuObject.isRTA);
			auctionsChildList.add(childItem);
			activeAuctions += menuObject.count;
		}
		// The child size must follow the rebuilt list, because handleItemClickEvent uses it to
		// decide whether tapping the group should close the drawer.
		auctionGroupItem.setChildSize(auctionsChildList.size());
		expandableListDetail.put(auctionGroupItem, auctionsChildList);
		auctionGroupItem.setUpdateCount(activeAuctions);

		TextView otherDepositeTypeTextView = (TextView) mView
				.findViewById(R.id.otherDepositeTypeTextView);
		otherDepositeTypeTextView.setText(phrases
				.getPhrase("lblDepositOthersTitle"));
		TextView propertyDepositeTypeTextView = (TextView) mView
				.findViewById(R.id.propertyDepositeTypeTextView);
		propertyDepositeTypeTextView.setText(phrases.getPhrase("lblProperties"));
	}

	/**
	 * Re-renders the whole drawer from the shared state. It runs on every onDrawerSlide and from
	 * updateMenuOnLocaleChanged. It first restores the Consts selection, sets layout direction,
	 * clears highlights and refreshes counts. It then finds and expands the current item, adds or
	 * removes the account and logout groups, and fills the header for a guest, a user with no
	 * limit, or a user with limits.
	 */
	private void setUpMenu() {
		// Restores the selection copied in onCreateView or updated by onClick, so any change to
		// Consts made elsewhere since then is overwritten.
		Consts.CURRENT_SELECTED_AUCTION = auctionType;
		if (accountType != -1) {
			Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = accountType;
		}
		RelativeLayout mainRLyt = (RelativeLayout) mView
				.findViewById(R.id.mainRLyt);
		// A CURRENTLANGUAGE of 0 lays the drawer out left to right, and any other value lays it
		// out right to left. The deposit block follows the same rule.
		mainRLyt.setLayoutDirection(Consts.CURRENTLANGUAGE == 0 ? View.LAYOUT_DIRECTION_LTR
				: View.LAYOUT_DIRECTION_RTL);
		if (Consts.CURRENTLANGUAGE == 0) {
			depositLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		} else {
			depositLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}

		// Clearing must come before updateItemsCount. updateItemsCount replaces the auction child
		// list, and the search below then marks items in the new list.
		clearAllSelection(null, null);
		updateItemsCount();
		if (expandableListTitle != null && expandableListDetail != null) {
			boolean isSelected = false;

			// for group items
			for (int i = 0; i < expandableListTitle.size() && !isSelected; i++) {
				MenuGroupItem item = expandableListTitle.get(i);
				item.setSelected(false);

				// a group without children whose screen is currently selected
				if ((isHomeSelected && item.getGroupId() == TAG_HOME)
						|| (isAboutUsSelected && item.getGroupId() == TAG_ABOUT_US)
						|| (isContactUsSelected && item.getGroupId() == TAG_CONTACT_US)
						|| (isBranchesSelected && item.getGroupId() == TAG_BRANCHES)
						|| (isHelpFaqSelected && item.getGroupId() == TAG_HELP)
						|| (isShareSelected && item.getGroupId() == TAG_SHARE)
						|| (isTermsConditionSelected && item.getGroupId() == TAG_TERMS_CONDITION)
						|| (isSocialSelected && item.getGroupId() == TAG_SOCIAL)
						|| (Consts.CURRENT_SELECTED_MYACCOUNT_ITEM == TAG_CHAT && item.getGroupId() == TAG_CHAT)
				) {
					// Groups without children match through their static flag. Chat matches
					// through the account selection field.
					item.setSelected(true);
					menuGroupItemForCurrentView = item;
					break;
				}

				// A group whose own id equals either selection field is current. For example,
				// after a Home tap CURRENT_SELECTED_MYACCOUNT_ITEM holds TAG_HOME, so Home matches
				// here.
				if (item.getGroupId() == Consts.CURRENT_SELECTED_MYACCOUNT_ITEM
						|| item.getGroupId() == Consts.CURRENT_SELECTED_AUCTION) {
					isSelected = true;
					item.setSelected(true);
					menuGroupItemForCurrentView = item;
					break;
				}

				List<MenuChildItem> listChildItems = expandableListDetail
						.get(item);
				int childCount = 0;

				for (MenuChildItem childItem : listChildItems) {

					// A child matches when its id equals the current account item or the current
					// auction type. For child ids 5 and 25, the extra checks below must also pass.
					if (childItem.getChildId() == Consts.CURRENT_SELECTED_MYACCOUNT_ITEM
							|| childItem.getChildId() == Consts.CURRENT_SELECTED_AUCTION) {

						// For child id 5, the child's isSpecial must equal isSurplusSpecialAuction
						// and its isShowRoom must equal isShowRoomsType, or the child is skipped.
						// Children built by updateItemsCount have both values false, so id 5
						// matches only when both static flags are false.
						if (childItem.getChildId() == 5) {
							if (childItem.isSpecial() == (!isSurplusSpecialAuction)
									|| childItem.isShowRoom() == (!isShowRoomsType)) {
								continue;
							}

							if ((!childItem.isSpecial() == isSurplusSpecialAuction)
									|| (!childItem.isShowRoom() == isShowRoomsType)) {
								continue;
							}

						} else if (childItem.getChildId() == 25) {
							if (!childItem.isRTA() == isRTASpecialAuction) {
								continue;
							}
						}

						childItem.setSelected(true);
						item.setChildSelected(true);
						item.setSelected(false);
						// Set before expandGroup so that the expand listener treats this as a
						// restore and not a tap.
						manuallyExpand = true;
						expandableListView.expandGroup(i);
						isSelected = true;
						menuGroupItemForCurrentView = item;
						menuChildItemForCurrentView = childItem;
						break;
					}
					// Children checked before the match are unselected and counted. The count is
					// then passed to smoothScroll as the list position to scroll to.
					childItem.setSelected(false);
					childCount++;
				}
				if (isSelected) {
					smoothScroll(childCount);
				}
			}

			// When isSelected is still false, the selection falls back to Home through
			// removeAllSelectedItemsOnHomeSelection, which rewrites the Consts fields and the
			// static flags.
			if (!isSelected) {
				removeAllSelectedItemsOnHomeSelection();
			}

			// Because this runs on every slide, contains() keeps the groups from being added
			// twice. Logout goes back at the end of the list, and the account group goes back at
			// index 1, right after Home.
			if (!isValidUser() && logoutGroupItem != null) {
				expandableListTitle.remove(logoutGroupItem);
			} else {
				if (logoutGroupItem != null
						&& !expandableListTitle.contains(logoutGroupItem))
					expandableListTitle.add(logoutGroupItem);
			}

			if (!isValidUser() && accountGroupItem != null) {
				expandableListTitle.remove(accountGroupItem);
			} else {
				if (accountGroupItem != null
						&& !expandableListTitle.contains(accountGroupItem))
					expandableListTitle.add(1, accountGroupItem);
			}

			long othersLimit = Long.parseLong(SessionManager
					.getOthersLimit(getActivity()));
			long propertyLimit = Long.parseLong(SessionManager
					.getPropertyLimit(getActivity()));

			// Header has three states. A guest sees the login and signup tabs. A user whose two
			// remaining limits are both 0 sees the deposit-now prompt. Any other user sees the two
			// deposit rings.
			if (!isValidUser()) {
				loginLLyt.setVisibility(View.VISIBLE);
				depositLLyt.setVisibility(View.GONE);
				depositNowLLyt.setVisibility(View.GONE);
			} else {
				if (othersLimit == 0 && propertyLimit == 0) {
					loginLLyt.setVisibility(View.GONE);
					depositLLyt.setVisibility(View.GONE);
					depositNowLLyt.setVisibility(View.VISIBLE);
				} else {
					loginLLyt.setVisibility(View.GONE);
					depositLLyt.setVisibility(View.VISIBLE);
					depositNowLLyt.setVisibility(View.GONE);
				}
			}

			((TextView) mView.findViewById(R.id.loginTextView))
					.setText(phrases.getPhrase("btnLogin"));
			((TextView) mView.findViewById(R.id.signupTextView))
					.setText(phrases.getPhrase("btnSignUp"));
			// Guest texts are set first. For a valid session, the profile name and last-login line
			// below replace them.
			titleTextView.setText(phrases.getPhrase("lblWelcomeGuest"));
			descriptionTextView.setText(phrases.getPhrase("lblGuest"));

			otherDepositeLimitTextView.setText("("
					+ phrases.getPhrase("lblRemainingLimit") + ")");
			propertyDepositeLimitTextView.setText("("
					+ phrases.getPhrase("lblRemainingLimit") + ")");

			try {
				long remainingOtherLimit = Long.parseLong(SessionManager
						.getOthersLimit(getActivity()));
				long totalOtherLimit = Long.parseLong(SessionManager
						.getOtherTotalLimit(getActivity()));
				// The remaining amount uses US grouping, so 30000 shows as "30,000", followed by
				// the currency phrase. Zero or negative values show "0".
				otherDepositeTextView.setText((remainingOtherLimit > 0 ? NumberFormat
						.getNumberInstance(Locale.US).format(
								remainingOtherLimit) : "0")
						+ " "
						+ phrases.getPhrase("lblAEDNewSymbol"));

				// The percentage is the remaining share of the total, using integer division, and
				// each percent is 3.6 degrees of sweep. For example, 30,000 remaining of 120,000
				// gives 25%, which draws a 90 degree red arc. If either value is 0 or less, the
				// ring is a full gray circle labelled 0%.
				if (remainingOtherLimit > 0 && totalOtherLimit > 0) {
					long usedOtherPersentage = (remainingOtherLimit * 100)
							/ totalOtherLimit;

					otherPercentageTextView.setText(usedOtherPersentage + "%");

					semiCircleDrawableOthers.setColor(getResources().getColor(R.color.ea_red));
					semiCircleDrawableOthers.setSwipeAngle((float) (usedOtherPersentage * 3.6));

				} else {
					semiCircleDrawableOthers.setColor(Color.GRAY);
					semiCircleDrawableOthers.setSwipeAngle(360);
					otherPercentageTextView.setText("0%");
				}

				// Same calculation and drawing as for the others limit, applied to the property
				// limit. A parse failure in either block is caught below, which leaves any ring
				// not yet updated as it was.
				long remainingPropertyLimit = Long.parseLong(SessionManager
						.getPropertyLimit(getActivity()));
				long totalPropertyLimit = Long.parseLong(SessionManager
						.getPropertyTotalLimit(getActivity()));
				propertyDepositeTextView
						.setText((remainingPropertyLimit > 0 ? NumberFormat
								.getNumberInstance(Locale.US).format(
										remainingPropertyLimit) : "0")
								+ " "
								+ phrases.getPhrase("lblAEDNewSymbol"));
				if (remainingPropertyLimit > 0 && totalPropertyLimit > 0) {
					long usedPropertyPersentage = (remainingPropertyLimit * 100)
							/ totalPropertyLimit;

					propertyPercentageTextView.setText(usedPropertyPersentage
							+ "%");

					semiCircleDrawableProperty.setColor(getResources().getColor(R.color.ea_red));
					semiCircleDrawableProperty
							.setSwipeAngle((float) (usedPropertyPersentage * 3.6));

				} else {
					semiCircleDrawableProperty.setColor(Color.GRAY);
					semiCircleDrawableProperty.setSwipeAngle(360);
					propertyPercentageTextView.setText("0%");
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			// Reads the display name from the "Profile" object in the stored profile JSON.
			// getJSONObject and getString throw when a key is missing. The exception is logged,
			// and the guest title stays.
			if (isValidUser()) {
				try {
					JSONObject obj = new JSONObject(
							SessionManager
									.getUserProfileJson(getActivity())).getJSONObject("Profile");
					if (obj != null) {
						String name = obj.getString("name");
						if (name != null) {
							titleTextView.setText(name);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The stored last-login text is split on commas. Language 0 shows the first part
				// and other languages show the second, so "A,B" shows "A" or "B". An empty or
				// missing value shows the "just now" phrase instead.
				if (SessionManager
						.getSessionLastLoginTime(getActivity()) != null
						&& !SessionManager
						.getSessionLastLoginTime(getActivity()).isEmpty()) {
					String dateAndTime = SessionManager
							.getSessionLastLoginTime(getActivity());
					String date = Consts.CURRENTLANGUAGE == 0 ? dateAndTime
							.split(",")[0] : dateAndTime.split(",")[1];
					descriptionTextView.setText(phrases
							.getPhrase("lblLastloggedin")
							+ " "
							+ date);
				} else {
					descriptionTextView.setText(phrases
							.getPhrase("lblLastloggedin")
							+ " "
							+ phrases.getPhrase("lblJustNow"));
				}
			}
		}
		((TextView) mView.findViewById(R.id.otherDepositeTypeTextView)).setText(phrases
				.getPhrase("lblDepositOthersTitle"));
		((TextView) mView.findViewById(R.id.propertyDepositeTypeTextView)).setText(
				phrases.getPhrase("lblProperties"));

		((TextView) mView.findViewById(R.id.depositNowTextView)).setText(
				phrases.getPhrase("lblMakeadepositnowandstartbidding"));
		((TextView) mView.findViewById(R.id.depositNowButtonTextView)).setText(
				phrases.getPhrase("btndepositnow"));

		// Redraws the list after the group list and selection flags changed above.
		expandableListAdapter.notifyDataSetChanged();

	}
	/**
	 * Formats an amount with US grouping. The currency phrase comes first when CURRENTLANGUAGE is
	 * 0 and after the number otherwise, for example "<symbol> 1,500" or "1,500 <symbol>".
	 */
	private String getReadablePrice(int price) {
		return Consts.CURRENTLANGUAGE == 0 ? phrases
				.getPhrase("lblAEDNewSymbol")
				+ " "
				+ NumberFormat.getNumberInstance(Locale.US).format(price)
				: NumberFormat.getNumberInstance(Locale.US).format(price)
				+ " "
				+ phrases.getPhrase("lblAEDNewSymbol");
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dips at density
	 * 2.75 gives 27.5 + 0.5 = 28 px.
	 */
	public int getPixelFromDips(float dips) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (dips * scale + 0.5f);
	}

	/**
	 * Builds a new group order and group-to-children map, then stores them in the fields. Some
	 * groups depend on conditions: payment history needs its phrase key, cart and documents appear
	 * only on phones, chat needs live chat to be enabled, and share is left out for the Huawei
	 * store. The child items that carry badges are also stored in fields for later count updates.
	 */
	public void loadData() {

		HashMap<MenuGroupItem, List<MenuChildItem>> expandableListDetail = new HashMap<MenuGroupItem, List<MenuChildItem>>();
		List<MenuChildItem> auctionsChildList = new ArrayList<MenuChildItem>();
		ArrayList<MenuObject> auctionsObjects = getMenuAuctionsObjects();
		int activeAuctions = 0;
		for (int i = 0; i < auctionsObjects.size(); i++) {
			MenuObject menuObject = auctionsObjects.get(i);
			// Auction children here use the three-argument constructor. updateItemsCount later
			// replaces them with children built from the six-argument constructor.
			MenuChildItem childItem = new MenuChildItem(menuObject.type,
					menuObject.phrase, menuObject.count);
			auctionsChildList.add(childItem);
			activeAuctions += menuObject.count;
		}
		List<MenuChildItem> listChildItemsMyAccount = new ArrayList<MenuChildItem>();
		bidsMenuChildItem = new MenuChildItem(ACCOUNT_MYBIDS, "btnMyBids",
				SessionManager.getBidsCount(getActivity()));
		watchListMenuChildItem = new MenuChildItem(ACCOUNT_WATCHLIST,
				"lblWatchlist", SessionManager.getWatchCount(getActivity()));
		purchasesMenuChildItem = new MenuChildItem(ACCOUNT_PURCHASES,
				"lblPurchases", SessionManager.getCheckOutCount(getActivity()));
		myCartMenuChildItem = new MenuChildItem(ACCOUNT_MY_CART,
				"lblMyCart", SessionManager.getMyCartCount(getActivity()));
		resultsMenuChildItem = new MenuChildItem(ACCOUNT_RESULTS, "lblWon",
				SessionManager.getWonCount(getActivity()));
		messagesMenuChildItem = new MenuChildItem(ACCOUNT_MESSAGES,
				"btnMessages", SessionManager.getmMessagesCount(getActivity()));
		listChildItemsMyAccount.add(new MenuChildItem(ACCOUNT_DASHBOARD,
				"btnDashboard",0));
		listChildItemsMyAccount
				.add(new MenuChildItem(ACCOUNT_BIDDINGLIMIT_MYDEPOSIT,
						"lblMydepositlimit",0));
		// Payment history is offered only when the phrase table has its label key.
		if (phrases.contains("lblPaymentHistory")) {
			listChildItemsMyAccount.add(new MenuChildItem(
					ACCOUNT_PAYMENT_HISTORY, "lblPaymentHistory",0));
		}
		listChildItemsMyAccount.add(new MenuChildItem(ACCOUNT_REFUND,
				"btnDepositRefund",0));
		listChildItemsMyAccount.add(watchListMenuChildItem);
		listChildItemsMyAccount.add(bidsMenuChildItem);
		listChildItemsMyAccount.add(resultsMenuChildItem);
		// The tablet check is wrapped so that a failure while getting the context only drops the
		// cart entry and does not stop the menu from being built.
		try {
			if (!Util.isTablet(getContext())) {
				listChildItemsMyAccount.add(myCartMenuChildItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			listChildItemsMyAccount.add(purchasesMenuChildItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listChildItemsMyAccount.add(new MenuChildItem(ACCOUNT_WISHLIST,
				"lblWishlist",0));

		if (!Util
				.isTablet(getActivity())) {
			listChildItemsMyAccount.add(new MenuChildItem(
					ACCOUNT_MY_DOCUMENTS, "btnMyDocuments",0));
		}

		listChildItemsMyAccount.add(messagesMenuChildItem);
		listChildItemsMyAccount.add(new MenuChildItem(
				ACCOUNT_COMMUNICATIONS, "lblCommunication",0));
		listChildItemsMyAccount.add(new MenuChildItem(
				ACCOUNT_DELETE_ACCOUNT, "lblDeleteAccount",0));

		// The account group badge is the sum of six session counts. updateItemsCount recomputes
		// the same sum on every refresh.
		int totalAccoutItems = SessionManager.getBidsCount(getActivity())
				+ SessionManager.getWatchCount(getActivity())
				+ SessionManager.getCheckOutCount(getActivity())
				+ SessionManager.getWonCount(getActivity())
				+ SessionManager.getmMessagesCount(getActivity())
				+ SessionManager.getMyCartCount(getActivity());

		// One empty list is shared by every group that has no children, so it must stay empty. An
		// item added to it would show under all of those groups.
		List<MenuChildItem> listChildItems = new ArrayList<MenuChildItem>();

		MenuGroupItem home = new MenuGroupItem(TAG_HOME,
				R.drawable.new_menu_home, "btnHome", 0);

		accountGroupItem = new MenuGroupItem(TAG_MY_ACCOUNT,
				R.drawable.new_menu_account, "btnMyAccount", totalAccoutItems);
		auctionGroupItem = new MenuGroupItem(TAG_AUCTION,
				R.drawable.new_menu_bids, "lblAuctions", activeAuctions);

		MenuGroupItem aboutUs = new MenuGroupItem(TAG_ABOUT_US,
				R.drawable.new_menu_about, "lblaboutus", 0);
		MenuGroupItem social = new MenuGroupItem(TAG_SOCIAL,
				R.drawable.social, "lblSocialResponsibilities", 0);
		MenuGroupItem termsConditions = new MenuGroupItem(TAG_TERMS_CONDITION,
				R.drawable.icon_terms, "btnTermsandConditions", 0);

		MenuGroupItem contactUs = new MenuGroupItem(TAG_CONTACT_US,
				R.drawable.new_menu_contact, "lblContactus", 0);
		MenuGroupItem branches = new MenuGroupItem(TAG_BRANCHES,
				R.drawable.findus, "lblFindus", 0);
		MenuGroupItem helpFAQ = new MenuGroupItem(TAG_HELP,
				R.drawable.new_menu_help, "lblHelpFAQ", 0);
		MenuGroupItem chat = new MenuGroupItem(TAG_CHAT,
				R.drawable.chat, "lblChat", 0);
		MenuGroupItem share = new MenuGroupItem(TAG_SHARE,
				R.drawable.share_red, "btnShare", 0);
		logoutGroupItem = new MenuGroupItem(TAG_LOGOUT,
				R.drawable.new_menu_logout, "lblLogout", 0);

		// Child sizes tell handleItemClickEvent whether a group tap should navigate right away or
		// only expand the group.
		accountGroupItem.setChildSize(listChildItemsMyAccount.size());
		auctionGroupItem.setChildSize(auctionsChildList.size());

		expandableListDetail.put(home, listChildItems);
		expandableListDetail.put(accountGroupItem, listChildItemsMyAccount);
		expandableListDetail.put(auctionGroupItem, auctionsChildList);
		expandableListDetail.put(aboutUs, listChildItems);
		expandableListDetail.put(social, listChildItems);
		expandableListDetail.put(termsConditions, listChildItems);
		expandableListDetail.put(contactUs, listChildItems);
		expandableListDetail.put(branches, listChildItems);
		expandableListDetail.put(helpFAQ, listChildItems);
		expandableListDetail.put(chat, listChildItems);
		// Share gets a map entry only under the same condition that adds it to the title list
		// below. This keeps every listed group present in the map.
		if (!EAStoreType.isHuaweiStore()){
			expandableListDetail.put(share, listChildItems);
		}
		expandableListDetail.put(logoutGroupItem, listChildItems);
		this.expandableListDetail = expandableListDetail;

		expandableListTitle = new ArrayList<MenuGroupItem>();
		expandableListTitle.add(home);
		expandableListTitle.add(accountGroupItem);
		expandableListTitle.add(auctionGroupItem);
		expandableListTitle.add(aboutUs);
		expandableListTitle.add(social);
		expandableListTitle.add(termsConditions);
		expandableListTitle.add(contactUs);
		expandableListTitle.add(branches);
		expandableListTitle.add(helpFAQ);
		// Chat is listed only when the auctions data exists and enables live chat. Any exception
		// while checking is logged, and chat is left out.
		try {
			if (AuctionsManager
					.getInstance().getAuctionsVO() != null && AuctionsManager
					.getInstance().getAuctionsVO().isEnableLiveChat()) { // Check if Live Chat is Enabled or Disabled
				expandableListTitle.add(chat);
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}
		if (!EAStoreType.isHuaweiStore()){
			expandableListTitle.add(share);
		}
		expandableListTitle.add(logoutGroupItem);
	}

	/**
	 * Wraps the navigation for the tapped group or child in a Runnable, which is run by
	 * onDrawerClosed. Exactly one branch runs, chosen by group id. Each branch updates the Consts
	 * selection and the static flags before or after opening its screen.
	 */
	private void handleItemClickEvent(final MenuGroupItem groupItem,
									  final MenuChildItem childItem) {
		mPendingRunnable = new Runnable() {

			@Override
			public void run() {
				// An account child runs only if it differs from the current account item, so
				// tapping the current item again does nothing.
				if (groupItem.getGroupId() == TAG_MY_ACCOUNT
						&& childItem != null
						&& childItem.getChildId() != Consts.CURRENT_SELECTED_MYACCOUNT_ITEM) {
					Consts.CURRENT_SELECTED_AUCTION = -1;
					switch (childItem.getChildId()) {
						case ACCOUNT_DASHBOARD:
							((BaseSlidingACBActivity) getActivity())
									.openMyAccountDashBoard();
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_DASHBOARD;
							break;
						case ACCOUNT_MYBIDS:
							((BaseSlidingACBActivity) getActivity()).openBidsList(-1);
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_MYBIDS;

							break;
						case ACCOUNT_WATCHLIST:
							((BaseSlidingACBActivity) getActivity())
									.openWatchingList(-1);
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_WATCHLIST;

							break;
						case ACCOUNT_PURCHASES:
							((BaseSlidingACBActivity) getActivity())
									.openCheckout();
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_PURCHASES;

							break;
						case ACCOUNT_MY_CART:
							((BaseSlidingACBActivity) getActivity())
									.openMyCart();
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_MY_CART;

							break;
						case ACCOUNT_RESULTS:

							((BaseSlidingACBActivity) getActivity())
									.openMyWonList(-1);
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_RESULTS;

							break;
						case ACCOUNT_BIDDINGLIMIT_MYDEPOSIT:
							// Screens started from here are skipped when the host activity already
							// is that screen, which avoids stacking a second copy.
							if (!getActivity().getClass().equals(
									IncreaseDepositActivity.class))
								startActivity(new Intent(requireActivity(),
										IncreaseDepositActivity.class));
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_BIDDINGLIMIT_MYDEPOSIT;

							break;
						case ACCOUNT_REFUND:
							if (!getActivity().getClass().equals(
									RefundActivity.class))
								startActivity(new Intent(getActivity(),
										RefundActivity.class));
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_REFUND;

							break;
						case ACCOUNT_WISHLIST:
							if (!getActivity().getClass().equals(
									WishListActivity.class))
								startActivity(new Intent(getActivity(),
										WishListActivity.class));
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_WISHLIST;

							break;

						case ACCOUNT_PAYMENT_HISTORY:

							if (!getActivity().getClass().equals(
									PaymentHistoryActivity.class))
								startActivity(new Intent(getActivity(),
										PaymentHistoryActivity.class));
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_PAYMENT_HISTORY;

							break;

						case ACCOUNT_COMMUNICATIONS:
							Intent startMyAcc = new Intent(getActivity(),
									MyAccountActivity.class);
							startMyAcc.putExtra("ACCOUNT_COMMUNICATION_PREF",
									true);
							startActivity(startMyAcc);

							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_COMMUNICATIONS;

							break;

						case ACCOUNT_MESSAGES:
							Intent mIntent = new Intent(getActivity(),
									MessageListingActivity.class);
							startActivity(mIntent);

							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_MESSAGES;

							break;

						case ACCOUNT_MY_DOCUMENTS:
							if (!getActivity().getClass().equals(
									MyMissingDocumentsActivity.class))
								startActivity(new Intent(getActivity(),
										MyMissingDocumentsActivity.class));
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_MY_DOCUMENTS;

							break;

						// Deletion does not navigate. It sends the request, and the result is
						// shown in a dialog by onAPIResponse.
						case ACCOUNT_DELETE_ACCOUNT:
							deleteAccountRequest();
							break;
						default:
							break;

					}

				} else if (groupItem.getGroupId() == TAG_AUCTION
						&& childItem != null
						&& ((childItem.getChildId() != Consts.CURRENT_SELECTED_AUCTION || childItem
						.getChildId() == 5))) {
					// Auction children run when their id differs from the current auction. Child
					// id 5 is reopened even when it is current. The account selection is cleared
					// first.
					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;

					handleAuctionEvent(childItem.getChildId(),
							childItem.isSpecial(), childItem.isShowRoom(),
							childItem.isRTA());
				} else if (groupItem.getGroupId() == TAG_HOME) {
					// Home clears every info flag, opens home and sets the auction selection to 0,
					// the value removeAllSelectedItemsOnHomeSelection also uses for Home.
					isContactUsSelected = false;
					isBranchesSelected = false;
					isAboutUsSelected = false;
					isHelpFaqSelected = false;
					isShareSelected = false;
					isSocialSelected = false;
					isTermsConditionSelected = false;
					isHomeSelected = true;

					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = TAG_HOME;
					((BaseSlidingACBActivity) getActivity()).openHome();
					Consts.CURRENT_SELECTED_AUCTION = 0;

					homeLayout.setSelected(true);

					changeTextViewSelected(homeTxt);

					// Resets the flat account rows, found by their index tags 0 to n-1 from
					// onCreateView.
					for (int j = 0; j < accountItems.size(); j++) {
						TextView temp = (TextView) myAccListLayout
								.findViewWithTag(j).findViewById(
										R.id.sidemenu_listitem_txt);
						changeTextViewUnselected(temp);
					}

					changeTextViewUnselected(contactUsTxt);
					changeTextViewUnselected(branchesTxt);
					changeTextViewUnselected(aboutUsTxt);
					changeTextViewUnselected(helpFaqTxt);

				} else if (groupItem.getGroupId() == TAG_ABOUT_US) {
					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = TAG_ABOUT_US;

					Consts.CURRENT_SELECTED_AUCTION = -1;
					isContactUsSelected = false;
					isBranchesSelected = false;
					isHelpFaqSelected = false;
					isHomeSelected = false;
					isShareSelected = false;
					isTermsConditionSelected = false;
					isSocialSelected = false;
					// The About Us screen opens only if it is not already the selected one. The
					// flag is then set so that a repeat tap does nothing.
					if (!isAboutUsSelected) {
						showAboutUs();
						isAboutUsSelected = true;
					}
					changeTextViewSelected(aboutUsTxt);

				} else if (groupItem.getGroupId() == TAG_CONTACT_US) {

					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = TAG_CONTACT_US;

					Consts.CURRENT_SELECTED_AUCTION = -1;
					isHelpFaqSelected = false;
					isAboutUsSelected = false;
					isHomeSelected = false;
					isBranchesSelected = false;
					isShareSelected = false;
					isTermsConditionSelected = false;
					isSocialSelected = false;
					if (!isContactUsSelected) {
						Intent intent = new Intent(getActivity(),
								ContactUsActivity.class);
						startActivity(intent);
						isContactUsSelected = true;
					}
					changeTextViewSelected(contactUsTxt);

				} else if (groupItem.getGroupId() == TAG_HELP) {

					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = TAG_HELP;

					Consts.CURRENT_SELECTED_AUCTION = -1;
					isAboutUsSelected = false;
					isContactUsSelected = false;
					isBranchesSelected = false;
					isHomeSelected = false;
					isShareSelected = false;
					isTermsConditionSelected = false;
					isSocialSelected = false;
					if (!isHelpFaqSelected) {
						Intent intent = new Intent(getActivity(),
								FaqHelpActivity.class);
						intent.putExtra("IS_FAQ", true);
						startActivity(intent);
						isHelpFaqSelected = true;
					}
					changeTextViewSelected(helpFaqTxt);

				} else if (groupItem.getGroupId() == TAG_BRANCHES) {

					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = TAG_BRANCHES;

					Consts.CURRENT_SELECTED_AUCTION = -1;
					isAboutUsSelected = false;
					isContactUsSelected = false;
					isHomeSelected = false;
					isShareSelected = false;
					isTermsConditionSelected = false;
					isSocialSelected = false;
					if (!isBranchesSelected) {
						Intent intent = new Intent(getActivity(),
								FindUsActivity.class);
						// Find Us is opened with CheckoutType.OTHERS passed under the "type"
						// extra.
						intent.putExtra("type", CheckoutType.OTHERS);
						startActivity(intent);
						isBranchesSelected = true;
					}
					changeTextViewSelected(branchesTxt);

				} else if (groupItem.getGroupId() == TAG_SHARE) {

					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = TAG_SHARE;

					Consts.CURRENT_SELECTED_AUCTION = -1;
					isAboutUsSelected = false;
					isContactUsSelected = false;
					isBranchesSelected = false;
					isHomeSelected = false;
					isTermsConditionSelected = false;
					isSocialSelected = false;
					// Share leaves its own flag false, so the sharing dialog appears on every tap.
					isShareSelected = false;
					Util.showSharingDialog(getContext(),
							phrases.getPhrase("lblShareAppTitle"),
							phrases.getPhrase("lblShareAppMessage"));

				} else if (groupItem.getGroupId() == TAG_TERMS_CONDITION) {

					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = TAG_TERMS_CONDITION;

					Consts.CURRENT_SELECTED_AUCTION = -1;
					isAboutUsSelected = false;
					isContactUsSelected = false;
					isBranchesSelected = false;
					isHomeSelected = false;
					isShareSelected = false;
					isSocialSelected = false;
					if (!isTermsConditionSelected) {
						openTermsConditions();
						isTermsConditionSelected = true;
					}
				} else if (groupItem.getGroupId() == TAG_SOCIAL) {

					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = TAG_SOCIAL;

					Consts.CURRENT_SELECTED_AUCTION = -1;
					isAboutUsSelected = false;
					isContactUsSelected = false;
					isBranchesSelected = false;
					isHomeSelected = false;
					isShareSelected = false;
					isTermsConditionSelected = false;
					if (!isSocialSelected) {
						openSocial();
						isSocialSelected = true;
					}

				} else if (groupItem.getGroupId() == TAG_LOGOUT) {
					// Shows a progress dialog and sends the logout request with the session token.
					// onAPIResponse handles the reply under the "account/logout" tag.
					showProgressDialog("");
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("authtoken", SessionManager
							.getSessionToken(getActivity()));
					placeRequest("account/logout", BaseVO.class, params, false);
					Consts.CURRENT_SELECTED_AUCTION = -1;
					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_LOGOUT;

				} else if (groupItem.getGroupId() == TAG_CHAT) {
					Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = TAG_CHAT;

					Consts.CURRENT_SELECTED_AUCTION = -1;
					Util.startChat(requireActivity());
				}
			}
		};
		// A group that has children and was tapped without a child only expands, so the drawer
		// stays open. The Runnable stored above does nothing for such groups, because those
		// branches need a child.
		if (childItem == null && groupItem.getChildSize() != 0) {
			return;
		}

		((BaseSlidingACBActivity) getActivity()).closeDrawer();
	}

	/**
	 * Sends the delete request with the session token and marks the delete entry as the current
	 * account item. The reply is shown by onAPIResponse.
	 */
	private void deleteAccountRequest() {
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("authtoken", SessionManager
				.getSessionToken(getActivity()));
		placeRequest("account/deleteaccount", AccountDeletion.class, params, false);
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_DELETE_ACCOUNT;
	}

	/**
	 * Reuses TermsAndConditionsActivity with IS_ABOUTUS set to false, so that it shows the terms
	 * and conditions.
	 */
	private void openTermsConditions() {
		Intent termsAndConditions = new Intent(getActivity(),
				TermsAndConditionsActivity.class);
		termsAndConditions.putExtra("IS_ABOUTUS", false);
		startActivity(termsAndConditions);
	}

	private void openSocial() {
		showSocialResp();
	}

	/**
	 * Rebuilds the flat auction rows from the menu auction objects, tagging each row with its
	 * auction type. The row whose type equals Consts.CURRENT_SELECTED_AUCTION is highlighted red.
	 * A row tap only clears isHomeSelected.
	 */
	public void addAuctionItems() {
		setChildData();
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		if (auctionsListLayout != null) {
			auctionsListLayout.removeAllViews();
		}
		ArrayList<MenuObject> auctionItems = getMenuAuctionsObjects();
		for (int i = 0; i < auctionItems.size(); i++) {
			myAccItemView = mInflater.inflate(R.layout.sidemenu_list_item, null);
			TextView tempAuctionTxt = (TextView) myAccItemView
					.findViewById(R.id.sidemenu_listitem_txt);
			tempAuctionTxt.setText(phrases.getPhrase(auctionItems.get(i).phrase));
			int type = auctionItems.get(i).type;
			myAccItemView.setTag(type);

			if (Consts.CURRENT_SELECTED_AUCTION == (Integer) myAccItemView
					.getTag()) {
				tempAuctionTxt.setSelected(true);
				tempAuctionTxt.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(R.color.ea_red));
				tempAuctionTxt.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
			} else {
				tempAuctionTxt.setBackgroundDrawable(getActivity()
						.getResources().getDrawable(R.color.transparent));
				tempAuctionTxt.setTextColor(getActivity().getResources()
						.getColor(R.color.black));
			}
			myAccItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isHomeSelected = false;

				}
			});
			auctionsListLayout.addView(myAccItemView);
		}

	}

	/**
	 * Handles a tap on a flat account row. Every id except logout requires an activated user;
	 * otherwise the activation prompt is shown and nothing is queued. Ids without a case, such as
	 * ACCOUNT_DELETE_ACCOUNT or -1, reach default and do nothing once the drawer closes.
	 */
	protected void onMyAccountItemClick(final int position) {

		if (position != ACCOUNT_LOGOUT && !validateUserActivation()) {
			return;
		}
		mPendingRunnable = new Runnable() {

			@Override
			public void run() {
				switch (position) {
					case ACCOUNT_DASHBOARD:
						((BaseSlidingACBActivity) getActivity())
								.openMyAccountDashBoard();
						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_DASHBOARD;

						break;
					case ACCOUNT_MYBIDS:
						((BaseSlidingACBActivity) getActivity()).openBidsList(-1);
						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_MYBIDS;

						break;
					case ACCOUNT_WATCHLIST:
						((BaseSlidingACBActivity) getActivity())
								.openWatchingList(-1);
						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_WATCHLIST;

						break;
					case ACCOUNT_PURCHASES:
						((BaseSlidingACBActivity) getActivity())
								.openCheckout();
						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_PURCHASES;

						break;
					case ACCOUNT_MY_CART:
						((BaseSlidingACBActivity) getActivity())
								.openMyCart();
						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_MY_CART;

						break;
					case ACCOUNT_RESULTS:

						((BaseSlidingACBActivity) getActivity())
								.openMyWonList(-1);
						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_RESULTS;

						break;
					case ACCOUNT_BIDDINGLIMIT_MYDEPOSIT:
						if (!getActivity().getClass().equals(
								IncreaseDepositActivity.class))
							startActivity(new Intent(requireActivity(),
									IncreaseDepositActivity.class));

						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_BIDDINGLIMIT_MYDEPOSIT;
						break;
					case ACCOUNT_REFUND:
						if (!getActivity().getClass().equals(
								RefundActivity.class))
							startActivity(new Intent(getActivity(),
									RefundActivity.class));

						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_REFUND;
						break;
					case ACCOUNT_WISHLIST:
						if (!getActivity().getClass().equals(
								WishListActivity.class))
							startActivity(new Intent(getActivity(),
									WishListActivity.class));

						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_WISHLIST;
						break;
					case ACCOUNT_COMMUNICATIONS:
						Intent startMyAcc = new Intent(getActivity(),
								MyAccountActivity.class);
						startMyAcc.putExtra("ACCOUNT_COMMUNICATION_PREF", true);
						startActivity(startMyAcc);

						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_COMMUNICATIONS;
						break;

					case ACCOUNT_MESSAGES:

						Intent mIntent = new Intent(getActivity(),
								MessageListingActivity.class);
						startActivity(mIntent);

						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_MESSAGES;
						break;
					case ACCOUNT_LOGOUT:

						showProgressDialog("");
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("authtoken", SessionManager
								.getSessionToken(getActivity()));
						placeRequest("account/logout", BaseVO.class, params,
								false);
						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_LOGOUT;

						break;
					case ACCOUNT_PAYMENT_HISTORY:

						if (!getActivity().getClass().equals(
								PaymentHistoryActivity.class))
							startActivity(new Intent(getActivity(),
									PaymentHistoryActivity.class));

						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_PAYMENT_HISTORY;
						break;

					case ACCOUNT_MY_DOCUMENTS:
						if (!getActivity().getClass().equals(
								MyMissingDocumentsActivity.class))
							startActivity(new Intent(getActivity(),
									MyMissingDocumentsActivity.class));

						Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_MY_DOCUMENTS;
						break;
					default:
						break;

				}

			}
		};
		((BaseSlidingACBActivity) getActivity()).closeDrawer();
	}

	/**
	 * Maps a phrase key to its account id. Any key not listed returns -1, which
	 * onMyAccountItemClick ignores.
	 */
	private int getAccountItemId(String key) {
		switch (key) {
			case "btnDashboard": return ACCOUNT_DASHBOARD;
			case "btnMyBids": return ACCOUNT_MYBIDS;
			case "lblWatchlist": return ACCOUNT_WATCHLIST;
			case "lblWon": return ACCOUNT_RESULTS;
			case "lblMydepositlimit": return ACCOUNT_BIDDINGLIMIT_MYDEPOSIT;
			case "btnDepositRefund": return ACCOUNT_REFUND;
			case "lblWishlist": return ACCOUNT_WISHLIST;
			case "lblCommunication": return ACCOUNT_COMMUNICATIONS;
			case "lblDeleteAccount": return ACCOUNT_DELETE_ACCOUNT;
			case "lblLogout": return ACCOUNT_LOGOUT;
			default: return -1;
		}
	}

	/**
	 * Returns true for an activated user. Otherwise it shows the host's activation dialog with
	 * true and returns false.
	 */
	private boolean validateUserActivation() {
		if (SessionManager.isUserActivated(mView.getContext()))
			return true;
		((BaseSlidingACBActivity) getActivity())
				.promptUserActivationDialog(true);
		return false;
	}

	/**
	 * Logged-in users see the account section, a last-login line built the same way as in
	 * setUpMenu, and a welcome line with their name. Guests see a register-or-login prompt that
	 * acts as a button, because this fragment becomes its click listener.
	 */
	private void updateUserStatus() {
		if (SessionManager.isUserSessionValid(getActivity())) {
			mView.findViewById(R.id.sidemenu_myacc_layout).setVisibility(
					View.VISIBLE);
			if (SessionManager
					.getSessionLastLoginTime(getActivity()) != null
					&& !SessionManager
					.getSessionLastLoginTime(getActivity()).isEmpty()) {
				String dateAndTime = SessionManager
						.getSessionLastLoginTime(getActivity());
				String date = Consts.CURRENTLANGUAGE == 0 ? dateAndTime
						.split(",")[0] : dateAndTime.split(",")[1];
				loginTime.setText(phrases.getPhrase("lblLastloggedin") + " "
						+ date);
			} else {
				loginTime.setText(phrases.getPhrase("lblLastloggedin") + " "
						+ phrases.getPhrase("lblJustNow"));
			}
			loginTime.setOnClickListener(null);
			userNameTv.setText(phrases.getPhrase("lblWelcomeGuest") + " "
					+ SessionManager.getSessionUserName(getActivity()));
		} else {
			mView.findViewById(R.id.sidemenu_myacc_layout).setVisibility(
					View.GONE);
			loginTime.setText(phrases
					.getPhrase("lblPleaseRegisterOrLogin"));
			loginTime.setOnClickListener(this);
			userNameTv.setText(phrases.getPhrase("lblWelcomeGuest"));
		}
	}

	/**
	 * Appends the keys for the flat account list. Logout is added only when the session is valid
	 * at the time of the call.
	 */
	public void setAccountItems() {
		accountItems.add("btnDashboard");
		accountItems.add("btnMyBids");
		accountItems.add("lblWatchlist");
		accountItems.add("lblWon");
		accountItems.add("lblMydepositlimit");
		accountItems.add("btnDepositRefund");
		accountItems.add("lblWishlist");
		accountItems.add("lblCommunication");
		accountItems.add("lblDeleteAccount");
		if (isValidUser()) {
			accountItems.add("lblLogout");
		}
	}

	/**
	 * Rebuilds auctionItems with one display title for each auction in AuctionsManager. The list
	 * is cleared in place, so it is empty when no auction data is loaded.
	 */
	public void setChildData() {
		ArrayList<String> itemTitle = new ArrayList<>();
		if (AuctionsManager.getInstance().getAuctionsVO() != null
				&& AuctionsManager.getInstance().getAuctionsVO().getAuctions() != null) {
			for (int i = 0; i < AuctionsManager.getInstance().getAuctionsVO().getAuctions()
					.size(); i++) {
				Auction auction = AuctionsManager.getInstance().getAuctionsVO().getAuctions()
						.get(i);
				itemTitle.add(getAuctionPhrase(auction.getType(), auction));
			}
		}
		if (auctionItems != null) {
			auctionItems.clear();
		}
		auctionItems.addAll(itemTitle);
	}

	/**
	 * Builds one menu entry for each auction that is not a banner. A non-empty title phrase key
	 * replaces the computed title. When getShowPrevious() is 1, an entry of type 251 is added for
	 * previous auctions. Any exception returns the entries collected so far.
	 */
	private ArrayList<MenuObject> getMenuAuctionsObjects() {
		ArrayList<MenuObject> auctionItems = new ArrayList<>();
		try {
			if (AuctionsManager.getInstance().getAuctionsVO() != null
					&& AuctionsManager.getInstance().getAuctionsVO().getAuctions() != null) {
				int size = AuctionsManager.getInstance().getAuctionsVO().getAuctions().size();
				for (int i = 0; i < size; i++) {
					Auction auction = AuctionsManager.getInstance().getAuctionsVO().getAuctions()
							.get(i);
					String phrase = getAuctionPhrase(auction.getType(), auction);

					if (auction.getTitlephraseKey() != null
							&& auction.getTitlephraseKey().length() > 0) {
						phrase = auction.getTitlephraseKey();
					}
					if (!auction.isBanner()) {
						auctionItems
								.add(new MenuObject(auction.getType(), phrase, auction
										.getCount(), false, false, false));
					}
				}
				if (AuctionsManager.getInstance().getAuctionsVO().getShowPrevious() == 1) {
					auctionItems.add(new MenuObject(251,
							getAuctionPhrase(251, null), 0,
							false, false, false));
				}
			}

			return auctionItems;
		} catch (Exception e) {

			e.printStackTrace();
			return auctionItems;
		}
	}

	/**
	 * Re-applies localized labels to the header, info rows, flat account rows and flat auction
	 * rows. The bids and won labels get a count in brackets only when it is positive, so 0 gives
	 * the bare label and 4 gives "label (4)". It ends with updateUserStatus, which replaces the
	 * login and name texts set here.
	 */
	@Override
	public void doLocalization() {
		homeTxt.setText(phrases.getPhrase("btnHome"));
		auctionsTxt.setText(phrases.getPhrase("lblAuctions"));
		othersTxt.setText(phrases.getPhrase("lblEmiratesAuction"));
		aboutUsTxt.setText(phrases.getPhrase("lblaboutus"));
		contactUsTxt.setText(phrases.getPhrase("lblContactus"));
		helpFaqTxt.setText(phrases.getPhrase("lblHelpFAQ"));
		socialTxt.setText(phrases.getPhrase("lblSocial"));
		myAccTxt.setText(phrases.getPhrase("btnMyAccount"));
		loginTime.setText(phrases.getPhrase("lblPleaseRegisterOrLogin"));
		userNameTv.setText(phrases.getPhrase("lblWelcomeGuest"));
		for (int i = 0; i < accountItems.size(); i++) {
			View item = myAccListLayout.findViewWithTag(i);
			TextView tempmyAccTxt = (TextView) item
					.findViewById(R.id.sidemenu_listitem_txt);
			if (accountItems.get(i).equals("lblWatchlist"))
				tempmyAccTxt.setText(phrases.getPhrase("lblWatchlist"));
			else if (accountItems.get(i).equals("btnMyBids")) {
				int bidsCount = SessionManager.getBidsCount(getActivity());
				String label = phrases.getPhrase("btnMyBids");
				if (bidsCount > 0)
					label += " (" + bidsCount + ")";
				tempmyAccTxt.setText(label);
			} else if (accountItems.get(i).equals("lblWon")) {
				int wonCount = SessionManager.getWonCount(getActivity());
				String label = phrases.getPhrase("lblWon");
				if (wonCount > 0)
					label += " (" + wonCount + ")";
				tempmyAccTxt.setText(label);
			} else
				tempmyAccTxt.setText(phrases.getPhrase(accountItems.get(i)));
		}

		ArrayList<MenuObject> auctionItems = getMenuAuctionsObjects();
		for (int i = 0; i < auctionItems.size(); i++) {
			try {
				// A type with no row makes findViewWithTag return null. The exception that follows
				// is caught, so the other rows are still relabelled.
				View item = auctionsListLayout.findViewWithTag(auctionItems
						.get(i).type);
				TextView tempAuctionTxt = (TextView) item
						.findViewById(R.id.sidemenu_listitem_txt);
				tempAuctionTxt
						.setText(phrases.getPhrase(auctionItems.get(i).phrase));
			} catch (Exception e) {
				e.printStackTrace();
				e.printStackTrace();
			}
		}
		updateUserStatus();
	}

	/**
	 * Does nothing until the expandable menu has been built. Otherwise it re-renders the menu for
	 * the new language and layout direction.
	 */
	public void updateMenuOnLocaleChanged() {
		if (expandableListTitle != null && expandableListTitle.size() > 0) {
			setUpMenu();
			RelativeLayout mainRLyt = (RelativeLayout) mView.findViewById(R.id.mainRLyt);
			mainRLyt.setLayoutDirection(Consts.CURRENTLANGUAGE == 0 ? View.LAYOUT_DIRECTION_LTR
					: View.LAYOUT_DIRECTION_RTL);
		}
	}

	/**
	 * Clears the account selection and flags every auction of the same type whose online count is
	 * positive as online. It then closes the drawer and asks the host to open the auction through
	 * a node that carries the type, tag, endpoint and title key.
	 */
	private void openAuction(Auction auction, String endPoint) {
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;

		if (auction.getType() != -1) {
			List<Auction> listAuctions = AuctionsManager.getInstance().getAuctionsVO().getAuctions();
			for (int i = 0; i < listAuctions.size(); i++) {
				if (listAuctions.get(i).getType() == auction.getType()
						&& listAuctions.get(i).getOnline() != null && listAuctions.get(i).getOnline().getCount() > 0) {
					listAuctions.get(i).setIsAuctionOnline(true);
				}
			}
		}

		((BaseSlidingACBActivity) getActivity()).closeDrawer();
		// The node gets the auction's own type and tag. The endpoint comes from the caller, which
		// derives it from a node built for the child id.
		AuctionNode node = new AuctionNode(auction.getType());
		node.setAuctionTag(auction.getAuctionTag());
		node.setEndPointUrl(endPoint);

		if (auction.getTitlephraseKey() != null && auction.getTitlephraseKey().length() > 0) {
			node.setPhraseTitle(auction.getTitlephraseKey());
		}
		((BaseSlidingACBActivity) getActivity()).openAuction(node, auction.isSpecialInfoScreenVisible());
	}

	@Override
	public void onClick(View v) {
		// The profile area opens the account dashboard, but only for a valid session.
		if (v.getId() == R.id.profileRLyt) {
			if (SessionManager.isUserSessionValid(getActivity())) {
				Intent intent = new Intent(getActivity(), MyAccountActivity.class);
				intent.putExtra("ACCOUNT_DASHBOARD",true);
				startActivity(intent);
			}
		}

		else if (v.getId() == R.id.checkoutLLyt) {
			((BaseSlidingACBActivity) getActivity()).openCheckout();
			// Opens checkout and records purchases as the current account item. accountType is
			// updated so that the next setUpMenu restores this selection.
			Consts.CURRENT_SELECTED_AUCTION = -1;
			Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_PURCHASES;
			accountType=Consts.CURRENT_SELECTED_MYACCOUNT_ITEM;
		} else if (v.getId() == R.id.redCircleOthersImageView || v.getId() == R.id.depositNowImageView) {
			// Opens the deposit screen for activated users and shows the activation prompt
			// otherwise. The deposit item is recorded as current in either case.
			if (SessionManager.isUserActivated(getActivity())) {
				startActivity(new Intent(requireActivity(),
						IncreaseDepositActivity.class));
			} else {
				((BaseSlidingACBActivity) getActivity())
						.promptUserActivationDialog(false);
			}

			Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_BIDDINGLIMIT_MYDEPOSIT;
			accountType=Consts.CURRENT_SELECTED_MYACCOUNT_ITEM;
		} else if (v.getId() == R.id.redCirclePropertyImageView) {
			if (SessionManager.isUserActivated(getActivity())) {
				startActivity(new Intent(requireActivity(),
						IncreaseDepositActivity.class));
			} else {
				((BaseSlidingACBActivity) getActivity())
						.promptUserActivationDialog(false);
			}

			Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = ACCOUNT_BIDDINGLIMIT_MYDEPOSIT;
			accountType=Consts.CURRENT_SELECTED_MYACCOUNT_ITEM;
		} else if (v.getId() == R.id.loginTabLLyt) {

			((BaseSlidingACBActivity) getActivity()).closeDrawer();
			((BaseSlidingACBActivity) getActivity()).showLogin("LOGIN_VIEW",
					Util.getTrackingUri("SideMenu", "", ""));

		} else if (v.getId() == R.id.signupTabLLyt) {

			((BaseSlidingACBActivity) getActivity()).closeDrawer();
			((BaseSlidingACBActivity) getActivity()).showLogin("SIGNUP_VIEW",
					Util.getTrackingUri("SideMenu", "", ""));

		} else if (v.getId() == R.id.menu_userinfo_layout) {
			// Only guests are sent to login from the user-info area.
			if (!SessionManager.isUserSessionValid(mView.getContext())) {
				((BaseSlidingACBActivity) getActivity()).showLogin(
						"LOGIN_VIEW", Util.getTrackingUri("SideMenu", "", ""));
				((BaseSlidingACBActivity) getActivity()).closeDrawer();
			}

		}
		else if (v.getId() == R.id.sidemenu_home_layout) {
			((BaseSlidingACBActivity) getActivity()).openHome();
			// Home via the header row uses the same Home state as the menu group, except that the
			// account selection is set to -1 instead of TAG_HOME.
			Consts.CURRENT_SELECTED_AUCTION = 0;
			Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;
			isContactUsSelected = false;
			isAboutUsSelected = false;
			isHelpFaqSelected = false;
			isShareSelected = false;
			isBranchesSelected = false;
			isTermsConditionSelected = false;
			isSocialSelected = false;
			isHomeSelected = true;

			homeLayout.setSelected(true);

			changeTextViewUnselected(contactUsTxt);
			changeTextViewUnselected(aboutUsTxt);
			changeTextViewUnselected(helpFaqTxt);
			changeTextViewSelected(homeTxt);

			for (int i = 0; i < accountItems.size(); i++) {
				TextView temp = (TextView) myAccListLayout.findViewWithTag(i)
						.findViewById(R.id.sidemenu_listitem_txt);
				changeTextViewUnselected(temp);
			}
		} else if (v.getId() == R.id.sidemenu_aboutus_txt) {
			Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;

			Consts.CURRENT_SELECTED_AUCTION = -1;

			if (!isAboutUsSelected) {
				showAboutUs();
				isAboutUsSelected = true;
			}

			isContactUsSelected = false;
			isHelpFaqSelected = false;
			isBranchesSelected = false;
			isTermsConditionSelected = false;
			isShareSelected = false;
			isSocialSelected = false;
			changeTextViewSelected(aboutUsTxt);
		} else if (v.getId() == R.id.sidemenu_contactus_txt) {
			Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;

			Consts.CURRENT_SELECTED_AUCTION = -1;
			if (!isContactUsSelected) {
				Intent intent = new Intent(getActivity(),
						ContactUsActivity.class);
				startActivity(intent);
				isContactUsSelected = true;

			}
			isHelpFaqSelected = false;
			isAboutUsSelected = false;
			isTermsConditionSelected = false;
			isBranchesSelected = false;
			isShareSelected = false;
			isSocialSelected = false;
			changeTextViewSelected(contactUsTxt);

		} else if (v.getId() == R.id.sidemenu_helpfaq_txt) {
			Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;

			Consts.CURRENT_SELECTED_AUCTION = -1;
			if (!isHelpFaqSelected) {
				Intent intent = new Intent(getActivity(), FaqHelpActivity.class);
				intent.putExtra("IS_FAQ", true);
				startActivity(intent);
				isHelpFaqSelected = true;

			}

			isAboutUsSelected = false;
			isContactUsSelected = false;
			isTermsConditionSelected = false;
			isBranchesSelected = false;
			isShareSelected = false;
			isSocialSelected = false;

			changeTextViewSelected(helpFaqTxt);

		} else if (v.getId() == R.id.fbImageView) {
			// Opens the configured social link with ACTION_VIEW. Errors such as missing social
			// data or no app to handle the link are logged, and the drawer then closes.
			try {
				if (AuctionsManager.getInstance().getAuctionsVO() != null) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(AuctionsManager.getInstance().getAuctionsVO()
									.getSocial().getFacebook())));
				} else {
					// the drawer stays open when no social links are loaded
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.twitterImageView) {
			try {
				if (AuctionsManager.getInstance().getAuctionsVO() != null) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(AuctionsManager.getInstance().getAuctionsVO()
									.getSocial().getTwitter())));
				} else {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.youtubeImageView) {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				if (AuctionsManager.getInstance().getAuctionsVO() != null) {
					i.setData(Uri.parse(AuctionsManager.getInstance()
							.getAuctionsVO().getSocial().getYoutube()));
					// Starts the YouTube link only after checking that some activity resolves it.
					if(isIntentAvailable(getActivity(), i)) {
						startActivity(i);
					} else {
						if (AuctionsManager.getInstance().getAuctionsVO() != null) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(AuctionsManager
											.getInstance()
											.getAuctionsVO()
											.getSocial()
											.getYoutube())));
						}
					}
				} else {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				e.printStackTrace();
			}

		} else if (v.getId() == R.id.instagramImageView) {
			try {

				// Tries the Instagram app first by limiting the intent to its package. If nothing
				// resolves, it falls back to the Instagram link from the social config, or returns
				// with the drawer open when no config is loaded.
				Uri uri = Uri.parse("http://instagram.com/_u/emiratesauction");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.instagram.android");
				if(isIntentAvailable(getActivity(), i)) {
					startActivity(i);
				} else {
					if (AuctionsManager.getInstance().getAuctionsVO() != null) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(AuctionsManager.getInstance().getAuctionsVO()
										.getSocial().getInstagram())));
					} else {
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				e.printStackTrace();
			}

		}

		((BaseSlidingACBActivity) getActivity()).closeDrawer();
	}

	/**
	 * Asks PackageManager for activities that match the intent with MATCH_DEFAULT_ONLY, and
	 * returns true when at least one is found.
	 */
	private boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * After the base class handles the response and the progress dialog is dismissed, the reply is
	 * routed by endpoint tag. A logout counts as successful when the error code is null. Then the
	 * session and the watch, bids and won counts are cleared, the header and host are refreshed,
	 * and MainActivity is restarted as a new task that clears the back stack.
	 */
	@Override
	public void onAPIResponse(Object response, String tag) {
		super.onAPIResponse(response, tag);
		dismissProgressDialog();
		if (tag.equals("account/logout")) {
			BaseVO vo = (BaseVO) response;
			if (vo.getError().getCode() == null) {
                dismissProgressDialog();
				SessionManager.clearUserSession(getActivity());

				SessionManager.setWatchCount(getActivity(), 0);
				SessionManager.setBidsCount(getActivity(), 0);
				SessionManager.setWonCount(getActivity(), 0);

                updateUserStatus();
				((BaseSlidingACBActivity) getActivity()).closeDrawer();
				((BaseSlidingACBActivity) getActivity())
						.updateUserLoggedInStatus();

				if (getActivity() != null
						&& getActivity() instanceof MainActivity) {
					((MainActivity) getActivity())
							.clearUserSessionOnLogout();

				}
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				try {
					if (getActivity() instanceof AuctionListingActivity) {
						((AuctionListingActivity) getActivity())
								.updateBottomBar();
					}
				} catch (Exception e) {
					e.printStackTrace();
					e.printStackTrace();
				}

			}
		} else if (tag.equals("account/deleteaccount")) {
			// The delete reply's result message is shown as-is in an OK dialog.
			AccountDeletion vo = (AccountDeletion) response;
			showAlertMsg(vo.getResult().getMessage());
		}
	}

	/**
	 * Shows a one-button message dialog with id 100, with this fragment as its listener.
	 */
	private void showAlertMsg(String msg) {

		IQTextMessageDialog alertDialog = new IQTextMessageDialog();
		alertDialog.init(100, msg, true, PhrasesManager
				.getInstance().getPhrase("btnOk"), false, "");
		alertDialog.setiQDialogListener(this);
		alertDialog.show(getActivity().getSupportFragmentManager(), "");
	}

	/**
	 * Makes Home the current screen. The auction selection is set to 0, the account selection to
	 * -1, every info flag is cleared, Home's styles are applied and the flat account rows are
	 * reset.
	 */
	public void removeAllSelectedItemsOnHomeSelection() {

		Consts.CURRENT_SELECTED_AUCTION = 0;
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;
		isHomeSelected = true;

		isContactUsSelected = false;
		isAboutUsSelected = false;
		isHelpFaqSelected = false;
		isTermsConditionSelected = false;
		isSocialSelected = false;
		isShareSelected = false;
		isBranchesSelected = false;

		homeLayout.setSelected(true);
		changeTextViewUnselected(contactUsTxt);
		changeTextViewUnselected(aboutUsTxt);
		changeTextViewUnselected(helpFaqTxt);
		changeTextViewSelected(homeTxt);

		for (int i = 0; i < accountItems.size(); i++) {
			TextView temp = (TextView) myAccListLayout.findViewWithTag(i)
					.findViewById(R.id.sidemenu_listitem_txt);
			changeTextViewUnselected(temp);
		}
	}

	/**
	 * Clears every selection. Both Consts fields are set to -1, and Home and the info rows get
	 * their unselected styles.
	 */
	public void removeAllSelectedItems() {
		Consts.CURRENT_SELECTED_AUCTION = -1;
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;


		isContactUsSelected = false;
		isAboutUsSelected = false;
		isHelpFaqSelected = false;
		isTermsConditionSelected = false;
		isBranchesSelected = false;
		isShareSelected = false;
		isSocialSelected = false;

		homeLayout.setSelected(false);
		changeTextViewUnselected(homeTxt);
		changeTextViewUnselected(contactUsTxt);
		changeTextViewUnselected(aboutUsTxt);
		changeTextViewUnselected(helpFaqTxt);

		for (int i = 0; i < accountItems.size(); i++) {
			TextView temp = (TextView) myAccListLayout.findViewWithTag(i)
					.findViewById(R.id.sidemenu_listitem_txt);
			changeTextViewUnselected(temp);
		}
	}

	/**
	 * Finds the first auction whose type equals childId. Id 251 opens the previous-auctions screen
	 * with a node type taken from the phrase "previousPropertyCloneAuctionType", or 9 when that
	 * phrase is missing or not a number. Any other id opens the found auction and records its type
	 * as the current auction.
	 */
	public void handleAuctionEvent(int childId, boolean isSpecial,
								   boolean isShowRoom, boolean isRTA) {
		List<Auction> auctionList = AuctionsManager.getInstance().getAuctionsVO()
				.getAuctions();
		Auction auction = null;
		for (int i = 0; i < auctionList.size(); i++) {
			if (auctionList.get(i).getType() == childId) {
				auction = auctionList.get(i);
				break;
			}
		}

		if (childId == 251) {// previous auctions
			int type = 9;
			if (PhrasesManager.getInstance().contains("previousPropertyCloneAuctionType")) {
				try {
					type = Integer.parseInt(PhrasesManager.getInstance().getPhrase("previousPropertyCloneAuctionType"));
				} catch (Exception e) {
					type = 9;
					e.printStackTrace();
				}
			} else {
				type = 9;
			}

			Consts.CURRENT_SELECTED_AUCTION = 251;
			AuctionNode node = new AuctionNode(type);
			Intent mIntent = new Intent(getActivity(), PreviousAuctionActivity.class);
			mIntent.putExtra("IS_SHOWPREVIOUS", false);
			mIntent.putExtra("AUCTION_NODE", node);
			startActivity(mIntent);
		} else {
			openAuction(auction, new AuctionNode(childId).getEndPointUrl());
			if (childId == 251)
				Consts.CURRENT_SELECTED_AUCTION = 251;
			else
				Consts.CURRENT_SELECTED_AUCTION = auction
						.getType();
		}
	}

	/**
	 * Runs the navigation queued by the last menu tap, then clears it so that it runs only once.
	 */
	@Override
	public void onDrawerClosed(View drawerView) {

		if (mPendingRunnable != null) {
			mHandler.post(mPendingRunnable);
			mPendingRunnable = null;
		}
	}

	/**
	 * Relabels the menu each time the drawer opens, in case the language or counts changed.
	 */
	@Override
	public void onDrawerOpened(View drawerView) {
		doLocalization();

	}

	/**
	 * Called repeatedly while the drawer is dragged, so setUpMenu re-renders the menu on every
	 * slide step. In MainActivity the list is also scrolled back to the top.
	 */
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		setUpMenu();
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			expandableListView.smoothScrollToPositionFromTop(0, 0);
			expandableListView.setSelectionFromTop(0, 0);

			Log.i("drawerSlider: ", "1");
		}
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	/**
	 * Unselected style: transparent background and black text. invalidate() asks for a redraw.
	 */
	private void changeTextViewUnselected(TextView tempTxt) {
		tempTxt.setSelected(false);
		tempTxt.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.color.transparent));
		tempTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
		tempTxt.invalidate();
	}

	/**
	 * Selected style: red background and white text, the same look as the highlighted auction
	 * rows.
	 */
	private void changeTextViewSelected(TextView tempTxt) {
		tempTxt.setSelected(true);
		tempTxt.setBackgroundDrawable(getActivity().getResources().getDrawable(
				R.color.ea_red));
		tempTxt.setTextColor(getActivity().getResources().getColor(R.color.white));
		tempTxt.invalidate();
	}

	/**
	 * Holds one auction menu entry: its type, phrase or phrase key, active count and variant
	 * flags. The three-argument constructor leaves all three flags false.
	 */
	private class MenuObject {
		int type;
		String phrase;
		int count;
		boolean isSpecial;
		boolean isShowRoom;
		boolean isRTA;

		public MenuObject(int type, String phrase, int count) {
			this.type = type;
			this.phrase = phrase;
			this.count = count;
		}

		public MenuObject(int type, String phrase, int count, boolean isSpecial,
						  boolean isShowRoom, boolean isRTA) {
			this.type = type;
			this.phrase = phrase;
			this.count = count;
			this.isSpecial = isSpecial;
			this.isShowRoom = isShowRoom;
			this.isRTA = isRTA;
		}

	}

	/**
	 * With an auction, this looks up its title phrase key and falls back to Util.getAuctionPhrase
	 * when the lookup gives null or an empty string. With no auction, it builds a temporary
	 * Auction with only the type set and passes that to Util.getAuctionPhrase.
	 */
	private String getAuctionPhrase(Integer auctionType, Auction auction) {
		if (auction != null) {
			String name = phrases.getPhrase(auction.getTitlephraseKey());
			if (name == null || name.length() == 0)
				return Util.getAuctionPhrase(auction);
			else
				return name;
		} else {
			Auction auctionlistDummy = new Auction();
			auctionlistDummy.setType(auctionType);
			return Util.getAuctionPhrase(auctionlistDummy);
		}

	}

	/**
	 * True exactly when SessionManager reports the user session as valid.
	 */
	private boolean isValidUser() {
		if (SessionManager.isUserSessionValid(getActivity())) {
			return true;
		}
		return false;
	}
}
