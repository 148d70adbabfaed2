/*
 * Captcha challenge response: a list of Captcha choices plus the challenge's phrase key, hash
 * text, id and original text, on top of BaseVO's status fields.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CaptchaResponse extends BaseVO {
	
	
	@SerializedName("Captcha")
ArrayList<Captcha> captchaList = new ArrayList<>();
	@Expose
	String PhraseKey;
	
	@Expose
	String HashText;
	
	@Expose
	Integer Id;
	
	@Expose
	String OriginalText;

	public ArrayList<Captcha> getCaptchaList() {
		return captchaList;
	}

	public String getPhraseKey() {
		return PhraseKey;
	}

	public String getHashText() {
		return HashText;
	}

	public Integer getId() {
		return Id;
	}

	/**
	 * Prints only the hash text, id and original text, leaving out the phrase key and the captcha
	 * list.
	 */
	@Override
	public String toString() {
		return "CaptchaResponse{" +
				"HashText='" + HashText + '\'' +
				", Id=" + Id +
				", OriginalText='" + OriginalText + '\'' +
				'}';
	}
}
