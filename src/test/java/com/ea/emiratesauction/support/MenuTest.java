/*
 * Signs in the seeded bidder and opens the Menu tab through Screens.menu. It then taps the rate-us
 * row and the Facebook icon, and checks each intent the app starts.
 */
package com.ea.emiratesauction.support;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Menu tab of the app started from its launcher rates the app and follows it on social media. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void theMenuRatesTheAppAndFollowsOnSocialMedia() {
        Activity main = Screens.menu();

        Phone.tap(main.findViewById(R.id.tv_rate_us_on_playstore_id));
        // awaitStarted takes the next started intent off the queue. Each tap therefore needs its
        // own wait before the next tap, or the Facebook check would read the rating intent.
        assertEquals("market://details?id=com.ea.emiratesauction", Screens.awaitStarted().getDataString());
        Phone.tap(main.findViewById(R.id.iv_fb_id));
        Intent social = Screens.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals(TestApp.server().url() + "/social/facebook", social.getDataString());
    }
}
