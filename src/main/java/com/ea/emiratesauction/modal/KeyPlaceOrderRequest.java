/*
 * Extends BaseVO with one @Expose string field; this class never assigns it and offers only a
 * getter.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class KeyPlaceOrderRequest extends BaseVO {

    @Expose
    private String ConfirmKeyRequestPhrase;

    public String getConfirmKeyRequestPhrase() {
        return ConfirmKeyRequestPhrase;
    }
}
