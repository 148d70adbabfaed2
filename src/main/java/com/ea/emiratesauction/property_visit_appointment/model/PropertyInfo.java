/*
 * Immutable, Serializable bundle of property details that is built by hand through its constructor
 * rather than parsed from JSON. Every field is final and set once, so an instance can be handed
 * between screens unchanged.
 */
package com.ea.emiratesauction.property_visit_appointment.model;

import java.io.Serializable;

public class PropertyInfo implements Serializable {
    private final String propertyId;
    private final String endDate;
    private final String lot;
    private final String propertyTitle;
    private final String propertyImage;

    private final int rescheduleID;

    /**
     * The int id, end date and lot are stored as decimal strings, so lot 12 becomes "12".
     * rescheduleID stays an int. Title and image are kept as given, including null.
     */
    public PropertyInfo(int propertyId, int endDate, int lot, String propertyTitle, String propertyImage, int rescheduleID) {
        this.propertyId = String.valueOf(propertyId);
        this.endDate = String.valueOf(endDate);
        this.lot = String.valueOf(lot);
        this.propertyTitle = propertyTitle;
        this.propertyImage = propertyImage;
        this.rescheduleID = rescheduleID;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLot() {
        return lot;
    }

    public String getPropertyTitle() {
        return propertyTitle;
    }

    public String getPropertyImage() {
        return propertyImage;
    }

    public int getRescheduleID() {
        return rescheduleID;
    }
}
