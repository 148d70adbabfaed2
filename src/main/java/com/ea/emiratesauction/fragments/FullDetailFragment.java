/*
 * Shows the tablet detail pane for one auction item (a car, property or surplus lot) using data
 * that the hosting TabletDetailsView already holds. onCreateView inflates the layout, and
 * initialize binds the views, builds the image gallery and calls onDataLoadedOnActivity. That
 * method picks the item kind from auctionNode and hands its pieces to initUI, which fills in the
 * price, description, spec rows and end-time block and starts a CountDownTimer. When the timer
 * finishes, getUpdatedDetails requests fresh details, and onAPIResponse runs
 * onDataLoadedOnActivity again, so the pane redraws each time an end time runs out. The host
 * activity must be a TabletDetailsView whose item fields are set before the view is created.
 */
package com.ea.emiratesauction.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.CarSpecifications;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.KVSpecs;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.SpecialAuction;
import com.ea.emiratesauction.modal.SpecialAuctionDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EAImageGallaryView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Listens for clicks only on the two gallery arrow icons wired up in initialize; onClick turns
 * those clicks into pager moves.
 */
public class FullDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read once from the host activity in initialize; its isCars, isProperty and isSurplus checks
     * choose the branch in every method below.
     */
    AuctionNode auctionNode;
    /**
     * Holds at most one running countdown: initUI cancels any earlier one before starting a new
     * one, and onDestroyView cancels it and clears the field.
     */
    private CountDownTimer countDownTimer;

    private TextView timeReaminingTxt;
    private TextView timeReamining;
    private TextView endTimeTxt;
    private TextView yearTxt;
    private TextView milTxt;
    private TextView descpTxt;
    private LinearLayout contentLyt;
    private RelativeLayout yearLyt;
    private LinearLayout timeLyt;
    private TextView bidsTxt;
    private TextView currentPriceTxt;
    private PhrasesManager phrases;

    private ViewPager viewPager;

    private TextView priceTxt;


    /**
     * The id fields below are set by onDataLoadedOnActivity, only for the current item kind, and
     * are appended to the endpoint path by getUpdatedDetails.
     */
    private Integer carID;
    private Integer specialID;
    private Integer propertyID;
    private Integer surplusId;
    public int position;

    TabletDetailsView tabletDetailsView;

    /**
     * A gallery built in code rather than from the layout, then added into imageHolder; its
     * viewPager field is the pager the arrow clicks move.
     */
    private EAImageGallaryView imageView;
    private LinearLayout imageHolder;
    SpecialAuction specialAuctionData;
    SpecialAuctionDetails specialAuctionDetails;

    public FullDetailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is detached from its old parent before mView is
        // replaced by a fresh inflation.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }
        try {
            // The layout is inflated without a root. An InflateException is swallowed and leaves
            // mView unchanged, and initialize still runs on it.
            mView = inflater.inflate(R.layout.fragment_full_detail, null);
        } catch (InflateException e) {
        }
        initialize();
        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        // Cancelling here stops ticks from writing into the text views of a view hierarchy that is
        // going away.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Takes the activity reference again on each resume; if the cast throws, the trace is
            // printed and the field keeps its old value.
            tabletDetailsView = (TabletDetailsView) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }



    // Initialize interface
    private void initialize() {
        phrases = PhrasesManager.getInstance();

        // The cast requires the hosting activity to be a TabletDetailsView; every later read of
        // item data goes through that activity.
        auctionNode = ((TabletDetailsView) getActivity()).auctionNode;

        imageHolder = mView.findViewById(R.id.imageHolder);
        // The gallery's arrow icons are wired to this fragment and its tablet-hidden views are
        // hidden before it is placed in imageHolder.
        imageView = new EAImageGallaryView(getActivity());

        priceTxt = mView.findViewById(R.id.priceTxt);
        currentPriceTxt = mView.findViewById(R.id.currentPriceTxt);
        bidsTxt = mView.findViewById(R.id.txtBids);
        endTimeTxt = mView.findViewById(R.id.endTimeTxt);
        timeReaminingTxt = mView.findViewById(R.id.timeReaminingTxt);
        timeReamining = mView.findViewById(R.id.timeReamining);
        yearTxt = mView.findViewById(R.id.yearTxt);
        milTxt = mView.findViewById(R.id.milTxt);
        descpTxt = mView.findViewById(R.id.descpTxt);
        contentLyt = mView.findViewById(R.id.contentLyt);
        yearLyt = mView.findViewById(R.id.yearLyt);
        timeLyt = mView.findViewById(R.id.timeLyt);

        currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));

        currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));
        viewPager = imageView.findViewById(R.id.viewPager);
        ImageView rightImage = imageView.findViewById(R.id.details_rightimg_icon);
        rightImage.setOnClickListener(this);
        ImageView leftImage = imageView.findViewById(R.id.details_leftimg_icon);
        leftImage.setOnClickListener(this);
        imageView.hideViewsForTablet();

        imageHolder.addView(imageView);

        // Fills the pane at once from the data the activity already loaded; no request is made at
        // this point.
        onDataLoadedOnActivity();

    }

    /**
     * Reads the current item from the activity fields for its kind and calls initUI. For cars it
     * passes the English key/value specs when CURRENTLANGUAGE is 0 and the Arabic ones otherwise.
     * It also tags the gallery with the lot number. Any exception is printed and leaves the pane
     * as far as it got. onAPIResponse calls this again after each refresh.
     */
    public void onDataLoadedOnActivity() {
        try {
            if (auctionNode.isCars()) {
                CarDetails carDetails = ((TabletDetailsView) getActivity()).carDetails;
                Car carData = ((TabletDetailsView) getActivity()).carData;
                carID = carData.getCarID();
                if (imageView != null)
                { imageView.setItemId("" + carData.getAuctionInfo().getLot());}
                initUI(carData.getAuctionInfo(), carDetails.getInfo(),
                        carDetails.getSpecifications(),
                        (Consts.CURRENTLANGUAGE == 0) ? carDetails.getKVSpecs() : carDetails.getKVSpecsAr(),
                        null, auctionNode.getAuctionType());
            } else if (auctionNode.isProperty()) {
                Property propertyData = ((TabletDetailsView) getActivity()).propertyData;
                PropertyDetails propertyDetails = ((TabletDetailsView) getActivity()).propertyDetails;
                // For property the id used in the refresh request is the lot number from the
                // auction info.
                propertyID = propertyData.getAuctionInfo().getLot();
                initUI(propertyDetails.getProperty().getAuctionInfo(), propertyData.getInfo(),
                        null, null, null, auctionNode.getAuctionType());
                // The year and mileage row only carries car data, so it is hidden for property
                // here and for surplus below.
                yearLyt.setVisibility(View.GONE);
            } else if (auctionNode.isSurplus()) {
                Surplus surplusData = ((TabletDetailsView) getActivity()).surplusData;
                surplusId = ((TabletDetailsView) getActivity()).surplusDetails.getInfo().getSurplusId();
                initUI(surplusData.getAuctionInfo(),
                        null,
                        null,
                        null,
                        surplusData,
                        auctionNode.getAuctionType());

                yearLyt.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Renders one item. Callers pass carDetails, specifications and kvSpecs for cars, only
     * carDetails for property, and only surplus for surplus, with nulls elsewhere. It can run many
     * times on the same views, so every section resets or overwrites what the last call left.
     */
    public void initUI(AuctionInfo auctionInfo, Info carDetails,
                       CarSpecifications specifications, KVSpecs kvSpecs,
                       Surplus surplus, int auctionType) {

        String currency = null;
        imageView.setImages(((TabletDetailsView) getActivity()).mediaItems);
        // Falls back to the start price when no current price is set; for example, a current price
        // of null and a start price of 50000 shows 50000.
        long currentPrice = auctionInfo.getCurrentPrice() != null ? auctionInfo.getCurrentPrice() : auctionInfo.getStartPrice();

        if (Consts.CURRENTLANGUAGE == 0) {
            // Digits are always grouped with US separators, so 1250000 shows as 1,250,000. The
            // English branch puts the currency before the amount, and the Arabic branch below puts
            // it after.
            priceTxt.setText(auctionInfo.getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(currentPrice));
            currency = auctionInfo.getCurrencyEn();
            if (auctionNode.isSurplus()) {

                String specData = surplus.getDescriptionEn();
                // The descriptions hold the two-character text backslash-n rather than real
                // newlines. The dash and bar forms are replaced first so that their mark goes with
                // the break; if the bare form were replaced first, the dash or bar would stay
                // behind. For example, "A-\nB" becomes "A<br/>B", which Html.fromHtml shows as two
                // lines.
                specData = specData.replace("-\\n", "<br/>");
                specData = specData.replace("|\\n", "<br/>");
                specData = specData.replace("\\n", "<br/>");
                descpTxt.setText(Html.fromHtml(specData));
            } else {
                String specData = carDetails.getDescriptionEn();
                specData = specData.replace("-\\n", "<br/>");
                specData = specData.replace("|\\n", "<br/>");
                specData = specData.replace("\\n", "<br/>");
                descpTxt.setText(Html.fromHtml(specData));
            }
        } else {
            priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(currentPrice) + " " + auctionInfo.getCurrencyAr());
            currency = auctionInfo.getCurrencyAr();
            if (auctionNode.isSurplus()) {

                String specData = surplus.getDescriptionAr();
                specData = specData.replace("-\\n", "<br/>");
                specData = specData.replace("|\\n", "<br/>");
                specData = specData.replace("\\n", "<br/>");
                descpTxt.setText(Html.fromHtml(specData));
            } else {
                String specData = carDetails.getDescriptionAr();
                specData = specData.replace("-\\n", "<br/>");
                specData = specData.replace("|\\n", "<br/>");
                specData = specData.replace("\\n", "<br/>");
                descpTxt.setText(Html.fromHtml(specData));
            }
        }

        // When the item has no bid count, both the bids row and its text are hidden.
        if (auctionInfo.getBids() != null) {
            bidsTxt.setText(" : " + auctionInfo.getBids());
        } else {
            LinearLayout block = mView.findViewById(R.id.bids_layout);
            block.setVisibility(View.GONE);
            bidsTxt.setVisibility(View.GONE);
        }


        // Physical property auctions show no time block at all.
        if (auctionNode.isProperty() && auctionNode.isPhysical()) {
            timeLyt.setVisibility(View.GONE);
        }


        if (auctionNode.isCars()) {
            List<String> keysList;
            List<String> valuesList;

            // Only cars fill the year and odometer lines, from the specifications object.
            yearTxt.setText(phrases.getPhrase("lblYear") + " : " + specifications.getYear());
            milTxt.setText(phrases.getPhrase("lblMil") + " : " + specifications.getOdometer());

            keysList = new ArrayList<>();
            keysList = kvSpecs.getKeys();

            valuesList = new ArrayList<>();
            valuesList = kvSpecs.getValues();

            LayoutInflater inflater;
            View v;
            TextView keyTxt;
            TextView valueTxt;

            // Rows from an earlier call are cleared first, because initUI runs again on every
            // refresh.
            contentLyt.removeAllViews();

            // Keys and values are paired by index. Each row is inflated but added only when
            // neither its key nor its value is "", "-" or "--"; a key "Color" with the value "-"
            // is dropped.
            for (int i = 0; i < keysList.size(); i++) {
                inflater = getActivity().getLayoutInflater();
                v = inflater.inflate(R.layout.view_car_options, null);
                keyTxt = v.findViewById(R.id.keyTxt);
                valueTxt = v.findViewById(R.id.valueTxt);

                keyTxt.setText(keysList.get(i));
                valueTxt.setText((valuesList.get(i)));

                if (!keysList.get(i).equals("") && !keysList.get(i).equals("-") && !keysList.get(i).equals("--") &&
                        !valuesList.get(i).equals("") && !valuesList.get(i).equals("-") && !valuesList.get(i).equals("--")) {
                    contentLyt.addView(v);
                }
            }
        } else if (auctionNode.isProperty() || auctionNode.isSurplus()) {
            List<String> keysList = new ArrayList<>();
            List<String> valuesList = new ArrayList<>();
            // English details are used when the language is 0 and their keys exist, otherwise the
            // Arabic ones if their keys exist. If neither applies, or an exception is printed, the
            // lists stay empty and no rows are shown.
            try {
                if (auctionNode.isProperty()) {
                    PropertyDetails propertyDetails = ((TabletDetailsView) getActivity()).propertyDetails;
                    if (Consts.CURRENTLANGUAGE == 0 && propertyDetails.getProperty().getDetailsEn().getKeys() != null) {
                        keysList = propertyDetails.getProperty().getDetailsEn().getKeys();
                        valuesList = propertyDetails.getProperty().getDetailsEn().getValues();
                    } else if (propertyDetails.getProperty().getDetailsAr().getKeys() != null) {
                        keysList = propertyDetails.getProperty().getDetailsAr().getKeys();
                        valuesList = propertyDetails.getProperty().getDetailsAr().getValues();
                    }
                } else {
                    if (Consts.CURRENTLANGUAGE == 0 && surplus.getDetailsEn().getKeys() != null) {
                        keysList = surplus.getDetailsEn().getKeys();
                        valuesList = surplus.getDetailsEn().getValues();
                    } else if (surplus.getDetailsAr().getKeys() != null) {
                        keysList = surplus.getDetailsAr().getKeys();
                        valuesList = surplus.getDetailsAr().getValues();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
            contentLyt.removeAllViews();
            if (keysList != null && !keysList.isEmpty()) {
                LayoutInflater inflater;
                View v;
                TextView keyTxt;
                TextView valueTxt;
                for (int i = 0; i < keysList.size(); i++) {
                    inflater = getActivity().getLayoutInflater();
                    v = inflater.inflate(R.layout.view_car_options, null);
                    keyTxt = v.findViewById(R.id.keyTxt);
                    valueTxt = v.findViewById(R.id.valueTxt);

                    // Unlike the car rows, these rows are not filtered for placeholder values.
                    // String concatenation shows a null entry as the text "null".
                    keyTxt.setText("" + keysList.get(i));
                    valueTxt.setText("" + valuesList.get(i));

                    contentLyt.addView(v);
                }
            }

        }
        // getEndTime is treated as seconds remaining: at 300 or less the remaining-time text uses
        // the highlight color that is also used for ended items, and above that it uses the normal
        // color.
        if (auctionInfo != null) {
            endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : " + ((Consts.CURRENTLANGUAGE == 0) ? auctionInfo.getEndDateEn() : auctionInfo.getEndDateAr()));


            if (auctionInfo.getEndTime() <= (5 * 60)) {
                timeReamining.setTextColor(Color.parseColor("#FFE51937"));
            } else {
                timeReamining.setTextColor(Color.parseColor("#FF272727"));
            }

            timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
            timeReamining.setText("" + Util.getTimeFromSeconds(auctionInfo.getEndTime()));

            // An ended item disables the activity's bid button, shows the ended phrase and hides
            // the end time. The early return also skips the price-label block at the end of this
            // method.
            if (auctionInfo.getEndTime() <= 0) {
                ((TabletDetailsView) getActivity()).setBidNowBtnEnabled(false);
                timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
                timeReamining.setTextColor(Color.parseColor("#FFE51937"));
                timeReamining.setText("" +phrases.getPhrase("lblItemEnded") );
                endTimeTxt.setVisibility(View.GONE);
                return;
            } else {
                ((TabletDetailsView) getActivity()).setBidNowBtnEnabled(true);
                endTimeTxt.setVisibility(View.VISIBLE);

                // Each call replaces any earlier timer so the countdown follows the current end time.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (countDownTimer == null) {


                    // The timer's length in milliseconds comes from the activity's
                    // getElapsedEndTime, not from auctionInfo. Each one-second tick shows whole
                    // seconds; for example, 125500 ms left passes 125 to getTimeFromSeconds.
                    long remainTime = ((TabletDetailsView) getActivity()).getElapsedEndTime();

                    countDownTimer = new CountDownTimer(remainTime, 1000) {
                        public void onTick(long millisUntilFinished) {
                            timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
                            timeReamining.setText("" + Util.getTimeFromSeconds(millisUntilFinished / 1000));
                        }

                        // Acts only while the field still holds a timer: it shows 0 and requests
                        // fresh details, whose response reruns initUI with the new end time and
                        // starts the next countdown.
                        public void onFinish() {
                            if (countDownTimer != null) {
                                timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
                                timeReamining.setTextColor(Color.parseColor("#FFE51937"));
                                timeReamining.setText("" + 0);
                                countDownTimer.cancel();
                                getUpdatedDetails();
                            }
                        }
                    }.start();

                }
            }


        } else if (auctionInfo.getEndDate() != null) {
            endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : " + ((Consts.CURRENTLANGUAGE == 0) ? auctionInfo.getEndDateEn() : auctionInfo.getEndDateAr()));

            timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
            if (auctionInfo.getEndDate() <= (5 * 60))
                timeReamining.setTextColor(Color.parseColor("#FFE51937"));
            timeReamining.setText("" + Util.getTimeFromSeconds(auctionInfo.getEndDate()));

            if (auctionInfo.getEndDate() <= 0) {
                ((TabletDetailsView) getActivity()).setBidNowBtnEnabled(false);
                timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
                timeReamining.setTextColor(Color.parseColor("#FFE51937"));
                timeReamining.setText(""+phrases.getPhrase("lblItemEnded"));
                return;
            }
            else {
                (((TabletDetailsView) getActivity())).setBidNowBtnEnabled(true);

                if (countDownTimer != null)
                    countDownTimer.cancel();

                countDownTimer = null;
                long remainTime = ((TabletDetailsView) getActivity()).getElapsedEndTime();

                // Same countdown as the branch above, except that onFinish here leaves the text
                // color unchanged.
                countDownTimer = new CountDownTimer(remainTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
                        timeReamining.setText("" + Util.getTimeFromSeconds(millisUntilFinished / 1000));
                    }

                    public void onFinish() {
                        if (countDownTimer != null) {
                            timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
                            timeReamining.setText("" + 0);
                            countDownTimer.cancel();
                            getUpdatedDetails();
                        }
                    }
                }.start();
            }


        } else {
            timeLyt.setVisibility(View.GONE);
        }


        try {
            // A property priced at 1 or less shows the no-reserve phrase and hides the amount; for
            // example, a start price of 1 with no current price. Any other item restores the
            // current-price label and the amount.
            if (currentPrice <= 1 && auctionNode.isProperty()) {
                currentPriceTxt.setText(phrases.getPhrase("lblNoReservePrice"));
                priceTxt.setVisibility(View.GONE);
            } else {
                currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));
                priceTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog and requests the current item's details at the node endpoint
     * followed by "/" and the id of its kind; only the property request passes the node version.
     * The answer arrives in onAPIResponse.
     */
    protected void getUpdatedDetails() {
        showProgressDialog("");

        if (auctionNode.isProperty()) {
            HashMap<String, String> params = new HashMap<>();
            placeRequest(auctionNode.getEndPointUrl() + "/" + propertyID, auctionNode.getVersion(), PropertyDetails.class, params, false);
        } else if (auctionNode.isCars()) {
            HashMap<String, String> params = new HashMap<>();
            placeRequest(auctionNode.getEndPointUrl() + "/" + carID.intValue(), CarDetails.class, params, false);
        }else if(auctionNode.isSurplus()) {
            HashMap<String, String> params = new HashMap<>();
            placeRequest(auctionNode.getEndPointUrl() + "/" + surplusId, SurplusDetails.class, params, false);
        }
    }

    @Override
    public void onAPIResponse(Object response, String serviceName) {
        super.onAPIResponse(response, serviceName);

        dismissProgressDialog();

        // The dialog is dismissed for every response, but only a response whose service name
        // contains this node's endpoint triggers a redraw. The redraw re-reads the activity
        // fields; this method does not read the response object itself.
        if (serviceName.contains(auctionNode.getEndPointUrl())) {
            onDataLoadedOnActivity();
        }
    }

    /**
     * The lint suppression is needed because resource ids are used as switch case labels.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Each arrow moves the pager by one page. ViewPager clamps the index to its page range, so
        // a click past either end keeps the current page.
        switch (view.getId()) {
            case R.id.details_rightimg_icon:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.details_leftimg_icon:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
        }

    }
}
