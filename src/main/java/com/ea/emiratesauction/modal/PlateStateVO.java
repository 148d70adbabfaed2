/*
 * Gson model of the states response. The list starts empty, so a response without the "States" key
 * gives an empty list instead of null.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of common/states.
 */
public class PlateStateVO extends BaseVO {

    @SerializedName("States")
    @Expose
    private List<State> states = new ArrayList<>();

    public List<State> getStates() {
        return states;
    }
}
