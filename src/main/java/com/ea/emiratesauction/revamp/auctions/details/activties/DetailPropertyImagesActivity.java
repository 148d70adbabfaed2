/*
 * Shows a property's media as an image grid with an optional 3D tour entry, and keeps a local
 * watch-list flag in step with the top bar and the gallery screen. init reads the media list,
 * auction item, title, sharing text and watch flags from the launching intent. It then separates
 * image URLs from the matterport entry and builds the top bar and the grid. Tapping an image opens
 * GalleryDetailsActivity through a result launcher, whose result writes the watch flag back. A
 * watch toggle flips isWatching, refreshes the top bar icon and shows a stub-inflated toast that a
 * main-thread handler hides after a delay; going back reports RESULT_OK only if the flag differs
 * from its starting value.
 */
package com.ea.emiratesauction.revamp.auctions.details.activties;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewThreeSixtyActivity;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.revamp.auctions.details.adapter.PropertyGalleryAdapter;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.OnHandleDetailsTopBarListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.navigation.DetailsTopBarFragment;
import com.ea.emiratesauction.revamp.util.EAHelper;

import java.util.ArrayList;
import java.util.List;

public class DetailPropertyImagesActivity extends BaseActivity implements OnHandleDetailsTopBarListener,
        PropertyGalleryAdapter.OnImageClickListener {
    /**
     * init replaces this with the intent's serialized list when that extra exists, so it may
     * become null, which init checks before iterating.
     */
    private ArrayList<MediaItem> mediaGalleryList = new ArrayList<>();
    /**
     * Holds image URLs only, in gallery order; the adapter is built on this same list, so grid
     * positions map straight onto it.
     */
    private final ArrayList<String> propertyGalleryImagesUrl = new ArrayList<>();
    private boolean isThreeDTourExists = false;
    private DetailsTopBarFragment detailsTopBarFragment;
    private String Title = "";
    /**
     * Holds the URL of the last matterport item seen in init; openEnlargedView opens it from the
     * 3D tour row.
     */
    private String metaPortMainURL = "";
    private String SharingMsg = "";
    private String SharingLink = "";
    private boolean isWatching = false;
    private boolean isWatchingShowing = false;
    /**
     * Watch flag as received at launch; onBackPressed compares it with isWatching to decide
     * whether the caller gets RESULT_OK.
     */
    private boolean originalWatchObject = false;
    private BaseAuctionItem baseAuctionItem;
    // Define a launcher at the class level
    private final ActivityResultLauncher<Intent> launcherSavedFilterActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // The gallery screen returns its own watch flag; any other result code, or a
                // missing intent, leaves isWatching and the icon untouched.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        isWatching = data.getBooleanExtra("KEY_IS_WATCHING", false);
                        detailsTopBarFragment.updateWatchStatusIconNew(isWatching);
                    }
                }

            }
    );
    private ViewStub watchListToastViewStub;
    private View watchListToastView;//kept so the stub is inflated only once
    //toast hide and show
    private final Handler watchToastHandler = new Handler(Looper.getMainLooper());
    private Runnable hideWatchToastRunnable;
    /**
     * Example: a toast shown at t=0 hides at t=3 s unless another toggle restarts the timer.
     */
    private final int WATCH_TOAST_AUTO_HIDE_DELAY_MS = 3000;

    @Override
    protected int getLayout() {
        return R.layout.details_full_property_images_activity;
    }

    @Override
    protected void onCreate() {
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Only a changed watch flag is signalled, through an intent with no extras; otherwise the
        // caller sees the default cancelled result.
        if (originalWatchObject != isWatching) {
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    protected void init() {
        LinearLayout layout3DView = findViewById(R.id.layout3DView);
        TextView tvThreeDTour = findViewById(R.id.tvThreeDTour);
        if (getIntent().hasExtra("KEY_MEDIA_GALLERY_ITEMS_PROPERTY")) {
            // The cast expects the sender to have put an ArrayList of MediaItem; if the extra
            // holds null the list becomes null and the loop below is skipped.
            mediaGalleryList = (ArrayList<MediaItem>) getIntent().getSerializableExtra("KEY_MEDIA_GALLERY_ITEMS_PROPERTY");
        }
        if (getIntent().hasExtra("KEY_BASE_AUCTION_ITEM")) {
            baseAuctionItem = (BaseAuctionItem) getIntent().getSerializableExtra("KEY_BASE_AUCTION_ITEM");
        }
        if (getIntent().hasExtra("KEY_ITEM_NAME")) {
            Title = getIntent().getStringExtra("KEY_ITEM_NAME");
        }
        if (getIntent().hasExtra("KEY_DETAIL_SHARING_MSG")) {
            SharingMsg = getIntent().getStringExtra("KEY_DETAIL_SHARING_MSG");
        }
        if (getIntent().hasExtra("KEY_DETAIL_SHARING_LINK")) {
            SharingLink = getIntent().getStringExtra("KEY_DETAIL_SHARING_LINK");
        }
        if (getIntent().hasExtra("KEY_IS_WATCHING")) {
            // Both fields start from the same launch value, so onBackPressed reports nothing until
            // a toggle or the gallery result changes isWatching.
            isWatching = getIntent().getBooleanExtra("KEY_IS_WATCHING", false);
            originalWatchObject = getIntent().getBooleanExtra("KEY_IS_WATCHING", false);
        }
        if (getIntent().hasExtra("KEY_IS_WATCH_SHOWING")) {
            isWatchingShowing = getIntent().getBooleanExtra("KEY_IS_WATCH_SHOWING", false);
        }
        tvThreeDTour.setText(phrasesManager.getPhrase("lbl3dTour"));
        watchListToastViewStub = findViewById(R.id.vs_removed_from_watchlist_id);
        // Built after the watch extras are read, so the top bar starts with the launch watch
        // state; this activity is its listener for share and favourite.
        detailsTopBarFragment = DetailsTopBarFragment.newInstance(null, isWatching, isWatchingShowing, false, this);
        detailsTopBarFragment.show(this, R.id.topNavigationBarFLyt);
        if (mediaGalleryList != null && !mediaGalleryList.isEmpty()) {
            for (MediaItem mediaItem : mediaGalleryList) {
                if (mediaItem.isImage()) {
                    propertyGalleryImagesUrl.add(mediaItem.getMainURL());
                }
                // An item can count as both image and matterport; with several matterport items
                // the last URL wins.
                if (mediaItem.isMatterPort()) {
                    isThreeDTourExists = true;
                    metaPortMainURL = mediaItem.getMainURL();
                }
            }
        }

        // The row stays hidden without a matterport item, so openEnlargedView is reached only when
        // metaPortMainURL was set.
        layout3DView.setVisibility(isThreeDTourExists ? View.VISIBLE : View.GONE);
        layout3DView.setOnClickListener(view -> openEnlargedView());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(getGridLayoutManager());
        PropertyGalleryAdapter adapter = new PropertyGalleryAdapter(propertyGalleryImagesUrl, this);
        recyclerView.setAdapter(adapter);

    }


    private GridLayoutManager getGridLayoutManager() {
        // Two spans per row, and the lookup gives positions 0, 3, 6 both spans; e.g. six images
        // lay out as one full, two halves, one full, two halves.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // every third item (pos=0, 3, 6, ...) : full width
                // other items : half width
                return (position % 3 == 0) ? 2 : 1;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public String getScreenTitle() {
        return Title;
    }

    @Override
    protected int getPingIntervalInSeconds() {
        return 0;
    }

    @Override
    public void handleShare() {
        EAHelper.showSharingDialog(this, SharingMsg, SharingLink);
    }

    @Override
    public void handleFavourite() {
        // The icon shows the new state before the flag flips; currentStatue keeps the old value,
        // which decides whether the toast says added or removed.
        detailsTopBarFragment.updateWatchStatusIconNew(!isWatching);
        boolean currentStatue = isWatching;
        isWatching = !isWatching;
        try {
            if (baseAuctionItem != null) {
                showWatchListToast(baseAuctionItem, currentStatue);
            } else {
                showWatchUnWatchToast(currentStatue);
            }
        } catch (Exception ex) {
            // After the flip, !isWatching equals the old value, so this fallback gets the same
            // argument as the normal path.
            showWatchUnWatchToast(!isWatching);
        }
    }

    private void openEnlargedView() {
        Intent enlargedViewIntent = new Intent(this, ViewThreeSixtyActivity.class);
        enlargedViewIntent.putExtra("META_PORT_URL", metaPortMainURL);
        startActivity(enlargedViewIntent);
    }


    @Override
    public void onImageClick(int position, List<String> imageUrls) {
        Intent intent = new Intent(this, GalleryDetailsActivity.class);
        // Copies the URL list and forwards the current watch state, sharing data and item, so the
        // gallery can show and change the same watch status; its result comes back through
        // launcherSavedFilterActivity.
        intent.putStringArrayListExtra("images", new ArrayList<>(imageUrls));
        intent.putExtra("selected_position", position);
        intent.putExtra("KEY_ITEM_NAME", this.Title);
        intent.putExtra("KEY_DETAIL_SHARING_MSG", this.SharingMsg);
        intent.putExtra("KEY_DETAIL_SHARING_LINK", this.SharingLink);
        intent.putExtra("KEY_IS_WATCHING", isWatching);
        intent.putExtra("KEY_IS_WATCH_SHOWING", isWatchingShowing);
        intent.putExtra("KEY_BASE_AUCTION_ITEM", baseAuctionItem);
        launcherSavedFilterActivity.launch(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }


    /*** to show added to / removed from watch list ***/
    public void showWatchListToast(BaseAuctionItem baseAuctionItem, boolean isCurrentlyWatching) {
        // Returns without a toast when there is no auction info, though handleFavourite has
        // already flipped the flag.
        if (baseAuctionItem == null || baseAuctionItem.getAuctionInfo() == null)
            return;
        if (watchListToastView == null) {
            // A ViewStub can be inflated only once and then leaves the hierarchy, so later calls
            // reuse the stored view.
            watchListToastView = watchListToastViewStub.inflate();
        }
        TextView textViewTitle = watchListToastView.findViewById(R.id.tv_title_id);
        TextView textViewWatchItemText = watchListToastView.findViewById(R.id.tv_add_to_watch_item_text_id);
        TextView tvUndo = watchListToastView.findViewById(R.id.tv_undo_id);
        // isCurrentlyWatching is the state before the toggle: true means the item was just
        // removed.
        textViewTitle.setText(isCurrentlyWatching ? phrasesManager.getPhrase("lblItemRemovedWatchlistMsg") : phrasesManager.getPhrase("lblAddedToWishlist"));
        String text = getTitleFromBaseAuction(baseAuctionItem);
        // The item line is hidden when getTitleFromBaseAuction gives an empty string.
        if (text.isEmpty()) {
            textViewWatchItemText.setVisibility(View.GONE);
        } else {
            textViewWatchItemText.setVisibility(View.VISIBLE);
            textViewWatchItemText.setText(text);
        }
        //undo is not offered here
        tvUndo.setVisibility(View.GONE);
        tvUndo.setOnClickListener(null);
        watchListToastView.setVisibility(View.VISIBLE);
        handleToastHideAndShow(watchListToastView);
    }

    private void handleToastHideAndShow(View view) {
        // Cancels the pending hide so repeated toggles restart the full delay; e.g. toggles at 0 s
        // and 2 s hide the toast at 5 s.
        if (hideWatchToastRunnable != null) {
            watchToastHandler.removeCallbacks(hideWatchToastRunnable);
        }
        hideWatchToastRunnable = () -> {
            if (view == null) return;
            view.setVisibility(View.GONE);
        };
        watchToastHandler.postDelayed(hideWatchToastRunnable, WATCH_TOAST_AUTO_HIDE_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        watchToastHandler.removeCallbacksAndMessages(null);//clean toast and runnable
        super.onDestroy();
    }

}
