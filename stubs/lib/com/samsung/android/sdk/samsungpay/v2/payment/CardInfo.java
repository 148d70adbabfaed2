// Stand-in for the Samsung Pay SDK (com.samsung.android.sdk.samsungpay.v2, not served by any registry): a card held in Samsung Pay; the code reads nothing of it.
package com.samsung.android.sdk.samsungpay.v2.payment;

public class CardInfo {

    CardInfo() {
    }
}
