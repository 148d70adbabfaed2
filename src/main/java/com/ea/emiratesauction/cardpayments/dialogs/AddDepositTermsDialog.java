/*
 * Shows a bottom sheet that lists the online refund terms for a deposit before the card payment
 * starts. The deposit amount is set in bold inside the title phrase. Proceeding closes the sheet
 * and then calls the caller's listener, while cancelling only closes it. In onStart the sheet is
 * forced to open fully expanded at full height.
 */
package com.ea.emiratesauction.cardpayments.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.adapters.NumbersAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AddDepositTermsDialog extends BottomSheetDialogFragment {
    /**
     * Null when the no-argument constructor was used; the proceed button then only dismisses the
     * sheet.
     */
    private OnItemClickListener onItemClickListener;
    private PhrasesManager phrasesManager;
    private String amount = "";

    /**
     * The fragment framework re-creates fragments through this public no-argument constructor, so
     * after such re-creation the listener stays null and the amount keeps its field default.
     */
    public AddDepositTermsDialog() {
        phrasesManager = PhrasesManager.getInstance();
    }
    public AddDepositTermsDialog(String depositAmount, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.amount = depositAmount;
        phrasesManager = PhrasesManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_refund_terms, container, false);
        TextView tvPaymentAmount = view.findViewById(R.id.tvPaymentAmount);
        TextView tvTermsTitle = view.findViewById(R.id.tvTermsTitle);
        RecyclerView rvTerms = view.findViewById(R.id.rvTermsAndCondition);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvProceedPayment = view.findViewById(R.id.tvProceedPayment);
        // The adapter receives the list that Util.parseNumberList builds from the
        // "lblOnlineRefundTerms" phrase key, with one row for each parsed term.
        NumbersAdapter termsAndCoditionAdapter = new NumbersAdapter(Util.parseNumberList("lblOnlineRefundTerms"));
        // The sheet is dismissed first and the listener is called afterwards, so the payment step
        // starts with the terms sheet already closed.
        tvProceedPayment.setOnClickListener(v -> {
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick();
            }
        });

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });

        rvTerms.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvTerms.setHasFixedSize(true);
        rvTerms.setAdapter(termsAndCoditionAdapter);

        // The title phrase holds a "~" marker, and the amount is formatted without the currency
        // label before it is put in that place.
        replaceWithBold(tvPaymentAmount,phrasesManager.getPhrase("lblOnlineRefundTermsTitle"),
                Util.getReadablePriceWithoutAED(amount));
        tvTermsTitle.setText(phrasesManager.getPhrase("lblOnlineRefundTermsHeader"));
        tvCancel.setText(phrasesManager.getPhrase("btnCancel"));
        tvProceedPayment.setText(phrasesManager.getPhrase("lblProceedToPayment"));

        Util.setBold(tvProceedPayment);
        Util.setBold(tvCancel);
        Util.setBold(tvPaymentAmount);
        return view;
    }

    /**
     * Trims the phrase and splits it on "~". If there are at least two parts, Util.setBold shows
     * parts[0], then the amount, then parts[1] with every "-" changed to a line break, with
     * Color.BLACK passed along. For example, "Pay ~ now-please" gives "Pay ", the amount, then "
     * now" and "please" on a new line. Parts after the second are dropped. With no "~", or if
     * formatting throws, the plain trimmed phrase is shown. The phrase must be non-null because
     * trim() runs outside the try.
     */
    private void replaceWithBold(TextView textView, String phrase, String amount) {
        phrase = phrase.trim();
        String[] parts = phrase.split("~");
        try {
            if (parts.length > 1) {
                Util.setBold(textView, parts[0], amount, parts[1].replace("-", "\n"), Color.BLACK);
            } else {
                textView.setText(phrase);
            }
        } catch (Exception e) {
            textView.setText(phrase);
        }
    }
    /**
     * Wraps the sheet in the MyBottomSheetDialogNew theme.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    /**
     * Runs after the dialog exists, so the Material design_bottom_sheet container can be found.
     * Expanded state, skipCollapsed and a peek height of 0 make a downward drag hide the sheet
     * rather than stop at a collapsed height.
     */
    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = null;
            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
            }
            if (behavior != null) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0);
            }
            ViewGroup.LayoutParams layoutParams = null;
            if (bottomSheet != null) {
                layoutParams = bottomSheet.getLayoutParams();
            }
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (bottomSheet != null) {
                // The height change takes effect only once the layout params are set on the view
                // again.
                bottomSheet.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Called only from the proceed button, after the sheet has been dismissed.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }
}
