/*
 * Extends AuctionBaseVO with an integer placeholder kind; the only named kind is the show-all
 * button value.
 */
package com.ea.emiratesauction.modal;

public class AuctionPlaceHolder extends AuctionBaseVO {

  public static final int PLACE_HOLDER_SHOW_ALL_BUTTON = 100;

  public int placeHolderType;

  public int getPlaceHolderType() {
    return placeHolderType;
  }

  public void setPlaceHolderType(int placeHolderType) {
    this.placeHolderType = placeHolderType;
  }
}
