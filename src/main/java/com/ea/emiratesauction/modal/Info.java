/*
 * Holds one item's detail data, mostly filled by Gson from JSON using the SerializedName keys,
 * with paired English and Arabic fields for most text. The single-language getters pick a field of
 * each pair from Consts: some test Consts.CURRENTLANGUAGE == 0 for English, others
 * Consts.isEnglish(). Coordinates live in two field pairs (latitude/lat and longitude/_long), and
 * each getter falls back to the other field of its pair. Media comes from JSON, from
 * parseInfoFromHashMap or from parseMediaItemsFromFirebase; setTopImagesForPlaceBidIfNeeded may
 * then shorten it, and getMediaItems falls back to one item built from image when the list is
 * empty.
 */
package com.ea.emiratesauction.modal;

import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.model.DeliveryCharges;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Info implements Serializable {

    @Expose
    private String addressAr;
    @Expose
    private String addressEn;
    @Expose
    private String area;
    @Expose
    private String areaAr;
    @Expose
    private String areaEn;
    @Expose
    private String areaInFoot;
    @Expose
    private String descriptionAr;
    @Expose
    private String descriptionEn;
    @Expose
    @SerializedName("descriptionListAr")
    private ArrayList<String> descriptionListAr;
    @Expose
    @SerializedName("descriptionListEn")
    private ArrayList<String> descriptionListEn;
    @Expose
    private Integer documentCount;
    @Expose
    @SerializedName("Documents")
    private List<Document> documents;
    @Expose
    private String image;
    @Expose
    private String landUseAr;
    @Expose
    private String landUseEn;
    /**
     * Paired with lat below; the coordinate getters read whichever of the two is set.
     */
    @Expose
    private String latitude;
    @Expose
    private String locationAr;
    @Expose
    private String locationEn;
    @Expose
    private String longitude;
    @Expose
    private String propertyType;
    @Expose
    private String propertyTypeAr;
    @Expose
    private String propertyTypeEn;
    @Expose
    private String subTitleAr;
    @Expose
    private String subTitleEn;
    @Expose
    private String titleAr;
    @Expose
    private String titleEn;
    @Expose
    private Integer canbid;

    @Expose
    private String version;

    @Expose
    @SerializedName("MatterPorts")
    private ArrayList<MatterPort> MatterPorts;

    @Expose
    private String sharingLink;

    @Expose
    private String shortdescriptionAr;

    @Expose
    private String shortdescriptionEn;

    @Expose
    private Integer surplusId;

    @Expose
    private Integer IsPhysicalAuction;

    @Expose
    private String locationTypeAr;

    @Expose
    private String locationTypeEn;

    @Expose
    @SerializedName("emirateLocationEn")
    private String emirateLocationEn;

    @Expose
    @SerializedName("emirateLocationAr")
    private String emirateLocationAr;

    @Expose
    private Integer propertyId;

    @Expose
    private Integer typeId;

    @Expose
    private String typeEn;

    @Expose
    private String typeAr;

    @Expose
    private Integer year;

    @Expose
    private Integer imgCount;

    /**
     * The JSON key "long" is a Java keyword, so it maps to this underscored field, which pairs
     * with longitude.
     */
    @Expose
    @SerializedName("long")
    private String _long;
    @Expose
    private String lat;

    @Expose
    private Integer showProxyBid;

    /**
     * Filled from the JSON key "Images" despite the field name.
     */
    @Expose
    @SerializedName("Images")
    private ArrayList<String> galleryListIndex = new ArrayList<>();

    /**
     * Not exposed to Gson; getMainMediaItem builds it lazily from image.
     */
    MediaItem mainMediaItem;

    private int emirateID;

    @Expose
    @SerializedName("RegisterRequirement")
    private ArrayList<RegisterRequirement> registerRequirementArrayList = new ArrayList<>();

    @Expose
    @SerializedName("DeliveryCharges")
    private ArrayList<DeliveryCharges> deliveryCharges = new ArrayList<>();

    @Expose
    @SerializedName("Faqs")
    private List<Faq> Faqs = new ArrayList<>();

    @Expose
    private Integer allowLotInspection;

    @Expose
    @SerializedName("Media")
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();

    @Expose
    @SerializedName("Videos")
    ArrayList<ItemVideo> videoList = new ArrayList<>();

    @Expose
    @SerializedName("Plate")
    com.ea.emiratesauction.revamp.model.Plate plate;

    @Expose
    private String subHeadingEn;
    @Expose
    private String subHeadingAr;

    @Expose
    private String InspectionLocationEn;
    @Expose
    private String InspectionLocationAr;

    @Expose
    private Long BidStartTime;

    /**
     * A language value of 0 selects English; any other value selects Arabic.
     */
    public String getInspectionLocation() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return InspectionLocationEn;
        } else {
            return InspectionLocationAr;
        }
    }

    public ArrayList<String> getDescriptionListEn(){
        return descriptionListEn;
    }

    public ArrayList<String> getDescriptionListAr(){
        return descriptionListAr;
    }

    /**
     * Only three values are copied from the map: Media, image and year. The Media cast is
     * unchecked, so the list holds whatever element type the map carries. The year must be present
     * and boxed as a Long: a missing key makes the intValue call throw NullPointerException, and
     * any other type throws ClassCastException.
     */
    public static Info parseInfoFromHashMap(HashMap map){

        Info info = new Info();

        info.mediaItems = (ArrayList<MediaItem>) map.get("Media");

        info.image = (String) map.get("image");

        info.year = ((Long) map.get("year")).intValue();

        return info;
    }

    public String getEmirateLocationEn() {
        return emirateLocationEn;
    }

    public void setEmirateLocationEn(String emirateLocationEn) {
        this.emirateLocationEn = emirateLocationEn;
    }

    public String getEmirateLocationAr() {
        return emirateLocationAr;
    }

    public void setEmirateLocationAr(String emirateLocationAr) {
        this.emirateLocationAr = emirateLocationAr;
    }

    /**
     * Only the value 1 counts; null or any other number gives false.
     */
    public boolean isPhysicalAuctionItem(){
        return (IsPhysicalAuction != null && IsPhysicalAuction == 1);
    }

    public ArrayList<MatterPort> getMatterPorts() {
        return MatterPorts;
    }

    public String getSharingLink() {
        return sharingLink;
    }

    /**
     * @return true when canbid is 1 or not set
     */
    public boolean getCanbid() {

        // Any value other than 1, such as 0 or 2, gives false.
        if(canbid != null){
            return (canbid == 1);
        }

        return true;
    }

    /**
     * Only the first requirement in the list is used; a null or empty list gives null.
     */
    public RegisterRequirement getRegisterRequirement() {

        if(registerRequirementArrayList != null && registerRequirementArrayList.size() > 0){
            return registerRequirementArrayList.get(0);
        }

        return null;
    }

    /**
     * Prefers latitude, then lat, then "0". Text that fails to parse is swallowed and leaves 0;
     * for example "25.2" gives 25.2, while "abc" gives 0.0.
     */
    public double getLatitudeDouble() {
        double lati = 0;

        try {
            String latiStr = (latitude != null) ? latitude : (lat != null) ? lat : "0";

            lati = Double.parseDouble(latiStr);

        }catch (Exception e){

        }

        return lati;
    }


    /**
     * Same fallback as getLatitudeDouble: longitude, then _long, then "0", with unparseable text
     * yielding 0.
     */
    public double getLongitudeDouble() {

        double lon =0;

        try {

            String longiStr = (longitude != null) ? longitude : (_long != null) ? _long : "0";

            lon = Double.parseDouble(longiStr);

        }catch (Exception e){

        }

        return lon;
    }

    /**
     * Any positive value enables inspection, unlike isPhysicalAuctionItem, which requires exactly
     * 1.
     */
    public boolean isAllowLotInspection(){
        return allowLotInspection!= null && allowLotInspection > 0;
    }

    public Integer getAllowLotInspection() {
        return allowLotInspection;
    }

    public String getPropertyTypeString(){
        if (Consts.isEnglish()){
            return getPropertyTypeEn();
        }else {
            return getPropertyTypeAr();
        }
    }

    public String getSubTitle(){
        if (Consts.isEnglish()){
            return getSubTitleEn();
        }else {
            return getSubTitleAr();
        }
    }

    public String getTitle(){
        if (Consts.isEnglish()){
            return getTitleEn();
        }else {
            return getTitleAr();
        }
    }

    public String getEmirateLocation(){
        if (Consts.isEnglish()){
            return getEmirateLocationEn();
        }else {
            return getEmirateLocationAr();
        }
    }

    public void setSharingLink(String sharingLink) {
        this.sharingLink = sharingLink;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getTypeEn() {
        return typeEn;
    }

    public void setTypeEn(String typeEn) {
        this.typeEn = typeEn;
    }

    public String getTypeAr() {
        return typeAr;
    }

    public void setTypeAr(String typeAr) {
        this.typeAr = typeAr;
    }

    /**
     * Returns the link of the first MatterPort whose thumbnail matches, ignoring case, or null
     * when none match. MatterPorts must not be null, and thumbnail must not be null when the list
     * has entries, or the loop throws NullPointerException.
     */
    public String getMatterPortShowCaseLink(String thumbnail) {

        for (MatterPort mp : MatterPorts) {
            if(thumbnail.equalsIgnoreCase(mp.getThumbnail())){
                return mp.getLink();
            }
        }

        return null;
    }

    public String getAddressEn() {
        return addressEn;
    }

    public void setAddressEn(String addressEn) {
        this.addressEn = addressEn;
    }

    public String getAddressAr() {
        return addressAr;
    }

    public void setAddressAr(String addressAr) {
        this.addressAr = addressAr;
    }

    /**
     * Prefers _long over longitude, which is the reverse of getLongitude's order; the two can
     * differ when both are set.
     */
    public String getLong() {
        return (_long != null) ? _long : longitude;
    }

    public void setLong(String aLong) {
        this._long = aLong;
    }

    /**
     * Prefers lat over latitude, which is the reverse of getLatitude's order.
     */
    public String getLat() {
        return (lat != null) ? lat : latitude;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    /**
     * Chooses by Consts.CURRENTLANGUAGE (0 means English) rather than Consts.isEnglish().
     */
    public String getDescription(){
        if(Consts.CURRENTLANGUAGE == 0){
            return getDescriptionEn();
        }

        return getDescriptionAr();
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getAreaAr() {
        return areaAr;
    }

    public void setAreaAr(String areaAr) {
        this.areaAr = areaAr;
    }

    public String getAreaEn() {
        return areaEn;
    }

    public void setAreaEn(String areaEn) {
        this.areaEn = areaEn;
    }

    public Integer getDocumentCount() {
        return documentCount;
    }

    public void setDocumentCount(Integer documentCount) {
        this.documentCount = documentCount;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public String getLandUseAr() {
        return landUseAr;
    }

    public void setLandUseAr(String landUseAr) {
        this.landUseAr = landUseAr;
    }

    public String getLandUseEn() {
        return landUseEn;
    }

    public void setLandUseEn(String landUseEn) {
        this.landUseEn = landUseEn;
    }

    public String getLocationAr() {
        return locationAr;
    }

    public void setLocationAr(String locationAr) {
        this.locationAr = locationAr;
    }

    public String getLocationEn() {
        return locationEn;
    }

    public void setLocationEn(String locationEn) {
        this.locationEn = locationEn;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getAreaInFoot() {
        return areaInFoot;
    }

    public void setAreaInFoot(String areaInFoot) {
        this.areaInFoot = areaInFoot;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * The with* methods assign a field and return this, so calls can be chained on one instance.
     */
    public Info withArea(String area) {
        this.area = area;
        return this;
    }

    public String getLatitude() {
        return (latitude != null) ? latitude : lat;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public Info withLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public ArrayList<String> getGalleryListIndex() {
        return galleryListIndex;
    }

    public List<Faq> getFaqs() {
        return Faqs;
    }

    /**
     * Only the first entry is used; a null or empty list gives null.
     */
    public DeliveryCharges getDeliveryCharges() {

        if(deliveryCharges != null && deliveryCharges.size() > 0){
                return deliveryCharges.get(0);
        }

        return null;
    }

    public String getLongitude() {
        return (longitude != null) ? longitude : _long;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Info withLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public void setImgCount(Integer imgCount) {
        this.imgCount = imgCount;
    }

    public Info withImgCount(Integer imgCount) {
        this.imgCount = imgCount;
        return this;
    }

    public String getImage() {
        return image;
    }

    /**
     * Built once from the current image, used as both arguments, and then cached. A later setImage
     * or withImage does not change the cached item.
     */
    private MediaItem getMainMediaItem(){
        if (mainMediaItem==null)
            mainMediaItem = new MediaItem(1,image,image);

        return mainMediaItem;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Info withImage(String image) {
        this.image = image;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public Integer getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Integer propertyId) {
        this.propertyId = propertyId;
    }

    public Info withPropertyId(Integer propertyId) {
        this.propertyId = propertyId;
        return this;
    }

    public String getPropertyTypeEn() {
        return propertyTypeEn;
    }

    public void setPropertyTypeEn(String propertyTypeEn) {
        this.propertyTypeEn = propertyTypeEn;
    }

    public Info withPropertyTypeEn(String propertyTypeEn) {
        this.propertyTypeEn = propertyTypeEn;
        return this;
    }

    public String getPropertyTypeAr() {
        return propertyTypeAr;
    }

    public void setPropertyTypeAr(String propertyTypeAr) {
        this.propertyTypeAr = propertyTypeAr;
    }

    public Info withPropertyTypeAr(String propertyTypeAr) {
        this.propertyTypeAr = propertyTypeAr;
        return this;
    }

    public String getSubTitleAr() {
        return subTitleAr;
    }

    public void setSubTitleAr(String subTitleAr) {
        this.subTitleAr = subTitleAr;
    }

    public Info withSubTitleAr(String subTitleAr) {
        this.subTitleAr = subTitleAr;
        return this;
    }

    public String getSubTitleEn() {
        return subTitleEn;
    }

    public void setSubTitleEn(String subTitleEn) {
        this.subTitleEn = subTitleEn;
    }

    public Info withSubTitleEn(String subTitleEn) {
        this.subTitleEn = subTitleEn;
        return this;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }

    public Info withTitleAr(String titleAr) {
        this.titleAr = titleAr;
        return this;
    }

    public String getTitleEn() {
        return titleEn;
    }

    /**
     * Reads the same title fields as getTitle, but chooses through Consts.CURRENTLANGUAGE instead
     * of Consts.isEnglish().
     */
    public String getPropertyTitle() {
        return getPropertyTitle(Consts.CURRENTLANGUAGE);
    }

    private String getPropertyTitle(int language){

        if(language == 0){
            return getTitleEn();
        }

        return getTitleAr();

    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public Info withTitleEn(String titleEn) {
        this.titleEn = titleEn;
        return this;
    }

    public String getPropertyLocation() {
        return getPropertyLocation(Consts.CURRENTLANGUAGE);
    }

    /**
     * Returns the locationType fields, not locationEn or locationAr.
     */
    private String getPropertyLocation(int language){
        if(language == 0){
            return getLocationTypeEn();
        }

        return getLocationTypeAr();
    }

    public String getLocationTypeEn() {
        return locationTypeEn;
    }

    public void setLocationTypeEn(String locationTypeEn) {
        this.locationTypeEn = locationTypeEn;
    }

    public Info withLocationTypeEn(String locationTypeEn) {
        this.locationTypeEn = locationTypeEn;
        return this;
    }

    public String getLocationTypeAr() {
        return locationTypeAr;
    }

    public void setLocationTypeAr(String locationTypeAr) {
        this.locationTypeAr = locationTypeAr;
    }

    public Info withLocationTypeAr(String locationTypeAr) {
        this.locationTypeAr = locationTypeAr;
        return this;
    }

    public Info withDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
        return this;
    }

    public Info withDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
        return this;
    }


    public Integer getSurplusId() {
        return surplusId;
    }

    public void setSurplusId(Integer surplusId) {
        this.surplusId = surplusId;
    }

    public String getShortdescriptionEn() {
        return shortdescriptionEn;
    }

    public String getShortdescriptionAr() {
        return shortdescriptionAr;
    }

    public Long getBidStartTime() {
        return BidStartTime;
    }

    /**
     * A null value counts as showing the proxy bid; only a value other than 1 hides it.
     */
    public boolean isShowProxyBid() {

        if(showProxyBid != null){
            return (showProxyBid == 1);
        }
        return true;
    }

    /**
     * Never returns null, but unlike getMediaItems it adds no fallback item when the list is
     * empty.
     */
    public ArrayList<MediaItem> getPropertyMediaImages() {

        if(mediaItems!=null) return mediaItems;
        return  new ArrayList<>();
    }

    /**
     * A non-empty list is returned itself, so changes made by the caller alter this object.
     * Otherwise a fresh one-item list holding the main media item from image is returned, and the
     * field is left untouched.
     */
    public ArrayList<MediaItem> getMediaItems() {

        if(mediaItems != null && mediaItems.size() > 0){
            return mediaItems;
        }

        ArrayList<MediaItem> mediaItems = new ArrayList<>();

        mediaItems.add(getMainMediaItem());

        return mediaItems;
    }

    /**
     * The limit defaults to 10 and is replaced by the "PlaceBidImagesCount" phrase when that
     * phrase parses as an integer. A limit of zero or less turns trimming off. For example, with
     * 15 items and a limit of 10, only the first 10 are kept. Copying the subList into a new
     * ArrayList keeps the field from being a view of the old list. Any failure, including a null
     * mediaItems, is caught and printed, leaving the list as it was.
     */
    public void setTopImagesForPlaceBidIfNeeded(){
        try {
            int noOfImagesForPlaceBid = 10;

            if (PhrasesManager.getInstance().contains("PlaceBidImagesCount")) {
                try {
                    noOfImagesForPlaceBid = Integer.parseInt(PhrasesManager.getInstance().getPhrase("PlaceBidImagesCount"));
                } catch (Exception e0) {
                    e0.printStackTrace();
                }
            }
            if (noOfImagesForPlaceBid > 0 && mediaItems.size() > noOfImagesForPlaceBid)
                    mediaItems = new ArrayList<MediaItem>(mediaItems.subList(0, noOfImagesForPlaceBid));


        } catch (Exception EVAL) {
            EVAL.printStackTrace();
        }
    }


    /**
     * The argument must be a Firebase DataSnapshot whose value is a map holding a "Media" map. If
     * "Media" is missing, the iterator call throws before clear runs, so the old list survives.
     */
    public void parseMediaItemsFromFirebase(Object snapshotObj) {

        DataSnapshot snapshot = (DataSnapshot) snapshotObj;
        HashMap hashData = (HashMap) snapshot.getValue();

        HashMap mediaData = (HashMap) hashData.get("Media");
        Iterator it = mediaData.entrySet().iterator();

        // Existing items are dropped, so the snapshot replaces the list rather than adding to it.
        mediaItems.clear();

        // Each value goes through a Gson round trip, first to JSON and then to MediaItem, to turn
        // the raw map into a typed object. Items follow the HashMap's iteration order, not their
        // key order.
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            Gson gson = new Gson();
            String json = gson.toJson(pair.getValue());

            MediaItem mediaItem = gson.fromJson(json, MediaItem.class);

            mediaItems.add(mediaItem);
        }

    }

    public boolean hasVideos(){

        if(videoList != null && videoList.size() > 0){
            return true;
        }

        return false;
    }

    public ArrayList<ItemVideo> getVideoList() {
        return videoList;
    }

    /**
     * A language value of 0 picks English. A null or empty subheading becomes "", so callers never
     * get null.
     */
    public String getSubHeading(){

        String subHeading;

        if(Consts.CURRENTLANGUAGE == 0){
            subHeading = subHeadingEn;
        }else {
            subHeading = subHeadingAr;
        }

        if (subHeading != null && subHeading.length() > 0){
            return subHeading;
        }

        return "";
    }

    public int getEmirateID() {
        return emirateID;
    }

    /**
     * The plate is returned only while the "enableDXBPlateFormat" phrase flag is on; otherwise the
     * result is null even if a plate was parsed.
     */
    public com.ea.emiratesauction.revamp.model.Plate getPlate() {
        if(PhrasesManager.getInstance().enable("enableDXBPlateFormat"))
        return plate;

        return null;
    }
}
