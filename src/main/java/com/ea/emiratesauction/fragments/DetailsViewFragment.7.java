package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.EnquiryActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MakeBidActivity;
import com.ea.emiratesauction.activity.OptionsActivity;
import com.ea.emiratesauction.activity.PackageDetailsActivity;
import com.ea.emiratesauction.activity.PackagePlanListingActivity;
import com.ea.emiratesauction.activity.PropertyMapActivity;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.activity.RequirementsActivity;
import com.ea.emiratesauction.activity.SurplusDescriptionActivity;
import com.ea.emiratesauction.activity.VehiclesSpecificationsActivity;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.adapter.LoopViewPager;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionVenue;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.PackageDetails;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.SpecialAuctionDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import java.util.ArrayList;

/**
 * This is the details screen for one auction item. onClick dispatches on the clicked view id and
 * routes to the matching activity, using whichever details object is loaded for the item's type.
 */
public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener, VideoFullScreenListener {

	private Button bidnowBtn;
	private TextView watchBtnTv;
	private ViewFlipper bidnowLayout;

	private String sharingLink;

	String GAItemInfo = "";

	private String sharingMessage;

	private CarDetails carDetails;
	private PlateDetails plateDetails;
	private PropertyDetails propertyDetails;
	private MobileDetails mobileDetails;

	private Plate plateData;
	private Property propertyData;
	private Mobile mobileData;

	private LoopViewPager viewPager;

	ArrayList<MediaItem> mediaItems;

	private String detailsData;

	/**
	 * This may be negative, and is passed on clamped at 0.
	 */
	private long timeRemainingTxt;
	private Integer minIncrementAmtTxt;
	private Integer noOfBids;
	private Long currentPrice;

	private String currencyLocale;
	/**
	 * It starts empty so END_TIME is "" rather than "null" before a value is set.
	 */
	private String endTime = "";
	private AuctionInfo auctionInfo;
	private PhrasesManager phrases;
	private String itemID = null;
	private ArrayList<String> optionsArray;
    private SurplusDetails surplusDetails;
    private SpecialAuctionDetails specialAuctionDetails;
	/**
	 * When true, plate fields for the view-on-car screen are read from plateDetails instead of
	 * plateData.
	 */
	boolean isCallFromDeepLink;
	AuctionNode auctionNode;
	private String latitude,longitude;
	private String aucitonLocation;

	private boolean isNoNetwork = false;



    @Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (viewId == R.id.addCalendarLyt) {
			addToCalendar();

	    }else if (viewId == R.id.details_rightimg_icon) {
	    	viewPager.setCurrentItem(viewPager.getCurrentItem()+1);

    	}else if (viewId == R.id.closeImg) {
	    	bidnowLayout.setDisplayedChild(0);

    	}else if (viewId == R.id.details_leftimg_icon) {
			viewPager.setCurrentItem(viewPager.getCurrentItem()-1);

		} else if (viewId == R.id.details_option_row) {
			// Option click, here we check on the type of the clicked option, then navigate to the right activity

			Integer selectedRow  = (Integer) view.getTag();
			// The row tag must be the Integer index of this row's title in optionsArray.
			String selectedButtonTitle = optionsArray.get(selectedRow);

			// Options are matched by their translated title text, not by an id. The branch order
			// therefore decides which screen opens. For a mobile item, any title not matched above
			// the isMobile branch opens the plans or package screen.
			if (selectedButtonTitle.equals(phrases.getPhrase("btnOptions"))) {
				// Click on view options

				if (carDetails != null) { // 'carDetails' contains the options to show in OptionsActivity, so it shouldn't be null

					// Picked an option that belongs to a car, so navigate to options activity ...
					Intent intent;

					intent = new Intent(getActivity(), OptionsActivity.class);

					ArrayList<String> arr = new ArrayList<>();

					for (int dataIndex = 0; dataIndex < carDetails.getOptions().size(); dataIndex++) {
						// A CURRENTLANGUAGE of 0 selects the English text, and any other value
						// selects the Arabic text.
						arr.add((Consts.CURRENTLANGUAGE == 0) ? carDetails.getOptions().get(dataIndex).getEn() : carDetails.getOptions().get(dataIndex).getAr());
					}

					intent.putStringArrayListExtra("data", arr);
					intent.putExtra("tag", GAItemInfo);
					intent.putExtra("AUCTION_NODE", auctionNode);
					intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
					startActivityForResult(intent, 100);

				} else {

					showToast(phrases.getPhrase("errServerError"));
				}
			} else if (selectedButtonTitle.equals(phrases.getPhrase("lblSpecifications"))) {
				// Click on specs

				if (carDetails != null) {

					Intent intent;

					intent = new Intent(getActivity(), VehiclesSpecificationsActivity.class);

					ArrayList<String> arr = new ArrayList<>();
					ArrayList<String> arr1 = new ArrayList<>();

					if (Consts.CURRENTLANGUAGE == 0) {
						// The casts require getKeys and getValues to return ArrayList instances.
						// Keys and values are index-aligned, so entry i of one pairs with entry i
						// of the other.
						arr = (ArrayList<String>)carDetails.getKVSpecs().getKeys();
						arr1 = (ArrayList<String>)carDetails.getKVSpecs().getValues();
					} else {
						arr = (ArrayList<String>)carDetails.getKVSpecsAr().getKeys();
						arr1 = (ArrayList<String>)carDetails.getKVSpecsAr().getValues();
					}

					// This extra is false even on the car specifications path.
					intent.putExtra("isFromCar",false);
					intent.putStringArrayListExtra("data", arr);
					intent.putStringArrayListExtra("SPECS_DATA", arr1);
					intent.putExtra("auctiontype",auctionNode.getAuctionType());
					intent.putExtra("AUCTION_NODE", auctionNode);
					intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
					startActivityForResult(intent, 200);

				} else {
					showToast(phrases.getPhrase("errServerError"));
				}

			} else if (selectedButtonTitle.equals(phrases.getPhrase("btnSendEnquiry"))) {

				if (carDetails != null) {
					if (AuctionsManager.getInstance().getAuctionsVO()!=null && AuctionsManager.getInstance().getAuctionsVO().isEnableLiveChat()) {
						// A false result means chat did not start, and the enquiry form opens
						// instead.
						boolean isChatStarted =	Util.startChat(requireActivity());

						if (!isChatStarted) {
							Intent intent = new Intent(getActivity(), EnquiryActivity.class);
							intent.putExtra("AUCTION_NODE", auctionNode);
							intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
							startActivityForResult(intent, 201);
						}

					} else {
						Intent intent = new Intent(getActivity(), EnquiryActivity.class);
						intent.putExtra("AUCTION_NODE", auctionNode);
						intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
						startActivityForResult(intent, 201);
					}

				} else {
					showToast(phrases.getPhrase("errServerError"));
				}
			} else if (selectedButtonTitle.equals(phrases.getPhrase("btnDetails"))) {

				// Here surplusDetails takes precedence. If it is set but the node is not surplus,
				// an error toast is shown and the property and car paths are not tried.
				if (surplusDetails != null) {
					if (auctionNode.isSurplus()) {

						Intent intent = new Intent(getActivity(), SurplusDescriptionActivity.class);
						intent.putExtra("LOT_NUMBER", surplusDetails.getAuctionInfo().getLot());

						if (Consts.CURRENTLANGUAGE == 1) {
							// The extra key is spelled exactly as written, and the receiver must
							// use the same spelling.
							intent.putExtra("details_dDATAata",surplusDetails.getInfo().getDescriptionAr());
						}else {
							intent.putExtra("details_dDATAata",surplusDetails.getInfo().getDescriptionEn());
						}
						intent.putExtra("AUCTION_NODE", auctionNode);
						intent.putExtra("IS_DOCS_LIST", true);
						startActivity(intent);
				    } else {
						showToast(phrases.getPhrase("errServerError"));
					}

				}else if (auctionNode.isProperty()) {

					if (propertyDetails != null) {

						Intent intent;

						intent = new Intent(getActivity(), VehiclesSpecificationsActivity.class);
		
						ArrayList<String> arr = new ArrayList<>();
						ArrayList<String> arr1 = new ArrayList<>();
		
						if (Consts.CURRENTLANGUAGE == 0) {
							arr = (ArrayList<String>)propertyDetails.getProperty().getDetailsEn().getKeys();
							arr1 = (ArrayList<String>)propertyDetails.getProperty().getDetailsEn().getValues();
						} else {
							arr = (ArrayList<String>)propertyDetails.getProperty().getDetailsAr().getKeys();
							arr1 = (ArrayList<String>)propertyDetails.getProperty().getDetailsAr().getValues();
						}
		
						intent.putStringArrayListExtra("data", arr);
						intent.putStringArrayListExtra("SPECS_DATA", arr1);
						intent.putExtra("VEHICLE_NAME", (Consts.CURRENTLANGUAGE == 0) ? propertyDetails.getProperty().getTitleEn() : propertyDetails.getProperty().getTitleAr());
						intent.putExtra("isFromCar",false);
						// For properties, LOT_NUMBER carries the property id, not the auction lot.
						intent.putExtra("LOT_NUMBER", propertyDetails.getProperty().getInfo().getPropertyId());
						intent.putExtra("IS_DESCRIPTION", true);
						intent.putExtra("AUCTION_NODE", auctionNode);
						intent.putExtra("auctiontype",auctionNode.getAuctionType());
						startActivityForResult(intent, 200);

					} else {

						showToast(phrases.getPhrase("errServerError"));
					}
				} else if (auctionNode.isCars()) {
				
					// With no carDetails this path shows no toast and does nothing.
					if (carDetails != null) {

						Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
						intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
					    intent.putExtra("data", new Gson().toJson(carDetails.getInfo()));
						intent.putExtra("AUCTION_NODE", auctionNode);
						intent.putExtra("IS_DOCS_LIST", true);
						startActivity(intent);
				    }

				}
			} else if (selectedButtonTitle.equals(phrases.getPhrase("lblManifest"))) {

				if (surplusDetails != null) {
					if (auctionNode.isSurplus()) {
						Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
						intent.putExtra("LOT_NUMBER", surplusDetails.getAuctionInfo().getLot());
						intent.putExtra("data", new Gson().toJson(surplusDetails.getInfo()));
						startActivity(intent);

				    }
				} else {
					showToast(phrases.getPhrase("errServerError"));
				}
			
			}else if (selectedButtonTitle.equals(phrases.getPhrase("lblFloorPlan"))) {
				
				if (auctionNode.isProperty()) {

					if (propertyDetails != null) {

						Intent intent;
						intent = new Intent(getActivity(), DocumentViewActivity.class);
						intent.putExtra("LOT_NUMBER", propertyDetails.getProperty().getAuctionInfo().getLot());
					    intent.putExtra("data", new Gson().toJson(propertyDetails.getProperty().getInfo()));
						startActivity(intent);
					
				    } else {

						showToast(phrases.getPhrase("errServerError"));
					}

				}
			} else if (auctionNode.isSurplus()
				&& selectedButtonTitle.equals(phrases.getPhrase("lblSurplusLocation"))) {
			
			
				if (surplusDetails != null ) {

					Intent intent;

					intent = new Intent(getActivity(), PropertyMapActivity.class);
					// All fragment arguments are copied first, so the putExtra calls below
					// override any argument with the same key.
					intent.putExtras(getArguments());
					intent.putExtra("title", ((DetailsViewActivity) getActivity()).getActionBarTitle());

					PropertyListingVO auction = new PropertyListingVO();
					AuctionVenue auction_venue = new AuctionVenue();
					auction_venue.setAr(surplusDetails.getInfo().getLocationAr());
					auction_venue.setEn(surplusDetails.getInfo().getLocationEn());
					auction.setAuctionVenue(auction_venue);

					Info info = new Info();

					info.setLatitude(surplusDetails.getInfo().getLat());
					info.setLongitude(surplusDetails.getInfo().getLong());
					info.setAddressAr(surplusDetails.getInfo().getAddressAr());
					info.setAddressEn(surplusDetails.getInfo().getAddressEn());

					Property property = new Property();
					property.setInfo(info);

					ArrayList<Property> propertyList = new ArrayList<>();
					propertyList.add(property);

					auction.setProperties(propertyList);

					// The map screen takes its data from this static field, not from the intent.
					// It must be assigned before startActivity, and every map launch overwrites
					// it. It holds one PropertyListingVO wrapping a single Property whose Info
					// carries only location fields.
					PropertyMapActivity.AUCTION_DATA = new Gson().toJson(auction); 
					intent.putExtra("LOT_NUMBER", surplusDetails.getAuctionInfo().getLot());
					// Only non-car map launches add IS_ZOOM.
					intent.putExtra("IS_CARS", false); // Cars? No
					intent.putExtra("IS_ZOOM", true);

					startActivity(intent);
				
				}else {
					showToast(phrases.getPhrase("errServerError"));
				}

			}else if (auctionNode.isMobile()) {
				if (mobileDetails != null ) {

					// A null or empty plan list falls through to the package-only screen.
					if (mobileDetails.getMobilePlansNewList() != null && mobileDetails.getMobilePlansNewList().size() > 0) {
						// Plans available: show the plan listing

						Intent intent;

						intent = new Intent(getActivity(), PackagePlanListingActivity.class);

						intent.putExtra("LOT_NUMBER", mobileDetails.getAuctionInfo().getLot());
						intent.putExtra("mobileid", mobileDetails.getMobileId());
						intent.putExtra("AUCTION_NODE", auctionNode);
						intent.putExtra("MOBILE_NUMBER", mobileDetails.getMobileNumber());
						// Direct-sale mobiles get no CURRENT_PRICE extra.
						if (!auctionNode.isDirect()) {
							intent.putExtra("CURRENT_PRICE", mobileDetails.getAuctionInfo().getCurrentPrice());
						}
						// The explicit PackageDetails type makes Gson serialize by that declared
						// type.
						intent.putExtra("data", new Gson().toJson(mobileDetails.getPackageDetails(), PackageDetails.class));
						intent.putExtra("plans", mobileDetails.getMobilePlansNewList());
						intent.putExtra("name", Consts.CURRENTLANGUAGE == 0 ? mobileDetails.getNameEn() : mobileDetails.getNameAr());
						startActivity(intent);

					} else {
						// No plans: show the package details only

						Intent intent;

						intent = new Intent(getActivity(), PackageDetailsActivity.class);
						intent.putExtra("LOT_NUMBER", mobileDetails.getAuctionInfo().getLot());				
						intent.putExtra("data", new Gson().toJson(mobileDetails.getPackageDetails(), PackageDetails.class));
						startActivity(intent);
					}
				
				}else {
					showToast(phrases.getPhrase("errServerError"));
				}
			} else if (auctionNode.isCars() && selectedButtonTitle.equals(phrases.getPhrase("btnLocationInspectionMap"))) {

				if (carDetails != null) {

					Intent intent;

					intent = new Intent(getActivity(), PropertyMapActivity.class);
					intent.putExtras(getArguments());
					intent.putExtra("title", ((DetailsViewActivity) getActivity()).getActionBarTitle());
					PropertyListingVO auction = new PropertyListingVO();
					AuctionVenue auction_venue = new AuctionVenue();
					auction_venue.setAr(carDetails.getInfo().getLocationAr());
					auction_venue.setEn(carDetails.getInfo().getLocationEn());
					auction.setAuctionVenue(auction_venue);

					Info info = new Info();

					info.setLatitude(carDetails.getInfo().getLat());
					info.setLongitude(carDetails.getInfo().getLong());
					info.setAddressAr(carDetails.getInfo().getAddressAr());
					info.setAddressEn(carDetails.getInfo().getAddressEn());

					Property property = new Property();
					property.setInfo(info);

					ArrayList<Property> propertyList = new ArrayList<>();
					propertyList.add(property);

					auction.setProperties(propertyList);
					
					PropertyMapActivity.AUCTION_DATA = new Gson().toJson(auction);
					
					intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
					
					intent.putExtra("IS_CARS", true); // Cars? Yes
					
					startActivity(intent);
				
				}else {
					showToast(phrases.getPhrase("errServerError"));
				}

			} else if (selectedButtonTitle.equals(phrases.getPhrase("lblShowroomLocation"))) {

				// Showroom location

				if (specialAuctionDetails != null ) {

					Intent intent;

					intent = new Intent(getActivity(), PropertyMapActivity.class);
					intent.putExtras(getArguments());
					intent.putExtra("title", ((DetailsViewActivity) getActivity()).getActionBarTitle());

					PropertyListingVO auction = new PropertyListingVO();
					AuctionVenue auction_venue = new AuctionVenue();
					auction_venue.setAr(specialAuctionDetails.getInfo().getLocationAr());
					auction_venue.setEn(specialAuctionDetails.getInfo().getLocationEn());
					auction.setAuctionVenue(auction_venue);

					Info info = new Info();

					info.setLatitude(specialAuctionDetails.getInfo().getLat());
					info.setLongitude(specialAuctionDetails.getInfo().getLong());
					info.setAddressAr(specialAuctionDetails.getInfo().getAddressAr());
					info.setAddressEn(specialAuctionDetails.getInfo().getAddressEn());

					Property property = new Property();
					property.setInfo(info);

					ArrayList<Property> propertyList = new ArrayList<>();
					propertyList.add(property);

					auction.setProperties(propertyList);

					PropertyMapActivity.AUCTION_DATA = new Gson().toJson(auction); 
					intent.putExtra("LOT_NUMBER", specialAuctionDetails.getAuctionInfo().getLot());
					intent.putExtra("IS_CARS", false); // Cars? No
					intent.putExtra("IS_ZOOM", true);

					startActivity(intent);

				}else {
					showToast(phrases.getPhrase("errServerError"));
				}

			} else if (selectedButtonTitle.equals(phrases.getPhrase("lblPropertyMap"))) {

				// Preview property map
				if (propertyDetails != null) {
					Intent intent;
					intent = new Intent(getActivity(), PropertyMapActivity.class);
					intent.putExtras(getArguments());
					intent.putExtra("title", ((DetailsViewActivity) getActivity()).getActionBarTitle());

					PropertyListingVO auction = new PropertyListingVO();
					AuctionVenue auction_venue = new AuctionVenue();
					auction_venue.setAr(propertyDetails.getProperty().getInfo().getLocationAr());
					auction_venue.setEn(propertyDetails.getProperty().getInfo().getLocationEn());
					auction.setAuctionVenue(auction_venue);

					Info info = new Info();

					info.setLatitude(propertyDetails.getProperty().getInfo().getLatitude());
					info.setLongitude(propertyDetails.getProperty().getInfo().getLongitude());
					// The property's location text doubles as the address fields.
					info.setAddressAr(propertyDetails.getProperty().getInfo().getLocationAr());
					info.setAddressEn(propertyDetails.getProperty().getInfo().getLocationEn());
					info.setTitleAr(propertyDetails.getProperty().getInfo().getTitleAr());
					info.setTitleEn(propertyDetails.getProperty().getInfo().getTitleEn());
					info.setLandUseAr(propertyDetails.getProperty().getInfo().getLandUseAr());
					info.setLandUseEn(propertyDetails.getProperty().getInfo().getLandUseEn());

					Property property = new Property();
					property.setInfo(info);

					ArrayList<Property> propertyList = new ArrayList<>();
					propertyList.add(property);

					auction.setProperties(propertyList);

					PropertyMapActivity.AUCTION_DATA = new Gson().toJson(auction);
					// For properties, LOT_NUMBER is the property id rather than the auction lot.
					intent.putExtra("LOT_NUMBER", propertyDetails.getProperty().getInfo().getPropertyId());

					startActivity(intent);
				} else {
					showToast(phrases.getPhrase("errServerError"));
				}

			}

	    }else if(viewId == R.id.details_share_layout){
	    	Util.shareAuctionItem(getContext(), sharingMessage, sharingLink);

    	}else if(viewId == R.id.details_bidnow_btn){

	    	// Physical-auction properties go to the requirements screen instead of bidding, and
	    	// return here. Any exception while checking is only logged, so the normal bid flow
	    	// below still runs.
	    	try {

	    		if((propertyDetails != null && propertyDetails.getProperty().getInfo().isPhysicalAuctionItem()) || (propertyData != null && propertyData.getInfo() != null && propertyData.getInfo().isPhysicalAuctionItem())) {

					Intent intent;

					intent = new Intent(getActivity(), RequirementsActivity.class);
					intent.putExtra("AUCTION_NODE", auctionNode);
					startActivity(intent);
					return;
				}
	    	} catch (Exception e1) {
	    		e1.printStackTrace();
	    	}

	    	try {

				// Items whose info says they cannot be bid on open the registration requirement
				// link instead. These checks run before the session check, so logged-out users see
				// the requirement too.
				if(auctionNode.isCars() && carDetails.getInfo() != null && !carDetails.getInfo().getCanbid()) {
					Intent intent;

					intent = new Intent(getActivity(), DocumentViewActivity.class);
					intent.putExtra("title", phrases.getPhrase(carDetails.getInfo().getRegisterRequirement().getBtnTextPhraseKey()));
					intent.putExtra("IS_DOCS_LIST", false);
					intent.putExtra("data", carDetails.getInfo().getRegisterRequirement().getLnkRegistrationLink());
					startActivity(intent);

					}else if(auctionNode.isSurplus() && surplusDetails.getInfo() != null && !surplusDetails.getInfo().getCanbid()) {
						Intent intent;

						intent = new Intent(getActivity(), DocumentViewActivity.class);
						intent.putExtra("title", phrases.getPhrase(surplusDetails.getInfo().getRegisterRequirement().getBtnTextPhraseKey()));
						intent.putExtra("IS_DOCS_LIST", false);
						intent.putExtra("data", surplusDetails.getInfo().getRegisterRequirement().getLnkRegistrationLink());
						startActivity(intent);

				} else if (auctionNode.isProperty() && propertyDetails != null && propertyDetails.getProperty() != null && propertyDetails.getProperty().getInfo() != null && !propertyDetails.getProperty().getInfo().getCanbid()) {
						Intent intent;

						intent = new Intent(getActivity(), DocumentViewActivity.class);
						intent.putExtra("title", phrases.getPhrase(propertyDetails.getProperty().getInfo().getRegisterRequirement().getBtnTextPhraseKey()));
						intent.putExtra("IS_DOCS_LIST", false);
						intent.putExtra("data", propertyDetails.getProperty().getInfo().getRegisterRequirement().getLnkRegistrationLink());
						startActivity(intent);

				}else if(SessionManager.isUserSessionValid(getActivity())) {
	        	
					// Logged-in users who are not yet activated get the activation prompt, and
					// nothing else happens on this press.
					if (!SessionManager.isUserActivated(getActivity())) {
					    ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(true);
						return;
					}
					if (auctionNode.isDirect()) {
						// A bid button tag of 1 marks the item as already in the cart. Pressing it
						// then removes the item, and otherwise adds it. The local isInCart flag is
						// set after the call so the next press toggles back. With no tag the item
						// is always added and no flag is updated.
						if (bidnowBtn.getTag() != null) {
							if (((Integer) bidnowBtn.getTag()).intValue() == 1) {
								deleteCartItem();
								if (auctionNode.isMobile()) {
									mobileData.setIsInCart(0);
								} else if (plateData!=null){
									plateData.setIsInCart(0);
								}
							} else {
								buyNowPressed();

								if (auctionNode.isMobile()) {
									mobileData.setIsInCart(1);
								} else if (plateData!=null){
									plateData.setIsInCart(1);
								}
							}
						} else {
							buyNowPressed();
						}
					} else {

					Intent intent;

					intent = new Intent(getActivity(), MakeBidActivity.class);
					intent.putExtra("AUCTION_NODE", auctionNode);
					intent.putExtra("CURRENT_PRICE", (currentPrice != null) ? currentPrice.longValue() : 0);
					// The suggested bid is the current price plus the minimum increment. For
					// example, 10000 + 500 gives 10500. It is 0 when either value is missing.
					intent.putExtra("CURRENT_BID", ((currentPrice != null && minIncrementAmtTxt != null) ? currentPrice.longValue()+minIncrementAmtTxt.intValue() : 0));
					intent.putExtra("MIN_INCREMENT", (minIncrementAmtTxt != null) ? minIncrementAmtTxt.intValue() : 0);
					intent.putExtra("CURRENCY_LOCALE", currencyLocale);
					intent.putExtra("MEDIA_LIST", mediaItems);
					intent.putExtra("IS_MAKEBID", true);
					intent.putExtra("NO_OF_BIDS", noOfBids);
					intent.putExtra("NETWORK_AVAILABILITY", isNoNetwork);
					intent.putExtra("SOURCE", getArguments().getString("SOURCE"));

					// The bid flags are sent only when auctionInfo reports a hasBid value.
					if(auctionInfo!=null && auctionInfo.getHasBid()!=null) {
						intent.putExtra("IS_ALREADY_BID", auctionInfo.getHasBid().intValue() == 1);
						intent.putExtra("IS_HIGHEST_BID", auctionInfo.getIsHighest().intValue() == 1);
					}
					// A negative remaining time is passed as 0.
					intent.putExtra("TIME_REMAINING", (timeRemainingTxt > 0) ? timeRemainingTxt : 0);
					intent.putExtra("END_TIME", ""+endTime);

					if (auctionNode.isPlate()) {

						Plate plate =  new Plate();

						plate.setPlateId(plateDetails.getPlateId());
						plate.setPlateCode(plateDetails.getPlateCode());
						plate.setAuctionInfo(plateDetails.getAuctionInfo());
						plate.setPlateNumber(plateDetails.getPlateNumber());
						plate.setIsBike(plateDetails.getIsBike());
						// The asset info id is copied only for generic plate auctions.
						if (auctionNode.isGeneric()) {
							plate.setAssetInfoId(plateDetails.getAssetInfoId());
						}

						plate.setHideBikeLogo(plateDetails.hideBikeLogo);
						plate.setIsClassic(plateDetails.getIsClassic());
						plate.setCdnSuffixShortPlate(plateDetails.getCdnSuffixShortPlate());
						plate.setCdnSuffixLongPlate(plateDetails.getCdnSuffixLongPlate());

						intent.putExtra("data", new Gson().toJson(plate));

					}else if(auctionNode.isMobile()){

						Mobile mobile = new Mobile();

						mobile.setMobileId(mobileDetails.getMobileId());
						mobile.setCategoryId(mobileDetails.getCategoryId());
						mobile.setNameEn(mobileDetails.getNameEn());
						mobile.setNameAr(mobileDetails.getNameAr());
						mobile.setDescriptionEn(mobileDetails.getDescriptionEn());
						mobile.setDescriptionAr(mobileDetails.getDescriptionAr());
						mobile.setSharingLink(mobileDetails.getSharingLink());
						mobile.setMobileNumber(mobileDetails.getMobileNumber());
						mobile.setAuctionInfo(mobileDetails.getAuctionInfo());

						intent.putExtra("data", new Gson().toJson(mobile));

					} else if (auctionNode.isProperty()) {
						Property property = new Property();
					    property.setAuctionInfo(propertyDetails.getProperty().getAuctionInfo());
					    property.setInfo(propertyDetails.getProperty().getInfo());
					    // This is called before serialization so its effect is part of the JSON
					    // sent to the bid screen.
					    property.getInfo().setTopImagesForPlaceBidIfNeeded();

						intent.putExtra("data", new Gson().toJson(property));
					} else if (auctionNode.isCars()) {
						Car car = new Car();
						// The car id is filled from the auction lot number.
						car.setCarID(carDetails.getAuctionInfo().getLot());
						car.setMakeEn(carDetails.getSpecifications().getMake().getMakeEn());
						car.setMakeAr(carDetails.getSpecifications().getMake().getMakeAr());
						car.setModelEn(carDetails.getSpecifications().getModel().getEn());
						car.setModelAr(carDetails.getSpecifications().getModel().getAr());
						car.setYear(carDetails.getSpecifications().getYear());
						car.setAuctionInfo(carDetails.getAuctionInfo());
						car.setInfo(carDetails.getInfo());
						car.setTitleEn(carDetails.getSpecifications().getTitleEn());
						car.setTitleAr(carDetails.getSpecifications().getTitleAr());
						car.getInfo().setTopImagesForPlaceBidIfNeeded();

						intent.putExtra("data", new Gson().toJson(car));
					} else if (auctionNode.isSurplus()) {
						Surplus surplus = new Surplus();
						surplus.setSurplusId(surplusDetails.getAuctionInfo().getLot());
						surplus.setAuctionInfo(surplusDetails.getAuctionInfo());
						surplus.setInfo(surplusDetails.getInfo());
						surplus.setDescriptionEn(surplusDetails.getInfo().getDescriptionEn());
						surplus.setDescriptionAr(surplusDetails.getInfo().getDescriptionAr());
						surplus.getInfo().setTopImagesForPlaceBidIfNeeded();

						intent.putExtra("data", new Gson().toJson(surplus));
					}
					startActivity(intent);
				}
	        }else{
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// Users without a valid session go to login with a tracking URI built from the
				// screen name, auction type and item id. Request code 105 identifies the result.
				intent.putExtra("TRACKING_URI", Util.getTrackingUri("Details",""+auctionNode.getAuctionType(),itemID));
				startActivityForResult(intent, 105);
	        }
    	}catch (Exception e1){
	    	e1.printStackTrace();
		}

    }else if(viewId == R.id.details_viewoncar_txt){

    	if(plateData != null){

    		Intent intent;

			intent = new Intent(getActivity(), ViewOnCarActivity.class);
			if (!isCallFromDeepLink) {
				// The positional comma-joined string is, in order: plate code, plate number,
				// sharing link (falling back to the fragment's link), auction type, endpoint URL,
				// plate id and a localized sharing message. A comma inside any value shifts every
				// later field.
				intent.putExtra("data", plateData.getPlateCode() + ","+ plateData.getPlateNumber() + ","
						+ ((plateData.getSharingLink()==null)?sharingLink:plateData.getSharingLink()) + "," + auctionNode.getAuctionType() + "," + auctionNode.getEndPointUrl() + "," +plateData.getPlateId() +"," + ((Consts.CURRENTLANGUAGE==0)?plateData.getSharingMsgEn():plateData.getSharingMsgAr()));
			} else {
				// For deep-link calls the fields come from plateDetails instead of plateData, and
				// the last field is the literal "ea" rather than a sharing message.
				intent.putExtra("data", plateDetails.getPlateCode() + ","	+ plateDetails.getPlateNumber() + ","
						+ ((plateDetails.getSharingLink()==null)?sharingLink:plateDetails.getSharingLink()) + "," + auctionNode.getAuctionType() + "," + auctionNode.getEndPointUrl() + "," +plateDetails.getPlateId() +"," + "ea");
			}
			intent.putExtra("objectdata", detailsData);

			startActivityForResult(intent, 190);

		}

	}else if(viewId == R.id.details_request_layout){

		if (AuctionsManager.getInstance().getAuctionsVO()!=null && AuctionsManager.getInstance().getAuctionsVO().isEnableLiveChat()){
			boolean isChatStarted =	Util.startChat(requireActivity());

			if(!isChatStarted) {
				Intent intent = new Intent(getActivity(), EnquiryActivity.class);

				// The lot number is parsed from the action bar title after the first '#'. For
				// example, "Lot #1234" gives 1234. A title with no '#', a non-numeric part, or no
				// action bar throws, and the catch falls back to the loaded item details.
				try {
					String[] lot_array = getActivity().getActionBar().getTitle().toString().split("#");
					intent.putExtra("LOT_NUMBER", Integer.parseInt(lot_array[1]));
				} catch (Exception e) {
					// If this fallback throws, LOT_NUMBER is left unset and the enquiry still
					// opens.
					try {
						if (auctionNode.isProperty()) {
							if (propertyDetails != null) {
								intent.putExtra("LOT_NUMBER", propertyDetails.getProperty().getAuctionInfo().getLot());
							}
						} else if (auctionNode.isCars()) {
							if (carDetails != null) {
								intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
							}
						} else if (auctionNode.isPlate()) {
							if (plateData != null) {
								// The plate id comes from plateData first, then plateDetails, and
								// stays 0 if neither has one.
								int plateId = 0;
								if (plateData != null && plateData.getPlateId() != null) {
									plateId = plateData.getPlateId();
								} else if (plateDetails != null && plateDetails.getPlateId() != null) {
									plateId = plateDetails.getPlateId();
								}
								intent.putExtra("LOT_NUMBER", plateId);
							}
						}
					} catch (Exception e1) {
					}
				}

				intent.putExtra("AUCTION_NODE", auctionNode);
				startActivityForResult(intent, 201);
			}

		} else {
			Intent intent = new Intent(getActivity(), EnquiryActivity.class);

			try {
				String[] lot_array = getActivity().getActionBar().getTitle().toString().split("#");
				intent.putExtra("LOT_NUMBER", Integer.parseInt(lot_array[1]));
			} catch (Exception e) {
				try {
					if (auctionNode.isProperty()) {
						if (propertyDetails != null) {
							intent.putExtra("LOT_NUMBER", propertyDetails.getProperty().getAuctionInfo().getLot());
						}
					} else if (auctionNode.isCars()) {
						if (carDetails != null) {
							intent.putExtra("LOT_NUMBER", carDetails.getAuctionInfo().getLot());
						}
					} else if (auctionNode.isPlate()) {
						if (plateData != null) {
							int plateId = 0;
							if (plateData != null && plateData.getPlateId() != null) {
								plateId = plateData.getPlateId();
							} else if (plateDetails != null && plateDetails.getPlateId() != null) {
								plateId = plateDetails.getPlateId();
							}
							intent.putExtra("LOT_NUMBER", plateId);
						}
					}
				} catch (Exception e1) {
				}
			}

			intent.putExtra("AUCTION_NODE", auctionNode);
			startActivityForResult(intent, 201);
		}

	} else if(viewId == R.id.details_location_viewonmap || viewId == R.id.details_location_layout) {
			Log.i("MAP", "---" + ((DetailsViewActivity) getActivity()).getActionBarTitle());
			Intent intent;
			intent = new Intent(getActivity(), PropertyMapActivity.class);
			intent.putExtras(getArguments());
			intent.putExtra("title", ((DetailsViewActivity) getActivity()).getActionBarTitle());

			PropertyListingVO auction = new PropertyListingVO();
			AuctionVenue auction_venue = new AuctionVenue();
			// One venue string is used for both the Arabic and English names. The coordinates come
			// from the latitude and longitude fields.
			auction_venue.setAr(aucitonLocation);
			auction_venue.setEn(aucitonLocation);
			auction.setAuctionVenue(auction_venue);

			Info info = new Info();

			info.setLatitude(latitude);
			info.setLongitude(longitude);

			Property property = new Property();
			property.setInfo(info);

			ArrayList<Property> propertyList = new ArrayList<>();
			propertyList.add(property);

			auction.setProperties(propertyList);

			PropertyMapActivity.AUCTION_DATA = new Gson().toJson(auction);

			startActivity(intent);
	}else if(viewId == R.id.signin_btn){
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("TRACKING_URI", Util.getTrackingUri("Details",""+auctionNode.getAuctionType(),itemID));
		startActivityForResult(intent, 105);
	    // The flipper is put back on its first child after launching login, as the registration
	    // and close buttons also do.
	    bidnowLayout.setDisplayedChild(0);
		
	}else if(viewId == R.id.register_btn){
		Intent intent = new Intent(getActivity(), RegistrationActivity.class);
		intent.putExtra("IS_REGISTRATION", true);
		intent.putExtra("TRACKING_URI", Util.getTrackingUri("Details",""+auctionNode.getAuctionType(),itemID));
		startActivity(intent);
		
		bidnowLayout.setDisplayedChild(0);
	}else if (viewId == R.id.watchLyt){

		   // For offline plate auctions the watch button opens the view-on-car screen with the
		   // same data format as details_viewoncar_txt, not the watchlist.
		   if(auctionNode.isPlate()&&!auctionNode.isOnline()&&plateData!=null) {
			   Intent intent;

			   intent = new Intent(getActivity(), ViewOnCarActivity.class);
			   if (!isCallFromDeepLink) {
					intent.putExtra("data", plateData.getPlateCode() + ","+ plateData.getPlateNumber() + ","
							+ ((plateData.getSharingLink()==null)?sharingLink:plateData.getSharingLink()) + "," + auctionNode.getAuctionType() + "," + auctionNode.getEndPointUrl() + "," + plateData.getPlateId() + "," + ((Consts.CURRENTLANGUAGE == 0) ? plateData.getSharingMsgEn() : plateData.getSharingMsgAr()));
				} else {
			   intent.putExtra("data", plateDetails.getPlateCode() + "," + plateDetails.getPlateNumber() + ","
					   + ((plateDetails.getSharingLink()==null)?sharingLink:plateDetails.getSharingLink()) + "," + auctionNode.getAuctionType() + "," + auctionNode.getEndPointUrl() + "," + plateDetails.getPlateId()+"," + "ea");
				}
			   intent.putExtra("objectdata", detailsData);

			   startActivityForResult(intent, 190);
		   }else{
			   try {
				   // Watch state is read from the button label. If it shows the btnUnWatch phrase,
				   // the item is currently watched and is unwatched. Any exception here is
				   // swallowed silently.
				   if (watchBtnTv.getText().toString().equals(phrases.getPhrase("btnUnWatch"))) {
					   unWatch();
				   } else {
					   addToWatchList();
				   }
			   } catch (Exception e) {
			   }
		   }
		}
	}

}
