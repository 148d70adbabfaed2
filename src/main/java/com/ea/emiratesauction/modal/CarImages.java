package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of image/imageurls and image/bikeimages: the car makes with their model pictures.
 */
public class CarImages extends BaseVO {

    @SerializedName("CarImages")
    @Expose
    private List<CarImage> carImages = new ArrayList<>();

    public List<CarImage> getCarImages() {
        return carImages;
    }
}
