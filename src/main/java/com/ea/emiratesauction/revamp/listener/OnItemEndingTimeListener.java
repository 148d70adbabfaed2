/*
 * One callback that receives a server time string when an item ends.
 */
package com.ea.emiratesauction.revamp.listener;

public interface OnItemEndingTimeListener {
    void onItemEnding(String serverTime);
}
