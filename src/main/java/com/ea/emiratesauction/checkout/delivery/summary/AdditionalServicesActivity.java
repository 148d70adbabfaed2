/*
 * Hosts AdditionalServicesFragment with the intent extras as its arguments and titles the action
 * bar on every resume. A new fragment is added only on first creation. On recreation the field is
 * pointed at the fragment restored in fragment_content, so it refers to the attached instance.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.manager.PhrasesManager;

public class AdditionalServicesActivity extends BaseSlidingACBActivity {

    AdditionalServicesFragment additionalServicesFragment;
    int status;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // status is taken from the "data" extra when it holds a KeyServiceModel; otherwise it
        // stays 0.
        KeyServiceModel keyServiceModel = (KeyServiceModel) getIntent().getExtras().get("data");
        if(keyServiceModel!=null)
            status = keyServiceModel.getStatus();
        if (savedInstanceState == null) {
            additionalServicesFragment = new AdditionalServicesFragment();
            Bundle args = getIntent().getExtras();
            additionalServicesFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, additionalServicesFragment).commit();
        } else {
            additionalServicesFragment = (AdditionalServicesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        setActionBarTitle(PhrasesManager.getInstance().getPhrase("lblAdditionalServices"));
    }

}
