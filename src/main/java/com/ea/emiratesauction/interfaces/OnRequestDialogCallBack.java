/*
 * Asks a host to show progress or a toast, or to place a request built from a URL, response class
 * and parameters.
 */
package com.ea.emiratesauction.interfaces;

import java.util.HashMap;

public interface OnRequestDialogCallBack {

    void onShowProgressDialog(String progressMesage);

    void onShowToast(String message);

    void onPlaceRequest(String url, Class classOfT, HashMap<String, String> params, boolean isRequestHeaderTypeMULTIPART, int auctionType);
}
