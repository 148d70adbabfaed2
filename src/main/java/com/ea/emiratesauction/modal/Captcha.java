/*
 * One captcha choice from the server: a numeric id, a phrase key for its label and an icon URL.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class Captcha {
	
	@Expose
	Integer id;
	
	@Expose
	String phraseKey;
	
	@Expose
	String iconUrl;

	public Integer getId() {
		return id;
	}

	public String getPhraseKey() {
		return phraseKey;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	
	

}
