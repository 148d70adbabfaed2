/*
 * One captcha choice: an id, a phrase key and an image URL. Gson fills it, it is read-only
 * afterwards, and it is Serializable so it can be passed whole.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ForgetPasswordCaptcha implements Serializable {

    @Expose
    Integer Id;
    @Expose
    String PhraseKey;
    @Expose
    String ImageURL;

    public Integer getId() {
        return Id;
    }

    public String getPhraseKey() {
        return PhraseKey;
    }

    public String getImageURL() {
        return ImageURL;
    }
}
