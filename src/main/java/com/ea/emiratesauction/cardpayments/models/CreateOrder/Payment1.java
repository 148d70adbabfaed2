package com.ea.emiratesauction.cardpayments.models.CreateOrder;

/**
 * The order's payment link.
 */
public class Payment1 extends HalLink {
}
