/*
 * Read-only Gson model of 3-D Secure 2 data: message version, 3DS method URL, 3DS server
 * transaction id and directory server id.
 */
package com.ea.emiratesauction.cardpayments.models.MakePayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class _3ds2 {

    @Expose
    @SerializedName("messageVersion")
    private String messageVersion;

    @Expose
    @SerializedName("threeDSMethodURL")
    private String threeDSMethodURL;

    @Expose
    @SerializedName("threeDSServerTransID")
    private String threeDSServerTransID;

    @Expose
    @SerializedName("directoryServerID")
    private String directoryServerID;

    /**
     * There are no setters, so these fields are filled only by Gson through reflection and cannot
     * be changed through the class after parsing.
     */
    public String getMessageVersion() {
        return messageVersion;
    }
    public String getThreeDSMethodURL() {
        return threeDSMethodURL;
    }
    public String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }
    public String getDirectoryServerID() {
        return directoryServerID;
    }
}
