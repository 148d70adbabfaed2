/*
 * Runs a bottom sheet where the user picks a bid amount for one auction and either places it or
 * leaves it to auto-bid. newInstance stores the auction, the item info source and the listener in
 * fields, and init binds the views, picks the auto-bid or manual layout, hooks up a keyboard
 * detector and a digit-limiting watcher, then calls onUpdateData to fill in prices. The amount
 * lives as comma-grouped text in the edit box: getCurrentBiddingPrice parses it back, and
 * setEditTextPrice writes it and sets isBiddingPriceUpdateByUser. That flag, with isKeyBoardOpen,
 * stops later onUpdateData calls from overwriting an amount the user chose or is typing. Placing a
 * bid only hands the price and the auto-bid switch state to IPlaceBidListener, and the confirm
 * checkbox gates the buttons that do this.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TermsAndConditionsActivity;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.TermsandCondition;
import com.ea.emiratesauction.revamp.auctions.details.dialog.BaseBottomSheetDialog;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.MobileDetails;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.CustomHorizontalProgressBar;
import com.ea.emiratesauction.revamp.util.CustomSwitchTrackDrawable;
import com.ea.emiratesauction.revamp.util.CustomTypefaceSpan;
import com.ea.emiratesauction.util.UnderlineHelper;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EditTextBackEvent;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Also registered as an IME back listener, but onImeBack has an empty body, so a back key in the
 * edit box changes nothing here.
 */
public class DetailsPlaceBidFragment extends BaseBottomSheetDialog implements EditTextBackEvent.EditTextImeBackListener {
    public static final String TAG = "DetailsPlaceBidFragment";
    /**
     * Set only by newInstance; the click handlers call it without a null check, so the sheet must
     * be built through newInstance before any bid button is tapped.
     */
    IPlaceBidListener iPlaceBidListener;
    private CheckBox biddingConfirmBidCheckBox;
    private TextView tvAutoBidRunning, tvSystemMsgAutoBid, tvIncreaseAutoBidLimit, tvAvailableBiddingLimit, tvBidAgainAutoBid, tvAmountAutoBid, tvBiddingAmountMinInc;
    private LinearLayout bottomConfirmBidErrorLLyt, bid_place, layoutAutoBidIncreaseLimit;
    private ConstraintLayout layoutAutoBid, incrementAmountLayout;
    private TextView biddingMinIncrementTextView, biddingAedMinIncrementTextView;
    private TextView biddingCurrentPriceTextView;
    private TextView biddingProxyBidTextView;
    private TextView aedCurrentPrice;
    private TextView acceptTermsErrorTextView;
    private TextView bidNowButton;
    private TextView bidsCountTextView, tvTimeEnding, currentPriceTitleTextView, tvAgreeTermsCondition;
    private SwitchCompat biddingProxyCheckBox;
    private ImageButton biddingMinusButton;
    private ImageButton biddingPlusButton;
    private EditText editBidAmountEditText;
    private LinearLayout bottomErrorLLyt;
    /**
     * Written by the global layout listener in init; read by onUpdateData and the place-bid click,
     * which only commits the typed value while this is true.
     */
    private boolean isKeyBoardOpen = false;
    /**
     * True only after setEditTextPrice writes an amount above the current minimum bid; while true,
     * onUpdateData leaves the edit box alone.
     */
    private boolean isBiddingPriceUpdateByUser;
    private IRecentItemInfo recentItemInfo;
    private Auction auction;
    private TextView biddingStatusTextView;
    private LinearLayout biddingStatusLayout;
    RelativeLayout toolTipsLLyt;
    /**
     * Set to true in onUpdateData once the auction reports a bid and never set back to false here,
     * so the button stays on the black background from then on.
     */
    private boolean isHasBid = false;
    private LinearLayout biddingPlaceBidButton;
    private CustomHorizontalProgressBar customAutoBidProgressbar;
    /**
     * Filled by updateTermsAndConditionText and read again by its click handler, so they must stay
     * fields rather than locals.
     */
    private String auctionTermsDocLink, terms, UnderlineLotTerms;
    /**
     * Both are kept so onDestroyView can remove the listener from the activity's view tree.
     */
    private View keyboardRootView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    public ImageButton getBiddingMinusButton() {
        return biddingMinusButton;
    }

    /**
     * Passes state through fields, not a Bundle, so every value is set before the dialog is shown
     * and init reads it.
     */
    public static DetailsPlaceBidFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo, IPlaceBidListener iPlaceBidListener) {
        DetailsPlaceBidFragment fragment = new DetailsPlaceBidFragment();
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        fragment.iPlaceBidListener = iPlaceBidListener;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_place_bid;
    }

    @Override
    public void init(View view) {
        aedCurrentPrice = view.findViewById(R.id.aedCurrentPrice);
        biddingCurrentPriceTextView = view.findViewById(R.id.currentPriceNewTextView);
        currentPriceTitleTextView = view.findViewById(R.id.currentPriceTitleTextView);
        biddingAedMinIncrementTextView = view.findViewById(R.id.biddingAedMinIncrementTextView);
        biddingMinIncrementTextView = view.findViewById(R.id.biddingMinIncrementTextView);
        biddingProxyBidTextView = view.findViewById(R.id.biddingProxyBidTextView);
        bidNowButton = view.findViewById(R.id.bidNowButton);
        tvTimeEnding = view.findViewById(R.id.tvTimeEnding);
        bidsCountTextView = view.findViewById(R.id.bidsCountTextView);
        layoutAutoBid = view.findViewById(R.id.layoutAutoBid);
        biddingStatusLayout = view.findViewById(R.id.biddingStatusLayout);
        biddingStatusTextView = view.findViewById(R.id.biddingStatusTextView);
        tvAvailableBiddingLimit = view.findViewById(R.id.tvAvailableBiddingLimit);
        tvSystemMsgAutoBid = view.findViewById(R.id.tvSystemMsgAutoBid);
        customAutoBidProgressbar = view.findViewById(R.id.customAutoBidProgressbar);
        tvBidAgainAutoBid = view.findViewById(R.id.tvBidAgainAutoBid);
        tvAgreeTermsCondition = view.findViewById(R.id.tvAgreeTermsCondition);
        biddingProxyCheckBox = view.findViewById(R.id.biddingProxyCheckBox);
        biddingMinusButton = view.findViewById(R.id.biddingMinusButton);
        biddingPlusButton = view.findViewById(R.id.biddingPlusButton);
        // Language 0 gets the plain stepper drawables; any other value gets the variants named
        // _rtl.
        if (Consts.CURRENTLANGUAGE == 0) {
            biddingPlusButton.setBackgroundResource(R.drawable.increase_button_background);
            biddingMinusButton.setBackgroundResource(R.drawable.decrease_button_background);
        } else {
            biddingPlusButton.setBackgroundResource(R.drawable.increase_button_background_rtl);
            biddingMinusButton.setBackgroundResource(R.drawable.decrease_button_background_rtl);
        }
        editBidAmountEditText = view.findViewById(R.id.editBidAmountEditText);
        biddingConfirmBidCheckBox = view.findViewById(R.id.biddingConfirmBidCheckBox);
        tvAutoBidRunning = view.findViewById(R.id.tvAutoBidRunning);
        incrementAmountLayout = view.findViewById(R.id.incrementAmountLayout);
        tvIncreaseAutoBidLimit = view.findViewById(R.id.tvIncreaseAutoBidLimit);
        tvIncreaseAutoBidLimit.setText(phrases.getPhrase("lblIncreaseAutoBidLimit"));

        biddingPlaceBidButton = view.findViewById(R.id.biddingPlaceBidButton);
        // The confirm box drives three controls together: the place-bid button, the increase-limit
        // link and the bid-again link all follow its checked state.
        biddingConfirmBidCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            biddingPlaceBidButton.setClickable(isChecked);
            biddingPlaceBidButton.setEnabled(isChecked);
            tvIncreaseAutoBidLimit.setClickable(isChecked);
            tvIncreaseAutoBidLimit.setEnabled(isChecked);
            tvBidAgainAutoBid.setClickable(isChecked);
            tvBidAgainAutoBid.setEnabled(isChecked);
        });
        // The box starts unticked; a LinearLayout ignores android:enabled, so the button starts disabled here.
        biddingPlaceBidButton.setEnabled(false);
        layoutAutoBidIncreaseLimit = view.findViewById(R.id.layoutAutoBidIncreaseLimit);
        bottomErrorLLyt = view.findViewById(R.id.bottomConfirmBidErrorLLyt);
        acceptTermsErrorTextView = view.findViewById(R.id.acceptTermsErrorTextView);
        bottomConfirmBidErrorLLyt = view.findViewById(R.id.bottomConfirmBidErrorLLyt);
        bid_place = view.findViewById(R.id.bid_place);
        tvAmountAutoBid = view.findViewById(R.id.tvAmountAutoBid);

        // Seeds the button label with the minimum bid, e.g. price 10,000 and increment 500 give a
        // label ending in 10,500.
        updatePriceBtn(getMinCurrentBid());

        handleEvents();
        setupCustomSwitch();
        // With auto-bid running, the manual amount area and place-bid button are hidden and the
        // auto-bid block shown; otherwise the reverse. If no auction info is available, all keep
        // their layout visibility.
        AuctionInfo auctionInfo = getAuctionInfo();
        if (auctionInfo != null) {
            tvTimeEnding.setText(auctionInfo.getEndTimeReadable());
            if (auctionInfo.isAutoBid()) {
                layoutAutoBid.setVisibility(View.VISIBLE);
                tvAutoBidRunning.setVisibility(View.VISIBLE);
                tvSystemMsgAutoBid.setVisibility(View.VISIBLE);
                bid_place.setVisibility(View.GONE);
                incrementAmountLayout.setVisibility(View.GONE);
                layoutAutoBidIncreaseLimit.setVisibility(View.VISIBLE);
                biddingPlaceBidButton.setVisibility(View.GONE);
            } else {
                bid_place.setVisibility(View.VISIBLE);
                layoutAutoBid.setVisibility(View.GONE);
                tvAutoBidRunning.setVisibility(View.GONE);
                tvSystemMsgAutoBid.setVisibility(View.GONE);
                incrementAmountLayout.setVisibility(View.VISIBLE);
                layoutAutoBidIncreaseLimit.setVisibility(View.GONE);
                biddingPlaceBidButton.setVisibility(View.VISIBLE);
            }
        }
        updateTermsAndConditionText(tvAgreeTermsCondition);
        TextView tvCurrentPrice = view.findViewById(R.id.currentPriceTitleTextView);
        TextView tvCurrentAutoBidAmount = view.findViewById(R.id.tvCurrentAutoBidAmountTitle);
        tvBiddingAmountMinInc = view.findViewById(R.id.tvBiddingAmountMinInc);
        TextView tvBids = view.findViewById(R.id.tvBids);
        TextView tvAvailableBiddingLimit = view.findViewById(R.id.tvAvailableBiddingLimitTitle);
        TextView tvTime = view.findViewById(R.id.auctionEndsInTextView);
        tvCurrentPrice.setText(phrases.getPhrase("lblCurrentPrice"));
        tvBids.setText(phrases.getPhrase("lblBids"));
        tvAvailableBiddingLimit.setText(phrases.getPhrase("lblAvailableBiddingLimit"));
        tvTime.setText(phrases.getPhrase("lblTimeLeft"));
        biddingProxyBidTextView.setText(phrases.getPhrase("lblPlaceBid"));
        tvAutoBidRunning.setText(phrases.getPhrase("lblAutoBidisRunning"));
        tvSystemMsgAutoBid.setText(phrases.getPhrase("msgAutoBid"));
        tvCurrentAutoBidAmount.setText(phrases.getPhrase("lblCurrentAutoBidAmount"));
        // Skipped when auction info is missing; onUpdateData returns early in that case too, so
        // the label then keeps its layout text.
        if (auctionInfo != null)
            tvBiddingAmountMinInc.setText(formatBiddingAmount(phrases.getPhrase("lblBiddingAmountWithMinInc"), auctionInfo.getMinIncrement().intValue()));
        // Detects the soft keyboard from the activity's content view. Example: a root 2000 px tall
        // whose visible frame ends at 1200 px hides 800 px, above the 300 px (15%) mark, so the
        // keyboard counts as open.
        View activityRootView = requireActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        keyboardLayoutListener = () -> {
            Rect r = new Rect();
            activityRootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = activityRootView.getHeight();
            int keypadHeight = screenHeight - r.bottom;
            isKeyBoardOpen = keypadHeight > screenHeight * 0.15;
            // When the keyboard closes while the edit box has focus, the typed amount is snapped
            // to a valid bid and focus cleared, so a keyboard dismissed without Done still leaves
            // a legal value.
            if (!isKeyBoardOpen) {
                if (editBidAmountEditText.hasFocus()) {
                    handleBidAmountDone();
                    editBidAmountEditText.clearFocus();
                }
            }
        };
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardRootView = activityRootView;
        editBidAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No action needed here
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached while editing so its own setText does not re-enter afterTextChanged.
                editBidAmountEditText.removeTextChangedListener(this);

                String input = s.toString().replace(",", "");
                // Counts digits only, after commas are stripped. Example: "1,234,567,890,123" has
                // 13 digits and becomes "123456789012"; input of 12 digits or fewer keeps its
                // text, commas included.
                if (input.length() > 12) {
                    String trimmedInput = input.substring(0, 12);
                    editBidAmountEditText.setText(trimmedInput);
                    editBidAmountEditText.setSelection(trimmedInput.length());
                }

                editBidAmountEditText.addTextChangedListener(this);
            }
        });

        // Fills prices, status and limits the first time; the host can call onUpdateData again
        // later as data changes.
        onUpdateData();
    }

    /**
     * Replaces the first "~" in the phrase with "AED " and the plain, ungrouped amount, e.g. "Min
     * ~" and 500 give "Min AED 500". The whole text gets the language font, the first "AED" the
     * currency font, and the first match of the digits the bidding font; if the phrase already
     * holds those digits earlier, that span lands on the earlier copy.
     */
    public SpannableStringBuilder formatBiddingAmount(String originalString, long biddingAmount) {
        Typeface regularFont = ResourcesCompat.getFont(requireActivity(), Consts.CURRENTLANGUAGE == 0 ? R.font.inter_regular : R.font.gess_roboto);
        Typeface aedFont = ResourcesCompat.getFont(requireActivity(), R.font.aed_regular);
        Typeface biddingFont = ResourcesCompat.getFont(requireActivity(), Consts.CURRENTLANGUAGE == 0 ? R.font.inter_regular : R.font.gess_roboto);
        String biddingText = String.valueOf(biddingAmount);
        String pattern = "~";
        String replacedText = originalString.replace(pattern, "AED " + biddingText);
        SpannableStringBuilder spannable = new SpannableStringBuilder(replacedText);
        spannable.setSpan(new CustomTypefaceSpan("", regularFont), 0, replacedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int aedStart = replacedText.indexOf("AED");
        int biddingStart = replacedText.indexOf(biddingText);

        if (aedStart >= 0) {
            spannable.setSpan(new CustomTypefaceSpan("", aedFont), aedStart, aedStart + "AED".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (biddingStart >= 0) {
            spannable.setSpan(new CustomTypefaceSpan("", biddingFont), biddingStart, biddingStart + biddingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * For language 0: label, currency symbol, then the amount grouped the US way ("... 10,500").
     * Otherwise: label, the Util readable price, then the symbol with no space before it.
     */
    private void setupBidNowText(long biddingPrice, TextView bidText) {
        bidText.setText(Consts.CURRENTLANGUAGE == 0 ? phrases.getPhrase("lblBidWith") + " " + phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format((biddingPrice)) : phrases.getPhrase("lblBidWith") + " " + Util.getReadablePriceWithoutAED(biddingPrice) + phrases.getPhrase("lblAEDNewSymbol"));
    }

    /**
     * Same layout as setupBidNowText, with the auto-bid label in place of the bid label.
     */
    private void setupBidAgainText(long biddingPrice, TextView bidText) {
        bidText.setText(Consts.CURRENTLANGUAGE == 0 ? phrases.getPhrase("lblAutoBidWith") + " " + phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format((biddingPrice)) : phrases.getPhrase("lblAutoBidWith") + " " + Util.getReadablePriceWithoutAED(biddingPrice) + phrases.getPhrase("lblAEDNewSymbol"));
    }

    /**
     * The main button follows the auto-bid switch, while the bid-again link always shows the
     * auto-bid wording.
     */
    private void updatePriceBtn(long biddingPrice) {
        if (biddingProxyCheckBox.isChecked()) {
            setupBidAgainText(biddingPrice, bidNowButton);
        } else {
            setupBidNowText(biddingPrice, bidNowButton);
        }
        setupBidAgainText(biddingPrice, tvBidAgainAutoBid);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {

    }

    /**
     * Black whenever the auction already has a bid or the auto-bid switch is on; the default
     * selector only when neither holds.
     */
    private void updateBidNowBtnBackground() {

        if (isHasBid) {
            biddingPlaceBidButton.setBackgroundResource(R.drawable.selector_button_placebid_black);
        } else {
            if (biddingProxyCheckBox.isChecked()) {
                biddingPlaceBidButton.setBackgroundResource(R.drawable.selector_button_placebid_black);
            } else {
                biddingPlaceBidButton.setBackgroundResource(R.drawable.selector_button_placebid);
            }
        }


    }


    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void onUpdateData() {
        if (recentItemInfo == null || recentItemInfo.getBaseAuctionDetails() == null) {
            return;
        }
        AuctionInfo auctionInfo = getAuctionInfo();
        if (auctionInfo == null)
            return;

        tvBiddingAmountMinInc.setText(formatBiddingAmount(phrases.getPhrase("lblBiddingAmountWithMinInc"), auctionInfo.getMinIncrement().intValue()));

        // update current price
        biddingCurrentPriceTextView.setText(NumberFormat.getNumberInstance(Locale.US).format((auctionInfo.getPrice())));
        // update min increment
        biddingMinIncrementTextView.setText(NumberFormat.getNumberInstance(Locale.US).format((auctionInfo.getMinIncrement())) + "");

        // An amount the user raised, or is still typing, is kept; only otherwise is the box reset
        // to the new minimum bid.
        if (!isBiddingPriceUpdateByUser && !isKeyBoardOpen) {
            editBidAmountEditText.setText(NumberFormat.getNumberInstance(Locale.US).format((getMinCurrentBid())));
            if (biddingProxyCheckBox.isChecked()) {
                setupBidAgainText(getMinCurrentBid(), bidNowButton);
            } else {
                setupBidNowText(getMinCurrentBid(), bidNowButton);
            }
        }
        updateBidNowBtnBackground();

        // The status banner is only made visible here, never hidden, so it stays shown on later
        // refreshes once a bid exists.
        if (auctionInfo.hasBid()) {
            isHasBid = true;
            biddingPlaceBidButton.setBackgroundResource(R.drawable.selector_button_placebid_black);
            tvAmountAutoBid.setText(MessageFormat.format("{0}", auctionInfo.getProxyBidPrice()));
            biddingStatusLayout.setVisibility(View.VISIBLE);

            if (auctionInfo.isAutoBid()) {
                biddingStatusLayout.setBackgroundResource(R.drawable.bg_autobid_status);
                biddingStatusTextView.setText(phrases.getPhrase("lblLeadingAutoBid"));
                // Auto-bid progress as a percent of the proxy limit. Example: current price 8,000
                // and proxy price 10,000 give 80.
                float progressValue = (float) auctionInfo.getCurrentPrice() / auctionInfo.getProxyBidPrice().intValue() * 100;
                customAutoBidProgressbar.setProgress((int) progressValue);
            } else if (auctionInfo.isHighest()) {
                biddingStatusLayout.setBackgroundResource(R.drawable.bg_highest_bid_status);
                biddingStatusTextView.setText(phrases.getPhrase("lblHighestBidder"));
            } else {
                biddingStatusLayout.setBackgroundResource(R.drawable.bg_outbid_status);
                biddingStatusTextView.setText(phrases.getPhrase("lbloutbidRevamp"));
            }
        }
        // update no of bids
        bidsCountTextView.setText(String.valueOf(auctionInfo.getBids()));
        // The limit is picked by the auction's property flag; when the limit or its value is null,
        // the previous text stays.
        DepositLimit depositLimit = recentItemInfo.getBaseAuctionDetails().getDepositLimit(auction.isProperty());
        if (depositLimit != null) {
            if (depositLimit.getLimit() != null) {
                tvAvailableBiddingLimit.setText(MessageFormat.format("{0}", Util.getReadablePriceWithoutAED(depositLimit.getLimit())));
            }
        }
    }

    /**
     * The countdown text turns to the base class's ending colour when remainingMillis is 300 or
     * less, and black otherwise.
     */
    public void onItemEnding(String remainingTime, long remainingMillis) {
        tvTimeEnding.setText(remainingTime);
        tvTimeEnding.setTextColor(remainingMillis <= 300 ? colorTimeEnding : Color.BLACK);

    }

    /**
     * The track drawable draws the auto-bid label and receives the checked state by setChecked at
     * setup and in every change callback, so the two stay in step.
     */
    private void setupCustomSwitch() {
        CustomSwitchTrackDrawable customTrack = new CustomSwitchTrackDrawable(requireActivity(), phrases.getPhrase("lblAutoBidRevamp"), R.color.active_color, R.color.switch_track_color, R.color.white, R.color.gray);
        biddingProxyCheckBox.setTrackDrawable(customTrack);
        biddingProxyCheckBox.setThumbDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.switch_thumb));
        customTrack.setChecked(biddingProxyCheckBox.isChecked());
        biddingProxyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Re-labels the main button with the amount now in the box, not the minimum, and shows
            // the auto-bid system message only while the switch is on.
            if (isChecked) {
                setupBidAgainText(getCurrentBiddingPrice(), bidNowButton);
                tvSystemMsgAutoBid.setVisibility(View.VISIBLE);
            } else {
                setupBidNowText(getCurrentBiddingPrice(), bidNowButton);
                tvSystemMsgAutoBid.setVisibility(View.GONE);
            }
            updateBidNowBtnBackground();

            customTrack.setChecked(isChecked);
        });
    }

    /**
     * Implemented by the host: one call asks it to close the sheet, the other hands over the
     * chosen price and whether auto-bid was on.
     */
    public interface IPlaceBidListener {
        void onClosePlaceBidFragment();

        void onHandlePlaceBidEvent(long biddingPrice, boolean isAutoBid);
    }

    private void handleEvents() {
        biddingPlaceBidButton.setOnClickListener(v -> {
            // While the keyboard is open, the first tap only snaps and commits the typed amount
            // and hides the keyboard; placing the bid takes another tap.
            if (isKeyBoardOpen) {
                handleBidAmountDone();
                editBidAmountEditText.clearFocus();
            } else {
                iPlaceBidListener.onHandlePlaceBidEvent(getCurrentBiddingPrice(), biddingProxyCheckBox.isChecked());
            }
        });
        // Reveals the amount stepper in auto-bid mode so a higher limit can be entered, and hides
        // the link itself.
        tvIncreaseAutoBidLimit.setOnClickListener(v -> {
            incrementAmountLayout.setVisibility(View.VISIBLE);
            tvIncreaseAutoBidLimit.setVisibility(View.GONE);

        });
        tvBidAgainAutoBid.setOnClickListener(v -> {
            iPlaceBidListener.onHandlePlaceBidEvent(getCurrentBiddingPrice(), biddingProxyCheckBox.isChecked());
        });
        // Lowers the amount by one increment only when it is above the minimum; at the minimum,
        // e.g. 10,500 with minimum 10,500, nothing happens. Both steppers ignore an empty box.
        biddingMinusButton.setOnClickListener(v -> {
            if (editBidAmountEditText.getText().toString().length() > 0) {
                long price = getCurrentBiddingPrice();
                if (price > getMinCurrentBid()) {
                    price = price - getAuctionInfo().getMinIncrement().intValue();
                    setEditTextPrice(price);
                }
            }
        });

        // Raises the amount by one increment with no upper bound here; the 12-digit watcher then
        // trims anything longer.
        biddingPlusButton.setOnClickListener(v -> {
            if (editBidAmountEditText.getText().toString().length() > 0) {
                long price = getCurrentBiddingPrice();
                price = price + getAuctionInfo().getMinIncrement().intValue();
                setEditTextPrice(price);
            }
        });

        editBidAmountEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleBidAmountDone();
                return true;
            }
            return false;
        });
    }

    /**
     * Snaps a typed amount down to the minimum plus a whole number of increments. Example: minimum
     * 10,500, increment 500, typed 11,320: excess is 820 % 500 = 320, giving 11,000. Below the
     * minimum it becomes price plus increment, which is the minimum, and an empty box also gets
     * the minimum.
     */
    private void handleBidAmountDone() {
        try {
            AuctionInfo auctionInfo = getAuctionInfo();
            if (!editBidAmountEditText.getText().toString().isEmpty()) {
                long currentPrice = getCurrentBiddingPrice();
                if (currentPrice >= getMinCurrentBid()) {
                    long excess = (currentPrice - getMinCurrentBid()) % auctionInfo.getMinIncrement().intValue();
                    currentPrice = currentPrice - excess;
                } else {
                    currentPrice = auctionInfo.getPrice() + auctionInfo.getMinIncrement().intValue();
                }
                setEditTextPrice(currentPrice);
            } else {
                setEditTextPrice(getMinCurrentBid());
            }
            // Any exception, such as missing auction info or a zero increment in the modulo, skips
            // this, leaving the text and the keyboard as they were.
            hideKeyboard();
        } catch (Exception ignored) {
        }
    }

    /**
     * Commas are stripped before parsing; empty or non-numeric text falls back to the minimum bid.
     * The watcher's 12-digit cap keeps the value within a long.
     */
    private long getCurrentBiddingPrice() {
        long currentPrice = 0;
        try {
            currentPrice = Long.parseLong(editBidAmountEditText.getText().toString().replace(",", ""));
        } catch (Exception ignored) {
            currentPrice = getMinCurrentBid();
        }
        return currentPrice;
    }

    /**
     * The button label is updated before the text, and the caret moved to the end. An amount above
     * the minimum marks the value as the user's; landing on or below it hands the box back to
     * server updates in onUpdateData.
     */
    private void setEditTextPrice(long price) {
        updatePriceBtn(price);
        editBidAmountEditText.setText(NumberFormat.getNumberInstance(Locale.US).format((price)));
        editBidAmountEditText.setSelection(editBidAmountEditText.getText().length());
        if (price > getMinCurrentBid()) {
            isBiddingPriceUpdateByUser = true;
        } else {
            isBiddingPriceUpdateByUser = false;
        }
    }


    /**
     * Turns the plus and minus buttons back on before hiding the keyboard.
     */
    private void hideKeyboard() {
        biddingMinusButton.setEnabled(true);
        biddingPlusButton.setEnabled(true);
        Util.hideKeyboard(getActivity(), editBidAmountEditText);
    }

    /**
     * Returns null when there is no item source. If reading the details throws, the sheet
     * dismisses itself and null is returned, so callers must check for null.
     */
    private AuctionInfo getAuctionInfo() {
        try {
            if (recentItemInfo != null) {
                return recentItemInfo.getBaseAuctionDetails().getAuctionInfo();
            }
        } catch (Exception ignored) {
            dismiss();
        }
        return null;
    }

    /**
     * Current price plus one minimum increment, e.g. 10,000 + 500 = 10,500; 0 when auction info is
     * missing.
     */
    public long getMinCurrentBid() {
        AuctionInfo auctionInfo = getAuctionInfo();
        long minCurrentBid = 0;
        if (auctionInfo != null) {
            minCurrentBid = auctionInfo.getPrice() + auctionInfo.getMinIncrement().intValue();
        }
        return minCurrentBid;
    }

    /**
     * Only acts when the button's tag is "Disable", the value updateBidNowBtn writes when
     * disabling it; it then re-enables the button only if the confirm box is ticked.
     */
    public void updateBidNowButtonClickEvent(long newMinimumBidAmount) {
        if (newMinimumBidAmount > 0) {
            if (biddingPlaceBidButton.getTag().equals("Disable")) {
                updateBidNowBtn(biddingConfirmBidCheckBox.isChecked());
            }
        }
    }

    /**
     * Shows the ending phrase and disables the place-bid button, tagging it so
     * updateBidNowButtonClickEvent can turn it back on later.
     */
    public void updateEndingNowView() {
        tvTimeEnding.setText(phrases.getPhrase("lblItemEnding"));
        updateBidNowBtn(false);
    }

    /**
     * Builds the terms sentence by auction type and underlines the lot-terms and general-terms
     * phrases as links. Without an auction the sheet dismisses itself instead.
     */
    private void updateTermsAndConditionText(TextView serviceTermsTV) {
        if (auction == null) {
            dismiss();
            return;
        }
        if (auction.isCars()) {
            terms = phrases.getPhrase("lblVehiclePlaceBidsTerms");
        } else if (auction.isPlate()) {
            terms = phrases.getPhrase("lblPlatesPlaceBidsTerms");
        } else {
            terms = phrases.getPhrase("lblGeneralPlaceBidsTerms");
        }
        UnderlineLotTerms = phrases.getPhrase("lblUnderlineLotTerms");
        // For mobile auctions the details are cast to MobileDetails. replaceAll treats the
        // lot-terms phrase as a regular expression, and the phrase is swapped for the auction's
        // own terms text so the click check below still matches.
        if (auction.isMobile()) {
            MobileDetails mobileDetails = (MobileDetails) recentItemInfo.getBaseAuctionDetails();
            if (mobileDetails != null && mobileDetails.getAuctionTerms() != null) {
                String auctionTermsText = mobileDetails.getAuctionTerms().getAuctionTermsText();
                auctionTermsDocLink = mobileDetails.getAuctionTerms().getAuctionTermsLink();

                terms = terms.replaceAll(UnderlineLotTerms, auctionTermsText);
                UnderlineLotTerms = auctionTermsText;
            }
        } else {
            try {
                auctionTermsDocLink = recentItemInfo.getBaseAuctionDetails().getTermsandCondition().getTermsandConditionLink();
            } catch (Exception ignored) {
            }
        }

        String UnderlineGeneralTerms = phrases.getPhrase("lblUnderlineGeneralTerms");
        // With no document link, the lot-terms phrase is cleared, leaving only the general-terms
        // phrase as a real underline target.
        if (auctionTermsDocLink == null || auctionTermsDocLink.length() <= 0) {
            UnderlineLotTerms = "";
        }

        List<String> underlineTextList = Arrays.asList(UnderlineLotTerms, UnderlineGeneralTerms);
        UnderlineHelper.underlineMultiplePhrases(serviceTermsTV, terms, underlineTextList, clickedText -> {
            // Clicks are told apart by comparing the clicked text with the two phrases;
            // document-opening failures are swallowed, so a failed open leaves the sheet as it is.
            if (clickedText.equals(UnderlineLotTerms)) {
                try {
                    if (auction.isMobile()) {
                        Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                        intent.putExtra("title", PhrasesManager.getInstance().getPhrase("lblEtisalatTermsAuction"));
                        intent.putExtra("data", auctionTermsDocLink);
                        startActivity(intent);
                    } else {
                        TermsandCondition termsandCondition = recentItemInfo.getBaseAuctionDetails().getTermsandCondition();
                        if (termsandCondition != null) {
                            Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                            intent.putExtra("LOT_NUMBER", 123);
                            intent.putExtra("IS_DOCS_LIST", false);
                            intent.putExtra("documentid", phrases.getPhrase("lblTermsAndConditions"));
                            intent.putExtra("tag", phrases.getPhrase("lblTermsAndConditions"));
                            intent.putExtra("data", termsandCondition.getTermsandConditionLink());
                            startActivity(intent);
                        }
                    }
                } catch (Exception ignored) {
                }
            } else if (clickedText.equals(UnderlineGeneralTerms)) {
                openTermsConditions();
            }

        }, false);
    }

    /**
     * Opens the shared terms screen with the about-us flag off.
     */
    private void openTermsConditions() {
        Intent intent = new Intent(requireActivity(), TermsAndConditionsActivity.class);
        intent.putExtra("IS_ABOUTUS", false);
        startActivity(intent);
    }

    /**
     * The tag records the state for updateBidNowButtonClickEvent, which tests only for "Disable".
     */
    private void updateBidNowBtn(boolean enable) {
        biddingPlaceBidButton.setClickable(enable);
        biddingPlaceBidButton.setEnabled(enable);
        if (enable) {
            biddingPlaceBidButton.setTag("enable");
        } else {
            biddingPlaceBidButton.setTag("Disable");
        }
    }

    @Override
    public void onImeBack(EditTextBackEvent ctrl, String text) {
    }

    /**
     * The layout listener sits on the activity's view tree, which outlives this sheet, so it is
     * removed here; otherwise it would keep firing against views that are gone.
     */
    @Override
    public void onDestroyView() {
        if (keyboardRootView != null && keyboardLayoutListener != null) {
            keyboardRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        keyboardRootView = null;
        keyboardLayoutListener = null;
        super.onDestroyView();
    }
}
