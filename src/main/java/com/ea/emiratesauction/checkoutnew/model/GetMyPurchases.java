/*
 * Gson model wrapping the "Auctions" array of AssetCheckOut entries. getAuctions returns null when
 * the key was absent, since the field starts as null.
 */
package com.ea.emiratesauction.checkoutnew.model;

import com.ea.emiratesauction.modal.AssetCheckOut;
import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetMyPurchases extends BaseVO {

    @Expose
    @SerializedName("Auctions")
    private ArrayList<AssetCheckOut> Auctions = null;

    public ArrayList<AssetCheckOut> getAuctions() {
        return Auctions;
    }
}
