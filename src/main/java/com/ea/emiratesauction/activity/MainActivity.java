/*
 * Runs the main screen: one content container whose fragment is swapped by a bottom tab bar (1
 * home, 2 bids, 3 watching, 4 cart, 5 menu), plus a bid limit side panel on tablets. Intents from
 * onCreate and onNewIntent go through checkForGeneralDeepLinks, checkDeepLinking and
 * openDeepLinkedViewDirectly, which strip scheme and host, try DeeplinkData first and then fall
 * back to keyword matching to open listings, item details or account screens. The chosen tab lives
 * in selectedBottomPos, and a tab picked before login is kept in pendingTabAfterLogin and replayed
 * in onResume. onCreate needs a loaded catalogue in AuctionsManager, or it hands the intent to
 * SplashScreen and finishes.
 */
package com.ea.emiratesauction.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.utils.CardUtils;
import com.ea.emiratesauction.cart.IMyCartHost;
import com.ea.emiratesauction.cart.MyCartListingFragment;
import com.ea.emiratesauction.checkout.sop.details.InvoiceDetailsActivity;
import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.document.mydocuments.MyMissingDocumentsActivity;
import com.ea.emiratesauction.forgetpassword.verification.ForgetPasswordVerificationActivity;
import com.ea.emiratesauction.fragments.BidLimitFragment;
import com.ea.emiratesauction.fragments.HomeFragment;
import com.ea.emiratesauction.fragments.MyNewMenuFragment;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.SharedPrefManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BidderProfile;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DeeplinkData;
import com.ea.emiratesauction.modal.GeneralTermsResponse;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListContainerFragment;
import com.ea.emiratesauction.revamp.auctions.listing.components.GuestUserControlFragment;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.sign_doc.activities.DocumentViewerActivity;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EASerialUtils;
import com.ea.emiratesauction.service.RegistrationIntentService;
import com.ea.emiratesauction.ticketing.activities.TicketChatActivity;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.ext.StylesKt;
import com.facebook.bolts.AppLinks;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

/**
 * Cart fragments report back through the cart host contract: onCartDone returns to the home tab,
 * and updateTimerForToolbar and hideTimerForMyCart drive the toolbar title while the cart is
 * shown.
 */
public class MainActivity extends BaseSlidingACBActivity implements IMyCartHost {

    /**
     * Matched with contains anywhere in the URL, not only as a prefix. The reset token is then
     * read from the "t" query parameter by parseAndOpenRestorePassword.
     */
    public static final String RESTORE_PASSWORD_PREFIX = "restorePassword";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "*MainActivity**";
    /**
     * Marker used by openListingOrDetails: the text after it, up to the next '/', is taken as the
     * lot id. For example, "cars/detail/12345/x" yields "12345".
     */
    private static final String DETAILS = "detail/";
    /**
     * Assigned in onCreate only after the catalogue check passes, so an instance that redirects to
     * SplashScreen never stores itself here.
     */
    public static MainActivity activity;
    public static final int REQUEST_LOGIN_FOR_TAB = 2001;

    private LinearLayout bottomBarMobileLayout;
    private RelativeLayout mybids_layout;
    private RelativeLayout watching_layout;
    private ProgressBar mRegistrationProgressBar;
    private TextView mInformationTextView;
    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the activity reaches STARTED. Only RESULT_OK opens the account dashboard. Any other result
     * code, including a cancel, does nothing.
     */
    public ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // There are no request codes
                    Intent data = new Intent(MainActivity.this, MyAccountActivity.class);
                    data.putExtra("ACCOUNT_DASHBOARD", true);
                    startActivity(data);
                }
            });

    private TextView mybidsBadge;
    private TextView watchingBadge;
    private TextView myBidsWonBadge;

    private RelativeLayout myCheckoutLayout;
    private HomeFragment homeFrag;
    private ImageButton bottomBarSwipeBtn;
    private BidLimitFragment bidLimitFragment;
    /**
     * Current tab index, using the same numbers as onClick. It starts at 1, so
     * ensureHomeFragmentVisible does nothing until another tab has been selected.
     */
    private int selectedBottomPos = 1;
    private boolean isBottomBarUp;
    private boolean isBottomBarAnimating;

    private TextView homeTabText;
    private TextView menuTabText;
    private TextView watchTabText;
    private TextView bidsTabText;
    private TextView cartTabText;
    private ImageView homeTabIcon;
    private ImageView menuTabIcon;
    private ImageView bidsTabIcon;
    private ImageView watchTabIcon;
    private ImageView cartTabIcon;

    /**
     * -1 means no tab is waiting. onResume replays only values greater than zero, and only once a
     * valid session exists.
     */
    private int pendingTabAfterLogin = -1;

    View bottomBarView;

    /**
     * The launch intent, kept so onNewIntent can re-run its deep link. It is cleared 4 seconds
     * after each onNewIntent call that reaches the fallback branch.
     */
    Intent previousIntent;

    /**
     * Set when the launch intent carries a "message" extra. The next onResume then skips the home
     * screen view event once and resets the flag.
     */
    boolean isDeepLink = false;


    @Override
    public void retryInternetConnection() {
        // The base retry runs first. Then only the fragment currently in the content container is
        // reloaded, chosen by its runtime type.
        super.retryInternetConnection();

        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.fragment_content);

        if (currentFrag instanceof HomeFragment) {
            if (homeFrag != null) {
                // Reloads through the homeFrag field rather than currentFrag. The two are the same
                // object, because the home tab always commits homeFrag.
                homeFrag.loadData(false);
            }
        }else if (currentFrag instanceof AuctionListContainerFragment) {
            ((AuctionListContainerFragment) currentFrag).refresh();
        } else if (currentFrag instanceof MyCartListingFragment) {
            ((MyCartListingFragment) currentFrag).onRefresh();
        } else if (currentFrag instanceof MyNewMenuFragment) {
            // The menu's account call is made only with a valid session, so a guest's retry leaves
            // the menu as it is.
            if (SessionManager.isUserSessionValid(MainActivity.this)) {
                ((MyNewMenuFragment) currentFrag).fetchAccountApi();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The theme is set before super.onCreate so it applies to views inflated there. Any
            // failure is swallowed, and the default theme is kept.
            setTheme(R.style.ActionBarNoAnimThemeDetails);
        } catch (Exception e) {
        }
        try {
            // Phones are locked to portrait and other devices to sensor landscape, based on
            // Consts.IS_SMARTPHONE.
            if (Consts.IS_SMARTPHONE)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } catch (Exception e) {
        }
        // Must run before the early return below, because an Activity that finishes inside
        // onCreate still has to call through to super.
        super.onCreate(savedInstanceState);
        // A link or a notification in a new process: the splash loads the catalogue, then hands the intent on
        if (AuctionsManager.getInstance().getAuctionsVO() == null) {
            // new Intent(getIntent()) copies the action, data and extras, and setClass retargets
            // the copy, so the splash receives the same deep link payload.
            startActivity(new Intent(getIntent()).setClass(this, SplashScreen.class));
            finish();
            // Returning here skips all remaining setup. No fragment is committed, and the static
            // activity field is left unchanged.
            return;
        }
        activity = this;
        // Fade animations replace the default transition into this screen.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        setBackButtonInVisible();


        /**
         * Checking for Samsung Pay First
         */
        if (PhrasesManager.getInstance().enable("isSamsungPayEnable")) {
            // Runs only when the remote phrase flag is on. Availability is then stored by
            // CardUtils, partly through an asynchronous callback.
            updateSamsungPayButton();
        }
        /**
         * Checking for Reset password Event
         */
        try {
            if (getIntent() != null && getIntent().getStringExtra("message") != null) {
                // A "message" extra marks a deep link launch. checkDeepLinking later opens the
                // same value.
                isDeepLink = true;
            }

            // The reset event opens LoginActivity on top while this activity continues its own
            // setup underneath.
            if (getIntent() != null && getIntent().hasExtra("PASSWORD_RESET_EVENT") && getIntent().getBooleanExtra("PASSWORD_RESET_EVENT", false)) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("PASSWORD_RESET_EVENT", true);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The push registration service starts only when Play services report SUCCESS.
        if (checkPlayServices()) {
            try {
                startService(new Intent(this, RegistrationIntentService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Priority: the DEEPLINK_DATA extra first, then the "data" extra, then checkDeepLinking,
        // which looks at the "message" extra, app link data and the intent data string.
        if (getIntent() != null && getIntent().hasExtra("DEEPLINK_DATA")) {
            String data = getIntent().getStringExtra("DEEPLINK_DATA");
            Log.i("Deeplink", "Data#1: " + data);
            checkForGeneralDeepLinks(data);
        } else if (getIntent() != null && getIntent().hasExtra("data")) {
            String data = getIntent().getStringExtra("data");
            Log.i("Deeplink", "Data#1: " + data);
            checkForGeneralDeepLinks(data);
        } else {
            Log.i("Deeplink", "Data#3");
            checkDeepLinking(getIntent());
        }


        // LOG_TAG comes from the base class, not the TAG field above.
        Log.i(LOG_TAG, "MainActivity called");

        /**
         * Initializing Home Fragment
         */
        homeFrag = new HomeFragment();

        // setting Extras
        if (getIntent() != null && getIntent().getExtras() != null) homeFrag.setArguments(getIntent().getExtras());
        // The home fragment receives all launch extras as its arguments before it is committed
        // into the content container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, homeFrag).commit();

        // A null bundle skips both launch actions below.
        Bundle intentData = getIntent().getExtras();
        if (intentData != null) {
            // The key is spelled "LAUNCH_AUCITON" and must match that spelling exactly. A missing
            // AUCTION_TYPE reads as 0, the Bundle.getInt default.
            if (intentData.getBoolean("LAUNCH_AUCITON")) {
                openAuction(new AuctionNode(intentData.getInt("AUCTION_TYPE")), false);
            } else if (intentData.getBoolean("LOGIN_ACTION")) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        }


        // Tablets get the bid limit fragment added and then hidden in a second transaction, with
        // its container set to GONE. toggleBidLimitLayout later shows it.
        if (Util.isTablet(MainActivity.this)) {
            /**
             * Add fragment to host "Bid Limit" content
             */
            bidLimitFragment = new BidLimitFragment();

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_bidlimitdialog, bidLimitFragment).commit();
            getSupportFragmentManager().beginTransaction().hide(bidLimitFragment).commit();

            findViewById(R.id.fragment_bidlimitdialog).setVisibility(View.GONE);
        }
        // Kept so a later onNewIntent can re-check the original link.
        previousIntent = getIntent();
    }

    /**
     * A phrase value of "0" disables the Samsung Pay button outright. Any other value asks the SDK
     * for its status, and the button counts as available only when the SDK reports SPAY_READY. A
     * null phrase throws NullPointerException on equals, which the catch turns into "not
     * available".
     */
    protected void updateSamsungPayButton() {
        try {
            String isEnableSamsungPay = phrases.getPhrase("showSamsungPay");
            if (isEnableSamsungPay.equals("0")) {
                CardUtils.setSamsungPayAvailable(false, this);
            } else {
                SamsungPay samsungPay = new SamsungPay(this, CardUtils.getPartnerInfo());
                samsungPay.getSamsungPayStatus(new StatusListener() {
                    @Override
                    public void onSuccess(int status, Bundle bundle) {
                        // This callback arrives asynchronously, after onCreate has already
                        // returned.
                        CardUtils.setSamsungPayAvailable(status == SpaySdk.SPAY_READY, MainActivity.this);
                    }

                    @Override
                    public void onFail(int errorCode, Bundle errorData) {
                        CardUtils.setSamsungPayAvailable(false, MainActivity.this);
                    }
                });
            }
        } catch (NullPointerException e) {
            CardUtils.setSamsungPayAvailable(false, this);
        }
    }

    /**
     * The home tab is selected first, because homeFrag must be in the container before it can show
     * the terms.
     */
    public void showTermsView(boolean iSRemovePrevFragment) {
        ensureHomeFragmentVisible();
        homeFrag.showTermsView(iSRemovePrevFragment);
    }

    /**
     * Returns true whenever DeeplinkData.parse gives a non-null result, even if nothing is opened,
     * for example a web page with null data, a signature link without a session, or an ignored
     * lot. In every such case the caller skips its keyword fallbacks. It returns false only for
     * empty input or an unparsable link.
     */
    private boolean isHandleNewDeepLink(String queryURL, Auction optedAuction) {
        if (queryURL == null || queryURL.isEmpty()) {
            Log.i("isHandleNewDeepLink", "NO:" + queryURL);
            return false;
        }


        // The scheme and host are removed first, so DeeplinkData sees only the path part.
        queryURL = parseDeeplinkingData(queryURL);

        DeeplinkData deeplinkData = DeeplinkData.parse(queryURL);
        if (deeplinkData != null) {

            // Checked in this order: web page nature, then ticket content (tested on the raw
            // string rather than the nature), then signature nature. Anything else is treated as
            // an auction link.
            if (deeplinkData.getDeeplinkNature() == DeeplinkData.DeeplinkNature.WEB_PAGE) {

                if (deeplinkData.getDeeplinkData() != null) {
                    String pageTitle = deeplinkData.getTag();
                    Util.openWebView(this, deeplinkData.getDeeplinkData(), pageTitle);
                }
            } else if (DeeplinkData.isContainsTicketsData(queryURL)) {

                if (deeplinkData.getDeeplinkData() != null && !deeplinkData.getDeeplinkData().isEmpty()) {
                    Intent intent = new Intent(this, TicketChatActivity.class);
                    intent.putExtra("ticketID", deeplinkData.getDeeplinkData());
                    startActivity(intent);
                }
            } else if (deeplinkData.getDeeplinkNature() == DeeplinkData.DeeplinkNature.SIGNATURE) {
                if (deeplinkData.getDeeplinkData() != null && !deeplinkData.getDeeplinkData().isEmpty()) {
                    // Signature documents open only for a signed-in user. Otherwise the link is
                    // consumed and nothing opens.
                    if (SessionManager.isUserSessionValid(this)) {
                        Intent intent = new Intent(this, DocumentViewerActivity.class);
                        intent.putExtra("LOT_NUMBER", deeplinkData.getDeeplinkData());
                        startActivity(intent);
                    }
                }

            } else {
                AuctionNode auctionNode = new AuctionNode(deeplinkData.getAuctionType());
                // The opted auction replaces the parsed type only when that type is not in the
                // home sort list.
                if (optedAuction != null && !AuctionNode.isAuctionInHomeSort(deeplinkData.getAuctionType())) {
                    auctionNode = new AuctionNode(optedAuction);
                }
                // No element id means the whole listing is opened. Otherwise the id is treated as
                // a lot to show in details.
                if (deeplinkData.getDeeplinkData() == null) {
                    openListing(auctionNode);
                    Log.i("isHandleNewDeepLink", "YES:" + deeplinkData.getAuctionType() + " : " + queryURL);
                } else {

                    if (Util.containIgnoreLots(deeplinkData.getDeeplinkData())) {
                        // Lots in the ignore list still return true, so no fallback opens anything
                        // for them.
                        return true;
                    }

                    // Phones open ItemDetailsActivity through showDetailsView. Tablets open
                    // TabletDetailsView with the same node and element id.
                    if (!Util.isTablet(MainActivity.this)) {
                        showDetailsView(null, auctionNode, deeplinkData.getDeeplinkData());
                    } else {
                        Intent intent = new Intent(MainActivity.this, TabletDetailsView.class);

                        intent.putExtra("AUCTION_NODE", auctionNode);
                        intent.putExtra("IS_DEEPLINK", true);
                        intent.putExtra("ELEMENT_ID", deeplinkData.getDeeplinkData());

                        startActivity(intent);
                    }
                }
            }
            return true;
        }
        Log.i("isHandleNewDeepLink", "NO:" + queryURL);
        return false;
    }

    /**
     * Checked in order: a restore password link, then isHandleNewDeepLink, then plain keyword
     * matches, and finally a "type/number" path that needs a signed-in user. Guests are sent to
     * login for result 105, and onActivityResult replays the link from the returned data.
     */
    public void openDeepLinkedViewDirectly(String queryURL, Auction optedAuction) {
        Log.i("Deeplink", "urlDetails: " + queryURL);
        if (queryURL != null) {
            if (queryURL.contains(RESTORE_PASSWORD_PREFIX)) {
                parseAndOpenRestorePassword(queryURL);
                return;
            }
            if (isHandleNewDeepLink(queryURL, optedAuction)) {
                return;
            }

            // These first tests use the raw URL and are case-sensitive, while "contact" and "find"
            // are matched in lowercase. Order matters: a URL containing both "property" and
            // "motors" opens the listing for type 9.
            if (queryURL.contains("properties") || queryURL.contains("property")) {
                openListing(new AuctionNode(9));
            } else if (queryURL.contains("vehicle") || queryURL.contains("motors")) {
                openListing(new AuctionNode(4));
            } else if (queryURL.contains("surplus")) {
                openListing(new AuctionNode(5));
            } else if (queryURL.toLowerCase().contains("contact")) {
                startActivity(new Intent(this, ContactUsActivity.class));
            } else if (queryURL.toLowerCase().contains("find")) {
                Intent intent = new Intent(this, FindUsActivity.class);
                intent.putExtra("type", CheckoutType.OTHERS);
                startActivity(intent);
            } else {
                // For example, "bids/4" gives type "bids" and auctionIDHeader 4. A bare "messages"
                // or a non-numeric second segment leaves auctionIDHeader at -1, which the list
                // screens receive as is.
                String[] queryArray = parseDeeplinkingData(queryURL).split("/");
                String type = queryArray[0];
                int auctionIDHeader = -1;
                if (queryArray.length > 1 && Util.isNumeric(queryArray[1]))
                    auctionIDHeader = Integer.parseInt(queryArray[1]);

                if (SessionManager.isUserSessionValid(MainActivity.this)) {
                    // Type names are compared ignoring case. "documents", "bankdeposit" and
                    // "deposit" are matched with contains instead.
                    if (type.equalsIgnoreCase("Invoice")) {
                        openInvoiceDetails(queryArray);
                    } else if (type.equalsIgnoreCase("bids")) {
                        openBidsList(auctionIDHeader);
                    } else if (type.equalsIgnoreCase("watch")) {
                        openWatchingList(auctionIDHeader);
                    } else if (type.equalsIgnoreCase("results")) {
                        openWonList(auctionIDHeader);
                    } else if (type.equalsIgnoreCase("checkout")) {
                        Intent intent = new Intent(MainActivity.this, CommonMyPurchasesActivity.class);
                        intent.putExtra("mainCheckout", true);
                        startActivity(intent);
                    } else if (type.equalsIgnoreCase("messages")) {
                        // -1 opens the message list. Any parsed id opens that message's details as
                        // a deep link.
                        if (auctionIDHeader == -1) {
                            Intent intent = new Intent(MainActivity.this, MessageListingActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MainActivity.this, MessageDetailsActivity.class);
                            intent.putExtra("IS_DEEPLINK", true);
                            intent.putExtra("itemid", auctionIDHeader);
                            startActivity(intent);
                        }
                    } else if (type.toLowerCase().contains("documents")) {
                        Intent intent = new Intent(MainActivity.this, MyMissingDocumentsActivity.class);
                        startActivity(intent);
                    } else if (type.toLowerCase().contains("bankdeposit")) {
                        Intent intent;
                        if (!Util.isTablet(this)) {
                            intent = new Intent(this, DepositPaymentActivity.class);
                        } else {
                            intent = new Intent(this, TabletDepositPaymentView.class);
                        }
                        // The same value 2 is sent under both "FRAGMENT_NAME" and "data". The
                        // auction type is fixed at 4 for this route.
                        int POSITION = 2;
                        intent.putExtra("FRAGMENT_NAME", POSITION);
                        intent.putExtra("data", POSITION);
                        intent.putExtra("AUCTION_TYPE", 4);
                        intent.putExtra("AUCTION_NODE", new AuctionNode(4));
                        startActivity(intent);
                    } else if (type.toLowerCase().contains("deposit")) {
                        // Increasing the deposit needs an activated account. Otherwise the
                        // activation prompt is shown instead.
                        if (SessionManager.isUserActivated(MainActivity.this)) {
                            startActivity(new Intent(MainActivity.this, IncreaseDepositActivity.class));
                        } else {
                            promptUserActivationDialog(true);
                        }
                    }
                } else {
                    // An unmatched type with a valid session falls through and does nothing. Only
                    // guests reach this branch, and only for a non-empty URL.
                    if (queryURL.length() > 0) {
                        Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                        loginIntent.putExtra("DEEPLINK_URI", queryURL);
                        // The request code 105 must match the check in onActivityResult, which
                        // replays the DEEPLINK_URI extra from the returned data.
                        startActivityForResult(loginIntent, 105);
                    }
                }
            }
        }
    }

    /**
     * Convenience overload with no opted auction, so isHandleNewDeepLink keeps the parsed auction
     * type.
     */
    public void openDeepLinkedViewDirectly(String queryURL) {
        openDeepLinkedViewDirectly(queryURL, null);
    }

    public void openForgetPasswordScreen(String token) {

        // IS_FROM_DEEPLINKING tells the verification screen the token came from a link.
        Intent intent = new Intent(MainActivity.this, ForgetPasswordVerificationActivity.class);
        intent.putExtra("TOKEN", token);
        intent.putExtra("IS_FROM_DEEPLINKING", true);
        startActivity(intent);
    }

    /**
     * The node's online flag is recorded in AuctionsManager before the listing opens, so the
     * shared manager agrees with the screen being shown.
     */
    public void openListing(final AuctionNode node) {
        node.setEndPointUrl(node.getEndPointUrl());
        AuctionsManager.getInstance().setAuctionOnline(node.getAuctionType(), node.isOnline());
        openAuction(node, false);
    }

    /**
     * Needs at least three segments, "invoice/<type>/<id>", with an optional fourth. For example,
     * "invoice/7/555/payment" gives type 7, id "555" and IS_DEEPLINKING_FOR_PAYMENT true. A
     * non-numeric type keeps the default 4.
     */
    private void openInvoiceDetails(String[] queryArray) {

        if (queryArray.length > 2) {
            int auctionType = 4;
            try {
                auctionType = Integer.parseInt(queryArray[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String auctionID = queryArray[2];
                Intent intent = new Intent(MainActivity.this, InvoiceDetailsActivity.class);
                intent.putExtra("AUCTION_TYPE", auctionType);
                intent.putExtra("auctionid", auctionID);
                intent.putExtra("AUCTION_NODE", new AuctionNode(auctionType));
                if (queryArray.length > 3)
                    intent.putExtra("IS_DEEPLINKING_FOR_PAYMENT",
                            (queryArray.length > 3 ? queryArray[3] : null).equalsIgnoreCase("payment"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. A user-resolvable error also returns false,
     * with no resolution dialog shown.
     */
    private boolean checkPlayServices() {

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (!apiAvailability.isUserResolvableError(resultCode)) {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * Sources are tried in order: the "message" extra, the "data" key of app link data, the intent
     * data string, then the "data" extra. Only the first one found is opened.
     */
    private void checkDeepLinking(Intent intent) {
        if (intent.getStringExtra("message") != null) {
            openDeepLinkedViewDirectly(intent.getStringExtra("message"));
        } else {

            Bundle appData = AppLinks.getAppLinkData(intent);
            if (appData != null && appData.containsKey("data")) {
                openDeepLinkedViewDirectly(appData.getString("data"));
            } else {
                if (intent != null) {
                    String deepLinkURL = intent.getDataString();
                    if (deepLinkURL == null) {
                        deepLinkURL = intent.getStringExtra("data");
                    }
                    if (deepLinkURL != null) {
                        openDeepLinkedViewDirectly(deepLinkURL);
                    }
                }
            }
        }
    }

    private String parseDeeplinkingData(String URL) {
        return URL.replace("http://", "")
                .replace("https://", "")
                .replace("app.bidhouse.example/", "")
                .replace("app.bidhouse.example", "")
                .replace("emiratesauction://", "")
                .replace("emiratesauctionios://", "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Here getIntent() still returns the intent that started the activity, because this method
        // does not call setIntent.
        Log.i("Intent-2", "onNewIntent - " + Util.intentToString(intent));


        // Branch priority: terms data, a UAE pass request, a UAE pass callback URI, the
        // DEEPLINK_DATA extra, the "data" extra, and finally the generic deep link check.
        if (intent != null && intent.hasExtra("GENERAL_TERMS")) {
            GeneralTermsResponse generalTermsResponse = (GeneralTermsResponse) intent.getSerializableExtra("GENERAL_TERMS");
            if (generalTermsResponse != null) {
                ensureHomeFragmentVisible();
                homeFrag.showTermsDialogIfNeeded(generalTermsResponse);
            }
        } else if (intent != null && intent.hasExtra("UAE_PASS_REQUEST_TYPE")) {
            ensureHomeFragmentVisible();
            int reqType = intent.getIntExtra("UAE_PASS_REQUEST_TYPE", 1);
            // Type 3 registers using the profile passed in the intent, type 5 requests document
            // signing, and any other value, including the default 1, requests the profile.
            if (reqType == 3) {
                BidderProfile bidderProfile = (BidderProfile) intent.getSerializableExtra("PROFILE_DATA");
                homeFrag.registerWithUAEPass("account/registerwithuaepass", bidderProfile, true);
            } else if (reqType == 5) {
                homeFrag.requestForUAEPassSignDoc(reqType);
            } else {
                homeFrag.requestForUAEPassProfile(reqType);
            }
        } else if (intent != null && intent.getData() != null
                && "emiratesauction".equalsIgnoreCase(intent.getData().getScheme())
                && String.valueOf(intent.getData().getHost()).toLowerCase().startsWith("uaepass")) {
            String params = intent.getDataString();
            Log.i("UAEPASS", params);
            ensureHomeFragmentVisible();
            homeFrag.handleUAEPassIntent(params);
        } else if (intent != null && intent.hasExtra("DEEPLINK_DATA")) {
            String data = intent.getStringExtra("DEEPLINK_DATA");
            Log.i("Deeplink", "Data#5: " + data);
            checkForGeneralDeepLinks(data);
        } else if (intent != null && intent.hasExtra("data")) {
            String data = intent.getStringExtra("data");
            Log.i("Deeplink", "Data#1: " + data);
            checkForGeneralDeepLinks(data);
        } else {

            Log.i("Deeplink", "Data#6: ");

            // Within the 4-second window after a previous onNewIntent, the launch intent is
            // re-checked when its text contains the app's host or custom scheme.
            if (previousIntent != null) {
                try {
                    String previousIntentStr = Util.intentToString(getIntent());
                    if (previousIntentStr.contains("app.bidhouse.example") || previousIntentStr.contains("emiratesauction://")) {
                        checkDeepLinking(previousIntent);
                    }
                } catch (Exception e) {
                }
            }

            try {
                if (getIntent() != null && getIntent().getStringExtra("message") != null) {
                    isDeepLink = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The new intent is always checked after the previous one, so when both hold links the
            // new one opens last.
            checkDeepLinking(intent);

            // Clear the previous intent after 4 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    previousIntent = null;
                }
            }, 4000);

        }
    }

    /**
     * Selecting tab 1 commits homeFrag into the content container. Callers use this so homeFrag
     * can be called directly afterwards.
     */
    private void ensureHomeFragmentVisible() {
        if (selectedBottomPos != 1) {
            setBottomBarTabSelected(1);
        }
    }

    /**
     * The panel is toggled by the container's visibility. Opening adds and shows a new
     * BidLimitFragment, and closing removes it. Errors are only logged.
     */
    public void toggleBidLimitLayout() {
        try {
            if (findViewById(R.id.fragment_bidlimitdialog).getVisibility() == View.GONE) {
                findViewById(R.id.fragment_bidlimitdialog).setVisibility(View.VISIBLE);
                bidLimitFragment = new BidLimitFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_bidlimitdialog, bidLimitFragment).commit();
                getSupportFragmentManager().beginTransaction().show(bidLimitFragment).commit();
            } else {
                findViewById(R.id.fragment_bidlimitdialog).setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().remove(bidLimitFragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the container and removes the current bid limit fragment without checking its
     * visibility first.
     */
    public void hideBitLimitLayout() {
        findViewById(R.id.fragment_bidlimitdialog).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().remove(bidLimitFragment).commit();
    }

    @Override
    public void switchLocalization() {
        super.switchLocalization();
        // The locale is rebuilt from Consts.CURRENTLANGUAGE, and the layout direction is updated
        // before the fragments and bottom bar reload their text.
        EALocale.setNewLocale(getApplicationContext(), Consts.CURRENTLANGUAGE == 0);
        EALocale.updateLayoutDirection(this);
        // Checking for Fragment in current content view

        if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof HomeFragment) {
            // If current fragment is home fragment then do localization
            homeFrag.doLocalization();
        }

        //Do Localization for Bottom bar as well
        updateBottomBarLocalization();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume, so a pending icon change is offered again whenever the user comes
        // back.
        checkPendingIconChange();

        if (!isDeepLink) {
            sendGAViewScreen("Home Screen");
        } else {
            isDeepLink = false;
        }

        // The pending value is cleared before navigating, so a later resume cannot replay the same
        // tab. Nothing replays until the session is valid.
        if (pendingTabAfterLogin > 0 && SessionManager.isUserSessionValid(MainActivity.this)) {
            int pendingTab = pendingTabAfterLogin;
            pendingTabAfterLogin = -1;
            navigateToTabAfterLogin(pendingTab);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code is not checked. Only the presence of DEEPLINK_URI on request 105 triggers
        // the replay.
        super.onActivityResult(requestCode, resultCode, data);

        //check for deeplinking again
        if (requestCode == 105 && data != null && data.hasExtra("DEEPLINK_URI")) {
            Bundle extra = data.getExtras();
            openDeepLinkedViewDirectly(extra.getString("DEEPLINK_URI"));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Stops a second icon dialog from stacking on each resume. It is reset only on OK, because the
     * dialog cannot be cancelled and the other callbacks are empty.
     */
    boolean isAppIconAlertDialogAlreadyShowing = false;

    private void checkPendingIconChange() {
        try {
            // A pending change whose value already matches the current icon state is simply
            // cleared. Otherwise the user is asked to confirm.
            if (SharedPrefManager.getInstance().getSharedDataBoolean("app_icon_pending")
                    && !isAppIconAlertDialogAlreadyShowing) {
                boolean pendingValue = SharedPrefManager.getInstance().getSharedDataBoolean("app_icon_pending_value");
                boolean currentState = SharedPrefManager.getInstance().getSharedDataBoolean("app_icon_proud_state");
                if (currentState == pendingValue) {
                    SharedPrefManager.getInstance().setSharedData("app_icon_pending", false);
                } else {
                    isAppIconAlertDialogAlreadyShowing = true;
                    final IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
                    iqTextMessageDialog.setCancelable(false);
                    iqTextMessageDialog.init(124, phrases.getPhrase("lblAppIconChange"), true, phrases.getPhrase("lblApplyChanges"), false, phrases.getPhrase("BtnNo"));
                    iqTextMessageDialog.setiQDialogListener(new IQDialogListener() {
                        @Override
                        public void onIQDialogOk(int dialogID, Object data) {
                            isAppIconAlertDialogAlreadyShowing = false;
                            iqTextMessageDialog.dismiss();
                            // Applies the pending value. The pending flag is not cleared here, so
                            // it is cleared on a later resume once the stored state matches.
                            SplashScreen.applyAppIcon(MainActivity.this, pendingValue);
                        }

                        @Override
                        public void onIQDialogCancel(int dialogID, boolean isCheckBox) {
                        }

                        @Override
                        public void onIQDialogClose(int dialogID, boolean isCheckBox) {
                        }

                        @Override
                        public void onIQDialogSelection(int dialogID, Object data) {
                        }

                        @Override
                        public void onIQDialogReset(int dialogID, Object mData) {
                        }
                    });
                    iqTextMessageDialog.show(getSupportFragmentManager(), "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Lowercases the whole URL, so lot numbers and DeeplinkData both see lowercase text. For
     * example, ".../open/4/cars/ABC" leaves "4/cars/abc", which splits into ["4","cars","abc"]:
     * type 4, lot "abc". With only two segments the listing opens. A non-numeric first segment, or
     * a type with NO_AUCTION nature, opens nothing. Any exception is only logged.
     */
    public void checkForGeneralDeepLinks(String urlStr) {

        try {
            if (urlStr.contains(RESTORE_PASSWORD_PREFIX)) {
                Log.i("token-1", "restore password link received");
                parseAndOpenRestorePassword(urlStr);
            } else {

                Log.i("Deeplink", "Data#4: ");


                urlStr = urlStr.toLowerCase();

                if (isHandleNewDeepLink(urlStr, null)) {
                    return;
                }
                // URLs without the "open/" segment are matched by keywords in openAuctionByName.
                if (!urlStr.contains("open/")) {
                    openAuctionByName(urlStr);
                } else {
                    urlStr = urlStr.substring(urlStr.indexOf("open/") + "open/".length());

                    String


                            params[] = urlStr.split("/");

                    if (Util.isNumeric(params[0])) {

                        int auctionTypeID = Integer.parseInt(params[0]);
                        String lotNumber = null;

                        if (params.length > 2) {
                            lotNumber = params[2];
                        }

                        AuctionNode auctionNode = new AuctionNode(auctionTypeID);

                        // Auction types unknown to AuctionNode end the handling silently.
                        if (auctionNode.getAuctionNature() == AuctionNode.AuctionNature.NO_AUCTION) {
                            return;
                        }

                        if (lotNumber == null) {
                            openListing(auctionNode);
                        } else {
                            if (Util.containIgnoreLots(lotNumber)) {
                                return;
                            }


                            if (!Util.isTablet(MainActivity.this)) {
                                showDetailsView(null, auctionNode, lotNumber);
                            } else {
                                Intent intent = new Intent(MainActivity.this, TabletDetailsView.class);
                                intent.putExtra("AUCTION_NODE", auctionNode);
                                intent.putExtra("IS_DEEPLINK", true);
                                intent.putExtra("ELEMENT_ID", lotNumber);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run top to bottom, and the first match wins. "propertydxb" is tested before
     * "property" because it contains it, while "properties" does not contain "property". Among
     * plates, "dubai" opens only a listing, never details, and every surplus variant also opens
     * only a listing.
     */
    private void openAuctionByName(String auctionUrl) {
        Log.i("*MainActivity**", "openAuctionByName " + auctionUrl);
        // The first test matches against a server phrase, so this route depends on PhrasesManager
        // being loaded.
        if (auctionUrl.toLowerCase().contains(phrases.getPhrase("sharjahClassicAuctionCategoryText"))) {
            openListingOrDetails(auctionUrl, new AuctionNode(53));
        } else if (auctionUrl.toLowerCase().contains("cars") || auctionUrl.toLowerCase().contains("vehicle") || auctionUrl.toLowerCase().contains("motors")) {
            // Inside the vehicle keywords, "machinery" selects type 33 instead of 4.
            if (auctionUrl.toLowerCase().contains("machinery")) {
                openListingOrDetails(auctionUrl, new AuctionNode(33));
            } else {
                openListingOrDetails(auctionUrl, new AuctionNode(4));
            }
        } else if (auctionUrl.toLowerCase().contains("/plates")) {
            if (auctionUrl.toLowerCase().contains("abu-dhabi")) {
                openListingOrDetails(auctionUrl, new AuctionNode(1));
            } else if (auctionUrl.toLowerCase().contains("sharjah")) {
                openListingOrDetails(auctionUrl, new AuctionNode(21));
            } else if (auctionUrl.toLowerCase().contains("ajman")) {
                openListingOrDetails(auctionUrl, new AuctionNode(25));
            } else if (auctionUrl.toLowerCase().contains("rak")) {
                openListingOrDetails(auctionUrl, new AuctionNode(15));
            } else if (auctionUrl.toLowerCase().contains("fujairah")) {
                openListingOrDetails(auctionUrl, new AuctionNode(12));
            } else if (auctionUrl.toLowerCase().contains("uaq")) {
                openListingOrDetails(auctionUrl, new AuctionNode(7));
            } else if (auctionUrl.toLowerCase().contains("dubai")) {
                openListing(new AuctionNode(46));
            }
        } else if (auctionUrl.toLowerCase().contains("surplus")) {
            if (auctionUrl.toLowerCase().contains("police")) {
                openListing(new AuctionNode(41));
            } else if (auctionUrl.toLowerCase().contains("expo")) {
                openListing(new AuctionNode(45));
            } else if (auctionUrl.toLowerCase().contains("watches")) {
                openListing(new AuctionNode(40));
            } else if (auctionUrl.toLowerCase().contains("kezad")) {
                openListing(new AuctionNode(57));
            } else {
                openListing(new AuctionNode(5));
            }
        } else if (auctionUrl.toLowerCase().contains("for-rent")) {
            openListing(new AuctionNode(39));
        } else if (auctionUrl.toLowerCase().contains("PropertyDXB".toLowerCase()) || auctionUrl.toLowerCase().contains("properties")) {
            openListingOrDetails(auctionUrl, new AuctionNode(9));
        } else if (auctionUrl.toLowerCase().contains("Property".toLowerCase())) {
            openListingOrDetails(auctionUrl, new AuctionNode(6));
        } else if (auctionUrl.toLowerCase().contains("MobileNo".toLowerCase()) || auctionUrl.toLowerCase().contains("etisalat")) {
            openListingOrDetails(auctionUrl, new AuctionNode(11));
        } else if (auctionUrl.toLowerCase().contains("Skyward".toLowerCase())) {
            openListingOrDetails(auctionUrl, new AuctionNode(63));
        } else {

            // Unmatched URLs from a signed-in user try invoice and documents first. Everything
            // else, and every guest URL, goes to openDeepLinkedViewDirectly, which can send guests
            // to login.
            if (SessionManager.isUserSessionValid(MainActivity.this)) {
                if (auctionUrl.toLowerCase().contains("Invoice".toLowerCase())) {
                    String query = parseDeeplinkingData(auctionUrl);
                    String[] queryArray = query.split("/");
                    openInvoiceDetails(queryArray);
                } else if (auctionUrl.toLowerCase().contains("documents")) {
                    Intent intent = new Intent(MainActivity.this, MyMissingDocumentsActivity.class);
                    startActivity(intent);
                } else {
                    openDeepLinkedViewDirectly(auctionUrl);
                }
            } else {
                openDeepLinkedViewDirectly(auctionUrl);
            }

        }
    }

    /**
     * The value of parameter "t" is passed on as the reset token. Parse errors are logged, and no
     * screen opens.
     */
    private void parseAndOpenRestorePassword(String queryURL) {
        try {
            String token = Util.getParamValue(queryURL, "t");
            openForgetPasswordScreen(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignored lots end without opening anything. For example, "plates/detail/777" shows details
     * for lot "777". A URL without the marker, or one whose extraction throws, opens the node's
     * listing instead.
     */
    public void openListingOrDetails(String auctionUrl, AuctionNode auctionNode) {
        if (Util.containIgnoreLots(auctionUrl)) {
            return;
        }

        if (auctionUrl.contains(DETAILS)) {
            try {
                String subStr = auctionUrl.substring(auctionUrl.indexOf(DETAILS) + DETAILS.length());
                String data = subStr.indexOf('/') >= 0 ? subStr.substring(0, subStr.indexOf('/')) : subStr;
                Log.i(TAG, "data: " + data);

                showDetailsView(null, auctionNode, data);

            } catch (Exception e) {
                e.printStackTrace();
                openListing(auctionNode);
            }
        } else {
            openListing(auctionNode);
        }
    }

    /**
     * Session data is cleared only when homeFrag exists, meaning onCreate got past the splash
     * redirect.
     */
    public void clearUserSessionOnLogout() {

        if (homeFrag != null) {
            Util.clearSessionData(this);
        }
    }

    /**
     * On phones, finds the tab views, sets this activity as their click listener, selects the home
     * tab, shows the option buttons and sets up the blur. Tablets only wire account, checkout,
     * login and sign-up, and they assume all four views exist once myacc_layout is found.
     */
    public void initBottomBar() {
        if (!Util.isTablet(MainActivity.this)) {
            bottomBarView = findViewById(R.id.bottom_bar);
            if (bottomBarView != null) {
                bottomBarMobileLayout = bottomBarView.findViewById(R.id.bottombar_optionbntLayout);
                mybids_layout = bottomBarView.findViewById(R.id.mybids_layout);
                watching_layout = bottomBarView.findViewById(R.id.watching_layout);

                mybidsBadge = bottomBarView.findViewById(R.id.bottombar_mybidsbadge);
                watchingBadge = bottomBarView.findViewById(R.id.bottombar_watchingbadge);
                myBidsWonBadge = bottomBarView.findViewById(R.id.bottombar_myWonbadge);


                homeTabText = bottomBarView.findViewById(R.id.tv_home_text);
                menuTabText = bottomBarView.findViewById(R.id.tv_menu_text);

                watchTabText = bottomBarView.findViewById(R.id.watching_txt);
                bidsTabText = bottomBarView.findViewById(R.id.mybids_txt);

                homeTabIcon = bottomBarView.findViewById(R.id.iv_home_tab_id);
                menuTabIcon = bottomBarView.findViewById(R.id.iv_menu_tab_id);

                bidsTabIcon = bottomBarView.findViewById(R.id.mybids_img);
                watchTabIcon = bottomBarView.findViewById(R.id.watching_img);

                /*Cart widget for tab */
                cartTabText = bottomBarView.findViewById(R.id.myCart_txt);
                cartTabIcon = bottomBarView.findViewById(R.id.myCart_img);

                myCheckoutLayout = bottomBarView.findViewById(R.id.checkout_layout);
                bottomBarSwipeBtn = findViewById(R.id.homescreen_bottombutton);

                View loginBtn = bottomBarView.findViewById(R.id.loginLLyt);
                View signBtn = bottomBarView.findViewById(R.id.signupLLyt);


                View homeTabBtn = bottomBarView.findViewById(R.id.rl_home_tab_id);
                View menuTabBtn = bottomBarView.findViewById(R.id.rl_menu_id);
                View myAccountLayout = bottomBarView.findViewById(R.id.myacc_layout);
                View cartBtn = bottomBarView.findViewById(R.id.myCart_layout);


                if (mybids_layout != null) {
                    mybids_layout.setOnClickListener(this);
                }
                if (watching_layout != null) {
                    watching_layout.setOnClickListener(this);
                }

                if (homeTabBtn != null)
                    homeTabBtn.setOnClickListener(this);

                if (menuTabBtn != null)
                    menuTabBtn.setOnClickListener(this);

                if (myAccountLayout != null)
                    myAccountLayout.setOnClickListener(this);

                if (cartBtn != null) {
                    cartBtn.setOnClickListener(this);
                }

                if (myCheckoutLayout != null)
                    myCheckoutLayout.setOnClickListener(this);

                if (loginBtn != null)
                    loginBtn.setOnClickListener(this);

                if (signBtn != null)
                    signBtn.setOnClickListener(this);

                if (bottomBarSwipeBtn != null) {
                    bottomBarSwipeBtn.setOnClickListener(this);
                }
                // Committing tab 1 needs homeFrag, which onCreate creates.
                setBottomBarTabSelected(1);

                updateBottomBarState();
                buildBlurView(bottomBarView);
            }
        } else if (findViewById(R.id.myacc_layout) != null) {
            findViewById(R.id.myacc_layout).setOnClickListener(this);
            findViewById(R.id.checkout_layout).setOnClickListener(this);
            findViewById(R.id.loginLLyt).setOnClickListener(this);
            findViewById(R.id.signupLLyt).setOnClickListener(this);
        }
    }

    /**
     * Auto update is turned off, so the blur refreshes only when it is invalidated. That is why
     * refreshBottomBarBlur rebuilds it after each content swap. Any failure leaves the bar
     * unblurred.
     */
    private void buildBlurView(View view) {
        try {
            BlurView blurView = view.findViewById(R.id.blurView);
            BlurTarget blurTarget = findViewById(R.id.target);

            if (blurView != null && blurTarget != null) {
                blurView.setBlurAutoUpdate(false);

                Drawable windowBackground = getWindow().getDecorView().getBackground();

                blurView.setupWith(blurTarget)
                        .setFrameClearDrawable(windowBackground)
                        .setBlurRadius(5f);

                blurTarget.invalidate();
                blurTarget.postInvalidateOnAnimation();
                blurView.invalidate();
            }
        } catch (Exception e) {
            // Safe no-op
        }
    }

    /**
     * Posts the rebuild twice, on the next frame and again after 350 ms, so content that lays out
     * late after a fragment swap is also picked up. Tablets have no bottom bar and return at once.
     */
    public void refreshBottomBarBlur() {
        if (Util.isTablet(MainActivity.this)) {
            return;
        }

        View bottomBar = bottomBarView != null ? bottomBarView : findViewById(R.id.bottom_bar);
        if (bottomBar == null) {
            return;
        }

        View rootView = getWindow().getDecorView();
        Runnable refreshRunnable = () -> buildBlurView(bottomBar);

        rootView.post(refreshRunnable);
        rootView.postDelayed(refreshRunnable, 350);
    }


    @Override
    public void onClick(View v) {
        // The base class handles its own ids first, and then the tab and button ids below.
        super.onClick(v);
        int id = v.getId();
        // Tapping the tab that is already selected does nothing. Bids, watching and cart show a
        // guest fragment when there is no session, while account and checkout leave the selected
        // tab unchanged.
        if (id == R.id.rl_home_tab_id) {
            if (selectedBottomPos != 1)
                setBottomBarTabSelected(1);
        } else if (id == R.id.mybids_layout) {
            if (selectedBottomPos != 2) {
                if (SessionManager.isUserSessionValid(MainActivity.this)) {
                    setBottomBarTabSelected(2);
                    showMixListView(EAAuctionType.PLACE_HOLDER_MY_BIDS, null);
                } else {
                    showGuestFragment(2, EAAuctionType.PLACE_HOLDER_MY_BIDS);
                }
            }
        } else if (id == R.id.watching_layout) {
            if (selectedBottomPos != 3) {
                if (SessionManager.isUserSessionValid(MainActivity.this)) {
                    setBottomBarTabSelected(3);
                    showMixListView(EAAuctionType.PLACE_HOLDER_WATCHING, null);
                } else {
                    showGuestFragment(3, EAAuctionType.PLACE_HOLDER_WATCHING);
                }
            }
        } else if (id == R.id.myacc_layout) {
            if (SessionManager.isUserSessionValid(MainActivity.this)) {
                openMyAccountDashBoard();
            } else {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }

        } else if (id == R.id.rl_menu_id) {
            if (selectedBottomPos != 5)
                setBottomBarTabSelected(5);
        } else if (id == R.id.myCart_layout) {
            if (selectedBottomPos != 4) {
                if (SessionManager.isUserSessionValid(MainActivity.this)) {
                    setBottomBarTabSelected(4);
                    openMyCart();
                } else {
                    showGuestFragment(4, EAAuctionType.PLACE_HOLDER_CART);
                }
            }
        } else if (id == R.id.checkout_layout) {
            openCheckout();
        } else if (id == R.id.loginLLyt) {
            /*Click for Login */
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        } else if (id == R.id.signupLLyt) {
            /* Click for Register and signup */
            startActivity(new Intent(MainActivity.this, RegistrationActivity.class).putExtra("IS_REGISTRATION", true));
        }
    }

    /**
     * Converts dp to pixels and truncates. For example, 75 dp at density 2.0 gives 150 px. The
     * cast assumes the container's parent uses margin layout params.
     */
    private void setFragmentContentBottomMargin(int extraBottomDp) {
        View fragmentView = findViewById(R.id.fragment_content);
        if (fragmentView == null) {
            return;
        }

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) fragmentView.getLayoutParams();
        float density = getResources().getDisplayMetrics().density;
        int bottom = (int) (extraBottomDp * density);
        layoutParams.bottomMargin = bottom;
        fragmentView.setLayoutParams(layoutParams);
    }

    /**
     * Highlights the tab, then puts the guest fragment in the container. commitNow attaches it
     * before the margin and toolbar changes, and the 75 dp margin keeps it clear of the bar.
     */
    private void showGuestFragment(int tabPosition, EAAuctionType type) {
        setBottomBarTabSelected(tabPosition);
        GuestUserControlFragment guestFrag = GuestUserControlFragment.newInstance(type.value());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, guestFrag)
                .commitNow();
        setFragmentContentBottomMargin(75);
        setTopSpaceVisibility(true);
        toolbar.setVisibility(View.VISIBLE);
        refreshBottomBarBlur();
    }

    /**
     * The tab is stored before login opens. onResume replays it once the session becomes valid.
     */
    public void startLoginForTab(int tabPosition) {
        pendingTabAfterLogin = tabPosition;
        showLogin("LOGIN_VIEW", Util.getTrackingUri("Home", "", ""));
    }

    public void startRegistrationForTab(int tabPosition) {
        pendingTabAfterLogin = tabPosition;
        showLogin("SIGNUP_VIEW", Util.getTrackingUri("Home", "", ""));
    }

    /**
     * Tabs 2 to 4 need their content opened here, because setBottomBarTabSelected swaps content
     * only for tabs 1 and 5. Any other value only updates the highlight, plus content for 1 or 5.
     */
    private void navigateToTabAfterLogin(int tabPosition) {
        setBottomBarTabSelected(tabPosition);
        switch (tabPosition) {
            case 2:
                showMixListView(EAAuctionType.PLACE_HOLDER_MY_BIDS, null);
                break;
            case 3:
                showMixListView(EAAuctionType.PLACE_HOLDER_WATCHING, null);
                break;
            case 4:
                openMyCart();
                break;
            default:
                break;
        }
    }

    /**
     * Only positions 1 and 5 replace the content here. Tabs 2, 3 and 4 highlight only, and the
     * caller must put the fragment in. shouldMoveMenu is true for tab 1 and for any value outside
     * 2 to 5.
     */
    public void setBottomBarTabSelected(final int selectedBottomPos) {
        this.selectedBottomPos = selectedBottomPos;

        boolean shouldMoveMenu = selectedBottomPos != 5 && selectedBottomPos != 4
                && selectedBottomPos != 2 && selectedBottomPos != 3;
        try {
            setMenuVisibility(shouldMoveMenu);
            setSelectedTabToolbar(selectedBottomPos);
        } catch (Exception e) {

        }

        // Every tab is reset to its unselected look first, and then only the chosen one is
        // highlighted. Errors are logged, and any remaining steps are skipped.
        try {
            //Reset text colors and icons
            StylesKt.setTextColorRes(homeTabText, R.color.tab_unselect_clr);
            StylesKt.setTextColorRes(bidsTabText, R.color.tab_unselect_clr);
            StylesKt.setTextColorRes(watchTabText, R.color.tab_unselect_clr);
            StylesKt.setTextColorRes(cartTabText, R.color.tab_unselect_clr);
            StylesKt.setTextColorRes(menuTabText, R.color.tab_unselect_clr);

            homeTabIcon.setImageResource(R.drawable.icon_home_tab_unselected);
            bidsTabIcon.setImageResource(R.drawable.icon_bid_tab_unselect);
            watchTabIcon.setImageResource(R.drawable.icon_watch_tab_unselect);
            cartTabIcon.setImageResource(R.drawable.icon_mycart_tab_unselect);
            menuTabIcon.setImageResource(R.drawable.icon_menu_tab_unselect);

            //Set selected tab
            if (selectedBottomPos == 1) {
                //Home Tab
                homeTabIcon.setImageResource(R.drawable.icon_home_tab_selected);
                StylesKt.setTextColorRes(homeTabText, R.color.tab_select_clr);
            } else if (selectedBottomPos == 2) {
                //Bids Tab
                bidsTabIcon.setImageResource(R.drawable.icon_bid_tab_selected);
                StylesKt.setTextColorRes(bidsTabText, R.color.tab_select_clr);
            } else if (selectedBottomPos == 3) {
                //Watch Tab
                watchTabIcon.setImageResource(R.drawable.icon_watch_tab_selected);
                StylesKt.setTextColorRes(watchTabText, R.color.tab_select_clr);
            } else if (selectedBottomPos == 4) {
                //Cart Tab
                cartTabIcon.setImageResource(R.drawable.icon_mycart_tab_selected);
                StylesKt.setTextColorRes(cartTabText, R.color.tab_select_clr);
            } else if (selectedBottomPos == 5) {
                //Menu Tab
                menuTabIcon.setImageResource(R.drawable.icon_menu_tab_selected);
                StylesKt.setTextColorRes(menuTabText, R.color.tab_select_clr);
            }


            if (selectedBottomPos == 1) {
                //Home Tab
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, homeFrag).commitNow();
                setFragmentContentBottomMargin(0);
                setTopSpaceVisibility(true);
                toolbar.setVisibility(View.VISIBLE);
                refreshBottomBarBlur();
            } else if (selectedBottomPos == 5) {
                //Menu tab
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new MyNewMenuFragment()).commitNow();
                setFragmentContentBottomMargin(0);
                setTopSpaceVisibility(true);
                toolbar.setVisibility(View.VISIBLE);
                // The toolbar is set for the menu a second time after the menu fragment is
                // committed.
                setSelectedTabToolbar(selectedBottomPos);
                refreshBottomBarBlur();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces the option buttons visible, looking the bar up again instead of using the cached
     * field.
     */
    public void updateBottomBarState() {
        try {
            View bottomBar = findViewById(R.id.bottom_bar);
            if (bottomBar != null) {
                View bottombar_optionbntlayout = bottomBar.findViewById(R.id.bottombar_optionbntLayout);
                if (bottombar_optionbntlayout != null) {
                    bottombar_optionbntlayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Texts come from PhrasesManager, and any view that is missing is skipped. The bids, watch,
     * cart and checkout labels are looked up again rather than taken from the fields.
     */
    public void updateBottomBarLocalization() {
        try {
            View bottomBar = findViewById(R.id.bottom_bar);
            if (bottomBar != null) {
                TextView loginBtn = bottomBar.findViewById(R.id.bottom_loginbtn);
                TextView signUpUBtn = bottomBar.findViewById(R.id.bottom_signupbtn);

                if (loginBtn != null)
                    loginBtn.setText(phrases.getPhrase("lblSignin"));

                if (signUpUBtn != null)
                    signUpUBtn.setText(phrases.getPhrase("btnsignupnow"));

                if (homeTabText != null) {
                    homeTabText.setText(phrases.getPhrase("btnHome"));
                }

                if (menuTabText != null) {
                    menuTabText.setText(phrases.getPhrase("btnMenu"));
                }

                TextView bidsTabText = bottomBar.findViewById(R.id.mybids_txt);
                TextView watchTabText = bottomBar.findViewById(R.id.watching_txt);
                TextView cartTabText = bottomBar.findViewById(R.id.myCart_txt);
                TextView myCheckout_txt = bottomBar.findViewById(R.id.checkout_txt);

                if (bidsTabText != null)
                    bidsTabText.setText(phrases.getPhrase("btnBids"));

                if (watchTabText != null)
                    watchTabText.setText(phrases.getPhrase("lblWatchlist"));

                if (cartTabText != null)
                    cartTabText.setText(phrases.getPhrase("lblCartTitle"));

                if (myCheckout_txt != null)
                    myCheckout_txt.setText(phrases.getPhrase("lblMyPurchases"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMixListView(EAAuctionType auctionType, Auction mAuction) {
        try {
            // Only my bids and watching are handled here. They get a fresh container fragment, no
            // top space and a hidden toolbar. Other types, or any exception, go to the base class.
            if (auctionType == EAAuctionType.PLACE_HOLDER_MY_BIDS || auctionType == EAAuctionType.PLACE_HOLDER_WATCHING) {
                Bundle args = new Bundle();
                args.putInt("KEY_TYPE", auctionType.value());
                if (mAuction != null) {
                    // The auction type is added only when an auction is given. The tab paths pass
                    // null, so the fragment gets KEY_TYPE alone.
                    args.putSerializable("KEY_AUCTION_TYPE", mAuction.getAuctionType());
                }

                AuctionListContainerFragment auctionFrag = new AuctionListContainerFragment();
                auctionFrag.setArguments(args);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, auctionFrag).commitNow();
                setFragmentContentBottomMargin(0);
                setTopSpaceVisibility(false);
                toolbar.setVisibility(View.GONE);
                refreshBottomBarBlur();
            } else {
                super.showMixListView(auctionType, mAuction);
            }
        } catch (Exception e) {
            super.showMixListView(auctionType, mAuction);
        }
    }


    @Override
    public void openMyCart() {
        // A new cart fragment is created on every call, so the cart reloads each time the tab is
        // opened.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, new MyCartListingFragment()).commitNow();
        setFragmentContentBottomMargin(0);
        setTopSpaceVisibility(true);
        toolbar.setVisibility(View.VISIBLE);
        refreshBottomBarBlur();
    }

    /*
    This is only for in case of MY Cart to show timers
     */
    public void updateTimerForToolbar(int size, String expirationTime) {
        // For example, size 3 with "04:59" gives the cart label followed by " (3) - 04:59". A size
        // of zero, or an empty time, shows the label alone. expirationTime must not be null.
        if (size > 0 && !expirationTime.isEmpty()) {
            setCentralTextActionBarTitle(phrases.getPhrase("lblMyCart") + " (" + size + ") - " + expirationTime);
        } else {
            setCentralTextActionBarTitle(phrases.getPhrase("lblMyCart"));
        }
    }

    /*
    This is only for in case of MY Cart to show timers
     */
    public void hideTimerForMyCart() {
        setActionBarDescriptionMyCart(phrases.getPhrase("lblMyCart"));
    }

    @Override
    public void onCartDone() {
        // Returning to tab 1 puts homeFrag back in the content container.
        setBottomBarTabSelected(1);
    }


    /**
     * Passes the result of EASerialUtils.cloneObject instead of the node's own auction, with the
     * bid now bottom view and the deep link flags, then fades in the details screen.
     */
    private void showDetailsView(BaseAuctionItem baseAuctionItem, AuctionNode auctionNode, String lotNumber) {
        // Clone auction
        Auction auction = (Auction) EASerialUtils.cloneObject(auctionNode.getAuction());

        Intent intent = new Intent(this, ItemDetailsActivity.class);
        intent.putExtra("KEY_AUCTION", auction);
        intent.putExtra("KEY_BASE_AUCTION_ITEM", baseAuctionItem);
        intent.putExtra("KEY_BOTTOM_VIEW", ItemDetailsActivity.EABottomViewType.BID_NOW);

        // Deeplink
        intent.putExtra("IS_DEEPLINK", true);
        intent.putExtra("ELEMENT_ID", lotNumber);

        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    public enum AuctionNatureTemp {
        ONLINE, PHYSICAL, DIRECT, AUCTION_COUNT_ZERO, NO_AUCTION_FOUND;
    }

}
