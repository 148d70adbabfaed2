/*
 * Runs the top bar of the saved-filter screen, which switches between a title and a search field.
 * Tapping the search icon opens the field, shows the keyboard and tells the listener through
 * isSearchViewShowing(true). Each text change is passed to handleSearchQuery, and the clear icon
 * appears only while there is text. The back icon first closes an open search and otherwise hands
 * the back press to the activity.
 */
package com.ea.emiratesauction.revamp.navigation;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.OnHandleSavedFilterTop;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EAEditText;

public class SavedFilterTopBarFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "SavedFilterTopBarFragment";
    private EAEditText searchView;
    private ImageView imageViewSearch;
    private RelativeLayout searchCardView;
    private TextView titleTextView;
    private ImageView imageClearSearch;
    private ImageView backImageView;
    private View headerRelativeLayout;
    private RelativeLayout layoutTitle;
    private OnHandleSavedFilterTop onHandleSavedFilterTop;

    /**
     * The listener is set straight on the instance rather than through the fragment arguments.
     */
    public static SavedFilterTopBarFragment newInstance(OnHandleSavedFilterTop onHandleSavedFilterTop) {
        SavedFilterTopBarFragment fragment = new SavedFilterTopBarFragment();
        fragment.onHandleSavedFilterTop = onHandleSavedFilterTop;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_top_navigation_bar_saved_filter;
    }

    @Override
    public void init(View view) {
        backImageView = view.findViewById(R.id.backImageView);
        imageViewSearch = view.findViewById(R.id.imageViewSearch);
        headerRelativeLayout = view.findViewById(R.id.viewSearchBackground);
        searchCardView = view.findViewById(R.id.searchCardView);
        titleTextView = view.findViewById(R.id.titleTextView);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        searchView = view.findViewById(R.id.searchView);
        imageClearSearch = view.findViewById(R.id.imageClearSearch);
        searchView.setHint(phrases.getPhrase("lblSearchListingRevamp"));
        backImageView.setOnClickListener(this);
        backImageView.setImageResource(R.drawable.icon_back_revamp_black);
        // Opening the search hides the icon, focuses the field and changes the back icon and
        // header background to the search style.
        imageViewSearch.setOnClickListener(v -> {
            imageViewSearch.setVisibility(View.GONE);
            searchView.requestFocus();
            Util.showKeyboard(requireActivity(), searchView, true);
            backImageView.setImageResource(R.drawable.icon_back_revamp_white);
            headerRelativeLayout.setBackgroundResource(R.drawable.bg_search_view);
            searchCardView.setVisibility(View.VISIBLE);
            layoutTitle.setVisibility(View.GONE);
            if (onHandleSavedFilterTop != null) {
                onHandleSavedFilterTop.isSearchViewShowing(true);
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, including the empty text set by the clear icon and by
            // hideSearchView, so the listener always receives the current query, even an empty
            // one.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty())
                    imageClearSearch.setVisibility(View.GONE);
                else
                    imageClearSearch.setVisibility(View.VISIBLE);
                onHandleSavedFilterTop.handleSearchQuery(s.toString());

                if (s.toString().isEmpty()) {
                    // On empty text, the field loses focus after a 300 ms delay.
                    new Handler().postDelayed(() -> searchView.clearFocus(), 300);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Setting empty text goes through the watcher above, which hides this icon and sends an
        // empty query.
        imageClearSearch.setOnClickListener(v -> {
            searchView.setText("");
        });
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {
        titleTextView.setText(onHandleSavedFilterTop.getScreenTitle());
    }

    @Override
    public void onUpdateData() {

    }

    /**
     * Checks for null because it may be called before init has found the views.
     */
    public void setTitle(String title) {
        if (titleTextView != null)
            titleTextView.setText(title);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // While search is open, back only closes the search and does not leave the screen.
        if (v.getId() == R.id.backImageView) {
            if (searchCardView.getVisibility() == View.VISIBLE) {
                hideSearchView();
                return;
            }
            requireActivity().onBackPressed();
        }

    }

    /**
     * true makes the search icon visible and false removes it.
     */
    public void showHideSearchIcon(boolean hideSearchIcon) {
        imageViewSearch.setVisibility(hideSearchIcon ? View.VISIBLE : View.GONE);
    }

    private void hideSearchView() {
        // Clearing the text first makes the watcher send an empty query before the bar returns to
        // its title layout.
        searchView.setText("");
        searchCardView.setVisibility(View.GONE);
        imageViewSearch.setVisibility(View.VISIBLE);
        layoutTitle.setVisibility(View.VISIBLE);
        headerRelativeLayout.setBackgroundResource(0);
        Util.hideKeyboard(requireActivity(), searchView);
        backImageView.setImageResource(R.drawable.icon_back_revamp_black);
        if (onHandleSavedFilterTop != null) {
            onHandleSavedFilterTop.isSearchViewShowing(false);
        }
    }
}
