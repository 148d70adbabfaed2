package com.ea.emiratesauction.cardpayments.models.ErorResponse;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One error of a payment gateway answer.
 */
public class ErrorDetail implements Serializable {

    @Expose
    private String localizedMessage;

    public String getLocalizedMessage() {
        return localizedMessage;
    }
}
