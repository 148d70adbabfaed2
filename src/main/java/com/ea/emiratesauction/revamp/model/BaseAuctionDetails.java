/*
 * Abstract base for auction detail responses, whose fields Gson maps from the response keys named
 * in @SerializedName. Its getters pick language variants, turn integer flags into booleans and
 * replace missing numbers with defaults. The static sendDetailsRequest starts the detail request
 * through the subclass that matches an auction's type. getBaseAuctionItem goes the other way and
 * casts this object to the subclass implied by the given auction, so that auction must describe
 * the same kind of item as the concrete object.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionDate;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.AuctionVenue;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.DepositLimit;
import com.ea.emiratesauction.modal.Faq;
import com.ea.emiratesauction.modal.NetworkIntPayment;
import com.ea.emiratesauction.modal.PaidInspectionRequest;
import com.ea.emiratesauction.modal.TermsandCondition;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAuctionDetails extends BaseModel {
	@Expose
	@SerializedName("AuctionInfo")
	protected AuctionInfo auctionInfo;
	@Expose
	@SerializedName("AuctionVenue")
	protected AuctionVenue auctionVenue;
	@Expose
	@SerializedName("AuctionDate")
	protected AuctionDate auctionDate;
	@Expose
	@SerializedName("DepositLimit")
	protected ArrayList<DepositLimit> depositLimits;
	@Expose
	@SerializedName("RefreshInterval")
	protected Integer refreshInterval;
	@Expose
	protected String sharingLink;
	@Expose
	@SerializedName("sharingMsgEn")
	protected String sharingMessageEn;
	@Expose
	@SerializedName("sharingMsgAr")
	protected String sharingMessageAr;
	@Expose
	@SerializedName("PaidInspectionRequest")
	PaidInspectionRequest paidInspectionRequest;
	@Expose@SerializedName("TermsandCondition")
	TermsandCondition termsandCondition;
	@Expose
	@SerializedName("TermsandConditionText")
	protected String termsAndConditionText;
	/**
	 * The server sends this flag as an int. getIsInCartOtherBidder treats only 1 as true, and a
	 * key missing from the JSON leaves it at 0.
	 */
	@Expose
	protected int isInCartOtherBidder;
	@Expose
	private String PaymentURLEn;
	@Expose
	private String PaymentURLAr;
	@Expose
	@SerializedName("Payments")
	private NetworkIntPayment networkIntPayment;
	@Expose@SerializedName("enablePrayerTimeBanner")
	protected Integer enablePrayerTimeBanner;
	@Expose
	private int MyCartCount;
	@Expose
	protected Integer MyCartExpiry;
	@Expose
	@SerializedName("Faqs")
	private List<Faq> Faqs = new ArrayList<>();

	@Expose
	protected int isInCart;

	public PaidInspectionRequest getPaidInspectionRequest() {
		return paidInspectionRequest;
	}

	/**
	 * Returns PaymentURLEn when Consts.CURRENTLANGUAGE is 0 and PaymentURLAr for any other value.
	 * getSharingMessage reads EALocale instead, so the two can disagree if those language sources
	 * differ.
	 */
	public String getPaymentUrl() {
		if(Consts.CURRENTLANGUAGE==0)
		{
			return PaymentURLEn;
		}
		else
			{
			return PaymentURLAr;
		}
	}

	public NetworkIntPayment getNetworkIntPaymentModel() {
		return networkIntPayment;
	}


	/**
	 * A response with no Payments block counts as network payment disabled rather than throwing.
	 */
	public boolean isEnableNetworkPayment() {
		return (networkIntPayment != null) && networkIntPayment.isEnableNetworkPayment();
	}

	/**
	 * Returns the terms object only when both the object and its link are non-null. A null
	 * termsandCondition throws inside the try and is swallowed by the empty catch, so the method
	 * returns null. Any exception from getTermsandConditionLink also yields null.
	 */
	public TermsandCondition getTermsandCondition() {
		TermsandCondition termsandCond =null;
		try {
			if(termsandCondition.getTermsandConditionLink() != null) {
				termsandCond = termsandCondition;
			}
		}
		catch (Exception e){}
		return termsandCond;
	}

	/**
	 * Only the exact value 1 turns the banner on; null, 0 or any other number gives false.
	 */
	public boolean isPrayerTimeStarts(){
		return enablePrayerTimeBanner != null && enablePrayerTimeBanner == 1;
	}

	public int getMyCartCount(){
		return MyCartCount;
	}

	public Integer getMyCartExpiry(){
		return MyCartExpiry;
	}

	/**
	 * Dispatches by auction type to the matching subclass request. Plates are the only case that
	 * does not receive auctionQueryChar. An auction type outside these five cases sends no
	 * request, and nothing here calls the listener.
	 */
	public static void sendDetailsRequest(Context context, Auction auction, String appointmentGuid, String auctionQueryChar
			, OnNetworkResponseListener networkResponseListener) {
		 switch (auction.getAuctionType()) {
			 case PLATES:
			 	PlateDetails.
						sendRequest(context, auction, appointmentGuid, networkResponseListener);
			 	break;
			 case CARS:
				 CarDetails.
						 sendRequest(context, auction,appointmentGuid, auctionQueryChar, networkResponseListener);
				 break;
			 case PROPERTY:
				 PropertyDetails.
						 sendRequest(context, auction, appointmentGuid, auctionQueryChar, networkResponseListener);
				 break;
			 case MOBILE:
				 MobileDetails.
						 sendRequest(context, auction, appointmentGuid, auctionQueryChar,  networkResponseListener);
				 break;
			 case SURPLUS:
				 SurplusDetails.
						 sendRequest(context, auction, appointmentGuid, auctionQueryChar,  networkResponseListener);
				 break;
		 }
	}

	public AuctionInfo getAuctionInfo() {
		return auctionInfo;
	}

	public AuctionVenue getAuctionVenue() {
		return auctionVenue;
	}

	public AuctionDate getAuctionDate() {
		return auctionDate;
	}

	/**
	 * A missing RefreshInterval is reported as 0, so callers always get a number to unbox.
	 */
	public Integer getRefreshInterval() {
		return (refreshInterval != null)? refreshInterval : 0;
	}

	public String getSharingLink() {
		return sharingLink;
	}

	public String getSharingMessage() {
		if (EALocale.isEnglish()) {
			return sharingMessageEn;
		}
		return sharingMessageAr;
	}


	/**
	 * Decides from the argument's type alone: cars, property and surplus return true, and every
	 * other type returns false. getBaseGalleryAuctionDetails checks this object's runtime class
	 * instead.
	 */
	public boolean isGalleryBaseAuction(Auction auction) {

		switch (auction.getAuctionType()) {
			case CARS:
			case PROPERTY:
			case SURPLUS:
				return true;
			default:
				return false;
		}
	}


	/**
	 * Returns this object cast to BaseGalleryAuctionDetails, or null when the concrete subclass
	 * does not extend it.
	 */
	public BaseGalleryAuctionDetails getBaseGalleryAuctionDetails() {
		return (this instanceof BaseGalleryAuctionDetails)? (BaseGalleryAuctionDetails) this : null;
	}

	public List<Faq> getFaqs() {
		return Faqs;
	}

	@Override
	public String toString() {
		return "BaseAuctionDetails{" +
				"auctionInfo=" + auctionInfo +
				", auctionVenue=" + auctionVenue +
				", auctionDate=" + auctionDate +
				", refreshInterval=" + refreshInterval +
				", sharingLink='" + sharingLink + '\'' +
				", sharingMessageEn='" + sharingMessageEn + '\'' +
				", sharingMessageAr='" + sharingMessageAr + '\'' +
				'}';
	}

	public String getTermsAndConditionText() {
		return termsAndConditionText;
	}

	/**
	 * Only 1 means true; 0 and any other value read as false.
	 */
	public boolean getIsInCartOtherBidder(){
		return isInCartOtherBidder == 1;
	}

	public boolean getIsInCart() {
		return isInCart == 1;
	}

	// Type 0 is the regular deposit limit, type 9 the one for other bidders
	public DepositLimit getDepositLimit(boolean isOtherBidder) {
		// Scans in list order and returns the first entry whose type is 9 when isOtherBidder is
		// true, or 0 when it is false. For example, with types [0, 9] and isOtherBidder true, the
		// second entry is returned. A null or empty list, or no match, gives null.
		if (depositLimits != null && !depositLimits.isEmpty()) {
			for(DepositLimit depositLimit : depositLimits) {
				if (!isOtherBidder) {
					if(depositLimit.getType().intValue() == 0) {
						return  depositLimit;
					}
				} else {
					if(depositLimit.getType().intValue() == 9) {
						return  depositLimit;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Casts this to the subclass named by the auction's type, for example CarDetails for CARS. An
	 * auction of another kind than this object makes the cast throw ClassCastException, and types
	 * outside the five cases return null.
	 */
	public BaseAuctionItem getBaseAuctionItem(Context context, Auction auction) {
		switch (auction.getAuctionType()) {
			case PLATES:
				return ((PlateDetails) BaseAuctionDetails.this).getPlate();
			case CARS:
				return ((CarDetails) BaseAuctionDetails.this).getCar();
			case PROPERTY:
				return ((PropertyDetails) BaseAuctionDetails.this).getProperty();
			case MOBILE:
				return ((MobileDetails) BaseAuctionDetails.this).getMobile();
			case SURPLUS:
				return ((SurplusDetails) BaseAuctionDetails.this).getSurplus();
		}
		return null;
	}
}
