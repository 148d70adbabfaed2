/*
 * Builds the bottom bidding bar of an auction detail screen: current price, minimum increment, bid
 * count, time left and a main action button. getUserStatus works out whether the user must log in,
 * follow participation requirements, add a deposit or can bid. It does this from login state, the
 * gallery register requirement and the deposit limit. Both the button label and the click action
 * use that state, so what the button says matches what it does. onUpdateData refreshes the bar
 * from the AuctionInfo supplied by recentItemInfo. The host updates the timer through
 * onItemEnding, updateEndingNowView and updateBidNowButtonClickEvent, after init has looked up the
 * views.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.RegisterRequirement;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IBidNowClickListener;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.Locale;

public class DetailsBidNowFragment extends BaseFragment {

    public static final String TAG = "DetailsBidNowFragment";

    /**
     * Possible user states. getUserStatus checks them in the order login, participation, deposit,
     * then bid.
     */
    private enum UserStates {
        NEED_TO_LOGIN,
        NEED_DEPOSIT,
        PROCEED_TO_BID,
        HOW_TO_PARTICIPATE
    }

    private IBidNowClickListener iBidNowClickListener;
    private TextView currentPriceNewTextView;
    private TextView minIncrementNewTextView;
    private TextView aedCurrentPrice;
    private LinearLayout biddingStatusLayout;
    private TextView tvTimeEnding;
    private TextView bidsCountTextView;
    private TextView biddingStatusTextView;

    private LinearLayout layoutBidNow;
    private ImageView imageBidNow;
    private TextView bidNowButton;

    private TextView tvIncreaseAutoBidLimit;
    private TextView tvHowToPlaceBid;

    private Auction auction;
    private IRecentItemInfo recentItemInfo;

    /**
     * No argument bundle is set, and all three dependencies are held in fields.
     */
    public static DetailsBidNowFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo, IBidNowClickListener bidnowListener) {
        DetailsBidNowFragment fragment = new DetailsBidNowFragment();
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        fragment.iBidNowClickListener = bidnowListener;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_new_bottom_placebid;
    }

    @Override
    public void init(View view) {
        currentPriceNewTextView = view.findViewById(R.id.currentPriceNewTextView);
        minIncrementNewTextView = view.findViewById(R.id.minIncrementNewTextView);
        aedCurrentPrice = view.findViewById(R.id.aedCurrentPrice);
        minIncrementNewTextView = view.findViewById(R.id.minIncrementNewTextView);
        biddingStatusLayout = view.findViewById(R.id.biddingStatusLayout);
        tvTimeEnding = view.findViewById(R.id.tvTimeEnding);
        bidsCountTextView = view.findViewById(R.id.bidsCountTextView);
        biddingStatusTextView = view.findViewById(R.id.biddingStatusTextView);

        layoutBidNow = view.findViewById(R.id.layoutBidNow);
        tvIncreaseAutoBidLimit = view.findViewById(R.id.tvIncreaseAutoBidLimit);
        imageBidNow = view.findViewById(R.id.imageBidNow);
        tvHowToPlaceBid = view.findViewById(R.id.tvHowToPlaceBid);
        tvHowToPlaceBid.setText(phrases.getPhrase("lblHowToPlaceBid"));

        TextView currentPriceTitleTextView = view.findViewById(R.id.currentPriceTitleTextView);
        TextView tvBids = view.findViewById(R.id.tvBids);
        TextView auctionEndsInTextView = view.findViewById(R.id.auctionEndsInTextView);
        currentPriceTitleTextView.setText(phrases.getPhrase("lblCurrentPrice"));
        tvBids.setText(phrases.getPhrase("lblBids"));

        auctionEndsInTextView.setText(phrases.getPhrase("lblTimeLeft"));

        bidNowButton = view.findViewById(R.id.bidNowButton);
        // The label is set here before any data is shown, and the onUpdateData call at the end of
        // init sets it again.
        updateBidNowButtonText();
        // The bid button and the "increase auto-bid limit" link run the same state-dependent
        // action.
        layoutBidNow.setOnClickListener(v -> startBidingNow());
        tvIncreaseAutoBidLimit.setOnClickListener(v -> startBidingNow());

        tvHowToPlaceBid.setOnClickListener(v -> {
            if (iBidNowClickListener != null) {
                iBidNowClickListener.onHowToPlaceBidClickListener();
            }
        });

        // The timer starts from the current auction info. The end time is narrowed with intValue
        // before the threshold check in onItemEnding.
        AuctionInfo auctionInfo = getAuctionInfo();
        if (auctionInfo != null) {
            onItemEnding(auctionInfo.getEndTimeReadable(), auctionInfo.getEndTime().intValue());
        }

        onUpdateData();
    }

    /**
     * Only NEED_TO_LOGIN shows the "how to place a bid" link and hides the button icon. In
     * HOW_TO_PARTICIPATE with no register requirement, the label keeps its previous text.
     */
    private void updateBidNowButtonText() {
        UserStates userStates = getUserStatus();
        if (userStates.equals(UserStates.HOW_TO_PARTICIPATE)) {
            tvHowToPlaceBid.setVisibility(View.GONE);
            imageBidNow.setVisibility(View.VISIBLE);
            RegisterRequirement registerRequirement = getRegisterRequirement();
            if (registerRequirement != null)
                bidNowButton.setText(PhrasesManager.getInstance().getPhrase(registerRequirement.getBtnTextPhraseKey()));
        } else if (userStates.equals(UserStates.NEED_TO_LOGIN)) {
            tvHowToPlaceBid.setVisibility(View.VISIBLE);
            imageBidNow.setVisibility(View.GONE);
            bidNowButton.setText(phrases.getPhrase("lblLoginToStartBidding"));
        } else if (userStates.equals(UserStates.NEED_DEPOSIT)) {
            tvHowToPlaceBid.setVisibility(View.GONE);
            bidNowButton.setText(phrases.getPhrase("lblAddDepositStartBidding"));
            imageBidNow.setVisibility(View.VISIBLE);
        } else {
            imageBidNow.setVisibility(View.VISIBLE);
            tvHowToPlaceBid.setVisibility(View.GONE);
            bidNowButton.setText(phrases.getPhrase("btnBidNowRevamp"));
        }
    }

    /**
     * Asks the details for the property or non-property deposit limit. It returns 0 when anything
     * is missing or throws, for example a null auction, and getUserStatus treats 0 as
     * NEED_DEPOSIT.
     */
    private long getDepositLimit() {
        try {
            if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null) {
                DepositLimit limit = recentItemInfo.getBaseAuctionDetails().getDepositLimit(auction.isProperty());
                if (limit != null) {
                    return limit.getLimit();
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Without a listener, only the login action is taken.
     */
    private void startBidingNow() {
        UserStates userStates = getUserStatus();
        if (iBidNowClickListener == null && !userStates.equals(UserStates.NEED_TO_LOGIN)) {
            return;
        }
        if (userStates.equals(UserStates.HOW_TO_PARTICIPATE)) {
            iBidNowClickListener.showHowToParticipateDialog(getRegisterRequirement());
        } else if (userStates.equals(UserStates.NEED_TO_LOGIN)) {
            openLogin();
        } else if (userStates.equals(UserStates.NEED_DEPOSIT)) {
            iBidNowClickListener.onAddDepositClickListener();
        } else {
            // The bid goes straight through for property auctions, when the
            // enableInsufficientBottomSheet flag is off, or when the next bid fits the deposit.
            // For example, price 10,000 plus increment 500 gives 10,500; with a limit of 10,000
            // and the flag on, a non-property auction gets the insufficient-deposit callback
            // instead.
            if (auction.isProperty() || !phrases.enable("enableInsufficientBottomSheet") || getMinCurrentBid() <= getDepositLimit()) {
                iBidNowClickListener.onBidNowClickListener();
            } else {
                iBidNowClickListener.onInsufficientDepositListener();
            }
        }
    }

    /**
     * Null when the auction is not gallery-based or its info is missing.
     */
    private RegisterRequirement getRegisterRequirement() {
        Info info = getInfo();
        if (info != null) {
            return info.getRegisterRequirement();
        } else return null;
    }

    /**
     * The order of checks matters: logged-out users always get NEED_TO_LOGIN. A register
     * requirement applies only to non-plate auctions and is checked before the deposit, so those
     * users are not sent to add a deposit. For example, a logged-in user on a plate auction with a
     * limit of 0 gets NEED_DEPOSIT.
     */
    private UserStates getUserStatus() {
        if (!isUserLoggedIn()) {
            return UserStates.NEED_TO_LOGIN;
        } else if (auction != null && !auction.isPlate() && getRegisterRequirement() != null) {
            return UserStates.HOW_TO_PARTICIPATE;
        } else if (getDepositLimit() == 0) {
            return UserStates.NEED_DEPOSIT;
        } else {
            return UserStates.PROCEED_TO_BID;
        }
    }

    @Override
    public void localizeWidgets(EALocale locale) {
        // Only the currency label is re-localized here.
        aedCurrentPrice.setText(PhrasesManager.getInstance().getPhrase("lblAED"));
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Each refresh first resets the button to visible, hides the auto-bid link and applies the
     * default background, then applies the bid-state variants, so nothing carries over from an
     * earlier state. A leading auto-bid swaps the bid button for the "increase limit" link. Any
     * exception finishes the host activity.
     */
    @Override
    public void onUpdateData() {
        try {
            updateBidNowButtonText();
            AuctionInfo ai = getAuctionInfo();
            if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null && ai != null) {
                currentPriceNewTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(ai.getPrice()));
                minIncrementNewTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(ai.getMinIncrement()));

                layoutBidNow.setVisibility(View.VISIBLE);
                tvIncreaseAutoBidLimit.setVisibility(View.GONE);
                layoutBidNow.setBackgroundResource(R.drawable.selector_button_placebid);

                if (ai.hasBid()) {
                    layoutBidNow.setBackgroundResource(R.drawable.selector_button_placebid_black);
                    biddingStatusLayout.setVisibility(View.VISIBLE);

                    if (ai.isAutoBid()) {
                        tvIncreaseAutoBidLimit.setText(phrases.getPhrase("lblIncreaseAutoBidLimit"));
                        tvIncreaseAutoBidLimit.setVisibility(View.VISIBLE);
                        layoutBidNow.setVisibility(View.GONE);
                        biddingStatusLayout.setBackgroundResource(R.drawable.bg_autobid_status);
                        biddingStatusTextView.setText(phrases.getPhrase("lblLeadingAutoBid"));
                    } else if (ai.isHighest()) {
                        biddingStatusLayout.setBackgroundResource(R.drawable.bg_highest_bid_status);
                        biddingStatusTextView.setText(phrases.getPhrase("lblHighestBidder"));
                    } else {
                        biddingStatusLayout.setBackgroundResource(R.drawable.bg_outbid_status);
                        biddingStatusTextView.setText(phrases.getPhrase("lbloutbidRevamp"));
                    }
                    // When the user has bid and can bid again, the label shows the next bid
                    // amount. With language index 0 the symbol comes before the US-formatted
                    // amount, for example "… AED-symbol 10,500". Otherwise Util's readable price
                    // comes first and the symbol after it.
                    if (getUserStatus().equals(UserStates.PROCEED_TO_BID)) {
                        layoutBidNow.setBackgroundResource(R.drawable.selector_button_placebid_black);
                        if (Consts.CURRENTLANGUAGE == 0) {
                            bidNowButton.setText(phrases.getPhrase("lblBidWith") + " " + phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(getMinCurrentBid()));
                        } else {
                            bidNowButton.setText(phrases.getPhrase("lblBidWith") + " " + Util.getReadablePriceWithoutAED(getMinCurrentBid()) + phrases.getPhrase("lblAEDNewSymbol"));
                        }
                    }
                }
                // The button is disabled once the end time is 0 or below.
                bidNowButton.setEnabled(!(ai.getEndTime().intValue() <= 0));
                bidsCountTextView.setText(ai.getBids() + "");
            }
        } catch (Exception e) {
            if (getActivity() != null)
                getActivity().finish();
        }

    }

    /**
     * Re-enables only a button that updateEndingNowView disabled, which is recognised by the exact
     * "Disable" tag, and only while time remains.
     */
    public void updateBidNowButtonClickEvent(long endTime) {
        if ((endTime > 0) && "Disable".equals(layoutBidNow.getTag())) {
            updateBidNowBtn(true);
        }
    }

    /**
     * The time text switches to colorTimeEnding at 300 or less, and is black above that.
     */
    public void onItemEnding(String readableTime, long endTime) {
        tvTimeEnding.setText(readableTime);
        tvTimeEnding.setTextColor(endTime <= 300 ? colorTimeEnding : Color.BLACK);
    }

    /**
     * Disables the bid layout and tags it so that updateBidNowButtonClickEvent can enable it again
     * later.
     */
    public void updateEndingNowView() {
        tvTimeEnding.setText(phrases.getPhrase("lblItemEnding"));
        updateBidNowBtn(false);
    }

    /**
     * The tag records the state, because the re-enable check reads it rather than the enabled
     * flag.
     */
    private void updateBidNowBtn(boolean isDurationAvailable) {
        layoutBidNow.setClickable(isDurationAvailable);
        layoutBidNow.setEnabled(isDurationAvailable);
        layoutBidNow.setTag(isDurationAvailable ? "enable" : "Disable");
    }

    /**
     * Next acceptable bid is the price plus the increment, which is narrowed to int. It is 0 when
     * there is no auction info.
     */
    public long getMinCurrentBid() {
        AuctionInfo ai = getAuctionInfo();
        if (ai != null) {
            return (ai.getPrice()) + ai.getMinIncrement().intValue();
        } else
            return 0;
    }

    /**
     * Any failure along the chain, such as a null recentItemInfo, gives null.
     */
    private AuctionInfo getAuctionInfo() {
        try {
            return recentItemInfo.getBaseAuctionDetails().getAuctionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Info is only read for gallery-based auctions. Otherwise, or on any exception, it is null.
     */
    private Info getInfo() {
        Info info = null;
        try {
            if (recentItemInfo.getBaseAuctionDetails() != null && recentItemInfo.getBaseAuctionDetails().isGalleryBaseAuction(auction)) {
                info = recentItemInfo.getBaseAuctionDetails().getBaseGalleryAuctionDetails().getInfo();
            }
        } catch (Exception ignored) {

        }
        return info;
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
