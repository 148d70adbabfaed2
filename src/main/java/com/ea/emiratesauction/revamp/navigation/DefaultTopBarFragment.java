/*
 * Top bar fragment with a back button, an optional menu button and a title, all driven by the
 * OnHandleDefaultTopBarListener passed to newInstance. init asks the listener whether to show the
 * menu and which title to use. Back taps go to the listener's onBackPressed. The listener is kept
 * only in a field, so it must be set through newInstance before init runs.
 */
package com.ea.emiratesauction.revamp.navigation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.OnHandleDefaultTopBarListener;
import com.ea.emiratesauction.revamp.type.EALocale;

/**
 * Default top bar with back button, menu button and title.
 */
public class DefaultTopBarFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "DefaultTopBarFragment";
    OnHandleDefaultTopBarListener onHandleDefaultTopBarListener;

    public static DefaultTopBarFragment newInstance(OnHandleDefaultTopBarListener onHandleDefaultTopBarListener) {
        Bundle args = new Bundle();
        DefaultTopBarFragment fragment = new DefaultTopBarFragment();
        fragment.setArguments(args);
        fragment.onHandleDefaultTopBarListener = onHandleDefaultTopBarListener;
        return fragment;
    }

    private ImageView backImageView, menuImageView;
    private TextView titleTextView;

    @Override
    public int getLayout() {
        return R.layout.normal_top_navigation_bar;
    }

    @Override
    public void init(View view) {

        backImageView = view.findViewById(R.id.backImageView);
        menuImageView = view.findViewById(R.id.menuImageView);
        titleTextView = view.findViewById(R.id.titleTextView);

        // The back, menu and title views are used without null checks, so the layout must contain
        // all three.
        backImageView.setOnClickListener(this);
        menuImageView.setOnClickListener(this);
        menuImageView.setVisibility(onHandleDefaultTopBarListener.isMenuVisible() ? View.VISIBLE : View.GONE);
        titleTextView.setText(onHandleDefaultTopBarListener.getScreenTitle());
    }

    @Override
    public void localizeWidgets(EALocale ealLocale) {

    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Only the back button has an action; a menu tap matches its case and does nothing.
        switch (v.getId()) {
            case R.id.backImageView:
                onHandleDefaultTopBarListener.onBackPressed();
                break;
            case R.id.menuImageView:
                break;
        }
    }

    /**
     * Does nothing if init has not yet found the title view, so it may be called before the view
     * exists.
     */
    public void setTopBarTitle(String title) {
        if(titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
