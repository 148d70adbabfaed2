package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Full details of a special auction. Most text getters fall back to the nested Info when their own
 * field is empty.
 */
public class SpecialAuctionDetails extends BaseVO {

    /**
     * Shared fallback source for the short details and the full details.
     */
    @SerializedName("Info")
    @Expose
    private Info info;
    /**
     * Protected, so subclasses can read the titles without the getters' null handling.
     */
    @Expose
    protected String titleAr;
    @Expose
    protected String titleEn;
    @SerializedName("AuctionInfo")
    @Expose
    protected AuctionInfo auctionInfo;
    @SerializedName("AuctionVenue")
    @Expose
    private AuctionVenue auctionVenue;
    @SerializedName("AuctionDate")
    @Expose
    private AuctionDate auctionDate;
    @Expose
    private String shortdetailsAr;
    @Expose
    private String shortdetailsEn;
    @Expose
    private String sharingLink;
    /**
     * Unlike SpecialAuction, the id arrives directly under itemID.
     */
    @Expose
    private Integer itemID;
    @Expose
    private String detailsEn;
    @Expose
    private String detailsAr;
    @Expose
    private Integer imgCount;
    @Expose
    private String GX;
    @Expose
    private String GY;
    @Expose
    private Integer attahcedFile;
    @Expose
    private Integer hasTerms;
    @Expose
    private String termsAr;
    @Expose
    private String termsEn;
    @Expose
    private String sharingMsgEn;
    @Expose
    private String sharingMsgAr;
    @Expose
    private String locationEn;
    @Expose
    private String locationAr;


    /**
     *
     * @return
     * The info
     */
    public Info getInfo() {
        return info;
    }

    /**
     *
     * @param info
     * The Info
     */
    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     *
     * @return
     * The titleAr
     */
    public String getTitleAr() {
        // Never returns null; a missing title comes back as "".
        if(titleAr!=null){
            return titleAr;
        }
        return "";
    }

    /**
     *
     * @param titleAr
     * The titleAr
     */
    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }

    /**
     *
     * @return
     * The titleEn
     */
    public String getTitleEn() {
        // Never returns null; a missing title comes back as "".
        if(titleEn!=null){
            return titleEn;
        }
        return "";
    }

    /**
     *
     * @param titleEn
     * The titleEn
     */
    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    /**
     *
     * @return
     * The auctionInfo
     */
    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    /**
     *
     * @param auctionInfo
     * The AuctionInfo
     */
    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    /**
     *
     * @return
     * The auctionVenue
     */
    public AuctionVenue getAuctionVenue() {
        return auctionVenue;
    }

    /**
     *
     * @param auctionVenue
     * The AuctionVenue
     */
    public void setAuctionVenue(AuctionVenue auctionVenue) {
        this.auctionVenue = auctionVenue;
    }

    /**
     *
     * @return
     * The auctionDate
     */
    public AuctionDate getAuctionDate() {
        return auctionDate;
    }

    /**
     *
     * @param auctionDate
     * The AuctionDate
     */
    public void setAuctionDate(AuctionDate auctionDate) {
        this.auctionDate = auctionDate;
    }

    /**
     *
     * @return
     * The shortdetailsAr
     */
    public String getShortdetailsAr() {
        // Order: own non-empty text, then Info's short description, then "". Null or "" with Info
        // present gives Info's value, which may be null.
        if(shortdetailsAr!=null && shortdetailsAr.length()>0){
            return shortdetailsAr;
        }else if(info!=null){
            return  info.getShortdescriptionAr();
        }else{
            return "";
        }
    }

    /**
     *
     * @param shortdetailsAr
     * The shortdetailsAr
     */
    public void setShortdetailsAr(String shortdetailsAr) {
        this.shortdetailsAr = shortdetailsAr;
    }

    /**
     *
     * @return
     * The shortdetailsEn
     */
    public String getShortdetailsEn() {
        // Same fallback order as the Arabic getter. An empty string counts as missing, so "" falls
        // through to Info.
        if(shortdetailsEn!=null && shortdetailsEn.length()>0){
            return shortdetailsEn;
        }else if(info!=null){
            return info.getShortdescriptionEn();
        }else{
            return "";
        }
    }

    /**
     *
     * @param shortdetailsEn
     * The shortdetailsEn
     */
    public void setShortdetailsEn(String shortdetailsEn) {
        this.shortdetailsEn = shortdetailsEn;
    }

    /**
     * No fallback: null when the key was absent.
     */
    public String getSharingLink() {
        return sharingLink;
    }

    public void setSharingLink(String sharingLink) {
        this.sharingLink = sharingLink;
    }

    /**
     *
     * @return
     * The itemID
     */
    public Integer getItemID() {
        return itemID;
    }

    /**
     *
     * @param itemID
     * The itemID
     */
    public void setItemID(Integer itemID) {
        this.itemID = itemID;
    }

    /**
     *
     * @return
     * The detailsEn
     */
    public String getDetailsEn() {
        /*Used Info object as generic one. */
        if(detailsEn!=null && detailsEn.length()>0){
            return detailsEn;
        }else if(info!=null){
            // Reached when detailsEn is null or empty. Info's description is returned as is and
            // may be null.
            return info.getDescriptionEn();
        }else{
            return "";
        }

    }

    /**
     *
     * @param detailsEn
     * The detailsEn
     */
    public void setDetailsEn(String detailsEn) {
        this.detailsEn = detailsEn;
    }

    /**
     *
     * @return
     * The detailsAr
     */
    public String getDetailsAr() {

        /*Used Info object as generic one. */
        if(detailsAr!=null && detailsAr.length()>0){
            return detailsAr;
        }else if(info!=null) {
            // Reached when detailsAr is null or empty. As with English, the Info value may be
            // null.
            return info.getDescriptionAr();
        }else{
            return "";
        }

    }

    /**
     *
     * @param detailsAr
     * The detailsAr
     */
    public void setDetailsAr(String detailsAr) {
        this.detailsAr = detailsAr;
    }

    /**
     *
     * @return
     * The imgCount
     */
    public Integer getImgCount() {
        return imgCount;
    }

    /**
     *
     * @param imgCount
     * The imgCount
     */
    public void setImgCount(Integer imgCount) {
        this.imgCount = imgCount;
    }

    /**
     *
     * @return
     * The GX
     */
    public String getGX() {
        return GX;
    }

    /**
     *
     * @param GX
     * The GX
     */
    public void setGX(String GX) {
        this.GX = GX;
    }

    /**
     *
     * @return
     * The GY
     */
    public String getGY() {
        return GY;
    }

    /**
     *
     * @param GY
     * The GY
     */
    public void setGY(String GY) {
        this.GY = GY;
    }

    /**
     *
     * @return
     * The attahcedFile
     */
    public Integer getAttahcedFile() {
        return attahcedFile;
    }

    /**
     *
     * @param attahcedFile
     * The attahcedFile
     */
    public void setAttahcedFile(Integer attahcedFile) {
        this.attahcedFile = attahcedFile;
    }

    /**
     *
     * @return
     * The hasTerms
     */
    public Integer getHasTerms() {
        return hasTerms;
    }

    /**
     *
     * @param hasTerms
     * The hasTerms
     */
    public void setHasTerms(Integer hasTerms) {
        this.hasTerms = hasTerms;
    }

    /**
     *
     * @return
     * The termsAr
     */
    public String getTermsAr() {
        return termsAr;
    }

    /**
     *
     * @param termsAr
     * The termsAr
     */
    public void setTermsAr(String termsAr) {
        this.termsAr = termsAr;
    }

    /**
     *
     * @return
     * The termsEn
     */
    public String getTermsEn() {
        // Terms are returned raw; hasTerms is not consulted here.
        return termsEn;
    }

    /**
     *
     * @param termsEn
     * The termsEn
     */
    public void setTermsEn(String termsEn) {
        this.termsEn = termsEn;
    }

    /**
     *
     * @return
     * The sharingMsgEn
     */
    public String getSharingMsgEn() {
        return sharingMsgEn;
    }

    /**
     *
     * @param sharingMsgEn
     * The sharingMsgEn
     */
    public void setSharingMsgEn(String sharingMsgEn) {
        this.sharingMsgEn = sharingMsgEn;
    }

    /**
     *
     * @return
     * The sharingMsgAr
     */
    public String getSharingMsgAr() {
        return sharingMsgAr;
    }

    /**
     *
     * @param sharingMsgAr
     * The sharingMsgAr
     */
    public void setSharingMsgAr(String sharingMsgAr) {
        this.sharingMsgAr = sharingMsgAr;
    }


}
