/*
 * Drives the bar above an auction listing: sort tabs, a search box, filter toggles, reset controls
 * and list, grid and map layout buttons. Util.isTablet picks a phone or tablet variant of each
 * control. onCreateView reads the AuctionNode argument, runs setSearchBarItems and then
 * widgetsInit, and user actions flow out through onClick and onCheckedChanged. They go to the host
 * activity, cast to AuctionListingActivity, to the ViewChangeClickListener given to setListener,
 * and to shared state in the AuctionsManager singleton and SessionManager. The static CURRENT_VIEW
 * holds the current layout mode code, and sortOption with isAscending remember the last applied
 * sort so applyCurrentSelectedSort can replay it.
 */
package com.ea.emiratesauction.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.listener.ViewChangeClickListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.SwipeListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Serves as its own click listener and radio-group listener, so onClick and onCheckedChanged both
 * dispatch on the id of the view or radio button that fired.
 */
public class AuctionSearchBarFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Layout mode code shared by every instance because it is static. onCreateView sets it to 1,
     * the phone list button moves it among 1, 2, 3 and 4, and on tablets setLastSelectedTypeList
     * overwrites it with the stored mode, which can also be 22.
     */
    public static int CURRENT_VIEW = 0;
    private ImageView priceSortImageView, generalSortImageView, endingSortImageView, bidsSortImageView;
    private LinearLayout priceLayout, generalLayout, endingLayout, bidsLayout, filterGroup;
    private RadioButton radioList, radioGrid, searchbarList, searchReset;
    private RadioGroup listingGroup;
    private ToggleButton currentToggle;
    /**
     * ignoreSearchChangeListener marks the next empty-text change as programmatic: the text
     * watcher consumes it once and clears it instead of searching. isIgnoreLongList narrows the
     * phone list-button cycle in onClick to modes 2 and 3.
     */
    private boolean ignoreSearchChangeListener, isIgnoreLongList;

    private TextView priceTextView, generalTextView, endingTextView, bidsTextView;
    private Button resetBtn;

    private ViewChangeClickListener listener;

    /**
     * Open states of the phone search and filter panels. onClick clears one flag when the other
     * panel's button is pressed, and resetButtons clears both.
     */
    private boolean isSearchShown, isFilterShown;

    /**
     * Captions of the sort tabs by position: 0 price, 1 general, 2 ending, 3 bids. sortItemsKeys
     * holds keys at the same indexes, and appDefaultSort matches a sort name against either list.
     */
    private ArrayList<String> sortItems;
    private ArrayList<String> sortItemsKeys; // sort option keys
    private ArrayList<String> filterKeys; // filter options captions

    /**
     * Per-tab direction flags. A tab handler flips its flag when that tab is already the applied
     * sort and sets it to false otherwise; updateTab shows false as the down arrow.
     */
    private boolean isPriceAscending = false, isGeneralAscending = true, isEndingAscending = true,
            isBidsAscending = true;

    private EditText searchEditText;
    private ImageButton searchCloseBtn;
    /**
     * Set by both reset actions. While true, a check on the phone list radio button does not cycle
     * the layout in onCheckedChanged, and resetToggle restores the second and third filter
     * captions; resetToggle clears it again after certain filter choices.
     */
    private boolean isResetDone;

    SwipeRefreshLayout swipeLayout;
    /**
     * Read from the AUCTION_NODE argument in onCreateView before any other setup; nearly every
     * method reads its type flags or auction type from it.
     */
    AuctionNode auctionNode;
    private AuctionListingAdapter adapter;
    /**
     * Caption of the last applied sort and its direction. The tab handlers compare the tapped
     * caption with sortOption to choose between flipping and resetting the direction, and
     * applyCurrentSelectedSort replays the pair.
     */
    String sortOption;
    boolean isAscending;
    SwipeListView swipeListView;
    public boolean isItemCliked;
    private TextView pageMaxCntTxt, pageCntTxt;

    public AuctionSearchBarFragment() {
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the inflater ignores the root element's layout params against
        // container; the fragment machinery attaches the returned view itself.
        mView = inflater.inflate(R.layout.fragment_auctionsearchbar, null);
        // The fragment must be created with arguments carrying a Serializable AuctionNode under
        // AUCTION_NODE; getArguments returns null otherwise and this line throws.
        auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");
        setSearchBarItems();
        // Each new bar starts in mode 1, replacing the static value left by an earlier instance;
        // setLastSelectedTypeList can replace it later.
        CURRENT_VIEW = 1;
        widgetsInit();
        return mView;
    }

    /**
     * Looks up the four sort tabs, wires their clicks, loads the captions and keys for this
     * auction, then fills the tabs. The tab layouts are null-checked because a layout variant may
     * not contain them.
     */
    private void widgetsInit() {
        priceLayout = (LinearLayout) mView.findViewById(R.id.priceLayout);
        generalLayout = (LinearLayout) mView.findViewById(R.id.generalLayout);
        endingLayout = (LinearLayout) mView.findViewById(R.id.endingLayout);
        bidsLayout = (LinearLayout) mView.findViewById(R.id.bidsLayout);

        priceTextView = (TextView) mView.findViewById(R.id.priceTextView);
        generalTextView = (TextView) mView.findViewById(R.id.generalTextView);
        endingTextView = (TextView) mView.findViewById(R.id.endingTextView);
        bidsTextView = (TextView) mView.findViewById(R.id.bidsTextView);

        priceSortImageView = (ImageView) mView.findViewById(R.id.priceSortImageView);
        generalSortImageView = (ImageView) mView.findViewById(R.id.generalSortImageView);
        endingSortImageView = (ImageView) mView.findViewById(R.id.endingSortImageView);
        bidsSortImageView = (ImageView) mView.findViewById(R.id.bidsSortImageView);

        if (priceLayout != null) {
            priceLayout.setOnClickListener(this);
        }
        if (generalLayout != null) {
            generalLayout.setOnClickListener(this);
        }
        if (endingLayout != null) {
            endingLayout.setOnClickListener(this);
        }
        if (bidsLayout != null) {
            bidsLayout.setOnClickListener(this);
        }
        // The boolean chooses captions (false) or keys (true); both come from the same auction,
        // and appDefaultSort relies on their indexes lining up.
        sortItems = AuctionsManager.getInstance().getSortOptionsData(auctionNode, false);
        sortItemsKeys = AuctionsManager.getInstance().getSortOptionsData(auctionNode, true);

        try {
            // Language index 0 gets a fixed 14dp caption size on all four tabs; other languages
            // keep the size from the layout. Only priceTextView is null-checked, so the other
            // three are expected to exist whenever it does.
            if (Consts.CURRENTLANGUAGE == 0) {
                if (priceTextView != null) {
                    priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    generalTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    endingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    bidsTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

        initSortOptions();
    }

    /**
     * Fills captions by index and hides the tabs with no item. Three items show price, general and
     * ending and hide bids; two items also hide ending. Price and general are never hidden here. A
     * null or empty list leaves every tab untouched, and a tab hidden once is not made visible
     * again by a later call with more items.
     */
    private void initSortOptions() {
        if (sortItems != null && sortItems.size() > 0) {
            if (sortItems.size() > 0 && priceTextView != null) {
                priceTextView.setText(sortItems.get(0));
            }
            if (sortItems.size() > 1 && generalTextView != null) {
                generalTextView.setText(sortItems.get(1));
            }
            // The else branch also runs when the list is long enough but endingTextView is
            // missing, hiding that tab's layout.
            if (sortItems.size() > 2 && endingTextView != null) {
                endingTextView.setText(sortItems.get(2));
            } else {
                if (endingLayout != null) {
                    endingLayout.setVisibility(View.GONE);
                }
            }
            if (sortItems.size() > 3 && bidsTextView != null) {
                bidsTextView.setText(sortItems.get(3));
            } else {
                if (bidsLayout != null) {
                    bidsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Configures controls whose widget type differs by device: searchbar_sortby is a TextView on
     * phones and a ToggleButton on tablets, and searchbar_search is a Button on phones and an
     * EditText on tablets, as the casts in each branch show.
     */
    private void setSearchBarItems() {
        // On tablets the map layout button is shown and wired only for property auctions.
        if (Util.isTablet(getActivity())) {
            if (auctionNode.isProperty()) {
                mView.findViewById(R.id.list_rdbtn_map).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.list_rdbtn_map).setOnClickListener(this);
            } else {
                mView.findViewById(R.id.list_rdbtn_map).setVisibility(View.GONE);
            }
        }

        // Mobile auctions on tablets hide the 2x3 and 3x3 grids as INVISIBLE, which keeps their
        // space in the row. The tablet branch below then sets them GONE for mobile auctions.
        if (auctionNode.isMobile() && Util.isTablet(mView.getContext())) {
            mView.findViewById(R.id.list_rdbtn_grid_2x3).setVisibility(View.INVISIBLE);
            mView.findViewById(R.id.list_rdbtn_grid_3x3).setVisibility(View.INVISIBLE);
        }

        // Phone layout: the list radio button cycles layouts through onClick, the reset radio
        // button runs a full reset, and the search, sort and filter controls take their captions
        // from the phrases lookup.
        if (!Util.isTablet(mView.getContext())) {
            searchbarList = (RadioButton) mView.findViewById(R.id.list_rdbtn_list);
            searchbarList.setOnClickListener(this);

            searchReset = (RadioButton) mView.findViewById(R.id.list_rdbtn_reset);
            searchReset.setOnClickListener(this);

            // set the phrases
            ((Button) mView.findViewById(R.id.searchbar_search)).setText(phrases.getPhrase("lblSearch"));
            ((TextView) mView.findViewById(R.id.searchbar_sortby)).setText(phrases.getPhrase("lblSortby"));
            ((TextView) mView.findViewById(R.id.searchbar_sortby)).setOnClickListener(this);
            ((Button) mView.findViewById(R.id.searchbar_search)).setOnClickListener(this);
            ((Button) mView.findViewById(R.id.searchbar_filter)).setText(phrases.getPhrase("lblFilter"));
            ((Button) mView.findViewById(R.id.searchbar_filter)).setOnClickListener(this);
        } else {
            // Tablet layout: a bottom bar with an item count and filter toggles, a sort toggle, a
            // reset button and a live search box.
            pageCntTxt = (TextView) mView.findViewById(R.id.bottombar_pagecnt_txt);

            filterGroup = (LinearLayout) mView.findViewById(R.id.bottombar_filter_group);

            // sort by
            ((ToggleButton) mView.findViewById(R.id.searchbar_sortby)).setText(phrases.getPhrase("lblSortby"));
            ((ToggleButton) mView.findViewById(R.id.searchbar_sortby)).setTextOn(phrases.getPhrase("lblSortby"));
            ((ToggleButton) mView.findViewById(R.id.searchbar_sortby)).setTextOff(phrases.getPhrase("lblSortby"));
            ((ToggleButton) mView.findViewById(R.id.searchbar_sortby)).setChecked(false);
            // The sort toggle starts unchecked, so the first tap checks it and onClick opens the
            // sort panel.
            mView.findViewById(R.id.searchbar_sortby).setOnClickListener(this);

            // reset
            resetBtn = (Button) mView.findViewById(R.id.searchbar_reset);
            resetBtn.setText(phrases.getPhrase("btnReset"));
            resetBtn.setOnClickListener(this);
            // Hidden until updateResetBtn finds an active filter.
            resetBtn.setVisibility(View.GONE);

            // set the search key text
            searchEditText = (EditText) mView.findViewById(R.id.searchbar_search);
            searchEditText.setHint(phrases.getPhrase("lblSearch"));

            // set the close button click listener
            searchCloseBtn = (ImageButton) mView.findViewById(R.id.searchbar_searchbtn);
            searchCloseBtn.setOnClickListener(this);

            searchEditText.setText("");

            // Plate and mobile auctions get a numeric keyboard; all other types get plain text
            // input.
            if (auctionNode != null && (auctionNode.isPlate() || auctionNode.isMobile())) {
                searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // Searches on every change while the text is non-empty and shows the close icon. When
            // the text becomes empty it searches with an empty query and restores the search icon.
            // If ignoreSearchChangeListener is set, that empty change only clears the flag, so a
            // programmatic clear does not search twice.
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    try {
                        if (text.toString().length() > 0) {
                            searchCloseBtn.setImageDrawable(
                                    mView.getResources().getDrawable(R.drawable.icon_close));
                            performSearch(searchEditText.getText().toString());
                        } else {
                            // The flag is consumed by the first empty-text change after it is set,
                            // whatever its source.
                            if (ignoreSearchChangeListener) {
                                ignoreSearchChangeListener = false;
                            } else {
                                performSearch("");
                                searchCloseBtn.setImageDrawable(mView.getResources()
                                        .getDrawable(R.drawable.icon_search_red));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
            // The keyboard's search action clears the phone panel flags, searches the current text
            // and hides the keyboard. Returning true consumes the action; any other action returns
            // false and gets default handling.
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        resetButtons(true);
                        performSearch(searchEditText.getText().toString());
                        Util.showKeyboard(mView.getContext(), searchEditText, false);
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Focusing the search box closes any open sort or filter panel in the activity; losing
            // focus does nothing.
            searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((AuctionListingActivity) getActivity()).removeSortFilterFragment();
                    }
                }
            });

            // Build Filter buttons
            buildFilterBtns();

            // Tablet grid choices by auction type: plates get 2x3 and 3x3, surplus gets 2x3 and
            // 2x2, property gets 2x2 and loses 3x3 while 2x3 keeps its layout visibility, and
            // mobile loses all three. Other types keep the layout's defaults.
            if (auctionNode.isPlate()) {
                mView.findViewById(R.id.list_rdbtn_grid_2x3).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.list_rdbtn_grid_2x2).setVisibility(View.GONE);
                mView.findViewById(R.id.list_rdbtn_grid_3x3).setVisibility(View.VISIBLE);
            } else if (auctionNode.isSurplus()) {
                mView.findViewById(R.id.list_rdbtn_grid_2x3).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.list_rdbtn_grid_2x2).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.list_rdbtn_grid_3x3).setVisibility(View.GONE);
            } else if (auctionNode.isProperty()) {
                mView.findViewById(R.id.list_rdbtn_grid_3x3).setVisibility(View.GONE);
                mView.findViewById(R.id.list_rdbtn_grid_2x2).setVisibility(View.VISIBLE);
            } else if (auctionNode.isMobile()) {
                mView.findViewById(R.id.list_rdbtn_grid_3x3).setVisibility(View.GONE);
                mView.findViewById(R.id.list_rdbtn_grid_2x2).setVisibility(View.GONE);
                mView.findViewById(R.id.list_rdbtn_grid_2x3).setVisibility(View.GONE);
            }
        }

        // On phones the layout-mode group gets weight 0.5 in its row, which requires a
        // LinearLayout parent for the cast. The phone reset handler sets the same weight again
        // after hiding the reset radio button.
        listingGroup = (RadioGroup) mView.findViewById(R.id.searchbar_listinggroup);
        if (!Util.isTablet(getActivity())) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) listingGroup.getLayoutParams();
            layoutParams.weight = 0.5f;
            listingGroup.setLayoutParams(layoutParams);
        }
        listingGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Labels the tablet filter toggles bottombar_filter1 to bottombar_filter4 from the keys of the
     * auction's main filter map, in the map's insertion order. Keys beyond the fourth are ignored
     * and buttons without a key are hidden; for example, three keys show filter1 to filter3 and
     * hide filter4. Each visible button's tag holds its filter name, which onClick passes to
     * showFilterOptions. Surplus auctions and a null map leave the buttons unchanged.
     */
    private void buildFilterBtns() {
        try {
            if (!auctionNode.isSurplus()) {
                LinkedHashMap<String, ?> filterData =
                        AuctionsManager.getInstance()
                                .getFilterMainForAuction(auctionNode.getAuctionType());
                if (filterData != null) {
                    filterKeys = new ArrayList<String>(filterData.keySet()); // get the filter names
                    // View ids are resolved from the names bottombar_filter1 to bottombar_filter4
                    // at run time under the app's package name.
                    for (int i = 0; i < 4; i++) {
                        String filterBtn = "bottombar_filter" + (i + 1);
                        int id = getResources().getIdentifier(filterBtn, "id",
                                "com.ea.emiratesauction");
                        ToggleButton filterButton = (ToggleButton) mView.findViewById(id);
                        if (i < filterKeys.size()) {
                            String filterName = filterKeys.get(i);
                            filterButton.setText(filterName);
                            filterButton.setTextOn(filterName);
                            filterButton.setTextOff(filterName);
                            filterButton.setVisibility(View.VISIBLE);
                            filterButton.setTag(filterName);
                            filterButton.setOnClickListener(this);
                        } else {
                            filterButton.setVisibility(View.GONE);
                        }
                        // Every button, shown or hidden, ends unchecked, so a rebuild after a
                        // reset closes all filter toggles.
                        filterButton.setChecked(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when isReset is true: it clears both phone panel flags and, on phones, deselects
     * the search button. On tablets only the flags change.
     */
    public void resetButtons(boolean isReset) {
        if (isReset) {
            isSearchShown = isFilterShown = false;
            if (!Util.isTablet(getActivity())) {
                ((Button) mView.findViewById(R.id.searchbar_search)).setSelected(false);
            }
        }
    }

    /**
     * Refreshes the tablet reset button from the manager's filter state, shows the close icon and
     * hands the query to the activity. Any exception, including a failed activity cast, is caught
     * and logged.
     */
    private void performSearch(String query) {
        try {
            updateResetBtn();
            if (searchCloseBtn != null) {
                searchCloseBtn.setImageDrawable(
                        mView.getResources().getDrawable(R.drawable.icon_close));
            }
            ((AuctionListingActivity) getActivity()).performSearch(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tablet only: the reset button is visible exactly while AuctionsManager reports an active
     * filter. resetBtn is assigned only in the tablet branch, so the device check also keeps this
     * away from the unset field on phones.
     */
    private void updateResetBtn() {
        if (Util.isTablet(mView.getContext())) {
            if (AuctionsManager.getInstance().isFilterActive()) {
                resetBtn.setVisibility(View.VISIBLE);
            } else {
                resetBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the phone filter button's selected state to show.
     */
    public void onOptionSelected(boolean show) {
        ((Button) mView.findViewById(R.id.searchbar_filter)).setSelected(show);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click first hides the keyboard when the search box exists, which is only the case
        // on tablets, then dispatches on the view id.
        if (searchEditText != null) {
            Util.showKeyboard(mView.getContext(), searchEditText, false);
        }
        int id = v.getId();
        // The four sort tabs are phone controls; updateTab returns early on tablets.
        if (id == R.id.priceLayout) {
            onClickPriceSort();
        } else if (id == R.id.generalLayout) {
            onClickGeneralSort();
        } else if (id == R.id.endingLayout) {
            onClickEndingSort();
        } else if (id == R.id.bidsLayout) {
            onClickBidsSort();
        } else if (id == R.id.searchbar_search) {
            // Opening or closing search also clears the filter flag, without telling the activity.
            if (isFilterShown) {
                isFilterShown = !isFilterShown;
            }
            // Closing an open search panel clears the query by searching with an empty string
            // before the flag flips.
            if (isSearchShown) {
                performSearch("");
            }
            isSearchShown = !isSearchShown;
            ((Button) mView.findViewById(R.id.searchbar_search)).setSelected(isSearchShown);
            ((AuctionListingActivity) getActivity()).toggleSearchOptions(false);
        } else if (id == R.id.searchbar_filter) {
            // Phone filter button: an open search panel is closed first, then the filter flag
            // flips and the activity toggles the filter options.
            if (isSearchShown) {
                isSearchShown = !isSearchShown;
                ((Button) mView.findViewById(R.id.searchbar_search)).setSelected(isSearchShown);
                ((AuctionListingActivity) getActivity()).toggleSearchOptions(false);
            }
            isFilterShown = !isFilterShown;
            ((AuctionListingActivity) getActivity()).toggleFilterOptions(false);
        } else if (id == R.id.searchbar_searchbtn) {
            // Tablet close button: with text present it restores the search icon, marks the coming
            // empty-text change as programmatic, clears the text and searches the activity with an
            // empty query directly, so exactly one empty search runs. With empty text a tap does
            // nothing.
            try {
                if (searchEditText.getText().toString().length() > 0) {
                    searchCloseBtn.setImageDrawable(
                            mView.getResources().getDrawable(R.drawable.icon_search_red));
                    ignoreSearchChangeListener = true;
                    searchEditText.setText("");
                    ((AuctionListingActivity) getActivity()).performSearch("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.searchbar_sortby) {
            // Tablet sort toggle: a tap that leaves it checked while it is not already
            // currentToggle opens the sort panel anchored at the button's centre, its left screen
            // x plus half its width. For example, x 300 and width 120 give 360. Any other tap
            // clears currentToggle and closes the panel.
            if (Util.isTablet(mView.getContext())) {
                ToggleButton toggleBtn = (ToggleButton) v;
                if (toggleBtn.isChecked() && currentToggle != toggleBtn) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    ((AuctionListingActivity) getActivity()).showSortOptions(
                            "SORT_BY_ASCENDING_DESCENDING",
                            location[0] + v.getWidth() / 2);
                    currentToggle = (ToggleButton) v;
                } else {
                    currentToggle = null;
                    ((AuctionListingActivity) getActivity()).removeSortFilterFragment();
                }
            } else {
                // Phone sort label: an open search panel is closed first, then the sort options
                // open with a horizontal anchor of 0.
                if (isSearchShown) {
                    isSearchShown = !isSearchShown;
                    ((Button) mView.findViewById(R.id.searchbar_search)).setSelected(isSearchShown);
                    ((AuctionListingActivity) getActivity()).toggleSearchOptions(false);
                }
                ((AuctionListingActivity) getActivity()).showSortOptions(
                        "SORT_BY_ASCENDING_DESCENDING", 0);
            }
        } else if (id == R.id.list_rdbtn_reset) {
            // Phone full reset: hides the reset radio button, restores the group's weight and has
            // the activity reset all filters. It then clears this auction's filters, search and
            // sort in the manager and rebuilds the filter buttons.
            searchReset.setVisibility(View.GONE);
            if (!Util.isTablet(getActivity())) {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) listingGroup.getLayoutParams();
                layoutParams.weight = 0.5f;
                listingGroup.setLayoutParams(layoutParams);
            }
            // Reset all filters
            ((AuctionListingActivity) getActivity()).resetAllFilters();
            resetFilters();
            resetSearch();
            resetSort();

            // Get filter main buttons
            buildFilterBtns();
            // The third filter toggle starts disabled after a reset; resetToggle enables it only
            // after a concrete selection on the second filter.
            mView.findViewById(R.id.bottombar_filter3).setEnabled(false);
            updateResetBtn();
            // Set before the list radio button is checked below, so onCheckedChanged leaves the
            // layout mode alone for this programmatic check.
            isResetDone = true;
            // Dont hide the filter list content
            ((AuctionListingActivity) getActivity()).updateFilterListData();
            ((AuctionListingActivity) getActivity()).removeSortFilterFragment();
            // Select long list
            if (searchbarList != null) {
                // A check that changes the group's selection fires onCheckedChanged, where
                // isResetDone blocks the layout cycle.
                searchbarList.setChecked(true);
            }
            // On tablets, an open toggle is relabelled and unchecked by resetToggle.
            if (Util.isTablet(getActivity())) {
                resetToggle();

            }
        } else if (id == R.id.searchbar_reset) {
            // Tablet reset button: the same reset steps as the phone reset radio button, minus
            // hiding that button, setting the group weight and the direct activity resetAllFilters
            // call; resetFilters still makes that call on tablets.
            resetFilters();
            resetSearch();
            resetSort();

            // Get filter main buttons
            buildFilterBtns();
            mView.findViewById(R.id.bottombar_filter3).setEnabled(false);
            updateResetBtn();
            isResetDone = true;
            // Dont hide the filter list content
            ((AuctionListingActivity) getActivity()).updateFilterListData();
            ((AuctionListingActivity) getActivity()).removeSortFilterFragment();
            // Select long list
            if (searchbarList != null) {
                searchbarList.setChecked(true);
            }
            if (Util.isTablet(getActivity())) {
                resetToggle();
            }
        } else if (id == R.id.bottombar_filter1 || id == R.id.bottombar_filter2
                || id == R.id.bottombar_filter3 || id == R.id.bottombar_filter4) {

            // A filter toggle that ends up checked opens the options for the filter named in its
            // tag, anchored at the button's horizontal centre, and becomes currentToggle.
            // Unchecking it clears currentToggle and closes the panel.
            ToggleButton toggleBtn = (ToggleButton) v;
            if (toggleBtn.isChecked()) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                ((AuctionListingActivity) getActivity())
                        .showFilterOptions((String) v.getTag(), location[0] + v.getWidth() / 2);
                currentToggle = (ToggleButton) v;
            } else {
                currentToggle = null;
                ((AuctionListingActivity) getActivity()).removeSortFilterFragment();
            }
        } else if (id == R.id.list_rdbtn_list) {
            // Phone list button. Each branch below changes the button's background, tells the
            // listener the new mode and stores CURRENT_VIEW per auction type and direct flag
            // through SessionManager. With isIgnoreLongList the cycle is 2 to 3 to 2. Mode 1 is
            // first set to 3, so the following else-if sends it to 2 in the same tap, and mode 4
            // is left unchanged.
            if (isIgnoreLongList) {
                if (CURRENT_VIEW == 1) {
                    CURRENT_VIEW = 3;
                }
                if (CURRENT_VIEW == 2) {
                    v.setBackgroundResource(R.drawable.selector_listbtn);
                    listener.onListTypeOptionClicked(3);
                    CURRENT_VIEW = 3;
                    SessionManager
                            .setLastSelectedListModeForAuction(getActivity(),
                                    auctionNode.getAuctionType(), CURRENT_VIEW,
                                    auctionNode.isDirect());
                } else if (CURRENT_VIEW == 3) {
                    v.setBackgroundResource(R.drawable.selector_gridbtn);
                    listener.onListTypeOptionClicked(2);
                    CURRENT_VIEW = 2;
                    SessionManager
                            .setLastSelectedListModeForAuction(getActivity(),
                                    auctionNode.getAuctionType(), CURRENT_VIEW,
                                    auctionNode.isDirect());
                }
            } else {
                // Normal cycle by auction type: from 1 every type goes to 2. From 2, mobile and
                // plate go to 3, property goes to map mode 4 through onMapOptionClicked, and the
                // rest return to 1. Modes 3 and 4 return to 1. For example, cars go 1, 2, 1 and
                // plates go 1, 2, 3, 1.
                if (CURRENT_VIEW == 1) {
                    if (auctionNode.isProperty()) {
                        v.setBackgroundResource(R.drawable.selector_mapbtn);
                    } else if (auctionNode.isSurplus()) {
                        v.setBackgroundResource(R.drawable.selector_listbtn);
                    } else if (auctionNode.isCars()) {
                        v.setBackgroundResource(R.drawable.selector_listbtn);
                    } else {
                        v.setBackgroundResource(R.drawable.selector_longlist_icon);
                    }
                    listener.onListTypeOptionClicked(2);
                    CURRENT_VIEW = 2;
                    SessionManager
                            .setLastSelectedListModeForAuction(getActivity(),
                                    auctionNode.getAuctionType(), CURRENT_VIEW,
                                    auctionNode.isDirect());
                } else if (CURRENT_VIEW == 2) {
                    v.setBackgroundResource(R.drawable.selector_listbtn);

                    if (auctionNode.isMobile() || auctionNode.isPlate()) {
                        listener.onListTypeOptionClicked(3);
                        CURRENT_VIEW = 3;
                        SessionManager
                                .setLastSelectedListModeForAuction(getActivity(),
                                        auctionNode.getAuctionType(), CURRENT_VIEW,
                                        auctionNode.isDirect());
                    } else if (auctionNode.isProperty()) {
                        v.setBackgroundResource(R.drawable.selector_listbtn);
                        CURRENT_VIEW = 4;
                        listener.onMapOptionClicked();
                        SessionManager
                                .setLastSelectedListModeForAuction(getActivity(),
                                        auctionNode.getAuctionType(), CURRENT_VIEW,
                                        auctionNode.isDirect());
                    } else if (auctionNode.isSurplus()) {
                        v.setBackgroundResource(R.drawable.selector_biglist_icon);
                        listener.onListTypeOptionClicked(1);
                        CURRENT_VIEW = 1;
                        SessionManager
                                .setLastSelectedListModeForAuction(getActivity(),
                                        auctionNode.getAuctionType(), CURRENT_VIEW,
                                        auctionNode.isDirect());
                    } else {
                        v.setBackgroundResource(R.drawable.selector_gridbtn);
                        listener.onListTypeOptionClicked(1);
                        CURRENT_VIEW = 1;
                        SessionManager
                                .setLastSelectedListModeForAuction(getActivity(),
                                        auctionNode.getAuctionType(), CURRENT_VIEW,
                                        auctionNode.isDirect());
                    }
                } else if (CURRENT_VIEW == 3) {
                    listener.onListTypeOptionClicked(1);
                    v.setBackgroundResource(R.drawable.selector_gridbtn);
                    CURRENT_VIEW = 1;
                    SessionManager
                            .setLastSelectedListModeForAuction(getActivity(),
                                    auctionNode.getAuctionType(), CURRENT_VIEW,
                                    auctionNode.isDirect());
                } else if (CURRENT_VIEW == 4) {
                    listener.onListTypeOptionClicked(1);
                    if (auctionNode.isProperty()) {
                        v.setBackgroundResource(R.drawable.selector_biglist_icon);
                    } else {
                        v.setBackgroundResource(R.drawable.selector_gridbtn);
                    }
                    CURRENT_VIEW = 1;
                    SessionManager
                            .setLastSelectedListModeForAuction(getActivity(),
                                    auctionNode.getAuctionType(), CURRENT_VIEW,
                                    auctionNode.isDirect());
                }
            }
        }
    }

    /**
     * Stores tab 0 as the manager's sort selection. It then flips the price direction if price is
     * already the applied sort, or starts it at false otherwise: a first tap after a bids sort
     * gives false, a second tap true. The activity re-sorts, the tab is highlighted and the pair
     * is remembered for applyCurrentSelectedSort. Any exception is caught and logged.
     */
    private void onClickPriceSort() {
        try {
            AuctionsManager.getInstance().setSortSelection(auctionNode.getAuctionType(), 0);
            // Compared by caption, so two tabs with the same caption would share the flip
            // behaviour.
            if (sortOption.contentEquals(sortItems.get(0))) {
                isPriceAscending = !isPriceAscending;
            } else {
                isPriceAscending = false;
            }
            ((AuctionListingActivity) getActivity()).toggleOption(sortItems.get(0),
                    isPriceAscending, false);
            updateTab(0, priceSortImageView, isPriceAscending);
            sortOption = sortItems.get(0);
            isAscending = isPriceAscending;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the price handler for tab 1 and its own direction flag.
     */
    private void onClickGeneralSort() {
        try {
            AuctionsManager.getInstance().setSortSelection(auctionNode.getAuctionType(), 1);
            if (sortOption.contentEquals(sortItems.get(1))) {
                isGeneralAscending = !isGeneralAscending;
            } else {
                isGeneralAscending = false;
            }
            ((AuctionListingActivity) getActivity()).toggleOption(sortItems.get(1),
                    isGeneralAscending, false);
            updateTab(1, generalSortImageView, isGeneralAscending);
            sortOption = sortItems.get(1);
            isAscending = isGeneralAscending;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the price handler for tab 2; this tab only exists when there are at least
     * three sort items.
     */
    private void onClickEndingSort() {
        try {
            AuctionsManager.getInstance().setSortSelection(auctionNode.getAuctionType(), 2);
            if (sortOption.contentEquals(sortItems.get(2))) {
                isEndingAscending = !isEndingAscending;
            } else {
                isEndingAscending = false;
            }
            ((AuctionListingActivity) getActivity()).toggleOption(sortItems.get(2),
                    isEndingAscending, false);
            updateTab(2, endingSortImageView, isEndingAscending);
            sortOption = sortItems.get(2);
            isAscending = isEndingAscending;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the price handler for tab 3; this tab only exists when there are four sort
     * items.
     */
    private void onClickBidsSort() {
        try {
            AuctionsManager.getInstance().setSortSelection(auctionNode.getAuctionType(), 3);
            if (sortOption.contentEquals(sortItems.get(3))) {
                isBidsAscending = !isBidsAscending;
            } else {
                isBidsAscending = false;
            }
            ((AuctionListingActivity) getActivity()).toggleOption(sortItems.get(3),
                    isBidsAscending, false);
            updateTab(3, bidsSortImageView, isBidsAscending);
            sortOption = sortItems.get(3);
            isAscending = isBidsAscending;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Reloads only the captions, passing sortOrder through to the manager, and refills the tabs.
     * sortItemsKeys keeps the keys loaded in widgetsInit.
     */
    public void updateSortOptions(boolean sortOrder) {
        sortItems = AuctionsManager.getInstance().getSortOptionsData(auctionNode, false, sortOrder);
        initSortOptions();
    }

    /**
     * Applies an externally chosen sort without calling the activity. It finds the first tab whose
     * caption or key contains sortItemName as a substring, sets that tab's flag and highlight, and
     * records it as the applied sort. Because matching uses contains, a short name can match an
     * earlier tab. When nothing matches, sortOption keeps the raw name, no tab is highlighted and
     * the direction is still stored.
     */
    public void appDefaultSort(final String sortItemName, boolean isAscending) {
        try {
            int sortPosition = -1;
            // The size checks let lists shorter than four be searched without index errors; a
            // match in the keys list alone is enough.
            if ((sortItems.size() > 0 && sortItems.get(0).contains(sortItemName))
                    || (sortItemsKeys.size() > 0 && sortItemsKeys.get(0).contains(sortItemName))) // price tab
            {
                sortPosition = 0;
                isPriceAscending = isAscending;
                updateTab(0, priceSortImageView, isAscending);
            } else if ((sortItems.size() > 1 && sortItems.get(1).contains(sortItemName))
                    || (sortItemsKeys.size() > 1 && sortItemsKeys.get(1).contains(sortItemName))) // general tab
            {
                sortPosition = 1;
                isGeneralAscending = isAscending;
                updateTab(1, generalSortImageView, isAscending);
            } else if ((sortItems.size() > 2 && sortItems.get(2).contains(sortItemName))
                    || (sortItemsKeys.size() > 2 && sortItemsKeys.get(2).contains(sortItemName))) // Ending tab
            {
                sortPosition = 2;
                isEndingAscending = isAscending;
                updateTab(2, endingSortImageView, isAscending);
            } else if ((sortItems.size() > 3 && sortItems.get(3).contains(sortItemName))
                    || (sortItemsKeys.size() > 3 && sortItemsKeys.get(3).contains(sortItemName))) // bids tab
            {
                sortPosition = 3;
                isBidsAscending = isAscending;
                updateTab(3, bidsSortImageView, isAscending);
            }
            // For surplus auctions a position beyond the caption list is reset to 0 before
            // indexing, since a match found only in the longer keys list can point past sortItems.
            if (auctionNode.isSurplus()) {
                if (sortPosition >= sortItems.size()) {
                    sortPosition = 0;
                }
            }
            // A matched tab stores its caption, not the name given, so later tab taps compare
            // against the caption.
            sortOption = ((sortPosition > -1) ? sortItems.get(sortPosition) : sortItemName);
            this.isAscending = isAscending;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Phone only. Paints the selected tab red with white text and every other tab white with red
     * text. The selected tab gets the white up or down arrow for its direction, and the others
     * show the plain down arrow.
     */
    private void updateTab(int position, ImageView selectedImage, boolean isAscending) {
        int redColor = getResources().getColor(R.color.ea_red);
        int whiteColor = getResources().getColor(R.color.white);
        // The colours are read before this check, but nothing changes on tablets.
        if (Util.isTablet(getActivity())) {
            return;
        }
        setTabBackground(priceLayout, (position == 0));
        setTabBackground(generalLayout, (position == 1));
        setTabBackground(endingLayout, (position == 2));
        setTabBackground(bidsLayout, (position == 3));

        // text color
        priceTextView.setTextColor((position == 0) ? whiteColor : redColor);
        generalTextView.setTextColor((position == 1) ? whiteColor : redColor);
        endingTextView.setTextColor((position == 2) ? whiteColor : redColor);
        bidsTextView.setTextColor((position == 3) ? whiteColor : redColor);

        int resID = isAscending ? R.drawable.sortup : R.drawable.sortdown;
        int whiteID = isAscending ? R.drawable.sortupwhite : R.drawable.sortdownwhite;

        selectedImage.setImageResource(resID);

        // update sort arrow
        priceSortImageView.setImageResource((position == 0) ? whiteID : R.drawable.sortdown);
        generalSortImageView.setImageResource((position == 1) ? whiteID : R.drawable.sortdown);
        endingSortImageView.setImageResource((position == 2) ? whiteID : R.drawable.sortdown);
        bidsSortImageView.setImageResource((position == 3) ? whiteID : R.drawable.sortdown);
    }

    /**
     * Red marks the active tab and white the rest.
     */
    private void setTabBackground(View view, boolean isActive) {
        if (isActive) {
            view.setBackgroundColor(getResources().getColor(R.color.ea_red));
        } else {
            view.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Clears this auction's filters in the manager and resets its filter list data; on tablets the
     * activity also resets all of its filters. getFilterDataForAuction must return a map here
     * because its key set is read, and an exception would end the calling reset handler at this
     * step.
     */
    private void resetFilters() {
        AuctionsManager.getInstance().resetFilters(auctionNode.getAuctionType());

        ViewGroup mainLayout = (ViewGroup) mView.findViewById(R.id.search_layout);

        LinkedHashMap<String, ?> filterMainDataMap =
                AuctionsManager.getInstance().getFilterDataForAuction(auctionNode.getAuctionType());
        ArrayList<String> filterItems = new ArrayList<String>(filterMainDataMap.keySet());

        AuctionsManager.getInstance().setFilterListData(auctionNode.getAuctionType(), false);

        if (Util.isTablet(getActivity())) {
            ((AuctionListingActivity) getActivity()).resetAllFilters();
        }

    }

    /**
     * Clears the search box without a search by setting ignoreSearchChangeListener first. It also
     * clears the manager's search flag for this auction, restores the search icon and hides the
     * keyboard. Any exception stops the remaining steps and is swallowed without logging.
     */
    public void resetSearch() {
        try {
            ignoreSearchChangeListener = true;
            searchEditText.setText("");
            AuctionsManager.getInstance().setSearchFlag(auctionNode.getAuctionType(), "", false);
            searchCloseBtn
                    .setImageDrawable(mView.getResources().getDrawable(R.drawable.icon_search_red));
            Util.showKeyboard(mView.getContext(), searchEditText, false);
        } catch (Exception e) {
        }

    }

    /**
     * Returns the manager's sort selection to tab 0 and copies the default sort direction into the
     * listing data's selected direction. The fragment's tab highlights, direction flags and
     * sortOption are not touched.
     */
    private void resetSort() {
        AuctionsManager.getInstance().setSortSelection(auctionNode.getAuctionType(), 0);
        ListingDataVO auctionData = AuctionsManager.getInstance().getAuctionData(auctionNode.getAuctionType());
        auctionData.setSelectedSortDirection(auctionData.getSortDirection());
    }

    /**
     * Flips the root view between VISIBLE and GONE; an INVISIBLE root counts as hidden and becomes
     * VISIBLE.
     */
    public void toggleVisibility() {
        if (mView.getVisibility() == View.VISIBLE) {
            mView.setVisibility(View.GONE);
        } else {
            mView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be set before the phone list button is used: its cycle in onClick calls the listener
     * without a null check, whereas onCheckedChanged skips when none is set.
     */
    public void setListener(ViewChangeClickListener onOptionClickListener) {
        this.listener = onOptionClickListener;
    }

    /**
     * Closes an open sort or filter panel, then, when a listener is set, switches layout for the
     * checked radio button. It stores the mode as 2x3 gives 1, 2x2 gives 22, 3x3 gives 2 and map
     * gives 4. Sort stays visible except in map mode.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (currentToggle != null) {
            ((AuctionListingActivity) getActivity()).removeSortFilterFragment();
        }
        if (listener != null) {
            if (checkedId == R.id.list_rdbtn_grid_2x3) {
                listener.onListOptionClicked();
                ((AuctionListingActivity) getActivity()).toggleSortByVisibility(View.VISIBLE);
                SessionManager.setLastSelectedListModeForAuction(getActivity(),
                        auctionNode.getAuctionType(), 1,
                        auctionNode.isDirect());
            } else if (checkedId == R.id.list_rdbtn_grid_2x2) {
                listener.onTabletGridClicked(22);
                ((AuctionListingActivity) getActivity()).toggleSortByVisibility(View.VISIBLE);
                SessionManager.setLastSelectedListModeForAuction(getActivity(),
                        auctionNode.getAuctionType(), 22,
                        auctionNode.isDirect());
            } else if (checkedId == R.id.list_rdbtn_grid_3x3) {
                // The listener receives 33 for this grid, while the stored mode is 2, the code
                // setLastSelectedTypeList maps back to this radio button.
                listener.onTabletGridClicked(33);
                ((AuctionListingActivity) getActivity()).toggleSortByVisibility(View.VISIBLE);
                SessionManager.setLastSelectedListModeForAuction(getActivity(),
                        auctionNode.getAuctionType(), 2,
                        auctionNode.isDirect());
            } else if (checkedId == R.id.list_rdbtn_map) {
                // The map hides the sort toggle through the activity; every grid choice shows it
                // again.
                listener.onMapOptionClicked();
                ((AuctionListingActivity) getActivity()).toggleSortByVisibility(View.GONE);
                SessionManager.setLastSelectedListModeForAuction(getActivity(),
                        auctionNode.getAuctionType(), 4,
                        auctionNode.isDirect());
            } else if (checkedId == R.id.list_rdbtn_list && !isResetDone) {
                // Phone list check outside a reset: modes go 1 to 2 to 1, or 1 to 2 to 3 to 1 for
                // plates. Unlike the onClick cycle, the new mode is not stored in SessionManager
                // here.
                if (CURRENT_VIEW == 1) {
                    searchbarList.setBackground(getActivity().getResources()
                            .getDrawable(R.drawable.selector_gridbtn));
                    listener.onListTypeOptionClicked(2);
                    CURRENT_VIEW = 2;
                } else if (CURRENT_VIEW == 2) {
                    searchbarList.setBackground(getActivity().getResources()
                            .getDrawable(R.drawable.selector_longlist_icon));
                    if (auctionNode.isPlate()) {
                        listener.onListTypeOptionClicked(3);
                        CURRENT_VIEW = 3;
                    } else {
                        listener.onListTypeOptionClicked(1);
                        CURRENT_VIEW = 1;
                    }
                } else if (CURRENT_VIEW == 3) {
                    listener.onListTypeOptionClicked(1);
                    searchbarList.setBackground(getActivity().getResources()
                            .getDrawable(R.drawable.selector_listbtn));
                    CURRENT_VIEW = 1;
                }
            }
        }
    }

    /**
     * Tablet only: refreshes the reset button and writes the item count into the bottom bar.
     * Counts of 0 or 1 use the singular phrase and larger counts the plural, with every {}
     * replaced by the count; a plural phrase "{} items" and a count of 12 give "12 items".
     */
    public void onListDataUpdated() {
        if (Util.isTablet(mView.getContext())) {
            updateResetBtn();
            ListingDataVO data = AuctionsManager.getInstance().getAuctionData(auctionNode.getAuctionType());
            String pageCnt = ((data.getCount() <= 1) ? phrases.getPhrase("lblItem")
                    : phrases.getPhrase("lblItems")).replaceAll("\\{\\}", "" + data.getCount());
            ((TextView) mView.findViewById(R.id.bottombar_pagecnt_txt)).setText(pageCnt);
        }
    }

    /**
     * After a filter or sort choice, relabels and unchecks the open toggle; with no open toggle it
     * does nothing. getFilterItemTypeNSelection is read as "filterName,selection", so a value
     * without a comma throws at the index 1 split.
     */
    public void resetToggle() {
        if (currentToggle != null) {
            String filterBtnName = AuctionsManager.getInstance().getFilterItemTypeNSelection()
                    .split(",")[1];
            String filterName =
                    AuctionsManager.getInstance().getFilterItemTypeNSelection().split(",")[0];
            // Relabelling below is skipped for the fourth filter, for the sort toggle and for an
            // empty or "null" selection; those toggles are only unchecked at the end.
            ToggleButton bottombarBtn = (ToggleButton) mView.findViewById(R.id.bottombar_filter3);
            // Toggle Button Reset
            if (!(currentToggle.getId() == R.id.bottombar_filter4) && !filterBtnName.equals("null")
                    && !filterBtnName.isEmpty() && !(currentToggle.getId() == R.id.searchbar_sortby)) {
                // A concrete selection on the second filter, matching its tag and not the btnAll
                // phrase, enables the third filter under the lblModels caption. A btnAll choice
                // outside the third filter, or any other second-filter case, disables it with the
                // same caption. Both branches clear isResetDone.
                if (currentToggle.getId() == R.id.bottombar_filter2
                        && filterName.equalsIgnoreCase((String) currentToggle.getTag())
                        && !filterBtnName.equals(phrases.getPhrase("btnAll"))) {
                    bottombarBtn.setEnabled(true);
                    bottombarBtn.setText(phrases.getPhrase("lblModels"));
                    bottombarBtn.setTextOff(phrases.getPhrase("lblModels"));
                    bottombarBtn.setTextOn(phrases.getPhrase("lblModels"));
                    isResetDone = false;
                } else if ((filterBtnName.equals(phrases.getPhrase("btnAll"))
                        && !(currentToggle.getId() == R.id.bottombar_filter3))
                        || (currentToggle.getId() == R.id.bottombar_filter2)) {
                    bottombarBtn.setEnabled(false);
                    bottombarBtn.setText(phrases.getPhrase("lblModels"));
                    bottombarBtn.setTextOff(phrases.getPhrase("lblModels"));
                    bottombarBtn.setTextOn(phrases.getPhrase("lblModels"));
                    isResetDone = false;
                }

                // The open toggle shows the selected value only when the selection belongs to its
                // filter: tag "Make" with "Make,X" shows X.
                if (filterName.equalsIgnoreCase((String) currentToggle.getTag())) {
                    currentToggle.setText(filterBtnName);
                    currentToggle.setTextOff(filterBtnName);
                    currentToggle.setTextOn(filterBtnName);
                }

                // Except for mobile auctions, a pending reset or a change on the first filter
                // restores the second filter as enabled lblMakers and the third as disabled
                // lblModels. Only a first-filter change clears isResetDone here.
                if (!auctionNode.isMobile()) {
                    if (isResetDone || currentToggle.getId() == R.id.bottombar_filter1) {
                        ToggleButton filterBtn2 =
                                (ToggleButton) mView.findViewById(R.id.bottombar_filter2);
                        filterBtn2.setEnabled(true);
                        filterBtn2.setText(phrases.getPhrase("lblMakers"));
                        filterBtn2.setTextOff(phrases.getPhrase("lblMakers"));
                        filterBtn2.setTextOn(phrases.getPhrase("lblMakers"));

                        bottombarBtn.setEnabled(false);
                        bottombarBtn.setText(phrases.getPhrase("lblModels"));
                        bottombarBtn.setTextOff(phrases.getPhrase("lblModels"));
                        bottombarBtn.setTextOn(phrases.getPhrase("lblModels"));

                        if (currentToggle.getId() == R.id.bottombar_filter1) {
                            isResetDone = false;
                        }
                    }
                }
            }
            // The toggle is unchecked and released in every case, so the next tap on any toggle
            // opens its panel again.
            currentToggle.setChecked(false);
            currentToggle = null;
        }
    }

    /**
     * On phones, paints the list button for the current CURRENT_VIEW and auction type. On tablets,
     * loads the stored mode into CURRENT_VIEW and checks its radio button: 1 gives 2x3, 2 gives
     * 3x3 and 22 gives 2x2, while other values such as 4 leave the radios alone.
     */
    public void setLastSelectedTypeList() {
        if (!Util.isTablet(getActivity())) {
            // Modes 3 and 4 share the same phone background; mode 1 depends on whether the auction
            // is surplus or property.
            if (CURRENT_VIEW == 1) {
                if (auctionNode.isSurplus() || auctionNode.isProperty() ) {
                    searchbarList.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.selector_biglist_icon));
                } else {
                    searchbarList.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.selector_gridbtn));
                }
            } else if (CURRENT_VIEW == 2) {
                if (auctionNode.isProperty()) {
                    searchbarList.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.selector_mapbtn));
                } else if (auctionNode.isCars()) {
                    searchbarList.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.selector_listbtn));
                } else if (auctionNode.isSurplus()) {
                    searchbarList.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.selector_listbtn));
                } else {
                    searchbarList.setBackgroundDrawable(getActivity().getResources()
                            .getDrawable(R.drawable.selector_longlist_icon));
                }
            } else if (CURRENT_VIEW == 3) {
                searchbarList.setBackgroundDrawable(
                        getActivity().getResources().getDrawable(R.drawable.selector_listbtn));
            } else if (CURRENT_VIEW == 4) {
                searchbarList.setBackgroundDrawable(
                        getActivity().getResources().getDrawable(R.drawable.selector_listbtn));
            }
        } else {
            int typeList = SessionManager.getLastSelectedListTypeFromAuction(getActivity(),
                    auctionNode, false);
            CURRENT_VIEW = typeList;
            // A check that changes the group fires onCheckedChanged, which notifies the listener
            // and stores the mode again.
            if (CURRENT_VIEW == 1) {
                ((RadioButton) mView.findViewById(R.id.list_rdbtn_grid_2x3)).setChecked(true);
                ((RadioButton) mView.findViewById(R.id.list_rdbtn_grid_3x3)).setChecked(false);
            } else if (CURRENT_VIEW == 2) {
                ((RadioButton) mView.findViewById(R.id.list_rdbtn_grid_2x3)).setChecked(false);
                ((RadioButton) mView.findViewById(R.id.list_rdbtn_grid_3x3)).setChecked(true);
            } else if (CURRENT_VIEW == 22) {
                ((RadioButton) mView.findViewById(R.id.list_rdbtn_grid_2x3)).setChecked(false);
                ((RadioButton) mView.findViewById(R.id.list_rdbtn_grid_3x3)).setChecked(false);
                ((RadioButton) mView.findViewById(R.id.list_rdbtn_grid_2x2)).setChecked(true);
            }

        }
    }

    /**
     * pageCntTxt is assigned only in the tablet branch; on phones the call throws and the
     * exception is swallowed, so the count is not shown.
     */
    public void updateBottomBarListCount(String cnt) {
        try {
            pageCntTxt.setText(cnt);
        } catch (Exception e) {
        }

    }

    public void toggleDisablityOfListTypesToggle(boolean enabled) {
        // Enables or Disables the list types bar
        try {
            // Disabling a RadioGroup does not disable its children, so each layout radio button is
            // set as well. If one is absent, the exception is swallowed and the buttons after it
            // keep their state.
            listingGroup.setEnabled(enabled);
            ((RadioButton) mView.findViewById(R.id.list_rdbtn_grid_2x3)).setEnabled(enabled);
            ((RadioButton) mView.findViewById(R.id.list_rdbtn_grid_3x3)).setEnabled(enabled);
            ((RadioButton) mView.findViewById(R.id.list_rdbtn_grid_2x2)).setEnabled(enabled);
            ((RadioButton) mView.findViewById(R.id.list_rdbtn_map)).setEnabled(enabled);
        } catch (Exception e) {
        }
    }

    /**
     * Tablet only, where searchbar_sortby is a ToggleButton; the phone sort label is left alone.
     */
    public void toggleSortByVisibility(int visiblity) {
        if (Util.isTablet(getActivity())) {
            ((ToggleButton) mView.findViewById(R.id.searchbar_sortby)).setVisibility(visiblity);
        }
    }

    /**
     * Both branches hide the search bar. A non-empty message is shown in its place, while an empty
     * one hides the message area too; a null message throws at isEmpty.
     */
    public void showPreviousAuctionMsg(String defaultMsg) {
        if (defaultMsg.isEmpty()) {
            mView.findViewById(R.id.searchBarLayout).setVisibility(View.GONE);
            mView.findViewById(R.id.previousAuctionMsgLayout).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.searchBarLayout).setVisibility(View.GONE);
            mView.findViewById(R.id.previousAuctionMsgLayout).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.previousAuctionMsg)).setText(defaultMsg);
        }
    }

    /**
     * Shows or hides only the search bar section; the previous-auction message area keeps its
     * state.
     */
    public void hideFullSearchbar(boolean isHide) {
        if (isHide) {
            mView.findViewById(R.id.searchBarLayout).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.searchBarLayout).setVisibility(View.VISIBLE);
        }
    }

    public void hideSearchbar(boolean isBackClick) {
    }

    public void updateFilterData(int currentPosition, String selectedItem, int updateType) {
    }

    /**
     * Replays the last sort recorded by a tab tap or appDefaultSort, passing isSelectedListType
     * through to the activity. Nothing is sent until a sort has been recorded.
     */
    public void applyCurrentSelectedSort(boolean isSelectedListType) {
        if (sortOption == null) {
            return;
        }
        ((AuctionListingActivity) getActivity()).toggleOption(sortOption, isAscending, isSelectedListType);
    }

    public boolean isIgnoreLongList() {
        return isIgnoreLongList;
    }

    public void setIgnoreLongList(boolean isIgnoreLongList) {

        try {
            // The flag is stored before any activity call, so the phone list cycle uses it even if
            // the activity call below fails.
            this.isIgnoreLongList = isIgnoreLongList;
            // Posts to the UI thread because callers may be on another thread. With no attached
            // activity getActivity returns null, and the exception is caught and logged after the
            // flag is set.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Hide long list in searchBar

                    if (Util.isTablet(getActivity()) && AuctionSearchBarFragment.this.isIgnoreLongList) {
                        // Tablets hide the 2x3 radio button while the flag is true; setting it
                        // back to false does not show the button again.
                        mView.findViewById(R.id.list_rdbtn_grid_2x3).setVisibility(View.GONE);
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

    }

}
