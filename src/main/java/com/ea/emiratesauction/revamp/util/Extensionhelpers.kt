/*
 * Formats a numeric price string with US thousands separators and no decimals, so "1234567.89"
 * becomes "1,234,568"; unparseable input returns unchanged.
 */
package com.ea.emiratesauction.revamp.util

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

fun String.formatPriceAedSafe(): String {
    return try {
        val clean = this.replace(",", "").trim()
        val value = BigDecimal(clean).stripTrailingZeros()
        val format = NumberFormat.getInstance(Locale.US)
        format.isGroupingUsed = true
        format.maximumFractionDigits = 0
        format.minimumFractionDigits = 0
        format.format(value)
    } catch (e: Exception) {
        this
    }
}
