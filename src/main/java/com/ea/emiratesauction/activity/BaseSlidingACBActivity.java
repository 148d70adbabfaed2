/*
 * Builds the shared toolbar, background, window layout and options menu in onCreate and
 * onCreateOptionsMenu, choosing variants by checking which subclass is running. Subclasses move
 * between fragments through pageManager and send server requests through placeRequest with this
 * activity as the callback, whose responses turn into error, alert or timeout dialogs. It also
 * offers navigation helpers that start the list, cart, checkout, login and auction screens.
 * onResume starts the location service when enabled and permitted, reapplies localized labels and
 * registers a local receiver for push notifications; onPause unregisters it and closes open
 * dialogs. The language is a 0/1 flag in Consts.CURRENTLANGUAGE that switchLocalization flips,
 * persists and reports to the server, and many empty methods are hooks for subclasses to override.
 */
package com.ea.emiratesauction.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cart.MyCartActivity;
import com.ea.emiratesauction.dialogs.IQProgressDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.fragments.BidLimitFragment;
import com.ea.emiratesauction.fragments.NavigationDrawerFragment;
import com.ea.emiratesauction.global_search.activities.GlobalSearchActivity;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.interfaces.OnLocationChangeListener;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.login.OTPActivity;
import com.ea.emiratesauction.manager.PageManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.SharedPrefManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DeeplinkData;
import com.ea.emiratesauction.purchases.CommonMyPurchasesActivity;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.revamp.base.BlurDialogFragment;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.service.LocationService;
import com.ea.emiratesauction.ticketing.activities.NewTicketActivity;
import com.ea.emiratesauction.ticketing.activities.TicketChatActivity;
import com.ea.emiratesauction.ticketing.dialog.TicketMessageDialog;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EATextView;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class BaseSlidingACBActivity extends AppCompatActivity implements View.OnClickListener, ServerCallback, IQDialogListener {

    /**
     * Static, so it is shared by every instance of this class and its subclasses;
     * startFetchingLocationIfNeeded stores the service intent here and onDestroy uses it to stop
     * the service and then clears it.
     */
    protected static Intent locationIntentService;
    /**
     * Public request codes; this class's own onActivityResult does not branch on them, it forwards
     * every result and finishes login-flow screens on RESULT_OK.
     */
    public static final int OTP_REQUEST = 110;
    public static final int OTP_REQUEST_PRIMARY_NUMBER_CHANGE = 111;
    private static final int CHECKOUT_REQUEST = 990;
    /**
     * Marker searched for in the ticket value, both to choose the ticket dialog over the plain one
     * and to find where the ticket id starts.
     */
    private static final String TICKETS = "ticket";
    /**
     * Drives fragment navigation: showNextScreen, popScreen and showAsRootScreen push and pop
     * through it, onResume forwards to it, and onBackPressed lets it consume the back press before
     * the activity itself goes back.
     */
    protected PageManager pageManager = new PageManager(this, 3);
    public boolean editMode;
    /**
     * When true, tapping the toolbar home item runs onBackPressed; when false
     * onOptionsItemSelected ignores both the home and action_menu ids.
     */
    public boolean isACBHomeBackEnabled;
    /**
     * Read by onCreateOptionsMenu; when false this class adds nothing to the options menu and only
     * the superclass result is returned.
     */
    public boolean isDrawerEnabled = true;
    public Toolbar toolbar;
    public ImageView action_back;
    public ImageView action_logo;
    public TextView action_title;
    private EATextView maction_titleNew;
    public TextView maction_details;
    public boolean enableLocation = false;
    public OnLocationChangeListener onLocationChangeListener;
    protected String LOG_TAG = "EmiratesAuction : ";
    private IQProgressDialog progressDialog;
    protected PhrasesManager phrases;
    protected Toast mToast;
    MenuItem filterMenuItem;
    MenuItem searchMenuItem;
    MenuItem myCartMenuItem;
    MenuItem purchasesMenuItem;
    RelativeLayout actionEditMenuRLyt;
    ImageView action_edit_imageView;
    TextView action_edit_textView;
    /**
     * Must already be true when onCreate runs, for example set in a subclass field initializer or
     * before calling super.onCreate, since only onCreate reads it to hide the toolbar.
     */
    public boolean hideActionBar;
    public ScheduledExecutorService scheduleTaskExecutor;
    /**
     * Captured in onCreate right after the layout flags are applied so that
     * restorePreviousStatusBar can put the status bar back after setColorWhiteStatusBar changes
     * it.
     */
    private int previousStatusBarColor;
    private int previousSystemUiVisibility;
    private MenuItem localizationMenu;
    private MenuItem myBidsMenuItem;
    private MenuItem bidLimitMenuItem;
    private MenuItem checkoutMenuItem;
    private Tracker mTracker;
    private NavigationDrawerFragment navigationDrawerFrag;
    private ActionBarDrawerToggle mDrawerToggle;
    private IQTextMessageDialog dialog;
    private IQTextMessageDialog errMsgdialog;
    private RelativeLayout rlBackground;
    private View whiteBgView;
    private RelativeLayout layoutMainBase;
    /**
     * Holds the ticket value of the most recent notification broadcast; the ticket dialog's OK
     * handler reads this field at tap time, so it uses whatever the latest broadcast stored.
     */
    private String ticketID = "";
    private TicketMessageDialog dialogTicket;
    /**
     * The delayed show task for the blur overlay, kept so that a later show or hide can cancel it
     * before it runs; null when nothing is pending.
     */
    private Runnable pendingBlurRunnable;
    /**
     * Set only after BlurDialogFragment.show succeeds, so during the 500 ms delay it is still
     * false and showNetworkErrorBar may restart the delay.
     */
    private boolean isBlurViewVisible = false;
    /**
     * Bound to the main looper so the delayed overlay task runs on the UI thread, where the
     * fragment manager is used.
     */
    private final Handler blurHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered for local ACTION_NOTIFICATION broadcasts in onResume and unregistered in onPause,
     * so notifications reach it only while this activity is in the foreground.
     */
    private BroadcastReceiver PushNotificationReceiverOnAppForeground = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String title = intent.getStringExtra("title");
            final String message = intent.getStringExtra("message");
            // Falls back to the title when the message extra is null or empty; for title "A" and
            // message "" the dialog shows "A".
            final String finalMessage = (message == null || message.isEmpty()) ? title : message;
            // Written here and read later by the posted task and by the ticket dialog's OK
            // handler, which is why it is a field rather than a local.
            ticketID = intent.getStringExtra("ticketID");
            // The dialog work is posted to the main looper, so it runs after onReceive returns;
            // any exception while building or showing the dialog is printed and dropped.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Ticket notifications are recognised by the ticket value containing
                        // "ticket"; any other notification, including one with no ticket value at
                        // all, gets a plain message dialog.
                        if (ticketID != null && !ticketID.isEmpty() && ticketID.contains(TICKETS)) {
                            showTicketDialog(finalMessage);
                        } else {
                            IQTextMessageDialog pdialog = new IQTextMessageDialog();
                            pdialog.init(finalMessage, false);
                            pdialog.show(getSupportFragmentManager(), "");
                        }

                        Log.i("Received data : ", title + " - " + message);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    };
    /**
     * Global switch applied in onPrepareOptionsMenu; setMenuVisibility changes it and invalidates
     * the menu.
     */
    private boolean isShowMenu = true;

    /**
     * Hook for subclasses; the base version does nothing.
     */
    protected void setDrawerNavigationSwipe(boolean swipe) {
    }

    /**
     * Cancels a pending delayed show first, so a hide arriving within the 500 ms delay keeps the
     * overlay from appearing at all, then resets the flag and hides any overlay already shown.
     * Failures from the fragment manager are ignored.
     */
    public void hideNetworkErrorBar() {
        runOnUiThread(() -> {
            if (pendingBlurRunnable != null) {
                blurHandler.removeCallbacks(pendingBlurRunnable);
                pendingBlurRunnable = null;
            }
            isBlurViewVisible = false;
            try {
                BlurDialogFragment.hide(getSupportFragmentManager());
            } catch (Exception ex) {
            }
        });
    }

    /**
     * Only schedules the overlay when it is not already showing. Because the flag turns true only
     * once the delayed show runs, calling this twice within 500 ms cancels the first task and
     * restarts the delay, so the overlay appears 500 ms after the last call.
     */
    public void showNetworkErrorBar() {
        runOnUiThread(() -> {
            if (!isBlurViewVisible) {
                buildBlurView();
            }
        });
    }

    /**
     * Can also be called directly, which skips the visibility check that showNetworkErrorBar
     * performs and always schedules a new show.
     */
    public void buildBlurView() {
        try {
            // Shows the blur overlay after a short delay; hideNetworkErrorBar cancels a pending one
            if (pendingBlurRunnable != null) {
                blurHandler.removeCallbacks(pendingBlurRunnable);
            }
            pendingBlurRunnable = () -> {
                // Cleared as soon as the task starts, so hideNetworkErrorBar finds nothing pending
                // to cancel once the overlay is being shown.
                pendingBlurRunnable = null;
                try {
                    // retryInternetConnection is handed to the overlay as its retry action; the
                    // base version is empty, so subclasses override it to react.
                    BlurDialogFragment.show(getSupportFragmentManager(), phrases, this::retryInternetConnection);
                    isBlurViewVisible = true;
                } catch (Exception ex) {
                    // If showing throws, the flag stays false so a later call can try again.
                    isBlurViewVisible = false;
                }
            };
            blurHandler.postDelayed(pendingBlurRunnable, 500L);
        } catch (Exception ex) {
            isBlurViewVisible = false;
        }
    }

    /**
     * Builds the shared chrome in a fixed order: layout direction, window flags, content view,
     * backgrounds chosen by subclass, bottom bar and insets, entry animation, shared helpers, then
     * the toolbar and its custom view. The toolbar steps need R.id.maintoolbar in
     * activity_main_new and the title, back and logo views in the inflated action bar layout,
     * since they are used without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the language-based layout direction to the decor view before anything else in
        // onCreate.
        forceRTLIfSupported();
        super.onCreate(savedInstanceState);

        // Lets content draw under the status bar while keeping the layout stable; the values read
        // back just after are the baseline restorePreviousStatusBar returns to.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        previousSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        previousStatusBarColor = getWindow().getStatusBarColor();

        setContentView(R.layout.activity_main_new);
        rlBackground = (RelativeLayout) findViewById(R.id.rlBackground);
        layoutMainBase = (RelativeLayout) findViewById(R.id.layoutMainBase);
        // These two views are kept in fields declared further down, next to setTopSpaceVisibility.
        rl_bottom_bar_id = (RelativeLayout) findViewById(R.id.rl_bottom_bar_id);
        whiteBgView = findViewById(R.id.whiteBgView);
        v_space_top_id = findViewById(R.id.v_space_top_id);


        // MainActivity gets the home background, the login-flow screens listed in
        // newBackgroundEnable get the login background, and every other subclass the default one.
        if (layoutMainBase != null) {
            if (this instanceof MainActivity) {
                layoutMainBase.setBackgroundResource(R.drawable.bghomescreenrevamp);
            } else if (newBackgroundEnable()) {
                layoutMainBase.setBackgroundResource(R.drawable.bg_loginsignup);
            } else {
                layoutMainBase.setBackgroundResource(R.drawable.bgrevamp);
            }
        }

        // Only MainActivity draws an image on rlBackground; resource 0 removes any background from
        // it on the other screens.
        if (rlBackground != null) {
            if (this instanceof MainActivity) {
                rlBackground.setBackgroundResource(R.drawable.bghomescreenrevamp);
            } else {
                rlBackground.setBackgroundResource(0);
            }
        }

        // MainActivity and AuctionSubCategoryActivity handle window insets themselves through
        // handleBottomBarSize and so turn off fitsSystemWindows; of the two only MainActivity
        // shows the bottom bar. Every other screen lets the system fit it into the window and
        // hides both the bottom bar and the top spacer.
        if (layoutMainBase != null && rl_bottom_bar_id != null) {
            if (this instanceof MainActivity || this instanceof AuctionSubCategoryActivity) {
                handleBottomBarSize();
                layoutMainBase.setFitsSystemWindows(false);
                if (this instanceof MainActivity) {
                    rl_bottom_bar_id.setVisibility(View.VISIBLE);
                } else {
                    rl_bottom_bar_id.setVisibility(View.GONE);
                }
            } else {
                layoutMainBase.setFitsSystemWindows(true);
                rl_bottom_bar_id.setVisibility(View.GONE);
                setTopSpaceVisibility(false);
            }
        }
        // The white body layer is hidden for the screens listed by isTransparentBodyBg, whose
        // content sits directly on the background image.
        if (whiteBgView != null) {
            if (isTransparentBodyBg()) {
                whiteBgView.setVisibility(View.GONE);
            } else {
                whiteBgView.setVisibility(View.VISIBLE);
            }
        }
        // ignoreSlidingAnimation is true for every screen except GlobalSearchActivity and
        // AuctionSubCategoryActivity, which keep the default transition. Language 0 slides the new
        // screen in from the right and the other language from the left.
        if (ignoreSlidingAnimation()) {
            if (Consts.CURRENTLANGUAGE == 0) {
                overridePendingTransition(R.anim.slide_in_from_right, R.anim.scale_exit);
            } else {
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.scale_exit);
            }
        }

        // A single Toast instance that showToast reuses for every message by changing its text.
        mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);
        phrases = PhrasesManager.getInstance();
        // Pool of five threads, public so subclasses can schedule periodic work; a new pool is
        // created for each activity instance.
        scheduleTaskExecutor = Executors.newScheduledThreadPool(5);
        mTracker = ((EmiratesAuction) getApplication()).getDefaultTracker();
       toolbar = (Toolbar) findViewById(R.id.maintoolbar);
        if (toolbar != null) {
            try {
                // Tints the toolbar's overflow icon white; any failure here is ignored.
                if(toolbar.getOverflowIcon()!=null) {
                    toolbar.getOverflowIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
            } catch (Exception except) {

            }

        }
        // The toolbar itself always lays out left to right; centering the title for language 1 is
        // done separately at the end of onCreate.
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setSupportActionBar(toolbar);

        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.LEFT);

        // MainActivity uses its own action bar layout and all other screens share the subcategory
        // layout; both must contain the title, back and logo ids looked up below.
        View view = null;
        if(this instanceof MainActivity) {
            view = LayoutInflater.from(this).inflate(
                    R.layout.custom_action_bar_new, null);
        }else {
            view = LayoutInflater.from(this).inflate(
                    R.layout.custom_action_bar_subcategory, null);
        }

        toolbar.addView(view, params);

        // GlobalSearchActivity always hides the toolbar, like any screen with hideActionBar; the
        // content padding is zeroed so no room is reserved for it.
        if (hideActionBar || this instanceof GlobalSearchActivity) {
            try {
                toolbar.setVisibility(View.GONE);
                findViewById(R.id.fragment_content).setPadding(0, 0, 0, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            toolbar.setVisibility(View.VISIBLE);
        }


        action_title = (TextView) view.findViewById(R.id.maction_title);



            // Only AuctionSubCategoryActivity switches the main title to the condensed bold font.
            if (this instanceof AuctionSubCategoryActivity) {
                Typeface face = ResourcesCompat.getFont(this, R.font.helvetica_neue_condensed_bold) ;
                action_title.setTypeface((face), Typeface.BOLD);
            }


        // maction_titleNew is optional: if the layout lacks it, setFontResources throws, the
        // exception is swallowed and the field stays null, which the later title setters check
        // for.
        try {
            maction_titleNew = view.findViewById(R.id.maction_titleNew);
            maction_titleNew.setFontResources(R.font.helvetica_neue_condensed_bold, R.font.gess_roboto);
            setTwolineTextview();
        } catch (Exception ex) {
        }

        maction_details = (TextView) view.findViewById(R.id.maction_details);
        action_back = (ImageView) view.findViewById(R.id.action_back);
        action_logo = (ImageView) view.findViewById(R.id.action_logo);

        actionEditMenuRLyt = view.findViewById(R.id.editMenuRLyt);
        action_edit_imageView = view.findViewById(R.id.action_edit_imageView);
        action_edit_textView = view.findViewById(R.id.action_edit_textView);
        // The edit button views are null-checked here and in the click wiring because not every
        // action bar layout provides them.
        if (action_edit_textView != null) {
            action_edit_textView.setText(phrases.getPhrase("lblEdit"));
        }

        // When the title phrase is not loaded yet, the phrase data is requested; the title set
        // just below uses whatever getPhrase returns at that moment, and doLocalization sets it
        // again on each onResume.
        if (phrases != null) {
            if(phrases.getPhrase("lblEmiratesAuction") == null){
                PhrasesManager.getInstance().getPhrasesData();
            }
        }
        action_title.setText(phrases.getPhrase("lblEmiratesAuction"));
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The edit toggle flips editMode before calling the onClickEditActionButton hook, so a
        // subclass reading editMode there sees the new state; the button styling then follows the
        // same value.
        if (actionEditMenuRLyt != null) {
            actionEditMenuRLyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editMode = !editMode;
                    onClickEditActionButton();
                    setEditActionButtonSelected(editMode);
                }
            });
        }


        // The logo acts as a back button only while the back arrow is shown; after
        // setBackButtonInVisible hides the arrow, logo taps do nothing.
        action_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action_back.getVisibility() != View.GONE) {
                    onBackPressed();
                }
            }
        });


        // For language 1 the title is centered in its parent; language 0 keeps the position from
        // the layout.
        if (Consts.CURRENTLANGUAGE == 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) action_title.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            action_title.setLayoutParams(layoutParams);
        }

    }

    /**
     * Applies system bar insets as padding on layoutMainBase, leaving the top at 0 so content runs
     * under the status bar. The bottom padding drops to 0 while the keyboard is shown: with a 48
     * px navigation bar the bottom padding is 48, and 0 once the keyboard opens.
     */
    private void handleBottomBarSize() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.layoutMainBase), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            boolean isKeyboardOpen = windowInsets.isVisible(WindowInsetsCompat.Type.ime());
            v.setPadding(insets.left, 0, insets.right, isKeyboardOpen ? 0 : insets.bottom);
            return windowInsets;
        });
    }

    /**
     * Shows the separate maction_title1 view, looked up on the whole activity rather than on the
     * action bar view, and makes the main title INVISIBLE so it keeps its space but is not drawn.
     */
    public void setToolbarTextForDocument(String name) {
        TextView mTextView = (TextView) findViewById(R.id.maction_title1);
        mTextView.setVisibility(View.VISIBLE);
        mTextView.setText(name);
        try {
            action_title.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
        }
    }

    /**
     * Returns true, and onCreate then applies the slide-in transition, for every screen except
     * GlobalSearchActivity and AuctionSubCategoryActivity.
     */
    private boolean ignoreSlidingAnimation() {
        return !(this instanceof GlobalSearchActivity) && !(this instanceof AuctionSubCategoryActivity);
    }

    /**
     * Puts back the flags and color saved in onCreate, then reapplies icon contrast: dark icons
     * for the login-flow screens, the fullscreen layout flags otherwise. setDarkStatusBarIcons
     * only acts for MainActivity on phones.
     */
    private void restorePreviousStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(previousSystemUiVisibility);
        getWindow().setStatusBarColor(previousStatusBarColor);
        if (newBackgroundEnable()) {
            setDarkStatusBarIcons(true);
        } else {
            setDarkStatusBarIcons(false);
        }

    }

    /**
     * Sets a black status bar color and asks for dark icons; the icon change applies only to
     * MainActivity on phones.
     */
    private void setColorWhiteStatusBar() {
        getWindow().setStatusBarColor(Color.BLACK);
        setDarkStatusBarIcons(true);
    }

    /**
     * Replaces all system UI flags rather than adding to them: dark icons use LIGHT_STATUS_BAR
     * without the fullscreen layout flag, and light icons restore the fullscreen layout flags.
     * Tablets and other activities are left untouched.
     */
    private void setDarkStatusBarIcons(boolean isDarkIcon) {
        if (!Util.isTablet(this) && this instanceof MainActivity) {
            if (isDarkIcon) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Lists the login-flow screens; the same six classes are also finished on RESULT_OK in
     * onActivityResult.
     */
    private boolean newBackgroundEnable() {
        return (this instanceof LoginActivity || (this instanceof RegistrationActivity) || (this instanceof ForgetPasswordActivity) || (this instanceof OTPActivity) || (this instanceof ResetPasswordActivity) || (this instanceof RevampTermsAndConditionsActivity));
    }

    /**
     * Screens whose body has no white layer: the login-flow screens plus the home, subcategory,
     * global search and new ticket screens.
     */
    private boolean isTransparentBodyBg() {
        return newBackgroundEnable() || (this instanceof MainActivity) || (this instanceof AuctionSubCategoryActivity) || (this instanceof GlobalSearchActivity) || (this instanceof NewTicketActivity);
    }

    public void setBackButtonInVisible() {
        action_back.setVisibility(View.GONE);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setEditActionButtonVisible() {
        actionEditMenuRLyt.setVisibility(View.VISIBLE);
    }

    public void setEditActionButtonHide() {
        actionEditMenuRLyt.setVisibility(View.GONE);
    }

    /**
     * Selected gives the button a white background, the pencil_red drawable and the highlight text
     * color; unselected gives a transparent background (0), pencil_white and white text.
     * actionEditMenuRLyt and action_edit_imageView are used without null checks, so this is only
     * for layouts that contain the edit button.
     */
    public void setEditActionButtonSelected(boolean isSelected) {
        actionEditMenuRLyt.setBackgroundColor(isSelected ? Color.parseColor("#FFFFFF") : 0);
        action_edit_imageView.setImageDrawable(getResources().getDrawable(isSelected ? R.drawable.pencil_red : R.drawable.pencil_white));
        if (action_edit_textView != null) {
            action_edit_textView.setTextColor(isSelected ? Color.parseColor("#FFE51937") : Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Hook run after each edit toggle with editMode already flipped; the base version does
     * nothing.
     */
    public void onClickEditActionButton() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Works on whatever the menu holds at this point, so a subclass may inflate its own items
     * before calling super.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // ContactUsActivity, AuctionSubCategoryActivity and activities with the drawer disabled
        // get no items from this class. Only MainActivity inflates a menu here: on a phone the
        // revamp menu, falling back to main_menu if it fails; on a tablet main_menu.
        if (isDrawerEnabled) {
            if ((this instanceof AuctionSubCategoryActivity) || (this instanceof ContactUsActivity)) {
                return super.onCreateOptionsMenu(menu);
            }


            MenuInflater inflater = getMenuInflater();
            if (this instanceof MainActivity) {
                if (!Util.isTablet(this)) {
                    try {
                        inflater.inflate(R.menu.main_menu_revamp, menu);
                        MenuItem mMenuWS = menu.findItem(R.id.action_menu_ws);
                        if (mMenuWS != null) {
                            mMenuWS.setVisible(Util.isShowWhatsAppIcon());
                        }
                    } catch (Exception ex) {
                        inflater.inflate(R.menu.main_menu, menu);
                    }
                } else {
                    inflater.inflate(R.menu.main_menu, menu);
                }
            }
            // From here on the menu must contain action_localization with an action view holding
            // tv_localization, since they are used without null checks. Tapping the action view
            // runs performIdentifierAction so onOptionsItemSelected handles it like a normal item
            // tap, then the label is refreshed from the phrases for the language just set.
            final MenuItem menuItem = menu.findItem(R.id.action_localization);
            localizationMenu = menuItem;
            View actionView = menuItem.getActionView();
            TextView textView = (TextView) actionView.findViewById(R.id.tv_localization);
            textView.setText(phrases.getPhrase("lblArabic"));
            actionView.setOnClickListener(v -> {
                menu.performIdentifierAction(menuItem.getItemId(), 0);
                ((TextView) v.findViewById(R.id.tv_localization)).setText(phrases.getPhrase("lblArabic"));
            });

            // On tablets with a valid session the My Bids and Bid Limit items are titled and made
            // visible; their ids must exist in the inflated menu. The items are kept in fields so
            // doLocalization can retitle them after a language switch.
            if (Util.isTablet(this)) {
                if (SessionManager.isUserSessionValid(this)) {
                    myBidsMenuItem = menu.findItem(R.id.action_mybids);
                    myBidsMenuItem.setTitle(phrases.getPhrase("btnMyBids"));
                    myBidsMenuItem.setVisible(true);
                    bidLimitMenuItem = menu.findItem(R.id.action_bidlimit);
                    bidLimitMenuItem.setTitle(phrases.getPhrase("btnBidLimit"));
                    bidLimitMenuItem.setVisible(true);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stores the flag and invalidates the menu so onPrepareOptionsMenu runs again with the new
     * value.
     */
    public void setMenuVisibility(boolean isShowMenu) {
        this.isShowMenu = isShowMenu;
        invalidateOptionsMenu();
    }

    /**
     * Tab 1 shows the logo and clears the centered title, which hides maction_titleNew; tabs 2 to
     * 5 hide the logo and show the matching phrase. Any other value hides the logo and leaves the
     * title as it was.
     */
    public void setSelectedTabToolbar(int tabTag) {
        if (action_logo != null) {
            action_logo.setVisibility(tabTag == 1 ? View.VISIBLE : View.GONE);
        }
        switch (tabTag) {
            case 1:
                setCentralTextActionBarTitle("");
                break;
            case 2:
                setCentralTextActionBarTitle(phrases.getPhrase("btnMyBids"));
                break;
            case 3:
                setCentralTextActionBarTitle(phrases.getPhrase("lblWatchlist"));
                break;
            case 4:
                setCentralTextActionBarTitle(phrases.getPhrase("lblMyCart"));
                break;
            case 5:
                setCentralTextActionBarTitle(phrases.getPhrase("btnMenu"));
                break;

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Applies the isShowMenu flag set through setMenuVisibility to every item on each menu
        // rebuild; items that onCreateOptionsMenu left hidden stay hidden.
        for (int i = 0; i < menu.size(); i++)
            menu.getItem(i).setVisible(isShowMenu && menu.getItem(i).isVisible());
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Opens the address held in the lblChatOnWhatsapp phrase with ACTION_VIEW; if parsing or
     * starting the activity fails, nothing happens.
     */
    public void openWhatsApp() {
        try {
            Intent intentWS = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PhrasesManager.getInstance().getPhrase("lblChatOnWhatsapp")));
            startActivity(intentWS);
        } catch (Exception ex) {
        }
    }



    /**
     * Every path except the home back path falls through to the superclass call at the end, so the
     * return value is always the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {


        int id = menuItem.getItemId();
        if (id == android.R.id.home
                || id == R.id.action_menu) {
            // Home and action_menu are ignored unless isACBHomeBackEnabled is set, and even then
            // only home triggers back.
            if (isACBHomeBackEnabled) {
                if (menuItem.getItemId() == android.R.id.home) {
                    onBackPressed();
                    return super.onOptionsItemSelected(menuItem);
                }
            }
        } else if (id == R.id.action_localization) {
            switchLocalization();
        } else if (id == R.id.action_menu_ws) {
            openWhatsApp();
        } else if (id == R.id.action_mybids) {
            // My Bids and Bid Limit need an activated user; otherwise the activation prompt opens
            // with request code 102, which onIQDialogOk turns into the OTP screen.
            if (SessionManager.isUserActivated(this))
                openBidsList(-1);
            else promptUserActivationDialog(true);
        } else if (id == R.id.action_bidlimit) {
            if (SessionManager.isUserActivated(this))
                toggleBidLimit();
            else promptUserActivationDialog(true);
        } else if (id == R.id.action_refresh) {
            onMRefresh();
        } else if (id == R.id.action_checkout) {
            Intent intent = new Intent(this, CommonMyPurchasesActivity.class);
            intent.putExtra("mainCheckout", true);
            startActivity(intent);
        } else if (id == R.id.action_filter) {

            // Filter and search are forwarded, with false, only when this screen is an
            // AuctionListingActivity; other screens ignore these items here.
            if (this instanceof AuctionListingActivity) {
                ((AuctionListingActivity) this).toggleFilterOptions(false);
            }

        } else if (id == R.id.action_search) {
            if (this instanceof AuctionListingActivity) {
                ((AuctionListingActivity) this).toggleSearchOptions(false);
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Does nothing while filterMenuItem is null; updateSearchStatusIcon below behaves the same
     * with searchMenuItem.
     */
    public void updateFilterStatusIcon(boolean isSelected) {
        if (filterMenuItem != null) {
            filterMenuItem.setIcon(isSelected ? R.drawable.filter_white_selected : R.drawable.filter_white);
        }
    }

    public void updateSearchStatusIcon(boolean isSelected) {
        if (searchMenuItem != null) {
            searchMenuItem.setIcon(isSelected ? R.drawable.search_white_selected : R.drawable.icon_search_white);
        }
    }

    /**
     * The first call adds BidLimitFragment to its container and makes the container visible; later
     * calls find it and, if it belongs to MainActivity, ask MainActivity to toggle the layout.
     * Errors are printed and ignored.
     */
    private void toggleBidLimit() {
        try {
            BidLimitFragment bidLimitFrag = (BidLimitFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment_bidlimitdialog));
            if (bidLimitFrag != null) {
                if (bidLimitFrag.getActivity() instanceof MainActivity) {
                    ((MainActivity) bidLimitFrag.getActivity()).toggleBidLimitLayout();
                }
            } else {
                // runs the first time when the layout is opened
                BidLimitFragment fragment = new BidLimitFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_bidlimitdialog, fragment).commit();
                findViewById(R.id.fragment_bidlimitdialog).setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isEnableLocation() {
        return enableLocation;
    }

    public void setEnableLocation(boolean enableLocation) {
        this.enableLocation = enableLocation;
    }

    public void askPermissionAndEnableLocation() {
        // Request code 105 must match the case in onRequestPermissionsResult, which starts
        // location once the permission is granted.
        setEnableLocation(true);
        Util.checkAndRequestLocationPermission(this, 105);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 105:
                // Needs at least two results and treats the first two as the location permissions;
                // both must be granted before the service is started, otherwise location stays
                // off.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    Log.i("Location", "onRequestPermissionsResult: apply LOCATION PERMISSION successful");
                    startFetchingLocationIfNeeded();
                }
        }
    }


    /**
     * Flips the language flag between 0 and 1 and persists it under DEFAULT_LANGUAGE before
     * relabeling, so the choice is stored even if a later step fails. It then closes the bid limit
     * layout on tablets, reapplies the layout direction and reports the new language to the
     * server.
     */
    protected void switchLocalization() {
        Consts.CURRENTLANGUAGE = Consts.CURRENTLANGUAGE == 0 ? 1 : 0;
        SharedPrefManager.getInstance().setSharedData(
                "DEFAULT_LANGUAGE", Consts.CURRENTLANGUAGE);

        doLocalization();

        try {
            if (Util.isTablet(this)) {
                // The cast expects the fragment's activity to be MainActivity; any exception here
                // is printed and the switch carries on.
                BidLimitFragment bidLimitFrag = (BidLimitFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment_bidlimitdialog));
                if (bidLimitFrag != null) {
                    ((MainActivity) bidLimitFrag.getActivity()).hideBitLimitLayout();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        forceRTLIfSupported();
        updateBidderDeviceLanguage();

    }

    /**
     * Only tablets follow the language: 0 gives left to right and 1 gives right to left. Phones
     * always lay out left to right whatever the language.
     */
    public void forceRTLIfSupported() {
        if (Util.isTablet(this)) {
            if (Consts.CURRENTLANGUAGE == 0) {

                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            } else {

                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {

            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        }
    }

    /**
     * Calls the setActionTitleCenterAligned hook, then retitles each cached menu item that exists
     * and the toolbar title from the current phrases; items not created yet are skipped.
     */
    public void doLocalization() {
        setActionTitleCenterAligned();
        if (localizationMenu != null) {
            localizationMenu.setTitle(phrases.getPhrase("lblArabic"));
        }

        if (myBidsMenuItem != null) {
            myBidsMenuItem.setTitle(phrases.getPhrase("btnMyBids"));
        }
        if (bidLimitMenuItem != null) {
            bidLimitMenuItem.setTitle(phrases.getPhrase("btnBidLimit"));
        }
        if (checkoutMenuItem != null) {
            checkoutMenuItem.setTitle(phrases.getPhrase("lblPurchases"));
        }

        if (toolbar != null) {
            action_title.setText(phrases.getPhrase("lblEmiratesAuction"));
        }

    }



    /**
     * Each step has its own try, so a failure in one still lets the rest run. Order: start
     * location if needed, let pageManager resume, relabel for the current language, then register
     * for notification broadcasts.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            startFetchingLocationIfNeeded();
        } catch (Exception except) {
            except.printStackTrace();
        }

        try {
            if (pageManager != null) pageManager.onResume();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            doLocalization();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            registerReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns early unless location is enabled for this screen and permitted, the EAStoreType
     * store check returns false, and LocationService is not already running, so a running service
     * is not started a second time.
     */
    private void startFetchingLocationIfNeeded() {
        if (!isEnableLocation() || !Util.isLocationPermissionPermitted(this)
                || EAStoreType.isHuaweiStore() || Util.isMyServiceRunning(this, LocationService.class)) {
            return;
        }

        try {
            // The listener is set on the service's static hook before startService, and the intent
            // is kept in the static field so onDestroy can stop the service.
            LocationService.setOnLocationChangeListener(onLocationChangeListener);
            locationIntentService = new Intent(this, LocationService.class);
            startService(locationIntentService);
        } catch (Exception except) {
            except.printStackTrace();
        }
    }

    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent through that manager inside
     * this app arrive; paired with unregisterReceiver in onPause.
     */
    private void registerReceiver() {

        try {
            IntentFilter mIntentFilter = new IntentFilter("ACTION_NOTIFICATION");
            LocalBroadcastManager.getInstance(this).registerReceiver(PushNotificationReceiverOnAppForeground, mIntentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    private void unregisterReceiver() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(PushNotificationReceiverOnAppForeground);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Hook run at the start of doLocalization; the base version does nothing.
     */
    public void setActionTitleCenterAligned() {
    }

    /**
     * Shown only with a valid session; a ticket dialog still visible is dismissed first, so at
     * most one is on screen.
     */
    private void showTicketDialog(final String pMessage) {

        try {
            if (SessionManager.isUserSessionValid(BaseSlidingACBActivity.this)) {
                if (dialogTicket != null && dialogTicket.isVisible()) {
                    dialogTicket.dismiss();
                }

                dialogTicket = new TicketMessageDialog();
                dialogTicket.initTicket(pMessage);
                dialogTicket.setiQDialogListener(new IQDialogListener() {
                    @Override
                    public void onIQDialogOk(int requestCode, Object data) {
                        try {
                            // Reads the field at tap time. The id is the text after "ticket" plus
                            // one separator character: for "ticket/42", indexOf gives 0, 0 + 6 + 1
                            // = 7, and substring(7) is "42". A value ending right at "ticket"
                            // throws and is swallowed, and the chat screen opens only when
                            // DeeplinkData accepts the value and the id is not empty.
                            String deeplinkType = ticketID;

                            String ticketid = deeplinkType.substring(deeplinkType.indexOf(TICKETS) + TICKETS.length()+1);
                            if(DeeplinkData.isContainsTicketsData(deeplinkType)){
                                if (!ticketid.isEmpty()) {
                                    Intent intent = new Intent(BaseSlidingACBActivity.this, TicketChatActivity.class);
                                    intent.putExtra("ticketID", ticketid);
                                    startActivity(intent);
                                }
                            }

                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onIQDialogCancel(int requestCode, boolean isNeverPressed) {

                    }

                    @Override
                    public void onIQDialogSelection(int requestCode, Object data) {

                    }

                    @Override
                    public void onIQDialogClose(int requestCode, boolean isNeverPressed) {

                    }

                    @Override
                    public void onIQDialogReset(int requestCode, Object data) {

                    }

                });
                dialogTicket.show(getSupportFragmentManager(), "");
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Stops the service only if this screen enabled location and the shared intent is set;
     * clearing the listener and intent lets the next startFetchingLocationIfNeeded build a fresh
     * intent. Because the intent is static, the instance stopping it need not be the one that
     * started it.
     */
    @Override
    protected void onDestroy() {
        try {
            if (isEnableLocation() && locationIntentService != null) {
                stopService(locationIntentService);

                LocationService.setOnLocationChangeListener(null);
                locationIntentService = null;
            }
        } catch (Exception except) {
            except.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * Reapplies the layout direction when a stopped activity comes back, picking up a language
     * switched on another screen in the meantime.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        forceRTLIfSupported();
    }

    /**
     * Forwards every result to Util.fullScreenChatWindow when one is set, before the superclass
     * and fragments see it. Login-flow screens, the same six as in newBackgroundEnable, finish
     * when a screen they started returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (Util.fullScreenChatWindow != null)
            Util.fullScreenChatWindow.onActivityResult_2(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        if ((this instanceof LoginActivity) || (this instanceof RegistrationActivity) || (this instanceof ForgetPasswordActivity)|| (this instanceof OTPActivity)
                || (this instanceof RevampTermsAndConditionsActivity) || (this instanceof ResetPasswordActivity)) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }

    }


    /**
     * Closing the sliding menu takes priority, though the base isSlidingMenuOpen is always false.
     * Otherwise pageManager gets the first chance, and only when it does not consume the press
     * does the activity set its exit transition and go back; failures from the superclass are
     * printed and ignored.
     */
    @Override
    public void onBackPressed() {
        if (isSlidingMenuOpen()) {
            closeDrawer();
        } else {

            if (!pageManager.onBackPressed()) {
                overridePendingTransition(R.anim.slide_exit_to_right, R.anim.scale_enter);
                try {
                    super.onBackPressed();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ex.printStackTrace();
                }

            }
        }
    }

    /**
     * Opens the won list with tag 3 and the account/mywon2 method, the same extras openMyWonList
     * sends.
     */
    public void openWonList(int auctionTypeID) {

        Intent intent = new Intent(BaseSlidingACBActivity.this, WatchingListingActivity.class);
        intent.putExtra("tag", 3);
        intent.putExtra("AUCTION_TYPE", auctionTypeID);
        intent.putExtra("AUCTION_NODE", new AuctionNode(auctionTypeID));
        intent.putExtra("apimethod", "account/mywon2");
        startActivity(intent);
    }

    public void toggleSideMenu() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Passes state to pageManager so the previous screen can read it back with
     * getTagFromPreviousState.
     */
    public void setTagToPreviousState(Object tag) {
        pageManager.setTagToPreviousState(tag);
    }

    public void showNextScreen(BaseFragment fragment) {

        pageManager.pushScreen(fragment);

    }

    public void popScreen() {
        pageManager.popScreen();
    }

    public void showAsRootScreen(BaseFragment rootFrag) {

        pageManager.pushAsRootScreen(rootFrag);

    }

    /**
     * Reuses mToast by replacing its text; errors are printed and ignored.
     */
    public void showToast(String message) {

        try {
            mToast.setText(message);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

    }

    /**
     * The base class has no sliding menu, so onBackPressed never calls closeDrawer unless a
     * subclass overrides this.
     */
    public boolean isSlidingMenuOpen() {
        return false;
    }

    public void onMRefresh() {


    }

    protected void showRootScreenInActivity() {
    }

    /**
     * Adds the session token to the given parameters under authtoken, replacing any value already
     * there; params must not be null.
     */
    public void setUserData(HashMap<String, String> params) {
        params.put("authtoken", SessionManager.getSessionToken(this));
    }


    /**
     * The base version returns an empty string for every key; subclasses override it.
     */
    public String getLocalizationString(String key) {
        return "";
    }

    public void forcefullyUpdateAccountTypeInSideMenu(int accountType) {

    }

    /**
     * Passes this activity as the callback, so responses arrive in onAPIResponse and
     * onErrorResponse below, which subclasses can override.
     */
    public void placeRequest(String url, Class clazz,
                             HashMap<String, String> params, boolean tokenmanager) {
        EARequestManager.getInstance(this).placeRequest(url, clazz, this, params, tokenmanager);
    }

    /**
     * Closes the progress dialog first, then checks in order: a full server error, with code,
     * English and Arabic texts all present, is shown in the current language and ends handling;
     * otherwise a new alert is shown and ends handling; otherwise an ordinary message, if any, is
     * shown as an error. The response must be a BaseVO, and an error missing any of its three
     * parts falls through to the alert checks.
     */
    @Override
    public void onAPIResponse(Object response, String method) {
        dismissProgressDialog();
        BaseVO responseVO = (BaseVO) response;
        com.ea.emiratesauction.modal.Error error = responseVO.getError();
        if (error != null) {
            if (error.getCode() != null && error.getEn() != null && error.getAr() != null) {
                if (Consts.CURRENTLANGUAGE == 1) {
                    showErrorMessage(responseVO.getError().getAr());
                } else {
                    showErrorMessage(responseVO.getError().getEn());
                }
                return;
            }
        }
        try {
            final BaseVO vo = (BaseVO) response;
            // The alert is shown only when Util.isNewAlertComes returns true for this screen
            // class, request method and alert key.
            if (vo.hasAlert() && Util.isNewAlertComes(this.getClass(), method, vo.getAlert().getMessageKey())) {
                showAlertMessage(vo.getAlert().getMessage());
                return;
            } else if (vo.hasOrdinaryMessage()) {
                showErrorMessage(vo.getOrdinaryMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only timeouts show a message; any other Volley error just closes the progress dialog. A
     * visible dialog is replaced by the new one, which is shown only when the EARequestManager
     * flag checked here is false.
     */
    @Override
    public void onErrorResponse(VolleyError error, String method) {
        dismissProgressDialog();
        if (error instanceof TimeoutError) {
            if (dialog != null && dialog.isVisible()) {
                dialog.dismiss();
            }
            dialog = new IQTextMessageDialog();
            if (!EARequestManager.IS_APP_FOR_EMIRATE_COURT) {

                dialog.init(phrases.getPhrase("errServerError"), true);
                dialog.show(getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void complete(int method) {
    }

    public Object getTagFromPreviousState() {
        return pageManager.getTagFromPreviousState();
    }

    public void removeAllSelectedItemsInSideMenu() {

    }

    public void sendGAViewScreen(String screenName) {
    }

    @Override
    public void onClick(View view) {
    }

    public void closeDrawer() {
    }

    public void openDrawer() {
    }

    public void onLeftMenuClicked(int pIndex, String pTitle) {
    }

    public void logoutUser() {
    }

    public void onBackIconPressed() {
    }

    public void restoreSlidingMenu() {
    }

    /**
     * Picks one destination: the surplus info page the first time a surplus node is opened with
     * showSurplusInfo, the subcategory screen when the node has a submenu, otherwise the auction
     * list.
     */
    public void openAuction(AuctionNode node, boolean showSurplusInfo) {
        Log.d("openAuction: ", node.toString());
        if (node.isSurplus() && showSurplusInfo && !SessionManager.getIsSurplusInfoAlreadyShowed(this)) {
            // the surplus info screen is shown only once
            SessionManager.setIsSurplusInfoAlreadyShowed(this, true);
            Intent intent = new Intent(this, GeneralWebViewInfoActivity.class);
            intent.putExtra("url", "common/specialinfoscreen");
            intent.putExtra("title", phrases.getPhrase("lblGeneral"));
            intent.putExtra("AUCTION_NODE", node);
            startActivity(intent);
            return;
        }
        if (node.isHasSubMenu()) {
            Intent intent = new Intent(this, AuctionSubCategoryActivity.class);
            intent.putExtra("AUCTION_NODE", node);
            intent.putExtra("KEY_AUCTION", node.getAuction());
            startActivity(intent);
            // A fade transition replaces the default one for the subcategory and list screens.
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
            return;
        }
        Intent intent = new Intent(this, AuctionListActivity.class);
        // Without an auction on the node the intent is built but never started, so the tap opens
        // nothing.
        if (node.getAuction() != null) {
            intent.putExtra("KEY_AUCTION", node.getAuction());
            intent.putExtra("AUCTION_NODE", node);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
    }

    /**
     * KEY_TYPE always carries type.value(); the auction type is added only when an auction is
     * given.
     */
    public void showMixListView(EAAuctionType type, Auction auction) {
        Intent intent = new Intent(this, AuctionListActivity.class);
        intent.putExtra("KEY_TYPE", type.value());
        if (auction != null) {
            intent.putExtra("KEY_AUCTION_TYPE", auction.getAuctionType());
        }
        startActivity(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    public void openMyAccountDashBoard() {
        // The progress dialog is created before the account screen launches and is dismissed in
        // onPause when this screen leaves the foreground.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        Intent intent = new Intent(this, MyAccountActivity.class);
        intent.putExtra("ACCOUNT_DASHBOARD", true);
        startActivity(intent);

    }

    /**
     * The list openers share WatchingListingActivity and differ in tag and API method: 1 with
     * account/watchlist2, 2 with account/mybids2, 3 with account/mywon2. The id is sent both as
     * AUCTION_TYPE and inside a new AuctionNode.
     */
    public void openWatchingList(int id) {
        Intent itemintent = new Intent(this, WatchingListingActivity.class);
        itemintent.putExtra("tag", 1);
        itemintent.putExtra("AUCTION_TYPE", id);
        itemintent.putExtra("AUCTION_NODE", new AuctionNode(id));
        itemintent.putExtra("apimethod", "account/watchlist2");
        startActivity(itemintent);

    }

    public void openBidsList(int id) {
        Intent itemintent = new Intent(this, WatchingListingActivity.class);
        itemintent.putExtra("tag", 2);
        itemintent.putExtra("AUCTION_TYPE", id);
        itemintent.putExtra("AUCTION_NODE", new AuctionNode(id));
        itemintent.putExtra("apimethod", "account/mybids2");
        startActivity(itemintent);
    }

    public void openMyWonList(int id) {
        Intent itemintent = new Intent(this, WatchingListingActivity.class);
        itemintent.putExtra("tag", 3);
        itemintent.putExtra("AUCTION_TYPE", id);
        itemintent.putExtra("AUCTION_NODE", new AuctionNode(id));
        itemintent.putExtra("apimethod", "account/mywon2");
        startActivity(itemintent);
    }

    /**
     * Tablets open CheckOutActivity in purchases mode. Phones open CommonMyPurchasesActivity with
     * mainCheckout false only when nothing is won and the checkout count is positive: checkout 2
     * and won 0 gives false, checkout 2 and won 1 gives true, and 0 and 0 gives true. If reading
     * the counts throws, mainCheckout is true.
     */
    public void openCheckout() {
        if (Util.isTablet(this)) {
            Intent intent = new Intent(BaseSlidingACBActivity.this, CheckOutActivity.class);
            intent.putExtra("purchases", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CommonMyPurchasesActivity.class);
            intent.putExtra("purchases", false);
            intent.putExtra("mycart", false);
            try {
                int checkOutCount = SessionManager.getCheckOutCount(BaseSlidingACBActivity.this);
                int wonCount = SessionManager.getWonCount(BaseSlidingACBActivity.this);
                // With wonCount 0 the difference is just checkOutCount, so the test reduces to
                // checkOutCount > 0.
                if (wonCount == 0 && checkOutCount - wonCount > 0) {

                    intent.putExtra("mainCheckout", false);
                } else {

                    intent.putExtra("mainCheckout", true);
                }
            } catch (Exception ex) {

                ex.printStackTrace();
                ex.printStackTrace();
                intent.putExtra("mainCheckout", true);

            }
            startActivity(intent);
        }
    }

    /**
     * Tablets share the checkout screen with openCheckout; phones go straight to purchases with
     * mainCheckout false.
     */
    public void openPurchases() {
        if (Util.isTablet(this)) {
            Intent intent = new Intent(BaseSlidingACBActivity.this, CheckOutActivity.class);
            intent.putExtra("purchases", true);
            startActivity(intent);
        } else {
            openDirectNativeMyPurchases(false);
        }
    }

    public void openMyCart(){
        openNativeMyCart();
    }

    /**
     * Forwards to whichever BaseFragment is in fragment_content; does nothing when none is
     * attached.
     */
    public void updateUserLoggedInStatus() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (fragment != null) {
            fragment.updateUserLoggedInStatus();
        }
    }

    private void selectItem(int position) {

    }


    public void retryInternetConnection() {

    }

    /**
     * Always clears action_title and uses maction_titleNew for the centered title; null or empty
     * hides it. The size is 20 dp converted to pixels by density, e.g. 60 px at density 3.0, and
     * the font is reapplied each time.
     */
    public void setCentralTextActionBarTitle(String title) {
        action_title.setText("");
        if (maction_titleNew != null) {
            if (title == null || title.isEmpty()) {
                maction_titleNew.setVisibility(View.GONE);
            } else {
                try {
                    float intrinsicSize_px = 20.0f*getResources().getDisplayMetrics().density;
                     maction_titleNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,intrinsicSize_px);

                    maction_titleNew.setFontResources(R.font.helvetica_neue_condensed_bold, R.font.gess_roboto);
                    maction_titleNew.setText(title);
                    maction_titleNew.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Starts maction_titleNew empty and hidden until a title setter shows it.
     */
    private void setTwolineTextview() {
        if (maction_titleNew != null) {
            maction_titleNew.setText("");
            maction_titleNew.setVisibility(View.GONE);
        }
    }

    /**
     * Single line mode keeps long descriptions on one line.
     */
    public void setActionBarDescription(String description) {
        maction_details.setText(description);

        maction_details.setSingleLine();
    }

    public void setActionBarDescriptionMyCart(String description) {
        maction_titleNew.setText(description);
        maction_details.setSingleLine();
    }

    public void setActionBarTitle(String title) {
        toolbar.setTitle(title);
        if (action_title != null) action_title.setText(title);
    }

    /**
     * Same as setActionBarTitle(String) but also sets the title to 16 dp, a size that stays until
     * another call changes it.
     */
    public void setActionBarTitleSmall(String title) {
        toolbar.setTitle(title);
        if (action_title != null) {
            action_title.setText(title);
            action_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    /**
     * Returns the main title text, or an empty string if it cannot be read, e.g. when action_title
     * is null.
     */
    public String getActionBarTitle() {
        try {
            return action_title.getText().toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * A String argument selects this overload over the CharSequence one: the text goes to
     * action_title, which may wrap, and the second title view is hidden.
     */
    public void setActionBarTitle(String title, boolean multiLine) {
        action_title.setText(title);
        action_title.setSingleLine(false);
        if (maction_titleNew != null) maction_titleNew.setVisibility(View.GONE);
    }

    /**
     * Chosen for non-String arguments such as styled text: action_title is cleared and the text is
     * shown in maction_titleNew when it exists.
     */
    public void setActionBarTitle(CharSequence title, boolean multiLine) {
        action_title.setText("");
        if (maction_titleNew != null) {
            maction_titleNew.setVisibility(View.VISIBLE);
            maction_titleNew.setText(title);
        }
    }


    /**
     * Compares the exact class, so a subclass of MainActivity still launches a new MainActivity.
     * The flags clear the task so MainActivity becomes its only screen.
     */
    public void openHome() {
        Class activityClass = getClass();
        if (activityClass != MainActivity.class) {

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("LAUNCH_AUCITON", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }
    }

    /**
     * Set in onCreate; the bottom bar is shown only for MainActivity.
     */
    private RelativeLayout rl_bottom_bar_id;
    private View v_space_top_id;

    /**
     * v_space_top_id must exist in the layout, since it is used without a null check.
     */
    public void setTopSpaceVisibility(boolean setVisibility){
        v_space_top_id.setVisibility(setVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Dismisses any showing dialog first and replaces the field, so only the newest one is
     * tracked; this overload passes the base context, the next one a given activity.
     */
    public void showProgressDialog(String msg) {
        dismissProgressDialog();

        progressDialog = new IQProgressDialog();
        progressDialog.init(getBaseContext(), msg);

    }

    public void showProgressDialog(Activity activity, String msg) {
        dismissProgressDialog();

        progressDialog = new IQProgressDialog();
        progressDialog.init(activity, msg);

    }

    /**
     * Only dismisses a dialog that is showing; onPause dismisses without that check.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Request code 102 comes from promptUserActivationDialog, and its OK opens the OTP screen;
     * other codes are ignored in the base class.
     */
    @Override
    public void onIQDialogOk(int requestCode, Object data) {
        if (requestCode == 102) {
            startActivity(new Intent(this, OTPActivity.class));
        }


    }

    @Override
    public void onIQDialogCancel(int requestCode, boolean isNeverTapped) {

    }

    @Override
    public void onIQDialogSelection(int requestCode, Object data) {

    }

    @Override
    public void onIQDialogClose(int requestCode, boolean isNeverTapped) {

    }

    @Override
    public void onIQDialogReset(int requestCode, Object data) {

    }

    /**
     * Unregisters the notification receiver and closes the progress, error and message dialogs
     * before the superclass pause, each dismissal in its own try so one failure does not stop the
     * rest.
     */
    @Override
    protected void onPause() {
        unregisterReceiver();
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }

        try {
            if (errMsgdialog != null) {
                errMsgdialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }

        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }

        super.onPause();

    }

    /**
     * Uses request code 102 with this activity as listener, so Yes routes to onIQDialogOk and
     * opens OTP; isDismissable is passed to init and also decides whether the dialog can be
     * cancelled.
     */
    public void promptUserActivationDialog(boolean isDismissable) {
        IQTextMessageDialog dlg = new IQTextMessageDialog();
        dlg.init(102, phrases.getPhrase("lblActivationPrompt"), false, phrases.getPhrase("btnYes"), isDismissable, phrases.getPhrase("bntLater"));
        dlg.setCancelable(isDismissable);
        dlg.setiQDialogListener(this);
        dlg.show(getSupportFragmentManager(), "");
    }

    /**
     * SIGNUP_VIEW opens registration with IS_REGISTRATION set; any other mode opens login.
     * viewMode must not be null, and both intents carry the tracking URI and the view mode.
     */
    public void showLogin(String viewMode, String uri) {
        Intent intent;

        if (viewMode.equals("SIGNUP_VIEW")) {
            intent = new Intent(this, RegistrationActivity.class);
            intent.putExtra("IS_REGISTRATION", true);
            intent.putExtra("TRACKING_URI", uri);
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("TRACKING_URI", uri);
        }
        intent.putExtra("VIEW_OPTION", viewMode);
        startActivity(intent);

    }

    /**
     * Error and alert dialogs share errMsgdialog, so a new one closes any visible predecessor
     * first; this one gets dialog type 113.
     */
    public void showErrorMessage(String errorMessage) {
        dismisErrorMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(errorMessage, false);
        errMsgdialog.setIQDialogType(113);
        errMsgdialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Closes a visible error dialog, then stores the new dialog in dialog, where dismissMsgDialog,
     * onPause and timeout errors can close it; the caller's listener receives its button events.
     */
    public void showMessage(String errorMessage, IQDialogListener pListener) {
        dismisErrorMsgDialog();
        dialog = new IQTextMessageDialog();
        dialog.init(errorMessage, false);
        dialog.setiQDialogListener(pListener);
        dialog.setIQDialogType(117);
        dialog.show(getSupportFragmentManager(), "");
    }

    public void dismissMsgDialog() {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    /**
     * Shown with request code and type 100 and a single acknowledge button; onAPIResponse uses it
     * for new server alerts.
     */
    public void showAlertMessage(String errorMessage) {
        dismisErrorMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(100, errorMessage, false, phrases.getPhrase("btnAcknowlege"), false, "");
        errMsgdialog.setIQDialogType(100);
        errMsgdialog.show(getSupportFragmentManager(), "");
    }

    public void dismisErrorMsgDialog() {
        if (errMsgdialog != null && errMsgdialog.isVisible()) {
            errMsgdialog.dismiss();
        }
    }

    public void openDirectNativeMyPurchases(boolean isMainCheckout) {
        Intent intent = new Intent(this, CommonMyPurchasesActivity.class);
        intent.putExtra("mainCheckout", isMainCheckout);
        startActivity(intent);
    }

    public void openNativeMyCart() {
        Intent intent = new Intent(this, MyCartActivity.class);
        startActivity(intent);
    }

    /**
     * Sends "en" for language 0 and "ar" otherwise. It uses the application context and its own
     * callback, so the reply bypasses this activity's onAPIResponse and shows no dialogs; on
     * failure only a log line is written.
     */
    public void updateBidderDeviceLanguage(){
        String deviceLanguage = Consts.CURRENTLANGUAGE == 0 ? "en" : "ar";
        HashMap<String, String> hashMapSettings = new HashMap<>();
        hashMapSettings.put("lang", deviceLanguage);
        EARequestManager.getInstance(getApplicationContext())
                .placeRequest("account/setbidderdevicelanguage", BaseVO.class, new ServerCallback() {
            @Override
            public void onAPIResponse(Object response, String method) {
                Log.i("onAPIResponse",""+response);
                // In case of language change, subscribe auction topic
                Util.subscribeFCMPublicToken();
            }

            @Override
            public void onErrorResponse(VolleyError error, String method) {
                Log.i("onAPIResponse",""+error.getMessage());
            }

            @Override
            public void complete(int method) {

            }
        }, hashMapSettings, true);
    }

    /**
     * Forwards the tapped position to selectItem, which is empty in this class.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

}
