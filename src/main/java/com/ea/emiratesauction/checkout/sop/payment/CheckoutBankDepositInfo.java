/*
 * Holds an invoice's bank deposit details as parsed from the API. Its getters return the English
 * or Arabic account name, bank, branch and info text according to the app-wide language.
 */
package com.ea.emiratesauction.checkout.sop.payment;

import com.ea.emiratesauction.modal.BaseVO;
import com.ea.emiratesauction.modal.Consts;
import com.google.gson.annotations.Expose;

public class CheckoutBankDepositInfo extends BaseVO {
	@Expose
	String accountnameen, accountnamear, accountnumber, banknameen,
			banknamear, iban, invoicePaymentLink, infoen, infoar,branchnamear,branchnameen;

	public String getAccountnumber() {
		return accountnumber;
	}

	public String getAccountname() {
		// Language 0 gives English; every other value gives Arabic.
		if (Consts.CURRENTLANGUAGE == 0)
			return accountnameen;
		else
			return accountnamear;
	}

	public String getBankname() {
		if (Consts.CURRENTLANGUAGE == 0)
			return banknameen;
		else
			return banknamear;
	}
	public String getBranchname() {
		if (Consts.CURRENTLANGUAGE == 0)
			return branchnameen;
		else
			return branchnamear;
	}


	public String getIban() {
		return iban;
	}

	public String getInfo() {
		if (Consts.CURRENTLANGUAGE == 0)
			return infoen;
		else
			return infoar;
	}

	public String getInvoicePaymentLink() {
		return invoicePaymentLink;
	}
	/**
	 * Number of receipts already uploaded; the pay screen hides its previous-receipt button when
	 * this is zero or less.
	 */
	@Expose
	Integer uploadReceiptCount;
	public Integer getUploadReceiptCount() {
		return uploadReceiptCount;
	}
}
