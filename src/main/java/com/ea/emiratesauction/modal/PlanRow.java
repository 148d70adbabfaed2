/*
 * Describes one row of a plan listing. It is either a package row with only a title, or a benefit
 * row with a title, a drawable resource id and optionally an icon URL. The constructor chosen
 * fixes the type.
 */
package com.ea.emiratesauction.modal;

import java.io.Serializable;

public class PlanRow implements Serializable{

	String title;
	int drawableResId;
	String benefitIconUrl;
	/**
	 * Holds TYPE_PACKAGE or TYPE_BENEFIT and is set only by the constructors.
	 */
	int type;
	public static final  int TYPE_PACKAGE = 2;
	public static final  int TYPE_BENEFIT = 1;

	public PlanRow(String title) {
		this.title = title;
		this.type = TYPE_PACKAGE;
	}

	public PlanRow(String title, int drawableResId) {
		this.title = title;
		this.drawableResId = drawableResId;
		this.type = TYPE_BENEFIT;
	}

	public PlanRow(String title, int drawableResId, String benefitIconUrl) {
		this.title = title;
		this.drawableResId = drawableResId;
		this.type = TYPE_BENEFIT;
		this.benefitIconUrl = benefitIconUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getDrawableResId() {
		return drawableResId;
	}

	public int getType() {
		return type;
	}

	public String getBenefitIconUrl() {
		return benefitIconUrl;
	}

	/**
	 * True only for a URL that is neither null nor empty. The one- and two-argument constructors
	 * leave the URL null.
	 */
	public boolean hasBenefitIconUrl(){
		return benefitIconUrl != null && benefitIconUrl.length() > 0;
	}
}
