/*
 * Serializable holder for a 3D tour link and its thumbnail image, both read from JSON through
 * @Expose.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MatterPort implements Serializable {

    @Expose
    String Link;
    @Expose
    String Thumbnail;

    public String getLink() {
        return Link;
    }

    public String getThumbnail() {
        return Thumbnail;
    }
}
