/*
 * Builds a form for opening a support ticket: the user picks a main category and a subcategory,
 * types a message, optionally attaches files, and submits. When the view is created, the category
 * tree is requested from "common/getticketcategories" and stored in ticketCategory once
 * onAPIResponse delivers it; both dropdowns hand parts of that tree to SelectMainCategoryActivity
 * and receive the choice back through activity-result launchers. Every selection or text change
 * re-runs isContinueEnable to restyle the submit button. Camera, gallery and document-picker
 * results all flow through pickerFileLauncher into the adapter, and submitting sends that list
 * with the chosen ids to "account/newtickets" via UploadAttachment before opening
 * TicketChatActivity.
 */
package com.ea.emiratesauction.ticketing.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.ticketing.activities.SelectMainCategoryActivity;
import com.ea.emiratesauction.ticketing.activities.TicketChatActivity;
import com.ea.emiratesauction.ticketing.adapters.AttachedDocTicketsAdapter;
import com.ea.emiratesauction.ticketing.dialog.UploadDocumentOptionsDialog;
import com.ea.emiratesauction.ticketing.model.Categories;
import com.ea.emiratesauction.ticketing.model.CreateNewTicketResponse;
import com.ea.emiratesauction.ticketing.model.SubCategories;
import com.ea.emiratesauction.ticketing.model.TicketCategory;
import com.ea.emiratesauction.ticketing.utils.UploadAttachment;
import com.ea.emiratesauction.ticketing.utils.UploadListener;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.divider.MaterialDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uses mView, phrases, setBold, placeRequest, setUserData and showErrorMessage inherited from
 * BaseFragment, and overrides its API response, error and back-press hooks.
 */
public class CreateNewTicketFragment extends BaseFragment {

    /**
     * Stays null until the category request succeeds, and the main dropdown ignores clicks while
     * it is null.
     */
    private TicketCategory ticketCategory;
    /**
     * Both selections must be non-null, with a non-blank message, before a ticket can be
     * submitted; choosing a new main category resets the subcategory to null.
     */
    private Categories selectedMainTicketCategory = null;
    private SubCategories selectedSubCategoryTicket = null;
    private TextView tvMainCategoryName,tvSubCategoryName,tvOpenATicket;
    private EditText etTicketMsg;
    private ConstraintLayout layoutSubCategoryDropdown;
    private AttachedDocTicketsAdapter attachedDocTicketsAdapter;
    /**
     * Last keyboard state seen by the layout listener, so the submit button is hidden or shown
     * only on a change of state, not on every layout pass.
     */
    private boolean isKeyboardVisible = false;

    /**
     * Target file for the camera app; it is needed because a capture written to EXTRA_OUTPUT can
     * come back with no data URI, and it is saved in onSaveInstanceState because the fragment may
     * be recreated while the camera is in front.
     */
    private Uri cameraImageUri;
    /**
     * Matched in onRequestPermissionsResult to retry opening the camera.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // the container.
        mView =  inflater.inflate(R.layout.fragment_create_new_ticket, null);
        // When CURRENTLANGUAGE equals 1 the whole form is mirrored right-to-left.
        if (Consts.CURRENTLANGUAGE==1){
            mView.setLayoutDirection(mView.LAYOUT_DIRECTION_RTL);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring the URI lets a photo taken before recreation still be attached by
        // pickerFileLauncher.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        ConstraintLayout layoutMainCategoryDropdown = view.findViewById(R.id.layoutMainCategoryDropdown);
        layoutSubCategoryDropdown = view.findViewById(R.id.layoutSubCategoryDropdown);
        RecyclerView rvAttachedFile = view.findViewById(R.id.rvAttachedFile);
        tvOpenATicket = view.findViewById(R.id.tvOpenATicket);
        ConstraintLayout viewAttachFile = view.findViewById(R.id.viewAttachFile);
        tvMainCategoryName = view.findViewById(R.id.tvMainCategoryName);
        tvSubCategoryName = view.findViewById(R.id.tvSubCategoryName);
        etTicketMsg = view.findViewById(R.id.etTicketMsg);
        TextView tvNewTicket = view.findViewById(R.id.tvNewTicket);
        TextView tvAttachFile = view.findViewById(R.id.tvAttachFile);

        setBold(tvNewTicket);
        setBold(tvMainCategoryName);
        setBold(tvSubCategoryName);
        setBold(tvAttachFile);
        setBold(tvOpenATicket);
        setBold(etTicketMsg);

        tvNewTicket.setText(phrases.getPhrase("lblGetHelpTicket"));
        tvMainCategoryName.setText(phrases.getPhrase("lblSelectCategoryMsg"));
        tvSubCategoryName.setText(phrases.getPhrase("lblSelectSubCategory"));
        etTicketMsg.setHint(phrases.getPhrase("lblEnterYourMessageHere"));
        tvAttachFile.setText(phrases.getPhrase("lblAttachFiles"));
        tvOpenATicket.setText(phrases.getPhrase("lblOpenTicket"));
        // Taps while the form is incomplete do nothing; only the background drawable signals the
        // disabled state.
        tvOpenATicket.setOnClickListener(view1 -> {
            if (isContinueEnable()) {
                uploadFiles();
            }
        });
        setupEditTextListener();
        // Starts empty; each accepted picker result appends one URI to it.
        attachedDocTicketsAdapter = new AttachedDocTicketsAdapter(new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        MaterialDividerItemDecoration dividerItemDecoration = new MaterialDividerItemDecoration(
                rvAttachedFile.getContext(), linearLayoutManager.getOrientation());

        dividerItemDecoration.setDividerColor(Color.parseColor("#dfdfdf"));
        // Suppresses the divider under the final attachment row.
        dividerItemDecoration.setLastItemDecorated(false);

        rvAttachedFile.addItemDecoration(dividerItemDecoration);
        rvAttachedFile.setAdapter(attachedDocTicketsAdapter);

        // The picker receives the full category list, an empty main-category name and the flag
        // true, which tells it to list main categories; extra keys such as "IS_MAIN_CATEGIRY" must
        // match the picker's keys exactly as spelled.
        layoutMainCategoryDropdown.setOnClickListener(v -> {
            if (ticketCategory != null){
                Intent intent = new Intent(requireActivity(), SelectMainCategoryActivity.class);
                intent.putExtra("TICKET_CATEGORY",ticketCategory.getCategoriesArrayList());
                intent.putExtra("MAIN_CATEGORY_NAME","");
                intent.putExtra("IS_MAIN_CATEGIRY",true);
                mainCategoryLauncher.launch(intent);
            }
        });

        // Enabled only after a main category is chosen; the choice is looked up again by id in the
        // loaded tree and that entry's subcategory list and name are sent to the picker with the
        // flag false.
        layoutSubCategoryDropdown.setOnClickListener(v -> {
            if (selectedMainTicketCategory != null) {
                Categories mainSelectedCategory = getSelectedMainTicketCategory(ticketCategory.getCategoriesArrayList());
                if (mainSelectedCategory != null) {
                    Intent intent = new Intent(requireActivity(), SelectMainCategoryActivity.class);
                    intent.putExtra("TICKET_SUB_CATEGORY", mainSelectedCategory.getSubCategoriesArrayList());
                    intent.putExtra("IS_MAIN_CATEGIRY", false);
                    intent.putExtra("MAIN_CATEGORY_NAME", mainSelectedCategory.getCategoryName());
                    subCategoryLauncher.launch(intent);
                }
            }
        });

        ConstraintLayout mainLayout = view.findViewById(R.id.layoutMain);

        // Detects the soft keyboard from the visible window frame on every layout pass and hides
        // the submit button while it is open so it does not sit above the keyboard.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mainLayout.getWindowVisibleDisplayFrame(r);
            int screenHeight = mainLayout.getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom; // Difference in height due to keyboard

            // Worked example: root height 2000 and r.bottom 1100 give 900, above 2000 × 0.15 =
            // 300, so the keyboard counts as visible; r.bottom 1950 gives 50, so it counts as
            // hidden.
            if (keypadHeight > screenHeight * 0.15) {
                // Keyboard is visible, hide button
                if (!isKeyboardVisible) {
                    isKeyboardVisible = true;
                    tvOpenATicket.setVisibility(View.GONE);
                }
            } else {
                // Keyboard is hidden, show button with a slight delay
                if (isKeyboardVisible) {
                    isKeyboardVisible = false;
                    // The button reappears 100 ms after the keyboard closes.
                    mainLayout.postDelayed(() -> {
                        tvOpenATicket.setVisibility(View.VISIBLE);
                    }, 100); // Delay in milliseconds
                }
            }
        });

        viewAttachFile.setOnClickListener(v -> showAttachmentOptions());
        // Runs each time the view is created and shows a progress dialog that onAPIResponse
        // dismisses.
        getTicketEnquiryCategory();
    }

    /**
     * Linear search by id through the loaded list; returns the first match, or null when the list
     * is empty or no id matches; the caller must ensure selectedMainTicketCategory is non-null.
     */
    private Categories getSelectedMainTicketCategory(ArrayList<Categories> categories) {
        for (Categories category : categories) {
            if (category.getCategoryId() == selectedMainTicketCategory.getCategoryId()) {
                return category;
            }
        }
        return null;
    }

    /**
     * Clears any earlier subcategory and its label, so a subcategory from another main category is
     * never submitted, then restyles the button, which is now disabled.
     */
    private void setMainTicketCategoryText(Categories selectedMainTicketCategory) {
        selectedSubCategoryTicket=null;
        layoutSubCategoryDropdown.setAlpha(1f);
        tvSubCategoryName.setText(phrases.getPhrase("lblSelectSubCategory"));
        tvMainCategoryName.setText(selectedMainTicketCategory.getCategoryName());
        updateContinueButton();
    }

    /**
     * Updates only the subcategory label and re-evaluates the submit button.
     */
    private void setSubTicketCategoryText(SubCategories selectedMainTicketCategory) {
        layoutSubCategoryDropdown.setAlpha(1f);
        tvSubCategoryName.setText(selectedMainTicketCategory.getCategoryName());
        updateContinueButton();
    }

    /**
     * The request carries only the user fields added by setUserData; the reply arrives in
     * onAPIResponse under the same service name.
     */
    private void getTicketEnquiryCategory(){
        Util.showProgressDialog(requireActivity(), "");
        HashMap<String, String> paramsHashMap = new HashMap<String, String>();
        setUserData(paramsHashMap);
        placeRequest("common/getticketcategories", TicketCategory.class, paramsHashMap,false);
    }

    /**
     * Re-checks the form, then sends the attachment list, both ids as strings and the raw message
     * text; UploadAttachment reports progress through the listener.
     */
    private void uploadFiles(){
        if(isContinueEnable()){
            UploadAttachment uploadAttachment = new UploadAttachment(requireActivity());
            uploadAttachment.uploadFiles(attachedDocTicketsAdapter.getAttachedDocList(),"account/newtickets",
                    String.valueOf(selectedMainTicketCategory.getCategoryId()),
                    String.valueOf(selectedSubCategoryTicket.getSubCategoryId()),
                    etTicketMsg.getText().toString(),
                    new UploadListener() {
                @Override
                public void onUploadSuccess(CreateNewTicketResponse response) {
                    // Each callback moves to the UI thread before touching the progress dialog or
                    // starting an activity.
                    requireActivity().runOnUiThread(() -> {
                        Util.dismissProgressDialog();
                        // Opens the chat for the new ticket id with isNewChatCreated set, and
                        // routes its result to ticketChatLauncher.
                        ticketChatLauncher.launch(new Intent(requireActivity(), TicketChatActivity.class)
                                .putExtra("ticketID", String.valueOf(response.getTicketId())).putExtra("isNewChatCreated",true));
                    });
                }
                @Override
                public void onUploadFailure(String errorMessage) {
                    requireActivity().runOnUiThread(() -> {
                        Util.dismissProgressDialog();
                        showErrorMessage(errorMessage);
                    });

                }

                @Override
                public void onUploadLoading() {
                    // The progress dialog shown here is dismissed by either the success or the
                    // failure callback.
                    requireActivity().runOnUiThread(() -> {
                        Util.showProgressDialog(requireActivity(), "");
                    });
                }
            });
        }

    }

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the fragment is created.
     */
    private final ActivityResultLauncher<Intent> mainCategoryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only a confirmed selection (RESULT_OK) is accepted.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The picker returns the chosen main category under the key
                    // "mainTicketCategory".
                    selectedMainTicketCategory = (Categories) result.getData().getSerializableExtra("mainTicketCategory");
                    if (selectedMainTicketCategory != null) {
                        setMainTicketCategoryText(selectedMainTicketCategory);
                    }
                }
            }
    );

    private final ActivityResultLauncher<Intent> subCategoryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // The chosen subcategory comes back under "subTicketCategory"; the label is
                    // updated only when it is present.
                    selectedSubCategoryTicket = (SubCategories) result.getData().getSerializableExtra("subTicketCategory");
                    if (selectedSubCategoryTicket != null) {
                        setSubTicketCategoryText(selectedSubCategoryTicket);
                    }
                }
            }
    );
    /**
     * Acts only when the chat screen returns callMyTicket; the host activity then finishes with
     * RESULT_OK, carrying callMyTicket and, only if the chat set it, closeticket.
     */
    private final ActivityResultLauncher<Intent> ticketChatLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    if (result.getData().getBooleanExtra("callMyTicket",false)) {
                        Intent intent = new Intent();
                        if (result.getData().getBooleanExtra("closeticket",false)) {
                            intent.putExtra("closeticket",true);
                        }
                        intent.putExtra("callMyTicket",true);
                        requireActivity().setResult(Activity.RESULT_OK,intent);
                        requireActivity().finish();
                    }
                }
            }
    );

    private final ActivityResultLauncher<Intent> pickerFileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Cancelled picks and captures are ignored; a data URI from the result takes
                // priority over cameraImageUri.
                if (result.getResultCode() == Activity.RESULT_OK) {
                     Uri uri = null;
                    if (result.getData() != null) {
                        uri = result.getData().getData();
                    }
                    // Nếu từ camera thì data == null → dùng cameraImageUri
                    if (uri == null && cameraImageUri != null) {
                        uri = cameraImageUri;
                    }
                    if (uri != null) {
                        // Exactly one URI is appended per accepted result.
                        attachedDocTicketsAdapter.submitList(uri);
                    }
                }
            }
    );

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file URI across process or configuration recreation.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onAPIResponse(Object result, String serviceName) {
        super.onAPIResponse(result, serviceName);
        // Only the category response is handled here; other service names are left to the base
        // class.
        if (serviceName.equals("common/getticketcategories")) {
            Util.dismissProgressDialog();
            TicketCategory ticketCategory = (TicketCategory) result;

            this.ticketCategory = ticketCategory;
        }
    }

    @Override
    public void onErrorResponse(VolleyError result, String serviceName) {
        super.onErrorResponse(result, serviceName);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Example: a message of "   " trims to empty, so the result is false even with both categories
     * chosen.
     */
    private Boolean isContinueEnable() {
        return !etTicketMsg.getText().toString().trim().isEmpty()
                && selectedSubCategoryTicket != null
                && selectedMainTicketCategory != null;
    }

    /**
     * Changes appearance only; the click handler and uploadFiles enforce the rule separately.
     */
    private void updateContinueButton() {
        if (isContinueEnable()) {
            tvOpenATicket.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
        } else {
            tvOpenATicket.setBackgroundResource(R.drawable.bg_paynow_disable);
        }
    }
    /**
     * Restyles the submit button on every keystroke, so clearing the message disables it at once.
     */
    private void setupEditTextListener() {
        etTicketMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateContinueButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void showAttachmentOptions() {
        // Dialog position 1 opens the camera, 2 the image gallery and 3 the document picker; any
        // other value is ignored.
        UploadDocumentOptionsDialog uploadDocumentOptionsDialog=new UploadDocumentOptionsDialog(phrases, true, pos -> {
            switch (pos) {
                case 1:
                    openCamera();
                    break;
                case 2:
                    openGallery();
                    break;
                case 3:
                    openFilePicker();
                    break;
                default:
                    break;
            }
        });
        uploadDocumentOptionsDialog.show(requireActivity().getSupportFragmentManager(), uploadDocumentOptionsDialog.getTag());
    }

    /**
     * Without camera permission it requests it and returns; onRequestPermissionsResult calls this
     * method again once the permission is granted.
     */
    private void openCamera() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }
        // Named by the current time in milliseconds inside the app-specific external pictures
        // folder, so successive photos get distinct names.
        File photoFile = new File(
                requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + ".jpg");

        // The authority string must match the FileProvider declared in the app manifest, or
        // getUriForFile throws.
        cameraImageUri = FileProvider.getUriForFile(
                requireActivity(),
                "com.ea.emiratesauction.fileProvider",
                photoFile);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to cameraImageUri instead of
        // returning data.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        pickerFileLauncher.launch(takePictureIntent);

    }
    private void requestCameraPermission() {
        requestPermissions(
                new String[]{Manifest.permission.CAMERA},
                REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or interrupted request leaves the form unchanged, with no message to the user.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // grantResults is empty when the permission request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // User allowed camera
                openCamera(); // Try again
            }
        }
    }
    private void openGallery() {
        // ACTION_PICK on the external image store, further narrowed to image types.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        pickerFileLauncher.launch(intent);
    }

    public void openFilePicker() {
        // The wildcard type is narrowed by EXTRA_MIME_TYPES to JPEG, PNG and PDF, and
        // CATEGORY_OPENABLE restricts results to URIs that can be opened as streams.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        String[] mimeTypes = {"image/jpeg", "image/png", "application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        pickerFileLauncher.launch(intent);
    }
}
