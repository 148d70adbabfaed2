/*
 * Holds one auction category entry read from JSON through Gson, with separate Online, Physical and
 * BuyNow (Direct) blocks, and turns the raw fields into what the screens need: counts, category
 * checks, list-view flags and language-resolved URLs and phrase keys. Language-dependent getters
 * read Consts.CURRENTLANGUAGE on every call, so their results follow the current language rather
 * than the language in force when the object was built. Category checks prefer auctionTemplate
 * when it is set and fall back to mapping type through EAAuctionType. The list-view checks read
 * tag first and use type only when tag is null.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.model.BaseAuctionItem;
import com.ea.emiratesauction.revamp.type.EAAuctionType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Auction implements AuctionTagInterface {

    /**
     * One-way flag: it starts false, and the only setter turns it on and never back off, though
     * clone copies it.
     */
    private boolean isFromShopForRent = false;

    public void setFromShopForRent() {
        isFromShopForRent = true;
    }

    @Expose
    private Integer type;
    @Expose
    private Integer cardType;
    @Expose
    private Integer auctionTemplate;
    @Expose
    private String version;
    @Expose
    @SerializedName("Online")
    private Online online;
    @Expose
    @SerializedName("Physical")
    private Physical physical;
    @Expose
    @SerializedName("BuyNow")
    private Direct direct;
    /**
     * Set only through setIsOnline or setIsAuctionOnline, which both write this same flag, and
     * read by isOnline and isAuctionOnline.
     */
    private boolean isOnline;
    @Expose
    @SerializedName("APITag")
    private String endPointUrl;
    @Expose
    private Integer IsFireBaseEnabled;
    @Expose
    private String iconURL;
    @Expose
    private String iconURLAr;
    @Expose
    private String backgroundUrlEN;
    @Expose
    private String backgroundUrlAR;
    @Expose
    private String iconURLNewEN;
    @Expose
    private String iconURLNewAR;
    @Expose
    private String titlephraseKey;
    @Expose
    private String showSubMenu;
    @Expose
    private Integer iconSize;


    @Expose
    private String badgeTopSpacingEn;

    @Expose
    private String badgeTopSpacingAr;

    @Expose
    private String badgeRightSpacingEn;

    @Expose
    private String badgeRightSpacingAr;
    @Expose
    private String bannerUrlAR;
    @Expose
    private String bannerUrlEN;
    @Expose
    private String countBadge;

    @Expose
    private String iconPaddingEnable;

    @Expose
    private String showSpecialInfoScreen;

    @Expose
    private String linkURLEn;
    @Expose
    private String linkURLAr;
    @Expose
    private String linkHost;
    @Expose
    private Integer Live;

    @Expose
    private String redirectUrlEN;
    @Expose
    private String redirectUrlAR;

    /**
     * A language value of 0 picks the EN redirect and any other value picks the AR one, with no
     * fallback when the chosen field is null.
     */
    public String getRedirectUrl() {
        return (Consts.CURRENTLANGUAGE == 0) ? redirectUrlEN : redirectUrlAR;
    }

    /**
     * A missing loadExternal counts as true, so only a present value other than 1 (for example 0)
     * gives false.
     */
    public boolean isLoadExternal() {
        if (loadExternal != null) {
            return (loadExternal.intValue() == 1) ? true : false;
        } else {
            return true;
        }
    }

    @Expose
    private Integer loadExternal;
    @Expose
    private Integer IsGeneric;

    private boolean isBanner;

    @Expose
    @SerializedName("DonationBanner")
    DonationBanner donationBanner;


    private boolean isBidsView;

    @Expose
    String deeplinkUrl;


    public boolean isPreviousResults() {
        return isPreviousResults;
    }

    public void setPreviousResults(boolean previousResults) {
        isPreviousResults = previousResults;
    }

    /**
     * A view flag that is never deserialized; it is changed only through setPreviousResults and
     * carried over by clone.
     */
    private boolean isPreviousResults = false;

    /**
     * When non-null, tag takes precedence over type in isEndingTodayView and isMixViewList, which
     * compare it by identity against EAAuctionType constants.
     */
    Object tag;
    String title;

    public EndingToday getEndingToday() {
        return endingToday;
    }

    @Expose
    @SerializedName("EndingToday")
    private EndingToday endingToday;

    /**
     * Builds a shallow copy field by field without calling Object.clone, so Online, Physical,
     * Direct, DonationBanner, EndingToday, tag and the params map are shared with the source, and
     * changing one of them through either object shows in both.
     */
    @Override
    public Auction clone() {
        Auction clonedObj = new Auction();
        clonedObj.type = this.type;
        clonedObj.cardType = this.cardType;
        clonedObj.auctionTemplate = this.auctionTemplate;
        clonedObj.version = this.version;
        clonedObj.online = this.online;
        clonedObj.physical = this.physical;
        clonedObj.direct = this.direct;
        clonedObj.isOnline = this.isOnline;
        clonedObj.endPointUrl = this.endPointUrl;
        clonedObj.IsFireBaseEnabled = this.IsFireBaseEnabled;
        clonedObj.iconURL = this.iconURL;
        clonedObj.iconURLAr = this.iconURLAr;
        clonedObj.backgroundUrlEN = this.backgroundUrlEN;
        clonedObj.backgroundUrlAR = this.backgroundUrlAR;
        clonedObj.iconURLNewEN = this.iconURLNewEN;
        clonedObj.iconURLNewAR = this.iconURLNewAR;
        clonedObj.titlephraseKey = this.titlephraseKey;
        clonedObj.showSubMenu = this.showSubMenu;
        clonedObj.iconSize = this.iconSize;
        clonedObj.badgeTopSpacingEn = this.badgeTopSpacingEn;
        clonedObj.badgeTopSpacingAr = this.badgeTopSpacingAr;
        clonedObj.badgeRightSpacingEn = this.badgeRightSpacingEn;
        clonedObj.badgeRightSpacingAr = this.badgeRightSpacingAr;
        clonedObj.bannerUrlAR = this.bannerUrlAR;
        clonedObj.bannerUrlEN = this.bannerUrlEN;
        clonedObj.countBadge = this.countBadge;
        clonedObj.iconPaddingEnable = this.iconPaddingEnable;
        clonedObj.showSpecialInfoScreen = this.showSpecialInfoScreen;
        clonedObj.linkURLEn = this.linkURLEn;
        clonedObj.linkURLAr = this.linkURLAr;
        clonedObj.linkHost = this.linkHost;
        clonedObj.Live = this.Live;
        clonedObj.redirectUrlEN = this.redirectUrlEN;
        clonedObj.redirectUrlAR = this.redirectUrlAR;
        clonedObj.loadExternal = this.loadExternal;
        clonedObj.IsGeneric = this.IsGeneric;
        clonedObj.isFromShopForRent = this.isFromShopForRent;
        clonedObj.isBanner = this.isBanner;
        clonedObj.donationBanner = this.donationBanner;
        clonedObj.endingToday = this.endingToday;
        clonedObj.isBidsView = this.isBidsView;
        clonedObj.deeplinkUrl = this.deeplinkUrl;
        clonedObj.title = this.title;
        clonedObj.isPreviousResults = this.isPreviousResults;
        clonedObj.tag = this.tag;
        clonedObj.auctionSpecificParams = this.auctionSpecificParams;
        clonedObj.isSpeical = this.isSpeical;
        clonedObj.isShowRooms = this.isShowRooms;
        clonedObj.actualType = this.actualType;

        return clonedObj;
    }


    /**
     * Equality uses type, endPointUrl, auctionTemplate, the resolved image and background URLs,
     * the computed count and the online display date, and ignores every other field.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Auction auction = (Auction) obj;

        // Image and background are compared through the language-resolving getters, so while the
        // language is 0 two auctions that differ only in their Arabic icon are equal. The count
        // compared is getCount, which sums all three channels only when the sub-menu flag is on.
        if (this.type.equals(auction.type) &&
                this.endPointUrl.equals(auction.endPointUrl) &&
                this.auctionTemplate.equals(auction.auctionTemplate) &&
                this.getImageWebUrl().equals(auction.getImageWebUrl()) &&
                this.getBackgroundURL().equals(auction.getBackgroundURL()) &&
                this.getCount() == auction.getCount() &&
                this.getDisplayDate().equals(auction.getDisplayDate())){

            return true;
        }

        return false;
    }

    /**
     * Returns "0" when there is no Online block, so two auctions that both lack one compare equal
     * on this part of equals.
     */
    public String getDisplayDate(){
        return (this.getOnline() != null) ? this.getOnline().getDisplayDate():"0";
    }

    /**
     * Returns the raw type without recording it in actualType, unlike getType.
     */
    public Integer getSpecialType() {
        return type;
    }

    /**
     * The first call records the current type in actualType, and later calls leave it alone. For
     * example, reading type 21 stores 21, and a later setType(46) or resetAuctionsTypes leaves
     * actualType at 21 while getType returns 46.
     */
    public Integer getType() {
        if (actualType == -1) {
            actualType = type;
        }
        return type;
    }

    /**
     * These checks compare the unboxed result of getType against fixed codes (21, 1, 63, 46, 11),
     * so each call also records actualType the first time.
     */
    public boolean isSHJPlate(){
        return getType() == 21;
    }

    public boolean isADPlate(){
        return getType() == 1;
    }

    public boolean isSkyWard(){
        return getType() == 63;
    }

    public boolean isDubaiPlatesAsSurplus(){
        return getType() == 46;
    }

    public boolean isAuctionMobile(){
        return getType() == 11;
    }

    /**
     * Reads the type field directly, so unlike the checks above it does not record actualType.
     */
    public Boolean isLoadWebImage() {
        if (type == 32) {
            return true;
        }

        return false;
    }


    /**
     * Package-private extra key/value pairs that are never deserialized; clone shares the same map
     * instance.
     */
    HashMap<String,String> auctionSpecificParams;

    /**
     * -1 means getType has not been called yet; after that call it holds the type seen at that
     * moment.
     */
    private int actualType = -1;

    public int getActualType() {
        return actualType;
    }

    /**
     * With the sub-menu flag on, the method adds up every channel; otherwise it returns the first
     * positive count in the order online, physical, direct. For example, online 3, physical 5 and
     * direct 0 give 8 with a sub-menu and 3 without one.
     */
    public int getCount() {
        if (hasSubMenu()) {
            return getCountForAllTypes();
        } else {
            if (this.online != null && this.online.getCount() > 0) {
                return this.online.getCount();
            } else if (this.physical != null && this.physical.getCount() > 0) {
                return this.physical.getCount();
            } else if (this.direct != null && this.direct.getCount() > 0) {
                return this.direct.getCount();
            }
        }

        return 0;
    }

    /**
     * Only positive counts are included, so zero or negative channel counts never lower the total.
     * Online 2, physical 0 and direct 4 give 6.
     */
    public int getCountForAllTypes() {
        int counts = 0;

        if (this.online != null && this.online.getCount() > 0) {
            counts = this.online.getCount();
        }

        if (this.physical != null && this.physical.getCount() > 0) {
            counts += this.physical.getCount();
        }

        if (this.direct != null && this.direct.getCount() > 0) {
            counts += this.direct.getCount();
        }

        return counts;
    }

    /**
     * A donation banner with a non-null URL overrides both language-specific banner fields.
     */
    public String getBannerUrl() {
        if (donationBanner != null && donationBanner.getBannerUrl() != null) {
            return donationBanner.getBannerUrl();
        }

        return (Consts.CURRENTLANGUAGE == 0) ? bannerUrlEN : bannerUrlAR;
    }


    /**
     * The override is chosen by the donation banner's getBannerUrl but returns its Arabic URL, so
     * the Arabic value is used whenever that generic URL exists, even if the Arabic one itself is
     * null.
     */
    public String getBannerUrlAR() {
        if (donationBanner != null && donationBanner.getBannerUrl() != null) {
            return donationBanner.getBannerUrlAR();
        }
        return bannerUrlAR;
    }

    public String getBannerUrlEN() {
        if (donationBanner != null && donationBanner.getBannerUrl() != null) {
            return donationBanner.getBannerUrlEN();
        }
        return bannerUrlEN;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    /**
     * Only the string "1", in any case, turns the sub-menu on; null, "0" or "true" turn it off.
     */
    public boolean hasSubMenu() {
        return showSubMenu != null && showSubMenu.equalsIgnoreCase("1");
    }

    /**
     * Always returns false, whatever value was deserialized into IsFireBaseEnabled.
     */
    public boolean isFireBaseEnabled(){
        return false;
    }

    public DonationBanner getDonationBanner() {
        return donationBanner;
    }

    /**
     * True only when the nature resolves to PHYSICAL, which requires online to have no positive
     * count.
     */
    public boolean isPhysical() {
        return getAuctionNature() == AuctionNode.AuctionNature.PHYSICAL;
    }

    /**
     * Uses the same priority as getCount without a sub-menu: online 0, physical 2 and direct 7
     * gives PHYSICAL, and all three at zero or null gives NO_AUCTION.
     */
    public AuctionNode.AuctionNature getAuctionNature() {
        if (online != null && online.getCount() > 0) {
            return AuctionNode.AuctionNature.ONLINE;
        } else if (physical != null && physical.getCount() > 0) {
            return AuctionNode.AuctionNature.PHYSICAL;
        } else if (direct != null && direct.getCount() > 0) {
            return AuctionNode.AuctionNature.DIRECT;
        } else {
            return AuctionNode.AuctionNature.NO_AUCTION;
        }
    }

    /**
     * Compares the boxed type with int constants through unboxing, and ignores tag; isMixViewList
     * is the tag-aware variant.
     */
    public boolean isMixView() {
        return isBidsView || type == EAAuctionType.PLACE_HOLDER_MY_BIDS.value()
                || type == EAAuctionType.PLACE_HOLDER_RESULTS.value()
                || type == EAAuctionType.PLACE_HOLDER_WATCHING.value()
                || type == EAAuctionType.PLACE_HOLDER_ENDING_TODAY.value();
    }

    public EAAuctionType getPlaceHolderType(int value) {
        return EAAuctionType.getAuctionType(value);
    }

    public boolean isMyWonList() {
        return type != null && type.equals(EAAuctionType.PLACE_HOLDER_RESULTS.value());
    }

    public boolean isMyWatchList() {
        return type != null && type.equals(EAAuctionType.PLACE_HOLDER_WATCHING.value());
    }

    public boolean isMyBidsView() {
        return type != null && type.equals(EAAuctionType.PLACE_HOLDER_MY_BIDS.value());
    }
    /**
     * When a tag is set it decides alone, even if type says ending-today; without a tag the
     * numeric type is compared instead.
     */
    public boolean isEndingTodayView() {
        return tag !=null ? tag == EAAuctionType.PLACE_HOLDER_ENDING_TODAY: type == EAAuctionType.PLACE_HOLDER_ENDING_TODAY.value();
    }

    public boolean isMyWonMyBidsList() {
        return isMyWonList() || isMyBidsView();
    }

    /**
     * A non-null tag decides the result, so an Auction tagged with a non-placeholder constant is
     * not a mix view even when its type is a placeholder code. With no tag and a null type the
     * result is false, even if isBidsView is set.
     */
    public boolean isMixViewList() {
        if (tag != null) {
            return isBidsView || tag == EAAuctionType.PLACE_HOLDER_MY_BIDS
                    || tag == EAAuctionType.PLACE_HOLDER_RESULTS
                    || tag == EAAuctionType.PLACE_HOLDER_WATCHING
                    || tag == EAAuctionType.PLACE_HOLDER_ENDING_TODAY;
        } else if (type != null) {
            return isBidsView || type == EAAuctionType.PLACE_HOLDER_MY_BIDS.value()
                    || type == EAAuctionType.PLACE_HOLDER_RESULTS.value()
                    || type == EAAuctionType.PLACE_HOLDER_WATCHING.value()
                    || type == EAAuctionType.PLACE_HOLDER_ENDING_TODAY.value();
        }

        return false;
    }

    /**
     * A non-null template wins over type, and any template other than 1, 4, 9 or 11 (for example 5
     * or 7) falls through to SURPLUS; without a template the type code is mapped by EAAuctionType.
     */
    public EAAuctionType getAuctionType() {
        if (auctionTemplate != null) {
            if (isPlate()) {
                return EAAuctionType.PLATES;
            } else if (isCars()) {
                return EAAuctionType.CARS;
            } else if (isProperty()) {
                return EAAuctionType.PROPERTY;
            } else if (isMobile()) {
                return EAAuctionType.MOBILE;
            } else {
                return EAAuctionType.SURPLUS;
            }
        } else {
            return EAAuctionType.getAuctionType(type);
        }

    }


    /**
     * The parameter shadows the type field, so only the argument is examined. Known codes map to
     * fixed phrase keys.
     */
    public String getWatchListItemTitle(int type){
        switch (type){
            case 5:
                return "lblDXBPlates";

            case 21:
                return "lblSingleShjPlate";

            case 1:
                return "lblSingleADPlate";

            case 11:
                return "lblSingleMobileNumber";

            case 63:
                return "lblEmiratesSkywards";
            case 15:
                return "lblSingleRakPlate";

            case 7:
                return "lblSingleUAQPlate";

            case 12:
                return "lblSingleFujPlate";
            case 25:
                return "lblSingleAjPlate";
        }
        // Any other code builds a key from the number, so 30 gives "lblPlateTitle.30".
        return "lblPlateTitle." + type;
    }

    /**
     * Like the checks below, this one tests the template code (plate 1, mobile 11, cars 4,
     * property 9, surplus 5) and only when the template is null maps type through EAAuctionType.
     */
    public boolean isPlate() {
        if (auctionTemplate != null) { // auctionTemplate type plate
            return auctionTemplate.intValue() == 1;
        } else {
            return EAAuctionType.getAuctionType(type) == EAAuctionType.PLATES;
        }
    }

    public boolean isMobile() {
        if (auctionTemplate != null) { // auctionTemplate type mobile
            return auctionTemplate.intValue() == 11;
        } else {
            return EAAuctionType.getAuctionType(type) == EAAuctionType.MOBILE;
        }
    }

    /**
     * Applies the same test as isMobile: template 11, or, without a template, a type that maps to
     * MOBILE.
     */
    public boolean isMobileORSkywards() {
        if (auctionTemplate != null) { // auctionTemplate type mobile
            return auctionTemplate.intValue() == 11;
        } else {
            return EAAuctionType.getAuctionType(type) == EAAuctionType.MOBILE;
        }
    }

    public boolean isCars() {
        if (auctionTemplate != null) { // auctionTemplate type cars
            return auctionTemplate.intValue() == 4;
        } else {
            return EAAuctionType.getAuctionType(type) == EAAuctionType.CARS;
        }
    }

    public boolean isProperty() {
        if (auctionTemplate != null) { // auctionTemplate type property
            return auctionTemplate.intValue() == 9;
        } else {
            return EAAuctionType.getAuctionType(type) == EAAuctionType.PROPERTY;
        }

    }

    public boolean isSurplus() {
        if (auctionTemplate != null) { // auctionTemplate type surplus
            return auctionTemplate.intValue() == 5;
        } else {
            return EAAuctionType.getAuctionType(type) == EAAuctionType.SURPLUS;
        }

    }

    public void setBidsView(boolean bidsView) {
        isBidsView = bidsView;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Overwrites type with the category value that matches the concrete subclass of data. Other
     * subclasses or null leave type unchanged, and actualType is never touched here.
     */
    public void resetAuctionsTypes(BaseAuctionItem data) {
        if (data instanceof com.ea.emiratesauction.revamp.model.Property) {
            this.type = EAAuctionType.PROPERTY.value();
        } else if (data instanceof com.ea.emiratesauction.revamp.model.Plate) {
            this.type = EAAuctionType.PLATES.value();
        } else if (data instanceof com.ea.emiratesauction.revamp.model.Car) {
            this.type = EAAuctionType.CARS.value();
        } else if (data instanceof com.ea.emiratesauction.revamp.model.Mobile) {
            this.type = EAAuctionType.MOBILE.value();
        } else if (data instanceof com.ea.emiratesauction.revamp.model.Surplus) {
            this.type = EAAuctionType.SURPLUS.value();
        }
    }

    /**
     * Fluent setters return this instance rather than a copy, so calls can be chained on the same
     * object.
     */
    public Auction withType(Integer type) {
        this.type = type;
        return this;
    }

    public Online getOnline() {
        return online;
    }

    public void setOnline(Online online) {
        this.online = online;
    }

    public Auction withOnline(Online online) {
        this.online = online;
        return this;
    }

    public Physical getPhysical() {
        return physical;
    }

    public void setPhysical(Physical physical) {
        this.physical = physical;
    }

    public Auction withPhysical(Physical physical) {
        this.physical = physical;
        return this;
    }

    public Direct getDirect() {
        return direct;
    }

    /**
     * Because isPhysical requires online to be empty, online 2, physical 4 and direct 0 give
     * false, while online 0 and physical 4 give true.
     */
    public boolean hasDirectOrPhysical() {
        if (isPhysical()) {
            return isPhysical();
        } else if (direct != null && direct.getCount() > 0) {
            return true;
        } else return false;
    }

    public boolean hasDirect() {
        if (direct != null && direct.getCount() > 0) {
            return true;
        } else return false;
    }


    public boolean hasOnline() {
        if (online != null && online.getCount() > 0) {
            return true;
        } else return false;
    }

    public boolean hasPhysical() {
        if (physical != null && physical.getCount() > 0) {
            return true;
        } else return false;
    }

    public boolean hasAnyAuction() {
        return hasOnline() || hasDirect() || hasPhysical();
    }

    public void setDirect(Direct direct) {
        this.direct = direct;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean online) {
        isOnline = online;
    }



    public void setIsGeneric(Integer IsGeneric) {
        this.IsGeneric = IsGeneric;
    }

    /**
     * True when the flag was set by hand or when the Online block has a positive count.
     */
    public boolean isAuctionOnline() {
        return isOnline || hasOnline();
    }

    public void setIsAuctionOnline(boolean online) {
        isOnline = online;
    }

    /**
     * Gives the same answer as hasOnline, reading the block through getOnline.
     */
    public boolean checkOnlineOnMenuCreated() {
        if (getOnline() != null && getOnline().getCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The Arabic icon is used only for a non-zero language and a non-empty Arabic URL; otherwise
     * the EN icon is used, and a null result becomes "". For example, language 1 with an empty
     * iconURLAr returns iconURL.
     */
    public String getImageWebUrl() {
        String imgUrl;
        if (Consts.CURRENTLANGUAGE != 0 &&
                iconURLAr != null && iconURLAr.length() > 0) {
            imgUrl = iconURLAr;
        } else {
            imgUrl = iconURL;
        }

        return imgUrl != null ? imgUrl : "";
    }

    /**
     * Same fallback rule as getImageWebUrl, applied to the newer icon pair.
     */
    public String getImageForIcon() {
        String imgUrl;
        if (Consts.CURRENTLANGUAGE != 0 &&
                iconURLNewAR != null && iconURLNewAR.length() > 0) {
            imgUrl = iconURLNewAR;
        } else {
            imgUrl = iconURLNewEN;
        }

        return imgUrl != null ? imgUrl : "";
    }

    /**
     * Same fallback rule, applied to the background pair; this getter is also part of equals.
     */
    public String getBackgroundURL() {
        String imgUrl;
        if (Consts.CURRENTLANGUAGE != 0 &&
                backgroundUrlAR != null && backgroundUrlAR.length() > 0) {
            imgUrl = backgroundUrlAR;
        } else {
            imgUrl = backgroundUrlEN;
        }

        return imgUrl != null ? imgUrl : "";
    }


    public Integer getIconSize() {
        return iconSize;
    }


    /**
     * Picks the EN or AR spacing string by language, treats null or empty as "0", and parses it; a
     * non-numeric string such as "4dp" makes Integer.parseInt throw NumberFormatException.
     */
    public Integer getBadgeTopSpacing() {

        String spacingText;
        if (Consts.CURRENTLANGUAGE == 0) {
            spacingText = badgeTopSpacingEn;
        } else {
            spacingText = badgeTopSpacingAr;
        }

        Integer valueTop = Integer.parseInt(spacingText != null && spacingText.length() > 0 ? spacingText : "0");
        return valueTop != null ? valueTop : 0;
    }

    /**
     * Same parsing rule as getBadgeTopSpacing, applied to the right-spacing pair and returned as a
     * primitive int.
     */
    public int getBadgeRightSpacing() {
        String spacingText;
        if (Consts.CURRENTLANGUAGE == 0) {
            spacingText = badgeRightSpacingEn;
        } else {
            spacingText = badgeRightSpacingAr;
        }

        Integer valueRight = Integer.parseInt(spacingText != null && spacingText.length() > 0 ? spacingText : "0");
        return valueRight != null ? valueRight : 0;
    }


    /**
     * Only the text "true", in any case, counts as visible; null, "1" or "yes" give false. The two
     * flags below follow the same rule.
     */
    public boolean isBadgeVisible() {
        if (countBadge != null) {
            return countBadge.equalsIgnoreCase("true") ? true : false;
        } else {
            return false;
        }
    }

    public boolean isSpecialInfoScreenVisible() {
        if (showSpecialInfoScreen != null) {
            return showSpecialInfoScreen.equalsIgnoreCase("true") ? true : false;
        } else {
            return false;
        }
    }

    public boolean isIconPaddingVisible() {
        if (iconPaddingEnable != null) {
            return iconPaddingEnable.equalsIgnoreCase("true") ? true : false;
        } else {
            return false;
        }
    }


    public String getTitlephraseKey() {
        return titlephraseKey;
    }

    /**
     * Mix views with a type get a fixed phrase key for their placeholder kind; every other case
     * falls back to titlephraseKey.
     */
    public String getTitlePhraseKeyForSaveFilter() {
        if (isMixView() && type != null) {
            switch (EAAuctionType.getAuctionType(type)) {
                case PLACE_HOLDER_MY_BIDS:
                    return "btnMyBids";
                case PLACE_HOLDER_WATCHING:
                    return "lblWatchlist";
                case PLACE_HOLDER_RESULTS:
                    return "lblWonItems";
                case PLACE_HOLDER_ENDING_TODAY:
                    return "lblEndingTodayTitle";
                // Reached when the entry is a mix view only because isBidsView is set while its
                // type is not a placeholder code.
                default:
                    return getTitlephraseKey();
            }
        } else {
            return getTitlephraseKey();
        }
    }

    public void setTitlephraseKey(String titlephraseKey) {
        this.titlephraseKey = titlephraseKey;
    }

    public String getEndPointUrl() {
        return endPointUrl;
    }

    public void setEndPointUrl(String endPointUrl) {
        this.endPointUrl = endPointUrl;
    }

    public void setAuctionTemplate(Integer auctionTemplate) {
        this.auctionTemplate = auctionTemplate;
    }

    /**
     * Calls getType first so actualType is captured before the current type is returned; the
     * return unboxes type.
     */
    @Override
    public int getAuctionTag() {
        getType();

        return type;
    }

    public String getLinkURLEn() {
        return linkURLEn;
    }

    public String getLinkURLAr() {
        return linkURLAr;
    }

    public String getLinkHost() {
        return linkHost;
    }

    public Integer getAuctionTemplate() {
        return auctionTemplate;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Only a present Live value of 1 means running; null or any other number gives false.
     */
    public boolean isLiveAuctionRunning() {
        return (Live != null && Live == 1);
    }

    public boolean isBanner() {
        return isBanner;
    }

    public void setBanner(boolean banner) {
        isBanner = banner;
    }

    public HashMap<String,String> getAuctionSpecificParams() {
        return auctionSpecificParams;
    }

    public void setAuctionSpecificParams(HashMap<String,String> auctionSpecificParams) {
        this.auctionSpecificParams = auctionSpecificParams;
    }

    /**
     * A null map and an empty map both count as absent.
     */
    public boolean isAuctionSpecificParamsExists() {
        return auctionSpecificParams != null && !auctionSpecificParams.isEmpty();
    }


    /**
     * A non-null phrase key is always resolved through PhrasesManager and the plain title is used
     * only without a key, so setTitle has no visible effect while a key is set.
     */
    public String getTitle() {
        return titlephraseKey != null? PhrasesManager.getInstance().getPhrase(titlephraseKey): title ;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Auction{" +
                "type=" + type +
                ", auctionTemplate=" + auctionTemplate +
                ", online=" + online +
                ", physical=" + physical +
                ", direct=" + direct +
                ", isOnline=" + isOnline +
                ", endPointUrl='" + endPointUrl + '\'' +
                ", iconURL='" + iconURL + '\'' +
                ", titlephraseKey='" + titlephraseKey + '\'' +
                ", iconSize=" + iconSize +
                ", badgeTopSpacingEn='" + badgeTopSpacingEn + '\'' +
                ", badgeTopSpacingAr='" + badgeTopSpacingAr + '\'' +
                ", badgeRightSpacingEn='" + badgeRightSpacingEn + '\'' +
                ", badgeRightSpacingAr='" + badgeRightSpacingAr + '\'' +
                ", countBadge='" + countBadge + '\'' +
                ", iconPaddingEnable='" + iconPaddingEnable + '\'' +
                ", showSpecialInfoScreen='" + showSpecialInfoScreen + '\'' +
                ", linkURLEn='" + linkURLEn + '\'' +
                ", linkURLAr='" + linkURLAr + '\'' +
                ", linkHost='" + linkHost + '\'' +
                ", isSpeical=" + isSpeical +
                ", isShowRooms=" + isShowRooms +
                ", actualType=" + actualType +
                '}';
    }

    public Integer getCardType() {
        return cardType;
    }

    public boolean isFromShopForRent() {
        return isFromShopForRent;
    }

    /**
     * Only a present IsGeneric value of 1 counts as generic; null gives false.
     */
    public boolean isGeneric() {
        return IsGeneric != null && IsGeneric == 1;
    }

    /**
     * Never deserialized and without accessors here; the values are carried over only by clone and
     * shown only in toString.
     */
    private boolean isSpeical;
    private boolean isShowRooms;

}
