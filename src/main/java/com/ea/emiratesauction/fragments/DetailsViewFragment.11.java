package com.ea.emiratesauction.fragments;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ContactUsActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.adapter.LoopViewPager;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.APIMethods;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.HyazaOrigin;
import com.ea.emiratesauction.modal.InspectionRequest;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.ea.emiratesauction.property_visit_appointment.utils.CalendarUtils;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener,
        VideoFullScreenListener {

    HyazaOrigin hyazaOrigin;
    AuctionNode auctionNode;

    private CountDownTimer kezadStartTimer;
    /**
     * Seconds left in the surplus start countdown, as of the last tick.
     */
    protected long updatedKezadTime;
    private boolean kezadWaitingTimeEnded;
    private LoopViewPager viewPager;
    /**
     * lotNumber is filled by setRequiredDetailsForDeepLink for property, car and surplus nodes.
     */
    private String lotNumber = null, itemID = null;
    private PhrasesManager phrases;

    Button confirmButton;

    private CarDetails carDetails;
    private PlateDetails plateDetails;
    private Plate plateData;
    
    private TextView biddingEndTextView;
    private RelativeLayout platesLayout;
    private MobileDetails mobileDetails;
    private Mobile mobileData;
    private SurplusDetails surplusDetails;
    private String detailsData;
    private PropertyDetails propertyDetails;
    /**
     * Set when a request fails with no connection.
     */
    private boolean isNoNetwork = false;
    private RelativeLayout mobileLayout;

    private AuctionInfo auctionInfo;
    private Button bidnowBtn;


    private void kezadStartTime() {
        // Cancel any earlier countdown first so two timers never write to the same label or fire
        // two reloads.
        if (kezadStartTimer != null) {
            kezadStartTimer.cancel();
        }
        if (surplusDetails.getInfo().getBidStartTime() > 0) {
            kezadWaitingTimeEnded = false;
            // Bid start time arrives in seconds and is scaled to milliseconds with a long literal,
            // so 90 becomes a 90000 ms countdown ticking once a second. A value of zero or less
            // starts no timer and leaves kezadWaitingTimeEnded as it was.
            kezadStartTimer = new CountDownTimer(surplusDetails.getInfo().getBidStartTime() * 1000L, 1000L) {

                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 89600 ms left shows as 89 seconds.
                    long ticks = (millisUntilFinished / 1000);
                    String time = Util.getTimeFromSeconds(ticks);
                    // An empty or null formatted time keeps the previous label text, but
                    // updatedKezadTime is still refreshed below.
                    if (time != null && time.length() > 0) {
                        biddingEndTextView.setText(time);
                    }
                    updatedKezadTime = ticks;
                }

                public void onFinish() {
                    Log.i("OnTicks-onFinish", "");
                    if (kezadStartTimer != null) {
                        // The flag is set only after loadData returns, and the reload runs at most
                        // once until this method resets the flag.
                        if (!kezadWaitingTimeEnded) {
                            loadData(detailsData, true);
                            kezadWaitingTimeEnded = true;
                        }
                        kezadStartTimer.cancel();
                    }
                }
            }.start();
        }
    }

    private void setRequiredDetailsForDeepLink() {

        if (auctionNode.isPlate()) {//for plates
            // Any exception while filling the plate views is swallowed, leaving those views with
            // their previous text.
            try {
                ((TextView) platesLayout.findViewById(R.id.txtPlateNumber)).setText(plateDetails.getPlateNumber().toString());
                ((TextView) platesLayout.findViewById(R.id.txtPlateCode)).setText(plateDetails.getPlateCode());

                ((TextView) platesLayout.findViewById(R.id.details_txtSmallPlateNumber)).setText(plateDetails.getPlateNumber().toString());
                ((TextView) platesLayout.findViewById(R.id.details_txtSmallPlateCode)).setText(plateDetails.getPlateCode());
            } catch (Exception ex) {

            }
        }


        if (auctionNode.isMobile()) {//for mobile

            // first three digits are the prefix, the rest is the number
            if (mobileDetails.getMobileNumber().length() > 3) {
                ((TextView) mobileLayout.findViewById(R.id.details_mobileno_txt)).setText(mobileDetails.getMobileNumber().substring(3, mobileDetails.getMobileNumber().length()));
                ((TextView) mobileLayout.findViewById(R.id.txtStdNumber)).setText("" + mobileDetails.getMobileNumber().substring(0, 3));
            }
        }
        // This is a separate check from the chain below, so if a node also reports mobile, cars or
        // surplus, the title set here is replaced.
        if (auctionNode.isProperty()) {
            ((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPropId") + " # " + propertyDetails.getProperty().getInfo().getPropertyId());
            lotNumber = "" + propertyDetails.getProperty().getAuctionInfo().getLot();
        }
        if (auctionNode.isMobile()) {
            ((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblNEtisalatVipPlans"));
        } else if (auctionNode.isCars()) {
            ((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + " " + carDetails.getAuctionInfo().getLot());
            lotNumber = "" + carDetails.getAuctionInfo().getLot();
        } else if (auctionNode.isSurplus()) {
            ((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + " " + surplusDetails.getAuctionInfo().getLot());
            lotNumber = "" + surplusDetails.getAuctionInfo().getLot();
        }

    }


    private void showBidOutBidView(AuctionInfo information) {

        auctionInfo = information;

        // Both flags must be present before they are unboxed below. When either is null the views
        // stay unchanged, but auctionInfo is still replaced.
        if (information.getHasBid() == null || information.getIsHighest() == null) {

        } else {

            ((TextView) mView.findViewById(R.id.details_image_txt)).setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.details_image_txt)).setText(phrases.getPhrase("lblImage"));

            ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setVisibility(View.VISIBLE);

            // A win colour with both titles takes precedence over the bid state and returns early.
            // The colour is stored without the leading '#', so "FF0000" becomes "#FF0000"; text
            // that is not valid hex makes parseColor throw.
            if (information.getWincolor() != null && information.getWintitleAr()!=null && information.getWintitleEn()!=null
                    && !information.getWincolor().equals("")) {

                ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_image_txt)).setText(Consts.CURRENTLANGUAGE == 0 ? information.getWintitleEn() : information.getWintitleAr());
                ((TextView) mView.findViewById(R.id.details_image_txt)).setTextColor(Color.parseColor("#000000"));
                ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setBackgroundColor(Color.parseColor("#" + information.getWincolor()));
                return;
            }

            // Only the pairs (1,1), (1,0) and (0,0) change the banner; any other combination
            // leaves it as it was.
            if (information.getHasBid() == 1 && information.getIsHighest() == 1) {

                ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_image_txt)).setText(phrases.getPhrase("lblYouarethehighestbidder"));
                ((TextView) mView.findViewById(R.id.details_image_txt)).setTextColor(Color.parseColor("#000000"));
                ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setBackgroundColor(Color.parseColor("#8000FF00"));

                // The button label changes only when the user may still bid, so the default label
                // stays otherwise.
                if (canUserBid()) {
                    bidnowBtn.setText(phrases.getPhrase("btnBidAgain").toUpperCase());
                }

            } else if (information.getHasBid() == 1 && information.getIsHighest() == 0) {

                ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.details_image_txt)).setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
                ((TextView) mView.findViewById(R.id.details_image_txt)).setTextColor(Color.parseColor("#000000"));
                ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setBackgroundColor(Color.parseColor("#80E7BA52"));

                if (canUserBid()) {
                    bidnowBtn.setText(phrases.getPhrase("btnBidAgain").toUpperCase());
                }
            } else if (information.getHasBid() == 0 && information.getIsHighest() == 0) {

                // For mobile and plate auctions a user with no bid sees no banner at all.
                if (auctionNode.isMobile() || auctionNode.isPlate()) {
                    ((TextView) mView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
                    ((TextView) mView.findViewById(R.id.details_image_txt)).setVisibility(View.GONE);
                    ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setVisibility(View.GONE);

                    ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);
                    ((TextView) mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);
                } else {
                    if (information.getIsHighest() == 0) {
                        ((TextView) mView.findViewById(R.id.details_of_txt)).setText(phrases.getPhrase("lblof"));
                    }
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        // The base handling runs before the progress dialog is dismissed. Only NoConnectionError
        // changes the banner; every other error just closes the dialog.
        super.onErrorResponse(error, tag);
        dismissProgressDialog();

        if (error instanceof NoConnectionError) {

            ((TextView) mView.findViewById(R.id.details_image_txt)).setVisibility(View.VISIBLE);
            ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setVisibility(View.VISIBLE);

            ((TextView) mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
            ((TextView) mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);

            ((TextView) mView.findViewById(R.id.details_image_txt)).setText(phrases.getPhrase("msgNoInternetConnection"));
            ((TextView) mView.findViewById(R.id.details_image_txt)).setTextColor(Color.parseColor("#FFFFFF"));
            ((RelativeLayout) mView.findViewById(R.id.view_counter_bg)).setBackgroundColor(Color.parseColor("#80000000"));

            // Nothing in this method clears the flag again once it is set.
            isNoNetwork = true;

        } else if (error instanceof ServerError) {

        }
    }


    public void onRefresh(boolean showProgress) {
        // The progress dialog is optional, but the reload always reuses the last detailsData.
        if (showProgress)
            showProgressDialog("");
        loadData(detailsData, true);
    }

    public void buyNowPressed() {
        requestBuyNow();
    }

    public void requestBuyNow() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));

        // Only plate and mobile nodes add an item id; any other node sends just the auth token.
        if (auctionNode.isPlate()) {

            if(auctionNode.isGeneric()){
                params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
                params.put("assetId", String.valueOf(plateData.getAssetInfoId()));
            }

            // When plateData is null, the plate id falls back to the itemID string.
            params.put("plateid", "" + (plateData != null ? plateData.getPlateId() : itemID));
        } else if (auctionNode.isMobile()) {
            params.put("mobileid", "" + mobileData.getMobileId());
        }

        String endPoint = APIMethods.getBuyNowBookEndPoint(auctionNode.getEndPointUrl());
        EARequestManager.getInstance(mView.getContext()).placeRequest(endPoint, BaseVO.class, this, params, false);
    }

    public void requestInspectionRequest(String productID) {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
        if (auctionNode.isProperty()) {
            params.put("propertyid", productID);
        } else {
            params.put("ciaid", productID);
        }
        String endPoint = auctionNode.getEndPointUrl() + "/addinspectionrequest";
        // Property requests go through the versioned placeRequest; all others use the request
        // manager directly with this fragment as listener.
        if (auctionNode.isProperty()) {
            placeRequest(endPoint,auctionNode.getVersion(),InspectionRequest.class, params,false);
        } else {
            EARequestManager.getInstance(mView.getContext()).placeRequest(endPoint, InspectionRequest.class, this, params, false);
        }
    }

    public void deleteCartItem() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        if (auctionNode.isMobile()) {
            params.put("mobileid", "" + mobileData.getMobileId());
        } else {
            // Every non-mobile node is treated as a plate here. Note the key casing "PlateId" and
            // "AuctionType" differs from the buy-now request.
            params.put("PlateId", "" + (plateData != null ? plateData.getPlateId() : itemID));
        }

        params.put("AuctionType", "" + auctionNode.getAuctionType());

        placeRequest("account/RemoveFromCart", BaseVO.class, params, false);
    }

    public void updateHyazaOrigin() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        // The car's lot number is sent as the ciaId. hyazaOrigin must already be chosen through
        // onSelectListener.
        params.put("ciaId", "" + carDetails.getAuctionInfo().getLot());
        params.put("hayazaOriginId", "" + hyazaOrigin.getId());
        placeRequest("carsonline/updatehyazaorigin",BaseVO.class,params,true);
    }


    public ArrayList<String> getDetailsOptionsForMobileAuction() {
        ArrayList<String> options = new ArrayList<>();

        // The list always has exactly one entry, chosen by language, with 0 meaning English.
        options.add(Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getDetailsButtonTextEn() : mobileDetails.getDetailsButtonTextAr());
        return options;
    }

    @Override
    public void onSelectListener(HyazaOrigin hyazaOrigin) {
        this.hyazaOrigin = hyazaOrigin;
        // The confirm button exists only while its dialog is built, so it may be null. It stays
        // disabled until an origin is picked.
        if (confirmButton != null)
            confirmButton.setEnabled(true);
    }

    @Override
    public int getViewPagerPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        // Only entering full screen acts; leaving it is ignored.
        if (isFullScreen) {
            openEnlargedView();
        }
    }

    private void addToCalendar() {

        if (auctionNode.isCars()) {
            try {
                String dateTime = "";

                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.Events.TITLE, "EMIRATES AUCTION");

                if (carDetails.getAuctionVenue() != null) {
                    intent.putExtra(CalendarContract.Events.EVENT_LOCATION, Consts.CURRENTLANGUAGE == 0 ? carDetails.getAuctionVenue().getEn() : carDetails.getAuctionVenue().getAr());
                    dateTime = carDetails.getAuctionDate().getDate();
                }
                //Extract Dat
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss z", Locale.ENGLISH);
                // The date string must match "yyyy-MM-dd hh:mm:ss z". When the venue is null,
                // dateTime stays empty and parse throws, so no calendar screen opens.
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                Date date = formatter.parse(dateTime);

                GregorianCalendar calDate = new GregorianCalendar();
                calDate.setTime(date);
                intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calDate.getTimeInMillis());

                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        }

    }

    private void showRequestLimitReachedDialog(PropertyAppointmentInfo information) {

        // This reuses the general appointment layout, so each view is null-checked. The booked
        // count is shown, while the back link and divider are hidden.
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        mBottomSheetDialog.setContentView(R.layout.dialog_general_appointment);
        ImageView imgSlotsNotAvailable = mBottomSheetDialog.findViewById(R.id.imgSlotsNotAvailable);

        if (imgSlotsNotAvailable != null) {
            imgSlotsNotAvailable.setImageResource(R.drawable.icon_limitreach_appointment);
        }

        TextView lblOops = mBottomSheetDialog.findViewById(R.id.tvSlotsTitle);
        TextView descOops = mBottomSheetDialog.findViewById(R.id.tvDescSlots);
        TextView totalCountBooked = mBottomSheetDialog.findViewById(R.id.totalCountBooked);
        TextView tvGoBack = mBottomSheetDialog.findViewById(R.id.tvGoBack);
        View view = mBottomSheetDialog.findViewById(R.id.view);
        TextView chooseAnotherSlot = mBottomSheetDialog.findViewById(R.id.tvRequestDifferentSlot);

        if (totalCountBooked != null) {
            totalCountBooked.setVisibility(View.VISIBLE);
            CalendarUtils.updateAppointmentCount(totalCountBooked, information);
        }

        if (tvGoBack != null) {
            tvGoBack.setVisibility(View.GONE);
        }

        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (lblOops != null) {
            lblOops.setText(phrases.getPhrase("lblReqLimitReached"));
        }

        if (descOops != null) {
            // The placeholder is filled with the number of days until the next appointment is
            // allowed.
            descOops.setText(CalendarUtils.replaceMultiplePlaceholders(phrases.getPhrase("msgMaxlimitReachedForAppointments"), String.valueOf(information.getNextAppointmentInDays())));
        }

        if (chooseAnotherSlot != null) {
            chooseAnotherSlot.setText(phrases.getPhrase("lblUnderstood"));
        }

        setBold(lblOops);
        setBold(chooseAnotherSlot);

        if (chooseAnotherSlot != null) {
            // The only button just closes the sheet.
            chooseAnotherSlot.setOnClickListener(v -> {
                mBottomSheetDialog.dismiss();
            });
        }

        mBottomSheetDialog.show();

    }

    private void showFullyBookedAppointmentDialog() {
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
        mBottomSheetDialog.setContentView(R.layout.dialog_general_appointment);
        ImageView imgSlotsNotAvailable = mBottomSheetDialog.findViewById(R.id.imgSlotsNotAvailable);

        if (imgSlotsNotAvailable != null) {
            imgSlotsNotAvailable.setImageResource(R.drawable.icon_fully_booked);
        }

        TextView lblFullyBooked = mBottomSheetDialog.findViewById(R.id.tvSlotsTitle);
        TextView descFullyBooked = mBottomSheetDialog.findViewById(R.id.tvDescSlots);
        TextView totalCountBooked = mBottomSheetDialog.findViewById(R.id.totalCountBooked);
        TextView tvGoBack = mBottomSheetDialog.findViewById(R.id.tvGoBack);
        View view = mBottomSheetDialog.findViewById(R.id.view);
        TextView contactSupportBtn = mBottomSheetDialog.findViewById(R.id.tvRequestDifferentSlot);

        // Unlike the limit dialog, the booked count is hidden here.
        if (totalCountBooked != null) {
            totalCountBooked.setVisibility(View.GONE);
        }

        if (tvGoBack != null) {
            tvGoBack.setVisibility(View.GONE);
        }

        if (view != null) {
            view.setVisibility(View.GONE);
        }

        if (lblFullyBooked != null) {
            lblFullyBooked.setText(phrases.getPhrase("lblAppointmentFullyBooked"));
        }

        if (descFullyBooked != null) {
            descFullyBooked.setText(phrases.getPhrase("msgAppointmentFullyBooked"));
        }

        if (contactSupportBtn != null) {
            contactSupportBtn.setText(phrases.getPhrase("btnContactSupport"));
        }

        setBold(lblFullyBooked);
        setBold(contactSupportBtn);

        if (contactSupportBtn != null) {
            contactSupportBtn.setOnClickListener(v -> {
                // The sheet is dismissed before the contact screen opens, so it is not left
                // showing behind it.
                mBottomSheetDialog.dismiss();

                Intent intent = new Intent(requireActivity(), ContactUsActivity.class);
                startActivity(intent);
            });
        }

        mBottomSheetDialog.show();
    }

    private void showFinalBidEndingMessage(final boolean isHighestBidder, final boolean isLastThreeDays) {
    }

}
