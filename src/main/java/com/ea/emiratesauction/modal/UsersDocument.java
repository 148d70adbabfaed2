/*
 * Describes one document type with English and Arabic names, an issuing authority and a
 * numeric-only flag. For type id 3 it fills in the last two lazily when the JSON leaves them out.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UsersDocument implements Serializable {
    public UsersDocument() {
    }

    @Expose
    private int DocumentTypeId;

    @Expose
    private String DocumentTypeEn;

    @Expose
    private String DocumentTypeAr;

    @Expose
    private String DocumentIssueAuth;

    @Expose
    private Boolean isNumericOnly;

    public int getDocumentTypeId() {
        return DocumentTypeId;
    }

    /**
     * Returns the En name when Consts.CURRENTLANGUAGE is 0 and the Ar name for any other value.
     */
    public String getDocumentType() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return DocumentTypeEn;
        } else {
            return DocumentTypeAr;
        }
    }

    /**
     * Writes UAE into the field for type 3, so for that type hasDocumentIssueAuth turns true only
     * after this getter has run once.
     */
    public String getDocumentIssueAuth() {
        if (DocumentIssueAuth == null && DocumentTypeId == 3) {
            DocumentIssueAuth = "UAE";
        }
        return DocumentIssueAuth;
    }

    public boolean hasDocumentIssueAuth() {
        return (DocumentIssueAuth != null);
    }

    /**
     * Caches the derived default in the field: type 3 yields true, and any other id yields false.
     */
    public Boolean isNumericOnly() {
        if (isNumericOnly == null) {
            if (DocumentTypeId == 3) {
                isNumericOnly = true;
            } else {
                isNumericOnly = false;
            }
        }
        return isNumericOnly;
    }
}
