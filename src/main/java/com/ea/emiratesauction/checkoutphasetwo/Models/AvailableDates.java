package com.ea.emiratesauction.checkoutphasetwo.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One day offered for delivery (checkout/cars/getdeliverydates): its id, day name and number,
 * month and year, whether it can be chosen and whether it is the first day shown.
 */
public class AvailableDates implements Serializable {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("DayName")
    @Expose
    private String dayName;
    @SerializedName("DayNumber")
    @Expose
    private int dayNumber;
    @SerializedName("Month")
    @Expose
    private String month;
    @SerializedName("Year")
    @Expose
    private int year;
    @SerializedName("IsAvailable")
    @Expose
    private boolean isAvailable;
    @SerializedName("IsFirstItem")
    @Expose
    private boolean isFirstItem;

    public Integer getId() {
        return id;
    }

    public String getDayName() {
        return dayName;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public String getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }
}
