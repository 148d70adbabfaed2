/*
 * Holds a mixed list of the user's auctions (bids, watch list, won results or items ending today),
 * parsed from one response whose "Auctions" array groups raw items by auction template.
 * sendRequest picks the endpoint from the view type and stores that view type on the parsed list.
 * The per-type getters convert the raw items into Plate, Car, Property, Surplus and Mobile objects
 * once and cache them. getAllAuctionList joins those caches, and the filter, sort and count
 * methods work on the cached objects. The filter methods choose their helper by the stored view
 * type, so it must be set before getFilterSort or getFilterList runs.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EAFilterItemType;
import com.ea.emiratesauction.revamp.type.EAMixListViewType;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.EARequestType;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.util.filtersort.EndingTodayFilterSort;
import com.ea.emiratesauction.search_filters.util.filtersort.MixFilterSort;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MixList extends BaseListing {

    /**
     * The view type of the sendRequest call that this list answers, set when the response is
     * delivered. getFilterSort and getFilterList read it to choose the filter helper.
     */
    private EAMixListViewType eaMixListViewType;

    private static final EARequestMethod requestMethod = EARequestMethod.GET;

    /**
     * Handed to EANetworkRequest so the response body is parsed into a MixList.
     */
    private static Class aClass = MixList.class;

    /**
     * These endpoint strings are public, non-final statics, and sendRequest reads whatever value
     * they hold when it is called.
     */
    public static String requestTypeMyBids = EARequestType.MY_ACCOUNT_MY_BIDS.value();
    public static String requestTypeWatchList = EARequestType.MY_ACCOUNT_WATCH_LIST.value();
    public static String requestTypeResults = EARequestType.MY_ACCOUNT_MY_WON.value();
    public static String requestTypeEndingToday = EARequestType.MY_ACCOUNT_ENDING_TODAY.value();
    /**
     * Raw response blocks, each tagged with an auction template and holding type blocks of untyped
     * items; every per-type getter reads its items from here.
     */
    @Expose
    @SerializedName("Auctions")
    private ArrayList<GenericAuctionsList> auctionItemLists = new ArrayList<>();
    private int auctionListCount = -1;
    /**
     * Per-type caches stay null until their getter first runs, and after that the getter returns
     * the same list, so later changes to auctionItemLists are not seen.
     */
    ArrayList<Plate> platesList;
    ArrayList<Car> carsList;
    ArrayList<Property> propertiesList;
    ArrayList<Surplus> surplusList;
    ArrayList<Mobile> mobilesList;
    /**
     * Concatenation of the per-type caches, filled by getAllAuctionList while it is empty; it
     * holds the same item objects as those caches.
     */
    ArrayList<BaseAuctionItem> allList = new ArrayList<>();

    /**
     * Adds ticks to the default parameters only when it is non-null, and maps the view type to an
     * endpoint; any view type not listed falls back to the my-bids endpoint.
     */
    public static void sendRequest(Context context, String ticks, EAMixListViewType eaMixListViewType, OnNetworkResponseListener listener) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> parameters = EANetworkUtil.getDefaultParams(context);

        String requestType;

        if (ticks != null) {
            parameters.put("ticks", ticks);
        }

        switch (eaMixListViewType) {
            case RESULTS_VIEW:
                requestType = requestTypeResults;
                break;
            case WATCHING_VIEW:
                requestType = requestTypeWatchList;
                break;
            case ENDING_TODAY_VIEW:
                requestType = requestTypeEndingToday;
                break;
            default:
                requestType = requestTypeMyBids;
                break;
        }

        // The parsed list keeps this request's view type, so later filter calls on it follow the
        // same view whatever other mix list is requested meanwhile.
        new EANetworkRequest<MixList>(context, headers, parameters, requestMethod, requestType, aClass, listener, ticks == null ? 1 : 2) {
            @Override
            protected void deliverResponse(MixList response) {
                // Set before super.deliverResponse so the listener already finds the view type
                // when it calls the filter methods; a null response is passed on unchanged.
                if (response != null) response.eaMixListViewType = eaMixListViewType;
                super.deliverResponse(response);
            }
        }.sendRequest();
    }

    @Override
    public ArrayList<?> getItemsList() {
        // The items are the combined list, in the order plates, cars, mobiles, surplus,
        // properties.
        return getAllAuctionList();
    }

    @Override
    public ArrayList<FilterItem> getFilterItemsList(final EAFilterItemType filterItemType) {
        return null;
    }

    @Override
    public Object getFilterSort(boolean isLatest) {
        return null;
    }

    @Override
    public Object getFilterSort() {
        // A new helper is built on every call from the combined list: ending-today views use
        // EndingTodayFilterSort, and every other view uses MixFilterSort, which is told whether
        // this is the results view.
        ArrayList<BaseAuctionItem> allList = getAllAuctionList();
        if(eaMixListViewType.equals(EAMixListViewType.ENDING_TODAY_VIEW)){
            EndingTodayFilterSort endingTodayFilterSort = new EndingTodayFilterSort();
            endingTodayFilterSort.loadFilterAllCategories(allList);
            return endingTodayFilterSort;
        }else {
            MixFilterSort mixFilterSort = new MixFilterSort(eaMixListViewType.equals(EAMixListViewType.RESULTS_VIEW));
            mixFilterSort.loadFilterAllCategories(allList);
            return mixFilterSort;
        }
    }

    @Override
    public ArrayList<?> getFilterList(ArrayList<FilterItemSearch> selectedFilterItems, boolean isTitleEnglish) {
        // Loads the helper's categories from every item, then returns only the items that match
        // selectedFilterItems; isTitleEnglish plays no part here.
        ArrayList<BaseAuctionItem> allList = getAllAuctionList();
        if(eaMixListViewType.equals(EAMixListViewType.ENDING_TODAY_VIEW)) {
            EndingTodayFilterSort endingTodayFilterSort = new EndingTodayFilterSort();
            endingTodayFilterSort.loadFilterAllCategories(allList);
            return endingTodayFilterSort.getFilteredItems(allList, selectedFilterItems);
        } else {
            MixFilterSort mixFilterSort = new MixFilterSort(eaMixListViewType.equals(EAMixListViewType.RESULTS_VIEW));
            mixFilterSort.loadFilterAllCategories(allList);
            return mixFilterSort.getFilteredItems(allList, selectedFilterItems);
        }
    }

    @Override
    public void setItems(Integer index, BaseAuctionItem baseAuctionItem) {
    }

    @Override
    public void setItemsList(ArrayList<?> ItemsList) {

    }

    @Override
    void sortData(final ArrayList<?> itemsList, final Auction auction, final SortType sortType, final boolean isAscendingSort) {
        try {
            Collections.sort((ArrayList<BaseAuctionItem>) itemsList, new Comparator<BaseAuctionItem>() {

                @Override
                public int compare(BaseAuctionItem lhs, BaseAuctionItem rhs) {
                    // Descending order comes from swapping the two operands, not from negating the
                    // result. Example: end times 5 and 9 sort as 5, 9 when ascending and as 9, 5
                    // when descending.
                    BaseAuctionItem item1 = isAscendingSort ? lhs : rhs;
                    BaseAuctionItem item2 = isAscendingSort ? rhs : lhs;
                    Long value1, value2;
                    switch (sortType) {
                        case ENDING_TIME:
                            value1 = (long) item1.getAuctionInfo().getEndTime();
                            value2 = (long) item2.getAuctionInfo().getEndTime();
                            break;
                        case BIDS:
                            value1 = (long) item1.getAuctionInfo().getBids();
                            value2 = (long) item2.getAuctionInfo().getBids();
                            break;
                        // Any sort type other than ending time and bids compares prices.
                        default:
                            value1 = item1.getAuctionInfo().getPrice();
                            value2 = item2.getAuctionInfo().getPrice();
                    }
                    // An item with no value compares equal to any other item instead of throwing.
                    if (value1 == null || value2 == null) return 0;
                    return value1.compareTo(value2);
                }
            });
        } catch (Exception e) {
            // An exception thrown while sorting, such as an item without auction info, is only
            // logged, and the method returns normally.
            EALog.error(e);
        }
    }

    private void addItems(ArrayList combinedList, ArrayList<?> recyclerItemsList, EAAuctionType eaAuctionType) {
        if (containsList(recyclerItemsList)) {
            int index = 0;
            for (BaseAuctionItem item : (ArrayList<BaseAuctionItem>) recyclerItemsList) {
                item.setAuctionType(eaAuctionType);
                item.setCombinedListIndex(index++);
                combinedList.add(item);
            }
        }
    }

    /**
     * True only for a non-null, non-empty list.
     */
    public boolean containsList(ArrayList<?> recyclerItemsList) {
        return recyclerItemsList != null && recyclerItemsList.size() > 0;
    }

    /**
     * Counts one auction type by building or reusing its cached list; a type without a case gives
     * 0.
     */
    public int getAuctionCount(EAAuctionType eaAuction) {
        int totalBadges = 0;
        switch (eaAuction) {
            case PLATES:
                totalBadges = countItems(getPlates());
                break;
            case CARS:
                totalBadges = countItems(getCars());
                break;
            case PROPERTY:
                totalBadges = countItems(getProperties());
                break;
            case MOBILE:
                totalBadges = countItems(getMobiles());
                break;
            case SURPLUS:
                totalBadges = countItems(getSurplus());
                break;
        }

        return totalBadges;
    }

    private int countItems(ArrayList<?> recyclerItemsList) {
        if (recyclerItemsList != null) return recyclerItemsList.size();
        return 0;
    }

    /**
     * True as soon as any type block in any response block reports more items; false when there
     * are no blocks.
     */
    public boolean isShowMoreItems() {
        if (auctionItemLists != null) {
            for (GenericAuctionsList genericList : auctionItemLists) {
                for (GenericAuctionsType genericType : genericList.getGenericAuctionsTypes()) {
                    if (genericType.isShowMoreItems()) return true;
                }
            }
        }
        return false;
    }

    // Util methods to fetch items as per Item Type

    public ArrayList<Plate> getPlates() {
        if (platesList == null) {
            platesList = new ArrayList<>();
            // Each item's combined-list index is its position within its own type list, counted
            // from 0. Example: two plates and three cars give plates 0, 1 and cars 0, 1, 2, even
            // though getAllAuctionList places them at positions 0 to 4.
            int index = 0;
            for (BaseAuctionItem item : getAuctionList(EAAuctionType.PLATES)) {
                // Setting Internal Background Array List "index" also as we required "index" to be passed to Next View in order index.
                Plate plate = ((Plate) item);
                plate.setCombinedListIndex(index++);
                platesList.add(plate);
            }
        }
        return platesList;
    }

    /**
     * Built lazily in the same way as getPlates, here for the cars template; the next three
     * getters follow the same pattern for their own types.
     */
    public ArrayList<Car> getCars() {
        if (carsList == null) {
            carsList = new ArrayList<>();
            int index = 0;
            for (BaseAuctionItem item : getAuctionList(EAAuctionType.CARS)) {
                Car car = ((Car) item);
                car.setCombinedListIndex(index++);
                carsList.add(car);
            }
        }
        return carsList;
    }

    public ArrayList<Property> getProperties() {
        if (propertiesList == null) {
            propertiesList = new ArrayList<>();
            int index = 0;
            for (BaseAuctionItem item : getAuctionList(EAAuctionType.PROPERTY)) {
                Property property = ((Property) item);
                property.setCombinedListIndex(index++);
                propertiesList.add(property);
            }
        }
        return propertiesList;
    }

    public ArrayList<Surplus> getSurplus() {
        if (surplusList == null) {
            surplusList = new ArrayList<>();
            int index = 0;
            for (BaseAuctionItem item : getAuctionList(EAAuctionType.SURPLUS)) {
                Surplus surplus = ((Surplus) item);
                surplus.setCombinedListIndex(index++);
                surplusList.add(surplus);
            }
        }
        return surplusList;
    }

    public ArrayList<Mobile> getMobiles() {
        if (mobilesList == null) {
            mobilesList = new ArrayList<>();
            int index = 0;
            for (BaseAuctionItem item : getAuctionList(EAAuctionType.MOBILE)) {
                Mobile mobile = ((Mobile) item);
                mobile.setCombinedListIndex(index++);
                mobilesList.add(mobile);
            }
        }
        return mobilesList;
    }

    public ArrayList<BaseAuctionItem> getAllAuctionList() {
        // The list is rebuilt only while it is empty, so a response with no items rebuilds an
        // empty list on each call. The per-type getters stay cached, so no item is converted
        // twice.
        if (allList.isEmpty()) {
            allList.addAll(getPlates());
            allList.addAll(getCars());
            allList.addAll(getMobiles());
            allList.addAll(getSurplus());
            allList.addAll(getProperties());
        }
        return allList;
    }


    /**
     * Collects the items of every type block inside the response blocks whose template equals the
     * type's value. Each item is converted to its concrete class by writing it to JSON with Gson
     * and reading it back.
     */
    private ArrayList<BaseAuctionItem> getAuctionList(EAAuctionType type) {
        ArrayList<BaseAuctionItem> baseAuctionList = new ArrayList<>();

        if (auctionItemLists != null) {
            for (GenericAuctionsList auctionList : auctionItemLists) {
                if (auctionList.getAuctionTemplate() == type.value()) {
                    for (GenericAuctionsType auctionType : auctionList.getGenericAuctionsTypes()) {
                        for (int i = 0; i < auctionType.getAuctionBaseItems().size(); i++) {
                            try {
                                Gson gson = new Gson();
                                String auctionItem = gson.toJson(auctionType.getAuctionBaseItems().get(i));
                                BaseAuctionItem baseAuctionItem = null;
                                // A type with no case leaves baseAuctionItem null, so the setter
                                // call below throws. Like any other conversion failure, that item
                                // is then skipped after its stack trace is printed.
                                switch (type) {
                                    case PLATES:
                                        baseAuctionItem = gson.fromJson(auctionItem, Plate.class);
                                        break;
                                    case CARS:
                                        baseAuctionItem = gson.fromJson(auctionItem, Car.class);
                                        break;
                                    case PROPERTY:
                                        baseAuctionItem = gson.fromJson(auctionItem, Property.class);
                                        break;
                                    case MOBILE:
                                        baseAuctionItem = gson.fromJson(auctionItem, Mobile.class);
                                        break;
                                    case SURPLUS:
                                        baseAuctionItem = gson.fromJson(auctionItem, Surplus.class);
                                        break;
                                }

                                // Copies the type block's type, endpoint, title key and generic
                                // flag, and the response block's template, onto each converted
                                // item.
                                baseAuctionItem.setType(auctionType.getType());
                                baseAuctionItem.setEndPointUrl(auctionType.getEndPointUrl());
                                baseAuctionItem.setTitlephraseKey(auctionType.getTitlephraseKey());
                                baseAuctionItem.setItemAuctionType(auctionType.getType());
                                baseAuctionItem.setIsGenericMixList(auctionType.getIsGeneric());
                                baseAuctionItem.setAuctionTemplate(auctionList.getAuctionTemplate());

                                baseAuctionList.add(baseAuctionItem);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        }

        // Returns an empty list, never null, when no block matches.
        return baseAuctionList;
    }
}
