/*
 * Shows payment history rows in a RecyclerView, one per InvoicePayments entry, with its payment
 * method, date and amount. The adapter keeps the caller's list by reference, so changes to that
 * list appear once the caller notifies the adapter.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkout.sop.InvoicePayments;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.MyViewHolder> {
    private final ArrayList<InvoicePayments> invoicePaymentsArrayList;

    public PaymentHistoryAdapter(ArrayList<InvoicePayments> invoicePaymentsArrayList) {
        this.invoicePaymentsArrayList = invoicePaymentsArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_payment_history, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The amount goes through String.valueOf with no price formatting, unlike the deposit
        // screen's amounts.
        InvoicePayments invoicePayments = invoicePaymentsArrayList.get(position);
        holder.tvBankReceipt.setText(invoicePayments.getPaymentMethod());
        holder.tvDate.setText(invoicePayments.getPaymentDate());
        holder.tvBankAmount.setText(String.valueOf(invoicePayments.getAmount()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (invoicePaymentsArrayList != null && !invoicePaymentsArrayList.isEmpty()) {
            return invoicePaymentsArrayList.size();
        }
        return 0;
    }

    /**
     * Looks up each row's views once, when the holder is created, and bolds the receipt and amount
     * texts, so binding only has to set text.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconBank;
        TextView tvBankReceipt, tvDate, tvlblAed, tvBankAmount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iconBank = itemView.findViewById(R.id.iconBank);
            tvBankReceipt = itemView.findViewById(R.id.tvBankReceipt);
            tvlblAed = itemView.findViewById(R.id.tvlblAed);
            tvBankAmount = itemView.findViewById(R.id.tvBankAmount);
            tvDate = itemView.findViewById(R.id.tvDate);

            Util.setBold(tvBankReceipt);
            Util.setBold(tvBankAmount);
        }
    }

}
