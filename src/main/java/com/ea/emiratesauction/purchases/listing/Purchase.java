/*
 * Gson model for one purchase. Field names double as JSON keys, except the item list, which is
 * read from the PurchaseDetails key. The getters replace missing values where the adapter depends
 * on them.
 */
package com.ea.emiratesauction.purchases.listing;

import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.purchases.details.PurchasesDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
	@Expose
	private Float totalamount;
	@Expose
	private Float PaidAmount;

	@Expose
	private String ExpectedDeliveryDate;

	@Expose
	private String DeliveryDate;
	@Expose
	private String PaymentDate;

	@Expose
	private String ShipmentURL;

	@Expose
	private int id;

	@Expose
	private Integer StatusType;

	@Expose
	private String StatusColor;

	@Expose
	private String StatusAr;
	@Expose
	private String StatusEn;

	@Expose
	@SerializedName("PurchaseDetails")
	private List<PurchasesDetails> PurchasesDetails = new ArrayList<PurchasesDetails>();



	public String getExpectedDeliveryDate() {
		return ExpectedDeliveryDate;
	}

	public String getDeliveryDate() {
		return DeliveryDate;
	}

	public int getId() {
		return id;
	}

	public Float getTotalamount() {
		return totalamount;
	}

	public Float getPaidAmount() {
		return PaidAmount;
	}

	/**
	 * Returns StatusEn for language 0 and StatusAr for any other value. Either may be null, which
	 * the adapter treats as having no status.
	 */
	public String getStatus() {

		if (Consts.CURRENTLANGUAGE == 0) {
			return StatusEn;
		} else {
			return StatusAr;
		}
	}

	/**
	 * Guarantees a leading '#': "FF8800" becomes "#FF8800", an already prefixed value is returned
	 * unchanged, and null gives #000000.
	 */
	public String getStatusColor() {
		if (StatusColor != null) {
			if (StatusColor.startsWith("#")) {
				return StatusColor;
			} else {
				return "#" + StatusColor;

			}
		}
		else
			return "#000000";
	}

	public String getPaymentDate() {
		return PaymentDate;
	}

	public String getShipmentURL() {
		return ShipmentURL;
	}

	/**
	 * A missing StatusType reads as 0, so callers never unbox null.
	 */
	public Integer getStatusType() {

		return StatusType != null? StatusType:0;
	}

	public List<PurchasesDetails> getPurchasesDetails() {
		return PurchasesDetails;
	}
}
