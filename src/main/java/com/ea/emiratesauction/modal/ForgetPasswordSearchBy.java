/*
 * Maps a response holding the available lookup methods under "Method" plus a token. The list is
 * null if the key is absent.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ForgetPasswordSearchBy extends BaseVO {

    @Expose
    @SerializedName("Method")
    ArrayList<ForgetPasswordSearchByMethod> list;

    @Expose
    String token;

    public String getToken() {
        return token;
    }

    public ArrayList<ForgetPasswordSearchByMethod> getList()
    {
        return list;
    }
}
