package com.ea.emiratesauction.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EAImageGallaryView;

import java.util.ArrayList;

/**
 * "Summary" tab of the tablet details of cars, property and surplus: the item's pictures, its
 * current price, bids and remaining time, its description, and the bidder's status (statusTxt,
 * also set by TabletDetailsView after a bid). Filled from the host's details each time they load.
 */
public class SummaryFragment extends BaseFragment {

    public int position;
    public TextView statusTxt;
    private EAImageGallaryView imageView;
    private TextView priceTxt, bidsTxt, timeReamining, descpTxt;
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_summary, null);
        statusTxt = mView.findViewById(R.id.statusTxt);
        priceTxt = mView.findViewById(R.id.priceTxt);
        bidsTxt = mView.findViewById(R.id.bidsTxt);
        timeReamining = mView.findViewById(R.id.timeReamining);
        descpTxt = mView.findViewById(R.id.descpTxt);
        ((TextView) mView.findViewById(R.id.currentPriceTxt)).setText(phrases.getPhrase("lblCurrentPrice"));
        ((TextView) mView.findViewById(R.id.timeReaminingTxt)).setText(phrases.getPhrase("lblTimeremaining"));
        imageView = new EAImageGallaryView(getActivity());
        imageView.hideViewsForTablet();
        ((LinearLayout) mView.findViewById(R.id.imageHolder)).addView(imageView);
        // The details may have arrived before this tab was created
        onDataLoadedOnActivity();
        return mView;
    }

    public void setImages(ArrayList<MediaItem> mediaItems) {
        if (imageView != null && mediaItems != null) {
            imageView.setMediaImages(mediaItems);
        }
    }

    /**
     * Shows the host's latest auction info and description; does nothing before the view exists.
     */
    public void onDataLoadedOnActivity() {
        TabletDetailsView host = (TabletDetailsView) getActivity();
        if (mView == null || host == null || host.auctionInfo == null) {
            return;
        }
        AuctionInfo auctionInfo = host.auctionInfo;
        priceTxt.setText(phrases.getPhrase("lblAEDNewSymbol") + " " + auctionInfo.getPriceReadable());
        bidsTxt.setText(auctionInfo.getBidsReadable());
        Info info = host.carDetails != null ? host.carDetails.getInfo()
                : host.propertyDetails != null && host.propertyDetails.getProperty() != null ? host.propertyDetails.getProperty().getInfo()
                : host.surplusDetails != null ? host.surplusDetails.getInfo() : null;
        if (info != null && info.getDescription() != null) {
            // lines come apart at the two characters backslash and n, as on the other details screens
            descpTxt.setText(info.getDescription().replace("\\n", "\n"));
        }
        setImages(host.mediaItems);
        showStatus(auctionInfo);
        // As the plate and mobile summaries do: the bottom bar is built once, from the loaded
        // details (a deep link has no listing row to build it from in onCreate)
        boolean hasBid = auctionInfo.getHasBid() != null && auctionInfo.getHasBid() == 1;
        if (host.carDetails != null) {
            host.loadBottomBar(auctionInfo, host.carDetails.getAuctionVenue(), host.carDetails.getAuctionDate(), hasBid);
        } else if (host.propertyDetails != null) {
            host.loadBottomBar(auctionInfo, host.propertyDetails.getAuctionVenue(), host.propertyDetails.getAuctionDate(), hasBid);
        } else if (host.surplusDetails != null) {
            host.loadBottomBar(auctionInfo, host.surplusDetails.getAuctionVenue(), host.surplusDetails.getAuctionDate(), hasBid);
        }
        startTimer(auctionInfo.getEndTime());
    }

    private void showStatus(AuctionInfo auctionInfo) {
        if (auctionInfo.getHasBid() == null || auctionInfo.getIsHighest() == null || auctionInfo.getHasBid() == 0) {
            statusTxt.setVisibility(View.GONE);
            return;
        }
        statusTxt.setVisibility(View.VISIBLE);
        boolean highest = auctionInfo.getIsHighest() == 1;
        statusTxt.setText(phrases.getPhrase(highest ? "lblYouarethehighestbidder" : "lblYouhavebeenoutbidded"));
        statusTxt.setBackgroundColor(getResources().getColor(highest ? R.color.status_highlit_green : R.color.status_highlit_yellow));
    }

    private void startTimer(Integer seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (seconds == null || seconds <= 0) {
            timeReamining.setText(phrases.getPhrase("lblAuctionEnded"));
            return;
        }
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // the last five minutes show in red
                timeReamining.setTextColor(millisUntilFinished / 1000 <= 300 ? Color.parseColor("#FFE51937") : Color.parseColor("#FF272727"));
                timeReamining.setText(Util.getTimeFromSeconds(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                timeReamining.setText(phrases.getPhrase("lblAuctionEnded"));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }
}
