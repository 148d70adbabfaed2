/*
 * Shows a mobile number drawn on a card over a remote background image, and lets the user save or
 * share that composed view as a picture. newInstance sets the flag and title text; onViewCreated
 * then reads them to choose phrase keys, a background URL and a CDN code, places guidelines from
 * phrase percentages, and starts both image loads. Both buttons go through onClick to
 * captureLayoutAsBitmap, which draws layoutMainLayout at its current size. Download writes a JPEG
 * to the shared Pictures collection; share writes a PNG to the cache and hands it out through a
 * FileProvider.
 */
package com.ea.emiratesauction.revamp.auctions.details.sheets

import android.app.Dialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ea.emiratesauction.R
import com.ea.emiratesauction.manager.PhrasesManager
import com.ea.emiratesauction.revamp.util.EAHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.io.File
import java.io.FileOutputStream

class ViewOnMobileCardBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Selects the second set of phrase keys and CDN code "e" instead of "d"; it is set only
     * through newInstance.
     */
    private var isEtislatItem: Boolean = false
    /**
     * Full title text from which extractNumberForViewOnMobile strips the phrase prefix to get the
     * number.
     */
    private var titleNumber: String = ""
    private lateinit var cardImage: ImageView
    private lateinit var itemLoadingImageView: ImageView
    /**
     * The view captured for download and share; its background is replaced once the remote image
     * arrives.
     */
    lateinit var layoutMainLayout: ConstraintLayout
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Clears the Material sheet container's background on show, so only the inflated layout's
        // own background is visible.
        dialog.setOnShowListener { d: DialogInterface? ->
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
        return inflater.inflate(R.layout.bottom_sheet_view_on_mobile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val phrasesManager = PhrasesManager.getInstance()

        try {
            val guideline1 = view.findViewById<Guideline>(R.id.guideline_1)
            val guideline2 = view.findViewById<Guideline>(R.id.guideline_2)
            val guideline3 = view.findViewById<Guideline>(R.id.guideline_3)

            val defaultLeft = "0.13f"
            val defaultTop = "0.10f"

            // The phrase must parse as a Float; the "f" suffix in the defaults is accepted because
            // Kotlin's toFloat uses Java float parsing.
            val leftPercentageString = if (phrasesManager.contains("keySidePercentageViewOnCar"))
                phrasesManager.getPhrase("keySidePercentageViewOnCar")
            else
                defaultLeft

            val leftPercentage = leftPercentageString.toFloat()
            // Mirrors the left inset, e.g. left 0.13 gives right 0.87, so both sides get equal
            // margins.
            val rightPercentage = 1f - leftPercentage // correct right value

            val topPercentageString = if (phrasesManager.contains("topValueViewOnCar"))
                phrasesManager.getPhrase("topValueViewOnCar")
            else
                defaultTop

            // Apply vertical guidelines
            (guideline1.layoutParams as ConstraintLayout.LayoutParams).apply {
                guidePercent = leftPercentage
                // Reassigning layoutParams makes the changed percent take effect on the next
                // layout pass.
                guideline1.layoutParams = this
            }

            (guideline2.layoutParams as ConstraintLayout.LayoutParams).apply {
                guidePercent = rightPercentage
                guideline2.layoutParams = this
            }

            // If this parse throws, the vertical guidelines already hold their new values and only
            // the horizontal one stays as inflated.
            val topPercentage = topPercentageString.toFloat()

            // Apply horizontal guideline
            (guideline3.layoutParams as ConstraintLayout.LayoutParams).apply {
                guidePercent = topPercentage
                guideline3.layoutParams = this
            }

        } catch (e: Exception) {
            // Guidelines keep their layout values
        }

        cardImage = view.findViewById(R.id.iv_card_img_id)
        layoutMainLayout = view.findViewById(R.id.layoutMainLayout)
        itemLoadingImageView = view.findViewById(R.id.itemLoadingImageView)
        val btnDownload = view.findViewById<LinearLayout>(R.id.ll_download_image)
        btnDownload.setOnClickListener(this)

        view.findViewById<View>(R.id.viewShareViewOnCar).setOnClickListener(this)

        val tvViewOnMobileTitle = view.findViewById<TextView>(R.id.tvViewOnMobileTitle)
        val tvDownloadImage = view.findViewById<TextView>(R.id.tvDownloadImage)

        tvViewOnMobileTitle.text = phrasesManager.getPhrase("lblViewNumberOnMobile")
        tvDownloadImage.text = phrasesManager.getPhrase("lblDownloadImage")

        var titleKey = "lblDuPrefixTitle"
        var backgroundKey = "duMobileBackgroundUrl"
        var cdCode = "d"
        if (isEtislatItem) {
            titleKey = "lblEtislatPrefixTitle"
            backgroundKey = "etisalatMobileBackgroundUrl"
            cdCode = "e"
        }

        // With no URL phrase, a static drawable is used instead. Glide.with(this) ties the request
        // to the fragment's lifecycle, and the empty onLoadCleared leaves the last background in
        // place.
        if (phrasesManager.contains(backgroundKey)) {
            Glide.with(this)
                .asBitmap()
                .load(phrasesManager.getPhrase(backgroundKey))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val drawable = BitmapDrawable(
                            resources,
                            resource
                        )
                        layoutMainLayout.background = drawable
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })

        } else {
            layoutMainLayout.setBackgroundResource(R.drawable.bg_white_viewoncar)
        }

        val titleText = phrasesManager.getPhrase(titleKey)
        // Example: titleNumber "X\n05 1234" (a literal backslash and n) with title phrase "X"
        // becomes "X05 1234", then "05 1234", then "051234".
        val extractedNumber = extractNumberForViewOnMobile(titleNumber, titleText)

        // Hands the CDN code, the extracted number and both image views to EAHelper, which fills
        // the card image.
        EAHelper.loadCDnImageForViewOnCar(cdCode, extractedNumber, cardImage, itemLoadingImageView)
    }

    override fun onStart() {
        super.onStart()
        // Cast to a nullable type, because dialog is null when the fragment is not showing as a
        // dialog.
        val dialog = dialog as BottomSheetDialog?
        dialog?.let {
            val bottomSheet = it.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = bottomSheet?.let { sheet -> BottomSheetBehavior.from(sheet) }
            // Opens fully expanded; with skipCollapsed and a peek height of 0, a dismissing drag
            // goes straight to hidden instead of stopping at a collapsed state.
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            behavior?.skipCollapsed = true
            behavior?.isHideable = true
            behavior?.peekHeight = 0
            val params = bottomSheet?.layoutParams
            // Sizes the sheet to its content instead of the container's layout height.
            params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet?.layoutParams = params
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns an empty string if either input is null. Otherwise it removes the literal
     * two-character sequence backslash-n (not a newline), every occurrence of value, and all
     * spaces.
     */
    fun extractNumberForViewOnMobile(fullText: String?, value: String?): String {
        if (fullText == null || value == null) return ""
        val cleanedStringWithoutCharacters = fullText.replace("\\n", "")
        val cleanedStringWithoutPrefix = cleanedStringWithoutCharacters.replace(value, "")
        val cleanedString = cleanedStringWithoutPrefix.replace(" ", "")
        // Spaces are already gone, so trim only removes other whitespace, such as tabs or real
        // newlines, at the ends.
        return cleanedString.trim()
    }

    companion object {
        /**
         * Assigns the fields directly on the new instance, before onViewCreated reads them.
         */
        fun newInstance(isEtislatItem: Boolean, titleNumber: String): ViewOnMobileCardBottomSheet {
            val fragment = ViewOnMobileCardBottomSheet()
            fragment.isEtislatItem = isEtislatItem
            fragment.titleNumber = titleNumber
            return fragment
        }
    }

    private fun captureLayoutAsBitmap(): Bitmap {
        // createBitmap throws if width or height is 0, as before layout; both callers catch
        // Exception.
        val bitmap = Bitmap.createBitmap(layoutMainLayout.width, layoutMainLayout.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Draws the view tree as it is now. If the remote background has not arrived yet, the
        // capture shows the layout's inflated background.
        layoutMainLayout.draw(canvas)
        return bitmap
    }

    private fun downloadLayoutAsImage() {
        try {
            val bitmap = captureLayoutAsBitmap()

            // A millisecond timestamp gives each save its own file name.
            val fileName = "mobile_view_${System.currentTimeMillis()}.jpg"
            val phrasesManager = PhrasesManager.getInstance()
            // Android 10 and newer insert a MediaStore entry; older versions write a file directly
            // into public Pictures.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // For Android 10+ (Q), use MediaStore
                val contentValues = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }

                val resolver = requireActivity().contentResolver
                // A null URI means the insert failed: the code shows a retry message and returns
                // without writing.
                val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

                if (uri == null) {
                    Toast.makeText(requireContext(), phrasesManager.getPhrase("msgTryAgain"), Toast.LENGTH_SHORT).show()
                    return
                }
                // Quality 95 here, and 100 on the legacy path.
                resolver.openOutputStream(uri)?.use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)
                }
            } else {
                // For Android 9 and below, use legacy method
                val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                // The directory comes from the public external storage API, so this branch writes
                // outside app-private storage.
                val file = java.io.File(directory, fileName)
                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                }

                // Notify gallery
                android.media.MediaScannerConnection.scanFile(
                    requireActivity(), arrayOf(file.absolutePath), null
                ) { _, _ ->
                    activity?.let { host ->
                        host.runOnUiThread {
                            Toast.makeText(host, phrasesManager.getPhrase("lblPhysicalImageSavedSucessfully"), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Returns early so the success toast appears only from the scan callback and not
                // twice.
                return
            }

            Toast.makeText(requireContext(), phrasesManager.getPhrase("lblPhysicalImageSavedSucessfully"), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Any failure, including capture or I/O, shows the retry message.
            e.printStackTrace()
            Toast.makeText(requireContext(), PhrasesManager.getInstance().getPhrase("msgTryAgain"), Toast.LENGTH_SHORT).show()
        }
    }

    private fun shareLayoutAsImage() {
        try {
            val bitmap = captureLayoutAsBitmap()

            // Save to cache directory (no permissions needed)
            val file = File(requireContext().cacheDir, "shared_mobile_view.png")
            // A fixed name is used, so each share overwrites the previous file and the cache holds
            // only the latest image.
            if (file.exists()) file.delete()
            file.createNewFile()

            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }

            // The authority must match the provider declared in the manifest; otherwise
            // getUriForFile throws and the catch below swallows it.
            val contentUri = FileProvider.getUriForFile(
                requireContext(),
                "com.ea.emiratesauction.fileProvider", // Must match your manifest authority
                file
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, contentUri)
                // Lets the receiving app read the content URI without any storage permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            startActivity(Intent.createChooser(shareIntent, "Share Image"))
        } catch (e: Exception) {
            // Unlike download, a failure here is only logged and the user sees no message.
            e.printStackTrace()
        }
    }

    /**
     * Sends each button to its action by view ID; a null view or any other ID does nothing.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.ll_download_image -> {
                    downloadLayoutAsImage()
                }

                R.id.viewShareViewOnCar -> {
                    shareLayoutAsImage()
                }
            }
        }
    }

}
