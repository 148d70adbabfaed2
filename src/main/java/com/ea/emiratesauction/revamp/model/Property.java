/*
 * A property auction item mapped from JSON by Gson through the SerializedName keys. It answers
 * BaseAuctionItem's title, image, subtitle, version and search queries mostly from its Info
 * object, and reads lot and item id from auctionInfo. Area is derived lazily from the English
 * details values. Property type and ownership are looked up by English key in the
 * SpecificationsNew list. Most Info-backed getters dereference info without a null check, so they
 * need the "Info" object to be present in the parsed JSON.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Info;
import com.ea.emiratesauction.property_visit_appointment.model.PropertyAppointmentInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Property extends BaseAuctionItem {

    /**
     * Filled from the "Specification" key. getSpecifications returns it, and PropertyDetails shows
     * it as grid specifications.
     */
    @SerializedName("Specification")
    @Expose
    private ArrayList<SpecificationsModel> Specification;

    /**
     * Filled from "SpecificationsNew". getSpecificationsModel and getSpecificationsVehicle both
     * return it, and the key lookups below search it.
     */
    @SerializedName("SpecificationsNew")
    @Expose
    private ArrayList<SpecificationsModel> specificationsModel;

    @SerializedName("Info")
    @Expose
    private Info info;

    @SerializedName("SimilarItems")
    @Expose
    private ArrayList<Property> properties = new ArrayList<>();

    @SerializedName("Images")
    @Expose
    private ArrayList<String> propertyImages;

    @SerializedName("descriptionListEn")
    @Expose
    private ArrayList<String> descriptionListEn;

    @SerializedName("descriptionListAr")
    @Expose
    private ArrayList<String> descriptionListAr;

    @SerializedName("ProviderImageEn")
    @Expose
    private String ProviderImageEn;

    @SerializedName("ProviderImageAr")
    @Expose
    private String ProviderImageAr;

    @SerializedName("Tags")
    @Expose
    private ArrayList<Tags> tags;

    @SerializedName("PropertyAppointmentInfo")
    @Expose
    private PropertyAppointmentInfo propertyAppointmentInfo;

    /**
     * 1.0 is the "not derived yet" marker that getArea checks before parsing the details.
     */
    private Double area = 1.0;

    @SerializedName("DetailsEn")
    @Expose
    private DetailsItem detailItemEn;

    @SerializedName("DetailsAr")
    @Expose
    private DetailsItem detailItemAr;

    public Property() {
    }

    public String getProviderImageEn() {
        return ProviderImageEn;
    }

    public String getProviderImageAr() {
        return ProviderImageAr;
    }

    public PropertyAppointmentInfo getPropertyAppointmentInfo() {
        return propertyAppointmentInfo;
    }

    public ArrayList<String> getDescriptionListAr() {
        return descriptionListAr;
    }

    public ArrayList<String> getDescriptionListEn() {
        return descriptionListEn;
    }

    public boolean isMetaPortExists() {
        // True only when Info exists and its matter-port list is non-null and non-empty.
        if (info != null && info.getMatterPorts() != null && !info.getMatterPorts().isEmpty()) {
            return true;
        }
        return false;
    }

    public ArrayList<Property> getProperties() {
        return properties;
    }

    public ArrayList<Tags> getTags() {
        return tags;
    }

    public ArrayList<String> getPropertyImages() {
        return propertyImages;
    }

    public Info getInfo() {
        return info;
    }

    public Double getArea() {
        try {
            // Parses the second value (index 1) of the English details, keeping only digits and
            // dots. For example, "1,250.5 sq ft" becomes "1250.5", giving 1250.5. A null
            // detailItemEn, fewer than two values or an unparsable result throws inside the try,
            // which leaves 1.0. A parsed value of exactly 1 keeps the marker, so the parse runs
            // again on the next call.
            if (area == 1 && detailItemEn.getValues() != null && detailItemEn.getValues().size() > 0 && detailItemEn.getValues().get(1) != null) {
                area = Double.parseDouble(detailItemEn.getValues().get(1).replaceAll("[^0-9.]", ""));
            }
        } catch (Exception ignored) {
        }
        return area;
    }

    public ArrayList<SpecificationsModel> getSpecificationsModel() {
        return specificationsModel;
    }

    public ArrayList<SpecificationsModel> getSpecificationsVehicle() {
        return specificationsModel;
    }

    public ArrayList<SpecificationsModel> getSpecifications() {
        return Specification;
    }

    public SpecificationsModel getPropertyType() {
        if (specificationsModel != null) {
            for (SpecificationsModel spec : specificationsModel) {
                // Returns the first spec whose English key matches, or null when the list is null
                // or nothing matches.
                if ("Land Use".equals(spec.getKeyEn())) {
                    return spec;
                }
            }
        }
        return null;
    }

    public SpecificationsModel getOwnership() {
        if (specificationsModel != null) {
            for (SpecificationsModel spec : specificationsModel) {
                if ("Ownership Type".equals(spec.getKeyEn())) {
                    return spec;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isEqualType(Object type) {
        // Compares Info's property type string with the given object using String.equals, so type
        // must be an equal String for this to return true.
        return info.getPropertyTypeString().equals(type);
    }

    @Override
    public String getImage() {
        // An image set on the item takes precedence over the one in Info.
        if (image != null) {
            return image;
        }
        return info.getImage();
    }

    @Override
    public String getTitle() {
        return info.getTitle();
    }

    public String getSubTitle() {
        return info.getSubTitle();
    }

    @Override
    public List<String> getSearchString() {

        List<String> result = new ArrayList<>();
        // The search terms are the integer item id and the title. A null title is added as the
        // text "null".
        result.add(getAuctionInfo().getItemid().intValue() + "");
        result.add(getTitle() + "");

        return result;
    }

    @Override
    public String getSearchableTextForSearchView() {

        StringBuilder searchableText = new StringBuilder();
        searchableText.append(getAuctionInfo().getItemid()).append(" ");
        // The item id is appended twice: once as is, and once as returned by
        // convertEnglishNumbersToArabic. Titles and locations are added only when non-null, and
        // the final trim drops the trailing space.
        searchableText.append(convertEnglishNumbersToArabic(getAuctionInfo().getItemid())).append(" ");

        if (info.getTitleEn() != null) {
            searchableText.append(info.getTitleEn()).append(" ");
        }

        if (info.getTitleAr() != null) {
            searchableText.append(info.getTitleAr()).append(" ");
        }

        if (info.getEmirateLocation() != null) {
            searchableText.append(info.getEmirateLocation()).append(" ");
        }

        if (info.getPropertyLocation() != null) {
            searchableText.append(info.getPropertyLocation()).append(" ");
        }

        return searchableText.toString().trim();
    }

    /**
     * isGeneric is ignored. The asset id of a property is its lot number.
     */
    @Override
    public int getAssetId(boolean isGeneric) {
        return auctionInfo.getLot();
    }

    @Override
    public int getLot() {
        return auctionInfo.getLot();
    }

    @Override
    public String getItemTitle() {
        return getTitle();
    }

    @Override
    public String getItemSubTitle() {
        return info.getEmirateLocation();
    }

    public DetailsItem getDetailsItemEn() {
        return detailItemEn;
    }

    public DetailsItem getDetailsItemAr() {
        return detailItemAr;
    }

    private boolean isPreviousResultsPlaceHolder;

    public boolean isPreviousResultsPlaceHolder() {
        return isPreviousResultsPlaceHolder;
    }

    public void setPreviousResultsPlaceHolder(boolean isPreviousResultsPlaceHolder) {
        this.isPreviousResultsPlaceHolder = isPreviousResultsPlaceHolder;
    }

    @Override
    public String getVersion() {
        // The version from Info is preferred; the base-class version is used only when Info or its
        // version is null.
        if (getInfo() != null && getInfo().getVersion() != null) {
            return getInfo().getVersion();
        } else {
            return super.getVersion();
        }
    }

    @Override
    public String getConfirmBidTitle() {
        return getTitle();
    }
}
