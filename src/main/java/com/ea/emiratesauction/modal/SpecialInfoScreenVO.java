/*
 * Wraps a single SpecialInfoScreen on top of BaseVO and exposes it through a plain getter and
 * setter.
 */
package com.ea.emiratesauction.modal;

public class SpecialInfoScreenVO extends BaseVO {

    private SpecialInfoScreen specialInfoScreen;

    public SpecialInfoScreen getSpecialInfoScreen() {
        return specialInfoScreen;
    }

    public void setSpecialInfoScreen(SpecialInfoScreen specialInfoScreen) {
        this.specialInfoScreen = specialInfoScreen;
    }

}
