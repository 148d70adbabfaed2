/*
 * Asks the user to confirm deleting a saved filter, naming it in the message, and calls a listener
 * when Delete is tapped. onCreateView inflates the layout and keeps the three text views in
 * fields; onViewCreated then fills them with localized phrases and wires the buttons, so it relies
 * on those fields having been set first. The dialog also sets the sheet background whenever the
 * sheet reaches the expanded state.
 */
package com.ea.emiratesauction.search_filters.bottomSheetDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DeleteFilterBottomSheet extends BottomSheetDialogFragment {

    /**
     * Inserted into the description text in place of "~".
     */
    private String selectedFilterName;
    private DeleteFilterBottomSheet.OnDeleteFilterListener onDeleteFilterListener;
    private PhrasesManager phrasesManager;

    private TextView tvDetails, tvCancel, tv_deleteFilter;

    /**
     * Used when the framework recreates the fragment; phrasesManager stays null, so onViewCreated
     * closes the sheet.
     */
    public DeleteFilterBottomSheet() {
    }

    public DeleteFilterBottomSheet(String selectedFilterName, DeleteFilterBottomSheet.OnDeleteFilterListener onDeleteFilterListener) {
        this.selectedFilterName = selectedFilterName;
        this.onDeleteFilterListener = onDeleteFilterListener;
        // The phrase source is taken once here, so only this constructor yields a usable sheet.
        this.phrasesManager = PhrasesManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_delete_filter, container, false);

        tvDetails = view.findViewById(R.id.tv_details);
        tvCancel = view.findViewById(R.id.tv_cancal);
        tv_deleteFilter = view.findViewById(R.id.tv_deleteFilter);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Null only after recreation through the no-argument constructor; the sheet closes before
        // any text is set.
        if (phrasesManager == null) {
            dismissAllowingStateLoss();
            return;
        }

        TextView title = view.findViewById(R.id.tvDeleteFilterTitle);
        title.setText(phrasesManager.getPhrase("lblDeleteFilterTitle"));
        tv_deleteFilter.setText(phrasesManager.getPhrase("btnDelete"));
        tvCancel.setText(phrasesManager.getPhrase("btnCancel"));
        // Every "~" in the description phrase is replaced by the filter name, so a phrase "Delete
        // ~?" with name "Cars" becomes "Delete Cars?". selectedFilterName must be non-null here,
        // since String.replace throws on a null replacement.
        tvDetails.setText(phrasesManager.getPhrase("lblDeleteFilterDesc").replace("~", selectedFilterName));

        tv_deleteFilter.setOnClickListener(v -> {
            // The sheet is dismissed before the listener runs, so the listener is called with the
            // sheet already closing.
            dismiss();
            if (onDeleteFilterListener != null) {
                onDeleteFilterListener.onDeleteFilter();
            }
        });

        // Cancel only closes the sheet; the listener is not called.
        tvCancel.setOnClickListener(v -> dismiss());

    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);

        // The sheet view is looked up once the dialog is shown, when the design_bottom_sheet
        // container exists.
        bottomSheetDialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = ((BottomSheetDialog) dialogInterface)
                    .findViewById(com.google.android.material.R.id.design_bottom_sheet);

            if (bottomSheet != null) {
                BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(bottomSheet);

                // The background is applied whenever the sheet settles in the expanded state, not
                // when the dialog is created.
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            // Set the sheet background once expanded
                            bottomSheet.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.bottom_sheet_background));
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        // Nothing to do here
                    }
                });
            }
        });


        return bottomSheetDialog;
    }


    /**
     * Has no arguments; the sheet passes no filter name back.
     */
    public interface OnDeleteFilterListener {
        void onDeleteFilter();
    }

}
