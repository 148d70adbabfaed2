/*
 * Describes one dynamic address-form field from the server: its id, type, bilingual title and
 * placeholder, current value and selectable options. Language-dependent getters choose English
 * when Consts.CURRENTLANGUAGE is 0 and Arabic otherwise. A spinner's chosen position is stored
 * alongside the server data.
 */
package com.ea.emiratesauction.checkout.address;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class GEOAddress implements Serializable {

    @Expose
    String field_id;
    @Expose
    String field_type;
    @Expose
    Integer is_mandatory;
    @Expose
    String is_to_display;
    @Expose
    String field_title_en;
    @Expose
    String field_title_ar;
    @Expose
    String field_title_img_url;
    @Expose
    String field_place_holder_en;
    @Expose
    String field_place_holder_ar;

    @Expose
    String value;
    @Expose
    ArrayList<Option> options = new ArrayList<>();

    public String getField_id() {
        return field_id;
    }

    public String getField_type() {
        return field_type;
    }

    /**
     * Only an explicit 1 marks the field mandatory; both null and any other number count as
     * optional.
     */
    public boolean isMandatory() {
        return is_mandatory != null && is_mandatory == 1;
    }

    public String getIs_to_display() {
        return is_to_display;
    }

    public String getField_title() {
        if(Consts.CURRENTLANGUAGE == 0){
            return field_title_en;
        }else{
            return field_title_ar;
        }
    }

    /**
     * Gives "" for a missing value, so callers can use string methods without a null check.
     */
    public String getValue() {
        return value != null ? value : "";
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    public int getSelectedIndexInSpinner() {
        return selectedIndexInSpinner;
    }

    public void setSelectedIndexInSpinner(int selectedIndexInSpinner) {
        this.selectedIndexInSpinner = selectedIndexInSpinner;
    }

    /**
     * Has no Expose annotation, so it holds view state rather than server data; it starts at 0,
     * the first option.
     */
    int selectedIndexInSpinner;

    public String getField_title_img_url() {
        return field_title_img_url;
    }

    public String getField_place_holder_en() {
        return field_place_holder_en != null ? field_place_holder_en : "";
    }

    public String getField_place_holder_ar() {
        return field_place_holder_ar != null ? field_place_holder_ar : "";
    }
    /**
     * Uses the null-safe getters, so the chosen language's placeholder is never null.
     */
    public String getField_place_holder() {
        if(Consts.CURRENTLANGUAGE == 0){
            return getField_place_holder_en();
        }else{
            return getField_place_holder_ar();
        }
    }
}
