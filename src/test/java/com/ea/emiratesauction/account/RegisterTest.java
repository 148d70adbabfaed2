/*
 * Tests sign-up from the Menu tab, and the country picker on the registration form. The first test
 * wraps the server's account/register route to record each request's referrer header, then fills
 * the form, ticks the terms and a captcha tile, and registers. The stored user must stay
 * unactivated until the code sent afterwards is typed; after that it is activated and its session
 * token maps to its id. The second test builds the form directly, opens the picker, recreates the
 * activity, and checks that the picker is gone and opens again.
 */
package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Handler;
import stubserver.Store;

/**
 * Menu › Sign up registers an account (captcha checked by the server), then the OTP activates it;
 * the request names the screen the sign-up came from in its referrer header.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registersThroughTheCaptchaAndActivatesWithTheOtp() {
        Store store = TestApp.server().store();
        List<String> referrers = new ArrayList<>();
        // register[0] holds what on() returns. The wrapper calls it to answer the request after
        // recording the referrer, and it is put back once sign-up is done; the one-element array
        // lets the lambda reach it.
        Handler.Route[] register = new Handler.Route[1];
        register[0] = TestApp.server().on("account/register", r -> {
            referrers.add(r.headers.get("referrer"));
            return register[0].handle(r);
        });
        Flow flow = Flow.launch();
        flow.menu();
        flow.tap(R.id.tvSignUpMenu);
        RegistrationActivity reg = flow.until(RegistrationActivity.class);
        // These waits make sure the country code and the captcha prompt have loaded before the
        // form is filled.
        flow.until(() -> ((TextView) reg.findViewById(R.id.selectedCodeText)).length() > 0);
        // the picture check shows what to pick
        flow.until(() -> ((TextView) reg.findViewById(R.id.captchaName)).length() > 0);

        ((EditText) reg.findViewById(R.id.etFullName)).setText("Ali Hassan");
        ((EditText) reg.findViewById(R.id.etEmailAddress)).setText("ali.hassan@example.com");
        ((EditText) reg.findViewById(R.id.etPhoneNumber)).setText("501112223");
        ((EditText) reg.findViewById(R.id.etPassword)).setText("Ali@12345");
        Phone.tap(reg.findViewById(R.id.registration_termsncond_cbx));
        // The first captcha tile is tapped, and the test waits for the register button to be
        // enabled before tapping it.
        Phone.tap(reg.findViewById(R.id.firstView).findViewById(R.id.baseView));
        flow.until(() -> reg.findViewById(R.id.registration_reg_btn).isEnabled());
        flow.tap(R.id.registration_reg_btn);
        OTPActivity otp = flow.until(OTPActivity.class);
        // The saved route goes back once the OTP screen shows, so later requests are not recorded;
        // exactly one register call was seen, and it came from android/Home.
        TestApp.server().on("account/register", register[0]);
        assertEquals(List.of("android/Home"), referrers);

        Map<String, Object> user = store.find("users", "email", "ali.hassan@example.com");
        assertNotNull(user);
        // The typed 501112223 is stored with +971 in front, and activated stays 0 until the code
        // is entered.
        assertEquals("+971501112223", user.get("mobile"));
        assertEquals(0L, Store.num(user.get("activated")));

        // after sign-up the screen asks for the code by SMS once more: the latest code counts
        ActivationTest.type(otp, ActivationTest.sentCode(flow, user));
        // Leaving the OTP screen marks the end of activation. The token SessionManager saved must
        // map, in the store's sessions, to the new user's id.
        flow.until(() -> !(flow.top() instanceof OTPActivity));

        assertEquals(1L, Store.num(user.get("activated")));
        assertEquals(Store.num(user.get("id")), (long) store.sessions.get(SessionManager.getSessionToken(otp)));
        assertTrue(SessionManager.isUserSessionValid(otp));
    }

    /** The sign-up form turned with the nationality list up: the list is gone and the nationality field opens it again. */
    @Test
    public void theNationalityListIsGoneWhenTheScreenTurns() {
        // A fresh process, then the form built directly with IS_REGISTRATION set to true, without
        // going through the menu.
        Screens.fresh();
        ActivityController<RegistrationActivity> form = Robolectric.buildActivity(RegistrationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class).putExtra("IS_REGISTRATION", true)).setup();
        Phone.tap(form.get().findViewById(R.id.customPickerLLyt));
        Phone.runFor(500);
        // After the tap and a short run, the fragment tagged COUNTRY_PICKER has its dialog
        // showing.
        assertTrue(((DialogFragment) form.get().getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER")).getDialog().isShowing());
        // recreate() destroys and rebuilds the activity as a configuration change does. The
        // rebuilt form must hold no picker fragment and no showing dialog.
        RegistrationActivity turned = form.recreate().get();
        Phone.runFor(1000);
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER"));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Tapping the field on the rebuilt instance opens the picker again.
        Phone.tap(turned.findViewById(R.id.customPickerLLyt));
        Phone.runFor(500);
        assertTrue(((DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER")).getDialog().isShowing());
    }
}
