/*
 * Top banner callbacks: prayer banner visibility changes, body size setup and hiding a banner.
 */
package com.ea.emiratesauction.revamp.listener;

public interface OnHandleTopBanner {
    void onUpdatePrayerBanner(boolean isPrayerBannerVisible);
    void initBodySize();
    void onHideSharjahTopBanner();
}
