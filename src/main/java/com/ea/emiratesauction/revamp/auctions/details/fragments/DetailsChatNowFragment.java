/*
 * Shows a "talk to us" card with localized texts, and tapping it opens a chat through
 * Util.startChat. The host uses needToShow to include the card only when an auction is present, it
 * is online or physical, and it is not a mobile auction. The auction and item info are set by
 * newInstance rather than through arguments, and only the auction is read here.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.util.Util;

public class DetailsChatNowFragment extends BaseFragment {

    public static final String TAG = "DetailsChatNowFragment";
    private Auction auction;
    private IRecentItemInfo recentItemInfo;

    public static DetailsChatNowFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        DetailsChatNowFragment fragment = new DetailsChatNowFragment();
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_chat_now;
    }

    @Override
    public void init(View view) {
        LinearLayout layoutContactUs = view.findViewById(R.id.layoutContactUs);
        TextView tvTalkToEA = view.findViewById(R.id.tvTalkToEA);
        TextView tvAdditionalInformationEA = view.findViewById(R.id.tvAdditionalInformationEA);
        TextView tvChatNow = view.findViewById(R.id.tvChatNow);

        tvTalkToEA.setText(phrases.getPhrase("lblTalkToEA"));
        tvAdditionalInformationEA.setText(phrases.getPhrase("msgTalkToEA"));
        tvChatNow.setText(phrases.getPhrase("lblChatNow"));

        // The whole contact layout is the tap target, and the chat needs the host activity.
        layoutContactUs.setOnClickListener(v -> Util.startChat(requireActivity()));

    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public boolean needToShow() {
        // For example, an online mobile auction returns false and a physical non-mobile one
        // returns true.
        return auction != null && ((auction.isAuctionOnline() || auction.isPhysical()) && !auction.isMobile());
    }

    @Override
    public void localizeWidgets(EALocale locale) {
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
