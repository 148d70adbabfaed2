/*
 * Shows the detail panel for one plate auction item inside a TabletDetailsView host, which
 * supplies auctionNode, plateData and plateDetails. onCreateView reads the node, inflates the
 * layout and runs initialize(), which binds views, localized phrases and click handlers and then
 * calls onDataLoadedOnActivity to pass the details to initUI. initUI fills in the price, the bid
 * status, the plate images and the countdown. When the countdown finishes, getUpdatedDetails asks
 * the server again. onAPIResponse routes each response by method name: watch add/remove toggles
 * isWatching and the cached listing entry at position, and a details response re-runs initUI.
 * Twitter sharing goes through three steps: login through TwitterSignInActivity, token exchange in
 * GetTwitterAuthTask, and posting in SendTweetTask, with tokens kept by SessionManager.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.activity.TwitterSignInActivity;
import com.ea.emiratesauction.dialogs.ShareDetailEntryDialog;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DialogType;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateDetails;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class PlateInfoFragment extends BaseFragment {

	/**
	 * Defaults to 1 and is overwritten from the host's auctionNode in onCreateView. The value 1
	 * brings the plate layout to the front, and the value also picks which AuctionsManager listing
	 * cache the watch and details responses write back to.
	 */
	int auctionType = 1;

	/**
	 * Index of this item in the cached PlatesListingVO plates list. Watch and details responses
	 * write into the entry at this index, so it must match the listing the item was opened from.
	 */
	public int position;
	private TextView shareTxt, currentPriceTxt, viewoncarTxt, shareViaSmsTxt,
			shareViaEmailTxt, shareViaFbTxt, shareViaTwitTxt;

	private TextView priceTxt;
	private LinearLayout timeLyt;
	private LinearLayout shareLyt;
	private LinearLayout viewOnCarLyt;
	/**
	 * Set by onDataLoadedOnActivity from plateDetails and null until details arrive. SMS and
	 * Twitter use only the link, while the share button passes both to Util.shareAuctionItem.
	 */
	private String sharingLink, sharingMessage;
	/**
	 * Holds at most one running countdown. initUI cancels the previous timer before creating a new
	 * one, onDestroyView cancels and clears it, and onFinish checks it for null before acting.
	 */
	private CountDownTimer countDownTimer;
	private TextView endTimeTxt, timeReaminingTxt, timeReamining;
	public TextView statusTxt;
	private TextView txtPlateCode;
	private TextView txtPlateNumber;
	private TextView details_txtSmallPlateCode;
	private TextView details_txtSmallPlateNumber;

	private PhrasesManager phrases;
	/**
	 * Null until a details object passes through initUI; 1 means the user is watching this item,
	 * and the watch responses set it to 1 or 0.
	 */
	private Integer isWatching;

	private String apiMethod, auctionApiMethod;

	/**
	 * Set just before the watch and unwatch requests are placed; the remove response clears
	 * isUnWatchReq.
	 */
	private boolean isWatchReq, isUnWatchReq;
	private ImageButton watchBtn;
	/**
	 * refreshInterval is stored from each details response; plateId is taken from plateDetails and
	 * forms the path of the refresh request in getUpdatedDetails.
	 */
	private Integer refreshInterval, plateId;
	AuctionNode auctionNode;

	private TextView bidsTxt, directSaleTxt;
	protected boolean isPostSuccess;
	/**
	 * twitter and requestToken are shared across the login steps: loginToTwitter creates both,
	 * getNsaveTwitterAuth exchanges that same request token, and sendTweet replaces twitter with
	 * an instance built from the stored access token.
	 */
	private Twitter twitter;
	private RequestToken requestToken;
	/**
	 * OAuth verifier returned by TwitterSignInActivity in onActivityResult and consumed by
	 * getNsaveTwitterAuth.
	 */
	private String verifier;

	private LinearLayout shareLayout;

	private AuctionInfo auctionInfo;

	/**
	 * Records the endTime seconds used to start the current countdown; the endDate path does not
	 * update it.
	 */
	private Integer tempEndTime;
	private ViewPager viewPager;

	public PlateInfoFragment() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		try {
			// The host must be a TabletDetailsView, otherwise these casts throw
			// ClassCastException. auctionNode has to be read before initialize(), which calls
			// isOnline, isDirect and isPlate on it.
			auctionNode = ((TabletDetailsView) getActivity()).auctionNode;
			auctionType = ((TabletDetailsView) getActivity()).auctionNode
					.getAuctionType();
			auctionApiMethod = ((TabletDetailsView) getActivity()).auctionNode
					.getEndPointUrl();

			// Inflating with a null parent means the layout_* attributes of the root element are
			// not resolved against the container. If InflateException is thrown, it is swallowed
			// and initialize() still runs on whatever mView holds.
			mView = inflater.inflate(R.layout.fragment_plate_all_info, null);
		} catch (final InflateException e) {
		}

		initialize();

		return mView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		// Stops the countdown so no further ticks or finish callbacks reach views that are being
		// torn down; the field is cleared so onFinish's null check also fails.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Consts.TWITTER_TWEETS_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// TwitterSignInActivity returns the OAuth verifier in the "verifier" extra; the
				// literal "denied" marks a refused authorization, and any other value goes on to
				// the token exchange.
				verifier = data.getExtras().getString("verifier");
				if ("denied".equals(verifier)) {
					Toast.makeText(getActivity(), "Permission Denied",
							Toast.LENGTH_SHORT).show();
				} else {
					// calling async thread here to get authentication and
					// sending a tweet in success
					new GetTwitterAuthTask().execute();
				}

			} else {
				// this is when some error occurs during the process
				Log.e("Some Error", "" + resultCode);
			}
		}
	}

	/**
	 * Binds views and localized captions, wires every click handler, then loads any details the
	 * host already holds. It runs once per onCreateView and relies on mView and auctionNode being
	 * set.
	 */
	private void initialize() {
		phrases = PhrasesManager.getInstance();
		priceTxt = (TextView) mView.findViewById(R.id.priceTxt);
		currentPriceTxt = (TextView) mView.findViewById(R.id.currentPriceTxt);
		shareTxt = (TextView) mView.findViewById(R.id.shareTxt);
		shareLyt = (LinearLayout) mView.findViewById(R.id.shareLyt);
		txtPlateCode = (TextView) mView.findViewById(R.id.txtPlateCode);
		txtPlateNumber = (TextView) mView.findViewById(R.id.txtPlateNumber);
		details_txtSmallPlateCode = (TextView) mView
				.findViewById(R.id.details_txtSmallPlateCode);
		details_txtSmallPlateNumber = (TextView) mView
				.findViewById(R.id.details_txtSmallPlateNumber);
		bidsTxt = (TextView) mView.findViewById(R.id.txtBids);
		endTimeTxt = (TextView) mView.findViewById(R.id.endTimeTxt);
		timeReaminingTxt = (TextView) mView.findViewById(R.id.timeReaminingTxt);
		timeReamining = (TextView) mView.findViewById(R.id.timeReamining);
		viewOnCarLyt = (LinearLayout) mView.findViewById(R.id.viewOnCarLyt);
		timeLyt = (LinearLayout) mView.findViewById(R.id.timeLyt);
		viewoncarTxt = (TextView) mView.findViewById(R.id.viewoncarTxt);
		watchBtn = (ImageButton) mView.findViewById(R.id.watchBtn);
		statusTxt = (TextView) mView.findViewById(R.id.statusTxt);

		// For auction type 1 the plate layout is raised above overlapping siblings in its parent.
		if (auctionType == 1) {
			RelativeLayout plateLyt = (RelativeLayout) mView.findViewById(R.id.plateLyt);
			plateLyt.bringToFront();
		}

		shareTxt.setText(phrases.getPhrase("btnShare"));
		currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));
		shareTxt.setText(phrases.getPhrase("btnShare"));
		currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));
		// Offline auctions have no watch list, so the watch button is removed and the share
		// button's left margin is zeroed to take its place. Direct-sale items also show the
		// checkout description and info icon when the layout contains the text view.
		if (!auctionNode.isOnline()) {
			watchBtn.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shareLyt
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			shareLyt.setLayoutParams(layoutParams);

			if (auctionNode.isDirect()) {
				directSaleTxt = (TextView) mView
						.findViewById(R.id.directSaleTxt);
				if (directSaleTxt != null) {
					directSaleTxt.setText(phrases
							.getPhrase("checkOutDescription"));
					mView.findViewById(R.id.info_icon).setVisibility(
							View.VISIBLE);
				}
			}
		}

		// All captions come from PhrasesManager. Only the SMS, email, Facebook and Twitter "share
		// via" captions route clicks to onClick; the WhatsApp and Instagram rows get text only.
		shareLayout = (LinearLayout) mView.findViewById(R.id.share_layout);
		shareViaSmsTxt = (TextView) shareLayout
				.findViewById(R.id.sharevia_sms_txt);
		shareViaEmailTxt = (TextView) shareLayout
				.findViewById(R.id.sharevia_email_txt);
		shareViaFbTxt = (TextView) shareLayout
				.findViewById(R.id.sharevia_fb_txt);
		shareViaTwitTxt = (TextView) shareLayout
				.findViewById(R.id.sharevia_twitter_txt);

		shareViaSmsTxt.setText(phrases.getPhrase("lblSharevia"));
		shareViaEmailTxt.setText(phrases.getPhrase("lblSharevia"));
		shareViaFbTxt.setText(phrases.getPhrase("lblSharevia"));
		shareViaTwitTxt.setText(phrases.getPhrase("lblSharevia"));

		((TextView) shareLayout.findViewById(R.id.sharevia_whatsapp_txt))
				.setText(phrases.getPhrase("lblSharevia"));
		((TextView) shareLayout.findViewById(R.id.sharevia_instagram_txt))
				.setText(phrases.getPhrase("lblSharevia"));

		((TextView) shareLayout.findViewById(R.id.sharevia_sms))
				.setText(phrases.getPhrase("btnSMS"));
		((TextView) shareLayout.findViewById(R.id.sharevia_email))
				.setText(phrases.getPhrase("lblEmail"));
		((TextView) shareLayout.findViewById(R.id.sharevia_fb))
				.setText(phrases.getPhrase("lblFacebook"));
		((TextView) shareLayout.findViewById(R.id.sharevia_whatsapp))
				.setText(phrases.getPhrase("lblWhatsApp"));
		((TextView) shareLayout.findViewById(R.id.sharevia_instagram))
				.setText(phrases.getPhrase("lblInstagram"));
		((TextView) shareLayout.findViewById(R.id.sharevia_twitter))
				.setText(phrases.getPhrase("lblTwitter"));

		shareViaSmsTxt.setOnClickListener(this);
		shareViaEmailTxt.setOnClickListener(this);
		shareViaFbTxt.setOnClickListener(this);
		shareViaTwitTxt.setOnClickListener(this);

		viewoncarTxt.setText(phrases.getPhrase("btnViewonCar"));
		// The view-on-car entry shows only when the host has plateData and that listing item
		// allows the option.
		Plate plateData = ((TabletDetailsView) getActivity()).plateData;
		viewOnCarLyt.setVisibility(plateData != null && plateData.isShowOnPlateOption() ? View.VISIBLE
				: View.GONE);
		// Jumps to the view-on-car tab of the host's tab host. Its index is 0 when CURRENTLANGUAGE
		// is 1 and 1 otherwise, so the tab order depends on the language.
		viewOnCarLyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				((FragmentTabHost) getActivity().findViewById(
						android.R.id.tabhost))
						.setCurrentTab(Consts.CURRENTLANGUAGE == 1 ? 0
								: 1);

			}
		});

		watchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				// isWatching is an Integer set by initUI from the details response. While it is
				// still null, the item is treated as not watched.
				if (isWatching != null && isWatching == 1) {
					unWatch();
				} else {
					addToWatchList();
				}

			}
		});

		shareLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {

				final ArrayList<String> shareList = new ArrayList<String>();
				shareList.add(phrases.getPhrase("lblSharevia") + " "
						+ phrases.getPhrase("btnSMS"));
				shareList.add(phrases.getPhrase("lblSharevia") + " "
						+ phrases.getPhrase("lblEmail"));
				shareList.add(phrases.getPhrase("lblSharevia") + " "
						+ phrases.getPhrase("lblFacebook"));
				shareList.add(phrases.getPhrase("lblSharevia") + " "
						+ phrases.getPhrase("lblTwitter"));
				shareList.add(phrases.getPhrase("lblSharevia") + " "
						+ phrases.getPhrase("lblWhatsApp"));
				shareList.add(phrases.getPhrase("lblSharevia") + " "
						+ phrases.getPhrase("lblInstagram"));
				// Opens the share chooser with the localized sharing message and link; both are
				// null until onDataLoadedOnActivity has seen plateDetails.
				Util.shareAuctionItem(getContext(), sharingMessage, sharingLink);

			}
		});

		// Any exception while filling the details is printed so view creation still finishes and
		// returns mView.
		try {
			onDataLoadedOnActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Language 1 right-aligns the time row, matching the right-to-left layout used elsewhere
		// for that language.
		if (Consts.CURRENTLANGUAGE == 1) { // align the time frame to the
											// right side of the screen
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) timeLyt
					.getLayoutParams();
			layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			timeLyt.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onClick(final View v) {
		// Handles the SMS, email and Twitter captions wired in initialize(); the Facebook caption
		// has no case and does nothing.
		switch (v.getId()) {
		case R.id.sharevia_sms_txt:
			// The "sms:" URI with the sms_body extra opens a messaging app prefilled with only the
			// sharing link.
			final Intent sharingIntent = new Intent(Intent.ACTION_VIEW);
			sharingIntent.setData(Uri.parse("sms:"));
			sharingIntent.putExtra("sms_body", sharingLink);
			sharingIntent.putExtra("compose_mode", true);
			startActivity(sharingIntent);
			break;

		case R.id.sharevia_email_txt:
			// Opens an email-entry dialog with this fragment as its listener, so its results
			// arrive in the onIQDialog* callbacks below.
			final ShareDetailEntryDialog shareDialog = new ShareDetailEntryDialog();
			shareDialog.init(DialogType.SHARE_DIALOG_EMAIL,
					phrases.getPhrase("lblEnterYourEmailId"),
					false,
					phrases.getPhrase("btnShare"), true,
					phrases.getPhrase("btnCancel"));
			shareDialog.setiQDialogListener(this);
			shareDialog.show(getActivity().getSupportFragmentManager(), "");
			break;

		case R.id.sharevia_twitter_txt:
			// A stored login lets the tweet go out directly. Otherwise the request-token fetch,
			// which is network I/O, runs in LoginToTweetTask off the main thread.
			if (isTwitterLoggedInAlready()) {
				sendTweet();
			} else {
				// login in a seperate thread first
				new LoginToTweetTask().execute();
			}
			break;
		}
	}

	/**
	 * First OAuth step. It builds a Twitter client from the consumer credentials, fetches a
	 * request token bound to the app's callback URI, and opens TwitterSignInActivity on the
	 * authentication URL. The result returns through onActivityResult, and twitter and
	 * requestToken are kept in fields because the exchange must reuse them.
	 */
	private void loginToTwitter() {
		if (!isTwitterLoggedInAlready()) {
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
				builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");

				Configuration configuration = builder.build();

				twitter = new TwitterFactory(configuration).getInstance();

				requestToken = twitter
						.getOAuthRequestToken("oauth://emiratesauction");
				String url = requestToken.getAuthenticationURL();
				Intent intent = new Intent(getActivity(),
						TwitterSignInActivity.class);
				intent.putExtra("urlToOAuth", url);

				startActivityForResult(intent, Consts.TWITTER_TWEETS_CODE);

			} catch (TwitterException e) {

				e.printStackTrace();
			}
		} else {
			Log.d("TWITTER", "ALREADY LOGGED INTO TWITTER");
		}
	}

	/**
	 * Second OAuth step. It exchanges the saved requestToken and verifier for an access token. A
	 * failed exchange is only printed, leaving accessToken null, which is then turned into a
	 * TwitterException. A token or secret that is null is rejected the same way, so only complete
	 * credentials are saved.
	 */
	private void getNsaveTwitterAuth() throws TwitterException {
		AccessToken accessToken = null;

		try {
			accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
		} catch (TwitterException e1) {

			e1.printStackTrace();
		}

		if (accessToken == null) {
			throw new TwitterException("error after OAuth");
		}

		String token = accessToken.getToken();
		String secret = accessToken.getTokenSecret();

		if (token != null && secret != null) {
			Log.d("SAVING INFO", "SAVING INFO");
			saveLoginInfoNLogin(token, secret);

		} else {
			throw new TwitterException("error after OAuth");

		}
	}

	/**
	 * Stores the token pair under the keys "oauth_token" and "oauth_token_secret", which sendTweet
	 * reads back, so the key strings must match in both places.
	 */
	private void saveLoginInfoNLogin(String token, String secret) {
		Log.d("SAVING", "INFO");
		SessionManager.setTwitterAuthTokenSecret(getActivity(),
				"oauth_token", token,
				"oauth_token_secret", secret, true);

	}

	private boolean isTwitterLoggedInAlready() {
		// return true if found as logged in stored in shared prefs
		return SessionManager.isTwitterLoggedIn(getActivity(),
				"isTwitterLogedIn");
	}

	/**
	 * Rebuilds the Twitter client from the stored access token and secret each time, so posting
	 * works without repeating the login. A missing token or secret is thrown and caught here and
	 * only logged, so the user sees no message in that case.
	 */
	public void sendTweet() {

		// check for user logged in
		try {
			if (!isTwitterLoggedInAlready()) {
				Log.d("NOT LOGGED IN", "NOT LOGGED IN");
				Toast.makeText(
						getActivity(),
						"You'll have to login to perform this action. press menu to login and try again",
						Toast.LENGTH_LONG).show();
				return;
			}
			String token = SessionManager.getSharedPrefString(getActivity(),
					"oauth_token");
			String secret = SessionManager.getSharedPrefString(getActivity(),
					"oauth_token_secret");

			if (token == null || secret == null) {

				// token, secret or both were null
				throw new TwitterException("token and secret were found to be null");
			}

			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setDebugEnabled(true);
			builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
			builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
			builder.setOAuthAccessToken(token);
			builder.setOAuthAccessTokenSecret(secret);

			Configuration configuration = builder.build();
			twitter = new TwitterFactory(configuration).getInstance();
			// The post itself is network I/O and runs in SendTweetTask.
			new SendTweetTask().execute();

		} catch (TwitterException e) {
			Log.e("Update Status Update", "" + e.getMessage());
		}
	}

	/**
	 * Posts sharingLink as the tweet text. doInBackground returns "success", "updateLimit" when
	 * Twitter answers HTTP 403, and an empty string for any other TwitterException. onPostExecute
	 * shows the limit message only for "updateLimit" and the "Status Updated" toast for every
	 * other result.
	 */
	class SendTweetTask extends AsyncTask<Void, Void, String> {

		@Override
		public void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				StatusUpdate status = new StatusUpdate(sharingLink);

				final twitter4j.Status status2 = twitter.updateStatus(status);
				Log.d("Replied", "tweet ID of the tweet just updated: "
						+ status2.getId());
				return "success";
			} catch (TwitterException e) {
				Log.e("Update Status;Update", "" + e.getMessage());
				if (e.getStatusCode() == 403) {
					return "updateLimit";
				}
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("updateLimit")) {
				Toast.makeText(
						getActivity(),
						"Status update failed due to update limitations. is it a duplicate?",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getActivity(), "Status Updated",
						Toast.LENGTH_LONG).show();
			}

		}

		@Override
		protected void onCancelled() {
		}
	}

	// class to get access token and save the auth before actually send the
	// tweet
	class GetTwitterAuthTask extends AsyncTask<Void, Void, String> {

		/**
		 * Runs the token exchange off the main thread. Exceptions are printed and "" is always
		 * returned, so onPostExecute calls sendTweet whether or not credentials were saved;
		 * sendTweet then shows its login toast if the flag is still unset.
		 */
		@Override
		protected String doInBackground(Void... params) {
			try {
				getNsaveTwitterAuth(); // process token and save the auth
			} catch (TwitterException e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			sendTweet(); // send tweet only after the authentication is
							// completed..
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onPreExecute() {
		}
	}

	class LoginToTweetTask extends AsyncTask<Void, Void, String> {

		/**
		 * Runs loginToTwitter off the main thread because fetching the request token is a network
		 * call. The remaining callbacks are empty, and the flow continues in onActivityResult.
		 */
		@Override
		protected String doInBackground(Void... params) {
			loginToTwitter();
			return "";
		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(String result) {

		}

		@Override
		protected void onPreExecute() {

		}

	}

	/**
	 * Copies the host's loaded details into this fragment and refreshes the UI. It is called from
	 * initialize() and is public for the host; when plateDetails is still null nothing changes,
	 * including the sharing fields.
	 */
	public void onDataLoadedOnActivity() {

		PlateDetails plateDetails = ((TabletDetailsView) getActivity()).plateDetails;
		Plate plateData = ((TabletDetailsView) getActivity()).plateData;
		if (plateDetails != null) {
			plateId = plateDetails.getPlateId();

			sharingLink = plateDetails.getSharingLink();
			// Language 0 takes the English sharing message, and any other value takes the Arabic
			// one.
			sharingMessage = Consts.CURRENTLANGUAGE == 0 ? plateDetails
					.getSharingMessageEn() : plateDetails
					.getSharingMessageAr();

			initUI(plateDetails, plateData);
			// After the content is rebuilt, the scroll view returns to the top.
			View view = mView.findViewById(R.id.scrollView);
			view.scrollTo(0, 0);
		}
	}

	/**
	 * Fills the UI from plateDetails, with plateData as the listing-level fallback. The first
	 * blocks accept a null plateDetails, but the plate image section and the timing section
	 * dereference it, so in practice it must be non-null. Ending paths return early after
	 * disabling controls.
	 */
	public void initUI(PlateDetails plateDetails, Plate plateData) {
		
		long currentPrice = 0;
		if (plateDetails != null) {
			// A null current price falls back to the start price, for example currentPrice null
			// and startPrice 5000 gives 5000. isWatching is only refreshed from plateDetails.
			currentPrice = plateDetails.getAuctionInfo().getCurrentPrice() != null ? plateDetails
					.getAuctionInfo().getCurrentPrice() : plateDetails
					.getAuctionInfo().getStartPrice();
					isWatching = plateDetails.getAuctionInfo().getIsWatching();
		} else {
			currentPrice = plateData.getAuctionInfo().getCurrentPrice() != null ? plateData
					.getAuctionInfo().getCurrentPrice() : plateData
					.getAuctionInfo().getStartPrice();

		}

		// While the item is watched, the button shows the unwatch icon because a click will remove
		// it; a null isWatching leaves the icon as it is.
		if (isWatching != null) {
			if (isWatching == 1) {
				watchBtn.setImageResource(R.drawable.unwatch);
			} else {
				watchBtn.setImageResource(R.drawable.watch);
			}
		}

		// Physical auctions never show the watch button, even when the auction is online.
		if (auctionNode.isPhysical()) {
			watchBtn.setVisibility(View.GONE);
		}

		if (plateDetails != null) {
			// The bid banner needs both flags non-null. hasBid 1 with isHighest 1 shows green
			// "highest bidder", 1 with 0 shows yellow "outbid", and 0 with 0 hides the banner. Any
			// other pair leaves the banner untouched. The price text is only written inside this
			// non-null guard.
			if (plateDetails.getAuctionInfo().getHasBid() != null
					&& plateDetails.getAuctionInfo().getIsHighest() != null) {
				if (plateDetails.getAuctionInfo().getHasBid() == 1
						&& plateDetails.getAuctionInfo().getIsHighest() == 1) {
					statusTxt.setVisibility(View.VISIBLE);
					statusTxt.setText(phrases
							.getPhrase("lblYouarethehighestbidder"));
					statusTxt.setBackgroundColor(getResources().getColor(
							R.color.status_highlit_green));

				} else if (plateDetails.getAuctionInfo().getHasBid() == 1
						&& plateDetails.getAuctionInfo().getIsHighest() == 0) {
					statusTxt.setVisibility(View.VISIBLE);
					statusTxt
							.setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
					statusTxt.setBackgroundColor(getResources().getColor(
							R.color.status_highlit_yellow));
				} else if (plateDetails.getAuctionInfo().getHasBid() == 0
						&& plateDetails.getAuctionInfo().getIsHighest() == 0) {
					statusTxt.setVisibility(View.GONE);
				}

				if (Consts.CURRENTLANGUAGE == 0) {
					// The price is grouped with US separators in both languages. For example 12500
					// becomes "12,500", shown as currency then number in English and number then
					// currency in Arabic.
					priceTxt.setText("" + plateDetails.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(currentPrice));
				} else {
					String strBasePriceArabic = NumberFormat
							.getNumberInstance(Locale.US).format(currentPrice)
							+ " "
							+ plateDetails.getAuctionInfo().getCurrencyAr();
					priceTxt.setText(strBasePriceArabic);
				}
			}
		}

		if (plateDetails != null) {
			// A win banner replaces whatever the bid status set, but only when wincolor is
			// non-empty and both titles exist. The color is parsed as "#" plus wincolor, so it
			// must be hex digits such as "1A9E3F"; any other text makes Color.parseColor throw
			// IllegalArgumentException out of initUI.
			if (plateDetails.getAuctionInfo().getWincolor() != null
					&& !plateDetails.getAuctionInfo().getWincolor().isEmpty()
					&& plateDetails.getAuctionInfo().getWintitleEn() != null
					&& plateDetails.getAuctionInfo().getWintitleAr() != null) {
				statusTxt.setVisibility(View.VISIBLE);
				statusTxt
						.setText(Consts.CURRENTLANGUAGE == 0 ? plateDetails
								.getAuctionInfo().getWintitleEn()
								: plateDetails.getAuctionInfo().getWintitleAr());
				statusTxt.setBackgroundColor(Color.parseColor("#"
						+ plateDetails.getAuctionInfo().getWincolor()));
			}
		}

		// The bid count is shown as " : N". Without details or a count, both the text and its row
		// are hidden.
		if (plateDetails != null && plateDetails.getAuctionInfo().getBids() != null) {
			bidsTxt.setText(" : " + plateDetails.getAuctionInfo().getBids());
		} else {
			bidsTxt.setVisibility(View.GONE);
			LinearLayout lytBids = (LinearLayout) mView
					.findViewById(R.id.bids_layout);
			lytBids.setVisibility(View.GONE);
		}
		// Each plate layout contains its own plateCdnLyt, so the lookup is scoped to the parent to
		// pick the right copy.
		View longplateView = mView.findViewById(
				R.id.details_longplate_layout).findViewById(R.id.plateCdnLyt);
		View smallPlateView = mView.findViewById(
				R.id.details_smallplate_layout).findViewById(R.id.plateCdnLyt);
		// Non-CDN plates load a long and a short rendering through Util, with the suffix flag
		// false for the long one and true for the short one, and both containers visible. CDN
		// plates hide the long container and keep the small one.
		if (!plateDetails.isCdnPlate()) {
			Util.loadPlateImage(
					getContext(),
					Util.getPlateCdnSuffix(plateDetails, auctionType, false),
					plateDetails.getPlateCode(), plateDetails
							.getPlateNumber().toString(),
					(ImageView) longplateView
							.findViewById(R.id.plateCdnImageView),
					(ImageView) longplateView
							.findViewById(R.id.plateCdnImageViewProgressAnimation));
			Util.loadPlateImage(
					getContext(),
					Util.getPlateCdnSuffix(plateDetails, auctionType, true),
					plateDetails.getPlateCode(), plateDetails
							.getPlateNumber().toString(),
					(ImageView) smallPlateView
							.findViewById(R.id.plateCdnImageView),
					(ImageView) smallPlateView
							.findViewById(R.id.plateCdnImageViewProgressAnimation));
			longplateView.findViewById(R.id.plateCdnLyt).setVisibility(
					View.VISIBLE);
			smallPlateView.findViewById(R.id.plateCdnLyt).setVisibility(
					View.VISIBLE);

		} else {
			longplateView.findViewById(R.id.plateCdnLyt).setVisibility(
					View.GONE);
			smallPlateView.findViewById(R.id.plateCdnLyt).setVisibility(
					View.VISIBLE);

		}

		// show the CDN plate image for bike and classic plates
		try {
			// Swaps the two-part plate layout for a single image view when the listing item
			// (plateData) is a CDN plate and the layout has that view. Bike and classic are then
			// decided from plateDetails. Exceptions in this section are printed, and the timing
			// section still runs.
			if (auctionNode.isPlate() && mView.findViewById(R.id.plateImageViewRLyt) != null) {
				if (auctionNode.isPlate()) {
					if (plateData.isCdnPlate()) {
						mView.findViewById(R.id.details_plates_layout)
								.setVisibility(View.GONE);
						mView.findViewById(R.id.plateImageViewRLyt)
								.setVisibility(View.VISIBLE);
						ImageView imgPlate = ((ImageView) mView
								.findViewById(R.id.plateImageView));
						ImageView progessFrames = (ImageView) mView
								.findViewById(R.id.progresslayout_frames);
						if (imgPlate != null) {
							if (plateDetails.isBike()) {
								Util.loadBikePlateImage(getContext(),
										plateDetails.getPlateCode(), ""
												+ plateDetails.getPlateNumber(),
										plateDetails
												.getCdnSuffixShortPlate(),
										imgPlate, progessFrames);

								try {
									// With hidePlateLogo the caption sits outside the plate in
									// bold and the bike icon is hidden; otherwise the inside
									// caption is used and the icon is shown.
									boolean isHidePlateLegand = plateDetails
											.isHidePlateLogo();
									TextView txtBikeTxt = null;
									if (isHidePlateLegand) {
										// show from outside
										txtBikeTxt = (TextView) mView
												.findViewById(R.id.bikeTextView);
									} else {
										txtBikeTxt = (TextView) mView
												.findViewById(R.id.insideBikeTextView);
									}
									// Language 1 swaps in the Arabic bike icon and lays the bike
									// block out right to left.
									if (Consts.CURRENTLANGUAGE == 1) { // image
																		// position
																		// change
										ImageView bikeImgView = (ImageView) mView
												.findViewById(R.id.bikeImageView);
										bikeImgView
												.setImageDrawable(getResources()
														.getDrawable(
																R.drawable.bike_icon_ar));
										mView.findViewById(
												R.id.bikeClassicViewRLyt)
												.setLayoutDirection(
														RelativeLayout.LAYOUT_DIRECTION_RTL);
									}

									if (plateDetails.isBike()) {
										txtBikeTxt.setVisibility(View.VISIBLE);
										txtBikeTxt.setText(phrases
												.getPhrase("lblForMotorBike"));
										if (isHidePlateLegand) {
											txtBikeTxt.setTypeface(
													txtBikeTxt.getTypeface(),
													Typeface.BOLD);
											mView.findViewById(
													R.id.bikeImageView)
													.setVisibility(View.GONE);
										} else {
											mView.findViewById(
													R.id.bikeImageView)
													.setVisibility(
															View.VISIBLE);
										}
									} else {
										txtBikeTxt.setVisibility(View.GONE);
										mView.findViewById(R.id.bikeImageView)
												.setVisibility(View.GONE);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (plateDetails.isClassic()) {
								// Classic plates load through their own Util loader with the same
								// code, number and short-plate suffix arguments as bike plates.
								Util.loadClassicPlateImage(getContext(),
										plateDetails.getPlateCode(), ""
												+ plateDetails.getPlateNumber(),
										plateDetails
												.getCdnSuffixShortPlate(),
										imgPlate, progessFrames);
							}
						}
					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		// endTime is preferred over endDate. Both paths need a non-null bid count, and with
		// neither value the timing row is hidden. The first label and the timer both come from
		// plateDetails.
		if (plateDetails.getAuctionInfo().getEndTime() != null && plateDetails.getAuctionInfo().getBids() != null) {
			endTimeTxt
					.setText(phrases.getPhrase("lblEndTime")
							+ " : "
							+ (Consts.CURRENTLANGUAGE == 0 ? plateDetails
									.getAuctionInfo().getEndDateEn()
									: plateDetails.getAuctionInfo()
											.getEndDateAr()));
			timeReaminingTxt
					.setText(phrases.getPhrase("lblTimeremaining") + " : ");
			// Util.getTimeFromSeconds formats the remaining seconds for the static label before
			// the countdown starts updating it.
			timeReamining.setText(Util.getTimeFromSeconds(plateDetails
					.getAuctionInfo().getEndTime()));
			// Zero or negative seconds means the item has ended. The bottom bar is loaded,
			// bidding, share and watch are disabled, the red ended label is shown, and the method
			// returns before the trailing bottom-bar call so that call does not run twice.
			if (plateDetails.getAuctionInfo().getEndTime() <= 0) {
				boolean isHasBid = false;
				if (plateDetails.getAuctionInfo().getHasBid() != null
						&& plateDetails.getAuctionInfo().getHasBid() == 1) {
					isHasBid = true;
				}
				if (!((TabletDetailsView) getActivity()).isCallFromDeepLink) {
					((TabletDetailsView) getActivity())
							.loadBottomBar(plateDetails.getAuctionInfo(),
									plateDetails.getAuctionVenue(),
									plateDetails.getAuctionDate(), isHasBid);
				} else {
					((TabletDetailsView) getActivity()).loadBottomBar(
							plateDetails.getAuctionInfo(),
							plateDetails.getAuctionVenue(),
							plateDetails.getAuctionDate(), isHasBid);
				}
				((TabletDetailsView) getActivity()).setBidNowBtnEnabled(false);
				shareLyt.setEnabled(false);
				watchBtn.setEnabled(false);

				timeReaminingTxt
						.setText(phrases.getPhrase("lblTimeremaining") + " : ");
				timeReamining.setTextColor(Color.parseColor("#FFE51937"));
				timeReamining.setText(phrases.getPhrase("lblItemEnded"));
				return;
			} else if (plateDetails.getAuctionInfo().getEndTime() <= 300) { // five
																			// minutes
				// remaining - time remaining text will turn into red color
				timeReamining.setTextColor(Color.parseColor("#FFE51937"));
			} else {
				timeReamining.setTextColor(Color.parseColor("#FF272727"));
			}
			// cancel timer if it already exist
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = null;
			// The countdown runs for endTime seconds with one-second ticks. The millisecond
			// product is computed in int, so endTime must stay below 2,147,484 seconds for the
			// duration to remain positive.
			tempEndTime = plateDetails.getAuctionInfo().getEndTime();
			countDownTimer = new CountDownTimer(
					plateDetails.getAuctionInfo()
							.getEndTime() * 1000, 1000) {
				@Override
				public void onTick(final long millisUntilFinished) {
					timeReaminingTxt.setText(phrases
							.getPhrase("lblTimeremaining") + " : ");

					// Integer division truncates, so 299,999 ms left gives 299 seconds and turns
					// the label red. For endTime 330, the first ticks start near 330 and the red
					// threshold is crossed about 30 seconds later.
					long secondsLeft = millisUntilFinished / 1000;

					if (secondsLeft <= 300) { // five
						// minutes
						// remaining - time remaining text will turn into red
						// color
						if (getActivity() != null)
							timeReamining.setTextColor(Color
									.parseColor("#FFE51937"));
					} else {
						if (getActivity() != null)
							timeReamining.setTextColor(Color
									.parseColor("#FF272727"));
					}
					timeReamining.setText(""
							+ Util.getTimeFromSeconds(secondsLeft));
				}

				@Override
				public void onFinish() {
					if (countDownTimer != null) {
						timeReaminingTxt.setText(phrases
								.getPhrase("lblTimeremaining") + " : ");

						if (getActivity() != null)
							timeReamining.setTextColor(Color
									.parseColor("#FFE51937"));
						timeReamining.setText(""
								+ phrases.getPhrase("lblItemEnded"));
						getUpdatedDetails();
						countDownTimer.cancel();
					}
				}
			};
			countDownTimer.start();
		} else if (plateDetails.getAuctionInfo().getEndDate() != null
				&& plateDetails.getAuctionInfo().getBids() != null) {
			// Same flow as the endTime branch, with endDate read as remaining seconds. It differs
			// in that its finish shows "0" instead of the ended phrase and cancels before
			// requesting the update.
			endTimeTxt
					.setText(phrases.getPhrase("lblEndTime")
							+ " : "
							+ (Consts.CURRENTLANGUAGE == 0 ? plateDetails
									.getAuctionInfo().getEndDateEn()
									: plateDetails.getAuctionInfo()
											.getEndDateAr()));
			timeReaminingTxt
					.setText(phrases.getPhrase("lblTimeremaining") + " : ");
			timeReamining.setText(""
					+ Util.getTimeFromSeconds(plateDetails.getAuctionInfo()
							.getEndDate()));

			if (plateDetails.getAuctionInfo().getEndDate() <= 0) {
				boolean isHasBid = false;
				if (plateDetails.getAuctionInfo().getHasBid() != null
						&& plateDetails.getAuctionInfo().getHasBid() == 1) {
					isHasBid = true;
				}

				if (!((TabletDetailsView) getActivity()).isCallFromDeepLink) {
					((TabletDetailsView) getActivity())
							.loadBottomBar(plateDetails.getAuctionInfo(),
									plateDetails.getAuctionVenue(),
									plateDetails.getAuctionDate(), isHasBid);
				} else {
					((TabletDetailsView) getActivity()).loadBottomBar(
							plateDetails.getAuctionInfo(),
							plateDetails.getAuctionVenue(),
							plateDetails.getAuctionDate(), isHasBid);
				}
				((TabletDetailsView) getActivity()).setBidNowBtnEnabled(false);
				shareLyt.setEnabled(false);
				watchBtn.setEnabled(false);

				timeReaminingTxt
						.setText(phrases.getPhrase("lblTimeremaining") + " : ");
				timeReamining.setTextColor(Color.parseColor("#FFE51937"));
				timeReamining.setText("" + phrases.getPhrase("lblItemEnded"));
				return;
			} else if (plateDetails.getAuctionInfo().getEndDate() <= 300) { // five
																			// minutes
				// remaining - time remaining text will turn into red color
				timeReamining.setTextColor(Color.parseColor("#FFE51937"));
			} else {
				timeReamining.setTextColor(Color.parseColor("#FF272727"));
			}
			// cancel timer if it already exist
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = null;

			// Duration is endDate times 1000 ms, computed in int like the endTime timer, with
			// one-second ticks.
			countDownTimer = new CountDownTimer(plateDetails.getAuctionInfo()
					.getEndDate() * 1000, 1000) {
				@Override
				public void onTick(final long millisUntilFinished) {
					timeReaminingTxt.setText(phrases
							.getPhrase("lblTimeremaining") + " : ");

					// Only the color change is guarded by getActivity(); the text update below
					// runs even when the fragment is detached.
					if (getActivity() != null)
						if (millisUntilFinished / 1000 <= 300) { // five
																	// minutes
							// remaining
							// - time
							// remaining text will turn into red
							// color

							timeReamining.setTextColor(Color
									.parseColor("#FFE51937"));
						} else {

							timeReamining.setTextColor(Color
									.parseColor("#FF272727"));
						}

					timeReamining.setText(""
							+ Util.getTimeFromSeconds(millisUntilFinished / 1000));
				}

				@Override
				public void onFinish() {
					// Runs only while the field still holds this timer; the cancel comes before
					// the refresh request here.
					if (countDownTimer != null) {
						timeReaminingTxt.setText(phrases
								.getPhrase("lblTimeremaining") + " : ");

						timeReamining.setTextColor(Color
								.parseColor("#FFE51937"));
						timeReamining.setText("0");
						countDownTimer.cancel();
						getUpdatedDetails();
					}
				}
			};
			countDownTimer.start();
		} else { // no timing information: hide the bid timing
			timeLyt.setVisibility(View.GONE);
		}

		// Reached on the running and no-timing paths only, since the ended paths load the bottom
		// bar themselves and return. isHasBid is true only when hasBid is exactly 1.
		boolean isHasBid = false;
		if (plateDetails.getAuctionInfo().getHasBid() != null && plateDetails.getAuctionInfo().getHasBid() == 1) {
			isHasBid = true;
		}
		if (!((TabletDetailsView) getActivity()).isCallFromDeepLink) {
			((TabletDetailsView) getActivity()).loadBottomBar(plateDetails.getAuctionInfo(),
					plateDetails.getAuctionVenue(),
					plateDetails.getAuctionDate(), isHasBid);
		} else {
			((TabletDetailsView) getActivity()).loadBottomBar(
					plateDetails.getAuctionInfo(),
					plateDetails.getAuctionVenue(),
					plateDetails.getAuctionDate(), isHasBid);
		}

	}

	/**
	 * Requires a valid session and prompts for login otherwise. The item id comes from the host's
	 * listing plateData, not from plateDetails.
	 */
	protected void addToWatchList() {

		if (!SessionManager.isUserSessionValid(getActivity())) {
			promptUserToLogin();
			return;
		}

		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("authtoken", SessionManager.getSessionToken(getActivity()));
		params.put("itemid", "" + (((TabletDetailsView) getActivity()).plateData).getPlateId());

		isWatchReq = true;
		// The request path contains "//watch/add", which still contains the "/watch/add" substring
		// that onAPIResponse matches on.
		placeRequest(auctionNode.getEndPointUrl() + "//watch/add", BaseVO.class, params, false);
	}

	/**
	 * Sends the current session token without checking the session first; the response is matched
	 * on "/watch/remove".
	 */
	protected void unWatch() {

		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("authtoken", SessionManager.getSessionToken(getActivity()));
		params.put("itemid", "" + (((TabletDetailsView) getActivity()).plateData).getPlateId());

		isUnWatchReq = true;
		placeRequest(auctionNode.getEndPointUrl() + "//watch/remove", BaseVO.class,
				params, false);
	}

	boolean isEmailValid(final CharSequence email) {
		// The whole input must match Android's EMAIL_ADDRESS pattern; a partial match returns
		// false.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	@Override
	public void onIQDialogCancel(final int dialogId, final boolean isButtonTypeWithEditText) {

	}

	@Override
	public void onIQDialogOk(final int dialogId, final Object data) {

	}

	/**
	 * Shows a loading dialog and requests fresh details at the endpoint plus "/" plus plateId. The
	 * response reaches the details branch of onAPIResponse, which dismisses the dialog; on
	 * failure, onErrorResponse dismisses it.
	 */
	private void getUpdatedDetails() {
		showProgressDialog(phrases.getPhrase("lblLoading"));
		final HashMap<String, String> params = new HashMap<String, String>();
		placeRequest(auctionNode.getEndPointUrl() + "/" + plateId,
				PlateDetails.class, params, false);
	}

	@Override
	public void onAPIResponse(final Object object, final String methodName) {
		super.onAPIResponse(object, methodName);
		// Watch paths are tested before the endpoint check because they also contain the endpoint
		// URL. Reordering would send watch responses into the PlateDetails cast and throw
		// ClassCastException.
		if (methodName.contains("/watch/add")) {
			final BaseVO baseVO = (BaseVO) object;
			// A non-null English error text marks failure; the Arabic text is shown when the
			// language is not 0.
			if (baseVO.getError().getEn() != null) {
				if (Consts.CURRENTLANGUAGE == 0) {
					showToast(baseVO.getError().getEn());
				} else {
					showToast(baseVO.getError().getAr());
				}
			} else {
				showToast(phrases.getPhrase("msgStartedWatching"));
				// On success the locally stored watch count goes up by one, and the cached listing
				// entry at position is marked watched so the listing reflects the change.
				SessionManager.setWatchCount(getActivity(),
						SessionManager.getWatchCount(getActivity()) + 1);
				isWatching = 1;
				watchBtn.setImageResource(R.drawable.unwatch);
				((PlatesListingVO) AuctionsManager.getInstance()
						.getAuctionListingData(auctionType)).getPlates().get(position).getAuctionInfo()
						.setIsWatching(1);

			}
		} else if (methodName.contains("/watch/remove")) {
			isUnWatchReq = false;
			final BaseVO baseVO = (BaseVO) object;
			if (baseVO.getError().getEn() != null) {
				if (Consts.CURRENTLANGUAGE == 0) {
					showToast(baseVO.getError().getEn());
				} else {
					showToast(baseVO.getError().getAr());
				}
			} else {
				showToast(phrases.getPhrase("msgUnwatched"));
				// The reverse of the add case: the stored count goes down by one and the cached
				// entry at position is marked unwatched.
				SessionManager.setWatchCount(getActivity(),
						SessionManager.getWatchCount(getActivity()) - 1);
				isWatching = 0;
				watchBtn.setImageResource(R.drawable.watch);
				((PlatesListingVO) AuctionsManager.getInstance()
						.getAuctionListingData(auctionType)).getPlates().get(position).getAuctionInfo()
						.setIsWatching(0);
			}
		} else if (methodName.contains(auctionNode.getEndPointUrl())){
			dismissProgressDialog();
			final PlateDetails response = (PlateDetails) object;
			// A details refresh replaces the cached listing entry's AuctionInfo and either locks
			// the screen or re-runs initUI.
			refreshInterval = response.getRefreshInterval();

			auctionInfo = response.getAuctionInfo();

			// Only an exact 0 in endDate or endTime is treated as ended here; negative values fall
			// through to the initUI path, which handles them.
			if ((response.getAuctionInfo().getEndDate() != null && response.getAuctionInfo().getEndDate() == 0)
					|| (response.getAuctionInfo().getEndTime() != null && response.getAuctionInfo().getEndTime() == 0)) {
				timeReaminingTxt.setText(phrases
						.getPhrase("lblTimeremaining") + " : ");
				timeReamining.setTextColor(Color.parseColor("#FFE51937"));
				timeReamining.setText(phrases.getPhrase("lblItemEnded"));
			}
			try {
				((PlatesListingVO) AuctionsManager.getInstance()
						.getAuctionListingData(auctionType)).getPlates().get(position).setAuctionInfo(auctionInfo);

				// Ended by endTime also removes the share layout's click listener. An ended item
				// is not re-rendered through initUI, so no new countdown starts.
				if (response.getAuctionInfo().getEndTime() != null && response.getAuctionInfo().getEndTime() == 0) {
					shareLyt.setEnabled(false);
					shareLayout.setOnClickListener(null);
					watchBtn.setEnabled(false);
					((TabletDetailsView) getActivity()).setBidNowBtnEnabled(false);
				} else if (response.getAuctionInfo().getEndDate() != null && response.getAuctionInfo().getEndDate() == 0) {
					shareLyt.setEnabled(false);
					watchBtn.setEnabled(false);
					((TabletDetailsView) getActivity()).setBidNowBtnEnabled(false);
				} else {
					shareLyt.setEnabled(true);
					watchBtn.setEnabled(true);
					((TabletDetailsView) getActivity()).setBidNowBtnEnabled(true);
					// A live item re-enables the controls and rebuilds the screen, which restarts
					// the countdown from the new end value.
					initUI(response, ((TabletDetailsView) getActivity()).plateData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Any other method name is treated as a BaseVO share result and produces either the
			// server's error text or the shared-successfully message.
			final BaseVO baseVO = (BaseVO) object;
			if (baseVO.getError().getEn() != null) {
				if (Consts.CURRENTLANGUAGE == 0) {
					showToast(baseVO.getError().getEn());
				} else {
					showToast(baseVO.getError().getAr());
				}
			} else {
				showToast(phrases.getPhrase("lblsharedsuccessfully"));
			}
		}

	}

	@Override
	public void onIQDialogReset(final int dialogId, final Object data) {

	}

	@Override
	public void onIQDialogClose(final int dialogId, final boolean isButtonTypeWithEditText) {

	}

	@Override
	public void onErrorResponse(final VolleyError object, final String methodName) {
		super.onErrorResponse(object, methodName);
		// Every failed request shows the generic server-error phrase and dismisses the progress
		// dialog, which only getUpdatedDetails opens.
		showToast(phrases.getPhrase("errServerError"));
		dismissProgressDialog();

	}

	@Override
	public void onIQDialogSelection(int dialogId, Object data) {
	}
}
