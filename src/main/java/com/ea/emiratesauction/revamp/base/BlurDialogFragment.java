/*
 * Shows a full-screen no-internet dialog that the user cannot cancel, with a backdrop that blurs
 * the host activity's content, and removes it again on request. The static show and hide find the
 * single instance by a fixed tag, so repeated show calls add at most one dialog, and hide does
 * nothing when none is added. show passes the phrases source and the retry callback to the new
 * instance through fields. onViewCreated then fills the three texts from the phrases, wires the
 * retry text to the callback and attaches the blur to a view in the activity's window.
 */
package com.ea.emiratesauction.revamp.base;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public class BlurDialogFragment extends DialogFragment {
    /**
     * Fixed tag shared by show and hide; it is the only link between them, so both must be given
     * the same FragmentManager.
     */
    private static final String TAG = "blur_dialog";

    // Callback for the retry button
    public interface OnRetryClickListener {
        /**
         * Called on each tap of the retry text; the dialog stays shown afterwards, so removing it
         * is left to a call to hide.
         */
        void onRetryClick();
    }

    private OnRetryClickListener onRetryClickListener;
    private PhrasesManager phrasesManager;

    /**
     * Simply show the Alert dialog (uses TAG for checking if already shown to avoid duplicates)
     *
     * @param fragmentManager the fragment manager to show the dialog in
     */
    public static void show(FragmentManager fragmentManager, PhrasesManager phrasesManager, OnRetryClickListener onRetryClickListener) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            BlurDialogFragment loadingDialogFragment = new BlurDialogFragment();
            // Kept only in fields, not arguments, so a copy recreated by the system has both as
            // null. Such a copy dismisses itself in onViewCreated.
            loadingDialogFragment.onRetryClickListener = onRetryClickListener;
            loadingDialogFragment.phrasesManager = phrasesManager;
            loadingDialogFragment.show(fragmentManager, TAG);
        }
    }

    /**
     * Hide the Alert dialog
     *
     * @param fragmentManager the fragment manager holding the dialog
     */
    public static void hide(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        // The isAdded check skips a fragment that is not attached, and dismissAllowingStateLoss
        // lets hide run even after the activity has saved its state.
        if (fragment instanceof DialogFragment && fragment.isAdded()) {
            DialogFragment loadingDialogFragment = (DialogFragment) fragment;
            loadingDialogFragment.dismissAllowingStateLoss();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so back presses and outside touches leave it shown; only hide or the
        // self-dismiss in onViewCreated remove it.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, R.style.FullscreenDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Create Dialog
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must come before the window gets content, and it has none yet because
            // the view is attached later; the transparent background and MATCH_PARENT size let the
            // layout and blur fill the screen.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // Return Dialog
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blur_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (phrasesManager == null) {
            dismissAllowingStateLoss();
            return;
        }

        BlurView blurView = view.findViewById(R.id.blurViewDialog);
        try {
            ConstraintLayout layoutInternetConnection = view.findViewById(R.id.layoutInternetConnection);
            // Only the content layout gets its direction set: CURRENTLANGUAGE equal to 1 selects
            // right-to-left, and any other value selects left-to-right.
            if (Consts.CURRENTLANGUAGE == 1) {
                layoutInternetConnection.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                layoutInternetConnection.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
            TextView tvRetryFailedInternetConnection = view.findViewById(R.id.tvRetryFailedInternetConnection);
            TextView tvNoInternetConnectionTitle = view.findViewById(R.id.tvNoInternetConnectionTitle);
            TextView tvNoInternetConnectionTitleDesc = view.findViewById(R.id.tvNoInternetConnectionTitleDesc);

            tvNoInternetConnectionTitle.setText(phrasesManager.getPhrase("lblNoInternetConnectionAlert"));
            tvNoInternetConnectionTitleDesc.setText(phrasesManager.getPhrase("lblNoInternetConnectionAlertDesc"));
            tvRetryFailedInternetConnection.setText(phrasesManager.getPhrase("lblRetryInternetConnection"));

            tvRetryFailedInternetConnection.setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    onRetryClickListener.onRetryClick();
                }
            });

            // The activity window's background clears the blur frame, and the blur reads from the
            // view with id targetBase in the activity; when no such view exists, the dialog still
            // shows but without the blur.
            Drawable windowBackground = requireActivity().getWindow().getDecorView().getBackground();
            BlurTarget blurTarget = requireActivity().getWindow().getDecorView().findViewById(R.id.targetBase);


            if (blurTarget != null) {
                blurView.setupWith(blurTarget)
                        .setFrameClearDrawable(windowBackground)
                        .setBlurRadius(6f)
                        .setOverlayColor(0xB3000000);
            }
        } catch (Exception ex) {
        }

    }
}
