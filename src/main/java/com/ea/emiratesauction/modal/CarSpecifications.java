package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A car's "Specifications": make, model, body type (each in English and Arabic), year, odometer
 * and an optional title.
 */
public class CarSpecifications implements Serializable {

    @SerializedName("Make")
    @Expose
    private Make make;
    @SerializedName("Model")
    @Expose
    private Text model;
    @SerializedName("BodyType")
    @Expose
    private Text bodyType;
    @Expose
    private Integer year;
    @Expose
    private String odometer;
    @Expose
    private String titleEn;
    @Expose
    private String titleAr;

    public Make getMake() {
        return make;
    }

    public Text getModel() {
        return model;
    }

    public Text getBodyType() {
        return bodyType;
    }

    public Integer getYear() {
        return year;
    }

    public String getOdometer() {
        return odometer;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleAr() {
        return titleAr;
    }

    /**
     * The title in the current language.
     */
    public String getTitle() {
        return Consts.CURRENTLANGUAGE == 0 ? titleEn : titleAr;
    }

    /**
     * A name in English and Arabic.
     */
    public static class Text implements Serializable {
        @Expose
        private String en;
        @Expose
        private String ar;

        public String getEn() {
            return en;
        }

        public String getAr() {
            return ar;
        }
    }
}
