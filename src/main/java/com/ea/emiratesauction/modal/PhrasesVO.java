package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of phrases: every phrase and the version of the set.
 */
public class PhrasesVO extends BaseVO {

    @Expose
    private String version;

    @SerializedName("Phrases")
    @Expose
    private List<Phrase> phrases = new ArrayList<>();

    public String getVersion() {
        return version;
    }

    public List<Phrase> getPhrases() {
        return phrases;
    }
}
