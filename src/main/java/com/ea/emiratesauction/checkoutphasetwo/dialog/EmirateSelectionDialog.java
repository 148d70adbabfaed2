/*
 * Shows the registration places of one AuctionBaseSOP as a two-column grid inside a full-height
 * bottom sheet. Picking an item writes the choice back into that same AuctionBaseSOP object, as
 * its id in string form, a names-only HyazaOrigins copy and a required flag of 1. The pick is then
 * forwarded to the caller's listener. Picking does not close the sheet; only a tap on the outer
 * layout dismisses it. When the item count is odd, the last item takes a full row.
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
import com.ea.emiratesauction.checkoutphasetwo.Models.HyazaOrigins;
import com.ea.emiratesauction.checkoutphasetwo.adapters.SelectEmirateAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class EmirateSelectionDialog extends BottomSheetDialogFragment {

    /**
     * Builds the grid layout manager, in place of the fragment's own context.
     */
    private Context context;
    /**
     * Mutated in place on each pick, so anyone holding the same reference sees the new selection.
     */
    private AuctionBaseSOP auctionBaseSOP;
    private OnItemClickListener onItemClickListener;
    private PhrasesManager phrasesManager;

    /**
     * Leaves the model and listener null, so list setup throws inside the try below and no adapter
     * is attached.
     */
    public EmirateSelectionDialog() {
        phrasesManager = PhrasesManager.getInstance();
    }

    /**
     * Only this constructor supplies the model, the context and the listener.
     */
    public EmirateSelectionDialog(AuctionBaseSOP auctionBaseSOP, Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.auctionBaseSOP = auctionBaseSOP;
        this.onItemClickListener = onItemClickListener;
        phrasesManager = PhrasesManager.getInstance();
    }

    /**
     * Receives the picked item and its adapter position after the model has been updated.
     */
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
        // Dismisses without notifying the listener, leaving the model unchanged.
        layoutMain.setOnClickListener(v -> {
            dismiss();
        });

        if (rvEmirates != null) {
            try {
                // Two columns; the span lookup below widens single items to both.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
                rvEmirates.setLayoutManager(gridLayoutManager);
                rvEmirates.setHasFixedSize(true);
                // The adapter gets the lot from the auction info together with the origins list,
                // so both must be non-null here.
                SelectEmirateAdapter emirateAdapter = new SelectEmirateAdapter(auctionBaseSOP.getCarSOPAuctionInfo().getLot(), auctionBaseSOP.getHyazaOrigins(), (selectedHyazaOrigins, position) -> {
                    if (auctionBaseSOP != null) {
                        // The copy carries only the Arabic and English names; the id is stored
                        // separately, as a string, just below.
                        HyazaOrigins hayazaOrigins = new HyazaOrigins();
                        hayazaOrigins.setNameAr(selectedHyazaOrigins.getNameAr());
                        hayazaOrigins.setNameEn(selectedHyazaOrigins.getNameEn());
                        // For example, an origin with id 4 is stored as "4".
                        auctionBaseSOP.setBidderHyazaOrigin(String.valueOf(selectedHyazaOrigins.getId()));
                        auctionBaseSOP.setBidderHayazaDetails(hayazaOrigins);
                        auctionBaseSOP.setRequireSelectHyaza(1);
                    }
                    // Called after the model update, so the listener already sees the new
                    // selection.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(selectedHyazaOrigins, position);
                    }
                });
                rvEmirates.setAdapter(emirateAdapter);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {

                        // Size is read on every call, so the lookup follows the list's current
                        // length.
                        int size = auctionBaseSOP.getHyazaOrigins().size();
                        // With 5 items, positions 0 to 3 span 1 column and position 4 spans 2;
                        // with 4 items every position spans 1.
                        return !(size % 2 != 0 && position == size - 1) ? 1 : 2; // last item of an odd count spans both columns
                    }
                });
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
