/*
 * Holds a list of tickets together with a list of selected status strings, and both can be
 * replaced through setters. Unlike TicketsResponse, it does not extend BaseVO.
 */
package com.ea.emiratesauction.ticketing.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketNew {
   @SerializedName("Tickets")
   @Expose
    private ArrayList<Tickets> ticketsArrayList;
    public ArrayList<Tickets> getTicketsArrayList() {
        return ticketsArrayList;
    }

    /**
     * Has no Gson annotations, unlike ticketsArrayList; it gets its value through
     * setSelectedStatuses.
     */
    private ArrayList<String> selectedStatuses;

    public ArrayList<String> getSelectedStatuses() {
        return selectedStatuses;
    }

    public void setTicketsArrayList(ArrayList<Tickets> ticketsArrayList) {
        this.ticketsArrayList = ticketsArrayList;
    }

    public void setSelectedStatuses(ArrayList<String> selectedStatuses) {
        this.selectedStatuses = selectedStatuses;
    }
}
