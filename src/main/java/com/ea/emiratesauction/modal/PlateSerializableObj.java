/*
 * Takes a snapshot of a Plate's display values into a Serializable object that holds only strings,
 * Integers and booleans. The constructor reads the Plate once, so later changes to that Plate are
 * not seen.
 */
package com.ea.emiratesauction.modal;

import java.io.Serializable;

public class PlateSerializableObj implements Serializable{

    public PlateSerializableObj(Plate original){
        this.plateNumber = original.getPlateNumber();
        this.plateCode = original.getPlateCode();
        this.plateId = original.getPlateId();
        // Flags are stored as already decided booleans, so a null isBike becomes false and a null
        // showOnPlateOption becomes true, following Plate's rules.
        this.isBike = original.isBike();
        this.isClassic = original.isClassic();
        this.cdnSuffixShortPlate = original.getCdnSuffixShortPlate();
        this.cdnSuffixLongPlate = original.getCdnSuffixLongPlate();
        this.showOnPlateOption = original.isShowOnPlateOption();
    }

    private String plateCode;

    private Integer plateNumber;

    private Integer plateId;

    private boolean isBike;

    private boolean isClassic;

    private String cdnSuffixShortPlate;

    private String cdnSuffixLongPlate;

    private boolean showOnPlateOption;

    public Integer getPlateNumber() {
        return plateNumber;
    }
    public String getPlateCode(){
        return plateCode;
    }

    public Integer getPlateId(){
        return plateId;
    }

    public boolean isBike()
    {
        return isBike;
    }

    public boolean isClassic()
    {
        return isClassic;
    }

    public String getCdnSuffixShortPlate() {
        return cdnSuffixShortPlate;
    }

    public String getCdnSuffixLongPlate() {
        return cdnSuffixLongPlate;
    }

    public boolean isShowOnPlateOption() {
        return showOnPlateOption;
    }

    /**
     * Recomputed from the two stored flags, giving the same answer Plate gave at construction.
     */
    public boolean isCdnPlate() {
        return isBike() || isClassic();
    }
}
