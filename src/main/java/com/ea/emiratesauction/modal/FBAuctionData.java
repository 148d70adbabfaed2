/*
 * Read-only auction data parsed by Gson: English and Arabic alert texts, a count, an end date, a
 * refresh interval, a sort direction and option, and a Ticks string. There are no setters and no
 * @SerializedName, so values come only from JSON keys that match the field names, including the
 * capitalised RefreshInterval and Ticks.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FBAuctionData implements Serializable{
    @Expose
    private String alertAr;

    @Expose
    private String alertEn;
    @Expose
    private Integer count;
    @Expose
    private Integer endDate;
    @Expose
    private Integer RefreshInterval;
    @Expose
    private String sortDirection;
    @Expose
    private String sortOption;
    @Expose
    private String Ticks;

    public String getAlertAr() {
        return alertAr;
    }

    public String getAlertEn() {
        return alertEn;
    }

    public Integer getCount() {
        // Returns the raw count, which may be null; Direct and EndingToday default a missing count
        // to 0, but this getter does not.
        return count;
    }

    public Integer getEndDate() {
        return endDate;
    }

    /**
     *
     * @return
     * The RefreshInterval
     */
    public Integer getRefreshInterval() {
        return RefreshInterval;
    }

    public String getSortDirection() {
        return sortDirection;
    }

    public String getSortOption() {
        return sortOption;
    }

    public String getTicks() {
        return Ticks;
    }
    @Override
    public String toString() {
        // Lists all eight fields and quotes the string ones.
        return "FBAuctionData{" +
                "alertAr='" + alertAr + '\'' +
                ", alertEn='" + alertEn + '\'' +
                ", count=" + count +
                ", endDate=" + endDate +
                ", RefreshInterval=" + RefreshInterval +
                ", sortDirection='" + sortDirection + '\'' +
                ", sortOption='" + sortOption + '\'' +
                ", Ticks='" + Ticks + '\'' +
                '}';
    }
}
