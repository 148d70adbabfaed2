/*
 * Pairs each of sixteen app events with a fixed token string. The token is set once per constant
 * through the constructor and read back with getToken.
 */
package com.ea.emiratesauction.enums;

public enum AdjustEventType {

    ADD_TO_CART("rtev7g"),
    ADD_DEPOSIT("p5cpa2"),
    CHECKOUT_FAILURE("630usf"),
    CHECKOUT_SUCCESS("t4bnqk"),
    CHECKOUT("22m1ec"),
    CONFIRM_BID("fp9xbk"),
    FAILED_DEPOSIT("s9tn8e"),
    FAILED_LOGIN("veesgt"),
    FAILED_SIGN_UP("aeb5ah"),
    ITEM_DETAILS("3xy418"),
    PLACE_BID("8cmi53"),
    REMOVE_FROM_CART("ouxeiv"),
    SIGN_UP("nzoyjz"),
    SUCCESSFUL_DEPOSIT("k4gxa6"),
    SUCCESSFUL_LOGIN("jr22hf"),
    SELL_YOUR_VEHICLE("marpw1");

    /**
     * Final and set only by the constructor, so a constant's token can't change at run time.
     */
    private final String token;

    AdjustEventType(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

}
