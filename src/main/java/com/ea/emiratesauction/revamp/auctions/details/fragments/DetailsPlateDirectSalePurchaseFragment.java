/*
 * Shows the price of a directly sold plate, with a cart button that books or unbooks it.
 * onUpdateData reads PlateDetails from recentItemInfo, records isInCart, gives the button one of
 * three looks (in cart, free to add, held by another bidder) and sets its click listener. init
 * binds the views and calls onUpdateData once. Booking results and errors go to the
 * OnNetworkResponseListener passed to newInstance. needToShow limits the section to auctions with
 * the DIRECT nature.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.listener.IRecentItemInfo;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionDetails;
import com.ea.emiratesauction.revamp.model.BookItem;
import com.ea.emiratesauction.revamp.model.PlateDetails;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EAUtil;

public class DetailsPlateDirectSalePurchaseFragment extends BaseFragment {
    public static final String TAG = "DetailsPlateDirectSalePurchaseFragment";
    private Auction auction;
    private TextView priceTextView;
    private IRecentItemInfo recentItemInfo;

    private TextView tvCartStatus;
    private ImageView imageCartStatus;
    private LinearLayout layoutCartStatus;
    private OnNetworkResponseListener networkResponseListener;

    /**
     * This flag is read by the click listener when the user clicks, so it reflects the most recent
     * onUpdateData.
     */
    private boolean isInCart = false;

    public DetailsPlateDirectSalePurchaseFragment() {

    }

    public static DetailsPlateDirectSalePurchaseFragment newInstance(Auction auction, IRecentItemInfo recentItemInfo, OnNetworkResponseListener networkResponseListener) {
        DetailsPlateDirectSalePurchaseFragment rootFragment = new DetailsPlateDirectSalePurchaseFragment();
        rootFragment.auction = auction;
        rootFragment.recentItemInfo = recentItemInfo;
        rootFragment.networkResponseListener = networkResponseListener;
        return rootFragment;
    }

    @Override
    public int getLayout() {
        return R.layout.details_reserved_item;
    }

    @Override
    public void init(View view) {
        tvCartStatus = view.findViewById(R.id.tvCartStatus);
        priceTextView = view.findViewById(R.id.priceTextView);
        layoutCartStatus = view.findViewById(R.id.layoutCartStatus);
        imageCartStatus = view.findViewById(R.id.imageCartStatus);

        TextView currentPriceTitleTextView = view.findViewById(R.id.currentPriceTitleTextView);
        currentPriceTitleTextView.setText(phrases.getPhrase("lblPlatePrice"));


        // Called here so that the price and cart state appear as soon as the views are bound.
        onUpdateData();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onUpdateData() {

        if (this.recentItemInfo != null) {
            BaseAuctionDetails baseAuctionDetails = recentItemInfo.getBaseAuctionDetails();
            if (baseAuctionDetails != null) {

                // Details of any other type leave the views as laid out, with no click listener.
                if (baseAuctionDetails instanceof PlateDetails) {

                    boolean isInCartOtherBidder = baseAuctionDetails.getIsInCartOtherBidder();

                    isInCart = baseAuctionDetails.getIsInCart();

                    // When the plate is already in the user's cart, the button shows the remove
                    // style and label.
                    if (isInCart) {
                        layoutCartStatus.setBackgroundResource(R.drawable.bg_remove_frome_cart);
                        tvCartStatus.setText(phrases.getPhrase("lblRemoveCart"));
                        tvCartStatus.setTextColor(Color.BLACK);
                        imageCartStatus.setImageResource(R.drawable.icon_removecartrevamp);
                    } else {
                        layoutCartStatus.setBackgroundResource(R.drawable.bg_add_to_cart);
                        tvCartStatus.setText(phrases.getPhrase("lblAddToCart"));
                        tvCartStatus.setTextColor(Color.WHITE);
                        imageCartStatus.setImageResource(R.drawable.icon_add_cart_revamp);

                        // Another bidder holds the plate in their cart, so adding is disabled
                        layoutCartStatus.setEnabled(!isInCartOtherBidder);

                        // A plate held by another bidder gets the grey, disabled look instead of
                        // the normal add look.
                        if (isInCartOtherBidder) {
                            layoutCartStatus.setBackgroundResource(R.drawable.bg_add_to_cart_disable);
                            imageCartStatus.setImageResource(R.drawable.remove_cart_disable);
                            tvCartStatus.setTextColor(Color.parseColor("#B0B0B0"));
                        } else {
                            layoutCartStatus.setBackgroundResource(R.drawable.bg_add_to_cart);
                            imageCartStatus.setImageResource(R.drawable.icon_add_cart_revamp);
                            tvCartStatus.setTextColor(Color.WHITE);
                        }
                    }

                    if (baseAuctionDetails.getAuctionInfo() != null) {
                        // The price is shown only when auction info exists, formatted by
                        // EAUtil.getPriceReadable.
                        priceTextView.setText(EAUtil.getPriceReadable(baseAuctionDetails.getAuctionInfo().getPrice()));
                    }

                    // At click time the listener sends an unbook request if isInCart is true and a
                    // book request otherwise. Logged-out users are sent to login instead.
                    layoutCartStatus.setOnClickListener(view -> {
                        if (isUserLoggedIn()) {
                            try {
                                if (isInCart) {
                                    BookItem.sendUnBookRequest(getContext(), auction, recentItemInfo.getBaseAuctionItem(), networkResponseListener);
                                } else {
                                    BookItem.sendBookRequest(getContext(), auction, recentItemInfo.getBaseAuctionItem(), networkResponseListener);
                                }
                            } catch (Exception e) {
                                // An exception thrown while sending is wrapped in a VolleyError
                                // and passed to the same listener, so callers handle local and
                                // network failures through one error path.
                                networkResponseListener.onErrorResponse(new VolleyError(e));
                            }
                        } else {
                            openLogin();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void localizeWidgets(EALocale ealocale) {

    }


    @Override
    public boolean needToShow() {
        // auction must be non-null here, and only auctions with the DIRECT nature show this
        // section.
        return auction.getAuctionNature() == AuctionNode.AuctionNature.DIRECT;
    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }

}
