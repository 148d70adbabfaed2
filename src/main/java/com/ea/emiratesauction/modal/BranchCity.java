/*
 * Groups branches under a city with English and Arabic names. getCityName picks one by
 * Consts.CURRENTLANGUAGE and, unlike Branch, can return null when that name is missing.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BranchCity implements Serializable {

	
	@Expose
	String NameEn;
	
	@Expose
	String NameAr;
	
	@SerializedName("Branches")
	@Expose
	ArrayList<Branch> branches = new ArrayList<Branch>();

	public String getCityName() {
		if (Consts.CURRENTLANGUAGE == 0) {
			return NameEn;
		} else {
			return NameAr;
		}

	}

	public ArrayList<Branch> getBranches() {
		return branches;
	}
	

	
	
}
