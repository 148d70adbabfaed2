package com.ea.emiratesauction.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.DetailsViewActivity;
import com.ea.emiratesauction.interfaces.ListOnSelectListener;
import com.ea.emiratesauction.interfaces.ViewPagerPositionListener;
import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.ea.emiratesauction.manager.FirebaseManager;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.manager.SessionManager;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionNode;
import com.ea.emiratesauction.modal.Car;
import com.ea.emiratesauction.modal.CarDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PrivateAuctionItemStatus;
import com.ea.emiratesauction.modal.Property;
import com.ea.emiratesauction.modal.PropertyDetails;
import com.ea.emiratesauction.modal.Surplus;
import com.ea.emiratesauction.modal.SurplusDetails;
import com.ea.emiratesauction.purchases.payment_status.PaymentStatusActivity;
import com.ea.emiratesauction.util.AnalyticsHandler;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

public class DetailsViewFragment extends BaseFragment implements ListOnSelectListener, ViewPagerPositionListener, VideoFullScreenListener {

	private String detailsData;
	AuctionNode auctionNode;
	private PropertyDetails propertyDetails;
	private Property propertyData;
	private Car carData;
	private Mobile mobileData;
	private Plate plateData;
	private Surplus surplusData;
	private SurplusDetails surplusDetails;
	private Long currentPrice;
	private CarDetails carDetails;
	private RelativeLayout mobileLayout;
	private PhrasesManager phrases;
	private ScheduledFuture<?> future;
	private String lotNumber = null;
	private String itemID = null;
	String GAItemInfo = "";
	boolean eventLoggedOnce = false;
	boolean isCallFromDeepLink;


	private AuctionInfo auctionInfo;
	PrivateAuctionItemStatus privateAuctionItemStatus;


	private void connectFirebaseServer(String auctionID) {


		// The private item status listener is attached only for a valid user session; anonymous
		// users get the public details feed alone.
		if (SessionManager.isUserSessionValid(getActivity())) {
			FirebaseManager.getInstance().connectFirebaseToPrivateItemConnection(getActivity(), auctionNode, auctionID, dataSnapshot -> {
				if (dataSnapshot.exists()) {
					Gson gson = new Gson();
					privateAuctionItemStatus = gson.fromJson(gson.toJson(dataSnapshot.getValue()), PrivateAuctionItemStatus.class);

					if (privateAuctionItemStatus != null) {
						if (carDetails != null) {
							privateAuctionItemStatus.setAttributesForObject(carDetails.getAuctionInfo());
							showBidOutBidView(carDetails.getAuctionInfo());
						}
					}
				}
			});

		}

		// lotNumber stays null for mobile, plate and deep-link screens, so only the private-item
		// listener can attach for them.
		if (auctionID != null && auctionID.length() > 0)
			FirebaseManager.getInstance().connectFirebaseDetailsItem(auctionNode, auctionID, dataSnapshot -> {
				Object value = dataSnapshot.getValue();
				if (auctionNode.isCars()) {
					Gson gson = new Gson();
					// refresh the car details from the Firebase snapshot
					carDetails = gson.fromJson(gson.toJson(value), CarDetails.class);
					// End time is computed against the Firebase server clock, not the device
					// clock, so countdowns match the server.
					carDetails.getAuctionInfo().calculateAndSetEndTimeForFirebase(FirebaseManager.getInstance().getServerDateTicks());
					auctionInfo = carDetails.getAuctionInfo();



					if (!carDetails.isError()) {

						// The private status and the details snapshot can arrive in either order.
						// Each listener reapplies the status once the other has arrived, so
						// bid/outbid state is never lost.
						if (privateAuctionItemStatus != null) {
							if (carDetails != null) {
								privateAuctionItemStatus.setAttributesForObject(carDetails.getAuctionInfo());
								showBidOutBidView(carDetails.getAuctionInfo());
							}
						}

						onAPIResponse(carDetails, "");
					}
				}

			});
	}


	@Override
	public void onResume() {
		super.onResume();
		if (((DetailsViewActivity) requireActivity()).needToShowLastBidAlert() && PhrasesManager.getInstance().enable("showLastMinuteAlert")) {
			showLastMinBidInfoView();
		}

		if (isRecentLogin()) {
			//Check for new terms
			placeRequestCheckForNewTerms(false);
		}
		// The data is reloaded only when a timer existed and was cancelled. The countdown restarts
		// only for online auctions.
		if (future != null && future.isCancelled()) {
			loadData(detailsData, true);
			if (auctionNode.isOnline())
				startTimer();
		}

		((DetailsViewActivity) getActivity()).setActionTitleCenterAligned();

		String actionTitle = phrases.getPhrase(auctionNode.getPhraseTitle());
		// A non-empty "title" argument overrides the phrase title. Property, car and surplus
		// screens replace it again below with the lot or property id.
		if (getArguments().containsKey("title")) {
			String title = getArguments().getString("title");
			if (title != null && title.length() > 0) {
				actionTitle = title;
			}
		}
		((DetailsViewActivity) getActivity()).setActionBarTitle(actionTitle);

		if (!isCallFromDeepLink) {
			if (auctionNode.isMobile()) {
				try {
					// The first three characters go in the prefix view and the rest in the number
					// view. For example, "0501234567" becomes "050" and "1234567". Numbers of
					// three characters or fewer are left unset.
					if (mobileData.getMobileNumber().length() > 3) {
						((TextView) mobileLayout.findViewById(R.id.details_mobileno_txt)).setText(mobileData.getMobileNumber().substring(3));
						((TextView) mobileLayout.findViewById(R.id.txtStdNumber)).setText("" + mobileData.getMobileNumber().substring(0, 3));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (auctionNode.isProperty()) {
				((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblPropId") + " # " + propertyData.getInfo().getPropertyId());
				lotNumber = "" + propertyData.getAuctionInfo().getLot();
			}
			if (!auctionNode.isMobile()) {
				if (auctionNode.isCars()) {
					((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + " " + carData.getAuctionInfo().getLot());
					lotNumber = "" + carData.getAuctionInfo().getLot();
				} else if (auctionNode.isSurplus()) {
					((DetailsViewActivity) getActivity()).setActionBarTitle(phrases.getPhrase("lblLotHash") + " " + surplusData.getAuctionInfo().getLot());
					lotNumber = "" + surplusData.getAuctionInfo().getLot();
				}
			}
		}

		// Keeps the soft keyboard from opening automatically when the screen returns.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			if (auctionNode.isMobile())
				GAItemInfo = mobileData.getMobileNumber();
			else if (auctionNode.isProperty())
				GAItemInfo = "" + propertyData.getAuctionInfo().getLot();
			else if (auctionNode.isCars())
				GAItemInfo = "" + carData.getAuctionInfo().getLot();
			else if (auctionNode.isSurplus())
				GAItemInfo = "" + surplusData.getAuctionInfo().getLot();
			else if (auctionNode.isPlate()) {
				// Plates fall back to itemID when plateData has not been loaded.
				GAItemInfo = "" + (plateData != null ? plateData.getPlateNumber() : itemID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (isFirebaseEnabled()) {
			connectFirebaseServer(lotNumber);
		}
	}

	private void logAnaylyticEvent() {
		// Logs at most once per fragment instance, even though it can be reached repeatedly.
		if (!eventLoggedOnce) {
			eventLoggedOnce = true;

			String itemId = lotNumber;

			try {
				// Plates and mobiles never set lotNumber, so their own ids are used instead.
				if (itemId == null) {
					if (auctionNode.isPlate()) {
						itemId = "" + plateData.getPlateId();
					} else if (auctionNode.isMobile()) {
						itemId = "" + mobileData.getMobileId();
					}
				}
				// Language 0 maps to "en" and anything else to "ar". This gives names like
				// "Details/en/<type>/<id>".
				String eventName = "Details/" + (Consts.CURRENTLANGUAGE == 0 ? "en" : "ar") + "/" + auctionNode.getAuctionType() + "/" + itemId;


				sendAnalyticsScreenName(eventName, "DetailsViewFragment");

				AnalyticsHandler.sendDetailsAPIEvent(requireActivity(), "" + auctionNode.getAuctionType(), itemId);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 990 closes the host activity whatever the result.
		if (requestCode == 990) {
			getActivity().finish();
		} else if (requestCode == 108) {
			// A successful payment reloads the details before showing the status, so the item
			// reflects the purchase.
			if (resultCode == Activity.RESULT_OK) {
				resetDocumentsList();
				loadData(detailsData, false);
				showPaymentStatus(true, data);
			} else {
				showPaymentStatus(false, data);
			}
		}
	}

	private void showPaymentStatus(boolean isSuccess, Intent data) {
		Intent intent = new Intent(getContext(), PaymentStatusActivity.class);
		if (isSuccess) {


			// On success the "url" extra must be present. Its "ref" and "amount" query parameters
			// become the order number and amount.
			Uri uri = Uri.parse(data.getStringExtra("url"));
			String orderSequence = uri.getQueryParameter("ref");
			String amount = uri.getQueryParameter("amount");

			//success
			intent.putExtra("paymentSuccess", true);
			intent.putExtra("paymentOrderNumber", orderSequence);
			intent.putExtra("paymentAmount", amount);

			intent.putExtra("IS_TASJEEL_CHECKOUT", true);

			startActivity(intent);
		} else {
			//failure
			String failureMessage = PhrasesManager.getInstance().getPhrase("msgPaymentFailed");
			// Missing data or a missing "message" parameter keeps the default failure phrase
			// instead of crashing.
			try {
				Uri uri = Uri.parse(data.getStringExtra("url"));
				String message = uri.getQueryParameter("message");
				if (message != null && message.length() > 0)
					failureMessage = message;
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("paymentSuccess", false);
			intent.putExtra("message", failureMessage);
			intent.putExtra("IS_TASJEEL_CHECKOUT", true);

			startActivity(intent);

		}
	}

	private boolean isVenueBarVisible() {
		boolean visible = false;
		try {
			// Detail data takes precedence over list data. The bar shows only when one source has
			// both a date and a venue.
			if (surplusDetails == null || surplusDetails.getAuctionDate() == null || surplusDetails.getAuctionVenue() == null) {
				if (surplusData == null || surplusData.getAuctionDate() == null || surplusData.getAuctionVenue() == null) {
					visible = false;
				} else {
					visible = true;
				}
			} else {
				visible = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return visible;
	}

	private void setPreviousPropertyReopenView() {

		try {
			mView.findViewById(R.id.propertyReopenLLyt).setVisibility(View.VISIBLE);
			TextView tvPrice10, tvPriceToReopen, tvPriceDetails;
			if (auctionNode.isProperty()) {
				if (propertyDetails != null) {

					// English puts the currency symbol before the number, other languages after
					// it. Grouping always uses US separators, so 1250000 becomes "1,250,000".
					String price = Consts.CURRENTLANGUAGE == 0 ? phrases.getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(currentPrice)
							: NumberFormat.getNumberInstance(Locale.US).format(currentPrice) + " " + phrases.getPhrase("lblAEDNewSymbol");

					tvPriceToReopen = mView.findViewById(R.id.idPriceToReopenTextView);
					tvPriceToReopen.setTypeface(tvPriceToReopen.getTypeface(), Typeface.BOLD);
					tvPriceToReopen.setText(price);

					// A zero or negative price hides the reopen price line, but the description
					// texts are still shown.
					if (currentPrice <= 0) {
						tvPriceToReopen.setVisibility(View.GONE);
					}

					tvPrice10 = mView.findViewById(R.id.idPrice10PerTextView);
					tvPrice10.setText(phrases.getPhrase("previousPropertyDetails10Per"));

					tvPriceDetails = mView.findViewById(R.id.idPriceDetailsTextView);
					tvPriceDetails.setText(phrases.getPhrase("reopenPreviousAuctionDescription"));

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
