/*
 * Shows a full-height bottom sheet listing auction type options and reports one chosen option id
 * to a listener. The caller's FilterItemSearch supplies the options and is also written to: its
 * hasSelectedItems flag is set on every pick, on Clear All and on Apply. A pick updates
 * selectedOptionId and the adapter's highlighted row, but the listener hears about it only when
 * Apply is tapped, after which the sheet closes. onCreateDialog builds the styled dialog,
 * onCreateView fills it, and onStart forces it open fully expanded.
 */
package com.ea.emiratesauction.search_filters.bottomSheetDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.search_filters.adapters.AuctionTypeSelectionAdapter;
import com.ea.emiratesauction.search_filters.model.FilterItemSearch;
import com.ea.emiratesauction.search_filters.model.Option;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class AuctionTypeSelectionDialog extends BottomSheetDialogFragment {

    /**
     * Used only as the context for the list's layout manager.
     */
    private final Activity activity;
    private final PhrasesManager phrasesManager;
    /**
     * Taken from filterItemSearch.options, so the adapter shows the same list object the caller
     * holds.
     */
    private final ArrayList<Option> options;
    private final OnAuctionTypeSelectedListener listener;
    /**
     * "all" is the value Clear All resets to. The constructor with arguments always overwrites it
     * with the caller's current auction type.
     */
    private String selectedOptionId = "all";
    private AuctionTypeSelectionAdapter adapter;
    /**
     * Shared with the caller; the click handlers below set its hasSelectedItems flag directly,
     * even before Apply.
     */
    private FilterItemSearch filterItemSearch;

    /**
     * Used when the framework recreates the fragment; with every field null here, onCreateView
     * closes the sheet instead of building it.
     */
    public AuctionTypeSelectionDialog() {
        activity = null;
        phrasesManager = null;
        options = null;
        listener = null;
    }

    /**
     * filterItemSearch must be non-null, since its options are read right away; currentAuctionType
     * becomes the initially highlighted option.
     */
    public AuctionTypeSelectionDialog(Activity activity, String currentAuctionType,
                                      PhrasesManager phrasesManager, FilterItemSearch filterItemSearch, OnAuctionTypeSelectedListener listener) {
        this.activity = activity;
        this.filterItemSearch = filterItemSearch;
        this.phrasesManager = phrasesManager;
        this.options = filterItemSearch.options;
        this.listener = listener;
        this.selectedOptionId = currentAuctionType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After recreation through the no-argument constructor this is null, so the sheet
        // dismisses itself without inflating a view.
        if (phrasesManager == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_filter_all_auctions, container, false);
        // A language value of 1 lays the sheet out right-to-left; any other value gives
        // left-to-right.
        if (Consts.CURRENTLANGUAGE == 1) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        RelativeLayout layoutMain = view.findViewById(R.id.layoutMain);
        // Taps on the root layout close the sheet without notifying the listener.
        layoutMain.setOnClickListener(v -> dismiss());
        ImageView ivClose = view.findViewById(R.id.imageBack);
        TextView tvTitle = view.findViewById(R.id.tvTitleAuctionType);
        RecyclerView rvAuctionTypes = view.findViewById(R.id.rvAllAuctions);
        TextView tvClearAll = view.findViewById(R.id.tvClearAll);
        TextView tvApply = view.findViewById(R.id.tvApply);

        // Set localized texts with null checks
        if (tvTitle != null) {
            tvTitle.setText(phrasesManager.getPhrase("lblFilterAuctionTypeTitle"));
        }
        if (tvClearAll != null) {
            tvClearAll.setText(phrasesManager.getPhrase("btnClearAllEndingToday"));
        }
        if (tvApply != null) {
            tvApply.setText(phrasesManager.getPhrase("btnApply"));
        }

        // Setup close button
        if (ivClose != null) {
            ivClose.setOnClickListener(v -> dismiss());
        }

        // Setup RecyclerView
        if (rvAuctionTypes != null) {
            rvAuctionTypes.setLayoutManager(new LinearLayoutManager(activity));
            // The adapter starts with the current selection; its callback stores the tapped id in
            // selectedOptionId and pushes it back to the adapter so the highlight moves to that
            // row.
            adapter = new AuctionTypeSelectionAdapter(options, phrasesManager,
                    selectedOptionId,
                    selectedOptionId1 -> {
                        selectedOptionId = selectedOptionId1;
                        filterItemSearch.hasSelectedItems = true;
                        if (adapter != null) {
                            adapter.setSelectedOptionId(selectedOptionId1);
                        }
                    });
            rvAuctionTypes.setAdapter(adapter);
        }

        // Setup Clear All button
        if (tvClearAll != null) {
            tvClearAll.setOnClickListener(v -> {
                // Clear All only resets the local selection and the highlight to "all"; the
                // listener is not called until Apply.
                selectedOptionId = "all";
                filterItemSearch.hasSelectedItems = true;
                if (adapter != null) {
                    adapter.setSelectedOptionId("all");
                }
            });
        }

        // Setup Apply button
        if (tvApply != null) {
            // With no listener the flag is left untouched and nothing is reported, but the sheet
            // still closes.
            tvApply.setOnClickListener(v -> {
                if (listener != null) {
                    filterItemSearch.hasSelectedItems = true;
                    listener.onAuctionTypeSelected(selectedOptionId);
                }
                dismiss();
            });
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Wraps the content in a BottomSheetDialog using the app's sheet style instead of a plain
        // dialog.
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null before the dialog exists, so each step below checks for null.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior<?> behavior = bottomSheet != null ? BottomSheetBehavior.from(bottomSheet) : null;
            if (behavior != null) {
                // Opens the sheet fully expanded; skipping the collapsed state and a zero peek
                // height mean a drag down hides it rather than stopping half-way.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0);
            }
            ViewGroup.LayoutParams params = bottomSheet != null ? bottomSheet.getLayoutParams() : null;
            if (params != null) {
                // Stretches the sheet container to the parent's height.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (bottomSheet != null) {
                // Writing the params back is what makes the new height take effect; changing the
                // height field alone does not request a new layout.
                bottomSheet.setLayoutParams(params);
            }
        }
    }

    /**
     * Receives the option id held when Apply is tapped, which is "all" after Clear All.
     */
    public interface OnAuctionTypeSelectedListener {
        void onAuctionTypeSelected(String optionId);
    }
}
