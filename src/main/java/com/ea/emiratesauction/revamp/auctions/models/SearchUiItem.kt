/*
 * Rows of a suggestion list. Only Item carries a Property for the click listener.
 */
package com.ea.emiratesauction.revamp.auctions.models

import com.ea.emiratesauction.revamp.model.Property

sealed class SearchUiItem {
    data class Header(val title: String): SearchUiItem()
    data class Item( val addressName: String , val property: Property): SearchUiItem()
    data class Divider(val title: String): SearchUiItem()

}
