/*
 * Gson model of a "_links" object whose keys carry prefixes such as "payment:" and "cnp:". Each
 * entry is a typed link for Apple Pay session validation, Apple Pay, card, Samsung Pay, saved card
 * or self, and there is also a "curies" list. In the shown CreateOrderResponse, "_links" is bound
 * to PaymentAuthorizationLink rather than to this class.
 */
package com.ea.emiratesauction.cardpayments.models.CreateOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Links {


    @Expose
    @SerializedName("cnp:apple_pay_web_validate_session")
    private CnpApplePayWebValidateSession cnpApplePayWebValidateSession;
    @Expose
    @SerializedName("payment:apple_pay")
    private PaymentApplePay paymentApplePay;
    @Expose
    @SerializedName("self")
    private Self self;
    @Expose
    @SerializedName("payment:card")
    private PaymentCard paymentCard;
    @Expose
    @SerializedName("payment:samsung_pay")
    private PaymentSamsungPay paymentSamsungPay;
    /**
     * This key uses a hyphen ("saved-card"), unlike the underscored "apple_pay" and "samsung_pay"
     * keys, and it must match the JSON exactly.
     */
    @Expose
    @SerializedName("payment:saved-card")
    private PaymentSavedCard paymentSavedCard;

    /**
     * Has no initializer, so it stays null when the key is absent.
     */
    @Expose
    @SerializedName("curies")
    private List<Cury> curies ;

    public CnpApplePayWebValidateSession getCnpApplePayWebValidateSession() {
        return cnpApplePayWebValidateSession;
    }

    public void setCnpApplePayWebValidateSession(CnpApplePayWebValidateSession cnpApplePayWebValidateSession) {
        this.cnpApplePayWebValidateSession = cnpApplePayWebValidateSession;
    }

    public PaymentApplePay getPaymentApplePay() {
        return paymentApplePay;
    }

    public void setPaymentApplePay(PaymentApplePay paymentApplePay) {
        this.paymentApplePay = paymentApplePay;
    }

    public Self getSelf() {
        return self;
    }

    public void setSelf(Self self) {
        this.self = self;
    }



    public PaymentCard getPaymentCard() {
        return paymentCard;
    }

    public void setPaymentCard(PaymentCard paymentCard) {
        this.paymentCard = paymentCard;
    }

    public PaymentSamsungPay getPaymentSamsungPay() {
        return paymentSamsungPay;
    }

    public void setPaymentSamsungPay(PaymentSamsungPay paymentSamsungPay) {
        this.paymentSamsungPay = paymentSamsungPay;
    }

    public PaymentSavedCard getPaymentSavedCard() {
        return paymentSavedCard;
    }

    public void setPaymentSavedCard(PaymentSavedCard paymentSavedCard) {
        this.paymentSavedCard = paymentSavedCard;
    }

    public List<Cury> getCuries() {
        return curies;
    }

    public void setCuries(List<Cury> curies) {
        this.curies = curies;
    }
}
