/*
 * Abstract base for auction list items, combining Gson-mapped display fields (image, titles,
 * sharing data, version, generic flag) with client-side fields that have setters. Subclasses
 * supply the asset id, the lot, the searchable text and the titles. Watch and unwatch calls hand
 * the asset id chosen by getAssetId to Watch.sendWatchRequest. matchesSearch filters items against
 * the subclass's searchable text, and the language-dependent getters choose their English or
 * Arabic field through Consts.isEnglish.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class BaseAuctionItem extends BaseModel {

    private EAAuctionType auctionType;
    private int combinedListIndex;
    private int auctionTemplate;
    @Expose
    protected String image;
    @Expose
    @SerializedName("AuctionInfo")
    protected AuctionInfo auctionInfo;
    @Expose
    protected String sharingMsgEn;
    @Expose
    protected String sharingMsgAr;
    @Expose
    protected String sharingLink;
    @Expose
    protected String titleAr;
    @Expose
    protected String titleEn;
    @Expose
    protected String version;
    protected int type;

    private String endPointUrl;
    private String titlephraseKey;
    private Integer itemAuctionType;

    @Expose
    @SerializedName("IsGeneric")
    private Integer IsGenericMixList;

    public EAAuctionType getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(EAAuctionType auctionType) {
        this.auctionType = auctionType;
    }

    public String getImage(){
        return image;
    }

    /**
     * Picks titleEn or titleAr, then turns each literal backslash-n pair into a real newline; for
     * example, "Lot\\nA" becomes two lines. If the chosen title is null, replace throws after
     * title was already set to null, the catch swallows the exception and null is returned.
     * containsTitle depends on that null.
     */
    public String getTitle() {
        String title = "";
        try {
            title = Consts.isEnglish()?titleEn:titleAr;
            title = title.replace("\\n", "\n");
        } catch (Exception e) {
        }
        return title;
    }

    /**
     * An empty string still counts as a title; only a null title in the current language gives
     * false.
     */
    public boolean containsTitle(){
        return getTitle() != null;
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    public int getCombinedListIndex() {
        return combinedListIndex;
    }

    public void setCombinedListIndex(int combinedListIndex) {
        this.combinedListIndex = combinedListIndex;
    }

    public abstract boolean isEqualType(Object other);

    /**
     * forceRemove selects where the generic flag comes from: the item's own IsGeneric when true,
     * or auction.isGeneric() when false. That flag decides which asset id getAssetId returns, and
     * the request is always ADD.
     */
    public void sendWatchRequest(Context context, Auction auction, BaseAuctionItem baseAuction,
                                                       OnNetworkResponseListener networkResponseListener, boolean forceRemove) {
        Watch.sendWatchRequest(context, getAssetId( (forceRemove)? baseAuction.isItemIsGeneric() : auction.isGeneric())
                , auction, baseAuction,  Watch.EAWatchType.ADD, networkResponseListener);
    }

    /**
     * Same flag choice as sendWatchRequest, but the request sent is REMOVE.
     */
    public void sendUnWatchRequest(Context context, Auction auction, BaseAuctionItem baseAuction,
                                                         OnNetworkResponseListener networkResponseListener, boolean forceRemove) {
        Watch.sendWatchRequest(context, getAssetId((forceRemove)?baseAuction.isItemIsGeneric():auction.isGeneric())
                , auction, baseAuction,  Watch.EAWatchType.REMOVE, networkResponseListener);
    }

    /**
     * For listing screens that have no Auction object: null is passed as the auction, and the
     * item's own generic flag always picks the asset id.
     */
    public void sendUnWatchRequestForListing(Context context, BaseAuctionItem baseAuction,
                                  OnNetworkResponseListener networkResponseListener) {
        Watch.sendWatchRequest(context, getAssetId(baseAuction.isItemIsGeneric())
                , null, baseAuction,  Watch.EAWatchType.REMOVE, networkResponseListener);
    }

    /**
     * Subclasses choose the id to send, depending on whether the item is treated as generic.
     */
    public abstract int getAssetId(boolean isGeneric);

     private BlinkingListItemInfo blinkingListItemInfo;

    public BlinkingListItemInfo getBlinkingListItemInfo() {
        return blinkingListItemInfo;
    }

    public void setBlinkingListItemInfo(BlinkingListItemInfo blinkingListItemInfo) {
        this.blinkingListItemInfo = blinkingListItemInfo;
    }

    //  region Search related methods
    public boolean matchesSearch(String searchStr) {
        // A null or blank query matches every item. Otherwise the query is lowercased and split on
        // whitespace, and every token must occur as a substring, in any order. For example, "red
        // 2020" matches "2020 red sedan" but not "red sedan". A leading space produces an empty
        // first token, which always matches. Any exception, such as null searchable text, makes
        // the item not match.
        try {
            if (searchStr == null || searchStr.trim().isEmpty()) return true;

            String searchableText = getSearchableTextForSearchView().toLowerCase();
            String[] tokens = searchStr.toLowerCase().split("\\s+");

            for (String token : tokens) {
                if (!searchableText.contains(token)) {
                    return false;
                }
            }
        } catch(Exception e){
            return false;
        }
        return true;
    }

    public abstract List<String> getSearchString();
    public abstract String getSearchableTextForSearchView();
    //  endregion
    public String getVersion() {
        return version;
    }

    public String getSharingLink() {
        return sharingLink;
    }

    /**
     * Uses Consts.isEnglish, whereas BaseAuctionDetails.getSharingMessage uses EALocale for the
     * same choice.
     */
    public String getSharingMsg() {
        if (Consts.isEnglish()) {
            return sharingMsgEn;
        }
        return sharingMsgAr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getEndPointUrl() {
        return endPointUrl;
    }

    public void setEndPointUrl(String endPointUrl) {
        this.endPointUrl = endPointUrl;
    }

    public int getAuctionTemplate() {
        return auctionTemplate;
    }

    public void setAuctionTemplate(int auctionTemplate) {
        this.auctionTemplate = auctionTemplate;
    }


    public abstract int getLot();

    /**
     * Stores the value and returns it, so the call can also be used as an expression.
     */
    public Integer setIsGenericMixList(Integer isGenericMixList) {
        this.IsGenericMixList = isGenericMixList;
        return this.IsGenericMixList;
    }

    public Integer getIsGenericMixList() {
        return IsGenericMixList;
    }

    /**
     * Only the value 1 marks the item as generic; null or any other number gives false.
     */
    public boolean isItemIsGeneric() {
        return (IsGenericMixList != null) && IsGenericMixList == 1;
    }

    @Override
    public String toString() {
        return "BaseAuction{" +
                "iconImageView='" + image + '\'' +
                ", titleAr='" + titleAr + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", auctionInfo=" + auctionInfo +
                '}';
    }

    public String getTitlephraseKey(){
        return titlephraseKey;
    }

    public void setTitlephraseKey(String titlephraseKey){
        this.titlephraseKey = titlephraseKey;
    }

    public Integer getItemAuctionType() {
        return itemAuctionType;
    }

    public void setItemAuctionType(Integer itemAuctionType) {
        this.itemAuctionType = itemAuctionType;
    }

    public abstract String getItemTitle();
    public abstract String getConfirmBidTitle();
    public abstract String getItemSubTitle();

    /**
     * Replaces each ASCII digit of the number's decimal form with the matching Arabic-Indic digit,
     * and leaves a minus sign untouched. For example, 205 becomes "٢٠٥".
     */
    public String convertEnglishNumbersToArabic(int number) {
        String arabicNumber = String.valueOf(number);
        return  arabicNumber.replace('0', '٠')
                .replace('1', '١')
                .replace('2', '٢')
                .replace('3', '٣')
                .replace('4', '٤')
                .replace('5', '٥')
                .replace('6', '٦')
                .replace('7', '٧')
                .replace('8', '٨')
                .replace('9', '٩');
    }
}
