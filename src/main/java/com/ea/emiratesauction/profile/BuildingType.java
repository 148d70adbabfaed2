/*
 * Maps stored building-type numbers to APARTMENT, VILLA or OTHER, each with a phrase key string.
 */
package com.ea.emiratesauction.profile;

/**
 * Add here building types
 */
public enum BuildingType {

    APARTMENT (1, "AddressType.Apartment"),
    VILLA (2, "AddressType.Villa"),
    OTHER(3, "AddressType.Other");

    /********  RETURNS BUILDING TYPE FOR THE GIVEN VALUE *******************/
    public static BuildingType getType(int value) {
        switch (value) {
            case 1:
                return APARTMENT;
            case 2:
                return VILLA;
        }
        return OTHER;
    }

    private int type;
    public String phraseKey;

    BuildingType(int type, String name) {
        this.type = type;
        this.phraseKey = name;
    }

    public int getType() {
        return type;
    }
}
