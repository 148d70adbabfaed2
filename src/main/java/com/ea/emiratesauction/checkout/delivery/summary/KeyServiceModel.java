/*
 * Gson model for a key-ordering response: the orderable key types plus the request's status, id,
 * dates and texts. The language-specific fields are picked by Consts.CURRENTLANGUAGE, with 0
 * giving English and any other value Arabic.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KeyServiceModel extends BaseVATModel {

    @Expose
    @SerializedName("KeyTypes")
    ArrayList<KeyType> keyTypes = new ArrayList<KeyType>();

    @Expose
    Integer Status;
    @Expose
    String StatusText;
    @Expose
    String StatusDescEn;
    @Expose
    String StatusDescAr;
    @Expose
    String PhraseKey_Icon;
    @Expose
    String RequestDateAr;
    @Expose
    String RequestDateEn;
    @Expose
    Integer KeyRequestId;
    @Expose
    String btnOrderKeys;

    /**
     * True only for a non-null list with at least one entry.
     */
    public boolean hasKeyServiceInfo() {
        return getKeyTypes() != null && getKeyTypes().size() > 0;
    }

    public String getBtnOrderKeys(){
        return btnOrderKeys;
    }
    public String getPhraseKey_Icon(){
        return PhraseKey_Icon;
    }
    public ArrayList<KeyType> getKeyTypes() {
        return keyTypes;
    }

    public Integer getStatus() {
        return Status;
    }

    public Integer getKeyRequestId() {
        return KeyRequestId;
    }

    public String getStatusText() {
        return StatusText;
    }


    public String getStatusDesc() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return StatusDescEn;
        } else {
            return StatusDescAr;
        }
    }

    public String getRequestDate() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return RequestDateEn;
        } else {
            return RequestDateAr;
        }
    }
}
