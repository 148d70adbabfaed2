/*
 * Describes one mobile number auction item as parsed by Gson, with English and Arabic text, a
 * category, an item type and an optional code. Its getters choose the language through
 * Consts.isEnglish and classify the number by ItemType. They also supply the lot, title, number
 * and code to the search and filter overrides of BaseAuctionItem. MobileDetails builds instances
 * through the constructor, so the detail data can use the same helpers.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.AuctionInfo;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.type.EAMobileNumberCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Mobile extends BaseAuctionItem {

    @Expose
    private Integer enabled;
    @Expose
    private String Number;
    /**
     * Read from either the "mobileId" key or the "Id" key.
     */
    @Expose
    @SerializedName(alternate = "Id", value = "mobileId")
    private Integer mobileId;
    @Expose
    private String mobileTagWords;
    @Expose
    private Integer categoryId;
    @Expose
    private String nameEn;
    @Expose
    private String nameAr;
    @Expose
    private String descriptionEn;
    @Expose
    private String descriptionAr;
    @Expose
    private Integer primary;
    @Expose
    private Integer ItemType;
    @Expose
    private Integer mobileNumberType;
    /**
     * Filled from the "duration" key.
     */
    @SerializedName("duration")
    @Expose
    private Integer noOfYears;
    /**
     * Read from either "mobileNumber" or "CardNumber".
     */
    @Expose
    @SerializedName(alternate = "CardNumber", value = "mobileNumber")
    private String mobileNumber;
    /**
     * Read from either "code" or "Code".
     */
    @Expose
    @SerializedName(alternate = "Code", value = "code")
    private String code;

    /**
     * Builds an item without Gson. Fields not passed, such as primary, enabled and tag words, stay
     * null.
     */
    public Mobile(String mobileNumber, String code, String number, Integer mobileId, Integer categoryId, String nameEn, String nameAr, Integer itemType, AuctionInfo auctionInfo) {
        this.mobileNumber = mobileNumber;
        this.code = code;
        Number = number;
        this.mobileId = mobileId;
        this.categoryId = categoryId;
        this.nameEn = nameEn;
        this.nameAr = nameAr;
        ItemType = itemType;
        this.auctionInfo = auctionInfo;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getNameEn() {
        return nameEn;
    }

    /**
     * Gives 0 when the response has no duration.
     */
    public Integer getNoOfYears() {
        return Objects.requireNonNullElse(noOfYears, 0);
    }

    public String getNameAr() {
        return nameAr;
    }

    public Integer getPrimary() {
        return primary;
    }

    public Integer getMobileNumberType() {
        return mobileNumberType;
    }

    public Integer getItemType() {
        return ItemType;
    }

    /**
     * Only the exact value 1 counts as primary; null or any other value gives false.
     */
    public boolean isPrimary() {
        return primary != null && primary == 1;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public Integer getMobileId() {
        return mobileId;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    // Util method to fetch name
    public String getName() {
        if (Consts.isEnglish()) return nameEn;
        else return nameAr;
    }

    /**
     * A missing ItemType counts as premium, so an item with a null ItemType is premium and not
     * hash, while 2 marks a hash number.
     */
    public boolean isPremiumMobileNumberType() {
        return ItemType == null || ItemType == 1;
    }

    public boolean isSkyward() {
        return getItemAuctionType() != null && getItemAuctionType() == 63;
    }

    public boolean isHashMobileNumberType() {
        return ItemType != null && ItemType == 2;
    }

    public String getNumber() {
        return Number;
    }

    public String getCode() {
        return code;
    }

    /**
     * Falls back to the full mobile number when code is null or empty, so filtering by code still
     * has a value to use.
     */
    public String getCodeForFilter() {
        if (code == null || code.isEmpty()) return mobileNumber;
        return code;
    }

    public EAMobileNumberCategory getMobileNumberCategory() {
        return EAMobileNumberCategory.getMobileNumberCategory(categoryId);
    }

    public String getMobileNumberTypeLabel() {
        return EAMobileNumberCategory.getMobileNumberTypeLabel(categoryId);
    }

    @Override
    public List<String> getSearchString() {
        // Concatenating with "" turns a null number or code into the text "null", so none of the
        // four entries is null.
        List<String> searchStrings = new ArrayList<>();
        searchStrings.add(getAuctionInfo().getLot() + "");
        searchStrings.add(getTitle() + "");
        searchStrings.add(getNumber() + "");
        searchStrings.add(getCode() + "");
        return searchStrings;
    }

    @Override
    public String getSearchableTextForSearchView() {
        // Holds the lot in its plain form and as converted by convertEnglishNumbersToArabic, then
        // both titles. The code and the number follow with no separator, and spaces are removed
        // from the number. Example: code "50" and number "123 4567" end the text with "501234567".
        StringBuilder searchableText = new StringBuilder();
        searchableText.append(getAuctionInfo().getLot()).append(" ");
        searchableText.append(convertEnglishNumbersToArabic(getAuctionInfo().getLot())).append(" ");
        if (titleEn != null) searchableText.append(titleEn).append(" ");
        if (titleAr != null) searchableText.append(titleAr).append(" ");
        if (getCode() != null) searchableText.append(getCode()).append("");
        if (getNumber() != null)
            searchableText.append(getNumber().replace(" ", "")).append("");
        return searchableText.toString().trim();
    }

    @Override
    public int getAssetId(final boolean isGeneric) {
        return mobileId;
    }

    @Override
    public int getLot() {
        return getAuctionInfo().getLot();
    }

    @Override
    public String getItemTitle() {
        return getNumber();
    }

    @Override
    public String getItemSubTitle() {
        return "";
    }

    public boolean isContainsTagWords() {
        return mobileTagWords != null && mobileTagWords.length() > 0;
    }

    public String getMobileTagWords() {
        // Each comma becomes two spaces, so "a,b" is returned as "a  b".
        if (mobileTagWords != null) return mobileTagWords.replaceAll(",", "  ");
        else return null;
    }

    @Override
    public boolean isEqualType(Object object) {
        // object must be a list of FilterItem. Every package and code filter in it must match,
        // other filter types are ignored, and an empty list matches.
        for (FilterItem item : (ArrayList<FilterItem>) object) {
            String value = item.getTitle();
            switch (item.getFilterItemType()) {
                case MOBILE_PACKAGE:
                    if (!value.equals(getMobileNumberTypeLabel())) return false;
                    break;
                case MOBILE_CODE:
                    if (!value.equals(getCode())) return false;
                    break;
            }
        }
        return true;
    }

    @Override
    public String getConfirmBidTitle() {
        if (getAuctionInfo() != null && getAuctionInfo().isSkyWards()) {
            return mobileNumber;
        }

        return mobileNumber;
    }

    public String getNumberWithSpace() {
        String number = getNumber();
        try {
            // A number of seven or more characters becomes its first three characters, a space,
            // the fourth character, a space, then characters five to seven. "1234567" gives "123 4
            // 567", and anything after the seventh character is dropped. A shorter number comes
            // back unchanged.
            if (number.length() >= 7) {
                return number.substring(0, 3) + " "
                        + number.charAt(3) + " "
                        + number.substring(4, 7);
            } else {
                return number;
            }
        } catch (Exception e) {
            // A null number throws inside the try, and null is then returned.
            e.printStackTrace();
            return number;
        }
    }
}
