/*
 * Shows a gallery of plate-on-vehicle images and lets the user open the set full-screen or share
 * one image. Each image URL is built from a template filled with this plate's details. The
 * constructor resolves every template once into finalUrlsList, which binding, taps and the item
 * count then read. The plate suffix comes from longPlateCdnSuffix or, failing that, from the
 * fourth comma-separated field of data. Sharing writes the loaded bitmap to a cache file and
 * offers it through a FileProvider, and falls back to a text share when that throws.
 */
package com.ea.emiratesauction.viewoncar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.revamp.auctions.details.activties.GalleryDetailsActivity;
import com.ea.emiratesauction.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class GalleryImageViewOnCarAdapter extends RecyclerView.Adapter<GalleryImageViewOnCarAdapter.ViewHolder> {
    private final ArrayList<String> finalUrlsList;

    private final String longPlateCdnSuffix;
    private final String plateNumber;
    private final String plateCode;
    private final int auctionTypeID;
    private final String data;
    private final boolean isBike;
    private final PhrasesManager phrases;
    private final boolean isClassic;
    /**
     * It is read only when the fourth field of data is 25, where it selects "dxb" over "ajm".
     */
    boolean isRTA =false;
    private final Activity activity;

    // ViewHolder class to hold references to views
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, ivShareImage;
        ImageView progresslayout_frames;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            ivShareImage = itemView.findViewById(R.id.ivShareImage);
            progresslayout_frames = itemView.findViewById(R.id.progresslayout_frames);
        }
    }

    // Constructor to initialize the object with necessary parameters
    public GalleryImageViewOnCarAdapter(int auctionTypeID, Activity activity, boolean isBike, boolean isClassic, String longPlateCdnSuffix, String plateNumber, String plateCode, String data, ArrayList<String> urlsList) {
        this.activity = activity;
        this.longPlateCdnSuffix = longPlateCdnSuffix;
        this.data = data;
        this.isBike = isBike;
        this.plateCode = plateCode;
        this.auctionTypeID = auctionTypeID;
        this.plateNumber = plateNumber;
        this.isClassic = isClassic;
        this.phrases = PhrasesManager.getInstance();
        // This call must come after phrases, the plate fields and data are assigned, because
        // resolving the URLs reads all of them.
        finalUrlsList = getFinalPlateImageUrls(urlsList);
    }
    private ArrayList<String> getFinalPlateImageUrls(ArrayList<String> plateImageUrls) {
        ArrayList<String> finalPlateImageUrls = new ArrayList<>();
        // Both dimensions come from phrases when present and otherwise default to 1457 by 817; a
        // phrase that is not an integer makes parseInt throw out of the constructor.
        int width = phrases.contains("ViewOnCarImageWidth")?Integer.parseInt(phrases.getPhrase("ViewOnCarImageWidth")):1457;
        int height  = phrases.contains("ViewOnCarImageHeight")?Integer.parseInt(phrases.getPhrase("ViewOnCarImageHeight")):817;
        String longPlateCdnSufixWithDot = longPlateCdnSuffix;
        // A null, empty or literal "null" suffix falls back to the one derived from data.
        if (longPlateCdnSufixWithDot == null || longPlateCdnSufixWithDot.isEmpty() || longPlateCdnSufixWithDot.equalsIgnoreCase("null")) {
            longPlateCdnSufixWithDot = getStaticPlateSuffix();
        }
        for (String eachPlateImageUrl : plateImageUrls) {
            String finalUrl = eachPlateImageUrl;
            // Each replace swaps every occurrence and leaves absent placeholders untouched. With
            // the default size, plate "123", code "5", type 3 and suffix "ad", the template
            // "img/[w]/[h]/[pn]_[c]_[at].[pt]" becomes "img/1457/817/123_5_3.ad". plateNumber and
            // plateCode must be non-null, or replace throws.
            finalUrl = finalUrl.replace("[w]", String.valueOf(width)); // Dimensions required for plate image
            finalUrl = finalUrl.replace("[h]", String.valueOf(height));
            finalUrl = finalUrl.replace("[pn]", plateNumber);
            finalUrl = finalUrl.replace("[c]", plateCode);
            finalUrl = finalUrl.replace("[at]", String.valueOf(auctionTypeID));
            finalUrl = finalUrl.replace("[pt]", longPlateCdnSufixWithDot);

            finalPlateImageUrls.add(finalUrl);
        }
        return finalPlateImageUrls;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_viewoncar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = finalUrlsList.get(position);
        Util.loadCdnImage(activity, url, holder.imageView,null,holder.progresslayout_frames);
        // Sharing reads whatever drawable the image view holds at tap time, so it only yields an
        // image once loading has put a bitmap there.
        holder.ivShareImage.setOnClickListener(v->shareImage(holder.imageView));
        // The position is captured at bind time; the detail screen receives the whole resolved
        // list together with that index and URL.
        holder.imageView.setOnClickListener(v -> onImageClick(position,finalUrlsList,url));
    }

    public void onImageClick(int imageIndex, ArrayList<String> imgList, String selectedUrl) {
        Intent intent = new Intent(activity, GalleryDetailsActivity.class);
        intent.putStringArrayListExtra("images",imgList);
        intent.putExtra("selected_position",imageIndex);
        // Only the title differs for bikes; the extras below blank the sharing text and hide the
        // share and watch controls on the detail screen.
        if (isBike) {
            intent.putExtra("KEY_ITEM_NAME", phrases.getPhrase("btnViewonBike"));
        } else {
            intent.putExtra("KEY_ITEM_NAME", phrases.getPhrase("btnViewonCar"));
        }
        intent.putExtra("KEY_DETAIL_SHARING_MSG", "");
        intent.putExtra("KEY_DETAIL_SHARING_LINK", "");
        intent.putExtra("KEY_IS_WATCHING", false);
        intent.putExtra("SHARE_VIEW_HIDE", true);
        intent.putExtra("KEY_IS_WATCH_SHOWING", false);
        intent.putExtra("selected_image_url",selectedUrl);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return (finalUrlsList != null && !finalUrlsList.isEmpty()) ? finalUrlsList.size() : 0;
    }

    /**
     * Values not listed here, or a missing fourth comma-separated field of data, fall back by
     * classic, then bike, then the default.
     */
    private String getStaticPlateSuffix() {
        // data must be non-null. A value with fewer than four fields skips the code lookup; for
        // example "a,b,c,21" yields "shj".
        if (data.split(",").length < 4)
            return isClassic ? "adc" : (isBike ? "adb" : "ad");
        if (data.split(",")[3].equals("7")) {
            return "uq";
        } else if (data.split(",")[3].equals("12")) {
            return "fuj";
        } else if (data.split(",")[3].equals("15")) {
            return "rak";
        } else if (data.split(",")[3].equals("21")) {
            return "shj";
        } else if (data.split(",")[3].equals("25")) {
            if (isRTA) {
                return "dxb";
            } else {
                return "ajm";
            }
        } else if (isClassic) {
            return "adc";
        } else if (isBike) {
            return "adb";
        } else {
            return "ad";
        }
    }

    private void shareImage(ImageView imageView) {
        try {
            // A drawable that is not a BitmapDrawable throws here and lands in the catch, as do
            // file and FileProvider errors.
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            if (drawable == null) {
                return;
            }
            Bitmap bitmap = drawable.getBitmap();
            // The same cache file name is reused, so each share replaces the previous image.
            File imageFile = new File(activity.getCacheDir(), "shared_image.jpg");
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The authority must match a FileProvider declared in the manifest, or this throws and
            // the text fallback runs.
            Uri fileUri = FileProvider.getUriForFile(
                    activity,
                    "com.ea.emiratesauction.fileProvider",
                    imageFile
            );
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            // The read grant lets the receiving app open the content URI without any file access
            // of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception e) {
            String carNumber = "";
            String [] data = this.data.split(",");
            // The fallback shares a text message with the third field of data, or an empty string
            // when data has fewer than three fields.
            if (data.length>2){
                carNumber = data[2];
            }
            Util.shareAuctionItem(activity, phrases.getPhrase("sharingmsg"), carNumber);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so a holder is reused only for the same
        // position.
        return position;
    }
}
