/*
 * Lists several AuctionBaseSOP items in a full-height bottom sheet so each can get a registration
 * choice, with a continue label at the bottom. Item clicks go straight from
 * SelectHayazaItemAdapter to the caller's listener. The continue label works as a button gated by
 * its string tag. The tag is set once when the view is built: "enable" with a red background if
 * the adapter reports every item has a selection, otherwise "disable" with a grey one. An enabled
 * tap calls onHayazaContinueListener and then dismisses; a tap on the outer layout only dismisses.
 */
package com.ea.emiratesauction.checkoutphasetwo.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.adapters.SelectHayazaItemAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class HayazaSelectionDialog extends BottomSheetDialogFragment {

    /**
     * Handed to the adapter, while the layout manager uses the fragment's own context.
     */
    private FragmentActivity context;
    /**
     * The items shown, passed to the adapter as given.
     */
    private ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList;
    /**
     * Passed straight to the adapter; this class never calls it itself.
     */
    private SelectHayazaItemAdapter.OnItemClickListener onItemClickListener;
    private OnUpdateHayaza onUpdateHayaza;
    /**
     * The continue label; its tag, "enable" or "disable", decides whether a tap does anything.
     */
    TextView tvDismissCvvInfo;
    private PhrasesManager phrasesManager;

    /**
     * Called when the user continues with every item selected.
     */
    public interface OnUpdateHayaza {
        void onHayazaContinueListener();
    }

    /**
     * Leaves every collaborator null, so continue taps do nothing.
     */
    public HayazaSelectionDialog() {
        phrasesManager = PhrasesManager.getInstance();
    }

    /**
     * Only this constructor supplies the items, the activity and both callbacks.
     */
    public HayazaSelectionDialog(ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList, FragmentActivity context, OnUpdateHayaza onUpdateHayaza
            , SelectHayazaItemAdapter.OnItemClickListener onItemClickListener) {
        this.auctionBaseSOPArrayList = auctionBaseSOPArrayList;
        this.context = context;
        this.onUpdateHayaza = onUpdateHayaza;
        this.onItemClickListener = onItemClickListener;
        phrasesManager = PhrasesManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hayaza_selection, container, false);
        RecyclerView rvSelectHyaza = view.findViewById(R.id.rvHyazaItems);
        tvDismissCvvInfo = view.findViewById(R.id.tvDismissCvvInfo);
        TextView tvWhereToRegister = view.findViewById(R.id.tvWhereToRegister);
        TextView tvSelectEmirate = view.findViewById(R.id.tvSelectAnyEmirate);
        // Texts come from phrase keys; only the two headings are bolded.
        tvWhereToRegister.setText(phrasesManager.getPhrase("lblWhereWillRegister"));
        tvSelectEmirate.setText(phrasesManager.getPhrase("lblSelectVehicleForRegistration"));
        tvDismissCvvInfo.setText(phrasesManager.getPhrase("lblContinue"));
        // Starts disabled, so if list setup below fails or the list view is absent, continue stays
        // inert.
        tvDismissCvvInfo.setTag("disable");
        Util.setBold(tvWhereToRegister);
        Util.setBold(tvSelectEmirate);
        RelativeLayout layoutMain = view.findViewById(R.id.layoutMain);
        // Closes without calling onUpdateHayaza.
        layoutMain.setOnClickListener(v -> {
            dismiss();
        });
        tvDismissCvvInfo.setOnClickListener(v -> {
            if (onUpdateHayaza != null) {
                // The tag is always set in onCreateView before any tap, so this string comparison
                // has a value to compare.
                if (tvDismissCvvInfo.getTag().equals("enable")) {
                    onUpdateHayaza.onHayazaContinueListener();
                    dismiss();
                }
            }
        });

        if (rvSelectHyaza != null) {
            try {
                rvSelectHyaza.setLayoutManager(new LinearLayoutManager(requireContext()));
                rvSelectHyaza.setHasFixedSize(true);
                // Builds the adapter from the activity, the item list and the caller's click
                // listener.
                SelectHayazaItemAdapter hayazaItemAdapter = new SelectHayazaItemAdapter(context, auctionBaseSOPArrayList, onItemClickListener);
                rvSelectHyaza.setAdapter(hayazaItemAdapter);
                // Checked once, here; nothing in this class re-evaluates it after an item click.
                if (hayazaItemAdapter.isAllHaveHayazaSelected()) { // all item Have Hayaza selected
                    tvDismissCvvInfo.setTag("enable");
                    tvDismissCvvInfo.setBackgroundResource(R.drawable.bg_rounded_deposit_red);
                } else {
                    tvDismissCvvInfo.setTag("disable");
                    tvDismissCvvInfo.setBackgroundResource(R.drawable.bg_rounded_deposit_grey);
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
