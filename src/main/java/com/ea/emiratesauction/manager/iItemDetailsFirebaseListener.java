/*
 * Callback for item details whose payload is an untyped Object, so implementers must cast it.
 */
package com.ea.emiratesauction.manager;

public interface iItemDetailsFirebaseListener {
    void onItemDetailsConnectionUpdate(Object auction);
}
