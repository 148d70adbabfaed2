/*
 * Pairs an id string with a slot string. Both are set only through the constructor, because the
 * class has no setters.
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SlotData implements Serializable {
    @Expose
    private String Id;

    @Expose
    private String Slot;

    public SlotData(String id, String slot) {
        Id = id;
        Slot = slot;
    }

    public String getId() {
        return Id;
    }

    public String getSlot() {
        return Slot;
    }
}
