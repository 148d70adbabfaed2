package com.ea.emiratesauction.fragments;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.adapter.LoopViewPager;
import com.ea.emiratesauction.adapter.MediaPagerAdapter;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.property_visit_appointment.activities.MyAppointmentsActivity;
import com.ea.emiratesauction.property_visit_appointment.activities.PropertyVisitAppointmentActivity;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyInfo;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

/**
 * Detail screen for a single auction item. It switches sections on or off by auction type (plate,
 * mobile, property, surplus, cars) and by nature (online, physical, direct), and handles media
 * paging, cart or bid actions and property visit booking.
 */
public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener,
        ViewPagerPositionListener, VideoFullScreenListener {


    AuctionNode auctionNode;
    boolean isCallFromDeepLink;
    private boolean isFirstCall;
    private LinearLayout detailsPlateLayout;
    private RelativeLayout platesLayout;
    private TextView biddingStartTextView, biddingEndTextView, hashNameTextView, hashValueTextView;
    private RelativeLayout kezadEndTimeRLyt;
    private TextView inspectionRequestTextView, inspectionRequestNotesTextView;
    TextView finalBidTextView;
    TextView prayerBannerTextView, odometerBannerTextView;
    private TextView add_calendar_txt;
    LinearLayout hyazaLLyt;
    LinearLayout hyazaLLytField;
    private LinearLayout watchLyt;
    LinearLayout layoutPaidInspection;
    TextView hyazaGroupTextView, hyazaTitleTextView, selectedHyazaTitleTextView, avoidLastMinText, infoTextOne;
    TextView infoMsgTwo, infoMsgThree, acknowledgeTextView;
    private ImageView closeImg;
    private LinearLayout shareWatchBtnLayout;
    private String detailsData,titleTxt ="";
    private RelativeLayout detailLayout;
    RelativeLayout enlargeLyt;
    private RecyclerView recyclerView;
    private ViewFlipper bidnowLayout;
    private LinearLayout bannersViewImportantNotice;
    View bannersView, prayerLLyt, odometerLLyt;
    private View transparentViewLLyt, addCalendarLyt;
    private View makeBidLayout, frontScrollViewRLyt;
    View lastMinInfoView, acknowledgeButtonLLyt;
    private LinearLayout inspectionRequestBtnLLyt, inspectionRequestLLyt;
    View checkoutInfo;
    private ConstraintLayout specificationView, propertyVisitAppointmentView, layoutPlateUnAvailable;
    private Button bidnowBtn;
    private TextView tvScheduleYourVisit, tvPlateUnAvailableDesc;
    private TextView tvPlateUnAvailable;
    TextView tvPaidInspectionAmount;
    private LinearLayout lineView, itemDetailsLayout;
    View bannersItemSeparatorView;
    ImageView rightImageView, leftImageView;
    private String itemID = null;
    MediaPagerAdapter mediaPagerAdapter;
    private LoopViewPager viewPager;
    private TextView paymentConfirmation, watchBtnTv, txtBidsNumber;
    private RelativeLayout paymentConfirmationLayout, viewLayout, mobileLayout;
    private View virtualLiveBiddingView;
    private RelativeLayout endTimeLayout, auctionLocationLayout;
    private Mobile mobileData;
    private Property propertyData;
    private AuctionInfo auctionInfo;
    private Plate plateData;
    private PhrasesManager phrases;

    private LinearLayout hashLLyt;
    View inspectionAvailable;
    View inspectionReady;
    View inspectionRequested;

    int position;





    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The locale is set before inflation so the inflated views pick up Arabic or English
        // resources. Language 1 is treated as Arabic throughout this method.
        if (Consts.CURRENTLANGUAGE==1) {
            Util.setLocale(getActivity(), "ar");
        } else {
            Util.setLocale(getActivity(), "en");
        }
        // Inflated without a parent, so the root's layout params from XML are not applied here.
        mView = inflater.inflate(R.layout.activity_details, null);

        phrases  = PhrasesManager.getInstance();

        hashValueTextView    = (TextView) mView.findViewById(R.id.hashValueTextView);
        hashNameTextView    = (TextView) mView.findViewById(R.id.hashNameTextView);
        transparentViewLLyt    = mView.findViewById(R.id.transparentViewLLyt);
        specificationView    = mView.findViewById(R.id.specificationView);
        propertyVisitAppointmentView    = mView.findViewById(R.id.propertyVisitAppointmentView);
        layoutPlateUnAvailable    = mView.findViewById(R.id.layoutPlateUnAvailable);
        tvScheduleYourVisit  = mView.findViewById(R.id.tvScheduleYourVisit);
        tvPlateUnAvailableDesc  = mView.findViewById(R.id.tvPlateUnAvailableDesc);
        tvPlateUnAvailable  = mView.findViewById(R.id.tvPlateUnAvailable);
        layoutPaidInspection  = mView.findViewById(R.id.layoutPaidInspection);
        tvPaidInspectionAmount  = mView.findViewById(R.id.tvPaidInspectionAmount);
        tvPlateUnAvailable.setText(phrases.getPhrase("lblPlateUnavailable"));
        tvPlateUnAvailableDesc.setText(phrases.getPhrase("lblPlateUnavailableDesc"));

        setBold(tvPlateUnAvailable);
        setBold(tvScheduleYourVisit);

        // Logged-in users either book a visit or see their appointments; others are sent to login
        propertyVisitAppointmentView.setOnClickListener(view -> {
            if (SessionManager.isUserSessionValid(getActivity())) {
                // Booking is offered only when the node, property and auction info are loaded and
                // the button is tagged "RequestAppointment". Any other state opens the user's
                // existing appointments instead.
                if (!(auctionNode == null || propertyData == null ||
                        auctionInfo == null || !tvScheduleYourVisit.getTag().equals("RequestAppointment"))) {
                    PropertyAppointmentInfo propertyAppointmentInfo = propertyData.getPropertyAppointmentInfo();
                    // Order matters: a property with no booking slots shows the fully-booked
                    // dialog before the per-bidder limit is checked.
                    if (propertyAppointmentInfo.getIsBookingAvailable()) {
                        if (propertyAppointmentInfo.getIsBidderMaxReached()) {
                            showRequestLimitReachedDialog(propertyAppointmentInfo);
                        } else {
                            // The Long ids and the end time are narrowed with intValue(), so
                            // values beyond the int range would wrap.
                            startActivity(new Intent(requireActivity(), PropertyVisitAppointmentActivity.class)
                                    .putExtra("version", auctionNode.getVersion())
                                    .putExtra("propertyInfo", new PropertyInfo(propertyData.getInfo().getPropertyId().intValue(),
                                            auctionInfo.getEndTimeValue().intValue(), auctionInfo.getLot().intValue(), propertyData.getInfo().getPropertyTitle(), propertyData.getInfo().getImage(), -1)
                                    ));
                        }
                    } else {
                        showFullyBookedAppointmentDialog();
                    }



                } else {
                    startActivity(new Intent(requireActivity(), MyAppointmentsActivity.class));
                    // The selected account item is set after the activity is started, so anything
                    // reading it in that activity's startup must tolerate the old value.
                    Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 112;
                }

            } else {
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                // itemID is only set for deep links, so a normal open passes a null item id into
                // the tracking URI. Result code 105 identifies this login round trip in the result
                // callback.
                loginIntent.putExtra("TRACKING_URI", Util.getTrackingUri("Details", auctionNode.getAuctionType()+"", itemID));
                startActivityForResult(loginIntent, 105);
            }
        });


        enlargeLyt = (RelativeLayout) mView.findViewById(R.id.enlargeLyt);

        bidnowLayout = (ViewFlipper) mView.findViewById(R.id.bottomLyt);
        bidnowBtn   = (Button) mView.findViewById(R.id.details_bidnow_btn);
        addCalendarLyt   = mView.findViewById(R.id.addCalendarLyt);
        add_calendar_txt = (TextView) mView.findViewById(R.id.add_calendar_txt);
        finalBidTextView = (TextView) mView.findViewById(R.id.finalBidTextView);

        TextView tvImportantNotice = mView.findViewById(R.id.tvImportantNotice);
        TextView tvImpNoticeDesc = mView.findViewById(R.id.tvImpNoticeDesc);
        inspectionAvailable = mView.findViewById(R.id.inspectionAvailable);
        inspectionRequested = mView.findViewById(R.id.inspectionRequested);
        inspectionReady = mView.findViewById(R.id.inspectionReady);


        // Passing the current typeface keeps the font family and only adds bold.
        finalBidTextView.setTypeface(finalBidTextView.getTypeface(), Typeface.BOLD);
        setBold(tvImportantNotice);

        tvImpNoticeDesc.setText(phrases.getPhrase("lblCancelledInsurance"));
        tvImportantNotice.setText(phrases.getPhrase("lblImportantNote"));
        bidnowBtn.setText(phrases.getPhrase("btnbidnow_caps"));
        add_calendar_txt.setText(PhrasesManager.getInstance().getPhrase("btnAddtocalendar"));

        virtualLiveBiddingView   = mView.findViewById(R.id.virtualLiveBiddingView);
        // In Arabic, the virtual live bidding strip is forced to right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            virtualLiveBiddingView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        biddingStartTextView = (TextView) mView.findViewById(R.id.biddingStartTextView);
        biddingStartTextView.setText(phrases.getPhrase("lblBiddingWillStart"));

        biddingEndTextView   = (TextView) mView.findViewById(R.id.biddingEndTextView);
        biddingEndTextView.setTypeface(biddingEndTextView.getTypeface(), Typeface.BOLD);


        checkoutInfo            =  mView.findViewById(R.id.checkoutInfo);

        watchBtnTv    = (TextView) mView.findViewById(R.id.details_watch_txt);
        leftImageView = (ImageView) mView.findViewById(R.id.details_leftimg_icon);
        rightImageView = (ImageView) mView.findViewById(R.id.details_rightimg_icon);

        frontScrollViewRLyt     = mView.findViewById(R.id.frontScrollViewRLyt);



        lastMinInfoView         = mView.findViewById(R.id.lastMinInfoView);
        avoidLastMinText        = (TextView) mView.findViewById(R.id.avoidLastMinText);
        infoTextOne             = (TextView) mView.findViewById(R.id.infoTextOne);
        infoMsgTwo             = (TextView) mView.findViewById(R.id.infoMsgTwo);
        infoMsgThree             = (TextView) mView.findViewById(R.id.infoMsgThree);
        acknowledgeTextView     = (TextView) mView.findViewById(R.id.acknowledgeTextView);
        acknowledgeButtonLLyt   =  mView.findViewById(R.id.acknowledgeButtonLLyt);

        setBold(avoidLastMinText);
        setBold(acknowledgeTextView);


        avoidLastMinText.setText(phrases.getPhrase("lblAvoidLastMin"));
        infoTextOne.setText(phrases.getPhrase("msgLastMinOne"));
        infoMsgTwo.setText(phrases.getPhrase("msgLastMinTwo"));
        infoMsgThree.setText(phrases.getPhrase("msgLastMinThree"));
        acknowledgeTextView.setText(phrases.getPhrase("lblAcknowledge"));
        bannersView    = mView.findViewById(R.id.bannersView);
        prayerLLyt     = mView.findViewById(R.id.prayerLLyt);
        prayerBannerTextView = (TextView) mView.findViewById(R.id.prayerBannerTextView);
        // The banner views may be absent from the inflated layout, so each lookup is null-checked
        // before use.
        if( prayerBannerTextView!=null) {
            prayerBannerTextView.setText(phrases.getPhrase("lblPrayerTimeDesc"));
        }

        if (prayerLLyt != null) {
            // In Arabic, the prayer banner is laid out right-to-left and its text is fixed at
            // 13dp.
            if (Consts.CURRENTLANGUAGE == 1) {
                prayerLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                prayerBannerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            }
        }

        bannersItemSeparatorView =  mView.findViewById(R.id.bannersItemSeparatorView);
        odometerLLyt    = mView.findViewById(R.id.odometerLLyt);
        odometerBannerTextView = (TextView) mView.findViewById(R.id.odometerBannerTextView);
        if( odometerBannerTextView!=null) {
            odometerBannerTextView.setText(phrases.getPhrase("lblOdometerBannerDescription"));
        }

        if (odometerLLyt != null) {
            // The same right-to-left layout and 13dp text rule applies to the odometer banner.
            if (Consts.CURRENTLANGUAGE == 1) {
                odometerLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                odometerBannerTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            }
        }



        hyazaLLyt  = (LinearLayout) mView.findViewById(R.id.hyazaLLyt);
        selectedHyazaTitleTextView     = (TextView) mView.findViewById(R.id.selectedHyazaTitleTextView);
        hyazaGroupTextView= (TextView) mView.findViewById(R.id.hyazaGroupTextView);
        hyazaGroupTextView.setTypeface(hyazaGroupTextView.getTypeface(), Typeface.BOLD);
        hyazaLLytField  = hyazaLLyt.findViewById(R.id.hyazaLLytField);
        hyazaTitleTextView= hyazaLLyt.findViewById(R.id.titleTextView);


        inspectionRequestLLyt       = mView.findViewById(R.id.inspectionRequestLLyt);
        inspectionRequestBtnLLyt    =  mView.findViewById(R.id.inspectionRequestBtnLLyt);
        inspectionRequestTextView   = (TextView) mView.findViewById(R.id.inspectionRequestTextView);
        inspectionRequestNotesTextView        = (TextView) mView.findViewById(R.id.inspectionRequestNotesTextView);
        kezadEndTimeRLyt               = (RelativeLayout) mView.findViewById(R.id.kezadEndTimeRLyt);


        // getArguments() is dereferenced without a check, so this fragment must always be created
        // with an arguments bundle.
        isCallFromDeepLink = getArguments().getBoolean("IS_DEEPLINK");
        detailsData = getArguments().getString("data");
        auctionNode = (AuctionNode) getArguments().getSerializable("AUCTION_NODE");


        isFromPreviousAuction = getArguments().getBoolean("PREVIOUS_AUCTION",false);
        // getLong returns 0 when the key is absent, so the boxed field ends up 0L rather than
        // null.
        priceToBeOpenForPreviousProperty = getArguments().getLong("AUCTION_TO_BE_OPEN");

        // A NO_AUCTION nature is rewritten to ONLINE before any of the nature checks below run, so
        // such items take the online layout path.
        if(auctionNode!=null && auctionNode.getAuctionNature()!=null && auctionNode.getAuctionNature().equals(
                AuctionNode.AuctionNature.NO_AUCTION))
        {
            auctionNode.setAuctionNature(AuctionNode.AuctionNature.ONLINE);
        }

        // No node passed in: build one from the serialized item data
        if(auctionNode==null && detailsData!=null){
            AuctionBaseVO vo =  new Gson().fromJson(detailsData, AuctionBaseVO.class);
            auctionNode=new AuctionNode(vo.getAuctionInfo().getItemAuctionType().intValue());
            // The title is kept only when non-empty; otherwise titleTxt keeps its "" default.
            if(vo!=null && vo.getTitle()!=null && vo.getTitle().length()>0){
                titleTxt= vo.getTitle();
            }
        }


        // From here on auctionNode must be non-null, so the fragment needs either an AUCTION_NODE
        // argument or a "data" JSON it can build one from. Without both, this line throws.
        if(auctionNode.isPlate() && (auctionNode.isOnline() || auctionNode.isDirect())) {
            mView.findViewById(R.id.details_viewoncar_txt).setVisibility(View.VISIBLE);
        }else{
            mView.findViewById(R.id.details_viewoncar_txt).setVisibility(View.GONE);
        }



        detailsPlateLayout   = (LinearLayout) mView.findViewById(R.id.details_plates_layout);
        // The plate section container is always made visible; its inner plate views are filled by
        // loadPlateIfNeeded.
        detailsPlateLayout.setVisibility(View.VISIBLE);
        platesLayout		 = (RelativeLayout)detailsPlateLayout.findViewById(R.id.details_numberplates_layout);

        // Marks the first load; other code can use it to tell the initial fill from later
        // refreshes.
        isFirstCall=true;
        bidnowBtn.setOnClickListener(this);

        closeImg=(ImageView)mView.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(this);


        watchLyt=(LinearLayout)mView.findViewById(R.id.watchLyt);
        watchLyt.setOnClickListener(this);
        txtBidsNumber=(TextView)mView.findViewById(R.id.txtBidsNumber);
        paymentConfirmationLayout = (RelativeLayout)mView.findViewById(R.id.paymentConfirmationLayout);


        hashLLyt   		 = (LinearLayout)mView.findViewById(R.id.hashLLyt);
        lineView   		 = (LinearLayout)mView.findViewById(R.id.lineView);

        paymentConfirmation = (TextView)mView.findViewById(R.id.payment_confirmation);
        // Mobiles use their own checkout description phrase.
        paymentConfirmation.setText(phrases.getPhrase(auctionNode.isMobile()?
                "checkOutDescriptionForMobile": "checkOutDescription"));


        endTimeLayout = (RelativeLayout) mView.findViewById(R.id.detail_endtime_layout);
        itemDetailsLayout = (LinearLayout) mView.findViewById(R.id.detail_itemdetails_layout);
        makeBidLayout = mView.findViewById(R.id.detail_makebid_layout);
        shareWatchBtnLayout = (LinearLayout) mView.findViewById(R.id.detail_btns_layout);



        // Only one of the two is read. A normal open carries a list position and leaves itemID
        // null; a deep link carries ELEMENT_ID and leaves position at 0.
        if(isCallFromDeepLink==false){
            position   = getArguments().getInt("position");
        }
        else{
            itemID = getArguments().getString("ELEMENT_ID");
        }


        viewLayout= (RelativeLayout)mView.findViewById(R.id.viewLayout);
        if( viewLayout!=null) {
            // The view layout is hidden for online auctions and for physical surplus auctions.
            if (auctionNode.isOnline() || (auctionNode.isPhysical() && auctionNode.isSurplus())) {
                viewLayout.setVisibility(View.GONE);
            }
        }


        detailLayout  = (RelativeLayout)mView.findViewById(R.id.image_detail_layout);


        viewPager = (LoopViewPager)mView.findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int currentPosition) {
                TextView imgTxt=(TextView)mView.findViewById(R.id.details_imgcount_txt);
                // The counter is 1-based: item 0 shows "1", item 4 shows "5".
                imgTxt.setText(""+(viewPager.getCurrentItem()+1));
                onViewPagerItemChanged();
                // Pauses any video on the page being left before the new position is recorded. The
                // -1 start value means the first selection has nothing to pause.
                if(mediaPagerAdapter!=null){
                    if(previousViewPagerPosition>-1)
                    mediaPagerAdapter.pauseCurrentVideoIfNeeded(previousViewPagerPosition);
                }

                Log.i("currentPosition",  currentPosition +" : "+previousViewPagerPosition);
                previousViewPagerPosition = currentPosition;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}

            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        viewPager.setOnViewPagerClickListener(viewPager -> {
            handleViewPagerTouch();
        });



        // Direct plates that come with data are parsed straight into a Plate instead of going
        // through loadData. Every other case, including a direct plate with no data, goes through
        // loadData.
        if(auctionNode.isDirect() && auctionNode.isPlate()){
            if(auctionNode.isDirect() && detailsData==null) {
                loadData(detailsData, false);
            }else {
                plateData = new Gson().fromJson(detailsData, Plate.class);
            }
        }else{
            loadData(detailsData, false);
        }


        // Mobile items have no image gallery, so the pager, like counter and arrows are hidden and
        // the detail area is shrunk to a fixed height.
        if(auctionNode.isMobile())
        {
            viewPager.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)detailLayout.getLayoutParams();
            layoutParams.height=(int)getResources().getDimension(R.dimen.mobile_detail_scroll_view);
            detailLayout.setLayoutParams(layoutParams);

            RelativeLayout view_counter_bg=(RelativeLayout)mView.findViewById(R.id.view_counter_bg);
            view_counter_bg.setVisibility(View.GONE);

            TextView counterTextView=(TextView)mView.findViewById(R.id.details_like_count);
            counterTextView.setVisibility(View.GONE);

            ImageView likeIconImageView=(ImageView)mView.findViewById(R.id.details_like_icon);
            likeIconImageView.setVisibility(View.GONE);

            rightImageView.setVisibility(View.GONE);
            leftImageView.setVisibility(View.GONE);

            mobileLayout= (RelativeLayout)mView.findViewById(R.id.details_mobileno_layout);
            mobileLayout.setVisibility(View.VISIBLE);
            TextView mainTitleText = (TextView)mView.findViewById(R.id.detail_item_details);
            mainTitleText.setVisibility(View.VISIBLE);
            // Physical mobile auctions have no online bidding: the enquiry button and venue
            // location replace the end time, bid button, bid count and minimum increment.
            if(auctionNode.isPhysical() && auctionNode.isMobile())
            {
                ((LinearLayout)mView.findViewById(R.id.details_request_layout)).setVisibility(View.VISIBLE);
                ((LinearLayout)mView.findViewById(R.id.details_request_layout)).setOnClickListener(this);
                ((TextView)mView.findViewById(R.id.details_requestdetails)).setText(
                        phrases.getPhrase("btnSendEnquiry"));
                endTimeLayout.setVisibility(View.GONE);
                auctionLocationLayout = (RelativeLayout) mView.findViewById(R.id.details_auctionlocation_layout);
                // inflate with a non-null root attaches the location layout inside the container
                // and returns the container itself, so auctionLocationLayout still refers to the
                // container.
                auctionLocationLayout = (RelativeLayout) inflater.inflate(auctionNode.isCars()?
                        R.layout.new_details_location_layout : R.layout.details_location_layout, auctionLocationLayout);
                auctionLocationLayout.setVisibility(View.VISIBLE);
                bidnowLayout.setVisibility(View.GONE);
                ((RelativeLayout)mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);
                ((LinearLayout)mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
            }
            else if(auctionNode.isDirect() && auctionNode.isMobile())
            {
                ((RelativeLayout)mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);
                ((LinearLayout)mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
            }

        }




        // Physical auctions never show the bid count or the minimum increment, whatever the item
        // type.
        if (auctionNode.isPhysical()) {
            mView.findViewById(R.id.detail_minincre_layout).setVisibility(View.GONE);
            mView.findViewById(R.id.bidsLyt).setVisibility(View.GONE);
        }


        // Plates have no image navigation or view counter. plateData is null unless this is a
        // direct plate with data, so loadPlateIfNeeded must accept null.
        if(auctionNode.isPlate()){
            RelativeLayout view_counter_bg=(RelativeLayout)mView.findViewById(R.id.view_counter_bg);
            view_counter_bg.setVisibility(View.GONE);
            rightImageView.setVisibility(View.GONE);
            leftImageView.setVisibility(View.GONE);
            loadPlateIfNeeded(this.plateData);
        }

        if(auctionNode.isProperty() || auctionNode.isSurplus() || auctionNode.isCars()){


            // Cars get the enquiry click handler but the button is not made visible here.
            if (!auctionNode.isCars()) {
                ((LinearLayout) mView.findViewById(R.id.details_request_layout)).setVisibility(View.VISIBLE);
            }
            ((LinearLayout) mView.findViewById(R.id.details_request_layout)).setOnClickListener(this);
            ((TextView) mView.findViewById(R.id.details_requestdetails)).setText(
                    phrases.getPhrase("btnSendEnquiry"));
            ((TextView) mView.findViewById(R.id.details_requestdetails)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // The venue location is shown for physical auctions and whenever isVenueBarVisible()
            // allows it. Only physical auctions also lose the bidding and watch controls.
            if(auctionNode.isPhysical() || isVenueBarVisible()) {

                auctionLocationLayout = (RelativeLayout) mView.findViewById(R.id.details_auctionlocation_layout);
                auctionLocationLayout = (RelativeLayout) inflater.inflate(auctionNode.isCars() ?
                        R.layout.new_details_location_layout : R.layout.details_location_layout, auctionLocationLayout);
                auctionLocationLayout.setVisibility(View.VISIBLE);

                if(auctionNode.isPhysical()) {
                    endTimeLayout.setVisibility(View.GONE);
                    bidnowLayout.setVisibility(View.GONE);
                    ((RelativeLayout) mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);
                    ((LinearLayout) mView.findViewById(R.id.detail_minincre_layout)).setVisibility(View.GONE);
                    watchLyt.setVisibility(View.GONE);
                }
            }
        }







        ((LinearLayout)mView.findViewById(R.id.details_share_layout)).setOnClickListener(this);
        if( addCalendarLyt!=null) {
            addCalendarLyt.setOnClickListener(this);
        }



        // Bid button tag for direct sales: 0 means the tap adds or buys, 1 means the item is
        // already in the cart and the tap removes it.
        if(auctionNode.isDirect()){

            if(plateData!=null){
                // A plate held in another bidder's cart is shown as unavailable. The button is
                // disabled and its tag reset to 0, so it never offers removal.
                if(plateData.isInCartOtherBidder()==true){
                    showHideUnAvailabilityPlates(true);
                    bidnowBtn.setText(phrases.getPhrase("lblUnavailableCaps"));
                    bidnowBtn.setBackgroundResource(R.drawable.selector_button_eared_dark);
                    bidnowBtn.setEnabled(false);
                    bidnowBtn.setAllCaps(false);
                    bidnowBtn.setTag(0);
                }else{
                    showHideUnAvailabilityPlates(false);
                    bidnowBtn.setEnabled(true);
                    bidnowBtn.setBackgroundResource(R.drawable.selector_button_eared);
                    bidnowBtn.setText(phrases.getPhrase(plateData.isInCart()==false? "btnBuyNow": "btnRemoveToCart"));
                    bidnowBtn.setTag(plateData.isInCart()==false?0:1);
                }
            }else {
                bidnowBtn.setText(phrases.getPhrase("btnBuyNow"));
                bidnowBtn.setTag(0);
            }

            // For mobiles this overrides the label and tag set by the plate block above; when
            // mobileData is null it falls back to the buy state.
            if(auctionNode.isMobile()){
                if (mobileData != null){
                    bidnowBtn.setText(phrases.getPhrase(mobileData.isInCart()==false? "btnBuyNow": "btnRemoveToCart"));
                    bidnowBtn.setTag(mobileData.isInCart()==false?0:1);
                }else {
                    bidnowBtn.setText(phrases.getPhrase("btnBuyNow"));
                    bidnowBtn.setTag(0);
                }
            }else {
                // Non-mobile direct items get an extra showView pass over the raw JSON, which may
                // be null.
                showView(detailsData);
            }


        }

        recyclerView = mView.findViewById(R.id.rvSpecification);
        bannersViewImportantNotice = (LinearLayout) mView.findViewById(R.id.bannersViewImportantNotice);
        TextView tvSpecification = mView.findViewById(R.id.tvSpecification);
        tvSpecification.setText(phrases.getPhrase("lblSpecifications"));
        setBold(tvSpecification);

        TextView tvViewAllSpecification = mView.findViewById(R.id.tvViewAllSpecification);
        tvViewAllSpecification.setText(phrases.getPhrase("lblViewAllSpec"));
        setBold(tvViewAllSpecification);
        // Specifications are laid out in a three-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        tvViewAllSpecification.setOnClickListener(view -> {
            gotoSpecification();
        });
        // Runs last, once all views and data above are bound.
        handleInspectionReport();



        return mView;
    }

    /**
     * These fields are initialised at construction, so their defaults hold before onCreateView
     * overwrites them from the arguments.
     */
    boolean isFromPreviousAuction = false;
    Long priceToBeOpenForPreviousProperty=0L;


    /**
     * -1 means no pager page has been selected yet.
     */
    int previousViewPagerPosition=-1;


}
