/*
 * Runs a debounced global search screen: each edit of the search field cancels any pending search
 * and schedules a new one after a pause, which records the query, shows a loading skeleton and
 * requests "common/globalsearch". onAPIResponse drops replies that no longer match the field, then
 * fills the results list or shows the empty state. showHideLayouts switches between the first-time
 * view (recent searches, popular categories, deposit banner), results and no-results, and reloads
 * stored search history each time. Tapping a result opens item details, tapping a recent auction
 * opens that auction, and a successful deposit increase opens the account dashboard and closes
 * this screen.
 */
package com.ea.emiratesauction.global_search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.MainActivity;
import com.ea.emiratesauction.activity.MyAccountActivity;
import com.ea.emiratesauction.cardpayments.utils.CardUtils;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.global_search.activities.GlobalSearchActivity;
import com.ea.emiratesauction.global_search.adapter.GlobalSearchAdapter;
import com.ea.emiratesauction.global_search.adapter.RecentAuctionItemsAdapter;
import com.ea.emiratesauction.global_search.adapter.RecentSearchAdapter;
import com.ea.emiratesauction.global_search.model.GlobalSearchResponse;
import com.ea.emiratesauction.global_search.model.Items;
import com.ea.emiratesauction.global_search.utils.LastItemRightMarginDecoration;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.auctions.details.ItemDetailsActivity;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.util.EASerialUtils;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Views are bound in onViewCreated, so showHideLayouts, performSearch and onAPIResponse rely on
 * that having run first.
 */
public class GlobalSearchFragment extends BaseFragment {
    private RecyclerView rvGlobalSearch;
    private GlobalSearchAdapter globalSearchAdapter;
    private ImageView imageClearSearch;
    private ConstraintLayout layoutRecentSearch, layoutAuctionCategories, depositLayout;
    /**
     * Last query sent to the server. onAPIResponse compares it with the field's text, and Clear
     * resets it to empty so a late reply is ignored.
     */
    private String searchQuery = "";
    /**
     * The one pending debounced search, kept so the next keystroke or onDestroy can cancel it.
     */
    private Runnable searchRunnable;
    /**
     * A no-argument Handler posts to the looper of the thread that builds the fragment.
     */
    private final Handler searchHandler = new Handler();
    private static final long SEARCH_DELAY = 300;
    private RecentSearchAdapter recentSearchAdapter;
    private RecyclerView rvRecentSearches;
    private LinearLayout layoutEmptyGlobalSearch;
    private Skeleton skeleton;
    private View viewDeposit;
    /**
     * True only when the session is valid and the user has a deposit, so the deposit banner and
     * its click handler exist only in that case.
     */
    private boolean isShowDeposit = false;
    /**
     * The three screen states that showHideLayouts can apply.
     */
    private enum LayoutStatus{
        FIRST_TIME,
        SHOW_RESULTS,
        SHOW_EMPTY
    }
    /**
     * Registered as a field so the launcher exists before the fragment starts, as the Activity
     * Result API requires. After IncreaseDepositActivity returns RESULT_OK, the account dashboard
     * opens and this activity finishes, so back does not return to the search.
     */
    public ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent depositIntent = new Intent(requireActivity(), MyAccountActivity.class);
                    depositIntent.putExtra("ACCOUNT_DASHBOARD", true);
                    startActivity(depositIntent);
                    requireActivity().finish();
                }
            });
    private TextView tvTitle, tvDesc;
    private ArrayList<String> recentSearchItems = new ArrayList<>();

    private void showHideLayouts(LayoutStatus layoutStatus) {
        // Reloads stored history first, because the FIRST_TIME branch decides from
        // recentSearchItems whether to show the recent-search section.
        updateRecentSearchAdapter();
        if (layoutStatus == LayoutStatus.FIRST_TIME) {
            tvDesc.setVisibility(View.VISIBLE);
            tvTitle.setText(phrases.getPhrase("lblNotSureLookingFor"));
            // With no history the description and the "not sure" title fill the space. With
            // history the description is hidden and the title switches to popular categories.
            if (recentSearchItems.isEmpty()) {
                layoutRecentSearch.setVisibility(View.GONE);
                tvDesc.setVisibility(View.VISIBLE);
                tvTitle.setText(phrases.getPhrase("lblNotSureLookingFor"));
            } else {
                layoutRecentSearch.setVisibility(View.VISIBLE);
                tvDesc.setVisibility(View.GONE);
                tvTitle.setText(phrases.getPhrase("lblOurPopularCategories"));
            }
            layoutAuctionCategories.setVisibility(View.VISIBLE);
            layoutEmptyGlobalSearch.setVisibility(View.GONE);
            setupDepositLayout(isShowDeposit);
        } else if (layoutStatus == LayoutStatus.SHOW_EMPTY) {
            layoutEmptyGlobalSearch.setVisibility(View.VISIBLE);
            layoutAuctionCategories.setVisibility(View.VISIBLE);
            layoutRecentSearch.setVisibility(View.GONE);
            setupDepositLayout(isShowDeposit);
            tvDesc.setVisibility(View.GONE);
            tvTitle.setText(phrases.getPhrase("lblOurPopularCategories"));
        } else if (layoutStatus == LayoutStatus.SHOW_RESULTS) {
            layoutAuctionCategories.setVisibility(View.GONE);
            layoutEmptyGlobalSearch.setVisibility(View.GONE);
            layoutRecentSearch.setVisibility(View.GONE);
            // Results always hide the deposit banner, whatever isShowDeposit holds.
            setupDepositLayout(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup pViewGroup, Bundle pBundle) {
        // Inflated with a null parent, so the layout's root layout_ attributes are not applied
        // from the container.
        mView = inflater.inflate(R.layout.fragment_global_search, null);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView iconGlobalSearch = view.findViewById(R.id.iconGlobalSearch);
        iconGlobalSearch.setImageResource(R.drawable.back_arrow);
        LinearLayout layoutHome = view.findViewById(R.id.layoutGlobalSearchHome);
        EditText etGlobalSearch = view.findViewById(R.id.etGlobalSearch);
        TextView tvRecentSearches = view.findViewById(R.id.tvRecentSearches);
        TextView tvClearAll = view.findViewById(R.id.tvClearAll);
        TextView tvNoResulFound = view.findViewById(R.id.tvNoResulFound);
        TextView tvNoResulFoundDesc = view.findViewById(R.id.tvNoResulFoundDesc);
        rvRecentSearches = view.findViewById(R.id.rvRecentSearches);
        layoutAuctionCategories = view.findViewById(R.id.layoutAuctionCategories);
        RecyclerView rvRecentAuctionItems = view.findViewById(R.id.rvRecentAuctionItems);
        // Recent auctions are read once here, so the horizontal list does not change while this
        // fragment is shown.
        ArrayList<Auction> recentItems = AuctionsManager.getInstance().getSortedRecentAuctions();
        setBold(tvNoResulFound);
        layoutEmptyGlobalSearch = view.findViewById(R.id.layoutEmptyGlobalSearch);
        depositLayout = view.findViewById(R.id.depositLayout);
        viewDeposit = view.findViewById(R.id.viewDeposit);
        TextView myacc_topbar_info_tv = view.findViewById(R.id.myacc_topbar_info_tv);
        TextView myacc_topbar_info_tvdesc = view.findViewById(R.id.myacc_topbar_info_tvdesc);
        TextView tvAEDAmount = (TextView) view.findViewById(R.id.tvAEDAmount);
        // Without a valid session the deposit banner stays hidden, and no click listener is
        // attached to it.
        if (SessionManager.isUserSessionValid(getActivity())) {
            isShowDeposit = SessionManager.getHasDeposit(getActivity());
            if (isShowDeposit) {
                myacc_topbar_info_tvdesc.setText(phrases.getPhrase("lblIncreaseyourcurrentbiddinglimit/deposit"));
                myacc_topbar_info_tv.setText(phrases.getPhrase("lblYourcurrentbiddinglimitis"));

                // With the symbol flag on, language 0 puts the symbol before the zero amount and
                // any other language puts it after. With the flag off the symbol always comes
                // first.
                if (phrases.enable("isShowAEDSymbol")) {
                    if (Consts.CURRENTLANGUAGE == 0) {
                        tvAEDAmount.setText(MessageFormat.format("{0} 0", phrases.getPhrase("lblAEDNewSymbol")));
                    } else {
                        tvAEDAmount.setText(MessageFormat.format("0 {0}", phrases.getPhrase("lblAEDNewSymbol")));
                    }
                } else {
                    tvAEDAmount.setText(MessageFormat.format("{0} 0", phrases.getPhrase("lblAEDNewSymbol")));
                }
                myacc_topbar_info_tvdesc.setText(phrases.getPhrase("lblIncreaseyourcurrentbiddinglimit/deposit"));
                setBold(myacc_topbar_info_tvdesc);
                setBold(tvAEDAmount);
                setBold(myacc_topbar_info_tv);

                depositLayout.setOnClickListener(v -> {
                    // Non-activated users get the activation prompt instead of the deposit flow.
                    // The cast assumes the host is a BaseSlidingACBActivity.
                    if (SessionManager.isUserActivated(getActivity())) {
                        launcher.launch(new Intent(requireActivity(), IncreaseDepositActivity.class));
                    } else {
                        ((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(true);
                    }
                });
            }

        } else {
            isShowDeposit = false;
        }
        rvRecentAuctionItems.addItemDecoration(new LastItemRightMarginDecoration(requireActivity()));

        // Each tap builds an AuctionNode from the auction's type, nature, endpoint and generic
        // flag, then copies its template before opening it. A null auction is ignored.
        RecentAuctionItemsAdapter rvRecentAuctionCategoriesAdapter = new RecentAuctionItemsAdapter(recentItems, auction -> {
            if (auction != null) {
                AuctionNode auctionNode = new AuctionNode(auction.getType(), auction.getAuctionNature(), auction.getEndPointUrl(), auction.isGeneric());
                auctionNode.setAuctionTemplate(auction.getAuctionTemplate());
                openAuction(auctionNode, auction.isSpecialInfoScreenVisible());
            }
        });

        rvRecentAuctionItems.setHasFixedSize(true);
        rvRecentAuctionItems.setItemViewCacheSize(10);
        rvRecentAuctionItems.setAdapter(rvRecentAuctionCategoriesAdapter);
        rvGlobalSearch = view.findViewById(R.id.rvGlobalSearch);
        imageClearSearch = view.findViewById(R.id.imageClearSearch);
        layoutRecentSearch = view.findViewById(R.id.layoutRecentSearch);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDesc = view.findViewById(R.id.tvDesc);
        imageClearSearch.setVisibility(View.GONE);
        etGlobalSearch.setVisibility(View.VISIBLE);
        layoutHome.setVisibility(View.GONE);
        setBold(tvRecentSearches);
        setBold(etGlobalSearch);
        setBold(tvTitle);
        tvNoResulFound.setText(phrases.getPhrase("lblNoResultsFound"));
        tvNoResulFoundDesc.setText(phrases.getPhrase("lblNoResultsFoundDesc"));
        tvRecentSearches.setText(phrases.getPhrase("lblRecentSearches"));
        tvClearAll.setText(phrases.getPhrase("lblClearAll"));
        etGlobalSearch.setHint(phrases.getPhrase("lblEnterWhatLookingFor"));
        tvTitle.setText(phrases.getPhrase("lblNotSureLookingFor"));
        tvDesc.setText(phrases.getPhrase("lblFewPopularCategoriesDesc"));
        // Language value 1 flips the results, categories and recent-search areas to right-to-left.
        if (Consts.CURRENTLANGUAGE == 1) {
            rvGlobalSearch.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            layoutAuctionCategories.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            layoutRecentSearch.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        CardUtils.underLineView(PhrasesManager.getInstance().getPhrase("lblClearAll"), tvClearAll);
        // Picking a recent search writes it into the field, which fires the TextWatcher and so
        // starts a debounced search. The cursor then moves to the end of the text.
        recentSearchAdapter = new RecentSearchAdapter(new ArrayList<>(), query -> {
            etGlobalSearch.setText(query);
            etGlobalSearch.setSelection(etGlobalSearch.getText().length());
        });

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(requireActivity());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        rvRecentSearches.setLayoutManager(flexboxLayoutManager);
        rvRecentSearches.setAdapter(recentSearchAdapter);

        iconGlobalSearch.setOnClickListener(view1 -> requireActivity().finish());

        // Clears both the stored history and the in-memory list. showHideLayouts then reloads the
        // now-empty history, reattaches the adapter and hides the recent-search section.
        tvClearAll.setOnClickListener(view12 -> {
            SessionManager.clearRecentSearchHistory(requireActivity());
            recentSearchItems.clear();
            rvRecentSearches.setAdapter(null); // Reset adapter
            showHideLayouts(LayoutStatus.FIRST_TIME);
        });

        try {
            etGlobalSearch.requestFocus();
            Handler handler = new Handler();
            // The keyboard is requested 300 ms after focus. The activity is re-checked because the
            // fragment may be detached by the time this runs.
            handler.postDelayed(() -> {
                Activity activity = getActivity();
                if (activity != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(etGlobalSearch, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }, 300);
        } catch (Exception e) {
        }
        etGlobalSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Cancelling the previous runnable is what debounces. Typing "c", "ca", "car"
                    // within 300 ms of each key sends only one request, for "car".
                    if (searchRunnable != null) {
                        searchHandler.removeCallbacks(searchRunnable);
                    }

                    // An emptied field returns at once to the first-time layout and detaches the
                    // results adapter, without waiting for the delay.
                    if (s.toString().isEmpty()) {
                        imageClearSearch.setVisibility(View.GONE);
                        rvGlobalSearch.setAdapter(null);
                        showHideLayouts(LayoutStatus.FIRST_TIME);
                    } else {
                        imageClearSearch.setVisibility(View.VISIBLE);
                    }

                    // Debounce: search only after typing pauses
                    searchRunnable = () -> {
                        // The runnable re-checks for empty text, so a field cleared before the
                        // delay runs no search.
                        if (!s.toString().isEmpty()) {
                            skeleton.showSkeleton();
                            performSearch(s.toString());
                        }
                    };

                    searchHandler.postDelayed(searchRunnable, SEARCH_DELAY);
                } catch (Exception ignored) {

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Result taps with an element id send an analytics event with the current query and save
        // the element id into search history. Details open with the item id in every case.
        globalSearchAdapter = new GlobalSearchAdapter(phrases, new ArrayList<>(), (data, elementId) -> {
            if (elementId != null) {
                AnalyticsHandler.sendGlobalSearchEvent(requireActivity(), searchQuery, elementId);
                SessionManager.saveSearchQuery(requireActivity(), elementId);
            }
            showDetailsView(null, new AuctionNode(data.getAuctionTypeId(), true), data.getItemId());
        });
        rvGlobalSearch.setAdapter(globalSearchAdapter);
        // The skeleton wraps rvGlobalSearch with one placeholder item, and
        // showSkeleton/showOriginal switch between it and the real list.
        skeleton = SkeletonLayoutUtils.applySkeleton(rvGlobalSearch, R.layout.item_skelton_global_search, 1);
        skeleton.setShimmerDurationInMillis(1400L);
        skeleton.setMaskColor(Color.parseColor("#ebebeb"));
        skeleton.setShimmerColor(Color.parseColor("#E6E4E4"));
        skeleton.setMaskCornerRadius(65f);

        imageClearSearch.setOnClickListener(view13 -> {
            // Emptying the text also fires onTextChanged, which hides this icon. Resetting
            // searchQuery makes any reply still in flight fail the check in onAPIResponse.
            etGlobalSearch.setText("");
            searchQuery = "";
            rvGlobalSearch.setAdapter(null);
            showHideLayouts(LayoutStatus.FIRST_TIME);
        });
        // Applies the initial state, which also fills the recent-search list from stored history.
        showHideLayouts(LayoutStatus.FIRST_TIME);
    }

    /**
     * Opens ItemDetailsActivity as a deeplink with a bid-now bottom view. currentAuctionItem is
     * null from the only caller here. Any failure while building or starting the intent finishes
     * the host activity instead.
     */
    private void showDetailsView(BaseAuctionItem currentAuctionItem, AuctionNode auctionNode, int elementId) {
        try {
            Util.hideKeyboard(requireActivity());
            // Passes the result of EASerialUtils.cloneObject, not the node's own auction object,
            // into the intent.
            Auction selectedAuction = (Auction) EASerialUtils.cloneObject(auctionNode.getAuction());
            Intent intent = new Intent(requireActivity(), ItemDetailsActivity.class);
            intent.putExtra("KEY_AUCTION", selectedAuction);
            intent.putExtra("KEY_BASE_AUCTION_ITEM", currentAuctionItem);
            intent.putExtra("KEY_BOTTOM_VIEW", ItemDetailsActivity.EABottomViewType.BID_NOW);
            intent.putExtra("IS_DEEPLINK", true);
            intent.putExtra("ELEMENT_ID", String.valueOf(elementId));
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        } catch (Exception e) {
            requireActivity().finish();
        }
    }

    /**
     * Exceptions are swallowed, so a failure leaves earlier steps done. CURRENT_SELECTED_AUCTION
     * is set only after the host's openAuction returns without throwing.
     */
    private void openAuction(AuctionNode auctionNode, boolean isSpecialInfoScreenVisible) {
        try {
            ((GlobalSearchActivity) getActivity()).openAuction(auctionNode, isSpecialInfoScreenVisible);
            Consts.CURRENT_SELECTED_AUCTION = auctionNode.getAuctionType();
            if (Util.isTablet(getActivity())) {
                ((MainActivity) getActivity()).hideBitLimitLayout();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending debounced search so that performSearch does not run after destruction.
        if (searchRunnable != null) {
            searchHandler.removeCallbacks(searchRunnable);
        }
        searchRunnable = null;
    }

    private void performSearch(String query) {
        // Recorded before the request so that onAPIResponse can match the reply against the field.
        searchQuery = query;
        showHideLayouts(LayoutStatus.SHOW_RESULTS);
        skeleton.showSkeleton();
        placeRequestQuerySearch("common/globalsearch", GlobalSearchResponse.class, new HashMap<>(), false,searchQuery);
    }

    private void updateRecentSearchAdapter() {
        // The list is replaced with the stored history on each call, so it always mirrors what
        // SessionManager holds.
        recentSearchItems = new ArrayList<>();
        recentSearchItems = SessionManager.getSearchHistory(requireActivity());
        recentSearchAdapter.updateItems(recentSearchItems);
        rvRecentSearches.setAdapter(recentSearchAdapter);
    }

    private void setupDepositLayout(boolean isShowDeposit) {
        // The banner and its companion view are always shown or hidden together.
        depositLayout.setVisibility(isShowDeposit ? View.VISIBLE : View.GONE);
        viewDeposit.setVisibility(isShowDeposit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAPIResponse(Object object, String requestPath) {
        super.onAPIResponse(object, requestPath);
        if (requestPath.equals("common/globalsearch")) {
            GlobalSearchResponse globalSearchResponse = (GlobalSearchResponse) object;
            // The skeleton is removed before the staleness check, so an ignored reply still ends
            // the loading state.
            skeleton.showOriginal();
            // The reply is used only while the field still holds the query it was sent for: a
            // cleared field (Clear also empties searchQuery) or a newer query makes it stale. The
            // request manager itself cancels an older search when a newer one is sent.
            View root = getView();
            if (root == null || searchQuery.isEmpty()
                    || !((EditText) root.findViewById(R.id.etGlobalSearch)).getText().toString().equals(searchQuery)) {
                return;
            }
            // On an error the empty state is shown and the adapter keeps its previous items.
            if (globalSearchResponse.isError()) {
                showHideLayouts(LayoutStatus.SHOW_EMPTY);
            } else {
                if (globalSearchResponse.getData().getItems().isEmpty()) {
                    showHideLayouts(LayoutStatus.SHOW_EMPTY);
                } else {
                    showHideLayouts(LayoutStatus.SHOW_RESULTS);
                }
                // Runs for both outcomes, so an empty result also replaces the list with no items.
                loadGlobalSearchAdapter(globalSearchResponse.getData().getItems());
            }
        }
    }

    private void loadGlobalSearchAdapter(ArrayList<Items> items) {
        // The adapter receives the query along with the items.
        globalSearchAdapter.updateItemList(items, searchQuery);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
