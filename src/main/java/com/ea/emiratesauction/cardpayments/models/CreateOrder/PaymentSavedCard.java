package com.ea.emiratesauction.cardpayments.models.CreateOrder;

/**
 * The payment's link for paying with a saved card.
 */
public class PaymentSavedCard extends HalLink {
}
