/*
 * Plain holder for an identity profile whose construction is logged under the UAEPass tag. It has
 * twenty-three public string fields, filled by one constructor call and read directly by callers
 * or through getName. The class is Serializable and all its fields are strings, so an instance can
 * be passed whole between Java serialization points.
 */
package com.ea.emiratesauction.modal;

import android.util.Log;

import java.io.Serializable;

public class BidderProfile implements Serializable {

    public String code;
    public String mobile;
    public String email;
    public String uuid;
    public String nationality;
    public String firstName;
    public String lastName;
    public String firstNameAR;
    public String lastNameAR;
    public String eidNumber;
    public String gender;
    public String userType;
    public String address;
    public String fullnameEN;
    public String fullnameAR;
    public String SPUUID;
    public String idType;
    public String titleEN;
    public String titleAR;
    public String profileType;
    public String unifiedID;
    public String nationalityAR;
    public String sub;

    /**
     * All arguments are positional strings, so swapping two of them, such as firstName and
     * lastName, still compiles. Each value is stored exactly as given, with no null checks,
     * trimming or validation.
     */
    public BidderProfile(String code, String mobile, String email, String uuid, String nationality,
                         String firstName, String lastName, String firstNameAR, String lastNameAR,
                         String eidNumber, String gender, String userType, String address,
                         String fullnameEN, String fullnameAR, String SPUUID, String idType,
                         String titleEN, String titleAR, String profileType, String unifiedID,
                         String nationalityAR, String sub) {
        this.code = code;
        this.mobile = mobile;
        this.email = email;
        this.uuid = uuid;
        this.nationality = nationality;
        this.firstName = firstName;
        this.lastName = lastName;
        this.firstNameAR = firstNameAR;
        this.lastNameAR = lastNameAR;
        this.eidNumber = eidNumber;
        this.gender = gender;
        this.userType = userType;
        this.address = address;
        this.fullnameEN = fullnameEN;
        this.fullnameAR = fullnameAR;
        this.SPUUID = SPUUID;
        this.idType = idType;
        this.titleEN = titleEN;
        this.titleAR = titleAR;
        this.profileType = profileType;
        this.unifiedID = unifiedID;
        this.nationalityAR = nationalityAR;
        this.sub = sub;

        // Every construction writes a short notice, with no field values, to the log under tag
        // "UAEPass". The output of toString is not logged.
        Log.i("UAEPass", "BidderProfile constructed");
    }

    /**
     * Nulls become empty strings, but the separating space is always kept. For example, firstName
     * "Ali" with lastName null gives "Ali ", and both null gives a single space.
     */
    public String getName() {
        return (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
    }

    @Override
    public String toString() {
        // Builds a one-line dump with each value wrapped in single quotes, so a null field prints
        // as 'null' rather than being left out.
        return "BidderProfile{" +
                "code='" + code + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", uuid='" + uuid + '\'' +
                ", nationality='" + nationality + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", firstNameAR='" + firstNameAR + '\'' +
                ", lastNameAR='" + lastNameAR + '\'' +
                ", eidNumber='" + eidNumber + '\'' +
                ", gender='" + gender + '\'' +
                ", userType='" + userType + '\'' +
                ", address='" + address + '\'' +
                ", fullnameEN='" + fullnameEN + '\'' +
                ", fullnameAR='" + fullnameAR + '\'' +
                ", SPUUID='" + SPUUID + '\'' +
                ", idType='" + idType + '\'' +
                ", titleEN='" + titleEN + '\'' +
                ", titleAR='" + titleAR + '\'' +
                ", profileType='" + profileType + '\'' +
                ", unifiedID='" + unifiedID + '\'' +
                ", nationalityAR='" + nationalityAR + '\'' +
                ", address='" + address + '\'' +
                ", sub='" + sub + '\'' +
                '}';
    }
}
