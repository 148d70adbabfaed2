/*
 * Drives the delivery-time step of a vehicle checkout. The fragment reads the vehicle list and
 * address options from its arguments and shows a vehicle header and the total delivery charge. It
 * then requests the available delivery dates, groups them into weeks on a pager, and fetches the
 * time slots of the chosen date. Finally it sends one delivery request for all vehicles. Each
 * server reply comes back through onAPIResponse, keyed by endpoint, which fills the views and may
 * start the next request. The chosen date id and slot are shared fields: the fetch, response and
 * tap handlers write them, and the submit step reads them. onCreateView must run first, since
 * onViewCreated relies on the arguments it stores.
 */
package com.ea.emiratesauction.checkoutphasetwo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.AvailableTimesAdapter;
import com.ea.emiratesauction.checkoutnew.AvailableTimesClickListener;
import com.ea.emiratesauction.checkoutphasetwo.Models.AuctionBaseSOPNew;
import com.ea.emiratesauction.checkoutphasetwo.Models.AvailableDates;
import com.ea.emiratesauction.checkoutphasetwo.Models.AvailableDatesResponse;
import com.ea.emiratesauction.checkoutphasetwo.Models.DeliverySOPDetails;
import com.ea.emiratesauction.checkoutphasetwo.adapters.ViewItemRequestDetailsAdapter;
import com.ea.emiratesauction.checkoutphasetwo.adapters.WeeklyPagerAdapter;
import com.ea.emiratesauction.checkoutphasetwo.dialog.RequestReceiveDialog;
import com.ea.emiratesauction.checkoutphasetwo.dialog.SummaryDeliveryDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AvailableTimeResponse;
import com.ea.emiratesauction.modal.AvailableTimes;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.GenerateDeliveryResponse;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.ea.emiratesauction.util.ChunkedWeeksResult;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AvailableTimesClickListener so the slot adapter, which receives this fragment,
 * reports taps to onSlotItemClickListener.
 */
public class CheckoutDeliveryTimeSelectionFragment extends BaseFragment implements AvailableTimesClickListener {

    //views
    private ImageView itemImageView, progressImage;
    private TextView itemNameTextView, lotNumberTextView, tvMonthName;
    private RecyclerView itemDetailsRecyclerView, slotRecyclerView;
    private ConstraintLayout layoutTimeAndDateSelection, itemDetailsLLyt;
    private LinearLayout bottomOpenViewLLyt;
    private ViewPager2 dateViewPager;
    private View viewLayer1, viewLLyt, track, indicator;
    /**
     * Posts to the main looper, so the delayed fade-out of the scroll track runs on the UI thread.
     */
    private Handler handler;
    /**
     * Holds the pending fade-out so a later scroll can cancel it before scheduling a new one.
     */
    private Runnable hideIndicatorRunnable;
    private DeliverySOPDetails deliverySOPDetails;
    /**
     * Starts empty so the header and filters still work when no vehicle list is passed. Its size
     * is the vehicle count used by the header, the slot filter and the price list.
     */
    private ArrayList<AuctionBaseSOPNew> sopNewArrayList = new ArrayList<>();
    /**
     * Set by fetchSlotData, so it stays null until the first slot request for a date is made.
     */
    private String selectedAvailableDateID = null;
    /**
     * When true, the request's price list comes from the lots and addressID arguments instead of
     * each vehicle's own address.
     */
    private boolean isAddressForAll = false;
    private String lots;
    private String addressID;
    /**
     * Cleared on every new date, preset to the first slot that passes the filter, and replaced
     * when the user taps a slot. A null value makes the request go out without date and time ids.
     */
    private AvailableTimes selectedSlot;
    /**
     * Kept so setupIndicator can unregister the previous callback when dates reload, instead of
     * stacking one per load.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the returned view is attached by the fragment machinery.
        mView = inflater.inflate(R.layout.layout_request_delivery_time, null);
        // Language 1 is treated as Arabic (the date request sends "ar" for any value but 0), so
        // the layout is mirrored right to left.
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Each argument is read only when its key is present. Missing keys leave the defaults:
        // null details, an empty list, false, and null strings.
        if (getArguments() != null && getArguments().containsKey("SOP_DELIVERY_DETAIL")) {
            deliverySOPDetails = (DeliverySOPDetails) getArguments().getSerializable("SOP_DELIVERY_DETAIL");
            if (deliverySOPDetails != null)
                sopNewArrayList = deliverySOPDetails.getCarsSOPArrayList();
        }
        if (getArguments() != null && getArguments().containsKey("ADDRESSFORALL")) {
            isAddressForAll = getArguments().getBoolean("ADDRESSFORALL");
        }
        if (getArguments() != null && getArguments().containsKey("lots")) {
            lots = getArguments().getString("lots");
        }
        if (getArguments() != null && getArguments().containsKey("ADDRESS_ID")) {
            addressID = getArguments().getString("ADDRESS_ID");
        }
        return mView;
    }

    /**
     * Fills one step of the top progress bar. The colour is a resource id resolved here. The
     * current step (delivery time) is red and bold, and the earlier steps are black.
     */
    private void setNavigationIndicator(View parentView, String text, int color, boolean isTextBold) {
        CardView mCardView = parentView.findViewById(R.id.auctionTypeCardView);
        TextView auctionTypeTextView = parentView.findViewById(R.id.auctionTypeTextView);
        auctionTypeTextView.setText(text);
        if (isTextBold)
            setBold(auctionTypeTextView);
        if(Consts.CURRENTLANGUAGE==1){
            auctionTypeTextView.setGravity(Gravity.RIGHT);
        }
        mCardView.setCardBackgroundColor(getResources().getColor(color));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        handler = new Handler(Looper.getMainLooper());

        itemDetailsLLyt = view.findViewById(R.id.itemDetailsLLyt);
        bottomOpenViewLLyt = view.findViewById(R.id.bottomOpenViewLLyt);

        lotNumberTextView = view.findViewById(R.id.lotNumberTextView);
        itemNameTextView = view.findViewById(R.id.itemNameTextView);
        TextView tvPreferredDate = view.findViewById(R.id.tvPreferredDate);
        TextView tvTime = view.findViewById(R.id.tvTime);
        TextView chargesMsgTextView = view.findViewById(R.id.chargesMsgTextView);
        TextView nextRedTextView = view.findViewById(R.id.nextRedTextView);
        TextView viewTextView = view.findViewById(R.id.viewText);
        setBold(tvPreferredDate);
        setBold(tvTime);
        setBold(nextRedTextView);
        setBold(viewTextView);

        //set texts related to phrases

        nextRedTextView.setText(phrases.getPhrase("lblRequestDelivery"));
        tvTime.setText(phrases.getPhrase("lblTime"));
        tvPreferredDate.setText(phrases.getPhrase("lblPreferredDateTime"));
        viewTextView.setText(phrases.getPhrase("lblView"));

        setBold(itemNameTextView);
        itemDetailsRecyclerView = view.findViewById(R.id.itemDetailsRecyclerView);
        slotRecyclerView = view.findViewById(R.id.slotRecyclerView);
        layoutTimeAndDateSelection = view.findViewById(R.id.layoutTimeAndDateSelection);
        dateViewPager = view.findViewById(R.id.dateViewPager);
        viewLLyt = itemDetailsLLyt.findViewById(R.id.viewLLyt);
        viewLayer1 = view.findViewById(R.id.viewLayer1);
        indicator = view.findViewById(R.id.scrollIndicator);
        // In Arabic the scroll indicator is anchored to the end edge of its frame instead of the
        // start.
        if (Consts.CURRENTLANGUAGE == 1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
            params.gravity = Gravity.END;
            indicator.setLayoutParams(params);
        }
        track = view.findViewById(R.id.scrollTrack);
        tvMonthName = view.findViewById(R.id.tvMonthName);
        setBold(tvMonthName);

        View topAuctionTypeLLyt = view.findViewById(R.id.auctionTypeLLyt);
        View topPaymentMethodLLyt = view.findViewById(R.id.paymentMethodLLyt);
        View topPayUploadLLyt = view.findViewById(R.id.payUploadLLyt);
        setNavigationIndicator(topAuctionTypeLLyt, phrases.getPhrase("lblVehicleList"), R.color.black, false);
        setNavigationIndicator(topPaymentMethodLLyt, phrases.getPhrase("lblDeliveryAddress"), R.color.black, false);
        setNavigationIndicator(topPayUploadLLyt, phrases.getPhrase("lblDeliveryTime"), R.color.ea_red, true);

        TextView totalDeliveryFeeText = view.findViewById(R.id.totalDeliveryFeeText);
        TextView includingVATText = view.findViewById(R.id.includingVATText);
        TextView totalDeliveryFeeTextView = view.findViewById(R.id.totalDeliveryFeeTextView);
        TextView totalDeliveryAmountText = view.findViewById(R.id.totalDeliveryAmountText);
        ImageView costArrowImageView = view.findViewById(R.id.costArrowImageView);

        if (Consts.CURRENTLANGUAGE == 1) {
            costArrowImageView.setImageResource(R.drawable.grey_left_icon);
        }

        chargesMsgTextView.setText(phrases.getPhrase("msgDeliveryNote"));
        setBold(chargesMsgTextView);
        // A positive total shows the formatted amount and hides the address-configuration label. A
        // zero or negative total shows only the label. With the symbol flag on, English puts the
        // symbol before the amount and Arabic after it. With the flag off, the symbol always comes
        // first.
        if (deliverySOPDetails != null) {
            if (deliverySOPDetails.getTotalDeliveryCharges() > 0) {
                totalDeliveryFeeTextView.setVisibility(View.GONE);
                totalDeliveryAmountText.setVisibility(View.VISIBLE);
                if (phrases.enable("isShowAEDSymbol")) {
                    if (Consts.CURRENTLANGUAGE == 0)
                        totalDeliveryAmountText.setText(MessageFormat.format("{0} {1}", phrases.getPhrase("lblAEDNewSymbol"), String.format("%s", Util.getReadablePriceWithoutCurrency(deliverySOPDetails.getTotalDeliveryCharges()))));
                    else
                        totalDeliveryAmountText.setText(MessageFormat.format("{0} {1}", String.format("%s", Util.getReadablePriceWithoutCurrency(deliverySOPDetails.getTotalDeliveryCharges())), phrases.getPhrase("lblAEDNewSymbol")));
                } else {
                    totalDeliveryAmountText.setText(MessageFormat.format("{0} {1}", phrases.getPhrase("lblAEDNewSymbol"), String.format("%s", Util.getReadablePriceWithoutCurrency(deliverySOPDetails.getTotalDeliveryCharges()))));
                }
            } else {
                totalDeliveryFeeTextView.setVisibility(View.VISIBLE);
                totalDeliveryAmountText.setVisibility(View.GONE);
            }

        }


        LinearLayout totalCostLLyt = view.findViewById(R.id.totalCostLLyt);
        LinearLayout nextRedButtonLLyt = view.findViewById(R.id.nextRedButtonLLyt);

        // Slots are laid out in a grid of three columns.
        slotRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        slotRecyclerView.setHasFixedSize(true);

        progressImage = view.findViewById(R.id.progressImage);
        itemImageView = view.findViewById(R.id.itemImageView);

        //Set texts related to phrases

        totalDeliveryFeeText.setText(phrases.getPhrase("lblTotalCharges"));
        includingVATText.setText(phrases.getPhrase("lblIncludingVAT"));
        totalDeliveryFeeTextView.setText(phrases.getPhrase("lblAddressConfiguration"));

        setBold(totalDeliveryAmountText);
        setBold(totalDeliveryFeeText);

        // Only the first vehicle feeds the header image and title. With an empty list the header
        // keeps its layout defaults.
        if (!sopNewArrayList.isEmpty()) {
            setSOPData(sopNewArrayList.get(0));
        }

        // The summary dialog opens only when the details and their vehicle list exist; otherwise
        // the tap does nothing.
        totalCostLLyt.setOnClickListener(v -> {
            if (deliverySOPDetails != null && deliverySOPDetails.getCarsSOPArrayList() != null) {
                SummaryDeliveryDialog dialog = new SummaryDeliveryDialog(phrases, deliverySOPDetails, requireActivity());
                dialog.show(requireActivity().getSupportFragmentManager(), dialog.getTag());
            }
        });
        nextRedButtonLLyt.setOnClickListener(v -> {
            generateMultipleDeliveryRequest();
        });
        // Dates are requested only after every view is bound, because the response handler writes
        // into them.
        fetchAvailableDatesData();
    }

    private void loadCarImage(ImageView imageView, ImageView progressImage, String imageurl) {
        // Passes the progress image along so the image loader can show it while the image loads.
        Util.loadCdnImage(getActivity(), imageurl, imageView, null, progressImage);
    }

    /**
     * With more than one vehicle, the header shows a count, for example 3 vehicles gives "3 "
     * followed by the vehicles phrase, plus the first image and an expandable list. Tapping the
     * collapsed header opens the list, and tapping the list collapses it. With one vehicle, it
     * shows the lot label built from the lots argument and the vehicle's title.
     */
    private void setSOPData(AuctionBaseSOPNew auctionBaseSOPNew) {
        if (sopNewArrayList.size() > 1) {
            viewLayer1.setVisibility(View.VISIBLE);
            itemDetailsLLyt.setVisibility(View.VISIBLE);
            bottomOpenViewLLyt.setVisibility(View.GONE);
            loadCarImage(itemImageView, progressImage, auctionBaseSOPNew.getImage());
            itemNameTextView.setText(MessageFormat.format("{0} {1}", sopNewArrayList.size(), phrases.getPhrase("lblVehicles")));
            viewLLyt.setVisibility(View.VISIBLE);
            lotNumberTextView.setVisibility(View.GONE);
            ViewItemRequestDetailsAdapter viewItemRequestDetailsAdapter = new ViewItemRequestDetailsAdapter(requireContext(), sopNewArrayList);
            itemDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            itemDetailsRecyclerView.setHasFixedSize(true);
            itemDetailsRecyclerView.setAdapter(viewItemRequestDetailsAdapter);

            TextView selectedVehicleText = bottomOpenViewLLyt.findViewById(R.id.selectedVehicleText);
            selectedVehicleText.setText(phrases.getPhrase("lblSelectedVehicles"));
            setBold(selectedVehicleText);
            TextView closeTextView = bottomOpenViewLLyt.findViewById(R.id.closeTextView);
            closeTextView.setText(phrases.getPhrase("lblClose"));
            setBold(closeTextView);

            itemDetailsLLyt.setOnClickListener(
                    v -> {
                        itemDetailsLLyt.setVisibility(View.GONE);
                        bottomOpenViewLLyt.setVisibility(View.VISIBLE);
                    });
            bottomOpenViewLLyt.setOnClickListener(
                    v -> {
                        bottomOpenViewLLyt.setVisibility(View.GONE);
                        itemDetailsLLyt.setVisibility(View.VISIBLE);
                    });
        } else {
            viewLayer1.setVisibility(View.GONE);
            viewLLyt.setVisibility(View.GONE);
            itemDetailsLLyt.setVisibility(View.VISIBLE);
            bottomOpenViewLLyt.setVisibility(View.GONE);

            Util.setBold(
                    lotNumberTextView,
                    phrases.getPhrase("lblLotHash"),
                    lots,
                    "",
                    0xFF434343);

            loadCarImage(itemImageView, progressImage, auctionBaseSOPNew.getImage());
            itemNameTextView.setText(auctionBaseSOPNew.getTitle());
        }
    }

    /**
     * Keeps only the slots that can take every vehicle in this request. For example, with 3
     * vehicles a slot with count 2 is dropped and one with count 3 is kept. A missing or empty
     * vehicle list yields an empty result, so no slot is shown.
     */
    private List<AvailableTimes> filteredAvailableSlot(List<AvailableTimes> availableTimesList) {
        List<AvailableTimes> filtered = new ArrayList<>();
        if (sopNewArrayList != null && !sopNewArrayList.isEmpty()) {
            for (int i = 0; i < availableTimesList.size(); i++) {
                if (availableTimesList.get(i).getAvailableSlotCount() >= sopNewArrayList.size())
                    filtered.add(availableTimesList.get(i));
            }
            return filtered;
        }
        return new ArrayList<>();
    }

    /**
     * The extras string is the endpoint that produced the reply. The progress dialog is dismissed
     * for every reply, including slot replies that never showed it.
     */
    @Override
    public void onAPIResponse(Object response, String extras) {
        super.onAPIResponse(response, extras);
        dismissProgressDialog();
        switch (extras) {
            case "checkout/cars/getdeliverydates":
                AvailableDatesResponse availableDatesResponse = (AvailableDatesResponse) response;
                // On an error or an empty date list, this layout is not made visible here and no
                // slots are fetched.
                if (!availableDatesResponse.isError() && availableDatesResponse.getAvailableDates() != null && !availableDatesResponse.getAvailableDates().isEmpty()) {
                    layoutTimeAndDateSelection.setVisibility(View.VISIBLE);
                    ChunkedWeeksResult chunkedWeeksResult = Util.chunkWeeksAvailableDates(availableDatesResponse.getAvailableDates());
                    // The month label uses the date the chunker returns when it has one. Otherwise
                    // it uses the first day of the first week.
                    if (chunkedWeeksResult.availableDates() != null) {
                        updateMonth(chunkedWeeksResult.availableDates());
                    } else
                        updateMonth(chunkedWeeksResult.weeks().get(0).get(0));
                    // Tapping a day in the pager updates the month label and reloads slots for
                    // that day's id.
                    WeeklyPagerAdapter weeklyPagerAdapter = new WeeklyPagerAdapter(chunkedWeeksResult.weeks(), chunkedWeeksResult.firstAvailableDateId(), dates -> {
                        updateMonth(dates);
                        fetchSlotData(String.valueOf(dates.getId()));
                    });
                    dateViewPager.setAdapter(weeklyPagerAdapter);
                    // Slots for the first available date are loaded right away, so the grid is
                    // filled without a tap.
                    fetchSlotData(String.valueOf(chunkedWeeksResult.firstAvailableDateId()));
                    // The track and indicator only matter when there is more than one week to page
                    // through.
                    if (chunkedWeeksResult.weeks().size() > 1) {
                        track.setVisibility(View.VISIBLE);
                        setupIndicator(dateViewPager, weeklyPagerAdapter);
                    } else track.setVisibility(View.GONE);
                }
                break;
            case "checkout/cars/getdeliverytimesbydate":
                AvailableTimeResponse availableTimeResponse = (AvailableTimeResponse) response;
                // An error or empty reply leaves the grid cleared by fetchSlotData, and
                // selectedSlot stays null.
                if (!availableTimeResponse.isError() && availableTimeResponse.getAvailableTimes() != null && !availableTimeResponse.getAvailableTimes().isEmpty()) {
                    // Preselects the first slot shown, so a request can be sent without tapping
                    // a slot. A tap replaces it in onSlotItemClickListener.
                    List<AvailableTimes> filteredSlots = filteredAvailableSlot(availableTimeResponse.getAvailableTimes());
                    selectedSlot = filteredSlots.isEmpty() ? null : filteredSlots.get(0);
                    AvailableTimesAdapter adapter = new AvailableTimesAdapter(requireContext(), filteredSlots, this);
                    slotRecyclerView.setAdapter(adapter);
                }
                break;
            // On success the job order ids are shown as the reference. On failure the dates are
            // reloaded, which also clears the slot choice through fetchSlotData.
            case "checkout/cars/generatemultipledeliveryrequest": {
                GenerateDeliveryResponse generateDeliveryResponse = (GenerateDeliveryResponse) response;
                if (!generateDeliveryResponse.isError())
                    showDeliveryRequestSuccessfulDialog(generateDeliveryResponse.getJobOrderIds());
                else fetchAvailableDatesData();
                break;
            }
        }
    }

    private void updateMonth(AvailableDates availableDates) {
        // The year goes through String.valueOf because MessageFormat would otherwise format the
        // number with a grouping separator.
        tvMonthName.setText(MessageFormat.format("{0} {1}", availableDates.getMonth(), String.valueOf(availableDates.getYear())));
    }

    /**
     * The indicator width is the track width divided by the number of weeks, for example 300 px
     * over 3 pages gives 100 px. It is computed in post() so the track has been measured first.
     */
    private void setupIndicator(ViewPager2 pager, WeeklyPagerAdapter adapter) {
        final int totalPages = adapter.getItemCount();

        track.post(() -> {
            float indicatorWidth = (float) track.getWidth() / totalPages;
            ViewGroup.LayoutParams params = indicator.getLayoutParams();
            params.width = (int) indicatorWidth;
            indicator.setLayoutParams(params);
        });

        // Drops the callback from an earlier load so only one callback moves the indicator.
        if (pageChangeCallback != null) {
            pager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                showIndicatorTemporarily();

                float segmentWidth = (float) track.getWidth() / totalPages;

                // Define indicatorPosition as moving left to right in screen coordinates.
                float indicatorPosition;
                if (Consts.CURRENTLANGUAGE == 0) {
                    // English: normal LTR scrolling
                    indicatorPosition = position + positionOffset;
                } else {
                    // Arabic: reverse scroll so that it matches RTL flow
                    indicatorPosition = (totalPages - 1 - position) - positionOffset;
                }

                float translateX = indicatorPosition * segmentWidth;

                indicator.setTranslationX(translateX);
            }
        };
        pager.registerOnPageChangeCallback(pageChangeCallback);

        // Shows the track once at setup, so it fades out after the usual delay even before any
        // scroll.
        showIndicatorTemporarily();
    }

    /**
     * Fades the track in over 200 ms if it is hidden. Each call cancels the pending hide and
     * schedules a new one 1500 ms later, so continuous scrolling keeps the track on screen. The
     * hide fades over 300 ms and then sets the track to GONE.
     */
    private void showIndicatorTemporarily() {
        if (track.getVisibility() != View.VISIBLE) {
            track.setAlpha(0f);
            track.setVisibility(View.VISIBLE);
            track.animate().alpha(1f).setDuration(200).start();
        }
        if (hideIndicatorRunnable != null) {
            handler.removeCallbacks(hideIndicatorRunnable);
        }
        hideIndicatorRunnable = () -> track.animate()
                .alpha(0f)
                .setDuration(300)
                .withEndAction(() -> track.setVisibility(View.GONE))
                .start();

        handler.postDelayed(hideIndicatorRunnable, 1500);
    }

    /**
     * Builds a bottom sheet that can't be dismissed by a back press or an outside tap, so Continue
     * is the only exit, leading to the purchases screen. If building it throws, for example when a
     * view lookup returns null, RequestReceiveDialog shows the same reference with the same
     * continue action.
     */
    private void showDeliveryRequestSuccessfulDialog(String refNo) {
        try {
            BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
            dialog.setContentView(R.layout.bottom_request_received_view_new);
            TextView referenceNoText = dialog.findViewById(R.id.referenceNoText);
            TextView requestReceivedText = dialog.findViewById(R.id.requestReceivedText);
            TextView requestReceivedIntroText = dialog.findViewById(R.id.requestReceivedIntroText);
            TextView continueText = dialog.findViewById(R.id.continueText);
            TextView chargesMsgTextView = dialog.findViewById(R.id.chargesMsgTextView);
            chargesMsgTextView.setText(PhrasesManager.getInstance().getPhrase("msgDeliveryInitiated"));
            requestReceivedText.setText(PhrasesManager.getInstance().getPhrase("lblRequestReceived"));
            requestReceivedIntroText.setText(PhrasesManager.getInstance().getPhrase("msgDeliveryTeam"));
            continueText.setText(PhrasesManager.getInstance().getPhrase("lblContinue"));
            // The reference reads as the label, then '#', then the job order ids.
            referenceNoText.setText(MessageFormat.format("{0}#{1}", PhrasesManager.getInstance().getPhrase("lblRefNo"), refNo));
            setBold(referenceNoText);
            setBold(requestReceivedText);
            setBold(continueText);
            setBold(chargesMsgTextView);
            continueText.setOnClickListener(view -> {
                dialog.dismiss();
                gotoInVoiceList();
            });

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            RequestReceiveDialog successDialog = new RequestReceiveDialog(refNo, this::gotoInVoiceList);
            successDialog.show(requireActivity().getSupportFragmentManager(), successDialog.getTag());
        }
    }

    /**
     * CLEAR_TOP makes an existing purchases activity in the task come forward and finishes the
     * screens above it, rather than stacking another copy. The extra tells that screen it was
     * reached from checkout.
     */
    private void gotoInVoiceList() {
        Intent intent = new Intent(getActivity(), CommonMyPurchasesActivity.class);
        intent.putExtra("mainCheckout", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Clears the selection and the grid before asking for the new date's slots, so a slot from the
     * previous date can't be sent with the new date id.
     */
    private void fetchSlotData(String id) {
        this.selectedAvailableDateID = id;
        selectedSlot = null;
        slotRecyclerView.setAdapter(null);
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("dateid", selectedAvailableDateID);
        setUserData(requestBody);
        placeRequest("checkout/cars/getdeliverytimesbydate", AvailableTimeResponse.class, requestBody, false);
    }

    /**
     * A progress dialog is shown here and dismissed in onAPIResponse when the reply arrives.
     */
    private void fetchAvailableDatesData() {
        showProgressDialog("");
        HashMap<String, String> requestBody = new HashMap<>();
        requestBody.put("lang", Consts.CURRENTLANGUAGE == 0 ? "en" : "ar");
        setUserData(requestBody);
        placeRequest("checkout/cars/getdeliverydates", AvailableDatesResponse.class, requestBody, false);
    }

    /**
     * The price list uses one address for all lots when isAddressForAll is set. Otherwise it pairs
     * each vehicle's lot with its own address.
     */
    private void generateMultipleDeliveryRequest() {
        showProgressDialog("");
        HashMap<String, String> requestBody = new HashMap<>();
        if (isAddressForAll)
            requestBody.put("pricelist", Util.getAddressList(lots, addressID));
        else requestBody.put("pricelist", getPriceList());
        // Date and time ids are added only when both exist. Otherwise the request is sent without
        // them.
        if (selectedSlot != null && selectedAvailableDateID != null) {
            requestBody.put("dateid", selectedAvailableDateID);
            requestBody.put("timeid", selectedSlot.getId());
        }
        setUserData(requestBody);
        placeRequest("checkout/cars/generatemultipledeliveryrequest", GenerateDeliveryResponse.class, requestBody, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Joins lot-address pairs with commas. For example, lot 101 at address 7 and lot 102 at
     * address 9 give "101-7,102-9". An empty vehicle list gives an empty string.
     */
    private String getPriceList() {
        StringBuilder priceList = new StringBuilder();
        for (int i = 0; i < sopNewArrayList.size(); i++) {
            int lot = sopNewArrayList.get(i).getCarSOPAuctionInfo().getLot();
            int addressID = sopNewArrayList.get(i).getDeliveryAddress().getAddressID();
            if (i > 0) {
                priceList.append(",");
            }
            priceList.append(lot).append("-").append(addressID);
        }
        return priceList.toString();
    }

    @Override
    public void onSlotItemClickListener(AvailableTimes availableTimes) {
        selectedSlot = availableTimes;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
