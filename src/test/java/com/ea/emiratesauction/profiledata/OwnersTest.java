/*
 * Robolectric tests that drive the traffic-profile owner screens of a signed-in bidder against the
 * stub server's store: listing owners, adding one with a photo, deleting one, and completing an
 * owner's missing details. Each test takes the bidder's "owners" list from the store and treats it
 * as the server's data. Entries the test adds there appear in the app, and the app's uploads and
 * deletions show up there. Tests tap views, then wait with flow.until until the screen or the
 * store reflects the change, and then assert on the stored records. pickPhoto answers the picker
 * that the upload-options dialog leads to, so a test calls it only after tapping the photo frame
 * has opened that dialog.
 */
package com.ea.emiratesauction.profiledata;

import static com.ea.emiratesauction.testing.Phone.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static stubserver.Store.listOf;
import static stubserver.Store.num;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.profile.AddTrafficProfileActivity;
import com.ea.emiratesauction.profile.MyProfileActivity;
import com.ea.emiratesauction.profile.TrafficListActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.ticketing.dialog.UploadDocumentOptionsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The traffic-file owners of Profile › Traffic profiles. */
@RunWith(RobolectricTestRunner.class)
public class OwnersTest {

    private static RecyclerView rows(TrafficListActivity list) {
        return list.findViewById(R.id.trafficRecyclerView);
    }

    /**
     * A RecyclerView binds holders only for rows it has laid out, and
     * findViewHolderForAdapterPosition returns null for the others. This helper therefore scrolls
     * to the position first and waits for the holder before returning its itemView.
     */
    private static View row(Flow flow, TrafficListActivity list, int position) {
        rows(list).scrollToPosition(position);
        flow.until(() -> rows(list).findViewHolderForAdapterPosition(position) != null);
        return rows(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks "Photo album" in the app's upload options and answers the phone's document picker with the file. */
    static void pickPhoto(Flow flow, Activity screen, File photo) {
        View options = Phone.fragment(screen, UploadDocumentOptionsDialog.class).getView();
        RecyclerView list = options.findViewById(R.id.rvUploadOptions);
        // The options list binds its rows asynchronously, so the holder at position 1 may still be
        // null right after the dialog appears. Tapping before the wait would dereference null.
        flow.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        // The result is not used; the call only waits until the picker screen is on top.
        PickDocumentCameraActivity picker = flow.until(PickDocumentCameraActivity.class);
        flow.until(() -> !flow.outside.isEmpty());
        // flow.outside collects the intents that leave the app. The first one here must be the
        // system's open-document request, and removing it ensures it is answered exactly once.
        Intent open = flow.outside.remove(0);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        flow.answer(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Returns only after the picker has handed its result back and the caller's screen is on
        // top again, so the caller can check the preview straight away.
        flow.until(() -> flow.top() == screen);
    }

    @Test
    public void addsAnOwnerWithAPhotoOfTheTrafficFile() throws Exception {
        Flow flow = Flow.signedIn();
        // Read before the list screen opens, so its size is the count the adapter must reach.
        List<Object> owners = listOf(Flow.bidder(), "owners");
        flow.menu();
        flow.tap(R.id.profileLLyt);
        MyProfileActivity profile = flow.until(MyProfileActivity.class);
        View header = profile.findViewById(R.id.trafficTitleLLyt);
        // Tapping the header before its listener is attached would do nothing, so the test waits
        // for hasOnClickListeners first.
        flow.until(header::hasOnClickListeners);
        tap(header);
        TrafficListActivity list = flow.until(TrafficListActivity.class);
        // Waits for both an adapter and the full count, so that row 0 and the later before + 1
        // check compare against the whole list.
        flow.until(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() == owners.size());
        assertEquals("Omar Khalid", ((TextView) row(flow, list, 0).findViewById(R.id.trafficNameTextView)).getText().toString());
        // The new owner is expected at index before, appended both to the store's list and to the
        // adapter.
        int before = owners.size();

        tap(list.findViewById(R.id.addButtonLLyt));
        AddTrafficProfileActivity form = flow.until(AddTrafficProfileActivity.class);
        EditText name = form.findViewById(R.id.ownerNameEditText);
        // With an empty form, upload only flags the name field and sends nothing.
        tap(form.findViewById(R.id.uploadButton));
        assertEquals("Required", String.valueOf(name.getError()));

        // Selects the option whose result is checked below as isself 0.
        tap(form.findViewById(R.id.othersDrivingLicenseTextView));
        name.setText("Huda Saleh");
        ((EditText) form.findViewById(R.id.ownerNameArabicEditText)).setText("هدى صالح");
        ((EditText) form.findViewById(R.id.trafficFileNumberEditText)).setText("10098765");
        ((EditText) form.findViewById(R.id.et_licence_title_id)).setText("7654321");
        ((EditText) form.findViewById(R.id.et_emirates_id_number_id)).setText("784199012345671");
        tap(form.findViewById(R.id.photoFrameLLyt));
        // Lets the tap's pending work run so the options dialog exists before pickPhoto looks it
        // up.
        flow.step();
        File photo = Flow.photo();
        pickPhoto(flow, form, photo);
        // A visible preview shows that the picked file was loaded into the form.
        assertEquals(View.VISIBLE, form.findViewById(R.id.previewImageView).getVisibility());
        tap(form.findViewById(R.id.uploadButton));

        // Both conditions must hold: the form has closed back to the list, and the list has grown
        // by one.
        flow.until(() -> flow.top() == list && rows(list).getAdapter().getItemCount() == before + 1);
        Map<?, ?> added = (Map<?, ?>) owners.get(before);
        assertEquals("هدى صالح", added.get("NameAr"));
        // The 15 typed digits are stored grouped 3-4-7-1 with dashes: 784199012345671 becomes
        // 784-1990-1234567-1.
        assertEquals("784-1990-1234567-1", added.get("eId"));
        assertEquals(0L, num(added.get("isself")));
        String link = (String) added.get("documentLink");
        // documentLink ends in the stored file's numeric id after its last slash. That id is
        // looked up in the store's profileFiles table, whose bytes must match the picked photo
        // exactly.
        Map<String, Object> file = Flow.store().find("profileFiles", "id", Long.parseLong(link.substring(link.lastIndexOf('/') + 1)));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), (byte[]) file.get("bytes"));
        assertEquals("10098765", ((TextView) row(flow, list, before).findViewById(R.id.trafficNumberTextView)).getText().toString());
    }

    @Test
    public void aRemovedPhotoIsNotUploaded() throws Exception {
        Flow flow = Flow.signedIn();
        List<Object> owners = listOf(Flow.bidder(), "owners");
        int before = owners.size();
        // Opens the form directly with the defaultSelectedMyProfileType extra instead of going
        // through the menu and list.
        AddTrafficProfileActivity form = flow.start(AddTrafficProfileActivity.class, new Intent().putExtra("defaultSelectedMyProfileType", true));
        tap(form.findViewById(R.id.othersDrivingLicenseTextView));
        ((EditText) form.findViewById(R.id.ownerNameEditText)).setText("Huda Saleh");
        ((EditText) form.findViewById(R.id.trafficFileNumberEditText)).setText("10098765");
        ((EditText) form.findViewById(R.id.et_licence_title_id)).setText("7654321");
        ((EditText) form.findViewById(R.id.et_emirates_id_number_id)).setText("784199012345671");
        tap(form.findViewById(R.id.photoFrameLLyt));
        flow.step();
        pickPhoto(flow, form, Flow.photo());
        // Removing the preview discards the picked photo, so the upload below must be refused even
        // though every text field is filled.
        tap(form.findViewById(R.id.removePreviewImageView));
        tap(form.findViewById(R.id.uploadButton));

        flow.until(() -> "Please choose a picture".equals(ShadowToast.getTextOfLatestToast()));
        // The size is unchanged, so no owner reached the store.
        assertEquals(before, owners.size());
    }

    @Test
    public void deletesAFreeOwnerButNotTheOneOfAnOrder() {
        Flow flow = Flow.signedIn();
        Map<String, Object> bidder = Flow.bidder();
        List<Object> owners = listOf(bidder, "owners");
        // A fresh OID is 100 above the largest existing one, or 100 for an empty list. For
        // example, with a largest OID of 7 the two new owners get 107 and 108, clear of the seeded
        // ids.
        long id = 100 + owners.stream().mapToLong(o -> num(((Map<?, ?>) o).get("OID"))).max().orElse(0);
        owners.add(Json.obj("OID", id, "Name", "Ali Hassan", "TrafficFileNumber", "20011111", "isself", 0L));
        owners.add(Json.obj("OID", id + 1, "Name", "Mona Hassan", "TrafficFileNumber", "20022222", "isself", 0L));
        // Ties the second added owner, the last row, to an order.
        bidder.put("orderOwner", id + 1);
        TrafficListActivity list = flow.start(TrafficListActivity.class, new Intent());
        flow.until(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() == owners.size());
        int count = owners.size();

        // The last row is the order's owner. Confirming its delete must raise the error view
        // instead of removing it.
        tap(row(flow, list, count - 1).findViewById(R.id.deleteLLyt));
        tap(list.findViewById(R.id.negativeTextView));
        View error = list.findViewById(R.id.profile_bottom_errorView);
        flow.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("This traffic profile cannot be deleted", ((TextView) error.findViewById(R.id.titleTextView)).getText().toString());
        tap(error.findViewById(R.id.negativeTextView));

        // The second-to-last row is the free owner, confirmed through the button inside
        // profileMakeDeleteTrafficView.
        tap(row(flow, list, count - 2).findViewById(R.id.deleteLLyt));
        tap(list.findViewById(R.id.profileMakeDeleteTrafficView).findViewById(R.id.negativeTextView));
        flow.until(() -> rows(list).getAdapter().getItemCount() == count - 1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.infoAlertBottomView).getVisibility());
        // The order's owner has moved from index count - 1 to count - 2, which shows that the free
        // owner, and not it, left the store.
        assertEquals(id + 1, num(((Map<?, ?>) owners.get(count - 2)).get("OID")));
    }

    @Test
    public void aDeleteTheServerRefusesIsNotReportedAsDone() {
        Flow flow = Flow.signedIn();
        List<Object> owners = listOf(Flow.bidder(), "owners");
        // Same fresh-id rule as in the test above.
        long id = 100 + owners.stream().mapToLong(o -> num(((Map<?, ?>) o).get("OID"))).max().orElse(0);
        owners.add(Json.obj("OID", id, "Name", "Ali Hassan", "TrafficFileNumber", "20011111", "isself", 0L));
        TrafficListActivity list = flow.start(TrafficListActivity.class, new Intent());
        flow.until(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getItemCount() == owners.size());
        int count = owners.size();
        // the owner was removed meanwhile on another device
        synchronized (Flow.store()) {
            // The screen still shows the owner after it leaves the store, so the row at count - 1
            // can still be tapped and its delete request is sent.
            owners.remove(count - 1);
        }

        tap(row(flow, list, count - 1).findViewById(R.id.deleteLLyt));
        tap(list.findViewById(R.id.profileMakeDeleteTrafficView).findViewById(R.id.negativeTextView));
        flow.until(() -> Flow.dialogText().contains("This traffic profile was not found."));
        // The failed delete must not show the success alert.
        assertNotEquals(View.VISIBLE, list.findViewById(R.id.infoAlertBottomView).getVisibility());
    }

    @Test
    public void completesTheMissingDetailsOfAnOwner() {
        Flow flow = Flow.signedIn();
        List<Object> owners = listOf(Flow.bidder(), "owners");
        long id = 100 + owners.stream().mapToLong(o -> num(((Map<?, ?>) o).get("OID"))).max().orElse(0);
        Map<String, Object> owner = Json.obj("OID", id, "Name", "Saeed Omar", "TrafficFileNumber", "20033333", "isself", 0L);
        owners.add(owner);
        // Opens the form in update mode, prefilled by these extras. ownerId is passed as an int,
        // so the test's OID has to fit in one.
        Intent intent = new Intent().putExtra("isForUpdateTrafficProfile", true).putExtra("nameEn", "Saeed Omar")
                .putExtra("trafficProfileNumber", "20033333").putExtra("ownerId", (int) id);
        AddTrafficProfileActivity form = flow.start(AddTrafficProfileActivity.class, intent);
        assertEquals("Saeed Omar", ((TextView) form.findViewById(R.id.ownerNameEditText)).getText().toString());
        View save = form.findViewById(R.id.uploadButton);
        ((EditText) form.findViewById(R.id.et_licence_title_id)).setText("5551234");
        ((EditText) form.findViewById(R.id.et_emirates_id_number_id)).setText("78419951234567");
        // Fourteen digits are too few, so save stays disabled until the fifteenth is appended.
        assertEquals(false, save.isEnabled());
        ((EditText) form.findViewById(R.id.et_emirates_id_number_id)).append("8");
        tap(save);
        // The form finishing marks the end of the save.
        flow.until(form::isFinishing);
        // The app updated the same map the test added, so its fields now hold the grouped id
        // (78419951234567 plus 8 becomes 784-1995-1234567-8) and the licence number.
        assertEquals("784-1995-1234567-8", owner.get("eId"));
        assertEquals("5551234", owner.get("licenseNumber"));
    }
}
