package com.ea.emiratesauction.support;

import static com.ea.emiratesauction.support.Screens.await;
import static com.ea.emiratesauction.support.Screens.awaitStarted;
import static com.ea.emiratesauction.support.Screens.awaitText;
import static com.ea.emiratesauction.testing.Phone.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ChatActivity;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.EnquiryActivity;
import com.ea.emiratesauction.activity.FaqHelpActivity;
import com.ea.emiratesauction.activity.FindUsActivity;
import com.ea.emiratesauction.activity.PartnershipRequestActivity;
import com.ea.emiratesauction.activity.ResponsivePagesActivity;
import com.ea.emiratesauction.activity.RevampTermsAndConditionsActivity;
import com.ea.emiratesauction.activity.TermsAndConditionsActivity;
import com.ea.emiratesauction.checkoutnew.CheckoutType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

/** Jobs 73 to 79: chat and WhatsApp, contact us, enquiry, find us, help and FAQ, terms and partnership, web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class InfoScreensTest {

    @Before
    public void signIn() {
        Screens.signIn();
    }

    /** Jobs 73 and 74: contact us shows the server's bank accounts; chat opens the live chat, WhatsApp its link. */
    @Test
    public void contactUsShowsTheBankAccountsAndOpensChatAndWhatsApp() {
        ContactUsActivity contact = start(ContactUsActivity.class, new Intent());
        contact.findViewById(R.id.tvAccountDetails).performClick();
        awaitText(contact, "AE050355555000011112222");

        contact.findViewById(R.id.chatLLyt).performClick();
        Intent chat = awaitStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        awaitText(start(ChatActivity.class, chat), "Chat Sara Ahmed");

        contact.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_ws));
        Intent whatsApp = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("whatsapp://send?phone=9718003833", whatsApp.getDataString());
    }

    /** Job 75: an export enquiry, filled in from the session and the invoice, is stored by the server. */
    @Test
    public void anExportEnquiryReachesTheServer() {
        EnquiryActivity enquiry = start(EnquiryActivity.class, new Intent().putExtra("apimethod", "cars/")
                .putExtra("Country", "Oman").putExtra("invoiceId", "SOP-77"));
        assertEquals("bidder@example.com", ((EditText) enquiry.findViewById(R.id.inquiry_email_et)).getText().toString());
        ((EditText) enquiry.findViewById(R.id.inquiry_msg_et)).append("Can you ship my car to Muscat?");
        enquiry.findViewById(R.id.inquiry_send_btn).performClick();
        await(() -> !Screens.store().list("enquiries").isEmpty());
        Map<String, Object> sent = Screens.store().list("enquiries").get(0);
        assertTrue(String.valueOf(sent), String.valueOf(sent.get("message")).endsWith("Can you ship my car to Muscat?"));
        assertTrue(String.valueOf(sent.get("subject")).contains("SOP-77"));
    }

    /** Job 76: the branches of the server, by city. */
    @Test
    public void findUsListsTheServersBranchesByCity() {
        FindUsActivity find = start(FindUsActivity.class, new Intent().putExtra("type", CheckoutType.OTHERS));
        awaitText(find, "Abu Dhabi");
        awaitText(find, "Al Quoz branch");
    }

    /** Job 77: the FAQ sections, one section's questions and an answer. */
    @Test
    public void helpListsTheSectionsAndASectionsAnswers() {
        FaqHelpActivity help = start(FaqHelpActivity.class, new Intent().putExtra("IS_FAQ", true));
        GridView sections = help.findViewById(R.id.faqGridView);
        await(() -> sections.getChildCount() == 3);
        assertTrue(Screens.shows(help, "Plates"));
        sections.performItemClick(sections.getChildAt(0), 0, 0);

        FaqHelpActivity cars = start(FaqHelpActivity.class, awaitStarted());
        awaitText(cars, "How do I bid on a car?");
        ExpandableListView questions = cars.findViewById(R.id.faq_expandable_listview);
        questions.performItemClick(questions.getChildAt(0), 0, 0);
        awaitText(cars, "Add a deposit, open the car and tap Bid.");
    }

    /** Job 78: the terms from the server; a partnership request is stored. */
    @Test
    public void termsComeFromTheServerAndAPartnershipRequestIsStored() {
        TermsAndConditionsActivity terms = start(TermsAndConditionsActivity.class, new Intent().putExtra("IS_ABOUTUS", false));
        WebView page = terms.findViewById(R.id.termsconditions_text);
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Bids are binding once placed."));
        // the newer terms screen, as registration opens it
        RevampTermsAndConditionsActivity revamp = start(RevampTermsAndConditionsActivity.class, new Intent().putExtra("IS_ABOUTUS", false));
        WebView revampPage = revamp.findViewById(R.id.termsconditions_text);
        await(() -> shadowOf(revampPage).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(revampPage).getLastLoadDataWithBaseURL().data.contains("Bids are binding once placed."));

        PartnershipRequestActivity request = start(PartnershipRequestActivity.class, new Intent());
        ((EditText) request.findViewById(R.id.name_et)).setText("Omar Khalid");
        ((EditText) request.findViewById(R.id.phonenumber_et)).setText("501112222");
        ((EditText) request.findViewById(R.id.email_et)).setText("omar@fleet.example");
        ((EditText) request.findViewById(R.id.company_et)).setText("Fleet Co");
        ((EditText) request.findViewById(R.id.message_et)).setText("We sell 40 vans a year");
        request.findViewById(R.id.sendBtn).performClick();
        await(() -> !Screens.store().list("partnershipRequests").isEmpty());
        assertEquals("Fleet Co", Screens.store().list("partnershipRequests").get(0).get("companyName"));
    }

    /** Job 79: a company page opens the address its phrase gives. */
    @Test
    public void aCompanyPageLoadsItsPhrasesAddress() {
        ResponsivePagesActivity page = start(ResponsivePagesActivity.class,
                new Intent().putExtra("SelectedPageTypeEnum", ResponsivePagesActivity.PageTypeEnum.OUR_SERVICES));
        WebView web = page.findViewById(R.id.webView);
        assertEquals(com.ea.emiratesauction.testing.TestApp.server().url() + "/web/our-services", shadowOf(web).getLastLoadedUrl());
        assertTrue(Screens.shows(page, "Our services"));
    }
}
