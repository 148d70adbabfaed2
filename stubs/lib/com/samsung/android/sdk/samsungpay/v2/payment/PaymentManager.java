// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2, not served by any registry): no Samsung Pay app here, so every card request fails as not ready.
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import java.util.List;

public class PaymentManager {

    public interface CardInfoListener {
        void onResult(List<CardInfo> cardResponse);

        void onFailure(int errorCode, Bundle errorData);
    }

    public PaymentManager(Context context, PartnerInfo partnerInfo) {
    }

    /** Answers on the main thread, after this call returns, with a failure (Samsung Pay not ready). */
    public void requestCardInfo(Bundle requestFilter, CardInfoListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(SpaySdk.SPAY_NOT_READY, new Bundle()));
    }
}
