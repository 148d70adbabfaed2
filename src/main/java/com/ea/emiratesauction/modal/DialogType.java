/*
 * Defines int constants used as dialog codes; callers compare against them, so each value must
 * stay distinct. The values 100 to 124 run consecutively, while 200 and 599 sit outside that run.
 */
package com.ea.emiratesauction.modal;

public class DialogType {

    public static final int TEXTMESSAGE = 100;
    public static final int DATE = 101;
    public static final int PROMPT_USER_ACTIVATION = 102;
    public static final int RECOVER_PWD = 103;
    public static final int PROMPT_USER_LOGIN = 104;

    public static final int SHARE_DIALOG_EMAIL = 105;
    public static final int SHARE_DIALOG_SMS = 106;
    public static final int BID_HIGH_AMOUNT_CONFIRMATION = 107;
    public static final int RE_ACTIVATE = 108;
    public static final int PROMPT_DELETE_PHONE = 109;
    public static final int PROMPT_DELETE_EMAIL = 110;

    public static final int DELETE_DOCUMENT = 111;
    public static final int DELETE_WISHLIST_ITEM = 112;
    public static final int PROMPT_SESSION_EXPIRE = 113;
    public static final int ERR_INVALID_BID_AMOUNT = 114;
    public static final int ERR_NO_BIDDING_LIMIT = 115;
    public static final int ERR_NO_TRAFFIC_FILE_INFO = 116;
    public static final int PROMPT_INFO = 117;
    public static final int DELETE_CARTLIST_ITEM = 118;
    public static final int DELETE_ADDRESS_ITEM = 119;
    public static final int DELETE_OWNER_ITEM = 120;
    public static final int BID_AMOUNT_UPDATE_CONFIRMATION = 121;
    public static final int DELETE_MYDOCUMENT_ITEM = 122;
    public static final int TICKET_SHOW = 123;
    public static final int APP_ICON_CHANGE = 124;

    /**
     * A code added after 124 must skip 200 and 599 to keep the values distinct.
     */
    public static final int PROMPT_SESSION_OUT = 599;

    public static final int PROMPT_NO_ITEM_IN_AUCTION = 200;

}
