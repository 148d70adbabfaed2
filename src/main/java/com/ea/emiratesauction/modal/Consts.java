package com.ea.emiratesauction.modal;

/**
 * App-wide state and fixed values. CURRENTLANGUAGE is 0 for English and 1 for Arabic.
 */
public class Consts {

    public static int CURRENTLANGUAGE = 0;

    /** Side-menu rows currently highlighted; -1 means none. */
    public static int CURRENT_SELECTED_MYACCOUNT_ITEM = -1;
    public static int CURRENT_SELECTED_AUCTION = -1;

    /** Pixels per dip, used to scale margins set in code. */
    public static int dip = 1;

    public static boolean IS_SMARTPHONE = true;

    /** Which documents the bidder has on file. */
    public static boolean DOC_HAS_EMIRATESID = false;
    public static boolean DOC_HAS_LICENSE = false;
    public static boolean DOC_HAS_PASSPORT = false;
    public static boolean DOC_HAS_TRADELICENSE = false;

    public static boolean IS_BIDDIND_INVALID_AMOUNT = false;

    public static final int TWITTER_TWEETS_CODE = 140;

    /** Server error code of a registration whose email is already taken. */
    public static final String ERR_EMAIL_ALREADYINUSE = "202";

    public static boolean isEnglish() {
        return CURRENTLANGUAGE == 0;
    }

    public static boolean isArabic() {
        return CURRENTLANGUAGE == 1;
    }
}
