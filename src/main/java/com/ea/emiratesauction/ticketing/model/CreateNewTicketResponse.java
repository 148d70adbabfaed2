/*
 * Response to ticket creation: BaseVO's shared fields plus the new ticket's id, read from TicketId
 * as a string.
 */
package com.ea.emiratesauction.ticketing.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateNewTicketResponse extends BaseVO {
    @SerializedName("TicketId")
    @Expose
    private String TicketId;

    public String getTicketId() {
        return TicketId;
    }
}
