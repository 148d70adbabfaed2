/*
 * Maps stored address-label numbers to HOME, OFFICE or OTHER, each carrying a phrase key string.
 */
package com.ea.emiratesauction.profile;

public enum AddressType {

    HOME (1, "AddressLabel.Home"),
    OFFICE (2, "AddressLabel.Office"),
    OTHER(3, "AddressLabel.Other");

    /********  RETURNS ADDRESS TYPE FOR THE GIVEN VALUE *******************/
    public static AddressType getType(int value) {
        switch (value) {
            case 1:
                return HOME;
            case 2:
                return OFFICE;
        }
        return OTHER;
    }

    private int type;
    public String phraseKey;

    AddressType(int type, String name) {
        this.type = type;
        this.phraseKey = name;
    }

    public int getType() {
        return type;
    }
}
