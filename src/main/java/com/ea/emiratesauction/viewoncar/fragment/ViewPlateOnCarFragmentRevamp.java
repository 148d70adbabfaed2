/*
 * Lists car images for the plate in a vertical RecyclerView rather than showing one selectable
 * picture. onCreateView reads the plate from a JSON Plate or, failing that, a serialized
 * PlateSerializableObj. It then requests image templates with plate type 1 for bike, 2 for classic
 * and 0 otherwise. onAPIResponse hands the plate details, the data string and the returned images
 * to GalleryImageViewOnCarAdapter, which renders each item.
 */
package com.ea.emiratesauction.viewoncar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.CarImagesRevamp;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateSerializableObj;
import com.ea.emiratesauction.viewoncar.adapter.GalleryImageViewOnCarAdapter;
import com.google.gson.Gson;

import java.util.HashMap;

public class ViewPlateOnCarFragmentRevamp extends BaseFragment {

    private String data;
    private String longPlateCdnSuffix;
    private String plateNumber;
    private String plateCode;
    private Plate plateData;
    private RecyclerView recycler_view;
    private boolean isBike = false;
    private boolean isClassic = false;
    /**
     * Set only from the JSON Plate; with the serialized fallback it stays 0.
     */
    private int auctionTypeID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_full_list_viewoncar, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        recycler_view = mView.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        try {
            String plateObject = getArguments().getString("objectdata");
            Gson gson = new Gson();
            plateData = gson.fromJson(plateObject, Plate.class);
            if (plateData != null) {
                isBike = plateData.isBike();
                isClassic = plateData.isClassic();
                longPlateCdnSuffix = plateData.getCdnSuffixLongPlate();
                plateNumber = "" + plateData.getPlateNumber();
                plateCode = plateData.getPlateCode();
                // If getAuctionInfo throws, the fields above are already set and plateData is
                // non-null, so the fallback below is skipped and auctionTypeID stays 0.
                auctionTypeID = plateData.getAuctionInfo().getItemAuctionType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Runs only when no Plate came from JSON. If this also fails, the flags stay false and
            // the plate strings stay null.
            if (plateData == null) {
                PlateSerializableObj platess = (PlateSerializableObj) getArguments().getSerializable("PLATE_Serializable_OBJ");
                isBike = platess.isBike();
                isClassic = platess.isClassic();
                longPlateCdnSuffix = platess.getCdnSuffixLongPlate();
                plateNumber = "" + platess.getPlateNumber();
                plateCode = platess.getPlateCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data = getArguments().getString("data");

        showProgressDialog(phrases.getPhrase("lblLoading"));
        // Bike wins if both flags are set.
        if (isBike) {
            getLatestCarImages("1");
        } else if (isClassic) {
            getLatestCarImages("2");
        } else {
            getLatestCarImages("0");
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and screen event are set only when the plate came from JSON; a bike plate gets
        // the bike wording.
        if (plateData != null) {
            if (plateData.isBike()) {
                ((ViewOnCarActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnViewonBike"));
                sendGAViewScreen(phrases.getPhrase("btnViewonBike", 0));
            } else {
                ((ViewOnCarActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnViewonCar"));
                sendGAViewScreen(phrases.getPhrase("btnViewonCar", 0));
            }
        }
    }

    private void getLatestCarImages(String plateType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plateType", plateType);
        placeRequest("image/imageurls", CarImagesRevamp.class, params, false);
    }

    @Override
    public void onAPIResponse(Object response, String tag) {
        super.onAPIResponse(response, tag);
        dismissProgressDialog();
        // A null reply or an empty image list leaves the list empty; the progress dialog is
        // dismissed either way.
        CarImagesRevamp carImagesNew = (CarImagesRevamp) response;
        if (carImagesNew != null && !carImagesNew.getCarImages().isEmpty()) {
            GalleryImageViewOnCarAdapter adapter = new GalleryImageViewOnCarAdapter(auctionTypeID, getActivity(), isBike, isClassic, longPlateCdnSuffix, plateNumber, plateCode, data, carImagesNew.getCarImages());
            recycler_view.setAdapter(adapter);
        }
    }

    @Override
    public void onErrorResponse(VolleyError t, String tag) {
        // A failed request only removes the dialog, leaving the list empty.
        dismissProgressDialog();
    }
}
