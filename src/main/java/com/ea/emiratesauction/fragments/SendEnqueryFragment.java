/*
 * Shows an auction item's price, bid count, end time and live countdown beside an inquiry form
 * (name, phone, email, message) that posts to the auction's endpoint. All item data comes from the
 * hosting TabletDetailsView, and every access casts getActivity() to it. initialize binds views
 * and localized labels, then onDataLoadedOnActivity picks the car, property or surplus record and
 * passes its AuctionInfo to initUI. When the countdown finishes, getUpdatedDetails requests the
 * item again, and onAPIResponse sends that reply back through onDataLoadedOnActivity, while
 * inquiry replies only raise a toast. The single countDownTimer field is shared across refreshes
 * and cancelled in onDestroy.
 */
package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EAImageGallaryView;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * One onClick handles the send and reset buttons and both gallery arrows, telling them apart by
 * view id.
 */
public class SendEnqueryFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager viewPager;
	private LinearLayout contentLyt;
	/**
	 * Endpoint of the auction node; the inquiry is posted to this value plus "/inquiry".
	 */
	private String auctionApi;
	private Button cancelBtn, sendBtn;
	private EditText nameEt, phoneNumber, emailAdr, msgEt;
	public int position;
	private TextView priceTxt, endTimeTxt, currentPriceTxt, timeReaminingTxt, bidsTxt, nameTxt, phoneTxt, emailTxt, msgTxt;
	private LinearLayout imageHolder;
	private EAImageGallaryView imageView;
	private ScrollView scrollView;
	AuctionNode auctionNode;
	private CountDownTimer countDownTimer;
	private LinearLayout timeLyt;
	/**
	 * Only the field matching the node type is filled, by onDataLoadedOnActivity;
	 * getUpdatedDetails appends it to the endpoint URL to request the item again.
	 */
	private Integer carId, propertyID, surplusId, specialId;
	private int auctionType;

	private PhrasesManager phrases;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onPause() {
		super.onPause();
		// remove keyboard when fragment is hidden or destroyed
		Util.showKeyboard(getActivity(), (EditText) mView.findViewById(R.id.inquiry_name_et), false);
	}

	@Override
	public void onDestroy() {
		// Cancelling stops further onTick calls that would write into the text views after
		// destruction, and nulling keeps a late onFinish from starting a refresh.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// A view kept from an earlier creation is detached from its old parent before a new one is
		// inflated.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		}

		try {
			// Inflated with no parent, so the container's layout parameters are not applied; if
			// inflation throws, mView keeps its previous value (or null) and initialize still runs
			// on it.
			mView = inflater.inflate(R.layout.fragment_send_enquey, null);
		} catch (InflateException e) {
		}
		// Must come after inflation, because every lookup in initialize goes through mView.
		initialize();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	private void initialize() {
		phrases = PhrasesManager.getInstance();

		auctionNode = ((TabletDetailsView) getActivity()).auctionNode;
		auctionType = auctionNode.getAuctionType();
		auctionApi = auctionNode.getEndPointUrl();
		scrollView = (ScrollView) mView.findViewById(R.id.scrollView);
		imageHolder = (LinearLayout) mView.findViewById(R.id.imageHolder);
		// The gallery view is built in code rather than found in the layout, and is placed into
		// imageHolder further down.
		imageView = new EAImageGallaryView(getActivity());

		priceTxt = (TextView) mView.findViewById(R.id.priceTxt);
		currentPriceTxt = (TextView) mView.findViewById(R.id.currentPriceTxt);
		bidsTxt = (TextView) mView.findViewById(R.id.txtBids);
		endTimeTxt = (TextView) mView.findViewById(R.id.endTimeTxt);
		timeReaminingTxt = (TextView) mView.findViewById(R.id.timeReaminingTxt);

		nameTxt = (TextView) mView.findViewById(R.id.nameTxt);
		phoneTxt = (TextView) mView.findViewById(R.id.phoneTxt);
		emailTxt = (TextView) mView.findViewById(R.id.emailTxt);
		msgTxt = (TextView) mView.findViewById(R.id.msgTxt);

		cancelBtn = (Button) mView.findViewById(R.id.inquiry_cancel_btn);
		sendBtn = (Button) mView.findViewById(R.id.inquiry_send_btn);

		timeLyt = (LinearLayout) mView.findViewById(R.id.timeLyt);

		//Assigning value to all components
		nameTxt.setText(phrases.getPhrase("lblName"));
		phoneTxt.setText(phrases.getPhrase("lblPhoneNumber"));
		emailTxt.setText(phrases.getPhrase("lblEmailAddress"));
		msgTxt.setText(phrases.getPhrase("lblMessage"));

		cancelBtn.setText(phrases.getPhrase("btnReset"));
		sendBtn.setText(phrases.getPhrase("btnSend"));

		currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));

		currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));
		//getting viewPager from the gallery view
		viewPager = (ViewPager) imageView.findViewById(R.id.viewPager);

		//setting clicklisteners now to respective layout

		((ImageView) imageView.findViewById(R.id.details_rightimg_icon)).setOnClickListener(this);
		((ImageView) imageView.findViewById(R.id.details_leftimg_icon)).setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		// Views are hidden before the gallery is added to imageHolder.
		imageView.hideViewsForTablet();
		imageHolder.addView(imageView);

		nameEt = (EditText) mView.findViewById(R.id.inquiry_name_et);
		phoneNumber = (EditText) mView.findViewById(R.id.inquiry_phone_et);
		emailAdr = (EditText) mView.findViewById(R.id.inquiry_email_et);
		// The address is checked again after every edit, so the border turns red or grey as the
		// user types.
		emailAdr.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Is_Valid_Email(emailAdr);
			}
		});
		msgEt = (EditText) mView.findViewById(R.id.inquiry_msg_et);
		// When the message box gains focus, the scroll is posted so it runs after the current
		// layout pass; the large y value lets ScrollView clamp it to the bottom of the form.
		msgEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mView.post(new Runnable() {
						@Override
						public void run() {
							scrollView.scrollTo(0, 5000);
						}
					});
				}
			}
		});

		// The fields are filled immediately, from data the activity already holds.
		onDataLoadedOnActivity();

	}

	public void Is_Valid_Email(EditText edt) {
		// Holds the left padding. setBackgroundResource replaces the padding
		// with the new drawable's padding, so the value is saved first and restored after the
		// swap.
		int leftPadding = emailAdr.getPaddingLeft();
		if (edt.getText().toString().length() > 0) {
			if (edt.getText().toString() == null)
				emailAdr.setBackgroundResource(R.drawable.red_erroredittxt_border);
			else if (!isEmailValid(edt.getText().toString()))
				emailAdr.setBackgroundResource(R.drawable.red_erroredittxt_border);
			else
				emailAdr.setBackgroundResource(R.drawable.lightgrey_square_border);
			emailAdr.setPadding(leftPadding, emailAdr.getPaddingTop(), emailAdr.getPaddingRight(), emailAdr.getPaddingBottom());
		}

	}

	/**
	 * Uses Android's built-in address pattern and requires the whole text to match, not just a
	 * part of it.
	 */
	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	//handling data initialize here
	public void onDataLoadedOnActivity() {
		try {
			if (auctionNode.isCars() == true) {
				CarDetails carDetails = ((TabletDetailsView) getActivity()).carDetails;
				carId = ((TabletDetailsView) getActivity()).carData.getCarID();

				imageView.setItemId(carId + "");
				try {
					initUI(carDetails.getAuctionInfo(), auctionType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (auctionNode.isProperty() == true) {

				propertyID = ((TabletDetailsView) getActivity()).propertyData.getAuctionInfo().getLot();
				initUI(((TabletDetailsView) getActivity()).propertyDetails.getProperty().getAuctionInfo(), auctionType);
			} else if (auctionNode.isSurplus() == true) {
				Surplus surplusData = ((TabletDetailsView) getActivity()).surplusData;
				surplusId = surplusData.getSurplusId();
				initUI(surplusData.getAuctionInfo(), auctionType);
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	//initializing UI with received data
	public void initUI(AuctionInfo info, int auctionType) {
		imageView.setImages(((TabletDetailsView) getActivity()).mediaItems);
		long price;
		if (info.getCurrentPrice() != null) {
			price = info.getCurrentPrice();
		} else {
			price = info.getStartPrice();
		}

		if (Consts.CURRENTLANGUAGE == 0) {
			String english = info.getCurrencyEn();
			priceTxt.setText(english + " " + NumberFormat.getNumberInstance(Locale.US).format(price));
		} else {
			String arabic = info.getCurrencyAr();
			priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(price) + " " + arabic);

		}

		// Without a bid count, both the count and its row are hidden; neither timer branch below
		// can run either, so the time row is hidden too.
		if (info.getBids() != null) {
			bidsTxt.setText(" : " + info.getBids());
		} else {
			bidsTxt.setVisibility(View.GONE);
			((LinearLayout) mView.findViewById(R.id.bids_layout)).setVisibility(View.GONE);
		}
		// Remaining seconds come from endTime when it is present, otherwise from endDate; both
		// branches need a bid count.
		if (info.getEndTime() != null && info.getBids() != null) {
			endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : " + (Consts.CURRENTLANGUAGE == 0 ? info.getEndDateEn() : info.getEndDateAr()));
			timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : " + Util.getTimeFromSeconds(info.getEndTime().intValue()));

			if (info.getEndTime().intValue() > 0) {
				// Only one timer runs at a time. A later refresh through
				// onDataLoadedOnActivity leaves the running timer alone. Its length comes from the
				// activity's getElapsedEndTime, not from info.
				if (countDownTimer == null) {

					countDownTimer = new CountDownTimer(((TabletDetailsView) getActivity()).getElapsedEndTime(), 1000) {
						public void onTick(long millisUntilFinished) {
							// Integer division truncates, so 300,999 ms gives 300 s and already
							// shows in red.
							long secondsRemaining = millisUntilFinished / 1000;
							// last five minutes are shown in red
							if (secondsRemaining <= 300)
								timeReaminingTxt.setText(Html.fromHtml(phrases.getPhrase("lblTimeremaining") + " : <font color=\"#E51937\">" + Util.getTimeFromSeconds(secondsRemaining) + "</font>"));
							else
								timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : " + Util.getTimeFromSeconds(secondsRemaining));
						}

						// The null check skips this work if onDestroy has already cleared the
						// timer. Clearing the field lets the next initUI start a fresh timer once
						// the refreshed data arrives through getUpdatedDetails.
						public void onFinish() {
							if (countDownTimer != null) {
								timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : 0");
								countDownTimer.cancel();
								countDownTimer = null;
								getUpdatedDetails();
							}
						}
					}.start();
				}
			} else {
				((TabletDetailsView) getActivity()).setBidNowBtnEnabled(false);
				timeReaminingTxt.setText(Html.fromHtml(phrases.getPhrase("lblTimeremaining") + " : <font color=\"#E51937\"> " + phrases.getPhrase("lblItemEnded") + "</font>"));
				return;
			}

		} else if (info.getEndDate() != null && info.getBids() != null) {
			endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : " + (Consts.CURRENTLANGUAGE == 0 ? info.getEndDateEn() : info.getEndDateAr()));
			// Unlike the endTime branch, the remaining-time text is set only when the value is
			// positive, and a running timer is likewise left alone.
			if (info.getEndDate().intValue() > 0) {
				timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : " + Util.getTimeFromSeconds(info.getEndDate().intValue()));
				if (countDownTimer == null) {

					countDownTimer = new CountDownTimer(((TabletDetailsView) getActivity()).getElapsedEndTime(), 1000) {
						public void onTick(long millisUntilFinished) {

							long secondsRemaining = millisUntilFinished / 1000;
							// last five minutes are shown in red
							if (secondsRemaining <= 300) {
								timeReaminingTxt.setText(Html.fromHtml(phrases.getPhrase("lblTimeremaining") + " : <font color=\"#E51937\">" + Util.getTimeFromSeconds(secondsRemaining) + "</font>"));
							} else
								timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : " + Util.getTimeFromSeconds(secondsRemaining));
						}

						public void onFinish() {
							if (countDownTimer != null) {
								timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : 0");
								countDownTimer.cancel();
								countDownTimer = null;
								getUpdatedDetails();
							}
						}
					}.start();
				}
			} else {
				((TabletDetailsView) getActivity()).setBidNowBtnEnabled(false);
				timeReaminingTxt.setText(Html.fromHtml(phrases.getPhrase("lblTimeremaining") + " : <font color=\"#E51937\">" + phrases.getPhrase("lblItemEnded") + "</font>"));
				return;
			}

		} else {
			// With no end time, no end date or no bids, the whole time row is hidden.
			timeLyt.setVisibility(View.GONE);

		}

		//checking user is loggedIn or not results
		if (SessionManager.isUserSessionValid(getActivity())) {
			if (Consts.CURRENTLANGUAGE == 1) {
				nameEt.setGravity(Gravity.RIGHT);
				emailAdr.setGravity(Gravity.RIGHT);
				phoneNumber.setGravity(Gravity.RIGHT);
			}
			nameEt.setText(SessionManager.getSessionUserName(getActivity()));
			emailAdr.setText(SessionManager.getEmail(getActivity()));
			phoneNumber.setText(SessionManager.getPhone(getActivity()));
		}

		try {
			// A property priced at 0 or 1 shows the no-reserve label instead of a price; any other
			// item or higher price shows the current-price label and the price.
			if (price <= 1 && auctionNode.isProperty()) {
				currentPriceTxt.setText(phrases.getPhrase("lblNoReservePrice"));
				priceTxt.setVisibility(View.GONE);

			} else {

				currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));
				priceTxt.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//clicklistener when controls are clicked of this screen
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.inquiry_send_btn) {

			// Left padding is saved before the background swaps below, because a new background
			// resets padding.
			int leftPadding = nameEt.getPaddingLeft();
			if (nameEt.getText().toString().length() == 0) {
				nameEt.setBackgroundResource(R.drawable.red_erroredittxt_border);
			} else {
				nameEt.setBackgroundResource(R.drawable.lightgrey_square_border);
			}
			// Fewer than 7 characters gives a red border, so "12345" is marked while "1234567" is
			// not.
			if (phoneNumber.getText().toString().length() == 0 || phoneNumber.getText().toString().length() < 7) {
				phoneNumber.setBackgroundResource(R.drawable.red_erroredittxt_border);
			} else {
				phoneNumber.setBackgroundResource(R.drawable.lightgrey_square_border);
			}
			// A non-empty email is not touched here; its border is the one left by Is_Valid_Email.
			if (emailAdr.getText().toString().length() == 0) {
				emailAdr.setBackgroundResource(R.drawable.red_erroredittxt_border);
			}
			if (msgEt.getText().toString().length() == 0) {
				msgEt.setBackgroundResource(R.drawable.red_erroredittxt_border);
			} else {
				msgEt.setBackgroundResource(R.drawable.lightgrey_square_border);
			}
			// All four fields get nameEt's saved left padding and nameEt's current top, right and
			// bottom padding.
			nameEt.setPadding(leftPadding, nameEt.getPaddingTop(), nameEt.getPaddingRight(), nameEt.getPaddingBottom());
			phoneNumber.setPadding(leftPadding, nameEt.getPaddingTop(), nameEt.getPaddingRight(), nameEt.getPaddingBottom());
			emailAdr.setPadding(leftPadding, nameEt.getPaddingTop(), nameEt.getPaddingRight(), nameEt.getPaddingBottom());
			msgEt.setPadding(leftPadding, nameEt.getPaddingTop(), nameEt.getPaddingRight(), nameEt.getPaddingBottom());
			// Only emptiness gates the request; the border colours set above do not.
			if (!nameEt.getText().toString().isEmpty() && !phoneNumber.getText().toString().isEmpty() && !emailAdr.getText().toString().isEmpty() && !msgEt.getText().toString().isEmpty()) {
				showProgressDialog(phrases.getPhrase("lblLoading"));
				HashMap<String, String> postData = new HashMap<String, String>();
				postData.put("name", nameEt.getText().toString());
				postData.put("mobile", phoneNumber.getText().toString());
				postData.put("email", emailAdr.getText().toString());
				postData.put("message", msgEt.getText().toString());
				// The reply arrives in onAPIResponse, whose URL contains "inquiry" and so takes
				// the toast branch.
				placeRequest(auctionApi + "/inquiry", BaseVO.class, postData, true);
			} else {
				showToast(phrases.getPhrase("lblPleasefillallthefields"));
			}
		} else if (id == R.id.inquiry_cancel_btn) {
			// Clearing the email fires its TextWatcher, but empty text leaves the border
			// unchanged, so borders keep their last colours.
			nameEt.setText("");
			phoneNumber.setText("");
			emailAdr.setText("");
			msgEt.setText("");
		}
		//click events of shiftering the viewpager
		else if (id == R.id.details_rightimg_icon) {
			// ViewPager clamps the index, so stepping past either end stays on the first or last
			// page.
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		} else if (id == R.id.details_leftimg_icon) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}

	/**
	 * Runs when a countdown finishes and builds the URL from the endpoint and the id saved for the
	 * node type. The property request also passes the node's version.
	 */
	protected void getUpdatedDetails() {
		showProgressDialog("");
		if (auctionNode.isProperty()) {
			placeRequest(auctionNode.getEndPointUrl() + "/" + propertyID, auctionNode.getVersion(), PropertyDetails.class, null, false);
		} else if (auctionNode.isCars()) {
			placeRequest(auctionNode.getEndPointUrl() + "/" + carId.intValue(), CarDetails.class, null, false);
		} else if (auctionNode.isSurplus()) {
			placeRequest(auctionNode.getEndPointUrl() + "/" + surplusId, SurplusDetails.class, null, false);
		}
	}

	@Override
	public void onAPIResponse(Object response, String url) {
		super.onAPIResponse(response, url);
		dismissProgressDialog();
		//If API response is Equal to EndPoint api then update the timer and price.
		if (url.contains(auctionNode.getEndPointUrl()) && !url.contains("inquiry")) {
			// The screen is rebuilt from the activity's fields, and a new timer starts only
			// because onFinish cleared the old one.
			onDataLoadedOnActivity();
		}
		//otherwise it is the response of the inquiry request
		else {
			BaseVO data = (BaseVO) response;
			// The server's English error text is shown when present; otherwise a success toast
			// appears and only the message is cleared, so the contact details stay for another
			// inquiry.
			if (data.getError() != null && data.getError().getEn() != null) {
				showToast(data.getError().getEn());
			} else {
				showToast(phrases.getPhrase("msgRequestReceive"));
				msgEt.setText("");
			}
		}

	}

	@Override
	public void onErrorResponse(VolleyError error, String url) {
		super.onErrorResponse(error, url);
		dismissProgressDialog();
		showToast(phrases.getPhrase("errServerError"));
	}
}
