/*
 * Models a plan with its bid range, English and Arabic names and bid texts, category styling and
 * package list. It is filled either by Gson or from a raw map through parsePlan. The
 * language-aware getters choose the En field when Consts.CURRENTLANGUAGE is 0 and the Ar field
 * otherwise. isSelected is local state with no @Expose and only a setter.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Plan implements Serializable {


	@Expose
	private Integer id;
	@Expose
	private Integer bidfrom;
	@Expose
	private Integer bidto;
	@Expose
	private String nameAr;
	@Expose
	private String nameEn;
	@Expose
	private String BidStringAr;
	@Expose
	private String BidStringEn;
	@Expose
	private Integer Applicable;

	@Expose
	private String BackgroundColor;

	@Expose
	private String CategoryTextColor;
	@Expose
	private int categoryId;
	@Expose
	@SerializedName("Packages")
	private ArrayList<MobilePackage> mobilePackages;

	@Expose
	private String CategoryNameAr;

	@Expose
	private String CategoryNameEn;

	private boolean isSelected = false;

	public Plan() {

	}

	public Integer getId() {
		return id;
	}

	public Integer getBidfrom() {
		return bidfrom;
	}

	public Integer getBidto() {
		return bidto;
	}

	/**
	 * False when bidto is null, 0 or negative. Callers can check this instead of unboxing a
	 * possibly null getBidto.
	 */
	public boolean hasBidTo(){
		return bidto != null && bidto > 0;
	}

	public String getNameAr() {
		return nameAr;
	}

	public String getNameEn() {
		return nameEn;
	}

	public String getName() {
		if (Consts.CURRENTLANGUAGE == 0) {
			return nameEn;
		} else
			return nameAr;
	}
	
	public String getCategoryName(){
		if (Consts.CURRENTLANGUAGE == 0) {
			return CategoryNameEn;
		} else
			return CategoryNameAr;
	}

	/**
	 * Null becomes an empty string, so getBidString never returns null, unlike getName and
	 * getCategoryName.
	 */
	public String getBidStringAr() {
		return BidStringAr != null ? BidStringAr:"";
	}

	public String getBidStringEn() {
		return BidStringEn != null ? BidStringEn:"";
	}
	public String getBidString() {
		if (Consts.CURRENTLANGUAGE == 0)
			return getBidStringEn();
		else
			return getBidStringAr();
	}

	public boolean getApplicable() {
		return Applicable != null && Applicable == 1;
	}

	/**
	 * Expects the numeric entries as Long. id, bidfrom, bidto and Applicable must all be present,
	 * because a missing key makes the cast yield null and intValue then throws
	 * NullPointerException. intValue keeps only the low 32 bits of larger values. Category, colour
	 * and package fields are not read, so they stay null, and categoryId stays 0.
	 */
	public static Plan parsePlan(HashMap valuesMap) {
		Plan plan = new Plan();
		plan.id = ((Long) valuesMap.get("id")).intValue();
		plan.bidfrom = ((Long) valuesMap.get("bidfrom")).intValue();
		plan.bidto = ((Long) valuesMap.get("bidto")).intValue();
		// Stored as the raw number. getApplicable treats only 1 as true.
		plan.Applicable = ((Long) valuesMap.get("Applicable")).intValue();
		plan.BidStringAr = (String) valuesMap.get("BidStringAr");
		plan.BidStringEn = (String) valuesMap.get("BidStringEn");
		plan.nameAr = (String) valuesMap.get("nameAr");
		plan.nameEn = (String) valuesMap.get("nameEn");

		return plan;
	}

	/**
	 * Leaves out category, colours, packages and selection state.
	 */
	@Override
	public String toString() {
		return "Plan{" +
				"id=" + id +
				", bidfrom=" + bidfrom +
				", bidto=" + bidto +
				", nameAr='" + nameAr + '\'' +
				", nameEn='" + nameEn + '\'' +
				", BidStringAr='" + BidStringAr + '\'' +
				", BidStringEn='" + BidStringEn + '\'' +
				", Applicable=" + Applicable +
				'}';
	}

	public ArrayList<MobilePackage> getMobilePackages() {
		return mobilePackages;
	}


	public String getBackgroundGradientColor() {
		return BackgroundColor;
	}

	public String getCategoryTextColor() {
		return CategoryTextColor;
	}

	/**
	 * categoryId is a primitive int, so the boxed result is never null; it is 0 when the key is
	 * absent or when the plan came from parsePlan.
	 */
	public Integer getCategoryId() {
		return categoryId;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
