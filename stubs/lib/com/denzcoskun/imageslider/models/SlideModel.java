// Stand-in for denzcoskun ImageSlideshow (com.denzcoskun.imageslider, not served by any registry): one image of a slider.
package com.denzcoskun.imageslider.models;

import com.denzcoskun.imageslider.constants.ScaleTypes;

public class SlideModel {

    private final String imageUrl;
    private final String title;
    private final ScaleTypes scaleType;

    public SlideModel(String imageUrl, ScaleTypes scaleType) {
        this.imageUrl = imageUrl;
        this.title = null;
        this.scaleType = scaleType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public ScaleTypes getScaleType() {
        return scaleType;
    }
}
