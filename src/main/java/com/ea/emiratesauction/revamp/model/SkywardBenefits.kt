/*
 * Benefit group with names in two languages and a list of BenefitItem entries, where only the list
 * has an explicit JSON key and the other fields map by their own names.
 */
package com.ea.emiratesauction.revamp.model

import com.ea.emiratesauction.modal.Consts
import com.google.gson.annotations.SerializedName

data class SkywardBenefits(
    val id : Int? = null,
    val nameAr : String? = null,
    val nameEn : String? = null ,
    @SerializedName("BenefitItems")
    val benefitItems: List<BenefitItem>? = null
){
    /**
     * Recomputed on each read: nameEn when the language setting is 0, otherwise nameAr.
     */
    val getBenefitsName: String?
    get()
{
    return if(Consts.CURRENTLANGUAGE == 0)
    {
        nameEn
    }
    else
    {
        nameAr
    }
}
}
