/*
 * Holds a single Emirates ID string read from JSON; it has a getter but no setter.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class EmiratesId {

    @Expose
    private String emiratesId;

    public String getEmiratesId() {
        return this.emiratesId;
    }

}
