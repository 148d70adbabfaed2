/*
 * Response wrapper that Gson fills with the list of breakdown lines and a gate pass, under the
 * keys PurchaseBreakdown and GatePass.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseBreakdownVO extends BaseVO {
    @SerializedName("PurchaseBreakdown")
    @Expose
    private List<PurchaseBreakdown> purchaseBreakdown;

    @SerializedName("GatePass")
    @Expose
    private GatePass gatePass;


    /**
     * Null, not an empty list, when the response had no PurchaseBreakdown array.
     */
    public List<PurchaseBreakdown> getPurchaseBreakdown() {
        return purchaseBreakdown;
    }

    public void setPurchaseBreakdown(List<PurchaseBreakdown> purchaseBreakdown) {
        this.purchaseBreakdown = purchaseBreakdown;
    }

    public GatePass getGatePass() {
        return gatePass;
    }


}
