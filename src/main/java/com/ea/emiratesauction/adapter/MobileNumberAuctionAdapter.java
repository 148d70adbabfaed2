/*
 * Binds a list of auction items, each cast to Mobile, into row views, and handles the actions on
 * each row. getView picks a layout from the view type, tablet or phone, the list-mode flags, the
 * language and whether the item is a hash number, then fills in price, time left, bid count, watch
 * state and a background that reflects the bid status. Row taps share the item, toggle watching,
 * open the details screen with the item as JSON, or start a delete that goes through a
 * confirmation dialog or an OnDeleteListener. itemsArrayList is shared state that is changed in
 * place by merges, by per-second ticks that drop expired rows, and by confirmed deletes. Each
 * action casts the Context to the host activity it needs, AuctionListingActivity or
 * WatchingListingActivity.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.activity.DetailsViewActivity;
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
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * T is never used on its own: every read casts to Mobile, so the list must hold Mobile objects. As
 * the IQDialogListener it receives the outcome of the unwatch confirmation dialog that
 * showAlertMsg opens.
 */
public class MobileNumberAuctionAdapter<T> extends EABaseAdapter implements IQDialogListener
{
	/**
	 * Used for inflation, resources and sessions, and cast to AuctionListingActivity or
	 * WatchingListingActivity depending on which action runs, so the host must match that action.
	 */
	private final Context context;
	/**
	 * Holds the caller's own list reference, so removals and merges here also change the caller's
	 * list.
	 */
	private List<T>itemsArrayList;
	/**
	 * isGrid comes from viewType 2 in the constructor. The other flags come from setters and must
	 * be set before the next notifyDataSetChanged, because getView reads them on every bind.
	 */
	private boolean			isEditMode,isGrid=false, isWatchList,isWishList,isWatchWonList,isResults;
	/**
	 * Must be set through setProgressDialog before removeItemFromWatching can empty the list,
	 * because showProgressDialog calls init on it without a null check.
	 */
	private IQProgressDialog progressDialog;
	/**
	 * deletePosition is -1 when no delete is pending and is reset to -1 by every dialog outcome.
	 * tempPosition holds the last position refreshed by a per-second tick.
	 */
	private int deletePosition=-1,tempPosition=-1;
	// Item whose delete was tapped; looked up again when the dialog is confirmed.
	private Object deleteItem;
	/**
	 * Filled in by getObjId just before sharing. They hold the values for the last item shared.
	 */
	private String sharingLink,sharingMessage;
	/**
	 * When false, phone list rows get no share, watch or bid click listeners.
	 */
	private boolean isSwipeEnabled = true;
	/**
	 * Called with the item's mobile id for wish-list deletes. If it is null, a wish-list delete
	 * only records deletePosition.
	 */
	private OnDeleteListener deleteListener;
	/**
	 * True for viewType 3, which selects the long list-item layouts on phones.
	 */
	private boolean isLongListItem=false;
    /**
     * Its isOnline, isDirect, isPhysical and isMobile flags decide most branches in getView, and
     * its endpoint URL is the base for the watch requests.
     */
    AuctionNode auctionNode;
	public void setProgressDialog(IQProgressDialog progressDialog)
	{
		this.progressDialog=progressDialog;
	}
	/**
	 * May be null. A value of 63 makes wish-list rows show the lblSkywardCode phrase in the code
	 * field.
	 */
	private Integer selectedPlateType;

    /**
     * When true, the first time block in getView does not write the remaining-time text.
     */
    private boolean isToUpdateTime;
    /**
     * Per-second tick mode: rows refresh their time, expired rows are removed, and the watch-state
     * block is skipped.
     */
    private boolean isUpdateForSeconds;
	PhrasesManager phrases;
	/**
	 * viewType 2 gives grid rows, 3 gives long list rows, and any other value gives the default
	 * list rows. The list reference is stored as given.
	 */
	public MobileNumberAuctionAdapter(Context context,AuctionNode auctionNode,List<T> itemsArrayList,int viewType,Integer selectedPlateType) {
		super(context);
        this.context= context;
        this.itemsArrayList = itemsArrayList;
		isGrid = viewType==2;
		isLongListItem=viewType==3;
        this.auctionNode=auctionNode;
        this.selectedPlateType =selectedPlateType;
		this.phrases = PhrasesManager.getInstance();
	}	
	@Override
	protected void viewOnCar(Plate model) {
		
	}
	/**
	 * The host must be an AuctionListingActivity, because open swipes are closed through that cast
	 * after the share is handed to Util.shareAuctionItem.
	 */
	@Override
	protected void share(int pos,AuctionBaseVO vo) {
		// getObjId stores the row's link and message for sharing.
		getObjId(pos);
		// Must come after getObjId, or the message and link of the previously shared item would be
		// sent.
		Util.shareAuctionItem(context, sharingMessage, sharingLink);
		((AuctionListingActivity)context).closeAllOpenedSwipes();
	}
	/**
	 * Caches a row's child views so that recycled rows skip lookups. Each layout holds only some
	 * of these IDs, so many fields stay null, which is why getView checks them for null. priceTxt
	 * and the cart widgets come from BaseListingViewHolder.
	 */
	static class ViewHolder extends BaseListingViewHolder {
		public ImageView deleteImg;
		public TextView mobileStdCode,watchTxt,shareTxt,bidFrontTxt,timeRemainingTxt,txtBids;
		public ImageView watchImg,bidHammerIcon,watchBackIcon;
		public  ImageView hashArrowImageView,tabletHashImageView;
		public LinearLayout myWonLayout,backLayout;
		public TextView mobileNumberTxt,myWonTxtView;
		public ImageView starImg;
		public Button wishListDeleteBtn;
		public LinearLayout shareLyt,bidNowLyt,watchLyt;
		public View frontWholeLinearLayout,bidsLLyt;
		public View frontWholeWhiteLayout;
		public View colorBgLinearLayout;
		public View border2;
		public View border3;
		public View hashTopSpacerLLyt,hashBottomSpacerLLyt;
		public View cellVerticalBorderView;
		public View front;
		public View currentItemOnDisplayLLyt;
		public View liveBadgeLLyt;
		public TextView liveCurrentItemTextView;
		public TextView liveTextView;
		public LinearLayout hashLLyt;
		public LinearLayout deleteBtnLayout;

	}
    public boolean isEditMode() {
		return isEditMode;
	}
	/**
	 * In non-grid rows, edit mode makes the delete icon visible.
	 */
	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
	}
	@Override
	public View getView(int requestedPosition, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final Mobile mobileObj;
		// A position past the end is clamped to the last item. For example, with 5 items a request
		// for 7 binds position 4. An empty list binds a blank Mobile so that no index is read.
		if(requestedPosition>=itemsArrayList.size()&&itemsArrayList.size()>0)
        	requestedPosition=itemsArrayList.size()-1;
		final int position = requestedPosition;
		if(itemsArrayList.size()>0)
			mobileObj = (Mobile) itemsArrayList.get(position);
		else
			mobileObj = new Mobile();
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi=convertView;
		// A new view is inflated only when nothing is recycled. A recycled view keeps the layout
		// it was first inflated with and is bound through its tagged holder.
		if (convertView == null) {
			holder = new ViewHolder();
			if(isGrid) {
				// Grid rows use the hash layout only when this item is a hash number.
				vi = mInflater.inflate(mobileObj.isHashMobileNumberType()? R.layout.mobile_number_listitem_grid_hash: R.layout.mobile_number_listitem_grid, parent, false);
				holder.colorBgLinearLayout=vi.findViewById(R.id.colorBgLayout);
				holder.frontWholeLinearLayout = vi.findViewById(R.id.front);
				holder.watchImg = (ImageView) vi.findViewById(R.id.imageView2);
				holder.mobileStdCode = (TextView) vi.findViewById(R.id.txtStdNumber);
				// isHashNumberFound scans the whole list. On tablets, if any item is a hash
				// number, grid rows also bind the swipe-back widgets.
				if(isHashNumberFound() && Util.isTablet(context)) {
					holder.frontWholeWhiteLayout = vi.findViewById(R.id.front);
					holder.deleteImg = (ImageView) vi.findViewById(R.id.deleteImg);
					holder.colorBgLinearLayout=vi.findViewById(R.id.colorBgLayout);
					holder.shareLyt=(LinearLayout) vi.findViewById(R.id.shareLyt);
					holder.bidNowLyt=(LinearLayout) vi.findViewById(R.id.bidNowLyt);
					holder.watchLyt=(LinearLayout) vi.findViewById(R.id.watchLyt);
					holder.shareTxt=(TextView) vi.findViewById(R.id.sharetxt);
					holder.watchTxt=(TextView) vi.findViewById(R.id.watchtxt);
					holder.bidFrontTxt=(TextView) vi.findViewById(R.id.bidtxt);
					holder.watchImg = (ImageView) vi.findViewById(R.id.imageView2);
					holder.mobileStdCode = (TextView) vi.findViewById(R.id.txtStdNumber);
					holder.watchBackIcon = (ImageView) vi.findViewById(R.id.ImageView01);
					holder.hashLLyt = (LinearLayout) vi.findViewById(R.id.hashLLyt);
					// Language 1 forces the grid row left to right.
					if(Consts.CURRENTLANGUAGE==1){
						vi.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
					}
				}
			} else {
				if(Util.isTablet(context)) {
					if(isWatchWonList){
						vi = mInflater.inflate(R.layout.mobilenumber_mixed_layout, parent, false);
						holder.myWonLayout = (LinearLayout) vi.findViewById(R.id.mywon_status_layout);
						holder.myWonTxtView = (TextView) vi.findViewById(R.id.mywon_textview);
						holder.colorBgLinearLayout=vi.findViewById(R.id.colorBgLayout);
						holder.frontWholeWhiteLayout=vi.findViewById(R.id.front);
						// This second lookup replaces the colorBgLayout value from two lines
						// above, so in this layout the status colour is applied to priceLyt.
						holder.colorBgLinearLayout=vi.findViewById(R.id.priceLyt);
					} else {
						vi = mInflater.inflate(R.layout.mobile_number_listitem_grid, parent, false);
						holder.colorBgLinearLayout=vi.findViewById(R.id.colorBgLayout);
						holder.frontWholeLinearLayout =  vi.findViewById(R.id.front);
						holder.deleteBtnLayout=vi.findViewById(R.id.deleteLayout);
						holder.wishListDeleteBtn=vi.findViewById(R.id.wishlistDelete);
					}
					holder.deleteImg = (ImageView) vi.findViewById(R.id.deleteImg);
					holder.mobileStdCode = (TextView) vi.findViewById(R.id.txtStdNumber);
					holder.watchImg = (ImageView) vi.findViewById(R.id.imageView2);
					holder.border2=vi.findViewById(R.id.border2);
					holder.border3=vi.findViewById(R.id.border3);
					holder.cellVerticalBorderView=vi.findViewById(R.id.cellVerticalBorderView);
					holder.hashLLyt = (LinearLayout) vi.findViewById(R.id.hashLLyt);
					holder.hashTopSpacerLLyt = vi.findViewById(R.id.hashTopSpacerLLyt);
					holder.hashBottomSpacerLLyt = vi.findViewById(R.id.hashBottomSpacerLLyt);
				} else {
					if(isLongListItem) {
						vi = mInflater.inflate(R.layout.mobilenumber_long_listitem, parent, false);
						// For language 1 and non-hash items, the row is right to left while the
						// number block and the price and cart block stay left to right.
						if (Consts.CURRENTLANGUAGE == 1 && !mobileObj.isHashMobileNumberType()) {
							vi.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
							vi.findViewById(R.id.RelativeLayout1).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
							vi.findViewById(R.id.priceCartLLyt).setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
						}
					}
					else if(isWishList) {
							vi = mInflater.inflate(R.layout.mobile_number_wishlist_listitem, parent,false);
					} else if(isWatchWonList) {
							// For any language other than 0, non-hash items use the _ar layout
							// variant and hash items use the default one.
							vi = Consts.CURRENTLANGUAGE != 0 && !mobileObj.isHashMobileNumberType()?mInflater.inflate(R.layout.mobilenumber_long_listitem_single_ar, parent,false):mInflater.inflate(R.layout.mobilenumber_long_listitem_single, parent,false);
							holder.myWonLayout = (LinearLayout) vi.findViewById(R.id.mywon_status_layout);
							holder.myWonTxtView = (TextView) vi.findViewById(R.id.mywon_textview);
                    }else {
							vi = Consts.CURRENTLANGUAGE != 0 && !mobileObj.isHashMobileNumberType()?mInflater.inflate(R.layout.mobile_number_listitem_ar, parent,false):mInflater.inflate(R.layout.mobile_number_listitem, parent,false);
                    }
					// These lookups apply to every phone layout picked above. IDs missing from a
					// layout return null.
					holder.frontWholeWhiteLayout = vi.findViewById(R.id.front);
					holder.deleteImg = (ImageView) vi.findViewById(R.id.deleteImg);
					holder.colorBgLinearLayout=vi.findViewById(R.id.colorBgLayout);
					holder.shareLyt=(LinearLayout) vi.findViewById(R.id.shareLyt);
					holder.bidNowLyt=(LinearLayout) vi.findViewById(R.id.bidNowLyt);
					holder.watchLyt=(LinearLayout) vi.findViewById(R.id.watchLyt);
					holder.shareTxt=(TextView) vi.findViewById(R.id.sharetxt);
					holder.watchTxt=(TextView) vi.findViewById(R.id.watchtxt);
					holder.bidFrontTxt=(TextView) vi.findViewById(R.id.bidtxt);
					holder.watchImg = (ImageView) vi.findViewById(R.id.imageView2);
					holder.mobileStdCode = (TextView) vi.findViewById(R.id.txtStdNumber);
					holder.watchBackIcon = (ImageView) vi.findViewById(R.id.ImageView01);
				}
			}
			// These lookups are common to all layouts. Views whose IDs are absent stay null and
			// are null-checked later.
			holder.bidHammerIcon = (ImageView) vi.findViewById(R.id.bid_hammer_icon);
			holder.mobileNumberTxt = (TextView) vi.findViewById(R.id.txtNumber);
			holder.priceTxt = (TextView) vi.findViewById(R.id.txtPrice);
			holder.hashArrowImageView = (ImageView) vi.findViewById(R.id.hashArrowImageView);
			holder.hashLLyt = (LinearLayout) vi.findViewById(R.id.hashLLyt);
			// Language 1 uses the left arrow image.
			if(holder.hashArrowImageView!=null&&Consts.CURRENTLANGUAGE == 1)
				holder.hashArrowImageView.setImageResource(R.drawable.left_arrow);
			holder.timeRemainingTxt = (TextView) vi.findViewById(R.id.txtTimeRemaining);
			holder.starImg = (ImageView) vi.findViewById(R.id.imgStar);
			holder.tabletHashImageView = (ImageView) vi.findViewById(R.id.hashImageView);
			holder.txtBids = (TextView) vi.findViewById(R.id.txtBids);
			holder.backLayout = (LinearLayout) vi.findViewById(R.id.back);
			holder.currentItemOnDisplayLLyt = vi.findViewById(R.id.currentItemOnDisplayLLyt);
			holder.liveCurrentItemTextView = (TextView) vi.findViewById(R.id.liveCurrentItemTextView);
			holder.liveBadgeLLyt = vi.findViewById(R.id.liveBadgeLLyt);
			holder.liveTextView = (TextView) vi.findViewById(R.id.liveTextView);
			// The live labels do not depend on the item, so they are set once at inflation.
			if(holder.liveTextView!=null)
				holder.liveTextView.setText(phrases.getPhrase("lblLive"));
			if(holder.liveCurrentItemTextView!=null)
				holder.liveCurrentItemTextView.setText(phrases.getPhrase("lblLiveCurrentItemLive"));

			// The base holder finds the cart widgets using the layout flags and whether the
			// auction is direct.
			holder.initCartViewWidgets(vi, isLongListItem, isGrid, false,auctionNode.isDirect());
			holder.front = vi.findViewById(R.id.front);
			holder.bidsLLyt = vi.findViewById(R.id.bidsLLyt);
			// Online hash rows get larger text: 25 dip on tablets, and 16 dip for price or 14 dip
			// for time and bids on phones. This runs only at inflation, so recycled rows keep
			// these sizes. The try block catches a null price or time view in layouts that lack
			// them.
			if (auctionNode.isOnline() && mobileObj.isHashMobileNumberType()) {
				try {
					holder.priceTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Util.isTablet(context)?25:16);
					holder.timeRemainingTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Util.isTablet(context)?25:14);

					if(holder.txtBids != null) {
						holder.txtBids.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Util.isTablet(context) ? 25 : 14);
					}
					if (Consts.CURRENTLANGUAGE == 0 && (isLongListItem || isWatchWonList))
						holder.timeRemainingTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock_small_grey,0,0,0);
					if(holder.front != null && (isLongListItem || isWatchWonList)) {
						// Sets a fixed 70 dip front height for long and watch-won hash rows.
						holder.front.getLayoutParams().height = Util.dipToPixels(context, 70);
					}

					if(holder.hashArrowImageView != null) {
						holder.hashArrowImageView.setVisibility(View.GONE);
					}
					if(holder.bidsLLyt != null) {
						holder.bidsLLyt.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The holder is stored on the view so the else branch can reuse it when the view is
			// recycled.
			vi.setTag(holder);
		} else {
			// Rows are recycled across items, so per-item visibility that was hidden before has to
			// be restored here.
			holder = (ViewHolder) vi.getTag();
			// The row may come from a hash item without a price, whose price view was hidden.
			if(holder.priceTxt != null)
				holder.priceTxt.setVisibility(View.VISIBLE);
		}

		// Direct auctions style the price differently in long, plain list and grid rows.
		if(auctionNode.isDirect()) {
			if(isLongListItem && holder.directMoreLLyt != null) {
				holder.directMoreLLyt.setVisibility(View.VISIBLE);
				if(holder.txtPriceCartCurrency!=null){
					holder.txtPriceCartCurrency.setTypeface(holder.txtPriceCartCurrency.getTypeface(), Typeface.NORMAL);
				}
				holder.priceTxt.setTextColor(context.getResources().getColor(R.color.ea_red));
			} else if(holder.priceTxt != null && !isLongListItem && !isGrid && auctionNode.isDirect()) {
				// In plain phone list rows, txtPrice is hidden and, if the layout has
				// txtPriceCart, the holder is pointed at it. Because the holder persists, all
				// later binds of this row write the price to txtPriceCart.
				vi.findViewById(R.id.txtPrice).setVisibility(View.GONE);
				if(vi.findViewById(R.id.txtPriceCart) != null)
					holder.priceTxt = (TextView) vi.findViewById(R.id.txtPriceCart);
			} else if(holder.priceTxt != null && isGrid && auctionNode.isDirect()) {
				if(holder.txtPriceCartCurrency!=null){
					holder.txtPriceCartCurrency.setTypeface(holder.txtPriceCartCurrency.getTypeface(), Typeface.NORMAL);
				}
				holder.priceTxt.setTextColor(context.getResources().getColor(R.color.ea_red));
			}
		}
		// The cart icons follow the item's in-cart flag. In direct auctions, the item is shown as
		// unavailable when another bidder has it in their cart.
		holder.updateCartImages(mobileObj.isInCart());
		if(auctionNode.isDirect()) holder.setAvailable(!mobileObj.isInCartOtherBidder());

		// Online items show their current price and other items their start price; direct auctions
		// then override with the current price. For example, a direct item that is not online with
		// a start price of 1000 and a current price of 1500 shows 1500.
		long currentPriceValue = 0;
		if(auctionNode.isOnline()) {
			// getEndDate is read as seconds left. A value of 300 or less gets the first text
			// colour and anything above gets the second; for example, 299 uses the first and 301
			// the second.
			if(mobileObj.getAuctionInfo()!=null&& mobileObj.getAuctionInfo().getEndDate()!=null) {
				if(!isToUpdateTime&& mobileObj.getAuctionInfo().getEndDate()>0) {
					holder.timeRemainingTxt.setText(Util.getTimeFromSeconds(mobileObj.getAuctionInfo().getEndDate()));
					if(mobileObj.getAuctionInfo().getEndDate()<=300)
						holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
					else
						holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
				}
				// On a per-second tick, a row whose end date has reached zero or less is removed
				// from the list once this bind is done, so the rest of the bind still reads this
				// item. tempPosition keeps the same position from being ticked twice in a row.
				if(isUpdateForSeconds&&!isResults&&tempPosition!=position) {

					// An item with time left is redrawn. At zero or below, removal is posted so
					// that it runs after this bind finishes.
					if(mobileObj.getAuctionInfo().getEndDate()>0) {
						if(mobileObj.getAuctionInfo().getEndDate()<=300)
							holder.timeRemainingTxt.setTextColor(Color.parseColor("#FFE51937"));
						else
							holder.timeRemainingTxt.setTextColor(Color.parseColor("#FF272727"));
						holder.timeRemainingTxt.setText(Util.getTimeFromSeconds(mobileObj.getAuctionInfo().getEndDate()));
						tempPosition = position;
					} else {
						// remove(Object) returns true only for the first call, so if a row is
						// bound several times before the post runs, only one removal triggers a
						// refresh.
						parent.post(new Runnable() {
							@Override
							public void run() {
								if(itemsArrayList.remove(mobileObj))
									notifyDataSetChanged();
							}
						});
					}
				}
				// Watch labels and icons are bound only on full binds, not on per-second ticks.
				if(!isUpdateForSeconds) {
					if(SessionManager.isUserSessionValid(context)) {
						// For logged-in users, isWatching 0 shows the watch label and eye icon,
						// and any other value shows the unwatch label and icon.
						if(mobileObj.getAuctionInfo() != null && mobileObj.getAuctionInfo().getIsWatching() != null) {
							if(mobileObj.getAuctionInfo().getIsWatching() == 0) {
								if(holder.watchTxt != null)
								holder.watchTxt.setText(phrases.getPhrase("btnWatch"));
								if(holder.watchBackIcon != null)
								holder.watchBackIcon.setImageResource(R.drawable.eye2);
							} else {
								if(holder.watchTxt != null)
								holder.watchTxt.setText(phrases.getPhrase("btnUnWatch"));
								if(holder.watchBackIcon != null)
								holder.watchBackIcon.setImageResource(R.drawable.unwatch_white);
							}
						}
					}
					// On tablets the eye is INVISIBLE so that its space stays reserved. On phones
					// it is GONE.
					if(holder.watchImg != null && mobileObj.getAuctionInfo() != null && mobileObj.getAuctionInfo().getIsWatching() != null) {
						if(mobileObj.getAuctionInfo().getIsWatching() == 1) {
							holder.watchImg.setVisibility(View.VISIBLE);
							holder.watchImg.setImageResource(R.drawable.eye1);

							if(holder.watchBackIcon != null && SessionManager.isUserSessionValid(context))
							holder.watchBackIcon.setImageResource(R.drawable.unwatch_white);

						} else if(mobileObj.getAuctionInfo().getIsWatching() == 0) {
							if(Util.isTablet(context))
								holder.watchImg.setVisibility(View.INVISIBLE);
							else
								holder.watchImg.setVisibility(View.GONE);
							if(holder.watchBackIcon != null && SessionManager.isUserSessionValid(context))
							holder.watchBackIcon.setImageResource(R.drawable.eye2);
						}
					}
				}
			}else {
				// With no auction info or no end date, the time view is hidden.
				holder.timeRemainingTxt.setVisibility(View.GONE);
			}
			if(mobileObj.getAuctionInfo()!=null&& mobileObj.getAuctionInfo().getCurrentPrice()!=null) {
				currentPriceValue = mobileObj.getAuctionInfo().getCurrentPrice();
			}
		} else {
			// Rows that are not online hide the swipe back, time, hammer and borders, and price
			// from the start price.
			if(holder.backLayout!=null)
			holder.backLayout.setVisibility(View.GONE);
			holder.timeRemainingTxt.setVisibility(View.GONE);
			if(holder.bidHammerIcon != null)
			holder.bidHammerIcon.setVisibility(View.GONE);
			if(mobileObj.getAuctionInfo()!=null&& mobileObj.getAuctionInfo().getStartPrice()!=null)
				currentPriceValue = mobileObj.getAuctionInfo().getStartPrice();
			if(holder.border2!=null&&holder.border3!=null){
				holder.border2.setVisibility(View.GONE);
				holder.border3.setVisibility(View.GONE);
			}
		}
		if(auctionNode.isDirect()) {

			if(mobileObj.getAuctionInfo()!=null&& mobileObj.getAuctionInfo().getCurrentPrice()!=null) {
				currentPriceValue = mobileObj.getAuctionInfo().getCurrentPrice();
			}
		}

		// Prices are formatted with US grouping, so 1500000 becomes "1,500,000". If the layout has
		// a separate currency view, the currency goes there. Otherwise the English currency is
		// placed before the number for language 0, or when the isShowAEDSymbol phrase is enabled,
		// and the Arabic currency is placed after it in all other cases.
		if(mobileObj.getAuctionInfo()!=null) {
			if(holder.txtPriceCartCurrency!=null) {
				holder.txtPriceCartCurrency.setVisibility(View.VISIBLE);
				if (Consts.CURRENTLANGUAGE == 0) {
					holder.priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(currentPriceValue));
					holder.txtPriceCartCurrency.setText(mobileObj.getAuctionInfo().getCurrencyEn());
				} else {
					holder.priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(currentPriceValue));
					holder.txtPriceCartCurrency.setText(mobileObj.getAuctionInfo().getCurrencyAr());
				}
			}else {
				if (Consts.CURRENTLANGUAGE == 0||phrases.enable("isShowAEDSymbol"))
					holder.priceTxt.setText(mobileObj.getAuctionInfo().getCurrencyEn() + " " + NumberFormat.getNumberInstance(Locale.US).format(currentPriceValue));
				else
					holder.priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(currentPriceValue) + " " + mobileObj.getAuctionInfo().getCurrencyAr());
			}
		}
		// Normal numbers of at least 7 characters are split into the first three characters as the
		// code and the rest as the number. For example, "0501234567" gives "050" and "1234567".
		// Shorter numbers keep whatever text the row already had.
		if (mobileObj.isNormalMobileNumberType()&& mobileObj.getMobileNumber().length()>=7) {
			try {
				holder.mobileNumberTxt.setText(mobileObj.getMobileNumber().substring(3,mobileObj.getMobileNumber().length()));
				holder.mobileStdCode.setText(mobileObj.getMobileNumber().substring(0, 3));
				holder.mobileStdCode.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (mobileObj.isHashMobileNumberType()) {
			try {
				holder.mobileNumberTxt.setText(mobileObj.getNumber());
				if(!isGrid) {
					holder.mobileNumberTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
					holder.mobileNumberTxt.setPadding(0, Util.dipToPixels(context, 5), 0, 0);
				}
				if(holder.mobileStdCode!=null) {
					holder.mobileStdCode.setText("");
					holder.mobileStdCode.setVisibility(View.GONE);
				}
				int createdHashNameViews = addHashNames(mInflater, holder.hashLLyt, mobileObj.getMobileTagWords());
				// A current price that is null or 0 falls back to the start price. If that is also
				// null or 0, the price view is hidden, and the recycled-row branch shows it again
				// on the next reuse.
				Long currentPrice = mobileObj.getAuctionInfo().getCurrentPrice();
				if(currentPrice == null || currentPrice.longValue() == 0) {
					currentPrice = mobileObj.getAuctionInfo().getStartPrice();
				}
				if(holder.priceTxt != null && (currentPrice == null || currentPrice.longValue() == 0)) {
					holder.priceTxt.setVisibility(View.GONE);
				}
				if(Util.isTablet(context) && !mobileObj.isHashMobileNumberType()) {
					holder.colorBgLinearLayout.setVisibility(View.GONE);
					holder.cellVerticalBorderView.setVisibility(View.GONE);
					holder.hashTopSpacerLLyt.setVisibility(createdHashNameViews == 0 ? View.VISIBLE : View.GONE);
					holder.hashBottomSpacerLLyt.setVisibility(createdHashNameViews == 0 ? View.VISIBLE : View.GONE);
				}
			} catch (Exception e) {
			}
		}

		// The bid count text is ": n" for hash items. Other non-long rows show " : n" for language
		// 0 and "n : " for other languages.
		if(mobileObj.getAuctionInfo()!=null && mobileObj.getAuctionInfo().getBids() != null){
			if(mobileObj.isHashMobileNumberType()) {
				if(holder.txtBids != null) {
					holder.txtBids.setVisibility(View.VISIBLE);
					holder.txtBids.setText(": "+mobileObj.getAuctionInfo().getBids());
				}
			} else if(!isLongListItem && holder.txtBids != null) {
				holder.txtBids.setVisibility(View.VISIBLE);
				if(Consts.CURRENTLANGUAGE == 0)
					holder.txtBids.setText(" : "+mobileObj.getAuctionInfo().getBids());
				else
					holder.txtBids.setText(mobileObj.getAuctionInfo().getBids()+" : ");
			}

			// The checks run in order: bid and highest gives green, bid and not highest gives
			// orange, no bid and not highest gives white. The two watching cases are reached only
			// when none of these match, for example hasBid 0 with isHighest 1. When isModified is
			// 0 a static background is used; otherwise the transition animation plays.
			if(holder.colorBgLinearLayout!=null&&mobileObj.getAuctionInfo().getHasBid()!=null){
				if (mobileObj.getAuctionInfo().getHasBid() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 1) {
					if(mobileObj.getAuctionInfo().getIsModified()==0)
						holder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightgreen_drawable);
					else
						changeColorWithAnimation(R.drawable.white_to_green_animation,holder.colorBgLinearLayout,mobileObj);
				}  else if (mobileObj.getAuctionInfo().getHasBid() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 0) {
					if(mobileObj.getAuctionInfo().getIsModified()==0)
						holder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightorange_drawable);
					else
						changeColorWithAnimation(R.drawable.white_to_orange_animation,holder.colorBgLinearLayout,mobileObj);
				} else if (mobileObj.getAuctionInfo().getHasBid() == 0 && mobileObj.getAuctionInfo().getIsHighest() == 0) {
					if(mobileObj.getAuctionInfo().getIsModified()==0)
						holder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_white_drawable);
					else
						changeColorWithAnimation(R.drawable.grey_to_white_animation,holder.colorBgLinearLayout,mobileObj);
				} else if (mobileObj.getAuctionInfo().getIsWatching() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 1) {
					if(mobileObj.getAuctionInfo().getIsModified()==0)
						holder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightgreen_drawable);
					else
						changeColorWithAnimation(R.drawable.white_to_green_animation,holder.colorBgLinearLayout,mobileObj);
				} else if (mobileObj.getAuctionInfo().getIsWatching() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 0) {
					if(mobileObj.getAuctionInfo().getIsModified()==0)
						holder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightorange_drawable);
					else
						changeColorWithAnimation(R.drawable.white_to_orange_animation,holder.colorBgLinearLayout,mobileObj);
				}
			}

			// Tablets whose list holds no hash item apply the same mapping to colorBgLinearLayout.
			// Phones, and tablets with a hash item, apply the rounded variants to
			// frontWholeWhiteLayout instead.
			if(Util.isTablet(context) && !isHashNumberFound()) {

					if(holder.colorBgLinearLayout!=null&&mobileObj.getAuctionInfo().getHasBid()!=null){
						if (mobileObj.getAuctionInfo().getHasBid() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 1) {
							if(mobileObj.getAuctionInfo().getIsModified()==0)
								holder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightgreen_drawable);
							else
								changeColorWithAnimation(R.drawable.white_to_green_animation,holder.colorBgLinearLayout,mobileObj);
						}  else if (mobileObj.getAuctionInfo().getHasBid() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 0) {
							if(mobileObj.getAuctionInfo().getIsModified()==0)
								holder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightorange_drawable);
							else
								changeColorWithAnimation(R.drawable.white_to_orange_animation,holder.colorBgLinearLayout,mobileObj);
						} else if (mobileObj.getAuctionInfo().getHasBid() == 0 && mobileObj.getAuctionInfo().getIsHighest() == 0) {
							if(mobileObj.getAuctionInfo().getIsModified()==0)
								holder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_white_drawable);
							else
								changeColorWithAnimation(R.drawable.grey_to_white_animation,holder.colorBgLinearLayout,mobileObj);
						} else if (mobileObj.getAuctionInfo().getIsWatching() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 1) {
							if(mobileObj.getAuctionInfo().getIsModified()==0)
								holder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightgreen_drawable);
							else
								changeColorWithAnimation(R.drawable.white_to_green_animation,holder.colorBgLinearLayout,mobileObj);
						} else if (mobileObj.getAuctionInfo().getIsWatching() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 0) {
							if(mobileObj.getAuctionInfo().getIsModified()==0)
								holder.colorBgLinearLayout.setBackgroundResource(R.drawable.bottom_rounded_lightorange_drawable);
							else
								changeColorWithAnimation(R.drawable.white_to_orange_animation,holder.colorBgLinearLayout,mobileObj);
						}
					}
			} else if(holder.frontWholeWhiteLayout!=null&&mobileObj.getAuctionInfo().getHasBid()!=null){
				if (mobileObj.getAuctionInfo().getHasBid() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 1) {
					if(mobileObj.getAuctionInfo().getIsModified()==0)
						holder.frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
					else
						changeColorWithAnimation(R.drawable.white_to_green_animation,holder.frontWholeWhiteLayout,mobileObj);
				}  else if (mobileObj.getAuctionInfo().getHasBid() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 0) {
					if(mobileObj.getAuctionInfo().getIsModified()==0)
						holder.frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
					else
						changeColorWithAnimation(R.drawable.white_to_orange_animation,holder.frontWholeWhiteLayout,mobileObj);
				} else if (mobileObj.getAuctionInfo().getHasBid() == 0 && mobileObj.getAuctionInfo().getIsHighest() == 0) {
					if(mobileObj.getAuctionInfo().getIsModified()==0)
						holder.frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_white_bg);
					else
						changeColorWithAnimation(R.drawable.grey_to_white_animation,holder.frontWholeWhiteLayout,mobileObj);
				} else if (mobileObj.getAuctionInfo().getIsWatching() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 1) {
					if(mobileObj.getAuctionInfo().getIsModified()==0)
						holder.frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
					else
						changeColorWithAnimation(R.drawable.white_to_green_animation,holder.frontWholeWhiteLayout,mobileObj);
				} else if (mobileObj.getAuctionInfo().getIsWatching() == 1 && mobileObj.getAuctionInfo().getIsHighest() == 0) {
					if(mobileObj.getAuctionInfo().getIsModified()==0)
						holder.frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
					else
						changeColorWithAnimation(R.drawable.white_to_orange_animation,holder.frontWholeWhiteLayout,mobileObj);
				}
			}
		}else {
			// Items with no bid count clear and hide the count, so a recycled row does not keep
			// the previous item's value.
			if(holder.txtBids != null) {
				holder.txtBids.setText("");
				holder.txtBids.setVisibility(View.GONE);
			}
		}

		// Offline auctions never show the bid count, and physical auctions never show the watch
		// eye.
		if(holder.txtBids != null && !auctionNode.isOnline())
			holder.txtBids.setVisibility(View.GONE);

		if(holder.watchImg != null && auctionNode.isPhysical())
			holder.watchImg.setVisibility(View.GONE);

		// The win colour has "#" added in front before parsing, so it must be 6 or 8 hex digits.
		// For example, "00AA00" becomes "#00AA00". Color.parseColor throws on any other form. In
		// result rows, the time view shows the localized end date instead.
		if (isResults && !isGrid && holder.myWonLayout != null && mobileObj.getAuctionInfo()!=null&&mobileObj.getAuctionInfo().getWincolor()!=null&&!mobileObj.getAuctionInfo().getWincolor().equals("")) {
			holder.myWonLayout.setVisibility(View.VISIBLE);
			holder.myWonLayout.setBackgroundColor(Color.parseColor("#"+mobileObj.getAuctionInfo().getWincolor()));
			holder.myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? mobileObj.getAuctionInfo().getWintitleEn() : mobileObj.getAuctionInfo().getWintitleAr());
			holder.timeRemainingTxt.setText(Consts.CURRENTLANGUAGE == 0 ? mobileObj.getAuctionInfo().getEndDateEn() : mobileObj.getAuctionInfo().getEndDateAr());
		}

		// For the watch-won list on tablets, the time text is replaced with the localized end date
		// whenever a win colour is set.
		if (mobileObj!=null&&mobileObj.getAuctionInfo() != null&&mobileObj.getAuctionInfo().getWincolor()!=null) {
			if(isWatchWonList && Util.isTablet(context) && holder.colorBgLinearLayout != null && !mobileObj.getAuctionInfo().getWincolor().equals("")) {
				Drawable background = context.getDrawable(R.drawable.rounded_white_bg);
				background.setColorFilter(Color.parseColor("#" + mobileObj.getAuctionInfo().getWincolor()), PorterDuff.Mode.SRC_ATOP);
				holder.timeRemainingTxt.setText(Consts.CURRENTLANGUAGE == 0 ? mobileObj.getAuctionInfo().getEndDateEn() : mobileObj.getAuctionInfo().getEndDateAr());
			}
		}


		// Category ids 1 to 5 each choose a star image. A null id or any other value leaves the
		// current image as it is.
		if(mobileObj.getCategoryId()!=null &&mobileObj.getCategoryId()==1)
			holder.starImg.setImageResource(R.drawable.star_yellow_big);
		else if(mobileObj.getCategoryId()!=null &&mobileObj.getCategoryId()==2)
			holder.starImg.setImageResource(R.drawable.star_grey);
		else if(mobileObj.getCategoryId()!=null &&mobileObj.getCategoryId()==3)
			holder.starImg.setImageResource(R.drawable.star_black);
		else if(mobileObj.getCategoryId()!=null &&mobileObj.getCategoryId()==4)
			holder.starImg.setImageResource(R.drawable.star_blue);
		else if(mobileObj.getCategoryId()!=null &&mobileObj.getCategoryId()==5)
			holder.starImg.setImageResource(R.drawable.star_silver);

		// Online hash rows show the hashtag image chosen by the hashImageName phrase. In list rows
		// it is resized to 100 dip on tablets and 25 dip on phones. Hash rows that are not online
		// show the separate hash image view.
		if(mobileObj.isHashMobileNumberType()) {
			if(auctionNode.isOnline()){
				if(phrases.getPhrase("hashImageName").equals("hashtag_green"))
					holder.starImg.setImageResource(R.drawable.hashtag_green);
				else
					holder.starImg.setImageResource(R.drawable.hash_tag);

				if(!isGrid){
					ViewGroup.LayoutParams  layoutParams = holder.starImg.getLayoutParams();
					layoutParams.width = Util.dipToPixels(context,Util.isTablet(context)?100:25);
					layoutParams.height = Util.dipToPixels(context,Util.isTablet(context)?100:25);
				}
			}else{
				if(holder.tabletHashImageView!=null){
					holder.tabletHashImageView.setImageResource(R.drawable.hash_tag);
					holder.tabletHashImageView.setVisibility(View.VISIBLE);
				}
			}
		}

		// Captured for the wish-list delete listener. Unboxing is deferred until the listener
		// passes it on.
		final Integer id=mobileObj.getMobileId();
		// Outside the wish list, the tapped item is stored and the confirmation dialog opens;
		// onIQDialogOk later finds the item again. In the wish list, the listener is called
		// directly with no dialog.
		if(holder.deleteImg != null) {
			final ViewHolder finalHolder = holder;
			holder.deleteImg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!isWishList) {
						deletePosition = position;
						deleteItem = mobileObj;
						showAlertMsg(finalHolder.mobileNumberTxt.getText().toString());
					} else {
						deletePosition = position;
						if (deleteListener != null)
							deleteListener.onDeleteItem(id);
					}
				}
			});
		}

		// Non-grid rows show the delete icon only in edit mode or in the wish list. These layouts
		// are expected to contain deleteImg.
		if(!isGrid) {
			if(!isEditMode && !isWishList) {
				if(isWishList)
				holder.deleteImg.setVisibility(View.VISIBLE);
				else
				holder.deleteImg.setVisibility(View.GONE);
			} else
				holder.deleteImg.setVisibility(View.VISIBLE);
		}
		// Wish-list rows replace the code with the lblSkywardCode phrase for plate type 63, the
		// hash-tag phrase for hash wish items, or the literal "05X". Both wish and watch rows show
		// the full number and reformat the current price.
		if(isWishList||isWatchList){
			if(!isWatchList){
                if(selectedPlateType!=null&&selectedPlateType==63)
                    holder.mobileStdCode.setText(phrases.getPhrase("lblSkywardCode"));
                else if(mobileObj.isHashMobileNumberTypeWishList()) {
					holder.mobileStdCode.setText(PhrasesManager.getInstance().getPhrase("lblHashTag"));
					holder.mobileStdCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Util.isTablet(context)?50:28);
				} else
					holder.mobileStdCode.setText("05X");
				holder.deleteImg.setVisibility(View.VISIBLE);
			}
			holder.mobileNumberTxt.setText(mobileObj.getMobileNumber());
			if(holder.watchImg != null)
				holder.watchImg.setVisibility(View.GONE);

			if(mobileObj.getAuctionInfo()!=null&& mobileObj.getAuctionInfo().getCurrentPrice()!=null) {
				long wishListPriceValue = mobileObj.getAuctionInfo().getCurrentPrice();
				if(Consts.CURRENTLANGUAGE == 0||phrases.enable("isShowAEDSymbol"))
					holder.priceTxt.setText(mobileObj.getAuctionInfo().getCurrencyEn()+" "+NumberFormat.getNumberInstance(Locale.US).format(wishListPriceValue));
				else
					holder.priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(wishListPriceValue)+" "+mobileObj.getAuctionInfo().getCurrencyAr());
			}
		}
		
		// Items with no auction info, no category and no package detail get a visible Delete
		// button that calls the listener, and no status background.
		if((mobileObj.getAuctionInfo()==null&&mobileObj.getCategoryId()==null)&& mobileObj.getPackageDetail()==null) {
			if(!isEditMode && !isWishList)
				holder.deleteImg.setVisibility(View.GONE);
			if(holder.colorBgLinearLayout!=null)
				holder.colorBgLinearLayout.setVisibility(View.GONE);
			if(holder.deleteBtnLayout!=null)
				holder.deleteBtnLayout.setVisibility(View.VISIBLE);
			if(holder.wishListDeleteBtn!=null){
				holder.wishListDeleteBtn.setText(phrases.getPhrase("btnDelete"));
				holder.wishListDeleteBtn.setVisibility(View.VISIBLE);
				holder.wishListDeleteBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						deletePosition = position;
						if (deleteListener != null)
						deleteListener.onDeleteItem(mobileObj.getMobileId());						
					}
				});
			}
		}

		// Only phone list rows have swipe actions. Their listeners are set again on every bind, so
		// a recycled row acts on its current item and position.
		if(!isGrid && !Util.isTablet(context)) {
			holder.bidFrontTxt.setText(phrases.getPhrase("lblBidShare"));
			holder.shareTxt.setText(phrases.getPhrase("btnShare"));
			if(isSwipeEnabled()){
				holder.shareLyt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						share(position,mobileObj);
					}
				});
				holder.watchLyt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The end date is used if present, otherwise the end time, and 0 counts as
						// ended. The label on screen decides the toggle: if it reads the unwatch
						// phrase, the item is unwatched.
						int	endTime = mobileObj.getAuctionInfo().getEndDate() != null ? mobileObj.getAuctionInfo().getEndDate() : mobileObj.getAuctionInfo().getEndTime();
						if(endTime != 0 ) {
							if (holder.watchTxt.getText().toString().equals(phrases.getPhrase("btnUnWatch"))) {
								unWatch(position, holder.watchTxt);
								if(holder.watchBackIcon != null && SessionManager.isUserSessionValid(context)) {
									holder.watchBackIcon.setImageResource(R.drawable.eye2);
									// The local watch flag changes only when the back icon exists
									// and the user is logged in, so the next full bind can show
									// the new state.
									mobileObj.getAuctionInfo().setIsWatching(0);
								}
								if (holder.watchImg != null) {
									holder.watchImg.setVisibility(View.GONE);
								}
							} else {
								addToWatchList(position, holder.watchTxt);
								if(holder.watchBackIcon != null && SessionManager.isUserSessionValid(context)) {
									holder.watchBackIcon.setImageResource(R.drawable.unwatch_white);
									mobileObj.getAuctionInfo().setIsWatching(1);
								}
								if (holder.watchImg != null){
									holder.watchImg.setVisibility(View.VISIBLE);
									holder.watchImg.setImageResource(R.drawable.eye1);
								}
							}
							((AuctionListingActivity)context).closeAllOpenedSwipes();
						} else {
							Toast.makeText(context, phrases.getPhrase("lblAuctionEnded"), Toast.LENGTH_SHORT).show();
						}
					}
				});
				holder.bidNowLyt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Without a valid session the login popup opens and nothing else happens.
						// With one, an auction that has not ended opens the details screen in bid
						// mode.
						if(SessionManager.isUserSessionValid(context)){
							long	endTime = mobileObj.getAuctionInfo().getEndDate() != null ? mobileObj.getAuctionInfo().getEndDate() : mobileObj.getAuctionInfo().getEndTime();
							if(endTime != 0 ) {
								String currency = "";
								if(Consts.CURRENTLANGUAGE == 0)
									currency = mobileObj.getAuctionInfo().getCurrencyEn();
								else
									currency = mobileObj.getAuctionInfo().getCurrencyAr();
								ArrayList<Object> codeArray = new ArrayList<Object>();
								Intent detailsIntent=new Intent(context, DetailsViewActivity.class);
								detailsIntent.putExtra("AUCTION_NODE",auctionNode);
								detailsIntent.putExtra("AUCTION_TYPE",auctionNode.getAuctionType());
								detailsIntent.putExtra("AUCTION_APIMETHOD",auctionNode.getEndPointUrl());
								detailsIntent.putExtra("CURRENT_PRICE", mobileObj.getAuctionInfo().getCurrentPrice()!=null?mobileObj.getAuctionInfo().getCurrentPrice():0);
								long currentBidValue=0;
								// The suggested bid is the current price plus the minimum
								// increment. For example, 5000 plus 500 gives 5500. If either
								// value is null, 0 is sent.
								if(mobileObj.getAuctionInfo().getCurrentPrice()!=null&&mobileObj.getAuctionInfo().getMinIncrement()!=null)
									currentBidValue=mobileObj.getAuctionInfo().getCurrentPrice()+mobileObj.getAuctionInfo().getMinIncrement();
								detailsIntent.putExtra("CURRENT_BID", currentBidValue);
								detailsIntent.putExtra("MIN_INCREMENT", mobileObj.getAuctionInfo().getMinIncrement()!=null?mobileObj.getAuctionInfo().getMinIncrement():0);
								detailsIntent.putExtra("CURRENCY_LOCALE",currency);
								detailsIntent.putExtra("IS_MAKEBID",true);
								detailsIntent.putExtra("TIME_REMAINING", endTime);
								detailsIntent.putExtra("END_TIME", mobileObj.getAuctionInfo().getEndDate() != null ? mobileObj.getAuctionInfo().getEndDate()+"" : mobileObj.getAuctionInfo().getEndTime()+"");
								detailsIntent.putExtra("NO_OF_BIDS", mobileObj.getAuctionInfo().getBids());
								detailsIntent.putExtra("SOURCE","list");
								// The item at this position when tapped is serialized with Gson
								// and passed as the "data" extra.
								Mobile model = (Mobile) itemsArrayList.get(position);
								Gson gson = new Gson();
								String json = gson.toJson(model);
								detailsIntent.putExtra("data", json);
								((AuctionListingActivity)context).closeAllOpenedSwipes();
								context.startActivity(detailsIntent);
							}else {
								Toast.makeText(context, phrases.getPhrase("lblAuctionEnded"), Toast.LENGTH_SHORT).show();
							}
						}else{
							((AuctionListingActivity)context).showLoginRegisterPopup();
						}
					}
				});
			}
		}

		// itemId must be set before handleDirectMenu, which builds the direct-sale menu for this
		// row.
		if(auctionNode.isDirect()&& holder.directListMenuLLyt != null){
			holder.itemId=mobileObj.getMobileId();
			handleDirectMenu(holder,auctionNode,isLongListItem,isGrid,position,mobileObj);

		}

		// On tablets the eye follows isWatching. The try block catches a row with no auction info.
		try {
			if(holder.watchImg != null && Util.isTablet(context)) {
				if (mobileObj.getAuctionInfo().getIsWatching() == 0) {
					holder.watchImg.setVisibility(View.GONE);
				} else {
					holder.watchImg.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// The ternary binds more loosely than &&, so this reads (list not empty and mobile
			// node) ? live flag : false. The live frame and badge are shown only for live items.
			boolean isLiveAuctionItemFound = itemsArrayList.size() > 0 && auctionNode.isMobile() ?
					((Mobile) itemsArrayList.get(position)).isCurrentItemLive() : false;

			if(holder.currentItemOnDisplayLLyt != null) {
				holder.currentItemOnDisplayLLyt.setVisibility(isLiveAuctionItemFound ? View.VISIBLE : View.GONE);
			}
			if(holder.liveBadgeLLyt != null) {
				holder.liveBadgeLLyt.setVisibility(isLiveAuctionItemFound ? View.VISIBLE : View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return vi;
	}

	/**
	 * Splits the comma list into one TextView per name. Every name except the last gets a 15 px
	 * right margin. The return value is the number of names. A null or empty string, or a null
	 * layout, returns 0 and hides the layout without removing old views.
	 */
	public int addHashNames(LayoutInflater mInflater, LinearLayout hashLLyt,String hashNames) {
		if(hashLLyt==null) return 0;
		try {
			hashLLyt.setVisibility(View.GONE);
			int count = 0;
			if(hashNames!=null && hashNames.length()>0){
				hashLLyt.removeAllViews();
				// String.split drops trailing empty parts. "a,b," gives 2 names, "a,,b" gives 3
				// with an empty middle one, and "," gives none.
				String[] splittedHashNames = hashNames.split(",");
				for (String name : splittedHashNames) {
					TextView textView = (TextView) mInflater.inflate(R.layout.hash_name, null, false);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					count++;
					if(count < splittedHashNames.length) {
						layoutParams.setMargins(0,0,15,0);
					}
					textView.setText(name);
					hashLLyt.addView(textView,layoutParams);
				}
				// Guards the "," case, which clears the layout yet leaves it hidden and returns 0.
				if(splittedHashNames.length>0){
					hashLLyt.setVisibility(View.VISIBLE);
				}
				return splittedHashNames.length;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Replaces the list reference without refreshing. The caller must call notifyDataSetChanged.
	 */
	public void setItemsArrayList(List<T> itemsArrayList) {
		this.itemsArrayList = itemsArrayList;
	}

	/**
	 * Normal refreshes clear scrollListManually. notifyDataSetChangedManually below sets it to the
	 * caller's value before refreshing.
	 */
	public void notifyDataSetChanged() {
		scrollListManually = false;
		super.notifyDataSetChanged();
	}

	public void notifyDataSetChangedManually(boolean isScrollToList) {
		scrollListManually = isScrollToList;
		super.notifyDataSetChanged();
	}

	public boolean isSwipeEnabled() {
		return isSwipeEnabled;
	}

	public void setSwipeEnabled(boolean isSwipeEnabled) {
		this.isSwipeEnabled = isSwipeEnabled;
	}
	@Override
	public int getCount() {
		// The count follows the live list size, so removals made by ticks or deletes take effect
		// on the next refresh.
		return itemsArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemsArrayList.get(position);
	}

	/**
	 * Same as setItemsArrayList: the reference is swapped with no refresh.
	 */
	public void updateData(List<T> aData) {
		itemsArrayList=aData;
	}

	@Override
	public void onIQDialogOk(int needRequestCode, Object data) {
		if(deletePosition!=-1) {
			int current = itemsArrayList.indexOf(deleteItem);
			if(current!=-1)
				removeItemFromWatching(current);
			deletePosition=-1;
		}
	}
	/**
	 * The row is removed and the list refreshed before the remove-watch request is sent through
	 * WatchingListingActivity. If the last row is removed, the progress dialog opens with an empty
	 * message.
	 */
	private void removeItemFromWatching(int aPosition) {
		Mobile model = (Mobile) itemsArrayList.get(aPosition);
		HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("authtoken", SessionManager.getSessionToken(context));
        hashMap.put("itemid", model.getMobileId()+"");
        String endUrl = auctionNode.getEndPointUrl()+"/watch/remove";
        itemsArrayList.remove(aPosition);
        if (itemsArrayList.size() == 0) {
        	showProgressDialog("");	
        }
        notifyDataSetChanged();
        ((WatchingListingActivity)context).placeRequest(endUrl, BaseVO.class, hashMap, false);
	}
	protected void showProgressDialog(String message) {
		progressDialog.init(context, message);
	}
	/**
	 * Opens a yes/no dialog with request code 100 that shows the number in bold under the unwatch
	 * prompt. Confirming calls onIQDialogOk on this adapter. The host must be a
	 * WatchingListingActivity.
	 */
	private void showAlertMsg(String number)
    {
		IQTextMessageDialog popDailog = new IQTextMessageDialog();
		popDailog.init(100,phrases.getPhrase("lblunwatchthisitem")+"<br/><br/><b><font size=12 color=#272727>"+number+"</font></b>", true, phrases.getPhrase("btnYesPlease"), true, phrases.getPhrase("BtnNo"));
		popDailog.setiQDialogListener(this);
		popDailog.show(((WatchingListingActivity)context).getSupportFragmentManager(), "");
    }
	@Override
	public void onIQDialogCancel(int requestCode, boolean isFromDoneBtn) {
		deletePosition=-1;
	}
	@Override
	public void onIQDialogSelection(int needRequestCode, Object data) {
	}
	@Override
	public void onIQDialogReset(int requestCombo, Object selectedObject) {
	}

	@Override
	public void onIQDialogClose(int requestCode, boolean isFromDoneBtn) {
		deletePosition=-1;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	/**
	 * Apart from returning the id, this stores the item's sharing link and message in fields that
	 * share reads. A null mobile id would throw when unboxed.
	 */
	private int getObjId(int position) {
		Mobile model = (Mobile) itemsArrayList.get(position);
		int id = model.getMobileId();
		sharingLink=model.getSharingLink();
		sharingMessage=model.getSharingMsg();
		return  id;
	}
	/**
	 * Without a valid session only the login popup opens. Otherwise a watch/add request is sent
	 * with the auth token and item id, the stored watch count is raised by one, the bottom bar
	 * counter is refreshed and the label changes to unwatch.
	 */
	protected void addToWatchList(int position, TextView button) {
		if(!SessionManager.isUserSessionValid(context)){
			((AuctionListingActivity)context).showLoginRegisterPopup();
		}else{
			HashMap<String, String> hashMap = new HashMap<String, String>();
	        hashMap.put("authtoken", SessionManager.getSessionToken(context));
			Mobile model = (Mobile) itemsArrayList.get(position);
	        String endUrl = auctionNode.getEndPointUrl()+"/watch/add";
	        hashMap.put("itemid", model.getMobileId()+"");
	        ((AuctionListingActivity)context).placeRequest(endUrl, BaseVO.class, hashMap, false);
	        SessionManager.setWatchCount(context,SessionManager.getWatchCount(context) + 1);
			((AuctionListingActivity) context).setBottomBarMenuItemCount();
			if(context instanceof AuctionListingActivity)
			((AuctionListingActivity) context).setBottomBarMenuItemCount();
	        button.setText(phrases.getPhrase("btnUnWatch"));
		}
	}

	/**
	 * There is no session check here. It sends watch/remove, changes the label to watch, lowers
	 * the stored watch count by one and refreshes the bottom bar counter.
	 */
	protected void unWatch(int position,TextView button) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("authtoken", SessionManager.getSessionToken(context));
		Mobile model = (Mobile) itemsArrayList.get(position);
        String endUrl = auctionNode.getEndPointUrl()+"/watch/remove";
        hashMap.put("itemid", model.getMobileId()+"");
        ((AuctionListingActivity)context).placeRequest(endUrl, BaseVO.class, hashMap, false);
        button.setText(phrases.getPhrase("btnWatch"));
		SessionManager.setWatchCount(context,SessionManager.getWatchCount(context) - 1);
		((AuctionListingActivity) context).setBottomBarMenuItemCount();
		if(context instanceof AuctionListingActivity)
		((AuctionListingActivity) context).setBottomBarMenuItemCount();
	}

	/**
	 * Sets isToUpdateTime, which getView reads to skip the first time-text write.
	 */
	public void setUpdateTime(boolean isUpdateOnlyTime) {
		isToUpdateTime=isUpdateOnlyTime;
	}

	/**
	 * Merges by mobile id. A match is replaced at the same index, and anything unmatched is
	 * appended. For example, ids [1,2,3] merged with [2,5] give [1,2',3,5]. isNotFound is set true
	 * on a match, and setting j to the size ends the inner scan. There is no refresh; the caller
	 * must call notify.
	 */
	public void updateDataObjects(boolean isResults,ArrayList<Mobile> arrayList) {
		for (int i = 0; i < arrayList.size(); i++) {
			Mobile item = arrayList.get(i);
			boolean isNotFound=false;
			for (int j = 0; j < itemsArrayList.size(); j++) {
				if(((Mobile)itemsArrayList.get(j)).getMobileId().intValue()==item.getMobileId().intValue()) {
					isNotFound=true;
					itemsArrayList.remove(j);
					itemsArrayList.add(j, (T) item);
					j=itemsArrayList.size();
				}
			}
			if(!isNotFound)
			      itemsArrayList.add((T) item);
		}
	}

	public OnDeleteListener getDeleteListener() {
		return deleteListener;
	}

	public void setDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	/**
	 * Turns per-second tick mode on or off. While it is on, getView refreshes the time, removes
	 * expired rows and skips watch binding.
	 */
	public void setSecondsUpdateTime(boolean isSecond) {
		this.isUpdateForSeconds=isSecond;
	}

	public List<T> getItemsArrayList() {
		return itemsArrayList;
	}

	/**
	 * The background resource must be an AnimationDrawable or the cast throws. The total length is
	 * the sum of all frame durations, for example three frames of 200 ms give 600. After that time
	 * a task posted to the view stops the animation on the UI thread and sets isModified back to
	 * 0. The next bind then uses the static background instead of replaying the transition.
	 */
	private void changeColorWithAnimation(int backgroundDrawable,final View view, Mobile model) {
		view.setBackgroundResource(backgroundDrawable);
		final AnimationDrawable frameAnimation = (AnimationDrawable) view.getBackground();
		// As a one-shot animation, it stops on its last frame instead of looping.
		frameAnimation.setOneShot(true);
		frameAnimation.start();
		long duration = 0;
		// compute total duration
		for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
			duration += frameAnimation.getDuration(i);
		}

		// The stop task is tied to the view, and the reset is made on the model captured here, not
		// on whichever item the view shows when the delay ends.
		view.postDelayed( new Runnable(){
			public void run() {
				frameAnimation.stop();
				model.getAuctionInfo().setIsModified(0);
			}
		}, duration );
	}
	public boolean isWatchWonList() {
		return isWatchWonList;
	}
	public void setWatchWonList(boolean isWatchWonList) {
		this.isWatchWonList = isWatchWonList;
	}
	public boolean isWishList() {
		return isWishList;
	}
	public void setWishList(boolean isWishList) {
		this.isWishList = isWishList;
	}
	public boolean isResults() {
		return isResults;
	}
	public void setResults(boolean isResults) {
		this.isResults = isResults;
	}
	/**
	 * Scans the whole list each time it is called, and it is called from getView. It returns true
	 * as soon as it finds a hash number, and false for a null or empty list.
	 */
	public boolean isHashNumberFound() {
		if (itemsArrayList!=null&&itemsArrayList.size()>0) {
			for (Mobile model : (List<Mobile>) itemsArrayList)
				if(model.isHashMobileNumberType())
					return true;
		}
		return false;
	}
}
