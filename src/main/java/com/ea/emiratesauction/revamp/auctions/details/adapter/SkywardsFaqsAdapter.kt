/*
 * A RecyclerView adapter that shows a list of FAQ strings, one per row, with no click handling. It
 * reuses the item_explore_benefits row layout and its text_view id from the benefits sheet.
 * updateData replaces the list and redraws every row.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ea.emiratesauction.R

/**
 * The default list is owned by the adapter. A list passed in is cleared and refilled in place by
 * updateData.
 */
class SkywardsFaqsAdapter(private var listOfFaqs: MutableList<String> = mutableListOf()) :
    RecyclerView.Adapter<SkywardsFaqsAdapter.SkywardsViewHolder>() {

    inner class SkywardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val faqItemText: TextView = itemView.findViewById(R.id.text_view)

        /**
         * The parameter called benefitItem holds the FAQ text itself, which is shown unchanged.
         */
        fun bindData(benefitItem: String) {
            faqItemText.text = benefitItem
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkywardsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_explore_benefits, parent, false)
        return SkywardsViewHolder(view)
    }

    fun updateData(list: List<String>) {
        listOfFaqs.clear()
        listOfFaqs.addAll(list)
        // Every row is rebound, because no item-level change is reported.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = listOfFaqs.size

    override fun onBindViewHolder(holder: SkywardsViewHolder, position: Int) {
        holder.bindData(listOfFaqs[position])
    }
}
