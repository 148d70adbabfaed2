/*
 * Serves as the base for auction list items such as Car, Plate, Mobile, Surplus, Property and
 * SpecialAuction. It holds what Gson reads for all of them (auction info, cart flags, titles,
 * image, sharing text) plus fields that client code sets, such as auction type, template, endpoint
 * and TAG. Language-aware getters return English when Consts.CURRENTLANGUAGE is 0 and Arabic
 * otherwise. The nested comparators order lists by current price, bid count or end date through
 * getAuctionInfo, and equalsObject matches items of the same subtype by their identifier.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

public class AuctionBaseVO implements Cloneable {


   @Expose
   @SerializedName("AuctionInfo")
    protected AuctionInfo auctionInfo;
    @Expose
    protected Integer isInCart;

    @Expose
    protected Integer isInCartOtherBidder;
    @Expose
    protected String sharingLink;

    protected int auctionType;

    public String getSerialNumber() {
        return SerialNumber;
    }

    @Expose
    protected String SerialNumber;

    /**
     * Whether the given item is the same auction item as this one, compared by its id.
     */
    public boolean equalsObject(AuctionBaseVO baseVO) {
        // Both objects must be the same subtype to match, so a Car against a Plate falls through
        // to false, and a Property is matched by the lot number in its auction info. Ids are
        // unboxed with intValue, so a null id throws NullPointerException.
        if (baseVO instanceof Car && this instanceof Car) {
            return ((Car) this).getCarID().intValue() == ((Car) baseVO).getCarID().intValue();
        } else if (baseVO instanceof Plate && this instanceof Plate) {
            return ((Plate) this).getPlateId().intValue() == ((Plate) baseVO).getPlateId().intValue();
        } else if (baseVO instanceof Mobile && this instanceof Mobile) {
            return ((Mobile) this).getMobileId().intValue() == ((Mobile) baseVO).getMobileId().intValue();
        } else if (baseVO instanceof Surplus && this instanceof Surplus) {
            return ((Surplus) this).getSurplusId().intValue() == ((Surplus) baseVO).getSurplusId().intValue();
        } else if (baseVO instanceof Property && this instanceof Property) {
            return ((Property) this).getAuctionInfo().getLot().intValue() == ((Property) baseVO).getAuctionInfo().getLot().intValue();
        } else if (baseVO instanceof SpecialAuction && this instanceof SpecialAuction) {
            return ((SpecialAuction) this).getItemID().intValue() == ((SpecialAuction) baseVO).getItemID().intValue();
        }
        return false;
    }

    public int getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }


    private String endPointUrl;

    public String getEndPointUrl() {
        return endPointUrl;
    }

    public void setEndPointUrl(String endPointUrl) {
        this.endPointUrl = endPointUrl;
    }

    private int auctionTemplate;

    public int getAuctionTemplate() {
        return auctionTemplate;
    }

    public void setAuctionTemplate(int auctionTemplate) {
        this.auctionTemplate = auctionTemplate;
    }


    protected int TAG;

    public int getTAG() {
        return TAG;
    }

    public void setTAG(int TAG) {
        this.TAG = TAG;
    }

    @Expose
    protected String image;

    public String getImage() {
        return image;
    }

    public ArrayList<MediaItem> getMainMediaItemList() {
        ArrayList<MediaItem> mainMediaItemList = new ArrayList<>();
        // Wraps the single main image in a one-element list, passing image as both the second and
        // the third MediaItem argument.
        mainMediaItemList.add(new MediaItem(Integer.valueOf(1), image, image));
        return mainMediaItemList;
    }

    @Expose
    protected String titleAr;
    @Expose
    protected String titleEn;

    @Expose
    protected Integer ShowBids;
    /**
     * Local override for ShowBids; it defaults to true and only changes through setShowBids.
     */
    protected boolean ShowBidsBool = true;

    @Expose
    protected Integer ShowEndTime;
    protected boolean ShowEndTimeBool = true;

    protected boolean isPreviousResults;


    public boolean isPreviousResults() {
        return isPreviousResults;
    }

    public void setIsPreviousResults(boolean isPreviousResults) {
        this.isPreviousResults = isPreviousResults;
    }

    public boolean isInCart() {
        // Only a value of exactly 1 counts; null or any other number gives false.
        return (isInCart != null && isInCart == 1);
    }

    public boolean isInCartOtherBidder() {
        return (isInCartOtherBidder != null && isInCartOtherBidder == 1);
    }

    public boolean isShowBids() {
        // Returns false only when the local flag is off and the server value is present and not 1.
        // For example, setShowBids(false) with ShowBids 0 hides bids, while ShowBids null or 1, or
        // the local flag left on, shows them.
        if ((!ShowBidsBool) && ShowBids != null && (ShowBids == null || ShowBids != 1)) {
            return false;
        }
        return true;
    }

    public void setShowBids(boolean showBids) {
        ShowBidsBool = showBids;
    }


    public boolean isShowEndTime() {
        // Same rule as isShowBids, applied to ShowEndTime and its local flag.
        if ((!ShowEndTimeBool) && ShowEndTime != null && (ShowEndTime == null || ShowEndTime != 1)) {
            return false;
        }
        return true;
    }

    public void setShowEndTime(boolean showEndTime) {
        ShowEndTimeBool = showEndTime;
    }


    private AuctionVenue auctionVenue;

    private AuctionDate auctionDate;


    public AuctionVenue getAuctionVenue() {
        return auctionVenue;
    }

    public void setAuctionVenue(AuctionVenue auctionVenue) {
        this.auctionVenue = auctionVenue;
    }

    public AuctionDate getAuctionDate() {
        return auctionDate;
    }

    public void setAuctionDate(AuctionDate auctionDate) {
        this.auctionDate = auctionDate;
    }

    public void setIsInCart(Integer isInCart) {
        this.isInCart = isInCart;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public String getTitle() {
        // Language 0 returns English; any other value, not just 1, returns Arabic.
        if (Consts.CURRENTLANGUAGE == 0) {
            return titleEn;
        } else {
            return titleAr;
        }
    }

    public String getTitle(int language) {
        // Same choice as getTitle() but on the language code the caller passes.
        if (language == 0) {
            return titleEn;
        } else {
            return titleAr;
        }

    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    public void setAuctionInfo(AuctionInfo auctionInfo) {
        this.auctionInfo = auctionInfo;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares auctionInfo, auctionVenue and
        // auctionDate with the original, and changes through one are seen by both.
        return super.clone();
    }


    public String getSharingLink() {
        return sharingLink;
    }

    public void setSharingLink(String sharingLink) {
        this.sharingLink = sharingLink;
    }

    @Expose
    protected String sharingMsgEn;
    @Expose
    protected String sharingMsgAr;

    public String getSharingMsgEn() {
        return sharingMsgEn;
    }

    public String getSharingMsgAr() {
        return sharingMsgAr;
    }


    public String getSharingMsg() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return sharingMsgEn;
        } else {
            return sharingMsgAr;
        }
    }


    @Override
    public String toString() {
        return "AuctionBaseVO{" +
                "image='" + image + '\'' +
                ", titleAr='" + titleAr + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", sharingLink='" + sharingLink + '\'' +
                ", sharingMsgEn='" + sharingMsgEn + '\'' +
                ", sharingMsgAr='" + sharingMsgAr + '\'' +
                ", auctionInfo=" + auctionInfo +
                ", isInCart=" + isInCart +
                ", isInCartOtherBidder=" + isInCartOtherBidder +
                ", auctionType=" + auctionType +
                ", auctionTemplate=" + auctionTemplate +
                ", endPointUrl='" + endPointUrl + '\'' +
                ", TAG=" + TAG +
                ", isPreviousResults=" + isPreviousResults +
                '}';
    }

    /**
     * Sorts by current price, highest first, casting the price difference to int; any exception,
     * such as null auction info, is swallowed and the pair compares equal.
     */
    public static class HighPrice implements Comparator<AuctionBaseVO> {
        @Override
        public int compare(AuctionBaseVO item1, AuctionBaseVO item2) {
            try {
                return (int) (item2.getAuctionInfo().getCurrentPrice() - item1.getAuctionInfo().getCurrentPrice());
            } catch (Exception e) {

            }
            return 0;
        }
    }


    /**
     * Ascending counterpart of HighPrice, with the same int cast and the same fallback to 0 on any
     * exception.
     */
    public static class LowPrice implements Comparator<AuctionBaseVO> {
        @Override
        public int compare(AuctionBaseVO item1, AuctionBaseVO item2) {
            try {
                return (int) (item1.getAuctionInfo().getCurrentPrice() - item2.getAuctionInfo().getCurrentPrice());
            } catch (Exception e) {

            }
            return 0;
        }


    }


    /**
     * Puts the fewest bids first by subtracting bid counts; any exception, such as missing auction
     * info, makes the pair compare equal.
     */
    public static class LowBids implements Comparator<AuctionBaseVO> {
        @Override
        public int compare(AuctionBaseVO item1, AuctionBaseVO item2) {
            try {
                return item1.getAuctionInfo().getBids() - item2.getAuctionInfo().getBids();
            } catch (Exception e) {

            }
            return 0;
        }
    }


    /**
     * Puts the most bids first, the reverse of LowBids.
     */
    public static class HighBids implements Comparator<AuctionBaseVO> {
        @Override
        public int compare(AuctionBaseVO item1, AuctionBaseVO item2) {
            try {
                return item2.getAuctionInfo().getBids() - item1.getAuctionInfo().getBids();
            } catch (Exception e) {

            }
            return 0;
        }


    }


    /**
     * Orders by end date descending, so the largest getEndDate value comes first; failures compare
     * equal.
     */
    public static class EndingLate implements Comparator<AuctionBaseVO> {
        @Override
        public int compare(AuctionBaseVO item1, AuctionBaseVO item2) {
            try {
                return item2.getAuctionInfo().getEndDate() - item1.getAuctionInfo().getEndDate();
            } catch (Exception e) {

            }
            return 0;
        }


    }


    /**
     * Orders by end date ascending, so the smallest end date comes first: end dates 30 and 10 give
     * 10 before 30.
     */
    public static class EndingSoon implements Comparator<AuctionBaseVO> {
        @Override
        public int compare(AuctionBaseVO item1, AuctionBaseVO item2) {
            try {
                return item1.getAuctionInfo().getEndDate() - item2.getAuctionInfo().getEndDate();
            } catch (Exception e) {

            }
            return 0;
        }


    }
}
