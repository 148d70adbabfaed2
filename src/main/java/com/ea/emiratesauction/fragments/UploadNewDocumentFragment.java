/*
 * Shows one account document (type, number, issuing authority and photo) and lets the user add,
 * update or delete it, with a tablet layout and a phone layout. onCreateView reads the arguments
 * to choose between adding and updating. It wires the validators, fills the fields through
 * setDataOnDocType, then switches to the editable or the read-only tablet view. Saving runs
 * validateAndUpload, which hands an ImageUploadTask either the freshly picked photo or, through
 * uploadDocument, a downloaded copy of the existing image; onUploadDone then patches the cached
 * document list. Deleting goes through a confirmation dialog, then onIQDialogOk, then the remove
 * request, then onAPIResponse. The flow shares docTypeId, imagePath, the two validity flags,
 * uploadData and updateDocumentUrl.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DialogType;
import com.ea.emiratesauction.modal.Document;
import com.ea.emiratesauction.modal.DocumentsVO;
import com.ea.emiratesauction.modal.ImageUploadVO;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the confirmation-dialog listener for deletes and as the type spinner's selection
 * listener; the buttons register this fragment as their click listener too.
 */
public class UploadNewDocumentFragment extends BaseFragment implements IQDialogListener, AdapterView.OnItemSelectedListener {

    private ImageView uploadImage;
    private Spinner docTypeSpinner;
    private EditText docIssuAuthEt, numberEt;
    /**
     * docVO is the document being viewed, taken from the cached profile list only for an existing
     * document in update mode and null otherwise; actDoc is the cached entry patched after an
     * upload.
     */
    private Document docVO, actDoc;
    private TrafficInfoVO traficVO;
    /**
     * Flags copied from the arguments; a missing key reads as false.
     */
    private boolean isPassportDoc, isLicenseDoc, isNewDoc, isTradeLicenseDoc, isOthersDoc, isEmiratesDoc;
    private Button cameraBtn, updateBtn, saveBtn, cancelBtn, deleteBtn, editBtn;
    private TextView headerTv, docTypeTv, docIssuAuthTxt, numberTv, uploadInfoTxt, docType, number, docIssuAuthIssuer, uploadnewdoc_type_text;
    private LinearLayout btnsLayout;
    /**
     * uploadMode 0 posts to the add endpoint and 1 to the update endpoint; docTypeId holds the
     * numeric type, with 1 passport, 2 driving license, 3 Emirates ID, 4 trade license and 5
     * others, as mapped in validateAndUpload.
     */
    private int uploadMode, docIndex, docTypeId;
    private Bundle data;
    /**
     * Temporary local copy of the existing image, written by uploadDocument and deleted in both
     * onUploadDone variants.
     */
    private File updateDocumentFile;
    private RelativeLayout uploadFromgalery;
    private Bitmap bitmap;
    private ProgressBar progressBar;
    private String tempImgUrl;
    private View editDeleteBtnLayout, incorrectNumberLayout, incorrectIssuerLayout;
    private TextView incorrectNumberMsg, incorrectIssuerMsg;
    /**
     * Path of the image to send; empty means no new photo. Add mode refuses to upload while it is
     * empty.
     */
    private String imagePath = "";
    /**
     * Both validity flags start false and become true only when the text watchers accept a
     * non-empty value; validateAndUpload sends nothing unless both are true.
     */
    protected boolean isNumberValid;
    private boolean isIssuerValid;
    private String blockCharacterSet = "~#^|$%&*@():;'!<>?/{\\=-+}[]";

    // Rejects symbols, and a space typed when the number already ends with a space
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (!Character.isUnicodeIdentifierPart(source.charAt(i)) && !Character.isLetter(source.charAt(i))
                        && !Character.isSpace(source.charAt(i))) {
                    return "";
                }
                if (Character.isSpace(source.charAt(i))
                        && numberEt.getText().toString().lastIndexOf(" ") != -1
                        && numberEt.getText().toString().lastIndexOf(" ") == numberEt.getText().toString().length() - 1) {
                    return "";
                }
            }
            return null;
        }
    };

    /**
     * The arguments must be present, because they are read without a null check. The watchers are
     * attached before setDataOnDocType runs, so pre-filled values are validated too.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Util.isTablet(getActivity())) {
            mView = inflater.inflate(R.layout.layout_uploadnewdocument_tab, null);
        } else {
            mView = inflater.inflate(R.layout.layout_uploadnewdocument, null);
        }
        data = getArguments();
        // Position of the document in the cached profile list, used only when updating an existing
        // document.
        int index = data.getInt("data", 0);
        isPassportDoc = data.getBoolean("ACCOUNT_PASSPORT_UPLOAD");
        isLicenseDoc = data.getBoolean("ACCOUNT_LICENSE_UPLOAD");
        isNewDoc = data.getBoolean("IS_ADD_NEW_DOC");
        isOthersDoc = data.getBoolean("ACCOUNT_OTHERS_UPLOAD");
        isEmiratesDoc = data.getBoolean("ACCOUNT_EMIRATESID_UPLOAD");
        isTradeLicenseDoc = data.getBoolean("ACCOUNT_TRADELICENSE_UPLOAD");
        uploadMode = data.getInt("ACCOUNT_DOCUMENT_UPLOAD_MODE", 0);
        // Only an existing document opened in update mode loads docVO; new documents and add mode
        // leave it null.
        if (!isNewDoc && uploadMode == 1) {
            docVO = UserProfileManager.getInstance().getDocumentInfo().getDocuments().get(index);
        }
        // Both error layouts contain a view with the same error_msg id, so each one is looked up
        // inside its own layout to get two distinct message views.
        try {
            incorrectNumberLayout = mView.findViewById(R.id.incrctnumber_layout);
            ViewGroup layout = (ViewGroup) incorrectNumberLayout;
            incorrectNumberMsg = (TextView) layout.findViewById(R.id.error_msg);
            incorrectIssuerLayout = mView.findViewById(R.id.incrctissuer_layout);
            layout = (ViewGroup) incorrectIssuerLayout;
            incorrectIssuerMsg = (TextView) layout.findViewById(R.id.error_msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uploadnewdoc_type_text = (TextView) mView.findViewById(R.id.uploadnewdoc_type_text);
        // The tablet layout also has edit, cancel, header and read-only text views (docType,
        // number, docIssuAuthIssuer); on phones those fields stay null, which is why the
        // mode-switch methods guard them.
        if (Util.isTablet(getActivity())) {
            headerTv = (TextView) mView.findViewById(R.id.uploadnewdoc_header_tv);
            headerTv.setText(phrases.getPhrase("lblDocuments"));

            btnsLayout = (LinearLayout) mView.findViewById(R.id.uploadnewdoc_btns_layout);
            cancelBtn = (Button) mView.findViewById(R.id.uploadnewdoc_cancel_btn);
            cancelBtn.setOnClickListener(this);
            cancelBtn.setText(phrases.getPhrase("btnCancel_caps").toUpperCase());

            saveBtn = (Button) mView.findViewById(R.id.uploadnewdoc_save_btn);
            saveBtn.setOnClickListener(this);
            saveBtn.setText(phrases.getPhrase("btnSavenewDocument").toUpperCase());

            editBtn = (Button) mView.findViewById(R.id.uploadnewdoc_edit_btn);
            editBtn.setText(phrases.getPhrase("btnEdit").toUpperCase());
            editBtn.setOnClickListener(this);
            deleteBtn = (Button) mView.findViewById(R.id.uploadnewdoc_delete_btn);
            deleteBtn.setText(phrases.getPhrase("btnDelete").toUpperCase());
            deleteBtn.setOnClickListener(this);
            editDeleteBtnLayout = mView.findViewById(R.id.uploadnewdoc_editbtn_layout);

            docTypeTv = (TextView) mView.findViewById(R.id.uploadnewdoc_type_txt);
            docTypeTv.setText(phrases.getPhrase("lblType").toUpperCase());
            docType = (TextView) mView.findViewById(R.id.uploadnewdoc_type_tv);
            docTypeSpinner = (Spinner) mView.findViewById(R.id.uploadnewdoc_type_spinner);
            docTypeSpinner.setOnItemSelectedListener(this);

            numberTv = (TextView) mView.findViewById(R.id.uploadnewdoc_number_txt);
            numberTv.setText(phrases.getPhrase("lblDocumentIDNumber").toUpperCase());
            number = (TextView) mView.findViewById(R.id.uploadnewdoc_number_tv);
            numberEt = (EditText) mView.findViewById(R.id.uploadnewdoc_number_et);

            docIssuAuthTxt = (TextView) mView.findViewById(R.id.uploadnewdoc_issueauth_txt);
            docIssuAuthTxt.setText(phrases.getPhrase("lblIssuingAuthority").toUpperCase());
            docIssuAuthIssuer = (TextView) mView.findViewById(R.id.uploadnewdoc_issuer_tv);
            docIssuAuthEt = (EditText) mView.findViewById(R.id.uploadnewdoc_issueauth_et);

            uploadInfoTxt = (TextView) mView.findViewById(R.id.uploadnewdoc_info_txt);
            uploadInfoTxt.setText(phrases.getPhrase("lblPhotoofyourdocuments").toUpperCase());

            uploadImage = (ImageView) mView.findViewById(R.id.uploadnewdoc_image);
            progressBar = (ProgressBar) mView.findViewById(R.id.uploadnewdoc_progress);
            cameraBtn = (Button) mView.findViewById(R.id.uploadnewdoc_camera_btn);
            cameraBtn.setText(phrases.getPhrase("lblTakePhoto"));
            cameraBtn.setOnClickListener(this);
            uploadFromgalery = (RelativeLayout) mView.findViewById(R.id.uploadnewdoc_upload_btn);
            ((TextView) mView.findViewById(R.id.lbl1)).setText(phrases.getPhrase("lblUploadfrom"));
            ((TextView) mView.findViewById(R.id.lbl2)).setText(phrases.getPhrase("lblPhotoAlbum"));
            uploadFromgalery.setOnClickListener(this);

            // When Consts.CURRENTLANGUAGE is 1, the spinner gets the _rtl background and both edit
            // texts align to the right.
            if (Consts.CURRENTLANGUAGE == 1) {
                docTypeSpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded_rtl));
                docIssuAuthEt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                numberEt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                docTypeSpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded));
            }
            if (getArguments() != null && getArguments().getBoolean("IS_ADD_NEW_DOC")) {
                switchEditMode();
            }
        } else {
            saveBtn = (Button) mView.findViewById(R.id.uploadnewdoc_save_btn);
            saveBtn.setOnClickListener(this);
            saveBtn.setText(phrases.getPhrase("btnSavenewDocument").toUpperCase());

            updateBtn = (Button) mView.findViewById(R.id.uploadnewdoc_update_btn);
            updateBtn.setText(phrases.getPhrase("btnUpdate"));
            updateBtn.setOnClickListener(this);
            deleteBtn = (Button) mView.findViewById(R.id.uploadnewdoc_delete_btn);
            deleteBtn.setText(phrases.getPhrase("btnDelete"));
            deleteBtn.setOnClickListener(this);
            btnsLayout = (LinearLayout) mView.findViewById(R.id.updateemail_btns_layout);

            docTypeTv = (TextView) mView.findViewById(R.id.uploadnewdoc_type_txt);
            docTypeTv.setText(phrases.getPhrase("lblType").toUpperCase());
            docTypeSpinner = (Spinner) mView.findViewById(R.id.uploadnewdoc_type_spinner);
            docTypeSpinner.setOnItemSelectedListener(this);
            number = (TextView) mView.findViewById(R.id.uploadnewdoc_number_tv);
            number.setText(phrases.getPhrase("lblDocumentIDNumber").toUpperCase());
            numberEt = (EditText) mView.findViewById(R.id.uploadnewdoc_number_et);

            docIssuAuthTxt = (TextView) mView.findViewById(R.id.uploadnewdoc_issueauth_txt);
            docIssuAuthTxt.setText(phrases.getPhrase("lblIssuingAuthority").toUpperCase());
            docIssuAuthEt = (EditText) mView.findViewById(R.id.uploadnewdoc_issueauth_et);
            uploadInfoTxt = (TextView) mView.findViewById(R.id.uploadnewdoc_info_txt);
            uploadInfoTxt.setText(phrases.getPhrase("lblPhotoofyourdocuments").toUpperCase());

            uploadImage = (ImageView) mView.findViewById(R.id.uploadnewdoc_image);
            progressBar = (ProgressBar) mView.findViewById(R.id.uploadnewdoc_progress);
            cameraBtn = (Button) mView.findViewById(R.id.uploadnewdoc_camera_btn);
            // In update mode an image already exists, so the phone button reads as a retake.
            if (uploadMode == 1) {
                cameraBtn.setText(phrases.getPhrase("btnRetakePhoto"));
            } else {
                cameraBtn.setText(phrases.getPhrase("lblTakePhoto"));
            }
            cameraBtn.setOnClickListener(this);
            uploadFromgalery = (RelativeLayout) mView.findViewById(R.id.uploadnewdoc_upload_btn);
            ((TextView) mView.findViewById(R.id.lbl1)).setText(phrases.getPhrase("lblUploadfrom"));
            ((TextView) mView.findViewById(R.id.lbl2)).setText(phrases.getPhrase("lblPhotoAlbum"));
            uploadFromgalery.setOnClickListener(this);

        }

        // onTextChanged resets the border to grey on every keystroke. afterTextChanged applies the
        // rule for the current docTypeId: type 3 needs digits with hyphens, so "12-34" passes and
        // "1234" shows errEnterOnlyNumberHyphen. Other types allow letters, digits and spaces.
        // Empty text changes neither the flag nor the message; validateAndUpload catches that
        // case.
        numberEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                numberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    if ((docTypeId != 3 && isAlphaNumeric(s.toString())) || (docTypeId == 3 && isNumericWithHyphen(s.toString()))) {
                        //correct
                        numberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
                        incorrectNumberLayout.setVisibility(View.GONE);
                        isNumberValid = true;
                    } else {
                        incorrectNumberLayout.setVisibility(View.VISIBLE);
                        numberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                        incorrectNumberMsg.setText((docTypeId == 3) ? phrases.getPhrase("errEnterOnlyNumberHyphen") : phrases.getPhrase("msgAlphaNumeric"));
                        isNumberValid = false;
                    }
                }
            }
        });

        // The issuer accepts only ASCII letters and spaces, so "Abc Def" sets isIssuerValid and
        // "Abc1" shows msgOnlyAlphabetsSpace; empty text is left for validateAndUpload to report.
        docIssuAuthEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    if (s.toString().length() > 0) {
                        if (isAlphabetsNSpace(s.toString())) {
                            //correct
                            docIssuAuthEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.lightgrey_square_border));
                            incorrectIssuerLayout.setVisibility(View.GONE);
                            isIssuerValid = true;
                        } else {
                            incorrectIssuerLayout.setVisibility(View.VISIBLE);
                            docIssuAuthEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
                            incorrectIssuerMsg.setText(phrases.getPhrase("msgOnlyAlphabetsSpace"));
                            isIssuerValid = false;
                        }
                    }
                }
            }
        });

        // Must come after the watchers are attached. Its setText calls fire them, which sets the
        // validity flags for the stored values, so an unchanged document can still be saved.
        setDataOnDocType(docIndex);
        // New documents and add mode open editable; an existing document in update mode opens
        // read-only. Both switch methods only change views on tablets.
        if (isNewDoc) {
            switchEditMode();
        } else if (uploadMode == 1) {
            switchToNormalMode();
        } else {
            switchEditMode();
        }
        // On phones a new document shows the single save button, and an existing one shows the
        // update/delete row instead.
        if (!Util.isTablet(getActivity())) {
            if (isNewDoc) {
                saveBtn.setVisibility(View.VISIBLE);
                btnsLayout.setVisibility(View.GONE);
            } else {
                saveBtn.setVisibility(View.GONE);
                btnsLayout.setVisibility(View.VISIBLE);
            }
        }
        return mView;
    }

    /**
     * The match covers the whole string, so "AB 12" passes and "AB-12" fails; an empty string also
     * passes, but callers test only non-empty text.
     */
    private boolean isAlphaNumeric(String s) {
        String pattern = "^[a-zA-Z0-9 ]*$";
        if (s.matches(pattern)) {
            return true;
        }
        return false;
    }

    /**
     * Whole-string match of ASCII letters and spaces; digits or accented letters fail.
     */
    private boolean isAlphabetsNSpace(String s) {
        String pattern = "^[a-zA-Z ]*$";
        if (s.matches(pattern)) {
            return true;
        }
        return false;
    }

    /**
     * String.matches needs the whole value to start and end with a digit and to hold at least one
     * hyphen: "1-2" and "1--2" pass, while "12" and "-12" fail.
     */
    private boolean isNumericWithHyphen(String s) {
        String pattern = "[0-9][0-9-]*-[0-9-]*[0-9]";
        if (s.matches(pattern)) {
            return true;
        }
        return false;
    }

    /**
     * Fills the fields from docVO for an existing document, loads its image and builds the list of
     * type keys for the spinner.
     */
    private void setDataOnDocType(int docIndex) {
        if (!isNewDoc && docVO != null) {
            // docTypeId is set before numberEt.setText, so the number watcher fired by that call
            // validates against the stored type's rule.
            docTypeId = docVO.getDocumentType();
            numberEt.setText(docVO.getDocumentNumber());
            // On tablets this view shows the stored number as read-only text; on the phone layout
            // the same id is the field label.
            if (Util.isTablet(getActivity())) {
                number.setText(docVO.getDocumentNumber() + "");
            } else {
                number.setText(phrases.getPhrase("lblDocumentIDNumber").toUpperCase());
            }
            if (Util.isTablet(getActivity())) {
                docIssuAuthIssuer.setText(docVO.getDocumentIssuer());
            }
            docIssuAuthEt.setText(docVO.getDocumentIssuer());

            if (Util.isTablet(getActivity())) {
                switch (docVO.getDocumentType()) {
                    case 1:
                        docType.setText(phrases.getPhrase("btnPassport"));
                        break;
                    case 2:
                        docType.setText(phrases.getPhrase("lblDrivingLicense"));
                        break;
                    // Type 3 locks the issuer to "UAE" and disables editing; the tablet switch and
                    // the check after it both apply this.
                    case 3:
                        docType.setText(phrases.getPhrase("btnEmiratesID"));
                        docIssuAuthEt.setEnabled(false);
                        docIssuAuthEt.setText("UAE");
                        break;
                    case 4:
                        docType.setText(phrases.getPhrase("lblTradeLicense"));
                        break;
                    case 5:
                        docType.setText(phrases.getPhrase("lblOthers"));
                        break;
                }
            }
            // The image loads into the target field, which drives the progress bar.
            // updateDocumentUrl keeps the link so an update without a new photo can download and
            // re-send the existing image.
            if (docVO.getDocumentLink() != null && !docVO.getDocumentLink().isEmpty()) {
                Picasso.get().load(docVO.getDocumentLink()).into(target);
                tempImgUrl = docVO.getDocumentLink();
                updateDocumentUrl = docVO.getDocumentLink();
            } else if (tempImgUrl != null && !tempImgUrl.isEmpty()) {
                Picasso.get().load(tempImgUrl).into(target);
                updateDocumentUrl = tempImgUrl;
            }

            if (docVO.getDocumentType() == 3) {
                docIssuAuthEt.setEnabled(false);
                docIssuAuthEt.setText("UAE");
            }
        } else {
            if (isLicenseDoc) {
                numberEt.setText(traficVO.getTraffic().getDriverLicense().getLicenseNumber());
                docIssuAuthEt.setText(traficVO.getTraffic().getDriverLicense().getIssueState());
                Picasso.get().load(traficVO.getTraffic().getDriverLicense().getLicenseLink()).into(uploadImage);
            }
            // New-document path: the save button is always shown, and tablets hide cancel because
            // there is no saved state to return to.
            saveBtn.setVisibility(View.VISIBLE);
            if (Util.isTablet(getActivity())) {
                cancelBtn.setVisibility(View.GONE);
            }
        }
        // The list holds phrase keys, not display text. In add mode the four key types already
        // owned, per the Consts.DOC_HAS_* flags, are removed; "lblOthers" is never removed here.
        // In update mode the list is rebuilt with just the key chosen by the first true argument
        // flag, or stays empty if none is set.
        ArrayList<String> arr = new ArrayList<>(Arrays.asList(getActivity().getResources().getStringArray(R.array.document_types_lbl)));
        if (isNewDoc || uploadMode == 0) {
            if (Consts.DOC_HAS_PASSPORT) {
                arr.remove("btnPassport");
            }
            if (Consts.DOC_HAS_LICENSE) {
                arr.remove("lblDrivingLicense");
            }
            if (Consts.DOC_HAS_EMIRATESID) {
                arr.remove("btnEmiratesID");
            }
            if (Consts.DOC_HAS_TRADELICENSE) {
                arr.remove("lblTradeLicense");
            }
        } else {
            arr = new ArrayList<String>();
            if (isPassportDoc) {
                arr.add("btnPassport");
            } else if (isLicenseDoc) {
                arr.add("lblDrivingLicense");
            } else if (isOthersDoc) {
                arr.add("lblOthers");
            } else if (isEmiratesDoc) {
                arr.add("btnEmiratesID");
            } else if (isTradeLicenseDoc) {
                arr.add("lblTradeLicense");
            }
        }
        CommonSpinnerAdapter typeAdapter = new CommonSpinnerAdapter(getActivity(), 0, arr, "", true);
        // For an existing document with a single type, the spinner is hidden and the translated
        // name is shown as static text; validateAndUpload falls back to that text when the spinner
        // has no selection.
        if (!isNewDoc) {
            if (arr.size() > 1) {
                docTypeSpinner.setAdapter(typeAdapter);
                if (Util.isTablet(getActivity())) {
                    uploadnewdoc_type_text.setVisibility(View.GONE);
                }
            } else {
                docTypeSpinner.setVisibility(View.GONE);
                if (!Util.isTablet(getActivity())) {
                    uploadnewdoc_type_text.setVisibility(View.VISIBLE);
                }
                uploadnewdoc_type_text.setText(PhrasesManager.getInstance().getPhrase(arr.get(0)));
            }
        } else {
            // A new document with at least one remaining type uses the spinner and hides the
            // static type text.
            if (arr.size() > 0) {
                docTypeSpinner.setAdapter(typeAdapter);
                uploadnewdoc_type_text.setVisibility(View.GONE);
            } else {
                docTypeSpinner.setVisibility(View.GONE);
                if (!Util.isTablet(getActivity())) {
                    uploadnewdoc_type_text.setVisibility(View.VISIBLE);
                }
                uploadnewdoc_type_text.setText(PhrasesManager.getInstance().getPhrase(arr.get(0)));
            }
        }
    }

    /**
     * Tablet only: hides the read-only views and the edit/delete row, and shows the editors,
     * spinner, camera and gallery buttons. The static type text stays visible for existing
     * documents, whose type cannot be picked. On phones this does nothing.
     */
    private void switchEditMode() {
        if (Util.isTablet(getActivity())) {

            if (editDeleteBtnLayout != null) {
                editDeleteBtnLayout.setVisibility(View.GONE);
            }
            btnsLayout.setVisibility(View.VISIBLE);
            cameraBtn.setVisibility(View.VISIBLE);
            uploadFromgalery.setVisibility(View.VISIBLE);
            if (docType != null) {
                docType.setVisibility(View.GONE);
            }
            docTypeSpinner.setVisibility(View.VISIBLE);
            numberEt.setVisibility(View.VISIBLE);

            docIssuAuthEt.setVisibility(View.VISIBLE);
            if (docIssuAuthIssuer != null) {
                docIssuAuthIssuer.setVisibility(View.GONE);
            }
            if (isNewDoc) {
                uploadnewdoc_type_text.setVisibility(View.GONE);
            } else {
                uploadnewdoc_type_text.setVisibility(View.VISIBLE);
            }
            uploadInfoTxt.setText(phrases.getPhrase("lbluploadIDdocument").toUpperCase());

            if (headerTv != null) {
                headerTv.setText(phrases.getPhrase("lblAddNewDocuments"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Edit and cancel exist only in the tablet layout; update and save share the same
            // validation and upload path.
            case R.id.uploadnewdoc_edit_btn:
                switchEditMode();
                break;
            case R.id.uploadnewdoc_update_btn:
            case R.id.uploadnewdoc_save_btn:
                validateAndUpload();
                break;
            // Camera and gallery open the same picker activity and differ only in the
            // CAMERAOPTIONS extra; the picked path comes back through onActivityResult under
            // request code 102.
            case R.id.uploadnewdoc_camera_btn:
            case R.id.uploadnewdoc_upload_btn:
                Intent galleryIntent = new Intent(getActivity(), PickDocumentCameraActivity.class);
                galleryIntent.putExtra("CAMERAOPTIONS", v.getId() == R.id.uploadnewdoc_camera_btn ? "CAMERAOPTIONS_TAKEPHOTO" : "CAMERAOPTIONS_CHOOSEPHOTO");
                startActivityForResult(galleryIntent, 102);
                break;

            case R.id.uploadnewdoc_delete_btn:
                // Deleting needs a loaded document with an id; otherwise a toast is shown and no
                // dialog opens.
                if (docVO == null || docVO.getDocumentId() == null) {
                    showToast(phrases.getPhrase("msgNoDocumentToDelete"));
                } else {
                    IQTextMessageDialog deleteDoc = new IQTextMessageDialog();
                    deleteDoc.init(DialogType.DELETE_DOCUMENT, phrases.getPhrase("lblAreYouSure"), false, phrases.getPhrase("btnOk"), true,
                            phrases.getPhrase("btnCancel"));
                    // The confirmation result arrives in onIQDialogOk, which sends the remove
                    // request.
                    deleteDoc.setiQDialogListener(this);
                    deleteDoc.show(getChildFragmentManager(), "");
                }
                break;

            case R.id.uploadnewdoc_cancel_btn:
                // Hides the keyboard, then returns to the read-only view, which overwrites the
                // edit texts with docVO's stored values and discards unsaved edits.
                Util.showKeyboard(getActivity(), numberEt, false);
                switchToNormalMode();
                break;
        }
    }

    /**
     * Tablet only: swaps back to read-only views and restores both edit texts from docVO. Those
     * setText calls re-run the watchers, which re-validate the stored values. Any exception thrown
     * in between is caught and printed.
     */
    private void switchToNormalMode() {
        try {
            if (Util.isTablet(getActivity())) {

                if (editDeleteBtnLayout != null) {
                    editDeleteBtnLayout.setVisibility(View.VISIBLE);
                }
                if (docType != null) {
                    docType.setVisibility(View.VISIBLE);
                }
                if (docIssuAuthIssuer != null) {
                    docIssuAuthIssuer.setVisibility(View.VISIBLE);
                }
                headerTv.setText(phrases.getPhrase("lblDocuments"));
                if (btnsLayout != null) {
                    btnsLayout.setVisibility(View.GONE);
                }
                if (cameraBtn != null) {
                    cameraBtn.setVisibility(View.GONE);
                }
                uploadInfoTxt.setText(phrases.getPhrase("lblPhotoofyourdocuments").toUpperCase());
                if (uploadFromgalery != null) {
                    uploadFromgalery.setVisibility(View.GONE);
                }
                if (docTypeSpinner != null) {
                    docTypeSpinner.setVisibility(View.GONE);
                }
                if (numberEt != null) {
                    numberEt.setVisibility(View.GONE);
                }
                if (number != null) {
                    number.setVisibility(View.VISIBLE);
                }
                if (docIssuAuthEt != null) {
                    docIssuAuthEt.setVisibility(View.GONE);
                }
                docIssuAuthEt.setText(docVO.getDocumentIssuer());
                numberEt.setText(docVO.getDocumentNumber());
                if (uploadnewdoc_type_text != null) {
                    uploadnewdoc_type_text.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 203 for request 102 is handled. The path in the "data" extra
        // becomes imagePath, so the next save uploads this file; any other result leaves the
        // previous image and path in place.
        if (requestCode == 102 && resultCode == 203) {
            imagePath = data.getExtras().getString("data");
            bitmap = ImageUtil.decodeFile(imagePath);
            uploadImage.setImageBitmap(bitmap);
            cameraBtn.setText(phrases.getPhrase("btnRetakePhoto"));
        }
    }

    /**
     * Built by validateAndUpload and reused by uploadDocument, including the retry after a storage
     * permission grant.
     */
    UploadData uploadData;

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; a local instance
     * could be collected before the image arrives.
     */
    private Target target = new Target() {


        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            uploadImage.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
            // A shown image counts as an existing photo, so the camera button switches to the
            // retake label.
            cameraBtn.setText(phrases.getPhrase("btnRetakePhoto"));
        }
    };

    /**
     * Blank fields are marked invalid here. For non-empty text, validity comes from the watcher
     * flags. Add mode also needs a picked image. With a new photo the task uploads it directly; in
     * update mode with no new photo, imagePath is empty and uploadDocument re-sends the existing
     * image.
     */
    private void validateAndUpload() {
        if (numberEt.getText().toString().length() == 0) {
            isNumberValid = false;
            numberEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
            numberEt.setPadding(10, 10, 10, 10);
            incorrectNumberLayout.setVisibility(View.VISIBLE);
            incorrectNumberMsg.setText(phrases.getPhrase("errorRequired"));
        }
        if (docIssuAuthEt.getText().toString().length() == 0) {
            isIssuerValid = false;
            docIssuAuthEt.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.red_square_border));
            numberEt.setPadding(10, 10, 10, 10);
            incorrectIssuerLayout.setVisibility(View.VISIBLE);
            incorrectIssuerMsg.setText(phrases.getPhrase("errorRequired"));
        }
        if (imagePath.equals("") && uploadMode == 0) {
            showToast(phrases.getPhrase("msgChooseImage"));
            return;
        }
        if (isIssuerValid && isNumberValid) {
            showProgressDialog(phrases.getPhrase("lblPleaseWait"));
            uploadData = new UploadData();
            HashMap<String, String> params = new HashMap<String, String>();
            // The spinner returns null when it is hidden without an adapter, so the static type
            // text is used instead.
            Object selectedItem = docTypeSpinner.getSelectedItem();
            if (selectedItem == null) {
                selectedItem = uploadnewdoc_type_text.getText();
            }
            // The item is compared with each translated type name. If nothing matches, docTypeId
            // keeps the value set earlier by onItemSelected or setDataOnDocType; with no item at
            // all it becomes 5.
            if (selectedItem != null) {
                if (selectedItem.equals(PhrasesManager.getInstance().getPhrase("lblTradeLicense"))) {
                    docTypeId = 4;
                } else if (selectedItem.equals(PhrasesManager.getInstance().getPhrase("btnPassport"))) {
                    docTypeId = 1;
                } else if (selectedItem.equals(PhrasesManager.getInstance().getPhrase("btnEmiratesID"))) {
                    docTypeId = 3;
                } else if (selectedItem.equals(PhrasesManager.getInstance().getPhrase("lblDrivingLicense"))) {
                    docTypeId = 2;
                } else if (selectedItem.equals(PhrasesManager.getInstance().getPhrase("lblOthers"))) {
                    docTypeId = 5;
                }
            } else {
                docTypeId = 5;
            }
            params.put("documentnumber", "" + numberEt.getText().toString());
            params.put("documentissuer", "" + docIssuAuthEt.getText().toString());
            params.put("documenttype", "" + docTypeId);
            // Only updates name the document being replaced.
            if (uploadMode == 1) {
                params.put("documentId", "" + docVO.getDocumentId());
            }
            params.put("DOC_KEY", "documentfile");
            params.put("DOC_TYPE", "image/jpeg");
            setUserData(params);
            uploadData.setParams(params);
            // The endpoint follows uploadMode: 0 calls account/documents/add and 1 calls
            // account/documents/update.
            uploadData
                    .setApiMethod(uploadMode == 0 ? "account/documents/add"
                            : "account/documents/update");
            uploadData.setAuthKey(SessionManager.getSessionToken(mView.getContext()));
            // A non-empty imagePath means a local file is ready, so the task starts at once;
            // results come back through onUploadDone.
            if (!imagePath.equals("")) {
                uploadData.setImageUri(Uri.parse(new File(imagePath).getPath()));
                ImageUploadTask uploadTask = new ImageUploadTask(mView.getContext(), uploadData);
                uploadTask.setListener(this);
                uploadTask.execute("");
            } else {
                try {
                    uploadDocument();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ex.printStackTrace();
                    // If uploadDocument throws, storage permissions are requested under code 102,
                    // and a grant in onRequestPermissionsResult calls uploadDocument again.
                    Util.checkAndRequestStoragePermissions(getActivity(), 102);
                }
            }
        }
    }

    /**
     * Remote link of the document's current image, set in setDataOnDocType; null for new
     * documents.
     */
    String updateDocumentUrl = null;


    /**
     * Does nothing unless a remote link and a prepared uploadData both exist. The download runs on
     * a worker thread to keep network work off the main thread. On success it sets imagePath, so
     * onUploadDone also copies the returned link and id, and it starts the upload task back on the
     * UI thread.
     */
    private void uploadDocument() {
        if (updateDocumentUrl != null && updateDocumentUrl.length() > 0 && uploadData != null) {
            Util.showProgressDialog(getActivity(), "");
            new Thread() {

                @Override
                public void run() {
                    updateDocumentFile = Util.downloadFile(mView.getContext(), updateDocumentUrl);
                    if (updateDocumentFile != null) {
                        imagePath = updateDocumentFile.getPath();
                        uploadData.setImageUri(Uri.parse(new File(imagePath).getPath()));
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Util.dismissProgressDialog();
                                ImageUploadTask uploadTask = new ImageUploadTask(mView.getContext(), uploadData);
                                uploadTask.setListener(UploadNewDocumentFragment.this);
                                uploadTask.execute("");
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * Only the first grant result is checked, and the request code is not, so any granted request
     * retries uploadDocument.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            uploadDocument();
        }
    }

    /**
     * Only the remove response is handled here. Success means an error object is present with a
     * null code. The first cached entry with docVO's type, not its id, is dropped; phones then go
     * back and tablets refresh the documents menu with -1.
     */
    @Override
    public void onAPIResponse(Object object, String apiMethod) {
        super.onAPIResponse(object, apiMethod);
        dismissProgressDialog();
        if (apiMethod.equals("account/documents/remove")) {
            BaseVO baseVO = (BaseVO) object;
            if (baseVO.getError() != null && baseVO.getError().getCode() == null) {
                showToast(phrases.getPhrase("msgDocDeletedSuccessfully"));
                List<Document> docs = UserProfileManager.getInstance().getDocumentInfo().getDocuments();
                for (int i = 0; i < docs.size(); i++) {
                    if (docs.get(i).getDocumentType() == docVO.getDocumentType()) {
                        docs.remove(i);
                        break;
                    }
                }
                if (!Util.isTablet(getActivity())) {
                    getActivity().onBackPressed();
                } else {
                    ((MyAccountActivity) getActivity()).updateDocsMenu(-1);
                }
            } else {
                showToast(baseVO.getError().getError());
            }
        }
    }

    /**
     * The dialog is dismissed before the base class handles the error.
     */
    @Override
    public void onErrorResponse(VolleyError error, String apiMethod) {
        dismissProgressDialog();
        super.onErrorResponse(error, apiMethod);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checks run in order, so the first true flag sets the title; a new document and the
        // fallback share the same title.
        if (isPassportDoc) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPassport"));
        } else if (isLicenseDoc) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblDrivingLicense"));
        } else if (isTradeLicenseDoc) {
            ((BaseSlidingACBActivity) getActivity())
                    .setActionBarTitle(phrases.getPhrase("lblTradeLicense"));
        } else if (isEmiratesDoc) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnEmiratesID"));
        } else if (isNewDoc) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblNewDocument"));
        } else {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblNewDocument"));
        }
        // Keeps the keyboard hidden on each resume.
        Util.showKeyboard(getActivity(), numberEt, false);
    }

    /**
     * Parses the response into an ImageUploadVO, deletes any downloaded temp copy, then patches
     * the cached list. Update mode edits the first entry with docVO's type. Add mode appends a new
     * Document whose index becomes status: with two cached documents the new one is at index 2,
     * and tablets pass 2 to updateDocsMenu. Link and id are copied only when an image was sent.
     */
    @Override
    public void onUploadDone(String apiMethod, JSONObject res) {
        super.onUploadDone(apiMethod, res);
        Gson gson = new Gson();
        ImageUploadVO imgUpVO = gson.fromJson(res.toString(), ImageUploadVO.class);
        try {
            if (updateDocumentFile != null && updateDocumentFile.exists()) {
                updateDocumentFile.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }
        DocumentsVO doc = UserProfileManager.getInstance().getDocumentInfo();
        // Stays 0 in update mode or when no list is cached, but the menu is refreshed only in add
        // mode.
        int status = 0;
        if (doc != null) {
            List<Document> docsList = doc.getDocuments();
            if (!isNewDoc && uploadMode == 1) {
                for (int i = 0; i < docsList.size(); i++) {
                    if (docsList.get(i).getDocumentType() == docVO.getDocumentType()) {
                        actDoc = docsList.get(i);
                        if (!imagePath.equals("")) {
                            actDoc.setDocumentLink(imgUpVO.getUrl());
                            actDoc.setDocumentId(imgUpVO.getDocumentId());
                        }
                        actDoc.setDocumentNumber(numberEt.getText().toString());
                        actDoc.setDocumentIssuer(docIssuAuthEt.getText().toString());
                        break;
                    }
                }
            } else {
                Document ndoc = new Document();
                if (!imagePath.equals("")) {
                    ndoc.setDocumentLink(imgUpVO.getUrl());
                    ndoc.setDocumentId(imgUpVO.getDocumentId());
                }
                ndoc.setDocumentNumber(numberEt.getText().toString());
                ndoc.setDocumentIssuer(docIssuAuthEt.getText().toString());
                ndoc.setDocumentType(docTypeId);
                docsList.add(ndoc);
                status = docsList.size() - 1;

            }
        }
        dismissProgressDialog();
        // The tablet stays on this screen and shows the saved values as read-only text; phones go
        // back instead.
        if (Util.isTablet(getActivity())) {
            editDeleteBtnLayout.setVisibility(View.VISIBLE);
            docType.setVisibility(View.VISIBLE);
            uploadnewdoc_type_text.setVisibility(View.GONE);
            docIssuAuthIssuer.setVisibility(View.VISIBLE);
            headerTv.setText(phrases.getPhrase("lblDocuments"));
            btnsLayout.setVisibility(View.GONE);
            cameraBtn.setVisibility(View.GONE);
            uploadInfoTxt.setText(phrases.getPhrase("lblPhotoofyourdocuments").toUpperCase());
            uploadFromgalery.setVisibility(View.GONE);
            docTypeSpinner.setVisibility(View.GONE);
            numberEt.setVisibility(View.GONE);
            number.setVisibility(View.VISIBLE);
            number.setText(numberEt.getText().toString());
            docIssuAuthEt.setVisibility(View.GONE);
            docIssuAuthIssuer.setText(docIssuAuthEt.getText().toString());
            if (uploadMode == 0) {
                ((MyAccountActivity) getActivity()).updateDocsMenu(status);
            }
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Unlike the JSON variant, this one leaves the cached document list unchanged, so it has no
     * row to reopen and passes -1 (the add-new form) to the menu.
     */
    @Override
    public void onUploadDone(String apiMethod, String response) {
        super.onUploadDone(apiMethod, response);
        dismissProgressDialog();
        try {
            if (updateDocumentFile != null && updateDocumentFile.exists()) {
                updateDocumentFile.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }
        // Tablets switch to the same read-only display as the JSON variant; phones simply go back.
        if (Util.isTablet(getActivity())) {
            editDeleteBtnLayout.setVisibility(View.VISIBLE);
            docType.setVisibility(View.VISIBLE);
            uploadnewdoc_type_text.setVisibility(View.GONE);
            docIssuAuthIssuer.setVisibility(View.VISIBLE);
            headerTv.setText(phrases.getPhrase("lblDocuments"));
            btnsLayout.setVisibility(View.GONE);
            cameraBtn.setVisibility(View.GONE);
            uploadInfoTxt.setText(phrases.getPhrase("lblPhotoofyourdocuments").toUpperCase());
            uploadFromgalery.setVisibility(View.GONE);
            docTypeSpinner.setVisibility(View.GONE);
            numberEt.setVisibility(View.GONE);
            number.setVisibility(View.VISIBLE);
            number.setText(numberEt.getText().toString());
            docIssuAuthEt.setVisibility(View.GONE);
            docIssuAuthIssuer.setText(docIssuAuthEt.getText().toString());
            if (uploadMode == 0) {
                ((MyAccountActivity) getActivity()).updateDocsMenu(-1);
            }
        } else {
            Gson gson = new Gson();
            ImageUploadVO imgUpVO = gson.fromJson(response, ImageUploadVO.class);
            DocumentsVO doc = UserProfileManager.getInstance().getDocumentInfo();
            if (doc != null) {
                List<Document> docsList = doc.getDocuments();
            }
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onIQDialogReset(int dialogID, Object object) {

    }

    /**
     * Reacts only to the delete confirmation. The matching Consts.DOC_HAS_* flag is cleared before
     * the request is sent, so that type is offered again in add-mode type lists; type 5 has no
     * flag. The response is handled in onAPIResponse.
     */
    @Override
    public void onIQDialogOk(int dialogId, Object object) {
        if (dialogId == DialogType.DELETE_DOCUMENT) {
            showProgressDialog(phrases.getPhrase("lblLoading"));
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("authtoken", SessionManager.getSessionToken(getActivity()));
            params.put("documentid", docVO.getDocumentId() + "");
            if (docVO.getDocumentType() == 1) {
                Consts.DOC_HAS_PASSPORT = false;
            } else if (docVO.getDocumentType() == 2) {
                Consts.DOC_HAS_LICENSE = false;
            } else if (docVO.getDocumentType() == 3) {
                Consts.DOC_HAS_EMIRATESID = false;
            } else if (docVO.getDocumentType() == 4) {
                Consts.DOC_HAS_TRADELICENSE = false;
            }
            placeRequest("account/documents/remove", BaseVO.class, params, false);
        }
    }

    @Override
    public void onIQDialogCancel(int dialogId, boolean isClicked) {

    }

    @Override
    public void onIQDialogClose(int dialogId, boolean isClicked) {

    }

    @Override
    public void onIQDialogSelection(int dialogId, Object object) {

    }

    /**
     * The selected item is compared with the raw phrase keys held by the adapter. Each choice sets
     * docTypeId and clears and enables the issuer, except type 3, which fixes the issuer to "UAE"
     * and changes the number field's input type. The cleared issuer text is empty, so its watcher
     * leaves isIssuerValid unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (docTypeSpinner.getSelectedItem() != null) {
            if (docTypeSpinner.getSelectedItem().equals("lblTradeLicense")) {
                docIssuAuthEt.setEnabled(true);
                docIssuAuthEt.setText("");
                docTypeId = 4;
            } else if (docTypeSpinner.getSelectedItem().equals("btnPassport")) {
                docIssuAuthEt.setEnabled(true);
                docIssuAuthEt.setText("");
                docTypeId = 1;
            } else if (docTypeSpinner.getSelectedItem().equals("btnEmiratesID")) {
                docIssuAuthEt.setEnabled(false);
                docIssuAuthEt.setText("UAE");
                numberEt.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                docTypeId = 3;
            } else if (docTypeSpinner.getSelectedItem().equals("lblDrivingLicense")) {
                docIssuAuthEt.setEnabled(true);
                docIssuAuthEt.setText("");
                docTypeId = 2;
            } else if (docTypeSpinner.getSelectedItem().equals("lblOthers")) {
                docIssuAuthEt.setEnabled(true);
                docIssuAuthEt.setText("");
                docTypeId = 5;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
