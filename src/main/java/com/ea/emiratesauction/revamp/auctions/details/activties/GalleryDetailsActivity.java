/*
 * Shows a full-screen image gallery in which a ViewPager2 of large images and a horizontal strip
 * of thumbnails stay in step, under a top bar with share and watch actions. init reads the intent
 * extras and builds both adapters from the same list of image URLs. It then waits for the strip's
 * first layout before jumping to the selected position. A page change centres and highlights the
 * matching thumbnail, and a thumbnail tap moves the pager without animation. Toggling watch flips
 * the local state, updates the top-bar icon and shows a toast that hides itself after a delay, and
 * the final state goes back to the caller on back press.
 */
package com.ea.emiratesauction.revamp.auctions.details.activties;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.details.adapter.MainGallerySliderAdapter;
import com.ea.emiratesauction.revamp.auctions.details.adapter.SmallGallerySliderAdapter;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.OnHandleDetailsTopBarListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.navigation.DetailsTopBarFragment;
import com.ea.emiratesauction.revamp.util.EAHelper;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class GalleryDetailsActivity extends BaseActivity implements OnHandleDetailsTopBarListener {

    private ViewPager2 vpMainSliderView;
    private RecyclerView smallSliderRecyclerView;

    /**
     * Screen title returned by getScreenTitle; it stays empty when the KEY_ITEM_NAME extra is
     * absent.
     */
    private String Title = "";
    private String SharingMsg = "", SharingLink = "";
    /**
     * Watch state toggled by handleFavourite and returned to the caller in onBackPressed; the next
     * two flags are only forwarded to the top bar.
     */
    private boolean isWatching = false;
    private boolean isWatchingShowing = false;
    private boolean needToHideShareView = false;
    private BaseAuctionItem baseAuctionItem;
    private ViewStub watchListToastViewStub;
    /**
     * Inflated from the stub on the first toast and reused afterwards, because a ViewStub can be
     * inflated only once.
     */
    private View watchListToastView;
    /**
     * Bound to the main looper so the hide task touches views on the UI thread; onDestroy clears
     * everything queued on it.
     */
    private final Handler watchToastHandler = new Handler(Looper.getMainLooper());
    private final int WATCH_TOAST_AUTO_HIDE_DELAY_MS = 3000;
    /**
     * The most recently scheduled hide task, kept so that a new toast can cancel the previous
     * toast's timer.
     */
    private Runnable hideWatchToastRunnable;
    private DetailsTopBarFragment detailsTopBarFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_gallery_details;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void init() {
        // Each extra is read only when present, so a missing extra leaves the field's default in
        // place.
        if (getIntent().hasExtra("KEY_ITEM_NAME"))
            Title = getIntent().getStringExtra("KEY_ITEM_NAME");

        if (getIntent().hasExtra("KEY_BASE_AUCTION_ITEM")) {
            baseAuctionItem = (BaseAuctionItem) getIntent().getSerializableExtra("KEY_BASE_AUCTION_ITEM");
        }

        if (getIntent().hasExtra("KEY_DETAIL_SHARING_MSG")) {
            SharingMsg = getIntent().getStringExtra("KEY_DETAIL_SHARING_MSG");
        }
        if (getIntent().hasExtra("KEY_DETAIL_SHARING_LINK")) {
            SharingLink = getIntent().getStringExtra("KEY_DETAIL_SHARING_LINK");
        }
        if (getIntent().hasExtra("KEY_IS_WATCHING"))
            isWatching = getIntent().getBooleanExtra("KEY_IS_WATCHING", false);

        if (getIntent().hasExtra("SHARE_VIEW_HIDE"))
            needToHideShareView = getIntent().getBooleanExtra("SHARE_VIEW_HIDE", false);

        if (getIntent().hasExtra("KEY_IS_WATCH_SHOWING"))
            isWatchingShowing = getIntent().getBooleanExtra("KEY_IS_WATCH_SHOWING", false);

        watchListToastViewStub = findViewById(R.id.vs_removed_from_watchlist_id);

        // The activity passes itself as the listener, so the top bar's share and watch taps arrive
        // in handleShare and handleFavourite.
        detailsTopBarFragment = DetailsTopBarFragment.newInstance(null, isWatching, isWatchingShowing, needToHideShareView, this);
        detailsTopBarFragment.show(GalleryDetailsActivity.this, R.id.topNavigationBarFLyt);
        vpMainSliderView = findViewById(R.id.vpMainSliderView);
        smallSliderRecyclerView = findViewById(R.id.gallery_small_slider_recycler_view);

        // May be null if the extra is missing; the adapters receive it as is, and the layout
        // callback below checks for null before positioning.
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        // Defaults to the first image when the caller gives no position.
        int selectedPosition = getIntent().getIntExtra("selected_position", 0);

        // A thumbnail tap jumps straight to the page; the page-change callback then centres the
        // thumbnail and moves the highlight.
        SmallGallerySliderAdapter smallSliderAdapter = new SmallGallerySliderAdapter(images, position -> vpMainSliderView.setCurrentItem(position, false));
        MainGallerySliderAdapter mainAdapter = new MainGallerySliderAdapter(images);

        vpMainSliderView.setAdapter(mainAdapter);
        smallSliderRecyclerView.setAdapter(smallSliderAdapter);

        // Add snapping
        new LinearSnapHelper().attachToRecyclerView(smallSliderRecyclerView);

        // Set initial position only after the RecyclerView is laid out
        smallSliderRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call so the initial position is applied only once;
                // otherwise every later relayout would snap back to the selected image.
                smallSliderRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Ensure position is valid
                if (selectedPosition >= 0 && images != null && selectedPosition < images.size()) {
                    // Example: with 5 images and selected position 2, the pager opens on page 2
                    // and thumbnail 2 is centred and highlighted; a position of 7 fails the check
                    // and the gallery stays on page 0.
                    vpMainSliderView.setCurrentItem(selectedPosition, false);
                    scrollToCenter(selectedPosition);
                    smallSliderAdapter.updateSelectedPosition(selectedPosition);
                }
            }
        });

        // This fires for swipes and also for programmatic setCurrentItem calls, so thumbnail taps
        // and swipes share one update path.
        vpMainSliderView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                scrollToCenter(position);
                smallSliderAdapter.updateSelectedPosition(position);
            }
        });
    }

    /**
     * Uses two strategies: it measures and smooth-scrolls when the thumbnail is attached, and
     * otherwise positions it by offset using the fixed item width.
     */
    private void scrollToCenter(int position) {
        if (smallSliderRecyclerView.getLayoutManager() != null) {
            // The cast requires the strip's layout manager to be a LinearLayoutManager; any other
            // type throws here.
            LinearLayoutManager layoutManager = (LinearLayoutManager) smallSliderRecyclerView.getLayoutManager();
            View selectedView = layoutManager.findViewByPosition(position);

            // A thumbnail that is off screen has no view to measure, so the else branch places it
            // at offset (strip width / 2 − item width / 2); a 600 px strip with 100 px items gives
            // 250 px.
            if (selectedView != null) {
                // Calculate the scroll distance needed to center the item
                int itemCenter = selectedView.getLeft() + (selectedView.getWidth() / 2);
                int recyclerCenter = smallSliderRecyclerView.getWidth() / 2;
                // Example: a thumbnail with left 300 and width 100 has its centre at 350; with a
                // 600 px strip the centre is 300, so the strip scrolls 50 px to the right.
                int scrollDistance = itemCenter - recyclerCenter;

                // Smooth scroll to center
                smallSliderRecyclerView.smoothScrollBy(scrollDistance, 0);
            } else {
                // If view is not visible, scroll to make it visible and center
                layoutManager.scrollToPositionWithOffset(position, (smallSliderRecyclerView.getWidth() / 2) - (getItemWidth() / 2));
            }
        }
    }

    /**
     * Thumbnail width in pixels from a dimension resource, used only by the off-screen centring
     * branch.
     */
    private int getItemWidth() {
        return getResources().getDimensionPixelSize(R.dimen.rvsmalleritem);
    }

    @NonNull
    @Override
    public String getScreenTitle() {
        return Title;
    }

    @Override
    public void handleShare() {
        EAHelper.showSharingDialog(this, SharingMsg, SharingLink);
    }

    @Override
    public void handleFavourite() {
        // The icon receives the state after the toggle, which is why the negation is taken before
        // the field changes.
        detailsTopBarFragment.updateWatchStatusIconNew(!isWatching);
        // The state before the toggle decides the toast text: true means the item was watched and
        // has just been removed.
        boolean isCurrentlyWatching = isWatching;

        // Toggle the state
        this.isWatching = !isCurrentlyWatching;

        // Both branches return, so the call after this block runs only when a toast call throws.
        try {
            if (baseAuctionItem != null) {
                showWatchListToast(baseAuctionItem, isCurrentlyWatching);
                return;
            } else {
                showWatchUnWatchToast(isCurrentlyWatching);
                return;
            }
        } catch (Exception e) {

        }
        // Reached only after an exception; !this.isWatching equals the state before the toggle,
        // the same value the normal path passes.
        showWatchUnWatchToast(!this.isWatching);
    }

    /**
     * Returns without showing anything when the item or its auction info is null; handleFavourite
     * then shows no toast at all for that tap.
     */
    public void showWatchListToast(BaseAuctionItem item, boolean isWatchingCurrently) {
        if (item == null || item.getAuctionInfo() == null) {
            return;
        }

        if (watchListToastView == null) {
            watchListToastView = watchListToastViewStub.inflate();
        }

        TextView watchListTitleTextView = watchListToastView.findViewById(R.id.tv_title_id);
        TextView addToWatchListTextView = watchListToastView.findViewById(R.id.tv_add_to_watch_item_text_id);
        TextView watchUnwatchUndoTextView = watchListToastView.findViewById(R.id.tv_undo_id);

        // The text depends on the state before the toggle: true shows the removed-from-watchlist
        // phrase, false the added phrase.
        watchListTitleTextView.setText(isWatchingCurrently ? phrasesManager.getPhrase("lblItemRemovedWatchlistMsg")
                : phrasesManager.getPhrase("lblAddedToWishlist"));

        String title = getTitleFromBaseAuction(item);

        // An empty item title hides the second line, so no blank row is left in the toast.
        if (title.isEmpty()) {
            addToWatchListTextView.setVisibility(View.GONE);
        } else {
            addToWatchListTextView.setVisibility(View.VISIBLE);
            addToWatchListTextView.setText(title);
        }

        // Undo is hidden and its listener cleared, so this toast never offers undo even if an
        // earlier use of the shared view set one.
        watchUnwatchUndoTextView.setVisibility(View.GONE);
        watchUnwatchUndoTextView.setOnClickListener(null);

        watchListToastView.setVisibility(View.VISIBLE);
        handleToastHideAndShow(watchListToastView);
    }

    /**
     * Cancels any pending hide before scheduling a new one. Taps at 0 s and 2 s therefore hide the
     * toast at 5 s, not 3 s.
     */
    private void handleToastHideAndShow(View v) {
        if (hideWatchToastRunnable != null) {
            watchToastHandler.removeCallbacks(hideWatchToastRunnable);
        }

        hideWatchToastRunnable = () -> {
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        };

        // Post with delay
        watchToastHandler.postDelayed(hideWatchToastRunnable, WATCH_TOAST_AUTO_HIDE_DELAY_MS);
    }

    @Override
    protected int getPingIntervalInSeconds() {
        return 0;
    }

    @Override
    protected void onCreate() {

    }

    @Override
    public void onBackPressed() {
        // The final state is returned under the same key that was read on entry, so the caller can
        // sync its own watch state; the result is always RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("KEY_IS_WATCHING", isWatching);
        setResult(AppCompatActivity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending hide tasks so none of them runs against views of a destroyed activity.
        watchToastHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
