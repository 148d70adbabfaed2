/*
 * Item-tap callback; InvoiceDetailsFragment implements it and hands itself to its adapter.
 */
package com.ea.emiratesauction.checkout.sop.details;

import com.ea.emiratesauction.modal.AuctionBaseSOP;

public interface InvoiceDetailsListener {
    void onClickItem(AuctionBaseSOP item);
}
