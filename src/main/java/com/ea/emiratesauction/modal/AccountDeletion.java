/*
 * Response holder whose only field, a Result read from the JSON key Result, is exposed through a
 * getter.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountDeletion extends BaseVO {


    @SerializedName("Result")
    @Expose
    Result result;

    public Result getResult() {
        return result;
    }
}
