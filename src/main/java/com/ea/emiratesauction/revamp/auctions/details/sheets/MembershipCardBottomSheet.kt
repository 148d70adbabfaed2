/*
 * Bottom sheet that shows a membership card image from imageUrl, with a download button that
 * closes the sheet and hands the URL to the OnImageSave callback. newInstance sets both fields
 * before the sheet is shown. onCreateView checks that the callback exists, onViewCreated wires the
 * views, labels and image load, and onClick handles the download tap.
 */
package com.ea.emiratesauction.revamp.auctions.details.sheets

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ea.emiratesauction.R
import com.ea.emiratesauction.manager.PhrasesManager
import com.ea.emiratesauction.revamp.auctions.details.fragments.DetailsSkywardTopViewFragment
import com.ea.emiratesauction.util.Util
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * imageUrl and onImageSave are set only through newInstance. onImageSave is lateinit, so a copy
 * the system recreates through the empty constructor has neither and closes itself in
 * onCreateView.
 */
class MembershipCardBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {

    var imageUrl: String = ""
    lateinit var onImageSave: DetailsSkywardTopViewFragment.OnImageSave

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Once the dialog is shown, the Material container background is cleared, so only the
        // layout's own background appears around the card.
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
    ): View? {
        // dismissAllowingStateLoss does not throw if the host's state has already been saved,
        // which a plain dismiss can. Returning null also means the framework skips onViewCreated,
        // so no view lookups run.
        if (!this::onImageSave.isInitialized) {
            dismissAllowingStateLoss()
            return null
        }
        return inflater.inflate(R.layout.bottom_sheet_skywards_membership, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val phrases = PhrasesManager.getInstance()
        val ivCardImg = view.findViewById<ImageView>(R.id.iv_card_img_id)
        val loadingImageView = view.findViewById<ImageView>(R.id.itemLoadingImageView)
        val downloadImageView = view.findViewById<LinearLayout>(R.id.ll_download_image)
        // The sheet itself is the click listener, and onClick dispatches by view id, so only
        // ll_download_image triggers a save.
        downloadImageView.setOnClickListener(this)
        Util.loadCdnImage(ivCardImg.context, imageUrl, ivCardImg, null, loadingImageView)
        val tvMemberShipCardTitle = view.findViewById<TextView>(R.id.tvMemberShipCardTitle)
        val tvDownloadImage = view.findViewById<TextView>(R.id.tvDownloadImage)
        tvMemberShipCardTitle.text = phrases.getPhrase("lblMembershipCard")
        tvDownloadImage.text = phrases.getPhrase("lblDownloadImage")


    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_download_image -> {
                // The sheet is dismissed before the callback runs. onImageSave is still held in
                // the field, so the call reaches the callback passed to newInstance even after
                // dismissal.
                dismiss()
                onImageSave.onImageSave(imageUrl)
            }
        }

    }

    companion object {
        fun newInstance(
                imageUrl: String,
                onImageSave: DetailsSkywardTopViewFragment.OnImageSave
        ) = MembershipCardBottomSheet().apply {
            // Both values are set directly on the instance rather than through fragment arguments,
            // so they live only as long as this object.
            this.imageUrl = imageUrl
            this.onImageSave = onImageSave
        }
    }

}
