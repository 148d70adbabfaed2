/*
 * Describes one image of a document: a hash id, its link, and the sub-type and parent type ids
 * with a sub-type phrase key, all read by Gson. A filePath field, set and read only through its
 * accessors, lets the app attach a local file path to the image.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class MyDocumentImage extends BaseVO {

    @Expose
    private String HashID;


    @Expose
    private String documentLink;
    @Expose
    private Integer SubDocumentTypeId;
    @Expose
    private String SubDocumentTypePhraseKey;
    @Expose
    private Integer DocumentTypeId;


    public String getHashID() {
        return HashID;
    }


    public String getDocumentLink() {
        return documentLink;
    }

    public Integer getSubDocumentTypeId() {
        return SubDocumentTypeId;
    }

    public String getSubDocumentTypePhraseKey() {
        return SubDocumentTypePhraseKey;
    }

    public Integer getDocumentTypeId() {
        return DocumentTypeId;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    private String filePath;


    @Override
    public String toString() {
        return "MyDocumentImage{" +
                "HashID='" + HashID + '\'' +
                ", documentLink='" + documentLink + '\'' +
                ", SubDocumentTypeId=" + SubDocumentTypeId +
                ", SubDocumentTypePhraseKey='" + SubDocumentTypePhraseKey + '\'' +
                ", DocumentTypeId=" + DocumentTypeId +
                '}';
    }
}
