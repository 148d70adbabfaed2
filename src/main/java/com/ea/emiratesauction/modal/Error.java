package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The "Error" object of a server response: a code and the English and Arabic texts.
 */
public class Error implements Serializable {

    /** Code of the answer that the auction has no item (any more). */
    public static final String NO_ITEMS = "299";

    @Expose
    private String code;
    @Expose
    private String en;
    @Expose
    private String ar;
    @Expose
    private String error;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The code as a number; 0 when it is missing or not a number.
     */
    public int getCodeInt() {
        try {
            return Integer.parseInt(code.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }

    public String getError() {
        return error;
    }

    /**
     * The text in the current language.
     */
    public String getErrorMessage() {
        return Consts.CURRENTLANGUAGE == 0 ? en : ar;
    }

    public boolean hasError() {
        return code != null && code.length() > 0;
    }

    public boolean isNoItemsError() {
        return NO_ITEMS.equals(code);
    }
}
