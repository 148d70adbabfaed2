/*
 * Plain holder for a license number, issuing state and license link, with getters and setters.
 * Unlike most classes here it is not Serializable, and every field is returned as stored, possibly
 * null.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class DriverLicense {

    @Expose
    private String licenseNumber;
    @Expose
    private String issueState;
    @Expose
    private String licenseLink;

    public String getLicenseNumber() {
        return this.licenseNumber;
    }

    public void setLicenseNumber(final String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getIssueState() {
        return this.issueState;
    }

    public void setIssueState(final String issueState) {
        this.issueState = issueState;
    }

    public String getLicenseLink() {
        return this.licenseLink;
    }

    public void setLicenseLink(final String licenseLink) {
        this.licenseLink = licenseLink;
    }
}
