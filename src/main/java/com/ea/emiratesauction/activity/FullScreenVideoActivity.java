/*
 * Inflates the full_screen_video layout and does no further setup of its own.
 */
package com.ea.emiratesauction.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ea.emiratesauction.R;

public class FullScreenVideoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.full_screen_video);

    }

}
