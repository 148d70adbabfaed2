/*
 * Holds a server message in two languages. getMessage returns MessageEn when
 * Consts.CURRENTLANGUAGE is 0 and MessageAr for any other value.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Result implements Serializable {

    @Expose
     String MessageEn;
    @Expose
     String MessageAr;


    public String getMessage() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return MessageEn;
        } else {
            return MessageAr;
        }
    }


}
