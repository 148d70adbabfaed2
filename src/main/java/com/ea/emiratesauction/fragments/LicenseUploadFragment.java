/*
 * Lets the user review and replace a driving license record, then upload a new license photo with
 * its number and issuing state. The arguments carry the current traffic info as JSON, which fills
 * the number field and starts a load of the existing license image. onCreateView also requests the
 * state list, and onAPIResponse turns that list into spinner items and preselects the stored
 * state. A photo chosen in another activity comes back through onActivityResult into imagePath.
 * The save button checks imagePath and the number, then starts the upload, and onUploadDone closes
 * the hosting activity.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.PlateStateVO;
import com.ea.emiratesauction.modal.ResultConstant;
import com.ea.emiratesauction.modal.TrafficInfoVO;
import com.ea.emiratesauction.modal.UploadData;
import com.ea.emiratesauction.server.ImageUploadTask;
import com.ea.emiratesauction.util.ImageUtil;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LicenseUploadFragment extends BaseFragment {
    private EditText licenseNumEdit;
    private TextView licenseNumTxt, licenseStateTxt, licenseInfoTxt;
    private Spinner licenseStateSpinner;
    private Button cameraBtn, saveBtn, uploadFromgalery;
    private ProgressBar progressBar;
    private ImageView licenseImage;
    /**
     * An empty string means no new photo has been chosen. Only onActivityResult sets this field,
     * and validateAndUpload will not save while it is empty.
     */
    private String imagePath = "";
    /**
     * Keeps the server's order of states, because a spinner position plus one is treated as the
     * state id.
     */
    private ArrayList<String> plateStates;

    private String nameOnCert;
    private TrafficInfoVO trafficVO;

    /**
     * Shows the progress bar while the existing license image loads and hides it on success or
     * failure. It is kept in a field so it stays reachable for the whole load, since Picasso holds
     * targets only weakly.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            licenseImage.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            progressBar.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_uploadlicense, null);
        // The "data" argument is the JSON form of TrafficInfoVO, and "name" is passed through
        // unchanged as nameoncertificate on upload.
        String trafficInfo = getArguments().getString("data");
        nameOnCert = getArguments().getString("name");
        Gson gson = new Gson();
        trafficVO = gson.fromJson(trafficInfo, TrafficInfoVO.class);

        licenseNumTxt = (TextView) mView.findViewById(R.id.uploadlicense_licensenum_txt);
        licenseNumTxt.setText(phrases.getPhrase("lblDrivingLicenseNumber").toUpperCase());
        licenseNumEdit = (EditText) mView.findViewById(R.id.uploadlicense_licensenum_edit);
        licenseNumEdit.setText(trafficVO.getTraffic().getDriverLicense().getLicenseNumber());

        licenseStateTxt = (TextView) mView.findViewById(R.id.uploadlicense_licensestate_txt);
        licenseStateTxt.setText(phrases.getPhrase("lblPlateState").toUpperCase());
        licenseStateSpinner = (Spinner) mView.findViewById(R.id.uploadlicense_licensestate_spinner);

        licenseInfoTxt = (TextView) mView.findViewById(R.id.uploadlicense_info_txt);
        licenseInfoTxt.setText(phrases.getPhrase("lblUploadaphotoofyourIDdocument"));
        licenseImage = (ImageView) mView.findViewById(R.id.uploadlicense_image);
        progressBar = (ProgressBar) mView.findViewById(R.id.uploadlicense_progress);

        // The server image is loaded only when a link exists. Otherwise the image view keeps its
        // layout default until a new photo is picked.
        if (trafficVO.getTraffic().getDriverLicense().getLicenseLink() != null && !trafficVO.getTraffic().getDriverLicense().getLicenseLink().isEmpty())
            Picasso.get().load(trafficVO.getTraffic().getDriverLicense().getLicenseLink()).into(target);

        cameraBtn = (Button) mView.findViewById(R.id.uploadlicense_camera_btn);
        cameraBtn.setOnClickListener(this);
        cameraBtn.setText(phrases.getPhrase("lblTakePhoto"));

        uploadFromgalery = (Button) mView.findViewById(R.id.uploadlicense_upload_btn);
        uploadFromgalery.setOnClickListener(this);
        uploadFromgalery.setText(phrases.getPhrase("lblUploadFromPhotoAlbum").toUpperCase());

        saveBtn = (Button) mView.findViewById(R.id.uploadlicense_save_btn);
        saveBtn.setOnClickListener(this);
        saveBtn.setText(phrases.getPhrase("btnSavenewDocument").toUpperCase());

        // This dialog is dismissed in onAPIResponse or onErrorResponse, whichever the states
        // request reaches.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("authtoken", SessionManager.getSessionToken(getActivity()));
        placeRequest("common/states", PlateStateVO.class, requestParam, false);

        return mView;
    }

    @Override
    public void onClick(View v) {
        // Both photo buttons open the same activity and differ only in the CAMERAOPTIONS extra.
        // Request code 102 is the value onActivityResult matches.
        switch (v.getId()) {
            case R.id.uploadlicense_camera_btn:
            case R.id.uploadlicense_upload_btn:
                Intent intent = new Intent(getActivity(), PickDocumentCameraActivity.class);
                if (v.getId() == R.id.uploadlicense_camera_btn)
                    intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO");
                else
                    intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_CHOOSEPHOTO");
                startActivityForResult(intent, 102);
                break;
            case R.id.uploadlicense_save_btn:
                validateAndUpload();
                break;
        }
    }

    /**
     * The checks run in order: a missing photo is reported first. If both the photo and the number
     * are missing, only the choose-image message appears.
     */
    private void validateAndUpload() {
        if (imagePath.equals("")) {
            showToast(phrases.getPhrase("msgChooseImage"));
        } else if (licenseNumEdit.getText().toString().equals("")) {
            showToast(phrases.getPhrase("lblPleaseenteranyofthebelowitems"));
        } else {
            showProgressDialog(phrases.getPhrase("lblPleaseWait"));
            UploadData data = new UploadData();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("format", "jpg");
            params.put("nameoncertificate", nameOnCert);
            params.put("licensenumber", licenseNumEdit.getText().toString());
            // Spinner positions start at zero and state ids start at one, so the third item
            // (position 2) is sent as "3". onAPIResponse reverses this with setSelection(stateId -
            // 1).
            params.put("issuestate", (licenseStateSpinner.getSelectedItemPosition() + 1) + "");
            params.put("DOC_KEY", "licensefile");
            params.put("DOC_TYPE", "image/jpeg");
            setUserData(params);
            data.setParams(params);
            data.setApiMethod("account/trafficinfo/update");
            data.setAuthKey(SessionManager.getSessionToken(mView.getContext()));
            // The Uri is built from the plain file path returned by the picker activity.
            data.setImageUri(Uri.parse(new File(imagePath).getPath()));
            ImageUploadTask uploadTask = new ImageUploadTask(mView.getContext(), data);
            // Registering this fragment routes the task's completion to onUploadDone.
            uploadTask.setListener(this);
            uploadTask.execute("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102) {
            // Any other result code, such as a cancel, leaves imagePath and the shown image as
            // they were. On success the "data" extra holds the picked file's path, which is also
            // decoded for the preview.
            if (resultCode == ResultConstant.FROMCAMERA_SUCCESS) {
                String result = data.getExtras().getString("data");
                imagePath = result;
                Bitmap bitmap = ImageUtil.decodeFile(result);
                licenseImage.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onAPIResponse(Object response, String method) {
        super.onAPIResponse(response, method);
        dismissProgressDialog();
        // Only the states response needs handling here. Any other method just gets the dialog
        // dismissed above.
        if (method.equals("common/states")) {
            PlateStateVO statesVO = new PlateStateVO();
            statesVO = (PlateStateVO) response;
            plateStates = new ArrayList<String>();
            for (int i = 0; i < statesVO.getStates().size(); i++) {
                // A Consts.CURRENTLANGUAGE value of 0 picks the English name of each state; any
                // other value picks the Arabic name.
                plateStates.add(Consts.CURRENTLANGUAGE == 0 ? statesVO.getStates().get(i).getEn() : statesVO.getStates().get(i).getAr());
            }
            CommonSpinnerAdapter plateAdapter = new CommonSpinnerAdapter(getActivity(), 0, plateStates, "", false);
            licenseStateSpinner.setAdapter(plateAdapter);
            // The stored issue state is a numeric string mapped back to a position. For example,
            // "4" selects position 3, the fourth state in server order.
            if (trafficVO.getTraffic().getDriverLicense().getIssueState().length() > 0 && !trafficVO.getTraffic().getDriverLicense().getIssueState().isEmpty()) {
                int stateId = Integer.parseInt(trafficVO.getTraffic().getDriverLicense().getIssueState());
                licenseStateSpinner.setSelection(stateId - 1);
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String method) {
        super.onErrorResponse(error, method);
        // On failure the spinner stays without an adapter, so the upload sends position -1 plus
        // one, which is "0", as issuestate.
        dismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On phones the host is cast to MyAccountActivity to set its title, and the screen view is
        // reported. Tablets skip both steps.
        if (!Util.isTablet(getActivity())) {
            ((MyAccountActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblDrivingLicenseNumber"));
            sendGAViewScreen(phrases.getPhrase("lblDrivingLicenseNumber", 0));
        }
    }

    @Override
    public void onUploadDone(String method, JSONObject jsonObject) {
        super.onUploadDone(method, jsonObject);
        getActivity().finish();
    }
}
