package com.ea.emiratesauction.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.TabletDetailsView;
import com.ea.emiratesauction.modal.CarImagesRevamp;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.viewoncar.adapter.GalleryImageViewOnCarAdapter;

import java.util.HashMap;

/**
 * "Plate on car" tab of the tablet details: the plate of the TabletDetailsView drawn on each car
 * image that image/imageurls lists for its plate type.
 */
public class PlateOnCarFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private Plate plateData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_plate_on_car, null);
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host must be TabletDetailsView, which keeps the plate of the listing row
        plateData = ((TabletDetailsView) getActivity()).plateData;
        if (plateData != null) {
            HashMap<String, String> params = new HashMap<>();
            // bike 1, classic 2, else 0, as the phone's view-on-car screen asks
            params.put("plateType", plateData.isBike() ? "1" : plateData.isClassic() ? "2" : "0");
            placeRequest("image/imageurls", CarImagesRevamp.class, params, false);
        }
        return mView;
    }

    @Override
    public void onAPIResponse(Object response, String tag) {
        super.onAPIResponse(response, tag);
        CarImagesRevamp carImages = (CarImagesRevamp) response;
        if (carImages != null && carImages.getCarImages() != null && !carImages.getCarImages().isEmpty()) {
            int auctionType = plateData.getAuctionInfo() != null && plateData.getAuctionInfo().getItemAuctionType() != null
                    ? plateData.getAuctionInfo().getItemAuctionType() : ((TabletDetailsView) getActivity()).auctionNode.getAuctionType();
            recyclerView.setAdapter(new GalleryImageViewOnCarAdapter(auctionType, getActivity(), plateData.isBike(), plateData.isClassic(),
                    plateData.getCdnSuffixLongPlate(), "" + plateData.getPlateNumber(), plateData.getPlateCode(),
                    // "code,number,sharing link,auction type" as the listing's view-on-car sends it
                    plateData.getPlateCode() + "," + plateData.getPlateNumber() + "," + plateData.getSharingLink() + "," + auctionType,
                    carImages.getCarImages()));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, String tag) {
        dismissProgressDialog();
    }
}
