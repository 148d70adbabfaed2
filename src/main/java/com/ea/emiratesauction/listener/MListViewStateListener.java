package com.ea.emiratesauction.listener;

/**
 * Lets the implementer say whether the list can be refreshed right now.
 */
public interface MListViewStateListener {
    boolean isReadyToNotifyDataSetChanged();
}
