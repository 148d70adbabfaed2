/*
 * One choice in a GEOAddress field, pairing a submitted value with English and Arabic display
 * text. getText picks the English text when Consts.CURRENTLANGUAGE is 0 and the Arabic text
 * otherwise.
 */
package com.ea.emiratesauction.checkout.address;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Option implements Serializable {
    @Expose
    String value;
    @Expose
    String text_en;
    @Expose
    String text_ar;

    public Option(String value, String text_en, String text_ar) {
        this.value = value;
        this.text_en = text_en;
        this.text_ar = text_ar;
    }

    public String getValue() {
        return value;
    }

    public String getText_en() {
        return text_en;
    }
    /**
     * Unlike GEOAddress's getters this has no fallback to "", so it returns null when the chosen
     * text is missing.
     */
    public String getText() {
        if(Consts.CURRENTLANGUAGE == 0){
            return text_en;
        } else {
            return text_ar;
        }
    }

}
