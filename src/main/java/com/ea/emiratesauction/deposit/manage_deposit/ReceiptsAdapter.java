/*
 * Binds a list of ReceiptModel rows into a RecyclerView using the deposit_slip_payment layout. The
 * adapter-wide TransactionType decides which parts of each row show, and per-row fields such as
 * status, payment type id, image link and the refundable flag decide the rest. Labels come from
 * PhrasesManager lookups. Taps are passed outward: the refund button either starts a refund screen
 * for result on the host Activity or calls the cheque listener, a row tap in slip modes calls the
 * payment slip listener, and the download area saves the row's image. setList only swaps the data,
 * so the caller must call notifyDataSetChanged afterwards.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.deposit.DepositType;
import com.ea.emiratesauction.deposit.increase_deposit_limit.BankRefundInfoActivity;
import com.ea.emiratesauction.deposit.increase_deposit_limit.ChequeListener;
import com.ea.emiratesauction.deposit.increase_deposit_limit.NewRefundInfoActivity;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ReceiptsAdapter extends RecyclerView.Adapter<ReceiptsAdapter.MyViewHolder> {
    /**
     * Backing list read by position in onBindViewHolder and getItemCount; setList replaces the
     * reference itself rather than its contents.
     */
    ArrayList<ReceiptModel> receipts;

    /**
     * Chooses the refund flow in handleRefundRequest; it is set only in the constructor.
     */
    DepositType depositType;
    /**
     * Sent to the refund screens as 9 for PROPERTY and 4 for anything else; setList can change it.
     */
    AuctionType auctionType;
    /**
     * Fixed for the adapter's lifetime, so a section hidden for one mode never has to be shown
     * again on a recycled row.
     */
    TransactionType transactionType;
    /**
     * Typed as Activity because handleRefundRequest calls startActivityForResult on it, so results
     * return to the host Activity.
     */
    Activity mContext;
    /**
     * handleRefundRequest passes these request codes to startActivityForResult so the host
     * Activity can tell which refund screen returned.
     */
    public static final int CREDIT_REFUND_REQUEST = 101;
    public static final int BANK_REFUND_REQUEST = 102;
    public static final int CHEQUE_REFUND_REQUEST = 103;

    /**
     * Optional; while it is null, rows in slip modes get no row click handler.
     */
    PaymentSlipListener paymentSlipListener;

    /**
     * Receives the transaction number when the refund button is tapped on a row and the deposit
     * type is cheques.
     */
    ChequeListener chequeListener;

    public ReceiptsAdapter(ArrayList<ReceiptModel> receipts, TransactionType transactionType, DepositType depositType, AuctionType auctionType, Activity context) {
        this.mContext = context;
        this.transactionType = transactionType;
        this.depositType = depositType;
        this.auctionType = auctionType;
        this.receipts = receipts;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ReceiptModel transactionModel = receipts.get(position);
        holder.amountTextView.setText(Util.getFormattedAmount(transactionModel.getAmount()));

        // Both the status colour and the status label are phrase keys. The looked-up colour is
        // applied by Util before the text is set, and the label view is hidden when its phrase is
        // null or empty.
        String tag = PhrasesManager.getInstance().getPhrase(transactionModel.getLinkedStatusColor());
        Util.updateStatusTag(holder.paymentTextView, tag);
        String payment = PhrasesManager.getInstance().getPhrase(transactionModel.getLinkedStatus());
        holder.paymentTextView.setText(payment);
        holder.paymentTextView.setVisibility(payment != null && payment.length() > 0 ? View.VISIBLE : View.GONE);


        // DEPOSIT mode shows the transaction number and the slip modes show the numeric id. REFUND
        // mode hides the whole transaction section. Language 0 puts the marker first, so id 42
        // gives "#42"; any other language gives "42#".
        if (this.transactionType == TransactionType.DEPOSIT) {
            boolean isDir = (Consts.CURRENTLANGUAGE == 0);
            String transactionText = getFormattedTransactionText(transactionModel.getTransactionNumber(), isDir);
            holder.transactionNumberTextView.setText(transactionText);

        } else if ((this.transactionType == TransactionType.PREVIOUS_SLIPS) || (this.transactionType == TransactionType.SOP_PAYMENT_HISTORY)) {
            boolean isDir = (Consts.CURRENTLANGUAGE == 0);
            String transactionText = getFormattedTransactionText(String.valueOf(transactionModel.getId()), isDir);
            holder.transactionNumberTextView.setText(transactionText);
        } else if (this.transactionType == TransactionType.REFUND) {
            holder.transactionLLyt.setVisibility(View.GONE);
        }
        // The reference row appears only when statusId is 0 and onlineReferenceNo is non-empty. A
        // null reference string throws on isEmpty, and the catch then hides the row. Every branch
        // sets the visibility, so a recycled row never keeps a stale reference.
        try {
            if (transactionModel.getStatusId() != null)
                if (transactionModel.getStatusId() == 0 && !transactionModel.getOnlineReferenceNo().isEmpty()) {
                    holder.referenceTextView.setText(transactionModel.getOnlineReferenceNo());
                    holder.layoutShowReference.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutShowReference.setVisibility(View.GONE);
                }
            else {
                holder.layoutShowReference.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.layoutShowReference.setVisibility(View.GONE);
        }

        // Payment type id 17 shows the transaction-slip label and icon, and 14 shows the
        // deposit-slip label and icon. A null id or any other id hides the section.
        if (transactionModel.getPaymentTypeId() != null) {
            holder.layoutTransactionType.setVisibility(View.VISIBLE);
            if (transactionModel.getPaymentTypeId() == 17) {
                holder.tvPaymentType.setText(PhrasesManager.getInstance().getPhrase("lblTransaction"));
                holder.imageIconPaymentType.setImageResource(R.drawable.icon_transaction_slip);
            } else if (transactionModel.getPaymentTypeId() == 14) {
                holder.tvPaymentType.setText(PhrasesManager.getInstance().getPhrase("lblDeposit"));
                holder.imageIconPaymentType.setImageResource(R.drawable.icon_deposit_slip);
            } else {
                holder.layoutTransactionType.setVisibility(View.GONE);
            }
        } else {
            holder.layoutTransactionType.setVisibility(View.GONE);
        }

        // The download area shows only in the slip modes, and only when the row has a non-empty
        // image link.
        if ((this.transactionType == TransactionType.PREVIOUS_SLIPS) || (this.transactionType == TransactionType.SOP_PAYMENT_HISTORY)) {
            if (transactionModel.getImageLink() != null && !transactionModel.getImageLink().isEmpty()) {
                holder.downloadLLyt.setVisibility(View.VISIBLE);
            } else {
                holder.downloadLLyt.setVisibility(View.GONE);
            }
        } else {
            holder.downloadLLyt.setVisibility(View.GONE);
        }

        // The heading is set only in the slip and DEPOSIT modes; in REFUND mode it keeps the text
        // from the layout.
        if ((this.transactionType == TransactionType.PREVIOUS_SLIPS) || (this.transactionType == TransactionType.SOP_PAYMENT_HISTORY)) {
            holder.bankTransferTextView.setText(PhrasesManager.getInstance().getPhrase("lblBankReceipt"));

        } else if (this.transactionType == TransactionType.DEPOSIT) {
            holder.bankTransferTextView.setText(PhrasesManager.getInstance().getPhrase("lblTransaction"));
        }

        // This must run after the amount is set near the top, because an open cheque overwrites
        // the formatted amount with a label and hides the currency symbol.
        if (transactionModel.isOpenCheque) {
            holder.aedTextView.setVisibility(View.GONE);
            holder.amountTextView.setText(PhrasesManager.getInstance().getPhrase("lblOpenCheque"));
        } else {
            holder.aedTextView.setVisibility(View.VISIBLE);
        }

        holder.dateTimeTextView.setText(transactionModel.getDateTime());
        // whether need to show refund option
        holder.requestRefundTextView.setVisibility(((this.transactionType == TransactionType.DEPOSIT) && (transactionModel.isRefundable)) ? View.VISIBLE : View.GONE);
        // The listener is set on every row, but it can only fire when the button is visible, that
        // is, for refundable rows in DEPOSIT mode.
        holder.requestRefundTextView.setOnClickListener(view -> {
            handleRefundRequest(transactionModel);
        });

        if (paymentSlipListener != null && ((this.transactionType == TransactionType.PREVIOUS_SLIPS) || (this.transactionType == TransactionType.SOP_PAYMENT_HISTORY))) {
            // Passes the row's image link to the listener as it is, which may be null.
            holder.parentLLyt.setOnClickListener(view -> {
                Log.i("Image_Link", String.valueOf(transactionModel.getImageLink()));
                paymentSlipListener.onOpenPayment(transactionModel.getImageLink());
            });
        }

        holder.downloadLLyt.setOnClickListener(view -> {
            Util.checkAndRequestStoragePermissions(mContext, 102);
            // The image is saved under the row id as text, so id 42 gives "42".
            Util.saveImageToGallery(mContext, transactionModel.getImageLink(), transactionModel.getId() + "");
        });
    }

    /**
     * When markerFirst is true the marker is a prefix and otherwise a suffix: "123" becomes "#123"
     * or "123#".
     */
    private String getFormattedTransactionText(String transaction, boolean markerFirst) {
        String text;
        if (markerFirst)
            text = "#" + transaction;
        else
            text = transaction + "#";

        return text;
    }

    @Override
    public ReceiptsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.deposit_slip_payment, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Card deposits open NewRefundInfoActivity, and bank transfers open BankRefundInfoActivity,
     * each carrying the ReceiptModel under RECEIPT_DATA. Cheque deposits go to chequeListener with
     * the transaction number. Any other deposit type does nothing.
     */
    private void handleRefundRequest(ReceiptModel transactionModel) {
        if (depositType == DepositType.Debit_Credit_Card) {
            Intent intent = new Intent(mContext, NewRefundInfoActivity.class);
            // Here auctiontype is put as a String, so PROPERTY sends "9"; the bank screen below
            // receives an int instead, and each receiver must read the extra with the matching
            // getter.
            intent.putExtra("auctiontype", String.valueOf(auctionType == AuctionType.PROPERTY ? 9 : 4));
            intent.putExtra("RECEIPT_DATA", transactionModel);
            intent.putExtra("DEPOSIT_TYPE", depositType);
            mContext.startActivityForResult(intent, CREDIT_REFUND_REQUEST);
        } else if (depositType == DepositType.Bank_Transfer_Deposit) {
            Intent intent = new Intent(mContext, BankRefundInfoActivity.class);
            // Here auctiontype is an int extra: 9 for PROPERTY and 4 otherwise.
            intent.putExtra("auctiontype", auctionType == AuctionType.PROPERTY ? 9 : 4);
            intent.putExtra("RECEIPT_DATA", transactionModel);
            mContext.startActivityForResult(intent, BANK_REFUND_REQUEST);
        } else if (depositType == DepositType.Cheques) {
            chequeListener.onClickCheque(transactionModel.getTransactionNumber());
        }
    }

    @Override
    public int getItemCount() {
        return receipts.size();
    }

    /**
     * Changes only the list and the auction type; the deposit type and transaction mode stay as
     * they were constructed. The caller must notify the adapter afterwards.
     */
    public void setList(ArrayList<ReceiptModel> receipts, AuctionType auctionType) {
        this.auctionType = auctionType;
        this.receipts = receipts;
    }

    public PaymentSlipListener getPaymentSlipListener() {
        return paymentSlipListener;
    }

    public void setPaymentSlipListener(PaymentSlipListener paymentSlipListener) {
        this.paymentSlipListener = paymentSlipListener;
    }

    public void setChequeListener(ChequeListener chequeListener) {
        this.chequeListener = chequeListener;
    }

    /**
     * Looks up each row view once. Fixed labels such as the currency symbol, download and refund
     * texts are set here, so binding only fills per-row content.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView aedTextView, amountTextView, bankTransferTextView, tvInfo, referenceTextView, refNumberTextView;
        LinearLayout transactionLLyt, parentLLyt;
        LinearLayout layoutTransactionType;
        TextView tvPaymentType;
        ImageView imageIconPaymentType;
        TextView transactionNumberTextView, dateTimeTextView, downloadTextView;
        LinearLayout downloadLLyt;
        TextView requestRefundTextView;
        LinearLayout layoutShowReference;
        LinearLayout depositTopBarView;
        TextView paymentTextView;


        public MyViewHolder(View view) {
            super(view);
            aedTextView = (TextView) view.findViewById(R.id.aedTextView);
            amountTextView = (TextView) view.findViewById(R.id.amountTextView);
            bankTransferTextView = (TextView) view.findViewById(R.id.bankTransferTextView);
            tvInfo = (TextView) view.findViewById(R.id.tvInfo);
            referenceTextView = (TextView) view.findViewById(R.id.referenceTextView);
            refNumberTextView = (TextView) view.findViewById(R.id.refNumberTextView);
            transactionLLyt = (LinearLayout) view.findViewById(R.id.transactionLLyt);
            parentLLyt = (LinearLayout) view.findViewById(R.id.parentLLyt);
            layoutTransactionType = (LinearLayout) view.findViewById(R.id.layoutTransactionType);
            tvPaymentType = view.findViewById(R.id.tvPaymentType);
            imageIconPaymentType = view.findViewById(R.id.imageIconPaymentType);
            transactionNumberTextView = (TextView) view.findViewById(R.id.transactionNumberTextView);
            dateTimeTextView = (TextView) view.findViewById(R.id.dateTimeTextView);
            downloadTextView = (TextView) view.findViewById(R.id.downloadTextView);
            downloadLLyt = (LinearLayout) view.findViewById(R.id.downloadLLyt);
            requestRefundTextView = (TextView) view.findViewById(R.id.requestRefundTextView);
            layoutShowReference = (LinearLayout) view.findViewById(R.id.layoutShowReference);
            depositTopBarView = (LinearLayout) view.findViewById(R.id.depositTopBarView);
            paymentTextView = (TextView) view.findViewById(R.id.paymentTextView);
            aedTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
            downloadTextView.setText(PhrasesManager.getInstance().getPhrase("btnDownload"));
            // Appends a separator to the label, so a label "Ref" becomes "Ref : ".
            refNumberTextView.setText(MessageFormat.format("{0} : ", PhrasesManager.getInstance().getPhrase("lblRefNumber")));
            tvInfo.setText(PhrasesManager.getInstance().getPhrase("msgContactBankRefund"));
            requestRefundTextView.setText(PhrasesManager.getInstance().getPhrase("btnRequestRefund"));
        }
    }

    /**
     * Maps to the auctiontype extra sent to the refund screens: PROPERTY sends 9 and OTHERS sends
     * 4.
     */
    public enum AuctionType {
        OTHERS, PROPERTY
    }
}
