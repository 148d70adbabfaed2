package com.ea.emiratesauction.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener, VideoFullScreenListener {
    AuctionNode auctionNode;
    ArrayList<MediaItem> mediaItems;
    ImageView leftImageView, rightImageView;
    private String titleTxt = "";
    private String endTime = "";
    private String detailsTxt = "";
    private String aucitonLocation;
    private String latitude;
    private String longitude;
    private boolean isTimerFinished;
    private boolean isImagesSet;
    private long timeRemainingTxt;
    private Long currentPrice;
    private Integer minIncrementAmtTxt;
    private Integer noOfBids;
    private Integer isWatch = 0;
    private TextView timeRemaining;
    private ViewFlipper bidnowLayout;
    private Button bidnowBtn;
    private LinearLayout shareWatchBtnLayout, watchLyt, itemDetailsLayout;
    protected long updatedEndTime;
    private String lotNumber = null;
    boolean isEndingAPICalled = false;
    boolean isItemAlive = false;
    private PlateDetails plateDetails;
    private SurplusDetails surplusDetails;
    private MobileDetails mobileDetails;
    private PropertyDetails propertyDetails;
    private Plate plateData;
    private CarDetails carDetails;
    boolean isFromPreviousAuction = false;
    private RelativeLayout paymentConfirmationLayout, endTimeLayout, auctionLocationLayout;
    private CountDownTimer countDownTimer;
    private TextView watchBtnTv, txtBidsNumber;
    private View addCalendarLyt;

    private PhrasesManager phrases;

    // Fills the item details screen with prices, timers, location and button states.
    private void setData() {
        // Any exception in this block skips every step after it. The surplus rules below sit in
        // their own try so they still apply.
        try {
            // The reopen layout for a previous property auction is set before the shared fields
            // are filled.
            if (auctionNode.isProperty() && isFromPreviousAuction) {
                setPreviousPropertyReopenView();
            }
            rightImageView.setOnClickListener(this);
            leftImageView.setOnClickListener(this);

            ((TextView) mView.findViewById(R.id.detail_currentprice)).setText(phrases.getPhrase("lblCurrentPrice"));
            // Arabic (language 1) right-aligns the price label and its row.
            if (Consts.CURRENTLANGUAGE == 1) {
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setGravity(Gravity.RIGHT);
                ((LinearLayout) mView.findViewById(R.id.detail_currprice_layout)).setGravity(Gravity.RIGHT);
            }
            ((TextView) mView.findViewById(R.id.detail_minincre_txt)).setText(phrases.getPhrase("lblMinimumIncrement"));
            // A missing increment is shown as 0 rather than stopping the formatting below.
            if (minIncrementAmtTxt == null) {
                minIncrementAmtTxt = 0;
            }
            // Numbers always use US grouping, so 1500 shows as "1,500". In Arabic (language 1) the
            // currency symbol follows the number; otherwise it comes first.
            if (Consts.CURRENTLANGUAGE == 1) {
                ((TextView) mView.findViewById(R.id.detail_minincre_price)).setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(minIncrementAmtTxt) + " " + phrases.getPhrase("lblAEDNewSymbol"));
            } else {
                ((TextView) mView.findViewById(R.id.detail_minincre_price)).setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(java.util.Locale.US).format(minIncrementAmtTxt));
            }

            // A null current price makes the formatting throw. This inner catch keeps that from
            // skipping the rest of the screen.
            try {
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(currentPrice));
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).invalidate();
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setText(NumberFormat.getNumberInstance(java.util.Locale.US).format(currentPrice));
            } catch (Exception e) {
                Log.e("DetailsViewfragment", "Current Price is null");
            }
            txtBidsNumber.setText(phrases.getPhrase("lblNumberOfBids") + " : ");
            ((TextView) mView.findViewById(R.id.txtBids)).setText(noOfBids + "");
            ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setText(phrases.getPhrase("lblAEDNewSymbol"));
            ((TextView) mView.findViewById(R.id.detail_endtime)).setText(phrases.getPhrase("lblEndTime") + " : ");
            ((TextView) mView.findViewById(R.id.detail_timeend_txt)).setText(endTime + "");
            timeRemaining = (TextView) mView.findViewById(R.id.detail_timeremaining);
            timeRemaining.setText(phrases.getPhrase("lblTimeremaining") + " : ");
            // For a previous auction, the minimum increment and remaining time are hidden, and the
            // end time is relabelled as the winning end time.
            if (isFromPreviousAuction) {
                ((LinearLayout) mView.findViewById(R.id.detail_currentprice_layout)).setPadding(Util.dipToPixels(getActivity(), 20), Util.dipToPixels(getActivity(), 5), Util.dipToPixels(getActivity(), 20), Util.dipToPixels(getActivity(), 5));
                ((LinearLayout) mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.detail_endtime)).setText(phrases.getPhrase("lblWonEndTime") + " : ");
                ((TextView) mView.findViewById(R.id.detail_timeremaining)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setText(phrases.getPhrase("lblPriceReopenAuctionDetails"));
            }
            // 300 seconds is five minutes. At or below that, including zero or negative values,
            // the remaining time is shown in red.
            if (timeRemainingTxt <= 300) {
                ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setTextColor(Color.parseColor("#FFE51937"));
            } else {
                ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setTextColor(Color.parseColor("#FF272727"));
            }
            // A zero or negative value leaves the remaining-time text unchanged here; the ended
            // state is handled below.
            if (timeRemainingTxt > 0) {
                ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(Util.getTimeFromSeconds(timeRemainingTxt));
            }
            setPropertyReserve();
            if (auctionNode.isOnline()) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // The ended label is set only when the ending call has already been made. Any
                // other nonzero remaining time resets the finished flag so a new timer can finish
                // again.
                if (timeRemainingTxt == 0) {
                    if (isEndingAPICalled) {
                        ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(phrases.getPhrase("lblItemEnded"));
                        Log.i("details", "Auction has ended for this item " + lotNumber);
                    }
                } else {
                    isTimerFinished = false;
                }
                // The timer takes milliseconds, so the remaining seconds are multiplied by 1000
                // and it ticks once a second; for example, 125 seconds left gives a 125000 ms
                // timer. It is started even when no time is left, and the earlier timer is
                // cancelled just above so only one ever updates the screen.
                countDownTimer = new CountDownTimer(timeRemainingTxt * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A tick with one second or less remaining is treated as the end of the
                        // lot. The ending message is shown first, then the flag is cleared, then
                        // processEndingLot runs, so that call always sees isEndingAPICalled as
                        // false.
                        if (millisUntilFinished > 1000)
                            ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(Util.getTimeFromSeconds(millisUntilFinished / 1000));
                        else {
                            showEndingMessage();
                            isEndingAPICalled = false;
                            processEndingLot();
                        }
                        // Only whole seconds are kept; for example, 4500 ms left stores 4.
                        updatedEndTime = millisUntilFinished / 1000;
                    }

                    @Override
                    public void onFinish() {
                        // onFinish only marks the timer as finished once and stops it; the end of
                        // the lot is handled in onTick.
                        if(countDownTimer != null) {
                            if (!isTimerFinished) {
                                isTimerFinished = true;
                            }
                            countDownTimer.cancel();
                        }
                    }
                }.start();

            }
            ((TextView) mView.findViewById(R.id.details_share_txt)).setText(phrases.getPhrase("btnShare"));
            // 0 means the item is not watched. Any other value shows the unwatch button.
            if (isWatch == 0) {
                watchBtnTv.setText(phrases.getPhrase("btnWatch"));
                watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eye2, 0, 0, 0);
            } else {
                watchBtnTv.setText(phrases.getPhrase("btnUnWatch"));
                watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unwatch, 0, 0, 0);
            }

            if (auctionNode.isPhysical()) {
                if (auctionNode.isPhysical()) {
                    ((TextView) mView.findViewById(R.id.details_viewoncar_txt)).setVisibility(View.GONE);
                    mView.findViewById(R.id.plateBottomSpacerView).setVisibility(View.VISIBLE);
                    // For physical property, surplus and car lots, the watch button is hidden.
                    // Plate data below can show it again as a view-on-car or view-on-bike button.
                    if(auctionNode.isProperty() || auctionNode.isSurplus() || auctionNode.isCars()) {
                        watchLyt.setVisibility(View.GONE);
                    }
                    if(auctionNode.isCars()) {
                        addCalendarLyt.setVisibility(View.VISIBLE);
                    }
                    // This replaces the watch text and icon set above. A bike plate without the
                    // plate option keeps the button hidden.
                    if (plateData != null) {
                        watchLyt.setVisibility(View.VISIBLE);
                        watchBtnTv.setText(phrases.getPhrase(plateData.isBike() ? "btnViewonBike" : "btnViewonCar"));
                        watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        if (plateData.isBike() && !plateData.isShowOnPlateOption()) {
                            watchLyt.setVisibility(View.GONE);
                        }
                    }
                } else {
                    watchLyt.setVisibility(View.GONE);
                }
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setText(phrases.getPhrase("lblStartPrice"));
                ((LinearLayout) mView.findViewById(R.id.detail_currprice_layout)).setGravity(Gravity.CENTER);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setGravity(Gravity.CENTER_HORIZONTAL);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setTypeface(((TextView) mView.findViewById(R.id.detail_curramt_unit)).getTypeface(), Typeface.BOLD);
                ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setTypeface(((TextView) mView.findViewById(R.id.detail_curramt_txt)).getTypeface(), Typeface.BOLD);
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);

                ((TextView) mView.findViewById(R.id.details_requestdetails)).setText(phrases.getPhrase("btnRequestDetails"));
            } else {
                ((TextView) mView.findViewById(R.id.details_requestdetails)).setText(phrases.getPhrase("btnSendEnquiry"));
            }
            try {
                // The pattern is a pipe followed by a literal backslash and n, not a real newline.
                // It must be replaced before pipes are stripped on the next line, or it would
                // never match. For example, "A|\nB|" becomes "A<br/>B".
                detailsTxt = detailsTxt.replace("|\\n", "<br/>");
                detailsTxt = detailsTxt.replace("|", "");
                ((TextView) mView.findViewById(R.id.detail_item_details)).setText(Html.fromHtml(detailsTxt));
                // The length is checked after the pipes are stripped, so details made only of
                // pipes also hide the section.
                if (detailsTxt.length() == 0) {
                    itemDetailsLayout.setVisibility(View.GONE);
                } else {
                    itemDetailsLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            ((TextView) mView.findViewById(R.id.details_name_title)).setText(titleTxt);
            // Images are built only on the first call. Later refreshes of the data leave the
            // flipper as it is.
            if (!isImagesSet) {
                setImages(mediaItems);
                isImagesSet = true;
            }
            ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setText(getMaxImagesCount() + "");
            // Plates take their venue from plateDetails below. The other kinds read their own
            // details object here. English is used when the language is 0 and Arabic otherwise.
            if (isVenueBarVisible() || auctionNode.isPhysical()) {
                if (auctionNode.isProperty() || auctionNode.isMobile() || auctionNode.isSurplus() || auctionNode.isCars()) {
                    setPhysicalAuctionDetails();
                    if (auctionNode.isMobile()) {
                        latitude = mobileDetails.getAuctionVenue().getLat();
                        longitude = mobileDetails.getAuctionVenue().getLong();
                        aucitonLocation = (Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getAuctionVenue().getEn() : mobileDetails.getAuctionVenue().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_auction_date)).setText(Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getAuctionDate().getEn() : mobileDetails.getAuctionDate().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_location_placename)).setText(aucitonLocation);
                    } else if (auctionNode.isProperty()) {
                        latitude = propertyDetails.getAuctionVenue().getLat();
                        longitude = propertyDetails.getAuctionVenue().getLong();
                        aucitonLocation = (Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getAuctionVenue().getEn() : propertyDetails.getAuctionVenue().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_auction_date)).setText(Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getAuctionDate().getEn() : propertyDetails.getAuctionDate().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_location_placename)).setText(aucitonLocation);
                    } else if (auctionNode.isSurplus()) {
                        latitude = surplusDetails.getAuctionVenue().getLat();
                        longitude = surplusDetails.getAuctionVenue().getLong();
                        aucitonLocation = (Consts.CURRENTLANGUAGE == 0 ? surplusDetails.getAuctionVenue().getEn() : surplusDetails.getAuctionVenue().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_auction_date)).setText(Consts.CURRENTLANGUAGE == 0 ? surplusDetails.getAuctionDate().getEn() : surplusDetails.getAuctionDate().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_location_placename)).setText(aucitonLocation);
                    } else if (auctionNode.isCars()) {
                        latitude = carDetails.getAuctionVenue().getLat();
                        longitude = carDetails.getAuctionVenue().getLong();
                        aucitonLocation = (Consts.CURRENTLANGUAGE == 0 ? carDetails.getAuctionVenue().getEn() : carDetails.getAuctionVenue().getAr());
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_auction_date)).setText(Consts.CURRENTLANGUAGE == 0 ? carDetails.getAuctionDate().getEn() : carDetails.getAuctionDate().getAr());
                        // Only the car venue name is underlined.
                        SpannableString spanString = new SpannableString(aucitonLocation);
                        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                        ((TextView) auctionLocationLayout.findViewById(R.id.details_location_placename)).setText(spanString);
                        if(Consts.CURRENTLANGUAGE == 1) {
                            ImageView imageView = (ImageView) mView.findViewById(R.id.directionImageView);
                            // The direction icon may be absent from the layout, so it is only
                            // swapped for the Arabic image when found.
                            if (imageView != null) {
                                imageView.setImageResource(R.drawable.direction_arb);
                            }
                        }
                    }
                }
            }
            if ((auctionNode.isPhysical() || isVenueBarVisible()) && auctionNode.isPlate()) {
                setPhysicalAuctionDetails();
                latitude = plateDetails.getAuctionVenue().getLat();
                longitude = plateDetails.getAuctionVenue().getLong();
                aucitonLocation = (Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionVenue().getEn() : plateDetails.getAuctionVenue().getAr());
                ((TextView) auctionLocationLayout.findViewById(R.id.details_auction_date)).setText(Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionDate().getEn() : plateDetails.getAuctionDate().getAr());
                ((TextView) auctionLocationLayout.findViewById(R.id.details_location_placename)).setText(aucitonLocation);
            }
            // An online lot with no time left has sharing, watching and bidding disabled and
            // hidden. Otherwise everything is re-enabled, so a refreshed lot can become biddable
            // again.
            if (auctionNode.isOnline()) {
                if (timeRemainingTxt <= 0) {
                    mView.findViewById(R.id.details_share_layout).setEnabled(false);
                    shareWatchBtnLayout.setEnabled(false);
                    watchLyt.setEnabled(false);
                    watchBtnTv.setEnabled(false);
                    bidnowBtn.setEnabled(false);
                    bidnowLayout.setVisibility(View.GONE);
                    shareWatchBtnLayout.setVisibility(View.GONE);
                    showEndedMessage();
                } else {
                    mView.findViewById(R.id.details_share_layout).setEnabled(true);
                    shareWatchBtnLayout.setEnabled(true);
                    watchLyt.setEnabled(true);
                    watchBtnTv.setEnabled(true);
                    bidnowBtn.setEnabled(true);
                    bidnowLayout.setVisibility(View.VISIBLE);
                    shareWatchBtnLayout.setVisibility(View.VISIBLE);
                    isItemAlive = true;
                }
            }
            // A direct sale shows a larger price without its label, shows payment confirmation,
            // and hides the end time, watch and share controls.
            if (auctionNode.isDirect()) {
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setVisibility(View.GONE);
                ((LinearLayout) mView.findViewById(R.id.detail_currprice_layout)).setGravity(Gravity.CENTER);
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setTypeface(((TextView) mView.findViewById(R.id.detail_curramt_txt)).getTypeface(), Typeface.BOLD);
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setTypeface(((TextView) mView.findViewById(R.id.detail_curramt_unit)).getTypeface(), Typeface.BOLD);
                ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);

                ((RelativeLayout) mView.findViewById(R.id.paymentConfirmationLayout)).setVisibility(View.VISIBLE);
                endTimeLayout.setVisibility(View.GONE);
                mView.findViewById(R.id.plateBottomSpacerView).setVisibility(View.VISIBLE);

                // The spacer may not exist in every layout, so it is set only when found.
                if (mView.findViewById(R.id.buyNowDetailsSpacer) != null)
                    mView.findViewById(R.id.buyNowDetailsSpacer).setVisibility(View.VISIBLE);

                watchLyt.setVisibility(View.GONE);
                watchBtnTv.setVisibility(View.GONE);
                mView.findViewById(R.id.details_share_layout).setVisibility(View.GONE);
                if (auctionNode.isPlate() && plateData != null) {
                    watchBtnTv.setText(phrases.getPhrase(plateData.isBike() ? "btnViewonBike" : "btnViewonCar"));
                    watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (plateData.isBike() && !plateData.isShowOnPlateOption()) {
                        watchLyt.setVisibility(View.GONE);
                    }
                    // INVISIBLE keeps the space of the text when the plate option is off.
                    mView.findViewById(R.id.details_viewoncar_txt).setVisibility(plateData.isShowOnPlateOption()?View.VISIBLE:View.INVISIBLE);
                }
            }
            if(auctionNode.isMobile() && auctionNode.isDirect()) {
                watchLyt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Hide the number of bids element if getIsShowBids is false
            if (surplusDetails != null && !surplusDetails.getIsShowBids()) {
                ((RelativeLayout) mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);
                ((LinearLayout) mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setText(phrases.getPhrase("lblStartPrice"));
                ((LinearLayout) mView.findViewById(R.id.detail_currprice_layout)).setGravity(Gravity.CENTER);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setGravity(Gravity.CENTER_HORIZONTAL);
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                // When a surplus lot hides its bids, bidding and watching are hidden as well, and
                // the price is presented as a start price.
                bidnowLayout.setVisibility(View.GONE);
                ((LinearLayout) mView.findViewById(R.id.detail_currentprice_layout)).setPadding(Util.dipToPixels(getActivity(), 20), Util.dipToPixels(getActivity(), 5), Util.dipToPixels(getActivity(), 20), Util.dipToPixels(getActivity(), 5));
                ((LinearLayout) mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
                ((RelativeLayout) mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);
                watchLyt.setVisibility(View.GONE);
            }
            // Hide the current price element if the current price is 0. Applicable only when the auction is online
            if (auctionNode.isSurplus() && auctionNode.isOnline()) {
                // INVISIBLE rather than GONE keeps the layout position when the price is zero.
                mView.findViewById(R.id.detail_currentprice_layout).setVisibility(currentPrice == 0 ? View.INVISIBLE : View.VISIBLE);
            }
            // Hide the end time if getIsShowEndTime is false
            if (surplusDetails != null && !surplusDetails.getIsShowEndTime()) {
                // This applies to any surplus details that turn the end time off, whatever the
                // auction type.
                mView.findViewById(R.id.detail_endtime_layout).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
