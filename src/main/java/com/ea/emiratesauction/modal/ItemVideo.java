/*
 * Holds one video as an index and a link string; both fields carry @Expose for Gson and the class
 * is Serializable.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ItemVideo implements Serializable {

	@Expose
	Integer index;
	@Expose
	String link;

	public ItemVideo(Integer index, String link) {
		super();
		this.index = index;
		this.link = link;
	}

	public Integer getIndex() {
		return index;
	}

	public String getLink() {
		return link;
	}

}
