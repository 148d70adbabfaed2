/*
 * A bottom-sheet confirmation for deleting the account, with a localized title, description, and
 * delete and cancel labels. Cancel or a tap on the main layout only dismisses. Delete dismisses
 * and then calls the listener given to the one-argument constructor; with the no-argument
 * constructor the listener stays null, so delete only closes. onCreateDialog supplies the styled
 * sheet, and onStart opens it fully expanded at full height.
 */
package com.ea.emiratesauction.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DialogDeleteAccountConfirmation extends BottomSheetDialogFragment {

    private PhrasesManager phrasesManager;

    /**
     * Callback for the delete choice; it is not called on cancel or on dismiss.
     */
    public interface OnItemClickListener {
        void onAccountDeleteClick();
    }

    private OnItemClickListener onItemClickListener;

    public DialogDeleteAccountConfirmation() {
        phrasesManager = PhrasesManager.getInstance();
    }

    /**
     * Keeps the listener only in this field; the no-argument constructor leaves it null.
     */
    @SuppressLint("ValidFragment")
    public DialogDeleteAccountConfirmation(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        phrasesManager = PhrasesManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment adds the returned view to the dialog itself.
        View view = inflater.inflate(R.layout.dialog_delete_account, container, false);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvDetailDesc = view.findViewById(R.id.tvDetailDesc);

        tvTitle.setText(phrasesManager.getPhrase("lblDialogDeleteAccountTitle"));
        tvDetailDesc.setText(phrasesManager.getPhrase("lblDialogDeleteAccountDesc"));


        TextView tvDelete = view.findViewById(R.id.tvDelete);
        TextView tvCancel = view.findViewById(R.id.tvCancel);

        // These null checks let layouts without the two buttons still inflate; the title and
        // description are used without such checks.
        if (tvCancel != null) {
            tvCancel.setText(phrasesManager.getPhrase("lblCancel"));
        }
        if (tvDelete != null) {
            tvDelete.setText(phrasesManager.getPhrase("lblDelete"));
        }
        if (tvCancel != null) {
            tvCancel.setOnClickListener(v -> dismiss());
        }
        if (tvDelete != null) {
            // Dismisses before notifying, so the listener runs while the sheet is closing.
            tvDelete.setOnClickListener(v -> {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onAccountDeleteClick();
                }
            });
        }

        ConstraintLayout constraintLayout = view.findViewById(R.id.layoutMain);
        // The root layout is clickable, so a tap on it that no child consumes closes the sheet.
        constraintLayout.setOnClickListener(v -> dismiss());

        return view;


    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Creates the sheet with the app's bottom-sheet style instead of the default one.
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expanded, with collapse skipped and peek 0, so the sheet opens fully and dragging it
        // down hides it.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = (bottomSheet != null) ? BottomSheetBehavior.from(bottomSheet) : null;

            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0);
            }

            // The height becomes MATCH_PARENT and the params are set again, so the container fills
            // the screen.
            ViewGroup.LayoutParams params = (bottomSheet != null) ? bottomSheet.getLayoutParams() : null;
            if (params != null) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (bottomSheet != null) {
                bottomSheet.setLayoutParams(params);
            }
        }
    }

}
