package com.ea.emiratesauction.revamp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.CommonApiErrorHandler;
import com.ea.emiratesauction.revamp.util.DismissibleFragment;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.LoadingDialogFragment;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Base for screens hosted in a container. onCreateView runs fixed steps: inflate getLayout(), set
 * layout direction, mark the first onResume to be ignored, set up analytics, then init(view), then
 * localizeWidgets().
 */
public abstract class BaseFragment extends Fragment implements IQDialogListener,
        CommonApiErrorHandler.ErrorHandlerCallback{
    /**
     * Shared by all subclasses; endingTime is 5 * 60 = 300.
     */
    public final int colorTimeEnding = Color.parseColor("#FFE51937");
    public final int colorTimeBlack = Color.BLACK;
    public final int endingTime = 5 * 60;

    protected Context mContext;
    /**
     *  to access phrases
     */
    public PhrasesManager phrases;

    /**
     * ignoreOnResumeOnce() sets the placeholder. onResume copies it into ignoreOnResume and then
     * clears it, so ignoreOnResume is true only for the first onResume after a call.
     */
    private boolean ignoreOnResume, ignoreOnResumePlaceholder;
    /**
     * Static, so all instances share it. It stays at its previous value, possibly null, if
     * getInstance throws in preDefaultInit.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root's layout_* attributes in the XML get no parent
        // LayoutParams. The fragment manager attaches the view to the container.
        View view = inflater.inflate(getLayout(), null);
        // The application context, so mContext does not hold the activity and outlives it.
        mContext = getActivity().getApplicationContext();
        phrases = PhrasesManager.getInstance();
        // A value of 1 selects right-to-left; any other value gives left-to-right.
        if (Consts.CURRENTLANGUAGE == 1){
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        ignoreOnResumeOnce();

        //Load several default values / Initial settings level
        preDefaultInit();

        //Load UI elements level
        init(view);

        // custom localization of widgets
        localizeWidgets(EALocale.getCurrentLocale());
        // init runs before localizeWidgets, so subclasses look up views in init and can set text
        // on them in localizeWidgets.
        return view;
    }

    /**
     * Failures are printed and swallowed so view creation continues without analytics.
     */
    private void preDefaultInit() {
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireActivity());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copy first, then clear, so a later onResume is no longer ignored.
        this.ignoreOnResume = ignoreOnResumePlaceholder;
        if (ignoreOnResume) ignoreOnResumePlaceholder = false;
    }

    // region Getter methods
    /**
     * tag name of the fragment
     */
    abstract public String getTagName();
    // endregion

    /**
     * fetch the required layout
     * @return The layout id to inflate
     */
    abstract public int getLayout();

    /**
     * to initialize the before data
     */
    abstract public void init(View view);

    /**
     * localize all the widgets if you want
     * @param EALocale the locale given by the local manager
     */
    abstract public void localizeWidgets(EALocale locale);

    /**
     * to support the back press callback
     * @return if you return true the event won't be passed to it's parents
     */
    abstract public boolean onHandleBackPress();

    /**
     * called whenever need to update a data in the UI
     */
    abstract public void onUpdateData();

    public boolean needToShow() {
        return true;
    }

    /**
     * process the response message from the server
     * @param response
     * @param requestName
     * @param requestIdentifier
     */
    public void onResponse(Object response, String requestName, int requestIdentifier, Bundle extras) {
        // Every response first goes through the common handler, with this fragment as the callback
        // for loading, logout and closing.
        CommonApiErrorHandler.handleResponse(response, requestName, this);
    }

    /**
     * adds the fragment with name of the fragment
     * @param fragmentActivity
     * @param containerId
     */
    public void show(FragmentActivity fragmentActivity, int containerId)
    {
        // Replaces whatever is in containerId and tags it with getTagName() so getFragment and
        // isAdded can find it. commitAllowingStateLoss also works after state is saved.
        // executePendingTransactions makes the fragment attached when show returns. Failures are
        // only logged.
        try {
            FragmentManager manager = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(containerId, this, getTagName()).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }catch (Exception e){
            EALog.error(e);
        }
    }

    /**
     * remove the fragment
     * @param fragmentActivity
     */
    public void remove(FragmentActivity fragmentActivity)
    {
        // Removes whatever fragment holds this tag, which may be another instance of the same
        // class. Does nothing when none is found.
        BaseFragment gen_fragment = getFragment(fragmentActivity);
        if(gen_fragment != null){
            try {
                FragmentManager manager = fragmentActivity.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(gen_fragment).commitAllowingStateLoss();
                manager.executePendingTransactions();
            }catch (Exception e){
                EALog.error(e);
            }
        }
    }

    /**
     * is the fragment is added
     * @param fragmentActivity
     * @return
     */
    public boolean isAdded(FragmentActivity fragmentActivity)
    {
        // Unlike Fragment.isAdded(), this looks up by tag, so it is true for any fragment
        // registered under the same tag.
        BaseFragment fragment =getFragment(fragmentActivity);
        return !(null == fragment);
    }

    /**
     * return the current fragment
     * @param fragmentActivity
     * @return
     */
    public BaseFragment getFragment(FragmentActivity fragmentActivity)
    {
        String tag = getTagName();
        FragmentManager manager = fragmentActivity.getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(tag);
        // Null when no fragment has the tag. Throws ClassCastException if the tag belongs to a
        // fragment that is not a BaseFragment.
        return (BaseFragment) fragment;
    }

    //----------------LOADING DILOG INTERFACE MEHTHODS IMPLEMENTATION-------------------------------
    @Override
    public void showLoadingDialog() {
        LoadingDialogFragment.show(getActivity());
    }

    @Override
    public void hideLoadingDialog() {
        LoadingDialogFragment.hide(getActivity());
    }

    public void showDismissibleDialog(String htmlContent){
        // The empty string is passed as the title.
        DismissibleFragment.show(getActivity(),"", htmlContent);
    }

    /**
     * Dialog callbacks are no-ops here; subclasses override the ones they use.
     */
    public void onIQDialogOk(int requestCode, Object obj) {

    }

    public void onIQDialogSelection(int requestCode, Object obj) {

    }

    public void onIQDialogClose(int requestCode, boolean isPositive) {

    }

    public void onIQDialogReset(int requestCode, Object obj) {
    }

    public void onIQDialogCancel(int requestCode, boolean isPositive) {
    }
    //----------------END LOADING DILOG INTERFACE IMPLEMENTED METHODS-------------------------------

    public void ignoreOnResumeOnce() {
        ignoreOnResumePlaceholder = true;
    }

    public boolean isUserLoggedIn() {
        return SessionManager.isUserSessionValid(getActivity());
    }

    protected boolean isActivityFinished() {
        Activity activity = getActivity();
        // Also true when the fragment is detached, because getActivity() is then null.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void openLogin() {
        Intent intent = new Intent(requireActivity(), LoginActivity.class);
        startActivity(intent);
        // Must follow startActivity for the fade animations to apply to this transition.
        requireActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    protected void sendAnalyticsScreenFireBaseAnalytics(final String screenName){
        // requireActivity throws IllegalStateException if the fragment is detached.
        AnalyticsHandler.sendScreenFireBaseAnalytics(requireActivity(), mFirebaseAnalytics, screenName);
    }
    
    @Override
    public FragmentManager getErrorHandlerFragmentManager() {
        return requireActivity().getSupportFragmentManager();
    }
    
    @Override
    public void logout() {
        CommonApiErrorHandler.performLogout(getActivity());
    }

    /**
     * Helper method to close current fragment
     */
    @Override
    public void closeCurrentFragment() {
        try {
            EALog.info("BaseFragment", "closeCurrentFragment called for: " + this.getClass().getSimpleName());
            // Removes this exact instance, not the one found by tag. Does nothing when detached or
            // not added.
            if (getActivity() != null && isAdded()) {
                androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .remove(this)
                        .commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
                EALog.info("BaseFragment", "Fragment removed: " + this.getClass().getSimpleName());
            } else {
                EALog.info("BaseFragment", "Fragment not added or activity null: " + this.getClass().getSimpleName());
            }
        } catch (Exception e) {
            EALog.error(e);
        }
    }

}
