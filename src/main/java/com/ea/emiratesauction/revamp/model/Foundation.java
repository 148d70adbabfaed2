/*
 * Serializable foundation entry with English and Arabic titles, country, background colour, image
 * URL and redirect URL. getFoundationTitle returns the Arabic title when Consts.CURRENTLANGUAGE is
 * 1 and the English title for any other value.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Consts;

import java.io.Serializable;

public class Foundation implements Serializable {

    private String TitleEn;
    private String Country;
    private String BackgroundColor;
    private String TitleAr;
    private String ImageUrl;
    private String RedirectUrl;


    public String getFoundationTitle() {
        if (Consts.CURRENTLANGUAGE == 1)
            return TitleAr;
        else
            return TitleEn;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getCountry() {
        return Country;
    }

    public String getRedirectUrl() {
        return RedirectUrl;
    }

    public String getBackgroundColor() {
        return BackgroundColor;
    }


}
