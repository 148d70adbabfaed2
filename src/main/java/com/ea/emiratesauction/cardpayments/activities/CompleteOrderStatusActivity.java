/*
 * Shows the outcome of a card payment. The launch extras' "paymentstatus" value picks a success or
 * failure fragment, which gets the same extras as its arguments. Pressing back always returns
 * RESULT_OK with an empty intent and closes the screen.
 */
package com.ea.emiratesauction.cardpayments.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.fragments.PaymentFailedFragment;
import com.ea.emiratesauction.cardpayments.fragments.PaymentSuccessfulFragment;

public class CompleteOrderStatusActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        Bundle data = getIntent().getExtras();
        // Only a first creation adds a fragment, because on recreation the fragment manager
        // restores the one already added. Missing extras or a missing status leave the frame
        // empty.
        if (savedInstanceState == null && data != null && data.getString("paymentstatus") != null) {
            Fragment fragment;
            // The match is exact and case-sensitive, so any other value, such as "success", shows
            // the failure screen.
            if (data.getString("paymentstatus").equals("Success"))
                fragment = new PaymentSuccessfulFragment();
            else
                fragment = new PaymentFailedFragment();

            fragment.setArguments(data);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Intent close = new Intent();
        setResult(RESULT_OK, close);
        finish();
    }
}
