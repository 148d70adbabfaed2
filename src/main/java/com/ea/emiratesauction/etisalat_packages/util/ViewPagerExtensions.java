/*
 * Turns a ViewPager2 into a carousel that shows the neighbouring pages in its padding. Clipping is
 * off and up to three pages on each side are kept alive. A page-change callback resizes the
 * horizontal padding for each selected page, and a posted pass does the same for the page shown at
 * setup. The layout direction is read once here, so a later change of direction is not picked up
 * by the callback.
 */
package com.ea.emiratesauction.etisalat_packages.util;

import android.content.res.Resources;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

public class ViewPagerExtensions {

    public static void addCarouselEffectViewPager(ViewPager2 viewPager) {
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        viewPager.setOffscreenPageLimit(3);

        // ViewPager2 hosts its pages in a RecyclerView as its first child. The cast relies on
        // that, and the over-scroll glow is turned off on it.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // A 1dp page margin in pixels; at density 3.0 this is 3px, with the fraction cut off by
        // the int cast.
        compositePageTransformer.addTransformer(new MarginPageTransformer((int) (1f * Resources.getSystem().getDisplayMetrics().density)));


        viewPager.setPageTransformer(compositePageTransformer);

        boolean isRTL = ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL;

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updatePadding(viewPager, position, isRTL);
            }
        });

        // Initial padding setup for the first page
        viewPager.post(() -> {
            if (viewPager.getAdapter() != null && viewPager.getAdapter().getItemCount() > 0) {
                updatePadding(viewPager, viewPager.getCurrentItem(), isRTL);
            }
        });
    }

    /**
     * Edge pages get 10dp on their outer side and 30dp elsewhere. With 5 items at density 2.0 in
     * left-to-right layout, page 0 gets 20px left and 60px right, page 2 gets 60/60, and page 4
     * gets 60/20. In right-to-left layout the two sides swap, and a single item gets 10dp on both
     * sides.
     */
    private static void updatePadding(ViewPager2 viewPager, int position, boolean isRTL) {
        int offsetDpStart = 0;
        int offsetDpEnd = 0;

        int itemCount = viewPager.getAdapter() != null ? viewPager.getAdapter().getItemCount() : 0;
        if (itemCount > 0) {
            int lastIndex = itemCount - 1;

            offsetDpStart = (position == 0) ? 10 : 30; // 10dp for first item, 30dp otherwise
            offsetDpEnd = (position == lastIndex) ? 10 : 30; // 10dp for last item, 30dp otherwise

            if (isRTL) {
                viewPager.setPadding(
                        (int) (offsetDpEnd * Resources.getSystem().getDisplayMetrics().density),
                        viewPager.getPaddingTop(),
                        (int) (offsetDpStart * Resources.getSystem().getDisplayMetrics().density),
                        viewPager.getPaddingBottom()
                );
            } else {
                viewPager.setPadding(
                        (int) (offsetDpStart * Resources.getSystem().getDisplayMetrics().density),
                        viewPager.getPaddingTop(),
                        (int) (offsetDpEnd * Resources.getSystem().getDisplayMetrics().density),
                        viewPager.getPaddingBottom()
                );
            }
        }
    }
}
