/*
 * Base screen for the app's fragment-driven activities. It requests an orientation by device
 * class, plays language-dependent slide transitions on open and on back, and hands screen stacking
 * to a PageManager so subclasses push, pop or re-root fragments through it. Requests go through
 * EARequestManager with this activity as the ServerCallback. onAPIResponse then turns a BaseVO's
 * error, alert or ordinary message into one IQTextMessageDialog, replacing the one held before.
 */
package com.ea.emiratesauction.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.dialogs.IQProgressDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.fragments.SideMenuFragment;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.manager.PageManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.Util;

import java.util.HashMap;

public class BaseActivity extends FragmentActivity implements View.OnClickListener,
        ServerCallback {

    protected SideMenuFragment navigationDrawerFrag;
    /**
     * Built during construction with this activity and 3, so it exists before onCreate and before
     * any lifecycle call that delegates to it.
     */
    protected PageManager pageManager = new PageManager(this, 3);
    private DrawerLayout mDrawerLayout;
    protected String LOG_TAG = "MyRegistry : ";
    private FrameLayout mDrawerFrameLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    protected ActionBar actionBar;
    protected PhrasesManager phrases;
    protected Toast mToast;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Orientation is requested before super.onCreate; a failure is only logged so creation
        // still goes on.
        try {
            if (Consts.IS_SMARTPHONE)
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        catch (Exception e1) {
            e1.printStackTrace();
            e1.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        // Language 0 slides in from the right, any other value from the left; the outgoing screen
        // uses the same scale animation either way.
        if (Consts.CURRENTLANGUAGE == 0)
            overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.scale_exit);
        else
            overridePendingTransition(R.anim.slide_in_from_left,
                    R.anim.scale_exit);

        // One empty toast is made here and reused by showToast, so repeated messages replace the
        // text instead of queuing new toasts; calling showToast before onCreate hits a null toast,
        // which the catch only logs.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        phrases = PhrasesManager.getInstance();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageManager != null)
            pageManager.onResume();
    }

    public void onBackPressed() {

        // PageManager gets the first chance to handle back; only when it returns false does the
        // activity close, with the exit slide mirrored by language.
        if (!pageManager.onBackPressed()) {
            super.onBackPressed();
            if (Consts.CURRENTLANGUAGE == 0)
                overridePendingTransition(R.anim.scale_enter,
                        R.anim.slide_exit_to_right);
            else
                overridePendingTransition(R.anim.scale_enter,
                        R.anim.slide_exit_to_left);

        }
    }

    public void setTagToPreviousState(Object objStore) {
        pageManager.setTagToPreviousState(objStore);
    }

    public void showNextScreen(BaseFragment fragment) {
        pageManager.pushScreen(fragment);
    }

    public void popScreen() {
        pageManager.popScreen();
    }

    public void showAsRootScreen(BaseFragment fragment) {
        pageManager.pushAsRootScreen(fragment);
    }

    public void showToast(String msg) {
        try {
            mToast.setText(msg);
            mToast.show();
        }
        catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Mutates the caller's map, putting the current session token under "authtoken".
     */
    public void setUserData(HashMap<String, String> map) {
        map.put("authtoken",
                SessionManager.getSessionToken(BaseActivity.this));
    }

    public String getLocalizationString(String strKey) {

        return "";
    }

    /**
     * Passes this activity as callback, so results arrive in onAPIResponse or onErrorResponse.
     */
    public void placeRequest(String url, Class clazz,
                             HashMap<String, String> params, boolean isProgress) {
        EARequestManager.getInstance(
                BaseActivity.this).placeRequest(
                url, clazz,  this, params,
                isProgress);
    }

    @Override
    public void complete(int what) {
    }

    public Object getTagFromPreviousState() {
        return pageManager.getTagFromPreviousState();
    }

    private IQProgressDialog progressDialog;

    /**
     * The previous dialog is dismissed first so only the newest one is referenced by
     * progressDialog.
     */
    protected void showProgressDialog(String message) {
        dismissProgressDialog();
        progressDialog = new IQProgressDialog();
        progressDialog.init(this, message);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onAPIResponse(Object response, String apiKey) {
        // Precondition: response must be a BaseVO; this cast sits outside the try, so any other
        // type throws.
        com.ea.emiratesauction.modal.Error error = ((BaseVO) response).getError();
        // An error is shown only when code, English and Arabic text are all present; language 1
        // picks Arabic, any other value English, e.g. 0 shows getEn().
        if (error != null && error.getCode() != null && error.getEn() != null
                && error.getAr() != null) {
            if (Consts.CURRENTLANGUAGE == 1)
                showErrorMessage(((BaseVO) response).getError().getAr());
            else
                showErrorMessage(((BaseVO) response).getError().getEn());
        }
        else {
            try {
                // An alert is shown only if Util.isNewAlertComes reports it new for this class,
                // apiKey and message key; the return then skips the ordinary message, while an old
                // alert falls through to it.
                if (((BaseVO) response).hasAlert()) {
                    if (Util.isNewAlertComes(getClass(), apiKey, ((BaseVO) response)
                            .getAlert().getMessageKey())) {
                        showAlertMessage(((BaseVO) response).getAlert()
                                .getMessage());
                        return;
                    }
                }
                // Check OrdinaryMessage
                if (((BaseVO) response).hasOrdinaryMessage()) {
                    showErrorMessage(((BaseVO) response).getOrdinaryMessage());
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private IQTextMessageDialog errMsgdialog;

    /**
     * Any earlier error or alert dialog is dismissed first, then a type 113 dialog is shown with
     * an empty tag.
     */
    public void showErrorMessage(String Msg) {
        dismisErrorMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(Msg, false);
        errMsgdialog.setIQDialogType(113);
        errMsgdialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Shares errMsgdialog with showErrorMessage, so an alert replaces a pending error and vice
     * versa; the button label comes from the "btnAcknowlege" phrase.
     */
    public void showAlertMessage(String msg) {
        dismisErrorMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(100, msg, false, phrases.getPhrase("btnAcknowlege"), false, "");
        errMsgdialog.setIQDialogType(100);
        errMsgdialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Dismisses the last dialog created even if it has already closed; the field is not cleared.
     */
    public void dismisErrorMsgDialog() {
        if (errMsgdialog != null)
            errMsgdialog.dismiss();
    }

    @Override
    public void onErrorResponse(VolleyError error, String apiKey) {
    }

}
