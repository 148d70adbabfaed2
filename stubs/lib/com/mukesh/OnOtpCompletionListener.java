// Stand-in for mukesh OtpView (com.mukesh, not served by any registry): told the code once every box is filled.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
