package com.ea.emiratesauction.checkoutnew;

/**
 * The kind of item being checked out. CARS selects its own invoice list title.
 */
public enum CheckoutType {
    CARS,
    MOBILE,
    PLATE,
    SURPLUS,
    SHOP_FOR_RENT,
    PROPERTIES,
    OTHERS
}
