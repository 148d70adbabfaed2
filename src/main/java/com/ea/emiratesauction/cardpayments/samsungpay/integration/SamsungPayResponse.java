package com.ea.emiratesauction.cardpayments.samsungpay.integration;

/**
 * Told how a Samsung Pay payment went.
 */
public interface SamsungPayResponse {

    /** Samsung Pay took the payment; the order can be finalised. */
    void onSuccess();

    /** The payment did not go through; message tells why. */
    void onFailure(String message);

    /** Samsung Pay is processing the payment. */
    void onLoadingSuccess(String message);
}
