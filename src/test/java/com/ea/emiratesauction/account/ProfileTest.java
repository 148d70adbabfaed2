/*
 * Checks the profile screen reached from the Menu tab, and the adding of a second mobile number,
 * against the stub server's store. A bidder of its own is added and signed in, and the number
 * shown is compared with the stored one. A new number is typed on ProfileContactActivity with
 * country code 971. Its code is found in the store through the OTP screen's OTPId extra, and
 * entering it returns the flow to the profile. The user's mobiles list must then hold the new
 * number as verified, and making it primary must change the user's mobile so the store's password
 * check accepts it.
 */
package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.profile.MyProfileOTPActivity;
import com.ea.emiratesauction.profile.ProfileContactActivity;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Menu › profile card shows the server's profile; a mobile number is added and verified with the code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void addsAMobileNumberVerifiedByItsCode() {
        Map<String, Object> user = Screens.newBidder("omar", "Omar Khalid");
        Store store = TestApp.server().store();
        SignIn.as("omar@example.com", "Pass@1234");
        Flow flow = Flow.launch();
        flow.menu();
        flow.tap(R.id.profileLLyt);
        MyProfileActivity profile = flow.until(MyProfileActivity.class);
        TextView number = profile.findViewById(R.id.singleNumberLLyt).findViewById(R.id.primaryNumberLLyt).findViewById(R.id.contactValueTextView);
        // The number view fills after the profile loads, and waiting on its length keeps the
        // checks below from reading an empty field.
        flow.until(() -> number.length() > 0);
        assertEquals("Omar Khalid", ((TextView) profile.findViewById(R.id.profileNameTextView)).getText().toString());
        // The number shown may contain spaces, so they are removed before comparing it with
        // newBidder's mobile: +97150 followed by 7000000 plus the user id.
        assertEquals(user.get("mobile"), number.getText().toString().replace(" ", ""));
        // not linked with UAE PASS: only the link button shows
        assertTrue(profile.findViewById(R.id.signinUAEPass).isShown());
        assertFalse(profile.findViewById(R.id.uaePassLinkedLLyt).isShown());

        Phone.tap(profile.findViewById(R.id.singleNumberLLyt).findViewById(R.id.addNumberLLyt));
        ProfileContactActivity contact = flow.until(ProfileContactActivity.class);
        ((CountryCodePicker) contact.findViewById(R.id.pickEditMobileCountryCode)).setCountryForPhoneCode(971);
        // typed a digit at a time, as a keyboard does
        for (char digit : "502223344".toCharArray()) ((EditText) contact.findViewById(R.id.mobileNumberEditText)).append(String.valueOf(digit));
        // The OTP screen is expected right after this tap.
        flow.tap(R.id.smsEmailLLyt);

        MyProfileOTPActivity otp = flow.until(MyProfileOTPActivity.class);
        // one state at a time: the code and its resend buttons, no error, no limit message, no cancel sheet
        assertTrue(otp.findViewById(R.id.otp_view).isShown());
        assertFalse(otp.findViewById(R.id.invalidOtpTextView).isShown());
        assertFalse(otp.findViewById(R.id.limitExceededLLyt).isShown());
        assertFalse(otp.findViewById(R.id.profileBottomCancelLLyt).isShown());
        // The OTPId extra of the intent that started the OTP screen picks the store's otp record,
        // whose code is typed next.
        String code = (String) store.find("otps", "id", otp.getIntent().getStringExtra("OTPId")).get("code");
        ((EditText) otp.findViewById(R.id.otp_view)).setText(code);
        // Setting the full code is enough: no submit is tapped, and the screen returns to the
        // profile on its own.
        flow.until(MyProfileActivity.class);

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> mobiles = (List<Map<String, Object>>) user.get("mobiles");
        // The seeded number is the first entry, so the added one sits at index 1, stored without
        // the country code and with verified 1.
        assertEquals(2, mobiles.size());
        assertEquals("502223344", mobiles.get(1).get("mobile"));
        assertEquals(1L, mobiles.get(1).get("verified"));

        // back on the profile, the new number is made the primary one: sign-in then takes it
        View second = profile.findViewById(R.id.multipleNumbersView).findViewById(R.id.contactNumberLLyt);
        flow.until(() -> ((TextView) second.findViewById(R.id.contactValueTextView)).getText().toString().contains("502223344"));
        // Make primary shows a bottom view, and tapping its negativeTextView is what the wait
        // below expects to change the user's mobile.
        Phone.tap(second.findViewById(R.id.makePrimaryButton));
        Phone.tap(profile.findViewById(R.id.profileMakePrimaryMobileBottomView).findViewById(R.id.negativeTextView));
        flow.until(() -> "+971502223344".equals(user.get("mobile")));
        // The new primary number, with its +971 prefix, now signs in with the unchanged password
        // and returns this user.
        assertEquals(user, store.checkPassword("+971502223344", "Pass@1234"));
    }
}
