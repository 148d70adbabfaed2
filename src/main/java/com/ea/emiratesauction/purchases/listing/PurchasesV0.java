/*
 * Gson response for the purchases request, holding the Purchase list read from the Purchases key;
 * the list stays empty when that key is absent.
 */
package com.ea.emiratesauction.purchases.listing;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PurchasesV0 extends BaseVO {

	@Expose
	@SerializedName("Purchases")
	private List<Purchase> Purchases = new ArrayList<Purchase>();

	public List<Purchase> getPurchases() {
		return Purchases;
	}

	public String toString() {
		return "PurchasesV0{" +
				"Purchases=" + Purchases +
				'}';
	}
}
