/*
 * Callback for a click on one checkout entry, passing that CheckOut.
 */
package com.ea.emiratesauction.checkout.mainlisting;

import com.ea.emiratesauction.modal.CheckOut;

public interface AllCheckOutItemListener {
    void onClickItem(CheckOut checkOut);
}
