/*
 * Holds an OTPId string, deserialized from JSON, on top of the BaseVO fields.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class VerifyBidderContact extends BaseVO {

    @Expose
    String OTPId;

    public String getOTPId() {
        return OTPId;
    }

    public VerifyBidderContact() {
    }
}
