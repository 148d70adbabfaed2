/*
 * Feeds a grid of square document tiles, one for each MyDocumentImage in the list it is given.
 * Each tile shows a title looked up through PhrasesManager and an image. The image comes from the
 * local file path if there is one, otherwise from the document link, otherwise a placeholder is
 * shown. Taps are reported back by position through OnClickImageGridListener. The image area asks
 * to show the image when one exists and asks for a capture otherwise, while the edit area always
 * asks for a capture.
 */
package com.ea.emiratesauction.document.mydocuments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.MyDocumentImage;
import com.ea.emiratesauction.util.Util;

import java.util.ArrayList;

public class MyDocumentGridImagesAdapter extends BaseAdapter {

    Context context;
    ArrayList<MyDocumentImage> myDocumentImages;
    LayoutInflater inflater;
    int gridItemWidthInPixel;
    OnClickImageGridListener onClickImageGridListener;

    public MyDocumentGridImagesAdapter(Context context, ArrayList<MyDocumentImage> myDocumentImages, OnClickImageGridListener onClickImageGridListener) {
        this.myDocumentImages = myDocumentImages;
        this.context = context;
        this.onClickImageGridListener = onClickImageGridListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Allows two tiles per row, less a 20 dp margin each. For example, on a 1080 px wide
        // screen where 20 dp equals 60 px, each tile is 540 - 60 = 480 px square.
        gridItemWidthInPixel = Util.getScreenWidthInPixels(context) / 2 - Util.dipToPixels(context, 20);

    }

    @Override
    public int getCount() {
        return myDocumentImages.size();
    }

    @Override
    public Object getItem(int position) {
        return myDocumentImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Swaps the list that getCount, getItem and getView read from.
     */
    public void setMyDocumentImages(ArrayList<MyDocumentImage> myDocumentImages) {
        this.myDocumentImages = myDocumentImages;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder  viewHolder;
        // New rows are inflated, forced square and given a ViewHolder tag caching their child
        // views. Recycled rows reuse that holder instead of looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.image_document_reviewer, parent, false);
            viewHolder = new ViewHolder();
            convertView.getLayoutParams().width = gridItemWidthInPixel;
            convertView.getLayoutParams().height = gridItemWidthInPixel;
            viewHolder.editImageView = (ImageView) convertView.findViewById(R.id.editImageView);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.documentTitle);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolder.progressImageView = (ImageView) convertView.findViewById(R.id.progressImageView);
            viewHolder.imageTouchPortion = convertView.findViewById(R.id.imageTouchPortion);
            viewHolder.imageEditPortion = convertView.findViewById(R.id.imageEditPortion);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyDocumentImage myDocumentImage = myDocumentImages.get(position);
        String imagefile = myDocumentImage.getFilePath();
        String imagefileUrl = myDocumentImage.getDocumentLink();

        viewHolder.titleTextView.setText(PhrasesManager.getInstance().getPhrase(myDocumentImage.getSubDocumentTypePhraseKey()));
        // A non-empty local file path wins over the document link. The edit icon is shown only
        // when one of the two sources is present and is hidden for the placeholder.
        if (imagefile != null && imagefile.length() > 0) {
            Util.loadImage(context, imagefile, viewHolder.imageView, viewHolder.progressImageView);
            viewHolder.editImageView.setVisibility(View.VISIBLE);
        } else if (imagefileUrl != null && imagefileUrl.length() > 0) {
            Util.loadCdnImageWithFullWidthHeight(context, imagefileUrl, viewHolder.imageView, viewHolder.imageView, viewHolder.progressImageView);
            viewHolder.editImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageView.setImageResource(R.drawable.doc_placeholder);
            viewHolder.imageView.invalidate();
            viewHolder.editImageView.setVisibility(View.GONE);
        }
        final ViewHolder viewHolder1 = viewHolder;
        // Repeats the source test so the click handler, which runs later, can tell a tile with an
        // image from a placeholder tile.
        final boolean hasImage = (imagefile != null && imagefile.length() > 0) || (imagefileUrl != null && imagefileUrl.length() > 0);

        viewHolder.imageTouchPortion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the image needs both the visible edit icon and hasImage. Any other case,
                // such as the placeholder tile, requests a capture for this position.
                if (viewHolder1.editImageView.getVisibility() == View.VISIBLE && hasImage) {
                    onClickImageGridListener.OnClickImageGridToShow(position);
                } else {
                    onClickImageGridListener.OnClickImageGridToCapture(position);
                }
            }
        });
        viewHolder.imageEditPortion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickImageGridListener.OnClickImageGridToCapture(position);
            }
        });

        return convertView;
    }


    /**
     * Caches one tile's child views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView titleTextView;
        ImageView imageView;
        ImageView progressImageView;
        View imageTouchPortion, imageEditPortion;
        ImageView editImageView;
    }

}
