/*
 * Maps an OTP response. Each getter turns a null field into 0 or "", so callers never receive
 * null. Setters store null as given, and the getters still map it on read.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgotPasswordNew extends BaseVO {
    @Expose
    @SerializedName("OTPId")
    private Integer otpId;
    @Expose
    @SerializedName("MobileNumber")
    private String mobileNumber;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("BidderId")
    private Integer bidderId;


    /**
     * A missing OTPId reads as 0, which looks the same as a real id of 0.
     */
    public Integer getOtpId() {
        return otpId != null ? otpId : 0;
    }

    public void setOtpId(Integer otpId) {
        this.otpId = otpId;
    }

    public String getMobileNumber() {
        return mobileNumber != null ? mobileNumber : "";
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email != null ? email : "";
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getBidderId() {
        return bidderId != null ? bidderId : 0;
    }

    public void setBidderId(Integer bidderId) {
        this.bidderId = bidderId;
    }
}
