// Stand-in for denzcoskun ImageSlideshow (com.denzcoskun.imageslider, not served by any registry): told which slide is showing.
package com.denzcoskun.imageslider.interfaces;

public interface ItemChangeListener {
    void onItemChanged(int position);
}
