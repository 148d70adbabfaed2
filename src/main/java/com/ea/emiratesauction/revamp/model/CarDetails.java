/*
 * Models the detail response for one car lot and fetches it. sendRequest builds the lot's URL from
 * the auction endpoint and hands it to EANetworkRequest with CarDetails.class as the item class.
 * Getters expose the parsed fields for the gallery details screen, and some of them wrap raw
 * fields in new ProviderDetails or DescriptionDetails objects on every call. getSpecificationList
 * pairs the English and Arabic key/value specs once and caches the result. getCar turns the basic
 * Specifications block into a Car for code that needs a listing item.
 */
package com.ea.emiratesauction.revamp.model;

import android.content.Context;

import com.ea.emiratesauction.modal.Auction;
import com.ea.emiratesauction.modal.CarSpecifications;
import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.modal.KVSpecs;
import com.ea.emiratesauction.modal.Options;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.ea.emiratesauction.revamp.listener.IDictionary;
import com.ea.emiratesauction.revamp.listener.OnNetworkResponseListener;
import com.ea.emiratesauction.revamp.type.EARequestMethod;
import com.ea.emiratesauction.revamp.util.EANetworkRequest;
import com.ea.emiratesauction.revamp.util.EANetworkUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CarDetails extends BaseGalleryAuctionDetails {
    /**
     * Shared by every CarDetails request and overwritten by each sendRequest call, so it holds the
     * URL of the most recent request.
     */
    public static String requestType = null;
    private static final EARequestMethod requestMethod = EARequestMethod.GET;
    private static Class itemClass = CarDetails.class;
    private ArrayList<ItemInfo> specificationList;

    public static EARequestMethod getRequestMethod() {
        return requestMethod;
    }

    public static String getRequestType() {
        return requestType;
    }

    public static void sendRequest(Context context, Auction auction, String lot, String type,
                                   OnNetworkResponseListener onDataChangeListener) {
        Map<String, String> headers = EANetworkUtil.getDefaultHeaders(context);
        HashMap<String, String> params = EANetworkUtil.getDefaultParams(context);
        // The endpoint is the auction's endpoint URL followed by "/" and the lot; type is the version.
        requestType = auction.getEndPointUrl() + "/" + lot;
        if (requestType != null) {
            EANetworkRequest<BaseModel> eaNetworkRequest = new EANetworkRequest<>(context,
                    headers, params, CarDetails.getRequestMethod(),
                    requestType, CarDetails.itemClass, onDataChangeListener, 0, type
            );
            eaNetworkRequest.sendRequest();
        }
    }

    @Expose
    @SerializedName("Info")
    private Info info;
    /**
     * Only getCar and toString read this block; getSpecifications returns the
     * "VehicleSpecifications" data instead.
     */
    @Expose
    @SerializedName("Specifications")
    private CarSpecifications specifications;
    @Expose
    @SerializedName("KVSpecs")
    private KVSpecs kVSpecs;
    @Expose
    @SerializedName("KVSpecsAr")
    private KVSpecs kVSpecsAr;
    /**
     * Starts as an empty list rather than null.
     */
    @Expose
    @SerializedName("Options")
    private ArrayList<Options> options = new ArrayList<>();

    @Expose
    @SerializedName("Tags")
    private ArrayList<Tags> tags;

    @Expose
    @SerializedName("Highlights")
    private ArrayList<Highlights> highlightsArrayList;
    @Expose
    private Integer carID;

    @Expose
    @SerializedName("descriptionListEn")
    private ArrayList<String> descriptionListEn;

    @Expose
    @SerializedName("descriptionListAr")
    private ArrayList<String> descriptionListAr;

    @Expose
    @SerializedName("ProviderImageAr")
    private String ProviderImageAr;

    @Expose
    @SerializedName("ProviderImageEn")
    private String ProviderImageEn;

    @Expose
    @SerializedName("VehicleSpecifications")
    private NewSpecifications newSpecifications;

    /**
     * Similar cars arrive as full Car objects under the JSON key "SimilarItems".
     */
    @Expose
    @SerializedName("SimilarItems")
    private ArrayList<Car> cars = new ArrayList<>();

    @Override
    public Info getInfo() {
        return info;
    }

    @Override
    public NewSpecifications getSpecifications() {
        return newSpecifications;
    }

    @Override
    public ArrayList<Options> getOptions() {
        return options;
    }

    @Override
    public ArrayList<Tags> getTags() {
        return tags;
    }

    @Override
    public ArrayList<Highlights> getHighlights() {
        return highlightsArrayList;
    }

    @Override
    public ArrayList<?> getSimilarItems() {
        return cars;
    }

    /**
     * Builds a new ProviderDetails on each call from the two image fields, so changes made to the
     * returned object are not kept.
     */
    @Override
    public ProviderDetails getProviderDetails() {
        ProviderDetails providerDetails = new ProviderDetails();
        providerDetails.setProviderImageAr(ProviderImageAr);
        providerDetails.setProviderImageEn(ProviderImageEn);
        return providerDetails;
    }

    @Override
    public DescriptionDetails getDescriptionDetails() {
        // Like the provider details, a fresh wrapper is made each time around the two parsed
        // description lists.
        DescriptionDetails descriptionDetails = new DescriptionDetails();
        descriptionDetails.setDescriptionListEn(descriptionListEn);
        descriptionDetails.setDescriptionListAr(descriptionListAr);
        return descriptionDetails;
    }

    /**
     * Both kVSpecs and kVSpecsAr must be parsed, since both are read by index.
     */
    public ArrayList<ItemInfo> getSpecificationList() {
        return getSpecificationList(kVSpecs, kVSpecsAr);
    }

    @Override
    public PropertyAppointmentInfo getPropertyAppointmentInfo() {
        return null;
    }

    // Pairs English and Arabic key/value specs by index; built once and cached
    private ArrayList<ItemInfo> getSpecificationList(IDictionary iDictionary, IDictionary iDictionaryAr) {
        // Once built, the list is returned as is, so later changes to the specs are not reflected.
        // iDictionary must be non-null, and iDictionaryAr must have at least as many keys and
        // values as iDictionary has keys, or indexing past its end throws. Example: 3 English keys
        // with 3 Arabic keys give 3 ItemInfo rows, each holding key and value in both languages.
        if (specificationList == null) {
            specificationList = new ArrayList<>();
            for (int i = 0; i < iDictionary.getKeys().size(); i++) {
                specificationList.add(new ItemInfo(iDictionary.getKeys().get(i),
                        iDictionary.getValues().get(i), iDictionaryAr.getKeys().get(i),
                        iDictionaryAr.getValues().get(i)));
            }
        }
        return specificationList;
    }

    @Override
    public String toString() {
        return "CarDetails{" +
                "info=" + info +
                ", specifications=" + specifications +
                ", kVSpecs=" + kVSpecs +
                ", kVSpecsAr=" + kVSpecsAr +
                ", options=" + options +
                '}';
    }

    /**
     * Falls back to year 0 and empty strings when the Specifications block is missing; when it is
     * present, getMake() and getModel() must be non-null. The Car constructor reads the lot from
     * getAuctionInfo(), so auction info must be set before this is called.
     */
    public Car getCar() {
        int year = this.specifications != null ? this.specifications.getYear() : 0;
        String makeEn = this.specifications != null ? this.specifications.getMake().getMakeEn() : "";
        String makeAr = this.specifications != null ? this.specifications.getMake().getMakeAr() : "";
        String modelEn = this.specifications != null ? this.specifications.getModel().getEn() : "";
        String modelAr = this.specifications != null ? this.specifications.getModel().getAr() : "";
        return new Car(year, makeEn, makeAr, modelEn, modelAr, getAuctionInfo());
    }
}
