/*
 * Models the live state of one auctioned item: prices, bid counts, 0/1 status flags, localized end
 * dates and a countdown, which it formats for display. Instances come from Gson through the
 * @Expose fields or from a map via parseAuctionInfoFromHashMap, and updateAuctionInfo later merges
 * newer snapshots into them. The countdown pairs endDate, a count of remaining seconds, with
 * epoch, the wall-clock milliseconds at which that count was taken. getEndTime derives the live
 * remainder from both, so a fresh endDate that should restart the clock also resets epoch.
 * Language-dependent getters read Consts or EALocale at call time.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.EmiratesAuction;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.util.EAUtil;
import com.ea.emiratesauction.util.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public class AuctionInfo implements Serializable {

    @Expose
    private Integer bids;
    @Expose
    private Integer endTime;
    @Expose
    private Integer endDate;
    @Expose
    private String currencyEn;
    @Expose
    private String currencyAr;
    @Expose
    private Long currentPrice;
    @Expose
    @SerializedName("priceToReOpen")
    private Long priceToReOpen;

    public Long getPriceToReOpen() {
        return priceToReOpen;
    }

    @Expose
    private Long startPrice;
    @Expose
    private Integer minIncrement;
    /**
     * lot and priority start at 0, so they are non-null unless a setter assigns null.
     */
    @Expose
    private Integer lot = 0;
    @Expose
    private Integer priority = 0;
    @Expose
    private Long EndTimeTicks;

    /**
     * Each flag field holds 0 or 1 and defaults to 0. The boolean helpers such as hasBid() and
     * isHighest() are true only for exactly 1, so null or any other number reads as false.
     */
    @Expose
    private Integer hasBid = 0;
    @Expose
    private Integer isHighest = 0;
    /**
     * The JSON name is HasProxyBid, while parseAuctionInfoFromHashMap reads the map key isAutoBid.
     */
    @Expose
    @SerializedName("HasProxyBid")
    private Integer isAutoBid = 0;
    @Expose
    @SerializedName("ProxyBidPrice")
    private Integer ProxyBidPrice = 0;
    @Expose
    private Integer isWatching = 0;
    @Expose
    private Integer isModified = 0;

    public Integer getProxyBidPrice() {
        return ProxyBidPrice;
    }

    @Expose
    private Integer itemid = 0;
    @Expose
    private String endDateEn;
    @Expose
    private String endDateAr;
    @Expose
    private Integer winstatusId;
    @Expose
    private String wincolor;
    @Expose
    private String wintitleEn;
    @Expose
    private String wintitleAr;
    @Expose
    private Integer auctionID;
    @Expose
    private Integer itemAuctionType;
    @Expose
    private Integer isStop;

    @Expose
    private Float VATPercent;


    /**
     * Falls back to 0.0f when no VAT percent was supplied.
     */
    public Float getVATPercent() {
        return VATPercent != null ? VATPercent : 0.0f;
    }


    /**
     * Copies only the keys that are present, so absent keys keep the constructor defaults: 0 for
     * lot, priority and the flags, null for the rest. Numeric entries must be Long, because each
     * is cast before being narrowed with intValue(). For lot, bids, minIncrement, priority and
     * endDate, a present key with a null value throws on unboxing. The flags, isStop and
     * itemAuctionType map null to 0, and the prices keep null. priceToReOpen, auctionID, itemid
     * and winstatusId are not read here.
     */
    public static AuctionInfo parseAuctionInfoFromHashMap(HashMap auctionInfoHashMap){
        AuctionInfo auctionInfo = new AuctionInfo();
        if(auctionInfoHashMap.containsKey("lot"))
            auctionInfo.lot = ((Long) auctionInfoHashMap.get("lot")).intValue();
        if(auctionInfoHashMap.containsKey("bids"))
            auctionInfo.bids = ((Long) auctionInfoHashMap.get("bids")).intValue();
        if(auctionInfoHashMap.containsKey("currencyAr"))
            auctionInfo.currencyAr = (String) auctionInfoHashMap.get("currencyAr");
        if(auctionInfoHashMap.containsKey("currencyEn"))
            auctionInfo.currencyEn = (String) auctionInfoHashMap.get("currencyEn");
        if(auctionInfoHashMap.containsKey("minIncrement"))
            auctionInfo.minIncrement = ((Long) auctionInfoHashMap.get("minIncrement")).intValue();
        if(auctionInfoHashMap.containsKey("priority"))
            auctionInfo.priority = ((Long) auctionInfoHashMap.get("priority")).intValue();
        if(auctionInfoHashMap.containsKey("startPrice"))
            auctionInfo.startPrice = (auctionInfoHashMap.get("startPrice") != null ? (Long) auctionInfoHashMap.get("startPrice") : null);
        if(auctionInfoHashMap.containsKey("currentPrice"))
            auctionInfo.currentPrice = (auctionInfoHashMap.get("currentPrice") != null ? (Long) auctionInfoHashMap.get("currentPrice") : null);
        // endDate is stored as remaining seconds. epoch was set when this object was constructed,
        // so the countdown runs from parse time.
        if(auctionInfoHashMap.containsKey("endDate"))
            auctionInfo.endDate = ((Long) auctionInfoHashMap.get("endDate")).intValue();

        if(auctionInfoHashMap.containsKey("hasBid"))
            auctionInfo.hasBid = auctionInfoHashMap.get("hasBid") != null ? ((Long) auctionInfoHashMap.get("hasBid")).intValue() : 0;
        if(auctionInfoHashMap.containsKey("isHighest"))
            auctionInfo.isHighest = auctionInfoHashMap.get("isHighest") != null ? ((Long) auctionInfoHashMap.get("isHighest")).intValue() : 0;
        if(auctionInfoHashMap.containsKey("isAutoBid"))
            auctionInfo.isAutoBid = auctionInfoHashMap.get("isAutoBid") != null ? ((Long) auctionInfoHashMap.get("isAutoBid")).intValue() : 0;
        if(auctionInfoHashMap.containsKey("isWatching"))
            auctionInfo.isWatching = auctionInfoHashMap.get("isWatching") != null ? ((Long) auctionInfoHashMap.get("isWatching")).intValue() : 0;
        if(auctionInfoHashMap.containsKey("isModified"))
            auctionInfo.isModified = auctionInfoHashMap.get("isModified") != null ? ((Long) auctionInfoHashMap.get("isModified")).intValue() : 0;

        if(auctionInfoHashMap.containsKey("endDateAr"))
            auctionInfo.endDateAr = (String) auctionInfoHashMap.get("endDateAr");
        if(auctionInfoHashMap.containsKey("endDateEn"))
            auctionInfo.endDateEn = (String) auctionInfoHashMap.get("endDateEn");
        if(auctionInfoHashMap.containsKey("EndTimeTicks"))
            auctionInfo.EndTimeTicks = (Long) auctionInfoHashMap.get("EndTimeTicks");

        if(auctionInfoHashMap.containsKey("wincolor"))
            auctionInfo.wincolor = (String) auctionInfoHashMap.get("wincolor");
        if(auctionInfoHashMap.containsKey("wintitleEn"))
            auctionInfo.wintitleEn = (String) auctionInfoHashMap.get("wintitleEn");
        if(auctionInfoHashMap.containsKey("wintitleAr"))
            auctionInfo.wintitleAr = (String) auctionInfoHashMap.get("wintitleAr");

        if(auctionInfoHashMap.containsKey("isStop"))
            auctionInfo.isStop = auctionInfoHashMap.get("isStop") != null ? ((Long) auctionInfoHashMap.get("isStop")).intValue() :0;

        if(auctionInfoHashMap.containsKey("itemAuctionType"))
            auctionInfo.itemAuctionType = auctionInfoHashMap.get("itemAuctionType") != null ? ((Long) auctionInfoHashMap.get("itemAuctionType")).intValue() :0;

        // VATPercent arrives as a whole-number Long and is widened to float, for example 5 becomes
        // 5.0f.
        if(auctionInfoHashMap.containsKey("VATPercent"))
            auctionInfo.VATPercent = ((Long) auctionInfoHashMap.get("VATPercent")).floatValue();

        return auctionInfo;
    }

    /**
     * Flags are overwritten whenever the snapshot's value is non-null. currentPrice, bids and
     * endDate are overwritten only when positive, so a snapshot carrying 0 keeps the old price,
     * count and countdown. startPrice, isWatching, the texts and the other fields are never
     * touched, and a null argument changes nothing.
     */
    public void updateAuctionInfo(AuctionInfo latestAuctionInfo) {
        if (latestAuctionInfo != null) {
            if (latestAuctionInfo.isHighest != null)
                this.isHighest = latestAuctionInfo.isHighest;

            if(latestAuctionInfo.isAutoBid != null)
                this.isAutoBid = latestAuctionInfo.isAutoBid;

            if (latestAuctionInfo.currentPrice != null && latestAuctionInfo.currentPrice > 0)
                this.currentPrice = latestAuctionInfo.currentPrice;

            if (latestAuctionInfo.hasBid != null)
                this.hasBid = latestAuctionInfo.hasBid;

            if(latestAuctionInfo.isModified != null)
                this.isModified = latestAuctionInfo.isModified;

            if (latestAuctionInfo.bids != null && latestAuctionInfo.bids > 0)
                this.bids = latestAuctionInfo.bids;

            if (latestAuctionInfo.endDate != null && latestAuctionInfo.endDate > 0) {
                this.endDate = latestAuctionInfo.endDate;
                // A new endDate is a fresh remaining-seconds count, so epoch restarts with it.
                // Without the reset, getEndTime would subtract the time elapsed since the old
                // epoch again. Example: endDate 120 arriving now reads as 120 immediately.
                epoch = System.currentTimeMillis();
            }

        }
    }

    private long epoch = System.currentTimeMillis();

    public AuctionInfo() {
    }

    public long getEpoch() {
        return epoch;
    }

    public String getEndDateEn() {
        return endDateEn;
    }

    public void setEndDateEn(String endDateEn) {
        this.endDateEn = endDateEn;
    }

    /**
     * Picks removeDateEn when Consts.CURRENTLANGUAGE is 0 and removeDateAr otherwise; no setter in
     * this class assigns either field.
     */
    public String getRemoveDate() {
        return Consts.CURRENTLANGUAGE == 0 ? removeDateEn : removeDateAr;
    }

    @Expose
    private String removeDateEn;

    @Expose
    private String removeDateAr;

    public String getEndDateAr() {
        return endDateAr;
    }

    public void setEndDateAr(String endDateAr) {
        this.endDateAr = endDateAr;
    }


    public String getEndDateString() {
        return Consts.CURRENTLANGUAGE == 0 ? endDateEn : endDateAr;
    }

    public Integer getHasBid() {
        return hasBid;
    }

    public boolean hasBid(){
        return hasBid != null && hasBid.intValue() == 1;
    }

    public boolean isModified(){
        return isModified != null && isModified.intValue() == 1;
    }

    public boolean isHighest(){
        return isHighest != null && isHighest.intValue() == 1;
    }

    public boolean isAutoBid(){
        return isAutoBid != null && isAutoBid.intValue() == 1;
    }

    public String getWinTitle() {
        // Uses Consts.isEnglish() rather than the raw language code compared by getEndDateString.
        return Consts.isEnglish() ? wintitleEn : wintitleAr;
    }

    public boolean isSkyWards(){
        // Skywards value is 63
        return getItemAuctionType() != null && getItemAuctionType() == 63;
    }
    public boolean needAddToCalendarText(){
        // Compares the stored endDate, not the live countdown, against 3600 seconds. True means at
        // least one hour remained when endDate was last set.
        return endDate != null && endDate >= 3600;
    }


    public void setHasBid(Integer hasBid) {
        this.hasBid = hasBid;
    }

    public Integer getIsHighest() {
        return isHighest;
    }


    public Integer getIsAutoBid() {
        return isAutoBid;
    }

    public void setIsHighest(Integer isHighest) {
        this.isHighest = isHighest;
    }

    public void setIsAutoBid(Integer isAutoBid) {
        this.isAutoBid = isAutoBid;
    }

    public Integer getIsWatching() {
        return isWatching;
    }

    public boolean isWatching(){
        return isWatching != null && isWatching.intValue() == 1;
    }

    public void setIsWatching(Integer isWatching) {
        this.isWatching = isWatching;
    }

    public Integer getIsModified() {
        return isModified;
    }

    public void setIsModified(Integer isModified) {
        this.isModified = isModified;
    }

    /**
     *
     * @return
     * The bids
     */
    public Integer getBids() {
        return bids;
    }

    /**
     *
     * @param bids
     * The bids
     */
    public void setBids(Integer bids) {
        this.bids = bids;
    }

    public AuctionInfo withBids(Integer bids) {
        this.bids = bids;
        return this;
    }

    public void setEndDateForFirebase(Integer endDate) {
        // Stores raw remaining seconds without resetting epoch, so getEndTime measures them from
        // the previous epoch.
        this.endDate = endDate;
    }
    public Integer getEndTimeValue(){
        // Returns the stored seconds as set, whereas getEndTime and getEndDate return the live
        // remainder.
        return endDate;
    }
    public Integer getEndTime() {
        // The end instant is epoch plus endDate seconds; subtracting the current time and dividing
        // by 1000 gives the remaining seconds. Multiplying by 1000l keeps the sum in long before
        // the division. Example: endDate 300 set 40 s ago gives (epoch + 300000 - (epoch + 40000))
        // / 1000 = 260. A null endDate, or one of 0 or 1, yields 0.
        return (endDate != null && endDate > 1) ? (int)((epoch + ((endDate * 1000l)) - System.currentTimeMillis())/1000) : 0;
    }

    public boolean showAuctionEndedLayout(){
        // True when getEndTime() returns 0, which includes the null and at-most-1 endDate cases.
        return this.getEndTime() == 0;
    }

    public String getBidsReadable() {
        // Uses the singular phrase lblBid when bids is null or at most 1, and lblBids otherwise.
        // For example, 1 gives "1 " plus lblBid and 7 gives "7 " plus lblBids.
        return (bids +" "+(getBids() == null || getBids() <= 1 ? PhrasesManager.getInstance().getPhrase("lblBid"): PhrasesManager.getInstance().getPhrase("lblBids")));
    }
    public String getBidsWithoutPhrase() {
        return String.valueOf(bids);
    }
    public String getPriceReadable() {
        NumberFormat numberFormatter;
        String formatedString;
        // US grouping is used whatever the app language, so 1250000 becomes "1,250,000".
        numberFormatter = NumberFormat.getNumberInstance(Locale.US);
        formatedString = numberFormatter.format(getPrice());
        return formatedString;
    }
    public String getReopenReadablePrice() {
        NumberFormat numberFormatter;
        String formatedString;

        // Returns null instead of a formatted string when no reopen price was supplied; the map
        // parser never sets one.
        if(getPriceToReOpen() != null ){
            numberFormatter = NumberFormat.getNumberInstance(Locale.US);
            formatedString = numberFormatter.format(getPriceToReOpen());
            return formatedString;
        }
        return null;
    }
    public long getPrice(){
        return getPriceEitherCurrentOrStart();
    }
    public boolean isEndPriceNeedsToHide(){
        // True when getPrice() is 0, that is, when both prices are null or the chosen price is 0.
        return getPrice() == 0;
    }

    public Long getEndTimeTicks() {
        return EndTimeTicks;
    }
    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }
    public AuctionInfo withEndTime(Integer endTime) {
        /**
         * lets calculate on the fly
         */
        this.endTime = getEndTime();
        return this;
    }
    /**
     * With a positive dateNow, endDate becomes EndTimeTicks minus dateNow, clamped at 0 and cast
     * to int. Example: 5000 - 4000 gives 1000. epoch is reset to now here. A dateNow of 0 or less
     * stores nothing and returns the live countdown.
     */
    public int calculateAndSetEndTimeForFirebase(long dateNow) {
        if (dateNow > 0) {
            // EndTimeTicks is unboxed here, so it must be non-null whenever dateNow is positive.
            endDate = (int) ((EndTimeTicks - dateNow) >= 0 ? (EndTimeTicks - dateNow) : 0);
            epoch = System.currentTimeMillis();
            return endDate;
        }
        return getEndTime();
    }

    public boolean isValidPriority() {
        // False only if a setter assigned null, since the field starts at 0.
        return priority != null;
    }

    /**
     *
     * @return
     * The endTime
     */
    public Integer getEndDate() {
        // Returns the live countdown from getEndTime, not the stored endDate.
        return getEndTime();
    }

    /**
     *
     * @param endDate
     * The endDate
     */
    public AuctionInfo withEndDate(Integer endDate) {
        // Like setEndDateForFirebase, this leaves epoch unchanged.
        this.endDate = endDate;
        return this;
    }

    /**
     *
     * @return
     * The currencyEn
     */
    public String getCurrencyEn() {
        // currencyEn is kept as received and passed through Util.decodeUnicodeEscapes on every
        // read; setters store the raw text.
        return Util.decodeUnicodeEscapes(currencyEn);
    }

    /**
     *
     * @param currencyEn
     * The currencyEn
     */
    public void setCurrencyEn(String currencyEn) {
        this.currencyEn = currencyEn;
    }

    public AuctionInfo withCurrencyEn(String currencyEn) {
        this.currencyEn = currencyEn;
        return this;
    }


    /**
     *
     * @return
     * The currencyAr
     */
    public String getCurrencyAr() {
        // Applies the same read-time decoding as getCurrencyEn.
        return Util.decodeUnicodeEscapes(currencyAr);
    }

    /**
     *
     * @param currencyAr
     * The currencyAr
     */
    public void setCurrencyAr(String currencyAr) {
        this.currencyAr = currencyAr;
    }

    public AuctionInfo withCurrencyAr(String currencyAr) {
        this.currencyAr = currencyAr;
        return this;
    }

    /**
     *
     * @return
     * The currentPrice
     */
    public Long getCurrentPrice() {
        return currentPrice;
    }

    public Long getPriceEitherCurrentOrStart(){
        // Prefers currentPrice, falls back to startPrice, and returns 0 only when both are null.
        // Example: current null and start 5000 gives 5000.
        return (currentPrice == null && startPrice == null) ? 0 : ((currentPrice != null) ? currentPrice : startPrice);
    }

    public boolean showPhysicalAuctionPrice(){
        // True only for a positive startPrice; currentPrice plays no part.
        return (startPrice != null && startPrice > 0);
    }

    /**
     *
     * @param currentPrice
     * The currentPrice
     */
    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public AuctionInfo withCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
        return this;
    }

    /**
     *
     * @return
     * The minIncrement
     */
    public Integer getMinIncrement() {
        return minIncrement;
    }

    /**
     *
     * @param minIncrement
     * The minIncrement
     */
    public void setMinIncrement(Integer minIncrement) {
        this.minIncrement = minIncrement;
    }

    public AuctionInfo withMinIncrement(Integer minIncrement) {
        this.minIncrement = minIncrement;
        return this;
    }

    /**
     *
     * @return
     * The lot
     */
    public Integer getLot() {
        return lot;
    }

    public boolean isSuspended(){
        // The parser maps a null isStop to 0, which reads as not suspended.
        return isStop != null && isStop.intValue() == 1;
    }

    /**
     *
     * @param lot
     * The lot
     */
    public void setLot(Integer lot) {
        this.lot = lot;
    }

    public AuctionInfo withLot(Integer lot) {
        this.lot = lot;
        return this;
    }

    /**
     *
     * @return
     * The priority
     */
    public Integer getPriority() {
        // Maps a null priority to 0 for callers.
        return priority != null ? priority : 0;
    }

    /**
     *
     * @param priority
     * The priority
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public AuctionInfo withPriority(Integer priority) {
        this.priority = priority;
        return this;
    }

    public String getEndTimeReadable() {
        return EAUtil.getTimeFromSeconds(getEndTime(),false);
    }
    public String getEndTimeReadableWithOneSecondDecrement() {
        // Formats one second less than the live countdown, using
        // EAUtil.convertTimeFromSecondsReadable instead of the formatter in getEndTimeReadable.
        return EAUtil.convertTimeFromSecondsReadable((getEndTime() - 1 ),false);
    }

    public Long getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(Long startPrice) {
        this.startPrice = startPrice;
    }

    public AuctionInfo withStartPrice(Long startPrice) {
        this.startPrice = startPrice;
        return this;
    }

    /**
     *
     * @return
     * The wincolor
     */
    public String getWincolor() {
        return wincolor;
    }

    public boolean isWinColorAvailable(){
        // Treats null and empty color strings alike as unavailable.
        return wincolor != null && !wincolor.isEmpty();
    }
    /**
     *
     * @param wincolor
     * The wincolor
     */
    public void setWincolor(String wincolor) {
        this.wincolor = wincolor;
    }

    /**
     *
     * @return
     * The wintitleEn
     */
    public String getWintitleEn() {
        return wintitleEn;
    }

    /**
     *
     * @param wintitleEn
     * The wintitleEn
     */
    public void setWintitleEn(String wintitleEn) {
        this.wintitleEn = wintitleEn;
    }

    /**
     *
     * @return
     * The wintitleAr
     */
    public String getWintitleAr() {
        return wintitleAr;
    }

    /**
     *
     * @param wintitleAr
     * The wintitleAr
     */
    public void setWintitleAr(String wintitleAr) {
        this.wintitleAr = wintitleAr;
    }

    public boolean isItemAuctionTypeExists() {
        return itemAuctionType != null;
    }

    public Integer getItemAuctionType() {
        return itemAuctionType != null ? itemAuctionType : null;
    }
    public boolean isShopForRent(){
        // getItemAuctionType returns null when no type is set, and the null check runs before the
        // comparison unboxes it.
        return getItemAuctionType() != null && getItemAuctionType() == 39;
    }

    public Integer getItemid(){
        return itemid;
    }

    public Integer getWinstatusId(){
        return winstatusId;
    }
    /**
     *
     * @return
     * The auctionID
     */
    public Integer getAuctionID() {
        return auctionID;
    }

    /**
     *
     * @param auctionID
     * The auctionID
     */
    public void setAuctionID(Integer auctionID) {
        this.auctionID = auctionID;
    }
    public void setEndTime(int i) {
    }

    public void setEndDate(boolean i, int j) {
    }

    public void updateAuctionInfoAfterBidding(AuctionInfo upcoming){
        // Merges the snapshot first, then adds one to bids if a count exists. Example: bids 4 and
        // a snapshot with bids 0 stays 4 after the merge and becomes 5; a snapshot with bids 5
        // gives 6.
        updateAuctionInfo(upcoming);
        if(this.bids != null){
            this.bids++;
        }
    }
    public String getEndDateReadable() {
        // EALocale is loaded from the application context the first time no locale is set, so
        // isEnglish has a locale to read.
        if(EALocale.getCurrentLocale() == null){
            EALocale.loadCurrentLocale(EmiratesAuction.appContext);
        }
        return (EALocale.isEnglish() ? endDateEn : endDateAr);
    }

    /**
     * Returns only the date portion without the time.
     * Parses the full date string and extracts everything before the time.
     * Example: "Dec 8, 2025 2:30 PM" → "Dec 8, 2025"
     *
     * @return The date string without time
     */
    public String getEndDateOnlyReadable() {
        String fullDate = EALocale.isEnglish() ? endDateEn : endDateAr;
        if (fullDate == null) return fullDate;

        // Split by whitespace and take parts before the time
        // Time typically appears as "HH:mm" (contains ':') or AM/PM variations
        String[] parts = fullDate.trim().split("\\s+");

        // Strings of one or two tokens come back unchanged. With three or more, tokens are copied
        // up to the first one holding ':' or an AM/PM marker, so a string that starts with the
        // time yields an empty string.
        if (parts.length >= 3)
        {
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < parts.length; i++) {
                // Stop when we hit a time indicator (contains ':' or is AM/PM in any language)
                if (parts[i].contains(":") ||
                    parts[i].equalsIgnoreCase("AM") ||
                    parts[i].equalsIgnoreCase("PM") ||
                    parts[i].equals("ص") ||
                    parts[i].equals("م")) {
                    break;
                }
                // Tokens are rejoined with single spaces, so runs of whitespace in the source
                // collapse to one.
                if (i > 0) result.append(" ");
                result.append(parts[i]);
            }
            return result.toString();
        }
        return fullDate;
    }

    /**
     * Returns the auction ended date formatted for My Won Auctions page.
     * Uses full date including time.
     *
     * @return The auction ended date string with label
     */
    public String getAuctionEndedDateForMyWon() {
        // Prefixes the localized lblAuctionEndedRevamp label and ": " to the full end date from
        // getEndDateReadable.
        return PhrasesManager.getInstance().getPhrase("lblAuctionEndedRevamp") + ": "+getEndDateReadable();
    }

    @Override
    public String toString() {
        // Lists the main fields for logging. priceToReOpen, VATPercent, EndTimeTicks,
        // ProxyBidPrice, itemid, winstatusId, itemAuctionType and the remove dates are left out.
        return "AuctionInfo{" +
                "bids=" + bids +
                ", endTime=" + endTime +
                ", endDate=" + endDate +
                ", currencyEn='" + currencyEn + '\'' +
                ", currencyAr='" + currencyAr + '\'' +
                ", startPrice=" + startPrice +
                ", currentPrice=" + currentPrice +
                ", minIncrement=" + minIncrement +
                ", lot=" + lot +
                ", priority=" + priority +
                ", hasBid=" + hasBid +
                ", isHighest=" + isHighest +
                ", isAutoBid=" + isAutoBid +
                ", isWatching=" + isWatching +
                ", isModified=" + isModified +
                ", endDateEn='" + endDateEn + '\'' +
                ", endDateAr='" + endDateAr + '\'' +
                ", wincolor='" + wincolor + '\'' +
                ", wintitleAr='" + wintitleAr + '\'' +
                ", wintitleEn='" + wintitleEn + '\'' +
                ", auctionID=" + auctionID +
                ", isStop=" + isStop +
                ", epoch=" + epoch +
                '}';
    }
}
