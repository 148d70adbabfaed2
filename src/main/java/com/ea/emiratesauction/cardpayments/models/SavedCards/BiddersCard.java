package com.ea.emiratesauction.cardpayments.models.SavedCards;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A card in the payment list: a bidder's saved card (as /home/BidderCardsList sends it), a new card
 * being entered, the Samsung Pay entry (DIGITAL_CARD) or the separator row above it.
 */
public class BiddersCard implements Serializable {

    public enum Cart_Type {
        PRIMARY_CARD, DIGITAL_CARD
    }

    @Expose
    private Integer id;
    @Expose
    private String maskedPan;
    @Expose
    private String expiry;
    @Expose
    private String cardholderName;
    @Expose
    private String scheme;
    @Expose
    private String cardToken;
    @Expose
    private Cart_Type cardType;

    private boolean isSeparator;

    /**
     * @param maskedPan the card number (or the entry's title)
     * @param expiry    "yyyy-MM"
     */
    public BiddersCard(String maskedPan, String expiry, String cardholderName, Cart_Type cardType) {
        this.maskedPan = maskedPan;
        this.expiry = expiry;
        this.cardholderName = cardholderName;
        this.cardType = cardType;
    }

    public BiddersCard(Cart_Type cardType) {
        this.cardType = cardType;
    }

    public BiddersCard(boolean isSeparator) {
        this.isSeparator = isSeparator;
    }

    public Integer getId() {
        return id;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getScheme() {
        return scheme;
    }

    public String getCardToken() {
        return cardToken;
    }

    public Cart_Type getCardType() {
        return cardType;
    }

    public void setCardType(Cart_Type cardType) {
        this.cardType = cardType;
    }

    public boolean isSeparator() {
        return isSeparator;
    }
}
