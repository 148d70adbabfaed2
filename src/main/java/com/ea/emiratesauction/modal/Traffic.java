/*
 * Groups one user's traffic records as parsed by Gson: an emirates ID, a vehicle plate, a driver
 * license, a traffic file, and the name printed on a certificate. A flag says whether that name
 * may be edited. Each nested object is filled from its own capitalised JSON key and read back
 * through plain getters; only isNameOnCertificateEnabled adds logic.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Traffic {

    @SerializedName("EmiratesID")
    @Expose
    private EmiratesId emiratesId;

    /**
     * Kept as a nullable Integer so a missing key can be told apart from 0; it is read only
     * through isNameOnCertificateEnabled.
     */
    @SerializedName("isNameOnCertificateEditable")
    @Expose
    private Integer isNameOnCertificateEditable;

    /**
     * No args constructor for use in serialization
     */
    public Traffic() {
    }

    @SerializedName("VehiclePlate")
    @Expose
    private VehiclePlate vehiclePlate;
    @SerializedName("DriverLicense")
    @Expose
    private DriverLicense driverLicense;
    @SerializedName("TrafficFile")
    @Expose
    private TrafficFile trafficFile;
    @Expose
    private String nameOnCertificate;

    public String getNameOnCertificate() {
        return nameOnCertificate;
    }

    public void setNameOnCertificate(String nameOnCertificate) {
        this.nameOnCertificate = nameOnCertificate;
    }

    /**
     * @return The vehiclePlate
     */
    public VehiclePlate getVehiclePlate() {
        return vehiclePlate;
    }

    /**
     * @param vehiclePlate The VehiclePlate
     */
    public void setVehiclePlate(VehiclePlate vehiclePlate) {
        this.vehiclePlate = vehiclePlate;
    }

    /**
     * @return The driverLicense
     */
    public DriverLicense getDriverLicense() {
        return driverLicense;
    }

    /**
     * @param driverLicense The DriverLicense
     */
    public void setDriverLicense(DriverLicense driverLicense) {
        this.driverLicense = driverLicense;
    }

    /**
     * @return The trafficFile
     */
    public TrafficFile getTrafficFile() {
        return trafficFile;
    }

    /**
     * @param trafficFile The TrafficFile
     */
    public void setTrafficFile(TrafficFile trafficFile) {
        this.trafficFile = trafficFile;
    }

    public EmiratesId getEmiratesId() {
        return emiratesId;
    }

    /**
     * An absent flag means editable; otherwise only the value 1 enables editing, so 0 or 2 both
     * return false.
     */
    public boolean isNameOnCertificateEnabled() {
        if (isNameOnCertificateEditable != null) {
            return (isNameOnCertificateEditable == 1);
        }
        return true; /*default value*/
    }
}
