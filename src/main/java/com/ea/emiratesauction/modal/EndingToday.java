/*
 * Holds a count and an end-date value, and formats the end date through the seconds-based Util
 * helpers.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class EndingToday implements Serializable {

    @Expose
    private Integer count;
    @Expose
    private Integer endDate;

    public Integer getCount() {

        // A missing count reads as 0.
        return count != null ? count : 0;
    }

    public void setCount(final Integer count) {
        this.count = count;
    }

    public Integer getEndDate() {
        return this.endDate;
    }

    public void setEndDate(final Integer endDate) {
        this.endDate = endDate;
    }

    public String getDisplayDateWithSpace() {

        return Util.getTimeFromSecondsWithSpace(this.endDate);
    }

    public String getDisplayDateForBanner() {
        String bannerTime="";
        // Any exception from formatting is printed and swallowed, so callers get "" instead of an
        // error.
        try {
            bannerTime=Util.getTimeFromSecondsForBanner(this.endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bannerTime;
    }
}
