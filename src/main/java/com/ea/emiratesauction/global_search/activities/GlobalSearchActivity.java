/*
 * Shows the global search screen by placing one GlobalSearchFragment in the fragment_content
 * container with the launching intent's extras as its arguments. It keeps a reference to that
 * fragment so back presses reach the fragment first.
 */
package com.ea.emiratesauction.global_search.activities;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.global_search.fragment.GlobalSearchFragment;

/**
 * Purpose : This activity hosts the global search fragment
 */
public class GlobalSearchActivity extends BaseSlidingACBActivity {

    private GlobalSearchFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it already holds false while the base class's onCreate
        // runs.
        isACBHomeBackEnabled = false;
        super.onCreate(savedInstanceState);
        // A null bundle means first creation. After recreation the fragment manager restores the
        // fragment itself, so adding another here would stack a second copy; only the reference is
        // fetched again.
        if (savedInstanceState == null) {
            fragment = new GlobalSearchFragment();
            Bundle bundle = getIntent().getExtras();
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().add(R.id.fragment_content, fragment).commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof GlobalSearchFragment) {
            fragment = (GlobalSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subactivities_menu, menu);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume back; the default activity behaviour runs
        // only when it returns false.
        boolean isBackHandled = fragment.onBackPressed();
        if (!isBackHandled) {
            super.onBackPressed();
        }
    }
}
