/*
 * Shows a single car-polish service with its name, icon, unit price, VAT and total, and lets the
 * user order it. onCreateView reads a PolishServiceModel under "POLISH" and an item id from the
 * arguments, then fills every view once; there are no quantities, so nothing is recomputed
 * afterwards. The order button and terms line stay visible only when the status is 0. Confirming
 * posts the item id to the polish endpoint, and onAPIResponse shows either the error or a success
 * dialog that finishes the activity with RESULT_OK.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.KeyPlaceOrderRequest;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class PolishFragment extends BaseFragment  {
    ListView keysListView;
    TextView totalAmountValueTextView,  totalAmountTextView;
    Button confirmOrderButton;
    PolishServiceModel polishServiceModel = null;
    TextView termsApplyTextView, descriptionTextView,vatTextView,vatValueTextView;
    View iconRLyt;
    TextView keyTypeNameTextView, priceTextView;
    ImageView keyIconImageView,progresslayout_frames;

    Integer itemId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.order_polish, null);
        if(Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Without a "POLISH" model in the arguments, the first dereference below throws a
        // NullPointerException.
        polishServiceModel =(PolishServiceModel) this.getArguments().get("POLISH");
        // getInt yields 0 when "itemid" is missing.
        itemId =this.getArguments().getInt("itemid");
        totalAmountTextView = mView.findViewById(R.id.totalAmountTextView);
        totalAmountValueTextView = mView.findViewById(R.id.totalAmountValueTextView);
        termsApplyTextView = mView.findViewById(R.id.termsApplyTextView);
        descriptionTextView = mView.findViewById(R.id.descriptionTextView);
        descriptionTextView.setTypeface(descriptionTextView.getTypeface(), Typeface.BOLD);
        totalAmountValueTextView.setTypeface(totalAmountValueTextView.getTypeface(), Typeface.BOLD);
        iconRLyt= mView.findViewById(R.id.iconRLyt);
        confirmOrderButton =mView.findViewById(R.id.confirmOrderButton);
        totalAmountTextView.setTypeface(totalAmountTextView.getTypeface(), Typeface.BOLD);
        vatTextView        =mView.findViewById(R.id.vatTextView);
        vatValueTextView   =mView.findViewById(R.id.vatValueTextView);
        vatTextView.setText(PhrasesManager.getInstance().getPhrase("lblVAT"));
        // Only the VAT rows are hidden; the VAT value is still computed and written below.
        if(polishServiceModel.isVATNotApplicable()){
            vatTextView.setVisibility(View.GONE);
            vatValueTextView.setVisibility(View.GONE);
        }

        totalAmountTextView.setText(PhrasesManager.getInstance().getPhrase("lblTotalAmountTitle"));
        confirmOrderButton.setText(PhrasesManager.getInstance().getPhrase("lblPlaceOrder"));
        termsApplyTextView.setText(PhrasesManager.getInstance().getPhrase("lblTermsAndConditionsApply"));
        keyIconImageView   =mView.findViewById(R.id.keyIconImageView);
        progresslayout_frames=mView.findViewById(R.id.progresslayout_frames);
        keyTypeNameTextView = mView.findViewById(R.id.keyTypeNameTextView);
        priceTextView = mView.findViewById(R.id.priceTextView);
        String desc = polishServiceModel.getStatusDesc();
        if(desc != null && desc.length() > 0){
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(desc);
        }else{
            descriptionTextView.setVisibility(View.GONE);
        }
        // The icon phrase key is resolved by PhrasesManager into an image URL, and loading is
        // attempted only when that URL is non-empty.
        if (polishServiceModel.getPhraseKey_Icon() != null) {
            String iconUrl = PhrasesManager.getInstance().getPhrase(polishServiceModel.getPhraseKey_Icon());
            if (iconUrl != null && iconUrl.length() > 0)
                Util.loadCdnImage(getContext(),iconUrl, keyIconImageView, iconRLyt,progresslayout_frames);
        }
        keyTypeNameTextView.setText(PhrasesManager.getInstance().getPhrase(polishServiceModel.getPhraseKey()));
        // The unit price puts the currency symbol after the number, while the VAT and total lines
        // put it before.
        priceTextView.setText(Util.getReadablePriceWithoutCurrency(polishServiceModel.getPrice()) + " " + PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));

        // getPrice returns a boxed Float, so a price missing from the data throws a
        // NullPointerException when unboxed here.
        float price = polishServiceModel.getPrice();
        float vatVal = polishServiceModel.calculateVAT(price);
        // The model combines the price and its VAT into the displayed total.
        float total = polishServiceModel.manipulateVatOnTotalAmount(price, vatVal);
        vatValueTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + Util.getReadablePriceWithoutCurrency(vatVal));

        keysListView= mView.findViewById(R.id.keysListView);

        totalAmountValueTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + Util.getReadablePriceWithoutCurrency(total));

        confirmOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendOrderRequest();
            }
        });
        // Status 0 leaves the order button usable; any other status hides both the button and the
        // terms line.
        if(polishServiceModel.getStatus()==0) {
            confirmOrderButton.setVisibility(View.VISIBLE);

        }
        else
        {
            confirmOrderButton.setVisibility(View.GONE);
            termsApplyTextView.setVisibility(View.GONE);
        }
        return mView;
    }
    /**
     * Sends only the item id and the user data; a polish order has no quantity or list.
     */
    private void sendOrderRequest(){
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();

        params.put("itemId", ""+itemId);

        setUserData(params);
        placeRequest("checkout/cars/createpolishrequest", KeyPlaceOrderRequest.class, params, false);
    }
    @Override
    public void onAPIResponse(Object response, String apiKey) {

        // Closed before the key check so any response removes the progress dialog.
        dismissProgressDialog();
        if (apiKey.equals("checkout/cars/createpolishrequest")) {
            KeyPlaceOrderRequest keyRes = (KeyPlaceOrderRequest) response;
            // The error is shown only when its English text is non-empty; otherwise the response's
            // confirm phrase key is resolved and shown.
            if(keyRes.getError() != null && keyRes.getError().getEn() != null && keyRes.getError().getEn().length() > 0){
                showErrorMessage(keyRes.getError().getErrorMessage());
            }else {
                showSuccessPrompt(PhrasesManager.getInstance().getPhrase(keyRes.getConfirmKeyRequestPhrase()));
            }
        }
    }
    private void showSuccessPrompt(String msg) {
        try {

            // The dialog can't be cancelled, so OK is the only way out; it sets RESULT_OK and
            // finishes the activity. Exceptions while building it are printed and ignored.
            AlertDialog progressDialog= new AlertDialog.Builder(getActivity()).setMessage(msg)
                    .setCancelable(false).setPositiveButton(phrases.getPhrase("btnOk"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }).show();
            progressDialog.setCanceledOnTouchOutside(false);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
