/*
 * A RecyclerView adapter that shows the name of each BenefitItem in a read-only row. Rows have no
 * click handling. updateData swaps the contents and redraws every row.
 */
package com.ea.emiratesauction.revamp.auctions.details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ea.emiratesauction.R
import com.ea.emiratesauction.revamp.model.BenefitItem

/**
 * updateData clears and refills this same list object, so a mutable list the caller passes in is
 * changed as well.
 */
class SkywardsBenefitAdapter(
    private var listOfBenefits: MutableList<BenefitItem> = mutableListOf()
) :
    RecyclerView.Adapter<SkywardsBenefitAdapter.SkywardsViewHolder>() {

    /**
     * A nested class rather than an inner one, because binding needs nothing from the adapter.
     */
    class SkywardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val benefitText: TextView = itemView.findViewById(R.id.tv_benefit)
        fun bindData(benefitItem: BenefitItem) {
            benefitText.text = benefitItem.getBenefitName()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkywardsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_benefit_skywards, parent, false)
        return SkywardsViewHolder(view)
    }

    fun updateData(list: List<BenefitItem>) {
        listOfBenefits.clear()
        listOfBenefits.addAll(list)
        // Every row is rebound, because no item-level change is reported.
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int = listOfBenefits.size

    override fun onBindViewHolder(holder: SkywardsViewHolder, position: Int) {
        holder.bindData(listOfBenefits[position])
    }
}
