/*
 * Holds the delivery, ownership, status and document details of a checkout item, most text coming
 * in paired Arabic and English fields, and turns them into values ready for display. The
 * language-dependent getters pick the English or Arabic field from Consts.CURRENTLANGUAGE on each
 * call, so a change in that value shows on the next read. The Integer flags become booleans where
 * only 1 means true. Several string getters replace null with an empty string, so callers can test
 * length without a null check.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CheckOutInfo implements Serializable {

    @Expose
    String OwnerTitleAr;

    @Expose
    String OwnerTitleEn;

    @Expose
    String Owner;

    @Expose
    Integer HasSourceLocation;

    @Expose
    Integer AllowDeliveryRequest;

    @Expose
    String DeliveryTitleAr;

    @Expose
    String DeliveryTitleEn;

    @Expose
    String DeliveryAr;

    @Expose
    String DeliveryEn;

    @Expose
    String StatusTitleAr;

    @Expose
    String StatusTitleEn;

    /**
     * A missing status reads as 0, so callers can unbox the result without a null check.
     */
    public Integer getDeliveryRequestStatus() {
        return DeliveryRequestStatus != null ? DeliveryRequestStatus : 0;
    }

    @Expose
    Integer DeliveryRequestStatus;

    @Expose
    String StatusAr;

    @Expose
    String StatusEn;

    @Expose
    Integer DocumentStatus;

    @Expose
    String RecDriverName;

    @Expose
    String RecDriverPhone;

    @Expose
    String RecDriverEID;

    @Expose
    String RecVehicleDetails;

    @Expose
    String DocumentStatusAr;

    @Expose
    String DocumentStatusEn;

    @Expose
    String DocumentStatusTitleAr;

    @Expose
    String DocumentStatusTitleEn;

    @Expose
    String AddressString;

    @Expose
    String DocumentStatusColor;

    @Expose
    String ExpectedDeliveryDateAr;

    @Expose
    String ExpectedDeliveryDateEn;

    @Expose
    Integer OwnerID;


    // language 0 is English, anything else falls back to Arabic
    public String getDocumentStatusTitle() {
        return Consts.CURRENTLANGUAGE == 0 ? DocumentStatusTitleEn : DocumentStatusTitleAr;
    }

    /**
     * Uses the same language choice as the title getter, but over the plain status names.
     */
    public String getDocumentStatusName() {
        return Consts.CURRENTLANGUAGE == 0 ? DocumentStatusEn : DocumentStatusAr;
    }

    public String getDocumentStatusColor() {
        return DocumentStatusColor;
    }

    public String getAddressString() {
        return AddressString;
    }

    public String getExpectedDeliveryDate() {
        // Returns null when the field for the chosen language was absent from the input.
        return Consts.CURRENTLANGUAGE == 0 ? ExpectedDeliveryDateEn : ExpectedDeliveryDateAr;
    }

    public String getDeliveryTitle() {
        return Consts.CURRENTLANGUAGE == 0 ? DeliveryTitleEn : DeliveryTitleAr;
    }

    public String getDelivery() {
        return Consts.CURRENTLANGUAGE == 0 ? DeliveryEn : DeliveryAr;
    }

    public boolean isAllowDeliveryRequest() {
        // Null, 0 or any value other than 1 all mean that delivery cannot be requested.
        return AllowDeliveryRequest != null && AllowDeliveryRequest == 1;
    }

    public boolean getHasSourceLocation() {
        // Follows the same rule as isAllowDeliveryRequest: only a value of exactly 1 gives true.
        return HasSourceLocation != null && HasSourceLocation == 1;
    }

    public String getOwnerTitleAr() {
        return OwnerTitleAr;
    }

    public String getOwnerTitleEn() {
        return OwnerTitleEn;
    }

    public String getOwner() {
        // Null becomes an empty string, so callers can show or join it directly.
        return Owner != null ? Owner : "";
    }

    public Integer getOwnerID() {
        return OwnerID;
    }

    public boolean hasOwnerSet() {
        // A missing id, zero and negative ids all count as no owner.
        return OwnerID != null && OwnerID > 0;
    }


    public String getStatusTitleAr() {
        return StatusTitleAr;
    }

    public String getStatusTitleEn() {
        return StatusTitleEn;
    }

    public String getStatusAr() {
        return StatusAr;
    }

    public String getStatusEn() {
        return StatusEn;
    }

    public Integer getDocumentStatus() {
        return DocumentStatus;
    }

    public String getDocumentStatusAr() {
        return DocumentStatusAr;
    }

    public String getDocumentStatusEn() {
        return DocumentStatusEn;
    }

    /**
     * Returns the same value as getDocumentStatusTitle.
     */
    public String getDocumentTitle() {
        return Consts.CURRENTLANGUAGE == 0 ? DocumentStatusTitleEn : DocumentStatusTitleAr;
    }

    public String getRecDriverName() {
        return RecDriverName != null ? RecDriverName : "";
    }

    public String getRecDriverPhone() {
        return RecDriverPhone != null ? RecDriverPhone : "";
    }

    public String getRecDriverEID() {
        return RecDriverEID != null ? RecDriverEID : "";
    }

    public String getRecVehicleDetails() {
        return RecVehicleDetails != null ? RecVehicleDetails : "";
    }

    public boolean hasDriverInfo() {
        // True when at least one of the four receiver fields is non-empty. This relies on the
        // getters mapping null to "", so an input with no driver fields at all gives false instead
        // of failing.
        return getRecDriverName().length() > 0 || getRecDriverPhone().length() > 0 ||getRecDriverEID().length() > 0 ||getRecVehicleDetails().length() > 0;
    }

    @Override
    public String toString() {
        // Leaves out the driver, delivery flag, address, colour, expected date and owner id
        // fields, so logged output does not show them.
        return "CheckOutInfo{" +
                "OwnerTitleAr='" + OwnerTitleAr + '\'' +
                ", OwnerTitleEn='" + OwnerTitleEn + '\'' +
                ", Owner='" + Owner + '\'' +
                ", DeliveryTitleAr='" + DeliveryTitleAr + '\'' +
                ", DeliveryTitleEn='" + DeliveryTitleEn + '\'' +
                ", DeliveryAr='" + DeliveryAr + '\'' +
                ", DeliveryEn='" + DeliveryEn + '\'' +
                ", StatusTitleAr='" + StatusTitleAr + '\'' +
                ", StatusTitleEn='" + StatusTitleEn + '\'' +
                ", StatusAr='" + StatusAr + '\'' +
                ", StatusEn='" + StatusEn + '\'' +
                ", DocumentStatus=" + DocumentStatus +
                ", DocumentStatusAr='" + DocumentStatusAr + '\'' +
                ", DocumentStatusEn='" + DocumentStatusEn + '\'' +
                ", DocumentStatusTitleAr='" + DocumentStatusTitleAr + '\'' +
                ", DocumentStatusTitleEn='" + DocumentStatusTitleEn + '\'' +
                '}';
    }
}
