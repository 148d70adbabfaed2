package com.ea.emiratesauction.deposit.increase_deposit_limit;

/**
 * One point (bullet) of a description shown in a list; Util.parsePointsList splits a phrase into
 * these.
 */
public class PointsModel {

    private final String description;

    public PointsModel(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
