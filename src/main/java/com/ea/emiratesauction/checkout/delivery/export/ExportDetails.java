/*
 * Holds Gson-deserialized export details for one country: its name and ISO code, English and
 * Arabic terms, instructions and fees text, and the list of destination cities. The export
 * delivery fragment picks each text by the current language and lists the cities in its spinner.
 */
package com.ea.emiratesauction.checkout.delivery.export;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ExportDetails extends BaseVO{
    @Expose
    private Integer CountryId;
    @Expose
    private String CountryEn;
    @Expose
    private String CountryAr;
    @Expose
    private String ISOCode;
    @Expose
    private String Priority;
    @Expose
    private String ExportTermsAr;
    @Expose
    private String ExportTermsEn;
    @Expose
    private String ExportInstructionsEN;
    @Expose
    private String ExportInstructionsAr;
    @Expose
    private String FeesInstructionEN;
    @Expose
    private String FeesInstructionAr;
    /**
     * Reads the JSON key "Cities"; starting as an empty list keeps it non-null when the key is
     * absent, since Gson fills an instance made by the no-arg constructor.
     */
    @SerializedName("Cities")
    @Expose
    private ArrayList<CheckExportCity> exportCities=new ArrayList<>();

    public Integer getCountryId() {
        return CountryId;
    }

    public String getCountryEn() {
        return CountryEn;
    }

    public String getCountryAr() {
        return CountryAr;
    }

    public String getISOCode() {
        return ISOCode;
    }

    public String getPriority() {
        return Priority;
    }

    public String getExportTermsAr() {
        return ExportTermsAr;
    }

    public String getExportTermsEn() {
        return ExportTermsEn;
    }

    public String getExportInstructionsEN() {
        return ExportInstructionsEN;
    }



    public String getExportInstructionsAr() {
        return ExportInstructionsAr;
    }

    public String getFeesInstructionEN() {
        return FeesInstructionEN;
    }

    public String getFeesInstructionAr() {
        return FeesInstructionAr;
    }

    /**
     * Returns the stored list itself, so changes made by callers affect this object.
     */
    public ArrayList<CheckExportCity> getExportCities() {
        return exportCities;
    }
}
