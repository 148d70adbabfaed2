/*
 * Shows a bottom sheet that asks the user to confirm closing a ticket, with all texts taken from
 * the PhrasesManager given at construction. Yes dismisses the sheet and then hands control to
 * OnItemClickListener.onCloseCall. No, or a tap on the main layout, only dismisses it.
 */
package com.ea.emiratesauction.ticketing.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CloseTicketDialog extends BottomSheetDialogFragment {

    private PhrasesManager phrasesManager;
    private OnItemClickListener onItemClickListener;

    public CloseTicketDialog() {
    }

    /**
     * Both values are kept only in fields and are not saved in fragment arguments, so a copy the
     * system recreates with the empty constructor has neither and closes itself in onCreateView.
     */
    public CloseTicketDialog(PhrasesManager phrasesManager, OnItemClickListener onItemClickListener) {
        this.phrasesManager = phrasesManager;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a PhrasesManager, as when the system recreates the fragment through the empty
        // constructor, no texts can be set, so the sheet closes and returns no view.
        // dismissAllowingStateLoss does not throw when the host state is already saved.
        if (phrasesManager == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_close_ticket, container, false);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvDesc = view.findViewById(R.id.tvDetailDesc);
        TextView tvNo = view.findViewById(R.id.tvNo);
        TextView tvYes = view.findViewById(R.id.tvYes);

        Util.setBold(tvTitle);
        Util.setBold(tvNo);
        Util.setBold(tvYes);

        ConstraintLayout layoutMain = view.findViewById(R.id.layoutMain);
        layoutMain.setOnClickListener(v -> dismiss());
        tvNo.setOnClickListener(v -> dismiss());
        // When no listener was supplied, Yes does nothing, not even dismiss. Otherwise the sheet
        // is dismissed first and onCloseCall runs after.
        tvYes.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                dismiss();
                onItemClickListener.onCloseCall();
            }
        });

        tvTitle.setText(phrasesManager.getPhrase("lblSuretoCloseTicket"));
        tvDesc.setText(phrasesManager.getPhrase("lblCloseTicketDesc"));
        tvYes.setText(phrasesManager.getPhrase("btnYes"));
        tvNo.setText(phrasesManager.getPhrase("BtnNo"));

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the MyBottomSheetDialog style instead of the default bottom sheet
        // theme.
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialog);
    }

    public interface OnItemClickListener {
        void onCloseCall();
    }

}
