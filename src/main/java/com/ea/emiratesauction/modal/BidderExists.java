/*
 * Reports whether a bidder exists and how many bidders there are. The int constructor lets callers
 * build a result locally.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class BidderExists extends BaseVO {

	@Expose
	Integer BidderExists;

	@Expose
	Integer BiddersCount;

	public BidderExists(int bidderExists) {
		BidderExists = bidderExists;
	}

	public boolean isBidderExists() {

		if(BidderExists != null && (BidderExists == 1)) {
			return true;
		}
		return false;
	}

	/**
	 * A missing count reads as 0.
	 */
	public Integer getBiddersCount(){
		return BiddersCount != null ? BiddersCount: 0;
	}

}
