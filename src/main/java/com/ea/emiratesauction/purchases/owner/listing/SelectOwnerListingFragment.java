/*
 * Lists the signed-in user's owners from "account/GetMyOwners" and lets the user pick one for the
 * order summary or delete one. onResume shows a progress dialog and calls onRefresh, which is also
 * the swipe-to-refresh callback and is called again after a successful delete. onAPIResponse
 * clears both spinners and then routes each reply by its API name. The adapter is handed this
 * fragment along with each new listing. Deletion is two steps: deleteAddressConfirmation stores
 * the owner and opens a dialog, and onIQDialogOk deletes that stored owner.
 */
package com.ea.emiratesauction.purchases.owner.listing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.dialogs.IQTextMessageDialog;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.OwnersListingV0;
import com.ea.emiratesauction.modal.TrafficOwner;
import com.ea.emiratesauction.purchases.owner.add.AddOwnerActivity;

import java.util.HashMap;

public class SelectOwnerListingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	

	
	private SelectOwnerListingAdapter adapter;
	private ListView swipeListView;
	private TextView noItemsTextView;
	private ImageView addOwnerButton;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Starts as an empty string so it is never null when the "itemid" argument is absent.
	 */
	private String itemId = "";
	private int auctionType;
	private String serverAuctionType;
	private TextView ownershipTextView;
	/**
	 * Stays 0 without an "ownerid" argument, and is passed to the adapter as the preselected
	 * owner.
	 */
	private int ownerId;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_selectownerlisting, null);
		refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
		swipeListView = (ListView) mView.findViewById(R.id.swipeListView);
		noItemsTextView=(TextView)mView.findViewById(R.id.noItemsTextView);
		noItemsTextView.setText(PhrasesManager.getInstance().getPhrase("msgNoItemsInOwners"));
		addOwnerButton=(ImageView)mView.findViewById(R.id.addOwnerButton);
		refreshLayout.setOnRefreshListener(this);
		ownershipTextView=(TextView)mView.findViewById(R.id.ownershipTextView);
		ownershipTextView.setText(PhrasesManager.getInstance().getPhrase("lblOwnershipName"));
		// Each argument is read only when it is present, so missing keys leave the field defaults
		// in place.
		if(getArguments() != null && getArguments().containsKey("itemid")){
			itemId = getArguments().getString("itemid");
		}
		if(getArguments() != null && getArguments().containsKey("AUCTION_TYPE")){
			auctionType = getArguments().getInt("AUCTION_TYPE");
		}
		if(getArguments() != null && getArguments().containsKey("auctiontypeid")){
			serverAuctionType = getArguments().getString("auctiontypeid");
		}
		if(getArguments() != null && getArguments().containsKey("ownerid")){
			ownerId = getArguments().getInt("ownerid");
		}
		
		 // When Consts.CURRENTLANGUAGE is 1, the main owner layout is mirrored right-to-left.
		 if(Consts.CURRENTLANGUAGE==1){
			View mainOwnerLLyt = mView.findViewById(R.id.mainOwnerLLyt);
			mainOwnerLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		 }
		
		adapter = new SelectOwnerListingAdapter(getContext());
		adapter.setSelectOwnerId(ownerId);
		swipeListView.setAdapter(adapter);
		swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
			}
		});
		swipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// to pull down to refresh on top of the list
				if (swipeListView.getChildAt(0) == null) {
					// With no row laid out yet there is nothing to measure, so the refresh layout
					// keeps its current enabled state.
					return;
				}
				// Pull-to-refresh is allowed only when the list is fully at the top. For example,
				// first position 0 with a top of -20 disables it, so a downward drag scrolls the
				// list instead.
				refreshLayout.setEnabled(swipeListView.getFirstVisiblePosition() == 0 && swipeListView.getChildAt(0).getTop() == 0);
			}
		});
		addOwnerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), AddOwnerActivity.class);
				intent.putExtra("comesFromListing", true);
				startActivity(intent);
			}
		});
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, for example after AddOwnerActivity closes, so newly
		// added owners appear. The dialog is dismissed in onAPIResponse.
		showProgressDialog("");
		onRefresh();
	}
	
	@Override
	public void onAPIResponse(Object response, String apiName) {
		super.onAPIResponse(response, apiName);
		// Both spinners stop for every reply, whichever API it came from, before the reply is
		// dispatched.
		refreshLayout.setRefreshing(false);
		dismissProgressDialog();
		try {
			if (apiName.equals("account/GetMyOwners")) {
				OwnersListingV0 listing = (OwnersListingV0) response;
				if(listing.getOwners().size() > 0){
					noItemsTextView.setVisibility(View.GONE);
					swipeListView.setVisibility(View.VISIBLE);
					// The edit action appears only with more than one owner. With exactly one
					// owner it is hidden and edit mode is forced off, so the adapter leaves edit
					// mode.
					if(getActivity() instanceof SelectOwnerListingActivity && listing.getOwners().size() > 1){
						((SelectOwnerListingActivity)getActivity()).setEditActionButtonVisible();
					}
					else {
						((SelectOwnerListingActivity)getActivity()).setEditActionButtonHide();
						onEditModeChanged(false);
					}
				} else {
					noItemsTextView.setVisibility(View.VISIBLE);
					swipeListView.setVisibility(View.GONE);
					if(getActivity() instanceof SelectOwnerListingActivity){
						((SelectOwnerListingActivity)getActivity()).setEditActionButtonHide();
					}
				}
				// The adapter gets the new listing plus this fragment, then is redrawn and
				// reattached.
				adapter.setListing(this, listing);
				adapter.notifyDataSetChanged();
				swipeListView.setAdapter(adapter);
			} else if (apiName.equals("account/UpdateOrderSummaryOwner")) {
				BaseVO vo = (BaseVO) response;
				if(!vo.isError()) {
					// A successful owner selection closes the host activity.
					getActivity().finish();
				}
			} else if (apiName.equals("account/DeleteOwner")) {
				BaseVO vo = (BaseVO) response;
				if(!vo.isError()) {
					// A successful delete re-fetches the list so the removed owner disappears.
					onRefresh();
				}
			}
		} catch (Exception e) {
			// Any exception, such as a failed cast of the response, is only printed. The spinners
			// were already cleared above.
			e.printStackTrace();
			e.printStackTrace();
		}
	}

	public void deleteCartItem() {
		
	}

	
	@Override
	public void onRefresh() {
		HashMap<String, String> parameters = new HashMap<String, String>();
		setUserData(parameters);
		// The request carries only the user data added by setUserData.
		placeRequest("account/GetMyOwners", OwnersListingV0.class, parameters, false);
	}

	public void selectOwner(int ownerId) {
		showProgressDialog("");
		HashMap<String, String> parameters = new HashMap<String, String>();
		// The owner id is sent as a decimal string under "oid"; for example, 42 becomes "42".
		parameters.put("oid", "" + ownerId);
		setUserData(parameters);
		placeRequest("account/UpdateOrderSummaryOwner", BaseVO.class, parameters, false);
	}
	
	public void deleteOwner(int ownerId) {
		showProgressDialog("");
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("oid", "" + ownerId);
		setUserData(parameters);
		placeRequest("account/DeleteOwner", BaseVO.class, parameters, false);
	}



	public void imageLoadDone() {
		dismissProgressDialog();
	}


	public void onEditModeChanged(boolean editMode) {
		// Switches the adapter's edit mode and redraws the rows to match.
		adapter.onEditModeChanged(editMode);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Holds the owner awaiting confirmation until onIQDialogOk reads it.
	 */
	TrafficOwner deletedRequestTrafficOwner;

	public void deleteAddressConfirmation(TrafficOwner trafficOwner) {
		deletedRequestTrafficOwner = trafficOwner;
		IQTextMessageDialog dialog = new IQTextMessageDialog();
        // Request id 120 must match the case in onIQDialogOk. The message is the phrase followed
        // by the owner's name in quotes, with Yes and No buttons.
        dialog.init(120, phrases.getPhrase("lblAreyousureyouwanttoremove") + " \"" + trafficOwner.getName() + "\"", 
							true, phrases.getPhrase("btnYes"), 
							true, phrases.getPhrase("BtnNo"));
        dialog.setiQDialogListener(this);
        dialog.show(getFragmentManager(), "");
	}
	
	@Override
	public void onIQDialogOk(int requestId, Object data) {
		// Only request 120 is handled; any other dialog id is ignored.
		switch(requestId) {
		case 120:
			deleteOwner(deletedRequestTrafficOwner.getId());
			break;
		}
	}
}
