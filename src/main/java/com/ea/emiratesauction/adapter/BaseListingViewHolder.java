/*
 * Base holder for a listing row's price, cart, share, menu and availability views.
 * initCartViewWidgets must run first, since it looks the views up in the row and sets the
 * direct-auction flag. updateCartImages and setAvailable then touch only the views that were
 * found, so rows whose layout lacks a view are skipped for that view.
 */
package com.ea.emiratesauction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;

abstract public class BaseListingViewHolder {
    public TextView priceTxt;
    public TextView txtPriceCartCurrency;
    public TextView unavailableTextView;
    public Integer itemId;
    public LinearLayout directMoreLLyt;
    public LinearLayout directShareLLyt;
    public TextView directShareTextView;
    public LinearLayout directListMenuLLyt;
    public LinearLayout directMyCartLLyt;
    public LinearLayout directViewOnCartLLyt;
    public TextView directViewOnCarTextView;
    public ImageView directMyCartImageView;
    public TextView directBuyTextView;
    public LinearLayout priceTimeLLyt;
    boolean isDirectAuction;

    /**
     * On a phone showing a direct auction, txtPriceCart is used when the layout has it. Tablets,
     * other rows and layouts without it use txtPrice.
     */
    public void initCartViewWidgets(View view, boolean forAllListing, boolean isUltimateDeal, boolean isListMenuEnabled, boolean isDirectAuction) {
        this.isDirectAuction = isDirectAuction;

        if (!Util.isTablet(view.getContext()) && isDirectAuction && view.findViewById(R.id.txtPriceCart) != null) {
            priceTxt = view.findViewById(R.id.txtPriceCart);
        } else {
            priceTxt = view.findViewById(R.id.txtPrice);
        }

        if (priceTxt != null) {
            try {
                priceTxt.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        }
        // Direct auctions show the currency label. Other rows hide the priceCartLLyt container,
        // and the empty catch covers layouts that lack it.
        if (isDirectAuction) {
            txtPriceCartCurrency = view.findViewById(R.id.txtPriceCartCurrency);
            if (txtPriceCartCurrency != null)
                txtPriceCartCurrency.setVisibility(View.VISIBLE);
        } else {
            try {
                view.findViewById(R.id.priceCartLLyt).setVisibility(View.GONE);
            } catch (Exception e) {
            }

        }

        priceTimeLLyt = view.findViewById(R.id.priceTimeLLyt);
        directMoreLLyt = view.findViewById(R.id.directMoreLLyt);
        directListMenuLLyt = view.findViewById(R.id.directListMenuLLyt);
        directMyCartLLyt = view.findViewById(R.id.directMyCartLLyt);

        directShareLLyt = view.findViewById(R.id.directShareLLyt);
        directViewOnCartLLyt = view.findViewById(R.id.directViewOnCartLLyt);
        directBuyTextView = view.findViewById(R.id.directBuyTextView);
        directShareTextView = view.findViewById(R.id.directShareTextView);
        directViewOnCarTextView = view.findViewById(R.id.directViewOnCarTextView);
        directMyCartImageView = view.findViewById(R.id.directMyCartImageView);
        // The unavailable label's text is set once here from a phrase, and setAvailable later
        // controls its visibility.
        if(view.findViewById(R.id.unavailableTextView) != null) {
            unavailableTextView = view.findViewById(R.id.unavailableTextView);
            unavailableTextView.setText(PhrasesManager.getInstance().getPhrase("lblUnavailableItem"));
        }
    }

    /**
     * The green or grey icon is paired with a tag of EABaseAdapter.EXISTS_IN_CART or NOT_IN_CART,
     * so the view carries the cart state.
     */
    public void updateCartImages(boolean isPresentInCart) {
        boolean isPresentInCarLocal = isPresentInCart;
        if (directMyCartImageView != null) {
            directMyCartImageView.setImageResource(isPresentInCart ? R.drawable.cart_green : R.drawable.cart_grey);
            directMyCartImageView.setTag(isPresentInCart ? EABaseAdapter.EXISTS_IN_CART : EABaseAdapter.NOT_IN_CART);
        }
        // The buy label toggles between the remove and buy phrases. The share and view-cart labels
        // are refreshed from phrases at the same time.
        if (directBuyTextView != null) {
            PhrasesManager phrasesManager = PhrasesManager.getInstance();
            directBuyTextView.setText(isPresentInCarLocal ? phrasesManager.getPhrase("lblRemoveCart") : phrasesManager.getPhrase("lblBuyCart"));
            directShareTextView.setText(phrasesManager.getPhrase("lblShareCart"));
            if (directViewOnCarTextView != null) {
                directViewOnCarTextView.setText(phrasesManager.getPhrase("lblViewCart"));
            }
        }
    }

    /**
     * Does nothing when the row has no unavailable label.
     */
    public void setAvailable(boolean isAvailable) {
        if (unavailableTextView != null) {
            unavailableTextView.setVisibility(isAvailable ? View.GONE : View.VISIBLE);
        }
    }
}
