/*
 * Holds a live status's text, description, note, icon and icon background in two languages, as
 * Gson maps them. Each getter picks one side at call time from Consts.CURRENTLANGUAGE: 0 gives the
 * En field and any other value gives the Ar field. The check runs on every call, so a language
 * switch takes effect without parsing the status again. A null result means that language's field
 * was absent.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

public class MobileLiveStatus {
    @Expose
    private String StatusAr;
    @Expose
    private String StatusDescEn;
    @Expose
    private String StatusIconAr;
    @Expose
    private String StatusIconBGEn;
    @Expose
    private String StatusEn;
    @Expose
    private String StatusIconEn;
    @Expose
    private String StatusDescAr;
    @Expose
    private String StatusDescNoteEn;
    @Expose
    private String StatusIconBGAr;
    @Expose
    private String StatusDescNoteAr;

    public String getStatus() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return StatusEn;
        }
        return StatusAr;
    }

    public String getStatusDesc() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return StatusDescEn;
        }
        return StatusDescAr;
    }

    public String getStatusIcon() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return StatusIconEn;
        }
        return StatusIconAr;
    }

    public String getStatusIconBG() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return StatusIconBGEn;
        }
        return StatusIconBGAr;
    }

    public String getStatusDescNote() {
        if (Consts.CURRENTLANGUAGE == 0) {
            return StatusDescNoteEn;
        }
        return StatusDescNoteAr;
    }
}
