/*
 * Wraps a single count read from JSON. getCount turns a missing count into 0, because the
 * Integer/int conditional unboxes to int and reboxes, and withCount sets the count and returns
 * this for chaining.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Direct implements Serializable {

    @Expose
    private Integer count;

    public Integer getCount() {

        return count != null ? count : 0;
    }

    public void setCount(final Integer count) {
        this.count = count;
    }

    public Direct withCount(final Integer count) {
        this.count = count;
        return this;
    }
}
