/*
 * Callback for a selected item; it carries no position or data.
 */
package com.ea.emiratesauction.revamp.util

interface ItemClickListener {
    fun onItemSelected()
}
