/*
 * Callback that receives an updated list of Option objects all at once.
 */
package com.ea.emiratesauction.search_filters.interfaces;

import com.ea.emiratesauction.search_filters.model.Option;

import java.util.ArrayList;

public interface OnOptionSelectedListener {
    void onOptionsUpdated(ArrayList<Option> option);
}
