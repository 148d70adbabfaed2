package com.ea.emiratesauction.cardpayments.models.CreateOrder;

/**
 * The payment's Samsung Pay link.
 */
public class PaymentSamsungPay extends HalLink {
}
