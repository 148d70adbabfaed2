/*
 * Gson model of one message attachment read from the FileSize, FileName, MimeType and url keys;
 * all four are strings, the size included, and are exposed only through getters.
 */
package com.ea.emiratesauction.ticketing.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attachments {
    @SerializedName("FileSize")
    @Expose
    private String FileSize;

    @SerializedName("FileName")
    @Expose
    private String FileName;

    @SerializedName("MimeType")
    @Expose
    private String MimeType;

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return MimeType;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFileSize() {
        return FileSize;
    }
}
