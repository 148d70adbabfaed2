/*
 * Shows property address suggestions as section headers, clickable address rows and dividers, and
 * narrows them by a text query. The full list never changes; filteredList holds what is shown, and
 * filter rebuilds it and redraws. getItemViewType, onCreateViewHolder and onBindViewHolder all
 * read filteredList by the same position.
 */
package com.ea.emiratesauction.revamp.auctions.listing.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ea.emiratesauction.R
import com.ea.emiratesauction.revamp.auctions.models.SearchUiItem
import com.ea.emiratesauction.revamp.model.Property

import java.util.Locale

class PropertySuggestionsAdapter(
    private val list: List<SearchUiItem>,
    private val listener: OnItemClick
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts as a copy of the whole list, so every suggestion shows before any query is typed.
     */
    private var filteredList: MutableList<SearchUiItem> = list.toMutableList()

    interface OnItemClick {
        fun onClick(selectedText: String, model: Property?)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.tv_address_id)
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(R.id.tv_title_id)
    }

    class LineSeparator(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // If Header
                 TitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.items_maps_address_property_title,
                        parent,
                        false
                    )
                )
            }
            // Address rows get their own layout. Any type other than 0 or 1 falls through to a
            // divider row.
            1 -> {
                 ViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.items_maps_address_property,
                        parent,
                        false
                    )
                )
            }

            else -> { // If Divider
                 return LineSeparator(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_line_separator,
                        parent,
                        false
                    )
                )
            }
        }
    }


    override fun onBindViewHolder(holderMain: RecyclerView.ViewHolder, position: Int) {

        when (val item = filteredList[position]) {
            is SearchUiItem.Header -> {
                (holderMain as TitleViewHolder).text.text = item.title
            }

            is SearchUiItem.Item -> {
                (holderMain as ViewHolder).text.text = item.addressName
                val model = item.property
                // The listener is set again on every bind and replaces the one from the row's
                // earlier entry, so a recycled row reports the address it now shows.
                holderMain.itemView.setOnClickListener {
                    listener.onClick(item.addressName, model)
                }
            }

            is SearchUiItem.Divider -> {

            }
        }

        when (getItemViewType(position)) {
            0 -> {

            }
            1 -> {

            }

        }
    }

    /**
     * Keeps headers and dividers, and the items whose address contains the query (case-insensitive)
     */
    fun filter(query: String) {
        // An empty query brings back every entry. For example, the query "Marina" keeps a row
        // "Dubai Marina", since both are lowercased with Locale.ROOT before the contains check.
        filteredList = if (query.isEmpty()) {
            list.toMutableList()
        } else {
            val lowerQuery = query.lowercase(Locale.ROOT)
            // Headers and dividers always stay, so a header can remain with no matching address
            // rows under it.
            list.filter {
                when (it) {
                    is SearchUiItem.Header, is SearchUiItem.Divider -> true
                    is SearchUiItem.Item -> it.addressName.lowercase(Locale.ROOT).contains(lowerQuery)
                }
            }.toMutableList()
        }
        // The whole list is redrawn because rows may be removed at any position.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    /**
     * These numbers must match the ones handled in onCreateViewHolder, or the casts in
     * onBindViewHolder fail.
     */
    override fun getItemViewType(position: Int): Int {
        return when (filteredList[position]) {
            is SearchUiItem.Header -> 0
            is SearchUiItem.Item -> 1
            is SearchUiItem.Divider -> 2
        }
    }
}
