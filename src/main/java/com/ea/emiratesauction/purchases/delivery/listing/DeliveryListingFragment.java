/*
 * Loads the user's delivery addresses into a pull-to-refresh list and sends the user's choices
 * back to the server. The user can select an address, delete one after a confirmation dialog, or
 * open AddDeliveryActivity to add or edit one. Each request goes through placeRequest with an
 * endpoint string, and onAPIResponse and onErrorResponse branch on that same string, so the
 * strings must match exactly. The list is fetched again on every resume and after each successful
 * delete, while a successful selection closes the hosting activity.
 */
package com.ea.emiratesauction.purchases.delivery.listing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ContactUsVO;
import com.ea.emiratesauction.purchases.delivery.add.AddDeliveryActivity;

import java.util.HashMap;

public class DeliveryListingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Ids compared with deliveryMethodId; COURIER selects the address request and title, and any
     * other value selects the branch request.
     */
    private static final String COURIER = "2", PICKUP = "1";
    private TextView noItemsTextView, deliveryAddressTextView;
    private ListView swipeListView;
    private SwipeRefreshLayout refreshLayout;
    private String deliveryMethodId, invoiceMethodId;
    private DeliveryListingAdapter adapter;
    /**
     * Id of the address shown as selected, taken from the ADDRESS_ID argument and 0 when that is
     * absent.
     */
    private int addressId;
    private ImageView deliveryAddressButton;
    /**
     * Holds the address awaiting delete confirmation, since the dialog callback reports only the
     * dialog id.
     */
    DeliveryAddress deletedRequestDeliveryAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_deliverylisting, null);

        if (getArguments() != null && getArguments().containsKey("deliveryMethodId"))
            deliveryMethodId = getArguments().getString("deliveryMethodId");

        if (getArguments() != null && getArguments().containsKey("invoiceid"))
            invoiceMethodId = getArguments().getString("invoiceid");

        if (getArguments() != null && getArguments().containsKey("ADDRESS_ID"))
            addressId = getArguments().getInt("ADDRESS_ID");

        // This runs after the arguments are read, so deliveryMethodId is "2", the COURIER value,
        // whatever the argument held, and both the title and onRefresh take their courier
        // branches.
        deliveryMethodId = "2";


        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
        swipeListView = (ListView) mView.findViewById(R.id.swipeListView);
        deliveryAddressButton = (ImageView) mView.findViewById(R.id.deliveryAddressButton);
        deliveryAddressTextView = (TextView) mView.findViewById(R.id.deliveryAddressTextView);
        deliveryAddressTextView.setText(phrases.getPhrase(deliveryMethodId.equalsIgnoreCase(COURIER) ? "lblDeliveryAddress" : "lblSelectPickupAddress"));
        noItemsTextView = (TextView) mView.findViewById(R.id.noItemsTextView);
        noItemsTextView.setText(PhrasesManager.getInstance().getPhrase("msgNoItemsInDeliveryAddress"));

        refreshLayout.setOnRefreshListener(this);
        adapter = new DeliveryListingAdapter(getContext());
        // The selection reaches the adapter before any data arrives, so the right row is checked
        // on first draw.
        adapter.setSelectAddressId(addressId);
        swipeListView.setAdapter(adapter);
        swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is only allowed while the list is scrolled to the very top
                if (swipeListView.getChildAt(0) != null)
                    refreshLayout.setEnabled(swipeListView.getFirstVisiblePosition() == 0 && swipeListView.getChildAt(0).getTop() == 0);

            }
        });
        deliveryAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AddDeliveryActivity.class);
                intent.putExtra("comesFromListing", true);
                startActivity(intent);
            }
        });
        if (Consts.CURRENTLANGUAGE == 1)
            mView.findViewById(R.id.mainDeliveryLLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on every return from another screen such as AddDeliveryActivity,
        // so the list reflects changes made there.
        showProgressDialog("");
        onRefresh();
    }

    @Override
    public void onAPIResponse(Object response, String url) {
        super.onAPIResponse(response, url);
        // The swipe spinner and the progress dialog are both cleared first, whatever the endpoint.
        refreshLayout.setRefreshing(false);
        dismissProgressDialog();
        if (url.equals("account/GetDeliveryAddresses")) {
            DeliveryListingV0 deliveryListing = (DeliveryListingV0) response;
            // A non-empty list goes to the adapter and the edit button is shown; an empty one
            // shows the no-items text and hides the edit button, since nothing can be edited or
            // deleted.
            if (deliveryListing.getAddresses().size() > 0) {
                adapter.setListing(this, deliveryListing);
                noItemsTextView.setVisibility(View.GONE);
                swipeListView.setVisibility(View.VISIBLE);
                if (getActivity() instanceof DeliveryListingActivity)
                    ((DeliveryListingActivity) getActivity()).setEditActionButtonVisible();
            } else {
                noItemsTextView.setVisibility(View.VISIBLE);
                swipeListView.setVisibility(View.GONE);
                if (getActivity() instanceof DeliveryListingActivity)
                    ((DeliveryListingActivity) getActivity()).setEditActionButtonHide();
            }
            adapter.notifyDataSetChanged();
        } else if (url.equals("account/GetBranches")) {
            // For branches only the visibility of the list and the no-items text changes, by
            // whether any entries came back.
            ContactUsVO contactUsVO = (ContactUsVO) response;
            if (contactUsVO.getContactUs().size() > 0) {
                noItemsTextView.setVisibility(View.GONE);
                swipeListView.setVisibility(View.VISIBLE);
            } else {
                noItemsTextView.setVisibility(View.VISIBLE);
                swipeListView.setVisibility(View.GONE);
            }
        } else if (url.equals("account/UpdateOrderSummaryAddress")) {
            BaseVO baseVO = (BaseVO) response;
            // A successful selection closes the hosting activity and returns to the previous
            // screen.
            if (!baseVO.isError()) {
                getActivity().finish();
            }
        } else if (url.equals("account/DeleteDeliveryAddress")) {
            BaseVO baseVO = (BaseVO) response;
            // A successful delete reloads the list so the removed row disappears; on failure the
            // list stays as it was.
            if (!baseVO.isError() ) {
                onRefresh();
            }

        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String url) {
        super.onErrorResponse(error, url);
        // Any failure stops the swipe spinner; only a failed address fetch also swaps the list for
        // the no-items text.
        refreshLayout.setRefreshing(false);
        if (url.equals("account/GetDeliveryAddresses")) {
            noItemsTextView.setVisibility(View.VISIBLE);
            swipeListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Builds the request from deliveryMethodId plus whatever setUserData adds. Courier loads
        // DeliveryListingV0 addresses; any other method loads ContactUsVO branches.
        HashMap<String, String> params = new HashMap<>();
        params.put("deliveryMethodID", deliveryMethodId);
        setUserData(params);
        if (deliveryMethodId.equalsIgnoreCase(COURIER))
            placeRequest("account/GetDeliveryAddresses", DeliveryListingV0.class, params, false);
        else
            placeRequest("account/GetBranches", ContactUsVO.class, params, false);
    }

    /**
     * Sends only the address id; the response handler closes the activity on success.
     */
    public void selectDeliveryAddress(int adressId) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("addressid", adressId + "");
        setUserData(params);
        placeRequest("account/UpdateOrderSummaryAddress", BaseVO.class, params, false);
    }

    public void deleteDeliveryAddress(DeliveryAddress deliveryAddress) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("addressid", deliveryAddress.getAddressID() + "");
        setUserData(params);
        placeRequest("account/DeleteDeliveryAddress", BaseVO.class, params, false);
    }

    /**
     * Uses the same endpoint as selectDeliveryAddress but also sends the delivery method and the
     * invoice id from the arguments.
     */
    public void selectEABranchAddress(int addressId) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("deliverymethodid", deliveryMethodId);
        params.put("addressid", addressId + "");
        params.put("invoiceid", invoiceMethodId);
        setUserData(params);
        placeRequest("account/UpdateOrderSummaryAddress", BaseVO.class, params, false);
    }

    public void deleteCartItem() {
    }

    public void imageLoadDone() {
        dismissProgressDialog();
    }

    /**
     * Opens AddDeliveryActivity in update mode, passing the whole address as a Serializable extra
     * under "item".
     */
    public void updateDeliveryAddress(DeliveryAddress deliveryAddress) {
        Intent intent = new Intent(getContext(), AddDeliveryActivity.class);
        intent.putExtra("updateMode", true);
        intent.putExtra("comesFromListing", true);
        intent.putExtra("item", deliveryAddress);
        startActivity(intent);
    }

    /**
     * Passes the flag on and redraws every row, so the edit and delete controls appear or vanish
     * together.
     */
    public void onEditModeChanged(boolean editMode) {
        adapter.onEditModeChanged(editMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the address before showing the dialog; onIQDialogOk later deletes whatever this field
     * holds, matched by the dialog id 119.
     */
    public void deleteAddressConfirmation(DeliveryAddress deliveryAddress) {
        deletedRequestDeliveryAddress = deliveryAddress;
        IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
        iqTextMessageDialog.init(119, phrases.getPhrase("lblAreyousureyouwanttoremove") + " \"" + deliveryAddress.getTitle() + "\"",
                true, phrases.getPhrase("btnYes"), true, phrases.getPhrase("BtnNo"));
        iqTextMessageDialog.setiQDialogListener(this);
        iqTextMessageDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onIQDialogOk(int id, Object fragment) {
        // Only the delete confirmation uses id 119; other dialog ids are ignored here.
        if (id == 119) {
            deleteDeliveryAddress(deletedRequestDeliveryAddress);
        }
    }
}
