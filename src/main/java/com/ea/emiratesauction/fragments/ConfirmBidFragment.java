/*
 * Shows a confirmation screen for a bid the user has already entered. It reads the bid, price,
 * timing and item JSON from the fragment arguments, then fills an item header whose layout depends
 * on whether the auction node is a plate, mobile number, property, car or surplus item, and shows
 * the amount with any VAT. While visible it keeps the item current, either by re-requesting the
 * details endpoint on a fixed schedule or, for Firebase-enabled car nodes, through a live
 * listener. Every details response restarts the countdown and warns once if the server price has
 * moved above the shown price. Pressing confirm posts the confirm-bid id: success opens the
 * details screen and closes this one, while a server error is shown in a dialog whose OK pops the
 * screen.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.EnlargedImageActivity;
import com.ea.emiratesauction.activity.MakeBidActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.manager.FirebaseManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BidConfirmationVo;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.service.LocationServiceHandler;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EAImageGallaryView;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ConfirmBidFragment extends BaseFragment {

	private ViewPager viewPager;
	
	/**
	 * Read from the parsed item's auction info in onCreateView. It is unboxed in the VAT check, so
	 * the node must match one of the five item types, or that check fails on a null.
	 */
	private Float			VATPercentage;
	

	private String									titleTxt, carYear, carModel;
	private LinearLayout							detailsPlateLayout;
	private EAImageGallaryView						imageGalleryView;
	private RelativeLayout							mobileLayout;	
	private LinearLayout							noNetLayout;
	private View	                                notifyBg;

	private RelativeLayout	platesLayout;

	private String				itemID;

	/**
	 * Handle of the periodic refresh task scheduled by startRefreshTimerIfNeeded; onPause cancels
	 * it.
	 */
	private ScheduledFuture<?> future;
	private String detailsTxt;
	private String endTime;
	/**
	 * Price shown when the screen opened. Each details response compares its own current price
	 * against this value to decide whether to warn.
	 */
	private long currentPrice;
	/**
	 * The bid amount as a string. It is parsed with Long.parseLong for display and VAT, so it must
	 * hold a plain integer such as "15000".
	 */
	private String currentBid;
	/**
	 * Seconds left on the countdown when confirm was pressed, copied from updatedEndTime and
	 * passed to the details screen as BID_TIME.
	 */
	long bidTime;
	/**
	 * isFirstCall gates scheduling. onResume sets it, and the first startRefreshTimerIfNeeded call
	 * that finds a positive refreshInterval schedules once and clears it, so later responses do
	 * not stack more tasks.
	 */
	private boolean									isFirstCall, isProxy;
	/**
	 * Set when the price-changed dialog is first shown and not cleared in this class, so that
	 * dialog appears at most once per fragment instance.
	 */
	IQTextMessageDialog errorDialog;
	private IQTextMessageDialog dialog;
	private boolean isHighestBid;
	private long timeRemainingApi;
	/**
	 * Whole seconds remaining at the latest countdown tick. It stays 0 when no tick has happened,
	 * for example on a node that is not online.
	 */
	protected long updatedEndTime;
	private int densityDpi;
	private String dataStr;
	private Plate plateData;
	private Integer lotNumber;
	private MobileDetails mobileData;
	private Property propertyData;
	/**
	 * Parsed in onCreateView and used for the title, analytics and the details screen. carData
	 * below is parsed again in loadData only to get the car id for the request.
	 */
	private Car carsData;
	private Car carData;
	private Surplus surplusData;
	private boolean isAlreadyBid;
	private LinearLayout	hashLLyt;
	private TextView		hashValueTextView, hashNameTextView;
	AuctionNode				auctionNode;
	private View	imageDeatilsLayout;
	ArrayList<MediaItem>	mediaItems;
	private RelativeLayout	imagesView;
	private boolean isTimerFinished ;
	private CountDownTimer               countDownTimer;
	private PlateDetails plateDetails;
	/**
	 * Seconds between refreshes, taken from the latest details response; null until the first
	 * response arrives.
	 */
	private Integer refreshInterval;
	private PropertyDetails propertyDetails;
	private SurplusDetails surplusDetails;
	private MobileDetails mobileDetails;
	private String bidId;
	private CarDetails carDetails;
	private Integer minIcrementvalue;
	private String locale;
	/**
	 * Seconds left in the auction. It drives the countdown (multiplied by 1000 for milliseconds)
	 * and the last-five-minutes text color.
	 */
	private long timeRemaining;
	private Integer currentValue;
	/**
	 * List-level mobile model parsed in loadData and used only for the request id; mobileData
	 * holds the same JSON parsed as MobileDetails.
	 */
	private Mobile mobileDataOnly;
	private Integer minIncrementAmtTxt;
	private String timeRemainingTxt;
	private int minIncreAmt;
	private Button confirmbidbtn;
	private Integer noOfBids;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. Every later lookup in this method searches this tree or the
		// gallery view built below.
		mView = inflater.inflate(R.layout.layout_confirmbid, null);
		hashValueTextView = (TextView)mView.findViewById(R.id.hashValueTextView);
		hashNameTextView = (TextView)mView.findViewById(R.id.hashNameTextView);
		hashLLyt = (LinearLayout)mView.findViewById(R.id.hashLLyt);
		// getArguments must be non-null, since every value here comes from the launching
		// activity's bundle. Missing longs and ints read as 0, and a missing IS_ALREADY_BID reads
		// as false.
		Bundle args = getArguments();
		auctionNode = (AuctionNode)args.getSerializable("AUCTION_NODE");
		timeRemaining = args.getLong("TIME_REMAINING");
		timeRemainingApi = args.getLong("TIME_REMAINING_API");
		currentPrice = args.getLong("CURRENT_PRICE");

		currentBid = args.getString("CURRENT_BID");
		isAlreadyBid = args.getBoolean("IS_ALREADY_BID", false);
		minIncreAmt = args.getInt("MIN_INCREMENT");
		locale = args.getString("CURRENCY_LOCALE");

		// A missing media list becomes an empty list, so the gallery and the enlarge intent never
		// receive null.
		ArrayList<MediaItem>	medialList = (ArrayList<MediaItem>)args.getSerializable("MEDIA_LIST");
		if (medialList == null) {
			medialList = new ArrayList<MediaItem>();
		}
		mediaItems = medialList;
		endTime = args.getString("END_TIME");
		bidId = args.getString("BID_CONFIRM_ID");
		isProxy = args.getBoolean("isproxy");
		isHighestBid = args.getBoolean("IS_HIGHEST_BID");
		itemID = args.getString("itemid");
		noNetLayout = (LinearLayout) mView.findViewById(R.id.nointernet_layout);


		// Falls back to the API-side value when the caller passed 0. If both are 0, the countdown
		// for an online node starts at zero and CountDownTimer finishes it at once, disabling
		// confirm.
		if (timeRemaining == 0 && timeRemainingApi > 0) {
			timeRemaining = timeRemainingApi;
		}

		args.getInt("NO_OF_BIDS", 0);
		// The gallery view is created in code and added to confirmbid_image_layout further down;
		// its child views are looked up through it before it is attached.
		imageGalleryView = new EAImageGallaryView(getActivity(),itemID);


		confirmbidbtn = (Button) mView.findViewById(R.id.confirmbidbtn);
		confirmbidbtn.setText(phrases.getPhrase("btnConfirmBid").toUpperCase());
		// This fragment is the single click listener for the confirm button, the proxy text and
		// the two gallery arrows; onClick tells them apart by view id.
		confirmbidbtn.setOnClickListener(this);
		// English, or the isShowAEDSymbol flag, puts the currency symbol before the number; any
		// other case puts it after. Both paths group digits in US style, so currentBid "1250000"
		// shows as 1,250,000 next to the symbol.
		if (Consts.CURRENTLANGUAGE == 0 || phrases.enable("isShowAEDSymbol")) {

			((TextView) mView.findViewById(R.id.yourbidAmt)).setText(phrases.getPhrase("lblAEDNewSymbol")+" "+
					(NumberFormat.getNumberInstance(java.util.Locale.US).format(Long.parseLong(currentBid))));

			((TextView) mView.findViewById(R.id.detail_curramt_txt)).setText(phrases.getPhrase("lblAEDNewSymbol")+" "+
					(NumberFormat.getNumberInstance(java.util.Locale.US).format(currentPrice)));


		} else {
			((TextView) mView.findViewById(R.id.yourbidAmt)).setText((NumberFormat.getNumberInstance(java.util.Locale.US).format(Long.parseLong(currentBid)))
					+" "+phrases.getPhrase("lblAEDNewSymbol"));
			
			((TextView) mView.findViewById(R.id.detail_curramt_txt)).setText((NumberFormat.getNumberInstance(java.util.Locale.US).format(currentPrice))+
					" "+phrases.getPhrase("lblAEDNewSymbol"));
		}
		
		
		RelativeLayout proxyLayout = (RelativeLayout)mView.findViewById(R.id.RelativeLayout1);
		if (isProxy) {
			proxyLayout.setVisibility(View.VISIBLE);
		} else {
			proxyLayout.setVisibility(View.GONE);
		}
		// timeRemaining is in seconds, so 300 marks the last five minutes; at or below it the
		// remaining-time text gets a different color from the normal one.
		if (timeRemaining <= 300) {
			((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setTextColor(Color.parseColor("#FFE51937"));
		} else {
			((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setTextColor(Color.parseColor("#FF272727"));
		}
		((TextView) mView.findViewById(R.id.detail_timeremaining)).setText(phrases.getPhrase("lblTimeremaining")+" "+":"+" ");
		((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(Util.getDateWithAddedSeconds((int)timeRemaining));

		((TextView) mView.findViewById(R.id.detail_endtime)).setText(phrases.getPhrase("lblEndTime")+" "+":"+" "+ endTime);

		((TextView) mView.findViewById(R.id.detail_currentbid)).setText(phrases.getPhrase("lblCurrentPrice"));

		((TextView) mView.findViewById(R.id.proxyBidTxt)).setText(phrases.getPhrase("lblProxyBid"));
		((TextView) mView.findViewById(R.id.infoTxt)).setText(phrases.getPhrase("confirmBidInfoText"));
		mView.findViewById(R.id.proxyBidTxt).setOnClickListener(this);

		((TextView) mView.findViewById(R.id.yourbidTxt)).setText(phrases.getPhrase("lblYourBid")+" "+":"+" ");






		// The item JSON is parsed into a type-specific model, and each branch takes the lot number
		// and VAT percentage from that model's auction info, so dataStr must carry auction info
		// for the node's type. Mobile JSON is parsed as MobileDetails here, while loadData parses
		// it again as Mobile.
		dataStr = args.getString("data");
		if (auctionNode.isPlate()) {
			plateData = new Gson().fromJson(dataStr, Plate.class);
			lotNumber = plateData.getAuctionInfo().getLot();
			VATPercentage = plateData.getAuctionInfo().getVATPercent();
		} else if (auctionNode.isMobile()) {
			mobileData = new Gson().fromJson(dataStr, MobileDetails.class);
			lotNumber = mobileData.getAuctionInfo().getLot();
			VATPercentage = mobileData.getAuctionInfo().getVATPercent();
		} else if (auctionNode.isProperty()) {
			propertyData = new Gson().fromJson(dataStr, Property.class);
			lotNumber = propertyData.getAuctionInfo().getLot();
			VATPercentage = propertyData.getAuctionInfo().getVATPercent();
			TextView txt = ((TextView) imageGalleryView.findViewById(R.id.details_name_title));

			// English joins the English title and subtitle with a space; any other language uses
			// the Arabic pair.
			txt.setText((Consts.CURRENTLANGUAGE == 0 ? propertyData.getInfo().getTitleEn()+" "+propertyData.getInfo().getSubTitleEn(): 
				propertyData.getInfo().getTitleAr()+" "+propertyData.getInfo().getSubTitleAr()));

		} else if (auctionNode.isCars()) {

			carsData = new Gson().fromJson(dataStr, Car.class);
			lotNumber = carsData.getAuctionInfo().getLot();
			VATPercentage = carsData.getAuctionInfo().getVATPercent();

			// A non-empty car title wins. Otherwise English builds make, model and year, for
			// example "Make Model 2018", while the Arabic path shows make and model only and keeps
			// the year separately in carYear.
			if (carsData != null && carsData.getTitle() != null && carsData.getTitle().length() > 0) {
				titleTxt = carsData.getTitle();
			} else {
				if (Consts.CURRENTLANGUAGE == 0) {
					titleTxt = carsData.getMakeEn() + " " + carsData.getModelEn();
					titleTxt = titleTxt + " " + carsData.getYear();
				} else {
					titleTxt = carsData.getMakeAr() + " " + carsData.getModelAr();
					carYear = carsData.getYear() + "";
				}
			}
			TextView txt = ((TextView) imageGalleryView.findViewById(R.id.details_name_title));
			txt.setText(titleTxt);

		} else if (auctionNode.isSurplus()) {
			surplusData = new Gson().fromJson(dataStr, Surplus.class);
			lotNumber = surplusData.getAuctionInfo().getLot();
			VATPercentage = surplusData.getAuctionInfo().getVATPercent();
			// The surplus title is set only when both language variants are present; otherwise the
			// gallery title keeps its layout default.
			if (surplusData.getInfo() != null && surplusData.getInfo().getTitleEn() != null
					&& surplusData.getInfo().getTitleAr() != null) {
				TextView txt = ((TextView) imageGalleryView.findViewById(R.id.details_name_title));
				txt.setText(Consts.CURRENTLANGUAGE == 0 ? surplusData.getInfo().getTitleEn() : surplusData.getInfo()
						.getTitleAr());
			}
		}

		// Issues the first details request right away. Its response lands in onAPIResponse, which
		// supplies refreshInterval and so lets the periodic refresh start. It also re-parses the
		// property, plate and surplus models from the same string.
		loadData(dataStr);


		Log.i("VAT", "VAT="+VATPercentage);
		// The VAT row appears only for a positive percentage. The inclusive amount is computed
		// from the bid, not the current price, and follows the same symbol placement rule as the
		// amounts above.
		if (VATPercentage>0) {
			mView.findViewById(R.id.vatLLyt).setVisibility(View.VISIBLE);
			((TextView) mView.findViewById(R.id.yourVatTxt)).setText(phrases.getPhrase("lblVatInclusive")+" "+":"+" ");
			float priceWithVAT = Util.getPriceWithVAT(Long.parseLong(currentBid), VATPercentage);
			if (Consts.CURRENTLANGUAGE == 0 || phrases.enable("isShowAEDSymbol")) {
				((TextView) mView.findViewById(R.id.yourVatAmt)).setText(phrases.getPhrase("lblAEDNewSymbol")+" "+(NumberFormat.getNumberInstance(java.util.Locale.US).format(priceWithVAT)));
			} else {
				((TextView) mView.findViewById(R.id.yourVatAmt)).setText((NumberFormat.getNumberInstance(java.util.Locale.US).format(priceWithVAT))+
						" "+phrases.getPhrase("lblAEDNewSymbol"));
			}
		} else {
			mView.findViewById(R.id.vatLLyt).setVisibility(View.GONE);
		}

		// The gallery's image counter labels start hidden; the page listener below still keeps the
		// current-image number up to date.
		imagesView = (RelativeLayout) mView.findViewById(R.id.confirmbid_image_layout);
		TextView imgmaxTxt = (TextView) imageGalleryView.findViewById(R.id.details_imgmaxcnt_txt);
		TextView imgMaxTxt_OF = (TextView) imageGalleryView.findViewById(R.id.details_of_txt);
		TextView currentImgTxt = (TextView) imageGalleryView.findViewById(R.id.details_imgcount_txt);
		TextView imageTxt = (TextView) imageGalleryView.findViewById(R.id.details_image_txt);
		imgmaxTxt.setVisibility(View.GONE);
		imgMaxTxt_OF.setVisibility(View.GONE);
		currentImgTxt.setVisibility(View.GONE);
		imageTxt.setVisibility(View.GONE);

		notifyBg = (RelativeLayout) imageGalleryView.findViewById(R.id.view_counter_bg);
		notifyBg.setVisibility(View.GONE);

		viewPager = (ViewPager) imageGalleryView.findViewById(R.id.viewPager);
		imageGalleryView.setImages(mediaItems);
		imagesView.addView(imageGalleryView);
		// Both callbacks write the 1-based page number, so page index 0 shows "1".
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}
			@Override
			public void onPageSelected(int position) {
				((TextView) imageGalleryView.findViewById(R.id.details_imgcount_txt)).setText(""+(viewPager.getCurrentItem()+1));
			}
			@Override
			public void onPageScrollStateChanged(int i) {
				((TextView) imageGalleryView.findViewById(R.id.details_imgcount_txt)).setText(""+(viewPager.getCurrentItem()+1));
			}
		});
		imgmaxTxt.setText(""+imageGalleryView.getMaxImagesCount());

		// Mobile-number items have no photo carousel: the pager, counter, like and arrow views are
		// hidden, and the header becomes a category badge plus the number.
		if (auctionNode.isMobile()) {
			viewPager.setVisibility(View.GONE);
			((RelativeLayout) imagesView.findViewById(R.id.view_counter_bg)).setVisibility(View.GONE);
			((TextView) imagesView.findViewById(R.id.details_like_count)).setVisibility(View.GONE);
			((ImageView) imagesView.findViewById(R.id.details_like_icon)).setVisibility(View.GONE);
			
			((ImageView) imagesView.findViewById(R.id.details_rightimg_icon)).setVisibility(View.GONE);
			((ImageView) imagesView.findViewById(R.id.details_leftimg_icon)).setVisibility(View.GONE);

			// Category ids 1 to 5 each map to a star drawable and a label phrase; any other id
			// leaves resource 0 and an empty label.
			int imgStar = 0;
			String stringId = "";
			if (mobileData.getCategoryId() == 1) {
				imgStar = R.drawable.star_yellow_big;
				stringId = phrases.getPhrase("lblGold");
			} else if (mobileData.getCategoryId() == 2) {
				imgStar = R.drawable.star_grey;
				stringId = phrases.getPhrase("lblPlatinum");
			} else if (mobileData.getCategoryId() == 3) {
				imgStar = R.drawable.star_black;
				stringId = phrases.getPhrase("lblDiamond");
			} else if (mobileData.getCategoryId() == 4) {
				imgStar = R.drawable.star_blue;
				stringId = phrases.getPhrase("lblDiamondPlus");
			} else if (mobileData.getCategoryId() == 5) {
				imgStar = R.drawable.star_silver;
				stringId = phrases.getPhrase("lblSilver");

			}

			TextView selfnumber = (TextView) imageGalleryView.findViewById(R.id.details_mobileno_categorytxt);
			selfnumber.setText(stringId);

			ImageView imgViewRed = (ImageView) imageGalleryView.findViewById(R.id.details_mobileno_imgStar);
			imgViewRed.setImageResource(imgStar);

			mobileLayout = (RelativeLayout) imagesView.findViewById(R.id.details_mobileno_layout);
			mobileLayout.setVisibility(View.VISIBLE);
			selfnumber = (TextView) mobileLayout.findViewById(R.id.details_mobileno_categorytxt);
			selfnumber.setText(stringId);

			imageDeatilsLayout = imageGalleryView.findViewById(R.id.image_detail_layout);
			RelativeLayout.LayoutParams imageDeatilsLayoutParams = (RelativeLayout.LayoutParams) imageDeatilsLayout
					.getLayoutParams();
			// The header height is fixed at 200 dp, converted to pixels for the current screen,
			// and the app background replaces the default one.
			imageDeatilsLayoutParams.height = (int) Util.convertDipToPixel(getActivity(), 200);
			imageDeatilsLayoutParams.setMargins(imageDeatilsLayoutParams.leftMargin, imageDeatilsLayoutParams.topMargin,
					imageDeatilsLayoutParams.rightMargin, imageDeatilsLayoutParams.bottomMargin);
			imageDeatilsLayout.setBackgroundResource(R.drawable.app_bg);
			imageDeatilsLayout.setLayoutParams(imageDeatilsLayoutParams);

			// A number longer than three characters is split: the first three characters go to
			// txtStdNumber and the rest to the main text, so "1234567890" shows "123" and
			// "4567890". Three characters or fewer leave both fields untouched.
			if (mobileData.getMobileNumber().length() > 3) {
				selfnumber = (TextView) mobileLayout.findViewById(R.id.details_mobileno_txt);
				selfnumber.setText(mobileData.getMobileNumber().substring(3, mobileData.getMobileNumber().length()));
			}

			if (mobileData.getMobileNumber().length() > 3) {
				selfnumber = (TextView) mobileLayout.findViewById(R.id.txtStdNumber);
				selfnumber.setText("" + mobileData.getMobileNumber().substring(0, 3));
			}
		}

		// Plate items replace the carousel with plate artwork. The header wraps its content, and
		// the image container gets 30 dp top and 35 dp bottom margins.
		if (auctionNode.isPlate()) {


			((RelativeLayout) imagesView.findViewById(R.id.view_counter_bg)).setVisibility(View.GONE);

			((ImageView) imagesView.findViewById(R.id.details_rightimg_icon)).setVisibility(View.GONE);
			((ImageView) imagesView.findViewById(R.id.details_leftimg_icon)).setVisibility(View.GONE);

			detailsPlateLayout = (LinearLayout) imagesView.findViewById(R.id.details_plates_layout);
			detailsPlateLayout.setVisibility(View.VISIBLE);

			imageDeatilsLayout = imageGalleryView.findViewById(R.id.image_detail_layout);
			RelativeLayout.LayoutParams imageDeatilsLayoutParams = (RelativeLayout.LayoutParams) imageDeatilsLayout
					.getLayoutParams();
			imageDeatilsLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			imageDeatilsLayoutParams.setMargins(imageDeatilsLayoutParams.leftMargin, imageDeatilsLayoutParams.topMargin,
					imageDeatilsLayoutParams.rightMargin, imageDeatilsLayoutParams.bottomMargin);
			imageDeatilsLayout.setBackgroundResource(0);
			imageDeatilsLayout.setLayoutParams(imageDeatilsLayoutParams);

			LinearLayout.LayoutParams imagesViewLayoutParams = (LinearLayout.LayoutParams) imagesView
					.getLayoutParams();
			imagesViewLayoutParams.setMargins(imagesViewLayoutParams.leftMargin, Util.dipToPixels(getActivity(), 30),
					imagesViewLayoutParams.rightMargin, Util.dipToPixels(getActivity(), 35));

			platesLayout = (RelativeLayout) detailsPlateLayout.findViewById(R.id.details_numberplates_layout);

			// With attachToRoot true, inflate returns platesLayout itself, so lookups through
			// pateImagesLayout search the freshly added plate views inside it.
			View pateImagesLayout = inflater.inflate(R.layout.layout_allplatedetails, platesLayout, true);

			View longPlateCdnLayout = pateImagesLayout.findViewById(R.id.details_longplate_layout).findViewById(R.id.plateCdnLyt);
			View smallPlateCdnLayout = pateImagesLayout.findViewById(R.id.details_smallplate_layout).findViewById(R.id.plateCdnLyt);
			// When isCdnPlate is false, both the long and the small plate images are fetched
			// through Util.loadPlateImage; the suffix call gets false for the long view and true
			// for the small one. When it is true, only the small container is made visible here,
			// and the branch further down shows a single plate image instead.
			if(!plateData.isCdnPlate() ) {
				Util.loadPlateImage(getContext(), Util.getPlateCdnSuffix(plateData,auctionNode.getAuctionType(), false ), plateData.getPlateCode(), plateData.getPlateNumber().toString(),
						(ImageView)longPlateCdnLayout.findViewById(R.id.plateCdnImageView),
						(ImageView)longPlateCdnLayout.findViewById(R.id.plateCdnImageViewProgressAnimation));

				Util.loadPlateImage(getContext(), Util.getPlateCdnSuffix(plateData,auctionNode.getAuctionType(), true ), plateData.getPlateCode(), plateData.getPlateNumber().toString(),
						(ImageView)smallPlateCdnLayout.findViewById(R.id.plateCdnImageView),
						(ImageView)smallPlateCdnLayout.findViewById(R.id.plateCdnImageViewProgressAnimation));
				longPlateCdnLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
				smallPlateCdnLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);

			} else {
				longPlateCdnLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.GONE);
				smallPlateCdnLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
			}



			viewPager.setVisibility(View.GONE);
			// The small plate layout is hidden in both cases, so for non-CDN plates only the long
			// artwork and the number and code texts remain.
			pateImagesLayout.findViewById(R.id.details_smallplate_layout).setVisibility(View.GONE);

			((TextView) pateImagesLayout.findViewById(R.id.txtPlateNumber)).setText(plateData.getPlateNumber().toString());
			((TextView) pateImagesLayout.findViewById(R.id.txtPlateCode)).setText(plateData.getPlateCode());

			final float logicalDensity = getActivity().getResources().getDisplayMetrics().density;
			densityDpi = (int) (160 * logicalDensity);

			// For CDN plates, both the long and small layouts are hidden and a single plate image
			// view is used. Its caption depends on the bike flag and on whether the logo is
			// hidden.
			if (auctionNode.isPlate() && plateData.isCdnPlate()) {

				pateImagesLayout.findViewById(R.id.details_longplate_layout).setVisibility(View.GONE);
				pateImagesLayout.findViewById(R.id.details_smallplate_layout).setVisibility(View.GONE);
				pateImagesLayout.findViewById(R.id.plateImageViewRLyt).setVisibility(View.VISIBLE);
				ImageView bikeIcon =(ImageView) pateImagesLayout.findViewById(R.id.bikeImageView);
				try {


					boolean ishidelogo = plateData.isHidePlateLogo();
					// isHidePlateLogo picks which text view carries the caption. With the logo
					// hidden, the caption is bold and the bike icon is not shown.
					TextView classicPlate = (TextView) pateImagesLayout.findViewById(ishidelogo ? R.id.bikeTextView : R.id.insideBikeTextView);
					// Language 1 swaps in the Arabic bike icon and lays the caption row out right
					// to left.
					if(Consts.CURRENTLANGUAGE==1) {
						bikeIcon.setImageDrawable(getResources().getDrawable(R.drawable.bike_icon_ar));
						pateImagesLayout.findViewById(R.id.bikeClassicViewRLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
					}

					if(plateData.isBike() ) {
						classicPlate.setText(phrases.getPhrase("lblForMotorBike"));
						if(ishidelogo) {
							classicPlate.setTypeface(classicPlate.getTypeface(), Typeface.BOLD);
							bikeIcon.setVisibility(View.GONE);
						}
						else
							bikeIcon.setVisibility(View.VISIBLE);
						classicPlate.setVisibility(View.VISIBLE);

					}else {
						classicPlate.setVisibility(View.GONE);
						bikeIcon.setVisibility(View.GONE);
					}


				} catch(Exception e) {
					// A failure while styling the caption is only logged, so the plate image below
					// is still loaded.
					e.printStackTrace();
				}
				ImageView plateMobileImage = (ImageView) pateImagesLayout.findViewById(R.id.plateImageView);

				ImageView progressLayoutImage = (ImageView)pateImagesLayout.findViewById(R.id.progresslayout_frames);
				if(plateMobileImage != null) {
					// Bike plates and classic plates use different loaders; a CDN plate that is
					// neither gets no image loaded here.
					if(plateData.isBike()) {
						Util.loadBikePlateImage(getContext(),plateData.getPlateCode(), "" + plateData.getPlateNumber(),plateData.getCdnSuffixShortPlate() ,plateMobileImage,progressLayoutImage );
					} else if(plateData.isClassic()) {
						Util.loadClassicPlateImage(getContext(), plateData.getPlateCode(), "" + plateData.getPlateNumber(), plateData.getCdnSuffixShortPlate(), plateMobileImage, progressLayoutImage);
					}
				}

			}


			TextView viewOnCar = (TextView) imagesView.findViewById(R.id.details_viewoncar_txt);
			viewOnCar.setVisibility(View.GONE);
		}
		
		// The enlarge tap target stays hidden, but it is wired to open the full-screen viewer at
		// the pager's current page with the same media list.
		if (auctionNode.isCars() || auctionNode.isProperty() || auctionNode.isSurplus()) {
			RelativeLayout enlargeView=(RelativeLayout) mView.findViewById(R.id.enlargeLyt);
			enlargeView.setVisibility(View.GONE);
			enlargeView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 Intent intent = new Intent(getActivity(), EnlargedImageActivity.class);
					 intent.putExtra("MEDIA_LIST", mediaItems);
					 intent.putExtra("position", viewPager.getCurrentItem());
					 getActivity().startActivity(intent);
				}
			});
		}
		
		
		// All three branches keep the status bar hidden. The first two only prepare its text and
		// tint for a user who has bid before, as highest bidder or outbid. A first-time bidder
		// instead gets the image counter labels filled, and plate or mobile items hide them again.
		if (isHighestBid && isAlreadyBid) {
			noNetLayout.setVisibility(View.GONE);
			((TextView) mView.findViewById(R.id.nonet_txt)).setText(phrases.getPhrase("lblYouarethehighestbidder"));
			((TextView) mView.findViewById(R.id.nonet_txt)).setTextColor(Color.parseColor("#000000"));
			noNetLayout.setBackgroundColor(Color.parseColor("#8000FF00"));
		} else if (!isHighestBid && isAlreadyBid) {
			noNetLayout.setVisibility(View.GONE);
			((TextView) mView.findViewById(R.id.nonet_txt)).setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
			((TextView) mView.findViewById(R.id.nonet_txt)).setTextColor(Color.parseColor("#000000"));
			noNetLayout.setBackgroundColor(Color.parseColor("#80E7BA52"));
		} else {
			noNetLayout.setVisibility(View.GONE);
			imageTxt.setText(phrases.getPhrase("lblImage"));

			imgMaxTxt_OF.setText(phrases.getPhrase("lblof"));

			currentImgTxt.setText("1");
			if (auctionNode.isPlate() || auctionNode.isMobile()) {
				imgMaxTxt_OF.setVisibility(View.GONE);
				currentImgTxt.setVisibility(View.GONE);

				imgmaxTxt.setVisibility(View.GONE);

				imageTxt.setVisibility(View.GONE);


				notifyBg.setVisibility(View.GONE);
			}

		}

		((ImageView) imagesView.findViewById(R.id.details_rightimg_icon)).setOnClickListener(this);
		((ImageView) imagesView.findViewById(R.id.details_leftimg_icon)).setOnClickListener(this);

		// These run last because each depends on views set up above: the timer writes into the
		// remaining-time text, setReserveProperty may overwrite the current amount text, and
		// updateHashNumberIfNeeded hides imagesView.
		setupCountDownTimer();
		setReserveProperty();
		if (auctionNode.isMobile()) {
			if (mobileData!=null) {
				updateHashNumberIfNeeded(mobileData);
			}
		}
		return mView;
	}
	/**
	 * Runs a one-second countdown only for online nodes. Any running timer is cancelled first, so
	 * calling this again after each details response leaves a single timer counting from the new
	 * timeRemaining.
	 */
	private void setupCountDownTimer() {


		Log.i("setupCountDownTimer", "" +timeRemaining);
		if (auctionNode.isOnline()) {
			if (countDownTimer != null) {
				countDownTimer.cancel();

			}

			countDownTimer = new CountDownTimer(timeRemaining * 1000, 1000) {
				public void onTick(long ms) {
					TextView text = ((TextView) mView.findViewById(R.id.detail_timeremaining_txt));
					// The tick value becomes whole seconds, for example 65,400 ms becomes 65. That
					// value is both shown and saved in updatedEndTime for confirmBid.
					ms=ms/1000;
					text.setText(Util.getTimeFromSeconds(ms));
					updatedEndTime = ms;
				}

				// When time runs out, the remaining-time text shows the ended phrase and the
				// confirm button is disabled, so no bid can be sent after the end.
				public void onFinish() {
					Log.i("onTick", "onFinish");
					if (countDownTimer != null) {
						((TextView) mView.findViewById(R.id.detail_timeremaining_txt)).setText(phrases
								.getPhrase("lblItemEnded"));
						confirmbidbtn.setEnabled(false);
						countDownTimer.cancel();
					}
				}
			}.start();

		}
	}
	
	
	/**
	 * A property with a current price of 0 or 1 is treated as having no reserve: the price label
	 * is hidden and the amount text becomes the no-reserve phrase. Every other case, including all
	 * non-property items, keeps the label visible.
	 */
	private void setReserveProperty() {
		try {
			if (currentPrice <= 1 && auctionNode.isProperty()) {

				TextView amtTxt = ((TextView) mView.findViewById(R.id.detail_currentbid));
				amtTxt.setVisibility(View.GONE);
				amtTxt = ((TextView) mView.findViewById(R.id.detail_curramt_txt));
				amtTxt.setText(phrases.getPhrase("lblNoReservePrice"));
			} else {
				TextView amtTxt = ((TextView) mView.findViewById(R.id.detail_currentbid));
				amtTxt.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();

			e.printStackTrace();
		}
	}

	/**
	 * Subscribes to live item updates for the given lot id; a null or empty id does nothing. Only
	 * car nodes are handled: the snapshot value is round-tripped through Gson JSON into
	 * CarDetails, and its end time is computed from the server clock ticks. A non-error result is
	 * then fed to onAPIResponse with an empty name, so it takes the details-refresh branch.
	 */
	private void connectFirebaseServer(String lotId){
		if (lotId != null && lotId.length() > 0) {

			FirebaseManager.getInstance().connectFirebaseDetailsItem(auctionNode, lotId, new FirebaseManager.EAFirebaseListener() {
				@Override
				public void FirebaseItemDetails(DataSnapshot snapshot) {
					Object object  = snapshot.getValue();
					if (auctionNode.isCars()) {
						Gson gson = new Gson();
						carDetails = gson.fromJson(gson.toJson(object), CarDetails.class);
						carDetails.getAuctionInfo().calculateAndSetEndTimeForFirebase(FirebaseManager.getInstance().getServerDateTicks());

						if(carDetails.isError() == false)
							onAPIResponse(carDetails, "");
					}


				}
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// The title is the confirm phrase for plates and mobiles, the property id for
			// properties and the lot number otherwise. The host must be MakeBidActivity, and any
			// failure is only logged.
			if (auctionNode.isPlate() || auctionNode.isMobile()) {
				((MakeBidActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnConfirmBid"));
			} else if (auctionNode.isProperty()) {
				((MakeBidActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPropId") + " # "
						+ propertyData.getInfo().getPropertyId());
			} else {
				((MakeBidActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + lotNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Re-arming isFirstCall lets the schedule cancelled in onPause start again. On the first
		// resume refreshInterval is still null, so scheduling waits for the first details
		// response.
		isFirstCall = true;
		startRefreshTimerIfNeeded();
		// The analytics label ends with the mobile number, plate number or lot number depending on
		// item type; any failure leaves it empty.
		String numberPlate = "";
		try {
			if(auctionNode.isMobile()) {
				numberPlate = mobileData.getMobileNumber();
			} else if(auctionNode.isProperty()) {
				numberPlate ="" + propertyData.getAuctionInfo().getLot();
			} else if( auctionNode.isCars() ) {
				numberPlate = "" + carsData.getAuctionInfo().getLot();
			} else if (auctionNode.isSurplus()) {
				numberPlate = "" + surplusData.getAuctionInfo().getLot();
			}else if (auctionNode.isPlate()){
				numberPlate ="" + plateData.getPlateNumber();
			}
		}catch (Exception e){
			e.printStackTrace();
			numberPlate = "";
			e.printStackTrace();
		}
		sendGAViewScreen(phrases.getPhrase("btnConfirmBid",0) +"/"+phrases.getPhrase(auctionNode.getPhraseTitle(),0) +"/"+ numberPlate);
		// Reconnects the live listener that onPause released.
		if (auctionNode.isFirebaseEnabled()){
			connectFirebaseServer(""+lotNumber);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (future != null) {
			future.cancel(true);
		}

		if (auctionNode.isFirebaseEnabled()){
			FirebaseManager.getInstance().releaseFirebaseItemDetails();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}



	@Override
	public void onAPIResponse(Object vo, String name) {
		super.onAPIResponse(vo, name);
		dismissProgressDialog();
		if (name.equals("auctions/confirmbid")) {
			BidConfirmationVo bidVo = (BidConfirmationVo)vo;
			// A null English error text means success: analytics events are sent and the details
			// screen is opened. The session bid count is incremented only when the user had not
			// bid on this item before, and then the activity is finished.
			if (bidVo.getError().getEn() == null) {
				AnalyticsHandler.sendConfirmBidEvent(getActivity(), getArguments().getString("SOURCE"), currentBid,
						itemID);
				sendGAEvent("Bidding","Confirm Bidding Success "+ phrases.getPhrase(auctionNode.getPhraseTitle(),0)+", Lot# " + lotNumber+", Item Id "+itemID+", Online");

				openDetailsScreen();
				if (!isAlreadyBid) {
					int count = SessionManager.getBidsCount(getActivity());
					count++;
					SessionManager.setBidsCount(getActivity(), count);
				}
				getActivity().finish();
				
				
			} else {
				// On failure, the server message in the current language is shown in a type-100
				// dialog whose OK pops the screen. Error code "829" also raises a global
				// invalid-amount flag.
				IQTextMessageDialog dialog = new IQTextMessageDialog();
				String msg = "";
				if (Consts.CURRENTLANGUAGE == 0) {
					msg = bidVo.getError().getEn();
				} else {
					msg = bidVo.getError().getAr();
				}
				dialog.init(msg, false);
				dialog.setIQDialogType(100);
				dialog.setiQDialogListener(this);
				dialog.show(getFragmentManager(), "");
				if (bidVo.getError().getCode().equals("829")) {
					Consts.IS_BIDDIND_INVALID_AMOUNT = true;
				}


			}
		} else {
			// Details refresh: each type casts the response to its details model and takes
			// refreshInterval, the current price, the end-time text and the remaining seconds. Any
			// exception, such as a cast mismatch or missing auction info, is only logged, and the
			// timer and refresh steps after it are skipped.
			try {
				long amount = 0;
				if (auctionNode.isProperty()) {
					propertyDetails = (PropertyDetails) vo;
					refreshInterval = propertyDetails.getRefreshInterval();
					amount = propertyDetails.getProperty().getAuctionInfo().getCurrentPrice();
					if (propertyDetails.getProperty().getAuctionInfo().getEndDate() != null) {
						endTime = Consts.CURRENTLANGUAGE == 0 ? propertyDetails.getProperty().getAuctionInfo()
								.getEndDateEn() : propertyDetails.getProperty().getAuctionInfo().getEndDateAr();
						timeRemaining = propertyDetails.getProperty().getAuctionInfo().getEndDate().intValue();
					}
				} else if (auctionNode.isMobile()) {
					mobileDetails = (MobileDetails) vo;
					refreshInterval = mobileDetails.getRefreshInterval();
					updateHashNumberIfNeeded(mobileDetails);
					amount = mobileDetails.getAuctionInfo().getCurrentPrice();
					if (mobileDetails.getAuctionInfo().getEndDate() != null) {
						endTime = Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getAuctionInfo().getEndDateEn()
								: mobileDetails.getAuctionInfo().getEndDateAr();
						timeRemaining = mobileDetails.getAuctionInfo().getEndDate().intValue();
					}
				} else if (auctionNode.isCars()) {
					carDetails = (CarDetails) vo;
					refreshInterval = carDetails.getRefreshInterval();
					amount = carDetails.getAuctionInfo().getCurrentPrice();
					endTime = Consts.CURRENTLANGUAGE == 0 ? carDetails.getAuctionInfo().getEndDateEn() : carDetails
							.getAuctionInfo().getEndDateAr();
					timeRemaining = carDetails.getAuctionInfo().getEndDate().intValue();
					if (carDetails != null && carDetails.getSpecifications() != null
							&& carDetails.getSpecifications().getTitle() != null
							&& carDetails.getSpecifications().getTitle().length() > 0) {
						titleTxt = carDetails.getSpecifications().getTitle();
						TextView txt = ((TextView) imageGalleryView.findViewById(R.id.details_name_title));
						txt.setText(titleTxt);
					}
				} else if (auctionNode.isPlate()) {
					plateDetails = (PlateDetails) vo;
					refreshInterval = plateDetails.getRefreshInterval();
					amount = plateDetails.getAuctionInfo().getCurrentPrice();
					// Plates prefer the endTime value for the remaining seconds and fall back to
					// endDate only when endTime is absent.
					if (plateDetails.getAuctionInfo() != null && plateDetails.getAuctionInfo().getEndTime() != null)
						timeRemaining = plateDetails.getAuctionInfo().getEndTime().intValue();
					else
						timeRemaining = plateDetails.getAuctionInfo().getEndDate().intValue();
					endTime = Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionInfo().getEndDateEn() : plateDetails
							.getAuctionInfo().getEndDateAr();
				} else if (auctionNode.isSurplus()) {
					surplusDetails = (SurplusDetails) vo;
					amount = surplusDetails.getAuctionInfo().getCurrentPrice();
					refreshInterval = surplusDetails.getRefreshInterval();
					endTime = Consts.CURRENTLANGUAGE == 0 ? surplusDetails.getAuctionInfo().getEndDateEn()
							: surplusDetails.getAuctionInfo().getEndDateAr();
					timeRemaining = surplusDetails.getAuctionInfo().getEndDate().intValue();
				}
				// The countdown restarts from the new timeRemaining, and the refresh schedule
				// starts if it is not yet running. A server price above the one this screen shows,
				// for example 52,000 against 50,000, opens the price-changed dialog.
				setupCountDownTimer();
				startRefreshTimerIfNeeded();
				if (currentPrice < amount) {
					showErrorOnPriceUpdate();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Only hash-type mobile numbers change the layout: the number and code texts are filled, tag
	 * words become chips, and the hash block replaces the image area. That area is made invisible
	 * and so keeps its space. Called from onCreateView with the parsed item and again on each
	 * mobile details response.
	 */
	public void updateHashNumberIfNeeded(MobileDetails details) {
		if (details.isHashMobileNumberType()) {
			try {
				hashValueTextView.setText(details.getNumber());
				hashNameTextView.setText(details.getCode());
				hashLLyt = (LinearLayout)mView.findViewById(R.id.hashLLyt);
				addHashNames((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE), hashLLyt, details.getMobileTagWords());
				mView.findViewById(R.id.hashLLyt).setVisibility(View.VISIBLE);
				imagesView.setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.hashDetailsSpacer).setVisibility(View.VISIBLE);
				mView.findViewById(R.id.hashTopRLyt).setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the container with one inflated text view per comma-separated tag and returns how
	 * many were added. It returns 0, with the container hidden, for a null container, a null or
	 * empty string, or an exception. Java's split drops trailing empty entries, so "a,b," gives 2
	 * tags while "a,,b" gives 3, including an empty one.
	 */
	public int addHashNames(LayoutInflater mInflater, LinearLayout hashContainerLayout, String tagwords) {
		if (hashContainerLayout == null) {
			return 0;
		}
		try {
			hashContainerLayout.setVisibility(View.GONE);
			if(tagwords !=  null && tagwords .length() > 0) {
				hashContainerLayout.removeAllViews();
				String[] tags = tagwords.split(",");
				int index = 0;
				for(String tag : tags) {
					TextView hashText = (TextView) mInflater.inflate(R.layout.hash_name, null, false);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// every tag except the last gets a right margin
					if(index + 1 < tags.length) {
						// setMargins takes pixels, so this 15 px gap is not scaled by screen
						// density.
						params.setMargins(0, 0, 15, 0);
					}
					index++;
					hashText.setText(tag);
					hashContainerLayout.addView(hashText, params);
				}
				if(tags.length>0) {
					hashContainerLayout.setVisibility(View.VISIBLE);
				}
				return tags.length;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Uses dialog type 121 with this fragment as listener, so pressing OK leaves the screen
	 * through onIQDialogOk. The errorDialog check keeps a second price rise from stacking another
	 * dialog.
	 */
	private void showErrorOnPriceUpdate() {
		try {
			
			if (errorDialog != null) {
				return;
			}
			
			errorDialog = new IQTextMessageDialog();
			String errorMessage = phrases.getPhrase("invalid.bidamount");
			errorDialog.init(121, errorMessage, false, "", false, "");
			errorDialog.setiQDialogListener(this);
			errorDialog.show(getFragmentManager(), "BID_AMOUNT_UPDATE_CONFIRMATION");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Schedules loadData on the host's shared executor, so the host must be
	 * BaseSlidingACBActivity. Both the first delay and the period equal refreshInterval seconds;
	 * 15 gives requests at 15 s, 30 s and 45 s. Nothing is scheduled while refreshInterval is null
	 * or not positive, or once isFirstCall has been cleared.
	 */
	private void startRefreshTimerIfNeeded() {
		if (isFirstCall && refreshInterval != null && refreshInterval > 0) {
			
			future = ((BaseSlidingACBActivity)getActivity()).scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
				  public void run() {
				    // The task hops to the UI thread because loadData reads fragment state and
				    // starts requests from there.
				    getActivity().runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  loadData(dataStr);
				      }
				    });
				  }
				}, refreshInterval, refreshInterval, TimeUnit.SECONDS);

			isFirstCall = false;
		}	
	}

	@Override
	public void onErrorResponse(VolleyError error, String name) {
		super.onErrorResponse(error, name);
		dismissProgressDialog();
	}

	/**
	 * Serializes the item model parsed earlier for the node's type to JSON and passes it to the
	 * details screen with the node and the countdown seconds captured at confirm. If no type
	 * matches, an empty JSON object is sent. The activity is finished before the new one is
	 * started, and the caller finishes it again afterwards.
	 */
	private void openDetailsScreen() {

		Object object = new Object();
		if (auctionNode.isProperty()) {
			object = propertyData;
		} else if (auctionNode.isMobile()) {
			object = mobileData;
		} else if (auctionNode.isPlate()) {
			object = plateData;
		} else if (auctionNode.isCars()) {

			object = carsData;
		} else if (auctionNode.isSurplus()) {
			object = surplusData;
		}
		getActivity().finish();
		Intent intent = new Intent(getActivity(), DetailsViewActivity.class);
		intent.putExtra("data", new Gson().toJson(object));
		intent.putExtra("AUCTION_NODE", auctionNode);
		intent.putExtra("IS_FROM_CONFIRMBID", true);
		intent.putExtra("BID_TIME", bidTime);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getActivity().startActivity(intent);
	}

	/**
	 * Sends the confirm request with the id from the arguments; location fields are added only
	 * when the location handler reports a valid location. bidTime is captured right after the
	 * request is placed, from the last countdown tick, and is later handed to the details screen.
	 */
	private void confirmBid(String bidId) {
		showProgressDialog("");

		HashMap<String, String> lparams = new HashMap<String, String>();
		if (LocationServiceHandler.isValidLocation()) {
			lparams.put("gx", ""+LocationServiceHandler.getGx());
			lparams.put("gy", ""+LocationServiceHandler.getGy());
			lparams.put("accuracy", ""+LocationServiceHandler.getAccuracy());
			lparams.put("locationType", ""+LocationServiceHandler.getProvider());
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("confirmbidid", bidId);
		placeRequest("auctions/confirmbid", BidConfirmationVo.class, params, lparams, false);
		bidTime = updatedEndTime;
		Util.trackInAppsFB_FlyerEvent(getContext(),"af_confirm_bid",auctionNode.getAuctionType());
	}




	@Override
	public void onClick(View v) {
		// Routes taps by view id: the arrows move the pager one page and confirm sends the bid.
		// The proxy text or icon opens an info dialog that registers no listener, so closing it
		// does not leave the screen.
		int id = v.getId();
		if (id == R.id.details_rightimg_icon) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		} else if (id == R.id.details_leftimg_icon) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		} else if (id == R.id.confirmbidbtn) {
			confirmBid(bidId);
		} else if (id == R.id.proxyBidInfoIcon || id == R.id.proxyBidTxt) {
			dialog = new IQTextMessageDialog();
			String infoMessage = phrases.getPhrase("lblProxyBidInfo");
			dialog.init(infoMessage, false);
			dialog.show(getFragmentManager(), "");
		}

	}

	@Override
	public void onIQDialogCancel(int type, boolean forErrorMessage) {
		super.onIQDialogCancel(type, forErrorMessage);
	}

	@Override
	public void onIQDialogOk(int type, Object data) {
		// Both dialogs that name this fragment as listener, the confirm error (type 100) and the
		// price change (type 121), arrive here, so OK on either ends in popScreen whatever the
		// type.
		super.onIQDialogOk(type, data);
		try {
			popScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onIQDialogClose(int type, boolean forErrorMessage) {
		super.onIQDialogClose(type, forErrorMessage);
	}

	@Override
	public void onIQDialogReset(int type, Object data) {
		super.onIQDialogReset(type, data);
	}

	@Override
	public void onIQDialogSelection(int type, Object selection) {
		super.onIQDialogSelection(type, selection);
	}

	/**
	 * Builds the details request for the node's type and sends it with no blocking dialog; user
	 * fields are added only when the session is valid. The response comes back through
	 * onAPIResponse. Mobile and car nodes send no request when Firebase is enabled.
	 */
	private void loadData(final String dataStr) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (getActivity() != null && SessionManager.isUserSessionValid(getActivity())) {
			setUserData(params);
		}
		if (auctionNode.isProperty()) {
			propertyData = new Gson().fromJson(dataStr, Property.class);
			// Property requests pass the item's version along with the lot-based path.
			placeRequest(auctionNode.getEndPointUrl() + "/" + propertyData.getAuctionInfo().getLot(), propertyData
					.getInfo().getVersion(), PropertyDetails.class, params, false);
		} else if (auctionNode.isMobile()) {
			mobileDataOnly = new Gson().fromJson(dataStr, Mobile.class);
			if(auctionNode.isFirebaseEnabled() == false) {
				placeRequest(auctionNode.getEndPointUrl() + "/" + mobileDataOnly.getMobileId(), MobileDetails.class,
						params, false);
			}
		} else if (auctionNode.isCars()) {
			carData = new Gson().fromJson(dataStr, Car.class);
			if(auctionNode.isFirebaseEnabled() == false) {
				placeRequest(auctionNode.getEndPointUrl() + "/" + carData.getCarID().intValue(), CarDetails.class, params, false);
			}
		} else if (auctionNode.isPlate()) {
			plateData = new Gson().fromJson(dataStr, Plate.class);
			// Generic plate nodes add their auction type as a parameter.
			if (auctionNode.isGeneric()) {
				params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
			}
			placeRequest(auctionNode.getEndPointUrl() + "/" + plateData.getPlateId(), PlateDetails.class, params, false);
		} else if (auctionNode.isSurplus()) {
			surplusData = new Gson().fromJson(dataStr, Surplus.class);
			// Surplus uses the item id from the arguments rather than a field of the parsed model.
			placeRequest(auctionNode.getEndPointUrl() + "/" + itemID, SurplusDetails.class, params, false);
		}

	}

}
