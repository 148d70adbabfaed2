/*
 * Models one auction category identified by an integer type, filling its title key, nature,
 * endpoint URL, template, submenu, live, Firebase, version and generic flags mostly by scanning
 * the cached auctions list from AuctionsManager for the first entry whose tag equals that type.
 * The constructors differ only in which values come from arguments, an AuctionBaseVO or an Auction
 * instead of that lookup. Where both are looked up, the nature is set before the URL, because the
 * URL loader falls back to the nature. The category checks such as isCars prefer a positive
 * template id and otherwise fall back to fixed type numbers.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.manager.AuctionsManager;
import com.ea.emiratesauction.util.Util;

import java.io.Serializable;

public class AuctionNode implements Serializable {

  /**
   * Template ids compared against auctionTemplate by isPlate, isCars, isSurplus, isProperty and
   * isMobile once hasAuctionTemplate is true.
   */
  public static final int AUCTION_TEMPLATE_PLATE = 1;
  public static final int AUCTION_TEMPLATE_CARS = 4;
  public static final int AUCTION_TEMPLATE_SURPLUS = 5;
  public static final int AUCTION_TEMPLATE_PROPERTY = 9;
  public static final int AUCTION_TEMPLATE_MOBILE = 11;
  /**
   * Type used for every cache lookup and fallback check; the generic constructor may hold a
   * remapped value here.
   */
  int auctionType;
  /**
   * Always set from the raw constructor input, so after new AuctionNode(16, true) this stays 16
   * while auctionType becomes 15, unless Util excludes 16.
   */
  int auctionTag;
  String phraseTitle;
  AuctionNature auctionNature;
  String endPointUrl;
  /**
   * Null or a value of 0 or below both mean no template, and the checks then use the type numbers.
   */
  Integer auctionTemplate;
  boolean hasSubMenu;
  boolean isLiveRunningAuction;
  boolean isFirebaseEnabled;
  String version;
  boolean isGeneric;
  AuctionTypeEnum auctionTypeEnum;
  /**
   * Not set by any constructor; only the setter and clone give it a value.
   */
  Integer submenuId;
  Integer ItemType;
  /**
   * Cached entry whose tag matches auctionType, or null when there is none.
   */
  Auction auction;

  /**
   * A type that Util excludes, given as its string form, is returned as is; otherwise the listed
   * numbers map to a partner (29 gives 1), and any other number is returned unchanged.
   */
  private int getAuctionTypeForGeneric(int auctionType) {

    if (Util.ignoreAuctionTypesForGlobalSearch(String.valueOf(auctionType))) {

      return auctionType;

    } else if (auctionType == 16) {

      auctionType = 15;

    }else if (auctionType == 14) {

      auctionType = 12;

    }else if (auctionType == 18) {
      auctionType = 7;
    } else if (auctionType == 23) {
      auctionType = 21;
    } else if (auctionType == 27) {
      auctionType = 25;
    } else if (auctionType == 29) {
      auctionType = 1;
    }

    return auctionType;
  }

  /**
   * The boolean only chooses whether to remap; the isGeneric field is still read from the cache
   * using the remapped type. The enum is built from the raw argument, but each remapped pair
   * resolves to the same enum value, for example 16 and 15 both give RAK.
   */
  public AuctionNode(int auctionType, boolean isGeneric) {

    this.auctionType = isGeneric ? getAuctionTypeForGeneric(auctionType) : auctionType;
    auctionTag = auctionType;
    phraseTitle = loadTitlePhraseKey();
    auctionNature = loadAuctionNature();
    endPointUrl = loadAuctionEndPointUrl();
    auctionTemplate = loadAuctionTemplateId();
    hasSubMenu = loadHasSubMenu();
    isLiveRunningAuction = loadHasRunningAuction();
    isFirebaseEnabled = loadIsFirebaseEnabled();
    version = loadVersion();
    this.isGeneric = loadGeneric();
    auctionTypeEnum = loadAuctionTypeEnum(auctionType);
    auction = loadAuction();
  }

  public AuctionNode(int auctionType) {
    this.auctionType = auctionType;
    auctionTag = auctionType;
    phraseTitle = loadTitlePhraseKey();
    auctionNature = loadAuctionNature();
    endPointUrl = loadAuctionEndPointUrl();
    auctionTemplate = loadAuctionTemplateId();
    hasSubMenu = loadHasSubMenu();
    isLiveRunningAuction = loadHasRunningAuction();
    isFirebaseEnabled = loadIsFirebaseEnabled();
    version = loadVersion();
    isGeneric = loadGeneric();
    auctionTypeEnum = loadAuctionTypeEnum(auctionType);
    auction = loadAuction();
  }

  /**
   * The given nature is stored before the URL is loaded, so the URL fallback uses it and not a
   * looked-up nature.
   */
  public AuctionNode(int auctionType, AuctionNature auctionNature) {
    this.auctionType = auctionType;
    auctionTag = auctionType;
    this.auctionNature = auctionNature;
    phraseTitle = loadTitlePhraseKey();
    endPointUrl = loadAuctionEndPointUrl();
    auctionTemplate = loadAuctionTemplateId();
    hasSubMenu = loadHasSubMenu();
    isLiveRunningAuction = loadHasRunningAuction();
    isFirebaseEnabled = loadIsFirebaseEnabled();
    version = loadVersion();
    isGeneric = loadGeneric();
    auctionTypeEnum = loadAuctionTypeEnum(auctionType);
    auction = loadAuction();
  }

  /**
   * Used by clone; the URL and generic flag come from the caller, and the template, submenu, live,
   * Firebase and version values are still looked up.
   */
  public AuctionNode(int auctionType, AuctionNature auctionNature, String endPointUrl,
      boolean isGeneric) {
    this.auctionType = auctionType;
    auctionTag = auctionType;
    phraseTitle = loadTitlePhraseKey();
    this.auctionNature = auctionNature;
    this.endPointUrl = endPointUrl;
    auctionTemplate = loadAuctionTemplateId();
    hasSubMenu = loadHasSubMenu();
    isLiveRunningAuction = loadHasRunningAuction();
    isFirebaseEnabled = loadIsFirebaseEnabled();
    version = loadVersion();

    this.isGeneric = isGeneric;
    auctionTypeEnum = loadAuctionTypeEnum(auctionType);
    auction = loadAuction();
  }

  /**
   * The URL and template come from the VO; an empty URL is reloaded later by getEndPointUrl.
   */
  public AuctionNode(AuctionBaseVO auctionBaseVO) {
    auctionType = auctionBaseVO.getAuctionType();
    auctionTag = auctionBaseVO.getAuctionType();
    phraseTitle = loadTitlePhraseKey();
    auctionNature = loadAuctionNature();

    endPointUrl = auctionBaseVO.getEndPointUrl();
    auctionTemplate = auctionBaseVO.getAuctionTemplate();
    hasSubMenu = loadHasSubMenu();
    isLiveRunningAuction = loadHasRunningAuction();
    isFirebaseEnabled = loadIsFirebaseEnabled();
    version = loadVersion();
    isGeneric = loadGeneric();
    auctionTypeEnum = loadAuctionTypeEnum(auctionType);
    auction = loadAuction();
  }

  /**
   * Every value is copied from the argument except the enum and the auction field, which is the
   * cached entry with the same tag and can be null or a different object from the argument.
   */
  public AuctionNode(Auction auction) {

    auctionType = auction.getType();
    auctionTag = auction.getType();
    phraseTitle = auction.getTitlephraseKey();
    auctionNature = auction.getAuctionNature();

    endPointUrl = auction.getEndPointUrl();
    auctionTemplate = auction.getAuctionTemplate();
    hasSubMenu = auction.hasSubMenu();
    isLiveRunningAuction = auction.isLiveAuctionRunning();
    isFirebaseEnabled = auction.isFireBaseEnabled();
    version = auction.getVersion();
    isGeneric = auction.isGeneric();
    auctionTypeEnum = loadAuctionTypeEnum(auctionType);
    this.auction = loadAuction();
  }

  @Override
  public AuctionNode clone() {
    // This constructor reruns the cache lookups; the setters below then overwrite their results,
    // so the copy matches this node even if the cache has changed.
    AuctionNode auctionNode = new AuctionNode(auctionType, auctionNature, endPointUrl, isGeneric);

    auctionNode.setAuctionTag(auctionTag);
    auctionNode.setPhraseTitle(phraseTitle);
    auctionNode.setHasSubMenu(hasSubMenu);
    auctionNode.isLiveRunningAuction = isLiveRunningAuction;
    auctionNode.setFirebaseEnabled(isFirebaseEnabled);
    auctionNode.version = version;
    auctionNode.setAuctionTypeEnum(auctionTypeEnum);
    auctionNode.setAuctionTemplate(auctionTemplate);
    auctionNode.setSubmenuId(submenuId);
    auctionNode.setItemType(ItemType);
    // The Auction reference is shared between the original and the copy.
    auctionNode.auction = auction;

    return auctionNode;
  }

  public int getAuctionType() {
    return auctionType;
  }

  public Auction getAuction() {
    return auction;
  }


  public boolean isGeneric() {
    return isGeneric;
  }

  public void setAuctionType(int auctionType) {
    this.auctionType = auctionType;
  }

  public int getAuctionTag() {
    return auctionTag;
  }

  public void setAuctionTag(int auctionTag) {
    this.auctionTag = auctionTag;
  }

  public String getEndPointUrl() {
    // An empty or null URL is reloaded and stored, so later calls skip the lookup.
    if (endPointUrl == null || endPointUrl.length() == 0) {
      endPointUrl = loadAuctionEndPointUrl();
    }
    // Never returns null, because a null Util result becomes an empty string.
    return endPointUrl != null ? endPointUrl : "";
  }

  public boolean isCharityAuction() {
    // Checks auctionType, which may be remapped, and not auctionTag.
    return auctionType == 43;
  }

  public void setEndPointUrl(String endPointUrl) {
    this.endPointUrl = endPointUrl;
  }

  public String getVersion() {
    // Only a null version gives the default; loadVersion returns an empty string when no entry
    // matches, and that empty string is returned as is.
    return version != null ? version : "v2";
  }

  public AuctionNature getAuctionNature() {
    return auctionNature;
  }

  public void setAuctionNature(AuctionNature auctionNature) {
    this.auctionNature = auctionNature;
  }

  public String getPhraseTitle() {
    return phraseTitle;
  }

  public void setPhraseTitle(String phraseTitle) {
    this.phraseTitle = phraseTitle;
  }

  public boolean isOnline() {
    return getAuctionNature() == AuctionNature.ONLINE;
  }


  public boolean isPhysicalOrDirect() {
    // A WISHLIST or NO_AUCTION nature matches none of these checks.
    return getAuctionNature() == AuctionNature.DIRECT
        || getAuctionNature() == AuctionNature.PHYSICAL;
  }

  public boolean isDirect() {
    return getAuctionNature() == AuctionNature.DIRECT;
  }


  public boolean isAuctionHasImages() {
    // Gives the same result as isContainsMedia.
    return isCars() || isProperty() || isSurplus();
  }

  public boolean isPhysical() {
    return getAuctionNature() == AuctionNature.PHYSICAL;
  }

  public boolean isNoAuction() {
    return getAuctionNature() == AuctionNature.NO_AUCTION;
  }

  public void setAuctionTypeEnum(AuctionTypeEnum auctionTypeEnum) {
    this.auctionTypeEnum = auctionTypeEnum;
  }

  /**
   * This method we can use to load AuctionTypeEnum !
   *
   * @param auctionType, pass auction type to load enum value
   * @return Auction Type Enum
   */
  public AuctionTypeEnum loadAuctionTypeEnum(int auctionType) {
    return AuctionTypeEnum.getAuctionTypeEnum(auctionType);
  }


  private AuctionNature loadAuctionNature() {
    try {

      // This type becomes ONLINE without reading the cache.
      if (auctionType == 251) {

        return AuctionNature.ONLINE;
      }
      AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
      if (auctionsVO != null) {
        for (Auction auction : auctionsVO.getAuctions()) {
          if (auction.getAuctionTag() == auctionType) {
            // The first kind with a positive count wins in the order online, direct, physical; an
            // entry with online count 0 and direct count 3 gives DIRECT.
            if (auction.getOnline() != null && auction.getOnline().getCount() > 0) {
              return AuctionNature.ONLINE;
            } else if (auction.getDirect() != null && auction.getDirect().getCount() > 0) {
              return AuctionNature.DIRECT;
            } else if (auction.getPhysical() != null && auction.getPhysical().getCount() > 0) {
              return AuctionNature.PHYSICAL;
            } else {
              return AuctionNature.NO_AUCTION;
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached when there is no cache, no matching entry, or an exception.
    return AuctionNature.NO_AUCTION;
  }

  private String loadAuctionEndPointUrl() {
    //look up the URL in the cached auctions list first

    try {
      AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
      if (auctionsVO != null) {
        for (Auction auction : auctionsVO.getAuctions()) {
          if (auction.getAuctionTag() == auctionType) {
            // A matching entry without any auction does not return, and the scan goes on to later
            // entries with the same tag.
            if (auction.hasAnyAuction()) {
              if (auction.getEndPointUrl() != null && auction.getEndPointUrl().length() > 0) {
                return auction.getEndPointUrl();
              } else if (auction.hasOnline() || auction.hasDirect() || auction.hasPhysical()) {
                return Util.getAuctionUrl(auctionType, auctionType, auction.hasOnline(),
                    auction.hasDirect(), auction.hasPhysical());
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {

      // Needs auctionNature set first; a null, NO_AUCTION or WISHLIST nature falls through to an
      // online-only URL.
      if (auctionNature == AuctionNature.ONLINE || auctionNature == AuctionNature.DIRECT
          || auctionNature == AuctionNature.PHYSICAL) {
        return Util.getAuctionUrl(auctionType, auctionType, auctionNature == AuctionNature.ONLINE,
            auctionNature == AuctionNature.DIRECT, auctionNature == AuctionNature.PHYSICAL);
      }
      return Util.getAuctionUrl(auctionType, auctionType, true, false, false);

    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  private String loadTitlePhraseKey() {

    try {
      AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
      if (auctionsVO != null) {
        for (Auction auction : auctionsVO.getAuctions()) {
          if (auction.getAuctionTag() == auctionType) {
            String lang = auction.getTitlephraseKey();

            // An empty key from the entry is replaced by a phrase that Util builds from the whole
            // entry.
            if (lang != null && lang.length() > 0) {
              return lang;
            } else {

                return Util.getAuctionPhrase(auction);

            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // When the cache gives nothing, only type 10 gets a fixed key; every other type gets an empty
    // string.
    if (auctionType == 10) {
      return "btnAll";
    }
    return "";
  }


  private Auction loadAuction() {
    try {
      AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
      if (auctionsVO != null) {
        for (Auction auction : auctionsVO.getAuctions()) {
          // The first match wins, so any later entries with the same tag are never returned.
          if (auction.getAuctionTag() == auctionType) {
            return auction;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();

    }
    return null;
  }

  private String loadVersion() {
    try {
      AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
      if (auctionsVO != null) {
        for (Auction auction : auctionsVO.getAuctions()) {
          if (auction.getAuctionTag() == auctionType) {
            return auction.getVersion();
          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returns an empty string rather than null, which keeps getVersion from applying its default.
    return "";
  }

  private boolean loadGeneric() {
    try {
      AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
      if (auctionsVO != null) {
        for (Auction auction : auctionsVO.getAuctions()) {
          if (auction.getAuctionTag() == auctionType) {
            return auction.isGeneric();
          }
        }
      }

    } catch (Exception e) {
    }
    return false;
  }

  private Integer loadAuctionTemplateId() {
    try {
      AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
      if (auctionsVO != null) {
        for (Auction auction : auctionsVO.getAuctions()) {

          if (auction.getAuctionTag() == auctionType) {
            Integer auctionTemplate = auction.getAuctionTemplate();
            // A matching entry with a null or non-positive template is skipped, and the scan
            // continues.
            if (auctionTemplate != null && auctionTemplate > 0) {
              return auctionTemplate;
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returns 0, not null, so hasAuctionTemplate is false for a node built without a template.
    return 0;
  }

  private boolean loadHasSubMenu() {
    try {
      AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
      if (auctionsVO != null) {
        for (Auction auction : auctionsVO.getAuctions()) {
          if (auction.getAuctionTag() == auctionType) {
            // Takes the flag from the first matching entry, and false when none matches.
            return auction.hasSubMenu();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  private boolean loadHasRunningAuction() {
    try {
      AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
      if (auctionsVO != null) {
        for (Auction auction : auctionsVO.getAuctions()) {
          if (auction.getAuctionTag() == auctionType) {
            return auction.isLiveAuctionRunning();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean isAuctionInHomeSort(int auctionTag) {
    // Unlike the private loaders, this has no try block, so exceptions from the manager reach the
    // caller.
    AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
    if (auctionsVO != null) {
      for (Auction auction : auctionsVO.getAuctions()) {
        if (auction.getAuctionTag() == auctionTag) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean loadIsFirebaseEnabled() {
    try {
      AuctionsVO auctionsVO = AuctionsManager.getInstance().getAuctionsVO();
      if (auctionsVO != null) {
        for (Auction auction : auctionsVO.getAuctions()) {
          if (auction.getAuctionTag() == auctionType) {
            return auction.isFireBaseEnabled();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * to Check the given auction has AuctionTemplate or Not
   */
  public boolean hasAuctionTemplate() {
    // Treats null and any value of 0 or below as no template.
    return auctionTemplate != null && auctionTemplate > 0;
  }


  public boolean isPlate() {
    if (hasAuctionTemplate()) {
      // A template decides on its own: a template of 4 returns false here even when the enum is
      // AD.
      return auctionTemplate == AUCTION_TEMPLATE_PLATE;
    }
    return AuctionTypeEnum.isPlate(auctionTypeEnum);
  }

  public boolean isMobile() {
    if (hasAuctionTemplate()) {
      return auctionTemplate == AUCTION_TEMPLATE_MOBILE;
    }
    // Without a template, only the type number is checked.
    return auctionType == 11;
  }

  public boolean isCars() {
    if (hasAuctionTemplate()) {
      return auctionTemplate == AUCTION_TEMPLATE_CARS;
    }
    return auctionType == 4;
  }

  public boolean isVirtualLive() {
    // Always returns false whatever the type or template.
    return false;
  }

  public boolean isProperty() {

    if (hasAuctionTemplate()) {
      return auctionTemplate == AUCTION_TEMPLATE_PROPERTY;
    }
    // Type 251 counts as property here and is also forced to ONLINE by loadAuctionNature.
    return auctionType == 6 || auctionType == 9 || auctionType == 251;

  }

  public boolean isSurplus() {
    if (hasAuctionTemplate()) {
      return auctionTemplate == AUCTION_TEMPLATE_SURPLUS;
    }
    return auctionType == 5 || auctionType == 30 || auctionType == 19;

  }


  public boolean isContainsMedia() {
    return isCars() || isSurplus() || isProperty();
  }

  public void setAuctionTemplate(Integer auctionTemplate) {
    this.auctionTemplate = auctionTemplate;
  }

  public boolean isHasSubMenu() {
    return hasSubMenu;
  }

  public void setHasSubMenu(boolean hasSubMenu) {
    this.hasSubMenu = hasSubMenu;
  }

  public boolean isLiveRunningAuction() {
    return isLiveRunningAuction;
  }

  public boolean isFirebaseEnabled() {
    return isFirebaseEnabled;
  }

  public void setFirebaseEnabled(boolean firebaseEnabled) {
    isFirebaseEnabled = firebaseEnabled;
  }

  public enum AuctionNature {
    /**
     * loadAuctionNature never produces WISHLIST, so that value only arrives through a constructor
     * argument or the setter.
     */
    ONLINE, DIRECT, PHYSICAL, NO_AUCTION, WISHLIST,

  }

  public Integer getSubmenuId() {
    return submenuId;
  }

  public void setSubmenuId(Integer submenuId) {
    this.submenuId = submenuId;
  }

  public boolean hasItemType() {
    // Null means no item type has been set; clone copies the value through.
    return ItemType != null;
  }

  public Integer getItemType() {
    return ItemType;
  }

  public void setItemType(Integer itemType) {
    ItemType = itemType;
  }

  @Override
  public String toString() {
    // Only the type, nature, URL, title, tag and template are printed.
    return "AuctionNode{" +
        "auctionType=" + auctionType +
        ", auctionNature=" + auctionNature +
        ", endPointUrl='" + endPointUrl + '\'' +
        ", phraseTitle='" + phraseTitle + '\'' +
        ", auctionTag=" + auctionTag +
        ", auctionTemplate=" + auctionTemplate +
        '}';
  }

  public enum AuctionTypeEnum {
    AD, SHJ, AJM, RAK, FUJ, UAQ, CAR, SURPLUS, PROPERTY, MOBILENUMBER, SKYWARD, AD_PHYSICAL, UNKNOWN;


    public static boolean isPlate(AuctionTypeEnum auctionType) {
      // The seven plate values, including AD_PHYSICAL, are the ones that count as plates.
      return auctionType == AD || auctionType == AD_PHYSICAL || auctionType == SHJ || auctionType == AJM
          || auctionType == RAK || auctionType == FUJ || auctionType == UAQ;
    }

    /**
     * This method to load getAuctionTypeEnum !
     *
     * @param auctionType, pass auction type to getAuctionTypeEnum
     * @return Auction Type Enum
     */
    public static AuctionTypeEnum getAuctionTypeEnum(int auctionType) {

      // Each pair holds an id together with the number that getAuctionTypeForGeneric maps it to,
      // so both ids give the same value; any number not listed gives UNKNOWN.
      if (auctionType == 1 || auctionType == 29) {

        return AD;
      } else if (auctionType == 21 || auctionType == 23) {

        return SHJ;
      } else if (auctionType == 25 || auctionType == 27) {

        return AJM;
      } else if (auctionType == 15 || auctionType == 16) {

        return RAK;
      } else if (auctionType == 12 || auctionType == 14) {

        return FUJ;
      } else if (auctionType == 7 || auctionType == 18) {

        return UAQ;
      } else if (auctionType == 11) {

        return MOBILENUMBER;
      } else if (auctionType == 63) {

        return SKYWARD;
      } else if (auctionType == 2) {

        return AD_PHYSICAL;
      }
      return UNKNOWN;
    }


  }


}
