package com.ea.emiratesauction.ticketing.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public class Tickets {

    @SerializedName("Id")
    @Expose
    private int Id;

    @SerializedName("CreatedDate")
    @Expose
    private String CreatedDate;

    @SerializedName("LastUpdated")
    @Expose
    private String LastUpdated;

    @SerializedName("Status")
    @Expose
    private String Status;

    /**
     * StatusId and CanReOpenTicket are boxed, so comparisons such as getStatusId() == 0 unbox them
     * and throw if the field was missing.
     */
    @SerializedName("StatusId")
    @Expose
    private Integer StatusId;

    @SerializedName("CanReOpenTicket")
    @Expose
    private Integer CanReOpenTicket;

    @SerializedName("StatusColor")
    @Expose
    private String StatusColor;

    @SerializedName("SubjectEn")
    @Expose
    private String SubjectEn;

    @SerializedName("SubjectAr")
    @Expose
    private String SubjectAr;

    @SerializedName("Data")
    @Expose
    private  ArrayList<Data> dataArrayList;

    @SerializedName("LastUpdatedTime")
    @Expose
    private Integer LastUpdatedTime;

    public ArrayList<Data> getDataArrayList() {
        return dataArrayList;
    }

    public int getId() {
        return Id;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getStatus() {
        return Status;
    }

    public Integer getStatusId() {
        return StatusId;
    }

    public Integer getCanReOpenTicket() {
        return CanReOpenTicket;
    }

    public String getStatusColor() {
        return StatusColor;
    }

    /**
     * Unboxes to int, so this throws NullPointerException when "LastUpdatedTime" was absent.
     */
    public int getLastUpdatedTime() {
        return LastUpdatedTime;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public String getTicketSubject() {
        // Language 0 returns the English subject. Any other value returns the Arabic one.
        if(Consts.CURRENTLANGUAGE==0)return SubjectEn;
        return SubjectAr;
    }


    /**
     * Calls equals on each field of this object, so a null field here throws. CanReOpenTicket is
     * not compared. Data does not override equals, so a non-empty dataArrayList matches only when
     * it holds the same Data objects.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Tickets tickets = (Tickets) o;
        return Id == tickets.Id &&
                StatusId.equals(tickets.StatusId) &&
                LastUpdatedTime.equals(tickets.LastUpdatedTime) &&
                CreatedDate.equals(tickets.CreatedDate) &&
                LastUpdated.equals(tickets.LastUpdated) &&
                Status.equals(tickets.Status) &&
                StatusColor.equals(tickets.StatusColor) &&
                SubjectEn.equals(tickets.SubjectEn) &&
                SubjectAr.equals(tickets.SubjectAr) &&
                dataArrayList.equals(tickets.dataArrayList);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal tickets hash alike.
        return Objects.hash(Id, CreatedDate, LastUpdated, Status, StatusId, StatusColor, SubjectEn
                , SubjectAr, LastUpdatedTime, dataArrayList);
    }
}
