package com.ea.emiratesauction.profile;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**
 * Hosts MyProfileFragment, the bidder's profile with its contacts. The nested types name what the
 * contact screens are opened for.
 */
public class MyProfileActivity extends BaseSlidingACBActivity {

    /** The kind of contact a contact screen works on. */
    public enum ContactType {
        MOBILE, EMAIL
    }

    /** What a contact screen is opened for. */
    public enum ProfileType {
        VERIFY_CONTACT_NUMBER, ADD_CONTACT_NUMBER, CHANGE_PRIMARY_NUMBER
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            MyProfileFragment fragment = new MyProfileFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblMyProfile"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
