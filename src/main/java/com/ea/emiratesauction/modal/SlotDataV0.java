/*
 * Wraps the list Gson reads from the Slots key. It can find the position of the slot whose id is
 * "1".
 */
package com.ea.emiratesauction.modal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SlotDataV0 extends BaseVO {

    @SerializedName("Slots")
    @Expose
    private List<SlotData> slotData = new ArrayList<>();

    /**
     * @return The slotData
     */
    public List<SlotData> getSlotData() {
        return slotData;
    }

    @Override
    public String toString() {
        return "SlotDataV0{" +
                "slotData=" + slotData +
                '}';
    }

    /**
     * The method returns the index of the first slot whose id equals "1", ignoring case, or -1 if
     * there is none. For example, the ids ["3","1","1"] give 1.
     */
    public int getDefaultSelectedPosition(){
        int postion=0;
        for (SlotData data:slotData){
            if (data.getId().equalsIgnoreCase("1"))return postion;
            postion++;
        }
        return -1;
    }


}
