package com.ea.emiratesauction.cardpayments.samsungpay.integration;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.cardpayments.samsungpay.core.Order;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;

/**
 * Pays a created order with Samsung Pay, for the partner's service id.
 */
public class PaymentClient {

    private final FragmentActivity activity;
    private final String serviceId;

    public PaymentClient(FragmentActivity activity, String serviceId) {
        this.activity = activity;
        this.serviceId = serviceId;
    }

    /**
     * Asks Samsung Pay whether it can pay first. The Samsung Pay SDK of this build offers no
     * in-app payment sheet, so the payment cannot be taken: the responder is told it failed, with
     * the reason.
     */
    public void launchSamsungPay(Order order, String merchantName, SamsungPayResponse responder) {
        SamsungPay samsungPay = new SamsungPay(activity, new PartnerInfo(serviceId, new Bundle()));
        samsungPay.getSamsungPayStatus(new StatusListener() {
            @Override
            public void onSuccess(int status, Bundle bundle) {
                responder.onFailure(status == SpaySdk.SPAY_READY ? "Samsung Pay payment sheet unavailable" : "Samsung Pay not ready");
            }

            @Override
            public void onFail(int errorCode, Bundle errorData) {
                responder.onFailure("Samsung Pay error " + errorCode);
            }
        });
    }
}
