/*
 * Data holder that pairs an AboutUs value with an image string, read and written through plain
 * getters and setters.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

@SuppressWarnings("ALL")
public class AboutUsVO extends BaseVO {

    private AboutUs AboutUs;
    @Expose
    private String image;

    public AboutUs getAboutUs() {
        return AboutUs;
    }

    public void setAboutUs(AboutUs aboutUs) {
        AboutUs = aboutUs;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
