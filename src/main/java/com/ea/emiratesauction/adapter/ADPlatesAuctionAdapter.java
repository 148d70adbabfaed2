/*
 * Binds plate items into list, grid or tile rows for one auction and wires the row's actions to
 * the hosting activity. getView inflates a layout chosen by mode flags and caches its views in a
 * ViewHolder stored as the row's tag. On every bind it then fills the plate image, a background
 * colour from the bid state, the countdown, the price and the click handlers. The grid and
 * long-list flags are fixed by the constructor; the other flags come from setters. Flags that
 * choose the layout only reach rows inflated after they change, because recycled rows keep their
 * layout. Watch, unwatch, delete and share go through the host activity, which the code casts to
 * AuctionListingActivity, WatchingListingActivity or BaseSlidingACBActivity, so the context must
 * be the matching activity. deletePosition carries the chosen row from a delete tap to the
 * confirmation dialog's callback.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.activity.WatchingListingActivity;
import com.ea.emiratesauction.dialogs.IQProgressDialog;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.interfaces.IQDialogListener;
import com.ea.emiratesauction.listener.OnDeleteListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateSerializableObj;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Typed by T, but every read casts items to Plate, so the list must hold Plate objects. The class
 * implements IQDialogListener so it can receive the result of its own delete confirmation dialog.
 */
public class ADPlatesAuctionAdapter<T> extends EABaseAdapter implements IQDialogListener {

    private final Context context;

    /**
     * Holds the caller's list by reference. Removals in getView and removeItemFromWatching, and
     * merges in updateDataObjects, change the caller's list directly.
     */
    private List<T> itemsArrayList;

    /**
     * Set once in the constructor from listType 3 and never changed afterwards.
     */
    private boolean isLongList;
    /**
     * Set once in the constructor from listType 2. It selects the grid layout and changes price
     * alignment, watch-label refresh and click handling.
     */
    private boolean isGrid;
    /**
     * When true, rows with no auction info show the wish-list icon, and bike images use the
     * smaller bike and larger plate heights.
     */
    private boolean isWishList;
    /**
     * Chooses the watch/won layouts for new rows and switches on the win badge and the whitelayout
     * tap handler.
     */
    private boolean isWatchWonList;
    /**
     * When true, expired items stay in the list during per-second updates.
     */
    private boolean isResults;
    /**
     * Read on each bind: when true, non-grid rows show the delete icon that opens the confirmation
     * dialog.
     */
    private boolean isEditMode;
    /**
     * isToUpdateTime true skips the first countdown text in getView. isUpdateForSeconds true turns
     * on the per-second refresh and removal branch and turns off the watch-label refresh.
     */
    private boolean isToUpdateTime, isUpdateForSeconds;

    /**
     * -1 means no deletion is pending. A delete tap stores the row's position here, onIQDialogOk
     * consumes it, and cancel or close reset it.
     */
    private int deletePosition = -1;
    /**
     * The last position the per-second branch refreshed. Binding the same position twice in a row
     * reaches the branch that checks whether a single remaining item has expired.
     */
    private int tempPosition = -1;
    /**
     * Defaults to true. Share, watch and bid listeners are attached to phone list rows only while
     * this is true.
     */
    private boolean isSwipeEnabled = true;
    private PhrasesManager phrases;
    /**
     * Filled by getObjId. viewOnCar falls back to it when the plate has no sharing link of its
     * own.
     */
    private String sharingLink;

    /**
     * Must be set through setProgressDialog before showProgressDialog runs, because that method
     * dereferences it directly.
     */
    private IQProgressDialog progressDialog;
    /**
     * May be null; every delete tap checks it before calling.
     */
    private OnDeleteListener deleteListener;

    /**
     * Answers isPlate, isDirect, isOnline and isGeneric for the current auction and supplies the
     * endpoint URL for watch requests. These answers steer most branches of getView.
     */
    AuctionNode auctionNode;

    /**
     * listType 2 selects the grid and 3 the long list. Any other value leaves both flags false and
     * uses the default list layout. The phrases singleton is captured once for every label the
     * adapter sets.
     */
    public ADPlatesAuctionAdapter(Context context, AuctionNode auctionNode, List<T> objects, int listType) {
        super(context);
        this.context = context;
        itemsArrayList = objects;
        this.auctionNode = auctionNode;
        this.isGrid = (listType == 2);
        this.isLongList = (listType == 3);
        phrases = PhrasesManager.getInstance();
    }

    /**
     * Builds or reuses the row view, then binds the plate at the position. The order is: clamp the
     * position, choose the plate, set the locale, inflate or reuse the holder, then apply images,
     * background, countdown, price, listeners and direct-auction menus. Later steps overwrite the
     * visibility that earlier steps set, so reordering them changes what a row shows.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions out of range map to the last row: with 4 items, position 5 binds index 3.
        // Items removed during an earlier bind can leave the list shorter than the count the list
        // view is still using.
        position = position >= itemsArrayList.size() && itemsArrayList.size() > 0 ? itemsArrayList.size() - 1 : position;
        // An empty list binds a new Plate. It has no auction info, so it takes the no-auction-info
        // or plate-number branch further down.
        Plate plateObj = itemsArrayList.size() > 0 ? (Plate) itemsArrayList.get(position) : new Plate();
        ViewHolder holder;
        // Sets the app locale on every bind: language 1 selects Arabic and any other value selects
        // English.
        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(context, "ar");
        } else {
            Util.setLocale(context, "en");
        }
        // A new row needs its layout and holder built. A recycled row reuses the holder saved in
        // its tag and skips every lookup below.
        if (convertView == null) {

            int layoutID = R.layout.all_plates_listitem;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();

            // Grid rows, and watch/won rows on tablets, use the grid layout. Its front is a
            // RelativeLayout, so whiteBgLinearLayout stays null and the relative-layout background
            // branch paints it.
            if (isGrid || (isWatchWonList && Util.isTablet(context))) {
                convertView = inflater.inflate(R.layout.all_plates_listitem_grid, parent, false);
                holder.whiteBgRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.front);
                holder.myWonLayout = (LinearLayout) convertView.findViewById(R.id.mywon_status_layout);
                holder.myWonTxtView = (TextView) convertView.findViewById(R.id.mywon_textview);
            } else {
                // The long list, the single watch/won tile and the default list each inflate a
                // different layout. Only the watch/won tile gets the win badge views here.
                if (isLongList) {
                    layoutID = R.layout.all_plates_lengthy_listitem;
                    convertView = inflater.inflate(layoutID, parent, false);
                } else if (isWatchWonList) {
                    convertView = inflater.inflate(R.layout.all_plates_listitem_grid_single, parent, false);
                    holder.myWonLayout = (LinearLayout) convertView.findViewById(R.id.mywon_status_layout);
                    holder.myWonTxtView = (TextView) convertView.findViewById(R.id.mywon_textview);

                } else {
                    convertView = inflater
                            .inflate(layoutID, parent, false);
                }

                // The background container is looked up as front for list layouts and as
                // whitelayout for the watch/won tile.
                if (!isWatchWonList) {
                    holder.whiteBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.front);
                } else {

                    holder.whiteBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.whitelayout);
                }
                holder.shareLyt = (LinearLayout) convertView.findViewById(R.id.shareLyt);
                holder.bidNowLyt = (LinearLayout) convertView.findViewById(R.id.bidNowLyt);
                holder.watchLyt = (LinearLayout) convertView.findViewById(R.id.watchLyt);
                holder.shareTxt = (TextView) convertView.findViewById(R.id.sharetxt);
                holder.watchTxt = (TextView) convertView.findViewById(R.id.watchtxt);
                holder.bidFrontTxt = (TextView) convertView.findViewById(R.id.bidtxt);
                holder.watchBackIcon = (ImageView) convertView.findViewById(R.id.ImageView01);
                holder.wishListIcon = (ImageView) convertView.findViewById(R.id.eaLogoForWishList);
                // Tablet-only widgets. On phones these fields stay null, which is why later code
                // checks minIncrementTxt, viewOnCarBtn and deleteBtn for null.
                if (Util.isTablet(context)) {
                    holder.minIncrementTxt = (TextView) convertView.findViewById(R.id.minIncrementTxt);
                    holder.viewOnCarBtn = (Button) convertView.findViewById(R.id.viewoncar_btn);
                    holder.deleteBtn = (Button) convertView.findViewById(R.id.delete_btn);
                }
            }
            // findViewById returns null for ids a layout lacks, so several of these fields can be
            // null depending on which layout was inflated.
            holder.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
            holder.plateCodeTxt = (TextView) convertView
                    .findViewById(R.id.txtPlateCode);
            holder.plateNumberTxt = (TextView) convertView
                    .findViewById(R.id.txtPlateNumber);
            holder.timeRemainingTxt = (TextView) convertView
                    .findViewById(R.id.txtTimeRemaining);
            holder.bidsTxt = (TextView) convertView
                    .findViewById(R.id.txtBids);
            holder.viewOnCarTxt = (TextView) convertView
                    .findViewById(R.id.txtViewOnCar);

            holder.bidHammerIcon = (ImageView) convertView.findViewById(R.id.bid_hammer_icon);
            holder.watchFrontIcon = (ImageView) convertView.findViewById(R.id.img_watch);
            holder.plateImgLyt = (LinearLayout) convertView
                    .findViewById(R.id.plateImgLyt);

            //init Direct Stuff
            holder.initCartViewWidgets(convertView, isLongList, isGrid, true, auctionNode.isDirect());

            // The tag must hold the holder so that recycled rows can recover their cached views in
            // the else branch.
            convertView.setTag(holder);
            holder.plateView = convertView.findViewById(R.id.plateLinearLayout);
            holder.webPlateView = convertView.findViewById(R.id.webPlateView);
            holder.plateImageView = (ImageView) convertView.findViewById(R.id.plateImageView);

            holder.progresslayout_frames = (ImageView) convertView.findViewById(R.id.progresslayout_frames);
            holder.plateCdnLyt = convertView.findViewById(R.id.plateCdnLyt);
            holder.plateCdnImageView = (ImageView) convertView.findViewById(R.id.plateCdnImageView);
            holder.plateCdnImageViewProgressAnimation = (ImageView) convertView.findViewById(R.id.plateCdnImageViewProgressAnimation);
            // Plate-image views are looked up only for plate auctions whose layout includes the
            // plateImageViewRLyt container. For other rows these fields stay null and the
            // plate-image block below is skipped.
            if (auctionNode.isPlate() && convertView.findViewById(R.id.plateImageViewRLyt) != null) {
                holder.plateImageViewRLyt = (RelativeLayout) convertView.findViewById(R.id.plateImageViewRLyt);
                holder.vehiclePlateRLyt = (RelativeLayout) convertView.findViewById(R.id.vehiclePlateRLyt);

                holder.bikeViewRLyt = (RelativeLayout) convertView.findViewById(R.id.bikeClassicViewRLyt);

                holder.bikeImageView = (ImageView) convertView.findViewById(R.id.bikeImageView);

                // In Arabic the bike container is mirrored to right-to-left.
                if (Consts.CURRENTLANGUAGE == 1 && holder.bikeViewRLyt != null) {
                    holder.bikeViewRLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
                // The bike label id is chosen from the plate bound when the row is first inflated.
                // A recycled row keeps that choice even if it later shows a plate with a different
                // hidePlateLogo flag.
                holder.bikeTextView = (TextView) convertView.findViewById(isWatchWonList && plateObj.isHidePlateLogo() ? R.id.bikeTextView : R.id.insideBikeTextView);
                if (holder.bikeTextView != null) {
                    // The label is 6 dip in the grid and 7 dip elsewhere.
                    holder.bikeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isGrid ? 6 : 7);
                    holder.bikeTextView.setText(phrases.getPhrase("lblForMotorBike"));
                }

            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When the holder has the CDN image view and the plate is not flagged isCdnPlate, the
        // image loads through loadPlateImage with a suffix that depends on grid or watch/won mode,
        // and the container is shown. Otherwise the container becomes INVISIBLE, so it keeps its
        // space.
        if (holder.plateCdnImageView != null && !plateObj.isCdnPlate()) {
            Util.loadPlateImage(context, Util.getPlateCdnSuffix(plateObj, auctionNode.getAuctionType(), isGrid || isWatchWonList), plateObj.getPlateCode(), plateObj.getPlateNumber() + "", holder.plateCdnImageView, holder.plateCdnImageViewProgressAnimation);
            holder.plateCdnLyt.setVisibility(View.VISIBLE);
        } else {
            holder.plateCdnLyt.setVisibility(View.INVISIBLE);
        }
        // Width 0 lets the weight set the width: 1.3 for CDN plates and 2 for the rest.
        if (holder.vehiclePlateRLyt != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, plateObj.isCdnPlate() ? 1.3f : 2);
            holder.vehiclePlateRLyt.setLayoutParams(params);
        }

        if (auctionNode.isPlate() && holder.plateImageViewRLyt != null) {
            // Grid and watch/won rows hide the text-based plate views. The long list hides
            // plateView for CDN plates, and the default list hides plateImgLyt for classic plates.
            if (isGrid || isWatchWonList) {
                convertView.findViewById(R.id.imageView1).setVisibility(View.GONE);
                convertView.findViewById(R.id.txtPlateNumber).setVisibility(View.GONE);
                convertView.findViewById(R.id.txtPlateCode).setVisibility(View.GONE);
            } else if (isLongList) {
                holder.plateView.setVisibility(plateObj.isCdnPlate() ? View.GONE : View.VISIBLE);
            } else if (!isGrid && !isLongList) {
                holder.plateImgLyt.setVisibility(plateObj.isClassic() ? View.GONE : View.VISIBLE);
            }

            // The long list shows the image container for every CDN plate; other modes show it
            // only for bikes.
            if (isLongList) {
                holder.plateImageViewRLyt.setVisibility(plateObj.isCdnPlate() ? View.VISIBLE : View.GONE);
            } else {
                holder.plateImageViewRLyt.setVisibility(plateObj.isBike() ? View.VISIBLE : View.GONE);
            }

            // For CDN plates, the bike image view shows the bike icon (English or Arabic) or the
            // classic-plate drawable, and the two image heights are sized by plate type.
            if (plateObj.isCdnPlate()) {
                if (holder.bikeTextView != null) {
                    holder.bikeTextView.setVisibility(plateObj.isBike() ? View.VISIBLE : View.GONE);
                }

                if (holder.bikeImageView != null) {
                    holder.bikeImageView.setVisibility(plateObj.isCdnPlate() ? View.VISIBLE : View.GONE);
                }


                if (holder.bikeImageView != null) {

                    holder.bikeImageView.setImageDrawable(context.getResources().
                            getDrawable(plateObj.isBike() ?
                                    Consts.CURRENTLANGUAGE == 0 ? R.drawable.bike_icon : R.drawable.bike_icon_ar :
                                    R.drawable.classic_plate));

                    // Bike plates outside the grid and wish list get 55 dip for the plate and 50
                    // dip for the icon; in the grid or wish list they get 60 and 40. Classic
                    // plates get 87 and 25 in every mode. requestLayout applies the changed
                    // heights.
                    if (plateObj.isBike()) {
                        if (!isGrid && !isWishList) {
                            holder.plateImageView.getLayoutParams().height = Util.dipToPixels(context, 55);
                            holder.bikeImageView.getLayoutParams().height = Util.dipToPixels(context, 50);
                        } else {
                            holder.plateImageView.getLayoutParams().height = Util.dipToPixels(context, 60);
                            holder.bikeImageView.getLayoutParams().height = Util.dipToPixels(context, 40);
                        }
                    } else if (plateObj.isClassic()) {
                        holder.plateImageView.getLayoutParams().height = Util.dipToPixels(context, 87);
                        holder.bikeImageView.getLayoutParams().height = Util.dipToPixels(context, 25);
                    }
                    holder.plateImageView.requestLayout();
                }


                // On watch/won rows this overrides the visibility set above: the icon shows only
                // for bikes whose logo is not hidden.
                if (holder.bikeImageView != null && isWatchWonList) {
                    holder.bikeImageView.setVisibility(plateObj.isBike() && !plateObj.isHidePlateLogo() ? View.VISIBLE : View.GONE);
                }

                // Bikes load into plateImageView. Classic plates in watch/won or grid mode load
                // into the CDN view and make its container visible again, undoing the INVISIBLE
                // set earlier for CDN plates.
                if (plateObj.isBike()) {
                    Util.loadBikePlateImage(context, plateObj.getPlateCode(), plateObj.getPlateNumber() + "", plateObj.getCdnSuffixShortPlate(), holder.plateImageView, holder.progresslayout_frames);
                } else if (plateObj.isClassic()) {
                    if (isWatchWonList || isGrid) {

                        // load image in watch won list
                        Util.loadClassicPlateImage(context, plateObj.getPlateCode(), plateObj.getPlateNumber() + "",
                                plateObj.getCdnSuffixShortPlate(), holder.plateCdnImageView, holder.plateCdnImageViewProgressAnimation);
                        holder.plateCdnLyt.setVisibility(View.VISIBLE);

                    } else {
                        Util.loadClassicPlateImage(context, plateObj.getPlateCode(), plateObj.getPlateNumber() + "",
                                plateObj.getCdnSuffixShortPlate(), holder.plateImageView, holder.progresslayout_frames);
                    }
                }
            }


            // Centres the grid price horizontally. The empty catch absorbs a null priceTxt or
            // layout params that are not RelativeLayout params, in which case alignment stays as
            // inflated.
            if (isGrid) {
                try {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.priceTxt.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    holder.priceTxt.setLayoutParams(params);
                } catch (Exception e) {

                }

            }
        }
        // Direct-auction styling. The whole block runs inside one try, so an exception partway
        // through skips the remaining direct steps for this bind.
        if (auctionNode.isDirect()) {
            try {
                // With the separate currency widget present, the price turns the ea_red colour and
                // the view with id txtPrice is hidden.
                if (holder.txtPriceCartCurrency != null) {
                    holder.txtPriceCartCurrency.setTypeface(holder.txtPriceCartCurrency.getTypeface(), Typeface.NORMAL);
                    holder.priceTxt.setTextColor(context.getResources().getColor(R.color.ea_red));
                    TextView priceTxt = (TextView) convertView.findViewById(R.id.txtPrice);
                    priceTxt.setVisibility(View.GONE);
                }

                // Long-list direct rows show the extra menu. In English the price-and-time block
                // moves left of the side options and loses its margins. params and params1 are the
                // same LayoutParams object, so one setLayoutParams call applies both the rule
                // change and the margin reset.
                if (isLongList && holder.directMoreLLyt != null) {
                    holder.directMoreLLyt.setVisibility(View.VISIBLE);
                    holder.priceTxt.setTextColor(context.getResources().getColor(R.color.ea_red));

                    if (Consts.CURRENTLANGUAGE == 0) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.priceTimeLLyt.getLayoutParams();
                        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        params.addRule(RelativeLayout.LEFT_OF, R.id.directSideOptionLLyt);

                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.priceTimeLLyt.getLayoutParams();
                        params1.setMargins(0, 0, 0, 0);
                        holder.priceTimeLLyt.setLayoutParams(params1);
                    }
                } else if (isLongList || isGrid) {

                    // Grid direct rows centre the price in its parent, clear the left and right
                    // alignment rules and set the text size. Errors are swallowed as above.
                    if (isGrid) {
                        try {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.priceTxt.getLayoutParams();
                            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);

                            holder.priceTxt.setLayoutParams(params);

                            holder.priceTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, isGrid ? 18 : 22);
                        } catch (Exception e) {

                        }

                    }

                } else {
                    // Any other direct layout hides the txtPrice view.
                    TextView priceTxt = (TextView) convertView.findViewById(R.id.txtPrice);
                    priceTxt.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.printStackTrace();
            }
        }

        // If this plate has the same plate id and number as the last cart action, and the listing
        // activity reports an expiry time above 0, the cart icon follows that action's state.
        // Otherwise it follows the plate's own isInCart. If the cast to AuctionListingActivity
        // fails, the inner catch leaves the cart images unchanged.
        try {
            if (recentCartActionAuctionBaseObj != null && plateObj.getPlateIdInt() == ((Plate) recentCartActionAuctionBaseObj).getPlateIdInt()
                    && plateObj.getPlateNumberInt() == ((Plate) recentCartActionAuctionBaseObj).getPlateNumberInt()) {
                try {
                    if ((((AuctionListingActivity) context).getExpiryTime()) > 0) {
                        holder.updateCartImages(recentCartActionAuctionBaseObj.isInCart());
                    } else {
                        holder.updateCartImages(plateObj.isInCart());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }

            } else {
                holder.updateCartImages(plateObj.isInCart());
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }

        // In direct auctions a plate held in another bidder's cart is marked unavailable.
        if (auctionNode.isDirect()) {
            holder.setAvailable(!plateObj.isInCartOtherBidder());
        }

        // A tap on the plate opens the details screen for the bound position. On the listing
        // screen, plates in another bidder's cart do not open; if that check itself throws, the
        // catch opens the details screen anyway.
        if (holder.plateView != null) {
            final int finalPosition = position;
            holder.plateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (context instanceof WatchingListingActivity) {
                            ((WatchingListingActivity) context).openDetailsFromFrontViewByAdapter(finalPosition);
                        } else {
                            try {
                                if (plateObj != null && !plateObj.isInCartOtherBidder())
                                    ((AuctionListingActivity) context).openDetailsFromFrontViewByAdapter(finalPosition);
                            } catch (Exception e) {
                                ((AuctionListingActivity) context).openDetailsFromFrontViewByAdapter(finalPosition);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        e.printStackTrace();

                    }
                }
            });
        }

        // Phone list rows (not grid, not watch/won) label the back-side bid and share actions.
        // Errors are ignored because these views may be absent.
        if (!isGrid && !Util.isTablet(context) && !isWatchWonList) {
            try {
                holder.bidFrontTxt.setText(phrases.getPhrase("lblBidShare"));
                holder.shareTxt.setText(phrases.getPhrase("btnShare"));
                if (SessionManager.isUserSessionValid(context) && plateObj.getAuctionInfo() != null) {
                    holder.shareTxt.setText(phrases.getPhrase("btnShare"));
                }
            } catch (Exception e) {

            }
        }

        // Phone watch/won rows hide the watch icon and show the win badge. wincolor is stored
        // without a leading '#', which is added before parsing, and the colour tints the rounded
        // background with SRC_ATOP. The time line shows the localized end-date string instead of a
        // countdown.
        if (isWatchWonList && !isGrid && !Util.isTablet(context)) {
            if (holder.watchFrontIcon != null) {
                holder.watchFrontIcon.setVisibility(View.GONE);
            }
            if (holder.myWonLayout != null && plateObj.getAuctionInfo().getWincolor() != null && !plateObj.getAuctionInfo().getWincolor().equals("")) {
                holder.myWonLayout.setVisibility(View.VISIBLE);
                Drawable unwrappedDrawable = context.getDrawable(R.drawable.rounded_white_bg);
                unwrappedDrawable.setColorFilter(Color.parseColor("#" + plateObj.getAuctionInfo().getWincolor()), PorterDuff.Mode.SRC_ATOP);
                holder.myWonLayout.setBackground(unwrappedDrawable);
                holder.myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? plateObj.getAuctionInfo().getWintitleEn() : plateObj.getAuctionInfo().getWintitleAr());
                holder.timeRemainingTxt.setText(Consts.CURRENTLANGUAGE == 0 ? plateObj.getAuctionInfo().getEndDateEn() : plateObj.getAuctionInfo().getEndDateAr());

            }
        }
        // The background reflects the bid state only for items without a win colour. Bid and
        // highest both 1 gives green, bid 1 with highest 0 gives orange, and both 0 gives white.
        // When isModified is not 0, the matching transition animation plays instead and later
        // clears the flag. Bid 0 with highest 1 matches no case, so a recycled row keeps its
        // previous background.
        if (plateObj.getAuctionInfo() != null) {
            if(holder.whiteBgLinearLayout!=null && plateObj.getAuctionInfo().getHasBid() != null && plateObj.getAuctionInfo().getWincolor()==null){
                if (plateObj.getAuctionInfo().getHasBid() == 1 && plateObj.getAuctionInfo().getIsHighest() == 1) {
                    //has bid and highest bidder
                    if (plateObj.getAuctionInfo().getIsModified() == 0) {
                        holder.whiteBgLinearLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
                    } else {
                        changeColorWithAnimation(R.drawable.white_to_green_animation, holder.whiteBgLinearLayout, plateObj);

                    }

                } else if (plateObj.getAuctionInfo().getHasBid() == 1 && plateObj.getAuctionInfo().getIsHighest() == 0) {
                    //has bid but not highest bidder
                    if (plateObj.getAuctionInfo().getIsModified() == 0) {
                        holder.whiteBgLinearLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
                    } else {
                        changeColorWithAnimation(R.drawable.white_to_orange_animation, holder.whiteBgLinearLayout, plateObj);
                    }


                } else if (plateObj.getAuctionInfo().getHasBid() == 0 && plateObj.getAuctionInfo().getIsHighest() == 0) {
                    //do not has bid and no highest bidder
                    if (plateObj.getAuctionInfo().getIsModified() == 0) {
                        holder.whiteBgLinearLayout.setBackgroundResource(R.drawable.rounded_white_bg);
                    } else {
                        changeColorWithAnimation(R.drawable.grey_to_white_animation, holder.whiteBgLinearLayout, plateObj);
                    }

                }
            }

            // The same bid-state rules apply to the RelativeLayout background used by the grid
            // layouts.
            if (holder.whiteBgRelativeLayout != null && plateObj.getAuctionInfo().getHasBid() != null && plateObj.getAuctionInfo().getWincolor()==null) {
                if (plateObj.getAuctionInfo().getHasBid() == 1 && plateObj.getAuctionInfo().getIsHighest() == 1) {
                    //has bid and highest bidder


                    if (plateObj.getAuctionInfo().getIsModified() == 0) {
                        holder.whiteBgRelativeLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
                    } else {
                        changeColorWithAnimation(R.drawable.white_to_green_animation, holder.whiteBgRelativeLayout, plateObj);

                    }

                } else if (plateObj.getAuctionInfo().getHasBid() == 1 && plateObj.getAuctionInfo().getIsHighest() == 0) {
                    //has bid but not highest bidder
                    if (plateObj.getAuctionInfo().getIsModified() == 0) {
                        holder.whiteBgRelativeLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
                    } else {
                        changeColorWithAnimation(R.drawable.white_to_orange_animation, holder.whiteBgRelativeLayout, plateObj);
                    }


                } else if (plateObj.getAuctionInfo().getHasBid() == 0 && plateObj.getAuctionInfo().getIsHighest() == 0) {
                    //do not has bid and no highest bidder
                    if (plateObj.getAuctionInfo().getIsModified() == 0) {
                        holder.whiteBgRelativeLayout.setBackgroundResource(R.drawable.rounded_white_bg);
                    } else {
                        changeColorWithAnimation(R.drawable.grey_to_white_animation, holder.whiteBgRelativeLayout, plateObj);
                    }

                }
            }
            // On tablets a won item shows the badge as a flat colour, with the localized win title
            // and end date.
            if (plateObj.getAuctionInfo().getWincolor() != null && Util.isTablet(context)) {
                if (holder.myWonLayout != null && !plateObj.getAuctionInfo().getWincolor().equals("")) {
                    holder.myWonLayout.setVisibility(View.VISIBLE);
                    holder.myWonLayout.setBackgroundColor(Color.parseColor("#" + plateObj.getAuctionInfo().getWincolor()));
                    holder.myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? plateObj.getAuctionInfo().getWintitleEn() : plateObj.getAuctionInfo().getWintitleAr());
                }
                holder.timeRemainingTxt.setText(Consts.CURRENTLANGUAGE == 0 ? plateObj.getAuctionInfo().getEndDateEn() : plateObj.getAuctionInfo().getEndDateAr());

            }
            // The amount the price text shows: the current price for online auctions, otherwise
            // the start price (0 when that is null). The direct-auction check below then replaces
            // it with the current price.
            long startPriceFaults = 0;
            // The localized currency used in the tablet minimum-increment text.
            String currencyLocale = Consts.CURRENTLANGUAGE == 0 ? plateObj.getAuctionInfo().getCurrencyEn() : plateObj.getAuctionInfo().getCurrencyAr();

            // Online auctions show the countdown. endDate is in seconds and getTimeFromSeconds
            // formats it.
            if (auctionNode.isOnline()) {
                holder.timeRemainingTxt.setVisibility(View.VISIBLE);
                // When isToUpdateTime is false, the countdown is set from endDate. 300 seconds or
                // less uses the first colour and anything longer the second: 299 takes the first,
                // 301 the second. An endDate of 0 or less leaves the old text.
                if (!isToUpdateTime) {
                    if (plateObj.getAuctionInfo().getEndDate() > 0) {
                        holder.timeRemainingTxt
                                .setText(Util
                                        .getTimeFromSeconds(plateObj.
                                                getAuctionInfo()
                                                .getEndDate()));
                        if (plateObj.getAuctionInfo().getEndDate() <= 300) {
                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                        } else {
                            holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                        }
                    }
                }
                // Per-second mode. The first bind of a position refreshes its countdown and
                // records it in tempPosition. An item whose endDate is null or not positive is
                // removed and the list refreshed, except in direct auctions or results lists.
                if (isUpdateForSeconds) {
                    if (tempPosition != position) {
                        if (plateObj.getAuctionInfo().getEndDate() != null && plateObj.getAuctionInfo().getEndDate() > 0) {
                            if (plateObj.getAuctionInfo().getEndDate() <= 300) {
                                holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
                            } else {
                                holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
                            }
                            holder.timeRemainingTxt
                                    .setText(Util.getTimeFromSeconds(plateObj.
                                            getAuctionInfo()
                                            .getEndDate()));
                            tempPosition = position;
                        } else if (!auctionNode.isDirect() && !isResults) {
                            itemsArrayList.remove(position);
                            notifyDataSetChanged();
                        }

                    } else {
                        // Same position bound twice in a row while only one item remains. An
                        // endDate of 0 or less removes it. An endDate of exactly 1 asks the host
                        // activity to refresh after 1000 ms through a Handler on the UI thread
                        // that runs getView.
                        try {
                            if (itemsArrayList.size() == 1 && plateObj.getAuctionInfo().getEndDate() != null && !isResults) {
                                if (plateObj.getAuctionInfo().getEndDate() <= 0) {
                                    itemsArrayList.remove(position);
                                    notifyDataSetChanged();
                                }
                                if (plateObj.getAuctionInfo().getEndDate() == 1) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (context instanceof AuctionListingActivity) {
                                                    ((AuctionListingActivity) context).onRefresh();

                                                } else if (context instanceof WatchingListingActivity) {
                                                    ((WatchingListingActivity) context).onRefresh();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }, 1000);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            e.printStackTrace();
                        }

                    }
                }

                // Outside per-second mode, logged-in users on non-grid rows get watch labels from
                // isWatching. 0 shows Watch with the eye icons, and the front icon only outside
                // watch/won lists. Any other value shows UnWatch.
                if (!isUpdateForSeconds && SessionManager
                        .isUserSessionValid(context) && plateObj.getAuctionInfo() != null && plateObj.getAuctionInfo().getIsWatching() != null && !isGrid) {

                    if ( plateObj.getAuctionInfo().getIsWatching()== 0) {
                        if (holder.watchTxt != null) {
                            holder.watchTxt.setText(phrases.getPhrase("btnWatch"));
                        }
                        if (holder.watchBackIcon != null) {
                            holder.watchBackIcon.setImageResource(R.drawable.eye2);
                        }
                        if (holder.watchFrontIcon != null && !isWatchWonList) {
                            holder.watchFrontIcon.setVisibility(View.VISIBLE);
                            holder.watchFrontIcon.setImageResource(R.drawable.eye_red);
                        }
                    } else {
                        if (holder.watchTxt != null) {
                            holder.watchTxt.setText(phrases.getPhrase("btnUnWatch"));
                        }
                        if (holder.watchBackIcon != null) {
                            holder.watchBackIcon.setImageResource(R.drawable.unwatch_white);
                        }
                    }
                }


                // Online auctions display the current price, which the direct check may set again
                // below.
                startPriceFaults = plateObj.getAuctionInfo().getCurrentPrice();


                // Tablet list rows order the bid count by language: with 5 bids, English shows " :
                // 5" and Arabic "5 : ". The minimum increment text puts the currency before the
                // amount in English and after it in Arabic.
                if (Util.isTablet(context) && !isGrid) {

                    if (Consts.CURRENTLANGUAGE == 0) {
                        holder.bidsTxt.setText(" : " + plateObj
                                .getAuctionInfo().getBids());
                        if (holder.minIncrementTxt != null) {
                            holder.minIncrementTxt.setText(phrases.getPhrase("lblMinIncrement") + " " + currencyLocale + " " + plateObj
                                    .getAuctionInfo().getMinIncrement());

                        }
                    } else {
                        holder.bidsTxt.setText(plateObj
                                .getAuctionInfo().getBids() + " : ");
                        if (holder.minIncrementTxt != null) {
                            holder.minIncrementTxt.setText(phrases.getPhrase("lblMinIncrement") + " " + plateObj
                                    .getAuctionInfo().getMinIncrement() + " " + currencyLocale);

                        }
                    }

                    WindowManager w = ((BaseSlidingACBActivity) context).getWindowManager();
                    Point size = new Point();
                    w.getDefaultDisplay().getSize(size);
                } else {
                    // Phones and grids show only the bid count, in the same language-dependent
                    // order.
                    if (Consts.CURRENTLANGUAGE == 0) {
                        holder.bidsTxt.setText(" : " + plateObj
                                .getAuctionInfo().getBids());
                    } else {
                        holder.bidsTxt.setText(plateObj
                                .getAuctionInfo().getBids() + " : ");
                    }
                }
            } else {
                // Auctions that are not online hide the bid count, countdown, minimum increment
                // and hammer icon, and display the start price.
                holder.bidsTxt.setVisibility(View.GONE);
                holder.timeRemainingTxt.setVisibility(View.GONE);
                if (Util.isTablet(context) && !isGrid && holder.minIncrementTxt != null) {
                    holder.minIncrementTxt.setVisibility(View.GONE);
                }
                if (holder.bidHammerIcon != null) {
                    holder.bidHammerIcon.setVisibility(View.GONE);
                }

                startPriceFaults = plateObj.getAuctionInfo().getStartPrice() != null ? plateObj.getAuctionInfo().getStartPrice() : 0;
            }

            // Direct auctions always display the current price, whether or not they are online.
            if (auctionNode.isDirect()) {
                startPriceFaults = plateObj.getAuctionInfo().getCurrentPrice();
            }

            // With the separate currency widget, priceTxt holds only the number, with US digit
            // grouping in both languages: 1250000 shows as 1,250,000.
            if (holder.txtPriceCartCurrency != null) {
                holder.txtPriceCartCurrency.setVisibility(View.VISIBLE);

                if (Consts.CURRENTLANGUAGE == 0) {
                    holder.priceTxt.setText((NumberFormat.getNumberInstance(Locale.US).format(startPriceFaults)));
                    holder.txtPriceCartCurrency.setText((plateObj.getAuctionInfo().getCurrencyEn()));
                } else {
                    holder.priceTxt.setText((NumberFormat.getNumberInstance(Locale.US).format(startPriceFaults)));
                    holder.txtPriceCartCurrency.setText((plateObj.getAuctionInfo().getCurrencyAr()));
                }
            } else {
                // Without the widget the currency is joined into the price text. English puts the
                // English currency first. Arabic puts the English currency first when the
                // isShowAEDSymbol phrase flag is enabled, and otherwise puts the number first
                // followed by the Arabic currency.
                if (Consts.CURRENTLANGUAGE == 0) {
                    holder.priceTxt.setText(plateObj.getAuctionInfo().getCurrencyEn() + " " + (NumberFormat.getNumberInstance(Locale.US).format(startPriceFaults)));
                    currencyLocale = plateObj.getAuctionInfo().getCurrencyEn();
                } else {
                    if(phrases.enable("isShowAEDSymbol")){
                        holder.priceTxt.setText((plateObj.getAuctionInfo().getCurrencyEn() + " " + (NumberFormat.getNumberInstance(Locale.US).format(startPriceFaults))));
                    }else{
                        holder.priceTxt.setText((NumberFormat.getNumberInstance(Locale.US).format(startPriceFaults)) + " " + plateObj.getAuctionInfo().getCurrencyAr());
                    }
                    currencyLocale = plateObj.getAuctionInfo().getCurrencyEn();

                }
            }


            // Amounts of 1 or less hide the price but keep its space: 0 and 1 become invisible, 2
            // shows.
            if (startPriceFaults <= 1) {
                holder.priceTxt.setVisibility(View.INVISIBLE);
            } else {
                holder.priceTxt.setVisibility(View.VISIBLE);
            }
            // Non-grid rows in edit mode show the delete icon. Tapping it stores the position and
            // opens the confirmation dialog with the plate number text. Outside edit mode the icon
            // is hidden.
            if (!isGrid) {
                if (isEditMode && holder.deleteImg != null) {
                    holder.deleteImg.setVisibility(View.VISIBLE);
                    final int finalPosition1 = position;
                    final ViewHolder finalHolder1 = holder;
                    holder.deleteImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePosition = finalPosition1;
                            showAlertMsg(finalHolder1.plateNumberTxt.getText().toString());
                        }
                    });
                } else if (holder.deleteImg != null) {
                    holder.deleteImg.setVisibility(View.GONE);
                }
                if (Util.isTablet(context)) {
                    WindowManager w = ((BaseSlidingACBActivity) context).getWindowManager();

                    Point size = new Point();
                    w.getDefaultDisplay().getSize(size);
                }
            }

        } else if (plateObj.getPlateNumber() != null) {
            if (Util.isTablet(context)) {
                if (holder.whiteBgRelativeLayout != null)
                    holder.whiteBgRelativeLayout.setBackgroundResource(R.drawable.rounded_white_bg);
                if (holder.whiteBgLinearLayout != null)
                    holder.whiteBgLinearLayout.setBackgroundResource(R.drawable.rounded_white_bg);
                if (holder.viewOnCarBtn != null) {
                    holder.viewOnCarBtn.setVisibility(View.VISIBLE);
                    holder.viewOnCarBtn.setText("" + phrases.getPhrase("btnViewonCar"));
                    holder.viewOnCarBtn
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // The details screen receives the plate as JSON, the auction
                                    // node, and "cars/" as its API method.
                                    Intent intent = new Intent(context, TabletDetailsView.class);
                                    // The plate's code is overwritten with "?" while it is
                                    // serialised, then restored on the shared object.
                                    String plateCode = plateObj.getPlateCode();
                                    plateObj.setPlateCode("?");
                                    intent.putExtra("data",
                                            new Gson().toJson(plateObj));
                                    plateObj.setPlateCode(plateCode);
                                    intent.putExtra("AUCTION_NODE", auctionNode);
                                    intent.putExtra("AUCTION_APIMETHOD", "cars/");
                                    context.startActivity(intent);
                                }
                            });
                }


                // deleteBtn is looked up only on tablets and only in non-grid layouts, so it is
                // null in the grid layout.
                if (holder.deleteBtn != null) {
                holder.deleteBtn.setVisibility(View.VISIBLE);
                final int finalPosition = position;
                holder.deleteBtn.setText(phrases.getPhrase("btnDelete"));
                holder.deleteBtn
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // The tablet delete button records the position and leaves the
                                // removal itself to the delete listener.
                                deletePosition = finalPosition;
                                if (deleteListener != null)
                                    deleteListener.onDeleteItem(plateObj.getPlateId());
                            }
                        });
                }
                if (holder.deleteImg != null)
                    holder.deleteImg.setVisibility(View.GONE);
                holder.plateCodeTxt.setVisibility(View.GONE);
                if (holder.bidHammerIcon != null) {
                    holder.bidHammerIcon.setVisibility(View.GONE);
                }
                if (holder.wishListIcon != null && isWishList) {
                    holder.wishListIcon.setVisibility(View.VISIBLE);
                    holder.plateCodeTxt.setVisibility(View.GONE);
                }
                holder.timeRemainingTxt.setVisibility(View.GONE);
            } else {
                // The phone version wires View on Car, shows the plate number, hides the code and
                // countdown, and shows the delete icon. That icon calls the listener directly,
                // with no confirmation dialog.
                if (holder.bidHammerIcon != null) {
                    holder.bidHammerIcon.setVisibility(View.GONE);
                }

                if (holder.viewOnCarTxt != null) {
                    holder.viewOnCarTxt.setVisibility(View.VISIBLE);
                    holder.viewOnCarTxt.setText(phrases.getPhrase("btnViewonCar"));
                    holder.viewOnCarTxt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            viewOnCar(plateObj);
                        }
                    });

                }
                holder.plateNumberTxt.setText("" + plateObj.getPlateNumber());
                // The code is made INVISIBLE and so keeps its space. When the wish-list icon is
                // shown it becomes GONE instead.
                holder.plateCodeTxt.setVisibility(View.INVISIBLE);
                if (holder.bidHammerIcon != null) {
                    holder.bidHammerIcon.setVisibility(View.GONE);
                }
                if (holder.wishListIcon != null && isWishList) {
                    holder.wishListIcon.setVisibility(View.VISIBLE);
                    holder.plateCodeTxt.setVisibility(View.GONE);
                }

                holder.timeRemainingTxt.setVisibility(View.GONE);
                if (holder.deleteImg != null) {
                    holder.deleteImg.setVisibility(View.VISIBLE);

                    final int finalPosition2 = position;
                    holder.deleteImg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePosition = finalPosition2;
                            if (deleteListener != null)
                                deleteListener.onDeleteItem(plateObj.getPlateId());
                        }
                    });
                }
            }
        }
        // Phone list rows get their back-side actions only while swiping is enabled. Rows bound
        // while it was off keep no new listeners until they are bound again.
        if (!isGrid && !Util.isTablet(context) && isSwipeEnabled) {
            if (holder.shareLyt != null) {
                final int finalPosition3 = position;
                holder.shareLyt
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Shares the plate captured at bind time.
                                share(finalPosition3, plateObj);
                            }
                        });
            }
            if (holder.watchLyt != null) {
                final int finalPosition4 = position;
                final ViewHolder finalHolder2 = holder;
                holder.watchLyt
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // The remaining time is endDate, or endTime when endDate is null;
                                // 0 means the auction has ended and shows a toast. The current
                                // label text decides between unwatch and watch, so the label must
                                // match the btnUnWatch phrase exactly. For logged-in users,
                                // isWatching is updated locally so that a rebind shows the new
                                // state.
                                if ((plateObj.getAuctionInfo().getEndDate() != null ?
                                        plateObj.getAuctionInfo().getEndDate() :
                                        plateObj.getAuctionInfo().getEndTime()) != 0) {
                                    if (finalHolder2.watchTxt.getText().toString().equals(phrases.getPhrase("btnUnWatch"))) {
                                        unWatch(finalPosition4, finalHolder2.watchTxt);
                                        if (SessionManager.isUserSessionValid(context)) {
                                            finalHolder2.watchBackIcon.setImageResource(R.drawable.eye2);
                                            plateObj.getAuctionInfo().setIsWatching(0);
                                        }
                                        ((AuctionListingActivity) context).closeAllOpenedSwipes();
                                    } else {
                                        addToWatchList(finalPosition4, finalHolder2.watchTxt);
                                        if (SessionManager.isUserSessionValid(context)) {
                                            finalHolder2.watchBackIcon.setImageResource(R.drawable.unwatch_white);
                                            plateObj.getAuctionInfo().setIsWatching(1);
                                        }
                                        ((AuctionListingActivity) context).closeAllOpenedSwipes();
                                    }
                                } else {
                                    Toast.makeText(context, phrases.getPhrase("lblAuctionEnded"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }

            if (holder.bidNowLyt != null) {
                final int finalPosition5 = position;
                holder.bidNowLyt
                        .setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Logged-out users get the login popup. Otherwise the bid screen
                                // opens with CURRENT_BID set to the current price plus the minimum
                                // increment: 10,000 plus 500 gives 10,500, and 0 when either value
                                // is null. An ended auction shows a toast instead.
                                if (SessionManager.isUserSessionValid(context)) {
                                    String currencyLocale = "";
                                    long timeRemaining = plateObj.getAuctionInfo().getEndDate() != null ?
                                            plateObj.getAuctionInfo().getEndDate() :
                                            plateObj.getAuctionInfo().getEndTime();
                                    if (timeRemaining != 0) {
                                        currencyLocale = Consts.CURRENTLANGUAGE == 0 ? plateObj.getAuctionInfo().getCurrencyEn() : plateObj.getAuctionInfo().getCurrencyAr();
                                        Intent intent = new Intent(context, DetailsViewActivity.class);
                                        intent.putExtra("AUCTION_NODE", auctionNode);
                                        intent.putExtra("CURRENT_PRICE", plateObj.getAuctionInfo().getCurrentPrice() != null ? plateObj.getAuctionInfo().getCurrentPrice().longValue() : 0l);
                                        intent.putExtra("CURRENT_BID", plateObj.getAuctionInfo().getCurrentPrice() != null && plateObj.getAuctionInfo().getMinIncrement() != null ? plateObj.getAuctionInfo().getCurrentPrice().longValue() + plateObj.getAuctionInfo().getMinIncrement().intValue() : 0l);
                                        intent.putExtra("MIN_INCREMENT", plateObj.getAuctionInfo().getMinIncrement() != null ? plateObj.getAuctionInfo().getMinIncrement().intValue() : 0);
                                        intent.putExtra("CURRENCY_LOCALE", currencyLocale);
                                        intent.putExtra("IS_MAKEBID", true);
                                        intent.putExtra("TIME_REMAINING", timeRemaining);
                                        intent.putExtra("NO_OF_BIDS", plateObj.getAuctionInfo().getBids());
                                        intent.putExtra("SOURCE", "list");
                                        intent.putExtra("END_TIME", "" + (plateObj.getAuctionInfo().getEndDate() != null ? plateObj.getAuctionInfo().getEndDate() : plateObj.getAuctionInfo().getEndTime()));
                                        // Reads the plate at the bound position from the list at
                                        // tap time, so the JSON reflects whatever that index holds
                                        // now rather than the captured plate.
                                        Plate plateObj = (Plate)itemsArrayList.get(finalPosition5);
                                        intent.putExtra("data",
                                                new Gson().toJson(plateObj));
                                        ((AuctionListingActivity) context).closeAllOpenedSwipes();
                                        context.startActivity(intent);
                                        ((AuctionListingActivity) context).closeAllOpenedSwipes();
                                    } else {
                                        Toast.makeText(context, phrases.getPhrase("lblAuctionEnded"), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    ((AuctionListingActivity) context).showLoginRegisterPopup();
                                }
                            }
                        });
            }
        }
        // Direct auctions hide the watch and bid actions. The base class's handleDirectMenu
        // handles the direct menu, with the plate id stored in the holder first.
        if (auctionNode.isDirect()) {
            if (holder.watchLyt != null) {
                holder.watchLyt.setVisibility(View.GONE);
            }
            if (holder.bidNowLyt != null) {
                holder.bidNowLyt.setVisibility(View.GONE);
            }

            if (holder.directListMenuLLyt != null) {
                holder.itemId = plateObj.getPlateId();
                handleDirectMenu(holder, auctionNode, isLongList, isGrid, position,plateObj) ;
            }

        }
        // Grid rows outside direct auctions open details when their front is tapped, through
        // whichever of the two listing activities hosts the adapter.
        if (!auctionNode.isDirect() && isGrid && convertView.findViewById(R.id.front) != null) {
            final int pos = position;
            convertView.findViewById(R.id.front).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof WatchingListingActivity) {
                        ((WatchingListingActivity) context).openDetailsFromFrontViewByAdapter(pos);
                    } else {
                        ((AuctionListingActivity) context).openDetailsFromFrontViewByAdapter(pos);

                    }
                }
            });
        }
        // Wish-list and watch/won rows open details from the white layout only when hosted by
        // WatchingListingActivity; other hosts ignore the tap.
        if (!auctionNode.isDirect() && (isWishList || isWatchWonList) && convertView.findViewById(R.id.whitelayout) != null) {
            final int pos = position;
            convertView.findViewById(R.id.whitelayout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof WatchingListingActivity) {
                        ((WatchingListingActivity) context).openDetailsFromFrontViewByAdapter(pos);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * The list view sizes itself from this count, which falls whenever getView or
     * removeItemFromWatching removes items.
     */
    public int getCount() {
        return itemsArrayList.size();
    }

    public Object getItem(int position) {
        return itemsArrayList.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the views of one inflated row. A field stays null when the layout lacks its id or the
     * mode skipped its lookup, so binding code checks several of them before use.
     */
    public static class ViewHolder extends BaseListingViewHolder {
        public TextView minIncrementTxt;
        public TextView plateCodeTxt, plateNumberTxt, timeRemainingTxt, bidsTxt;
        public ImageView bidHammerIcon, watchFrontIcon, wishListIcon;
        public TextView viewOnCarTxt;
        public LinearLayout plateImgLyt;
        public ImageView deleteImg;
        public LinearLayout shareLyt, watchLyt;
        public LinearLayout bidNowLyt;
        public TextView shareTxt, watchTxt, bidFrontTxt;
        public ImageView watchBackIcon, plateImageView;
        public Button viewOnCarBtn, deleteBtn;
        public LinearLayout whiteBgLinearLayout, myWonLayout;
        public RelativeLayout whiteBgRelativeLayout, plateImageViewRLyt, bikeViewRLyt, vehiclePlateRLyt;
        public ImageView progresslayout_frames, bikeImageView, plateCdnImageView, plateCdnImageViewProgressAnimation;
        public View plateCdnLyt;
        public TextView bikeTextView, myWonTxtView;
        public LinearLayout plateLinearLayout;
        public RelativeLayout plateLyt;
        public View plateView, webPlateView;

    }

    /**
     * Swaps the list reference without refreshing; callers must call notifyDataSetChanged to
     * redraw.
     */
    public void updateData(List<T> objects) {
        this.itemsArrayList = objects;
    }

    /**
     * Sends a watch-add request with the session token and the plate id. Generic auctions add the
     * auction type and replace the item id with the asset info id. The watch count goes up locally
     * right away, without waiting for the response, and the bottom bar and label are updated. The
     * host must be an AuctionListingActivity.
     */
    protected void addToWatchList(int position, TextView watchFrontTxt) {
        if (!SessionManager.isUserSessionValid(context)) {
            ((AuctionListingActivity) context).showLoginRegisterPopup();
            return;
        }
        Plate plate = (Plate)itemsArrayList.get(position);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", SessionManager.getSessionToken(context));
        params.put("itemid", plate.getPlateId() + "");
        String url = auctionNode.getEndPointUrl() + "/watch/add";
        if(auctionNode.isGeneric()){
            params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
            params.put("itemid", String.valueOf(plate.getAssetInfoId()));
        }
        ((BaseSlidingACBActivity) context).placeRequest(url, BaseVO.class,
                params, false);
        SessionManager.setWatchCount(context, SessionManager.getWatchCount(context) + 1);
        ((AuctionListingActivity) context).setBottomBarMenuItemCount();
        if (context instanceof AuctionListingActivity) {
            ((AuctionListingActivity) context).setBottomBarMenuItemCount();
        }
        watchFrontTxt.setText(phrases.getPhrase("btnUnWatch"));
    }

    /**
     * Removes the row from the list before sending the watch-remove request, using the same
     * parameters as unWatch. When the list becomes empty, the progress dialog opens with an empty
     * message, so progressDialog must already be set.
     */
    private void removeItemFromWatching(int position) {
        Plate plate = (Plate)itemsArrayList.get(position);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", SessionManager.getSessionToken(context));
        params.put("itemid", plate.getPlateId() + "");
        String url = auctionNode.getEndPointUrl() + "/watch/remove";
        if(auctionNode.isGeneric()){
            params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
            params.put("itemid", String.valueOf(plate.getAssetInfoId()));
        }
        
        itemsArrayList.remove(position);
        if (itemsArrayList.size() == 0) {
            showProgressDialog("");
        }
        notifyDataSetChanged();
        ((BaseSlidingACBActivity) context).placeRequest(url, BaseVO.class,
                params, false);
    }

    protected void showProgressDialog(String msg) {
        progressDialog.init(context, msg);
    }

    /**
     * The message is the unwatch phrase, two line breaks and the plate number in bold, as HTML.
     * The dialog uses id 100 and reports back to this adapter. It opens through
     * WatchingListingActivity's fragment manager, so that must be the host.
     */
    private void showAlertMsg(String plateNumber) {
        IQTextMessageDialog attemptsExceedsPopupDialog = new IQTextMessageDialog();
        attemptsExceedsPopupDialog.init(100,
                phrases.getPhrase("lblunwatchthisitem")
                        + "<br/><br/>" + "<b><font size=12 color=#272727>" + plateNumber + "</font></b>",
                true, phrases.getPhrase("btnYesPlease"), true, phrases.getPhrase("BtnNo"));
        attemptsExceedsPopupDialog.setiQDialogListener(this);
        attemptsExceedsPopupDialog.show(((WatchingListingActivity) context).getSupportFragmentManager(), "");
    }

    /**
     * Ignores the dialog id. It removes the pending row and clears the marker, so a second OK
     * without a new delete tap does nothing.
     */
    @Override
    public void onIQDialogOk(int id, Object obj) {
        if (deletePosition != -1) {
            removeItemFromWatching(deletePosition);
            deletePosition = -1;
        }
    }

    /**
     * Cancelling leaves the list untouched and drops the pending deletion.
     */
    @Override
    public void onIQDialogCancel(int id, boolean negativeBtnClick) {
        deletePosition = -1;

    }

    @Override
    public void onIQDialogClose(int id, boolean negativeBtnClick) {
        deletePosition = -1;
    }

    @Override
    public void onIQDialogSelection(int id, Object obj) {

    }

    @Override
    public void onIQDialogReset(int id, Object obj) {

    }

    public void setProgressDialog(IQProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Takes effect on the next bind; callers must refresh the list to show or hide the delete
     * icons.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * Sends a watch-remove request with the same parameters as addToWatchList, lowers the local
     * watch count by one, and updates the bottom bar and label. Unlike addToWatchList it does no
     * login check, and the host must be an AuctionListingActivity.
     */
    protected void unWatch(int position, TextView watchFrontTxt) {
        Plate plate = (Plate)itemsArrayList.get(position);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", SessionManager.getSessionToken(context));
        params.put("itemid", plate.getPlateId() + "");
        String url = auctionNode.getEndPointUrl() + "/watch/remove";
        if(auctionNode.isGeneric()){
            params.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
            params.put("itemid", String.valueOf(plate.getAssetInfoId()));
        }
        ((BaseSlidingACBActivity) context).placeRequest(url, BaseVO.class,
                params, false);
        SessionManager.setWatchCount(context, SessionManager.getWatchCount(context) - 1);
        ((AuctionListingActivity) context).setBottomBarMenuItemCount();
        if (context instanceof AuctionListingActivity) {
            ((AuctionListingActivity) context).setBottomBarMenuItemCount();
        }
        watchFrontTxt.setText(phrases.getPhrase("btnWatch"));
    }

    /**
     * Returns the plate id at the position and, as a side effect, caches that plate's sharing link
     * in sharingLink.
     */
    private int getObjId(int position) {
        Plate plate = (Plate)itemsArrayList.get(position);
        int itemId = plate.getPlateId();
        sharingLink = plate.getSharingLink();
        return itemId;
    }

    /**
     * When true, getView skips setting the first countdown text.
     */
    public void setUpdateTime(boolean isToUpdateTime) {
        this.isToUpdateTime = isToUpdateTime;
    }

    /**
     * Merges plates by plate id. A matching id is replaced in place, keeping its position, and the
     * inner loop stops by setting i to the list size. An unmatched plate is appended. Example: ids
     * [4, 7] merged with [7, 9] give [4, new 7, 9]. Two incoming plates with the same id leave the
     * later one. The list is refreshed once at the end.
     */
    public void updateDataObjects(boolean wishList, ArrayList<Plate> plates) {
        for (int n = 0; n < plates.size(); n++) {
            Plate newPlate = plates.get(n);
            boolean isDuplicate = false;
            for (int i = 0; i < itemsArrayList.size(); i++) {
                Plate plate = (Plate)itemsArrayList.get(i);
                if (plate.getPlateId().intValue() == newPlate.getPlateId().intValue()) {
                    itemsArrayList.remove(i);
                    itemsArrayList.add(i, (T)newPlate);
                    isDuplicate = true;
                    i = itemsArrayList.size();
                }
            }
            if (!isDuplicate) {
                itemsArrayList.add((T) newPlate);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isSwipeEnabled() {
        return isSwipeEnabled;
    }

    /**
     * Read only while binding, so it changes listeners only on rows bound afterwards.
     */
    public void setSwipeEnabled(boolean isSwipeEnabled) {
        this.isSwipeEnabled = isSwipeEnabled;
    }

    public OnDeleteListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(OnDeleteListener baseDeleteListener) {
        this.deleteListener = baseDeleteListener;
    }

    /**
     * Turns the per-second branch in getView on or off, including the removal of expired items.
     */
    public void setSecondsUpdateTime(boolean state) {
        this.isUpdateForSeconds = state;
    }

    /**
     * Returns the live list that the adapter binds, not a copy.
     */
    public List<T> getItemsArrayList() {
        return itemsArrayList;
    }

    public void setItemsArrayList(List<T> itemsArrayList) {
        this.itemsArrayList = itemsArrayList;
    }

    /**
     * Plays the frame animation once, then stops it after the summed frame durations and resets
     * isModified to 0. Later binds of the same plate then use the static background. For example,
     * three frames of 200 ms stop after 600 ms. The task is posted to the view and runs on the
     * UI thread.
     */
    private void changeColorWithAnimation(int animation, View view, final Plate plateObj) {
        // The resource must be an animation-list, because the background is cast to
        // AnimationDrawable right after it is set.
        view.setBackgroundResource(animation);

        // Get the background, which has been compiled to an AnimationDrawable object.
        final AnimationDrawable frameAnimation = (AnimationDrawable) view.getBackground();

        //make animation play one time only
        frameAnimation.setOneShot(true);


        // Start the animation
        frameAnimation.start();

        // stop the animation once all frames have played
        long time = 0;

        for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
            time += frameAnimation.getDuration(i);
        }

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With one-shot playback the drawable stays on its last frame after stopping.
                frameAnimation.stop();
                // The flag lives on the Plate rather than the row, so it resets correctly even if
                // the view has since been rebound to another plate.
                plateObj.getAuctionInfo().setIsModified(0);
            }
        }, time);
    }

    /**
     * A normal refresh clears the base class's scrollListManually flag first.
     * notifyDataSetChangedManually below sets it to the caller's value instead.
     */
    @Override
    public void notifyDataSetChanged() {
        scrollListManually = false;
        super.notifyDataSetChanged();
    }

    public void notifyDataSetChangedManually(boolean scroll) {
        scrollListManually = scroll;
        super.notifyDataSetChanged();
    }

    /**
     * Closes any open swipe rows on a listing host; on other hosts the failed cast is caught and
     * the share goes ahead. The message follows the current language, and the plate's sharing link
     * is attached.
     */
    @Override
    public void share(int position, AuctionBaseVO vehicle) {
        Plate p = (Plate)vehicle;
        try {
            ((AuctionListingActivity) context).closeAllOpenedSwipes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Util.shareAuctionItem(context, Consts.CURRENTLANGUAGE == 0 ? p.getSharingMsgEn() : p.getSharingMsgAr(), p.getSharingLink());
    }

    /**
     * Passes one comma-joined string with these fields: plate code ("?" when null or empty),
     * number, sharing link (falling back to sharingLink), auction type, endpoint URL, plate id and
     * the localized sharing message. For code "A" and number 123 it starts "A,123,". The plate is
     * also passed as a serializable object.
     */
    @Override
    public void viewOnCar(Plate plateObj) {
        Intent intent = new Intent(context, ViewOnCarActivity.class);
        int auctionType = auctionNode.getAuctionType();
        String plateCode = plateObj.getPlateCode() == null
                || plateObj.getPlateCode().length() == 0 ? "?"
                :plateObj.getPlateCode();
        intent.putExtra("data", (plateCode + "," + plateObj.getPlateNumber()
                + "," + (plateObj.getSharingLink() == null ? sharingLink
                :plateObj.getSharingLink())
                + "," + auctionType
                + "," + auctionNode.getEndPointUrl() + "," + plateObj.getPlateId()+ ","+
                (Consts.CURRENTLANGUAGE == 0 ? plateObj.getSharingMsgEn():plateObj.getSharingMsgAr() ) ));

        intent.putExtra("PLATE_Serializable_OBJ", new PlateSerializableObj(plateObj));
        context.startActivity(intent);
    }

    public boolean isWatchWonList() {
        return isWatchWonList;
    }

    /**
     * Changes the layout only for rows inflated afterwards; recycled rows keep the layout they
     * were built with.
     */
    public void setWatchWonList(boolean watchWonList) {
        isWatchWonList = watchWonList;
    }

    public boolean isResults() {
        return isResults;
    }

    /**
     * When true, expired items are kept during per-second updates.
     */
    public void setResults(boolean results) {
        isResults = results;
    }

    public boolean isWishList() {
        return isWishList;
    }

    /**
     * Affects the wish-list icon and the bike image heights on the next bind.
     */
    public void setWishList(boolean wishList) {
        isWishList = wishList;
    }

}
