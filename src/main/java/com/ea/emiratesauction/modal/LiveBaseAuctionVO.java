/*
 * Describes the live status of an auction as sent by the server: whether it is live or on a break,
 * whether bidding is allowed, music settings, and timing values. Server flags are integers in
 * which 1 means true. Each flag has its own default for a missing value, chosen in its getter.
 * Timing getters turn the server's interval and last-update values into a remaining time.
 */
package com.ea.emiratesauction.modal;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveBaseAuctionVO extends BaseVO {

    @Expose
    private Integer Live;

    @Expose
    private Integer IsInBreak;

    @Expose
    private Integer IsFireBaseEnabled;

    @Expose
    private Integer RefreshInterval;

    @Expose
    @SerializedName("Status")
    private MobileLiveStatus mobileLiveStatus;

    @Expose
    private Integer isCurrentNumber;

    @Expose
    private Integer isAuctionFinished;

    @Expose
    private Integer closeOnlineBids;

    @Expose
    protected Long LastUpdatedTicks;

    @Expose
    protected Integer ShowBids;

    @Expose
    protected Integer ShowEndTime;

    @Expose
    private Integer PlayMusic;

    @Expose
    private Integer MusicType;

    @Expose
    public  Integer canBid;

    @Expose
    public  Integer hallBidder;

    @Expose
    public Integer EndingInterval;

    @Expose
    public Integer SinceLastUpdate;


    /**
     * A missing value or any value other than 1 reads as false for this flag and the other integer
     * flags below.
     */
    public boolean isLive() {
        return (null != Live && Live == 1) ? true : false;
    }

    public boolean isInBreak() {
        return (null != IsInBreak && IsInBreak == 1) ? true : false;
    }

    public Integer getPlayMusic() {
        return (null != PlayMusic) ? PlayMusic : 0;
    }

    public Integer getMusicType() {
        return (null != MusicType) ? MusicType : 0;
    }

    public boolean isFireBaseEnabled() {
        return (null != IsFireBaseEnabled && IsFireBaseEnabled == 1) ? true : false;
    }


    /**
     * Three-state flag: a missing value shows bids, and a value sent by the server shows them only
     * when it is 1.
     */
    public boolean getIsShowBids() {
        if (ShowBids == null) {
            return true;
        } else {
            return ShowBids != null && ShowBids == 1;
        }
    }

    public boolean getIsShowEndTime() {
        if (ShowEndTime == null) {
            return true;
        } else {
            return ShowEndTime != null && ShowEndTime == 1;
        }
    }

    public Long getLastUpdatedTicks() {
        return LastUpdatedTicks;
    }

    /**
     * Unlike the other flags, a missing value allows bidding.
     */
    public boolean canBid() {
        if (canBid == null) {
            return true;
        } else {
            return canBid == 1;
        }
    }

    /**
     * A missing value means the user is not a hall bidder.
     */
    public boolean isHallBidder() {
        if (hallBidder == null) {
            return false;
        } else {
            return hallBidder == 1;
        }
    }

    public Integer getEndingInterval() {
        return EndingInterval;
    }

    public Integer getSinceLastUpdate() {
        // Zero and negative values both read as 0.
        return (SinceLastUpdate != null && SinceLastUpdate > 0) ? SinceLastUpdate : 0;
    }

    /**
     * Remaining time is EndingInterval minus the time since the last update. For example, interval
     * 60, now 1000 and last ticks 970 give 60 − 30 = 30. now must use the same unit as
     * LastUpdatedTicks.
     */
    public Integer getSinceLastUpdateForFirebase(Long now) {
        Log.i("interval", "---- " + EndingInterval + " : " + now + " : " + getLastUpdatedTicks());
        return Long.valueOf(EndingInterval - (now - getLastUpdatedTicks())).intValue();
    }

    public boolean isCloseOnlineBids() {
        return (closeOnlineBids != null && closeOnlineBids == 1) ? true : false;
    }

    public boolean isCurrentNumber() {
        return (null != isCurrentNumber && isCurrentNumber == 1) ? true : false;

    }

    public boolean isAuctionFinished() {
        return (null != isAuctionFinished && isAuctionFinished == 1) ? true : false;
    }

    public MobileLiveStatus getMobileLiveStatus() {
        return mobileLiveStatus;
    }

    public Integer getRefreshInterval() {
        // Falls back to 5 when the server sent no interval.
        return null != RefreshInterval ? RefreshInterval : 5;
    }

}
