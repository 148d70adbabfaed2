/*
 * Bottom sheet that lists Skywards benefits in a RecyclerView and reports the one the user taps.
 * The data and the selection listener come from sendListData, which must run before the view is
 * created, since onViewCreated builds the adapter once from them. Tapping an item invokes the
 * listener and then closes the sheet.
 */
package com.ea.emiratesauction.revamp.auctions.details.sheets

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ea.emiratesauction.R
import com.ea.emiratesauction.revamp.auctions.details.adapter.ExploreBenefitSheetAdapter
import com.ea.emiratesauction.revamp.model.SkywardBenefits
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ExploreBenefitsBottomSheet : BottomSheetDialogFragment() {

    private var benefitsList: List<SkywardBenefits>? = null
    private var onItemSelected: ((SkywardBenefits) -> Unit)? = null


    /**
     * Neither value is saved in a Bundle, so a sheet the system recreates has a null list and no
     * listener.
     */
    fun sendListData(benefitsList:List<SkywardBenefits>,listener: (SkywardBenefits) -> Unit){
        this.onItemSelected = listener
        this.benefitsList = benefitsList
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Once the dialog is shown, the Material sheet container is made transparent, so only the
        // inflated layout's own background is drawn.
        dialog.setOnShowListener{
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        }
        return dialog
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_skywards_explore_benefits, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rvExploreBenefits = view.findViewById<RecyclerView>(R.id.rv_explore_benefits_id)
        // The adapter gets a mutable copy of the list; with no list the adapter stays null and the
        // RecyclerView shows nothing. Inside onItemClick, it refers to the tapped SkywardBenefits,
        // not the outer list.
        val adapter = benefitsList?.toMutableList()?.let {
            ExploreBenefitSheetAdapter(listOfBenefits = it,
                onItemClick = {
                    onItemSelected?.invoke(it)
                    dismiss()
                }
            )
        }
        rvExploreBenefits.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        fun newInstance() = ExploreBenefitsBottomSheet()
    }
}
