/*
 * Represents one bidder document as Gson parses it: ids, type and scan type, mandatory flags,
 * number, issuer, expiry text, status and colour phrase keys, a link, and its images from the
 * DocumentImages key. Display text comes either from the document's own name or from
 * PhrasesManager, which resolves the type phrase key.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyDocument extends BaseVO {

    @Expose
    private Integer documentId;

    @Expose
    private Integer documentType;
    @Expose
    private Integer documentScanType;
    @Expose
    private Integer IsMandatory;
    @Expose
    private Integer IsExpiryDateMandatory;
    @Expose
    private String documentNumber;
    @Expose
    private String documentIssuer;
    @Expose
    private String ExpiryDateEn;
    @Expose
    private String documentName;


    @Expose
    private Integer DocumentStatusID;
    @Expose
    private String DocumentTypePhraseKey;
    @Expose
    private String DocumentStatusPhraseKey;
    @Expose
    private String DocumentColorPhraseKey;
    @Expose
    private String documentLink;

    @Expose
    @SerializedName("DocumentImages")
    private ArrayList<MyDocumentImage> myDocumentImages = new ArrayList<MyDocumentImage>();

    /**
     * Returns 0 instead of null when the id is absent.
     */
    public Integer getDocumentId() {
        return documentId != null ? documentId : 0;
    }

    public Integer getDocumentType() {
        return documentType;
    }

    public Integer getDocumentScanType() {
        return documentScanType;
    }

    /**
     * True only when IsMandatory is exactly 1, so null counts as optional.
     */
    public boolean isMandatory() {
        return IsMandatory != null && IsMandatory == 1;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getDocumentIssuer() {
        return documentIssuer;
    }

    public String getDocumentTypePhraseKey() {
        return DocumentTypePhraseKey;
    }

    /**
     * Prefers documentName when it has at least one character. Otherwise it asks the
     * PhrasesManager singleton for the phrase under DocumentTypePhraseKey, so an unnamed document
     * shows its type's phrase.
     */
    public String getKnownName() {
        if (documentName != null && documentName.length() > 0) {
            return documentName;
        } else {
            return PhrasesManager.getInstance().getPhrase(DocumentTypePhraseKey);
        }
    }

    /**
     * Never returns null: an absent expiry comes back as an empty string.
     */
    public String getExpiryDateEn() {
        if (ExpiryDateEn != null)
            return ExpiryDateEn;
        return "";
    }
    /**
     * Same rule as isMandatory: only the value 1 makes the expiry date required.
     */
    public boolean isExpiryDateMandatory() {
        return IsExpiryDateMandatory != null && IsExpiryDateMandatory == 1;
    }
    public Integer getDocumentStatusID() {
        return DocumentStatusID;
    }

    public String getDocumentStatusPhraseKey() {
        return DocumentStatusPhraseKey;
    }

    public String getDocumentColorPhraseKey() {
        return DocumentColorPhraseKey;
    }

    public String getDocumentName() {
        return documentName;
    }

    public ArrayList<MyDocumentImage> getMyDocumentImages() {
        return myDocumentImages;
    }

    public String getDocumentLink() {
        return documentLink;
    }
}
