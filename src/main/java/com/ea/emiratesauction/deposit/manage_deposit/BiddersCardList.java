/*
 * Gson response wrapper for the bidder's saved cards. Unlike BankDepositInfos, the getter returns
 * null when the response had no such field.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import com.ea.emiratesauction.cardpayments.models.SavedCards.BiddersCard;
import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class BiddersCardList extends BaseVO {

    @Expose
    ArrayList<BiddersCard> biddersCards;

    public ArrayList<BiddersCard> getBiddersCards() {
        return biddersCards;
    }

    public void setBiddersCards(ArrayList<BiddersCard> biddersCards) {
        this.biddersCards = biddersCards;
    }
}
