/*
 * A RecyclerView adapter showing one row per invoice payment in the list given at construction.
 * The list is stored as given, so the item count follows that list's current size. Each row
 * inflates the payment history item layout. The holder looks up its views once and bolds the
 * receipt and amount texts at creation. Binding then fills the payment method, date and amount for
 * the row's position.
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

public class PaymentHistoryAdapterAdapter extends RecyclerView.Adapter<PaymentHistoryAdapterAdapter.MyViewHolder> {


    private final ArrayList<InvoicePayments> invoicePaymentsArrayList;

    public PaymentHistoryAdapterAdapter(ArrayList<InvoicePayments> invoicePaymentsArrayList) {
        this.invoicePaymentsArrayList= invoicePaymentsArrayList ;
    }

    /**
     * Caches row views so binding does no lookups. Bold styling is applied here once per holder
     * rather than on every bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iconBank;
        TextView tvBankReceipt,tvlblAed,tvBankAmount,tvDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iconBank=itemView.findViewById(R.id.iconBank);
            tvBankReceipt=itemView.findViewById(R.id.tvBankReceipt);
            tvlblAed=itemView.findViewById(R.id.tvlblAed);
            tvBankAmount=itemView.findViewById(R.id.tvBankAmount);
            tvDate=itemView.findViewById(R.id.tvDate);
            Util.setBold(tvBankReceipt);
            Util.setBold(tvBankAmount);
        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_history,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final InvoicePayments invoicePayments=invoicePaymentsArrayList.get(position);
        // The receipt text view shows the payment method, not a receipt number.
        holder.tvBankReceipt.setText(invoicePayments.getPaymentMethod());
        holder.tvDate.setText(invoicePayments.getPaymentDate());
        // The amount is turned into text with String.valueOf, so no currency or decimal formatting
        // happens here.
        holder.tvBankAmount.setText(String.valueOf(invoicePayments.getAmount()));

    }

    @Override
    public int getItemCount() {
        return invoicePaymentsArrayList.size();
    }

}
