/*
 * Adds a ping request and a foreground check to network response handling.
 */
package com.ea.emiratesauction.revamp.listener;

public interface OnPingNetworkListener extends OnNetworkResponseListener {

    boolean isActivityOnForeground();

    void sendPingRequest();
}
