/*
 * Shows a bottom-sheet confirmation that a request was received, labelled with the reference
 * number and with localized text looked up through PhrasesManager. onCreateDialog builds the sheet
 * with a custom style, onCreateView fills it in, and onStart forces it fully expanded at full
 * height. Tapping Continue closes the sheet and then tells the optional listener.
 */
package com.ea.emiratesauction.checkoutphasetwo.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.MessageFormat;

public class RequestReceiveDialog extends BottomSheetDialogFragment {

    /**
     * Optional callback. It stays null with the no-argument constructor, and then Continue only
     * dismisses.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to empty, so without a reference the line shows just the label and '#'. For
     * example, the label "Ref No" becomes "Ref No#".
     */
    private String refNo = "";
    private PhrasesManager phrasesManager;

    /**
     * Leaves refNo empty and no listener; phrasesManager is set by both constructors.
     */
    public RequestReceiveDialog() {
        phrasesManager = PhrasesManager.getInstance();
    }

    public RequestReceiveDialog(String refNo, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.refNo = refNo;
        phrasesManager = PhrasesManager.getInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.bottom_request_received_view_without_cancel, container, false);
        TextView referenceNoText = view.findViewById(R.id.referenceNoText);
        TextView requestReceivedText = view.findViewById(R.id.requestReceivedText);
        TextView requestReceivedIntroText = view.findViewById(R.id.requestReceivedIntroText);
        TextView continueText = view.findViewById(R.id.continueText);
        TextView chargesMsgText = view.findViewById(R.id.chargesMsgTextView);
        // Example: phrase "Ref No" with refNo "123" shows "Ref No#123"; a null refNo prints as
        // "null".
        referenceNoText.setText(MessageFormat.format("{0}#{1}", phrasesManager.getPhrase("lblRefNo"), refNo));

        Util.setBold(referenceNoText);
        Util.setBold(requestReceivedText);
        Util.setBold(continueText);
        Util.setBold(chargesMsgText);
        // Dismisses before calling back, so the listener runs once the sheet has begun closing.
        // The null check lets the sheet work without a listener.
        continueText.setOnClickListener(v -> {
            dismiss();
            if (onItemClickListener != null)
                onItemClickListener.onItemClick();
        });

        chargesMsgText.setText(phrasesManager.getPhrase("msgDeliveryInitiated"));
        requestReceivedText.setText(phrasesManager.getPhrase("lblRequestReceived"));
        requestReceivedIntroText.setText(phrasesManager.getPhrase("msgDeliveryTeam"));
        continueText.setText(phrasesManager.getPhrase("lblContinue"));
        return view;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Hosts the inflated view in a Material BottomSheetDialog themed with
        // MyBottomSheetDialogNew.
        return new com.google.android.material.bottomsheet.BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        super.onStart();
        final com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) getDialog();
        if (dialog != null) {
            // super.onStart() has already shown the dialog, so the Material container that wraps
            // the inflated view can be looked up here.
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = bottomSheet != null ? BottomSheetBehavior.from(bottomSheet) : null;
            if (behavior != null) {
                // Opens fully expanded. With skipCollapsed set and a zero peek height, dragging
                // down hides the sheet instead of stopping at a collapsed state.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0);
            }
            ViewGroup.LayoutParams layoutParams = bottomSheet != null ? bottomSheet.getLayoutParams() : null;
            if (layoutParams != null) {
                // Stretches the container to MATCH_PARENT so the sheet fills the screen height.
                // The setLayoutParams call below applies the changed height.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (bottomSheet != null) bottomSheet.setLayoutParams(layoutParams);
        }
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
