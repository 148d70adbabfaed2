package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

/**
 * Answer of a document upload: the stored document's id and URL.
 */
public class ImageUploadVO extends BaseVO {

    @Expose
    private Integer documentId;
    @Expose
    private String url;

    public Integer getDocumentId() {
        return documentId;
    }

    public String getUrl() {
        return url;
    }
}
