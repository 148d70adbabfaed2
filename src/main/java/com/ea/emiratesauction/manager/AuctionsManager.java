package com.ea.emiratesauction.manager;

import android.util.Log;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionsVO;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.CategoryItem;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.MessageVO;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.SurplusListingVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The Class AuctionsManager maintains EA Auction objects.
 */
public class AuctionsManager {
    /**
     * The instance.
     */
    private static volatile AuctionsManager instance = null;

    /**
     * The auctions vo.
     */
    private AuctionsVO auctionsVO;

    /**
     * The listing data.
     */
    HashMap<Integer, ListingDataVO> auctionListingData = new HashMap<>();

    /**
     * The watch list.
     */
    private ArrayList<CategoryItem> watchList = new ArrayList<>();
    /**
     * Starts empty, not null. The setter can replace it with any list, including null.
     */
    private ArrayList<String> watchSortList = new ArrayList<>();

    /**
     * Both indices start at 0 until a caller sets them.
     */
    private int selectedWatchlistobj = 0;
    private int selectedWatchlistSortobj = 0;
    private boolean forceListUpdate = false;
    private boolean isFilterActive;
    /**
     * Both are null until set, so getFilterItemTypeNSelection returns "null,null" at first.
     */
    private String filterKey, filterSelection;
    private boolean propertyFlag;

    private List<MessageVO> myMessages = new ArrayList<>();

    public boolean isForceListUpdate() {
        return forceListUpdate;
    }

    public void setForceListUpdate(boolean forceListUpdate) {
        this.forceListUpdate = forceListUpdate;
    }


    public List<MessageVO> getMyMessages() {
        return myMessages;
    }

    public void setMyMessages(List<MessageVO> myMessages) {
        this.myMessages = myMessages;
    }

    public int getSelectedWatchlistobj() {
        return selectedWatchlistobj;
    }

    public void setSelectedWatchlistobj(int selectedWatchlistobj) {
        this.selectedWatchlistobj = selectedWatchlistobj;
    }

    public int getSelectedWatchlistSortobj() {
        return selectedWatchlistSortobj;
    }

    public void setSelectedWatchlistSortobj(int selectedWatchlistSortobj) {
        this.selectedWatchlistSortobj = selectedWatchlistSortobj;
    }

    /**
     * Gets the single instance of AuctionsManager.
     *
     * @return single instance of AuctionsManager
     */
    public static AuctionsManager getInstance() {
        // Creates the shared instance on the first call and returns that same instance on later
        // calls.
        if (instance == null) {
            synchronized (AuctionsManager.class) {
                if (instance == null) {
                    instance = new AuctionsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null before init has supplied an AuctionsVO.
     */
    public Auction getAuctionByType(int type) {
        if (auctionsVO == null) {
            return null;
        }
        return auctionsVO.getAuctionOfType(type);
    }

    /**
     * Initialize the Auctions Manager with AuctionsVO.
     *
     * @param auctionsVO the new auctions
     */
    public void init(AuctionsVO auctionsVO) {
        setAuctionsVO(auctionsVO);
    }

    /**
     * Gets the listing data.
     *
     * @param type the type
     * @return the listing data
     */
    public ListingDataVO getAuctionListingData(int type) {
        // The int key is autoboxed. A type that was never stored gives null.
        return auctionListingData.get(type);
    }

    /**
     * Sets the listing data.
     *
     * @param type the type
     * @param data the data
     */
    public void setAuctionListingData(int type, ListingDataVO data) {
        // Replaces any data already stored for this type.
        auctionListingData.put(type, data);

    }

    /**
     * Gets the auctions.
     *
     * @return the auctions
     */
    public AuctionsVO getAuctionsVO() {
        return auctionsVO;
    }

    /**
     * Never returns null. Without auctions it returns a new empty list.
     */
    public ArrayList<Auction> getSortedRecentAuctions() {
        if (auctionsVO != null)
            return auctionsVO.getSortedRecentAuctions();
        return new ArrayList<>();
    }

    /**
     * Sets the auctions.
     *
     * @param auctionsvo the new auctions
     */
    public void setAuctionsVO(AuctionsVO auctionsvo) {
        this.auctionsVO = auctionsvo;
    }

    /**
     * Sets the listing data.
     *
     * @param auctionType the auction type
     * @param data        the data
     * @param currentNode the current node
     */
    public void setListingData(int auctionType, ListingDataVO data, AuctionNode currentNode) {
        // If data already exists for this type, the user's filter and sort state is carried into
        // the incoming data before the stored entry is replaced.
        ListingDataVO listingDataVO = getAuctionData(auctionType);
        if (listingDataVO != null) {
            copyFilterSortData(listingDataVO, data, currentNode);
        }
        // When the stored data is cars data, the incoming data must also be a CarsListingVO, or
        // the cast below throws ClassCastException.
        if (listingDataVO != null && listingDataVO instanceof CarsListingVO) {
            CarsListingVO carData = (CarsListingVO) data;
            CarsListingVO lData = (CarsListingVO) listingDataVO;
            carData.setYearRange(lData.isYearRangeEnabled(), lData.getFromYear(), lData.getToYear());
            carData.setMileageRange(lData.isMileageRangeEnabled(), lData.getFromMileage(), lData.getToMileage());
            carData.setPriceRange(lData.isPriceRangeEnabled(), lData.getFromPrice(), lData.getToPrice());
            // The stored filters overwrite the incoming ones only when the incoming data already
            // has a filter map.
            if (carData.getFilters() != null) {
                carData.setFilters(lData.getFilters());
            }
            carData.setAuctionType(auctionType);
            setAuctionListingData(auctionType, data);
        } else {
            // When nothing is stored yet, the incoming data is stored as it is. It must not be
            // null, because it is dereferenced here.
            data.setAuctionType(auctionType);
            setAuctionListingData(auctionType, data);
        }
    }

    /**
     * if filter data present the selection is carried forward.
     *
     * @param data        the data
     * @param dataHistory the data history
     * @param currentNode the current node
     */
    private void copyFilterSortData(ListingDataVO data, ListingDataVO dataHistory, final AuctionNode currentNode) {
        // Copies from data (the stored entry) into dataHistory (the incoming entry). Any exception
        // is only printed, so a failure part way leaves dataHistory partly updated.
        try {
            if (data.getFilterSeletionArray() != null) {
                dataHistory.setFilterSeletionArray(data.getFilterSeletionArray());
            }
            // A null or empty stored direction leaves the incoming value unchanged. The same rule
            // applies to sortDirection below.
            if (data.getSelectedSortDirection() != null && !data.getSelectedSortDirection().equals("")) {
                dataHistory.setSelectedSortDirection(data.getSelectedSortDirection());
            }
            // Always copied, even when the stored selection is 0.
            dataHistory.setSortSelection(data.getSortSelection());
            if (data.getSortDirection() != null && !data.getSortDirection().equals("")) {
                dataHistory.setSortDirection(data.getSortDirection());
            }

            dataHistory.setFilterEnabled(data.isFilterEnabled());
            Log.d("getSelectedSortOption", "existingData.getSelectedSortOption() = " + data.getSelectedSortOption());
            // If no option was selected, the default sort option for currentNode is used.
            dataHistory.setSortEnabled(data.isSortEnabled(), data.getSelectedSortOption() != null ? data.getSelectedSortOption() : data.getSortOption(currentNode));
            dataHistory.setSearchFlag(data.getSearchQuery(), data.getSearchEnabled());
            dataHistory.setYearRangeEnabled(data.isYearRangeEnabled());
            dataHistory.setPriceRangeEnabled(data.isPriceRangeEnabled());
            dataHistory.setMileageRangeEnabled(data.isMileageRangeEnabled());
            if (data.getFilters() != null) {
                // The copy is a new map, so adding or removing keys in one entry does not affect
                // the other. Insertion order is kept.
                dataHistory.setFilters(new LinkedHashMap<>(data.getFilters()));
            }
            if (data.getFilterHeaderArr() != null) {
                dataHistory.setFilterHeader(new LinkedHashMap<>(data.getFilterHeaderArr()));
            }

        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Gets the filter data for auction.
     *
     * @param auctionType the auction type
     * @return the filter data for auction
     */
    public LinkedHashMap<String, ArrayList<String>> getFilterDataForAuction(int auctionType) {
        // Returns null when no data is stored for the type.
        ListingDataVO dataVO = getAuctionListingData(auctionType);

        if (dataVO != null) {
            return dataVO.getFilterOptionsData();
        }
        return null;
    }

    public LinkedHashMap<String, ArrayList<String>> getFilterMainForAuction(int auctionType) {
        ListingDataVO dataVO = getAuctionListingData(auctionType);
        if (dataVO != null) {
            return dataVO.getFilterOptionsMain();
        }
        return null;
    }

    /**
     * Returns "" rather than null when no data is stored for the type.
     */
    public String getFilterHeader(int auctionType, String headerName) {
        ListingDataVO dataVO = getAuctionListingData(auctionType);
        if (dataVO != null) {
            return dataVO.getFilterHeader(headerName);
        }
        return "";
    }

    /**
     * Gets the auction listing data.
     *
     * @param auctionType the auction type
     * @return the auction data
     */
    public ListingDataVO getAuctionData(int auctionType) {
        return getAuctionListingData(auctionType);
    }

    /**
     * returns the sort options based on the type.
     *
     * @param node    the node < AuctionNode >
     * @return the sort options data
     */
    public ArrayList<String> getSortOptionsData(AuctionNode node, boolean isMobile) {
        // As a side effect, the computed options are stored on the type's listing data when that
        // data exists.
        ArrayList<String> sortOptions = ListingDataVO.getSortOptionsList(node, isMobile);
        ListingDataVO listingDataVO = getAuctionListingData(node.getAuctionType());
        if (listingDataVO != null) {
            listingDataVO.setSortOptions(sortOptions);
        }
        return sortOptions;
    }

    /**
     * returns the sort options based on the type.
     *
     * @param node    the node < AuctionNode >
     * @return the sort options data
     */
    public ArrayList<String> getSortOptionsData(AuctionNode node, boolean isMobile, boolean isRTL) {
        // Same as the overload above, but the options also depend on isRTL.
        ArrayList<String> sortOptions = ListingDataVO.getSortOptionsList(node, isMobile,isRTL);
        ListingDataVO listingDataVO = getAuctionListingData(node.getAuctionType());
        if (listingDataVO != null) {
            listingDataVO.setSortOptions(sortOptions);
        }
        return sortOptions;
    }


    /**
     * Sets the selected filter item.
     *
     * @param type         the type
     * @param filterHeader the filter header
     * @param select       the select
     */
    public void setFilterSelection(int type, String filterHeader, int select) {
        // isFilterActive is one flag shared by all types and reflects only the last call. Any
        // select of 0 or less clears it, and it is set even when no data exists for the type.
        if (select > 0)
            isFilterActive = true;
        else
            isFilterActive = false;

        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            listingDataVO.setFilterSelection(filterHeader, select);
        }
    }

    public void resetFilters(int type) {
        // Clears the shared flag even when nothing is stored for this type.
        isFilterActive = false;

        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            listingDataVO.resetFilters();
        }
    }

    public int getFilterSelection(int type, String header) {
        // Returns 0 when no data is stored or when the lookup throws.
        try {
            ListingDataVO listingDataVO = getAuctionListingData(type);
            if (listingDataVO != null) {
                return listingDataVO.getFilterSelection(header);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return 0;
    }

    public LinkedHashMap<String, Integer> getSelectedFilters(int type) {
        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            return listingDataVO.getSeletedFiltersArray();
        }
        return null;
    }

    /**
     * Sets the sort selection.
     *
     * @param type the type
     * @param sort the sort
     */
    public void setSortSelection(int type, int sort) {
        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            listingDataVO.setSortSelection(sort);
        }
    }

    /**
     * Gets the sort selection.
     *
     * @param type the type
     * @return the sort selection
     */
    public int getSortSelection(int type) {
        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            return listingDataVO.getSortSelection();
        }
        return 0;
    }

    /**
     * Returns the details settings based on the type.
     *
     * @param node    the node < AuctionNode >
     * @return the details options
     */
    public ArrayList<String> getDetailsOptionsForAuction(AuctionNode node, boolean isMobile) {
        // Without stored data, the options come from a new default VO of the node's kind. The
        // result is null if the node matches no kind or construction throws.
        ArrayList<String> auctionArray = null;
        ListingDataVO listingDataVO = getAuctionListingData(node.getAuctionType());
        if (listingDataVO != null) {
            auctionArray = listingDataVO.getDetailsOptions(isMobile);
        } else {
            try {
                if (node.isCars()) {
                    auctionArray = new CarsListingVO().getDetailsOptions(isMobile);
                } else if (node.isMobile()) {
                    auctionArray = new MobileListingVO().getDetailsOptions(isMobile);
                } else if (node.isPlate()) {
                    auctionArray = new PlatesListingVO().getDetailsOptions(isMobile);
                } else if (node.isProperty()) {
                    auctionArray = new PropertyListingVO().getDetailsOptions(isMobile);
                } else if (node.isSurplus()) {
                    auctionArray = new SurplusListingVO().getDetailsOptions(isMobile);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
        return auctionArray;
    }

    /**
     * Returns the documents list for the auction type.
     *
     * @param auctionType the auction type
     * @return the documents list
     */
    public ArrayList<String> getDocumentsListForAuction(int auctionType) {
        // Returns null when no data is stored for the type.
        ArrayList<String> documentsArray = null;
        ListingDataVO listingDataVO = getAuctionListingData(auctionType);
        if (listingDataVO != null) {
            documentsArray = listingDataVO.getDocumentsList();
        }
        return documentsArray;
    }


    /**
     * To set the list of filter begin available or not for the list i.e. items selected or not.
     *
     * @param type   the type
     * @param enable the enable
     */
    public void setFilterListData(int type, boolean enable) {
        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            listingDataVO.setFilterEnabled(enable);
        }
    }

    /**
     * Sets the search flag.
     *
     * @param type        the type
     * @param searchQuery the search query
     * @param enable      the enable
     */
    public void setSearchFlag(int type, String searchQuery, boolean enable) {
        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            listingDataVO.setSearchFlag(searchQuery, enable);
        }
    }

    /**
     * Gets the search flag.
     *
     * @param type the type
     * @return the search flag
     */
    public String getSearchFlag(int type) {
        // Returns "" when no data is stored for the type.
        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            return listingDataVO.getSearchQuery();
        }
        return "";
    }

    /**
     * Sets the sort list data.
     *
     * @param type       the type
     * @param sortApiStr the sort api str
     */
    public void setSortListData(int type, String sortApiStr) {
        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            listingDataVO.setSortEnabled(true, sortApiStr);
        }
    }

    /**
     * Gets the sort list selection.
     *
     * @param type the type
     * @return the sort list selection
     */
    public String getSortListSelection(int type) {
        // Returns "" when no data is stored for the type.
        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            return listingDataVO.getSelectedSortOption();
        }
        return "";
    }

    /**
     * Sets the property flag.
     *
     * @param flag the new property flag
     */
    public void setPropertyFlag(boolean flag) {
        this.propertyFlag = flag;
    }

    /**
     * Gets the property flag.
     *
     * @return the property flag
     */
    public boolean getPropertyFlag() {
        return propertyFlag;
    }

    /**
     * To get the auction status.
     *
     * @param type the type
     * @return true if the auction of the given type is online
     */
    public boolean isAuctionOnline(int type) {
        // Reports the first auction whose type matches. Returns false when there is no match, no
        // data, or an exception.
        try {
            if (auctionsVO != null && auctionsVO.getAuctions() != null) {
                for (Auction auction : auctionsVO.getAuctions()) {
                    if (auction.getType() == type) {
                        return auction.isAuctionOnline();
                    }
                }
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sets the auction online.
     *
     * @param type     the type
     * @param isOnline the is online
     */
    public void setAuctionOnline(int type, boolean isOnline) {
        // Updates every auction with a matching type, while isAuctionOnline reads only the first
        // match.
        try {
            if (auctionsVO != null && auctionsVO.getAuctions() != null) {
                for (Auction auction : auctionsVO.getAuctions()) {
                    if (auction.getType() == type) {
                        auction.setIsAuctionOnline(isOnline);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the year range.
     *
     * @param isYearRangeEnabled the is year range enabled
     * @param fromYear           the from year
     * @param toYear             the to year
     */
    public void setYearRange(boolean isYearRangeEnabled, int fromYear, int toYear) {
        // 4 is the cars auction type
        ListingDataVO confirmDataVO = getAuctionListingData(4);
        // Does nothing unless the type 4 entry is a CarsListingVO.
        if (confirmDataVO != null && confirmDataVO instanceof CarsListingVO) {
            ((CarsListingVO) confirmDataVO).setYearRange(isYearRangeEnabled, fromYear, toYear);
        }
    }

    /**
     * Sets the price range.
     *
     * @param isPriceRangeEnabled the is price range enabled
     * @param fromPrice           the from price
     * @param toPrice             the to price
     */
    public void setPriceRange(boolean isPriceRangeEnabled, int fromPrice, int toPrice) {
        // Also uses the cars type 4, as setYearRange does.
        ListingDataVO confirmDataVO = getAuctionListingData(4);

        if (confirmDataVO != null && confirmDataVO instanceof CarsListingVO) {
            ((CarsListingVO) confirmDataVO).setPriceRange(isPriceRangeEnabled, fromPrice, toPrice);
        }
    }

    /**
     * Sets the mileage range.
     *
     * @param isMileageRangeEnabled the is mileage range enabled
     * @param fromMileage           the from mileage
     * @param toMileage             the to mileage
     */
    public void setMileageRange(boolean isMileageRangeEnabled, int fromMileage, int toMileage) {
        // Also uses the cars type 4. Does nothing if that entry is not cars data.
        ListingDataVO confirmDataVO = getAuctionListingData(4);
        if (confirmDataVO != null && confirmDataVO instanceof CarsListingVO) {
            ((CarsListingVO) confirmDataVO).setMileageRange(isMileageRangeEnabled, fromMileage, toMileage);
        }
    }

    /**
     * Getter to return the watchlist.
     *
     * @return ArrayList<CategoryItem>
     */
    public ArrayList<CategoryItem> getWatchList() {
        // Returns the stored list itself, so changes made by callers change the manager's list.
        return watchList;
    }

    /**
     * Setter to store the watchlist object.
     *
     * @param list the new watch list
     */
    public void setWatchList(ArrayList<CategoryItem> list) {
        this.watchList = list;
    }

    /**
     * Setter to store the watchlistsort object.
     *
     * @param list the new watchSortList
     */
    public void setWatchSortList(ArrayList<String> list) {
        this.watchSortList = list;
    }

    /**
     * Getter to return the watchlistsort object.
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getWatchSortList() {
        return watchSortList;
    }

    /**
     * Checks if is filter active.
     *
     * @return true, if is filter active
     */
    public boolean isFilterActive() {
        return isFilterActive;
    }

    /**
     * Sets the filter active.
     *
     * @param filterActive the new filter active
     */
    public void setFilterActive(boolean filterActive) {
        isFilterActive = filterActive;
    }

    /**
     * Sets the filter item type n selection.
     *
     * @param type         the type
     * @param filterHeader the filter header
     */
    public void setFilterItemTypeNSelection(final String type, final String filterHeader) {
        filterKey = type;
        filterSelection = filterHeader;
    }

    /**
     * Gets the filter item type n selection.
     *
     * @return the filter item type n selection
     */
    public String getFilterItemTypeNSelection() {
        // Example: after setFilterItemTypeNSelection("Make", "Toyota") this returns "Make,Toyota".
        return filterKey + "," + filterSelection;
    }

    /**
     * Reset filter item type n selection.
     */
    public void resetFilterItemTypeNSelection() {
        // Stores the literal text "null", so the getter returns "null,null", the same as before
        // any set.
        filterKey = "null";
        filterSelection = "null";
    }

    /**
     * Sets the sort direction selection.
     *
     * @param type the type
     * @param sort the sort
     */
    public void setSortDirectionSelection(int type, String sort) {
        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            listingDataVO.setSortDirection(sort);
        }
    }

    /**
     * Gets the sort direction selection.
     *
     * @param type the type
     * @return the sort direction selection
     */
    public String getSortDirectionSelection(int type) {
        ListingDataVO listingDataVO = getAuctionListingData(type);
        if (listingDataVO != null) {
            return listingDataVO.getSortDirection();
        }
        return "";
    }

    public void setShowPreviousPropertyAuction(boolean isShow, int type) {
        ListingDataVO listingData = getAuctionListingData(type);
        // Does nothing unless this type's data is a PropertyListingVO.
        if (listingData != null && listingData instanceof PropertyListingVO) {
            ((PropertyListingVO) listingData).setShowPreviousPropertyAuction(isShow);
        }
    }
}
