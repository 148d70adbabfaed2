/*
 * Lets the user review and update their vehicle plate. It fills the plate number from traffic info
 * JSON passed in the arguments, loads the current plate photo and requests the list of plate
 * states. When the states arrive, the state and code spinners are filled from one map of state
 * name to codes, and the stored state and code are preselected by their 1-based numbers. A new
 * photo comes back from the picker activity as a file path. On save, the plate goes to the
 * trafficinfo update, either as an image upload when a photo was picked or as a plain request.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.PlateStateVO;
import com.ea.emiratesauction.modal.TrafficDataUpdate;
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
import java.util.List;

import org.json.JSONObject;

public class PlateUploadFragment extends BaseFragment{

    private TextView plateNum, plateState, plateCode, plateInfo;
    private Button plateCameraBtn, plateUploadBtn, plateSaveBtn;
    private ProgressBar progressBar;
    private Spinner plateStateSpinner ;
    private Spinner plateCodeSpinner ;
    private CommonSpinnerAdapter plateCodeAdapter;
    private EditText plateNumEdit;
    /**
     * Link of the plate photo already on record, taken from the passed traffic info.
     */
    private String imageUrl;

    private TrafficInfoVO trafficVO;
    /**
     * Localized state names in server order, so position i stands for state number i+1; built only
     * in the states response and null before it.
     */
    private ArrayList<String> plateStates;

    private String nameOnCert;
    /**
     * Maps each localized state name to its plate codes; built in the same loop as plateStates so
     * its keys match the spinner items exactly.
     */
    private HashMap<String, List<String>> platesCode;

    /**
     * Backing list owned by plateCodeAdapter, so it is cleared and refilled in place and followed
     * by notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<String> plateCodeArraylist;

    private ImageView plateImageView;

    /**
     * The spinners get no adapters here, only in onAPIResponse once the states request returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_uploadvehicleplate, null);

        plateNum = (TextView) mView.findViewById(R.id.uploadplate_platenum_txt);
        plateNum.setText(phrases.getPhrase("lblPlateNumber").toUpperCase());

        Bundle bundle = getArguments();
        String tempJson = bundle.getString("data");
        // Sent back unchanged as nameoncertificate on save.
        nameOnCert = bundle.getString("name");

        Gson gson = new Gson();
        trafficVO = gson.fromJson(tempJson, TrafficInfoVO.class);
        plateNumEdit = (EditText) mView.findViewById(R.id.uploadplate_platenum_edit);
        plateNumEdit.setText(trafficVO.getTraffic().getVehiclePlate().getPlateNumber());

        plateState = (TextView) mView.findViewById(R.id.uploadplate_platestate_txt);
        plateState.setText(phrases.getPhrase("lblPlateState").toUpperCase());
        plateStateSpinner = (Spinner) mView.findViewById(R.id.uploadplate_platestate_spinner);
        // Each state selection replaces the code list with that state's codes; a name missing from
        // platesCode leaves the previous codes in place.
        plateStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String platesStateData = (String) plateStateSpinner.getSelectedItem();
                List<String> stateCodes = platesCode.get(platesStateData);
                if(stateCodes!=null) {
                    plateCodeArraylist.clear();
                    for (int i=0; i< stateCodes.size();i++) {
                        plateCodeArraylist.add(stateCodes.get(i));
                    }
                    plateCodeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        plateCode = (TextView) mView.findViewById(R.id.uploadplate_platecode_txt);
        plateCode.setText(phrases.getPhrase("lblPlateCode").toUpperCase());
        plateCodeSpinner = (Spinner) mView.findViewById(R.id.uploadplate_platecode_spinner);

        plateInfo = (TextView) mView.findViewById(R.id.uploadplate_info_txt);
        plateInfo.setText(phrases.getPhrase("lblUploadaphotoofyourIDdocument"));

        plateImageView = (ImageView) mView.findViewById(R.id.uploadplate_image);
        progressBar = (ProgressBar) mView.findViewById(R.id.uploadplate_progress);
        imageUrl = trafficVO.getTraffic().getVehiclePlate().getPlateLink();
        // An empty link skips loading, so the image view and progress bar stay as laid out.
        if (!imageUrl.isEmpty()) {
            Picasso.get().load(imageUrl).into(target);
        }

        plateCameraBtn = (Button) mView.findViewById(R.id.uploadplate_camera_btn);
        plateUploadBtn  = (Button) mView.findViewById(R.id.uploadplate_upload_btn);
        plateSaveBtn = (Button) mView.findViewById(R.id.uploadplate_save_btn);

        plateCameraBtn.setOnClickListener(this);
        plateCameraBtn.setText(phrases.getPhrase("lblTakePhoto"));
        plateUploadBtn.setOnClickListener(this);
        plateUploadBtn.setText(phrases.getPhrase("lblUploadFromPhotoAlbum").toUpperCase());
        plateSaveBtn.setOnClickListener(this);
        plateSaveBtn.setText(phrases.getPhrase("btnSavenewDocument").toUpperCase());

        // Dismissed by onAPIResponse or onErrorResponse, whichever the request ends in.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("authtoken", SessionManager.getSessionToken(getActivity()));
        placeRequest("common/states", PlateStateVO.class, paramsMap, false);

        return mView;
    }

    @Override
    public void onAPIResponse(Object result, String updateurl) {
        super.onAPIResponse(result, updateurl);
        dismissProgressDialog();

        // The states call is matched exactly, while the update is matched with contains because
        // its URL carries the authtoken query string.
        if (updateurl.equals("common/states")) {
            PlateStateVO plateStateVO = new PlateStateVO();
            plateStateVO = (PlateStateVO) result;
            plateStates = new ArrayList<>();
            platesCode = new HashMap<>();
            // CURRENTLANGUAGE 0 picks English names, any other value Arabic; if two states share a
            // name the list keeps both but the map keeps only the later codes.
            for (int i=0; i<plateStateVO.getStates().size(); i++) {
                plateStates.add(Consts.CURRENTLANGUAGE == 0 ? plateStateVO.getStates().get(i).getEn() : plateStateVO.getStates().get(i).getAr());
                platesCode.put(Consts.CURRENTLANGUAGE == 0 ? plateStateVO.getStates().get(i).getEn() : plateStateVO.getStates().get(i).getAr() , plateStateVO.getStates().get(i).getCodes());
            }
            CommonSpinnerAdapter plateStateAdapter = new CommonSpinnerAdapter(getActivity(), 0, plateStates, "", false);
            plateStateSpinner.setAdapter(plateStateAdapter);
            plateCodeArraylist = new ArrayList<>();
            plateCodeAdapter = new CommonSpinnerAdapter(getActivity(), 0, plateCodeArraylist, "", false);
            plateCodeSpinner.setAdapter(plateCodeAdapter);


            // The stored state is a 1-based number string, so "3" selects position 2; a
            // non-numeric value makes parseInt throw NumberFormatException.
            if (trafficVO.getTraffic().getVehiclePlate().getPlateState() != null && !trafficVO.getTraffic().getVehiclePlate().getPlateState().isEmpty()) {
                int plateStateId = Integer.parseInt(trafficVO.getTraffic().getVehiclePlate().getPlateState());
                plateStateSpinner.setSelection(plateStateId-1);
            }
            if (trafficVO.getTraffic().getVehiclePlate().getPlateCode() != null && !trafficVO.getTraffic().getVehiclePlate().getPlateCode().isEmpty()) {
                int plateCode = Integer.parseInt(trafficVO.getTraffic().getVehiclePlate().getPlateCode());
                // Codes are filled here directly rather than left to the selection listener, which
                // runs later, so the code spinner has entries before setSelection; a stored code
                // "5" then selects position 4.
                List<String> codes = platesCode.get((String) plateStateSpinner.getSelectedItem());
                if (codes != null) {
                    plateCodeArraylist.clear();
                    plateCodeArraylist.addAll(codes);
                    plateCodeAdapter.notifyDataSetChanged();
                }
                plateCodeSpinner.setSelection(plateCode -1);
            }
        }
        else if (updateurl.contains("account/trafficinfo/update")) {
            TrafficDataUpdate dataUpdate = new TrafficDataUpdate();
            dataUpdate = (TrafficDataUpdate) result;
            // Only the English error text is shown, and a successful plain update leaves the
            // screen open.
            if (dataUpdate.getError() != null) {
                showToast(dataUpdate.getError().getEn());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both picker buttons start the same activity with request 102; the ternary is evaluated
        // inside each case, so the camera button sends CAMERAOPTIONS_TAKEPHOTO and the upload
        // button CAMERAOPTIONS_CHOOSEPHOTO.
        switch (v.getId()) {
            case R.id.uploadplate_camera_btn:
                Intent cameraIntent = new Intent(getActivity(), PickDocumentCameraActivity.class);
                cameraIntent.putExtra("CAMERAOPTIONS",v.getId() == R.id.uploadplate_camera_btn ? "CAMERAOPTIONS_TAKEPHOTO" : "CAMERAOPTIONS_CHOOSEPHOTO");
                startActivityForResult(cameraIntent, 102);
                break;
            case R.id.uploadplate_upload_btn:
                Intent cameraIntent1 = new Intent(getActivity(), PickDocumentCameraActivity.class);
                cameraIntent1.putExtra("CAMERAOPTIONS",v.getId() == R.id.uploadplate_camera_btn ? "CAMERAOPTIONS_TAKEPHOTO" : "CAMERAOPTIONS_CHOOSEPHOTO");
                startActivityForResult(cameraIntent1, 102);
                break;
            case R.id.uploadplate_save_btn:
                validateAndUpload();
                break;
        }
    }
    private String feedurl;
    /**
     * Requires a non-empty plate number, then sends the plate by one of two paths chosen by
     * whether a new photo path is set.
     */
    private void validateAndUpload() {
        if(plateNumEdit.getText().toString().equals("")) {
            showToast(phrases.getPhrase("lblPleaseenteranyofthebelowitems"));
        }
        else {
            showProgressDialog(phrases.getPhrase("lblPleaseWait"));
            HashMap<String, String> paramsMap = new HashMap<>();

            paramsMap.put("platenumber", plateNumEdit.getText().toString());
            paramsMap.put("nameoncertificate", nameOnCert);
            // Positions go back as 1-based numbers, mirroring the preselection, so position 2
            // sends "3"; with nothing selected the position is -1 and "0" is sent.
            paramsMap.put("platestate", "" + (plateStateSpinner.getSelectedItemPosition() + 1));
            paramsMap.put("platecode", "" + (plateCodeSpinner.getSelectedItemPosition() + 1));

            // A new photo goes up with the plate, as the "platefile" part of the same update.
            if (!imagePath.isEmpty()) {
                // The upload task carries the same params map plus the document key and content
                // type, with the auth token set separately.
                UploadData uploadData = new UploadData();
                paramsMap.put("DOC_KEY", "platefile");
                paramsMap.put("DOC_TYPE", "image/jpeg");
                setUserData(paramsMap);
                uploadData.setParams(paramsMap);
                uploadData.setApiMethod("account/trafficinfo/update");
                uploadData.setAuthKey(SessionManager.getSessionToken(mView.getContext()));
                uploadData.setImageUri(Uri.parse(new File(imagePath).getPath()));
                ImageUploadTask uploadTask = new ImageUploadTask(mView.getContext(), uploadData);
                uploadTask.setListener(this);
                uploadTask.execute("");
                // Returning here keeps the plain request below from also being sent; the upload's
                // result arrives in onUploadDone instead.
                return;
            }

            // The auth token rides in the query string, which is why onAPIResponse matches this
            // call with contains.
            feedurl = "account/trafficinfo/update?authtoken=" + SessionManager.getSessionToken(getActivity());
            placeRequest(feedurl, TrafficDataUpdate.class, paramsMap, true);
        }
    }

    /**
     * Empty until the picker returns a file; once set, every later save goes through the image
     * upload path.
     */
    private String imagePath = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 102 returning result 203 is handled; any other result, including a cancel,
        // keeps the previous preview and path.
        if (requestCode == 102 && resultCode == 203) {
            Bundle extras = data.getExtras();
            imagePath = extras.getString("data");
            // The decoded file replaces whatever Picasso loaded from the stored link.
            Bitmap image = ImageUtil.decodeFile(imagePath);
            plateImageView.setImageBitmap(image);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Phones only; the cast assumes the host is MyAccountActivity.
        if (!Util.isTablet(getActivity())) {
            ((MyAccountActivity)getActivity()).setActionBarTitle(phrases.getPhrase("lblCurrentVehiclePlate"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String feedUrl) {
        dismissProgressDialog();
        if(error instanceof NoConnectionError) {
            showToast(phrases.getPhrase("msgNoInternetConnection"));
        } else {
            // Any other failure shows Volley's own message.
            showToast(error.getMessage());
        }
    }

    @Override
    public void onUploadDone(String url, JSONObject response) {
        dismissProgressDialog();
        // A finished photo upload closes the hosting activity, unlike the plain update path.
        getActivity().finish();
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so a local one
     * could be collected before the image arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            plateImageView.setImageBitmap(bitmap);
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

}
