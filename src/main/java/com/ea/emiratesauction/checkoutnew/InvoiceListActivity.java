/*
 * Hosts InvoiceListFragment, passes it the launching intent's extras and sets the action bar
 * title. The title comes from the "title" phrase key when one is supplied. Otherwise it depends on
 * the "type" checkout type: CARS gets the checkout invoices title, and any other type, or no type,
 * gets the purchases title.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class InvoiceListActivity extends BaseSlidingACBActivity {

    InvoiceListFragment fragment;
    CheckoutType checkoutType;

    String titlePhraseKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        // A new fragment is created every time but added only on a fresh start. After recreation
        // the instance the fragment manager restored is used instead, so the container never gets
        // a second copy.
        fragment = new InvoiceListFragment();
        Bundle bundle = getIntent().getExtras();

        if (getIntent() != null && getIntent().hasExtra("type"))
            checkoutType = (CheckoutType) getIntent().getSerializableExtra("type");

        if (getIntent() != null && getIntent().hasExtra("title"))
            titlePhraseKey = getIntent().getStringExtra("title");


        if (savedInstanceState == null) {
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        } else {
            fragment = (InvoiceListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The title is set in onResume, so it is reapplied each time the activity returns to the
        // foreground. An explicit phrase key wins over the checkout type.
        if (titlePhraseKey != null)
            setActionBarTitle(phrases.getPhrase(titlePhraseKey));
        else if (checkoutType == CheckoutType.CARS)
            setActionBarTitle(phrases.getPhrase("lblInvoicesListTitleOnCheckout"));
        else
            setActionBarTitle(phrases.getPhrase("lblMyPurchases"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }
}
