/*
 * Holds the mobile-number items parsed from the "Mobiles" key of a GET response, and builds the
 * filter menus, sort order and filtered views over them. sendRequest sets the static endpoint from
 * the auction and hands this class to EANetworkRequest, which fills mobiles. getFilterItemsList
 * builds each menu the first time it is asked for and caches it in filtersMap, so each menu
 * reflects mobiles as they were at that first call. Sorting works in place on a list the caller
 * passes, while getFilterSort and getFilterList each work on a fresh copy of mobiles through a new
 * MobileFilterSort.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EAFilterItemType;
import com.ea.emiratesauction.revamp.type.EAMobileNumberCategory;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.util.filtersort.MobileFilterSort;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MobileList extends BaseListing {

    /**
     * Class object handed to every EANetworkRequest this class builds.
     */
    private static Class modelClass = MobileList.class;
    private static final EARequestMethod requestMethod = EARequestMethod.GET;

    /**
     * Static and shared by every instance, and overwritten by each sendRequest call, so it holds
     * the endpoint of the most recent request.
     */
    public static String requestType;

    /**
     * Starts empty, so an instance whose JSON lacks the key still has a list to iterate.
     */
    @Expose
    @SerializedName("Mobiles")
    private ArrayList<Mobile> mobiles = new ArrayList<>();

    /**
     * Cache of built filter menus keyed by filter type, filled lazily by getFilterItemsList and
     * never cleared.
     */
    private HashMap<EAFilterItemType, ArrayList<FilterItem>> filtersMap = new HashMap<>();

    @Override
    public ArrayList<?> getItemsList() {
        return this.mobiles;
    }

    @Override
    public void setItemsList(ArrayList<?> items) {
        // The cast is unchecked, so a list holding other element types is only caught when a
        // Mobile is later read from it.
        this.mobiles = (ArrayList<Mobile>) items;
    }

    @Override
    public void setItems(Integer index, BaseAuctionItem item) {
        // A null index appends the item; otherwise it replaces the element at that position, so
        // the index must lie in 0..size-1.
        if (index != null) {
            this.mobiles.set(index, (Mobile) item);
        }else{
            mobiles.add((Mobile) item);
        }
    }

    public static void sendRequest(Context context, Auction auction, String lastCheckin,OnNetworkResponseListener listener) {

        Map<String, String> header = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);

        // A checkin value is sent as "ticks"; without one the parameter is left out.
        if (lastCheckin != null) {
            params.put("ticks", lastCheckin);
        }
        requestType = auction.getEndPointUrl();

        // With no endpoint on the auction no request is made and the listener is never called.
        if (requestType != null) {
            // The final argument is 1 when no checkin is given and 2 when one is.
            EANetworkRequest<BaseModel> networkRequest = new EANetworkRequest<>(context, header,
                    params, requestMethod, requestType, modelClass, listener, lastCheckin == null ? 1 : 2);
            networkRequest.sendRequest();
        }
    }

    @Override
    void sortData(ArrayList<?> list, final Auction auction, final SortType sortType, final boolean isAscendingSort) {
        // Any exception thrown while sorting is logged and not rethrown.
        try {
            Collections.sort((ArrayList<Mobile>) list, new Comparator<Mobile>() {
                @Override
                public int compare(Mobile o1, Mobile o2) {
                    // Descending order swaps the operands instead of negating the result, e.g. end
                    // times 5 and 9 compare as 9 against 5, so 9 comes first.
                    Mobile lhs = isAscendingSort ? o1 : o2;
                    Mobile rhs = isAscendingSort ? o2 : o1;

                    Long value1;
                    Long value2;
                    switch (sortType) {
                        case ENDING_TIME:
                            value1 = Long.valueOf(lhs.getAuctionInfo().getEndTime());
                            value2 = Long.valueOf(rhs.getAuctionInfo().getEndTime());
                            break;
                        case BIDS:
                            value1 = Long.valueOf(lhs.getAuctionInfo().getBids());
                            value2 = Long.valueOf(rhs.getAuctionInfo().getBids());
                            break;
                        case GENERAL:
                            // GENERAL parses the number text, so a non-numeric number throws
                            // NumberFormatException, which ends the sort in the catch below.
                            value1 = Long.parseLong(lhs.getNumber());
                            value2 = Long.parseLong(rhs.getNumber());
                            break;
                        default:
                            // Any other sort type, price included, falls through to the price,
                            // which is already a Long.
                            value1 = lhs.getAuctionInfo().getPrice();
                            value2 = rhs.getAuctionInfo().getPrice();
                            break;
                    }

                    // A missing value on either side makes the pair compare as equal.
                    if (value1 == null || value2 == null)
                        return 0;

                    return value1.compareTo(value2);
                }
            });
        } catch (Exception ex) {
            EALog.error(ex);
        }
    }


    @Override
    public ArrayList<FilterItem> getFilterItemsList(EAFilterItemType filterItemType) {
        ArrayList<FilterItem> filterItemList = filtersMap.get(filterItemType);
        if (filterItemList == null) {
            switch (filterItemType) {
                case PARENT_MAIN: {
                    filterItemList = getMainList();
                    filtersMap.put(filterItemType, filterItemList);
                }
                break;
                case MOBILE_PACKAGE: {
                    filterItemList = getPackageSubFilterItemsList(filterItemType);
                    filtersMap.put(filterItemType, filterItemList);
                }
                break;
                case MOBILE_CODE: {
                    filterItemList = getMobileCodeSubFilterItemsList(filterItemType);
                    filtersMap.put(filterItemType, filterItemList);
                }
                break;
                // Unsupported types get a new empty list each time and nothing is cached for them.
                default:
                    return new ArrayList<>();
            }
        }
        return filterItemList;
    }

    /**
     * Builds "All" followed by one item per distinct category among mobiles, with SILVER moved to
     * the front. For categories seen in the order GOLD, SILVER, BRONZE the menu is All, SILVER,
     * GOLD, BRONZE. It overwrites the inherited filterItemsList field, which
     * getMobileCodeSubFilterItemsList also overwrites.
     */
    private ArrayList<FilterItem> getPackageSubFilterItemsList(EAFilterItemType filterItemType) {

        ArrayList<EAMobileNumberCategory> categoriesList = new ArrayList<>();
        filterItemsList = new ArrayList<>();
        ArrayList<String> filteredTitle = new ArrayList<>();
        filterItemsList.add(new FilterItem(PhrasesManager.getInstance().getPhrase("lblAll"), filterItemType));
        /*           adding types into list */

        for (Mobile mobile : mobiles) {
            EAMobileNumberCategory mobileNumberCategory = mobile.getMobileNumberCategory();
            if (!categoriesList.contains(mobileNumberCategory)) {

                if (mobileNumberCategory.equals(EAMobileNumberCategory.SILVER)) {
                    categoriesList.add(0, mobileNumberCategory);
                } else
                    categoriesList.add(mobileNumberCategory);
            }
        }

        for (EAMobileNumberCategory category : categoriesList) {
            String packageTitle = EAMobileNumberCategory.getMobileNumberTypeLabel(category.value());
            // Deduplicates again by label, so two categories sharing a label yield one item: the
            // one that comes first in categoriesList.
            if (!filteredTitle.contains(packageTitle)) {
                filterItemsList.add(new FilterItem(packageTitle, filterItemType, category, EAMobileNumberCategory.getDrawableId(category)));
                filteredTitle.add(packageTitle);
            }
        }
        return filterItemsList;
    }

    /**
     * Builds "All" plus one item per distinct code, in first-seen order. Each item takes the
     * category of the first mobile carrying that code.
     */
    private ArrayList<FilterItem> getMobileCodeSubFilterItemsList(EAFilterItemType filterItemType) {
        filterItemsList = new ArrayList<>();
        ArrayList<String> mobileCodesList = new ArrayList<>();
        filterItemsList.add(new FilterItem(PhrasesManager.getInstance().getPhrase("lblAll"), filterItemType));
        for (Mobile mobile : mobiles) {
            String mobileCode = mobile.getCode();
            if (!mobileCodesList.contains(mobileCode)) {
                EAMobileNumberCategory type = mobile.getMobileNumberCategory();
                filterItemsList.add(new FilterItem(mobileCode, filterItemType, type));
                mobileCodesList.add(mobileCode);
            }
        }
        return filterItemsList;
    }

    /**
     * Top-level menu of two entries whose target types, MOBILE_PACKAGE and MOBILE_CODE, are the
     * ones getFilterItemsList builds.
     */
    private ArrayList<FilterItem> getMainList() {
        ArrayList<FilterItem> mainListing = new ArrayList<>();
        mainListing.add(new FilterItem(PhrasesManager.getInstance().getPhrase("lblPackageType"), EAFilterItemType.PARENT_MAIN, EAFilterItemType.MOBILE_PACKAGE, R.drawable.filter_package));
        mainListing.add(new FilterItem(PhrasesManager.getInstance().getPhrase("lblMobileCodeType"), EAFilterItemType.PARENT_MAIN, EAFilterItemType.MOBILE_CODE, R.drawable.filter_mobile_code));
        return mainListing;
    }


    /*
     * filter sort part
     * */

    @Override
    public Object getFilterSort() {
        return null;
    }

    @Override
    public Object getFilterSort(boolean hasSkyward) {
        // Copies mobiles so that MobileFilterSort loads from its own list, while the Mobile
        // objects themselves stay shared.
        ArrayList<Mobile> allItems = new ArrayList<>(mobiles);
        MobileFilterSort filterSort = new MobileFilterSort(hasSkyward);
        filterSort.loadFilterAllCategories(allItems);
        return filterSort;
    }

    @Override
    public ArrayList<Mobile> getFilterList(ArrayList<FilterItemSearch> filterItems, boolean hasSkyward) {
        ArrayList<Mobile> allItems = new ArrayList<>(mobiles);
        MobileFilterSort filterSort = new MobileFilterSort(hasSkyward);
        allItems = filterSort.getFilteredMobiles(allItems, filterItems);
        return allItems;
    }
}
