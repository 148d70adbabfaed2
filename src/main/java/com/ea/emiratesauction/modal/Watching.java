package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * How many items of one auction type the bidder watches.
 */
public class Watching implements Serializable {

    @Expose
    private int type;
    @Expose
    private int count;

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
