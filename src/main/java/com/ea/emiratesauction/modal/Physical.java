/*
 * Describes a physical auction session as decoded by Gson: venue, date texts, coordinates, end
 * time in seconds, lot count and a visibility flag. getCount and getEndDate turn null into 0. The
 * formatting methods, however, pass the raw endDate to Util, so the two paths can see different
 * values. Unlike Online, getDisplayDate always returns the server's date text for the current
 * language and never a formatted endDate.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Physical implements Serializable{
	@Expose
	private String venueEn;

	@Expose
	private String venueAr;

	@Expose
	private String dateEn;

	@Expose
	private String dateAr;

	/**
	 * The JSON key long is a Java keyword, so the field has a legal name and SerializedName maps
	 * it. Latitude and longitude are kept as strings.
	 */
	@Expose
	@SerializedName("long")
	private String _long;

	@Expose
	private String lat;

	@Expose
	private String date;

	@Expose
	private Integer endDate;

	@Expose
	private Integer count;

	@Expose
	private Integer placeVisible;

	public Integer getEndDate() {
		// Returns 0 for null. getDisplayDateWithSpace and getUpDatedDisplayDate instead hand Util
		// the field, which may be null.
		return endDate == null ? 0 : endDate;
	}

    public  String getDisplayDateWithSpace(){
        return Util.getTimeFromSecondsWithSpace(endDate);
    }

	public String getUpDatedDisplayDate(){
		return Util.getTimeFromSeconds(endDate);
	}

	public  Integer getCount() {
		return  count != null ? count : 0;
	}

	public boolean isPlaceVisible() {
		// True only for exactly 1; null, 0 or any other value gives false. The null check must
		// come first, because comparing the Integer with an int literal unboxes it.
		return placeVisible!=null && placeVisible == 1;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Physical withCount(Integer count) {
		this.count = count;
		return this;
	}

	public String getVenueEn() {
		return venueEn;
	}

	public void setVenueEn(String venueEn) {
		this.venueEn = venueEn;
	}

	public Physical withVenueEn(String venueEn) {
		this.venueEn = venueEn;
		return this;
	}

	public String getVenueAr() {
		return venueAr;
	}

	public void setVenueAr(String venueAr) {
		this.venueAr = venueAr;
	}

	public Physical withVenueAr(String venueAr) {
		this.venueAr = venueAr;
		return this;
	}

	public String getDateEn() {
		return dateEn;
	}

	public void setDateEn(String dateEn) {
		this.dateEn = dateEn;
	}

	public Physical withDateEn(String dateEn) {
		this.dateEn = dateEn;
		return this;
	}

	public String getDateAr() {
		return dateAr;
	}

	public void setDateAr(String dateAr) {
		this.dateAr = dateAr;
	}

	public Physical withDateAr(String dateAr) {
		this.dateAr = dateAr;
		return this;
	}

	public String getLong() {
		return _long;
	}

	public void setLong(String _long) {
		this._long = _long;
	}

	public Physical withLong(String _long) {
		this._long = _long;
		return this;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public Physical withLat(String lat) {
		this.lat = lat;
		return this;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Physical withDate(String date) {
		this.date = date;
		return this;
	}

	/**
	 * A Consts.CURRENTLANGUAGE of 0 picks dateEn, and any other value picks dateAr. There is no
	 * fallback if the chosen text is null.
	 */
	public String getDisplayDate(){
		if(Consts.CURRENTLANGUAGE == 0)
			return dateEn;
		else
			return dateAr;
	}

}
