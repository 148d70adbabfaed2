/*
 * Hosts the plate-on-car fragment, keeps a reference to it across recreation, and forwards runtime
 * permission results to it.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.viewoncar.fragment.ViewPlateOnCarFragmentRevamp;

public class ViewOnCarActivity extends BaseSlidingACBActivity {

    private ViewPlateOnCarFragmentRevamp viewPlateFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        isACBHomeBackEnabled = true;
        super.onCreate(savedInstanceState);

        // On recreation the restored fragment is reused only when the container holds this exact
        // type; otherwise a new one is built from the intent extras and added.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ViewPlateOnCarFragmentRevamp) {
            viewPlateFragment = (ViewPlateOnCarFragmentRevamp) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            return;
        }
        viewPlateFragment = new ViewPlateOnCarFragmentRevamp();
        Bundle bundle = getIntent().getExtras();
        viewPlateFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, viewPlateFragment).commit();
    }

    @Override
    public void onBackIconPressed() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the same request code and arrays after the base handling, so the fragment sees
        // every permission result delivered to this activity.
        if (viewPlateFragment != null)
            viewPlateFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

}
