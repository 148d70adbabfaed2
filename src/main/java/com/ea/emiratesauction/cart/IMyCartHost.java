/*
 * Declares a single callback that tells a host the cart is done.
 */
package com.ea.emiratesauction.cart;

public interface IMyCartHost {
    void onCartDone();
}
