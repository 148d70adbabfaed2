package com.ea.emiratesauction.bank_refund.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.bank_refund.models.BankDetails;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

/**
 * Binds bank account cards to a RecyclerView and narrows them with a text filter. The full list
 * passed in stays as the source, and filteredList holds what is shown; filter rebuilds it from the
 * source and refreshes the view. The isFromSavedBanks flag picks the card's mode: a delete icon
 * that reports deletion, or a whole card that reports selection. Both modes go through the same
 * listener interface.
 */
public class SavedBankAccountsAdapter extends RecyclerView.Adapter<SavedBankAccountsAdapter.BanksViewHolder> {

    /**
     * The caller's list is kept by reference as the source that each filter runs over.
     */
    private final ArrayList<BankDetails> bankDetailsArrayList;
    private final ArrayList<BankDetails> filteredList;
    private boolean isFromSavedBanks = false;

    private final OnBankClickListener onBankClickListener;

    public SavedBankAccountsAdapter(ArrayList<BankDetails> bankDetailsArrayList, boolean isFromSavedBanks,
                                    OnBankClickListener onBankClickListener) {
        this.bankDetailsArrayList = bankDetailsArrayList;
        // Starts as a copy of every account, so all cards show before any filter runs.
        this.filteredList = new ArrayList<>(bankDetailsArrayList);
        this.isFromSavedBanks = isFromSavedBanks;
        this.onBankClickListener = onBankClickListener;
    }

    @NonNull
    @Override
    public BanksViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BanksViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_saved_bank_acc, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BanksViewHolder holder, int position) {
        // The adapter position is read from the holder, and that same value both picks the item
        // and is captured for the click handlers.
        int finalPosition = holder.getAdapterPosition();

        BankDetails bankDetails = filteredList.get(finalPosition);
        holder.tvAccountHolderName.setText(bankDetails.getAccountHolderName());
        holder.tvBankName.setText(bankDetails.getBankName());
        holder.tvIBANnumber.setText(bankDetails.getIBAN());
        holder.tvNameAbbreviation.setText(Util.getInitials(bankDetails.getAccountHolderName()));

        Util.setBold(holder.tvNameAbbreviation);
        Util.setBold(holder.tvAccountHolderName);

        // In saved-banks mode only the icon is clickable and it reports a delete; otherwise the
        // whole card is clickable and reports a selection.
        if (isFromSavedBanks) {
            holder.icon_go.setImageResource(R.drawable.icon_delete_new);
            holder.icon_go.setOnClickListener($ -> itemClick(bankDetails, finalPosition));
        } else {
            holder.icon_go.setImageResource(R.drawable.icon_arrow_farward);
            holder.layoutBank.setOnClickListener($ -> itemClick(bankDetails, finalPosition));
        }
    }

    private void itemClick(BankDetails bankDetails, int finalPosition) {
        // Clicks are ignored when the position captured at bind time was NO_POSITION or when no
        // listener was given.
        if (finalPosition != RecyclerView.NO_POSITION && onBankClickListener != null) {
            if (isFromSavedBanks) {
                onBankClickListener.onBankCardDeleteDetail(bankDetails);
            } else {
                onBankClickListener.onBankItemClick(bankDetails);
            }
        }
    }


    public static class BanksViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvNameAbbreviation;
        private final TextView tvAccountHolderName;
        private final TextView tvBankName;
        private final TextView tvIBANnumber;
        private final ImageView icon_go;
        private final ConstraintLayout layoutBank;

        public BanksViewHolder(View itemView) {
            super(itemView);
            tvNameAbbreviation = itemView.findViewById(R.id.tvNameAbrr);
            tvAccountHolderName = itemView.findViewById(R.id.tvAccountHolderName);
            tvBankName = itemView.findViewById(R.id.tvBankName);
            tvIBANnumber = itemView.findViewById(R.id.tvIBANnumber);
            icon_go = itemView.findViewById(R.id.icon_go);
            layoutBank = itemView.findViewById(R.id.layoutBank);
        }
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position
        // and never rebound to another row.
        return position;
    }

    // Method to filter the bank accounts based on the query
    public void filter(String query) {
        // The shown list is rebuilt from the full source on every call, so a wider query after a
        // narrow one gets its matches back.
        filteredList.clear();
        // An empty query restores every account.
        if (query.isEmpty()) {
            filteredList.addAll(bankDetailsArrayList);
        } else {
            // Matching ignores case and looks for the query anywhere in the holder name, the bank
            // name or the IBAN. For example, "nat" matches a bank named "National Bank" even if
            // the holder name and IBAN do not contain it.
            String lowerCaseQuery = query.toLowerCase();
            for (BankDetails bankDetails : bankDetailsArrayList) {
                if (bankDetails.getAccountHolderName().toLowerCase().contains(lowerCaseQuery) ||
                        bankDetails.getBankName().toLowerCase().contains(lowerCaseQuery) ||
                        bankDetails.getIBAN().toLowerCase().contains(lowerCaseQuery)) {
                    filteredList.add(bankDetails);
                }
            }
        }
        // The whole list is refreshed, since the filter can add and remove items at any positions.
        notifyDataSetChanged();
    }

    /**
     * Callbacks for the two card modes: selecting an account, or asking to delete it.
     */
    public interface OnBankClickListener {
        void onBankItemClick(BankDetails bankDetails);

        void onBankCardDeleteDetail(BankDetails bankDetails);
    }

}
