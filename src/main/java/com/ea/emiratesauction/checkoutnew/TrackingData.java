/*
 * Gson model holding a single exposed TrackingLink string, read through getTrackingLink.
 */
package com.ea.emiratesauction.checkoutnew;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;

public class TrackingData extends BaseVO {

    @Expose
    String TrackingLink;

    public String getTrackingLink() {
        return TrackingLink;
    }
}
