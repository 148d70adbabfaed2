/*
 * Shows a blocking update screen whose title, message and "update now" button all come from
 * PhrasesManager. Back presses are ignored, so the button is the only way out. Tablets are locked
 * to landscape. The button opens the store link, chosen between the Huawei and Android phrases by
 * EAStoreType, and then finishes. If that fails, a lblWentWrong toast is shown and the screen
 * stays open.
 */
package com.ea.emiratesauction.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;

public class ForceUpdateActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before setContentView, and any exception from the tablet check
        // is caught and printed so the screen still loads.
        try {
            if (Util.isTablet(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        setContentView(R.layout.force_update);
        PhrasesManager phrasesManager = PhrasesManager.getInstance();
        TextView newUpdateAvailableTextView =  findViewById(R.id.tvNewUpdateTitle);
        newUpdateAvailableTextView.setText(PhrasesManager
                .getInstance().getPhrase("lblNewUpdateAvailable"));
        Util.setBold(newUpdateAvailableTextView);


        TextView updateMessageTextView =  findViewById(R.id.tvUpdateDesc);
        updateMessageTextView.setText(PhrasesManager.getInstance().getPhrase("lblNewUpdateMsg"));
        TextView updateNow =  findViewById(R.id.tvUpdateNow);
        updateNow.setText(PhrasesManager.getInstance().getPhrase("btnUpdateNow"));
        updateNow.setOnClickListener(v -> {
            Intent i = null;

            // Building and starting the intent sit inside the try, so a failure to start the
            // activity, such as no app handling the link, ends up in the catch.
            try {
                if (EAStoreType.isHuaweiStore()) {
                    i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(phrasesManager.getPhrase("lblLinkHuaweiAppUpdate")));
                } else {
                    i = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(phrasesManager.getPhrase("lblLinkAndroidAppUpdate")));
                }
                startActivity(i);
                // finish runs only after startActivity returns; on failure the screen remains.
                finish();
            } catch (Exception ex) {
                Toast.makeText(ForceUpdateActivity.this,phrasesManager
                        .getPhrase("lblWentWrong"), Toast.LENGTH_SHORT).show();
            }
        });
        Util.setBold(updateNow);
    }

    /**
     * The empty body swallows back presses, so the user cannot dismiss the screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
}
