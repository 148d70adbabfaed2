/*
 * Loads a car picture whose URL is filled in with the plate's number, code and plate-type suffix,
 * and lets the user pick the car by make and model, share the picture link or save the picture to
 * the gallery. Setup comes from two fragment arguments: a plate object (JSON under "objectdata",
 * or a serializable fallback) and a comma-separated "data" string. onCreateView sends the
 * image-list request. onAPIResponse then fills the make-to-images map and both spinner adapters.
 * Spinner selections pass URLs to loadImage, whose Picasso target shows the bitmap. Saving reads
 * that bitmap back, through MediaStore on newer Android or a public Pictures file after a
 * storage-permission check.
 */
package com.ea.emiratesauction.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.modal.CarImages;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Image;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateSerializableObj;
import com.ea.emiratesauction.util.Util;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPlateOnCarFragment extends BaseFragment {

    /**
     * Holds the last loaded car picture; both save paths read its drawable back as a
     * BitmapDrawable.
     */
    private ImageView imgonCar;
    private Spinner makeSpinner, modelSpinner;
    private ArrayList<String> makeArraylist;
    /**
     * Backs modelAdapter and is cleared and refilled in place, so the same adapter sees each new
     * make's models after notifyDataSetChanged.
     */
    private ArrayList<String> modelArraylist;

    private ProgressBar progressBar;
    protected String imgUrlToLoad;
    /**
     * Maps a localized make name to its image list; it is filled only in onAPIResponse, so both
     * spinner listeners depend on the response having arrived.
     */
    private Map<String, List<Image>> imagesData;
    private ArrayList<Image> carArraylist;
    /**
     * Comma-separated argument: field 0 is the plate code ("?" when there is none), 1 the number,
     * 2 a sharing link, 3 the auction type id, 4 the API method and 5 the plate id.
     */
    private String data;
    String number, code, shortPlateCdnSuffix, longPlateCdnSuffix;


    /**
     * One if-else chain on field 3 of data sets exactly one of these six flags; isCDNPlate instead
     * comes from the plate object.
     */
    private boolean isUaqPlate;
    private boolean isFujPlate;
    private boolean isRakPlate;
    private boolean isShjPlate;
    private boolean isAjmPlate;
    private boolean isAdPlate;
    private boolean isCDNPlate;

    ArrayAdapter<String> adapter;
    ArrayAdapter<String> modelAdapter;

    /**
     * Starts as field 2 of data, but loadImage overwrites it with each resolved car image URL, so
     * sharing sends the picture last requested.
     */
    private String sharingLink;
    private String sharingMsg;

    /**
     * Built in step with modelArraylist, so the URL at index i belongs to the model at index i,
     * which lets a model spinner position pick its URL.
     */
    private ArrayList<String> imgURlArrList;
    private CarImages carImagesVO;
    private TextView plateCode;
    private TextView plateNumber;

    private String auctionApiMethod;
    private LinearLayout shareBtn;
    private LinearLayout saveImage;
    private int plateID;
    private RelativeLayout plateLayout;
    boolean isRTA;
    /**
     * Screen density in dpi, derived as density × 160; a density of 4.0 gives 640, the only value
     * that triggers the margin shifts in onCreateView.
     */
    private int densityDpi;
    private ImageView plateTemplate;
    private boolean isBike;
    private boolean isClassic;
    private Plate plateData;

    /**
     * Passed to the permission helper; onRequestPermissionsResult does not compare it.
     */
    private static final int PERMISSION_REQUEST_CODE_STORAGE = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_viewoncar, null);
        plateLayout = (RelativeLayout) mView.findViewById(R.id.viewoncar_plate_layout);
        imgonCar = (ImageView) mView.findViewById(R.id.viewoncar_carimage);
        makeSpinner = (Spinner) mView.findViewById(R.id.viewoncar_make_spiner);
        modelSpinner = (Spinner) mView.findViewById(R.id.viewoncar_model_spiner);
        try {

            // The JSON plate is tried first; a missing argument or parse failure is only logged,
            // leaving plateData null so the serializable fallback below runs.
            String plateDataString = getArguments().getString("objectdata");
            plateData = new Gson().fromJson(plateDataString, Plate.class);
            if (plateData != null) {
                isCDNPlate = plateData.isCdnPlate();
                isBike = plateData.isBike();
                isClassic = plateData.isClassic();

                code = plateData.getPlateCode();
                // Concatenating with "" gives the number as a string, which the image loaders
                // take.
                number = plateData.getPlateNumber() + "";
                shortPlateCdnSuffix = plateData.getCdnSuffixShortPlate();
                longPlateCdnSuffix = plateData.getCdnSuffixLongPlate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (plateData == null) {
                PlateSerializableObj plate = (PlateSerializableObj) getArguments().getSerializable("PLATE_Serializable_OBJ");
                isCDNPlate = plate.isCdnPlate();
                isBike = plate.isBike();
                isClassic = plate.isClassic();

                code = plate.getPlateCode();
                number = plate.getPlateNumber() + "";
                shortPlateCdnSuffix = plate.getCdnSuffixShortPlate();
                longPlateCdnSuffix = plate.getCdnSuffixLongPlate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar = (ProgressBar) mView.findViewById(R.id.viewoncar_progress);
        data = getArguments().getString("data");
        showProgressDialog(phrases.getPhrase("lblLoading"));

        HashMap<String, String> params = new HashMap<String, String>();
        String auctionType = "";
        // Request parameters are sent only when the JSON plate exists; with the serializable
        // fallback the request goes out with an empty map and auctionType stays "".
        if (plateData != null) {
            auctionType = plateData.getAuctionType() + "";
            try {
                // Field 3 of data overrides the plate's own auction type when present; a data
                // string with fewer fields keeps the plate value.
                auctionType = data.split(",")[3].toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // plateType is 1 for bikes, 2 for classic plates and 0 otherwise; bike wins when both
            // flags are set.
            params.put("plateType", isBike ? "1" : isClassic ? "2" : "0");
            params.put("auctionType", auctionType);
        }

        // Bikes use a separate endpoint; the parsed CarImages reply comes back through
        // onAPIResponse, and failures through onErrorResponse.
        placeRequest((isBike ? "image/bikeimages" : "image/imageurls"), CarImages.class, params, false);

        densityDpi = (int) (getActivity().getResources().getDisplayMetrics().density * 160f);

        // Field 3 is compared as text: "7", "12", "15", "21" and "25" set their flags, and
        // anything else, "07" included, falls to isAdPlate. data must hold at least four fields
        // because this check is outside any try block.
        if (data.split(",")[3].toString().equals("7"))
            isUaqPlate = true;
        else if (data.split(",")[3].toString().equals("12"))
            isFujPlate = true;
        else if (data.split(",")[3].toString().equals("15"))
            isRakPlate = true;
        else if (data.split(",")[3].toString().equals("21"))
            isShjPlate = true;
        else if (data.split(",")[3].toString().equals("25"))
            isAjmPlate = true;
        else
            isAdPlate = true;

        // The long plate layout is inflated into plateLayout; the code and number text views found
        // below live inside it.
        inflater.inflate(R.layout.all_plate_long, plateLayout);

        // If a field is missing or field 5 is not an integer, the remaining assignments in this
        // block are skipped and earlier ones stay set.
        try {
            sharingLink = data.split(",")[2];
            sharingMsg = phrases.getPhrase("sharingmsg");
            auctionApiMethod = data.split(",")[4];
            plateID = Integer.parseInt(data.split(",")[5]);
        } catch (Exception e) {
        }
        plateCode = (TextView) plateLayout.findViewById(R.id.txtPlateCode);
        plateNumber = (TextView) plateLayout.findViewById(R.id.txtPlateNumber);

        // CDN plates hide the drawn plate layout and show a separate plate image view instead;
        // only bike and classic plates get an image loaded into it here.
        if (isCDNPlate) {
            plateLayout.setVisibility(View.GONE);
            mView.findViewById(R.id.plateImageViewRLyt).setVisibility(View.VISIBLE);

            ImageView plateImageview = (ImageView) mView.findViewById(R.id.plateImageView);
            ImageView progressFrames = (ImageView) mView.findViewById(R.id.progresslayout_frames);
            if (plateImageview != null) {
                if (isBike)
                    Util.loadBikePlateImage(getContext(), code, number, shortPlateCdnSuffix, plateImageview, progressFrames);
                else if (isClassic)
                    Util.loadClassicPlateImage(getContext(), code, number, shortPlateCdnSuffix, plateImageview, progressFrames);
            }
        }
        // On 640 dpi screens the code and number views are pulled left by fixed dip amounts for
        // the Fuj, Rak and Shj flags: the code by 6 dp each, the number by 25 dp for Fuj and 18 dp
        // for the other two. All other flags keep the layout margins.
        if ((densityDpi == 640) && !isUaqPlate) {
            if (isFujPlate) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) plateCode.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin - Util.dipToPixels(getActivity(), 6),
                        layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                plateCode.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) plateNumber.getLayoutParams();
                layoutParams1.setMargins(layoutParams1.leftMargin - Util.dipToPixels(getActivity(), 25),
                        layoutParams1.topMargin, layoutParams1.rightMargin, layoutParams1.bottomMargin);
                plateNumber.setLayoutParams(layoutParams1);
            } else if (isRakPlate) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) plateCode.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin - Util.dipToPixels(getActivity(), 6),
                        layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                plateCode.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) plateNumber.getLayoutParams();
                layoutParams1.setMargins(layoutParams1.leftMargin - Util.dipToPixels(getActivity(), 18),
                        layoutParams1.topMargin, layoutParams1.rightMargin, layoutParams1.bottomMargin);
                plateNumber.setLayoutParams(layoutParams1);
            } else if (isShjPlate) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) plateCode.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin - Util.dipToPixels(getActivity(), 6),
                        layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                plateCode.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) plateNumber.getLayoutParams();
                layoutParams1.setMargins(layoutParams1.leftMargin - Util.dipToPixels(getActivity(), 18),
                        layoutParams1.topMargin, layoutParams1.rightMargin, layoutParams1.bottomMargin);
                plateNumber.setLayoutParams(layoutParams1);
            }
        }

        // A "?" code hides the code text and shows a logo in its place; the hidden view keeps its
        // inflated text, which loadImage still substitutes for [c].
        if (data.split(",")[0].equals("?")) {
            plateCode.setVisibility(View.GONE);
            ImageView logo = (ImageView) mView.findViewById(R.id.eaLogoForWishList);
            logo.setVisibility(View.VISIBLE);
        } else
            plateCode.setText(data.split(",")[0]);
        plateNumber.setText(data.split(",")[1]);

        try {
            if (!isCDNPlate) {
                // auctionType is empty when only the serializable plate was given, so the id then
                // comes straight from field 3 of data; a non-numeric value throws, the catch logs
                // it and the image load is skipped.
                int auctionTypeId = auctionType != null && auctionType.length() > 0 ? Integer.parseInt(auctionType) : Integer.parseInt(data.split(",")[3].toString());
                // A long-plate suffix carried by the plate is used as is; otherwise
                // Util.getPlateCdnSuffix derives one from the plate object and auction type id.
                Util.loadPlateImage(getContext(), longPlateCdnSuffix == null ? Util.getPlateCdnSuffix(plateData, auctionTypeId, false) : longPlateCdnSuffix, code, number,
                        (ImageView) plateLayout.findViewById(R.id.plateCdnImageView),
                        (ImageView) plateLayout.findViewById(R.id.plateCdnImageViewProgressAnimation));
                plateLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
            } else {
                plateLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the block above and settles the final visibility: non-CDN plates load the
        // same image again, while CDN plates get plateCdnLyt made visible, overriding the GONE set
        // above.
        try {
            if (!isCDNPlate) {
                int auctionTypeId = auctionType != null && auctionType.length() > 0 ? Integer.parseInt(auctionType) : Integer.parseInt(data.split(",")[3].toString());
                Util.loadPlateImage(getContext(), longPlateCdnSuffix == null ? Util.getPlateCdnSuffix(plateData, auctionTypeId, false) : longPlateCdnSuffix, code, number,
                        (ImageView) plateLayout.findViewById(R.id.plateCdnImageView),
                        (ImageView) plateLayout.findViewById(R.id.plateCdnImageViewProgressAnimation));
                plateLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
            } else {
                plateLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
                // For a CDN plate with a "?" code, the plate image is requested with an empty code
                // and the number from field 1 of data.
                if (data.split(",")[0].equals("?")) {
                    String number = data.split(",")[1];
                    int auctionTypeId = auctionType != null && auctionType.length() > 0 ? Integer.parseInt(auctionType) : Integer.parseInt(data.split(",")[3].toString());
                    Util.loadPlateImage(getContext(), longPlateCdnSuffix == null ? Util.getPlateCdnSuffix(plateData, auctionTypeId, false) : longPlateCdnSuffix, "", number,
                            (ImageView) plateLayout.findViewById(R.id.plateCdnImageView),
                            (ImageView) plateLayout.findViewById(R.id.plateCdnImageViewProgressAnimation));
                    plateLayout.findViewById(R.id.plateCdnLyt).setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        shareBtn = (LinearLayout) mView.findViewById(R.id.details_share_layout);
        // The fragment itself is the click listener; onClick tells the share and save buttons
        // apart by view id.
        shareBtn.setOnClickListener(this);
        TextView share = (TextView) shareBtn.findViewById(R.id.viewoncar_share);
        share.setText(phrases.getPhrase("btnShare"));

        saveImage = (LinearLayout) mView.findViewById(R.id.details_saveimage_layout);
        saveImage.setOnClickListener(this);
        TextView saveimage = (TextView) saveImage.findViewById(R.id.viewoncar_saveimage);
        saveimage.setText(phrases.getPhrase("btnSaveImage"));

        // Choosing a make rebuilds the model and URL lists for it and loads the first model's
        // picture right away. A make with a single model swaps the spinner for a plain text label.
        makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                String key = (String) makeSpinner.getSelectedItem();
                // A key missing from imagesData leaves the previous lists and picture untouched.
                List<Image> makeImages = imagesData.get(key);
                if (makeImages != null) {
                    modelArraylist.clear();
                    imgURlArrList.clear();
                    for (int i = 0; i < makeImages.size(); i++) {
                        modelArraylist
                                .add((Consts.CURRENTLANGUAGE == 1) ? makeImages
                                        .get(i).getAr() : makeImages.get(i)
                                        .getEn());
                        imgURlArrList.add(makeImages.get(i).getUrl());
                    }
                    if (modelArraylist.size() == 1) {
                        modelSpinner.setVisibility(View.GONE);
                        TextView mod = (TextView) mView.findViewById(R.id.viewoncar_model_txt);
                        mod.setVisibility(View.VISIBLE);
                        mod.setText(modelArraylist.get(0).toString());
                    } else {
                        modelSpinner.setVisibility(View.VISIBLE);
                        TextView mod = (TextView) mView.findViewById(R.id.viewoncar_model_txt);
                        mod.setVisibility(View.INVISIBLE);
                    }
                    modelAdapter.notifyDataSetChanged();
                    // Index 0 exists because onAPIResponse stores only makes with at least one
                    // image. Loading here directly covers the case where the model spinner keeps
                    // its position and so fires no new selection.
                    imgUrlToLoad = imgURlArrList.get(0);
                    imgonCar.setImageBitmap(null);
                    if (imgUrlToLoad.indexOf("http") == -1)
                        loadImage("http://" + imgUrlToLoad);
                    else
                        loadImage(imgUrlToLoad);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // position indexes imgURlArrList because that list is built in step with
                // modelArraylist; the emptiness check skips a selection that arrives before any
                // make filled the lists.
                if (!imgURlArrList.isEmpty()) {
                    imgUrlToLoad = imgURlArrList.get(position);
                    imgonCar.setImageBitmap(null);
                    if (imgUrlToLoad.indexOf("http") == -1)
                        loadImage("http://" + imgUrlToLoad);
                    else
                        loadImage(imgUrlToLoad);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        // The cast requires the host activity to be a ViewOnCarActivity.
        super.onResume();
        ((ViewOnCarActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnViewonCar"));
        sendGAViewScreen(phrases.getPhrase("btnViewonCar",0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.details_share_layout) {
            Util.shareAuctionItem(getContext(), sharingMsg, sharingLink);
        } else if (id == R.id.details_saveimage_layout) {
            // SDK_INT above Q means API 30 and later save through MediaStore with no permission
            // request; Q and older go through the permission helper. If the helper returns false,
            // onRequestPermissionsResult finishes the save.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                saveBitmapNewVersions();
            } else {
                boolean result = Util.checkAndRequestStoragePermissions(getActivity(), PERMISSION_REQUEST_CODE_STORAGE);
                if (result)
                    saveBitmapOldVersions();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked and the request code is ignored, so any granted
        // reply delivered to this fragment starts the legacy save.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveBitmapOldVersions();
        }
    }

    /**
     * Writes the current car bitmap as a JPEG at quality 95 into the shared Pictures collection:
     * it inserts a MediaStore row, streams the compressed bytes to its URI and reports success
     * from the media-scan callback.
     */
    public void saveBitmapNewVersions() {
        try {
            // With no picture loaded, this cast or getBitmap fails and the outer catch shows the
            // failure message.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imgonCar.getDrawable();
            // The millisecond timestamp keeps names distinct between saves.
            final String displayName = "image_" + System.currentTimeMillis() + ".jpg";
            final String mimeType = "image/jpeg";

            final Bitmap bitmap = bitmapDrawable.getBitmap();
            final ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // RELATIVE_PATH needs API 29 or later, which the version check in onClick guarantees
            // for this path.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

            final ContentResolver resolver = requireActivity().getContentResolver();
            Uri uri = null;

            try {
                final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uri = resolver.insert(contentUri, values);

                // insert returns null when the row could not be created, so nothing is written.
                if (uri == null) {
                    showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
                    return;
                }

                try (final OutputStream stream = resolver.openOutputStream(uri)) {
                    if (stream == null) {
                        showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
                        return;
                    }

                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream)) {
                        showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
                        return;
                    }

                }
                // Success is shown only once the scan completes, not right after the stream
                // closes.
                MediaScannerConnection.scanFile(getActivity(), new String[]{new File(String.valueOf(uri)).getAbsolutePath()}, null, (s, uri1) -> showToast(phrases.getPhrase("lblImageSavedSucessfully")));

            } catch (IOException e) {
                showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
                resolver.delete(uri, null, null);
                throw e;
            }
        } catch (Exception e) {
            showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
        }
    }

    /*
     * This method is used to save bitmap in older versions of android
     * */
    private void saveBitmapOldVersions() {

        try {

            final String displayName = "image_" + System.currentTimeMillis() + ".jpg";
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imgonCar.getDrawable();

            // A null drawable means no car was chosen yet, so the user is asked to pick a make and
            // model rather than told the save failed.
            if (bitmapDrawable == null) {
                showToast(phrases.getPhrase("lblSelectCarMakeNModel"));
                return;
            }

            Bitmap bitmap = bitmapDrawable.getBitmap();

            File outFile;

            try {
                // Writes straight into the public Pictures directory, which is why onClick asks
                // for storage permission first.
                String mpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File mypath = new File(mpath, displayName);
                try (FileOutputStream fos = new FileOutputStream(mypath)) {
                    // Quality 100 here, against 95 on the MediaStore path.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
                        return;
                    }
                    outFile = new File(String.valueOf(mypath));

                    // Run media scanner service, pass File's absolute path as input.
                    MediaScannerConnection.scanFile(getActivity(), new String[]{outFile.getAbsolutePath()}, null,
                            (path, uri) -> showToast(phrases.getPhrase("lblImageSavedSucessfully")));
                }

            } catch (IOException _Error) {
                showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
            } catch (Exception e) {
                // A non-IO failure while the progress bar is still visible is reported as "wait
                // until loaded", since a picture is then still being fetched.
                if (progressBar.getVisibility() == View.VISIBLE)
                    showToast(phrases.getPhrase("lblPleaseWaitUntilImageLoaded"));
                else
                    showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the URL template's placeholders: [w] and [h] with the fixed tablet size from Util,
     * [pn] and [c] with the plate texts on screen, and [pt] with the plate-type suffix. With
     * number 123, code A and suffix ad, ".../[pn]/[c]/[pt]" becomes ".../123/A/ad". The result is
     * then loaded through the Picasso target.
     */
    private void loadImage(String imgurl) {
        progressBar.setVisibility(View.VISIBLE);
        float imageheight = getResources().getDimension(R.dimen.carlisting_thumbnail_height);
        float imageWidth = getResources().getDimension(R.dimen.carlisting_thumbnail_width);
        int imageHeightTemp = Util.TABLET_IMAGE_HEIGHT;
        int imageWidthTemp = Util.TABLET_IMAGE_WIDTH;
        // replaceAll reads its first argument as a regular expression, hence the escaped brackets.
        String img = imgurl.replaceAll(
                        "\\[w\\]",
                        "" + imageWidthTemp
                )
                .replaceAll(
                        "\\[h\\]",
                        "" + imageHeightTemp
                )
                .replaceAll(
                        "\\[pn\\]",
                        plateNumber.getText().toString()
                )
                .replaceAll(
                        "\\[c\\]",
                        plateCode.getText().toString()
                );

        // CDN plates use the short suffix and others the long one; null, empty or the literal text
        // "null" falls back to the static table below.
        String suffix = isCDNPlate ? shortPlateCdnSuffix : longPlateCdnSuffix;
        if (suffix == null || suffix.length() == 0 || suffix.equalsIgnoreCase("null")) {
            suffix = getStaticPlateSuffix();
            Log.i("http", "Load static suffix: " + suffix);
        }
        Log.i("http", "suffix: " + suffix);
        String url = img.replaceAll(
                        "\\[pt\\]",
                        suffix
                );
        // Picasso delivers the bitmap to target rather than to the view, so the progress bar can
        // be hidden when it arrives.
        Picasso.get()
                .load(url).placeholder(R.drawable.loader_frame_animation_small).into(target);
        // Sharing sends this resolved URL instead of the link from data.
        sharingLink = url;
    }

    /**
     * Picks a fixed plate-type suffix from field 3 of data. The auction type ids are checked
     * before the classic and bike flags, so an id such as "7" returns "uq" even for a bike;
     * anything unmatched returns "ad".
     */
    private String getStaticPlateSuffix() {
        if (data.split(",")[3].toString().equals("7"))
            return "uq";
        else if (data.split(",")[3].toString().equals("12"))
            return "fuj";
        else if (data.split(",")[3].toString().equals("15"))
            return "rak";
        else if (data.split(",")[3].toString().equals("21"))
            return "shj";
        else if (data.split(",")[3].toString().equals("25"))
            return isRTA ? "dxb" : "ajm";
        else if (isClassic)
            return "adc";
        else if (isBike) {
            return "adb";
        }
        return "ad";
    }

    /**
     * Turns the reply into imagesData keyed by make name, Arabic when CURRENTLANGUAGE is 1 and
     * English otherwise. It then binds fresh adapters to both spinners, and the make spinner's
     * first selection starts the first picture load.
     */
    @Override
    public void onAPIResponse(Object object, String serviceName) {
        super.onAPIResponse(object, serviceName);
        dismissProgressDialog();
        carImagesVO = (CarImages) object;
        makeArraylist = new ArrayList<>();
        carArraylist = new ArrayList<>();
        imgURlArrList = new ArrayList<>();
        modelArraylist = new ArrayList<>();
        imagesData = new HashMap<>();
        // The inner loop puts the same pair once per image, so each make with at least one image
        // ends up as one entry; makes with no images are left out, and two makes with the same
        // localized name keep only the later list.
        for (int i = 0; i < carImagesVO.getCarImages().size(); i++) {
            for (int j = 0; j < carImagesVO.getCarImages().get(i).getImages().size(); j++) {
                imagesData.put(
                        (Consts.CURRENTLANGUAGE == 1) ? carImagesVO.getCarImages().get(i).getAr() : carImagesVO.getCarImages().get(i).getEn(),
                        carImagesVO.getCarImages().get(i).getImages());

            }
        }
        // The make list follows HashMap key order, not the order of the reply.
        for (String key : imagesData.keySet()) {
            makeArraylist.add(key);
        }

        adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.layout_listitem_text, makeArraylist);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter makes the spinner select its first item, which fires the make
        // listener and loads that make's first picture.
        makeSpinner.setAdapter(adapter);

        modelAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.layout_listitem_text, modelArraylist);
        modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelSpinner.setAdapter(modelAdapter);
    }

    @Override
    public void onErrorResponse(VolleyError error, String message) {
        dismissProgressDialog();
    }

    /**
     * Kept in a field because Picasso holds targets only weakly; a local target could be collected
     * before the bitmap arrives.
     */
    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imgonCar.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
}
