/*
 * Shows the search-filter screen as one scrolling list, picking a row layout from each item's view
 * type: a nested list for checkbox, tab and make-to-model filters, a range slider, or an
 * auction-type selector that opens a bottom sheet. Items with no options, no model groups and no
 * slider or auction-type role are dropped when the list is set. The adapter and every nested
 * callback share the same FilterItemSearch objects, so a row changes its item in place before it
 * reports. It then calls the listener with the whole list (onFilterUpdated) and/or the changed
 * item and its bound position (onFilterSelected).
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.AuctionTypeSelectionDialog;
import com.ea.emiratesauction.search_filters.interfaces.OnFilterChangedListener;
import com.ea.emiratesauction.search_filters.model.FilterCategoryType;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.FilterViewType;
import com.ea.emiratesauction.search_filters.model.Option;
import com.ea.emiratesauction.search_filters.util.graph.FilterView;

import java.util.ArrayList;

public class FilterItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final PhrasesManager phrasesManager;
    private boolean isFromSpecificFilters = false;
    private final OnFilterChangedListener listener;
    /**
     * Written by the auction-type holder's bind, not by the adapter, so it holds whatever the most
     * recent bind of that row found; it stays false until such a row is bound.
     */
    private boolean isAllAuctionTypeFilterSelected = false;
    private final Activity activity;
    /**
     * Holds only the items that pass shouldShowFilterItem; the list is the adapter's own, but its
     * elements are the caller's objects and get changed in place by the row callbacks.
     */
    private ArrayList<FilterItemSearch> mainFilterArrayList = new ArrayList<>();
    /**
     * Copies only the visible items into the adapter's list, so positions used by the RecyclerView
     * count hidden items out; for example, an input of [price slider, colour with no options, make
     * with 5 options] gives two rows.
     */
    public FilterItemsAdapter(Activity activity,
            ArrayList<FilterItemSearch> mainFilterArrayList,
            PhrasesManager phrasesManager, boolean isFromSpecificFilters, OnFilterChangedListener listener) {
        this.phrasesManager = phrasesManager;
        this.activity = activity;
        this.isFromSpecificFilters = isFromSpecificFilters;
        // Pre-filter the list to only include items that should be shown
        for (FilterItemSearch item : mainFilterArrayList) {
            if (shouldShowFilterItem(item)) {
                this.mainFilterArrayList.add(item);
            }
        }
        this.listener = listener;
    }



    /**
     * Reflects the last auction-type bind rather than reading the options again, so it is only
     * current once that row has been bound.
     */
    public boolean getIsAllAuctionTypeOptionSelected(){
        return isAllAuctionTypeFilterSelected;
    }
    /**
     * Returns the live list rather than a copy; callers see the option and range changes that the
     * rows write into these items.
     */
    public ArrayList<FilterItemSearch> getFilteredList() {
        return mainFilterArrayList;
    }

    /**
     * Replaces the list with a new one filtered the same way as the constructor, then redraws
     * every row; the earlier list object is no longer touched by later callbacks.
     */
    public void setFilterList(ArrayList<FilterItemSearch> filteredList) {
        // Re-apply filtering to maintain consistency with constructor behavior
        this.mainFilterArrayList = new ArrayList<>();
        for (FilterItemSearch item : filteredList) {
            if (shouldShowFilterItem(item)) {
                this.mainFilterArrayList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Slider and auction-type rows are kept even when their options are empty; any other type
     * needs a non-empty options or modelGroups list. A null options list counts as empty.
     */
    private boolean shouldShowFilterItem(FilterItemSearch filterItem) {


        // Range sliders and auction type selectors are always shown
        if (filterItem.filterViewType == FilterViewType.RANGE_SLIDER) return true;
        if(filterItem.filterViewType == FilterViewType.AUCTION_TYPE_SELECTOR) return true;
        // If options aren't null and not empty, show
        if (filterItem.options != null && !filterItem.options.isEmpty()) return true;

        // If modelGroups aren't null and not empty, show
        if (filterItem.modelGroups != null && !filterItem.modelGroups.isEmpty()) return true;

        // Otherwise, don't show
        return false;
    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The returned view type is the FilterViewType id from getItemViewType, and these three
        // types share the layout that holds an inner RecyclerView; onBindViewHolder then picks the
        // inner adapter from the item.
        if (viewType == FilterViewType.CHECKBOX_LIST.getId() ||
                viewType == FilterViewType.CATEGORY_TABS.getId() ||
                viewType == FilterViewType.GROUP_MODEL_LIST.getId()) {
            View viewNest = inflater.inflate(R.layout.item_layout_main_search_filter, parent, false);
            return new NestedRecyclerViewHolder(viewNest, phrasesManager);

        } else if (viewType == FilterViewType.RANGE_SLIDER.getId()) {
            View graphView = inflater.inflate(R.layout.item_slider_filter, parent, false);
            return new GraphView(graphView);
        } else if (viewType == FilterViewType.AUCTION_TYPE_SELECTOR.getId()) {
            View auctionTypeView = inflater.inflate(R.layout.item_filter_auction, parent, false);
            return new AuctionTypeSelectorViewHolder(auctionTypeView, phrasesManager, activity, listener, this);
        }


        // Reached for any view type that has no layout mapped here, so a new FilterViewType that
        // passes shouldShowFilterItem must also be added above.
        throw new IllegalArgumentException("Unknown viewType: " + viewType);
    }
    @Override
    public int getItemViewType(int position) {

        // The view type is the item's FilterViewType id, which onCreateViewHolder maps back to a
        // layout.
        return mainFilterArrayList.get(position).filterViewType.getId();

    }

    /**
     * Non-static so that bind can write the adapter's auction-type flag; it also keeps an explicit
     * adapter reference that it uses to reach the current list when a choice is made.
     */
    public class AuctionTypeSelectorViewHolder extends RecyclerView.ViewHolder {
        private final PhrasesManager phrasesManager;
        private final Activity activity;
        private final OnFilterChangedListener listener;
        private final FilterItemsAdapter adapter;

        private final TextView tvAuctionType;
        private final TextView tvSelectedAuctionTitle;

        // Keep a reference to the item currently being bound.
        private FilterItemSearch currentFilterItemSearch;
        /**
         * The position captured at bind, passed on to onFilterSelected after a dialog choice.
         */
        private int currentPosition;

        /**
         * Null until the first choice in this holder's dialog, and it is handed to the next dialog
         * as the starting selection; it lives on the holder, so it moves with recycling rather
         * than with the item.
         */
        private String selectedID;

        public AuctionTypeSelectorViewHolder(@NonNull View itemView,
                                             PhrasesManager phrasesManager,
                                             Activity activity,
                                             OnFilterChangedListener listener,
                                             FilterItemsAdapter adapter) {
            super(itemView);
            this.phrasesManager = phrasesManager;
            this.activity = activity;
            this.listener = listener;
            this.adapter = adapter;
            tvAuctionType = itemView.findViewById(R.id.tvCategoryName);
            tvSelectedAuctionTitle = itemView.findViewById(R.id.tvSelectedAuctionTitle);

            // Set once per holder, so the click reads currentFilterItemSearch at click time; after
            // recycling it opens the dialog for whichever item was bound most recently.
            itemView.setOnClickListener(v -> {
                // Open dialog using the FilterItemSearch that is currently bound.
                if (currentFilterItemSearch != null && currentFilterItemSearch.options != null) {
                    showAuctionTypeDialog(currentFilterItemSearch);
                }
            });
        }

        public void bind(FilterItemSearch filterItemSearch, int position) {
            this.currentFilterItemSearch = filterItemSearch;
            this.currentPosition = position;

            // Only items of the AUCTION_TYPE category update the label and flag; for any other
            // item the holder keeps what it showed before.
            if (filterItemSearch.filterCategoryType == FilterCategoryType.AUCTION_TYPE) {
                // Every selected option overwrites the label and flag, so with several selected
                // the last one in the list wins; with none selected both keep their previous
                // values.
                for (Option option : filterItemSearch.options) {
                    if (option.isSelected()) {
                        tvSelectedAuctionTitle.setText(phrasesManager.getPhrase(option.getLabel()));
                        if(option.getOptionId().equals("all")){
                            isAllAuctionTypeFilterSelected = true;
                        }else{
                            isAllAuctionTypeFilterSelected = false;
                        }
                    }
                }

            }
        }

        private void showAuctionTypeDialog(FilterItemSearch filterItemSearch) {
            // The lambda's parameter shares the field's name, so the field is set through
            // this.selectedID and the bare name below means the new choice.
            AuctionTypeSelectionDialog dialog = new AuctionTypeSelectionDialog(
                    activity,
                    selectedID,
                    phrasesManager,
                    filterItemSearch,
                    selectedID -> {
                        this.selectedID = selectedID;
                        // When a selection is made, update the specific FilterItemSearch item.
                        if (currentFilterItemSearch != null && currentFilterItemSearch.options != null) {
                            for (Option option : currentFilterItemSearch.options) {
                                // Makes the choice exclusive: exactly the option whose id matches
                                // is selected, and every other option is cleared, including a
                                // previously chosen one.
                                option.setSelected(option.getOptionId().equals(selectedID));
                            }

                            // Order matters to the listener: the full list is reported first, then
                            // the single changed item with the position captured at bind; if no
                            // listener is set, nothing is reported.
                            if (listener != null) {
                                ArrayList<FilterItemSearch> currentList = (adapter != null) ? adapter.mainFilterArrayList : null;
                                if (currentList != null) {
                                    listener.onFilterUpdated(currentList);
                                }
                                listener.onFilterSelected(currentFilterItemSearch, currentPosition);
                            }
                            // Falls back to the "lblAll" phrase when no option id matches the
                            // returned id; otherwise the matching option's label is translated and
                            // shown.
                            String selectedLabel = phrasesManager.getPhrase("lblAll");
                            for (Option option : currentFilterItemSearch.options) {
                                if (selectedID.equals(option.getOptionId())) {
                                    selectedLabel = phrasesManager.getPhrase(option.getLabel());
                                    break;
                                }
                            }

                            tvSelectedAuctionTitle.setText(selectedLabel);
                        }
                    }
            );
            // The bottom sheet needs a FragmentManager, so with any other kind of Activity the
            // click opens nothing.
            if (activity instanceof FragmentActivity) {
                dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "AuctionTypeSelectionDialog");
            }
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FilterItemSearch filterItem = mainFilterArrayList.get(position);


        if (holder instanceof NestedRecyclerViewHolder) {
            NestedRecyclerViewHolder nestedHolder = (NestedRecyclerViewHolder) holder;

            // The search bar and show-more link appear only for a list with at least seven options
            // that is not tabs, a make-to-model list or the end-date filter; a checkbox list of
            // seven makes shows both, one of six shows neither.
            if (filterItem.options != null && filterItem.options.size() >= 7
                    && filterItem.filterViewType != FilterViewType.CATEGORY_TABS
                    && filterItem.filterViewType != FilterViewType.GROUP_MODEL_LIST
                    && filterItem.filterCategoryType != FilterCategoryType.END_DATE) {
                nestedHolder.llSearchView.setVisibility(View.VISIBLE);
                nestedHolder.etSearchView.setHint(phrasesManager.getPhrase("txtListFilterSearchPlaceholder"));

                nestedHolder.tvShowMore.setVisibility(View.VISIBLE);
            } else {
                nestedHolder.llSearchView.setVisibility(View.GONE);
                nestedHolder.tvShowMore.setVisibility(View.GONE);
            }
            // The end-date filter gets an explanatory message; for every other item the view is
            // hidden again, which matters because holders are recycled.
            if (filterItem.filterCategoryType == FilterCategoryType.END_DATE) {
                nestedHolder.tvEndDateDisc.setVisibility(View.VISIBLE);
                nestedHolder.tvEndDateDisc.setText(phrasesManager.getPhrase("msgForSavedFilterWithOutDate"));
            } else {
                nestedHolder.tvEndDateDisc.setVisibility(View.GONE);
            }

            // Collapse the list, except for an already expanded make list
            if (nestedHolder.tvShowMore.getVisibility() == View.VISIBLE
                    && (filterItem.filterCategoryType != FilterCategoryType.MAKE || !nestedHolder.isExpanded)) {
                // A make list the user has already expanded keeps its height across rebinds; every
                // other long list is reset to collapsed.
                nestedHolder.isExpanded = false;
                nestedHolder.tvShowMore.setText(phrasesManager.getPhrase("lblShowMore"));
                // Set initial inner RecyclerView height for compact state
                ViewGroup.LayoutParams initParams = nestedHolder.innerRecyclerView.getLayoutParams();
                float density = nestedHolder.itemView.getContext().getResources().getDisplayMetrics().density;
                // Collapsed height is 200 dp converted to pixels, e.g. 200 × 3.0 density gives 600
                // px; the show-more link lets the user go past this.
                initParams.height = (int) (200 * density);
                nestedHolder.innerRecyclerView.setLayoutParams(initParams);
                // Ensure inner RecyclerView is visible initially
                nestedHolder.innerRecyclerView.setVisibility(View.VISIBLE);
            } else if (nestedHolder.tvShowMore.getVisibility() != View.VISIBLE) {
                // Short lists and tabs show all rows at their natural height
                nestedHolder.isExpanded = false;
                // Lists without show-more wrap their content, which also undoes a fixed height
                // left on a recycled holder by a longer list.
                ViewGroup.LayoutParams shortParams = nestedHolder.innerRecyclerView.getLayoutParams();
                shortParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                nestedHolder.innerRecyclerView.setLayoutParams(shortParams);
                nestedHolder.innerRecyclerView.setVisibility(View.VISIBLE);
            }

            nestedHolder.tvCategoryName.setText(phrasesManager.getPhrase(filterItem.title));
            // A new layout manager is set on every bind; the tabs branch below replaces it again
            // with a two-column grid.
            nestedHolder.innerRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
            nestedHolder.innerRecyclerView.setHasFixedSize(true);

            // Disable change animations on the inner list
            RecyclerView.ItemAnimator animator = nestedHolder.innerRecyclerView.getItemAnimator();
            // With change animations off, a checkbox row whose selection changes is redrawn in
            // place rather than cross-faded.
            if (animator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
            }

            if (filterItem.filterViewType == FilterViewType.CHECKBOX_LIST) {
                // Reset the search bar when setting new data
           nestedHolder.etSearchView.setText("");

                // The search text is cleared first so a query typed for the item this holder
                // showed before does not carry over to the new list. The inner adapter is then
                // registered with the holder as the target of the search bar.
                CheckboxFilterAdapter checkboxFilterAdapter = new CheckboxFilterAdapter(filterItem.options, filterItem.filterCategoryType,
                        newOptions -> {
                    // The new options replace the item's list before the listener runs, so
                    // onFilterUpdated already sees them; position is the value captured at this
                    // bind.
                    filterItem.options = newOptions;
                    listener.onFilterUpdated(mainFilterArrayList);
                                listener.onFilterSelected(filterItem,position);
                        }
                );
                nestedHolder.innerRecyclerView.setAdapter(checkboxFilterAdapter);
                nestedHolder.setFilterableAdapter(checkboxFilterAdapter);

            } else if (filterItem.filterViewType == FilterViewType.CATEGORY_TABS) {
                // Set up a GridLayoutManager with 2 columns
                nestedHolder.innerRecyclerView.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 2));
                // Tabs use the same update order as the checkbox list: replace the item's options,
                // report the full list, then the single item.
                TabsFilterAdapter tabsFilterAdapter = new TabsFilterAdapter(activity,
                 filterItem.options,
                 newOptions -> {
                     filterItem.options = newOptions;
                     listener.onFilterUpdated(mainFilterArrayList);
                     listener.onFilterSelected(filterItem,position);

                 });
                nestedHolder.innerRecyclerView.setAdapter(tabsFilterAdapter);


            } else if (filterItem.filterViewType == FilterViewType.GROUP_MODEL_LIST) {
                // The model groups are passed by reference, and the callback does not assign its
                // argument back to the item; it reports the list as the item holds it.
                GroupedDataAdapter groupedDataAdapter = new GroupedDataAdapter(filterItem.modelGroups,

                        modelGroups -> {

                           listener.onFilterUpdated(mainFilterArrayList);
                           listener.onFilterSelected(filterItem,position);
                        }
                );
                nestedHolder.innerRecyclerView.setAdapter(groupedDataAdapter);
            }
        } else if( holder instanceof AuctionTypeSelectorViewHolder){

            // The section title is set here, while bind sets the current selection from the item's
            // options.
            AuctionTypeSelectorViewHolder auctionTypeHolder = (AuctionTypeSelectorViewHolder) holder;
            auctionTypeHolder.tvAuctionType.setText(phrasesManager.getPhrase("lblFilterAuctionTypeTitle"));
            auctionTypeHolder.bind(filterItem, position);

        }

        // Range slider
        else if (filterItem.filterViewType == FilterViewType.RANGE_SLIDER){

            // The cast relies on onCreateViewHolder having built a GraphView for the RANGE_SLIDER
            // view type.
            GraphView graphView = (GraphView) holder;
            // Detaches the callback left from an earlier binding first, so a recycled holder does
            // not report into the item it showed before while it is being set up.
            graphView.viewGraph.setOnRangeChangeListenerNew(null);
            graphView.viewGraph.setGraphBarsNumber(filterItem.range.graphBars);
            graphView.viewGraph.setTitle(phrasesManager.getPhrase(filterItem.title), filterItem.filterCategoryType.equals(FilterCategoryType.PRICE));
            graphView.viewGraph.setData(filterItem.range.arr);

            // Initialize saved indices if not set
            if (filterItem.range.savedLeftIndex == 0 && filterItem.range.savedRightIndex == 0) {
                // A pair of zero indices is read as "never set" and replaced by the defaults, so a
                // real selection of 0 to 0 is also reset to the defaults on rebind.
                filterItem.range.savedLeftIndex = filterItem.range.defaultselectedMin;
                filterItem.range.savedRightIndex = filterItem.range.defaultselectedMax;
            }

            // Set thumb indices after layout
            graphView.viewGraph.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removes itself first so the indices are applied once, on the next
                            // layout pass, rather than on every layout.
                            graphView.viewGraph.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            graphView.viewGraph.setThumbIndices(filterItem.range.savedLeftIndex, filterItem.range.savedRightIndex);

                            // Set up listener AFTER thumb indices
                            graphView.viewGraph.setOnRangeChangeListenerNew(((minPos, maxPos, debounce) -> {
                                // The slider's positions go straight into the item, so
                                // getFilteredList shows them without any further call.
                                filterItem.range.min = minPos;
                                filterItem.range.max = maxPos;

                                // Sync our saved indices
                                filterItem.range.savedLeftIndex = graphView.viewGraph.getLeftThumbIndex();
                                // The indices are read back from the view so a later rebind
                                // restores the thumbs exactly where the user left them.
                                filterItem.range.savedRightIndex = graphView.viewGraph.getRightThumbIndex();

                                // Range changes report only the single item, not the whole list
                                // through onFilterUpdated as the other row types do.
                                if (listener != null) {
                                    listener.onFilterSelected(filterItem, position);
                                }
                            }));
                        }
                    }
            );
        }
    }
    @Override
    public int getItemCount() {
        // Returns 0 for a null list.
        return mainFilterArrayList != null ? mainFilterArrayList.size() : 0;
    }

    /**
     * The FilterView is left package-visible so onBindViewHolder can configure it directly.
     */
    public static class GraphView extends RecyclerView.ViewHolder {
        FilterView viewGraph;

        public GraphView(@NonNull View itemView) {
            super(itemView);
            viewGraph = itemView.findViewById(R.id.viewGraph);
        }

    }
    }
