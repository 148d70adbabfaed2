/*
 * Detail model for a single mobile number auction, fetched by sendRequest and parsed by Gson into
 * this class. Its getters choose English or Arabic text through EALocale and turn a missing
 * categoryColVertical or categoryColHorizontal into an empty string. getMobile copies the shared
 * fields into a Mobile so the list-item helpers can be used on the details.
 * getMaxMobilePackageBenefitsCount reads a phrase override first and otherwise falls back to the
 * loaded plans.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.AuctionTerms;
import com.ea.emiratesauction.modal.MobilePackage;
import com.ea.emiratesauction.modal.PackageDetails;
import com.ea.emiratesauction.modal.Plan;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EALocale;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileDetails extends BaseAuctionDetails {

    /**
     * Shared by all calls and overwritten by each sendRequest, so it holds the path of the most
     * recent request.
     */
    public static String requestType;
    private static final EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class aClass = MobileDetails.class;
    @Expose
    private Integer categoryId = 0;
    @Expose
    private Integer mobileId;
    @Expose
    private String categoryColVertical;
    @Expose
    private String categoryColHorizontal;
    @SerializedName("hasPackages")
    String hasPackages;
    /**
     * Plans come from the "MobilePlansNew" key, and the list starts empty rather than null.
     */
    @Expose
    @SerializedName("MobilePlansNew")
    private ArrayList<Plan> plansList = new ArrayList<>();
    /**
     * Read from either "mobileNumber" or "CardNumber".
     */
    @Expose
    @SerializedName(alternate = "CardNumber", value = "mobileNumber")
    private String mobileNumber;
    @Expose
    private String code;
    @Expose
    private String Number;
    @Expose
    private String nameEn;
    @Expose
    private String nameAr;
    @Expose
    private String descriptionEn;
    @Expose
    private String descriptionAr;
    @Expose
    private String DetailsButtonTextAr;
    @Expose
    private String DetailsButtonTextEn;
    @Expose
    @SerializedName("PackageDetails")
    private PackageDetails packageDetails;
    @Expose
    private Integer ItemType;
    @Expose
    private String MembershipCardImageURL;

    @Expose
    @SerializedName("AuctionTerms")
    AuctionTerms auctionTerms;

    @SerializedName("SkywardBenefits")
    public List<SkywardBenefits> benefitsListSkywards;

    @SerializedName("SkywardBands")
    public List<SkywardBand> skywardBandList;

    /**
     * The request path is the auction's endpoint URL, a slash and categoryId; an endpoint "x" with
     * category "5" gives "x/5". plateId is handed to EANetworkRequest as its last argument.
     */
    public static void sendRequest(Context context, Auction auction, String categoryId, String plateId, OnNetworkResponseListener listener) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> parameters = EANetworkUtil.getDefaultParams(context);
        requestType = auction.getEndPointUrl() + "/" + categoryId;
        if (requestType != null)
            new EANetworkRequest(context, headers, parameters, requestMethod, requestType, aClass, listener, 0, plateId).sendRequest();
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNumber() {
        return Number;
    }

    public Integer getMobileId() {
        return mobileId;
    }

    public String getName() {
        if (EALocale.isEnglish()) return nameEn;
        else return nameAr;
    }

    public ArrayList<Plan> getPlansList() {
        return plansList;
    }

    /**
     * True only for a non-null, non-empty plan list; haveSkywardsPlan applies the same test to the
     * Skyward benefits.
     */
    public boolean havePlans() {
        return plansList != null && plansList.size() > 0;
    }

    public boolean haveSkywardsPlan() {
        return benefitsListSkywards != null && !benefitsListSkywards.isEmpty();
    }

    public PackageDetails getPackageDetails() {
        return packageDetails;
    }

    public String getDescription() {
        if (EALocale.isEnglish()) {
            return descriptionEn;
        } else {
            return descriptionAr;
        }
    }

    public String getDetailsButtonText() {
        if (EALocale.isEnglish()) {
            return DetailsButtonTextEn;
        } else {
            return DetailsButtonTextAr;
        }
    }

    public String getCategoryColVertical() {
        // Never returns null, because a missing value becomes the empty string, which
        // hasCategoryColHorizontal treats as absent for the horizontal value.
        if (categoryColVertical != null) {
            return categoryColVertical;
        }
        return "";
    }

    public String getCategoryColHorizontal() {
        if (categoryColHorizontal != null) {
            return categoryColHorizontal;
        }
        return "";
    }

    public boolean hasCategoryColHorizontal() {
        String category = getCategoryColHorizontal();
        return category != null && !category.isEmpty();
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    /**
     * Each call builds a new Mobile carrying this detail's number, code, ids, names, item type and
     * auction info. Descriptions, tag words and other list-only fields are left unset.
     */
    public Mobile getMobile() {
        return new Mobile(mobileNumber, code, Number, mobileId, categoryId, nameEn, nameAr, ItemType, getAuctionInfo());
    }

    /**
     * A phrase named MaxMobilePackageBenefitsCount takes precedence whenever it exists and is not
     * "0". It must parse as an integer, or Integer.parseInt throws NumberFormatException.
     */
    public int getMaxMobilePackageBenefitsCount() {
        int maxMobilePackageBenefitsCount = 0;

        if (PhrasesManager.getInstance().getPhrase("MaxMobilePackageBenefitsCount") != null &&
                !PhrasesManager.getInstance().getPhrase("MaxMobilePackageBenefitsCount").equalsIgnoreCase("0")) {
            maxMobilePackageBenefitsCount = Integer.parseInt(PhrasesManager.getInstance().getPhrase("MaxMobilePackageBenefitsCount"));
        }else {
            // Otherwise the result is the largest benefits list size across every package of every
            // plan, skipping null lists. Example: packages with 3 and 5 benefits give 5, and no
            // plans give 0.
            if (plansList != null) {
                for (Plan plan : plansList) {
                    if (plan.getMobilePackages() != null) {
                        for (MobilePackage mp : plan.getMobilePackages()) {
                            if (mp.getMobilePackageBenefitsList() != null) {
                                int mobilePackageBenefitsCount = mp.getMobilePackageBenefitsList().size();
                                if (mobilePackageBenefitsCount > maxMobilePackageBenefitsCount) {
                                    maxMobilePackageBenefitsCount = mobilePackageBenefitsCount;
                                }
                            }
                        }
                    }
                }
            }
        }

        return maxMobilePackageBenefitsCount;
    }

    public AuctionTerms getAuctionTerms() {
        return auctionTerms;
    }

    public String getMembershipCardImageURL() {
        return MembershipCardImageURL;
    }
}
