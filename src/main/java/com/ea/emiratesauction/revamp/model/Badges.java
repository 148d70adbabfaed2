/*
 * Serializable holder for five badge counters. Each getter turns a null counter into 0. toString
 * prints the raw fields, so a counter that was never set appears there as null.
 */
package com.ea.emiratesauction.revamp.model;

import java.io.Serializable;

public class Badges implements Serializable {
	Integer checkoutCount;
	Integer myBidsCount;
	Integer myWonCount;
	Integer watchingCount;
	Integer messageCount;

	/**
	 * Null arguments are stored as given; the getters apply the default of 0 later, on each read.
	 */
	public Badges(Integer checkoutCount, Integer myBidsCount, Integer myWonCount, Integer watchingCount, Integer messageCount) {
		this.checkoutCount = checkoutCount;
		this.myBidsCount = myBidsCount;
		this.myWonCount = myWonCount;
		this.watchingCount = watchingCount;
		this.messageCount = messageCount;
	}

	/**
	 * A badge built with checkoutCount null yields 0 here, so callers can unbox the result without
	 * a null check. The other four getters follow the same rule.
	 */
	public Integer getCheckoutCount() {
		return (checkoutCount != null)? checkoutCount : 0;
	}

	public Integer getMyBidsCount() {
		return (myBidsCount != null)? myBidsCount : 0;
	}

	public Integer getMyWonCount() {
		return (myWonCount != null)? myWonCount : 0;
	}

	public Integer getWatchingCount() {
		return (watchingCount != null)?watchingCount : 0;
	}

	public Integer getMessageCount() {
		return (messageCount != null)? messageCount : 0;
	}

	@Override
	public String toString() {
		return "Badges{" +
				"checkoutCount=" + checkoutCount +
				", myBidsCount=" + myBidsCount +
				", myWonCount=" + myWonCount +
				", watchingCount=" + watchingCount +
				", messageCount=" + messageCount +
				'}';
	}
}
