package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.profile.MyProfileOTPActivity;
import com.ea.emiratesauction.profile.ProfileContactActivity;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;
import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Job 15: Menu › profile card shows the server's profile; a mobile number is added and verified with the code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void addsAMobileNumberVerifiedByItsCode() {
        Map<String, Object> user = Screens.newBidder("omar", "Omar Khalid");
        SignIn.as("omar@example.com", "Pass@1234");
        Store store = Screens.fresh();
        Intent toMenu = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class).putExtra("ACCOUNT_DASHBOARD", true);
        MyAccountActivity menu = Robolectric.buildActivity(MyAccountActivity.class, toMenu).setup().get();
        TestApp.idleUntil(() -> ((TextView) menu.findViewById(R.id.profileNameTextView)).length() > 0, 10000);
        menu.findViewById(R.id.profileLLyt).performClick();
        ActivityController<MyProfileActivity> shown = Robolectric.buildActivity(MyProfileActivity.class, Screens.started(menu, MyProfileActivity.class)).setup();
        MyProfileActivity profile = shown.get();
        TextView number = profile.findViewById(R.id.singleNumberLLyt).findViewById(R.id.primaryNumberLLyt).findViewById(R.id.contactValueTextView);
        TestApp.idleUntil(() -> number.length() > 0, 10000);
        assertEquals("Omar Khalid", ((TextView) profile.findViewById(R.id.profileNameTextView)).getText().toString());
        assertEquals(user.get("mobile"), number.getText().toString().replace(" ", ""));

        profile.findViewById(R.id.singleNumberLLyt).findViewById(R.id.addNumberLLyt).performClick();
        ProfileContactActivity contact = Robolectric.buildActivity(ProfileContactActivity.class, Screens.started(profile, ProfileContactActivity.class)).setup().get();
        ((CountryCodePicker) contact.findViewById(R.id.pickEditMobileCountryCode)).setCountryForPhoneCode(971);
        ((EditText) contact.findViewById(R.id.mobileNumberEditText)).setText("502223344");
        contact.findViewById(R.id.smsEmailLLyt).performClick();

        Intent toOtp = Screens.started(contact, MyProfileOTPActivity.class);
        MyProfileOTPActivity otp = Robolectric.buildActivity(MyProfileOTPActivity.class, toOtp).setup().get();
        String code = (String) store.find("otps", "id", toOtp.getStringExtra("OTPId")).get("code");
        ((EditText) otp.findViewById(R.id.otp_view)).setText(code);
        TestApp.idleUntil(otp::isFinishing, 10000);

        @SuppressWarnings("unchecked")
        List<Map<String, Object>> mobiles = (List<Map<String, Object>>) user.get("mobiles");
        assertEquals(2, mobiles.size());
        assertEquals("502223344", mobiles.get(1).get("mobile"));
        assertEquals(1L, mobiles.get(1).get("verified"));

        // back on the profile, the new number is made the primary one: sign-in then takes it
        shown.pause().resume();
        View second = profile.findViewById(R.id.multipleNumbersView).findViewById(R.id.contactNumberLLyt);
        TestApp.idleUntil(() -> ((TextView) second.findViewById(R.id.contactValueTextView)).getText().toString().contains("502223344"), 10000);
        second.findViewById(R.id.makePrimaryButton).performClick();
        profile.findViewById(R.id.profileMakePrimaryMobileBottomView).findViewById(R.id.negativeTextView).performClick();
        TestApp.idleUntil(() -> "+971502223344".equals(user.get("mobile")), 10000);
        assertEquals(user, store.checkPassword("+971502223344", "Pass@1234"));
    }
}
