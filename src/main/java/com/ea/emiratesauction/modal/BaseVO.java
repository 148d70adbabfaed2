/*
 * Common base for response models. It carries the success flag, message, error object, alert,
 * bilingual alert text, status and timestamp that every subclass reads from the same JSON. Text
 * getters pick English or Arabic by Consts.CURRENTLANGUAGE: 0 selects English and any other value
 * selects Arabic. Subclasses can use error and alert directly because both are protected.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.cardpayments.models.Errors;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseVO implements Serializable {

	@SerializedName("Alert")
	@Expose
	protected Alert alert;

	@SerializedName("errors")
	@Expose
	private Errors errors;

	/**
	 * Read from the JSON key status. As a primitive int, it stays 0 when the response has no
	 * status.
	 */
	@SerializedName("status")
	@Expose
	private int errorstatus;

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@SerializedName("timestamp")
	@Expose
	private String timestamp;

	public int getErrorstatus() {
		return errorstatus;
	}

	public void setErrorstatus(int errorstatus) {
		this.errorstatus = errorstatus;
	}


	public Errors getErrors() {
		return errors;
	}

	public void setErrors(Errors errors) {
		this.errors = errors;
	}

	@SerializedName("IsSuccess")
	@Expose
	private Boolean IsSuccess;

	@SerializedName("Message")
	@Expose
	private String Message;

	@SerializedName("Error")
	@Expose
	protected com.ea.emiratesauction.modal.Error error;

	@SerializedName("addressId")
	@Expose
	private String addressIdNew;

	public Boolean getSuccess() {
		return IsSuccess;
	}

	public void setSuccess(Boolean success) {
		IsSuccess = success;
	}

	/**
	 * Fallback order is the server Message, then the error text in the current language, then an
	 * empty string. The middle branch can still return null when that language's text is absent.
	 */
	public String getMessage() {
		if (Message != null) {
			return Message;
		} else if (error != null) {
			if (Consts.CURRENTLANGUAGE == 0) {
				return error.getEn();
			} else {
				return error.getAr();
			}
		} else {
			return "";
		}
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public com.ea.emiratesauction.modal.Error getError() {
		return error;
	}

	public void setError(com.ea.emiratesauction.modal.Error error) {
		this.error = error;
	}

	/**
	 * Counts as an error only when the English text is present, so an error carrying only Arabic
	 * text reports false.
	 */
	public boolean isError() {
		return error != null && error.getEn() != null;
	}

	public boolean hasAlert() {
		return alert != null && alert.getMessageKey() != null && alert.getMessage() != null;
	}

	public Alert getAlert() {
		return alert;
	}


	/**
	 * Needs both languages to be non-empty, so a response with only alertEn set gives false.
	 */
	public boolean hasOrdinaryMessage() {

		return (alertEn != null && alertEn.length() > 0 && alertAr != null && alertAr.length() > 0);

	}

	public String getOrdinaryMessage() {

		if (Consts.CURRENTLANGUAGE == 0) {
			return alertEn;
		} else {
			return alertAr;
		}

	}

	@Expose
	private String alertEn;

	public void setAlertEn(String alertEn) {
		this.alertEn = alertEn;
	}
	public void setAlertAr(String alertAr) {
		this.alertAr = alertAr;
	}

	@Expose
	private String alertAr;

	public String getAddressIdNew() {
		return addressIdNew;
	}

}
