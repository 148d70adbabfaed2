/*
 * Provides the shared base for the app's screens. onCreate runs the subclass's pre-super hook,
 * then builds a common shell layout, inflates the subclass layout from getLayout() into it, calls
 * init() and picks the background. The ping controller is created after the first response
 * (onResponse), restarted in onResume and cancelled in onPause. The delayed network-error blur
 * dialog, the loading and message dialogs, logout and the routing of common API errors all live
 * here. While the screen is in the foreground, a local broadcast receiver turns incoming push data
 * into a ticket dialog or a plain message dialog.
 */
package com.ea.emiratesauction.revamp.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.RegistrationActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DeeplinkData;
import com.ea.emiratesauction.modal.Online;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.revamp.general.NoAuctionActivity;
import com.ea.emiratesauction.revamp.listener.OnHandleDefaultTopBarListener;
import com.ea.emiratesauction.revamp.listener.OnPingNetworkListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.BaseModel;
import com.ea.emiratesauction.revamp.model.Car;
import com.ea.emiratesauction.revamp.model.GeneralRequest;
import com.ea.emiratesauction.revamp.model.Mobile;
import com.ea.emiratesauction.revamp.model.PlaceBid;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.model.Property;
import com.ea.emiratesauction.revamp.model.Surplus;
import com.ea.emiratesauction.revamp.navigation.DefaultTopBarFragment;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.util.CommonApiErrorHandler;
import com.ea.emiratesauction.revamp.util.DismissibleFragment;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.revamp.util.LoadingDialogFragment;
import com.ea.emiratesauction.revamp.util.PingController;
import com.ea.emiratesauction.ticketing.activities.TicketChatActivity;
import com.ea.emiratesauction.ticketing.dialog.TicketMessageDialog;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

/**
 * Because it implements the dialog, ping and error-handler callbacks, every subclass inherits
 * empty or default handlers and overrides only the ones it needs.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnPingNetworkListener, IQDialogListener, CommonApiErrorHandler.ErrorHandlerCallback {

    /**
     * Passed as the dialog tag when a bid is rejected because the price changed, so listeners can
     * tell that dialog apart from others.
     */
    public static final String TAG_SESSION_EXPIRED = "TAG_SESSION_EXPIRED";
    /**
     * Stays null until preDefaultInit runs, so the onCreate() hook must not use it.
     */
    public PhrasesManager phrasesManager;

    /**
     * Becomes true only after the blur dialog was actually shown; showNetworkErrorBar checks it to
     * avoid scheduling a second dialog.
     */
    private boolean isBlurViewVisible = false;

    /**
     * Stays null until addDefaultTopBar is called; setScreenTitle does nothing while it is null.
     */
    private DefaultTopBarFragment defaultTopBarFragment;
    /**
     * Looked up in preDefaultInit and made visible only when a default top bar is added.
     */
    private FrameLayout defaultTopNavigationBarFLyt;

    public static final String TAG_TRAFFIC_PROFILE_UPDATE = "TAG_TRAFFIC_PROFILE_UPDATE";

    public static final String ANIMATION_TRANSLATE_Y = "translationY";
    /**
     * Static, so all instances share one reference, and each activity's preDefaultInit overwrites
     * it with the instance it obtained.
     */
    private static  FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created lazily by initPingControllerIfNeeded. onPause cancels it but keeps the object so
     * onResume can restart it; cancelPing and sendPingRequest drop it.
     */
    private PingController pingController;
    /**
     * True from onResume until onPause; the running and UI-ready checks read it.
     */
    private boolean isActivityOnForeground;
    /**
     * Set in onDestroy so sendPingRequest can stop pinging even after isFinishing stops being the
     * only signal.
     */
    private boolean isActivityDestroyed;

    /**
     * Bound to the main looper, so the blur runnable runs on the UI thread and hideNetworkErrorBar
     * can remove it before it fires.
     */
    private final Handler blurHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a blur dialog is scheduled but not yet shown.
     */
    private Runnable pendingBlurRunnable;

    /**
     * Marker searched for in ticketID; its length plus one separator character is skipped to reach
     * the ticket number.
     */
    private static final String  TICKETS = "ticket";
    /**
     * Holds the last ticket dialog so a new push can dismiss the one still on screen.
     */
    private TicketMessageDialog dialogTicket;
    private String ticketID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Because this hook runs before super.onCreate, no window content exists yet and
        // phrasesManager is still null.
        onCreate();
        super.onCreate(savedInstanceState);
        // Lets content draw behind the system bars; with the transparent status bar, the layout
        // extends to the top edge.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        EALocale.updateLayoutDirection(this);
        // Order matters: preDefaultInit sets the shell and inflates the subclass layout, so init
        // can find subclass views, and setBackground needs both container layouts to exist.
        preDefaultInit();
        init();
        setBackground();

    }


    // Called before super.onCreate
    protected abstract void onCreate();

    /**
     * Puts the shared background on the inner layoutBlurTargetContent layout for list and details
     * screens and on mainLyt for all others. Any exception, such as a missing view, is swallowed
     * and leaves the backgrounds unchanged.
     */
    private void setBackground()
    {
        try {

            RelativeLayout mainLayout = findViewById(R.id.mainLyt);
            RelativeLayout blurTargetLayout = findViewById(R.id.layoutBlurTargetContent);

            if(this instanceof AuctionListActivity || this instanceof ItemDetailsActivity)
            {
                // Resource id 0 clears the background, so only one of the two layouts ever draws
                // it.
                mainLayout.setBackgroundResource(0);
                blurTargetLayout.setBackgroundResource(R.drawable.bgrevamp);
            }
            else
            {
                mainLayout.setBackgroundResource(R.drawable.bgrevamp);
                blurTargetLayout.setBackgroundResource(0);
            }

        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Layout resource that preDefaultInit inflates into the contentFLyt container.
     */
    protected abstract int getLayout();

    /**
     * Runs after the subclass layout has been added, so views can be bound here.
     */
    protected abstract void init();

    /**
     * Needs defaultTopNavigationBarFLyt, which is set in preDefaultInit, so call it from init or
     * later; the container is shown only after the fragment is placed in it.
     */
    public void addDefaultTopBar(OnHandleDefaultTopBarListener onHandleDefaultTopBarListener) {
        defaultTopBarFragment = DefaultTopBarFragment.newInstance(onHandleDefaultTopBarListener);
        defaultTopBarFragment.show(this, R.id.defaultTopNavigationBarFLyt);

        defaultTopNavigationBarFLyt.setVisibility(View.VISIBLE);
    }

    /**
     * Any language value other than 0 gives right-to-left, not only Arabic (1).
     */
    public void setLayoutDirection(){
        if(isEnglish())
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        else
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Sets up the shell every subclass shares: base layout, hidden action bar, phrases, the
     * subclass content and analytics.
     */
    private void preDefaultInit(){
        setContentView(R.layout.base_activity_layout);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        phrasesManager = PhrasesManager.getInstance();

        /** to inflate the view of respective activity into parent activity's content section **/
        View parentView = LayoutInflater.from(this).inflate(getLayout(), null, false);
        FrameLayout contentFLyt = findViewById(R.id.contentFLyt);
        // The view was inflated without a parent, so its root layout_ attributes are ignored, and
        // addView gives it FrameLayout default params, which fill the container.
        contentFLyt.addView(parentView);

        defaultTopNavigationBarFLyt = findViewById(R.id.defaultTopNavigationBarFLyt);

        try {
            // If this throws, the error is only printed and the static field keeps whatever an
            // earlier activity stored.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values other than 0 and 1 make both isEnglish and isArabic false.
     */
    public boolean isEnglish() {
        return  Consts.CURRENTLANGUAGE == 0;
    }

    public boolean isArabic() {
        return  Consts.CURRENTLANGUAGE == 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityOnForeground = true;
        // The controller is only restarted here; it is first created by initPingControllerIfNeeded
        // after a response.
        if(pingController!=null){
            try {
                pingController.start();
            } catch (Exception e) {
                EALog.error(e);
            }            EALog.info("Ping-Resume-"+getClass().getSimpleName());
        }
        try {
            // Registered on every resume and unregistered on every pause, so push broadcasts reach
            // only the screen in the foreground.
            registerReceiver();
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    @Override
    protected void onPause() {
        // Cleared before cancelling so callbacks arriving during the pause already see the screen
        // as backgrounded.
        isActivityOnForeground = false;
        if(pingController!=null)
        {
            // Cancelled but not nulled, so the same interval resumes in onResume.
            pingController.cancel();
            EALog.info("Ping-Stop-"+getClass().getSimpleName());
        }

        try {
            unregisterReceiver();
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        // The base cleanup runs before super.onPause.
        super.onPause();
    }

    /**
     * Use this function in places where we need to check activity state.
     */
    protected boolean isActivityRunning() {
        // Requires all three: not finishing, not destroyed and currently resumed.
        return !isFinishing() && !isDestroyed() && isActivityOnForeground;
    }

    protected boolean isActivityFinished() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public boolean isActivityOnForeground() {
        return isActivityOnForeground;
    }

    @SuppressWarnings("ConstantConditions")
    private void updateFragmentsForLocalization()
    {
        List<Fragment> fragmentsList = getSupportFragmentManager().getFragments();
        if(fragmentsList!=null)
            for(Fragment f : fragmentsList)
            {
                if(f instanceof BaseFragment) {
                    //Replace widget strings
                    ((BaseFragment) f).localizeWidgets(EALocale.getCurrentLocale());
                }

            }
    }

    /**
     * The base only dismisses the loading dialog; subclasses that need error UI must override
     * this.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        hideLoadingDialog();
    }

    /**
     * Schedules the blur dialog 500 ms ahead and replaces any pending schedule. Example: calls at
     * 0 ms and 300 ms leave a single dialog at 800 ms, because the flag stays false until the
     * runnable runs.
     */
    public void buildBlurView() {
        try {
            if (pendingBlurRunnable != null) {
                blurHandler.removeCallbacks(pendingBlurRunnable);
            }
            pendingBlurRunnable = () -> {
                // Cleared first, so a later hideNetworkErrorBar does not try to remove a runnable
                // that already ran.
                pendingBlurRunnable = null;
                try {
                    // The dialog's retry action calls retryInternetConnection, which does nothing
                    // unless a subclass overrides it.
                    BlurDialogFragment.show(getSupportFragmentManager(), phrasesManager, this::retryInternetConnection);
                    isBlurViewVisible = true;
                } catch (Exception ex) {
                    // On failure the flag stays false, so the next showNetworkErrorBar schedules
                    // another attempt.
                    isBlurViewVisible = false;
                }
            };
            blurHandler.postDelayed(pendingBlurRunnable, 500);
        } catch (Exception ex) {
            try {
                isBlurViewVisible = false;
            } catch (Exception e) {
                isBlurViewVisible = false;
            }
        }
    }

    public void showNetworkErrorBar() {
        // Runs on the UI thread so the flag and the pending runnable are only touched there, the
        // same thread as the blur runnable.
        runOnUiThread(() -> {
            if (!isBlurViewVisible) {
                buildBlurView();
            }
        });
    }

    public void hideNetworkErrorBar() {
        runOnUiThread(() -> {
            // Cancelling first stops a dialog scheduled within the last 500 ms from appearing
            // after the hide.
            if (pendingBlurRunnable != null) {
                blurHandler.removeCallbacks(pendingBlurRunnable);
                pendingBlurRunnable = null;
            }
            // Reset before the hide call, so an exception from hide still lets a later show
            // schedule again.
            isBlurViewVisible = false;
            try {
                BlurDialogFragment.hide(getSupportFragmentManager());
            } catch (Exception e) {
            }
        });
    }

    /**
     * Hook for the blur dialog's retry action; empty in the base.
     */
    public void retryInternetConnection()
    {

    }

    public void switchLocalization() {
        // The locale is switched first so that both the layout direction and the fragment texts
        // use the new locale.
        EALocale.switchLocale(getApplicationContext());
        EALocale.updateLayoutDirection(this);
        updateFragmentsForLocalization();
    }

    public void handleBackEvent(){
        // Closes the soft keyboard before finishing, then applies the shared fade transition.
        EAUtil.doSoftInputHide(this);
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public void showLoadingDialog() {
        LoadingDialogFragment.show(this);
    }

    @Override
    public void hideLoadingDialog() {
        LoadingDialogFragment.hide(this);
    }

    public void hideLoadingDialog(boolean isForWatchlist) {
        // Passes the watchlist flag on to LoadingDialogFragment; the base has no other handling
        // for it.
        LoadingDialogFragment.hide(this, isForWatchlist);
    }


    public void showDismissibleDialog(String message) {
        // Shown with an empty title and no tag.
        DismissibleFragment.show(this, "",message);
    }

    public void showDismissibleDialog(String message, String tag){
        DismissibleFragment.show(this, "",message, tag, false);
    }

    /**
     * Offers an add-deposit action; only the OK callback does anything, and only for the local
     * request code 115. The listener is set right after show on the same thread, before the dialog
     * can deliver any callback.
     */
    public void showAddDepositIQDialog(String message) {

        String positive = PhrasesManager.getInstance().getPhrase("lblAddDeposit");
        String cancel = PhrasesManager.getInstance().getPhrase("btnCancel");

        final int ADD_DEPOSIT = 115;

        IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
        iqTextMessageDialog.init(ADD_DEPOSIT, "",message, false, positive,true, cancel);

        iqTextMessageDialog.show(getSupportFragmentManager(), "");

        iqTextMessageDialog.setDialogListener(new IQDialogListener() {
            @Override
            public void onIQDialogSelection(int requestCode, Object selectedItem) {
            }

            @Override
            public void onIQDialogOk(int requestCode, Object data) {
                if(requestCode == ADD_DEPOSIT){
                    callAddDeposit();
                }
            }

            @Override
            public void onIQDialogClose(int requestCode, boolean isPositive) {
            }

            @Override
            public void onIQDialogReset(int requestCode, Object data) {
            }

            @Override
            public void onIQDialogCancel(int requestCode, boolean isPositive) {

            }
        });
    }

    /**
     * Logged-out users go to login. Logged-in users get the deposit flow only on
     * ItemDetailsActivity; on any other screen nothing happens.
     */
    private void callAddDeposit() {
        if(isUserLoggedIn()){
            if (this instanceof ItemDetailsActivity) {
                ((ItemDetailsActivity)this).onAddDepositClickListener();
            }
        }else{
            openLogin();
        }
    }


    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so a ping callback arriving afterwards stops the controller.
        isActivityDestroyed =true;
        super.onDestroy();
    }

    /**
     * Subclasses must call through: this dismisses the loading dialog, starts pinging after the
     * first response and handles logout and the common error cases. requestType must not be null.
     */
    @CallSuper
    @Override
    public void onResponse(Object response, String requestType, int requestCode, Bundle extraData) {
        hideLoadingDialog();
        initPingControllerIfNeeded();
        // A logout response is never cast, and this path clears the local session and cookies.
        if (requestType.equals(GeneralRequest.requestTypeLogout)) {
            clearSessionOnLogout();
            // Only when the revamp flag is off does this restart at MainActivity, clearing the
            // task; otherwise the subclass handles navigation.
            if (!EAUtil.isRevampEnable(this)) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        else
        {
            // Every response other than logout must be a BaseModel, or the cast throws. Responses
            // without an error are left to the subclass.
            BaseModel baseModel = (BaseModel) response;
            if (baseModel.isError())
            {
                // Checked in order: missing bidding limit, then traffic profile, then a price
                // change on a PlaceBid request; anything else goes to the common handler.
                if (baseModel.isNoBiddingLimitNeeded()) {
                    showAddDepositIQDialog(baseModel.getErrorMessage());
                } else if (baseModel.isTrafficProfileNeeded()) {
                    showDismissibleDialog(baseModel.getErrorMessage(), BaseActivity.TAG_TRAFFIC_PROFILE_UPDATE);
                } else if (baseModel.isPriceUpdated() && requestType.equals(PlaceBid.requestType)) {
                    showDismissibleDialog(phrasesManager.getPhrase("msgBiddingPriceUpdated"), TAG_SESSION_EXPIRED);
                } else {
                    CommonApiErrorHandler.handleResponse(response,requestType,this);
                }
            }
        }
    }

    /**
     * Lets subclasses skip their own handling when the base already dealt with the response. The
     * cast runs before the logout test, so even logout responses must be BaseModel.
     */
    protected boolean isErrorInResponse(Object response, String requestType, int requestCode, Bundle extraData) {

        return ((BaseModel)response).isError() || requestType.equals(GeneralRequest.requestTypeLogout);
    }

    public boolean isReadyForUIUpdate()
    {
        return isActivityOnForeground;
    }

    /**
     * Intervals of 1 second or less turn pinging off here. A controller is built only when none
     * exists or its period differs. Example: an existing 30 s controller and a 30 s interval leave
     * it alone; a 60 s interval cancels it and starts a new one after 10 ms.
     */
    public void initPingControllerIfNeeded(){
        int secondInterval = getPingIntervalInSeconds();
        if(secondInterval > 1) {
            if(pingController == null || (pingController != null  && pingController.getPeriodSeconds() != secondInterval)) {
                if (pingController != null) pingController.cancel();

                pingController = new PingController(secondInterval, this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EALog.info("Ping-Start-"+BaseActivity.this.getClass().getSimpleName());
                        // Checked again because cancelPing may have cleared the field during the
                        // 10 ms delay.
                        if(pingController !=null) {
                            try {
                                pingController.start();
                            } catch (Exception e) {
                                EALog.error(e);
                            }
                        }
                    }
                }, 10);
            }
        }

    }

    /**
     * After this, onResume does not restart pinging until initPingControllerIfNeeded creates a new
     * controller.
     */
    public void cancelPing(){
        try {
            if (pingController != null) {
                pingController.cancel();
                pingController = null;
            }
        } catch (Exception e) {
            EALog.error(e);
        }
    }

    /**
     * The base sends no request itself; it only stops pinging once the screen is finishing or
     * destroyed. If the controller is already null, the resulting exception is caught and logged.
     */
    @Override
    public void sendPingRequest() {
        if(isFinishing() || isActivityDestroyed)
        {
            try {
                pingController.cancel();
                pingController =null;
            } catch (Exception e) {
                EALog.error(e);
            }
        }
    }

    /**
     * Return a value of 1 or less to turn pinging off for the screen.
     */
    protected abstract int getPingIntervalInSeconds();

    /**
     * Returns null when the container is empty; a fragment there that is not a BaseFragment makes
     * the cast throw.
     */
    public BaseFragment getFragmentByLayoutId(@IdRes int fragmentLayoutId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment baseFragment = fragmentManager.findFragmentById(fragmentLayoutId);
        return (BaseFragment) baseFragment;
    }

    public void setScreenTitle(String title){
        if(defaultTopBarFragment != null){
            defaultTopBarFragment.setTopBarTitle(title);
        }
    }

    public boolean isUserLoggedIn(){
        return SessionManager.isUserSessionValid(this);
    }

    public void openLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    /**
     * The IS_REGISTRATION extra set to true is what separates this from a plain login start.
     */
    public void openSignUp(){
        Intent intent = new Intent(this, RegistrationActivity.class);
        intent.putExtra("IS_REGISTRATION", true);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }


    /**
     * The loading dialog shown here is dismissed in onResponse, which also clears the session when
     * the logout response arrives.
     */
    public void handleLogout(){
        showLoadingDialog();
        GeneralRequest.sendRequest(BaseActivity.this, GeneralRequest.requestTypeLogout, EARequestMethod.GET, null, this);
    }

    /**
     * Clears the stored user session first, then removes the WebView cookies; flush writes the
     * removal to persistent storage.
     */
    private void clearSessionOnLogout() {
        SessionManager.clearUserSession(this);
        try {
            CookieManager.getInstance().removeAllCookie();
            CookieManager.getInstance().flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marked as online with an online count of 1 and bids view enabled, so it behaves as a live
     * auction entry.
     */
    protected Auction getMixAuctionPlaceHolder(int auctionType) {
        Online online = new Online();
        online.setCount(1);

        Auction placeHolder = new Auction();//Mix Auction place holder for Car and Surplus
        placeHolder.setType(auctionType);
        placeHolder.setOnline(online);
        placeHolder.setIsOnline(true);
        placeHolder.setBidsView(true);
        return placeHolder;
    }

    public void showMixListView(EAAuctionType type, Auction placeHolder) {
        Intent intent = new Intent(this, AuctionListActivity.class);
        intent.putExtra("KEY_TYPE", type.value());

        // KEY_AUCTION_TYPE is added only when a placeholder is given; otherwise the list receives
        // only KEY_TYPE.
        if(placeHolder != null)
            intent.putExtra("KEY_AUCTION_TYPE", placeHolder.getAuctionType());

        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    protected void startNoAuctionActivity(int auctionType, String title) {

        // Started from the application context and without a fade transition, unlike the other
        // navigation helpers.
        Intent intent = new Intent(getApplicationContext(), NoAuctionActivity.class);
        intent.putExtra("KEY_AUCTION_TYPE", auctionType);
        intent.putExtra("KEY_PHRASE_KEY", title);
        startActivity(intent);
    }

    /**
     * Uses request code 102 and sends results to this activity's dialog callbacks, which are empty
     * in the base, so the subclass must handle them. setCancelable controls whether back or an
     * outside tap closes it.
     */
    public void promptUserActivationDialog(boolean isForCancelable){

        IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
        iqTextMessageDialog.init(102, phrasesManager.getPhrase("lblActivationPrompt"), false, phrasesManager.getPhrase("btnYes"), isForCancelable, phrasesManager.getPhrase("bntLater"));
        iqTextMessageDialog.setCancelable(isForCancelable);
        iqTextMessageDialog.setiQDialogListener(this);
        iqTextMessageDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * ====================================Recieve Push Notifications==================================
     */



    private void registerReceiver(){
        try {
            // LocalBroadcastManager delivers only broadcasts sent inside this app process with the
            // ACTION_NOTIFICATION action.
            IntentFilter intentFilter = new IntentFilter("ACTION_NOTIFICATION");
            LocalBroadcastManager.getInstance(this).registerReceiver(PushNotificationReceiverOnAppForeground, intentFilter);
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    private void unregisterReceiver(){

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(PushNotificationReceiverOnAppForeground);
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }



    /**
     * Reads the title, message and ticketID extras and shows one dialog per broadcast.
     */
    private BroadcastReceiver PushNotificationReceiverOnAppForeground = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String messageTitle = intent.getStringExtra("title");
            String messageBody = intent.getStringExtra("message");
            // The message body is preferred; if it is null or empty the title is used, which may
            // itself be null.
            String text = (messageBody != null && !messageBody.isEmpty()) ? messageBody : messageTitle;
            // Kept in a field rather than a local so the posted runnable reads it. The ticket
            // dialog keeps its own copy, so a later broadcast does not change it.
            ticketID = intent.getStringExtra("ticketID");

            // Copied into a final local so the anonymous runnable can capture it.
            String finalText = text;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try
                    {

                        // A ticketID that contains the ticket marker gets the ticket dialog; null,
                        // empty or other ids get a plain message dialog.
                        if(ticketID != null && !ticketID.isEmpty() && ticketID.contains(TICKETS))
                        {
                            showTicketDialog(finalText);
                        }
                        else
                        {
                            IQTextMessageDialog dialog = new IQTextMessageDialog();
                            dialog.init(finalText, false);
                            dialog.show(getSupportFragmentManager(),"");
                        }


                        Log.i("Received data : " , messageTitle    + " - " + messageBody );
                    }
                    catch (Exception e){

                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Does nothing unless the user session is valid, so ticket pushes are dropped for logged-out
     * users. A visible earlier ticket dialog is dismissed before the new one is shown.
     */
    private void showTicketDialog(String message)
    {
        try
        {
            if(SessionManager.isUserSessionValid(this))
            {
                if (dialogTicket != null && dialogTicket.isVisible()) {
                    dialogTicket.dismiss();
                }
                // The OK handler uses this copy, so it keeps the id that was current when this
                // dialog was built.
                final String dialogTicketID = ticketID;
                dialogTicket = new TicketMessageDialog();
                dialogTicket.initTicket(message);
                dialogTicket.setiQDialogListener(new IQDialogListener() {
                    @Override
                    public void onIQDialogSelection(int requestCode, Object selectedItem) {

                    }

                    @Override
                    public void onIQDialogOk(int requestCode, Object data) {
                        try
                        {
                            // Skips the marker and one separator. Example: "app/ticket/57" has the
                            // marker at index 4, and 4 + 6 + 1 = 11 gives "57". An id ending right
                            // after the marker throws, and the catch ignores the tap.
                            String ticketNumberFromDeepLink = dialogTicketID.substring(dialogTicketID.indexOf(TICKETS) + TICKETS.length() + 1);
                            // The chat screen opens only when DeeplinkData accepts the id and a
                            // ticket number was found.
                            if(DeeplinkData.isContainsTicketsData(dialogTicketID) && !ticketNumberFromDeepLink.isEmpty())
                            {
                                Intent intent = new Intent(BaseActivity.this, TicketChatActivity.class);
                                intent.putExtra("ticketID", ticketNumberFromDeepLink);
                                startActivity(intent);
                            }
                        }
                        catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onIQDialogReset(int requestCode, Object data) {

                    }

                    @Override
                    public void onIQDialogClose(int requestCode, boolean isPositive) {

                    }

                    @Override
                    public void onIQDialogCancel(int requestCode, boolean isPositive) {

                    }
                });
                dialogTicket.show(getSupportFragmentManager(), "");
            }
        }
        catch (Exception e)
        {

        }
    }


    protected void sendAnalyticsScreenFireBaseAnalytics(String screenName) {
        // Uses the shared static analytics instance, which holds whatever the most recent
        // preDefaultInit stored.
        AnalyticsHandler.sendScreenFireBaseAnalytics(this, mFirebaseAnalytics, screenName);
    }

    /**
     * true shows the msgUnwatched phrase and false shows msgStartedWatching.
     */
    public void showWatchUnWatchToast(boolean isWatchListed) {
        if(isWatchListed)
            EALog.toast(this, PhrasesManager.getInstance().getPhrase("msgUnwatched"));
        else
            EALog.toast(this, PhrasesManager.getInstance().getPhrase("msgStartedWatching"));

    }

    @Nullable
    @Override
    public FragmentManager getErrorHandlerFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void logout() {
        // Delegates to the common error handler instead of handleLogout, so no logout request is
        // sent from here.
        CommonApiErrorHandler.performLogout(this);
    }

    @Override
    public void closeCurrentFragment() {
        // Closes the whole activity with the shared fade, not a single fragment.
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    /**
     * Returns "" for a null item, missing auction info or item auction type, an unhandled
     * subclass, or any exception such as a null plate code. Example: a classic plate with code "0"
     * and number "123" gives the lblClassicCar phrase followed by " - 123".
     */
    public String getTitleFromBaseAuction(BaseAuctionItem auctionItem) {
        String title = "";
        if(auctionItem != null){
            try {
                AuctionInfo  auctionInfo = auctionItem.getAuctionInfo();
                if (auctionInfo != null &&  auctionInfo.getItemAuctionType() != null) {

                    if (auctionItem instanceof Plate) {
                        Plate plate = (Plate) auctionItem;
                        String plateCode = plate.getPlateCode();
                        // If the plate is neither classic nor a bike, the empty or "0" code stays
                        // in the title.
                        if (plateCode.isEmpty() || "0".equalsIgnoreCase(plateCode)) {
                            if (plate.isClassic()) {
                                plateCode = PhrasesManager.getInstance().getPhrase("lblClassicCar");
                            } else if (plate.isBike())
                                plateCode = PhrasesManager.getInstance().getPhrase("lblForMotorBike");
                        }
                        title = plateCode + " - " + plate.getPlateNumber();

                    } else if (auctionItem instanceof Mobile) {
                            Mobile mobile = (Mobile) auctionItem;
                            // Checked in order: a skyward mobile uses the full mobile number, a
                            // premium one joins code and number with a space, and any other uses
                            // the number alone.
                            if (mobile.isSkyward())
                            {
                                title = mobile.getMobileNumber();
                            } else if (mobile.isPremiumMobileNumberType()) {
                                title = mobile.getCode() + " " + mobile.getNumber();
                            } else {
                                title = mobile.getNumber();
                            }
                    } else if (auctionItem instanceof Car) {
                        title = ((Car) auctionItem).getTitle().trim();
                    } else if (auctionItem instanceof Surplus) {
                            Surplus surplus = (Surplus) auctionItem;
                            // A surplus plate uses its raw code without the classic or bike
                            // substitution that plain plates get.
                            if(surplus.getPlate() != null)
                            {
                                Plate plate = surplus.getPlate();
                                String plateCode = plate.getPlateCode();
                                title = plateCode + " - " + plate.getPlateNumber();
                            }
                            else
                           {
                                title = surplus.getTitle();
                            }
                    }
                    else if (auctionItem instanceof Property)
                    {
                        title = ((Property) auctionItem).getTitle();
                    }
                }
            }catch (Exception ignored){

            }
        }
        return title;
    }

    /**
     * These five dialog callbacks are empty defaults; subclasses override them to act on request
     * codes such as 102 from the activation prompt.
     */
    @Override
    public void onIQDialogCancel(int requestCode, boolean isPositive) {
    }

    @Override
    public void onIQDialogClose(int requestCode, boolean isPositive) {
    }

    @Override
    public void onIQDialogOk(int requestCode, Object data) {
    }

    @Override
    public void onIQDialogReset(int requestCode, Object data) {
    }

    @Override
    public void onIQDialogSelection(int requestCode, Object selectedItem) {
    }

}
