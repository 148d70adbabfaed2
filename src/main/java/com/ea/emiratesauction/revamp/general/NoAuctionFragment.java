/*
 * Shows an empty-state placeholder whose layout, image, texts and buttons depend on the auction
 * type given to newInstance. BaseFragment's onCreateView asks getLayout for the layout and then
 * calls init, which binds the views and runs setData. It then calls localizeWidgets, which runs
 * setData again, so setData must be safe to repeat. In the general case the request button sends a
 * register-auction-alert request when the user is logged in, or opens login otherwise. The
 * response passes through the shared error handler first and then shows a success toast.
 */
package com.ea.emiratesauction.revamp.general;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.OnHandleListingTopBarListener;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.model.GeneralRequest;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.util.EALog;

import java.util.HashMap;

public class NoAuctionFragment extends BaseFragment implements OnNetworkResponseListener {
    public static final String TAG = NoAuctionFragment.class.getSimpleName();

    private ImageView viewTypeImageView;
    private TextView titleTextView, descriptionTextView;
    private Button biddingButton, registerAuctionAlert;
    private TextView startButton;

    private LinearLayout bottomLLyt;
    private int auctionType;

    /**
     * Used only by the results case's bidding button, to switch the listing to the my-bids
     * placeholder.
     */
    private OnHandleListingTopBarListener onHandleListingTopBarListener;

    /**
     * The type and the listener are kept in fields, not arguments, so they must be set here before
     * the fragment's view is created; getLayout and setData read them at that point.
     */
    public static NoAuctionFragment newInstance(int auctionType, OnHandleListingTopBarListener onHandleListingTopBarListener) {
        NoAuctionFragment fragment = new NoAuctionFragment();
        fragment.auctionType = auctionType;
        fragment.onHandleListingTopBarListener = onHandleListingTopBarListener;
        return fragment;
    }

    @Override
    public int getLayout() {
        // My-bids and results share the no_auction_mybids layout; every other type, including 0,
        // gets no_auction_general, whose views the else branch of setData uses.
        if (auctionType == EAAuctionType.PLACE_HOLDER_MY_BIDS.value() || auctionType == EAAuctionType.PLACE_HOLDER_RESULTS.value())
            return R.layout.no_auction_mybids;
        else return R.layout.no_auction_general;
    }

    @Override
    public void init(View view) {
        viewTypeImageView = view.findViewById(R.id.viewTypeImageView);
        titleTextView = view.findViewById(R.id.titleTextView);
        descriptionTextView = view.findViewById(R.id.descriptionTextView);
        biddingButton = view.findViewById(R.id.biddingButton);
        startButton = view.findViewById(R.id.startButton);
        bottomLLyt = view.findViewById(R.id.bottomLLyt);
        registerAuctionAlert = view.findViewById(R.id.registerAuctionAlert);

        setData();
    }

    private void setData() {
        if (auctionType == EAAuctionType.PLACE_HOLDER_MY_BIDS.value()) {
            viewTypeImageView.setImageResource(R.drawable.mybid);
            titleTextView.setText("No plates available at the moment.");
            descriptionTextView.setText("Submit a request for your desired plate number now!");
            biddingButton.setText("Start Bidding");

            // In my-bids, the button finishes the host activity.
            biddingButton.setOnClickListener(v -> {
                getActivity().finish();
            });
        } else if (auctionType == EAAuctionType.PLACE_HOLDER_RESULTS.value()) {
            viewTypeImageView.setImageResource(R.drawable.mywinning);
            titleTextView.setText("No plates available at the moment.");
            descriptionTextView.setText("Submit a request for your desired plate number now!");
            biddingButton.setText("Check Active Bids");
            // Results also shows the bottom row, which has a button to the my-bids placeholder and
            // a start button that finishes the host activity.
            bottomLLyt.setVisibility(View.VISIBLE);
            biddingButton.setOnClickListener(v -> {
                onHandleListingTopBarListener.handleMixEvent(EAAuctionType.PLACE_HOLDER_MY_BIDS);
            });
            startButton.setOnClickListener(v -> {
                getActivity().finish();
            });

        }else {
            titleTextView.setText("No plates available at the moment.");
            descriptionTextView.setText("Submit a request for your desired plate number now!");
            registerAuctionAlert.setText("Request Number");
            if (registerAuctionAlert != null) {
                registerAuctionAlert.setOnClickListener(v -> {
                    registerAuctionAlert();
                });
            }

        }
    }

    private void registerAuctionAlert() {
        if (isUserLoggedIn()) {
            HashMap<String, String> params = new HashMap<>();
            // The type is sent as a string query parameter, for example auctionType 3 becomes
            // auctiontypeid=3, in a GET request whose result comes back to this fragment's
            // onResponse.
            params.put("auctiontypeid", "" + auctionType);
            GeneralRequest.sendRequest(mContext, GeneralRequest.requestTypeRegisterAuctionAlert, EARequestMethod.GET,
                    params, this);
        } else {
            // Login is opened only when the host is a BaseActivity; on any other host the tap does
            // nothing.
            if (getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                baseActivity.openLogin();
            }
        }
    }

    @Override
    public void localizeWidgets(EALocale locale) {
        setData();
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public String getTagName() {
        return TAG;
    }


    //region Network

    @Override
    public void onResponse(Object response, String requestName, int requestIdentifier, Bundle extras) {
        // The shared handler sees every response first; the toast then follows whenever the
        // request name matches, judged by the name alone.
        super.onResponse(response, requestName, requestIdentifier, extras);
        if (GeneralRequest.requestTypeRegisterAuctionAlert.equals(requestName)) {
            EALog.toast(mContext, PhrasesManager.getInstance().getPhrase("msgPlateRequestSuccess"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    //endregion
}
