package com.ea.emiratesauction.cardpayments.models.MakePayment;

import com.ea.emiratesauction.cardpayments.models.CreateOrder.HalLink;
import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The gateway's answer to a card payment: when the card needs 3-D Secure, the data for it ("3ds"
 * or "3ds2") and the link to post the 3-D Secure result to ("cnp:3ds").
 */
public class MakePaymentResponse extends BaseVO {

    @Expose
    @SerializedName("3ds")
    private _3ds threeDs;

    @Expose
    @SerializedName("3ds2")
    private _3ds2 threeDsTwo;

    @Expose
    @SerializedName("_links")
    private Links links;

    public _3ds get3ds() {
        return threeDs;
    }

    public Links getLinks() {
        return links;
    }

    public boolean valid3ds() {
        return threeDs != null && threeDs.getAcsUrl() != null && !threeDs.getAcsUrl().isEmpty();
    }

    public boolean valid3dsTwo() {
        return threeDsTwo != null && threeDsTwo.getThreeDSMethodURL() != null && !threeDsTwo.getThreeDSMethodURL().isEmpty();
    }

    public static class Links {
        @Expose
        @SerializedName("cnp:3ds")
        private HalLink cnp3ds;

        public HalLink getCnp3ds() {
            return cnp3ds;
        }
    }
}
