/*
 * Wrapper that Gson reads when the mobile details arrive under a "Mobile" key; getMobileDetails
 * hands back the inner object.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileDetailsFireStore {
    @Expose
    @SerializedName("Mobile")
    MobileDetails mobileDetails;

    public MobileDetails getMobileDetails() {
        return mobileDetails;
    }
}
