/*
 * Hosts FindUsNewFragment, passing the intent extras as its arguments, after setting the locale
 * from Consts.CURRENTLANGUAGE (1 is Arabic, any other value English). An optional CheckoutType
 * under the "type" extra sets the title on each resume: MOBILE gives the lblEtisalatBranches
 * phrase, and any other or missing value gives lblFindus. BRANCHES is marked as the selected
 * side-menu entry.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.CheckoutType;
import com.ea.emiratesauction.fragments.FindUsNewFragment;
import com.ea.emiratesauction.fragments.NewSideMenuFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class FindUsActivity extends BaseSlidingACBActivity {
    CheckoutType checkoutType=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }

        if(getIntent()!=null && getIntent().hasExtra("type")){
            // The extra is cast to CheckoutType; when the key is absent the field stays null and
            // the default title is used.
            checkoutType= (CheckoutType) getIntent().getSerializableExtra("type");
        }

        // The fragment is added only on a fresh start, because after recreation the manager
        // restores the existing one.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            FindUsNewFragment fragment = new FindUsNewFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(checkoutType!=null && checkoutType== CheckoutType.MOBILE){
            setActionBarTitle(phrases.getPhrase("lblEtisalatBranches"));

        }else {
            setActionBarTitle(phrases.getPhrase("lblFindus"));

        }
        NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.BRANCHES;
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
