/*
 * Robolectric tests that walk the menu to the login screen, type a mobile number or email with a
 * password, tap login, and check the outcome in the stub server's session store, in SessionManager
 * and on screen. openLogin must run before signIn, because signIn fills whichever activity is on
 * top; row locates a country among the picker's bound rows.
 */
package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Menu › Sign in with a mobile number (its country picked from the list) and a masked password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Waits until the code label reads "+971", so the default country has loaded before any number
     * is typed.
     */
    private static LoginActivity openLogin(Flow flow) {
        flow.menu();
        flow.tap(R.id.tvSignInMenu);
        LoginActivity login = flow.until(LoginActivity.class);
        flow.until(() -> "+971".equals(((TextView) login.findViewById(R.id.selectedCodeText)).getText().toString()));
        return login;
    }

    /**
     * Fills the fields of flow.top(), so it only works while LoginActivity is the top activity.
     */
    private static void signIn(Flow flow, String mobile, String password) {
        ((EditText) flow.top().findViewById(R.id.etEmailAddressOrNumber)).setText(mobile);
        ((EditText) flow.top().findViewById(R.id.etPassword)).setText(password);
        flow.tap(R.id.login_btn);
    }

    /**
     * Scans only the child views currently attached to the list, not the whole adapter, and
     * returns null when the country is not among them; callers therefore scroll first and poll.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.textCountry);
            if (text != null && text.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void signsInWithMobileAndKeepsTheServersSession() {
        Flow flow = Flow.launch();
        LoginActivity login = openLogin(flow);
        EditText password = login.findViewById(R.id.etPassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(login.findViewById(R.id.accountBlockLLyt).isShown());
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());

        // the picker lists the countries under their letters; a finger scrolls down to the United Arab Emirates
        flow.tap(R.id.countrySelector);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView countries = picker.findViewById(R.id.recyclerView);
        // More than three children means the picker's list has loaded and laid out, so scrolling
        // has something to act on.
        flow.until(() -> countries.getChildCount() > 3);
        // Jumping to the last adapter position brings rows near the end of the list into view so
        // row can find them.
        countries.scrollToPosition(countries.getAdapter().getItemCount() - 1);
        // A one-element array lets the lambda store the row it found, since captured locals must
        // be effectively final.
        View[] uae = new View[1];
        flow.until(() -> (uae[0] = row(countries, "United Arab Emirates")) != null);
        Phone.tap(uae[0]);
        assertFalse(picker.isShowing());

        signIn(flow, "0501234567", "Bid@12345");
        flow.until(MainActivity.class);
        String token = SessionManager.getSessionToken(flow.top());
        // The token issued by the login is recorded in the server's sessions map against user id
        // 1.
        assertEquals(1L, (long) TestApp.server().store().sessions.get(token));
        assertEquals("Sara Ahmed", SessionManager.getSessionUserName(flow.top()));
    }

    /** The number typed with its country code, as the field's check allows, signs in as the same bidder. */
    @Test
    public void aUaeNumberTypedWithItsCountryCodeSignsIn() {
        Flow flow = Flow.launch();
        openLogin(flow);
        // With the leading 971 in place of the 0, the same bidder (id 1) gets the session.
        signIn(flow, "971501234567", "Bid@12345");
        flow.until(MainActivity.class);
        assertEquals(1L, (long) TestApp.server().store().sessions.get(SessionManager.getSessionToken(flow.top())));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Flow flow = Flow.launch();
        LoginActivity login = openLogin(flow);
        // Nine digits without the leading 0 still reach the server, which answers that the
        // password is wrong.
        signIn(flow, "501234567", "wrong-password");
        View alert = login.findViewById(R.id.infoAlertBottomViewLogin);
        TextView description = alert.findViewById(R.id.descriptionTextView);
        // The server's message arrives asynchronously, so the test waits until the description
        // holds text before comparing it.
        flow.until(() -> description.length() > 0);

        assertEquals("Incorrect user name or password.", description.getText().toString());
        assertTrue(alert.isShown());
        assertFalse(login.findViewById(R.id.accountBlockLLyt).isShown());
        assertFalse(SessionManager.isUserSessionValid(login));
        // A failed login leaves LoginActivity open rather than finishing it.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aBlockedAccountIsToldSo() {
        Flow flow = Flow.launch();
        LoginActivity login = openLogin(flow);
        // Switches the input to email before the blocked account's address is typed.
        flow.tap(R.id.layoutSwitchLoginType);
        signIn(flow, "blocked@example.com", "Blocked@1");
        View blocked = login.findViewById(R.id.accountBlockLLyt);
        flow.until(blocked::isShown);
        // Passes when the block layout's texts include the text shown in accountBlockTextView.
        assertTrue(Phone.texts(blocked).contains(((TextView) login.findViewById(R.id.accountBlockTextView)).getText().toString()));
        assertFalse(SessionManager.isUserSessionValid(login));
    }
}
