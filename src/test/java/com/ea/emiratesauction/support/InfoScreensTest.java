package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitStarted;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.support.Screens.open;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ChatActivity;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.EnquiryActivity;
import com.ea.emiratesauction.activity.FaqHelpActivity;
import com.ea.emiratesauction.activity.FindUsActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.PartnershipActivity;
import com.ea.emiratesauction.activity.PartnershipRequestActivity;
import com.ea.emiratesauction.activity.ResponsivePagesActivity;
import com.ea.emiratesauction.activity.RevampTermsAndConditionsActivity;
import com.ea.emiratesauction.activity.TermsAndConditionsActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** From the Menu tab: chat and WhatsApp, contact us, enquiry, find us, help and FAQ, terms and partnership, web pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /** The Menu's chat; Contact us shows the server's bank accounts, calls, writes and chats; WhatsApp opens its link. */
    @Test
    public void contactUsShowsTheBankAccountsAndCallsWritesAndChats() {
        Activity main = Screens.menu();
        awaitText(open(main, R.id.tvChat, ChatActivity.class), "Chat Sara Ahmed");
        Phone.current().onBackPressed();

        ContactUsActivity contact = open(main, R.id.tv_contact_us_id, ContactUsActivity.class);
        Phone.tap(contact.findViewById(R.id.tvAccountDetails));
        awaitText(contact, "AE050355555000011112222");
        Phone.tap(contact.findViewById(R.id.closeTextView));
        Phone.tap(contact.findViewById(R.id.callLLyt));
        assertEquals("tel:800383", awaitStarted().getDataString());
        Phone.tap(contact.findViewById(R.id.emailLLyt));
        Intent mail = awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        awaitText(open(contact, R.id.chatLLyt, ChatActivity.class), "Chat Sara Ahmed");

        contact.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_ws));
        Intent whatsApp = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("whatsapp://send?phone=9718003833", whatsApp.getDataString());
        // Home's own WhatsApp item
        Phone.tap(main.findViewById(R.id.rl_home_tab_id));
        await(() -> main.findViewById(R.id.action_menu_ws) != null);
        Phone.tap(main.findViewById(R.id.action_menu_ws));
        assertEquals("whatsapp://send?phone=9718003833", awaitStarted().getDataString());

        // in Arabic (Home's language item) the hotline reads as it is dialled, 800 before 383
        Phone.tap((View) main.findViewById(R.id.tv_localization).getParent());
        Phone.runFor(1000);
        Phone.tap(main.findViewById(R.id.rl_menu_id));
        await(() -> main.findViewById(R.id.tvHelpFaqs).isShown());
        TextView hotline = open(main, R.id.tv_contact_us_id, ContactUsActivity.class).findViewById(R.id.callTextView);
        await(() -> hotline.getLayout() != null && hotline.getText().toString().equals("800 383"));
        assertTrue(hotline.getLayout().getPrimaryHorizontal(0) < hotline.getLayout().getPrimaryHorizontal(4));
    }

    /** An export enquiry (as the delivery map starts it), filled in from the session and the invoice, is stored by the server. */
    @Test
    public void anExportEnquiryReachesTheServer() {
        Screens.signIn();
        EnquiryActivity enquiry = start(EnquiryActivity.class, new Intent().putExtra("apimethod", "cars/")
                .putExtra("Country", "Oman").putExtra("invoiceId", "SOP-77"));
        assertEquals("bidder@example.com", ((EditText) enquiry.findViewById(R.id.inquiry_email_et)).getText().toString());
        ((EditText) enquiry.findViewById(R.id.inquiry_msg_et)).append("Can you ship my car to Muscat?");
        Phone.tap(enquiry.findViewById(R.id.inquiry_send_btn));
        await(() -> !Screens.store().list("enquiries").isEmpty());
        Map<String, Object> sent = Screens.store().list("enquiries").get(0);
        assertTrue(String.valueOf(sent), String.valueOf(sent.get("message")).endsWith("Can you ship my car to Muscat?"));
        assertTrue(String.valueOf(sent.get("subject")).contains("SOP-77"));
    }

    /** A mobile number cut short after the form was filled from the session is refused on Send, not posted. */
    @Test
    public void anEnquiryWithAShortenedMobileIsNotSent() {
        Screens.signIn();
        int before = Screens.store().list("enquiries").size();
        EnquiryActivity enquiry = start(EnquiryActivity.class, new Intent().putExtra("apimethod", "cars/"));
        ((EditText) enquiry.findViewById(R.id.inquiry_phone_et)).setText("1234");
        ((EditText) enquiry.findViewById(R.id.inquiry_msg_et)).append("When is the next plate auction?");
        Phone.tap(enquiry.findViewById(R.id.inquiry_send_btn));
        Phone.runFor(1000);
        assertTrue(enquiry.findViewById(R.id.incrctphone_layout).isShown());
        assertEquals(PhrasesManager.getInstance().getPhrase("errorRequired"), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Screens.store().list("enquiries").size());
    }

    /** Find us lists the server's branches by city; Help shows the FAQ sections, a section's questions and an answer. */
    @Test
    public void findUsListsTheBranchesAndHelpAnswersAQuestion() {
        Activity main = Screens.menu();
        FindUsActivity find = open(main, R.id.tv_find_us_id, FindUsActivity.class);
        awaitText(find, "Abu Dhabi");
        awaitText(find, "Al Quoz branch");
        find.onBackPressed();

        FaqHelpActivity help = open(main, R.id.tvHelpFaqs, FaqHelpActivity.class);
        GridView sections = help.findViewById(R.id.faqGridView);
        await(() -> sections.getChildCount() == 3);
        assertTrue(Screens.shows(help, "Plates"));
        // no loader left spinning over the loaded sections
        assertFalse(help.findViewById(R.id.progressImageView).isShown());
        Screens.tapItem(sections, 0);
        FaqHelpActivity cars = (FaqHelpActivity) Phone.runUntil(a -> a != help && a instanceof FaqHelpActivity, 10000);
        awaitText(cars, "How do I bid on a car?");
        Screens.tapItem(cars.findViewById(R.id.faq_expandable_listview), 0);
        awaitText(cars, "Add a deposit, open the car and tap Bid.");
    }

    /** On a tablet: Contact us draws its first office's marker on the map; Find us a branch's, in the opened branch. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onATabletContactUsAndFindUsMarkTheOfficesOnTheirMaps() {
        Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        ContactUsActivity contact = start(ContactUsActivity.class, new Intent());
        awaitText(contact, "Al Quoz 3, Dubai");
        Phone.runFor(500);
        assertTrue(Phone.drawsAMarkerInTheMiddle(contact.findViewById(R.id.mapFragment)));
        // the office's row (its highlighted box) shows its title and address and takes the tap; the labels sit beside their values
        assertEquals(List.of("Head office", "Al Quoz 3, Dubai"), Phone.texts(contact.findViewById(R.id.contactus_itemlayout)));
        Screens.tapItem(contact.findViewById(R.id.locationsListView), 0);
        assertEquals(middle(contact.findViewById(R.id.location_tel_txt)), middle(contact.findViewById(R.id.location_tel)), 2);
        assertEquals(middle(contact.findViewById(R.id.location_fax_txt)), middle(contact.findViewById(R.id.location_fax)), 2);
        // back closes the tablet's screen (its phone fragment is absent)
        contact.onBackPressed();
        assertTrue(contact.isFinishing());
        FindUsActivity find = start(FindUsActivity.class, new Intent());
        awaitText(find, "Al Quoz branch");
        Screens.tapItem(find.findViewById(R.id.contactus_expandable_listview), 0);
        awaitText(find, "Street 19, Al Quoz 3, Dubai");
        Phone.runFor(500);
        assertTrue(Phone.drawsAMarkerInTheMiddle(find.findViewById(R.id.mapFLyt)));
    }

    private static int middle(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1] + v.getHeight() / 2;
    }

    /** The terms from the server; a partnership request from a UAE mobile, the picker starting at +971, is stored. */
    @Test
    public void termsComeFromTheServerAndAPartnershipRequestIsStored() {
        Activity main = Screens.menu();
        TermsAndConditionsActivity terms = open(main, R.id.tvTermsAndCondition, TermsAndConditionsActivity.class);
        WebView page = terms.findViewById(R.id.termsconditions_text);
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Bids are binding once placed."));
        terms.onBackPressed();
        // the newer terms screen, as registration opens it
        RevampTermsAndConditionsActivity revamp = start(RevampTermsAndConditionsActivity.class, new Intent().putExtra("IS_ABOUTUS", false));
        WebView revampPage = revamp.findViewById(R.id.termsconditions_text);
        await(() -> shadowOf(revampPage).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(revampPage).getLastLoadDataWithBaseURL().data.contains("Bids are binding once placed."));
        revamp.finish();

        PartnershipActivity partnership = open(main, R.id.tv_start_partnership_id, PartnershipActivity.class);
        PartnershipRequestActivity request = open(partnership, R.id.agreeBtn, PartnershipRequestActivity.class);
        assertTrue(Screens.shows(request, "+971"));
        // filled in from the top; the message, typed last, enables Send
        ((EditText) request.findViewById(R.id.name_et)).setText("Omar Khalid");
        ((EditText) request.findViewById(R.id.phonenumber_et)).setText("501112222");
        ((EditText) request.findViewById(R.id.email_et)).setText("omar@fleet.example");
        ((EditText) request.findViewById(R.id.company_et)).setText("Fleet Co");
        ((EditText) request.findViewById(R.id.message_et)).setText("We sell 40 vans a year");
        Phone.tap(request.findViewById(R.id.sendBtn));
        await(() -> !Screens.store().list("partnershipRequests").isEmpty());
        Map<String, Object> sent = Screens.store().list("partnershipRequests").get(0);
        assertEquals("Fleet Co", sent.get("companyName"));
        assertEquals("+971", sent.get("code"));
    }

    /** A company page opens the address its phrase gives, which the server answers with the page. */
    @Test
    public void aCompanyPageLoadsItsPhrasesAddress() throws Exception {
        Activity main = Screens.menu();
        ResponsivePagesActivity page = open(main, R.id.tv_our_services_id, ResponsivePagesActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals(TestApp.server().url() + "/web/our-services", shadowOf(web).getLastLoadedUrl());
        assertTrue(TestApp.fetch(shadowOf(web).getLastLoadedUrl(), null, null).contains("Online and physical auctions"));
        assertTrue(Screens.shows(page, "Our services"));
    }
}
