package com.ea.emiratesauction.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Longest side, in pixels, that decodeFile keeps. Callers may change it, and the new value
     * applies to every later decode.
     */
    public static int IMAGE_MAX_SIZE = 1024;

    /**
     * Decodes the file scaled down by powers of two until its longest side fits IMAGE_MAX_SIZE.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int scale = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / scale > IMAGE_MAX_SIZE) {
            scale *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The file path behind a picked image. Returns null when the provider exposes no path, so the
     * caller can copy the image instead.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A file in the app's external files folder, which the upload screens clear after use. With
     * unique set, each call gets a new name; otherwise the same temp file is reused.
     */
    public static File getTempFile(Context context, boolean unique) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, unique ? "temp_" + System.currentTimeMillis() + ".jpg" : "temp_image.jpg");
    }

    public static void saveBitmap(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
