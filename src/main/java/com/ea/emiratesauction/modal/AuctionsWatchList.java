/*
 * Gson model for a watch-list response: the AuctionTypes array becomes a list of
 * AuctionsWatchTypes groups, next to an integer template value passed through unchanged.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AuctionsWatchList {

	@SerializedName("AuctionTypes")
	@Expose
	private ArrayList<AuctionsWatchTypes> auctionsWatchTypes = new ArrayList<>();

	@Expose
	private Integer auctionTemplate;


	public Integer getAuctionTemplate() {
		return auctionTemplate;
	}

	public ArrayList<AuctionsWatchTypes> getAuctionsWatchTypes() {
		return auctionsWatchTypes;
	}


}
