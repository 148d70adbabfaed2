/*
 * Lets a caller query the current ViewPager position.
 */
package com.ea.emiratesauction.interfaces;

public interface ViewPagerPositionListener {

    int getViewPagerPosition();
}
