/*
 * Holds a Gson-parsed response with a list of documents, a list of deposit-limit records and three
 * counters. Both lists start empty, so a response without the key yields an empty list rather than
 * null. The setters accept any list, including null. The getters return the stored lists
 * themselves, so changes made through them affect this object.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DocumentsVO extends BaseVO {

    @Expose
    @SerializedName("Documents")
    private List<Document> documents = new ArrayList<Document>();
    @Expose
    @SerializedName("DepositLimit")
    private List<DepositLimit> depositLimit = new ArrayList<DepositLimit>();

    /**
     * The counters have no defaults and stay null when absent, so callers must check before
     * unboxing them.
     */
    @Expose
    private Integer myBidsCount;
    @Expose
    private Integer watchingCount;
    @Expose
    private Integer checkoutCount;

    public List<Document> getDocuments() {
        return this.documents;
    }

    public void setDocuments(final List<Document> documents) {
        this.documents = documents;
    }

    public List<DepositLimit> getDepositLimit() {
        return this.depositLimit;
    }

    public void setDepositLimit(final List<DepositLimit> depositLimit) {
        this.depositLimit = depositLimit;
    }

    public Integer getMyBidsCount() {
        return this.myBidsCount;
    }

    public void setMyBidsCount(final Integer myBidsCount) {
        this.myBidsCount = myBidsCount;
    }

    public Integer getWatchingCount() {
        return this.watchingCount;
    }

    public void setWatchingCount(final Integer watchingCount) {
        this.watchingCount = watchingCount;
    }

    public Integer getCheckoutCount() {
        return this.checkoutCount;
    }

    public void setCheckoutCount(final Integer checkoutCount) {
        this.checkoutCount = checkoutCount;
    }
}
