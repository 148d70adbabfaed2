/*
 * Shows a full-screen transparent loading dialog whose image plays a frame animation, and removes
 * it again. show builds the fragment with its tag and an outside-cancel flag in the arguments,
 * then hands it to the dialog queue. hide later looks it up in the activity's fragment manager by
 * TAG and removes it, either at once or after a 500 ms shrink-and-fade of the window. The frame
 * animation is started by a Runnable posted from onCreateView.
 */
package com.ea.emiratesauction.revamp.util;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class LoadingDialogFragment extends QueueableDialogFragment {

    /**
     * Used by show as the dialog tag stored in the arguments, and by hide as the fragment-manager
     * tag it looks up.
     */
    public static final String TAG = LoadingDialogFragment.class.getSimpleName();

    /**
     * Duration in milliseconds of the hide animation, passed to setDuration.
     */
    private static final int LOADING_ANIMATION_DELAY = 500;
    /**
     * Assigned in onCreateView from the ImageView's drawable and started later by Starter; it is
     * null until the view has been created.
     */
    public AnimationDrawable frameAnimation;

    public LoadingDialogFragment() {

    }

    /**
     * Writes the tag and the outside-cancel flag into the given bundle itself, not into a copy,
     * and attaches that bundle as the fragment arguments, where getDialogTag and
     * getCanCancelOutside read them back.
     */
    private static LoadingDialogFragment newInstance(String dialogTag, boolean canCancelOutside, Bundle extraBundle) {
         LoadingDialogFragment fragment = new LoadingDialogFragment();
        extraBundle.putString("KEY_DIALOG_TAG", dialogTag);
        extraBundle.putBoolean("KEY_CAN_CANCEL_OUTSIDE", canCancelOutside);
        fragment.setArguments(extraBundle);
        return fragment;
    }

    /**
     * Creates a loading dialog under TAG that ignores outside touches, and queues it through
     * addToQueue rather than committing a transaction here.
     */
    public static LoadingDialogFragment show(FragmentActivity fragmentActivity) {
        LoadingDialogFragment fragment = LoadingDialogFragment.newInstance(TAG, false, new Bundle());
        fragment.addToQueue(fragmentActivity);
        return fragment;
    }

    /**
     * Removes the dialog without animation.
     */
    public static void hide(FragmentActivity fragmentActivity) {
        hide(fragmentActivity, false);
    }

    public static void hide(FragmentActivity fragmentActivity, boolean animate) {

        try {
            if (fragmentActivity == null || fragmentActivity.getSupportFragmentManager() == null) return;

            // Finds the dialog by TAG, and does nothing if none is attached. Any exception on the
            // way, including a failed cast, is logged rather than thrown.
            LoadingDialogFragment dialogFragment = (LoadingDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag(TAG);
            if (dialogFragment != null)
                hideDialog(fragmentActivity, dialogFragment, animate);
        } catch (Exception e) {
            EALog.error(e);
        }
    }


    /**
     * Without animation, removal uses commitAllowingStateLoss, so it still goes through after the
     * activity has saved its state, where a plain commit would throw.
     */
    public static void hideDialog(final FragmentActivity fragmentActivity, final LoadingDialogFragment fragment, boolean animate) {
        if (!animate) {
            fragmentActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
            return;
        }

        try {

            // Shrinks and fades the window's decor view to nothing. If the dialog or window is
            // unavailable, the fragment is removed without animation.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder((Object) fragment.getDialog().getWindow().getDecorView(),
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 0f),
                    PropertyValuesHolder.ofFloat("alpha", 1f, 0f));

            // Removal waits for the animation to finish. A cancelled animation also removes the
            // fragment rather than leaving an invisible dialog attached.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    removeQuietly(fragmentActivity, fragment);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    removeQuietly(fragmentActivity, fragment);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            animator.setDuration(LOADING_ANIMATION_DELAY);
            animator.start();
        } catch (Exception e) {
            removeQuietly(fragmentActivity, fragment);
        }
    }

    /** Removes the fragment at once, allowing state loss; a removal that fails is ignored. */
    private static void removeQuietly(FragmentActivity fragmentActivity, LoadingDialogFragment fragment) {
        try {
            fragmentActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public String getDialogTag() {
        // Returns null only when the fragment has no arguments; fragments made through newInstance
        // always carry them.
        return getArguments() == null ? null : getArguments().getString("KEY_DIALOG_TAG");
    }

    public Boolean getCanCancelOutside() {
        // Reads the flag stored by newInstance. getBoolean gives false when the key is absent, and
        // null comes back only when there are no arguments.
        return getArguments() == null ? null : getArguments().getBoolean("KEY_CAN_CANCEL_OUTSIDE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects dialog_loading to hold progressFramesImageView with an AnimationDrawable as its
        // drawable; the cast below throws otherwise.
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        ImageView progressFramesImageView = view.findViewById(R.id.progressFramesImageView);
        // Starter is posted before frameAnimation is assigned. A posted Runnable runs on a later
        // pass of the main loop, after this method has returned, so the field is set by the time
        // it runs.
        progressFramesImageView.post(new Starter());
        this.frameAnimation = (AnimationDrawable) progressFramesImageView.getDrawable();
        // The callback makes each frame change invalidate the ImageView, and setVisible with
        // restart true resets the animation to its first frame.
        this.frameAnimation.setCallback(progressFramesImageView);
        this.frameAnimation.setVisible(true, true);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with the full-screen transparent style and no title bar. It
        // applies the outside-touch cancel flag from the arguments, which is false for dialogs
        // from show.
        Dialog dialog = new Dialog(getContext(), R.style.FullScreenTransparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(getCanCancelOutside());
        return dialog;
    }

    class Starter implements Runnable {

        public void run() {
            LoadingDialogFragment.this.frameAnimation.start();
        }
    }

}
