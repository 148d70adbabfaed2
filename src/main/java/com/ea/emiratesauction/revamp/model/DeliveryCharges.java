/*
 * Holds delivery-charge text in English and Arabic plus a link and its type. The title and
 * description getters pick the language at call time, with 0 meaning English and any other value
 * Arabic.
 */
package com.ea.emiratesauction.revamp.model;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DeliveryCharges implements Serializable {
    @Expose
    private String titleEn;
    @Expose
    private String titleAr;
    @Expose
    private String descEn;
    @Expose
    private String descAr;
    @Expose
    private String link;

    @Expose
    private String linkType;

    public String getLinkType() {
        return linkType;
    }

    public String getTitle() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return this.titleEn;
        } else {
            return this.titleAr;
        }
    }

    public String getDesc() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return this.descEn;
        } else {
            return this.descAr;
        }
    }

    public String getLink() {
        return link;
    }
}
