/*
 * Holds string key names as public static final constants, so callers build and read keyed values
 * with one shared spelling. The class has no state and no methods. Each value is the literal key
 * text, with its spelling and letter case exactly as written, and often differs from the
 * constant's name. These are compile-time constants, which Java inlines into the classes that use
 * them, so changing a value means recompiling every caller.
 */
package com.ea.emiratesauction.modal;

public class FeedParams {

    /**
     * AUCTION_TYPE ("AuctionType") and AUCTIONTYPE below ("auctiontype") differ only in letter
     * case, so pick the one whose spelling the receiving side expects.
     */
    public static final String AUCTION_TYPE = "AuctionType";

    public static final String CAR_CHECKOUT="carcheckout";
    public static final String SOURCE="source";
    public static final String USERID="userId";
    public static final String ASSET_ID="assetId";
    public static final String DEVICE_ID="deviceId";

    /**
     * The key text is "pType", with a lower-case p and an upper-case T.
     */
    public static final String P_TYPE="pType";

    /**
     * The constant name says emirates ID, but the key text is "emiratesNumber".
     */
    public static final String TRAFFIC_EMIRATES_ID_NUMBER="emiratesNumber";
    /**
     * DOC_TYPE and DOC_KEY keep upper-case values, unlike most keys here. DOC_TYPE is also a
     * different key from DOCUMENT_TYPE ("documenttype") below.
     */
    public static final String DOC_TYPE="DOC_TYPE";
    public static final String DOC_KEY="DOC_KEY";
    public static final String FORMAT="format";

    public static final String DOCUMENT_TYPE="documenttype";
    public static final String DOCUMENT_NAME="documentname";
    public static final String TRANSACTIONNUMBER="transactionnumber";
    public static final String TRANSACTIONDATE="transactiondate";
    public static final String DOCUMENT_ISSUER="documentissuer";
    public static final String DOCUMENT_NUMBER="documentnumber";

    public static final String PLATE_ID="plateid";
    public static final String TRAFFIC_NO="trafficno";

    public static final String IS_SELF = "isself";
    public static final String EXPIRY_DATE="expiryDate";
    public static final String DOCUMENT_ID="documentId";

    public static final String NAME="name";
    public static final String NUMBER="number";
    public static final String CIA_ID = "ciaid";
    public static final String DEFAULTNAME="defaultName";
    public static final String DEFAULTEMAIL="defaultEmail";
    public static final String DEPOSITID="depositid";
    public static final String MODE="mode";
    public static final String USEREMAIL="userEmail";

    public static final String ID="id";
    public static final String  PASSWORD="password";
    public static final String LOGINTYPE="loginType";
    public static final String FIRSTNAME="firstName";
    public static final String LASTNAME="lastName";
    public static final String USERLOGIN="userlogin";
    public static final String AMOUNT="amount";
    public static final String LOT="lot";
    public static final String AUTHTOKEN="authtoken";
    public static final String DOCUMENT_FILE="documentfile";
    public static final String SUB_DOCUMENT_TYPE_IDS="subdocumentTypeIds";

    /**
     * The TRAFIC_ constants pair a number key with a file key for the plate, unified and license
     * entries, such as platenumber with platefile.
     */
    public static final String TRAFIC_PLATE_STATE = "platestate";
    public static final String TRAFIC_PLATE_NUMBER = "platenumber";
    public static final String TRAFIC_PLATE_LINK = "platelink";
    public static final String TRAFIC_UNIFIED_NUMBER = "unifiednumber";
    public static final String TRAFIC_PLATE_FILE = "platefile";
    public static final String TRAFIC_UNIFIED_FILE = "unifiedfile";
    public static final String TRAFIC_LICENSE_NUMBER = "licensenumber";
    public static final String TRAFIC_LICENSE_FILE = "licensefile";
    public static final String TRAFIC_ISSUE_STATE = "issuestate";
    public static final String TRAFIC_NAMEONCERTIFICATE = "nameoncertificate";

    /**
     * The key text is the plural "ids", not a name built from the constant.
     */
    public static final String PAID_INSPECTION_ID="ids";


    /*Car Checkout Payment (E-Value & Paid Inspection)*/
    public static final String CONFIRMID="confirmid";
    public static final String MOBILE_ID = "mobileid";
    public static final String DEPOSITTYPE="deposittype";
    public static final String ITEM_ID="itemid";
    /**
     * Same word as AUCTION_TYPE above, but all lower case, so the two keys are not
     * interchangeable.
     */
    public static final String AUCTIONTYPE="auctiontype";

    public static final String NAME_AR = "namear";
    public static final String ACTIVATIONCODE="activationcode";
}
