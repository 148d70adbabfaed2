// Stand-in for the Places SDK (com.google.android.libraries.places, its closure not served by any registry): one part of a place's address.
package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

public final class AddressComponent {

    private final String name;
    private final String shortName;
    private final List<String> types;

    AddressComponent(String name, String shortName, String type) {
        this.name = name;
        this.shortName = shortName;
        this.types = Collections.singletonList(type);
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    /** Address types such as "street_number", "route", "locality", "country". */
    public List<String> getTypes() {
        return types;
    }
}
