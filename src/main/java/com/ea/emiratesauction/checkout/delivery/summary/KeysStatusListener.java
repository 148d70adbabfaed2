/*
 * Callbacks the key-order adapter uses to change, read and limit per-row key counts by list
 * position.
 */
package com.ea.emiratesauction.checkout.delivery.summary;

public interface KeysStatusListener {

    public int onPlusKey(int position);

    public int onMinusKey(int position);

    public boolean isAllowIncrement(int position);

    public boolean isAllowDecrement(int position);

    public void onUpdateTotalAmount();
}
