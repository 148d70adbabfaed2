package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of account/register (and of the contact edit and activation resend): the new
 * bidder's token, activation state and profile.
 */
public class RegistrationVO extends BaseVO {

    @Expose
    private String authToken;
    @Expose
    private Integer activated;
    @SerializedName("Profile")
    @Expose
    private Profile profile;
    @Expose
    private String AllowSkipActivation;

    public String getAuthToken() {
        return authToken;
    }

    public Integer getActivated() {
        return activated;
    }

    public Profile getProfile() {
        return profile;
    }

    public boolean isAllowSkipActivation() {
        return "1".equals(AllowSkipActivation);
    }
}
