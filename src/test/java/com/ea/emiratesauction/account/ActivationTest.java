/*
 * Robolectric tests that drive account activation through the app's screens against the stub
 * server held by TestApp, whose Store keeps users, sent codes under "otps", and sessions. Each
 * test creates or looks up a user map, then launches the app with Flow or builds an activity
 * directly, and taps through the screens. Afterwards it reads that same map again, so its checks
 * rely on the server updating the map in place. The helpers type, signIn, sentCode and dialog are
 * shared by the tests, and ForgotPasswordTest also calls type and sentCode.
 */
package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ActivationActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.dialogs.AddContactDialog;
import com.ea.emiratesauction.dialogs.CountryPickerDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

/** An account not yet activated is sent to the code screen at sign-in (Menu › Sign in); a wrong code is refused. Legacy activation screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /**
     * Puts one character of the code into each of the four boxes. The code must have at least four
     * characters, or substring throws StringIndexOutOfBoundsException; characters past the fourth
     * are ignored.
     */
    static void type(OTPActivity otp, String code) {
        int[] boxes = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /** Menu › Sign in with the user's e-mail and password. */
    static void signIn(Flow flow, String email, String password) {
        flow.menu();
        flow.tap(R.id.tvSignInMenu);
        LoginActivity login = flow.until(LoginActivity.class);
        // Waits until the dialling code has loaded into the form before switching it.
        flow.until(() -> ((TextView) login.findViewById(R.id.selectedCodeText)).length() > 0);
        // Switches the form away from mobile entry, so the e-mail address goes into the shared
        // field.
        flow.tap(R.id.layoutSwitchLoginType);
        ((EditText) login.findViewById(R.id.etEmailAddressOrNumber)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        flow.tap(R.id.login_btn);
    }

    /** The code the server last sent to the user, once the code screen has asked for it by SMS and told the user it was sent. */
    static String sentCode(Flow flow, Map<String, Object> user) {
        Store store = TestApp.server().store();
        // Polls until a code record for this user shows a send count above 1.
        flow.until(() -> store.list("otps").stream().anyMatch(o -> o.get("userId").equals(user.get("id")) && Store.num(o.get("sends")) > 1));
        // Also waits until the latest toast reads the phrase msgOtpResendSuccess.
        flow.until(() -> PhrasesManager.getInstance().getPhrase("msgOtpResendSuccess").equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The reduce keeps the last matching record in list order, so the newest code is returned.
        // get cannot fail here, because the first wait already found a record.
        return (String) store.list("otps").stream().filter(o -> o.get("userId").equals(user.get("id")))
                .reduce((a, b) -> b).get().get("code");
    }

    @Test
    public void signInAsksForTheCodeAndAWrongOneIsRefused() {
        Map<String, Object> user = Screens.newBidder("sultan", "Sultan Amer");
        // Marked not activated before launch, so sign-in is routed to the code screen.
        user.put("activated", 0L);
        Flow flow = Flow.launch();
        signIn(flow, "sultan@example.com", "Pass@1234");

        OTPActivity otp = flow.until(OTPActivity.class);
        TextView invalid = otp.findViewById(R.id.invalidOtpTv);
        // The error line is hidden until a code has been entered.
        assertFalse(invalid.isShown());
        String code = sentCode(flow, user);
        // "Change" opens the edit-number sheet: the country picker shows the code that Confirm sends, and opens on a tap
        Phone.tap(otp.findViewById(R.id.changeNumberTextView));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet opens with +971 as the selected dialling code.
        assertEquals("+971", ((TextView) sheet.findViewById(R.id.selectedCodeText)).getText().toString());
        Phone.tap(sheet.findViewById(R.id.countrySelector));
        flow.until(() -> ShadowDialog.getLatestDialog() instanceof CountryPickerDialog);
        // Closes the picker and then the sheet, so the code boxes are in front again.
        ShadowDialog.getLatestDialog().dismiss();
        sheet.dismiss();
        // Chooses a code that surely differs from the sent one: "2222" if the sent code is "1111",
        // otherwise "1111".
        type(otp, code.equals("1111") ? "2222" : "1111");
        flow.until(invalid::isShown);
        assertEquals("The code you entered is incorrect.", invalid.getText().toString());
        // A refused code leaves the account unactivated.
        assertEquals(0L, Store.num(user.get("activated")));

        // the finger goes back to the first box (which clears the boxes) and types the right code
        otp.findViewById(R.id.otp1).requestFocus();
        // Refocusing the first box hides the error again.
        assertFalse(invalid.isShown());
        type(otp, code);
        MainActivity home = flow.until(MainActivity.class);
        assertEquals(1L, Store.num(user.get("activated")));
        // The session token saved on the device must map, in the server's sessions, to this user's
        // id.
        assertEquals(Store.num(user.get("id")), (long) TestApp.server().store().sessions.get(SessionManager.getSessionToken(home)));
    }

    @Test
    public void aUserAllowedToActivateLaterSkipsTheCode() {
        // Uses a user already seeded in the store rather than creating one.
        Map<String, Object> user = TestApp.server().store().find("users", "email", "later@example.com");
        Flow flow = Flow.launch();
        signIn(flow, "later@example.com", "Later@123");

        flow.until(OTPActivity.class);
        flow.tap(R.id.skipNowTextView);
        MainActivity home = flow.until(MainActivity.class);
        assertTrue(SessionManager.isUserSessionValid(home));
        assertEquals(Store.num(user.get("id")), (long) TestApp.server().store().sessions.get(SessionManager.getSessionToken(home)));
        // Skipping gives a valid session but leaves the account unactivated.
        assertEquals(0L, Store.num(user.get("activated")));
    }

    /**
     * The activation prompt (BaseSlidingACBActivity.promptUserActivationDialog, request 102): a new primary number
     * added in Menu › Preferences asks to activate the account with it; Yes opens the code screen, which asks the
     * server for a code and takes it.
     */
    @Test
    public void aNewPrimaryNumberAsksForActivationAndYesOpensTheCodeScreen() {
        Map<String, Object> user = Screens.newBidder("khalid", "Khalid Nasser");
        // Stores a signed-in session before launch, so the app starts as this user.
        SignIn.as("khalid@example.com", "Pass@1234");
        Flow flow = Flow.launch();
        MyAccountActivity prefs = Screens.preferences(flow);
        // the loading dialog closes once the dialling codes have arrived too
        flow.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() == null || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        flow.tap(R.id.comm_addinfotxt_layout);
        flow.until(() -> dialog(prefs, AddContactDialog.class) != null);
        View sheet = dialog(prefs, AddContactDialog.class).getView();
        ((EditText) sheet.findViewById(R.id.addcontact_number_et)).setText("507778899");
        Phone.tap(sheet.findViewById(R.id.addcontact_addinfomakeprimary_cb));
        Phone.tap(sheet.findViewById(R.id.addcontact_btn));
        // Waits until the server has saved the number as the user's primary mobile.
        flow.until(() -> "+971507778899".equals(user.get("mobile")));

        flow.until(() -> dialog(prefs, IQTextMessageDialog.class) != null);
        IQTextMessageDialog prompt = dialog(prefs, IQTextMessageDialog.class);
        // The prompt must show the first entry of the lblActivationPrompt phrase stored on the
        // server.
        assertEquals(((java.util.List<?>) TestApp.server().store().map("phrases").get("lblActivationPrompt")).get(0),
                ((TextView) prompt.getDialog().findViewById(R.id.alertdialog_text)).getText().toString());
        Phone.tap(prompt.getDialog().findViewById(R.id.ok_button));
        OTPActivity otp = flow.until(OTPActivity.class);
        // without a code id the screen asks the server for one (account/getmyotp) and then shows the boxes
        flow.until(() -> otp.findViewById(R.id.otpMainRLyt).isShown());
        Store store = TestApp.server().store();
        type(otp, (String) store.list("otps").stream().filter(o -> o.get("userId").equals(user.get("id"))).reduce((a, b) -> b).get().get("code"));
        // Waits until the code screen is no longer on top after the right code is typed.
        flow.until(() -> !(flow.top() instanceof OTPActivity));
        assertEquals(1L, Store.num(user.get("activated")));
    }

    /**
     * Returns the first fragment of the given type whose dialog exists and is showing, or null.
     * Because of this, the callers' until loops wait for the dialog to actually appear on screen.
     */
    private static <T extends androidx.fragment.app.DialogFragment> T dialog(androidx.fragment.app.FragmentActivity screen, Class<T> type) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((androidx.fragment.app.DialogFragment) f).getDialog() != null && ((androidx.fragment.app.DialogFragment) f).getDialog().isShowing()) return type.cast(f);
        }
        return null;
    }

    @Test
    public void legacyActivationScreenActivatesWithTheCode() {
        Map<String, Object> user = Screens.newBidder("reem", "Reem Hadi");
        user.put("activated", 0L);
        Store store = Screens.fresh();
        // signed in but not activated: the session as the older registration saves it
        String mobile = (String) user.get("mobile");
        // substring(4) drops the four-character +971 prefix, leaving the local number the older
        // session format stores.
        SessionManager.saveUserSession(RuntimeEnvironment.getApplication(), "Reem Hadi", "", store.openSession(user), "", 0, 0,
                "+971", null, null, null, null, null, true, (String) user.get("email"), mobile.substring(4), "0", "0", "0", "0", "0", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class)
                .putExtra("mobile", mobile.substring(4)).putExtra("email", (String) user.get("email"))
                .putExtra("FROM_CONFIRMATION_SCREEN", true);
        // setup runs the activity through create, start and resume, so the screen is ready to be
        // tapped.
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
        Phone.tap(activation.findViewById(R.id.activation_resend_btn));
        // Waits, up to the 10000 limit, until the resend has created a code record for the user.
        TestApp.idleUntil(() -> store.find("otps", "userId", user.get("id")) != null, 10000);

        ((EditText) activation.findViewById(R.id.activation_code_et)).setText((String) store.find("otps", "userId", user.get("id")).get("code"));
        Phone.tap(activation.findViewById(R.id.activation_activate_btn));
        Screens.started(activation, MainActivity.class);
        assertEquals(1L, Store.num(user.get("activated")));
    }

    @Test
    public void legacyActivationScreenSendsTheCodeToAnEditedNumber() {
        Map<String, Object> user = Screens.newBidder("huda", "Huda Saeed");
        user.put("activated", 0L);
        Store store = Screens.fresh();
        String mobile = (String) user.get("mobile");
        SessionManager.saveUserSession(RuntimeEnvironment.getApplication(), "Huda Saeed", "", store.openSession(user), "", 0, 0,
                "+971", null, null, null, null, null, true, (String) user.get("email"), mobile.substring(4), "0", "0", "0", "0", "0", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivationActivity.class)
                .putExtra("mobile", mobile.substring(4)).putExtra("email", (String) user.get("email"))
                .putExtra("FROM_CONFIRMATION_SCREEN", true);
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
        // The first tap lets the number be edited; the second tap after the new digits submits it.
        Phone.tap(activation.findViewById(R.id.activation_edit_img));
        ((EditText) activation.findViewById(R.id.activation_mobilenumber_et)).setText("507770123");
        Phone.tap(activation.findViewById(R.id.activation_edit_img));
        // the new number is checked and a code is sent to it
        TestApp.idleUntil(() -> "+971507770123".equals(user.get("mobile")) && store.find("otps", "userId", user.get("id")) != null, 10000);
    }
}
