/*
 * Shows a bottom-sheet summary of delivery charges, with a total line and a list of rows built by
 * SummaryDeliveryItemsAdapter from the details' car list. The constructors supply the data.
 * onCreateView labels the views from PhrasesManager, chooses how the total is shown, and wires the
 * list so a row tap closes the sheet and reports the row's position to the listener. onStart then
 * forces the sheet fully expanded at full screen height.
 */
package com.ea.emiratesauction.checkoutphasetwo.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.Models.DeliverySOPDetails;
import com.ea.emiratesauction.checkoutphasetwo.adapters.SummaryDeliveryItemsAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.MessageFormat;

public class SummaryDeliveryDialog extends BottomSheetDialogFragment {
    private OnItemClickListener onItemClickListener;
    private DeliverySOPDetails deliverySOPDetails;
    /**
     * Context supplied by the caller and passed only to the row adapter. The layout manager uses
     * requireContext() instead.
     */
    private Context context;
    private PhrasesManager phrasesManager;

    /**
     * Leaves every field null, so onCreateView dismisses the sheet at once because phrasesManager
     * is null.
     */
    public SummaryDeliveryDialog() {
    }

    public SummaryDeliveryDialog(PhrasesManager phrasesManager, DeliverySOPDetails deliverySOPDetails, Context context) {
        this.deliverySOPDetails = deliverySOPDetails;
        this.context = context;
        this.phrasesManager = phrasesManager;
    }

    public SummaryDeliveryDialog(PhrasesManager phrasesManager, DeliverySOPDetails deliverySOPDetails, Context context, OnItemClickListener onItemClickListener) {
        this.deliverySOPDetails = deliverySOPDetails;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.phrasesManager = phrasesManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without phrases the sheet cannot be labelled, so it is closed and no view is built.
        // dismissAllowingStateLoss lets the dismissal go through even after the host's state has
        // been saved.
        if (phrasesManager == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View v = inflater.inflate(R.layout.dialog_delivery_summary, container, false);
        RecyclerView rvSummaryItems = v.findViewById(R.id.rvSummaryItems);
        TextView tvDeliverySummary = v.findViewById(R.id.tvDeliverySummary);
        Util.setBold(tvDeliverySummary);

        TextView tvCharges = v.findViewById(R.id.tvCharges);
        TextView tvConfigureAllAddress = v.findViewById(R.id.tvConfigureAllAddress);
        TextView tvIncludingVat = v.findViewById(R.id.tvIncludingVat);
        TextView tvBack = v.findViewById(R.id.tvBack);
        Util.setBold(tvBack);
        RelativeLayout layoutMain = v.findViewById(R.id.layoutMain);
        // Tapping anywhere on the root layout closes the sheet, just as Back does.
        layoutMain.setOnClickListener(view -> dismiss());
        tvBack.setOnClickListener(view -> dismiss());
        tvBack.setText(phrasesManager.getPhrase("btnBack"));
        tvDeliverySummary.setText(phrasesManager.getPhrase("titleDeliverySummary"));
        tvCharges.setText(phrasesManager.getPhrase("lblTotalCharges"));
        tvIncludingVat.setText(phrasesManager.getPhrase("lblIncludingVAT"));
        // A positive total shows the amount in bold black at 18sp. A total of zero or less shows a
        // grey 13sp prompt phrase instead.
        if (deliverySOPDetails.getTotalDeliveryCharges() > 0) {
            tvConfigureAllAddress.setTextColor(Color.BLACK);
            tvConfigureAllAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            Util.setBold(tvConfigureAllAddress);
            // The flag is read from the PhrasesManager singleton, not from the instance passed in.
            // With the flag on and CURRENTLANGUAGE at 0, the text is "<symbol phrase> <amount>".
            // With the flag on and any other CURRENTLANGUAGE, it is "<amount> <symbol phrase>".
            // With the flag off, it is "<symbol phrase> <amount>", because the last else pairs
            // with the outer if.
            if (PhrasesManager.getInstance().enable("isShowAEDSymbol"))
                if (Consts.CURRENTLANGUAGE == 0)
                    tvConfigureAllAddress.setText(
                            MessageFormat.format("{0} {1}", phrasesManager.getPhrase("lblAEDNewSymbol"),
                                    String.format("%s", Util.getReadablePriceWithoutCurrency(deliverySOPDetails.getTotalDeliveryCharges())))
                    );
                else
                    tvConfigureAllAddress.setText(
                            MessageFormat.format("{0} {1}", String.format("%s", Util.getReadablePriceWithoutCurrency(deliverySOPDetails.getTotalDeliveryCharges())),
                                    phrasesManager.getPhrase("lblAEDNewSymbol"))
                    );
            else
                tvConfigureAllAddress.setText(
                        MessageFormat.format("{0} {1}", phrasesManager.getPhrase("lblAEDNewSymbol"),
                                String.format("%s", Util.getReadablePriceWithoutCurrency(deliverySOPDetails.getTotalDeliveryCharges())))
                );

        } else {
            tvConfigureAllAddress.setTextColor(Color.parseColor("#7b7b7b"));
            tvConfigureAllAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tvConfigureAllAddress.setText(phrasesManager.getPhrase("lblConfigureAllToViewCharges"));
        }

        // Builds the list only if the layout holds the RecyclerView.
        if (rvSummaryItems != null) {
            // Any exception while building the list is dropped. The sheet still returns its view
            // with the labels and total, but shows no rows.
            try {
                rvSummaryItems.setLayoutManager(new LinearLayoutManager(requireContext()));
                rvSummaryItems.setAdapter(new SummaryDeliveryItemsAdapter(context, deliverySOPDetails.getCarsSOPArrayList(), position -> {
                    // With no listener a row tap does nothing. With a listener, the sheet is
                    // dismissed first and then onAddressSelect gets the position the adapter
                    // reported.
                    if (onItemClickListener != null) {
                        dismiss();
                        onItemClickListener.onAddressSelect(position);
                    }
                }));
                // The rows do not change the RecyclerView's own size, so item changes can skip a
                // full relayout of the list.
                rvSummaryItems.setHasFixedSize(true);
            } catch (Exception ignored) {
            }
        }
        return v;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the same MyBottomSheetDialogNew-styled BottomSheetDialog as the request-received
        // sheet.
        return new com.google.android.material.bottomsheet.BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        super.onStart();
        final com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) getDialog();
        if (dialog != null) {
            // The dialog is already shown by super.onStart(), so the Material bottom-sheet
            // container can be found here.
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = bottomSheet != null ? BottomSheetBehavior.from(bottomSheet) : null;
            if (behavior != null) {
                // Opens fully expanded. With skipCollapsed set and a zero peek height, dragging
                // down hides the sheet instead of collapsing it.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0);
            }
            ViewGroup.LayoutParams layoutParams = bottomSheet != null ? bottomSheet.getLayoutParams() : null;
            if (layoutParams != null) {
                // MATCH_PARENT makes the sheet fill the screen height. The setLayoutParams call
                // below applies the change.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (bottomSheet != null) bottomSheet.setLayoutParams(layoutParams);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the position the row adapter reports for the tapped row, after the sheet has
         * been dismissed.
         */
        void onAddressSelect(int position);
    }
}
