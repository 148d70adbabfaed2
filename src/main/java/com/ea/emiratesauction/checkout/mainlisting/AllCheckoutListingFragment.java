/*
 * Loads purchases from the checkout/getmypurchases endpoint each time the fragment resumes and
 * lists them through InvoiceListAdapter. onViewCreated wires the list and starts in the empty
 * state. onAPIResponse then either fills the adapter and shows the list, or falls back to the
 * no-items message.
 */
package com.ea.emiratesauction.checkout.mainlisting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.InvoiceListAdapter;
import com.ea.emiratesauction.checkoutnew.model.GetMyPurchases;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;

import java.util.HashMap;
import java.util.Map;

public class AllCheckoutListingFragment extends BaseFragment {
    private RecyclerView invoiceListRecyclerView;
    private InvoiceListAdapter invoiceListAdapter;
    private TextView nodata;

    /**
     * Requesting on every resume refreshes the list when the user comes back to this screen.
     * onResume follows onViewCreated, so the adapter exists before the request is sent.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMyPurchases();
    }

    /**
     * The request carries an empty parameter map. The progress dialog shown here is closed in
     * onAPIResponse.
     */
    private void getMyPurchases() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        placeRequest("checkout/getmypurchases", GetMyPurchases.class, params, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.checkout_main_listing, container, false);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views are looked up on mView, the layout kept by onCreateView, rather than on the
        // view argument.
        invoiceListRecyclerView = mView.findViewById(R.id.invoiceListRecyclerView);
        nodata = mView.findViewById(R.id.nodata);
        invoiceListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        invoiceListRecyclerView.setHasFixedSize(true);
        invoiceListAdapter = new InvoiceListAdapter(requireContext());
        invoiceListRecyclerView.setAdapter(invoiceListAdapter);
        // Until a response arrives, the list stays hidden and the no-items text is shown.
        showNoAuctionItems();
    }

    @Override
    public void onAPIResponse(Object result, String requestId) {
        super.onAPIResponse(result, requestId);
        // The dialog is dismissed before the request id is checked, so a response to any request
        // closes it.
        dismissProgressDialog();
        if (requestId.equals("checkout/getmypurchases")) {
            GetMyPurchases getMyPurchases = (GetMyPurchases) result;
            // A null result or a null auctions list leaves the adapter's earlier data untouched.
            if (getMyPurchases != null && getMyPurchases.getAuctions() != null) {
                invoiceListAdapter.setSopArrayList(getMyPurchases.getAuctions());
                invoiceListAdapter.notifyDataSetChanged();
            }
            // With a null result or a null list, isEmpty throws and the catch shows the empty
            // state. An empty list reaches the same state directly.
            try {
                if (getMyPurchases.getAuctions().isEmpty()) {
                    showNoAuctionItems();
                } else {
                    invoiceListRecyclerView.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                showNoAuctionItems();
            }
        }
    }

    /**
     * Hides the list and shows the localized no-items phrase. Any exception, for example when the
     * views are still null, is only logged.
     */
    private void showNoAuctionItems() {
        try {
            invoiceListRecyclerView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            nodata.setText(phrases.getPhrase("msgNoItemsInCheckout"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
