/*
 * Receives the adapter's type and the tapped row's data object from SpecsAdapter's document rows.
 */
package com.ea.emiratesauction.revamp.listener;

import com.ea.emiratesauction.revamp.general.SpecsAdapter;

public interface SpecsCallbackListener {
    void onClickSpecsItem(SpecsAdapter.SpecsType type, Object object);
}
