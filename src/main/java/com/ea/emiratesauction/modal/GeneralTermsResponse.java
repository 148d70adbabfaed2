/*
 * Holds whether an update of the general terms is required, plus the version string sent with it.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class GeneralTermsResponse extends BaseVO{

    @Expose
    Integer UpdateRequired;
    @Expose
    String GenTnCVersion;

    /**
     * True only for exactly 1. Null or any other number gives false.
     */
    public boolean isUpdateRequired() {
        return UpdateRequired != null && UpdateRequired == 1;
    }

    public String getGenTnCVersion() {
        return GenTnCVersion;
    }
}
