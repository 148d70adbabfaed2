/*
 * Shows the end date and the ended price of a reopened property auction. init fills them from the
 * base auction item's AuctionInfo, and onUpdateData fills them again from the newer details'
 * AuctionInfo, both through updatePropertyReopenPriceView.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.view.View;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.type.EALocale;

import java.text.NumberFormat;
import java.util.Locale;

public class DetailsPropertyEndedReopenFragment extends BaseFragment {

    public static final String TAG = DetailsPropertyEndedReopenFragment.class.getSimpleName();

    private TextView tv_price_value, tv_date;
    private IRecentItemInfo recentItemInfo;

    /**
     * recentItemInfo must be set, because init and onUpdateData dereference it without a check.
     */
    public static DetailsPropertyEndedReopenFragment newInstance(IRecentItemInfo recentItemInfo) {
        DetailsPropertyEndedReopenFragment fragment = new DetailsPropertyEndedReopenFragment();
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.detail_auction_end_reopen_fragment;
    }

    @Override
    public void init(View view) {
        tv_price_value = view.findViewById(R.id.tv_price_value);
        tv_date = view.findViewById(R.id.tv_date);
        // Runs before the phrase labels are set; it needs only tv_price_value and tv_date, which
        // are bound just above.
        updatePropertyReopenPriceView(recentItemInfo.getBaseAuctionItem().getAuctionInfo());

        TextView tvAuctionEnded = view.findViewById(R.id.tvAuctionEnded);
        TextView tvEndedPrice = view.findViewById(R.id.tvEndedPrice);
        tvAuctionEnded.setText(phrases.getPhrase("lblAuctionEndedRevamp"));
        tvEndedPrice.setText(phrases.getPhrase("lblEndedPrice"));
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {

    }

    @Override
    public void onUpdateData() {
        updatePropertyReopenPriceView(recentItemInfo.getBaseAuctionDetails().getAuctionInfo());
    }

    /**
     * Only valid after init has bound the two text views. A null info leaves the previous texts in
     * place. The price is grouped with US separators whatever the app language, so 1250000 becomes
     * "1,250,000".
     */
    public  void updatePropertyReopenPriceView(AuctionInfo info){
       if (info == null) return;
        tv_date.setText(info.getEndDateReadable());
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
        String formattedValue = numberFormat.format(info.getPrice());
        tv_price_value.setText(formattedValue);
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
