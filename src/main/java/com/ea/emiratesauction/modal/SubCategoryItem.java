/*
 * Gson model of a sub-menu entry whose @Expose fields hold raw values, with getters that turn them
 * into ready-to-use ones. Language-dependent getters pick the English field when
 * Consts.CURRENTLANGUAGE is 0 and the Arabic field for any other value. Integer flags become
 * booleans through null-safe comparisons with fixed codes, and the end-time getters turn a missing
 * EndDateTime into 0 or an empty string.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;

public class SubCategoryItem {

    @Expose
    String NameEn;

    @Expose
    String NameAr;

    @Expose
    String IconUrl;

    @Expose
    String HeaderImageUrl;

    @Expose
    Integer SubMenuItemId;

    @Expose
    Integer IsOnline;

    @Expose
    Integer IsRedirect;

    @Expose
    String RedirectURL;

    @Expose
    String APITag;

    @Expose
    Integer ItemCount;

    @Expose
    String Lat;

    @Expose
    String Long;

    @Expose
    String EndDate;


    @Expose
    String EndDateEn;


    @Expose
    String EndDateAr;


    @Expose
    String TitleEn;

    @Expose
    String TitleAr;

    @Expose
    String TitleColor;

    @Expose
    String BackgroundImageUrl;

    @Expose
    Integer ItemType;

    @Expose
    Integer EndDateTime;

    @Expose
    private Integer AuctionTemplate;
    @Expose
    Integer type;

    public Integer getSubMenuItemId() {
        return SubMenuItemId;
    }

    public Integer getItemCount() {
        return ItemCount;
    }

    /**
     * A negative count marks the entry as coming soon; ItemCount is unboxed, so a missing count
     * throws NullPointerException.
     */
    public boolean isComingSoon(){
        return  getItemCount()<0;
    }


    public String getEndDate() {
        return EndDate;
    }

    public String getHeaderImageUrl() {
        return HeaderImageUrl;
    }

    /**
     * Builds a new AuctionVenue on every call from both titles and the coordinates, passing Long
     * before Lat.
     */
    public AuctionVenue getAuctionVenue(){
        return new AuctionVenue(TitleEn, TitleAr, Long, Lat);
    }

    /**
     * Passes EndDateTime to Util.getTimeFromSeconds only when it is present and positive; null,
     * zero or negative values give an empty string.
     */
    public String getEndDateTime(boolean keepSeconds) {
        if (EndDateTime != null && EndDateTime > 0) {
           return Util.getTimeFromSeconds(EndDateTime, keepSeconds);
        }
        return "";
    }

    public String getEndDateString() {
        if(Consts.CURRENTLANGUAGE==0){
            return EndDateEn;
        }else{
            return EndDateAr;
        }
    }

    public String getEndDateEn() {
        return EndDateEn;
    }

    public String getEndDateAr() {
        return EndDateAr;
    }

    public String getAPITag() {
        return APITag;
    }

    /**
     * Unlike the formatting overload, this returns 0 for a missing value instead of null.
     */
    public Integer getEndDateTime() {
        return EndDateTime != null ? EndDateTime : 0;
    }

    public void setEndDateTime(Integer endDateTime) {
        EndDateTime = endDateTime;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    /**
     * Arabic names go through Util.supportMixLangText, and English names are returned as stored.
     */
    public String getName() {
        if(Consts.CURRENTLANGUAGE==0){
            return NameEn;
        }else{
            return Util.supportMixLangText(NameAr);
        }
    }

    public Integer getIsOnline() {
        return IsOnline;
    }

    /**
     * Only the value 1 counts as online; null or any other number gives false.
     */
    public boolean isOnline() {
        return IsOnline != null && IsOnline ==1;
    }

    public Integer getAuctionTemplate() {
        return AuctionTemplate;
    }

    /**
     * Same rule as isOnline: only 1 means true, and null is false.
     */
    public boolean IsRedirect() {
        return IsRedirect != null && IsRedirect ==1;
    }

    public String getRedirectURL() {
        return RedirectURL;
    }

    public String getTitle() {
        if(Consts.CURRENTLANGUAGE==0) {
            return TitleEn;
        }else {
            return TitleAr;
        }
    }

    public String getTitleEn() {
        return TitleEn;
    }

    public String getTitleAr() {
        return TitleAr;
    }

    /**
     * A missing item type reads as 0, which neither isNumbers (1) nor isHash (2) matches.
     */
    public Integer getItemType() {
        return ItemType!=null ? ItemType : 0;
    }

    public boolean isNumbers(){
        return ItemType!=null && ItemType==1;
    }

    public boolean isHash(){
        return ItemType!=null && ItemType==2;
    }

    public String getBackgroundImageUrl() {
        return BackgroundImageUrl;
    }

    public String getTitleColor() {
        return TitleColor;
    }

    /**
     * These three checks compare type with the codes 11, 17 and 10; a null type matches none of
     * them.
     */
    public boolean isEtisalatOnline(){
        return type!=null && type == 11;
    }
    public boolean isEtisalatDirectSale(){
        return type!=null && type == 17;
    }
    public boolean isEtisalatPhysical(){
        return type!=null && type == 10;
    }

    public Integer getType() {
        return type;
    }
}
