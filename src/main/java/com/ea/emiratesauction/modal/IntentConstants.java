/*
 * Collects the program's shared constants as public static final fields with literal values,
 * nearly all strings plus a few int codes, so the class holds no state and needs no call order.
 * Each field is a compile-time constant, so Java copies its value into every class that reads it,
 * and a changed value only takes effect once those classes are recompiled. Strings match as exact,
 * case-sensitive text, so constants with equal values, such as MOBILE and PHONE_NUMBER, name the
 * same entry wherever they serve as keys, while values that differ only in case, such as
 * AUCTION_TYPE and AUCTIONTYPE, stay separate.
 */
package com.ea.emiratesauction.modal;

/**
 * Every member is static, so callers read each value through the class name and never need an
 * instance.
 */
public class IntentConstants {

    /**
     * Values follow no single casing scheme: this one is camel case and the next is upper case, so
     * a matching key has to be copied from the constant, never retyped from its name.
     */
    public static final String COMES_FROM_LISTING = "comesFromListing";
    public static final String COMES_FROM_MY_CART = "COMES_FROM_MY_CART";
    public static final String HTML_DATA = "HTML_DATA";
    /**
     * The value does not spell out the constant's name, so any code that must match this entry has
     * to use the constant; a literal built from the name would miss it.
     */
    public static final String DETAILS_DATA = "details_dDATAata";
    public static final String PROFILE_DATA = "PROFILE_DATA";
    public static final String RECEIPT_DATA = "RECEIPT_DATA";
    /**
     * Lower case with no separator, unlike the upper-case values just above it.
     */
    public static final String OBJECT_DATA = "objectdata";
    /**
     * The field name itself is in mixed case and its value repeats it exactly.
     */
    public static final String OTPId = "OTPId";

    public static final String COUNTRY_CODE_NAME = "countryCodeName";
    public static final String CAR_SOP_LIST="CAR_SOP_LIST";
    public static final String IS_CREDITCARD_PAYMENT="IS_CREDITCARD_PAYMENT";
    /**
     * A short generic value, distinct from the longer HTML_DATA, PROFILE_DATA and DETAILS_DATA
     * values, so entries under these keys never overlap.
     */
    public static final String DATA = "data";
    public static final String MESSAGE = "message";
    public static final String IS_NAVIGATE_TO_DELIVERY ="IS_NAVIGATE_TO_DELIVERY" ;
    public static final String PAYMENT_ORDER_NUMBER ="paymentOrderNumber" ;
    public static final String PAYMENT_AMOUNT ="paymentAmount" ;
    public static final String PAYMENT_SUCCESS ="paymentSuccess" ;
    public static final String VIEW_OPTION ="VIEW_OPTION" ;
    public static final String IS_EMAIL_ENTERED ="IS_EMAIL_ENTERED" ;
    /**
     * The six UAE Pass request codes here and below take the numbers 1 through 6, each used once;
     * a new code needs an unused number, such as 7, to stay distinguishable from these.
     */
    public static final int UAE_PASS_REQUEST_FROM_LOGIN =1 ;
    public static final int UAE_PASS_REQUEST_FROM_REGISTER =2 ;
    /**
     * Unlike the int codes around it, this is a String whose value equals its own name.
     */
    public static final String UAE_PASS_REQUEST_TYPE ="UAE_PASS_REQUEST_TYPE" ;
    public static final int UAE_PASS_REQUEST_FROM_DONT_HAVE_ACCOUNT =3 ;
    public static final int UAE_PASS_REQUEST_FROM_HAVE_ACCOUNT =4 ;
    public static final int UAE_PASS_REQUEST_DOC_SIGN =5 ;
    public static final int UAE_PASS_REQUEST_FROM_EXISTING_USER_LINKING=6 ;
    public static final String IS_DOCS_LIST ="IS_DOCS_LIST" ;
    public static final String IS_LINK_PROFILE_TO_UAE_PASS ="IS_LINK_PROFILE_TO_UAE_PASS" ;
    public static final String SHOW_LOADING_DIALOG ="showLoadingDialog" ;
    /**
     * TOKEN and AUTHTOKEN hold different text, "TOKEN" against "authtoken", so they never address
     * the same entry.
     */
    public static final String TOKEN ="TOKEN" ;
    public static final String AUTHTOKEN ="authtoken" ;
    public static final String CODE ="code" ;
    public static final String IS_ALREADY_BID ="IS_ALREADY_BID" ;
    public static final String BID_CONFIRM_ID ="BID_CONFIRM_ID" ;
    /**
     * Holds "confirmbidid", different from BID_CONFIRM_ID just above, so the two are separate keys
     * despite their similar names.
     */
    public static final String CONFIRM_BID ="confirmbidid" ;
    public static final String PLATE ="plate" ;
    public static final String BIDDING_PRICE ="BIDDING_PRICE" ;
    public static final String ITEM_AUCTION_TYPE ="ITEM_AUCTION_TYPE" ;
    public static final String PLATE_ID ="PLATE_ID" ;
    /**
     * AUCTION_TYPE, AUCTIONTYPE ("auctiontype") and AUCTION_TYPE_NEW ("auctionType") differ only
     * in case or underscores, which makes them three distinct values.
     */
    public static final String AUCTION_TYPE ="AUCTION_TYPE" ;
    public static final String RESET_LINK ="RESET_LINK" ;
    public static final String PASSWORD_BIDDER_RESET ="PASSWORD_BIDDER_RESET" ;
    public static final String  PASSWORD_RESET_EVENT="PASSWORD_RESET_EVENT";
    public static final String PLATE_CDN ="PLATE_CDN" ;
    /**
     * "IS_SHOWPREVIOUS" differs from IS_PREVIOUS, whose value is "showPrevious", so these two
     * never match each other.
     */
    public static final String IS_SHOWPREVIOUS ="IS_SHOWPREVIOUS" ;
    public static final String TRANSACTION_NATURE ="TRANSACTION_NATURE" ;
    /**
     * "nationalityCode" is distinct from NATIONALITY, which holds just "nationality".
     */
    public static final String NATIONALITY_CODE ="nationalityCode" ;

    public static final String CHECKOUT = "CHECKOUT";
    public static final String KEY_MAIN_CHECKOUT = "mainCheckout";
    public static final String WEB_VIEW_CHECKOUT = "webViewCheckout";
    public static final String ID = "ID";
    /**
     * Differs from ID by one trailing letter in both name and value.
     */
    public static final String IDS = "IDS";
    /**
     * Camel case, while REQUEST_ID below is upper case with an underscore, so each needs its own
     * exact spelling.
     */
    public static final String REQUEST_TYPE = "requestType";
    public static final String REQUEST_ID = "REQUEST_ID";
    public static final String URL = "url";
    public static final String IS_HIGHEST_BID = "IS_HIGHEST_BID";
    /**
     * IS_DEEPLINK, IS_FROM_DEEPLINKING, IS_DEEPLINKING_FOR_PAYMENT, DEEPLINKING_URL and
     * DEEPLINK_URI all hold distinct values.
     */
    public static final String IS_DEEPLINK = "IS_DEEPLINK";
    public static final String ELEMENT_ID = "ELEMENT_ID";
    public static final String DEPOSIT_TYPE = "DEPOSIT_TYPE";
    public static final String IS_MAKEBID = "IS_MAKEBID";
    public static final String PAYMENT_LINK ="PAYMENT_LINK" ;

    public static final String IS_FROM_DEEPLINKING = "IS_FROM_DEEPLINKING";
    /**
     * Lower case with no separator, as with ITEM_DETAILS and ITEM, which hold "itemdetails" and
     * "item".
     */
    public static final String ITEM_ID = "itemid";
    public static final String EMAIL = "email";
    /**
     * The value drops the IS_ prefix and holds only "FROM_EMAIL".
     */
    public static final String IS_FROM_EMAIL = "FROM_EMAIL";
    public static final String PASSWORD = "password";
    public static final String LOGIN_ACTION = "LOGIN_ACTION";
    public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
    public static final String MOBILE_CODE = "MOBILE_CODE";
    /**
     * Holds "mobile", the same text as MOBILE, so either constant addresses the same entry;
     * MOBILE_NUMBER holds different text.
     */
    public static final String PHONE_NUMBER = "mobile";
    public static final String IS_PRIMARY_NUM = "IS_PRIMARY_NUM";
    public static final String ITEM_DETAILS = "itemdetails";
    public static final String IS_EDIT = "is_edit";
    public static final String IS_AUCTIONLOCATION = "IS_AUCTIONLOCATION";
    public static final String PARAM_LOCATION_TYPE = "locationType";
    public static final String LIST = "LIST";
    public static final String TYPE = "type";
    public static final String STATUS_TYPE = "statusType";
    public static final String DOCUMENT = "DOCUMENT";
    public static final String PDF_DOCUMENT = "PDF_DOCUMENT";
    public static final String DOCUMENT_ID = "documentid";
    public static final String AUCTIONTYPE = "auctiontype";
    public static final String JOINMAILLIST = "maillist";
    public static final String VEHICLE_NAME = "VEHICLE_NAME";
    /**
     * The name and value match letter for letter, so the key must be used with exactly this
     * spelling.
     */
    public static final String IS_MAIN_CATEGIRY = "IS_MAIN_CATEGIRY";
    public static final String MAIN_CATEGORY_NAME = "MAIN_CATEGORY_NAME";
    public static final String COUNTRY = "country";
    public static final String NATIONALITY = "nationality";
    public static final String POBOX = "pobox";
    public static final String ADDRESS = "address";
    public static final String ADDRESS_ID = "ADDRESS_ID";
    public static final String CITY = "city";

    public static final String CURRENT_BID = "CURRENT_BID";
    /**
     * Lower case "bidamount", distinct from BIDDING_PRICE and CURRENT_BID, which are upper case.
     */
    public static final String BID_AMOUNT = "bidamount";
    public static final String BID_TIME = "BID_TIME";

    public static final String ETISALAT_MOBILE = "etisalat_mobile";
    public static final String PRIMARY = "primary";
    public static final String MOBILE = "mobile";
    public static final String ENABLED = "enabled";
    public static final String ITEM = "item";
    public static final String PURCHASES = "purchases";
    /**
     * LOAD_TYPE_TOP and LOAD_TYPE_ALL below hold the short lower-case texts "top" and "all"
     * declared alongside this "loadtype" key.
     */
    public static final String LOAD_TYPE = "loadtype";
    public static final String LOAD_TYPE_TOP = "top";
    public static final String LOAD_TYPE_ALL = "all";
    public static final String TITLE = "title";
    public static final String TAG = "tag";
    /**
     * Starts with a capital letter, so it does not match "amount" or PAYMENT_AMOUNT's
     * "paymentAmount".
     */
    public static final String AMOUNT = "Amount";
    public static final String AUCTION_ID = "auctionid";
    public static final String MOBILE_ID = "mobileid";
    public static final String ACTIVATIONCODE = "activationcode";
    public static final String OWNER_ID = "ownerid";
    public static final String POSITION = "position";
    public static final String DOCUMENT_SHARE = "DOCUMENT_SHARE";
    public static final String DOCUMENT_SHARE_NAME = "DOCUMENT_SHARE_NAME";
    public static final String PROPERTY_INFO = "propertyInfo";
    public static final String ALLOW_SKIP_ACTIVATION = "ALLOW_SKIP_ACTIVATION";
    public static final String PARAMS = "PARAMS";
    public static final String PLATE_NUMBER = "PLATE_NUMBER";
    public static final String PLATE_CODE = "PLATE_CODE";
    public static final String NUMBER_TYPE = "NUMBER_TYPE";
    /**
     * The name mixes upper and lower case, and the value repeats it exactly.
     */
    public static final String PLATE_Serializable_OBJ = "PLATE_Serializable_OBJ";
    public static final String POLISH = "POLISH";
    public static final String PAID_INSPECTION = "paidinspection";
    public static final String BIDDER_ID = "bidder_id";
    public static final String BIDDER_INFO = "bidder_info";
    public static final String KEYS = "KEYS";

    public static final String TERMS_CONDITIONS ="TERMS_CONDITIONS" ;
    /**
     * The ACCOUNT_ constants through ACCOUNT_DOCUMENT_UPLOAD_MODE each hold their own name as
     * their value, so every one is distinct.
     */
    public static final String ACCOUNT_UPLOAD = "ACCOUNT_UPLOAD";
    public static final String ACCOUNT_DASHBOARD = "ACCOUNT_DASHBOARD";
    public static final String ACCOUNT_MYPERSONALINFO = "ACCOUNT_MYPERSONALINFO";
    public static final String ACCOUNT_COMMUNICATION_PREF = "ACCOUNT_COMMUNICATION_PREF";
    public static final String ACCOUNT_EDITPROFILE = "ACCOUNT_EDITPROFILE";
    public static final String ACCOUNT_CHANGE_PASSWORD = "ACCOUNT_CHANGE_PASSWORD";
    public static final String ACCOUNT_CHANGE_EMAIL = "ACCOUNT_CHANGE_EMAIL";
    public static final String ACCOUNT_MYDOCUMENTSINFO = "ACCOUNT_MYDOCUMENTSINFO";
    public static final String ACCOUNT_EMIRATESID_UPLOAD = "ACCOUNT_EMIRATESID_UPLOAD";
    public static final String ACCOUNT_PASSPORT_UPLOAD = "ACCOUNT_PASSPORT_UPLOAD";
    public static final String ACCOUNT_TRADELICENSE_UPLOAD = "ACCOUNT_TRADELICENSE_UPLOAD";
    public static final String ACCOUNT_LICENSE_UPLOAD = "ACCOUNT_LICENSE_UPLOAD";
    public static final String ACCOUNT_TRAFFICFILE_UPLOAD = "ACCOUNT_TRAFFICFILE_UPLOAD";
    public static final String ACCOUNT_VEHICLEPLATE_UPLOAD = "ACCOUNT_VEHICLEPLATE_UPLOAD";
    public static final String ACCOUNT_OTHERS_UPLOAD = "ACCOUNT_OTHERS_UPLOAD";
    public static final String ACCOUNT_TRAFFICFILEINFO = "ACCOUNT_TRAFFICFILEINFO";
    public static final String ACCOUNT_DOCUMENT_UPLOAD_MODE = "ACCOUNT_DOCUMENT_UPLOAD_MODE";

    /**
     * The value's letters do not match the constant's name, so code must use this constant, not a
     * literal derived from the name.
     */
    public static final String LAUNCH_AUCTION = "LAUNCH_AUCITON";
    public static final String IS_SKYWARD = "IS_SKYWARD";
    public static final String IS_SOCIAL = "IS_SOCIAL";
    public static final String GENERAL_TERMS = "GENERAL_TERMS";
    public static final String FRAGMENT_NAME = "FRAGMENT_NAME";
    public static final String IS_FAQ = "IS_FAQ";
    public static final String IS_ABOUTUS = "IS_ABOUTUS";
    /**
     * Mixed case in both name and value, unlike the upper-case IS_ constants beside it.
     */
    public static final String IS_Partnership = "IS_Partnership";
    public static final String IS_DESCRIPTION = "IS_DESCRIPTION";

    public static final String CONTACT_TYPE = "CONTACT_TYPE";
    /**
     * Holds "apimethod", separate from AUCTION_APIMETHOD, whose value is its own upper-case name.
     */
    public static final String APIMETHOD = "apimethod";
    public static final String IS_PROXY = "isproxy";
    public static final String METHODS = "methods";
    public static final String METHOD_TYPE = "methodType";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    /**
     * The value is "MESSAGE_DETAILS_VIEW", longer than the constant's name suggests.
     */
    public static final String MESSAGE_VIEW = "MESSAGE_DETAILS_VIEW";
    public static final String OLDEMAIL = "oldemail";
    public static final String OLDPASSWORD = "oldpassword";

    //comes from biding confirmation page
    public static final String IS_FROM_CONFIRMBID = "IS_FROM_CONFIRMBID";
    public static final String FROM_CONFIRMATION_SCREEN = "FROM_CONFIRMATION_SCREEN";
    public static final String FROM_CUSTOM_AMOUNT = "FROM_CUSTOM_AMOUNT";
    public static final String DEPOSIT_AMOUNT = "DEPOSIT_AMOUNT";
    public static final String AUCTION_SUB_CATEGORY_ID = "AUCTION_SUB_CATEGORY_ID";
    public static final String AUCTION_TYPE_NEW = "auctionType";
    /**
     * Lower case "deposittype", distinct from DEPOSIT_TYPE, which holds "DEPOSIT_TYPE".
     */
    public static final String DEPOSIT_TYPE_PARAM = "deposittype";

    public static final String INVOICE_ID = "INVOICE_ID";
    public static final String INVOICE_URL = "INVOICE_URL";
    public static final String CURRENCY_LOCALE = "CURRENCY_LOCALE";

    /**
     * "purchasesid" is distinct from PURCHASES, which holds "purchases".
     */
    public static final String PURCHASES_ID = "purchasesid";
    public static final String CHECKOUT_TYPE = "checkout_type";
    public static final String AUCTION_TO_BE_OPEN = "AUCTION_TO_BE_OPEN";
    public static final String DEPOSIT_INFO = "DEPOSIT_INFO";

    /**
     * PLAN and PLANS differ by one letter; PLAN_ID further down holds "planid".
     */
    public static final String PLAN= "plan";
    public static final String PLANS = "plans";
    public static final String DELIVERY_METHOD_ID = "deliveryMethodId";

    /**
     * LOT_NO, LOT_NUMBER, LOTS ("lots") and LOTS_STRING all hold different values.
     */
    public static final String LOT_NO = "LOT_NO";
    public static final String USERNAME = "username";
    public static final String IS_DEPOSIT = "IS_DEPOSIT";

    public static final String DEFAULT_SELECTED_MY_PROFILE_TYPE = "defaultSelectedMyProfileType";
    public static final String SOP_NUMBER = "SOP_NUMBER";

    public static final String TERMS_VERSION = "TERMS_VERSION"  ;

    public static final String NAME = "name";
    public static final String PROPERTY_ID = "PROPERTY_ID";
    public static final String SELECTED_MODE = "SELECTED_MODE";
    public static final String DYNAMIC_TITLE= "dynamicTitle";

    // meta information
    public static final String META_PORT_URL = "META_PORT_URL";

    /**
     * Holds the short value "lang", not the constant's full name.
     */
    public static final String LANGUAGE = "lang";
    public static final String MEDIA_LIST = "MEDIA_LIST";
    public static final String LOTS_STRING = "LOTS_STRING";
    public static final String AUCTION_APIMETHOD = "AUCTION_APIMETHOD";
    public static final String AUCTION_ISDIRECT = "AUCTION_ISDIRECT";
    public static final String AUCTION_ISONLINE = "AUCTION_ISONLINE";

    public static final String AUCTION_NODE = "AUCTION_NODE";

    public static final String FIX_ADDRESS = "FIX_ADDRESS";

    public static final String  IMAGE_PATH = "IMAGE_PATH";
    public static final String IMAGE_POSITION = "IMAGE_POSITION";

    public static final String MY_CART = "mycart";
    public static final String MY_DONATION = "myDonation";

    public static final String IS_TASJEEL_CHECKOUT = "IS_TASJEEL_CHECKOUT";

    public static final String TRACKING_REFERRER = "referrer";
    public static final String TRACKING_URI = "TRACKING_URI";

    public static final String DEEPLINKING_URL = "DEEPLINKING_URL";

    /**
     * Holds "invoiceid", distinct from INVOICE_ID, which holds "INVOICE_ID".
     */
    public static final String INVOICE_METHOD_ID = "invoiceid";

    public static final String NETWORK_AVAILABILITY = "NETWORK_AVAILABILITY";
    public static final String SPECS_DATA = "SPECS_DATA";

    public static final String PLAN_ID = "planid";
    public static final String DELIVERY_STATUS_VALUE = "DELIVERY_STATUS_VALUE";

    public static final String IS_NO_AUCTION = "IS_NO_AUCTION";

    public static final String GATE_PASS = "GATE_PASS";
    public static final String CONTACT = "contact";
    public static final String FORGOT_PASSWORD_VIEW = "forgotPasswordView";
    /**
     * The value "showPrevious" omits the IS_ prefix and uses camel case.
     */
    public static final String IS_PREVIOUS = "showPrevious";


    public static final String IS_ZOOM = "IS_ZOOM";
    public static final String TIME_REMAINING = "TIME_REMAINING";
    public static final String TIME_REMAINING_API = "TIME_REMAINING_API";

    public static final String SELECTED_INDEX = "SELECTED_INDEX";

    public static final String AUCTION_TYPE_ID = "auctiontypeid";
    /**
     * Holds "auctionType", the same text as AUCTION_TYPE_NEW, so either constant addresses the
     * same entry.
     */
    public static final String VIEW_ON_CAR_AUCTION_TYPE = "auctionType";
    /**
     * VIEW_ON_CAR_ITEM_TYPE and VIEW_ON_CAR_PLATE_TYPE both hold "plateType", so they cannot tell
     * item type from plate type apart as keys.
     */
    public static final String VIEW_ON_CAR_ITEM_TYPE = "plateType";
    public static final String VIEW_ON_CAR_PLATE_TYPE = "plateType";

    public static final String API_VERSION = "version";
    /**
     * Declared beside API_VERSION, which holds "version"; this one holds the text "v3".
     */
    public static final String API_VERSION_VALUE_PROPERTY_VISIT = "v3";

    public static final String IS_WON = "IS_WON";
    public static final String IS_RESET_PASSWORD = "IS_RESET_PASSWORD";
    public static final String NUMBER = "number";
    public static final String IS_CARS = "IS_CARS";
    /**
     * The value "DIRECT_CHECKOUT" lacks the IS_ prefix the name carries.
     */
    public static final String IS_DIRECT_CHECKOUT = "DIRECT_CHECKOUT";
    public static final String IS_CARS_CHECKOUT = "IS_CARS_CHECKOUT";
    public static final String IS_DEEPLINKING_FOR_PAYMENT = "IS_DEEPLINKING_FOR_PAYMENT";
    public static final String IS_FROM_SIGNUP = "IS_FROM_SIGNUP";

    /**
     * SOP_LIST, CAR_SOP_LIST, SOP_NUMBER and SOP_ID ("SOPId") each hold different text.
     */
    public static final String SOP_LIST = "SOP_LIST";
    public static final String TICKS = "ticks";
    public static final String LOTS= "lots";
    public static final String DEEPLINK_URI = "DEEPLINK_URI";
    public static final String DEEPLINK_DATA = "DEEPLINK_DATA";

    public static final String ADDRESSFORALL = "ADDRESSFORALL";
    /**
     * Holds "size", not a text derived from the constant's name.
     */
    public static final String ADDRESSES_COUNT = "size";
    public static final String MIN_INCREMENT = "MIN_INCREMENT";
    public static final String NO_OF_BIDS = "NO_OF_BIDS";
    /**
     * The value reverses the name's word order and capitalizes it: "SpecificationsNew".
     */
    public static final String NEWSPECIFICATION = "SpecificationsNew";

    public static final String SMS = "sms";

    public static final String SOP_ID = "SOPId";
    /**
     * Holds "CONTACT_INFO", distinct from CONTACT ("contact") and CONTACT_TYPE.
     */
    public static final String CONTACT_DETAILS = "CONTACT_INFO";

    public static final String IS_FILTER_APPLIED = "IS_FILTER_APPLIED";

    public static final String LOT_NUMBER = "LOT_NUMBER";

    public static final String BIDERS_COUNT = "BIDERS_COUNT";

    public static final String CURRENT_PRICE = "CURRENT_PRICE";

    public static final String END_TIME = "END_TIME";

    /**
     * Camel case starting with "is", like the value on the next constant, unlike most upper-case
     * IS_ values here.
     */
    public static final String IS_FROM_SAVEDCARDS ="isFromSavedCards" ;

    public static final String IS_FROM_ORDER_SUMMARY ="isFromOrderSummary" ;

    public static final String CAMERAOPTIONS = "CAMERAOPTIONS";
    public static final String CAPTURE_IMAGE_COUNT = "CAPTURE_IMAGE_COUNT";

    /**
     * The DEPOSIT_ constants here each hold their own name, keeping them apart from DEPOSIT_AMOUNT
     * and DEPOSIT_INFO.
     */
    public static final String DEPOSIT_SECURITYAMOUNT = "DEPOSIT_SECURITYAMOUNT";
    public static final String DEPOSIT_AUCTION_TYPE = "DEPOSIT_AUCTION_TYPE";
    public static final String DEPOSIT_AVAILABLEAMOUNT = "DEPOSIT_AVAILABLEAMOUNT";

    public static final String DEPOSIT_ID = "DEPOSIT_ID";

    /**
     * The value is lower case with one underscore and is spelled differently from the name, so
     * only this constant matches it.
     */
    public static final String IS_FROM_DETAILSCREEN = "is_fromdeatilscreen";
    public static final String PREVIOUS_AUCTION = "PREVIOUS_AUCTION";
    public static final String PROFILE_TYPE = "PROFILE_TYPE";
    public static final String SOURCE = "SOURCE";
    public static final String DELIVERY_METHOD_TYPE = "deliveryMethodType";
    public static final String TICKET_SUB_CATEGORY = "TICKET_SUB_CATEGORY";
    public static final String TICKET_CATEGORY = "TICKET_CATEGORY";
    public static final String VISIBLE_ONLY_REQUIREMENTS = "VISIBLE_ONLY_REQUIREMENTS";

    /**
     * Another camel-case value starting with "is".
     */
    public static final String IS_IGNORE_LONG_LIST ="isIgnoreLongList" ;



    public static final String DONATION_TYPE_ID = "DONATION_TYPE_ID";
    public static final String SELECTED_SAVE_FILTER = "selectedSaveFilter";
    public static final String IS_ENABLE_DELIVERY_REQUEST = "IS_ENABLE_DELIVERY_REQUEST";
    public static final String SOP_DELIVERY_DETAIL = "SOP_DELIVERY_DETAIL";
    public static final String TRANSACTION_NO = "transactionno";
    /**
     * Capitalized "Success", distinct from PAYMENT_SUCCESS, which holds "paymentSuccess".
     */
    public static final String SUCCESS ="Success" ;
    public static final String SELECTED_FILTER_TYPE ="selectedAuctionFilterType" ;
    public static final String RELOAD_FILTER ="reloadFilter" ;
    public static final String FILTER_KEY ="FILTER_KEY" ;
    /**
     * Ends in upper-case "ID", so "ticketId" would not match it.
     */
    public static final String TICKET_ID ="ticketID" ;
    public static final String SELECTED_PAYMENT_METHOD ="SELECTED_PAYMENT_METHOD" ;

    public static final String IS_FROM_CDN ="IS_FROM_CDN" ;

    public static final String XOFFSET = "XOFFSET";
    /**
     * PARAM_GX and PARAM_GY differ only in the last letter of both name and value.
     */
    public static final String PARAM_GX = "gx";
    public static final String PARAM_GY = "gy";
    public static final String ACCURACY = "accuracy";
    /**
     * The only constant here named in lower camel case; its value repeats the name exactly.
     */
    public static final String updateMode = "updateMode";
}
