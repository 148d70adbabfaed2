/*
 * Lists the kinds of filter a FilterItemSearch can represent; as an enum it serializes by constant
 * name together with its owner.
 */
package com.ea.emiratesauction.search_filters.model;

import java.io.Serializable;

public enum FilterCategoryType implements Serializable {
    AUCTION_TYPE, CATEGORY, TYPE, MAKE, MODEL, YEAR, MILEAGE, PRICE, END_DATE,
    PROPERTY_TYPE, OWNERSHIP_TYPE, EMIRATE,
    PLATE_TYPE, PLATE_CODE, NO_OF_DIGIT,
    PACKAGE_TYPE, MOBILE_CODE, STATUS, PROVIDER
}
