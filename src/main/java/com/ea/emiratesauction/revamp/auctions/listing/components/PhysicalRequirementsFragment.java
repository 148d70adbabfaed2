/*
 * Displays an auction's physical requirements as an overlay list. init builds a RecyclerView with
 * an empty SpecsAdapter, shows a loading dialog and sends a Requirements request with this
 * fragment as listener. onResponse then wraps each requirement string as a row and refreshes the
 * adapter. The close icon calls back to the creator through IHandleCloseRequirements, which
 * newInstance stores along with the auction.
 */
package com.ea.emiratesauction.revamp.auctions.listing.components;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.general.SpecsAdapter;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.model.Requirements;
import com.ea.emiratesauction.revamp.model.SpecsRow;
import com.ea.emiratesauction.revamp.type.EALocale;

import java.util.ArrayList;

public class PhysicalRequirementsFragment extends BaseFragment implements OnNetworkResponseListener {
    /**
     * Also returned by getTagName.
     */
    public static final String TAG = "PhysicalRequirementsFragment";

    protected RecyclerView.LayoutManager allSpecsListLayoutManager;
    protected RecyclerView listRecyclerView;

    private ImageView closeCircleImageView;
    protected SpecsAdapter allSpecsListAdapter;
    private TextView infoTextView;

    private Auction auction;
    private IHandleCloseRequirements iHandleCloseRequirements;

    /**
     * Both values are kept only in fields; no arguments bundle is set.
     */
    public static PhysicalRequirementsFragment newInstance(Auction auction, IHandleCloseRequirements mIHandleCloseRequirements) {
        PhysicalRequirementsFragment fragment = new PhysicalRequirementsFragment();
        fragment.auction = auction;
        fragment.iHandleCloseRequirements = mIHandleCloseRequirements;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.requirments_overlay;
    }

    @Override
    public void init(View mView) {
        closeCircleImageView = mView.findViewById(R.id.closeCircleImageView);
        listRecyclerView = mView.findViewById(R.id.listRecyclerView);

        // initialize the adapter for recycler view
        allSpecsListLayoutManager = new LinearLayoutManager(getActivity());
        listRecyclerView.setLayoutManager(allSpecsListLayoutManager);
        // Starts with an empty list so the view is ready before the response arrives; onResponse
        // swaps the rows in later.
        allSpecsListAdapter = new SpecsAdapter(getActivity(), new ArrayList<SpecsRow>(), SpecsAdapter.SpecsType.PHY_REQUIREMENTS);
        listRecyclerView.setAdapter(allSpecsListAdapter);
        infoTextView = mView.findViewById(R.id.infoTextView);

        // The dialog is shown before the request is sent, so it is up while the response is
        // pending.
        showLoadingDialog();
        // Results come back asynchronously through onResponse or onErrorResponse on this fragment.
        Requirements.sendRequest(mContext, auction, this);

        closeCircleImageView.setOnClickListener(view -> iHandleCloseRequirements.onHandleCloseRequirements());
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public void onResponse(Object response, String tag, int requestCode, Bundle savedData) {
        super.onResponse(response, tag, requestCode, savedData);

        // The response is cast directly to Requirements, so this listener expects only that type.
        Requirements mRequirements = (Requirements) response;
        // With an empty list nothing changes: the info text keeps its layout value and the adapter
        // stays empty.
        if (mRequirements.getRequirements().size() > 0) {
            infoTextView.setText(mRequirements.getInfo());
            ArrayList<SpecsRow> specsRows = new ArrayList<>();
            // Each requirement string becomes one row; for example, three strings give three rows.
            for (String requirement : mRequirements.getRequirements()) {
                specsRows.add(new SpecsRow(requirement));
            }

            allSpecsListAdapter.setSpecsRows(specsRows);
            allSpecsListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean needToShow() {
        return true;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    /**
     * Implemented by the creator to react when the close icon is tapped.
     */
    public interface IHandleCloseRequirements {
        void onHandleCloseRequirements();
    }
}
