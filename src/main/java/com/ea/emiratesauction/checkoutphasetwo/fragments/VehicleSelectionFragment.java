/*
 * Lists a checkout's vehicle lots and lets the user pick which to deliver, with a bottom bar
 * showing the selected count. Requesting delivery goes straight to SelectAddressDeliveryActivity
 * with the chosen lot numbers. If any chosen lot still needs a hayaza origin,
 * HayazaSelectionDialog comes first; tapping one of its items opens EmirateSelectionDialog.
 * Picking an emirate posts the origin and, on success, reloads the auction details. The reload
 * then re-marks the earlier selection by lot number, rebuilds the adapter and reopens the hayaza
 * dialog, with isHayazaDialogShow carrying that intent across the two requests.
 */
package com.ea.emiratesauction.checkoutphasetwo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutphasetwo.activities.SelectAddressDeliveryActivity;
import com.ea.emiratesauction.checkoutphasetwo.adapters.SelectDeliveryItemsAdapter;
import com.ea.emiratesauction.checkoutphasetwo.adapters.SelectHayazaItemAdapter;
import com.ea.emiratesauction.checkoutphasetwo.dialog.EmirateSelectionDialog;
import com.ea.emiratesauction.checkoutphasetwo.dialog.HayazaSelectionDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CheckOutSOPDetails;
import com.ea.emiratesauction.modal.Consts;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class VehicleSelectionFragment extends BaseFragment implements SelectHayazaItemAdapter.OnItemClickListener {
    /**
     * Lots shown in the list; filled from the "LIST" argument and replaced by each successful
     * details reload.
     */
    private ArrayList<AuctionBaseSOP> auctionBaseSOPArrayList = new ArrayList<>();
    /**
     * Snapshot of the selected lots taken just before an origin update, so selection can be
     * restored on the rebuilt list.
     */
    private final ArrayList<AuctionBaseSOP> selectedStates = new ArrayList<>();
    /**
     * Selected count handed to every new adapter; the adapter callback updates it and clearAll
     * resets it.
     */
    private int selectedCountNew = 0;
    private SelectDeliveryItemsAdapter selectDeliveryItemsAdapter;
    private RecyclerView rvItemsDeliveries;
    private TextView tvSelectedCount;
    private CardView layoutBottom;
    private String invoiceId, SOPNumber, auctionId;
    /**
     * Set when an emirate is chosen and cleared on every outcome of the update or reload, so the
     * hayaza dialog reopens at most once per choice.
     */
    private boolean isHayazaDialogShow = false;

    private HayazaSelectionDialog hayazaSelectionDialog;
    private EmirateSelectionDialog emirateSelectionDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Right-to-left layout is applied when the current language setting is 1.
        mView = inflater.inflate(R.layout.fragment_select_deliveries, null);
        if (Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Each argument is read only if present; a missing one leaves the empty list or a null
        // string in place.
        if (getArguments() != null && getArguments().containsKey("LIST")) {
            auctionBaseSOPArrayList = (ArrayList<AuctionBaseSOP>) getArguments().getSerializable("LIST");
        }

        if (getArguments() != null && getArguments().containsKey("INVOICE_ID")) {
            invoiceId = getArguments().getString("INVOICE_ID");
        }

        if (getArguments() != null && getArguments().containsKey("SOP_NUMBER")) {
            SOPNumber = getArguments().getString("SOP_NUMBER");
        }

        if (getArguments() != null && getArguments().containsKey("auctionid")) {
            auctionId = getArguments().getString("auctionid");
        }

        return mView;
    }

    /**
     * Shows the progress dialog that stays up until onAPIResponse handles either an update error
     * or the details reload that follows success.
     */
    public void updateHyazaOrigin(int auctionId, int id) {
        showProgressDialog("");
        HashMap getHashMap = new HashMap();
        setUserData(getHashMap);
        getHashMap.put("ciaId", "" + auctionId);
        getHashMap.put("hayazaOriginId", id + "");
        this.placeRequest("carsonline/updatehyazaorigin", BaseVO.class, getHashMap, true);
    }

    /**
     * Shows no progress dialog of its own; onAPIResponse dismisses the one opened by
     * updateHyazaOrigin.
     */
    public void fetchCarsDetail(String auctionid) {
        HashMap<String, String> getHashMap = new HashMap<>();

        setUserData(getHashMap);
        getHashMap.put("auctionid", auctionid);
        this.placeRequest("checkout/carsonline/getauctiondetails", CheckOutSOPDetails.class, getHashMap, false);
    }

    /**
     * Must run before the adapter is replaced, because the snapshot comes from the current
     * adapter's selection.
     */
    private void fetchData() {
        selectedStates.clear();
        selectedStates.addAll(selectDeliveryItemsAdapter.getSelectedLotNumbersListNew());

    }

    @Override
    public void onAPIResponse(Object result, String url) {
        super.onAPIResponse(result, url);
        if (url.equals("checkout/carsonline/getauctiondetails")) {
            dismissProgressDialog();
            CheckOutSOPDetails vehicles = (CheckOutSOPDetails) result;
            // A null result keeps the old list and adapter and drops the pending reopen.
            if (vehicles == null) {
                isHayazaDialogShow = false;
                return;
            }
            auctionBaseSOPArrayList = vehicles.getAssetSOPList();
            // Keep the previous selection after the list is reloaded
            for (AuctionBaseSOP item : auctionBaseSOPArrayList) {
                for (AuctionBaseSOP selectedItem : selectedStates) {
                    // Matching is by lot value, so a reloaded item with lot "12" is re-selected
                    // when the snapshot held lot "12", whatever object it was before.
                    if (item.getCarSOPAuctionInfo().getLot().equals(selectedItem.getCarSOPAuctionInfo().getLot())) {
                        item.setSelected(true);
                    }
                }
            }
            // The new adapter starts with the count kept in selectedCountNew from before the
            // reload.
            setupAdapter();
            // Closes the emirate dialog and shows the same hayaza dialog instance again; its item
            // list is still the one built when delivery was first requested.
            if (isHayazaDialogShow) {
                isHayazaDialogShow = false;
                if (emirateSelectionDialog != null)
                    emirateSelectionDialog.dismiss();
                if (hayazaSelectionDialog != null)
                    hayazaSelectionDialog.show(requireActivity().getSupportFragmentManager(), hayazaSelectionDialog.getTag());
            }
        } else if (url.equals("carsonline/updatehyazaorigin")) {
            BaseVO response = (BaseVO) result;
            // Success reloads details for the auction id from the arguments; failure ends the flow
            // here and removes the progress dialog.
            if (!response.isError()) {
                fetchCarsDetail(auctionId);
            } else {
                isHayazaDialogShow = false;
                dismissProgressDialog();
            }
        }
    }



    private void setupAdapter() {
        // Each selection change in the adapter flows back through this callback to the stored
        // count and the bottom bar.
        selectDeliveryItemsAdapter = new SelectDeliveryItemsAdapter(requireContext(), selectedCountNew, auctionBaseSOPArrayList, selectedCount -> {
            selectedCountNew = selectedCount;
            updateSelectedCount(tvSelectedCount, selectedCountNew);
        });
        rvItemsDeliveries.setAdapter(selectDeliveryItemsAdapter);
    }

    /**
     * Passing 0 to updateSelectedCount also hides the bottom bar.
     */
    private void clearAll() {
        selectedCountNew = 0;
        selectDeliveryItemsAdapter.clearAll();
        updateSelectedCount(tvSelectedCount, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A freshly created view always starts at a count of zero.
        selectedCountNew = 0;
        rvItemsDeliveries = view.findViewById(R.id.rvItemsDeliveries);
        tvSelectedCount = view.findViewById(R.id.tvSelectedCount);
        TextView tvClearAll = view.findViewById(R.id.tvClearAll);
        TextView tvRequestDelivery = view.findViewById(R.id.tvRequestDelivery);
        TextView tvSelectVehicleToDriver = view.findViewById(R.id.tvSelectVehicleToDriver);
        TextView onlineAuctionTextView = view.findViewById(R.id.onlineAuctionTextView);
        TextView statusTextView = view.findViewById(R.id.statusTextView);
        layoutBottom = view.findViewById(R.id.layoutBottom);
        setBold(onlineAuctionTextView);
        setBold(tvRequestDelivery);
        setBold(statusTextView);
        setBold(tvClearAll);
        setBold(tvSelectVehicleToDriver);
        setBold(tvSelectedCount);

        tvRequestDelivery.setText(phrases.getPhrase("btnDeliveryRequest"));
        tvClearAll.setText(phrases.getPhrase("lblClearAll"));
        tvSelectVehicleToDriver.setText(phrases.getPhrase("lblSelectVehiclesDeliver"));
        statusTextView.setText(phrases.getPhrase("lblNotPaid"));
        onlineAuctionTextView.setText(phrases.getPhrase("lblOnlineAuction"));

        rvItemsDeliveries.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvItemsDeliveries.setHasFixedSize(true);
        // The first adapter is built from the argument list; later ones come from setupAdapter
        // after a reload.
        setupAdapter();

        tvClearAll.setOnClickListener(view1 -> clearAll());
        // Any exception while building or showing the dialog is logged and reported with a generic
        // toast instead of reaching the click handler.
        tvRequestDelivery.setOnClickListener(view1 -> {
            try {
                ArrayList<AuctionBaseSOP> data = getCarSOPHayazaItems();
                // An empty list means no chosen lot needs an origin, so the dialog is skipped.
                if (!data.isEmpty()) {
                    hayazaSelectionDialog = new HayazaSelectionDialog(data, requireActivity(), new HayazaSelectionDialog.OnUpdateHayaza() {
                        @Override
                        public void onHayazaContinueListener() {
                            gotoDeliveryAddress();
                        }
                    }, VehicleSelectionFragment.this);
                    hayazaSelectionDialog.show(requireActivity().getSupportFragmentManager(), hayazaSelectionDialog.getTag());
                } else {
                    gotoDeliveryAddress();
                }

            } catch (Exception e) {
                Log.e("VehicleSelection", "Delivery request could not start", e);
                showToast(phrases.getPhrase("lblWentWrong"));
            }
        });
    }

    /**
     * Does nothing if no adapter exists; selected lots are joined with commas, so lots 101 and 205
     * are sent as "101,205".
     */
    private void gotoDeliveryAddress() {
        if (selectDeliveryItemsAdapter != null)
            startActivity(new Intent(requireActivity(), SelectAddressDeliveryActivity.class)
                    .putExtra("INVOICE_ID", invoiceId)
                    .putExtra("SOP_NUMBER", SOPNumber)
                    .putExtra("lots", TextUtils.join(",", selectDeliveryItemsAdapter.getSelectedLotNumbers()))
                    .putExtra("INVOICE_ID", invoiceId));
    }


    /**
     * MessageFormat receives the count as a string, so it is not given locale digit grouping; 3
     * yields "3 " followed by the lblSelected phrase.
     */
    private void updateSelectedCount(TextView myTextView, int count) {
        layoutBottom.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        myTextView.setText(MessageFormat.format("{0} {1}", String.valueOf(count), phrases.getPhrase("lblSelected")));
    }

    /**
     * Keeps a selected lot only if it allows delivery, has the require flag set to 1 and has a
     * null or empty bidder origin; a lot with an origin already set is left out.
     */
    public ArrayList<AuctionBaseSOP> getCarSOPHayazaItems() {
        ArrayList<AuctionBaseSOP> list = new ArrayList<>();
        for (AuctionBaseSOP sop : selectDeliveryItemsAdapter.getSelectedLotNumbersListNew())
            if (sop.getCheckOutInfo().isAllowDeliveryRequest() && sop.getRequireSelectHyaza() == 1) {
                if (sop.getBidderHyazaOrigin() == null || sop.getBidderHyazaOrigin().isEmpty())
                    list.add(sop);
            }
        return list;
    }


    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onItemClick(AuctionBaseSOP sop) {
        if (hayazaSelectionDialog != null)
            hayazaSelectionDialog.dismiss();

        emirateSelectionDialog = new EmirateSelectionDialog(sop, requireActivity(), (item, position) -> {
            isHayazaDialogShow = true;
            fetchData();
            updateHyazaOrigin(position, item.getId());

        });
        emirateSelectionDialog.show(requireActivity().getSupportFragmentManager(), emirateSelectionDialog.getTag());

    }

    /**
     * Never consumes the back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
