/*
 * Wraps the AvailableTimes array in a list of AvailableTimes entries and inherits BaseVO's status,
 * message and error fields.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AvailableTimeResponse extends BaseVO {

	@SerializedName("AvailableTimes")
	@Expose
	private List<AvailableTimes> AvailableTimes = new ArrayList<>();

	public List<AvailableTimes> getAvailableTimes() {
		return AvailableTimes;
	}
}
