// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2, not served by any registry): told whether Samsung Pay can be used.
package com.samsung.android.sdk.samsungpay.v2;

import android.os.Bundle;

public interface StatusListener {
    void onSuccess(int status, Bundle bundle);

    void onFail(int errorCode, Bundle errorData);
}
