/*
 * Holds one selectable filter choice with labelEN and labelAR, an optional id, a count, and either
 * a drawable resource or an icon URL. getLabel picks the label for the current language on each
 * call. The selection flag can be set or toggled in place.
 */
package com.ea.emiratesauction.search_filters.model;

import com.ea.emiratesauction.modal.Consts;

import java.io.Serializable;

public class Option implements Serializable {
    private final String labelEN;
    private final String labelAR;
    private String optionId;
    private int count = 0;
    /**
     * Boxed so that null means no drawable, which is what every constructor that doesn't take it
     * leaves.
     */
    private Integer iconResId; // Drawable resource ID
    private boolean isSelected;
    private String iconUrl;

    /**
     * The only constructor that sets count; every other one leaves it at 0.
     */
    public Option(String optionId, String labelEN, String labelAR, int count, Integer iconResId, boolean isSelected) {
        this.optionId = optionId;
        this.labelEN = labelEN;
        this.labelAR = labelAR;
        this.count = count;
        this.iconResId = iconResId;
        this.isSelected = isSelected;
    }

    public String getLabelEN() {
        return labelEN;
    }

    public String getLabelAR() {
        return labelAR;
    }

    /**
     * Leaves optionId and iconUrl null, so callers of getOptionId must allow for null.
     */
    public Option(String labelEN, String labelAR, Integer iconResId, boolean isSelected) {
        this.labelEN = labelEN;
        this.labelAR = labelAR;
        this.iconResId = iconResId;
        this.isSelected = isSelected;
    }

    public Option(String optionId, String labelEN, String labelAR, boolean isSelected) {
        this.optionId = optionId;
        this.labelEN = labelEN;
        this.labelAR = labelAR;
        this.isSelected = isSelected;
    }

    /**
     * Sets no id, count or icon; iconResId stays null, not 0.
     */
    public Option(String labelEN, String labelAR, boolean isSelected) {
        this.labelEN = labelEN;
        this.labelAR = labelAR;
        this.isSelected = isSelected;
    }

    public Option(String optionId, String labelEN, String labelAR, Integer iconResId, boolean isSelected) {
        this.optionId = optionId;
        this.labelEN = labelEN;
        this.labelAR = labelAR;
        this.iconResId = iconResId;
        this.isSelected = isSelected;
    }

    /**
     * Takes an icon URL instead of a resource id and leaves iconResId null.
     */
    public Option(String optionId, String labelEN, String labelAR, String iconUrl, boolean isSelected) {
        this.optionId = optionId;
        this.labelEN = labelEN;
        this.labelAR = labelAR;
        this.iconUrl = iconUrl;
        this.isSelected = isSelected;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getLabel() {
        // Chosen on each call, so an option built once follows a later language switch.
        return Consts.isEnglish() ? labelEN : labelAR;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) { this.count = count; }

    /**
     * Adds one to the current count, so an option built with 0 reads 1 after one call.
     */
    public void increaseCount() {
        this.count++;
    }
    public Integer getIconResId() {
        return iconResId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void toggleSelection() {
        this.isSelected = !isSelected;
    }
    public String getIconUrl() {
        return iconUrl;
    }

}
