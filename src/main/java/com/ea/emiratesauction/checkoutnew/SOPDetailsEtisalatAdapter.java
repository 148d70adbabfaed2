/*
 * Shows the mobile number items from a CheckOutSOPDetails in a list, one row per entry of its
 * mobiles list. Each row shows the outstanding amount, or an empty amount when there is no auction
 * info. Skywards items get a bold number, a category icon scaled to a fixed 30 dp square and no
 * status tag. Other items get a hash-tag or premium number format, an activation status tag whose
 * text and colour are both looked up as phrase keys, and an icon at its natural size. The row
 * count is guarded against missing details, so binding only happens when there is data.
 */
package com.ea.emiratesauction.checkoutnew;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.checkoutnew.model.MobileDataDetails;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.CheckOutSOPDetails;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.type.SkywardsCategory;
import com.ea.emiratesauction.util.Util;

public class SOPDetailsEtisalatAdapter extends RecyclerView.Adapter<SOPDetailsEtisalatAdapter.ViewHolder> {


    Context context;
    CheckOutSOPDetails checkOutSOPDetails;

    public SOPDetailsEtisalatAdapter(Context context, CheckOutSOPDetails checkOutSOPDetails) {
        this.context = context;
        this.checkOutSOPDetails = checkOutSOPDetails;
        // Converts 30 dp to pixels for the current screen. For example, a density of 2.0 gives 60,
        // and the cast drops any fraction. Field initialisers run before the constructor body, so
        // this value replaces the 0 given where the field is declared.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
    }

    /**
     * Only swaps the reference; the list keeps showing the old rows until the caller triggers a
     * notify call.
     */
    public void setCheckOutSOPDetails(CheckOutSOPDetails checkOutSOPDetails) {
        this.checkOutSOPDetails = checkOutSOPDetails;
    }

    @Override
    public SOPDetailsEtisalatAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                                   final int viewType) {
        View rowItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.etisalat_auction_item_view, parent, false);
        return new SOPDetailsEtisalatAdapter.ViewHolder(rowItem);
    }

    int size = 0;

    @Override
    public void onBindViewHolder(final SOPDetailsEtisalatAdapter.ViewHolder holder, int position) {

        // getItemCount returns 0 when the details or the mobiles list is null or empty, so this
        // lookup only runs when entries exist.
        MobileDataDetails item = checkOutSOPDetails.getMobiles().get(position);
        if (item.getAuctionInfo() != null) {
            holder.balanceAmountTextView.setText(Util.getReadablePriceWithoutCurrency(item.getAuctionInfo().getOutstandingAmount()));
        } else {
            holder.balanceAmountTextView.setText("");
        }

        if (item.getAuctionInfo() != null && item.getAuctionInfo().isSkywards()) {

            Util.appendBoldText(holder.hashMobileNoText, null, item.getNumber());
            holder.hashMobileNoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            holder.statusTextView.setVisibility(View.GONE);
            holder.itemIconView.setImageResource(SkywardsCategory.Companion.getSkywardCategoryDrawable(item.getCategoryID()));
            // Changes the existing layout params in place, and the new size applies when the row
            // is next laid out.
            holder.itemIconView.getLayoutParams().width = size;
            holder.itemIconView.getLayoutParams().height = size;
        } else {
            // Restores the natural icon size, because a recycled holder may still carry the 30 dp
            // size from a skywards row.
            holder.itemIconView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemIconView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (item.isHashTag()) {
                // A hash-tag number shows as "#" followed by the number, in a slightly larger text
                // size than the premium format.
                holder.hashMobileNoText.setText(String.format("#%s", item.getNumber()));
                holder.hashMobileNoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            } else if (item.isPremiumNumber()) {
                Util.appendBoldText(holder.hashMobileNoText, item.getCode(), item.getNumber());
                holder.hashMobileNoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }

            holder.statusTextView.setVisibility(View.VISIBLE);
            // Rebuilds the typeface with the NORMAL style, which removes any bold from an earlier
            // bind and keeps the font family.
            holder.statusTextView.setTypeface(Typeface.create(holder.statusTextView.getTypeface(), Typeface.NORMAL));
            holder.statusTextView.setText(PhrasesManager.getInstance().getPhrase(item.getActivationStatus()));
            Util.updateStatusTag(holder.statusTextView,
                    PhrasesManager.getInstance().getPhrase(item.getActivationStatusColor()));

            Util.setEtisalatIcon(context, holder.itemIconView, item.getCategoryID());
        }

    }

    private void setNormalText(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(context.getResources().getColor(R.color.item_price_details_color));
    }

    private void setNormalTextBold(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(context.getResources().getColor(R.color.item_price_details_color_bold));
    }

    @Override
    public int getItemCount() {
        if (checkOutSOPDetails != null && checkOutSOPDetails.getMobiles() != null && !checkOutSOPDetails.getMobiles().isEmpty()) {
            return checkOutSOPDetails.getMobiles().size();
        } else {
            return 0;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView itemIconView;

        TextView hashMobileNoText, balanceAmountTextView, statusTextView, AEDTextView;
        View phoneNumberLLyt;

        public ViewHolder(View root) {
            super(root);
            itemIconView = root.findViewById(R.id.itemIconView);
            hashMobileNoText = root.findViewById(R.id.hashMobileNoText);
            balanceAmountTextView = root.findViewById(R.id.balanceAmountTextView);
            statusTextView = root.findViewById(R.id.statusTextView);
            AEDTextView = root.findViewById(R.id.AEDTextView);
            phoneNumberLLyt = root.findViewById(R.id.phoneNumberLLyt);

            // Language 1 lays the phone number row out right to left, and other languages keep the
            // layout's direction.
            if (Consts.CURRENTLANGUAGE == 1) {
                phoneNumberLLyt.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            AEDTextView.setText(PhrasesManager.getInstance().getPhrase("lblAEDNewSymbol"));
        }
    }
}
