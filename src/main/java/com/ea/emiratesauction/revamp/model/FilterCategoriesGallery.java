/*
 * Holds one image address with its category id and name as read-only values set once in the
 * constructor; being Serializable, it can travel in an Intent or Bundle.
 */
package com.ea.emiratesauction.revamp.model;

import java.io.Serializable;

/**
 * One gallery image with the category (of a CategoriesGallery) it belongs to.
 */
public class FilterCategoriesGallery implements Serializable {

    private final int categoryID;
    private final String categoryName;
    private final String categoryImage;

    public FilterCategoriesGallery(int categoryID, String categoryName, String categoryImage) {
        this.categoryID = categoryID;
        this.categoryName = categoryName;
        this.categoryImage = categoryImage;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }
}
