/*
 * Binds preset donation amounts to new_donate_item tiles and tracks one selection in
 * selectedIndex, which starts at 0 so the first tile is preselected. Tapping a tile makes its
 * position the selection, asks the listener to clear the separate custom tile, and refreshes all
 * items so only the chosen tile is highlighted. The host reads the choice through getSelectedIndex
 * and getSelectedDonationInfo. It sets -1 through setSelectedIndex when the custom option is
 * chosen, which leaves every tile unhighlighted.
 */
package com.ea.emiratesauction.donation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NewDonationListAdapter extends RecyclerView.Adapter<NewDonationListAdapter.MyViewHolder> {

    private Activity mContext;
    ArrayList<DonationInfo> donationInfos;
    OnDonationClickListener onDonationClickListener;
    /**
     * -1 means no preset is selected.
     */
    int selectedIndex = 0;

    public NewDonationListAdapter(ArrayList<DonationInfo> donationInfos, Activity mContext, OnDonationClickListener onDonationClickListener) {
        this.mContext = mContext;
        this.donationInfos = donationInfos;
        this.onDonationClickListener = onDonationClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_donate_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int pos) {
        viewHolder.mealsAmountTextView.setTypeface(viewHolder.mealsAmountTextView.getTypeface(), Typeface.BOLD);
        final DonationInfo donationInfo = donationInfos.get(pos);

        // Uses US digit grouping in every language, so 25000 shows as "25,000"; the currency
        // phrase goes in its own view.
        String mealsAmountTxt =  NumberFormat.getNumberInstance(Locale.US).format(donationInfo.getAmount());
        viewHolder.aedTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
        viewHolder.mealsAmountTextView.setText(mealsAmountTxt);
        // The position is stored in the tag so the click handler reads the position this holder
        // was last bound to.
        viewHolder.parentView.setTag(pos);
        // Both the selected and unselected styles are set on every bind because holders are reused
        // across positions.
        viewHolder.parentView.setBackgroundResource(selectedIndex == pos ? R.drawable.rect_bg_white_border_red : R.drawable.rect_bg_white_border_white);
        viewHolder.mealsAmountTextView.setTextColor(Color.parseColor(selectedIndex == pos ? "#d2202f" : "#000000"));
        viewHolder.aedTextView.setTextColor(Color.parseColor(selectedIndex == pos ? "#d2202f" : "#a4a4a4"));

        if(selectedIndex == pos){
            viewHolder.mealsAmountTextView.setTypeface(viewHolder.mealsAmountTextView.getTypeface(), Typeface.BOLD);
            viewHolder.aedTextView.setTypeface(viewHolder.aedTextView.getTypeface(), Typeface.BOLD);
        }else{
            // Typeface.create with NORMAL removes the bold set at the start of this bind and by an
            // earlier selection.
            viewHolder.mealsAmountTextView.setTypeface(Typeface.create(viewHolder.mealsAmountTextView.getTypeface(), Typeface.NORMAL));
            viewHolder.aedTextView.setTypeface(Typeface.create(viewHolder.aedTextView.getTypeface(), Typeface.NORMAL));
        }

        viewHolder.parentView.setOnClickListener(view -> {
            selectedIndex = (int)viewHolder.parentView.getTag();
            onDonationClickListener.resetCustomItem();
            // A full refresh rebinds the previously highlighted tile with the unselected style.
            notifyDataSetChanged();
        });
    }
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getItemCount() {
        return donationInfos.size();
    }

    public DonationInfo getSelectedDonationInfo(){
        // Returns null for -1 or for an index past the list end, as when a shorter list has
        // replaced the old one.
        if(selectedIndex > -1 && selectedIndex < donationInfos.size()){
            return donationInfos.get(selectedIndex);
        }else{
            return null;
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mealsAmountTextView;
        private TextView aedTextView;
        private View parentView;

        public MyViewHolder(View view) {
            super(view);
            parentView = view.findViewById(R.id.parentView);
            mealsAmountTextView = (TextView) view.findViewById(R.id.mealsAmountTextView);
            aedTextView = (TextView) view.findViewById(R.id.aedTextView);
        }
    }
    /**
     * Leaves selectedIndex unchanged; the range check in getSelectedDonationInfo covers a list
     * that is now shorter.
     */
    public void setDonationInfos(ArrayList<DonationInfo> donationInfos) {
        this.donationInfos = donationInfos;
    }
}
