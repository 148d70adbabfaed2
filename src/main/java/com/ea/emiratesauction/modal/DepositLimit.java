/*
 * Holds one deposit and bidding-limit record that Gson fills from JSON. None of its fields has
 * @SerializedName, so each JSON key must match its field name exactly, including the capitalised
 * ToGetLimit and ToGetDeposit. The deposit getters turn a missing amount into 0, while limit,
 * totallimit and exposure are returned as stored and may be null. The with* methods set a value
 * and return the same instance, so calls can be chained.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DepositLimit implements Serializable {

    /**
     * ToGetLimit and ToGetDeposit have getters but no setters, so only deserialization sets them.
     */
    @Expose
    private Long ToGetLimit;
    @Expose
    private Long ToGetDeposit;
    @Expose
    private Long cashdeposit;
    @Expose
    private Long onlinedeposit;
    @Expose
    private Long chequedeposit;
    @Expose
    private Long totallimit;
    @Expose
    private Long exposure;
    /**
     * DepositVO reads this code to pick the cars entry (type 0) or the property entry (type 9).
     */
    @Expose
    private Integer type;
    @Expose
    private Long deposit;
    @Expose
    private Long limit;
    @Expose
    private Integer max;
    @Expose
    private Integer min;
    @Expose
    private Integer increment;
    @Expose
    private Integer percentage;

    public Long getCashdeposit() {

        // The Long/int conditional unboxes to long and reboxes, so a missing amount reads as 0L
        // instead of null.
        return cashdeposit != null ? cashdeposit : 0;
    }

    public Long getOnlinedeposit() {

        return onlinedeposit != null ? onlinedeposit : 0;
    }

    public Long getChequedeposit() {

        return chequedeposit != null ? chequedeposit : 0;
    }

    public Long getTotallimit() {
        return totallimit;
    }

    public void setTotallimit(Long totallimit) {
        this.totallimit = totallimit;
    }

    public Long getExposure() {
        return exposure;
    }

    public void setExposure(Long exposure) {
        this.exposure = exposure;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getDeposit() {
        // Follows the same null-to-0L rule as the per-source deposits; setDeposit(null) still
        // stores null, and this getter hides it.
        return deposit != null ? deposit : 0;
    }

    public void setDeposit(Long deposit) {
        this.deposit = deposit;
    }

    public Long getLimit() {
        return limit;
    }

    public void setLimit(Long limit) {
        this.limit = limit;
    }

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public DepositLimit withMax(Integer max) {
        this.max = max;
        return this;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public DepositLimit withMin(Integer min) {
        this.min = min;
        return this;
    }

    public Integer getIncrement() {
        return increment;
    }

    public void setIncrement(Integer increment) {
        this.increment = increment;
    }

    public DepositLimit withIncrement(Integer increment) {
        this.increment = increment;
        return this;
    }

    public Integer getPercentage() {
        return this.percentage;
    }

    public void setPercentage(final Integer percentage) {
        this.percentage = percentage;
    }

    public DepositLimit withPercentage(final Integer percentage) {
        this.percentage = percentage;
        return this;
    }

    @Override
    public String toString() {
        // Prints only type, deposit, limit and totallimit, using the raw deposit field, so a
        // missing deposit shows as null here even though getDeposit returns 0.
        return "DepositLimit{" +
                "type=" + type +
                ", deposit=" + deposit +
                ", limit=" + limit +
                ", totallimit=" + totallimit +
                '}';
    }

    public Long getToGetLimit() {
        return ToGetLimit;
    }

    public Long getToGetDeposit() {
        return ToGetDeposit;
    }
}
