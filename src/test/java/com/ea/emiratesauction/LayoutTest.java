package com.ea.emiratesauction;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's resources, compiled by aapt, inflate through the generated R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutTest {
    @Test
    public void splashLayoutInflates() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_splashscreen, null);
        assertTrue(root.findViewById(R.id.splash_version) instanceof TextView);
    }
}
