/*
 * Bottom sheet for a bidder whose limit is too low to bid. It shows the current price, bid count,
 * time left, the available limit against the total as a circular progress, and the user's bidding
 * status, plus an add-deposit button that calls IBidNowClickListener. All data is read on demand
 * through IRecentItemInfo.getBaseAuctionDetails(). If that chain throws, getAuctionInfo dismisses
 * the sheet and returns null. init binds the views, sets the localized labels and end time, then
 * calls onUpdateData. Callers drive onItemEnding, updateEndingNowView and
 * updateBidNowButtonClickEvent as the countdown runs.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.revamp.auctions.details.dialog.BaseBottomSheetDialog;
import com.ea.emiratesauction.revamp.listener.IBidNowClickListener;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.CircularProgressView;

import java.text.NumberFormat;
import java.util.Locale;

public class DetailsInsufficientDeposit extends BaseBottomSheetDialog {
    public static final String TAG = DetailsInsufficientDeposit.class.getSimpleName();
    private IRecentItemInfo recentItemInfo;
    private CircularProgressView sufficientLimitProgress;
    private TextView bidsCountTextView, tvTimeEnding, tvAddDeposit, tvAvailableBiddingLimitValue, tv_bid_limit, currentPriceNewTextView, biddingStatusTextView;
    private Auction auction;
    private LinearLayout biddingStatusLayout;
    private IBidNowClickListener iBidNowClickListener;

    public static DetailsInsufficientDeposit newInstance(Auction auction, IRecentItemInfo recentItemInfo, IBidNowClickListener iBidNowClickListener) {
        DetailsInsufficientDeposit detailsInsufficientDeposit = new DetailsInsufficientDeposit();
        detailsInsufficientDeposit.auction = auction;
        detailsInsufficientDeposit.recentItemInfo = recentItemInfo;
        detailsInsufficientDeposit.iBidNowClickListener = iBidNowClickListener;
        return detailsInsufficientDeposit;
    }

    @Override
    public int getLayout() {
        return R.layout.details_insufficient_fragment;
    }

    @Override
    public void init(View view) {
        currentPriceNewTextView = view.findViewById(R.id.currentPriceNewTextView);
        bidsCountTextView = view.findViewById(R.id.bidsCountTextView);
        tvTimeEnding = view.findViewById(R.id.tvTimeEnding);
        tvAddDeposit = view.findViewById(R.id.tvAddDeposit);
        tvAvailableBiddingLimitValue = view.findViewById(R.id.tvAvailableBiddingLimitValue);
        tv_bid_limit = view.findViewById(R.id.tv_bid_limit);
        sufficientLimitProgress = view.findViewById(R.id.sufficientLimitProgress);
        biddingStatusTextView = view.findViewById(R.id.biddingStatusTextView);
        biddingStatusLayout = view.findViewById(R.id.biddingStatusLayout);

        if (getAuctionInfo() != null)
            onItemEnding(getAuctionInfo().getEndTimeReadable(), getAuctionInfo().getEndTime().intValue());

        tvAddDeposit.setOnClickListener((v -> {
            if (iBidNowClickListener != null)
                iBidNowClickListener.onAddDepositClickListener();
        }));

        TextView currentPriceTitleTextView, tvBids, auctionEndsInTextView;
        currentPriceTitleTextView = view.findViewById(R.id.currentPriceTitleTextView);
        tvBids = view.findViewById(R.id.tvBids);
        auctionEndsInTextView = view.findViewById(R.id.auctionEndsInTextView);
        currentPriceTitleTextView.setText(phrases.getPhrase("lblCurrentPrice"));
        tvBids.setText(phrases.getPhrase("lblBids"));
        auctionEndsInTextView.setText(phrases.getPhrase("lblTimeLeft"));

        TextView tvAvailableBiddingLimit, tvInsufficient, tvBiddingLimit, tvIncreaseYourLimit;
        tvAvailableBiddingLimit = view.findViewById(R.id.tvAvailableBiddingLimit);
        tvInsufficient = view.findViewById(R.id.tvInsufficient);
        tvBiddingLimit = view.findViewById(R.id.tvBiddingLimit);
        tvIncreaseYourLimit = view.findViewById(R.id.tvIncreaseYourLimit);
        tvAvailableBiddingLimit.setText(phrases.getPhrase("lblAvailableBiddingLimit"));
        tvInsufficient.setText(phrases.getPhrase("lblInsufficient"));
        tvBiddingLimit.setText(phrases.getPhrase("lblBiddingLimit"));
        tvIncreaseYourLimit.setText(phrases.getPhrase("lblIncreaseLimitToBid"));
        tvAddDeposit.setText(phrases.getPhrase("btnAddDeposit"));

        onUpdateData();
    }

    public void onItemEnding(String text, long timeInSeconds) {
        tvTimeEnding.setText(text);
        // Five minutes or less left switches to colorTimeEnding; for example, 300 seconds is
        // highlighted and 301 stays black.
        tvTimeEnding.setTextColor(timeInSeconds <= 300 ? colorTimeEnding : Color.BLACK);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onUpdateData() {
        if (recentItemInfo != null) {
            BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
            if (baseAuctionDetails != null && getAuctionInfo() != null) {
                AuctionInfo auctionInfo = getAuctionInfo();
                // US grouping is used whatever the app language, so 1250000 shows as "1,250,000".
                currentPriceNewTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(auctionInfo.getPrice()));
                // Property auctions ask for a different deposit limit; the same formatted limit
                // fills both the available-limit value and the bid-limit text.
                DepositLimit depositLimit = baseAuctionDetails.getDepositLimit(auction.isProperty());
                Long limit = depositLimit.getLimit();
                Long totallimit = depositLimit.getTotallimit();
                String limitText = NumberFormat.getNumberInstance(Locale.US).format(limit);
                tvAvailableBiddingLimitValue.setText(limitText);
                tv_bid_limit.setText(limitText);
                bidsCountTextView.setText(String.valueOf(auctionInfo.getBids()));
                // setting ui stuff for sufficient bid limit circular progress bar
                try {
                    // When both limits are zero only the progress update is skipped; the bidding
                    // status below is still refreshed.
                    if (!(limit == 0 && totallimit == 0)) {
                        // Float division gives the share of the total as a percentage; for
                        // example, a limit of 25000 against a total of 100000 gives 25.0. Any
                        // exception here is swallowed so the status section still updates.
                        float percentage = (limit / (float) totallimit.longValue()) * 100.0f;
                        sufficientLimitProgress.setProgress(percentage);
                    }
                } catch (Exception ignored) {
                }

                // bidding status
                if (auctionInfo.hasBid()) {
                    biddingStatusLayout.setVisibility(View.VISIBLE);
                    if (auctionInfo.isAutoBid()) {
                        biddingStatusLayout.setBackgroundResource(R.drawable.bg_autobid_status);
                        biddingStatusTextView.setText(phrases.getPhrase("lblLeadingAutoBid"));
                    } else if (auctionInfo.isHighest()) {
                        biddingStatusLayout.setBackgroundResource(R.drawable.bg_highest_bid_status);
                        biddingStatusTextView.setText(phrases.getPhrase("lblHighestBidder"));
                    } else {
                        biddingStatusLayout.setBackgroundResource(R.drawable.bg_outbid_status);
                        biddingStatusTextView.setText(phrases.getPhrase("lbloutbidRevamp"));
                    }
                }
            }
        }
    }

    public void updateEndingNowView() {
        // Once the item is ending, the time text becomes the ending label and the add-deposit
        // button is disabled.
        tvTimeEnding.setText(phrases.getPhrase("lblItemEnding"));
        updateBidNowBtn(false);
    }

    private void updateBidNowBtn(boolean isEnable) {
        // The tag mirrors the enabled state as the string "enable" or "Disable";
        // updateBidNowButtonClickEvent compares against "Disable" exactly.
        tvAddDeposit.setClickable(isEnable);
        tvAddDeposit.setEnabled(isEnable);
        if (isEnable)
            tvAddDeposit.setTag("enable");
        else
            tvAddDeposit.setTag("Disable");
    }

    public void updateBidNowButtonClickEvent(long endTimeInSeconds) {
        // Re-enables the button only when time remains and it was disabled. The button must
        // already carry a tag from updateBidNowBtn, since getTag() is dereferenced.
        if (endTimeInSeconds > 0 && tvAddDeposit.getTag().equals("Disable")) {
            updateBidNowBtn(true);
        }
    }

    private AuctionInfo getAuctionInfo() {
        try {
            // Any failure in the chain, such as a null recentItemInfo or null details, dismisses
            // the sheet and returns null. Every caller here checks for null before use.
            return recentItemInfo.getBaseAuctionDetails().getAuctionInfo();
        } catch (Exception e) {
            dismiss();
            return null;
        }
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
