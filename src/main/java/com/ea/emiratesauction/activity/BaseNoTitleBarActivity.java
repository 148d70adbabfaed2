/*
 * Base screen variant without transition animations or orientation handling: it shares PageManager
 * delegation, request dispatch and the same response-to-dialog logic, creates its toast lazily,
 * fetches the application's default analytics Tracker in onCreate, and removes a Handler task in
 * onPause. An inner pager adapter serves fragments from a list in insertion order, attaching
 * itself to its ViewPager as soon as it is built.
 */
package com.ea.emiratesauction.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.dialogs.IQProgressDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.interfaces.ServerCallback;
import com.ea.emiratesauction.manager.PageManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.Util;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseNoTitleBarActivity extends FragmentActivity implements
        View.OnClickListener, ServerCallback {

    protected PageManager pageManager = new PageManager(this, 3);

    protected String LOG_TAG = "MyRegistry : ";
    protected Toast mToast;
    protected ListFragment mFrag;

    /**
     * Filled in onCreate from the application object.
     */
    private Tracker mTracker;

    private Handler mHandler = new Handler();

    /**
     * Removed from mHandler on every pause, so any queued run does not fire while the screen is
     * hidden.
     */
    private Runnable mUpdateNotificationTask = new Runnable() {
        public void run() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        EmiratesAuction application = (EmiratesAuction) getApplication();
        // Requires the application class to be EmiratesAuction, otherwise this cast throws during
        // creation.
        mTracker = application.getDefaultTracker();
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

    @Override
    protected void onPause() {
        super.onPause();
        stopNotificationCount();
    }

    private void stopNotificationCount() {
        if (mHandler != null) {
            try {
                // removeCallbacks drops any pending posts of this Runnable and does nothing when
                // none are queued.
                mHandler.removeCallbacks(mUpdateNotificationTask);
            }
            catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        }
    }

    public void onBackPressed() {

        // Unlike BaseActivity, no exit animation is applied when the activity closes.
        if (!pageManager.onBackPressed()) {
            super.onBackPressed();

        }
    }

    public void setTagToPreviousState(Object objStore) {
        pageManager.setTagToPreviousState(objStore);
    }

    public void showNextScreen(BaseFragment fragment) {
        pageManager.pushScreen(fragment);
    }

    public void showAsRootScreen(BaseFragment fragment) {
        pageManager.pushAsRootScreen(fragment);
    }

    public void showToast(String msg) {
        try {
            // The toast is created on first use, so showToast works without any setup in onCreate.
            if (mToast == null)
                mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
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

    public void placeRequest(String url, Class clazz,
                             HashMap<String, String> params, boolean isProgress) {
        // The request manager is obtained with the application context here; responses still come
        // back to this activity as callback.
        EARequestManager.getInstance(
                getApplicationContext()).placeRequest(
                url, clazz,  this, params,
                isProgress);
    }

    @Override
    public void complete(int what) {

    }

    @Override
    public void onAPIResponse(Object response, String apiKey) {
        // Precondition: response must be a BaseVO; the cast and this error check run outside the
        // try, so other types throw.
        com.ea.emiratesauction.modal.Error error = ((BaseVO) response).getError();
        if (error != null && error.getCode() != null && error.getEn() != null
                && error.getAr() != null) {
            if (Consts.CURRENTLANGUAGE == 1)
                showErrorMessage(((BaseVO) response).getError().getAr());
            else
                showErrorMessage(((BaseVO) response).getError().getEn());
        }
        else {
            try {
                if (((BaseVO) response).hasAlert()) {
                    // A new alert wins and returns early; an already seen alert lets the ordinary
                    // message check run, as in BaseActivity.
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

    @Override
    public void onErrorResponse(VolleyError error, String apiKey) {
    }

    private IQProgressDialog progressDialog;

    protected void showProgressDialog(String message) {
        dismissProgressDialog();
        progressDialog = new IQProgressDialog();
        // The progress dialog is initialised with the base context rather than the activity
        // itself.
        progressDialog.init(getBaseContext(), message);
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public Object getTagFromPreviousState() {
        return pageManager.getTagFromPreviousState();
    }

    private IQTextMessageDialog errMsgdialog;

    /**
     * Replaces any current error or alert dialog with a type 113 dialog.
     */
    public void showErrorMessage(String Msg) {
        dismisErrorMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        errMsgdialog.init(Msg, false);
        errMsgdialog.setIQDialogType(113);
        errMsgdialog.show(getSupportFragmentManager(), "");
    }

    public void showAlertMessage(String msg) {
        dismisErrorMsgDialog();
        errMsgdialog = new IQTextMessageDialog();
        // PhrasesManager is fetched on each call because this class keeps no phrases field.
        errMsgdialog.init(100, msg, false, PhrasesManager.getInstance().getPhrase("btnAcknowlege"), false, "");
        errMsgdialog.setIQDialogType(100);
        errMsgdialog.show(getSupportFragmentManager(), "");
    }

    public void dismisErrorMsgDialog() {
        if (errMsgdialog != null)
            errMsgdialog.dismiss();
    }

    /**
     * Non-static inner class, so each adapter keeps a reference to its activity.
     */
    public class BasePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments = new ArrayList<>();
        private ViewPager mPager;

        public BasePagerAdapter(FragmentManager fm, ViewPager pager) {
            super(fm);
            mPager = pager;
            // The adapter attaches itself before any tab is added, so the pager first sees a count
            // of 0.
            mPager.setAdapter(this);

            for (int i = 0; i < 3; i++) {

            }
        }

        /**
         * Tabs keep insertion order: the first added is position 0.
         */
        public void addTab(Fragment fragment) {
            mFragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            // Position must be between 0 and size-1, otherwise the list throws
            // IndexOutOfBoundsException.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
