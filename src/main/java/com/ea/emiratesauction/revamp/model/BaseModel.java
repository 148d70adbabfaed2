/*
 * Base for every server response model: it carries the optional Error object parsed by Gson and
 * reads its code and message into flags and statuses.
 */
package com.ea.emiratesauction.revamp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
    @Expose
    @SerializedName("Error")
    protected EAError error;
    protected static final int DEFAULT_TAG = 0;

    public EAError getEAError() {
        return error;
    }

    /**
     * Counts as an error only when both code and message are present.
     */
    public boolean isError() {
        return error != null && error.getCode() != null && error.getMessage() != null;
    }

    public String getErrorMessage() {
        return error != null && error.getMessage() != null ? error.getMessage() : "";
    }

    /**
     * A null or empty code reads as "0", so the prefix checks below find no match rather than
     * null.
     */
    public String getErrorCode() {
        return error != null && error.getCode() != null && error.getCode().length() > 0 ? error.getCode() : "0";
    }

    public boolean needToLogOut() {
        return getErrorCode().startsWith("599");
    }

    public boolean isPriceUpdated() {
        return getErrorCode().startsWith("829");
    }

    public boolean isTrafficProfileNeeded() {
        return getErrorCode().startsWith("898");
    }

    public boolean isNoBiddingLimitNeeded() {
        return getErrorCode().startsWith("871");
    }

    /**
     * Needs both isError and the prefix, and res must be a BaseModel or the cast throws.
     */
    public static boolean containsError(Object res, String errorCode) {
        return ((BaseModel) res).isError() && ((BaseModel) res).getErrorCode().startsWith(errorCode);
    }

    public enum ErrorStatus {
        PRICE_UPDATED, OTHER_ERROR, TRAFFIC_FILE_UPDATE, ADD_DEPOSIT_LIMIT
    }

    /**
     * Matches the whole code, unlike the prefix checks above: "8291" makes isPriceUpdated true but
     * yields OTHER_ERROR here.
     */
    public ErrorStatus getStatus() {
        switch (getErrorCode()) {
            case "829":
                return ErrorStatus.PRICE_UPDATED;
            case "898":
                return ErrorStatus.TRAFFIC_FILE_UPDATE;
            case "871":
                return ErrorStatus.ADD_DEPOSIT_LIMIT;

        }

        return ErrorStatus.OTHER_ERROR;
    }
}
