/*
 * Shows a shimmering placeholder for the cart screen while its contents load. It follows the same
 * steps as the listing skeleton but with a fixed shape: a single vertical list of 3 cart-plate
 * placeholders. There is no view type or auction to branch on, so newInstance takes no arguments.
 * init builds the list, applies and styles the skeleton, and shows it at once;
 * showHideSkeletonView switches between the placeholder and the real view afterwards.
 */
package com.ea.emiratesauction.revamp.auctions.listing.fragments;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.auctions.listing.adapter.ListingSkeltonAdapter;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.HorizontalSpaceItemDecoration;
import com.ea.emiratesauction.util.VerticalSpaceItemDecoration;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;

import java.util.ArrayList;

public class MyCartSkeletonViewFragment extends BaseFragment {
    public static final String TAG = "MyCartSkeletonViewFragment";

    /**
     * A vertical spacing of zero puts the placeholder rows directly against each other, while 4 dp
     * of horizontal spacing is kept.
     */
    private static final int DP_VERTICAL_ITEM_SPACE = 0;
    private static final int DP_HORIZONTAL_ITEM_SPACE = 4;

    private Skeleton skeleton;

    public static MyCartSkeletonViewFragment newInstance() {
        return new MyCartSkeletonViewFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_skelton_listing;
    }

    @Override
    public void init(View view) {
        // The row count and the row layout are fixed, so every screen size shows the same 3 cart
        // placeholders.
        int skeletonItemCount = 3;
        int viewLayout = 0;
        final RecyclerView rvSkeleton = view.findViewById(R.id.rvSkeletonListing);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        viewLayout = R.layout.mycartplate_item_skeleton;
        rvSkeleton.setLayoutManager(linearLayoutManager);
        // The spacing needs the activity for dipToPixels, so it is added only while the fragment
        // is attached.
        if (getActivity() != null) {
            rvSkeleton.addItemDecoration(new VerticalSpaceItemDecoration(EAUtil.dipToPixels(getActivity(), DP_VERTICAL_ITEM_SPACE)));
            rvSkeleton.addItemDecoration(new HorizontalSpaceItemDecoration(EAUtil.dipToPixels(getActivity(), DP_HORIZONTAL_ITEM_SPACE)));
            rvSkeleton.setHasFixedSize(true);
        }

        // The layout manager is set first because the skeleton repeats the cart-plate layout 3
        // times inside this RecyclerView.
        skeleton = SkeletonLayoutUtils.applySkeleton(rvSkeleton, viewLayout, skeletonItemCount);
        skeleton.setShimmerDurationInMillis(800);
        skeleton.setMaskColor(Color.parseColor("#ebebeb"));
        skeleton.setShimmerColor(Color.parseColor("#dedede"));
        skeleton.setMaskCornerRadius(30f);
        // The true flag marks the cart variant of the shared skeleton adapter, and the empty list
        // leaves it with no rows of its own.
        rvSkeleton.setAdapter(new ListingSkeltonAdapter(new ArrayList<>(), true));
        showHideSkeletonView(true);

    }

    /**
     * Ignored while skeleton is null, such as before init; true shows the shimmer and false
     * restores the original view.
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
