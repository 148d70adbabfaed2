/*
 * Lists package plans for a mobile number. onCreate adds the plans fragment with the intent extras
 * as arguments on a fresh start, and onResume rebuilds the action bar title from those extras each
 * time the screen shows. The title is the mobile number, with a smaller current price line below
 * it when a price is passed.
 */
package com.ea.emiratesauction.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.etisalat_packages.fragment.EtisalatPackagePlansFragment;
import com.ea.emiratesauction.modal.Consts;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * This activity lists the package plans for a mobile number inside an
 * {@link EtisalatPackagePlansFragment} container
 */

public class PackagePlanListingActivity extends BaseSlidingACBActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            EtisalatPackagePlansFragment etisalatPackagePlansFragment = new EtisalatPackagePlansFragment();
            Bundle bundle = getIntent().getExtras();
            etisalatPackagePlansFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, etisalatPackagePlansFragment).commit();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        String mobileNumber = bundle.getString("MOBILE_NUMBER");
        if (getIntent().hasExtra("CURRENT_PRICE")) {
            long amount = getIntent().getExtras().getLong("CURRENT_PRICE");
            // The amount is grouped with US separators, so 1500000 becomes "1,500,000". With
            // CURRENTLANGUAGE 0 the currency phrase goes before the number, otherwise after it,
            // and the current price label is then added in front.
            String currentPrice = (Consts.CURRENTLANGUAGE == 0) ? phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(amount) : NumberFormat.getNumberInstance(Locale.US).format(amount) + " " + phrases.getPhrase("lblAEDNewSymbol");
            currentPrice = phrases.getPhrase("lblCurrentPrice")+" : " + currentPrice;

            // mobile number on the first line, smaller current price below it
            SpannableString spannableString = new SpannableString(mobileNumber + "\n" + currentPrice);
            // The smaller size starts just past the newline: for a 10-character number the span
            // covers index 11 to the end, which is only the price line.
            if (mobileNumber != null)
                spannableString.setSpan(new RelativeSizeSpan(0.6f), mobileNumber.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            setActionBarTitle(spannableString, false);
        } else {
            setActionBarTitle(mobileNumber, false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu arg0) {
        return false;
    }

}
