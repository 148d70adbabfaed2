/*
 * Holds one saved delivery address as exposed, serializable fields, read through getters. Two
 * getters build strings from several fields. getPhone joins the dial code and mobile number.
 * getReadableMainAddress joins floor, street, area and city into one display line.
 */
package com.ea.emiratesauction.checkout.address;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CheckoutAddress implements Serializable {
    @Expose
    private Integer addressID;
    @Expose
    private String title;
    @Expose
    private String address2;
    @Expose
    private String mobile;
    @Expose
    private String poBox;
    @Expose
    private String city;
    @Expose
    private String country;
    @Expose
    private String code;
    @Expose
    private String GX;
    @Expose
    private String GY;
    @Expose
    private String adType;
    @Expose
    private String instruction;

    @Expose
    private String street;
    @Expose
    private String building;
    @Expose
    private String floor;
    @Expose
    private String appartment;
    @Expose
    private String nearestLandmark;
    @Expose
    private String makani;
    @Expose
    private String note;
    @Expose
    private String area;

    public Integer getAddressID() {
        return addressID;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }

    /**
     * Joins the two fields with no separator, so code "12" and mobile "345" give "12345". Java
     * string concatenation writes a null part as the text "null".
     */
    public String getPhone() {
        return code + mobile;
    }

    public String getPoBox() {
        return poBox;
    }

    public String getGX() {
        return GX;
    }

    public String getGY() {
        return GY;
    }

    public String getAdType() {
        return adType;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getStreet() {
        return street;
    }

    public String getBuilding() {
        return building;
    }

    public String getFloor() {
        return floor;
    }

    public String getAppartment() {
        return appartment;
    }

    public String getNearestLandmark() {
        return nearestLandmark;
    }

    public String getMakani() {
        return makani;
    }

    public String getNote() {
        return note;
    }

    public String getArea() {
        return area;
    }

    /**
     * Builds the line from the most specific part to the least, separated by ", ". Floor "3",
     * street "Main St", area "North" and city "Metro" give "3, Main St, North, Metro". A null
     * field appears as "null" in that line.
     */
    public String getReadableMainAddress() {
        return floor + ", " + street + ", " + area + ", " + city;
    }
}
