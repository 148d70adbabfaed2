/*
 * Contract for a scrollable view: register scroll callbacks, jump to or read the vertical offset,
 * and name a ViewGroup for touch interception.
 */
package com.ea.emiratesauction.interfaces;

import android.view.ViewGroup;

import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;

public interface Scrollable {

    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    void scrollVerticallyTo(int y);

    int getCurrentScrollY();

    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
