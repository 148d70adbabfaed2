/*
 * Tests of MyAccountActivity's traffic-file, driving-licence and vehicle-plate screens, each
 * selected by a boolean intent extra. Every test signs in through Flow, opens one screen, edits
 * it, saves, and then waits until the bidder's "traffic" map in the stub store holds the new
 * values. The licence and plate screens are handed the trafficinfo JSON that trafficInfoJson
 * fetches from the stub server as their "data" extra. Uploaded photos are read back over HTTP from
 * the stored link and compared byte for byte with the file that was picked. plateScreen returns
 * only after the state list has loaded, so callers can change the state right away.
 */
package com.ea.emiratesauction.profiledata;

import static com.ea.emiratesauction.testing.Phone.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.search_filters.util.CustomTextInputView;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** The older traffic file, driving licence and plate screens of MyAccountActivity. */
@RunWith(RobolectricTestRunner.class)
public class TrafficInfoTest {

    @SuppressWarnings("unchecked")
    private static Map<String, Object> traffic() {
        // The map is looked up again on every call, so the lambdas passed to flow.until see values
        // the server stores later.
        return (Map<String, Object>) Flow.bidder().get("traffic");
    }

    /** account/trafficinfo as the app's screens pass it on ("data"). */
    private static String trafficInfoJson() throws Exception {
        // The request is authorised by the session token of the signed-in bidder, passed as the
        // authtoken query parameter.
        String token = com.ea.emiratesauction.manager.SessionManager.getSessionToken(RuntimeEnvironment.getApplication());
        try (InputStream in = new URL(TestApp.server().url() + "/v2/account/trafficinfo?authtoken=" + token).openStream()) {
            // Reads the whole body as UTF-8. try-with-resources closes the stream even when
            // reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void updatesTheTrafficFileFromTheTrafficFileInformation() {
        Flow flow = Flow.signedIn();
        MyAccountActivity account = flow.start(MyAccountActivity.class, new Intent().putExtra("ACCOUNT_TRAFFICFILEINFO", true));
        TextView name = account.findViewById(R.id.trafficfile_name_et);
        // The name arrives from the server asynchronously, so the test waits for it to be
        // non-empty before comparing.
        flow.until(() -> name.length() > 0);
        assertEquals(traffic().get("nameOnCertificate"), name.getText().toString());

        tap(account.findViewById(R.id.trafficfile_yourtraffic_txt));
        // An array lets the lambda assign fields[0]. The lambda repeats the lookup on each poll
        // until the emirates-ID view exists and is filled.
        CustomTextInputView[] fields = new CustomTextInputView[3];
        flow.until(() -> (fields[0] = account.findViewById(R.id.emirate_id_input_view)) != null && fields[0].getText().length() > 0);
        fields[1] = account.findViewById(R.id.owner_english_name_input_view);
        fields[2] = account.findViewById(R.id.traffic_profile_input_view);
        // The ID is shown grouped with dashes, while the save stores it without them:
        // 784-1985-1234567-1 is stored as 784198512345671, as checked below.
        assertEquals("784-1985-1234567-1", fields[0].getText());
        flow.until(() -> fields[2].getText().equals(traffic().get("unifiedNumber")));

        fields[1].getEditText().setText("Omar");
        // A one-word name leaves submit disabled.
        assertFalse(account.findViewById(R.id.btn_submit).isEnabled());
        fields[1].getEditText().setText("Omar Khalid Saeed");
        fields[2].getEditText().setText("50098765");
        tap(account.findViewById(R.id.btn_submit));
        // Waits for both the stored number and a toast, since the toast is checked right after.
        flow.until(() -> "50098765".equals(traffic().get("unifiedNumber")) && ShadowToast.shownToastCount() > 0);
        assertEquals("Omar Khalid Saeed", traffic().get("nameOnCertificate"));
        assertEquals("784198512345671", traffic().get("emiratesId"));
        // The toast uses a custom layout, so its text is read from the toast_text view.
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Your profile was updated successfully", shown.getText().toString());
    }

    @Test
    public void uploadsADrivingLicencePhotographedWithTheCamera() throws Exception {
        Flow flow = Flow.signedIn();
        Intent intent = new Intent().putExtra("ACCOUNT_LICENSE_UPLOAD", true).putExtra("data", trafficInfoJson()).putExtra("name", "Omar Khalid");
        MyAccountActivity account = flow.start(MyAccountActivity.class, intent);
        Spinner state = account.findViewById(R.id.uploadlicense_licensestate_spinner);
        // The adapter holds seven states once they load, with position 1 preselected.
        flow.until(() -> state.getAdapter() != null && state.getAdapter().getCount() == 7);
        assertEquals(1, state.getSelectedItemPosition());
        // the states' wait dialog, which can't be cancelled, is gone
        flow.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        tap(account.findViewById(R.id.uploadlicense_save_btn));
        // Saving without a picture shows this toast and uploads nothing.
        assertEquals("Please choose a picture", ShadowToast.getTextOfLatestToast());
        tap(account.findViewById(R.id.uploadlicense_camera_btn));
        flow.until(PickDocumentCameraActivity.class);
        flow.until(() -> !flow.outside.isEmpty());
        Intent camera = flow.outside.remove(0);
        // The camera button leads through PickDocumentCameraActivity to an image-capture intent
        // that carries an EXTRA_OUTPUT Uri.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The path after /external_files/ in that Uri is relative to the first external files
        // directory, where the photo is written.
        byte[] photo = Files.readAllBytes(Flow.photo().toPath());
        // the camera app writes the picture into the file the app shared (FileProvider root "external_files")
        File shared = new File(ContextCompat.getExternalFilesDirs(RuntimeEnvironment.getApplication(), null)[0],
                output.getPath().substring("/external_files/".length()));
        Files.write(shared.toPath(), photo);
        // The result carries no data: the app reads the picture from the file it named in
        // EXTRA_OUTPUT.
        flow.answer(camera, Activity.RESULT_OK, null);
        flow.until(() -> flow.top() == account);

        ((EditText) account.findViewById(R.id.uploadlicense_licensenum_edit)).setText("7700123");
        state.setSelection(2);
        tap(account.findViewById(R.id.uploadlicense_save_btn));
        flow.until(() -> "7700123".equals(traffic().get("licenseNumber")) && traffic().get("licenseLink") != null);
        // Choosing spinner position 2 stores issueState "3", one more than the position. The plate
        // test shows the same shift, with position 0 stored as "1".
        assertEquals("3", traffic().get("issueState"));
        String link = (String) traffic().get("licenseLink");
        try (InputStream in = new URL(link).openStream()) {
            // Downloads the stored licence link and checks that its bytes are exactly the photo
            // written above.
            assertTrue(java.util.Arrays.equals(photo, in.readAllBytes()));
        }
    }

    @Test
    public void savesTheVehiclePlate() throws Exception {
        Flow flow = Flow.signedIn();
        MyAccountActivity account = plateScreen(flow);
        Spinner state = account.findViewById(R.id.uploadplate_platestate_spinner);
        EditText number = account.findViewById(R.id.uploadplate_platenum_edit);
        // The number field is prefilled from the stored plate.
        assertEquals(traffic().get("plateNumber"), number.getText().toString());

        number.setText("");
        tap(account.findViewById(R.id.uploadplate_save_btn));
        // An empty plate number shows this toast and saves nothing.
        assertEquals("Please fill in the fields below", ShadowToast.getTextOfLatestToast());
        number.setText("77777");
        state.setSelection(0);
        tap(account.findViewById(R.id.uploadplate_save_btn));
        flow.until(() -> "77777".equals(traffic().get("plateNumber")));
        // Spinner position 0 is stored as plateState "1".
        assertEquals("1", traffic().get("plateState"));
    }

    /** The stored plate code is preselected, and a code picked from the list is saved with the plate. */
    @Test
    public void savesThePlateCode() throws Exception {
        Flow flow = Flow.signedIn();
        // Set before trafficInfoJson runs, so the data extra carries this code.
        traffic().put("plateCode", "3");
        Intent intent = new Intent().putExtra("ACCOUNT_VEHICLEPLATE_UPLOAD", true).putExtra("data", trafficInfoJson()).putExtra("name", "Omar Khalid");
        MyAccountActivity account = flow.start(MyAccountActivity.class, intent);
        Spinner code = account.findViewById(R.id.uploadplate_platecode_spinner);
        // Dubai's codes A to E; the stored code 3 is C
        flow.until(() -> code.getAdapter() != null && code.getAdapter().getCount() == 5);
        assertEquals(2, code.getSelectedItemPosition());

        code.setSelection(1);
        tap(account.findViewById(R.id.uploadplate_save_btn));
        // Picking position 1 stores "2", continuing the pattern where a code's position is one
        // less than its stored value.
        flow.until(() -> "2".equals(traffic().get("plateCode")));
    }

    /** A plate photo picked from the album goes to the server with the plate. */
    @Test
    public void savesThePlatePhotoPickedFromTheAlbum() throws Exception {
        Flow flow = Flow.signedIn();
        MyAccountActivity account = plateScreen(flow);

        // Unlike the owner form, the plate's upload button goes straight to an intent leaving the
        // app, with no options dialog.
        tap(account.findViewById(R.id.uploadplate_upload_btn));
        flow.until(() -> !flow.outside.isEmpty());
        File photo = Flow.photo();
        flow.answer(flow.outside.remove(0), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        flow.until(() -> flow.top() == account);
        tap(account.findViewById(R.id.uploadplate_save_btn));
        // The save is done once the store holds a plate link, which is then downloaded and
        // compared with the picked file.
        flow.until(() -> traffic().get("plateLink") != null);
        try (InputStream in = new URL((String) traffic().get("plateLink")).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(photo.toPath()), in.readAllBytes()));
        }
        traffic().remove("plateLink");
    }

    /** The plate screen's wait dialog closes once the states arrive, and again once the plate is saved. */
    @Test
    public void thePlateScreensWaitDialogClosesWhenTheServerAnswers() throws Exception {
        Flow flow = Flow.signedIn();
        MyAccountActivity account = plateScreen(flow);
        // The first wait covers the dialog shown while the states load.
        flow.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        ((EditText) account.findViewById(R.id.uploadplate_platenum_edit)).setText("40404");
        tap(account.findViewById(R.id.uploadplate_save_btn));
        flow.until(() -> "40404".equals(traffic().get("plateNumber")));
        // The second wait covers the dialog shown while saving. It runs after the store update, so
        // that dialog has already been shown.
        flow.until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** The plate screen opened on the stored traffic info, once its seven states are in. */
    private static MyAccountActivity plateScreen(Flow flow) throws Exception {
        Intent intent = new Intent().putExtra("ACCOUNT_VEHICLEPLATE_UPLOAD", true).putExtra("data", trafficInfoJson()).putExtra("name", "Omar Khalid");
        MyAccountActivity account = flow.start(MyAccountActivity.class, intent);
        Spinner state = account.findViewById(R.id.uploadplate_platestate_spinner);
        // Seven states means the list is loaded, so callers can select a state.
        flow.until(() -> state.getAdapter() != null && state.getAdapter().getCount() == 7);
        return account;
    }
}
