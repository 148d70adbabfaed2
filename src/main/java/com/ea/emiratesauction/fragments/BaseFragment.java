/*
 * Shared base for the app's fragments. On creation it sets up locale, orientation, analytics and a
 * custom toast. Network calls go through EARequestManager with this fragment as the callback, and
 * server replies and Volley errors are turned into dialogs. Parsed replies handled by
 * onAPIResponse or onAPIResponseCheckErrorHandler show session-expiry, error or alert dialogs,
 * then pass logout and terms-version replies on to handleGeneralAPIsResponse. The current progress
 * dialog and the current error or alert dialog are kept in fields, new ones close the previous
 * one, and onPause dismisses them. Network methods read mView, so a subclass must set it before
 * placing requests.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.TermsAndConditionsActivity;
import com.ea.emiratesauction.cardpayments.models.ErorResponse.ErrorDetail;
import com.ea.emiratesauction.cardpayments.models.ErorResponse.ErrorResponse;
import com.ea.emiratesauction.cardpayments.models.ValidateCardError.ErrorHandlerCard;
import com.ea.emiratesauction.cardpayments.utils.CardUtils;
import com.ea.emiratesauction.dialogs.IQProgressDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.document.mydocuments.MyMissingDocumentsActivity;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.interfaces.IQDialogListenerSignature;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.interfaces.UploadTaskListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.SharedPrefManager;
import com.ea.emiratesauction.manager.StateHolder;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.GeneralTermsResponse;
import com.ea.emiratesauction.modal.UserAccountVO;
import com.ea.emiratesauction.revamp.util.CommonApiErrorHandler;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Android15InsetsHelper;
import com.ea.emiratesauction.util.DialogUtils;
import com.ea.emiratesauction.util.TypefaceManager;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.HashMap;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements ServerCallback, View.OnClickListener, IQDialogListener, UploadTaskListener {

    /**
     * onCreate appends the concrete class's simple name and " : " to whatever value this field
     * already holds.
     */
    protected String LOG_TAG;
    protected Context fragmentContext;
    protected StateHolder stateHolder;
    protected View mView;
    /**
     * Both analytics handles are filled in onCreate inside a try, so either may stay null if that
     * lookup fails.
     */
    public Tracker mTracker;
    public FirebaseAnalytics mFirebaseAnalytics;
    public PhrasesManager phrases;

    /**
     * Paging state starts with both flags false, page size 30 and page counter 1; nothing in this
     * class changes these values.
     */
    protected boolean isNextPageLoading = false;
    protected boolean isNextPageLoadable = false;
    protected int PAGECOUNT = 30;
    protected int currentPageCount = 1;
    private Object startPageCount;
    private View moreDataLayout;
    /**
     * Built once in onCreate with a custom inflated layout; toastText points at that layout's text
     * view.
     */
    protected Toast mToast;
    /**
     * dialog holds the network-error dialog made by onErrorResponse, and errMsgdialog holds the
     * current error, alert or session-expiry dialog; keeping them in fields lets later calls and
     * onPause dismiss them.
     */
    private IQTextMessageDialog dialog, errMsgdialog;
    private TextView toastText;

    /**
     * Returns the tracked progress dialog or, before any has been shown, a new instance that is
     * not stored, so acting on that fallback never affects a later tracked dialog.
     */
    public IQProgressDialog getProgressDialog() {
        return progressDialog != null ? progressDialog : new IQProgressDialog();
    }

    /**
     * Set only by the showProgressDialog variants, each of which first dismisses the dialog
     * already held here.
     */
    private IQProgressDialog progressDialog;

    static final String EVENT_ADD_TO_CART = "add_to_cart";
    static final String EVENT_REMOVE_FROM_CART = "remove_from_cart";

    /**
     * Subclasses that override onCreate must call super, because phrases, the toast and the
     * analytics handles used by the other methods are created here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG_TAG = LOG_TAG + this.getClass().getSimpleName().toString() + " : ";
        phrases = PhrasesManager.getInstance();
        // The toast is tied to the activity, placed bottom-center and raised by the
        // scroll_to_top_bottommargin dimension.
        mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, this.getResources().getDimensionPixelSize(R.dimen.scroll_to_top_bottommargin));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.layout_customtoast, null);
        toastText = (TextView) toastLayout.findViewById(R.id.text);
        mToast.setView(toastLayout);

        // The portrait_only boolean resource picks the orientation: true locks portrait, false
        // allows either landscape direction from the sensor; any failure is only logged.
        try {
            if (getResources().getBoolean(R.bool.portrait_only)) {
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

        try {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            // The tracker comes from the application object, so the cast requires the app's own
            // Application subclass.
            mTracker = ((EmiratesAuction) getActivity().getApplication()).getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

        // Set the application language
        if (Consts.CURRENTLANGUAGE == 1) {
            // Consts.CURRENTLANGUAGE 1 selects Arabic; any other value falls back to English.
            Util.setLocale(getActivity(), "ar");
        } else {
            Util.setLocale(getActivity(), "en");
        }
    }


    /**
     * Check for new terms and conditions on login of user
     */
    public void placeRequestCheckForNewTerms(final boolean isMoveToTermScreen) {
        // Nothing is sent without a valid session. The request is posted on a Handler, 1000 ms
        // later when isMoveToTermScreen is true and with no delay otherwise, and its reply is
        // routed through onAPIResponse and handleGeneralAPIsResponse to
        // handleGeneralTermsResponse.
        if (SessionManager.isUserSessionValid(getActivity())) {
            new Handler().postDelayed(() -> {
                try {
                    HashMap<String, String> rparams = new HashMap<>();
                    setUserData(rparams);
                    // placeRequest reads mView, so if the view is not set when the posted task
                    // runs, the NullPointerException lands in the catch below and no request is
                    // sent.
                    placeRequest("account/GetGenTnCVersion", GeneralTermsResponse.class, rparams, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, isMoveToTermScreen ? 1000 : 0);
        }
    }

    /**
     * NOTE: This flag will be used only to get the LAST Terms and Condition the user had agreed.
     * Note: make is as FALSE after capturing the data
     *
     * @param isRecentLogin
     */
    public void setRecentLogin(boolean isRecentLogin) {
        // Kept in shared preferences under RECENT_LOGIN, so it outlives this fragment;
        // handleGeneralTermsResponse resets it to false once a terms reply is handled.
        SharedPrefManager.getInstance().setSharedData("RECENT_LOGIN", isRecentLogin);
    }

    public boolean isRecentLogin() {
        return SharedPrefManager.getInstance().getSharedDataBoolean("RECENT_LOGIN");
    }


    /*** Activity related functions */

    public boolean onBackPressed() {
        // Default hooks return false; a subclass overrides them to return true when it takes the
        // event itself.
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean shouldAnimate() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Each dialog is dismissed in its own try, so a failure on one does not leave the others open,
     * and all of this runs before super.onPause.
     */
    @Override
    public void onPause() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (errMsgdialog != null) {
                errMsgdialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Overriden by sub classes
     */
    public void doLocalization() {

    }

    public void updateUserLoggedInStatus() {

    }

    /* Common Network Services */

    public void placeRequest(String serviceName, Class classCast, HashMap<String, String> params, boolean isShowLoaderButtonDisabled) {
        // Every request overload passes this fragment as the ServerCallback; mView must be
        // non-null because its context is used to obtain the request manager.
        EARequestManager.getInstance(mView.getContext()).placeRequest(serviceName, classCast, this, params, isShowLoaderButtonDisabled);
    }

    public void placeRequestQuerySearch(String serviceName, Class classCast, HashMap<String, String> params, boolean isShowLoaderButtonDisabled, String query) {
        // Search variant: the progress message and header map are passed as null and the query
        // string is added.
        EARequestManager.getInstance(mView.getContext()).placeRequestSearchQuery(serviceName, null, classCast, this, params, null, isShowLoaderButtonDisabled, query);
    }

    public void placeRequestPayment(String serviceName, String message, Class classCast, HashMap<String, String> params, HashMap<String, String> headers, EARequestManager.ApiMethodType reqMethod,
                                    boolean isShowLoaderButtonDisabled, JSONObject jsonObject, boolean isSavedReplace) {
        // Payment variant passes the HTTP method, extra headers, a JSON body and isSavedReplace
        // straight through to the manager.
        EARequestManager.getInstance(mView.getContext()).placeRequestPayment(serviceName, message, classCast, this, params, headers, reqMethod,
                isShowLoaderButtonDisabled, jsonObject, isSavedReplace);
    }

    /**
     * @param serviceName                 Web service name
     * @param message                     Message to be shown on progress bar. Use null value to pick the message from the phrases
     * @param classCast                   Json Response to be parsed into the appropriate send class depending on the service
     * @param params                      POST/GET parameters
     * @param isShowLoaderButtonDisabled- True: if you want want a progress spinner
     *                                    False : if you don't want the progress bar. Button to submit the process will be disabled
     */

    public void placeRequest(final String serviceName, String message, Class classCast, HashMap<String, String> params, boolean isShowLoaderButtonDisabled) {
        // Supplies a fresh empty header map so the manager's header-taking overload is used
        // together with the progress message.
        EARequestManager.getInstance(mView.getContext()).placeRequest(serviceName, message, classCast, this, params, new HashMap<String, String>(), isShowLoaderButtonDisabled);
    }

    public void placeRequest(String serviceName, Class classCast, HashMap<String, String> params, HashMap<String, String> headers, boolean isShowLoaderButtonDisabled) {
        EARequestManager.getInstance(mView.getContext()).placeRequest(serviceName, classCast, this, params, headers, isShowLoaderButtonDisabled);
    }

    /**
     * Common Callback for handling Responses for the API Calls.
     *
     * @param jsonObject - parsed response object
     */

    public void onAPIResponse(Object jsonObject, String serviceName) {
        try {

            // The reply must be a BaseVO; any other type throws ClassCastException, which the
            // outer catch swallows, so no dialog appears and handleGeneralAPIsResponse is skipped.
            com.ea.emiratesauction.modal.Error error = ((BaseVO) jsonObject).getError();

            // Code "599" as text or the integer 599 takes the session-expiry path. Other coded
            // errors show a plain error dialog only when both English and Arabic texts exist and
            // the code is not 871, 211 or 898; those three fall through to the alert branch.
            if (error != null && error.getCode() != null &&
                    (error.getCode().equalsIgnoreCase("599") ||
                            (error.getCodeInt() > 0 && error.getCodeInt() == 599))) {
                // CURRENTLANGUAGE 1 picks the Arabic text, any other value the English one.
                if (Consts.CURRENTLANGUAGE == 1)
                    showSessionExpiredAlertMessage(((BaseVO) jsonObject).getError().getAr());
                else
                    showSessionExpiredAlertMessage(((BaseVO) jsonObject).getError().getEn());
            } else if (error != null && error.getCode() != null && error.getEn() != null && error.getAr() != null && !error.getCode().equals("871") && !error.getCode().equals("211")
                    && !error.getCode().equals("898")) {
                if (Consts.CURRENTLANGUAGE == 1)
                    showErrorMessage(((BaseVO) jsonObject).getError().getAr());
                else
                    showErrorMessage(((BaseVO) jsonObject).getError().getEn());
            } else {
                try {
                    // An alert is shown only when Util.isNewAlertComes reports its message key as
                    // new for this class and service; otherwise an ordinary message, if present,
                    // is shown as an error dialog.
                    if (((BaseVO) jsonObject).hasAlert() && Util.isNewAlertComes(this.getClass(), serviceName, ((BaseVO) jsonObject).getAlert().getMessageKey())) {
                        showAlertMessage(((BaseVO) jsonObject).getAlert().getMessage());
                    } else if (((BaseVO) jsonObject).hasOrdinaryMessage()) {
                        showErrorMessage(((BaseVO) jsonObject).getOrdinaryMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Called on every path, but it acts only on replies without an error, so only clean
            // logout and terms replies are handled there.
            handleGeneralAPIsResponse(jsonObject, serviceName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle API Response for common service calls like
     * logout and general terms version check
     *
     * @param jsonObject non null response data
     * @param serviceName service name
     */
    public boolean handleGeneralAPIsResponse(Object jsonObject, String serviceName) {

        // Returns true when the reply belonged to one of the two common services and was handled
        // here; onAPIResponseCheckErrorHandler passes that value to its caller.
        if (((BaseVO) jsonObject).getError() == null) {

            if (serviceName.equals("account/logout")) {

                // Logout closes the progress dialog, clears the session, resets watch, bid and won
                // counts to 0 and starts the login screen; the current activity is not finished
                // here.
                dismissProgressDialog();

                // Clear the session
                SessionManager.clearUserSession(getActivity());
                SessionManager.setWatchCount(getActivity(), 0);
                SessionManager.setBidsCount(getActivity(), 0);
                SessionManager.setWonCount(getActivity(), 0);

                // Show login screen
                Intent loginActivityIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(loginActivityIntent);
                return true;
            } else if (serviceName.equals("account/GetGenTnCVersion")) {
                // The cast holds because placeRequestCheckForNewTerms asks for this service to be
                // parsed as GeneralTermsResponse.
                handleGeneralTermsResponse((GeneralTermsResponse) jsonObject);
                return true;
            }
        }
        return false;
    }

    /**
     * Handler general terms and condition response
     *
     * @param terms General terms response
     */
    private void handleGeneralTermsResponse(GeneralTermsResponse terms) {
        try {
            // The recent-login flag is cleared before the check, so it is reset even when no
            // update is required or the reply is null.
            setRecentLogin(false);
            if (terms!=null && terms.isUpdateRequired()) {
                // Outside MainActivity the terms travel as an extra to MainActivity, reordered to
                // the front if it is already running; inside MainActivity only a HomeFragment
                // shows the terms dialog, and any other fragment there does nothing.
                if (!(getActivity() instanceof MainActivity)) {
                    Intent mainActivity = new Intent(getActivity(), MainActivity.class);
                    mainActivity.putExtra("LAUNCH_AUCITON", false);
                    mainActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mainActivity.putExtra("GENERAL_TERMS", terms);
                    startActivity(mainActivity);
                } else if (this instanceof HomeFragment) {
                    ((HomeFragment) this).showTermsDialogIfNeeded(terms);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Common Callback for handling Responses for the API Calls.
     *
     * @param jsonObject - parsed response object
     */

    public boolean onAPIResponseCheckErrorHandler(Object jsonObject, String serviceName) {
        // Returns true when this method showed a session-expiry or error dialog, or when
        // handleGeneralAPIsResponse handled a logout or terms reply; false leaves the reply to the
        // caller.
        boolean isApiErrorFound = false;

        // The cast is outside any try, so a reply that is not a BaseVO throws straight to the
        // caller.
        BaseVO baseVO = (BaseVO) jsonObject;

        com.ea.emiratesauction.modal.Error error = baseVO.getError();

        // Only the text code "599" means session expiry here. The error-dialog branch skips a
        // longer list of codes: 871, 211, 873, 829, 874 and 898.
        if (error != null && error.getCode() != null &&
                error.getCode().equalsIgnoreCase("599")
        ) {
            if (Consts.CURRENTLANGUAGE == 1)
                showSessionExpiredAlertMessage(baseVO.getError().getAr());
            else
                showSessionExpiredAlertMessage(baseVO.getError().getEn());

            isApiErrorFound = true;

        } else if (error != null && error.getCode() != null && error.getEn() != null && error.getAr() != null && !error.getCode().equals("871") && !error.getCode().equals("211")
                && !error.getCode().equals("873") && !error.getCode().equals("829") && !error.getCode().equals("874") && !error.getCode().equals("898")) {
            if (Consts.CURRENTLANGUAGE == 1)
                showErrorMessage(baseVO.getError().getAr());
            else
                showErrorMessage(baseVO.getError().getEn());
            isApiErrorFound = true;

        } else {
            try {
                if (((BaseVO) jsonObject).hasAlert() && Util.isNewAlertComes(this.getClass(), serviceName, ((BaseVO) jsonObject).getAlert().getMessageKey())) {
                    showAlertMessage(((BaseVO) jsonObject).getAlert().getMessage());
                } else if (((BaseVO) jsonObject).hasOrdinaryMessage()) {
                    // An ordinary message returns false right after its dialog and skips
                    // handleGeneralAPIsResponse, while an alert does not return early. Example: a
                    // reply with code 873 and no alert or message reaches
                    // handleGeneralAPIsResponse, which returns false because the error is set.
                    showErrorMessage(((BaseVO) jsonObject).getOrdinaryMessage());
                    return false;
                }

                isApiErrorFound = handleGeneralAPIsResponse(jsonObject, serviceName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isApiErrorFound;
    }

    /**
     * Common Callback for handling error response
     *
     * @param volleyError - error
     */
    public void onErrorResponse(final VolleyError volleyError, String tag) {

        // Dismiss the progress bar
        dismissProgressDialog();

        // The progress dialog is already closed for every error; a null error or NoConnectionError
        // gets no dialog from this method.
        if ((volleyError != null) && !(volleyError instanceof NoConnectionError)) {

            // A visible earlier network-error dialog is replaced, so only the newest one is on
            // screen.
            if (dialog != null) {
                if (dialog.isVisible())
                    dialog.dismiss();
            }
            dialog = new IQTextMessageDialog();
            String message = phrases.getPhrase("errServerError");

            // For /make_payment the body is decoded as UTF-8 JSON. The localized message of its
            // first error is mapped by ErrorHandlerCard to a phrase key, and line breaks are
            // replaced through CardUtils. A missing body, an empty error list or a parse failure
            // falls back to the generic server-error phrase.
            if (tag.equals("/make_payment")) {
                try {
                    final String json = new String(volleyError.networkResponse.data, "UTF-8");
                    ErrorResponse errorResponse = new Gson().fromJson(json, ErrorResponse.class);
                    ErrorDetail errorDetail = errorResponse.getErrors().get(0);
                    message = CardUtils.replaceNextLineWithCharactor(getPhrase(ErrorHandlerCard.handleErrorResponse(errorDetail.getLocalizedMessage()).getErrorMessage()));
                } catch (Exception e) {
                    message = phrases.getPhrase("errServerError");
                }
            }

            // Timeouts and parse errors always get the generic text, overriding any payment
            // message built above.
            if (volleyError instanceof TimeoutError || volleyError instanceof ParseError) {
                message = phrases.getPhrase("errServerError");
            }


            // The dialog is shown only when the IS_APP_FOR_EMIRATE_COURT flag is off and the tag
            // is none of the listed ones (the outlets entry matches as a prefix); for those the
            // message is built but not shown. tag must be non-null to get here.
            if (!EARequestManager.IS_APP_FOR_EMIRATE_COURT && !tag.equals("/make_payment") && !tag.startsWith("/transactions/outlets")
            && !tag.equals("/home/PayTabsV2") && !tag.equals("/authorisepayment") && !tag.equals("/finalisepayment")
                    && !tag.equals("dxbpropertyonline/getavaildatesbyprop") && !tag.equals("dxbpropertyonline/addpropertyappointmentrequest")
                    && !tag.equals("dxbpropertyonline/getmyappointments") && !tag.equals("dxbpropertyonline/getavailtimessbydate")
            ) {
                dialog.init(message, true);
                dialog.show(getFragmentManager(), "");
            }
        }

        // Logged on every path, including a null error, whose NullPointerException logError
        // catches.
        logError(volleyError);
    }

    public void logError(VolleyError error) {
        try {
            // Print error in the log for debugging issues
            Log.e("ERROR", error.toString());
            // Logs the raw response body as UTF-8; when there is no network response, the
            // exception is caught and printed instead.
            Log.i("ERROR", new String(error.networkResponse.data, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts to the UI thread so it can be called from background callbacks; a detached fragment
     * makes getActivity return null, and the resulting exception is caught. A new toast is made
     * each time, not mToast.
     */
    public void showToast(final String message) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    public void showToastLong(final String message) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    public void setUserData(HashMap<String, String> params) {
        // Adds the stored session token under authtoken, replacing any existing entry; params must
        // be non-null.
        params.put("authtoken", SessionManager.getSessionToken(getActivity()));
    }

    public StateHolder onSaveViewSettings() {
        // Creates the StateHolder only once, from the class name and fragment arguments, and
        // caches it, so repeated calls return the same instance.
        StateHolder _stateHolder = getStateHolder();
        if (_stateHolder == null) {
            _stateHolder = new StateHolder(getClass().getName(), getArguments());
            this.setStateHolder(_stateHolder);
        }

        return _stateHolder;
    }


    public void showNextScreen(BaseFragment fragment) {
        // The first matching host type wins; under any other host activity the call does nothing.
        if (getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).showNextScreen(fragment);
        else if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).showNextScreen(fragment);
        else if (getActivity() instanceof BaseSlidingACBActivity)
            ((BaseSlidingACBActivity) getActivity()).showNextScreen(fragment);
    }

    public void popScreen() {
        // Same dispatch as showNextScreen, with failures caught and logged.
        try {
            if (getActivity() instanceof BaseActivity)
                ((BaseActivity) getActivity()).popScreen();
            else if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).popScreen();
            else if (getActivity() instanceof BaseSlidingACBActivity)
                ((BaseSlidingACBActivity) getActivity()).popScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void freeFromLastParent() {
        // Detaches mView so it can be added to another container; removeAllViews clears every
        // child of the old parent, not just mView.
        if (mView != null) {
            ViewGroup lastParent = (ViewGroup) mView.getParent();
            if (lastParent != null)
                lastParent.removeAllViews();
        }
    }


    public void sendGAEvent(String event, String eventInfo) {
    }

    public void sendGAEvent(String event, String eventVal, String eventSubVal) {
    }

    public void sendGAViewScreenStatic(String screenName) {
    }

    public StateHolder getStateHolder() {
        return stateHolder;
    }

    public void setStateHolder(StateHolder stateHolder) {
        this.stateHolder = stateHolder;
    }

    public Context getFragmentContext() {
        return fragmentContext;
    }

    public void setFragmentContext(Context fragmentContext) {
        this.fragmentContext = fragmentContext;
    }

    public void resetToReload() {
        // Leaves mView null for later placeRequest calls; getStateHolder must return non-null, as
        // it does after onSaveViewSettings.
        mView = null;
        getStateHolder().setTag(null);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showLoadingLabel(int duration) {
        moreDataLayout.setVisibility(View.VISIBLE);
        int layoutWidth = moreDataLayout.getWidth();
        TranslateAnimation animate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, layoutWidth, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        animate.setDuration(duration);
        animate.setFillAfter(true);
        moreDataLayout.setAnimation(animate);
        moreDataLayout.startAnimation(animate);
    }

    protected void hideLoadingLabel(int duration) {
        int layoutWidth = moreDataLayout.getWidth();
        TranslateAnimation animate = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, layoutWidth, TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0);
        animate.setDuration(duration);
        animate.setFillAfter(true);
        moreDataLayout.setAnimation(animate);
        moreDataLayout.startAnimation(animate);
    }

    public void showProgressDialog(String message) {
        // Dismissing first keeps the field pointing at the newest dialog only. When detached, the
        // application context of mView is used, so mView must be set in that case.
        try {
            this.dismissProgressDialog();
            progressDialog = new IQProgressDialog();
            if (getActivity() != null)
                progressDialog.init(getActivity(), message);
            else
                progressDialog.init(mView.getContext().getApplicationContext(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showProgressDialog, but the dialog is set up with initLight.
     */
    public void showProgressDialogLight(String message) {
        try {
            this.dismissProgressDialog();
            progressDialog = new IQProgressDialog();
            if (getActivity() != null)
                progressDialog.initLight(getActivity(), message);
            else
                progressDialog.initLight(mView.getContext().getApplicationContext(), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the given activity in place of the fragment's own, which lets it run even when
     * detached.
     */
    public void showProgressDialog(Activity activity, String message) {
        try {
            this.dismissProgressDialog();
            progressDialog = new IQProgressDialog();
            progressDialog.init(activity, message);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Shows the missing document prompt
     *
     * @param missingDocuments Missing document
     */
    public void showMissingDocumentsPrompt(String missingDocuments) {
        // The missing-documents string is used as a phrase key when PhrasesManager knows it;
        // otherwise a generic verification title phrase is shown.
        try {
            // For getting phrases with the document type
            String message = PhrasesManager.getInstance().contains(missingDocuments) ?
                    phrases.getPhrase(missingDocuments) : phrases.getPhrase("alertBidderVerificationTitle");

            // Proceed opens MyMissingDocumentsActivity and finishes the host activity; Cancel runs
            // an empty action.
            DialogUtils.showCustomDialog(getParentFragmentManager(), null,
                    message,
                    phrases.getPhrase("btnProceedToDocuments"),
                    phrases.getPhrase("btnCancel"), true, () -> {
                        Intent intent = new Intent(getActivity(), MyMissingDocumentsActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }, () -> {
                    });

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        try {
            // Only a showing dialog is dismissed, and the field is kept, so getProgressDialog
            // still returns it afterwards.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    @Override
    public void onIQDialogClose(int dialogType, boolean isPositive) {

    }

    @Override
    public void onIQDialogCancel(int dialogType, boolean isPositive) {

    }

    @Override
    public void onIQDialogOk(int dialogType, Object data) {

        // Acts only when an error or alert dialog is tracked. Type 599, set by
        // showSessionExpiredAlertMessage, hands logout to CommonApiErrorHandler before closing;
        // other types, such as 113 from showErrorMessage, are just dismissed.
        if (errMsgdialog != null) {
            // 599: session expired
            if (dialogType == 599)
                CommonApiErrorHandler.performLogout(getActivity());
            errMsgdialog.dismiss();
        }

    }

    private void logout() {
        showProgressDialog("");
        HashMap<String, String> rparams = new HashMap<>();
        rparams.put("authtoken", SessionManager.getSessionToken(getActivity()));
        placeRequest("account/logout", BaseVO.class, rparams, false);
    }

    @Override
    public void onIQDialogSelection(int dialogType, Object data) {

    }

    @Override
    public void onIQDialogReset(int dialogType, Object data) {

    }

    public void promptUserToLogin() {
        // This dialog is not kept in a field and no listener is set on it here.
        IQTextMessageDialog dialogMessage = new IQTextMessageDialog();
        dialogMessage.init(phrases.getPhrase("lblPleaseRegisterOrLogin"), false);
        dialogMessage.setIQDialogType(104);
        dialogMessage.show(getFragmentManager(), "");
    }

    public void showErrorMessage(String message) {
        // Closes any visible error dialog and the progress dialog. It then tracks the new dialog
        // with type 113 and this fragment as listener, so its OK comes back to onIQDialogOk.
        dismisErrorMsgDialog();
        try {
            dismissProgressDialog();
        } catch (Exception e) {
        }

        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(message, false);
        errMsgdialog.setIQDialogType(113);
        errMsgdialog.setiQDialogListener(this);
        // Goes through showAllowingStateLoss, so a reply that arrives after the state is saved
        // still produces the dialog.
        showAllowingStateLoss(errMsgdialog, "");

    }

    /**
     * Shows the dialog, or, when the screen has already saved its state (an answer that came after
     * the user left the app), adds it allowing state loss so that it shows on return.
     */
    private void showAllowingStateLoss(IQTextMessageDialog dialog, String tag) {
        try {
            // show throws once the fragment's state is saved; the fallback adds the dialog with
            // commitAllowingStateLoss, and does nothing when no fragment manager is available.
            dialog.show(getFragmentManager(), tag);
        } catch (Exception e) {
            FragmentManager fManager = getFragmentManager();
            if (fManager != null) {
                fManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
            }
        }
    }

    public void showAlertMessage(String message) {
        // Single-button alert labelled with the acknowledge phrase, type 100, with no listener and
        // no state-loss fallback.
        dismisErrorMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(100, message, false, phrases.getPhrase("btnAcknowlege"), false, "");
        errMsgdialog.setIQDialogType(100);
        errMsgdialog.show(getFragmentManager(), "");
    }

    public void showAlertMessage(String message, IQDialogListenerSignature customClickListener) {
        // Same alert with an OK label. It cannot be dismissed by back or an outside touch, and
        // clicks go to the supplied signature listener.
        dismisErrorMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(100, message, false, phrases.getPhrase("btnOk"), false, "");
        errMsgdialog.setCancelable(false);
        errMsgdialog.setIQDialogType(100);
        errMsgdialog.setDialogListener(customClickListener);
        errMsgdialog.show(getFragmentManager(), "");
    }

    public void showAlertMessage(String message, String okBtnLabel, String cancelLabel, IQDialogListener listener) {
        // Two-button variant with labels and listener chosen by the caller.
        dismisErrorMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(100, message, false, okBtnLabel, true, cancelLabel);
        errMsgdialog.setIQDialogType(100);
        errMsgdialog.setiQDialogListener(listener);
        errMsgdialog.show(getFragmentManager(), "");
    }

    public void showSessionExpiredAlertMessage(String message) {
        // dismisErrorMsgDialog closes only a visible dialog, so the extra dismiss below also
        // clears one that exists but is hidden. The new dialog uses type 599, a logout-phrase
        // button and this fragment as listener, so OK leads to logout through onIQDialogOk.
        dismisErrorMsgDialog();
        try {
            if (errMsgdialog != null)
                errMsgdialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(599, message, false, PhrasesManager.getInstance().getPhrase("lblLogout"), false, null);
        errMsgdialog.setIQDialogType(599);
        errMsgdialog.setiQDialogListener(this);
        errMsgdialog.show(getFragmentManager(), "");
    }


    public void dismisErrorMsgDialog() {
        // The isVisible check skips a dialog that was never shown or is already gone.
        if (errMsgdialog != null && errMsgdialog.isVisible())
            errMsgdialog.dismiss();
    }

    public String getPhrase(String key) {
        return phrases.getPhrase(key);
    }


    public void promptUserToLoginForWatching() {
        IQTextMessageDialog dialogMessage = new IQTextMessageDialog();
        // Unlike promptUserToLogin, this dialog reports its buttons to this fragment.
        dialogMessage.init(phrases.getPhrase("msgPleaseSignRegisterToWatch"), false);
        dialogMessage.setIQDialogType(104);
        dialogMessage.setiQDialogListener(this);
        dialogMessage.show(getFragmentManager(), "");
    }

    @Override
    public void onUploadDone(String url, JSONObject result) {
        // Both upload-success callbacks only close the progress dialog here.
        dismissProgressDialog();
    }

    @Override
    public void onUploadDone(String urlStr, String response) {
        dismissProgressDialog();
    }

    @Override
    public void onErrorUpload(String errorMessage, BaseVO resObj) {
        // resObj must be non-null. A dialog appears only when the reply carries an error, using
        // English text when CURRENTLANGUAGE is 0 and Arabic otherwise, or the generic server-error
        // phrase when that text is null or empty. The same flag as in onErrorResponse suppresses
        // it.
        dismissProgressDialog();
        IQTextMessageDialog dialog = new IQTextMessageDialog();
        String errorText = "";
        if (resObj.getError() != null) {
            if (resObj.getError() != null) {
                errorText = Consts.CURRENTLANGUAGE == 0 ? resObj.getError().getEn() : resObj.getError().getAr();
            }
            errorText = errorText == null || errorText.equals("") ? phrases.getPhrase("errServerError") : errorText;
            if (!EARequestManager.IS_APP_FOR_EMIRATE_COURT) {
                dialog.init(errorText, true);
                showAllowingStateLoss(dialog, "error_dialog");
            }
        }
    }

    public void complete(int uploadType) {

    }

    public void sendGAViewScreen(String screenName) {
        // Forwards to AnalyticsHandler with the Firebase instance from onCreate, which may be null
        // if that setup failed.
        AnalyticsHandler.sendScreenFireBaseAnalytics(getActivity(), mFirebaseAnalytics, screenName);
    }

    protected void onBidConfirmed(int bidBtnClicked) {
    }

    public void sendAnalyticsScreenName(String screenName, String firebaseScreenName) {
        String screenNameEvent;
        // Null or empty names are ignored; otherwise the name is logged and sent along with its
        // separate Firebase screen name.
        if (screenName != null && screenName.length() > 0) {
            Log.i("***Event Screen: ", screenName);
            screenNameEvent = screenName;
            AnalyticsHandler.sendScreenFireBaseAnalytics(getActivity(), mFirebaseAnalytics, screenNameEvent, firebaseScreenName);
        }

    }

    private String getLocale() {
        return Consts.CURRENTLANGUAGE == 0 ? "EN/" : "AR/";
    }

    public void setLoginDetailsOnSuccess(Object jsonObject, UserAccountVO userAccountVO, boolean isToFinishActivity, boolean isRememberMe) {
        // The whole reply is saved as JSON before any check, so it is stored even when the fields
        // below are missing.
        SessionManager.setUserProfileJson(getActivity(), (new Gson()).toJson(jsonObject));
        // Nothing else happens unless token, profile and last-login time are all present;
        // otherwise no result is set and the activity stays open.
        if (userAccountVO.getAuthToken() != null && userAccountVO.getProfile() != null && userAccountVO.getLastLogin() != null) {
            UserProfileManager.getInstance().init(userAccountVO);
            SessionManager.initiateSession(mView.getContext());
            boolean isDepositZero = false;
            // isDepositZero ends true only when the list is non-empty and every entry has a
            // deposit of 0 or less; the first positive deposit sets it false and stops the loop.
            // Example: deposits 0 and 0 give true, 0 and 500 give false, and a null or empty list
            // gives false.
            for (int index = 0; userAccountVO.getDepositLimit() != null && index < userAccountVO.getDepositLimit().size(); index++) {
                if ((userAccountVO.getDepositLimit().get(index)).getDeposit() <= 0L) {
                    isDepositZero = true;
                } else {
                    isDepositZero = false;
                    break;
                }
            }
            String authToken = null;
            // Without remember-me a null token is passed to the session, and the token is not
            // written to shared preferences below.
            if (isRememberMe) {
                authToken = userAccountVO.getAuthToken();
            }
            // Last login is stored as the English and Arabic values joined by a comma, for example
            // "A,B".
            SessionManager.saveUserSession(mView.getContext(), userAccountVO.getProfile().getName(),
                    "", authToken, userAccountVO.getLastLogin() + ","+userAccountVO.getLastLoginAr(), userAccountVO.getWatchingCount(),
                    userAccountVO.getMyBidsCount(), userAccountVO.getProfile().getCode(), userAccountVO.getProfile().getNationality(),
                    userAccountVO.getProfile().getAddress(), userAccountVO.getProfile().getCity(), userAccountVO.getProfile().getCountry(),
                    userAccountVO.getProfile().getPobox(), isDepositZero, userAccountVO.getProfile().getEmail(), userAccountVO.getProfile().getMobile(),
                    null, null, null, null, null, null);

            try {
                int type;
                // Entries of type 9 update the property deposit info and type 0 the other deposit
                // info, each as limit, deposit and total-limit strings; other types are skipped.
                // Failures here are logged and do not stop the login.
                if (!(userAccountVO.getDepositLimit() == null)) {
                    for (int i = 0; i < userAccountVO.getDepositLimit().size(); i++) {
                        DepositLimit depositLimit = userAccountVO.getDepositLimit().get(i);
                        type = userAccountVO.getDepositLimit().get(i).getType();
                        if (type == 9) {
                            SessionManager.updatePropertyDepositInfo(depositLimit.getLimit() + "", depositLimit.getDeposit() + "", depositLimit.getTotallimit() + "");
                        } else if (type == 0) {
                            SessionManager.updateOtherDepositInfo(depositLimit.getLimit() + "", depositLimit.getDeposit() + "", depositLimit.getTotallimit() + "");
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            sendGAEvent("Login", "Success");
            SessionManager.setActivated(mView.getContext(), userAccountVO.getActivated());

            // Save the authtoken if needed
            if (isRememberMe) {
                SharedPrefManager.getInstance().setSharedData("AUTHTOKEN", userAccountVO.getAuthToken());
            }

            // Set login result if needed
            Intent finishLoginIntent = new Intent();

            // A DEEPLINK_URI found in the fragment arguments is copied into the result intent.
            if (getArguments() != null && getArguments().containsKey("DEEPLINK_URI")) {
                finishLoginIntent.putExtra("DEEPLINK_URI", getArguments().getString("DEEPLINK_URI"));
            }

            // RESULT_OK is set even when the activity is kept open, so that result stands whenever
            // the activity later finishes.
            getActivity().setResult(Activity.RESULT_OK, finishLoginIntent);
            // Finishing the activity
            if (isToFinishActivity) {
                getActivity().finish();
            }
        }
    }

    public void showAboutUs() {
        // When the loadAboutUsFromLink phrase equals "1" in any case, the aboutUs_url phrase is
        // passed as url; otherwise the screen opens without a url extra.
        if (phrases.contains("loadAboutUsFromLink") && phrases.getPhrase("loadAboutUsFromLink").equalsIgnoreCase("1")) {
            String url = phrases.getPhrase("aboutUs_url");
            Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
            intent.putExtra("IS_ABOUTUS", true);
            intent.putExtra("url", url);
            startActivity(intent);

        } else {
            Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
            intent.putExtra("IS_ABOUTUS", true);
            startActivity(intent);
        }
    }

    public void showSocialResp() {
        // Same choice for the social page, keyed by the loadSocailRespFromLink phrase, with
        // IS_ABOUTUS set to false explicitly.
        if (phrases.contains("loadSocailRespFromLink") && phrases.getPhrase("loadSocailRespFromLink").equalsIgnoreCase("1")) {
            String url = phrases.getPhrase("socialResp_url");
            Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
            intent.putExtra("IS_SOCIAL", true);
            intent.putExtra("IS_ABOUTUS", false);
            intent.putExtra("url", url);
            startActivity(intent);

        } else {
            Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
            intent.putExtra("IS_SOCIAL", true);
            intent.putExtra("IS_ABOUTUS", false);
            startActivity(intent);
        }
    }

    public void rotateImage(ImageView refreshIc) {
        // Sets an absolute rotation, so repeated calls leave the image at 180 degrees rather than
        // turning it further.
        refreshIc.setRotation(180);
    }


    public void setBold(TextView textView) {
        if (textView != null) {
            // Keeps the current typeface family and style and adds bold; null views are ignored.
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        }
    }

    public void setBold(Button button) {
        if (button != null) {
            button.setTypeface(button.getTypeface(), Typeface.BOLD);
        }

    }


    /**
     * For handling Materialized version and regular version
     * @param editText view instance
     * @param hint hint text to show
     *
     */
    public void setHintEditText(EditText editText, String hint) {
        if (editText instanceof MaterialEditText) {
            MaterialEditText materialEditText = (MaterialEditText) editText;
            materialEditText.setHint(hint);
        } else {
            editText.setHint(hint);
        }
    }

    public void showPDFUploadFailureMessage(String errorMessage) {
        dismisErrorMsgDialog();
        try {
            dismissProgressDialog();
        } catch (Exception e) {
        }

        errMsgdialog = new IQTextMessageDialog();
        // Like showErrorMessage, but the dialog is set up with true as the second argument and
        // shown directly, without the state-loss fallback.
        errMsgdialog.init(errorMessage, true);
        errMsgdialog.setIQDialogType(113);
        errMsgdialog.setiQDialogListener(this);
        errMsgdialog.show(getFragmentManager(), "");
    }

    /**
     * Set floating hint text for the edit text
     * @param editText edit text
     * @param hint hint
     * @param floatingText floating hint
     */
    public void setFloatingHintEditText(EditText editText, String hint, String floatingText, Context context) {
        // A MaterialEditText gets a grey hint, a black normal floating label showing floatingText
        // and the accent typeface from TypefaceManager built with the given context; a plain
        // EditText only gets the hint.
        if (editText instanceof MaterialEditText) {
            MaterialEditText materialEditText = (MaterialEditText) editText;
            materialEditText.setHint(hint);
            String hintColor = "#888888";
            int floatingColor = Color.BLACK;
            materialEditText.setHintTextColor(Color.parseColor(hintColor));
            materialEditText.setFloatingLabelText(floatingText);
            TypefaceManager typefaceManager = TypefaceManager.getInstance(context, false);
            materialEditText.setAccentTypeface(typefaceManager.getTypeface());
            materialEditText.setFloatingLabelTextColor(floatingColor);
            materialEditText.setFloatingLabel(MaterialEditText.FLOATING_LABEL_NORMAL); // HIGHLIGHT, NONE
        } else {
            editText.setHint(hint);
        }
    }





    /**
     * Colors the whole text with red_color_hint when colorWhole is true; otherwise only the first
     * asterisk. Example: "Last name*" colors index 9 only, and text without an asterisk stays
     * uncolored. text must be non-null and the fragment attached.
     */
    private SpannableString getColoredHint(String text, boolean colorWhole) {

        SpannableString hint = new SpannableString(text);

        // Handle hint text color
        int hintColor = ContextCompat.getColor(getActivity(), R.color.red_color_hint);

        if (colorWhole) {
            hint.setSpan(new ForegroundColorSpan(hintColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            int asteriskIndex = text.indexOf('*'); // Find the index of the asterisk
            if (asteriskIndex != -1) {
                hint.setSpan(new ForegroundColorSpan(hintColor), asteriskIndex, asteriskIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return hint;
    }


    /**
     * The label view shows hint and the edit text's hint shows lastName, both colored by the same
     * colorWhole rule.
     */
    public void setFloatingHintEditTextLogin1(EditText editText, TextView textView, String lastName, String hint, boolean colorWhole) {
       textView.setText(getColoredHint(hint, colorWhole));
       editText.setHint(getColoredHint(lastName, colorWhole));
    }

    /**
     * Apply Android 15+ edge-to-edge insets to a view
     *
     * @param view The view to apply insets to
     */
    protected void applyAndroid15Insets(View view) {
        // Null views are ignored; the work is done by Android15InsetsHelper.
        if (view != null) {
            Android15InsetsHelper.applyMinimalTopInsets(view);
        }
    }

    /**
     * Apply Android 15+ edge-to-edge insets to a view with custom parameters
     *
     * @param view The view to apply insets to
     * @param applyStatusBar Whether to apply status bar insets
     * @param applyNavigationBar Whether to apply navigation bar insets
     */
    protected void applyAndroid15InsetsToView(View view, boolean applyStatusBar, boolean applyNavigationBar) {
        if (view != null) {
            Android15InsetsHelper.applyInsetsToView(view, applyStatusBar, applyNavigationBar);
        }
    }
}
