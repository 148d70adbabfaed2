/*
 * Holds a plate owner's names, id, traffic file number and image hash as Gson reads them. Most
 * getters return 0 or an empty string when a value is missing.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class PlateOwner {


    @Expose
    String Name;

    @Expose
    String NameAr;

    @Expose
    Integer OID;

    public Integer getOID() {
        return OID!=null?OID:0;
    }

    @Expose
    String TrafficFileNumber;

    @Expose
    String ImageHash;

    public String getName() {
        return Name!=null?Name:"";
    }

    public java.lang.String getNameAr() {
        return NameAr!=null?NameAr:"";
    }

    public String getImageHash() {
        return ImageHash!=null?ImageHash:"";
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * Unlike the other getters, returns null when the value is missing.
     */
    public String getTrafficFileNumber() {
        return TrafficFileNumber;
    }

    public void setTrafficFileNumber(String trafficFileNumber) {
        TrafficFileNumber = trafficFileNumber;
    }

    /**
     * Prints only Name and TrafficFileNumber; a null value appears as the text null.
     */
    @Override
    public String toString() {
        return "PlateOwner{" +
                "Name='" + Name + '\'' +
                ", TrafficFileNumber='" + TrafficFileNumber + '\'' +
                '}';
    }
}
