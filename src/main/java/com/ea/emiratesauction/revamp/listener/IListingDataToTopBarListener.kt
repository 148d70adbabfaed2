/*
 * Callbacks that listing data uses to drive a top bar: the list/grid toggle, search text and its
 * reset, the layout resource, and list sizes.
 */
package com.ea.emiratesauction.revamp.listener

interface IListingDataToTopBarListener {
    fun showListGridItem(isShow: Boolean)
    fun handleSearchQuery(searchQuery: String)
    fun resetTopBarSearchState(selectedAddress: String, isShow: Boolean)
    fun changeViewTypeGridList(
        layoutResId: Int
    )
    fun checkListSize(originalListSize: Int, listSize: Int)

}
