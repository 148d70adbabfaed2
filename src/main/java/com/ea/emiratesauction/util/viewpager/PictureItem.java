/*
 * Package-private holder pairing a date string with a Uri, with public fields set directly.
 */
package com.ea.emiratesauction.util.viewpager;

import android.net.Uri;

class PictureItem {

    public String date;
    public Uri uri;

    PictureItem() {
    }

}
