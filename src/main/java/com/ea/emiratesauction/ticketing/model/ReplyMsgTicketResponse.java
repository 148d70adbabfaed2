/*
 * Response to sending a ticket reply: BaseVO's shared fields plus the created message's id, read
 * from MessageId as a string.
 */
package com.ea.emiratesauction.ticketing.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReplyMsgTicketResponse extends BaseVO {
    @SerializedName("MessageId")
    @Expose
    private String MessageId;

    public String getMessageId() {
        return MessageId;
    }
}
