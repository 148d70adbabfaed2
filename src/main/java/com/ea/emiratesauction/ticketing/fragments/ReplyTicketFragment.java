/*
 * Lets the user write a text reply to one support ticket, attach images or documents, and send it.
 * The ticket ID comes from the fragment arguments. Attachments are chosen in a dialog offering the
 * camera, the gallery or a document picker, and each choice returns through one shared
 * activity-result launcher into the attachment adapter. On send, that adapter's list, the message
 * text and the ID go to ReplyChatUploader, whose listener drives a progress dialog and then closes
 * the screen or shows an error. The send button's background follows whether the message has
 * non-blank text, and the button is hidden while the soft keyboard is open.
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

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.ticketing.adapters.AttachedDocTicketsAdapter;
import com.ea.emiratesauction.ticketing.dialog.UploadDocumentOptionsDialog;
import com.ea.emiratesauction.ticketing.model.ReplyMsgTicketResponse;
import com.ea.emiratesauction.ticketing.utils.ReplyChatUploader;
import com.ea.emiratesauction.ticketing.utils.UploadReplyListener;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.divider.MaterialDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class ReplyTicketFragment extends BaseFragment {

    private EditText etTicketMsg;
    private TextView tvSendReply;
    private AttachedDocTicketsAdapter attachedDocTicketsAdapter;
    private String ticketID;
    /**
     * URI of the file the camera app writes into. It is set just before capture starts and read by
     * the result callback, because a capture result usually carries no data URI. It is saved in
     * onSaveInstanceState so it survives the fragment being recreated while the camera is open.
     */
    private Uri cameraImageUri;
    /**
     * Request code matched in onRequestPermissionsResult so that the camera opens once permission
     * is granted.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * Last keyboard state seen by the layout listener, so the send button changes only when that
     * state flips, not on every layout pass.
     */
    private boolean isKeyboardVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_reply_ticket, null);
        if (Consts.CURRENTLANGUAGE == 1) { // switch to right-to-left layout
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Falls back to an empty string when no ID was passed; the value is handed as-is to the
        // uploader when sending.
        ticketID = getArguments().getString("ticketID", "");
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the camera URI so a capture result that arrives after recreation can still be
        // attached.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }

        etTicketMsg = view.findViewById(R.id.etTicketMsg);
        tvSendReply = view.findViewById(R.id.tvSendReply);
        RecyclerView rvAttachedFile = view.findViewById(R.id.rvAttachedFile);
        TextView tvAttachFile = view.findViewById(R.id.tvAttachFile);

        //-------------------- set text -------------------------------------
        setBold(tvAttachFile);
        setBold(tvSendReply);
        setBold(etTicketMsg);
        tvAttachFile.setText(phrases.getPhrase("lblAttachFiles"));
        etTicketMsg.setHint(phrases.getPhrase("lblEnterYourMessageHere"));
        tvSendReply.setText(phrases.getPhrase("lblSendReply"));

        //-------------------- set OnClickListener -------------------------------------

        tvSendReply.setOnClickListener(view1 -> {
            // Clicks with blank text are ignored here; the background changes with the text but
            // the view stays clickable.
            if (isContinueEnable()) {
                replyTicketChat(ticketID);
            }
        });

        setupEditTextListener();

        ConstraintLayout viewAttachFile = view.findViewById(R.id.viewAttachFile);
        viewAttachFile.setOnClickListener(view1 -> {
            showAttachmentOptions();
        });

        // Starts with an empty list, and every picked URI is handed to submitList. The adapter's
        // getAttachedDocList is what gets uploaded.
        attachedDocTicketsAdapter = new AttachedDocTicketsAdapter(new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);
        MaterialDividerItemDecoration dividerItemDecoration = new MaterialDividerItemDecoration(rvAttachedFile.getContext(), layoutManager.getOrientation());
        dividerItemDecoration.setDividerColor(Color.parseColor("#dfdfdf"));
        // No divider is drawn after the last row.
        dividerItemDecoration.setLastItemDecorated(false);
        rvAttachedFile.addItemDecoration(dividerItemDecoration);
        rvAttachedFile.setAdapter(attachedDocTicketsAdapter);

        ConstraintLayout layoutMain = view.findViewById(R.id.layoutMain);
        layoutMain.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            layoutMain.getWindowVisibleDisplayFrame(r);
            // Gap between the bottom of the visible frame and the bottom of the root view. With a
            // 2000 px root the threshold is 300 px: an 800 px keyboard leaves r.bottom at 1200, a
            // gap of 800, so it counts as open, while a 120 px navigation bar gives 120 and counts
            // as closed.
            int heightDiff = layoutMain.getRootView().getHeight() - r.bottom;
            //detect the SoftKeyboard height more than the Navigation bar
            int keyboardHeightThreshold = (int) (layoutMain.getRootView().getHeight() * 0.15);

            if (heightDiff > keyboardHeightThreshold) {
                // Keyboard opened
                if (!isKeyboardVisible) {
                    isKeyboardVisible = true;
                    tvSendReply.setVisibility(View.GONE);  // Hide view

                }
            } else {
                // Keyboard closed
                if (isKeyboardVisible) {
                    isKeyboardVisible = false;
                    // Show view with slight delay
                    layoutMain.postDelayed(() -> tvSendReply.setVisibility(View.VISIBLE), 100);  // Delay of 100ms
                }
            }
        });

    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started. A URI in the returned intent (gallery, document picker) is
     * preferred, and cameraImageUri is used when there is none, as with a capture to EXTRA_OUTPUT.
     * Cancelled results are ignored.
     */
    private final ActivityResultLauncher<Intent> pickerFileLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Uri selectedUri = null;
                    if (result.getData() != null) {
                        selectedUri = result.getData().getData();
                    }
                    if (selectedUri == null && cameraImageUri != null) {
                        selectedUri = cameraImageUri;
                    }
                    if (selectedUri != null) {
                        attachedDocTicketsAdapter.submitList(selectedUri);
                    }
                }
            });

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request uses this code; on denial nothing happens and the user has to
        // pick an option again.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();  // Launch camera
            }
        }
    }

    private void showAttachmentOptions() {
        // Option 1 opens the camera, 2 the gallery and 3 the document picker; any other value does
        // nothing.
        UploadDocumentOptionsDialog exitDialog = new UploadDocumentOptionsDialog(phrases, true, option -> {
            switch (option) {
                case 1:
                    openCamera();
                    break;
                case 2:
                    openGallery();
                    break;
                case 3:
                    openFilePicker();
                    break;
            }
        });
        exitDialog.show(requireActivity().getSupportFragmentManager(), exitDialog.getTag());
    }

    private void openCamera() {
        // Without permission, the request is made first and capture resumes from
        // onRequestPermissionsResult once it is granted.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            // The file goes in the app-specific external Pictures directory and is named by the
            // current time in milliseconds, so photos taken at different moments do not overwrite
            // each other.
            File photoFile = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
            // The authority string must match a FileProvider declared by the app, or getUriForFile
            // throws.
            cameraImageUri = FileProvider.getUriForFile(requireActivity(), "com.ea.emiratesauction.fileProvider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            pickerFileLauncher.launch(intent);
        }
    }

    private void requestCameraPermission() {
        // The fragment's requestPermissions routes the answer to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    private void openGallery() {
        // ACTION_PICK on the external images collection, further limited to image types.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        pickerFileLauncher.launch(intent);
    }

    public void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // The wildcard type combined with EXTRA_MIME_TYPES narrows the picker to JPEG, PNG and
        // PDF, and CATEGORY_OPENABLE limits it to documents that can be opened as streams.
        intent.setType("*/*");
        String[] mimeTypes = {"image/jpeg", "image/png", "application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        pickerFileLauncher.launch(intent);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void replyTicketChat(String ticketID) {
        // Re-checks the text so a blank message is never sent, whoever calls this.
        if (!isContinueEnable()) {
            return;
        }

        Activity activity = requireActivity();
        ReplyChatUploader replyChatUploader = new ReplyChatUploader(activity);

        // Passes the attachments, the endpoint path, the ticket ID and the untrimmed message text.
        // onUploadLoading shows the progress dialog, and both outcome callbacks dismiss it.
        replyChatUploader.uploadFiles(attachedDocTicketsAdapter.getAttachedDocList(), "account/replyticket", ticketID, etTicketMsg.getText().toString(), new UploadReplyListener() {
            @Override
            public void onUploadSuccess(ReplyMsgTicketResponse response) {
                // Callbacks are posted to the UI thread so that the dialog and activity calls run
                // there, whichever thread calls back. They use the activity that sent the reply,
                // since this fragment may have left it (a turned screen) before the answer came.
                activity.runOnUiThread(() -> {
                    Util.dismissProgressDialog();
                    // On success the hosting activity is closed, which ends the reply screen.
                    activity.finish();
                });
            }

            @Override
            public void onUploadFailure(String error) {
                activity.runOnUiThread(() -> {
                    Util.dismissProgressDialog();
                    // After the fragment has left its activity the dialog is still dismissed, but
                    // no message is shown.
                    if (isAdded()) {
                        showErrorMessage(error);
                    }
                });
            }

            @Override
            public void onUploadLoading() {
                activity.runOnUiThread(() ->
                        Util.showProgressDialog(activity, "")

                );
            }
        });
    }


    private Boolean isContinueEnable() {
        // Trims first, so "   " counts as empty and " hi " does not.
        return !etTicketMsg.getText().toString().trim().isEmpty();
    }

    /**
     * Only swaps between the enabled and disabled backgrounds; it does not block clicks.
     */
    private void updateContinueButton() {
        if (isContinueEnable()) {
            tvSendReply.setBackgroundResource(R.drawable.bg_ticket_status_red);
        } else {
            tvSendReply.setBackgroundResource(R.drawable.bg_ticket_status_red_disable);
        }
    }

    private void setupEditTextListener() {
        // Called on every edit, so the background is first set by the first change to the text and
        // then tracks it.
        etTicketMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Update button state when text changes
                updateContinueButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        });
    }
}
