/*
 * One lookup method entry: its type number, raw value, display value and reset-link flag. Gson
 * fills it.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ForgetPasswordSearchByMethod implements Serializable {

    @Expose
    Integer methodType;
    @Expose
    String value;
    @Expose
    String displayValue;
    @Expose
    String ResetLink;

    public Integer getMethodType() {
        return methodType;
    }

    public String getValue() {
        return value;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    /**
     * True only when ResetLink equals "1", ignoring case. Null or any other text gives false.
     */
    public boolean isResetLink() {
        return ResetLink != null && ResetLink.equalsIgnoreCase("1");
    }

    /**
     * The text omits ResetLink.
     */
    @Override
    public String toString() {
        return "ForgetPasswordSearchByMethod{" +
                "methodType=" + methodType +
                ", value='" + value + '\'' +
                ", displayValue='" + displayValue + '\'' +
                '}';
    }
}
