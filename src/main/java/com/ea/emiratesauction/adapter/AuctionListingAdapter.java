/*
 * Binds a list of auction items to the rows of a list or grid, using one of three row kinds: a
 * full item row, a "previous auction" button row and a "show all" placeholder button row. On
 * phones with isShowPrevious set, the list is rebuilt so that it ends with a clone of its last
 * item, and getItemViewType finds that clone by identity to draw the button row. getView picks a
 * layout from tablet, grid, single-grid and language settings, then fills in the price, title,
 * lot, countdown, watch state and bid background colour, and attaches the swipe share, watch and
 * bid actions. Each row's flash animation and timers live in a ListAnimatorObject kept in the
 * row's holder. Watch requests go through the hosting activity, and list refreshes pass through
 * the overridden notifyDataSetChanged. The context is cast to AuctionListingActivity,
 * BaseSlidingACBActivity or WatchingListingActivity depending on the action, so the hosting
 * activity must match each cast it reaches.
 */
package com.ea.emiratesauction.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.activity.PreviousAuctionActivity;
import com.ea.emiratesauction.activity.WatchingListingActivity;
import com.ea.emiratesauction.dialogs.IQProgressDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.OnAuctionPlaceHolderListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionPlaceHolder;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.PrivateAuctionItemStatus;
import com.ea.emiratesauction.modal.PrivateItemStatusList;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.SpecialAuction;
import com.ea.emiratesauction.modal.SpecialAuctionListingV0;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusListingVO;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AuctionListingAdapter
 * <p>Adapter that binds auction items (cars, properties, surplus and special
 * auctions) to list and grid rows.
 */
public class AuctionListingAdapter<T> extends BaseAdapter implements IQDialogListener  {
    private static final int PRIVATE_AUCTION_ACCEPT_BIDDING = 1;
    private static final int PRIVATE_AUCTION_UP_NEXT = 2;
    private static final int PRIVATE_AUCTION_UPCOMING = 3;
    /**
     * Starts true in the constructor. When false and the node is a surplus node, getView hides the
     * hammer icon and the bid count on every row.
     */
    protected boolean isShowBids;
    /**
     * Used for inflation, resources and session checks. It is also cast to several activity types
     * for requests, sorting, dialogs and swipe closing.
     */
    private final Context context;
    /**
     * The live list that is shown. Several methods change it in place (removal, merge, marker and
     * placeholder appends), so callers holding the same list see those changes.
     */
    private List<T> itemsArrayList;
    private boolean isEditMode;
    /**
     * isGrid is true only when the constructor's gridFlag is 2. isShowEndTime starts true; when
     * false, rows hide the countdown and watch eye.
     */
    private boolean isGrid, isShowEndTime;
    /**
     * Holder of the row most recently bound. getView reassigns it on every call, so listeners
     * created in getView use that call's own holder instead of this field.
     */
    ViewHolder holder = null;
    /**
     * Set to -1 when no delete is pending. A delete-icon tap stores the tapped position here, and
     * cancel, close and OK on the dialog all set it back to -1.
     */
    private int deletePosition = -1;
    /**
     * Item whose delete icon was tapped; looked up again when the delete is confirmed.
     */
    private Object deleteItem;
    private boolean isSwipeEnabled = true;
    /**
     * Supplies the node kind (cars, property, surplus, plate, mobile, physical, direct, online),
     * the auction type and the endpoint URL that the rest of the adapter branches on.
     */
    private AuctionNode auctionNode;
    private LayoutInflater inflater;
    /**
     * Last position whose countdown was written by the timed-update branches in getView. A repeat
     * bind of that same position is skipped until another position is written. -1 means nothing
     * has been written yet.
     */
    private int tempPosition = -1;
    /**
     * Chooses the single-grid phone layout and the tablet image size. It only affects rows
     * inflated after it changes, because recycled rows keep their holder.
     */
    private Boolean isSingleGrid = false;
    /**
     * isUpdateForSeconds turns on the countdown redraw branches, and getView also sets it itself
     * when it binds an item with under 3600 left. isToUpdateTime, set through setUpdateTime, turns
     * on the endDate decrement branch.
     */
    private boolean isUpdateForSeconds, isToUpdateTime;
    /**
     * Must be set through setProgressDialog before showProgressDialog runs. removeItemFromWatching
     * calls it when the list becomes empty.
     */
    private IQProgressDialog progressDialog;
    /**
     * Copied from the node at construction. The value 19 selects the special-auction sort and the
     * special-auction JSON extra, and affects image scaling for online surplus.
     */
    private int auctionType;
    /**
     * When true, the endTime countdown branches do not remove items whose time has run out.
     */
    private boolean isFromBids;
    /**
     * Debounce flag for the previous-auction button. It is set on the first touch-down and cleared
     * 500 ms later, so touches in between do nothing.
     */
    private boolean isPreviousResultTouch = false;
    /**
     * Returned by getItemViewType. A ListView needs every value to lie in 0..getViewTypeCount()-1,
     * so adding a kind means raising getViewTypeCount as well.
     */
    private final int VIEW_TYPE_ALL_ITEMS = 0;
    private final int VIEW_TYPE_PREVIOUS_AUCTION = 1;
    private final int VIEW_TYPE_PLACE_HOLDER_SHOW_ALL_BUTTON = 2;
    private int secondsGone;
    /**
     * When true, items whose remaining time has reached zero or below stay in the list instead of
     * being handed to removeEndedItem.
     */
    private boolean keepShowEndingItems = false;
    /**
     * Turns on the won-status strip and the formatted end-date text in rows. Its setter may also
     * append the show-all placeholder.
     */
    private boolean isWatchWonList;
    private PhrasesManager phrases;
    /**
     * The node's endpoint URL. A value containing "/showPrevious" puts the adapter in
     * previous-results mode, as checked by isPreviousResults.
     */
    private String auctionAPIMethod;
    /**
     * Text size in pixels, taken from the time view of the most recently inflated item row. The
     * 640 dpi branches shrink the time text to this size minus 30.
     */
    private float timeTxtSize;

    /**
     * Clone of the last list item, appended as the marker for the previous-auction button.
     * getItemViewType and getItemsArrayList match it by reference, so replacing the list without
     * rebuilding leaves it stale.
     */
    AuctionBaseVO previousResults;
    /**
     * Receives show-all button clicks. setWatchWonList calls isAllButtonVisible on it without a
     * null check, so it must be set before that setter runs.
     */
    OnAuctionPlaceHolderListener onAuctionPlaceHolderListener;
    /**
     * May be null. When it is set and reports not ready, list refreshes are dropped and row
     * progress animations are stopped instead of started.
     */
    private MListViewStateListener listViewStateListener;

    /**
     * When true, previous-results entries are kept during the rebuild and items whose time has
     * ended are not removed from the list.
     */
    private boolean isResults;

    private String sharingLink, sharingMessage;
    private Picasso picasso;

    private boolean isAdditionalItemAdded;

    /**
     * Phone and tablet caller entry point. The node must be non-null, since its type and endpoint
     * are read here, and the list is kept by reference, not copied.
     */
    public AuctionListingAdapter(Context context, AuctionNode auctionNode, List<T> itemsArrayList, int gridFlag, MListViewStateListener listViewStateListener) {
        isShowBids = true;
        this.context = context;
        this.itemsArrayList = itemsArrayList;
        this.auctionNode = auctionNode;
        auctionType= auctionNode.getAuctionType();
        // Any gridFlag other than 2, including 0 or 1, gives list rows.
        isGrid = gridFlag == 2;
        isShowEndTime = true;
        isFromBids = false;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Language 1 sets the "ar" locale on the context and any other value sets "en". getView
        // applies the same rule again on every bind.
        if (Consts.CURRENTLANGUAGE == 1){
            Util.setLocale(context,"ar");
        }else {
            Util.setLocale(context,"en");
        }
        // Stored once. A node whose endpoint changes later is not seen by isPreviousResults or by
        // the "showPrevious" text checks.
        auctionAPIMethod = this.auctionNode.getEndPointUrl();
        this.listViewStateListener = listViewStateListener;

        // initialize the instance

        phrases = PhrasesManager.getInstance();
    }

    public void setProgressDialog(IQProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }
    public boolean isSwipeEnabled() {
        return isSwipeEnabled;
    }
    /**
     * getView sets this to false as a side effect the first time it inflates a phone grid row.
     * From then on, no row gets share, watch or bid listeners until it is set to true again.
     */
    public void setSwipeEnabled(boolean isSwipeEnabled) {
        this.isSwipeEnabled = isSwipeEnabled;
    }
    public void setIsShowBids(boolean isShowBids){
        this.isShowBids = isShowBids;
    }
    /**
     * Takes effect on the next bind. False hides the countdown, clock icon and watch eye, and on
     * previous-results rows also hides the lot.
     */
    public void setIsShowEndTime(boolean isShowEndTime) {
        this.isShowEndTime = isShowEndTime;
    }
    public boolean isGrid() {
        return isGrid;
    }

    /**
     * Only rows inflated after the change use the new layout, because recycled views are reused by
     * their tag alone.
     */
    public void setGrid(boolean isGrid) {
        this.isGrid = isGrid;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Takes effect on the next bind. List rows (not grids) then show a delete icon that opens the
     * unwatch confirmation.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Reports the flag that setSecondsUpdateTime sets or that getView may have turned on while
     * binding.
     */
    public boolean isUpdateForSeconds() {
        return isUpdateForSeconds;
    }
    /**
     * Replaces the list reference as is. Unlike updateData, it does not rebuild the
     * previous-results marker or request a refresh.
     */
    public void setItemsArrayList(List<T> itemsArrayList) {
        this.itemsArrayList = itemsArrayList;
    }

    /**
     * Variant that can enable the previous-auction button row. On tablets the flag is stored but
     * the list is not rebuilt, so no marker row appears.
     */
    public AuctionListingAdapter(Context context, AuctionNode auctionNode, List<T> itemsArrayList, int gridFlag,
                                 MListViewStateListener listViewStateListener, boolean isShowPrevious)  {
        this(context,auctionNode,itemsArrayList, gridFlag, listViewStateListener);
        // Assigned after this(...) because the delegated constructor leaves the field at its
        // default false. The rebuild below reads it through updateData paths later.
        this.isShowPrevious = isShowPrevious;
        if (isShowPrevious && !Util.isTablet(context)){
            updateListForPreviousResults();
        }
    }
    private boolean isShowPrevious;

    public boolean isShowPrevious() {
        return isShowPrevious;
    }

    /**
     * Only changes the flag. The marker is added by updateData or updateDataObjects, or by the
     * second constructor, and is not removed here.
     */
    public void setShowPrevious(boolean showPrevious) {
        isShowPrevious = showPrevious;
    }

    /**
     * Returns the suspended flag of the item at that position. Any exception, such as an index out
     * of range, a placeholder without auction info or a failed cast, is printed and gives false.
     */
    public boolean isSuspended(int position)
    {
        try
        {
            return ((AuctionBaseVO)itemsArrayList.get(position)).getAuctionInfo().isSuspended();
        }catch(Exception e)
        {
            e.printStackTrace();
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Rebuilds the list in place for the previous-auction row: it drops entries flagged as
     * previous results, has the host activity's listing data sort the list, then appends a flagged
     * clone of the last item. For example, [A, B, C] becomes [A, B, C, C'], where C' is a clone of
     * C with isPreviousResults true. Any exception, such as a host that is not an
     * AuctionListingActivity, is printed, and the list stays as far as the steps got.
     */
    private void updateListForPreviousResults()
    {
        try {
            for (int i = 0; i < itemsArrayList.size(); i++) {
                // Entries already flagged as previous results, such as a marker from an earlier
                // rebuild, are removed unless isResults is set.
                if (((AuctionBaseVO)itemsArrayList.get(i)).isPreviousResults() && !isResults){
                    itemsArrayList.remove(i);
                }
            }
            // Each listing data class receives the adapter's own list as a raw List, and the value
            // returned is not used. The property and plate checks stand apart from the special,
            // cars, mobile and surplus chain.
            if (auctionNode.isProperty())
                (((PropertyListingVO) ((AuctionListingActivity) context).getListData())).getSortedData((List) itemsArrayList);
            if (auctionType == 19) {
                (((SpecialAuctionListingV0) ((AuctionListingActivity) context).getListData())).getSortedData((List) itemsArrayList);
            } else if (auctionNode.isCars())
                ((CarsListingVO) ((AuctionListingActivity) context).getListData()).getSortedData((List) itemsArrayList);
            else if (auctionNode.isMobile())
                ((MobileListingVO) ((AuctionListingActivity) context).getListData()).getSortedData((List) itemsArrayList);
            else if (auctionNode.isSurplus())
                (((SurplusListingVO) ((AuctionListingActivity) context).getListData())).getSortedData((List) itemsArrayList);
            if (auctionNode.isPlate())
                ((PlatesListingVO) ((AuctionListingActivity) context).getListData()).getSortedData((List) itemsArrayList);
            // Only a non-empty list gets a marker; an empty list is left empty and previousResults
            // keeps its old value.
            if ((itemsArrayList.size() - 1) >= 0) {
                // A clone is used so that the marker is a separate object from the real last item.
                // getItemViewType compares by reference, so the original item still binds as a
                // normal row.
                previousResults = (AuctionBaseVO) ((AuctionBaseVO)itemsArrayList.get(itemsArrayList.size() - 1)).clone();
                previousResults.setIsPreviousResults(true);
                itemsArrayList.add(itemsArrayList.size(), (T) previousResults);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    public OnAuctionPlaceHolderListener getOnAuctionPlaceHolderListener() {
        return onAuctionPlaceHolderListener;
    }

    public void setOnAuctionPlaceHolderListener(OnAuctionPlaceHolderListener onAuctionPlaceHolderListener) {
        this.onAuctionPlaceHolderListener = onAuctionPlaceHolderListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        View view = v;
        try {
            final AuctionBaseVO auctionObj;
            if (itemsArrayList.size() >= 0) {
                auctionObj = (AuctionBaseVO) itemsArrayList.get(position);
            } else {
                auctionObj = new AuctionBaseVO();
            }
            if (auctionObj instanceof AuctionPlaceHolder) {
                Log.i("AuctionPlace", "" + "");
            }
            try {
                // For cars on a node whose isFirebaseEnabled flag is set, a pushed status entry
                // keyed by the item's lot is copied onto the item's auction info before binding.
                // The row therefore shows that status. Failures in this step are printed and
                // binding goes on.
                if(auctionNode.isFirebaseEnabled()) {
                    if (auctionNode.isCars()) {
                        PrivateItemStatusList privateAuctionItemStatusList = ((AuctionListingActivity) context).getPrivateAuctionItemStatus();
                        if (privateAuctionItemStatusList != null) {
                            if (privateAuctionItemStatusList.getItemsStatusMap().size() > 0) {
                                if (privateAuctionItemStatusList.getItemsStatusMap().containsKey(auctionObj.getAuctionInfo().getLot())) {
                                    PrivateAuctionItemStatus privateAuctionItemStatus = privateAuctionItemStatusList.getItemsStatusMap().get(auctionObj.getAuctionInfo().getLot());
                                    privateAuctionItemStatus.setAttributesForObject(auctionObj.getAuctionInfo());
                                }
                            }
                        }
                    }
                }
            }catch(Exception ex)
            {
                ex.printStackTrace();
            }
            // An item with less than 3600 left switches the seconds-update mode on for the whole
            // adapter, except on the dxbpropertyonline showPrevious endpoint. For example, endTime
            // 1800 sets the flag and 4000 leaves it as it was. Nothing in getView turns it back
            // off.
            if (auctionObj.getAuctionInfo() != null &&
                    auctionObj.getAuctionInfo().getEndTime() < 3600) {
                if (auctionAPIMethod != null && !auctionAPIMethod.equals("dxbpropertyonline/showPrevious")) {
                    isUpdateForSeconds = true;
                }
            }
            //update locale

            if (Consts.CURRENTLANGUAGE == 1) {
                Util.setLocale(context, "ar");
            } else {
                Util.setLocale(context, "en");
            }
            // The row kind decides which layout branch runs below and whether the item-binding
            // phase runs at all.
            int type = getItemViewType(position);
            AuctionButtonViewHolder buttonHolder = null;

            if (type == VIEW_TYPE_ALL_ITEMS) {

                // A recycled view is reused only when it does not carry a previous-auction button
                // tag. A new view or a button-row view gets a fresh inflate and a new holder.
                if (view == null || view.getTag() instanceof BtnViewHolder) {
                    holder = new ViewHolder();

                    // Tablet list rows look up only these views in this branch. The swipe-action
                    // fields stay null, and the tablet binding path below does not read them.
                    if (Util.isTablet(context) && !isGrid) {
                        view = inflater.inflate(R.layout.car_grid_listitem_row, parent, false);

                        holder.deleteImg = (ImageView) view.findViewById(R.id.deleteImg);
                        holder.whiteBgLinearLayout = (LinearLayout) view.findViewById(R.id.colorBgLayout);
                        holder.myWonLayout = (LinearLayout) view.findViewById(R.id.mywon_status_layout);
                        holder.myWonTxtView = (TextView) view.findViewById(R.id.mywon_textview);

                    } else if (Util.isTablet(context) && isGrid) {

                        // Tablet grid rows pick their layout by whether the item has an endDate.
                        // Only the relative background is looked up for the bid colour.
                        if (auctionObj.getAuctionInfo().getEndDate() != null) {
                            view = inflater.inflate(R.layout.car_xlarge_grid_listitem_row, parent, false);
                        }
                        else {
                            view = inflater.inflate(R.layout.car_xlarge_ar_tab, parent, false);
                        }
                        holder.whiteBgRelativeLayout = (RelativeLayout) view.findViewById(R.id.front);
                    }
                    else {
                        if (isGrid) {
                            // Phone grid rows have no swipe back, so swiping is turned off for the
                            // whole adapter from here on.
                            isSwipeEnabled = false;
                            // The single-grid layout is the only one that provides the subName
                            // view filled in near the end of getView.
                            if (isSingleGrid) {
                                view = inflater.inflate(R.layout.adapter_car_singlegridrow, parent, false);
                                holder.subName = (TextView) view.findViewById(R.id.sub_name);
                            } else
                                view = inflater.inflate(R.layout.adapter_car_listitem_grid, parent, false);
                        } else {
                            // Previous-results phone list rows use a layout with approval-date and
                            // reopen-price views. The reopen label is set once here, when the row
                            // is created.
                            if (isPreviousResults()) {
                                view = inflater.inflate(R.layout.adapter_previousproperty_listitem_row, parent, false);
                                holder.approvalTextView = (TextView) view.findViewById(R.id.approvalTextView);
                                holder.priceReopenTextView = (TextView) view.findViewById(R.id.priceReopenTextView);
                                if (holder.priceReopenTextView != null) {
                                    holder.priceReopenTextView.setText(phrases.getPhrase("lblPriceReopenAuction"));
                                }
                            } else {
                                // Language 0 uses the left-to-right row, and any other value uses
                                // the Arabic row layout.
                                if (Consts.CURRENTLANGUAGE == 0)
                                    view = inflater.inflate(R.layout.adapter_car_listitem_row, parent, false);
                                else
                                    view = inflater.inflate(R.layout.adapter_car_listitem_row_ar, parent, false);
                            }
                            holder.myWonLayout = (LinearLayout) view.findViewById(R.id.mywon_status_layout);
                            holder.myWonTxtView = (TextView) view.findViewById(R.id.mywon_textview);
                        }

                        // Phone rows look up the swipe-back views. Any id missing from the chosen
                        // layout leaves its field null, and later steps check some of these fields
                        // for null.
                        holder.bidTxt = (TextView) view.findViewById(R.id.bid_txt);
                        holder.shareTxt = (TextView) view.findViewById(R.id.sharetxt);
                        holder.watchTxt = (TextView) view.findViewById(R.id.watchtxt);
                        holder.bidFrontTxt = (TextView) view.findViewById(R.id.bidtxt);
                        holder.watchLyt = (LinearLayout) view.findViewById(R.id.watchLyt);
                        holder.deleteImg = (ImageView) view.findViewById(R.id.deleteImg);
                        holder.whiteBgLinearLayout = (LinearLayout) view.findViewById(R.id.whitelayout);
                        holder.shareLyt = (LinearLayout) view.findViewById(R.id.shareLyt);
                        holder.bidNowLyt = (LinearLayout) view.findViewById(R.id.bidNowLyt);
                        holder.watchImg = (ImageView) view.findViewById(R.id.img_watch);
                        holder.backWatchIcon = (ImageView) view.findViewById(R.id.ImageView01);
                        holder.bidHammerIcon=(ImageView)view.findViewById(R.id.bid_hammer_icon);
                        holder.statusTextView = (TextView) view.findViewById(R.id.statusTextView);
                    }

                    // Find the property id text view from row layouts
                    holder.propertyIdTextView = (TextView) view.findViewById(R.id.propertyIdTextView);
                    // Language 1 gives the property-id tag a background rounded at the
                    // bottom-left, to suit right-to-left text.
                    if (holder.propertyIdTextView != null) {
                        // set proper bg
                        if (Consts.CURRENTLANGUAGE == 1) {
                            holder.propertyIdTextView.setBackgroundResource(R.drawable.rect_bg_white_bottom_left_rounded);
                        }
                    }
                    holder.currentItemOnDisplayLLyt = view.findViewById(R.id.currentItemOnDisplayLLyt);
                    holder.liveCurrentItemTextView = (TextView) view.findViewById(R.id.liveCurrentItemTextView);
                    holder.liveBadgeLLyt = view.findViewById(R.id.liveBadgeLLyt);
                    holder.liveTextView = (TextView) view.findViewById(R.id.liveTextView);
                    // The live labels come from phrases and do not vary by item, so they are set
                    // only once when the row is created.
                    if (holder.liveTextView != null) {
                        holder.liveTextView.setText(phrases.getPhrase("lblLive"));
                    }
                    if (holder.liveCurrentItemTextView != null) {
                        holder.liveCurrentItemTextView.setText(phrases.getPhrase("lblLiveCurrentItemLive"));
                    }

                    holder.image = (ImageView) view.findViewById(R.id.image);
                    holder.carName = (TextView) view.findViewById(R.id.carname_txt);
                    holder.carYear = (TextView) view.findViewById(R.id.caryear_txt);
                    holder.lotTxt = (TextView) view.findViewById(R.id.lot_txt);
                    try {
                        // Physical surplus items can wrap their name over two lines. Other nodes
                        // keep the layout's line setting.
                        if (auctionNode.isPhysical()) {
                            if (auctionNode.isSurplus()) {
                                holder.carName.setMaxLines(2);
                                holder.carName.setSingleLine(false);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    holder.millageLLyt = (LinearLayout) view.findViewById(R.id.millageLLyt);
                    holder.millageTextView = (TextView) view.findViewById(R.id.millageTextView);
                    TextView valueTV = holder.millageTextView;
                    holder.fromPriceLLyt = (LinearLayout)view.findViewById(R.id.fromPriceLLyt);
                    holder.fromTextView = (TextView)view.findViewById(R.id.fromTextView);
                    holder.priceFromTextView = (TextView)view.findViewById(R.id.priceFromTextView);
                    valueTV = holder.priceFromTextView;

                    if (holder.fromTextView != null) {
                        holder.fromTextView.setText(phrases.getPhrase("lblFrom"));
                    }

                    holder.timeRemainingTxt = (TextView) view.findViewById(R.id.time_txt);

                    // On phone previous-results rows, the fixed time view is hidden and the
                    // auto-resizing one takes its place as the holder's time view.
                    if (isPreviousResults() && !Util.isTablet(context)) {
                        try {
                            view.findViewById(R.id.time_txt).setVisibility(View.GONE);
                            holder.timeRemainingTxt = (TextView) view.findViewById(R.id.time_txt_autoresize);
                            holder.timeRemainingTxt.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ex.printStackTrace();
                        }
                    }
                    // Images are center-cropped except on online surplus nodes of auction type 19,
                    // which keep the layout's scale type.
                    if (!(auctionNode.isSurplus() && auctionNode.isOnline() && auctionNode.getAuctionType() == 19)) {
                        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    holder.priceTxt = (TextView) view.findViewById(R.id.price_txt);
                    holder.bidLyt = (RelativeLayout) view.findViewById(R.id.bidLyt);
                    holder.priceTopSpacer = view.findViewById(R.id.priceTopSpacer);
                    holder.progresImg = (ImageView) view.findViewById(R.id.progresslayout_frames);
                    holder.bidsLayout = (RelativeLayout) view.findViewById(R.id.bids_layout);
                    holder.timeRemainingImage = (ImageView) view.findViewById(R.id.clock_small_grey);
                    // Each new row gets its own flash state, starting with a repeat count of 6
                    // from init.
                    holder.listAnimatorObject = new ListAnimatorObject();

                    holder.suspendedImageView = (ImageView) view.findViewById(R.id.suspendedImageView);
                    holder.detailsIconImageView = (ImageView) view.findViewById(R.id.detailsIconImageView);

                    // Shared across rows, so the value comes from the last inflated row's time
                    // view.
                    timeTxtSize= holder.timeRemainingTxt.getTextSize();
                    // Replaces the earlier bid_txt lookup. Tablet rows with a bid layout use
                    // txtBids, previous-results rows use the auto-resize view, and all others use
                    // bid_txt.
                    if(holder.bidLyt != null && Util.isTablet(context)){
                        holder.bidTxt = (TextView) view.findViewById(R.id.txtBids);
                    }else if(isPreviousResults()){
                        holder.bidTxt = (TextView) view.findViewById(R.id.bid_txt_autoresize);
                    }else{
                        holder.bidTxt = (TextView) view.findViewById(R.id.bid_txt);
                    }
                    try {
                        // The progress image's drawable must be an AnimationDrawable. If it is
                        // not, or if the view is missing, frameAnimation stays null and the
                        // exception is printed.
                        holder.frameAnimation = (AnimationDrawable) holder.progresImg.getDrawable();
                        holder.frameAnimation.setCallback(holder.progresImg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Storing the holder lets the next bind of a recycled view skip all lookups
                    // and go through the else branch below.
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                // check suspend item

                if (holder != null && holder.suspendedImageView != null) {
                    if (auctionObj.getAuctionInfo().isSuspended()) {
                        holder.suspendedImageView.setVisibility(View.VISIBLE);
                    } else {
                        holder.suspendedImageView.setVisibility(View.GONE);
                    }
                }

                // update animation repeat count

                if (holder.listAnimatorObject != null) {
                    if (holder.listAnimatorObject.isRunning()) {
                        holder.listAnimatorObject.resetTimers();
                    } else {
                        holder.listAnimatorObject.init();
                    }
                }
                // A surplus item with privateAuctionShowBids 0 hides its hammer and bid count. An
                // itemStatus of 1, 2 or 3 chooses phrase keys for the status text, its background
                // tint and its text colour. A null status hides the status view.
                if(auctionNode.isSurplus()){
                    Surplus surplusItem = (Surplus) itemsArrayList.get(position);
                    if(surplusItem.getPrivateAuctionShowBids()!=null&&surplusItem.getPrivateAuctionShowBids().intValue()==0) {
                        if(holder.bidHammerIcon!=null) {
                            holder.bidHammerIcon.setVisibility(View.GONE);
                            holder.bidTxt.setVisibility(View.GONE);
                        }
                    }
                    if(surplusItem.getItemStatus()!=null){
                        if(surplusItem.getItemStatus().intValue()==1){
                            holder.statusTextView.setVisibility(View.VISIBLE);
                            // Color.parseColor throws IllegalArgumentException on a phrase that is
                            // not a valid colour. The outer catch then leaves this row only partly
                            // bound.
                            holder.statusTextView.getBackground().setColorFilter(Color.parseColor(phrases.getPhrase("privateauction.state.1.color")), PorterDuff.Mode.SRC_IN);
                            holder.statusTextView.setText(phrases.getPhrase("privateauction.state.1"));
                            holder.statusTextView.setTextColor(Color.parseColor(phrases.getPhrase("privateauction.state.1.textColor")));
                            holder.statusTextView.setTypeface(holder.statusTextView.getTypeface(),Typeface.NORMAL);
                        } else    if(surplusItem.getItemStatus().intValue()==2){
                            holder.statusTextView.setVisibility(View.VISIBLE);
                            holder.statusTextView.getBackground().setColorFilter(Color.parseColor(phrases.getPhrase("privateauction.state.2.color")), PorterDuff.Mode.SRC_IN);
                            holder.statusTextView.setText(phrases.getPhrase("privateauction.state.2"));
                            holder.statusTextView.setTextColor(Color.parseColor(phrases.getPhrase("privateauction.state.2.textColor")));
                        } else    if(surplusItem.getItemStatus().intValue()==3){
                            holder.statusTextView.setVisibility(View.VISIBLE);
                            holder.statusTextView.getBackground().setColorFilter(Color.parseColor(phrases.getPhrase("privateauction.state.3.color")), PorterDuff.Mode.SRC_IN);
                            holder.statusTextView.setText(phrases.getPhrase("privateauction.state.3"));
                            holder.statusTextView.setTextColor(Color.parseColor(phrases.getPhrase("privateauction.state.3.textColor")));
                        }
                    } else
                    {
                        if(holder.statusTextView!=null)
                        holder.statusTextView.setVisibility(View.GONE);
                    }
                }

                // The approval date is hidden first so that a recycled row does not keep an old
                // date. It is shown again only when the item has a non-empty remove date, as the
                // phrase, a colon and the date.
                if (isPreviousResults() && !Util.isTablet(context)) {
                    if (holder.approvalTextView != null) {
                        holder.approvalTextView.setVisibility(View.GONE);
                    }

                    if (holder.approvalTextView != null && auctionObj.getAuctionInfo().getRemoveDate() != null
                            && auctionObj.getAuctionInfo().getRemoveDate().length() > 0) {

                        String approvalDate=phrases.getPhrase("lblPropertyApprovalDate")+": "+auctionObj.getAuctionInfo().getRemoveDate();
                        holder.approvalTextView.setText(approvalDate);
                        holder.approvalTextView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (type == VIEW_TYPE_PLACE_HOLDER_SHOW_ALL_BUTTON) {
                // Placeholder rows are inflated on every bind and never get a tag, and their
                // button text comes from the btnShowAllItems phrase.
                buttonHolder = new AuctionButtonViewHolder();
                view = inflater.inflate(R.layout.auction_place_holder_layout, parent, false);
                buttonHolder.AuctionButton = (Button) view.findViewById(R.id.showAllButton);
                buttonHolder.AuctionButton.setText(phrases.getPhrase("btnShowAllItems"));
            } else if (type == VIEW_TYPE_PREVIOUS_AUCTION) {
                Log.d("Inside last position", "last position");
                // The previous-auction row is inflated on every bind and tagged with a
                // BtnViewHolder. That tag is what makes the item branch above inflate a new view
                // instead of reusing this one.
                BtnViewHolder btnHolder = new BtnViewHolder();
                view = inflater.inflate(R.layout.previous_auction_btnlayout, parent, false);
                btnHolder.previousAuctionBtn = (Button) view.findViewById(R.id.previousAuctionBtn);
                btnHolder.previousAuctionBtn.setText(phrases.getPhrase("lblPreviousAuction"));
                // Acts on touch-down rather than click and returns true, so it consumes every
                // event on the button. The flag drops further touch-downs within 500 ms, so a
                // quick double tap opens one screen.
                btnHolder.previousAuctionBtn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View touchedView, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN && !isPreviousResultTouch) {
                            // ignore further touches for half a second
                            isPreviousResultTouch = true;
                            // Created during getView on the UI thread, so the Handler posts the
                            // flag reset back to that thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isPreviousResultTouch = false;
                                }
                            }, 500L);
                            // Opens the previous auction screen with the auction type, the
                            // endpoint and the node, marked as online and as show-previous.
                            Intent intent = new Intent(context, PreviousAuctionActivity.class);
                            intent.putExtra("data", auctionType);
                            intent.putExtra("apimethod", auctionAPIMethod);
                            intent.putExtra("AUCTION_ISONLINE", true);
                            intent.putExtra("IS_SHOWPREVIOUS", true);
                            intent.putExtra("AUCTION_NODE", auctionNode);
                            context.startActivity(intent);
                        }
                        return true;
                    }
                });
                // In language 1 the arrow drawable goes on the left side, to suit right-to-left
                // layout.
                if (Consts.CURRENTLANGUAGE == 1) {
                    btnHolder.previousAuctionBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.left_arrow_forbtn, 0, 0, 0);
                }
                try {
                    holder.frameAnimation = (AnimationDrawable) holder.progresImg.getDrawable();
                    holder.frameAnimation.setCallback(holder.progresImg);
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                view.setTag(btnHolder);
            }

            if (type == VIEW_TYPE_ALL_ITEMS) {
                final ViewHolder rowHolder = holder;
                // Phones get swipe actions, watch labels and the phone countdown rules. Tablets go
                // to the else branch with their own layout and countdown rules.
                if (!Util.isTablet(context)) {
                    if(!isUpdateForSeconds) {
                        holder.bidFrontTxt.setText(phrases.getPhrase("lblBidShare"));
                        holder.shareTxt.setText(phrases.getPhrase("btnShare"));
                    }
                    // Watch labels are shown only for a valid session. isWatching 0 gives the
                    // Watch label and eye2 icon, and any other non-null value gives UnWatch.
                    if (SessionManager.isUserSessionValid(context)) {
                        if (auctionObj.getAuctionInfo() != null && auctionObj.getAuctionInfo().getIsWatching() != null) {
                            if (auctionObj.getAuctionInfo().getIsWatching().intValue() == 0) {
                                holder.watchTxt.setText(phrases.getPhrase("btnWatch"));
                                holder.backWatchIcon.setImageResource(R.drawable.eye2);
                            } else {
                                holder.watchTxt.setText(phrases.getPhrase("btnUnWatch"));
                                holder.backWatchIcon.setImageResource(R.drawable.unwatch_white);
                            }
                        }
                    }

                    // Only nodes that are neither physical nor direct, and whose item has a bid
                    // count, get the bid colour, bid count and countdown. Other rows hide the bids
                    // layout.
                    if (!auctionNode.isPhysicalOrDirect() && auctionObj.getAuctionInfo().getBids() != null) {
                        // bgcolor
                        if (holder.whiteBgLinearLayout != null) {
                            // The background is set only when hasBid is known and there is no win
                            // colour. hasBid 1 with isHighest 1, hasBid 1 with isHighest 0, and
                            // both 0 each pick their own colour. hasBid 0 with isHighest 1 matches
                            // no case and leaves the background as it was. A non-zero isModified
                            // flashes into the colour instead of setting it.
                            if (auctionObj.getAuctionInfo().getHasBid() != null && auctionObj.getAuctionInfo().getWincolor() == null) {
                                if (auctionObj.getAuctionInfo().getHasBid().intValue() == 1 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 1) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#80A8C994"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#80FFFFFF"), Color.parseColor("#80A8C994"), holder.whiteBgLinearLayout, auctionObj);
                                    }
                                } else if (auctionObj.getAuctionInfo().getHasBid().intValue() == 1 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 0) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#80F0D28C"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#80FFFFFF"), Color.parseColor("#80F0D28C"), holder.whiteBgLinearLayout, auctionObj);
                                    }
                                } else if (auctionObj.getAuctionInfo().getHasBid().intValue() == 0 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 0) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#D3D3D3"), Color.parseColor("#80FFFFFF"), holder.whiteBgLinearLayout, auctionObj);
                                    }
                                }
                            }
                        }

                        // Same colour rule, applied to the relative background used by tablet grid
                        // rows.
                        if (holder.whiteBgRelativeLayout != null) {
                            if (auctionObj.getAuctionInfo().getHasBid() != null && auctionObj.getAuctionInfo().getWincolor() == null) {
                                if (auctionObj.getAuctionInfo().getHasBid().intValue() == 1 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 1) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgRelativeLayout.setBackgroundColor(Color.parseColor("#80A8C994"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#80FFFFFF"), Color.parseColor("#80A8C994"), holder.whiteBgRelativeLayout, auctionObj);

                                    }
                                } else if (auctionObj.getAuctionInfo().getHasBid().intValue() == 1 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 0) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgRelativeLayout.setBackgroundColor(Color.parseColor("#80F0D28C"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#80FFFFFF"), Color.parseColor("#80F0D28C"), holder.whiteBgRelativeLayout, auctionObj);

                                    }
                                } else if (auctionObj.getAuctionInfo().getHasBid().intValue() == 0 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 0) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgRelativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#D3D3D3"), Color.parseColor("#80FFFFF"), holder.whiteBgRelativeLayout, auctionObj);

                                    }
                                }
                            }

                        }

                        if (holder.bidLyt != null) {
                            holder.bidLyt.setVisibility(View.VISIBLE);
                        }
                        // Both language branches write the bid count with a leading space.
                        if (Consts.CURRENTLANGUAGE == 0) {
                            holder.bidTxt.setText(" " + auctionObj.getAuctionInfo().getBids());
                        } else {
                            holder.bidTxt.setText(" " + auctionObj.getAuctionInfo().getBids());
                        }

                        // The countdown reads endTime when it is present and otherwise falls back
                        // to endDate in the branch further down.
                        if (auctionObj.getAuctionInfo().getEndTime() != null) {
                            // Without timed updates the remaining time is drawn once per bind.
                            // Values at or below 300 get the first colour and larger ones the
                            // second. A value of zero or less leaves the previous text.
                            if (!isToUpdateTime) {
                                if (auctionObj.getAuctionInfo().getEndTime() > 0) {
                                    if (auctionObj.getAuctionInfo().getEndTime() <= 300) {
                                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                    } else {
                                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                    }

                                    holder.timeRemainingTxt.setText(Util.getTimeFromSeconds((auctionObj.getAuctionInfo().getEndTime())));
                                }
                            } else {
                                // In timed-update mode, a position is written at most once in a
                                // row. For example, binding positions 3, 3 writes once, and
                                // binding 3, 4, 3 writes three times.
                                if (tempPosition != position) {

                                    auctionObj.getAuctionInfo().setEndTime(auctionObj.getAuctionInfo().getEndTime());
                                    if (auctionObj.getAuctionInfo().getEndTime() > 0) {
                                        int time = auctionObj.getAuctionInfo().getEndTime();
                                        if (time <= 300) {
                                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                        } else {
                                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                        }

                                        holder.timeRemainingTxt.setText(Util.getTimeFromSeconds((time)));

                                        tempPosition = position;
                                    } else if(!isFromBids && !isResults && !auctionNode.isPhysicalOrDirect() && !keepShowEndingItems) {
                                        // An item whose remaining time is no longer positive is
                                        // removed right after binding. This is skipped for bid lists,
                                        // results, physical or direct nodes, and when
                                        // keepShowEndingItems is set. The removal is posted, so
                                        // the rest of this bind still reads this item.
                                        removeEndedItem(auctionObj);
                                    }
                                }
                            }

                            // In the endTime branch, seconds mode still draws from endDate. If the
                            // block above already wrote this position, tempPosition now equals it
                            // and this block is skipped.
                            if (isUpdateForSeconds) {
                                if (tempPosition != position) {
                                    if (!auctionNode.isPhysicalOrDirect() && auctionObj.getAuctionInfo().getEndDate() > 0) {
                                        int time = auctionObj.getAuctionInfo().getEndDate();

                                        if (time <= 300) {
                                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                        } else {
                                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                        }

                                        holder.timeRemainingTxt.setText(Util.getTimeFromSeconds((auctionObj.getAuctionInfo().getEndDate())));

                                        tempPosition = position;
                                    } else if(!isFromBids && !isResults && !auctionNode.isPhysicalOrDirect() && !keepShowEndingItems) {
                                        removeEndedItem(auctionObj);
                                    }
                                }
                            }
                        } else if (auctionObj.getAuctionInfo().getEndDate() != null) {
                            if (!isToUpdateTime) {
                                if (auctionObj.getAuctionInfo().getEndDate() > 0) {
                                    if (auctionObj.getAuctionInfo().getEndDate() <= 300) {
                                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                    } else {
                                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                    }

                                    holder.timeRemainingTxt.setText(Util.getTimeFromSeconds((auctionObj.getAuctionInfo().getEndDate())));
                                }
                            } else {
                                if (tempPosition != position) {
                                    // Each timed-update bind takes 60 from endDate before drawing,
                                    // and passes the node's isFirebaseEnabled flag to the setter.
                                    // For example, 360 becomes 300 and is drawn in the first
                                    // colour, while 60 becomes 0 and the item is handed to
                                    // removeEndedItem.
                                    auctionObj.getAuctionInfo().setEndDate(auctionNode.isFirebaseEnabled(),auctionObj.getAuctionInfo().getEndDate()-60);

                                    if (!auctionNode.isPhysicalOrDirect() && auctionObj.getAuctionInfo().getEndDate() > 0) {
                                        int time = auctionObj.getAuctionInfo().getEndDate();

                                        if (time <= 300) {
                                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                        } else {
                                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                        }

                                        holder.timeRemainingTxt.setText(Util.getTimeFromSeconds((time)));

                                        tempPosition = position;
                                    } else if(!isResults && !auctionNode.isPhysicalOrDirect() && !keepShowEndingItems) {
                                        removeEndedItem(auctionObj);
                                    }
                                }
                            }

                            // Draws endDate as stored without changing it, and uses the same
                            // tempPosition guard as the blocks above.
                            if (isUpdateForSeconds) {
                                if (tempPosition != position) {
                                    if (!auctionNode.isPhysicalOrDirect() && auctionObj.getAuctionInfo().getEndDate() > 0) {
                                        int time = auctionObj.getAuctionInfo().getEndDate();
                                        if (time <= 300) {
                                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                        } else {
                                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                        }

                                        holder.timeRemainingTxt.setText(Util.getTimeFromSeconds((auctionObj.getAuctionInfo().getEndDate())));

                                        tempPosition = position;
                                    } else if(!isResults && !auctionNode.isPhysicalOrDirect() && !keepShowEndingItems) {
                                        removeEndedItem(auctionObj);
                                    }
                                }
                            }
                        }
                    } else {
                        // The layout may not have a bids layout, so the null check keeps rows
                        // without one from failing here.
                        if (holder.bidsLayout != null) {
                            holder.bidsLayout.setVisibility(View.GONE);
                        }
                    }
                    //setting share,watch,bid listener

                    try {
                        // Listeners are attached again on every bind so that they capture this
                        // bind's item and position. Once swiping is disabled, no new listeners are
                        // attached, but those already set stay on recycled views.
                        if (isSwipeEnabled()) {
                            holder.shareLyt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.i("DETAILS--c", "shareLyt-1");
                                    try {
                                        // Share does nothing in previous-results mode. For a
                                        // suspended item it only closes the open swipes.
                                        if (isPreviousResults()) {
                                            return;
                                        } else {
                                            if (auctionObj.getAuctionInfo().isSuspended()) {
                                                Log.i("suspended", "suspended----");
                                                ((AuctionListingActivity) context).closeAllOpenedSwipes();
                                                return;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        ex.printStackTrace();
                                    }
                                    ArrayList<String> moreAttachmentList = new ArrayList<String>();
                                    moreAttachmentList.add(phrases.getPhrase("lblSharevia") + " " + phrases.getPhrase("btnSMS"));
                                    moreAttachmentList.add(phrases.getPhrase("lblSharevia") + " " + phrases.getPhrase("lblEmail"));
                                    moreAttachmentList.add(phrases.getPhrase("lblSharevia") + " " + phrases.getPhrase("lblFacebook"));
                                    moreAttachmentList.add(phrases.getPhrase("lblSharevia") + " " + phrases.getPhrase("lblTwitter"));
                                    // Shares sharingMessage and sharingLink, then closes any open
                                    // swipes. A failure while closing is printed and ignored.
                                    Util.shareAuctionItem(context,sharingMessage,sharingLink);
                                    try {
                                        ((AuctionListingActivity) context).closeAllOpenedSwipes();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            holder.watchLyt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (isPreviousResults()) {
                                            return;
                                        } else {
                                            if (auctionObj.getAuctionInfo().isSuspended()) {
                                                Log.i("suspended", "suspended----");
                                                ((AuctionListingActivity) context).closeAllOpenedSwipes();
                                                return;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        ex.printStackTrace();
                                    }
                                    // The end value is endDate, or endTime when endDate is null. A
                                    // value of 0 means the auction has ended, and the tap only
                                    // shows a toast.
                                    Integer endDate = auctionObj.getAuctionInfo().getEndDate() != null ? auctionObj.getAuctionInfo().getEndDate() : auctionObj.getAuctionInfo().getEndTime();
                                    if (endDate != 0 ) {
                                        String watchTextFlag = rowHolder.watchTxt.getText().toString();
                                        // Comparing from the constant side treats a null
                                        // isWatching as "not watching", so such a tap adds the
                                        // item to the watch list.
                                        if (Integer.valueOf(1).equals(auctionObj.getAuctionInfo().getIsWatching())) {
                                            // The unwatch request is sent even without a session.
                                            // The row's icon, label and stored flag flip only when
                                            // the session is valid.
                                            unWatch(position, rowHolder.watchTxt);
                                            if (SessionManager.isUserSessionValid(context)) {
                                                rowHolder.backWatchIcon.setImageResource(R.drawable.eye2);
                                                rowHolder.watchImg.setVisibility(View.GONE);
                                                auctionObj.getAuctionInfo().setIsWatching(0);
                                                rowHolder.watchTxt.setText(phrases.getPhrase("btnWatch"));
                                                ((AuctionListingActivity)context).closeAllOpenedSwipes();
                                            }
                                        } else {
                                            // addToWatchList shows the login popup and returns
                                            // when there is no session, and in that case the row
                                            // stays as it was.
                                            addToWatchList(position, rowHolder.watchTxt);
                                            if (SessionManager.isUserSessionValid(context)) {
                                                rowHolder.backWatchIcon.setImageResource(R.drawable.unwatch_white);
                                                rowHolder.watchImg.setVisibility(View.VISIBLE);
                                                auctionObj.getAuctionInfo().setIsWatching(1);
                                                rowHolder.watchTxt.setText(phrases.getPhrase("btnUnWatch"));
                                                ((AuctionListingActivity)context).closeAllOpenedSwipes();

                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Shown when the end value is 0.
                                        Toast.makeText(context,phrases.getPhrase("lblAuctionEnded"),Toast.LENGTH_SHORT).show();

                                    }
                                }
                            });
                            holder.bidNowLyt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (isPreviousResults()) {
                                            return;
                                        } else {
                                            if (auctionObj.getAuctionInfo().isSuspended()) {
                                                Log.i("suspended", "suspended----");
                                                ((AuctionListingActivity) context).closeAllOpenedSwipes();
                                                return;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        ex.printStackTrace();
                                    }
                                    // Bidding needs a valid session. Without one, the login popup
                                    // is shown instead.
                                    if (SessionManager.isUserSessionValid(context)) {
                                        if (auctionNode.isProperty()) {
                                            Property prObj = (Property) itemsArrayList.get(position);
                                            // A physical property item opens its details screen
                                            // without any make-bid extras and returns early.
                                            if (prObj.getInfo().isPhysicalAuctionItem()) {
                                                Intent intent = new Intent(context, DetailsViewActivity.class);
                                                intent.putExtra("data", new Gson().toJson(prObj));
                                                intent.putExtra("AUCTION_TYPE", auctionType);
                                                intent.putExtra("AUCTION_NODE", auctionNode);
                                                intent.putExtra("AUCTION_ISONLINE", auctionNode.isOnline());
                                                intent.putExtra("AUCTION_ISDIRECT", auctionNode.isDirect());
                                                intent.putExtra("position", position);
                                                intent.putExtra("SOURCE", "list");
                                                context.startActivity(intent);
                                                ((AuctionListingActivity)context).closeAllOpenedSwipes();
                                                return;
                                            }
                                        }
                                        long currentBid = 0;
                                        int minIncrement = 0;
                                        // Same end-value fallback as the watch action, widened to
                                        // long for the TIME_REMAINING extra.
                                        long endDate = auctionObj.getAuctionInfo().getEndDate() != null ? auctionObj.getAuctionInfo().getEndDate() : auctionObj.getAuctionInfo().getEndTime();
                                        if (endDate != 0) {
                                            String currencyLocale = Consts.CURRENTLANGUAGE == 0
                                                    ? auctionObj.getAuctionInfo().getCurrencyEn()
                                                    : auctionObj.getAuctionInfo().getCurrencyAr();
                                            Intent intent = new Intent(context, DetailsViewActivity.class);
                                            intent.putExtra("AUCTION_TYPE", auctionType);
                                            intent.putExtra("AUCTION_NODE",auctionNode);
                                            intent.putExtra("CURRENT_PRICE", auctionObj.getAuctionInfo().getCurrentPrice() != null ? auctionObj.getAuctionInfo().getCurrentPrice() : 0);
                                            // CURRENT_BID is the current price plus the minimum
                                            // increment, for example 10000 + 500 = 10500. It stays
                                            // 0 if either value is null.
                                            if (auctionObj.getAuctionInfo().getCurrentPrice() != null && auctionObj.getAuctionInfo().getMinIncrement() != null)
                                                currentBid = auctionObj.getAuctionInfo().getCurrentPrice() + auctionObj.getAuctionInfo().getMinIncrement();
                                            intent.putExtra("CURRENT_BID", currentBid);
                                            intent.putExtra("MIN_INCREMENT", auctionObj.getAuctionInfo().getMinIncrement() != null ? auctionObj.getAuctionInfo().getMinIncrement() : minIncrement);
                                            intent.putExtra("CURRENCY_LOCALE", currencyLocale);
                                            intent.putExtra("IS_MAKEBID", true);
                                            intent.putExtra("TIME_REMAINING", endDate);
                                            intent.putExtra("END_TIME", (auctionObj.getAuctionInfo().getEndDate() != null ? auctionObj.getAuctionInfo().getEndDate() : auctionObj.getAuctionInfo().getEndTime()) + "");
                                            intent.putExtra("NO_OF_BIDS", auctionObj.getAuctionInfo().getBids());
                                            intent.putExtra("SOURCE", "list");

                                            // The item is sent as Gson JSON according to the node
                                            // kind. Type 19 is checked only after the property,
                                            // cars and surplus checks, so a node matching one of
                                            // those uses that branch.
                                            if (auctionNode.isProperty()) {
                                                Property prObj = (Property) itemsArrayList.get(position);
                                                intent.putExtra("data", new Gson().toJson(prObj));
                                            } else if (auctionNode.isCars()) {
                                                Car carObj = (Car) itemsArrayList.get(position);
                                                intent.putExtra("data", new Gson().toJson(carObj));
                                            } else if (auctionNode.isSurplus()) {
                                                Surplus surplusObj = (Surplus) itemsArrayList.get(position);
                                                intent.putExtra("data", new Gson().toJson(surplusObj));
                                            } else if (auctionType == 19) {
                                                SpecialAuction specialAuctionObj = (SpecialAuction) itemsArrayList.get(position);
                                                intent.putExtra("data", new Gson().toJson(specialAuctionObj));
                                            }
                                            ((AuctionListingActivity)context).closeAllOpenedSwipes();
                                            context.startActivity(intent);
                                        }
                                        else
                                        {
                                            Toast.makeText(context,phrases.getPhrase("lblAuctionEnded"),Toast.LENGTH_SHORT).show();
                                            ((AuctionListingActivity)context).closeAllOpenedSwipes();
                                        }
                                    } else {
                                        ((AuctionListingActivity) context).showLoginRegisterPopup();
                                    }

                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ex.printStackTrace();
                    }
                    // isWatching 1 shows the eye1 overlay and 0 hides it. A null value or any
                    // other value leaves the overlay as the recycled row had it.
                    if (auctionObj.getAuctionInfo() != null && auctionObj.getAuctionInfo().getIsWatching() != null) {
                        if (auctionObj.getAuctionInfo().getIsWatching().intValue() == 1) {
                            holder.watchImg.setVisibility(View.VISIBLE);
                            holder.watchImg.setImageResource(R.drawable.eye1);
                        } else if (auctionObj.getAuctionInfo().getIsWatching().intValue() == 0) {
                            holder.watchImg.setImageResource(0);
                            holder.watchImg.setVisibility(View.GONE);
                        }
                    }
                    // Physical nodes, or an adapter with end times switched off, hide the watch
                    // eye and countdown. The lot is hidden only in previous-results mode.
                    if (auctionNode.isPhysical() || !isShowEndTime) {
                        holder.watchImg.setVisibility(View.GONE);
                        try {
                            holder.timeRemainingTxt.setVisibility(View.GONE);
                            if (holder.timeRemainingImage != null) {
                                holder.timeRemainingImage.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ex.printStackTrace();
                        }
                        if (isPreviousResults()) {
                            holder.lotTxt.setVisibility(View.GONE);
                        } else {
                            holder.lotTxt.setVisibility(View.VISIBLE);
                        }
                    }

                    // On phones in won-list mode, a non-empty win colour is prefixed with "#" and
                    // used as the strip background. The title and the time text then show the win
                    // title and formatted end date for the current language.
                    if (isWatchWonList && !Util.isTablet(context)) {
                        if (holder.myWonLayout != null) {
                            if (auctionObj.getAuctionInfo().getWincolor() != null && !auctionObj.getAuctionInfo().getWincolor().equals("")) {

                                holder.myWonLayout.setVisibility(View.VISIBLE);
                                holder.myWonLayout.setBackgroundColor(Color.parseColor("#" + auctionObj.getAuctionInfo().getWincolor()));
                                holder.myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? auctionObj.getAuctionInfo().getWintitleEn() : auctionObj.getAuctionInfo().getWintitleAr());

                                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                                holder.timeRemainingTxt.setText(Consts.CURRENTLANGUAGE == 0 ? auctionObj.getAuctionInfo().getEndDateEn() : auctionObj.getAuctionInfo().getEndDateAr());
                            }
                        }
                    }
                    // On "showPrevious" endpoints the countdown text is replaced by the formatted
                    // end date, but only when both language versions are present.
                    if (!Util.isTablet(context) && (auctionObj.getAuctionInfo().getEndDateEn() != null &&
                            auctionObj.getAuctionInfo().getEndDateAr() != null)) {
                        if (auctionAPIMethod.contains("showPrevious")) {
                            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                            holder.timeRemainingTxt.setText(Consts.CURRENTLANGUAGE == 0 ? auctionObj.getAuctionInfo().getEndDateEn() : auctionObj.getAuctionInfo().getEndDateAr());
                        }
                    }
                }
                else {
                    // On tablet grids the price moves from the vertical centre to the bottom when
                    // the item has an endDate, or in English whatever the endDate. An Arabic row
                    // without an endDate keeps the centred price.
                    if (Util.isTablet(context) && isGrid) {
                        RelativeLayout.LayoutParams priceTxtParam = (RelativeLayout.LayoutParams) holder.priceTxt.getLayoutParams();
                        if (auctionObj.getAuctionInfo().getEndDate() != null) {
                            priceTxtParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                            priceTxtParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {
                            if (Consts.CURRENTLANGUAGE == 0) {
                                priceTxtParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                                priceTxtParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            }
                        }
                        holder.priceTxt.setLayoutParams(priceTxtParam);

                        // Language 1 aligns the name to the right and any other language to the
                        // left.
                        if (Consts.CURRENTLANGUAGE == 1)
                            holder.carName.setGravity(Gravity.RIGHT);
                        else
                            holder.carName.setGravity(Gravity.LEFT);
                    }


                    // No live countdown is shown for physical property, for an item without an
                    // endDate, or for an item with a formatted end-date string in either language.
                    // The else branch runs only for a timed item with no formatted dates.
                    if ((auctionNode.isPhysical() && auctionNode.isProperty()) || auctionObj.getAuctionInfo().getEndDate() == null
                            || auctionObj.getAuctionInfo().getEndDateEn() != null || auctionObj.getAuctionInfo().getEndDateAr() != null) {

                        // With no formatted dates at all, the lot is centred and the time views
                        // are hidden. Tablet layouts without a clock icon get a printed exception
                        // here after the text is already hidden.
                        if (auctionObj.getAuctionInfo().getEndDateEn() == null && auctionObj.getAuctionInfo().getEndDateAr() == null) {

                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.lotTxt.getLayoutParams();
                            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            holder.lotTxt.setLayoutParams(lp);
                            try {
                                holder.timeRemainingTxt.setVisibility(View.GONE);
                                holder.timeRemainingImage.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                ex.printStackTrace();
                            }
                        } else {
                            // With a formatted date, the time, clock and eye are hidden only for
                            // physical nodes or when end times are switched off.
                            if (auctionNode.isPhysical() || !isShowEndTime) {
                                try {
                                    if (holder.timeRemainingTxt != null) {
                                        holder.timeRemainingTxt.setVisibility(View.GONE);
                                    }
                                    if (holder.timeRemainingImage != null) {
                                        holder.timeRemainingImage.setVisibility(View.GONE);
                                    }
                                    if (holder.watchImg != null) {
                                        holder.watchImg.setVisibility(View.GONE);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    ex.printStackTrace();
                                }
                                if (isPreviousResults()) {
                                    holder.lotTxt.setVisibility(View.GONE);
                                } else {
                                    holder.lotTxt.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    } else {
                        //align lot to left
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.lotTxt.getLayoutParams();
                        // The lot moves left to make room for the countdown. Values at or below
                        // 300 get the first colour; an endDate of zero or less goes to
                        // removeEndedItem unless results, physical or direct, or
                        // keepShowEndingItems prevent it.
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        holder.lotTxt.setLayoutParams(lp);
                        if (!auctionNode.isPhysicalOrDirect() && auctionObj.getAuctionInfo().getEndDate() > 0) {
                            if (auctionObj.getAuctionInfo().getEndDate() <= 300) {
                                holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                            } else {
                                holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                            }

                            holder.timeRemainingTxt.setText(Util.getTimeFromSeconds((auctionObj.getAuctionInfo().getEndDate())));

                        } else if(!isResults && !auctionNode.isPhysicalOrDirect() && !keepShowEndingItems) {
                            removeEndedItem(auctionObj);
                        }
                    }
                    // Tablet rows with a bid count use the same background colour rule as phones,
                    // then show the bid layout and count.
                    if (auctionObj.getAuctionInfo().getBids() != null) {
                        // bgcolor

                        if (holder.whiteBgLinearLayout != null) {
                            if (auctionObj.getAuctionInfo().getHasBid() != null && auctionObj.getAuctionInfo().getWincolor() == null) {
                                if (auctionObj.getAuctionInfo().getHasBid().intValue() == 1 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 1) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#80A8C994"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#80FFFFFF"), Color.parseColor("#80A8C994"), holder.whiteBgLinearLayout, auctionObj);

                                    }
                                } else if (auctionObj.getAuctionInfo().getHasBid().intValue() == 1 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 0) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#80F0D28C"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#80FFFFFF"), Color.parseColor("#80F0D28C"), holder.whiteBgLinearLayout, auctionObj);


                                    }
                                } else if (auctionObj.getAuctionInfo().getHasBid().intValue() == 0 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 0) {

                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#D3D3D3"), Color.parseColor("#FFFFFFFF"), holder.whiteBgLinearLayout, auctionObj);


                                    }
                                }
                            }
                        }

                        if (holder.whiteBgRelativeLayout != null) {
                            if (auctionObj.getAuctionInfo().getHasBid() != null && auctionObj.getAuctionInfo().getWincolor() == null) {
                                if (auctionObj.getAuctionInfo().getHasBid().intValue() == 1 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 1) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgRelativeLayout.setBackgroundColor(Color.parseColor("#80A8C994"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#80FFFFFF"), Color.parseColor("#80A8C994"), holder.whiteBgRelativeLayout, auctionObj);

                                    }
                                } else if (auctionObj.getAuctionInfo().getHasBid().intValue() == 1 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 0) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgRelativeLayout.setBackgroundColor(Color.parseColor("#80F0D28C"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#80FFFFFF"), Color.parseColor("#80F0D28C"), holder.whiteBgRelativeLayout, auctionObj);


                                    }
                                } else if (auctionObj.getAuctionInfo().getHasBid().intValue() == 0 && auctionObj.getAuctionInfo().getIsHighest().intValue() == 0) {
                                    if (auctionObj.getAuctionInfo().getIsModified() == 0) {
                                        holder.whiteBgRelativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    } else {
                                        changeColorWithAnimation(holder, Color.parseColor("#D3D3D3"), Color.parseColor("#FFFFFF"), holder.whiteBgRelativeLayout, auctionObj);



                                    }
                                }
                            }
                        }

                        holder.bidLyt.setVisibility(View.VISIBLE);
                        // English puts the space before the count and Arabic after it, to suit
                        // each reading direction.
                        if (Consts.CURRENTLANGUAGE == 0) {
                            holder.bidTxt.setText(" " + auctionObj.getAuctionInfo().getBids());
                        } else {
                            holder.bidTxt.setText(auctionObj.getAuctionInfo().getBids() + " ");
                        }

                        // On tablets endTime is used only when there are no formatted end dates.
                        // It is drawn when timed updates are off; an endTime of zero or less goes
                        // to removeEndedItem under the usual conditions.
                        if (auctionObj.getAuctionInfo().getEndTime() != null
                                && auctionObj.getAuctionInfo().getEndDateEn() == null
                                && auctionObj.getAuctionInfo().getEndDateAr() == null) {
                            if (!isToUpdateTime) {
                                if (!auctionNode.isPhysicalOrDirect() && auctionObj.getAuctionInfo().getEndTime() > 0) {
                                    holder.timeRemainingTxt.setText(Util.getTimeFromSeconds((auctionObj.getAuctionInfo().getEndTime())));
                                    if (auctionObj.getAuctionInfo().getEndTime() <= 300) {
                                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                    } else {
                                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                    }
                                } else if(!isResults && !auctionNode.isPhysicalOrDirect() && !keepShowEndingItems) {
                                    removeEndedItem(auctionObj);
                                }
                            }

                        } else if (auctionObj.getAuctionInfo().getEndDate() != null) {
                            // On tablets the endDate countdown is drawn directly, with no 60
                            // decrement as on phones.
                            if (!isToUpdateTime) {
                                if (auctionObj.getAuctionInfo().getEndDate() > 0) {
                                    if (auctionObj.getAuctionInfo().getEndDate() <= 300) {
                                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                    } else {
                                        holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                    }

                                    holder.timeRemainingTxt.setText(Util.getTimeFromSeconds((auctionObj.getAuctionInfo().getEndDate())));
                                }
                            }
                            // Seconds mode redraws from endDate, with the same once-per-position
                            // tempPosition guard as the phone path.
                            if (isUpdateForSeconds) {
                                if (tempPosition != position) {
                                    if (!auctionNode.isPhysicalOrDirect() && auctionObj.getAuctionInfo().getEndDate() > 0) {
                                        int endTime = auctionObj.getAuctionInfo().getEndDate();
                                        if (endTime <= 300) {
                                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                        } else {
                                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                        }
                                        holder.timeRemainingTxt.setText(Util.getTimeFromSeconds((endTime)));
                                        tempPosition = position;

                                    } else if(!isResults && !auctionNode.isPhysicalOrDirect() && !keepShowEndingItems) {
                                        removeEndedItem(auctionObj);
                                    }
                                }
                            }
                        }
                    } else {
                        // Without a bid count, the bids layout is hidden and the count text is
                        // cleared, so a recycled row does not show an old number.
                        if (holder.bidsLayout != null) {
                            holder.bidsLayout.setVisibility(View.GONE);
                        }
                        holder.bidTxt.setText("");
                    }
                    // On "showPrevious" endpoints, tablets show the formatted end date. At exactly
                    // 640 dpi the text first shrinks to timeTxtSize minus 30 pixels, for example
                    // 60 px becomes 30 px. At 560 dpi the size is unchanged.
                    if (auctionObj.getAuctionInfo().getEndDateEn() != null &&
                            auctionObj.getAuctionInfo().getEndDateAr() != null) {
                        if (auctionAPIMethod.contains("showPrevious")) {

                            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                            if (metrics.densityDpi == 560 || metrics.densityDpi == 640)
                                if (metrics.densityDpi == 640) {
                                    holder.timeRemainingTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.timeTxtSize - 30);
                                }
                            holder.timeRemainingTxt.setText(Consts.CURRENTLANGUAGE == 0 ? auctionObj.getAuctionInfo().getEndDateEn() : auctionObj.getAuctionInfo().getEndDateAr());
                        }
                    }
                    // In won-list mode on tablets there is the same strip and end-date text as on
                    // phones, with the same 640 dpi shrink.
                    if (isWatchWonList && Util.isTablet(context)) {
                        if (holder.myWonLayout != null) {
                            if (auctionObj.getAuctionInfo().getWincolor() != null && !auctionObj.getAuctionInfo().getWincolor().equals("")) {

                                holder.myWonLayout.setVisibility(View.VISIBLE);
                                holder.myWonLayout.setBackgroundColor(Color.parseColor("#" + auctionObj.getAuctionInfo().getWincolor()));
                                holder.myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? auctionObj.getAuctionInfo().getWintitleEn() : auctionObj.getAuctionInfo().getWintitleAr());

                                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                                if (metrics.densityDpi == 560 || metrics.densityDpi == 640)
                                    if (metrics.densityDpi == 640) {
                                        holder.timeRemainingTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.timeTxtSize - 30);
                                    }
                                holder.timeRemainingTxt.setText(Consts.CURRENTLANGUAGE == 0 ? auctionObj.getAuctionInfo().getEndDateEn() : auctionObj.getAuctionInfo().getEndDateAr());

                            }
                        }
                    }
                }
                // For online property, the lot view shows the emirate location instead of a lot
                // number. It is hidden in single grid, sized 11 dip in English and 10 otherwise,
                // and the details icon is shown.
                if (auctionNode.isProperty()&&auctionNode.isOnline()) {
                    holder.lotTxt.setText(Consts.CURRENTLANGUAGE == 0 ? ((Property) auctionObj).getInfo().getEmirateLocationEn() : ((Property) auctionObj).getInfo().getEmirateLocationAr());
                    if (isSingleGrid)
                        holder.lotTxt.setVisibility(View.GONE);
                    else
                        holder.lotTxt.setVisibility(View.VISIBLE);
                    holder.lotTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Consts.CURRENTLANGUAGE == 0 ? 11 :10);
                    if(holder.detailsIconImageView!=null)
                        holder.detailsIconImageView.setVisibility(View.VISIBLE);

                } else {
                    // Other nodes show the lot phrase, then "#", then the lot, so lot 42 gives the
                    // phrase followed by "#42".
                    holder.lotTxt.setText(phrases.getPhrase("lblLot") + "#" + auctionObj.getAuctionInfo().getLot());
                    // Physical nodes, and surplus nodes with isShowBids off, hide the hammer icon
                    // and bid count.
                    if(auctionNode.isPhysical()||(auctionNode.isSurplus()&&!isShowBids)){
                        if(holder.bidHammerIcon!=null) {
                            holder.bidHammerIcon.setVisibility(View.GONE);
                            holder.bidTxt.setVisibility(View.GONE);
                        }
                    }

                }

                // A non-empty image URL shows the progress frames and then loads the image. An
                // empty or null URL shows a transparent image with no progress.
                String imageURL = auctionObj.getImage();
                if (imageURL != null && imageURL.length() > 0) {
                    float height, width;
                    height = context.getResources().getDimension(R.dimen.carlisting_thumbnail_height);
                    width = context.getResources().getDimension(R.dimen.carlisting_thumbnail_width);

                    holder.progresImg.setVisibility(View.VISIBLE);
                    try {
                        // The progress animation runs only when refreshes are allowed, that is
                        // when there is no listener or it reports ready. Otherwise it is hidden
                        // and stopped.
                        if (listViewStateListener == null
                                || (listViewStateListener != null && listViewStateListener.isReadyToNotifyDataSetChanged())) {
                            holder.frameAnimation.setVisible(true, true);
                            holder.frameAnimation.start();
                        } else {
                            holder.frameAnimation.setVisible(false, false);
                            holder.frameAnimation.stop();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ex.printStackTrace();
                    }
                    if (Util.isTablet(context) && isGrid) {
                        // The URL is a template whose "[w]" and "[h]" parts are replaced by the
                        // tablet width and height constants. For example, "a_[w]_[h].jpg" becomes
                        // "a_W_H.jpg" with those values.
                        String formattedImage = imageURL.replaceAll("\\[w\\]", "" + Util.TABLET_IMAGE_WIDTH).replaceAll("\\[h\\]", "" + Util.TABLET_IMAGE_HEIGHT);
                        Log.d("Image URL :", "" + formattedImage);

                        // The "imageLoad" tag groups these requests so that Picasso can pause,
                        // resume or cancel them together by tag. Both callbacks hide the progress
                        // view, and success also shows the image.
                        Picasso.get().load(formattedImage).tag("imageLoad").into(holder.image, new Callback() {
                            @Override
                            public void onSuccess() {
                                rowHolder.image.setVisibility(View.VISIBLE);
                                rowHolder.progresImg.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                                rowHolder.progresImg.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        try {

                            // Single-grid phone rows ask for the tablet image size, and other
                            // phone rows use the normal size constants.
                            if (isSingleGrid) {
                                String formattedImage = imageURL.replaceAll("\\[w\\]", "" + Util.TABLET_IMAGE_WIDTH).replaceAll("\\[h\\]", "" + Util.TABLET_IMAGE_HEIGHT);
                                Log.d("Image URL :", "" + formattedImage);

                                Picasso.get().load(formattedImage).tag("imageLoad").into(holder.image, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        rowHolder.progresImg.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        rowHolder.progresImg.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                String formattedImage = imageURL.replaceAll("\\[w\\]", "" + Util.IMAGE_WIDTH).replaceAll("\\[h\\]", "" + Util.IMAGE_HEIGHT);
                                Picasso.get().load(formattedImage).tag("imageLoad").into(holder.image, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        rowHolder.progresImg.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        rowHolder.progresImg.setVisibility(View.GONE);
                                    }
                                });

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ex.printStackTrace();
                        }

                    }
                } else {
                    // Resetting both views keeps a recycled row from showing the previous item's
                    // image or a spinner.
                    holder.image.setImageResource(R.drawable.transparent_bg);
                    holder.progresImg.setVisibility(View.GONE);
                }

                long startPrice;

                // The price shown is the current price when present, and the start price
                // otherwise.
                if (auctionObj.getAuctionInfo().getCurrentPrice() != null) {
                    startPrice = auctionObj.getAuctionInfo().getCurrentPrice();
                } else {
                    startPrice = auctionObj.getAuctionInfo().getStartPrice();
                }

                // In previous-results mode the reopen price replaces it, or 0 when that price is
                // null.
                if (isPreviousResults()) {
                    startPrice = (auctionObj.getAuctionInfo().getPriceToReOpen() !=null) ? auctionObj.getAuctionInfo().getPriceToReOpen() : 0;
                }

                if(holder.millageLLyt != null) {
                    // Mileage appears only on physical car rows with a price of 0, and only when
                    // the mileage is present and not "0". In every other case the mileage layout
                    // is hidden.
                    if (auctionNode.isPhysical() && auctionNode.isCars()) {
                        if (startPrice == 0) {
                            Car carObj = (Car) itemsArrayList.get(position);
                            if (carObj.getMileage() != null && !carObj.getMileage().equalsIgnoreCase("0")) {
                                holder.millageTextView.setText(carObj.getMileage());
                                holder.millageLLyt.setVisibility(View.VISIBLE);
                            } else {
                                holder.millageLLyt.setVisibility(View.GONE);
                            }
                        } else {
                            holder.millageLLyt.setVisibility(View.GONE);
                        }
                    } else {
                        holder.millageLLyt.setVisibility(View.GONE);
                    }
                }

                if (Consts.CURRENTLANGUAGE == 0) {

                    // Hidden first, so that only physical car rows with a positive price show the
                    // "from" layout again.
                    if(holder.fromPriceLLyt != null) {
                        holder.fromPriceLLyt.setVisibility(View.GONE);
                    }

                    // English price rules, in order: a non-positive price in previous-results mode
                    // is hidden; a property price of 1 or less shows the no-reserve phrase;
                    // another price of 0 or less is hidden; anything else is formatted.
                    if ((startPrice <= 0) && isPreviousResults()) {
                        holder.priceTxt.setVisibility(View.GONE);
                    } else
                    if (startPrice <= 1  && auctionNode.isProperty()) {
                        holder.priceTxt.setText(phrases.getPhrase("lblNoReservePrice"));
                        holder.priceTxt.setVisibility(View.VISIBLE);
                    } else if (startPrice <= 0) {
                        holder.priceTxt.setVisibility(View.GONE);
                    } else {
                        // Physical car rows put the price in the "from" layout. The main price
                        // view's visibility is not changed in this branch.
                        if(auctionNode.isPhysical() && auctionNode.isCars()){
                            // price from layout
                            if(holder.fromPriceLLyt != null) {
                                holder.fromPriceLLyt.setVisibility(View.VISIBLE);
                                holder.priceFromTextView.setText(auctionObj.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(startPrice));
                            }
                        } else {
                            // The number uses US grouping after the English currency text, so a
                            // currency "X" and 1250000 give "X 1,250,000".
                            holder.priceTxt.setText(auctionObj.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(startPrice));
                            holder.priceTxt.setVisibility(View.VISIBLE);
                        }
                    }
                    if (auctionNode.isCars() && itemsArrayList.size() > 0) {

                        Car carObj = (Car) itemsArrayList.get(position);
                        // The item's own title wins when non-empty. Otherwise make, model and year
                        // are joined with spaces, so M, N and 2015 give "M N 2015". A year of 0 or
                        // less leaves a trailing space.
                        if (auctionObj != null && auctionObj.getTitle() != null && auctionObj.getTitle().length() > 0) {
                            holder.carName.setText(auctionObj.getTitle());
                        } else {

                            String nameMakeModel = carObj.getMakeEn() + " " + carObj.getModelEn();
                            holder.carName.setText((nameMakeModel) + " " + (carObj.getYear() > 0 ? carObj.getYear() : ""));
                        }
                    } else {
                        holder.carName.setText(auctionObj.getTitleEn());
                    }
                } else {

                    if(holder.fromPriceLLyt != null) {
                        holder.fromPriceLLyt.setVisibility(View.GONE);
                    }

                    if(auctionNode.isCars()){
                        // Arabic car rows use the Arabic make and model. When there is no title,
                        // the year goes into the separate year view, with a leading space.
                        Car carObj = (Car) itemsArrayList.get(position);
                        if (auctionObj != null && auctionObj.getTitle() != null && auctionObj.getTitle().length() > 0){
                            holder.carName.setText(auctionObj.getTitle());
                        } else {
                            String nameMakeModel = carObj.getMakeAr() + " " + carObj.getModelAr();
                            holder.carName.setText(nameMakeModel+"");
                            if (holder.carYear != null) {
                                holder.carYear.setVisibility(View.VISIBLE);
                                holder.carYear.setText(" "+(carObj.getYear() > 0 ? carObj.getYear() : ""));
                            }
                        }
                    } else {
                        holder.carName.setText(auctionObj.getTitleAr());
                    }

                    // Arabic price rules match the English ones except that there is no
                    // previous-results check before the no-reserve test.
                    if (startPrice <= 1 && auctionNode.isProperty()) {
                        holder.priceTxt.setText(phrases.getPhrase("lblNoReservePrice"));
                        holder.priceTxt.setVisibility(View.VISIBLE);
                    } else if (startPrice <= 0) {
                        holder.priceTxt.setVisibility(View.GONE);
                    } else {
                        if(auctionNode.isPhysical() && auctionNode.isCars()){
                            // price from layout
                            if(holder.fromPriceLLyt != null) {
                                holder.fromPriceLLyt.setVisibility(View.VISIBLE);
                                // The phrase flag "isShowAEDSymbol" puts the Arabic currency
                                // before the number. Without it, the currency follows the number.
                                if(phrases.enable("isShowAEDSymbol")){
                                    holder.priceFromTextView.setText(auctionObj.getAuctionInfo().getCurrencyAr() + " " + NumberFormat.getNumberInstance(Locale.US).format(startPrice));
                                } else {
                                    holder.priceFromTextView.setText(NumberFormat.getNumberInstance(Locale.US).format(startPrice) + " " + auctionObj.getAuctionInfo().getCurrencyAr());
                                }
                            }
                        } else {
                            holder.priceTxt.setVisibility(View.VISIBLE);
                            // The main price puts the currency first only when the flag is on and
                            // the adapter is not in previous-results mode.
                            if(phrases.enable("isShowAEDSymbol") && !isPreviousResults()){
                                holder.priceTxt.setText(auctionObj.getAuctionInfo().getCurrencyAr() + " " + NumberFormat.getNumberInstance(Locale.US).format(startPrice));
                            } else {
                                holder.priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(startPrice) + " " + auctionObj.getAuctionInfo().getCurrencyAr());
                            }
                        }

                    }

                }
                // For surplus nodes this overrides the rules above: a price of exactly 0 hides the
                // price, and any other value shows it.
                if(auctionNode.isSurplus()){
                    if(startPrice == 0) {
                        holder.priceTxt.setVisibility(View.GONE);
                    } else {
                        holder.priceTxt.setVisibility(View.VISIBLE);
                    }
                }
                // Only the single-grid layout has subName. For property items it shows the emirate
                // location, and if reading that throws, it falls back to the subtitle in the
                // current language.
                if(holder.subName!=null) {
                    if(itemsArrayList.get(position) instanceof Property) {
                        holder.subName.setVisibility(View.VISIBLE);
                        try {
                            holder.subName.setText(Consts.CURRENTLANGUAGE == 0 ? ((Property) auctionObj).getInfo().getEmirateLocationEn() : ((Property) auctionObj).getInfo().getEmirateLocationAr());
                        }catch(Exception ex)
                        {
                            holder.subName.setText(Consts.CURRENTLANGUAGE == 0 ?((Property)itemsArrayList.get(position)).getInfo().getSubTitleEn() : ((Property)itemsArrayList.get(position)).getInfo().getSubTitleAr());
                        }
                    }
                }


                // In edit mode list rows, a tap on the delete icon records the position and the
                // item and asks for confirmation, showing the name and lot texts. Grid rows and
                // non-edit rows hide the icon when the layout has one.
                if (isEditMode && !isGrid) {
                    holder.deleteImg.setVisibility(View.VISIBLE);
                    holder.deleteImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deletePosition = position;
                            deleteItem = auctionObj;
                            showAlertMsg(rowHolder.carName.getText().toString(), rowHolder.lotTxt.getText().toString());
                        }
                    });

                } else {
                    if (holder.deleteImg != null) {
                        holder.deleteImg.setVisibility(View.GONE);
                    }
                }

            } else if (type == VIEW_TYPE_PLACE_HOLDER_SHOW_ALL_BUTTON) {
                // The show-all click is passed on only when a listener is set. No listener is
                // attached if the item is not a placeholder.
                if(auctionObj instanceof AuctionPlaceHolder) {

                    Log.i("SHOW_ALL", "" + auctionObj);


                    buttonHolder.AuctionButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (onAuctionPlaceHolderListener != null) {
                                onAuctionPlaceHolderListener.onClickShowAllButton();
                            }
                        }
                    });
                }
            }
            // Physical nodes never show the bid layout. The spacer above the price is shown
            // instead, when the layout has one.
            if(holder.bidLyt != null && auctionNode.isPhysical()) {
                if (holder.priceTopSpacer != null) {
                    holder.priceTopSpacer.setVisibility(View.VISIBLE);
                }
                holder.bidLyt.setVisibility(View.GONE);
            }

            // The property id tag needs the "isPropertyTagEnabled" phrase to exist and equal "1",
            // ignoring case. Surplus items show their id with the same label, but only on grid
            // rows. A failure while reading the surplus id hides the tag.
            if (auctionObj instanceof Property && phrases.contains("isPropertyTagEnabled") && phrases.getPhrase("isPropertyTagEnabled").equalsIgnoreCase("1")) {
                Property property = (Property) auctionObj;
                if (holder.propertyIdTextView != null) {
                    holder.propertyIdTextView.setText(phrases.getPhrase("propertyIdTagLabel") + property.getInfo().getPropertyId());
                    holder.propertyIdTextView.setVisibility(View.VISIBLE);
                }
            } else if (auctionObj instanceof Surplus) {
                try {
                    Surplus surplus = (Surplus) auctionObj;
                    if (holder.propertyIdTextView != null && isGrid) {
                        holder.propertyIdTextView.setText(phrases.getPhrase("propertyIdTagLabel") + surplus.getSurplusId());
                        holder.propertyIdTextView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    holder.propertyIdTextView.setVisibility(View.GONE);
                }
            }
        } catch(Exception ex)
        {
            // Any exception not handled earlier lands here. The view is returned as far as it was
            // bound.
            ex.printStackTrace();
        }
        try {
            boolean currentItemLive = false;
            // Only surplus items can be marked as the current live item, so rows of other nodes
            // always hide both live views.
            if (itemsArrayList.size() > 0 && auctionNode.isSurplus()) {
                currentItemLive = ((Surplus) itemsArrayList.get(position)).isCurrentItemLive();
            }
            if (holder.currentItemOnDisplayLLyt != null) {
                holder.currentItemOnDisplayLLyt.setVisibility(currentItemLive ? View.VISIBLE : View.GONE);
            }
            if (holder.liveBadgeLLyt != null) {
                holder.liveBadgeLLyt.setVisibility(currentItemLive ? View.VISIBLE : View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;

    }

    @Override
    public int getCount() {
        // The count includes the previous-results marker and any show-all placeholder, since both
        // are real list entries.
        return  this.itemsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        try {
            // Positions past the end are clamped to the last item, so with 5 items position 7
            // returns item 4. Any other failure returns the first item, and an empty list returns
            // null.
            int pos = position >= itemsArrayList.size() && itemsArrayList.size() > 0 ? itemsArrayList.size() - 1 : position;
            return itemsArrayList.get(pos);
        }catch(Exception e)
        {
            e.printStackTrace();e.printStackTrace();
            if(itemsArrayList.size()>0)
                return itemsArrayList.get(0);
        }
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Every row gets id 0. BaseAdapter reports unstable ids by default, so the list does not
        // rely on these values.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three VIEW_TYPE constants, since ListView keeps one recycle pool per
        // type.
        return 3;
    }


    @Override
    public int getItemViewType(int position) {

        try {
            // Only phones in previous mode can have the marker row, and it is found by reference
            // identity with previousResults. A failure such as an out-of-range position falls back
            // to the item row type.
            if (isShowPrevious && !Util.isTablet(context)){
                if (itemsArrayList.get(position) == previousResults){
                    return VIEW_TYPE_PREVIOUS_AUCTION;
                } else if(itemsArrayList.get(position) instanceof AuctionPlaceHolder){
                    return VIEW_TYPE_PLACE_HOLDER_SHOW_ALL_BUTTON;
                } else {
                    return VIEW_TYPE_ALL_ITEMS;
                }
            }else{
                // Elsewhere, only placeholders get their own row type.
                return (itemsArrayList.get(position) instanceof AuctionPlaceHolder) ? VIEW_TYPE_PLACE_HOLDER_SHOW_ALL_BUTTON : VIEW_TYPE_ALL_ITEMS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return VIEW_TYPE_ALL_ITEMS;
    }

    /**
     * Takes the new list by reference. On phones in previous mode it also rebuilds the marker
     * inside that list, so the caller's list changes too. No refresh is requested here.
     */
    public void updateData(List<T> newItemsArrayList){
        if(isShowPrevious && !Util.isTablet(context)){
            this.itemsArrayList = newItemsArrayList;
            updateListForPreviousResults();
        }else {
            this.itemsArrayList = newItemsArrayList;

        }
    }

    /**
     * Builds the request from the item before removing it, because the item id is read from the
     * position. The row is then removed locally, the list refreshed (with a progress dialog if it
     * became empty), and the remove request sent. Node kinds other than property, cars or surplus
     * send only the token.
     */
    private void removeItemFromWatching(int position){
        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("authtoken", SessionManager.getSessionToken(context));

        String apiMethod = auctionNode.getEndPointUrl();

        String urlItemwatch = apiMethod + "/watch/remove";

        if (auctionNode.isProperty()) {
            Property prObj = (Property) itemsArrayList.get(position);
            jsonParams.put("itemid", "" +prObj.getAuctionInfo().getLot());
        } else if (auctionNode.isCars()) {
            Car carObj = (Car) itemsArrayList.get(position);
            jsonParams.put("itemid", "" +carObj.getCarID());
        } else if (auctionNode.isSurplus()) {
            Surplus surplusObj = (Surplus) itemsArrayList.get(position);
            jsonParams.put("itemid", "" + surplusObj.getSurplusId());
        }

        // The item is removed before the request is sent, so the row disappears whatever the
        // server answers.
        itemsArrayList.remove(position);
        // An empty list shows the progress dialog, which needs setProgressDialog to have been
        // called first.
        if(itemsArrayList.size()==0 ){
            showProgressDialog("");
        }
        notifyDataSetChanged();
        ((BaseSlidingACBActivity)context).placeRequest(urlItemwatch, BaseVO.class, jsonParams, false);

    }

    /**
     * Passes the context and the reference string to the dialog set by setProgressDialog.
     */
    protected void showProgressDialog(String refFrom) {
        progressDialog.init(context, refFrom);
    }

    /**
     * The dialog uses request code 100, and its message is markup built from the unwatch phrase
     * with the name and lot. The adapter listens for the answer. The context must be a
     * WatchingListingActivity to provide the fragment manager.
     */
    private void showAlertMsg(String carName,String lot) {
        IQTextMessageDialog dialog = new IQTextMessageDialog();
        dialog.init(100, phrases.getPhrase("lblunwatchthisitem")+"<br/><br/><b><font size=12 color=#272727>"+carName+"</font></b><br/><br/><font size=10 color=#909090>"+lot+"</font>", true,
                phrases.getPhrase("btnYesPlease"),true, phrases.getPhrase("BtnNo"));
        dialog.setiQDialogListener(this);
        dialog.show(((WatchingListingActivity) context).getSupportFragmentManager(),"");
    }


    /**
     * Turns on the endDate decrement branch in getView, where each bind of a new position takes 60
     * from that item's endDate.
     */
    public void setUpdateTime(boolean isToUpdateTime) {
        this.isToUpdateTime = isToUpdateTime;
    }
    @Override
    public void onIQDialogReset(int arg0, Object arg1) {

    }

// update updated items
    public void updateDataObjects(boolean isRefresh,List<T> updatedItemsList) {
        // Property nodes on phones in previous mode take the new list wholesale and rebuild the
        // marker. Otherwise items are merged by key into the current list. No refresh is
        // requested.
        if(auctionNode.isProperty()) {
            if(isShowPrevious && !Util.isTablet(context)) {
                this.itemsArrayList = updatedItemsList;
                updateListForPreviousResults();

            }
            else {
                // Each update replaces the existing property with the same lot in place, or is
                // appended when none matches. For example, [A(1), B(2)] merged with [B'(2), C(3)]
                // gives [A, B', C].
                for (int i = 0; i < updatedItemsList.size(); i++) {
                    Property updatedItemProperty = (Property) updatedItemsList.get(i);
                    boolean isModified = false;
                    for (int j = 0; j < itemsArrayList.size(); j++) {
                        Property existingItemProperty = (Property) itemsArrayList.get(j);
                        if (updatedItemProperty.getAuctionInfo().getLot().intValue() == existingItemProperty.getAuctionInfo().getLot().intValue()) {
                            this.itemsArrayList.remove(j);
                            this.itemsArrayList.add(j, (T) updatedItemProperty);
                            // Setting j to the size ends the inner loop after the first match, so
                            // only the first existing entry with that key is replaced.
                            j = itemsArrayList.size();
                            isModified = true;
                        }
                    }
                    if (!isModified)
                        itemsArrayList.add((T) updatedItemProperty);
                }
            }
        }
        else if(auctionNode.isCars()) {
            // Cars are matched by car id using the same replace-or-append rule as properties.
            for (int i = 0; i < updatedItemsList.size(); i++) {
                Car updatedCar = (Car) updatedItemsList.get(i);
                boolean isModified=false;
                for (int j = 0; j < itemsArrayList.size(); j++) {
                    Car existingCar = (Car) itemsArrayList.get(j);
                    if (updatedCar.getCarID().intValue() == existingCar.getCarID().intValue()) {
                        	this.itemsArrayList.remove(j);
                        	this.itemsArrayList.add(j, (T) updatedCar);
                        j = itemsArrayList.size();
                        isModified = true;
                    }
                }
                if(!isModified)
                this.itemsArrayList.add((T) updatedCar);

            }
        }
        else if(auctionNode.isSurplus()) {
            // Surplus items are matched by surplus id using the same replace-or-append rule.
            for (int i = 0; i < updatedItemsList.size(); i++) {
                Surplus surplusObj = (Surplus)updatedItemsList.get(i);
                boolean isModified=false;
                for (int j = 0; j < itemsArrayList.size(); j++) {
                    Surplus existingCar = (Surplus) itemsArrayList.get(j);
                    if (existingCar.getSurplusId().intValue() == surplusObj.getSurplusId().intValue()) {
                            this.itemsArrayList.remove(j);
                            this.itemsArrayList.add(j, (T) surplusObj);
                        j = itemsArrayList.size();
                        isModified = true;
                    }
                }
                if(!isModified)
                    this.itemsArrayList.add((T) surplusObj);

            }
        }
    }

    @Override
    public void onIQDialogCancel(int arg0, boolean arg1) {
        // Clearing the pending position makes a later OK do nothing.
        deletePosition = -1;
    }



    @Override
    public void onIQDialogClose(int requestCode, boolean isPositiveClick) {
        // Closing the dialog also clears the pending delete.
        deletePosition = -1;
    }

    @Override
    public void onIQDialogSelection(int arg0, Object arg1) {

    }

    @Override
    public void onIQDialogOk(int arg0, Object arg1) {
        // The item is found again by indexOf because the list may have shifted since the tap,
        // through removals or merges. If the item is no longer there, nothing is removed or sent.
        if(deletePosition != -1){
            int current = itemsArrayList.indexOf(deleteItem);
            if (current != -1)
                removeItemFromWatching(current);
            deletePosition = -1;
        }
    }


    /**
     * Views looked up once per inflated row. Which fields are non-null depends on the layout
     * chosen: tablet list rows, for example, leave the swipe fields null.
     */
    static class ViewHolder{
        public ImageView progresImg;
        public AnimationDrawable frameAnimation;
        public TextView lotTxt;
        public TextView carName;
        public TextView carYear;
        public ImageView image;
        public TextView timeRemainingTxt;
        public TextView bidTxt;
        public TextView priceTxt;
        public RelativeLayout bidLyt;
        public ImageView deleteImg;
        public RelativeLayout bidsLayout;
        public LinearLayout whiteBgLinearLayout;
        public LinearLayout myWonLayout;
        public TextView myWonTxtView;
        public RelativeLayout whiteBgRelativeLayout;
        public LinearLayout millageLLyt;
        public TextView millageTextView;
        public LinearLayout fromPriceLLyt;
        public TextView fromTextView;
        public TextView priceFromTextView;

        //For suspend image view
        public ImageView suspendedImageView;
        public TextView propertyIdTextView;
        public TextView subName;
        public View priceTopSpacer;
        public View currentItemOnDisplayLLyt;
        public View liveBadgeLLyt;
        public TextView liveCurrentItemTextView;
        public TextView liveTextView;
        public TextView watchTxt;
        //share,watch and bid front texts
        public TextView shareTxt;
        public TextView bidFrontTxt;

        //share,watch and bid lyt...
        public LinearLayout watchLyt;
        public LinearLayout bidNowLyt;
        public LinearLayout shareLyt;
        public ImageView watchImg;
        public ImageView backWatchIcon;
        public ImageView timeRemainingImage;
        public ImageView bidHammerIcon;
        public ListAnimatorObject listAnimatorObject;
        public ImageView detailsIconImageView;
        public TextView priceReopenTextView;
        public TextView approvalTextView;
        public TextView statusTextView;
    }



    /**
     * Without a session it shows the login popup and sends nothing. Otherwise it sends the add
     * request, raises the stored watch count by 1, updates the bottom bar and asks for a refresh.
     */
    protected void addToWatchList(final int position, final TextView watchText) {
		if (!SessionManager.isUserSessionValid(context)) {
			((AuctionListingActivity) context).showLoginRegisterPopup();
			return;
		} else {
			 
			HashMap<String, String> jsonParams = new HashMap<String, String>();
			jsonParams.put("authtoken", SessionManager.getSessionToken(context));
			String apiMethod = auctionNode.getEndPointUrl();
			String urlItemwatch = apiMethod + "/watch/add";
			if (auctionNode.isProperty()) {
				Property prObj = (Property) itemsArrayList.get(position);
				jsonParams.put("itemid", "" +prObj.getAuctionInfo().getLot());
			} else if (auctionNode.isCars()) {
				Car carObj = (Car) itemsArrayList.get(position);
				jsonParams.put("itemid", "" +carObj.getCarID());
			} else if (auctionNode.isSurplus()) {
				Surplus surplusObj = (Surplus) itemsArrayList.get(position);
				jsonParams.put("itemid", "" + surplusObj.getSurplusId());
			}
  
		((BaseSlidingACBActivity) context).placeRequest(urlItemwatch,
				BaseVO.class, jsonParams, false);

		// The count is raised as soon as placeRequest returns, without reading any response here.
		SessionManager.setWatchCount(context,
				SessionManager.getWatchCount(context) + 1);
			((AuctionListingActivity) context).setBottomBarMenuItemCount();
		//update watching in more screen
		if (context instanceof AuctionListingActivity) {
			((AuctionListingActivity)context).setBottomBarMenuItemCount();
		}

		notifyDataSetChanged();}
	}
   
    /**
     * Sends the remove request with no session check, lowers the stored watch count by 1 and
     * updates the bottom bar. It does not request a list refresh.
     */
    protected void unWatch(final int position, final TextView watchText) {
   

			HashMap<String, String> jsonParams = new HashMap<String, String>();
			jsonParams.put("authtoken", SessionManager.getSessionToken(context));
			String apiMethod = auctionNode.getEndPointUrl(); 
			
					
			String urlItemwatch = apiMethod + "/watch/remove";
			if (auctionNode.isProperty()) {
				Property prObj = (Property) itemsArrayList.get(position);
				jsonParams.put("itemid", "" +prObj.getAuctionInfo().getLot());
			} else if (auctionNode.isCars()) {
				Car carObj = (Car) itemsArrayList.get(position);
				jsonParams.put("itemid", "" +carObj.getCarID());
			} else if (auctionNode.isSurplus()) {
				Surplus surplusObj = (Surplus) itemsArrayList.get(position);
				jsonParams.put("itemid", "" + surplusObj.getSurplusId());
			}
 
			((BaseSlidingACBActivity) context).placeRequest(urlItemwatch,
					BaseVO.class, jsonParams, false);
			SessionManager.setWatchCount(context,
					SessionManager.getWatchCount(context) - 1);
			((AuctionListingActivity) context).setBottomBarMenuItemCount();
		//update watching in more screen
		if (context instanceof AuctionListingActivity) {
			((AuctionListingActivity)context).setBottomBarMenuItemCount();
		}
		 
	}

    public Picasso getPicasso() {
        return picasso;
    }

    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * Used only when rows are inflated and images chosen, so existing recycled rows keep their
     * current layout.
     */
    public void setIsSingleGrid(boolean isSingle) {
        this.isSingleGrid = isSingle;
    }

    /**
     * Setting this to false does not last if getView later binds an item with under 3600 left.
     */
    public void setSecondsUpdateTime(boolean isUpdateForSeconds)
    {
        this.isUpdateForSeconds = isUpdateForSeconds;
    }

    public void updateSecondsData(int secondsGone) {
        this.secondsGone =secondsGone;
    }

    /**
     * In previous mode it returns a copy without the marker, removed by equals. Otherwise it
     * returns the adapter's own list, so changes to it change the adapter. On tablets
     * previousResults is null and nothing is removed.
     */
    public List<T> getItemsArrayList(){
        if (isShowPrevious) {
            List<T> itemsArrayListCopy = new ArrayList<>(itemsArrayList);
            itemsArrayListCopy.remove(previousResults);
            return itemsArrayListCopy;
        } else {
            return itemsArrayList;
        }
    }


    /**
     * Holder for placeholder rows. It is never stored as a tag, so each bind builds it again.
     */
    static class AuctionButtonViewHolder{

        public Button AuctionButton;
    }
    /**
     * Its presence as a view tag marks a view that item rows must not reuse.
     */
    static class BtnViewHolder{

        public Button previousAuctionBtn;
    }
    /**
     * Flashes a background from fromColor to toColor over 500 ms per pass. A reset timer marks the
     * item as not modified when the flash ends, and a count timer lowers the holder's repeat count
     * while the flash runs. Both timers and the animator are stored in the holder so that the next
     * bind can stop them.
     */
    private void changeColorWithAnimation(final ViewHolder holder, int fromColor, int toColor, final View whiteBgLyt, final AuctionBaseVO auctionObj) {
        ValueAnimator colorAnimation;
        // ArgbEvaluator blends each colour channel separately, including alpha, between the two
        // ARGB values.
        colorAnimation = ValueAnimator.ofObject( new ArgbEvaluator(),fromColor, toColor);
        colorAnimation.setDuration( ListAnimatorObject.flashInterval);
        // A ValueAnimator repeat count of r plays r + 1 passes, and each pass restarts from
        // fromColor. With a count of 6 that is 7 passes, or 3500 ms.
        colorAnimation.setRepeatCount(holder.listAnimatorObject.repeatCount);

        colorAnimation.removeAllUpdateListeners();
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                whiteBgLyt.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        if(!colorAnimation.isStarted() && !colorAnimation.isRunning())
            colorAnimation.start();
        // TimerTask.run executes on the Timer's own background thread, not the UI thread. Its
        // work is posted to the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Timer timer = new Timer();
        // The reset fires after repeatCount × duration, for example 6 × 500 = 3000 ms. It cancels
        // its own timer and moves the reset work to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing isModified makes the next bind set the colour directly instead
                        // of flashing again, and the count goes back to 6.
                        auctionObj.getAuctionInfo().setIsModified(0);
                        holder.listAnimatorObject.init();
                    }
                });
            }
        }, colorAnimation.getRepeatCount() * colorAnimation.getDuration());
        // to decrement repeat count for first duration
        if(holder.listAnimatorObject.countTimer == null)
        {
            Log.i("Vehicles", "Counter starts : "+holder.listAnimatorObject.repeatCount);
            // At most one count timer per holder. It ticks every 500 ms, and each tick's work runs
            // on the UI thread.
            final Timer countTimer = new Timer();
            countTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A tick from a timer that has been replaced or cleared does nothing.
                            if (holder.listAnimatorObject.countTimer != countTimer)
                                return;
                            // While the flash runs, each tick lowers the count by one. A rebind 1
                            // s into a flash with count 6 therefore finds 4.
                            if(holder.listAnimatorObject.isRunning() && holder.listAnimatorObject.repeatCount > 0 )
                                holder.listAnimatorObject.repeatCount --;
                            else {
                                // Inside the Runnable, cancel() resolves to the enclosing
                                // TimerTask. The timer is then cancelled, purged and cleared, so
                                // the next flash starts a new counter.
                                cancel();
                                holder.listAnimatorObject.countTimer.cancel();
                                holder.listAnimatorObject.countTimer.purge();
                                holder.listAnimatorObject.countTimer = null;
                                Log.i("Vehicles", "Counter Ends : "+holder.listAnimatorObject.repeatCount);
                            }
                        }
                    });
                }
            }, ListAnimatorObject.flashInterval, ListAnimatorObject.flashInterval);

            // Stored after scheduling. A tick posted before this line runs would fail the identity
            // check and do nothing.
            holder.listAnimatorObject.countTimer = countTimer;
        }
        // Kept so that isRunning and resetTimers on the next bind of this row can see and stop
        // this flash.
        holder.listAnimatorObject.colorAnimation = colorAnimation;
        holder.listAnimatorObject.timer = timer;
    }

    /**
     * Previous-results mode is set when the endpoint contains "/showPrevious". A null endpoint
     * throws, which is printed and gives false.
     */
    private boolean isPreviousResults(){
        try {
            return auctionAPIMethod.contains("/showPrevious");
        }catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Per-row flash state kept in the row's holder: the running colour animator, the reset timer,
     * the count timer and the repeat count left.
     */
    static class ListAnimatorObject{
        /**
         * Static, so it is shared by every row: it sets the animation pass length, the tick period
         * and part of the reset delay.
         */
        static int flashInterval = 500;
        ValueAnimator colorAnimation;
        Timer timer;
        Timer countTimer;
        int repeatCount;
        ListAnimatorObject()
        {
            init();
        }
        void init()
        {
            // Each call restores the count to 6. The count timer lowers it during a flash.
            repeatCount = 6;
        }
        /**
         * end() jumps the animator to its final colour before cancel() stops it. Cancelling the
         * reset timer means the item's isModified stays set, so a later bind can flash again. The
         * count timer is not touched here.
         */
        void resetTimers()
        {
            if(colorAnimation != null) {
                colorAnimation.end();
                colorAnimation.cancel();
            }
            if(timer != null)
                timer.cancel();
        }
        /**
         * isStarted also covers a started animator that is still in its start delay, so both
         * states count as running.
         */
        boolean isRunning()
        {
            if(colorAnimation != null)
                return colorAnimation.isRunning() || colorAnimation.isStarted();
            return false;
        }
    }


    /**
     * Removes an ended item after the current bind, so positions read in that bind stay valid.
     * The refresh is not dropped: the list view must hear of every removal.
     */
    private void removeEndedItem(final Object item) {
        // Posting to the main looper lets the current getView finish with the item still in place.
        // Any number of binds may post removals for the same item.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // remove matches by equals and returns false when the item is already gone, so a
                // repeated post for the same item causes no second refresh.
                if (itemsArrayList.remove(item)) {
                    AuctionListingAdapter.super.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The refresh is dropped, not queued, while the list-view state listener reports it is not
     * ready. Removals made during that time are only shown by a later refresh that passes this
     * check.
     */
    @Override
    public void notifyDataSetChanged() {
        // A null listener always lets the refresh through.
        if (listViewStateListener == null
                || (listViewStateListener != null && listViewStateListener.isReadyToNotifyDataSetChanged())) {
            super.notifyDataSetChanged();
        }
    }

    public boolean isWatchWonList() {
        return isWatchWonList;
    }

    /**
     * The placeholder listener must already be set. When it reports the show-all button as
     * visible, one placeholder is appended if the list has none. No refresh is requested.
     */
    public void setWatchWonList(boolean isWatchWonList) {
        this.isWatchWonList = isWatchWonList;
        if (onAuctionPlaceHolderListener.isAllButtonVisible()) {
            addAuctionPlaceHolderIfNeeded();
        }
    }

    /**
     * Appends a show-all placeholder only when the list has none. It returns true when one was
     * already present (nothing added) and false when it added one.
     */
    private boolean addAuctionPlaceHolderIfNeeded(){

        boolean doesListContainPlaceHolder = false;

        for(T data : itemsArrayList){
            if(data instanceof AuctionPlaceHolder){
                doesListContainPlaceHolder = true;
                break;
            }
        }

        if(!doesListContainPlaceHolder){
            itemsArrayList.add((T) getAuctionPlaceHolderForShowAllButton());
        }

        return doesListContainPlaceHolder;
    }

    /**
     * Builds a new placeholder of the show-all button kind. getItemViewType maps it to the button
     * row by its class.
     */
    public AuctionPlaceHolder getAuctionPlaceHolderForShowAllButton(){
        AuctionPlaceHolder auctionPlaceHolder = new AuctionPlaceHolder();
        auctionPlaceHolder.setPlaceHolderType(AuctionPlaceHolder.PLACE_HOLDER_SHOW_ALL_BUTTON);
        return auctionPlaceHolder;
    }

    public boolean isResults() {
        return isResults;
    }

    /**
     * Takes effect on the next bind or list rebuild: ended items are kept, and previous-results
     * entries survive updateListForPreviousResults.
     */
    public void setResults(boolean results) {
        isResults = results;
    }
}
