/*
 * Hosts a single DownloadSOPFragment in the R.id.fragment_content container and gives it the
 * launching intent's extras as its arguments. It also inflates the shared subactivities menu into
 * the action bar.
 */
package com.ea.emiratesauction.checkout.sop.download;

import android.os.Bundle;
import android.view.Menu;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;

/**********************************************************
 * this class will represent Download Invoice Activity
 **********************************************************/

public class DownloadSOPActivity extends BaseSlidingACBActivity {

    private DownloadSOPFragment downloadSOPFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has already restored the fragment, so only the
        // reference is looked up; adding a new one here would stack a second copy in the
        // container.
        if (savedInstanceState != null) {
            downloadSOPFragment = (DownloadSOPFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_content);
            return;
        }

        downloadSOPFragment = new DownloadSOPFragment() ;

        Bundle arguments = getIntent().getExtras();
        downloadSOPFragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_content, downloadSOPFragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subactivities_menu, menu);
        return true;
    }
}
