package com.ea.emiratesauction.revamp.auctions.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.ea.emiratesauction.manager.PhrasesManager

/* It will open keyboard and focus on provided view
* */
fun View.showKeyboard() {
    requestFocus()
    isFocusable = true
    isFocusableInTouchMode = true
    // Posted so the keyboard is requested only after the focus change above has been handled.
    post {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT) &&
            inputManager.isActive(this)) {
            // Keyboard is already shown
        } else {
            // Fallback when showSoftInput is refused or this view is not the active input target.
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }
}
/* It will close keyboard if it's open
* */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as  InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Phrase key of the header image url for the given auction type
 */
fun getHeaderImgPhraseUrl(auctionType: Int): String {
    return "headerUrl.$auctionType"
}

/**
 * Phrase key of the header or bottom image url for the given auction type
 */
fun getHeaderImgPhraseUrl(auctionType: Int, headerOrBottom: Int): String {
    // For example, type 3 and position 1 give "headerUrl.3.1".
    return "headerUrl.$auctionType.$headerOrBottom"
}

/**
 * It will check whether the provided auction type phrase is available
 */
fun PhrasesManager.isPhraseHeaderUrlAvailable(auctionType : Int) : Boolean {
    // A phrase that is null or equal to its own key counts as not available.
    return this.getPhrase("headerUrl.$auctionType") != null && this.getPhrase("headerUrl.$auctionType") != "headerUrl.$auctionType"
}
fun Context.loadImageWithUrl(imageView: ImageView, url:String){
    Glide.with(this).load(url).into(imageView)
}
