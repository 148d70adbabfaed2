package com.ea.emiratesauction.fragments;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.AuctionListingActivity;
import com.ea.emiratesauction.adapter.ADPlatesAuctionAdapter;
import com.ea.emiratesauction.adapter.AuctionListingAdapter;
import com.ea.emiratesauction.adapter.MobileNumberAuctionAdapter;
import com.ea.emiratesauction.adapter.TabletCarSmallGridAdapter;
import com.ea.emiratesauction.listener.MListViewStateListener;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;
import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.manager.iAuctionDataFirebaseListener;
import com.ea.emiratesauction.manager.iChildItemFirebaseListener;
import com.ea.emiratesauction.manager.iListingFirebaseListener;
import com.ea.emiratesauction.manager.iPrivateFirebaseListener;
import com.ea.emiratesauction.modal.APIMethods;
import com.ea.emiratesauction.modal.AuctionBaseVO;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.CarsListingVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.ListingDataVO;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.MobileListingVO;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlatesListingVO;
import com.ea.emiratesauction.modal.PropertyListingVO;
import com.ea.emiratesauction.modal.SurplusListingVO;
import com.ea.emiratesauction.server.EARequestManager;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.EASwipeableQuickReturnListView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class AuctionListingFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		ObservableScrollViewCallbacks,MListViewStateListener,iAuctionDataFirebaseListener,iListingFirebaseListener
	,iPrivateFirebaseListener,iChildItemFirebaseListener
{

	ListingDataVO listData;
	AuctionNode auctionNode;
	private EASwipeableQuickReturnListView swipeListView;
	private AuctionListingAdapter adapter;
	private TabletCarSmallGridAdapter carSmallGridAdapter;
	private MobileNumberAuctionAdapter mobileAdapter;
	private ADPlatesAuctionAdapter platesAdapter;
	private TextView noDataTxt;
	private boolean isReset;
	private boolean isFilterApplied;
	private boolean isSortApplied;
	private boolean isSearchApplied;
	private boolean clickBackView;
	private SearchFilterFragment searchFilterFrag;

	public void reloadWithSortOptions(String sortTxtFromBX, boolean isSortedByPriority, String priorityClause) {
		// A "Priority" sort is not counted as a user-applied sort.
		if (!sortTxtFromBX.equalsIgnoreCase("Priority")) {
			isSortApplied = true;
		}
		// Update sort option on manager
		AuctionsManager.getInstance().setSortListData(auctionNode.getAuctionType(), sortTxtFromBX != null ? sortTxtFromBX : ((AuctionListingActivity) getActivity()).getSortOptionApplied());
		((AuctionListingActivity) getActivity()).setSortOptionApplied(sortTxtFromBX);
		updateListingData();
	}
	private Integer listDataCount=-1;
	public ListingDataVO getListData() {
		return listData;
	}

	/**
	 * listData is cast to the VO type that matches the node, so listData and auctionNode must
	 * describe the same auction type or the cast throws ClassCastException.
	 */
	private void updateDataFromManager() {
		if (auctionNode.isProperty()) {
			adapter.updateData(((PropertyListingVO) listData).getProperties());
			adapter.notifyDataSetChanged();

		} else if (auctionNode.isMobile()) {
			mobileAdapter.updateData(((MobileListingVO) listData).getMobiles());
			mobileAdapter.notifyDataSetChanged();
			((AuctionListingActivity) getActivity()).onListDataUpdated();
		} else if (auctionNode.isCars()) {
			if (Util.isTablet(getActivity())) {
				carSmallGridAdapter.updateData(((CarsListingVO) listData).getCars());
				carSmallGridAdapter.notifyDataSetChanged();
			} else {
				adapter.updateData(((CarsListingVO) listData).getCars());
				adapter.notifyDataSetChanged();
			}
		} else if (auctionNode.isPlate()) {
			// A failure while refreshing plates is only logged, so the later onListDataUpdated
			// call still runs.
			try {
				platesAdapter.updateData(((PlatesListingVO) listData).getPlates());
				platesAdapter.notifyDataSetChanged();
				((AuctionListingActivity) getActivity()).onListDataUpdated();
			}catch (Exception e){
				e.printStackTrace();
				e.printStackTrace();
			}
		} else if (auctionNode.isSurplus()) {
			adapter.updateData(((SurplusListingVO) listData).getSurplus());
			adapter.setIsShowBids(listData.getIsShowBids());
			adapter.setIsShowEndTime(listData.getIsShowEndTime());
			adapter.notifyDataSetChanged();
		}
		// getActivity() is null once the fragment is detached, so the activity callback is skipped
		// then.
		if (getActivity()!=null)
		((AuctionListingActivity) getActivity()).onListDataUpdated();



	}

	/**
	 * Counts the rows of the adapter that matches the node type. A missing adapter counts as 0, so
	 * the empty-state text shows.
	 */
	public void checkNoDataFound() {
		int count = 0;
		try {
			if (auctionNode.isProperty()
					|| (auctionNode.isSurplus())) {
				if (adapter != null && adapter.getCount()>=0) {
					count = adapter.getCount();
				}
			} else if (auctionNode.isMobile()) {
				if (mobileAdapter != null && (mobileAdapter).getCount()>=0) {
					count = mobileAdapter.getCount();
				}
			}else if (auctionNode.isCars()) {
				// For cars the list adapter wins whenever it exists. The tablet grid adapter is
				// read only when it is null.
				if (adapter != null && adapter.getCount()>=0) {
					count = adapter.getCount();
				}else{

					if (carSmallGridAdapter != null && carSmallGridAdapter.getCount()>=0) {
						count = carSmallGridAdapter.getCount();
					}

				}
			} else if (auctionNode.isPlate()) {
				if (platesAdapter != null && (platesAdapter).getCount()>=0) {
					count = platesAdapter.getCount();
				}
			}
			toggleSearchRefineBtnOnNoData(count);
			if (count == 0) {
				// With a search or filter active, an empty list reads as "no result" rather than
				// "no auction running".
				if (isSearchApplied || isFilterApplied){
					showNoDataText(phrases.getPhrase("lblNoResultFound!"), true);
				}else {
					if (auctionNode.isProperty()) {
						if (adapter != null && adapter.getCount() == 0)
							showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
					} else if (auctionNode.isMobile()) {
						if (mobileAdapter != null && (mobileAdapter).getCount()== 0) {
							showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
						}
					}else if (auctionNode.isCars()) {
						if (adapter != null && adapter.getCount() == 0){
							showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
						}else{
							if (carSmallGridAdapter != null && carSmallGridAdapter.getCount() == 0){
								showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
							}
						}
					} else if (auctionNode.isPlate()) {
						if (platesAdapter != null && platesAdapter.getCount() == 0) {
							showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
						}
					} else if (auctionNode.isSurplus()) {
						if (adapter != null && adapter.getCount() == 0) {
							showNoDataText(phrases.getPhrase("no.auctionrunning"), true);
						}
					}
				}
				// -1 marks the count as unknown after an empty result.
				listDataCount =-1;
			} else {
				noDataTxt.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
		}
	}

	private void showNoDataText(String noDataText, boolean addReloadText) {

		noDataTxt.setVisibility(View.VISIBLE);
		noDataTxt.setText(noDataText);

	}

	public void updateListingData() {

		if (listData != null) {
			updateDataFromManager();
			// During a reset the filter flag stored in listData is not copied back, so a cleared
			// filter stays cleared.
			if (!isReset) {
				if (listData.isFilterEnabled())
					isFilterApplied = true;
			}
			checkNoDataFound();
		}
	}
	public void resetAllFilters(){
		if(searchFilterFrag != null){
			searchFilterFrag.resetSearch();
			searchFilterFrag.resetFilters();
		}
		isFilterApplied = false;
		isSortApplied = false;
	}
	public boolean isFilterApplied() {
		return isFilterApplied;
	}

	public void setFilterApplied(boolean isFilterApplied) {
		// Mirrors the flag into listData so the next updateListingData does not turn it back on.
		if (listData != null) {
			listData.setFilterEnabled(isFilterApplied);
		}
		this.isFilterApplied = isFilterApplied;
	}
	public boolean isSortApplied() {
		return isSortApplied;
	}

	public void setSortApplied(boolean isSortApplied) {
		this.isSortApplied = isSortApplied;
	}

	public boolean isSearchApplied() {
		return isSearchApplied;
	}

	public void closeSwipeActions() {
		clickBackView = true;
		swipeListView.closeOpenedItems();
		try{
			// Row-by-row close animation runs only for lists under 10 rows. Larger lists rely on
			// closeOpenedItems alone.
			if (getCurrentAdapter().getCount() < 10) {
				for (int i = 0; i < getCurrentAdapter().getCount(); i++) {
					swipeListView.closeAnimate(i);
				}
			}

		}catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Static, so the flag is shared by every instance of this fragment.
	 */
	public static boolean isAllowPriorityView;

	public void setAllowPriorityView(boolean flag) {
		isAllowPriorityView = flag;
	}

	/**
	 * The mobile adapter wins over plates, which win over the general adapter. The tablet car grid
	 * adapter is never returned here.
	 */
	private BaseAdapter getCurrentAdapter() {
		if (mobileAdapter != null) {
			return mobileAdapter;
		} else if (platesAdapter != null) {
			return platesAdapter;
		}
		return adapter;
	}
	/**
	 * Static and shared by all instances. While false, isReadyToNotifyDataSetChanged tells callers
	 * not to refresh the list.
	 */
	public static boolean isListIdle = true;

	class PostHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message sent to this handler must carry a PaddingInfo in obj, or the cast
			// throws.
			PaddingInfo info = (PaddingInfo) msg.obj;
			info.view.setPadding(info.left, info.top, info.right, info.bottom);
		}
	}

	class PaddingInfo {
		int left;
		int top;
		int right;
		int bottom;
		View view;

		public PaddingInfo(View view, int left, int top, int right, int bottom) {
			this.view = view;

			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

	}
	private boolean bookRequestInProcess;
	private ArrayList<AuctionBaseVO> bookPlatesQueue = new ArrayList<>();
	private AuctionBaseVO addRemoveCurrentAuctionItem;

	/**
	 * Books go one at a time. While one is in flight, new items are queued with TAG 1 until 3000
	 * ms pass since the last call. After that the in-flight flag is treated as stale: it is
	 * cleared and the item is sent at once. Every call resets lastRequestTime, so calls less than
	 * 3 s apart keep extending the window.
	 */
	public void requestBuyNow(AuctionBaseVO auctionBaseVO) {
		// While a booking request is in flight (for up to 3 seconds), queue the item instead
		if (bookRequestInProcess && (lastRequestTime<=0 || System.currentTimeMillis()-lastRequestTime <= 3000)) {
			auctionBaseVO.setTAG(1);
			bookPlatesQueue.add(auctionBaseVO);
		}  else {
			bookRequestInProcess=false;
			sendBookRequest(auctionBaseVO);
		}
		lastRequestTime =System.currentTimeMillis();
	}
	private long lastRequestTime = 0;
	private boolean isShowingLimitDialog = false;
	/**
	 * Only Plate and Mobile items send a request. Any other type does nothing and leaves
	 * bookRequestInProcess unchanged.
	 */
	private void sendBookRequest(AuctionBaseVO auctionBaseVO) {
		if (auctionBaseVO instanceof Plate) {
			Plate model = (Plate) auctionBaseVO;
			bookRequestInProcess = true;
			addRemoveCurrentAuctionItem = model;
			HashMap<String, String> obj = new HashMap<String, String>();
			String endPoint;
			obj.put("authtoken", SessionManager.getSessionToken(getActivity()));
			// Generic auctions identify the item by auctionType and assetId. Other plate auctions
			// send plateid instead.
			if(auctionNode.isGeneric()){
				obj.put("auctionType", String.valueOf(auctionNode.getAuctionType()));
				obj.put("assetId", String.valueOf(model.getAssetInfoId()));
			}else {
				obj.put("plateid", model.getPlateId()+"");
			}
			endPoint = APIMethods.getBuyNowBookEndPoint(auctionNode.getEndPointUrl());

			EARequestManager.getInstance(mView.getContext()).placeRequest(endPoint, BaseVO.class, this, obj, false);
		} else if (auctionBaseVO instanceof Mobile) {
			Mobile model = (Mobile) auctionBaseVO;
			bookRequestInProcess = true;
			addRemoveCurrentAuctionItem = model;
			HashMap<String, String> obj = new HashMap<String, String>();
			obj.put("authtoken", SessionManager.getSessionToken(getActivity()));
			obj.put("mobileid", model.getMobileId()+"");
			String endPoint = APIMethods.getBuyNowBookEndPoint(auctionNode.getEndPointUrl());
			EARequestManager.getInstance(mView.getContext()).placeRequest(endPoint, BaseVO.class, this, obj, false);
		}

	}

	/**
	 * Same queueing rule as requestBuyNow, but queued removals are tagged 0, so one queue holds
	 * both kinds and TAG tells them apart.
	 */
	public void deleteCartItem(AuctionBaseVO auctionBaseVO) {
		Log.i("lastReq: ",""+(System.currentTimeMillis()-lastRequestTime));
		if (bookRequestInProcess && (lastRequestTime<=0 || System.currentTimeMillis()-lastRequestTime <= 3000) ) {
			auctionBaseVO.setTAG(0);
			bookPlatesQueue.add(auctionBaseVO);
		}  else {
			bookRequestInProcess=false;
			sendRemoveBookingRequest(auctionBaseVO);
		}
		lastRequestTime =System.currentTimeMillis();
	}

	private void sendRemoveBookingRequest(AuctionBaseVO auctionBaseVO) {
		if (auctionBaseVO instanceof Plate) {
			Plate model = (Plate) auctionBaseVO;
			Log.i("TTTTT", "sendRemoveBookingRequest " + model.getPlateNumber());
			bookRequestInProcess = true;
			addRemoveCurrentAuctionItem = model;
			// The item is marked out of the cart right away, but only when nothing is queued. With
			// queued items pending, the adapter is left as is until the server answers.
			if(bookPlatesQueue.size()==0) {
				addRemoveCurrentAuctionItem.setIsInCart(0);
				platesAdapter.updateCartItemStatus(false);
				platesAdapter.notifyDataSetChanged();
			}
			HashMap<String, String> obj = new HashMap<String, String>();
			setUserData(obj);
			obj.put("PlateId", model.getPlateId()+"");
			obj.put("AuctionType", auctionNode.getAuctionType() + "");

			placeRequest("account/RemoveFromCart", BaseVO.class, obj, false);
		} else if (auctionBaseVO instanceof Mobile) {
			Mobile model = (Mobile) auctionBaseVO;
			bookRequestInProcess = true;
			addRemoveCurrentAuctionItem = model;
			if(bookPlatesQueue.size()==0) {
				addRemoveCurrentAuctionItem.setIsInCart(0);
				mobileAdapter.updateCartItemStatus(false);
				mobileAdapter.notifyDataSetChanged();
			}
			HashMap<String, String> obj = new HashMap<String, String>();
			setUserData(obj);
			obj.put("mobileid", model.getMobileId()+"");
			obj.put("AuctionType", auctionNode.getAuctionType() + "");
			placeRequest("account/RemoveFromCart", BaseVO.class, obj, false);
		}

	}

	@Override
	public boolean isReadyToNotifyDataSetChanged() {
		return isListIdle;
	}
	/**
	 * True as soon as one mobile has the hash type. A null or empty list gives false.
	 */
	public boolean isHashMobileNumberFound(ArrayList<Mobile> mobiles){
		if(mobiles!=null && mobiles.size()>0)
			for(Mobile mob:mobiles){
				if(mob.isHashMobileNumberType())
					return mob.isHashMobileNumberType();
			}
		return false;
	}

	private View topBannerViewShj;
	private void showBannerInfoSharjah() {
		try {
			if (topBannerViewShj != null) {
				TextView topBaneerTxt = (TextView) topBannerViewShj.findViewById(R.id.prayerBannerTextView);
				LinearLayout prayerLayout = (LinearLayout) topBannerViewShj.findViewById(R.id.limitBannerInfoSharjah);
				ImageView closeIcon = (ImageView) topBannerViewShj.findViewById(R.id.iconClosePrayerBanner);
				ImageView bannerIcon = (ImageView) topBannerViewShj.findViewById(R.id.bannerIconImageView);
				// The empty listener makes the banner clickable, so taps on it do not reach the
				// views beneath.
				prayerLayout.setOnClickListener(v -> {
				});
				bannerIcon.setImageResource(R.drawable.icon_info_limit);
				topBaneerTxt.setText(phrases.getPhrase("shjDirectSaleTopMsg"));
				// When CURRENTLANGUAGE is 1, the banner is laid out right to left and uses 13dip
				// text.
				if (Consts.CURRENTLANGUAGE == 1) {
					prayerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
					topBaneerTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				}
				// The dismissal is saved in SessionManager before hiding, so the stored flag
				// records that the banner was closed.
				closeIcon.setOnClickListener(v -> {
					SessionManager.setShjPlateLimitBannerShow(requireActivity());
					topBannerViewShj.setVisibility(View.GONE);
					prayerLayout.setVisibility(View.GONE);
				});
				topBannerViewShj.setVisibility(View.VISIBLE);
				prayerLayout.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){}
	}
	private void showLimitationBidBottomSheetDialog(){
		try {
			isShowingLimitDialog = true;
			final BottomSheetDialog dialog = new BottomSheetDialog(requireActivity(), R.style.MyBottomSheetDialog);
			dialog.setContentView(R.layout.bottomsheet_limitation_onbid);
			// The sheet cannot be closed by back or outside taps. Only the Understood button
			// dismisses it, after saving that it was seen.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			TextView txtTitle = (TextView) dialog.findViewById(R.id.tvTitle);
			TextView txtdesc = (TextView) dialog.findViewById(R.id.tvDesc);
			TextView txtUnderstood = (TextView) dialog.findViewById(R.id.tvUnderstood);
			setBold(txtTitle);
			setBold(txtUnderstood);
			if(txtTitle!=null){
				txtTitle.setText(phrases.getPhrase("lblImportantNotice"));
			}
			if(txtdesc!=null){
				String text = phrases.getPhrase("lblNoOfPlatesLimitDesc");
				// "~" in the phrase marks line breaks.
				text = text.replaceAll("~", "\n");
				txtdesc.setText(text);
			}
			if(txtUnderstood!=null){
				txtUnderstood.setText(phrases.getPhrase("btnUnderstood"));
			}
			if (txtUnderstood != null) {
				txtUnderstood.setOnClickListener(v -> {
					SessionManager.setShjPlateLimitBottomShow(requireActivity());
					dialog.dismiss();
				});
			}
			dialog.show();
		}catch (Exception e){}
	}


}
