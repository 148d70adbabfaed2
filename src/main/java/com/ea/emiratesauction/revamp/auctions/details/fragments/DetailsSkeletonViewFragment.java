/*
 * Shows a shimmering placeholder over the details layout while content loads. init styles the
 * skeleton and shows it at once, and showHideSkeletonView later swaps between the placeholder and
 * the real content.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.graphics.Color;
import android.view.View;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.faltenreich.skeletonlayout.SkeletonLayout;

public class DetailsSkeletonViewFragment extends BaseFragment {

    public static final String TAG = DetailsSkeletonViewFragment.class.getSimpleName();
    private SkeletonLayout skeletonLayout;
    private Auction auction;

    public static DetailsSkeletonViewFragment newInstance(Auction auction) {
        DetailsSkeletonViewFragment skeletonViewFragment = new DetailsSkeletonViewFragment();
        skeletonViewFragment.auction = auction;
        return skeletonViewFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_skelton_detail;
    }

    @Override
    public void init(View rootView) {
        skeletonLayout = rootView.findViewById(R.id.skeletonLayout);
        // The shimmer cycle of 1000 ms, the mask and shimmer colours, and the mask corner radius
        // are all fixed here in code.
        skeletonLayout.setShimmerDurationInMillis(1000);
        skeletonLayout.setMaskColor(Color.parseColor("#ebebeb"));
        skeletonLayout.setShimmerColor(Color.parseColor("#dedede"));
        skeletonLayout.setMaskCornerRadius(30);
        skeletonLayout.showSkeleton();
    }

    public void showHideSkeletonView(boolean show) {
        // Calls made before init has run find skeletonLayout null and are ignored.
        if(skeletonLayout != null) {
            if (show) {
                skeletonLayout.showSkeleton();
            } else {
                skeletonLayout.showOriginal();
            }
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void localizeWidgets(EALocale locale) {
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void onUpdateData() {
    }

    @Override
    public boolean needToShow() {
        // Always reported as showable, unlike the sections that depend on loaded details.
        return true;
    }
}
