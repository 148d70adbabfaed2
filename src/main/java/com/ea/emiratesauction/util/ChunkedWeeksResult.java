/*
 * Holds weeks of AvailableDates lists together with a first available date id and one
 * AvailableDates, with record-style equals, hashCode and toString built from all three fields
 * through RecordHelper.
 */
package com.ea.emiratesauction.util;

import com.ea.emiratesauction.checkoutphasetwo.Models.AvailableDates;

import java.util.List;
import java.util.Objects;

public final class ChunkedWeeksResult {
    private final AvailableDates availableDates;
    private final int firstAvailableDateId;
    private final List<List<AvailableDates>> weeks;

    /**
     * Stores the weeks list by reference, so later changes to the caller's list show through
     * weeks(), equals and hashCode.
     */
    public ChunkedWeeksResult(List<List<AvailableDates>> weeks, int firstAvailableDateId, AvailableDates availableDates) {
        this.weeks = weeks;
        this.firstAvailableDateId = firstAvailableDateId;
        this.availableDates = availableDates;
    }

    public AvailableDates availableDates() {
        return this.availableDates;
    }

    public final boolean equals(Object obj) {
        return recordEquals(obj);
    }

    public int firstAvailableDateId() {
        return this.firstAvailableDateId;
    }

    public final int hashCode() {
        // The argument order differs from the constructor's because recordHash takes the int
        // first; equal instances still hash alike, since equals compares the same three fields.
        return RecordHelper.recordHash(this.firstAvailableDateId, this.weeks, this.availableDates);
    }

    public final String toString() {
        // The name string must list the fields in the same order as recordFieldsAsObjects, because
        // RecordHelper pairs them by index, giving output like ChunkedWeeksResult[weeks=...,
        // firstAvailableDateId=3, availableDates=...].
        return RecordHelper.recordToString(recordFieldsAsObjects(), ChunkedWeeksResult.class, "weeks;firstAvailableDateId;availableDates");
    }

    public List<List<AvailableDates>> weeks() {
        return this.weeks;
    }

    private boolean recordEquals(Object obj) {
        if (!(obj instanceof ChunkedWeeksResult)) {
            return false;
        }
        ChunkedWeeksResult chunkedWeeksResult = (ChunkedWeeksResult) obj;
        // Objects.equals lets a null list or null date match a null on the other side.
        if (this.firstAvailableDateId != chunkedWeeksResult.firstAvailableDateId || !Objects.equals(this.weeks, chunkedWeeksResult.weeks) || !Objects.equals(this.availableDates, chunkedWeeksResult.availableDates)) {
            return false;
        }
        return true;
    }

    private Object[] recordFieldsAsObjects() {
        return new Object[]{this.weeks, Integer.valueOf(this.firstAvailableDateId), this.availableDates};
    }
}
