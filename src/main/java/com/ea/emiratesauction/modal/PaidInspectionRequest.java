/*
 * Holds a paid-inspection offer from Gson: its amount, VAT, status code and report link. It turns
 * the numeric status into ReportStatus.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PaidInspectionRequest implements Serializable{
    @Expose
    int Amount;
    @Expose
    int Status;
    @Expose
    int Vat;
    @Expose
    String InspectionReport;

    public int getPaidInspectionVat() {
        return Vat;
    }

    public int getPaidInspectionAmount() {
        return Amount;
    }

    /**
     * Status 1 gives REQUESTED and 2 gives READY. Any other value, including the default 0 when
     * the key is absent, gives REQUEST_AVAILABLE.
     */
    public ReportStatus getStatus() {
        switch (Status){
            case 1:
                return ReportStatus.REQUESTED;
            case 2:
                return ReportStatus.READY;
        }
        return ReportStatus.REQUEST_AVAILABLE;
    }

    public String getInspectionReportUrl() {
        return InspectionReport;
    }

    public enum ReportStatus{
        REQUEST_AVAILABLE,REQUESTED,READY
    }
}
