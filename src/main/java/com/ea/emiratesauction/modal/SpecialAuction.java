package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Special auction list item; details come in wrapper objects, unlike the plain strings in
 * SpecialAuctionDetails.
 */
public class SpecialAuction extends AuctionBaseVO {

    @SerializedName("Info")
    @Expose
    private Info info;


    /**
     * surplusId is exposed through getItemID and setItemID; there is no accessor under its own
     * name.
     */
    @Expose
    private Integer surplusId;

    /**
     * Wrapper objects holding a list of values; only the first value is ever read.
     */
    @Expose
    private DetailsEn detailsEn;
    @Expose
    private DetailsAr detailsAr;
    @Expose
    private Integer imgCount;
    @Expose
    private String GX;
    @Expose
    private String GY;
    /**
     * Field names double as JSON keys, so the spelling must stay as is to keep matching.
     */
    @Expose
    private Integer attahcedFile;
    /**
     * Integer flag, not boolean; it may be null when the key is absent.
     */
    @Expose
    private Integer hasTerms;
    @Expose
    private String termsAr;
    @Expose
    private String termsEn;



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


    public Integer getItemID() {
        return surplusId;
    }

    public void setItemID(Integer surplusId) {
        this.surplusId = surplusId;
    }


    /**
     * First English value, or "" when the wrapper is null or its list is empty. That value must be
     * a String.
     */
    public String getDetailsEn() {
        if(detailsEn!=null &&
                detailsEn.getValues().size()>0){
            return detailsEn.getValues().get(0);
        }
        return "";
    }

    /**
     *
     * @param detailsEn
     * Ignored
     */
    public void setDetailsEn(String detailsEn) {

    }

    /**
     *
     * @return
     * The detailsAr
     */
    public String getDetailsAr() {
        // Same rule as the English getter, using the Arabic wrapper.
        if(detailsAr!=null &&
                detailsAr.getValues().size()>0){
            return detailsAr.getValues().get(0);
        }
        return "";
    }

    /**
     *
     * @param detailsAr
     * Ignored
     */
    public void setDetailsAr(String detailsAr) {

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


}
