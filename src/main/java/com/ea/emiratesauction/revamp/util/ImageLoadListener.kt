/*
 * Callback through which image loading reports success or failure.
 */
package com.ea.emiratesauction.revamp.util

interface ImageLoadListener {
    fun onImageLoadStatus(isLoaded: Boolean)
}
