/*
 * Shows purchases in a pull-to-refresh list. onCreateView builds the list and adapter and issues
 * the first request through onRefresh. onAPIResponse receives the result, switches between the
 * list and an empty-state message, and passes the data to the adapter. Tapping a row opens the
 * details screen for that purchase.
 */
package com.ea.emiratesauction.purchases.listing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.purchases.details.MyPurchasesDetailsActivity;

import java.util.HashMap;

public class MyPurchasesListingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private boolean isShowLoadingDialog;
    private TextView noItemsTextView;

    private SwipeRefreshLayout refreshLayout;
    private ListView swipeListView;
    private MyPurchasesListingAdapter adapter;




    private PurchasesV0 purchasesV0;

    private boolean isLoadingShow = false;

    public MyPurchasesListingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_mypurchaseslisting, null);

        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
        swipeListView = (ListView) mView.findViewById(R.id.swipeListView);

        refreshLayout.setOnRefreshListener(this);
        noItemsTextView = ((TextView) mView
                .findViewById(R.id.noItemsTextView));
        noItemsTextView.setText(phrases.getPhrase("msgNoItemsInMyPurchases"));
        noItemsTextView.setVisibility(View.GONE);
        swipeListView.setVisibility(View.GONE);

        // isShowLoadingDialog stays false when no arguments are set. With arguments present but no
        // showLoadingDialog key, it defaults to true.
        if (getArguments()  != null ) {
            isShowLoadingDialog = getArguments().getBoolean("showLoadingDialog", true);
        }

        adapter = new MyPurchasesListingAdapter(getContext());
        swipeListView.setAdapter(adapter);
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The id and status type are passed as strings under the keys purchasesid and
                // statusType. Taps do nothing until the first response has arrived.
                if(purchasesV0 != null) {
                    Purchase purchase =  purchasesV0.getPurchases().get(position);
                    Intent intent = new Intent(getActivity(), MyPurchasesDetailsActivity.class);
                    intent.putExtra("purchasesid", purchase.getId() + "");
                    intent.putExtra("statusType", purchase.getStatusType() + "");
                    startActivity(intent);
                }
            }
        });

        adapter.notifyDataSetChanged();
        swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Pull-to-refresh only when the list is scrolled to the very top
                if (swipeListView.getChildAt(0) != null) {

                    // Refresh is enabled only when item 0 is the first visible row and its top
                    // edge sits at 0, so a downward swipe mid-list scrolls the list instead of
                    // refreshing.
                    refreshLayout.setEnabled(swipeListView.getFirstVisiblePosition() == 0 && swipeListView.getChildAt(0).getTop() == 0);
                }

            }
        });



        if (isShowLoadingDialog) {
            showProgressDialog("");
        }
        this.sendGAViewScreen(phrases.getPhrase("lblPurchases", 0));

        // Starts the first load; its result arrives in onAPIResponse.
        onRefresh();
        return mView;

    }


    @Override
    public void onResume() {

        super.onResume();

    }


    @Override
    public void onAPIResponse(Object result, String methodName) {

        super.onAPIResponse(result, methodName);

        // The spinner and the dialog are cleared for any response, and isLoadingShow is set so
        // that later onScrollFragmentCall calls do nothing.
        refreshLayout.setRefreshing(false);
        isLoadingShow = true;
        dismissProgressDialog();
       if (methodName.equals("account/GetMyPurchases")) {

           // setMyPurchasesListing must come before notifyDataSetChanged, so the adapter counts
           // the new list and re-arms its one-shot refresh.
           purchasesV0 = (PurchasesV0)result;
           if(purchasesV0.getPurchases().size() > 0){
               noItemsTextView.setVisibility(View.GONE);
               swipeListView.setVisibility(View.VISIBLE);
               adapter.setMyPurchasesListing(this,  purchasesV0);
               adapter.notifyDataSetChanged();
               adapter.notifyDataSetChanged();
           }
           else{
               noItemsTextView.setVisibility(View.VISIBLE);
               swipeListView.setVisibility(View.GONE);
           }

        }
        else {
            dismissProgressDialog();
        }
    }


    /**
     * isLoadingShow is only ever set to true, here and in onAPIResponse. So this starts at most
     * one refresh with a dialog, and none once any response has arrived.
     */
    public void onScrollFragmentCall() {
        if (isLoadingShow) {
            return;
        }
        isLoadingShow = true;
        showProgressDialog("");
        this.onRefresh();
    }


    public void imageLoadDone() {
        dismissProgressDialog();
    }

    public void deleteCartItem() {

    }


    @Override
    public void onRefresh() {


        // setUserData fills the request parameters. The response is matched back by this method
        // name in onAPIResponse.
        HashMap<String, String> paramHashMap = new HashMap<String, String>();
        setUserData(paramHashMap);

        placeRequest("account/GetMyPurchases", PurchasesV0.class, paramHashMap, false);
    }


}
