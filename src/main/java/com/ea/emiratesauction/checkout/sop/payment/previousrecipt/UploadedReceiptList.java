/*
 * A Gson-mapped response that holds the uploaded receipts and builds, on demand, lists that split
 * them by kind. getPaymentReceipt and getDepositReceipt each scan UploadedReceipt, sorting
 * receipts by whether they are deposits. Within each kind they split receipts by AuctionTypeId
 * into property and other lists of ReceiptModel. The four property and others getters first run
 * the matching scan while its loaded flag is false, so the getters can be called in any order.
 */
package com.ea.emiratesauction.checkout.sop.payment.previousrecipt;

import com.ea.emiratesauction.deposit.manage_deposit.ReceiptModel;
import com.ea.emiratesauction.modal.BaseVO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UploadedReceiptList extends BaseVO {

    /**
     * The only field read from the response; every other list here is built from it.
     */
    @Expose
    @SerializedName("UploadedReceipt")
	ArrayList<UploadedReceiptModel> UploadedReceipt = new ArrayList<>();

    /*Below variables are added for filtering payment and deposit receipts*/
    ArrayList<UploadedReceiptModel> paymentReceipt = new ArrayList<>();
    /**
     * Filled by getDepositReceipt with the receipts for which isDeposit is true.
     */
    ArrayList<UploadedReceiptModel> depositReceipt = new ArrayList<>();

    /*Below variables are added for segregating property and other auctions*/
    ArrayList<ReceiptModel> othersPaymentReceipt = new ArrayList<>();
    ArrayList<ReceiptModel> propertyPaymentReceipt = new ArrayList<>();
    ArrayList<ReceiptModel> othersDepositReceipt = new ArrayList<>();
    ArrayList<ReceiptModel> propertyDepositReceipt = new ArrayList<>();

    /*Below variables are required to avoid overheading of separating receipts*/
    boolean isPaymentItemsLoaded = false;
    /**
     * These flags are set during a scan so the property and others getters skip the scan
     * afterwards. They stay false when UploadedReceipt is empty.
     */
    boolean isDepositItemsLoaded = false;

    public ArrayList<UploadedReceiptModel> getUploadedReceipt() {
		return UploadedReceipt;
	}

	/**
	 * True only when at least one payment receipt and at least one deposit receipt exist. Calling
	 * it runs both scans if they have not run yet.
	 */
	public boolean hasMultipleReceiptsType(){
	   return (hasPaymentReceipts() && hasDepositReceipts());
    }

    public boolean hasPaymentReceipts(){
       return getPaymentReceipt().size() > 0;
    }
    public boolean hasDepositReceipts(){
        return getDepositReceipt().size() > 0;
    }

    /**
     * Every receipt that is not a deposit is added here, and is also split into property or
     * others by AuctionTypeId. The list is rebuilt only while paymentReceipt is empty, so later
     * calls add no duplicates.
     */
    public ArrayList<UploadedReceiptModel> getPaymentReceipt() {

        // When no receipt is a payment, every call scans the list again but adds nothing.
        if (paymentReceipt.size() == 0) {
            for (UploadedReceiptModel model : UploadedReceipt){
                if (!model.isDeposit()) {
                    paymentReceipt.add(model);

                if (model.isPropertyPaymentReceipt()) {
                    propertyPaymentReceipt.add(convertReceiptModel(model));
                } else {
                    othersPaymentReceipt.add(convertReceiptModel(model));
                }
                }
                // The flag is set for each scanned model, deposit or not, so one scan of a
                // non-empty list marks payments as loaded.
                isPaymentItemsLoaded = true;
            }
        }
        return paymentReceipt;
    }

    /**
     * Double.valueOf unboxes the Integer amount, so a receipt with no Amount throws
     * NullPointerException here. The upload date follows the current language.
     */
    public ReceiptModel convertReceiptModel(UploadedReceiptModel model) {
        return new ReceiptModel(model.getId(),
                Double.valueOf(model.getAmount()),
                model.getLinkedStatus(),
                model.getLinkedStatusColor(),
                model.getUploadDateTime(),
                model.getImageLink(),
                model.getPaymentTypeId());
    }

    public ArrayList<ReceiptModel> getOthersPaymentReceipt() {
        if(!isPaymentItemsLoaded){
            getPaymentReceipt();
        }
        return othersPaymentReceipt;
    }

    public ArrayList<ReceiptModel> getPropertyPaymentReceipt() {
        if(!isPaymentItemsLoaded){
            getPaymentReceipt();
        }
        return propertyPaymentReceipt;
    }

    public ArrayList<ReceiptModel> getOthersDepositReceipt() {
        if(!isDepositItemsLoaded){
            getDepositReceipt();
        }
        return othersDepositReceipt;
    }

    public ArrayList<ReceiptModel> getPropertyDepositReceipt() {
        if(!isDepositItemsLoaded){
            getDepositReceipt();
        }
        return propertyDepositReceipt;
    }

    public ArrayList<UploadedReceiptModel> getDepositReceipt() {

        // Example: for receipts with PaymentTypeId/AuctionTypeId 14/9, 14/3 and 17/9, the deposit
        // list gets the first two. Property deposits get the first and other deposits the second.
        // The third goes to the property payment list when getPaymentReceipt runs.
        if (depositReceipt.size() == 0) {
            for (UploadedReceiptModel model : UploadedReceipt){
                if (model.isDeposit()) {
                    depositReceipt.add(model);

                    if (model.isPropertyDepositReceipt()) {
                        propertyDepositReceipt.add(convertReceiptModel(model));
                    } else {
                        othersDepositReceipt.add(convertReceiptModel(model));
                    }
                }
                isDepositItemsLoaded = true;
            }
        }
        return depositReceipt;
    }
}
