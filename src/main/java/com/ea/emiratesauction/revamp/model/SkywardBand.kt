/*
 * Gson-mapped band with an id, bid bounds held as nullable strings, and nullable year-count and
 * applicable integers.
 */
package com.ea.emiratesauction.revamp.model

import com.google.gson.annotations.SerializedName

data class SkywardBand (
    @SerializedName("Id")
    val id: Int,

    @SerializedName("BidFrom")
    val bidFrom: String?,

    @SerializedName("BidTo")
    val bidTo: String?,

    @SerializedName("NoOfYears")
    val noOfYears: Int?,

    @SerializedName("Applicable")
    val  applicable: Int?
)
