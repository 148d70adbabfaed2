/*
 * A details-page section that lists question-and-answer rows for items whose details are
 * `MobileDetails`. `getFaqList` is the single source for both `needToShow` and `onUpdateData`, and
 * it folds an empty list into null. Because of that, the section is hidden and the adapter is left
 * untouched whenever there is nothing to show. `init` must run before `onUpdateData`, since the
 * adapter it creates is what `onUpdateData` fills.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Faq;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.general.SpecsAdapter;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.MobileDetails;
import com.ea.emiratesauction.revamp.model.SpecsRow;
import com.ea.emiratesauction.revamp.type.EALocale;

import java.util.ArrayList;
import java.util.List;

public class DetailsFAQFragment extends BaseFragment {

    public static final String TAG = "DetailsFAQFragment";

    /**
     * Widgets
     **/
    protected RecyclerView faqListRecyclerView;
    protected SpecsAdapter faqListAdapter;
    protected RecyclerView.LayoutManager faqListLayoutManager;
    /**
     * Values
     **/
    private IRecentItemInfo recentItemInfo;

    public static DetailsFAQFragment newInstance(IRecentItemInfo recentItemInfo) {
        DetailsFAQFragment fragmentFAQ = new DetailsFAQFragment();
        fragmentFAQ.recentItemInfo = recentItemInfo;
        return fragmentFAQ;
    }

    @Override
    public int getLayout() {
        return R.layout.details_new_faq;
    }

    @Override
    public void init(View rootView) {
        faqListRecyclerView = rootView.findViewById(R.id.rv_faqs);
        faqListLayoutManager = new LinearLayoutManager(getActivity());
        faqListRecyclerView.setLayoutManager(faqListLayoutManager);
        faqListAdapter = new SpecsAdapter(getActivity(), new ArrayList<SpecsRow>(), SpecsAdapter.SpecsType.FAQ);
        faqListRecyclerView.setAdapter(faqListAdapter);
        TextView tvFaqs = rootView.findViewById(R.id.tvFaqs);
        TextView tvQuestionInMind = rootView.findViewById(R.id.tvQuestionInMind);
        tvFaqs.setText(phrases.getPhrase("lblFAQsSkyWord"));
        // The phrase uses "~" as a line-break marker, and each one becomes a newline in the text
        // shown.
        tvQuestionInMind.setText(phrases.getPhrase("lblHaveQuestionsInMind").replace("~", "\n"));
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Each FAQ becomes a row of question, null and answer. When `getFaqList` returns null, the
     * adapter keeps whatever rows it already held.
     */
    @Override
    public void onUpdateData() {
        ArrayList<SpecsRow> listFAQ = new ArrayList<>();
        List<Faq> faqsList = getFaqList();
        if (faqsList != null) {
            for (Faq faq : faqsList) {
                listFAQ.add(new SpecsRow(faq.getQuestion(), null, faq.getAnswer()));
            }
            faqListAdapter.setSpecsRows(listFAQ);
        }
    }

    @Override
    public boolean needToShow() {
        return getFaqList() != null;
    }

    /**
     * Returns null unless the details are a `MobileDetails` with a non-empty FAQ list. Any other
     * details type, a null source or an empty list all give null.
     */
    public List<Faq> getFaqList() {
        if (recentItemInfo != null && recentItemInfo.getBaseAuctionDetails() != null) {
            BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
            if (baseAuctionDetails instanceof MobileDetails) {
                MobileDetails auctionDetails = (MobileDetails) baseAuctionDetails;
                return (auctionDetails.getFaqs() == null || auctionDetails.getFaqs().isEmpty()) ? null : auctionDetails.getFaqs();
            }
        }
        return null;
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
