/*
 * Holds the fixed bounds of a numeric range filter and an optional user selection.
 */
package com.ea.emiratesauction.revamp.type;

import java.io.Serializable;

public class EARange implements Serializable {
    private long from;
    private long to;
    /**
     * These are boxed so that null can mean "not chosen"; the getters then fall back to the full
     * bounds.
     */
    private Long selectedFrom;
    private Long selectedTo;

    public EARange(long from, long to) {
        this.from = from;
        this.to = to;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    /**
     * For new EARange(0, 500) with nothing chosen, this returns 0, and after setSelectedFrom(100)
     * it returns 100. Nothing keeps a selection inside from..to or keeps from below to.
     */
    public long getSelectedFrom() {
        return selectedFrom != null ? selectedFrom : from;
    }

    public void setSelectedFrom(long selectedFrom) {
        this.selectedFrom = selectedFrom;
    }

    public long getSelectedTo() {
        return selectedTo != null ? selectedTo : to;
    }

    public void setSelectedTo(long selectedTo) {
        this.selectedTo = selectedTo;
    }

    @Override
    public String toString() {
        return "EARange{" +
                "from=" + from +
                ", to=" + to +
                ", selectedFrom=" + selectedFrom +
                ", selectedTo=" + selectedTo +
                '}';
    }
}
