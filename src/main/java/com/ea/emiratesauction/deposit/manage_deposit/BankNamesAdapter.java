/*
 * RecyclerView adapter that shows one row per bank name and highlights the row whose bank id
 * equals selectedPositionId. The constructor preselects the first bank's id. A tap stores the
 * tapped bank's id, scrolls the given RecyclerView to that row and reports the bank to
 * OnBankSelectListener. Selection is keyed by bank id rather than position, so a list passed to
 * setBankList keeps the highlight on any bank with the same id.
 */
package com.ea.emiratesauction.deposit.manage_deposit;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;

import java.util.List;

public class BankNamesAdapter extends RecyclerView.Adapter<BankNamesAdapter.MyViewHolder> {
    List<BankDepositInfo> list;
    OnBankSelectListener onBankSelectListener;
    /**
     * -1 means nothing is selected; it matches no row unless a bank's id is -1.
     */
    int selectedPositionId = -1;
    RecyclerView recyclerView;

    public BankNamesAdapter(List<BankDepositInfo> list, RecyclerView recyclerView, OnBankSelectListener onBankSelectListener) {
        this.list = list;
        this.recyclerView = recyclerView;
        this.onBankSelectListener = onBankSelectListener;
        // A null or empty list leaves -1. Otherwise the first bank is selected before any tap.
        if (list != null && list.size() > 0) {
            selectedPositionId = list.get(0).id;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_new_bank_name_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        BankDepositInfo bankDepositInfo = list.get(position);
        holder.bankNameTextView.setText(bankDepositInfo.getBankName());
        // Comparing the int with the Integer id unboxes the id. The selected row gets a red
        // background with white text, and every other row gets a white background with near-black
        // text.
        holder.bankNameTextView.setBackgroundColor(Color.parseColor(selectedPositionId == bankDepositInfo.id ? "#e51837" : "#ffffff"));
        holder.bankNameTextView.setTextColor(Color.parseColor( selectedPositionId == bankDepositInfo.id ? "#ffffff" : "#0b0b0b"));
        holder.bankNameTextView.setOnClickListener(
                (View view) -> {
                    // Only the stored id changes here. The colours are applied in
                    // onBindViewHolder, so the highlight moves when rows are bound again.
                    selectedPositionId = bankDepositInfo.id;
                    recyclerView.scrollToPosition(position);
                    onBankSelectListener.onSelectBank(bankDepositInfo);

                }
        );
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public int getSelectedPositionId() {
        return selectedPositionId;
    }

    public void setSelectedPositionId(int selectedPositionId) {
        this.selectedPositionId = selectedPositionId;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView bankNameTextView;

        public MyViewHolder(View view) {
            super(view);

            bankNameTextView = view.findViewById(R.id.bankNameTextView);
        }
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, and selectedPositionId is left
     * as it was.
     */
    public void setBankList(List<BankDepositInfo> bankDepositInfoArrayList) {
        list = bankDepositInfoArrayList;
    }
}
