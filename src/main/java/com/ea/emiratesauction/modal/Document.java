/*
 * Describes one document entry parsed by Gson, with its type, number, issuer, titles and link
 * data. The localized getters choose the English or Arabic field from Consts.CURRENTLANGUAGE when
 * called, and 0 means English. getLink prefers the language-specific link text over the plain
 * link. SublinkType decides, ignoring case, whether the entry is a payment link or needs login.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Document implements Serializable {


    @Expose
    private Integer documentId;
    @Expose
    private Integer documentType;
    @Expose
    private String documentNumber;
    @Expose
    private String documentIssuer;
    @Expose
    private String documentLink;
    @Expose
    private String titleEn;
    @Expose
    private String titleAr;
    @Expose
    private String icon;
    @Expose
    private String DocumentTypeEn;
    @Expose
    private String DocumentTypeAr;
    @Expose
    private String link;
    @Expose
    private String linkType;
    @Expose
    private String tlinkar;
    @Expose
    private String tlinken;
    @Expose
    private String SublinkType;
    @Expose
    private String PaymentUrl;

    public String getLink() {
        // Picks tlinken when the language is 0 and tlinkar otherwise. For example, with language
        // 1, tlinkar "" and link "x", the empty text is skipped and "x" is returned.
        String linkTitle = Consts.CURRENTLANGUAGE == 0 ? tlinken : tlinkar;
        // A null or empty link text both fall back to link, which may itself be null.
        if (linkTitle != null && linkTitle.length() != 0)
            return linkTitle;
        return link;
    }

    public Integer getDocumentId() {
        return this.documentId;
    }

    public void setDocumentId(final Integer documentId) {
        this.documentId = documentId;
    }

    public Integer getDocumentType() {
        return this.documentType;
    }

    public void setDocumentType(final Integer documentType) {
        this.documentType = documentType;
    }

    public String getLinkType() {
        return this.linkType;
    }

    public String getSublinkType() {
        return this.SublinkType;
    }

    public String getPaymentUrl() {
        return this.PaymentUrl;
    }

    public boolean isPaymentLink() {
        // Null-safe and case-insensitive, so "Payment" and "PAYMENT" both count; any one
        // SublinkType value makes at most one of isPaymentLink and isNeedLogin true.
        return this.SublinkType != null && this.SublinkType.equalsIgnoreCase("payment");
    }

    public boolean isNeedLogin() {
        return this.SublinkType != null && this.SublinkType.equalsIgnoreCase("login");
    }

    public String getDocumentNumber() {
        return this.documentNumber;
    }

    public void setDocumentNumber(final String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getDocumentIssuer() {
        return this.documentIssuer;
    }

    public void setDocumentIssuer(final String documentIssuer) {
        this.documentIssuer = documentIssuer;
    }

    public String getDocumentLink() {
        return this.documentLink;
    }

    public void setDocumentLink(final String documentLink) {
        this.documentLink = documentLink;
    }

    public String getTitleEn() {
        return this.titleEn;
    }

    public String getTitle() {
        // Unlike getLink, this has no fallback: if the title in the selected language is null,
        // null is returned.
        return Consts.CURRENTLANGUAGE == 0 ? this.titleEn : this.titleAr;
    }

    public void setTitleEn(final String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitleAr() {
        return this.titleAr;
    }

    public void setTitleAr(final String titleAr) {
        this.titleAr = titleAr;
    }

    public String getDocumentTypeTitle() {
        // Uses the same language choice as getTitle and also has no fallback.
        return Consts.CURRENTLANGUAGE == 0 ? this.DocumentTypeEn : this.DocumentTypeAr;
    }

    public String getIcon() {
        return this.icon;
    }
}
