package com.ea.emiratesauction.cardpayments.models.CreateOrder;

/**
 * The order's Apple Pay session validation link.
 */
public class CnpApplePayWebValidateSession extends HalLink {
}
