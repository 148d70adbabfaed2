/*
 * Collects a filter name in a bottom sheet and hands it to a listener, either to save the current
 * filter or to rename a saved one. The isFromSavedFilter flag chosen at construction picks the
 * mode: rename mode hides the end-date note and uses rename wording, save mode shows the note and
 * save wording. Tapping the action button closes the sheet and passes the typed text on. The
 * dialog resizes with the soft keyboard, and onStart forces it fully expanded.
 */
package com.ea.emiratesauction.search_filters.bottomSheetDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.search_filters.util.CustomTextInputView;
import com.ea.emiratesauction.view.EATextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SavedRenameFilterDialog extends BottomSheetDialogFragment {

    /**
     * true selects rename mode and false selects save mode; only the constructor sets it.
     */
    private boolean isFromSavedFilter = false;
    private final PhrasesManager phrasesManager;
    private final OnFilterRenameSaveListener onFilterRenameSaveListener;

    /**
     * Delegates with a null listener, so a sheet built this way, including on framework
     * recreation, closes itself in onCreateView.
     */
    public SavedRenameFilterDialog() {
        this(false, null);
    }

    public SavedRenameFilterDialog(boolean isFromSavedFilter, OnFilterRenameSaveListener onFilterRenameSaveListener) {
        this.isFromSavedFilter = isFromSavedFilter;
        this.onFilterRenameSaveListener = onFilterRenameSaveListener;
        // Taken once here; onCreateView calls getInstance again separately for the hint.
        phrasesManager =  PhrasesManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a listener there is nowhere to send the name, so the sheet dismisses without
        // inflating.
        if (onFilterRenameSaveListener == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.bottom_sheet_savefilter, container, false);
        // A language value of 1 lays out right-to-left; any other value gives left-to-right.
        if (Consts.CURRENTLANGUAGE == 1) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        TextView tv_renameSaveFilter = view.findViewById(R.id.tvRenameSaveFilter);
        TextView tvRenameFilterTitle = view.findViewById(R.id.tvRenameFilterTitle);
        CustomTextInputView etRenameSaveFilter = view.findViewById(R.id.etRenameSaveFilter);
       EATextView tvEndDateDesc = view.findViewById(R.id.tvEndDateDisc);


        // Rename mode: the end-date note is hidden, and the title and button use rename phrases.
        if (isFromSavedFilter) {
            tvEndDateDesc.setVisibility(View.GONE);
            tvRenameFilterTitle.setText(phrasesManager.getPhrase("lblRenameSavedFilter"));
            tv_renameSaveFilter.setText(phrasesManager.getPhrase("btnRenameSavedFilter"));
        } else {
            // Save mode: the note is shown with its message, the title uses the save-filter phrase
            // and the button the save phrase.
            tvEndDateDesc.setVisibility(View.VISIBLE);

            tvRenameFilterTitle.setText(phrasesManager.getPhrase("btnSaveFilter"));
            tv_renameSaveFilter.setText(phrasesManager.getPhrase("lblSave"));
            tvEndDateDesc.setText(phrasesManager.getPhrase("msgForSavedFilterWithOutDate"));
        }

        // Dismisses first, then forwards the text as the input view returns it; no check for an
        // empty name is made here.
        tv_renameSaveFilter.setOnClickListener(v -> {
            dismiss();
            // Always true at this point, since onCreateView returned early for a null listener and
            // the field is final.
            if (onFilterRenameSaveListener != null) {
                onFilterRenameSaveListener.onFilterRenameSave(etRenameSaveFilter.getText());
            }

        });

        RelativeLayout layoutMain = view.findViewById(R.id.layoutMain);
        // Taps on the root layout close the sheet without saving.
        layoutMain.setOnClickListener(v -> dismiss());

        // Builds the hint as the localized label followed by a red asterisk, so a label "Name"
        // becomes "Name*" with only the "*" in red.
        SpannableStringBuilder hint = new SpannableStringBuilder(PhrasesManager.getInstance().getPhrase("lblSavedFilterNameTitle"));
        SpannableString star = new SpannableString("*");
        // The span covers positions 0 to 1, the single star; EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading to text inserted at either edge.
        star.setSpan(new ForegroundColorSpan(Color.RED), 0, star.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.append(star);
        etRenameSaveFilter.setHint(hint);
        return view;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Use BottomSheetDialog and set style
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);

        // Set soft input mode to adjust resize when the keyboard opens
        if (dialog.getWindow() != null) {
            // When the keyboard opens the window is resized to leave room for it rather than being
            // covered by it.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ensure the bottom sheet is expanded fully when shown
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // getDialog can be null before the dialog exists, so each step is guarded.
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior<?> behavior = bottomSheet != null ? BottomSheetBehavior.from(bottomSheet) : null;
            if (behavior != null) {
                // Skipping the collapsed state makes a drag down hide the sheet instead of leaving
                // it half open.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0); // Removes any peek height to ensure full height
            }
            ViewGroup.LayoutParams params = bottomSheet != null ? bottomSheet.getLayoutParams() : null;
            if (params != null) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT; // Ensures it takes up full screen
            }

            if (bottomSheet != null) {
                // Writing the params back applies the new height; setting the field alone does not
                // request a new layout.
                bottomSheet.setLayoutParams(params);
            }
        }
    }

    /**
     * Receives the typed name in both save and rename modes.
     */
    public interface OnFilterRenameSaveListener {
        void onFilterRenameSave(String newFilterName);
    }
}
