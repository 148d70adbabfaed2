/*
 * Base RecyclerView adapter for auction item lists. Static factories pick a concrete subclass from
 * the auction, add footer and header views through a SwipeRecyclerView and install the adapter.
 * onBindViewHolder then wires each row's click targets and paints its bid strip and background
 * from the item's auction info. Items whose info is flagged modified are queued in
 * blinkingArrayList, and one shared Timer steps their blink state, sending a message to a Handler
 * that refreshes the list only while it is idle and the listener reports ready. List-mode and cart
 * changes use the same idle check, with a posted retry. Subclasses supply getLayout and holders
 * whose optional views may be null, so most binding steps null-check first.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.LoginActivity;
import com.ea.emiratesauction.cart.MyCartActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.listener.IListingHandleListener;
import com.ea.emiratesauction.revamp.listener.OnHandleItemEventListener;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.model.BlinkingListItemInfo;
import com.ea.emiratesauction.revamp.model.ListItemViewHistoryMap;
import com.ea.emiratesauction.revamp.model.Plate;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.ea.emiratesauction.revamp.type.EAItemsViewType;
import com.ea.emiratesauction.revamp.util.EALog;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Items sit in a raw ArrayList<?> and are cast when used, so every element must be a
 * BaseAuctionItem. The cart buttons also cast the element at the bound position to Plate.
 */
public abstract class BaseListingAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * Period of the blink Timer in milliseconds. The first tick comes 1000 ms after scheduling,
     * then one every 300 ms until a tick finds no queued item still blinking.
     */
    private static final int FLASH_INTERVAL_MS = 300;

    protected Context context;
    /**
     * Held by reference and shared with callers: getItemsList returns it, clearList and removeItem
     * change it in place, and setItemsList swaps it, possibly later on a posted runnable.
     */
    protected ArrayList<?> itemsList;
    /**
     * Dereferenced without a null test in getListingAdapter, setListViewType, the tag test in
     * onBindViewHolder and handleSwipeMenuEvents, so those paths need it non-null.
     */
    protected Auction auction;
    protected EAItemsViewType listViewType;
    /**
     * Derived from listViewType by the subclass's getLayout, both in the constructor and in
     * setListViewType.
     */
    int layoutId;
    /**
     * Only recorded through updateRecyclerViewScrollingState and read through
     * isRecyclerViewScrolling(). The notify paths in this class query
     * mRecyclerView.getScrollState() instead.
     */
    boolean isRecyclerViewScrolling = false;
    /**
     * Each add call repoints these fields, so they refer to the most recently added header or
     * footer. footerCardView is the footer's R.id.footerCardView child, or null when that layout
     * has none.
     */
    protected View headerView, footerView, footerCardView;
    protected boolean isSwipeEnabled;
    /**
     * Set on the first bind that finds a footer, so later binds skip setFooterViewVisible.
     */
    protected boolean isFooterVisible = false;
    protected EAListMode listMode = EAListMode.NORMAL;
    /**
     * Called without null checks in addHeaderView, addFooterView, the footer click and the bid,
     * watch and cart handlers, so those need it set. The notify paths skip the refresh when it is
     * null.
     */
    protected IListingHandleListener iListingHandleListener;
    /**
     * Row and delete clicks read this field at click time, so a value set later through
     * setOnHandleItemEventListener also applies to rows already bound.
     */
    protected OnHandleItemEventListener onHandleItemEventListener;
    /**
     * Filled with the PhrasesManager singleton and used for the footer texts. The strip code calls
     * PhrasesManager.getInstance() directly.
     */
    public PhrasesManager phrasesManager;
    /**
     * True while no blink Timer runs. The caller that starts a Timer sets it false under the
     * blinkingArrayList lock. It becomes true again when the Timer cancels itself or onUpdateItem
     * fails.
     */
    protected boolean readyForBlinking = true;
    /**
     * Items with a blink in progress. The list is also the lock guarding itself and
     * readyForBlinking, because both the Timer thread and the binding thread change them.
     */
    protected ArrayList<BaseAuctionItem> blinkingArrayList = new ArrayList<>();
    protected RecyclerView mRecyclerView;
    protected boolean folded = true;
    protected boolean isPhysicalOrSkyWardsAuction = false;

    // Handler for safe notifyDataSetChanged calls during scrolling
    private Handler notifyDataSetChangedHandler = new Handler() {
        // The no-argument Handler constructor binds to the Looper of the thread that builds the
        // adapter, so messages are handled there. The blink Timer sends one message per tick with
        // the row position as what, but this method does not read the message and refreshes the
        // whole list.
        @Override
        public void handleMessage(Message msg) {
            try {
                // Check if RecyclerView is available and not scrolling
                if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // Also check if the listener is ready for notification
                    if (iListingHandleListener != null && iListingHandleListener.isReadyForNotifyDataSetChanged()) {
                        // When either check fails without an exception, this tick's refresh is
                        // skipped, and any later tick tries again.
                        notifyDataSetChanged();
                        return;
                    }
                }
            } catch (Exception e) {
                // Only an exception leads to the posted retry. It repeats both checks once after
                // the view's queued work and otherwise drops the refresh.
                EALog.error("Error in notifyDataSetChangedHandler: " + e.getMessage());
                // Fallback: try notification on main thread when idle
                if (mRecyclerView != null) {
                    mRecyclerView.post(() -> {
                        try {
                            if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                if (iListingHandleListener != null && iListingHandleListener.isReadyForNotifyDataSetChanged()) {
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception retryException) {
                            EALog.error("Retry in notifyDataSetChangedHandler failed: " + retryException.getMessage());
                        }
                    });
                }
            }
        }
    };

    /**
     * EDIT shows each row's delete icon through handleEditMode, and NORMAL hides it.
     */
    public static enum EAListMode {
        NORMAL,
        EDIT
    }


    /**
     * Keeps the passed list itself, not a copy. getLayout is a virtual call made from the base
     * constructor, which runs before the subclass's field initialisers and constructor body, so a
     * subclass's getLayout must not rely on its own fields.
     */
    protected BaseListingAdapter(@NonNull Context context, @NonNull RecyclerView mRecyclerView, @NonNull Auction auction, @NonNull ArrayList<?> itemList, @NonNull EAItemsViewType eaItemsViewType, IListingHandleListener iListingHandleListener, OnHandleItemEventListener onHandleItemEventListener) {
        this.context = context;
        this.mRecyclerView = mRecyclerView;
        this.itemsList = itemList;
        this.auction = auction;
        this.listViewType = eaItemsViewType;
        this.layoutId = getLayout(eaItemsViewType);
        this.iListingHandleListener = iListingHandleListener;
        this.onHandleItemEventListener = onHandleItemEventListener;
        this.phrasesManager = PhrasesManager.getInstance();
        // Read once here and not updated by this class.
        this.folded = Util.isDeviceFolded(context);
        // The double negation reduces to auction != null && (isPhysical() || isSkyWard()). A null
        // auction gives false, and an auction with either flag true gives true.
        this.isPhysicalOrSkyWardsAuction = !(auction == null || !(auction.isPhysical() || auction.isSkyWard()));
    }

    /**
     * Stores the flag only. It triggers no refresh and does not affect the notify paths.
     */
    public void updateRecyclerViewScrollingState(boolean scrollingState) {
        isRecyclerViewScrolling = scrollingState;
    }


    /**
     * Selects the strip text, strip background, dot and row background that showBiddingStrip
     * applies. NOT_BID only sets visibility and leaves text and backgrounds from the previous
     * bind.
     */
    enum BiddingStatus {
        LEADING, OUTBID, NOT_BID, WON, AUTO_BID
    }

    /**
     * In showBiddingStripForMyWON, APPROVED alone picks the first price colour and PENDING alone
     * shows the sign-document button. UNDER_APPROVAL and ELSE behave alike there.
     */
    enum MyWonStatus {
        APPROVED, UNDER_APPROVAL, ELSE, PENDING;
    }

    /**
     * Maps a win status id to a status: 0 gives UNDER_APPROVAL, 1 gives APPROVED, 3 gives PENDING,
     * and any other id, including 2 or a negative one, gives ELSE.
     */
    private MyWonStatus getMyWonStatus(int statusId) {
        switch (statusId) {
            case 0:
                return MyWonStatus.UNDER_APPROVAL;
            case 1:
                return MyWonStatus.APPROVED;
            case 3:
                return MyWonStatus.PENDING;
            default:
                return MyWonStatus.ELSE;
        }
    }

    /**
     * The view type is the position itself, so a recycled holder is only reused for a row with the
     * same index. With 3 items, positions 0, 1 and 2 give types 0, 1 and 2, while position 3 logs
     * an error and gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        // Guard against out-of-range positions
        try {
            if (itemsList != null && position >= 0 && position < itemsList.size()) {
                return position;
            } else {
                EALog.error("Invalid position in getItemViewType: " + position + ", itemsList size: " + (itemsList != null ? itemsList.size() : "null"));
                return 0;
            }
        } catch (Exception e) {
            EALog.error("Error in getItemViewType: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Builds an adapter for the SIMILAR_ITEMS view over a new empty list. Unlike
     * getListingAdapter, it adds no header or footer and does not set the adapter on the
     * RecyclerView. Any auction type outside the five cases returns null, and a null auction
     * throws NullPointerException.
     */
    public static BaseListingAdapter getSimilarItemsAdapter(Context context, Auction auction, RecyclerView recyclerViewListings, IListingHandleListener iListingHandleListener, OnHandleItemEventListener onHandleItemEventListener) {
        BaseListingAdapter adapter = null;
        switch (auction.getAuctionType()) {
            case PLATES:
                adapter = new PlatesListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), EAItemsViewType.SIMILAR_ITEMS, iListingHandleListener, onHandleItemEventListener);
                break;
            case CARS:
                adapter = new CarsListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), EAItemsViewType.SIMILAR_ITEMS, iListingHandleListener, onHandleItemEventListener);
                break;
            case PROPERTY:
                adapter = new PropertyListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), EAItemsViewType.SIMILAR_ITEMS, iListingHandleListener, onHandleItemEventListener);
                break;
            case MOBILE:
                adapter = new MobileListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), EAItemsViewType.SIMILAR_ITEMS, iListingHandleListener, onHandleItemEventListener);
                break;
            case SURPLUS:
                adapter = new SurplusListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), EAItemsViewType.SIMILAR_ITEMS, iListingHandleListener, onHandleItemEventListener);
                break;
            default:
        }
        return adapter;
    }

    /**
     * A mixed-view auction always gets MyBidsListingAdapter whatever its type. Otherwise the
     * subclass follows getAuctionType(). Each branch adds a footer before the shared header step,
     * and the adapter is then installed on recyclerViewListings. An unmatched type returns null
     * and attaches nothing.
     */
    public static BaseListingAdapter getListingAdapter(Context context, Auction auction, RecyclerView recyclerViewListings, EAItemsViewType eaItemsViewType, IListingHandleListener iListingHandleListener, OnHandleItemEventListener onHandleItemEventListener) {
        BaseListingAdapter adapter = null;
        if (auction.isMixView()) {
            adapter = new MyBidsListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), eaItemsViewType, iListingHandleListener, onHandleItemEventListener);
            // Footers and headers go through getSwipeRecyclerView(), so recyclerViewListings must
            // be a SwipeRecyclerView or the cast throws ClassCastException.
            adapter.addFooterView(R.layout.footer_list_spacer, iListingHandleListener);
        } else {
            switch (auction.getAuctionType()) {
                case PLATES:
                    adapter = new PlatesListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), eaItemsViewType, iListingHandleListener, onHandleItemEventListener);
                    if (auction.getAuctionNature() == AuctionNode.AuctionNature.ONLINE || auction.getAuctionNature() == AuctionNode.AuctionNature.DIRECT) {
                        adapter.addFooterView(R.layout.footer_list_spacer, iListingHandleListener);
                    } else {
                        adapter.addFooterView(R.layout.footer_list_spacer, iListingHandleListener);
                    }


                    break;
                case CARS:
                    adapter = new CarsListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), eaItemsViewType, iListingHandleListener, onHandleItemEventListener);
                    adapter.addFooterView(R.layout.footer_list_spacer, iListingHandleListener);
                    break;


                case PROPERTY:
                    adapter = new PropertyListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), eaItemsViewType, iListingHandleListener, onHandleItemEventListener);
                    // Only an ONLINE auction that is not showing previous results gets the
                    // previous-property footer. An ONLINE auction with isPreviousResults() true,
                    // or any other nature, gets the spacer.
                    if (auction.getAuctionNature() == AuctionNode.AuctionNature.ONLINE && !auction.isPreviousResults()) {
                        adapter.addFooterView(R.layout.footer_previous_property, iListingHandleListener);
                    } else {
                        adapter.addFooterView(R.layout.footer_list_spacer, iListingHandleListener);
                    }

                    break;


                case MOBILE:
                    adapter = new MobileListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), eaItemsViewType, iListingHandleListener, onHandleItemEventListener);
                    if (auction.getAuctionNature() == AuctionNode.AuctionNature.ONLINE || auction.getAuctionNature() == AuctionNode.AuctionNature.DIRECT) {
                        adapter.addFooterView(R.layout.footer_list_spacer, iListingHandleListener);
                    } else {
                        adapter.addFooterView(R.layout.footer_list_spacer, iListingHandleListener);
                    }
                    break;


                case SURPLUS:
                    adapter = new SurplusListingAdapter(context, recyclerViewListings, auction, new ArrayList<>(), eaItemsViewType, iListingHandleListener, onHandleItemEventListener);
                    adapter.addFooterView(R.layout.footer_list_spacer, iListingHandleListener);
                    break;
                default:
            }
        }


        // The header is added after the footer and just before setAdapter. addHeaderView also
        // hands the header to the listener through onUpdateHeaderCount.
        if (adapter != null) {
            adapter.addHeaderView(R.layout.header_list, iListingHandleListener);
            recyclerViewListings.setAdapter(adapter);
        }
        return adapter;
    }


    /**
     * Unchecked cast: valid only when the RecyclerView given to the constructor is a
     * SwipeRecyclerView. The header and footer methods depend on it.
     */
    public SwipeRecyclerView getSwipeRecyclerView() {
        return (SwipeRecyclerView) mRecyclerView;
    }

    /**
     * Turns off item prefetch on the layout manager present now. For a SwipeRecyclerView it also
     * posts a second turn-off, so a layout manager in place once the view's queued work has run is
     * covered too. Failures are logged and do not stop attachment.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        try {
            // Disable prefetching
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().setItemPrefetchEnabled(false);
            }

            if (recyclerView instanceof SwipeRecyclerView) {
                SwipeRecyclerView swipeRecyclerView = (SwipeRecyclerView) recyclerView;

                // Disable it once more after the view's pending work has run
                try {
                    swipeRecyclerView.post(() -> {
                        if (recyclerView.getLayoutManager() != null) {
                            recyclerView.getLayoutManager().setItemPrefetchEnabled(false);
                        }
                    });
                } catch (Exception e) {
                    EALog.error("Error disabling SwipeRecyclerView prefetch: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            EALog.error("Error disabling prefetch: " + e.getMessage());
        }
    }

    /**
     * A null list counts as 0 rows. The bind and cart bounds checks compare positions against the
     * same size.
     */
    @Override
    public int getItemCount() {
        try {
            return itemsList == null ? 0 : itemsList.size();
        } catch (Exception e) {
            EALog.error("Error getting item count: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Returns the live list, not a copy, so edits made through it change what binds next without
     * sending any notification.
     */
    public ArrayList<?> getItemsList() {
        return itemsList;
    }

    /**
     * While scrolling, the assignment is posted, so getItemsList() may still return the old list
     * right after this call, and the posted assignment refreshes the list itself. Otherwise no
     * notification is sent; the caller has to refresh.
     */
    public void setItemsList(ArrayList<?> itemsList) {
        // Defer the list update while the RecyclerView is scrolling
        try {
            // Any scroll state other than SCROLL_STATE_IDLE, whether dragging or settling, defers
            // the swap.
            if (mRecyclerView != null && mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                // Each posted runnable captures its own argument. Several calls made during one
                // scroll are applied in posting order, so the last list wins, and each one
                // triggers a full refresh.
                mRecyclerView.post(() -> {
                    try {
                        this.itemsList = itemsList;
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        EALog.error("Error in setItemsList post: " + e.getMessage());
                    }
                });
            } else {
                this.itemsList = itemsList;
            }
        } catch (Exception e) {
            EALog.error("Error in setItemsList: " + e.getMessage());
            // Fallback: set the list normally
            this.itemsList = itemsList;
        }
    }

    /**
     * indexOf is read before remove(Object), and both act on the first equal element, so the
     * notified position matches the removed one. The removal is notified whether or not the list
     * is scrolling.
     */
    public void removeItem(BaseAuctionItem baseAuctionItem) {
        // contains, indexOf and remove each use equals, so an equal but distinct item also
        // matches. A missing item or a null list makes the call a no-op.
        if (itemsList != null && itemsList.contains(baseAuctionItem)) {
            int position = itemsList.indexOf(baseAuctionItem);
            itemsList.remove(baseAuctionItem);
            notifyItemRemoved(position);
        }

    }

    /**
     * Inflates against the SwipeRecyclerView for layout params without attaching, registers the
     * view as a header and passes it to onUpdateHeaderCount. iListingHandleListener must not be
     * null.
     */
    public void addHeaderView(@LayoutRes int viewResId, IListingHandleListener iListingHandleListener) {
        this.headerView = LayoutInflater.from(context).inflate(viewResId, this.getSwipeRecyclerView(), false);
        getSwipeRecyclerView().addHeaderView(this.headerView);
        iListingHandleListener.onUpdateHeaderCount(headerView);
    }

    /**
     * Wraps the header in a FrameLayout tagged IS_HEADER_VIEW. With a left padding P greater than
     * 0, the wrapper gets margins of -P on the left and right. For example, a padding of 16 px
     * gives margins of -16, 0, -16, 0. Only the left padding is read, and it is used for both
     * sides.
     */
    public void addHeaderViewPhysical(@LayoutRes int viewResId, IListingHandleListener iListingHandleListener) {
        int padding = mRecyclerView.getPaddingLeft();
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.setTag("IS_HEADER_VIEW");
        this.headerView = LayoutInflater.from(context).inflate(viewResId, wrapper, false);
        if (padding > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(-padding, 0, -padding, 0);  // Apply negative margins to cancel out padding
            wrapper.setLayoutParams(params);
        }
        wrapper.addView(this.headerView);
        getSwipeRecyclerView().addHeaderView(wrapper);
        // The listener receives the inner header view, not the wrapper that was added to the list.
        iListingHandleListener.onUpdateHeaderCount(headerView);
    }

    /**
     * A footer without R.id.footerCardView gets no phrases and no click handler. With one, a tap
     * anywhere on the footer, not only on the card, calls handleFooterClickEvent with this
     * adapter's auction.
     */
    public void addFooterView(@LayoutRes int viewResId, IListingHandleListener iListingHandleListener) {
        this.footerView = LayoutInflater.from(context).inflate(viewResId, this.getSwipeRecyclerView(), false);
        getSwipeRecyclerView().addFooterView(this.footerView);
        footerCardView = footerView.findViewById(R.id.footerCardView);
        if (footerCardView != null) {
            setFooterPhrases(footerCardView);
            footerView.setOnClickListener(v -> iListingHandleListener.handleFooterClickEvent(auction));
        }

    }

    /**
     * Shows or hides only the card inside the footer, while the footer view itself stays. Does
     * nothing when the footer has no card.
     */
    public void setFooterVisibleStatus(boolean visible) {
        if (footerCardView != null) footerCardView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Does nothing when no footer was added, so isFooterVisible stays false and later binds try
     * again.
     */
    protected void setFooterViewVisible() {
        if (footerView != null) {
            footerView.setVisibility(View.VISIBLE);
            isFooterVisible = true;
        }
    }

    /**
     * Empties the shared list in place without notifying. Any other holder of the same list sees
     * it empty, and the RecyclerView shows stale rows until a notify.
     */
    public void clearList() {
        if (itemsList != null) itemsList.clear();
    }

    /**
     * Also records the choice per context and auction type in ListItemViewHistoryMap. No
     * notification is sent here.
     */
    public void setListViewType(EAItemsViewType viewType) {
        this.listViewType = viewType;
        this.layoutId = getLayout(listViewType);
        ListItemViewHistoryMap.put(context, auction.getAuctionType(), viewType);
    }

    /**
     * Called from the base constructor, before subclass fields are set, and again from
     * setListViewType.
     */
    protected abstract int getLayout(EAItemsViewType mListViewType);


    /**
     * After the bounds and null checks, binding runs in this order: row click, swipe menu, colours
     * (the won strip for the results tag, else setItemsColor), watch icon visibility, button
     * clicks, edit mode, then the footer reveal. Every listener captures this item and position,
     * so a later click acts on the item as it was bound.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final BaseRecyclerViewHolder holder, final int position) {
        // Guard against out-of-range positions
        try {
            // A position equal to the size, such as 5 with 5 items, logs and returns, and the
            // holder keeps whatever it showed before.
            if (itemsList == null || position < 0 || position >= itemsList.size()) {
                EALog.error("Invalid position in onBindViewHolder: " + position + ", itemsList size: " + (itemsList != null ? itemsList.size() : "null"));
                return;
            }
        } catch (Exception e) {
            EALog.error("Error in bounds checking onBindViewHolder: " + e.getMessage());
            return;
        }

        BaseAuctionItem baseAuctionItem;
        try {
            // Only IndexOutOfBoundsException is caught. An element that is not a BaseAuctionItem
            // makes the cast throw out of this method.
            baseAuctionItem = (BaseAuctionItem) itemsList.get(position);
        } catch (IndexOutOfBoundsException e) {
            EALog.error("IndexOutOfBoundsException at position: " + position + ", itemsList size: " + itemsList.size());
            return;
        }

        if (baseAuctionItem == null) {
            EALog.error("Null item at position: " + position);
            return;
        }


        // A plate reserved by another bidder goes to handleReservedPlate whatever the auction's
        // suspension. Any other item opens only when its auction info exists and isSuspended() is
        // false.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (baseAuctionItem instanceof Plate && ((Plate) baseAuctionItem).isInCartOtherBidder()) {
                    onHandleItemEventListener.handleReservedPlate(((Plate) baseAuctionItem));
                } else if (onHandleItemEventListener != null && baseAuctionItem.getAuctionInfo() != null && !baseAuctionItem.getAuctionInfo().isSuspended())
                    onHandleItemEventListener.handleItemClickEvent(baseAuctionItem);
            }
        });

        // The swipe buttons are wired only while isSwipeEnabled is true. getSwipeMenuView sets it
        // to false when it builds a row.
        if (isSwipeEnabled) handleSwipeMenuEvents(holder, baseAuctionItem);

        // Rows under the results placeholder tag first get the WON strip, then
        // showBiddingStripForMyWON replaces its text, colours, dot and backgrounds by win status,
        // so the order matters. The end time is hidden. All other rows get their bid colours from
        // setItemsColor.
        if (this.auction.getTag() != null && this.auction.getTag().equals(EAAuctionType.PLACE_HOLDER_RESULTS)) {
            showBiddingStrip(holder, BiddingStatus.WON, baseAuctionItem);
            showBiddingStripForMyWON(holder, baseAuctionItem.getAuctionInfo().getWinstatusId());
            if (holder.signDocumentTextBtn != null)
                holder.signDocumentTextBtn.setOnClickListener(view -> {
                    try {
                        // The lot is turned into a String by concatenation. Any exception thrown
                        // from this click is swallowed.
                        if (onHandleItemEventListener != null)
                            onHandleItemEventListener.handleDocSignature(baseAuctionItem.getAuctionInfo().getLot() + "");
                    } catch (Exception e) {
                    }
                });

            if (holder.endTimeView != null) {
                holder.endTimeView.setVisibility(View.GONE);
            }
        } else setItemsColor(holder, baseAuctionItem, position);
        // For the watching, my-bids and ending-today tags, the watch icon is shown even on
        // previous results. Other auctions hide it when isPreviousResults() is true and show it
        // otherwise. A null auction hides it.
        if (auction != null) {
            if (auction.getTag() != null && (this.auction.getTag().equals(EAAuctionType.PLACE_HOLDER_WATCHING) || this.auction.getTag().equals(EAAuctionType.PLACE_HOLDER_MY_BIDS) || this.auction.getTag().equals(EAAuctionType.PLACE_HOLDER_ENDING_TODAY))) {
                if (holder.watchImageView != null) holder.watchImageView.setVisibility(View.VISIBLE);
            } else if (holder.watchImageView != null && auction.isPreviousResults())
                holder.watchImageView.setVisibility(View.GONE);
            else if (holder.watchImageView != null) holder.watchImageView.setVisibility(View.VISIBLE);

        } else if (holder.watchImageView != null) holder.watchImageView.setVisibility(View.GONE);

        handleClickEvents(holder, baseAuctionItem, position);

        if (holder.deleteImageView != null) {
            handleEditMode(holder, baseAuctionItem);
        }


        // getItemCount() is at least 1 here because the bounds check passed, so the first row
        // bound reveals the footer, if one exists.
        if (!isFooterVisible && getItemCount() > 0) {
            setFooterViewVisible();
        }
    }

    /**
     * Re-sets the bid, watch and cart handlers on each bind; views missing from the holder are
     * skipped. holder.imageCartStatusRemoveFromCart has no null check of its own, so any holder
     * that has the three checked cart views must also have it.
     */
    public void handleClickEvents(BaseRecyclerViewHolder holder, BaseAuctionItem baseAuctionItem, int position) {
        if (holder.biddingLeadingButton != null)
            holder.biddingLeadingButton.setOnClickListener(v -> iListingHandleListener.handlePlaceBid(baseAuctionItem));
        if (holder.watchImageView != null) {
            int resid;
            int addingWatch = R.drawable.icon_added_watchlist;
            int addToWatch = R.drawable.icon_add_to_watch;
            // The icon shows icon_added_watchlist when isWatching() is true and icon_add_to_watch
            // when it is false.
            resid = baseAuctionItem.getAuctionInfo().isWatching() ? addingWatch : addToWatch;
            holder.watchImageView.setImageDrawable(ContextCompat.getDrawable(context, resid));
            holder.watchImageView.setOnClickListener(view -> {
                // toggleWatch receives the watching state as it was before the tap. The icon is
                // redrawn here only when isWatching() reads false after that call, and then it
                // shows icon_added_watchlist.
                iListingHandleListener.toggleWatch(position, baseAuctionItem, baseAuctionItem.getAuctionInfo().isWatching());
                if (!baseAuctionItem.getAuctionInfo().isWatching()) {
                    boolean addToWishList = baseAuctionItem.getAuctionInfo().isWatching();
                    holder.watchImageView.setImageDrawable(ContextCompat.getDrawable(context, addToWishList ? addToWatch : addingWatch));
                }
            });
        }

        if (holder.addCartView != null)
            holder.addCartView.setOnClickListener(view -> iListingHandleListener.handleBookItem(baseAuctionItem, true, null));

        if (holder.removeCartView != null)
            holder.removeCartView.setOnClickListener(view -> iListingHandleListener.handleBookItem(baseAuctionItem, false, null));
        if (holder.layoutAddToCart != null && holder.layoutRemoveFromCart != null && holder.tvCheckoutOption != null) {
            // Add and remove go through handleAddToCart by position, which checks the session and
            // the bounds first. The checkout text opens MyCartActivity from the adapter's context.
            holder.layoutAddToCart.setOnClickListener(view -> handleAddToCart(true, position));
            holder.imageCartStatusRemoveFromCart.setOnClickListener(view -> handleAddToCart(false, position));
            holder.tvCheckoutOption.setOnClickListener(view -> {
                Intent intent = new Intent(context, MyCartActivity.class);
                context.startActivity(intent);
            });
        }

    }


    /**
     * Any exception from notifyItemChanged, such as the IllegalStateException RecyclerView raises
     * while computing a layout or scrolling, is swallowed, and the row is not refreshed.
     */
    public void notifySpeceficPosition(int position) {
        try {
            notifyItemChanged(position);
        } catch (Exception e) {
        }
    }

    /**
     * Without a valid session it opens LoginActivity and books nothing. Otherwise it re-reads the
     * element at the bound position and passes it to handleBookItem, also cast to Plate; an
     * element that is not a Plate makes the cast throw, which is logged and skips both booking and
     * refresh. The whole list then refreshes at once when idle and ready, otherwise through one
     * posted retry that rechecks both.
     */
    private void handleAddToCart(boolean addToCart, int position) {
        if (SessionManager.isUserSessionValid(context)) {
            // Guard against out-of-range positions
            try {
                if (itemsList != null && position >= 0 && position < itemsList.size()) {
                    BaseAuctionItem baseAuctionItem = (BaseAuctionItem) itemsList.get(position);
                    iListingHandleListener.handleBookItem(baseAuctionItem, addToCart, (Plate) itemsList.get(position));
                } else {
                    EALog.error("Invalid position in handleAddToCart: " + position + ", itemsList size: " + (itemsList != null ? itemsList.size() : "null"));
                    return;
                }
            } catch (Exception e) {
                EALog.error("Error in handleAddToCart: " + e.getMessage());
                return;
            }

            // Use RecyclerView-safe notification methods
            try {
                if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    if (iListingHandleListener != null && iListingHandleListener.isReadyForNotifyDataSetChanged()) {
                        notifyDataSetChanged();
                        return;
                    }
                }
                // Fallback: schedule notification on main thread when RecyclerView is idle
                if (mRecyclerView != null) {
                    mRecyclerView.post(() -> {
                        try {
                            if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                if (iListingHandleListener != null && iListingHandleListener.isReadyForNotifyDataSetChanged()) {
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            EALog.error("Retry handleAddToCart notifyDataSetChanged failed: " + e.getMessage());
                        }
                    });
                }
            } catch (Exception e) {
                EALog.error("Error in handleAddToCart notifyDataSetChanged: " + e.getMessage());
            }
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Called only when the holder has a delete icon. In EDIT mode the icon is shown, and a tap
     * reports the item through handleItemClickCrossEvent. In the wish-list view it is also aligned
     * to the parent's start edge when Consts.isEnglish() is true and to the end edge otherwise,
     * with right and bottom padding of 20 px set on a posted runnable.
     */
    public void handleEditMode(BaseRecyclerViewHolder holder, BaseAuctionItem baseAuctionItem) {

        if (getListMode() == EAListMode.EDIT) {
            holder.deleteImageView.setVisibility(View.VISIBLE);
            holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHandleItemEventListener != null)
                        onHandleItemEventListener.handleItemClickCrossEvent(baseAuctionItem);
                }
            });

            if (listViewType == EAItemsViewType.WISH_LIST_VIEW) {
                try {
                    // The cast needs a RelativeLayout parent. Any failure is logged, and the icon
                    // keeps its previous position.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.deleteImageView.getLayoutParams();
                    layoutParams.addRule(Consts.isEnglish() ? RelativeLayout.ALIGN_PARENT_START : RelativeLayout.ALIGN_PARENT_END);
                    holder.deleteImageView.setLayoutParams(layoutParams);
                    holder.deleteImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.deleteImageView.setPadding(0, 0, 20, 20);
                        }
                    });
                } catch (Exception e) {
                    EALog.error(e);
                }
            }
        } else {
            holder.deleteImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Decides row colours in order. The bid strip shows only when the item has a bid. An item
     * still blinking gets only its blink background and skips the rest. With a bid, the strip
     * shows auto-bid, leading or outbid, in that priority. A modified item without blink info
     * starts blinking through onUpdateItem; without a bid, the background resets first.
     */
    private void setItemsColor(BaseRecyclerViewHolder holder, BaseAuctionItem baseAuctionItem, int position) {


        if (holder.bidStripLeadingLLyt != null) {
            if (baseAuctionItem.getAuctionInfo() != null && baseAuctionItem.getAuctionInfo().hasBid())
                holder.bidStripLeadingLLyt.setVisibility(View.VISIBLE);
            else holder.bidStripLeadingLLyt.setVisibility(View.GONE);
        }
        // baseBlinkingView has no null check, so rows that can blink need it. The background comes
        // from the item's BlinkingListItemInfo.getColor().
        if (baseAuctionItem.getBlinkingListItemInfo() != null && baseAuctionItem.getBlinkingListItemInfo().isBlinking()) {
            holder.baseBlinkingView.setBackgroundResource(baseAuctionItem.getBlinkingListItemInfo().getColor());
            return;
        }
        if (baseAuctionItem.getAuctionInfo() != null) {
            //in case of user bid on any item
            if (baseAuctionItem.getAuctionInfo().hasBid()) {
                if (holder.iconHammerBid != null)
                    holder.iconHammerBid.setImageResource(R.drawable.icon_hammer_bid_black);
                // A new change starts a blink only once the Timer has cleared the previous blink
                // info to null. Until then the item shows the static strip, and its modified flag
                // stays set, so a later bind picks it up.
                if (baseAuctionItem.getAuctionInfo().isModified() && baseAuctionItem.getBlinkingListItemInfo() == null) {
                    if (baseAuctionItem.getAuctionInfo().isAutoBid()) {
                        // CURRENTLANGUAGE 0 selects the _en blink drawable and any other value the
                        // _ar one. onUpdateItem gets the blink drawable first and the plain
                        // gradient second.
                        int drawableAnim = (Consts.CURRENTLANGUAGE == 0) ? R.drawable.bg_gradient_autobid_grid_blinking_en : R.drawable.bg_gradient_autobid_grid_blinking_ar;
                        showBiddingStrip(holder, BiddingStatus.AUTO_BID, baseAuctionItem);
                        onUpdateItem(baseAuctionItem, drawableAnim, R.drawable.bg_gradient_autobid_grid, position);
                    } else if (baseAuctionItem.getAuctionInfo().isHighest()) {
                        int drawableAnim = (Consts.CURRENTLANGUAGE == 0) ? R.drawable.bg_gradient_highest_grid_blinking_en : R.drawable.bg_gradient_highest_grid_blinking_ar;
                        showBiddingStrip(holder, BiddingStatus.LEADING, baseAuctionItem);
                        onUpdateItem(baseAuctionItem, drawableAnim, R.drawable.bg_gradient_highest_grid, position);
                    } else {
                        int drawableAnim = (Consts.CURRENTLANGUAGE == 0) ? R.drawable.bg_gradient_outbid_grid_blinking_en : R.drawable.bg_gradient_outbid_grid_blinking_ar;
                        showBiddingStrip(holder, BiddingStatus.OUTBID, baseAuctionItem);
                        onUpdateItem(baseAuctionItem, drawableAnim, R.drawable.bg_gradient_outbid_grid, position);
                    }
                } else {
                    if (baseAuctionItem.getAuctionInfo().isAutoBid())
                        showBiddingStrip(holder, BiddingStatus.AUTO_BID, baseAuctionItem);
                    else if (baseAuctionItem.getAuctionInfo().isHighest())
                        showBiddingStrip(holder, BiddingStatus.LEADING, baseAuctionItem);
                    else showBiddingStrip(holder, BiddingStatus.OUTBID, baseAuctionItem);
                }
            }else{
                if (holder.iconHammerBid != null)
                    holder.iconHammerBid.setImageResource(R.drawable.icon_hammer_bid);
                //no bid from the user on this item
                holder.layoutBackground.setBackgroundResource(R.drawable.bg_gradient_normal);
                if (baseAuctionItem.getAuctionInfo().isModified() && baseAuctionItem.getBlinkingListItemInfo() == null) {
                    int drawableAnim = (Consts.CURRENTLANGUAGE == 0) ? R.drawable.rounded_grey_blinking_en : R.drawable.rounded_grey_blinking_ar;
                    onUpdateItem(baseAuctionItem, R.drawable.rounded_red_with_border, drawableAnim, position);
                }else{
                    holder.baseBlinkingView.setBackgroundResource(R.drawable.bg_gradient_normal);
                }
            }
        }

    }


    /**
     * Whenever bidStripLeadingLLyt exists, the holder also needs iconDotBidStatus,
     * biddingLeadingButton and biddingStatusLeadingTextView. The bid button is left hidden. For
     * the three bid states, the row background is the language-specific blinking gradient. WON
     * uses the plain highest gradient and the item's own win title.
     */
    public void showBiddingStrip(BaseRecyclerViewHolder holder, BiddingStatus eaBiddingStatus, BaseAuctionItem baseAuctionItem) {

        if (holder.bidStripLeadingLLyt != null) {
            holder.bidStripLeadingLLyt.setVisibility(View.VISIBLE);
            holder.iconDotBidStatus.setVisibility(View.VISIBLE);
            if (listViewType == EAItemsViewType.GRID_VIEW || eaBiddingStatus == BiddingStatus.WON) {
                holder.biddingLeadingButton.setVisibility(View.GONE);
            }else{

                holder.biddingLeadingButton.setVisibility(View.GONE);
            }

            int highestColor = (Consts.CURRENTLANGUAGE == 0) ? R.drawable.bg_gradient_highest_grid_blinking_en : R.drawable.bg_gradient_highest_grid_blinking_ar;
            int autobidColor = (Consts.CURRENTLANGUAGE == 0) ? R.drawable.bg_gradient_autobid_grid_blinking_en : R.drawable.bg_gradient_autobid_grid_blinking_ar;
            int outBidColor = (Consts.CURRENTLANGUAGE == 0) ? R.drawable.bg_gradient_outbid_grid_blinking_en : R.drawable.bg_gradient_outbid_grid_blinking_ar;
            int normalColor = R.drawable.bg_gradient_highest_grid;

            switch (eaBiddingStatus) {
                case AUTO_BID:
                    holder.biddingLeadingButton.setBackgroundResource(R.drawable.button_green_normal);
                    holder.biddingStatusLeadingTextView.setTextColor(context.getColor(R.color.white));
                    holder.biddingStatusLeadingTextView.setText(PhrasesManager.getInstance().getPhrase("lblAutoBidRevamp"));


                    // Strip direction keys on language 1 and the gradients on language 0. Language
                    // 1 gives the rtl strip with the _ar gradient, and language 0 gives the ltr
                    // strip with the _en gradient.
                    holder.bidStripLeadingLLyt.setBackgroundResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.bg_bidding_status_autobid_rtl : R.drawable.bg_bidding_status_autobid_ltr);
                    holder.iconDotBidStatus.setBackgroundResource(R.drawable.icon_dot_highest);
                    holder.layoutBackground.setBackgroundResource(autobidColor);
                    break;
                case LEADING:
                    holder.biddingLeadingButton.setBackgroundResource(R.drawable.button_green_normal);
                    holder.biddingStatusLeadingTextView.setTextColor(context.getColor(R.color.white));
                    holder.biddingStatusLeadingTextView.setText(PhrasesManager.getInstance().getPhrase("lblHighestBidder"));

                    holder.bidStripLeadingLLyt.setBackgroundResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.bg_bidding_status_highest_rtl : R.drawable.bg_bidding_status_highest_ltr);
                    holder.iconDotBidStatus.setBackgroundResource(R.drawable.icon_dot_highest);
                    holder.layoutBackground.setBackgroundResource(highestColor);
                    break;
                case OUTBID:
                    holder.biddingLeadingButton.setBackgroundResource(R.drawable.button_orange_normal);
                    holder.biddingStatusLeadingTextView.setTextColor(context.getColor(R.color.white));
                    holder.biddingStatusLeadingTextView.setText(PhrasesManager.getInstance().getPhrase("lbloutbidRevamp"));

                    holder.bidStripLeadingLLyt.setBackgroundResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.bg_bidding_status_outbid_rtl : R.drawable.bg_bidding_status_outbid_ltr);
                    holder.iconDotBidStatus.setBackgroundResource(R.drawable.icon_dot_outbid);
                    holder.layoutBackground.setBackgroundResource(outBidColor);
                    break;
                case NOT_BID:
                    break;
                case WON:
                    // getWinTitle() is shown as it is. On the results path,
                    // showBiddingStripForMyWON runs right after and replaces this text.
                    String winTitle = baseAuctionItem.getAuctionInfo().getWinTitle();
                    holder.biddingStatusLeadingTextView.setTextColor(context.getColor(R.color.white));
                    holder.biddingStatusLeadingTextView.setText(winTitle);

                    holder.bidStripLeadingLLyt.setBackgroundResource(Consts.CURRENTLANGUAGE == 1 ? R.drawable.bg_bidding_status_highest_rtl : R.drawable.bg_bidding_status_highest_ltr);
                    holder.iconDotBidStatus.setBackgroundResource(R.drawable.icon_dot_highest);
                    holder.layoutBackground.setBackgroundResource(normalColor);
                    break;
            }
        }
    }


    /**
     * The phrase stored under the key must be a colour string that Color.parseColor accepts.
     * Otherwise parseColor throws IllegalArgumentException, which nothing on the bind path
     * catches.
     */
    private int selectedColorMyWon(String type) {
        return Color.parseColor(PhrasesManager.getInstance().getPhrase(type));
    }

    /**
     * Fills whichever of the four reopen texts the footer layout contains, and skips the views it
     * lacks.
     */
    private void setFooterPhrases(View view) {
        if (view != null) {
            TextView reopenText, endTimeText, textReopenDetails, viewAuctions;
            reopenText = view.findViewById(R.id.reopenTextView);
            endTimeText = view.findViewById(R.id.reopenEndedTextView);
            textReopenDetails = view.findViewById(R.id.reopenDetailsTextView);
            viewAuctions = view.findViewById(R.id.reopenAuctionTextView);
            if (reopenText != null)
                reopenText.setText(this.phrasesManager.getPhrase("lblReopenEndedAuctions"));
            if (endTimeText != null)
                endTimeText.setText(this.phrasesManager.getPhrase("lblView10DaysAuction"));
            if (textReopenDetails != null)
                textReopenDetails.setText(this.phrasesManager.getPhrase("lblReopenEndedAuctionsDesc"));
            if (viewAuctions != null)
                viewAuctions.setText(this.phrasesManager.getPhrase("lblViewAuctions"));
        }
    }

    /**
     * Builds phrase keys by appending the raw status id. For example, status 3 reads
     * wonItem.status.title.3, wonItem.status.textcolor.3, wonItem.status.bordercolor.3 and
     * wonItem.status.bgcolor.3, so every id that can arrive needs all four phrases. When the strip
     * exists, priceTextView, tvAED and signDocumentTextBtn must exist too.
     */
    public void showBiddingStripForMyWON(BaseRecyclerViewHolder holder, int winStatus) {
        if (holder.bidStripLeadingLLyt != null) {
            MyWonStatus statusWonEA = getMyWonStatus(winStatus);
            if (statusWonEA.equals(MyWonStatus.APPROVED)) {
                holder.priceTextView.setTextColor(Color.parseColor("#1D8411"));
                holder.tvAED.setTextColor(Color.parseColor("#1D8411"));
            } else {
                holder.priceTextView.setTextColor(Color.parseColor("#1A1A1A"));
                holder.tvAED.setTextColor(Color.parseColor("#1A1A1A"));
            }

            // Only PENDING, id 3, shows the sign-document button. Its click handler is set in
            // onBindViewHolder.
            if (statusWonEA.equals(MyWonStatus.PENDING))
                holder.signDocumentTextBtn.setVisibility(View.VISIBLE);
            else holder.signDocumentTextBtn.setVisibility(View.GONE);

            holder.bidStripLeadingLLyt.setVisibility(View.VISIBLE);
            String statusTitle = PhrasesManager.getInstance().getPhrase("wonItem.status.title." + winStatus);
            int color = selectedColorMyWon("wonItem.status.textcolor." + winStatus);
            int borderColor = selectedColorMyWon("wonItem.status.bordercolor." + winStatus);
            int bgColor = selectedColorMyWon("wonItem.status.bgcolor." + winStatus);
            holder.biddingStatusLeadingTextView.setText(statusTitle);
            holder.biddingStatusLeadingTextView.setTextColor(color);
            // The strip uses both the border and the background colours. The row gets only a
            // border drawable in the border colour, which replaces the background set by
            // showBiddingStrip.
            holder.bidStripLeadingLLyt.setBackground(EAUtil.getShapeDrawableForMyWon(context, borderColor, bgColor));
            holder.iconDotBidStatus.setVisibility(View.GONE);
            holder.layoutBackground.setBackground(EAUtil.createBorderDrawable(context, borderColor));

        }
    }

    public void setOnHandleItemEventListener(OnHandleItemEventListener onHandleItemEventListener) {
        this.onHandleItemEventListener = onHandleItemEventListener;
    }

    public EAListMode getListMode() {
        return listMode;
    }

    /**
     * The mode is stored before any notify, so getListMode() already returns the new value even
     * when the refresh is deferred or dropped. The posted retry rechecks idle and ready once and
     * drops the refresh if either still fails.
     */
    public void setListMode(EAListMode listMode) {
        // Notify only while the RecyclerView is idle, otherwise retry after pending work
        this.listMode = listMode;
        try {
            if (mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                if (iListingHandleListener != null && iListingHandleListener.isReadyForNotifyDataSetChanged()) {
                    notifyDataSetChanged();
                    return;
                }
            }
            // Fallback: schedule notification on main thread when RecyclerView is idle
            if (mRecyclerView != null) {
                mRecyclerView.post(() -> {
                    try {
                        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            if (iListingHandleListener != null && iListingHandleListener.isReadyForNotifyDataSetChanged()) {
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        EALog.error("Retry setListMode notifyDataSetChanged failed: " + e.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            EALog.error("Error in setListMode notifyDataSetChanged: " + e.getMessage());
        }
    }


    /**
     * Starts a blink for one item. It stores new blink info built from the two drawables, clears
     * the modified flag so the next bind does not restart it, and queues the item. Only the caller
     * that finds readyForBlinking true schedules a Timer; items queued while it runs join that
     * Timer. When a tick finds nothing active, the Timer cancels itself and empties the queue.
     */
    private void onUpdateItem(BaseAuctionItem baseAuctionItem, int colorId, int color, int position) {
        try {
            baseAuctionItem.setBlinkingListItemInfo(new BlinkingListItemInfo(colorId, color));
            baseAuctionItem.getAuctionInfo().setIsModified(0);

            boolean startTimer;
            // Adding the item and the check-and-clear of readyForBlinking share one lock with the
            // Timer thread. Two items modified together therefore cannot both start a Timer, and
            // an item added during a tick is seen by that tick or the next.
            synchronized (blinkingArrayList) {
                blinkingArrayList.add(baseAuctionItem);
                startTimer = readyForBlinking;
                readyForBlinking = false;
            }
            EALog.info("Modified: " + position + " : " + baseAuctionItem.toString());
            if (startTimer) {
                Timer blinkingTimer = new Timer();
                // The TimerTask runs on the Timer's own thread, not the view's thread. It touches
                // only the queue and the blink info and leaves the view refresh to the Handler.
                blinkingTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (blinkingArrayList) {
                        boolean hasActiveBlinking = false;
                        for (BaseAuctionItem item : blinkingArrayList) {
                            try {
                                BlinkingListItemInfo blinkingInfo = item.getBlinkingListItemInfo();
                                // An item counts as active while isBlinking() is true. Once that
                                // turns false, its info is set to null on this tick, which lets
                                // setItemsColor start a new blink on a later change.
                                if (blinkingInfo != null && blinkingInfo.isBlinking()) {
                                    hasActiveBlinking = true;
                                    blinkingInfo.decrementRepeatCount();
                                } else {
                                    item.setBlinkingListItemInfo(null);
                                }
                            } catch (Exception e) {
                                EALog.error(e);
                            }
                        }

                        // The position of the item that started the Timer is sent as the message's
                        // what. The Handler does not read it and refreshes everything; a skipped
                        // refresh is tried again on the next tick.
                        notifyDataSetChangedHandler.sendEmptyMessage(position);

                        // The final tick still sends its refresh before cancelling, so rows whose
                        // blink just ended can be redrawn with their static colours.
                        if (!hasActiveBlinking) {
                            blinkingTimer.cancel();
                            blinkingArrayList.clear();
                            readyForBlinking = true;
                        }
                        }
                    }
                }, 1000, FLASH_INTERVAL_MS);
            }
        } catch (Exception e) {
            EALog.error(e);
            // Ensure cleanup on error to prevent stuck state
            synchronized (blinkingArrayList) {
                readyForBlinking = true;
                blinkingArrayList.clear();
            }
        }
    }

    protected boolean isRecyclerViewScrolling() {
        return isRecyclerViewScrolling;
    }

    /**
     * An end time of 300 or less uses color_end_time_ended, and 301 or more uses a fixed literal
     * colour. The colour goes to the text and, when present, tints the clock icon; the text view
     * is required.
     */
    protected void setEndTimeColor(BaseAuctionItem baseAuctionItem, TextView endTimeTextView, ImageView timeClockImageView) {
        int colorId;
        if (baseAuctionItem.getAuctionInfo().getEndTime() <= 300) {
            colorId = EAUtil.getResourceColor(context, R.color.color_end_time_ended);
            endTimeTextView.setTextColor(colorId);
            if (timeClockImageView != null) {
                timeClockImageView.setColorFilter(colorId);
            }

        } else {

            colorId = Color.parseColor("#1A1A1A");
            endTimeTextView.setTextColor(colorId);
            if (timeClockImageView != null) {
                timeClockImageView.setColorFilter(colorId);
            }
        }
    }

    /**
     * Wraps a row's main view inside the swipe-item layout's smContentView and returns the wrapper
     * as the row root. It also sets isSwipeEnabled to false, so onBindViewHolder skips
     * handleSwipeMenuEvents unless the flag is set again afterwards.
     */
    protected View getSwipeMenuView(ViewGroup parent, View mainView) {
        View itemRoot = LayoutInflater.from(parent.getContext()).inflate(R.layout.auction_listing_recyclerview_swipeitem, parent, false);
        RelativeLayout mContentView = itemRoot.findViewById(R.id.smContentView);
        mContentView.addView(mainView);
        isSwipeEnabled = false;
        return itemRoot;
    }

    /**
     * For ONLINE auctions, both bid buttons first get bidOnAuctionItem; the null-checked lines
     * below then set handlePlaceBid, which is the handler that stays. Other natures hide both bid
     * buttons and still give them handlers. Share buttons call shareAuctionItem. A missing bid
     * view in the ONLINE or hiding branch throws, which is logged and skips the remaining wiring.
     */
    private void handleSwipeMenuEvents(BaseRecyclerViewHolder holder, BaseAuctionItem baseAuctionItem) {
        try {
            if (auction.getAuctionNature() == AuctionNode.AuctionNature.ONLINE) {
                holder.swipeLeftBidLLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iListingHandleListener.bidOnAuctionItem(baseAuctionItem);
                    }
                });
                holder.swipeRightBidLLyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iListingHandleListener.bidOnAuctionItem(baseAuctionItem);
                    }
                });
            } else {
                holder.swipeLeftBidLLyt.setVisibility(View.GONE);
                holder.swipeRightBidLLyt.setVisibility(View.GONE);
            }

            if (holder.swipeLeftShareLLyt != null)
                holder.swipeLeftShareLLyt.setOnClickListener(view -> iListingHandleListener.shareAuctionItem(baseAuctionItem));

            if (holder.swipeLeftBidLLyt != null)
                holder.swipeLeftBidLLyt.setOnClickListener(view -> iListingHandleListener.handlePlaceBid(baseAuctionItem));

            if (holder.swipeRightShareLLyt != null)
                holder.swipeRightShareLLyt.setOnClickListener(view -> iListingHandleListener.shareAuctionItem(baseAuctionItem));

            if (holder.swipeRightBidLLyt != null)
                holder.swipeRightBidLLyt.setOnClickListener(view -> iListingHandleListener.handlePlaceBid(baseAuctionItem));


        } catch (Exception e) {
            EALog.error(e);
        }
    }

}
