/*
 * Collects the details of a traffic file owner (English and Arabic names, traffic file number,
 * driving licence number, Emirates ID and a licence photo) and registers the owner with the
 * server. In update mode it instead edits only the licence number and Emirates ID of an existing
 * owner. Text watchers on the form and the photo picker's result re-run
 * enableUploadButtonIfNeeded, which gates the single button. In add mode the button sends a
 * multipart image upload to account/AddOwner through ImageUploadTask. In update mode it places an
 * account/updateowner request. Both replies close the host activity, and a successful add may
 * first open the address map or the order summary. The picked photo's path and decoded bitmap are
 * shared between the picker result, the enable check and the upload.
 */
package com.ea.emiratesauction.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.ea.emiratesauction.purchases.order.summary.MyOrderSummaryActivity;
import com.ea.emiratesauction.server.ImageUploadTask;
import com.ea.emiratesauction.ticketing.dialog.UploadDocumentOptionsDialog;
import com.ea.emiratesauction.util.ArabicInputFilter;
import com.ea.emiratesauction.util.ImageUtil;
import com.ea.emiratesauction.util.Util;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own network listener: ImageUploadTask reports to onUploadDone or onErrorUpload, and
 * placeRequest answers through onAPIResponse.
 */
public class AddTrafficProfileFragment extends BaseFragment {

    TextView myDrivingLicenseTextView;
    TextView othersDrivingLicenseTextView;
    View trafficInfoImageView;
    View profileMakePrimaryMobileBottomView;
    TextView negativeTextView;
    TextView addImageTextView;
    View transparentViewLLyt;
    TextView trafficProfileTextView;
    private MaterialEditText licenceEditText;
    private MaterialEditText emiratesIdEditText;
    ImageView trafficWhereToFindImageView;
    ImageView progressImageView;

    TextView ownerNameTextView;
    TextView ownerNameArabicTextView;
    TextView trafficFileNumberTextView;
    private TextView takeTextView;
    private TextView pictureTextView;
    private TextView uploadFromTextView;
    private TextView photoAlbumTextView;
    private Button uploadButton;
    private Bitmap bitmap;
    private TextView trafficLicensePhotoTextView;
    private TextView trafficLicensePhotoDescription;
    private TextView maxFileSizeTextView;
    MaterialEditText ownerNameEditText;
    MaterialEditText ownerNameArabicEditText;
    MaterialEditText trafficFileNumberEditText;
    private LinearLayout photoFrameLLyt;
    private ImageView previewImageView;
    private ImageView removePreviewImageView;

    /**
     * Absolute path of the picked photo. The empty string means no photo, which validateAndUpload
     * rejects and which the remove button restores.
     */
    private String imagePath = "";

    /**
     * Both flags come from arguments. After a successful add, moveToDeliveryIfNeeded gives
     * delivery precedence over the cart.
     */
    private boolean isNavigateToDelivery;
    private boolean comesFromMyCart;

    /**
     * Owner id as text. It is filled only in update mode, from the int argument, and is sent as
     * oId.
     */
    private String ownerId = "";
    /**
     * Sent as isself: 1 when the licence is the user's own, 0 when it belongs to someone else.
     * selectProfileType keeps it in step with the highlighted tab.
     */
    int trafficProfileSelfId = 0;
    boolean defaultSelectedMyProfile = true;
    /**
     * Decides whether the button runs updateOwnerDetails or validateAndUpload, and which set of
     * checks enableUploadButtonIfNeeded applies.
     */
    boolean isForUpdateTrafficProfile = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When Consts.CURRENTLANGUAGE is 1, the whole layout is mirrored right to left.
        mView = inflater.inflate(R.layout.fragment_profile_traffic_file, null);
        if (Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Each argument is read only when its key is present. Absent keys keep the field defaults:
        // false for both navigation flags, true for the own-profile tab and false for update mode.
        if (getArguments() != null && getArguments().containsKey("IS_NAVIGATE_TO_DELIVERY")) {
            isNavigateToDelivery = getArguments().getBoolean("IS_NAVIGATE_TO_DELIVERY");
        }

        if (getArguments() != null && getArguments().containsKey("COMES_FROM_MY_CART")) {
            comesFromMyCart = getArguments().getBoolean("COMES_FROM_MY_CART", false);
        }

        if (getArguments() != null && getArguments().containsKey("defaultSelectedMyProfileType")) {
            defaultSelectedMyProfile = getArguments().getBoolean("defaultSelectedMyProfileType", true);
        }

        if (getArguments() != null && getArguments().getBoolean("isForUpdateTrafficProfile", false)) {
            isForUpdateTrafficProfile = true;
        }

        myDrivingLicenseTextView = mView.findViewById(R.id.myDrivingLicenseTextView);
        othersDrivingLicenseTextView = mView.findViewById(R.id.othersDrivingLicenseTextView);
        trafficInfoImageView = mView.findViewById(R.id.trafficInfoImageView);
        profileMakePrimaryMobileBottomView = mView.findViewById(R.id.profileMakePrimaryMobileBottomView);
        negativeTextView = profileMakePrimaryMobileBottomView.findViewById(R.id.negativeTextView);
        addImageTextView = mView.findViewById(R.id.addImageTextView);
        transparentViewLLyt = mView.findViewById(R.id.transparentViewLLyt);
        trafficProfileTextView = mView.findViewById(R.id.trafficProfileTextView);
        licenceEditText = mView.findViewById(R.id.et_licence_title_id);
        emiratesIdEditText = mView.findViewById(R.id.et_emirates_id_number_id);
        trafficWhereToFindImageView = profileMakePrimaryMobileBottomView.findViewById(R.id.trafficWhereToFindImageView);
        progressImageView = profileMakePrimaryMobileBottomView.findViewById(R.id.progressImageView);

        ownerNameTextView = mView.findViewById(R.id.ownerNameTextView);
        ownerNameArabicTextView = mView.findViewById(R.id.ownerNameArabicTextView);
        trafficFileNumberTextView = mView.findViewById(R.id.trafficFileNumberTextView);

        // The help sheet's image URL is itself a phrase. It is loaded once here, although the
        // sheet stays hidden until the info icon is tapped.
        Util.loadCdnImage(requireContext(), phrases.getPhrase("urlWheretoFindTrafficFile"), trafficWhereToFindImageView, null, progressImageView);

        setBold(negativeTextView);
        setBold(myDrivingLicenseTextView);
        setBold(othersDrivingLicenseTextView);

        TextView eIdTitleTextView = mView.findViewById(R.id.tv_e_id_title_id);
        TextView licenceTitleTextView = mView.findViewById(R.id.tv_licence_title_id);

        trafficProfileTextView.setText(phrases.getPhrase("btnTrafficProfile"));
        myDrivingLicenseTextView.setText(phrases.getPhrase("lblMyTrafficProfiles"));
        othersDrivingLicenseTextView.setText(phrases.getPhrase("lblOtherTrafficProfiles"));

        // Caps the field at 18 characters, which is 15 digits plus the three hyphens the formatter
        // below inserts.
        emiratesIdEditText.getText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        licenceTitleTextView.setText(phrases.getPhrase("lblDriverLicenseNumber"));
        eIdTitleTextView.setText(phrases.getPhrase("lblEIDNumber"));

        emiratesIdEditText.setHint(phrases.getPhrase("lblEnterEIDNumber"));

        licenceEditText.setHint(phrases.getPhrase("txtDrivingLicenseNumberPlaceHolder"));
        uploadButton = mView.findViewById(R.id.uploadButton);
        // One button serves both modes. Whether it can be pressed at all is decided by
        // enableUploadButtonIfNeeded.
        uploadButton.setOnClickListener(v -> {
            if (isForUpdateTrafficProfile) {
                updateOwnerDetails();
            } else {
                validateAndUpload();
            }
        });
        // Shows the help sheet and the dimming overlay together. Either the close text or a tap on
        // the overlay hides both of them again.
        trafficInfoImageView.setOnClickListener(v -> {
            Util.hideKeyboard(requireActivity());
            transparentViewLLyt.setVisibility(View.VISIBLE);
            profileMakePrimaryMobileBottomView.setVisibility(View.VISIBLE);
        });

        negativeTextView.setOnClickListener(v -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileMakePrimaryMobileBottomView.setVisibility(View.GONE);
        });
        transparentViewLLyt.setOnClickListener(v -> {
            transparentViewLLyt.setVisibility(View.GONE);
            profileMakePrimaryMobileBottomView.setVisibility(View.GONE);
        });

        myDrivingLicenseTextView.setOnClickListener(v -> selectProfileType(true));
        othersDrivingLicenseTextView.setOnClickListener(v -> selectProfileType(false));

        trafficProfileSelfId = 1;

        // performClick runs the listener at once, so the tab highlight and trafficProfileSelfId
        // match the requested default before the view is returned.
        if (defaultSelectedMyProfile) {
            myDrivingLicenseTextView.performClick();
        } else {
            othersDrivingLicenseTextView.performClick();
        }

        uploadButton.setText(phrases.getPhrase("btnSaveAndContinue"));

        takeTextView = mView.findViewById(R.id.takeTextView);
        pictureTextView = mView.findViewById(R.id.pictureTextView);

        uploadFromTextView = mView.findViewById(R.id.uploadFromTextView);
        photoAlbumTextView = mView.findViewById(R.id.photoAlbumTextView);
        trafficLicensePhotoTextView = mView.findViewById(R.id.trafficLicensePhotoTextView);

        trafficLicensePhotoDescription = mView.findViewById(R.id.trafficLicensePhotoDescription);

        maxFileSizeTextView = mView.findViewById(R.id.maxFileSizeTextView);

        ownerNameEditText = mView.findViewById(R.id.ownerNameEditText);
        ownerNameArabicEditText = mView.findViewById(R.id.ownerNameArabicEditText);
        ownerNameArabicEditText.setFilters(new InputFilter[]{new ArabicInputFilter()});
        trafficFileNumberEditText = mView.findViewById(R.id.trafficFileNumberEditText);

        photoFrameLLyt = mView.findViewById(R.id.photoFrameLLyt);
        previewImageView = mView.findViewById(R.id.previewImageView);
        removePreviewImageView = mView.findViewById(R.id.removePreviewImageView);

        // Clearing imagePath makes validateAndUpload ask for an image again. The empty frame
        // reappears so a new photo can be chosen.
        removePreviewImageView.setOnClickListener(v -> {
            imagePath = "";
            removePreviewImageView.setVisibility(View.GONE);
            previewImageView.setVisibility(View.GONE);
            photoFrameLLyt.setVisibility(View.VISIBLE);
        });

        // Tapping the empty frame offers camera or album through showPhotoChooses. Either choice
        // comes back to onActivityResult with request code 102.
        photoFrameLLyt.setOnClickListener(v -> {
            Util.hideKeyboard(requireActivity());
            showPhotoChooses();
        });

        // This area skips the choice dialog and opens the album picker directly, using the same
        // request code 102 so the same result handling applies.
        mView.findViewById(R.id.uploadPictureLLyt).setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PickDocumentCameraActivity.class);
                intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_CHOOSEPHOTO");
                startActivityForResult(intent, 102);

            }
        });

        // Posted so it runs after layout, when the frame's height has been measured. The preview
        // then takes that height and can replace the frame without the form jumping.
        photoFrameLLyt.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = previewImageView.getLayoutParams();
                lp.height = photoFrameLLyt.getHeight();
                previewImageView.setLayoutParams(lp);
            }
        });

        // In a mirrored layout these fields are forced right to left. Otherwise a watcher aligns
        // the Arabic name field by the script of its first character.
        if (Consts.CURRENTLANGUAGE == 1) {
            ownerNameEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            trafficFileNumberEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
            ownerNameArabicEditText.setGravity(Gravity.RIGHT);
        } else {
            ownerNameArabicEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the first character decides the alignment. Text starting with an
                    // Arabic-block character aligns to the end; any other text, or an empty field,
                    // aligns to the start.
                    if (s.length() > 0) {
                        if (Character.UnicodeBlock.of(s.charAt(0)) == Character.UnicodeBlock.ARABIC) {
                            ownerNameArabicEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        } else {
                            ownerNameArabicEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        }
                    } else {
                        ownerNameArabicEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }
            });
        }

        // The licence field follows the same rule: forced right to left in a mirrored layout,
        // otherwise aligned by its first character.
        if (Consts.CURRENTLANGUAGE == 1) {
            licenceEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            licenceEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        if (Character.UnicodeBlock.of(s.charAt(0)) == Character.UnicodeBlock.ARABIC) {
                            licenceEditText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        } else {
                            licenceEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        }
                    } else {
                        licenceEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    }
                }
            });
        }

        emiratesIdEditText.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry. The setText call below fires this same watcher again, and
            // without the flag that call would recurse.
            private boolean isUpdating = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) return;
                isUpdating = true;

                // Keeps only the digits, so typed, pasted or half-deleted text with hyphens in the
                // wrong places is rebuilt from scratch on every edit.
                String clean = s.toString().replaceAll("[^0-9]", "");
                StringBuilder formatted = new StringBuilder();
                int maxDigits = 15;

                for (int i = 0; i < clean.length() && i < maxDigits; i++) {
                    // Hyphens go in before digit indexes 3, 7 and 14, and digits past the 15th are
                    // dropped. For example, 123456789012345 becomes 123-4567-8901234-5, the exact
                    // shape isValidEmiratesId accepts.
                    if (i == 3 || i == 7 || i == 14) {
                        formatted.append("-");
                    }
                    formatted.append(clean.charAt(i));
                }

                emiratesIdEditText.setText(formatted.toString());
                // Replacing the text resets the cursor, so the cursor is moved back to the end
                // after each reformat.
                emiratesIdEditText.setSelection(formatted.length());

                isUpdating = false;
            }
        });

        // Every change in these four fields re-runs the enable check. The photo's effect on the
        // check comes from onActivityResult instead.
        addTextWatchers(ownerNameEditText);
        addTextWatchers(trafficFileNumberEditText);
        addTextWatchers(licenceEditText);
        addTextWatchers(emiratesIdEditText);

        trafficLicensePhotoTextView.setText(phrases.getPhrase("lblDrivingVehicleLicense"));
        trafficLicensePhotoDescription.setText(phrases.getPhrase("lblDrivingVehicleLicenseMsg"));
        addImageTextView.setText(phrases.getPhrase("lblAddImage"));
        maxFileSizeTextView.setText(phrases.getPhrase("lblAddImageMsg"));
        ownerNameTextView.setText(phrases.getPhrase("lblOwnerNameInEnglish"));
        ownerNameArabicTextView.setText(phrases.getPhrase("lblOwnerNameInArabic"));
        trafficFileNumberTextView.setText(phrases.getPhrase("lblTrafficFileNumber"));
        takeTextView.setText(phrases.getPhrase("lblTakePicture"));
        uploadFromTextView.setText(phrases.getPhrase("lblUploadfrom"));
        photoAlbumTextView.setText(phrases.getPhrase("lblPhotoAlbum"));
        negativeTextView.setText(phrases.getPhrase("lblClose"));

        ownerNameEditText.setHint(getPhrase("txtOwnerNameInEnglishPlaceHolder"));
        trafficFileNumberEditText.setHint(getPhrase("txtTrafficfileNumberPlaceHolder"));
        ownerNameArabicEditText.setHint(getPhrase("txtOwnerNameInArabicPlaceHolder"));

        // Update mode prefills the owner data from arguments and locks it. Removing the key
        // listeners blocks typing, so only the licence number and Emirates ID can change.
        if (isForUpdateTrafficProfile && getArguments() != null) {
            Bundle bundle = getArguments();
            ownerNameArabicEditText.setText(bundle.getString("nameAr"));
            ownerNameEditText.setText(bundle.getString("nameEn"));
            trafficFileNumberEditText.setText(bundle.getString("trafficProfileNumber"));
            ownerId = bundle.getInt("ownerId") + "";
            ownerNameArabicEditText.setKeyListener(null);
            ownerNameEditText.setKeyListener(null);
            trafficFileNumberEditText.setKeyListener(null);

            previewImageView.setClickable(false);
            photoFrameLLyt.setClickable(false);
            // INVISIBLE, unlike GONE, keeps the frame's space in the layout while the stored image
            // loads into the preview.
            photoFrameLLyt.setVisibility(View.INVISIBLE);

            ImageView progressImageViewForCdnImage = mView.findViewById(R.id.progressImageViewForCdnImage);
            Util.loadCdnImage(requireContext(), bundle.getString("imageHash"), previewImageView, null, progressImageViewForCdnImage);

            emiratesIdEditText.requestFocus();

            try {
                // The delay lets the view attach before the keyboard is forced open on the
                // Emirates ID field. Any exception from scheduling is swallowed.
                emiratesIdEditText.postDelayed(() -> {
                    emiratesIdEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(emiratesIdEditText, InputMethodManager.SHOW_FORCED);
                    }
                }, 200);
            } catch (Exception ignored) {
            }
        }

        return mView;
    }

    /**
     * Highlights the chosen tab, greys out the other, and records the choice for the isself
     * parameter.
     */
    private void selectProfileType(boolean isMyProfile) {
        if (isMyProfile) {
            myDrivingLicenseTextView.setBackgroundResource(R.drawable.button_eared_normal_bottom_rounded_extra);
            othersDrivingLicenseTextView.setBackgroundResource(R.drawable.button_grey_rounded_border);
            myDrivingLicenseTextView.setTextColor(Color.parseColor("#FFFFFF"));
            othersDrivingLicenseTextView.setTextColor(Color.parseColor("#000000"));
            trafficProfileSelfId = 1;
        } else {
            othersDrivingLicenseTextView.setBackgroundResource(R.drawable.button_eared_normal_bottom_rounded_extra);
            myDrivingLicenseTextView.setBackgroundResource(R.drawable.button_grey_rounded_border);
            othersDrivingLicenseTextView.setTextColor(Color.parseColor("#FFFFFF"));
            myDrivingLicenseTextView.setTextColor(Color.parseColor("#000000"));
            trafficProfileSelfId = 0;
        }
    }

    /**
     * Accepts only the hyphenated form that the field's formatter produces. The same digits
     * without hyphens, such as 123456789012345, are rejected, and so is null.
     */
    public static boolean isValidEmiratesId(String emiratesId) {
        if (emiratesId == null) {
            return false;
        }
        // Pattern: 3 digits, hyphen, 4 digits, hyphen, 7 digits, hyphen, 1 digit
        String emiratesIdPattern = "\\d{3}-\\d{4}-\\d{7}-\\d";
        return emiratesId.matches(emiratesIdPattern);
    }


    /**
     * Recomputes whether the button may be pressed. It is called after every watched edit and
     * after each photo pick.
     */
    private void enableUploadButtonIfNeeded() {
        // The minimum licence length comes from a phrase. It falls back to 1 when the phrase is
        // missing or is not a number; for example, a value of abc gives 1.
        int licenseChar = 1;
        if (phrases.contains("charLimitForLicenceNumberUpdate")) {
            try {
                licenseChar = Integer.parseInt(phrases.getPhrase("charLimitForLicenceNumberUpdate"));
            } catch (Exception e) {
                licenseChar = 1;
            }
        }

        // Update mode checks only the two editable fields. Add mode also needs a decoded photo, a
        // non-empty English owner name and a traffic file number of at least 7 characters.
        if (isForUpdateTrafficProfile) {
            boolean licenseValid = licenceEditText.length() >= licenseChar;
            boolean emiratesValid = isValidEmiratesId(emiratesIdEditText.getText().toString());

            uploadButton.setEnabled(licenseValid && emiratesValid);
        } else {
            boolean imageSelected = bitmap != null;
            boolean ownerNameFilled = ownerNameEditText.length() > 0;
            boolean fileNumberValid = trafficFileNumberEditText.length() >= 7;
            boolean licenseValid = licenceEditText.length() >= licenseChar;
            boolean emiratesValid = isValidEmiratesId(emiratesIdEditText.getText().toString());

            uploadButton.setEnabled(imageSelected && ownerNameFilled && fileNumberValid && licenseValid && emiratesValid);
        }
    }

    @Override
    public void onAPIResponse(Object response, String key) {
        super.onAPIResponse(response, key);
        dismissProgressDialog();
        // Only the owner update reply closes the host activity. The progress dialog is dismissed
        // whatever the key is.
        if (key.equals("account/updateowner") && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * For a MaterialEditText the hint is also shown as a floating label. Any other EditText gets a
     * plain hint.
     */
    private void setHint(EditText editText, String txtHint) {
        if (editText instanceof MaterialEditText) {
            ((MaterialEditText) editText).setHint(txtHint);
            ((MaterialEditText) editText).setFloatingLabelText(txtHint);
            ((MaterialEditText) editText).setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL);
        } else {
            editText.setHint(txtHint);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 102 is the code every picker launch in this fragment uses. Only result code
        // 203 is handled, and it carries the image path in the data extra.
        if (requestCode == 102 && resultCode == 203) {
            imagePath = data.getExtras().getString("data");
            // The preview replaces the frame only if the file decodes. The enable check runs
            // either way, and with a null bitmap the add button stays disabled.
            bitmap = ImageUtil.decodeFile(imagePath);
            if (bitmap != null) {
                previewImageView.setVisibility(View.VISIBLE);
                removePreviewImageView.setVisibility(View.VISIBLE);
                previewImageView.setImageBitmap(bitmap);
                photoFrameLLyt.setVisibility(View.GONE);
            }
            enableUploadButtonIfNeeded();
        }
    }

    /**
     * Checks the fields in order and reports only the first failure, so the user fixes one error
     * at a time. The English owner name must contain a space: "First Last" passes, while "First"
     * alone fails.
     */
    private void validateAndUpload() {
        if (ownerNameEditText.getText().toString().length() == 0) {
            ownerNameEditText.setError(phrases.getPhrase("errorRequired"));
        } else if (!ownerNameEditText.getText().toString().contains(" ")) {
            ownerNameEditText.setError(phrases.getPhrase("lblEnterOwnerFirstLast"));
        } else if (trafficFileNumberEditText.getText().toString().length() == 0) {
            trafficFileNumberEditText.setError(phrases.getPhrase("errorRequired"));
        } else if (licenceEditText.getText().toString().isEmpty()) {
            licenceEditText.setError(phrases.getPhrase("errorRequired"));
        } else if (!isValidEmiratesId(emiratesIdEditText.getText().toString())) {
            emiratesIdEditText.setError(phrases.getPhrase("errorRequired"));
        } else if (imagePath.equals("")) {
            showToast(phrases.getPhrase("msgChooseImage"));
        } else {
            // Once every check passes, the data goes out as a multipart image upload to
            // account/AddOwner, with the form fields sent as URL parameters. The result arrives in
            // onUploadDone or onErrorUpload.
            showProgressDialog(phrases.getPhrase("lblPleaseWait"));

            UploadData uploadData = new UploadData();

            HashMap<String, String> urlParams = new HashMap<>();
            urlParams.put("trafficno", Uri.encode(trafficFileNumberEditText.getText().toString().trim()));
            // These values travel as URL parameters, so they are percent-encoded, e.g. "First Last"
            // becomes "First%20Last". The Emirates ID goes out with its hyphens.
            urlParams.put("name", Uri.encode(ownerNameEditText.getText().toString().trim()));
            urlParams.put("namear", Uri.encode(ownerNameArabicEditText.getText().toString().trim()));
            // Carries the value last set by selectProfileType: 1 for the own-licence tab, 0 for
            // the other tab.
            urlParams.put("isself", String.valueOf(trafficProfileSelfId));

            urlParams.put("eId", emiratesIdEditText.getText().toString());
            urlParams.put("licenseNumber", Uri.encode(licenceEditText.getText().toString()));

            HashMap<String, String> dataParams = new HashMap<>();
            // Names the form part that holds the file and gives its MIME type. setUserData adds to
            // the same map before UploadData receives it.
            dataParams.put("DOC_KEY", "documentfile");
            dataParams.put("DOC_TYPE", "image/jpeg");
            setUserData(dataParams);
            uploadData.setParams(dataParams);
            uploadData.setURLGetParams(urlParams);
            uploadData.setApiMethod("account/AddOwner");
            // The session token is attached as the upload's auth key. The image is then read from
            // the picked file path.
            uploadData.setAuthKey(SessionManager.getSessionToken(mView.getContext()));
            uploadData.setImageUri(Uri.parse(new File(imagePath).getPath()));
            ImageUploadTask imageUploadTask = new ImageUploadTask(mView.getContext(), uploadData);
            imageUploadTask.setListener(this);
            imageUploadTask.execute("");
        }
    }

    /**
     * Sends only the owner id and the two editable fields as request parameters. onAPIResponse
     * closes the screen when the account/updateowner reply arrives.
     */
    private void updateOwnerDetails() {
        showProgressDialog(phrases.getPhrase("lblPleaseWait"));

        HashMap<String, String> params = new HashMap<>();
        setUserData(params);

        params.put("oId", ownerId);

        params.put("eId", emiratesIdEditText.getText().toString());
        params.put("licenseNumber", licenceEditText.getText().toString());

        placeRequest("account/updateowner", BaseVO.class, params, false);
    }

    /**
     * Whether the upload result arrives as JSON or as plain text, both overloads log it, dismiss
     * the progress dialog and finish through moveToDeliveryIfNeeded.
     */
    @Override
    public void onUploadDone(String key, JSONObject result) {
        super.onUploadDone(key, result);
        Log.i("Upload: ", "onUploadDone-2 - " + result);
        dismissProgressDialog();
        moveToDeliveryIfNeeded();
    }

    @Override
    public void onUploadDone(String key, String result) {
        super.onUploadDone(key, result);
        Log.i("Upload: ", "onUploadDone-1 - " + result);
        dismissProgressDialog();
        moveToDeliveryIfNeeded();
    }

    /**
     * A successful add always ends by setting RESULT_OK and closing the host. Before that it opens
     * the address map if delivery is pending, or else the order summary if the user came from the
     * cart.
     */
    private void moveToDeliveryIfNeeded() {
        if (isNavigateToDelivery) {
            Intent intent = new Intent(requireContext(), AddAddressLocationMapActivity.class);
            intent.putExtra("COMES_FROM_MY_CART", true);
            startActivity(intent);
        } else if (comesFromMyCart) {
            Intent intent = new Intent(getActivity(), MyOrderSummaryActivity.class);
            startActivity(intent);
        }

        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    @Override
    public void onErrorUpload(String key, BaseVO response) {
        super.onErrorUpload(key, response);
        try {
            // Shows the server's English message when Consts.CURRENTLANGUAGE is 0 and the Arabic
            // one otherwise. No toast appears when the error body is missing, and any exception
            // while reading it is only logged.
            if (response.getError() != null && response.getError().getError() != null) {
                String message = Consts.CURRENTLANGUAGE == 0 ?
                        response.getError().getEn() : response.getError().getAr();
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Offers camera or album in a dialog. Choice 1 opens the camera and choice 2 the album, both
     * with request code 102; any other value launches nothing.
     */
    private void showPhotoChooses() {
        UploadDocumentOptionsDialog uploadDocumentOptionsDialog =
                new UploadDocumentOptionsDialog(phrases, false, val -> {
                    Intent intent = new Intent(getActivity(), PickDocumentCameraActivity.class);
                    switch (val) {
                        case 1:
                            intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_TAKEPHOTO");
                            startActivityForResult(intent, 102);
                            break;
                        case 2:
                            intent.putExtra("CAMERAOPTIONS", "CAMERAOPTIONS_CHOOSEPHOTO");
                            startActivityForResult(intent, 102);
                            break;
                    }
                });
        uploadDocumentOptionsDialog.show(requireActivity().getSupportFragmentManager(), uploadDocumentOptionsDialog.getTag());
    }

    /**
     * Attaches a watcher that re-runs the button check after every edit, so the enabled state
     * always reflects the current text.
     */
    private void addTextWatchers(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableUploadButtonIfNeeded();
            }
        });
    }

}
