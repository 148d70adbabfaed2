package com.ea.emiratesauction.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.fragments.MyTrafficInfoFragment;
import com.ea.emiratesauction.fragments.UploadNewDocumentFragment;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.profiledata.Flow;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.SignIn;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.Handler;
import stubserver.Store;

/**
 * On a tablet: MyAccountActivity (the account dashboard, from Home's account button) shows the
 * account menu beside the personal information; Edit opens the fields and Save sends them to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TabletAccountTest {

    /** A finger on the spinner (its touch listener marks the choice as the user's), then the row picked. */
    private static void pick(Spinner spinner, int position) {
        // the list arrives from the server: a finger picks once it is shown
        TestApp.idleUntil(() -> spinner.getCount() > position && !spinner.isLayoutRequested(), 10000);
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDashboardShowsThePersonalInfoAndSavesItsEdit() {
        Map<String, Object> user = Screens.newBidder("rashed", "Rashed Ali");
        SignIn.as("rashed@example.com", "Pass@1234");
        Flow flow = Flow.launch();
        // the countries answer is held back while the phone is locked and unlocked: the lists wait for it; once let
        // through, the route answers as CommonHandler's does
        CountDownLatch asked = new CountDownLatch(1), held = new CountDownLatch(1);
        TestApp.server().on("common/countries", r -> {
            asked.countDown();
            held.await(20, TimeUnit.SECONDS);
            return Handler.ok("Countries", Flow.store().list("countries"));
        });
        MyAccountActivity account;
        try {
            account = dashboard(flow);
            flow.until(() -> asked.getCount() == 0);
            flow.lockAndUnlock();
        } finally {
            held.countDown();
        }
        Spinner countries = account.findViewById(R.id.myprofile_country_spinner);
        flow.until(() -> countries.getCount() == Flow.store().list("countries").size() + 1);
        TextView city = account.findViewById(R.id.myprofile_city_tv);
        flow.until(() -> "Sharjah".equals(city.getText().toString()));
        assertTrue(city.isShown());
        assertFalse(account.findViewById(R.id.personal_btns_layout).isShown());

        flow.tap(R.id.personal_edit_btn);
        EditText cityEdit = account.findViewById(R.id.myprofile_city_et);
        assertTrue(cityEdit.isShown());
        // the mobile number reads "+971 50..." from left to right, in Arabic too
        assertEquals(View.TEXT_DIRECTION_LTR, account.findViewById(R.id.myprofile_phone_et).getTextDirection());
        // an empty field is refused
        cityEdit.setText("");
        flow.tap(R.id.personal_save_btn);
        flow.until(() -> "All fields are required".equals(ShadowToast.getTextOfLatestToast()));
        cityEdit.setText("Ajman");
        // both lists start with a blank row: the row picked is the country stored and shown
        pick(account.findViewById(R.id.myprofile_nationality_spinner), row(account.findViewById(R.id.myprofile_nationality_spinner), "Jordan"));
        pick(account.findViewById(R.id.myprofile_country_spinner), row(account.findViewById(R.id.myprofile_country_spinner), "United Arab Emirates"));
        SpinnerAdapter listed = countries.getAdapter();
        flow.tap(R.id.personal_save_btn);
        @SuppressWarnings("unchecked")
        Map<String, Object> profile = (Map<String, Object>) user.get("profile");
        flow.until(() -> "Ajman".equals(profile.get("city")));
        assertEquals("8", profile.get("nationality"));
        assertEquals("1", profile.get("country"));
        TextView nationality = account.findViewById(R.id.myprofile_nationality_tv), country = account.findViewById(R.id.myprofile_country_tv);
        flow.until(() -> "Ajman".equals(city.getText().toString()) && city.isShown());
        assertEquals("Jordan", nationality.getText().toString());
        assertEquals("United Arab Emirates", country.getText().toString());

        // a second edit: the reloaded lists hold each country once under their blank row, and the new picks are saved
        flow.until(() -> countries.getAdapter() != listed);
        flow.tap(R.id.personal_edit_btn);
        assertEquals(Flow.store().list("countries").size() + 1, countries.getCount());
        pick(account.findViewById(R.id.myprofile_nationality_spinner), row(account.findViewById(R.id.myprofile_nationality_spinner), "Lebanon"));
        pick(countries, row(countries, "Egypt"));
        flow.tap(R.id.personal_save_btn);
        flow.until(() -> "9".equals(profile.get("nationality")) && "7".equals(profile.get("country")));
        flow.until(() -> "Lebanon".equals(nationality.getText().toString()) && "Egypt".equals(country.getText().toString()) && country.isShown());
    }

    /** Edit, the city alone, Save: saved with the nationality and the country already stored. */
    @Test
    public void theCityAloneIsSavedWithTheStoredNationalityAndCountry() {
        Map<String, Object> user = Screens.newBidder("salma", "Salma Noor");
        SignIn.as("salma@example.com", "Pass@1234");
        Flow flow = Flow.launch();
        MyAccountActivity account = editing(flow);
        Map<String, Object> profile = savedWithTheCityAjman(flow, account, user);
        assertEquals("7", profile.get("nationality"));
        assertEquals("1", profile.get("country"));
    }

    /** Edit, a number added, Cancel; then Edit, the city, Save: the cancelled number is not sent with the city. */
    @Test
    public void aNumberAddedThenCancelledIsNotSavedWithTheNextEdit() {
        Map<String, Object> user = Screens.newBidder("hamad", "Hamad Saif");
        SignIn.as("hamad@example.com", "Pass@1234");
        Flow flow = Flow.launch();
        MyAccountActivity account = editing(flow);
        flow.tap(R.id.myprofile_addinfotxt_layout);
        ((EditText) account.findViewById(R.id.myprofile_addinfocontact_et)).setText("501112233");
        flow.tap(R.id.myprofile_addinfoaddnewcontact_btn);
        flow.until(() -> ((ViewGroup) account.findViewById(R.id.myprofile_additionalphone_layout)).getChildCount() == 1);
        flow.tap(R.id.personal_cancel_btn);

        // the next Edit once the modal "Loading" is gone, as a finger can
        flow.until(() -> account.findViewById(R.id.personal_edit_btn).isShown() && !Phone.progressShown());
        flow.tap(R.id.personal_edit_btn);
        savedWithTheCityAjman(flow, account, user);
        assertEquals(1, Store.listOf(user, "mobiles").size());
        assertFalse(Store.listOf(user, "mobiles").toString().contains("501112233"));
    }

    /** The row of the spinner's list that reads name, once the server's list is in. */
    private static int row(Spinner spinner, String name) {
        TestApp.idleUntil(() -> spinner.getCount() > 1, 10000);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (name.equals(spinner.getItemAtPosition(i))) return i;
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The dashboard is left by the toolbar's back arrow and by the back key: Home again (the hidden phone menu took every back). */
    @Test
    public void theDashboardIsLeftByTheBackArrowAndTheBackKey() {
        Flow flow = Flow.signedIn();
        dashboard(flow);
        flow.tap(R.id.action_back);
        flow.until(MainActivity.class);
        MyAccountActivity account = dashboard(flow);
        account.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        account.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        flow.until(MainActivity.class);
    }

    /** Home's bottom bar on a tablet: My purchases opens the purchases page (the phone's tabs are not shown; only this row is). */
    @Test
    public void theBottomBarsMyPurchasesOpensThePurchasesPage() {
        Flow flow = Flow.signedIn();
        assertFalse(flow.top().findViewById(R.id.mybids_layout).isShown());
        flow.tap(R.id.checkout_layout);
        CheckOutActivity purchases = flow.until(CheckOutActivity.class);
        assertTrue(purchases.getIntent().getBooleanExtra("purchases", false));
        flow.until(() -> "Purchases".equals(purchases.action_title.getText().toString()));
        assertTrue(shadowOf((WebView) purchases.findViewById(R.id.checkout_webview)).getLastLoadedUrl().endsWith("/checkout/web/purchases"));
    }

    /** On a tablet: the traffic file screen that the lot details open (ACCOUNT_TRAFFICFILEINFO) edits in place and saves. */
    @Test
    public void theTrafficFileIsEditedInPlaceAndSaved() {
        SignIn.asBidder();
        Flow flow = Flow.launch();
        MyAccountActivity account = flow.start(MyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class).putExtra("ACCOUNT_TRAFFICFILEINFO", true));
        // the side menu's own copy of the form is the one on screen
        View[] form = new View[1];
        flow.until(() -> (form[0] = account.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyTrafficInfoFragment && f.getView() != null && f.getView().isShown())
                .map(Fragment::getView).findFirst().orElse(null)) != null
                && ((EditText) form[0].findViewById(R.id.trafficfile_file_et)).length() > 0);
        ((EditText) form[0].findViewById(R.id.trafficfile_file_et)).setText("50077777");
        Phone.tap(form[0].findViewById(R.id.trafficfile_save_btn));
        flow.until(() -> "50077777".equals(((Map<?, ?>) Flow.bidder().get("traffic")).get("unifiedNumber")));
    }

    /** On a tablet from the side menu: the traffic file shows its name and number with Edit; Edit opens the form. */
    @Test
    public void theSideMenusTrafficFileShowsTheNumberAndEditsIt() {
        Flow flow = Flow.signedIn();
        MyAccountActivity account = sideMenu(flow, R.id.myprofilemenu_trafficfileinfo_txt);
        String unified = (String) ((Map<?, ?>) Flow.bidder().get("traffic")).get("unifiedNumber");
        flow.until(() -> account.findViewById(R.id.trafficfile_file_tv) != null && account.findViewById(R.id.trafficfile_file_tv).isShown()
                && unified.equals(((TextView) account.findViewById(R.id.trafficfile_file_tv)).getText().toString()));
        assertFalse(account.findViewById(R.id.trafficfile_name_et).isShown());
        flow.tap(R.id.trafficfile_edit_btn);
        ((EditText) account.findViewById(R.id.trafficfile_file_et)).setText("50088888");
        flow.tap(R.id.trafficfile_save_btn);
        flow.until(() -> "50088888".equals(((Map<?, ?>) Flow.bidder().get("traffic")).get("unifiedNumber"))
                && account.findViewById(R.id.trafficfile_file_tv).isShown());
    }

    /** The side menu's communication preferences list the bidder's contacts (the screen crashed without its tablet views). */
    @Test
    public void theSideMenusCommunicationPreferencesListTheContacts() {
        Flow flow = Flow.signedIn();
        MyAccountActivity account = sideMenu(flow, R.id.myprofilemenu_commpref_txt);
        flow.until(() -> account.findViewById(R.id.comm_preflist_layout) != null
                && ((ViewGroup) account.findViewById(R.id.comm_preflist_layout)).getChildCount() > 0 && account.findViewById(R.id.comm_preflist_layout).isShown());
    }

    /**
     * On a tablet: the side menu's ADD NEW DOCUMENT form marks an empty number and issuer, then saves a passport
     * with its number, issuer and photo; the dashboard's document list has it, and its side menu lists it and opens it.
     */
    @Test
    public void theSideMenusNewDocumentIsSavedWithItsNumberIssuerAndPhoto() {
        Flow flow = Flow.signedIn();
        MyAccountActivity account = sideMenu(flow, R.id.myprofilemenu_addnewdoc_btn);
        View[] form = new View[1];
        flow.until(() -> (form[0] = account.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UploadNewDocumentFragment && f.getView() != null && f.getView().isShown())
                .map(Fragment::getView).findFirst().orElse(null)) != null);
        Phone.tap(form[0].findViewById(R.id.uploadnewdoc_save_btn));
        assertTrue(form[0].findViewById(R.id.incrctnumber_layout).isShown());
        assertEquals("Required", ((TextView) form[0].findViewById(R.id.incrctissuer_layout).findViewById(R.id.error_msg)).getText().toString());

        pick(form[0].findViewById(R.id.uploadnewdoc_type_spinner), 0);
        ((EditText) form[0].findViewById(R.id.uploadnewdoc_number_et)).setText("HALV2026");
        ((EditText) form[0].findViewById(R.id.uploadnewdoc_issueauth_et)).setText("Oslo Registry");
        Phone.tap(form[0].findViewById(R.id.uploadnewdoc_upload_btn));
        flow.until(() -> !flow.outside.isEmpty());
        flow.answer(flow.outside.remove(0), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Flow.photo())));
        flow.until(() -> flow.top() == account);
        Phone.tap(form[0].findViewById(R.id.uploadnewdoc_save_btn));
        flow.until(() -> Store.listOf(Flow.bidder(), "documents").stream().anyMatch(d -> "HALV2026".equals(((Map<?, ?>) d).get("documentNumber"))));

        MyAccountActivity again = flow.start(MyAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class).putExtra("ACCOUNT_DASHBOARD", true));
        flow.until(() -> UserProfileManager.getInstance().getDocumentInfo() != null && UserProfileManager.getInstance().getDocumentInfo().getDocuments().stream()
                .anyMatch(d -> "HALV2026".equals(d.getDocumentNumber()) && "Oslo Registry".equals(d.getDocumentIssuer()) && d.getDocumentLink() != null));
        // the side menu lists it under My documents; its row opens it
        ViewGroup docs = again.findViewById(R.id.myprofilemenu_docs_layout);
        flow.until(() -> docs.getChildCount() > 0 && docs.getChildAt(docs.getChildCount() - 1).isShown());
        View row = docs.getChildAt(docs.getChildCount() - 1);
        assertEquals("Passport", ((TextView) row.findViewById(R.id.myprofilemenu_doc_txt)).getText().toString());
        Phone.tap(row);
        flow.until(() -> again.findViewById(R.id.uploadnewdoc_number_tv) != null && again.findViewById(R.id.uploadnewdoc_number_tv).isShown()
                && "HALV2026".equals(((TextView) again.findViewById(R.id.uploadnewdoc_number_tv)).getText().toString()));
    }

    /**
     * Home's toolbar Bidding limit after Home's language item (Arabic): its panel opens with the bidder's limits
     * (the switch took its fragment away, and the tap had added a new one to the closed panel).
     */
    @Test
    public void theToolbarsBiddingLimitOpensAfterTheLanguageSwitch() {
        Flow flow = Flow.signedIn();
        Phone.tap((View) flow.top().findViewById(R.id.tv_localization).getParent());
        flow.step();
        flow.tap(R.id.action_bidlimit);
        View panel = flow.top().findViewById(R.id.fragment_bidlimitdialog);
        String title = com.ea.emiratesauction.manager.PhrasesManager.getInstance().getPhrase("lblDepositBidLimit");
        flow.until(() -> panel.isShown() && panel.getHeight() > 0 && Phone.texts(panel).contains(title));
    }

    /** From the home screen, the bottom bar's account button: the account dashboard (MyAccountActivity, ACCOUNT_DASHBOARD). */
    private static MyAccountActivity dashboard(Flow flow) {
        flow.tap(R.id.myacc_layout);
        MyAccountActivity account = flow.until(MyAccountActivity.class);
        assertTrue(account.getIntent().getBooleanExtra("ACCOUNT_DASHBOARD", false));
        return account;
    }

    /** The dashboard's personal info in edit mode, once the countries are in. */
    private static MyAccountActivity editing(Flow flow) {
        MyAccountActivity account = dashboard(flow);
        Spinner countries = account.findViewById(R.id.myprofile_country_spinner);
        flow.until(() -> countries.getCount() == Flow.store().list("countries").size() + 1);
        flow.tap(R.id.personal_edit_btn);
        return account;
    }

    /** Ajman typed as the city and saved: the user's profile in the server's store, once it holds Ajman. */
    private static Map<String, Object> savedWithTheCityAjman(Flow flow, MyAccountActivity account, Map<String, Object> user) {
        ((EditText) account.findViewById(R.id.myprofile_city_et)).setText("Ajman");
        flow.tap(R.id.personal_save_btn);
        @SuppressWarnings("unchecked")
        Map<String, Object> profile = (Map<String, Object>) user.get("profile");
        flow.until(() -> "Ajman".equals(profile.get("city")));
        return profile;
    }

    /** The account dashboard on a tablet with its side menu's item tapped. */
    private static MyAccountActivity sideMenu(Flow flow, int item) {
        MyAccountActivity account = dashboard(flow);
        flow.until(() -> account.findViewById(item) != null);
        flow.tap(item);
        return account;
    }
}
