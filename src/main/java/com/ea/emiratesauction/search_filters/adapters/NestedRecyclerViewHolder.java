/*
 * Holds the views of one collapsible filter section, whose inner list can be expanded or collapsed
 * and narrowed by a search box. Tapping the show-more label flips isExpanded, animates the inner
 * list's height and swaps the label between the show-less and show-more phrases. Typing in the
 * search box is debounced, and after a pause it filters whichever Filterable adapter was last
 * passed to setFilterableAdapter. The inner list and the height logic share isExpanded, so the
 * flag must be set before updateRecyclerViewHeight is called.
 */
package com.ea.emiratesauction.search_filters.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;

public class NestedRecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView innerRecyclerView;
    public TextView tvShowMore;
    public TextView tvCategoryName;
    public ConstraintLayout llSearchView;
    public TextView tvEndDateDisc;
    public EditText etSearchView;
    /**
     * Read when the debounced search fires, not when the text changed, so an adapter swapped in
     * during the delay is the one that gets filtered; while null, typing does nothing.
     */
    private Filterable  currentFilterableAdapter;
    /**
     * Shared by the toggle handler and updateRecyclerViewHeight, including the animation end
     * callback, which reads its value at the moment the animation finishes.
     */
    public boolean isExpanded = false;

    public NestedRecyclerViewHolder(@NonNull View itemView, PhrasesManager phrasesManager) {
        super(itemView);

        tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
        llSearchView = itemView.findViewById(R.id.llSearchView);
        innerRecyclerView = itemView.findViewById(R.id.rvFilterItems);
        tvShowMore = itemView.findViewById(R.id.tvShowMore);
        etSearchView = itemView.findViewById(R.id.etSearchView);
        tvEndDateDisc = itemView.findViewById(R.id.tvEndDateDisc);

        tvShowMore.setOnClickListener(v -> {
            isExpanded = !isExpanded;
            updateRecyclerViewHeight();
            tvShowMore.setText(isExpanded ? phrasesManager.getPhrase("lblShowLess") : phrasesManager.getPhrase("lblShowMore"));
        });

        // Debounce the search input before filtering the inner adapter
        etSearchView.addTextChangedListener(new TextWatcher() {
            // Posts on the main looper, so the filter call runs on the UI thread.
            private final Handler handler = new Handler(Looper.getMainLooper());
            private Runnable runnable;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {
                // Cancelling the pending run before posting a new one means only the last
                // keystroke in a burst triggers filtering. For example, three keys typed 100 ms
                // apart filter once, 300 ms after the third key.
                handler.removeCallbacks(runnable);
                runnable = () -> {
                    if (currentFilterableAdapter != null) {
                        currentFilterableAdapter.getFilter().filter(s);
                    }
                };
                handler.postDelayed(runnable, 300);
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }

    public void setFilterableAdapter(Filterable adapter) {
        this.currentFilterableAdapter = adapter;
    }

    /**
     * Animates the inner list's height over 300 ms, from its current height to either its full
     * content height or a fixed collapsed height.
     */
    public void updateRecyclerViewHeight() {
        int targetHeightPixels;

        if (isExpanded) {
            // Measuring with the real width and an unspecified height gives the height the list
            // needs to show every row without scrolling.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(innerRecyclerView.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            innerRecyclerView.measure(widthSpec, heightSpec);
            targetHeightPixels = innerRecyclerView.getMeasuredHeight();
        } else {
            float density = itemView.getContext().getResources().getDisplayMetrics().density;
            // The collapsed height is 200 dp converted to pixels. At a density of 2.0 this is 400
            // px.
            targetHeightPixels = (int) (200 * density);
        }

        int startHeight = innerRecyclerView.getHeight();
        final int finalTargetHeightPixels = targetHeightPixels;

        // When the list is already visible at the target height, nothing is animated. Only the
        // layout param is pinned, so a WRAP_CONTENT value left by an earlier expand becomes a
        // fixed number.
        if (startHeight == finalTargetHeightPixels && innerRecyclerView.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = innerRecyclerView.getLayoutParams();
            if (params.height != finalTargetHeightPixels) {
                params.height = finalTargetHeightPixels;
                innerRecyclerView.setLayoutParams(params);
            }
            return;
        }

        ValueAnimator viewResizeAnimator = ValueAnimator.ofInt(startHeight, finalTargetHeightPixels);
        viewResizeAnimator.addUpdateListener(valueAnimator -> {
            ViewGroup.LayoutParams layoutParams = innerRecyclerView.getLayoutParams();
            layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
            innerRecyclerView.setLayoutParams(layoutParams);
        });
        viewResizeAnimator.setDuration(300);

        // A hidden list is shown at height 0 before the animation starts, so it grows into view
        // instead of appearing at full size.
        if (innerRecyclerView.getVisibility() == View.GONE && finalTargetHeightPixels > 0) {
            ViewGroup.LayoutParams params = innerRecyclerView.getLayoutParams();
            params.height = 0;
            innerRecyclerView.setLayoutParams(params);
            innerRecyclerView.setVisibility(View.VISIBLE);
        }

        viewResizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After expanding, the height goes back to WRAP_CONTENT so the list resizes itself
                // when its rows change. After collapsing, it keeps the fixed pixel height.
                if (isExpanded) {
                    ViewGroup.LayoutParams params = innerRecyclerView.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    innerRecyclerView.setLayoutParams(params);
                }
            }
        });

        viewResizeAnimator.start();
    }
}
