/*
 * Shows the screen for an auction type that has no running auction, choosing a layout per type
 * and, for plate and mobile nodes, offering a number field whose entry is sent as a wish-list
 * request. onCreateView reads the AuctionNode, title phrase and optional number type from the
 * arguments and sets shared flags (isSkywardsEnable, isMobileHashTagEnable, the length limits)
 * that the text watcher, the request button phrase and the request parameters read later. Clicks
 * go through onClick, which checks the session and activation before calling placeRequest. Replies
 * arrive in onAPIResponse, which opens the wish list or shows a toast. setTitle needs mView from
 * onCreateView and a host that is an AuctionListingActivity.
 */
package com.ea.emiratesauction.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.WishListActivity;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class NoAuctionFragment extends BaseFragment {

	private TextView checkBackTxt, sorryTxt;
	private Button registerAlertBtn, aboutUs, requestBtn;
	private ImageView fbImg, twitterImg, youtubeImg, instagramImg, googlePlus, plateCdnBgImageView;

	/**
	 * Numeric type id taken from the node; compared with raw ids in getDefaultEmirateLogo,
	 * isPlateAuction and isMobileOrSkywards, and sent as a request parameter.
	 */
	int auctionType;
	private TextView typePlateNumberTextView, requestPlateTextView;
	ImageView etisalatLogo;
	private LinearLayout socialBottomBarLLyt;
	private Intent browserIntent;
	private String auctionAPIMethod;
	private EditText numberEditText;
	private TextView codeTextView;
	/**
	 * Phrase key for the action bar title; when it is null or empty, setTitle falls back to the
	 * "title" argument.
	 */
	private String dynamicAuctionTitlePhrase;
	private AuctionNode auctionNode;


	/**
	 * Length bounds for the isSkywardsEnable case, set only in addTextChangeListener; in every
	 * other case they stay 0 and are not read.
	 */
	private int minimumLength;
	private int maximumLength;
	/**
	 * Boxed so it stays null for non-mobile nodes. Bundle.getInt gives 0 for a missing key, and
	 * any value of 0 or less defers to the hashtag phrase in onCreateView.
	 */
	Integer mobileNumberType;
	boolean isMobileHashTagEnable = false;
	boolean isSkywardsEnable = false;

	/**
	 * Builds the whole screen in one pass. Flags and views must be set in this order, because
	 * getRequestButtonPhrase, the text watcher and the request parameters all read
	 * isMobileHashTagEnable and isSkywardsEnable.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		int resLayout = R.layout.layout_noauction;
		Bundle bundle = getArguments();
		// getArguments must be non-null and hold an AuctionNode under "AUCTION_NODE"; every later
		// step reads auctionNode.
		auctionNode = (AuctionNode) bundle
				.getSerializable("AUCTION_NODE");
		auctionType = auctionNode.getAuctionType();
		auctionAPIMethod = bundle.getString("apimethod");
		dynamicAuctionTitlePhrase = getArguments().getString("dynamicTitle");

		if (AuctionNode.AuctionTypeEnum.getAuctionTypeEnum(auctionType).equals(AuctionNode.AuctionTypeEnum.SKYWARD)) {
			isSkywardsEnable = true;
		}

		// Types not listed here keep the generic layout_noauction chosen above.
		switch (AuctionNode.AuctionTypeEnum.getAuctionTypeEnum(auctionType)) {
			case AD:
			case AD_PHYSICAL:
				resLayout = R.layout.layout_noauction_ad;
				break;
			case SHJ:
				resLayout = R.layout.layout_noauction_shj;
				break;
			case AJM:
				resLayout = R.layout.layout_noauction_ajm;
				break;
			case RAK:
				resLayout = R.layout.layout_noauction_rak;
				break;
			case FUJ:
				resLayout = R.layout.layout_noauction_fuj;
				break;
			case UAQ:
				resLayout = R.layout.layout_noauction_uaq;
				break;
			case MOBILENUMBER:
			case SKYWARD:
				resLayout = R.layout.layout_noauction_mobile;
				break;
		}

		if(auctionNode.isMobile()){
			mobileNumberType = bundle.getInt("NUMBER_TYPE");
		}

		mView = inflater.inflate(resLayout, null);
		plateCdnBgImageView = mView.findViewById(R.id.plateCdnBgImageView);
		// Only some layouts carry this view, so the null check lets the others skip the plate
		// image.
		if (plateCdnBgImageView != null) {
			String longPlateSuffix = Util.getLongPlateSuffixForNoAuction(auctionType);
			Util.loadPlateImage(getActivity(), longPlateSuffix, null, null, plateCdnBgImageView, null);
		}
		sorryTxt = mView.findViewById(R.id.noauction_sorry_msg);
		// The views looked up in this block exist only in the plate and mobile layouts; for other
		// nodes the block is skipped and numberEditText stays null.
		if (isNewNoAuction()) {
			numberEditText = mView.findViewById(R.id.numberEditText);
			if (isSkywardsEnable) {
				try {
					Typeface typeface =
					 	 ResourcesCompat.getFont(requireActivity(), R.font.helvetica_neue_condensed_bold);
					numberEditText.setTypeface(typeface);
					ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) numberEditText.getLayoutParams();
					// Moves the field up by 28 dp when CURRENTLANGUAGE is 0 and by 24 dp
					// otherwise. Any failure, such as layout params that are not margin params, is
					// swallowed and the default placement stays.
					marginParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							 Consts.CURRENTLANGUAGE == 0 ? -28 : -24, getResources().getDisplayMetrics());
					numberEditText.setLayoutParams(marginParams);
				} catch (Exception ignore) {}
			}
			// Set the cursor now and again once the view has been laid out
			addCustomCursor();
			numberEditText.post(new Runnable() {
				@Override
				public void run() {
					addCustomCursor();
					// Focus is requested inside the posted runnable, after the second cursor
					// change.
					numberEditText.requestFocus();
				}
			});

			String isHashTagEnable = PhrasesManager.getInstance().getPhrase("request_#tag_enable");
			// A positive NUMBER_TYPE argument decides: 2 selects the hashtag form and any other
			// positive value the plain form. Otherwise the "request_#tag_enable" phrase must equal
			// "1", ignoring case.
			if (mobileNumberType!=null && mobileNumberType>0){
				isMobileHashTagEnable = (mobileNumberType==2) ? true:false;
			}else {
				isMobileHashTagEnable = (isHashTagEnable!=null && isHashTagEnable.equalsIgnoreCase("1"));
			}

			codeTextView = mView.findViewById(R.id.codeTextView);
			// The hashtag check comes first, so when both flags are true the hashtag label wins
			// and its text size is set to 38 dp.
			if(isMobileHashTagEnable) {
				codeTextView.setText(phrases.getPhrase("lblHashTag"));
				codeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
			} else if (isSkywardsEnable){
				codeTextView.setText(phrases.getPhrase("lblSkywardCode"));
			}

			requestPlateTextView = mView
					.findViewById(R.id.requestPlateTextView);
			typePlateNumberTextView = mView
					.findViewById(R.id.typePlateNumberTextView);

			if(auctionNode.isMobile()) {
				if (isSkywardsEnable) {
					((TextView) mView
							.findViewById(R.id.lookingPlateTextView))
							.setText(phrases
									.getPhrase("lblAreYouTitleSkyward"));
					requestPlateTextView.setText(phrases.getPhrase("lblEnterDesiredSkywardNumber"));
				} else if (isMobileHashTagEnable) {
					((TextView) mView
							.findViewById(R.id.lookingPlateTextView))
							.setText(phrases
									.getPhrase("lblAreYouTitleMobileHash"));
					requestPlateTextView.setText(phrases.getPhrase("lblEnterDesiredMobileHash"));
				} else {
					((TextView) mView
							.findViewById(R.id.lookingPlateTextView))
							.setText(phrases
									.getPhrase("lblAreYouTitleMobile"));
					requestPlateTextView.setText(phrases.getPhrase("lblEnterDesiredMobile"));
				}
				ImageView etisalatLogo = mView
						.findViewById(R.id.etisalatLogo);

				// In the isSkywardsEnable case a missing icon phrase leaves the image from the
				// layout. For other mobile nodes a missing phrase falls back to a drawable picked
				// by CURRENTLANGUAGE.
				if (etisalatLogo != null) {
				    if (isSkywardsEnable) {
				        if(phrases.contains("skyward.noauction.iconURL")) {
				            Util.loadCdnImage(requireActivity(), phrases
				                            .getPhrase("skyward.noauction.iconURL"),
				                    etisalatLogo, null, null);
                        }
                    } else {
                        if(phrases.contains("mobile.auction.iconURL")) {
				            Util.loadCdnImage(requireActivity(), phrases
				                    .getPhrase("mobile.auction.iconURL"), etisalatLogo, null, null);
                        } else {
				            etisalatLogo.setImageDrawable(getResources().getDrawable(
				                    Consts.CURRENTLANGUAGE == 0 ? R.drawable.etisalat_logo_en : R.drawable.etisalat_logo_ar));
                        }
                    }
				}
			} else {
				try {
					ImageView emriatImage = mView
							.findViewById(R.id.itemLogoImageView);
					if (emriatImage != null) {
						// The key ends with the type id, e.g. type 15 looks up
						// "plate.noauction.iconURL.15". Without that phrase getDefaultEmirateLogo
						// supplies a bundled drawable, and its -1 result leaves the image as
						// inflated.
						String key = "plate.noauction.iconURL."
								+ auctionType;
						if (phrases.contains(key)) {
							Util.loadCdnImage(requireActivity(), phrases.getPhrase(key), emriatImage, null, null);
						} else {
							int stringId = getDefaultEmirateLogo();
							if (stringId > 0)
								emriatImage.setImageDrawable(getResources()
										.getDrawable(stringId));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				((TextView) mView
						.findViewById(R.id.lookingPlateTextView))
						.setText(phrases
								.getPhrase("lblAreYouTitle"));
				requestPlateTextView.setText(phrases.getPhrase("lblRequestFavourite"));
			}

			// Posted so it runs on a later pass of the main thread, adding bold to whatever
			// typeface the text view has at that point.
			requestPlateTextView.post(new Runnable() {
				public void run() {
					requestPlateTextView.setTypeface(requestPlateTextView.getTypeface(), Typeface.BOLD);
				}
			});

			socialBottomBarLLyt = mView.findViewById(R.id.socialBottomBarLLyt);
			// Top padding scales with the screen height; see getSocialTopSpacing.
			int topPadding = getSocialTopSpacing();

			Log.i("topPadding", " "+Util.getScreenHeightInDP(getContext())+" : "+topPadding);
			socialBottomBarLLyt.setPadding(
					socialBottomBarLLyt.getPaddingLeft(),
					topPadding,
					socialBottomBarLLyt.getPaddingRight(),
					socialBottomBarLLyt.getPaddingBottom()
			);

			// FUJ and the default case use the same generic phrase. AD_PHYSICAL is not listed, so
			// it also takes the default.
			switch (AuctionNode.AuctionTypeEnum.getAuctionTypeEnum(auctionType)) {
				case AD:
					typePlateNumberTextView.setText(phrases.getPhrase("lblEnterDesiredPlateForAd"));
					break;
				case SHJ:
					typePlateNumberTextView.setText(phrases.getPhrase("lblEnterDesiredPlateForShj"));
					break;
				case AJM:
					typePlateNumberTextView.setText(phrases.getPhrase("lblEnterDesiredPlateForAjm"));
					break;
				case RAK:
					typePlateNumberTextView.setText(phrases.getPhrase("lblEnterDesiredPlateForRak"));
					break;
				case FUJ:
					typePlateNumberTextView.setText(phrases.getPhrase("lblEnterDesiredPlate"));
					break;
				case UAQ:
					typePlateNumberTextView.setText(phrases.getPhrase("lblEnterDesiredPlateForUaq"));
					break;
                case MOBILENUMBER:
					typePlateNumberTextView.setText(phrases.getPhrase((!isMobileHashTagEnable) ? "lblEnterDesiredMobile" : "lblEnterDesiredMobileHash"));
                    break;
				case SKYWARD:
					typePlateNumberTextView.setText(phrases.getPhrase("lblEnterDesiredSkywardNumber"));
					break;
				default:
					typePlateNumberTextView.setText(phrases.getPhrase("lblEnterDesiredPlate"));
					break;
			}
			// Registered last, so the flags and length limits the watcher reads are already set.
			addTextChangeListener();
		}
		checkBackTxt = mView.findViewById(R.id.noauction_checkback_msg);
		registerAlertBtn = mView.findViewById(R.id.noauction_register_alertbtn);
		registerAlertBtn.setOnClickListener(this);

		requestBtn = mView.findViewById(R.id.noauction_request_btn);

		// Shown for plate nodes or for type ids 11 and 63; hidden for every other node.
		if (auctionNode.isPlate()) {
			requestBtn.setVisibility(View.VISIBLE);
		} else if (isMobileOrSkywards()) {
			requestBtn.setVisibility(View.VISIBLE);
		} else {
			requestBtn.setVisibility(View.GONE);
		}

		// CURRENTLANGUAGE 1 places both icons at the end of the text and any other value at the
		// start.
		if (Consts.CURRENTLANGUAGE == 1) {
			registerAlertBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.noauction_bell_icon, 0);
			requestBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.plus_white, 0);

		} else {
			registerAlertBtn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.noauction_bell_icon, 0, 0, 0);
			requestBtn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.plus_white, 0, 0, 0);
		}

		// Plate and mobile nodes get the info phrases and other nodes the classic no-auction
		// phrases; the two checks below follow the same split.
		if (isNewNoAuction()) {
			sorryTxt.setText(phrases.getPhrase("lblNoAuctionInfo"));
		} else {
			sorryTxt.setText(phrases.getPhrase("lblNoAuction"));
		}

		checkBackTxt
				.setText(phrases
						.getPhrase(isNewNoAuction() ? "lblCheckBackInfoBuyNow" : "lblPleaseCheckBackLaterRegisterForAuctionAlert"));
		registerAlertBtn
				.setText(phrases
						.getPhrase(isNewNoAuction() ? "lblRegisterAlertBuyNow" : "btnRegisterAuctionAlert"));
		requestBtn.setText(phrases.getPhrase(getRequestButtonPhrase()));

		requestBtn.setOnClickListener(this);

		aboutUs = mView.findViewById(R.id.noauction_about_us);
		aboutUs.setText(phrases.getPhrase("lblaboutus"));
		aboutUs.setOnClickListener(this);

		fbImg = mView.findViewById(R.id.noauction_fb);
		fbImg.setOnClickListener(this);

		twitterImg = mView
				.findViewById(R.id.noauction_twitter);
		twitterImg.setOnClickListener(this);

		youtubeImg = mView.findViewById(R.id.noauction_youtube);
		youtubeImg.setOnClickListener(this);

		instagramImg = mView
				.findViewById(R.id.noauction_instagram);
		instagramImg.setOnClickListener(this);

		googlePlus = mView.findViewById(R.id.noauction_googleplus);
		googlePlus.setOnClickListener(this);

		return mView;
	}

	/**
	 * Picks the request button phrase key: a key per type for plate and mobile nodes, with the
	 * hashtag flag splitting MOBILENUMBER, and one next-auction key for every other node. It must
	 * run after isMobileHashTagEnable is set.
	 */
	private String getRequestButtonPhrase() {
		if (isNewNoAuction()) {
			switch (AuctionNode.AuctionTypeEnum.getAuctionTypeEnum(auctionType)) {
				case AD: return "btnRequestPlateAd";
				case SHJ: return "btnRequestPlateShj";
				case AJM: return "btnRequestPlateAjm";
				case RAK: return "btnRequestPlateRak";
				case FUJ: return "btnRequestPlateFuj";
				case UAQ: return "btnRequestPlateUaq";
				case MOBILENUMBER: return isMobileHashTagEnable ? "btnRequestMobileHash" : "btnRequestMobileNumber";
				case SKYWARD: return "btnRequestSkywardNumber";
				default: return "lblRequestPlateBuyNow";
			}
		}
		return "btnRequestPlateForNextAuction";
	}

	/**
	 * Maps raw type ids to bundled logo drawables, e.g. 21 gives shj_police_logo. Any other id
	 * returns -1, which the caller treats as no logo.
	 */
	private int getDefaultEmirateLogo() {
		if (auctionType == 12) {
			return R.drawable.fuj_police_logo;
		} else if (auctionType == 1) {
			return R.drawable.adpolicelogo;
		} else if (auctionType == 15) {
			return R.drawable.rak_police_logo;
		} else if (auctionType == 21) {
			return R.drawable.shj_police_logo;
		} else if (auctionType == 7) {
			return R.drawable.uaq_police_logo;
		}
		return -1;
	}

	/**
	 * True when the node is a plate or mobile node. This decides the number-entry layout, the
	 * phrases used, and whether the request button sends a wish request or only opens the wish
	 * list.
	 */
	public boolean isNewNoAuction() {
		try {
			if (auctionNode.isPlate() || auctionNode.isMobile()) {
				return true;
			}
		} catch (Exception e) {
			if (auctionNode.isPlate() || auctionNode.isMobile()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only for type ids 1, 7, 12, 15, 21 and 25.
	 */
	public boolean isPlateAuction() {
		if (auctionType == 12
				|| auctionType == 1
				|| auctionType == 15
				|| auctionType == 21
				|| auctionType == 7
				|| auctionType == 25) {
			return true;
		}
		return false;
	}

	/**
	 * True only for type ids 11 and 63.
	 */
	public boolean isMobileOrSkywards() {
		if (auctionType == 11
				|| auctionType == 63) {
			return true;
		}
		return false;
	}

	/**
	 * Alert and request clicks both need a valid session and an activated user. Without a session,
	 * the login screen opens with a tracking URI tagged "Alert". A user who is not activated gets
	 * the activation dialog from the host, which must be a BaseActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.noauction_register_alertbtn:
				if (SessionManager.isUserSessionValid(getActivity())) {
					if (SessionManager.isUserActivated(getActivity())) {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("authtoken", SessionManager.getSessionToken(getActivity()));
						params.put("auctiontypeid", auctionType + "");
						// The reply comes back through onAPIResponse, which takes its non-wishlist
						// branch and shows a toast.
						placeRequest("auctions/alert",
								BaseVO.class, params, false);
					} else {
						((BaseActivity) getActivity())
								.promptUserActivationDialog(true);
					}
				} else {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("TRACKING_URI", Util.getTrackingUri("Alert", auctionNode.getAuctionType() + "", "" + ""));
					startActivity(intent);
				}
				break;
			case R.id.noauction_request_btn:
				if (SessionManager.isUserSessionValid(getActivity())) {
					if (SessionManager.isUserActivated(getActivity())) {
						// Plate and mobile nodes send the typed number; other nodes just open the
						// wish list.
						if (isNewNoAuction()) {
							requestYourWish();
						} else {
							Intent wishListIntent = new Intent(
									getActivity(),
									WishListActivity.class);

							// On tablets the wish list opens without the type and node extras.
							if (!Util.isTablet(getActivity())) {
								wishListIntent.putExtra("AUCTION_TYPE",
										auctionType);
								wishListIntent.putExtra("AUCTION_NODE",
										auctionNode);
							}

							startActivity(wishListIntent);
							Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 107;
						}

					} else {
						((BaseActivity) getActivity())
								.promptUserActivationDialog(true);
					}
				} else {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.putExtra("TRACKING_URI", Util.getTrackingUri("Alert", auctionNode.getAuctionType() + "", "" + ""));
					startActivity(intent);
				}
				break;
			case R.id.noauction_about_us:
				showAboutUs();
				break;
			case R.id.noauction_fb:
				// Each social link needs the loaded auctions data; when it is null, the tap does
				// nothing.
				if (AuctionsManager.getInstance().getAuctionsVO() != null)
					startActivity(new Intent("android.intent.action.VIEW", Uri
							.parse(AuctionsManager.getInstance()
									.getAuctionsVO().getSocial().getFacebook())));
				break;
			case R.id.noauction_twitter:
				if (AuctionsManager.getInstance().getAuctionsVO() != null)
					startActivity(new Intent("android.intent.action.VIEW",
							Uri.parse(AuctionsManager.getInstance()
									.getAuctionsVO().getSocial().getTwitter())));
				break;
			case R.id.noauction_youtube:
				// The YouTube link is first checked against installed handlers. When none match, a
				// second intent with the same URL is started and ActivityNotFoundException is
				// caught and printed.
				Intent youtubeintent = new Intent("android.intent.action.VIEW");
				if (AuctionsManager.getInstance().getAuctionsVO() != null) {
					youtubeintent.setData(Uri.parse(AuctionsManager.getInstance()
							.getAuctionsVO().getSocial().getYoutube()));
					if (isIntentAvailable(getActivity(), youtubeintent)) {
						startActivity(youtubeintent);
					} else {
						if (AuctionsManager.getInstance().getAuctionsVO() != null) {
							browserIntent = new Intent(
									"android.intent.action.VIEW",
									Uri.parse(AuctionsManager.getInstance()
											.getAuctionsVO().getSocial().getYoutube()));
							try {
								startActivity(browserIntent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
			case R.id.noauction_instagram:
				if (AuctionsManager.getInstance().getAuctionsVO() != null)
					startActivity(new Intent("android.intent.action.VIEW",
							Uri.parse(AuctionsManager.getInstance()
									.getAuctionsVO().getSocial().getInstagram())));
				break;
			case R.id.noauction_googleplus:
				if (AuctionsManager.getInstance().getAuctionsVO() != null)
					startActivity(new Intent("android.intent.action.VIEW",
							Uri.parse(AuctionsManager.getInstance()
									.getAuctionsVO().getSocial().getGoogleplus())));
				break;
			default:
				break;
		}
	}

	/**
	 * Asks PackageManager for activities that match the intent under MATCH_DEFAULT_ONLY and
	 * returns true when at least one exists.
	 */
	private boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<?> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Dismisses the progress dialog first, then branches on the method name. The wishlist add
	 * reply opens the wish list unless the reply has an error code. Any other method shows a
	 * success toast, again unless an error code is present.
	 */
	@Override
	public void onAPIResponse(Object response, String method) {
		super.onAPIResponse(response, method);
		dismissProgressDialog();
		if (method.equals("account/wishlist/add")) {
			// The analytics event is sent before the error check, so requests that come back with
			// an error code are recorded too.
			AnalyticsHandler.sendItemRequestEvent(getActivity(), auctionType + "", numberEditText.getText().toString());
			BaseVO baseVO = (BaseVO) response;
			if (baseVO.getError().getCode() != null) {
				return;
			}
			Intent wishListIntent = new Intent(getActivity(),
					WishListActivity.class);

			if (!Util.isTablet(getActivity())) {
				wishListIntent.putExtra("AUCTION_TYPE", auctionType);
				// A new AuctionNode built from the type id is passed here, not the current node.
				wishListIntent.putExtra("AUCTION_NODE", new AuctionNode(auctionType));
			}
			startActivity(wishListIntent);
			Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 107;
			// After one second the toast shows, the field is cleared and the host activity
			// finishes, leaving the wish list that was just started.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					String key = auctionNode.isMobile() ? "lblWishlistMobileRequestSuccess" : "lblWishlistPlateRequestSuccess";
					Toast.makeText(getActivity(), phrases.getPhrase(key), Toast.LENGTH_LONG).show();
					numberEditText.setText("");
					getActivity().finish();
				}
			}, 1000);
		} else {
			BaseVO alertVO = (BaseVO) response;
			if (alertVO.getError().getCode() != null) {
				return;
			}
			showToast(phrases
					.getPhrase("msgPlateRequestSuccess"));

		}

	}

	/**
	 * Adds nothing to BaseFragment's error handling; the progress dialog is not dismissed here.
	 */
	@Override
	public void onErrorResponse(VolleyError error, String method) {
		super.onErrorResponse(error, method);
	}

	/**
	 * Sends a screen-view event, stores the node type in shared Consts and hides the request
	 * layout for nodes that are neither plate nor mobile. The dynamic title phrase wins; otherwise
	 * a non-empty "title" argument is used, and with neither the title is left unchanged.
	 */
	public void setTitle() {
		sendGAViewScreen("No Auction"+"/"+phrases.getPhrase(auctionNode.getPhraseTitle(), 0));
		Consts.CURRENT_SELECTED_AUCTION = auctionNode.getAuctionType();
		if (!auctionNode.isPlate() && !auctionNode.isMobile())
			((LinearLayout) mView.findViewById(R.id.noauction_request_alertlayout)).setVisibility(View.GONE);

		if (dynamicAuctionTitlePhrase != null && dynamicAuctionTitlePhrase.length() > 0) {
			((AuctionListingActivity) getActivity()).setActionBarTitle(phrases
					.getPhrase(dynamicAuctionTitlePhrase));
		} else if (getArguments().containsKey("title")) {
			String title = getArguments().getString("title");
			if (title != null && title.length()> 0) {
				((AuctionListingActivity) getActivity()).setActionBarTitle(phrases
						.getPhrase(title));
			}
		}
	}

	/**
	 * Checked in order, so a node that is both plate and mobile gets the plate drawable; nodes
	 * that are neither get the third drawable.
	 */
	private int getCursorDrawable ()  {
		if (auctionNode.isPlate()) {
			return R.drawable.noauction_cursor_red_femit_font;
		} else if (auctionNode.isMobile()) {
			return R.drawable.noauction_cursor_red_normal_font;
		}
		return R.drawable.noauction_cursor_red_roboto_font;
	}

	/**
	 * Sets the length limits for the isSkywardsEnable case, then enables or disables requestBtn
	 * after each edit. When a limit phrase comes back equal to its own key, 10 is used; any other
	 * value must parse as an int, or parseInt throws here.
	 */
	private void addTextChangeListener() {
		String highestItemRange = "";
		String lowestItemRange="";
		if (isSkywardsEnable) {
			highestItemRange = PhrasesManager.getInstance().getPhrase("maxLengthSkywardNumber");
			lowestItemRange = PhrasesManager.getInstance().getPhrase("minLengthSkywardNumber");
			maximumLength = (highestItemRange.equals("maxLengthSkywardNumber")) ? 10 : Integer.parseInt(highestItemRange);
			minimumLength = (lowestItemRange.equals("minLengthSkywardNumber")) ? 10 : Integer.parseInt(lowestItemRange);
			// Caps input at maximumLength characters, only in the isSkywardsEnable case.
			numberEditText.setFilters(new InputFilter [] {new InputFilter.LengthFilter(maximumLength)});
		}
		numberEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Holds the numeric value of the text, not its character
				// count. It stays 0 when the text is empty or does not parse as an int, for
				// example eleven digits or more, so such input leaves the button disabled below.
				int numberValue = 0;
				try {
					if (s.length() > 0)
						numberValue = Integer.parseInt(s.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Plate nodes and hashtag mobile entries reject a leading zero by clearing the
				// whole field.
				if(!auctionNode.isMobile() || (auctionNode.isMobile() && isMobileHashTagEnable)) {
					if (s.toString().startsWith("0")) {
						numberEditText.setText("");
					}
				}
				if (auctionNode.isMobile()){

					if(isMobileHashTagEnable){
						try {
							// The "#tag_not_allowed" phrase is parsed on every edit.
							String maxMobileNumberLimit = PhrasesManager.getInstance().getPhrase("#tag_not_allowed");
							int maxMobileNumber = Integer.parseInt(maxMobileNumberLimit);
							int typedNumber = Integer.parseInt(s.toString());
							// The button is enabled only when the typed value is above the
							// "#tag_not_allowed" phrase value, e.g. limit 99 and input 100. If
							// either string is not an int, the exception is caught and the button
							// keeps its previous state, except that empty text disables it.
							requestBtn.setEnabled((typedNumber > maxMobileNumber) ? true : false);
						}catch (Exception e){
							e.printStackTrace();
							if (s.length() == 0) {
								requestBtn.setEnabled(false);
							}
						}

					}else if(isSkywardsEnable){
						// Enabled only when the length lies within minimumLength and maximumLength
						// inclusive; with both at 10, exactly ten characters are needed.
						requestBtn.setEnabled((s.length() < minimumLength || s.length() > maximumLength) ? false : true);
					}else {
						// Plain mobile numbers need at least seven characters and a nonzero parsed
						// value, e.g. "5012345" enables the button while "0000000" does not.
						requestBtn.setEnabled((s.length() < 7 || numberValue == 0) ? false : true);
					}

				}else {
					// Other nodes need some text whose parsed value is nonzero.
					requestBtn.setEnabled((s.length() == 0 || numberValue == 0) ? false : true);
				}
			}
		});
	}

	/**
	 * Hides the keyboard, shows progress and posts the typed number with the session token and
	 * type id; the reply reaches onAPIResponse under the same method name. numberEditText must be
	 * set, which holds in the only case where onClick calls this.
	 */
	private void requestYourWish() {
		if(numberEditText!=null) {
			Util.showKeyboard(getActivity(), numberEditText, false);
		}
		showProgressDialog(phrases.getPhrase("lblLoading"));
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("authtoken", SessionManager.getSessionToken(getActivity()));
		paramsMap.put("auctiontype", auctionType+"");
		paramsMap.put("number", numberEditText.getText().toString());
		// If enable, send mobile number type 2 ( with # )
		if(auctionNode.isMobile())
			paramsMap.put("mobileNumberType", (isMobileHashTagEnable) ? "2" : "1");

		placeRequest("account/wishlist/add",
				BaseVO.class, paramsMap, false);
	}

	/**
	 * Writes the node's cursor drawable into TextView's private mCursorDrawableRes field by
	 * reflection. Any failure is printed and the default cursor remains.
	 */
	private void addCustomCursor () {
		try	{
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);

			f.set(numberEditText, getCursorDrawable());	//Set back the line drawable to editText
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Top spacing for the social bar, as a percentage of the screen height in dp
	 * that grows with the screen height (2% up to 30%).
	 */
	private int getSocialTopSpacing () {
		int screenHeight = Util.getScreenHeightInDP(getContext());
		int percentage;
		// Each bound is exclusive, so exactly 550 dp already falls in the 7% band.
		if (screenHeight < 550) {
			percentage = 2;
		} else if (screenHeight < 600) {
			percentage = 7;
		} else if (screenHeight < 650) {
			percentage = 15;
		} else if (screenHeight < 700) {
			percentage = 25;
		} else {
			percentage = 30;
		}

		// For example, 640 dp falls in the 15% band, giving 9600 / 100 = 96; integer division
		// drops any remainder.
		return (screenHeight * percentage)/100;
	}
}
