/*
 * Shows two pages in a ViewPager linked to a TabLayout: page 0 holds a MyPurchasesListingFragment
 * and page 1 an AllCheckoutListingFragment. The inner adapter creates both from this fragment's
 * own arguments. The mainCheckout argument picks the starting page and also decides the
 * showLoadingDialog flag written for page 0. Selecting page 0 asks its listing to refresh through
 * onScrollFragmentCall, and the host activity calls canGoBack so the checkout page can absorb back
 * presses.
 */
package com.ea.emiratesauction.purchases;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.mainlisting.AllCheckoutListingFragment;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.fragments.CheckoutWebviewFragment;
import com.ea.emiratesauction.purchases.listing.MyPurchasesListingFragment;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.google.android.material.tabs.TabLayout;

public class CommonMyPurchasesFragment extends BaseFragment {

    MyPurchasesListingFragment purchasesListingFragment;
    AllCheckoutListingFragment allCheckoutListingFragment;
    CheckoutWebviewFragment checkoutWebviewFragment;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * True when the host asked for the checkout page first; it stays false when there are no
     * arguments or mainCheckout is missing.
     */
    private boolean isDefaultMainPurchases;

    /**
     * One title per page, and its length is the adapter's page count, so adding a page means
     * growing this array and adding a case in getItem.
     */
    private String[] TAB_TITLES = new String[2];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.common_mypurchases_tabs, null);

        if (getArguments() != null) {
            isDefaultMainPurchases = getArguments().getBoolean("mainCheckout", false);
        }

        TAB_TITLES[0] = new String(phrases.getPhrase("lblDirectSale"));
        TAB_TITLES[1] = new String(phrases.getPhrase("lblAuctionTitle"));

        // The adapter uses the activity's fragment manager rather than a child manager, so the
        // page fragments are registered with the activity.
        simpleAdapter adapter = new simpleAdapter(getActivity().getSupportFragmentManager());
        viewPager = (ViewPager) mView.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {
                // Only page 0 is refreshed on selection; purchasesListingFragment stays null until
                // the adapter creates page 0, and any exception here is swallowed.
                if (position == 0) {
                    try {
                        purchasesListingFragment.onScrollFragmentCall();
                    } catch (Exception s) {

                    }
                }
            }

            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Called when the scroll state changes
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout = (TabLayout) mView.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // For example, mainCheckout true selects page 1 and false selects page 0.
        if (isDefaultMainPurchases) {
            selectPage(1);
        } else {
            selectPage(0);
        }
        // Runs after the tabs are linked to the pager, so the tab views exist when their TextViews
        // receive the custom font.
        changeFontInViewGroup(tabLayout, "");
        return mView;
    }

    /**
     * Recursively gives every TextView under root the app font and descends into nested
     * ViewGroups; an exception stops the walk of the group where it occurs and is only logged.
     */
    void changeFontInViewGroup(ViewGroup root, String lang) {
        try {
            for (int i = 0; i < root.getChildCount(); i++) {
                View v = root.getChildAt(i);
                // isAssignableFrom also accepts TextView subclasses; a matched TextView is not
                // searched any deeper.
                if (TextView.class.isAssignableFrom(v.getClass())) {
                    Context context = v.getContext();
                    EAUtil.applyCustomFontToTextView(context, (TextView) v);
                } else if (ViewGroup.class.isAssignableFrom(v.getClass())) {
                    changeFontInViewGroup((ViewGroup) root.getChildAt(i), lang);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    /**
     * Moves the pager, then re-links the tab layout so the tab strip shows the new page as
     * selected.
     */
    public void selectPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page fragment is first needed, and that is
     * the only place the listing fields below are assigned.
     */
    private class simpleAdapter extends FragmentPagerAdapter {

        public simpleAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    purchasesListingFragment = new MyPurchasesListingFragment();
                    // This is the fragment's own argument bundle, so the flag is written into it
                    // and the same bundle becomes page 0's arguments. For example, mainCheckout
                    // false gives showLoadingDialog true.
                    Bundle bundle = getArguments();
                    if (!isDefaultMainPurchases) {
                        bundle.putBoolean("showLoadingDialog", true);
                    } else {
                        bundle.putBoolean("showLoadingDialog", false);
                    }
                    purchasesListingFragment.setArguments(bundle);
                    return purchasesListingFragment;
                case 1:
                    allCheckoutListingFragment = new AllCheckoutListingFragment();
                    // The checkout page gets that same bundle, including any showLoadingDialog
                    // flag already written for page 0.
                    Bundle checkoutArguments = getArguments();
                    allCheckoutListingFragment.setArguments(checkoutArguments);
                    return allCheckoutListingFragment;
            }
            // Reached only for a position past both cases, which getCount rules out while
            // TAB_TITLES has two entries.
            throw new IllegalStateException("There's no fragment for position " + position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On page 0 the back press is never consumed. On page 1 it is passed to the checkout listing's
     * onBackPressed, whose result says whether it was handled, and a missing listing or an
     * exception gives false.
     */
    public boolean canGoBack() {
        try {
            int position = tabLayout.getSelectedTabPosition();
            if (position == 0) {
                return false;
            } else {
                if (allCheckoutListingFragment != null) {
                    return allCheckoutListingFragment.onBackPressed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void goBack() {
        try {
            tabLayout.getSelectedTabPosition();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }
}
