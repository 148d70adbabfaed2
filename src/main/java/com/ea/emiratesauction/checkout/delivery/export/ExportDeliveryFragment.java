/*
 * Shows export details for one country and lets the user choose a destination city before creating
 * a delivery request. On creation it reads the country, invoice and price-list values from its
 * arguments and requests the country's details; the response fills the texts and the city spinner
 * and reveals the main layout. Tapping the select button sends the chosen city and a price list
 * with that city's price substituted, and a successful reply opens the delivery summary. That
 * summary's result decides whether the host activity finishes and reports success.
 */
package com.ea.emiratesauction.checkout.delivery.export;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.CommonSpinnerAdapter;
import com.ea.emiratesauction.checkout.delivery.summary.DeliverySummaryActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;

import java.util.ArrayList;
import java.util.HashMap;

public class ExportDeliveryFragment extends BaseFragment implements TextView.OnEditorActionListener{

    /**
     * Set only by the country-details response; the select button's handler reads its city list,
     * so that response has to arrive first.
     */
    ExportDetails exportDetails;
    Spinner cityMaterialDesignSpinner;
    LinearLayout exportLLyt;

    TextView countryNameTextView,countryValueTextView,maxModelsTextView,exportTextView,feesTextView,feesValueView,infoTextView;
    ImageView exportArrowImageView;
    Button selectButton;
    View mainLyt;
    String countryId,recoveryPriceFromList, recoveryPriceString = "",invoiceId,lot;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_export_delivery,null);
        mainLyt=mView.findViewById(R.id.checkoutMainViewLyt);
        // Kept hidden until the first API response arrives, which makes it visible again.
        if(mainLyt!=null)
            mainLyt.setVisibility(View.GONE);
        if(Consts.CURRENTLANGUAGE==1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Arguments come from the host activity's intent extras; getArguments() must be non-null
        // here.
        countryId = getArguments().getString("country");
        recoveryPriceString = getArguments().getString("recoveryPrice");

        invoiceId = getArguments().getString("invoiceId");
        lot = getArguments().getString("lot");
        recoveryPriceFromList = getArguments().getString("recoveryPriceFromList");
        cityMaterialDesignSpinner = (Spinner) mView.findViewById(R.id.citiesSpinner);
        cityMaterialDesignSpinner.setSelection(0);
        // Language code 1 uses the right-to-left spinner background, matching the RTL layout
        // direction set above.
        if(Consts.CURRENTLANGUAGE==1)
            cityMaterialDesignSpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded_rtl));
        else
            cityMaterialDesignSpinner.setBackground(getResources().getDrawable(R.drawable.shape_spinnerbg_white_greyborder_rounded));
        countryNameTextView=(TextView) mView.findViewById(R.id.countryNameTextView);
        countryValueTextView=(TextView) mView.findViewById(R.id.countryValueTextView);
        maxModelsTextView=(TextView) mView.findViewById(R.id.maxModelsTextView);
        maxModelsTextView.setVisibility(View.GONE);
        countryNameTextView.setText(phrases.getPhrase("lblCountryExportTitle"));
        exportTextView=(TextView) mView.findViewById(R.id.exportTextView);
        exportTextView.setTypeface(exportTextView.getTypeface(), Typeface.BOLD);
        exportTextView.setText(phrases.getPhrase("lblExportInstructions"));
        feesTextView=(TextView) mView.findViewById(R.id.feesTextView);
        feesValueView=(TextView) mView.findViewById(R.id.feesValueView);
        feesTextView.setText(phrases.getPhrase("lblExportFeesTitle"));
        infoTextView=(TextView) mView.findViewById(R.id.infoTextView);

        selectButton=(Button) mView.findViewById(R.id.selectButton);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendConfirmAddAddressRequest();
            }
        });
        selectButton.setText(phrases.getPhrase("btnSelectExport"));
        exportArrowImageView=(ImageView) mView.findViewById(R.id.exportArrowImageView);
        exportLLyt=(LinearLayout) mView.findViewById(R.id.exportLLyt);
        exportLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExportExpandCollapseEvent();
            }
        });

        // Fetches the country details; the spinner stays empty until the response sets its
        // adapter.
        placeExportInfo();
        // Toggles the instructions panel once, so its first state is the opposite of the layout's
        // initial visibility for infoTextView.
        handleExportExpandCollapseEvent();
        return mView;
    }

    /**
     * Flips the instructions text between shown and hidden and swaps the arrow: down when shown,
     * right when hidden.
     */
    private void handleExportExpandCollapseEvent(){
        if(infoTextView.getVisibility()== View.GONE){
            infoTextView.setVisibility(View.VISIBLE);
            exportArrowImageView.setImageResource(R.drawable.checkout_down_arrow);
        } else {
            infoTextView.setVisibility(View.GONE);
            exportArrowImageView.setImageResource(R.drawable.checkout_right_arrow);
        }
    }


    public void placeExportInfo(){

        // The dialog is dismissed in onAPIResponse, which matches this endpoint by its exact path.
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("countryId", countryId);
        setUserData(params);
        placeRequest("checkout/cars/getexportcountrydetails", ExportDetails.class,params, false);
    }

    private void sendConfirmAddAddressRequest() {
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);

        // Spinner positions match exportCities indexes because getCitiesList builds the labels in
        // list order.
        int position = cityMaterialDesignSpinner.getSelectedItemPosition();

        int cityId=0;
        String priceList = recoveryPriceFromList;

        // With no valid selection, such as position -1, cityId stays 0 and the price list is sent
        // unchanged.
        if(position >= 0 && position < exportDetails.getExportCities().size()) {
            CheckExportCity city = exportDetails.getExportCities().get(position);
            cityId = city.getCityId();
            // Each %DIS placeholder becomes the city's price, e.g. "A,%DIS" with price 500 becomes
            // "A,500"; the pattern holds no regex special characters, so replaceAll matches it
            // literally.
            priceList = recoveryPriceFromList.replaceAll("%DIS","" + city.getPrice());
        }
        params.put("CountryId", countryId);
        params.put("CityId", cityId+"");
        params.put("PriceList", priceList+"");
        Log.i("Prices",priceList+"");
        showProgressDialog("");
        placeRequest("checkout/cars/createdeliveryrequest", BaseVO.class,params, false);
    }

    @Override
    public void onAPIResponse(Object data, String endUrl) {
        super.onAPIResponse(data, endUrl);
        // Every response dismisses the progress dialog and shows the main layout, whichever
        // endpoint it came from.
        dismissProgressDialog();
        if(mainLyt!=null)
            mainLyt.setVisibility(View.VISIBLE);
        // A matching create-delivery reply opens the summary for this invoice with export flag 1;
        // request code 0 ties its result back to onActivityResult.
        if (endUrl.contains("checkout/cars/createdeliveryrequest")) {
            Intent intent = new Intent(getContext(), DeliverySummaryActivity.class);
            intent.putExtra("INVOICE_ID", invoiceId);
            intent.putExtra("export",1);

            startActivityForResult(intent,0);
        }else if (endUrl.equalsIgnoreCase("checkout/cars/getexportcountrydetails")) {
            // Language code 0 picks each English text and any other value the Arabic one.
            exportDetails=(ExportDetails) data;
            countryValueTextView.setText(Consts.CURRENTLANGUAGE==0 ? exportDetails.getCountryEn() : exportDetails.getCountryAr());
            maxModelsTextView.setText(Consts.CURRENTLANGUAGE==0 ? exportDetails.getExportTermsEn() : exportDetails.getExportTermsAr());
            infoTextView.setText(Consts.CURRENTLANGUAGE==0 ?exportDetails.getExportInstructionsEN() : exportDetails.getExportInstructionsAr());
            feesValueView.setText(Consts.CURRENTLANGUAGE==0 ? exportDetails.getFeesInstructionEN() : exportDetails.getFeesInstructionAr());
            try {
                // Failures while building the adapter are only logged, leaving the spinner without
                // cities.
                CommonSpinnerAdapter purposeAdapter = new CommonSpinnerAdapter(getActivity(), 0, getCitiesList(exportDetails.getExportCities()), "",false,true);
                purposeAdapter.setShownSeparator(true);
                cityMaterialDesignSpinner.setAdapter(purposeAdapter);
            }catch (Exception e){
                e.printStackTrace();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an Intent are ignored, leaving this screen open.
        if(data != null){
            // Success is passed up to the host activity's caller before closing it; any other
            // result for request code 0 closes it without setting a result.
            if(resultCode == Activity.RESULT_OK){
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }else if(requestCode == 0){
                getActivity().finish();
            }
        }

    }


    /**
     * Builds one "name - readable price" label per city in list order, using each city's
     * language-dependent name; an empty list gives an empty list.
     */
    public ArrayList<String> getCitiesList(
            ArrayList<CheckExportCity> exportCities) {
        ArrayList<String> citiesList=new ArrayList<>();
        for(int i=0;i<exportCities.size();i++){
            citiesList.add(exportCities.get(i).getName()+ " - "+exportCities.get(i).getPriceWithCurrency());
        }
        return citiesList;
    }




    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Returning false lets the editor's default action run.
        return false;
    }
}
