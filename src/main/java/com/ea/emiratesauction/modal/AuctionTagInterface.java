/*
 * Exposes an integer auction tag on any type that is also Serializable.
 */
package com.ea.emiratesauction.modal;

import java.io.Serializable;

public interface AuctionTagInterface extends Serializable {
  public int getAuctionTag();
}
