/*
 * Holds an online auction summary that Gson fills from its @Expose fields, and chooses which date
 * text to show. The display-date methods branch on venueEn. When venueEn is present they return
 * the server's ready-made date string, dateEn when Consts.CURRENTLANGUAGE is 0 and dateAr
 * otherwise. When it is absent they format endDate, a count of seconds, through Util.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Online implements Serializable{
	@Expose
	private Long assetId;
	@Expose
	private Integer endDate;
	@Expose
	private String venueEn;
	@Expose
	private String venueAr;
	@Expose
	private String dateEn;
	@Expose
	private String dateAr;
	@Expose
	private Integer count;
	@Expose
	private Integer specialAuction;

	public Long getAssetId() {
		// Null maps to 0. The int literal widens to long, so the result is a Long 0 and never
		// null.
		return assetId != null ? assetId : 0;
		}

	public Integer getCount() {
		return  count != null ? count : 0;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Online withCount(Integer count) {
		this.count = count;
		return this;
	}

	public Integer getEndDate() {
		return endDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}

	public Online withEndDate(Integer endDate) {
		this.endDate = endDate;
		return this;
	}

	public String getVenueEn() {
		return venueEn;
	}


	public String getVenueAr() {
		return venueAr;
	}


	public String getDateEn() {
		return dateEn;
	}

	public String getDateAr() {
		return dateAr;
	}


	public Integer getSpecialAuction() {
		return specialAuction;
	}

	public String getDisplayDate(){
		if(venueEn != null) {
			if (Consts.CURRENTLANGUAGE == 0)
				return dateEn;
			else
				return dateAr;
		}else{
			// Reached only when venueEn is null. endDate is passed as is, without the null-to-zero
			// default that getCount applies to count.
			return Util.getTimeFromSeconds(endDate);
		}
	}
	public String getDisplayDateWithSpace(){
		if(venueEn != null) {
			if (Consts.CURRENTLANGUAGE == 0)
				return dateEn;
			else
				return dateAr;
		}else{
			return Util.getTimeFromSecondsWithSpace(endDate);
		}
	}

	/**
	 * Unlike the other date methods, this ignores venue and language and always formats endDate.
	 * Any exception from Util is printed and turned into an empty string.
	 */
	public String getDisplayDateForBanner() {
		try {
			return Util.getTimeFromSecondsForBanner(endDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same branching as getDisplayDate, so both return identical text for the same state.
	 */
	public String getUpDatedDisplayDate(){
		if(venueEn != null) {
			if (Consts.CURRENTLANGUAGE == 0)
				return dateEn;
			else
				return dateAr;
		}else{
			return Util.getTimeFromSeconds(endDate);
		}
	}

}
