package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

/**
 * The bidder's vehicle plate in the traffic info: number, state and code (1-based positions in
 * the common/states lists, as text) and the picture's link.
 */
public class VehiclePlate {

    @Expose
    private String plateNumber;
    @Expose
    private String plateState;
    @Expose
    private String plateCode;
    @Expose
    private String plateLink;

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPlateState() {
        return plateState;
    }

    public String getPlateCode() {
        return plateCode;
    }

    public String getPlateLink() {
        return plateLink;
    }
}
