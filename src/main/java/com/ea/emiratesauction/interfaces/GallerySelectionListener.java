/*
 * Lets a caller ask an implementer which gallery position is selected.
 */
package com.ea.emiratesauction.interfaces;

public interface GallerySelectionListener {
   public int getGallerySelectionPosition();
}
