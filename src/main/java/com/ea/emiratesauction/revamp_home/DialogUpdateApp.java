/*
 * Shows a full-height bottom sheet offering an app update, with all its texts taken from
 * PhrasesManager. The update action notifies the listener, dismisses the sheet and opens the app's
 * store page. The remind-later action, or a tap on the main layout outside the content, only
 * dismisses. onDismiss notifies the listener on every dismissal, and onStart expands the sheet and
 * stretches it to the full parent height.
 */
package com.ea.emiratesauction.revamp_home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.EAStoreType;
import com.ea.emiratesauction.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class DialogUpdateApp extends BottomSheetDialogFragment {

    private OnItemClickListener onItemClickListener;
    private PhrasesManager phrasesManager;

    /**
     * Leaves the listener and phrasesManager null. The framework uses this constructor when it
     * recreates the fragment, and onCreateView then dismisses at once.
     */
    public DialogUpdateApp() {
    }

    public DialogUpdateApp(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.phrasesManager = PhrasesManager.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_update_app, container, false);


        // Without phrases the texts can't be filled in, so the sheet closes and returns the bare
        // layout.
        if(phrasesManager == null){
            dismiss();
            return v;
        }

        TextView tvNewUpdateTitle = v.findViewById( R.id.tvNewUpdateTitle);
        TextView tvUpdateDesc = (TextView) v.findViewById(R.id.tvUpdateDesc);
        TextView tvUpdateNow = (TextView) v.findViewById(R.id.tvUpdateNow);
        TextView tvRemindLater = (TextView) v.findViewById(R.id.tvRemindLater);
        LinearLayout layoutRemindLater = (LinearLayout) v.findViewById(R.id.layoutRemindLater);
        LinearLayout layoutUpdateNow = (LinearLayout) v.findViewById(R.id.layoutUpdateNow);
        ConstraintLayout layoutContent = (ConstraintLayout) v.findViewById(R.id.layoutContent);

        tvNewUpdateTitle.setText(phrasesManager.getPhrase("lblNewUpdateAvailable"));
        tvUpdateDesc.setText(phrasesManager.getPhrase("lblNewUpdateMsg"));
        tvUpdateNow.setText(phrasesManager.getPhrase("btnUpdateNow"));
        tvRemindLater.setText(phrasesManager.getPhrase("btnDismiss"));

        Util.setBold(tvNewUpdateTitle);
        Util.setBold(tvUpdateNow);
        Util.setBold(tvRemindLater);


        if(layoutRemindLater != null)
        {
            layoutRemindLater.setOnClickListener((drawable) -> {
                dismiss();
            });
        }

        // An empty listener makes the content consume its own taps, so they don't fall through to
        // layoutMain, whose click dismisses the sheet.
        layoutContent.setOnClickListener((view -> {
        }));

        if(layoutUpdateNow != null)
        {
            // The listener is called here and again when onDismiss runs after dismiss.
            layoutUpdateNow.setOnClickListener((drawable) -> {
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick();
                }
                dismiss();

                try {
                    // The store scheme follows the store type reported by EAStoreType: appmarket
                    // for that store, market otherwise. If no installed app handles the intent,
                    // the ActivityNotFoundException is ignored and nothing opens.
                    if(EAStoreType.isHuaweiStore()) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("appmarket://details?id=com.ea.emiratesauction")));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.ea.emiratesauction")));
                    }
                } catch (ActivityNotFoundException ignored) {
                }

            });
        }

        // Taps on the area around the content dismiss the sheet.
        RelativeLayout layoutMain = v.findViewById(R.id.layoutMain);
        layoutMain.setOnClickListener((drawable)-> {
            dismiss();
        });

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(onItemClickListener != null){
            onItemClickListener.onItemClick();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses a BottomSheetDialog with the app's bottom sheet style in place of the default
        // dialog.
        return new BottomSheetDialog(requireContext(),R.style.MyBottomSheetDialogNew);
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            // Get the bottom sheet
            FrameLayout bottomSheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // Each step checks for null, so a missing sheet view leaves the dialog as styled.
            BottomSheetBehavior behavior = bottomSheet != null ? BottomSheetBehavior.from(bottomSheet) : null;
            if (behavior != null) {
                // Set behavior properties
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setHideable(true);
                behavior.setPeekHeight(0);
            }

            // Adjust height dynamically
            ViewGroup.LayoutParams layoutParams = bottomSheet != null ? bottomSheet.getLayoutParams(): null;
            if (layoutParams != null) {
                // MATCH_PARENT makes the sheet as tall as its parent rather than wrapping its
                // content.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (bottomSheet != null)
                bottomSheet.setLayoutParams(layoutParams);
        }
    }

    /**
     * A single callback, fired by the update action and by each dismissal.
     */
    public interface OnItemClickListener {
        void onItemClick();
    }
}
