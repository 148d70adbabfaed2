/*
 * Holds one terms-and-conditions entry with English and Arabic titles, a general link and
 * per-language links, either parsed by Gson or built through the constructor.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsandCondition
{
    @Expose
    @SerializedName("titleEn")
    private String titleEn;
    @Expose
    @SerializedName("titleAr")
    private String titleAr;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("tlinkar")
    private String tlinkar;
    @Expose
    @SerializedName("tlinken")
    private String tlinken;

    public TermsandCondition(String titleEn,String titleAr,String link,String tlinkar,String tlinken)
    {
        this.titleEn=titleEn;
        this.titleAr=titleAr;
        this.link=link;
        this.tlinkar=tlinkar;
        this.tlinken=tlinken;
    }
    /**
     * Language 0 picks tlinken, any other the Arabic tlinkar; a null or empty choice falls back to
     * the general link, which may itself be null.
     */
    public String getTermsandConditionLink()
    {
        String link = "";

        if(Consts.CURRENTLANGUAGE == 0)
            link = tlinken;
        else
            link = tlinkar;

        if(link == null || link.isEmpty())
            link = this.link;
        return link;
    }
}
