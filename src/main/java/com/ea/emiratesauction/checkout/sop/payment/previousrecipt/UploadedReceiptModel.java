/*
 * A Serializable record for one uploaded receipt, with every field marked @Expose for Gson.
 * Getters with English and Arabic variants choose by Consts.CURRENTLANGUAGE, where 0 means English
 * and any other value Arabic. Classification rests on two codes: isDeposit tests PaymentTypeId 14
 * and isSOPPayment tests 17. AuctionTypeId 9 makes a receipt a property receipt.
 */
package com.ea.emiratesauction.checkout.sop.payment.previousrecipt;

import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UploadedReceiptModel implements Serializable{

	@Expose
	Integer Id;

	@Expose
	Integer BidderId;

	@Expose
	Integer InvoiceId;

	@Expose
	Integer Amount;

	@Expose
	Integer AuctionTypeId;

	@Expose
    String UploadDateTimeEn;
	
	@Expose
    String UploadDateTimeAr;

	@Expose
    String TransactionDateTimeEn;

	@Expose
	String TransactionDateTimeAr;

	@Expose
	String LinkedDateTimeEn;

	@Expose
	String LinkedDateTimeAr;

	@Expose
    String TransactionNumber;

	@Expose
    String AccountNumber;

	@Expose
    String BankName;

	@Expose
    String Source;

	@Expose
    String ImageLink;

	@Expose
	String Notes;

    @Expose
    String LinkedStatus;

    @Expose
    String InvoiceNumber;

    @Expose
    String AuctionTypeName;

    @Expose
    String PaymentTypePhrase;

    @Expose
    String LinkedStatusColor;

    /**
     * Boxed and possibly null. The type checks below test for null before comparing.
     */
    @Expose
    Integer PaymentTypeId;

    public UploadedReceiptModel() {
	}
    
	public Integer getId() {
		return Id;
	}
    public boolean isPropertyPaymentReceipt() {
        // The null check comes first because == 9 unboxes the Integer, so a missing AuctionTypeId
        // gives false. The payment type is not checked, so a deposit with auction type 9 also
        // returns true here.
        return AuctionTypeId != null && (AuctionTypeId == 9);
    }

    public boolean isPropertyDepositReceipt() {
        // Unlike isPropertyPaymentReceipt, a non-deposit is rejected first. For example,
        // PaymentTypeId 17 with AuctionTypeId 9 gives false.
        if(!isDeposit()){
            return false;
        }
        return (AuctionTypeId != null && (AuctionTypeId == 9));
    }

	public Integer getBidderId() {
		return BidderId;
	}

	public Integer getInvoiceId() {
		return InvoiceId;
	}

	public String getUploadDateTime() {
		// Language 0 selects the English value; every other value, not only 1, selects Arabic.
		if(Consts.CURRENTLANGUAGE==0){
			return UploadDateTimeEn;
		} else{
			return UploadDateTimeAr;
		}
	}

	/**
	 * Boxed and possibly null. Callers that unbox it, such as convertReceiptModel, need a value to
	 * be present.
	 */
	public Integer getAmount() {
		return Amount;
	}

	public String getTransactionDateTime() {
		if(Consts.CURRENTLANGUAGE==0){
			return TransactionDateTimeEn;
		} else{
			return TransactionDateTimeAr;
		}
	}

	public String getTransactionNumber() {
		return TransactionNumber;
	}

	public String getAccountNumber() {
		return AccountNumber;
	}

	public String getBankName() {
		return BankName;
	}

	public String getSource() {
		return Source;
	}

	/**
	 * Used as is for the full-size view and, after size tokens are added, for the list thumbnail.
	 */
	public String getImageLink() {
		return ImageLink;
	}

	public String getTransactionDateTimeEn() {
		return TransactionDateTimeEn;
	}

	public String getTransactionDateTimeAr() {
		return TransactionDateTimeAr;
	}

	public String getLinkedDateTimeEn() {
		return LinkedDateTimeEn;
	}

	public String getLinkedDateTimeAr() {
		return LinkedDateTimeAr;
	}

	public String getNotes() {
		return Notes;
	}

    public String getLinkedStatus() {
        return LinkedStatus;
    }

    public String getInvoiceNumber() {
        return InvoiceNumber;
    }

    public String getAuctionTypeName() {
        return AuctionTypeName;
    }

    public String getPaymentTypePhrase() {
        return PaymentTypePhrase;
    }

    public String getLinkedStatusColor() {
        return LinkedStatusColor;
    }

    public Integer getPaymentTypeId() {
        return PaymentTypeId;
    }

    public boolean isDeposit() {
        // PaymentTypeId 14 marks a deposit. A null id gives false instead of an unboxing error.
        return PaymentTypeId != null && (PaymentTypeId == 14);
    }


    public boolean isSOPPayment() {
        return PaymentTypeId != null && (PaymentTypeId == 17);
    }

    /**
     * Covers the id, bidder, invoice, date, amount, transaction, bank, source and image fields.
     * The auction and payment type ids, linked fields and notes are left out.
     */
    @Override
    public String toString() {
        return "UploadedReceiptModel{" +
                "Id=" + Id +
                ", BidderId=" + BidderId +
                ", InvoiceId=" + InvoiceId +
                ", UploadDateTimeEn='" + UploadDateTimeEn + '\'' +
                ", UploadDateTimeAr='" + UploadDateTimeAr + '\'' +
                ", Amount=" + Amount +
                ", TransactionDateTimeEn='" + TransactionDateTimeEn + '\'' +
                ", TransactionDateTimeAr='" + TransactionDateTimeAr + '\'' +
                ", TransactionNumber='" + TransactionNumber + '\'' +
                ", AccountNumber='" + AccountNumber + '\'' +
                ", BankName='" + BankName + '\'' +
                ", Source='" + Source + '\'' +
                ", ImageLink='" + ImageLink + '\'' +
                '}';
    }
}
