/*
 * Response wrapper that Gson fills with a single TermsAndConditions object from the key matching
 * the field name, exposed through a getter and setter.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class TermsAndConditionsVO extends BaseVO
{
    @Expose
    private TermsAndConditions TermsAndConditions;


    public TermsAndConditions getTermsAndConditions() {
        return TermsAndConditions;
    }

    public void setTermsAndConditions(TermsAndConditions termsAndConditions) {
        this.TermsAndConditions = termsAndConditions;
    }
}
