package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

/**
 * Response of phrases/version: the version of the server's phrase set.
 */
public class VersionVO extends BaseVO {

    @Expose
    private String version;

    public String getVersion() {
        return version;
    }
}
