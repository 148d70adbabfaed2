/*
 * A property lot that Gson fills with appointment info, Info and English and Arabic details.
 * Titles and image are read through Info. The area is parsed lazily from the English details and
 * cached in a field.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Property extends AuctionBaseVO {

    @Expose
    @SerializedName("PropertyAppointmentInfo")
    private PropertyAppointmentInfo propertyAppointmentInfo;
    @SerializedName("Info")
    @Expose
    private Info info;
    @Expose
    private DetailsEn DetailsEn;
    @Expose
    private DetailsAr DetailsAr;

    /**
     * 1.0 marks "not parsed yet", and getArea tries to parse again on every call while the value
     * is still 1.0.
     */
    private Double area = 1.0d;


    public PropertyAppointmentInfo getPropertyAppointmentInfo() {
        return this.propertyAppointmentInfo;
    }

    /**
     * Takes the second English detail value (index 1), strips every character except digits and
     * dots, and parses the rest, so "1,250.5 sqft" gives 1250.5. A single value, null details, no
     * digits or several dots throw, and that error is caught and printed, leaving 1.0.
     */
    public Double getArea() {
        try {
            if (area == 1.0) {
                if (getDetailsEn().getValues() != null && getDetailsEn().getValues().size() > 0)
                    if (getDetailsEn().getValues().get(1) != null) {
                        String areaText = getDetailsEn().getValues().get(1);
                        Pattern p = Pattern.compile("[^0-9.]");
                        Matcher m = p.matcher(areaText);
                        areaText = m.replaceAll("");
                        area = Double.parseDouble(areaText);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return area;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * The with setters return this so calls can be chained.
     */
    public Property withInfo(Info info) {
        this.info = info;
        return this;
    }

    /**
     * These three overrides delegate to info and throw NullPointerException when Info was absent.
     */
    @Override
    public String getTitleEn() {
        return info.getTitleEn();
    }

    @Override
    public String getTitleAr() {
        return info.getTitleAr();
    }

    @Override
    public String getImage() {
        return info.getImage();
    }

    public DetailsEn getDetailsEn() {
        return DetailsEn;
    }

    public void setDetailsEn(DetailsEn detailsEn) {
        this.DetailsEn = detailsEn;
    }

    public Property withDetailsEn(DetailsEn detailsEn) {
        this.DetailsEn = detailsEn;
        return this;
    }

    public DetailsAr getDetailsAr() {
        return DetailsAr;
    }

    public void setDetailsAr(DetailsAr detailsAr) {
        this.DetailsAr = detailsAr;
    }

    public Property withDetailsAr(DetailsAr detailsAr) {
        this.DetailsAr = detailsAr;
        return this;
    }
}
