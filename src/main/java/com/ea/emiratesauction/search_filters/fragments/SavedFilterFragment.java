/*
 * Shows the saved search filters from FilterPrefsUtil as a list, with a row of auction-type
 * selection chips above it, and lets the user rename or delete a filter from a floating menu
 * opened by a long press. onViewCreated builds that menu dialog once and then calls
 * loadSavedFilter. loadSavedFilter rebuilds both adapters from storage each time, including after
 * every rename or delete. A long press stores the row's filter in selectedSavedFilter, and the
 * rename and delete handlers act on that stored filter. The public methods take back presses and
 * search input from outside the fragment, and finishActivity ends the screen with a result intent.
 */
package com.ea.emiratesauction.search_filters.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.search_filters.activities.SavedFiltersActivity;
import com.ea.emiratesauction.search_filters.adapters.SavedFiltersAdapter;
import com.ea.emiratesauction.search_filters.adapters.SelectionsAdapter;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.DeleteFilterBottomSheet;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SavedFiltersDialog;
import com.ea.emiratesauction.search_filters.bottomSheetDialog.SavedRenameFilterDialog;
import com.ea.emiratesauction.search_filters.model.SavedFilter;
import com.ea.emiratesauction.search_filters.util.FilterPrefsUtil;
import com.ea.emiratesauction.search_filters.util.blur.BlurManager;
import com.ea.emiratesauction.search_filters.util.blur.BlurManagerFactory;
import com.ea.emiratesauction.view.EATextView;

import java.util.ArrayList;

public class SavedFilterFragment extends BaseFragment {

    private Dialog dialog;
    private RecyclerView rv_selections, rv_saved_filters;
    private LinearLayout layoutEmptyView;
    private SavedFiltersAdapter adapter;
    private BlurManager blurManager;
    /**
     * Set on each long press and read by the rename and delete handlers as the filter to act on.
     */
    private SavedFilter selectedSavedFilter = null;
    private SelectionsAdapter selectionsAdapter;
    /**
     * Read from the arguments, replaced by chip taps, reset to -1 after a delete, and reapplied to
     * both adapters on every reload.
     */
    private int selectedAuctionFilterType = -1; // -1 means "ALL"
    /**
     * Set only by a confirmed delete; when true, a back press returns the reload flag instead of a
     * filter.
     */
    private boolean anyChangeHappened = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_saved_filter,
                null);
        // When Consts.CURRENTLANGUAGE is 1 the whole screen is mirrored right-to-left.
        if (Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Arguments are optional; without them, or without the key, the type stays -1.
        if (getArguments() != null) {
            selectedAuctionFilterType = getArguments().getInt("selectedAuctionFilterType", -1);
        }
        return mView;
    }


    public void onBackPressedClick() {
        finishActivity(anyChangeHappened, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_selections = view.findViewById(R.id.rv_selections);
        rv_saved_filters = view.findViewById(R.id.rv_saved_filters);
        layoutEmptyView = view.findViewById(R.id.layoutEmptyView);
        TextView tvEmptyTitle = view.findViewById(R.id.tv_empty_watchlist_title);
        TextView tvEmptyDesc = view.findViewById(R.id.tv_empty_watchlist_desc);
        tvEmptyTitle.setText(phrases.getPhrase("lblNoItemsInSavedFilters"));
        tvEmptyDesc.setText(phrases.getPhrase("lblNoItemsInSavedFiltersDesc"));

        // The blur manager and menu dialog are created before the first load because the
        // long-press callback built there passes both to applyBlurExcept.
        blurManager = BlurManagerFactory.create(requireActivity());
        initDialog();
        loadSavedFilter();
    }

    /**
     * Puts either the reload flag or the given filter into the intent, never both, and finishes
     * with RESULT_OK even when nothing changed.
     */
    private void finishActivity(boolean anyChangeHappened, SavedFilter saveFilter) {
        Intent intent = new Intent();
        if (anyChangeHappened) {
            intent.putExtra("reloadFilter", anyChangeHappened);
        } else {
            intent.putExtra("selectedSaveFilter", saveFilter);
        }
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
    }

    private void loadSavedFilter() {
        // Loads with -1, the all-types value this class uses, and leaves narrowing to the
        // adapters' filterByAuctionType.
        ArrayList<SavedFilter> savedFilters = FilterPrefsUtil.loadFilterList(requireContext(), -1);

        /* All selections */
        if (!savedFilters.isEmpty()) {
            rv_selections.setVisibility(View.VISIBLE);
            // A chip tap remembers the chosen type and narrows the saved-filter adapter; the
            // lambda reads the adapter field at tap time, so it uses the adapter created further
            // down.
            selectionsAdapter = new SelectionsAdapter(savedFilters, PhrasesManager.getInstance(), (filterType, selectionTitle) -> { selectedAuctionFilterType = filterType; adapter.filterByAuctionType(filterType); });
            rv_selections.setAdapter(selectionsAdapter);
        } else {
            rv_selections.setVisibility(View.GONE);
        }

        // The cast assumes the host is SavedFiltersActivity; getActivity is null-checked because
        // reloads also run from dialog callbacks.
        if (savedFilters.isEmpty()) {
            if (getActivity() != null)
                ((SavedFiltersActivity) getActivity()).hideSearchIcon(false);
            layoutEmptyView.setVisibility(View.VISIBLE);
        } else {
            if (getActivity() != null)
                ((SavedFiltersActivity) getActivity()).hideSearchIcon(true);
            layoutEmptyView.setVisibility(View.GONE);
        }

        // A new adapter replaces the old one on each reload; only the long-press callback does
        // anything here, while short clicks and the manage entry are ignored.
        adapter = new SavedFiltersAdapter(savedFilters, true, new SavedFiltersDialog.OnSavedFilterClick() {
            @Override
            public void onManageFilterClick() {

            }

            @Override
            public void onSavedFilterClick(SavedFilter savedFilter, View selectedView) {
            }

            @Override
            public void onSavedFilterLongClick(SavedFilter savedFilter, View selectedView) {
                selectedSavedFilter = savedFilter;
                // The pressed row and the menu dialog go to applyBlurExcept; nothing else in this
                // class shows the dialog.
                blurManager.applyBlurExcept(selectedView, dialog);
            }
        });

        rv_saved_filters.setAdapter(adapter);
        // Reapplies the remembered type, so a reload after a rename keeps the current chip, while
        // a delete has already reset it to -1.
        adapter.filterByAuctionType(selectedAuctionFilterType);

        // Guarded because no selections adapter exists while every load so far has found the list
        // empty.
        if (selectionsAdapter != null) {
            selectionsAdapter.setSelectedAuctionType(selectedAuctionFilterType);
        }
    }


    private void initDialog() {
        // Built once per view: full width, transparent, without dimming, and not touch-modal, so
        // touches outside the menu still reach the list beneath.
        dialog = new Dialog(requireActivity());
        dialog.setContentView(R.layout.filter_blur_view_dialog);
        // All menu labels and click handlers are set inside this check, so the dialog gets none of
        // them if it has no window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // Back presses do not cancel the menu.
            dialog.setCancelable(false);

            EATextView tvRename = dialog.findViewById(R.id.tvRename);
            EATextView tvDelete = dialog.findViewById(R.id.tvDelete);
            tvRename.setText(phrases.getPhrase("btnRenameSavedFilter"));
            tvDelete.setText(phrases.getPhrase("btnDelete"));

            dialog.findViewById(R.id.ll_rename).setOnClickListener(view -> {
                showRenameFilterDialog();
            });

            dialog.findViewById(R.id.ll_delete).setOnClickListener(view -> {
                // selectedSavedFilter is read once for the name when the menu item is tapped, and
                // again for the ID when the deletion is confirmed.
                DeleteFilterBottomSheet deleteFilterBottomSheet = new DeleteFilterBottomSheet(selectedSavedFilter.getSavedFilterName(), () -> {
                    if (blurManager != null) blurManager.removeBlur();
                    // Marks the change so that leaving the screen asks the caller to reload, then
                    // deletes by ID, resets to all types and rebuilds both lists.
                    anyChangeHappened = true;
                    FilterPrefsUtil.removeSavedFilterByID(requireActivity(), selectedSavedFilter.getFilterID());
                    selectedAuctionFilterType = -1;
                    loadSavedFilter();

                });
                deleteFilterBottomSheet.show(requireActivity().getSupportFragmentManager(), deleteFilterBottomSheet.getTag());
            });

            dialog.findViewById(R.id.ll_share).setOnClickListener(view -> {
            });
        }
    }

    private void showRenameFilterDialog() {
        // An empty title returns early and leaves the blur in place. A non-empty title is stored
        // under the selected filter's ID and the lists are rebuilt; anyChangeHappened is not set,
        // so a later back press still returns no reload flag.
        SavedRenameFilterDialog savedRenameFilterDialog = new SavedRenameFilterDialog(true, filterTitle -> {
            if (TextUtils.isEmpty(filterTitle)) return;
            if (blurManager != null) blurManager.removeBlur();
            FilterPrefsUtil.renameSavedFilter(requireActivity(), selectedSavedFilter.getFilterID(), filterTitle);
            loadSavedFilter();
        });
        savedRenameFilterDialog.show(requireActivity().getSupportFragmentManager(), savedRenameFilterDialog.getTag());
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clears the auction-type narrowing before applying the query and hides the chips while the
     * query is non-empty; a null or empty query shows them again. selectedAuctionFilterType is
     * left unchanged, so the next reload reapplies the old chip.
     */
    public void handleSearchQuery(String query) {
        if (adapter != null) {
            adapter.filterByAuctionType(-1);
            adapter.filterByQuery(query);
        }
        if (rv_selections != null)
            rv_selections.setVisibility(query != null && !query.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opening the search drops the auction-type narrowing and hides the chips; closing it shows
     * the chips again without restoring the earlier narrowing.
     */
    public void onSearchVisibilityChanged(boolean isShowing) {
        if (isShowing) {
            if (adapter != null) adapter.filterByAuctionType(-1);
        }
        if (rv_selections != null) rv_selections.setVisibility(isShowing ? View.GONE : View.VISIBLE);
    }

}
