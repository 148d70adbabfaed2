/*
 * Click callbacks for plate and mobile rows in an order summary; it extends Serializable so an
 * implementer can be put in a Bundle.
 */
package com.ea.emiratesauction.interfaces;

import com.ea.emiratesauction.modal.Mobile;
import com.ea.emiratesauction.modal.Plate;

import java.io.Serializable;

public interface OnOrderSummaryItemClick  extends Serializable {
    public void onClickPlateItemOrderSummary(Plate plate);
    public void onClickMobileItemOrderSummary(Mobile mobile);
}
