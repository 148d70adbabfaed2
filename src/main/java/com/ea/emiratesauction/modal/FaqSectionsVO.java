/*
 * Wraps the FaqSections list from a Gson response; the list starts empty, and the getter returns
 * the stored list itself.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FaqSectionsVO extends BaseVO  {


    @Expose
    private ArrayList<FaqSection> FaqSections = new ArrayList<>();

    public ArrayList<FaqSection> getFaqSections() {
        return FaqSections;
    }

}
