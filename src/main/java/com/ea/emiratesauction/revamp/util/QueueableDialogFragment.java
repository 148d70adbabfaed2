/*
 * Base class for dialog fragments that go through DialogFragmentQueuer instead of being shown
 * directly. Subclasses supply the tag the queue tracks, addToQueue and isInQueue delegate to the
 * queuer, and onDestroy hands control back so the queue can move on.
 */
package com.ea.emiratesauction.revamp.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public abstract class QueueableDialogFragment extends DialogFragment {

    public static final String TAG = QueueableDialogFragment.class.getSimpleName();

    public abstract String getDialogTag();

    private boolean isBlocker;

    public boolean isBlocker() {
        return isBlocker;
    }

    public void addToQueue(FragmentActivity fragmentActivity) {
        DialogFragmentQueuer.add(fragmentActivity, this);
    }

    public boolean isInQueue(FragmentActivity fragmentActivity) {
        return DialogFragmentQueuer.isInQueue(fragmentActivity, getDialogTag());
    }

    public void setBlocker(boolean isBlocker) {
        this.isBlocker = isBlocker;
    }

    @Override
    public void onDestroy() {

        // A non-blocker clears the queuer's blocker flag before nextOnQueue is called; a blocker
        // leaves the flag as it is.
        if (!isBlocker())
            DialogFragmentQueuer.setBlocker(false);

        DialogFragmentQueuer.nextOnQueue(
                this.getActivity(),
                this
        );

        super.onDestroy();
    }


}
