package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.EAAccountConfirmationActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Map;

import stubserver.Store;
import uaepass.UAEPassService;

/**
 * Job 9: Login › UAE Pass. MainActivity takes the request (the app starts it with CLEAR_TOP and
 * handles it in onNewIntent, as a single-task activity), asks UAE Pass for the profile and the
 * server whether a bidder has it; for a new one the user creates the account with it, or links an
 * existing account by signing in; a signed-in bidder links it from the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class UaePassTest {

    /** Android hands an intent for the running single-task MainActivity to its onNewIntent. */
    private static void deliver(Activity main, Intent intent) {
        try {
            Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
            onNewIntent.setAccessible(true);
            onNewIntent.invoke(main, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent confirmationScreen(Activity main) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signinUAEPass).performClick();
        deliver(main, Screens.started(login, MainActivity.class));
        return Screens.started(main, EAAccountConfirmationActivity.class);
    }

    @Test
    public void aNewUserCreatesTheAccountWithUaePass() {
        Store store = TestApp.server().store();
        UAEPassService.Profile person = new UAEPassService.Profile();
        person.uuid = "uaepass-uuid-1004";
        person.email = "aisha.uae@example.com";
        person.mobile = "971500001004";
        person.fullnameEN = "Aisha Karim";
        UAEPassService.Profile before = UAEPassService.signedInUser;
        UAEPassService.signedInUser = person;
        try {
            Activity main = Phone.launchTo(TestApp.server().url(), MainActivity.class, 60000);
            Intent toConfirm = confirmationScreen(main);
            assertEquals(0, toConfirm.getIntExtra("BIDERS_COUNT", -1));

            EAAccountConfirmationActivity confirm = Robolectric.buildActivity(EAAccountConfirmationActivity.class, toConfirm).setup().get();
            confirm.findViewById(R.id.signinUAEPass).performClick();
            deliver(main, Screens.started(confirm, MainActivity.class));
            TestApp.idleUntil(() -> SessionManager.isUserSessionValid(main), 10000);

            Map<String, Object> user = store.find("users", "uaePassUuid", "uaepass-uuid-1004");
            assertNotNull(user);
            assertEquals("aisha.uae@example.com", user.get("email"));
            assertEquals("+971500001004", user.get("mobile"));
            assertEquals(Store.num(user.get("id")), (long) store.sessions.get(SessionManager.getSessionToken(main)));
        } finally {
            UAEPassService.signedInUser = before;
        }
    }

    @Test
    public void anExistingBidderLinksTheAccountBySigningIn() {
        Map<String, Object> bidder = Screens.newBidder("hamad", "Hamad Rashid");
        UAEPassService.Profile person = new UAEPassService.Profile();
        person.uuid = "uaepass-uuid-2002";
        person.email = "hamad.uae@example.com";
        person.mobile = "971500002002";
        person.fullnameEN = "Hamad Rashid";
        UAEPassService.Profile before = UAEPassService.signedInUser;
        UAEPassService.signedInUser = person;
        try {
            Activity main = Phone.launchTo(TestApp.server().url(), MainActivity.class, 60000);
            Intent toConfirm = confirmationScreen(main);
            EAAccountConfirmationActivity confirm = Robolectric.buildActivity(EAAccountConfirmationActivity.class, toConfirm).setup().get();
            confirm.findViewById(R.id.yesButton).performClick();

            LoginActivity link = Robolectric.buildActivity(LoginActivity.class, Screens.started(confirm, LoginActivity.class)).setup().get();
            TestApp.idleUntil(() -> ((TextView) link.findViewById(R.id.selectedCodeText)).length() > 0, 10000);
            link.findViewById(R.id.layoutSwitchLoginType).performClick();
            ((EditText) link.findViewById(R.id.etEmailAddressOrNumber)).setText("hamad@example.com");
            ((EditText) link.findViewById(R.id.etPassword)).setText("Pass@1234");
            link.findViewById(R.id.login_btn).performClick();
            TestApp.idleUntil(() -> link.findViewById(R.id.successLinkingRLyt).getVisibility() == View.VISIBLE, 10000);

            assertEquals("uaepass-uuid-2002", bidder.get("uaePassUuid"));
            assertTrue(SessionManager.isUserSessionValid(link));
        } finally {
            UAEPassService.signedInUser = before;
        }
    }

    @Test
    public void aSignedInBidderLinksUaePassFromTheProfile() {
        Map<String, Object> bidder = Screens.newBidder("maryam", "Maryam Said");
        UAEPassService.Profile person = new UAEPassService.Profile();
        person.uuid = "uaepass-uuid-3003";
        person.email = "maryam.uae@example.com";
        UAEPassService.Profile before = UAEPassService.signedInUser;
        UAEPassService.signedInUser = person;
        try {
            Activity main = Phone.launchTo(TestApp.server().url(), MainActivity.class, 60000);
            SignIn.as("maryam@example.com", "Pass@1234");
            MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
            TestApp.idleUntil(() -> profile.findViewById(R.id.signinUAEPass).getVisibility() == View.VISIBLE, 10000);
            profile.findViewById(R.id.signinUAEPass).performClick();
            deliver(main, Screens.started(profile, MainActivity.class));
            TestApp.idleUntil(() -> "uaepass-uuid-3003".equals(bidder.get("uaePassUuid")), 10000);
        } finally {
            UAEPassService.signedInUser = before;
        }
    }
}
