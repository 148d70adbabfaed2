/*
 * Central table of relative endpoint paths, kept as static String constants, plus four helpers
 * that build paths from them. Listing keys such as rakonline combine with the suffix constants to
 * form buy-now, watch and requirements paths. The three buy-now helpers detect the /buynow/list
 * form by substring, then swap or append the needed suffix. GetCreateOrderMethod puts an outlet id
 * between RETRIVE_ORDER_STATUS and /orders. Entries mix paths with and without a leading slash,
 * and several names share one value.
 */
package com.ea.emiratesauction.modal;

/**
 * Only static members live here, so nothing needs an instance of the class.
 */
public class APIMethods {

    /**
     * Values are relative paths. Most start without a slash, but some start with one (for example
     * ACCOUNT_REFUND, the /home/ entries and the payment steps), so keep each entry's existing
     * form when editing it.
     */
    public static final String PRE_REGISTER_SUFFIX = "register";
    public static final String MYACCOUNT = "account/myaccount";
    public static final String WATCHING_LIST = "account/watchlist2";
    public static final String WISHLIST = "account/wishlist";
    public static final String REQUEST_PLATE = "account/wishlist/add";
    public static final String MY_CART = "account/mycart";
    public static final String ADD_EXTRA_FIVE_MINUTES = "account/carttimeextension";
    public static final String MY_WON_BIDS = "account/mywon2";
    public static final String MY_PURCHASES = "account/GetMyPurchases";
    public static final String MY_PURCHASES_DETAILS = "account/GetPurchaseDetails";
    public static final String MY_ORDER_SUMMARY = "account/getordersummary";
    public static final String GET_MY_PURCHASES = "checkout/getmypurchases";
    public static final String MY_BIBDS = "account/mybids2";
    public static final String INBOX = "account/inbox";
    public static final String MY_TICKETS = "account/mytickets";
    public static final String REMOVE_PLATE_FROM_MY_CART = "account/RemoveFromCart";
    public static final String BIDDER_DEVICE_LANGUAGE = "account/setbidderdevicelanguage";
    public static final String GLOBAL_SEARCH = "common/globalsearch";
    public static final String REMOVE_PLATE_REQUEST = "account/wishlist/remove";
    public static final String LINK_PROFILE_TO_UAE_PASS = "account/LinkProfileToUAEPass";
    public static final String REGISTER = "account/register";
    /**
     * Shares the value account/validate with CHECK_PROFILE_AVAILABILITY; the two are separate
     * constants, so editing one leaves the other on the old path.
     */
    public static final String CHECK_EMAIL_ALREADY_USED = "account/validate";
    public static final String RESEND_ACTIVATION_CODE = "account/sendactivation";
    public static final String VALIDATE_OTP = "account/validatemyotp";
    public static final String RESEND_OTP = "account/resendotp";
    public static final String LOGIN = "account/login";
    public static final String LOGOUT = "account/logout";
    public static final String REGISTER_WITH_UAE_PASS = "account/registerwithuaepass";
    /**
     * This, FETCH_CAPTCHA and EDIT_NUMBER start with accounts/ rather than account/, so they form
     * different paths from the account/ entries; FETCH_CAPTCHA and FORGET_PASSWORD_GET_CAPTCHA are
     * distinct strings.
     */
    public static final String LOG_LOCAL_EVENT = "accounts/setbidderengagelog";
    public static final String FETCH_CAPTCHA = "accounts/GetCaptcha";
    public static final String UPDATE_PLATE_OWNER = "account/updateowner";
    public static final String CHANGE_PASSWORD = "account/changepassword";
    public static final String PUSH_BIDDER_FIREBASE = "account/pushbidderfirebase";
    public static final String UPDATE_PROFILE = "account/updateprofile";
    public static final String UPDATE_BIDDER_TYPE = "account/updateBidderType";
    public static final String RESET_PASSWORD = "account/forgotpasswordnew";
    public static final String REQUEST_CALL_BACK = "account/requestcallback";
    public static final String COMMUNICATION_PREFERENCE = "account/communications";
    public static final String COMMUNICATION_PREF_UPDATE = "account/communications/update";
    public static final String MYDEPOSIT = "account/deposits";
    public static final String DOCUMENTS_INFO = "account/documents";
    public static final String DOCUMENTS_REMOVE_DOC = "account/documents/remove";
    public static final String UPLOAD_RECEIPT = "account/uploadreceipt";
    public static final String CHECK_PROFILE_AVAILABILITY = "account/validate";
    public static final String CHECK_BIDDER_EXISTS = "account/checkbidderexists";
    public static final String PLACE_BID = "auctions/placebid";
    public static final String REQUEST_REFUND = "account/requestrefund";
    /**
     * Starts with a slash, unlike REQUEST_REFUND and CONFIRM_REQUEST_REFUND.
     */
    public static final String ACCOUNT_REFUND = "/account/refundrequest";
    public static final String ALERT_REGISTRATION = "auctions/alert";
    public static final String CONFIRM_BID = "auctions/confirmbid";
    public static final String GEN_TERMS_VERSION = "account/GetGenTnCVersion";
    public static final String UPDATE_GEN_TERMS_VERSION = "account/UpdateGenTnCVersion";
    public static final String TICKET_DETAIL = "account/ticketdetail";
    public static final String TICKET_REPLY = "account/replyticket";
    public static final String CLOSE_TICKET = "account/updateticket";
    public static final String CREATE_NEW_TICKET = "account/newtickets";
    public static final String GET_TICKET_CATEGORY = "common/getticketcategories";
    public static final String EDIT_NUMBER = "accounts/editbiddercontact";
    public static final String GET_MY_OTP = "account/getmyotp";
    public static final String VERIFY_BIDDER_CONTACT = "account/verifybiddercontacts";
    public static final String VERIFY_BIDDER_CONTACT_NOW_ADDED_EARLY = "account/verifybiddercontacts/verify";
    public static final String DELETE_BIDDER_CONTACT_EMAIL = "account/deletebiddercontacts/email";
    public static final String DELETE_BIDDER_CONTACT_MOBILE = "account/deletebiddercontacts/mobile";
    public static final String MAKE_PRIMARY_BIDDER_CONTACT_EMAIL = "account/setcontactprimary/email";
    public static final String MAKE_PRIMARY_BIDDER_CONTACT_MOBILE = "account/setcontactprimary/mobile";
    public static final String FORGET_PASSWORD_GET_CAPTCHA = "account/getcaptcha";
    public static final String FORGET_PASSWORD_SEARCH_BY = "account/forgotpasswordsearch";
    public static final String FORGET_PASSWORD_SELECT_METHOD = "account/selectforgotpasswordmethod";
    public static final String FORGET_PASSWORD_VERIFY_TOKEN = "account/verifyresetpasswordtoken";
    public static final String FORGET_PASSWORD_SET_NEW_PASSWORD = "account/setnewpassword";
    public static final String ADD_FCM_TOKEN = "account/addfcmtoken";
    public static final String RESET_BIDDER_PASSWORD = "account/resetbidderpassword";
    /**
     * Used as the prefix in GetCreateOrderMethod; the trailing slash keeps the outlet id as its
     * own path segment, and without it the id would be glued onto outlets.
     */
    public static final String RETRIVE_ORDER_STATUS = "/transactions/outlets/";
    /**
     * Same path as RETRIVE_ORDER_STATUS minus the trailing slash, so it names the outlets path
     * itself rather than a prefix for an id.
     */
    public static final String CREATE_ORDER_REQUEST = "/transactions/outlets";
    public static final String CHANGE_EMAIL = "account/changeemail";
    public static final String ADD_DELIVERY_ADDRESS = "account/AddDeliveryAddress";
    public static final String UPDATE_DELIVERY_ADDRESS = "account/UpdateDeliveryAddress";
    public static final String ADD_OWNER = "account/AddOwner";
    public static final String UPLOAD_SIGNED_PDF = "account/uploadsignedreport";
    public static final String UPLOAD_DOCUMENT = "account/documents/add";
    public static final String UPDATE_DOCUMENT = "account/documents/update";
    public static final String TRAFFIC_INFO = "account/trafficinfo";
    public static final String UPDATE_TRAFFIC_DATA = "account/trafficinfo/update";
    public static final String DELIVERY_ADDRESS_LISTING = "account/GetDeliveryAddresses";
    public static final String GET_BRANCHES_DELIVERY_ADDRESS = "account/GetBranches";
    public static final String GET_OWNERS = "account/GetMyOwners";
    public static final String SELECT_OWNER = "account/UpdateOrderSummaryOwner";
    public static final String SELECT_DELIVERY_ADDRESS = "account/UpdateOrderSummaryAddress";
    public static final String MAKE_PRIMARY_BIDDER_ADDRESS = "account/MarkPrimaryDeliveryAddress";
    /**
     * The /home/ entries here and below begin with a slash and use a home/ section instead of
     * account/ or checkout/.
     */
    public static final String DELETE_BIDDER_CARD = "/home/DeleteCard";
    public static final String POST_BIDDERS_CARD = "/home/BidderCardsList";
    public static final String DELETE_OWNER = "account/DeleteOwner";
    public static final String DELETE_DELIVERY = "account/DeleteDeliveryAddress";
    public static final String SET_ORDER_REFERENCE = "/home/SetOrderRef";
    public static final String INITIATE_ORDER_PAYMENT = "/home/PayTabsV2";
    /**
     * Same value as CAR_CHECKOUT_MAIN_LISTING, held in an independent constant.
     */
    public static final String DOWNLOAD_SOP_LISTING = "checkout/cars";
    public static final String GENERATE_DELIVERY_REQUEST = "checkout/cars/generatedeliveryrequest";
    /**
     * Has no section prefix, unlike the checkout/cars/ requests around it.
     */
    public static final String ADD_INSPECTION_REQUEST = "addinspectionrequest";
    public static final String GENERATE_MULTIPLE_DELIVERY_REQUEST = "checkout/cars/generatemultipledeliveryrequest";
    public static final String ACCOUNT_DELETION = "account/deleteaccount";
    public static final String GET_CARS_DELIVERY_ADDRESS = "checkout/cars/getcarsdeliveryaddress";
    public static final String UPDATE_CARS_DELIVERY_ADDRESS = "checkout/cars/updatecarsdeliveryaddress";
    public static final String PHRASES = "phrases";
    public static final String VERSION = "phrases/version";
    public static final String TERMS_CONDITIONS = "common/termsandconditions";
    public static final String TERMS_PARTNERSHIP = "common/getpartnershipwithus";
    public static final String TERMS_PARTNERSHIP_REQUEST = "common/RequestPartnershipWithUs";
    public static final String TERMS_SOCIAL_RESPNSIBILITY = "common/socialresponsibility";
    public static final String COUNTRY_CODE = "common/mobilecodes";
    public static final String SHOW_ROOMS = "showrooms";
    public static final String CONTACT_US = "common/contactus";
    public static final String CONTACT_US_NEW = "common/contactus2";
    public static final String FAQ = "common/faqs";
    public static final String ABOUT_US = "common/aboutus";
    public static final String GET_CHEQUE_INFO = "account/getcheckinfo";
    public static final String COMMON_ENQUIRY = "common/inquiry";
    public static final String DEPOSIT_DETAILS = "account/getdepositdetails";
    public static final String FIND_US = "common/findus";
    public static final String EA_BANK_INFO = "common/getbanksinfo";
    public static final String COUNTRIES = "common/countries";
    public static final String PLATE_STATES = "common/states";
    public static final String MY_DOCUMENT_LIST = "account/documents/list";
    public static final String USERS_DOCUMENT_TYPES = "common/documenttypes";
    public static final String AUCTION_CALENDER = "/auctions/auctioncalendar";
    /**
     * The AUCTIONLISTING_ values are bare keys without a slash, and the slash-led suffix constants
     * further down are appended to them. For example, rakonline plus /watch/add gives
     * rakonline/watch/add, the same text as ADD_RAKONLINE_WATCH_ITEM.
     */
    public static final String AUCTIONLISTING_ADPROPERTY = "adproperty";
    public static final String AUCTIONS = "auctions";
    public static final String AUCTIONLISTING_DXBPROPERTY_PHYSICAL = "dxbpropertyphysical";
    public static final String AUCTIONLISTING_DXBPROPERTY_ONLINE = "dxbpropertyonline";
    public static final String AUCTIONLISTING_SPECIAL_AUCTION_ONLINE = "xonline";
    public static final String AUCTIONLISTING_ADPROPERTY_PHYSICAL = "adpropertyphysical";
    public static final String AUCTIONLISTING_DXBPROPERTY = "propertydxbonline";
    public static final String AUCTIONLISTING_SPECIAL_AUCTION_PHYSICAL = "showroomph";
    public static final String AUCTIONLISTING_AJMPLATES_ONLINE = "ajmonline";
    /**
     * Unlike its neighbours this field is not final, so it can be reassigned at run time.
     * AJMPLATES_PHYSICAL_REQUIREMENTS is computed from it once, during class initialization, and
     * does not follow later changes.
     */
    public static String AUCTIONLISTING_AJMPLATES_PHYSICAL = "ajmphysical";
    /**
     * Not a compile-time constant because its input is non-final, so the string
     * (ajmphysical/requirements at load time) is built when the class initializes rather than
     * copied into other classes at compile time.
     */
    public static final String AJMPLATES_PHYSICAL_REQUIREMENTS = AUCTIONLISTING_AJMPLATES_PHYSICAL + "/requirements";
    /**
     * Same text as AUCTIONLISTING_AJMPLATES_PHYSICAL but final, so it keeps ajmphysical even if
     * that field is reassigned.
     */
    public static final String AUCTIONLISTING_AJMPLATES_PHYSICAL_ORIGNAL = "ajmphysical";
    /**
     * Equals AUCTIONLISTING_AJMPLATES_ONLINE plus PREFIX_BUY_NOW, the same result
     * getBuyNowEndPoint gives for ajmonline; the other _DIRECT entries follow this pattern.
     */
    public static final String AUCTIONLISTING_AJMPLATES_DIRECT = "ajmonline/buynow/list";
    public static final String AUCTIONLISTING_ADPLATES_PHYSICAL = "adphysical";
    public static final String AUCTIONLISTING_SURPLUS_ONLINE = "surplusonline";
    public static final String AUCTIONLISTING_SURPLUS = "surplus";
    public static final String AUCTIONLISTING_ADPLATES_ONLINE = "adonline";
    public static final String AUCTIONLISTING_FUJPLATES_ONLINE = "fujonline";
    public static final String AUCTIONLISTING_FUJPLATES_DIRECT = "fujonline/buynow/list";
    /**
     * What getBuyNowDetailsEndPoint returns for AUCTIONLISTING_FUJPLATES_DIRECT: /buynow/list is
     * replaced by /buynow, giving fujonline/buynow. The RAK and mobile _DETAILS entries line up
     * the same way with their _DIRECT entries.
     */
    public static final String AUCTIONLISTING_FUJPLATES_DIRECT_DETAILS = "fujonline/buynow";
    public static final String AUCTIONLISTING_RAKPLATES_ONLINE = "rakonline";
    public static final String AUCTIONLISTING_RAKPLATES_DIRECT = "rakonline/buynow/list";
    public static final String AUCTIONLISTING_RAKPLATES_DIRECT_DETAILS = "rakonline/buynow";
    public static final String AUCTIONLISTING_CARS_ONLINE = "carsonline";
    public static final String AUCTIONLISTING_MOBILE_ONLINE = "etisalatonline";
    public static final String AUCTIONLISTING_MOBILE_PHYSICAL = "etisalatphysical";
    /**
     * Unlike the other suffix constants it has no leading slash, so plain concatenation with a key
     * would not insert a separator.
     */
    public static final String AUCTION_SUB_CATEGORY_SUFFIX = "submenu";
    public static final String CHECKOUT_MAIN_LISTING = "checkout";
    public static final String CHECKOUT_ETISALAT_LISTING = "checkout/etisalatonline";
    public static final String AUCTIONLISTING_UQ_ONLINE = "uqonline";
    public static final String AUCTIONLISTING_SHJPLATES_ONLINE = "shjonline";
    public static final String AUCTIONLISTING_SHJPLATES_PHYSICAL = "shjphysical";
    public static final String AUCTIONLISTING_MOBILE_DIRECT = "etisalatonline/buynow/list";
    public static final String AUCTIONLISTING_MOBILE_DIRECT_DETAILS = "etisalatonline/buynow";
    public static final String AUCTIONLISTING_UQPLATES_DIRECT = "uqonline/buynow/list";
    public static final String AUCTIONLISTING_SHJPLATES_DIRECT = "shjonline/buynow/list";
    /**
     * Each watch add/remove entry equals its listing key plus SUFFIX_ADD_WATCH_ITEM or
     * SUFFIX_REMOVE_WATCH_ITEM; for example, fujonline plus /watch/remove gives
     * fujonline/watch/remove.
     */
    public static final String ADD_RAKONLINE_WATCH_ITEM = "rakonline/watch/add";
    public static final String REMOVE_RAKONLINE_WATCH_ITEM = "rakonline/watch/remove";
    /**
     * Ends with a slash, as do the property details entries and CAR_DETAILS, so text appended to
     * it becomes a new path segment.
     */
    public static final String AUCTIONLISTING_MOBILE_ONLINE_PLANS = "mobileplans/";
    public static final String ADD_FUJONLINE_WATCH_ITEM = "fujonline/watch/add";
    public static final String REMOVE_FUJONLINE_WATCH_ITEM = "fujonline/watch/remove";
    public static final String ADD_AJMONLINE_WATCH_ITEM = "ajmonline/watch/add";
    public static final String REMOVE_AJMONLINE_WATCH_ITEM = "ajmonline/watch/remove";
    public static final String RTA_PHYSICAL = "rtaphysical";
    /**
     * Equals RTA_PHYSICAL plus REQUIREMENTS_PREFIX, the same shape as
     * AJMPLATES_PHYSICAL_REQUIREMENTS.
     */
    public static final String RTA_PHYSICAL_REQUIREMENTS = "rtaphysical/requirements";
    public static final String AD_PROPERTY_DETAILS = "adproperty/";
    public static final String DX_PROPERTY_DETAILS = "dxbproperty/";
    public static final String DX_ONLINE_PROPERTY_DETAILS = "dxbpropertyonline/";
    /**
     * Marks the list form of a buy-now path. The three buy-now helpers test for it with contains,
     * and it is appended to a listing key to form the list path.
     */
    public static final String PREFIX_BUY_NOW = "/buynow/list";
    public static final String SUFFIX_ADD_WATCH_ITEM = "/watch/add";
    public static final String SUFFIX_REMOVE_WATCH_ITEM = "/watch/remove";
    /**
     * Target of getBuyNowDetailsEndPoint; SUFFIX_BUYNOW_BOOK below is the target of
     * getBuyNowBookEndPoint.
     */
    public static final String SUFFIX_BUYNOW_DETAILS = "/buynow";
    public static final String SUFFIX_BUYNOW_BOOK = "/buynow/book";
    public static final String BIKE_IMAGES = "image/bikeimages";
    public static final String CARS_IMAGES = "image/imageurls";
    public static final String CHARITY_DONATION_SUFFIX = "/donations";
    public static final String REQUIREMENTS_PREFIX = "/requirements";
    public static final String CAR_DETAILS = "cars/";
    public static final String EMIRATES_PREVIOUS_PROPERTY = "dxbpropertyonline/showPrevious";
    public static final String ADD_BANK_DETAILS = "/account/addbankdetails";
    public static final String BANK_DETAIL_LIST = "/account/getbankdetails";
    public static final String DELETE_BANK_DETAILS = "/account/deletebankdetails";
    public static final String SEARCH_IBAN_DETAILS = "/account/getbankdetailsbyiban";
    public static final String ACTIVATE = "account/activate";
    public static final String ENQUIRY = "inquiry";
    public static final String MSG_UPDATE_STATUS = "account/updatemessage";
    public static final String MSG_REPLY = "account/replymessage";
    public static final String SEND_BANKDETAILS = "account/sendbankdetails";
    public static final String AVAILABLE_DATES_FOR_PROPERTY_VISIT = "dxbpropertyonline/getavaildatesbyprop";
    public static final String AVAILABLE_TIMESLOT_FOR_PROPERTY_VISIT = "dxbpropertyonline/getavailtimessbydate";
    public static final String PROPERTY_APPOINTMENT_REQUEST = "dxbpropertyonline/addpropertyappointmentrequest";
    public static final String GET_APPOINTMENTS_REQUEST = "dxbpropertyonline/getmyappointments";
    public static final String CANCEL_APPOINTMENT = "dxbpropertyonline/cancelmyappointment";
    public static final String SURPLUS_SPECIAL_INFO = "common/specialinfoscreen";
    public static final String CAR_CHECKOUT_MAIN_LISTING = "checkout/cars";
    /**
     * Same value as AUCTIONLISTING_CARS_ONLINE, held in a separate constant.
     */
    public static final String CAR_CHECKOUT_ITEM_DETAILS = "carsonline";
    public static final String CAR_CHECKOUT_SOP_DETAILS = "checkout/cars/getauctiondetails";
    public static final String CAR_CHECKOUT_EXPORT_COUNTRY_DETAILS = "checkout/cars/getexportcountrydetails";
    public static final String CAR_CHECKOUT_LIVE_TRACKING = "checkout/cars/gettrackinglink";
    public static final String CAR_CHECKOUT_ETISALAT_DETAILS = "checkout/etisalatonline/getauctiondetails";
    public static final String CAR_CHECKOUT_PURCHASE_BREAKDOWN = "account/getpurchasebreakdown";
    public static final String CHECKOUT_ORDER_SUMMARY = "checkout/cars/getordersummary";
    public static final String CHECKOUT_BACKDEPINFO = "checkout/cars/bankdepinfo";
    public static final String LIST_PAYMENT_HISTORY = "checkout/cars/listpaymenthistory";
    public static final String DATE_DATA = "checkout/cars/getdeliverydates";
    public static final String SLOT_DATA = "common/gettimeslots";
    public static final String DELIVERY_TIME = "checkout/cars/getdeliverytimesbydate";
    public static final String CREATE_DELIVERY_REQUEST = "checkout/cars/createdeliveryrequest";
    public static final String UPDATE_HYAZA_ORIGION = "carsonline/updatehyazaorigin";
    public static final String SEND_CHECKOUT_BANKDETAILS = "checkout/cars/sendbankdetails";
    public static final String CONFIRM_DELIVERY_REQUEST = "checkout/cars/confirmdeliveryrequest";
    public static final String UPLOAD_CHECKOUT_RECEIPT = "checkout/cars/uploadreceipt";
    public static final String UPLOAD_RECEIPTS = "checkout/cars/listuploadreceipts";
    public static final String GET_AUCTION_DETAIL = "checkout/carsonline/getauctiondetails";
    public static final String RECOVERY_PRICE = "checkout/cars/getrecoveryprice";
    public static final String RECOVERY_PRICE_ADDRESS = "checkout/cars/getrecoverypricefromaddress";
    public static final String RECOVERY_PRICE_FROM_ADDRESS_ID = "checkout/cars/getrecoverypricefromaddressid";
    public static final String EXPORT_COUNTRIES_DETAILS = "checkout/cars/getexportcountries";
    public static final String CONFIRM_REQUEST_REFUND = "account/confirmrequestrefund";
    public static final String GET_ADDRESS_FROM_GEO = "checkout/cars/getaddressdetailsfromgeo";
    public static final String FIND_ETISALAT_BRANCHES = "checkout/etisalatonline/pickuplocations";
    public static final String CREATE_KEY_REQUEST = "checkout/cars/createkeyrequest";
    public static final String CREATE_POLISH_REQUEST = "checkout/cars/createpolishrequest";
    public static final String REFUND_REQUEST_DETAILS = "account/getrefunddetails";
    public static final String DELIVERY_REQUEST_FOR_CONFIRM = "checkout/cars/getdeliveryrequestforconfirm";
    public static final String CITY_AREA = "checkout/cars/getcityareabycityid";
    public static final String SELECT_CHECKOUT_DELIVERY_ADDRESS = "account/selectdeliveryaddress";
    /**
     * These payment-step entries begin with a slash and have no section prefix.
     */
    public static final String GET_MAKE_PAYMENT = "/make_payment";
    public static final String FINALISE_PAYMENT = "/finalisepayment";
    public static final String AUTHORISE_PAYMENT = "/authorisepayment";
    public static final String GET_REPORTS_SIGNATURE = "account/getreportforsignature";
    public static final String GET_VISA_PLAN = "/vis/eligibility-check";


    /**
     * Builds the book path. If the endpoint holds /buynow/list, every occurrence is replaced with
     * /buynow/book (neither string has regex metacharacters, so replaceAll acts literally);
     * otherwise /buynow/book is appended. rakonline/buynow/list and rakonline both give
     * rakonline/buynow/book. Any other form, such as rakonline/buynow, just gets the suffix added,
     * giving rakonline/buynow/buynow/book. A null endpoint throws NullPointerException from
     * contains.
     */
    public static final String getBuyNowBookEndPoint (String endpoint){
        if (endpoint.contains(PREFIX_BUY_NOW))
            return endpoint.replaceAll(PREFIX_BUY_NOW, SUFFIX_BUYNOW_BOOK);
        else
            return endpoint + SUFFIX_BUYNOW_BOOK;
    }

    /**
     * Returns the endpoint unchanged when it already contains /buynow/list, otherwise appends it,
     * so calling it twice gives the same result as once. For example, shjonline becomes
     * shjonline/buynow/list, and a second call returns that same string. An empty endpoint gives
     * /buynow/list; null throws NullPointerException.
     */
    public static final String getBuyNowEndPoint (String endpoint){
        if (endpoint.contains(PREFIX_BUY_NOW))
            return endpoint;
        else
            return endpoint + PREFIX_BUY_NOW;
    }

    /**
     * Turns a list path into a details path by replacing /buynow/list with /buynow, or appends
     * /buynow when the marker is absent. Both etisalatonline/buynow/list and etisalatonline give
     * etisalatonline/buynow, which is AUCTIONLISTING_MOBILE_DIRECT_DETAILS. A null endpoint throws
     * NullPointerException.
     */
    public static final String getBuyNowDetailsEndPoint (String endpoint){
        if (endpoint.contains(PREFIX_BUY_NOW))
            return endpoint.replaceAll(PREFIX_BUY_NOW, SUFFIX_BUYNOW_DETAILS);
        else
            return endpoint + SUFFIX_BUYNOW_DETAILS;
    }

    /**
     * Puts the outlet id between RETRIVE_ORDER_STATUS and /orders with no encoding or checks. An
     * id of 42 gives /transactions/outlets/42/orders, and a null id is concatenated as the text
     * null, giving /transactions/outlets/null/orders.
     */
    public static String GetCreateOrderMethod(String outLetId){

        return RETRIVE_ORDER_STATUS+outLetId+"/orders";

    }

}
