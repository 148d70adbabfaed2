package com.ea.emiratesauction.cardpayments.models.CreateOrder;

/**
 * The link to the resource itself.
 */
public class Self extends HalLink {
}
