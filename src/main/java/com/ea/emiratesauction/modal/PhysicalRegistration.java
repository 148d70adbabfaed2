/*
 * Holds a registration link and its title, as two @Expose strings that are read only through
 * getters.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class PhysicalRegistration implements Serializable{

    @Expose
    String url;
    @Expose
    String title;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
