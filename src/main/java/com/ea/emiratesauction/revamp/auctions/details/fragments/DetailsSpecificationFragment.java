/*
 * Shows an auction's specifications as a three-column grid of headline specs plus an optional list
 * of further specs, with a button that expands or collapses them. Data comes from the gallery
 * details exposed by recentItemInfo through getSpecifications. init builds both RecyclerViews with
 * empty adapters, wires the toggle, then converts the grid and list specs to SpecsRow objects and
 * sets the initial state. isExpandibleVisible is the shared flag: collapsed shows the first six
 * grid rows and hides the list, while expanded shows every grid row and the list.
 * updateRecyclerViewData reads the flag that applyInitialSpecLayoutState has just set, so the two
 * must run in that order.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.general.SpecsAdapter;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.NewSpecifications;
import com.ea.emiratesauction.revamp.model.SpecificationsModel;
import com.ea.emiratesauction.revamp.model.SpecsRow;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.CustomDividerItemDecoration;
import com.ea.emiratesauction.revamp.util.DividerItemDecoration;

import java.util.ArrayList;

public class DetailsSpecificationFragment extends BaseFragment {

    public static final String TAG = DetailsSpecificationFragment.class.getSimpleName();
    private RecyclerView specsGridRecyclerView;
    private GridLayoutManager specsGridLayoutManager;
    protected SpecsAdapter specsGridAdapter;
    private RecyclerView specsListRecyclerView;
    protected RecyclerView.LayoutManager specsListLayoutManager;
    protected SpecsAdapter specsListAdapter;
    private ImageView iconArrow;
    private TextView tvViewMoreViewLess;
    private View viewFirst, viewSecond, viewThird;
    private Auction auction;
    /**
     * True when all grid specs and the list are shown. It is set by the initial layout step and
     * flipped by the toggle button.
     */
    private boolean isExpandibleVisible = false;
    private IRecentItemInfo recentItemInfo;

    public static DetailsSpecificationFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        // The arguments bundle is empty; auction and recentItemInfo live only in fields.
        Bundle args = new Bundle();

        DetailsSpecificationFragment fragment = new DetailsSpecificationFragment();
        fragment.setArguments(args);
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_new_specification;
    }

    @Override
    public void init(View rootView) {
        ((TextView) rootView.findViewById(R.id.specificationTitleTextView)).setText(phrases.getPhrase("lblSpecification"));

        LinearLayout allSpecsButton = rootView.findViewById(R.id.allSpecsButton);
        tvViewMoreViewLess = rootView.findViewById(R.id.tvViewMoreViewLess);
        iconArrow = rootView.findViewById(R.id.iconArrow);
        this.viewFirst = rootView.findViewById(R.id.view1);
        this.viewSecond = rootView.findViewById(R.id.view2);
        this.viewThird = rootView.findViewById(R.id.view3);

        specsGridRecyclerView = rootView.findViewById(R.id.specsGridRecyclerView);
        specsGridRecyclerView.addItemDecoration(new CustomDividerItemDecoration());
        // Three columns by default; updateRecyclerViewData drops this to two when fewer than three
        // grid specs exist.
        specsGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        specsGridRecyclerView.setLayoutManager(specsGridLayoutManager);

        specsListRecyclerView = rootView.findViewById(R.id.specsListRecyclerView);
        specsListRecyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), LinearLayoutManager.VERTICAL, false));
        specsListLayoutManager = new LinearLayoutManager(getActivity());
        specsListRecyclerView.setLayoutManager(specsListLayoutManager);

        // Both adapters start empty so the views are valid before any specifications are read.
        specsGridAdapter = new SpecsAdapter(getActivity(), new ArrayList<>(), SpecsAdapter.SpecsType.GRID);
        specsGridRecyclerView.setAdapter(specsGridAdapter);

        specsListAdapter = new SpecsAdapter(getActivity(), new ArrayList<>(), SpecsAdapter.SpecsType.LIST);
        specsListRecyclerView.setAdapter(specsListAdapter);

        allSpecsButton.setOnClickListener(v -> {
            // Each tap flips the flag and rebuilds the grid from getSpecificationItems. Collapsed
            // gives at most six rows and hides the list; expanded gives all grid rows and shows
            // the list.
            isExpandibleVisible = !isExpandibleVisible;

            tvViewMoreViewLess.setText(isExpandibleVisible
                    ? phrases.getPhrase("lblViewLessSpecs")
                    : phrases.getPhrase("lblViewMoreSpecs"));

            iconArrow.setRotation(isExpandibleVisible ? 180f : 0f);

            if (isExpandibleVisible) {
                specsGridAdapter.setSpecsRows(getSpecificationItems(true)); 
                specsListRecyclerView.setVisibility(View.VISIBLE);
            } else {
                specsGridAdapter.setSpecsRows(getSpecificationItems(false)); 
                specsListRecyclerView.setVisibility(View.GONE);
            }
        });

        NewSpecifications specifications = getSpecifications();
        if (specifications != null) {
            ArrayList<SpecsRow> specGridItems = new ArrayList<>();
            for (SpecificationsModel item : specifications.getGridViewSpecification()) {
                specGridItems.add(new SpecsRow(item.getKey(), item.getIconURL(), item.getValue()));
            }
            ArrayList<SpecsRow> specListItems = new ArrayList<>();
            for (SpecificationsModel item : specifications.getListViewSpecification()) {
                specListItems.add(new SpecsRow(item.getKey(), item.getIconURL(), item.getValue()));
            }

            // Example: 8 grid specs and no list specs make hasGridMoreThanSix true, so the button
            // stays visible and the grid starts collapsed at 6 rows. With 4 grid specs and no list
            // specs, the button is hidden and the grid starts expanded.
            boolean hasGridMoreThanSix = specGridItems.size() > 6;
            boolean hasListSpecs = !specListItems.isEmpty();

            if (!hasGridMoreThanSix && specListItems.isEmpty()) {
                allSpecsButton.setVisibility(View.GONE);
                applyInitialSpecLayoutState(false, false);
            } else {
                allSpecsButton.setVisibility(View.VISIBLE);
                applyInitialSpecLayoutState(hasGridMoreThanSix, hasListSpecs);
            }

            // Runs after the initial state so it sees the flag value just set; it also fills the
            // list adapter's rows.
            updateRecyclerViewData(specGridItems, specListItems);
        }
    }

    /**
     * Rebuilds rows from the current specifications on every call rather than from the lists made
     * in init. Null specifications give an empty list.
     */
    private ArrayList<SpecsRow> getSpecificationItems(boolean showMore) {
        NewSpecifications specifications = getSpecifications();
        
        if (specifications != null) {
            ArrayList<SpecsRow> specificationItems = new ArrayList<>();
            
            if (showMore) {
                // Show all specs when View More is clicked
                for (SpecificationsModel item : specifications.getGridViewSpecification()) {
                    specificationItems.add(new SpecsRow(item.getKey(), item.getIconURL(), item.getValue()));
                }
            } else {
                // Show only first 6 specs when View More is not clicked
                int maxItems = Math.min(6, specifications.getGridViewSpecification().size());
                // The min caps the count: 10 specs give 6 rows, while 4 specs give all 4.
                for (int i = 0; i < maxItems; i++) {
                    SpecificationsModel item = specifications.getGridViewSpecification().get(i);
                    specificationItems.add(new SpecsRow(item.getKey(), item.getIconURL(), item.getValue()));
                }
            }
            
            return specificationItems;
        }
        
        return new ArrayList<>();
    }

    private void applyInitialSpecLayoutState(boolean hasGridMoreThanSix, boolean hasListSpecs) {
        // With nothing to expand, the section is shown fully open. The label and arrow are left
        // untouched because init has hidden the button in this case.
        if (!hasGridMoreThanSix && !hasListSpecs) {
            isExpandibleVisible = true;
            specsGridAdapter.setSpecsRows(getSpecificationItems(true)); 
            specsListRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // Otherwise the section starts collapsed, with the view-more label and an unrotated
            // arrow.
            isExpandibleVisible = false;
            tvViewMoreViewLess.setText(phrases.getPhrase("lblViewMoreSpecs"));
            iconArrow.setRotation(0f);
            specsGridAdapter.setSpecsRows(getSpecificationItems(false)); 
            specsListRecyclerView.setVisibility(View.GONE);
        }
    }

    private void updateRecyclerViewData(ArrayList<SpecsRow> specGridItems, ArrayList<SpecsRow> specListItems) {
        // The grid setting here repeats what applyInitialSpecLayoutState chose, using the rows
        // built in init when expanded.
        if (isExpandibleVisible) {
            specsGridAdapter.setSpecsRows(specGridItems); 
        } else {
            specsGridAdapter.setSpecsRows(getSpecificationItems(false)); 
        }
        specsListAdapter.setSpecsRows(specListItems);

        // The list shows only when expanded and non-empty, so this can hide the list that
        // applyInitialSpecLayoutState just made visible, as in the fully open case with no list
        // specs.
        boolean showListView = isExpandibleVisible && !specListItems.isEmpty();
        specsListRecyclerView.setVisibility(showListView ? View.VISIBLE : View.GONE);

        // With 0 to 2 grid specs, the grid switches to two columns, view1 and view2 are hidden and
        // view3 is shown. With 3 or more, the three-column layout stays.
        if (specGridItems != null && specGridItems.size() < 3) {
            viewFirst.setVisibility(View.GONE);
            viewSecond.setVisibility(View.GONE);
            viewThird.setVisibility(View.VISIBLE);
            specsGridLayoutManager = new GridLayoutManager(getContext(), 2);
            specsGridRecyclerView.setLayoutManager(specsGridLayoutManager);
        }
    }

    @Override
    public void localizeWidgets(EALocale locale) {
        onUpdateData();
    }

    @Override
    public void onUpdateData() {
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public boolean needToShow() {
        // The section is shown only when details exist and the gallery specifications report data
        // through containsData.
        BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
        NewSpecifications specifications = getSpecifications();
        return baseAuctionDetails != null && specifications != null && specifications.containsData();
    }

    private NewSpecifications getSpecifications() {
        // Specifications exist only for gallery-based details of this auction; every other case
        // returns null.
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null
                && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)) {
            return recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getSpecifications();
        }
        return null;
    }
}
