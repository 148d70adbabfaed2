/*
 * Hosts the map fragment for choosing a new address's location and gives it the launching intent's
 * extras. It initializes the Places SDK once per process. It keeps a reference to the fragment,
 * found again in the container after recreation, so that permission results can be forwarded to
 * it.
 */
package com.ea.emiratesauction.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.EAStoreType;
import com.google.android.libraries.places.api.Places;

public class AddAddressLocationMapActivity extends BaseSlidingACBActivity {
    public static final int REQUEST_ADD_ADDRESS = 190;
    private AddAddressLocationMapFragment deliveryLocationMapFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On this store build the map step is bypassed: askPermissionAndEnableLocation is called,
        // the extras go to the address form and this activity finishes.
        if (EAStoreType.isHuaweiStore()) {
            askPermissionAndEnableLocation();
            Intent intent = new Intent(this, AddAddressActivity.class);
            if (getIntent() != null && getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());

            startActivity(intent);
            finish();
        } else {
            String mapAPIKey = "YOUR_GOOGLE_PLACES_API_KEY";
            // The key from PhrasesManager is used when it holds google_places_api_key; otherwise
            // the literal above is used.
            if (PhrasesManager.getInstance().contains("google_places_api_key")) {
                mapAPIKey = PhrasesManager.getInstance().getPhrase("google_places_api_key");
            }
            // The initialization check keeps Places from being set up again when this screen opens
            // a second time.
            if (!Places.isInitialized()) {
                Places.initialize(getApplicationContext(), mapAPIKey);
            }
        }

        if (savedInstanceState == null) {
            deliveryLocationMapFragment = new AddAddressLocationMapFragment();
            Bundle myBundle = getIntent().getExtras();
            deliveryLocationMapFragment.setArguments(myBundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_content, deliveryLocationMapFragment)
                    .commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof AddAddressLocationMapFragment) {
            // After recreation, the restored fragment is picked up from the container instead of a
            // new one being added.
            deliveryLocationMapFragment = (AddAddressLocationMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(phrases.getPhrase("lblAddAddress"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results are passed on to the fragment, and are skipped while no fragment
        // reference exists.
        if (deliveryLocationMapFragment != null)
            deliveryLocationMapFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
