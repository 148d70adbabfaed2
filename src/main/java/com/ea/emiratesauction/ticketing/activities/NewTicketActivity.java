/*
 * Shows the new-ticket screen in R.id.fragment_content. On a fresh start the fragment is created
 * with the intent's extras; after recreation the restored instance is looked up instead. Back goes
 * to the fragment before the activity, the title is set on every resume, and there is no options
 * menu.
 */
package com.ea.emiratesauction.ticketing.activities;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.ticketing.fragments.NewTicketFragment;

/**
 * Hosts NewTicketFragment; the intent's extras become the fragment's arguments.
 */
public class NewTicketActivity extends BaseSlidingACBActivity {

    private NewTicketFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the whole of the base class's onCreate sees it.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // Adding only without saved state keeps a single fragment, because a restored one is
        // already in the container.
        if (savedInstanceState == null) {
            fragment = new NewTicketFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof NewTicketFragment) {
            // Just the reference; it stays null when the container holds another kind of fragment.
            fragment = (NewTicketFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume.
        setActionBarTitle(phrases.getPhrase("lblSupportTickets"));
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the fragment reports that it did not handle back.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // false: no options menu.
        return false;
    }
}
