/*
 * Shows the location tab of an auction item's tablet detail screen: an image gallery, the price,
 * the bid count, the place name and address, a map marker, a directions button and an end-time
 * countdown. onCreateView inflates the layout and requests the map asynchronously, then initialize
 * binds the views and reads the car, property or surplus item from the hosting TabletDetailsView
 * activity. onDataLoadedOnActivity picks the data for the auction kind and hands it to initUI.
 * When the countdown finishes, getUpdatedDetails requests fresh details and onAPIResponse runs
 * onDataLoadedOnActivity again. The timer, the pending marker point and the stored item ids are
 * therefore state shared across these calls.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EAImageGallaryView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.NumberFormat;
import java.util.Locale;

public class LocationFragment extends BaseFragment implements View.OnClickListener,OnMapReadyCallback{

	EAImageGallaryView imageView;
	/**
	 * Set by onDataLoadedOnActivity for whichever branch ran; getUpdatedDetails appends the id
	 * that matches the auction kind to the endpoint URL. propertyID holds the lot number from the
	 * auction info.
	 */
	private Integer carId,propertyID,surplusId,specialAuctionId;
	private LinearLayout imageHolder;
	private com.google.android.gms.maps.SupportMapFragment mMapFragment;
	private GoogleMap googleMap;
	public int position;
	/**
	 * Reused for every placement; its position also holds the point waiting for the map when
	 * initUI runs before onMapReady.
	 */
	private MarkerOptions currentMarkerOptions;
	private ViewPager viewPager;
	AuctionNode auctionNode;
	private PhrasesManager phrases;
	private TextView priceTxt,currentPriceTxt,bidsTxt,endTimeTxt,timeReaminingTxt,titleTxt,addressTxt;
	private LinearLayout timeLyt;
	/**
	 * Non-null while a countdown built here is running; onDestroyView cancels it.
	 */
	private CountDownTimer countDownTimer;
	private Button directionBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view kept from an earlier pass is detached from its old parent before a new one is
		// inflated.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		}
		try {
			// If inflation throws, the exception is only printed and mView keeps whatever it held
			// before.
			mView = inflater.inflate(R.layout.fragment_location, null);
		} catch (InflateException e) {
			e.printStackTrace();
		}
		// Must run before initialize, because initialize loads the data and may call
		// animatetoPoint, which uses the marker options created here.
		initilizeMap();
		initialize();

		return mView;
	}

	/**
	 * Prepares the marker and requests the map asynchronously if it is not yet available
	 * */
	private void initilizeMap() {
		currentMarkerOptions=new MarkerOptions();
		currentMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.locator));
		if (googleMap == null) {
			// The map fragment is declared in the inflated layout; getMapAsync later delivers the
			// map to onMapReady.
			mMapFragment= (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map);
			mMapFragment.getMapAsync(this);
		}
		// googleMap is a field, so it is only set here on a later pass, after onMapReady has
		// already run.
		if (googleMap != null) {

			googleMap.getUiSettings().setZoomControlsEnabled(false);

		}
	}

	@Override
	public void onMapReady(GoogleMap argmap) {
		googleMap=argmap;
		if (googleMap == null) {
			Toast.makeText(getActivity(), "Sorry! unable to create maps",
					Toast.LENGTH_SHORT).show();
		}
		if (googleMap != null) {

			googleMap.getUiSettings().setZoomControlsEnabled(false);
			// A point stored by initUI before the map existed is drawn now.
			if (currentMarkerOptions.getPosition() != null)
				animatetoPoint(currentMarkerOptions.getPosition());

		}

	}

	private void animatetoPoint(LatLng position){
		// Before the map is ready only the point is kept; onMapReady places it.
		currentMarkerOptions.position(position);
		if (googleMap == null)
			return;
		// Clearing first keeps a single marker on the map after each refresh.
		googleMap.clear();
		googleMap.addMarker(currentMarkerOptions.position(position).title(""));
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 13));

		CameraPosition target = new CameraPosition.Builder()
		.target(position).zoom(10).bearing(90).tilt(40)
		.build();

		// This second animation starts at once and interrupts the first, so the camera settles on
		// the second target: zoom 10, bearing 90, tilt 40.
		googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(target));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initialize(){
		phrases=PhrasesManager.getInstance();
		// The host activity must be a TabletDetailsView; every data read in this class casts to
		// it.
		auctionNode=((TabletDetailsView)getActivity()).auctionNode;

		imageHolder=(LinearLayout)mView.findViewById(R.id.imageHolder);
		priceTxt=(TextView)mView.findViewById(R.id.priceTxt);
		currentPriceTxt=(TextView)mView.findViewById(R.id.currentPriceTxt);
		bidsTxt=(TextView)mView.findViewById(R.id.txtBids);
		endTimeTxt=(TextView)mView.findViewById(R.id.endTimeTxt);
		timeReaminingTxt=(TextView)mView.findViewById(R.id.timeReaminingTxt);
		titleTxt=(TextView)mView.findViewById(R.id.titleTxt);
		addressTxt=(TextView)mView.findViewById(R.id.addressTxt);
		timeLyt=(LinearLayout)mView.findViewById(R.id.timeLyt);
		directionBtn=(Button)mView.findViewById(R.id.directionBtn);

		currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));
		currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));
		directionBtn.setText(phrases.getPhrase("btnDirections"));

		// imageHolder is reassigned to the gallery container, and the gallery view is added there.
		imageHolder = (LinearLayout) mView.findViewById(R.id.imgHolder);
		imageView = new EAImageGallaryView(getActivity());

		viewPager = (ViewPager) imageView.findViewById(R.id.viewPager);
		ImageView rightImage = (ImageView) imageView
				.findViewById(R.id.details_rightimg_icon);
		// The gallery's arrow icons drive the pager through onClick.
		rightImage.setOnClickListener(this);
		ImageView leftImage = (ImageView) imageView
				.findViewById(R.id.details_leftimg_icon);
		leftImage.setOnClickListener(this);
		imageView.hideViewsForTablet();
		imageHolder.addView(imageView);
		// Binds the data at once, because the activity already holds the details when this view is
		// built.
		onDataLoadedOnActivity();

	}


	/**
	 * Also called from onAPIResponse after a refresh. Any exception, such as missing details, is
	 * printed and the views are left as they were.
	 */
	public void onDataLoadedOnActivity() {
		try {
			if(auctionNode.isCars()){
				CarDetails carDetails=((TabletDetailsView)getActivity()).carDetails;
				Car carData=((TabletDetailsView)getActivity()).carData;
				carId=carData.getCarID();
				if(imageView!=null)
					imageView.setItemId(""+(carData.getAuctionInfo().getLot()));
				initUI(carData.getAuctionInfo(), carDetails.getInfo(), carDetails.getSpecifications(), auctionNode.getAuctionType());
			}else if(auctionNode.isProperty()){
				Property propertyData=((TabletDetailsView)getActivity()).propertyData;
				PropertyDetails propertyDetails=((TabletDetailsView)getActivity()).propertyDetails;
				propertyID=propertyData.getAuctionInfo().getLot();
				// For property, the auction info comes from the nested property in the details;
				// the car and surplus branches use the list item's auction info.
				initUI(propertyDetails.getProperty().getAuctionInfo(), propertyDetails.getProperty().getInfo(), null,auctionNode.getAuctionType());
			}else if(auctionNode.isSurplus()){
				Surplus surplusData=((TabletDetailsView)getActivity()).surplusData;
				SurplusDetails surplusDetails=((TabletDetailsView)getActivity()).surplusDetails;
				surplusId=surplusData.getSurplusId();
				initUI(surplusData.getAuctionInfo(), surplusDetails.getInfo(),null,auctionNode.getAuctionType());
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}
	}


	/**
	 * Fills the views from one item and starts or keeps the countdown. mAuctionType is not read
	 * here.
	 */
	public void initUI(AuctionInfo mAuctionInfo,Info mInfo,CarSpecifications specifications, int mAuctionType){
		imageView.setImages(((TabletDetailsView)getActivity()).mediaItems);
		// Falls back to the start price when there is no current price; that start price must then
		// be non-null, or unboxing throws outside any try.
		long price=mAuctionInfo.getCurrentPrice()!=null?mAuctionInfo.getCurrentPrice():mAuctionInfo.getStartPrice();

		// Language 0 puts the English currency before the number; otherwise the Arabic currency
		// follows it. Either way the number uses US grouping, so 125000 shows as 125,000.
		if(Consts.CURRENTLANGUAGE==0){
			priceTxt.setText(mAuctionInfo.getCurrencyEn()+" "+NumberFormat.getNumberInstance(Locale.US).format(price));

		}
		else{
			priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(price)+" "+mAuctionInfo.getCurrencyAr());
		}

		try {
			// A property priced 0 or 1 shows the no-reserve label and hides the price.
			if(price<=1&&auctionNode.isProperty()){
				currentPriceTxt.setText(phrases.getPhrase("lblNoReservePrice"));
				priceTxt.setVisibility(View.GONE);
			}else{
				currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));
				priceTxt.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}

		// With no bid count, the whole bids row is hidden.
		if(mAuctionInfo.getBids()!=null)
			bidsTxt.setText(" : "+mAuctionInfo.getBids());
		else{
			bidsTxt.setVisibility(View.GONE);
			((LinearLayout)mView.findViewById(R.id.bids_layout)).setVisibility(View.GONE);
		}
		try {

			if(Consts.CURRENTLANGUAGE==0){
				// An empty address hides its view; a null string throws, and that is caught below.
				if(mInfo.getLocationEn().length()>0)
					titleTxt.setText(mInfo.getLocationEn());
				if(mInfo.getAddressEn().length()>0)
					addressTxt.setText(mInfo.getAddressEn());
				else
					addressTxt.setVisibility(View.GONE);
			}else{
				if(mInfo.getLocationAr().length()>0)
					titleTxt.setText(mInfo.getLocationAr());
				else
					titleTxt.setVisibility(View.GONE);
				if(mInfo.getAddressAr().length()>0)
					addressTxt.setText(mInfo.getAddressAr());
				else
					addressTxt.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}
		// The coordinates stay 0 when no coordinates are present or parsing fails, and the
		// directions button then targets 0,0.
		double lat=0,mlat=0;
		double lng=0,mlng=0;
		try {
			// getLat/getLong are preferred; getLatitude/getLongitude are used only when getLat is
			// null.
			if(mInfo.getLat()!=null){
				animatetoPoint(new LatLng(Double.parseDouble(mInfo.getLat()), Double.parseDouble(mInfo.getLong())));
				lat=Double.parseDouble(mInfo.getLat());
				lng=Double.parseDouble(mInfo.getLong());
				mlat=lat;
				mlng=lng;
			}else if(mInfo.getLatitude()!=null){
				animatetoPoint(new LatLng(Double.parseDouble(mInfo.getLatitude()),
						Double.parseDouble(mInfo.getLongitude() )));
				lat=Double.parseDouble(mInfo.getLatitude());
				lng=Double.parseDouble(mInfo.getLongitude() );
				mlat=lat;
				mlng=lng;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Final copies are needed so the anonymous listener can capture them.
		final double mlat1=mlat;
		final double mlng1=mlng;
		directionBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Locale.ENGLISH keeps a dot as the decimal separator, since some locales
					// would write a comma. %f gives six decimals.
					String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f", mlat1, mlng1);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					// Targets the maps app directly; if that activity is absent, startActivity
					// throws and the exception is only printed.
					intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					e.printStackTrace();
				}

			}
		});
		// The end time is handed to Util.getTimeFromSeconds, so it is read as a count of seconds.
		if(mAuctionInfo.getEndTime()!=null){
			endTimeTxt.setText(phrases.getPhrase("lblEndTime")+" : "+(Consts.CURRENTLANGUAGE==0?mAuctionInfo.getEndDateEn():mAuctionInfo.getEndDateAr()));
			// For an ended item the bid button is disabled. With bids, it returns here and shows
			// the ended label; without bids, the time row is hidden and the code goes on to the
			// countdown setup below.
			if(mAuctionInfo.getEndTime()<=0){
				((TabletDetailsView)getActivity()).setBidNowBtnEnabled(false);
				timeReaminingTxt.setText(Html.fromHtml(phrases.getPhrase("lblTimeremaining")+
						" : <font color=\"#E51937\">"+phrases.getPhrase("lblItemEnded")+"</font>"));
				if(mAuctionInfo.getBids()!=null)
					return;
				timeLyt.setVisibility(View.GONE);
			}else{
				((TabletDetailsView)getActivity()).setBidNowBtnEnabled(true);
			}
			timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining")+" : "+Util.getTimeFromSeconds(mAuctionInfo.getEndTime()));
			// The timer is built only once while it runs, so a refresh through getUpdatedDetails
			// keeps the running timer in this branch.
			if(countDownTimer==null){
				// The timer length comes from the activity's getElapsedEndTime rather than from
				// getEndTime, and it ticks every 1000 ms.
				long endTime=((TabletDetailsView)getActivity()).getElapsedEndTime();
				countDownTimer=new CountDownTimer(endTime,1000) {
					public void onTick(long millisUntilFinished) {
						// highlight the last five minutes
						if(((millisUntilFinished/1000))<=300){
							timeReaminingTxt.setText(Html.fromHtml(
									phrases.getPhrase("lblTimeremaining")+
									" : <font color=\"#E51937\">"+Util.getTimeFromSeconds(((millisUntilFinished/1000)))+"</font>"));
						}else
							timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining")+" : "+Util.getTimeFromSeconds(((millisUntilFinished/1000))));
					}
					public void onFinish() {
						// The timer is nulled before the refresh so that the next initUI pass
						// builds a new one.
						if(countDownTimer!=null){
							timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining")+" : "+0);
							countDownTimer.cancel();
							countDownTimer=null;
							getUpdatedDetails();
						}
					}
				}.start();
			}
		}else if(mAuctionInfo.getEndDate()!=null){
			// Works like the end-time branch, except that a running timer is always replaced here.
			endTimeTxt.setText(phrases.getPhrase("lblEndTime")+" : "+(Consts.CURRENTLANGUAGE==0?mAuctionInfo.getEndDateEn():mAuctionInfo.getEndDateAr()));
			timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining")+" : "+Util.getTimeFromSeconds((mAuctionInfo.getEndDate())));
			if(mAuctionInfo.getEndDate()<=0){
				((TabletDetailsView)getActivity()).setBidNowBtnEnabled(false);
				timeReaminingTxt.setText(Html.fromHtml(phrases.getPhrase("lblTimeremaining")+
						" : <font color=\"#E51937\">"+phrases.getPhrase("lblItemEnded")+"</font>"));
				// Returning here skips the price-label block at the end.
				return;
			}else{
				((TabletDetailsView)getActivity()).setBidNowBtnEnabled(true);
				if(countDownTimer!=null)
					countDownTimer.cancel();
				countDownTimer=null;
				long endTime=((TabletDetailsView)getActivity()).getElapsedEndTime();
				countDownTimer=new CountDownTimer(endTime,1000) {
					public void onTick(long millisUntilFinished) {
						// highlight the last five minutes
						if(((millisUntilFinished/1000))<=300){
							timeReaminingTxt.setText(Html.fromHtml(
									phrases.getPhrase("lblTimeremaining")+
									" : <font color=\"#E51937\">"+Util.getTimeFromSeconds(((millisUntilFinished/1000)))+"</font>"));
						}else
							timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining")+" : "+Util.getTimeFromSeconds(((millisUntilFinished/1000))));
					}
					public void onFinish() {
						if(countDownTimer!=null){
							timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining")+" : "+0);
							countDownTimer.cancel();
							getUpdatedDetails();
						}
					}
				}.start();
			}
		}else{
			// With neither end time nor end date, the time row is hidden.
			timeLyt.setVisibility(View.GONE);
		}
		// Re-applies the same price label as near the top, after the timer setup.
		try {
			if(price<=1&&auctionNode.isProperty()){
				currentPriceTxt.setText(phrases.getPhrase("lblNoReservePrice"));
				priceTxt.setVisibility(View.GONE);
			}else{
				currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));
				priceTxt.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}

	}

	/**
	 * Shows a progress dialog and requests the item's details by the id stored earlier; only the
	 * property request passes the node version. The reply arrives in onAPIResponse.
	 */
	protected void getUpdatedDetails() {
		showProgressDialog("");
		if(auctionNode.isProperty()){
			placeRequest(auctionNode.getEndPointUrl()+"/"+propertyID, auctionNode.getVersion(), PropertyDetails.class, null, false);
		}else if(auctionNode.isCars()){//car details
			placeRequest(auctionNode.getEndPointUrl()+"/"+carId, CarDetails.class, null, false);
		}else if(auctionNode.isSurplus()){
			placeRequest(auctionNode.getEndPointUrl()+"/"+surplusId, SurplusDetails.class, null, false);
		}
	}

	@Override
	public void onDestroyView() {
		// Cancelling stops ticks from writing to views that are being destroyed.
		if(countDownTimer!=null)
			countDownTimer.cancel();
		countDownTimer=null;
		super.onDestroyView();
	}

	@Override
	public void onAPIResponse(Object response,String calledURL) {
		super.onAPIResponse(response,calledURL);
		dismissProgressDialog();
		// Only replies whose URL contains the node endpoint trigger a reload, and the reload reads
		// the activity's fields, not the response object.
		if(calledURL.contains(auctionNode.getEndPointUrl())){
			onDataLoadedOnActivity();
		}
	}

	@Override
	public void onClick(View view) {
		// Each arrow moves the pager one page; ViewPager keeps the index within its page range.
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
