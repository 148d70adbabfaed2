/*
 * Gives screens a shared toolset set up in onCreate: one reusable toast, the PhrasesManager
 * singleton, a scheduler and the app's analytics tracker. Requests go through EARequestManager
 * with this activity as the ServerCallback, so replies land in onAPIResponse. That method shows a
 * server error, a newly seen alert or an ordinary message in a single message dialog that replaces
 * any earlier one. onDestroy stops the scheduler and closes the progress dialog, so work scheduled
 * by subclasses must start after super.onCreate and ends with the screen.
 */
package com.ea.emiratesauction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.dialogs.IQProgressDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Base for screens that set their own content view (details, gallery, 360 view, message reply):
 * server requests and their replies, progress and message dialogs, login prompts, analytics and
 * a scheduler for periodic refreshes, which stops with the screen.
 */
public class BaseACBActivity extends FragmentActivity implements View.OnClickListener, ServerCallback {

    protected PhrasesManager phrases;
    protected Toast mToast;
    /**
     * Five threads; shutdownNow in onDestroy interrupts running tasks and drops queued ones, and a
     * shut-down executor cannot take new tasks.
     */
    public ScheduledExecutorService scheduleTaskExecutor;
    private Tracker mTracker;
    /**
     * At most one progress dialog and one message dialog are held; each new one replaces the last.
     */
    private IQProgressDialog progressDialog;
    private IQTextMessageDialog errMsgdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One reusable toast, so quick messages replace each other instead of queueing.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        phrases = PhrasesManager.getInstance();
        scheduleTaskExecutor = Executors.newScheduledThreadPool(5);
        // Uses the application's lazily created tracker, shared by all screens.
        mTracker = ((EmiratesAuction) getApplication()).getDefaultTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The scheduler is stopped before super.onDestroy so no periodic task keeps running for a
        // finished screen.
        scheduleTaskExecutor.shutdownNow();
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showToast(String msg) {
        mToast.setText(msg);
        mToast.show();
    }

    public void showProgressDialog(String message) {
        // Any dialog still showing is dismissed first, so only one progress dialog is open at a
        // time.
        dismissProgressDialog();
        progressDialog = new IQProgressDialog();
        progressDialog.init(this, message);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * "SIGNUP_VIEW" opens registration; any other mode opens login. The tracking URI goes along.
     */
    public void showLogin(String viewMode, String uri) {
        Intent intent;
        // viewMode must not be null, since equals is called on it.
        if (viewMode.equals("SIGNUP_VIEW")) {
            intent = new Intent(this, RegistrationActivity.class);
            intent.putExtra("IS_REGISTRATION", true);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        intent.putExtra("TRACKING_URI", uri);
        intent.putExtra("VIEW_OPTION", viewMode);
        startActivity(intent);
    }

    /**
     * Adds, or overwrites, the session token in the caller's map.
     */
    public void setUserData(HashMap<String, String> params) {
        // The caller must pass a mutable, non-null map; the token is read from SessionManager on
        // every call.
        params.put("authtoken", SessionManager.getSessionToken(this));
    }

    public void placeRequest(String url, Class clazz, HashMap<String, String> params, boolean isPost) {
        // This activity is the callback, so replies come back to onAPIResponse and onErrorResponse
        // here.
        EARequestManager.getInstance(this).placeRequest(url, clazz, this, params, isPost);
    }

    /**
     * version replaces the default API version in the URL, e.g. "v3".
     */
    public void placeRequest(String url, String version, Class clazz, HashMap<String, String> params, boolean isPost) {
        EARequestManager.getInstance(this).placeRequest(url, version, clazz, this, params, new HashMap<String, String>(), isPost);
    }

    public void sendGAEvent(String category, String action) {
        EAHelper.sendGAEvent(mTracker, category, action);
    }

    public void sendGAViewScreenStatic(String screenName) {
        EAHelper.sendGAViewScreen(mTracker, screenName);
    }

    @Override
    public void onAPIResponse(Object response, String apiKey) {
        // A full error (code, English and Arabic) is shown first; otherwise a new alert, otherwise
        // an ordinary message, as in the other base screens.
        com.ea.emiratesauction.modal.Error error = ((BaseVO) response).getError();
        // All four parts must be present: an error with a code but no Arabic text falls through to
        // the alert and message checks. A CURRENTLANGUAGE of 1 selects the Arabic text.
        if (error != null && error.getCode() != null && error.getEn() != null && error.getAr() != null) {
            showErrorMessage(Consts.CURRENTLANGUAGE == 1 ? error.getAr() : error.getEn());
            return;
        }
        BaseVO vo = (BaseVO) response;
        // Util.isNewAlertComes decides, from the screen class, API key and message key, whether
        // the alert is shown.
        if (vo.hasAlert() && Util.isNewAlertComes(getClass(), apiKey, vo.getAlert().getMessageKey())) {
            showAlertMessage(vo.getAlert().getMessage());
        } else if (vo.hasOrdinaryMessage()) {
            showErrorMessage(vo.getOrdinaryMessage());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String apiKey) {
    }

    @Override
    public void complete(int what) {
    }

    @Override
    public void onClick(View v) {
    }

    private void showErrorMessage(String msg) {
        // Errors and alerts share errMsgdialog, so either one replaces an open dialog of the other
        // kind.
        dismissErrMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(msg, false);
        errMsgdialog.setIQDialogType(113);
        errMsgdialog.show(getSupportFragmentManager(), "");
    }

    private void showAlertMessage(String msg) {
        dismissErrMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(100, msg, false, phrases.getPhrase("btnAcknowlege"), false, "");
        errMsgdialog.setIQDialogType(100);
        errMsgdialog.show(getSupportFragmentManager(), "");
    }

    private void dismissErrMsgDialog() {
        // Uses isAdded rather than isShowing, since the message dialog is shown as a fragment.
        if (errMsgdialog != null && errMsgdialog.isAdded())
            errMsgdialog.dismiss();
    }
}
