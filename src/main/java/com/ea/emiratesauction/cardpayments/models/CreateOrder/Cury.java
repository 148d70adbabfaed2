package com.ea.emiratesauction.cardpayments.models.CreateOrder;

/**
 * A link-relation prefix ("curies") of the gateway's links.
 */
public class Cury extends HalLink {
}
