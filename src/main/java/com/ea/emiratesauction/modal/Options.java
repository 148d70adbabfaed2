package com.ea.emiratesauction.modal;

/**
 * One car option ("Options" of the details), read by the revamped screens.
 */
public class Options extends CarOptions {

    /**
     * The option's text in the current language.
     */
    public String getValue() {
        return Consts.CURRENTLANGUAGE == 0 ? getEn() : getAr();
    }
}
