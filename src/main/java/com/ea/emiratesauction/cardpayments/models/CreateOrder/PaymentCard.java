package com.ea.emiratesauction.cardpayments.models.CreateOrder;

/**
 * The payment's link for paying with a new card.
 */
public class PaymentCard extends HalLink {
}
