/*
 * Holds a watch-list response in one of two shapes and presents both through the same typed
 * getters. The older shape has a fixed list per plate source and per category. The generic shape
 * has an Auctions list of template groups whose items are re-parsed into Plate, Car, Property,
 * Mobile or Surplus on each call. isGenericStructure picks the shape, the typed getters branch on
 * it, and getListCount totals them once. updateAuctionInfo stamps auction types onto the older
 * lists only; generic items get theirs while being re-parsed.
 */
package com.ea.emiratesauction.modal;

import android.content.Context;

import com.ea.emiratesauction.manager.SessionManager;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WatchingVo extends BaseVO {

    public WatchingVo() {
    }


    /**
     * Lists for the older shape; each starts empty so the loops below have a list to iterate when
     * a key is absent from the JSON.
     */
    @Expose
    @SerializedName("ADPlates")
    private ArrayList<Plate> aDPlates = new ArrayList<Plate>();
    @Expose
    @SerializedName("UQPlates")
    private ArrayList<Plate> uQPlates = new ArrayList<Plate>();
    @Expose
    @SerializedName("AjmPlates")
    private ArrayList<Plate> ajmPlates = new ArrayList<Plate>();
    @Expose
    @SerializedName("FujPlates")
    private ArrayList<Plate> fujPlates = new ArrayList<Plate>();
    @Expose
    @SerializedName("RAKPlates")
    private ArrayList<Plate> rakPlates = new ArrayList<Plate>();
    @Expose
    @SerializedName("ShjPlates")
    private ArrayList<Plate> shjPlates = new ArrayList<Plate>();


    @Expose
    @SerializedName("Cars")
    private ArrayList<Car> cars = new ArrayList<Car>();

    @Expose
    @SerializedName("Properties")
    private ArrayList<Property> properties = new ArrayList<Property>();

    @Expose
    @SerializedName("Surplus")
    private ArrayList<Surplus> surplus = new ArrayList<Surplus>();

    /**
     * Showroom and Special items are also parsed as Surplus and are merged into getSurplus in the
     * older shape.
     */
    @Expose
    @SerializedName("Showroom")
    private ArrayList<Surplus> showrooms = new ArrayList<Surplus>();

    @Expose
    @SerializedName("Mobiles")
    private ArrayList<Mobile> mobiles = new ArrayList<Mobile>();

    @Expose
    @SerializedName("Special")
    private ArrayList<Surplus> special = new ArrayList<Surplus>();

    /**
     * When this list is non-empty, every typed getter switches to the generic shape and the older
     * lists are ignored.
     */
    @Expose
    @SerializedName("Auctions")
    private ArrayList<AuctionsWatchList> auctionItemLists = new ArrayList<AuctionsWatchList>();


    @Expose
    private Integer myBidsCount;

    /**
     * Sets each item's auction type from the list it came from, using one fixed code per list,
     * while Ajm plates copy the type from their own auction info. Only the older lists are
     * touched.
     */
    public void updateAuctionInfo() {

        for (Plate aItem : aDPlates)
            aItem.setAuctionType(1);
        for (Plate aItem : ajmPlates)
            aItem.setAuctionType(aItem.getAuctionInfo().getItemAuctionType());


        for (Plate aItem : uQPlates)
            aItem.setAuctionType(7);
        for (Plate aItem : shjPlates)
            aItem.setAuctionType(21);
        for (Plate aItem : rakPlates)
            aItem.setAuctionType(15);
        for (Plate aItem : fujPlates)
            aItem.setAuctionType(12);
        for (Car aItem : cars)
            aItem.setAuctionType(4);
        for (Property aItem : properties)
            aItem.setAuctionType(9);
        for (Mobile aItem : mobiles)
            aItem.setAuctionType(11);
        for (Surplus aItem : surplus)
            aItem.setAuctionType(5);
        for (Surplus aItem : showrooms)
            aItem.setAuctionType(30);
        for (Surplus aItem : special)
            aItem.setAuctionType(19);


    }

    public Integer getMyBidsCount() {
        return myBidsCount;
    }

    @Expose
    private Integer watchingCount;

    public Integer getWatchingCount() {
        return watchingCount;
    }

    public Integer getMyWonCount() {
        return myWonCount;
    }

    @Expose
    private Integer myWonCount;

    /**
     * Cache for getListCount; -1 marks it as not computed yet.
     */
    private int auctionListCount = -1;

    /**
     * Counts template groups in Auctions, not the items inside them.
     */
    public int getGenericAuctionCount() {
        if (auctionItemLists != null)
            return auctionItemLists.size();
        else return 0;
    }

    /**
     * True as soon as any watch type in any template group asks for more items; false when
     * Auctions is null or none asks.
     */
    public boolean isShowMoreItems() {

        if (auctionItemLists != null)
            for (AuctionsWatchList auctionsWatchListItem : auctionItemLists) {
                for (AuctionsWatchTypes auctionsWatchType : auctionsWatchListItem.getAuctionsWatchTypes()) {
                    if (auctionsWatchType.isShowMoreItems()) {
                        return true;
                    }
                }
            }
        return false;

    }

    /**
     * Because of its capitalised name, Gson's default naming reads it from the JSON key
     * RefreshInterval.
     */
    @Expose
    private Integer RefreshInterval;
    /**
     * Always returns a new list; the older shape concatenates the six plate lists in the order AD,
     * RAK, UQ, Ajm, Fuj, Shj.
     */
    public ArrayList<Plate> getPlates() {
        ArrayList<Plate> lPlates = new ArrayList<>();
        if (this.isGenericStructure()) {
            for (AuctionBaseVO vo : getGenericAuctionList(1))
                lPlates.add((Plate) vo);
        } else {
            lPlates.addAll(aDPlates);
            lPlates.addAll(rakPlates);
            lPlates.addAll(uQPlates);
            lPlates.addAll(ajmPlates);
            lPlates.addAll(fujPlates);
            lPlates.addAll(shjPlates);
        }
        return lPlates;
    }

    /**
     * In the older shape this returns the stored cars list itself, as getProperties and getMobiles
     * do for theirs, so caller edits reach this object. The generic shape builds a new list on
     * each call.
     */
    public ArrayList<Car> getCars() {
        if (this.isGenericStructure()) {
            ArrayList<Car> lCars = new ArrayList<>();
            for (AuctionBaseVO vo : getGenericAuctionList(4))
                lCars.add((Car) vo);
            return lCars;
        } else return cars;
    }

    public ArrayList<Property> getProperties() {
        if (this.isGenericStructure()) {
            ArrayList<Property> lProperties = new ArrayList<>();
            for (AuctionBaseVO vo : getGenericAuctionList(9))
                lProperties.add((Property) vo);
            return lProperties;
        } else return properties;
    }

    /**
     * The generic shape takes only template 5 items, while the older shape merges surplus,
     * showrooms and special into a fresh list.
     */
    public ArrayList<Surplus> getSurplus() {
        if (this.isGenericStructure()) {
            ArrayList<Surplus> lSurplus = new ArrayList<>();
            for (AuctionBaseVO vo : getGenericAuctionList(5))
                lSurplus.add((Surplus) vo);
            return lSurplus;
        } else {
            ArrayList<Surplus> lSurplus = new ArrayList<>();
            lSurplus.addAll(surplus);
            lSurplus.addAll(showrooms);
            lSurplus.addAll(special);
            return lSurplus;
        }
    }

    public ArrayList<Mobile> getMobiles() {
        if (this.isGenericStructure()) {
            ArrayList<Mobile> lMobiles = new ArrayList<>();
            for (AuctionBaseVO vo : getGenericAuctionList(11))
                lMobiles.add((Mobile) vo);
            return lMobiles;
        } else return mobiles;
    }

    /**
     * Builds a new placeholder with type 100 on each call rather than sharing one instance.
     */
    public AuctionPlaceHolder getAuctionPlaceHolderForShowAllButton() {
        AuctionPlaceHolder placeHolder = new AuctionPlaceHolder();
        placeHolder.setPlaceHolderType(100);
        return placeHolder;
    }

    // Re-parses each generic item into the concrete class of the requested template
    private ArrayList<AuctionBaseVO> getGenericAuctionList(int preferedTemplate) {
        ArrayList<AuctionBaseVO> auctionBaseVOArrayList = new ArrayList<>();
        if (auctionItemLists != null)
            for (AuctionsWatchList auctionsWatchList : auctionItemLists) {
                // Only groups whose template equals the requested one contribute, so the casts in
                // the typed getters match the class chosen below.
                if (auctionsWatchList.getAuctionTemplate() == preferedTemplate) {
                    for (AuctionsWatchTypes types : auctionsWatchList.getAuctionsWatchTypes()) {
                        // Because the items come as an ArrayList<?>, each one is written to JSON
                        // and read back; for example, template 4 items become Car.
                        ArrayList<?> responseItems = types.getAuctionBaseItems();
                        for (int i = 0; i < responseItems.size(); i++) {
                            // A failure on one item prints its stack trace and skips only that
                            // item; the rest of the list is still built.
                            try {
                                Gson gson = new Gson();
                                String jsonString = gson.toJson(responseItems.get(i));
                                AuctionBaseVO auctionBaseVO = new AuctionBaseVO();
                                // Callers pass only 1, 4, 9, 11 or 5; any other value would leave
                                // the plain AuctionBaseVO created above.
                                switch (preferedTemplate) {
                                    case 1:
                                        auctionBaseVO = gson.fromJson(jsonString, Plate.class);
                                        break;
                                    case 4:
                                        auctionBaseVO = gson.fromJson(jsonString, Car.class);
                                        break;
                                    case 9:
                                        auctionBaseVO = gson.fromJson(jsonString, Property.class);
                                        break;
                                    case 11:
                                        auctionBaseVO = gson.fromJson(jsonString, Mobile.class);
                                        break;
                                    case 5:
                                        auctionBaseVO = gson.fromJson(jsonString, Surplus.class);
                                        break;
                                }
                                // Generic items get their template, auction type and endpoint here
                                // from their group and watch type, not from updateAuctionInfo.
                                auctionBaseVO.setAuctionTemplate(auctionsWatchList.getAuctionTemplate());
                                auctionBaseVO.setAuctionType(types.getType());
                                auctionBaseVO.setEndPointUrl(types.getEndPointUrl());
                                auctionBaseVOArrayList.add(auctionBaseVO);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        return auctionBaseVOArrayList;
    }


    /**
     * Computed on the first call from the five typed getters and then cached, so lists changed
     * afterwards are not reflected. In the generic shape, that first call re-parses every item.
     */
    public int getListCount() {
        if (auctionListCount == -1) {
            auctionListCount = getPlates().size() + getCars().size() + getMobiles().size() + getProperties().size() + getSurplus().size();
        }
        return auctionListCount;
    }

    /**
     * True only when the response flag equals 1 and SessionManager also allows the banner; when
     * the flag is off, SessionManager is not consulted.
     */
    public boolean isPrayerTimeStarts(Context context) {
        return ((enablePrayerTimeBanner != null && enablePrayerTimeBanner == 1) &&
                SessionManager.isPrayerBannerShow(context));
    }

    public Integer getRefreshInterval() {
        return RefreshInterval;
    }

    @Expose
    Integer enablePrayerTimeBanner;

    /**
     * A null or empty Auctions list means the older per-category shape.
     */
    public boolean isGenericStructure() {
        return auctionItemLists != null && auctionItemLists.size() > 0;
    }


}
