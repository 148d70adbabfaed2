/*
 * Adds to BaseVO a single SocialResponsibilities object, which Gson reads from the all-lowercase
 * socialresponsibility key.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SocialResponsibilityVO extends BaseVO {
    @SerializedName("socialresponsibility")
    @Expose
    private SocialResponsibilities socialResponsibility;

    public SocialResponsibilities getSocialResponsibilities() {
        return socialResponsibility;
    }

    public void setSocialResponsibilities(SocialResponsibilities socialResponsibility) {
        this.socialResponsibility = socialResponsibility;
    }

}
