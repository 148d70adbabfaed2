/*
 * Shows the plans passed in the fragment arguments under "plans" as a swiping carousel, one page
 * per plan, through EtisalatMainSlidingAdapter. The adapter is attached first. ViewPagerExtensions
 * then adds the carousel paging, and the pager jumps straight to the first plan whose applicable
 * flag is true. If no plan is applicable, it stays on page 0.
 */
package com.ea.emiratesauction.etisalat_packages.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.etisalat_packages.adapter.EtisalatMainSlidingAdapter;
import com.ea.emiratesauction.etisalat_packages.util.ViewPagerExtensions;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Plan;

import java.util.ArrayList;

public class EtisalatPackagePlansFragment extends BaseFragment {

    private ViewPager2 viewPager2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_etisalatplans, null);
        // The carousel helper picks which padding side gets the start offset from the pager's
        // layout direction.
        if (Consts.CURRENTLANGUAGE == 1){
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager2 = view.findViewById(R.id.viewPager);

        // Requires the arguments to hold a plan list under "plans". If the fragment has no
        // arguments, this line throws.
        ArrayList<Plan> allPlans = (ArrayList<Plan>) getArguments().get("plans");
        setupViewPager(allPlans);
    }

    /**
     * The adapter must be set before the carousel helper runs, because the helper's posted padding
     * pass reads the adapter's item count.
     */
    private void setupViewPager(ArrayList<Plan> allPlans) {
        EtisalatMainSlidingAdapter adapter = new EtisalatMainSlidingAdapter(allPlans);
        viewPager2.setAdapter(adapter);

        // Add carousel effect
        ViewPagerExtensions.addCarouselEffectViewPager(viewPager2);

        // Find and set the first applicable plan
        int firstApplicablePlanIndex = findFirstApplicablePlanIndex(allPlans);
        if (firstApplicablePlanIndex != -1) {
            // With plans [not applicable, not applicable, applicable], this opens on index 2 with
            // no scroll animation. The helper's page-change callback then resizes the padding for
            // that page.
            viewPager2.setCurrentItem(firstApplicablePlanIndex, false); // Set without animation
        }
    }

    // Utility method to find the index of the first applicable plan
    private int findFirstApplicablePlanIndex(ArrayList<Plan> allPlans) {
        // A null list, or a failure while reading a plan, ends the scan with -1. The caller treats
        // that like finding no applicable plan.
        try {
            for (int i = 0; i < allPlans.size(); i++) {
                if (allPlans.get(i).getApplicable()) {
                    return i; // Return the index of the first applicable plan
                }
            }
        } catch (Exception ignored) {
            return -1;
        }
        return -1; // No applicable plan found
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }



}
