/*
 * Shows a confirmation banner after a plate is added to the cart, and otherwise a cart shortcut
 * with the cart count and a remaining-time label. The host drives it through showCartView,
 * updateCartCount and onItemEnding, and all of these depend on the views that init looks up. The
 * banner's visibility is the shared state: while it is visible the cart view and timer are hidden,
 * and updateCartCount only brings them back when the banner is not showing. Closing the banner or
 * tapping checkout hides the banner again.
 */
package com.ea.emiratesauction.revamp.auctions.details.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cart.MyCartActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.revamp.base.BaseFragment;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.type.EALocale;

public class DetailCartExpiryFragment extends BaseFragment {

    public static final String TAG = "DetailCartExpiryFragment";
    private TextView tvMyCartNumbers;

    private Auction auction;

    private View layoutCartViewNew;
    private View layoutSnakeBar;

    private TextView tvTimeRemainingCart;
    private View layoutTime;
    private TextView tvSeekbarCartItemsStatus;

    public static DetailCartExpiryFragment newInstance(Auction auction) {
        Bundle args = new Bundle();
        DetailCartExpiryFragment fragment = new DetailCartExpiryFragment();
        fragment.setArguments(args);
        // The auction is kept on the instance, not in the argument bundle, which stays empty.
        fragment.auction = auction;
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.detail_cart_expirty;
    }

    @Override
    public void init(View view) {

        layoutCartViewNew = view.findViewById(R.id.layoutCartViewNew);
        tvTimeRemainingCart = view.findViewById(R.id.tvTimeRemainingCart);
        layoutTime = view.findViewById(R.id.layoutTime);
        tvMyCartNumbers = view.findViewById(R.id.tvMyCartNumbers);

        layoutSnakeBar = view.findViewById(R.id.layoutSnakeBar);
        TextView tvCheckoutOption = view.findViewById(R.id.tvCheckoutOption);
        ImageView iconCloseBanner = view.findViewById(R.id.iconCloseBanner);
        tvSeekbarCartItemsStatus = view.findViewById(R.id.tvSeekbarCartItemsStatus);

        tvCheckoutOption.setText(phrases.getPhrase("lblCheckout"));

        layoutCartViewNew.setOnClickListener(view1 -> gotoMyCart());

        tvCheckoutOption.setOnClickListener(view1 -> gotoMyCart());

        // Closing the banner reverses what showCartView did on success: the banner goes and the
        // cart view and timer come back.
        iconCloseBanner.setOnClickListener(view1 -> {
            layoutSnakeBar.setVisibility(View.GONE);
            setVisibilityCartView(true);
        });
    }

    /**
     * The banner is hidden before MyCartActivity starts, so it is no longer showing when the user
     * comes back.
     */
    public void gotoMyCart() {
        layoutSnakeBar.setVisibility(View.GONE);
        Intent i = new Intent(requireActivity(), MyCartActivity.class);
        startActivity(i);
    }

    /**
     * The cart shortcut and the time row always change visibility together.
     */
    public void setVisibilityCartView(boolean isShow) {
        layoutCartViewNew.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layoutTime.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * On success the text is built as title phrase, plate code, " - ", plate number, then the "has
     * been added" phrase. For example "X", "A" and 123 give "X A - 123 " followed by that phrase.
     * An exception while building the text, such as from a null plate or auction, is thrown before
     * any view changes, so the views stay as they were.
     */
    public void showCartView(boolean isSuccess, Plate plate) {
        try {
            if (isSuccess) {
                StringBuilder sb = new StringBuilder();
                String titlephrase = PhrasesManager.getInstance().getPhrase(auction.getTitlephraseKey());
                sb.append(titlephrase + " " + plate.getPlateCode() + " - " + plate.getPlateNumber());
                String data = sb + " " + phrases.getPhrase("lblHasBeenAdded");
                tvSeekbarCartItemsStatus.setText(data);
                layoutSnakeBar.setVisibility(View.VISIBLE);
                // The cart view is hidden while the banner is up so the two do not show at once.
                setVisibilityCartView(false);
            } else {
                layoutSnakeBar.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {


        }
    }

    /**
     * The count is always updated, but the cart view is only restored when the banner is not
     * visible, so a count update never shows it over the banner.
     */
    public void updateCartCount(int carts) {
        tvMyCartNumbers.setText(String.valueOf(carts));
        if (layoutSnakeBar.getVisibility() != View.VISIBLE)
            setVisibilityCartView(true);
    }


    /**
     * The caller passes text that is already formatted, and it is shown as given.
     */
    public void onItemEnding(String text) {
        tvTimeRemainingCart.setText(text);
    }

    @Override
    public void localizeWidgets(EALocale locale) {

    }

    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public void onUpdateData() {

    }

    @Override
    public boolean onHandleBackPress() {
        return false;
    }
}
