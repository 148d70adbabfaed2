/*
 * Receives a dialog's positive and cancel events, each with a tag string and a Bundle.
 */
package com.ea.emiratesauction.revamp.listener;

import android.os.Bundle;

public interface OnDialogFragmentListener {
    void handlePositiveDialogClickEvent(String tag, Bundle bundle);
    void handleCancelDialogEvent(String tag, Bundle bundle);
}
