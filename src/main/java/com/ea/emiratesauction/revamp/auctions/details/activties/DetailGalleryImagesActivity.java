/*
 * Shows an auction item's photo gallery as a strip of category tabs over a vertical image list,
 * with watch and share actions in the top bar. init reads the launch extras, builds the top bar
 * and sends a GalleryImages request; onResponse then builds one all-images tab plus one tab per
 * category and an adapter over a flattened list of category-tagged URLs, and selecting a tab
 * filters that adapter by category id. Tapping an image opens GalleryDetailsActivity through an
 * activity-result launcher whose result can change isWatching. That flag is shared by the top bar,
 * the toasts, the detail screen and onBackPressed, which reports RESULT_OK only when it differs
 * from its value at launch.
 */
package com.ea.emiratesauction.revamp.auctions.details.activties;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewThreeSixtyActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.auctions.details.adapter.GalleryImageAdapter;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.OnHandleDetailsTopBarListener;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.CategoriesGallery;
import com.ea.emiratesauction.revamp.model.FilterCategoriesGallery;
import com.ea.emiratesauction.revamp.model.GalleryImages;
import com.ea.emiratesauction.revamp.navigation.DetailsTopBarFragment;
import com.ea.emiratesauction.revamp.util.EAHelper;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.view.EATextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

public class DetailGalleryImagesActivity extends BaseActivity implements OnNetworkResponseListener, OnHandleDetailsTopBarListener,
        GalleryImageAdapter.OnImageClickListener {
    private TabLayout tabLayout;
    private RecyclerView rvGalleryItems;
    /**
     * Set by setupTabLayout from the response; tab n (n ≥ 1) corresponds to index n-1 here because
     * tab 0 is the all-images tab.
     */
    private ArrayList<CategoriesGallery> allCategories;
    private String Title = "";
    private String ItemID = "";
    private String SharingMsg = "";
    private String SharingLink = "";
    private LinearLayout layoutThreeSixtyImage;
    /**
     * isWatching is the live state; originalWatchObject keeps the launch value so onBackPressed
     * can tell whether it changed.
     */
    private boolean isWatching = false;
    private boolean isWatchingShowing = false;
    private boolean originalWatchObject = false;
    private DetailsTopBarFragment detailsTopBarFragment;
    private BaseAuctionItem baseAuctionItem;
    private GalleryImageAdapter galleryImageAdapter;
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. A RESULT_OK reply carrying data replaces isWatching with the detail
     * screen's KEY_IS_WATCHING and refreshes the top-bar icon.
     */
    private final ActivityResultLauncher<Intent> launcherSavedFilterActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    if (result.getData() != null) {
                        isWatching = result.getData().getBooleanExtra("KEY_IS_WATCHING", false);
                        detailsTopBarFragment.updateWatchStatusIconNew(isWatching);
                    }
                }
            }
    );
    private ViewStub watchListToastViewStub;
    private View watchListToastView;
    private Runnable hideWatchToastRunnable; // Runnable to hide the toast
    /**
     * Bound to the main looper so the hide runnable changes view visibility on the UI thread.
     */
    private final Handler watchToastHandler = new Handler(Looper.getMainLooper()); // Handler for watch list toast
    private final int WATCH_TOAST_AUTO_HIDE_DELAY_MS = 3000;

    /**
     * Flattens categories into one entry per URL, in category then URL order; categories A with
     * two URLs and B with one give three entries, A, A, B. allCategories must already be set,
     * which onResponse ensures by calling setupTabLayout first.
     */
    private ArrayList<FilterCategoriesGallery> getFilterImages() {
        ArrayList<FilterCategoriesGallery> filterCategoriesGalleries = new ArrayList<>();

        for (CategoriesGallery category : allCategories) {
            for (String imageUrl : category.getImageURLs()) {
                filterCategoriesGalleries.add(new FilterCategoriesGallery(
                        category.getCategoryID(),
                        category.getCategoryName(),
                        imageUrl
                ));
            }
        }

        return filterCategoriesGalleries;
    }

    @Override
    protected int getLayout() {
        return R.layout.details_full_gallery_activity;
    }

    @Override
    public void onBackPressed() {
        // The returned intent has no extras, so the caller learns only that the watch state
        // changed; when it has not, no result is set and the caller sees the default
        // RESULT_CANCELED.
        Intent intent = new Intent();
        // Check if the watch state has changed from its original value
        if (originalWatchObject != isWatching) {
            // If yes, set the result with RESULT_OK.
            setResult(Activity.RESULT_OK, intent);
        }
        finish(); // Always finish the current activity

    }

    @Override
    protected void init() {
        // Each extra is read only when present; otherwise the empty-string or false defaults stay.
        if (getIntent().hasExtra("KEY_ITEM_NAME")) {
            Title = getIntent().getStringExtra("KEY_ITEM_NAME");
        }
        if (getIntent().hasExtra("KEY_BASE_AUCTION_ITEM")) {
            baseAuctionItem = (BaseAuctionItem) getIntent().getSerializableExtra("KEY_BASE_AUCTION_ITEM");
        }
        if (getIntent().hasExtra("KEY_DETAIL_ITEM_ID")) {
            // The int extra becomes text, so an id of 0 is sent as "0".
            ItemID = String.valueOf(getIntent().getIntExtra("KEY_DETAIL_ITEM_ID", 0));
        }
        if (getIntent().hasExtra("KEY_IS_WATCHING")) {
            isWatching = getIntent().getBooleanExtra("KEY_IS_WATCHING", false);
            originalWatchObject = getIntent().getBooleanExtra("KEY_IS_WATCHING", false);
        }
        if (getIntent().hasExtra("KEY_IS_WATCH_SHOWING")) {
            isWatchingShowing = getIntent().getBooleanExtra("KEY_IS_WATCH_SHOWING", false);
        }
        if (getIntent().hasExtra("KEY_DETAIL_SHARING_MSG")) {
            SharingMsg = getIntent().getStringExtra("KEY_DETAIL_SHARING_MSG");
        }
        if (getIntent().hasExtra("KEY_DETAIL_SHARING_LINK")) {
            SharingLink = getIntent().getStringExtra("KEY_DETAIL_SHARING_LINK");
        }
        layoutThreeSixtyImage = findViewById(R.id.layoutThreeSixtyImage);
        EATextView tvThreeSixtyView = findViewById(R.id.tvThreeSixtyView);
        tvThreeSixtyView.setText(phrasesManager.getPhrase("lbl360view"));
        // The top bar is created with the launch watch state and this activity as its listener for
        // share and favourite taps.
        detailsTopBarFragment = DetailsTopBarFragment.newInstance(null, isWatching, isWatchingShowing, false, this);
        detailsTopBarFragment.show(this, R.id.topNavigationBarFLyt);
        tabLayout = findViewById(R.id.tab_layout);
        rvGalleryItems = findViewById(R.id.recycler_view);
        rvGalleryItems.setLayoutManager(new LinearLayoutManager(this));
        watchListToastViewStub = findViewById(R.id.vs_removed_from_watchlist_id);
        showLoadingDialog();
        // Tab selection drives both filtering and styling; reselecting a tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                filterByCategory(tab.getPosition());
                updateTabAppearance(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabAppearance(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // This activity is passed as the response listener, so the result arrives in onResponse.
        GalleryImages.sendRequest(this, ItemID, this);
        layoutThreeSixtyImage.setOnClickListener(view -> openEnlargedView());
    }

    private void openEnlargedView() {
        Intent intent = new Intent(this, ViewThreeSixtyActivity.class);
        intent.putExtra("itemid", ItemID);
        startActivity(intent);
    }

    private void setupTabLayout(ArrayList<CategoriesGallery> categoriesGallery) {
        allCategories = categoriesGallery;
        // Clearing first means a repeated response rebuilds the strip instead of appending
        // duplicate tabs.
        tabLayout.removeAllTabs();
        TabLayout.Tab allTab = tabLayout.newTab();
        allTab.setCustomView(createCustomTabView(phrasesManager.getPhrase("lblImages")));
        tabLayout.addTab(allTab);
        for (CategoriesGallery category : categoriesGallery) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(createCustomTabView(category.getCategoryName()));
            tabLayout.addTab(tab);
        }
        tabLayout.selectTab(tabLayout.getTabAt(0));
        // Tab 0 is the all-images tab; it is explicitly selected and styled red. No adapter exists
        // yet at this point, so filterByCategory skips filtering through its null check.
        updateTabAppearance(Objects.requireNonNull(tabLayout.getTabAt(0)), true);
        if (Consts.isArabic() && tabLayout.getTabCount() > 0) {
            // post defers the scroll until the tab layout has been laid out, so the Arabic layout
            // starts at the first tab.
            tabLayout.post(() -> tabLayout.setScrollPosition(0, 0f, false));
        }
    }

    /**
     * Every tab starts in the unselected style: grey text at size 14 with the unselected
     * background; updateTabAppearance later changes only the color.
     */
    private View createCustomTabView(String text) {
        TextView tabTextView = new TextView(this);
        tabTextView.setAllCaps(false);
        tabTextView.setText(text);
        EAUtil.applyCustomFontToTextView(this, tabTextView);
        tabTextView.setTextColor(getResources().getColor(R.color.grey));
        tabTextView.setTextSize(14);
        tabTextView.setGravity(Gravity.CENTER);
        tabTextView.setPadding(10, 20, 10, 20);
        tabTextView.setBackgroundResource(R.drawable.tab_unselected_background);
        return tabTextView;
    }

    private void updateTabAppearance(TabLayout.Tab tab, boolean selected) {
        View customView = tab.getCustomView();
        if (customView instanceof TextView) {
            TextView tabTextView = (TextView) customView;
            if (selected) {
                tabTextView.setTextColor(getResources().getColor(R.color.ea_red));
                tabTextView.setTextSize(14);
            } else {
                tabTextView.setTextColor(getResources().getColor(R.color.grey));
                tabTextView.setTextSize(14);
            }
        }
    }

    /**
     * Position 0 sends "0" for all images; any other position maps to allCategories.get(position -
     * 1). Example: with tabs [Images, Exterior, Interior], position 2 filters by Interior's id.
     * Nothing happens before categories arrive or while the adapter is null.
     */
    private void filterByCategory(int position) {
        if (allCategories == null || allCategories.isEmpty()) {
            return;
        }
        if (position == 0) {
            if (galleryImageAdapter != null)
                galleryImageAdapter.getFilter().filter(String.valueOf(0));
        } else {
            CategoriesGallery selectedCategory = allCategories.get(position - 1);
            if (galleryImageAdapter != null)
                galleryImageAdapter.getFilter().filter(String.valueOf(selectedCategory.getCategoryID()));
        }
    }

    @Override
    public void onResponse(Object object, String requestType, int requestCode, Bundle bundle) {
        super.onResponse(object, requestType, requestCode, bundle);
        GalleryImages response = (GalleryImages) object;
        // The tabs and adapter are built only when the response has no error and at least one
        // category; the 360 entry is shown when flagged and is never hidden here.
        if (response != null) {
            if (!response.isError()) {
                if (!response.getGalleryCategories().isEmpty()) {
                    setupTabLayout(response.getGalleryCategories());
                    // Must follow setupTabLayout, which sets allCategories for getFilterImages.
                    galleryImageAdapter = new GalleryImageAdapter(getFilterImages(), this);
                    rvGalleryItems.setAdapter(galleryImageAdapter);
                }
                if (response.getHas360Images()) {
                    layoutThreeSixtyImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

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
        // The icon shows the new state immediately. wasWatching keeps the previous state, which is
        // what the toasts take as isAdded.
        detailsTopBarFragment.updateWatchStatusIconNew(!isWatching);
        boolean wasWatching = isWatching;
        isWatching = !isWatching;
        try {
            // With an auction item the detailed toast is used; without one, the generic
            // watch/unwatch toast. Both receive wasWatching.
            if (baseAuctionItem != null)
                showWatchListToast(baseAuctionItem, wasWatching);
            else
                showWatchUnWatchToast(wasWatching);
        } catch (Exception e) {
            // !isWatching equals wasWatching here, so the fallback gets the same value.
            showWatchUnWatchToast(!isWatching);
        }
    }

    @Override
    public void onImageClick(int position) {
        // The URL list comes from the adapter, so the position passed on indexes into that list.
        ArrayList<String> imageUrls = galleryImageAdapter.getFilterCategoriesGalleries();
        Intent intent = new Intent(this, GalleryDetailsActivity.class);
        intent.putStringArrayListExtra("images", imageUrls);
        intent.putExtra("KEY_DETAIL_SHARING_MSG", SharingMsg);
        intent.putExtra("KEY_DETAIL_SHARING_LINK", SharingLink);
        intent.putExtra("selected_position", position);
        intent.putExtra("KEY_ITEM_NAME", Title);
        // The current watch flags travel to the detail screen, and its result is handled by the
        // launcher above.
        intent.putExtra("KEY_IS_WATCHING", isWatching);
        intent.putExtra("KEY_IS_WATCH_SHOWING", isWatchingShowing);
        intent.putExtra("KEY_BASE_AUCTION_ITEM", baseAuctionItem);
        launcherSavedFilterActivity.launch(intent);
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);

    }

    /**
     * isAdded is the state before the toggle: true shows the removed-from-watchlist text, false
     * the added text. The stub is inflated only on first use and the view is reused afterwards,
     * because a ViewStub can inflate once.
     */
    public void showWatchListToast(BaseAuctionItem item, boolean isAdded) {
        if (item == null || item.getAuctionInfo() == null) {
            return; // Don't show toast if item is invalid
        }
        if (watchListToastView == null) {
            watchListToastView = watchListToastViewStub.inflate();
        }
        TextView tvTitle = watchListToastView.findViewById(R.id.tv_title_id);
        TextView tvItemText = watchListToastView.findViewById(R.id.tv_add_to_watch_item_text_id);
        TextView tvUndo = watchListToastView.findViewById(R.id.tv_undo_id);
        if (isAdded) {
            tvTitle.setText(phrasesManager.getPhrase("lblItemRemovedWatchlistMsg"));
        } else {
            tvTitle.setText(phrasesManager.getPhrase("lblAddedToWishlist"));
        }
        String tittle = getTitleFromBaseAuction(item);
        // An empty item title hides the text line instead of showing a blank one.
        if (tittle.isEmpty()) {
            tvItemText.setVisibility(View.GONE);
        } else {
            tvItemText.setVisibility(View.VISIBLE);
            tvItemText.setText(tittle);
        }
        // Undo is hidden and its listener is cleared on every show, so no earlier listener
        // survives.
        tvUndo.setVisibility(View.GONE);
        tvUndo.setOnClickListener(null); // Clear previous listener
        watchListToastView.setVisibility(View.VISIBLE);
        handleToastHideAndShow(watchListToastView);
    }

    /**
     * Cancels any pending hide before scheduling a new one, so each toast stays visible for the
     * full 3000 ms. Taps at 0 s and 2 s hide the toast at 5 s, not 3 s.
     */
    private void handleToastHideAndShow(View view) {
        if (hideWatchToastRunnable != null) {
            watchToastHandler.removeCallbacks(hideWatchToastRunnable);
        }
        hideWatchToastRunnable = () -> {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        };
        watchToastHandler.postDelayed(hideWatchToastRunnable, WATCH_TOAST_AUTO_HIDE_DELAY_MS);
    }

    @Override
    protected void onCreate() {

    }

    @Override
    protected void onDestroy() {
        // Clean up the watch list toast handler
        watchToastHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getPingIntervalInSeconds() {
        return 0;
    }
}
