/*
 * Binds a list of Car, Property, Surplus, Plate and Mobile auction items to Android list rows.
 * Each item gets one of three row layouts, chosen by its runtime class. getView first builds or
 * reuses a view holder, then fills it from the item's auction info: price, bid count, end date,
 * watch icon, bid-state colour and, for an adapter built for the won list, a won banner. In edit
 * mode a row's delete icon records the row in deletePosition and opens a confirm dialog with this
 * adapter as its listener. OK removes the item from the list and sends a watch-removal request
 * through the hosting activity; cancel or close clears the pending row. Text, currency placement
 * and bid-count punctuation switch on the global Consts.CURRENTLANGUAGE, where 0 selects English
 * and 1 Arabic.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AllCategoriyViewHolder;
import com.ea.emiratesauction.modal.AllCategoriyViewHolder.CarPropertySurplusViewHolder;
import com.ea.emiratesauction.modal.AllCategoriyViewHolder.MobileNumberViewHolder;
import com.ea.emiratesauction.modal.AllCategoriyViewHolder.PlatesViewHolder;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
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
 * getView casts every element to AuctionBaseVO, so an element of any other class throws
 * ClassCastException when its row is drawn. The context is cast to BaseSlidingACBActivity to send
 * watch requests and to WatchingListingActivity to show the delete dialog. It must therefore be an
 * activity of those types for those paths to work.
 */
@SuppressWarnings("ResourceType")
public class MyWonAllAuctionAdapter<T> extends BaseAdapter  implements IQDialogListener {

	private final Context context;
	/**
	 * Held by reference, not copied. removeItemFromWatching removes from this same list in place,
	 * so the list the caller passed in shrinks too.
	 */
	private List<T> itemsArrayList;
	private boolean isToUpdateTime;
	private LayoutInflater inflater;
	private Picasso picasso;
	/**
	 * Overwritten on every plate row bind with that row's time text size in pixels.
	 */
	private float timeTxtSize;
	/**
	 * Fixed at construction. When true, rows show the won-status banner, whose colour and title
	 * come from the item's auction info.
	 */
	private final boolean isMyWonList;
	private PhrasesManager phrases;
	/**
	 * Row waiting for delete confirmation, or -1 when none is pending. A delete click sets it; the
	 * dialog's OK, cancel and close callbacks reset it to -1.
	 */
	private int deletePosition = -1;
	private boolean isSwipeEnabled;
	private boolean isEditMode,isUpdateForSeconds;
	private boolean isGrid,isSingleGrid;
	private String sharingLink;
	private int tempPosition = -1;

	/**
	 * Rows read this flag only while being bound, so rows already on screen keep their delete icon
	 * state until the list is redrawn.
	 */
	public boolean isEditMode()
	{
		return isEditMode;
	}

	/**
	 * Rows already on screen keep their old delete icon state until the caller refreshes the list,
	 * for example with notifyDataSetChanged.
	 */
	public void setEditMode(boolean isEditMode)
	{
		this.isEditMode = isEditMode;
	}

	/**
	 * Calls Util.setLocale with "ar" when Consts.CURRENTLANGUAGE is 1 and with "en" for any other
	 * value, before any row is inflated. The grid flags are left false here, so the non-grid
	 * layouts are the ones chosen in getView.
	 */
	public MyWonAllAuctionAdapter(final Context context,List<T> itemsArrayList,boolean isMyWonList){
		super();
		this.context= context;
		this.itemsArrayList = itemsArrayList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(Consts.CURRENTLANGUAGE == 1) {
			Util.setLocale(context, "ar");
		}else {
			Util.setLocale(context, "en");
		}

		isGrid = isGrid;
		isSingleGrid = isSingleGrid;
		this.isMyWonList = isMyWonList;
		phrases = PhrasesManager.getInstance();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView asks for no views.
		if(itemsArrayList == null)return 0;
		return itemsArrayList.size();
	}

	/**
	 * Returns the position itself rather than the list element, so a caller that needs the item
	 * has to index the list on its own.
	 */
	@Override
	public Object getItem(int position){
		return position;
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position){
		return 0;
	}

	/**
	 * Only swaps the list reference. Nothing is redrawn until the caller invokes
	 * notifyDataSetChanged.
	 */
	public void updateData(List<T> itemsArrayList) {
		this.itemsArrayList = itemsArrayList;
	}

	/**
	 * ListView uses these ids to index its recycling pools, so they must stay within 0 to
	 * getViewTypeCount() - 1.
	 */
	private final int VIEW_TYPE_CAR_SURPLUS_PROPERTY = 0;
	private final int VIEW_TYPE_AD_UAQ_PLATES = 1;
	private final int VIEW_TYPE_MOBILE_NUMBERS = 2;


	/**
	 * Checks the element's class in order: Property, Car or Surplus give 0, Plate gives 1 and
	 * Mobile gives 2. Any other class also falls back to 0 and is then bound as a car row.
	 */
	@Override
	public int getItemViewType(int position){
		if(itemsArrayList.get(position) instanceof Property||itemsArrayList.get(position)instanceof Car ||itemsArrayList.get(position)instanceof Surplus){
			return VIEW_TYPE_CAR_SURPLUS_PROPERTY;
		}
		else if(itemsArrayList.get(position) instanceof Plate){
			return VIEW_TYPE_AD_UAQ_PLATES;
		}
		else if(itemsArrayList.get(position) instanceof Mobile){
			return VIEW_TYPE_MOBILE_NUMBERS;
		}
		return VIEW_TYPE_CAR_SURPLUS_PROPERTY;
	}

	/**
	 * Must equal the number of distinct ids getItemViewType can return, which is three.
	 */
	@Override
	public int getViewTypeCount(){
		return 3;
	}


	/**
	 * Works in two passes. The first builds or reuses the row view and its holder for the item's
	 * view type. The second fills the holder from the item, branching on the same type. Many
	 * holder fields are null when the chosen layout lacks that view, which is why several setters
	 * are guarded by null checks.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		Object mHolder;
		// An empty list gets a blank AuctionBaseVO, but getCount then reports 0, so rows are not
		// normally requested in that state.
		AuctionBaseVO vo = (itemsArrayList.size()>0 ? (AuctionBaseVO) itemsArrayList.get(position):new AuctionBaseVO());
		int type = getItemViewType(position);
		if(type == VIEW_TYPE_CAR_SURPLUS_PROPERTY){

			// A non-null convertView comes from the type-0 pool, so its tag is a
			// CarPropertySurplusViewHolder built on an earlier pass and the lookups below can be
			// skipped.
			if(convertView == null){
				mHolder = new AllCategoriyViewHolder().new CarPropertySurplusViewHolder();
				// Chooses among four layouts: tablet mixed row, tablet grid, phone grid (single or
				// multi column) and phone list row. Only the tablet mixed row and the phone list
				// row look up the won banner views.
				if(Util.isTablet(context) && !isGrid) {
					convertView = inflater.inflate(R.layout.car_grid_mixedview_row, parent,false);
					((CarPropertySurplusViewHolder) mHolder).deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
					((CarPropertySurplusViewHolder) mHolder).whiteBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.colorBgLayout);
					((CarPropertySurplusViewHolder) mHolder).myWonLayout = (LinearLayout) convertView.findViewById(R.id.mywon_status_layout);
					((CarPropertySurplusViewHolder) mHolder).myWonTxtView = (TextView) convertView.findViewById(R.id.mywon_textview);
				}
				else if(Util.isTablet(context) && isGrid) {
					convertView = inflater.inflate(R.layout.car_xlarge_grid_listitem_row, parent,false);
					((CarPropertySurplusViewHolder) mHolder).whiteBgRelativeLayout=(RelativeLayout) convertView.findViewById(R.id.front);

				}
				else if(isGrid) {
					// A grid row switches swipe off for the whole adapter, not just for this row.
					isSwipeEnabled = false;
					if(isSingleGrid) {
						convertView = inflater.inflate(R.layout.adapter_car_singlegridrow, parent,false);
						((CarPropertySurplusViewHolder) mHolder).subName = (TextView) convertView.findViewById(R.id.sub_name);
					}else {
						convertView = inflater.inflate(R.layout.adapter_car_listitem_grid, parent,false);
					}
				}
				else {

					convertView = inflater.inflate(R.layout.adapter_mywon_listitem_row, parent,false);

					((CarPropertySurplusViewHolder) mHolder).whiteBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.whitelayout);
					((CarPropertySurplusViewHolder) mHolder).myWonLayout = (LinearLayout) convertView.findViewById(R.id.mywon_status_layout);
					((CarPropertySurplusViewHolder) mHolder).myWonTxtView = (TextView) convertView.findViewById(R.id.mywon_textview);
				}

				//common views

				((CarPropertySurplusViewHolder) mHolder).bidFrontTxt = (TextView) convertView.findViewById(R.id.bidtxt);
				((CarPropertySurplusViewHolder) mHolder).deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
				((CarPropertySurplusViewHolder) mHolder).watchImg = (ImageView) convertView.findViewById(R.id.img_watch);
				((CarPropertySurplusViewHolder) mHolder).image = (ImageView) convertView.findViewById(R.id.image);
				((CarPropertySurplusViewHolder) mHolder).carName = (TextView) convertView.findViewById(R.id.carname_txt);
				((CarPropertySurplusViewHolder) mHolder).lotTxt = (TextView) convertView.findViewById(R.id.lot_txt);;
				((CarPropertySurplusViewHolder) mHolder).timeRemainingTxt = (TextView) convertView.findViewById(R.id.time_txt);;
				((CarPropertySurplusViewHolder) mHolder).priceTxt = (TextView) convertView.findViewById(R.id.price_txt);
				((CarPropertySurplusViewHolder) mHolder).progresImg = (ImageView) convertView.findViewById(R.id.progresslayout_frames);


					((CarPropertySurplusViewHolder) mHolder).bidTxt = (TextView) convertView.findViewById(R.id.bid_txt);
					((CarPropertySurplusViewHolder) mHolder).txtBids = (TextView) convertView.findViewById(R.id.txtBids);


				// Storing the holder in the tag lets a recycled row skip every findViewById call.
				// Any id a layout lacks leaves its holder field null.
				convertView.setTag(mHolder);
			}
			else{
				mHolder = (CarPropertySurplusViewHolder) convertView.getTag();
			}
		}
		else if(type == VIEW_TYPE_AD_UAQ_PLATES){
			// Plate rows are inflated fresh, with a new holder, on every call, whether or not a
			// convertView was supplied. So nothing from an earlier plate row carries over, and any
			// background left unmatched below keeps the layout's default.
			if(Util.isTablet(context)) {
				convertView = inflater.inflate(R.layout.all_plates_listitem_grid, parent, false);
			} else {
				convertView = inflater.inflate(R.layout.all_plates_listitem_grid_single, parent, false);
			}
			mHolder = new AllCategoriyViewHolder().new PlatesViewHolder();
			((PlatesViewHolder) mHolder).plateCodeTxt = (TextView) convertView.findViewById(R.id.txtPlateCode);
			((PlatesViewHolder) mHolder).plateNumberTxt = (TextView) convertView.findViewById(R.id.txtPlateNumber);
			((PlatesViewHolder) mHolder).priceTxt = (TextView) convertView.findViewById(R.id.txtPrice);
			((PlatesViewHolder) mHolder).timeRemainingTxt= (TextView) convertView.findViewById(R.id.txtTimeRemaining);;
			((PlatesViewHolder) mHolder).bidsTxt = (TextView) convertView.findViewById(R.id.txtBids);
			((PlatesViewHolder) mHolder).deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
			((PlatesViewHolder) mHolder).watchImg = (ImageView) convertView.findViewById(R.id.img_watch);
			((PlatesViewHolder) mHolder).whiteBgLinearLayout = (LinearLayout) convertView.findViewById(R.id.whitelayout);
			((PlatesViewHolder) mHolder).whiteBgRelativeLayout=(RelativeLayout) convertView.findViewById(R.id.front);
			((PlatesViewHolder) mHolder).myWonLayout = (LinearLayout) convertView.findViewById(R.id.mywon_status_layout);
			((PlatesViewHolder) mHolder).myWonTxtView = (TextView) convertView.findViewById(R.id.mywon_textview);
			// Records the time text size in pixels, replacing the value from the previous plate
			// bind.
			timeTxtSize = ((PlatesViewHolder) mHolder).timeRemainingTxt.getTextSize();
			convertView.setTag(mHolder);


			// Only layouts that contain plateImageViewRLyt carry the motorbike and classic plate
			// views. Without it those holder fields stay null, and the classic-and-bike block
			// further down is skipped.
			if(convertView.findViewById(R.id.plateImageViewRLyt)!=null){
				((PlatesViewHolder) mHolder).plateImageViewRLyt = (RelativeLayout) convertView.findViewById(R.id.plateImageViewRLyt);
				((PlatesViewHolder) mHolder).plateImageView = (ImageView) convertView.findViewById(R.id.plateImageView);
				((PlatesViewHolder) mHolder).progresslayout_frames = (ImageView) convertView.findViewById(R.id.progresslayout_frames);
				((PlatesViewHolder) mHolder).bikeTextView = (TextView) convertView.findViewById(R.id.bikeTextView);
				// The bike label is set once, at inflation, from the lblForMotorBike phrase. The
				// bike icon is looked up only when the label exists.
				if(((PlatesViewHolder) mHolder).bikeTextView!=null){
					((PlatesViewHolder) mHolder).bikeTextView.setText(phrases.getPhrase("lblForMotorBike"));
					((PlatesViewHolder) mHolder).bikeImageView = (ImageView) convertView.findViewById(R.id.bikeImageView);
				}
			}

			((PlatesViewHolder) mHolder).plateCdnImageView = (ImageView) convertView.findViewById(R.id.plateCdnImageView);
			((PlatesViewHolder) mHolder).plateCdnImageViewProgressAnimation = (ImageView) convertView.findViewById(R.id.plateCdnImageViewProgressAnimation);
			((PlatesViewHolder) mHolder).plateCdnLyt = convertView.findViewById(R.id.plateCdnLyt);


		}
		else if(type == VIEW_TYPE_MOBILE_NUMBERS){
			// A recycled mobile row keeps its MobileNumberViewHolder in the tag. A fresh one is
			// built only when no view is offered.
			if(convertView == null ){
				mHolder = new AllCategoriyViewHolder().new MobileNumberViewHolder();
				// Tablet and phone store the front layout in different holder fields. The
				// background code later colours whichever field is non-null.
				if(Util.isTablet(context)){
					convertView = inflater.inflate(R.layout.mobilenumber_mixed_layout, parent,false);
					((MobileNumberViewHolder) mHolder).frontWholeWhiteLayout=(RelativeLayout) convertView.findViewById(R.id.front);
				}
				else{
					convertView = inflater.inflate(R.layout.mobilenumber_long_listitem_single, parent,false);
					((MobileNumberViewHolder) mHolder).frontWholeWhiteLayoutMobile = (RelativeLayout) convertView.findViewById(R.id.front);
				}

				((MobileNumberViewHolder) mHolder).deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
				((MobileNumberViewHolder) mHolder).bidFrontTxt = (TextView) convertView.findViewById(R.id.bidtxt);
				((MobileNumberViewHolder) mHolder).mobileStdCode = (TextView) convertView.findViewById(R.id.txtStdNumber);
				((MobileNumberViewHolder) mHolder).mobileNumberTxt = (TextView) convertView.findViewById(R.id.txtNumber);
				((MobileNumberViewHolder) mHolder).priceTxt = (TextView) convertView.findViewById(R.id.txtPrice);

				((MobileNumberViewHolder) mHolder).timeRemainingTxt= (TextView) convertView.findViewById(R.id.txtTimeRemaining);;
				((MobileNumberViewHolder) mHolder).starImg = (ImageView) convertView.findViewById(R.id.imgStar);
				((MobileNumberViewHolder) mHolder).txtBids = (TextView) convertView.findViewById(R.id.txtBids);
				((MobileNumberViewHolder) mHolder).watchImg = (ImageView) convertView.findViewById(R.id.img_watch);
				((MobileNumberViewHolder) mHolder).myWonLayout = (LinearLayout) convertView.findViewById(R.id.mywon_status_layout);
				((MobileNumberViewHolder) mHolder).myWonTxtView = (TextView) convertView.findViewById(R.id.mywon_textview);


				convertView.setTag(mHolder);
			}
			else{
				mHolder = (MobileNumberViewHolder) convertView.getTag();
			}
		}
		else{
			// getItemViewType returns only 0, 1 or 2, so this path is taken only if a new type id
			// is added without a matching layout branch.
			return convertView;
		}

		// Binds car, property and surplus rows. Tablet and phone differ in which views they fill
		// and in whether a login is required for the bid state.
		if(type == VIEW_TYPE_CAR_SURPLUS_PROPERTY){
			if(Util.isTablet(context)){
				// Bid count, and on the won list the banner, are set only when the bid count is
				// non-null. The banner also needs a win colour. That colour is prefixed with '#'
				// for Color.parseColor, so a value such as FF8800 becomes #FF8800.
				if(vo.getAuctionInfo().getBids() != null){
					if(isMyWonList && Util.isTablet(context) && vo.getAuctionInfo().getWincolor() != null) {
						((CarPropertySurplusViewHolder) mHolder).myWonLayout.setVisibility(View.VISIBLE);
						((CarPropertySurplusViewHolder) mHolder).myWonLayout.setBackgroundColor(Color.parseColor("#" + vo.getAuctionInfo().getWincolor()));
						((CarPropertySurplusViewHolder) mHolder).myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? vo.getAuctionInfo().getWintitleEn() : vo.getAuctionInfo().getWintitleAr());
					}
					 // Colon placement follows text direction: with 5 bids, English shows " : 5"
					 // and Arabic shows "5 : ".
					 if(Consts.CURRENTLANGUAGE == 0) {
						((CarPropertySurplusViewHolder) mHolder).txtBids.setText(" : "+vo.getAuctionInfo().getBids());
					}
					else {
						((CarPropertySurplusViewHolder) mHolder).txtBids.setText(vo.getAuctionInfo().getBids()+" : ");
					}

				}
				// An isWatching of 1 shows the eye icon, and 0 clears and hides it. Any other
				// value leaves whatever the recycled row last showed.
				if(vo.getAuctionInfo() != null && vo.getAuctionInfo().getIsWatching() != null){
					if(vo.getAuctionInfo().getIsWatching() == 1){
						((CarPropertySurplusViewHolder) mHolder).watchImg.setVisibility(View.VISIBLE);
						((CarPropertySurplusViewHolder) mHolder).watchImg.setImageResource(R.drawable.eye1);
					}
					else if(vo.getAuctionInfo().getIsWatching() == 0){
						((CarPropertySurplusViewHolder) mHolder).watchImg.setImageResource(0);
						((CarPropertySurplusViewHolder) mHolder).watchImg.setVisibility(View.GONE);
					}
				}

				// Uses the end date for the current language. If that date is null, the recycled
				// row keeps its previous text.
				if(vo.getAuctionInfo().getEndDateEn() != null && Consts.CURRENTLANGUAGE == 0){
					((CarPropertySurplusViewHolder) mHolder).timeRemainingTxt.setText(vo.getAuctionInfo().getEndDateEn());
				}
				else if(vo.getAuctionInfo().getEndDateAr() != null && Consts.CURRENTLANGUAGE == 1){
					((CarPropertySurplusViewHolder) mHolder).timeRemainingTxt.setText(vo.getAuctionInfo().getEndDateAr());
				}
			}
			else {
				// Only some layouts contain bidtxt, so the label is set only when the view was
				// found.
				if(((CarPropertySurplusViewHolder) mHolder).bidFrontTxt!=null){
					((CarPropertySurplusViewHolder) mHolder).bidFrontTxt.setText(phrases.getPhrase("lblBidShare"));
				}
				// Bid state colours are shown only for a logged-in user
				if(SessionManager.isUserSessionValid(context)){
					// Only rows with a non-null bid count get a colour, bid text and end date on
					// phones. A null count clears the bid text instead.
					if(vo.getAuctionInfo().getBids() != null){
						if(((CarPropertySurplusViewHolder) mHolder).whiteBgLinearLayout != null && vo.getAuctionInfo().getHasBid() != null){
							// Background by hasBid/isHighest: 1/1 uses #80A8C994, 1/0 uses
							// #80F0D28C and 0/0 uses white. For 0/1 no case matches, so a recycled
							// row keeps its old colour. getIsHighest is unboxed here, so it must
							// be non-null whenever hasBid is.
							if(vo.getAuctionInfo().getHasBid() == 1 && vo.getAuctionInfo().getIsHighest() == 1){
								((CarPropertySurplusViewHolder) mHolder).whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#80A8C994"));
							}
							else if(vo.getAuctionInfo().getHasBid() == 1 && vo.getAuctionInfo().getIsHighest() == 0){
								((CarPropertySurplusViewHolder) mHolder).whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#80F0D28C"));
							} else if(vo.getAuctionInfo().getHasBid() == 0 && vo.getAuctionInfo().getIsHighest() == 0){
								((CarPropertySurplusViewHolder) mHolder).whiteBgLinearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
							}
						}
						// Same colon rule as the tablet path: English " : 5", Arabic "5 : ".
						if (Consts.CURRENTLANGUAGE == 0) {
							((CarPropertySurplusViewHolder) mHolder).bidTxt.setText(" : " + vo.getAuctionInfo().getBids());
						}else {
							((CarPropertySurplusViewHolder) mHolder).bidTxt.setText(vo.getAuctionInfo().getBids() + " : " );
						}
						// On phones the end date is refreshed only inside the non-null bid branch,
						// so a row with no bid count keeps the recycled text.
						if(vo.getAuctionInfo().getEndDateEn() != null && Consts.CURRENTLANGUAGE == 0){
							((CarPropertySurplusViewHolder) mHolder).timeRemainingTxt.setText(vo.getAuctionInfo().getEndDateEn());
						}
						else if(vo.getAuctionInfo().getEndDateAr() != null && Consts.CURRENTLANGUAGE == 1){
							((CarPropertySurplusViewHolder) mHolder).timeRemainingTxt.setText(vo.getAuctionInfo().getEndDateAr());
						}

					} else {
						((CarPropertySurplusViewHolder) mHolder).bidTxt.setText("");
						if(((CarPropertySurplusViewHolder) mHolder).bidLyt != null) {
							((CarPropertySurplusViewHolder) mHolder).bidLyt.setVisibility(View.GONE);
						}
					}
				}


				// Same watch icon rule as on tablets: 1 shows the eye, 0 clears and hides it, and
				// other values change nothing.
				if(vo.getAuctionInfo() != null && vo.getAuctionInfo().getIsWatching() != null){
					if(vo.getAuctionInfo().getIsWatching() == 1){
						((CarPropertySurplusViewHolder) mHolder).watchImg.setVisibility(View.VISIBLE);
						((CarPropertySurplusViewHolder) mHolder).watchImg.setImageResource(R.drawable.eye1);
					}
					else if(vo.getAuctionInfo().getIsWatching() == 0){
						((CarPropertySurplusViewHolder) mHolder).watchImg.setImageResource(0);
						((CarPropertySurplusViewHolder) mHolder).watchImg.setVisibility(View.GONE);
					}
				}
				// On phones the won banner is shown for every won-list row without checking the
				// win colour first. The tablet path checks for it.
				if(isMyWonList && !Util.isTablet(context)){
					((CarPropertySurplusViewHolder) mHolder).myWonLayout.setVisibility(View.VISIBLE);
					((CarPropertySurplusViewHolder) mHolder).myWonLayout.setBackgroundColor(Color.parseColor("#"+vo.getAuctionInfo().getWincolor()));
					((CarPropertySurplusViewHolder) mHolder).myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? vo.getAuctionInfo().getWintitleEn() : vo.getAuctionInfo().getWintitleAr());
				}
			}


			// Derives the AuctionNode from the element's own auction type. It decides below
			// whether the row is a property and whether it is a car.
			final AuctionNode auctionNode=getAuctionNode(position);
			// Property rows show the emirate location in the current language in the lot line.
			// Every other row shows the lblLot phrase, " # " and the lot number, for example "Lot
			// # 42".
			if(auctionNode.isProperty()){
				((CarPropertySurplusViewHolder) mHolder).lotTxt.setText(Consts.CURRENTLANGUAGE == 0 ? ((Property) vo).getInfo().getEmirateLocationEn() : ((Property) vo).getInfo().getEmirateLocationAr());
			}
			else{
				((CarPropertySurplusViewHolder) mHolder).lotTxt.setText(phrases.getPhrase("lblLot")+" # "+vo.getAuctionInfo().getLot());
			}
			// The image URL is read before the spinner starts, so a null value only surfaces
			// inside the try below.
			final String image =vo.getImage();
			((CarPropertySurplusViewHolder) mHolder).progresImg.setVisibility(View.VISIBLE);
			// The progress view's drawable must be an AnimationDrawable, or this cast throws.
			// Setting the callback and calling setVisible(true, true) restarts it from the first
			// frame on a recycled row.
			final AnimationDrawable frameAnimation = (AnimationDrawable) ((CarPropertySurplusViewHolder) mHolder).progresImg.getDrawable();
			// Without a callback the animation has no view to invalidate, so its frames would not
			// be redrawn.
			frameAnimation.setCallback(((CarPropertySurplusViewHolder) mHolder).progresImg);
			// Passing true for restart makes a recycled animation begin again at frame one instead
			// of resuming mid-cycle.
			frameAnimation.setVisible(true, true);
			((CarPropertySurplusViewHolder) mHolder).progresImg.post(new Runnable() {

				@Override
				public void run() {
					// start() runs from a posted Runnable, so it executes on a later turn of the
					// UI loop, after the row has been laid out.
					frameAnimation.start();
				}
			});
			// A null image throws here and is caught. The catch then hides the spinner and clears
			// the recycled image.
			try {
				// Captured as a final local so the Picasso callback can hide this row's spinner
				// once the load finishes.
				final ImageView progress= ((CarPropertySurplusViewHolder) mHolder).progresImg;
				// Fills the URL template: every literal [w] becomes Util.IMAGE_WIDTH and every [h]
				// becomes Util.IMAGE_HEIGHT, both as decimal text.
				String imgurl = image.replaceAll("\\[w\\]", ""+ Util.IMAGE_WIDTH).replaceAll("\\[h\\]", ""+ Util.IMAGE_HEIGHT);
				// Uses the shared Picasso.get() instance, not the picasso field. Both success and
				// error hide the spinner, so it cannot keep spinning after a failed load.
				Picasso.get()
						.load(imgurl)
						.into(((CarPropertySurplusViewHolder) mHolder).image, new Callback() {
							@Override
							public void onSuccess() {
								progress.setVisibility(View.GONE);
							}

							@Override public void onError(Exception e) { progress.setVisibility(View.GONE); }
						});
			}
			catch (Exception e) {
				// The trace is printed and the row is then reset so it shows no image and no
				// spinner.
				e.printStackTrace();
				// Cancelling matters on a recycled row: an earlier request for the same ImageView
				// could otherwise finish later and show another item's picture.
				Picasso.get().cancelRequest(((CarPropertySurplusViewHolder) mHolder).image);
				((CarPropertySurplusViewHolder) mHolder).image.setImageDrawable(null);
				((CarPropertySurplusViewHolder) mHolder).progresImg.setVisibility(View.GONE);
			}
			// Prefers the current price and falls back to the start price. NumberFormat with
			// Locale.US groups digits, so 1250000 prints as 1,250,000 whatever the device locale.
			long price = (vo.getAuctionInfo().getCurrentPrice() != null ? vo.getAuctionInfo().getCurrentPrice() : vo.getAuctionInfo().getStartPrice());
			// English puts the currency first, for example the English currency text, a space,
			// then 1,250,000.
			if(Consts.CURRENTLANGUAGE == 0){
				((CarPropertySurplusViewHolder) mHolder).priceTxt.setText(vo.getAuctionInfo().getCurrencyEn()+" "+ NumberFormat.getNumberInstance(Locale.US).format(price));
				// Car rows use the item's title when it is non-empty. Otherwise they build "make
				// model year" from the car fields.
				if(auctionNode.isCars()){
					// Safe only because isCars() was derived from this element's auction type. An
					// element whose auction type says car but is not a Car would throw
					// ClassCastException.
					Car car=(Car) itemsArrayList.get(position);
					if(vo != null && vo.getTitle() != null && vo.getTitle().length() > 0){
						((CarPropertySurplusViewHolder) mHolder).carName.setText(vo.getTitle());
					}
					else{
						// Inside this English branch CURRENTLANGUAGE is 0, so the English make and
						// model are the ones chosen.
						String name = (Consts.CURRENTLANGUAGE == 0 ? car.getMakeEn()+" "+car.getModelEn() : car.getMakeAr()+" "+car.getModelAr());
						((CarPropertySurplusViewHolder) mHolder).carName.setText(name+" "+car.getYear());
					}
				}
				else{
					((CarPropertySurplusViewHolder) mHolder).carName.setText(vo.getTitleEn());
				}
			}
			else{
				// Arabic branch: same title-first rule, with the fallback name built from the
				// Arabic make and model plus the year.
				if(auctionNode.isCars()){
					Car car=(Car) itemsArrayList.get(position);
					if(vo != null && vo.getTitle() != null && vo.getTitle().length() > 0){
						((CarPropertySurplusViewHolder) mHolder).carName.setText(vo.getTitle());
					}
					else{
						// Joins make, model and year with single spaces, for example makeAr,
						// space, modelAr, space, year.
						String name = car.getMakeAr()+" "+car.getModelAr()+" "+car.getYear();
						((CarPropertySurplusViewHolder) mHolder).carName.setText(name);
					}
				}
				else{
					((CarPropertySurplusViewHolder) mHolder).carName.setText(vo.getTitleAr());
				}
				//check if need to show AED Symbol or not.
				if(phrases.enable("isShowAEDSymbol")) {
					((CarPropertySurplusViewHolder) mHolder).priceTxt.setText(vo.getAuctionInfo().getCurrencyAr() + " " + NumberFormat.getNumberInstance(Locale.US).format(price));
				}else {
					((CarPropertySurplusViewHolder) mHolder).priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(price)+ " " +vo.getAuctionInfo().getCurrencyAr());
				}
			}
			// subName exists only in the single-column grid layout. It is shown, with the subtitle
			// in the current language, only for Property rows.
			if(((CarPropertySurplusViewHolder) mHolder).subName != null) {
				
				// Non-property rows leave subName as the recycled view left it.
				if(itemsArrayList.get(position) instanceof Property) {								
					((CarPropertySurplusViewHolder) mHolder).subName.setVisibility(View.VISIBLE);
					((CarPropertySurplusViewHolder) mHolder).subName.setText(Consts.CURRENTLANGUAGE == 0 ? ((Property) itemsArrayList.get(position)).getInfo().getSubTitleEn() : ((Property) itemsArrayList.get(position)).getInfo().getSubTitleAr());
				}
			}

			// Name and lot are copied from the views at bind time, so the dialog shows the text
			// this row displayed, not values read again on click.
			if(isEditMode){
				final String name=((CarPropertySurplusViewHolder) mHolder).carName.getText().toString();
			    final String lot=((CarPropertySurplusViewHolder) mHolder).lotTxt.getText().toString();
				((CarPropertySurplusViewHolder) mHolder).deleteImg.setVisibility(View.VISIBLE);
				((CarPropertySurplusViewHolder) mHolder).deleteImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is captured when the row is bound. If the list changes
						// before OK is pressed, deletePosition points at whatever element then
						// sits at that index.
						deletePosition = position;
						showAlertMsg(name,lot);
					}
				});
			}
			else{
				// Some layouts have no deleteImg, so it is hidden only when present.
				if(((CarPropertySurplusViewHolder) mHolder).deleteImg != null) {
					((CarPropertySurplusViewHolder) mHolder).deleteImg.setVisibility(View.GONE);
				}
			}


		}
		else if(type == VIEW_TYPE_AD_UAQ_PLATES){
			// Plate rows always hold a Plate, since getItemViewType returns 1 only for that class.
			Plate plate = (Plate) vo;
			// Without auction info only the classic-and-bike block further down runs, so price,
			// bids and dates keep the layout defaults.
			if(plate.getAuctionInfo() != null){

				// A layout carries a RelativeLayout front, a LinearLayout whitelayout, or both,
				// and each one found gets the same drawable.
				if(((PlatesViewHolder) mHolder).whiteBgRelativeLayout != null && plate.getAuctionInfo().getHasBid() != null){
					// Drawable by hasBid/isHighest: 1/1 light green, 1/0 light orange, 0/0 white.
					// A 0/1 pair leaves the freshly inflated default.
					if(plate.getAuctionInfo().getHasBid() == 1 && plate.getAuctionInfo().getIsHighest() == 1){
						((PlatesViewHolder) mHolder).whiteBgRelativeLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
					}
					else if(plate.getAuctionInfo().getHasBid() == 1 && plate.getAuctionInfo().getIsHighest() == 0){
						((PlatesViewHolder) mHolder).whiteBgRelativeLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
					}else if(plate.getAuctionInfo().getHasBid() == 0 && plate.getAuctionInfo().getIsHighest() == 0){
						((PlatesViewHolder) mHolder).whiteBgRelativeLayout.setBackgroundResource(R.drawable.rounded_white_bg);
					}
				}

				// Same three cases as above, applied to the LinearLayout background.
				if(((PlatesViewHolder) mHolder).whiteBgLinearLayout != null && plate.getAuctionInfo().getHasBid() != null){
					if(plate.getAuctionInfo().getHasBid() == 1 && plate.getAuctionInfo().getIsHighest() == 1){
						((PlatesViewHolder) mHolder).whiteBgLinearLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
					}
					else if(plate.getAuctionInfo().getHasBid() == 1 && plate.getAuctionInfo().getIsHighest() == 0){
						((PlatesViewHolder) mHolder).whiteBgLinearLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
					}
					else if(plate.getAuctionInfo().getHasBid() == 0 && plate.getAuctionInfo().getIsHighest() == 0){
						((PlatesViewHolder) mHolder).whiteBgLinearLayout.setBackgroundResource(R.drawable.rounded_white_bg);
					}
				}

				String currency = (Consts.CURRENTLANGUAGE == 0 ? plate.getAuctionInfo().getCurrencyEn():plate.getAuctionInfo().getCurrencyAr());
				//----------------------------- Bid Management UI ----------------------------------//
				 ((PlatesViewHolder) mHolder).timeRemainingTxt.setVisibility(View.VISIBLE);
				// The end date shown follows the language, and only the date for that language is
				// read. The density lookup inside has no effect on the text set.
				if(plate.getAuctionInfo().getEndDateEn()  != null && Consts.CURRENTLANGUAGE == 0){
					if(!Util.isTablet(context)) {
						DisplayMetrics metrics=  context.getResources().getDisplayMetrics();
						if(metrics.densityDpi == 560 || metrics.densityDpi == 640) {
						}
					}
					((PlatesViewHolder) mHolder).timeRemainingTxt.setText(plate.getAuctionInfo().getEndDateEn());
				}
				else if(plate.getAuctionInfo().getEndDateAr() != null && Consts.CURRENTLANGUAGE == 1){
					if(!Util.isTablet(context)) {
						DisplayMetrics metrics=  context.getResources().getDisplayMetrics();
						if(metrics.densityDpi == 560 || metrics.densityDpi == 640) {
						}
					}
					((PlatesViewHolder) mHolder).timeRemainingTxt.setText(plate.getAuctionInfo().getEndDateAr());
				}

				// Falls back to the start price when no bid has set a current price.
				long price = (plate.getAuctionInfo().getCurrentPrice() != null ? plate.getAuctionInfo().getCurrentPrice() : plate.getAuctionInfo().getStartPrice());

				// Bid count colon rule: English " : 5", Arabic "5 : ".
				if(Consts.CURRENTLANGUAGE == 0) {
					((PlatesViewHolder) mHolder).bidsTxt.setText(" : "+plate.getAuctionInfo().getBids());
				}
				else {
					((PlatesViewHolder) mHolder).bidsTxt.setText(plate.getAuctionInfo().getBids()+" : ");
				}

				// Currency goes first for English or when the isShowAEDSymbol phrase flag is on,
				// using the English currency text. Otherwise the number comes first, followed by
				// the Arabic currency.
				if(Consts.CURRENTLANGUAGE == 0 || phrases.enable("isShowAEDSymbol")) {
					((PlatesViewHolder) mHolder).priceTxt.setText(vo.getAuctionInfo().getCurrencyEn()+" "+ NumberFormat.getNumberInstance(Locale.US).format(price));
				}else {
					((PlatesViewHolder) mHolder).priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(price)+" "+vo.getAuctionInfo().getCurrencyAr());
				}

				currency = (Consts.CURRENTLANGUAGE == 0 ? plate.getAuctionInfo().getCurrencyEn():plate.getAuctionInfo().getCurrencyEn());

				//----------------------- END-------------------------------------------------------//

				if(plate.getAuctionInfo() != null && plate.getAuctionInfo().getIsWatching() != null){

					// Watch icon: 1 shows the eye, 0 clears and hides it. Any exception thrown
					// while setting it is printed and the bind carries on.
					try {
						if(plate.getAuctionInfo().getIsWatching() == 1){
							((PlatesViewHolder) mHolder).watchImg.setVisibility(View.VISIBLE);
							((PlatesViewHolder) mHolder).watchImg.setImageResource(R.drawable.eye1);
						}
						else if(plate.getAuctionInfo().getIsWatching() == 0){
							((PlatesViewHolder) mHolder).watchImg.setImageResource(0);
							((PlatesViewHolder) mHolder).watchImg.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						e.printStackTrace();
					}

				}

				// UPDATE PLATE IMAGE ON CDN

				if(!plate.isCdnPlate()){
					// When isCdnPlate() is false, Util.loadPlateImage fills plateCdnImageView
					// using a suffix from Util.getPlateCdnSuffix for this plate's auction type,
					// and the layout is shown. When it is true, the layout is set INVISIBLE, which
					// hides it but keeps its space.
					Util.loadPlateImage(context,Util.getPlateCdnSuffix(plate,getAuctionNode(position).getAuctionType(),true),plate.getPlateCode(),plate.getPlateNumber().toString(), ((PlatesViewHolder) mHolder).plateCdnImageView,((PlatesViewHolder) mHolder).plateCdnImageViewProgressAnimation);
					((PlatesViewHolder) mHolder).plateCdnLyt.setVisibility(View.VISIBLE);
				}else{
					((PlatesViewHolder) mHolder).plateCdnLyt.setVisibility(View.INVISIBLE);
				}

				// String.valueOf turns a null plate number into the text "null" rather than
				// throwing, unlike toString() in the load call above.
				final String number= String.valueOf(plate.getPlateNumber());

				// Delete icon setup is wrapped in a try, so a layout without deleteImg only prints
				// a trace.
				try {
					if(isEditMode){
						((PlatesViewHolder) mHolder).deleteImg.setVisibility(View.VISIBLE);
						((PlatesViewHolder) mHolder).deleteImg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deletePosition = position;
								// Plates use the one-argument dialog, which shows only the plate
								// number.
								showAlertMsg(number);
							}
						});
					}
					else{
						((PlatesViewHolder) mHolder).deleteImg.setVisibility(View.GONE);
					}
				}catch (Exception e) {e.printStackTrace();
					e.printStackTrace();
				}

				// Phones show the won banner for any won-list row that has the banner layout.
				// Tablets additionally require a non-null win colour.
				if(isMyWonList && !Util.isTablet(context) && ((PlatesViewHolder) mHolder).myWonLayout != null){
					((PlatesViewHolder) mHolder).myWonLayout.setVisibility(View.VISIBLE);
					((PlatesViewHolder) mHolder).myWonLayout.setBackgroundColor(Color.parseColor("#"+plate.getAuctionInfo().getWincolor()));
					((PlatesViewHolder) mHolder).myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? plate.getAuctionInfo().getWintitleEn() : plate.getAuctionInfo().getWintitleAr());
				}
				if(isMyWonList && Util.isTablet(context) && plate.getAuctionInfo().getWincolor() != null && ((PlatesViewHolder) mHolder).myWonLayout != null){
					((PlatesViewHolder) mHolder).myWonLayout.setVisibility(View.VISIBLE);
					((PlatesViewHolder) mHolder).myWonLayout.setBackgroundColor(Color.parseColor("#"+plate.getAuctionInfo().getWincolor()));
					((PlatesViewHolder) mHolder).myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? plate.getAuctionInfo().getWintitleEn() : plate.getAuctionInfo().getWintitleAr());
				}
			}


			//Show Classic and Bike plates

			if(((PlatesViewHolder) mHolder).plateImageViewRLyt != null){

				// These three views are set GONE whatever isCdnPlate() returns. The plate is then
				// drawn by the image views that follow.
				convertView.findViewById(R.id.imageView1).setVisibility(plate.isCdnPlate() ? View.GONE : View.GONE);
				convertView.findViewById(R.id.txtPlateNumber).setVisibility(plate.isCdnPlate() ? View.GONE : View.GONE);
				convertView.findViewById(R.id.txtPlateCode).setVisibility(plate.isCdnPlate() ? View.GONE : View.GONE);

				((PlatesViewHolder) mHolder).plateImageViewRLyt.setVisibility(plate.isBike() ? View.VISIBLE : View.GONE);

				// For plates whose isCdnPlate() is true, the bike label and icon show only for
				// bikes. The icon is set to the motorcycle or classic drawable, and the plate
				// image height is set before loading.
				if(plate.isCdnPlate()){

					if(((PlatesViewHolder) mHolder).bikeTextView!=null){
						((PlatesViewHolder) mHolder).bikeTextView.setVisibility(plate.isBike() ? View.VISIBLE : View.GONE);
					}
					if(((PlatesViewHolder) mHolder).bikeImageView!=null){
						((PlatesViewHolder) mHolder).bikeImageView.setVisibility(plate.isBike() ? View.VISIBLE : View.GONE);
					}

					if(((PlatesViewHolder) mHolder).bikeImageView!=null) {

						((PlatesViewHolder) mHolder).bikeImageView.setImageDrawable(context.getResources().getDrawable(plate.isBike() ? R.drawable.motorcycle_icon : R.drawable.classic_plate));
						((PlatesViewHolder) mHolder).bikeImageView.setVisibility(plate.isBike() ? View.VISIBLE : View.GONE);

						// Bike plates get a 55dp image height and classic plates 95dp, converted
						// to pixels by Util.dipToPixels. requestLayout is needed for the changed
						// LayoutParams height to take effect.
						if(plate.isBike())
							((PlatesViewHolder) mHolder).plateImageView.getLayoutParams().height=Util.dipToPixels(context,55);
						else if(plate.isClassic())
							((PlatesViewHolder) mHolder).plateImageView.getLayoutParams().height=Util.dipToPixels(context,95);


						((PlatesViewHolder) mHolder).plateImageView.requestLayout();
					}
					// Bike plates load into plateImageView with its own progress frames. Classic
					// plates load into the CDN image view and make its layout visible again.
					if(plate.isBike()){
						Util.loadBikePlateImage(context,plate.getPlateCode(),""+plate.getPlateNumber(), plate.getCdnSuffixShortPlate(), ((PlatesViewHolder) mHolder).plateImageView, ((PlatesViewHolder) mHolder).progresslayout_frames);
					}else if(plate.isClassic()){
						Util.loadClassicPlateImage(context,plate.getPlateCode(),""+plate.getPlateNumber(), plate.getCdnSuffixShortPlate(), ((PlatesViewHolder) mHolder).plateCdnImageView,((PlatesViewHolder) mHolder).plateCdnImageViewProgressAnimation);
						((PlatesViewHolder) mHolder).plateCdnLyt.setVisibility(View.VISIBLE);
					}


				}

				// In grid mode the price is centred in its parent. The try catches the
				// ClassCastException raised when the price view's params are not RelativeLayout
				// params.
				if(isGrid){

					RelativeLayout.LayoutParams params;

					try{
						params = (RelativeLayout.LayoutParams) ((PlatesViewHolder) mHolder).priceTxt.getLayoutParams();
						// addRule changes the existing params object, and setLayoutParams below
						// makes the view lay out again with it.
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						((PlatesViewHolder) mHolder).priceTxt.setLayoutParams(params);

					} catch (Exception e) {e.printStackTrace();}

				}



			}

		} else if(type == VIEW_TYPE_MOBILE_NUMBERS){
			// Mobile rows always hold a Mobile, since getItemViewType returns 2 only for that
			// class.
			final Mobile mobileNumber = (Mobile) itemsArrayList.get(position);
			// Uses the current price, or 0 when there is no auction info or no current price.
			long price = (mobileNumber.getAuctionInfo() != null && mobileNumber.getAuctionInfo().getCurrentPrice() != null ? mobileNumber.getAuctionInfo().getCurrentPrice():0);
			if(mobileNumber.getAuctionInfo() != null){
				// Puts the number first with the Arabic currency only for Arabic with the symbol
				// flag off. Every other case puts the English currency first.
				if(Consts.CURRENTLANGUAGE != 0 && !phrases.enable("isShowAEDSymbol")){
					((MobileNumberViewHolder) mHolder).priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(price) +" "+ mobileNumber.getAuctionInfo().getCurrencyAr());
				}
				else {
					((MobileNumberViewHolder) mHolder).priceTxt.setText(mobileNumber.getAuctionInfo().getCurrencyEn()+" "+ NumberFormat.getNumberInstance(Locale.US).format(price));
				}
			}
			// The first three characters go to the code view and the rest to the number view, so
			// 0551112222 shows 055 and 1112222. A number of three characters or fewer leaves both
			// views as the recycled row had them.
			if(mobileNumber.getMobileNumber().length() > 3){
				((MobileNumberViewHolder) mHolder).mobileNumberTxt.setText(mobileNumber.getMobileNumber().substring(3,mobileNumber.getMobileNumber().length()));
				((MobileNumberViewHolder) mHolder).mobileStdCode.setText(mobileNumber.getMobileNumber().substring(0,3));
			}
			// With a bid count present, the count is shown and the background is coloured. Without
			// one, the count is cleared and hidden.
			if(mobileNumber.getAuctionInfo() != null  && mobileNumber.getAuctionInfo().getBids() != null) {
				if(((MobileNumberViewHolder) mHolder).txtBids != null) {

					((MobileNumberViewHolder) mHolder).txtBids.setVisibility(View.VISIBLE);
					if(Consts.CURRENTLANGUAGE == 0) {
						((MobileNumberViewHolder) mHolder).txtBids.setText(" : "+mobileNumber.getAuctionInfo().getBids());
					}else {
						// Arabic tablets use the English-style prefix " : 5". Arabic phones use
						// the suffix "5 : ".
						if(Util.isTablet(context)) {
							((MobileNumberViewHolder) mHolder).txtBids.setText(" : "+mobileNumber.getAuctionInfo().getBids());
						}else {
							((MobileNumberViewHolder) mHolder).txtBids.setText(mobileNumber.getAuctionInfo().getBids()+" : ");
						}
					}
				}

				// The hasBid/isHighest cases match the plates. The isWatching fallbacks apply only
				// when no earlier case fits. For example hasBid 0, isHighest 1 and isWatching 1
				// gives light green, and the same with isHighest 0 is caught earlier as white.
				if(((MobileNumberViewHolder) mHolder).frontWholeWhiteLayout != null && mobileNumber.getAuctionInfo().getHasBid() != null){
					if(mobileNumber.getAuctionInfo().getHasBid() == 1 && mobileNumber.getAuctionInfo().getIsHighest() == 1){
						((MobileNumberViewHolder) mHolder).frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
					}
					else if(mobileNumber.getAuctionInfo().getHasBid() == 1 && mobileNumber.getAuctionInfo().getIsHighest() == 0){
						((MobileNumberViewHolder) mHolder).frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
					}else if(mobileNumber.getAuctionInfo().getHasBid() == 0 && mobileNumber.getAuctionInfo().getIsHighest() == 0){
						((MobileNumberViewHolder) mHolder).frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_white_bg);
					}
				    else if(mobileNumber.getAuctionInfo().getIsWatching() == 1 && mobileNumber.getAuctionInfo().getIsHighest() == 1){
						((MobileNumberViewHolder) mHolder).frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
					}
					else if(mobileNumber.getAuctionInfo().getIsWatching() == 1 && mobileNumber.getAuctionInfo().getIsHighest() == 0){
						((MobileNumberViewHolder) mHolder).frontWholeWhiteLayout.setBackgroundResource(R.drawable.rounded_lightorange_bg);
					}

				}else if(((MobileNumberViewHolder) mHolder).frontWholeWhiteLayoutMobile != null && mobileNumber.getAuctionInfo().getHasBid() != null) {
					// Phone layout: the same five cases applied to the phone front view. The
					// else-if means only one of the two front views is coloured.
					if(mobileNumber.getAuctionInfo().getHasBid() == 1 && mobileNumber.getAuctionInfo().getIsHighest() == 1){
						((MobileNumberViewHolder) mHolder).frontWholeWhiteLayoutMobile.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
					}
					else if(mobileNumber.getAuctionInfo().getHasBid() == 1 && mobileNumber.getAuctionInfo().getIsHighest() == 0){
						((MobileNumberViewHolder) mHolder).frontWholeWhiteLayoutMobile.setBackgroundResource(R.drawable.rounded_lightorange_bg);
					}else if(mobileNumber.getAuctionInfo().getHasBid() == 0 && mobileNumber.getAuctionInfo().getIsHighest() == 0){
						((MobileNumberViewHolder) mHolder).frontWholeWhiteLayoutMobile.setBackgroundResource(R.drawable.rounded_white_bg);
					}
					else if(mobileNumber.getAuctionInfo().getIsWatching() == 1 && mobileNumber.getAuctionInfo().getIsHighest() == 1){
						((MobileNumberViewHolder) mHolder).frontWholeWhiteLayoutMobile.setBackgroundResource(R.drawable.rounded_lightgreen_bg);
					}
					else if(mobileNumber.getAuctionInfo().getIsWatching() == 1 && mobileNumber.getAuctionInfo().getIsHighest() == 0){
						((MobileNumberViewHolder) mHolder).frontWholeWhiteLayoutMobile.setBackgroundResource(R.drawable.rounded_lightorange_bg);
					}
				}
			}
			else {
				// Clearing the text as well as hiding it keeps a recycled row from showing a stale
				// count.
				if(((MobileNumberViewHolder) mHolder).txtBids != null) {
					((MobileNumberViewHolder) mHolder).txtBids.setText("");
					((MobileNumberViewHolder) mHolder).txtBids.setVisibility(View.GONE);
				}
			}

			// Unlike the other row types, an isWatching of 0 hides the eye icon without clearing
			// its image.
			if(((MobileNumberViewHolder) mHolder).watchImg != null && mobileNumber.getAuctionInfo() != null  && mobileNumber.getAuctionInfo().getIsWatching() != null){
				if(mobileNumber.getAuctionInfo().getIsWatching() == 1){
					((MobileNumberViewHolder) mHolder).watchImg.setImageResource(R.drawable.eye1);
					((MobileNumberViewHolder) mHolder).watchImg.setVisibility(View.VISIBLE);
				}
				else if(mobileNumber.getAuctionInfo().getIsWatching() == 0){
					((MobileNumberViewHolder) mHolder).watchImg.setVisibility(View.GONE);
				}
			}

			// A null end date for the current language leaves the recycled row's previous text.
			if(mobileNumber.getAuctionInfo().getEndDateEn() != null && Consts.CURRENTLANGUAGE == 0){
				((MobileNumberViewHolder) mHolder).timeRemainingTxt.setText(mobileNumber.getAuctionInfo().getEndDateEn());
			}
			else if(mobileNumber.getAuctionInfo().getEndDateAr() != null && Consts.CURRENTLANGUAGE == 1){
				((MobileNumberViewHolder) mHolder).timeRemainingTxt.setText(mobileNumber.getAuctionInfo().getEndDateAr());
			}
			// Category ids 1 to 5 each pick a star drawable. Any other id, or a null one, keeps
			// the recycled row's star.
			if(mobileNumber.getCategoryId() != null) {
				if(mobileNumber.getCategoryId() == 1) {
					((MobileNumberViewHolder) mHolder).starImg.setImageResource(R.drawable.star_yellow_big);
				}else if(mobileNumber.getCategoryId() == 2) {
					((MobileNumberViewHolder) mHolder).starImg.setImageResource(R.drawable.star_grey);
				}else if(mobileNumber.getCategoryId() == 3) {
					((MobileNumberViewHolder) mHolder).starImg.setImageResource(R.drawable.star_black);
				}else if(mobileNumber.getCategoryId() == 4) {
					((MobileNumberViewHolder) mHolder).starImg.setImageResource(R.drawable.star_blue);
				}else if(mobileNumber.getCategoryId() == 5) {
					((MobileNumberViewHolder) mHolder).starImg.setImageResource(R.drawable.star_silver);
				}
			}


			// Reads the displayed number, so the dialog shows the part after the first three
			// characters. For numbers of three characters or fewer it shows whatever text the
			// recycled view held.
			final String number= ((MobileNumberViewHolder) mHolder).mobileNumberTxt.getText().toString();
			if(isEditMode){

				((MobileNumberViewHolder) mHolder).deleteImg.setVisibility(View.VISIBLE);
				((MobileNumberViewHolder) mHolder).deleteImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deletePosition = position;
						showAlertMsg(number);
					}
				});
			}
			else{
				((MobileNumberViewHolder) mHolder).deleteImg.setVisibility(View.GONE);
			}

			// Runs only when a current price exists and gives the same text as the earlier price
			// block, because the two language and flag conditions are exact complements.
			if(mobileNumber.getAuctionInfo() != null && mobileNumber.getAuctionInfo().getCurrentPrice() != null){
				price = mobileNumber.getAuctionInfo().getCurrentPrice();
				if(Consts.CURRENTLANGUAGE == 0 || phrases.enable("isShowAEDSymbol")) {
					((MobileNumberViewHolder) mHolder).priceTxt.setText(mobileNumber.getAuctionInfo().getCurrencyEn()+" "+ NumberFormat.getNumberInstance(Locale.US).format(price));
				}else {
					((MobileNumberViewHolder) mHolder).priceTxt.setText(NumberFormat.getNumberInstance(Locale.US).format(price)+" "+mobileNumber.getAuctionInfo().getCurrencyAr());
				}
			}
			// Sets the same text as the earlier split, so the number view ends up unchanged.
			if(mobileNumber.getMobileNumber().length() > 3){
				((MobileNumberViewHolder) mHolder).mobileNumberTxt.setText(mobileNumber.getMobileNumber().substring(3,mobileNumber.getMobileNumber().length()));
			}

			// Won status colour and title
			if(isMyWonList && !Util.isTablet(context)){
				((MobileNumberViewHolder) mHolder).myWonLayout.setVisibility(View.VISIBLE);
				((MobileNumberViewHolder) mHolder).myWonLayout.setBackgroundColor(Color.parseColor("#"+mobileNumber.getAuctionInfo().getWincolor()));
				((MobileNumberViewHolder) mHolder).myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? mobileNumber.getAuctionInfo().getWintitleEn() : mobileNumber.getAuctionInfo().getWintitleAr());
			}
			// Tablets show the banner only with a non-null win colour and a banner layout present.
			if(isMyWonList && Util.isTablet(context) && mobileNumber.getAuctionInfo().getWincolor() != null && ((MobileNumberViewHolder) mHolder).myWonLayout != null){
				((MobileNumberViewHolder) mHolder).myWonLayout.setVisibility(View.VISIBLE);
				((MobileNumberViewHolder) mHolder).myWonLayout.setBackgroundColor(Color.parseColor("#"+mobileNumber.getAuctionInfo().getWincolor()));
				((MobileNumberViewHolder) mHolder).myWonTxtView.setText(Consts.CURRENTLANGUAGE == 0 ? mobileNumber.getAuctionInfo().getWintitleEn() : mobileNumber.getAuctionInfo().getWintitleAr());
			}
		}

		// The returned view has its holder in the tag, so the ListView can offer it back as
		// convertView for the same view type.
		return convertView;
	}

	/**
	 * requestCode is ignored, so an OK from any dialog using this listener removes the pending row
	 * if one exists. The reset afterwards stops a second OK from removing another row.
	 */
	@Override
	public void onIQDialogOk(int requestCode, Object data) {

		if(deletePosition!=-1){
			removeItemFromWatching(deletePosition);
			deletePosition=-1;
		}

	}

	/**
	 * Reset and selection leave deletePosition unchanged.
	 */
	@Override
	public void onIQDialogReset(int requestCode, Object data) {
	}

	@Override
	public void onIQDialogSelection(int requestCode, Object data) {
	}

	/**
	 * Cancelling drops the pending deletion, so a later OK does not remove this row.
	 */
	@Override
	public void onIQDialogCancel(int requestCode, boolean showAgain) {
		deletePosition=-1;
	}

	/**
	 * Closing behaves like cancelling.
	 */
	@Override
	public void onIQDialogClose(int requestCode, boolean showAgain) {
		deletePosition=-1;
	}

	/**
	 * Builds the request from the element at position and then removes it. The row disappears at
	 * once, whatever the server answers.
	 */
	private void removeItemFromWatching(int position){
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("authtoken",SessionManager.getSessionToken(context));
		AuctionNode auctionNode=getAuctionNode(position);
		String url = auctionNode.getEndPointUrl()+"/watch/remove";
		// The itemid source depends on the auction kind: lot number for properties, then car,
		// surplus, mobile or plate ids. For an auction type matching none of these, the request
		// goes out without an itemid.
		if(auctionNode.isProperty()){
			params.put("itemid",""+((Property)itemsArrayList.get(position)).getAuctionInfo().getLot());
		}else if(auctionNode.isCars()){
			params.put("itemid",""+((Car)itemsArrayList.get(position)).getCarID());
		}else if(auctionNode.isSurplus()){
			params.put("itemid",""+((Surplus)itemsArrayList.get(position)).getSurplusId());
		}else if(auctionNode.isMobile()){
			params.put("itemid",""+((Mobile)itemsArrayList.get(position)).getMobileId());
		}else if(auctionNode.isPlate()){
			Plate plate = (Plate)itemsArrayList.get(position);
			params.put("itemid",""+plate.getPlateId());
			// Generic plate auctions replace the plate id with the asset info id and add the
			// auction type as text.
			if(auctionNode.isGeneric()){
				params.put("auctionType",String.valueOf(auctionNode.getAuctionType()));
				params.put("itemid",String.valueOf(plate.getAssetInfoId()));
			}
		}
		// Must come after the id lookups above, because they read the element that this call
		// removes. notifyDataSetChanged then redraws the shortened list.
		itemsArrayList.remove(position);
		notifyDataSetChanged();
		((BaseSlidingACBActivity)context).placeRequest(url,BaseVO.class, params,false);
	}

	/**
	 * Uses request code 100, with the yes button labelled from btnYesPlease and the no button from
	 * BtnNo. The message joins the unwatch phrase, the name in bold and the lot in smaller text
	 * using inline HTML-style tags.
	 */
	private void showAlertMsg(String name,String lot) {
		IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
		iqTextMessageDialog.init(100, phrases.getPhrase("lblunwatchthisitem")+"<br/><br/><b><font size=12 color=#272727>"+name+"</font></b><br/><br/><font size=10 color=#909090>"+lot+"</font>", true, phrases.getPhrase("btnYesPlease"), true, phrases.getPhrase("BtnNo"));
		iqTextMessageDialog.setiQDialogListener(this);
		// The dialog goes through the activity's support fragment manager with an empty tag, and
		// this adapter receives its result.
		iqTextMessageDialog.show(((WatchingListingActivity)context).getSupportFragmentManager(), "");
	}

	/**
	 * Same dialog as above, but with only a name or number under the phrase and no lot line.
	 */
	private void showAlertMsg(String name) {
		IQTextMessageDialog iqTextMessageDialog = new IQTextMessageDialog();
		iqTextMessageDialog.init(100, phrases.getPhrase("lblunwatchthisitem")+"<br/><br/><b><font size=12 color=#272727>"+name+"</font></b>", true, phrases.getPhrase("btnYesPlease"), true, phrases.getPhrase("BtnNo"));
		iqTextMessageDialog.setiQDialogListener(this);
		iqTextMessageDialog.show(((WatchingListingActivity)context).getSupportFragmentManager(), "");
	}

	/**
	 * A missing session shows the login phrase as a toast and sends nothing. Otherwise a watch-add
	 * request is built; only property, car and surplus items get an itemid. The button changes to
	 * the unwatch label immediately, without waiting for the response.
	 */
	protected void addToWatchList(int position,TextView txtBtn)
	{
		if(!SessionManager.isUserSessionValid(context)){
			Toast.makeText(context, phrases.getPhrase("lblPleaseRegisterOrLogin"), Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("authtoken",SessionManager.getSessionToken(context));
		AuctionNode auctionNode=getAuctionNode(position);
		String url = auctionNode.getEndPointUrl()+"/watch/add";
		if(auctionNode.isProperty()){
			params.put("itemid",""+((Property)itemsArrayList.get(position)).getAuctionInfo().getLot());
		}else if(auctionNode.isCars()){
			params.put("itemid",""+((Car)itemsArrayList.get(position)).getCarID());
		}else if(auctionNode.isSurplus()){
			params.put("itemid",""+((Surplus)itemsArrayList.get(position)).getSurplusId());
		}
		((BaseSlidingACBActivity)context).placeRequest(url,BaseVO.class, params,false);
		txtBtn.setText(phrases.getPhrase("btnUnWatch"));
	}

	/**
	 * Sends a watch-remove request and changes the button to the watch label straight away. There
	 * is no session check here: the current session token, whatever it is, goes into the request.
	 */
	protected void unWatch(int position,TextView txtBtn)
	{
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("authtoken",SessionManager.getSessionToken(context));
		AuctionNode auctionNode=getAuctionNode(position);
		String url = auctionNode.getEndPointUrl()+"/watch/remove";
		if(auctionNode.isProperty()){
			params.put("itemid",""+((Property)itemsArrayList.get(position)).getAuctionInfo().getLot());
		}else if(auctionNode.isCars()){
			params.put("itemid",""+((Car)itemsArrayList.get(position)).getCarID());
		}else if(auctionNode.isSurplus()){
			params.put("itemid",""+((Surplus)itemsArrayList.get(position)).getSurplusId());
		}
		((BaseSlidingACBActivity)context).placeRequest(url,BaseVO.class, params,false);
		txtBtn.setText(phrases.getPhrase("btnWatch"));
	}

	public void setUpdateTime(boolean isToUpdateTime){
		this.isToUpdateTime =isToUpdateTime;
	}

	public Picasso getPicasso() {
		return picasso;
	}

	public void setPicasso(Picasso picasso) {
		this.picasso = picasso;
	}

	/**
	 * Returns a node for the element's own auction type. A null list, an out-of-range position or
	 * an unrecognised class all yield new AuctionNode(0).
	 */
	private AuctionNode getAuctionNode(int position){
		if(itemsArrayList != null && itemsArrayList.size() > position){
			if(itemsArrayList.get(position) instanceof Property){
				Property p=(Property) itemsArrayList.get(position);
				return new AuctionNode(p.getAuctionType());
			}else if(itemsArrayList.get(position) instanceof Car){
				Car p=(Car) itemsArrayList.get(position);
				return new AuctionNode(p.getAuctionType());
			}else if(itemsArrayList.get(position) instanceof Plate){
				Plate p=(Plate) itemsArrayList.get(position);
				return new AuctionNode(p.getAuctionType());
			}else if(itemsArrayList.get(position) instanceof Mobile){
				Mobile p=(Mobile) itemsArrayList.get(position);
				return new AuctionNode(p.getAuctionType());
			}else if(itemsArrayList.get(position) instanceof Surplus){
				Surplus p=(Surplus) itemsArrayList.get(position);
				return new AuctionNode(p.getAuctionType());
			}
		}
		return new AuctionNode(0);

	}


	/**
	 * Only the first character is tested, so "7ab" gives true and "a7" gives false. An empty
	 * string throws ArrayIndexOutOfBoundsException, and null throws NullPointerException.
	 */
	public static boolean isNumeric(String str) {
		if (Character.isDigit(str.toCharArray()[0])) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Values from 1 to 359 colour the text #FFE51937, and anything else, including 0 and 360,
	 * colours it #FF272727. For example 120 gives the first colour and 400 the second.
	 */
	private void setTextColor(TextView txtView,int time){
		if(time > 0 && time < 360){
			txtView.setTextColor(Color.parseColor("#FFE51937"));
		}
		else{
			txtView.setTextColor(Color.parseColor("#FF272727"));
		}
	}

	public void setSecondsUpdateTime(boolean isUpdateForSeconds)
	{
		this.isUpdateForSeconds =isUpdateForSeconds;
	}

}
