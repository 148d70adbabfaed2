/*
 * A RecyclerView adapter that shows one row per SkywardBenefits item with its name, and passes the
 * tapped item to onItemClick. updateData replaces the whole list and redraws every row.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ea.emiratesauction.R
import com.ea.emiratesauction.revamp.model.SkywardBenefits

/**
 * updateData clears and refills this same list object, so a mutable list passed in by the caller
 * changes as well.
 */
class ExploreBenefitSheetAdapter(
    private var listOfBenefits: MutableList<SkywardBenefits> = mutableListOf(),
    private var onItemClick: (SkywardBenefits) -> Unit
) :
    RecyclerView.Adapter<ExploreBenefitSheetAdapter.SkywardsViewHolder>() {

    inner class SkywardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val benefitText: TextView = itemView.findViewById(R.id.text_view)
        fun bindData(benefitItem: SkywardBenefits) {
            benefitText.text = benefitItem.getBenefitsName
            // The listener is set again on every bind, so a recycled row reports the item it
            // currently shows.
            itemView.setOnClickListener {
                onItemClick.invoke(benefitItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkywardsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_explore_benefits, parent, false)
        return SkywardsViewHolder(view)
    }

    fun updateData(list: List<SkywardBenefits>){
        listOfBenefits.clear()
        listOfBenefits.addAll(list)
        // No per-item diff is done, so every visible row is bound again.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = listOfBenefits.size

    override fun onBindViewHolder(holder: SkywardsViewHolder, position: Int) {
        holder.bindData(listOfBenefits[position])
    }
}
