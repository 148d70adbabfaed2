/*
 * Callbacks for the viewer's choice of view: list/grid, a map with its view type and fixed-address
 * flag, or address suggestions.
 */
package com.ea.emiratesauction.revamp.listener

import com.ea.emiratesauction.revamp.type.EAItemsViewType

interface IListingViewTypeListener {
    fun onListGridItemClick()
    fun onMapItemClick(
        eaItemsViewType: EAItemsViewType, isShowFixedAddress : Boolean
    )
    fun onShowMapsSuggestionAddresses(isShowSuggestionLayout: Boolean)
}
