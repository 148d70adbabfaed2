/*
 * Holds one booked property-visit appointment as parsed from JSON by Gson, each field bound to the
 * key in its @SerializedName annotation. The nested DateDetails and TimeDetails carry the chosen
 * day and slot. Both are Serializable, as this class is, so the whole record can be passed as one
 * object. There are no setters or constructors, so parsing is the only way values get in.
 */
package com.ea.emiratesauction.property_visit_appointment.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Appointments implements Serializable {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("PropertyId")
    @Expose
    private int PropertyId;
    @SerializedName("Lot")
    @Expose
    private int Lot;
    /**
     * Flags such as this one and IsRescheduleAvailable stay raw ints here.
     * PropertyAppointmentInfo, by contrast, turns its flags into booleans by comparing them with
     * 1.
     */
    @SerializedName("IsDelegate")
    @Expose
    private int IsDelegate;
    @SerializedName("TitleAr")
    @Expose
    private String TitleAr;
    @SerializedName("TitleEn")
    @Expose
    private String TitleEn;
    @SerializedName("Name")
    @Expose
    private String Name;

    @SerializedName("Code")
    @Expose
    private String Code;

    @SerializedName("Mobile")
    @Expose
    private String Mobile;

    @SerializedName("DateDetails")
    @Expose
    private DateDetails DateDetails;

    @SerializedName("TimeDetails")
    @Expose
    private TimeDetails TimeDetails;

    @SerializedName("AppointmentId")
    @Expose
    private int AppointmentId;

    @SerializedName("IsRescheduleAvailable")
    @Expose
    private int IsRescheduleAvailable;

    /**
     * Held as an int, unlike the string dates in DateDetails. PropertyInfo accepts an int end date
     * and stores its decimal string form.
     */
    @SerializedName("EndDate")
    @Expose
    private int EndDate;

    public String getImage() {
        return image;
    }

    public int getPropertyId() {
        return PropertyId;
    }

    public int getLot() {
        return Lot;
    }


    public String getTitleAr() {
        return TitleAr;
    }

    public String getTitleEn() {
        return TitleEn;
    }

    public int getIsDelegate() {
        return IsDelegate;
    }

    public String getName() {
        return Name;
    }

    /**
     * Chooses a title from the global language setting. When Consts.CURRENTLANGUAGE is 0 it
     * returns TitleEn, and any other value, such as 1, returns TitleAr. The result is null if the
     * chosen key was missing from the JSON.
     */
    public String getPropertyName() {
        return Consts.CURRENTLANGUAGE == 0 ? TitleEn : TitleAr;
    }

    public String getCode() {
        return Code;
    }

    public String getMobile() {
        return Mobile;
    }

    public DateDetails getDateDetails() {
        return DateDetails;
    }

    public TimeDetails getTimeDetails() {
        return TimeDetails;
    }

    public int getAppointmentId() {
        return AppointmentId;
    }

    public int getIsRescheduleAvailable() {
        return IsRescheduleAvailable;
    }

    public int getEndDate(){return EndDate;}
}
