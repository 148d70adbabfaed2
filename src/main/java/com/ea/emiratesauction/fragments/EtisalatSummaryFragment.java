/*
 * Shows the summary tab for a mobile-number auction item hosted in TabletDetailsView. It displays
 * the price, the number split into a prefix and the rest, the bid status, tag words, the end time
 * with a live countdown, and share and watch controls. The host activity owns the item data
 * (auctionNode, mobileDetails, mobileData); onDataLoadedOnActivity pulls it and drives updateUI
 * and initUI, which also set up the host's bottom bar and bid button. Watch, unwatch and refresh
 * requests go through placeRequest and come back in onAPIResponse, told apart by URL. Twitter
 * sharing is an OAuth round trip: LoginToTweetTask, TwitterSignInActivity, onActivityResult,
 * GetTwitterAuthTask, then sendTweet with SendTweetTask.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTabHost;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.activity.TwitterSignInActivity;
import com.ea.emiratesauction.dialogs.ShareDetailEntryDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileDetails;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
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

/**
 * Passed as the click listener for the four share-via labels, and as the listener of the email
 * share dialog through IQDialogListener.
 */
public class EtisalatSummaryFragment extends BaseFragment implements
        IQDialogListener {

    /**
     * Built without an access token in loginToTwitter and rebuilt with the stored token pair in
     * sendTweet. Whichever ran last is the client used by getNsaveTwitterAuth and SendTweetTask.
     */
    private Twitter twitter;
    private AuctionNode auctionNode;
    private TextView priceTxt;
    private TextView currentPriceTxt;
    private TextView details_mobileno_txt;
    private TextView details_mobileStd_txt;
    private TextView details_mobileno_categorytxt;
    private ImageView details_mobileno_imgStar;
    private TextView descpTxt;
    private TextView viewFullTxt;
    private TextView shareTxt;
    /**
     * Seconds the most recent countdown was started with.
     */
    private Integer tempEndTime;
    private TextView bidsTxt;

    private LinearLayout shareLyt;
    private TextView endTimeTxt;
    private TextView timeReaminingTxt;
    private TextView timeRemaining;
    private LinearLayout timeLyt;
    /**
     * At most one timer is kept here. initUI cancels any previous one before creating another, and
     * onDestroyView cancels it. onFinish uses the null check so that it acts only once.
     */
    private CountDownTimer countDownTimer;
    public TextView statusTxt;
    /**
     * Kept together with categoryName so that a refresh in onAPIResponse can call
     * onDataLoadedOnActivity again with the same star icon and category.
     */
    public int drawableID;
    public String categoryName;
    private Mobile mobileData;
    /**
     * Detail record of the item. It is null until the host supplies it and is replaced by each
     * getUpdatedDetails response.
     */
    private MobileDetails mobileDetails;
    private LinearLayout hashLLyt;
    /**
     * True when the details report hasBid == 1. It is passed to the host's loadBottomBar.
     */
    private boolean isBidNow;
    TextView notesTextView;
    private ImageButton watchBtn;
    /**
     * 1 means watched. Null or any other value means not watched, so the watch button adds the
     * item instead of removing it.
     */
    private Integer isWatching;
    /**
     * Set while a watch/add request is pending and cleared when onAPIResponse handles it.
     * isUnWatchReq does the same for watch/remove.
     */
    private boolean isWatchReq;
    private boolean isUnWatchReq;
    private PhrasesManager phrases;

    /**
     * Index of this item in the cached listing's mobiles list. onAPIResponse updates the watch
     * flag at this index, so it must point to the same item.
     */
    public int position;
    private LinearLayout shareLayout;
    private TextView shareViaSmsTxt;
    private TextView shareViaEmailTxt;
    private TextView shareViaFbTxt;
    private TextView shareViaTwitTxt;
    /**
     * Text sent by SMS and as the tweet. It is null until mobileDetails has been loaded.
     */
    private String sharingLink;
    /**
     * Request token from loginToTwitter. Together with verifier from onActivityResult, it must be
     * set before getNsaveTwitterAuth can trade them for an access token.
     */
    private RequestToken requestToken;
    private String verifier;
    protected boolean isPostSuccess;
    /**
     * The regular number view. It alternates with hashLayout: updateUI shows one of the two and
     * hides the other.
     */
    View mobileLayout;
    View hashLayout;
    private TextView hashValueTextView;
    private String sharingMessage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, then initialize binds every view and fills it from the
        // host's data before the view is returned.
        mView = inflater.inflate(R.layout.fragment_etisalat_summary, null);
        initialize();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onTick and onFinish from touching views, or calling
        // getUpdatedDetails, after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    private void initialize() {
        phrases = PhrasesManager.getInstance();
        // The host must be TabletDetailsView, otherwise this cast throws ClassCastException. Its
        // auctionNode must be set before this view is built, because it is dereferenced below.
        auctionNode = ((TabletDetailsView) getActivity()).auctionNode;
        priceTxt = (TextView) mView.findViewById(R.id.priceTxt);
        currentPriceTxt = (TextView) mView.findViewById(R.id.currentPriceTxt);
        details_mobileno_txt = (TextView) mView
                .findViewById(R.id.details_mobileno_txt);
        mobileLayout = mView.findViewById(R.id.details_mobileno_layout);

        hashLayout = mView.findViewById(R.id.topRLyt);
        hashValueTextView = (TextView) mView.findViewById(R.id.hashValueTextView);


        details_mobileStd_txt = (TextView) mView
                .findViewById(R.id.details_mobilestd_txt);
        details_mobileno_categorytxt = (TextView) mView
                .findViewById(R.id.details_mobileno_categorytxt);
        details_mobileno_imgStar = (ImageView) mView
                .findViewById(R.id.details_mobileno_imgStar);
        descpTxt = (TextView) mView.findViewById(R.id.descpTxt);
        viewFullTxt = (TextView) mView.findViewById(R.id.viewFullTxt);
        // The label starts hidden even though its underlined text and click handler are set below.
        viewFullTxt.setVisibility(View.GONE);
        shareTxt = (TextView) mView.findViewById(R.id.shareTxt);
        shareLyt = (LinearLayout) mView.findViewById(R.id.shareLyt);

        bidsTxt = (TextView) mView.findViewById(R.id.bidsTxt);
        endTimeTxt = (TextView) mView.findViewById(R.id.endTimeTxt);
        timeReaminingTxt = (TextView) mView.findViewById(R.id.timeReaminingTxt);
        timeRemaining = (TextView) mView.findViewById(R.id.timeReamining);
        timeLyt = (LinearLayout) mView.findViewById(R.id.timeLyt);
        watchBtn = (ImageButton) mView.findViewById(R.id.watchBtn);
        statusTxt = (TextView) mView.findViewById(R.id.statusTxt);

        shareLayout = (LinearLayout) mView.findViewById(R.id.share_layout);
        // The share-via labels are looked up inside share_layout, so they must be children of that
        // layout.
        shareViaSmsTxt = (TextView) shareLayout
                .findViewById(R.id.sharevia_sms_txt);
        shareViaEmailTxt = (TextView) shareLayout
                .findViewById(R.id.sharevia_email_txt);
        shareViaFbTxt = (TextView) shareLayout
                .findViewById(R.id.sharevia_fb_txt);
        shareViaTwitTxt = (TextView) shareLayout
                .findViewById(R.id.sharevia_twitter_txt);

        // Each label is the shared "Share via" phrase followed by the channel phrase, joined by
        // one space.
        shareViaSmsTxt.setText(phrases.getPhrase("lblSharevia") + " "
                + phrases.getPhrase("btnSMS"));
        shareViaEmailTxt.setText(phrases.getPhrase("lblSharevia") + " "
                + phrases.getPhrase("lblEmail"));
        shareViaFbTxt.setText(phrases.getPhrase("lblSharevia") + " "
                + phrases.getPhrase("lblFacebook"));
        shareViaTwitTxt.setText(phrases.getPhrase("lblSharevia") + " "
                + phrases.getPhrase("lblTwitter"));


        // All four labels go to onClick, which switches on the view id.
        shareViaSmsTxt.setOnClickListener(this);
        shareViaEmailTxt.setOnClickListener(this);
        shareViaFbTxt.setOnClickListener(this);
        shareViaTwitTxt.setOnClickListener(this);
        notesTextView = (TextView) mView.findViewById(R.id.notesTextView);
        // The terms phrase key depends on the auction type; for example, type 3 looks up
        // placebid_auction_terms_3. If that phrase is absent, the notes view keeps whatever
        // visibility the layout gives it.
        String termKey = "placebid_auction_terms_" + auctionNode.getAuctionType();
        if (PhrasesManager.getInstance().contains(termKey)) {
            if (notesTextView != null) {
                notesTextView.setText(PhrasesManager.getInstance().getPhrase(termKey));
                notesTextView.setVisibility(View.VISIBLE);
            }
        }

        String text = phrases.getPhrase("lblViewfulldetails");
        // Underlines the whole label by spanning from index 0 to its length.
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        viewFullTxt.setText(content);

        viewFullTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Switches the host's tab host to its second tab, index 1. The host layout must
                // contain android.R.id.tabhost with at least two tabs.
                final FragmentTabHost mTabHost = (FragmentTabHost) getActivity()
                        .findViewById(android.R.id.tabhost);
                mTabHost.setCurrentTab(1);

            }
        });

        shareLyt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shares the localized message and link chosen in onDataLoadedOnActivity. Both are
                // still null if the details never loaded.
                Util.shareAuctionItem(getContext(), sharingMessage, sharingLink);

            }
        });
        watchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isWatching is an Integer that initUI sets from the details; it may be null.
                if (mobileDetails == null)
                    return;
                // Integer.valueOf(1).equals avoids unboxing a null isWatching. Null or 0 leads to
                // addToWatchList.
                if (Integer.valueOf(1).equals(isWatching))
                    unWatch();
                else
                    addToWatchList();

            }
        });

        // Online auctions show the watch button. Offline ones hide it and drop the share layout's
        // left margin so that sharing sits at the start of the row.
        if (auctionNode.isOnline()) {
            watchBtn.setVisibility(View.VISIBLE);

        } else {
            watchBtn.setVisibility(View.GONE);
            // This cast assumes shareLyt's parent is a LinearLayout.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) shareLyt
                    .getLayoutParams();
            param.leftMargin = 0;
            shareLyt.setLayoutParams(param);
        }
        // Value 1 is paired with the Arabic texts throughout this class, so in that case the price
        // row is aligned to the right.
        if (Consts.CURRENTLANGUAGE == 1) {
            LinearLayout l = (LinearLayout) mView
                    .findViewById(R.id.pricelayout);
            l.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        }


        // Fills the view from whatever the host already holds. Exceptions are only printed, so a
        // partial load does not stop the view from being created.
        try {
            onDataLoadedOnActivity(drawableID, categoryName);
        } catch (Exception e) {
            e.printStackTrace();

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens an SMS composer with no recipient and the sharing link as the message body.
            case R.id.sharevia_sms_txt:
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.putExtra("sms_body", sharingLink);
                sendIntent.putExtra("compose_mode", true);
                startActivity(sendIntent);
                break;

            case R.id.sharevia_email_txt:

                ShareDetailEntryDialog shareDialog = new ShareDetailEntryDialog();
                // Email sharing only opens an entry dialog here, with this fragment set as its
                // listener.
                shareDialog.init(105,
                        phrases.getPhrase("lblEnterYourEmailId"), false,
                        phrases.getPhrase("btnShare"), true,
                        phrases.getPhrase("btnCancel"));
                shareDialog.setiQDialogListener(this);
                shareDialog.show(getActivity().getSupportFragmentManager(), "");

                break;

            case R.id.sharevia_fb_txt:

                break;

            case R.id.sharevia_twitter_txt:
                // With a stored login the tweet is sent right away. Otherwise LoginToTweetTask
                // starts the OAuth flow, and the tweet is sent later from GetTwitterAuthTask.
                if (isTwitterLoggedInAlready())
                {
                    sendTweet();
                } else {
                    new LoginToTweetTask().execute();
                }

        }
    }

    /**
     * Runs loginToTwitter off the main thread, because fetching the request token is a network
     * call. It always returns an empty string.
     */
    class LoginToTweetTask extends AsyncTask<Void,Void,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            loginToTwitter();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    private void loginToTwitter() {
        // Check if already logged in
        if (!isTwitterLoggedInAlready()) {

            try {
                ConfigurationBuilder builder = new ConfigurationBuilder();
                builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
                builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
                Configuration configuration = builder.build();
                TwitterFactory factory = new TwitterFactory(configuration);
                twitter = factory.getInstance();
                requestToken = twitter
                        .getOAuthRequestToken("oauth://emiratesauction");

                // This URL is what TwitterSignInActivity receives in the "urlToOAuth" extra.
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
     * Third step of login. It trades requestToken and verifier for an access token on the shared
     * twitter client, then stores it. A failed exchange is printed and then surfaces as a
     * TwitterException, because accessToken stays null.
     */
    private void getNsaveTwitterAuth() throws TwitterException {

        AccessToken accessToken = null;
        try {
            accessToken = twitter.getOAuthAccessToken(requestToken,
                    verifier);

        } catch (TwitterException e) {
            e.printStackTrace();

        }

        if (accessToken == null) {
            throw new TwitterException("error after OAuth");
        }

        String token = accessToken.getToken();
        String secret = accessToken.getTokenSecret();
        // Both halves are needed to sign later requests, so a missing half counts as a failed
        // login and nothing is stored.
        if (token==null || secret==null) {
            throw new TwitterException("error after OAuth");
        } else {
            Log.d("SAVING INFO","SAVING INFO");
            saveLoginInfoNLogin(token, secret);
        }
    }

    private void saveLoginInfoNLogin(String token, String secret) {

        Log.d("SAVING","INFO");
        // Stores the pair under the keys oauth_token and oauth_token_secret, which sendTweet reads
        // back.
        SessionManager.setTwitterAuthTokenSecret(getActivity(), "oauth_token", token, "oauth_token_secret", secret, true);
    }

    /**
     * Login state is read through SessionManager under the "isTwitterLogedIn" key.
     */
    private boolean isTwitterLoggedInAlready() {
        return SessionManager.isTwitterLoggedIn(getActivity(),
                "isTwitterLogedIn");
    }

    /**
     * Builds a client signed with the stored token pair and posts on a background task. When not
     * logged in, it only shows a toast. Missing stored values raise a TwitterException, which is
     * caught and logged below, so no tweet is sent.
     */
    public void sendTweet() {
        try {
            boolean isAlreadyLoggedIn = isTwitterLoggedInAlready();
            if (!isAlreadyLoggedIn) {
                Log.d("NOT LOGGED IN","NOT LOGGED IN");
                Toast.makeText(
                        getActivity(),
                        "You'll have to login to perform this action. press menu to login and try again",
                        Toast.LENGTH_LONG).show();
                return;
            } else {
                String token = SessionManager.getSharedPrefString(getActivity(),
                        "oauth_token");
                String secret = SessionManager.getSharedPrefString(
                        getActivity(), "oauth_token_secret");
                if (token==null || secret==null) {
                    throw new TwitterException("token and secret were found to be null");
                } else {

                    ConfigurationBuilder builder = new ConfigurationBuilder();
                    builder.setDebugEnabled(true);
                    builder.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
                    builder.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");
                    builder.setOAuthAccessToken(token);
                    builder.setOAuthAccessTokenSecret(secret);

                    TwitterFactory factory = new TwitterFactory(
                            builder.build());
                    twitter = factory.getInstance();
                    new SendTweetTask().execute();
                }
            }
        } catch (TwitterException e) {
            Log.e("Update Status;", e.getMessage() + "");
        }
    }

    class SendTweetTask extends AsyncTask<Void, Void, String> {


        @Override
        public void onPreExecute() {

        }

        @Override
        protected String doInBackground(Void... params) {
            // check whether we successfully updated the status on Twitter.
            try {

                // The tweet text is the sharing link alone.
                StatusUpdate statusUpdate = new StatusUpdate(sharingLink);

                twitter4j.Status replystatus = twitter.updateStatus(statusUpdate);
                Log.d("Replied", "tweet ID of the tweet just updated: "
                        + replystatus.getId());

                return "success";
            } catch (TwitterException e) {
                Log.e("Update Status;Tiwtter", e.getMessage() + "");

                // An HTTP 403 from the status update maps to "updateLimit". Any other failure maps
                // to an empty string.
                if (e.getStatusCode() == 403) {
                    return "updateLimit";
                } else {
                    return "";
                }
            }

        }

        @Override
        protected void onPostExecute(String result) {

            // result is "success", "updateLimit" or the empty string. Each of them produces its
            // own toast.
            if (result.equals("updateLimit")) {
                Toast.makeText(
                        getActivity(),
                        "Status update failed due to update limitations. is it a duplicate?",
                        Toast.LENGTH_LONG).show();
            } else if (result.equals("success")) {
                Toast.makeText(getActivity(), "Status Updated",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getActivity(), "Status update failed",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Fourth step of login. It exchanges and stores the access token off the main thread, then
     * calls sendTweet on the main thread. sendTweet runs even if the exchange failed, and then
     * relies on isTwitterLoggedInAlready.
     */
    class GetTwitterAuthTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                getNsaveTwitterAuth();
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            sendTweet();

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onCancelled() {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Second step of login. TwitterSignInActivity returns the OAuth verifier in the "verifier"
        // extra, or "denied" when the user refused. Only a RESULT_OK answer moves on to the token
        // exchange.
        if (requestCode == Consts.TWITTER_TWEETS_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Assumes that an OK result always carries extras.
                verifier = data.getExtras().getString("verifier");
                if ("denied".equals(verifier)) {
                    Toast.makeText(getActivity(), "Permission Denied",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                new GetTwitterAuthTask().execute();

            } else {
                Log.e("Some Error",resultCode+"");
            }
        }

    }

    /**
     * Sends watch/remove for the current item with the session token. The flag is set before the
     * request goes out, and onAPIResponse clears it when it matches the watch/remove URL.
     */
    protected void unWatch() {
        showProgressDialog("");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
        String url = auctionNode.getEndPointUrl() + "/watch/remove";
        params.put("itemid", "" + mobileDetails.getMobileId());
        isUnWatchReq = true;
        placeRequest(url, BaseVO.class, params, false);
    }

    /* Callbacks */

    public void onDataLoadedOnActivity(int drawableID, String categoryName) {
        // Stored so that a later refresh can rerun this method with the same star icon and
        // category.
        this.drawableID = drawableID;
        this.categoryName = categoryName;
        ((TabletDetailsView) getActivity()).dismissProgressDialog();
        // Reads the host's current copies. onAPIResponse writes a successful refresh back to the
        // host first, so a reload picks it up here.
        mobileDetails = ((TabletDetailsView) getActivity()).mobileDetails;
        mobileData = ((TabletDetailsView) getActivity()).mobileData;
        // updateUI runs before the null checks below because it handles either record being
        // missing on its own.
        updateUI();

        if (mobileDetails != null) {
            sharingLink = mobileDetails.getSharingLink();
            // Language 0 takes the English message, and any other value takes the Arabic one.
            sharingMessage = (Consts.CURRENTLANGUAGE == 0) ? mobileDetails.getSharingMessageEn() : mobileDetails.getSharingMessageAr();
        }
        initUI(mobileDetails, auctionNode.getAuctionType(), mobileData);
        // A zero drawable id or a null category leaves the previous star icon or category text in
        // place.
        if (drawableID != 0)
            details_mobileno_imgStar.setImageResource(drawableID);
        if (categoryName != null)
            details_mobileno_categorytxt.setText(categoryName);

        shareTxt.setText(phrases.getPhrase("btnShare"));
        viewFullTxt.setText(phrases.getPhrase("lblViewfulldetails"));
        shareTxt.setText(phrases.getPhrase("btnShare"));
        currentPriceTxt.setText(phrases.getPhrase("lblCurrentPrice"));

        // Scrolls back to the top each time data is loaded or reloaded.
        View scView = mView.findViewById(R.id.scrollView);
        scView.scrollTo(0, 0);
    }

    /**
     * Fills the data fields and decides the end-time state. It returns early without touching any
     * view when either record is null. It also returns early once the item has ended, which skips
     * the final loadBottomBar call and dismissProgressDialog.
     */
    public void initUI(MobileDetails mobileObj, int auctionType, Mobile listingMobile) {

        if (mobileObj == null || listingMobile == null) {
            return;
        }

        // Falls back to the start price when there is no current price. For example, a null
        // current price and a start price of 5000 shows as 5,000.
        long currentPrice = (mobileObj.getAuctionInfo().getCurrentPrice() != null) ? mobileObj.getAuctionInfo().getCurrentPrice() : mobileObj.getAuctionInfo().getStartPrice();
        isWatching = mobileObj.getAuctionInfo().getIsWatching();
        // A null value leaves the button's current image unchanged.
        if (isWatching != null) {
            if (isWatching == 1)
                watchBtn.setImageResource(R.drawable.unwatch);
            else
                watchBtn.setImageResource(R.drawable.watch);
        }

        // Only the hasBid/isHighest pairs 1/1, 1/0 and 0/0 change the status line. Any other pair,
        // or a null, leaves it as it was.
        if (mobileObj.getAuctionInfo().getHasBid() != null && mobileObj.getAuctionInfo().getIsHighest() != null)
            if (mobileObj.getAuctionInfo().getHasBid() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 1) {

                statusTxt.setVisibility(View.VISIBLE);
                statusTxt.setText(phrases
                        .getPhrase("lblYouarethehighestbidder"));
                statusTxt.setBackgroundColor(getResources().getColor(
                        R.color.status_highlit_green));
            } else if (mobileObj.getAuctionInfo().getHasBid() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 0) {

                statusTxt.setVisibility(View.VISIBLE);
                statusTxt.setText(phrases.getPhrase("lblYouhavebeenoutbidded"));
                statusTxt.setBackgroundColor(getResources().getColor(
                        R.color.status_highlit_yellow));

            } else if (mobileObj.getAuctionInfo().getHasBid() == 0 && mobileObj.getAuctionInfo().getIsHighest() == 0) {

                statusTxt.setVisibility(View.GONE);
            }


        // A win title with a color overrides the bid status text. The color is stored without the
        // "#", so "FF0000" becomes "#FF0000" before parsing.
        if (mobileObj.getAuctionInfo().getWincolor() != null && !mobileObj.getAuctionInfo().getWincolor().isEmpty() && mobileObj.getAuctionInfo().getWintitleAr() != null && mobileObj.getAuctionInfo().getWintitleEn() != null) {
            statusTxt.setVisibility(View.VISIBLE);
            statusTxt.setText((Consts.CURRENTLANGUAGE == 0) ? mobileObj.getAuctionInfo().getWintitleEn() : mobileObj.getAuctionInfo().getWintitleAr());
            statusTxt.setBackgroundColor(Color.parseColor("#" + mobileObj.getAuctionInfo().getWincolor()));
        }

        if (Consts.CURRENTLANGUAGE == 0) {
            // English puts the currency before the amount and Arabic puts it after. Both use US
            // digit grouping, so 1234567 shows as 1,234,567.
            priceTxt.setText(mobileObj.getAuctionInfo().getCurrencyEn() + " "
                    + java.text.NumberFormat.getNumberInstance(Locale.US).format(currentPrice));
            descpTxt.setText(mobileObj.getDescriptionEn());
            mobileObj.getAuctionInfo().getCurrencyEn();
        } else {
            priceTxt.setText(java.text.NumberFormat.getNumberInstance(Locale.US).format(currentPrice) + " "
                    + mobileObj.getAuctionInfo().getCurrencyAr());
            descpTxt.setText(mobileObj.getDescriptionAr());
            mobileObj.getAuctionInfo().getCurrencyAr();
        }

        // A null bid count hides both the count and its hammer icon. It also means the time block
        // below is hidden.
        if (mobileObj.getAuctionInfo().getBids() != null) {
            bidsTxt.setText(" : " + mobileObj.getAuctionInfo().getBids());
        } else {
            bidsTxt.setVisibility(View.GONE);
            ImageView bid_hammer_icon = (ImageView) mView.findViewById(R.id.bid_hammer_icon);
            bid_hammer_icon.setVisibility(View.GONE);
        }


        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        hashLLyt = (LinearLayout) mView.findViewById(R.id.hashLLyt);
        // Rebuilds the tag views from the comma-separated tag words on every load.
        addHashNames(inflater, hashLLyt, mobileObj.getMobileTagWords());

        // The first three characters become the prefix and the rest the number. For example,
        // "0501234567" gives "050" and "1234567". Numbers of three characters or fewer leave both
        // views unchanged.
        if (mobileObj.getMobileNumber().length() > 3)
            details_mobileno_txt.setText(mobileObj.getMobileNumber().substring(
                    3, mobileObj.getMobileNumber().length()));

        if (mobileObj.getMobileNumber().length() > 3)
            details_mobileStd_txt.setText(mobileObj.getMobileNumber().substring(0, 3));

        // The presence check and the end date text read the listing item (listingMobile). The ended
        // check and the countdown read the details record (mobileObj). Either way the time block
        // needs a non-null bid count; otherwise timeLyt is hidden.
        if (listingMobile.getAuctionInfo().getEndTime() != null && mobileObj.getAuctionInfo().getBids()!=null) {

            String endT = (Consts.CURRENTLANGUAGE == 0) ? listingMobile.getAuctionInfo().getEndDateEn() : listingMobile.getAuctionInfo().getEndDateAr();
            endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : " + endT);
            timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");

            // Shows the remaining time at once, before the first timer tick.
            String remainingTime = Util.getTimeFromSeconds(listingMobile.getAuctionInfo().getEndTime());
            timeRemaining.setText(remainingTime);
            // Zero or less means the item has ended. The bottom bar gets the ended state, bidding,
            // sharing and watching are disabled, and no timer is started.
            if (mobileObj.getAuctionInfo().getEndTime() <= 0) {

                boolean hasBid = (mobileObj.getAuctionInfo().getHasBid() != null
                        && mobileObj.getAuctionInfo().getHasBid() == 1) ? true
                        : false;
                // When the screen was opened from the listing, venue and date come from the cached
                // listing for this auction type, and only if that cache is a MobileListingVO. From
                // a deep link, they come from the details record.
                if (!((TabletDetailsView) getActivity()).isCallFromDeepLink) {


                    ListingDataVO lData = AuctionsManager.getInstance()
                            .getAuctionData(auctionNode.getAuctionType());
                    if (lData instanceof MobileListingVO) {

                        MobileListingVO listingVO = (MobileListingVO) lData;

                        ((TabletDetailsView) getActivity()).loadBottomBar(listingMobile.getAuctionInfo(),
                                listingVO.getAuctionVenue(),
                                listingVO.getAuctionDate(), hasBid);
                    }

                } else {
                    ((TabletDetailsView) getActivity()).loadBottomBar(
                            listingMobile.getAuctionInfo(),
                            mobileObj.getAuctionVenue(),
                            mobileObj.getAuctionDate(), hasBid);

                }

                ((TabletDetailsView) getActivity()).setBidNowBtnEnabled(false);

                shareLyt.setEnabled(false);
                watchBtn.setEnabled(false);
                timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : "
                        + phrases.getPhrase("lblItemEnded"));
                timeRemaining.setText("");
                return;


            } else {
                ((TabletDetailsView) getActivity()).setBidNowBtnEnabled(true);
                // A live item re-enables the controls that an earlier ended state may have
                // disabled.
                shareLyt.setEnabled(true);
                watchBtn.setEnabled(true);
            }

            // 300 seconds or less switches to the warning color. The same threshold is checked
            // again on every tick.
            if (mobileObj.getAuctionInfo().getEndTime() <= 300) {
                timeRemaining.setTextColor(Color.parseColor("#FFE51937"));
            } else {
                timeRemaining.setTextColor(Color.parseColor("#FF272727"));

            }

            // Cancelling the earlier timer keeps two timers from updating the same views.
            if (countDownTimer != null) {

                countDownTimer.cancel();
            }
            countDownTimer = null;

            tempEndTime = mobileObj.getAuctionInfo().getEndTime();
            // Counts down the item's seconds, ticking every 1000 ms; for example, 90 seconds gives
            // a 90000 ms timer. Multiplying by 1000L keeps the product in long arithmetic, so
            // large second counts do not overflow int.
            countDownTimer = new CountDownTimer(mobileObj.getAuctionInfo().getEndTime()*1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
                    // Only the color change checks for an attached activity; the text update below
                    // runs either way.
                    if (getActivity() != null)
                        if (millisUntilFinished / 1000 <= 300) {

                            timeRemaining.setTextColor(Color.parseColor("#FFE51937"));
                        } else {
                            timeRemaining.setTextColor(Color.parseColor("#FF272727"));

                        }
                    timeRemaining.setText("" + Util.getTimeFromSeconds(millisUntilFinished / 1000));

                }

                @Override
                public void onFinish() {

                    // The null check lets onFinish act only once, and not at all after
                    // onDestroyView has cleared the field.
                    if (countDownTimer != null) {
                        timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : 0");
                        // Fetches fresh details. The response reaches onAPIResponse, which reruns
                        // onDataLoadedOnActivity to show the final state.
                        getUpdatedDetails();
                        countDownTimer.cancel();
                        countDownTimer = null;

                    }

                }
            };
            countDownTimer.start();

        } else if (mobileObj.getAuctionInfo().getEndDate() != null && mobileObj.getAuctionInfo().getBids()!=null) {

            // Reached when the listing has no end time but a bid count exists. Here the end text,
            // the ended check and the countdown all read the details record, and getEndDate is
            // treated as seconds remaining.
            String endT = (Consts.CURRENTLANGUAGE == 0) ? mobileObj.getAuctionInfo().getEndDateEn() : mobileObj.getAuctionInfo().getEndDateAr();
            endTimeTxt.setText(phrases.getPhrase("lblEndTime") + " : " + endT);
            timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");

            String remainingTime = Util.getTimeFromSeconds(mobileObj.getAuctionInfo().getEndDate());
            timeRemaining.setText(remainingTime);

            // Same ended handling as the first branch, except that the ended phrase goes into
            // timeRemaining instead of following the prefix.
            if (mobileObj.getAuctionInfo().getEndDate() <= 0) {

                boolean hasBid = (mobileObj.getAuctionInfo().getHasBid() != null
                        && mobileObj.getAuctionInfo().getHasBid() == 1) ? true
                        : false;
                if (!((TabletDetailsView) getActivity()).isCallFromDeepLink) {


                    ListingDataVO lData = AuctionsManager.getInstance()
                            .getAuctionData(auctionNode.getAuctionType());

                    if (lData instanceof MobileListingVO) {

                        MobileListingVO listingVO = (MobileListingVO) lData;

                        ((TabletDetailsView) getActivity()).loadBottomBar(mobileObj.getAuctionInfo(),
                                listingVO.getAuctionVenue(),
                                listingVO.getAuctionDate(), hasBid);

                    }

                } else {
                    ((TabletDetailsView) getActivity()).loadBottomBar(
                            mobileObj.getAuctionInfo(),
                            mobileObj.getAuctionVenue(),
                            mobileObj.getAuctionDate(), hasBid);

                }

                ((TabletDetailsView) getActivity()).setBidNowBtnEnabled(false);

                shareLyt.setEnabled(false);
                watchBtn.setEnabled(false);
                timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
                timeRemaining.setText(phrases.getPhrase("lblItemEnded"));
                return;


            } else {
                ((TabletDetailsView) getActivity()).setBidNowBtnEnabled(true);
                shareLyt.setEnabled(true);
                watchBtn.setEnabled(true);

            }

            if (mobileObj.getAuctionInfo().getEndDate() <= 300) {
                timeRemaining.setTextColor(Color.parseColor("#FFE51937"));
            } else {
                timeRemaining.setTextColor(Color.parseColor("#FF272727"));

            }

            if (countDownTimer != null) {

                countDownTimer.cancel();
            }
            countDownTimer = null;

            tempEndTime = mobileObj.getAuctionInfo().getEndDate();
            // Same timer scheme as above, counting down from the getEndDate seconds.
            countDownTimer = new CountDownTimer(mobileObj.getAuctionInfo().getEndDate()*1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : ");
                    if (getActivity() != null)
                        if (millisUntilFinished / 1000 <= 300) {

                            timeRemaining.setTextColor(Color.parseColor("#FFE51937"));
                        } else {
                            timeRemaining.setTextColor(Color.parseColor("#FF272727"));

                        }
                    timeRemaining.setText("" + Util.getTimeFromSeconds(millisUntilFinished / 1000));

                }

                @Override
                public void onFinish() {

                    if (countDownTimer != null) {
                        timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : 0");
                        getUpdatedDetails();
                        countDownTimer.cancel();
                        countDownTimer = null;

                    }

                }
            };
            countDownTimer.start();


        } else {

            // Without an end value or a bid count there is nothing to count down, so the whole
            // time row is hidden.
            timeLyt.setVisibility(View.GONE);
        }

        // Reached only for a live item, or when no time block applies, because ended items have
        // already returned.
        isBidNow = (mobileObj.getAuctionInfo().getHasBid() != null
                && mobileObj.getAuctionInfo().getHasBid() == 1) ? true
                : false;

        // Uses the same venue and date source rule as the ended branches, but passes the current
        // bid flag.
        if (!((TabletDetailsView) getActivity()).isCallFromDeepLink) {


            ListingDataVO lData = AuctionsManager.getInstance()
                    .getAuctionData(auctionNode.getAuctionType());

            if (lData instanceof MobileListingVO) {

                MobileListingVO listingVO = (MobileListingVO) lData;

                ((TabletDetailsView) getActivity()).loadBottomBar(listingMobile.getAuctionInfo(),
                        listingVO.getAuctionVenue(),
                        listingVO.getAuctionDate(), isBidNow);

            }

        } else {
            ((TabletDetailsView) getActivity()).loadBottomBar(
                    listingMobile.getAuctionInfo(),
                    mobileObj.getAuctionVenue(),
                    mobileObj.getAuctionDate(), isBidNow);

        }
        // Ends the progress dialog that a watch request or a refresh may have shown.
        dismissProgressDialog();

    }

    /**
     * Reloads this item's details from the endpoint plus "/" plus the mobile id; for example, id
     * 42 gives "<endpoint>/42". Online and offline auctions build the same URL. mobileData must be
     * non-null, and the response is handled by the final else branch of onAPIResponse.
     */
    protected void getUpdatedDetails() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (auctionNode.isOnline()) {
            String url = auctionNode.getEndPointUrl()
                    + "/" + mobileData.getMobileId();
            placeRequest(url, MobileDetails.class, params, false);
        } else {
            String url = auctionNode.getEndPointUrl()
                    + "/"
                    + mobileData.getMobileId();

            placeRequest(url, MobileDetails.class, params, false);
        }

    }

    protected void addToWatchList() {

        // A signed-out user is asked to log in, and no request is sent.
        boolean isLoggedIn = SessionManager.isUserSessionValid(getActivity());
        if (!isLoggedIn) {
            promptUserToLogin();
            return;
        }

        showProgressDialog("");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
        String url = auctionNode.getEndPointUrl() + "/watch/add";
        params.put("itemid", "" + mobileDetails.getMobileId());
        // The response comes back through onAPIResponse, matched on the watch/add URL.
        placeRequest(url, BaseVO.class, params, false);
        isWatchReq = true;
    }

    /**
     * Returns the number of tags shown, or 0 when the layout is missing or the text is null or
     * empty. For example, "a,b,c" adds three views, and only the first two get a 15 px right
     * margin. Java's split drops trailing empty strings, so "a,b," gives two tags and "," gives
     * none.
     */
    public int addHashNames(LayoutInflater inflater, LinearLayout hashLLyt,
                            String mobileTagWords) {
        if (hashLLyt == null) {
            return 0;
        }
        int selected = 0;
        try {
            // Hidden first, so that empty input or an exception leaves the row hidden.
            hashLLyt.setVisibility(View.GONE);

            if (mobileTagWords != null && mobileTagWords.length() > 0) {
                // Old tags are removed only when new text exists. With null or empty text, stale
                // views remain inside the hidden row.
                hashLLyt.removeAllViews();
                String[] hashes = mobileTagWords.split(",");

                int j = 0;
                for (String hash : hashes) {
                    TextView view = (TextView) inflater.inflate(R.layout.hash_name, null, false);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    // j counts from 1 after this increment, so the last tag, where j equals the
                    // length, gets no right margin.
                    j += 1;
                    if (j < hashes.length) {
                        layoutParams.setMargins(0, 0, 15, 0);
                    }

                    view.setText(hash);
                    hashLLyt.addView(view, layoutParams);

                }
                if (hashes.length > 0) {
                    selected = hashes.length;
                    hashLLyt.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selected;

    }

    /**
     * It invoked when Web Service Response comes.
     *
     * @param response
     */
    @Override
    public void onAPIResponse(Object response, String url) {
        super.onAPIResponse(response, url);
        dismissProgressDialog();
        // Responses are told apart by URL, compared ignoring case against the endpoint plus the
        // action path. Anything else is treated as a MobileDetails refresh.
        if (url.equalsIgnoreCase(auctionNode.getEndPointUrl()
                + "/watch/add")) {
            isWatchReq = false;
            BaseVO responsePojo = (BaseVO) response;


            // A non-null English error marks failure, and the message is shown in the current
            // language.
            if (responsePojo.getError().getEn() != null) {
                if (Consts.CURRENTLANGUAGE == 0)
                    showToast(responsePojo.getError().getEn());
                else
                    showToast(responsePojo.getError().getAr());
            } else {
                showToast(phrases.getPhrase("msgStartedWatching"));
                // On success the stored watch count goes up by one, and the cached listing entry
                // at position is flagged, so the listing shows the same state.
                SessionManager.setWatchCount(getActivity(), SessionManager.getWatchCount(getActivity())+1);
                isWatching = 1;
                watchBtn.setImageResource(R.drawable.unwatch);
                ListingDataVO lData = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
                if (lData instanceof MobileListingVO) {
                    MobileListingVO list = (MobileListingVO) lData;
                    list.getMobiles().get(position).getAuctionInfo().setIsWatching(1);
                }

            }

        } else if (url.equalsIgnoreCase(auctionNode.getEndPointUrl()
                + "/watch/remove")) {
            isUnWatchReq = false;
            BaseVO responsePojo = (BaseVO) response;

            if (responsePojo.getError().getEn() != null) {

                if (Consts.CURRENTLANGUAGE == 0)
                    showToast(responsePojo.getError().getEn());
                else
                    showToast(responsePojo.getError().getAr());

            } else {
                showToast(phrases.getPhrase("msgUnwatched"));
                // On success the stored watch count goes down by one, and the cached entry at
                // position is cleared to 0.
                SessionManager.setWatchCount(getActivity(), SessionManager.getWatchCount(getActivity())-1);
                isWatching = 0;
                watchBtn.setImageResource(R.drawable.watch);
                ListingDataVO lData = AuctionsManager.getInstance().getAuctionListingData(auctionNode.getAuctionType());
                if (lData instanceof MobileListingVO) {
                    MobileListingVO list = (MobileListingVO) lData;
                    list.getMobiles().get(position).getAuctionInfo().setIsWatching(0);

                }
            }
        } else {
            // The refresh from getUpdatedDetails. An error, or an end date or end time of exactly
            // 0, shows the ended label immediately.
            mobileDetails = (MobileDetails) response;

            if (mobileDetails.getError() != null) {
                timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : "
                        + phrases.getPhrase("lblItemEnded"));
                timeRemaining.setText("");
                if (Consts.CURRENTLANGUAGE == 1)
                    showToast(mobileDetails.getError().getAr());
                else
                    showToast(mobileDetails.getError().getEn());
            } else if (mobileDetails.getAuctionInfo() != null
                    && (Integer.valueOf(0).equals(mobileDetails.getAuctionInfo().getEndDate())
                    || Integer.valueOf(0).equals(mobileDetails.getAuctionInfo().getEndTime()))) {
                timeReaminingTxt.setText(phrases.getPhrase("lblTimeremaining") + " : "
                        + phrases.getPhrase("lblItemEnded"));
                timeRemaining.setText("");

            }
            // Only a record without an error replaces the host's copy. onDataLoadedOnActivity then
            // reads from the host, so after an error it shows the previous data again.
            if (mobileDetails.getError() == null)
                ((TabletDetailsView) getActivity()).mobileDetails = mobileDetails;
            onDataLoadedOnActivity(drawableID, categoryName);
        }

    }

    /**
     * Picks between the hash-number view and the regular number view. If either record flags a
     * hash type, the hash view is shown, and its text comes from mobileDetails.
     */
    private void updateUI() {
        if (mobileDetails==null && mobileData == null) {
            return;
        }
        if ((mobileDetails!=null && mobileDetails.isHashMobileNumberType()) || (mobileData!=null && mobileData.isHashMobileNumberType())) {
            hashLayout.setVisibility(View.VISIBLE);
            mobileLayout.setVisibility(View.GONE);
            hashValueTextView.setText(mobileDetails.getNumber());
        } else {
            hashLayout.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * It invoked when Error occur in when API executed.
     * Note: Error can be Server Side or Connection Error.
     */
    @Override
    public void onErrorResponse(VolleyError error, String url) {
        super.onErrorResponse(error, url);
        // Dismiss Progress dialog and show appropriate message.
        dismissProgressDialog();
        // Every failed request, whatever its URL, shows the same server-error phrase.
        showToast(phrases.getPhrase("errServerError"));
    }

    boolean isEmailValid(CharSequence email) {
        // Checks the whole text against Android's built-in email address pattern.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onIQDialogReset(int dialogType, Object object) {

    }

    @Override
    public void onIQDialogOk(int dialogType, Object object) {

    }

    @Override
    public void onIQDialogCancel(int dialogType, boolean isRequired) {
    }

    @Override
    public void onIQDialogClose(int dialogType, boolean isRequired) {

    }

    @Override
    public void onIQDialogSelection(int dialogType, Object object) {

    }
}
