/*
 * Holds one auction item's per-user status flags, filled either by Gson through the exposed fields
 * or from a raw map by parsePrivateAuctionItem. The boolean getters read a missing (null) flag as
 * false, so a partly filled status reads as "no". setAttributesForObject then copies three of
 * those flags onto an AuctionInfo as 0/1 integers.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;

public class PrivateAuctionItemStatus implements Serializable {

    /**
     * No SerializedName is given, so Gson matches these JSON keys to the field names exactly,
     * capitals included.
     */
    @Expose
    Boolean HasBids,HasProxyBids,IsHighestBidder,IsWatch,IsWonItem;
    @Expose
    Integer ItemId;

    /**
     * Sets only three fields; HasProxyBids, IsWatch and IsWonItem stay null and so read as false.
     */
    public PrivateAuctionItemStatus(Boolean blnHasBids, Boolean blnIsHighestBidder, Integer itemId) {
        HasBids = blnHasBids;
        IsHighestBidder = blnIsHighestBidder;
        ItemId = itemId;
    }

    public PrivateAuctionItemStatus() {
    }

    public Boolean isHasBids() {
        return HasBids != null ? HasBids : false;
    }

    public Boolean isHasProxyBids() {
        return HasProxyBids != null ? HasProxyBids : false;
    }

    public Boolean isHighestBidder() {
        return IsHighestBidder != null ? IsHighestBidder : false;
    }

    public Boolean isWatch() {
        return IsWatch != null ? IsWatch : false;
    }

    public Boolean isWonItem() {
        return IsWonItem != null ? IsWonItem : false;
    }

    public Integer getItemId() {
        return ItemId;
    }

    /**
     * Copies only the keys present in the map, so absent keys leave fields null. The casts expect
     * Boolean flags and a Long ItemId, so 42L becomes 42. A value of another type throws
     * ClassCastException, and a null ItemId value throws NullPointerException.
     */
    public static PrivateAuctionItemStatus parsePrivateAuctionItem(HashMap value){
        PrivateAuctionItemStatus item = new PrivateAuctionItemStatus();
        if(value.containsKey("HasBids")) item.HasBids = (Boolean) value.get("HasBids");
        if(value.containsKey("HasProxyBids")) item.HasProxyBids = (Boolean) value.get("HasProxyBids");
        if(value.containsKey("IsHighestBidder")) item.IsHighestBidder = (Boolean) value.get("IsHighestBidder");
        if(value.containsKey("IsWatch")) item.IsWatch = (Boolean) value.get("IsWatch");
        if(value.containsKey("IsWonItem")) item.IsWonItem = (Boolean) value.get("IsWonItem");
        if(value.containsKey("ItemId")) item.ItemId = ((Long)value.get("ItemId")).intValue();
        return item;
    }

    /**
     * Null flags write 0.
     */
    public void setAttributesForObject(AuctionInfo auctionInfo) {
        auctionInfo.setHasBid(isHasBids() ? 1 : 0);
        auctionInfo.setIsHighest(isHighestBidder() ? 1 : 0);
        auctionInfo.setIsWatching(isWatch() ? 1 : 0);
    }
}
