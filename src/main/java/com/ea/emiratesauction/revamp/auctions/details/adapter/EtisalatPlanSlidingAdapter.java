/*
 * Renders cards for mobile plans. Each card has a header styled by the plan's category, a bid
 * range, a locked or unlocked status, and two tabs that switch a nested benefits list between the
 * plan's first and second package. The tab chosen per card is stored in selectedTabByPlanId, so
 * the choice survives rebinding and recycling. onBindViewHolder and both tab click handlers apply
 * it through setPackageBenefit. Every card gets the same height, derived from maxBenefitsCount,
 * which submitList sets.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.etisalat_packages.adapter.PackageBenefitAdapter;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Plan;
import com.ea.emiratesauction.revamp.model.MobilePackageCategoryStyle;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.AutoResizeTextView;

import java.util.ArrayList;

public class EtisalatPlanSlidingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Plan> planArrayList;
    private final Context context;
    /**
     * Colors handed to EAUtil.changeSelectedTextColor when marking a tab label as selected or
     * unselected.
     */
    private final int[] textColorTabs;
    private PhrasesManager phrasesManager;

    /**
     * Maps a plan key to its selected tab, where 0 is the first package and 1 is the second. The
     * key is the plan id, or the position when the id is null. submitList does not clear it, so a
     * key that reappears after a new list keeps its earlier choice.
     */
    private final SparseIntArray selectedTabByPlanId = new SparseIntArray();
    /**
     * Read by resetViewHeight on every bind. It stays 0 until submitList is called, so cards then
     * get only the 250 dp base height.
     */
    int maxBenefitsCount;

    public EtisalatPlanSlidingAdapter(ArrayList<Plan> planArrayList, Context context) {
        this.planArrayList = planArrayList;
        this.context = context;
        textColorTabs = new int[]{
                Color.parseColor("#EB2B00"),
                Color.parseColor("#CE0E2D"),
                Color.parseColor("#A70B25")
        };
        phrasesManager = PhrasesManager.getInstance();
    }

    /**
     * Empties the previous list before switching to the new one, unless both are the same list, so
     * a caller still holding a different old list sees it cleared. Stored tab choices are kept.
     */
    public void submitList(ArrayList<Plan> planArrayList, int maxBenefitCount) {
        if (this.planArrayList != planArrayList) {
            this.planArrayList.clear();
        }
        this.planArrayList = planArrayList;
        this.maxBenefitsCount = maxBenefitCount;
        // A full refresh is used because the list and the shared card height can both change for
        // every card.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_etisalat_plans, parent, false);
        return new CustomViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CustomViewHolder viewHolder = (CustomViewHolder) holder;
        Plan plan = planArrayList.get(position);
        MobilePackageCategoryStyle style =
                EAUtil.getMobilePackageCategoryStyle(plan.getCategoryId());
        viewHolder.packageNameTextView.setText(plan.getName());
        // The number is turned into a string first and then formatted by
        // Util.getReadablePriceWithoutAED.
        viewHolder.bidFromTextView.setText(Util.getReadablePriceWithoutAED(String.valueOf(plan.getBidfrom())));
        if (plan.hasBidTo())
            viewHolder.bidToTextView.setText(Util.getReadablePriceWithoutAED(String.valueOf(plan.getBidto())));
        // Visibility is set on every bind even when no upper bid exists, so a recycled card from a
        // ranged plan hides its stale upper value, its currency and its separator.
        viewHolder.bidToTextView.setVisibility(plan.hasBidTo() ? View.VISIBLE : View.GONE);
        viewHolder.aedTextViewTo.setVisibility(plan.hasBidTo() ? View.VISIBLE : View.GONE);
        viewHolder.rangeSeparatorTextView.setVisibility(plan.hasBidTo() ? View.VISIBLE : View.GONE);
        viewHolder.tvPackageName.setText(plan.getCategoryName());
        EAUtil.changeSelectedTextColor(viewHolder.tvPackageName, true, style.getTextColor());
        // The header, status background and icon all come from the one category style looked up
        // above.
        viewHolder.layoutLockedStatus.setBackground(EAUtil.changeLockedStatusBackgroundColor(holder.itemView.getContext(),
                style.getLockedStatusColor()));
        viewHolder.layoutHeader.setBackground(getCategoryGradientDrawableBack(plan.getCategoryId()));
        viewHolder.planCategoryImageView.setImageResource(style.getIconResId());

        // The key defaults to the position and is replaced by the plan id when one exists. For
        // example, plan id 57 at position 3 uses key 57, while a plan with no id at position 3
        // uses key 3.
        int keyId = position;
        if (plan.getId() != null) {
            keyId = plan.getId();
        }
        // With no stored choice the first tab (0) is shown.
        int selectedTab = selectedTabByPlanId.get(keyId, 0);
        setPackageBenefit(viewHolder, plan, selectedTab);

        // A plan with exactly one package hides the tab bar and shows that package's title as
        // plain text. Otherwise the tabs take the titles of packages 0 and 1, and an empty package
        // list leaves the tab texts as they were.
        if (plan.getMobilePackages().size() == 1) {
            viewHolder.layoutMoreOptions.setVisibility(View.GONE);
            viewHolder.tvMoreOptionDesc.setVisibility(View.VISIBLE);
            viewHolder.tvMoreOptionDesc.setText(plan.getMobilePackages().get(0).getTitle());
        } else {
            viewHolder.layoutMoreOptions.setVisibility(View.VISIBLE);
            viewHolder.tvMoreOptionDesc.setVisibility(View.GONE);
            if (!plan.getMobilePackages().isEmpty()) {
                viewHolder.tvFlexible.setText(plan.getMobilePackages().get(0).getTitle());
                viewHolder.tvLocal.setText(plan.getMobilePackages().get(1).getTitle());
            }
        }

        // Listeners are reattached on every bind so they capture this card's plan and holder. A
        // click stores the choice and redraws the benefits immediately, without notifying the
        // adapter.
        viewHolder.tvFlexible.setOnClickListener(v -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            // A click while the holder has no adapter position is ignored, so nothing is stored
            // under a meaningless key.
            if (adapterPosition == RecyclerView.NO_POSITION) return;

            int key = plan.getId() != null ? plan.getId() : adapterPosition;
            selectedTabByPlanId.put(key, 0);
            setPackageBenefit(viewHolder, plan, 0);
        });
        viewHolder.tvLocal.setOnClickListener(v -> {
            int adapterPosition = viewHolder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) return;

            int key = plan.getId() != null ? plan.getId() : adapterPosition;
            selectedTabByPlanId.put(key, 1);
            setPackageBenefit(viewHolder, plan, 1);
        });

        // The applicable flag alone picks both the lock icon and the phrase shown beside it.
        if (plan.getApplicable()) {
            viewHolder.iconLockedPlan.setImageResource(R.drawable.icon_unlocked_plan);
            viewHolder.tvLockedStatus.setText(phrasesManager.getPhrase("lblBiddingUnlocked"));
        } else {
            viewHolder.iconLockedPlan.setImageResource(R.drawable.icon_locked_plan);
            viewHolder.tvLockedStatus.setText(phrasesManager.getPhrase("lblBiddingLocked"));
        }
        // The height is reapplied on every bind, so every card reflects the current
        // maxBenefitsCount.
        resetViewHeight(viewHolder);
    }

    private void resetViewHeight(CustomViewHolder viewHolder) {

        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // Each benefit row is allowed 42 dp on top of a 250 dp base. For example, a
        // maxBenefitsCount of 3 gives 250 + 126 = 376 dp, which Util.dpToPx converts to pixels;
        // the int cast drops any fraction.
        int planBaseHeight = 250;
        int dynamicBenefitHeight = maxBenefitsCount * 42;
        int totalHeightPx = planBaseHeight + dynamicBenefitHeight;
        layoutParams.height = (int) Util.dpToPx(context, totalHeightPx);
        viewHolder.itemView.setLayoutParams(layoutParams);
        viewHolder.itemView.requestLayout();
    }

    private void setPackageBenefit(CustomViewHolder viewHolder, Plan plan, int selectedTab) {
        // Asking for the second tab on a single-package plan does nothing, leaving the current
        // benefits list and tab styling untouched.
        if (selectedTab == 1 && plan.getMobilePackages().size() == 1) {
            return;
        }
        PackageBenefitAdapter packageBenefitAdapter;
        // The selected tab gets the rounded background and the selected text color, and the other
        // tab's background is cleared with resource 0. Both tabs are restyled every time, so
        // neither keeps stale styling from another card.
        if (selectedTab == 0) {
            packageBenefitAdapter = new PackageBenefitAdapter(plan.getMobilePackages().get(0).getMobilePackageBenefitsList());
            viewHolder.tvFlexible.setBackgroundResource(R.drawable.bg_round_6);
            viewHolder.tvLocal.setBackgroundResource(0);
            EAUtil.changeSelectedTextColor(viewHolder.tvFlexible, true, textColorTabs);
            EAUtil.changeSelectedTextColor(viewHolder.tvLocal, false, textColorTabs);
        } else {
            packageBenefitAdapter = new PackageBenefitAdapter(plan.getMobilePackages().get(1).getMobilePackageBenefitsList());
            viewHolder.tvLocal.setBackgroundResource(R.drawable.bg_round_6);
            viewHolder.tvFlexible.setBackgroundResource(0);
            EAUtil.changeSelectedTextColor(viewHolder.tvFlexible, false, textColorTabs);
            EAUtil.changeSelectedTextColor(viewHolder.tvLocal, true, textColorTabs);
        }
        // A new benefits adapter replaces the previous one each time the tab is applied.
        viewHolder.rvPackageDetails.setAdapter(packageBenefitAdapter);
    }

    @Override
    public int getItemCount() {
        return planArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position has its own view type, so a holder, with its tab styling and height, is
        // only reused for the same position.
        return position;
    }

    /**
     * An inner class rather than static, because its constructor reads the outer adapter's
     * phrasesManager.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvPackageDetails;
        AutoResizeTextView bidToTextView, bidFromTextView;
        TextView aedTextViewTo,currencyTextViewFrom,packageNameTextView,bidAmountTextView,rangeSeparatorTextView,tvPackageName,tvFlexible,tvLocal,tvMoreOptionDesc,tvLockedStatus;
        LinearLayout layoutHeader, layoutLockedStatus;
        ImageView planCategoryImageView,iconLockedPlan;
        ConstraintLayout layoutMoreOptions;

        public CustomViewHolder(View itemView) {
            super(itemView);
            rvPackageDetails = itemView.findViewById(R.id.rvPackageDetails);
            bidToTextView = itemView.findViewById(R.id.bidToTextView);
            bidFromTextView = itemView.findViewById(R.id.bidFromTextView);

            rangeSeparatorTextView = itemView.findViewById(R.id.rangeSeparatorTextView);
            layoutMoreOptions = itemView.findViewById(R.id.layoutMoreOptions);
            packageNameTextView = itemView.findViewById(R.id.packageNameTextView);
            bidAmountTextView = itemView.findViewById(R.id.bidAmountTextView);

            currencyTextViewFrom = itemView.findViewById(R.id.currencyTextViewFrom);
            aedTextViewTo = itemView.findViewById(R.id.aedTextViewTo);
            tvFlexible = itemView.findViewById(R.id.tvFlexible);
            tvLocal = itemView.findViewById(R.id.tvLocal);
            tvMoreOptionDesc = itemView.findViewById(R.id.tvMoreOptionDesc);
            layoutHeader = itemView.findViewById(R.id.layoutHeader);

            planCategoryImageView = itemView.findViewById(R.id.planCategoryImageView);
            tvPackageName = itemView.findViewById(R.id.tvPackageName);
            layoutLockedStatus = itemView.findViewById(R.id.layoutLockedStatus);
            tvLockedStatus = itemView.findViewById(R.id.tvLockedStatus);
            iconLockedPlan = itemView.findViewById(R.id.iconLockedPlan);
            // The vertical layout manager is set once per holder, before any benefits adapter is
            // attached in setPackageBenefit.
            rvPackageDetails.setLayoutManager(new LinearLayoutManager(itemView.getContext(),
                    RecyclerView.VERTICAL, false));
            // The range label is the same phrase for every plan, so it is set once when the holder
            // is created instead of on each bind.
            bidAmountTextView.setText(phrasesManager.getPhrase("lblBiddingRange"));
        }
    }

    /**
     * Builds a top-to-bottom gradient from the category's background colors, with the top corners
     * rounded and the bottom corners square. The radii array holds x and y pairs for top-left,
     * top-right, bottom-right and bottom-left. For example, at a display density of 2 the 12 dp
     * radius becomes 24 px for the four top values.
     */
    public GradientDrawable getCategoryGradientDrawableBack(final int categoryId) {
        float desiredRadiusInDp = 12;
        float radiusInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                desiredRadiusInDp, context.getResources().getDisplayMetrics());
        float[] radii = {
                radiusInPx, radiusInPx,
                radiusInPx, radiusInPx,
                0, 0,
                0, 0
        };
        GradientDrawable gradientDrawable =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        EAUtil.getMobilePackageCategoryStyle(categoryId).getBackgroundPlansColors());
        gradientDrawable.setCornerRadii(radii);
        return gradientDrawable;
    }

}
