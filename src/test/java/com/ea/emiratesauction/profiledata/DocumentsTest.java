/*
 * Robolectric tests that drive the Menu › Documents screens through Flow, which runs the activity
 * stack against the stub server. Before opening any screen, each test edits the seeded bidder's
 * record: its fields and its "documents" list. Each test then checks what the screens show and
 * what the app wrote back to that record. The tests find list rows by their exact document-name
 * text. They wait through Flow.until, which steps the main looper until a screen or condition
 * appears.
 */
package com.ea.emiratesauction.profiledata;

import static com.ea.emiratesauction.testing.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.listOf;
import static stubserver.Store.num;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.document.mydocuments.MyDocumentsReviewActivity;
import com.ea.emiratesauction.document.mydocuments.MyMissingDocumentsActivity;
import com.ea.emiratesauction.document.mydocuments.UploadSuccessActivity;
import com.ea.emiratesauction.document.mydocuments.nationality.NationalityActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.Json;

/** The identity documents of Menu › Documents, and the nationality they depend on. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Looked up again on each call, so callers always read the list's current children after a
     * refresh.
     */
    private static ListView rows(MyMissingDocumentsActivity list) {
        return list.findViewById(R.id.listView);
    }

    /** The seeded bidder as a UAE national (bidder type 1: the Emirates ID is required). */
    private static Map<String, Object> national() {
        // Writes the national's values into the map Flow.bidder returns. Tests that later read
        // from listOf(bidder, ...) see the same record.
        Map<String, Object> bidder = Flow.bidder();
        bidder.putAll(Json.obj("nationality", 1L, "uaeResident", 1L, "bidderTypeId", 1L));
        return bidder;
    }

    /** Menu › My documents, once the server's list is shown. */
    private static MyMissingDocumentsActivity open(Flow flow) {
        flow.menu();
        flow.tap(R.id.myDocumentsLLyt);
        MyMissingDocumentsActivity list = flow.until(MyMissingDocumentsActivity.class);
        // Returns only once the server's list has produced at least one row, so row and status
        // have something to scan.
        flow.until(() -> rows(list).getChildCount() > 0);
        return list;
    }

    /**
     * Scans only the ListView's attached child views and matches the name text exactly. It returns
     * null when none matches, which lets tests wait for a row to appear or vanish.
     */
    private static View row(MyMissingDocumentsActivity list, String name) {
        for (int i = 0; i < rows(list).getChildCount(); i++) {
            View row = rows(list).getChildAt(i);
            if (((TextView) row.findViewById(R.id.documentNameTextView)).getText().toString().equals(name)) return row;
        }
        return null;
    }

    /**
     * Fails with a NullPointerException when the row is absent, so callers make sure the row
     * exists first.
     */
    private static String status(MyMissingDocumentsActivity list, String name) {
        return ((TextView) row(list, name).findViewById(R.id.documentNatureTextView)).getText().toString();
    }

    @Test
    public void uploadsBothSidesOfTheEmiratesId() {
        Flow flow = Flow.signedIn();
        Map<String, Object> bidder = national();
        // Drops any stored document of type 3, the type read back below as the saved Emirates ID,
        // so the list shows it as "Missing".
        listOf(bidder, "documents").removeIf(d -> num(((Map<?, ?>) d).get("documentType")) == 3);
        MyMissingDocumentsActivity list = open(flow);
        assertEquals("Missing", status(list, "Emirates ID"));
        assertEquals("Please upload the missing documents to complete your verification",
                ((TextView) list.findViewById(R.id.msgTextView)).getText().toString());

        tap(row(list, "Emirates ID").findViewById(R.id.itemLLyt));
        MyDocumentsReviewActivity review = flow.until(MyDocumentsReviewActivity.class);
        GridView pages = review.findViewById(R.id.gridview);
        // The review grid holds two page tiles; the second is titled "Back".
        flow.until(() -> pages.getChildCount() == 2);
        assertEquals("Back", ((TextView) pages.getChildAt(1).findViewById(R.id.documentTitle)).getText().toString());
        assertEquals("Select the expiry date", ((TextView) review.findViewById(R.id.expiryDateTextView)).getText().toString());
        assertFalse(review.findViewById(R.id.confirmButton).isEnabled());

        tap(review.findViewById(R.id.expiryLLyt));
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        // Two years ahead keeps the expiry in the future. DatePicker months count from zero, so
        // updateDate(Y, 5, 30) is saved as "6/30/Y", as checked below.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(year, 5, 30);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // Each pass taps a page, steps once so the started picker intent is recorded, then answers
        // it with the test photo. Confirm stays disabled after the first page (page 0) and becomes
        // enabled only after the second (page 1).
        for (int page = 0; page < 2; page++) {
            tap(pages.getChildAt(page).findViewById(R.id.imageTouchPortion));
            flow.step();
            OwnersTest.pickPhoto(flow, review, Flow.photo());
            assertEquals(page == 1, review.findViewById(R.id.confirmButton).isEnabled());
        }
        tap(review.findViewById(R.id.confirmButton));
        UploadSuccessActivity done = flow.until(UploadSuccessActivity.class);
        assertEquals("Your document was uploaded successfully", ((TextView) done.findViewById(R.id.thankyouTextView)).getText().toString());
        tap(done.findViewById(R.id.doneButton));

        // Done finishes the success screen, and the list must refresh to show the new status.
        flow.until(() -> flow.top() == list && row(list, "Emirates ID") != null && status(list, "Emirates ID").equals("Under review"));
        Map<?, ?> saved = (Map<?, ?>) listOf(bidder, "documents").stream()
                .filter(d -> num(((Map<?, ?>) d).get("documentType")) == 3).findFirst().get();
        assertEquals("6/30/" + year, saved.get("expiryDate"));
        assertEquals(2, ((List<?>) saved.get("images")).size());
    }

    /** An update whose stored pictures the server no longer has ends its wait with the server error message. */
    @Test
    public void anUpdateWhosePicturesAreGoneEndsItsWaitWithAMessage() {
        Flow flow = Flow.signedIn();
        List<Object> documents = listOf(national(), "documents");
        documents.removeIf(d -> num(((Map<?, ?>) d).get("documentType")) == 2);
        // Both stored images point at a path on the stub server that the test expects to return no
        // picture.
        String gone = TestApp.server().url() + "/v2/profilefiles/999";
        Map<String, Object> licence = Json.obj("documentId", 501L, "documentType", 2L, "expiryDate", "1/1/2099", "documentName", "",
                "images", List.of(Json.obj("link", gone), Json.obj("link", gone)));
        documents.add(licence);
        // The added licence is removed even if an assertion fails, so later tests see the list
        // without it.
        try {
            MyMissingDocumentsActivity list = open(flow);
            flow.until(() -> row(list, "Driving licence") != null);
            tap(row(list, "Driving licence").findViewById(R.id.itemLLyt));
            MyDocumentsReviewActivity review = flow.until(MyDocumentsReviewActivity.class);
            tap(review.findViewById(R.id.expiryLLyt));
            AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
            ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) + 2, 5, 30);
            tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
            tap(review.findViewById(R.id.confirmButton));

            flow.until(() -> "Server error, please try again later.".equals(ShadowToast.getTextOfLatestToast()));
            // One more step lets the failure handler run before the progress indicator is checked.
            flow.step();
            assertFalse(Phone.progressShown());
        } finally {
            documents.remove(licence);
        }
    }

    @Test
    public void asksTheNationalityFirstAndThenTheDocumentsOfThatBidderType() {
        Flow flow = Flow.signedIn();
        Map<String, Object> bidder = national();
        // Without a nationality, the documents menu item opens the nationality screen instead of
        // the list.
        bidder.remove("nationality");
        flow.menu();
        flow.tap(R.id.myDocumentsLLyt);
        NationalityActivity nationality = flow.until(NationalityActivity.class);
        // the picker lists the server's countries once they have arrived (until then the phone's own list)
        AlertDialog[] shown = new AlertDialog[1];
        // Reopens the picker until its item count equals the server's country list. The previous
        // dialog is dismissed first so that getLatestAlertDialog returns the new one.
        flow.until(() -> {
            if (shown[0] != null) shown[0].dismiss();
            tap(nationality.findViewById(R.id.customPickerLLyt));
            flow.step();
            shown[0] = ShadowAlertDialog.getLatestAlertDialog();
            return shown[0].getListView().getCount() == Flow.store().list("countries").size();
        });
        AlertDialog countries = shown[0];
        int india = -1;
        // india stays -1 when no item is exactly "India", and clickOnItem then fails.
        for (int i = 0; i < countries.getListView().getCount(); i++) if ("India".equals(countries.getListView().getItemAtPosition(i))) india = i;
        shadowOf(countries).clickOnItem(india);
        assertEquals("India", ((TextView) nationality.findViewById(R.id.countryNameTextView)).getText().toString());
        assertEquals(View.VISIBLE, nationality.findViewById(R.id.uaeResidentLLyt).getVisibility());
        ((android.widget.ToggleButton) nationality.findViewById(R.id.uaeResidentToggleButton)).setChecked(false);
        tap(nationality.findViewById(R.id.continueButton));

        MyMissingDocumentsActivity again = flow.until(MyMissingDocumentsActivity.class);
        flow.until(() -> rows(again).getChildCount() > 0 && row(again, "Passport") != null);
        // The record now holds the values the app sent after Continue.
        assertEquals(10L, num(bidder.get("nationality")));
        assertEquals(2L, num(bidder.get("bidderTypeId")));
        // Only the bidder type 1 list includes the Emirates ID, so it does not appear here.
        assertNull(row(again, "Emirates ID"));
        // Puts the national's nationality, residency and bidder type back on the record that this
        // test changed.
        national();
    }

    @Test
    public void removesADocumentTheBidderAdded() {
        Flow flow = Flow.signedIn();
        List<Object> documents = listOf(national(), "documents");
        documents.removeIf(d -> num(((Map<?, ?>) d).get("documentType")) == 2);
        // Both image links are placeholders; this test never loads the pictures.
        documents.add(Json.obj("documentId", 500L, "documentType", 2L, "expiryDate", "1/1/2099", "documentName", "",
                "images", List.of(Json.obj("link", "x"), Json.obj("link", "y"))));
        MyMissingDocumentsActivity list = open(flow);
        flow.until(() -> row(list, "Driving licence") != null);

        tap(row(list, "Driving licence").findViewById(R.id.deleteDocumentLLyt));
        // One step lets the delete confirmation dialog show before its OK button is tapped.
        flow.step();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        flow.until(() -> row(list, "Driving licence") == null);
        // The server record no longer holds any document with id 500.
        assertEquals(0, documents.stream().filter(d -> num(((Map<?, ?>) d).get("documentId")) == 500).count());
    }
}
