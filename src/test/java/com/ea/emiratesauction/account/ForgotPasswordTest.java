package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ForgetPasswordActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.ResetPasswordActivity;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;

/** Job 12: Login › Forgot password: the code sent to the mobile allows a new password, which then signs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void resetsThePasswordWithTheCodeSentToTheMobile() {
        Store store = Screens.fresh();
        Map<String, Object> user = Screens.newBidder("mariam", "Mariam Ali");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgotpwd).performClick();
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class,
                Screens.started(login, ForgetPasswordActivity.class)).setup().get();
        TestApp.idleUntil(() -> ((TextView) forgot.findViewById(R.id.selectedCodeText)).length() > 0, 10000);

        // an empty field is refused on the screen, without a request
        forgot.findViewById(R.id.recover_reset_btn).performClick();
        assertEquals("Please enter your mobile number or email",
                ((TextView) forgot.findViewById(R.id.recover_incrct_msg)).getText().toString());

        ((EditText) forgot.findViewById(R.id.etEmailAddressOrNumber)).setText(((String) user.get("mobile")).substring(4));
        forgot.findViewById(R.id.recover_reset_btn).performClick();
        Intent toOtp = Screens.started(forgot, OTPActivity.class);
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, toOtp).setup().get();
        String code = (String) store.find("otps", "id", toOtp.getStringExtra("OTPId")).get("code");
        int[] boxes = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                Screens.started(otp, ResetPasswordActivity.class)).setup().get();
        ((EditText) reset.findViewById(R.id.etPassword)).setText("Fresh@2025");
        ((EditText) reset.findViewById(R.id.retypePwd)).setText("Fresh@2025");
        reset.findViewById(R.id.recover_reset_btn).performClick();
        Intent backToLogin = Screens.started(reset, LoginActivity.class);

        assertEquals("Fresh@2025", user.get("password"));
        assertTrue(backToLogin.getBooleanExtra("PASSWORD_BIDDER_RESET", false));
        assertEquals(user, store.checkPassword("mariam@example.com", "Fresh@2025"));
    }
}
