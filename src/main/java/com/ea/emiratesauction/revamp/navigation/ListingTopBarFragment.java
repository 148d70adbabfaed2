/*
 * Drives the top bar of an auction listing screen: a title with the item count, a count label,
 * list/grid and map toggles, and a search, filter and saved-filter strip. The host builds it with
 * newInstance, which keeps the auction, title and listeners in fields, and init then looks up the
 * views and wires the search strip. The host then calls updateAuctionCount,
 * checkFilterViewVisibility, setSortType and setViewType as data arrives; these read auction and
 * the views, so init and a non-null auction must come first. Search typing goes to
 * OnHandleListingTopBarListener, view-type changes go to IListingViewTypeListener, and filter taps
 * go to OnFilterClickListener.
 */
package com.ea.emiratesauction.revamp.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.auctions.extensions.HelpersKt;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IListingViewTypeListener;
import com.ea.emiratesauction.revamp.listener.OnHandleListingTopBarListener;
import com.ea.emiratesauction.revamp.listener.OnHandleTopBanner;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.search_filters.util.FilterPrefsUtil;

import java.text.MessageFormat;

public class ListingTopBarFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "ListingTopBarFragment";

    private ConstraintLayout topBarFilterSortView, clOptionsLayout, editTextLayout;
    private View topBarSpacingView;

    private TextView titleTextView, itemCountText, showETLayoutText;
    private EditText etSearchFilter;

    private ImageView listGridTypeImgBtn, backImageView, savedFilterImageView, mapViewImgBtn;

    private OnHandleListingTopBarListener onHandleListingTopBarListener;
    private OnFilterClickListener onFilterClickListener;
    private IListingViewTypeListener iListingViewTypeListener;
    private OnHandleTopBanner onHandleTopBanner;

    private Auction auction;

    /**
     * isAlreadyListSizeInit makes the map-button decision in checkFilterViewVisibility run once,
     * on the first non-empty list. isAscendingSort holds the direction last accepted by
     * setSortType.
     */
    private boolean isUserSelectSort = false, isFromHomeTab, isAscendingSort, isAlreadyListSizeInit = false;

    /**
     * selectedSortType is the type last recorded by updateTab. When isUserSelectSort is true,
     * setSortType sends it again instead of the new one.
     */
    private SortType selectedSortType, newSortType;

    private EAItemsViewType itemsViewType;

    private String topBarTitle = "";

    /**
     * Last count given to updateAuctionCount, so that localizeWidgets can rebuild the title.
     */
    private int itemCount = 0;

    /**
     * Every argument is stored directly in a field of the new instance. None of them goes into the
     * Bundle, which stays empty.
     */
    public static ListingTopBarFragment newInstance(Auction auction, String topBarName, EAItemsViewType itemsViewType,
                                                    boolean isFromHomeTab,
                                                    OnHandleListingTopBarListener onHandleListingTopBarListener,
                                                    OnHandleTopBanner onHandleTopBanner,
                                                    OnFilterClickListener onFilterClickListener,
                                                    IListingViewTypeListener iListingViewTypeListener) {
        Bundle args = new Bundle();
        ListingTopBarFragment fragment = new ListingTopBarFragment();
        fragment.setArguments(args);
        fragment.topBarTitle = topBarName;
        fragment.isFromHomeTab = isFromHomeTab;
        fragment.auction = auction;
        fragment.itemsViewType = itemsViewType;
        fragment.onHandleListingTopBarListener = onHandleListingTopBarListener;
        fragment.onHandleTopBanner = onHandleTopBanner;
        fragment.onFilterClickListener = onFilterClickListener;
        fragment.iListingViewTypeListener = iListingViewTypeListener;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.auction_listing_top_navigation_bar;
    }

    /**
     * Null check lets callers run this before init has looked up the spacer. In that case it does
     * nothing.
     */
    public void setTopSpaceVisible() {
        if (topBarSpacingView != null) {
            topBarSpacingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init(View baseView) {
        backImageView = (ImageView) baseView.findViewById(R.id.backImageView);
        titleTextView = (TextView) baseView.findViewById(R.id.titleTextView);
        topBarSpacingView = baseView.findViewById(R.id.v_id1);

        listGridTypeImgBtn = (ImageView) baseView.findViewById(R.id.iv_list_grid_id);
        mapViewImgBtn = (ImageView) baseView.findViewById(R.id.iv_map_id);
        topBarFilterSortView = (ConstraintLayout) baseView.findViewById(R.id.view_filter_id);

        // Looked up here as well as in initSearchSortFilterView, so these two are set even when
        // that method returns early. The map and options layouts are not, which is why
        // hideEditTextInMaps null-checks them.
        etSearchFilter = topBarFilterSortView.findViewById(R.id.et_search_id);
        showETLayoutText = topBarFilterSortView.findViewById(R.id.tv_et_open_id);

        itemCountText = (TextView) baseView.findViewById(R.id.tv_total_item_count_id);

        // That method returns early when the fragment isn't added, has no activity, or the filter
        // strip is missing. In that case no search, clear or filter listeners are attached.
        initSearchSortFilterView();

        listGridTypeImgBtn.setOnClickListener(this);
        backImageView.setImageResource(R.drawable.icon_back_revamp_black);

        // For these listing categories, the spacer above the bar is shown and the host is asked to
        // size its body.
        if (auction != null && (auction.isSkyWard() || auction.isPlate() || auction.isProperty() ||
                auction.isCars() || auction.isMobile() || auction.isSurplus() ||
                auction.isEndingTodayView() || auction.isMixViewList())) {
            setTopSpaceVisible();
            if (onHandleTopBanner != null) {
                onHandleTopBanner.initBodySize();
            }
        }

        // INVISIBLE keeps the back button's space, so the title does not shift. No click listener
        // is attached, so the hidden button can't trigger a back press.
        if (isFromHomeTab) {
            backImageView.setVisibility(View.INVISIBLE);
        } else {
            backImageView.setOnClickListener(this);
        }

        // The map listener is always attached. Whether the map button is visible is decided later,
        // in checkFilterViewVisibility.
        mapViewImgBtn.setOnClickListener(this);
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {
        try {
            if (titleTextView != null) {
                // Phrases may hold a literal backslash-n, and it is turned into a real line break.
                // itemCount is the last value passed to updateAuctionCount, so relocalizing keeps
                // the same title and count.
                updateAuctionCount(itemCount);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * icon is a drawable resource id, chosen by the caller to match the current list or grid mode.
     */
    public void changeViewTypeIconListGrid(int icon) {
        listGridTypeImgBtn.setImageResource(icon);
    }

    public void setListGridViewTypeVisibility(boolean isShow) {
        // INVISIBLE rather than GONE keeps the toggle's space in the bar.
        listGridTypeImgBtn.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Needs a non-null auction and the title view from init. Previous-results listings get a fixed
     * phrase with no count. All others go through getMixAuctionTitleLabel, which also refreshes
     * the search hints as a side effect.
     */
    public void updateAuctionCount(int count) {
        itemCount = count;
        String title;
        if (auction.isPreviousResults()) {
            title = phrases.getPhrase("lblEndedProperties");
        } else {
            title = getMixAuctionTitleLabel(count);
        }
        titleTextView.setText(title.replace("\\n", "\n"));
    }

    /**
     * listSize is the number of items loaded and totalItemCount is the server total. An empty list
     * hides the list/grid toggle, and this method never shows it again; only
     * setListGridViewTypeVisibility can.
     */
    public void checkFilterViewVisibility(int listSize, int totalItemCount) {
        if (listSize <= 0) {
            listGridTypeImgBtn.setVisibility(View.INVISIBLE);
        }

        // ====================== Auction Flow ======================
        if (!isAlreadyListSizeInit && listSize > 0) {
            // The flag is set before the property check, so a non-property auction also locks the
            // decision on its first non-empty list.
            isAlreadyListSizeInit = true;
            if (auction != null && auction.isProperty()) {
                if (!auction.isPreviousResults()) {
                    mapViewImgBtn.setVisibility(View.VISIBLE);
                } else {
                    mapViewImgBtn.setVisibility(View.GONE);
                }
            }
        }

        // ====================== Place Holder Flow ======================

        if (auction.getAuctionType() == EAAuctionType.PLACE_HOLDER_RESULTS ||
                auction.getAuctionType() == EAAuctionType.PLACE_HOLDER_WATCHING ||
                auction.getAuctionType() == EAAuctionType.PLACE_HOLDER_MY_BIDS) {
            itemCountText.setVisibility(View.GONE);
            listGridTypeImgBtn.setVisibility(View.INVISIBLE);
            return;
        }

        if (totalItemCount > 0) {
            itemCountText.setVisibility(View.VISIBLE);

            // The phrase key ends with auction.getType(). If no phrase exists for that type, the
            // label is hidden even when items exist. Example: a total of 45 gives "45 " followed
            // by the phrase.
            if (phrases.contains("lblTitleCountItems_" + auction.getType())) {
                itemCountText.setText(totalItemCount + " " + phrases.getPhrase("lblTitleCountItems_" + auction.getType()));

            } else {
                itemCountText.setVisibility(View.GONE);
            }
        } else {
            itemCountText.setVisibility(View.GONE);
        }
    }

    public EAItemsViewType getItemsViewType() {
        return itemsViewType;
    }

    /**
     * With hide true, the editable field collapses into the options row, and address is written to
     * both the collapsed label and the edit text. Setting the edit text fires its TextWatcher, so
     * the listener also receives address as a suggestion query. With hide false, only the
     * visibilities are swapped back and both texts stay as they are.
     */
    public void hideEditTextInMaps(String address, boolean hide) {
        if (hide) {
            if (editTextLayout != null) {
                editTextLayout.setVisibility(View.GONE);
            }
            if (clOptionsLayout != null) {
                clOptionsLayout.setVisibility(View.VISIBLE);
            }
            if (showETLayoutText != null) {
                showETLayoutText.setText(address);
            }
            if (etSearchFilter != null) {
                etSearchFilter.setText(address);
            }

        } else {
            if (editTextLayout != null) {
                editTextLayout.setVisibility(View.VISIBLE);
            }
            if (clOptionsLayout != null) {
                clOptionsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initSearchSortFilterView() {
        // The guard bails out before any view here is touched. The layouts it would set stay null,
        // which the null checks in hideEditTextInMaps allow for.
        if (!isAdded() || getActivity() == null || topBarFilterSortView == null) return;

        etSearchFilter = topBarFilterSortView.findViewById(R.id.et_search_id);
        final ImageView imageViewSearch = (ImageView) topBarFilterSortView.findViewById(R.id.iv_search_id);
        final ImageView imageClearSearch = (ImageView) topBarFilterSortView.findViewById(R.id.imageClearSearch1);
        final TextView clearText = (TextView) topBarFilterSortView.findViewById(R.id.tv_clear_id);
        savedFilterImageView = (ImageView) topBarFilterSortView.findViewById(R.id.iv_saved_filter_id);
        showETLayoutText = topBarFilterSortView.findViewById(R.id.tv_et_open_id);
        editTextLayout = topBarFilterSortView.findViewById(R.id.cl_edit_text_id);
        clOptionsLayout = topBarFilterSortView.findViewById(R.id.cl_options_id);

        ImageView imageSortFilter = (ImageView) topBarFilterSortView.findViewById(R.id.iv_filter_id);

        etSearchFilter.setHint(phrases.getPhrase("lblSearchAreaOrProperties"));
        showETLayoutText.setHint(phrases.getPhrase("lblSearchAreaOrProperties"));
        clearText.setText(phrases.getPhrase("lblClear"));

        // The saved-filter icon shows only when the stored filter list for this auction's type is
        // non-empty. checkIfSavedFiltersStateChanged repeats this check later.
        savedFilterImageView.setVisibility(FilterPrefsUtil.loadFilterList(getActivity(), auction.getType().intValue()).isEmpty() ? View.GONE : View.VISIBLE);


        // Tapping the collapsed label expands the edit field and asks the host to show address
        // suggestions. The keyboard is opened 300 ms later on a Handler for the current thread's
        // looper.
        showETLayoutText.setOnClickListener(view -> {
            editTextLayout.setVisibility(View.VISIBLE);
            clOptionsLayout.setVisibility(View.GONE);
            if (iListingViewTypeListener != null) {
                iListingViewTypeListener.onShowMapsSuggestionAddresses(true);
            }
            etSearchFilter.requestFocus();

            new Handler().postDelayed(() -> {
                HelpersKt.showKeyboard(etSearchFilter);
            }, 300);
        });

        etSearchFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                try {
                    // The margin change applies only when Consts.CURRENTLANGUAGE equals 1. Dips
                    // are converted through the display density, so 16 dp at density 2.0 becomes
                    // 32 px and 4 dp becomes 8 px. Any exception, such as layout params that
                    // aren't MarginLayoutParams, is swallowed so the rest of the watcher still
                    // runs.
                    if (Consts.CURRENTLANGUAGE == 1) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) etSearchFilter.getLayoutParams();
                        if (!s.toString().isEmpty()) {
                            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, etSearchFilter.getResources().getDisplayMetrics()));
                        } else {
                            layoutParams.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, etSearchFilter.getResources().getDisplayMetrics()));

                        }
                        etSearchFilter.setLayoutParams(layoutParams);
                    }
                } catch (Exception e) {
                }

                // The search icon and the Clear text swap places. The icon shows while the field
                // is empty, and Clear shows once there is text.
                if (s.toString().isEmpty()) {
                    imageViewSearch.setVisibility(View.VISIBLE);
                    clearText.setVisibility(View.GONE);
                } else {
                    imageViewSearch.setVisibility(View.GONE);
                    clearText.setVisibility(View.VISIBLE);
                }
                // The collapsed label mirrors the query, so it still shows the text after the
                // field collapses.
                showETLayoutText.setText(s.toString());
                // Runs on every change, including the programmatic clears below and
                // hideEditTextInMaps. It calls onHandleListingTopBarListener without a null check,
                // so that listener must be supplied.
                onHandleListingTopBarListener.handleSearchQuerySuggestions(s.toString());
                // An empty field loses focus 300 ms after it was emptied.
                if (s.toString().isEmpty()) {
                    new Handler().postDelayed(() -> {
                        etSearchFilter.clearFocus();
                    }, 300);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // The clear icon and the Clear text act the same. Emptying the field first fires the
        // watcher, so the listener gets handleSearchQuerySuggestions("") before
        // handleSearchQuery(""). The field then collapses, the keyboard hides and the suggestions
        // are dismissed.
        imageClearSearch.setOnClickListener(view -> {
            etSearchFilter.setText("");
            onHandleListingTopBarListener.handleSearchQuery("");
            editTextLayout.setVisibility(View.GONE);
            clOptionsLayout.setVisibility(View.VISIBLE);
            HelpersKt.hideKeyboard(etSearchFilter);
            if (iListingViewTypeListener != null) {
                iListingViewTypeListener.onShowMapsSuggestionAddresses(false);
            }
        });

        clearText.setOnClickListener(view -> {
            etSearchFilter.setText("");
            onHandleListingTopBarListener.handleSearchQuery("");

            editTextLayout.setVisibility(View.GONE);
            clOptionsLayout.setVisibility(View.VISIBLE);

            HelpersKt.hideKeyboard(etSearchFilter);
            if (iListingViewTypeListener != null) {
                iListingViewTypeListener.onShowMapsSuggestionAddresses(false);
            }
        });

        // Opens the full filter screen through the host. Nothing happens when no filter listener
        // was given.
        imageSortFilter.setOnClickListener(view -> {
            if (onFilterClickListener != null) {
                onFilterClickListener.onFilterViewClick();
            }
        });

        savedFilterImageView.setOnClickListener(view -> {
            if (onFilterClickListener != null) {
                onFilterClickListener.onSavedFilterViewClick();
            }
        });
    }

    /**
     * Call after saved filters are added or removed, so the icon matches the stored list.
     * Exceptions are swallowed, for example when init never looked up the icon and it is still
     * null.
     */
    public void checkIfSavedFiltersStateChanged() {
        try {
            savedFilterImageView.setVisibility(FilterPrefsUtil.loadFilterList(getActivity(), auction.getType().intValue()).isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
        }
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
    public void onUpdateData() {
    }

    /**
     * Needs init to have run, because etSearchFilter is looked up there.
     */
    public String getSearchText() {
        return etSearchFilter.getText().toString();
    }

    /**
     * While isUserSelectSort is false, the given type and direction are stored and passed to
     * updateTab. Mix-view auctions are forced to PRICE and send no event from there. Otherwise the
     * stored selectedSortType and direction are sent again, and only isReset comes from this call.
     */
    public void setSortType(SortType sortType, boolean isAscending, boolean isReset) {
        if (!isUserSelectSort) {
            newSortType = sortType;
            isAscendingSort = isAscending;
            updateTab(auction.isMixView() ? SortType.PRICE : sortType, isReset);
        } else {
            onHandleListingTopBarListener.handleSortEvent(selectedSortType, this.isAscendingSort, isReset);
        }
    }

    public boolean isUserSelectSort() {
        return isUserSelectSort;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is dispatched by its id. Only back, list/grid and map have listeners
        // set in this fragment.
        int id = v.getId();

        if (id == R.id.backImageView) {
            requireActivity().onBackPressed();
        } else if (id == R.id.favImageView) {
            EALog.toast(mContext, "TODO Fav list");
        } else if (id == R.id.iv_list_grid_id) {
            if (iListingViewTypeListener != null) {
                iListingViewTypeListener.onListGridItemClick();
            }
        } else if (id == R.id.iv_map_id) {
           // Clears the collapsed label before entering map view, so no earlier query shows there.
           if (showETLayoutText != null) {
                showETLayoutText.setText("");
            }
            setViewType(true);
        }
    }

    /**
     * With isClickMap true, the result is always MAP_VIEW with the filter strip visible. With
     * false, a list type moves to MAP_VIEW and MAP_VIEW goes back to NORMAL_LIST_VIEW with the
     * strip hidden, so repeated false calls toggle. For example, MAP_VIEW then false gives
     * NORMAL_LIST_VIEW, and false again gives MAP_VIEW. The listener always gets the resulting
     * type.
     */
    public void setViewType(boolean isClickMap) {
        if (itemsViewType == EAItemsViewType.NORMAL_LIST_VIEW
                || itemsViewType == EAItemsViewType.CARD_LIST_VIEW  || isClickMap) {
            itemsViewType = EAItemsViewType.MAP_VIEW;
            topBarFilterSortView.setVisibility(View.VISIBLE);
        } else if (!isClickMap) {
            itemsViewType = EAItemsViewType.NORMAL_LIST_VIEW;
            topBarFilterSortView.setVisibility(View.GONE);
        }
        if (iListingViewTypeListener != null) {
            iListingViewTypeListener.onMapItemClick(itemsViewType, true);
        }
    }


    /**
     * Mix-view auctions send no sort event, but the type is still recorded. A later setSortType
     * with isUserSelectSort true can therefore send it.
     */
    private void updateTab(SortType sortType, boolean isReset) {
        if (!auction.isMixView()) {
            onHandleListingTopBarListener.handleSortEvent(sortType, this.isAscendingSort, isReset);
        }
        this.selectedSortType = sortType;

    }

    /**
     * Implemented by the host to open the filter screens. This fragment calls onFilterViewClick
     * and onSavedFilterViewClick from the strip's icons.
     */
    public interface OnFilterClickListener {
        void onSortFilterViewClick();

        void onFilterViewClick();

        void onSavedFilterViewClick();
    }

    /**
     * The search hints are refreshed first. Shop-for-rent listings return the title given to
     * newInstance and ignore the count. Other types use a placeholder phrase or the auction title,
     * with the count in parentheses only when it is above zero. For example, watching with 3 gives
     * the watchlist phrase plus " (3)", and with 0 gives the phrase alone. MessageFormat uses the
     * default locale's number format, so 1500 can appear as "1,500". Any exception yields an empty
     * title.
     */
    public String getMixAuctionTitleLabel(int aucItemCount) {
        try {
            setHintForSearch(aucItemCount);
            if (auction.isFromShopForRent()) return topBarTitle;
            switch (auction.getAuctionType()) {

                case PLACE_HOLDER_RESULTS:
                    if (aucItemCount > 0)
                        return MessageFormat.format("{0} ({1})", PhrasesManager.getInstance().getPhrase("lblWonItems"), aucItemCount);
                    return PhrasesManager.getInstance().getPhrase("lblWonItems");

                case PLACE_HOLDER_WATCHING:
                    if (aucItemCount > 0)
                        return MessageFormat.format("{0} ({1})", PhrasesManager.getInstance().getPhrase("lblWatchlist"), aucItemCount);
                    return PhrasesManager.getInstance().getPhrase("lblWatchlist");

                case PLACE_HOLDER_MY_BIDS:
                    if (aucItemCount > 0)
                        return MessageFormat.format("{0} ({1})", PhrasesManager.getInstance().getPhrase("btnMyBids"), aucItemCount);
                    return PhrasesManager.getInstance().getPhrase("btnMyBids");

                case PLACE_HOLDER_ENDING_TODAY:
                    if (aucItemCount > 0)
                        return MessageFormat.format("{0} ({1})", PhrasesManager.getInstance().getPhrase("lblEndingTodayTitle"), aucItemCount);
                    return PhrasesManager.getInstance().getPhrase("lblEndingTodayTitle");

                default:
                    if (aucItemCount > 0)
                        return MessageFormat.format("{0} ({1})", auction.getTitle(), aucItemCount);
                    return auction.getTitle();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only the won, watching and my-bids placeholders change the hint, to the count followed by a
     * phrase on both the field and the label, for example "7 " plus the phrase. Every other type
     * keeps the hint set in initSearchSortFilterView. Exceptions are ignored, for example when the
     * views are still null before init.
     */
    private void setHintForSearch(int items) {
        try {
            switch (auction.getAuctionType()) {

                case PLACE_HOLDER_MY_BIDS: {
                    etSearchFilter.setHint(MessageFormat.format("{0} {1}", items, PhrasesManager.getInstance().getPhrase("lblInMyBidItems")));
                    showETLayoutText.setHint(MessageFormat.format("{0} {1}", items, PhrasesManager.getInstance().getPhrase("lblInMyBidItems")));
                }
                // Each case ends in a break, so each placeholder sets only its own pair of hints.
                break;
                case PLACE_HOLDER_WATCHING: {
                    etSearchFilter.setHint(MessageFormat.format("{0} {1}", items, PhrasesManager.getInstance().getPhrase("lblInMyWatchItems")));
                    showETLayoutText.setHint(MessageFormat.format("{0} {1}", items, PhrasesManager.getInstance().getPhrase("lblInMyWatchItems")));

                }
                break;
                case PLACE_HOLDER_RESULTS: {
                    etSearchFilter.setHint(MessageFormat.format("{0} {1}", items, PhrasesManager.getInstance().getPhrase("lblInMyWonItems")));
                    showETLayoutText.setHint(MessageFormat.format("{0} {1}", items, PhrasesManager.getInstance().getPhrase("lblInMyWonItems")));
                }
                break;

            }

        } catch (Exception ignored) {

        }
    }
}
