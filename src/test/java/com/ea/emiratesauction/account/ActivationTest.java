package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ActivationActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.Store;

/** Job 11: an account not yet activated is sent to the OTP screen at sign-in; a wrong code is refused. Legacy activation screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    private static void type(OTPActivity otp, String code) {
        int[] boxes = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void signInAsksForTheCodeAndAWrongOneIsRefused() {
        Map<String, Object> user = Screens.newBidder("sultan", "Sultan Amer");
        user.put("activated", 0L);
        Store store = Screens.fresh();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.idleUntil(() -> ((TextView) login.findViewById(R.id.selectedCodeText)).length() > 0, 10000);
        ((EditText) login.findViewById(R.id.etEmailAddressOrNumber)).setText(((String) user.get("mobile")).substring(4));
        ((EditText) login.findViewById(R.id.etPassword)).setText("Pass@1234");
        login.findViewById(R.id.login_btn).performClick();

        Intent toOtp = Screens.started(login, OTPActivity.class);
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, toOtp).setup().get();
        String code = (String) store.find("otps", "id", toOtp.getStringExtra("OTPId")).get("code");
        type(otp, code.equals("1111") ? "2222" : "1111");
        TextView invalid = otp.findViewById(R.id.invalidOtpTv);
        TestApp.idleUntil(() -> invalid.length() > 0, 10000);
        assertEquals("The code you entered is incorrect.", invalid.getText().toString());
        assertEquals(0L, Store.num(user.get("activated")));

        type(otp, code);
        TestApp.idleUntil(otp::isFinishing, 10000);
        assertEquals(1L, Store.num(user.get("activated")));
        assertEquals(Store.num(user.get("id")), (long) store.sessions.get(SessionManager.getSessionToken(otp)));
    }

    @Test
    public void legacyActivationScreenActivatesWithTheCode() {
        Map<String, Object> user = Screens.newBidder("reem", "Reem Hadi");
        user.put("activated", 0L);
        Store store = Screens.fresh();
        // signed in but not activated: the session as the older registration saves it
        String mobile = (String) user.get("mobile");
        SessionManager.saveUserSession(RuntimeEnvironment.getApplication(), "Reem Hadi", "", store.openSession(user), "", 0, 0,
                "+971", null, null, null, null, null, true, (String) user.get("email"), mobile.substring(4), "0", "0", "0", "0", "0", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class)
                .putExtra("mobile", mobile.substring(4)).putExtra("email", (String) user.get("email"))
                .putExtra("FROM_CONFIRMATION_SCREEN", true);
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
        activation.findViewById(R.id.activation_resend_btn).performClick();
        TestApp.idleUntil(() -> store.find("otps", "userId", user.get("id")) != null, 10000);

        ((EditText) activation.findViewById(R.id.activation_code_et)).setText((String) store.find("otps", "userId", user.get("id")).get("code"));
        activation.findViewById(R.id.activation_activate_btn).performClick();
        Screens.started(activation, MainActivity.class);
        assertEquals(1L, Store.num(user.get("activated")));
    }
}
