package com.ea.emiratesauction.testing;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.manager.SessionManager;

import org.robolectric.Robolectric;

/**
 * Test helper: signs in through the app's own login screen (LoginActivity, e-mail mode) against
 * the stand-in server, so the session is stored exactly as the app stores it (SessionManager's
 * token, profile, deposits). It starts as a new process does (Phone.freshProcess: no singleton
 * holding an earlier test's application). Returns the session token the server issued.
 */
public final class SignIn {
    public static final String EMAIL = "bidder@example.com";
    public static final String PASSWORD = "Bid@12345";

    private SignIn() {
    }

    /** Signs in the seeded bidder (bidder@example.com). */
    public static String asBidder() {
        return as(EMAIL, PASSWORD);
    }

    public static String as(String email, String password) {
        Phone.freshProcess();
        TestApp.pointAppAtServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the user name is built only once the countries have arrived
        TestApp.idleUntil(() -> ((TextView) login.findViewById(R.id.selectedCodeText)).length() > 0, 10000);
        Phone.tap(login.findViewById(R.id.layoutSwitchLoginType));
        ((EditText) login.findViewById(R.id.etEmailAddressOrNumber)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        Phone.tap(login.findViewById(R.id.login_btn));
        TestApp.idleUntil(login::isFinishing, 10000);
        if (!SessionManager.isUserSessionValid(login)) {
            throw new AssertionError("sign-in failed for " + email + ", result " + shadowOf(login).getResultCode());
        }
        return SessionManager.getSessionToken(login);
    }
}
