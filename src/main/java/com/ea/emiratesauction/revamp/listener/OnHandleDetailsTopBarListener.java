/*
 * Supplies a details top bar's title and handles favourite and share taps.
 */
package com.ea.emiratesauction.revamp.listener;

public interface OnHandleDetailsTopBarListener {
    String getScreenTitle();

    void handleFavourite();

    void handleShare();
}
