/*
 * Gson model for one watch-list group. It maps the server keys itemAuctionType, APITag,
 * showMoreItems and AuctionItems onto fields with different Java names.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AuctionsWatchTypes {

	@SerializedName("itemAuctionType")
	@Expose
	private Integer type;

	@SerializedName("APITag")
	@Expose
	private String EndPointUrl;

	@SerializedName("showMoreItems")
	@Expose
	private Integer showMoreItems;

	/**
	 * The wildcard element type gives Gson no concrete item class to map to, so callers must
	 * inspect or convert each entry themselves.
	 */
	@SerializedName("AuctionItems")
	@Expose
	private ArrayList<?> auctionBaseItems = new ArrayList<>();


	public Integer getType() {
		return type;
	}

	public String getEndPointUrl() {
		return EndPointUrl;
	}


	public ArrayList<?> getAuctionBaseItems() {
		return auctionBaseItems;
	}

	/**
	 * True only for exactly 1; a missing value means no.
	 */
	public boolean isShowMoreItems() {
		return showMoreItems != null && showMoreItems == 1;
	}
}
