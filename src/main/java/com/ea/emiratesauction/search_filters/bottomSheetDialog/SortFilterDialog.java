/*
 * Lets the user choose how auction items are sorted from a list of sort options shown in a
 * full-height bottom sheet. The constructor supplies the context, auction, options and current
 * choice; onCreateView builds the list through SortFilterAdapter, which also receives the
 * auction's won-list flag. A tap on an option is forwarded to the caller's listener, and the sheet
 * does not close itself on that tap. Any exception while building the list closes the sheet.
 */
package com.ea.emiratesauction.search_filters.bottomSheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.util.CustomDividerItemDecoration;
import com.ea.emiratesauction.search_filters.adapters.SortFilterAdapter;
import com.ea.emiratesauction.search_filters.model.SortFilterItem;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class SortFilterDialog extends BottomSheetDialogFragment {
    /**
     * Used for the layout manager and adapter instead of the fragment's own context.
     */
    private Context context;
    /**
     * Only its isMyWonList flag is read, when the adapter is built.
     */
    private Auction auction;
    private PhrasesManager phrasesManager;
    private OnItemClickListener onItemClickListener;
    /**
     * Handed to the adapter as the current choice.
     */
    private SortFilterItem selectedSortFilterItem;
    private ArrayList<SortFilterItem> sortFilterItems;

    /**
     * Leaves every field null; onCreateView refetches phrasesManager, but the null auction then
     * makes list setup throw and the sheet closes.
     */
    public SortFilterDialog() {
    }

    public SortFilterDialog(Context context, Auction auction, SortFilterItem selectedSortFilterItem, ArrayList<SortFilterItem> sortFilterItems, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.auction = auction;
        this.onItemClickListener = onItemClickListener;
        this.selectedSortFilterItem = selectedSortFilterItem;
        this.sortFilterItems = sortFilterItems;
        // Taken from the singleton once; onCreateView fetches it again only if it is null.
        phrasesManager = PhrasesManager.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_filter_sort, container, false);
        // A language value of 1 lays out right-to-left; any other value gives left-to-right.
        if (Consts.CURRENTLANGUAGE == 1) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Covers the fragment rebuilt through the no-argument constructor, where this field starts
        // null; if getInstance throws, the sheet is dismissed.
        try {
            if (phrasesManager == null) {
                phrasesManager = PhrasesManager.getInstance();
            }
        } catch (Exception ex) {
            dismiss();
        }


        RecyclerView rvItemSort = view.findViewById(R.id.rvItemSort);
        TextView tvSortBy = view.findViewById(R.id.tvSortBy);
        // tvSortBy is used without a null check, unlike rvItemSort below, so the layout must
        // contain it.
        tvSortBy.setText(phrasesManager.getPhrase("lblSortItemsBy"));
        Util.setBold(tvSortBy);

        RelativeLayout layoutMain = view.findViewById(R.id.layoutMain);
        // Taps on the root layout close the sheet with no sort change reported.
        layoutMain.setOnClickListener(v -> dismiss());


        if (rvItemSort != null) {
            // Any exception while building the list, including a null auction, dismisses the
            // sheet.
            try {
                rvItemSort.setLayoutManager(new LinearLayoutManager(context));
                rvItemSort.addItemDecoration(new CustomDividerItemDecoration(2, Color.parseColor("#E8E8E8")));
                // Tells RecyclerView that adapter changes do not alter its own size, so it can
                // skip resizing itself when items change.
                rvItemSort.setHasFixedSize(true);
                // The wrapper forwards each tapped item only when a listener exists; this sheet
                // does not dismiss itself on a tap.
                SortFilterAdapter adapter = new SortFilterAdapter(context, auction.isMyWonList(), sortFilterItems, selectedSortFilterItem, new OnItemClickListener() {
                    @Override
                    public void onItemClick(SortFilterItem sortFilterItem) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(sortFilterItem);
                        }
                    }
                });

                rvItemSort.setAdapter(adapter);
            } catch (Exception ex) {
                dismiss();
            }
        }


        return view;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog can be null before the dialog exists, so each step is guarded.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior<?> behavior = bottomSheet != null ? BottomSheetBehavior.from(bottomSheet) : null;
            if (behavior != null) {
                // Opens fully expanded; skipping the collapsed state means a drag down hides the
                // sheet.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0); // Removes any peek height to ensure full height
            }
            ViewGroup.LayoutParams params = bottomSheet != null ? bottomSheet.getLayoutParams() : null;
            if (params != null) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT; // Ensures it takes up full screen
            }

            if (bottomSheet != null) {
                // Writing the params back applies the MATCH_PARENT height to the sheet container.
                bottomSheet.setLayoutParams(params);
            }
        }
    }

    /**
     * Receives the tapped sort option each time one is picked.
     */
    public interface OnItemClickListener {
        void onItemClick(SortFilterItem selectedSortFilterItem);
    }
}
