package com.ea.emiratesauction.cardpayments.models;

/**
 * One numbered point of a list (e.g. the terms); Util.parseNumberList splits a phrase into these.
 */
public class NumbersModel {

    private final int number;
    private final String description;

    public NumbersModel(int number, String description) {
        this.number = number;
        this.description = description;
    }

    public int getNumber() {
        return number;
    }

    public String getDescription() {
        return description;
    }
}
