/*
 * Loads the user's checkout listing from the "checkout/cars" method through the inherited
 * placeRequest call. It shows a progress dialog and keeps the main layout hidden until a response
 * arrives. The response then drives a DownloadSOPAdapter, with this fragment registered as the
 * item listener. Picking a row opens DocumentViewActivity as a PDF, passing the invoice URL for
 * the current language and the SOP number.
 */
package com.ea.emiratesauction.checkout.sop.download;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.checkout.sop.InvoiceItemListener;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AssetCheckOut;
import com.ea.emiratesauction.modal.AssetCheckOutListing;
import com.ea.emiratesauction.modal.Consts;

import java.util.HashMap;

public class DownloadSOPFragment extends BaseFragment implements InvoiceItemListener {

    private ListView listView;
    private TextView selectSOPTextView;
    private AssetCheckOutListing assetCheckOutListing;
    private DownloadSOPAdapter downloadSOPAdapter;

    public static final String TAG = "DownloadSOPFragment";
    View mainLyt;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mView and phrases are inherited from BaseFragment; the layout must contain
        // checkoutMainViewLyt, listView and selectSOPTextView.
        mView = inflater.inflate(R.layout.download_sop_listing, container, false);

        mainLyt = mView.findViewById(R.id.checkoutMainViewLyt);

        if(mainLyt != null)
            mainLyt.setVisibility(View.GONE);//hide main layout until the listing is loaded

        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        listView = (ListView) mView.findViewById(R.id.listView);

        selectSOPTextView = (TextView)mView.findViewById(R.id.selectSOPTextView);
        selectSOPTextView.setText(phrases.getPhrase("lblSelectInvoiceToViewInfo"));

        (selectSOPTextView).post(new Runnable() {
            @Override
            public void run() {
                selectSOPTextView.setTypeface(selectSOPTextView.getTypeface() , Typeface.BOLD);
            }
        });

        // The request is placed each time the view is created, so a recreated view fetches the
        // listing again.
        navigateToListing();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This local variable shadows the inherited phrases field for the title lookup.
        PhrasesManager phrases = PhrasesManager.getInstance();
        ((BaseSlidingACBActivity)getActivity()).setActionBarTitle(phrases.getPhrase("lblViewDownloadInvoiceTitle"));
    }

    private void navigateToListing() {

        showProgressDialog("");

        String methodName = "checkout/cars";

        HashMap<String, String> requestParams = new HashMap<>();

        placeRequest(methodName, AssetCheckOutListing.class,
                requestParams, false);
    }

    @Override
    public void onAPIResponse(Object object, String methodName) {
        super.onAPIResponse(object, methodName);

        // The dialog is dismissed and the layout shown for any method name, before the name is
        // checked.
        dismissProgressDialog();

        if(mainLyt != null)
            mainLyt.setVisibility(View.VISIBLE);//show main layout once a response arrives


        // The string must match the methodName used in navigateToListing, or the adapter is never
        // attached and the list stays empty.
        if (methodName.equals("checkout/cars")) {
            assetCheckOutListing = (AssetCheckOutListing)object;

            downloadSOPAdapter = new DownloadSOPAdapter(getContext(),assetCheckOutListing.getAssetArrayList(),this);
            listView.setAdapter(downloadSOPAdapter);
        }
    }

    @Override
    public void onClickItem(AssetCheckOut assetCheckOut) {
        Intent intent = new Intent(getActivity(),
                DocumentViewActivity.class);
        // A CURRENTLANGUAGE of 0 selects the English URL, and any other value selects the Arabic
        // one; the adapter, by contrast, tests for 1 to pick Arabic.
        intent.putExtra("INVOICE_URL",""+ (Consts.CURRENTLANGUAGE == 0?assetCheckOut.getViewInvoiceURLEn():assetCheckOut.getViewInvoiceURLAr()));
        intent.putExtra("SOP_NUMBER",assetCheckOut.getSOPNumber());
        intent.putExtra("PDF_DOCUMENT",true);
        startActivity(intent);
    }
}
