package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of image/imageurls for the revamped view-on-car screen: the flat list of picture URLs
 * ("ImageUrls"), sent beside the per-make "CarImages" of CarImages.
 */
public class CarImagesRevamp extends BaseVO {

    @SerializedName("ImageUrls")
    @Expose
    private ArrayList<String> carImages = new ArrayList<>();

    public ArrayList<String> getCarImages() {
        return carImages;
    }
}
