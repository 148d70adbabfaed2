/*
 * Holds one filter option: a title, a filter type, the criteria it offers, the criteria currently
 * applied, an optional image resource and an optional range. Callers pick one of four constructors
 * depending on which parts they have, then read or replace criteria, applied criteria and range
 * through the setters. Two items count as the same option when equalsTo matches the title ignoring
 * case and the type by identity.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.revamp.type.EAFilterItemType;
import com.ea.emiratesauction.revamp.type.EARange;

import java.io.Serializable;

public class FilterItem implements Serializable {
    String title;
    EAFilterItemType filterItemType;
    Object criteria;
    Object appliedFilterCriteria;
    Integer imageRes;
    EARange range;

    /**
     * In the range variant the title starts as an empty string rather than null, so equalsTo
     * called on this item compares against "" instead of dereferencing a null title.
     */
    public FilterItem(EAFilterItemType type, Object criteria, EARange range) {
        title = "";
        this.filterItemType = type;
        this.criteria = criteria;
        this.range = range;
    }

    public FilterItem(String title, EAFilterItemType type) {
        this.title = title;
        this.filterItemType = type;
    }

    public FilterItem(String title, EAFilterItemType type, Object criteria) {
        this.title = title;
        this.filterItemType = type;
        this.criteria = criteria;
    }

    public FilterItem(String title, EAFilterItemType type, Object criteria, Integer imageRes) {
        this.title = title;
        this.filterItemType = type;
        this.criteria = criteria;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getImageRes() {
        return imageRes;
    }

    public Object getCriteria() {
        return criteria;
    }

    public void setCriteria(Object criteria) {
        this.criteria = criteria;
    }

    public Object getAppliedFilterCriteria() {
        return appliedFilterCriteria;
    }

    public void setAppliedFilterCriteria(Object appliedFilterCriteria) {
        this.appliedFilterCriteria = appliedFilterCriteria;
    }

    public EAFilterItemType getFilterItemType() {
        return filterItemType;
    }

    public EARange getRange() {
        return range;
    }

    public void setRange(EARange range) {
        this.range = range;
    }

    /**
     * Matches only title and type, so "Color" and "COLOR" of the same EAFilterItemType are equal
     * even when their criteria, ranges or images differ. A null title on the argument gives false.
     */
    public boolean equalsTo(FilterItem filterItem) {
        return this.title.equalsIgnoreCase(filterItem.getTitle()) && this.filterItemType == filterItem.getFilterItemType();
    }

    @Override
    public String toString() {
        return "FilterItem{" +
                "title='" + title + '\'' +
                ", filterItemType=" + filterItemType +
                ", criteria=" + criteria +
                ", imageRes=" + imageRes +
                ", range=" + range +
                '}';
    }
}
