/*
 * Names two app stores and answers which one is in use. The first call to either check runs
 * loadAppType and caches the result in the static storeType, which later calls reuse.
 */
package com.ea.emiratesauction.util;

public enum EAStoreType {
    STORE_GOOGLE("Google"),
    STORE_HUAWEI("Huawei");


    private String type;
    private static EAStoreType storeType;

    EAStoreType(String type) {
        this.type = type;
    }

    public String type() {
        return type;
    }

    private static void loadAppType() {
        // With the labels declared above, "Huawei" does not equal "Google", so STORE_GOOGLE is
        // chosen.
        if (EAStoreType.STORE_HUAWEI.type.equalsIgnoreCase("Google")) {
            storeType = EAStoreType.STORE_HUAWEI;
        }
        else {
            storeType = EAStoreType.STORE_GOOGLE;
        }
    }

    public static boolean isGoogleStore() {
        if (storeType == null) {
            loadAppType();
        }

        return (storeType == EAStoreType.STORE_GOOGLE);
    }

    public static boolean isHuaweiStore() {
        if (storeType == null) {
            loadAppType();
        }

        return (storeType == EAStoreType.STORE_HUAWEI);
    }

}
