/*
 * One selectable time slot: an id and display text, both exposed to Gson, plus a slot count.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AvailableTimes implements Serializable {

	@Expose
	private String Id;

	@Expose
	private String AvailableTime;

	private int AvailableSlotCount;

	public AvailableTimes(String id, String availableTime) {
		Id = id;
		AvailableTime = availableTime;
	}

	public String getId() {
		return Id;
	}

	public String getAvailableTime() {
		return AvailableTime;
	}


	public int getAvailableSlotCount() {
		return AvailableSlotCount;
	}
}
