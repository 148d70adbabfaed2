/*
 * Binds a list of CheckOut entries to ListView rows, each showing an icon, a localized title and a
 * count, and passes a tapped row's entry to the listener given at construction. getView inflates a
 * row only when no recycled view is passed in. It caches the row's child views in a ViewHolder
 * kept as the row tag, then rebinds the entry's data on every call. Replacing the list through
 * setCheckOutArrayList does not refresh the view, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.ea.emiratesauction.checkout.mainlisting;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.CheckOut;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class AllCheckoutListingAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Assigned by reference in the constructor and setter, so the adapter reads the caller's own
     * list; getCount throws if it is null, and an empty list yields zero rows.
     */
    private ArrayList<CheckOut> checkOutArrayList;
    private AllCheckOutItemListener allCheckOutItemListener;

    public AllCheckoutListingAdapter(Context context, ArrayList<CheckOut> checkOutArrayList, AllCheckOutItemListener allCheckOutItemListener) {

        this.context = context;
        this.checkOutArrayList = checkOutArrayList;
        this.allCheckOutItemListener = allCheckOutItemListener;
    }

    public void setCheckOutArrayList(ArrayList<CheckOut> checkOutArrayList)
    {
        this.checkOutArrayList = checkOutArrayList;
    }
    @Override
    public int getCount() {
        return checkOutArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the CheckOut; getView reads the
        // list directly and does not use this.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so that a recycled row is rebound without repeating the
     * findViewById lookups.
     */
    static class ViewHolder {
        public TextView labelTextView;
        public TextView countTextView;
        public ImageView itemImageView;
        public ImageView progresslayout_frames;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs on every getView call before any inflation; CURRENTLANGUAGE 1 selects the "ar"
        // locale and any other value selects "en".
        if (Consts.CURRENTLANGUAGE == 1)
            Util.setLocale(context, "ar");
        else
            Util.setLocale(context, "en");

        if(rowView == null){
            rowView = inflater.inflate(R.layout.checkout_main_listing_item, parent, false);


            final ViewHolder holder = new ViewHolder();
            holder.itemImageView = (ImageView) rowView.findViewById(R.id.itemImageView);
            holder.progresslayout_frames = (ImageView) rowView.findViewById(R.id.progresslayout_frames);
            holder.labelTextView = (TextView) rowView.findViewById(R.id.labelTextView);
            holder.countTextView = (TextView) rowView.findViewById(R.id.countTextView);

            // Both bold typefaces are queued through post to run later on the UI thread, and only
            // for newly inflated rows, because recycled rows skip this block and keep their
            // typeface.
            holder.labelTextView.post(new Runnable() {
                @Override
                public void run() {
                    holder.labelTextView.setTypeface(holder.labelTextView.getTypeface(), Typeface.BOLD);
                }
            });
            holder.countTextView.post(new Runnable() {
                @Override
                public void run() {
                    holder.countTextView.setTypeface(holder.countTextView.getTypeface(), Typeface.BOLD);
                }
            });

            rowView.setTag(holder);
        }

        final AllCheckoutListingAdapter.ViewHolder holder = (AllCheckoutListingAdapter.ViewHolder) rowView.getTag();
        final CheckOut checkOut = checkOutArrayList.get(position);

        // Requires getCheckOutOnline() to be non-null. A non-empty URL is loaded with the progress
        // frame view passed along; a null or empty URL falls back to a bundled drawable chosen by
        // the entry's type.
        if(checkOut.getCheckOutOnline().getCheckOutIconURL() != null && checkOut.getCheckOutOnline().getCheckOutIconURL().length() > 0)
        {
            Util.loadCdnImage(context, checkOut.getCheckOutOnline().getCheckOutIconURL(), holder.itemImageView, null,
                    holder.progresslayout_frames);
        }
        else
            holder.itemImageView.setImageResource(Util.getDrawable(checkOut.getType()));


        holder.labelTextView.setText(PhrasesManager.getInstance().getPhrase(checkOut.getCheckOutOnline().getTitlePhraseKey()));
        // Appending "" turns the int count into text; passing the int directly to setText would be
        // read as a string resource id.
        holder.countTextView.setText(checkOut.getCheckOutOnline().getCount() + "");

        // A fresh listener is set on each bind and captures this position's entry, so a recycled
        // row reports the entry it now shows.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                allCheckOutItemListener.onClickItem(checkOut);
            }
        });

        return rowView;
    }

}
