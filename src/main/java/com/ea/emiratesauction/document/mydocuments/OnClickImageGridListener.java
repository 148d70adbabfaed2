/*
 * Callbacks for an image grid: show an image, or capture one.
 */
package com.ea.emiratesauction.document.mydocuments;

public interface OnClickImageGridListener {

    void OnClickImageGridToShow(int position);

    void OnClickImageGridToCapture(int position);

}
