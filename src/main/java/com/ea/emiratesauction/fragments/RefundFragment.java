/*
 * Shows the user's refundable deposits in three tabs, loaded by one deposits request once the
 * activity is created. The response is stored in depositVO. populateContent pulls out the deposit
 * and limit totals for each tab and then selects the others tab. Each tab click then fills the
 * list from the matching list in depositVO. A row's process button either opens a refund screen
 * for a result, or, for deposit type 2 with a positive amount, sends a request-refund call. When
 * that call succeeds, a confirm call follows and then navigation to the final refund screen.
 */
package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.RefundInfoActivity;
import com.ea.emiratesauction.activity.TabletRefundProcessView;
import com.ea.emiratesauction.adapter.RefundListAdapter;
import com.ea.emiratesauction.deposit.increase_deposit_limit.IncreaseDepositActivity;
import com.ea.emiratesauction.manager.UserProfileManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.DepositVO;
import com.ea.emiratesauction.modal.RefundConfirmVO;
import com.ea.emiratesauction.modal.RefundDetail;
import com.ea.emiratesauction.modal.RequestConstant;
import com.ea.emiratesauction.modal.ResultConstant;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Receives tab and button clicks directly and row actions through the RefundListAdapter listener,
 * so every way out of the refund list starts here.
 */
public class RefundFragment extends BaseFragment implements View.OnClickListener,
		RefundListAdapter.RefundAdapterListener {

	/**
	 * Tab currently highlighted. It is null until the first tab is selected, so the first click
	 * has no earlier highlight to reset.
	 */
	private View prevTab;

	private View adPlatesBtn, propertyBtn, othersBtn;

	private ListView listView;

	/**
	 * Tag of the selected tab (0, 1 or 9), passed on as the auction type to the refund screens.
	 */
	private int currentADType;

	/**
	 * Deposit-limit entry whose type matches the selected tab. It gives the adapter its deposit
	 * and limit and is passed on as the security amount.
	 */
	private DepositLimit currentDeposit;

	private DepositVO depositVO;

	/**
	 * Row picked in onProcessBtnClicked. It is read again when the confirm response arrives, so it
	 * must stay set across both requests.
	 */
	private RefundDetail refundDetail;

	/**
	 * Position of refundDetail in refundList. onActivityResult uses it to mark that row after the
	 * refund screen returns OK.
	 */
	private int refundObjIndex;

	/**
	 * Per-tab totals filled by populateContent. They stay null for a type missing from the
	 * response, and getFormattedAmount then shows them as 0.
	 */
	private Long adPlatesDepositAmt, adPlatesAvaiLimit, adPropDepositAmt, adPropAvaiLimit, othersDepositAmt,
			othersAvaiLimit;

	private List<RefundDetail> refundList;

	private RefundListAdapter adapter;

	private LinearLayout deposit_toplayout;

	private TextView noDepositInfo;

	private Button noDepositBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_refundlist, null);

		deposit_toplayout = (LinearLayout) mView.findViewById(R.id.deposit_toplayout);
		// Language 1 lays out the top tab row right to left; any other value lays it out left to
		// right.
		if (Consts.CURRENTLANGUAGE == 1) {
			deposit_toplayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
		} else {
			deposit_toplayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
		}
		adPlatesBtn = mView.findViewById(R.id.deposit_adplates);
		((TextView) adPlatesBtn.findViewById(R.id.deposit_btntitle)).setText(phrases.getPhrase("lblADPlates"));
		((RelativeLayout) adPlatesBtn.findViewById(R.id.deposit_pricelayout)).setVisibility(View.GONE);
		// Each tag holds the deposit type its tab selects. populateDepositContent matches it
		// against DepositLimit types and against its own switch, so tags must stay in step with
		// both.
		adPlatesBtn.setTag(1);
		adPlatesBtn.setOnClickListener(this);

		propertyBtn = mView.findViewById(R.id.deposit_properties);
		((TextView) propertyBtn.findViewById(R.id.deposit_btntitle)).setText(phrases.getPhrase("lblProperties"));
		((RelativeLayout) propertyBtn.findViewById(R.id.deposit_pricelayout)).setVisibility(View.GONE);
		propertyBtn.setTag(9);
		propertyBtn.setOnClickListener(this);

		othersBtn = mView.findViewById(R.id.deposit_others);
		((TextView) othersBtn.findViewById(R.id.deposit_btntitle)).setText(phrases.getPhrase("lblOthers"));
		((RelativeLayout) othersBtn.findViewById(R.id.deposit_pricelayout)).setVisibility(View.GONE);
		othersBtn.setTag(0);
		othersBtn.setOnClickListener(this);

		noDepositInfo = (TextView) mView.findViewById(R.id.refund_nodeposit_info);
		noDepositInfo.setText(phrases.getPhrase("lblYouHaveNoDeposits"));
		noDepositBtn = (Button) mView.findViewById(R.id.refund_nodeposit_btn);
		noDepositBtn.setText(phrases.getPhrase("btnIncreaseyourdeposit"));
		noDepositBtn.setOnClickListener(this);

		listView = (ListView) mView.findViewById(R.id.refund_listview);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		showProgressDialog(phrases.getPhrase("lblLoading"));
		HashMap<String, String> params = new HashMap<String, String>();
		setUserData(params);
		// Shows a loading dialog that onAPIResponse or onErrorResponse later dismisses. All
		// further content comes from this deposits response.
		placeRequest("account/deposits", DepositVO.class, params, false);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The three tab branches differ only in which totals they show. Each one resets the
		// previous tab's highlight, marks this tab, and then loads its list from the tab's tag.
		if (id == R.id.deposit_others) {
			((TextView) mView.findViewById(R.id.refund_totalvalue)).setText(getFormattedAmount(othersDepositAmt));
			((TextView) mView.findViewById(R.id.refund_availablevalue)).setText(getFormattedAmount(othersAvaiLimit));

			if (prevTab != null) {
				prevTab.findViewById(R.id.deposit_btnselected).setVisibility(View.GONE);
				prevTab.findViewById(R.id.deposit_pricelayout).setVisibility(View.GONE);
				((TextView) prevTab.findViewById(R.id.deposit_btntitle)).setTextColor(mView.getResources().getColor(
						R.color.primary_textcolor_dark));
			}

			((TextView) view.findViewById(R.id.deposit_btntitle)).setTextColor(mView.getResources().getColor(
					R.color.ea_red));
			view.findViewById(R.id.deposit_btnselected).setVisibility(View.VISIBLE);
			view.findViewById(R.id.deposit_pricelayout).setVisibility(View.GONE);
			prevTab = view;
			populateDepositContent((int) view.getTag());

		} else if (id == R.id.deposit_adplates) {
			((TextView) mView.findViewById(R.id.refund_totalvalue)).setText(getFormattedAmount(adPlatesDepositAmt));
			((TextView) mView.findViewById(R.id.refund_availablevalue)).setText(getFormattedAmount(adPlatesAvaiLimit));

			if (prevTab != null) {
				prevTab.findViewById(R.id.deposit_btnselected).setVisibility(View.GONE);
				prevTab.findViewById(R.id.deposit_pricelayout).setVisibility(View.GONE);
				((TextView) prevTab.findViewById(R.id.deposit_btntitle)).setTextColor(mView.getResources().getColor(
						R.color.primary_textcolor_dark));
			}

			((TextView) view.findViewById(R.id.deposit_btntitle)).setTextColor(mView.getResources().getColor(
					R.color.ea_red));
			view.findViewById(R.id.deposit_btnselected).setVisibility(View.VISIBLE);
			view.findViewById(R.id.deposit_pricelayout).setVisibility(View.GONE);
			prevTab = view;
			populateDepositContent((int) view.getTag());

		} else if (id == R.id.deposit_properties) {
			((TextView) mView.findViewById(R.id.refund_totalvalue)).setText(getFormattedAmount(adPropDepositAmt));
			((TextView) mView.findViewById(R.id.refund_availablevalue)).setText(getFormattedAmount(adPropAvaiLimit));

			if (prevTab != null) {
				prevTab.findViewById(R.id.deposit_btnselected).setVisibility(View.GONE);
				prevTab.findViewById(R.id.deposit_pricelayout).setVisibility(View.GONE);
				((TextView) prevTab.findViewById(R.id.deposit_btntitle)).setTextColor(mView.getResources().getColor(
						R.color.primary_textcolor_dark));
			}

			((TextView) view.findViewById(R.id.deposit_btntitle)).setTextColor(mView.getResources().getColor(
					R.color.ea_red));
			view.findViewById(R.id.deposit_btnselected).setVisibility(View.VISIBLE);
			view.findViewById(R.id.deposit_pricelayout).setVisibility(View.GONE);
			prevTab = view;
			populateDepositContent((int) view.getTag());

		} else if (id == R.id.refund_nodeposit_btn) {
			// The button is visible only when the selected tab has no refund rows; it leads to the
			// deposit increase screen.
			startActivity(new Intent(requireActivity(), IncreaseDepositActivity.class));
		}
	}

	/**
	 * Formats with US grouping whatever the language, so 25000 becomes 25,000. Language 0 puts the
	 * currency phrase before the number and other languages after it. A null amount shows as 0.
	 */
	private String getFormattedAmount(Long amount) {
		if (amount == null) {
			amount = (long) 0;
		}
		if (Consts.CURRENTLANGUAGE == 0)
			return phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(amount);
		else
			return NumberFormat.getNumberInstance(Locale.US).format(amount) + " "
					+ phrases.getPhrase("lblAEDNewSymbol");
	}

	@Override
	public void onAPIResponse(Object response, String tag) {
		super.onAPIResponse(response, tag);

		if (tag.equals("account/deposits")) {
			dismissProgressDialog();
			depositVO = (DepositVO) response;
			// Stores the deposits on the shared profile manager before populating the screen.
			UserProfileManager.getInstance().setDepositObj(depositVO);

			populateContent();

		} else if (tag.equals("account/requestrefund")) {
			RefundConfirmVO refundConfirmVO = (RefundConfirmVO) response;
			// On success, the confirm id from this response is sent with the same amount in a
			// second request. The loading dialog stays open across both requests and is closed
			// here only on error.
			if (!refundConfirmVO.isError()) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("confirmid", refundConfirmVO.getConfirmId() + "");
				params.put("amount", refundDetail.getAmount() + "");
				setUserData(params);
				placeRequest("account/confirmrequestrefund", RefundConfirmVO.class, params, false);
			} else {
				dismissProgressDialog();
			}

		} else if (tag.equals("account/confirmrequestrefund")) {
			dismissProgressDialog();

			Bundle b = new Bundle();
			// On tablets this opens the refund process activity with the deposit details and a
			// screen code of 6. On phones it makes RefundFinalFragment the root screen with the
			// same values. Both paths read currentDeposit, so a tab must already have been
			// selected.
			if (Util.isTablet(getActivity())) {
				Intent i = new Intent(getActivity(), TabletRefundProcessView.class);
				b.putInt("auctiontype", currentADType);
				b.putInt("DEPOSIT_ID", refundDetail.getDepositId());
				b.putDouble("DEPOSIT_AVAILABLEAMOUNT", refundDetail.getAmount());
				b.putLong("DEPOSIT_SECURITYAMOUNT", currentDeposit.getDeposit());
				b.putDouble("Amount", refundDetail.getAmount());
				b.putInt("FRAGMENT_NAME", 6);
				i.putExtras(b);
				startActivity(i);
			} else {
				RefundFinalFragment f = new RefundFinalFragment();
				b.putInt("auctiontype", currentADType);
				b.putInt("DEPOSIT_ID", refundDetail.getDepositId());
				b.putDouble("DEPOSIT_AVAILABLEAMOUNT", refundDetail.getAmount());
				b.putLong("DEPOSIT_SECURITYAMOUNT", currentDeposit.getDeposit());
				b.putDouble("Amount", refundDetail.getAmount());
				f.setArguments(b);
				((BaseSlidingACBActivity) getActivity()).showAsRootScreen(f);
			}
		}
	}

	private void populateContent() {

		// Collects deposit and limit for types 0, 1 and 9 only; entries of other types are
		// skipped. If a type repeats, the last entry wins.
		for (int i = 0; i < depositVO.getDepositLimit().size(); i++) {
			DepositLimit d = depositVO.getDepositLimit().get(i);
			String depositStr = (Util.isTablet(getActivity()) ? (phrases.getPhrase("lblDeposit") + " :") : "")
					+ phrases.getPhrase("lblAEDNewSymbol") + " "
					+ NumberFormat.getNumberInstance(Locale.US).format(d.getDeposit());
			String limitStr = (Util.isTablet(getActivity()) ? (phrases.getPhrase("lblLimit") + " :") : "")
					+ phrases.getPhrase("lblAEDNewSymbol") + " "
					+ NumberFormat.getNumberInstance(Locale.US).format(d.getLimit());

			switch (d.getType()) {
			case 0:
				// Only on tablets is the limit text written onto the tab itself.
				if (Util.isTablet(getActivity())) {
					((TextView) othersBtn.findViewById(R.id.deposit_btnlimit)).setText(limitStr);
				}
				othersDepositAmt = d.getDeposit();
				othersAvaiLimit = d.getLimit();
				break;

			case 1:
				if (Util.isTablet(getActivity())) {
					((TextView) adPlatesBtn.findViewById(R.id.deposit_btnlimit)).setText(limitStr);
				}
				adPlatesDepositAmt = d.getDeposit();
				adPlatesAvaiLimit = d.getLimit();
				break;

			case 9:
				if (Util.isTablet(getActivity())) {
					((TextView) propertyBtn.findViewById(R.id.deposit_btnlimit)).setText(limitStr);
				}
				adPropDepositAmt = d.getDeposit();
				adPropAvaiLimit = d.getLimit();
				break;
			}
		}

		((TextView) mView.findViewById(R.id.refund_totallbl)).setText(phrases.getPhrase("lblDeposit"));
		((TextView) mView.findViewById(R.id.refund_availablelbl)).setText(phrases.getPhrase("lblAvailableLimit"));
		// Selects the others tab by default. This must run after the totals above are set, because
		// the click handler displays them.
		onClick(othersBtn);

		try {
			// On tablets the totals table follows the language direction, with labels aligned left
			// for language 1 and right otherwise. Any exception here is only logged, so the list
			// still shows.
			if (Util.isTablet(getActivity())) {
				View totalLayout = mView.findViewById(R.id.refund_totallayout);
				if (totalLayout != null) {
					if (Consts.CURRENTLANGUAGE == 1) {
						totalLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
						((TableRow) totalLayout.findViewById(R.id.refund_tlr1)).setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
						((TextView) totalLayout.findViewById(R.id.refund_totallbl)).setGravity(Gravity.LEFT);
						((TableRow) totalLayout.findViewById(R.id.refund_tlr2)).setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
						((TextView) totalLayout.findViewById(R.id.refund_availablelbl)).setGravity(Gravity.LEFT);
					} else {
						totalLayout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
						((TableRow) totalLayout.findViewById(R.id.refund_tlr1)).setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
						((TextView) totalLayout.findViewById(R.id.refund_totallbl)).setGravity(Gravity.RIGHT);
						((TableRow) totalLayout.findViewById(R.id.refund_tlr2)).setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
						((TextView) totalLayout.findViewById(R.id.refund_availablelbl)).setGravity(Gravity.RIGHT);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error, String tag) {
		super.onErrorResponse(error, tag);
		// Any failed request closes the loading dialog so the screen is not left blocked.
		dismissProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Writes this screen's item id into the shared static Consts field on every resume.
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 106;
		((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnDepositRefund"));
		sendGAViewScreen(phrases.getPhrase("btnDepositRefund", 0));
	}

	/**
	 * Requires depositVO to be loaded. It picks the first DepositLimit whose type equals the tab.
	 * If none matches, currentDeposit keeps its previous value, and an unknown type also keeps the
	 * previous refundList.
	 */
	private void populateDepositContent(int type) {
		currentADType = type;

		for (int i = 0; i < depositVO.getDepositLimit().size(); i++) {
			if (depositVO.getDepositLimit().get(i).getType() == type) {
				currentDeposit = depositVO.getDepositLimit().get(i);
				break;
			}
		}

		switch (type) {
		case 0:
			refundList = depositVO.getCarsUaq();
			break;

		case 1:
			refundList = depositVO.getAdPlates();
			break;

		case 9:
			refundList = depositVO.getDubaiProperty();
			break;
		}

		// An empty list hides the list and the totals and shows the no-deposit message and button
		// instead. A non-empty list gets a fresh adapter built with that type's deposit and limit.
		if (refundList.size() > 0) {
			adapter = new RefundListAdapter(mView.getContext(), refundList, currentDeposit.getDeposit(),
					currentDeposit.getLimit());
			adapter.setAdapterListener(RefundFragment.this);

			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			noDepositBtn.setVisibility(View.GONE);
			noDepositInfo.setVisibility(View.GONE);
			mView.findViewById(R.id.refund_totallayout).setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
			noDepositBtn.setVisibility(View.VISIBLE);
			noDepositInfo.setVisibility(View.VISIBLE);
			mView.findViewById(R.id.refund_totallayout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onProcessBtnClicked(int position) {
		Intent intent;
		// Tablets go to the refund process activity and phones to the refund info activity. The
		// intent is used only for rows whose deposit type is not 2.
		if (Util.isTablet(mView.getContext())) {
			intent = new Intent(getActivity(), TabletRefundProcessView.class);
		} else {
			intent = new Intent(getActivity(), RefundInfoActivity.class);
		}
		intent.putExtra("auctiontype", currentADType);
		refundDetail = refundList.get(position);
		refundObjIndex = position;

		// Deposit type 2 skips the info screens and starts the request-and-confirm chain handled
		// in onAPIResponse. This happens only for a positive amount; a zero or negative amount
		// does nothing.
		if (refundDetail.getDepositType() == 2) {
			if (refundDetail.getAmount() > 0) {
				showProgressDialog(phrases.getPhrase("lblLoading"));
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("depositid", refundDetail.getDepositId() + "");
				params.put("amount", refundDetail.getAmount() + "");
				setUserData(params);
				placeRequest("account/requestrefund", RefundConfirmVO.class, params, false);
			}
		} else {
			intent.putExtra("DEPOSIT_ID", refundDetail.getDepositId());
			intent.putExtra("DEPOSIT_AVAILABLEAMOUNT", refundDetail.getAmount());
			intent.putExtra("DEPOSIT_SECURITYAMOUNT", currentDeposit.getDeposit());
			// The result comes back to onActivityResult under REFUND_REQUEST, with refundObjIndex
			// identifying the row.
			startActivityForResult(intent, RequestConstant.REFUND_REQUEST);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RequestConstant.REFUND_REQUEST:
			// OK sets the chosen row's refund status to 2 and redraws the list. CLOSE_ACTIVITY
			// ends the host activity instead.
			if (resultCode == Activity.RESULT_OK) {
				refundList.get(refundObjIndex).setRefundStatus(2);
				adapter.notifyDataSetChanged();
			} else if (resultCode == ResultConstant.CLOSE_ACTIVITY) {
				getActivity().finish();
			}
			break;
		}

	}
}
