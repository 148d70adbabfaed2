/*
 * Extends the surplus detail model with the live-auction state polled from the server: live and
 * break flags, music settings, bidding permissions and refresh interval. Every override turns a
 * nullable integer into a value the caller can use directly, so missing keys get a fixed default
 * instead of null.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurplusCurrentLiveItem extends SurplusDetails
{
    @Expose
    @SerializedName("Status")
    private MobileLiveStatus mobileLiveStatus;
    @Expose
    private Integer Live;
    @Expose
    private Integer IsInBreak;
    @Expose
    private Integer PlayMusic;
    @Expose
    private Integer MusicType;
    @Expose
    private Integer IsFireBaseEnabled;
    @Expose
    public Integer canBid;

    @Expose
    public Integer hallBidder;
    @Expose
    private Integer closeOnlineBids;
    @Expose
    private Integer isCurrentNumber;
    @Expose
    private Integer isAuctionFinished;
    @Expose
    private Integer refreshInterval;

    /**
     * Live == 1 unboxes the Integer, so the null check must come first to avoid a
     * NullPointerException.
     */
    @Override
    public boolean isLive()
    {
        return Live != null && Live == 1;
    }

    @Override
    public boolean isInBreak()
    {
        return IsInBreak != null && IsInBreak == 1;
    }

    @Override
    public Integer getPlayMusic()
    {
        return PlayMusic != null ? PlayMusic : 0;
    }

    @Override
    public Integer getMusicType()
    {
        return MusicType != null ? MusicType : 0;
    }

    @Override
    public boolean isFireBaseEnabled()
    {
        return IsFireBaseEnabled != null && IsFireBaseEnabled == 1;
    }

    /**
     * The one flag that defaults to true: a missing canBid allows bidding, and only a sent value
     * other than 1 blocks it.
     */
    @Override
    public boolean canBid()
    {
        return canBid != null ?  canBid == 1 : true;
    }

    @Override
    public boolean isHallBidder()
    {
        return hallBidder != null && hallBidder == 1;
    }

    @Override
    public boolean isCloseOnlineBids() {
        return closeOnlineBids != null && closeOnlineBids == 1;
    }

    @Override
    public boolean isCurrentNumber()
    {
        return isCurrentNumber != null && isCurrentNumber == 1;
    }

    @Override
    public boolean isAuctionFinished()
    {
        return isAuctionFinished != null && isAuctionFinished == 1;
    }

    @Override
    public MobileLiveStatus getMobileLiveStatus()
    {
        return mobileLiveStatus;
    }

    @Override
    public Integer getRefreshInterval() {
        // Falls back to 5 when the server omits the interval, so polling code always gets a
        // number.
        return refreshInterval != null ? refreshInterval : 5;
    }
}
