package com.ea.emiratesauction.cardpayments.models.AuthorisePayment;

import com.ea.emiratesauction.cardpayments.models.CreateOrder.HalLink;

/**
 * The link to the authorised order.
 */
public class CnpOrder extends HalLink {
}
