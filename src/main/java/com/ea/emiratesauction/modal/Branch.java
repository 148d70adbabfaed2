/*
 * Gson model of one branch office: bilingual title, address and working hours, telephone and
 * contact fields, coordinates kept as strings, an id and an open flag. Language-aware getters
 * choose the English or Arabic field by Consts.CURRENTLANGUAGE, where 0 means English. getTitle
 * and getAddress turn a missing value into an empty string. invalidLocation and isBranchOpen
 * reduce the raw server values to yes/no answers.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Branch implements Serializable {

	@SerializedName("titleAr")
	@Expose
	private String titleAr;

	@SerializedName("titleEn")
	@Expose
	private String titleEn;

	@SerializedName("addressAr")
	@Expose
	private String addressAr;
	
	@SerializedName("addressEn")
	@Expose
	private String addressEn;
	
	@SerializedName("telephone")
	@Expose
	private List<String> telephone = new ArrayList<String>();
	
	@SerializedName("fax")
	@Expose
	private String fax;
	
	@SerializedName("email")
	@Expose
	private String email;
	
	@SerializedName("workingHoursEn")
	@Expose
	private List<String> workingHoursEn = new ArrayList<String>();

	@SerializedName("workingHoursAr")
	@Expose
	private List<String> workingHoursAr = new ArrayList<String>();
	
	@SerializedName("latitude")
	@Expose
	private String latitude;
	
	@SerializedName("longitude")
	@Expose
	private String longitude;
	
	@Expose
	Integer id;
	
	@Expose
	Integer isBranchOpen;

	public String getTitle() {
		String tilte = null;
		if (Consts.CURRENTLANGUAGE == 0) {
			tilte = titleEn;
		} else {
			tilte = titleAr;
		}
		return tilte != null ? tilte : "";
	}

	public Integer getId() {
		return id;
	}
	
	public String getAddress() {
		String address = null;
		if (Consts.CURRENTLANGUAGE == 0) {
			address = addressEn;
		} else {
			address = addressAr;
		}
		return address != null ? address : "";
	}

	public String getTitleEn() {
		return titleEn;
	}

	public String getTitleAr() {
		return titleAr;
	}

	public String getAddressEn() {
		return addressEn;
	}

	public String getAddressAr() {
		return addressAr;
	}
	
	
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public List<String> getTelephone() {
		return telephone;
	}

	public void setTelephone(List<String> telephone) {
		this.telephone = telephone;
	}

	public List<String> getWorkingHoursEn() {
		return workingHoursEn;
	}
	
	/**
	 * Joins the current language's lines with a blank line between them and none after the last.
	 * For example, ["Sun-Thu 8-5", "Fri closed"] gives "Sun-Thu 8-5\n\nFri closed", and an empty
	 * list gives "". A null list for the chosen language throws, because it is iterated directly.
	 */
	public String getWorkingHoursTextLines() {
		
		List<String> arrayLines = null;
		if (Consts.CURRENTLANGUAGE == 0) {
			arrayLines = workingHoursEn;
		} else {
			arrayLines = workingHoursAr;
		}
		
		StringBuffer sb = new StringBuffer();
		int count = 0;
		for(String line : arrayLines) {
			sb.append(line);
			if(count < arrayLines.size() - 1) {
				sb.append("\n\n");
			}
			count++;
		}
		
		return sb.toString();
		
	}

	public void setWorkingHoursEn(List<String> workingHoursEn) {
		this.workingHoursEn = workingHoursEn;
	}

	public List<String> getWorkingHoursAr() {
		return workingHoursAr;
	}

	public void setWorkingHoursAr(List<String> workingHoursAr) {
		this.workingHoursAr = workingHoursAr;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * A coordinate counts as missing when it is null, empty or exactly "0", and either one missing
	 * makes the whole location invalid. The check compares strings, so a value like "0.0" does not
	 * match.
	 */
	public boolean invalidLocation(){
		if(latitude == null || latitude.length() == 0 || latitude.equalsIgnoreCase("0") || longitude == null || longitude.length() == 0 || longitude.equalsIgnoreCase("0"))
			return true;
		return false;
		
	}


	/**
	 * Defaults to open: a missing flag counts as open, and only a value other than 1 means closed.
	 */
	public boolean isBranchOpen() {
		return isBranchOpen == null || isBranchOpen == 1;
	}

}
