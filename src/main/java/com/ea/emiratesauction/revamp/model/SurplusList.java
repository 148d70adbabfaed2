/*
 * Holds one page of surplus items that Gson parses from the "Surplus" JSON array, and fetches
 * pages from the auction's endpoint. sendRequest builds a GET request and hands this class to the
 * network layer, which fills surplusArrayList through the Gson fields. The list is then read,
 * patched, sorted or filtered through the BaseListing overrides. Sorting works in place, while the
 * filter methods work on a copy of the list. requestType is a static shared by all instances and
 * is overwritten on each sendRequest call.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EAFilterItemType;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.util.filtersort.PhysicalAuctionFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.SurplusFilterSort;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class SurplusList extends BaseListing {

    /**
     * Set to the auction's endpoint on each sendRequest call and kept afterward; a null endpoint
     * leaves it null and no request is sent.
     */
    public static String requestType;
    private final static EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class listClass = SurplusList.class;

    @SerializedName("Surplus")
    @Expose
    private ArrayList<Surplus> surplusArrayList = new ArrayList<>();

    /**
     * Default params are loaded first, so auction-specific params and then "ticks" replace any
     * default with the same key. A null token asks for the first page and any other token asks for
     * the next page; for example, token "abc" sends ticks=abc with page flag 2. If the auction has
     * no endpoint, nothing is sent and the listener is not called here.
     */
    public static void sendRequest(Context context, Auction auction, String token, OnNetworkResponseListener listener) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);
        if (auction.isAuctionSpecificParamsExists()) params.putAll(auction.getAuctionSpecificParams());
        if (token != null) params.put("ticks", token);
        requestType = auction.getEndPointUrl();
        if (requestType != null) {
            // 1 = first page, 2 = next page
            EANetworkRequest eaNetworkRequest = new EANetworkRequest<>(context,headers,params,requestMethod,requestType, listClass, listener, token == null ? 1 : 2);
            eaNetworkRequest.sendRequest();
        }
    }

    @Override
    public ArrayList<?> getItemsList() {
        return surplusArrayList;
    }

    @Override
    public void setItemsList(ArrayList<?> itemsList) {
        this.surplusArrayList = (ArrayList<Surplus>) itemsList;
    }

    /**
     * A null position appends the item; otherwise it replaces the item at that index, which must
     * be below the list size or ArrayList.set throws. An item that is not a Surplus fails the
     * cast.
     */
    @Override
    public void setItems(Integer position, BaseAuctionItem mBaseAuctionItem) {
        if(position != null) {
            this.surplusArrayList.set(position, (Surplus) mBaseAuctionItem);
        } else {
            this.surplusArrayList.add((Surplus) mBaseAuctionItem);
        }
    }

    @Override
    void sortData(ArrayList<?> items, Auction auction, SortType sortType, boolean isAscendingSort) {
        try {
            Collections.sort((ArrayList<Surplus>) items, new Comparator<Surplus>() {
                @Override
                public int compare(Surplus o1, Surplus o2) {
                    Surplus itemObject1 = isAscendingSort ? o1 : o2;
                    Surplus itemObject2 = isAscendingSort ? o2 : o1;

                    Long item1;
                    Long item2;

                    // GENERAL sorts by lot, ENDING_TIME by end time, BIDS by bid count, and any
                    // other type by price. Lot, end time and bids are cut to int before being
                    // widened to long.
                    switch (sortType) {
                        case GENERAL:
                            // A null lot or bid count is read as a missing value.
                            item1 = itemObject1.getAuctionInfo().getLot() != null ? (Long) (long) itemObject1.getAuctionInfo().getLot().intValue() : null;
                            item2 = itemObject2.getAuctionInfo().getLot() != null ? (Long) (long) itemObject2.getAuctionInfo().getLot().intValue() : null;
                            break;
                        default:
                            item1 = itemObject1.getAuctionInfo().getPrice();
                            item2 = itemObject2.getAuctionInfo().getPrice();
                            break;
                        case ENDING_TIME:
                            item1 = (long) itemObject1.getAuctionInfo().getEndTime().intValue();
                            item2 = (long) itemObject2.getAuctionInfo().getEndTime().intValue();
                            break;
                        case BIDS:
                            item1 = itemObject1.getAuctionInfo().getBids() != null ? (Long) (long) itemObject1.getAuctionInfo().getBids().intValue() : null;
                            item2 = itemObject2.getAuctionInfo().getBids() != null ? (Long) (long) itemObject2.getAuctionInfo().getBids().intValue() : null;
                            break;
                    }
                    // A missing value ranks above any value, so its item comes last in ascending order.
                    if(item1 != null && item2 != null) {
                        return item1.compareTo(item2);
                    } else if (item1 == null && item2 == null) {
                        return 0;
                    } else {
                        // Because of the swap, a missing value comes first in descending order:
                        // with o1 missing and o2 at 5, item1 is 5 and item2 is null, so -1 puts o1
                        // first.
                        return item1 == null ? 1 : -1;
                    }
                }
            });
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    @Override
    public Object getFilterSort(boolean basedOnFilterHierarchyEndpoint) {
        // Copies the items and loads the physical-auction filter categories from that copy; the
        // loaded PhysicalAuctionFilterSort is what gets returned.
        ArrayList<Surplus> filterableList = new ArrayList<>(this.surplusArrayList);
        PhysicalAuctionFilterSort physicalAuctionFilterSort = new PhysicalAuctionFilterSort();
        physicalAuctionFilterSort.loadFilterAllCategories(filterableList);
        return physicalAuctionFilterSort;
    }

    @Override
    public Object getFilterSort() {
        // Same steps as above, but with the surplus filter rules loaded into a SurplusFilterSort.
        ArrayList<Surplus> filterableList = new ArrayList<>(this.surplusArrayList);
        SurplusFilterSort filterSort = new SurplusFilterSort();
        filterSort.loadFilterAllCategories(filterableList);
        return filterSort;
    }

    @Override
    public ArrayList<?> getFilterList(ArrayList<FilterItemSearch> selectedFilterParams, boolean usePhysicalAuctionFilter) {
        // Works on a copy, so surplusArrayList itself is never handed to the filter classes.
        ArrayList<Surplus> filterableList = new ArrayList<>(this.surplusArrayList);
        // usePhysicalAuctionFilter picks the physical-auction filter rules; otherwise the
        // surplus-specific ones are used.
        return usePhysicalAuctionFilter ? new PhysicalAuctionFilterSort().getFilteredItems(filterableList, selectedFilterParams) : new SurplusFilterSort().getFilteredItems(filterableList, selectedFilterParams);
    }

    @Override
    public ArrayList<FilterItem> getFilterItemsList(EAFilterItemType filterType) {
        return null;
    }

}
