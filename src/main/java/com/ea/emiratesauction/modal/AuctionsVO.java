/*
 * Holds the auction home-screen response parsed by Gson: the auction list, banner entries,
 * counters for the user's bids, watch list, checkout, wins, cart and messages, and a set of
 * integer server flags. Banner entries arrive in their own list and are appended into the auctions
 * list the first time getAuctions runs, guarded by a plain boolean so later calls don't add them
 * again. Most integer flags are read as 1 meaning yes and null meaning no. getForceUpdate also
 * consults the store type and a phrase switch.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.EAStoreType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AuctionsVO extends BaseVO {

	@SerializedName("Social")
	@Expose
	private Social social;


	@Expose
	private UaeTime uaeTime;

	@Expose
	private Integer activated;

	@SerializedName("Auctions")
	@Expose
	private List<Auction> auctions = new ArrayList<Auction>();
	@Expose
	private List<DepositLimit> DepositLimit = new ArrayList<DepositLimit>();
	@Expose
	private Integer myBidsCount;
	@Expose
	private Integer watchingCount;
	@Expose
	private Integer checkoutCount;
	@Expose
	private Integer myWonCount;
@Expose
private Integer MyCartCount;
	@Expose
	private Integer messagesCount;
	@Expose
	private Integer showFaqs;

	public Integer getShowPrevious() {
		return showPrevious;
	}

	public void setShowPrevious(Integer showPrevious) {
		this.showPrevious = showPrevious;
	}

	@Expose
	private Integer showPrevious;

	@Expose
	private Integer showPurchases;

	public String getUpdateMSGAr() {
		return updateMSGAr;
	}

	public void setUpdateMSGAr(String updateMSGAr) {
		this.updateMSGAr = updateMSGAr;
	}

	public String getUpdateMSGEn() {
		return updateMSGEn;
	}

	public void setUpdateMSGEn(String updateMSGEn) {
		this.updateMSGEn = updateMSGEn;
	}

	public String getUpdateURL() {
		return updateURL;
	}

	public void setUpdateURL(String updateURL) {
		this.updateURL = updateURL;
	}

	@Expose
	private String updateMSGAr;
	@Expose
	private String updateMSGEn;
	@Expose
	private String updateURL;

	@Expose
	private Integer SessionTimeout;

	@SerializedName("BannersList")
	@Expose
	private List<Auction> bannersList = new ArrayList<>();

	boolean isBannerAddedInAuction = false;

	@Expose
	private Integer forceUpdate;

	@Expose
	private Integer refreshInterval;

	@Expose
	private Integer EnableLiveChat;

	@Expose
	private Integer IsSoftUpdate;


	@Expose
	private Integer IsCustomerSignaturePending;

	public UaeTime getUaeTime() {
		return uaeTime;
	}

	public void setUaeTime(UaeTime uaeTime) {
		this.uaeTime = uaeTime;
	}



	public Social getSocial() {
		return social;
	}

	public void setSocial(Social social) {
		this.social = social;
	}

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}

	/**
	 * Only checks that the server sent the field, so a value of 0 still counts as valid.
	 */
	public boolean isValidActivatedFlag() {
		return activated != null;
	}

	public Integer getActivated() {
		return activated;
	}

	public void setActivated(Integer activated) {
		this.activated = activated;
	}

	/**
	 * Sets the error and returns this, so calls can chain, e.g.
	 * vo.withError(e).withRefreshInterval(30).
	 */
	public AuctionsVO withError(Error error) {
		this.error = error;
		return this;
	}

	/**
	 * Only an exact 1 gives true. Null, 0 or 2 give false.
	 */
	public boolean isSessionTimeout() {
		return SessionTimeout != null && SessionTimeout == 1;
	}

	public boolean isShowPurchases() {
		return showPurchases!= null && showPurchases == 1;
	}


	public Integer getRefreshInterval() {
		return refreshInterval;
	}

	public void setRefreshInterval(Integer refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public AuctionsVO withRefreshInterval(Integer refreshInterval) {
		this.refreshInterval = refreshInterval;
		return this;
	}

	/**
	 * The server's showFaqs flag, or 0 when it is not sent.
	 */
	public Integer isShowFaqs(){
		return showFaqs != null ? showFaqs: 0;
	}

	/**
	 * Mutates the auctions list in place. With 3 auctions and 2 banners, the first call returns 5
	 * entries with the banners at indexes 3 and 4, and later calls return that same list
	 * unchanged.
	 */
	public List<Auction> getAuctions() {
		// banners are merged into the auctions list only once
		if(!isBannerAddedInAuction && bannersList != null) {
			for (Auction auction : bannersList) {
				auction.setBanner(true);
				auctions.add(auction);
			}
			isBannerAddedInAuction = true;
		}
		return auctions;
	}


	/**
	 * Reads the auctions field directly, so it never triggers the banner merge, and it skips
	 * banner-flagged entries either way. It keeps auctions whose online part is present with a
	 * nonzero count and sorts them by ascending end date. Any exception during the scan or sort,
	 * such as a null end date, yields an empty list instead.
	 */
	public ArrayList<Auction> getSortedRecentAuctions() {
		try {
			ArrayList<Auction> result = new ArrayList<>();


			for (Auction auction : auctions) {
				if (!auction.isBanner()) {
					if (auction.getOnline() != null && auction.getOnline().getCount() != 0) {
						result.add(auction);
					}
				}

			}


			Collections.sort(result, new Comparator<Auction>() {
				@Override
				public int compare(Auction auction1, Auction auction2) {
					return Long.compare(auction1.getOnline().getEndDate().intValue(), auction2.getOnline().getEndDate().intValue());
				}
			});

			return result;
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}



	/**
	 * Linear search that returns the first auction of the given type, or null when none matches or
	 * the list is null. If getAuctions ran first, merged banners are searched too.
	 */
	public Auction getAuctionOfType(int type) {
		if (auctions != null) {
			for (Auction auction : auctions) {
				if (auction.getType() == type) {
					return auction;
				}
			}
		}
		return null;
	}

	/**
	 * Replaces the list without resetting isBannerAddedInAuction, so banners already merged
	 * earlier are not appended to the new list.
	 */
	public void setAuctions(List<Auction> auctions) {
		this.auctions = auctions;
	}

	public List<Auction> getBannersList() {
		return bannersList;
	}

	public AuctionsVO withAuctions(List<Auction> auctions) {
		this.auctions = auctions;
		return this;
	}

	public List<DepositLimit> getDepositLimit() {
		return DepositLimit;
	}

	public void setDepositLimit(List<DepositLimit> depositLimit) {
		DepositLimit = depositLimit;
	}

	public Integer getMyBidsCount() {
		return myBidsCount;
	}

	public void setMyBidsCount(Integer myBidsCount) {
		this.myBidsCount = myBidsCount;


	}

	public Integer getWatchingCount() {
		return watchingCount;
	}

	public void setWatchingCount(Integer watchingCount) {
		this.watchingCount = watchingCount;
	}


	public Integer getCheckoutCount() {
		return checkoutCount;
	}
	public Integer getMyCartCount() {
		return MyCartCount;
	}
	public void setCheckoutCount(Integer checkoutCount) {
		this.checkoutCount = checkoutCount;
	}

	public Integer getMyWonCount() {
		return myWonCount;
	}

	public void setMyWonCount(Integer myWonCount) {
		this.myWonCount = myWonCount;
	}

	public Integer getMessagesCount() {
		return messagesCount;
	}

	public void setMessagesCount(Integer messagesCount) {
		this.messagesCount = messagesCount;
	}


	/**
	 * this is 0 or 1 (0: no, 1:yes); on the Huawei store a forced update
	 * is only reported when the "isShowForceUpdateHuawei" phrase is enabled
	 */
	public Integer getForceUpdate() {
		// A missing value is written back into the field as 0. On a Huawei-store build, a stored 1
		// is returned as 0 when the phrase switch is off, but the field itself stays 1.
		this.forceUpdate = this.forceUpdate == null ? 0 : this.forceUpdate;
		if (EAStoreType.isHuaweiStore() && forceUpdate == 1) {
			if (!PhrasesManager.getInstance().enable("isShowForceUpdateHuawei")) {
				return 0;
			}
		}
		return forceUpdate;
	}

	public void setForceUpdate(Integer forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/**
	 * Null or any value other than 1 gives false.
	 */
	public boolean isEnableLiveChat() {
		if (EnableLiveChat == null) {
			return false;
		}
		return EnableLiveChat == 1 ? true : false;
	}


	public Integer getIsSoftUpdate() {
		return IsSoftUpdate;
	}

	public void setIsSoftUpdate(Integer isSoftUpdate) {
		IsSoftUpdate = isSoftUpdate;
	}

	/**
	 * True only when the server sent exactly 1.
	 */
	public boolean getIsCustomerSignaturePending() {
		return IsCustomerSignaturePending != null && IsCustomerSignaturePending == 1;
	}
}
