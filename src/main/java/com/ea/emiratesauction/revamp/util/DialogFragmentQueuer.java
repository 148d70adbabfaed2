package com.ea.emiratesauction.revamp.util;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Shows queueable dialogs one at a time. While one is on screen (the blocker is set) the others
 * wait in order; when it goes, the next waiting one is shown on its own screen. A dialog whose
 * tag is already showing or waiting is not queued twice.
 */
public class DialogFragmentQueuer {

    private static class Entry {
        final WeakReference<FragmentActivity> activity;
        final QueueableDialogFragment dialog;

        Entry(FragmentActivity activity, QueueableDialogFragment dialog) {
            this.activity = new WeakReference<>(activity);
            this.dialog = dialog;
        }
    }

    private static final LinkedList<Entry> queue = new LinkedList<>();
    private static QueueableDialogFragment current;
    private static boolean blocker;

    public static void add(FragmentActivity activity, QueueableDialogFragment dialog) {
        if (activity == null || isInQueue(activity, dialog.getDialogTag()))
            return;
        if (blocker) {
            queue.add(new Entry(activity, dialog));
            return;
        }
        show(activity, dialog);
    }

    public static boolean isInQueue(FragmentActivity activity, String tag) {
        if (tag == null)
            return false;
        if (current != null && tag.equals(current.getDialogTag()))
            return true;
        for (Entry entry : queue) {
            if (tag.equals(entry.dialog.getDialogTag()))
                return true;
        }
        return false;
    }

    /**
     * Called when a dialog goes; shows the next waiting one unless the blocker is still set.
     */
    public static void nextOnQueue(FragmentActivity activity, QueueableDialogFragment finished) {
        if (current == finished)
            current = null;
        for (Iterator<Entry> it = queue.iterator(); it.hasNext(); ) {
            if (it.next().dialog == finished)
                it.remove();
        }
        if (blocker)
            return;
        while (!queue.isEmpty()) {
            Entry next = queue.poll();
            FragmentActivity nextActivity = next.activity.get();
            if (nextActivity != null && !nextActivity.isFinishing() && !nextActivity.isDestroyed()) {
                show(nextActivity, next.dialog);
                return;
            }
        }
    }

    public static void setBlocker(boolean isBlocker) {
        blocker = isBlocker;
    }

    private static void show(FragmentActivity activity, QueueableDialogFragment dialog) {
        current = dialog;
        blocker = true;
        // Shown at once, so a hide right after finds it by its tag. From inside another fragment
        // transaction (a dialog going) it can only be committed for later. Allowing state loss
        // lets a dialog queued earlier appear even after the screen saved its state.
        try {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(dialog, dialog.getDialogTag())
                    .commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(dialog, dialog.getDialogTag())
                    .commitAllowingStateLoss();
        }
    }
}
