/*
 * Shows the cars in one checkout invoice as a list, and opens a details screen for the car the
 * user taps. onCreateView reads the arguments and sets up the adapter. A non-empty SOP_LIST
 * argument is shown at once; an empty one makes onRefresh request the order summary for the
 * invoice instead. onAPIResponse replaces sopArrayList with the server's list and finishes the
 * activity when a non-error response holds no cars. The four dialog callbacks apply the same rule
 * through closeIfNoCars. sopArrayList feeds both the adapter and the click handler, so a tapped
 * position maps to the lot at that index.
 */
package com.ea.emiratesauction.checkout.delivery.orderlist;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.delivery.order.details.CheckoutOrderDetailsActivity;
import com.ea.emiratesauction.checkout.delivery.summary.DeliverySummaryListingAdapter;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.AuctionBaseSOP;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.OrderSummaryModel;

import java.util.ArrayList;
import java.util.HashMap;

public class DeliveryOrderDetailsFragment extends BaseFragment {

    private ListView swipeListView;
    private DeliverySummaryListingAdapter adapter;
    private String purchasesId;
    private String statusType;
    private LayoutInflater inflater;
    Bundle bundle;
    View mainLyt;
    TextView titleTextView;
    private OrderSummaryModel orderSummaryModel;
    String invoiceId;
    String lot;
    /**
     * Starts empty so the click handler's size check still works when no SOP_LIST argument was
     * given and no response has arrived.
     */
    ArrayList<AuctionBaseSOP> sopArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater lInflater, ViewGroup container, Bundle savedInstanceState) {
        mView = lInflater.inflate(R.layout.checkout_orderlist, null);
        mainLyt = mView.findViewById(R.id.checkoutMainViewLyt);
        // The main layout stays hidden until there is data: either a non-empty passed list or any
        // API response.
        if(mainLyt != null) mainLyt.setVisibility(View.GONE);
        if (getArguments() != null && getArguments().containsKey("purchasesid")) {
            purchasesId = getArguments().getString("purchasesid");
            statusType = getArguments().getString("statusType");
        }
        // The invoice id is sent as the request parameter in onRefresh and forwarded to the
        // details screen on every tap.
        invoiceId = getArguments().getString("INVOICE_ID");
        lot = getArguments().getString("lot");
        if(Consts.CURRENTLANGUAGE==1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        titleTextView = mView.findViewById(R.id.titleTextView);
        titleTextView.setText(phrases.getPhrase("lblSelectItemOrderSummaryInfo"));
        // Runs later on the UI queue; passing the current typeface keeps its family and only adds
        // the bold style.
        titleTextView.post(new Runnable() {
            @Override
            public void run() {
                titleTextView.setTypeface(titleTextView.getTypeface(), Typeface.BOLD);
            }
        });

        swipeListView = mView.findViewById(R.id.swipeListView);
        adapter = new DeliverySummaryListingAdapter(getContext());
        adapter.setShowArrow(true);
        swipeListView.setAdapter(adapter);

        // Without a SOP_LIST key nothing is loaded and no request is made, so the list stays
        // empty.
        if(getArguments().containsKey("SOP_LIST")){
            sopArrayList = (ArrayList<AuctionBaseSOP>) getArguments().getSerializable("SOP_LIST");
            if(sopArrayList.size()>0){
                if(mainLyt != null) mainLyt.setVisibility(View.VISIBLE);
                adapter.setCarSOPArrayList(sopArrayList);
            }else{
                showProgressDialog("");
                onRefresh();
            }
        }

        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent thisIntent = new Intent(getContext(), CheckoutOrderDetailsActivity.class);
                // String concatenation always sends a String extra; a null invoiceId arrives as
                // the text "null".
                thisIntent.putExtra("INVOICE_ID",""+invoiceId );
                try{
                    // A position past the end of the list sends the intent without a lot; for
                    // example, position 2 with two items has no lot. The catch covers a missing
                    // auction info on the item.
                    if(position < sopArrayList.size()){
                        thisIntent.putExtra("lot", sopArrayList.get(position).getCarSOPAuctionInfo().getLot()+"" );
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                startActivity(thisIntent);
            }
        });
        return mView;
    }

    @Override
    public void onAPIResponse(Object response, String apiRequested) {
        super.onAPIResponse(response, apiRequested);
        dismissProgressDialog();
        if(mainLyt != null) mainLyt.setVisibility(View.VISIBLE);
        if(apiRequested.equals("checkout/cars/getordersummary")){
            orderSummaryModel = (OrderSummaryModel) response;
            sopArrayList = orderSummaryModel.getCarSOPArrayList();
            adapter.setCarSOPArrayList(sopArrayList);
            if(!orderSummaryModel.isError()){
                if(sopArrayList.size() == 0){
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String apiRequested) {
        super.onErrorResponse(error, apiRequested);
        dismissProgressDialog();
    }

    /**
     * Sends invoiceID plus the user fields from setUserData. The reply comes back to onAPIResponse
     * or onErrorResponse under the same path string.
     */
    public void onRefresh() {
            showProgressDialog("");
            HashMap<String, String> params = new HashMap<>();
            params.put("invoiceID", invoiceId);
            setUserData(params);
            placeRequest("checkout/cars/getordersummary", OrderSummaryModel.class, params, false);

    }

    public void imageLoadDone() {
        dismissProgressDialog();
    }

    @Override
    public void onIQDialogCancel(int dialogType, boolean exitFlag) {
        // Dialog type 117 finishes the activity outright; closeIfNoCars still runs afterwards.
        if (dialogType == 117) {
            getActivity().finish();
        }
        closeIfNoCars();
    }

    @Override
    public void onIQDialogReset(int dialogType, Object dialogData) {
        closeIfNoCars();
    }

    @Override
    public void onIQDialogOk(int dialogType, Object dialogData) {
        closeIfNoCars();
    }

    @Override
    public void onIQDialogClose(int dialogType, boolean isCanceled) {
        closeIfNoCars();
    }

    /**
     * Acts only after a summary response has arrived (orderSummaryModel set), so an empty passed
     * list alone never closes the screen. Any exception, such as a detached fragment with no
     * activity, is printed and ignored.
     */
    public void closeIfNoCars() {
        try{
            if(orderSummaryModel!=null){
                if(sopArrayList.size()==0){
                    getActivity().finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
