/*
 * Car is an auction vehicle record. Gson fills it from JSON, reading only the @Expose fields, or
 * one of two static parsers builds it from a decoded map that is either flat or nested into
 * AuctionInfo, Info and Specifications sections. Several getters resolve a value in layers,
 * reading the car's own field first and then a fallback object. So make, model, body and year come
 * from specifications when the flat fields are null, the image comes from Info and the id comes
 * from the auction lot. Titles join make and model, and each setter has a with* twin that returns
 * this so fields can be set in one chained expression.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({
        "NullableProblems",
        "unused"
})
public class Car extends AuctionBaseVO
{

    // Explicit id from JSON or the flat parser; the nested parser fills it from the auction lot
    // instead.
    @Expose
    private Integer carID;
    @Expose
    private Integer imgCount;
    @Expose
    private String subModelAr;
    @Expose
    private String subModelEn;
    @Expose
    private String mileage;
    @Expose
    private Integer makeID;
    @Expose
    private Integer modelID;
    @Expose
    private Integer bodyId;
    @Expose
    private Integer year;
    @Expose
    private String makeEn;
    @Expose
    private String makeAr;
    @Expose
    private String modelEn;
    @Expose
    private String modelAr;
    @Expose
    private String bodyEn;
    @Expose
    private String bodyAr;
    // Fallback source for the make, model, body and year getters whenever the matching flat field
    // is null; the JSON key is "Specifications".
    @SerializedName("Specifications")
    @Expose
    private CarSpecifications specifications;
    @SerializedName("KVSpecs")
    @Expose
    private KVSpecs kVSpecs;
    @SerializedName("Options")
    @Expose
    private List<Object> options = new ArrayList<Object>();
    @SerializedName("Info")
    @Expose
    private Info info;
    @Expose
    private String descriptionAr;
    @Expose
    private String descriptionEn;
    // JSON key "RefreshInterval"; no conversion or default is applied, so it stays null when
    // absent.
    @SerializedName("RefreshInterval")
    @Expose
    private Integer refreshInterval;


    @Expose
    private String documentEn;
    @Expose
    private String documentAr;


    /**
     * Builds a car from a flat map holding the car fields directly.
     */
    public static Car parseVehicleFromFlatHashMap(HashMap hashMap)
    {
        Car car = new Car();
        // carID and imgCount are read as any Number, so both Integer and Long values are accepted;
        // a missing key leaves the field null.
        car.carID = hashMap.get("carID") != null ? ((Number) hashMap.get("carID")).intValue() : null;
        car.imgCount = hashMap.get("imgCount") != null ? ((Number) hashMap.get("imgCount")).intValue() : null;
        // image, sharingLink and auctionInfo are not declared in this class; they are inherited
        // fields assigned directly here.
        car.image = (String) hashMap.get("image");
        car.subModelAr = (String) hashMap.get("subModelAr");
        car.subModelEn = (String) hashMap.get("subModelEn");
        car.mileage = (String) hashMap.get("mileage");
        // These three keys must be present and hold Long values: a missing key throws
        // NullPointerException on intValue and an Integer value throws ClassCastException, unlike
        // carID above which accepts any Number.
        car.makeID = ((Long) hashMap.get("makeID")).intValue();
        car.modelID = ((Long) hashMap.get("modelID")).intValue();
        car.bodyId = ((Long) hashMap.get("bodyId")).intValue();
        // A missing year becomes 0 rather than null, so getYear returns 0 and never falls back to
        // specifications for a car built here.
        car.year = hashMap.get("year") != null ? ((Long) hashMap.get("year")).intValue() : 0;
        car.makeEn = (String) hashMap.get("makeEn");
        car.makeAr = (String) hashMap.get("makeAr");
        car.modelEn = (String) hashMap.get("modelEn");
        car.modelAr = (String) hashMap.get("modelAr");
        car.bodyEn = (String) hashMap.get("bodyEn");
        car.bodyAr = (String) hashMap.get("bodyAr");
        car.sharingLink = (String) hashMap.get("sharingLink");
        // The nested maps are handed whole to their own classes' parsers, which produce
        // auctionInfo and info.
        car.auctionInfo = AuctionInfo.parseAuctionInfoFromHashMap((HashMap) hashMap.get("AuctionInfo"));
        // The Info parsed here is what getImage falls back to when the map had no image key.
        car.info = Info.parseInfoFromHashMap((HashMap) hashMap.get("Info"));

        return car;
    }

    /**
     * Builds a car from a nested map with AuctionInfo, Info and Specifications sections.
     */
    public static Car parseVehicleFromHashMap(HashMap hashMap)
    {
        Car car = new Car();
        // All three sections must be present, since their values are read below without null
        // checks.
        HashMap auctionInfoHash = (HashMap) hashMap.get("AuctionInfo");
        HashMap infoHash = (HashMap) hashMap.get("Info");
        HashMap specHash = (HashMap) hashMap.get("Specifications");
        // The car id is the auction lot from the AuctionInfo section, not a carID key; imgCount
        // and the sub-model names are not set by this parser and stay null.
        car.carID = ((Long) auctionInfoHash.get("lot")).intValue();
        car.image = (String) infoHash.get("image");
        // Mileage arrives as a Long and is stored as its decimal text, e.g. 45000 becomes "45000".
        car.mileage = ((Long) specHash.get("mileage")).toString();
        car.makeID = ((Long) hashMap.get("makeID")).intValue();
        car.modelID = ((Long) hashMap.get("modelID")).intValue();
        car.bodyId = ((Long) hashMap.get("bodyId")).intValue();
        car.year = hashMap.get("year") != null ? ((Long) hashMap.get("year")).intValue() : 0;
        // Make, Model and BodyType are each a sub-map of Specifications holding "en" and "ar"
        // strings.
        car.makeEn = (String) ((HashMap) specHash.get("Make")).get("en");
        car.makeAr = (String) ((HashMap) specHash.get("Make")).get("ar");
        car.modelEn = (String) ((HashMap) specHash.get("Model")).get("en");
        car.modelAr = (String) ((HashMap) specHash.get("Model")).get("ar");
        car.bodyEn = (String) ((HashMap) specHash.get("BodyType")).get("en");
        car.bodyAr = (String) ((HashMap) specHash.get("BodyType")).get("ar");
        car.sharingLink = (String) hashMap.get("sharingLink");
        // Sharing messages are read only by this nested parser; the flat parser leaves them null.
        car.sharingMsgEn = (String) hashMap.get("sharingMsgEn");
        car.sharingMsgAr = (String) hashMap.get("sharingMsgAr");
        car.auctionInfo = AuctionInfo.parseAuctionInfoFromHashMap((HashMap) hashMap.get("AuctionInfo"));
        car.info = Info.parseInfoFromHashMap((HashMap) hashMap.get("Info"));

        return car;
    }

    public Integer getRefreshInterval()
    {
        return refreshInterval;
    }

    public void setRefreshInterval(Integer refreshInterval)
    {
        this.refreshInterval = refreshInterval;
    }

    // Same assignment as the setter but returns this, so calls chain, e.g. new
    // Car().withCarID(7).withYear(2020).
    public Car withRefreshInterval(Integer refreshInterval)
    {
        this.refreshInterval = refreshInterval;
        return this;
    }

    public String getDocumentEn()
    {
        return documentEn;
    }

    public void setDocumentEn(String documentEn)
    {
        this.documentEn = documentEn;
    }

    public Car withDocumentEn(String documentEn)
    {
        this.documentEn = documentEn;
        return this;
    }

    @Override
    public String getImage()
    {
        // The image set on the base object wins; only when it is null does the image come from the
        // Info section, which must then be non-null.
        if (super.getImage() != null)
        {
            return super.getImage();
        } else
        {
            return info.getImage();
        }

    }

    public String getDocumentAr()
    {
        return documentAr;
    }

    public void setDocumentAr(String documentAr)
    {
        this.documentAr = documentAr;
    }

    public Car withDocumentAr(String documentAr)
    {
        this.documentAr = documentAr;
        return this;
    }

    public CarSpecifications getSpecifications()
    {
        return specifications;
    }

    public void setSpecifications(CarSpecifications specifications)
    {
        this.specifications = specifications;
    }

    public Car withSpecifications(CarSpecifications specifications)
    {
        this.specifications = specifications;
        return this;
    }

    public KVSpecs getKVSpecs()
    {
        return kVSpecs;
    }

    public void setKVSpecs(KVSpecs kVSpecs)
    {
        this.kVSpecs = kVSpecs;
    }

    public Car withKVSpecs(KVSpecs kVSpecs)
    {
        this.kVSpecs = kVSpecs;
        return this;
    }

    public List<Object> getOptions()
    {
        return options;
    }

    public void setOptions(List<Object> options)
    {
        this.options = options;
    }

    public Car withOptions(List<Object> options)
    {
        this.options = options;
        return this;
    }

    public Info getInfo()
    {
        return info;
    }

    public void setInfo(Info info)
    {
        this.info = info;
    }

    public Car withInfo(Info info)
    {
        this.info = info;
        return this;
    }

    public Integer getCarID()
    {
        // Explicit id first, otherwise the lot from the auction info, so a car that carries only
        // auction data still reports an id.
        if (carID != null)
        {
            return carID;
        } else
        {
            return getAuctionInfo().getLot();
        }
    }

    public void setCarID(Integer carID)
    {
        this.carID = carID;
    }

    public Car withCarID(Integer carID)
    {
        this.carID = carID;
        return this;
    }

    // These CarDesc accessors read and write descriptionAr, whose JSON key is the field name
    // "descriptionAr" since no @SerializedName is given.
    public String getCarDescAr()
    {
        return descriptionAr;
    }

    public void setCarDescAr(String descriptionAr)
    {
        this.descriptionAr = descriptionAr;
    }

    public Car withCarDescAr(String descriptionAr)
    {
        this.descriptionAr = descriptionAr;
        return this;
    }

    public String getCarDescEn()
    {
        return descriptionEn;
    }

    public void setCarDescEn(String descriptionEn)
    {
        this.descriptionEn = descriptionEn;
    }

    public Car withCarDescEn(String descriptionEn)
    {
        this.descriptionEn = descriptionEn;
        return this;
    }


    public Integer getImgCount()
    {
        return imgCount;
    }

    public void setImgCount(Integer imgCount)
    {
        this.imgCount = imgCount;
    }

    public Car withImgCount(Integer imgCount)
    {
        this.imgCount = imgCount;
        return this;
    }

    // Sets the inherited image that getImage prefers over Info's image.
    public Car withImage(String image)
    {
        this.image = image;
        return this;
    }

    public String getSubModelAr()
    {
        return subModelAr;
    }

    public void setSubModelAr(String subModelAr)
    {
        this.subModelAr = subModelAr;
    }

    public Car withSubModelAr(String subModelAr)
    {
        this.subModelAr = subModelAr;
        return this;
    }

    public String getSubModelEn()
    {
        return subModelEn;
    }

    public void setSubModelEn(String subModelEn)
    {
        this.subModelEn = subModelEn;
    }

    public Car withSubModelEn(String subModelEn)
    {
        this.subModelEn = subModelEn;
        return this;
    }

    public String getMileage()
    {
        return mileage;
    }

    public void setMileage(String mileage)
    {
        this.mileage = mileage;
    }

    public Car withMileage(String mileage)
    {
        this.mileage = mileage;
        return this;
    }

    public Integer getMakeID()
    {
        return makeID;
    }

    public void setMakeID(Integer makeID)
    {
        this.makeID = makeID;
    }

    public Car withMakeID(Integer makeID)
    {
        this.makeID = makeID;
        return this;
    }

    public Integer getModelID()
    {
        return modelID;
    }

    public void setModelID(Integer modelID)
    {
        this.modelID = modelID;
    }

    public Car withModelID(Integer modelID)
    {
        this.modelID = modelID;
        return this;
    }

    public Integer getBodyId()
    {
        return bodyId;
    }

    public void setBodyId(Integer bodyId)
    {
        this.bodyId = bodyId;
    }

    public Car withBodyId(Integer bodyId)
    {
        this.bodyId = bodyId;
        return this;
    }

    public Integer getYear()
    {
        // Three-way fallback: year 2019 returns 2019; year null with specifications present
        // returns the specifications' year; both null returns 0.
        return year == null ? specifications == null ? 0 : specifications.getYear() : year;
    }

    public void setYear(Integer year)
    {
        this.year = year;
    }

    public Car withYear(Integer year)
    {
        this.year = year;
        return this;
    }

    public String getMakeEn()
    {
        // Flat field first, then the Make entry of specifications, else an empty string when
        // neither source exists.
        if (makeEn != null)
        {
            return makeEn;
        } else if (specifications != null)
        {
            return specifications.getMake().getMakeEn();
        } else
        {
            return "";
        }
    }

    public void setMakeEn(String makeEn)
    {
        this.makeEn = makeEn;
    }

    public Car withMakeEn(String makeEn)
    {
        this.makeEn = makeEn;
        return this;
    }

    public String getMakeAr()
    {
        // Same order as getMakeEn, using the Arabic make name.
        if (makeAr != null)
        {
            return makeAr;
        } else if (specifications != null)
        {
            return specifications.getMake().getMakeAr();
        } else
        {
            return "";
        }
    }

    public void setMakeAr(String makeAr)
    {
        this.makeAr = makeAr;
    }

    public Car withMakeAr(String makeAr)
    {
        this.makeAr = makeAr;
        return this;
    }

    public String getModelEn()
    {
        // Flat field, then the Model entry of specifications, else an empty string.
        if (modelEn != null)
        {
            return modelEn;
        } else if (specifications != null)
        {
            return specifications.getModel().getEn();
        } else
        {
            return "";
        }
    }

    public void setModelEn(String modelEn)
    {
        this.modelEn = modelEn;
    }

    public Car withModelEn(String modelEn)
    {
        this.modelEn = modelEn;
        return this;
    }

    public String getModelAr()
    {
        // Flat field, then the Arabic model name from specifications, else an empty string.
        if (modelAr != null)
        {
            return modelAr;
        } else if (specifications != null)
        {
            return specifications.getModel().getAr();
        } else
        {
            return "";
        }
    }

    public void setModelAr(String modelAr)
    {
        this.modelAr = modelAr;
    }

    public Car withModelAr(String modelAr)
    {
        this.modelAr = modelAr;
        return this;
    }

    public String getBodyEn()
    {
        // Flat field, then the BodyType entry of specifications, else an empty string.
        if (bodyEn != null)
        {
            return bodyEn;
        } else if (specifications != null)
        {
            return specifications.getBodyType().getEn();
        } else
        {
            return "";
        }
    }

    public void setBodyEn(String bodyEn)
    {
        this.bodyEn = bodyEn;
    }

    public Car withBodyEn(String bodyEn)
    {
        this.bodyEn = bodyEn;
        return this;
    }

    public String getBodyAr()
    {
        if (bodyAr != null)
        {
            return bodyAr;
        } else if (specifications != null)
        {
            return specifications.getBodyType().getAr();
        } else
        {
            return "";
        }
    }

    public void setBodyAr(String bodyAr)
    {
        this.bodyAr = bodyAr;
    }

    public Car withBodyAr(String bodyAr)
    {
        this.bodyAr = bodyAr;
        return this;
    }

    @Override
    public String getTitleEn()
    {
        // Joins the resolved make and model with one space, e.g. make "X" and model "Y" give "X
        // Y"; with neither source available the title is a single space.
        return this.getMakeEn() + " " + this.getModelEn();
    }

    @Override
    public String getTitleAr()
    {
        // Arabic counterpart built the same way from getMakeAr and getModelAr.
        return this.getMakeAr() + " " + this.getModelAr();
    }
}
