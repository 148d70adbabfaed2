package com.ea.emiratesauction.fragments;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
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
import androidx.recyclerview.widget.RecyclerView;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.adapter.CarSpecificationAdapter;
import com.ea.emiratesauction.adapter.LoopViewPager;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.PaidInspectionRequest;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.RegisterRequirement;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.modal.SurplusListingVO;
import com.ea.emiratesauction.util.Util;
import java.util.ArrayList;

/**
 * Details screen for one auction item: property, mobile number, car, plate or surplus. It applies
 * details and watch responses to the views, starts the periodic refresh, and keeps the cached
 * listing entry up to date.
 */
public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener, VideoFullScreenListener {
	AuctionNode auctionNode;
	View bannersView;
	TextView tvPaidInspectionAmount;
	LinearLayout layoutPaidInspection, layoutViewInspectionReport;
	View inspectionRequested, inspectionAvailable, inspectionReady;
	TextView hyazaGroupTextView;
	LinearLayout hyazaLLyt;
	LinearLayout hyazaLLytField;
	TextView hyazaTitleTextView;
	TextView selectedHyazaTitleTextView;
	ArrayList<MediaItem> mediaItems;
	int position;
	private String titleTxt = "";
	private String endTime = "";
	private String currencyLocale;
	private String detailsTxt = "";
	private String carYear = "";
	private String lotNumber = null;
	private String itemID = null;
	private Integer isWatch = 0;
	private LoopViewPager viewPager;
	private TextView hashNameTextView;
	private TextView hashValueTextView;
	private LinearLayout hashLLyt;

	private ViewFlipper bidnowLayout;
	private CarDetails carDetails;
	/**
	 * This holds the end time value from the auction info, not display text. The localized end
	 * date text goes to endTime.
	 */
	private long timeRemainingTxt;
	private Long currentPrice;
	private Long currentValue;
	/**
	 * This keeps the raw minimum increment, which may be null. minIncrementAmtTxt holds the same
	 * value with null read as 0.
	 */
	private Integer minIcrementvalue;
	private Integer minIncrementAmtTxt;
	private Integer noOfBids;
	private Integer refreshInterval;
	private boolean isFirstCall;
	/**
	 * At most one of these is expected to be set while a watch or unwatch reply is pending. The
	 * response handler checks them before treating a reply as details.
	 */
	private boolean isWatchReq;
	private boolean isUnWatchReq;
	private Button bidnowBtn;
	private LinearLayout shareWatchBtnLayout;
	private TextView watchBtnTv;
	private LinearLayout watchLyt;
	private ViewGroup optionLayout;
	private Integer shareItemId;
	private Plate plateData;
	private CountDownTimer kezadCountDownTimer;
	private RelativeLayout endTimeLayout;
	private RelativeLayout mobileLayout;
	private PropertyDetails propertyDetails;
	private Button btnFullInspectionReport;
	private PlateDetails plateDetails;
	private PhrasesManager phrases;

	private SurplusDetails surplusDetails;
	private Property propertyData;
	private RecyclerView recyclerView;
	private MobileDetails mobileDetails;
	private RelativeLayout kezadEndTimeRLyt;
	boolean isCallFromDeepLink;
	boolean isFromPreviousAuction = false;
	/**
	 * Used only when isFromPreviousAuction is set. It overrides the opening price shown.
	 */
	Long priceToBeOpenForPreviousProperty = 0L;
	private LinearLayout lineView;
	private String sharingLink;
	private String sharingMessage;
	private ConstraintLayout specificationView;
	private ConstraintLayout propertyVisitAppointmentView;
	private TextView tvScheduleYourVisit;
	private View virtualLiveBiddingView;
	private View frontScrollViewRLyt;

	/**
	 * Applies one server response to the screen. The response is a BaseVO for watch or unwatch
	 * requests, or else the details type that matches the auction node's kind. The cast depends on
	 * that match.
	 */
	private void showView(Object response) {
		// Watch and unwatch replies come through this same callback as a BaseVO. The flag is
		// cleared before the reply is read, so the next response is handled as item details.
		if (isWatchReq || isUnWatchReq) {
			if (isWatchReq) {
				isWatchReq = false;
				BaseVO baseVO = (BaseVO) response;
				// A non-null English error text marks the request as failed. The message is then
				// shown in the current language, and neither the button nor the stored watch count
				// changes.
				if (baseVO.getError().getEn() != null) {
					if (Consts.CURRENTLANGUAGE == 0) {
						showToast(baseVO.getError().getEn());
					} else {
						showToast(baseVO.getError().getAr());
					}
				} else {
					showToast(phrases.getPhrase("msgStartedWatching"));

					watchBtnTv.setText(phrases.getPhrase("btnUnWatch"));
					watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unwatch, 0, 0, 0);

					// The stored watch count changes by one only after the server confirms the
					// watch. The unwatch branch does the reverse.
					int watchCount = SessionManager.getWatchCount(getActivity());
					watchCount = watchCount + 1;
					SessionManager.setWatchCount(getActivity(), watchCount);
				}
			} else if (isUnWatchReq) {
				isUnWatchReq = false;
				BaseVO baseVO = (BaseVO) response;
				if (baseVO.getError().getEn() != null) {
					if (Consts.CURRENTLANGUAGE == 0) {
						showToast(baseVO.getError().getEn());
					} else {
						showToast(baseVO.getError().getAr());
					}
				} else {
					showToast(phrases.getPhrase("msgUnwatched"));
					watchBtnTv.setText(phrases.getPhrase("btnWatch"));
					watchBtnTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.eye2, 0, 0, 0);

					int watchCount = SessionManager.getWatchCount(getActivity());
					watchCount = watchCount - 1;
					SessionManager.setWatchCount(getActivity(), watchCount);
				}
			}
		} else {
			((TextView)mView.findViewById(R.id.details_imgmaxcnt_txt)).setVisibility(View.VISIBLE);
			((TextView)mView.findViewById(R.id.details_of_txt)).setVisibility(View.VISIBLE);
			((TextView)mView.findViewById(R.id.details_imgcount_txt)).setVisibility(View.VISIBLE);
			if (auctionNode.isProperty()) {
				propertyDetails = new PropertyDetails();
				propertyDetails = (PropertyDetails) response;
				mediaItems	= propertyDetails.getProperty().getInfo()
						.getMediaItems();
					refreshInterval = propertyDetails.getRefreshInterval();
					// show floating banners
					handleBannersView(propertyDetails.isPrayerTimeStarts(),false,false);
					addDocumentOptions(propertyDetails.getProperty().getInfo()!=null ?
							propertyDetails.getProperty().getInfo().getDocuments() : null,
							propertyDetails.getProperty().getAuctionInfo().getLot());

				// Physical auction items relabel the bid button to show requirements. The can-bid
				// check below may still set another label.
				if (propertyDetails.getProperty().getInfo().isPhysicalAuctionItem()) {
					bidnowBtn.setText(phrases.getPhrase("btnRequirements"));
				}

				// Properties that cannot be bid on show the registration requirement's label.
				// Without a requirement, the button is disabled but stays visible.
				if (propertyDetails.getProperty().getInfo() != null && !propertyDetails.getProperty().getInfo().getCanbid()) {
					RegisterRequirement registerRequirement = propertyDetails.getProperty().getInfo().getRegisterRequirement();
					if(registerRequirement != null) {
						bidnowBtn.setText(phrases.getPhrase(registerRequirement.getBtnTextPhraseKey()));
						bidnowBtn.setAllCaps(false);
						bidnowBtn.setEnabled(true);
					} else {
						bidnowBtn.setEnabled(false);
					}
				} else {
					bidnowBtn.setEnabled(true);
				}

				// take the property from the details response when it has a valid lot
				if(propertyData!=null && propertyData.getAuctionInfo()!=null
						&& propertyDetails.getProperty()!=null
						&& propertyDetails.getProperty().getAuctionInfo()!=null
						&& propertyDetails.getProperty().getAuctionInfo().getLot()!=null
						&& propertyDetails.getProperty().getAuctionInfo().getLot()>0){
					propertyData = propertyDetails.getProperty();
					((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPropId")+" # "+propertyData.getInfo().getPropertyId());
					lotNumber = ""+propertyData.getAuctionInfo().getLot();
				}

				mediaItems	= propertyDetails.getProperty().getInfo()
						.getMediaItems();
				titleTxt = Consts.CURRENTLANGUAGE == 0
						? propertyDetails.getProperty().getInfo().getTitleEn()
								+ " "
								+ propertyDetails.getProperty().getInfo().getSubTitleEn()
						: propertyDetails.getProperty().getInfo().getTitleAr()
								+ " "
								+ propertyDetails.getProperty().getInfo().getSubTitleAr();

				minIncrementAmtTxt = (propertyDetails.getProperty()
						.getAuctionInfo().getMinIncrement()) != null ? (propertyDetails
						.getProperty().getAuctionInfo().getMinIncrement())
						: 0;

				currentPrice = (propertyDetails.getProperty().getAuctionInfo()
						.getCurrentPrice()) != null ? (propertyDetails
						.getProperty().getAuctionInfo().getCurrentPrice())
						: (propertyDetails.getProperty().getAuctionInfo()
						.getStartPrice());

				// For a reopened item from a previous auction, the reopen price replaces the
				// current or start price picked above.
				if(isFromPreviousAuction && propertyDetails.getProperty().getAuctionInfo()
						.getPriceToReOpen() != null) {
					currentPrice = (propertyDetails.getProperty().getAuctionInfo()
							.getPriceToReOpen());
				}

				// This runs after the priceToReOpen override, so a non-null
				// priceToBeOpenForPreviousProperty wins over the reopen price from the response.
				if(isFromPreviousAuction && priceToBeOpenForPreviousProperty!=null) {
					currentPrice = (priceToBeOpenForPreviousProperty);
				}

				noOfBids = (propertyDetails.getProperty().getAuctionInfo()
						.getBids()) != null ? (propertyDetails.getProperty()
						.getAuctionInfo().getBids()) : 0;

				if (propertyDetails.getProperty().getAuctionInfo().getEndDate() != null) {
					endTime = Consts.CURRENTLANGUAGE == 0 ? propertyDetails
							.getProperty().getAuctionInfo().getEndDateEn()
							: propertyDetails.getProperty().getAuctionInfo()
							.getEndDateAr();
					timeRemainingTxt = propertyDetails.getProperty()
							.getAuctionInfo().getEndDate();

				}

				/**
				 * If no bids are there, adjust the current price padding and
				 * hide the min increment, bids and watch views.
				 */
				if (noOfBids == 0
						&& propertyDetails.getProperty().getAuctionInfo()
						.getCurrentPrice() == null) {
					LinearLayout detailcurrentpricelayout = (LinearLayout) mView
							.findViewById(R.id.detail_currentprice_layout);

					detailcurrentpricelayout.setPadding(
							Util.dipToPixels(getActivity(), 20), Util
									.dipToPixels(getActivity(), 5), Util
									.dipToPixels(getActivity(), 20), Util
									.dipToPixels(getActivity(), 5));

					LinearLayout detailMinInLayout = (LinearLayout) mView
							.findViewById(R.id.detail_minincre_layout);
					detailMinInLayout.setVisibility(View.GONE);

					RelativeLayout detailsbidslayout	= (RelativeLayout) mView.findViewById(R.id.bidsLyt);
					detailsbidslayout.setVisibility(View.GONE);

					watchLyt.setVisibility(View.GONE);

				}
				shareItemId = propertyDetails.getProperty().getAuctionInfo().getLot();
				sharingLink = propertyDetails.getSharingLink();
				sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? propertyDetails.getSharingMessageEn() : propertyDetails.getSharingMessageAr();

					if (!isCallFromDeepLink) {
						try {
							// This keeps the cached listing in step with the fresh auction info.
							// The entry at position is updated only if its lot still equals
							// itemID. A shorter list, a null itemID or a cast failure is caught
							// and leaves the cache as it was.
							ListingDataVO listingData = ((ListingDataVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType()));
							if (listingData instanceof PropertyListingVO) {
								if (itemID.equalsIgnoreCase(((PropertyListingVO) listingData).getProperties().get(position).getAuctionInfo()
										.getLot() + "")) {
									((PropertyListingVO) listingData).getProperties().get(position).setAuctionInfo(propertyDetails.getProperty().getAuctionInfo());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							e.printStackTrace();
						}
					}
				// show bid and out bid view
				showBidOutBidView(propertyDetails.getProperty().getAuctionInfo());

				detailsTxt	= (Consts.CURRENTLANGUAGE == 0 ? propertyDetails
						.getProperty().getInfo().getDescriptionEn()
						: propertyDetails.getProperty().getInfo()
						.getDescriptionAr());

				// The text holds a literal backslash followed by n, not a newline. The "-\n" and
				// "|\n" forms go first so their dash or pipe is dropped along with the break:
				// "A-\nB" becomes "A<br/>B", while replacing the plain "\n" first would leave
				// "A-<br/>B".
				detailsTxt = detailsTxt.replace("-\\n", "<br/>").replace(
						"|\\n", "<br/>");
				detailsTxt = detailsTxt.replace("\\n", "<br/>");

				noOfBids = propertyDetails.getProperty().getAuctionInfo()
						.getBids();
				minIcrementvalue = propertyDetails.getProperty()
						.getAuctionInfo().getMinIncrement();
				currentValue = propertyDetails.getProperty().getAuctionInfo()
						.getCurrentPrice();

				currencyLocale = (Consts.CURRENTLANGUAGE == 0 ? propertyDetails
						.getProperty().getAuctionInfo().getCurrencyEn()
						: propertyDetails.getProperty().getAuctionInfo()
						.getCurrencyAr());
				isWatch = propertyDetails.getProperty().getAuctionInfo()
						.getIsWatching();
				hideViewsForMobile();

				setData();
				try {
					handleInspectionRequestIfApplicable(propertyDetails.getProperty().getInfo(), ""+
							propertyDetails.getProperty().getAuctionInfo().getLot());
				}catch (Exception e){
					e.printStackTrace();
				}

				// The visit appointment block follows the held propertyData, not the fresh
				// response. The view's tag records which action the label offers.
				if(propertyData!=null && propertyData.getPropertyAppointmentInfo()!=null){
					propertyVisitAppointmentView.setVisibility(View.VISIBLE);
					if(propertyData.getPropertyAppointmentInfo().getIsAppointmentAlreadyRequested()){
							tvScheduleYourVisit.setTag("ViewAppointment");
							tvScheduleYourVisit.setText(phrases.getPhrase("lblViewAppointment"));
					} else{
						tvScheduleYourVisit.setTag("RequestAppointment");
						tvScheduleYourVisit.setText(phrases.getPhrase("lblRequestAppointment"));
					}
				}else{
					propertyVisitAppointmentView.setVisibility(View.GONE);
				}

			} else if (auctionNode.isMobile()) {
				mobileDetails = (MobileDetails) response;
				refreshInterval = mobileDetails.getRefreshInterval();
				// show floating banners
				handleBannersView(mobileDetails.isPrayerTimeStarts(),false,false);
				// Hash-type numbers swap the image pager and number layout for the hash views.
				// INVISIBLE keeps their space in the layout. With no tag words, the tag row and
				// its divider are hidden.
				if (mobileDetails.isHashMobileNumberType()) {
					try {
						hashValueTextView.setText(mobileDetails.getNumber());
						hashNameTextView.setText(mobileDetails.getCode());
						LayoutInflater inflater = (LayoutInflater) getActivity()
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						int hashTagsAdded = addHashNames(inflater,hashLLyt,mobileDetails.getMobileTagWords());
						if (hashTagsAdded == 0) {
							hashLLyt.setVisibility(View.GONE);
							lineView.setVisibility(View.GONE);
						} else {
							hashLLyt.setVisibility(View.VISIBLE);
						}
						if (frontScrollViewRLyt != null) {
							frontScrollViewRLyt.setBackgroundResource(R.drawable.app_bg_small);
						}
						viewPager.setVisibility(View.INVISIBLE);
						mobileLayout.setVisibility(View.INVISIBLE);
						View hashDetailsSpacer = mView
								.findViewById(R.id.hashDetailsSpacer);
						hashDetailsSpacer.setVisibility(View.VISIBLE);
						View hashTopRLyt = mView
								.findViewById(R.id.hashTopRLyt);
						hashTopRLyt.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				addDocumentOptions(mobileDetails.getDocuments() != null ? mobileDetails.getDocuments() : null,
						mobileDetails.getMobileId());

				if (mobileDetails.getAuctionInfo() != null) {

					noOfBids = mobileDetails.getAuctionInfo().getBids();
					if (mobileDetails.getAuctionInfo().getEndDate() != null) {
						endTime = Consts.CURRENTLANGUAGE == 0 ? mobileDetails
								.getAuctionInfo().getEndDateEn()
								: mobileDetails.getAuctionInfo().getEndDateAr();
						timeRemainingTxt = mobileDetails.getAuctionInfo()
								.getEndDate();
						minIncrementAmtTxt = (mobileDetails.getAuctionInfo()
								.getMinIncrement()) != null ? (mobileDetails
								.getAuctionInfo().getMinIncrement()) : 0;
					}

					int starId = 0;
					String categoryName = "";
					// Categories 1 to 5 map to a star drawable and a phrase. Any other id leaves
					// starId at 0 and an empty category name.
					if (mobileDetails.getCategoryId() == 1) {
						starId = R.drawable.star_yellow_big;
						categoryName = phrases.getPhrase("lblGold");
					} else if (mobileDetails.getCategoryId() == 2) {
						starId = R.drawable.star_grey;
						categoryName = phrases.getPhrase("lblPlatinum");
					} else if (mobileDetails.getCategoryId() == 3) {
						starId = R.drawable.star_black;
						categoryName=phrases.getPhrase("lblDiamond");
					} else if (mobileDetails.getCategoryId() == 4) {
						starId = R.drawable.star_blue;
						categoryName = phrases.getPhrase("lblDiamondPlus");
					} else if (mobileDetails.getCategoryId() == 5) {
						starId = R.drawable.star_silver;
						categoryName = phrases.getPhrase("lblSilver");
					}

					if (!isCallFromDeepLink) {
						try {
							ListingDataVO listingData = ((ListingDataVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType()));
							if (listingData instanceof MobileListingVO) {
								// The mobile entry is matched on mobileId, unlike properties,
								// which match on lot.
								if (itemID.equalsIgnoreCase(((MobileListingVO) listingData).getMobiles().get(position).getMobileId() + "")) {
									((MobileListingVO) listingData).getMobiles().get(position).setAuctionInfo(mobileDetails.getAuctionInfo());
								}
							}
						} catch (Exception e) {

							e.printStackTrace();
							e.printStackTrace();
						}
					}

					detailsTxt = (Consts.CURRENTLANGUAGE == 0 ? mobileDetails
							.getDescriptionEn() : mobileDetails.getDescriptionAr());

					detailsTxt = detailsTxt.replace("-\\n", "<br/>").replace(
							"|\\n", "<br/>");
					detailsTxt = detailsTxt.replace("\\n", "<br/>");
					showBidOutBidView(mobileDetails.getAuctionInfo());
					noOfBids = mobileDetails.getAuctionInfo().getBids();
					shareItemId = mobileDetails.getMobileId();
					sharingLink = mobileDetails.getSharingLink();
					sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? mobileDetails.getSharingMessageEn() : mobileDetails.getSharingMessageAr();
					TextView categoryTxtTv = (TextView) mobileLayout
							.findViewById(R.id.details_mobileno_categorytxt);
					categoryTxtTv.setText(categoryName);
					ImageView starImgTv = (ImageView) mobileLayout
							.findViewById(R.id.details_mobileno_imgStar);
					starImgTv.setImageResource(starId);

					minIcrementvalue	= mobileDetails.getAuctionInfo().getMinIncrement();
					currentValue		= mobileDetails.getAuctionInfo().getCurrentPrice();

					if ((mobileDetails.getAuctionInfo().getCurrentPrice()) != null)
						currentPrice	= (mobileDetails.getAuctionInfo().getCurrentPrice());
					else
						currentPrice = (mobileDetails.getAuctionInfo().getStartPrice());

					currencyLocale = (Consts.CURRENTLANGUAGE == 0 ? mobileDetails
							.getAuctionInfo().getCurrencyEn()
							: mobileDetails.getAuctionInfo().getCurrencyAr());
					isWatch = mobileDetails.getAuctionInfo().getIsWatching();




				} else {
					// A mobile response without auction info but with a coded error disables and
					// hides sharing, watching and bidding.
					if (mobileDetails.getError() != null
							&& mobileDetails.getError().getCode() != null
							&& mobileDetails.getError().getEn() != null) {
						mView.findViewById(R.id.details_share_layout).setEnabled(false);
						shareWatchBtnLayout.setEnabled(false);
						watchLyt.setEnabled(false);
						watchBtnTv.setEnabled(false);
						bidnowBtn.setEnabled(false);
						bidnowLayout.setVisibility(View.GONE);
						shareWatchBtnLayout.setVisibility(View.GONE);

					}

				}
				setData();

			} else if (auctionNode.isCars()) {
				carDetails = (CarDetails) response;
				mediaItems		= carDetails.getInfo().getMediaItems();
					// show floating banners
					handleBannersView(carDetails.isPrayerTimeStarts(),carDetails.isOdometerIncorrect(),carDetails.getEnableCanceledByBanner());
				// When bidding is not allowed, a registration requirement turns the button into
				// its call to action. Without one, the whole bid area is hidden for cars, whereas
				// properties only disable the button.
				if (carDetails.getInfo() != null && !carDetails.getInfo().getCanbid()) {
					RegisterRequirement registerRequirement = carDetails.getInfo().getRegisterRequirement();
					if(registerRequirement != null) {
						bidnowBtn.setText(phrases.getPhrase(registerRequirement.getBtnTextPhraseKey()));
						bidnowBtn.setAllCaps(false);
						bidnowBtn.setEnabled(true);
						bidnowLayout.setVisibility(View.VISIBLE);
					} else {
						bidnowLayout.setVisibility(View.GONE);
					}
				} else {
					bidnowBtn.setEnabled(true);
				}
					PaidInspectionRequest paidInspectionRequest = carDetails.getPaidInspectionRequest();
					if (paidInspectionRequest != null) {
						layoutPaidInspection.setVisibility(View.VISIBLE);
						PaidInspectionRequest.ReportStatus reportStatus = paidInspectionRequest.getStatus();
						// All three inspection states are hidden first, so exactly one shows for a
						// known status.
						inspectionAvailable.setVisibility(View.GONE);
						inspectionRequested.setVisibility(View.GONE);
						inspectionReady.setVisibility(View.GONE);
						switch (reportStatus) {
							case REQUEST_AVAILABLE:
								tvPaidInspectionAmount.setText(String.valueOf(paidInspectionRequest.getPaidInspectionAmount()));
								inspectionAvailable.setVisibility(View.VISIBLE);
								btnFullInspectionReport.setOnClickListener(view -> {
									if (SessionManager.isUserSessionValid(getActivity())) {
										// The payment amount is the inspection amount plus VAT. A
										// user who is not logged in is sent to login with request
										// code 105 and a tracking URI for this item.
										proceedPaymentInspectionReport(String.valueOf(paidInspectionRequest.getPaidInspectionAmount() + paidInspectionRequest.getPaidInspectionVat()));
									} else {
										Intent intent = new Intent(getActivity(), LoginActivity.class);
										intent.putExtra("TRACKING_URI", Util.getTrackingUri("Details", "" + auctionNode.getAuctionType(), itemID));
										startActivityForResult(intent, 105);
									}

								});
								break;
							case REQUESTED:
								inspectionRequested.setVisibility(View.VISIBLE);
								break;

							case READY:
								inspectionReady.setVisibility(View.VISIBLE);
								layoutViewInspectionReport.setOnClickListener(view -> {
									//open report here
									String dataUri = paidInspectionRequest.getInspectionReportUrl();
									// The report opens only with a non-empty URL and a known lot.
									// lotNumber must parse as an int.
									if (dataUri != null && !dataUri.isEmpty() && lotNumber!=null) {
										Intent intent = new Intent(getActivity(), DocumentViewActivity.class);
										intent.putExtra("LOT_NUMBER", Integer.parseInt(lotNumber));
										intent.putExtra("IS_DOCS_LIST", false);
										intent.putExtra("data", dataUri);
										startActivity(intent);
									}
								});
								break;
						}
					} else {
						layoutPaidInspection.setVisibility(View.GONE);
					}
				refreshInterval = carDetails.getRefreshInterval();

				// add documents section
				addDocumentOptions(carDetails.getInfo()!=null ? carDetails.getInfo().getDocuments() : null,
						carDetails.getAuctionInfo().getLot());

				// hyaza origin selection
				hyazaLLyt.setVisibility(carDetails.isRequireSelectHyaza() ? View.VISIBLE : View.GONE);
				hyazaGroupTextView.setVisibility(carDetails.isRequireSelectHyaza() ? View.VISIBLE : View.GONE);
				hyazaGroupTextView.setText(PhrasesManager.getInstance().getPhrase("hyazaOriginTitle"));

				// When a hyaza origin is required and already chosen, its title is shown in place
				// of the selector. Otherwise tapping the field starts the selection.
				if (carDetails.isRequireSelectHyaza()) {
					if (carDetails.hasBidderHyazaSelected()) {
						selectedHyazaTitleTextView.setVisibility(View.VISIBLE);
						selectedHyazaTitleTextView.setText(carDetails.getBidderHyazaOriginTitle());
						hyazaLLyt.setVisibility(View.GONE);
					}
					else {
						hyazaTitleTextView.setText(PhrasesManager.getInstance().getPhrase("hyazaOriginSelectCertificate"));
						hyazaLLytField.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showHyazaIfNeeded();
							}
						});
					}
				}
				if (!isCallFromDeepLink) {
					try {
						ListingDataVO listingData = ((ListingDataVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType()));
						if (listingData instanceof CarsListingVO) {
							// Car entries are matched on carID. Any exception leaves the cached
							// listing as it was.
							if (itemID.equalsIgnoreCase(((CarsListingVO) listingData).getCars().get(position).getCarID() + "")) {
								((CarsListingVO) listingData).getCars().get(position).setAuctionInfo(carDetails.getAuctionInfo());
							}
						}
					} catch (Exception e) {

						e.printStackTrace();
						e.printStackTrace();
					}
				}
				// show current bid and out bid view
				showBidOutBidView(carDetails.getAuctionInfo());
				shareItemId = carDetails.getAuctionInfo().getLot();
				sharingLink = carDetails.getSharingLink();
					sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? carDetails.getSharingMessageEn() : carDetails.getSharingMessageAr();
					// A specification title takes precedence. Without one, the title is make,
					// model and year, and a year of 0 is blanked, leaving a trailing space.
					if (carDetails != null && carDetails.getSpecifications() != null
							&& carDetails.getSpecifications().getTitle() != null
							&& carDetails.getSpecifications().getTitle().length() > 0) {
						titleTxt = carDetails.getSpecifications().getTitle();
					} else {
						carYear = "" + carDetails.getSpecifications().getYear();
						carYear = carYear.equals("0") ? "" : carYear;
						titleTxt = (Consts.CURRENTLANGUAGE == 0) ? (carDetails.getSpecifications().getMake().getMakeEn() + " " + carDetails.getSpecifications().getModel().getEn()) : (carDetails.getSpecifications().getMake().getMakeAr() + " " + carDetails.getSpecifications().getModel().getAr());
						titleTxt = titleTxt + " " + carYear;
					}

					minIncrementAmtTxt = (carDetails.getAuctionInfo()
							.getMinIncrement()) != null ? (carDetails
							.getAuctionInfo().getMinIncrement()) : 0;

					// This first value is overwritten below. That later step falls back to the
					// start price when the current price is null.
					currentPrice = (carDetails.getAuctionInfo()
							.getCurrentPrice());
					noOfBids = carDetails.getAuctionInfo().getBids();
					endTime = Consts.CURRENTLANGUAGE == 0 ? carDetails
							.getAuctionInfo().getEndDateEn() : carDetails
							.getAuctionInfo().getEndDateAr();
					timeRemainingTxt = carDetails.getAuctionInfo()
							.getEndDate();
					detailsTxt = (Consts.CURRENTLANGUAGE == 0 ? carDetails.getInfo()
							.getDescriptionEn() : carDetails.getInfo()
							.getDescriptionAr());

					detailsTxt = detailsTxt.replace("-\\n", "<br/>").replace(
							"|\\n", "<br/>");
					detailsTxt = detailsTxt.replace("\\n", "<br/>");
					minIcrementvalue = carDetails.getAuctionInfo()
							.getMinIncrement();
					// currentValue is only updated when a current price exists. Otherwise it keeps
					// whatever it held before.
					if (carDetails.getAuctionInfo().getCurrentPrice() != null) {
						currentPrice = carDetails.getAuctionInfo()
								.getCurrentPrice();
						currentValue = carDetails.getAuctionInfo()
								.getCurrentPrice();
					} else {
						currentPrice = (carDetails.getAuctionInfo()
								.getStartPrice());
					}

					currencyLocale = Consts.CURRENTLANGUAGE == 0 ? carDetails
							.getAuctionInfo().getCurrencyEn() : carDetails
							.getAuctionInfo().getCurrencyAr();
					isWatch = carDetails.getAuctionInfo().getIsWatching();
					noOfBids = carDetails.getAuctionInfo().getBids();


					if (auctionNode.isPhysical()) {
						LinearLayout detailcurrentpricelayout = (LinearLayout) mView.findViewById(R.id.detail_currentprice_layout);

						detailcurrentpricelayout.setPadding(
								Util.dipToPixels(getActivity(), 20), Util
										.dipToPixels(getActivity(), 5), Util
										.dipToPixels(getActivity(), 20), Util
										.dipToPixels(getActivity(), 5));

						LinearLayout detailMinInLayout = (LinearLayout) mView
								.findViewById(R.id.detail_minincre_layout);
						detailMinInLayout.setVisibility(View.GONE);

						RelativeLayout detailsbidslayout = (RelativeLayout) mView.findViewById(R.id.bidsLyt);
						detailsbidslayout.setVisibility(View.GONE);

						watchLyt.setVisibility(View.GONE);

						// A physical car auction with a zero or negative price hides the price row
						// as well. This unboxes currentPrice, so it must be set by this point.
						if (currentPrice <= 0) {
							mView.findViewById(
									R.id.detail_currentprice_layout)
									.setVisibility(View.GONE);
						}

					}
					hideViewsForMobile();

				setData();

				showCheckoutDetailsIfNeeded(carDetails);
				try {
					handleInspectionRequestIfApplicable(carDetails.getInfo(), carDetails.getAuctionInfo().getLot()+"");
				}catch (Exception e){
					e.printStackTrace();
				}

				try {
					// The specification grid shows only for a non-empty list. Any failure while
					// building it hides the section.
					if(carDetails.getSpecificationsNew()!=null
							&& carDetails.getSpecificationsNew().getGridViewArrayList()!=null
							&& !carDetails.getSpecificationsNew().getGridViewArrayList().isEmpty()){
						specificationView.setVisibility(View.VISIBLE);
						CarSpecificationAdapter adapter = new CarSpecificationAdapter(carDetails.getSpecificationsNew().getGridViewArrayList(), 1);
						recyclerView.setAdapter(adapter);
					}else{
						specificationView.setVisibility(View.GONE);
					}
				}catch (Exception e){
					specificationView.setVisibility(View.GONE);
				}

			} else if (auctionNode.isPlate()) {
				if(optionLayout!=null){
					optionLayout.setVisibility(View.INVISIBLE);
				}
				// A direct plate auction builds its details from the listing plate it already
				// holds, not from the response.
				if (auctionNode.isDirect() && plateData != null) {
					plateDetails = new PlateDetails();
					plateDetails.setPlateCode(plateData.getPlateCode());
					plateDetails.setPlateNumber(plateData.getPlateNumber());
					plateDetails.setAuctionInfo(plateData.getAuctionInfo());
					plateDetails.setPlateId(plateData.getPlateId());
					if (auctionNode.isGeneric()) {
						plateDetails.setAssetInfoId(plateDetails.getAssetInfoId());
					}
					plateDetails.setSharingLink(plateData.getSharingLink());
					plateDetails.setSharingMessageEn(plateData.getSharingMsgEn());
					plateDetails.setSharingMessageAr(plateData.getSharingMsgAr());
				} else {
					plateDetails = (PlateDetails) response;
				}

					if (bannersView != null && plateDetails != null) {
						handleBannersView(plateDetails.isPrayerTimeStarts(),false,false);
					}

					if (!isCallFromDeepLink) {
						try {
							ListingDataVO listingData = ((ListingDataVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType()));
							if (listingData instanceof PlatesListingVO) {
								// Only this branch guards a null itemID. The cache takes the
								// details' auction info, or else the listing plate's own.
								if (itemID != null && itemID.equalsIgnoreCase(((PlatesListingVO) listingData).getPlates().get(position).getPlateId() + "")) {
									if (plateDetails != null) {
										((PlatesListingVO) listingData).getPlates().get(position).setAuctionInfo(plateDetails.getAuctionInfo());
									} else if (plateData != null) {
										((PlatesListingVO) listingData).getPlates().get(position).setAuctionInfo(plateData.getAuctionInfo());
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					try {
						detailsTxt = (Consts.CURRENTLANGUAGE == 0 ? plateDetails.getDescriptionEn() : plateDetails.getDescriptionAr());
						detailsTxt = detailsTxt.replace("-\\n", "<br/>").replace("|\\n", "<br/>");
						detailsTxt = detailsTxt.replace("\\n", "<br/>");
					} catch (Exception e) {
						e.printStackTrace();
					}


				// setData runs only when plate details exist. A direct plate without plateData and
				// a null response leaves the screen unchanged.
				if (plateDetails != null) {
					// show bid and out bid view
					showBidOutBidView(plateDetails.getAuctionInfo());
					shareItemId = plateDetails.getPlateId();
					sharingLink = plateDetails.getSharingLink();
					sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? plateDetails.getSharingMessageEn() : plateDetails.getSharingMessageAr();
					refreshInterval = plateDetails.getRefreshInterval();
					// Min increment and bid count are hidden when bids are unknown, or when there
					// are none and no current price exists.
					if (plateDetails.getAuctionInfo().getBids() == null
							|| (plateDetails.getAuctionInfo().getBids() == 0 && plateDetails.getAuctionInfo().getCurrentPrice() == null)) {
						LinearLayout detailMinInLayout = (LinearLayout) mView.findViewById(R.id.detail_minincre_layout);
						detailMinInLayout.setVisibility(View.GONE);
						RelativeLayout detailsbidslayout = (RelativeLayout) mView.findViewById(R.id.bidsLyt);
						detailsbidslayout.setVisibility(View.GONE);
					}

					minIncrementAmtTxt = (plateDetails.getAuctionInfo().getMinIncrement()) != null ? (plateDetails.getAuctionInfo().getMinIncrement()) : 0;

					minIcrementvalue = plateDetails.getAuctionInfo().getMinIncrement();
					if (plateDetails.getAuctionInfo().getCurrentPrice() != null) {
						currentPrice = (plateDetails.getAuctionInfo().getCurrentPrice());
					} else {
						currentPrice = (plateDetails.getAuctionInfo().getStartPrice());
					}

					currencyLocale = (Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionInfo().getCurrencyEn() :
							plateDetails.getAuctionInfo().getCurrencyAr());

					isWatch = plateDetails.getAuctionInfo().getIsWatching();
					noOfBids = plateDetails.getAuctionInfo().getBids();
					// A plate's end time takes precedence over its end date. If both are null,
					// timeRemainingTxt keeps its old value.
					if (plateDetails.getAuctionInfo() != null && plateDetails.getAuctionInfo().getEndTime() != null) {
						timeRemainingTxt = plateDetails.getAuctionInfo().getEndTime();
					} else if (plateDetails.getAuctionInfo().getEndDate() != null) {
						timeRemainingTxt = plateDetails.getAuctionInfo().getEndDate();
					}

					endTime = Consts.CURRENTLANGUAGE == 0 ? plateDetails.getAuctionInfo().getEndDateEn() : plateDetails.getAuctionInfo().getEndDateAr();

					setData();
				}

			} else if (auctionNode.isSurplus()) {
				surplusDetails = (SurplusDetails) response;
				// Any exception in the surplus branch skips the rest of it. setData below still
				// runs with whatever fields were set before the failure.
				try {
					mediaItems = surplusDetails.getInfo().getMediaItems();
					if (surplusDetails.getInfo() != null && !surplusDetails.getInfo().getCanbid()) {
						// A private auction with a bid start time shows virtual live bidding and a
						// start countdown in place of the bid button.
						if(surplusDetails.isPrivateAuction() && surplusDetails.getInfo().getBidStartTime()!=null){
							virtualLiveBiddingView.setVisibility(View.VISIBLE);
							bidnowBtn.setVisibility(View.GONE);
							kezadStartTime();
						}else{
							RegisterRequirement registerRequirement = surplusDetails.getInfo().getRegisterRequirement();
							if(registerRequirement != null) {
								bidnowBtn.setText(phrases.getPhrase(registerRequirement.getBtnTextPhraseKey()));
								bidnowBtn.setAllCaps(false);
								bidnowBtn.setEnabled(true);
							}else if (auctionNode.isVirtualLive()) {
								setVirtualLiveButtonVisible(true);
							} else {
								bidnowBtn.setEnabled(false);
							}
						}
					} else {
						virtualLiveBiddingView.setVisibility(View.GONE);
						bidnowBtn.setVisibility(View.VISIBLE);
						bidnowBtn.setEnabled(true);
					}

					// show floating banners
					handleBannersView(surplusDetails.isPrayerTimeStarts(),surplusDetails.isOdometerIncorrect(),false);
					addDocumentOptions(surplusDetails.getInfo() != null ? surplusDetails.getInfo().getDocuments() : null,
							surplusDetails.getAuctionInfo().getLot());

					titleTxt = (Consts.CURRENTLANGUAGE == 0 ? surplusDetails
							.getInfo().getTitleEn() : surplusDetails.getInfo()
							.getTitleAr());
					minIncrementAmtTxt = (surplusDetails.getAuctionInfo()
							.getMinIncrement()) != null ? (surplusDetails
							.getAuctionInfo().getMinIncrement()) : 0;

					if (surplusDetails.getAuctionInfo().getCurrentPrice() != null) {
						currentPrice = surplusDetails.getAuctionInfo()
								.getCurrentPrice();
					} else {
						currentPrice = (surplusDetails.getAuctionInfo()
								.getStartPrice());
					}
					if (auctionNode.isPhysical()) {
						LinearLayout detailcurrentpricelayout = (LinearLayout) mView
								.findViewById(R.id.detail_currentprice_layout);

						detailcurrentpricelayout.setPadding(
								Util.dipToPixels(getActivity(), 20), Util
										.dipToPixels(getActivity(), 5), Util
										.dipToPixels(getActivity(), 20), Util
										.dipToPixels(getActivity(), 5));

						LinearLayout detailMinInLayout = (LinearLayout) mView
								.findViewById(R.id.detail_minincre_layout);
						detailMinInLayout.setVisibility(View.GONE);

						RelativeLayout detailsbidslayout = (RelativeLayout) mView
								.findViewById(R.id.bidsLyt);
						detailsbidslayout.setVisibility(View.GONE);

						watchLyt.setVisibility(View.GONE);

					} else if (surplusDetails.isPrivateAuction()) {
						mView.findViewById(R.id.details_share_layout).setVisibility(View.GONE);
					}


					noOfBids = surplusDetails.getAuctionInfo().getBids();
					endTime = Consts.CURRENTLANGUAGE == 0 ? surplusDetails
							.getAuctionInfo().getEndDateEn() : surplusDetails
							.getAuctionInfo().getEndDateAr();

					timeRemainingTxt = surplusDetails.getAuctionInfo()
								.getEndDate();


					detailsTxt = (Consts.CURRENTLANGUAGE == 0 ? surplusDetails
							.getInfo().getDescriptionEn()
							: surplusDetails.getInfo().getDescriptionAr());

					detailsTxt = detailsTxt.replace("-\\n", "<br/>").replace(
							"|\\n", "<br/>");
					detailsTxt = detailsTxt.replace("\\n", "<br/>");

					try {
						handleInspectionRequestIfApplicable(surplusDetails.getInfo(), surplusDetails.getAuctionInfo().getLot()+"");
					}catch (Exception e){
						e.printStackTrace();
					}

					// KEZAD private auction: show its own countdown instead of the end time
					if (surplusDetails.getInfo().getBidStartTime() != null && surplusDetails.isPrivateAuction()) {
						kezadEndTimeRLyt.setVisibility(View.VISIBLE);
						endTimeLayout.setVisibility(View.GONE);
						((RelativeLayout) mView.findViewById(R.id.bidsLyt)).setVisibility(View.GONE);

						kezadCountDownTimer();
					} else {
						kezadEndTimeRLyt.setVisibility(View.GONE);
						endTimeLayout.setVisibility(View.VISIBLE);
						((RelativeLayout) mView.findViewById(R.id.bidsLyt)).setVisibility(View.VISIBLE);

					}

					if (!isCallFromDeepLink) {
						try {
							ListingDataVO listingData = ((ListingDataVO) AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType()));
							if (listingData instanceof SurplusListingVO) {
								// Surplus entries are matched on surplusId.
								if (itemID.equalsIgnoreCase(((SurplusListingVO) listingData).getSurplus().get(position).getSurplusId() + "")) {
									((SurplusListingVO) listingData).getSurplus().get(position).setAuctionInfo(surplusDetails.getAuctionInfo());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							e.printStackTrace();
						}
					}

					showBidOutBidView(surplusDetails.getAuctionInfo());
					refreshInterval = surplusDetails.getRefreshInterval();
					shareItemId = surplusDetails.getInfo().getSurplusId();
					sharingLink = surplusDetails.getSharingLink();
					sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? surplusDetails.getSharingMessageEn() : surplusDetails.getSharingMessageAr();
					minIcrementvalue = surplusDetails.getAuctionInfo().getMinIncrement();
					currencyLocale = (Consts.CURRENTLANGUAGE == 0 ? surplusDetails.getAuctionInfo().getCurrencyEn() :
							surplusDetails.getAuctionInfo().getCurrencyAr());

					isWatch = surplusDetails.getAuctionInfo().getIsWatching();
					hideViewsForMobile();

					noOfBids = surplusDetails.getAuctionInfo().getBids();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setData();
			}
		}

		// The refresh timer starts only once, on the first response, with a positive interval and
		// for non-direct auctions. Clearing isFirstCall stops later refreshes and watch responses
		// from starting a second timer.
		if (isFirstCall&&refreshInterval != null && refreshInterval > 0&&!auctionNode.isDirect()) {
			startTimer();
			isFirstCall = false;
		}

		boolean isAllowcheckout = true;
		String itemLatLong = "";

		try {
			if (carDetails != null) {
				itemLatLong = carDetails.getInfo().getLat();
				isAllowcheckout = carDetails.isAllowCustomerInspection();
			} else if (surplusDetails != null) {
				itemLatLong = surplusDetails.getInfo().getLat();
				isAllowcheckout = surplusDetails.isAllowCustomerInspection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean isValidLatLong = itemLatLong != null && itemLatLong.length() > 0;

		// Checkout needs both a non-empty latitude and allowCustomerInspection. itemLatLong starts
		// empty, so checkout stays off unless car or surplus details are present.
		if (!isValidLatLong || !isAllowcheckout) {
			isAllowcheckout = false;
		}
		initDetailsOptions(isAllowcheckout);
		// a deep link needs its details filled in
		if (isCallFromDeepLink) {
			setRequiredDetailsForDeepLink();
		}
	}

}
