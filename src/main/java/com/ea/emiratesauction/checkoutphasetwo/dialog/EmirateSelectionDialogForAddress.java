/*
 * Shows the registration places from an AuctionBaseSOPNew as a two-column grid inside a
 * full-height bottom sheet. Unlike the other emirate picker, it leaves the model untouched on a
 * pick. It forwards the picked item and position to the caller's listener and then closes itself.
 * A tap on the outer layout closes the sheet without calling the listener. When the item count is
 * odd, the last item takes a full row.
 */
package com.ea.emiratesauction.checkoutphasetwo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.Models.AuctionBaseSOPNew;
import com.ea.emiratesauction.checkoutphasetwo.Models.HyazaOrigins;
import com.ea.emiratesauction.checkoutphasetwo.adapters.SelectEmirateAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class EmirateSelectionDialogForAddress extends BottomSheetDialogFragment {

    /**
     * Builds the grid layout manager, in place of the fragment's own context.
     */
    private Context context;
    /**
     * Read for the lot and the origins list; never written by this class.
     */
    private AuctionBaseSOPNew auctionBaseSOP;
    private OnItemClickListener onItemClickListener;
    private PhrasesManager phrasesManager;

    /**
     * Leaves the model null, so the grid gets no adapter and the sheet shows only its texts.
     */
    public EmirateSelectionDialogForAddress() {
        phrasesManager = PhrasesManager.getInstance();
    }

    /**
     * Only this constructor supplies the model, the context and the listener.
     */
    public EmirateSelectionDialogForAddress(AuctionBaseSOPNew auctionBaseSOP, Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.auctionBaseSOP = auctionBaseSOP;
        this.onItemClickListener = onItemClickListener;
        phrasesManager = PhrasesManager.getInstance();
    }

    public interface OnItemClickListener {
        void onItemClick(HyazaOrigins selectedHyazaOrigins, int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_emirates, container, false);
        RecyclerView rvEmirates = view.findViewById(R.id.rvEmirateStates);
        TextView tvWhereIsEmirate = view.findViewById(R.id.tvWhereToRegister);
        TextView tvEmiratesMSg = view.findViewById(R.id.chargesMsgTextView);
        // Both texts come from phrase keys and are bolded after being set.
        tvEmiratesMSg.setText(phrasesManager.getPhrase("lblAdditionalChargesOutsideDubai"));
        tvWhereIsEmirate.setText(phrasesManager.getPhrase("lblWhereWillRegister"));
        Util.setBold(tvWhereIsEmirate);
        Util.setBold(tvEmiratesMSg);

        RelativeLayout layoutMain = view.findViewById(R.id.layoutMain);
        // Dismisses without notifying the listener.
        layoutMain.setOnClickListener(v -> {
            dismiss();
        });

        if (rvEmirates != null) {
            try {
                // Two columns; the span lookup below widens single items to both.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                rvEmirates.setLayoutManager(gridLayoutManager);
                rvEmirates.setHasFixedSize(true);
                // With no model, the grid stays without an adapter and no lookup is set.
                if (auctionBaseSOP != null) {
                    // Lot and origins list both come from the model, so its auction info must be
                    // non-null.
                    SelectEmirateAdapter emirateAdapter = new SelectEmirateAdapter(auctionBaseSOP.getCarSOPAuctionInfo().getLot(), auctionBaseSOP.getHyazaOriginsArrayList(), (selectedHyazaOrigins, position) -> {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(selectedHyazaOrigins, position);
                        }
                        // A pick closes the sheet right after the listener runs.
                        dismiss();
                    });
                    rvEmirates.setAdapter(emirateAdapter);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Size is read on every call, so the lookup follows the list's current
                            // length.
                            int size = auctionBaseSOP.getHyazaOriginsArrayList().size();
                            // With 3 items, positions 0 and 1 share a row and position 2 spans
                            // both columns.
                            return !(size % 2 != 0 && position == size - 1) ? 1 : 2; // last item of an odd count spans both columns
                        }
                    });

                }
            } catch (Exception ex) {
            }
        }
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the app's bottom-sheet theme for the dialog window.
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        // The dialog is shown by super.onStart, so the sheet container can only be looked up after
        // it.
        super.onStart();
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        if (d != null) {
            FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = null;
            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
            }
            if (behavior != null) {
                // Opens fully expanded; a zero peek height and skipCollapsed make a downward drag
                // hide it.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0);
            }
            ViewGroup.LayoutParams params = null;
            if (bottomSheet != null) {
                params = bottomSheet.getLayoutParams();
            }
            if (params != null) {
                // Forces the sheet to the parent's full height; setLayoutParams applies the
                // change.
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            if (bottomSheet != null) {
                bottomSheet.setLayoutParams(params);
            }
        }

    }
}
