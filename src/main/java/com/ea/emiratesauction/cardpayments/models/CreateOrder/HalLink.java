package com.ea.emiratesauction.cardpayments.models.CreateOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A link of the payment gateway's answers ({"href": ...} under "_links").
 */
public class HalLink implements Serializable {

    @Expose
    @SerializedName("href")
    private String href;

    public String getHref() {
        return href;
    }
}
