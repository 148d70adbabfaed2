/*
 * Holds the fields shared by every auction listing response parsed by Gson, along with the
 * behaviour around its item list, which subclasses own through the abstract item, filter and sort
 * methods. fetchList picks the concrete request from the auction's view and type, and records in a
 * static flag whether the mixed view was used; getSortOption and isAscendingSort read that flag.
 * updatePingList merges a refreshed listing into this one by asset id. sort reorders items on a
 * background thread, then calls back on the UI thread. Most getters turn nullable server integers
 * into defaults or 0/1 flags.
 */
package com.ea.emiratesauction.revamp.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionDate;
import com.ea.emiratesauction.modal.AuctionVenue;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.PhysicalRegistration;
import com.ea.emiratesauction.modal.RegisterRequirement;
import com.ea.emiratesauction.revamp.listener.OnHandleListingTopBarListener;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EAFilterItemType;
import com.ea.emiratesauction.revamp.type.EAMixListViewType;
import com.ea.emiratesauction.revamp.type.SortType;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

public abstract class BaseListing extends BaseModel {

    /**
     * Shared by all instances and set by each fetchList call, so it reflects the most recent
     * request rather than this listing; true when that request was for a mixed view.
     */
    private static boolean isFromMyBidMyWatchMyWon;

    public static final int TAG_NORMAL = 1;
    public static final int TAG_TICKS = 2;


    /**
     * Creation time in milliseconds, the base from which getEndDate counts down the server's
     * endDate seconds.
     */
    long epoch = System.currentTimeMillis();

    @Expose
    private String alertEn;

    @Expose
    private String alertAr;

    @Expose
    private List<DepositLimit> DepositLimit = new ArrayList<DepositLimit>();

    @Expose
    private Integer myBidsCount;

    @Expose
    private Integer watchingCount;

    @Expose
    private Integer checkoutCount;

    @Expose
    @SerializedName("RefreshInterval")
    private Integer refreshInterval;

    @Expose
    private Integer AllowPreRegister;

    @Expose
    @SerializedName("RegisterRequirement")
    protected RegisterRequirement registerRequirement;

    @Expose
    @SerializedName("Registration")
    protected PhysicalRegistration physicalRegistration;

    @Expose
    private Integer IsRegistered;

    public RegisterRequirement getRegisterRequirement() {
        return registerRequirement;
    }

    @Expose
    private Integer MyCartExpiry;

    @Expose
    private Integer MyCartCount;


    @Expose
    @SerializedName("Ticks")
    private String ticks;

    @Expose
    @SerializedName("AuctionVenue")
    private AuctionVenue auctionVenue;

    @Expose
    @SerializedName("Banner")
    protected Banner banner;

    @Expose
    @SerializedName("AuctionDate")
    private AuctionDate auctionDate;

    @Expose
    protected Integer count;

    /** Filter rows built from the items by the subclasses, cached until rebuilt. */
    protected transient ArrayList<FilterItem> filterItemsList;

    @Expose
    private Integer endDate;

    @Expose
    private String sortOption;

    @Expose
    private String sortOptionPrimary;

    @Expose
    protected String sortDirection;

    @Expose
    private String sortDirectionPrimary;


    @Expose
    private Integer myWonCount;

    @Expose
    private String imageLink;

    @Expose
    private String noteEn;

    @Expose
    private String noteAr;

    @Expose
    protected Integer enablePrayerTimeBanner;

    /**
     * True only when the server enables the banner with 1 and the session also allows it.
     */
    public boolean isPrayerTimeStarts(Context context)
    {

        if (enablePrayerTimeBanner != null && enablePrayerTimeBanner == 1 && SessionManager.isPrayerBannerShow(context))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Expose
    protected Integer enableSkywardBanner;

    public boolean isSkywardBannerShowing()
    {

        return (enableSkywardBanner != null && enableSkywardBanner == 1);
    }

    @Expose
    private Integer showPrevious;

    // Maps asset id to its position in the items list
    private Hashtable<Integer, Integer> itemsHash;



    /**
     * Built lazily by getBadges and then kept, so later count changes do not reach it.
     */
    private Badges badges;

    public abstract ArrayList<?> getItemsList();

    public abstract ArrayList<FilterItem> getFilterItemsList(EAFilterItemType itemType);

    public abstract ArrayList<?> getFilterList(ArrayList<FilterItemSearch> filterItemsList, boolean isGeneric);

    public abstract void setItemsList(ArrayList<?> itemsList);

    /**
     * A mixed view dispatches to MixList by placeholder type, with four types handled; any other
     * type sends nothing. Other auctions dispatch to the list class for their auction type, and a
     * type outside the five cases also sends nothing. The response arrives through the listener.
     */
    public static void fetchList(Context context, Auction auction, String url, OnNetworkResponseListener listener) {

        if (auction.isMixView()) {

            isFromMyBidMyWatchMyWon = true;

            if (auction.getType() == EAAuctionType.PLACE_HOLDER_MY_BIDS.value()) {
                MixList.sendRequest(context, url, EAMixListViewType.MY_BIDS_VIEW, listener);
            } else
            if (auction.getType() == EAAuctionType.PLACE_HOLDER_WATCHING.value()) {
                MixList.sendRequest(context, url, EAMixListViewType.WATCHING_VIEW, listener);
            } else
            if (auction.getType() == EAAuctionType.PLACE_HOLDER_RESULTS.value()) {
                MixList.sendRequest(context, url, EAMixListViewType.RESULTS_VIEW, listener);
            } else
            if (auction.getType() == EAAuctionType.PLACE_HOLDER_ENDING_TODAY.value()) {
                MixList.sendRequest(context, url, EAMixListViewType.ENDING_TODAY_VIEW, listener);
            }
        } else {

            isFromMyBidMyWatchMyWon = false;

            switch (auction.getAuctionType()) {
                case PLATES:
                    PlateList.sendRequest(context, auction, url, listener);
                    break;
                case CARS:
                    CarList.sendRequest(context, auction, url, listener);
                    break;
                case PROPERTY:
                    PropertyList.sendRequest(context, auction, url, listener);
                    break;
                case MOBILE:
                    MobileList.sendRequest(context, auction, url, listener);
                    break;
                case SURPLUS:
                    SurplusList.sendRequest(context, auction, url, listener);
                    break;
            }
        }
    }

    /**
     * Builds a map from each item's asset id to its position in the current items list, then looks
     * the id up. The map is built on the first call and reused afterwards. An unknown id gives
     * null, and when two items share an asset id the later position wins.
     */
    private Integer getItemsListIndex(Auction auction, Integer assetId) {

        if (itemsHash == null) {
            itemsHash = new Hashtable<Integer, Integer>();
            final ArrayList<?> lastItemsList = getItemsList();

            for (int i = 0; i < lastItemsList.size(); i++) {
                itemsHash.put(((BaseAuctionItem) lastItemsList.get(i)).getAssetId(auction.isGeneric()), i);
            }
        }
        return itemsHash.get(assetId);
    }

    public abstract void setItems(Integer location, BaseAuctionItem keyAuctionItem);

    /**
     * Replaces the items with those of the refreshed listing, then passes each item of the
     * previous list to setItems, together with the position its asset id has in the list now held.
     * For example, an old item with asset id 7 that sits at position 3 of the new list goes to
     * setItems(3, item). A failure for one item is logged and the loop goes on; a failure outside
     * the loop is swallowed.
     */
    public void updatePingList(Auction auction, BaseListing baseListing) {

        Log.i("updatePingList", "Start: " + baseListing.getItemsList().size());
        try {
            // Captured before setItemsList so the previous items can still be walked after the
            // swap.
            ArrayList<?> lastItemsList = getItemsList();
            setItemsList(baseListing.getItemsList());

            for (BaseAuctionItem item : ((ArrayList<BaseAuctionItem>) lastItemsList)) {

               try {
                   Integer index = getItemsListIndex(auction, item.getAssetId(auction.isGeneric()));

                   setItems(index, item);

               } catch (Exception e) {
                   EALog.error(e);
               }

            }
            Log.i("updatePingList", "Ends: " + baseListing.getItemsList().size());
        }catch (Exception e)
            {

            }

    }

    /**
     * Seconds left until the end, counting endDate seconds from creation time. With endDate 120
     * read 30 seconds after creation, (epoch + 120000 - (epoch + 30000)) / 1000 gives 90. The
     * result goes negative once the end has passed.
     */
    public Integer getEndDate() {
        return (int) ((epoch + (endDate * 1000L) - System.currentTimeMillis()) / 1000);
    }

    public String getAlertEn() {
        return alertEn;
    }

    public String getAlertAr() {
        return alertAr;
    }

    public List<DepositLimit> getDepositLimit() {
        return DepositLimit;
    }

    public Integer getMyBidsCount() {
        return Objects.requireNonNullElse(myBidsCount, 0);
    }

    public Integer getWatchingCount() {
        return watchingCount;
    }

    public Integer getCheckoutCount() {
        return checkoutCount;
    }

    /**
     * Defaults to 30 when the server sent no interval.
     */
    public Integer getRefreshInterval() {
        if (this.refreshInterval != null)
        return refreshInterval;
        else return 30;
    }

    public String getTicks() {
        return ticks;
    }

    public AuctionVenue getAuctionVenue() {
        return auctionVenue;
    }

    public Banner getCharityBanner() {
        return banner;
    }

    public AuctionDate getAuctionDate() {
        return auctionDate;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Maps the server's sort name, ignoring case, to a SortType, and any other non-null name gives
     * GENERAL. With no name, a mixed-view fetch gives ENDING_TIME and anything else gives
     * PRIORITY.
     */
    public SortType getSortOption() {

        if (sortOption != null) {
            if (sortOption.equalsIgnoreCase("Priority")) {
                return SortType.PRIORITY;
            } else
            if (sortOption.equalsIgnoreCase("Price")) {
                return SortType.PRICE;
            } else
            if (sortOption.equalsIgnoreCase("EndTime")) {
                return SortType.ENDING_TIME;
            } else
            if (sortOption.equalsIgnoreCase("Bids") || sortOption.equals("lblBids")) {
                return SortType.BIDS;
            } else
            if (sortOption.equalsIgnoreCase("Year")) {
                return SortType.MODEL_YEAR;
            } else
            if (sortOption.equalsIgnoreCase("Mileage")) {
                return SortType.MILEAGE;
            } else
            if (sortOption.equalsIgnoreCase("PlateNumber")) {
                return SortType.NUMBER;
            }
            return SortType.GENERAL;
        }
        else
        {
            if (isFromMyBidMyWatchMyWon) {
                return SortType.ENDING_TIME;
            }
        }
        return SortType.PRIORITY;
    }

    /**
     * The mixed-view flag forces ascending order. Otherwise only a direction of "Asc", in any
     * case, counts as ascending, and null means descending.
     */
    public boolean isAscendingSort() {
        if (isFromMyBidMyWatchMyWon)
            return true;
        else
            return sortDirection != null && sortDirection.equalsIgnoreCase("Asc");
    }

    public String getImageLink() {
        return imageLink;
    }

    public Integer getMyWonCount() {
        return Objects.requireNonNullElse(myWonCount, 0);
    }

    /**
     * Chooses the English or Arabic note by Consts.isEnglish.
     */
    public String getNote() {
        if (Consts.isEnglish())
            return noteEn;
        else
            return noteAr;
    }

    public boolean isShowPrevious() {
        return showPrevious != null && showPrevious == 1;
    }

    /**
     * Sorts items in place on a new background thread, then reports to the listener on the
     * activity's UI thread. Priority order is used only when requested, the list is non-empty and
     * its first item has a valid priority. Otherwise the subclass's sortData applies the given
     * type and direction.
     */
    public void sort(Activity activity, ArrayList<?> items, Auction auction, SortType sortType, boolean isAscending, boolean isPrioritySort, OnHandleListingTopBarListener listener) {

        new Thread(() -> {
            if (isPrioritySort
                    && items.size() > 0
                    && ((BaseAuctionItem) items.get(0)).getAuctionInfo().isValidPriority()) {
                applyPrioritySorting((List<BaseAuctionItem>) items);
            } else {
                sortData(items, auction, sortType, isAscending);
            }
            activity.runOnUiThread(() -> {
                listener.handleOnSortSuccess(auction);
            });
        }).start();
    }

    /**
     * Sorts ascending by each item's priority. Any exception, such as a missing priority, is
     * printed and ends the sort.
     */
    public void applyPrioritySorting(List<BaseAuctionItem> items) {

        try {
        Collections.sort(items, new Comparator<BaseAuctionItem>() {

            @Override
            public int compare(BaseAuctionItem s1, BaseAuctionItem s2) {
                return s1.getAuctionInfo().getPriority().compareTo(s2.getAuctionInfo().getPriority());
            }

        });
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    abstract void sortData(ArrayList<?> items, Auction auction, SortType sortType, boolean isAscending);

    /**
     * Removes by equals from the live list the subclass returns.
     */
    public void removeItem(BaseAuctionItem item) {
        getItemsList().remove(item);
    }

    public Badges getBadges() {
        if (badges == null) {
            badges = new Badges(checkoutCount, myBidsCount, myWonCount, watchingCount, 0);
        }
        return badges;
    }


    public abstract Object getFilterSort(boolean isGeneric);

    public abstract Object getFilterSort();

    public PhysicalRegistration getPhysicalRegistration() {
        return physicalRegistration;
    }


    /**
     * The server sends these flags as integers, and only 1 counts as true.
     */
    public boolean getAllowPreRegister()
    {
        return AllowPreRegister != null && AllowPreRegister == 1;
    }

    public boolean isUserAlreadyRegister()
    {
        return IsRegistered != null && IsRegistered == 1;
    }

    public void setIsRegistered(int val)
    {
        IsRegistered =val;
    }



    /**
     * Missing values become 0.
     */
    public Integer getMyCartExpiry() {
        return MyCartExpiry != null ? MyCartExpiry : 0;
    }

    public Integer getMyCartCount() {
        return MyCartCount != null ? MyCartCount : 0;
    }


    @Override
    public String toString() {
        return "BaseListing{" +
                "alertEn='" + alertEn + '\'' +
                ", alertAr='" + alertAr + '\'' +
                ", DepositLimit=" + DepositLimit +
                ", myBidsCount=" + myBidsCount +
                ", watchingCount=" + watchingCount +
                ", checkoutCount=" + checkoutCount +
                ", refreshInterval=" + refreshInterval +
                ", ticks='" + ticks + '\'' +
                ", auctionVenue=" + auctionVenue +
                ", auctionDate=" + auctionDate +
                ", count=" + count +
                ", endDate=" + endDate +
                ", sortOption='" + sortOption + '\'' +
                ", sortDirection='" + sortDirection + '\'' +
                ", imageLink='" + imageLink + '\'' +
                ", myWonCount=" + myWonCount +
                ", noteEn='" + noteEn + '\'' +
                ", noteAr='" + noteAr + '\'' +
                ", showPrevious=" + showPrevious +
                ", epoch=" + epoch +
                '}';
    }
}
