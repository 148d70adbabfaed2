/*
 * Represents one email entry with an id, an address and three integer flags; isVerified and
 * isPrimary turn the flags into booleans, while getPrimary and getEnabled return the raw values.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailVO {

    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    private String email;
    @Expose
    private Integer verified;
    @Expose
    private Integer primary;
    @Expose
    private Integer enabled;

    public boolean isVerified() {
        // A missing flag reads as false, and only 1 counts as true, so 0 or 2 give false.
        return this.verified!=null && this.verified == 1;
    }

    public Long getId() {
        return this.id;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public Integer getPrimary() {
        return this.primary;
    }
    /**
     * Follows the same rule as isVerified; use getPrimary when a raw null must be told apart from
     * 0.
     */
    public boolean isPrimary() {
        return this.primary!=null && this.primary == 1;
    }
    public void setPrimary(final Integer primary) {
        this.primary = primary;
    }

    public Integer getEnabled() {
        return this.enabled;
    }

    public void setEnabled(final Integer enabled) {
        this.enabled = enabled;
    }
}
