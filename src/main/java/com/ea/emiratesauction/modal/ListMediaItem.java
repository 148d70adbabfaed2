/*
 * Describes one media entry: an int type code, two URLs and a priority string, all @Expose fields
 * read only through getters.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ListMediaItem implements Serializable {

    @Expose
    private int MediaType;
    @Expose
    private String ThumbnailURL;
    @Expose
    private String MainURL;
    @Expose
    private String Priority;

    public ListMediaItem() {

    }

    public int getMediaType() {
        return MediaType;
    }

    public String getMainURL() {
        return MainURL;
    }

    public String getThumbnailURL() {
        return ThumbnailURL;
    }

    public String getPriority(){return  Priority;}

    /**
     * Code 3 counts as video and 1 as image; any other value, such as an unset 0, fails both
     * checks.
     */
    public boolean isVideoType() {
        return MediaType == 3;
    }

    public boolean isImageType() {
        return MediaType == 1;
    }
}
