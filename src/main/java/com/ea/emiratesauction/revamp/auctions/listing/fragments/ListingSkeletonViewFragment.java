/*
 * Shows a shimmering placeholder list while an auction listing loads, laid out to match the grid
 * or list the real listing will use. newInstance stores the auction and view type on the instance,
 * and init reads both to pick a layout manager, a placeholder row layout and a row count. The
 * device's folded state also shapes the result. init then hands the RecyclerView to the skeleton
 * library, styles the mask and shimmer, and turns the skeleton on through showHideSkeletonView,
 * which callers can later use to switch back to the real content.
 */
package com.ea.emiratesauction.revamp.auctions.listing.fragments;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.auctions.listing.adapter.ListingSkeltonAdapter;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.HorizontalSpaceItemDecoration;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;

import java.util.ArrayList;

public class ListingSkeletonViewFragment extends BaseFragment {
    public static final String TAG = "ListingSkeletonViewFragment";

    private static final int spanCountFour = 4;
    private static final int spanCountTwo = 2;
    private static final int spanCountThree = 3;
    private static final int itemCountEight = 8;
    private static final int itemCountSix = 6;
    private static final int itemCountFour = 4;
    private static final int DP_VERTICAL_ITEM_SPACE = 8;
    private static final int DP_HORIZONTAL_ITEM_SPACE = 4;

    private Auction auction;

    private Skeleton skeleton;

    private EAItemsViewType listViewType;

    /**
     * Both fields are read by init, so instances should come from here. The auction may be null
     * only when the view type resolves to grid or mixed list, because every other type calls
     * auction.isProperty().
     */
    public static ListingSkeletonViewFragment newInstance(
            Auction auction,
            EAItemsViewType listViewType
    ) {
        ListingSkeletonViewFragment listingSkeletonViewFragment = new ListingSkeletonViewFragment();
        listingSkeletonViewFragment.auction = auction;
        listingSkeletonViewFragment.listViewType = listViewType;
        return listingSkeletonViewFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_skelton_listing;
    }

    @Override
    public void init(View view) {
        boolean folded = Util.isDeviceFolded(getActivity());
        int skeletonItemCount = 0;
        // A folded device gets 2 grid columns and an unfolded one gets 4; only the grid and
        // mixed-list branch uses this manager.
        int spanCount = folded ? spanCountTwo : spanCountFour;
        int viewLayout = 0;
        final RecyclerView rvSkeleton = view.findViewById(R.id.rvSkeletonListing);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        // A missing view type falls back to grid, which sends init into the grid branch below.
        if (listViewType == null) {
            listViewType = EAItemsViewType.GRID_VIEW;
        }

        // Every type other than grid or mixed list lands here. For example, a normal list on an
        // unfolded device for a property auction gives a 3-column grid with the normal placeholder
        // and 8 rows.
        if (!listViewType.equals(EAItemsViewType.GRID_VIEW) && !listViewType.equals(EAItemsViewType.MIX_ITEMS_LIST_VIEW)) {
            if (auction.isProperty()) {
                if (folded) {
                    rvSkeleton.setLayoutManager(linearLayoutManager); //set LinearLayout to RecyclerView
                } else {
                    rvSkeleton.setLayoutManager(new GridLayoutManager(mContext, spanCountThree));
                }
                // Property auctions shown in any list type other than normal get the large
                // property card, with only 4 rows because each card is taller.
                if (!listViewType.equals(EAItemsViewType.NORMAL_LIST_VIEW)) {
                    viewLayout = R.layout.listitem_property_large_skeleton;
                    skeletonItemCount = itemCountFour;
                } else {
                    viewLayout = R.layout.listitem_imageview_normal_placeholder;
                    skeletonItemCount = itemCountEight;
                }
            } else {
                rvSkeleton.setLayoutManager(linearLayoutManager); //set LinearLayout to RecyclerView
                viewLayout = R.layout.listitem_imageview_normal_placeholder;
                skeletonItemCount = itemCountEight;
            }
        } else {
            // Folded gives 6 short placeholders over 2 columns, i.e. 3 rows; unfolded gives 8 over
            // 4 columns, i.e. 2 rows.
            skeletonItemCount = folded ? itemCountSix : itemCountEight;
            viewLayout = R.layout.listitem_imageview_short_placeholder;
            rvSkeleton.setLayoutManager(gridLayoutManager);
        }
        // dipToPixels is given the activity, so spacing and fixed size are applied only while the
        // fragment is attached.
        if (getActivity() != null) {
            rvSkeleton.addItemDecoration(new VerticalSpaceItemDecoration(EAUtil.dipToPixels(getActivity(), DP_VERTICAL_ITEM_SPACE)));
            rvSkeleton.addItemDecoration(new HorizontalSpaceItemDecoration(EAUtil.dipToPixels(getActivity(), DP_HORIZONTAL_ITEM_SPACE)));
            rvSkeleton.setHasFixedSize(true);
        }

        // The layout manager must already be set, since the skeleton repeats viewLayout
        // skeletonItemCount times inside this RecyclerView.
        skeleton = SkeletonLayoutUtils.applySkeleton(rvSkeleton, viewLayout, skeletonItemCount);
        skeleton.setShimmerDurationInMillis(800);
        skeleton.setMaskColor(Color.parseColor("#ebebeb"));
        skeleton.setShimmerColor(Color.parseColor("#dedede"));
        skeleton.setMaskCornerRadius(30f);
        // The adapter gets an empty list; the false flag is the listing variant, while the cart
        // fragment passes true.
        rvSkeleton.setAdapter(new ListingSkeltonAdapter(new ArrayList<>(), false));
        showHideSkeletonView(true);

    }

    /**
     * Does nothing while skeleton is still null, such as before init has run; true shows the
     * shimmer and false restores the original view.
     */
    public void showHideSkeletonView(boolean isShow) {
        if (skeleton != null) {
            if (isShow) {
                skeleton.showSkeleton();
            } else {
                skeleton.showOriginal();
            }
        }
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public void onUpdateData() {

    }
}
