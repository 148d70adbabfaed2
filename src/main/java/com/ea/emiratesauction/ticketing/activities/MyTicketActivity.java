/*
 * Shows the user's ticket list in R.id.fragment_content, adding the fragment only on a fresh start
 * and taking back the restored one after recreation. The toolbar filter item exists only when the
 * fragment's isShowIcon is true at menu creation, and selecting it calls back into the fragment.
 * Back presses go to the fragment first. showCustomToast gives other code a custom toast with a
 * tick icon.
 */
package com.ea.emiratesauction.ticketing.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.ticketing.fragments.MyTicketFragment;

/**
 * Hosts MyTicketFragment; the intent's extras become the fragment's arguments. The toolbar's filter
 * item, shown while the list has tickets, opens the fragment's status filter.
 */
public class MyTicketActivity extends BaseSlidingACBActivity {

    private MyTicketFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set while the base class's onCreate
        // runs.
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the fragment on its own, so it is added
        // only when there is no saved state.
        if (savedInstanceState == null) {
            fragment = new MyTicketFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof MyTicketFragment) {
            // Only the reference is recovered; it stays null if the container holds a different
            // fragment.
            fragment = (MyTicketFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, not only the first.
        setActionBarTitle(phrases.getPhrase("lblSupportTickets"));
    }

    @Override
    public void onBackPressed() {
        // true from the fragment means it consumed back; the activity closes only on false.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // isShowIcon is read only while the menu is being built, so a change shows up the next
        // time the menu is created or invalidated.
        if (fragment.isShowIcon) {
            menu.add(Menu.NONE, R.id.action_filter, Menu.NONE, phrases.getPhrase("lblFilterTicketsBy"))
                    .setIcon(R.drawable.filter_white).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // true so the menu is displayed, whether or not the item was added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_filter) {
            // Consumed here; every other item, including home/up, goes to the base class.
            fragment.openFilterBottomSheet();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /** A short toast with a green tick, e.g. after a ticket was closed. */
    public void showCustomToast(String message) {
        // findViewById looks for custom_toast_container among the activity's views. If it returns
        // null, inflate returns the new layout unattached; if it finds the container, inflate
        // attaches the layout to it and returns the container.
        View layout = getLayoutInflater().inflate(R.layout.custom_snackbar, findViewById(R.id.custom_toast_container));
        ((TextView) layout.findViewById(R.id.toast_text)).setText(message);
        ((ImageView) layout.findViewById(R.id.toast_icon)).setImageResource(R.drawable.tick_green_circle);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        // Centred horizontally at the bottom, lifted 200 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }
}
