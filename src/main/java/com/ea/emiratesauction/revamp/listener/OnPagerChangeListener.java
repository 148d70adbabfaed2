/*
 * One callback that receives the index of the selected page.
 */
package com.ea.emiratesauction.revamp.listener;

public interface OnPagerChangeListener {
    void onPageSelected(int position);
}
