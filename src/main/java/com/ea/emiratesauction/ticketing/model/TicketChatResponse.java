/*
 * Response to the account/ticketdetail request: BaseVO's shared fields plus the single Ticket that
 * TicketChatFragment renders.
 */
package com.ea.emiratesauction.ticketing.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketChatResponse extends BaseVO {

    @SerializedName("Ticket")
    @Expose
    private Tickets Ticket;

    public Tickets getTicket() {
        return Ticket;
    }
}
