/*
 * A plain record of a package's display texts: title, phone, support, star, local and
 * international calls, data and local SMS. Each is held as an English and an Arabic string that
 * Gson fills from @Expose fields. It has no logic: every getter returns the stored value, which
 * may be null, and every setter overwrites it.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

/**
 * Does not implement Serializable, so Java serialisation of an object graph that contains it fails
 * with NotSerializableException.
 */
public class PackageDetails {
	/**
	 * The fields come in En/Ar pairs. No getter here reads Consts.CURRENTLANGUAGE, so callers must
	 * pick the language themselves, unlike Plan or Physical.
	 */
	@Expose
	private String titleEn;

	@Expose
	private String titleAr;
	
	@Expose
	private String phoneEn;

	@Expose
	private String phoneAr;
	
	@Expose
	private String supportEn;

	@Expose
	private String supportAr;
	
	@Expose
	private String starEn;

	@Expose
	private String starAr;
	
	@Expose
	private String localCallEn;

	@Expose
	private String localCallAr;
	
	@Expose
	private String internationalCallEn;

	@Expose
	private String internationalCallAr;
	
	@Expose
	private String dataEn;

	@Expose
	private String dataAr;
	
	@Expose
	private String localSmsEn;

	@Expose
	private String localSmsAr;

	public String getTitleEn() {
		return titleEn;
	}

	/**
	 * The setters let code build or replace texts after Gson has filled them, one language at a
	 * time.
	 */
	public void setTitleEn(String titleEn) {
		this.titleEn = titleEn;
	}

	public String getTitleAr() {
		return titleAr;
	}

	public void setTitleAr(String titleAr) {
		this.titleAr = titleAr;
	}

	
	public String getPhoneEn() {
		return phoneEn;
	}

	
	public void setPhoneEn(String phoneEn) {
		this.phoneEn = phoneEn;
	}

	
	public String getPhoneAr() {
		return phoneAr;
	}

	
	public void setPhoneAr(String phoneAr) {
		this.phoneAr = phoneAr;
	}

	
	public String getSupportEn() {
		return supportEn;
	}

	
	public void setSupportEn(String supportEn) {
		this.supportEn = supportEn;
	}

	
	public String getSupportAr() {
		return supportAr;
	}

	
	public void setSupportAr(String supportAr) {
		this.supportAr = supportAr;
	}

	
	public String getStarEn() {
		return starEn;
	}

	
	public void setStarEn(String starEn) {
		this.starEn = starEn;
	}

	
	public String getStarAr() {
		return starAr;
	}

	
	public void setStarAr(String starAr) {
		this.starAr = starAr;
	}

	
	public String getLocalCallEn() {
		return localCallEn;
	}

	
	public void setLocalCallEn(String localCallEn) {
		this.localCallEn = localCallEn;
	}

	
	public String getLocalCallAr() {
		return localCallAr;
	}

	
	public void setLocalCallAr(String localCallAr) {
		this.localCallAr = localCallAr;
	}

	
	public String getInternationalCallEn() {
		return internationalCallEn;
	}

	
	public void setInternationalCallEn(String internationalCallEn) {
		this.internationalCallEn = internationalCallEn;
	}

	
	public String getInternationalCallAr() {
		return internationalCallAr;
	}

	
	public void setInternationalCallAr(String internationalCallAr) {
		this.internationalCallAr = internationalCallAr;
	}

	
	public String getDataEn() {
		return dataEn;
	}

	
	public void setDataEn(String dataEn) {
		this.dataEn = dataEn;
	}

	
	public String getDataAr() {
		return dataAr;
	}

	
	public void setDataAr(String dataAr) {
		this.dataAr = dataAr;
	}

	
	public String getLocalSmsEn() {
		return localSmsEn;
	}

	
	public void setLocalSmsEn(String localSmsEn) {
		this.localSmsEn = localSmsEn;
	}

	
	public String getLocalSmsAr() {
		return localSmsAr;
	}

	
	public void setLocalSmsAr(String localSmsAr) {
		this.localSmsAr = localSmsAr;
	}
	
}
