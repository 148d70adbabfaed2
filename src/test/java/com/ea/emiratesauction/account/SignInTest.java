package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: signing in with mobile number and password on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private LoginActivity openLogin() {
        Screens.fresh();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.idleUntil(() -> "+971".equals(((TextView) login.findViewById(R.id.selectedCodeText)).getText().toString()), 10000);
        return login;
    }

    private void signIn(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.etEmailAddressOrNumber)).setText(mobile);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void signsInWithMobileAndKeepsTheServersSession() {
        LoginActivity login = openLogin();
        signIn(login, "0501234567", "Bid@12345");
        TestApp.idleUntil(login::isFinishing, 10000);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String token = SessionManager.getSessionToken(login);
        assertEquals(1L, (long) TestApp.server().store().sessions.get(token));
        assertEquals("Sara Ahmed", SessionManager.getSessionUserName(login));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = openLogin();
        signIn(login, "501234567", "wrong-password");
        View alert = login.findViewById(R.id.infoAlertBottomViewLogin);
        TextView description = alert.findViewById(R.id.descriptionTextView);
        TestApp.idleUntil(() -> description.length() > 0, 10000);

        assertEquals("Incorrect user name or password.", description.getText().toString());
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertFalse(SessionManager.isUserSessionValid(login));
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.iconClearFields).getVisibility() == View.VISIBLE);
    }
}
