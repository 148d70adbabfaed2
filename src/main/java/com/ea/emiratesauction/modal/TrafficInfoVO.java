/*
 * Adds to the BaseVO response fields a Traffic record, three nullable counters for bids, watching
 * and checkout, and a list of deposit limits. Gson fills each field from its JSON key, and the
 * getters and setters hand back or replace the stored objects as they are.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * TrafficInfoVO
 */
public class TrafficInfoVO extends BaseVO {

    @SerializedName("Traffic")
    @Expose
    private Traffic traffic;

    public Integer getMyBidsCount() {
        return myBidsCount;
    }

    public void setMyBidsCount(Integer myBidsCount) {
        this.myBidsCount = myBidsCount;
    }

    @Expose
    private Integer myBidsCount;

    public Integer getWatchingCount() {
        return watchingCount;
    }

    public void setWatchingCount(Integer watchingCount) {
        this.watchingCount = watchingCount;
    }

    @Expose
    private Integer watchingCount;

    public Integer getCheckoutCount() {
        return checkoutCount;
    }

    public void setCheckoutCount(Integer checkoutCount) {
        this.checkoutCount = checkoutCount;
    }

    @Expose
    private Integer checkoutCount;

    /**
     * Starts as an empty list, so callers can iterate it even when DepositLimit is missing from
     * the JSON; a JSON null or a null passed to the setter replaces it with null.
     */
    @SerializedName("DepositLimit")
    @Expose
    private List<DepositLimit> depositLimit = new ArrayList<>();


    /**
     * @return The traffic
     */
    public Traffic getTraffic() {
        return traffic;
    }

    /**
     * @param traffic The Traffic
     */
    public void setTraffic(Traffic traffic) {
        this.traffic = traffic;
    }

    /**
     * @return The depositLimit
     */
    public List<DepositLimit> getDepositLimit() {
        return depositLimit;
    }

    /**
     * @param depositLimit The DepositLimit
     */
    public void setDepositLimit(List<DepositLimit> depositLimit) {
        this.depositLimit = depositLimit;
    }

}
