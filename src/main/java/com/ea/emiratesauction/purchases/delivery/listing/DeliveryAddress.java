/*
 * Holds one delivery address that Gson reads and writes, with every field marked @Expose. The
 * class is Serializable, so it can travel as an Intent extra, as DeliveryListingFragment does when
 * it opens an address for editing. Most getters return raw fields. A few derive values: getCode
 * parses the dialing code, getPhone joins code and mobile, and the label and type texts pick a
 * language field by Consts.CURRENTLANGUAGE. invalidLocation checks the GX/GY coordinates, and
 * copyMissingDeliveryAddress fills gaps from a second address.
 */
package com.ea.emiratesauction.purchases.delivery.listing;

import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DeliveryAddress implements Serializable {
    @Expose
    private String title;
    @Expose
    private String address2;
    @Expose
    private String city;
    @Expose
    private String country;
    @Expose
    private String mobile;
    @Expose
    private String phone;
    @Expose
    private String code;
    @Expose
    private String poBox;
    @Expose
    private Integer addressID;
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
    @Expose
    private String display;
    @Expose
    private String villa;
    @Expose
    private String buildingNo;
    @Expose
    private Integer isPrimaryContact;
    @Expose
    private String addressLabelTextEn;
    @Expose
    private String addressLabelTextAr;
    @Expose
    private String addressTypeTextEn;
    @Expose
    private String addressTypeTextAr;
    @Expose
    private Integer addressLabelId;
    @Expose
    private Integer addressTypeId;

    @Expose
    private String email;
    /**
     * GX and GY are kept as strings; invalidLocation treats null, empty or "0" in either one as no
     * location.
     */
    @Expose
    private String GX, GY;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the raw phone field, unlike getPhone, which builds its value from code and mobile.
     */
    public String getPhoneNew() {
        return phone;
    }

    public DeliveryAddress() {
    }

    /**
     * Builds a location-only address; every other field, addressID included, stays null.
     */
    public DeliveryAddress(String street, String city, String country, String gx, String gy) {
        this.street = street;
        this.city = city;
        this.country = country;
        this.GX = gx;
        this.GY = gy;
    }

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

    /**
     * Strips every '+' and one leading "00", then parses the rest, so "+971" and "00971" both give
     * 971. A null code, or text that is not a plain integer after stripping, lands in the catch
     * and gives 0.
     */
    public int getCode() {
        try {
            String digits = code.replace("+", "");
            if (digits.startsWith("00"))
                digits = digits.substring(2);
            return Integer.parseInt(digits);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Plain string concatenation with no separator, e.g. code "+971" and mobile "5012" give
     * "+9715012".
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

    /**
     * Checks GX first and returns true if either coordinate is unusable; the location is valid
     * only when both are non-empty and not exactly "0". The check is an exact string match, so
     * "0.0" counts as valid.
     */
    public boolean invalidLocation() {
        if (GX == null || GX.length() == 0 || GX.equalsIgnoreCase("0"))
            return true;
        return GY == null || GY.length() == 0 || GY.equalsIgnoreCase("0");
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

    public String getReadableMainAddress() {
        return Util.parseNextLineWithCharacter(display, ", ");
    }

    /**
     * A missing id is reported as 0 rather than null; getAddressTypeId does the same.
     */
    public int getAddressLabelId() {
        return addressLabelId != null ? addressLabelId : 0;
    }

    public int getAddressTypeId() {
        return addressTypeId != null ? addressTypeId : 0;
    }

    public String getDisplay() {
        return Util.parseNextLine(display);
    }

    public String getVilla() {
        return villa;
    }

    public String getEmail() {
        return email;
    }

    public String getBuildingNo() {
        return buildingNo;
    }

    /**
     * Only the stored value 1 counts as primary; null or any other number gives false.
     */
    public boolean isPrimaryContact() {
        return (isPrimaryContact != null) && isPrimaryContact == 1;
    }

    /**
     * Returns the En text when Consts.CURRENTLANGUAGE is 0 and the Ar text for every other value;
     * getAddressTypeText follows the same rule.
     */
    public String getAddressLabelText() {
        if (Consts.CURRENTLANGUAGE == 0)
            return addressLabelTextEn;
        else
            return addressLabelTextAr;
    }

    public String getAddressTypeText() {
        if (Consts.CURRENTLANGUAGE == 0)
            return addressTypeTextEn;
        else
            return addressTypeTextAr;
    }

    /**
     * True only when the text for the current language is non-null and non-empty, so an address
     * with only the other language's label fails.
     */
    public boolean containsValidAddressLabel() {
        return getAddressLabelText() != null && getAddressLabelText().length() > 0;
    }

    public boolean containsValidAddressType() {
        return getAddressTypeText() != null && getAddressTypeText().length() > 0;
    }

    /**
     * Copies title, code, mobile and email from the given address only where this one holds null;
     * empty strings are kept and other fields are never touched. The argument must be non-null
     * whenever any of these four is null.
     */
    public void copyMissingDeliveryAddress(DeliveryAddress billingAddress) {
        if (title == null)
            title = billingAddress.title;
        if (code == null)
            code = billingAddress.code;
        if (mobile == null)
            mobile = billingAddress.mobile;
        if (email == null)
            email = billingAddress.email;
    }
}
