/*
 * Models one auctioned number plate. Instances come from Gson or from the full constructor, which
 * PlateDetails.getPlate uses. It turns code and number into titles, search text and suffix
 * entries, picks the asset id by auction kind, and matches plates by digit count. Integer flags
 * count as true only when equal to 1, so null or any other value reads as false.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Plate extends BaseAuctionItem {

    @Expose
    private Integer plateNumber;
    @Expose
    private String plateCode;
    @Expose
    private Integer plateId;
    @Expose
    private Integer assetInfoId;
    @Expose
    private Integer isBike;
    @Expose
    private Integer isClassic;
    @Expose
    private String cdnSuffixShortPlate;
    @Expose
    private String cdnSuffixLongPlate;
    @Expose
    private Integer showOnPlateOption;
    @Expose
    private Integer hideBikeLogo;
    @Expose
    protected Integer isInCart;

    @Expose
    protected Integer isInCartOtherBidder;

    @Expose
    protected String plateTitleAr;

    @Expose
    protected String plateTitleEn;


    /**
     * The title arguments go to the inherited titleAr and titleEn. The plateTitleAr and
     * plateTitleEn fields keep whatever Gson set, or null, and these are what
     * getPlateTitleForListing reads.
     */
    public Plate(Integer plateNumber, String plateCode, Integer assetInfoId, Integer plateId, Integer isBike, Integer isClassic, String cdnSuffixShortPlate, String cdnSuffixLongPlate, Integer showOnPlateOption, Integer hideBikeLogo, Integer isInCart, Integer isInCartOtherBidder, String image, String plateTitleAr, String plateTitleEn, AuctionInfo auctionInfo, String sharingLink, String sharingMessageEn, String sharingMessageAr) {
        this.plateNumber = plateNumber;
        this.plateCode = plateCode;
        this.plateId = plateId;
        this.assetInfoId = assetInfoId;
        this.isBike = isBike;
        this.isClassic = isClassic;
        this.cdnSuffixShortPlate = cdnSuffixShortPlate;
        this.cdnSuffixLongPlate = cdnSuffixLongPlate;
        this.showOnPlateOption = showOnPlateOption;
        this.hideBikeLogo = hideBikeLogo;
        this.isInCart = isInCart;
        this.isInCartOtherBidder = isInCartOtherBidder;
        this.image = image;
        this.titleAr = plateTitleAr;
        this.titleEn = plateTitleEn;
        this.auctionInfo = auctionInfo;
        this.sharingLink = sharingLink;
        this.sharingMsgEn = sharingMessageEn;
        this.sharingMsgAr = sharingMessageAr;
    }

    public Integer getPlateNumber() {
        return plateNumber;
    }

    public String getPlateNumberString() {
        // A null number yields the text "null", because string concatenation turns null into that
        // text.
        return plateNumber + "";
    }

    public String getPlateCode() {
        // Returns an empty string in place of null.
        return plateCode != null ? plateCode : "";
    }


    /**
     * Needs both parts. For example, code "A" and number 123 give "A 123"; if either part is
     * missing the result is null.
     */
    public String getPlateTitle() {
        if (plateCode == null || plateNumber == null)
            return null;
        return plateCode + " " + plateNumber;
    }

    @Override
    public List<String> getSearchString() {
        List<String> searchString = new ArrayList<>();
        searchString.add(plateCode + "");
        searchString.add(plateNumber + "");
        return searchString;
    }

    @Override
    public String getSearchableTextForSearchView() {

        StringBuilder builder = new StringBuilder();
        // The code always comes first. The number is added, followed by the result of
        // convertEnglishNumbersToArabic, only when it is positive, so code "A" with number 0
        // yields just "A".
        builder.append(plateCode).append(" ");

        if (plateNumber != null && plateNumber > 0) {
            builder.append(plateNumber).append(" ");
            String arabicNumbers = convertEnglishNumbersToArabic(plateNumber);
            builder.append(arabicNumbers).append(" ");
        }

        // Trimming removes the space left after the last appended part.
        return builder.toString().trim();
    }

    public boolean isBike() {
        return isBike != null && isBike == 1;
    }

    public boolean isClassic() {
        return isClassic != null && isClassic == 1;
    }

    public String getCdnSuffixShortPlate() {
        return cdnSuffixShortPlate;
    }

    public String getCdnSuffixLongPlate() {
        return cdnSuffixLongPlate;
    }

    public boolean isShowOnPlateOption() {
        return showOnPlateOption != null && showOnPlateOption == 1;
    }

    public Integer getHideBikeLogo() {
        return hideBikeLogo;
    }

    public Integer getPlateId() {
        return plateId;
    }

    @Override
    public int getAssetId(boolean isGeneric) {
        // Generic auctions use assetInfoId and the rest use plateId. Either field being null fails
        // when unboxing to int.
        return isGeneric ? assetInfoId : plateId;
    }

    @Override
    public int getLot() {
        return getAuctionInfo().getLot();
    }

    @Override
    public String getItemTitle() {
        return plateNumber + "";
    }

    @Override
    public String getItemSubTitle() {
        return "";
    }

    @Override
    public boolean isEqualType(Object type) {
        // The argument is a digit count, and one- and two-digit plates count as one group. Type 2
        // matches plate 7 and plate 45. Type 3 matches 123 but not 45.
        int numberOfDigits = (int) type;
        int plateNumber = String.valueOf(this.plateNumber).length();
        if (numberOfDigits == 1 || numberOfDigits == 2) {
            if (plateNumber == 1 || plateNumber == 2) {
                return true;
            }
        }
        return String.valueOf(this.plateNumber).length() == (int) type;
    }

    @Override
    public String getConfirmBidTitle() {
        return getPlateTitle();
    }

    public boolean isInCart() {
        return (isInCart != null) && (isInCart == 1);
    }

    public void setIsInCart(Integer isInCart) {
        this.isInCart = isInCart;
    }

    public boolean isInCartOtherBidder() {
        return (isInCartOtherBidder != null) && (isInCartOtherBidder == 1);
    }

    public ArrayList<PlateSuffixInfo> getPlateSuffixInfo(){
        ArrayList<PlateSuffixInfo> plateSuffixList =  new ArrayList<>();
        // Adds the long suffix first, then the short one, each only when present, so the list may
        // hold zero, one or two entries.
        if (cdnSuffixLongPlate != null)
            plateSuffixList.add(new PlateSuffixInfo(plateCode, plateNumber +"", cdnSuffixLongPlate));
        if (cdnSuffixShortPlate != null)
            plateSuffixList.add(new PlateSuffixInfo(plateCode, plateNumber +"", cdnSuffixShortPlate));
        return plateSuffixList;
    }

    public String getPlateTitleForListing(){
        // Language 0 selects the English title, and any other value selects the Arabic one.
        return Consts.CURRENTLANGUAGE == 0 ? plateTitleEn : plateTitleAr;
    }

    @Override
    public String toString() {
        return "Plate{" +
                "plateNumber=" + plateNumber +
                ", plateCode='" + plateCode + '\'' +
                ", plateId=" + plateId +
                '}';
    }
}
