/*
 * Supplies a top bar's title and menu visibility, and receives its back press.
 */
package com.ea.emiratesauction.revamp.listener;

public interface OnHandleDefaultTopBarListener {
    String getScreenTitle();
    boolean isMenuVisible();
    void onBackPressed();
}
