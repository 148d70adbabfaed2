package com.ea.emiratesauction.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The device's own TabHost, for every run (robolectric.properties registers it): Robolectric's
 * ShadowTabHost puts each tab's indicator straight into the host's frame, all at its top left and
 * with no click, where a phone puts them side by side in the TabWidget. These shadows implement
 * nothing, so TabHost and its TabSpec run their real code.
 */
@Implements(TabHost.class)
public class PhoneTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
