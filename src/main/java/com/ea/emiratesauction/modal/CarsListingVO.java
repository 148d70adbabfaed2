/*
 * Holds an auction's car list and derives the list the screen shows from it. Firebase snapshots or
 * Gson data fill and merge into the master `cars` list. On each call, getCars rebuilds the visible
 * list by running the enabled steps in a fixed order: attribute filter, sort, text search, then
 * the year, price and mileage ranges, with priority order applied last in two of its branches.
 * Filter choices live in inherited maps keyed by localized phrase labels: `filters` holds each
 * dropdown's options with the localized "All" at index 0, and `filtersSelection` holds the chosen
 * index per label, where 0 means no restriction. getFilterOptionsMain seeds both maps
 * (getFilterOptionsData calls it when `filters` is null), while getFilterData,
 * getFilterSelectionValue and getFilterOptionsData(key, reset) index into them without that check.
 */
package com.ea.emiratesauction.modal;

import android.util.Log;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Car-specific listing. The enable flags, search query, sort option, count and filter maps it
 * reads are inherited from ListingDataVO; this class adds the car list and the numeric range
 * bounds.
 */
public class CarsListingVO extends ListingDataVO {


    /**
     * Master list, filled by Gson from the JSON key "Cars" or by the Firebase parsing methods.
     * getCars's own steps only change copies of it, but its plain branch hands this list out
     * directly.
     */
    @SerializedName("Cars")
    private ArrayList<Car> cars = new ArrayList<>();
    /**
     * Copy built by the last getCars call that took the priority branch or the final else branch.
     * The attribute-filter branch uses a local list of the same name, so it leaves this field
     * unchanged.
     */
    private ArrayList<Car> sortedCars = new ArrayList<Car>();

    /**
     * Inclusive year bounds, read by filterByYearRange only while isYearRangeEnabled is set;
     * setYearRange sets the flag and both bounds together.
     */
    private int fromYear;
    private int toYear;
    /**
     * Inclusive price bounds, compared with each car's current auction price while
     * isPriceRangeEnabled is set.
     */
    private int fromPrice;
    private int toPrice;
    /**
     * Inclusive mileage bounds, compared with the truncated integer value of each car's mileage
     * text while isMileageRangeEnabled is set.
     */
    private int fromMileage;
    private int toMileage;
    /**
     * Set to true by getFilterOptionsData(key, reset) when a make index above 0 is stored; only
     * setMakeSelected turns it off.
     */
    private boolean makeSelected;

    public CarsListingVO() {
    }

    /**
     * Recomputes the visible list on every call and stores its size in count. Sorting runs before
     * the filters, and each filter removes in place, so the sorted order survives filtering.
     * Example: with only a price sort and priority view on, the else branch clones cars, sorts by
     * price, then sorts by priority. Because Collections.sort is stable, cars with equal priority
     * stay in price order.
     */
    public ArrayList<Car> getCars() {

        //Priority view with no filter, sort, search or range enabled
        if (isAllowPriorityView() && !isFilterEnabled && !isSortEnabled && !isSearchEnabled && !isYearRangeEnabled && !isPriceRangeEnabled && !isMileageRangeEnabled) {
            // A copy is sorted so the priority order never rearranges the master list.
            sortedCars = (ArrayList<Car>) cars.clone();
            if (isAllowPriorityView())
                applyPriorityData(sortedCars);
            count = sortedCars.size();

            return sortedCars;
        }
        else if (!isFilterEnabled && !isSortEnabled && !isSearchEnabled && !isYearRangeEnabled && !isPriceRangeEnabled && !isMileageRangeEnabled) {
            // With nothing enabled and no priority view, the master list itself is returned rather
            // than a copy, so changes the caller makes to it reach cars.
            count = cars.size();

            return cars;
        }


        //Filter
        if (isFilterEnabled)
        {
            // Shadows the sortedCars field. getFilterData returns a new list, or a clone of cars
            // when every selection is 0, so the steps below never touch cars.
            ArrayList<Car> sortedCars = new ArrayList<Car>();

            if (isFilterEnabled) sortedCars = getFilterData();

            // This branch runs no priority sort, so the chosen sort order is the final one.
            if (isSortEnabled) getSortedData(sortedCars);

            if (isSearchEnabled) filterBySearchQuery(sortedCars);

            if(isYearRangeEnabled) filterByYearRange(sortedCars);

            if(isPriceRangeEnabled) filterByPriceRange(sortedCars);

            if(isMileageRangeEnabled) filterByMileageRange(sortedCars);

            count = sortedCars.size();

            return sortedCars;
        } else {
            // Clone first, so the in-place sort and removals below leave cars intact.
            sortedCars = (ArrayList<Car>) cars.clone();
            if (isSortEnabled) getSortedData(sortedCars);
            if (isSearchEnabled) filterBySearchQuery(sortedCars);
            if(isYearRangeEnabled) filterByYearRange(sortedCars);
            if(isPriceRangeEnabled) filterByPriceRange(sortedCars);
            if(isMileageRangeEnabled) filterByMileageRange(sortedCars);
            // Priority order is applied after the chosen sort and overrides it; cars with equal
            // priority keep the order the earlier steps gave them.
            if (isAllowPriorityView())
                applyPriorityData(sortedCars);
            count = sortedCars.size();
            return sortedCars;
        }
    }

    /**
     * Sorts in place by ascending auction priority, using the priority value's own compareTo. A
     * car with a null auction info or priority makes the sort throw, and nothing here catches it.
     */
    public void applyPriorityData(List<Car> sortedCars) {
        Collections.sort(sortedCars, new Comparator<Car>() {
            @Override
            public int compare(Car lhs, Car rhs) {
                return lhs.getAuctionInfo().getPriority().compareTo(rhs.getAuctionInfo().getPriority());
            }
        });
    }

    /**
     * Keeps only cars whose year lies within fromYear..toYear; the car's boxed year is unboxed for
     * the comparison.
     */
    private void filterByYearRange(ArrayList<Car> sortedCars){

        for (int i = 0; i < sortedCars.size(); i++) {


            int carYear = sortedCars.get(i).getYear();

            // Both ends are included: with 2015..2018, a 2014 car is removed and a 2018 car is
            // kept.
            if(carYear < fromYear || carYear > toYear){
                sortedCars.remove(i);
                // Stepping back re-checks index i, which now holds the car that followed the
                // removed one; without it that car would be skipped.
                i--;
            }


        }
    }

    private void filterByPriceRange(ArrayList<Car> sortedCars){

        for (int i = 0; i < sortedCars.size(); i++) {


            // Same inclusive test on the current auction price: with 10000..20000, a price of
            // 20000 stays and 20001 is removed.
            if(sortedCars.get(i).getAuctionInfo().getCurrentPrice() < fromPrice || sortedCars.get(i).getAuctionInfo().getCurrentPrice() > toPrice){
                sortedCars.remove(i);
                i--;
            }


        }
    }

    private void filterByMileageRange(ArrayList<Car> sortedCars){

        for (int i = 0; i < sortedCars.size(); i++) {

            try {
                // Mileage is text parsed as a float and truncated toward zero, so "15000.9" counts
                // as 15000.
                int carMileage = (int) Float.parseFloat(sortedCars.get(i).getMileage());
                if (carMileage < fromMileage || carMileage > toMileage) {
                    sortedCars.remove(i);
                    i--;
                }
            }catch (Exception e){
                // A mileage that fails to parse throws before the removal, so that car stays in
                // the list.
                e.printStackTrace();
            }

        }
    }

    /**
     * Keeps a car if the lowercased query starts its lot text, or appears in either lowercased
     * title, or appears in its year digits. Each title falls back to getTitleEn or getTitleAr when
     * empty. Example: the query "201" keeps a car from 2015 even when no title or lot matches.
     */
    private void filterBySearchQuery(List<Car> sortedCars) {

        for (int i = 0; i < sortedCars.size(); i++) {
            try {
                Car dataObject = sortedCars.get(i);
                // Only the query is lowercased for the lot test, so the lot text is matched as
                // written.
                String searchString = searchQuery.toLowerCase();
                String englishTitle = dataObject.getTitle(0);
                if (englishTitle == null || englishTitle.length() == 0) {
                    englishTitle = dataObject.getTitleEn();
                }
                String arabicTitle = dataObject.getTitle(1);
                if (arabicTitle == null || arabicTitle.length() == 0) {
                    arabicTitle = dataObject.getTitleAr();
                }

                // Year stays null when missing or not positive, so such a car cannot match on
                // year.
                String year = null;
                if (dataObject.getYear() != null && dataObject.getYear() > 0)
                    year = dataObject.getYear() + "";

                if (!dataObject.getAuctionInfo().getLot().toString().startsWith(searchString) && !englishTitle.toLowerCase().contains(searchString) &&
                        !arabicTitle.toLowerCase().contains(searchString) && (year == null || !year.contains(searchString))) {
                    sortedCars.remove(i);
                    i--;
                }
            } catch (Exception e) {
                // Any exception while testing a car, for example from a null title, skips the
                // removal, so that car stays.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sorts the given list in place by the option whose localized label equals selectedSortOption,
     * ignoring case; a null or unknown option leaves the order unchanged. Every option except
     * mileage reads getSelectedSortDirection: exactly "desc" sorts descending, and any other value
     * sorts ascending.
     */
    public void getSortedData(List<Car> listDataObjects) {
        if (!isFilterEnabled && listDataObjects.size() == 0) {
            listDataObjects = (List<Car>) cars.clone();
        }
        if (selectedSortOption != null) {
            PhrasesManager phrasesManager = PhrasesManager.getInstance();
            // Mileage always sorts ascending. The double difference is truncated to int, so "1500"
            // vs "1000.5" gives 499 and the first goes after, while "100.2" vs "100.7" gives 0 and
            // the two count as equal.
            if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblMileage"))) {
                Collections.sort(listDataObjects, new Comparator<Car>() {
                    @Override
                    public int compare(Car lhs, Car rhs) {
                        return (int) (Double.parseDouble(lhs.getMileage()) - Double.parseDouble(rhs.getMileage()));
                    }
                });
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblPriceSort"))) {
                try {
                    Collections.sort(listDataObjects, new Comparator<Car>() {
                        @Override
                        public int compare(Car lhs, Car rhs) {

                            if (getSelectedSortDirection().equals("desc"))
                                return rhs.getAuctionInfo().getCurrentPrice().compareTo(lhs.getAuctionInfo().getCurrentPrice());
                            else
                                return lhs.getAuctionInfo().getCurrentPrice().compareTo(rhs.getAuctionInfo().getCurrentPrice());
                        }
                    });
                } catch (Exception e) {
                    // A comparison that throws, for instance on a null price, ends the sort here;
                    // the exception is printed and getCars goes on with its later steps.
                    e.printStackTrace();
                    e.printStackTrace();
                }
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblYearSort"))) {
                try {
                    Collections.sort(listDataObjects, new Comparator<Car>() {
                        @Override
                        public int compare(Car lhs, Car rhs) {
                            if (getSelectedSortDirection().equals("desc"))
                                return rhs.getYear().compareTo(lhs.getYear());
                            else
                                return lhs.getYear().compareTo(rhs.getYear());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblBidsSort"))) {
                try {
                    Collections.sort(listDataObjects, new Comparator<Car>() {
                        @Override
                        public int compare(Car lhs, Car rhs) {
                            if (getSelectedSortDirection().equals("desc"))
                                return rhs.getAuctionInfo().getBids().compareTo(lhs.getAuctionInfo().getBids());
                            else
                                return lhs.getAuctionInfo().getBids().compareTo(rhs.getAuctionInfo().getBids());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblEndTimeSort"))) {
                try {
                    Collections.sort(listDataObjects, new Comparator<Car>() {
                        @Override
                        public int compare(Car lhs, Car rhs) {
                            try {
                                // End dates compare by their int part. A value whose text is not
                                // numeric, including a null that prints as "null", counts as 0, so
                                // it sorts first when ascending.
                                Integer d1 = 0, d2 = 0;
                                String s1 = "" + lhs.getAuctionInfo().getEndDate();
                                String s2 = "" + rhs.getAuctionInfo().getEndDate();

                                if (isNumeric(s1))
                                    d1 = lhs.getAuctionInfo().getEndDate().intValue();
                                if (isNumeric(s2))
                                    d2 = rhs.getAuctionInfo().getEndDate().intValue();


                                if (getSelectedSortDirection().equals("desc"))
                                    return d2.compareTo(d1);
                                else
                                    return d1.compareTo(d2);
                            } catch (Exception e) {

                                // Any other failure makes the pair compare equal instead of
                                // aborting the whole sort.
                                return 0;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
            } else if (selectedSortOption.equalsIgnoreCase(phrasesManager.getPhrase("lblLotSort"))) {
                // Lot sorting has no surrounding try, so an exception from a lot comparison
                // propagates out of this method and out of getCars.
                Collections.sort(listDataObjects, new Comparator<Car>() {
                    @Override
                    public int compare(Car lhs, Car rhs) {
                        if (getSelectedSortDirection().equals("desc"))
                            return rhs.getAuctionInfo().getLot().compareTo(lhs.getAuctionInfo().getLot());
                        else
                            return lhs.getAuctionInfo().getLot().compareTo(rhs.getAuctionInfo().getLot());
                    }
                });
            }
        }

    }

    /**
     * True when Double.parseDouble accepts the text, such as "42" or "1e3"; "null" gives false.
     * Only NumberFormatException is caught, so a null argument throws, but the callers here pass
     * concatenated strings, which are never null.
     */
    public static boolean isNumeric(String str) {
        try {
            Double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Applies the dropdown selections. An index of 0 imposes no condition; otherwise the entry at
     * that index in filters must equal the car's field exactly. Type, make and model use English
     * fields when Consts.CURRENTLANGUAGE is 0 and Arabic ones otherwise; year and price compare as
     * ints and mileage as a float. Example: make index 1 in ["All", "X", "Y"] keeps only cars
     * whose make is "X".
     */
    private ArrayList<Car> getFilterData() {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();

        ArrayList<Car> listDataObjects = new ArrayList<Car>();


        int carType = 0, make = 0, model = 0, year = 0, price = 0, mileage = 0;

        // A label absent from filtersSelection leaves its index at 0.
        if (filtersSelection.get(phrasesManager.getPhrase("lblCarType")) != null)
            carType = filtersSelection.get(phrasesManager.getPhrase("lblCarType"));
        if (filtersSelection.get(phrasesManager.getPhrase("lblMakers")) != null)
            make = filtersSelection.get(phrasesManager.getPhrase("lblMakers"));
        if (filtersSelection.get(phrasesManager.getPhrase("lblModels")) != null)
            model = filtersSelection.get(phrasesManager.getPhrase("lblModels"));
        if (filtersSelection.get(phrasesManager.getPhrase("lblYears")) != null)
            year = filtersSelection.get(phrasesManager.getPhrase("lblYears"));
        if (filtersSelection.get(phrasesManager.getPhrase("lblPrice")) != null)
            price = filtersSelection.get(phrasesManager.getPhrase("lblPrice"));
        if (filtersSelection.get(phrasesManager.getPhrase("lblMileage")) != null)
            mileage = filtersSelection.get(phrasesManager.getPhrase("lblMileage"));

        String bodyTypeStr = "";
        // A missing list or an out-of-range index leaves the string empty; the exception is only
        // printed.
        try {
            bodyTypeStr = filters.get(phrasesManager.getPhrase("lblCarType")).get(carType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String makeStr = "";
        try {
            makeStr = filters.get(phrasesManager.getPhrase("lblMakers")).get(make);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String modelStr = "";
        try {
            modelStr = filters.get(phrasesManager.getPhrase("lblModels")).get(model);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The selected entry is parsed as a number (mileage as a float, the others as an int). For
        // example, index 2 in ["All", "2015", "2018"] gives 2018. A non-numeric entry throws
        // NumberFormatException out to getCars.
        int yearInt = year == 0 ? 0 : Integer.parseInt(filters.get(phrasesManager.getPhrase("lblYears")).get(year));
        int priceInt = price == 0 ? 0 : Integer.parseInt(filters.get(phrasesManager.getPhrase("lblPrice")).get(price));
        float mileageInt = mileage == 0 ? 0 : Float.parseFloat(filters.get(phrasesManager.getPhrase("lblMileage")).get(mileage));

        // With every index at 0, the result is a plain copy of cars.
        if (carType == 0 && make == 0 && model == 0 && year == 0 && price == 0 && mileage == 0) {
            return (ArrayList<Car>) cars.clone();
        }

        for (Car dataObj : cars) {
            // Text attributes are matched in the current language only, the same language whose
            // fields getFilterOptionsData used to build the option lists.
            if (Consts.CURRENTLANGUAGE == 0) {

                if (carType > 0)
                    if (!bodyTypeStr.equals(dataObj.getBodyEn()))
                        continue;
                if (make > 0)
                    if (!makeStr.equals(dataObj.getMakeEn()))
                        continue;
                if (model > 0)
                    if (!modelStr.equals(dataObj.getModelEn()))
                        continue;

            } else {
                if (carType > 0)
                    if (!bodyTypeStr.equals(dataObj.getBodyAr()))
                        continue;
                if (make > 0)
                    if (!makeStr.equals(dataObj.getMakeAr()))
                        continue;
                if (model > 0)
                    if (!modelStr.equals(dataObj.getModelAr()))
                        continue;

            }
            if ((year > 0))
                if (yearInt != dataObj.getYear())
                    continue;

            if ((price > 0))
                if (priceInt != dataObj.getAuctionInfo().getCurrentPrice())
                    continue;
            // Mileage must match as a float, so a selected "15000" matches a car whose mileage is
            // "15000.0".
            if ((mileage > 0))
                if (mileageInt != Float.parseFloat(dataObj.getMileage()))
                    continue;

            listDataObjects.add(dataObj);
        }


        return listDataObjects;
    }


    /**
     * Replaces the master list with the given list object itself, so later changes to that list
     * show here.
     */
    public void setCars(ArrayList<Car> cars) {
        this.cars = cars;
    }

    /**
     * Single-car form of updateCars, using the same end-time rule.
     */
    public void updateCar(Car car, long unixTime) {
        ArrayList<Car> cars = new ArrayList<>();

        cars.add(car);
        updateCars(cars, unixTime);

    }

    /**
     * Passing 0 as the time makes updateCars accept every car whatever its end time.
     */
    public void updateCars(ArrayList<Car> cars) {
        updateCars(cars, 0);

    }

    /**
     * Merges cars by carID: a matching car is replaced at the same index, keeping list order, and
     * an unknown car is appended. Either happens only when calculateAndSetEndTimeForFirebase
     * returns more than 0 or unixTime is 0. That call comes first in the condition, so it runs for
     * each incoming car even when unixTime is 0. Example: ids [5, 7] plus incoming 7 and 9, both
     * passing, give [5, new 7, 9].
     */
    public void updateCars(ArrayList<Car> tmpCars, long unixTime) {

        for (int i = 0; i < tmpCars.size(); i++) {
            Car apiCar = tmpCars.get(i);
            boolean isFound = false;
            for (int j = 0; j < cars.size(); j++) {
                Car deCar = cars.get(j);
                // IDs compare through intValue, so two separately boxed Integers with the same
                // value match.
                if (apiCar.getCarID().intValue() == deCar.getCarID().intValue()) {
                    isFound = true;

                    if (apiCar.getAuctionInfo().calculateAndSetEndTimeForFirebase(unixTime) > 0 || unixTime == 0) {
                        cars.remove(j);
                        cars.add(j, apiCar);

                    }

                    // Ends the inner loop after the first match, so only one entry per id is
                    // replaced.
                    j = cars.size();
                }
            }
            if (isFound == false) {
                // A car that fails the end-time rule is neither replaced nor appended; an existing
                // entry with that id stays as it was.
                if (apiCar.getAuctionInfo().calculateAndSetEndTimeForFirebase(unixTime) > 0 || unixTime == 0) {
                    cars.add(apiCar);
                }
            }
        }


    }

    /**
     * Same as setCars but returns this for chaining.
     */
    public CarsListingVO withCars(ArrayList<Car> cars) {
        this.cars = cars;
        return this;
    }

    /**
     * Refreshes the dropdown option lists from cars and returns the filters map. Type, make and
     * model values are appended to the existing lists only when absent and not blank or "-", so
     * those lists grow across calls without duplicates. Year, price and mileage lists are rebuilt
     * on each call: trimmed back to their first entry and refilled in sorted order.
     */
    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsData() {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        // Seeds filters with the six lists that each start with "All"; the lookups below assume
        // those keys exist.
        if (filters == null)
            getFilterOptionsMain();

        ArrayList<String> bodyTypes = filters.get(phrasesManager.getPhrase("lblCarType"));
        ArrayList<String> makers = filters.get(phrasesManager.getPhrase("lblMakers"));
        ArrayList<String> models = filters.get(phrasesManager.getPhrase("lblModels"));
        ArrayList<String> years = new ArrayList<String>();

        ArrayList<String> price = new ArrayList<String>();
        ArrayList<String> mileage = new ArrayList<String>();


        for (Car car : cars) {
            // A car with a missing field throws partway through; the exception is printed, and any
            // values already added for that car remain.
            try {


                if (Consts.CURRENTLANGUAGE == 0) {
                    if (bodyTypes != null && bodyTypes.contains(car.getBodyEn()) == false)
                        if (!car.getBodyEn().trim().equals("") && !car.getBodyEn().trim().equals("-"))
                            bodyTypes.add(car.getBodyEn());
                    if (makers != null && makers.contains(car.getMakeEn()) == false)
                        if (!car.getMakeEn().trim().equals("") && !car.getMakeEn().trim().equals("-"))
                            makers.add(car.getMakeEn());
                    if (models != null && models.contains(car.getModelEn()) == false)
                        if (!car.getModelEn().trim().equals("") && !car.getModelEn().trim().equals("-"))
                            models.add(car.getModelEn());

                } else {
                    if (bodyTypes != null && bodyTypes.contains(car.getBodyAr()) == false)
                        if (!car.getBodyAr().trim().equals("") && !car.getBodyAr().trim().equals("-"))
                            bodyTypes.add(car.getBodyAr());
                    if (makers != null && makers.contains(car.getMakeAr()) == false)
                        if (!car.getMakeAr().trim().equals("") && !car.getMakeAr().trim().equals("-"))
                            makers.add(car.getMakeAr());
                    if (models != null && models.contains(car.getModelAr()) == false)
                        if (!car.getModelAr().trim().equals("") && !car.getModelAr().trim().equals("-"))
                            models.add(car.getModelAr());

                }


                if (years.contains(car.getYear() + "") == false && car.getYear() != 0)
                    years.add(car.getYear() + "");

                if (price.contains(car.getAuctionInfo().getCurrentPrice() + "") == false && car.getAuctionInfo().getCurrentPrice() != 0)
                    price.add(car.getAuctionInfo().getCurrentPrice() + "");

                // Mileage has no zero check; a null mileage becomes the text "null", which
                // getIntegerArray later drops.
                if (mileage.contains(car.getMileage() + "") == false)
                    mileage.add(car.getMileage() + "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Years sort as text, which matches numeric order for four-digit years.
        Collections.sort(years);

        if (bodyTypes.size() == 1 || makers.size() == 1 || models.size() == 1) {
            Log.i("asasdasd", "asdasdaSD");
        }

        // Prices pass through Integer so they sort by value, putting 950 before 1200; sorting the
        // text would reverse those two.
        ArrayList<Integer> priceArr = getIntegerArray(price);
        Collections.sort(priceArr);

        // Mileage text that is not a whole number, such as "15000.5", is dropped by this
        // conversion.
        ArrayList<Integer> mileageArr = getIntegerArray(mileage);
        Collections.sort(mileageArr);


        // subList(1, size).clear() keeps index 0, the "All" entry from getFilterOptionsMain; the
        // list must hold at least that entry or subList throws. The lists are changed in place, so
        // any holder of the same list objects sees the new contents.
        filters.get(phrasesManager.getPhrase("lblYears")).subList(1, filters.get(phrasesManager.getPhrase("lblYears")).size()).clear();
        filters.get(phrasesManager.getPhrase("lblYears")).addAll(years);
        filters.get(phrasesManager.getPhrase("lblPrice")).subList(1, filters.get(phrasesManager.getPhrase("lblPrice")).size()).clear();
        filters.get(phrasesManager.getPhrase("lblPrice")).addAll(getStringrArray(priceArr));
        filters.get(phrasesManager.getPhrase("lblMileage")).subList(1, filters.get(phrasesManager.getPhrase("lblMileage")).size()).clear();
        filters.get(phrasesManager.getPhrase("lblMileage")).addAll(getStringrArray(mileageArr));


        return filters;
    }

    /**
     * Parses each string with Integer.parseInt, keeping order and logging and skipping failures:
     * ["120", "abc", "7.5"] becomes [120].
     */
    private ArrayList<Integer> getIntegerArray(ArrayList<String> stringArray) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        for (String stringValue : stringArray) {
            try {
                //Convert String to Integer, and store it into integer array list.
                result.add(Integer.parseInt(stringValue));
            } catch (NumberFormatException nfe) {
                Log.w("NumberFormat", "Parsing failed! " + stringValue + " can not be an integer");
            }
        }
        return result;
    }

    /**
     * Converts each Integer to its decimal text, in the same order.
     */
    private ArrayList<String> getStringrArray(ArrayList<Integer> stringArray) {
        ArrayList<String> result = new ArrayList<String>();
        for (Integer stringValue : stringArray) {
            try {
                //Convert Integer to String, and store it into string array list.
                result.add(stringValue + "");
            } catch (NumberFormatException nfe) {
                Log.w("NumberFormat", "Parsing failed! " + stringValue + " can not be an String");
            }
        }
        return result;
    }



    /**
     * Resets the filter state. It puts six option lists, each holding only the localized "All",
     * into a new LinkedHashMap whose insertion order (type, make, model, year, price, mileage) is
     * its iteration order. It also sets every selection index back to 0 and rebuilds the header
     * prompt map. The keys are phrase texts looked up now, so other methods find them only while
     * PhrasesManager returns the same texts.
     */
    @Override
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsMain() {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        filters = new LinkedHashMap<>();

        ArrayList<String> bodyTypes = new ArrayList<String>();
        ArrayList<String> makers = new ArrayList<String>();
        ArrayList<String> models = new ArrayList<String>();
        ArrayList<String> years = new ArrayList<String>();
        ArrayList<String> price = new ArrayList<String>();
        ArrayList<String> mileage = new ArrayList<String>();


        bodyTypes.add(phrasesManager.getPhrase("btnAll"));
        makers.add(phrasesManager.getPhrase("btnAll"));
        models.add(phrasesManager.getPhrase("btnAll"));
        years.add(phrasesManager.getPhrase("btnAll"));
        price.add(phrasesManager.getPhrase("btnAll"));
        mileage.add(phrasesManager.getPhrase("btnAll"));

        filters.put(phrasesManager.getPhrase("lblCarType"), bodyTypes);
        filters.put(phrasesManager.getPhrase("lblMakers"), makers);
        filters.put(phrasesManager.getPhrase("lblModels"), models);
        filters.put(phrasesManager.getPhrase("lblYears"), years);
        filters.put(phrasesManager.getPhrase("lblPrice"), price);
        filters.put(phrasesManager.getPhrase("lblMileage"), mileage);

        // An existing selection map is cleared and reused rather than replaced, so other holders
        // of it see the reset.
        if (filtersSelection == null)
            filtersSelection = new LinkedHashMap<>();

        filtersSelection.clear();
        filtersSelection.put(phrasesManager.getPhrase("lblCarType"), 0);
        filtersSelection.put(phrasesManager.getPhrase("lblMakers"), 0);
        filtersSelection.put(phrasesManager.getPhrase("lblModels"), 0);
        filtersSelection.put(phrasesManager.getPhrase("lblYears"), 0);
        filtersSelection.put(phrasesManager.getPhrase("lblPrice"), 0);
        filtersSelection.put(phrasesManager.getPhrase("lblMileage"), 0);


        filterHeaderArr = new LinkedHashMap<>();
        filterHeaderArr.put(phrasesManager.getPhrase("lblCarType"), phrasesManager.getPhrase("btnSelectthetype"));
        filterHeaderArr.put(phrasesManager.getPhrase("lblMakers"), phrasesManager.getPhrase("lblSelecttheMake"));
        filterHeaderArr.put(phrasesManager.getPhrase("lblModels"), phrasesManager.getPhrase("lblSelectTheModel"));
        filterHeaderArr.put(phrasesManager.getPhrase("lblYears"), phrasesManager.getPhrase("lblSelecttheyear"));
        filterHeaderArr.put(phrasesManager.getPhrase("lblPrice"), phrasesManager.getPhrase("lblSelecttheyear"));
        filterHeaderArr.put(phrasesManager.getPhrase("lblMileage"), phrasesManager.getPhrase("lblSelecttheyear"));

        return filters;
    }

    /**
     * Rebuilds cars from a Firebase snapshot whose value is a map of child maps, one per car; the
     * child keys are not used. HashMap iteration order is unspecified, so the list order is too,
     * and any order comes from getCars's sort and priority steps. Cars failing the end-time rule
     * are dropped unless unixtime is 0, and count ends as the number kept.
     */
    @Override
    public void parseItemsFromFirebase(Object from, long unixtime) {

        DataSnapshot value = (DataSnapshot) from;
        HashMap<String, Object> dataValue = (HashMap<String, Object>) value.getValue();
        Iterator it = dataValue.entrySet().iterator();
        // Clearing first means the snapshot fully replaces the previous list.
        cars.clear();
        while (it.hasNext()) {
            Log.i("PARSING", "Start");
            HashMap<String, Object> pair = (HashMap<String, Object>) ((Map.Entry) it.next()).getValue();
            Car car = Car.parseVehicleFromHashMap(pair);

            // Each freshly parsed car starts with its modified flag at 0.
            car.getAuctionInfo().setIsModified(0);

            Log.i("car", car.getCarID() + " : " + car.getAuctionInfo().getPriority());


            if (car.getAuctionInfo().calculateAndSetEndTimeForFirebase(unixtime) > 0 || unixtime == 0) {
                cars.add(car);
            }
            Log.i("PARSING", "DONE " + car.getAuctionInfo().getLot());
        }

        count = cars.size();
    }

    /**
     * Turns one car snapshot into a Car through a Gson JSON round trip, then merges it via
     * updateCar. The end-time call here runs again inside updateCars with the same time.
     */
    public void updateCarItem(Object from, long unixtime) {

        DataSnapshot value = (DataSnapshot) from;

        Gson gson = new Gson();
        String json = gson.toJson(value.getValue());
        Car car = gson.fromJson(json, Car.class);
        car.getAuctionInfo().calculateAndSetEndTimeForFirebase(unixtime);
        updateCar(car, unixtime);

    }

    /**
     * ArrayList.remove(Object) drops the first element equal to the parsed car, so whether
     * anything is removed depends on how Car defines equals; count is not changed here.
     */
    public void removeItem(Object from) {
        DataSnapshot value = (DataSnapshot) from;
        Gson gson = new Gson();
        String json = gson.toJson(value.getValue());
        Car car = gson.fromJson(json, Car.class);
        cars.remove(car);
    }

    /**
     * Reads the auction-wide settings from a snapshot through the same Gson JSON round trip used
     * for cars.
     */
    @Override
    public void parseAuctionDataFromFirebase(Object from) {
        DataSnapshot value = (DataSnapshot) from;
        Gson gson = new Gson();
        String json = gson.toJson(value.getValue());
        FBAuctionData auctionData = gson.fromJson(json, FBAuctionData.class);
        // A snapshot without a value serializes to JSON null, which Gson parses to null, so the
        // current settings are kept.
        if (auctionData != null)
            parseAuctionData(auctionData);
    }

    /**
     * Copies the auction settings into inherited fields. Here count takes the server's figure,
     * which lasts until getCars or parseItemsFromFirebase overwrites it with a list size.
     */
    private void parseAuctionData(FBAuctionData auctionData) {

        this.count = auctionData.getCount();
        this.ticks = auctionData.getTicks();
        this.sortDirection = auctionData.getSortDirection();
        this.sortOption = auctionData.getSortOption();
        this.setAlertEn(auctionData.getAlertEn());
        this.setAlertAr(auctionData.getAlertAr());
        this.refreshInterval = auctionData.getRefreshInterval();
    }

    /**
     * Builds the detail tab labels in a fixed order. With allowMapView the map label sits third
     * and the enquiry label fourth; otherwise the enquiry label is third. The list is stored in
     * detailsOptions, replacing any earlier one.
     */
    @Override
    public ArrayList<String> getDetailsOptions(boolean allowMapView) {

        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        detailsOptions = new ArrayList<String>();

        detailsOptions.add(phrasesManager.getPhrase("btnOptions"));
        detailsOptions.add(phrasesManager.getPhrase("lblSpecifications"));

        if (allowMapView) detailsOptions.add(phrasesManager.getPhrase("btnLocationInspectionMap"));

        detailsOptions.add(phrasesManager.getPhrase("btnSendEnquiry"));

        return detailsOptions;
    }

    /**
     * Also writes detailsOptions, so calling it after getDetailsOptions replaces that list with
     * these two document labels.
     */
    @Override
    public ArrayList<String> getDocumentsList() {

        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        detailsOptions = new ArrayList<String>();
        detailsOptions.add(phrasesManager.getPhrase("btnConditionreport"));
        detailsOptions.add(phrasesManager.getPhrase("btnTermsandConditions"));

        return detailsOptions;
    }

    /**
     * Returns the text currently chosen for a filter label. The key is matched against the six
     * labels, and that label is used for both lookups. Example: with the makes list ["All", "X",
     * "Y"] and a stored index of 2, the result is "Y".
     */
    public String getFilterSelectionValue(String key) {
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        String data = "";
        if (key.equals(phrasesManager.getPhrase("lblCarType"))) data = phrasesManager.getPhrase("lblCarType");
        else if (key.equals(phrasesManager.getPhrase("lblMakers"))) data = phrasesManager.getPhrase("lblMakers");
        else if (key.equals(phrasesManager.getPhrase("lblModels"))) data = phrasesManager.getPhrase("lblModels");
        else if (key.equals(phrasesManager.getPhrase("lblYears"))) data = phrasesManager.getPhrase("lblYears");
        else if (key.equals(phrasesManager.getPhrase("lblPrice"))) data = phrasesManager.getPhrase("lblPrice");
        else if (key.equals(phrasesManager.getPhrase("lblMileage"))) data = phrasesManager.getPhrase("lblMileage");
        // Unboxing assumes filtersSelection holds this label, which getFilterOptionsMain provides
        // for all six.
        int selectedPosition = filtersSelection.get(data);
        return filters.get(data).get(selectedPosition);
    }

    /**
     * Rebuilds the option list for one filter label, cascading from earlier filters. Levels run
     * type 0, make 1, model 2, year 3, price 4, mileage 5, and any other key counts as level 0. A
     * car is skipped when a chosen earlier filter, up to year, does not match it; otherwise its
     * value for this level is collected once. Example: with type "X" chosen, asking for makes
     * lists only makes of type-X cars. The result is sorted with "All" put at index 0, and reset
     * zeroes the selections that follow.
     */
    public List<String> getFilterOptionsData(String key, boolean reset) {

        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        // This is the live list stored in filters, so the clear and refill below change what
        // getFilterData and getFilterSelectionValue index into.
        ArrayList<String> filterDataArray = filters.get(key);

        ArrayList<String> keys = new ArrayList<>(filters.keySet());
        int level = 0;

        if (key.equals(phrasesManager.getPhrase("lblMakers")))
            level = 1;
        else if (key.equals(phrasesManager.getPhrase("lblModels")))
            level = 2;
        else if (key.equals(phrasesManager.getPhrase("lblYears")))
            level = 3;
        else if (key.equals(phrasesManager.getPhrase("lblPrice")))
            level = 4;
        else if (key.equals(phrasesManager.getPhrase("lblMileage")))
            level = 5;

        int carType = 0, make = 0, model = 0, year = 0, price = 0, mileage = 0;

        if (filtersSelection.get(phrasesManager.getPhrase("lblCarType")) != null)
            carType = filtersSelection.get(phrasesManager.getPhrase("lblCarType"));

        if (filtersSelection.get(phrasesManager.getPhrase("lblMakers")) != null)
            make = filtersSelection.get(phrasesManager.getPhrase("lblMakers"));
        // makeSelected is only ever turned on here.
        if (make > 0) setMakeSelected(true);

        if (filtersSelection.get(phrasesManager.getPhrase("lblModels")) != null)
            model = filtersSelection.get(phrasesManager.getPhrase("lblModels"));

        if (filtersSelection.get(phrasesManager.getPhrase("lblYears")) != null)
            year = filtersSelection.get(phrasesManager.getPhrase("lblYears"));

        if (filtersSelection.get(phrasesManager.getPhrase("lblPrice")) != null)
            price = filtersSelection.get(phrasesManager.getPhrase("lblPrice"));

        if (filtersSelection.get(phrasesManager.getPhrase("lblMileage")) != null)
            mileage = filtersSelection.get(phrasesManager.getPhrase("lblMileage"));


        // These checks only log an out-of-range index; the lookups below handle it themselves.
        if (filters.get(phrasesManager.getPhrase("lblCarType")).size() <= carType)
            Log.i("lblCarType", "lblCarType index out of bound");
        if (filters.get(phrasesManager.getPhrase("lblMakers")).size() <= make)
            Log.i("lblMakers", "lblMakers index out of bound");
        if (filters.get(phrasesManager.getPhrase("lblModels")).size() <= model)
            Log.i("lblModels", "lblModels index out of bound");

        String bodyTypeStr   = "";

        try {
            bodyTypeStr = filters.get(phrasesManager.getPhrase("lblCarType")).get(carType);
        }catch (IndexOutOfBoundsException e){
            if (filters.containsValue(phrasesManager.getPhrase("lblCarType")) && filters.get(phrasesManager.getPhrase("lblCarType")).size() > 0 )
            bodyTypeStr = filters.get(phrasesManager.getPhrase("lblCarType")).get(0);
        }

        String makeStr = "";
        try {
            makeStr = filters.get(phrasesManager.getPhrase("lblMakers")).get(make);
        }catch (IndexOutOfBoundsException e){
            if (filters.containsValue(phrasesManager.getPhrase("lblMakers")) && filters.get(phrasesManager.getPhrase("lblMakers")).size() > 0 )
                makeStr = filters.get(phrasesManager.getPhrase("lblMakers")).get(0);
        }
        String modelStr = "";

        try {
            modelStr = filters.get(phrasesManager.getPhrase("lblModels")).get(model);
        }catch (IndexOutOfBoundsException e){
            if (filters.containsValue(phrasesManager.getPhrase("lblModels")) && filters.get(phrasesManager.getPhrase("lblModels")).size() > 0 )
                modelStr = filters.get(phrasesManager.getPhrase("lblModels")).get(0);
        }

        // -1 marks no year chosen; it is never compared, because the year test also requires year
        // > 0.
        int yearInt = year == 0 ? -1 : Integer.parseInt(filters.get(phrasesManager.getPhrase("lblYears")).get(year));


        filterDataArray.clear();
        for (Car car : cars) {

            String filterString = "";

            // Level 0 applies no condition, so every car contributes its body type.
            if (level > 0)
                if (Consts.CURRENTLANGUAGE == 0) {
                    // A chosen value that is blank or "-" excludes no car.
                    if (level >= 1)
                        if (carType > 0 && !bodyTypeStr.equals(car.getBodyEn()) && !bodyTypeStr.trim().equals("") && !bodyTypeStr.trim().equals("-"))
                            continue;
                    if (level >= 2)
                        if (make > 0 && !makeStr.equals(car.getMakeEn()) && !makeStr.trim().equals("") && !makeStr.trim().equals("-"))
                            continue;
                    if (level >= 3)
                        if (model > 0 && !modelStr.equals(car.getModelEn()) && !modelStr.equals(car.getModelEn()) && !modelStr.trim().equals("") && !modelStr.trim().equals("-"))
                            continue;
                } else {
                    if (carType > 0 && !bodyTypeStr.equals(car.getBodyAr()) && !bodyTypeStr.trim().equals("") && !bodyTypeStr.trim().equals("-"))
                        continue;
                    if (level >= 2)
                        if (make > 0 && !makeStr.equals(car.getMakeAr()) && !makeStr.equals(car.getMakeAr()) && !makeStr.trim().equals("") && !makeStr.trim().equals("-"))
                            continue;
                    if (level >= 3)
                        if (model > 0 && !modelStr.equals(car.getModelAr()) && !modelStr.equals(car.getModelAr()) && !modelStr.trim().equals("") && !modelStr.trim().equals("-"))
                            continue;
                }
            // The price and mileage levels are narrowed by year as well, but no level is narrowed
            // by the price or mileage selections.
            if (level >= 4)
                if ((year > 0))
                    if (yearInt != car.getYear())
                        continue;

            if (level != 0) {
                switch (level) {
                    case 1:
                        if (Consts.CURRENTLANGUAGE == 0) {
                            filterString = car.getMakeEn();
                        } else {
                            filterString = car.getMakeAr();
                        }
                        break;
                    case 2:
                        if (Consts.CURRENTLANGUAGE == 0) {
                            filterString = car.getModelEn();
                        } else {
                            filterString = car.getModelAr();
                        }
                        break;
                    case 3:
                        filterString = car.getYear() + "";
                        break;
                    case 4:
                        filterString = car.getAuctionInfo().getCurrentPrice() + "";
                        break;
                    case 5:
                        filterString = car.getMileage() + "";
                        break;
                }
            } else {
                if (Consts.CURRENTLANGUAGE == 0) {
                    filterString = car.getBodyEn();
                } else {
                    filterString = car.getBodyAr();
                }
            }

            // Duplicates and values that are blank or "-" are left out of the options.
            if (filterDataArray.contains(filterString) == false && (!filterString.trim().equals("") && !filterString.trim().equals("-")))
                filterDataArray.add(filterString);
        }

        // Zeroes only the selections whose options depend on this level: picking a make resets
        // model and year. The mileage level has no case and resets nothing.
        if (reset) {
            switch (level) {
                case 0:
                    filtersSelection.put(phrasesManager.getPhrase("lblMakers"), 0);
                    filtersSelection.put(phrasesManager.getPhrase("lblModels"), 0);
                    filtersSelection.put(phrasesManager.getPhrase("lblYears"), 0);
                    break;
                case 1:
                    filtersSelection.put(phrasesManager.getPhrase("lblModels"), 0);
                    filtersSelection.put(phrasesManager.getPhrase("lblYears"), 0);
                    break;
                case 2:
                    filtersSelection.put(phrasesManager.getPhrase("lblYears"), 0);
                    break;
                case 3:
                    filtersSelection.put(phrasesManager.getPhrase("lblPrice"), 0);
                    break;
                case 4:
                    filtersSelection.put(phrasesManager.getPhrase("lblMileage"), 0);
                    break;
            }
        }

        // Only price options sort by value; the others, mileage included, sort as text, so "12000"
        // comes before "9000".
        if (level == 4) {
            Collections.sort(filterDataArray, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    // Prices compare as numbers; text that is not a number, such as "null" for a
                    // car without a current price, goes after them.
                    if (isNumeric(lhs) != isNumeric(rhs))
                        return isNumeric(lhs) ? -1 : 1;
                    // Both sides are now either numbers or non-numbers; two non-numbers order as
                    // text.
                    if (!isNumeric(lhs))
                        return lhs.compareTo(rhs);
                    // Two numbers order by value, so "950" precedes "1200".
                    return Double.compare(Double.parseDouble(lhs), Double.parseDouble(rhs));
                }
            });
        } else {
            Collections.sort(filterDataArray);
        }
        // Putting "All" back at index 0 keeps stored indices aligned with getFilterData, where 0
        // means no restriction.
        filterDataArray.add(0, phrasesManager.getPhrase("btnAll"));

        return filterDataArray;
    }


    /**
     * Turns the year range on or off and sets its inclusive bounds; getCars applies them on its
     * next call. The bounds are stored even when the range is disabled.
     */
    public void setYearRange(boolean yearRangeEnabled, int fromYear, int toYear) {
        isYearRangeEnabled = yearRangeEnabled;
        this.fromYear = fromYear;
        this.toYear = toYear;
    }

    /**
     * Price counterpart of setYearRange, with bounds compared against the current auction price.
     */
    public void setPriceRange(boolean isPriceRangeEnabled, int fromPrice,int toPrice) {
        this.isPriceRangeEnabled = isPriceRangeEnabled;
        this.fromPrice = fromPrice;
        this.toPrice = toPrice;
    }
    /**
     * Mileage counterpart of setYearRange, with bounds compared against the truncated integer
     * value of the mileage text.
     */
    public void setMileageRange(boolean isMileageRangeEnabled, int fromMileage,int toMileage) {
        this.isMileageRangeEnabled = isMileageRangeEnabled;
        this.fromMileage = fromMileage;
        this.toMileage = toMileage;
    }

    public int getFromYear() {
        return fromYear;
    }

    /**
     * Changes one bound without touching isYearRangeEnabled; the same holds for the other
     * single-bound setters.
     */
    public void setFromYear(int fromYear) {
        this.fromYear = fromYear;
    }

    public int getToYear() {
        return toYear;
    }

    public void setToYear(int toYear) {
        this.toYear = toYear;
    }

    public int getFromPrice() {
        return fromPrice;
    }

    public void setFromPrice(int fromPrice) {
        this.fromPrice = fromPrice;
    }

    public int getToPrice() {
        return toPrice;
    }

    public void setToPrice(int toPrice) {
        this.toPrice = toPrice;
    }

    public int getFromMileage() {
        return fromMileage;
    }

    /**
     * The bound is compared with the truncated mileage, so a lower bound of 15000 keeps a car with
     * "15000.7".
     */
    public void setFromMileage(int fromMileage) {
        this.fromMileage = fromMileage;
    }

    public int getToMileage() {
        return toMileage;
    }

    public void setToMileage(int toMileage) {
        this.toMileage = toMileage;
    }

    /**
     * Reports whether getFilterOptionsData has seen a make index above 0 since setMakeSelected
     * last turned this off.
     */
    public boolean isMakeSelected() {
        return makeSelected;
    }

    public void setMakeSelected(boolean makeSelected) {
        this.makeSelected = makeSelected;
    }
}
