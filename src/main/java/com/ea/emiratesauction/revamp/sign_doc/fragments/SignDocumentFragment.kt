/*
 * Shows a signature pad with undo, redo, eraser and clear controls, plus a terms-and-conditions
 * line whose underlined phrase opens DocumentViewActivity with text taken from the fragment
 * arguments. Views are looked up once in initViewsAndListener after the view is created, and
 * onClick then routes each tap by view id to the matching SignatureView call. When the pad is not
 * empty, confirming saves the cropped signature to a file on a background dispatcher. The fragment
 * then returns the file path to the hosting activity with RESULT_OK and finishes it.
 */
package com.ea.emiratesauction.revamp.sign_doc.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.ea.emiratesauction.R
import com.ea.emiratesauction.document.DocumentViewActivity
import com.ea.emiratesauction.fragments.BaseFragment
import com.ea.emiratesauction.revamp.sign_doc.signature_view.SignatureView
import com.ea.emiratesauction.util.UnderlineHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignDocumentFragment : BaseFragment(), View.OnClickListener {

    /**
     * Starts false so drawing is the default mode and flips on each eraser tap; the icon and the
     * SignatureView are both set from it.
     */
    private var isEraseEnable: Boolean = false
    /**
     * Starts as "" and is replaced only when arguments exist; getString yields null when the key
     * is missing, so the type is nullable.
     */
    private var termsAndConditionString: String? = ""
    /**
     * Nullable, so every use below goes through a null check or safe call.
     */
    private var signatureView: SignatureView? = null
    private lateinit var addSignatureTextBtn: TextView
    private lateinit var clearSignatureText: TextView
    private lateinit var eraserPencilImg: ImageView
    private lateinit var tv_title_id: TextView
    private lateinit var tv_detail_id: TextView
    private lateinit var tv_term_and_conditions_id: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sign_document_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears only the top and bottom padding and keeps the left and right padding.
        view.setPadding(view.paddingLeft, 0, view.paddingRight, 0)
            initViewsAndListener(view)
    }


    private fun initViewsAndListener(view: View) {
        signatureView = view.findViewById(R.id.sv_id)
        addSignatureTextBtn = view.findViewById(R.id.tv_sign_pdf_id)
        clearSignatureText = view.findViewById(R.id.tv_clear_id)
        eraserPencilImg = view.findViewById(R.id.iv_eraser_id)
        tv_title_id = view.findViewById(R.id.tv_title_id)
        tv_detail_id = view.findViewById(R.id.tv_detail_id)
        tv_term_and_conditions_id = view.findViewById(R.id.tv_term_and_conditions_id)

        // Get data from fragment arguments
        arguments?.let {
            termsAndConditionString = it.getString("TERMS_CONDITIONS")
        }
        view.findViewById<ImageView>(R.id.iv_close_act_id).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_undo_id).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_redo_id).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_eraser_id).setOnClickListener(this)
        // One listener serves all six controls, and onClick tells them apart by id.
        addSignatureTextBtn.setOnClickListener(this);
        clearSignatureText.setOnClickListener(this);

        tv_title_id.text = phrases.getPhrase("lblAddYourSignature")
        tv_detail_id.text = phrases.getPhrase("lblSignatureDesc")
        clearSignatureText.text = phrases.getPhrase("lblClear")
        addSignatureTextBtn.text = phrases.getPhrase("lblAddSignature")
        // Terms and conditions span text
        val fullText = phrases.getPhrase("lblTermsAndConditionSignature")
        val linkText = phrases.getPhrase("lblUnderlineTermsAndConditionsSignature")
        val hyperLinks = listOf(linkText,"")

        UnderlineHelper.underlineMultiplePhrases(tv_term_and_conditions_id, fullText, hyperLinks, { clickedPhrase ->
            when (clickedPhrase) {
                // Only a click on linkText opens the viewer; any other phrase matches no branch
                // and does nothing.
                linkText -> {
                    val intent = Intent(activity, DocumentViewActivity::class.java)
                    intent.putExtra("LOT_NUMBER", 123)
                    intent.putExtra("IS_DOCS_LIST", false)
                    intent.putExtra("documentid", phrases.getPhrase("lblTermsAndConditions"))
                    intent.putExtra("tag", phrases.getPhrase("lblTermsAndConditions"))
                    intent.putExtra("data", termsAndConditionString)
                    startActivity(intent)
                }
            }

        }, false)

    }

    override fun onClick(v: View?) {
        // Runs the BaseFragment handling before the id dispatch below.
        super.onClick(v)
        when (v?.id) {
            R.id.iv_close_act_id -> {
                // Finishes without calling setResult, so no file path is returned on this route.
                activity?.finish()
            }
            R.id.iv_undo_id -> {
                signatureView?.undo()
            }

            R.id.iv_redo_id -> {
                signatureView?.redo()
            }

            R.id.iv_eraser_id -> {
                // Flips the flag first, then picks the icon. While erasing is on, the pencil icon
                // is shown to offer a return to drawing; otherwise the eraser icon is shown.
                isEraseEnable = !isEraseEnable
                if (isEraseEnable) {
                    eraserPencilImg.setImageResource(R.drawable.pencil_red)
                } else {
                    eraserPencilImg.setImageResource(R.drawable.icon_eraser)
                }
                // Sends the same flag to the view so the drawing mode always matches the icon.
                signatureView?.enableEraser(isEraseEnable)
            }

            R.id.tv_clear_id -> {
                signatureView?.clear()
            }

            R.id.tv_sign_pdf_id -> {

                // With no view or an empty pad, the tap does nothing and the button stays enabled.
                if (signatureView != null && !signatureView!!.isEmpty()) {
                    // Disable the add signature button once the user clicks it, while the signature file is generated
                    addSignatureTextBtn.isEnabled = false
                        // Runs on Dispatchers.Default so the file write stays off the main thread.
                        // Nothing here re-enables the button, so if saving returns null the button
                        // stays disabled and the activity stays open.
                        lifecycleScope.launch(Dispatchers.Default) {
                            // Reads the activity once, so the null check and the save call use the
                            // same reference.
                            val activity = activity
                            val signature =
                                if (activity != null && signatureView != null) signatureView!!.saveCroppedSignatureToFile(
                                    activity
                                ) else null

                            if (signature != null) {
                                // setResult and finish must run on the main thread. The activity
                                // is read again here because it may have become null while the
                                // file was being saved.
                                withContext(Dispatchers.Main) {
                                    val resultIntent = Intent().apply {
                                        // The result carries the absolute path of the saved file
                                        // under this key.
                                        putExtra("signature_file_path", signature.absolutePath)
                                    }
                                    this@SignDocumentFragment.activity?.setResult(Activity.RESULT_OK, resultIntent)
                                    this@SignDocumentFragment.activity?.finish()
                                }
                            }
                        }
                }
            }
        }

    }
}
