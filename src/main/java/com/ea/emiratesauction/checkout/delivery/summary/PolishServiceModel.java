/*
 * Holds car-polish service data mapped from JSON by Gson through @Expose fields, with VAT
 * calculation inherited from BaseVATModel. The date and description getters return the English
 * field when CURRENTLANGUAGE is 0 and the Arabic field for any other value.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

public class    PolishServiceModel extends BaseVATModel {
    @Expose
    String PhraseKey, PhraseKey_Icon, RequestDateEn, RequestDateAr;
    @Expose
    String StatusText, StatusDescAr, StatusDescEn;
    @Expose
    Integer Status, PolishRequestId;
    @Expose
    Float Price;

    /**
     * Service info counts as present only when Status was set; a missing Status leaves it null and
     * returns false.
     */
    public boolean hasPolishServiceInfo(){
        return getStatus() != null;
    }

    public Integer getStatus() {
        return Status;
    }

    public Integer getPolishRequestId() {
        return PolishRequestId;
    }

    /**
     * Returned boxed; callers that unbox it fail when the price is absent.
     */
    public Float getPrice() {
        return Price;
    }

    public String getPhraseKey() {
        return PhraseKey;
    }
    public String getPhraseKey_Icon() {
        return PhraseKey_Icon;
    }

    public String getStatusText() {
        return StatusText;
    }

    public String getStatusDesc() {
        return (Consts.CURRENTLANGUAGE == 0) ? StatusDescEn : StatusDescAr;
    }

    public String getRequestDate() {
        return (Consts.CURRENTLANGUAGE == 0) ? RequestDateEn : RequestDateAr;
    }
}
