/*
 * Carries the job order ids as a single string, kept exactly as received with no splitting.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class GenerateDeliveryResponse extends BaseVO {

    @Expose
    String JobOrderIds;

    public String getJobOrderIds() {
        return JobOrderIds;
    }

    public void setJobOrderIds(String jobOrderIds) {
        JobOrderIds = jobOrderIds;
    }
}
