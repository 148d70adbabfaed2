/*
 * Binds each document of the bidder to a list row showing its name, status badge, expiry date and
 * action buttons. Rows are recycled through a ViewHolder stored as the view tag. The fragment
 * supplies the list through setList and then calls notifyDataSetChanged. A tap on a row or on its
 * add area opens MyDocumentsReviewActivity for that position. Delete taps go back through the
 * activity to the fragment, which asks for confirmation before removing the document.
 */
package com.ea.emiratesauction.document.mydocuments;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.MyDocument;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class MyMissingDocumentsAdapter extends BaseAdapter {

    /**
     * Starts empty so getCount returns 0 until the fragment supplies a list.
     */
    ArrayList<MyDocument> list = new ArrayList<MyDocument>();

    private Context context;

    private MyMissingDocumentsActivity myMissingDocumentsActivity;

    public MyMissingDocumentsAdapter(MyMissingDocumentsActivity myMissingDocumentsActivity) {
        this.myMissingDocumentsActivity = myMissingDocumentsActivity;
        // The application context is used for inflating and for resources, while the activity
        // reference is kept for starting screens and delegating deletes.
        this.context = myMissingDocumentsActivity.getApplicationContext();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = null;

        final MyDocument myDocument = list.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mydocument_item, parent, false);
            // Layout direction is fixed when the row is inflated: language 0 gives left-to-right,
            // and any other value gives right-to-left.
            convertView.setLayoutDirection(Consts.CURRENTLANGUAGE == 0 ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
            holder = new ViewHolder();

            holder.documentNameTextView = (TextView) convertView.findViewById(R.id.documentNameTextView);
            holder.documentNatureTextView = (TextView) convertView.findViewById(R.id.documentNatureTextView);
            holder.addDocumentLLyt = (LinearLayout) convertView.findViewById(R.id.addDocumentLLyt);
            holder.deleteDocumentLLyt = (LinearLayout) convertView.findViewById(R.id.deleteDocumentLLyt);
            holder.addImageView = (ImageView) convertView.findViewById(R.id.addImageView);
            holder.expiryDateTextView = (TextView) convertView.findViewById(R.id.expiryDateTextView);

            holder.itemLLyt = (LinearLayout) convertView.findViewById(R.id.itemLLyt);

            Util.setFontTextView(context, holder.documentNameTextView);
            Util.setFontTextView(context, holder.documentNatureTextView);
            Util.setFontTextView(context, holder.expiryDateTextView);

            holder.documentNameTextView.setTypeface(holder.documentNameTextView.getTypeface(), Typeface.BOLD);
            // The layout's own text colors and add icon are saved on first inflation so that a
            // recycled row can be restored after another document changed them.
            holder.defaultNatureTextColors = holder.documentNatureTextView.getTextColors();
            holder.defaultAddDrawable = holder.addImageView.getDrawable();

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.documentNameTextView.setText(getDocumentName(myDocument));

        // The status text and its badge color both come from phrase keys on the document, so the
        // server controls what the badge shows.
        holder.documentNatureTextView.setText(PhrasesManager.getInstance().getPhrase(myDocument.getDocumentStatusPhraseKey()));
        // If the phrase is not a valid color string, Color.parseColor throws, and the row falls
        // back to a transparent background and the layout's text colors.
        try {
            int color = Color.parseColor(PhrasesManager.getInstance().getPhrase(myDocument.getDocumentColorPhraseKey()));
            holder.documentNatureTextView.setBackgroundColor(color);
            holder.documentNatureTextView.setTextColor(Util.isDark(color)?Color.WHITE:Color.BLACK);
        }catch (Exception e){
            e.printStackTrace();
            holder.documentNatureTextView.setBackgroundColor(Color.TRANSPARENT);
            holder.documentNatureTextView.setTextColor(holder.defaultNatureTextColors);
        }

        // A positive document id shows the edit icon, and any other id keeps the add icon saved
        // from the layout.
        if(myDocument.getDocumentId() > 0) {
            holder.addImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.mycart_edit_icon));
        } else {
            holder.addImageView.setImageDrawable(holder.defaultAddDrawable);
        }

        // The expiry text is set only when a date exists, and the next check hides the view
        // otherwise, so stale text from a recycled row is never visible.
        if(myDocument.getExpiryDateEn() != null && myDocument.getExpiryDateEn().length()>0) {
            holder.expiryDateTextView.setText(PhrasesManager.getInstance().getPhrase("lblExpiryDate") + " : " + myDocument.getExpiryDateEn());
        }

        if(myDocument.getExpiryDateEn()==null || myDocument.getExpiryDateEn().length() == 0) {
            holder.expiryDateTextView.setVisibility(View.GONE);
        }else{
            holder.expiryDateTextView.setVisibility(View.VISIBLE);
        }

        // Mandatory documents get no delete control, and all others show it.
        if(!myDocument.isMandatory()){
            holder.deleteDocumentLLyt.setVisibility(View.VISIBLE);
        }else{
            holder.deleteDocumentLLyt.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so that a recycled row acts on its current
        // document and position, not the one it was first built for.
        holder.deleteDocumentLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myMissingDocumentsActivity.deleteItem(myDocument);
            }
        });

        holder.itemLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrAddPhotos(myDocument, position);
            }
        });


        holder.addDocumentLLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrAddPhotos(myDocument, position);
            }
        });

        return convertView;
    }

    /**
     * Falls back to the document-type phrase when the document has no name of its own, for example
     * when the name is null or an empty string.
     */
    private String getDocumentName(MyDocument myDocument){
        if(myDocument.getDocumentName()!= null && myDocument.getDocumentName().length()>0)
            return myDocument.getDocumentName();
        else
            return PhrasesManager.getInstance().getPhrase(myDocument.getDocumentTypePhraseKey());
    }

    /**
     * Only the position is passed; the review screen is started without a result, and the list is
     * refreshed when the fragment resumes.
     */
    public void showOrAddPhotos(MyDocument myDocument, int position){
        Intent intent = new Intent(myMissingDocumentsActivity, MyDocumentsReviewActivity.class);
        intent.putExtra("position", position);
        myMissingDocumentsActivity.startActivity(intent);
    }

    public ArrayList<MyDocument> getList() {
        return list;
    }

    /**
     * Replaces the reference without copying the list, so the adapter and the caller then share
     * one list.
     */
    public void setList(ArrayList<MyDocument> list) {
        this.list = list;
    }

    /**
     * The Class ViewHolder. Used to reference on individual views in the layout
     */
    public static class ViewHolder {
        public TextView documentNatureTextView, documentNameTextView, expiryDateTextView;
        public LinearLayout addDocumentLLyt, deleteDocumentLLyt, itemLLyt;
        public ImageView addImageView;
        /**
         * Set once per inflated row and read back when a row is rebound to undo the color or icon
         * changes made for another document.
         */
        public ColorStateList defaultNatureTextColors;
        public Drawable defaultAddDrawable;
    }
}
