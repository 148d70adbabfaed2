// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2, not served by any registry): the statuses the SDK reports.
package com.samsung.android.sdk.samsungpay.v2;

public class SpaySdk {

    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;

    SpaySdk() {
    }
}
