package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One car make (English and Arabic name) with the pictures of its models.
 */
public class CarImage implements Serializable {

    @Expose
    private String en;
    @Expose
    private String ar;
    @Expose
    private List<Image> images = new ArrayList<>();

    public String getEn() {
        return en;
    }

    public String getAr() {
        return ar;
    }

    public List<Image> getImages() {
        return images;
    }
}
