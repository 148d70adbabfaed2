/*
 * Holds a provider image URL in an En and an Ar variant. getProviderImage returns the En value
 * when Consts.CURRENTLANGUAGE is 0, and the Ar value for any other value.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Consts;

public class ProviderDetails {
    private String ProviderImageEn,ProviderImageAr;

    public String getProviderImageEn() {
        return ProviderImageEn;
    }

    public void setProviderImageEn(String providerImageEn) {
        ProviderImageEn = providerImageEn;
    }

    public String getProviderImageAr() {
        return ProviderImageAr;
    }

    public void setProviderImageAr(String providerImageAr) {
        ProviderImageAr = providerImageAr;
    }

    public String getProviderImage() {
        return Consts.CURRENTLANGUAGE == 0 ? ProviderImageEn : ProviderImageAr;
    }
}
