/*
 * Holds one media entry (image, 360 image, video, Matterport tour or web 360 image) as read from
 * JSON, with a locally set flag for hiding the media logo. The numeric MediaType is matched
 * against the TYPE_ constants by the is-checks, which return false when the type is missing.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MediaItem implements Serializable{

    /**
     * Codes held in MediaType; each is-method below tests for exactly one of them, so an unknown
     * code such as 6 makes all five return false.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_IMAGE_360 = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_MATTER_PORT = 4;
    public static final int TYPE_IMAGE_360_WEB = 5;

    @Expose
    Integer MediaType;

    @Expose
    String MainURL;

    @Expose
    String ThumbnailURL;

    @Expose
    Integer CategoryId;

    @Expose
    String CategoryName;

    boolean hideMediaLogo;

    /**
     * Media Item Object
     *
     * @param mediaType MediaType
     * @param mainUrl MainURL
     * @param thumbnailUrl ThumbnailURL
     *
     */
    public MediaItem(Integer mediaType, String mainUrl, String thumbnailUrl) {
        super();
        this.MediaType = mediaType;
        this.MainURL = mainUrl;
        this.ThumbnailURL = thumbnailUrl;
    }

    public Integer getMediaType() {
        return MediaType;
    }

    public String getMainURL() {
        try {
            return MainURL;
        } catch (Exception ex) {
            return "";
        }
    }

    public String getThumbnailURL() {
        return ThumbnailURL;
    }

    public boolean isImage() {
        // The null test comes first so that a missing MediaType gives false instead of failing
        // when the Integer is unboxed for the comparison.
        return MediaType != null && MediaType == TYPE_IMAGE;
    }

    public boolean isHideMediaLogo() {
        return hideMediaLogo;
    }

    public void setHideMediaLogo(boolean hideMediaLogo) {
        this.hideMediaLogo = hideMediaLogo;
    }

    public boolean isImage360() {
        return MediaType != null && MediaType == TYPE_IMAGE_360;
    }

    public boolean isVideo() {
        return MediaType != null && MediaType == TYPE_VIDEO;
    }

    public boolean isMatterPort() {
        return MediaType != null && MediaType == TYPE_MATTER_PORT;
    }

    public boolean isImage360Web() {
        return MediaType != null && MediaType == TYPE_IMAGE_360_WEB;
    }

    public Integer getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        // A missing name comes back as an empty string, so callers can show or compare it without
        // a null check.
        if(CategoryName != null){
            return CategoryName;
        }
        return "";
    }
}
