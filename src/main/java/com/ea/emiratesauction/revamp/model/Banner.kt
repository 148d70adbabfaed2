/*
 * Gson-mapped banner with separate English and Arabic URLs, which stay null when the JSON leaves
 * them out.
 */
package com.ea.emiratesauction.revamp.model

import com.google.gson.annotations.SerializedName

data class Banner(
    @SerializedName("bannerUrlEN")
    val bannerUrlEN: String? = null,
    @SerializedName("bannerUrlAR")
    val bannerUrlAR: String? = null
) {
}
