/*
 * Base view holder for auction listing rows that binds one shared set of widgets by id for every
 * listing layout. A widget missing from the inflated layout stays null, so callers must null-check
 * before use. The constructor sets fixed localized labels through PhrasesManager, searches inside
 * the bid strip for its own children, and hides the hammer icon. Subclasses pass in the view used
 * for blinking, usually the result of fetchBlinkingView.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * The blink target is supplied by the subclass rather than looked up here; CarsListingAdapter
     * passes the layoutBackground view when present, else the whole row.
     */
    protected View baseBlinkingView;
    protected ImageView deleteImageView;

    /**
     * These fields are package-private so adapters in this package can read them directly; each
     * one is null when the row layout has no matching id.
     */
    ImageView
            watchImageView,
            iconHammerBid,
            iconDotBidStatus,
            imageCartStatusRemoveFromCart,
            imageCartStatus;
    View
            endTimeView,
            addCartView,
            removeCartView,
            layoutBackground,
            layoutAuctionEndedReopen,
            layoutAuctionEndedReopenText;

    Button biddingLeadingButton;
    TextView
            tvAED,
            priceTextView,
            tvEndedPriceTitle,
            tvAuctionEndMyWon,
            biddingStatusLeadingTextView,
            signDocumentTextBtn,
            tvAuctionEndReopen,
            tvTitlePriceToReopen;

    /**
     * layoutAddToCart, layoutReserved, layoutRemoveFromCart, tvCheckoutOption, the cart status
     * images and layoutBackground's siblings are partly not looked up in this constructor, so
     * those stay null unless assigned elsewhere.
     */
    LinearLayout
            layoutAddToCart,
            layoutReserved,
            bidStripLeadingLLyt,
            layoutRemoveFromCart;
    /**
     * The swipe layouts are not looked up in this constructor, so they stay null unless a subclass
     * assigns them.
     */
    protected LinearLayout
            swipeLeftBidLLyt,
            swipeLeftShareLLyt,
            swipeRightBidLLyt,
            swipeRightShareLLyt;
    TextView tvCheckoutOption;

    public BaseRecyclerViewHolder(View itemView, View baseBlinkingView, EAItemsViewType viewType) {
        super(itemView);
        this.baseBlinkingView = baseBlinkingView;

        deleteImageView = itemView.findViewById(R.id.deleteImageView);
        addCartView = itemView.findViewById(R.id.addCartView);
        removeCartView = itemView.findViewById(R.id.removeCartView);
        endTimeView = itemView.findViewById(R.id.endTimeView);
        layoutBackground = itemView.findViewById(R.id.layoutBackground);

        tvAED = itemView.findViewById(R.id.tvAED);
        iconHammerBid = itemView.findViewById(R.id.iconHammerBid);
        tvTitlePriceToReopen = itemView.findViewById(R.id.tvTitlePriceToReopen);
        tvAuctionEndReopen = itemView.findViewById(R.id.tvAuctionEndReopen);
        layoutAuctionEndedReopen = itemView.findViewById(R.id.layoutAuctionEndedReopen);
        layoutAuctionEndedReopenText = itemView.findViewById(R.id.layoutAuctionEndedReopenText);
        priceTextView = itemView.findViewById(R.id.priceTextView);
        // The field is bound to the id bidStripLLyt, not to an id matching its own name.
        bidStripLeadingLLyt = itemView.findViewById(R.id.bidStripLLyt);
        tvAuctionEndMyWon = itemView.findViewById(R.id.tvAuctionEndMyWon);
        tvEndedPriceTitle = itemView.findViewById(R.id.tvEndedPriceTitle);
        signDocumentTextBtn = itemView.findViewById(R.id.tv_sign_pdf_id);

        // Each label is set only when its view exists, since many listing layouts omit these
        // widgets.
        if(tvEndedPriceTitle != null) tvEndedPriceTitle.setText(PhrasesManager.getInstance().getPhrase("lblAuctionEndedPrice"));
        if(tvAED != null) tvAED.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
        if(signDocumentTextBtn != null) signDocumentTextBtn.setText(PhrasesManager.getInstance().getPhrase("btnSignDocument"));

        // The status text, button and dot are searched within the strip, so those ids resolve to
        // the strip's copies; without a strip, all three stay null.
        if(bidStripLeadingLLyt != null) {
            biddingStatusLeadingTextView = bidStripLeadingLLyt.findViewById(R.id.biddingStatusTextView);
            biddingLeadingButton = bidStripLeadingLLyt.findViewById(R.id.biddingButton);
            iconDotBidStatus = bidStripLeadingLLyt.findViewById(R.id.iconDotBidStatus);
        }

        watchImageView = itemView.findViewById(R.id.watchImageView);

        // The hammer icon starts hidden, so binding code has to show it explicitly when it
        // applies.
        if(iconHammerBid != null) iconHammerBid.setVisibility(View.GONE);
    }

    /**
     * Returns the view used for blinking animations.
     * Uses layoutBackground if the layout contains it, otherwise the whole itemView.
     */
    protected static View fetchBlinkingView(@NonNull View itemView) {
        // The method is static so a subclass can call it inside its super(...) call, where
        // instance methods cannot be used yet.
        View bg = itemView.findViewById(R.id.layoutBackground);
        return (bg != null) ? bg : itemView;
    }


}
