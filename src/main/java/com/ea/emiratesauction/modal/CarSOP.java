package com.ea.emiratesauction.modal;

/**
 * A bought car in the checkout listing.
 */
public class CarSOP extends AuctionBaseSOP {
}
