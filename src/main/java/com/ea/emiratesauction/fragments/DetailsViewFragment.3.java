package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.activity.EnlargedImageActivity;
import com.ea.emiratesauction.adapter.LoopViewPager;
import com.ea.emiratesauction.adapter.MediaPagerAdapter;
import com.ea.emiratesauction.adapter.PaidInspectionFeaturesAdapter;
import com.ea.emiratesauction.cardpayments.activities.SavedCardsActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.DepositInfo;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.FirebaseManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.NetworkIntPayment;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.util.GridSpacingItemDecoration;
import com.ea.emiratesauction.util.Util;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;

/**
 * Details screen for one auction item: media pager, plate rendering, the paid inspection purchase,
 * and the bid or buy button state.
 */
public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener, VideoFullScreenListener {
    private LoopViewPager viewPager;
    private int densityDpi;
    private RelativeLayout viewLayout, endTimeLayout;
    private RelativeLayout auctionLocationLayout;
    private Button bidnowBtn;
    private ViewFlipper bidnowLayout;
    private String detailsData;
    private RelativeLayout platesLayout;
    private String lotNumber = null;
    private String itemID = null;

    private CountDownTimer kezadStartTimer;
    private ScheduledFuture<?> future;
    ImageView rightImageView,leftImageView;
    AuctionNode auctionNode;


    private View transparentViewLLyt;
    View acknowledgeButtonLLyt, lastMinInfoView;
    RelativeLayout enlargeLyt;
    private AuctionInfo auctionInfo;
    LinearLayout layoutViewInspectionReport;
    ArrayList<MediaItem> mediaItems;
    MediaPagerAdapter mediaPagerAdapter;
    private ConstraintLayout layoutPlateUnAvailable;


    // paid inspection UI start

    private Button btnFullInspectionReport;
    TextView tvPaidInspectionAmount;
    private PhrasesManager phrases;
    private CarDetails carDetails;
    private PaidInspectionFeaturesAdapter paidInspectionFeaturesAdapter;

    /**
     * Binds and labels the paid inspection section. Requires mView to be inflated and phrases to
     * be set.
     */
    private void handleInspectionReport()
    {
        RecyclerView rvAdvantages = mView.findViewById(R.id.rv_advantages);
        TextView tvViewMore = mView.findViewById(R.id.tvViewMorePaidInspection);
        ImageView loadingImage = mView.findViewById(R.id.itemLoadingImageView);
        TextView tvAmountDetails = mView.findViewById(R.id.tv_amount_details);
        TextView tvPaidInspectionDescription = mView.findViewById(R.id.tv_inspection_description);
        TextView tvPaidInspectionTitle = mView.findViewById(R.id.tv_inspection_title);
        btnFullInspectionReport = mView.findViewById(R.id.btnFullInspectionReport);
        TextView tvCurrency = mView.findViewById(R.id.tvCurrencyInspectionReport);

        tvViewMore.setPaintFlags(tvViewMore.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // dp to pixels, truncated. At density 2.0, 12dp gives 24px and 8dp gives 16px.
        int space = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
                        .getDisplayMetrics());

        int edge = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                        .getDisplayMetrics());

        tvCurrency.setText(phrases.getPhrase("lblAEDNewSymbol"));
        tvAmountDetails.setText(phrases.getPhrase("lblVatDesc"));
        tvViewMore.setText(phrases.getPhrase("lblViewMoreSpecs"));
        tvPaidInspectionDescription.setText(phrases.getPhrase("lblInspectionReportDesc"));
        tvPaidInspectionTitle.setText(phrases.getPhrase("lblInspectionReport"));
        btnFullInspectionReport.setText(phrases.getPhrase("lblGetFullReport"));

        setBold(tvPaidInspectionTitle);
        setBold(tvCurrency);
        setBold(btnFullInspectionReport);
        // tvPaidInspectionAmount is not looked up here. It must already be bound when this runs.
        setBold(tvPaidInspectionAmount);
        setBold(tvViewMore);
        paidInspectionFeaturesAdapter = new PaidInspectionFeaturesAdapter(Util.getPaidInspectionList());
        // Each call adds one more decoration and spacing accumulates, so this method should run
        // once per inflated view.
        rvAdvantages.addItemDecoration(new GridSpacingItemDecoration(2, space, edge));
        rvAdvantages.setAdapter(paidInspectionFeaturesAdapter);

        tvViewMore.setOnClickListener(view ->
        {
            // The label follows the state before onMoreClicked runs. If the full list is showing,
            // this click collapses it, so the label goes back to "view more".
            if (paidInspectionFeaturesAdapter.isShowFullData())
                tvViewMore.setText(phrases.getPhrase("lblViewMoreSpecs"));
            else
                tvViewMore.setText(phrases.getPhrase("lblViewLessSpecs"));

            paidInspectionFeaturesAdapter.onMoreClicked();
        });


        TextView tvInspectionRequestReceived = mView.findViewById(R.id.tvInspectionRequestReceived);
        TextView tvInspectionRequestReceivedMsg = mView.findViewById(R.id.tvInspectionRequestReceivedMsg);

        tvInspectionRequestReceived.setText(phrases.getPhrase("lblInspectionRequestReceived"));
        tvInspectionRequestReceivedMsg.setText(phrases.getPhrase("lblInspectionRequestReceivedDesc"));


        setBold(tvInspectionRequestReceived);

        TextView tvInspectionReportTitle = mView.findViewById(R.id.tvInspectionReportTitle);
        TextView tvInspectionReportSubTitle = mView.findViewById(R.id.tvInspectionReportSubTitle);
        TextView tvInspectionReportReady = mView.findViewById(R.id.tvInspectionReportReady);
        layoutViewInspectionReport = mView.findViewById(R.id.layoutViewInspectionReport);

        tvInspectionReportTitle.setText(phrases.getPhrase("lblInspectionReady"));
        tvInspectionReportSubTitle.setText(phrases.getPhrase("lblInspectionReportGeneratedDesc"));
        tvInspectionReportReady.setText(phrases.getPhrase("lblViewReport"));

        setBold(tvInspectionReportTitle);
        setBold(tvInspectionReportReady);
    }

    private void proceedPaymentInspectionReport(String depositamount) {

        try {
            if (carDetails != null) {
                // Network payment goes to the saved cards screen and returns. The URL checkout
                // below runs only when that flag is off and a payment model exists. A null
                // carDetails starts nothing.
                if (carDetails.isEnableNetworkPayment()) {
                    Intent intent = new Intent(requireActivity(), SavedCardsActivity.class);
                    intent.putExtra("isFromSavedCards", false);
                    intent.putExtra("depositamount", depositamount);
                    intent.putExtra("DEPOSIT_INFO", new DepositInfo(carDetails.getNetworkIntPaymentModel(), DepositInfo.TransactionNature.PAID_INSPECTION));
                    intent.putExtra("IDS", lotNumber);
                    requireActivity().startActivity(intent);
                    return;
                }
                NetworkIntPayment networkIntPaymentModel = carDetails.getNetworkIntPaymentModel();
                if (networkIntPaymentModel != null) {
                    // Placeholder "lang={0}" becomes "lang=e" when CURRENTLANGUAGE is 0 and
                    // "lang=a" otherwise. Lot ids go in as lotNumber, with aid and dmethodid fixed
                    // at 0.
                    String completeUrl = carDetails.getPaymentUrl().replace("lang={0}", "lang=" + (Consts.CURRENTLANGUAGE == 0 ? "e" : "a"))
                            + "&pType=" + networkIntPaymentModel.getPType() + "&auctiontype=" + networkIntPaymentModel.getAuctionType() + "&ids=" + lotNumber + "&aid=0&dmethodid=0";
                    // "type=dep&" is removed only after callback and amount are added, so the
                    // removal covers the whole string. The token is added last and is never
                    // affected. For example, "a?lang={0}&type=dep&b" with language 0 gives
                    // "a?lang=e&b&pType=..." followed by "&callback=eaandroidcallback&amount=..."
                    // and then the authToken.
                    String url = completeUrl
                            .concat("&callback=eaandroidcallback").concat("&amount=" + depositamount).replace("type=dep&", "")
                            .concat("&authToken=" + SessionManager.getSessionToken(getActivity()));
                    Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                    intent.putExtra("DIRECT_CHECKOUT", false);
                    intent.putExtra("IS_CARS_CHECKOUT", true);
                    intent.putExtra("paidinspection", true);
                    intent.putExtra("url", url);
                    // Started from the host activity, so result code 97 reaches the activity's
                    // onActivityResult, not this fragment's.
                    requireActivity().startActivityForResult(intent, 97);
                }
            }

        } catch (Exception e) {

        }
    }

    // paid inspection End

    private void showHideUnAvailabilityPlates(boolean value) {
        if (value) {
            layoutPlateUnAvailable.setVisibility(View.VISIBLE);
        } else
            layoutPlateUnAvailable.setVisibility(View.GONE);
    }

    private void showLastMinBidInfoView() {
        transparentViewLLyt.setVisibility(View.VISIBLE);
        lastMinInfoView.setVisibility(View.VISIBLE);
        // The listener is set on each show. Acknowledging records the alert as done before hiding
        // the overlay.
        acknowledgeButtonLLyt.setOnClickListener(view -> {
            Util.setLastTimeBidAlertDone();
            transparentViewLLyt.setVisibility(View.GONE);
            lastMinInfoView.setVisibility(View.GONE);
        });
    }

    private void onViewPagerItemChanged() {
        if (viewPager != null && mediaItems != null) {
            int position = viewPager.getCurrentItem();
            // Guards pages beyond the media list. Visibility stays as it was for those pages.
            if (mediaItems.size() > position) {
                if (mediaItems.get(position).isVideo()) {
                    // For videos, the caption is hidden only when getHasBid is not 1. auctionInfo
                    // must be set before the pager changes.
                    if (auctionInfo.getHasBid() != 1) {
                        TextView imageTextView = ((TextView) mView.findViewById(R.id.details_image_txt));
                        imageTextView.setVisibility(View.GONE);
                    }
                    enlargeLyt.setVisibility(View.GONE);

                } else {


                    enlargeLyt.setVisibility(View.VISIBLE);
                    TextView imageTextView = ((TextView) mView.findViewById(R.id.details_image_txt));
                    imageTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void loadPlateIfNeeded(Plate plate) {
        try {
            // Stops for non-plate items, a null plate, or a detached fragment, since the inflater
            // and resources come from the activity.
            if (!auctionNode.isPlate() || plate == null || getActivity() == null) {
                return;
            }
            viewLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Density scaled to dpi and truncated. Density 2.75 gives 440, and 1.33 gives 212
            // (from 212.8).
            densityDpi = (int) (getActivity().getResources().getDisplayMetrics().density * 160);
            if (auctionNode.isDirect()) {
                if (plate.isInCartOtherBidder()) {
                    showHideUnAvailabilityPlates(true);
                    bidnowBtn.setText(phrases.getPhrase("lblUnavailableCaps"));
                    bidnowBtn.setBackgroundResource(R.drawable.selector_button_eared_dark);
                    bidnowBtn.setEnabled(false);
                    bidnowBtn.setAllCaps(false);
                    // Tag 0 means the button does not remove from cart. It is also 0 while the
                    // plate sits in another bidder's cart.
                    bidnowBtn.setTag(0);
                } else {
                    showHideUnAvailabilityPlates(false);
                    bidnowBtn.setEnabled(true);
                    bidnowBtn.setBackgroundResource(R.drawable.selector_button_eared);
                    bidnowBtn.setText(phrases.getPhrase(plate.isInCart() ? "btnRemoveToCart" : "btnBuyNow"));
                    // Tag 1 marks a plate already in this user's cart, and the label then offers
                    // removal.
                    bidnowBtn.setTag(plate.isInCart() ? 1 : 0);
                }
            }


            // With attachToRoot true, inflate returns platesLayout itself, not the new layout, so
            // the lookups below search the whole container. Each call appends another copy, and
            // findViewById then returns the first match, so this should run once per view.
            View platesView = inflater.inflate(R.layout.layout_allplatedetails, platesLayout, true);

            View largePlate = platesView.findViewById(R.id.details_longplate_layout);
            View smallPlate = platesView.findViewById(R.id.details_smallplate_layout);

            View longPlateCdn = largePlate.findViewById(R.id.plateCdnLyt);
            View smallPlateCdn = smallPlate.findViewById(R.id.plateCdnLyt);

            if (!plate.isCdnPlate()) {

                Util.loadPlateImage(getContext(), Util.getPlateCdnSuffix(plate, auctionNode.getAuctionType(), false), plate.getPlateCode(),
                        plate.getPlateNumber().toString(), (ImageView) longPlateCdn.findViewById(R.id.plateCdnImageView),
                        (ImageView) longPlateCdn.findViewById(R.id.plateCdnImageViewProgressAnimation));

                Util.loadPlateImage(getContext(), Util.getPlateCdnSuffix(plate, auctionNode.getAuctionType(), true), plate.getPlateCode(),
                        plate.getPlateNumber().toString(), (ImageView) smallPlateCdn.findViewById(R.id.plateCdnImageView),
                        (ImageView) smallPlateCdn.findViewById(R.id.plateCdnImageViewProgressAnimation));

                // findViewById on a view also matches the view itself, so this is longPlateCdn and
                // smallPlateCdn again.
                longPlateCdn.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
                smallPlateCdn.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
            } else {
                longPlateCdn.findViewById(R.id.plateCdnLyt).setVisibility(View.GONE);
                smallPlateCdn.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
            }

            // Plate imagery replaces the media pager for plate items.
            viewPager.setVisibility(View.GONE);
            //hide the long and small plate for CDN (bike / classic) plates

            if (plate.isCdnPlate()) {

                platesView.findViewById(R.id.details_longplate_layout).setVisibility(View.GONE);
                platesView.findViewById(R.id.details_smallplate_layout).setVisibility(View.GONE);

                View plateImageViewRLyt = platesView.findViewById(R.id.plateImageViewRLyt);

                plateImageViewRLyt.setVisibility(View.VISIBLE);

                ImageView plateImageView = (ImageView) platesView.findViewById(R.id.plateImageView);
                ImageView progressresourceHandler = (ImageView) platesView.findViewById(R.id.progresslayout_frames);

                if (plateImageView != null) {
                    // A CDN plate that is neither bike nor classic loads no image.
                    if (plate.isBike()) {
                        Util.loadBikePlateImage(getContext(), plate.getPlateCode(), plate.getPlateNumber() + "",
                                plate.getCdnSuffixShortPlate(), plateImageView, progressresourceHandler);
                    } else if (plate.isClassic()) {
                        Util.loadClassicPlateImage(getContext(), plate.getPlateCode(), plate.getPlateNumber() + "",
                                plate.getCdnSuffixShortPlate(), plateImageView, progressresourceHandler);
                    }
                }

                // A failure in the bike label setup is only logged, so the view-on-car text and
                // request layout below still get set up.
                try {
                    boolean isBikeIconHide = plate.isHidePlateLogo();
                    // A hidden plate logo uses the outer text view. Otherwise the text sits inside
                    // the plate.
                    TextView bikeTxtView = (TextView) platesView.findViewById(isBikeIconHide ? R.id.bikeTextView : R.id.insideBikeTextView);
                    ImageView bikeImgView = (ImageView) platesView.findViewById(R.id.bikeImageView);

                    // CURRENTLANGUAGE 1 switches to the _ar icon and a right-to-left row.
                    if (Consts.CURRENTLANGUAGE == 1) {
                        bikeImgView.setImageDrawable(getResources().getDrawable(R.drawable.bike_icon_ar));
                        platesView.findViewById(R.id.bikeClassicViewRLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }

                    if (plate.isBike()) {
                        bikeTxtView.setText(phrases.getPhrase("lblForMotorBike"));

                        if (isBikeIconHide) {
                            bikeTxtView.setTypeface(bikeTxtView.getTypeface(), android.graphics.Typeface.BOLD);
                            bikeImgView.setVisibility(View.GONE);
                        } else {
                            bikeImgView.setVisibility(View.VISIBLE);
                        }

                        bikeTxtView.setVisibility(View.VISIBLE);
                    } else {
                        bikeTxtView.setVisibility(View.GONE);
                        bikeImgView.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            } else {
                platesView.findViewById(R.id.details_longplate_layout).setVisibility(View.VISIBLE);
                platesView.findViewById(R.id.details_smallplate_layout).setVisibility(View.VISIBLE);
            }

            String viewOnPlate = phrases.getPhrase(plate.isBike() ? "btnViewonBike" : "btnViewonCar");
            SpannableString ss = new SpannableString(viewOnPlate);
            ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
            TextView detailsimage_txtView = ((TextView) mView.findViewById(R.id.details_viewoncar_txt));
            detailsimage_txtView.setText(ss);
            detailsimage_txtView.setOnClickListener(this);
            if (plate.isBike()) {
                mView.findViewById(R.id.details_viewoncar_txt).setVisibility(View.INVISIBLE);
            }
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            mView.findViewById(R.id.details_viewoncar_txt).setVisibility(plate.isShowOnPlateOption() ? View.VISIBLE : View.INVISIBLE);
            // Physical plate auctions offer a request for details instead of bidding, so end time
            // and bid controls are hidden.
            if (auctionNode.isPlate() && auctionNode.isPhysical()) {
                ((LinearLayout) mView.findViewById(R.id.details_request_layout)).setVisibility(View.VISIBLE);
                ((LinearLayout) mView.findViewById(R.id.details_request_layout)).setOnClickListener(this);
                TextView requestDetailstTextView = ((TextView) mView.findViewById(R.id.details_requestdetails));
                requestDetailstTextView.setText(phrases.getPhrase("btnRequestDetails"));
                endTimeLayout.setVisibility(View.GONE);
                auctionLocationLayout = (RelativeLayout) mView.findViewById(R.id.details_auctionlocation_layout);
                // inflate with a non-null root attaches to it and returns that root, so
                // auctionLocationLayout stays the container. Car auctions use the newer layout.
                auctionLocationLayout = (RelativeLayout) inflater.inflate(!auctionNode.isCars() ? R.layout.details_location_layout : R.layout.new_details_location_layout, auctionLocationLayout);
                auctionLocationLayout.setVisibility(View.VISIBLE);
                bidnowLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideViewsForMobile() {
        // Applies the current page's visibility first, then wires the enlarge tap.
        onViewPagerItemChanged();
        enlargeLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEnlargedView();
            }
        });
    }

    private void openEnlargedView() {
        Intent intent = new Intent(getActivity(), EnlargedImageActivity.class);
        intent.putExtra("MEDIA_LIST", mediaItems);
        intent.putExtra("position", viewPager.getCurrentItem());
        intent.putExtra("itemid", itemID);
        getActivity().startActivity(intent);
    }

    public void handleViewPagerTouch() {
        try {
            int current = viewPager.getCurrentItem();
            MediaItem mediaItem = mediaPagerAdapter.getItem(current);
            // Only 360, web 360 and matterport items open the enlarged view on touch. Other items
            // ignore it.
            if (!(mediaItem.isImage360() || mediaItem.isMatterPort() || mediaItem.isImage360Web())) {
                return;
            }
            showEnlargedView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showEnlargedView() {
        try {
            Intent intent = new Intent(getActivity(), EnlargedImageActivity.class);
            intent.putExtra("MEDIA_LIST", mediaItems);
            intent.putExtra("position", viewPager.getCurrentItem());
            intent.putExtra("itemid", itemID);
            getActivity().startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setImages(ArrayList<MediaItem> mediaItemList) {
        mediaPagerAdapter = new MediaPagerAdapter(getActivity(), mediaItemList,this);
        mediaPagerAdapter.setVideoFullScreenListener(this);
        viewPager.setAdapter(mediaPagerAdapter);
        // Arrows show only with two or more items. getMaxImagesCount needs the adapter set above,
        // so it must not be called before setImages.
        if(getMaxImagesCount()<2)
        {
            leftImageView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.GONE);
        }
        else
        {
            rightImageView.setVisibility(View.VISIBLE);
            leftImageView.setVisibility(View.VISIBLE);
        }

    }

    public int getCurrentImageItemCount() {
        return viewPager.getCurrentItem();
    }

    public int getMaxImagesCount() {
        return mediaPagerAdapter.getCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The bundle is ignored. Details are reloaded from the stored detailsData with false as the
     * second argument.
     */
    public void updateDataFromConfirmBid(Bundle bundle) {
        loadData(detailsData, false);
    }

    public boolean isFirebaseEnabled() {
        // Firebase updates apply only to surplus items whose node enables them. A null node counts
        // as disabled.
        return auctionNode != null && auctionNode.isFirebaseEnabled() && auctionNode.isSurplus();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (future != null) {
            // Cancels with interruption so a running scheduled task is interrupted as well as
            // stopped.
            future.cancel(true);
        }
        if (kezadStartTimer != null) {
            kezadStartTimer.cancel();
        }
        if (mediaPagerAdapter != null) {
            mediaPagerAdapter.pauseCurrentVideoIfNeededOnFullScreen();
        }
        // Release uses the same check as isFirebaseEnabled, so items that never qualify skip it.
        if (isFirebaseEnabled()) {
            FirebaseManager.getInstance().releaseFirebaseItemDetails();
        }
    }

}
