/*
 * Wraps a Gson-decoded page of traffic owners and answers which of them are the user's own.
 * getOwners builds a reordered copy once, with self-traffic owners first. The has… and getFirst…
 * methods scan the raw server list instead, so their answers follow the server's order.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OwnersListingV0 extends BaseVO {

	@Expose
	private Integer totalNumberOfItems;
	@Expose
	@SerializedName("owners")
	private List<TrafficOwner> TrafficOwnerList = new ArrayList<TrafficOwner>();

	/**
	 * Cache filled by the first getOwners call. Later changes to TrafficOwnerList are not
	 * reflected in it.
	 */
	private List<TrafficOwner> sequenceTraffic;

	public Integer getTotalNumberOfItems() {
		return totalNumberOfItems != null ? totalNumberOfItems : 0;
	}

	public List<TrafficOwner> getOwners() {
		if (sequenceTraffic == null) {
			sequenceTraffic = new ArrayList<TrafficOwner>();
			final List<TrafficOwner> selfTrafficOwnerList = new ArrayList<TrafficOwner>();
			final List<TrafficOwner> otherTrafficOwnerList = new ArrayList<TrafficOwner>();

			// A stable split: each group keeps the server's relative order. For example, other A,
			// self B, other C, self D becomes B, D, A, C.
			for (TrafficOwner item : TrafficOwnerList) {
				if (item.isSelfTraffic()) {
					selfTrafficOwnerList.add(item);
				} else {
					otherTrafficOwnerList.add(item);
				}
			}

			sequenceTraffic.addAll(selfTrafficOwnerList);
			sequenceTraffic.addAll(otherTrafficOwnerList);
		}

		return sequenceTraffic;
	}

	/**
	 * Stops at the first self-traffic owner. An empty list gives false.
	 */
	public boolean hasMyTrafficProfile() {
		for (TrafficOwner item : TrafficOwnerList) {
			if (item.isSelfTraffic()) {
				return true;
			}
		}

		return false;
	}

	public boolean hasOtherTrafficProfile() {
		for (TrafficOwner item : TrafficOwnerList) {
			if (!item.isSelfTraffic()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns -1 when no owner is self-traffic, which includes an empty list.
	 * getFirstOtherTrafficProfileOwnerIdInList mirrors this for the other group.
	 */
	public int getFirstMyTrafficProfileOwnerIdInList() {
		for (TrafficOwner item : TrafficOwnerList) {
			if (item.isSelfTraffic()) {
				return item.getId();
			}
		}

		return -1;
	}

	public int getFirstOtherTrafficProfileOwnerIdInList() {
		for (TrafficOwner item : TrafficOwnerList) {
			if (!item.isSelfTraffic()) {
				return item.getId();
			}
		}

		return -1;
	}

	@Override
	public String toString() {
		return "OwnersListingV0{" +
				"totalNumberOfItems=" + totalNumberOfItems +
				", owners=" + TrafficOwnerList +
				'}';
	}
}
