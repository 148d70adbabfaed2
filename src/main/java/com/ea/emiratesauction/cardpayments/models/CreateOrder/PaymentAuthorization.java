package com.ea.emiratesauction.cardpayments.models.CreateOrder;

/**
 * The order's payment authorization link.
 */
public class PaymentAuthorization extends HalLink {
}
