/*
 * Gson-mapped benefit entry with an id and a name in each of two languages, where getBenefitName
 * picks one from the global language setting.
 */
package com.ea.emiratesauction.revamp.model

import com.ea.emiratesauction.modal.Consts
import com.google.gson.annotations.SerializedName

data class BenefitItem(
    @SerializedName("BenefitItemId")
    val benefitItemId : Int? = null,
    @SerializedName("BenefitNameEn")
    val benefitNameEn : String? = null,
    @SerializedName("BenefitNameAr")
    val benefitNameAr : String? = null ,

) {
    fun getBenefitName(): String?
    {
        // A value of 0 gives the English name and any other value gives the Arabic one, so either
        // may be null.
        return if(Consts.CURRENTLANGUAGE == 0)
        {
            benefitNameEn
        }
        else
        {
            benefitNameAr
        }
    }
}
