package com.ea.emiratesauction.interfaces

/**
 * Callback takes no arguments, so implementers must read the current language themselves when
 * notified.
 */
interface IOnLanguageChangeListener {

    /**
     * Called when the language is changed.
     */
    fun onLanguageChange()
}
