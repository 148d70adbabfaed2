/*
 * Scales each image Picasso loads so its longer side matches a fixed bound while keeping the
 * aspect ratio, and reports the bounds as Picasso's cache key.
 */
package com.ea.emiratesauction.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BitmapTransform implements Transformation {
    int maxWidth;
    int maxHeight;

    public BitmapTransform(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int finalWidth = maxWidth;
        int finalHeight = maxHeight;

        // Square images take the else branch, so they end up maxHeight on each side.
        if (source.getWidth() > source.getHeight()) {
            // Landscape: width is max
            finalWidth = maxWidth;
            // For example, a 2000x1000 source with bounds 800x600 becomes 800x400, and the cast
            // truncates any fraction.
            finalHeight = (int) (maxWidth * ((double) source.getHeight() / source.getWidth()));
        } else {
            // Portrait: height is max
            finalHeight = maxHeight;
            finalWidth = (int) (maxHeight * ((double) source.getWidth() / source.getHeight()));
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, finalWidth, finalHeight, false);

        // createScaledBitmap may return the source itself, which must not be recycled; otherwise
        // Picasso expects the replaced source to be recycled.
        if (scaledBitmap != source) {
            source.recycle();
        }

        return scaledBitmap;
    }

    @Override
    public String key() {
        return maxWidth + "x" + maxHeight;
    }
}
