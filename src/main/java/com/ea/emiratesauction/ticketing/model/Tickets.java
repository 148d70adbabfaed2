/*
 * Gson model of one support ticket: its id, dates, status text, status id and color key, a reopen
 * flag, subjects in two languages and its chat grouped by date. TicketChatFragment reads one from
 * TicketChatResponse, while TicketsResponse and TicketNew hold lists of them. equals and hashCode
 * compare tickets by value over the same set of fields.
 */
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
     * Both this and CanReOpenTicket are boxed Integers. TicketChatFragment compares StatusId with
     * 0, 1, 2, 4 and 8, and CanReOpenTicket with 0.
     */
    @SerializedName("StatusId")
    @Expose
    private Integer StatusId;

    @SerializedName("CanReOpenTicket")
    @Expose
    private Integer CanReOpenTicket;

    /**
     * Holds a phrases key, not a color; TicketChatFragment looks the key up and parses the phrase
     * as a color.
     */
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

    /**
     * Stored as a boxed Integer but returned unboxed as an int by getLastUpdatedTime;
     * TicketChatFragment formats it with Util.getTimeSeconds.
     */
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

    public int getLastUpdatedTime() {
        return LastUpdatedTime;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public String getTicketSubject() {
        // A CURRENTLANGUAGE of 0 returns SubjectEn; any other value returns SubjectAr.
        if(Consts.CURRENTLANGUAGE==0)return SubjectEn;
        return SubjectAr;
    }


    /**
     * Compares each field with Objects.equals, so a null field compares safely. CanReOpenTicket is
     * not compared. Data does not override equals, so a non-empty dataArrayList matches only when
     * it holds the same Data objects.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Tickets tickets = (Tickets) o;
        return Id == tickets.Id &&
                Objects.equals(StatusId, tickets.StatusId) &&
                Objects.equals(LastUpdatedTime, tickets.LastUpdatedTime) &&
                Objects.equals(CreatedDate, tickets.CreatedDate) &&
                Objects.equals(LastUpdated, tickets.LastUpdated) &&
                Objects.equals(Status, tickets.Status) &&
                Objects.equals(StatusColor, tickets.StatusColor) &&
                Objects.equals(SubjectEn, tickets.SubjectEn) &&
                Objects.equals(SubjectAr, tickets.SubjectAr) &&
                Objects.equals(dataArrayList, tickets.dataArrayList);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares and also leaves out CanReOpenTicket, so equal
        // tickets always produce the same hash.
        return Objects.hash(Id, CreatedDate, LastUpdated, Status, StatusId, StatusColor, SubjectEn
                , SubjectAr, LastUpdatedTime, dataArrayList);
    }
}
