/*
 * Response that lists ticket categories: BaseVO's shared fields plus the Categories array, each
 * entry carrying its own sub-categories.
 */
package com.ea.emiratesauction.ticketing.model;

import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketCategory extends BaseVO {

    @SerializedName("Categories")
    @Expose
    private ArrayList<Categories> categoriesArrayList;

    public ArrayList<Categories> getCategoriesArrayList() {
        return categoriesArrayList;
    }


}
