/*
 * Fetches a PDF for the lot passed in the LOT_NUMBER argument, downloads it, shows it, stamps the
 * user's signature onto it and uploads the signed copy. Control runs from onViewCreated through
 * getPdfDocForSignature to onAPIResponse, then loadPDFFile downloads on a worker thread and
 * displayPDF shows the file on the UI thread. Tapping sign or resign opens SignDocumentActivity
 * through signDocumentLauncher, and its result is rendered into a new file by signPdfWithBitmap.
 * Submit is allowed only once signedPdfFile exists. A successful upload returns RESULT_OK to the
 * host, while most load failures show a toast and close it.
 */
package com.ea.emiratesauction.revamp.sign_doc.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout

import com.alamin5g.pdf.PDFView
import com.alamin5g.pdf.listener.OnErrorListener
import com.alamin5g.pdf.listener.OnLoadCompleteListener
import com.alamin5g.pdf.listener.OnPageChangeListener
import com.ea.emiratesauction.R
import com.ea.emiratesauction.activity.BaseSlidingACBActivity
import com.ea.emiratesauction.fragments.BaseFragment
import com.ea.emiratesauction.interfaces.IQDialogListenerSignature
import com.ea.emiratesauction.revamp.sign_doc.activities.SignDocumentActivity
import com.ea.emiratesauction.revamp.sign_doc.models.PdfResponse
import com.ea.emiratesauction.revamp.sign_doc.pdfuploader.PdfUploader
import com.ea.emiratesauction.revamp.util.EANetworkUtil
import com.ea.emiratesauction.util.Util

import java.io.File
import java.io.FileOutputStream

/**
 * Acts as its own PDFView load, page-change and error listener and as the click listener for the
 * sign, submit and resign controls.
 */
class DocumentViewerFragment : BaseFragment(), OnLoadCompleteListener,
    OnPageChangeListener, OnErrorListener, View.OnClickListener {
    private lateinit var pdfView:PDFView
    private lateinit var pdfContainer: FrameLayout
    private lateinit var imageView: ImageView
    private lateinit var rlSignDocumentLayout: LinearLayout
    private lateinit var tvSignDocText: TextView
    private lateinit var rlConfirmSignLayout: ConstraintLayout
    private lateinit var tv_submit_id: TextView
    private lateinit var tv_resign_id: TextView
    /**
     * Written by the download thread and read by the signing callback; a signature result that
     * arrives while this is null is ignored.
     */
    private var downloadedFile:File?=null
    private var title: String? = null
    private var lotNumber: String? = null
    private var docUrl: String? = null
    private var docNumber: String? = null
    /**
     * Applied to the viewer in loadComplete together with maxScale, because the limits are set on
     * each newly loaded view.
     */
    private var minScale = 0.8f // Minimum 80% zoom
    private val maxScale = 15.0f  // Maximum 15x zoom
    private var pdfResponseModel:PdfResponse?=null
    private var uploader:PdfUploader?=null
    /**
     * Set only after signPdfWithBitmap finishes on its worker thread; submit does nothing while it
     * is null.
     */
    private var signedPdfFile:File?=null
    private var isPdfSigned:Boolean = false
    /**
     * Stays empty unless the report response carries a terms link; it is passed to the signature
     * screen as the TERMS_CONDITIONS extra.
     */
    private var termsConditionLink: String=""


    /**
     * Registered as a property initializer so that registration happens while the fragment is
     * being created, which the Activity Result API requires before the fragment is started.
     */
    private val signDocumentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val signatureFilePath = data?.getStringExtra("signature_file_path")

            // A missing or empty signature path leaves the current document and buttons unchanged.
            if (signatureFilePath != null && signatureFilePath.isNotEmpty()) {
                val bitmap = BitmapFactory.decodeFile(signatureFilePath)
                Log.d("TAGbitmap",":")
                // The confirm bar is shown right away, before the stamped file is ready.
                rlConfirmSignLayout.visibility = View.VISIBLE
                downloadedFile?.let {
                    isPdfSigned = true
                    // Falls back to (100, 680) in page points when the response gives no SignX or
                    // SignY.
                    val signX = pdfResponseModel?.SignX?:100f
                    val signY = pdfResponseModel?.SignY?:680f
                    // Rasterizing every page is slow, so it runs off the main thread, and
                    // displayPDF posts the result back to the UI thread.
                    Thread {
                        val updatedPdfFile = signPdfWithBitmap(it,bitmap,signX,signY)
                        signedPdfFile = updatedPdfFile
                        displayPDF(updatedPdfFile)
                    }.start()

                }
            }
        }
    }

    /**
     * Rebuilds the PDF as images and always writes it to signed_temp.pdf in filesDir, so each
     * re-sign overwrites the previous output. Every source page is rendered at three times its
     * size, the signature is drawn at the same scaled spot on each page, and the bitmap becomes
     * one page of a new PdfDocument.
     */
    private fun signPdfWithBitmap(
        pdfFile: File,
        bitmap: Bitmap,
        x: Float,
        y: Float,
        signatureWidth: Float = 150f,
        signatureHeight: Float = 60f
    ): File {
        val outputFile = File(requireActivity().filesDir, "signed_temp.pdf")

        val fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        val renderer = PdfRenderer(fd)
        val document = PdfDocument()

        // The bitmap size uses renderScale.toInt() while the matrix uses the float value, and both
        // match only because the scale is a whole number.
        val renderScale = 3f // increase DPI (2x = 144 DPI, 3x = 216 DPI, 4x = 288 DPI)

        for (i in 0 until renderer.pageCount) {
            val page = renderer.openPage(i)

            // Scale up page size for higher resolution
            val pageBitmap = Bitmap.createBitmap(
                page.width * renderScale.toInt(),
                page.height * renderScale.toInt(),
                Bitmap.Config.ARGB_8888
            )
            // Filling the bitmap with white before rendering gives the page an opaque background.
            val canvas = Canvas(pageBitmap)
            canvas.drawColor(Color.WHITE)

            // Apply scaling to renderer
            val matrix = Matrix().apply { postScale(renderScale, renderScale) }
            // The matrix maps page points into the enlarged bitmap. Each page is closed before the
            // next is opened, because PdfRenderer allows only one open page at a time.
            page.render(pageBitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
            page.close()

            // Draw signature on every page
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                isFilterBitmap = true
                isDither = true
            }
            // Scale signature placement according to renderScale
            val destRect = RectF(
                x * renderScale,
                y * renderScale,
                (x + signatureWidth) * renderScale,
                (y + signatureHeight) * renderScale
            )
            // The signature is stretched to fill destRect whatever its aspect ratio. For example,
            // x=100, y=680 with the default 150x60 size gives a rect from (300, 2040) to (750,
            // 2220).
            canvas.drawBitmap(bitmap, null, destRect, paint)

            // Output pages take the bitmap size, so a 595x842 page becomes 1785x2526; page numbers
            // start at 1.
            val pageInfo = PdfDocument.PageInfo.Builder(
                pageBitmap.width,
                pageBitmap.height,
                i + 1
            ).create()

            val pdfPage = document.startPage(pageInfo)
            // Each page is now a single image, so the new file keeps no text or vector content
            // from the source.
            pdfPage.canvas.drawBitmap(pageBitmap, 0f, 0f, null)
            document.finishPage(pdfPage)
        }

        // The renderer is closed before the descriptor it reads from.
        renderer.close()
        fd.close()

        // The use block closes the stream after writing, and the document is closed only after it
        // has been written.
        FileOutputStream(outputFile).use { document.writeTo(it) }

        document.close()

        return outputFile
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is stored in mView, the field inherited from BaseFragment.
        mView = inflater.inflate(R.layout.sign_doc_viewer_fragment, container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound before the request starts, so the response and display code can use the
        // lateinit fields.
        initViewsAndListener(view)
        lotNumber = arguments?.getString("LOT_NUMBER")
        // Without a LOT_NUMBER argument no request is made and the viewer stays empty.
        lotNumber?.let { lotNumber ->
            getPdfDocForSignature(lotNumber)

        }
    }

    private fun getPdfDocForSignature(lotNumber:String){
        // The progress dialog stays up until onAPIResponse fails or displayPDF runs.
        showProgressDialog("")
        val paramMap: HashMap<String, String> = HashMap()
        // setUserData fills the base parameters, and "lot" is added on top of them.
        setUserData(paramMap)
        paramMap["lot"] = lotNumber
        placeRequest("account/getreportforsignature",PdfResponse::class.java,paramMap,false)

    }

    /**
     * Only the report endpoint is handled. A null response or a null Error just hides progress,
     * and a reported error shows an alert that finishes the activity. A response with no URL shows
     * a toast and finishes. Otherwise the model, the terms link and the URL are stored and the
     * download starts.
     */
    override fun onAPIResponse(response: Any?, apiMethod: String?) {
        super.onAPIResponse(response, apiMethod)
        if (apiMethod == "account/getreportforsignature"){
            val pdfResponse = response as PdfResponse?
            pdfResponse?.let{
                val error = pdfResponse.Error
                error?.let {
                    if (it.hasError()){
                        dismissProgressDialog()
                        showAlertMessage(it.errorMessage, IQDialogListenerSignature { _, _ ->

                            activity?.let {
                                 it.finish()
                            }

                        })

                    }
                    else{
                        pdfResponseModel = pdfResponse
                        if(pdfResponse.PDFDocumentURL.isNullOrEmpty().not()){
                            pdfResponse.termsandCondition?.termsandConditionLink?.let {
                                termsConditionLink = it
                            }
                            docUrl = pdfResponse.PDFDocumentURL
                            loadPDFFile()

                        } else {
                            dismissProgressDialog()
                            showError(phrases.getPhrase("no.document"))
                        }

                    }
                }?: dismissProgressDialog()
            } ?: dismissProgressDialog()
        }
    }

    private fun initViewsAndListener(view: View) {
        rlSignDocumentLayout = view.findViewById(R.id.rl_sign_pdf_id)
        tvSignDocText = view.findViewById(R.id.tv_sign_pdf_id)
        rlConfirmSignLayout = view.findViewById(R.id.rl_confirm_sign_id)
        tv_submit_id = view.findViewById(R.id.tv_submit_id)
        tv_resign_id = view.findViewById(R.id.tv_resign_id)

        pdfView = view.findViewById(R.id.pdfView)
        pdfContainer = view.findViewById(R.id.pdfContainer)
        imageView = view.findViewById(R.id.imageView)
        tvSignDocText.text = phrases.getPhrase("btnSignDocument")
        tv_resign_id.text = phrases.getPhrase("lblResign")
        tv_submit_id.text = phrases.getPhrase("lblSubmit")
        rlSignDocumentLayout.setOnClickListener(this)
        tv_submit_id.setOnClickListener(this)
        tv_resign_id.setOnClickListener(this)

    }

    /**
     * Zoom limits are set here, after the document has loaded.
     */
    override fun loadComplete(nbPages: Int) {
        // Called when the PDF has been successfully loaded
        Log.d("PDFViewer", "PDF loaded successfully with $nbPages pages")
        // Set max and min zoom levels after document is loaded
        pdfView.setMinZoom(minScale)
        pdfView.setMaxZoom(maxScale)

    }

    override fun onPageChanged(page: Int, pageCount: Int) {
        // Called when the page is changed
        Log.d("PDFViewer", "Page changed: ${page + 1}/$pageCount")
    }

    /**
     * showError also finishes the host activity, so a render failure ends the screen.
     */
    override fun onError(t: Throwable) {
        // Called when there is an error loading the PDF
        Log.e("PDFViewer", "Error loading PDF", t)
        showError(
            "Error loading PDF: ${t.message}"
        )
    }
    /**
     * Progress is dismissed early only for a missing URL; in the other cases displayPDF or
     * showError dismisses it.
     */
    private fun loadPDFFile() {
        // Download and load PDF in background thread
        if (docUrl == null || docUrl!!.isEmpty()) {
            dismissProgressDialog()
            return
        }

        Thread {
            try {
                // The download runs on a plain thread, and any exception or a missing file falls
                // back to the no-document error.
                downloadedFile = Util.downloadFile("", activity, docUrl, docNumber)
                if (downloadedFile != null && downloadedFile!!.exists()) {
                    displayPDF(downloadedFile!!)
                } else {
                    dismissProgressDialog()
                    showError(phrases.getPhrase("no.document"))
                }
            } catch (e: Exception) {
                dismissProgressDialog()
                showError(phrases.getPhrase("no.document"))
            }
        }.start()
    }

    /**
     * Callers run on worker threads, so all view work is posted to the UI thread, and nothing
     * happens once the fragment is detached. A fresh PDFView replaces the old one on every call,
     * which lets a re-signed file show in place of the earlier one.
     */
    private fun displayPDF(pdfFile: File) {
        activity?.runOnUiThread {
            try {
                dismissProgressDialog()

                imageView.visibility = View.GONE
                pdfContainer.visibility = View.VISIBLE
                pdfContainer.removeAllViews()

                // The field is reassigned so that loadComplete sets zoom on the view that is
                // currently shown.
                pdfView = PDFView(requireContext(), null)
                pdfContainer.addView(pdfView)

                pdfView.fromFile(pdfFile)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .pageSnap(true)
                    .pageFling(true)
                    .autoSpacing(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(true)
                    .password(null)
                    .enableAntialiasing(false)
                    .spacing(0)
                    .onLoad(this)
                    .onPageChange(this)
                    .onError(this)
                    .load()
            } catch (e: Exception) {
                dismissProgressDialog()
                showError(phrases.getPhrase("no.document"))
            }
        }
    }
    /**
     * Every caller ends the screen, because the toast is always followed by finishing the host
     * activity.
     */
    private fun showError(message: String) {
        activity?.runOnUiThread {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            if (activity != null) {
                activity!!.finish()
            }
        }
    }
    /**
     * Listener callbacks may arrive off the main thread, so each posts its work to the UI thread.
     * On success the host gets RESULT_OK with isSuccessful=true and finishes. On failure the
     * screen stays open with a server-error message, so the user can retry. Exceptions thrown
     * while building or starting the upload are caught and ignored.
     */
    private fun uploadPDF(pdfFile: File,lotNumber:String) {
        try {
            uploader = PdfUploader(requireActivity())
            val params = EANetworkUtil.getDefaultParams(requireActivity())!!
            params["lot"] = lotNumber
            uploader?.uploadPdf(
                pdfFile,
                "account/uploadsignedreport",
                params,
                object : PdfUploader.UploadListener {
                    override fun onUploadSuccess(response: String, outPutFile: File?) {
                        activity?.runOnUiThread {
                            Util.dismissProgressDialog()
                            val resultIntent = Intent()
                            resultIntent.putExtra("isSuccessful", true)
                            activity?.setResult(Activity.RESULT_OK, resultIntent)
                            activity?.finish()
                        }
                    }

                    override fun onUploadFailure(e: Exception) {
                        activity?.runOnUiThread {
                            Util.dismissProgressDialog()
                            showPDFUploadFailureMessage(getPhrase("errServerError"))
                        }

                    }

                    override fun onUploadLoading() {
                        activity?.let { host ->
                            host.runOnUiThread {
                                Util.showProgressDialog(host, "")
                            }
                        }

                    }

                }
            )
        }catch (e:Exception){

        }

    }

    /**
     * Sign and resign both reopen the signature screen. Submit needs both a lot number and a
     * finished signed file.
     */
    override fun onClick(v: View?) {
       super.onClick(v)
        v?.let {
            when(it.id){
                R.id.rl_sign_pdf_id->{
                    navigateTOSignature()

                }
                R.id.tv_submit_id->{
                    lotNumber?.let {
                        // A submit tap made before the signing thread has finished does nothing.
                        signedPdfFile?.let {
                            uploadPDF(it,lotNumber!!)
                        }
                    }

                }
                R.id.tv_resign_id->{
                    navigateTOSignature()
                }
                else -> {}
            }
        }
    }

    private fun navigateTOSignature(){
        // Results return through signDocumentLauncher, which re-stamps the downloaded original
        // rather than the earlier signed file.
        signDocumentLauncher.launch(Intent(requireContext(),SignDocumentActivity::class.java).putExtra("TERMS_CONDITIONS",termsConditionLink))
    }

    override fun onResume() {
        super.onResume()
        // The cast assumes the host is a BaseSlidingACBActivity; title wins over docNumber, and
        // nothing is set when both are empty.
        if (title != null && title!!.isNotEmpty()) {
            (activity as BaseSlidingACBActivity).setActionBarTitle(title)
        } else if (docNumber != null) {
            (activity as BaseSlidingACBActivity).setActionBarTitle(docNumber)
        }
    }
}
