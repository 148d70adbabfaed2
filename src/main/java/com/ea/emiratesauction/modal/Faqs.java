/*
 * Wraps the Faqs list from a Gson response. The list starts empty, and setFaqs may replace it with
 * any list, including null.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Faqs extends BaseVO  {

    @Expose
    private List<Faq> Faqs = new ArrayList<Faq>();

    public List<Faq> getFaqs() {
        return Faqs;
    }

    public void setFaqs(List<Faq> faqs) {
        Faqs = faqs;
    }
}
