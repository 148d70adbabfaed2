/*
 * Loads the submenu of an auction node from the server and shows it in a RecyclerView, as a
 * two-column grid or, for charity auctions on phones, as a single list. Each onResume triggers a
 * fetch and starts a one-second timer that counts down every item's endDateTime and refetches when
 * an online item with items reaches zero. Each successful response refreshes the adapter, the
 * optional donation banner and the session's bid, watch and won counts. The first response after a
 * resume also schedules a periodic refetch at the server's refresh interval. An empty result opens
 * AuctionListActivity instead and finishes the host. onPause and onStop cancel the periodic task
 * and the timer.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionSubCategoryActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.adapter.AuctionSubCategoryAdapter;
import com.ea.emiratesauction.donation.DonationActivity;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.APIMethods;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DonationBanner;
import com.ea.emiratesauction.modal.SubCategoryItem;
import com.ea.emiratesauction.modal.SubCategoryItems;
import com.ea.emiratesauction.revamp.auctions.listing.AuctionListActivity;
import com.ea.emiratesauction.revamp.util.EASerialUtils;
import com.ea.emiratesauction.util.HorizontalSpaceItemDecoration;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AuctionSubCategoryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * This is the column count of the grid used for every case except charity auctions on phones.
     */
    private static final int SPAN_COUNT = 2;
    private RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    private AuctionSubCategoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    protected LayoutManagerType mCurrentLayoutManagerType;
    private ImageView bannerBg;
    /**
     * This URL is both the request address and the key that onAPIResponse compares apiMethod
     * against to recognise its own response.
     */
    String listingEndPointUrl;
    AuctionNode auctionNode;
    SubCategoryItems subCategoryItems;
    TextView shopsHeadingTextView;
    RelativeLayout topHeaderViewForSpaceForRent;
    LinearLayout topBannerView;

    Handler timerHandler;
    Runnable timerRunnable;

    private ScheduledFuture<?> future;
    /**
     * Set in onResume and cleared in onPause and after scheduling, so the periodic refresh is
     * scheduled at most once per resume, even though every response calls
     * startAutoRefreshScheduler.
     */
    private boolean isFirstCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_subcategory_listing,null);
        // When CURRENTLANGUAGE is 1, the whole view is laid out right-to-left.
        if (Consts.CURRENTLANGUAGE == 1){
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        auctionNode = (AuctionNode)getArguments().getSerializable("AUCTION_NODE");

        // Direct nodes that are not mobile go through the buy-now endpoint built from the node's
        // URL; all other nodes use the node URL as given. Both append "/submenu".
        if(auctionNode.isDirect() && !auctionNode.isMobile()){
            listingEndPointUrl = APIMethods.getBuyNowEndPoint(auctionNode.getEndPointUrl())+ "/submenu";
        }else{
            listingEndPointUrl = auctionNode.getEndPointUrl()+ "/submenu";
        }

        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);

        topHeaderViewForSpaceForRent = (RelativeLayout) mView.findViewById(R.id.topHeaderViewForSpaceForRent);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);

        // The adapter starts with an empty list and is filled in onAPIResponse.
        adapter = new AuctionSubCategoryAdapter(getActivity(),auctionNode,
                new ArrayList<SubCategoryItem>());
        mRecyclerView.setAdapter(adapter);

        bannerBg = mView.findViewById(R.id.bannerBg);
        topBannerView = mView.findViewById(R.id.topBannerView);

        shopsHeadingTextView = (TextView) mView.findViewById(R.id.shopsHeadingTextView);
        shopsHeadingTextView.setText(phrases.getPhrase("msgShopForRentHeader"));
        if(auctionNode != null){
            if(!auctionNode.isCharityAuction()){
                setShaderToTextview();
            }
        }

        LinearLayout parentView = (LinearLayout) mView.findViewById(R.id.parentView);
        View view = mView.findViewById(R.id.fragment_menu);
        // fragment_menu and the banner container are hidden in both branches, and charity auctions
        // also hide the space-for-rent header. The banner can be shown again later by
        // addBannerIfNeeded.
        if(auctionNode.isCharityAuction()){
            topHeaderViewForSpaceForRent.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            topBannerView.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.GONE);
            topBannerView.setVisibility(View.GONE);
        }

        if(auctionNode.isMobile()){
            ((TextView)mView.findViewById(R.id.tvSelectType)).setText(phrases.getPhrase("lblSelectType"));
        }

        // This 7dp vertical spacing applies to every layout; charity auctions on phones also get
        // 5dp horizontal spacing below.
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(Util.dipToPixels(getContext(), 7)));

        refreshLayout.setOnRefreshListener(this);
        // On phones, charity auctions use a single-column list with start and end margins of 2dp,
        // computed as density times 2 in pixels. Everything else uses the two-column grid.
        if(auctionNode.isCharityAuction() && !Util.isTabletNew(getActivity())){
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams)mRecyclerView.getLayoutParams();
            int margin = (int) (mRecyclerView.getResources().getDisplayMetrics().density * 2);
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            mRecyclerView.setLayoutParams(layoutParams);
            setRecyclerViewLayoutManager(LayoutManagerType.LINEAR_LAYOUT_MANAGER);

            mRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(Util.dipToPixels(getContext(), 5)));
        }else{
            setRecyclerViewLayoutManager(LayoutManagerType.GRID_LAYOUT_MANAGER);
        }

        return mView;
    }

    /**
     * The gradient is built inside post() so that it runs after layout, when getWidth returns the
     * measured width. It spans from x 0 to that width and from y 0 to the text size, is clamped
     * beyond those bounds, and invalidate() redraws the text with it.
     */
    private void setShaderToTextview() {
        try {
            shopsHeadingTextView.post(() -> {
                int editTextw = shopsHeadingTextView.getWidth();
                Shader textShader = new LinearGradient(0, 0, editTextw, shopsHeadingTextView.getTextSize(),
                        new int[]{Color.parseColor("#CE0E2D"), Color.parseColor("#670616")},
                        null, Shader.TileMode.CLAMP);
                shopsHeadingTextView.getPaint().setShader(textShader);
                shopsHeadingTextView.invalidate();
            });
        } catch (Exception ex) {

        }
    }

    /**
     * The banner container is hidden when there is no banner, its URL is null or empty, or the
     * image view is missing. Otherwise the image is loaded and the container is shown. Only when
     * redirection is enabled does tapping the image open DonationActivity, passing the node
     * endpoint and the donation type id as a string.
     */
    private void addBannerIfNeeded(DonationBanner donationBanner) {
        if (donationBanner == null || donationBanner.getBannerUrl() == null ||
                donationBanner.getBannerUrl().length() <= 0 || bannerBg == null) {
            if (topBannerView != null) {
                topBannerView.setVisibility(View.GONE);
            }
            return;
        }
        Util.loadCdnImage(getActivity(), donationBanner.getBannerUrl(), bannerBg, null, null);

        if (topBannerView != null) {
            topBannerView.setVisibility(View.VISIBLE);
        }
        if (donationBanner.isEnableRedirection()) {
            bannerBg.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), DonationActivity.class);
                intent.putExtra("apimethod", auctionNode.getEndPointUrl());
                intent.putExtra("DONATION_TYPE_ID", "" + donationBanner.getDonationTypeId());
                startActivity(intent);
            });
        }
    }

    /**
     * This stays null unless the host context implements IFragToActivityListener, in which case
     * the onListFetched call is skipped.
     */
    private IFragToActivityListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IFragToActivityListener) {
            listener = (IFragToActivityListener) context;
        }
    }

    /**
     * setUserData fills the request parameters; the result returns through onAPIResponse or
     * onErrorResponse, keyed by listingEndPointUrl.
     */
    public void fetchSubCategories(){
        HashMap<String, String> params = new HashMap<>();
        setUserData(params);
        placeRequest(listingEndPointUrl, SubCategoryItems.class, params, false);
    }

    @Override
    public void onResume() {
        super.onResume();

            // isFirstCall is set before onRefresh so that the response to this fetch is allowed to
            // schedule the periodic refresh.
            isFirstCall = true;
            onRefresh();
            startTimeScheduler();

    }

    @Override
    public void onStop() {
        super.onStop();
        if(future!=null){
            future.cancel(true);
        }

        if(timerHandler!=null && timerRunnable!=null){
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag stops a response that arrives after pausing from scheduling a new
        // periodic task.
        isFirstCall = false;
        if(future!=null){
            future.cancel(true);
        }

        if(timerHandler!=null && timerRunnable!=null){
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timerHandler!=null && timerRunnable!=null){
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    @Override
    public void onAPIResponse(Object response, String apiMethod) {
        super.onAPIResponse(response, apiMethod);
        dismissProgressDialog();
        ((AuctionSubCategoryActivity)getActivity()).hideNetworkErrorBar();
        refreshLayout.setRefreshing(false);
        // Other API methods are ignored here beyond hiding the progress and refresh indicators and
        // the network error bar above. Those calls require the host to be an
        // AuctionSubCategoryActivity.
        if(apiMethod.equals(listingEndPointUrl)){
            subCategoryItems = (SubCategoryItems)response;
            ArrayList<SubCategoryItem>subCategoryItemArrayList = subCategoryItems.getSubCategoryItems(auctionNode);

            // Each icon is fetched again with its cache cleared before the adapter shows the list.
            loadImagesWithNoCache(subCategoryItemArrayList);

            adapter.setSubCategoryItems(subCategoryItemArrayList);

            if(listener!=null){
                listener.onListFetched(subCategoryItemArrayList.size());
            }
            adapter.notifyDataSetChanged();

            if(subCategoryItems.getBanner()!=null){
                addBannerIfNeeded(subCategoryItems.getBanner());
            }

            // This schedules the periodic refresh only on the first response after a resume; later
            // responses reach here with isFirstCall false and do nothing.
            startAutoRefreshScheduler();

            // With no items, the listing screen opens directly. The auction returned by
            // EASerialUtils.cloneObject, when it is not null, is given the node's endpoint and
            // sent as "KEY_AUCTION", and the host activity finishes.
            if (subCategoryItemArrayList.size() == 0) {
                Intent intent = new Intent(getContext(),
                        AuctionListActivity.class);
                intent.putExtra("AUCTION_NODE", auctionNode);
                Auction auction = (Auction) EASerialUtils.cloneObject(auctionNode.getAuction());
                if (auction != null) {
                    auction.setEndPointUrl(auctionNode.getEndPointUrl());
                    intent.putExtra("KEY_AUCTION", auction);
                }
                getContext().startActivity(intent);
                getActivity().finish();
            }

            // Counts are saved only for a valid session on an online node, and only when both the
            // bids and watching counts are present; the won count is stored without its own null
            // check.
            if(getActivity()!=null && SessionManager.isUserSessionValid(getActivity()) && auctionNode.isOnline()){
                if(subCategoryItems.getMyBidsCount()!=null && subCategoryItems.getWatchingCount()!=null){
                    SessionManager.setBidsCount(getActivity(),subCategoryItems.getMyBidsCount());
                    SessionManager.setWatchCount(getActivity(),subCategoryItems.getWatchingCount());
                    SessionManager.setWonCount(getActivity(),subCategoryItems.getMyWonCount());
                    ((AuctionSubCategoryActivity)getActivity()).setBottomBarMenuItemCount();
                }
            }

        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String apiMethod) {
        super.onErrorResponse(error, apiMethod);
        refreshLayout.setRefreshing(false);
        if (error instanceof NoConnectionError) {
            ((AuctionSubCategoryActivity)getActivity()).showNetworkErrorBar();
        }
    }

    /**
     * Each icon is loaded into a throwaway ImageView, so only the cache-clearing load matters. Any
     * exception is printed and stops the remaining loads.
     */
    private void loadImagesWithNoCache(ArrayList<SubCategoryItem> subCategoryItemArrayList) {
        try{

            for(SubCategoryItem subCategoryItem:subCategoryItemArrayList){
                ImageView dummyImageView = new ImageView(getContext());

                Util.loadCdnImageClearCache(getContext(), subCategoryItem.getIconUrl(), dummyImageView, null, null,-1,false);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public interface IFragToActivityListener {
        public void onListFetched(int size);
    }

    @Override
    public void onRefresh() {
        showProgressDialog("");
        fetchSubCategories();
    }

    private void startTimeScheduler(){
        // Any earlier runnable is removed first, so repeated resumes do not stack several
        // one-second timers.
        if(timerHandler!=null && timerRunnable!=null){
            timerHandler.removeCallbacks(timerRunnable);
        }
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i("startTimeScheduler", "" + System.currentTimeMillis());
                updateTime();
                // The runnable reposts itself, so it ticks every 1000 ms after a first run 100 ms
                // from the start, until removeCallbacks is called.
                timerHandler.postDelayed(this, 1000);
            }
        };

        timerHandler.postDelayed(timerRunnable, 100);
    }

    private void startAutoRefreshScheduler() {
        // The interval is read in seconds and used as both the initial delay and the period. A
        // value of 30, for example, refetches 30 s after this response and then every 30 s.
        if(isFirstCall && subCategoryItems!=null && subCategoryItems.getRefreshInterval()!=null){
            try{
                if(future!=null)future.cancel(true);
            }catch(Exception ex){
                ex.printStackTrace();
            }
            try{
                // The executor belongs to the host, which must be a BaseSlidingACBActivity. Each
                // run hops to the UI thread because fetchSubCategories issues the request from
                // there.
                future = ((BaseSlidingACBActivity)getActivity()).scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                fetchSubCategories();

                            }
                        });
                    }
                }, subCategoryItems.getRefreshInterval(), subCategoryItems.getRefreshInterval(), TimeUnit.SECONDS);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            isFirstCall = false;
        }

    }

    /**
     * Each tick takes one from every item's positive endDateTime and never goes below zero. A
     * value of 3 becomes 2, 1 and then 0 over three ticks, and an online item with a positive
     * count at 0 triggers a fetch on that tick and on each later tick while the value stays 0.
     */
    private void updateTime() {
        if(subCategoryItems!=null){
            ArrayList<SubCategoryItem> prdList = subCategoryItems.getSubCategoryItems(auctionNode);
            if(prdList!=null && prdList.size()>0){
                for (SubCategoryItem item : prdList) {
                    if(item.getEndDateTime()>0)item.setEndDateTime(item.getEndDateTime()-1);
                    if(item.isOnline() && item.getItemCount()>0 && item.getEndDateTime()==0){
                        fetchSubCategories();
                    }
                }
                adapter.setSubCategoryItems(prdList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Set RecyclerView's LayoutManager to the one given.
     *
     * @param layoutManagerType Type of layout manager to switch to.
     */
    public void setRecyclerViewLayoutManager(LayoutManagerType layoutManagerType) {
        // GridLayoutManager extends LinearLayoutManager, so the cast holds for both managers this
        // method installs. The first fully visible item is restored after the switch.
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (mRecyclerView.getLayoutManager() != null) {
            scrollPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        switch (layoutManagerType) {
            case GRID_LAYOUT_MANAGER:
                mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
                mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
                break;
            case LINEAR_LAYOUT_MANAGER:
                mLayoutManager = new LinearLayoutManager(getActivity());
                mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
                break;
            default:
                mLayoutManager = new LinearLayoutManager(getActivity());
                mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        }

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.scrollToPosition(scrollPosition);
    }

    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }
}
