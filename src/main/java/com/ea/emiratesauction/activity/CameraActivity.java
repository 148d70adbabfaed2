/*
 * Lets the user take a photo or pick an image document, then returns a file path to the caller
 * under result code 203 in the "data" extra. onCreate reads the "CAMERAOPTIONS" extra, defaulting
 * to taking a photo, and actOnUserAction starts the camera or the document picker for a result. If
 * a launch throws, the code stores a permission code in requestedCode and requests permissions,
 * and onRequestPermissionsResult retries the launch. onActivityResult sets imgPath according to
 * the request code and returns it; when no path is known, it copies the image at imageUri into a
 * temp file and returns that file's path.
 */
package com.ea.emiratesauction.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.fragments.EditImageFragment;
import com.ea.emiratesauction.util.ImageUtil;
import com.ea.emiratesauction.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CameraActivity extends BaseActivity implements View.OnClickListener {
    public static final int SELECT_PICTURE = 1;
    public static final int Camera_ACTIVITY = 0;
    /**
     * Set by the document-picker branch of onActivityResult to the fully decoded picked image.
     */
    private Bitmap yourSelectedImageBitmap;
    /**
     * Set by setImageUri to the FileProvider Uri given to the camera, and by the picker branch to
     * the picked document. The fallback branch of onActivityResult decodes whatever this holds.
     */
    private Uri imageUri;
    /**
     * Pending permission request (102 or 104 in this class). onRequestPermissionsResult switches
     * on this field, not on the code the system passes back.
     */
    private int requestedCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);

        // Any exception here is swallowed, so nothing is launched.
        try {
            Bundle data = getIntent().getExtras();
            userOption = data != null ? data.getString("CAMERAOPTIONS") : null;

            if (userOption == null) {
                userOption = "CAMERAOPTIONS_TAKEPHOTO";
            }

            // A value other than the two known options starts nothing, so the empty activity stays
            // open.
            actOnUserAction();
        } catch (Exception exec) {
        }
    }

    /**
     * Rotates about the origin with bilinear filtering. createBitmap sizes the output to the
     * rotated bounds, so a 400x300 bitmap turned by 90 comes back 300x400.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    private void showMessage(String msg) {
        Toast mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        View view = mToast.getView();
        view.getBackground().setColorFilter(
                getApplicationContext().getResources().getColor(R.color.ea_red), PorterDuff.Mode.SRC_IN);

        TextView msgBoard = (TextView) view.findViewById(android.R.id.message);
        msgBoard.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        msgBoard.setTypeface(msgBoard.getTypeface(), Typeface.BOLD);
        msgBoard.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mToast.show();
    }

    /**
     * Request code for the camera capture. onActivityResult handles it together with
     * Camera_ACTIVITY.
     */
    private static final int REQ_CAPTURE = 100;
    private String imgPath;
    private String userOption;
    private File photoImageFile;
    private String photoImagePath;

    /**
     * If startActivityForResult throws, the code records 104 and asks for camera and storage
     * permissions. If the first result is granted, onRequestPermissionsResult calls this method
     * again.
     */
    public void capturePhoto() {
        try {
            startActivityForResult(getPickImageIntent(), REQ_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();

            e.printStackTrace();
            requestedCode = 104;
            Util.checkAndRequestCameraAndStoragePermissions(this, 104);
        }
    }

    private static final int GALLERY_INTENT_CALLED = 10001;
    /**
     * Request code for choosePhoto's ACTION_OPEN_DOCUMENT launch. GALLERY_INTENT_CALLED is a
     * separate case that takes the path straight from ImageUtil.
     */
    private static final int GALLERY_KITKAT_INTENT_CALLED = 10002;

    public void choosePhoto() {
        try {
            // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a document Uri that can be
            // opened as a stream. Its grant can be made persistable, which onActivityResult does.
            Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(i, GALLERY_KITKAT_INTENT_CALLED);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Error", e.getMessage());
            requestedCode = 102;
            Util.checkAndRequestStoragePermissions(this, 102);
        }
    }

    /**
     * The capture intent carries the quickCapture extra and an EXTRA_OUTPUT that points at a fresh
     * empty file, so the camera writes the full image there. If setImageUri throws, the intent
     * goes out without an output target.
     */
    private Intent getPickImageIntent() {
        boolean quickCaptureExtra = true;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            intent.putExtra("android.intent.extra.quickCapture", quickCaptureExtra);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Creates an empty file in the app's external DCIM directory, replacing any file with the same
     * name. It also sets imageUri and imgPath, which onActivityResult reads later. The authority
     * string must match a FileProvider declared for the app, or getUriForFile throws.
     */
    private Uri setImageUri() {
        String imgName = getUniqueFileName();
        File folder = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DCIM)));
        folder.mkdirs();
        File file = new File(folder, imgName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {

            e.printStackTrace();
        }
        imageUri = FileProvider.getUriForFile(this,
                "com.ea.emiratesauction.fileProvider",
                file);
        imgPath = file.getAbsolutePath();

        return imageUri;
    }

    /**
     * At a clock of 12345 ms this gives "IMG_12345.jpg". Two calls within the same millisecond
     * give the same name, and setImageUri then deletes the earlier file.
     */
    public static String getUniqueFileName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        String file;
        switch (reqCode) {
            // A cancelled or failed capture finishes without calling setResult, so the caller
            // receives RESULT_CANCELED. On success, imgPath is copied from photoImageFile, or else
            // from photoImagePath, which replaces the path recorded by setImageUri.
            case Camera_ACTIVITY:
            case REQ_CAPTURE:
                if (resultCode == RESULT_OK) {
                    if (photoImageFile != null) {
                        imgPath = photoImageFile.getPath();
                    } else if (photoImagePath != null) {
                        imgPath = photoImagePath;
                    } else {
                        imgPath = photoImagePath;
                    }
                } else {
                    finish();
                    return;
                }
                break;
            case GALLERY_KITKAT_INTENT_CALLED:
                if (resultCode == RESULT_OK) {
                    try {
                        imageUri = data.getData();
                        yourSelectedImageBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                        imgPath = ImageUtil.getRealPathFromURI(this, imageUri);
                        Uri uri = data.getData();
                        // Keeps only the read and write grant bits from the returned intent.
                        // takePersistableUriPermission then holds that access across restarts.
                        final int takeFlags = data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);
                        // Takes the document id after the colon as the MediaStore _ID. For
                        // example, a last segment of "image:42" gives file "42".
                        file = uri.getLastPathSegment();

                        if (uri.getLastPathSegment().indexOf(":") != -1) {
                            file = uri.getLastPathSegment().split(":")[1];
                        }

                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Looks up the DATA column for that _ID, in external or internal storage
                        // as getUri decides. A matching row replaces the path guessed by
                        // ImageUtil. Any exception in this block leaves the earlier imgPath in
                        // place.
                        Cursor cursor = managedQuery(getUri(), filePathColumn,
                                MediaStore.Images.Media._ID + "=" + file, null, null);

                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            imgPath = cursor.getString(column_index);
                        }

                        Log.e("path", imgPath);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case GALLERY_INTENT_CALLED:
                if (resultCode == RESULT_OK) {
                    try {
                        imgPath = ImageUtil.getRealPathFromURI(this, data.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        // Any known path is returned as is. The existing comment explains why the Uri round trip
        // keeps it unchanged.
        if (imgPath != null) {
            // A file Uri encodes the path, so getPath() gives back that same
            // path.
            imageUri = Uri.fromFile(new File(imgPath));

            Intent returnedIntent = new Intent();
            returnedIntent.putExtra("data", imageUri.getPath());
            setResult(203, returnedIntent);

            finish();
        } else {
            // Used when no path was found. For example, after a capture with neither
            // photoImageFile nor photoImagePath set, imageUri still holds the FileProvider Uri
            // passed as EXTRA_OUTPUT, so the captured file is copied to a temp file. If anything
            // throws, the activity finishes with no result set.
            try {
                Bitmap mBitmap = decodeUri(imageUri);

                File mediaFile = ImageUtil
                        .getTempFile(CameraActivity.this, false);
                Uri mUri = Uri.fromFile(mediaFile);

                ImageUtil.saveBitmap(mediaFile, mBitmap);
                mBitmap.recycle();

                Intent returnedIntent = new Intent();
                returnedIntent.putExtra("data", mUri.getPath());
                setResult(203, returnedIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    /**
     * Opens EditImageFragment as the root screen and passes it the current path and the chosen
     * option.
     */
    private void editImage() {
        EditImageFragment newFragment = new EditImageFragment();

        Bundle bundle = new Bundle();
        bundle.putString("data", imgPath);
        bundle.putString("CAMERAOPTIONS", userOption);
        newFragment.setArguments(bundle);

        showAsRootScreen(newFragment);
    }

    /**
     * Uses the external images table when external storage is mounted, and the internal table
     * otherwise.
     */
    private Uri getUri() {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
            return MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Same result contract as onActivityResult (code 203, extra "data"), using imgPath directly.
     */
    private void returnImageUri() {
        Intent returnedIntent = new Intent();
        returnedIntent.putExtra("data", imgPath);
        setResult(203, returnedIntent);

        finish();
    }

    @SuppressWarnings("deprecation")
    public String getLastImageId() {
        final String[] imageColumns = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA};
        final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
        Cursor imageCursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                null, null, imageOrderBy);
        if (imageCursor != null && imageCursor.moveToFirst()) {
            String imgPath = imageCursor.getString(imageCursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));

            imageCursor.close();
            return imgPath;
        } else {
            if (imageCursor != null) {
                imageCursor.close();
            }
            return null;
        }
    }

    /**
     * onCreate sets userOption before this call, so equals cannot hit null.
     */
    public void actOnUserAction() {
        if (userOption.equals("CAMERAOPTIONS_TAKEPHOTO")) {
            capturePhoto();
        } else if (userOption.equals("CAMERAOPTIONS_CHOOSEPHOTO")) {
            choosePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestedCode) {
            case 100:
                if (isAllPermissionsGranted(grantResults)) {
                    capturePhoto();
                } else {
                    Toast.makeText(this, "Permissions not granted", Toast.LENGTH_SHORT).show();
                }
                break;
            case 102:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePhoto();
                }
                break;
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    capturePhoto();
                }
                break;
        }
    }

    /**
     * Stops at the first denial. For example, [0, -1] gives false. An empty array gives true.
     */
    public final boolean isAllPermissionsGranted(int[] grantResults) {
        boolean granted = true;
        for (int result : grantResults) {
            granted = Integer.valueOf(result).equals(PackageManager.PERMISSION_GRANTED);
            if (!granted) {
                break;
            }
        }
        return granted;
    }

    /**
     * The first pass only fills o with the image bounds. The second pass opens a new stream,
     * because the first one is used up and closed, and decodes at full size with default options.
     */
    private Bitmap decodeUri(Uri selectedImage) throws FileNotFoundException {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(selectedImage);
        try {
            BitmapFactory.decodeStream(in, null, o);
        } finally {
            closeQuietly(in);
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        InputStream in2 = getContentResolver().openInputStream(selectedImage);
        try {
            return BitmapFactory.decodeStream(in2, null, o2);
        } finally {
            closeQuietly(in2);
        }
    }

    /**
     * Accepts null and ignores any IOException from close.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
