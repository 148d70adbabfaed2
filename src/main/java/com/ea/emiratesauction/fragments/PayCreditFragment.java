/*
 * Starts a card payment of a deposit in a web view and turns the web view's result into a
 * payment-status screen. onCreateView reads Amount, AUCTION_TYPE and PAYMENT_LINK from the
 * arguments and labels the pay button according to the device. onClick opens WebViewActivity for a
 * result, passing the link or a phrase URL when the link is empty. onActivityResult reads the
 * "url" extra handed back, extracts its query parameters, opens PaymentStatusActivity, and then
 * finishes the host activity.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.BaseTabletDialogActivity;
import com.ea.emiratesauction.activity.WebViewActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.RequestConstant;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.maps.GoogleMap;

import java.util.HashMap;

public class PayCreditFragment extends BaseFragment implements OnClickListener {

    private GoogleMap mMap;
    private int payAmount;
    private int auctionType;
    private String readablePayAmount = "";
    private String mode;
    private String paymentUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_depositcredicard, null);
        // The arguments bundle must be present. getInt returns 0 for a missing key, so a missing
        // amount or auction type becomes 0.
        payAmount = getArguments().getInt("Amount");
        auctionType = getArguments().getInt("AUCTION_TYPE");
        paymentUrl = getArguments().getString("PAYMENT_LINK");
        readablePayAmount = Util.getReadablePrice(payAmount);
        if (!Util.isTablet(mView.getContext())) {
            // On phones, CURRENTLANGUAGE selects which info block stays visible, and the pay
            // button shows the "btnPay" phrase followed by the formatted amount. On tablets the
            // button uses a different phrase, uppercased only for language 0, and shows no amount.
            if(Consts.CURRENTLANGUAGE == 0)
                mView.findViewById(R.id.deposit_info_right).setVisibility(View.GONE);
            else
                mView.findViewById(R.id.deposit_info_left).setVisibility(View.GONE);
            String s = phrases.getPhrase("btnPay") + " " + readablePayAmount;
            ((Button) mView.findViewById(R.id.card_pay)).setText(s);
            ((TextView) mView.findViewById(R.id.deposit_info_txt)).setText(phrases
                    .getPhrase("lblbankpaymentgateway"));
        }else {
            String s = Consts.CURRENTLANGUAGE == 0 ? phrases
                    .getPhrase("btnProceedtoMashreqbank").toUpperCase() :  phrases
                    .getPhrase("btnProceedtoMashreqbank");
            ((Button) mView.findViewById(R.id.card_pay)).setText(s);
            ((TextView) mView.findViewById(R.id.deposit_info_txt)).setText(phrases.getPhrase("lblbankpaymentgateway"));
        }

        ((TextView) mView.findViewById(R.id.tcTextView)).setText(phrases
                .getPhrase("lblAgreedToTermsAndConditions"));

        mView.findViewById(R.id.card_pay).setOnClickListener(this);
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        HashMap<String, String> params = new HashMap<String, String>();
        setUserData(params);
        switch (v.getId()) {
            case R.id.card_pay:
                // A non-empty link from the arguments is used as given. The fallback below is
                // written into paymentUrl itself, so later taps reuse it.
                if(paymentUrl!=null && paymentUrl.length()!=0){

                }else{
                    // No payment link was passed in, fall back to the default deposit payment page
                    paymentUrl = phrases.getPhrase("urlDepositPayment");
                }



                Intent webViewIntent = new Intent(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("data", paymentUrl);
                // The amount, auction type and an AuctionNode built from the type travel with the
                // URL into the web view.
                webViewIntent.putExtra("IS_CREDITCARD_PAYMENT", true);
                webViewIntent.putExtra("Amount", payAmount);
                webViewIntent.putExtra("AUCTION_TYPE", auctionType);
                webViewIntent.putExtra("AUCTION_NODE", new AuctionNode(auctionType));
                startActivityForResult(webViewIntent, RequestConstant.PAY_CREDITCARD);
                // The analytics event fires as soon as the web view opens, before the outcome of
                // the payment is known.
                Util.trackInAppsFB_FlyerEvent(getContext(), "af_deposit_online");

                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent(getActivity(), PaymentStatusActivity.class);

        // On success the returned "url" extra carries the order reference and amount as query
        // parameters. For example, "...?ref=A12&amount=500" yields orderNumber "A12" and
        // paymentAmount "500", both as strings.
        if (resultCode == getActivity().RESULT_OK) {
            Uri uri = Uri.parse(data.getStringExtra("url"));
            String orderNumber = uri.getQueryParameter("ref");
            String paymentAmount = uri.getQueryParameter("amount");
            intent.putExtra("paymentSuccess", true);
            intent.putExtra("paymentOrderNumber", orderNumber);
            intent.putExtra("paymentAmount", paymentAmount);
            intent.putExtra("IS_CARS_CHECKOUT", false);
            intent.putExtra("IS_DEPOSIT", true);
            startActivity(intent);
        } else if (resultCode == getActivity().RESULT_CANCELED) {
            // The default failure message is replaced by the URL's "message" parameter when that
            // is present and non-empty. A missing data intent or url extra ends in the catch,
            // because Uri.parse throws on null, and the default is kept.
            String msg = PhrasesManager.getInstance().getPhrase("msgPaymentFailed");
            try {
                Uri uri = Uri.parse(data.getStringExtra("url"));
                String urlMessage = "";
                urlMessage = uri.getQueryParameter("message");
                if(urlMessage!=null && urlMessage.length()>0)
                    msg = urlMessage;
            } catch (Exception x) {
                x.printStackTrace();
            }
            intent.putExtra("paymentSuccess", false);
            intent.putExtra("message", msg);
            intent.putExtra("IS_CARS_CHECKOUT", false);
            intent.putExtra("IS_DEPOSIT", true);
            startActivity(intent);
        }
        // The host activity is finished whatever the result code. For codes other than OK and
        // CANCELED, no status screen is started first.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Util.isTablet(getActivity())) {
            ((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPayonlineCreditCard"));
        } else {
            ((BaseTabletDialogActivity) getActivity()).setTitleText(phrases.getPhrase("lblPaydepositCreditCard"));
        }
        sendGAViewScreen(phrases.getPhrase("lblPayonlineCreditCard", 0));
    }

}
