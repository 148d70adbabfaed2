/*
 * An end-to-end Robolectric test of password recovery against TestApp's stub server. It opens the
 * forgot-password screen from Menu › Sign in and checks the reset button and the country list.
 * Then it recovers with the local mobile number and enters the code from ActivationTest.sentCode.
 * Finally it sets a new password and checks both the store and the last started intent.
 */
package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ForgetPasswordActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.ResetPasswordActivity;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.Store;

/** Menu › Sign in › Forgot password: the code sent to the mobile allows a new password, which then signs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void resetsThePasswordWithTheCodeSentToTheMobile() {
        Map<String, Object> user = Screens.newBidder("mariam", "Mariam Ali");
        Store store = TestApp.server().store();
        Flow flow = Flow.launch();
        flow.menu();
        flow.tap(R.id.tvSignInMenu);
        flow.until(LoginActivity.class);
        flow.tap(R.id.login_forgotpwd);
        ForgetPasswordActivity forgot = flow.until(ForgetPasswordActivity.class);
        // Waits until the dialling code has loaded before using the form.
        flow.until(() -> ((TextView) forgot.findViewById(R.id.selectedCodeText)).length() > 0);

        // with the field empty the button takes no tap
        assertFalse(forgot.findViewById(R.id.recover_reset_btn).isEnabled());
        // the user may switch to the e-mail and back, and open the list of countries
        flow.tap(R.id.layoutSwitchLoginType);
        // In e-mail mode the country selector is hidden; the second tap switches back to mobile.
        assertFalse(forgot.findViewById(R.id.countrySelector).isShown());
        flow.tap(R.id.layoutSwitchLoginType);
        flow.tap(R.id.countrySelector);
        Dialog countries = ShadowDialog.getLatestDialog();
        assertTrue(countries.isShowing());
        countries.dismiss();

        ((EditText) forgot.findViewById(R.id.etEmailAddressOrNumber)).setText(((String) user.get("mobile")).substring(4));
        flow.tap(R.id.recover_reset_btn);
        OTPActivity otp = flow.until(OTPActivity.class);
        assertFalse(otp.findViewById(R.id.invalidOtpTv).isShown());
        ActivationTest.type(otp, ActivationTest.sentCode(flow, user));

        ResetPasswordActivity reset = flow.until(ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.etPassword)).setText("Fresh@2025");
        ((EditText) reset.findViewById(R.id.retypePwd)).setText("Fresh@2025");
        flow.tap(R.id.recover_reset_btn);
        flow.until(LoginActivity.class);

        // The server stores the new password on the same user map.
        assertEquals("Fresh@2025", user.get("password"));
        // The last intent Flow recorded, which opened the sign-in screen, must carry
        // PASSWORD_BIDDER_RESET set to true.
        assertTrue(flow.started.get(flow.started.size() - 1).getBooleanExtra("PASSWORD_BIDDER_RESET", false));
        // The new credentials must resolve to this same user in the store.
        assertEquals(user, store.checkPassword("mariam@example.com", "Fresh@2025"));
    }
}
