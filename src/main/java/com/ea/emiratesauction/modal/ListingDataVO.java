/*
 * Holds the server response for an auction listing screen: refresh interval, banners,
 * registration, counters, sort and note values. It also keeps client-side filter, sort and search
 * state that the screen changes while the user browses. Fields marked @Expose are mapped from JSON
 * by Gson; the other fields are filled by setters and by the subclass parse methods, which read
 * snapshot data and build the item list. Sort labels come from PhrasesManager. getSortOptionsList
 * builds the option list for an auction category, and setInitialSortSelection matches the
 * translated sort option against that list to find the starting index.
 */
package com.ea.emiratesauction.modal;

import android.content.Context;

import com.ea.emiratesauction.fragments.AuctionListingFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ListingDataVO extends BaseVO {
    @Expose
    @SerializedName("RefreshInterval")
    protected Integer refreshInterval;
    @Expose
    @SerializedName("Registration")
    protected PhysicalRegistration physicalRegistration;
    @Expose
    protected List<DepositLimit> DepositLimit = new ArrayList<>();
    @Expose
    protected Integer ShowBids;
    @Expose
    protected Integer ShowEndTime;
    @Expose
    protected String imageLink;
    @Expose
    @SerializedName("Ticks")
    protected String ticks;
    @Expose
    @SerializedName("AuctionVenue")
    protected AuctionVenue auctionVenue;
    @Expose
    protected Integer count;
    @Expose
    protected Integer endDate;
    @Expose
    protected String sortOption;
    @Expose
    protected String sortDirection;
    protected LinkedHashMap<String, ArrayList<String>> filters;
    protected LinkedHashMap<String, String> filterHeaderArr;
    protected ArrayList<String> sortOptions;
    protected ArrayList<String> detailsOptions;
    @Expose
    String auctionNotesPhraseKey;
    @Expose
    @SerializedName("AuctionDate")
    protected AuctionDate auctionDate;
    @Expose
    protected String noteAr;
    @Expose
    protected String noteEn;
    @Expose
    protected Integer showPrevious;
    @Expose
    protected Integer myBidsCount;
    @Expose
    protected Integer IsRegistered;
    @Expose
    protected Integer MyCartCount;
    @Expose
    protected Integer MyCartExpiry;
    protected String searchQuery;
    /**
     * Index into the list from getSortOptionsList. The value 0 is both the first option and the
     * value that lets setInitialSortSelection work the index out again.
     */
    private int sortSelection = 0;
    /**
     * An empty string means no direction was chosen, so getSelectedSortDirection falls back to the
     * server's sortDirection.
     */
    protected String selectedSortDirection = "";
    @Expose
    protected Integer Live;
    @Expose
    @SerializedName("Media")
    protected ArrayList<ListMediaItem> listMediaItems = new ArrayList<>();

    protected boolean isMileageRangeEnabled;
    /**
     * Maps each filter key to the index the user picked. Index 0 is what resetFilters writes back
     * and what getFilterSelection returns for unknown keys.
     */
    protected LinkedHashMap<String, Integer> filtersSelection;

    protected boolean isSearchEnabled;
    protected boolean isFilterEnabled;
    protected boolean isSortEnabled;
    protected String selectedSortOption = "";
    protected int auctionType;
    protected boolean isYearRangeEnabled;
    protected boolean isPriceRangeEnabled;
    @Expose
    protected Integer enablePrayerTimeBanner;
    @Expose
    protected Integer watchingCount;
    @Expose
    protected Integer checkoutCount;
    @Expose
    protected Integer myWonCount;
    /**
     * Marked transient so Java serialization skips the shared phrase lookup; getSortOption uses it
     * to turn sort keys into display labels.
     */
    transient PhrasesManager phrases = PhrasesManager.getInstance();
    /**
     * Taken when the instance is created. getEndDate measures the server's endDate seconds from
     * this moment.
     */
    long epoch = System.currentTimeMillis();
    @Expose
    @SerializedName("Banner")
    public DonationBanner banner;
    /**
     * Item list that the subclass parsing fills in; setAllObjects replaces the reference and does
     * not copy it.
     */
    protected ArrayList<AuctionBaseVO> allObjects = new ArrayList<>();
    @Expose
    protected Integer AllowPreRegister;

    public DonationBanner getBanner() {
        return banner;
    }

    /**
     * This flag has three states. A missing value means bids are shown; when the server sends a
     * value, only 1 shows them.
     */
    public boolean getIsShowBids() {
        if (ShowBids == null) {
            return true;
        } else {
            return ShowBids != null && ShowBids == 1;
        }
    }

    /**
     * Same three-state rule as getIsShowBids: a missing value shows the end time, and otherwise
     * only 1 does.
     */
    public boolean getIsShowEndTime() {
        if (ShowEndTime == null) {
            return true;
        } else {
            return ShowEndTime != null && ShowEndTime == 1;
        }
    }

    public PhysicalRegistration getPhysicalRegistration() {
        return physicalRegistration;
    }

    /**
     * True only when a registration object exists and its URL is non-empty.
     */
    public boolean isPhysicalRegistrationEnable() {
        if (physicalRegistration != null && physicalRegistration.getUrl() != null && physicalRegistration.getUrl().length() > 0) {
            return true;
        } else
            return false;
    }

    /**
     * Reads a static field of AuctionListingFragment, so every listing shares one value; nothing
     * in this object holds it.
     */
    public boolean isAllowPriorityView() {
        return AuctionListingFragment.isAllowPriorityView;
    }

    public ArrayList<AuctionBaseVO> getAllObjects() {
        return allObjects;
    }

    public void setAllObjects(ArrayList<AuctionBaseVO> allObjects) {
        this.allObjects = allObjects;
    }

    public void updateSortingData() {
    }

    @Override
    public Error getError() {
        return this.error;
    }

    @Override
    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Fluent setter that returns this, so a caller can build an error response in one expression.
     */
    public ListingDataVO withError(Error error) {
        this.error = error;
        return this;
    }

    public boolean isRunningLiveAuction() {
        return Live != null && Live == 1;
    }
    public boolean isAllowPreRegister() {
        return AllowPreRegister != null && AllowPreRegister == 1;
    }

    /**
     * Both the server flag (1) and the per-device setting in SessionManager must be on for the
     * prayer banner to show.
     */
    public boolean isPrayerTimeStarts(Context context) {
        return enablePrayerTimeBanner != null && enablePrayerTimeBanner == 1 && SessionManager.isPrayerBannerShow(context);
    }

    public boolean isContainsAuctionNotesPhraseKey() {
        return auctionNotesPhraseKey != null && auctionNotesPhraseKey.length() > 0;
    }

    public String getAuctionNotesPhraseKey() {
        // Returns an empty string instead of null so callers can pass the key straight to a phrase
        // lookup.
        return auctionNotesPhraseKey != null ? auctionNotesPhraseKey : "";
    }

    public boolean isRegistered() {
        return IsRegistered != null && IsRegistered == 1;
    }

    public void setIsRegistered(Integer isRegistered) {
        IsRegistered = isRegistered;
    }

    /**
     * The counters here and below read 0 when the server left them out of the JSON.
     */
    public Integer getMyCartExpiry() {
        return MyCartExpiry != null ? MyCartExpiry : 0;
    }

    public Integer getMyCartCount() {
        return MyCartCount != null ? MyCartCount : 0;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public ListingDataVO withImageLink(String imageLink) {
        this.imageLink = imageLink;
        return this;
    }

    public ArrayList<ListMediaItem> getListMediaItems() {
        return listMediaItems;
    }

    /**
     * Looks only at the first media item, and only at whether it has a main URL.
     */
    public boolean isMediaItemFound() {
        if (listMediaItems != null && listMediaItems.size() > 0 && listMediaItems.get(0).getMainURL() != null) {
            return true;
        }
        return false;
    }

    public Integer getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(Integer refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public ListingDataVO withRefreshInterval(Integer refreshInterval) {
        this.refreshInterval = refreshInterval;
        return this;
    }

    public String getTicks() {
        return ticks;
    }

    public void setTicks(String ticks) {
        this.ticks = ticks;
    }

    public ListingDataVO withTicks(String ticks) {
        this.ticks = ticks;
        return this;
    }

    public AuctionVenue getAuctionVenue() {
        return auctionVenue;
    }

    public void setAuctionVenue(AuctionVenue auctionVenue) {
        this.auctionVenue = auctionVenue;
    }

    public ListingDataVO withAuctionVenue(AuctionVenue auctionVenue) {
        this.auctionVenue = auctionVenue;
        return this;
    }

    public AuctionDate getAuctionDate() {
        return auctionDate;
    }

    public void setAuctionDate(AuctionDate auctionDate) {
        this.auctionDate = auctionDate;
    }

    public ListingDataVO withAuctionDate(AuctionDate auctionDate) {
        this.auctionDate = auctionDate;
        return this;
    }


    public Integer getCount() {

        // A missing count reads as 0.
        return count != null ? count : 0;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public ListingDataVO withCount(Integer count) {
        this.count = count;
        return this;
    }

    /**
     * Example: with endDate 120 and a call made 30 s after creation, (epoch + 120000 − (epoch +
     * 30000)) / 1000 gives 90. Once the end has passed the result goes negative.
     */
    public Integer getEndDate() {
        // endDate is in seconds relative to when this object was created
        return (int) ((epoch + endDate * 1000L - System.currentTimeMillis()) / 1000);
    }

    public void setEndDate(Integer endDate) {

    }

    /**
     * Only this fluent method stores endDate; getEndDate needs it set before it is called.
     */
    public ListingDataVO withEndDate(Integer endDate) {
        this.endDate = endDate;
        return this;
    }

    /**
     * Translates a server sort key (for example "Price" or "EndTime") into its display phrase, and
     * writes the phrase back into sortOption. A later call then returns the stored phrase
     * unchanged, unless that phrase happens to equal one of the keys. Values that match no key are
     * returned as they are.
     */
    public String getSortOption(AuctionNode auctionNode) {
        if (sortOption != null) {
            if (sortOption.equalsIgnoreCase("EndTime")) {
                sortOption = phrases.getPhrase("lblEndTimeSort");
            } else if (sortOption.equalsIgnoreCase("MobileNumber")) {
                sortOption = phrases.getPhrase("lblMobileNumberSort");
            } else if (sortOption.equalsIgnoreCase("Bids") || sortOption.equals("lblBids")) {
                sortOption = phrases.getPhrase("lblBidsSort");
            } else if (sortOption.equalsIgnoreCase("Lot")) {
                sortOption = phrases.getPhrase("lblLotSort");
            } else if (sortOption.equalsIgnoreCase("Price")) {
                sortOption = phrases.getPhrase("lblPriceSort");
            } else if (sortOption.equalsIgnoreCase("PlateNumber") || sortOption.equalsIgnoreCase("Number")) {
                sortOption = phrases.getPhrase("lblPlateNumberSort");
            } else if (sortOption.equalsIgnoreCase("SerialNumber")) {
                // Serial number sorting takes its label from a per-auction-type key
                // "sortKey.<type>". With no node, or with type 0, it falls back to the mobile
                // number label.
                if (auctionNode != null && auctionNode.getAuctionType() != 0) {
                    sortOption = phrases.getPhrase("sortKey." + auctionNode.getAuctionType());
                } else {
                    sortOption = phrases.getPhrase("lblMobileNumberSort");
                }
            }
        }
        return sortOption;
    }

    public void setSortOption(String sortOption) {
        this.sortOption = sortOption;
    }

    public ListingDataVO withSortOption(String sortOption) {
        this.sortOption = sortOption;
        return this;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    /**
     * An empty direction also clears the user's chosen direction and turns off the sort-enabled
     * flag. Null or a non-empty value only updates sortDirection.
     */
    public void setSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
        if (sortDirection != null && sortDirection.equals("")) {
            selectedSortDirection = sortDirection;
            isSortEnabled = false;
        }
    }

    public ListingDataVO withSortDirection(String sortDirection) {
        this.sortDirection = sortDirection;
        return this;
    }


    /**
     * This method and getFilterOptionsMain return the same map reference.
     */
    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsData() {
        return filters;
    }


    public LinkedHashMap<String, ArrayList<String>> getFilterOptionsMain() {
        return filters;
    }

    /**
     * Shorthand that always includes the bids and end-time options for online surplus auctions.
     */
    public static ArrayList<String> getSortOptionsList(AuctionNode auctionData, boolean englishValues) {
        return getSortOptionsList(auctionData, englishValues, true);
    }

    /**
     * Builds the sort labels for the auction's category, and the list order is what sortSelection
     * indexes into. Price always comes first. Plates, properties and mobile numbers add end time
     * and bids only when the auction is online. Cars always add year, end time and bids. When
     * englishValues is false the labels come from the same lookup that getSortOption uses, so the
     * two can be matched by indexOf.
     */
    public static ArrayList<String> getSortOptionsList(AuctionNode auctionData, boolean englishValues, boolean isBidShowable) {
        ArrayList<String> sortOptions = new ArrayList<>();
        //Check the auction and provide the values on the basis of that
        if (auctionData.isPlate()) {
            //plates sort logic
            sortOptions.add(getPhrase("lblPriceSort", englishValues));
            sortOptions.add(getPhrase("lblPlateNumberSort", englishValues));
            if (auctionData.isOnline()) {
                sortOptions.add(getPhrase("lblEndTimeSort", englishValues));
                sortOptions.add(getPhrase("lblBidsSort", englishValues));
            }
        } else if (auctionData.isCars()) {
            sortOptions.add(getPhrase("lblPriceSort", englishValues));
            sortOptions.add(getPhrase("lblYearSort", englishValues));
            sortOptions.add(getPhrase("lblEndTimeSort", englishValues));
            sortOptions.add(getPhrase("lblBidsSort", englishValues));
        } else if (auctionData.isProperty()) {
            //properties sort logic
            sortOptions.add(getPhrase("lblPriceSort", englishValues));
            sortOptions.add(getPhrase("lblAreaSort", englishValues));
            if (auctionData.isOnline()) {
                sortOptions.add(getPhrase("lblEndTimeSort", englishValues));
                sortOptions.add(getPhrase("lblBidsSort", englishValues));
            }
        } else if (auctionData.isSurplus()) {
            sortOptions.add(getPhrase("lblPriceSort", englishValues));
            // Any exception from the phrase lookup or the string comparison falls back to the lot
            // label, so the list still gets its second option.
            try {
                if (Util.isStringEqualAnyOf(String.valueOf(auctionData.getAuctionType()), PhrasesManager.getInstance().getPhrase("numberFilterAuctionTypes")))
                    sortOptions.add(getPhrase("sortKey." + auctionData.getAuctionType(), englishValues));
                else
                    sortOptions.add(getPhrase("lblLotSort", englishValues));
            } catch (Exception e) {
                sortOptions.add(getPhrase("lblLotSort", englishValues));
            }

            // Surplus puts bids before end time, and adds both only when the auction is online and
            // the caller allows bids to be shown.
            if (auctionData.isOnline() && isBidShowable) {
                sortOptions.add(getPhrase("lblBidsSort", englishValues));
                sortOptions.add(getPhrase("lblEndTimeSort", englishValues));
            }
        } else if (auctionData.isMobile()) {
            //mobile numbers sort logic
            sortOptions.add(getPhrase("lblPriceSort", englishValues));
            sortOptions.add(getPhrase("lblMobileNumberSort", englishValues));
            if (auctionData.isOnline()) {
                sortOptions.add(getPhrase("lblEndTimeSort", englishValues));
                sortOptions.add(getPhrase("lblBidsSort", englishValues));
            }
        }

        // An auction in none of the categories above gets an empty list.
        return sortOptions;
    }

    /**
     * With isEnglish set, the lookup passes 0 as the second argument; otherwise it uses
     * PhrasesManager's default single-argument lookup.
     */
    public static String getPhrase(String key, boolean isEnglish) {
        if (isEnglish)
            return PhrasesManager.getInstance().getPhrase(key, 0);
        else
            return PhrasesManager.getInstance().getPhrase(key);
    }


    /**
     * Needs filtersSelection to have been set by setFilterSeletionArray first, because the map is
     * not created here.
     */
    public void setFilterSelection(String key, int selectedIndex) {
        filtersSelection.put(key, selectedIndex);
    }

    public LinkedHashMap<String, Integer> getFilterSeletionArray() {
        return filtersSelection;
    }

    public void setFilterSeletionArray(LinkedHashMap<String, Integer> filtersSelection) {
        // Copies the map so later changes to the caller's map do not leak in. The copy is shallow;
        // the Integer values are immutable anyway.
        this.filtersSelection = new LinkedHashMap<>(filtersSelection);
    }

    public LinkedHashMap<String, Integer> getSeletedFiltersArray() {
        return filtersSelection;
    }


    /**
     * Keeps every filter key but sets its index back to 0, and turns off the filter and range
     * flags. Search and sort state are left as they are.
     */
    public void resetFilters() {
        if (filtersSelection != null)
            for (Map.Entry<String, Integer> entry : filtersSelection.entrySet()) {
                entry.setValue(0);
            }
        isFilterEnabled = false;
        isYearRangeEnabled = false;
        isPriceRangeEnabled = false;
        isMileageRangeEnabled = false;
    }

    /**
     * Returns 0 when there is no selection map or the key has no entry.
     */
    public int getFilterSelection(String key) {
        if (filtersSelection != null && filtersSelection.get(key) != null)
            return filtersSelection.get(key);
        else return 0;
    }

    public void setSortSelection(int selectedIndex) {
        sortSelection = selectedIndex;
    }

    /**
     * Only runs while the index is still 0. Example: for a plate auction whose sortOption is
     * "Price", getSortOption gives the lblPriceSort phrase, which is at position 0 of the list, so
     * the index stays 0. If the phrase is not in the list, indexOf stores −1.
     */
    public void setInitialSortSelection(AuctionNode auctionNode) {
        if (sortSelection == 0) {
            ArrayList<String> options = getSortOptionsList(auctionNode, false);
            setSortSelection(options.indexOf(getSortOption(auctionNode)));
        }
    }

    public int getSortSelection() {
        return sortSelection;
    }

    /**
     * Returns null for an unknown key; filterHeaderArr must be set before this is called.
     */
    public String getFilterHeader(String key) {
        return filterHeaderArr.get(key);
    }

    public LinkedHashMap<String, String> getFilterHeaderArr() {
        return filterHeaderArr;
    }

    public void setFilterHeader(LinkedHashMap<String, String> filterHeaderArr) {
        this.filterHeaderArr = filterHeaderArr;
    }


    public boolean isFilterEnabled() {
        return isFilterEnabled;
    }

    public void setFilterEnabled(boolean filerEnable) {
        this.isFilterEnabled = filerEnable;
    }

    public boolean isSortEnabled() {
        return isSortEnabled;
    }

    /**
     * Stores the enabled flag together with the option the user picked, so one call keeps the two
     * in step.
     */
    public void setSortEnabled(boolean sortEnable, String selectedSortOption) {
        isSortEnabled = sortEnable;
        this.selectedSortOption = selectedSortOption;
    }

    public String getSelectedSortOption() {
        return selectedSortOption;
    }

    /**
     * Each auction type supplies its own details labels; the flag tells whether the data came from
     * the live snapshot source.
     */
    public abstract ArrayList<String> getDetailsOptions(boolean isFireBaseData);


    public abstract ArrayList<String> getDocumentsList();

    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }

    public int getAuctionType() {
        return auctionType;
    }

    /**
     * Subclasses read the item list from a snapshot object; ticks gives the timestamp that the
     * data refers to.
     */
    public abstract void parseItemsFromFirebase(Object dataSnapshot, long ticks);

    public abstract void parseAuctionDataFromFirebase(Object dataSnapshot);

    /**
     * onFinish becomes the search-enabled flag, so a query can be stored without turning the
     * search on.
     */
    public void setSearchFlag(String searchQuery, boolean onFinish) {
        this.isSearchEnabled = onFinish;
        this.searchQuery = searchQuery;
    }

    public boolean getSearchEnabled() {
        return isSearchEnabled;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public boolean isYearRangeEnabled() {
        return isYearRangeEnabled;
    }

    public void setYearRangeEnabled(boolean yearRangeEnabled) {
        isYearRangeEnabled = yearRangeEnabled;
    }

    public void setSelectedSortDirection(String sortDirection) {
        selectedSortDirection = sortDirection;
    }

    /**
     * Falls back to the server direction when the user picked none, and stores that fallback so
     * later calls return it directly.
     */
    public String getSelectedSortDirection() {
        if (selectedSortDirection == null || selectedSortDirection.equals(""))
            selectedSortDirection = sortDirection;
        return selectedSortDirection;
    }

    public boolean isPriceRangeEnabled() {
        return isPriceRangeEnabled;
    }

    public void setPriceRangeEnabled(boolean priceRangeEnabled) {
        isPriceRangeEnabled = priceRangeEnabled;
    }

    public boolean isMileageRangeEnabled() {
        return isMileageRangeEnabled;
    }

    public void setMileageRangeEnabled(boolean mileageRangeEnabled) {
        isMileageRangeEnabled = mileageRangeEnabled;
    }

    public List<DepositLimit> getDepositLimit() {
        return DepositLimit;
    }

    public void setDepositLimit(List<DepositLimit> depositLimit) {
        this.DepositLimit = depositLimit;
    }

    public Integer getMyBidsCount() {
        return myBidsCount != null ? myBidsCount : 0;
    }

    public void setMyBidsCount(Integer myBidsCount) {
        this.myBidsCount = myBidsCount;
    }

    public Integer getWatchingCount() {
        return watchingCount != null ? watchingCount : 0;
    }

    public void setWatchingCount(Integer watchingCount) {
        this.watchingCount = watchingCount;
    }

    public Integer getCheckoutCount() {
        return checkoutCount != null ? checkoutCount : 0;
    }

    public void setCheckoutCount(Integer checkoutCount) {
        this.checkoutCount = checkoutCount;
    }

    /**
     * Copies the outer map, but the value lists are still shared with the caller.
     */
    public void setFilters(LinkedHashMap<String, ArrayList<String>> filters) {
        this.filters = new LinkedHashMap<>(filters);
    }

    public LinkedHashMap<String, ArrayList<String>> getFilters() {
        return filters;
    }

    public Integer getMyWonCount() {
        return myWonCount != null ? myWonCount : 0;
    }

    public void setMyWonCount(Integer myWonCount) {
        this.myWonCount = myWonCount;
    }

    public String getNoteAr() {
        return noteAr;
    }

    public void setNoteAr(String noteAr) {
        this.noteAr = noteAr;
    }

    public String getNoteEn() {
        return noteEn;
    }

    public void setNoteEn(String noteEn) {
        this.noteEn = noteEn;
    }

    public Integer getShowPrevious() {
        return showPrevious;
    }

    public void setShowPrevious(Integer showPrevious) {
        this.showPrevious = showPrevious;
    }

    public ArrayList<String> getSortOptions() {
        return sortOptions;
    }

    public void setSortOptions(ArrayList<String> sortOptions) {
        this.sortOptions = sortOptions;
    }


}
