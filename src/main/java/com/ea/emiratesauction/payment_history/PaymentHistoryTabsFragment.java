/*
 * Loads the user's uploaded receipts and splits them into tabs. onCreateView shows a progress
 * dialog and requests the receipt list. The response, handled in onAPIResponse, stores the list,
 * rebuilds the tab titles and pager adapter, and refreshes every list page. Each
 * PaymentHistoryFragment page reads its rows back through getList with its type and triggers a new
 * request through fetchList on pull-to-refresh, so this fragment is both the data source and the
 * loader for all pages.
 */
package com.ea.emiratesauction.payment_history;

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
import com.ea.emiratesauction.checkout.sop.payment.previousrecipt.UploadedReceiptList;
import com.ea.emiratesauction.checkout.sop.payment.previousrecipt.UploadedReceiptModel;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentHistoryTabsFragment extends BaseFragment implements PaymentHistoryDataListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    PaymentHistoryFragment allReceiptsFragment;
    PaymentHistoryFragment paymentFragment;
    PaymentHistoryFragment depositFragment;
    /**
     * Null until a response arrives, which gives the pager zero pages; holds three titles or one
     * afterwards.
     */
    private String TAB_TITLES[] = null;
    private UploadedReceiptList uploadedReceiptList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.activity_payment_history_requets, null);

        // All three fragments are created up front, even when only one tab is shown, so the
        // pager can show whichever tabs a response calls for.
        allReceiptsFragment = PaymentHistoryFragment.newInstance(getContext(), PaymentHistoryFragment.TYPE_ALL_RECEIPTS, this);
        paymentFragment = PaymentHistoryFragment.newInstance(getContext(), PaymentHistoryFragment.TYPE_PAYMENT_RECEIPTS, this);
        depositFragment = PaymentHistoryFragment.newInstance(getContext(), PaymentHistoryFragment.TYPE_DEPOSIT_RECEIPTS, this);

        viewPager = mView.findViewById(R.id.view_pager);
        tabLayout = mView.findViewById(R.id.tab_layout);

        // Linking the tab layout before any adapter is set lets it rebuild its tabs whenever
        // setUpTabs installs a new adapter.
        tabLayout.setupWithViewPager(viewPager);

        if (Consts.CURRENTLANGUAGE == 1) {
            tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            viewPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // The dialog stays up until onAPIResponse dismisses it.
        showProgressDialog("");
        fetchList();

        return mView;
    }

    /**
     * Builds three tabs when both kinds exist and a single tab otherwise. When neither kind
     * exists, TAB_TITLES is set to null, so the pager has zero pages.
     */
    public void setUpTabs(UploadedReceiptList uploadedReceiptList) {

        if (uploadedReceiptList.hasMultipleReceiptsType()) {
            TAB_TITLES = new String[3];
            TAB_TITLES[0] = phrases.getPhrase("lblAllListTitle");
            TAB_TITLES[1] = phrases.getPhrase("lblPaymentListTitle");
            TAB_TITLES[2] = phrases.getPhrase("lblDepositListTitle");
        } else if (uploadedReceiptList.hasPaymentReceipts()) {
            TAB_TITLES = new String[1];
            TAB_TITLES[0] = phrases.getPhrase("lblPaymentListTitle");
        } else if (uploadedReceiptList.hasDepositReceipts()) {
            TAB_TITLES = new String[1];
            TAB_TITLES[0] = phrases.getPhrase("lblDepositListTitle");
        } else {
            TAB_TITLES = null;
        }

        // A new adapter is built for each response so the page count matches the new titles; fonts
        // are applied afterwards because the tabs are recreated when the adapter changes.
        viewPager.setAdapter(new simpleAdapter(getChildFragmentManager()));
        changeFontInViewGroup(tabLayout);
    }

    /**
     * Walks the view tree depth first and applies the custom font to every TextView found; an
     * exception is printed and ends the walk of the group where it occurred.
     */
    void changeFontInViewGroup(ViewGroup container) {
        try {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (TextView.class.isAssignableFrom(child.getClass())) {
                    EAUtil.applyCustomFontToTextView(child.getContext(), (TextView) child);
                } else if (ViewGroup.class.isAssignableFrom(child.getClass())) {
                    changeFontInViewGroup((ViewGroup) container.getChildAt(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onAPIResponse(Object response, String path) {
        super.onAPIResponse(response, path);
        // Dismissed for every response, whatever its path.
        dismissProgressDialog();
        if (path.equals("checkout/cars/listuploadreceipts")) {
            uploadedReceiptList = (UploadedReceiptList) response;
            setUpTabs(uploadedReceiptList);
            // Every page the pager holds is refreshed, including hidden ones and pages restored
            // after the screen was recreated, so a pull-to-refresh on any tab ends that tab's
            // spinner. Pages not created yet read the list when they are.
            for (Fragment page : getChildFragmentManager().getFragments()) {
                if (page instanceof PaymentHistoryFragment) {
                    ((PaymentHistoryFragment) page).notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public ArrayList<UploadedReceiptModel> getList(int type) {
        if (uploadedReceiptList != null) {
            switch (type) {

                case PaymentHistoryFragment.TYPE_DEPOSIT_RECEIPTS:
                    return uploadedReceiptList.getDepositReceipt();
                case PaymentHistoryFragment.TYPE_PAYMENT_RECEIPTS:
                    return uploadedReceiptList.getPaymentReceipt();
                case PaymentHistoryFragment.TYPE_ALL_RECEIPTS:
                default:
                    return uploadedReceiptList.getUploadedReceipt();
            }
        }

        return new ArrayList<UploadedReceiptModel>();
    }

    @Override
    public void fetchList() {
        HashMap<String, String> params = new HashMap<String, String>();
        placeRequest("checkout/cars/listuploadreceipts", UploadedReceiptList.class, params, false);
    }

    private class simpleAdapter extends FragmentPagerAdapter {

        public simpleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (TAB_TITLES != null)
                return TAB_TITLES.length;
            else return 0;
        }

        @Override
        public Fragment getItem(int position) {

            // Mirrors setUpTabs: with both kinds, positions 0, 1 and 2 are all, payments and
            // deposits; with one kind, position 0 is that kind's page. Any other case returns the
            // all-receipts page.
            if (uploadedReceiptList.hasMultipleReceiptsType()) {
                switch (position) {
                    case 0:
                        return allReceiptsFragment;
                    case 1:
                        return paymentFragment;
                    case 2:
                        return depositFragment;
                }
            } else if (uploadedReceiptList.hasPaymentReceipts()) {
                return paymentFragment;
            } else if (uploadedReceiptList.hasDepositReceipts()) {
                return depositFragment;
            }

            return allReceiptsFragment;

        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags and reuses pages by item id, so ids follow the page's kind
            // rather than its position. Otherwise, after a switch from a single deposit tab to
            // three tabs, position 0 would reattach the deposit page instead of showing all
            // receipts. With a single deposit tab, position 0 maps to depositFragment and id 2.
            Fragment item = getItem(position);
            if (item == paymentFragment) return 1;
            if (item == depositFragment) return 2;
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Called only for positions below getCount, so TAB_TITLES is non-null here.
            return TAB_TITLES[position];
        }

    }

}
