/*
 * Holds a wish-list response: plate lists per source, Mobiles and EmirateSkywards lists, English
 * and Arabic sharing messages, and a maximum request count for each list. The lists start empty,
 * and the list getters hand out the stored list objects themselves. Each MaxRequest getter turns a
 * missing value into 0, and the setters simply replace the stored value, including with null.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * WishListVO
 */
public class WishListVO extends BaseVO {

    /**
     * No args constructor for use in serialization
     */
    public WishListVO() {
    }


    /**
     * Two language variants of the sharing text; nothing here picks between them, so callers
     * choose.
     */
    @Expose
    private String sharingMsgEn;
    @Expose
    private String sharingMsgAr;

    public ArrayList<Plate> getShjPlates() {
        return shjPlates;
    }

    public void setShjPlates(ArrayList<Plate> shjPlates) {
        this.shjPlates = shjPlates;
    }

    /**
     * Returns 0 when shjPlatesMaxRequest was absent or null, so callers can compare it without a
     * null check; the other MaxRequest getters follow the same rule.
     */
    public Integer getShjPlatesMaxRequest() {
        return shjPlatesMaxRequest != null ? shjPlatesMaxRequest : 0;
    }

    /**
     * This counter has no setter here, so only deserialization fills it.
     */
    public Integer getAjmPlatesMaxRequest() {
        return ajmPlatesMaxRequest != null ? ajmPlatesMaxRequest : 0;
    }

    public void setShjPlatesMaxRequest(Integer shjPlatesMaxRequest) {
        this.shjPlatesMaxRequest = shjPlatesMaxRequest;
    }

    @Expose
    private Integer shjPlatesMaxRequest;
    @Expose
    private Integer ajmPlatesMaxRequest;
    @Expose
    @SerializedName("ShjPlates")
    private ArrayList<Plate> shjPlates = new ArrayList<Plate>();


    @Expose
    @SerializedName("ADPlates")
    private ArrayList<Plate> aDPlates = new ArrayList<Plate>();

    public String getSharingMsgEn() {
        return sharingMsgEn;
    }

    public void setSharingMsgEn(String sharingMsgEn) {
        this.sharingMsgEn = sharingMsgEn;
    }

    public String getSharingMsgAr() {
        return sharingMsgAr;
    }

    public void setSharingMsgAr(String sharingMsgAr) {
        this.sharingMsgAr = sharingMsgAr;
    }


    @Expose
    @SerializedName("UQPlates")
    private ArrayList<Plate> uQPlates = new ArrayList<Plate>();

    @Expose
    @SerializedName("FujPlates")
    private ArrayList<Plate> fujPlates = new ArrayList<Plate>();

    @Expose
    @SerializedName("RAKPlates")
    private ArrayList<Plate> rakPlates = new ArrayList<Plate>();

    /**
     * The blank line between the annotations and the field has no effect; both annotations still
     * apply to ajmPlates.
     */
    @Expose
    @SerializedName("AjmPlates")

    private ArrayList<Plate> ajmPlates = new ArrayList<Plate>();

    @Expose
    @SerializedName("Mobiles")
    private ArrayList<Mobile> mobiles = new ArrayList<Mobile>();


    /**
     * Skywards entries are parsed with the Mobile class, the same as the Mobiles list.
     */
    @Expose
    @SerializedName("EmirateSkywards")
    private ArrayList<Mobile> skywards = new ArrayList<Mobile>();


    @Expose
    private Integer adPlatesMaxRequest;

    /**
     * Returns the stored list itself, so edits by the caller change this object; the same holds
     * for every list getter here.
     */
    public ArrayList<Plate> getADPlates() {
        return aDPlates;
    }

    /**
     * @param aDPlates The ADPlates
     */
    public void setADPlates(ArrayList<Plate> aDPlates) {
        this.aDPlates = aDPlates;
    }

    /**
     * @return The uQPlates
     */
    public ArrayList<Plate> getUQPlates() {
        return uQPlates;
    }

    /**
     * @param uQPlates The UQPlates
     */
    public void setUQPlates(ArrayList<Plate> uQPlates) {
        this.uQPlates = uQPlates;
    }


    /**
     * @return The mobiles
     */
    public ArrayList<Mobile> getMobiles() {
        return mobiles;
    }

    /**
     * @param mobiles The Mobiles
     */
    public void setMobiles(ArrayList<Mobile> mobiles) {
        this.mobiles = mobiles;
    }

    /**
     * @return The skywards
     */
    public ArrayList<Mobile> getSkywards() {
        return skywards;
    }

    /**
     * @param skywards The Skywards
     */
    public void setSkywards(ArrayList<Mobile> skywards) {
        this.skywards = skywards;
    }

    public Integer getAdPlatesMaxRequest() {
        return adPlatesMaxRequest != null ? adPlatesMaxRequest : 0;
    }

    public void setAdPlatesMaxRequest(Integer adPlatesMaxRequest) {
        this.adPlatesMaxRequest = adPlatesMaxRequest;
    }

    public Integer getUqPlatesMaxRequest() {
        return uqPlatesMaxRequest != null ? uqPlatesMaxRequest : 0;
    }

    public void setUqPlatesMaxRequest(Integer uqPlatesMaxRequest) {
        this.uqPlatesMaxRequest = uqPlatesMaxRequest;
    }

    public Integer getMobileMaxRequest() {
        return mobileMaxRequest != null ? mobileMaxRequest : 0;
    }

    public void setMobileMaxRequest(Integer mobileMaxRequest) {
        this.mobileMaxRequest = mobileMaxRequest;
    }

    public Integer getSkywardMaxRequest() {
        return skywardMaxRequest != null ? skywardMaxRequest : 0;
    }

    public void setSkywardMaxRequest(Integer skywardMaxRequest) {
        this.skywardMaxRequest = skywardMaxRequest;
    }

    @Expose
    private Integer uqPlatesMaxRequest;
    @Expose
    private Integer mobileMaxRequest;
    @Expose
    private Integer skywardMaxRequest;

    /**
     * Fuj and RAK plates come from the FujPlates and RAKPlates keys; RAK plates have a getter but
     * no setter.
     */
    public ArrayList<Plate> getFujPlates() {
        return fujPlates;
    }

    public ArrayList<Plate> getRakPlates() {
        return rakPlates;
    }

    public void setFujPlates(ArrayList<Plate> fujPlates) {
        this.fujPlates = fujPlates;
    }

    public Integer getFujPlatesMaxRequest() {
        return fujPlatesMaxRequest != null ? fujPlatesMaxRequest : 0;
    }

    public void setFujPlatesMaxRequest(Integer fujPlatesMaxRequest) {
        this.fujPlatesMaxRequest = fujPlatesMaxRequest;
    }

    public Integer getRakPlatesMaxRequest() {
        return rakPlatesMaxRequest != null ? rakPlatesMaxRequest : 0;
    }

    public void setRakPlatesMaxRequest(Integer rakPlatesMaxRequest) {
        this.rakPlatesMaxRequest = rakPlatesMaxRequest;
    }

    @Expose
    private Integer fujPlatesMaxRequest;
    @Expose
    private Integer rakPlatesMaxRequest;

    /**
     * The Ajm list and its counter are read-only here, since neither has a setter.
     */
    public ArrayList<Plate> getAjmPlates() {
        return ajmPlates;
    }
}
