/*
 * Shows a screen of previous auctions. onCreate reads the auction node and a show-previous flag
 * from the intent extras, locks the orientation by device class, and fills the content frame with
 * either the listing fragment or an empty-state fragment; on phones it also adds a search bar
 * fragment. After that the activity mostly relays list, grid, long-list, search, sort and filter
 * actions to the listing fragment. The isMapclicked flag, set by the map option and cleared by the
 * list options, decides which of those actions reach the fragment. Sort results come back on
 * request 101 and filter results on request 107.
 */
package com.ea.emiratesauction.activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.AuctionSearchBarFragment;
import com.ea.emiratesauction.fragments.NoAuctionFragment;
import com.ea.emiratesauction.fragments.PreviousAuctionFragment;
import com.ea.emiratesauction.fragments.SortByFragment;
import com.ea.emiratesauction.listener.ViewChangeClickListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class PreviousAuctionActivity extends BaseSlidingACBActivity implements
		ViewChangeClickListener {

	private MenuItem burgerIcon;

	private MenuItem myBidsMenuItem;
	private MenuItem checkoutMenuItem;
	private MenuItem bidLimitMenuItem;

	public FrameLayout fragment_content;

	public FrameLayout fragment_menu;

	public FrameLayout fragment_optionbar;

	public View topBannerView;

	AuctionSearchBarFragment searchBarFrag;

	private NoAuctionFragment noAuctionFragment;

	PreviousAuctionFragment contentFrag;

	AuctionNode auctionNode;

	/**
	 * True once the map option is chosen. While it is set, performSearch only records the search
	 * flag, and onSortSelection and updateFilterListData leave the listing fragment alone.
	 */
	private boolean isMapclicked;

    /**
     * Read from IS_SHOWPREVIOUS. It decides whether back goes to the default behaviour or to
     * onBackIconPressed, and whether onBackIconPressed does anything at all.
     */
    boolean isShowPrevious;
    Bundle extras;

	@Override
	public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs; the orientation request below comes first for the same reason.
        isACBHomeBackEnabled = true;
		try
		{
			// Phones are held in portrait; every other device gets sensor landscape, which allows
			// either landscape direction.
			if(Consts.IS_SMARTPHONE)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
		catch(Exception e){e.printStackTrace();e.printStackTrace();}

        super.onCreate(savedInstanceState);

        // May be null when the activity is started without extras. In that case isShowPrevious
        // stays false and auctionNode is not assigned, and the same possibly-null bundle becomes
        // the arguments of all three fragments.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            isShowPrevious = extras.getBoolean("IS_SHOWPREVIOUS");
            auctionNode = (AuctionNode) extras
                    .getSerializable("AUCTION_NODE");
        }
        Consts.CURRENT_SELECTED_AUCTION = 251;

        try {
            topBannerView = findViewById(R.id.topBannerView);
        } catch (Exception e) {

        }

		// A language value of 1 selects the Arabic locale; any other value selects English.
		if (Consts.CURRENTLANGUAGE == 1) {
			Util.setLocale(this, "ar");
		} else {
			Util.setLocale(this, "en");
		}

		fragment_content = (FrameLayout) findViewById(R.id.fragment_content);
		fragment_content.setPadding(0, 0, 0, 0);

		contentFrag = new PreviousAuctionFragment();
		contentFrag.setArguments(extras);

		noAuctionFragment = new NoAuctionFragment();
		noAuctionFragment.setArguments(extras);

		searchBarFrag = new AuctionSearchBarFragment();
		searchBarFrag.setArguments(extras);
		searchBarFrag.setListener(this);

		fragment_menu = (FrameLayout)findViewById(R.id.fragment_menu);
		fragment_menu.setVisibility(View.GONE);
		
		fragment_optionbar = (FrameLayout)findViewById(R.id.fragment_optionbar);
		fragment_optionbar.setVisibility(View.GONE);
		// Tablets get no search bar fragment. On phones it is added to the option bar frame, which
		// was hidden just above.
		if (Util.isTablet(this)) {
			findViewById(R.id.fragment_optionbar).setVisibility(View.GONE);	
		} else {
						
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();

			fragmentTransaction.add(R.id.fragment_optionbar, searchBarFrag);

			fragmentTransaction.commit();

		}
		// The node's no-auction state picks the empty-state fragment over the listing. In that
		// case the option bar background is also set to fully transparent, since #00000000 has
		// zero alpha.
		if (auctionNode.isNoAuction()) {
			getSupportFragmentManager().beginTransaction()
			.add(R.id.fragment_content, noAuctionFragment).commit();

			findViewById(R.id.fragment_menu).setVisibility(View.GONE);

			int color = Color.parseColor("#00000000");
			findViewById(R.id.fragment_optionbar).setBackgroundColor(color);
		} else {


			getSupportFragmentManager().beginTransaction()
			.add(R.id.fragment_content, contentFrag).commit();
		}

        setActionTitleCenterAligned();


	}

    /**
     * When isShowPrevious is false, back is routed through onBackIconPressed. Otherwise the
     * default back handling runs.
     */
    @Override
    public void onBackPressed() {

        if (!isShowPrevious)
            onBackIconPressed();
        else
            super.onBackPressed();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        return false;
    }
	@Override
	public void onBackIconPressed() {
		// With isShowPrevious true this does nothing. Otherwise it finishes, and on phones it
		// starts MainActivity with LAUNCH_AUCITON false. FLAG_ACTIVITY_SINGLE_TOP means an
		// instance already at the top of the task receives the intent instead of a new one being
		// created.
		if (!isShowPrevious) {
			finish();
			if (!Util.isTablet(this))
			{

				Intent myIntent = new Intent(this, MainActivity.class);
				myIntent.putExtra("LAUNCH_AUCITON", false);

				myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(myIntent);
			}

		}
	}

	/**
	 * Filled from a RESULT_OK filter result on request 107 that is not a reset. Exposed through
	 * getSelectedIndex and getFilterKey.
	 */
	private int selectedIndex;

	private String filterKey;
	/**
	 * The last sort choice and its direction, recorded from request 101 results and exposed
	 * through the getters and setters below.
	 */
	private String sortOptionApplied;
	private boolean sortDirectionIsacending;

	public void toggleSearchOptions(boolean show) {
		contentFrag.toggleSearchOptionsVisibility(true,show);
	}


	@Override
	public void onAttachFragment(Fragment fragment) {

		super.onAttachFragment(fragment);

		if (searchBarFrag!=null)
			searchBarFrag.hideFullSearchbar(true);
	}


	/**
	 * On phones this opens SortingActivity for request 101. On tablets it first removes whatever
	 * fragment sits in the option dialog frame, then shows that frame with a SortByFragment that
	 * receives offset as XOFFSET.
	 */
	public void showSortOptions(String sortBy,int offset){

		if (!Util.isTablet(this)) {

			Intent in=new Intent(this,SortingActivity.class);
			in.putExtra("SORT_TYPE", sortBy);
			in.putExtra("AUCTION_NODE",auctionNode);
			startActivityForResult(in, 101);
		} else {

			removeSortFilterFragment();
			SortByFragment frag=new SortByFragment();
			Bundle args=new Bundle();
			args.putInt("XOFFSET", offset);
			args.putSerializable("AUCTION_NODE", auctionNode);
			frag.setArguments(args);
			
			findViewById(R.id.fragment_optiondialog).setVisibility(View.VISIBLE);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_optiondialog,frag).commit();
		}


	}

	/**
	 * The manager's search flag is active only for a non-empty query, so "" records an inactive
	 * search. The listing fragment runs the query only outside map mode.
	 */
	public void performSearch(String queryString) {

		if (!isMapclicked) {

			AuctionsManager.getInstance().setSearchFlag(
					auctionNode.getAuctionType(), queryString,
					queryString.length() > 0);

			contentFrag.performSearch(queryString);
		} else {
			AuctionsManager.getInstance().setSearchFlag(
					auctionNode.getAuctionType(), queryString,
					queryString.length() > 0);
		}
	}


	public boolean isSortApplied() {

		return contentFrag.isSortApplied();
	}


	public void setSortApplied( boolean isSortApplied) {
		contentFrag.setSortApplied(isSortApplied);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// Results that return no data Intent are ignored entirely, including a cancelled filter
		// screen.
		if (data != null) {
			switch (requestCode) {
			// On RESULT_OK the sort is applied, recorded and marked as applied; the direction
			// defaults to ascending when the extra is missing. On response code 120 the returned
			// item is instead reloaded under the VEHICLE_MACHINERY_MAKES key, always ascending.
			// That path neither marks the sort as applied nor checks isMapclicked.
			case 101: {
				if (responseCode == RESULT_OK && data != null) {
					String selectedValue = data
							.getStringExtra("SORT_BY_ITEM");
					boolean isAscending = data.getBooleanExtra(
							"SORT_BY_ASCENDING_DESCENDING", true);
					onSortSelection(selectedValue, isAscending);
					sortOptionApplied = selectedValue;
					sortDirectionIsacending = isAscending;
					setSortApplied(true);
				} else if (responseCode == 120
						&& data != null) {
					sortOptionApplied = data.getStringExtra("SORT_BY_ITEM");
					sortDirectionIsacending = true;
					String sortOption = null;
					sortOption = sortOptionApplied;
					contentFrag
					.reloadWithSortOptions(
							sortOption,
							true,
							"VEHICLE_MACHINERY_MAKES");

				}
			}
			break;
			// On RESULT_OK, unless isReSet is true, the index (default 0) and key are stored and
			// pushed to the fragment, and the filter is marked applied in both the manager and the
			// fragment. The listing is refreshed on both OK and cancel; other response codes do
			// nothing.
			case 107:

				if (responseCode == RESULT_OK) {
					if (data.getExtras().getBoolean("isReSet", false) == false) {
						selectedIndex = data.getExtras().getInt(
								"SELECTED_INDEX", 0);
						filterKey = data.getExtras().getString(
								"FILTER_KEY");
						
						contentFrag.updateFilterData(
								auctionNode.getAuctionType(), filterKey,
								selectedIndex);

						AuctionsManager.getInstance().setFilterListData(
								auctionNode.getAuctionType(), true);
						contentFrag.setFilterApplied(true);
					}

					updateFilterListData();
				} else if (responseCode == RESULT_CANCELED) {

					updateFilterListData();
				}

				break;

			}
		}

	}

	public void onSortSelection(String value, boolean isAscending) {

		if (!isMapclicked) {

			contentFrag.reloadWithSortOptions(value,
					isAscending,
					"SORT_BY_ITEM");
		}
	}


	/**
	 * Leaves map mode first. If the fragment is attached it is shown and switched to list layout;
	 * if not, it is only added, and the layout switch is not applied in that branch.
	 */
	@Override
	public void onListOptionClicked() {
		isMapclicked = false;
		if (contentFrag.isAdded()) {

			getSupportFragmentManager().beginTransaction().show(contentFrag)
			.commit();

			contentFrag.onListOptionClicked();
		} else {

			getSupportFragmentManager().beginTransaction()
			.add(R.id.fragment_content, contentFrag).commit();
		}
	}

	@Override
	public void onGridOptionClicked() {
		isMapclicked = false;

		if (contentFrag.isAdded()) {

			getSupportFragmentManager().beginTransaction().show(contentFrag)
			.commit();

			contentFrag.onGridOptionClicked();
		} else {

			getSupportFragmentManager().beginTransaction()
			.add(R.id.fragment_content, contentFrag).commit();
		}
	}

	/**
	 * Only sets map mode and refreshes the fragment's title; the listing fragment is neither
	 * hidden nor replaced.
	 */
	@Override
	public void onMapOptionClicked() {

		isMapclicked = true;
		contentFrag.setTitle();

	}

	public void onListDataUpdated() {

	}


	@Override
	protected void onResume() {
		super.onResume();

		setBottomBarMenuItemCount();
	}

	/**
	 * Removes the fragment currently in the option dialog frame, if there is one; an empty frame
	 * is left as it is.
	 */
	public void removeSortFilterFragment() {
		final int id = R.id.fragment_optiondialog;
		androidx.fragment.app.Fragment frag = getSupportFragmentManager().findFragmentById(id);

		if (frag != null) {
			getSupportFragmentManager().beginTransaction().remove(frag)
			.commit();
		}
	}



	public void updateFilterListData() {

		if (!isMapclicked) {

			contentFrag.updateListingData();
		}
	}

	/**
	 * The year range is stored in the manager whether or not map mode is on. For example,
	 * filterByRange(2010, 2015) enables a 2010 to 2015 range and then reloads the listing.
	 */
	public void filterByRange(int min,int max)
	{
		AuctionsManager.getInstance().setYearRange(true,min, max);
		contentFrag.updateListingData();
	}

	public void resetSearch() {

	}

	@Override
	public void updateUserLoggedInStatus() {
		super.updateUserLoggedInStatus();
		Util.isTablet(this);
	}



	public void setBottomBarMenuItemCount() {
		Util.isTablet(this);
	}

	/**
	 * Any listType other than 1, 2 or 3 is ignored.
	 */
	@Override
	public void onListTypeOptionClicked(int listType) {

		// 1 = list, 2 = grid, 3 = long list
		if (listType == 1) {
			onListOptionClicked();
		} else if (listType == 2) {
			onGridOptionClicked();
		}else if (listType == 3) {
			onLongListClicked();
		}
	}

	public void onLongListClicked() {

		isMapclicked = false;
		if (contentFrag.isAdded()) {

			getSupportFragmentManager().beginTransaction().show(contentFrag)
			.commit();

			contentFrag.onLongListClicked();
		} else {

			getSupportFragmentManager().beginTransaction()
			.add(R.id.fragment_content, contentFrag).commit();
		}
	}

	/**
	 * Acts only when the fragment is visible. Unlike the other list options it never shows or adds
	 * the fragment.
	 */
	@Override
	public void onTabletListClicked() {
		isMapclicked = false;

		if (contentFrag.isVisible())
			contentFrag.onListOptionClicked();
	}

	/**
	 * Switches to grid only if the fragment is attached, and shows it first.
	 */
	@Override
	public void onTabletGridClicked(int columnCount) {
		isMapclicked = false;
		if (contentFrag.isAdded()) {

			getSupportFragmentManager().beginTransaction().show(contentFrag)
			.commit();
			contentFrag.onGridOptionClicked();
		}
	}

	/**
	 * Hides the search bar fragment; any exception from building or committing the transaction is
	 * printed and swallowed.
	 */
	public void showPreviousAuctionMsg(String msg) {
		try {

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();


			fragmentTransaction.hide(searchBarFrag);
			fragmentTransaction.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void toggleFilterOptions(boolean shouldDisable) {

		contentFrag.showFilterOptions();

	}

	public void resetOnlyFilter() {

		contentFrag.resetAllFilters();
	}

	public void toggleDisablityOfListTypesToggle(boolean enabled) {

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void toggleSortByVisibility(int visibleListType) {

	}

	public void updateBottomBarListCount(String countTitle) {

	}

	public void setNavigationSwipe(boolean enable) {
		setDrawerNavigationSwipe(enable);

	}

	public String getSortOptionApplied() {
		return sortOptionApplied;
	}

	public void setSortOptionApplied( String sortOptionApplied) {
		this.sortOptionApplied = sortOptionApplied;
	}

	public boolean isSortDirectionIsacending() {
		return sortDirectionIsacending;
	}

	public void setSortDirectionIsacending( boolean sortDirectionIsacending) {
		this.sortDirectionIsacending = sortDirectionIsacending;
	}

	public void setLastSelectedTypeList()
	{
	}

	public void auctionCallCheckonItemEnd()
	{
		contentFrag.auctionCallCheckonItemEnd();
	}

	public String getFilterKey() {
		return filterKey;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}


}
