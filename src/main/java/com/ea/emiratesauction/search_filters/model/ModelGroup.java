/*
 * Groups model options under one make, identified by makeId and make; the no-argument constructor
 * leaves all three fields null for later assignment.
 */
package com.ea.emiratesauction.search_filters.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelGroup implements Serializable {
    public String makeId;
    public String make;            // Make name

    public ArrayList<Option> models;

    public ModelGroup() {
    }

    public ModelGroup(String makeId, String make, ArrayList<Option> models) {
        this.makeId = makeId;
        this.make = make;
        this.models = models;
    }
}
