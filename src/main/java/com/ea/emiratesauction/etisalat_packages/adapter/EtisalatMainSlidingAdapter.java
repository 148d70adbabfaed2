/*
 * Binds each Plan in a list to a card with a gradient background, a text colour, a name, a bid
 * range and a nested vertical list of benefits. The card's two tabs, tvFlexible and tvLocal, keep
 * their selection in view tags set to "Active" or "Disable". setPackageBenefit reads those tags
 * and gives the nested list a new PackageBenefitAdapter over the benefits of mobile package 0 or
 * 1. Each bind resets the tags to the first tab, and the click listeners only flip the tags and
 * call setPackageBenefit again.
 */
package com.ea.emiratesauction.etisalat_packages.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Plan;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.AutoResizeTextView;

import java.text.MessageFormat;
import java.util.ArrayList;

public class EtisalatMainSlidingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, so later changes to the caller's list show up in getItemCount
     * and onBindViewHolder.
     */
    private final ArrayList<Plan> planArrayList;
    private final PhrasesManager phrasesManager;

    public EtisalatMainSlidingAdapter(ArrayList<Plan> planArrayList) {
        this.planArrayList = planArrayList;
        this.phrasesManager = PhrasesManager.getInstance();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a CustomViewHolder.
        CustomViewHolder customViewHolder = (CustomViewHolder) holder;
        Plan currentItem = planArrayList.get(position);

        // The plan's colour string goes through getColors, so a malformed string still yields the
        // fallback gradient rather than an exception.
        customViewHolder.imageBackground.setBackground(createGradientDrawable(holder.itemView.getContext(),
                currentItem.getBackgroundGradientColor()));
        int fontColor;
        // Any failure to parse the plan's text colour leaves every label on this card in black.
        try {
            fontColor = android.graphics.Color.parseColor(currentItem.getCategoryTextColor());
        } catch (Exception e) {
            fontColor = android.graphics.Color.BLACK;
        }
        customViewHolder.tvPackageName.setTextColor(fontColor);
        customViewHolder.tvBiddingRange.setTextColor(fontColor);
        customViewHolder.tvValueFrom.setTextColor(fontColor);
        customViewHolder.tvValueTo.setTextColor(fontColor);
        customViewHolder.tvDashSpace.setTextColor(fontColor);
        customViewHolder.tvAEDFrom.setTextColor(fontColor);
        customViewHolder.tvAEDto.setTextColor(fontColor);

        // Both currency labels share the font colour but at 60% opacity, so they read lighter than
        // the amounts beside them.
        customViewHolder.tvAEDFrom.setAlpha(0.6f);
        customViewHolder.tvAEDto.setAlpha(0.6f);

        customViewHolder.tvPackageName.setText(currentItem.getName());
        // Bid bounds are turned into strings and formatted without the currency text; the symbol
        // is shown separately in tvAEDFrom and tvAEDto.
        customViewHolder.tvValueFrom.setText(Util.getReadablePriceWithoutAED(String.valueOf(currentItem.getBidfrom())));
        customViewHolder.tvValueTo.setText(Util.getReadablePriceWithoutAED(String.valueOf(currentItem.getBidto())));
        // MessageFormat joins the plan name and the phrase with one space, so a name "Gold" and a
        // phrase "benefits" give "Gold benefits".
        String moreOptionDesc = MessageFormat.format("{0} {1}", currentItem.getName(), phrasesManager.getPhrase("lblActivationDescription"));
        customViewHolder.tvMoreOptionDesc.setText(moreOptionDesc);
        customViewHolder.tvAEDFrom.setText(phrasesManager.getPhrase("lblAEDNewSymbol"));
        customViewHolder.tvAEDto.setText(phrasesManager.getPhrase("lblAEDNewSymbol"));
        customViewHolder.tvBiddingRange.setText(phrasesManager.getPhrase("lblBiddingRange"));

        // Tags are reset on every bind, so a card that was left on the second tab starts again on
        // the first tab, showing package 0.
        customViewHolder.tvFlexible.setTag("Active");
        customViewHolder.tvLocal.setTag("Disable");

        setPackageBenefit(customViewHolder, currentItem);

        // With exactly one package, the tab row is hidden and only package 0 ever shows. Otherwise
        // the tabs get their labels and package 1 becomes reachable.
        if (currentItem.getMobilePackages().size() == 1) {
            customViewHolder.layoutMoreOptions.setVisibility(View.GONE);
        } else {
            customViewHolder.layoutMoreOptions.setVisibility(View.VISIBLE);
            customViewHolder.tvFlexible.setText(phrasesManager.getPhrase("lblFlexBenefits"));
            customViewHolder.tvLocal.setText(phrasesManager.getPhrase("lblLocalBenefits"));
        }

        // Both branches set the icon and the tag's visibility, so a rebind never keeps the
        // previous plan's state.
        if (currentItem.getApplicable()) {
            customViewHolder.tvCurrentPlanTag.setVisibility(View.VISIBLE);
            customViewHolder.iconPackage.setImageResource(R.drawable.icon_plan_applicable);
            customViewHolder.tvCurrentPlanTag.setText(phrasesManager.getPhrase("lblCurrentPlanTag"));
        } else {
            customViewHolder.tvCurrentPlanTag.setVisibility(View.GONE);
            customViewHolder.iconPackage.setImageResource(R.drawable.icon_lock_diamond);
        }

        // The lambda captures this bind's holder and plan. A later bind replaces the listener, so
        // a click always uses the plan currently shown.
        customViewHolder.tvFlexible.setOnClickListener(v -> {
            customViewHolder.tvFlexible.setTag("Active");
            customViewHolder.tvLocal.setTag("Disable");
            setPackageBenefit(customViewHolder, currentItem);

        });

        // Mirrors the first tab: marks the second tab active and reloads the benefits from package
        // 1.
        customViewHolder.tvLocal.setOnClickListener(v -> {
            try {
                customViewHolder.tvLocal.setTag("Active");
                customViewHolder.tvFlexible.setTag("Disable");
                setPackageBenefit(customViewHolder, currentItem);
            } catch (Exception e) {
            }
        });
    }

    /**
     * Flexible wins if both tags read "Active". If neither does, packageBenefitAdapter stays null
     * and setAdapter(null) empties the nested list. The selected tab gets bg_round_2 with white
     * text and the other gets bg_round_1 with black text. The Local branch reads index 1, so it
     * needs at least two packages.
     */
    private void setPackageBenefit(CustomViewHolder customViewHolder, Plan currentItem) {


        PackageBenefitAdapter packageBenefitAdapter = null;
        if (customViewHolder.tvFlexible.getTag().equals("Active")) {
            packageBenefitAdapter = new PackageBenefitAdapter(currentItem.getMobilePackages().get(0).getMobilePackageBenefitsList());
            customViewHolder.tvFlexible.setBackgroundResource(R.drawable.bg_round_2);
            customViewHolder.tvLocal.setBackgroundResource(R.drawable.bg_round_1);
            customViewHolder.tvFlexible.setTextColor(Color.WHITE);
            customViewHolder.tvLocal.setTextColor(Color.BLACK);
        } else if (customViewHolder.tvLocal.getTag().equals("Active")) {
            packageBenefitAdapter = new PackageBenefitAdapter(currentItem.getMobilePackages().get(1).getMobilePackageBenefitsList());
            customViewHolder.tvLocal.setBackgroundResource(R.drawable.bg_round_2);
            customViewHolder.tvFlexible.setBackgroundResource(R.drawable.bg_round_1);
            customViewHolder.tvLocal.setTextColor(Color.WHITE);
            customViewHolder.tvFlexible.setTextColor(Color.BLACK);
        }
        // A fresh adapter is attached on every call rather than updating the old one's data.
        customViewHolder.rvPackageDetails.setAdapter(packageBenefitAdapter);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_etisalat_main_details, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return planArrayList.size();
    }

    /**
     * Builds a rectangle filled with a top-left to bottom-right gradient of the parsed colours,
     * with 16 dp rounded corners.
     */
    public GradientDrawable createGradientDrawable(Context context, String color) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColors(getColors(color));
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);

        // Convert dp to pixel
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.getResources().getDisplayMetrics());
        // For example, at a display density of 2.0, 16 dp becomes 32 px.
        gradientDrawable.setCornerRadius(pixels);

        return gradientDrawable;
    }

    /**
     * Splits on "-" and parses each part, so "#112233-#445566" yields two colours in that order. A
     * null string, or any part Color.parseColor rejects, makes the whole call return the fixed
     * three-colour fallback instead.
     */
    private int[] getColors(String color) {
        try {
            String[] split = color.split("-");
            int[] intArr = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                intArr[i] = Color.parseColor(split[i]);
            }
            return intArr;
        } catch (Exception ex) {
            return new int[]{Color.parseColor("#8cd6a8"), Color.parseColor("#caecdf"), Color.parseColor("#82ddc5")};
        }
    }

    /**
     * Returning the position makes each position its own view type, so the RecyclerView never
     * hands a holder built for one position to another.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the card's views once. Bold styling and the nested list's vertical layout manager
     * are also set once here, not on every bind.
     */
    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvPackageDetails;
        TextView tvLocal, tvFlexible, tvPackageName, tvAEDFrom, tvAEDto, tvDashSpace, tvMoreOptionDesc, tvBiddingRange;
        AutoResizeTextView tvValueTo, tvValueFrom;
        TextView tvCurrentPlanTag;
        ImageView imageBackground, iconPackage;
        ConstraintLayout layoutMoreOptions;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            rvPackageDetails = itemView.findViewById(R.id.rvPackageDetails);
            tvLocal = itemView.findViewById(R.id.tvLocal);
            tvFlexible = itemView.findViewById(R.id.tvFlexible);
            tvValueTo = itemView.findViewById(R.id.tvValueTo);
            tvPackageName = itemView.findViewById(R.id.tvPackageName);
            iconPackage = itemView.findViewById(R.id.iconPackage);
            tvAEDFrom = itemView.findViewById(R.id.tvAEDFrom);
            tvAEDto = itemView.findViewById(R.id.tvAEDto);
            tvDashSpace = itemView.findViewById(R.id.tvDashSpace);
            tvMoreOptionDesc = itemView.findViewById(R.id.tvMoreOptionDesc);
            tvBiddingRange = itemView.findViewById(R.id.tvBiddingRange);
            tvValueFrom = itemView.findViewById(R.id.tvValueFrom);
            imageBackground = itemView.findViewById(R.id.imageBackground);
            layoutMoreOptions = itemView.findViewById(R.id.layoutMoreOptions);
            tvCurrentPlanTag = itemView.findViewById(R.id.tvCurrentPlanTag);

            Util.setBold(tvFlexible);
            Util.setBold(tvLocal);
            Util.setBold(tvValueFrom);
            Util.setBold(tvValueTo);
            Util.setBold(tvPackageName);
            Util.setBold(tvBiddingRange);
            Util.setBold(tvAEDFrom);
            Util.setBold(tvAEDto);
            Util.setBold(tvDashSpace);

            // The layout manager stays for the holder's lifetime, while setPackageBenefit swaps
            // only the adapter.
            rvPackageDetails.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
        }
    }
}
