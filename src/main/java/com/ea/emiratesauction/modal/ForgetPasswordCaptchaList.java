/*
 * Maps a response holding the captcha options under "Captcha" and one chosen captcha under
 * "SelectCaptcha". Either one stays null when its key is missing, because no defaults are set.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ForgetPasswordCaptchaList extends BaseVO {

    @Expose
    @SerializedName("Captcha")
    private ArrayList<ForgetPasswordCaptcha> forgetPasswordCaptchaList;


    @Expose
    @SerializedName("SelectCaptcha")
    ForgetPasswordCaptcha forgetPasswordCaptcha;

    public ArrayList<ForgetPasswordCaptcha> getForgetPasswordCaptchaList() {
        return forgetPasswordCaptchaList;
    }

    public ForgetPasswordCaptcha getForgetPasswordCaptcha() {
        return forgetPasswordCaptcha;
    }
}
