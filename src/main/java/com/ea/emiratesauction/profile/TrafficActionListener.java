/*
 * Callback interface that supplies an owners listing and receives the traffic owner chosen for
 * opening or deletion.
 */
package com.ea.emiratesauction.profile;

import com.ea.emiratesauction.modal.OwnersListingV0;
import com.ea.emiratesauction.modal.TrafficOwner;

public interface TrafficActionListener {
    OwnersListingV0 getOwnersListing();
    void onChooseTrafficFile(TrafficOwner trafficOwnerV0);
    void onChooseDeleteTraffic(TrafficOwner trafficOwnerV0);
}
