/*
 * Binds a list of DonationInfo entries to donate_item cards in a RecyclerView, one card per entry,
 * each showing the meal title twice, a logo loaded through Util.loadCdnImage and an amount with
 * the currency phrase. An entry with amount 0 acts as the custom-amount card. It gets its own
 * background, and tapping it opens CustomDonateActivity from the host activity. Tapping any other
 * card hands its amount to the OnDonationClickListener. setDonationInfos swaps the backing list,
 * and the caller must then notify the adapter.
 */
package com.ea.emiratesauction.donation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DonationListAdapter extends RecyclerView.Adapter<DonationListAdapter.MyViewHolder> {

    /**
     * Host activity, used for image loading and as the launcher of CustomDonateActivity, so that
     * activity's result reaches this activity's onActivityResult with request code 0.
     */
    private Activity mContext;
    /**
     * Backing list, read by position in onBindViewHolder and sized by getItemCount;
     * setDonationInfos replaces it as a whole.
     */
    ArrayList<DonationInfo> donationInfos;
    OnDonationClickListener onDonationClickListener;

    public DonationListAdapter(ArrayList<DonationInfo> donationInfos, Activity mContext, OnDonationClickListener onDonationClickListener) {
        this.mContext = mContext;
        this.donationInfos = donationInfos;
        this.onDonationClickListener = onDonationClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.donate_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int pos) {
        viewHolder.mealsTitleTextView.setTypeface(viewHolder.mealsTitleTextView.getTypeface(), Typeface.BOLD);
        viewHolder.mealsAmountTextView.setTypeface(viewHolder.mealsAmountTextView.getTypeface(), Typeface.BOLD);
        viewHolder.mealsTitle2TextView.setTypeface(viewHolder.mealsTitle2TextView.getTypeface(), Typeface.BOLD);
        viewHolder.donateNowTextView.setText(PhrasesManager.getInstance().getPhrase("lblDonateNow"));
        final DonationInfo donationInfo = donationInfos.get(pos);
        viewHolder.mealsTitleTextView.setText(donationInfo.getMealsTitle());
        viewHolder.mealsTitle2TextView.setText(donationInfo.getMealsTitle());
        // Amount 0 shows only the currency phrase. Otherwise the amount gets US digit grouping,
        // with the phrase before it when CURRENTLANGUAGE is 0 and after it otherwise: 1500 becomes
        // symbol + " 1,500" or "1,500 " + symbol.
        String mealsAmountTxt = donationInfo.getAmount() == 0 ? PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") :
                Consts.CURRENTLANGUAGE == 0 ?
                        PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol") + " " + NumberFormat.getNumberInstance(Locale.US).format(donationInfo.getAmount()) :
                        NumberFormat.getNumberInstance(Locale.US).format(donationInfo.getAmount()) + " " + PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol");

        // Both branches set the background because a recycled holder would otherwise keep the
        // custom-card drawable from an earlier position; resource 0 clears it.
        if(donationInfo.Amount==0){
            viewHolder.customLayout.setBackgroundResource(R.drawable.custom_donate_background);
        }else{
            viewHolder.customLayout.setBackgroundResource(0);
        }

        viewHolder.mealsAmountTextView.setText(mealsAmountTxt);
        Util.loadCdnImage(mContext,donationInfo.getMealsLogo(),viewHolder.mealImageView,null,viewHolder.progressImageView);

        // The lambda captures this position's donationInfo, so each rebind installs a fresh
        // listener for the item now shown.
        viewHolder.donateCardView.setOnClickListener(view -> {

            if(donationInfo.Amount==0){
                final Intent intent = new Intent(mContext, CustomDonateActivity.class);
                mContext.startActivityForResult(intent,0);
            }else {
                onDonationClickListener.onDonationClickEvent(donationInfo.getAmount());
            }

        });
    }

    @Override
    public int getItemCount() {
        return donationInfos.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mealsTitleTextView;
        private TextView mealsAmountTextView;
        private TextView donateNowTextView;
        private TextView mealsTitle2TextView;
        private ImageView mealImageView;
        private ImageView progressImageView;
        private CardView donateCardView;
        private LinearLayout customLayout;

        public MyViewHolder(View view) {
            super(view);
            mealsTitleTextView = (TextView) view.findViewById(R.id.mealsTitleTextView);
            mealsAmountTextView = (TextView) view.findViewById(R.id.mealsAmountTextView);
            donateNowTextView = (TextView) view.findViewById(R.id.donateNowTextView);
            mealImageView = view.findViewById(R.id.mealImageView);
            progressImageView = view.findViewById(R.id.progressImageView);
            mealsTitle2TextView = view.findViewById(R.id.mealsTitle2TextView);
            donateCardView = view.findViewById(R.id.donateCardView);
            customLayout = view.findViewById(R.id.customLayout);
        }
    }
    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the RecyclerView
     * to redraw.
     */
    public void setDonationInfos(ArrayList<DonationInfo> donationInfos) {
        this.donationInfos = donationInfos;
    }
}
