/*
 * A bottom sheet that shows localized text about missing owner details and reports which of its
 * two buttons was tapped through a string callback. The host creates it with newInstance and must
 * call sendListData before the view is built, because onViewCreated reads the flag and the
 * callback set there. When the view is built, onViewCreated fills every label from PhrasesManager
 * and hides the five-minute message when the flag is true. It wires each button to send its event
 * string and then dismiss.
 */
package com.ea.emiratesauction.profile

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ea.emiratesauction.R
import com.ea.emiratesauction.manager.PhrasesManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AddOwnerDetailsTrafficSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): AddOwnerDetailsTrafficSheet {
            return AddOwnerDetailsTrafficSheet()
        }
    }

    /**
     * Receives "add_details" or "change_owner". Because these values sit in plain fields rather
     * than in fragment arguments, a fragment recreated by the system starts with a null callback
     * and false.
     */
    private var onClickEventTracker: ((String) -> Unit)? = null
    private var isAlreadyFiveMinExtended: Boolean = false

    fun sendListData(
        isExtended: Boolean,
        listener: (String) -> Unit
    ) {
        this.onClickEventTracker = listener
        this.isAlreadyFiveMinExtended = isExtended
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The lookup waits until the dialog is shown, when the bottom-sheet container exists. The
        // safe call skips the colour change if that container is not found.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.bottom_sheet_change_traffic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val phraseManager = PhrasesManager.getInstance()
        val tvChangeTrafficTitle: TextView = view.findViewById(R.id.tv_change_traffic_title_id)
        val tvChangeTrafficDesc1: TextView = view.findViewById(R.id.tv_change_traffic_desc1_id)
        val tvChangeTrafficDesc2: TextView = view.findViewById(R.id.tv_change_traffic_desc2_id)
        val tvAddDetails: TextView = view.findViewById(R.id.tv_add_details_id)
        val tvChangeOwner: TextView = view.findViewById(R.id.tv_change_owner_id)

        tvChangeTrafficTitle.text = phraseManager.getPhrase("lblAddMissingDetailsTitle")
        tvChangeTrafficDesc1.text = phraseManager.getPhrase("lblMissingDetailsDesc")
        tvChangeTrafficDesc2.text = phraseManager.getPhrase("lblMissingDetailsFiveMinMsg")
        tvAddDetails.text = phraseManager.getPhrase("btnAddDetails")
        tvChangeOwner.text = phraseManager.getPhrase("btChangeOwner")

         // When an extension was already granted, the five-minute message stays hidden; otherwise
         // it keeps its layout visibility.
         if (isAlreadyFiveMinExtended)
             tvChangeTrafficDesc2.visibility = View.GONE

        tvAddDetails.setOnClickListener {
            // With no callback set, a tap only dismisses the sheet.
            onClickEventTracker?.invoke("add_details")
            dismiss()
        }
        tvChangeOwner.setOnClickListener {
            onClickEventTracker?.invoke("change_owner")
            dismiss()
        }

        // Back press or an outside tap also closes the sheet, and no event string is sent.
        this.isCancelable = true
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
