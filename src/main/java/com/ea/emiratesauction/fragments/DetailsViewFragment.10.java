package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.checkout.delivery.summary.AdditionalServicesActivity;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.CheckOutInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.util.Util;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener, VideoFullScreenListener {
    AuctionNode auctionNode;
    private View virtualLiveBiddingView;
    //region Member Variables
    private ScheduledFuture<?> future;
    private boolean timerFinished ;
    private TextView inspectionRequestTextView;
    private TextView inspectionRequestNotesTextView;
    private LinearLayout inspectionRequestBtnLLyt;
    private LinearLayout inspectionRequestLLyt;
    private String detailsData;
    private Integer refreshInterval;
    private String lotNumber = null;
    private PhrasesManager phrases;


    private SurplusDetails surplusDetails;
    private Button bidnowBtn;
    private CountDownTimer kezadCountDownTimer;

    protected long updatedEndTime;
    private String itemID = null;

    /**
     * Shows the inspection request control only when the item allows inspection and a lot is
     * given. Otherwise the layout's visibility is left unchanged.
     */
    public void handleInspectionRequestIfApplicable(Info info, String lot) {
        boolean allowLotInspection = info.isAllowLotInspection();
        int lotInspectionRequestStatus = info.getAllowLotInspection();

        if (allowLotInspection && lot != null) {
            // A status of 1 means a request can still be made. Any other value shows the
            // "submitted" state and disables the control.
            updateInspectionStatus(lotInspectionRequestStatus==1);
            inspectionRequestLLyt.setOnClickListener(clickedView -> {
                    if (SessionManager.isUserSessionValid(getActivity())) {
                        showAlertMessage(phrases.getPhrase("lblInspectionReqConfirmationaAlert"), phrases.getPhrase("btnConfirm"), phrases.getPhrase("btnCancel"), new IQDialogListener() {
                            @Override
                            public void onIQDialogSelection(int requestCode, Object data) {

                            }

                            @Override
                            public void onIQDialogCancel(int requestCode, boolean cancelled) {

                            }

                            @Override
                            public void onIQDialogClose(int requestCode, boolean cancelled) {

                            }

                            @Override
                            public void onIQDialogOk(int requestCode, Object data) {
                                requestInspectionRequest(lot);
                            }

                            @Override
                            public void onIQDialogReset(int requestCode, Object data) {

                            }
                        });
                    } else {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("TRACKING_URI",Util.getTrackingUri("Details",auctionNode.getAuctionType()+"",itemID));
                        // A user who is not logged in goes to login instead, with a tracking URI
                        // built from the auction type and itemID.
                        startActivityForResult(intent, 105);
                    }
                }
            );
            inspectionRequestLLyt.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Showing or hiding the bid button always hides the virtual live view.
     */
    private void setBidButtonVisible(boolean bidButtonVisible) {
        int visibility = bidButtonVisible ? View.VISIBLE : View.GONE;
        bidnowBtn.setVisibility(visibility);
        if (bidButtonVisible) {
            bidnowBtn.setEnabled(true);
        }

        virtualLiveBiddingView.setVisibility(View.GONE);
    }

    /**
     * The virtual live view and the bid button are exclusive: exactly one of them is visible.
     */
    private void setVirtualLiveButtonVisible(boolean stream) {
        this.virtualLiveBiddingView.setVisibility((stream ? View.VISIBLE : View.GONE));
        this.bidnowBtn.setVisibility((stream ? View.GONE : View.VISIBLE));
    }

    private void updateInspectionStatus(boolean enabled) {
        inspectionRequestTextView.setText(PhrasesManager.getInstance().getPhrase(enabled ? "lblInspectionRequest" : "lblInspectionReqSubmitted"));
        inspectionRequestNotesTextView.setText(phrases.getPhrase("msgAlreadyReceivedLotInspectionReq"));
        // The "already received" note appears only in the disabled, submitted state. The button is
        // dimmed to half opacity in that state.
        inspectionRequestNotesTextView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        inspectionRequestBtnLLyt.setAlpha(enabled ? 1f : 0.5f);
        inspectionRequestTextView.setTextColor(getResources().getColor(enabled ? R.color.white : R.color.smoke_white));
        inspectionRequestLLyt.setEnabled(enabled);
    }
    //endregion


    private String endTime = "";
    View checkoutInfo;
    private CarDetails carDetails;


    /**
     * Decides whether the checkout and delivery section is shown. It reads the carDetails field,
     * not any carDetails passed to a caller, and it never throws.
     */
    private boolean hasCheckoutRequestShow() {
        try {
            // Argument values take precedence over the values from the car details.
            int deliveryStatusValue = getArguments().containsKey("DELIVERY_STATUS_VALUE")?getArguments().getInt("DELIVERY_STATUS_VALUE"):carDetails.getCarCheckoutDeliveryDetails().getDeliveryStatus();
            // When the argument is absent, delivery requests count as enabled.
            boolean deliveryRequest = getArguments().containsKey("IS_ENABLE_DELIVERY_REQUEST")  ? getArguments().getBoolean("IS_ENABLE_DELIVERY_REQUEST") : true;
            if (carDetails != null && carDetails.getCheckOutInfo() != null) {
                if (carDetails.hasRequestStatus(deliveryRequest,deliveryStatusValue))
                    return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     *This function shows comma separated items in a linear layout.
     *@apiNote - View will be visible if there is atleast one item available in the string
    if no items it will be hidden.

     * */
    public int addHashNames(LayoutInflater layoutInflater, LinearLayout linearLayout, String labelsToAdd) {
        if (linearLayout == null) return 0;
        try {
            // Set layout to hidden
            linearLayout.setVisibility(View.GONE);
            if (labelsToAdd == null || labelsToAdd.length() <= 0)
                return 0;

            linearLayout.removeAllViews();
            // split drops trailing empty parts. For example, "a,b," gives 2 labels and "," gives
            // 0, leaving the layout hidden. Parts are not trimmed, so "a, b" shows " b".
            String[] split = labelsToAdd.split(",");
            int i = 0;
            for (String keyString : split) {
                TextView textView = (TextView) layoutInflater.inflate(R.layout.hash_name, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                i++;
                // Every label but the last gets a 15 px right margin. For example, 3 labels give
                // margins after the first two.
                if (i < split.length) {
                    params.setMargins(0, 0, 15, 0);
                }
                textView.setText(keyString);
                linearLayout.addView(textView, params);
            }
            if (split.length > 0) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            return split.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void showCheckoutDetailsIfNeeded(CarDetails carDetails) {
        // Any exception aborts the rest of this method and leaves the views as far as they had
        // been set.
        try {
            //region:ADDITIONAL SERVICES
            LinearLayout additionsServicesLLyt = (LinearLayout) mView.findViewById(hasCheckoutRequestShow() ? R.id.additionsServicesLLyt : R.id.additionsServicesLLytOutsideCheckout);
            // The outside layout needs RTL set here when CURRENTLANGUAGE is 1. Inside checkout,
            // RTL is applied to the checkout container further down.
            if (!hasCheckoutRequestShow() && Consts.CURRENTLANGUAGE == 1)
                additionsServicesLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            if (carDetails != null && carDetails.containsAdditionalServices()) {
                additionsServicesLLyt.setVisibility(View.VISIBLE);
                ((TextView) additionsServicesLLyt.findViewById(R.id.additionalServicesTextView)).setText(PhrasesManager.getInstance().getPhrase("lblAdditionalServices"));
                ((ImageView) additionsServicesLLyt.findViewById(R.id.orderArrowImageView)).setImageResource(Consts.CURRENTLANGUAGE == 0 ? R.drawable.right_arrow : R.drawable.left_arrow);
                additionsServicesLLyt.setOnClickListener(view -> {
                    Intent additionalServicesIntent = new Intent(getActivity(), AdditionalServicesActivity.class);
                    // The lot number is passed under the "itemid" key.
                    additionalServicesIntent.putExtra("itemid", carDetails.getAuctionInfo().getLot());
                    additionalServicesIntent.putExtra("KEYS", carDetails.getKeyServiceModel());
                    additionalServicesIntent.putExtra("POLISH", carDetails.getPolishServiceModel());
                    startActivity(additionalServicesIntent);
                });
            } else {
                additionsServicesLLyt.setVisibility(View.GONE);
            }
            //endregion


            //FOR CHECKOUT CHECK OUT DELIVERY DETAILS OBJECT IN CARDETAILS IS NOT NULL BUT THAT DOESN'T MEANS AUCTION IS WON.
            if (carDetails != null && carDetails.getCarCheckoutDeliveryDetails() != null) {
                if (hasCheckoutRequestShow()) {


                    // region DELIVERY TOP BAR

                    setDeliveryTopBar(carDetails);


                    //endregion

                    checkoutInfo.setVisibility(View.VISIBLE);
                    if (Consts.CURRENTLANGUAGE == 1) {
                        checkoutInfo.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        checkoutInfo.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                    TextView estimateTitleTextView = (TextView) mView.findViewById(R.id.estimateTimeTitleTextView);
                    TextView estimateValueTextView = (TextView) mView.findViewById(R.id.estimateTimeValueTextView);

                    TextView addressTitleTextView = (TextView) mView.findViewById(R.id.addressDetailsTitleTextView);
                    TextView addressValue1TextView = (TextView) mView.findViewById(R.id.addressDetails1ValueTextView);
                    TextView addressValue2TextView = (TextView) mView.findViewById(R.id.addressDetails2ValueTextView);

                    TextView driverTitleTextView = (TextView) mView.findViewById(R.id.driverInfoTitleTextView);
                    TextView driverNamenTextView = (TextView) mView.findViewById(R.id.driverInfoNameTextView);
                    TextView driverValuenTextView = (TextView) mView.findViewById(R.id.driverInfoNumberValueTextView);

                    if (carDetails.getCheckOutInfo().getExpectedDeliveryDate() != null && carDetails.getCheckOutInfo().getExpectedDeliveryDate().length() > 0) {
                        mView.findViewById(R.id.estimateTimeLLyt).setVisibility(View.VISIBLE);
                        estimateTitleTextView.setText(phrases.getPhrase("lblEstimatedDeliveryTitle"));
                        estimateValueTextView.setText(carDetails.getCheckOutInfo().getExpectedDeliveryDate());
                    } else {
                        mView.findViewById(R.id.estimateTimeLLyt).setVisibility(View.GONE);
                    }

                    if (carDetails.getCarCheckoutDeliveryDetails() != null && carDetails.getCarCheckoutDeliveryDetails().getDeliveryTitle() != null) {
                        mView.findViewById(R.id.addressDetailsLLyt).setVisibility(View.VISIBLE);
                        // The separator is only needed when the estimate row above is visible.
                        if (carDetails.getCheckOutInfo().getExpectedDeliveryDate() != null && carDetails.getCheckOutInfo().getExpectedDeliveryDate().length() > 0) {
                            mView.findViewById(R.id.addressDetailsSeperatorView).setVisibility(View.VISIBLE);
                        } else {
                            mView.findViewById(R.id.addressDetailsSeperatorView).setVisibility(View.GONE);
                        }
                        addressTitleTextView.setText(phrases.getPhrase("lblDeliveryTitle"));
                        // The title text is set but the view stays hidden.
                        addressTitleTextView.setVisibility(View.GONE);
                        addressValue1TextView.setText(carDetails.getCarCheckoutDeliveryDetails().getDeliveryTitle());
                        addressValue2TextView.setText(carDetails.getCarCheckoutDeliveryDetails().getAddressString());
                    } else {
                        mView.findViewById(R.id.addressDetailsLLyt).setVisibility(View.GONE);
                        mView.findViewById(R.id.addressDetailsSeperatorView).setVisibility(View.GONE);
                    }

                    if (carDetails.getCheckOutInfo() != null) {
                        driverTitleTextView.setText(phrases.getPhrase("lblDriverInfoTitle"));
                        if (carDetails.getCheckOutInfo().getRecDriverName() != null && carDetails.getCheckOutInfo().getRecDriverName().length() > 0) {
                            mView.findViewById(R.id.driverInfoLLyt).setVisibility(View.VISIBLE);
                            ((View) mView.findViewById(R.id.driverInfoSeperatorView)).setVisibility(View.VISIBLE);
                            driverNamenTextView.setText(carDetails.getCheckOutInfo().getRecDriverName());
                            // Forces the number left to right so its digits keep their order
                            // inside an RTL container.
                            driverValuenTextView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                            final String phoneNumber = carDetails.getCheckOutInfo().getRecDriverPhone();
                            SpannableString content = new SpannableString(phoneNumber);
                            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                            driverValuenTextView.setText(content);
                            mView.findViewById(R.id.driverInfoLLyt).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {
                                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in. The catch covers devices with no app that handles
                                        // it.
                                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                                        startActivity(callIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showToast("Calling facility not found in your device");
                                    }
                                }
                            });

                        } else {
                            mView.findViewById(R.id.driverInfoLLyt).setVisibility(View.GONE);
                            ((View) mView.findViewById(R.id.driverInfoSeperatorView)).setVisibility(View.GONE);

                        }

                    }
                    // Hides the whole delivery block and its label when none of the three rows has
                    // content.
                    if (mView.findViewById(R.id.estimateTimeLLyt).getVisibility() == View.GONE && mView.findViewById(R.id.addressDetailsLLyt).getVisibility() == View.GONE && mView.findViewById(R.id.driverInfoLLyt).getVisibility() == View.GONE) {
                        mView.findViewById(R.id.deliveryDetailsLLyt).setVisibility(View.GONE);
                        mView.findViewById(R.id.deliveryTextView).setVisibility(View.GONE);
                    }
                }

                //NOTE:DISPLAY WON LABEL AND END DATE IF AUCTION HAS ENDED AND THE USER IS THE HIGHEST BIDDER.
                if (carDetails.getAuctionInfo().getEndDate() != null && carDetails.getAuctionInfo().getEndDate() == 0 && carDetails.getAuctionInfo().getIsHighest() != null && carDetails.getAuctionInfo().getIsHighest() == 1) {

                    mView.findViewById(R.id.detail_minincre_layout).setVisibility(View.GONE);
                    mView.findViewById(R.id.detailCheckoutendLLyt).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.detail_endtime_layout).setVisibility(View.GONE);
                    mView.findViewById(R.id.bidsLyt).setVisibility(View.GONE);

                    TextView endTextView = (TextView) mView.findViewById(R.id.endedOnTextView);
                    TextView endDateTextView = (TextView) mView.findViewById(R.id.endDateTextView);
                    TextView noOfBidsTextView = (TextView) mView.findViewById(R.id.noBidsTextView);
                    // endTime defaults to "", so the date stays blank until it is set.
                    endDateTextView.setText(endTime);
                    endTextView.setText(phrases.getPhrase("lblWonEndTime"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the progress bar. There are three steps for delivery and two for pickup. The current
     * step shows the server's delivery text in a bubble, earlier steps show "done" phrases, and
     * later steps show pending phrases.
     */
    private void setDeliveryTopBar(CarDetails carDetails) {
        CheckOutInfo checkOutInfo = carDetails.getCheckOutInfo();
        TextView deliveryStatus1 = (TextView) mView.findViewById(R.id.deliveryStatus1TextView);
        TextView deliveryStatus2 = (TextView) mView.findViewById(R.id.deliveryStatus2TextView);
        TextView deliveryStatus3 = (TextView) mView.findViewById(R.id.deliveryStatus3TextView);

        TextView deliveryLabel = (TextView) mView.findViewById(R.id.deliveryTextView);
        deliveryLabel.setText(phrases.getPhrase("lblDeliveryDetails"));

        TextView endedOnTextView = (TextView) mView.findViewById(R.id.endedOnTextView);
        endedOnTextView.setText(phrases.getPhrase("lblEndedOn"));
        TextView RecoveryStatusTextView = (TextView) mView.findViewById(R.id.recoveryStatusTextView);
        RecoveryStatusTextView.setText(phrases.getPhrase("lblRecoveryStatus"));

        View shipmentView = (View) mView.findViewById(R.id.shipmentView);
        shipmentView.setVisibility(View.VISIBLE);
        View progress1 = (View) mView.findViewById(R.id.greenProgress1LLyt);
        View progress2 = (View) mView.findViewById(R.id.greenProgress2LLyt);
        View progress3 = (View) mView.findViewById(R.id.greenProgress3LLyt);
        boolean isEnglish = Consts.CURRENTLANGUAGE == 0;
        PhrasesManager phrases = PhrasesManager.getInstance();
        int deliveryRequestStatus = checkOutInfo.getDeliveryRequestStatus();
        ((View) mView.findViewById(R.id.shipmentView)).setVisibility(View.VISIBLE);
        if (!isEnglish) {
            shipmentView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        final int deliveryStatusValue = carDetails.getCarCheckoutDeliveryDetails().getDeliveryStatus();
        final String deliveryStatus = checkOutInfo.getDelivery();

        try {
            // Clears bubbles left by a previous render so only the current step is highlighted.
            // Text colours are not reset here.
            deliveryStatus1.setBackgroundColor(Color.TRANSPARENT);
            deliveryStatus2.setBackgroundColor(Color.TRANSPARENT);
            deliveryStatus3.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This amounts to: delivery requests are allowed and deliveryStatusValue is not 1000.
        // Every other case takes the pickup branch.
        if (carDetails.getCheckOutInfo().isAllowDeliveryRequest() && (!carDetails.getCheckOutInfo().isAllowDeliveryRequest() || deliveryStatusValue != 1000)) {
            // Statuses outside 1 to 4 leave the step texts as they were, with transparent
            // backgrounds.
            switch (deliveryRequestStatus) {
                case 1:
                case 2:
                case 3:
                case 4:
                    if (deliveryRequestStatus == 1) {
                        deliveryStatus1.setText(deliveryStatus);
                        deliveryStatus2.setText(phrases.getPhrase("lblDeliveryRequestShipment"));
                        deliveryStatus3.setText(phrases.getPhrase("lblDeliveryRequestDelivery"));
                        try {
                            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ImageView) mView.findViewById(R.id.firstProgressImageView)).getLayoutParams();
                            ImageView iv = (ImageView) mView.findViewById(R.id.firstProgressImageView);
                            // Only the first step widens its progress image, to weight 1.3.
                            layoutParams.weight = 1.3f;
                            iv.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        deliveryStatus1.setTextColor(Color.WHITE);
                        deliveryStatus1.setBackground(getActivity().getResources().getDrawable(R.drawable.message_bubble));
                        progress1.setVisibility(View.VISIBLE);
                    } else if (deliveryRequestStatus == 2) {
                        deliveryStatus1.setText(phrases.getPhrase("lblDeliveryRequestProcessed"));
                        deliveryStatus2.setText(deliveryStatus);
                        deliveryStatus3.setText(phrases.getPhrase("lblDeliveryRequestDelivery"));
                        deliveryStatus2.setTextColor(Color.WHITE);
                        deliveryStatus2.setBackground(getActivity().getResources().getDrawable(R.drawable.message_bubble));
                        progress2.setVisibility(View.VISIBLE);
                    } else if (deliveryRequestStatus == 3) {
                        deliveryStatus1.setText(phrases.getPhrase("lblDeliveryRequestProcessed"));
                        deliveryStatus2.setText(phrases.getPhrase("lblDeliveryRequestShipped"));
                        deliveryStatus3.setText(deliveryStatus);
                        deliveryStatus3.setTextColor(Color.WHITE);
                        deliveryStatus3.setBackground(getActivity().getResources().getDrawable(R.drawable.message_bubble));
                        progress3.setVisibility(View.VISIBLE);
                    } else if (deliveryRequestStatus == 4) {
                        deliveryStatus1.setText(phrases.getPhrase("lblDeliveryRequestProcessed"));
                        deliveryStatus2.setText(phrases.getPhrase("lblDeliveryRequestShipped"));
                        deliveryStatus3.setText(phrases.getPhrase("lblDeliveryRequestDelivered"));
                        deliveryStatus3.setTextColor(Color.WHITE);
                        deliveryStatus3.setBackground(getContext().getResources().getDrawable(R.drawable.message_bubble));
                        progress3.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        } else {
            // In the pickup flow, status 1 is the first step and any other value, including 0,
            // counts as processed.
            switch (deliveryRequestStatus) {

                case 1:
                    deliveryStatus1.setText(deliveryStatus);
                    deliveryStatus3.setText(phrases.getPhrase("lblPickupToBeCompleted"));
                    deliveryStatus1.setTextColor(Color.WHITE);
                    deliveryStatus1.setBackground(getResources().getDrawable(R.drawable.message_bubble));
                    progress1.setVisibility(View.VISIBLE);
                    break;
                default:
                    deliveryStatus1.setText(phrases.getPhrase("lblPickupRequestProcessed"));
                    deliveryStatus3.setText(deliveryStatus);
                    deliveryStatus1.setTextColor(getResources().getColor(R.color.checkout_delivery_status_done));
                    deliveryStatus3.setTextColor(Color.WHITE);
                    deliveryStatus3.setBackground(getResources().getDrawable(R.drawable.message_bubble));
                    progress3.setVisibility(View.VISIBLE);
                    ;
                    break;

            }
            // Pickup has no shipment step, so the middle label is removed.
            deliveryStatus2.setVisibility(View.GONE);
        }
    }


    private void startTimer() {


        // The same refreshInterval serves as the initial delay and the period. For example, 30
        // means a reload at 30 s, then every 30 s. A null refreshInterval fails on unboxing, and
        // the activity must be a BaseSlidingACBActivity. The handle is kept in future so the
        // repeating reload can be cancelled.
        future = ((BaseSlidingACBActivity) getActivity()).scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {


            @Override
            public void run() {
                // The executor thread cannot touch views, so the reload is posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadData(detailsData,true);
                    }
                });
            }
        }, refreshInterval, refreshInterval, TimeUnit.SECONDS);
    }


    //region Kezad Count down
    private void kezadCountDownTimer(){
        // Only one countdown may run at a time, so any earlier one is stopped first.
        if(kezadCountDownTimer!=null){
            kezadCountDownTimer.cancel();
        }
        // endDate is the remaining time in seconds. At 0, the ended label is shown, but a 0 ms
        // timer still starts and finishes at once.
        if (surplusDetails.getAuctionInfo().getEndDate()==0){
            ((TextView)mView.findViewById(R.id.kezadEndTime)).setText(phrases.getPhrase("lblItemEnded"));
            Log.i("details", "Auction has ended for this item "+lotNumber);
        }else {
            // Only a live item re-arms the one-shot reload. With endDate 0, timerFinished keeps
            // its previous value, which is false before any finish.
            timerFinished = false;
        }
        // Seconds are converted to milliseconds with a tick every second. For example, endDate 90
        // gives a 90 000 ms countdown.
        kezadCountDownTimer = new CountDownTimer(surplusDetails.getAuctionInfo().getEndDate() * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                TextView tv =  (TextView) mView.findViewById(R.id.kezadEndTime);
                // Whole seconds are truncated. For example, 125 500 ms shows 125 s, which is also
                // kept in updatedEndTime.
                long seconds = millisUntilFinished / 1000;
                tv.setText(Util.getTimeFromSeconds(seconds));
                updatedEndTime = seconds;
            }

            public void onFinish() {
                if(kezadCountDownTimer !=null) {
                    // The reload on finish runs once until the next live countdown clears the
                    // flag.
                    if (!timerFinished) {
                        loadData(detailsData, true);
                        timerFinished = true;
                    }
                    kezadCountDownTimer.cancel();
                }
            }

        }.start();
    }
    //endregion


}
