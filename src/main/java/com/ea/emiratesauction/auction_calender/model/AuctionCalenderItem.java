/*
 * Holds one day of the auction calendar as read by Gson from the server's JSON, with its name,
 * date parts and the list of events on that day.
 */
package com.ea.emiratesauction.auction_calender.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuctionCalenderItem {

    @SerializedName("DayName")
    @Expose
    private String dayName;
    @SerializedName("DayNumber")
    @Expose
    private Integer dayNumber;
    @SerializedName("Month")
    @Expose
    private String month;
    @SerializedName("Year")
    @Expose
    private Integer year;
    @SerializedName("MonthNumber")
    @Expose
    private Integer monthNumber;
    @SerializedName("Events")
    @Expose
    public List<Event> events = null;

    public String getDayName() {
        return dayName;
    }

    /**
     * The number comes back as text, and a missing value becomes the text "null"; the calendar
     * screen matches days by comparing these strings.
     */
    public String getDayNumber() {
        return String.valueOf(dayNumber);
    }

    public String getMonth() {
        return month;
    }

    public Integer getYear() {
        return year;
    }

    public List<Event> getEvents() {
        return events;
    }

}
