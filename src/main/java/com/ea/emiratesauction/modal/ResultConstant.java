/*
 * Distinct int result codes, 100, 190 and the run 200–204. They must stay unique so that receivers
 * can tell results apart.
 */
package com.ea.emiratesauction.modal;

public class ResultConstant {
    public static final int SEARCH_ACTIVITY = 100;
    public static final int VIEWON_CAR_ACTIVITY = 190;
    public static final int VEHICLE_SPECS_ACTIVITY = 200;
    public static final int ENQUIRY_ACTIVITY = 201;
    public static final int FILTER_SELCTED = 202;
    public static final int FROMCAMERA_SUCCESS = 203;

    public static final int CLOSE_ACTIVITY = 204;
}
