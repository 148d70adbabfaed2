package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.Store;

/** Jobs 10 and 11: Login › Sign up registers an account (captcha checked by the server), then the OTP activates it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registersThroughTheCaptchaAndActivatesWithTheOtp() {
        Store store = Screens.fresh();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signUpTextView).performClick();
        Intent toRegister = Screens.started(login, RegistrationActivity.class);
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class, toRegister).setup().get();
        TestApp.idleUntil(() -> ((TextView) reg.findViewById(R.id.selectedCodeText)).length() > 0, 10000);

        ((EditText) reg.findViewById(R.id.etFullName)).setText("Ali Hassan");
        ((EditText) reg.findViewById(R.id.etEmailAddress)).setText("ali.hassan@example.com");
        ((EditText) reg.findViewById(R.id.etPhoneNumber)).setText("501112223");
        ((EditText) reg.findViewById(R.id.etPassword)).setText("Ali@12345");
        ((CheckBox) reg.findViewById(R.id.registration_termsncond_cbx)).setChecked(true);
        reg.findViewById(R.id.firstView).findViewById(R.id.baseView).performClick();
        TestApp.idleUntil(() -> reg.findViewById(R.id.registration_reg_btn).isEnabled(), 10000);
        reg.findViewById(R.id.registration_reg_btn).performClick();
        Intent toOtp = Screens.started(reg, OTPActivity.class);

        Map<String, Object> user = store.find("users", "email", "ali.hassan@example.com");
        assertNotNull(user);
        assertEquals("+971501112223", user.get("mobile"));
        assertEquals(0L, Store.num(user.get("activated")));

        // the OTP screen, with the code the server sent by SMS
        OTPActivity otpScreen = Robolectric.buildActivity(OTPActivity.class, toOtp).setup().get();
        // after sign-up the screen asks for the code by SMS once more: the latest code counts
        TestApp.idleUntil(() -> store.find("otps", "id", toOtp.getStringExtra("OTPId")) == null, 10000);
        String code = (String) store.find("otps", "userId", user.get("id")).get("code");
        int[] boxes = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otpScreen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        TestApp.idleUntil(otpScreen::isFinishing, 10000);

        assertEquals(1L, Store.num(user.get("activated")));
        assertEquals(Store.num(user.get("id")), (long) store.sessions.get(SessionManager.getSessionToken(otpScreen)));
        assertTrue(SessionManager.isUserSessionValid(otpScreen));
    }
}
