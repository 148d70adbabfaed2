/*
 * Hosts one of two fragments in the fragment_content container, chosen by the "IS_FAQ" intent
 * extra, which defaults to true: a FAQ fragment, or a list of help items. Whichever fragment is
 * chosen receives all of the intent extras as its arguments. The locale is set from
 * Consts.CURRENTLANGUAGE after the base onCreate: 1 selects Arabic and any other value selects
 * English. onResume uses the same flag to choose the action bar title and the analytics screen
 * name, and marks FAQ as the selected side-menu entry.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.FaqHelpFragment;
import com.ea.emiratesauction.fragments.FaqHelpItemsFragment;
import com.ea.emiratesauction.fragments.NewSideMenuFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

public class FaqHelpActivity extends BaseSlidingACBActivity
{

    private FaqHelpFragment fragment;

    private FaqHelpItemsFragment fragmentHelpItems;
    private boolean isHelpFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class
        // setup runs.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(this, "ar");
        } else {
            Util.setLocale(this, "en");
        }
        isHelpFragment = getIntent().getBooleanExtra("IS_FAQ", true);
        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, and the fragment fields are left null.
        if(savedInstanceState == null && isHelpFragment){
            fragment = new FaqHelpFragment();
            Bundle extras = getIntent().getExtras();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment)
                    .commit();
        } else if (savedInstanceState == null) {
            fragmentHelpItems = new FaqHelpItemsFragment();
            Bundle extras = getIntent().getExtras();
            fragmentHelpItems.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragmentHelpItems)
                    .commit();
        }




    }

   @Override
    protected void onResume() {
        super.onResume();
       if(isHelpFragment){
           setActionBarTitle(phrases.getPhrase("lblHelpFAQ"));
           sendGAViewScreen(phrases.getPhrase("lblHelpFAQ", 0));
       }else {
           // The help-items screen takes its title from the "title" extra, which is null when the
           // caller did not pass it.
           String title= getIntent().getStringExtra("title");
           setActionBarTitle(title);
           sendGAViewScreen(title);
       }
        NewSideMenuFragment.selectedMenu = NewSideMenuFragment.Menu.FAQ;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
