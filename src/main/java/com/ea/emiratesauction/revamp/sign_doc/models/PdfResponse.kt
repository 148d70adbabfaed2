/*
 * Gson maps a JSON reply to this class; other fields match their JSON keys by name, and the terms
 * field is bound explicitly to the key "TermsandCondition".
 */
package com.ea.emiratesauction.revamp.sign_doc.models

import com.ea.emiratesauction.modal.Error
import com.ea.emiratesauction.modal.TermsandCondition
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PdfResponse(
    val Error: Error?,
    val PDFDocumentURL: String?,
    val SignX: Float?,
    val SignY: Float?,

    @SerializedName("TermsandCondition")
    @Expose
    val termsandCondition: TermsandCondition?
)
