/*
 * Holds string constants that name auction types. The class has no state or methods, and the
 * values keep their mixed letter case exactly as written.
 */
package com.ea.emiratesauction.modal;

public class AuctionType{
    public static final String UQPLATES = "UQPlates";
    public static final String ADPLATES = "ADPlates";
    public static final String SURPLUS = "Surplus";
    public static final String CARS = "Cars";
    public static final String ADPROPERTY = "adproperty";
    public static final String DXBPROPERTY = "propertydxb";
    public static final String PHYSICALADPLATES = "PhysicalADPlates";
    public static final String PHYSICAL_MOBILENUMBERS = "PhysicalMobileNumbers";
}
