/*
 * Maps the "_links" object of the authorisation reply with Gson: the "cnp:order" entry and the
 * "curies" list, reusing the Cury type from the CreateOrder package.
 */
package com.ea.emiratesauction.cardpayments.models.AuthorisePayment;

import com.ea.emiratesauction.cardpayments.models.CreateOrder.Cury;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Links {

    @SerializedName("cnp:order")
    @Expose
    private CnpOrder cnpOrder;
    /**
     * Starts as null and stays null when "curies" is missing from the JSON.
     */
    @SerializedName("curies")
    @Expose
    private List<Cury> curies = null;

    public CnpOrder getCnpOrder() {
        return cnpOrder;
    }

    public void setCnpOrder(CnpOrder cnpOrder) {
        this.cnpOrder = cnpOrder;
    }

    public List<Cury> getCuries() {
        return curies;
    }

    public void setCuries(List<Cury> curies) {
        this.curies = curies;
    }

}
