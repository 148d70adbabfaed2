/*
 * Holds one row of a specifications view: a title, an optional icon URL, details text, a document
 * URL and an arbitrary payload object, plus an expanded flag. Each constructor fills a longer
 * prefix of the fields, and the rest stay null.
 */
package com.ea.emiratesauction.revamp.model;

import java.io.Serializable;

public class SpecsRow implements Serializable {
    String title, iconUrl, details, docUrl;

    Object dataObject;

    boolean isExpanded = false;

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Toggles the flag rather than setting it, so two calls restore the original state.
     */
    public void setExpanded() {
        isExpanded = !isExpanded;
    }

    public SpecsRow(String title) {
        this.title = title;
    }
    public SpecsRow(String title, String iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
    }
    public SpecsRow(String title, String iconUrl, String details) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.details = details;
    }
    public SpecsRow(String title, String iconUrl, String details, String docUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.details = details;
        this.docUrl = docUrl;
    }
    public SpecsRow(String title, String iconUrl, String details, String docUrl, Object dataObject) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.details = details;
        this.docUrl = docUrl;
        this.dataObject = dataObject;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns an empty string in place of null, so callers never get null from here.
     */
    public String getIconUrl() {
        if (iconUrl != null) {
            return iconUrl;
        } else {
            return "";
        }
    }

    public String getDetails() {
        return details;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public Object getDataObject() {
        return dataObject;
    }
}
