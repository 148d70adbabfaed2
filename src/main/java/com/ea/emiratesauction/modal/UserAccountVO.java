/*
 * Gson model of the signed-in bidder: token, activation, profile, deposit limits, last-login
 * texts, OTP id, mobile, counters and three string flags. The setters let the app update token,
 * activation, profile, deposits, mobile and counters in memory after the response is parsed. The
 * flag methods turn the strings into booleans by comparing them with "1".
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in bidder, as account/login, account/validatemyotp and account/resendotp send it.
 * The flags are "1" when set, as in GetMyOTP.
 */
public class UserAccountVO extends BaseVO {

    @Expose
    private String authToken;
    /**
     * Boxed, so it is null when the key is absent rather than 0.
     */
    @Expose
    private Integer activated;
    @SerializedName("Profile")
    @Expose
    private Profile profile;
    @Expose
    private List<DepositLimit> DepositLimit = new ArrayList<>();
    /**
     * Last login arrives already formatted in both languages; nothing here chooses between them by
     * the current language.
     */
    @Expose
    private String lastLogin;
    @Expose
    private String lastLoginAr;
    /**
     * Mapped from the JSON key "OTPId"; Profile carries its own OTPId as well.
     */
    @SerializedName("OTPId")
    @Expose
    private String otpId;
    @Expose
    private String mobile;
    @Expose
    private int watchingCount;
    @Expose
    private int myBidsCount;
    @Expose
    private int checkoutCount;
    /**
     * Kept as the server's strings. Each flag method returns true only for exactly "1", so null or
     * "0" read as false.
     */
    @Expose
    private String VerificationRequired;
    @Expose
    private String AllowSkipActivation;
    @Expose
    private String IsUAEPassLinkingRequired;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public Integer getActivated() {
        return activated;
    }

    public void setActivated(Integer activated) {
        this.activated = activated;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public List<DepositLimit> getDepositLimit() {
        return DepositLimit;
    }

    /**
     * Replaces the whole list, so passing null makes getDepositLimit return null instead of the
     * initial empty list.
     */
    public void setDepositLimit(List<DepositLimit> depositLimit) {
        this.DepositLimit = depositLimit;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getLastLoginAr() {
        return lastLoginAr;
    }

    public String getOTPId() {
        return otpId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getWatchingCount() {
        return watchingCount;
    }

    public void setWatchingCount(int watchingCount) {
        this.watchingCount = watchingCount;
    }

    public int getMyBidsCount() {
        return myBidsCount;
    }

    public void setMyBidsCount(int myBidsCount) {
        this.myBidsCount = myBidsCount;
    }

    public void setCheckoutCount(int checkoutCount) {
        this.checkoutCount = checkoutCount;
    }

    public boolean isVerificationRequired() {
        return "1".equals(VerificationRequired);
    }

    public boolean isAllowSkipActivation() {
        return "1".equals(AllowSkipActivation);
    }

    public boolean IsUAEPassLinkingRequired() {
        return "1".equals(IsUAEPassLinkingRequired);
    }
}
