/*
 * Holds one page of property listings parsed from the "Properties" JSON array and plugs them into
 * the shared listing base. The static sendRequest builds a GET to the auction's endpoint and hands
 * the response class and listener to EANetworkRequest. The instance methods expose, replace,
 * extend, sort and filter that list. Sorting reorders a list passed in by the caller. Filtering
 * and filter-option loading copy the current list into a new PropertyFilterSort on every call. The
 * static requestType is overwritten by each sendRequest, so it always holds the latest endpoint
 * for every instance.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EAFilterItemType;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.ea.emiratesauction.revamp.util.EASerialUtils;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.util.filtersort.PropertyFilterSort;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PropertyList extends BaseListing {

    /**
     * Filled from the "Properties" array. setItemsList swaps in another list, while setItems and
     * addPreviousPropertyPlaceHolder change this one in place.
     */
    @Expose
    @SerializedName("Properties")
    private ArrayList<Property> properties = new ArrayList<>();
    private static final EARequestMethod requestMethod = EARequestMethod.GET;
    /**
     * Passed to EANetworkRequest as the class the response is parsed into.
     */
    private static Class responseClass = PropertyList.class;
    public static String requestType;

    /**
     * A null ticks means a first-page load: no "ticks" param is sent and the call type is 1. A
     * non-null ticks adds the param and uses call type 2. If the auction has no endpoint URL,
     * nothing is sent and the handler gets no call from here.
     */
    public static void sendRequest(Context context, Auction auction, String ticks, OnNetworkResponseListener responseHandler) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);

        if (ticks != null) {
            params.put("ticks", ticks);
        }

        if (auction.isPreviousResults()) {
            params.put("showPrevious", "1");
        }

        // Assigned before the null check, so a missing endpoint also clears the value left by an
        // earlier request.
        requestType = auction.getEndPointUrl();

        if (requestType != null) {
            // call type: 1 for the first page, 2 when loading more with ticks
            new EANetworkRequest(context, headers, params, requestMethod, requestType, responseClass, responseHandler, (ticks == null ? 1 : 2), auction.getVersion()).sendRequest();
        }
    }

    @Override
    public ArrayList<?> getItemsList() {
        return properties;
    }

    /**
     * Appends a copy of the last property, made through EASerialUtils.cloneObject and flagged as a
     * previous-results placeholder. For example, 5 properties become 6, with index 5 as the
     * placeholder. A null or empty list is left unchanged.
     */
    public void addPreviousPropertyPlaceHolder() {
        if (properties != null && properties.size() > 0) {
            Property placeHolder = (Property) EASerialUtils.cloneObject(properties.get(properties.size() - 1));
            placeHolder.setPreviousResultsPlaceHolder(true);
            properties.add(properties.size(), placeHolder);
        }
    }

    @Override
    public void setItemsList(ArrayList<?> response) {
        // The cast is unchecked, so callers must pass a list whose elements are Property.
        this.properties = (ArrayList<Property>) response;
    }

    @Override
    public void setItems(Integer position, BaseAuctionItem item) {
        // A non-null position replaces the item at that index and must lie within the list. A null
        // position appends instead.
        if (position != null) {
            this.properties.set(position, (Property) item);
        } else {
            this.properties.add((Property) item);
        }
    }

    @Override
    void sortData(ArrayList<?> filteredList, final Auction auction, final SortType sortType, final boolean isAscendingSort) {
        try {
            Collections.sort((ArrayList<Property>) filteredList, new Comparator<Property>() {
                public int compare(Property property1, Property property2) {
                    Property firstItem = isAscendingSort ? property1 : property2;
                    Property secondItem = isAscendingSort ? property2 : property1;

                    // Any pair that involves a placeholder counts as equal.
                    if (firstItem.isPreviousResultsPlaceHolder() || secondItem.isPreviousResultsPlaceHolder()) {
                        return 0;
                    } else {
                        Long firstSortLong = 0L, secondSortLong = 0L;
                        switch (sortType) {
                            case ENDING_TIME:
                                firstSortLong = (long) firstItem.getAuctionInfo().getEndTime();
                                secondSortLong = (long) secondItem.getAuctionInfo().getEndTime();
                                break;
                            case BIDS:
                                firstSortLong = (long) firstItem.getAuctionInfo().getBids();
                                secondSortLong = (long) secondItem.getAuctionInfo().getBids();
                                break;
                            case GENERAL:
                                // GENERAL orders by area, not price. A null area on either side
                                // makes the pair equal.
                                Double firstSortPrice = firstItem.getArea();
                                Double secondSortPrice = secondItem.getArea();
                                if (firstSortPrice != null && secondSortPrice != null) {
                                    return firstSortPrice.compareTo(secondSortPrice);
                                } else {
                                    return 0;
                                }
                            default:
                                // Every other sort type, including PRICE-like values, orders by
                                // auction price.
                                firstSortLong = firstItem.getAuctionInfo().getPrice();
                                secondSortLong = secondItem.getAuctionInfo().getPrice();
                                break;
                        }

                        // A null value on either side makes the pair equal instead of throwing
                        // during unboxing.
                        if (firstSortLong != null && secondSortLong != null) {
                            return firstSortLong.compareTo(secondSortLong);
                        } else {
                            return 0;
                        }
                    }
                }
            });

        } catch (Exception e) {
            EALog.error(e);
        }
    }

    @Override
    public Object getFilterSort() {
        // A shallow copy: adding or removing entries in it leaves properties untouched, but the
        // Property objects are shared.
        ArrayList<Property> fullProperties = new ArrayList<>(properties);
        PropertyFilterSort filterSort = new PropertyFilterSort();
        filterSort.loadFilterAllCategories(fullProperties);
        return filterSort;
    }

    @Override
    public Object getFilterSort(boolean ticksChanged) {
        return null;
    }

    @Override
    public ArrayList<?> getFilterList(ArrayList<FilterItemSearch> tempFilters, boolean fromCategoryListFilter) {
        ArrayList<Property> fullProperties = new ArrayList<>(properties);
        PropertyFilterSort filterSort = new PropertyFilterSort();
        return filterSort.getFilteredProperties(fullProperties, tempFilters);
    }

    @Override
    public ArrayList<FilterItem> getFilterItemsList(EAFilterItemType type) {
        // Built once, lazily, with a single "lblAll" item tagged with the type from the first
        // call. Later calls return that same list even when they pass a different type.
        if (filterItemsList == null) {
            filterItemsList = new ArrayList<>();
            filterItemsList.add(new FilterItem(PhrasesManager.getInstance().getPhrase("lblAll"), type));
        }
        return filterItemsList;
    }
}
