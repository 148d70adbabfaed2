/*
 * Carries one server timestamp, as a Long that is null when absent.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class FirebaseServerInfo implements Serializable {

    @Expose
    Long ServerDate;

    public Long getServerDate() {
        return ServerDate;
    }
}
