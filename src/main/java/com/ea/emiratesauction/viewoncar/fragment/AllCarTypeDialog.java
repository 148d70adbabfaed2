/*
 * Presents the make-and-model list in a full-height bottom sheet, with a search box that filters
 * the list as the user types. The sheet does not own its data: the caller passes in a
 * CarsModelAdapter, and the search box drives that adapter's filter. Choosing a model is handled
 * by the adapter's click listener. Each time the view is built, the search text and the filter are
 * reset, and onStart then forces the sheet open, fully expanded at full height.
 */
package com.ea.emiratesauction.viewoncar.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.viewoncar.adapter.CarsModelAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AllCarTypeDialog extends BottomSheetDialogFragment {
    private CarsModelAdapter carsModelAdapter;
    private PhrasesManager phrasesManager;
    public AllCarTypeDialog() {
    }
    /**
     * Only this constructor supplies the adapter that onCreateView needs, so a copy the system
     * recreates with the empty constructor has none and closes itself in onCreateView.
     */
    public AllCarTypeDialog(CarsModelAdapter carsModelAdapter) {
        this.carsModelAdapter = carsModelAdapter;
        this.phrasesManager = PhrasesManager.getInstance();
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A sheet made through the empty constructor has no phrases manager yet; fetching it here
        // means onCreateView's phrase lookups have one.
        if (phrasesManager == null) {
            phrasesManager = PhrasesManager.getInstance();
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Dismissing with state loss allowed avoids an exception when state has already been
        // saved, and returning null leaves the sheet without content.
        if (carsModelAdapter == null) {
            dismissAllowingStateLoss();
            return null;
        }
        // Inflate your custom layout for the bottom sheet
        View view = inflater.inflate(R.layout.bottom_sheet_cars_model, container, false);

        TextView tvMakeModel = view.findViewById(R.id.tvMakeModel);
        tvMakeModel.setText(phrasesManager.getPhrase("lblSelectMakeAndModel"));
        // Initialize your RecyclerView
        RecyclerView rvItemsCarsModels = view.findViewById(R.id.rvItemsCarsModels);
        EditText etCarSearch = view.findViewById(R.id.etCarSearch);
        etCarSearch.setHint(phrasesManager.getPhrase("lblSearchYourCar"));
        // The text is cleared before the watcher is attached, so it triggers no filter call.
        // clearFilter then restores the full list that an earlier showing may have left filtered.
        etCarSearch.setText("");
        carsModelAdapter.clearFilter();
        Util.setBold(tvMakeModel);
        etCarSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed here.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change refilters the whole source list and redraws all rows.
                carsModelAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No action needed here.
            }
        });

        // Set the layout manager and adapter on the RecyclerView
        try{
            if (rvItemsCarsModels != null) {
                rvItemsCarsModels.setLayoutManager(new LinearLayoutManager(requireContext()));
                rvItemsCarsModels.setAdapter(carsModelAdapter);
                // Fixed size tells the RecyclerView that changes to its content do not alter its
                // own dimensions.
                rvItemsCarsModels.setHasFixedSize(true);
            }
        }catch (Exception e){
        }

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialog);
    }
    @Override
    public void onStart() {
        super.onStart();
        // The dialog is the BottomSheetDialog from onCreateDialog, so the cast holds; it is null
        // when the fragment is not showing a dialog.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog == null) {
            return;
        }
        FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        BottomSheetBehavior<?> behavior = bottomSheet != null ? BottomSheetBehavior.from(bottomSheet) : null;
        if (behavior != null) {
            // Starting expanded, with collapsing skipped and a peek height of zero, makes the
            // sheet open fully; a downward drag hides it instead of stopping at a partial height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
            behavior.setHideable(true);
            behavior.setPeekHeight(0);
        }

        // Set the height of the bottom sheet dialog
        ViewGroup.LayoutParams layoutParams = bottomSheet != null ? bottomSheet.getLayoutParams() : null;
        if (layoutParams != null) {
            // Matching the parent makes the sheet fill the available height even when its content
            // is shorter, and setLayoutParams below applies the change.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (bottomSheet != null) {
            bottomSheet.setLayoutParams(layoutParams);
        }
    }
}
