/*
 * Describes one traffic file owner parsed from JSON, with its id, names, traffic number, and
 * selection and self flags. It also has two public booleans that carry no @Expose and are set
 * locally. The nullable Integer flags are turned into plain answers by getSelected and
 * isSelfTraffic.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

/**
 * TrafficOwner
 */
public class TrafficOwner {

    /**
     * Local state only, not mapped to any JSON key; this field and selectedOwnerByUser are both
     * public, so they can be changed directly as well as through their accessors.
     */
    public boolean alsoContainsAddPlaceHolder;

    public boolean isAlsoContainsAddPlaceHolder() {
        return alsoContainsAddPlaceHolder;
    }

    public void setAlsoContainsAddPlaceHolder(boolean alsoContainsAddPlaceHolder) {
        this.alsoContainsAddPlaceHolder = alsoContainsAddPlaceHolder;
    }

    public boolean selectedOwnerByUser;

    public String getDocumentLink() {
        return documentLink;
    }

    public TrafficOwner() {
    }

    @Expose
    private String trafficno;
    @Expose
    private Integer id;
    @Expose
    private String name;
    @Expose
    private String nameAr;
    @Expose
    private Integer selected;

    @Expose
    private Integer isself;

    @Expose
    private String documentLink;

    public Integer getIsOwnerDetailPending() {
        return IsOwnerDetailPending;
    }

    public void setIsOwnerDetailPending(Integer isOwnerDetailPending) {
        IsOwnerDetailPending = isOwnerDetailPending;
    }

    @Expose
    private Integer IsOwnerDetailPending;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getTrafficno() {
        return trafficno;
    }

    /**
     * Maps a missing value to 0, so callers never unbox null.
     */
    public Integer getSelected() {
        return selected != null ? selected : 0;
    }

    public boolean isSelectedOwnerByUser() {
        return selectedOwnerByUser;
    }

    /**
     * True only when isself is exactly 1; null or any other number gives false.
     */
    public boolean isSelfTraffic() {
        return (isself != null && isself == 1);
    }

    public void setSelectedOwnerByUser(boolean selectedOwnerByUser) {
        this.selectedOwnerByUser = selectedOwnerByUser;
    }

    /**
     * Prints the raw selected field, which may show null where getSelected would return 0.
     */
    @Override
    public String toString() {
        return "owners{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", trafficno='" + trafficno + '\'' +
                ", selected=" + selected +
                '}';
    }
}
