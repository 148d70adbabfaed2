/*
 * Gson-mapped bank account record whose @Expose fields hold English and Arabic bank and account
 * names, plus account number, IBAN, swift code and routing number. The two name getters choose a
 * variant from Consts.CURRENTLANGUAGE each time they are called, so a language change takes effect
 * without rebuilding the object.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BankDepositInfo implements Serializable {
    @Expose
    Integer id;

    @Expose
    String BankNameEn;

    @Expose
    String BankNameAr;

    @Expose
    String AccNameEn;

    @Expose
    String AccNameAr;

    @Expose
    String AccNumber;

    @Expose
    String IBAN;

    @Expose
    String SwiftCode;

    @Expose
    String RoutingNumber;

    public Integer getId() {
        return id;
    }

    public String getBankName(){

        // Language 0 returns the English field; any other value, not only 1, returns the Arabic
        // field.
        if(Consts.CURRENTLANGUAGE == 0) return  BankNameEn;
        else return BankNameAr;

    }

    public String getAccName(){

        if(Consts.CURRENTLANGUAGE == 0) return  AccNameEn;
        else return AccNameAr;
    }

    public String getAccNumber() {
        return AccNumber;
    }

    public String getIBAN() {
        return IBAN;
    }

    public String getSwiftCode() {
        return SwiftCode;
    }

    public String getRoutingNumber() {
        return RoutingNumber;
    }
}
