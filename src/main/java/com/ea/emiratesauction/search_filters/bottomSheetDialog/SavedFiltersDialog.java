/*
 * Lists the saved filters stored for one auction type and lets the user pick one or open filter
 * management. The list comes from FilterPrefsUtil for the auctionTypeFilter given to the
 * constructor and is shown through SavedFiltersAdapter. A picked filter or the manage button first
 * closes the sheet and then reaches the caller's OnSavedFilterClick; long presses inside this
 * sheet do nothing. onStart forces the sheet open fully expanded at full height.
 */
package com.ea.emiratesauction.search_filters.bottomSheetDialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.search_filters.adapters.SavedFiltersAdapter;
import com.ea.emiratesauction.search_filters.model.SavedFilter;
import com.ea.emiratesauction.search_filters.util.FilterPrefsUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class SavedFiltersDialog extends BottomSheetDialogFragment {


    /**
     * The caller's listener; the adapter gets its own wrapper below, which forwards only plain
     * clicks to this one.
     */
    private OnSavedFilterClick onSavedFilterClick;
    private PhrasesManager phrasesManager;
    /**
     * Passed to FilterPrefsUtil to choose which stored list is loaded.
     */
    private int auctionTypeFilter;

    public SavedFiltersDialog(int auctionTypeFilter, OnSavedFilterClick onSavedFilterClick) {
        this.onSavedFilterClick = onSavedFilterClick;
        this.auctionTypeFilter = auctionTypeFilter;
        this.phrasesManager = PhrasesManager.getInstance();
    }

    /**
     * Used on framework recreation; phrasesManager stays null, so onCreateView closes the sheet.
     */
    public SavedFiltersDialog() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null only after the no-argument constructor, so the sheet dismisses without inflating.
        if (phrasesManager == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_saved_filters, container, false);
        // A language value of 1 lays out right-to-left; any other value gives left-to-right.
        if (Consts.CURRENTLANGUAGE == 1) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        RecyclerView recyclerView = view.findViewById(R.id.rvSavedFilters);

        // Despite its name, this button triggers onManageFilterClick on the caller's listener.
        Button btnClose = view.findViewById(R.id.btnManageFilters);

        TextView tv_savedFilter = view.findViewById(R.id.tvSavedFilter);
        RelativeLayout layoutMain = view.findViewById(R.id.layoutMain);
        LinearLayout layoutContent = view.findViewById(R.id.layoutContent);
        tv_savedFilter.setText(phrasesManager.getPhrase("lblSavedFilter"));
        btnClose.setText(phrasesManager.getPhrase("lblManageFilter"));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Loaded fresh each time the view is created, so the list reflects what is stored at that
        // moment.
        ArrayList<SavedFilter> savedFilterArrayList = FilterPrefsUtil.loadFilterList(requireContext(), auctionTypeFilter);
        // Inside this wrapper the name onSavedFilterClick, used as a variable, refers to the outer
        // field, since the interface declares only methods.
        SavedFiltersAdapter adapter = new SavedFiltersAdapter(savedFilterArrayList, false, new OnSavedFilterClick() {
            @Override
            public void onSavedFilterClick(SavedFilter savedFilter, View view) {
                dismiss();
                // The sheet is already dismissed before forwarding, and nothing is forwarded when
                // no listener was given.
                if (onSavedFilterClick!=null)
                onSavedFilterClick.onSavedFilterClick(savedFilter,view);
            }

            // Long presses and the adapter's manage callback are ignored in this sheet.
            @Override
            public void onSavedFilterLongClick(SavedFilter savedFilter, View view) {

            }

            @Override
            public void onManageFilterClick() {

            }
        });
        // Closes the sheet and then asks the caller to open filter management.
        btnClose.setOnClickListener(v -> {
            dismiss();
            if (onSavedFilterClick!=null)
                onSavedFilterClick.onManageFilterClick();
        });

        recyclerView.setAdapter(adapter);

        // Taps on the root outside the content close the sheet.
        layoutMain.setOnClickListener(v -> dismiss());
        // The empty listener makes the content area consume taps so they do not reach layoutMain
        // and close the sheet.
        layoutContent.setOnClickListener(v -> {

        });


        return view;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog can be null, so every step below is guarded.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior<?> behavior = bottomSheet != null ? BottomSheetBehavior.from(bottomSheet) : null;

            if (behavior != null) {
                // Fully expanded with no collapsed stop and no peek, so a drag down hides the
                // sheet.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0);
            }

            ViewGroup.LayoutParams params = bottomSheet != null ? bottomSheet.getLayoutParams() : null;
            if (params != null) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            if (bottomSheet != null) {
                // Writing the params back is what applies the MATCH_PARENT height.
                bottomSheet.setLayoutParams(params);
            }
        }
    }


    /**
     * This sheet calls onSavedFilterClick and onManageFilterClick; its own wrapper implements the
     * long-press method as empty.
     */
    public interface OnSavedFilterClick {
        void onSavedFilterClick(SavedFilter savedFilter, View view);
        void onSavedFilterLongClick(SavedFilter savedFilter, View longPressedButton);
        void onManageFilterClick();
    }
}
