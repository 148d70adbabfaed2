package com.ea.emiratesauction.search_filters.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Slider bounds and bar indexes. The defaults give 25 bars with indexes 0 to 24.
 */
public class Range implements Serializable {
    public long min;
    public long max;
    public ArrayList<Long> arr;

    public int defaultselectedMin = 0;
    public int defaultselectedMax = 24;
    public int savedLeftIndex = 0;
    public int savedRightIndex = 24;
    public int graphBars = 25;

    /**
     * Switches to 45 bars. The default max and the saved right index both become 44, while the
     * left-side values stay 0.
     */
    public void setMaxValuesForLargeRange() {
        setDefaultselectedMax();
        setSavedRightIndex();
        setGraphBars();
    }

    public void setDefaultselectedMax() {
        defaultselectedMax = 44;
    }

    public void setSavedRightIndex() {
        savedRightIndex = 44;
    }

    public void setGraphBars() {
        graphBars = 45;
    }
}
