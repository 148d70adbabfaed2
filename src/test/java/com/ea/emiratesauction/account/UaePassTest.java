package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.EAAccountConfirmationActivity;
import com.ea.emiratesauction.activity.ExistingUserUAEPassLinkingActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.Store;
import uaepass.UAEPassService;

/**
 * Menu › Sign in › UAE Pass, and Menu › Link with UAE PASS. MainActivity takes the request (the app starts it with CLEAR_TOP and
 * handles it in onNewIntent, as a single-task activity), asks UAE Pass for the profile and the
 * server whether a bidder has it; for a new one the user creates the account with it, or links an
 * existing account by signing in; a signed-in bidder links it from the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class UaePassTest {

    /** Menu › Sign in › Sign in with UAE PASS: the confirmation screen MainActivity opens with the server's answer. */
    private static EAAccountConfirmationActivity confirmationScreen(Flow flow) {
        flow.menu();
        flow.tap(R.id.tvSignInMenu);
        flow.until(LoginActivity.class);
        flow.tap(R.id.signinUAEPass);
        return flow.until(EAAccountConfirmationActivity.class);
    }

    private static UAEPassService.Profile person(String uuid, String email, String mobile, String name) {
        UAEPassService.Profile person = new UAEPassService.Profile();
        person.uuid = uuid;
        person.email = email;
        person.mobile = mobile;
        person.fullnameEN = name;
        return person;
    }

    @Test
    public void aNewUserCreatesTheAccountWithUaePass() {
        Store store = TestApp.server().store();
        UAEPassService.Profile before = UAEPassService.signedInUser;
        UAEPassService.signedInUser = person("uaepass-uuid-1004", "aisha.uae@example.com", "971500001004", "Aisha Karim");
        try {
            Flow flow = Flow.launch();
            EAAccountConfirmationActivity confirm = confirmationScreen(flow);
            assertEquals(0, confirm.getIntent().getIntExtra("BIDERS_COUNT", -1));
            assertEquals("Hi Aisha Karim!", ((TextView) confirm.findViewById(R.id.userNameTextView)).getText().toString());

            // the user taps the words "No, I don't"
            assertEquals(List.of("No, I don't"), Phone.texts(confirm.findViewById(R.id.signinUAEPass)));
            flow.tap(R.id.signinUAEPass);
            MainActivity main = flow.until(MainActivity.class);
            flow.until(() -> SessionManager.isUserSessionValid(main));

            Map<String, Object> user = store.find("users", "uaePassUuid", "uaepass-uuid-1004");
            assertNotNull(user);
            assertEquals("aisha.uae@example.com", user.get("email"));
            assertEquals("+971500001004", user.get("mobile"));
            assertEquals(Store.num(user.get("id")), (long) store.sessions.get(SessionManager.getSessionToken(main)));
            // Home's requests after the sign-in are answered within the test (an answer after it laid out a window in the next test's start)
            long settled = System.currentTimeMillis() + 2000;
            flow.until(() -> System.currentTimeMillis() > settled);
        } finally {
            UAEPassService.signedInUser = before;
        }
    }

    @Test
    public void anExistingBidderLinksTheAccountBySigningIn() {
        Map<String, Object> bidder = Screens.newBidder("hamad", "Hamad Rashid");
        UAEPassService.Profile before = UAEPassService.signedInUser;
        UAEPassService.signedInUser = person("uaepass-uuid-2002", "hamad.uae@example.com", "971500002002", "Hamad Rashid");
        try {
            Flow flow = Flow.launch();
            confirmationScreen(flow);
            flow.tap(R.id.yesButton);

            LoginActivity link = flow.until(LoginActivity.class);
            flow.until(() -> ((TextView) link.findViewById(R.id.selectedCodeText)).length() > 0);
            flow.tap(R.id.layoutSwitchLoginType);
            ((EditText) link.findViewById(R.id.etEmailAddressOrNumber)).setText("hamad@example.com");
            ((EditText) link.findViewById(R.id.etPassword)).setText("Pass@1234");
            flow.tap(R.id.login_btn);
            flow.until(() -> link.findViewById(R.id.successLinkingRLyt).isShown());

            assertEquals("uaepass-uuid-2002", bidder.get("uaePassUuid"));
            assertTrue(SessionManager.isUserSessionValid(link));
        } finally {
            UAEPassService.signedInUser = before;
        }
    }

    @Test
    public void aSignedInBidderLinksUaePassFromTheMenuAndStaysSignedIn() {
        Map<String, Object> bidder = Screens.newBidder("maryam", "Maryam Said");
        Store store = TestApp.server().store();
        UAEPassService.Profile before = UAEPassService.signedInUser;
        UAEPassService.signedInUser = person("uaepass-uuid-3003", "maryam.uae@example.com", null, null);
        try {
            String token = SignIn.as("maryam@example.com", "Pass@1234");
            Flow flow = Flow.launch();
            flow.menu();
            flow.tap(R.id.signinUAEPass);
            MainActivity home = flow.until(MainActivity.class);
            flow.until(() -> "uaepass-uuid-3003".equals(bidder.get("uaePassUuid")));

            // the session the app holds is still the server's: the menu loads the account again
            flow.until(() -> !home.isFinishing());
            assertEquals(Store.num(bidder.get("id")), (long) store.sessions.get(SessionManager.getSessionToken(home)));
            assertEquals(token, SessionManager.getSessionToken(home));
            View menu = flow.menu();
            assertFalse(Phone.texts(home).contains("Your session has expired, please sign in again."));
            assertEquals("Maryam Said", ((TextView) menu.findViewById(R.id.profileNameTextView)).getText().toString());

            // the profile shows the link, not the button
            flow.tap(R.id.profileLLyt);
            MyProfileActivity profile = flow.until(MyProfileActivity.class);
            flow.until(() -> profile.findViewById(R.id.uaePassLinkedLLyt).isShown());
            assertFalse(profile.findViewById(R.id.signinUAEPass).isShown());
            assertTrue(Phone.texts(profile.findViewById(R.id.uaePassLinkedLLyt)).size() > 0);
        } finally {
            UAEPassService.signedInUser = before;
        }
    }

    /** A bidder the server asks to link UAE Pass is sent to the linking screen at sign-in; its button links the account. */
    @Test
    public void aBidderAskedToLinkSignsInToTheLinkingScreenAndLinksThere() {
        Map<String, Object> bidder = TestApp.server().store().find("users", "email", "linkuaepass@example.com");
        UAEPassService.Profile before = UAEPassService.signedInUser;
        UAEPassService.signedInUser = person("uaepass-uuid-4004", "linkuaepass@example.com", null, null);
        try {
            Flow flow = Flow.launch();
            ActivationTest.signIn(flow, "linkuaepass@example.com", "Link@1234");
            ExistingUserUAEPassLinkingActivity link = flow.until(ExistingUserUAEPassLinkingActivity.class);
            assertEquals(List.of("Sign in with UAE PASS"), Phone.texts(link.findViewById(R.id.signinUAEPass)));
            flow.tap(R.id.signinUAEPass);
            flow.until(() -> "uaepass-uuid-4004".equals(bidder.get("uaePassUuid")));
            MainActivity home = flow.until(MainActivity.class);
            assertEquals(Store.num(bidder.get("id")), (long) TestApp.server().store().sessions.get(SessionManager.getSessionToken(home)));
        } finally {
            UAEPassService.signedInUser = before;
        }
    }
}
