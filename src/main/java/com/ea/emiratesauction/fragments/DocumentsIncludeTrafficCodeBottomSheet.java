/*
 * Bottom sheet that lets the user switch between three document types. The selectedDocType field
 * drives the highlighted button and the instruction texts through updateSelectedButton, while
 * loadLicenseImageView fetches the matching sample image. onCreateView inflates the sheet and
 * draws the initial DrivingLicense state; onViewCreated then installs the toggle listeners, each
 * acting only when the choice changes. onCreateDialog builds the themed dialog and swaps the
 * sheet's background once it expands.
 */
package com.ea.emiratesauction.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DocumentsIncludeTrafficCodeBottomSheet extends BottomSheetDialogFragment {

    /**
     * The three toggle choices; PlateNumber has no image or instruction text of its own in this
     * class.
     */
    private enum LicenseType {
        DrivingLicense, VehicleLicense, PlateNumber
    }

    private Context context;

    private PhrasesManager phrasesManager;

    /**
     * Current choice, defaulting to DrivingLicense; only the click handlers installed in
     * onViewCreated change it.
     */
    private LicenseType selectedDocType = LicenseType.DrivingLicense;

    private Button btnDrivingLicense, btnVehicleLicense, btnPlateNum;

    /**
     * progresslayout_frames is passed to Util.loadCdnImage together with the
     * loader_frame_animation drawable.
     */
    private ImageView imageView,progresslayout_frames;

    private TextView tvInstructionsTitle, tvInstructionsDesc;

    /**
     * The framework recreates fragments through this constructor, which leaves context and
     * phrasesManager unset until onCreateView supplies them.
     */
    public DocumentsIncludeTrafficCodeBottomSheet() {

    }
    /**
     * Supplies both dependencies directly; onCreateView falls back to the singleton and
     * requireContext only when they are null.
     */
    public DocumentsIncludeTrafficCodeBottomSheet(Context context,PhrasesManager phrasesManager) {
        this.phrasesManager = phrasesManager;
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (phrasesManager == null) {
            phrasesManager = PhrasesManager.getInstance();
        }
        if (context == null) {
            context = requireContext();
        }
        // Inflated against the container without attaching it, since the dialog fragment attaches
        // the view itself.
        View view = inflater.inflate(R.layout.bottom_sheet_documents_include_traffic_sheet, container, false);

        btnDrivingLicense = view.findViewById(R.id.btn_driving_license);
        btnVehicleLicense = view.findViewById(R.id.btn_vehicle_license);
        btnPlateNum = view.findViewById(R.id.btn_plate_num);

        imageView = view.findViewById(R.id.imageView);
        progresslayout_frames = view.findViewById(R.id.progresslayout_frames);
        TextView tvDocumentsIncludedTitle = view.findViewById(R.id.tvDocumentsIncludedTitle);
        tvInstructionsDesc = view.findViewById(R.id.tvInstructionsDesc);
        tvInstructionsTitle = view.findViewById(R.id.tvInstructionsTitle);

        tvDocumentsIncludedTitle.setText(phrasesManager.getPhrase("lblWhichDocsHaveTNumber"));

        // Draws the default state before any tap: the DrivingLicense image, button highlight and
        // instructions.
        loadLicenseImageView(selectedDocType);
        updateSelectedButton();

        btnDrivingLicense.setText(phrasesManager.getPhrase("lblDrivingLicense"));
        btnVehicleLicense.setText(phrasesManager.getPhrase("lblVehLicense"));

        // onViewCreated, which runs after this method returns, replaces this listener; the later
        // listener skips work when DrivingLicense is already chosen.
        btnDrivingLicense.setOnClickListener(v -> {
            loadLicenseImageView(LicenseType.DrivingLicense);
        });
        return view;
    }

    /**
     * Maps the type to a phrase key whose text is the image address, then loads it into imageView.
     * PlateNumber has no case here, and its click handler never calls this method, so choosing it
     * leaves the previous image on screen.
     */
    private void loadLicenseImageView(LicenseType selectedDocType) {
        String url = "";
        switch (selectedDocType) {
            case DrivingLicense:
                url = "drivingLicenseCdnUrl";
                break;
            case VehicleLicense:
                url = "vehLicenseCdnUrl";
                break;
        }
        // Reads the singleton rather than the phrasesManager field, so a manager passed to the
        // constructor is not used here.
        Util.loadCdnImage(context, PhrasesManager.getInstance().getPhrase(url), imageView, null, progresslayout_frames, R.drawable.loader_frame_animation, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each handler ignores a tap on the already selected type, so repeat taps cause no restyle
        // or reload.
        btnDrivingLicense.setOnClickListener(v -> {
            if (!selectedDocType.equals(LicenseType.DrivingLicense)) {
                selectedDocType = LicenseType.DrivingLicense;
                updateSelectedButton();
                loadLicenseImageView(selectedDocType);
            }

        });

        btnVehicleLicense.setOnClickListener(v -> {
            if (!selectedDocType.equals(LicenseType.VehicleLicense)) {
                selectedDocType = LicenseType.VehicleLicense;
                updateSelectedButton();
                loadLicenseImageView(selectedDocType);
            }

        });

        btnPlateNum.setOnClickListener(v -> {
            if (!selectedDocType.equals(LicenseType.PlateNumber)) {
                selectedDocType = LicenseType.PlateNumber;
                updateSelectedButton();
            }
        });
    }

    /**
     * Gives the chosen button the selected background with light text, resets the other two to the
     * plain style, and sets the matching instructions. The PlateNumber case sets no instruction
     * text, so the previous type's title and description remain.
     */
    private void updateSelectedButton() {
        switch (selectedDocType) {
            case DrivingLicense:
                btnDrivingLicense.setBackgroundResource(R.drawable.selected_button_bg);
                btnDrivingLicense.setTextColor(Color.parseColor("#F5F5F5"));

                btnVehicleLicense.setBackgroundResource(R.drawable.documents_button_bg);
                btnVehicleLicense.setTextColor(Color.parseColor("#1A1A1A"));

                btnPlateNum.setBackgroundResource(R.drawable.documents_button_bg);
                btnPlateNum.setTextColor(Color.parseColor("#1A1A1A"));

                tvInstructionsTitle.setText(phrasesManager.getPhrase("lblOnBackFaceOfCard"));
                tvInstructionsDesc.setText(phrasesManager.getPhrase("lblFindTCOnBackOfCard"));
                break;
            case VehicleLicense:
                btnVehicleLicense.setBackgroundResource(R.drawable.selected_button_bg);
                btnVehicleLicense.setTextColor(Color.parseColor("#F5F5F5"));

                btnDrivingLicense.setBackgroundResource(R.drawable.documents_button_bg);
                btnDrivingLicense.setTextColor(Color.parseColor("#1A1A1A"));

                btnPlateNum.setBackgroundResource(R.drawable.documents_button_bg);
                btnPlateNum.setTextColor(Color.parseColor("#1A1A1A"));

                tvInstructionsTitle.setText(phrasesManager.getPhrase("lblOnfrontOfCard"));
                tvInstructionsDesc.setText(phrasesManager.getPhrase("lblFindTCOnFrontOfCard"));
                break;
            case PlateNumber:
                btnPlateNum.setBackgroundResource(R.drawable.selected_button_bg);
                btnPlateNum.setTextColor(Color.parseColor("#F5F5F5"));

                btnVehicleLicense.setBackgroundResource(R.drawable.documents_button_bg);
                btnVehicleLicense.setTextColor(Color.parseColor("#1A1A1A"));

                btnDrivingLicense.setBackgroundResource(R.drawable.documents_button_bg);
                btnDrivingLicense.setTextColor(Color.parseColor("#1A1A1A"));
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The sheet container exists only once the dialog is shown, which is why the lookup runs
        // in the show listener.
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialogInterface).findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // Without the standard sheet container, the dialog shows with no state callback.
            if (bottomSheet != null) {
                // Watch the sheet's state to restyle it when fully expanded
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View sheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // The background is set on every expansion and is never reverted on
                            // collapse or drag.
                            sheet.setBackground(ContextCompat.getDrawable(DocumentsIncludeTrafficCodeBottomSheet.this.requireContext(), R.drawable.bottom_sheet_bg));
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View view, float v) {
                    }
                });
            }
        });
        return dialog;
    }
}
