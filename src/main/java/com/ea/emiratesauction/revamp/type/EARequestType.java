/*
 * Lists the relative endpoint paths of the server API. toString returns the path, so concatenating
 * a constant into a string adds the path rather than the constant's name. Most paths have no
 * leading slash, but the BUY_NOW_LIST_SUFFIX, BUY_NOW_DETAILS_SUFFIX and BUY_NOW_BOOK values begin
 * with "/" so they can follow an auction path.
 */
package com.ea.emiratesauction.revamp.type;

public enum EARequestType {
    PHRASES_VERSION("phrases/version"),
    PHRASES("phrases"),
    AUCTIONS("auctions"),
    /**
     * Joined after an auction path: "adonline" + "/buynow/list" gives "adonline/buynow/list", the
     * value of AD_DIRECT.
     */
    BUY_NOW_LIST_SUFFIX("/buynow/list"),
    BUY_NOW_DETAILS_SUFFIX("/buynow"),
    BUY_NOW_BOOK("/buynow/book"),
    /**
     * The mixed-case path is kept exactly as written; toString returns it with its case unchanged.
     */
    BUY_NOT_REMOVE_FROM_CART("account/RemoveFromCart"),
    AD_ONLINE("adonline"),
    AD_PHYSICAL("adphysical"),
    /**
     * Each *_DIRECT and *_DIRECT_BOOK path equals an *_ONLINE path followed by BUY_NOW_LIST_SUFFIX
     * or BUY_NOW_BOOK. For example, "rakonline" + "/buynow/book" is RAK_DIRECT_BOOK.
     */
    AD_DIRECT("adonline/buynow/list"),
    UAQ_ONLINE("uqonline"),
    FUJ_ONLINE("fujonline"),
    FUJ_DIRECT("fujonline/buynow/list"),
    RAK_ONLINE("rakonline"),
    RAK_DIRECT("rakonline/buynow/list"),
    SHJ_ONLINE("shjonline"),
    SHJ_PHYSICAL("shjphysical"),
    SHJ_DIRECT("shjonline/buynow/list"),
    CARS_ONLINE("carsonline"),
    ETISALAT_ONLINE("etisalatonline"),
    ETISALAT_PHYSICAL("etisalatphysical"),
    SURPLUS_ONLINE("surplusonline"),
    DUBAI_PROPERTY_ONLINE("dxbpropertyonline"),
    DUBAI_PROPERTY_PHYSICAL("dxbpropertyphysical"),
    AD_PROPERTY_PHYSICAL("adpropertyphysical"),
    SPECIAL_AUCTION_ONLINE("xonline"),
    SPECIAL_AUCTION_PHYSICAL("xphysical"),
    RAK_DIRECT_BOOK("rakonline/buynow/book"),
    FUJ_DIRECT_BOOK("fujonline/buynow/book"),
    SHJ_DIRECT_BOOK("shjonline/buynow/book"),
    AD_DIRECT_BOOK("adonline/buynow/book"),
    GET_GALLERY_IMAGES("carsonline/getimages"),
    GET_SKYWARDS_FOUNDATION("skywards/foundation"),
    REGISTER("account/register"),
    LOGIN("account/login"),
    ACCOUNT_ACTIVATE("account/activate"),
    ACCOUNT_RESEND_ACTIVATION_CODE("account/sendactivation"),
    REQUIREMENTS("requirements"),
    COUNTRY_CODES("common/mobilecodes"),
    TERMS_CONDITIONS("common/termsandconditions"),
    SOCIAL_RESPONSIBILITY("common/socialresponsibility"),
    ACCOUNT_VALIDATE("account/validate"),
    AUCTIONS_PLACE_BID("auctions/placebid"),
    AUCTIONS_CONFIRM_BID("auctions/confirmbid"),
    INQUIRY("inquiry"),
    COMMON_INQUIRY("common/inquiry"),
    MY_ACCOUNT("account/myaccount"),
    MY_ACCOUNT_INBOX("account/inbox"),
    MY_ACCOUNT_UPDATE_MESSAGE("account/updatemessage"),
    MY_ACCOUNT_REPLY_MESSAGE("account/replymessage"),
    MY_ACCOUNT_CHANGE_PASSWORD("account/changepassword"),
    /**
     * Three account list paths end in "2" (mybids2, watchlist2, mywon2), and the numeral is part
     * of the path string.
     */
    MY_ACCOUNT_MY_BIDS("account/mybids2"),
    MY_ACCOUNT_WATCH_LIST("account/watchlist2"),
    MY_ACCOUNT_MY_WON("account/mywon2"),
    /**
     * Lives under "auctions", not "account", despite its MY_ACCOUNT prefix.
     */
    MY_ACCOUNT_ENDING_TODAY("auctions/gettodayendingitems"),
    MY_ACCOUNT_DEPOSITS("account/deposits"),
    MY_ACCOUNT_SEND_BANK_DETAILS("account/sendbankdetails"),
    MY_ACCOUNT_UPLOAD_RECEIPT("account/uploadreceipt"),
    MY_ACCOUNT_DOCUMENTS("account/documents"),
    MY_ACCOUNT_UPDATE_DOCUMENT("account/documents/update"),
    MY_ACCOUNT_ADD_DOCUMENT("account/documents/add"),
    MY_ACCOUNT_DELETE_DOCUMENT("account/documents/remove"),
    MY_ACCOUNT_DELETE("account/deleteaccount"),
    MY_ACCOUNT_TRAFFIC_INFO_UPDATE("account/trafficinfo/update"),
    MY_ACCOUNT_TRAFFIC_INFO("account/trafficinfo"),
    MY_ACCOUNT_COMMUNICATION("account/communications"),
    MY_ACCOUNT_COMMUNICATION_UPDATE("account/communications/update"),
    MY_ACCOUNT_FORGOT_PASSWORD("account/forgotpassword"),
    MY_ACCOUNT_REQUEST_REFUND("account/requestrefund"),
    MY_ACCOUNT_CONFIRM_REQUEST_REFUND("account/confirmrequestrefund"),
    /**
     * The delivery-address paths use mixed case, unlike most of the others.
     */
    UPDATE_DELIVERY_ADDRESS("account/UpdateDeliveryAddress"),
    ADD_DELIVERY_ADDRESS("account/AddDeliveryAddress"),
    DELETE_DELIVERY_ADDRESS("account/DeleteDeliveryAddress"),
    /**
     * Lives under the DUBAI_PROPERTY_ONLINE path "dxbpropertyonline", not under "account".
     */
    CANCEL_APPOINTMENT("dxbpropertyonline/cancelmyappointment"),
    GET_ADDRESS("account/GetDeliveryAddresses"),
    WISH_LIST("account/wishlist"),
    WISH_LIST_ADD("account/wishlist/add"),
    WISH_LIST_REMOVE("account/wishlist/remove"),
    ABOUT_US("common/aboutus"),
    CONTACT_US_ALL_OFFICES("common/contactus2"),
    UPDATE_PROFILE("account/updateprofile"),
    FAQS("common/faqs"),
    NEW_FAQS("common/getgeneralfaq"),
    NEW_GET_BRANCHES("common/getcitybranchdetbycountryid"),
    WATCH_ADD("watch/add"),
    WATCH_REMOVE("watch/remove"),
    COUNTRIES("common/countries"),
    CAR_IMAGES("image/carimages"),
    LOGOUT("account/logout"),
    /**
     * This is the bare "register", distinct from REGISTER's "account/register".
     */
    REGISTER_PHYSICAL_AUCTION("register"),
    PREVIOUS_RECEIPT_LIST("checkout/cars/listuploadreceipts"),
    REGISTER_AUCTION_ALERT("auctions/alert");


    private String suffix;

    EARequestType(String suffix) {
        this.suffix = suffix;
    }


    public String value() {
        return suffix;
    }

    /**
     * For LOGIN this returns "account/login", not "LOGIN". valueOf still expects the constant's
     * name, so toString and valueOf do not round-trip.
     */
    @Override
    public String toString() {
        return value();
    }
}
