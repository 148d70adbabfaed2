/*
 * Shows the place-a-bid screen for one auction item (plate, mobile number, property, car or
 * surplus) and sends the bid. onCreateView reads the fragment arguments, parses the item JSON with
 * Gson according to the AuctionNode type, builds the image, plate or mobile header, and calls
 * loadBiddingData to set up the amount box, the +/- buttons, the terms checkboxes and the bid
 * button. onResume sends the details request through loadData, or for Firebase-enabled auctions
 * listens for item updates. Each details response goes through onAPIResponse, which updates the
 * price, increment and time fields, calls setData to render them and restart the countdown, and on
 * the first response schedules a periodic silent refresh. Tapping the bid button goes through
 * onClick to placeBidRequest; the "auctions/placebid" response either opens ConfirmBidFragment or
 * is handled by error code. onPause cancels the refresh task, the countdown and the Firebase
 * listener.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.EnlargedImageActivity;
import com.ea.emiratesauction.activity.MakeBidActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.activity.TermsAndConditionsActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.PaymentMethodActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.manager.FirebaseManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionTerms;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DialogType;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.PlaceBidVo;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.UnderlineHelper;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EAImageGallaryView;
import com.ea.emiratesauction.view.EditTextBackEvent;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the click listener for the arrows, bid button and proxy info views, and as
 * the dialog listener for the bid dialogs. The IME back listener interface lets onImeBack run when
 * the keyboard is closed with back while the amount is being edited.
 */
public class MakeBidFragment extends BaseFragment implements EditTextBackEvent.EditTextImeBackListener{

    /**
     * Only the plate setup writes this value, as display density times 160. For example, a density
     * of 2.0 gives 320.
     */
    private int densityDpi;
    private RelativeLayout mobileLayout;
    private RelativeLayout platesLayout;
    private LinearLayout detailsPlateLayout;
    private RelativeLayout imagesView;
    private LinearLayout detailsView;
    private View imageDeatilsLayout;
    /**
     * Starts from the NO_OF_BIDS argument, defaulting to 0. Later details responses refresh it,
     * and it is forwarded to ConfirmBidFragment.
     */
    private int noOfBids;
    private LinearLayout noNetLayout;
    private TextView txtBidsNumber;
    private RelativeLayout notifyBg;
    /**
     * Holds only images plus MatterPort and 360-web items, as filtered by getImagesMediaOnly. It
     * feeds the gallery, the enlarged-image screen and the confirm bundle.
     */
    ArrayList<MediaItem> mediaItems;
    private EditTextBackEvent edtBidAmount;
    private Button confirmBidBtn;
    private CheckBox   confirmBidCheckBox;
    private CheckBox   confirmBidcheckBoxWithLinks;
    private TextView   tvAgreeTermsCondition;
    /**
     * Increment taken from the latest item data. updateFlags adds it to the current price to get
     * currentBid; when it is null, currentBid becomes 0.
     */
    private Integer minIncrementAmtTxt;
    /**
     * Price shown as the current amount. It starts from the CURRENT_PRICE argument and is
     * overwritten by every details response, falling back to the start price when the response has
     * no current price.
     */
    private long currentPrice;
    /**
     * Amount proposed in the bid box. setData and updateFlags recompute it from the price, the +/-
     * buttons step it, and the Enter key and dialog handlers compare against it.
     */
    private long currentBid;
    /**
     * Set only from the MIN_INCREMENT argument. The response handlers write minIncrementAmtTxt and
     * minIcrementvalue instead, so this value is the step used by the buttons, the rounding and
     * the displayed increment.
     */
    private int minIncreAmt;


    /**
     * Seconds left in the auction: the countdown multiplies it by 1000 to get milliseconds. At 300
     * or below the time text switches to the alert colour, and at 0 or below the bid button is
     * disabled.
     */
    private long timeRemainingTxt;

    private Long currentValue ;
    private Integer minIcrementvalue;
    private PlateDetails plateDetails;
    /**
     * Localised end-date string from the latest response, chosen by CURRENTLANGUAGE. It is passed
     * on as END_TIME.
     */
    private String endTime;
    private String detailsTxt;
    private Integer lotNumber;
    /**
     * Raw item JSON from the "data" argument. The periodic refresh and the countdown's finish
     * handler reload from it, and it is the default "data" value in the confirm bundle.
     */
    private String detailsData;
    /**
     * Together with isHighestBid, this picks the highest-bidder or outbid text in loadBiddingData.
     * Both are seeded from the arguments and replaced by updateFlags after each details response.
     */
    private boolean isAlreadyBid;
    private boolean isHighestBid;
    private String locale;

    protected IQTextMessageDialog dialog;
    View parentView;
    private MobileDetails  mobileData;
    private Plate  plateData;
    private Property propertyData;
    private Surplus surplusData;
    private MobileDetails  mobileDetails;
    private boolean isNetworkAvailable;
    private SurplusDetails surplusDetails;
    private EAImageGallaryView imageGalleryView;
    private ViewPager     viewPager;
    private boolean isTimerFinished;

    private Integer  refreshInterval;
    private PropertyDetails  propertyDetails;
    /**
     * Same "data" argument as detailsData. fetchData re-reads it before each non-periodic load.
     */
    private String dataStr;
    private ImageButton btnMinus;
    private ImageButton btnPlus;
    /**
     * Handle of the periodic refresh task scheduled on the activity's executor. onPause cancels
     * it.
     */
    private ScheduledFuture<?> future;
    /**
     * carData is parsed in loadData and supplies the bid item id and the analytics id. carsData,
     * parsed in onCreateView, supplies the title and is serialized into the confirm bundle.
     */
    private Car  carData;
    private Car  carsData;
    private CarDetails  carDetails;
    /**
     * onResume sets this to true so that the next details response schedules the periodic refresh.
     * Once the refresh is scheduled it is set to false, so the task is not scheduled twice.
     */
    private boolean isFirstCall;
    private String carModel;
    private String carYear;
    private String titleTxt = "";
    View proxyBidView;
    /**
     * Set when a bid is rejected with code 829. The silent refetch that follows then shows the
     * price-updated dialog. While it is true, onIQDialogOk does not open the deposit or
     * traffic-file screens.
     */
    private boolean isInValidBidAmt;

    /**
     * Non-null while the price-updated dialog is showing. showErrorOnPriceUpdate returns early in
     * that case, so the dialog is never stacked. Both dialog callbacks clear it.
     */
    IQTextMessageDialog errorDialog;
    /**
     * Per-item auction type from the details response. When present, placeBidRequest sends it
     * instead of the AuctionNode's type.
     */
    private Integer itemAuctionType = null;
    /**
     * Stays -1 until a property details response supplies the start price.
     */
    private Long startPrice = -1l;
    private TextView hashNameTextView;
    private TextView hashValueTextView;
    private LinearLayout hashLLyt;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one takes
     * nothing; all inputs arrive through getArguments().
     */
    public MakeBidFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // The locale is set before inflating so the layout resolves resources in the chosen
        // language: CURRENTLANGUAGE 1 selects "ar", any other value "en".
        if(Consts.CURRENTLANGUAGE==1)
            Util.setLocale(getActivity(), "ar");
        else{
            Util.setLocale(getActivity(), "en");
        }

        Bundle args = getArguments();
        // Inflated without a parent. The returned view is handed back to the framework at the end
        // of this method.
        mView = inflater.inflate(R.layout.layout_make_a_bid,null);
        dialog  = new IQTextMessageDialog();

        parentView = mView.findViewById(R.id.parentView);
        // For Arabic the top section is mirrored right to left. A missing view or a failing call
        // is swallowed, so layout direction is best effort.
        if(Consts.CURRENTLANGUAGE==1) {
            try {
                mView.findViewById(R.id.topLayout).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } catch (Exception e) {

            }
        }

        auctionTermsLLyt = (LinearLayout)mView.findViewById(R.id.auctionTermsLLyt);
        confirmAuctionCheckBox = (CheckBox) mView.findViewById(R.id.confirmAuctionCheckBox);
        auctionLinkTextView = (TextView)mView.findViewById(R.id.auctionLinkTextView);
        notesTextView = (TextView) mView.findViewById(R.id.notesTextView);
        // The terms views are looked up inside a try. A failure here leaves the fields null, and
        // loadBiddingData and checkBoxVerify later use them directly.
        try {
            tvAgreeTermsCondition = (TextView) mView.findViewById(R.id.tvAgreeTermsCondition);
            layoutTermsConditions = (LinearLayout) mView.findViewById(R.id.layoutTermsConditions);
            layoutTermsConditionsNew = (LinearLayout) mView.findViewById(R.id.layoutTermsConditionsNew);
        }catch (Exception e)
        {
        }

        hashValueTextView = (TextView) mView.findViewById(R.id.hashValueTextView);
        hashNameTextView = (TextView) mView.findViewById(R.id.hashNameTextView);
        hashLLyt = (LinearLayout) mView.findViewById(R.id.hashLLyt);


        // args and its AUCTION_NODE entry must be present; both are dereferenced below without a
        // null check.
        detailsData  = args.getString("data");
        isAlreadyBid = args.getBoolean("IS_ALREADY_BID",false);
        auctionNode  = (AuctionNode)args.getSerializable("AUCTION_NODE");
        currentPrice = args.getLong("CURRENT_PRICE");
        currentBid   = args.getLong("CURRENT_BID");
        minIncreAmt  = args.getInt("MIN_INCREMENT");
        locale = args.getString("CURRENCY_LOCALE");
        // With no MEDIA_LIST the gallery gets an empty list. Otherwise the list is filtered down
        // to image-like media.
        mediaItems = (ArrayList<MediaItem>)args.getSerializable("MEDIA_LIST");
        if(mediaItems==null)
            mediaItems = new ArrayList<MediaItem>();
        else
        {
            mediaItems = getImagesMediaOnly(mediaItems);
        }
        endTime = args.getString("END_TIME");
        isNetworkAvailable = args.getBoolean("NETWORK_AVAILABILITY");
        isHighestBid = args.getBoolean("IS_HIGHEST_BID");


        noNetLayout = (LinearLayout)mView.findViewById(R.id.nointernet_layout);
        edtBidAmount = (EditTextBackEvent)mView.findViewById(R.id.edtbidAmount);
        proxyBidView = mView.findViewById(R.id.proxyBidView);
        imageGalleryView = new EAImageGallaryView(getActivity());
        // Location permission is requested, with request code 0, only when the phrase
        // "toShowAlert" exists and equals "1" ignoring case.
        if(PhrasesManager.getInstance().contains("toShowAlert") &&  PhrasesManager.getInstance().getPhrase("toShowAlert").equalsIgnoreCase("1")) {
            Util.checkAndRequestLocationPermission(getActivity(),0);
        }

        // The key is built from the auction type, so type 9 looks up "placebid_auction_terms_9".
        // The notes view stays hidden when the phrase is missing.
        String key = "placebid_auction_terms_" + auctionNode.getAuctionType();
        if(PhrasesManager.getInstance().contains(key) && notesTextView != null)
        {
            notesTextView.setText(PhrasesManager.getInstance().getPhrase(key));
            notesTextView.setVisibility(View.VISIBLE);
        }

        // The banner is shown with the no-connection text when NETWORK_AVAILABILITY is true.
        // loadBiddingData, called near the end of this method, sets the same layout to GONE in all
        // its branches.
        if(isNetworkAvailable) {
            noNetLayout.setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.nonet_txt)).setText(phrases.getPhrase("msgNoInternetConnection"));
        }

        // The auction-terms checkbox enables or disables the bid button directly. confirmBidBtn is
        // assigned in loadBiddingData, which runs before the user can tap the checkbox.
        if(confirmAuctionCheckBox != null)
            confirmAuctionCheckBox.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
                {
                    confirmBidBtn.setEnabled(isChecked);
                }
            });

        dataStr = args.getString("data");
        timeRemainingTxt = args.getLong("TIME_REMAINING");

        // The first colour is applied at 300 seconds or less, for example 299; the second above
        // that. setData repeats this check with refreshed values.
        if(timeRemainingTxt <=300){
            ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setTextColor(Color.parseColor("#FFE51937"));
        }else{
            ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setTextColor(Color.parseColor("#FF272727"));
        }

        // The item JSON is parsed into the model matching the auction type. Each branch also takes
        // the lot number, which is used in the action bar title, the analytics event and the
        // Firebase key.
        if(auctionNode.isPlate())
        {
            plateData = new Gson().fromJson(dataStr, Plate.class);
            lotNumber = plateData.getAuctionInfo().getLot();
        }
        else if(auctionNode.isMobile())
        {
            mobileData = new Gson().fromJson(dataStr, MobileDetails.class);
            lotNumber = mobileData.getAuctionInfo().getLot();
        }
        else if(auctionNode.isProperty())
        {
            // The property title joins title and subtitle in the current language with a space.
            propertyData = new Gson().fromJson(dataStr, Property.class);
            lotNumber = propertyData.getAuctionInfo().getLot();
            ((TextView) imageGalleryView.findViewById(R.id.details_name_title)).setText(Consts.CURRENTLANGUAGE==0?propertyData.getInfo().getTitleEn()+" "+propertyData.getInfo().getSubTitleEn():propertyData.getInfo().getTitleAr()+" "+propertyData.getInfo().getSubTitleAr());

                // The proxy-bid row is hidden only when the item info explicitly disables it; with
                // no info it stays visible.
                if (propertyData != null) {
                    showProxyBidIfApplicable(propertyData.getInfo());
                }


        }else if(auctionNode.isCars())
        {
            carsData = new Gson().fromJson(dataStr, Car.class);
            lotNumber = carsData.getAuctionInfo().getLot();

            if(carsData != null)
                showProxyBidIfApplicable(carsData.getInfo());

                // A non-empty server title wins. Otherwise English builds "make model year", while
                // Arabic builds "make model" and keeps the year in carYear instead of appending
                // it.
                if(carsData != null  && carsData.getTitle() != null && carsData.getTitle().length()>0) {
                    titleTxt = carsData.getTitle();
                }else
                {
                    if(Consts.CURRENTLANGUAGE==0){
                        titleTxt = carsData.getMakeEn() + " " + carsData.getModelEn();
                        titleTxt = titleTxt + " " + carsData.getYear();
                    }   else{
                        titleTxt = carsData.getMakeAr() + " " + carsData.getModelAr();
                        carYear = "" + carsData.getYear();
                    }
                }

                ((TextView) imageGalleryView.findViewById(R.id.details_name_title)).setText(titleTxt);


        }else if(auctionNode.isSurplus()){
            // The surplus title is set only when both English and Arabic titles are present, so a
            // missing one leaves the layout's default text.
            surplusData = new Gson().fromJson(dataStr, Surplus.class);
            lotNumber = surplusData.getAuctionInfo().getLot();

            if(surplusData.getInfo() != null
                    && surplusData.getInfo().getTitleEn() != null
                    && surplusData.getInfo().getTitleAr() != null)
                ((TextView) imageGalleryView.findViewById(R.id.details_name_title)).setText(Consts.CURRENTLANGUAGE==0?surplusData.getInfo().getTitleEn():surplusData.getInfo().getTitleAr());

            if(surplusData != null)
                showProxyBidIfApplicable(surplusData.getInfo());


        }
        imagesView = (RelativeLayout)mView.findViewById(R.id.makebid_image_layout);
        detailsView = (LinearLayout)mView.findViewById(R.id.makebid_biddetails_layout);
        notifyBg = (RelativeLayout)imageGalleryView.findViewById(R.id.view_counter_bg);

        notifyBg.setVisibility(View.GONE);
        txtBidsNumber=(TextView)detailsView.findViewById(R.id.txtBidsNumber);



        // The bid count line is written now and only rewritten by setData when the count is above
        // zero.
        noOfBids = args.getInt("NO_OF_BIDS",0);
        txtBidsNumber.setText(phrases.getPhrase("lblNumberOfBids")+" : "+noOfBids);

        viewPager= (ViewPager)imageGalleryView.findViewById(R.id.viewPager);

        // Images are given to the gallery before it is attached, so getMaxImagesCount reflects the
        // filtered list.
        imageGalleryView.setImages(mediaItems);
        imagesView.addView(imageGalleryView);

        ((TextView) imageGalleryView.findViewById(R.id.details_imgmaxcnt_txt)).setText(imageGalleryView.getMaxImagesCount()+"");

        // Mobile items have no photos, so the pager and its controls are hidden and a number
        // layout is shown. Category ids 1 to 5 each pick a star drawable and a phrase. Any other
        // id leaves the text empty and passes resource 0 to setImageResource.
        if(auctionNode.isMobile())
        {
            viewPager.setVisibility(View.GONE);
            ((RelativeLayout) imageGalleryView.findViewById(R.id.view_counter_bg)).setVisibility(View.GONE);
            ((TextView) imageGalleryView.findViewById(R.id.details_like_count)).setVisibility(View.GONE);
            ((ImageView) imageGalleryView.findViewById(R.id.details_like_icon)).setVisibility(View.GONE);
            ((ImageView) imageGalleryView.findViewById(R.id.details_rightimg_icon)).setVisibility(View.GONE);
            ((ImageView) imageGalleryView.findViewById(R.id.details_leftimg_icon)).setVisibility(View.GONE);
            String mobileCategoryText="";
            int mobileCategoryIconDrawable = 0;
            if(mobileData.getCategoryId() ==1){
                mobileCategoryIconDrawable = R.drawable.star_yellow_big;
                mobileCategoryText = phrases.getPhrase("lblGold");
            }else if(mobileData.getCategoryId() ==2){
                mobileCategoryIconDrawable = R.drawable.star_grey;
                mobileCategoryText = phrases.getPhrase("lblPlatinum");
            }else if(mobileData.getCategoryId() ==3){
                mobileCategoryIconDrawable = R.drawable.star_black;
                mobileCategoryText = phrases.getPhrase("lblDiamond");
            }else if(mobileData.getCategoryId() ==4){
                mobileCategoryIconDrawable = R.drawable.star_blue;
                mobileCategoryText = phrases.getPhrase("lblDiamondPlus");
            }else if(mobileData.getCategoryId() ==5){
                mobileCategoryIconDrawable = R.drawable.star_silver;
                mobileCategoryText = phrases.getPhrase("lblSilver");
            }

            ((TextView) imageGalleryView.findViewById(R.id.details_mobileno_categorytxt)).setText(mobileCategoryText);
            ((ImageView) imageGalleryView.findViewById(R.id.details_mobileno_imgStar)).setImageResource(mobileCategoryIconDrawable);
            mobileLayout = (RelativeLayout)imagesView.findViewById(R.id.details_mobileno_layout);
            mobileLayout.setVisibility(View.VISIBLE);

            ((TextView) mobileLayout.findViewById(R.id.details_mobileno_categorytxt)).setText(mobileCategoryText);
            imageDeatilsLayout = imageGalleryView.findViewById(R.id.image_detail_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageDeatilsLayout.getLayoutParams();
            // The detail area is fixed at 200dp, converted to pixels for the device density.
            params.height = (int)Util.convertDipToPixel(getActivity(), 200.0F);
            params.setMargins(params.leftMargin, params.topMargin,
                    params.rightMargin, params.bottomMargin);
            imageDeatilsLayout.setLayoutParams(params);

            // Hash-type numbers are shown whole. Otherwise the first three characters are split
            // off: "1234567890" shows "4567890" here and "123" as the prefix below. Numbers of
            // three characters or fewer leave the main text unset.
            if(mobileData.isHashMobileNumberType()) {
                ((TextView) mobileLayout.findViewById(R.id.details_mobileno_txt))
                        .setText(mobileData.getMobileNumber());
            }
            else if(mobileData.getMobileNumber().length()>3)
            {
                ((TextView) mobileLayout.findViewById(R.id.details_mobileno_txt)).setText(mobileData.getMobileNumber().substring(3,mobileData.getMobileNumber().length()) );
            }

            // The three-character prefix is shown for both number types whenever the number is
            // longer than three characters.
            if(mobileData.getMobileNumber().length()>3)
                ((TextView) mobileLayout.findViewById(R.id.txtStdNumber)).setText(""+mobileData.getMobileNumber().substring(0,3));
        }
        // Plates replace the photo gallery with rendered plate layouts that stretch to the full
        // parent height.
        if(auctionNode.isPlate())
        {
            ((RelativeLayout) imagesView.findViewById(R.id.view_counter_bg)).setVisibility(View.GONE);
            ((ImageView) imagesView.findViewById(R.id.details_rightimg_icon)).setVisibility(View.GONE);
            ((ImageView) imagesView.findViewById(R.id.details_leftimg_icon)).setVisibility(View.GONE);
            detailsPlateLayout = (LinearLayout)imagesView.findViewById(R.id.details_plates_layout);
            detailsPlateLayout.setVisibility(View.VISIBLE);
            imageDeatilsLayout = imageGalleryView.findViewById(R.id.image_detail_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageDeatilsLayout.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.setMargins(params.leftMargin, params.topMargin,
                    params.rightMargin, params.bottomMargin);
            imageDeatilsLayout.setBackgroundResource(0);
            imageDeatilsLayout.setLayoutParams(params);
            // Top and bottom margins are written as 30dp and 35dp into the image area's existing
            // layout params.
            LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) imagesView.getLayoutParams();
            llParams.setMargins(llParams.leftMargin, Util.dipToPixels(getActivity(), 30),
                    llParams.rightMargin, Util.dipToPixels(getActivity(), 35));
                    platesLayout    = (RelativeLayout) detailsPlateLayout.findViewById(R.id.details_numberplates_layout);

            // Inflating with attachToRoot true returns platesLayout itself, so the lookups below
            // search the attached plate layouts.
            View imageLayout = inflater.inflate(R.layout.layout_allplatedetails, platesLayout, true);

            View longPlateLayout = imageLayout.findViewById(R.id.details_longplate_layout).findViewById(R.id.plateCdnLyt);
            View shortPlateLayout = imageLayout.findViewById(R.id.details_smallplate_layout).findViewById(R.id.plateCdnLyt);

            // For non-CDN plates both the long and the short plate images are loaded, differing
            // only in the short-suffix flag (false, then true). CDN plates hide the long layout
            // and keep the short one visible.
            if(!plateData.isCdnPlate())
            {
                Util.loadPlateImage(
                getContext(),
                        Util.getPlateCdnSuffix(plateData, auctionNode.getAuctionType(), false),
                plateData.getPlateCode(),
                        plateData.getPlateNumber().toString(),
                        (ImageView) longPlateLayout.findViewById(R.id.plateCdnImageView),
                        (ImageView) longPlateLayout.findViewById(R.id.plateCdnImageViewProgressAnimation)
                );

                Util.loadPlateImage(
                        getContext(),
                        Util.getPlateCdnSuffix(plateData, auctionNode.getAuctionType(), true),
                        plateData.getPlateCode(),
                        plateData.getPlateNumber().toString(),
                        (ImageView) shortPlateLayout.findViewById(R.id.plateCdnImageView),
                        (ImageView) shortPlateLayout.findViewById(R.id.plateCdnImageViewProgressAnimation)
                );

                longPlateLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
                shortPlateLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
            }
            else
            {
                longPlateLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.GONE);
                shortPlateLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
            }



            viewPager.setVisibility(View.GONE);

            ((RelativeLayout) imageLayout.findViewById(R.id.details_smallplate_layout)).setVisibility(View.GONE);
            ((TextView) imageLayout.findViewById(R.id.txtPlateNumber)).setText(plateData.getPlateNumber().toString());
            ((TextView) imageLayout.findViewById(R.id.txtPlateCode)).setText(plateData.getPlateCode());
            densityDpi = (int)(getActivity().getResources().getDisplayMetrics().density * 160);

            // CDN plates hide both standard layouts and use a single plate image view instead,
            // with an optional motorbike label.
            if(auctionNode.isPlate() && plateData.isCdnPlate()) {
                imageLayout.findViewById(R.id.details_longplate_layout).setVisibility(View.GONE);
                imageLayout.findViewById(R.id.details_smallplate_layout).setVisibility(View.GONE);
                imageLayout.findViewById(R.id.plateImageViewRLyt).setVisibility(View.VISIBLE);
                ImageView bikeImageView  = (ImageView) imageLayout.findViewById(R.id.bikeImageView);
                try {
                    boolean hidePlateLogo = plateData.isHidePlateLogo();
                    // hidePlateLogo picks which label view is used: the outer bikeTextView when
                    // true, otherwise the one inside the plate.
                    TextView bikeTextView = (TextView) imageLayout.findViewById(hidePlateLogo?R.id.bikeTextView:R.id.insideBikeTextView);
                    if (Consts.CURRENTLANGUAGE == 1) {
                        bikeImageView.setImageDrawable(getResources().getDrawable(R.drawable.bike_icon_ar));
                        imageLayout.findViewById(R.id.bikeClassicViewRLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }
                    // For a motorbike plate the label is shown, bold and without the bike icon
                    // when the logo is hidden, or with the icon otherwise. Non-bike plates hide
                    // both the label and the icon.
                    if (plateData.isBike()) {
                        bikeTextView.setText(phrases.getPhrase("lblForMotorBike"));
                        if(hidePlateLogo){
                            bikeTextView.setTypeface(bikeTextView.getTypeface(), Typeface.BOLD);
                            bikeImageView.setVisibility(View.GONE);
                        } else {
                            bikeImageView.setVisibility(View.VISIBLE);
                        }
                        bikeTextView.setVisibility(View.VISIBLE);
                    } else {
                        bikeTextView.setVisibility(View.GONE);
                        bikeImageView.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                ImageView imageView = (ImageView) imageLayout.findViewById(R.id.plateImageView);
                ImageView progressAnimation = (ImageView) imageLayout.findViewById(R.id.progresslayout_frames);
                // The image is loaded as a bike plate or a classic plate. A CDN plate that is
                // neither gets no image load here.
                if(imageView != null) {
                    if (plateData.isBike()) {
                        Util.loadBikePlateImage(getContext(), plateData.getPlateCode(), "" + plateData.getPlateNumber(), plateData.getCdnSuffixShortPlate(), imageView, progressAnimation);
                    } else if (plateData.isClassic()) {
                        Util.loadClassicPlateImage(getContext(), plateData.getPlateCode(),"" + plateData.getPlateNumber(), plateData.getCdnSuffixShortPlate(), imageView, progressAnimation);
                    }
                }
            }

            ((TextView) imagesView.findViewById(R.id.details_viewoncar_txt)).setVisibility(View.GONE);

        }

        // The enlarge area is hidden at this point, but it already has a click listener that opens
        // the enlarged images at the pager's current position.
        if(auctionNode.isCars() || auctionNode.isProperty())
        {
            RelativeLayout imgEnlargeLyt = (RelativeLayout) mView.findViewById(R.id.enlargeLyt);
            imgEnlargeLyt.setVisibility(View.GONE);
            imgEnlargeLyt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), EnlargedImageActivity.class);
                    intent.putExtra("MEDIA_LIST", mediaItems);
                    int imageItem = viewPager.getCurrentItem();
                    intent.putExtra("position",imageItem);
                    getActivity().startActivity(intent);
                }
            });
        }
        // This call must come after imagesView, noNetLayout and edtBidAmount are assigned, since
        // loadBiddingData uses them all.
        loadBiddingData();
        // Focus is dropped so the box keeps the prefilled amount; gaining focus runs the listener
        // that empties the box.
        edtBidAmount.clearFocus();

        // The left and right arrows are shown only when there are at least two images to page
        // between.
        if(mediaItems.size()<2)
        {
            ((ImageView) mView.findViewById(R.id.details_rightimg_icon)).setVisibility(View.GONE);
            ((ImageView) mView.findViewById(R.id.details_leftimg_icon)).setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) mView.findViewById(R.id.details_rightimg_icon)).setVisibility(View.VISIBLE);
            ((ImageView) mView.findViewById(R.id.details_leftimg_icon)).setVisibility(View.VISIBLE);
        }

        // For mobiles the content stays hidden until the first response arrives; onAPIResponse
        // makes it visible again.
        if(auctionNode.isMobile() && this.parentView != null) this.parentView.setVisibility(View.GONE);
        return mView;
    }

    /**
     * A null info object counts as allowing proxy bids, so the row becomes visible.
     */
    private void showProxyBidIfApplicable(Info info){

        if(info!= null && !info.isShowProxyBid()){
            proxyBidView.setVisibility(View.GONE);
        }else {
            proxyBidView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Plain images are kept as they are. MatterPort and 360-web items are kept with their media
     * logo hidden, which changes the passed items themselves. Everything else is dropped, and null
     * or empty input gives an empty list.
     */
    private ArrayList<MediaItem> getImagesMediaOnly( ArrayList<MediaItem> mediaItems )
    {
        ArrayList<MediaItem> images = new ArrayList<>();

        if(mediaItems != null && mediaItems.size()>0)
        {
            for(MediaItem media : mediaItems)
            {
                if(media.isImage())
                {
                    images.add(media);
                }
                else if(media.isMatterPort() || media.isImage360Web())
                {
                    media.setHideMediaLogo(true);
                    images.add(media);
                }
            }

        }

        return images;
    }

    /**
     * Builds one tag view per comma-separated word and returns how many were added. For "a,b,c"
     * three views are added, with a 15px right margin on the first two. Null, empty or failing
     * input returns 0, and the layout stays GONE.
     */
    public  int addHashNames(LayoutInflater inflater, LinearLayout hashViewLayout, String mobileTagWords){
        if(hashViewLayout == null) return 0;
      int index = 0;
       try {
           hashViewLayout.setVisibility(View.GONE);
           if(mobileTagWords != null && mobileTagWords.length()>0) {
               hashViewLayout.removeAllViews();
               // String.split drops trailing empty strings, so "a,b," gives two tags, but "a,,b"
               // gives an empty middle tag.
               String hashNames [] = mobileTagWords.split(",");

               for (String hashName : hashNames) {
                   TextView hashNameTxtView = (TextView) inflater.inflate(R.layout.hash_name, null, false);
                   LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                           ViewGroup.LayoutParams.WRAP_CONTENT);

                    // no right margin after the last tag
                    if((++index) < hashNames.length)
                        params.setMargins(0,0,15,0);
                   hashNameTxtView.setText(hashName);
                   hashViewLayout.addView(hashNameTxtView,params);
               }

               if(hashNames.length>0)
                   hashViewLayout.setVisibility(View.VISIBLE);

               return hashNames.length;
           }
           return 0;
       }catch (Exception e){
           e.printStackTrace();
           return 0;
       }
    }

    /**
     * Sends the details request for the item. isSilentRefresh skips the progress dialog, which is
     * also skipped for Firebase-enabled auctions. Properties, plates and surplus items always
     * request. Cars and mobiles request only when Firebase is disabled; otherwise they just set
     * their fields and wait for Firebase updates.
     */
    private void loadData(String dataStr,boolean isSilentRefresh)
    {
        if(!isSilentRefresh){
            if(!auctionNode.isFirebaseEnabled())
                showProgressDialog(phrases.getPhrase("lblLoading"));
        }
        HashMap<String,String> params = new HashMap<String, String>();
        // User parameters are added only when there is an attached activity and a valid session;
        // otherwise the request goes without them.
        if(getActivity() != null && SessionManager.isUserSessionValid(getActivity()))
        {
            setUserData(params);

        }

        if(auctionNode.isProperty())
        {
            propertyData = new Property();
            // The property lot number serves as both the bid item id and the URL path segment, and
            // the info version is passed along with the request.
            propertyData = new Gson().fromJson(dataStr, Property.class);
            itemID = propertyData.getAuctionInfo().getLot()+"";
            placeRequest(auctionNode.getEndPointUrl()+"/"+propertyData.getAuctionInfo().getLot(),propertyData.getInfo().getVersion(),PropertyDetails.class,params,false);
            return;
        }

        if(auctionNode.isMobile())
        {
            // Mobiles are parsed here into the Mobile model, separate from the MobileDetails
            // parsed in onCreateView. This supplies the increment, the price and the mobile id.
            mobileDataOnly = new Gson().fromJson(dataStr, Mobile.class);
            minIncrementAmtTxt = mobileDataOnly.getAuctionInfo().getMinIncrement();
            currentPrice = mobileDataOnly.getAuctionInfo().getCurrentPrice();
            itemID = mobileDataOnly.getMobileId()+"";
            if(!auctionNode.isFirebaseEnabled()) {
                placeRequest(auctionNode.getEndPointUrl() + "/" + mobileDataOnly.getMobileId(), MobileDetails.class, params, false);
                return;
            }
        }
        else if(auctionNode.isCars())
        {
            carData = new Gson().fromJson(dataStr, Car.class);
            itemID = carData.getCarID()+"";
            if(imageGalleryView != null){
                imageGalleryView.setItemId(""+carData.getAuctionInfo().getLot());
            }
            if(!auctionNode.isFirebaseEnabled()) {
                placeRequest(auctionNode.getEndPointUrl() + "/" + carData.getCarID(), CarDetails.class, params, false);
                return;
            }
        }
        else if(auctionNode.isPlate())
        {
            plateData = new Gson().fromJson(dataStr, Plate.class);
            // A plate with no current price falls back to its start price.
            minIncrementAmtTxt = plateData.getAuctionInfo().getMinIncrement();
            if(plateData.getAuctionInfo().getCurrentPrice() != null)
            currentPrice = plateData.getAuctionInfo().getCurrentPrice(); else currentPrice =  plateData.getAuctionInfo().getStartPrice();
            noOfBids = plateData.getAuctionInfo().getBids();
            detailsTxt = "";
            // End date is preferred over end time, and either is cut to an int. In onAPIResponse
            // the plate branch uses the opposite order.
            timeRemainingTxt  = (plateData.getAuctionInfo().getEndDate()!=null?plateData.getAuctionInfo().getEndDate():plateData.getAuctionInfo().getEndTime()).intValue();
            // Generic auctions bid on the asset info id, while the request URL still uses the
            // plate id.
            if(auctionNode.isGeneric())
            {
                itemID = plateData.getAssetInfoId()+"";
            }
            else
            {
                itemID = plateData.getPlateId()+"";
            }

            // Only the plate request carries the auction type as a parameter.
            params.put("auctionType",String.valueOf(auctionNode.getAuctionType()));
            placeRequest(auctionNode.getEndPointUrl() + "/" + plateData.getPlateId(), PlateDetails.class, params, false);
            return;
        }

        else if(auctionNode.isSurplus())
        {
            surplusData = new Gson().fromJson(dataStr, Surplus.class);
            itemID = surplusData.getSurplusId()+"";
            placeRequest(auctionNode.getEndPointUrl() + "/" + itemID, SurplusDetails.class, params, false);
            return;
        }
    }

    /**
     * Re-reads the "data" argument each time, so a reload always starts from the item JSON the
     * screen was opened with.
     */
    private void fetchData(boolean isSilentRequest){

        dataStr = getArguments().getString("data");
        loadData(dataStr,isSilentRequest);
    }

    /**
     * An empty key is ignored. Each update is turned into CarDetails by a Gson round trip, its end
     * time is computed from the Firebase server time, and it is passed to onAPIResponse with an
     * empty url so it takes the details branch. Updates for other auction types are received but
     * not applied.
     */
    private void connectFirebaseServer(String itemKey) {

        if(itemKey==null || itemKey.length()<=0)
            return;

        FirebaseManager.getInstance().connectFirebaseDetailsItem(auctionNode, ""+itemKey, new FirebaseManager.ValueChange() {
            @Override
            public void onUpdate(DataSnapshot item) {

                Object firebaseObject =  item.getValue();
                if(auctionNode.isCars()){
                    Gson gson = new Gson();
                    carDetails = gson.fromJson(gson.toJson(firebaseObject), CarDetails.class);
                    carDetails.getAuctionInfo().calculateAndSetEndTimeForFirebase(FirebaseManager.getInstance().getServerDateTicks());
                    if (!carDetails.isError()) {
                        onAPIResponse(carDetails, "");
                    }
                }
            }
        });
    }

    /**
     * Sets the action bar title for the item, reloads the details with a progress dialog, and
     * re-arms the first-response refresh scheduling. It then sends an analytics screen name and,
     * for Firebase auctions, subscribes to the lot.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if( auctionNode.isPlate() || auctionNode.isMobile()){
                ((MakeBidActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblMakeaBid"));
            } else if( auctionNode.isProperty()){
                ((MakeBidActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPropId")+" # "+ propertyData.getInfo().getPropertyId());
            }else
                ((MakeBidActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + lotNumber);

        }catch (Exception ex){ex.printStackTrace();}

        fetchData(false);
        isFirstCall = true;
        // The analytics id is the mobile number, the plate number or the lot number depending on
        // type. Any failure leaves it empty, so the screen name ends with "/".
        String itemId = "";
        try {
            if (auctionNode.isMobile()) {
                itemId = mobileData.getMobileNumber();
            } else if( auctionNode.isProperty()){
                itemId = propertyData.getAuctionInfo().getLot()+"";
            }else if (auctionNode.isCars()) {
                itemId = carData.getAuctionInfo().getLot()+"";
            } else if(auctionNode.isSurplus()){
                itemId = surplusData.getAuctionInfo().getLot()+"";
            } else if (auctionNode.isPlate()) {
                itemId = plateData.getPlateNumber()+"";
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        sendGAViewScreen(phrases.getPhrase("lblMakeaBid",0) + "/" + phrases.getPhrase(auctionNode.getPhraseTitle(),0) + "/" +itemId );

        if(auctionNode.isFirebaseEnabled()){
            connectFirebaseServer(""+lotNumber);
        }
    }


    /**
     * Handles the gallery arrows, the bid button and the proxy info views. The arrows only move
     * the pager by one page.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.details_rightimg_icon) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            return;
        } else if (id == R.id.details_leftimg_icon) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            return;
        } else if (id == R.id.bidnowconfim) {
            try {
                // The terms checkbox check runs first, so an unchecked box stops the bid before
                // any amount is read.
                if(!checkBoxVerify()){
                    showToast(phrases.getPhrase("errorAcceptTerms"));
                    return;
                }
                // Stored in a field so a bid confirmed later from the high-amount dialog uses the
                // same proxy choice.
                isProxy = proxyCb.isChecked()?1:0;

                // An empty box is filled with currentBid, so tapping bid without typing bids the
                // suggested amount.
                if(edtBidAmount.getText().length() == 0){
                    edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
                }

                // Large jumps need confirmation: with price 10,000 and increment 500 the limit is
                // 12,500, so a bid of 12,500 opens the dialog and 12,000 is sent at once. The
                // check is skipped when the price or the increment is 0. onIQDialogOk sends the
                // bid after confirmation.
                if(currentPrice > 0 && ( Long.parseLong(edtBidAmount.getText().toString().replace(",","")) >= currentPrice + (minIncreAmt*5) ) && minIncreAmt != 0){
                    IQTextMessageDialog dialog = new IQTextMessageDialog();
                    dialog.init(DialogType.BID_HIGH_AMOUNT_CONFIRMATION, phrases.getPhrase("lblHighBidAmount"), false, phrases.getPhrase("btnOk"), true, phrases.getPhrase("btnCancel"));
                    dialog.setiQDialogListener(this);
                    dialog.show(getFragmentManager(), "");
                    return;
                }
                if(edtBidAmount.getText().toString().replace(",","").length()>0) {
                    if (minIncreAmt != 0) {
                        placeBidRequest(Long.parseLong(edtBidAmount.getText().toString().replace(",", "")), isProxy);
                    } else {
                        placeBidRequest(Long.parseLong(edtBidAmount.getText().toString().replace(",", "")), isProxy);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(id == R.id.proxyBidTxt || id == R.id.proxyBidInfoIcon  ){
            dialog = new IQTextMessageDialog();
            String message = phrases.getPhrase("lblProxyBidInfo");
            dialog.init(message,false);
            dialog.show(getFragmentManager(), "");
        }
    }


    /**
     * Sends the bid amount, the proxy flag (1 or 0), the auction type and the item id set by
     * loadData. The app event is tracked right after the request is queued, before any response
     * arrives.
     */
    public void placeBidRequest(Long bidAmount,int isProxy){
        showProgressDialog(phrases.getPhrase("lblLoading"));

        HashMap<String,String> params = new HashMap<String, String>();
        params.put("bidamount",""+bidAmount);
        params.put("isproxy",""+isProxy);
        if(itemAuctionType != null)
            params.put("auctiontype",""+itemAuctionType);
        else
        params.put("auctiontype",""+auctionNode.getAuctionType());

        params.put("itemid",itemID);


        placeRequest("auctions/placebid", PlaceBidVo.class, params, false);
        Util.trackInAppsFB_FlyerEvent(getContext(),"af_place_bid", auctionNode.getAuctionType());
    }

    /**
     * Receives both details responses and place-bid responses, told apart by url. Details
     * responses refresh the prices, timer, terms and flags; place-bid responses advance to
     * confirmation or handle the error.
     */
    @Override
    public void onAPIResponse(Object response, String url) {
        // The base handler reports whether it has already handled an error. That result decides
        // below whether the generic error dialog is shown.
        boolean isError = super.onAPIResponseCheckErrorHandler( response, url);
        try {
            com.ea.emiratesauction.modal.Error error = ((BaseVO) response).getError();
            // The progress dialog stays open only for error code 829 with English text. The silent
            // refetch that follows then dismisses it when its response arrives.
            if(error == null || error.getCode() == null || error.getEn() == null || !error.getCode().equals("829") )
                dismissProgressDialog();
        }catch (Exception ex){
            ex.printStackTrace();
            dismissProgressDialog();
        }

        // Reveals the mobile content hidden in onCreateView once any response arrives.
        if(auctionNode != null && auctionNode.isMobile() && this.parentView != null) this.parentView.setVisibility(View.VISIBLE);
        if (url.equals("auctions/placebid")) {
            PlaceBidVo placeBid = (PlaceBidVo) response;
            // A confirm id marks success. The bundle carries everything ConfirmBidFragment needs,
            // with the entered amount taken from the box with commas removed.
            if (placeBid.getBidConfirmId() != null) {
                String bidAmount = edtBidAmount.getText().toString().replace(",", "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("AUCTION_NODE",auctionNode);
                bundle.putLong("CURRENT_PRICE",currentPrice);
                bundle.putString("CURRENT_BID",bidAmount);
                bundle.putInt("MIN_INCREMENT", minIncreAmt);
                bundle.putString("CURRENCY_LOCALE", locale);
                bundle.putSerializable("MEDIA_LIST", mediaItems);
                bundle.putBoolean("IS_MAKEBID",false);
                bundle.putBoolean("IS_ALREADY_BID",isAlreadyBid);
                // TIME_REMAINING is the countdown's last tick value, while TIME_REMAINING_API is
                // the seconds from the latest data.
                bundle.putLong("TIME_REMAINING",updatedEndtime);

                bundle.putLong("TIME_REMAINING_API", timeRemainingTxt);

                bundle.putString("END_TIME",endTime);
                bundle.putString("BID_CONFIRM_ID", placeBid.getBidConfirmId());
                bundle.putBoolean("isproxy",proxyCb.isChecked());
                bundle.putInt("NO_OF_BIDS", noOfBids);

                bundle.putBoolean("IS_HIGHEST_BID", isHighestBid);
                bundle.putString("itemid",itemID);
                bundle.putString("data",detailsData);
                bundle.putString("SOURCE", getArguments().getString("SOURCE"));

                // The default "data" is replaced with the parsed model for the item type,
                // re-serialized with Gson.
                if(auctionNode.isPlate())
                    bundle.putString("data",new Gson().toJson(plateData));
                else if(auctionNode.isMobile())
                    bundle.putString("data",new Gson().toJson(mobileData));
                else if(auctionNode.isProperty())
                    bundle.putString("data",new Gson().toJson(propertyData));
                else if(auctionNode.isCars())
                    bundle.putString("data",new Gson().toJson(carsData));
                else if(auctionNode.isSurplus())
                    bundle.putString("data",new Gson().toJson(surplusData));

                AnalyticsHandler.sendPlaceBidEvent(getActivity(), getArguments().getString("SOURCE"), bidAmount, itemID);
                sendGAEvent("Bidding", "Success " + phrases.getPhrase(auctionNode.getPhraseTitle(),0)+", Lot # " + lotNumber+", Item Id " + itemID + ", Online ");
                ConfirmBidFragment fragment = new ConfirmBidFragment();
                fragment.setArguments(bundle);
                showNextScreen(fragment);

            } else {
                // This path assumes the error object is present when there is no confirm id. Code
                // 873 prompts account activation and stops. Code 874 shows the inline
                // no-further-bids panel; it then matches none of the codes below, and because
                // isError is now true the generic dialog is skipped.
                if (placeBid.getError().getCode().equals("873")) {
                    ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(true);
                    return;
                } else if (placeBid.getError().getCode().equals("874")) {
                    isError = true;

                    LinearLayout noFurtherBidsL = (LinearLayout) mView.findViewById(R.id.noFurtherBidLLyt);
                    TextView bidTitleLabTxtView = (TextView) mView.findViewById(R.id.noBidTitleTextView);
                    TextView bidMsgTxtView      = (TextView) mView.findViewById(R.id.noBidMsgTextView);
                    ImageView closeBidImageView = (ImageView)mView. findViewById(R.id.closeNoBidImageView);

                    if (Consts.CURRENTLANGUAGE == 1) {
                        noFurtherBidsL.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }

                    noFurtherBidsL.setVisibility(View.VISIBLE);
                    bidTitleLabTxtView.setText(phrases.getPhrase("lblNotAllowedBiddingAlertTitle"));
                    bidTitleLabTxtView.setTypeface(bidTitleLabTxtView.getTypeface(), Typeface.BOLD);
                    bidMsgTxtView.setText(phrases.getPhrase("lblNotAllowedBiddingAlertDesc"));


                    closeBidImageView.setOnClickListener(view -> {
                        noFurtherBidsL.setVisibility(View.GONE);
                    });

                }
                // Code 871 offers to increase the deposit; OK opens the payment method screen
                // through onIQDialogOk. The message is English when CURRENTLANGUAGE is 0, Arabic
                // otherwise.
                if (placeBid.getError().getCode().equals("871")) {
                    IQTextMessageDialog dialog = new IQTextMessageDialog();
                    dialog.init(DialogType.ERR_NO_BIDDING_LIMIT, Consts.CURRENTLANGUAGE == 0?placeBid.getError().getEn():placeBid.getError().getAr(), false, phrases.getPhrase("btnIncreaseyourdeposit"), true, phrases.getPhrase("btnCancel"));
                    dialog.setiQDialogListener(this);
                    dialog.show(getFragmentManager(), "");

                }else if (placeBid.getError().getCode().equals("829")) {
                    isInValidBidAmt = true;
                    fetchData(true);
                }   else if (placeBid.getError().getCode().equals("898")) {
                    IQTextMessageDialog dialog = new IQTextMessageDialog();
                    dialog.init(DialogType.ERR_NO_TRAFFIC_FILE_INFO, Consts.CURRENTLANGUAGE == 0?placeBid.getError().getEn():placeBid.getError().getAr(), false, phrases.getPhrase("btnOk"), true, phrases.getPhrase("btnCancel"));
                    dialog.setiQDialogListener(this);
                    dialog.show(getFragmentManager(), "");

                } else{

                    // Other codes get a one-button dialog with action id 100, unless the base
                    // handler already dealt with the error.
                    if(!isError){
                        IQTextMessageDialog dialog = new IQTextMessageDialog();
                        dialog.init(100, Consts.CURRENTLANGUAGE == 0?placeBid.getError().getEn():placeBid.getError().getAr(), false, phrases.getPhrase("btnOk"), false, phrases.getPhrase("btnCancel"));
                        dialog.setiQDialogListener(this);
                        dialog.show(getFragmentManager(), "");
                    }
                }
            }
        } else {
          try {
              if (auctionNode.isProperty()) {
                  propertyDetails = new PropertyDetails();
                  propertyDetails = (PropertyDetails) response;

                  showProxyBidIfApplicable(propertyDetails.getProperty().getInfo());
                  refreshInterval = propertyDetails.getRefreshInterval();
                  minIncrementAmtTxt = propertyDetails.getProperty().getAuctionInfo().getMinIncrement() != null ? propertyDetails.getProperty().getAuctionInfo().getMinIncrement() : 0;
                  // Missing values get defaults: increment 0, start price instead of current
                  // price, and 0 bids.
                  currentPrice = propertyDetails.getProperty().getAuctionInfo().getCurrentPrice() != null ? propertyDetails.getProperty().getAuctionInfo().getCurrentPrice() : propertyDetails.getProperty().getAuctionInfo().getStartPrice();
                  noOfBids = propertyDetails.getProperty().getAuctionInfo().getBids() != null ? propertyDetails.getProperty().getAuctionInfo().getBids() : 0;
                  if (propertyDetails.getProperty().getAuctionInfo().getEndDate() != null) {
                      endTime = Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getProperty().getAuctionInfo().getEndDateEn() : propertyDetails.getProperty().getAuctionInfo().getEndDateAr();
                      timeRemainingTxt = propertyDetails.getProperty().getAuctionInfo().getEndDate().intValue();
                  }

                  // With no bids and no current price, the increment and bid-count views are
                  // hidden and the price row gets wider padding.
                  if (noOfBids == 0 && (propertyDetails.getProperty().getAuctionInfo().getCurrentPrice() == null)) {
                      ((LinearLayout) mView.findViewById(R.id.detail_currentprice_layout)).setPadding(Util.dipToPixels(getActivity(), 20), Util.dipToPixels(getActivity(), 5), Util.dipToPixels(getActivity(), 20), Util.dipToPixels(getActivity(), 5));
                      ((LinearLayout) mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);

                      ((TextView) mView.findViewById(R.id.detail_noofbids_txt)).setVisibility(View.GONE);
                  }


                  minIcrementvalue = propertyDetails.getProperty().getAuctionInfo().getMinIncrement();
                  currentValue = propertyDetails.getProperty().getAuctionInfo().getCurrentPrice();
                  startPrice = propertyDetails.getProperty().getAuctionInfo().getStartPrice();

                  setData();
                  handleAuctionTermsIfNeeded(propertyDetails.getAuctionTerms());
              } else if (auctionNode.isMobile()) {
                  // Hash-type mobiles hide the image header and show the number, code and tag
                  // words. The values from mobileData, parsed in onCreateView, are written last,
                  // so they are the ones left on screen.
                  mobileDetails = (MobileDetails) response;
                  try {
                      itemAuctionType = mobileDetails.getAuctionInfo().getItemAuctionType();
                  } catch (Exception ex) {
                      ex.printStackTrace();
                  }

                  if (mobileDetails.isHashMobileNumberType()) {

                      try {

                          hashValueTextView.setText(mobileDetails.getNumber());
                          hashNameTextView.setText(mobileDetails.getCode());
                          imagesView.setVisibility(View.INVISIBLE);

                          (mView.findViewById(R.id.hashDetailsSpacer)).setVisibility(View.VISIBLE);
                          (mView.findViewById(R.id.hashTopRLyt)).setVisibility(View.VISIBLE);

                          try {
                              hashLLyt = (LinearLayout) mView.findViewById(R.id.hashLLyt);
                              addHashNames((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), hashLLyt, mobileDetails.getMobileTagWords());

                              (mView.findViewById(R.id.hashLLyt)).setVisibility(View.VISIBLE);

                              hashValueTextView.setText(mobileData.getNumber());
                              hashNameTextView.setText(mobileData.getCode());
                              imagesView.setVisibility(View.INVISIBLE);

                              (mView.findViewById(R.id.hashDetailsSpacer)).setVisibility(View.VISIBLE);
                              (mView.findViewById(R.id.hashTopRLyt)).setVisibility(View.VISIBLE);
                          } catch (Exception ex) {
                              ex.printStackTrace();
                          }
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                  }
                  // Bid count, refresh interval and end time come from the mobile response. The
                  // price shown stays the one set earlier.
                  noOfBids = mobileDetails.getAuctionInfo().getBids();
                  this.refreshInterval = mobileDetails.getRefreshInterval();
                  if (mobileDetails.getAuctionInfo().getEndDate() != null) {
                      endTime = Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getAuctionInfo().getEndDateEn() : mobileDetails.getAuctionInfo().getEndDateAr();
                      timeRemainingTxt = mobileDetails.getAuctionInfo().getEndDate().intValue();
                  }
                  minIcrementvalue = mobileDetails.getAuctionInfo().getMinIncrement();
                  currentValue = mobileDetails.getAuctionInfo().getCurrentPrice();
                  handleAuctionTermsIfNeeded(mobileDetails.getAuctionTerms());
                  setData();

              } else if (auctionNode.isCars()) {

                  carDetails = (CarDetails) response;

                  showProxyBidIfApplicable(carDetails.getInfo());
                  try {
                      itemAuctionType = carDetails.getAuctionInfo().getItemAuctionType();
                  } catch (Exception ex) {
                      ex.printStackTrace();
                  }

                  refreshInterval = carDetails.getRefreshInterval();
                  minIncrementAmtTxt = carDetails.getAuctionInfo().getMinIncrement();
                  currentPrice = carDetails.getAuctionInfo().getCurrentPrice();
                  noOfBids = carDetails.getAuctionInfo().getBids();
                  endTime = Consts.CURRENTLANGUAGE == 0 ? carDetails.getAuctionInfo().getEndDateEn() : carDetails.getAuctionInfo().getEndDateAr();
                  timeRemainingTxt = carDetails.getAuctionInfo().getEndDate().intValue();
                  minIcrementvalue = carDetails.getAuctionInfo().getMinIncrement();
                  currentValue = carDetails.getAuctionInfo().getCurrentPrice();

                  // A non-empty specification title from the response replaces the title built in
                  // onCreateView.
                  if (carDetails != null && carDetails.getSpecifications() != null && carDetails.getSpecifications().getTitle() != null && carDetails.getSpecifications().getTitle().length() > 0) {
                      titleTxt = carDetails.getSpecifications().getTitle();
                      ((TextView) imageGalleryView.findViewById(R.id.details_name_title)).setText(titleTxt);
                  }
                  handleAuctionTermsIfNeeded(carDetails.getAuctionTerms());
                  setData();
              } else if (auctionNode.isPlate()) {
                  plateDetails = (PlateDetails) response;
                  try {
                      itemAuctionType = plateDetails.getAuctionInfo().getItemAuctionType();
                  } catch (Exception ex) {
                      ex.printStackTrace();
                  }
                  refreshInterval = plateDetails.getRefreshInterval();
                  // With no bid count, or zero bids and no current price, the increment and
                  // bid-count views are hidden.
                  if (plateDetails.getAuctionInfo().getBids() == null || (plateDetails.getAuctionInfo().getBids() == 0 && (plateDetails.getAuctionInfo().getCurrentPrice() == null))) {
                      ((LinearLayout) mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);

                      ((TextView) mView.findViewById(R.id.detail_noofbids_txt)).setVisibility(View.GONE);
                  }

                  minIcrementvalue = plateDetails.getAuctionInfo().getMinIncrement();
                  if(plateDetails.getAuctionInfo().getCurrentPrice() != null)
                  currentPrice = plateDetails.getAuctionInfo().getCurrentPrice(); else currentPrice =  plateDetails.getAuctionInfo().getStartPrice();
                  noOfBids = plateDetails.getAuctionInfo().getBids() != null ? plateDetails.getAuctionInfo().getBids() : 0;
                  // The plate branch prefers end time over end date, each cut to an int.
                  if(plateDetails.getAuctionInfo() != null && plateDetails.getAuctionInfo().getEndTime()!=null)
                  timeRemainingTxt  = plateDetails.getAuctionInfo().getEndTime().intValue();
                  else
                  timeRemainingTxt = plateDetails.getAuctionInfo().getEndDate().intValue();
                  endTime = Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionInfo().getEndDateEn() : plateDetails.getAuctionInfo().getEndDateAr();

                  handleAuctionTermsIfNeeded(plateDetails.getAuctionTerms());
                  setData();
              } else if (auctionNode.isSurplus()) {

                // Surplus takes its price, bids, increment and time straight from the response,
                // with no null fallbacks.
                surplusDetails = (SurplusDetails)response;
                showProxyBidIfApplicable(surplusDetails.getInfo());
                try {
                    itemAuctionType = surplusDetails.getAuctionInfo().getItemAuctionType();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                minIncrementAmtTxt = surplusDetails.getAuctionInfo().getMinIncrement();
                currentPrice = surplusDetails.getAuctionInfo().getCurrentPrice();
                noOfBids = surplusDetails.getAuctionInfo().getBids();
                endTime = Consts.CURRENTLANGUAGE == 0 ?surplusDetails.getAuctionInfo().getEndDateEn():surplusDetails.getAuctionInfo().getEndDateAr();
                timeRemainingTxt = surplusDetails.getAuctionInfo().getEndDate().intValue();

                minIcrementvalue = surplusDetails.getAuctionInfo().getMinIncrement();
                currentPrice  = surplusDetails.getAuctionInfo().getCurrentPrice();

                refreshInterval = surplusDetails.getRefreshInterval();
                handleAuctionTermsIfNeeded(surplusDetails.getAuctionTerms());
                setData();
            }
            // The refresh is scheduled once per resume, on the first response with a positive
            // interval. With an interval of 10 it reloads silently after 10 seconds and every 10
            // seconds after, switching to the UI thread for each reload. A null or zero interval
            // leaves isFirstCall true, so a later response can still schedule it.
            if (isFirstCall) {
                if (refreshInterval != null && refreshInterval > 0) {
                    future = ((BaseSlidingACBActivity) getActivity()).scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadData(detailsData, true);
                                }
                            });
                        }
                    }, refreshInterval, refreshInterval, TimeUnit.SECONDS);
                    isFirstCall = false;
                }
            }

            // updateFlags runs after setData and replaces currentBid. loadBiddingData then
            // re-registers the listeners and, unless the user has edited the box, writes that
            // currentBid into it.
            updateFlags(response);
            loadBiddingData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // After a bid rejected with code 829, the refreshed price is now shown, so the dialog
        // explains the change and all three flags are reset for the next attempt.
        if(isInValidBidAmt) {
            showErrorOnPriceUpdate();
            isInValidBidAmt = false;
            isPriceInteractByUser = false;
            isAPIChangedCurrentPrice = false;
        }
    }

    }

    AuctionNode auctionNode;
    LinearLayout auctionTermsLLyt;
    CheckBox confirmAuctionCheckBox;
    TextView auctionLinkTextView;
    TextView notesTextView;
    private LinearLayout layoutTermsConditions,layoutTermsConditionsNew;

    /**
     * The terms row is shown only when terms text exists; nothing here hides it again. With a
     * link, tapping the underlined text opens the document; without one, tapping it toggles the
     * terms checkbox.
     */
    private void handleAuctionTermsIfNeeded(AuctionTerms auctionTerms) {

        if(auctionTerms != null && auctionTerms.containsAuctionTerms())
        {
            auctionTermsLLyt.setVisibility(View.VISIBLE);
            auctionLinkTextView.setText(auctionTerms.getAuctionTermsText());

            if(auctionTerms.containsAuctionLink())
            {
                auctionLinkTextView.setPaintFlags(auctionLinkTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                auctionLinkTextView.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                            String title = PhrasesManager.getInstance().getPhrase("lblEtisalatTermsAuction");
                            intent.putExtra("title", title);
                            intent.putExtra("data", auctionTerms.getAuctionTermsLink());
                            startActivity(intent);
                        }
                });
            }
            else
            {
                auctionLinkTextView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                            confirmAuctionCheckBox.setChecked(!confirmAuctionCheckBox.isChecked());
                    }
                });
            }
        }
    }

    /**
     * Picks the AuctionInfo for the item type from the response. It keeps currentPrice when the
     * new price is null and sets currentBid to price plus minIncrementAmtTxt: 20,000 plus 1,000
     * gives 21,000, and a missing price or increment gives 0. The bid and highest flags are true
     * only when the value is 1.
     */
    private void updateFlags(Object response) {
        AuctionInfo auctionInfo = null;
         if(auctionNode.isProperty())
         {
            propertyDetails = new PropertyDetails();
            propertyDetails = (PropertyDetails)response;
            auctionInfo = propertyDetails.getProperty().getAuctionInfo();
        }
        else if(auctionNode.isMobile())
        {
            mobileDetails = (MobileDetails)response;
            auctionInfo = mobileDetails.getAuctionInfo();
        }
        else if(auctionNode.isCars())
        {
            carDetails = (CarDetails)response;
            auctionInfo = carDetails.getAuctionInfo();
        }
        else  if(auctionNode.isPlate())
        {

            plateDetails = (PlateDetails)response;
            auctionInfo = plateDetails.getAuctionInfo();
        }
        else  if(auctionNode.isSurplus())
        {

            surplusDetails = (SurplusDetails) response;
            auctionInfo = surplusDetails.getAuctionInfo();

        }

        if(auctionInfo.getCurrentPrice() != null)
            currentPrice = auctionInfo.getCurrentPrice();

        currentBid =   (auctionInfo.getCurrentPrice() != null  && minIncrementAmtTxt != null) ? auctionInfo.getCurrentPrice() + minIncrementAmtTxt : 0;

        isAlreadyBid = auctionInfo.getHasBid() == 1;
        isHighestBid = auctionInfo.getIsHighest() == 1;
    }

    /**
     * Renders the latest values and restarts the countdown. For online auctions any old timer is
     * cancelled first, so only one timer ticks at a time.
     */
    private void setData() {
        if (noOfBids > 0)
        {
            txtBidsNumber.setText(phrases.getPhrase("lblNumberOfBids")+" : "+ noOfBids);
        }

        if (Consts.CURRENTLANGUAGE == 0)
            ((TextView) mView.findViewById(R.id.detail_minincre_price)).setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(minIncreAmt));
        else
           ((TextView) mView.findViewById(R.id.detail_minincre_price)).setText(NumberFormat.getNumberInstance(Locale.US).format(minIncreAmt) + " " + phrases.getPhrase("lblAEDNewSymbol"));

        ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setText(phrases.getPhrase("lblAEDNewSymbol"));

        if(auctionNode.isOnline()) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // With 0 seconds left "--" is written, but the later time text overwrites it, and the
            // check at the end replaces it with the ended label.
            if (timeRemainingTxt == 0) {
                ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText("--");
                Log.i("details", "Auction has ended for this item " + lotNumber);
            } else {
                isTimerFinished = false;
            }

            // For 125 seconds the timer ticks every second from 125000 ms. Each tick writes the
            // remaining time and stores it in updatedEndtime for the confirm bundle.
            countDownTimer = new CountDownTimer(timeRemainingTxt * 1000L, 1000L) {
                public void onTick(long millisUntilFinished) {
                    ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(Util.getTimeFromSeconds(millisUntilFinished / 1000L));
                    updatedEndtime = (millisUntilFinished / 1000L);
                }

                // When the timer ends, the details reload once with a progress dialog.
                // isTimerFinished stops a repeat until a new timer resets it.
                public void onFinish() {
                    if (countDownTimer != null) {
                        if (!isTimerFinished) {
                            loadData(detailsData, false);
                            isTimerFinished = true;
                        }
                        countDownTimer.cancel();
                    }
                }
            }.start();
        }

        // This must run before the price text is rewritten, because it compares the new
        // currentPrice with the amount still on screen.
        checkIfAPIChangedCurrentPrice();

        ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setText(NumberFormat.getNumberInstance(Locale.US).format(currentPrice));

        if(timeRemainingTxt <=300){
            ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setTextColor(Color.parseColor("#FFE51937"));
        }else{
            ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setTextColor(Color.parseColor("#FF272727"));
        }

        ((TextView) mView.findViewById(R.id.detail_timeremaining)).setText(phrases.getPhrase("lblTimeremaining") + " : ");
        ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(Util.getTimeFromSeconds(timeRemainingTxt));
        setReserveProperty();


        // The suggested bid is always rebuilt from price plus the argument increment. The box gets
        // it only if the user has not touched the amount.
        currentBid =   currentPrice + minIncreAmt;
        if(!isPriceInteractByUser)
        {
            String bidAmount = NumberFormat.getNumberInstance(Locale.US).format( currentBid);
            edtBidAmount.setText(bidAmount);
            edtBidAmount.setSelection(edtBidAmount.getText().length());
        }

        // Bidding is disabled once the time left reaches 0 or below.
        if(timeRemainingTxt <= 0 ) {
            confirmBidBtn.setEnabled(false);
            ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(phrases.getPhrase("lblItemEnded"));
        }
    }

    /**
     * Sets isAPIChangedCurrentPrice when the new price is above the one still displayed: shown
     * "10,000" with a new price of 10,500 gives true. The check is skipped when the flag is
     * already set, or when the price text or the bid box is empty. Once set, the flag stays until
     * it is reset.
     */
    private void checkIfAPIChangedCurrentPrice(){
        if(!isAPIChangedCurrentPrice){
            String curPriceFromUI = ((TextView) mView.findViewById(R.id.detail_curramt_txt)).getText().toString().replace(",","");
            try {
                if(curPriceFromUI.length()>0 && edtBidAmount.getText().toString().length()>0){
                    long curPriceFromUIValue = Long.parseLong(curPriceFromUI);
                    isAPIChangedCurrentPrice = (currentPrice > curPriceFromUIValue);
                }
            }catch(Exception e){e.printStackTrace();}
        }
    }

    /**
     * Runs only when the user has edited the amount, or a bid was rejected, and the price has
     * risen since; it clears the flag as it checks. The amount comes from the box, or the last
     * value before focus if the box is empty or unreadable. A bid at or below the current price,
     * such as 10,500 against 10,500, shows the dialog and returns true.
     */
    private boolean showErrorIfCurrentPriceIncreasedByAPI(){
        try {
            if ((isInValidBidAmt || isPriceInteractByUser) && isAPIChangedCurrentPrice) {
                isAPIChangedCurrentPrice = false;
                long curBidAmt = 0l ;
                if(edtBidAmount.getText().length()>0) {
                    String curBidStr = edtBidAmount.getText().toString().replace(",", "");
                    try {
                        curBidAmt = Long.parseLong(curBidStr);
                    }catch (Exception e){curBidAmt = 0;}
                }

                if(curBidAmt == 0)
                    curBidAmt = recentEdtBidAmount;
                if(curBidAmt>0 && (curBidAmt <= currentPrice)){
                    showErrorOnPriceUpdate();
                    return true;
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return false;
    }

    /**
     * Shows at most one price-updated dialog at a time. Every "{}" in the message is replaced with
     * the formatted price, so 12000 appears as "12,000". When that phrase is missing, the
     * invalid-amount phrase is used instead.
     */
    private void showErrorOnPriceUpdate() {
        try{
            if(errorDialog != null) return;
            errorDialog = new IQTextMessageDialog();
            String msg = (phrases.contains("msgBiddingPriceUpdated")) ?  phrases.getPhrase("msgBiddingPriceUpdated").replaceAll("\\{\\}",""+ NumberFormat.getNumberInstance(Locale.US).format(currentPrice)) :  phrases.getPhrase("invalid.bidamount");
            errorDialog.init(DialogType.BID_AMOUNT_UPDATE_CONFIRMATION, msg,false,"",false,"");
            errorDialog.setiQDialogListener(this);
            errorDialog.show(getFragmentManager(), "BID_AMOUNT_UPDATE_CONFIRMATION");

        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * A property with a price of 1 or less shows the no-reserve label in place of the price and
     * hides the label and currency. Every other case shows both views again.
     */
    private void setReserveProperty() {
        try {
            if(currentPrice <= 1 && auctionNode.isProperty()){
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setVisibility(View.GONE);
                ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setText(phrases.getPhrase("lblNoReservePrice"));
                ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setVisibility(View.GONE);
            }else{
                ((TextView) mView.findViewById(R.id.detail_currentprice)).setVisibility(View.VISIBLE);
                ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setVisibility(View.VISIBLE);
            }
        }catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }


    /**
     * A missing connection shows the no-internet banner; other errors only close the progress
     * dialog.
     */
    @Override
    public void onErrorResponse(VolleyError error, String url) {
        super.onErrorResponse(error,url);
        dismissProgressDialog();
        if(error instanceof NoConnectionError){
            noNetLayout.setVisibility(View.VISIBLE);
            ((TextView) mView.findViewById(R.id.nonet_txt)).setText(phrases.getPhrase("msgNoInternetConnection"));
        }
    }


    /**
     * Seconds left at the last countdown tick; it is 0 until the first tick.
     */
    protected long updatedEndtime;

    /**
     * The price-updated dialog resets the suggested bid. The high-amount dialog sends the bid in
     * the box. The deposit and traffic-file dialogs open their screens only when no invalid-amount
     * retry is pending. Auction type 9 maps to the PROPERTIES deposit type, any other type to
     * CARS_PLATES.
     */
    @Override
    public void onIQDialogOk(int dialogActionId, Object data) {

        super.onIQDialogOk(dialogActionId, data);
        if(dialogActionId == DialogType.BID_AMOUNT_UPDATE_CONFIRMATION ) {
            // A stale suggestion is raised above the new price: currentBid 10,000 with price
            // 10,500 and increment 500 becomes 11,000.
            if(currentBid <= currentPrice)
               currentBid = currentPrice + minIncreAmt;
            edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
            edtBidAmount.clearFocus();
            errorDialog = null;
            return;
        }
        if(dialogActionId == DialogType.BID_HIGH_AMOUNT_CONFIRMATION ){
              if(edtBidAmount.getText().toString().length()>0) {
                  try{
                      placeBidRequest(Long.parseLong(edtBidAmount.getText().toString().replace(",", "")), isProxy);
                  }catch (Exception e){e.printStackTrace();}
              }
        }
        else if(!isInValidBidAmt)
        {
            if(dialogActionId == DialogType.ERR_NO_BIDDING_LIMIT ){
                Intent intent = new Intent(requireActivity(), PaymentMethodActivity.class);
                intent.putExtra("DEPOSIT_AUCTION_TYPE", auctionNode.getAuctionType() == 9 ? IncreaseDepositActivity.DepositAuctionType.PROPERTIES : IncreaseDepositActivity.DepositAuctionType.CARS_PLATES);
                startActivity(intent);
            } else if(dialogActionId == DialogType.ERR_NO_TRAFFIC_FILE_INFO){
                Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                intent.putExtra("ACCOUNT_TRAFFICFILE_UPLOAD", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Cancelling the price-updated dialog puts the cursor back in the box and opens the keyboard
     * after 400ms. Gaining focus empties the box through the focus listener.
     */
    @Override
    public void onIQDialogCancel(int dialogActionId, boolean isNegativeAction) {

        super.onIQDialogCancel(dialogActionId, isNegativeAction);
        if(dialogActionId == DialogType.BID_AMOUNT_UPDATE_CONFIRMATION){
            edtBidAmount.requestFocus();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    edtBidAmount.requestFocus();
                    Util.showKeyboard(getActivity(),edtBidAmount,true);
                }
            }, 400);
            errorDialog = null;
        }
    }

    /**
     * Last suggested or rounded amount set by loadBiddingData, the Enter key or IME back.
     */
    protected long roundedOffValue;

    /**
     * Load the main view of the screen.
     */
    private void loadBiddingData() {
       // Runs from onCreateView and again after every details response, so all listeners are set
       // again each time. Any exception ends the rest of the setup silently.
       try{
           ((ImageView) imagesView.findViewById(R.id.details_rightimg_icon)).setOnClickListener(this);
           ((ImageView) imagesView.findViewById(R.id.details_leftimg_icon)).setOnClickListener(this);

           // All three cases hide the banner. The first two only prepare its text and background
           // colour: highest bidder or outbid.
           if(isHighestBid && isAlreadyBid)
           {
               noNetLayout.setVisibility(View.GONE);
               ((TextView) mView.findViewById(R.id.nonet_txt)).setText(phrases.getPhrase("lblYouarethehighestbidder"));
               ((TextView) mView.findViewById(R.id.nonet_txt)).setTextColor(Color.parseColor("#000000"));
               noNetLayout.setBackgroundColor(Color.parseColor("#8000FF00"));
           }else if(!isHighestBid && isAlreadyBid){
               noNetLayout.setVisibility(View.GONE);
               ((TextView) mView.findViewById(R.id.nonet_txt)).setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
               ((TextView) mView.findViewById(R.id.nonet_txt)).setTextColor(Color.parseColor("#000000"));
               noNetLayout.setBackgroundColor(Color.parseColor("#80E7BA52"));
           } else
           {
               noNetLayout.setVisibility(View.GONE);

               ((TextView) imagesView.findViewById(R.id.details_image_txt)).setText(phrases.getPhrase("lblImage"));
               ((TextView) imagesView.findViewById(R.id.details_of_txt)).setText(phrases.getPhrase("lblof"));

               ((TextView) imagesView.findViewById(R.id.details_imgcount_txt)).setText("1");

               // Plates and mobiles have no image gallery, so the "image x of y" counter is
               // hidden.
               if(auctionNode.isPlate() || auctionNode.isMobile())
               {
                   ((TextView) imagesView.findViewById(R.id.details_of_txt)).setVisibility(View.GONE);
                   ((TextView) imagesView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.GONE);

                   ((TextView) imagesView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.GONE);

                   ((TextView) imagesView.findViewById(R.id.details_image_txt)).setVisibility(View.GONE);
                   ((RelativeLayout) imagesView.findViewById(R.id.view_counter_bg)).setVisibility(View.GONE);
               }
           }

           ((TextView) mView.findViewById(R.id.detail_currentprice)).setText(phrases.getPhrase("lblCurrentPrice"));
           ((TextView) mView.findViewById(R.id.detail_minincre_txt)).setText(phrases.getPhrase("lblMinimumIncrement"));


           if (Consts.CURRENTLANGUAGE == 0)
           ((TextView) mView.findViewById(R.id.detail_minincre_price)).setText(phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(minIncreAmt));
           else
               ((TextView) mView.findViewById(R.id.detail_minincre_price)).setText(NumberFormat.getNumberInstance(Locale.US).format(minIncreAmt) + " " + phrases.getPhrase("lblAEDNewSymbol"));

           ((TextView) mView.findViewById(R.id.detail_curramt_unit)).setText(phrases.getPhrase("lblAEDNewSymbol"));

           // The price-change check runs before the new price is written, as in setData.
           checkIfAPIChangedCurrentPrice();
           ((TextView) mView.findViewById(R.id.detail_curramt_txt)).setText(NumberFormat.getNumberInstance(Locale.US).format(currentPrice));

           ((TextView) mView.findViewById(R.id.detail_timeremaining)).setText(phrases.getPhrase("lblTimeremaining") + " : ");
           ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(Util.getTimeFromSeconds(timeRemainingTxt));

           setReserveProperty();

           // In Arabic the time icon moves to the right edge, with the label and value placed to
           // its left and below the end time.
           if (Consts.CURRENTLANGUAGE == 1) {
               ((TextView) mView.findViewById(R.id.detail_currentprice)).setGravity(Gravity.RIGHT);
               ((LinearLayout) mView.findViewById(R.id.detail_currprice_layout)).setGravity(Gravity.RIGHT);

               ImageView timeIcon = (ImageView) mView.findViewById(R.id.detail_time_icon);
               RelativeLayout.LayoutParams timeIconParams = (RelativeLayout.LayoutParams) timeIcon.getLayoutParams();
               timeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
               timeIcon.setLayoutParams(timeIconParams);

               RelativeLayout.LayoutParams minParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
               minParams.addRule(RelativeLayout.LEFT_OF, R.id.detail_time_icon);
               minParams.addRule(RelativeLayout.BELOW, R.id.detail_endtime);
               minParams.rightMargin = 10;
               ((TextView) mView.findViewById(R.id.detail_timeremaining)).setLayoutParams(minParams);

               RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).getLayoutParams();
               timeParams.removeRule(RelativeLayout.RIGHT_OF);
               timeParams.addRule(RelativeLayout.LEFT_OF, R.id.detail_timeremaining);
               timeParams.addRule(RelativeLayout.BELOW, R.id.detail_endtime);
               timeParams.rightMargin = 10;
               ((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setLayoutParams(timeParams);
           }

           btnMinus = (ImageButton)mView.findViewById(R.id.btnMinus);
           btnPlus = (ImageButton) mView.findViewById(R.id.btnPlus);

           // Steps down by the increment only while the result stays above the current price. With
           // price 10,000 and increment 500, 11,000 becomes 10,500, but 10,500 stays. An
           // unreadable amount falls back to currentBid, and an empty box does nothing.
           btnMinus.setOnClickListener(new View.OnClickListener()
           {
               @Override
               public void onClick(View view)
               {
                   if (edtBidAmount.getText() == null || edtBidAmount.getText().toString().length() <= 0)
                   {
                       return;
                   }

                   long val = 0;
                   try
                   {
                       val =  Long.parseLong(edtBidAmount.getText().toString().replace(",",""));

                   }
                   catch (Exception e)
                   {
                       e.printStackTrace();
                       e.printStackTrace();
                       val = currentBid;
                   }

                   if(val >( currentPrice+ minIncreAmt))
                   {
                        currentBid = val - (minIncreAmt);
                       edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
                       edtBidAmount.setSelection(edtBidAmount.getText().length());
                   }

                   isPriceInteractByUser = true;
               }
           });

           // Adds one increment to the amount in the box, or to currentBid if it cannot be parsed.
           // An empty box is left as it is, but still counts as user interaction.
           btnPlus.setOnClickListener(new View.OnClickListener()
           {
               @Override
               public void onClick(View view)
               {
                   if( edtBidAmount.getText() != null && edtBidAmount.getText().toString().length() > 0)
                   {
                       long val = 0;
                       try
                       {
                           val =  Long.parseLong(edtBidAmount.getText().toString().replace(",",""));

                       }
                       catch (Exception e)
                       {
                           e.printStackTrace();
                           e.printStackTrace();
                           val = currentBid;
                       }

                       currentBid = (val + (minIncreAmt));
                       edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
                       edtBidAmount.setSelection(edtBidAmount.getText().length());
                   }
                   isPriceInteractByUser = true;
               }
           });

           // Until the user edits the amount, the box is set to price plus increment and the IME
           // back listener is attached.
           if(!isPriceInteractByUser)
           {
               long bidAmount    = currentPrice + minIncreAmt;
               edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(bidAmount));
               edtBidAmount.setSelection(edtBidAmount.getText().length());
               edtBidAmount.setOnEditTextImeBackListener(this);
               roundedOffValue = bidAmount;
           }

           // Gaining focus saves the current amount to recentEdtBidAmount, empties the box for
           // typing, disables +/- and marks the amount as user-edited. Losing focus re-enables the
           // buttons and checks whether the price has risen past the entered amount.
           edtBidAmount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
               @Override
               public void onFocusChange(View v, boolean hasFocus) {

                   if (hasFocus) {
                       try{
                        long edtBidVal = Long.parseLong(edtBidAmount.getText().toString().replace(",",""));
                        recentEdtBidAmount = edtBidVal;
                       }catch (Exception e){e.printStackTrace();}
                       edtBidAmount.setText("");
                       btnMinus.setEnabled(false);
                       btnPlus.setEnabled(false);
                       isPriceInteractByUser = true;
                       Util.showKeyboard(getActivity(), edtBidAmount, true);
                       Log.d("Bid-setOnFocus", "In onFocus Bid + - disabled -  - ");
                   } else {
                       hideKeyboard();
                       showErrorIfCurrentPriceIncreasedByAPI();
                       Log.d("Bid-setOnFocus", "No Focus Bid + - disabled -  - ");
                   }
               }
           });

           // Tapping anywhere in the amount row moves focus to the box.
           LinearLayout moneyEditLayotu = (LinearLayout) mView.findViewById(R.id.moneyeditlayout);
           if (moneyEditLayotu != null) {
               moneyEditLayotu.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       edtBidAmount.requestFocus();
                   }
               });
           }

           edtBidAmount.addTextChangedListener(new TextWatcher() {

               @Override
               public void afterTextChanged(Editable s) {

               }

               @Override
               public void beforeTextChanged(CharSequence s, int start,
                                             int count, int after) {
               }

               @Override
               public void onTextChanged(CharSequence s, int start,
                                         int before, int count) {
               }
           });

           // On Enter, a rise in price past the amount stops the rest. A typed amount at least one
           // increment above currentBid is rounded down to a whole number of increments:
           // currentBid 10,500, increment 500 and typed 12,300 give 12,300 - 300 = 12,000.
           // Anything lower becomes price plus increment. An empty box gets the saved amount,
           // raised to at least price plus increment. The key event is never consumed.
           edtBidAmount.setOnKeyListener(new View.OnKeyListener() {
               @Override
               public boolean onKey(View v, int keyCode, KeyEvent event) {
                   try {
                       if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                           if(showErrorIfCurrentPriceIncreasedByAPI())
                            return false;
                           if (edtBidAmount.getText().toString().length() > 0) {
                               long edtBidVal = Long.parseLong(edtBidAmount.getText().toString().replace(",", ""));
                               if (edtBidVal >= (currentBid + minIncreAmt) && minIncreAmt > 0) {
                                   // round down to a whole number of increments above the current bid
                                   roundedOffValue = edtBidVal - ((edtBidVal - currentBid) % minIncreAmt);
                               } else {
                                   roundedOffValue = (currentPrice + minIncreAmt);
                               }
                               Log.d("Bid + - Enabled", "onKey roundedOffValue" + roundedOffValue);
                               // An amount of ten times currentBid or more triggers the warning
                               // once for this fragment instance; isAlertShown is never reset in
                               // this class.
                               if (roundedOffValue >= (currentBid * 10) && !isAlertShown) {
                                   String message = phrases.getPhrase("msgTentimesCurrentPrice");
                                   dialog.init(DialogType.BID_HIGH_AMOUNT_CONFIRMATION, message, false, "", true, "");
                                   dialog.show(getFragmentManager(), "");
                                   isAlertShown = true;
                               }
                               // isRounded is true only while the rounded amount is written into
                               // the box.
                               isRounded = true;
                               edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(roundedOffValue));
                               edtBidAmount.setSelection(edtBidAmount.getText().length());

                               isRounded = false;

                           }else if(recentEdtBidAmount > 0){
                              recentEdtBidAmount = (recentEdtBidAmount > (currentPrice + minIncreAmt)) ?  recentEdtBidAmount: (currentPrice + minIncreAmt);
                              edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(recentEdtBidAmount));
                           }
                           hideKeyboard();
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
                   return false;
               }

           });
           confirmBidCheckBox = (CheckBox) mView.findViewById(R.id.confirmBidcheckBox);
           confirmBidcheckBoxWithLinks = (CheckBox) mView.findViewById(R.id.confirmBidcheckBoxWithLinks);

           ((TextView) mView.findViewById(R.id.proxyBidTxt)).setText(phrases.getPhrase("lblProxyBid"));
           ((TextView) mView.findViewById(R.id.proxyBidTxt)).setOnClickListener(this);
           ((ImageView) mView.findViewById(R.id.proxyBidInfoIcon)).setOnClickListener(this);

           // The bid button goes through onClick, and the auction-terms checkbox toggles its
           // enabled state.
           confirmBidBtn = (Button) mView.findViewById(R.id.bidnowconfim);
           confirmBidBtn.setText(phrases.getPhrase("lblMakeaBid").toUpperCase());
           confirmBidBtn.setOnClickListener(this);

           proxyCb = (CheckBox)mView.findViewById(R.id.proxyCb);
           ((TextView)mView.findViewById(R.id.aedtxt)).setText(phrases.getPhrase("lblAEDNewSymbol"));

       // For online car auctions with a terms link, the sentence with two underlined phrases is
       // shown: the first opens the lot's terms document and the second the general terms. All
       // other items use the plain checkbox with a label that depends on type.
       if (auctionNode.isCars() && auctionNode.isOnline()){

           if((carDetails != null) && (carDetails.getTermsandCondition()!= null) ){
               layoutTermsConditions.setVisibility(View.GONE);
               layoutTermsConditionsNew.setVisibility(View.VISIBLE);

               String txtTemplate = phrases.getPhrase("lblVehiclePlaceBidsTerms");
               String underline1 = phrases.getPhrase("lblUnderlineLotTerms");
               String underline2 = phrases.getPhrase("lblUnderlineGeneralTerms");

               List<String> underlinePhrases = Arrays.asList(underline1, underline2);

               UnderlineHelper.underlineMultiplePhrases(
                       tvAgreeTermsCondition,
                       txtTemplate,
                       underlinePhrases,
                       clicked -> {
                           if (clicked.equals(underline1))
                           {
                               Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
                               intent.putExtra("LOT_NUMBER", lotNumber);
                               intent.putExtra("IS_DOCS_LIST",false);
                               intent.putExtra("documentid", phrases.getPhrase("lblTermsAndConditions"));
                               intent.putExtra("tag", phrases.getPhrase("lblTermsAndConditions"));
                               intent.putExtra("data",carDetails.getTermsandCondition().getTermsandConditionLink());
                               startActivity(intent);
                           }
                           else if (clicked.equals(underline2))
                           {
                               openTermsConditions();
                           }
                       },
                       true
               );
           }else{
               layoutTermsConditions.setVisibility(View.VISIBLE);
               layoutTermsConditionsNew.setVisibility(View.GONE);
               confirmBidCheckBox.setText(phrases.getPhrase("lblVehiclePlaceBidsTerms"));
           }
       }else{
           layoutTermsConditions.setVisibility(View.VISIBLE);
           layoutTermsConditionsNew.setVisibility(View.GONE);
           confirmBidCheckBox.setText(phrases.getPhrase("lblIagreetothetermsandconditions"));
       }

           // This write comes after the earlier fill, so an untouched box ends up showing
           // currentBid as set by updateFlags.
           if(!isPriceInteractByUser)
           {
               edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(currentBid));
               edtBidAmount.setSelection(edtBidAmount.getText().length());
           }
       }catch (Exception e) { e.printStackTrace();}
    }

    /**
     * Reads whichever terms checkbox sits in the visible layout, defaulting to the plain one when
     * neither layout is visible.
     */
    private  boolean checkBoxVerify(){

        if(layoutTermsConditions.getVisibility() == View.VISIBLE){
            return confirmBidCheckBox.isChecked();
        }else if(layoutTermsConditionsNew.getVisibility() == View.VISIBLE){
            return confirmBidcheckBoxWithLinks.isChecked();
        }else{
            return confirmBidCheckBox.isChecked();
        }
    }

    private void openTermsConditions()  {
        Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
        intent.putExtra("IS_ABOUTUS", false);
        startActivity(intent);
    }

    /**
     * Hiding the keyboard also re-enables the +/- buttons that gaining focus disabled.
     */
    private void hideKeyboard()
    {
        btnMinus.setEnabled(true);
        btnPlus.setEnabled(true);
        Util.hideKeyboard(getActivity(), edtBidAmount);
    }

    private CountDownTimer countDownTimer;

    /**
     * Serializes the parsed model for the item type. It then finishes the host activity and opens
     * the details screen, flagged as coming from the confirm-bid flow.
     */
    private void openDetailsScreen() {
        try {
            Object dataObject = new Object();
                if (auctionNode.isProperty()) {
                    dataObject = propertyData;
                } else if (auctionNode.isMobile()) {
                    dataObject = mobileData;
                } else if (auctionNode.isCars()) {
                    dataObject = carsData;
                } else if (auctionNode.isPlate()) {
                    dataObject = plateData;
                } else if (auctionNode.isSurplus()) {
                    dataObject = surplusData;
                }

            getActivity().finish();
            Intent intent = new Intent(getActivity(), DetailsViewActivity.class);
            intent.putExtra("data", new Gson().toJson(dataObject));
            intent.putExtra("AUCTION_NODE", auctionNode);
            intent.putExtra("IS_FROM_CONFIRMBID", true);
            getActivity().startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Runs when the keyboard is closed with back. If the price-updated dialog was just shown, the
     * amount is rounded. This rounding checks against price plus increment, then steps from
     * currentBid: price 10,000, currentBid 10,500, increment 500 and amount 11,200 give 11,200 -
     * 200 = 11,000. An empty box becomes price plus increment.
     */
    @Override
    public void onImeBack(EditTextBackEvent editTextBackEvent, String value) {

        btnMinus.setEnabled(true);
        btnPlus.setEnabled(true);

        if(showErrorIfCurrentPriceIncreasedByAPI()) {
            try {
                if (edtBidAmount.getText() != null && edtBidAmount.getText().toString().replace(",","").length()>0) {
                    long bidAmount =  Long.parseLong(edtBidAmount.getText().toString().replace(",",""));
                    if (bidAmount >= (currentPrice + minIncreAmt) && minIncreAmt > 0) {
                        roundedOffValue = bidAmount - ((bidAmount - currentBid) % minIncreAmt);
                    } else {
                        roundedOffValue = (currentPrice + minIncreAmt);
                    }
                    Log.d("Bid + - Enabled", "onKey roundedOffValue" + roundedOffValue);
                    edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(roundedOffValue));
                    Log.d("Bid + - Enabled", "Bid + - enabled");

                } else {
                    roundedOffValue = (currentPrice + minIncreAmt);
                    edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(roundedOffValue));
                    edtBidAmount.setSelection(edtBidAmount.getText().toString().length());

                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // An amount left empty after editing is restored to the value saved when focus was gained,
        // if there was one.
        if(edtBidAmount.getText().length() == 0)
        if(recentEdtBidAmount > 0) {
          edtBidAmount.setText(NumberFormat.getNumberInstance(Locale.US).format(recentEdtBidAmount));
        }

        hideKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The periodic refresh is stopped while paused; onResume's next response schedules it
        // again.
        if(future != null) future.cancel(true);
        // The countdown is restarted by setData when the details reload on resume.
        if(countDownTimer != null) countDownTimer.cancel();

        // Firebase item updates are released so none reach the paused screen.
        if(auctionNode.isFirebaseEnabled()){
            FirebaseManager.getInstance().releaseFirebaseItemDetails();
        }
    }

    /**
     * Set in loadData from the item's id for its type. It is sent as the bid's itemid and
     * forwarded to the confirm screen.
     */
    private String itemID;
    private CheckBox proxyCb;
    /**
     * 1 when proxy bidding is checked, 0 otherwise; it is set on each bid tap and reused after the
     * high-amount confirmation.
     */
    private int isProxy;
    private Mobile mobileDataOnly;
    /**
     * True once a response raised the price above the amount displayed. It is cleared when the
     * check consumes it or after a code 829 retry.
     */
    boolean isAPIChangedCurrentPrice = false;
    protected boolean isAlertShown;
    protected boolean isRounded = false;
    /**
     * Amount in the box when it last gained focus. It is used to refill an emptied box and in the
     * price-rise check.
     */
    long recentEdtBidAmount =0;
    /**
     * True once the user taps +/-, focuses the box or the code 829 retry ends. While true,
     * refreshes leave the box's amount alone.
     */
    boolean isPriceInteractByUser = false;

}
