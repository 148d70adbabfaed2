package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class TrafficFile {

    /**
     * No args constructor for use in serialization
     */
    public TrafficFile() {
    }

    @Expose
    private String unifiedNumber;
    @Expose
    private String unifiedLink;

    /**
     * @return The number
     */
    public String getUnifiedNumber() {
        return unifiedNumber;
    }

    /**
     * @param number The UnifiedNumber
     */
    public void setUnifiedNumber(String number) {
        this.unifiedNumber = number;
    }

    /**
     * @return The unifiedLink
     */
    public String getUnifiedLink() {
        return unifiedLink;
    }

    /**
     * @param unifiedLink The UnifiedLink
     */
    public void setUnifiedLink(String unifiedLink) {
        this.unifiedLink = unifiedLink;
    }

}
