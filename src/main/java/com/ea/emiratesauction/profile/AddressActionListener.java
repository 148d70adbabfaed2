/*
 * Callbacks an address row fires for its actions: make default, edit, open map, or select it for
 * delivery.
 */
package com.ea.emiratesauction.profile;

import com.ea.emiratesauction.purchases.delivery.listing.DeliveryAddress;

public interface AddressActionListener {

    // make default address
    void onChooseDefaultAddress(DeliveryAddress address);

    void onChooseEditAddress(DeliveryAddress address);

    void onAddressMapView(DeliveryAddress address);

    void onSelectAddress(DeliveryAddress address);
}
