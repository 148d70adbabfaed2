/*
 * Carries a server error code with English and Arabic messages, plus named codes for comparing
 * with getCode().
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class EAError implements Serializable {

    /**
     * The codes are strings, so they must be compared with equals rather than ==.
     */
    public static final String SESSION_EXPIRED = "599";
    public static final String TRAFFIC_PROFILE_UPDATED = "898";
    public static final String ITEM_CANNOT_FOUND = "299";
    public static final String NOT_ENOUGH_LIMIT_TO_BID = "871";
    public static final String ITEM_PRICE_UPDATED = "829";

    @Expose
    private String code;
    @Expose
    private String en;
    @Expose
    private String ar;


    public String getCode() {
        return code;
    }

    /**
     * Any non-English language gets the Arabic message.
     */
    public String getMessage() {
        if (Consts.isEnglish())
            return en;
        else
            return ar;
    }

    @Override
    public String toString() {
        return "EAError{" +
                "code='" + code + '\'' +
                ", en='" + en + '\'' +
                ", ar='" + ar + '\'' +
                '}';
    }
}
