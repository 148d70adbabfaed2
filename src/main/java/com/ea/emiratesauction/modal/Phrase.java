/*
 * Holds one translatable text: a lookup key with its English and Arabic strings, filled by Gson or
 * built in code.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class Phrase {
	@Expose
	private String key;
	@Expose
	private String en;
	@Expose
	private String ar;

	/**
	 * The no-argument constructor lets instances be created empty and filled field by field.
	 */
	public Phrase() {
	}

	public Phrase(String key, String en, String ar) {
		this.key = key;
		this.en = en;
		this.ar = ar;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The with… variants set the field and return this so calls can be chained, as in new
	 * Phrase().withKey(k).withEn(e).withAr(a).
	 */
	public Phrase withKey(String key) {
		this.key = key;
		return this;
	}

	public String getEn() {
		return en;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public Phrase withEn(String en) {
		this.en = en;
		return this;
	}

	public String getAr() {
		return ar;
	}

	public void setAr(String ar) {
		this.ar = ar;
	}

	public Phrase withAr(String ar) {
		this.ar = ar;
		return this;
	}

}
