/*
 * Shows the detail screen for one mobile-number auction item and lets the user open its venue on a
 * map, share it, read its terms document and pre-register. onCreate takes the AuctionNode and
 * optional item id from the arguments, onCreateView builds and labels the views, and every
 * onResume sets the title and requests the item from the node's endpoint. onAPIResponse routes
 * each reply: a details reply is drawn by parseDetailsResponse, which also stores the
 * MobileDetails and venue coordinates that the click handlers later read, while a reply to the
 * register request triggers a fresh fetch and a thank-you dialog. The progress dialog opened by
 * fetchDetails is closed at the end of parseDetailsResponse.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.PropertyMapActivity;
import com.ea.emiratesauction.activity.RequirementsActivity;
import com.ea.emiratesauction.document.DocumentViewActivity;
import com.ea.emiratesauction.document.DocumentViewFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Document;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class EtisalatDetailsHashFragment extends BaseFragment {

	private TextView auctionDate;
	private TextView auctionPlacename;
	private TextView auctionViewonMap;
	private TextView currentPriceTextView;
	ImageView arrowImageView;
	private TextView auctiontermsTextView;
	LinearLayout termsLLyt;
	Button shareBtn, preRegisterBtn;
	View parentRLyt;
	AuctionNode auctionNode;
	MobileDetails mobileDetails;
	Integer itemId;
	private TextView hashValueTextView;
	LinearLayout hashLLyt;
	private TextView hashNameTextView;
	LinearLayout lineView;
	View topMarginView;
	private DocumentViewFragment documentFrag;
	/**
	 * Copied from the venue in parseDetailsResponse and later sent to the map screen; they stay
	 * null until a details reply with both a date and a venue arrives.
	 */
	private String latitude;
	private String longitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "itemid" is read only when present, so without it itemId stays null.
		Bundle data = getArguments();// AUCTION_NODE
		if (data != null) {
			auctionNode = (AuctionNode) data.getSerializable("AUCTION_NODE");
			if (data.containsKey("itemid")) {
				itemId = data.getInt("itemid");
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from login, the map or a document reloads the item
		// and its registration state.
		setTitle();
		fetchDetails();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.mobile_hash_details, null);
		// initView looks its views up inside mView, so it must run after the inflate.
		initView();
		return mView;
	}

	public void setTitle() {

		// These statics are shared with the side menu and other screens; setting them on each
		// resume marks this node's auction type as the current one and clears the side-menu
		// selections.
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = -1;
		Consts.CURRENT_SELECTED_AUCTION = auctionNode.getAuctionType();
		SideMenuFragment.isAboutUsSelected = false;
		SideMenuFragment.isContactUsSelected = false;
		SideMenuFragment.isHelpFaqSelected = false;
		((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases
				.getPhrase(auctionNode.getPhraseTitle()));
	}

	private void fetchDetails() {

		// Opened before the request; parseDetailsResponse dismisses it once the details are drawn.
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<String, String>();
		// User data is added only for a valid session, so a guest's request carries no user data.
		if (getActivity() != null)
			if (SessionManager.isUserSessionValid(getActivity())) {
				setUserData(params);
			}
		// For an endpoint ".../items" and itemId 42 the URL is ".../items/42"; with no itemId the
		// path ends in "/null".
		String url = auctionNode.getEndPointUrl() + "/" + itemId;
		placeRequest(url, MobileDetails.class, params, false);
	}

	@Override
	public void onAPIResponse(Object object, String URL) {
		super.onAPIResponse(object, URL);
		// Any URL containing "register" is taken as the pre-register reply; fetchDetails runs so
		// the button can switch to its registered look when the new details arrive.
		if(URL.contains("register")) {
			fetchDetails();
			showThanksRegisterPrompt();
		} else {
			parseDetailsResponse(object);

		}

	}
	private void initView() {
		parentRLyt = mView.findViewById(R.id.parentRLyt);
		// Language 1 mirrors the whole layout right-to-left; text elsewhere picks English only for
		// language 0 and Arabic for any other value.
		if (Consts.CURRENTLANGUAGE == 1) {
			parentRLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		auctionDate = (TextView) mView.findViewById(R.id.adphysical_auction_date);
		auctionPlacename = (TextView) mView.findViewById(R.id.adphysical_location_placename);
		auctionViewonMap = (TextView) mView.findViewById(R.id.adphysical_location_viewonmap);

		((TextView)mView.findViewById(R.id.startPriceTextView)).setText(phrases.getPhrase("lblStartPrice"));
		((TextView)mView.findViewById(R.id.aedPriceTextView)).setText(phrases.getPhrase("lblAEDNewSymbol"));

		((TextView) mView.findViewById(R.id.adphysical_auction_auctiontxt))
		.setText(new StringBuilder(phrases.getPhrase("lblAuction")).append(" : "));

		((TextView) mView.findViewById(R.id.adphysical_location_auctiontxt))
		.setText(new StringBuilder(phrases.getPhrase("lblLocation")).append(" : "));
		auctionDate.setTypeface(auctionDate.getTypeface(),Typeface.BOLD);

		auctionPlacename.setTypeface(auctionPlacename.getTypeface(),Typeface.BOLD);

		auctionViewonMap.setTypeface(auctionViewonMap.getTypeface(),Typeface.BOLD);
		currentPriceTextView = (TextView) mView.findViewById(R.id.currentPriceValueTextView);

		auctiontermsTextView = (TextView) mView.findViewById(R.id.auctiontermsTextView);
		termsLLyt=(LinearLayout) mView.findViewById(R.id.termsLLyt);

		hashValueTextView = (TextView)mView.findViewById(R.id.hashValueTextView);
		hashNameTextView = (TextView) mView.findViewById(R.id.hashNameTextView);
		lineView=(LinearLayout)mView.findViewById(R.id.lineView);
		topMarginView = mView.findViewById(R.id.topMarginView);
		hashLLyt = (LinearLayout) mView.findViewById(R.id.hashLLyt);
		arrowImageView=(ImageView)mView.findViewById(R.id.arrowImageView);
		// The arrow may be absent from the layout, hence the null check; in language 1 it is
		// replaced by the arrow_left_ts drawable.
		if (arrowImageView!=null&&Consts.CURRENTLANGUAGE==1) {
			arrowImageView.setImageResource(R.drawable.arrow_left_ts);
		}

		shareBtn = (Button) mView.findViewById(R.id.adphysical_share_btn);
		preRegisterBtn = (Button) mView.findViewById(R.id.adphysical_preregister_btn);

		shareBtn.setTypeface(shareBtn.getTypeface(), Typeface.BOLD);
		preRegisterBtn.setTypeface(preRegisterBtn.getTypeface(), Typeface.BOLD);

		shareBtn.setText(phrases.getPhrase("btnShare"));
		preRegisterBtn.setText(phrases.getPhrase("lblPhysicalPreRegister"));


		String content = phrases.getPhrase("lblViewonmap");
		SpannableString linkedText = new SpannableString(content);
		// The underline spans the whole phrase, from 0 to its length.
		linkedText.setSpan(new UnderlineSpan(), 0, linkedText.length(), 0);

		TextView namePlaceTV = (TextView) mView.findViewById(R.id.adphysical_location_viewonmap);
		namePlaceTV.setText(linkedText);

		TextView mapTV = (TextView) mView.findViewById(R.id.adphysical_location_placename);
		mapTV.setOnClickListener(this);

		if(auctiontermsTextView!=null)
			auctiontermsTextView.setTypeface(auctiontermsTextView.getTypeface(), Typeface.BOLD);

	}
	private void addWebViewForTablet(final Document doc) {
		// Only tablets embed the terms document here; on phones parseDetailsResponse instead wires
		// a tap that opens DocumentViewActivity. Each call replaces whatever fragment the
		// fragment_webviewContent container already holds.
		if(Util.isTablet(getActivity())) {
			documentFrag = new DocumentViewFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("IS_DOCS_LIST",false);
			bundle.putString("title", phrases.getPhrase(auctionNode.getPhraseTitle()));
			bundle.putString("data", doc.getLink());
			documentFrag.setArguments(bundle);
			getActivity().getSupportFragmentManager().
			beginTransaction().replace(R.id.fragment_webviewContent, documentFrag).commit();
		} 
	}
	private void parseDetailsResponse(Object object) {
		// Only mobile nodes fill the price, venue, hash-name and pre-register views; the document
		// part below runs for every node.
		if(auctionNode.isMobile()) {
			mobileDetails = (MobileDetails) object;

			currentPriceTextView.setText(""+Util.getFormattedAmount(mobileDetails.getAuctionInfo().getStartPrice().longValue()) );
			currentPriceTextView.setTypeface(currentPriceTextView.getTypeface(), Typeface.BOLD);

			auctionViewonMap.setOnClickListener(this);
			// Date, venue name and coordinates are set only when both date and venue are present;
			// otherwise the views keep their previous text and the coordinates keep earlier
			// values.
			if(mobileDetails != null && mobileDetails.getAuctionDate() != null && mobileDetails.getAuctionVenue() != null) {
				auctionDate.setText(Consts.CURRENTLANGUAGE==0
						?mobileDetails.getAuctionDate().getEn():mobileDetails.getAuctionDate().getAr());
				auctionPlacename.setText(Consts.CURRENTLANGUAGE==0
						?mobileDetails.getAuctionVenue().getEn():mobileDetails.getAuctionVenue().getAr());
				latitude = mobileDetails.getAuctionVenue().getLat();
				longitude = mobileDetails.getAuctionVenue().getLong();
			}
			
			// Hash-type numbers also show the number and its tag words; any failure here is
			// printed and the rest of the screen is still drawn.
			if(mobileDetails.isHashMobileNumberType()) {
				try {
					LayoutInflater nameInflater = (LayoutInflater)  
					getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					hashValueTextView.setText(mobileDetails.getNumber());
					// count is the number of comma-separated tag words; zero hides the tag row.
					int count = addHashNames(nameInflater, hashLLyt,mobileDetails.getMobileTagWords());
					if(count==0) {
						hashLLyt.setVisibility(View.GONE);
						lineView.setVisibility(View.GONE);
					} else {
						hashLLyt.setVisibility(View.VISIBLE);
					}
					// This check runs after the count check, so the separator ends up visible
					// exactly when a non-empty code is present, with the top margin shown instead
					// otherwise.
					if(mobileDetails.getCode()!=null && mobileDetails.getCode().length() >0) {
						lineView.setVisibility(View.VISIBLE);
						topMarginView.setVisibility(View.GONE);
					} else {
						lineView.setVisibility(View.GONE);
						topMarginView.setVisibility(View.VISIBLE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			shareBtn.setOnClickListener(this);
			preRegisterBtn.setOnClickListener(this);

			// The button appears only when pre-registration is allowed; a registered user sees it
			// green with the registered label, and onClick then ignores taps on it.
			if(mobileDetails.isAllowPreRegister()) {
				preRegisterBtn.setVisibility(View.VISIBLE);


				if(mobileDetails.isRegistered()) {
					preRegisterBtn.setBackgroundColor(getResources().getColor(R.color.color_green));
					preRegisterBtn.setText(phrases.getPhrase("lblPhysicalRegistered"));
				}
			} else {
				preRegisterBtn.setVisibility(View.GONE);
			}

		} 
		// Only the first document of the list is used.
		if(mobileDetails.getDocuments() != null && mobileDetails.getDocuments().size() > 0) {
			final Document document = mobileDetails.getDocuments().get(0);

			if(Util.isTablet(getActivity())) {
				addWebViewForTablet(document);
			} else {
				if(auctiontermsTextView!=null)
					auctiontermsTextView.setText(document.getTitle());
				if(termsLLyt!=null)
					termsLLyt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent  = new Intent(getActivity(), DocumentViewActivity.class);
							intent.putExtra("IS_DOCS_LIST",false);
							intent.putExtra("title", document.getTitle());
							intent.putExtra("data", document.getLink());
							startActivity(intent);
						}
					});
			}

		}
		// The layout becomes visible only after the reply is drawn.
		parentRLyt.setVisibility(View.VISIBLE);
		dismissProgressDialog();
	}
	/**
	 * Fills fieldLLYT with one hash_name TextView per comma-separated word and returns how many it
	 * added. For "a,b,c" it adds three views, gives the first two a right margin of 15 and returns
	 * 3; Java's split drops trailing empty parts, so "a,b," gives 2. A null container, a null or
	 * empty string, or an exception returns 0 and leaves the container hidden, and an empty string
	 * does not clear old views.
	 */
	public int addHashNames(LayoutInflater nameInflater, LinearLayout fieldLLYT,String hashName) {
		if(fieldLLYT == null) return 0;
		try {
			fieldLLYT.setVisibility(View.GONE);
			if(hashName != null && hashName.length() >0) {
				fieldLLYT.removeAllViews();
				String [] splitValues = hashName.split(",");
				int index = 0;
				for(String name : splitValues) {
					TextView textView = (TextView) nameInflater.inflate(R.layout.hash_name,null,false);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					index++;
					// every name except the last gets a right margin
					if(index < splitValues. length) {
						params.setMargins(0,0,15, 0);
					}
					textView.setText(name);
					fieldLLYT.addView(textView, params);
				}
				if (splitValues.length>0) {
					fieldLLYT.setVisibility(View.VISIBLE);
				}
				return splitValues.length;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.adphysical_location_viewonmap:

			// Builds a one-property listing holding the venue and the coordinates saved by
			// parseDetailsResponse and hands it to the map as JSON in the static
			// PropertyMapActivity.AUCTION_DATA, set before the activity starts; the fragment's own
			// arguments go in the intent as extras.
			Intent iDetail = new Intent(getActivity(), PropertyMapActivity.class);
			iDetail.putExtras(getArguments());
			iDetail.putExtra("title", ((BaseSlidingACBActivity)getActivity()).getActionBarTitle());						
			PropertyListingVO auctionVO = new PropertyListingVO();
			if (mobileDetails.getAuctionVenue()!=null) 
				auctionVO.setAuctionVenue(mobileDetails.getAuctionVenue());
			Info info = new Info();
			info.setLatitude(latitude);
			info.setLongitude(longitude);
			Property property = new Property();
			property.setInfo(info);
			ArrayList<Property> items=new ArrayList<Property>();
			items.add(property);
			auctionVO.setProperties(items);
			PropertyMapActivity.AUCTION_DATA=new Gson().toJson(auctionVO);

			iDetail.putExtra("IS_AUCTIONLOCATION", true);
			startActivity(iDetail);
			break;

		case R.id.adphysical_requirements_btn:
			Intent requirementsIntent = new Intent(getActivity(), RequirementsActivity.class);
			requirementsIntent.putExtra("AUCTION_NODE", auctionNode);
			startActivity(requirementsIntent);
			break;
		case R.id.adphysical_preregister_btn:
			// Guests are sent to login; a logged-in user gets the confirmation only while
			// pre-registration is allowed and not yet done, so taps on a registered button do
			// nothing.
			if(SessionManager.isUserSessionValid(getActivity())) {
				if(mobileDetails.isAllowPreRegister() && !mobileDetails.isRegistered() ) {
					showConfirmationRegisterPrompt();
				}
			}
			else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.adphysical_share_btn:
			// Message and link come from the last details reply.
			Util.shareAuctionItem(getContext(), mobileDetails.getSharingMessage(), mobileDetails.getSharingLink());
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the node's submenu id, when it has one, to the endpoint plus "/register"; this
	 * fragment is the listener, so the reply reaches onAPIResponse, whose "register" check leads
	 * to a refetch and the thank-you dialog.
	 */
	public void placeRequestToPreRegister() {
		HashMap<String, String> params = new HashMap<String, String>();		
		if(auctionNode.getSubmenuId() != null) {
			params.put("submenuid", "" + auctionNode.getSubmenuId());
		}
		String url = auctionNode.getEndPointUrl() + "/register";
		EARequestManager.getInstance(mView.getContext()).placeRequest(url, BaseVO.class, this, params, false);

	}
	public void showConfirmationRegisterPrompt() {
		try {

			// Yes runs placeRequestToPreRegister and No passes null as its action; an error while
			// showing the dialog, such as getActivity() returning null, is printed and ignored.
			DialogUtils.showCustomDialog(getActivity().getSupportFragmentManager(), null, phrases.getPhrase("msgSureToRegister"),
					phrases.getPhrase("btnYes"),phrases.getPhrase("BtnNo"),true, new Runnable() {						
						public void run() {
							placeRequestToPreRegister();
						}
					}, null);
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	public void showThanksRegisterPrompt() {
		try {

			// The first button opens RequirementsActivity with the same AuctionNode; the second
			// passes no action.
			DialogUtils.showCustomDialog(getActivity().getSupportFragmentManager(), null, 
					phrases.getPhrase("msgAfterRegisteration"),
					phrases.getPhrase("btnViewrequirements"),phrases.getPhrase("btnOk"),true, new Runnable() {						
						public void run() {
							Intent requirementsIntent = new Intent(getActivity(), RequirementsActivity.class);
							requirementsIntent.putExtra("AUCTION_NODE", auctionNode);
							startActivity(requirementsIntent);
						}
					}, null);
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
}
