/*
 * Lists the sort criteria for item lists. They carry no codes, so only their names and ordinals
 * tell them apart.
 */
package com.ea.emiratesauction.revamp.type;

public enum SortType {
    PRICE,
    ENDING_TIME,
    BIDS,
    MODEL_YEAR,
    MILEAGE,
    GENERAL,
    PRIORITY,
    NUMBER
}
