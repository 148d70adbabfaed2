/*
 * Gson model of a reply carrying the requester's IP address as a string, read from the JSON key
 * "requesterIp", on top of BaseVO.
 */
package com.ea.emiratesauction.cardpayments.models;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestIPResponse extends BaseVO {

    @Expose
    @SerializedName("requesterIp")
    private String requesterIp;

    public String getRequesterIp() {
        return requesterIp;
    }

    public void setRequesterIp(String requesterIp) {
        this.requesterIp = requesterIp;
    }
}
