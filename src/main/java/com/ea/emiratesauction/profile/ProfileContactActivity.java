/*
 * Hosts ProfileContactFragment and passes the launching intent's extras to it as arguments. It
 * titles the action bar from the profile type and contact type read from the same intent. It
 * finishes with RESULT_OK whenever an activity it started returns RESULT_OK, and it shows no
 * options menu.
 */
package com.ea.emiratesauction.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

public class ProfileContactActivity extends BaseSlidingACBActivity {

    MyProfileActivity.ProfileType profileType = MyProfileActivity.ProfileType.CHANGE_PRIMARY_NUMBER;
    MyProfileActivity.ContactType contactType = MyProfileActivity.ContactType.MOBILE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ProfileContactFragment fragment = new ProfileContactFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
        if (getIntent() != null) {
            profileType = (MyProfileActivity.ProfileType) getIntent().getSerializableExtra("PROFILE_TYPE");
            contactType = (MyProfileActivity.ContactType) getIntent().getSerializableExtra("CONTACT_TYPE");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Verification uses its own title whatever the contact type.
        if (profileType == MyProfileActivity.ProfileType.VERIFY_CONTACT_NUMBER) {
            setActionBarTitle(phrases.getPhrase("lblVerification"));
            return;
        }

        // Adding a contact gets an "add number" or "add email" title. Any other profile type gets
        // "change primary number" or "change email address".
        if (contactType == MyProfileActivity.ContactType.MOBILE) {
            setActionBarTitle(profileType == MyProfileActivity.ProfileType.ADD_CONTACT_NUMBER
                    ? phrases.getPhrase("lblAddContactNumber")
                    : phrases.getPhrase("lblChangePrimaryNumberTitle"));
        } else {
            setActionBarTitle(profileType == MyProfileActivity.ProfileType.ADD_CONTACT_NUMBER
                    ? phrases.getPhrase("lblAddEmail")
                    : phrases.getPhrase("lblChangeEmailAddress"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed up, and this activity then closes. Any other result keeps it
        // open for another attempt.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu for this activity.
        return false;
    }
}
