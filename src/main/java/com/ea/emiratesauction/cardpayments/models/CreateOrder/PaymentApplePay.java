package com.ea.emiratesauction.cardpayments.models.CreateOrder;

/**
 * The payment's Apple Pay link.
 */
public class PaymentApplePay extends HalLink {
}
