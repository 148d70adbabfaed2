/*
 * Holds an auction's car list and its fetch, sort and filter operations. sendRequest requests the
 * auction's endpoint, adding a "ticks" parameter when a timestamp is given, and the parsed "Cars"
 * array becomes the item list. Every change through setItemsList or setItems raises a version
 * counter and drops the cached CarsFilterSort. getFilterSort rebuilds that object from a copy of
 * the current cars and records the version it was built from. Sorting and filtering are handed to
 * CarsFilterSort.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EAFilterItemType;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.util.filtersort.CarsFilterSort;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarList extends BaseListing {

    /**
     * Shared across calls and reset to the auction endpoint by each sendRequest.
     */
    public static String requestType = null;
    private static final EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class itemClass = CarList.class;

    public static void sendRequest(Context context, Auction auction, String timeStamps, OnNetworkResponseListener onDataChangeListener) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);
        requestType = auction.getEndPointUrl();
        if (timeStamps != null) {
            params.put("ticks", timeStamps);
        }
        if (requestType != null) {
            EANetworkRequest<BaseModel> eaNetworkRequest = new EANetworkRequest<>(context, headers, params, requestMethod,
                    requestType, itemClass, onDataChangeListener, timeStamps != null ? 2 : 1);
            eaNetworkRequest.sendRequest();
        }
    }

    @Expose
    @SerializedName("Cars")
    private ArrayList<Car> cars = new ArrayList<>();

    @Override
    public ArrayList<?> getItemsList() {
        return cars;
    }

    @Override
    public void setItemsList(ArrayList<?> items) {
        // Unchecked cast: items must hold only Car objects, or a later read as Car fails with
        // ClassCastException.
        cars = (ArrayList<Car>) items;
        carsListVersion++;
        carsFilterSortCache = null;
    }

    @Override
    public void setItems(Integer index, BaseAuctionItem baseAuctionItem) {
        // A non-null index must be within 0 to size-1. Null appends instead.
        if (index != null) {
            cars.set(index, (Car) baseAuctionItem);
        } else {
            cars.add((Car) baseAuctionItem);
        }
        carsListVersion++;
        carsFilterSortCache = null;
    }

    private CarsFilterSort carsFilterSortCache = null;
    /**
     * Raised by each list change; carsListVersionCache keeps the value seen when the cache was
     * built, and -1 means it was never built.
     */
    private int carsListVersion = 0;
    private int carsListVersionCache = -1;

    @Override
    public Object getFilterSort() {
        // Works on a copy, so loading filters cannot reorder or resize the stored list.
        ArrayList<Car> tempCars = new ArrayList<>(cars);
        CarsFilterSort carFilterSort = new CarsFilterSort();
        carFilterSort.loadFilterAllCategories(tempCars);
        carsFilterSortCache = carFilterSort;
        carsListVersionCache = carsListVersion;
        return carsFilterSortCache;
    }

    @Override
    void sortData(ArrayList<?> itemsList, Auction auction, SortType sortType, boolean isAscendingSort) {
        CarsFilterSort carsFilterSort = new CarsFilterSort();

        // The sorted result becomes the stored list, whichever list was passed in as itemsList.
        cars = carsFilterSort.sortCars((ArrayList<Car>) itemsList, sortType, isAscendingSort);

    }

    @Override
    public ArrayList<FilterItem> getFilterItemsList(EAFilterItemType eaFilterItemType) {
        return null;
    }

    @Override
    public Object getFilterSort(boolean getFromCache) {
        return null;
    }

    @Override
    public ArrayList<Car> getFilterList(ArrayList<FilterItemSearch> selectedFilterItems, boolean getFromCache) {
        // Filters a copy, so the stored list still holds all cars afterwards.
        ArrayList<Car> carsNew = new ArrayList<>(cars);
        CarsFilterSort carsFilterSort = new CarsFilterSort();

        return carsFilterSort.getFilteredCars(carsNew, selectedFilterItems);
    }
}
