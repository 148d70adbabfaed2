/*
 * Callback for a click on one invoice item, passing its AssetCheckOut.
 */
package com.ea.emiratesauction.checkout.sop;

import com.ea.emiratesauction.modal.AssetCheckOut;

public interface InvoiceItemListener {
    void onClickItem(AssetCheckOut assetCheckOut);
}
