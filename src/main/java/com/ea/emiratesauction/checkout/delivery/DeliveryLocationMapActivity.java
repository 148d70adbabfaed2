/*
 * Screen hosting DeliveryLocationMapFragment, which receives the intent extras as its arguments.
 * Before the fragment is attached, it sets up location services. On Huawei store builds it asks
 * for location permission. Otherwise it initializes the Google Places SDK, which needs to happen
 * before Places is used.
 */
package com.ea.emiratesauction.checkout.delivery;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.EAStoreType;
import com.google.android.libraries.places.api.Places;

public class DeliveryLocationMapActivity extends BaseSlidingACBActivity {

    private DeliveryLocationMapFragment deliveryLocationMapFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Huawei builds skip Places setup completely and only ask for location permission.
        if (EAStoreType.isHuaweiStore()) {
            askPermissionAndEnableLocation();
        } else {
            // The literal key is replaced whenever PhrasesManager has a "google_places_api_key"
            // phrase.
            String apiKey = "YOUR_GOOGLE_PLACES_API_KEY";
            if (PhrasesManager.getInstance().contains("google_places_api_key")) {
                apiKey = PhrasesManager.getInstance().getPhrase("google_places_api_key");
            }

            // Places holds process-wide state, so it is initialized only on the first creation;
            // later screens keep the key set then.
            if (!Places.isInitialized())
                Places.initialize(getApplicationContext(), apiKey);
        }
        // If restored state holds no fragment in the container, execution falls through and a new
        // fragment is added.
        if (savedInstanceState != null) {
            deliveryLocationMapFragment = (DeliveryLocationMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            if (deliveryLocationMapFragment != null)
                return;
        }
        deliveryLocationMapFragment = new DeliveryLocationMapFragment();
        Bundle intentData = getIntent().getExtras();
        deliveryLocationMapFragment.setArguments(intentData);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, deliveryLocationMapFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
}
