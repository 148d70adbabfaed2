/*
 * Shows a full-height bottom sheet that lists addresses through an adapter the caller supplies,
 * with a header, a back label and an add-address row. The caller passes that adapter and two
 * callbacks through the three-argument constructor. The back label, the outer layout and dialog
 * cancellation all dismiss the sheet and then run the cancel callback. The add-address row
 * dismisses the sheet and then runs the dismiss callback. Every label's text is looked up in
 * PhrasesManager by key, and onStart forces the sheet open at the parent's full height.
 */
package com.ea.emiratesauction.checkoutphasetwo.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.profile.AddressListAdapter;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ChangeDeliveryAddressDialog extends BottomSheetDialogFragment {

    /**
     * Run after the add-address row closes the sheet; when null, that tap only dismisses.
     */
    private OnBottomSheetDismissListener onBottomSheetDismissListener;
    /**
     * Run after the back label or outer-layout tap, and from onCancel; a null value is skipped.
     */
    private OnUserCancelClickListener onUserCancelClickListener;
    /**
     * Attached as-is to the recycler view in onCreateView; this class never fills it, so item
     * clicks are whatever the adapter's creator wired up.
     */
    private AddressListAdapter addressListAdapter;
    private PhrasesManager phrasesManager;

    /**
     * Leaves the adapter and both callbacks null, so the list gets no adapter and every tap only
     * dismisses.
     */
    public ChangeDeliveryAddressDialog() {
        phrasesManager = PhrasesManager.getInstance();
    }

    /**
     * Covers cancellations that don't come from the click handlers below, so the cancel callback
     * still fires for them.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (onUserCancelClickListener != null) {
            onUserCancelClickListener.onUserClick();
        }
    }

    /**
     * Only this constructor sets the adapter and the callbacks.
     */
    public ChangeDeliveryAddressDialog(
            AddressListAdapter addressListAdapter,
            OnBottomSheetDismissListener onBottomSheetDismissListener,
            OnUserCancelClickListener onUserCancelClickListener
    ) {
        this.addressListAdapter = addressListAdapter;
        this.onBottomSheetDismissListener = onBottomSheetDismissListener;
        this.onUserCancelClickListener = onUserCancelClickListener;
        phrasesManager = PhrasesManager.getInstance();
    }

    /**
     * Signals that the user chose to add a new address.
     */
    public interface OnBottomSheetDismissListener {
        void onDismissClick();
    }

    /**
     * Signals that the user backed out without choosing.
     */
    public interface OnUserCancelClickListener {
        void onUserClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the dialog fragment places the returned
        // view itself.
        View view = inflater.inflate(R.layout.request_delivery_address_list, container, false);
        RecyclerView addressRecyclerView = view.findViewById(R.id.addressPopupRecyclerView);
        LinearLayout addNewAddressLayout = (LinearLayout) view.findViewById(R.id.addNewAddressLLyt);
        TextView tvBack = (TextView) view.findViewById(R.id.backTextView);
        TextView lblChangeDeliveryAddress = (TextView) view.findViewById(R.id.lblChangeDeliveryAddress);
        TextView addButtonTitleTextView = (TextView) view.findViewById(R.id.addButtonTitleTextView);
        // Bolds the three labels before their text is set.
        Util.setBold(lblChangeDeliveryAddress);
        Util.setBold(addButtonTitleTextView);
        Util.setBold(tvBack);
        // Text comes from phrase keys, so an unknown key shows whatever PhrasesManager returns for
        // it.
        lblChangeDeliveryAddress.setText(phrasesManager.getPhrase("lblChangeDeliveryAddress"));
        addButtonTitleTextView.setText(phrasesManager.getPhrase("lblAddAddress"));
        tvBack.setText(phrasesManager.getPhrase("btnBack"));
        RelativeLayout layoutMain = (RelativeLayout) view.findViewById(R.id.layoutMain);
        // The outer layout fills the sheet, so taps outside the inner content count as backing
        // out.
        layoutMain.setOnClickListener(
                v -> {
                    // dismiss() does not route through onCancel, so the callback must be called
                    // here or it would never fire for this tap.
                    dismiss();
                    if (onUserCancelClickListener != null) {
                        onUserCancelClickListener.onUserClick();
                    }
                }
        );
        tvBack.setOnClickListener(
                v -> {
                    dismiss();
                    if (onUserCancelClickListener != null) {
                        onUserCancelClickListener.onUserClick();
                    }
                }
        );
        // The only path that reports the add-address choice instead of a cancel.
        addNewAddressLayout.setOnClickListener(
                v -> {
                    dismiss();
                    if (onBottomSheetDismissListener != null) {
                        onBottomSheetDismissListener.onDismissClick();
                    }
                }
        );
        // Skips list setup when the layout has no view with this id.
        if (addressRecyclerView != null) {
            try {
                // Setting linear layout manager to show the addresses in recyclerview.
                addressRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
                addressRecyclerView.setAdapter(addressListAdapter);
                // Tells RecyclerView that adapter changes never alter its own size, so it can skip
                // relayout of the list bounds.
                addressRecyclerView.setHasFixedSize(true);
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
        // super.onStart shows the dialog, so the sheet container only exists to be found after
        // this call.
        super.onStart();
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        if (d != null) {
            // The Material library's id for the frame that holds the sheet content.
            FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = null;
            if (bottomSheet != null) {
                behavior = BottomSheetBehavior.from(bottomSheet);
            }
            if (behavior != null) {
                // Opens fully expanded; skipCollapsed plus a zero peek height make a downward drag
                // hide the sheet rather than stop at a partial height.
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
                // Stretches the sheet to the full parent height, not just the height of its
                // content.
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            if (bottomSheet != null) {
                // Re-setting the params makes the new height take effect.
                bottomSheet.setLayoutParams(params);
            }
        }

    }
}
