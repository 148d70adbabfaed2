/*
 * Turns a mixed list of auction items into rows of an Android list: cars, surplus and property
 * share one row layout, while plates, mobile numbers and a "show all" placeholder get their own.
 * getItemViewType picks a type from each item's class, and getView builds or reuses a view holder
 * for it. getView then fills price, time remaining, bid count, a bid-state background, the watch
 * icon and the won label from the item's auction info. Outside callers set the timer flags, and
 * these together with tempPosition decide whether a row redraws its countdown; rows that reach
 * zero are removed through a posted task unless the list shows results. In edit mode a delete icon
 * opens a confirmation dialog, and when that dialog reports OK the item is removed and a
 * watch-remove request goes out through the hosting activity.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.WatchingListingActivity;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.listener.OnAuctionPlaceHolderListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AllCategoriyViewHolder;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.AuctionPlaceHolder;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.util.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * getView casts every item to AuctionBaseVO and reads its auction info, so the list is expected to
 * hold auction items; the context must be a BaseSlidingACBActivity for requests and a
 * WatchingListingActivity for the delete dialog and for opening details.
 */
public class AllAuctionListingAdapter<T> extends BaseAdapter implements IQDialogListener {

    /**
     * Taken from the context's layout inflater service in the constructor and used for every row
     * layout and for the tag-word views built by addHashNames.
     */
    private LayoutInflater inflater;
    private final Context context;
    /**
     * Holds the caller's list by reference; removeExpiredItem and removeItemFromWatching remove
     * from it directly, so the caller's list shrinks too.
     */
    private List<T> itemsArrayList;
    /**
     * Choose between the grid, single-column grid and plain row layouts in getView; isGrid also
     * centres plate prices and changes how hash-type mobile numbers are sized.
     */
    private boolean isGrid, isSingleGrid;
    private PhrasesManager phrases;
    /**
     * Receives the placeholder button's click; may be null, which the click handler checks before
     * calling it.
     */
    OnAuctionPlaceHolderListener onAuctionPlaceHolderListener;
    private boolean isSwipeEnabled;

    /**
     * -1 means no delete is pending; a delete icon click sets it and the dialog's cancel, close
     * and OK callbacks reset it. onIQDialogOk uses it only as a flag and finds the row again
     * through deleteItem.
     */
    private int deletePosition = -1;

    /**
     * Item whose delete icon was clicked; looked up again when the unwatch is confirmed.
     */
    private Object deleteItem;

    /**
     * Last position whose countdown was redrawn while a timer flag was set; a bind for the same
     * position right after is skipped. Starts at -1 so the first bind always draws.
     */
    private int tempPosition = -1;

    /**
     * Set through setUpdateTime; when true, a countdown is only rewritten for a position different
     * from tempPosition, so repeated binds of one row within a tick redraw it once.
     */
    private boolean isToUpdateTime;

    private Picasso picasso;

    private String sharingLink;

    /**
     * Set through setSecondsUpdateTime; when true, getView runs a second time pass on end dates
     * that also removes expired rows or, in a results list, shows their end date text.
     */
    private boolean isUpdateForSeconds;

    /**
     * isWatchWonList shows the coloured won label, isEditMode shows delete icons, and isResults
     * keeps finished rows with their end date text and skips the bid-state backgrounds.
     */
    private boolean isWatchWonList, isEditMode, isResults;
    /**
     * The four type values must stay distinct and inside 0 to getViewTypeCount() - 1, since
     * BaseAdapter uses them to index its recycled views.
     */
    private final int VIEW_TYPE_CAR_SURPLUS_PROPERTY = 0;// car and surplus and property
    private final int VIEW_TYPE_AD_UAQ_PLATES = 1;// ad and uaq plates
    private final int VIEW_TYPE_MOBILE_NUMBERS = 2;//mobile numbers
    private final int VIEW_TYPE_PLACE_HOLDER_SHOW_ALL_BUTTON = 3; //auction place holder


    /**
     * Sets the locale through Util.setLocale before any row is inflated: "ar" when
     * Consts.CURRENTLANGUAGE is 1 and "en" for any other value. Phrases come from the shared
     * PhrasesManager instance.
     */
    public AllAuctionListingAdapter(Context c, List<T> itemsArrayList, boolean isWatchWonList, boolean isResults) {
        this.context = c;
        this.itemsArrayList = itemsArrayList;
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (Consts.CURRENTLANGUAGE == 1)
            Util.setLocale(c, "ar");
        else
            Util.setLocale(c, "en");
        this.isGrid = isGrid;
        this.isSingleGrid = isSingleGrid;
        this.isWatchWonList = isWatchWonList;
        this.isResults = isResults;
        phrases = PhrasesManager.getInstance();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Takes effect on the next bind; visible rows only show or hide their delete icons after the
     * list is refreshed, e.g. by notifyDataSetChanged.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Works in three stages: choose a view type, obtain a holder, then fill it for that type. Only
     * car rows reuse convertView; plate, mobile and placeholder rows are inflated on every call.
     * Any exception that reaches the outer catch returns an empty View, so a failing row shows
     * blank instead of stopping the list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // Defaults to the car type, so if getItemViewType throws here the row is built with
            // the car layout.
            int type = 0;
            AuctionButtonViewHolder buttonViewHolder = null;
            AllCategoriyViewHolder.CarPropertySurplusViewHolder carViewHolder = null;
            AllCategoriyViewHolder.PlatesViewHolder platesViewHolder = null;
            AllCategoriyViewHolder.MobileNumberViewHolder mobileViewHolder = null;
            // clamp the position when the list has shrunk
            if (position >= itemsArrayList.size()) {
                // Clamps a stale position after the list shrank: with 3 items, position 5 becomes
                // 2. With no items the position becomes -1.
                position = itemsArrayList.size() - 1;
            }
            Log.v("Alden Test", "Time" + SystemClock.currentThreadTimeMillis());
            // With an empty list an empty AuctionBaseVO is used instead of reading the list.
            AuctionBaseVO modal = itemsArrayList.size() > 0 ? (AuctionBaseVO) itemsArrayList.get(position) : new AuctionBaseVO();
            // The node, built from the item's auction type, answers isProperty and isCars below
            // and supplies the auction type for the plate image suffix.
            AuctionNode auctionNode = getAuctionNode(position);

            try {
                type = getItemViewType(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type == VIEW_TYPE_CAR_SURPLUS_PROPERTY) {
                try {
                    // A recycled view is reused only when its tag already holds a car holder; a
                    // view recycled from a plate or mobile row is replaced with a new inflation.
                    if (convertView != null && convertView.getTag() instanceof AllCategoriyViewHolder.CarPropertySurplusViewHolder) {
                        carViewHolder = (AllCategoriyViewHolder.CarPropertySurplusViewHolder) convertView.getTag();
                    } else {
                        // Four car layouts: tablet list, tablet grid, phone grid (single or multi
                        // column) and phone row; each looks up the containers only its layout has.
                        if (Util.isTablet(context) && !isGrid) {
                            carViewHolder = new AllCategoriyViewHolder().new CarPropertySurplusViewHolder();
                            convertView = inflater.inflate(R.layout.car_grid_mixedview_row, parent, false);
                            carViewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
                            carViewHolder.whiteBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.colorBgLayout);
                        } else if (Util.isTablet(context) && isGrid) {
                            carViewHolder = new AllCategoriyViewHolder().new CarPropertySurplusViewHolder();
                            convertView = inflater.inflate(R.layout.car_xlarge_grid_listitem_row, parent, false);
                            carViewHolder.whiteBgRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.front);
                        } else if (isGrid) {
                            isSwipeEnabled = false;
                            if (isSingleGrid) {
                                carViewHolder = new AllCategoriyViewHolder().new CarPropertySurplusViewHolder();
                                convertView = inflater.inflate(R.layout.adapter_car_singlegridrow, parent, false);
                                carViewHolder.subName = (TextView) convertView.findViewById(R.id.sub_name);
                            } else {
                                carViewHolder = new AllCategoriyViewHolder().new CarPropertySurplusViewHolder();
                                convertView = inflater.inflate(R.layout.adapter_car_listitem_grid, parent, false);
                            }

                        } else {
                            carViewHolder = new AllCategoriyViewHolder().new CarPropertySurplusViewHolder();
                            convertView = inflater.inflate(R.layout.adapter_car_listitem_row, parent, false);
                            carViewHolder.whiteBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.whitelayout);
                        }
                        // Views a layout lacks come back null from findViewById, which is why
                        // later code checks fields such as deleteImg, whiteBgLinearLayout, subName
                        // and myWonLayout for null.
                        carViewHolder.myWonLayout = (LinearLayout) convertView.findViewById(R.id.mywon_status_layout);
                        carViewHolder.myWonTxtView = (TextView) convertView.findViewById(R.id.mywon_textview);
                        carViewHolder.bidFrontTxt = (TextView) convertView.findViewById(R.id.bidtxt);
                        carViewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
                        carViewHolder.watchImg = (ImageView) convertView.findViewById(R.id.img_watch);
                        carViewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                        carViewHolder.carName = (TextView) convertView.findViewById(R.id.carname_txt);
                        carViewHolder.lotTxt = (TextView) convertView.findViewById(R.id.lot_txt);
                        carViewHolder.timeRemainingTxt = (TextView) convertView.findViewById(R.id.time_txt);
                        carViewHolder.timeRemainingImage = (ImageView) convertView.findViewById(R.id.clock_small_grey);
                        carViewHolder.priceTxt = (TextView) convertView.findViewById(R.id.price_txt);
                        carViewHolder.progresImg = (ImageView) convertView.findViewById(R.id.progresslayout_frames);
                        carViewHolder.bidTxt = (TextView) convertView.findViewById(R.id.bid_txt);
                        carViewHolder.txtBids = (TextView) convertView.findViewById(R.id.txtBids);
                        carViewHolder.suspendedImageView = (ImageView) convertView.findViewById(R.id.suspendedImageView);
                        carViewHolder.detailsIconImageView = (ImageView) convertView.findViewById(R.id.detailsIconImageView);
                        // Storing the holder as the tag is what lets the next recycle of this view
                        // take the reuse branch above.
                        convertView.setTag(carViewHolder);
                    }

                    // Visibility is set both ways on every bind because a reused view still shows
                    // the badge of the item it held before.
                    if (carViewHolder.suspendedImageView != null) {
                        if (modal.getAuctionInfo().isSuspended()) {
                            carViewHolder.suspendedImageView.setVisibility(View.VISIBLE);
                        } else {
                            carViewHolder.suspendedImageView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // With the holder cleared, the tag read further down may still pick up a
                    // holder from convertView.
                    carViewHolder = null;
                }
            } else if (type == VIEW_TYPE_AD_UAQ_PLATES) {
                try {
                    // Plate rows ignore convertView and always inflate, so their holder is always
                    // fresh.
                    if (Util.isTablet(context))
                        convertView = inflater.inflate(R.layout.all_plates_listitem_grid, parent, false);
                    else
                        convertView = inflater.inflate(R.layout.all_plates_listitem_grid_single, parent, false);
                    platesViewHolder = new AllCategoriyViewHolder().new PlatesViewHolder();
                    platesViewHolder.plateCodeTxt = (TextView) convertView.findViewById(R.id.txtPlateCode);
                    platesViewHolder.plateNumberTxt = (TextView) convertView.findViewById(R.id.txtPlateNumber);
                    platesViewHolder.priceTxt = (TextView) convertView.findViewById(R.id.txtPrice);
                    platesViewHolder.timeRemainingTxt = (TextView) convertView.findViewById(R.id.txtTimeRemaining);
                    platesViewHolder.bidsTxt = (TextView) convertView.findViewById(R.id.txtBids);
                    platesViewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
                    platesViewHolder.watchImg = (ImageView) convertView.findViewById(R.id.img_watch);
                    platesViewHolder.whiteBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.whitelayout);
                    platesViewHolder.whiteBgRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.front);
                    platesViewHolder.myWonLayout = (LinearLayout) convertView.findViewById(R.id.mywon_status_layout);
                    platesViewHolder.myWonTxtView = (TextView) convertView.findViewById(R.id.mywon_textview);
                    convertView.setTag(platesViewHolder);

                    // Only some plate layouts have the plate image area; its views are looked up
                    // only when that container exists.
                    if (convertView.findViewById(R.id.plateImageViewRLyt) != null) {
                        platesViewHolder.plateImageViewRLyt = (RelativeLayout) convertView.findViewById(R.id.plateImageViewRLyt);
                        platesViewHolder.plateImageView = (ImageView) convertView.findViewById(R.id.plateImageView);
                        platesViewHolder.progresslayout_frames = (ImageView) convertView.findViewById(R.id.progresslayout_frames);
                        platesViewHolder.plateCdnLyt = convertView.findViewById(R.id.plateCdnLyt);
                        platesViewHolder.plateCdnImageView = (ImageView) convertView.findViewById(R.id.plateCdnImageView);
                        platesViewHolder.plateCdnImageViewProgressAnimation = (ImageView) convertView.findViewById(R.id.plateCdnImageViewProgressAnimation);
                        platesViewHolder.bikeImageView = (ImageView) convertView.findViewById(R.id.bikeImageView);
                        platesViewHolder.bikeViewRLyt = (RelativeLayout) convertView.findViewById(R.id.bikeClassicViewRLyt);

                        // Arabic mode lays the bike view out right to left.
                        if (Consts.CURRENTLANGUAGE == 1 && platesViewHolder.bikeViewRLyt != null) {
                            platesViewHolder.bikeViewRLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    platesViewHolder = null;
                }

            } else if (type == VIEW_TYPE_MOBILE_NUMBERS) {
                try {
                    mobileViewHolder = new AllCategoriyViewHolder().new MobileNumberViewHolder();
                    Mobile mobileModal = (Mobile) itemsArrayList.get(position);
                    if (Util.isTablet(context)) {
                        // On a tablet the mobile layout depends on the number's type: the normal
                        // layout for normal numbers and the hash layout otherwise.
                        convertView = inflater.inflate(mobileModal.isNormalMobileNumberType() ? R.layout.mobilenumber_mixed_layout : R.layout.mobilenumber_mixed_layout_hash, parent, false);
                        mobileViewHolder.frontWholeWhiteLayoutMobile = (RelativeLayout) convertView.findViewById(R.id.front);
                    } else {
                        convertView = inflater.inflate(R.layout.mobilenumber_long_listitem_single, parent, false);
                        mobileViewHolder.frontWholeWhiteLayout = (RelativeLayout) convertView.findViewById(R.id.front);
                    }
                    mobileViewHolder.myWonLayout = (LinearLayout) convertView.findViewById(R.id.mywon_status_layout);
                    mobileViewHolder.myWonTxtView = (TextView) convertView.findViewById(R.id.mywon_textview);
                    mobileViewHolder.bidsLLyt = (LinearLayout) convertView.findViewById(R.id.bidsLLyt);
                    mobileViewHolder.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
                    mobileViewHolder.bidFrontTxt = (TextView) convertView.findViewById(R.id.bidtxt);
                    mobileViewHolder.mobileStdCode = (TextView) convertView.findViewById(R.id.txtStdNumber);
                    mobileViewHolder.mobileNumberTxt = (TextView) convertView.findViewById(R.id.txtNumber);
                    mobileViewHolder.hashLLyt = (LinearLayout) convertView.findViewById(R.id.hashLLyt);
                    mobileViewHolder.priceTxt = (TextView) convertView.findViewById(R.id.txtPrice);
                    mobileViewHolder.timeRemainingTxt = (TextView) convertView.findViewById(R.id.txtTimeRemaining);
                    mobileViewHolder.starImg = (ImageView) convertView.findViewById(R.id.imgStar);
                    mobileViewHolder.txtBids = (TextView) convertView.findViewById(R.id.txtBids);
                    mobileViewHolder.watchImg = (ImageView) convertView.findViewById(R.id.img_watch);
                    mobileViewHolder.colorBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.priceLyt);
                    mobileViewHolder.front = convertView.findViewById(R.id.front);
                    convertView.setTag(mobileViewHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                    mobileViewHolder = null;
                }
            } else if (type == VIEW_TYPE_PLACE_HOLDER_SHOW_ALL_BUTTON) {
                try {
                    convertView = inflater.inflate(R.layout.mobilenumber_long_listitem_single, parent, false);
                    buttonViewHolder = new AuctionButtonViewHolder();
                    convertView = inflater.inflate(R.layout.auction_place_holder_layout, parent, false);
                    // The button holder is not set as the view's tag, so the tag read below leaves
                    // the type as the placeholder type.
                    buttonViewHolder.AuctionButton = (Button) convertView.findViewById(R.id.showAllButton);
                    buttonViewHolder.AuctionButton.setText(phrases.getPhrase("btnShowAllItems"));
                } catch (Exception e) {
                    e.printStackTrace();
                    buttonViewHolder = null;
                }
            }
            try {
                // Takes the holder and type from whatever the view's tag carries, so the fill
                // stage below matches the view actually returned. A view without a tag keeps the
                // type computed above.
                Object currentObject = convertView.getTag();
                if (currentObject != null) {
                    if (currentObject instanceof AllCategoriyViewHolder.PlatesViewHolder) {
                        platesViewHolder = (AllCategoriyViewHolder.PlatesViewHolder) convertView.getTag();
                        type = 1;
                    } else if (currentObject instanceof AllCategoriyViewHolder.MobileNumberViewHolder) {
                        mobileViewHolder = (AllCategoriyViewHolder.MobileNumberViewHolder) convertView.getTag();
                        type = 2;
                    } else {
                        carViewHolder = (AllCategoriyViewHolder.CarPropertySurplusViewHolder) convertView.getTag();
                        type = 0;
                    }
                }
            } catch (Exception e) {
                try {
                    carViewHolder = (AllCategoriyViewHolder.CarPropertySurplusViewHolder) convertView.getTag();
                    type = 0;
                } catch (Exception e1) {
                }
            }

            // Car, surplus and property rows: the phone branch below shows bids and time only for
            // a logged-in session, while the tablet branch further down fills time whatever the
            // session.
            if (type == VIEW_TYPE_CAR_SURPLUS_PROPERTY) {
                if (!Util.isTablet(context)) {
                    carViewHolder.bidFrontTxt.setText(phrases.getPhrase("lblBidShare"));
                    // Without a valid session the phone row skips bids, time and background and
                    // moves on to the watch icon.
                    if (SessionManager.isUserSessionValid(context)) {
                        if (modal.getAuctionInfo().getBids() != null) {
                            if (carViewHolder.whiteBgLinearLayout != null) {
                                // Bid-state background, skipped for results lists: hasBid 1 and
                                // isHighest 1 gives the highest_bidder colour, hasBid 1 with
                                // isHighest 0 the second colour, hasBid 0 with isHighest 0 white.
                                // Any other pair, such as 0 and 1, keeps the previous background.
                                if (modal.getAuctionInfo().getHasBid() != null && !isResults) {
                                    if ((modal.getAuctionInfo().getHasBid() == 1) && (modal.getAuctionInfo().getIsHighest() == 1)) {
                                        carViewHolder.whiteBgLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.highest_bidder));
                                    } else if ((modal.getAuctionInfo().getHasBid() == 1) && (modal.getAuctionInfo().getIsHighest() == 0)) {
                                        carViewHolder.whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#80F0D28C"));
                                    } else if ((modal.getAuctionInfo().getHasBid() == 0) && (modal.getAuctionInfo().getIsHighest() == 0)) {
                                        carViewHolder.whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                    }
                                }
                            }
                            // Both languages put the count after " : ", so a count of 12 shows " :
                            // 12".
                            if (Consts.CURRENTLANGUAGE == 0)
                                carViewHolder.bidTxt.setText(" : " + modal.getAuctionInfo().getBids());
                            else
                                carViewHolder.bidTxt.setText(" : " + modal.getAuctionInfo().getBids());

                            // endTime is used when present and endDate only when endTime is null;
                            // both are treated as seconds left.
                            if (modal.getAuctionInfo().getEndTime() != null) {
                                // Without the timer flag the time is always redrawn. With it, a
                                // bind is skipped only when it repeats tempPosition: binding
                                // position 4 twice in a row redraws once and leaves tempPosition
                                // at 4, while binding 3 then 4 redraws both.
                                if (!isToUpdateTime) {
                                    // From 1 to 300 seconds the time gets one colour, above 300
                                    // the other; zero or less keeps whatever colour the view
                                    // already had.
                                    if (modal.getAuctionInfo().getEndTime() > 0) {
                                        if (modal.getAuctionInfo().getEndTime() <= 300) {
                                            carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                        } else {
                                            carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                        }
                                    }
                                    carViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(modal.getAuctionInfo().getEndTime()));
                                } else {
                                    if (tempPosition != position) {
                                        int sec = modal.getAuctionInfo().getEndTime();
                                        if (sec > 0) {
                                            if (sec <= 300) {
                                                carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                            } else {
                                                carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                            }
                                        }
                                        carViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(sec));
                                        tempPosition = position;
                                    }
                                }
                            } else if (modal.getAuctionInfo().getEndDate() != null) {
                                if (!isToUpdateTime) {
                                    if (modal.getAuctionInfo().getEndDate() > 0) {
                                        if (modal.getAuctionInfo().getEndDate() <= 300) {
                                            carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                        } else {
                                            carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                        }
                                    }
                                    carViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(modal.getAuctionInfo().getEndDate()));
                                } else {
                                    if (tempPosition != position) {
                                        int sec = modal.getAuctionInfo().getEndDate();
                                        if (sec > 0) {
                                            if (sec <= 300) {
                                                carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                            } else {
                                                carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                            }
                                        }
                                        carViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(sec));
                                        tempPosition = position;
                                    }
                                }
                            }
                        } else {
                            // No bid count: the bid text is cleared and the bid layout, when the
                            // layout has one, is hidden.
                            carViewHolder.bidTxt.setText("");
                            if (carViewHolder.bidLyt != null) {
                                carViewHolder.bidLyt.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Watching 1 shows the eye icon; 0 clears and hides it; a null or other value
                    // leaves the recycled view as it was.
                    if (modal.getAuctionInfo() != null && modal.getAuctionInfo().getIsWatching() != null) {
                        if (modal.getAuctionInfo().getIsWatching() == 1) {
                            carViewHolder.watchImg.setVisibility(View.VISIBLE);
                            carViewHolder.watchImg.setImageResource(R.drawable.eye1);
                        } else if (modal.getAuctionInfo().getIsWatching() == 0) {
                            carViewHolder.watchImg.setImageResource(0);
                            carViewHolder.watchImg.setVisibility(View.GONE);
                        }
                    }

                    // Second pass driven by setSecondsUpdateTime, using endDate only: a positive
                    // value redraws and records tempPosition; zero or less shows the end date text
                    // in a results list and otherwise schedules the item's removal.
                    if (isUpdateForSeconds) {
                        if (tempPosition != position) {
                            if (modal.getAuctionInfo().getEndDate() > 0) {
                                if (modal.getAuctionInfo().getEndDate() <= 300) {
                                    carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                } else {
                                    carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                }
                                carViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(modal.getAuctionInfo().getEndDate()));
                                tempPosition = position;
                            } else {
                                if (isResults) {
                                    if (modal.getAuctionInfo().getEndDateString() != null && modal.getAuctionInfo().getEndDateString().length() > 0) {
                                        carViewHolder.timeRemainingTxt.setText(modal.getAuctionInfo().getEndDateString());
                                    }
                                } else {
                                    // Removes an expired item once the current layout pass has
                                    // finished, so positions read in this bind stay valid.
                                    removeExpiredItem(parent, modal);
                                }
                            }
                        } else {
                            // In a one-item list every bind is position 0, which already equals
                            // tempPosition after the first redraw; resetting it to -1 lets the
                            // next tick redraw that single row.
                            if (position == 0 && getCount() == 1 && tempPosition == position) {
                                tempPosition = -1;
                            }
                        }
                    }
                } else {
                    // Tablet rows align the lot text to the left when there is an end date and
                    // centre it when there is none.
                    if (modal.getAuctionInfo().getEndDate() != null) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) carViewHolder.lotTxt.getLayoutParams();
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        carViewHolder.lotTxt.setLayoutParams(lp);
                        // A positive end date sets the time colour; zero or less schedules removal
                        // unless this is a results list. The time text is set in both cases.
                        if (modal.getAuctionInfo().getEndDate() > 0) {
                            if (modal.getAuctionInfo().getEndDate() <= 300) {
                                carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                            } else {
                                carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                            }
                        } else {
                            if (!isResults) {
                                removeExpiredItem(parent, modal);
                            }
                        }
                        carViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(modal.getAuctionInfo().getEndDate()));
                    } else {
                        // No end date: both the time text and the clock icon are hidden.
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) carViewHolder.lotTxt.getLayoutParams();
                        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                        carViewHolder.lotTxt.setLayoutParams(lp);
                        try {
                            carViewHolder.timeRemainingTxt.setVisibility(View.GONE);
                            carViewHolder.timeRemainingImage.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Tablet rows with a bid count set the same bid-state colours on whichever of
                    // the two containers the layout has, then the time and the bid text.
                    if (modal.getAuctionInfo().getBids() != null) {
                        if (carViewHolder.whiteBgLinearLayout != null) {
                            if (modal.getAuctionInfo().getHasBid() != null && !isResults) {
                                if ((modal.getAuctionInfo().getHasBid() == 1) && (modal.getAuctionInfo().getIsHighest() == 1)) {
                                    carViewHolder.whiteBgLinearLayout.setBackgroundColor(context.getResources().getColor(R.color.highest_bidder)); //green color
                                } else if ((modal.getAuctionInfo().getHasBid() == 1) && (modal.getAuctionInfo().getIsHighest() == 0)) {
                                    carViewHolder.whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#80F0D28C")); // orange color
                                } else if ((modal.getAuctionInfo().getHasBid() == 0) && (modal.getAuctionInfo().getIsHighest() == 0)) {
                                    carViewHolder.whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF")); //  white
                                }
                            }
                        }
                        if (carViewHolder.whiteBgRelativeLayout != null) {
                            if (modal.getAuctionInfo().getHasBid() != null && !isResults) {
                                if ((modal.getAuctionInfo().getHasBid() == 1) && (modal.getAuctionInfo().getIsHighest() == 1)) {
                                    carViewHolder.whiteBgRelativeLayout.setBackgroundColor(context.getResources().getColor(R.color.highest_bidder));
                                } else if ((modal.getAuctionInfo().getHasBid() == 1) && (modal.getAuctionInfo().getIsHighest() == 0)) {
                                    carViewHolder.whiteBgRelativeLayout.setBackgroundColor(Color.parseColor("#80F0D28C"));
                                } else if ((modal.getAuctionInfo().getHasBid() == 0) && (modal.getAuctionInfo().getIsHighest() == 0)) {
                                    carViewHolder.whiteBgRelativeLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                }
                            }
                        }
                        if (modal.getAuctionInfo().getEndTime() != null) {
                            if (!isToUpdateTime) {
                                // setTextColor marks 1 to 359 seconds, not the 300 used inline,
                                // and gives zero or less the normal colour.
                                setTextColor(carViewHolder.timeRemainingTxt, modal.getAuctionInfo().getEndTime());
                                carViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(modal.getAuctionInfo().getEndTime()));
                            } else {
                                if (tempPosition != position) {
                                    int sec = modal.getAuctionInfo().getEndTime();
                                    if (sec > 0) {
                                        if (sec <= 300) {
                                            carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                        } else {
                                            carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                        }
                                    }
                                    carViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(sec));
                                    tempPosition = position;
                                }
                            }
                        } else if (modal.getAuctionInfo().getEndDate() != null) {
                            if (!isToUpdateTime) {
                                if (modal.getAuctionInfo().getEndDate() > 0) {
                                    if (modal.getAuctionInfo().getEndDate() <= 300) {
                                        carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                    } else {
                                        carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                    }
                                }
                                carViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(modal.getAuctionInfo().getEndDate()));
                            } else {
                                if (tempPosition != position) {
                                    int sec = modal.getAuctionInfo().getEndDate();
                                    if (sec > 0) {
                                        if (sec <= 300) {
                                            carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                        } else {
                                            carViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                        }
                                    }
                                    carViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(sec));
                                    tempPosition = position;
                                }
                            }
                        }
                        // English shows " : 12", Arabic "12 : ".
                        if (Consts.CURRENTLANGUAGE == 0)
                            carViewHolder.txtBids.setText(" : " + modal.getAuctionInfo().getBids());
                        else
                            carViewHolder.txtBids.setText(modal.getAuctionInfo().getBids() + " : ");
                    }
                    // A results list shows a finished lot's end date, as the phone's rows and the plate cards do.
                    if (isResults && modal.getAuctionInfo().getEndDate() != null && modal.getAuctionInfo().getEndDate() <= 0
                            && modal.getAuctionInfo().getEndDateString() != null && modal.getAuctionInfo().getEndDateString().length() > 0) {
                        carViewHolder.timeRemainingTxt.setText(modal.getAuctionInfo().getEndDateString());
                    }
                    if (modal.getAuctionInfo() != null && modal.getAuctionInfo().getIsWatching() != null) {
                        if (modal.getAuctionInfo().getIsWatching() == 1) {
                            carViewHolder.watchImg.setVisibility(View.VISIBLE);
                            carViewHolder.watchImg.setImageResource(R.drawable.eye1);
                        } else if (modal.getAuctionInfo().getIsWatching() == 0) {
                            carViewHolder.watchImg.setImageResource(0);
                            carViewHolder.watchImg.setVisibility(View.GONE);
                        }
                    }
                }
                // Property rows show the emirate location in the lot text and reveal the details
                // icon; every other row shows the lot phrase followed by " # " and the lot number.
                if (auctionNode.isProperty()) {
                    carViewHolder.lotTxt.setText(Consts.CURRENTLANGUAGE == 0 ? ((Property) modal).getInfo().getEmirateLocationEn() : ((Property) modal).getInfo().getEmirateLocationAr());
                    if (carViewHolder.detailsIconImageView != null) {
                        carViewHolder.detailsIconImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    carViewHolder.lotTxt.setText(phrases.getPhrase("lblLot") + " # " + modal.getAuctionInfo().getLot());
                }

                // The image address carries [w] and [h] markers that are replaced with
                // Util.IMAGE_WIDTH and Util.IMAGE_HEIGHT; with 400 and 300, "p/[w]x[h].jpg"
                // becomes "p/400x300.jpg".
                final String url = modal.getImage();
                carViewHolder.progresImg.setVisibility(View.VISIBLE);
                final ImageView progress = carViewHolder.progresImg;
                // The progress view's drawable must be an AnimationDrawable, or the cast throws
                // and the whole row comes back empty.
                final AnimationDrawable frameAnimation = (AnimationDrawable) progress.getDrawable();
                frameAnimation.setCallback(progress);
                frameAnimation.setVisible(true, true);
                try {
                    // An AnimationDrawable started before its view is attached does not run, so
                    // start is posted to the view's queue.
                    progress.post(new Runnable() {
                        @Override
                        public void run() {
                            frameAnimation.start();
                        }
                    });
                    // The spinner is hidden on both success and error, so a failed image load does
                    // not leave it spinning.
                    Picasso.get()
                            .load(url.replaceAll("\\[w\\]", Util.IMAGE_WIDTH + "").replaceAll("\\[h\\]", Util.IMAGE_HEIGHT + ""))
                            .into(carViewHolder.image, new Callback() {
                                @Override
                                public void onSuccess() {
                                    progress.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    progress.setVisibility(View.GONE);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Current price when present, otherwise start price. Formatting always uses US
                // grouping: 1250000 becomes "1,250,000" in both languages.
                long price = modal.getAuctionInfo().getCurrentPrice() == null ? modal.getAuctionInfo().getStartPrice() : modal.getAuctionInfo().getCurrentPrice();
                if (Consts.CURRENTLANGUAGE == 0) {
                    carViewHolder.priceTxt.setText(modal.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(price));
                    //For car
                    if (auctionNode.isCars()) {
                        Car carModal = (Car) itemsArrayList.get(position);
                        if (modal != null && modal.getTitle() != null && modal.getTitle().length() > 0) {
                            carViewHolder.carName.setText(modal.getTitle());
                        } else {
                            String title = Consts.CURRENTLANGUAGE == 0 ? carModal.getMakeEn() + " " + carModal.getModelEn() : carModal.getMakeAr() + " " + carModal.getModelAr();
                            carViewHolder.carName.setText(title + " " + carModal.getYear());
                        }
                    } else {
                        carViewHolder.carName.setText(modal.getTitleEn());
                    }
                } else {
                    // Arabic mode: cars use the same title rule, other kinds the Arabic title.
                    if (auctionNode.isCars()) {
                        Car carModal = (Car) itemsArrayList.get(position);
                        if (modal != null && modal.getTitle() != null && modal.getTitle().length() > 0) {
                            carViewHolder.carName.setText(modal.getTitle());
                        } else {
                            String title = Consts.CURRENTLANGUAGE == 0 ? carModal.getMakeEn() + " " + carModal.getModelEn() : carModal.getMakeAr() + " " + carModal.getModelAr();
                            carViewHolder.carName.setText(title + " " + carModal.getYear());
                        }
                    } else {
                        carViewHolder.carName.setText(modal.getTitleAr());
                    }

                    // When the isShowAEDSymbol phrase flag is on, the Arabic currency goes before
                    // the number; otherwise after it.
                    if (phrases.enable("isShowAEDSymbol"))
                        carViewHolder.priceTxt.setText(modal.getAuctionInfo().getCurrencyAr() + " " + NumberFormat.getNumberInstance(Locale.US).format(price));
                    else
                        carViewHolder.priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(price) + " " + modal.getAuctionInfo().getCurrencyAr());
                }
                try {
                    Long priceRp = modal.getAuctionInfo().getCurrentPrice();
                    // A property whose current price is 1 or less shows the no-reserve phrase in
                    // place of the price; a null current price keeps the price shown above.
                    if (auctionNode.isProperty() && priceRp != null && priceRp <= 1) {
                        carViewHolder.priceTxt.setText(phrases.getPhrase("lblNoReservePrice"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }

                //Only For Property
                if (carViewHolder.subName != null && itemsArrayList.get(position) instanceof Property) {
                    carViewHolder.subName.setVisibility(View.VISIBLE);
                    carViewHolder.subName.setText(Consts.CURRENTLANGUAGE == 0 ? ((Property) itemsArrayList.get(position)).getInfo().getSubTitleEn() : ((Property) itemsArrayList.get(position)).getInfo().getSubTitleAr());
                }

                // The click handler captures the title and lot text as shown now, plus the
                // position and the item; it stores the last two for onIQDialogOk and opens the
                // confirmation dialog. A new handler is set on every bind, so a reused view points
                // at its current item.
                if (isEditMode) {
                    final String name = carViewHolder.carName.getText().toString();
                    final String lot = carViewHolder.lotTxt.getText().toString();
                    carViewHolder.deleteImg.setVisibility(View.VISIBLE);
                    final int p = position;
                    final Object item = modal;
                    carViewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePosition = p;
                            deleteItem = item;
                            showAlertMsg(name, lot);

                        }
                    });
                } else {
                    if (carViewHolder.deleteImg != null) {
                        carViewHolder.deleteImg.setVisibility(View.GONE);
                    }
                }

                // wincolor must be hex digits without the '#', six or eight of them, because "#"
                // is prepended here; an empty one leaves the label hidden. parseColor throws on
                // anything else, and the outer catch then returns a blank View.
                if (isWatchWonList && carViewHolder.myWonLayout != null && !"".equals(modal.getAuctionInfo().getWincolor())) {
                    carViewHolder.myWonLayout.setVisibility(View.VISIBLE);
                    carViewHolder.myWonLayout.setBackgroundColor(Color.parseColor("#" + modal.getAuctionInfo().getWincolor()));
                    carViewHolder.myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? modal.getAuctionInfo().getWintitleEn() : modal.getAuctionInfo().getWintitleAr());
                }

                // for plates View
            } else if (type == VIEW_TYPE_AD_UAQ_PLATES && modal instanceof Plate) {
                Plate plate = (Plate) modal;

                if (plate.getAuctionInfo() != null) {
                    // Same bid-state table as car rows, but with rounded drawables, on whichever
                    // container the plate layout has; results lists skip it.
                    if (platesViewHolder.whiteBgRelativeLayout != null) {
                        if (plate.getAuctionInfo().getHasBid() != null && !isResults) {
                            if ((plate.getAuctionInfo().getHasBid() == 1) && (plate.getAuctionInfo().getIsHighest() == 1)) {
                                platesViewHolder.whiteBgRelativeLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
                            } else if ((plate.getAuctionInfo().getHasBid() == 1) && (plate.getAuctionInfo().getIsHighest() == 0)) {
                                platesViewHolder.whiteBgRelativeLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
                            } else if ((plate.getAuctionInfo().getHasBid() == 0) && (plate.getAuctionInfo().getIsHighest() == 0)) {
                                platesViewHolder.whiteBgRelativeLayout.setBackgroundResource(R.drawable.rounded_white_bg);
                            }
                        }
                    }

                    if (platesViewHolder.whiteBgLinearLayout != null) {
                        if (plate.getAuctionInfo().getHasBid() != null && !isResults) {
                            if ((plate.getAuctionInfo().getHasBid() == 1) && (plate.getAuctionInfo().getIsHighest() == 1)) {
                                platesViewHolder.whiteBgLinearLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
                            } else if ((plate.getAuctionInfo().getHasBid() == 1) && (plate.getAuctionInfo().getIsHighest() == 0)) {
                                platesViewHolder.whiteBgLinearLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
                            } else if ((plate.getAuctionInfo().getHasBid() == 0) && (plate.getAuctionInfo().getIsHighest() == 0)) {
                                platesViewHolder.whiteBgLinearLayout.setBackgroundResource(R.drawable.rounded_white_bg);
                            }
                        }
                    }


                    String currency = Consts.CURRENTLANGUAGE == 0 ? plate.getAuctionInfo().getCurrencyEn() : plate.getAuctionInfo().getCurrencyAr();
                    platesViewHolder.timeRemainingTxt.setVisibility(View.VISIBLE);
                    // Without the timer flag a positive end date is drawn with its colour; zero or
                    // less shows the end date text in results lists and otherwise schedules
                    // removal.
                    if (!isToUpdateTime) {
                        if (plate.getAuctionInfo().getEndDate() > 0) {
                            platesViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(plate.getAuctionInfo().getEndDate()));
                            if (plate.getAuctionInfo().getEndDate() <= 300) {
                                platesViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                            } else {
                                platesViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                            }
                        } else {
                            if (isResults) {
                                if (modal.getAuctionInfo().getEndDateString() != null && modal.getAuctionInfo().getEndDateString().length() > 0) {
                                    platesViewHolder.timeRemainingTxt.setText(modal.getAuctionInfo().getEndDateString());
                                }
                            } else {
                                removeExpiredItem(parent, modal);
                            }
                        }

                    }

                    // Seconds pass, as for car rows: redraw unless this position was just drawn,
                    // and reset tempPosition when a single row sits at position 0.
                    if (isUpdateForSeconds) {
                        if (tempPosition != position) {
                            if (plate.getAuctionInfo().getEndDate() > 0) {
                                if (plate.getAuctionInfo().getEndDate() <= 300) {
                                    platesViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                } else {
                                    platesViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                }
                                platesViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(plate.getAuctionInfo().getEndDate()));
                                tempPosition = position;
                            } else {
                                if (isResults) {
                                    if (modal.getAuctionInfo().getEndDateString() != null && modal.getAuctionInfo().getEndDateString().length() > 0) {
                                        platesViewHolder.timeRemainingTxt.setText(modal.getAuctionInfo().getEndDateString());
                                    }
                                } else {
                                    removeExpiredItem(parent, modal);
                                }
                            }
                        } else {
                            if (position == 0 && getCount() == 1 && tempPosition == position) {
                                tempPosition = -1;
                            }
                        }
                    }

                    // A null current price shows 0 here; plate rows do not fall back to the start
                    // price.
                    long price = 0;
                    if (plate.getAuctionInfo().getCurrentPrice() != null) {
                        price = plate.getAuctionInfo().getCurrentPrice();
                    }
                    if (Consts.CURRENTLANGUAGE == 0) {
                        platesViewHolder.bidsTxt.setText(" : " + plate.getAuctionInfo().getBids());
                    } else {
                        platesViewHolder.bidsTxt.setText(plate.getAuctionInfo().getBids() + " : ");
                    }
                    // English mode or the isShowAEDSymbol flag puts the English currency before
                    // the number; otherwise the Arabic currency follows it.
                    if (Consts.CURRENTLANGUAGE == 0 || phrases.enable("isShowAEDSymbol")) {
                        platesViewHolder.priceTxt.setText(plate.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(price));
                        currency = plate.getAuctionInfo().getCurrencyEn();
                    } else {
                        platesViewHolder.priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(price) + " " + plate.getAuctionInfo().getCurrencyAr());
                        currency = plate.getAuctionInfo().getCurrencyEn();
                    }

                    if (plate.getAuctionInfo() != null && plate.getAuctionInfo().getIsWatching() != null && platesViewHolder.watchImg != null) {
                        if (plate.getAuctionInfo().getIsWatching() == 1) {
                            platesViewHolder.watchImg.setVisibility(View.VISIBLE);
                            platesViewHolder.watchImg.setImageResource(R.drawable.eye1);
                        } else if (plate.getAuctionInfo().getIsWatching() == 0) {
                            platesViewHolder.watchImg.setImageResource(0);
                            platesViewHolder.watchImg.setVisibility(View.GONE);
                        }
                    }
                    // Plates not flagged as CDN plates load an image through Util.loadPlateImage
                    // into the CDN image view and show its layout; CDN plates set that layout
                    // INVISIBLE, which keeps its space.
                    if (!plate.isCdnPlate()) {
                        Util.loadPlateImage(context, Util.getPlateCdnSuffix(plate, auctionNode.getAuctionType(), true), plate.getPlateCode(), plate.getPlateNumber().toString(), platesViewHolder.plateCdnImageView, platesViewHolder.plateCdnImageViewProgressAnimation);
                        platesViewHolder.plateCdnLyt.setVisibility(View.VISIBLE);
                    } else {
                        platesViewHolder.plateCdnLyt.setVisibility(View.INVISIBLE);
                    }

                    // Captured from the plate number view at bind time and shown in the unwatch
                    // dialog.
                    final String number = platesViewHolder.plateNumberTxt.getText().toString();
                    if (isEditMode) {
                        platesViewHolder.deleteImg.setVisibility(View.VISIBLE);
                        final int p = position;
                        final Object item = modal;
                        platesViewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deletePosition = p;
                                deleteItem = item;
                                showAlertMsg(number);

                            }
                        });

                    } else {
                        if (platesViewHolder.deleteImg != null) {
                            platesViewHolder.deleteImg.setVisibility(View.GONE);
                        }
                    }
                    // Won label: see the rule on car rows; the colour comes from the plate's
                    // auction info.
                    if (isWatchWonList && platesViewHolder.myWonLayout != null && !"".equals(plate.getAuctionInfo().getWincolor())) {
                        platesViewHolder.myWonLayout.setVisibility(View.VISIBLE);
                        platesViewHolder.myWonLayout.setBackgroundColor(Color.parseColor("#" + plate.getAuctionInfo().getWincolor()));
                        platesViewHolder.myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? plate.getAuctionInfo().getWintitleEn() : plate.getAuctionInfo().getWintitleAr());
                    }
                }
                // Layouts with a plate image area hide the text plate views. The bike label is
                // bikeTextView when the plate logo is hidden and insideBikeTextView otherwise, and
                // the image area is shown only for bikes.
                if (platesViewHolder.plateImageViewRLyt != null) {
                    convertView.findViewById(R.id.imageView1).setVisibility(View.GONE);
                    convertView.findViewById(R.id.txtPlateNumber).setVisibility(View.GONE);
                    convertView.findViewById(R.id.txtPlateCode).setVisibility(View.GONE);
                    platesViewHolder.bikeTextView = (TextView) convertView.findViewById(plate.isHidePlateLogo() ? R.id.bikeTextView : R.id.insideBikeTextView);
                    platesViewHolder.plateImageViewRLyt.setVisibility(plate.isBike() ? View.VISIBLE : View.GONE);
                    // Bikes get a language-specific bike icon and all other plates the classic
                    // plate drawable; the icon is visible only for bikes whose plate logo is not
                    // hidden.
                    platesViewHolder.bikeImageView.setImageDrawable(context.getResources().getDrawable(plate.isBike() ? (Consts.CURRENTLANGUAGE == 0 ? R.drawable.bike_icon : R.drawable.bike_icon_ar) : R.drawable.classic_plate));
                    if (platesViewHolder.bikeImageView != null) {
                        platesViewHolder.bikeImageView.setVisibility((plate.isBike() && !plate.isHidePlateLogo()) ? View.VISIBLE : View.GONE);
                        platesViewHolder.bikeTextView.setVisibility(plate.isBike() ? View.VISIBLE : View.GONE);
                    }
                    if (platesViewHolder.bikeTextView != null) {
                        platesViewHolder.bikeTextView.setText(phrases.getPhrase("lblForMotorBike"));
                    }
                    // Bikes get a 55dp image height before loading their image; classic plates
                    // load into the CDN image view and make that layout visible.
                    if (plate.isBike()) {
                        platesViewHolder.plateImageView.getLayoutParams().height = Util.dipToPixels(context, 55);
                        Util.loadBikePlateImage(context, plate.getPlateCode(), plate.getPlateNumber() + "", plate.getCdnSuffixShortPlate(), platesViewHolder.plateImageView, platesViewHolder.progresslayout_frames);
                    } else if (plate.isClassic()) {
                        Util.loadClassicPlateImage(context, plate.getPlateCode(), plate.getPlateNumber() + "", plate.getCdnSuffixShortPlate(), platesViewHolder.plateCdnImageView, platesViewHolder.plateCdnImageViewProgressAnimation);
                        platesViewHolder.plateCdnLyt.setVisibility(View.VISIBLE);
                    }
                    platesViewHolder.plateImageView.requestLayout();

                    // Grid mode centres the price inside its parent.
                    if (isGrid) {
                        try {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) platesViewHolder.priceTxt.getLayoutParams();
                            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                            platesViewHolder.priceTxt.setLayoutParams(lp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                //For Mobile numbers
            } else if (type == VIEW_TYPE_MOBILE_NUMBERS && modal instanceof Mobile) {
                // Mobile rows first colour the time by end date and schedule removal at zero or
                // less outside results; the block after it then rewrites the text by the timer
                // flag, hiding the time when there is no end date.
                final Mobile mob = (Mobile) itemsArrayList.get(position);
                if (mob.getAuctionInfo().getEndDate() != null) {
                    if (mob.getAuctionInfo().getEndDate() > 0) {
                        if (mob.getAuctionInfo().getEndDate() <= 300) {
                            mobileViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                        } else {
                            mobileViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                        }
                    } else {
                        if (!isResults) {
                            removeExpiredItem(parent, modal);
                        }
                    }
                    mobileViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(mob.getAuctionInfo().getEndDate()));
                }

                if (mob.getAuctionInfo() != null && mob.getAuctionInfo().getEndDate() != null) {
                    if (!isToUpdateTime) {
                        mobileViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(mob.getAuctionInfo().getEndDate()));
                    } else {
                        if (tempPosition != position) {
                            mobileViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(mob.getAuctionInfo().getEndDate()));
                            tempPosition = position;
                        }
                    }
                } else {
                    mobileViewHolder.timeRemainingTxt.setVisibility(View.GONE);
                }
                long price = 0;
                if (mob.getAuctionInfo() != null && mob.getAuctionInfo().getCurrentPrice() != null) {
                    price = mob.getAuctionInfo().getCurrentPrice();
                }
                if (mob.getAuctionInfo() != null) {
                    if (Consts.CURRENTLANGUAGE == 0 || phrases.enable("isShowAEDSymbol")) {
                        mobileViewHolder.priceTxt.setText(mob.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(price));
                    } else {
                        mobileViewHolder.priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(price) + " " + mob.getAuctionInfo().getCurrencyAr());
                    }
                }
                // The first three characters go to the code view and the rest to the number view:
                // "0501234567" gives "050" and "1234567". Three characters or fewer leave both
                // views unchanged.
                if (mob.getMobileNumber().length() > 3) {
                    mobileViewHolder.mobileNumberTxt.setText(mob.getMobileNumber().substring(3, mob.getMobileNumber().length()));
                    mobileViewHolder.mobileStdCode.setText(mob.getMobileNumber().substring(0, 3));
                }
                // English shows " : n"; Arabic shows " : n" on tablets and "n : " on phones.
                if (mob.getAuctionInfo() != null && mob.getAuctionInfo().getBids() != null) {
                    if (mobileViewHolder.txtBids != null) {
                        mobileViewHolder.txtBids.setVisibility(View.VISIBLE);
                        if (Consts.CURRENTLANGUAGE == 0)
                            mobileViewHolder.txtBids.setText(" : " + mob.getAuctionInfo().getBids());
                        else {
                            if (Util.isTablet(context))
                                mobileViewHolder.txtBids.setText(" : " + mob.getAuctionInfo().getBids());
                            else
                                mobileViewHolder.txtBids.setText(mob.getAuctionInfo().getBids() + " : ");
                        }
                    }
                    // Phones colour the front layout. Besides the bid table, a row with hasBid 0
                    // and isHighest 1 falls through to the watching checks: watching 1 with
                    // isHighest 1 gives the green drawable.
                    if (!Util.isTablet(context)) {
                        if (!isResults) {
                            if (mobileViewHolder.frontWholeWhiteLayout != null && mob.getAuctionInfo().getHasBid() != null) {
                                if ((mob.getAuctionInfo().getHasBid() == 1) && (mob.getAuctionInfo().getIsHighest() == 1)) {
                                    mobileViewHolder.frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
                                } else if ((mob.getAuctionInfo().getHasBid() == 1) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
                                } else if ((mob.getAuctionInfo().getHasBid() == 0) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_white_bg);
                                } else if ((mob.getAuctionInfo().getIsWatching() == 1) && (mob.getAuctionInfo().getIsHighest() == 1)) {
                                    mobileViewHolder.frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
                                } else if ((mob.getAuctionInfo().getIsWatching() == 1) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
                                }
                            } else if (mobileViewHolder.frontWholeWhiteLayoutMobile != null && mob.getAuctionInfo().getHasBid() != null) {
                                if ((mob.getAuctionInfo().getHasBid() == 1) && (mob.getAuctionInfo().getIsHighest() == 1)) {
                                    mobileViewHolder.frontWholeWhiteLayoutMobile.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
                                } else if ((mob.getAuctionInfo().getHasBid() == 1) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.frontWholeWhiteLayoutMobile.setBackgroundResource(R.drawable.rounded_lightorange_bg);
                                } else if ((mob.getAuctionInfo().getHasBid() == 0) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.frontWholeWhiteLayoutMobile.setBackgroundResource(R.drawable.rounded_white_bg);
                                } else if ((mob.getAuctionInfo().getIsWatching() == 1) && (mob.getAuctionInfo().getIsHighest() == 1)) {
                                    mobileViewHolder.frontWholeWhiteLayoutMobile.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
                                } else if ((mob.getAuctionInfo().getIsWatching() == 1) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.frontWholeWhiteLayoutMobile.setBackgroundResource(R.drawable.rounded_lightorange_bg);
                                }
                            }
                        }
                    } else {
                        // Tablets colour the price strip with bottom-rounded drawables, using the
                        // same table including the watching cases.
                        if (!isResults) {
                            if (mobileViewHolder.colorBgLinearLayout != null && mob.getAuctionInfo().getHasBid() != null) {
                                if ((mob.getAuctionInfo().getHasBid() == 1) && (mob.getAuctionInfo().getIsHighest() == 1)) {
                                    mobileViewHolder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightgreen_drawable);
                                } else if ((mob.getAuctionInfo().getHasBid() == 1) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightorange_drawable);
                                } else if ((mob.getAuctionInfo().getHasBid() == 0) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.colorBgLinearLayout.setBackgroundResource(R.drawable.rounded_white_bg);
                                } else if ((mob.getAuctionInfo().getIsWatching() == 1) && (mob.getAuctionInfo().getIsHighest() == 1)) {
                                    mobileViewHolder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightgreen_drawable);
                                } else if ((mob.getAuctionInfo().getIsWatching() == 1) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightorange_drawable);
                                }
                            } else {
                                if ((mob.getAuctionInfo().getHasBid() == 1) && (mob.getAuctionInfo().getIsHighest() == 1)) {
                                    mobileViewHolder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightgreen_drawable);
                                } else if ((mob.getAuctionInfo().getHasBid() == 1) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightorange_drawable);
                                } else if ((mob.getAuctionInfo().getHasBid() == 0) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.colorBgLinearLayout.setBackgroundResource(R.drawable.rounded_white_bg);
                                } else if ((mob.getAuctionInfo().getIsWatching() == 1) && (mob.getAuctionInfo().getIsHighest() == 1)) {
                                    mobileViewHolder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightgreen_drawable);
                                } else if ((mob.getAuctionInfo().getIsWatching() == 1) && (mob.getAuctionInfo().getIsHighest() == 0)) {
                                    mobileViewHolder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightorange_drawable);
                                }
                            }
                        }
                    }
                } else {
                    if (mobileViewHolder.txtBids != null) {
                        mobileViewHolder.txtBids.setText("");
                        mobileViewHolder.txtBids.setVisibility(View.GONE);
                    }
                }

                // Watching 1 sets the eye image; 0 hides the icon.
                if (mobileViewHolder.watchImg != null) {
                    if (mob.getAuctionInfo() != null && mob.getAuctionInfo().getIsWatching() != null) {
                        if (mob.getAuctionInfo().getIsWatching() == 1) {
                            mobileViewHolder.watchImg.setImageResource(R.drawable.eye1);
                        } else if (mob.getAuctionInfo().getIsWatching() == 0) {
                            mobileViewHolder.watchImg.setVisibility(View.GONE);
                        }
                    }
                }

                // Failures past this point are caught here, so the fields already set stay and the
                // row is still returned.
                try {
                    if (isUpdateForSeconds) {
                        if (tempPosition != position) {
                            if (mob.getAuctionInfo().getEndDate() > 0) {
                                if (mob.getAuctionInfo().getEndDate() <= 300) {
                                    mobileViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                                } else {
                                    mobileViewHolder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                                }
                                mobileViewHolder.timeRemainingTxt.setText(Util.getTimeFromSeconds(mob.getAuctionInfo().getEndDate()));
                                tempPosition = position;
                            } else {
                                if (isResults) {
                                    if (modal.getAuctionInfo().getEndDateString() != null && modal.getAuctionInfo().getEndDateString().length() > 0) {
                                        mobileViewHolder.timeRemainingTxt.setText(modal.getAuctionInfo().getEndDateString());
                                    }
                                } else {
                                    removeExpiredItem(parent, modal);
                                }
                            }
                        } else {
                            if (position == 0 && getCount() == 1 && tempPosition == position) {
                                tempPosition = -1;
                            }
                        }
                    }
                    // Category ids 1 to 5 each pick a star drawable; any other id, or null, keeps
                    // the layout's own star.
                    if (mob.getCategoryId() != null) {
                        if (mob.getCategoryId() == 1) {
                            mobileViewHolder.starImg.setImageResource(R.drawable.star_yellow_big);
                        } else if (mob.getCategoryId() == 2) {
                            mobileViewHolder.starImg.setImageResource(R.drawable.star_grey);
                        } else if (mob.getCategoryId() == 3) {
                            mobileViewHolder.starImg.setImageResource(R.drawable.star_black);
                        } else if (mob.getCategoryId() == 4) {
                            mobileViewHolder.starImg.setImageResource(R.drawable.star_blue);
                        } else if (mob.getCategoryId() == 5) {
                            mobileViewHolder.starImg.setImageResource(R.drawable.star_silver);
                        }
                    }

                    // Captured from the number view for the unwatch dialog, so it holds the part
                    // after the first three characters.
                    final String number = mobileViewHolder.mobileNumberTxt.getText().toString();
                    // addHashNames clears the layout before adding, so the repeated calls in this
                    // method rebuild the tags instead of adding copies.
                    addHashNames(inflater, mobileViewHolder.hashLLyt, mob.getMobileTagWords());
                    if (isEditMode) {
                        mobileViewHolder.deleteImg.setVisibility(View.VISIBLE);
                        final int p = position;
                        final Object item = modal;
                        mobileViewHolder.deleteImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deletePosition = p;
                                deleteItem = item;
                                showAlertMsg(number);

                            }
                        });
                    } else {
                        mobileViewHolder.deleteImg.setVisibility(View.GONE);
                    }

                    // Rewrites the price with the current price when there is one, using the same
                    // currency placement rule.
                    if (mob.getAuctionInfo() != null && mob.getAuctionInfo().getCurrentPrice() != null) {
                        long latestPrice = mob.getAuctionInfo().getCurrentPrice();
                        if (Consts.CURRENTLANGUAGE == 0 || phrases.enable("isShowAEDSymbol")) {
                            mobileViewHolder.priceTxt.setText(mob.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(latestPrice));

                        } else {
                            mobileViewHolder.priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(latestPrice) + " " + mob.getAuctionInfo().getCurrencyAr());
                        }
                    }
                    if (mob.getMobileTagWords().length() > 0) {
                        mobileViewHolder.hashLLyt.findViewById(R.id.hashLLyt);
                        addHashNames(inflater, mobileViewHolder.hashLLyt, mob.getMobileTagWords());
                    }
                    if (mob.getMobileNumber().length() > 3)
                        mobileViewHolder.mobileNumberTxt.setText(mob.getMobileNumber().substring(3, mob.getMobileNumber().length()));
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                // Won label: see the rule on car rows.
                if (isWatchWonList && mobileViewHolder.myWonLayout != null && !"".equals(modal.getAuctionInfo().getWincolor())) {
                    mobileViewHolder.myWonLayout.setVisibility(View.VISIBLE);
                    mobileViewHolder.myWonLayout.setBackgroundColor(Color.parseColor("#" + modal.getAuctionInfo().getWincolor()));
                    mobileViewHolder.myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? modal.getAuctionInfo().getWintitleEn() : modal.getAuctionInfo().getWintitleAr());
                }

                // Hash-type numbers show the plain bid count, the full number from getNumber with
                // an empty code view, larger text outside grid mode, and a front height of 180dp
                // on tablets or 70dp on phones.
                if (mob.isHashMobileNumberType()) {

                    if (mobileViewHolder.txtBids != null) {
                        mobileViewHolder.txtBids.setVisibility(View.VISIBLE);
                        if (Consts.CURRENTLANGUAGE == 0)
                            mobileViewHolder.txtBids.setText("" + mob.getAuctionInfo().getBids());
                        else mobileViewHolder.txtBids.setText("" + mob.getAuctionInfo().getBids());
                    }
                    // The hash icon depends on the hashImageName phrase; the second choice further
                    // down is the one left on screen.
                    if (phrases.getPhrase("hashImageName").equals("hashtag_green")) {
                        mobileViewHolder.starImg.setImageResource(R.drawable.hashtag_green);
                    } else {
                        mobileViewHolder.starImg.setImageResource(R.drawable.hashtag_details);
                    }
                    if (!isGrid) {
                        mobileViewHolder.mobileNumberTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Util.isTablet(context) ? 42 : 35);
                        mobileViewHolder.mobileNumberTxt.setPadding(0, Util.dipToPixels(context, Util.isTablet(context) ? 0 : 7), 0, 0);
                        addHashNames(inflater, mobileViewHolder.hashLLyt, mob.getMobileTagWords());
                    }

                    mobileViewHolder.front.getLayoutParams().height = Util.dipToPixels(context, Util.isTablet(context) ? 180 : 70);
                    mobileViewHolder.priceTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Util.isTablet(context) ? 24 : 19);
                    mobileViewHolder.timeRemainingTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Util.isTablet(context) ? 18 : 14);
                    if (mobileViewHolder.txtBids != null) {
                        mobileViewHolder.txtBids.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Util.isTablet(context) ? 18 : 14);
                    }
                    mobileViewHolder.timeRemainingTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock_small_grey, 0, 0, 0);
                    if (mobileViewHolder.bidsLLyt != null) {
                        mobileViewHolder.bidsLLyt.setVisibility(View.VISIBLE);
                    }

                    mobileViewHolder.mobileNumberTxt.setText(mob.getNumber());
                    mobileViewHolder.mobileStdCode.setText("");
                    addHashNames(inflater, mobileViewHolder.hashLLyt, mob.getMobileTagWords());
                    // Falls back to the start price when the current price is null or 0, and hides
                    // the price view when both are null or 0; the price text set earlier is not
                    // changed here.
                    Long currentPrice = mob.getAuctionInfo().getCurrentPrice();
                    if (currentPrice == null || currentPrice == 0) {
                        currentPrice = mob.getAuctionInfo().getStartPrice();
                    }
                    if (currentPrice == null || currentPrice == 0) {
                        mobileViewHolder.priceTxt.setVisibility(View.GONE);
                    }
                    if (phrases.getPhrase("hashImageName").equals("hashtag_green")) {
                        mobileViewHolder.starImg.setImageResource(R.drawable.hashtag_green);
                    } else {
                        mobileViewHolder.starImg.setImageResource(R.drawable.hash_tag);
                    }
                }
            } else if (type == VIEW_TYPE_PLACE_HOLDER_SHOW_ALL_BUTTON) {
                // The show-all button forwards its click to the listener when one is set.
                if (modal instanceof AuctionPlaceHolder) {
                    Log.i("SHOW_ALL", modal + "");
                    buttonViewHolder.AuctionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onAuctionPlaceHolderListener != null)
                                onAuctionPlaceHolderListener.onClickShowAllButton();
                        }
                    });
                }
            }

            // Any layout with a whitelayout view opens details for the bound position, but only
            // when the host is a WatchingListingActivity; in other hosts the click does nothing.
            if (convertView.findViewById(R.id.whitelayout) != null) {
                final int p = position;
                convertView.findViewById(R.id.whitelayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof WatchingListingActivity) {
                            ((WatchingListingActivity) context).openDetailsFromFrontViewByAdapter(p);
                        }
                    }
                });
            }
            Log.v("Alden Test", "Time" + SystemClock.currentThreadTimeMillis());
            return convertView;
        } catch (final Exception e) {
            e.printStackTrace();
            return new View(context);
        }
    }

    /**
     * Rebuilds the tag-word row: hides and clears the layout, splits the words on commas, adds one
     * text view per word with a 15px right margin on every word except the last, then shows the
     * layout. "gold,vip,rare" gives 3 views and returns 3. A null layout, or null or empty words,
     * returns 0 and leaves the layout hidden.
     */
    public int addHashNames(LayoutInflater inflater, LinearLayout hashLLyt, String hashNames) {
        if (hashLLyt == null) {
            return 0;
        }
        try {
            hashLLyt.setVisibility(View.GONE);
            if (hashNames != null && hashNames.length() > 0) {
                hashLLyt.removeAllViews();
                // String.split keeps empty entries in the middle but drops trailing ones: "a,,b"
                // gives 3 words, while "a,b," gives 2.
                String hashTagWords[] = hashNames.split(",");
                int num = 0;
                for (String item : hashTagWords) {
                    TextView hashTxt = null;
                    LinearLayout.LayoutParams lp = null;
                    // Inflated without a parent, so the XML root's layout params are dropped; the
                    // wrap_content params built next apply instead.
                    hashTxt = (TextView) inflater.inflate(R.layout.hash_name, null, false);
                    lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    num++;
                    if (num < hashTagWords.length)
                        lp.setMargins(0, 0, 15, 0);
                    hashTxt.setText(item);
                    hashLLyt.addView(hashTxt, lp);
                }

                if (hashTagWords.length > 0) {
                    hashLLyt.setVisibility(View.VISIBLE);
                }
                return hashTagWords.length;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so a position outside the list throws.
        return itemsArrayList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Returns 0 for every position, so the adapter offers no per-item ids.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Four types, matching the constants 0 to 3.
        return 4;
    }

    /**
     * Swaps the reference only; the caller must refresh the list, and tempPosition and any pending
     * delete are left as they are.
     */
    public void updateData(List<T> itemsArrayList) {
        this.itemsArrayList = itemsArrayList;

    }

    /**
     * Removal runs after the current layout pass and goes by object, not index. getView can post
     * the same item more than once; the later run finds it gone, remove returns false and no
     * second refresh is fired.
     */
    private void removeExpiredItem(ViewGroup parent, final Object item) {
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (itemsArrayList.remove(item)) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the request from the item at position: a property sends its lot number, a car its car
     * id, surplus its surplus id, a mobile its mobile id, a plate its plate id. For a generic
     * auction a plate sends its asset info id instead, plus the auction type.
     */
    private void removeItemFromWatching(int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", SessionManager.getSessionToken(context));


        // The node and ids are read before the item is removed, since both look the item up by
        // position.
        AuctionNode auctionNode = getAuctionNode(position);
        String baseUrl = auctionNode.getEndPointUrl() + "/watch/remove";

        if (auctionNode.isProperty()) {
            params.put("itemid", "" + ((Property) itemsArrayList.get(position)).getAuctionInfo().getLot());
        } else if (auctionNode.isCars()) {
            params.put("itemid", "" + ((Car) itemsArrayList.get(position)).getCarID());
        } else if (auctionNode.isSurplus()) {
            params.put("itemid", "" + ((Surplus) itemsArrayList.get(position)).getSurplusId());
        } else if (auctionNode.isMobile()) {
            params.put("itemid", "" + ((Mobile) itemsArrayList.get(position)).getMobileId());
        } else if (auctionNode.isPlate()) {
            Plate plate = ((Plate) itemsArrayList.get(position));
            params.put("itemid", "" + plate.getPlateId());
            if (auctionNode.isGeneric()) {
                params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
                params.put("itemid", String.valueOf(plate.getAssetInfoId()));
            }
        }


        // The row leaves the list and the list refreshes before the request is placed, so the row
        // disappears without waiting for the server.
        itemsArrayList.remove(position);
        notifyDataSetChanged();
        ((BaseSlidingACBActivity) context).placeRequest(baseUrl, BaseVO.class, params, false);
    }


    /**
     * Returns false when the position is out of range or the item has no auction info, since any
     * exception is caught and the default is kept.
     */
    public boolean isSuspended(int position) {
        boolean isSuspended = false;

        try {
            isSuspended = ((AuctionBaseVO) itemsArrayList.get(position)).getAuctionInfo().isSuspended();
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        return isSuspended;
    }


    /**
     * Shows the unwatch phrase above the bold name and the grey lot text, with request code 100,
     * using the WatchingListingActivity's fragment manager; the adapter receives the result as the
     * listener.
     */
    private void showAlertMsg(String name, String lot) {
        IQTextMessageDialog iqAlert = new IQTextMessageDialog();
        iqAlert.init(100, phrases.getPhrase("lblunwatchthisitem") + "<br/><br/><b><font size=12 color=#272727>" + name + "</font></b><br/><br/><font size=10 color=#909090>" + lot + "</font>", true, phrases.getPhrase("btnYesPlease"), true, phrases.getPhrase("BtnNo"));
        iqAlert.setiQDialogListener(this);
        iqAlert.show(((WatchingListingActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * Same dialog as the name-and-lot version, with only the number under the phrase.
     */
    private void showAlertMsg(String number) {
        IQTextMessageDialog iqAlert = new IQTextMessageDialog();
        iqAlert.init(100, phrases.getPhrase("lblunwatchthisitem") + "<br/><br/><b><font size=12 color=#272727>" + number + "</font></b>", true, phrases.getPhrase("btnYesPlease"), true, phrases.getPhrase("BtnNo"));
        iqAlert.setiQDialogListener(this);
        iqAlert.show(((WatchingListingActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * The index is found again from the stored item, since expired rows may have been removed
     * after the click: an item clicked at 5 sits at 4 once an earlier row is gone. When the item
     * is no longer in the list, nothing is sent. The request code is not checked.
     */
    @Override
    public void onIQDialogOk(int requestCode, Object data) {
        if (deletePosition != -1) {
            int current = itemsArrayList.indexOf(deleteItem);
            if (current != -1) {
                removeItemFromWatching(current);
            }
            deletePosition = -1;
            deleteItem = null;
        }
    }

    @Override
    public void onIQDialogReset(int requestCode, Object data) {
    }

    /**
     * Cancel and close both clear the flag, so a later OK is ignored; the stored item is replaced
     * on the next delete click.
     */
    @Override
    public void onIQDialogCancel(int requestCode, boolean data) {
        deletePosition = -1;
    }

    @Override
    public void onIQDialogSelection(int requestCode, Object data) {
    }

    @Override
    public void onIQDialogClose(int requestCode, boolean data) {
        deletePosition = -1;
    }

    /**
     * A request is sent only for a valid session; otherwise a toast asks the user to log in. The
     * label switches to unwatch as soon as the request is placed. Plates of generic auctions send
     * the auction type and the asset info id, as on removal.
     */
    protected void addToWatchList(int position, TextView watch) {

        if (!SessionManager.isUserSessionValid(context)) {
            Toast.makeText(context, phrases.getPhrase("lblPleaseRegisterOrLogin"), Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", SessionManager.getSessionToken(context));


        AuctionNode auctionNode = getAuctionNode(position);
        String baseUrl = auctionNode.getEndPointUrl() + "/watch/add";

        if (auctionNode.isProperty()) {
            params.put("itemid", "" + ((Property) itemsArrayList.get(position)).getAuctionInfo().getLot());
        } else if (auctionNode.isCars()) {
            params.put("itemid", "" + ((Car) itemsArrayList.get(position)).getCarID());
        } else if (auctionNode.isSurplus()) {
            params.put("itemid", "" + ((Surplus) itemsArrayList.get(position)).getSurplusId());
        } else if (auctionNode.isMobile()) {
            params.put("itemid", "" + ((Mobile) itemsArrayList.get(position)).getMobileId());
        } else if (auctionNode.isPlate()) {
            Plate plate = ((Plate) itemsArrayList.get(position));
            params.put("itemid", "" + plate.getPlateId());
            if (auctionNode.isGeneric()) {
                params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
                params.put("itemid", String.valueOf(plate.getAssetInfoId()));
            }
        }
        ((BaseSlidingACBActivity) context).placeRequest(baseUrl, BaseVO.class, params, false);
        watch.setText(phrases.getPhrase("btnUnWatch"));

    }

    /**
     * Sends the same watch-remove request as removeItemFromWatching but keeps the item in the list
     * and checks no session first; the label switches to watch as soon as the request is placed.
     */
    protected void unWatch(int position, TextView watch) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", SessionManager.getSessionToken(context));


        AuctionNode auctionNode = getAuctionNode(position);
        String baseUrl = auctionNode.getEndPointUrl() + "/watch/remove";

        if (auctionNode.isProperty()) {
            params.put("itemid", "" + ((Property) itemsArrayList.get(position)).getAuctionInfo().getLot());
        } else if (auctionNode.isCars()) {
            params.put("itemid", "" + ((Car) itemsArrayList.get(position)).getCarID());
        } else if (auctionNode.isSurplus()) {
            params.put("itemid", "" + ((Surplus) itemsArrayList.get(position)).getSurplusId());
        } else if (auctionNode.isMobile()) {
            params.put("itemid", "" + ((Mobile) itemsArrayList.get(position)).getMobileId());
        } else if (auctionNode.isPlate()) {
            Plate plate = ((Plate) itemsArrayList.get(position));
            params.put("itemid", "" + plate.getPlateId());
            if (auctionNode.isGeneric()) {
                params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
                params.put("itemid", String.valueOf(plate.getAssetInfoId()));
            }
        }


        ((BaseSlidingACBActivity) context).placeRequest(baseUrl, BaseVO.class, params, false);
        watch.setText(phrases.getPhrase("btnWatch"));
    }

    /**
     * Turns on the per-position redraw check in getView; see tempPosition.
     */
    public void setUpdateTime(boolean isToUpdateTime) {
        this.isToUpdateTime = isToUpdateTime;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    /**
     * Builds a node from the item's auction type by class; a position past the end, a null list or
     * an item of another class gives a node of type 0.
     */
    private AuctionNode getAuctionNode(int position) {
        if (itemsArrayList != null && position < itemsArrayList.size()) {
            if (itemsArrayList.get(position) instanceof Property) {
                Property modal = (Property) itemsArrayList.get(position);
                return new AuctionNode(modal.getAuctionType());
            } else if (itemsArrayList.get(position) instanceof Car) {
                Car modal = (Car) itemsArrayList.get(position);
                return new AuctionNode(modal.getAuctionType());
            } else if (itemsArrayList.get(position) instanceof Plate) {
                Plate modal = (Plate) itemsArrayList.get(position);
                return new AuctionNode(modal.getAuctionType());

            } else if (itemsArrayList.get(position) instanceof Mobile) {
                Mobile modal = (Mobile) itemsArrayList.get(position);
                return new AuctionNode(modal.getAuctionType());
            } else if (itemsArrayList.get(position) instanceof Surplus) {
                Surplus modal = (Surplus) itemsArrayList.get(position);
                return new AuctionNode(modal.getAuctionType());
            }
        }

        return new AuctionNode(0);
    }

    /**
     * True when the first character is a digit: "7ab" gives true and "a7" false, and later
     * characters are not examined. An empty string has no first character, so the array access
     * throws.
     */
    public static boolean isNumeric(String str) {
        if (Character.isDigit(str.toCharArray()[0])) {
            return true;
        }
        return false;
    }

    /**
     * Classes are tested in order: property, car and surplus give 0, plate 1, mobile 2,
     * placeholder 3. Any other class, or an exception, gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        try {
            if (position < itemsArrayList.size()) {
                if (itemsArrayList.get(position) instanceof Property || itemsArrayList.get(position) instanceof Car || itemsArrayList.get(position) instanceof Surplus) {
                    type = VIEW_TYPE_CAR_SURPLUS_PROPERTY;
                } else if (itemsArrayList.get(position) instanceof Plate) {
                    type = VIEW_TYPE_AD_UAQ_PLATES;
                } else if (itemsArrayList.get(position) instanceof Mobile) {
                    type = VIEW_TYPE_MOBILE_NUMBERS;
                } else if (itemsArrayList.get(position) instanceof AuctionPlaceHolder)
                    type = VIEW_TYPE_PLACE_HOLDER_SHOW_ALL_BUTTON;
            } else {
                if (itemsArrayList.get(position) instanceof AuctionPlaceHolder)
                    type = VIEW_TYPE_PLACE_HOLDER_SHOW_ALL_BUTTON;
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (itemsArrayList == null) {
            return 0;
        }
        return itemsArrayList.size();
    }

    /**
     * Gives 1 to 359 seconds the first colour and everything else the second: 359 gets the first,
     * while 360, 0 and negative values get the second.
     */
    private void setTextColor(TextView txtview, int endtime) {
        if (endtime > 0 && endtime < 360) {
            txtview.setTextColor(Color.parseColor("#FFE51937"));
        } else {
            txtview.setTextColor(Color.parseColor("#FF272727"));
        }
    }

    /**
     * Holder for the placeholder row's button; it is not set as the view's tag.
     */
    static class AuctionButtonViewHolder {
        public Button AuctionButton;
    }

    public void setSecondsUpdateTime(boolean isUpdateForSeconds) {
        this.isUpdateForSeconds = isUpdateForSeconds;
    }

    /**
     * Returns the live list, so changes made through it show in the adapter after the next
     * refresh.
     */
    public List<T> getItemsArrayList() {
        return itemsArrayList;
    }

    /**
     * Read in getView, so visible rows show or hide their won labels only after a refresh.
     */
    public void setMyWonList(boolean isWatchWonList) {
        this.isWatchWonList = isWatchWonList;
    }

    public OnAuctionPlaceHolderListener getOnAuctionPlaceHolderListener() {
        return onAuctionPlaceHolderListener;
    }

    public void setOnAuctionPlaceHolderListener(OnAuctionPlaceHolderListener onAuctionPlaceHolderListener) {
        this.onAuctionPlaceHolderListener = onAuctionPlaceHolderListener;
    }
}
