/*
 * Holds description lines in both languages and returns the current language's lines with blank
 * entries removed.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Consts;

import java.util.ArrayList;

public class DescriptionDetails {
    private ArrayList<String> descriptionListEn;
    private ArrayList<String> descriptionListAr;

    public void setDescriptionListEn(ArrayList<String> descriptionListEn) {
        this.descriptionListEn = descriptionListEn;
    }

    public void setDescriptionListAr(ArrayList<String> descriptionListAr) {
        this.descriptionListAr = descriptionListAr;
    }

    /**
     * Always returns a new list, empty when the source is null or empty; null and whitespace-only
     * lines are skipped, but kept lines are not trimmed. Example: [" ", "Clean title", null] gives
     * ["Clean title"].
     */
    public ArrayList<String> getDescription() {
        ArrayList<String> description = new ArrayList<>();
        ArrayList<String> sourceDescription;
        if (Consts.CURRENTLANGUAGE == 0) {
            sourceDescription = descriptionListEn;
        } else {
            sourceDescription = descriptionListAr;
        }
        if (sourceDescription != null && !sourceDescription.isEmpty()) {
            for (String str : sourceDescription) {
                if (str == null || str.trim().isEmpty()) {
                    continue;
                }
                description.add(str);
            }
        }
        return description;
    }

    /**
     * Because getDescription drops null and blank lines, this is true exactly when the current
     * language has at least one non-blank line.
     */
    public boolean isDescriptionContains() {
        if (getDescription() != null) {
            ArrayList<String> listString = getDescription();
            if (listString != null && !listString.isEmpty() && listString.get(0) != null &&
                    !listString.get(0).isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
