package com.ea.emiratesauction.manager;

import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.BaseFragment;

import java.util.ArrayList;

/**
 * The stack of screens (fragments) an activity shows one at a time in R.id.fragment_content.
 * Back pops the stack; the activity closes only when the root screen is left.
 */
public class PageManager {

    private final FragmentActivity activity;
    private final ArrayList<BaseFragment> screens = new ArrayList<>();

    /**
     * @param transitionType kept for the callers' signature; screens are swapped without a
     *                       custom transition.
     */
    public PageManager(FragmentActivity activity, int transitionType) {
        this.activity = activity;
    }

    public void pushScreen(BaseFragment fragment) {
        fragment.onSaveViewSettings();
        screens.add(fragment);
        showTop();
    }

    public void pushAsRootScreen(BaseFragment fragment) {
        screens.clear();
        pushScreen(fragment);
    }

    public void popScreen() {
        if (screens.size() > 1) {
            screens.remove(screens.size() - 1);
            showTop();
        }
    }

    /**
     * @return true when a screen was popped, false when the root screen (or none) is shown.
     */
    public boolean onBackPressed() {
        if (screens.size() > 1) {
            popScreen();
            return true;
        }
        return false;
    }

    /**
     * Shows the top screen again if it is not attached (e.g. a commit lost while paused).
     */
    public void onResume() {
        if (!screens.isEmpty() && !screens.get(screens.size() - 1).isAdded()) {
            showTop();
        }
    }

    /**
     * Leaves a tag for the screen below the top one, read by it once it is shown again.
     */
    public void setTagToPreviousState(Object tag) {
        if (screens.size() > 1) {
            screens.get(screens.size() - 2).onSaveViewSettings().setTag(tag);
        }
    }

    /**
     * The tag left for the screen now on top; null when none.
     */
    public Object getTagFromPreviousState() {
        if (screens.isEmpty()) {
            return null;
        }
        return screens.get(screens.size() - 1).onSaveViewSettings().getTag();
    }

    private void showTop() {
        if (screens.isEmpty() || activity.isFinishing()) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content, screens.get(screens.size() - 1))
                .commitAllowingStateLoss();
    }
}
