package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The bidder's profile as the account responses send it (under "Profile"). Country and
 * nationality are country ids as text; code is the mobile's country dialling code. The stored
 * session copy of this JSON is read back by key ("name", "bidderId").
 */
public class Profile implements Serializable {

    @Expose
    private String bidderId;
    @Expose
    private String name;
    @Expose
    private String email;
    @Expose
    private String code;
    @Expose
    private String mobile;
    @Expose
    private String nationality;
    @Expose
    private String country;
    @Expose
    private String city;
    @Expose
    private String address;
    @Expose
    private String pobox;
    @SerializedName("OTPId")
    @Expose
    private String otpId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNationality() {
        return nationality;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getPobox() {
        return pobox;
    }

    public String getOTPId() {
        return otpId;
    }
}
