/*
 * Response to a bid confirmation: the AuctionInfo object plus the status, message and error fields
 * inherited from BaseVO.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BidConfirmationVo extends BaseVO {

	@Expose
	@SerializedName("AuctionInfo")
	private AuctionInfo auctionInfo;

	public BidConfirmationVo() {
	}

	public AuctionInfo getAuctionInfo() {
		return auctionInfo;
	}

	public void setAuctionInfo(AuctionInfo auctionInfo) {
		this.auctionInfo = auctionInfo;
	}
}
