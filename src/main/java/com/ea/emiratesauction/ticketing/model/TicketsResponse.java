/*
 * Response carrying a list of tickets under the Tickets key, alongside BaseVO's shared fields;
 * each entry uses the same Tickets model as the detail response.
 */
package com.ea.emiratesauction.ticketing.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketsResponse extends BaseVO {
    @SerializedName("Tickets")
    @Expose
    private ArrayList<Tickets> ticketsArrayList;

    public ArrayList<Tickets> getTicketsArrayList() {
        return ticketsArrayList;
    }
}
