/*
 * Shows an auction's full specification list in a vertical RecyclerView with dividers, and passes
 * the close tap to the host through IHandleCloseFullSpecs. newInstance stores the auction, the
 * IRecentItemInfo source and the close callback on the instance. init then builds the views and an
 * adapter that starts with an empty list, and onUpdateData later fills that adapter, so init has
 * to run first. Both needToShow and onUpdateData read specifications through getSpecifications,
 * which returns them only for gallery-based auctions.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.general.SpecsAdapter;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.NewSpecifications;
import com.ea.emiratesauction.revamp.model.SpecificationsModel;
import com.ea.emiratesauction.revamp.model.SpecsRow;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.DividerItemDecoration;

import java.util.ArrayList;

public class DetailsFullTermsFragment extends BaseFragment {

    public static final String TAG = DetailsFullTermsFragment.class.getSimpleName();

    private Auction auction;

    private IRecentItemInfo recentItemInfo;

    protected RecyclerView allSpecListRecyclerView;

    protected RecyclerView.LayoutManager allSpecsListLayoutManager;
    protected SpecsAdapter allSpecsListAdapter;

    private ImageView allSpecsCloseImageView;

    private IHandleCloseFullSpecs iHandleCloseFullSpecs;

    /**
     * The collaborators go straight into fields, not into an arguments Bundle. init, onUpdateData
     * and the close listener read all three later.
     */
    public static DetailsFullTermsFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo, IHandleCloseFullSpecs iHandleCloseFullSpecs) {
        DetailsFullTermsFragment fragment = new DetailsFullTermsFragment();
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        fragment.iHandleCloseFullSpecs = iHandleCloseFullSpecs;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.terms_overlay;
    }

    @Override
    public void init(View v) {

        allSpecsCloseImageView = v.findViewById(R.id.allSpecsCloseImageView);
        allSpecListRecyclerView =  v.findViewById(R.id.allSpecListRecyclerView);

        allSpecListRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, false));

        allSpecsListLayoutManager = new LinearLayoutManager(getActivity());
        allSpecListRecyclerView.setLayoutManager(allSpecsListLayoutManager);

        // The adapter starts empty in ALL_LIST mode. onUpdateData replaces its rows once the
        // details are available.
        allSpecsListAdapter = new SpecsAdapter(getActivity(), new ArrayList<>(), SpecsAdapter.SpecsType.ALL_LIST);
        allSpecListRecyclerView.setAdapter(allSpecsListAdapter);

        // Closing is not handled here: the tap goes to the host callback, which decides how to
        // dismiss the overlay.
        allSpecsCloseImageView.setOnClickListener(view -> iHandleCloseFullSpecs.onHandleCloseFullSpecs());

    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean needToShow() {
        NewSpecifications specifications = getSpecifications();
        // True only when specifications exist and report data, so a null result and an empty set
        // both hide the fragment.
        return !(specifications == null || !specifications.containsData());
    }

    @Override
    public void onUpdateData() {
        NewSpecifications specifications = getSpecifications();
        // Both base details and specifications are required; otherwise the adapter keeps the rows
        // it already shows.
        if (recentItemInfo.getBaseAuctionDetails() != null && specifications != null) {

            ArrayList<SpecsRow> specsRowsGrid = new ArrayList<>();
            for (SpecificationsModel specificationsModel : specifications.getGridViewSpecification()) {
                specsRowsGrid.add(new SpecsRow(specificationsModel.getKey(), specificationsModel.getIconURL(), specificationsModel.getValue()));
            }
            ArrayList<SpecsRow> specsRowsList = new ArrayList<>();
            for (SpecificationsModel specificationsModel : specifications.getListViewSpecification()) {
                specsRowsList.add(new SpecsRow(specificationsModel.getKey(), specificationsModel.getIconURL(), specificationsModel.getValue()));
            }

            // Grid specifications come first, then list specifications. With 4 grid and 6 list
            // entries the adapter gets 10 rows in that order, and duplicate keys are kept.
            ArrayList<SpecsRow> specsRowsAll = new ArrayList<>();
            specsRowsAll.addAll(specsRowsGrid);
            specsRowsAll.addAll(specsRowsList);

            allSpecsListAdapter.setSpecsRows(specsRowsAll);
        }
    }

    private NewSpecifications getSpecifications() {
        // Returns null when no base details are loaded or when they do not describe this auction
        // as gallery-based.
        if (recentItemInfo.getBaseAuctionDetails() != null && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)) {
            return recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getSpecifications();
        }
        return null;
    }

    public interface IHandleCloseFullSpecs {
        void onHandleCloseFullSpecs();
    }

}
