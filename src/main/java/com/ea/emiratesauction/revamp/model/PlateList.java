/*
 * Holds a plate listing parsed from the "Plates" JSON array and builds the GET request that
 * fetches it. sendRequest stores its URL in the shared static requestType and passes PlateList as
 * the response class to EANetworkRequest. The parsed instance then exposes its plates through the
 * BaseListing accessors. Filtering and building the filter sorter both copy the plates first.
 * sortData sorts whatever list it is given in place. The digit-count filter items are built once
 * and then cached.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EAFilterItemType;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.EARequestType;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.util.filtersort.PlateFilterSort;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PlateList extends BaseListing {

    /**
     * Static and shared by every caller; each sendRequest overwrites it with the URL of the latest
     * request.
     */
    public static String requestType;
    private final static EARequestMethod requestMethod = EARequestMethod.GET;
    /**
     * Class given to EANetworkRequest as the type the response body is parsed into.
     */
    private static Class aClass = PlateList.class;

    @SerializedName("Plates")
    @Expose
    private ArrayList<Plate> plates = new ArrayList<>();

    public static void sendRequest(Context context, Auction auction, String ticks, OnNetworkResponseListener responseHandler) {

        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);

        // A non-null ticks is sent as a query parameter and also makes the request tag 2 instead
        // of 1 in the constructor call below.
        if (ticks != null) {
            params.put("ticks", ticks);
        }
        // Generic auctions also send their numeric type as the auctionType parameter.
        if (auction.isGeneric()) {
            params.put("auctionType", String.valueOf(auction.getType()));
        }

        // Auctions with direct sale fetch the buy-now list by appending the buy-now suffix to the
        // endpoint URL.
        if (auction.hasDirect()) {
            requestType = auction.getEndPointUrl() + EARequestType.BUY_NOW_LIST_SUFFIX.value();
        } else {
            requestType = auction.getEndPointUrl();
        }

        // String concatenation never yields null, so this check can only skip the request in the
        // non-direct branch, when the endpoint URL itself is null. In that case the listener is
        // never called.
        if (requestType != null) {
            new EANetworkRequest(context, headers, params, requestMethod, requestType, aClass, responseHandler,
                    ticks == null ? 1 : 2).sendRequest();
        }
    }

    @Override
    public ArrayList<?> getItemsList() {
        return plates;
    }

    /**
     * The cast is unchecked, so the elements are not verified here. A non-Plate element only fails
     * later, when it is read as a Plate.
     */
    @Override
    public void setItemsList(ArrayList<?> items) {
        plates = (ArrayList<Plate>) items;
    }

    @Override
    public void setItems(Integer index, BaseAuctionItem baseAuctionItem) {

        // A null index appends the item. A non-null index replaces the item at that position,
        // which must be within 0..size-1, or set throws IndexOutOfBoundsException.
        if (index != null) {
            plates.set(index, (Plate) baseAuctionItem);
        } else {
            plates.add((Plate) baseAuctionItem);
        }
    }

    /**
     * Sorts listData in place, which need not be the plates field. The entryPoint argument is not
     * used here.
     */
    @Override
    void sortData(ArrayList<?> listData, Auction entryPoint, SortType sortType, boolean isAscendingSort) {

        try {
            Collections.sort((ArrayList<Plate>) listData, new Comparator<Plate>() {
                @Override
                public int compare(Plate o1, Plate o2) {

                    // Descending order swaps the operands instead of negating the result. For
                    // prices 100 and 200, ascending compares 100 to 200 (negative, so 100 goes
                    // first), while descending compares 200 to 100 (positive, so 200 goes first).
                    Plate firstPlate = isAscendingSort ? o1 : o2;
                    Plate secondPlate = isAscendingSort ? o2 : o1;

                    Long firstAttribute;
                    Long secondAttribute;

                    // Java matches the named cases before default, so any sort type other than
                    // GENERAL, ENDING_TIME or BIDS sorts by price, even though default is listed
                    // first.
                    switch (sortType) {

                        default:
                            firstAttribute = firstPlate.getAuctionInfo().getPrice();
                            secondAttribute = secondPlate.getAuctionInfo().getPrice();
                            break;

                        // GENERAL compares plate numbers by numeric value through Long.valueOf.
                        case GENERAL:
                            firstAttribute = Long.valueOf(firstPlate.getPlateNumber());
                            secondAttribute = Long.valueOf(secondPlate.getPlateNumber());
                            break;

                        case ENDING_TIME:
                            firstAttribute = Long.valueOf(firstPlate.getAuctionInfo().getEndTime());
                            secondAttribute = Long.valueOf(secondPlate.getAuctionInfo().getEndTime());
                            break;

                        case BIDS:
                            firstAttribute = Long.valueOf(firstPlate.getAuctionInfo().getBids());
                            secondAttribute = Long.valueOf(secondPlate.getAuctionInfo().getBids());
                            break;
                    }

                    return firstAttribute.compareTo(secondAttribute);
                }
            });
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    @Override
    public Object getFilterSort() {
        // The no-argument variant has no plate sorter; plate filtering needs hasDirectSale and
        // goes through the overload below.
        return null;
    }

    @Override
    public Object getFilterSort(boolean hasDirectSale) {

        // The sorter is loaded from a copy, so structural changes it makes do not affect plates.
        ArrayList<Plate> searchableItems = new ArrayList<>(plates);
        PlateFilterSort plateFilterSort = new PlateFilterSort(hasDirectSale);
        plateFilterSort.loadFilterAllCategories(searchableItems);
        return plateFilterSort;
    }

    @Override
    public ArrayList<Plate> getFilterList(ArrayList<FilterItemSearch> filters, boolean hasDirectSale) {
        // Filters are applied to a copy of plates, and the filtered list is returned. The stored
        // list keeps its size and order.
        ArrayList<Plate> items = new ArrayList<>(plates);
        PlateFilterSort plateFilterSort = new PlateFilterSort(hasDirectSale);
        return plateFilterSort.getFilteredPlates(items, filters);
    }

    @Override
    public ArrayList<FilterItem> getFilterItemsList(EAFilterItemType tType) {

        // The list is built only on the first call and cached in filterItemsList. Later calls
        // return the same list, even if plates or tType have changed since.
        if (filterItemsList == null) {

            ArrayList<Integer> list = new ArrayList<Integer>();
            filterItemsList = new ArrayList<>();

            ArrayList<String> filterItemLabel = new ArrayList<>();

            // The "All" entry always comes first and carries no digit count.
            filterItemsList.add(new FilterItem(PhrasesManager.getInstance().getPhrase("lblAll"), tType));

            // Collects each distinct length of the plate-number string.
            for (Plate plate : plates) {
                int digit = plate.getPlateNumberString().length();
                if (!list.contains(digit))
                    list.add(digit);
            }

            // Sorting the lengths makes the filter entries appear in ascending digit order.
            Collections.sort(list);

            // Lengths that map to the same label are collapsed into the first one. For example,
            // lengths [1,2,4,5,6] give: OneAndTwo (1), 4Digits (4), 5Digits (5). Length 2 and
            // length 6 are skipped as duplicate labels.
            for (int i : list) {
                String item = getFilterItemLabel(i);
                if (!filterItemLabel.contains(item)) {
                    filterItemsList.add(new FilterItem(item, tType, i));
                    filterItemLabel.add(item);
                }
            }
        }

        return filterItemsList;
    }

    /**
     * 3 and 4 have their own labels and 1 and 2 share one. Every other count, including 0 and 6 or
     * more, gets the five-digit label.
     */
    private String getFilterItemLabel(int digitCount) {
        switch (digitCount) {
            default:
                return PhrasesManager.getInstance().getPhrase("lbl5Digits");
            case 4:
                return PhrasesManager.getInstance().getPhrase("lbl4Digits");
            case 3:
                return PhrasesManager.getInstance().getPhrase("lbl3Digits");
            case 1:
            case 2:
                return PhrasesManager.getInstance().getPhrase("lblOneAndTwoDigits");
        }
    }
}
