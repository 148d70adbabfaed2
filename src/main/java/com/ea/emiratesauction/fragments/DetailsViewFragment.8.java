package com.ea.emiratesauction.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.adapter.AlertListAdapter;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.InspectionRequest;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import java.util.HashMap;

public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener, VideoFullScreenListener {

    AuctionNode auctionNode;
    private Plate plateData;
    private PlateDetails plateDetails;
    private CarDetails carDetails;
    private PropertyDetails propertyDetails;
    private SurplusDetails surplusDetails;
    View odometerLLyt, prayerLLyt, bannersView, bannersItemSeparatorView;
    private LinearLayout bannersViewImportantNotice;
    private RelativeLayout viewLayout;
    Button confirmButton;
    private Button bidnowBtn;
    private boolean showAnimation = true;
    private String itemID = null, detailsData;
    private PhrasesManager phrases;
    private Long currentPrice;
    private boolean isShowingLimitDialog = false;
    private boolean isWatchReq;
    private boolean isUnWatchReq;

    /**
     * With no valid session this opens login with request code 105 and a tracking URI. Otherwise
     * it posts watch/add.
     */
    protected void addToWatchList() {
        if (!SessionManager.isUserSessionValid(getActivity())) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            i.putExtra("TRACKING_URI", Util.getTrackingUri("Details", "" + auctionNode.getAuctionType(), itemID));
            startActivityForResult(i, 105);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("authtoken", SessionManager.getSessionToken(getActivity()));
            params.put("itemid", itemID);
            // auctionType is sent only for generic auctions.
            if (auctionNode.isGeneric()) {
                params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
            }
            isWatchReq = true;
            placeRequest(auctionNode.getEndPointUrl() + "/watch/add", BaseVO.class, params, false);
        }
    }

    /**
     * Bidding is allowed by default when the auction is not cars, property or surplus, or when its
     * details are not loaded yet.
     */
    public boolean canUserBid() {
        if (auctionNode.isCars() && carDetails != null)
            return carDetails.getInfo().getCanbid();
        else if (auctionNode.isProperty() && propertyDetails != null)
            return propertyDetails.getProperty().getInfo().getCanbid();
        else if (auctionNode.isSurplus() && surplusDetails != null)
            return surplusDetails.getInfo().getCanbid();
        else
            return true;
    }

    /**
     * Unlike addToWatchList, this sends the request without checking the session first.
     */
    protected void unWatch() {

        HashMap<String, String> params = new HashMap<>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
        params.put("itemid", itemID);
        String endpoint = auctionNode.getEndPointUrl();
        endpoint += "/watch/remove";

        if (auctionNode.isGeneric()) {
            params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
        }
        isUnWatchReq = true;
        placeRequest(endpoint, BaseVO.class, params, false);
    }

    @Override
    public void onAPIResponse(Object response, String requestTag) {
        super.onAPIResponse(response, requestTag);

        try {
            // Inspection and book tags match by substring, hyaza and RemoveFromCart by exact text.
            // Any other tag is treated as a details response.
            if (requestTag.contains("addinspectionrequest")) {
                InspectionRequest res = (InspectionRequest) response;
                if (res.hasValidResult()) {
                    showErrorMessage(res.getResult().getMessage());
                    updateInspectionStatus(false);
                }
            } else if (requestTag.equals("carsonline/updatehyazaorigin")) {
                BaseVO result = (BaseVO) response;

                onRefresh(true);
            } else if (requestTag.equals("account/RemoveFromCart")) {
                bidnowBtn.setText(phrases.getPhrase("btnBuyNow"));
                // The button tag follows its label: 0 means buy now, 1 means remove from cart.
                bidnowBtn.setTag(0);
                String plateId = "";
                // plateData may still be null here. The id then stays empty and the event is still
                // sent.
                try {
                    plateId = "" + plateData.getPlateId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsHandler.sendRemoveFromCartEvent(getActivity(), "" + plateId, currentPrice, auctionNode.getAuctionType());
            } else if (auctionNode.isDirect() && requestTag.contains("/buynow/book")) {

                // Any error code in the response means the booking failed. The button goes back to
                // buy now and the details are reloaded.
                if (((BaseVO) response).getError() != null && ((BaseVO) response).getError().getCode() != null) {
                    bidnowBtn.setText(phrases.getPhrase("btnBuyNow"));
                    bidnowBtn.setTag(0);
                    onRefresh(false);
                } else {
                    bidnowBtn.setText(phrases.getPhrase("btnRemoveToCart"));
                    bidnowBtn.setTag(1);
                    // Auction type 21: show the plate limit notice once before going to the cart
                    if (auctionNode.getAuctionType() == 21 && !isShowingLimitDialog && SessionManager.isShjPlateLimitBottomShow(requireActivity())) {
                        showLimitationBidBottomSheetDialog();
                    } else if (!isShowingLimitDialog) {
                        gotoCart();
                    }
                }
            } else {
                // The fade from 0.5 to 1 alpha over 600 ms runs once per fragment instance. The
                // flag is cleared first, so later responses skip it.
                if (showAnimation) {
                    showAnimation = false;
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playTogether(ObjectAnimator.ofFloat(viewLayout, "alpha", 0.5f, 1f));
                    animatorSet.setInterpolator(new LinearInterpolator());
                    animatorSet.setDuration(600);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            viewLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animatorSet.start();
                }
                showView(response);
                try {
                    // Plate details are built from the first response, and from every response in
                    // a direct auction so the plate stays current.
                    if (auctionNode.isPlate() && (plateData == null || auctionNode.isDirect()))
                    {
                        plateDetails = (PlateDetails) response;

                        Plate plate = new Plate();
                        plate.loadDataFromDetailsObject(((PlateDetails) response));
                        plateData = plate;
                        loadPlateIfNeeded(plateData);

                        // detailsData is refreshed together with plateDetails before setData runs.
                        detailsData = new Gson().toJson(response);
                        setData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            setPropertyReserve();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even if handling above threw, so the view still shows and the progress dialog
        // is always dismissed.
        if (this.viewLayout != null)
            this.viewLayout.setVisibility(View.VISIBLE);
        dismissProgressDialog();
        logAnaylyticEvent();
    }

    /**
     * This forces the auction list to refresh, opens the cart, sends the add-to-cart event, then
     * finishes the hosting activity.
     */
    private void gotoCart() {
        AuctionsManager.getInstance().setForceListUpdate(true);
        BaseSlidingACBActivity activity = (BaseSlidingACBActivity) getActivity();
        activity.openNativeMyCart();
        Util.vibrate(getActivity(), 107);
        String plateId = "";
        try {
            plateId = "" + plateData.getPlateId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnalyticsHandler.sendAddToCartEvent(getActivity(), plateId, currentPrice, auctionNode.getAuctionType());
        activity.finish();
    }

    private void showLimitationBidBottomSheetDialog() {
        try {
            // The flag is set before the sheet is built so that book responses arriving meanwhile
            // skip the cart. Only the Understood click clears it.
            isShowingLimitDialog = true;
            final BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
            dialog.setContentView(R.layout.bottomsheet_limitation_onbid);
            // The sheet cannot be cancelled, so Understood is the only way out. That path records
            // the notice and then opens the cart.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            TextView tvDesc = dialog.findViewById(R.id.tvDesc);
            TextView tvUnderstood = dialog.findViewById(R.id.tvUnderstood);
            setBold(tvTitle);
            setBold(tvUnderstood);
            if (tvTitle != null) {
                tvTitle.setText(phrases.getPhrase("lblImportantNotice"));
            }
            if (tvDesc != null) {
                // Phrase text uses "~" for line breaks. replaceAll takes a regex, and "~" has no
                // special meaning in one.
                tvDesc.setText(phrases.getPhrase("lblNoOfPlatesLimitDesc").replaceAll("~", "\n"));
            }
            if (tvUnderstood != null) {
                tvUnderstood.setText(phrases.getPhrase("btnUnderstood"));
            }

            if (tvUnderstood != null) {
                tvUnderstood.setOnClickListener(view -> {
                    // Recorded before leaving, so the isShjPlateLimitBottomShow check in the book
                    // response can see it.
                    SessionManager.setShjPlateLimitBottomShow(requireActivity());
                    dialog.dismiss();
                    isShowingLimitDialog = false;
                    gotoCart();
                });
            }
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs carDetails to be loaded for the origins list. Confirm dismisses the dialog before
     * updateHyazaOrigin, and its response triggers onRefresh(true).
     */
    private void showHyazaIfNeeded() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.alert_list_radio, null, false);

        builder.setView(view);
        ListView mListView = (ListView) view.findViewById(R.id.hyazaListView);
        TextView title = (TextView) view.findViewById(R.id.titleTextView);
        title.setText(PhrasesManager.getInstance().getPhrase("hyazaDialogTitle"));

        confirmButton = (Button) view.findViewById(R.id.confirmButton);
        confirmButton.setText(PhrasesManager.getInstance().getPhrase("btnConfirm"));
        mListView.setAdapter(new AlertListAdapter(carDetails.getHyazaOrigins(), getActivity(), this));
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        builder.setView(view);

        final AlertDialog ad = builder.show();

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                ad.dismiss();
                updateHyazaOrigin();
            }
        });
    }

    /**
     * The separator shows only when prayer and odometer both show. The banner container hides only
     * when both are hidden. The notice is handled separately from the container.
     */
    private void handleBannersView(boolean showPrayer, boolean showOdometer, boolean showNotice) {

        if (bannersView != null) {
            if (prayerLLyt != null) {
                if (showPrayer) {
                    prayerLLyt.setVisibility(View.VISIBLE);
                } else {
                    prayerLLyt.setVisibility(View.GONE);
                }
            }
            if (odometerLLyt != null) {
                if (showOdometer) {
                    odometerLLyt.setVisibility(View.VISIBLE);
                } else {
                    odometerLLyt.setVisibility(View.GONE);
                }
            }
            if (bannersItemSeparatorView != null) {
                bannersItemSeparatorView.setVisibility((showPrayer && showOdometer) ? View.VISIBLE : View.GONE);
            }
            bannersView.setVisibility((!showPrayer && !showOdometer) ? View.GONE : View.VISIBLE);
        }
        if (bannersViewImportantNotice != null) {
            bannersViewImportantNotice.setVisibility((!showNotice) ? View.GONE : View.VISIBLE);
        }
    }

}
