/*
 * Holds a plate's code, number and suffix as strings, set by the constructor and read through
 * getters only. The class is Serializable, and code in the same package can still write the fields
 * directly.
 */
package com.ea.emiratesauction.revamp.model;

import java.io.Serializable;

public class PlateSuffixInfo implements Serializable {

    String plateCode;
    String plateNumber;
    String suffix;

    public PlateSuffixInfo(String code, String number, String suffix) {
        this.plateCode = code;
        this.plateNumber = number;
        this.suffix = suffix;
    }

    public String getPlateCode() {
        return plateCode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getSuffix() {
        return suffix;
    }

}
