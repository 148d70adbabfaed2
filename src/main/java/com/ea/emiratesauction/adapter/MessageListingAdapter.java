/*
 * Binds a list of messages to rows showing the subject, a sender title chosen by CURRENTLANGUAGE,
 * an HTML body with escaped line-break text stripped, a sent time and an unread dot. The time is
 * shown on its own for messages from today and with the date for older ones. getItem returns the
 * typed message, and ids equal positions.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MessageVO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MessageListingAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Stored and updatable, but getView never reads it, so no row is highlighted.
     */
    private int selectedIndex;
    private List<MessageVO> itemsArrayList;

    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    public MessageListingAdapter(Context context, List<MessageVO> details, int position) {

        // 1. get a reference to context and data
        this.context = context;
        this.itemsArrayList = details;
        this.selectedIndex = position;
    }

    @Override
    public int getCount() {
        // return the number of records
        return itemsArrayList.size();
    }

    @Override
    public MessageVO getItem(int position) {
        return this.itemsArrayList.get(position);

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes whenever the list order changes.
        return position;
    }

    static class ViewHolder {
        public TextView msgSender;
        public TextView msgTitle;
        public TextView msgDate;
        public TextView msgDetails;
        public LinearLayout msgLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call. For a recycled row it is replaced by the one saved
        // in the row's tag.
        ViewHolder holder = new ViewHolder();

        if (null == convertView) {
            final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.message_row_layout, parent, false);

            holder.msgSender = (TextView) convertView.findViewById(R.id.msgSender);
            holder.msgTitle = (TextView) convertView.findViewById(R.id.msgTitle);
            holder.msgDetails = (TextView) convertView.findViewById(R.id.msgDetails);
            holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.msg_item_layout);
            holder.msgDate = (TextView) convertView.findViewById(R.id.msgDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.msgTitle.setText(itemsArrayList.get(position).getSubject());
        holder.msgSender.setText(Consts.CURRENTLANGUAGE == 0 ? itemsArrayList.get(position).getSenderTitleEn() : itemsArrayList.get(position).getSenderTitleAr());
        // Removes literal backslash-r and backslash-n sequences written as text, not real newline
        // characters, before rendering the body as HTML.
        holder.msgDetails.setText(Html.fromHtml(itemsArrayList.get(position).getBody().replaceAll("\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r", "")));

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzzz");
        DateFormat df1 = new SimpleDateFormat("hh:mm a", new Locale("ar"));
        DateFormat df2 = new SimpleDateFormat("hh:mm a - dd/MM/yyyy", new Locale("ar"));
        DateFormat df3 = new SimpleDateFormat("hh:mm a", new Locale("en"));
        DateFormat df4 = new SimpleDateFormat("hh:mm a - dd/MM/yyyy", new Locale("en"));

        // Sets GMT as df's zone; a zone name written in the parsed text still decides the instant.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date date = null;
            date = df.parse(itemsArrayList.get(position).getSentDate().toString().trim());
            Date systemDate = new Date();
            // Moves the reference time to the last second of today. A message sent yesterday
            // afternoon then gives a diff of 1 and is shown with its date, while one from this
            // morning gives 0 and shows only the time.
            systemDate.setHours(23);
            systemDate.setMinutes(59);
            systemDate.setSeconds(59);
            long diff = (systemDate.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);

            if ((int) diff > 0) {
                if (Consts.CURRENTLANGUAGE == 0) {
                    holder.msgDate.setText(df4.format(date));
                } else {
                    holder.msgDate.setText(df2.format(date));
                }
            } else {
                if (Consts.CURRENTLANGUAGE == 0) {
                    holder.msgDate.setText(df3.format(date));
                } else {
                    holder.msgDate.setText(df1.format(date));
                }
            }
        } catch (ParseException e) {
            // A sent date that fails to parse shows as empty text.
            holder.msgDate.setText("");
            e.printStackTrace();
        }
        //Show red dot
        // 0 means not seen msg
        if (itemsArrayList.get(position).getStatus() == 0) {
            convertView.findViewById(R.id.msgRedDot).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.msgRedDot).setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
