/*
 * A response wrapper holding the bid confirmation id that Gson reads from bidConfirmId; it is null
 * when the key is absent.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class PlaceBidVo extends BaseVO {
	@Expose
	private String bidConfirmId;

	public String getBidConfirmId() {
		return bidConfirmId;
	}

	public void setBidConfirmId(String bidConfirmId) {
		this.bidConfirmId = bidConfirmId;
	}

}
