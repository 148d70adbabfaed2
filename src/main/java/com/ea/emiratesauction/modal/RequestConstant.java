/*
 * Distinct int codes, 101 to 110 plus 1122, so that a result handler can tell which caller it is
 * answering.
 */
package com.ea.emiratesauction.modal;

public class RequestConstant {
    public static final int SORTING_ACTIVITY = 101;
    public static final int FROMCAMERA = 102;
    public static final int FROMGALLERY = 103;
    public static final int REFUND_REQUEST = 104;
    public static final int LOGIN_REGISTER = 105;
    public static final int PAY_CREDITCARD = 106;
    public static final int SEARCH_ACTIVITY = 107;
    public static final int TASJEEL_CHECKOUT = 108;
    public static final int INFO = 109;
    public static final int PAYMENT_RESPONSE = 110;
    /**
     * This code breaks the 101–110 run, so a new code must avoid both that run and this value.
     */
    public static final int PAYMENT_RESPONSE_1 = 1122;
}
