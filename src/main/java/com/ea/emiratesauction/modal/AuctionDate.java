/*
 * Holds one auction date as English and Arabic display text plus a raw date string. It is filled
 * either by Gson through the @Expose fields or from a plain map via parseAuctionDate, and getValue
 * picks the display text for the current app language.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

public class AuctionDate {

    @Expose
    private String en;
    @Expose
    private String ar;
    @Expose
    private String date;

    /**
     * Reads the keys en, ar and date and casts each one to String. A missing key leaves that field
     * null, and a value of any other type throws ClassCastException.
     */
    public static AuctionDate parseAuctionDate(HashMap auctionDateHashMap){
        AuctionDate auctionDate = new AuctionDate();
        auctionDate.en = (String) auctionDateHashMap.get("en");
        auctionDate.ar = (String) auctionDateHashMap.get("ar");
        auctionDate.date = (String) auctionDateHashMap.get("date");
        return auctionDate;
    }

    /**
     *
     * @return
     * The en
     */
    public String getEn() {
        return en;
    }

    /**
     *
     * @param en
     * The en
     */
    public void setEn(String en) {
        this.en = en;
    }

    public AuctionDate withEn(String en) {
        this.en = en;
        return this;
    }

    /**
     * Returns en when Consts.CURRENTLANGUAGE is 0 and ar for any other value, so either may come
     * back null.
     */
    public String getValue(){
        return Consts.CURRENTLANGUAGE == 0 ? en : ar;
    }

    /**
     *
     * @return
     * The ar
     */
    public String getAr() {
        return ar;
    }

    /**
     *
     * @param ar
     * The ar
     */
    public void setAr(String ar) {
        this.ar = ar;
    }

    public AuctionDate withAr(String ar) {
        this.ar = ar;
        return this;
    }

    /**
     *
     * @return
     * The date
     */
    public String getDate() {
        return date;
    }

    /**
     *
     * @param date
     * The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    public AuctionDate withDate(String date) {
        this.date = date;
        return this;
    }
}
