/*
 * Lists the view kinds for the combined list of the user's items, each with an int code.
 */
package com.ea.emiratesauction.revamp.type;

public enum EAMixListViewType {
    MY_BIDS_VIEW(0),
    WATCHING_VIEW(1),
    RESULTS_VIEW(2),
    UNKNOWN(3),
    ENDING_TODAY_VIEW(4);

    private int value;

    EAMixListViewType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Maps the placeholder auction types to their list views. Every other type, including MIX_ALL,
     * PREVIOUS_RESULTS and PLACE_HOLDER_CART, gives UNKNOWN, and a null type throws at the switch.
     */
    public static EAMixListViewType getMixListType(EAAuctionType type) {
        switch (type) {
            case PLACE_HOLDER_MY_BIDS:
                return MY_BIDS_VIEW;
            case PLACE_HOLDER_WATCHING:
                return WATCHING_VIEW;
            case PLACE_HOLDER_RESULTS:
                return RESULTS_VIEW;
            case PLACE_HOLDER_ENDING_TODAY:
                return ENDING_TODAY_VIEW;
            default:
                return UNKNOWN;
        }
    }
}
