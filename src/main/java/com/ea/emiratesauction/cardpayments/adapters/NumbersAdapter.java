/*
 * Renders a fixed array of numbered text items, one row per NumbersModel, with a number prefix
 * such as "3. " followed by the description. The array's length is the item count. Each row reads
 * its model by position. Row text is bolded when the current language index is 0.
 */
package com.ea.emiratesauction.cardpayments.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.cardpayments.models.NumbersModel;
import com.ea.emiratesauction.modal.Consts;

import java.text.MessageFormat;

public class NumbersAdapter extends RecyclerView.Adapter<NumbersAdapter.ViewHolder> {

    /**
     * Kept by reference, so changes to the caller's array show on the next bind; it must not be
     * null.
     */
    private final NumbersModel[] pointsModels;

    public NumbersAdapter(NumbersModel[] pointsModels) {
        this.pointsModels = pointsModels;
    }

    @Override
    public NumbersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.terms_number_list_item, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NumbersAdapter.ViewHolder holder, int position) {
       NumbersModel model= pointsModels[position];
       // If getNumber returns a number, MessageFormat applies default-locale number formatting: 3
       // becomes "3. ", while 1000 would become "1,000. " in an English locale.
       holder.tvNumber.setText(MessageFormat.format("{0}. ", model.getNumber()));
       holder.textView.setText(model.getDescription());
    }

    @Override
    public int getItemCount() {
        return pointsModels.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView tvNumber;

        public ViewHolder(View itemView) {
            super(itemView);

            tvNumber = itemView.findViewById(R.id.tvNumber);

            textView = itemView.findViewById(R.id.pointText);
            // The bold style is set once, when the holder is created. A language change therefore
            // reaches only holders created after it.
            if (Consts.CURRENTLANGUAGE == 0) {
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                tvNumber.setTypeface(tvNumber.getTypeface(), Typeface.BOLD);
            }
        }
    }

}
