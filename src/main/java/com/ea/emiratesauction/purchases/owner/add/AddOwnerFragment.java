/*
 * Collects an owner's full name, traffic file number and a document photo, then uploads them to
 * account/AddOwner. Both photo buttons open PickDocumentCameraActivity with request code 102. A
 * result code of 203 returns a file path, which is kept in imagePath and decoded into the preview.
 * The upload button validates the fields and sends an ImageUploadTask with this fragment as its
 * listener. The upload callbacks close the progress dialog, open the next screen that the
 * arguments select, and finish the host activity.
 */
package com.ea.emiratesauction.purchases.owner.add;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.UploadData;
import com.ea.emiratesauction.purchases.delivery.add.AddDeliveryActivity;
import com.ea.emiratesauction.purchases.order.summary.MyOrderSummaryActivity;
import com.ea.emiratesauction.server.ImageUploadTask;
import com.ea.emiratesauction.util.ImageUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class AddOwnerFragment extends BaseFragment {


    private TextView uploadIdMessageTextView;
    private TextView takeTextView;
    private TextView pictureTextView;
    private TextView photoAlbumTextView;
    private TextView uploadFromTextView;
    private TextView trafficLicensePhotoTextView;
    private TextView uploadInfoMessageTextView;
    private Button uploadButton;

    MaterialEditText ownerName;
    MaterialEditText idNumberEditText;
    private ImageView removePreviewImageView;
    private ImageView previewImageView;

    private LinearLayout photoFrameLLyt;


    private Bitmap bitmap;
    /**
     * An empty string means no photo has been picked. validateAndUpload refuses to send while it
     * is empty, and the remove button resets it to empty.
     */
    private String imagePath = "";
    /**
     * When true, a successful upload opens the delivery form prefilled with the typed owner name.
     */
    private boolean isNavigateToDelivery;
    /**
     * Used only when delivery navigation is off; when true, success opens no order summary and the
     * host activity simply finishes.
     */
    private boolean comesFromListing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_add_owner, null);

        // Each flag is read only if its key is present, so a missing key leaves it false.
        if (getArguments() != null && getArguments().containsKey("IS_NAVIGATE_TO_DELIVERY")) {
            isNavigateToDelivery = getArguments().getBoolean("IS_NAVIGATE_TO_DELIVERY");
        }

        if (getArguments() != null && getArguments().containsKey("comesFromListing")) {
            comesFromListing = getArguments().getBoolean("comesFromListing", false);
        }
        
        uploadButton = mView.findViewById(R.id.uploadButton);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndUpload();
            }
        });
        uploadButton.setText(phrases.getPhrase("btnUploadFile"));
        uploadIdMessageTextView = mView.findViewById(R.id.uploadIdMessageTextView);
        takeTextView = mView.findViewById(R.id.takeTextView);
        pictureTextView = mView.findViewById(R.id.pictureTextView);
        uploadFromTextView = mView.findViewById(R.id.uploadFromTextView);
        photoAlbumTextView = mView.findViewById(R.id.photoAlbumTextView);
        uploadInfoMessageTextView = mView.findViewById(R.id.uploadInfoMessageTextView);
        trafficLicensePhotoTextView = mView.findViewById(R.id.trafficLicensePhotoTextView);
        uploadIdMessageTextView.setText(phrases.getPhrase("msgUploadDrivingLicensePhoto"));
        takeTextView.setText(phrases.getPhrase("lblTakePicture"));
        uploadFromTextView.setText(phrases.getPhrase("lblUploadfrom"));
        photoAlbumTextView.setText(phrases.getPhrase("lblPhotoAlbum"));

        // An empty phrase leaves whatever text the layout gives this view.
        if (phrases.getPhrase("msgAddOwnerInfo").length() > 0) {
            uploadInfoMessageTextView.setText(phrases.getPhrase("msgAddOwnerInfo"));
        }
        trafficLicensePhotoTextView.setText(phrases.getPhrase("lblTrafficLicensePhoto"));

        ownerName = mView.findViewById(R.id.ownerName);
        idNumberEditText = mView.findViewById(R.id.idNumberEditText);

        photoFrameLLyt = mView.findViewById(R.id.photoFrameLLyt);

        previewImageView = mView.findViewById(R.id.previewImageView);
        removePreviewImageView = mView.findViewById(R.id.removePreviewImageView);
        removePreviewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the path makes validation reject the next upload until another photo is
                // picked; the decoded bitmap field is left as it is.
                imagePath = "";
                removePreviewImageView.setVisibility(View.GONE);
                previewImageView.setVisibility(View.GONE);
                photoFrameLLyt.setVisibility(View.VISIBLE);
            }
        });

        mView.findViewById(R.id.takePictureLLyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PickDocumentCameraActivity.class);
                intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO");
                // Both photo options share request code 102 and differ only in the CAMERAOPTIONS
                // extra, so onActivityResult handles them the same way.
                startActivityForResult(intent, 102);

            }
        });

        mView.findViewById(R.id.uploadPictureLLyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PickDocumentCameraActivity.class);
                intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_CHOOSEPHOTO");
                startActivityForResult(intent, 102);

            }
        });
        setHint(ownerName, phrases.getPhrase("lblOwnerName"));
        setHint(idNumberEditText, phrases.getPhrase("lblTrafficFileNumber"));

        // Match the preview height to the photo frame once it has been laid out
        photoFrameLLyt.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = previewImageView.getLayoutParams();
                layoutParams.height = photoFrameLLyt.getHeight();
                previewImageView.setLayoutParams(layoutParams);
            }
        });
        // Language value 1 flips the root layout and both fields to right-to-left; it falls in the
        // non-zero branch that makes onErrorUpload show the Arabic message.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.findViewById(R.id.mainOwnerRLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            ownerName.setTextDirection(View.TEXT_DIRECTION_RTL);
            idNumberEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        return mView;
    }

    @Override
    public void onAPIResponse(Object object, String apiMethodName) {
        // General API responses only close the progress dialog; the upload itself reports through
        // the onUploadDone and onErrorUpload callbacks below.
        super.onAPIResponse(object, apiMethodName);
        dismissProgressDialog();
    }


    /**
     * For a MaterialEditText the hint is also set as the floating label text and 1 is passed to
     * setFloatingLabel; any other EditText gets only the plain hint.
     */
    private void setHint(EditText editText, String hint) {
        if (editText instanceof MaterialEditText) {
            ((MaterialEditText) editText).setHint(hint);
            ((MaterialEditText) editText).setFloatingLabelText(hint);
            ((MaterialEditText) editText).setFloatingLabel(1);
        } else {
            editText.setHint(hint);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, such as a cancelled pick, is ignored and keeps the
        // current photo. On a match, the data extra holds a file path: it is decoded for the
        // preview and later used as the upload file.
        if (requestCode == 102 && resultCode == 203) {
            Bundle extras = data.getExtras();
            imagePath = extras.getString("data");

            bitmap = ImageUtil.decodeFile(imagePath);
            previewImageView.setVisibility(View.VISIBLE);
            removePreviewImageView.setVisibility(View.VISIBLE);
            previewImageView.setImageBitmap(bitmap);
            photoFrameLLyt.setVisibility(View.GONE);
        }

    }

    /**
     * Checks run in order and stop at the first failure, so one tap shows one error: empty name,
     * then a name without a space ("First" fails, "First Last" passes), then an empty traffic
     * number, then a missing photo.
     */
    private void validateAndUpload() {
        if (ownerName.getText().toString().length() == 0) {
            ownerName.setError(phrases.getPhrase("errorRequired"));
        } else if (!ownerName.getText().toString().contains(" ")) {
            ownerName.setError(phrases.getPhrase("lblEnterOwnerFirstLast"));
        } else if (idNumberEditText.getText().toString().length() == 0) {
            idNumberEditText.setError(phrases.getPhrase("errorRequired"));
        } else if (imagePath.equals("")) {
            showToast(phrases.getPhrase("msgChooseImage"));
        } else {
            showProgressDialog(phrases.getPhrase("lblPleaseWait"));
            UploadData uploadData = new UploadData();
            // This map becomes URL query parameters, while mapBody holds the body parameters,
            // including the document key and its JPEG MIME type.
            HashMap<String, String> map = new HashMap<>();
            map.put("trafficno", Uri.encode(idNumberEditText.getText().toString()));
            String name = ownerName.getText().toString();
            // Both values travel in the URL, so they are percent-encoded by hand, e.g. "First Last"
            // becomes "First%20Last".
            name = Uri.encode(name);
            map.put("name", name);

            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("DOC_KEY", "documentfile");
            mapBody.put("DOC_TYPE", "image/jpeg");
            setUserData(mapBody);

            uploadData.setParams(mapBody);
            uploadData.setURLGetParams(map);
            uploadData.setApiMethod("account/AddOwner");
            // The session token is sent as the request's auth key.
            String token = SessionManager.getSessionToken(mView.getContext());
            uploadData.setAuthKey(token);

            File imgFile = new File(imagePath);
            uploadData.setImageUri(Uri.parse(imgFile.getPath()));

            ImageUploadTask uploadTask = new ImageUploadTask(mView.getContext(), uploadData);
            // With the fragment as listener, the progress dialog shown above stays open until one
            // of the upload callbacks below runs.
            uploadTask.setListener(AddOwnerFragment.this);
            uploadTask.execute("");
        }
    }

    /**
     * Both onUploadDone overloads do the same thing, one for a JSON reply and one for a string
     * reply: close the dialog, start any follow-up screen, then finish the host activity.
     */
    @Override
    public void onUploadDone(String documentKey, JSONObject jsonObject) {
        super.onUploadDone(documentKey, jsonObject);
        Log.i("Upload: ", "onUploadDone-2 - " + jsonObject);
        dismissProgressDialog();
        moveToDeliveryIfNeeded();
        getActivity().finish();
    }

    @Override
    public void onUploadDone(String documentKey, String urls) {
        super.onUploadDone(documentKey, urls);
        Log.i("Upload: ", "onUploadDone-1 - " + urls);
        dismissProgressDialog();
        moveToDeliveryIfNeeded();
        getActivity().finish();
    }

    /**
     * Picks one of three outcomes. If the delivery flag is set, it opens AddDeliveryActivity with
     * the typed name as "name". Otherwise, unless the caller is the listing, it opens the order
     * summary. Otherwise it opens nothing. In every case RESULT_OK is set before the callers
     * finish the activity, so the launching screen receives it.
     */
    private void moveToDeliveryIfNeeded() {

        if (isNavigateToDelivery) {
            String ownerName = "";
            // If reading the field throws, the delivery form still opens, with an empty name.
            try {
                ownerName = this.ownerName.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getContext(), AddDeliveryActivity.class);
            intent.putExtra("name", ownerName);
            startActivity(intent);
        } else if (!comesFromListing) {
            Intent intent = new Intent(getActivity(), MyOrderSummaryActivity.class);
            startActivity(intent);
        }

        getActivity().setResult(Activity.RESULT_OK);
    }


    @Override
    public void onErrorUpload(String key, BaseVO errorResponse) {
        super.onErrorUpload(key, errorResponse);
        try {
            // A toast appears only when the nested error exists. Language 0 takes the English text
            // and any other value takes the Arabic text; exceptions are only printed.
            if (errorResponse.getError() != null && errorResponse.getError().getError() != null) {
                String errorMessage;
                if (Consts.CURRENTLANGUAGE == 0) {
                    errorMessage = errorResponse.getError().getEn();
                } else {
                    errorMessage = errorResponse.getError().getAr();
                }
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
