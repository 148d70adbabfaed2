package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.CheckOutActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.VehiclesSpecificationsActivity;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.APIMethods;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Document;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Details screen for one auction item. The auctionNode flags (property, mobile, cars, plate,
 * surplus) decide which model is parsed, which endpoint is called and which rows are built.
 */
public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener, VideoFullScreenListener {
    AuctionNode auctionNode;
    private ArrayList<String> optionsArray;
    private Property propertyData;
    private Car carData;
    private Plate plateData;
    private CarDetails carDetails;
    private Mobile mobileData;
    private MobileDetails mobileDetails;
    private Surplus surplusData;
    private String detailsData;
    private RelativeLayout auctionLocationLayout;
    private ViewGroup optionLayout;
    private String endTime = "";
    private PhrasesManager phrases;
    private boolean isDocumentsAdded = false;
    private boolean isOptionssAdded = false;
    private String filterKey;
    private String itemID = null;
    private Button bidnowBtn;
    private Button signInBtn, registerBtn;
    private LinearLayout signInRegLayout;
    private ViewFlipper vf;
    private ConstraintLayout specificationView;
    private Integer minIncrementAmtTxt, noOfBids;
    private Long currentPrice;
    /**
     * isEndingAPICalled is set just before the delayed silent reload in processEndingLot. When
     * isCallFromDeepLink is true, loadData skips parsing the list JSON and relies on itemID
     * already being set.
     */
    boolean isEndingAPICalled = false, isCallFromDeepLink;

    private void showEndedMessage() {
        TextView timeRemainigTextview = mView.findViewById(R.id.detail_timeremaining_txt);
        timeRemainigTextview.setText(phrases.getPhrase("lblItemEnded"));
    }

    private void showEndingMessage() {

        TextView timeRemainigTextview = mView.findViewById(R.id.detail_timeremaining_txt);
        timeRemainigTextview.setText(phrases.getPhrase("lblItemEnding"));
        bidnowBtn.setEnabled(false);
    }

    /**
     * Schedules one silent reload after the ending delay. The delay comes from the "ItemEndingSec"
     * phrase; for example "5" gives 5000 ms.
     */
    private void processEndingLot() {

        int timeout_inSeconds = 1;

        try {

            // If the phrase is missing or not an integer, the empty catch keeps the 1-second
            // default.
            timeout_inSeconds = Integer.parseInt(phrases.getPhrase("ItemEndingSec"));

        } catch (Exception e) {

        }

        // Reload the details silently once the configured ending delay has passed
        new Handler().postDelayed(() -> {
            // The flag is raised before loadData runs, so it is already true while the reload is
            // in progress. The no-argument Handler binds to the calling thread's Looper, so this
            // method must run on a thread that has one, such as the main thread.
            try {
                isEndingAPICalled = true;
                // Passing true suppresses the progress dialog.
                loadData(detailsData, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, timeout_inSeconds * 1000);
    }

    /**
     * A price of 1 or less on a physical or property auction counts as having no reserve. For
     * example, 0 or 1 hides the amount and its currency and shows "lblNoReservePrice", while 2
     * shows the amount. A null price falls to the else branch. Direct auctions leave visibility
     * unchanged there.
     */
    private void setPropertyReserve() {
        try {
            if (currentPrice != null && currentPrice <= 1 && (auctionNode.isPhysical() || auctionNode.isProperty())) {
                // This local TextView shadows the Long field of the same name inside this block
                // only.
                TextView currentPrice = mView.findViewById(R.id.detail_currentprice);
                currentPrice.setVisibility(View.GONE);
                TextView curramt_txt = mView.findViewById(R.id.detail_curramt_txt);
                curramt_txt.setText(phrases.getPhrase("lblNoReservePrice"));
                TextView currencyUnit = mView.findViewById(R.id.detail_curramt_unit);
                currencyUnit.setVisibility(View.GONE);

            } else {
                if (!auctionNode.isDirect()) {
                    TextView currentPrice = mView.findViewById(R.id.detail_currentprice);
                    currentPrice.setVisibility(View.VISIBLE);

                    TextView unitTxtView = mView.findViewById(R.id.detail_curramt_unit);
                    unitTxtView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Cars label the place as a venue and make the whole location row clickable. Other types label
     * it as a location and only the map link is clickable.
     */
    private void setPhysicalAuctionDetails() {
        TextView auctionTxtView = auctionLocationLayout.findViewById(R.id.details_auction_auctiontxt);
        auctionTxtView.setText(phrases.getPhrase("lblAuction") + ":");
        if (auctionNode.isCars()) {
            TextView locationTxtView = auctionLocationLayout.findViewById(R.id.details_location_auctiontxt);
            locationTxtView.setText(phrases.getPhrase("lblVenue") + ":");
        } else {
            TextView locationTxtView = auctionLocationLayout.findViewById(R.id.details_location_auctiontxt);
            locationTxtView.setText(phrases.getPhrase("lblLocation") + ":");
        }
        String string = phrases.getPhrase("btnMap");
        SpannableString content = new SpannableString(string);
        // The underline spans the full phrase, whatever its length in the current language.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        TextView viewOnMapTxtView = auctionLocationLayout.findViewById(R.id.details_location_viewonmap);
        viewOnMapTxtView.setText(content);
        viewOnMapTxtView.setOnClickListener(this);
        if (auctionNode.isCars()) {
            View locationLayout = auctionLocationLayout.findViewById(R.id.details_location_layout);
            locationLayout.setOnClickListener(this);
        }
    }

    /**
     * isData is the item JSON from the list. Each type takes its itemID (and, for some types,
     * price, bids and end time) from it, then requests the full details. The user data is added to
     * the parameters only with an attached activity and a valid session. When Firebase is enabled,
     * the mobile, car and surplus requests are skipped, while property and plate requests are
     * always sent.
     */
    private void loadData(String isData, boolean isLoadingSilent) {
        if (!isLoadingSilent)
            showProgressDialog(phrases.getPhrase("lblLoading"));
        Gson gson = new Gson();
        if (auctionNode.isProperty()) {
            if (!isCallFromDeepLink) {
                propertyData = new Property();
                propertyData = gson.fromJson(isData, Property.class);
                if (propertyData != null && propertyData.getInfo() != null) {
                    // For property items, the request key is the lot number. It is set only when
                    // info is present.
                    itemID = propertyData.getAuctionInfo().getLot() + "";
                    if (propertyData.getInfo().isPhysicalAuctionItem()) {
                        bidnowBtn.setText(phrases.getPhrase("btnRequirements"));
                    }
                }
            }

            HashMap<String, String> params1 = new HashMap<>();
            if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
                setUserData(params1);
            // The property request is the only one that passes the node's version.
            placeRequest(auctionNode.getEndPointUrl() + "/" + itemID, auctionNode.getVersion(), PropertyDetails.class, params1, false);


        } else if (auctionNode.isMobile()) {
            if (!isCallFromDeepLink) {
                mobileData = gson.fromJson(isData, Mobile.class);
                minIncrementAmtTxt = mobileData.getAuctionInfo().getMinIncrement();
                if (mobileData.getAuctionInfo().getCurrentPrice() != null) {
                    // Before any bid exists, the current price falls back to the start price. The
                    // plate and surplus branches do the same.
                    currentPrice = mobileData.getAuctionInfo().getCurrentPrice();
                } else {
                    currentPrice = mobileData.getAuctionInfo().getStartPrice();
                }

                itemID = mobileData.getMobileId() + "";
            }
            HashMap<String, String> params1 = new HashMap<>();
            if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
                setUserData(params1);
            // Direct (buy-now) items use a separate details endpoint.
            String urlString = auctionNode.isDirect() ? APIMethods.getBuyNowDetailsEndPoint(auctionNode.getEndPointUrl()) : auctionNode.getEndPointUrl();

            if (!isFirebaseEnabled())
                placeRequest(urlString + "/" + itemID, MobileDetails.class, params1, false);

        } else if (auctionNode.isCars()) {
            if (!isCallFromDeepLink) {
                carData = gson.fromJson(isData, Car.class);
                itemID = carData.getCarID() + "";
            }

            HashMap<String, String> params1 = new HashMap<>();
            if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
                setUserData(params1);

            if (!isFirebaseEnabled())
                placeRequest(auctionNode.getEndPointUrl() + "/" + itemID, CarDetails.class, params1, false);
        } else if (auctionNode.isPlate()) {
            if (!isCallFromDeepLink) {
                plateData = gson.fromJson(isData, Plate.class);

                // Generic plates are keyed by asset info id, and other plates by plate id.
                if (auctionNode.isGeneric()) itemID = plateData.getAssetInfoId() + "";
                else itemID = plateData.getPlateId() + "";

                minIncrementAmtTxt = plateData.getAuctionInfo().getMinIncrement();
                if (plateData.getAuctionInfo().getCurrentPrice() != null) {
                    currentPrice = plateData.getAuctionInfo().getCurrentPrice();
                } else {
                    currentPrice = plateData.getAuctionInfo().getStartPrice();
                }
                noOfBids = plateData.getAuctionInfo().getBids();

                // CURRENTLANGUAGE 0 selects the English end date; any other value selects the
                // Arabic one.
                endTime = Consts.CURRENTLANGUAGE == 0 ? plateData.getAuctionInfo().getEndDateEn() : plateData.getAuctionInfo().getEndDateAr();
                loadPlateIfNeeded(plateData);
            }

            HashMap<String, String> params1 = new HashMap<>();
            if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
                setUserData(params1);
            String urlString = null;
            if (auctionNode.isGeneric()) {
                // Generic and non-generic direct plates build their endpoints with different
                // helpers.
                urlString = auctionNode.isDirect() ? APIMethods.getBuyNowDetailsEndPoint(auctionNode.getEndPointUrl()) : auctionNode.getEndPointUrl();
            } else
                urlString = auctionNode.isDirect() ? APIMethods.getBuyNowEndPoint(auctionNode.getEndPointUrl()) : auctionNode.getEndPointUrl();

            if (auctionNode.isGeneric()) {
                // Only generic plate requests carry auctionType.
                params1.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
            }
            placeRequest(urlString + "/" + itemID, PlateDetails.class, params1, false);
            TextView textView = mView.findViewById(R.id.details_share_txt);
            textView.setText(phrases.getPhrase("btnShare"));
            TextView enquiryTextView = mView.findViewById(R.id.details_requestdetails);
            enquiryTextView.setText(phrases.getPhrase("btnSendEnquiry"));
            TextView timeremainingTextView = mView.findViewById(R.id.detail_timeremaining);
            timeremainingTextView.setText(phrases.getPhrase("lblTimeremaining") + " : ");

        } else if (auctionNode.isSurplus()) {
            if (!isCallFromDeepLink) {
                surplusData = gson.fromJson(isData, Surplus.class);
                itemID = surplusData.getSurplusId() + "";
                // itemID is assigned before this try, so the request still goes out if reading the
                // auction info throws. Fields not reached keep their previous values.
                try {
                    minIncrementAmtTxt = surplusData.getAuctionInfo().getMinIncrement();
                    if (surplusData.getAuctionInfo().getCurrentPrice() != null) {
                        currentPrice = surplusData.getAuctionInfo().getCurrentPrice();
                    } else {
                        currentPrice = surplusData.getAuctionInfo().getStartPrice();
                    }
                    noOfBids = surplusData.getAuctionInfo().getBids();
                    endTime = Consts.CURRENTLANGUAGE == 0 ? surplusData.getAuctionInfo().getEndDateEn() : surplusData.getAuctionInfo().getEndDateAr();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            HashMap<String, String> params1 = new HashMap<>();
            if (getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
                setUserData(params1);
            if (!isFirebaseEnabled())
                placeRequest(auctionNode.getEndPointUrl() + "/" + itemID, SurplusDetails.class, params1, false);
        }

    }


    /**
     * Phone only. Adds one row per document, and isDocumentsAdded keeps the rows from being added
     * twice until resetDocumentsList clears it.
     */
    private void addDocumentOptions(List<Document> detailsOptionsTitle, final int lotID) {
        try {
            if (!Util.isTablet(getActivity())) {
                if (detailsOptionsTitle != null && !isDocumentsAdded) {
                    LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    for (int i = 0; i < detailsOptionsTitle.size(); i++) {
                        optionLayout = mView.findViewById(R.id.details_options_layout);
                        final View optionView = inflater.inflate(R.layout.layout_detailoptions_row, null);

                        if (Consts.CURRENTLANGUAGE == 0) {
                            filterKey = detailsOptionsTitle.get(i).getTitleEn();
                        } else {
                            filterKey = detailsOptionsTitle.get(i).getTitleAr();
                        }

                        TextView textView = optionView.findViewById(R.id.detail_option_txt);
                        textView.setText(filterKey);
                        // The tag always holds the English title, whatever the display language.
                        // The click handler reads it back and sends it as "tag".
                        textView.setTag(detailsOptionsTitle.get(i).getTitleEn());
                        // The divider is hidden only for the very first row of an empty layout.
                        // Documents appended after existing option rows get a divider.
                        if (i > 0 || optionLayout.getChildCount() > 0) {
                            Log.i("Line", "If1-" + i + " : " + filterKey);
                            View divider = optionView.findViewById(R.id.detail_divider);
                            divider.setVisibility(View.VISIBLE);
                        } else {
                            View divider = optionView.findViewById(R.id.detail_divider);
                            divider.setVisibility(View.GONE);
                        }
                        ImageView optionImageView = optionView.findViewById(R.id.arrowImageView);
                        // Language 1 uses the left-pointing arrow.
                        if (Consts.CURRENTLANGUAGE == 1) {
                            optionImageView.setImageResource(R.drawable.arrow_black_left);
                        }
                        optionLayout.addView(optionView);
                        final int lotNumber = lotID;
                        optionView.setTag(i);
                        final String documentLink;
                        if (detailsOptionsTitle.get(i).getLink() == null || detailsOptionsTitle.get(i).getLink().length() == 0) {
                            documentLink = detailsOptionsTitle.get(i).getLink();
                        } else {
                            documentLink = detailsOptionsTitle.get(i).getLink();
                        }
                        Document document = detailsOptionsTitle.get(i);


                        optionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String tag = "";

                                try {
                                    TextView textView = optionView.findViewById(R.id.detail_option_txt);
                                    tag = (String) textView.getTag();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The checks run in priority order: login required (result code
                                // 105), then payment link, then the document viewer.
                                if (document.isNeedLogin()) {
                                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                    startActivityForResult(loginIntent, 105);
                                } else if (document.isPaymentLink()) {
                                    proceedPayment(document.getPaymentUrl());
                                } else {
                                    Intent iDocument = new Intent(getActivity(), DocumentViewActivity.class);
                                    iDocument.putExtra("LOT_NUMBER", lotNumber);
                                    iDocument.putExtra("IS_DOCS_LIST", false);
                                    // "documentid" carries the displayed, localized title text.
                                    iDocument.putExtra("documentid", ((TextView) optionView.findViewById(R.id.detail_option_txt)).getText().toString());
                                    iDocument.putExtra("tag", tag);
                                    iDocument.putExtra("data", documentLink);
                                    startActivity(iDocument);
                                }
                            }
                        });
                    }

                }
            }
            // This is set even on tablets and for a null list, so later calls add nothing until
            // the list is reset.
            isDocumentsAdded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both flags are cleared before removeAllViews. If optionLayout is still unassigned, the
     * exception is caught but the flags are already reset, so both lists rebuild on the next call.
     */
    private void resetDocumentsList() {
        try {

            isDocumentsAdded = false;
            isOptionssAdded = false;
            optionLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null url is ignored. The "{0}" placeholders are filled in; for example, "lang={0}" becomes
     * "lang=e" in English (language 0) and "lang=a" otherwise. "callbackfailure={0}" does not
     * contain "callback={0}", so replacing callback first leaves the failure placeholder intact.
     * The checkout result uses code 108.
     */
    private void proceedPayment(String url) {
        if (url != null) {
            try {
                String finalUrl = "";

                String base_url = url;

                base_url = base_url.replace("lang={0}", "lang=" + (Consts.CURRENTLANGUAGE == 0 ? "e" : "a"))
                        .replace("callback={0}", "callback=" + "eaandroidcallback").replace("callbackfailure={0}", "callbackfailure=" + "eaandroidcallbackFailure");

                finalUrl = base_url;

                Intent intent = new Intent(getActivity(), CheckOutActivity.class);
                intent.putExtra("DIRECT_CHECKOUT", false);
                intent.putExtra("IS_CARS_CHECKOUT", false);
                intent.putExtra("mycart", false);
                intent.putExtra("IS_TASJEEL_CHECKOUT", true);
                intent.putExtra("url", finalUrl);
                startActivityForResult(intent, 108);

                sendGAEvent("Tasjeel-Payment", "Start");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For mobile items, optionsArray is replaced only when the details have packages; otherwise it
     * keeps its current value, possibly null, and no rows are built.
     */
    private void initDetailsOptions(boolean allow_takealook) {

        try {

            if (this.auctionNode.isMobile()) {
                if (mobileDetails != null && mobileDetails.getHasPackages()) {
                    this.optionsArray = getDetailsOptionsForMobileAuction();
                }
            } else {
                this.optionsArray = AuctionsManager.getInstance().getDetailsOptionsForAuction(auctionNode, allow_takealook);
            }

            if (auctionNode.isCars()) {
                try {
                    // Without a specification grid, the inline specification view is hidden. With
                    // a grid, the "lblSpecifications" row is removed because the view already
                    // shows the specs. Any exception here, including a null carDetails, also hides
                    // the view.
                    if ((carDetails.getSpecificationsNew() == null) || (carDetails.getSpecificationsNew().getGridViewArrayList() == null) || (carDetails.getSpecificationsNew().getGridViewArrayList().isEmpty())) {
                        specificationView.setVisibility(View.GONE);
                    } else {
                        if (optionsArray.contains(phrases.getPhrase("lblSpecifications"))) {
                            optionsArray.remove(phrases.getPhrase("lblSpecifications"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    specificationView.setVisibility(View.GONE);
                }
            }

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (!Util.isTablet(getContext())) {
                if (this.optionsArray != null && !isOptionssAdded) {
                    optionLayout = mView.findViewById(R.id.details_options_layout);
                    for (int i = 0; i < this.optionsArray.size(); i++) {
                        final View optionView = inflater.inflate(R.layout.layout_detailoptions_row, null);
                        String optionStr = this.optionsArray.get(i);
                        TextView textView = optionView.findViewById(R.id.detail_option_txt);
                        textView.setText(optionStr);
                        ImageView optionImageView = optionView.findViewById(R.id.arrowImageView);

                        if (Consts.CURRENTLANGUAGE == 1) {
                            optionImageView.setImageResource(R.drawable.arrow_black_left);
                        }
                        if (i > 0 || optionLayout.getChildCount() > 0) {
                            View divider = optionView.findViewById(R.id.detail_divider);
                            divider.setVisibility(View.VISIBLE);
                            Log.i("Line", "If-" + i + " : " + optionStr);
                        } else {
                            View divider = optionView.findViewById(R.id.detail_divider);
                            divider.setVisibility(View.GONE);
                        }
                        // The "btnOptions" row is added only when the car has options. The divider
                        // choice above is made before this check.
                        if (this.optionsArray.get(i).equals(phrases.getPhrase("btnOptions"))) {
                            if (carDetails != null && !carDetails.getOptions().isEmpty())
                                optionLayout.addView(optionView);
                        } else {
                            optionLayout.addView(optionView);
                        }
                        // The tag is the position in optionsArray, not the child index, so it
                        // stays correct when the options row is skipped.
                        optionView.setTag(i);
                        optionView.setOnClickListener(this);
                    }
                    isOptionssAdded = true;
                }
            }

            vf = mView.findViewById(R.id.bottomLyt);
            signInRegLayout = vf.findViewById(R.id.bottomLyt_signinreg_layout);
            TextView signRegisterTxt = signInRegLayout.findViewById(R.id.signRegisterTxt);
            signRegisterTxt.setText(phrases.getPhrase("msgPleaseSignRegisterToWatch"));
            signInBtn = signInRegLayout.findViewById(R.id.signin_btn);
            signInBtn.setText(phrases.getPhrase("lblSignin"));
            signInBtn.setOnClickListener(this);
            registerBtn = signInRegLayout.findViewById(R.id.register_btn);
            registerBtn.setText(phrases.getPhrase("btnRegister"));
            registerBtn.setOnClickListener(this);
            // The sign-in and register panel is the flipper's first child.
            vf.setDisplayedChild(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires carDetails to be non-null. The result returns with request code 200.
     */
    private void gotoSpecification() {

        if (carDetails.getSpecificationsNew() != null) {
            Intent intent = new Intent(getActivity(), VehiclesSpecificationsActivity.class);
            intent.putExtra("isFromCar", true);
            intent.putExtra("auctiontype", this.auctionNode.getAuctionType());
            intent.putExtra("SpecificationsNew", carDetails.getSpecificationsNew());
            intent.putExtra("AUCTION_NODE", this.auctionNode);
            intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
            startActivityForResult(intent, 200);
        }
    }

}
