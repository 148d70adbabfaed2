// Stand-in for the Places SDK (com.google.android.libraries.places, its closure not served by any registry): a place picked in the autocomplete screen.
package com.google.android.libraries.places.api.model;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Only the fields asked for are filled; the others stay null. */
public final class Place {

    public enum Field {
        ADDRESS_COMPONENTS, LAT_LNG, VIEWPORT, NAME
    }

    private final String name;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    private Place(String name, LatLng latLng, AddressComponents addressComponents) {
        this.name = name;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    /** The place called {@code name}, with its position and address from {@code address} when one was found. */
    public static Place of(String name, Address address, List<Field> fields) {
        LatLng latLng = null;
        AddressComponents components = null;
        if (address != null && fields.contains(Field.LAT_LNG) && address.hasLatitude() && address.hasLongitude()) {
            latLng = new LatLng(address.getLatitude(), address.getLongitude());
        }
        if (address != null && fields.contains(Field.ADDRESS_COMPONENTS)) {
            List<AddressComponent> list = new ArrayList<>();
            add(list, address.getSubThoroughfare(), address.getSubThoroughfare(), "street_number");
            add(list, address.getThoroughfare(), address.getThoroughfare(), "route");
            add(list, address.getLocality(), address.getLocality(), "locality");
            add(list, address.getAdminArea(), address.getAdminArea(), "administrative_area_level_1");
            add(list, address.getCountryName(), address.getCountryCode(), "country");
            add(list, address.getPostalCode(), address.getPostalCode(), "postal_code");
            components = new AddressComponents(list);
        }
        return new Place(fields.contains(Field.NAME) ? name : null, latLng, components);
    }

    private static void add(List<AddressComponent> list, String name, String shortName, String type) {
        if (name != null) {
            list.add(new AddressComponent(name, shortName != null ? shortName : name, type));
        }
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
