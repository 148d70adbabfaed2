// Stand-in for denzcoskun ImageSlideshow (com.denzcoskun.imageslider, not served by any registry): how a slide's image fills its page.
package com.denzcoskun.imageslider.constants;

public enum ScaleTypes {
    CENTER_CROP
}
