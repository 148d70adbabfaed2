// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2, not served by any registry): no Samsung Pay app here, so it always reports not ready.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class SamsungPay extends SpaySdk {

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
    }

    /** Answers on the main thread, after this call returns, with {@link #SPAY_NOT_READY}. */
    public void getSamsungPayStatus(StatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(SPAY_NOT_READY, new Bundle()));
    }
}
