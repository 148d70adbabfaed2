/*
 * Shows a full-height bottom sheet where the user picks filter options across categories, keeps a
 * live count of matching listings on the apply button, and hands the result to an
 * OnFilterApplyListener. The categories come from a FilterSortInterface. A category column and an
 * options list are kept in step: tapping a category scrolls the options, and scrolling the options
 * highlights a category. Each selection runs through updateCategorySelectionStates and
 * updateInOriginalList into applySelectedFilter, or applySelectedFilterNew in specific-filter
 * mode, which rebuilds the selection snapshot and count and asks the BaseListing for the matching
 * list. The dialog must be built with an argument constructor, because onCreateView dismisses it
 * when phrasesManager is null.
 */
package com.ea.emiratesauction.search_filters.bottomSheetDialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.model.BaseListing;
import com.ea.emiratesauction.search_filters.adapters.FilterItemsAdapter;
import com.ea.emiratesauction.search_filters.adapters.MainCategoryAdapter;
import com.ea.emiratesauction.search_filters.interfaces.OnFilterChangedListener;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.FilterViewType;
import com.ea.emiratesauction.search_filters.model.ModelGroup;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.search_filters.model.SavedFilter;
import com.ea.emiratesauction.search_filters.util.FilterPrefsUtil;
import com.ea.emiratesauction.search_filters.util.filtersort.EndingTodayFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.FilterSortInterface;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnCategoryClickListener, so taps in the category column arrive at onItemClick, which
 * scrolls the options list to that category.
 */
public class SearchFilterDialog extends BottomSheetDialogFragment implements MainCategoryAdapter.OnCategoryClickListener {

    /**
     * Set true while onItemClick scrolls the options list, so the scroll listener does not move
     * the category highlight during that scroll. A delayed task clears it 300 ms later.
     */
    private boolean isProgrammaticScroll = false;
    /**
     * When true, the category column is hidden and scroll syncing is not installed. The first
     * constructor sets it for a mix view that is not the ending-today view. The second constructor
     * always sets it.
     */
    private boolean isMyWonItems;
    /**
     * isFromSpecificFilters marks the second constructor's mode. In that mode the dialog shows one
     * category but writes selections into filterItemSearchArrayListNew, the full list. Once
     * isClearAllAlreadyCalled is set, applyFilter sends that full list.
     */
    private boolean isFromSpecificFilters = false, isClearAllAlreadyCalled = false, isAllAuctionTypeFilterSelected = false;
    private Auction auction;
    private Context context;
    private MainCategoryAdapter mainCategoryAdapter;
    private FilterItemsAdapter filterAdapter;
    private TextView tvSaveFilter;
    private Handler updateHandler;
    /**
     * Listings matching the current selections, as returned by BaseListing.getFilterList. Its size
     * is shown on the apply button, and the list itself is passed to the listener.
     */
    private ArrayList<?> filteredCarList = new ArrayList<>();
    /**
     * A scroll-change callback that arrives sooner than this many milliseconds after the last
     * handled one is dropped.
     */
    private static final long UPDATE_THROTTLE_MS = 32L;
    private boolean isSaveFilterBtnNeedToShow;
    private Button btnApplyFilter;
    /**
     * Snapshot holding only the categories that have something selected. Each entry keeps just its
     * selected options, the model groups with selected models, or a moved range. The
     * applySelectedFilter methods rebuild it from scratch.
     */
    private ArrayList<FilterItemSearch> selectedFilterItems = new ArrayList<>();
    /**
     * Counts each selected option and model once, and each range moved from its defaults once.
     * While it is zero, applyFilter sends nothing to the listener.
     */
    private int selectedFilterCount;
    private Runnable updateRunnable;
    private boolean isFromSavedFilter;
    private PhrasesManager phrasesManager;
    /**
     * Categories shown in both lists. In full mode it is the sort object's main list. In specific
     * mode it holds at most the single category that was passed in.
     */
    private ArrayList<FilterItemSearch> filterItemSearchArrayList;
    /**
     * Set only in specific mode: the full category list. Edits to the single shown category are
     * written back into it at the position whose title matches.
     */
    private ArrayList<FilterItemSearch> filterItemSearchArrayListNew;
    private RecyclerView rvFilterCategory, rvFilterCategoryItems;
    private SearchFilterDialog.OnFilterApplyListener onFilterApplyListener;
    private BaseListing baseListing;
    /**
     * anyFilterSelected becomes true on any selection and false after Clear All.
     * shouldShowSaveFilter is recomputed on each recount. Both feed the isFromSavedFilter flag
     * that the apply button sends.
     */
    private boolean anyFilterSelected = false, shouldShowSaveFilter = true;
    /**
     * Time of the last scroll event that passed the throttle check, in milliseconds since the
     * epoch.
     */
    private long lastUpdateTime = 0;
    private SavedFilter savedFilter;
    /**
     * Built in onViewCreated only when context is not null. SNAP_TO_START lines the target row up
     * with the top of the options list.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    private FilterSortInterface<?> filterSort;

    /**
     * Leaves phrasesManager null, so onCreateView dismisses the dialog straight away.
     */
    public SearchFilterDialog() {
    }

    /**
     * Full-list mode: every category from the sort object is shown. auction must not be null,
     * since its view flags are read here.
     */
    public SearchFilterDialog(PhrasesManager phrasesManager, Context context, boolean isSaveFilterBtnNeedToShow, Auction auction, FilterSortInterface<?> filterSort, BaseListing baseListing, SavedFilter savedFilter, OnFilterApplyListener onFilterApplyListener) {
        this.context = context;
        this.auction = auction;
        this.isMyWonItems = !auction.isEndingTodayView() && auction.isMixView();
        this.filterSort = filterSort;
        this.isSaveFilterBtnNeedToShow = isSaveFilterBtnNeedToShow;
        this.filterItemSearchArrayList = filterSort.getMainFilterList();
        this.baseListing = baseListing;
        this.savedFilter = savedFilter;
        this.isAllAuctionTypeFilterSelected = false;
        this.onFilterApplyListener = onFilterApplyListener;
        this.phrasesManager = phrasesManager;
    }

    /**
     * Specific-filter mode: shows only filterItemSearch, or nothing if it is null, and hides the
     * category column. filterItemSearchArrayListNew must not be null once a selection or Clear All
     * happens, because both look up and write into it.
     */
    public SearchFilterDialog(PhrasesManager phrasesManager, Context context, boolean isSaveFilterBtnNeedToShow, Auction auction, FilterSortInterface<?> filterSort, BaseListing baseListing, SavedFilter savedFilter, OnFilterApplyListener onFilterApplyListener, FilterItemSearch filterItemSearch, ArrayList<FilterItemSearch> filterItemSearchArrayListNew) {
        this.context = context;
        this.auction = auction;
        this.isMyWonItems = true;
        isFromSpecificFilters = true;
        this.filterSort = filterSort;
        this.isSaveFilterBtnNeedToShow = isSaveFilterBtnNeedToShow;
        this.filterItemSearchArrayListNew = filterItemSearchArrayListNew;
        this.filterItemSearchArrayList = new ArrayList<>();
        this.isClearAllAlreadyCalled = false;
        if (filterItemSearch != null) {
            this.filterItemSearchArrayList.add(filterItemSearch);
        }
        this.isAllAuctionTypeFilterSelected = false;
        this.baseListing = baseListing;
        this.savedFilter = savedFilter;
        this.onFilterApplyListener = onFilterApplyListener;
        this.phrasesManager = phrasesManager;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (context != null) {
            // If context is null the scroller stays null, and onItemClick reaches its catch block
            // and falls back to an instant scroll.
            smoothScroller = new LinearSmoothScroller(context) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_search_filter, container, false);
        // A language constant of 1 gives a right-to-left layout; any other value gives
        // left-to-right.
        if (Consts.CURRENTLANGUAGE == 1) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // All setup needs phrasesManager for its labels. Without it the dialog dismisses itself
        // and returns the inflated view without binding it.
        if (phrasesManager != null) {
            selectedFilterItems = new ArrayList<>();
            RelativeLayout layoutMain = view.findViewById(R.id.layoutMain);
            // A tap on the root layout dismisses the dialog without applying anything.
            layoutMain.setOnClickListener(v -> dismiss());
            // Main-thread handler that defers the scroll-sync work. It must exist before the
            // scroll listener below can fire.
            updateHandler = new Handler(Looper.getMainLooper());

            TextView tvFilter = view.findViewById(R.id.tvFilter);
            tvSaveFilter = view.findViewById(R.id.tvSaveFilter);
            TextView tvClearFilter = view.findViewById(R.id.tvClearFilter);
            btnApplyFilter = view.findViewById(R.id.btnApplyFilter);


            tvFilter.setText(phrasesManager.getPhrase("lblListFilterTitle"));
            tvSaveFilter.setText(phrasesManager.getPhrase("btnSaveFilter"));
            tvClearFilter.setText(phrasesManager.getPhrase("btnListFilterClearAll"));
            btnApplyFilter.setText(phrasesManager.getPhrase("btnShowAllResults"));

            tvSaveFilter.setOnClickListener(v -> showSaveFilterDialog());
            // Clear All turns off the save-link flag and hides the link before resetting the
            // selections.
            tvClearFilter.setOnClickListener(v -> {
                isSaveFilterBtnNeedToShow = false;
                showHideSaveFilterView(false);
                clearSearchFilter();
            });

            rvFilterCategory = view.findViewById(R.id.rvFilterCategory);
            rvFilterCategoryItems = view.findViewById(R.id.rvFilterCategoryItems);

            showHideSaveFilterView(isSaveFilterBtnNeedToShow);
            // Hides the category column and moves guideline_1 to the 0 percent position.
            if (isMyWonItems) {
                rvFilterCategory.setVisibility(View.GONE);
                Guideline guideline_1 = view.findViewById(R.id.guideline_1);
                if (guideline_1 != null) {
                    guideline_1.setGuidelinePercent(0.0f);
                }
            } else {
                // Setup category RecyclerView
                mainCategoryAdapter = new MainCategoryAdapter(filterItemSearchArrayList, phrasesManager, this);
                rvFilterCategory.setLayoutManager(new LinearLayoutManager(context));
                rvFilterCategory.setAdapter(mainCategoryAdapter);
                rvFilterCategory.setNestedScrollingEnabled(false);
                rvFilterCategoryItems.setNestedScrollingEnabled(true);
                // Turning off change animations makes changed category rows redraw in place
                // instead of cross-fading.
                if (rvFilterCategory.getItemAnimator() != null) {
                    ((SimpleItemAnimator) rvFilterCategory.getItemAnimator()).setSupportsChangeAnimations(false);
                }
            }

            // Setup items RecyclerView
            rvFilterCategoryItems.setLayoutManager(new LinearLayoutManager(context));
            // onFilterSelected is the path by which an edit in the adapter reaches the dialog's
            // count and listing.
            filterAdapter = new FilterItemsAdapter(requireActivity(), filterItemSearchArrayList, phrasesManager, isFromSpecificFilters, new OnFilterChangedListener() {
                @Override
                public void onFilterUpdated(ArrayList<FilterItemSearch> updatedList) {
                    // Adopts the adapter's list; later title lookups run against it.
                    filterItemSearchArrayList = updatedList;
                }

                @Override
                public void onFilterSelected(FilterItemSearch item, int categoryPos) {
                    anyFilterSelected = true;
                    // Choosing a make asks the sort object for a model category built from the
                    // currently selected makes, then swaps that category into the list and
                    // refreshes both adapters.
                    if (item.filterCategoryType == FilterCategoryType.MAKE) {
                        ArrayList<Option> options = getSelectedItems();
                        FilterItemSearch modelFilterList = filterSort.getModelFilterList(options);
                        updateFilterInList(modelFilterList);
                        updateAdapters();
                    } else if (item.filterCategoryType == FilterCategoryType.AUCTION_TYPE) {
                        if (filterSort instanceof EndingTodayFilterSort) {
                            EndingTodayFilterSort endingTodayFilterSort = (EndingTodayFilterSort) filterSort;
                            // Stays "all" when options is null or none is selected; otherwise it
                            // takes the first selected option's id.
                            String auctionType = "all";
                            if (item.options != null) {
                                for (Option option : item.options) {
                                    if (option.isSelected()) {
                                        auctionType = option.getOptionId();
                                        break;
                                    }
                                }
                            }
                            // Kept so the specific-mode Clear All can report it to the listener.
                            isAllAuctionTypeFilterSelected = auctionType.equals("all");
                            endingTodayFilterSort.setSelectedAuctionType(auctionType);
                            // The sort object rebuilds the whole category list for the new type.
                            // Old positions are no longer valid, so the index is looked up by
                            // title. The return skips the general update below. In specific mode
                            // the single-category view is kept and the general update runs.
                            if (!isFromSpecificFilters) {
                                filterItemSearchArrayList = endingTodayFilterSort.getMainFilterList();
                                updateAdapters();

                                int updatedCategoryIndex = findCategoryIndexInMainList(item.title);
                                if (updatedCategoryIndex != -1) {
                                    updateCategorySelectionStates(item, updatedCategoryIndex);
                                }
                                return;
                            }
                        }
                    }

                    // In full mode the adapter's position indexes the shown list directly. In
                    // specific mode that position refers to the one-item list, so the full-list
                    // index is found by title instead.
                    if (!isFromSpecificFilters) {
                        updateCategorySelectionStates(item, categoryPos);
                    } else {
                        int actualIndex = findCategoryIndexInMainListNew(item.title);
                        if (actualIndex != -1) {
                            updateCategorySelectionStates(item, actualIndex);
                        }
                    }
                }

                @Override
                public void onFilterItemRemoved(Option item, FilterItemSearch parentFilter) {

                }
            });

            rvFilterCategoryItems.setAdapter(filterAdapter);
            if (savedFilter != null) {
                isFromSavedFilter = true;
                applySavedFilterSelections(savedFilter);
            }

            if (!isMyWonItems) {
                // Keeps the category column in step with the options list: the scroll fraction
                // picks an approximate category, which is then highlighted and scrolled into view.
                rvFilterCategoryItems.getViewTreeObserver().addOnScrollChangedListener(() -> {
                    // Skips scrolls started by onItemClick, so the tapped category keeps its
                    // highlight.
                    if (isProgrammaticScroll) return;
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastUpdateTime < UPDATE_THROTTLE_MS) return;
                    lastUpdateTime = currentTime;

                    // Removes a still-pending update so only the newest scroll position is
                    // processed.
                    if (updateRunnable != null) {
                        updateHandler.removeCallbacks(updateRunnable);
                    }

                    updateRunnable = () -> {
                        int scrollY = rvFilterCategoryItems.computeVerticalScrollOffset();
                        int scrollRange = rvFilterCategoryItems.computeVerticalScrollRange();
                        int scrollExtent = rvFilterCategoryItems.computeVerticalScrollExtent();

                        // Fraction of the scrollable distance already covered, clamped to 0..1,
                        // and 0 when the content fits. Example: offset 600, range 2000 and extent
                        // 800 give 600 / 1200 = 0.5.
                        float scrollPercentage = scrollRange > scrollExtent ?
                                Math.max(0, Math.min(1, (float) scrollY / (scrollRange - scrollExtent))) :
                                0;

                        ArrayList<FilterItemSearch> currentList = filterAdapter.getFilteredList();
                        int listSize = currentList.size();

                        if (listSize > 0) {
                            // Maps the fraction onto a list index as if every category had the
                            // same height. Example: 9 categories at 0.5 give (int)(0.5 * 8) = 4,
                            // and at 1.0 the last index, 8.
                            int visiblePos = Math.max(0, Math.min(listSize - 1, (int) (scrollPercentage * (listSize - 1))));
                            FilterItemSearch visibleItem = currentList.get(visiblePos);
                            String categoryName = visibleItem.title;
                            if (mainCategoryAdapter != null) {
                                mainCategoryAdapter.setSelectedCategory(categoryName);
                            }
                            int categoryPosition = findCategoryIndexInMainList(categoryName);
                            if (categoryPosition != -1) {
                                smoothScrollCategoryList(categoryPosition);
                            }
                        }
                    };

                    // Runs the update 16 ms later on the main thread.
                    updateHandler.postDelayed(updateRunnable, 16);
                });
            }

            // isFromSavedFilter ends up true only when the dialog opened from a saved filter and
            // nothing has been selected since opening or since Clear All, or when saving is not
            // offered for the current selection. The listener receives it as
            // shouldAddToRecentSearch.
            btnApplyFilter.setOnClickListener(v -> {
                if (anyFilterSelected) {
                    isFromSavedFilter = false;
                }
                if (!shouldShowSaveFilter) {
                    isFromSavedFilter = true;
                }
                applyFilter(isFromSavedFilter);
            });
            return view;
        } else {
            dismiss();
            return view;
        }
    }

    /**
     * Sends the current result to the listener and dismisses, but only when a listener is set.
     * With a count of zero nothing is sent and the dialog just closes. The SavedFilter built here
     * has the fixed name newName, the auction's type and title key, and today's date in day, short
     * month, year form.
     */
    private void applyFilter(boolean isFromSavedFilter) {
        if (onFilterApplyListener != null) {
            if (filteredCarList != null) {
                if (selectedFilterCount != 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                    String currentDate = sdf.format(new Date());
                    SavedFilter filter = new SavedFilter("newName", auction.getType(), auction.getTitlePhraseKeyForSaveFilter(), currentDate, selectedFilterItems);
                    // The ending-today view also passes a category list and the adapter's
                    // all-auction-type flag. After Clear All or in specific mode that list is the
                    // full list, not the single shown category.
                    if (auction.isEndingTodayView()) {
                        if (isClearAllAlreadyCalled || isFromSpecificFilters) {
                            onFilterApplyListener.onFilterApplyForEndingToday(filteredCarList, filter, selectedFilterCount, isFromSavedFilter, filterItemSearchArrayListNew, filterAdapter.getIsAllAuctionTypeOptionSelected());
                        } else {
                            onFilterApplyListener.onFilterApplyForEndingToday(filteredCarList, filter, selectedFilterCount, isFromSavedFilter, filterItemSearchArrayList, filterAdapter.getIsAllAuctionTypeOptionSelected());
                        }
                    } else {
                        onFilterApplyListener.onFilterApply(filteredCarList, filter, selectedFilterCount, isFromSavedFilter);
                    }
                }
            }
            dismiss();
        }
    }

    /**
     * Does nothing when nothing is selected. Otherwise it resets every option, model and range in
     * the shown categories. Specific mode writes the cleared categories back to the full list and
     * reports to the listener at once. Full mode also rebuilds the model category, zeroes the
     * count and calls onFilterViewDismissCall.
     */
    private void clearSearchFilter() {
        if (selectedFilterCount != 0 || !selectedFilterItems.isEmpty()) {
            if (isFromSpecificFilters) {
                for (FilterItemSearch filter : filterItemSearchArrayList) {
                    if (filter.options != null) {
                        for (Option option : filter.options) {
                            option.setSelected(false);
                        }
                    }
                    if (filter.modelGroups != null) {
                        for (ModelGroup group : filter.modelGroups) {
                            if (group.models != null) {
                                for (Option model : group.models) {
                                    model.setSelected(false);
                                }
                            }
                        }
                    }
                    if (filter.range != null) {
                        // A range counts as unselected when both saved indexes equal the defaults;
                        // every check in this class compares against them.
                        filter.range.savedLeftIndex = filter.range.defaultselectedMin;
                        filter.range.savedRightIndex = filter.range.defaultselectedMax;
                    }
                    filter.hasSelectedItems = false;
                    // Copies the cleared category into the full list at the index of its title.
                    int actualIndex = findCategoryIndexInMainListNew(filter.title);
                    if (actualIndex != -1) {
                        filterItemSearchArrayListNew.set(actualIndex, filter);
                    }
                }
                filterAdapter.setFilterList(filterItemSearchArrayList);
                // Recounts over the full list, so selections in categories that are not shown
                // still count after this one is cleared.
                applySelectedFilterNew();
                isClearAllAlreadyCalled = true;
                // Reports the recounted result right away; the dialog stays open.
                onFilterApplyListener.onFilterApplyForEndingToday(filteredCarList, savedFilter, selectedFilterCount, isFromSavedFilter, filterItemSearchArrayListNew, isAllAuctionTypeFilterSelected);
            } else {
                for (FilterItemSearch currentFilter : filterItemSearchArrayList) {
                    if (currentFilter.options != null) {
                        for (Option option : currentFilter.options) {
                            option.setSelected(false);
                        }
                    }

                    if (currentFilter.modelGroups != null) {
                        for (ModelGroup group : currentFilter.modelGroups) {
                            if (group.models != null) {
                                for (Option model : group.models) {
                                    model.setSelected(false);
                                }
                            }
                        }
                    }
                    if (currentFilter.range != null) {
                        currentFilter.range.savedLeftIndex = currentFilter.range.defaultselectedMin;
                        currentFilter.range.savedRightIndex = currentFilter.range.defaultselectedMax;
                    }
                    currentFilter.hasSelectedItems = false;
                }

                // For cars, the model category is replaced with the list the sort object builds
                // when no makes are selected.
                if (auction.isCars()) {
                    // Replace model category with fresh empty model data
                    for (int i = 0; i < filterItemSearchArrayList.size(); i++) {
                        if (filterItemSearchArrayList.get(i).filterCategoryType == FilterCategoryType.MODEL) {
                            ArrayList<Option> emptyList = new ArrayList<>();
                            FilterItemSearch modelFilterList = filterSort.getModelFilterList(emptyList);
                            filterItemSearchArrayList.set(i, modelFilterList);
                            break;
                        }
                    }
                }
                filterAdapter.setFilterList(filterItemSearchArrayList);
                if (mainCategoryAdapter != null) {
                    mainCategoryAdapter.updateMainCategoryList(filterItemSearchArrayList);
                }
                selectedFilterItems.clear();
                selectedFilterCount = 0;
                anyFilterSelected = false;
                // Asks the listing again with the now-empty selection list, and shows that
                // result's size on the button.
                filteredCarList = baseListing.getFilterList(selectedFilterItems, auction.hasDirectOrPhysical());
                btnApplyFilter.setText(getShowResultsPhrase().replace("~", String.valueOf(filteredCarList.size())));
                showHideSaveFilterView(false);
                if (onFilterApplyListener != null) {
                    onFilterApplyListener.onFilterViewDismissCall();
                }
            }
        }
    }

    /**
     * Tries a key specific to the auction type first. If the manager returns the key itself, that
     * counts as not found and the generic key is used; any exception also falls back to the
     * generic key. Callers replace ~ in the phrase with the result count.
     */
    private String getShowResultsPhrase() {
        try {
            String param = "btnShowAllResultsWithCount." + auction.getType();
            String phrase = phrasesManager.getPhrase(param);
            if (param.equals(phrase)) {
                phrase = phrasesManager.getPhrase("btnShowAllResultsWithCount");
            }
            return phrase;
        } catch (Exception ex) {
            return phrasesManager.getPhrase("btnShowAllResultsWithCount");
        }
    }

    /**
     * Returns the selected make options as the sort object tracks them, not as found by scanning
     * this dialog's lists.
     */
    public ArrayList<Option> getSelectedItems() {
        return filterSort.getSelectedItems(FilterCategoryType.MAKE);
    }

    /**
     * Puts a rebuilt model category in place: it replaces an existing model category, or goes
     * right after the make category, or is appended if there is no make category. Example: [Make,
     * Year] becomes [Make, Model, Year].
     */
    private void updateFilterInList(FilterItemSearch updatedFilter) {
        for (int i = 0; i < filterItemSearchArrayList.size(); i++) {
            FilterItemSearch existingFilter = filterItemSearchArrayList.get(i);
            if (existingFilter.filterCategoryType == FilterCategoryType.MODEL) {
                filterItemSearchArrayList.set(i, updatedFilter);
                return;
            }
        }
        for (int i = 0; i < filterItemSearchArrayList.size(); i++) {
            FilterItemSearch existingFilter = filterItemSearchArrayList.get(i);
            if (existingFilter.filterCategoryType == FilterCategoryType.MAKE) {
                filterItemSearchArrayList.add(i + 1, updatedFilter);
                return;
            }
        }
        filterItemSearchArrayList.add(updatedFilter);
    }

    /**
     * Index of the first category in the shown list whose title matches exactly, or -1 if none
     * does.
     */
    private int findCategoryIndexInMainList(String categoryName) {
        for (int i = 0; i < filterItemSearchArrayList.size(); i++) {
            if (filterItemSearchArrayList.get(i).title.equals(categoryName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same lookup over the full list used in specific mode; that list must not be null.
     */
    private int findCategoryIndexInMainListNew(String categoryName) {
        for (int i = 0; i < filterItemSearchArrayListNew.size(); i++) {
            if (filterItemSearchArrayListNew.get(i).title.equals(categoryName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pushes the shown list to the options adapter and, when the category column exists, to the
     * category adapter too.
     */
    private void updateAdapters() {
        filterAdapter.setFilterList(filterItemSearchArrayList);

        if (mainCategoryAdapter != null) {
            mainCategoryAdapter.updateMainCategoryList(filterItemSearchArrayList);
            mainCategoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores positions outside the category adapter, and does nothing when the column has no
     * adapter. It also clears isProgrammaticScroll 300 ms later.
     */
    private void smoothScrollCategoryList(int position) {
        if (mainCategoryAdapter != null && position >= 0 && position < mainCategoryAdapter.getItemCount()) {
            rvFilterCategory.smoothScrollToPosition(position);
            new Handler(Looper.getMainLooper()).postDelayed(() -> isProgrammaticScroll = false, 300);
        }
    }

    private boolean hasSelectedOptions(List<Option> options) {
        if (options == null) return false;

        for (Option option : options) {
            if (option.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each group's models list must not be null here, because it is iterated directly.
     */
    private boolean hasSelectedModels(List<ModelGroup> modelGroups) {
        if (modelGroups == null) return false;

        for (ModelGroup group : modelGroups) {
            for (Option model : group.models) {
                if (model.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the category's hasSelectedItems flag when it has a selected option, a selected model,
     * or a range moved from its defaults, then stores the category and recounts.
     */
    public void updateCategorySelectionStates(FilterItemSearch updatedFilter, int categoryPosition) {
        boolean hasSelectedItems = hasSelectedOptions(updatedFilter.options) ||
                hasSelectedModels(updatedFilter.modelGroups) ||
                (updatedFilter.range != null && (
                        updatedFilter.range.savedLeftIndex != updatedFilter.range.defaultselectedMin ||
                                updatedFilter.range.savedRightIndex != updatedFilter.range.defaultselectedMax));

        updatedFilter.hasSelectedItems = hasSelectedItems;
        updateInOriginalList(updatedFilter, categoryPosition);
    }

    /**
     * In specific mode the position must be a valid full-list index, because set() throws
     * otherwise; callers pass the index found by title. In full mode a valid position is written
     * only when the titles match, so a stale position cannot overwrite a different category; a
     * mismatch writes nothing. An out-of-range position falls back to a lookup by title.
     */
    public void updateInOriginalList(FilterItemSearch updatedFilter, int subcategoryPosition) {
        if (isFromSpecificFilters) {
            filterItemSearchArrayListNew.set(subcategoryPosition, updatedFilter);
            applySelectedFilterNew();
        } else {
            if (subcategoryPosition >= 0 && subcategoryPosition < filterItemSearchArrayList.size()) {
                FilterItemSearch originalFilter = filterItemSearchArrayList.get(subcategoryPosition);
                if (originalFilter.title.equals(updatedFilter.title)) {
                    filterItemSearchArrayList.set(subcategoryPosition, updatedFilter);
                }
            } else {
                int actualIndex = findCategoryIndexInMainList(updatedFilter.title);
                if (actualIndex != -1) {
                    filterItemSearchArrayList.set(actualIndex, updatedFilter);
                }
            }
            if (mainCategoryAdapter != null) {
                if (!isFromSpecificFilters) {
                    mainCategoryAdapter.notifyDataSetChanged();
                }
            }
            applySelectedFilter();
        }
    }

    /**
     * Rebuilds selectedFilterItems and selectedFilterCount from the shown list, then refreshes the
     * listing, the button text and the save link. Example: two selected options in one category
     * plus a moved range in another give a count of 3 and two snapshot entries.
     */
    private void applySelectedFilter() {
        selectedFilterCount = 0;
        selectedFilterItems = new ArrayList<>();
        for (FilterItemSearch filterItem : filterItemSearchArrayList) {
            // A fresh holder lets the snapshot carry fewer options than the shown category; the
            // Option and range objects themselves are the same instances.
            FilterItemSearch tempSelectedFilterItem = new FilterItemSearch();
            tempSelectedFilterItem.filterViewType = filterItem.filterViewType;
            tempSelectedFilterItem.title = filterItem.title;
            tempSelectedFilterItem.filterCategoryType = filterItem.filterCategoryType;
            tempSelectedFilterItem.hasSelectedItems = false;

            if (filterItem.options != null) {
                tempSelectedFilterItem.options = new ArrayList<>();
                for (Option option : filterItem.options) {
                    if (option.isSelected()) {
                        tempSelectedFilterItem.options.add(option);
                        tempSelectedFilterItem.hasSelectedItems = true;
                        selectedFilterCount++;
                    }
                }
            }

            if (filterItem.modelGroups != null) {
                tempSelectedFilterItem.modelGroups = new ArrayList<>();

                for (ModelGroup group : filterItem.modelGroups) {
                    // Only the selected models are carried into the new group; the group's other
                    // fields are left unset.
                    ModelGroup tempGroup = new ModelGroup();

                    tempGroup.models = new ArrayList<>();
                    for (Option model : group.models) {
                        if (model.isSelected()) {
                            selectedFilterCount++;
                            tempGroup.models.add(model);
                            tempSelectedFilterItem.hasSelectedItems = true;
                        }
                    }
                    if (!tempGroup.models.isEmpty()) {
                        tempSelectedFilterItem.modelGroups.add(tempGroup);
                    }
                }
            }
            if (filterItem.range != null) {
                if (filterItem.range.savedLeftIndex != filterItem.range.defaultselectedMin ||
                        filterItem.range.savedRightIndex != filterItem.range.defaultselectedMax) {
                    tempSelectedFilterItem.range = filterItem.range;
                    selectedFilterCount++;
                    tempSelectedFilterItem.hasSelectedItems = true;
                }
            }
            if (tempSelectedFilterItem.hasSelectedItems) {
                selectedFilterItems.add(tempSelectedFilterItem);
            }
        }
        // Refreshes the matching listings from the snapshot, then writes their count into the
        // button phrase.
        filteredCarList = baseListing.getFilterList(selectedFilterItems, auction.hasDirectOrPhysical());
        String searchTitle = getShowResultsPhrase();
        searchTitle = searchTitle.replace("~", String.valueOf(filteredCarList.size()));
        btnApplyFilter.setText(searchTitle);

        // Saving is offered only when something is selected and the selected categories are not
        // all END_DATE.
        shouldShowSaveFilter = selectedFilterCount > 0 && !isOnlyEndDateFiltersSelected();
        showHideSaveFilterView(shouldShowSaveFilter);
    }

    /**
     * Does the same recount as applySelectedFilter, but over the full list, so categories hidden
     * in specific mode still count. It passes auction.hasDirect() to getFilterList, and it sets
     * shouldShowSaveFilter without changing the save link's visibility.
     */
    private void applySelectedFilterNew() {
        selectedFilterCount = 0;
        selectedFilterItems = new ArrayList<>();
        for (FilterItemSearch filterItem : filterItemSearchArrayListNew) {
            FilterItemSearch tempSelectedFilterItem = new FilterItemSearch();
            tempSelectedFilterItem.filterViewType = filterItem.filterViewType;
            tempSelectedFilterItem.title = filterItem.title;
            tempSelectedFilterItem.filterCategoryType = filterItem.filterCategoryType;
            tempSelectedFilterItem.hasSelectedItems = false;

            if (filterItem.options != null) {
                tempSelectedFilterItem.options = new ArrayList<>();
                for (Option option : filterItem.options) {
                    if (option.isSelected()) {
                        tempSelectedFilterItem.options.add(option);
                        tempSelectedFilterItem.hasSelectedItems = true;
                        selectedFilterCount++;
                    }
                }
            }

            if (filterItem.modelGroups != null) {
                tempSelectedFilterItem.modelGroups = new ArrayList<>();

                for (ModelGroup group : filterItem.modelGroups) {
                    ModelGroup tempGroup = new ModelGroup();

                    tempGroup.models = new ArrayList<>();
                    for (Option model : group.models) {
                        if (model.isSelected()) {
                            selectedFilterCount++;
                            tempGroup.models.add(model);
                            tempSelectedFilterItem.hasSelectedItems = true;
                        }
                    }
                    if (!tempGroup.models.isEmpty()) {
                        tempSelectedFilterItem.modelGroups.add(tempGroup);
                    }
                }
            }
            if (filterItem.range != null) {
                if (filterItem.range.savedLeftIndex != filterItem.range.defaultselectedMin ||
                        filterItem.range.savedRightIndex != filterItem.range.defaultselectedMax) {
                    tempSelectedFilterItem.range = filterItem.range;
                    selectedFilterCount++;
                    tempSelectedFilterItem.hasSelectedItems = true;
                }
            }
            if (tempSelectedFilterItem.hasSelectedItems) {
                selectedFilterItems.add(tempSelectedFilterItem);
            }
        }
        filteredCarList = baseListing.getFilterList(selectedFilterItems, auction.hasDirect());
        String searchTitle = getShowResultsPhrase();
        searchTitle = searchTitle.replace("~", String.valueOf(filteredCarList.size()));
        btnApplyFilter.setText(searchTitle);

        shouldShowSaveFilter = selectedFilterCount > 0 && !isOnlyEndDateFiltersSelected();
    }

    /**
     * True only when the snapshot is non-empty and every entry in it is END_DATE; false for a null
     * or empty snapshot.
     */
    private boolean isOnlyEndDateFiltersSelected() {
        if (selectedFilterItems != null && !selectedFilterItems.isEmpty()) {
            for (FilterItemSearch filterItem : selectedFilterItems) {
                if (filterItem.filterCategoryType != FilterCategoryType.END_DATE) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * For physical auctions and the ending-today view the save link is hidden, whatever shouldShow
     * says.
     */
    private void showHideSaveFilterView(boolean shouldShow) {
        if (auction != null) {
            if (auction.isPhysical() || auction.isEndingTodayView()) {
                tvSaveFilter.setVisibility(View.GONE);
            } else {
                tvSaveFilter.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            }
        } else {
            tvSaveFilter.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forces the sheet fully expanded at full height with no collapsed state. It adds a
        // callback that pushes the sheet back to expanded unless a drag began near the top.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // Find the bottom sheet view
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = null;

            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
            }

            if (behavior != null) {
                // Set initial state
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                // Skipping the collapsed state with a peek height of 0 means a hide goes straight
                // from expanded to hidden.
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0);

                final BottomSheetBehavior<FrameLayout> finalBehavior = behavior;
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    private boolean dismissalStartedFromTop = false;
                    private static final float TOP_AREA_THRESHOLD = 0.2f; // 20% from the top

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // If settling without a drag from the top, snap back to expanded
                        if (newState == BottomSheetBehavior.STATE_SETTLING && !dismissalStartedFromTop) {
                            finalBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            dismissalStartedFromTop = false;  // Reset for next interaction
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                        // The offset is 1 when expanded, 0 at the collapsed position, and negative
                        // toward hidden. Any slide event above 0.8 sets the flag, so a drag that
                        // begins with the sheet near expanded is allowed to carry on.
                        if (slideOffset > 0.8f) {
                            dismissalStartedFromTop = true;  // User started dragging from top
                        }

                        // If dismissal isn't started from top, enforce expanded state
                        if (!dismissalStartedFromTop && slideOffset < 0.9f) {
                            finalBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }
                });
            }

            // Set the height to full screen
            ViewGroup.LayoutParams layoutParams = null;
            if (bottomSheet != null) {
                //noinspection ResourceType
                layoutParams = bottomSheet.getLayoutParams();
            }
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Assigns the params back so the MATCH_PARENT height takes effect.
            if (bottomSheet != null) {
                //noinspection ResourceType
                bottomSheet.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onItemClick(String categoryName) {
        // Does nothing in hidden-column mode, for an empty list, or for an unknown title.
        // Otherwise it scrolls the options list so the category's row sits at the top.
        if (isMyWonItems || filterItemSearchArrayList.isEmpty()) return;
        int position = -1;
        for (int i = 0; i < filterItemSearchArrayList.size(); i++) {
            if (filterItemSearchArrayList.get(i).title.equals(categoryName)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            // Set before scrolling so the scroll listener ignores this motion until the reset 300
            // ms later.
            isProgrammaticScroll = true;
            try {
                smoothScroller.setTargetPosition(position);
                if (rvFilterCategoryItems.getLayoutManager() != null) {
                    rvFilterCategoryItems.getLayoutManager().startSmoothScroll(smoothScroller);
                }
            } catch (Exception exception) {
                // Jumps without animation when starting the smooth scroll throws, for example when
                // smoothScroller was never created.
                rvFilterCategoryItems.scrollToPosition(position);
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> isProgrammaticScroll = false, 300);
        }
    }

    private void showSaveFilterDialog() {
        // Needs at least one selected category. The rename callback ignores an empty name;
        // otherwise it saves a new list holding the snapshot's entries through FilterPrefsUtil,
        // then applies with the saved flag set to true.
        if (selectedFilterItems == null || selectedFilterItems.isEmpty()) {
            return;
        }
        SavedRenameFilterDialog dialog = new SavedRenameFilterDialog(false, name -> {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            String currentDate = sdf.format(new Date());
            SavedFilter filter = new SavedFilter(name, auction.getType(), auction.getTitlePhraseKeyForSaveFilter(), currentDate, new ArrayList<>(selectedFilterItems));
            FilterPrefsUtil.saveFilter(context, filter);
            applyFilter(true);
        });
        dialog.show(requireActivity().getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Marks options, models and ranges in the shown list to match a saved filter, matching
     * categories by type and options and models by label. Auction-type selector categories are
     * left as they are. The count is recomputed here, but selectedFilterItems takes the saved
     * filter's own entries instead of a rebuilt snapshot.
     */
    private void applySavedFilterSelections(SavedFilter savedFilter) {
        selectedFilterCount = 0;
        if (savedFilter == null || savedFilter.getSelectedFilters() == null || savedFilter.getSelectedFilters().isEmpty()) {
            return;
        }

        for (FilterItemSearch filterItem : filterItemSearchArrayList) {
            if (filterItem.filterViewType == FilterViewType.AUCTION_TYPE_SELECTOR) {
                continue;
            }

            // Find the matching saved filter
            FilterItemSearch savedFilterItem = null;
            for (FilterItemSearch savedItem : savedFilter.getSelectedFilters()) {
                // The first saved entry with the same category type is used. A category with no
                // saved entry has all its options cleared and its range reset.
                if (savedItem.filterCategoryType == filterItem.filterCategoryType) {
                    savedFilterItem = savedItem;
                    break;
                }
            }

            boolean hasSelectedItems = false;

            if (filterItem.options != null) {
                for (Option option : filterItem.options) {
                    boolean isSelected = false;
                    if (savedFilterItem != null && savedFilterItem.options != null) {
                        for (Option savedOption : savedFilterItem.options) {
                            // Labels are compared exactly; an option whose label is not in the
                            // saved entry is deselected.
                            if (option.getLabel().equals(savedOption.getLabel())) {
                                isSelected = true;
                                selectedFilterCount++;
                                break;
                            }
                        }
                    }
                    option.setSelected(isSelected);
                    if (isSelected) {
                        hasSelectedItems = true;
                    }
                }
            }

            if (filterItem.modelGroups != null) {
                for (ModelGroup group : filterItem.modelGroups) {
                    for (Option model : group.models) {
                        boolean isSelected = false;
                        if (savedFilterItem != null && savedFilterItem.modelGroups != null) {
                            for (ModelGroup savedGroup : savedFilterItem.modelGroups) {
                                for (Option savedModel : savedGroup.models) {
                                    if (model.getLabel().equals(savedModel.getLabel())) {
                                        isSelected = true;
                                        selectedFilterCount++;
                                        break;
                                    }
                                }
                                // Stops at the first matching saved model, so a model is counted
                                // once even if its label appears in several saved groups.
                                if (isSelected) break;
                            }
                        }
                        model.setSelected(isSelected);
                        if (isSelected) {
                            hasSelectedItems = true;
                        }
                    }
                }
            }

            if (filterItem.range != null) {
                if (savedFilterItem != null && savedFilterItem.range != null) {
                    filterItem.range.savedLeftIndex = savedFilterItem.range.savedLeftIndex;
                    filterItem.range.savedRightIndex = savedFilterItem.range.savedRightIndex;

                    if (filterItem.range.savedLeftIndex != filterItem.range.defaultselectedMin ||
                            filterItem.range.savedRightIndex != filterItem.range.defaultselectedMax) {
                        hasSelectedItems = true;
                        selectedFilterCount++;
                    }
                } else {
                    filterItem.range.savedLeftIndex = filterItem.range.defaultselectedMin;
                    filterItem.range.savedRightIndex = filterItem.range.defaultselectedMax;
                }
            }

            filterItem.hasSelectedItems = hasSelectedItems;
        }
        if (filterAdapter != null) {
            // Redraws the options list so it shows the restored selections.
            filterAdapter.notifyDataSetChanged();
        }

        selectedFilterItems = new ArrayList<>();
        selectedFilterItems.addAll(savedFilter.getSelectedFilters());
        // Filters the listing with the saved entries directly, and shows the result size on the
        // button.
        filteredCarList = baseListing.getFilterList(savedFilter.getSelectedFilters(), auction.hasDirectOrPhysical());
        String searchTitle = getShowResultsPhrase();
        searchTitle = searchTitle.replace("~", String.valueOf(filteredCarList.size()));
        btnApplyFilter.setText(searchTitle);

    }

    /**
     * Callbacks to the host. onFilterApply serves ordinary views. onFilterApplyForEndingToday
     * serves the ending-today view and specific mode, and adds a category list and the
     * all-auction-type flag. onFilterViewDismissCall follows a full-mode Clear All.
     */
    public interface OnFilterApplyListener {
        void onFilterViewDismissCall();

        void onFilterApply(ArrayList<?> filteredCarList, SavedFilter savedFilter, int selectedFilterCount, boolean shouldAddToRecentSearch);

        void onFilterApplyForEndingToday(ArrayList<?> filteredCarList, SavedFilter savedFilter, int selectedFilterCount, boolean shouldAddToRecentSearch, ArrayList<FilterItemSearch> mainFilterList, boolean isAllAuctionTypeSelected);
    }
}
