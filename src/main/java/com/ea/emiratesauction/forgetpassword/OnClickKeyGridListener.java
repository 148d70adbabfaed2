/*
 * Hands the captcha key a user tapped in the grid to the screen's owner.
 */
package com.ea.emiratesauction.forgetpassword;

import com.ea.emiratesauction.modal.ForgetPasswordCaptcha;

public interface OnClickKeyGridListener {
    void OnClickForgetPasswordImageKey(ForgetPasswordCaptcha forgetPasswordCaptcha);
}
