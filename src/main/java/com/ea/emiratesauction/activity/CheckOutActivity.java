/*
 * Runs a checkout web flow in CheckoutWebviewFragment and passes it the launching intent's extras
 * as they are. The same extras choose the action bar title. Orientation is locked before
 * super.onCreate, and the locale follows Consts.CURRENTLANGUAGE. Both the back key and the action
 * bar back icon first step back through the fragment's history and leave the screen only when it
 * has none.
 */
package com.ea.emiratesauction.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.CheckoutWebviewFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class CheckOutActivity extends BaseSlidingACBActivity {

    /**
     * These flags are read from the extras, and getScreenTitlePhrase checks them in a fixed order
     * to pick the title.
     */
    public boolean isMyCart;
    public boolean isPurchases;
    private String paymentURL;
    private CheckoutWebviewFragment contentFrag;
    boolean isDonation;
    boolean isCarCheckout;
    boolean isTasjeelCheckout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        try {
            // Phones are locked to portrait; other devices follow the sensor within landscape.
            if (Consts.IS_SMARTPHONE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getExtras();

        if (data != null) {
            isPurchases = data.getBoolean("purchases", false);
            isMyCart = data.getBoolean("mycart", false);
            isDonation = data.getBoolean("myDonation", false);
            // Stored here, while the fragment reads its own copy from the same bundle.
            paymentURL = data.getString("url", null);
            isCarCheckout = data.getBoolean("IS_CARS_CHECKOUT", false);
            isTasjeelCheckout = data.getBoolean("IS_TASJEEL_CHECKOUT", false);
        }

        // A value of 1 selects Arabic; any other value selects English.
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }

        // After recreation, the restored fragment is reused so a second one is not added on top of
        // it. If the restored fragment is of another type, a new one is added.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof CheckoutWebviewFragment) {
            contentFrag = (CheckoutWebviewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else {
            contentFrag = new CheckoutWebviewFragment();
            // When the intent has no extras, data is null and the fragment receives no arguments.
            contentFrag.setArguments(data);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, contentFrag).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the selected auction (-1) each time this screen resumes.
        Consts.CURRENT_SELECTED_AUCTION = -1;
        setActionBarTitle(phrases.getPhrase(getScreenTitlePhrase()));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (contentFrag.canGoBack()) {
            contentFrag.goBack();
        } else
            super.onBackPressed();
        // The drawer is closed in both cases, whether the web view went back or the activity
        // handled it.
        closeDrawer();
    }

    @Override
    public void onBackIconPressed() {
        if (contentFrag.canGoBack()) {
            contentFrag.goBack();
        } else
            super.onBackIconPressed();
        closeDrawer();
    }

    public void updateTitleFromUrl(String url, String title) {
        title = Util.getPageNameFromUrl(url, title);

        setActionBarTitle(title);
    }

    /**
     * The first true flag wins, in this order: donation, car checkout, purchases, my cart,
     * tasjeel. For example, if both isPurchases and isMyCart are true, the result is
     * "lblPurchases". With no flags set, it falls back to "lblPayment".
     */
    private String getScreenTitlePhrase() {

        if (isDonation) {
            return "lblTitleScreenDonation";
        }
        if (isCarCheckout) {
            return "lblPayment";
        }
        if (isPurchases) {
            return "lblPurchases";
        }
        if (isMyCart) {
            return "lblMyCart";
        }
        if (isTasjeelCheckout) {
            return "lblTasjeelCheckout";
        }
        return "lblPayment";
    }
}
