package com.ea.emiratesauction.viewoncar.model;

import com.ea.emiratesauction.modal.Car;

/**
 * One car model picture of the view-on-car list: a Car with only its make, model and image set.
 */
public class CarItem extends Car {

    public CarItem(String makeEn, String makeAr, String modelEn, String modelAr, String imageUrl) {
        withMakeEn(makeEn).withMakeAr(makeAr).withModelEn(modelEn).withModelAr(modelAr).withImage(imageUrl);
    }

    public String getImageUrl() {
        return getImage();
    }
}
