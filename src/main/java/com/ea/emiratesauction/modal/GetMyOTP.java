/*
 * Maps an OTP response. Its two flags arrive as strings and are read as booleans.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class GetMyOTP extends BaseVO {
    @Expose
    String otpId;
    @Expose
    String mobile;

    @Expose
    private String VerificationRequired;

    @Expose
    String IsUAEPassLinkingRequired;

    /**
     * True only for "1", ignoring case. Null gives false.
     */
    public boolean isVerificationRequired() {
        return VerificationRequired != null ? VerificationRequired.equalsIgnoreCase("1") : false;
    }

    public String getOtpId() {
        return otpId;
    }

    public String getMobile() {
        return mobile;
    }
    /**
     * Uses the same rule: only "1", in any case, counts as true.
     */
    public boolean isUAEPassLinkingRequired() {
        return IsUAEPassLinkingRequired != null ? IsUAEPassLinkingRequired.equalsIgnoreCase("1") : false;
    }
}
