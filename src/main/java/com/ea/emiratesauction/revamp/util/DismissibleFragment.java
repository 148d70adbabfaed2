/*
 * Builds a message dialog from a title, message and optional tag kept in its arguments, so they
 * survive the fragment being recreated. The static show methods create the fragment and add it
 * under that tag through a transaction that allows state loss. onCreateDialog reads the arguments
 * back. The OK click and onCancel call the hosting activity only when a tag was given.
 */
package com.ea.emiratesauction.revamp.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.listener.OnDialogFragmentListener;

/**
 * Message dialog (the message may be HTML) with an OK button. When it has a tag, OK and cancel
 * are reported with that tag to the screen if it is an OnDialogFragmentListener.
 */
public class DismissibleFragment extends DialogFragment {

    /**
     * Argument keys; the tag is stored as well as used as the fragment tag, so listeners get it
     * back together with the whole argument Bundle.
     */
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_MESSAGE = "KEY_MESSAGE";
    private static final String KEY_TAG = "KEY_TAG";

    /**
     * No tag and cancelable, so this dialog reports nothing to the activity.
     */
    public static void show(FragmentActivity activity, String title, String message) {
        show(activity, title, message, null, true);
    }

    public static void show(FragmentActivity activity, String title, String message, String tag, boolean cancelable) {
        // A null activity is ignored rather than reaching getSupportFragmentManager.
        if (activity == null)
            return;
        show(activity.getSupportFragmentManager(), title, message, tag, cancelable);
    }

    static void show(FragmentManager fragmentManager, String title, String message, String tag, boolean cancelable) {
        DismissibleFragment fragment = new DismissibleFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_TAG, tag);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        // Allowing state loss lets the dialog be added even after the activity saved its state, at
        // the cost of it not being restored afterwards; a null tag adds it untagged.
        fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String title = args.getString(KEY_TITLE);
        String message = args.getString(KEY_MESSAGE);
        // The message is parsed as legacy HTML; a null message gives an empty body.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setMessage(message == null ? "" : Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(PhrasesManager.getInstance().getPhrase("btnOk"), (dialog, which) -> {
                    // The activity and tag are checked at click time, so if the screen is not a
                    // listener or the dialog is untagged, OK just closes it.
                    if (getActivity() instanceof OnDialogFragmentListener && args.getString(KEY_TAG) != null)
                        ((OnDialogFragmentListener) getActivity()).handlePositiveDialogClickEvent(args.getString(KEY_TAG), args);
                });
        // A null or empty title leaves the dialog without a title area.
        if (title != null && !title.isEmpty())
            builder.setTitle(title);
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        // Unlike requireArguments, getArguments may return null, so the check guards the tag
        // lookup.
        Bundle args = getArguments();
        if (getActivity() instanceof OnDialogFragmentListener && args != null && args.getString(KEY_TAG) != null)
            ((OnDialogFragmentListener) getActivity()).handleCancelDialogEvent(args.getString(KEY_TAG), args);
    }
}
