package com.ea.emiratesauction.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.FaqHelpActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.testing.Phone;
import com.ea.emiratesauction.testing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 80 (and the way to the help screens): the Menu tab of the app started from its launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class MenuTest {

    @Test
    public void theMenuRatesTheAppFollowsOnSocialMediaAndOpensHelp() {
        Screens.signIn();
        Activity main = Phone.launchTo(TestApp.server().url(), MainActivity.class, 30000);
        main.findViewById(R.id.rl_menu_id).performClick();
        Phone.runUntil(a -> a.findViewById(R.id.tv_rate_us_on_playstore_id) != null, 10000);

        main.findViewById(R.id.tv_rate_us_on_playstore_id).performClick();
        assertEquals("market://details?id=com.ea.emiratesauction", Screens.awaitStarted().getDataString());
        main.findViewById(R.id.iv_fb_id).performClick();
        Intent social = Screens.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, social.getAction());
        assertEquals(TestApp.server().url() + "/social/facebook", social.getDataString());

        main.findViewById(R.id.tvHelpFaqs).performClick();
        Activity help = Phone.runUntil(a -> a instanceof FaqHelpActivity && Screens.shows(a, "Plates"), 10000);
        assertTrue(Screens.shows(help, "Cars"));
    }
}
