/*
 * Lets the user choose how many keys of each type to order for an item, shows the running total
 * with VAT, and submits the order. onCreateView reads a KeyServiceModel and an item id from the
 * arguments, fills the labels, and hands the key types to OrderKeysAdapter with this fragment as
 * its KeysStatusListener. It then sizes keysCount to match, so keysCount[i] holds the chosen
 * quantity for keyTypes.get(i). The plus and minus callbacks change a count and recompute the
 * total. The confirm button posts a comma-separated list of id-count pairs, and onAPIResponse
 * shows either an error or a success dialog that finishes the activity with RESULT_OK.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.KeyPlaceOrderRequest;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderKeysFragment extends BaseFragment implements KeysStatusListener {
    ListView keysListView;
    /**
     * Chosen quantity per key type, parallel to keyServiceModel.getKeyTypes(); every entry starts
     * at zero when the array is created in onCreateView.
     */
    int[] keysCount;
    TextView totalAmountValueTextView,  totalAmountTextView;
    Button confirmOrderButton;
    OrderKeysAdapter orderKeysAdapter;
    KeyServiceModel keyServiceModel = null;
    TextView termsApplyTextView, descriptionTextView,vatTextView,vatValueTextView;
    Integer itemId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.order_keys, null);
        // Language 1 switches the whole layout to right-to-left.
        if(Consts.CURRENTLANGUAGE == 1)
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // The arguments must carry a KeyServiceModel under "KEYS"; without it, the first
        // dereference below throws a NullPointerException.
        keyServiceModel =(KeyServiceModel) this.getArguments().get("KEYS");
        // getInt returns 0 when "itemid" is absent, so the request would then be sent with item id
        // 0.
        itemId =this.getArguments().getInt("itemid");
        totalAmountTextView = mView.findViewById(R.id.totalAmountTextView);
        totalAmountValueTextView = mView.findViewById(R.id.totalAmountValueTextView);
        termsApplyTextView = mView.findViewById(R.id.termsApplyTextView);
        descriptionTextView = mView.findViewById(R.id.descriptionTextView);
        descriptionTextView.setTypeface(descriptionTextView.getTypeface(), Typeface.BOLD);
        totalAmountValueTextView.setTypeface(totalAmountValueTextView.getTypeface(), Typeface.BOLD);
        confirmOrderButton =mView.findViewById(R.id.confirmOrderButton);
        totalAmountTextView.setTypeface(totalAmountTextView.getTypeface(), Typeface.BOLD);
        totalAmountTextView.setText(PhrasesManager.getInstance().getPhrase("lblTotalAmountTitle"));
        confirmOrderButton.setText(PhrasesManager.getInstance().getPhrase("lblPlaceOrder"));
        termsApplyTextView.setText(PhrasesManager.getInstance().getPhrase("lblTermsAndConditionsApply"));

        vatTextView        =mView.findViewById(R.id.vatTextView);
        vatValueTextView   =mView.findViewById(R.id.vatValueTextView);
        vatTextView.setText(PhrasesManager.getInstance().getPhrase("lblVAT"));
        // Only the VAT rows are hidden here; onUpdateTotalAmount still computes and writes the VAT
        // value into the hidden view.
        if(keyServiceModel.isVATNotApplicable()){
            vatTextView.setVisibility(View.GONE);
            vatValueTextView.setVisibility(View.GONE);
        }

        String desc = keyServiceModel.getStatusDesc();
        // The description row is shown only for non-null, non-empty text.
        if(desc != null && desc.length() > 0){
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(desc);
        }else{
            descriptionTextView.setVisibility(View.GONE);
        }


        keysListView= mView.findViewById(R.id.keysListView);

        orderKeysAdapter = new OrderKeysAdapter(getActivity(),this);
        // The model's status is passed along with the key types, so the adapter gets the same
        // status that onUpdateTotalAmount branches on.
        orderKeysAdapter.setCarSOPArrayList(keyServiceModel.getKeyTypes(), keyServiceModel.getStatus());
        keysListView.setAdapter(orderKeysAdapter);

        // The array must be created before the first onUpdateTotalAmount call, because the
        // status-0 branch indexes it by key-type position.
        keysCount = new int[keyServiceModel.getKeyTypes().size()];

        // Runs once so the VAT, total and button state match the starting counts before the user
        // touches anything.
        onUpdateTotalAmount();
        confirmOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sendOrderRequest();
            }
        });

        return mView;
    }
    /**
     * Shows a progress dialog, sends the selected key list, the item id and the user data, and
     * gets its reply through onAPIResponse under the same endpoint key.
     */
    private void sendOrderRequest(){
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();

        params.put("requestList", getRequestList());
        params.put("itemId", ""+itemId);

        setUserData(params);
        placeRequest("checkout/cars/createkeyrequest", KeyPlaceOrderRequest.class, params, true);
    }
    @Override
    public void onAPIResponse(Object response, String apiKey) {

        // The progress dialog is dismissed before the key check, so any response closes it.
        dismissProgressDialog();
        if (apiKey.equals("checkout/cars/createkeyrequest")) {
            KeyPlaceOrderRequest keyRes = (KeyPlaceOrderRequest) response;
            // A response counts as an error only when its English error text is non-empty; the
            // message shown comes from getErrorMessage.
            if(keyRes.getError() != null && keyRes.getError().getEn() != null && keyRes.getError().getEn().length() > 0){
                showErrorMessage(keyRes.getError().getErrorMessage());
            }else {
                // The response carries a phrase key, not text; PhrasesManager turns it into the
                // message.
                showSuccessPrompt(PhrasesManager.getInstance().getPhrase(keyRes.getConfirmKeyRequestPhrase()));
            }
        }
    }
    private void showSuccessPrompt(String msg) {
        try {

            // The dialog can't be cancelled or dismissed by touching outside it, so only the OK
            // button closes it; that button sets RESULT_OK and finishes the host activity. Any
            // exception while building the dialog is printed and swallowed.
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
    @Override
    public int onPlusKey(int position) {

        // The count rises only while below the type's maximum, and the current count is returned
        // either way. For example, with a maximum of 2 and a count of 2 it stays 2 and the total
        // is not recomputed.
        if(isAllowIncrement(position)){
            keysCount[ position ]+=1;
            onUpdateTotalAmount();
        }
        return keysCount[ position ];
    }

    @Override
    public int onMinusKey(int position) {
        // Counts never go below zero; a minus at zero returns 0 unchanged.
        if(keysCount[ position ] > 0){
            keysCount[ position ]-=1;
            onUpdateTotalAmount();
        }
        return keysCount[ position ];
    }

    @Override
    public boolean isAllowIncrement(int position) {
        boolean allow = false;
        // The comparison is strict, so a count of 1 with a maximum of 2 allows one more, but a
        // count of 2 does not.
        if((keysCount[ position ]) < keyServiceModel.getKeyTypes().get(position).getMaxAllowed()){
            allow = true;
        }
        return allow;
    }

    @Override
    public boolean isAllowDecrement(int position) {
        boolean allow = false;
        if((keysCount[ position ]) > 0){
            allow = true;
        }
        return allow;
    }

    @Override
    public void onUpdateTotalAmount() {
        // Status 0 totals the user's counts. Any other status totals the counts stored in the
        // model and hides the ordering controls. For example, a unit price of 50 with a count of 2
        // adds 100 before VAT.
        if(keyServiceModel.getStatus()==0) {
            float totalAmount = 0;
            if (keyServiceModel != null) {
                ArrayList<KeyType> keyTypes = keyServiceModel.getKeyTypes();
                for (int i = 0; i < keyTypes.size(); i++) {
                    KeyType keyType = keyTypes.get(i);
                    totalAmount += keyType.getUnitPrice() * keysCount[i];
                }
            }


            // The VAT is computed on the pre-VAT sum, and then the model decides how to combine it
            // with that sum into the displayed total.
            float vatVal = keyServiceModel.calculateVAT(totalAmount);
            float total = keyServiceModel.manipulateVatOnTotalAmount(totalAmount, vatVal);
            vatValueTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + Util.getReadablePriceWithoutCurrency(vatVal));

            totalAmountValueTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + Util.getReadablePriceWithoutCurrency(total));
            // The button is disabled whenever the computed total is not above zero.
            confirmOrderButton.setEnabled(total > 0);
        }
        else
        {
            float totalAmount = 0;
            if (keyServiceModel != null) {
                ArrayList<KeyType> keyTypes = keyServiceModel.getKeyTypes();
                for (int i = 0; i < keyTypes.size(); i++) {
                    KeyType keyType = keyTypes.get(i);
                    // This branch reads each KeyType's own getKeyCount(), not keysCount, so plus
                    // and minus taps have no effect on the amount shown.
                    totalAmount += keyType.getUnitPrice() * keyType.getKeyCount();
                }
            }


            float vatVal = keyServiceModel.calculateVAT(totalAmount);
            float total = keyServiceModel.manipulateVatOnTotalAmount(totalAmount, vatVal);
            vatValueTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + Util.getReadablePriceWithoutCurrency(vatVal));

            totalAmountValueTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + Util.getReadablePriceWithoutCurrency(total));
            confirmOrderButton.setVisibility(View.GONE);
            termsApplyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "id-count" pairs joined by commas and skips zero counts. For example, ids 3 and 7
     * with counts 2 and 0 give "3-2". With nothing selected it returns an empty string.
     */
    private String getRequestList(){
        StringBuffer sb = new StringBuffer();

        if (keyServiceModel != null) {
            ArrayList<KeyType> keyTypes = keyServiceModel.getKeyTypes();
            for (int i = 0; i < keyTypes.size(); i++) {
                KeyType keyType = keyTypes.get(i);
                if(keysCount[ i ] > 0) {
                    sb.append(keyType.getId() + "-" + keysCount[i] + ",");
                }
            }
        }

        // Drops the trailing comma left by the loop; any non-empty result ends with one.
        if(sb.length() > 1){
            sb.deleteCharAt(sb.length()-1);
        }

        return sb.toString();
    }

}
