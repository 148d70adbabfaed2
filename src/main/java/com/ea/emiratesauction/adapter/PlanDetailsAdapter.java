/*
 * Lists plan rows, each either a package header or a benefit line, chosen by PlanRow type. Headers
 * hide the icon, show a background band with white text, and get a spacer above them unless they
 * are the first row. Benefit lines show an icon from a CDN URL or a bundled drawable, with black
 * text and no band. Every bind first resets the locale from Consts.CURRENTLANGUAGE, and newly
 * inflated rows switch to right-to-left when that value is 1.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.PlanRow;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class PlanDetailsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The constructor replaces this empty list with the caller's, so a null argument makes
     * getCount throw.
     */
    private ArrayList<PlanRow> planRows = new ArrayList<>();

    public PlanDetailsAdapter(Context context, ArrayList<PlanRow> planRows) {
        this.context = context;
        this.planRows = planRows;
    }

    @Override
    public int getCount() {
        return planRows.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        public ImageView image;
        public TextView packitem;
        public RelativeLayout rowRLyt;
        public View rowBgView;
        public View packageSpacer;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (Consts.CURRENTLANGUAGE == 1) {
            Util.setLocale(context, "ar");
        } else {
            Util.setLocale(context, "en");
        }
        // holder pattern
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.plan_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.packitem = (TextView) convertView
                    .findViewById(R.id.textView);
            holder.rowRLyt = (RelativeLayout) convertView
                    .findViewById(R.id.rowRLyt);
            holder.rowBgView = convertView
                    .findViewById(R.id.rowBgView);
            holder.packageSpacer=convertView.findViewById(R.id.packageSpacer);

            // Direction is set only at inflation, so a recycled view keeps the direction it was
            // created with.
            if (Consts.CURRENTLANGUAGE == 1) {
                holder.rowRLyt.findViewById(R.id.rowRLyt).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PlanRow row = planRows.get(position);
        // Hidden up front on every bind because a recycled view may come from a header row that
        // showed it.
        holder.packageSpacer.setVisibility(View.GONE);

        // type 2 is a package header row
        if (row.getType() == 2) {
            holder.image.setVisibility(View.GONE);
            holder.packitem.setText(row.getTitle());
            holder.rowBgView.setVisibility(View.VISIBLE);
            // The first header gets no spacer so the list does not open with a gap; headers at
            // positions 0 and 5 show a spacer only at 5.
            if(position>0) {
                holder.packageSpacer.setVisibility(View.VISIBLE);
            }
            holder.packitem.setTextColor(context.getResources().getColor(R.color.white));

            // Returns early so the benefit-row styling below never applies to headers.
            return convertView;
        } else {
            // A CDN icon URL takes precedence over the bundled drawable id; the image is made
            // visible afterwards in both cases, undoing a header's GONE on a recycled view.
            if (row.hasBenefitIconUrl()) {
                Util.loadCdnImage(context , row.getBenefitIconUrl(), holder.image, null, null);
            } else {
                holder.image.setImageResource(row.getDrawableResId());
            }
            holder.image.setVisibility(View.VISIBLE);

            holder.packitem.setText(row.getTitle());
            // Hides the band and restores black text so a view recycled from a header looks like a
            // plain benefit row.
            holder.rowBgView.setVisibility(View.GONE);
            holder.packitem.setTextColor(context.getResources().getColor(R.color.black));

        }
        return convertView;
    }

}
