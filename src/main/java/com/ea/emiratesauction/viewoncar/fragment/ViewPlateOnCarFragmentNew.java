/*
 * Shows a car picture with the current plate drawn on it, and lets the user pick another make and
 * model, share the picture or save it to the gallery. onCreateView reads the plate from the
 * arguments and asks the server for car image templates by plate type. onAPIResponse flattens the
 * reply into CarItems, loads the first one and builds the adapter that the make-and-model sheet
 * uses. loadImage fills the template placeholders with size, plate number, plate code and a plate
 * suffix, and Picasso delivers the bitmap into carImage through target. Share and both save paths
 * read the bitmap back from carImage, so they need a finished load.
 */
package com.ea.emiratesauction.viewoncar.fragment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.ViewOnCarActivity;
import com.ea.emiratesauction.fragments.BaseFragment;
import com.ea.emiratesauction.modal.CarImage;
import com.ea.emiratesauction.modal.CarImages;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.modal.Image;
import com.ea.emiratesauction.modal.Plate;
import com.ea.emiratesauction.modal.PlateSerializableObj;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.viewoncar.adapter.CarsModelAdapter;
import com.ea.emiratesauction.viewoncar.model.CarItem;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewPlateOnCarFragmentNew extends BaseFragment {
    private static final int PERMISSION_REQUEST_CODE_STORAGE = 100;
    private ImageView carImage;
    private Plate plateData;
    /**
     * data is a comma-separated argument string: its third field becomes the first share link and
     * its fourth field picks the static plate suffix in getStaticPlateSuffix.
     */
    private String plateNumber, plateCode, data;
    /**
     * CDN suffix for long plates; when it is null, empty or the text "null", loadImage uses
     * getStaticPlateSuffix instead.
     */
    private String longPlateCdnSuffix;
    private boolean isBike = false, isClassic = false;
    private CarsModelAdapter carsModelAdapter;
    private ProgressBar progressBar;
    boolean isRTA;
    /**
     * Kept so the adapter's click callback can dismiss the sheet; a new dialog is created on each
     * dropdown tap.
     */
    private AllCarTypeDialog bottomSheet;
    private TextView tvCarModelName;
    /**
     * sharingLink starts as the third field of data and is then overwritten by loadImage with the
     * final image URL; both fields are used only by the share fallback.
     */
    private String sharingLink, sharingMsg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_viewoncar_final, null);
        if (Consts.CURRENTLANGUAGE == 1) {
            mView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        carImage = mView.findViewById(R.id.carImage);
        ConstraintLayout layoutDropDownCarModels = mView.findViewById(R.id.layoutDropDownCarModels);
        tvCarModelName = mView.findViewById(R.id.tvCarModelName);
        tvCarModelName.setText(phrases.getPhrase("lblSelectMakeAndModel"));
        setBold(tvCarModelName);

        TextView tvMakeModel = mView.findViewById(R.id.tvMakeModel);
        tvMakeModel.setText(phrases.getPhrase("lblMakeAndModel"));

        Button btnSaveImage = mView.findViewById(R.id.btnSaveImage);
        btnSaveImage.setOnClickListener(this);
        btnSaveImage.setText(phrases.getPhrase("btnSaveImage"));

        progressBar = mView.findViewById(R.id.viewoncar_progress);

        ImageView imageShareCar = mView.findViewById(R.id.imageShareCar);
        imageShareCar.setOnClickListener(this);
        // The dropdown does nothing until onAPIResponse has built carsModelAdapter, so taps before
        // a non-empty reply are ignored.
        layoutDropDownCarModels.setOnClickListener(view -> {
            if (carsModelAdapter != null) {
                bottomSheet = new AllCarTypeDialog(carsModelAdapter);
                bottomSheet.show(requireActivity().getSupportFragmentManager(), bottomSheet.getTag());
            }
        });

        // Two argument sources are tried: a JSON Plate under "objectdata" first, then a serialized
        // PlateSerializableObj. If both fail, isBike and isClassic stay false and plateNumber and
        // plateCode stay null.
        try {
            String plateObject = getArguments().getString("objectdata");
            Gson gson = new Gson();
            plateData = gson.fromJson(plateObject, Plate.class);
            if (plateData != null) {
                isBike = plateData.isBike();
                isClassic = plateData.isClassic();
                longPlateCdnSuffix = plateData.getCdnSuffixLongPlate();
                // Concatenation turns the plate number into the text that replaces the [pn]
                // placeholder.
                plateNumber = "" + plateData.getPlateNumber();
                plateCode = plateData.getPlateCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Runs only when the JSON path produced no Plate, including when it threw before the
            // assignment.
            if (plateData == null) {
                PlateSerializableObj platess = (PlateSerializableObj) getArguments().getSerializable("PLATE_Serializable_OBJ");
                isBike = platess.isBike();
                isClassic = platess.isClassic();
                longPlateCdnSuffix = platess.getCdnSuffixLongPlate();
                plateNumber = "" + platess.getPlateNumber();
                plateCode = platess.getPlateCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data = getArguments().getString("data");

        // The dialog is dismissed in onAPIResponse or onErrorResponse.
        showProgressDialog(phrases.getPhrase("lblLoading"));
        // Plate type sent is 2 for bike, 3 for classic and 1 otherwise; bike wins if both flags
        // are set.
        if (isBike) {
            getLatestCarImages("2");
        } else if (isClassic) {
            getLatestCarImages("3");
        } else {
            getLatestCarImages("1");
        }
        // For data "a,b,link,7" the share link is "link". If data is null or has fewer than three
        // fields, the exception is ignored and both sharing fields stay null.
        try {
            sharingLink = data.split(",")[2];
            sharingMsg = phrases.getPhrase("sharingmsg");
        } catch (Exception e) {
        }
        return mView;
    }

    /**
     * Writes the shown bitmap to one cache file, replaced on every share, and offers it through
     * the FileProvider authority with read permission granted to the receiving app. If any step
     * throws, for example when carImage holds no drawable or one that is not a BitmapDrawable, the
     * text message and link are shared instead.
     */
    private void shareImage() {
        try {
            Bitmap bitmap = ((BitmapDrawable) carImage.getDrawable()).getBitmap();

            File cacheFile = new File(requireContext().getCacheDir(), "shared_image.jpg");
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            cacheFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(cacheFile);
            // JPEG at quality 100; the stream is closed before the URI is handed out, so the file
            // is complete.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Uri imageUri = FileProvider.getUriForFile(requireContext(), "com.ea.emiratesauction.fileProvider", cacheFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception e) {
            Util.shareAuctionItem(getContext(), sharingMsg, sharingLink);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ViewOnCarActivity) getActivity()).setActionBarTitle(phrases.getPhrase("btnViewonCar"));
        sendGAViewScreen(phrases.getPhrase("btnViewonCar", 0));
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.imageShareCar) {
            shareImage();
        } else if (viewId == R.id.btnSaveImage) {
            // Above Android 10 (API 29) the image goes through MediaStore without a permission. On
            // API 29 and below it is written to the public Pictures folder: saving runs now only
            // when the permission check returns true, otherwise after onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                saveBitmapNewVersions();
            } else if (Util.checkAndRequestStoragePermissions(getActivity(), ViewPlateOnCarFragmentNew.PERMISSION_REQUEST_CODE_STORAGE)) {
                saveBitmapOldVersions();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code is handled; only the first result is checked, and saving runs when it
        // was granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            saveBitmapOldVersions();
    }

    /**
     * Inserts a new MediaStore image row named image_<millis>.jpg under Pictures, writes a JPEG at
     * quality 95 into it and shows the success message from the scan callback. A null URI, a null
     * stream or a failed compress shows the failure message and returns. A null drawable makes
     * getBitmap throw into the outer catch, which shows the same message.
     */
    public void saveBitmapNewVersions() {
        try {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) carImage.getDrawable();
            String imageName = "image_" + System.currentTimeMillis() + ".jpg";
            Bitmap bitmap = bitmapDrawable.getBitmap();

            ContentValues contentValues = new ContentValues();
            String DIRECTORY_PICTURES = Environment.DIRECTORY_PICTURES;
            String MIME_TYPE = "image/jpeg";

            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPE);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, DIRECTORY_PICTURES);

            ContentResolver resolver = requireActivity().getContentResolver();
            Uri imageUri = null;
            try {
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (imageUri == null) {
                    showToast(this.phrases.getPhrase("lblImageCouldNotBeSaved"));
                    return;
                }
                try (OutputStream outputStream = resolver.openOutputStream(imageUri)) {
                    if (outputStream == null) {
                        showToast(this.phrases.getPhrase("lblImageCouldNotBeSaved"));
                        return;
                    } else if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)) {
                        showToast(this.phrases.getPhrase("lblImageCouldNotBeSaved"));
                        return;
                    }
                }
                File imageFile = new File(imageUri + "");

                MediaScannerConnection.scanFile(getActivity(), new String[]{
                                imageFile.getAbsolutePath()},
                        null,
                        (path, uri) -> showToast(phrases.getPhrase("lblImageSavedSucessfully")));
            } catch (IOException e) {
                // On an IOException the inserted row is deleted so no empty entry stays in the
                // gallery. The exception is then rethrown to the outer catch, which shows the
                // failure message again.
                showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
                if (imageUri != null) {
                    resolver.delete(imageUri, null, null);
                }
                throw e;
            }
        } catch (Exception e) {
            showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
        }
    }

    /**
     * Writes image_<millis>.jpg into the public Pictures directory at quality 100 and has the
     * media scanner index it, showing the success message in the scan callback. With no drawable
     * yet, the user is asked to select a make and model first.
     */
    private void saveBitmapOldVersions() {
        try {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) carImage.getDrawable();
            String imageName = "image_" + System.currentTimeMillis() + ".jpg";
            if (bitmapDrawable == null) {
                showToast(phrases.getPhrase("lblSelectCarMakeNModel"));
                return;
            }
            Bitmap bitmap = bitmapDrawable.getBitmap();

            try {
                File imagePath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES);
                File imageFile = new File(imagePath, imageName);
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    MediaScannerConnection.scanFile(getActivity(), new String[]{
                                    imageFile.getAbsolutePath()},
                            null,
                            (path, uri) -> showToast(phrases.getPhrase("lblImageSavedSucessfully")));
                } catch (IOException ignored) {
                    showToast(phrases.getPhrase("lblImageCouldNotBeSaved"));
                }
            } catch (Exception e) {
                // Any other failure is explained by load state: a visible progress bar means the
                // car picture is still loading.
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
     * Shows the progress bar until target receives the bitmap. Width and height come from the
     * phrases "ViewOnCarImageWidth" and "ViewOnCarImageHeight" when present, else 1457 and 817; a
     * non-numeric phrase makes parseInt throw.
     */
    private void loadImage(String imagePath) {
        progressBar.setVisibility(View.VISIBLE);
        int width = phrases.contains("ViewOnCarImageWidth") ? Integer.parseInt(phrases.getPhrase("ViewOnCarImageWidth")) : 1457;
        int height = phrases.contains("ViewOnCarImageHeight") ? Integer.parseInt(phrases.getPhrase("ViewOnCarImageHeight")) : 817;

        // Example: template "img/[w]x[h]/[pn]_[c]_[pt].png" with the default sizes, plate 123,
        // code "A" and suffix "ad" becomes "img/1457x817/123_A_ad.png".
        String imagePathAfterReplace = imagePath.replaceAll("\\[w\\]", width + "").replaceAll("\\[h\\]", height + "");
        imagePathAfterReplace = imagePathAfterReplace.replaceAll("\\[pn\\]", plateNumber);
        imagePathAfterReplace = imagePathAfterReplace.replaceAll("\\[c\\]", plateCode);

        String staticPlateSuffix = longPlateCdnSuffix;
        // The plate's own long-plate suffix wins unless it is null, empty or the literal "null";
        // only then is the suffix derived from data.
        if (longPlateCdnSuffix != null && longPlateCdnSuffix.length() != 0 && !longPlateCdnSuffix.equalsIgnoreCase("null")) {
        } else {
            staticPlateSuffix = getStaticPlateSuffix();
            Log.i("http", "Load static suffix: " + staticPlateSuffix);

        }

        imagePathAfterReplace = imagePathAfterReplace.replaceAll("\\[pt\\]", staticPlateSuffix);
        Picasso.get().load(imagePathAfterReplace).placeholder(R.drawable.loader_frame_animation_small).into(target);

        // The final URL replaces the share link, so the fallback share points to the picture on
        // screen.
        sharingLink = imagePathAfterReplace;
    }

    /**
     * Maps the fourth comma-separated field of "data": 7→uq, 12→fuj, 15→rak, 21→shj, and 25→dxb or
     * ajm depending on isRTA. Any other value, or a missing fourth field, gives adc for classic,
     * adb for bike, else ad. A null "data" throws here, and onAPIResponse swallows that exception.
     */
    private String getStaticPlateSuffix() {
        if (data.split(",").length < 4)
            return isClassic ? "adc" : (isBike ? "adb" : "ad");
        if (data.split(",")[3].toString().equals("7"))
            return "uq";
        else if (data.split(",")[3].toString().equals("12"))
            return "fuj";
        else if (data.split(",")[3].toString().equals("15"))
            return "rak";
        else if (data.split(",")[3].toString().equals("21"))
            return "shj";
        else if (data.split(",")[3].toString().equals("25")) {
            if (isRTA)
                return "dxb";
            else
                return "ajm";
        } else {
            if (isClassic)
                return "adc";

            if (isBike)
                return "adb";

            return "ad";

        }
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so a local one
     * could be collected before the load ends. On failure nothing happens and the progress bar
     * stays visible, which saveBitmapOldVersions reads as still loading.
     */
    private Target target = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            carImage.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * The server reply is handled in onAPIResponse as CarImages.
     */
    private void getLatestCarImages(String plateType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("plateType", plateType);
        placeRequest("image/imageurls", CarImages.class, params, false);
    }

    /**
     * Produces one CarItem per image and copies the make names into every item. For example, two
     * makes with three and one images give four items, and an empty list gives an empty list.
     */
    private List<CarItem> flattenCarData(List<CarImage> carImages) {
        List<CarItem> carItems = new ArrayList<>();

        for (CarImage carImage : carImages) {
            String makeEn = carImage.getEn();
            String makeAr = carImage.getAr();

            for (Image image : carImage.getImages()) {
                carItems.add(new CarItem(
                        makeEn,
                        makeAr,
                        image.getEn(),
                        image.getAr(),
                        image.getUrl()
                ));
            }
        }

        return carItems;
    }

    @Override
    public void onAPIResponse(Object response, String tag) {
        super.onAPIResponse(response, tag);
        try {
            // The dialog is dismissed before parsing. Any exception here, including one from a
            // null response, is swallowed and leaves the screen unchanged.
            dismissProgressDialog();
            CarImages carImages = (CarImages) response;
            // The cast holds because flattenCarData builds an ArrayList.
            ArrayList<CarItem> carItemList = (ArrayList<CarItem>) flattenCarData(carImages.getCarImages());
            if (!carItemList.isEmpty()) {
                // The first item is shown right away. Its label uses the English names when
                // CURRENTLANGUAGE is 0 and the Arabic names otherwise, joined by one space.
                CarItem carItem = carItemList.get(0);
                LoadImage(carItem.getImageUrl());

                if (Consts.CURRENTLANGUAGE == 0)
                    tvCarModelName.setText(MessageFormat.format("{0} {1}", carItem.getMakeEn(), carItem.getModelEn()));
                else
                    tvCarModelName.setText(MessageFormat.format("{0} {1}", carItem.getMakeAr(), carItem.getModelAr()));

                // Picking a model closes the sheet, shows the model text passed by the adapter and
                // loads that item's image.
                carsModelAdapter = new CarsModelAdapter(carItemList, (clickedCarItem, carModel) -> {
                    if (bottomSheet != null) {
                        bottomSheet.dismiss();
                    }
                    tvCarModelName.setText(carModel);
                    LoadImage(clickedCarItem.getImageUrl());
                });

            }
        } catch (Exception e) {
        }
    }

    private void LoadImage(String imageUrl) {
        if (imageUrl.indexOf("http") == -1)
            loadImage("http://" + imageUrl);
        else
            loadImage(imageUrl);
    }

    @Override
    public void onErrorResponse(VolleyError t, String tag) {
        // On a failed request only the dialog goes away; no image loads and the dropdown stays
        // inactive.
        dismissProgressDialog();
    }
}
