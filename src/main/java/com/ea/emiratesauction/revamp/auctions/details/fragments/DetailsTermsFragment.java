/*
 * Shows a short terms-and-conditions preview inside an auction details screen, with a "view all"
 * row that hands the full terms off to a click listener. newInstance stores the auction, the
 * details source and the listener on the instance, and init must run before onUpdateData because
 * it binds the views that onUpdateData writes to. onUpdateData takes the list returned by
 * EAUtil.splitTextByPipe for the terms text, shows at most its first two entries, and shows the
 * full-terms row only when more entries exist. needToShow hides the section for plate and mobile
 * auctions and whenever the terms text is null or empty.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.listener.OnGeneralClickListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EAUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

public class DetailsTermsFragment extends BaseFragment {

    public static final String TAG = "DetailsTermsFragment";

    private IRecentItemInfo recentItemInfo;
    private OnGeneralClickListener onGeneralClickListener;

    private Auction auction;
    private TextView tvTermsAndConditionDesc;
    private LinearLayout fullTermsView;

    public DetailsTermsFragment() {

    }

    /**
     * Any argument may be null: onUpdateData returns early without recentItemInfo, the click
     * handler checks the listener, and a null auction only skips the Skywards formatting there.
     */
    public static DetailsTermsFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo, OnGeneralClickListener onGeneralClickListener) {
        DetailsTermsFragment detailsTermsFragment = new DetailsTermsFragment();
        detailsTermsFragment.auction = auction;
        detailsTermsFragment.recentItemInfo = recentItemInfo;
        detailsTermsFragment.onGeneralClickListener = onGeneralClickListener;

        return detailsTermsFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_new_terms;
    }

    @Override
    public void init(View root) {
        tvTermsAndConditionDesc = root.findViewById(R.id.tvTermsAndConditionDesc);

        fullTermsView = root.findViewById(R.id.fullTermsView);
        // The null check lets the fragment work with no listener; a tap then does nothing.
        fullTermsView.setOnClickListener(v -> {
            if(onGeneralClickListener != null) onGeneralClickListener.onTermsAndConditionsClick();
        });

        TextView tvTermsAndConditionTitle = root.findViewById(R.id.tvTermsAndConditionTitle);
        TextView tvViewAll = root.findViewById(R.id.tvViewAll);

        // Both labels come from the inherited phrases lookup by key, so they are set once, when
        // the views are bound.
        tvTermsAndConditionTitle.setText(phrases.getPhrase("btnTermsandConditions"));
        tvViewAll.setText(phrases.getPhrase("lblViewAll"));
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

    @Override
    public void onUpdateData() {
        if(recentItemInfo == null) return;
        ArrayList<String> termsList = EAUtil.splitTextByPipe(recentItemInfo.getBaseAuctionDetails().getTermsAndConditionText());
        // The preview holds two entries, so the link is needed only from three up; with exactly
        // two entries, both are already visible.
        boolean showFullTerms = termsList.size() > 2;

        fullTermsView.setVisibility(showFullTerms ? View.VISIBLE : View.GONE);
        String description;
        // Trace: for three entries A, B and C, the text is "A", a blank line, then "B", and the
        // full-terms row is visible; for one entry A, it is just "A" and the row is gone.
        if (termsList.isEmpty()) {
            description = "";
        } else if (termsList.size() == 1) {
            description = termsList.get(0);

        } else if (auction != null && auction.isSkyWard()){
            // For Skywards auctions, each "*" in the two entries becomes a bullet followed by a
            // space, so "*Fee" shows as "• Fee".
            description = MessageFormat.format("{0}\n\n{1}", termsList.get(0), termsList.get(1)).replace("*", "• ");

        } else {
            description = MessageFormat.format("{0}\n\n{1}", termsList.get(0), termsList.get(1));
        }

        tvTermsAndConditionDesc.setText(description);
    }

    @Override
    public boolean needToShow() {
        // Unlike onUpdateData, this dereferences auction and recentItemInfo with no null check, so
        // both must be set when it is called.
        if(auction.isPlate() || auction.isAuctionMobile()) return false;

        BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
        return baseAuctionDetails != null && baseAuctionDetails.getTermsAndConditionText() != null
                && !baseAuctionDetails.getTermsAndConditionText().isEmpty();
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }
}
