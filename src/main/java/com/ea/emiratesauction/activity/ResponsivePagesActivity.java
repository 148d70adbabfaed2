/*
 * Hosts one ResponsivePagesFragment that shows the page for a single PageTypeEnum chosen by the
 * launching intent. onCreate reads the enum and maps it to a phrase key through getResponsiveUrl.
 * It then looks that key up in the phrases store and passes the resulting string to the fragment
 * under PageTypeUrl. onResume titles the screen from a per-type label phrase. Both back paths let
 * the fragment step back through its own history before the activity finishes.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.ResponsivePagesFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;

/**
 * @Note : This Activity shows a page whose URL is taken from the phrase matching the selected page type.
 */
public class ResponsivePagesActivity extends BaseSlidingACBActivity {

    /**
     * Intent extra key for a serializable PageTypeEnum, read in onCreate.
     */
    public static final String SelectedPageTypeEnum = "SelectedPageTypeEnum";
    /**
     * Fragment argument key under which onCreate stores the looked-up phrase value.
     */
    public static final String PageTypeUrl = "PageTypeUrl";

    /**
     * Note: Enum for Handling Page Types
     */
    public enum PageTypeEnum {
        NEWS,
        OUR_SERVICES,
        AWARDS_AND_ACHIEVEMENTS,
        SELL_YOUR_VEHICLE,
        OUR_FLEET,
        ABOUT_US
    }

    private ResponsivePagesFragment fragment;
    /**
     * Stays null when the intent lacks the SelectedPageTypeEnum extra, and then every mapping
     * method below returns "".
     */
    PageTypeEnum pageTypeEnum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is already set when the base class runs its
        // own setup.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        fragment = new ResponsivePagesFragment();
        Bundle bundle = getIntent().getExtras();
        if (getIntent() != null && getIntent().hasExtra(SelectedPageTypeEnum)) {
            pageTypeEnum = (PageTypeEnum) getIntent().getSerializableExtra(SelectedPageTypeEnum);
        }

        // The intent's own extras bundle is reused as the fragment arguments, so every incoming
        // extra reaches the fragment along with PageTypeUrl. For example, NEWS gives the key
        // "news_url", and the value of phrases.getPhrase("news_url") is stored.
        bundle.putString(PageTypeUrl, phrases.getPhrase(getResponsiveUrl()));

        fragment.setArguments(bundle);

        // After recreation the fragment manager already holds the restored
        // ResponsivePagesFragment. The field is pointed at it so that back handling talks to the
        // visible instance, and the newly built fragment is not added a second time.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ResponsivePagesFragment) {
            fragment = (ResponsivePagesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(getScreenTitle());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onBackIconPressed() {
        handleBackEvent();
    }

    @Override
    public void onBackPressed() {
        handleBackEvent();
    }

    /**
     * Both the toolbar back icon and the hardware back key route here. The fragment reports
     * whether it has page history, and the activity closes only when it has none.
     */
    private void handleBackEvent() {
        if (fragment.canGoBack()) {
            fragment.goBack();
        } else {
            finish();
        }
    }

    /**
     * Returns the label phrase for the current type, or "" when no type was given.
     */
    private String getScreenTitle() {
        if (pageTypeEnum != null) {
            switch (pageTypeEnum) {
                case NEWS:
                    return PhrasesManager.getInstance().getPhrase("lblNews");
                case OUR_SERVICES:
                    return PhrasesManager.getInstance().getPhrase("lblOurServices");
                case AWARDS_AND_ACHIEVEMENTS:
                    return PhrasesManager.getInstance().getPhrase("lblAwardsAndAcheivements");
                case SELL_YOUR_VEHICLE:
                    return PhrasesManager.getInstance().getPhrase("lblSellUrVehicle");
                case OUR_FLEET:
                    return PhrasesManager.getInstance().getPhrase("lblOurFleet");
                case ABOUT_US:
                    return PhrasesManager.getInstance().getPhrase("lblaboutus");

            }
            // Runs only for an enum value with no case above. It derives the title from the page's
            // phrase value, using the matching label key from getScreenTitlePhraseKey.
            return Util.getPageNameFromUrl(phrases.getPhrase(getResponsiveUrl()), getScreenTitlePhraseKey());
        }

        return "";
    }

    /**
     * Returns the same label keys that getScreenTitle looks up, or "" when the type is null.
     */
    private String getScreenTitlePhraseKey() {
        if (pageTypeEnum != null) {
            switch (pageTypeEnum) {
                case NEWS:
                    return "lblNews";
                case OUR_SERVICES:
                    return "lblOurServices";
                case AWARDS_AND_ACHIEVEMENTS:
                    return "lblAwardsAndAcheivements";
                case SELL_YOUR_VEHICLE:
                    return "lblSellUrVehicle";
                case OUR_FLEET:
                    return "lblOurFleet";
                case ABOUT_US:
                    return "lblaboutus";
            }
        }

        return "";
    }


    /**
     * Returns a phrase key, not the address itself; for example, ABOUT_US gives "aboutUs_url".
     * onCreate resolves that key through phrases.
     */
    public String getResponsiveUrl() {
        if (pageTypeEnum != null) {
            switch (pageTypeEnum) {
                case NEWS:
                    return "news_url";
                case OUR_SERVICES:
                    return "ourServices_url";
                case AWARDS_AND_ACHIEVEMENTS:
                    return "awards_url";
                case SELL_YOUR_VEHICLE:
                    return "sellYourVehicle_url";
                case OUR_FLEET:
                    return "ourFleet_url";
                case ABOUT_US:
                    return "aboutUs_url";
            }
        }

        return "";
    }
}
