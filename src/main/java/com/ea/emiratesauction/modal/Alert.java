/*
 * Holds a message key plus en and ar variants of a text and a title. The getters pick a variant
 * from the shared Consts.CURRENTLANGUAGE at each call, so results change when that value changes.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class Alert implements Serializable {

    /**
     * The JSON key code fills messageKey, which getMessageKey returns.
     */
    @SerializedName("code")
    @Expose
    private String messageKey;
    @Expose
    private String en;
    @Expose
    private String ar;
    @Expose
    private String enTitle;
    @Expose
    private String arTitle;


    public String getMessageKey() {
        return messageKey;
    }

    public String getMessage() {
        // Only 0 selects en; every other value selects ar, and getEnTitle follows the same rule.
        if (Consts.CURRENTLANGUAGE == 0) {
            return en;
        } else {
            return ar;
        }
    }

    public String getEnTitle() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return enTitle;
        } else {
            return arTitle;
        }
    }

    @Override
    public String toString() {
        return "Alert{" +
                "messageKey='" + messageKey + '\'' +
                ", en='" + en + '\'' +
                ", ar='" + ar + '\'' +
                ", enTitle='" + enTitle + '\'' +
                ", arTitle='" + arTitle + '\'' +
                '}';
    }
}
