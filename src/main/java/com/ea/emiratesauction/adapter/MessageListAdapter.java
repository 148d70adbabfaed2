/*
 * Binds a list of messages to rows. Each row shows the subject, a sender title in the current
 * language, an HTML body with escaped line breaks removed, a sent time and an unread dot. The row
 * at selectedIndex gets the selected, pressed and highlight-background state. The selection comes
 * from the constructor or setSelectedIndex and shows only when rows are next bound.
 */
package com.ea.emiratesauction.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Any value that matches no position, for example -1, highlights no row.
     */
    private int selectedIndex;
    private List<MessageVO> itemsArrayList;

    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    public MessageListAdapter(Context context, List<MessageVO> details, int position) {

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
    public Object getItem(int position) {
        return this.itemsArrayList.get(position);

    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0L;
    }

    /**
     * Caches the row's views in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView msgSender;
        public TextView msgTitle;
        public TextView msgDate;
        public TextView msgDetails;
        public LinearLayout msgLayout;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.message_row_layout, parent, false);
            holder = new ViewHolder();

            holder.msgSender = (TextView) convertView.findViewById(R.id.msgSender);
            holder.msgTitle = (TextView) convertView.findViewById(R.id.msgTitle);
            holder.msgDetails = (TextView) convertView.findViewById(R.id.msgDetails);
            holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.msg_item_layout);
            holder.msgDate = (TextView) convertView.findViewById(R.id.msgDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set every flag and the background, so a recycled row never keeps another
        // row's highlight.
        if (selectedIndex == position) {
            holder.msgLayout.setSelected(true);
            holder.msgLayout.setPressed(true);
            holder.msgLayout.setBackgroundColor(Color.parseColor("#ede9ea"));
            holder.msgTitle.setSelected(true);
            holder.msgTitle.setPressed(true);
            holder.msgDetails.setSelected(true);
            holder.msgDetails.setPressed(true);
        } else {
            holder.msgLayout.setSelected(false);
            holder.msgLayout.setPressed(false);
            holder.msgLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            holder.msgTitle.setSelected(false);
            holder.msgTitle.setPressed(false);
            holder.msgDetails.setSelected(false);
            holder.msgDetails.setPressed(false);

        }
        holder.msgTitle.setText(itemsArrayList.get(position).getSubject());
        holder.msgSender.setText(Consts.CURRENTLANGUAGE == 0 ? itemsArrayList.get(position).getSenderTitleEn() : itemsArrayList.get(position).getSenderTitleAr());
        // The regex removes literal backslash-r and backslash-n text, written as two characters
        // each, and not real newline characters. A "\r\n" pair is matched first and removed as one
        // unit.
        holder.msgDetails.setText(Html.fromHtml(itemsArrayList.get(position).getBody().replaceAll("\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r", "")));

        // df parses the sentDate text, which must include a zone name. df1 to df4 format the
        // result as time only or as time plus day/month/year, in an Arabic or English locale.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzzz");
        DateFormat df1 = new SimpleDateFormat("hh:mm a", new Locale("ar"));
        DateFormat df2 = new SimpleDateFormat("hh:mm a - dd/MM/yyyy", new Locale("ar"));
        DateFormat df3 = new SimpleDateFormat("hh:mm a", new Locale("en"));
        DateFormat df4 = new SimpleDateFormat("hh:mm a - dd/MM/yyyy", new Locale("en"));

        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date date = null;
            date = df.parse(itemsArrayList.get(position).getSentDate().toString().trim());
            Date systemDate = new Date();
            // systemDate becomes 23:59:59 local time today, so diff counts whole days up to the
            // end of today. A message sent at 09:00 today is about 15 hours back, giving 0, so
            // only the time is shown. A message sent at 10:00 yesterday is about 38 hours back,
            // giving 1, so the time and date are shown.
            systemDate.setHours(23);
            systemDate.setMinutes(59);
            systemDate.setSeconds(59);
            long diff = (systemDate.getTime() - date.getTime()) / (24 * 60 * 60 * 1000);

            // Zero or a negative value, meaning today or a future time, shows only the time.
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
            // Sent text that cannot be parsed leaves the date blank.
            holder.msgDate.setText("");
            e.printStackTrace();
        }
        //Show red dot
        // 0 means not seen msg
        if (itemsArrayList.get(position).getStatus() == 0) {
            convertView.findViewById(R.id.msgRedDot).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space, so the row layout does not shift between read and
            // unread.
            convertView.findViewById(R.id.msgRedDot).setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
