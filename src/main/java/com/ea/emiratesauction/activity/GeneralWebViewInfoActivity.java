/*
 * Hosts GeneralWebViewInfoFragment, passing the intent extras as its arguments, and sets the
 * action bar title from the "title" extra on each resume. A new fragment is created on every
 * onCreate but added only on a fresh start. After recreation the field therefore holds an
 * unattached instance, while the restored fragment is the one displayed.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.GeneralWebViewInfoFragment;

/**
 * Activity for displaying general info details
 */

public class GeneralWebViewInfoActivity extends BaseSlidingACBActivity
{
    private GeneralWebViewInfoFragment fragment;
    private String title = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        fragment = new GeneralWebViewInfoFragment();
        Bundle extras = getIntent().getExtras();
        // Extras are required here, since getString is called on them directly; a missing "title"
        // key gives a null title.
        title = extras.getString("title");
        fragment.setArguments(extras);
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setActionBarTitle(title);
    }

    @Override
    public void onBackIconPressed()
    {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

}
