/*
 * A response whose only own field is a token.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class ForgetPasswordMethods extends BaseVO {

    @Expose
    String token;

    public String getToken() {
        return token;
    }
}
