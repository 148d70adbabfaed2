package com.ea.emiratesauction.checkoutnew;

/**
 * How a purchase reaches the buyer: shipped to them or picked up.
 */
public enum DeliveryMethodType {
    SHIPPING,
    PICKUP
}
