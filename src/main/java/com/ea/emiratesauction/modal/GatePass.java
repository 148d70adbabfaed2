/*
 * Holds the gate pass code read from "QRCode".
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GatePass implements Serializable {
    @Expose
    @SerializedName("QRCode")
    private String qrCode;

    /**
     * Returns the stored string unchanged, or "" when absent.
     */
    public String getQRCodeUrl() {
        return qrCode != null ? qrCode : "";
    }
}
