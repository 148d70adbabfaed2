/*
 * Shows the user's deposit limits for each auction category and lets them choose a new bidding
 * limit and a payment method for the deposit it requires. onResume requests account/deposits.
 * onAPIResponse stores the DepositVO, and populateContent fills the three category tabs and then
 * clicks one of them in code. That click runs onTabSelection and populateDepositContent, which
 * load the category's DepositLimit into the labels, the seekbar and the limit field. The seekbar
 * listener, the limit TextWatcher and updatePriceValues share currentDeposit, payPrice and
 * roundedOffValue, and each recomputes payPrice as a percentage of the chosen limit. Payment
 * clicks check mobile verification and documents, then start a payment activity with payPrice and
 * a method tag; phones show separate option rows where tablets show a spinner.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.BaseSlidingACBActivity;
import com.ea.emiratesauction.activity.DepositPaymentActivity;
import com.ea.emiratesauction.activity.RefundActivity;
import com.ea.emiratesauction.activity.TabletDepositPaymentView;
import com.ea.emiratesauction.activity.UploadReceiptActivity;
import com.ea.emiratesauction.adapter.PaymentOptionSpinnerAdapter;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.DepositVO;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MyDepositFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Phone-only option rows, looked up only when Util.isTablet is false, so on tablets they stay
	 * null. The tab buttons exist on both layouts.
	 */
	private View payCheque, payCreditCard, adPlatesBtn, propertyBtn, othersBtn;
	/**
	 * Tablet-only; its item order decides the method chosen in the pay-button switch.
	 */
	private Spinner paymentSpinner;
	private TextView payTxt;
	private SeekBar seekbar;
	/**
	 * The last tab passed to onTabSelection, kept so its highlight can be undone; null until the
	 * first selection.
	 */
	private View prevTab;
	private EditText newLimit;
	/**
	 * Assigned only in onAPIResponse. The payment-row and pay-button branches dereference it
	 * without a null check, so they rely on a response having arrived first.
	 */
	private DepositVO depositVO;
	/**
	 * The selected tab's entry from depositVO. If no entry matches the tab's type, it keeps the
	 * previous tab's entry, or stays null on the first load.
	 */
	private DepositLimit currentDeposit;
	/**
	 * newPrice is the limit last passed to updatePriceValues. payPrice is the deposit to pay,
	 * computed as limit × percentage / 100 with integer division, and it must be above zero before
	 * any payment activity starts.
	 */
	private int newPrice, payPrice;
	/**
	 * While false, tab clicks reset the seekbar and the text watcher moves it to match the typed
	 * limit.
	 */
	private boolean isFromAuctionNoDeposit;
	private PaymentOptionSpinnerAdapter adapter;
	private View payBank;
	private View payAlAnsari;
	/**
	 * Copies of the selected DepositLimit bounds; the seekbar listener reads minLimit on every
	 * change.
	 */
	private Integer minLimit;
	private Integer maxLimit;
	/**
	 * Tag of the last selected tab (1, 9 or 0). The pay button unboxes it, so it must be set by a
	 * tab selection before that button is pressed.
	 */
	private Integer selectedAuctionTab;
	/**
	 * Set in onCreateView from whether the phrase table holds the matching key; they decide
	 * whether the method 4 option appears on the properties and others tabs.
	 */
	boolean isAlAnsariExchangePropertyDepositEnabled;
	boolean isAlAnsariExchangeOtherDepositEnabled;

	/**
	 * auctionType comes from the arguments and is sent with the request. currentAuctionType
	 * follows the tab on screen and is what the payment activities receive.
	 */
	private int auctionType = -1;
	private int currentAuctionType;
	/**
	 * -1 means no price was given. The pair is only sent when both values differ from -1.
	 */
	private int currentPrice = -1;
	/**
	 * The last limit rounded to the increment by the text watcher; Enter writes it back into the
	 * field.
	 */
	private long roundedOffValue;
	/**
	 * The minimum and progress that the seekbar listener set itself, so the callback caused by its
	 * own setProgress can be recognised and skipped.
	 */
	private int recentMinLimit;
	private int recentProgress;
	/**
	 * Kept so a tab change can remove the previous watcher before adding a new one; otherwise
	 * every tab selection would stack another watcher on the same EditText.
	 */
	private TextWatcher limitWatcher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// mView is the base class field that every other method here reads views from.
		mView = inflater.inflate(R.layout.fragment_mydeposit, null);
		// getInt returns 0 for a missing key, so arguments without CURRENT_PRICE give currentPrice
		// 0 rather than -1.
		if (getArguments() != null) {
			auctionType = getArguments().getInt("AUCTION_TYPE");
			currentPrice = getArguments().getInt("CURRENT_PRICE");
			currentAuctionType = auctionType;
		}

		// Non-positive types fall back to 4. For example, with no arguments auctionType becomes 4
		// and currentPrice stays -1, so onResume sends no auctiontype or price.
		if (auctionType <= 0) {
			auctionType = 4;
			currentAuctionType = auctionType;
		}

		// The method 4 options are switched on by the presence of these phrase keys, not by a
		// server flag.
		isAlAnsariExchangeOtherDepositEnabled = phrases.contains("lblAlAnsariExchangeDeposit");
		isAlAnsariExchangePropertyDepositEnabled = phrases.contains("lblAlAnsariExchangePropertyDeposit");

		// Tab tags hold the auction type whose deposit limits they show
		adPlatesBtn = mView.findViewById(R.id.deposit_adplates);
		((TextView) adPlatesBtn.findViewById(R.id.deposit_btntitle))
				.setText(phrases.getPhrase("lblDepositPlatesTitle"));
		// Each tag is passed through onTabSelection to populateDepositContent and matched against
		// DepositLimit.getType.
		adPlatesBtn.setTag(1);
		adPlatesBtn.setOnClickListener(this);

		propertyBtn = mView.findViewById(R.id.deposit_properties);
		((TextView) propertyBtn.findViewById(R.id.deposit_btntitle))
				.setText(phrases.getPhrase("lblProperties"));
		propertyBtn.setTag(9);
		propertyBtn.setOnClickListener(this);

		othersBtn = mView.findViewById(R.id.deposit_others);
		((TextView) othersBtn.findViewById(R.id.deposit_btntitle))
				.setText(phrases.getPhrase("lblDepositOthersTitle"));
		othersBtn.setTag(0);
		othersBtn.setOnClickListener(this);

		seekbar = (SeekBar) mView.findViewById(R.id.deposit_seekbar);
		// Tints the progress drawable red in both layouts.
		seekbar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

		// Phone layout only: icons, labels and the separate payment option rows.
		if (!Util.isTablet(getActivity())) {

			// Language 0 keeps the icons left to right; any other language mirrors them and hides
			// the opposite info view.
			if (Consts.CURRENTLANGUAGE == 0) {
				((ImageView) mView.findViewById(R.id.deposit_receipt_lefticon))
						.setImageDrawable(mView.getResources().getDrawable(
								R.drawable.icon_university));
				((ImageView) mView.findViewById(R.id.deposit_receipt_righticon))
						.setImageDrawable(mView.getResources().getDrawable(
								R.drawable.icon_arrowblack_right));
				mView.findViewById(R.id.deposit_info_right).setVisibility(
						View.INVISIBLE);

			} else {
				((ImageView) mView.findViewById(R.id.deposit_receipt_lefticon))
						.setImageDrawable(mView.getResources().getDrawable(
								R.drawable.icon_arrowblack_left));
				((ImageView) mView.findViewById(R.id.deposit_receipt_righticon))
						.setImageDrawable(mView.getResources().getDrawable(
								R.drawable.icon_university));
				mView.findViewById(R.id.deposit_info_left).setVisibility(
						View.INVISIBLE);
				// The rotation reverses the seekbar's drag direction; the end labels are swapped
				// to match in populateDepositContent.
				seekbar.setRotation(180);
			}

			((TextView) mView.findViewById(R.id.deposit_uploadtxt))
					.setText(phrases
							.getPhrase("lblUploadthereceipthere"));
			((TextView) mView.findViewById(R.id.deposit_pay_label))
					.setText(phrases.getPhrase("lblYoushouldpay"));
			((TextView) mView.findViewById(R.id.deposit_info_txt))
					.setText(phrases
							.getPhrase("lblPleasemakeasecuritydeposit"));
			((TextView) mView.findViewById(R.id.deposit_payment_txt))
					.setText(phrases.getPhrase("lblPaymentMethod"));

			// Payment option tags: 1 e-payment, 2 bank, 3 cheque, 4 Al Ansari
			payCheque = mView.findViewById(R.id.deposit_paycheque);
			((TextView) payCheque.findViewById(R.id.detail_option_txt))
					.setText(phrases.getPhrase("lblCheque"));
			// Dividers show on every row except the credit card row, which sets INVISIBLE below.
			payCheque.findViewById(R.id.detail_divider).setVisibility(
					View.VISIBLE);
			payCheque.setTag(3);
			payCheque.setOnClickListener(this);
			if (Consts.CURRENTLANGUAGE == 1) {
				// Language 1 switches the row to right-to-left with a left arrow; if that throws,
				// the row keeps its default direction.
				try {
					payCheque.findViewById(R.id.depositLLyt).setLayoutDirection(
							View.LAYOUT_DIRECTION_RTL);
					((ImageView) payCheque.findViewById(R.id.arrowImageView))
							.setImageResource(R.drawable.left_arrow);
				}catch(Exception e){

				}
			}
			// Tag 2 marks the bank method; the row also triggers the payment flow in onClick.
			payBank = mView.findViewById(R.id.deposit_paybank);
			((TextView) payBank.findViewById(R.id.detail_option_txt))
					.setText(phrases.getPhrase("lblBankDeposit"));
			payBank.findViewById(R.id.detail_divider)
					.setVisibility(View.VISIBLE);
			payBank.setTag(2);
			payBank.setOnClickListener(this);
			if (Consts.CURRENTLANGUAGE == 1) {
				try {
					payBank.findViewById(R.id.depositLLyt).setLayoutDirection(
							View.LAYOUT_DIRECTION_RTL);
					((ImageView) payBank.findViewById(R.id.arrowImageView))
							.setImageResource(R.drawable.left_arrow);
				}catch(Exception e){

				}
			}

			// Tag 4 is sent as the deposit method, with FRAGMENT_NAME 7 and no analytics event.
			payAlAnsari = mView.findViewById(R.id.deposit_alansari);
			((TextView) payAlAnsari.findViewById(R.id.detail_option_txt))
					.setText(phrases.getPhrase("lblAlAnsariExchangeDeposit"));
			payAlAnsari.findViewById(R.id.detail_divider).setVisibility(View.VISIBLE);
			payAlAnsari.setTag(4);
			payAlAnsari.setOnClickListener(this);
			if (Consts.CURRENTLANGUAGE == 1) {
				try {
					payAlAnsari.findViewById(R.id.depositLLyt).setLayoutDirection(
							View.LAYOUT_DIRECTION_RTL);
					((ImageView) payAlAnsari.findViewById(R.id.arrowImageView))
							.setImageResource(R.drawable.left_arrow);
				}catch(Exception e){

				}
			}
			// Hidden at start when its flag is off; later tab clicks set its visibility again per
			// tab.
			if(!isAlAnsariExchangeOtherDepositEnabled)
				payAlAnsari.setVisibility(View.GONE);

			// Tag 1 is the method that sends the "e-payment" analytics event.
			payCreditCard = mView.findViewById(R.id.deposit_paycreditcard);
			((TextView) payCreditCard.findViewById(R.id.detail_option_txt))
					.setText(phrases.getPhrase("lblPayonlineCreditCard"));
			payCreditCard.findViewById(R.id.detail_divider).setVisibility(
					View.INVISIBLE);
			payCreditCard.setTag(1);
			payCreditCard.setOnClickListener(this);
			if (Consts.CURRENTLANGUAGE == 1) {
				try {
					payCreditCard.findViewById(R.id.depositLLyt)
							.setLayoutDirection(
									View.LAYOUT_DIRECTION_RTL);
					((ImageView) payCreditCard
							.findViewById(R.id.arrowImageView))
							.setImageResource(R.drawable.left_arrow);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		((TextView) mView.findViewById(R.id.deposit_receipttxt))
				.setText(phrases
						.getPhrase("lblHaveyoumadeaBankDepositTransfer"));
		((TextView) mView.findViewById(R.id.deposit_chooselimit))
				.setText(phrases
						.getPhrase(!Util.isTablet(getActivity()) ? "lblChooseyourlimit"
								: "lblIncreaseyourbidlimit"));
		((TextView) mView.findViewById(R.id.deposit_newlimit_label))
				.setText(phrases.getPhrase("lblNewLimit"));

		// The bank button is wired on both layouts; the tab handlers decide whether it shows.
		mView.findViewById(R.id.deposit_bankbtn).setOnClickListener(this);

		// Tablet-only labels; language 0 shows several of them upper-cased.
		if (Util.isTablet(getActivity())) {
			((TextView) mView.findViewById(R.id.deposit_movetxt))
					.setText(phrases
							.getPhrase("lblMovetheslideorenterhowmuchisrequiredtobid"));
			((TextView) mView.findViewById(R.id.deposit_newlimit_label))
					.setText(Consts.CURRENTLANGUAGE == 0 ? phrases
							.getPhrase("lblNewBiddingLimit").toUpperCase()
							: phrases.getPhrase("lblNewBiddingLimit"));
			((TextView) mView.findViewById(R.id.deposit_enterhowmuch_label))
					.setText(phrases
							.getPhrase("lblEnterhowmuchyouwanttobidfor"));
			((TextView) mView.findViewById(R.id.deposit_youmust_label))
					.setText(phrases
							.getPhrase("lblYoumustdepositachequetobidoverAED"));
			((TextView) mView.findViewById(R.id.deposit_required_label))
					.setText(Consts.CURRENTLANGUAGE == 0 ? phrases
							.getPhrase("lblRequiredDeposit").toUpperCase()
							: phrases.getPhrase("lblRequiredDeposit"));
			((TextView) mView.findViewById(R.id.deposit_whatyou_label))
					.setText(phrases.getPhrase("lblWhatyoushouldpay"));
			((TextView) mView.findViewById(R.id.deposit_choose_lbl))
					.setText(Consts.CURRENTLANGUAGE == 0 ? phrases
							.getPhrase("lblChooseaPaymentOption").toUpperCase()
							: phrases.getPhrase("lblChooseaPaymentOption"));
			((TextView) mView.findViewById(R.id.deposit_paybtn))
					.setText(Consts.CURRENTLANGUAGE == 0 ? phrases
							.getPhrase("btnPayDeposit").toUpperCase()
							: phrases.getPhrase("btnPayDeposit"));
			// Only the tablet layout wires the pay button, which reads its method from the
			// spinner.
			mView.findViewById(R.id.deposit_paybtn).setOnClickListener(this);
			((TextView) mView.findViewById(R.id.deposit_once_lbl))
					.setText(phrases.getPhrase("lblparticipateonauction"));
			((TextView) mView.findViewById(R.id.deposit_ifyou_lbl))
					.setText(phrases
							.getPhrase("lblChequeorBankdepositinstruction"));
			paymentSpinner = (Spinner) mView
					.findViewById(R.id.deposit_paymentoption);
			// The spinner background is mirrored for language 1.
			if (Consts.CURRENTLANGUAGE == 1) {
				paymentSpinner
						.setBackground(getResources()
								.getDrawable(
										R.drawable.shape_spinnerbg_white_greyborder_rounded_rtl));
			} else {
				paymentSpinner
						.setBackground(getResources()
								.getDrawable(
										R.drawable.shape_spinnerbg_white_greyborder_rounded));
			}
			// The refund phrase is wrapped in parentheses and underlined without them. For example
			// "(Refund)" has length 8, so the span covers chars 1 to 7, the word alone.
			String textToDisplay = "(" + phrases.getPhrase("lblDetailsRefund")
					+ ")";
			SpannableString content = new SpannableString(textToDisplay);
			content.setSpan(new UnderlineSpan(), 1, content.length() - 1, 0);
			((TextView) mView.findViewById(R.id.deposit_details_refund))
					.setText(content);
			((TextView) mView.findViewById(R.id.deposit_details_refund))
					.setOnClickListener(this);

		}

		// The views hold no data yet; content arrives after the request placed in onResume.
		return mView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		// Each tab branch sets the visible options for its category and calls onTabSelection,
		// which loads that category's limits.
		if (view.getId() == R.id.deposit_adplates) {

			// With a listener already set, this fires it with progress 0, which clamps to the
			// previous tab's minLimit before onTabSelection loads the new one.
			if (!isFromAuctionNoDeposit) {
				seekbar.setProgress(0);
			}

			// On this tab the bank and Al Ansari options are hidden.
			if (!Util.isTablet(getActivity())) {
				// On phones the plates tab shows only credit card and cheque, and hides the bank
				// receipt button.
				payBank.setVisibility(View.GONE);
				payAlAnsari.setVisibility(View.GONE);
				payCreditCard.setVisibility(View.VISIBLE);
				payCheque.setVisibility(View.VISIBLE);

				mView.findViewById(R.id.deposit_bankbtn).setVisibility(
						View.GONE);
				((TextView) payCheque.findViewById(R.id.detail_option_txt))
						.setText(phrases.getPhrase("lblCheque"));
			} else {
				// Tablets rebuild the spinner adapter on each click; this two-item order is what
				// the pay-button switch assumes for tab 1.
				ArrayList<String> itemsList = new ArrayList<String>();
				itemsList.add(phrases.getPhrase("lblPayonlineCreditCard"));
				itemsList.add(phrases.getPhrase("lblCheque"));
				adapter = new PaymentOptionSpinnerAdapter(mView.getContext(),
						android.R.layout.simple_spinner_item, itemsList);
				paymentSpinner.setAdapter(adapter);
				mView.findViewById(R.id.deposit_bankbtn).setVisibility(
						View.GONE);
			}
			// Here onTabSelection runs after the option changes; the other tabs call it first.
			// Either way it sets selectedAuctionTab, which the pay button needs.
			onTabSelection(view);

		} else if (view.getId() == R.id.deposit_properties) {
			if (!isFromAuctionNoDeposit) {
				seekbar.setProgress(0);
			}

			onTabSelection(view);

			// The properties tab hides credit card and shows the cheque row under the manager
			// cheque label.
			if (!Util.isTablet(getActivity())) {
				payCreditCard.setVisibility(View.GONE);
				payBank.setVisibility(View.VISIBLE);
				payAlAnsari.setVisibility(isAlAnsariExchangePropertyDepositEnabled ? View.VISIBLE : View.GONE);
				payCheque.setVisibility(View.VISIBLE);

				mView.findViewById(R.id.deposit_bankbtn).setVisibility(
						View.VISIBLE);
				((TextView) payCheque.findViewById(R.id.detail_option_txt))
						.setText(phrases.getPhrase("lblManagerCheque"));
			} else {
				mView.findViewById(R.id.deposit_bankbtn).setVisibility(
						View.VISIBLE);
				// Order bank, manager cheque, then the optional method 4 entry; positions 0 to 2
				// map to methods 2, 3 and 4 in the pay-button switch.
				ArrayList<String> itemsList = new ArrayList<String>();
				itemsList.add(phrases.getPhrase("lblBankDeposit"));
				itemsList.add(phrases.getPhrase("lblManagerCheque"));
				if(isAlAnsariExchangePropertyDepositEnabled)
					itemsList.add(phrases.getPhrase("lblAlAnsariExchangePropertyDeposit"));
				adapter = new PaymentOptionSpinnerAdapter(mView.getContext(),
						android.R.layout.simple_spinner_item, itemsList);
				paymentSpinner.setAdapter(adapter);
			}
		}

		else if (view.getId() == R.id.deposit_others) {
			if (!isFromAuctionNoDeposit) {
				seekbar.setProgress(0);
			}
			onTabSelection(view);
			// The others tab shows every phone row, with the method 4 row subject to its flag.
			if (!Util.isTablet(getActivity())) {
				payBank.setVisibility(View.VISIBLE);
				payAlAnsari.setVisibility(isAlAnsariExchangeOtherDepositEnabled ? View.VISIBLE : View.GONE);
				payCreditCard.setVisibility(View.VISIBLE);
				payCheque.setVisibility(View.VISIBLE);

				mView.findViewById(R.id.deposit_bankbtn).setVisibility(
						View.VISIBLE);
				((TextView) payCheque.findViewById(R.id.detail_option_txt))
						.setText(phrases.getPhrase("lblCheque"));
			} else {
				mView.findViewById(R.id.deposit_bankbtn).setVisibility(
						View.VISIBLE);
				// Four-item order that maps positions 0 to 3 to methods 1 to 4.
				ArrayList<String> itemsList = new ArrayList<String>();
				itemsList.add(phrases.getPhrase("lblPayonlineCreditCard"));
				itemsList.add(phrases.getPhrase("lblBankDeposit"));
				itemsList.add(phrases.getPhrase("lblCheque"));
				if(isAlAnsariExchangeOtherDepositEnabled)
					itemsList.add(phrases.getPhrase("lblAlAnsariExchangeDeposit"));
				adapter = new PaymentOptionSpinnerAdapter(mView.getContext(),
						android.R.layout.simple_spinner_item, itemsList);
				paymentSpinner.setAdapter(adapter);
			}
		}

		else if (view.getId() == R.id.deposit_paybtn) {
			// Map the spinner position to a payment method, depending on the selected tab
			switch (paymentSpinner.getSelectedItemPosition()) {
			// Tab 9 lists bank, manager cheque, then Al Ansari, so positions 0 to 2 map to methods
			// 2, 3 and 4. Tab 1 lists e-payment, then cheque, which map to 1 and 3.
			// The others tab lists e-payment, bank, cheque and Al Ansari, which map to 1 through
			// 4. If no case matches, for example -1 with no selection, the button keeps the tag
			// from its previous click. selectedAuctionTab must already have been set by a tab
			// selection.
			case 0:
				if (selectedAuctionTab.intValue() == 9) {
					view.setTag(2);
				} else {
					view.setTag(1);
				}
				break;
			case 1:
				if (selectedAuctionTab.intValue() == 9 || selectedAuctionTab.intValue() == 1) {
					view.setTag(3);
				} else {
					view.setTag(2);
				}
				break;
			case 2:
				view.setTag(selectedAuctionTab.intValue() == 9 ? 4 : 3);
				break;
			case 3:
				view.setTag(4);
				break;
			}

			// The checks run in order: mobile verification, then missing documents, then a
			// positive payPrice. Each one that fails returns before any activity starts.
			if(!depositVO.isMobileVerified()) {
				((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(true);
				return;
			}

			if((depositVO.getBidder() != null)
					&& depositVO.getBidder().isNeedToShowBidderDocumentsVerificationAlert()){
				showMissingDocumentsPrompt(depositVO.getBidder().getBidderVerificationPhraseKey());
				return;
			}
			// payPrice is 0 until a limit has been chosen, so pressing pay before then only shows
			// a toast.
			if(payPrice > 0) {
				Intent intent;
				if (!Util.isTablet(getActivity())) {
					intent = new Intent(getActivity(),
							DepositPaymentActivity.class);
				} else {
					intent = new Intent(getActivity(),
							TabletDepositPaymentView.class);
				}
				// The tag set by the switch above carries the method; phones and tablets open
				// different payment activities.
				int depositMethod = (int) view.getTag();
				intent.putExtra(
						"data",
						depositMethod);
				// The method decides the FRAGMENT_NAME value (2 to 2, 3 to 1, 1 to 3, 4 to 7) and
				// the analytics label; method 4 sends no analytics event.
				switch (depositMethod) {
				case 2:
					intent.putExtra("FRAGMENT_NAME",
							2);
					AnalyticsHandler.sendAddDepositEvent(getActivity(), "bank", ""+payPrice);
					break;
				case 3:
					intent.putExtra("FRAGMENT_NAME",
							1);
					AnalyticsHandler.sendAddDepositEvent(getActivity(), "cheque", ""+payPrice);
					break;
				case 1:
					intent.putExtra("FRAGMENT_NAME",
							3);
					AnalyticsHandler.sendAddDepositEvent(getActivity(), "e-payment", ""+payPrice);
					break;
				case 4:
					intent.putExtra("FRAGMENT_NAME",
							7);
					break;
				}

				// Passes the tab's type, which can differ from the auctionType argument after the
				// user switches tabs.
				intent.putExtra("AUCTION_TYPE", currentAuctionType);
				intent.putExtra("AUCTION_NODE", new AuctionNode(currentAuctionType));
				intent.putExtra("Amount", payPrice);
				intent.putExtra("PAYMENT_LINK", depositVO.getPaymentUrl());
				startActivity(intent);
			} else {
				((BaseSlidingACBActivity)getActivity()).showToast(phrases.getPhrase("msgPleaseSelectAmount"));
			}
		} else if (view.getId() == R.id.deposit_paycheque
				|| view.getId() == R.id.deposit_paybank
				|| view.getId() == R.id.deposit_paycreditcard
				|| view.getId() == R.id.deposit_alansari) {

			// Phone rows carry their method tag from onCreateView, so no spinner mapping is
			// needed; the rest matches the pay-button flow.
			if(!depositVO.isMobileVerified()) {
				((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(true);
				return;
			}

			if((depositVO.getBidder() != null)
					&& depositVO.getBidder().isNeedToShowBidderDocumentsVerificationAlert()){
				showMissingDocumentsPrompt(depositVO.getBidder().getBidderVerificationPhraseKey());
				return;
			}
			if(payPrice > 0) {
				Intent intent;
				if (!Util.isTablet(getActivity())) {
					intent = new Intent(getActivity(),
							DepositPaymentActivity.class);
				} else {
					intent = new Intent(getActivity(),
							TabletDepositPaymentView.class);
				}
				// Tags here are 1, 2, 3 or 4 as set when the rows were built.
				int depositMethod = (int) view.getTag();
				intent.putExtra(
						"data",
						depositMethod);
				switch (depositMethod) {
				case 2:
					intent.putExtra("FRAGMENT_NAME",
							2);
					AnalyticsHandler.sendAddDepositEvent(getActivity(), "bank", ""+payPrice);
					break;
				case 3:
					intent.putExtra("FRAGMENT_NAME",
							1);
					AnalyticsHandler.sendAddDepositEvent(getActivity(), "cheque", ""+payPrice);
					break;
				case 1:
					intent.putExtra("FRAGMENT_NAME",
							3);
					AnalyticsHandler.sendAddDepositEvent(getActivity(), "e-payment", ""+payPrice);
					break;
				case 4:
					intent.putExtra("FRAGMENT_NAME",
							7);
					break;
				}

				intent.putExtra("AUCTION_TYPE", currentAuctionType);
				intent.putExtra("AUCTION_NODE", new AuctionNode(currentAuctionType));
				intent.putExtra("Amount", payPrice);
				intent.putExtra("PAYMENT_LINK", depositVO.getPaymentUrl());
				startActivity(intent);
			} else {
				((BaseSlidingACBActivity)getActivity()).showToast(phrases.getPhrase("msgPleaseSelectAmount"));
			}
		} else if (view.getId() == R.id.deposit_bankbtn) {
			// Ignored until deposits have loaded. Unlike the payment paths, it does not require
			// payPrice to be positive.
			if (depositVO!=null) {

				if(!depositVO.isMobileVerified()) {
					((BaseSlidingACBActivity) getActivity()).promptUserActivationDialog(true);
					return;
				}

				if((depositVO.getBidder() != null)
						&& depositVO.getBidder().isNeedToShowBidderDocumentsVerificationAlert()){
					showMissingDocumentsPrompt(depositVO.getBidder().getBidderVerificationPhraseKey());
					return;
				}

				Intent intent;
				if (!Util.isTablet(getActivity())) {

					intent = new Intent(getActivity(),
							UploadReceiptActivity.class);
				} else {
					intent = new Intent(getActivity(),
							TabletDepositPaymentView.class);
				}
				// The receipt screen always gets FRAGMENT_NAME 5 and DEPOSIT_TYPE 4, whatever tab
				// is selected.
				intent.putExtra("FRAGMENT_NAME",
						5);
				intent.putExtra("AUCTION_TYPE", currentAuctionType);
				intent.putExtra("AUCTION_NODE", new AuctionNode(currentAuctionType));
				intent.putExtra("DEPOSIT_TYPE",
						4);
				startActivity(intent);
			}
		} else if (view.getId() == R.id.deposit_details_refund) {
			// The refund link is only wired in the tablet layout.
			Intent intent  = new Intent(getActivity(), RefundActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Moves the highlight from prevTab to the clicked tab, with different title colours on phone
	 * and tablet, and then loads that tab's limits.
	 */
	private void onTabSelection(View view) {

		if (prevTab != null) {
			prevTab.findViewById(R.id.deposit_btnselected).setVisibility(
					View.GONE);

			if (!Util.isTablet(getActivity()))
				((TextView) prevTab.findViewById(R.id.deposit_btntitle))
						.setTextColor(mView
								.getResources()
								.getColor(
										R.color.secondary_textcolor_lightgrey));
			else
				((TextView) prevTab.findViewById(R.id.deposit_btntitle))
						.setTextColor(mView.getResources().getColor(
								R.color.primary_textcolor_dark));

		}
		if (!Util.isTablet(getActivity()))
			((TextView) view.findViewById(R.id.deposit_btntitle))
					.setTextColor(mView.getResources().getColor(
							R.color.primary_textcolor_dark));
		else
			((TextView) view.findViewById(R.id.deposit_btntitle))
					.setTextColor(mView.getResources().getColor(
							R.color.ea_red));

		view.findViewById(R.id.deposit_btnselected).setVisibility(View.VISIBLE);
		// Hides the small price block inside the tab that is now selected.
		view.findViewById(R.id.deposit_pricelayout).setVisibility(View.GONE);

		prevTab = view;

		// The tag was set with an int and is read back as a boxed Integer. It becomes both the
		// type to load and selectedAuctionTab.
		populateDepositContent((Integer) view.getTag());
		selectedAuctionTab = (Integer) view.getTag();
	}

	@Override
	public void onAPIResponse(Object object, String requestKey) {
		super.onAPIResponse(object, requestKey);
		// The progress dialog from onResume is dismissed for any key; only account/deposits is
		// handled further.
		dismissProgressDialog();

		if (requestKey.equals("account/deposits")) {

			depositVO = (DepositVO) object;
			// populateContent ends by clicking a tab, so this response also drives the first tab
			// load.
			populateContent();
		}
	}

	private void populateContent() {

		// For each limit entry, builds short-format deposit and limit strings. Tablets prefix them
		// with labels, and language 0 puts the currency symbol first.
		for (int i = 0; i < depositVO.getDepositLimit().size(); i++) {
			DepositLimit depositLimit = depositVO.getDepositLimit().get(i);
			String depositString = "";
			String limitString = "";
			if(Consts.CURRENTLANGUAGE == 0) {
				depositString = (Util.isTablet(getActivity())?phrases.getPhrase("lblDeposit")+" : ":"")+phrases.getPhrase("lblAEDNewSymbol")+" "+Util.numberShortFormat(depositLimit.getDeposit(),0);
				limitString = (Util.isTablet(getActivity())?phrases.getPhrase("lblLimit")+" : ":"")+phrases.getPhrase("lblAEDNewSymbol")+" "+Util.numberShortFormat(depositLimit.getLimit(),0);
			} else {
				depositString = (Util.isTablet(getActivity())?phrases.getPhrase("lblDeposit")+" : ":"")+Util.numberShortFormat(depositLimit.getDeposit(),0)+" "+phrases.getPhrase("lblAEDNewSymbol");
				limitString = (Util.isTablet(getActivity())?phrases.getPhrase("lblLimit")+" : ":"")+Util.numberShortFormat(depositLimit.getLimit(),0)+" "+phrases.getPhrase("lblAEDNewSymbol");
			}
			// Only types 9, 1 and 0 label a tab; entries of other types change no tab label.
			switch (depositLimit.getType()) {
			case 9:
				// A deposit of zero or less hides the tab's price text instead of showing a zero
				// amount.
				if (depositLimit.getDeposit() > 0) {
					((TextView) propertyBtn
							.findViewById(R.id.deposit_btnprice))
							.setText(depositString);
					if (Util.isTablet(getActivity()))
						((TextView) propertyBtn
								.findViewById(R.id.deposit_btnlimit))
								.setText(limitString);
				} else {
					((TextView) propertyBtn
							.findViewById(R.id.deposit_btnprice))
							.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (depositLimit.getDeposit() > 0) {
					((TextView) adPlatesBtn
							.findViewById(R.id.deposit_btnprice))
							.setText(depositString);
					if (Util.isTablet(getActivity()))
						((TextView) adPlatesBtn
								.findViewById(R.id.deposit_btnlimit))
								.setText(limitString);
				} else {
					((TextView) adPlatesBtn
							.findViewById(R.id.deposit_btnprice))
							.setVisibility(View.GONE);
				}
				break;
			case 0:
				if (depositLimit.getDeposit() > 0) {
					((TextView) othersBtn
							.findViewById(R.id.deposit_btnprice))
							.setText(depositString);
					if (Util.isTablet(getActivity()))
						((TextView) othersBtn
								.findViewById(R.id.deposit_btnlimit))
								.setText(limitString);
				} else {
					((TextView) othersBtn
							.findViewById(R.id.deposit_btnprice))
							.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
		// A tab is reselected after every load. Types 9 and 6 open properties, type 1 opens
		// plates; every other type, including the default 4, opens others.
		if(currentAuctionType == 9 || currentAuctionType == 6)
			this.onClick(propertyBtn);
		else if(currentAuctionType == 1)
			this.onClick(adPlatesBtn);
		else
			this.onClick(othersBtn);
	}

	/**
	 * Any request error shows a no-connection toast and closes the host activity.
	 */
	@Override
	public void onErrorResponse(VolleyError error, String requestKey) {
		super.onErrorResponse(error, requestKey);
		dismissProgressDialog();
		showToast(phrases.getPhrase("msgNoInternetConnection"));
		getActivity().finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResume() {
		super.onResume();
		// Records the selected account item in a shared static, then sets the title and screen
		// tracking.
		Consts.CURRENT_SELECTED_MYACCOUNT_ITEM = 105;
		((BaseSlidingACBActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblMydepositlimit"));
		sendGAViewScreen(phrases.getPhrase("lblMydepositlimit", 0));
		// Every resume reloads the deposits and shows the dialog again, so returning from a
		// payment screen refreshes the limits.
		showProgressDialog(phrases.getPhrase("lblLoading"));
		HashMap map = new HashMap();
		// auctionType is always positive after onCreateView, so in practice currentPrice decides
		// this. The default -1 sends no parameters, while an argument-supplied price, even 0, is
		// sent.
		if(auctionType != -1 && currentPrice != -1) {
			map.put("auctiontype", auctionType + "");
			map.put("price", currentPrice + "");
		}
		// The map goes through setUserData before placeRequest sends it with the account/deposits
		// key that onAPIResponse checks.
		setUserData(map);
		placeRequest("account/deposits", DepositVO.class, map, false);
	}

	private void populateDepositContent(int autionId) {
		// An exception anywhere below, for example a null currentDeposit when no entry matches,
		// ends the setup without a message.
		try {

			// Set before the lookup, so the pay intents use the tab's type even when no matching
			// entry is found.
			currentAuctionType = autionId;

			// Takes the first entry whose type matches; later duplicates are ignored.
			for (int i = 0; i < depositVO.getDepositLimit().size(); i++) {
				if (depositVO.getDepositLimit().get(i).getType() == autionId) {
					currentDeposit = depositVO.getDepositLimit().get(i);
					break;
				}
			}

			String depositText, limitText, limitLeftTxt, limitRightTxt, limitTxt;
			// Language 0 puts the symbol before the amount, and the other branch puts it after.
			// Both use US grouping, and the amounts sit in red font tags that Html.fromHtml
			// renders.
			if (Consts.CURRENTLANGUAGE == 0) {
				depositText = phrases
						.getPhrase("lblCurrentDeposit")
						+ " : "
						+ "<font color=\"#E51937\">"
						+ phrases.getPhrase("lblAEDNewSymbol")
						+ " "
						+ NumberFormat.getNumberInstance(
								Locale.US).format(currentDeposit.getDeposit())
						+ "</font>";
				limitText = phrases
						.getPhrase("lblDepositTotalLimit")
						+ " : "
						+ "<font color=\"#E51937\">"
						+ phrases.getPhrase("lblAEDNewSymbol")
						+ " "
						+ NumberFormat.getNumberInstance(
								Locale.US).format(
								currentDeposit.getTotallimit()) + "</font>";
				limitTxt = phrases
						.getPhrase("lblAvailableLimit")
						+ " : "
						+ "<font color=\"#E51937\">"
						+ phrases.getPhrase("lblAEDNewSymbol")
						+ " "
						+ NumberFormat.getNumberInstance(
								Locale.US).format(currentDeposit.getLimit())
						+ "</font>";

				limitLeftTxt = phrases.getPhrase("lblAEDNewSymbol")
						+ " "
						+ NumberFormat.getNumberInstance(
								Locale.US).format(currentDeposit.getMin());
				limitRightTxt = phrases.getPhrase("lblAEDNewSymbol")
						+ " "
						+ NumberFormat.getNumberInstance(
								Locale.US).format(currentDeposit.getMax());
			} else {
				depositText = phrases
						.getPhrase("lblCurrentDeposit")
						+ " : "
						+ "<font color=\"#E51937\"> "
						+ NumberFormat.getNumberInstance(
								Locale.US).format(
								currentDeposit.getDeposit()) + " "
						+ phrases.getPhrase("lblAEDNewSymbol")
						+ "</font>";
				limitText = phrases
						.getPhrase("lblDepositTotalLimit")
						+ " : "
						+ "<font color=\"#E51937\"> "
						+ NumberFormat.getNumberInstance(
								Locale.US).format(
								currentDeposit.getTotallimit()) + " "
						+ phrases.getPhrase("lblAEDNewSymbol")
						+ "</font>";
				limitTxt = phrases
						.getPhrase("lblAvailableLimit")
						+ " : "
						+ "<font color=\"#E51937\"> "
						+ NumberFormat.getNumberInstance(
								Locale.US).format(currentDeposit.getLimit())
						+ " " + phrases.getPhrase("lblAEDNewSymbol")
						+ "</font>";
				limitLeftTxt = NumberFormat.getNumberInstance(
						Locale.US).format(currentDeposit.getMin())
						+ " "
						+ phrases.getPhrase("lblAEDNewSymbol");
				limitRightTxt = NumberFormat.getNumberInstance(
						Locale.US).format(currentDeposit.getMax())
						+ " "
						+ phrases.getPhrase("lblAEDNewSymbol");
			}
			((TextView) mView.findViewById(R.id.deposit_deposit_txt))
					.setText(Html.fromHtml(depositText));
			((TextView) mView.findViewById(R.id.deposit_limit_txt))
					.setText(Html.fromHtml(limitText));
			((TextView) mView
					.findViewById(R.id.deposit_availablelimit_txt))
					.setText(Html.fromHtml(limitTxt));

			// The same EditText is found on each call, so the listeners set below replace or stack
			// on the earlier ones.
			newLimit = (EditText) mView
					.findViewById(R.id.deposit_newlimit_txt);

			// setOnKeyListener replaces the previous tab's listener. It runs for both the down and
			// up events of Enter.
			newLimit.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

						// Below the minimum the field is reset to the minimum with a toast. Above
						// it, the field gets roundedOffValue, the watcher's last rounding. A value
						// equal to the minimum is left as is, and empty text becomes the minimum.
						if (newLimit.getText().toString().length() > 0) {
							// Grouping commas are stripped so text such as "12,000" parses as
							// 12000.
							long limitFound = Long.parseLong(newLimit
									.getText().toString().replace(",", ""));
							if (limitFound < currentDeposit.getMin()
									.intValue()) {
								showToast(phrases
										.getPhrase("msgCannnotExceedMinlimit"));
								newLimit.setText(NumberFormat.getNumberInstance(
										Locale.US).format(
										currentDeposit.getMin()));
								newLimit.setSelection(newLimit.getText().length());
							} else if (limitFound > currentDeposit.getMin()) {

								newLimit.setText(NumberFormat.getNumberInstance(
										Locale.US).format(
										roundedOffValue));
								newLimit.setSelection(newLimit.getText().length());
							}
						} else {
							newLimit.setText(NumberFormat.getNumberInstance(
									Locale.US).format(
									currentDeposit.getMin()));
							newLimit.setSelection(newLimit.getText().length());
						}

					}
					// Returning false lets the EditText still process the key itself.
					return false;
				}
			});

			// Drops the watcher of the previously selected tab before installing one bound to the
			// new currentDeposit.
			if (limitWatcher != null)
				newLimit.removeTextChangedListener(limitWatcher);
			limitWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable editable) {

					// Empty text changes nothing, so payPrice keeps its previous value.
					if (editable.toString().length() > 0) {
						long limitFound = currentDeposit.getMin()
								.intValue();
						// Text that does not parse is treated as the minimum.
						try {
							limitFound = Long.parseLong(editable.toString().replace(",", ""));
						} catch (Exception e) {
						}

						// Values above the maximum go to the else branch. Setting the text to the
						// maximum there runs this watcher again with that value.
						if (limitFound <= currentDeposit.getMax()
								.intValue()) {
							// A value below the minimum is priced as the minimum itself: for
							// example min 5,000 at 10 percent gives payPrice 500.
							if (limitFound < currentDeposit.getMin()
									.intValue()) {
								long min = currentDeposit.getMin()
										.intValue();
								if (!isFromAuctionNoDeposit)
									seekbar.setProgress((int) min);
								roundedOffValue = min;
								Log.i("roundValue= ", " - " + min + " - "
										+ currentDeposit.getIncrement() + " : "
										+ roundedOffValue);
								payPrice = Math
										.round((min * currentDeposit
												.getPercentage().intValue()) / 100);
								String text = "<font color=\"#E51937\">"
										+ NumberFormat.getNumberInstance(
												Locale.US).format(payPrice)
										+ "</font>";
								payTxt.setText(Html.fromHtml(text));
							} else {
								// Rounds to the nearest increment with Math.rint, which sends
								// halves to the even multiple. For example 12,340 with increment
								// 1,000 gives 12,000, but payPrice uses the typed value: 12,340 ×
								// 10 / 100 = 1,234.
								int roundOffValue = (int) (Math
										.rint((double) limitFound
												/ currentDeposit.getIncrement()
														.intValue()) * currentDeposit
										.getIncrement().intValue());
								if (!isFromAuctionNoDeposit)
									seekbar.setProgress(roundOffValue);

								roundedOffValue = roundOffValue;
								Log.i("roundValue= ", " - " + limitFound + " - "
										+ currentDeposit.getIncrement() + " : "
										+ roundedOffValue);
								payPrice = Math
										.round((limitFound * currentDeposit
												.getPercentage().intValue()) / 100);
								String text = "<font color=\"#E51937\">"
										+ NumberFormat.getNumberInstance(
												Locale.US).format(payPrice)
										+ "</font>";
								payTxt.setText(Html.fromHtml(text));
							}

						} else {
							showToast(phrases
									.getPhrase("msgCannnotExceedMaxlimit"));
							newLimit.setText(NumberFormat.getNumberInstance(
									Locale.US).format(
									currentDeposit.getMax()));
							newLimit.setSelection(newLimit.getText().length());
						}
					}
				}
			};
			newLimit.addTextChangedListener(limitWatcher);

			// Assigned after the watcher is created; the watcher only reads it on later text
			// changes.
			payTxt = (TextView) mView
					.findViewById(R.id.deposit_pay_txt);
			((TextView) mView.findViewById(R.id.deposit_aed_txt))
					.setText(phrases.getPhrase("lblAEDNewSymbol"));

			// The seekbar starts at 0, so the minimum is enforced in the listener below rather
			// than by the widget.
			seekbar.setMax(currentDeposit.getMax().intValue());
			minLimit = currentDeposit.getMin();
			maxLimit = currentDeposit.getMax();

			// Only a positive minimum is applied to the seekbar here.
			if(minLimit != null && minLimit.intValue() > 0){
				seekbar.setProgress(minLimit.intValue());
			}
			Log.i("SEEKBAR", "" + minLimit);
			// A new listener replaces the previous tab's listener each time a tab is selected.
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar bar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Skip the callback triggered by our own clamping to the minimum
					if(recentMinLimit == minLimit.intValue() && recentProgress == progress){
						Log.i("SEEKBAR-1111", progress + " : " + minLimit);
						return;
					}
					Log.i("SEEKBAR-1", progress + " : " + minLimit);

					// Dragging below the minimum snaps back to it. The recent fields record the
					// pre-clamp progress, not the minimum.
					if (progress < minLimit.intValue()) {
						recentMinLimit = minLimit;
						recentProgress = progress;
						seekBar.setProgress(minLimit.intValue());
						updatePriceValues(minLimit);
					} else if(progress < 1000){
						recentMinLimit = minLimit;
						recentProgress = 1000;
						seekBar.setProgress(1000);
						updatePriceValues(1000);
					}
					else {
						// Snap user moves to the nearest increment
						int snapValue = (int) (Math
								.rint((double) progress
										/ currentDeposit.getIncrement()
												.intValue()) * currentDeposit
								.getIncrement().intValue());
						// Only user drags are snapped. Programmatic setProgress calls from the
						// watcher or the clamping above reach this branch with fromUser false and
						// do nothing. Snapping 23,600 with increment 1,000 gives 24,000.
						if (fromUser) {
							recentMinLimit = minLimit;
							seekBar.setProgress(snapValue);
							updatePriceValues(snapValue);
							recentProgress = snapValue;
						}
					}

				}
			});
			// The end labels swap for the mirrored seekbar, so the minimum stays under the bar's
			// start.
			if (Consts.CURRENTLANGUAGE == 0) {
				((TextView) mView.findViewById(R.id.seekbar_left_txt))
						.setText(limitLeftTxt);
				((TextView) mView.findViewById(R.id.seekbar_right_txt))
						.setText(limitRightTxt);
			} else {
				((TextView) mView.findViewById(R.id.seekbar_left_txt))
						.setText(limitRightTxt);
				((TextView) mView.findViewById(R.id.seekbar_right_txt))
						.setText(limitLeftTxt);
			}
			// Starts each tab at its minimum. This writes the limit field, which also triggers the
			// text watcher.
			updatePriceValues(currentDeposit.getMin());
		} catch (Exception e) {
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only writes a log line; the fragment's state is unchanged.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			Log.d("", "");
		}
	}

	/**
	 * Sets the chosen limit and its deposit, then shows both. Integer division truncates: 12,345 ×
	 * 10 / 100 gives 1,234.
	 */
	protected void updatePriceValues(int minPrice) {
		newPrice = minPrice;
		payPrice = Math.round((newPrice * currentDeposit.getPercentage().intValue()) / 100);
		String text;
		if (Consts.CURRENTLANGUAGE == 0) {
			text = phrases.getPhrase("lblAEDNewSymbol") + " "
					+ NumberFormat.getNumberInstance(Locale.US).format(
							payPrice);
		} else {
			text = NumberFormat.getNumberInstance(Locale.US).format(
					payPrice)
					+ " " + phrases.getPhrase("lblAEDNewSymbol");
		}
		// setText triggers limitWatcher, which repeats the rounding and may move the seekbar; the
		// written value is already a snapped or clamped limit.
		newLimit.setText(NumberFormat.getNumberInstance(Locale.US).format(
				newPrice));
		// Keeps the caret after the last digit so typing continues at the end.
		newLimit.setSelection(newLimit.getText().length());
		payTxt.setText(Html.fromHtml(text));
	}


}
