/*
 * Extends the mobile details with live auction state read from JSON: live, break, music, Firebase,
 * bidding and finished flags, a status object and a refresh interval. Each override turns a
 * nullable Integer into a plain answer, so a missing flag gives false except canBid, which gives
 * true, and the music values and refresh interval fall back to fixed defaults when absent.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileCurrentLiveItem extends MobileDetails {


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

    /**
     * Public and exposed, so it can also be set directly; canBid() treats null as allowed.
     */
    @Expose
    public Integer canBid;

    @Expose
    public Integer hallBidder;

    @Expose
    private Integer closeOnlineBids;

    @Expose
    private Integer isAuctionFinished;

    @Expose
    private Integer isCurrentNumber;

    /**
     * Filled from the Status key of the response.
     */
    @Expose
    @SerializedName("Status")
    private MobileLiveStatus mobileLiveStatus;

    @Expose
    private Integer refreshInterval;


    @Override
    public boolean isLive() {
        return Live != null && Live == 1;
    }


    @Override
    public boolean isInBreak() {
        return IsInBreak != null && IsInBreak == 1;
    }

    @Override
    public Integer getPlayMusic() {
        // A missing value reads as 0 here and in getMusicType.
        return PlayMusic != null ? PlayMusic : 0;
    }

    @Override
    public Integer getMusicType() {
        return MusicType != null ? MusicType : 0;
    }

    @Override
    public boolean isFireBaseEnabled() {
        return IsFireBaseEnabled != null && IsFireBaseEnabled == 1;
    }

    @Override
    public boolean canBid() {
        // Unlike the other flags, a missing value means bidding is allowed; only an explicit value
        // other than 1, such as 0, gives false.
        return canBid != null ? canBid == 1 : true;
    }

    @Override
    public boolean isHallBidder() {
        return hallBidder != null && hallBidder == 1;
    }

    @Override
    public boolean isCloseOnlineBids() {
        return closeOnlineBids != null && closeOnlineBids == 1;
    }

    @Override
    public boolean isCurrentNumber() {
        return isCurrentNumber != null && isCurrentNumber == 1;
    }

    @Override
    public boolean isAuctionFinished() {
        return isAuctionFinished != null && isAuctionFinished == 1;
    }

    @Override
    public MobileLiveStatus getMobileLiveStatus() {
        return mobileLiveStatus;
    }

    @Override
    public Integer getRefreshInterval() {
        // Falls back to 5 when the response has no refreshInterval; any value that is present,
        // including 0, is returned as it is.
        return refreshInterval != null ? refreshInterval : 5;
    }
}
