package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.fragments.AuctionListingFragment;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Plate;

/**
 * Base of the plate and mobile-number listing adapters. It runs the direct-sale menu of a row
 * (add to or remove from cart, share, view on car) and remembers the row of the latest cart
 * action, so the answer of the server can update that row.
 */
public abstract class EABaseAdapter extends BaseAdapter {

    /**
     * Tags of the cart icon, telling whether the row's item is in the cart.
     */
    public static final String EXISTS_IN_CART = "EXISTS_IN_CART";
    public static final String NOT_IN_CART = "NOT_IN_CART";

    /**
     * Item and row of the latest cart action; shared by the listing adapters and cleared by the
     * listing when it leaves.
     */
    public static AuctionBaseVO recentCartActionAuctionBaseObj;
    public static BaseListingViewHolder recentCartActionViewHolder;

    /**
     * Set by the listing when it refreshes because of its own scrolling.
     */
    public boolean scrollListManually;

    /**
     * Set by a cart action so that the listing skips the next refresh of its data.
     */
    public boolean blockRefreshAfterCartEvent;

    /**
     * Set when a tap went to a direct-menu item, so the listing does not also open the details.
     */
    private boolean directMenuItemClickEvent;

    private final Context mContext;

    public EABaseAdapter(Context context) {
        mContext = context;
    }

    protected abstract void share(int position, AuctionBaseVO auctionBaseVO);

    protected abstract void viewOnCar(Plate plate);

    public boolean isDirectMenuItemClickEvent() {
        return directMenuItemClickEvent;
    }

    public void setDirectMenuItemClickEvent(boolean directMenuItemClickEvent) {
        this.directMenuItemClickEvent = directMenuItemClickEvent;
    }

    /**
     * Shows the answer of the server to the latest cart action on its row.
     */
    public void updateCartItemStatus(boolean isInCart) {
        if (recentCartActionViewHolder != null)
            recentCartActionViewHolder.updateCartImages(isInCart);
    }

    /**
     * Wires the direct-sale menu of a row. In the long list the menu opens from the row's "more"
     * button; elsewhere it is always shown. The cart button asks a signed-out user to log in,
     * otherwise the listing books the item or takes it out of the cart.
     */
    protected void handleDirectMenu(final BaseListingViewHolder holder, AuctionNode auctionNode, boolean isLongList,
                                    boolean isGrid, final int position, final AuctionBaseVO item) {
        if (isLongList && holder.directMoreLLyt != null) {
            holder.directListMenuLLyt.setVisibility(View.GONE);
            holder.directMoreLLyt.setOnClickListener(v -> {
                directMenuItemClickEvent = true;
                holder.directListMenuLLyt.setVisibility(
                        holder.directListMenuLLyt.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            });
        } else {
            holder.directListMenuLLyt.setVisibility(View.VISIBLE);
        }

        if (holder.directMyCartLLyt != null) {
            holder.directMyCartLLyt.setOnClickListener(v -> {
                directMenuItemClickEvent = true;
                if (!SessionManager.isUserSessionValid(mContext)) {
                    ((AuctionListingActivity) mContext).showLoginRegisterPopup();
                    return;
                }
                AuctionListingFragment listing = findListingFragment();
                if (listing == null)
                    return;
                recentCartActionAuctionBaseObj = item;
                recentCartActionViewHolder = holder;
                blockRefreshAfterCartEvent = true;
                if (item.isInCart())
                    listing.deleteCartItem(item);
                else
                    listing.requestBuyNow(item);
            });
        }

        if (holder.directShareLLyt != null) {
            holder.directShareLLyt.setOnClickListener(v -> {
                directMenuItemClickEvent = true;
                share(position, item);
            });
        }

        // Only a plate can be shown on a car.
        if (holder.directViewOnCartLLyt != null) {
            holder.directViewOnCartLLyt.setVisibility(item instanceof Plate ? View.VISIBLE : View.GONE);
            holder.directViewOnCartLLyt.setOnClickListener(v -> {
                directMenuItemClickEvent = true;
                viewOnCar((Plate) item);
            });
        }
    }

    private AuctionListingFragment findListingFragment() {
        if (!(mContext instanceof FragmentActivity))
            return null;
        for (Fragment fragment : ((FragmentActivity) mContext).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AuctionListingFragment)
                return (AuctionListingFragment) fragment;
        }
        return null;
    }
}
