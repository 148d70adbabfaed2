/*
 * Bottom sheet that explains how to place a bid, with a three-step list, a security deposit link,
 * an optional how-to video and a link to the bidding FAQ. init takes every label and the video URL
 * from the phrases lookup and also sets up all click handlers. The other lifecycle hooks are empty
 * or return fixed values, so nothing changes after init.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.FaqHelpActivity;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.auctions.details.activties.VideoPlayerActivity;
import com.ea.emiratesauction.revamp.auctions.details.adapter.PlaceBidInfoAdapter;
import com.ea.emiratesauction.revamp.auctions.details.dialog.BaseBottomSheetDialog;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.type.EALocale;

public class DetailsHowToPlaceBidFragment extends BaseBottomSheetDialog {

    public static final String TAG = DetailsHowToPlaceBidFragment.class.getSimpleName();

    private Auction auction;

    private IRecentItemInfo recentItemInfo;

    public static DetailsHowToPlaceBidFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo) {
        DetailsHowToPlaceBidFragment fragment = new DetailsHowToPlaceBidFragment();
        fragment.auction = auction;
        fragment.recentItemInfo = recentItemInfo;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_how_to_place_bid;
    }

    @Override
    public void init(View v) {

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        TextView tvAddDeposit = v.findViewById(R.id.tvAddDeposit);
        ImageView imageView = v.findViewById(R.id.image_view);
        CardView playVideoCard = v.findViewById(R.id.layoutPlayVideo);

        // The three steps appear in array order: log in or create an account, add a security
        // deposit, then place the bid. Each step pairs a title phrase with a message phrase.
        final PlaceBidInfoAdapter.PlaceBidItem[] output = {
                new PlaceBidInfoAdapter.PlaceBidItem(
                        phrases.getPhrase("lblLoginOrCreateAccount"),
                        phrases.getPhrase("msgLoginOrCreateAccount")
                ),
                new PlaceBidInfoAdapter.PlaceBidItem(
                        phrases.getPhrase("lblAddASecurityDeposit"),
                        phrases.getPhrase("msgAddASecurityDeposit")
                ),
                new PlaceBidInfoAdapter.PlaceBidItem(
                        phrases.getPhrase("lblPlaceYourBid"),
                        phrases.getPhrase("msgPlaceYourBid")
                )
        };
        PlaceBidInfoAdapter placeBidInfoAdapter = new PlaceBidInfoAdapter(output);
        recyclerView.setAdapter(placeBidInfoAdapter);
        // Tapping the deposit text runs openLogin; no deposit screen is opened from this class.
        tvAddDeposit.setOnClickListener(v1 -> openLogin());

        TextView tvHowToPlaceBid = v.findViewById(R.id.tvHowToPlaceBid);
        TextView tvReadBiddingFaqs = v.findViewById(R.id.tv_read_bidding_faqs);
        tvHowToPlaceBid.setText(phrases.getPhrase("lblHowToPlaceBid"));
        tvAddDeposit.setText(phrases.getPhrase("lblSecurityDeposit"));
        tvReadBiddingFaqs.setText(phrases.getPhrase("lblReadBiddingFAQ"));

        playVideoCard.setOnClickListener(view -> {
            final Intent intent = new Intent(requireActivity(), VideoPlayerActivity.class);
            // The player receives the URL under the "video_url" extra, and the same phrase also
            // feeds the image loaded below.
            intent.putExtra("video_url", phrases.getPhrase("howToBidVideoUrl"));
            requireActivity().startActivity(intent);
        });
        // The card is shown only when the showHowToBidVideo flag is enabled, but its click handler
        // is set either way.
        playVideoCard.setVisibility(phrases.enable("showHowToBidVideo") ? View.VISIBLE : View.GONE);
        // Glide loads the video URL phrase into the image view even when the card is hidden.
        Glide.with(requireActivity()).load(phrases.getPhrase("howToBidVideoUrl")).into(imageView);

        tvReadBiddingFaqs.setOnClickListener(view -> openFAQ());
    }

    /**
     * Starts FaqHelpActivity with the IS_FAQ extra set to true. It uses getActivity, while the
     * video handler uses requireActivity.
     */
    private void openFAQ() {
        Intent i = new Intent(getActivity(), FaqHelpActivity.class);
        i.putExtra("IS_FAQ", true);
        startActivity(i);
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
    public boolean needToShow() {
        return false;
    }

    @Override
    public void onUpdateData() {

    }
}
