/*
 * Serializable Gson model of one fee line: titles in two languages, an amount, an id and an
 * optional title colour. getTitle returns TitleEn only when Consts.CURRENTLANGUAGE is 0 and
 * TitleAr for any other value. getTitleColor falls back to "#7b7b7b" when no colour is sent.
 */
package com.ea.emiratesauction.checkoutnew.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SOPFee implements Serializable {


    @Expose
    private String TitleAr;

    @Expose
    private String TitleEn;

    @Expose
    private Double Amount;

    @Expose
    private Integer Id;

    @Expose
    private String TitleColor;

    /**
     * Each constant carries a fixed int in id: TOTAL_AMOUNT is 1, PAID is 2 and
     * OUTSTANDING_BALANCE is 3.
     */
    public static enum Type {
        TOTAL_AMOUNT(1),
        PAID(2),
        OUTSTANDING_BALANCE(3);

        public final int id;

        Type(int i) {
            id = i;
        }

    }

    public String getTitle() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return TitleEn;
        } else {
            return TitleAr;
        }
    }

    public String getTitleColor() {
        return TitleColor != null ? TitleColor : "#7b7b7b";
    }

    /**
     * Amount must be present, because the Double is unboxed to double here and a null value throws
     * NullPointerException.
     */
    public double getAmount() {
        return Amount;
    }

    public Integer getId() {
        return Id;
    }
}
