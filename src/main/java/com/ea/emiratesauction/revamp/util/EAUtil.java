/*
 * Static helpers, each standing alone: fonts and text styling keyed by Consts.CURRENTLANGUAGE, dp
 * and price formatting, phrase text handling through PhrasesManager, rounded GradientDrawable
 * backgrounds, a price map marker rendered from an off-screen TextView, and image saving. Both
 * save methods go through loadBitmap, which downloads with Glide and hands the bitmap to a
 * BitmapSaver lambda. It then shows a success or failure toast from the lambda's result, treating
 * any thrown exception as failure.
 */
package com.ea.emiratesauction.revamp.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.revamp.model.MobilePackageCategoryStyle;
import com.ea.emiratesauction.revamp.type.EAMobileNumberCategory;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.BaseEAView;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Helpers of the revamp screens: fonts, sizes, texts, prices, drawables and image saving.
 */
public class EAUtil {

    /**
     * Gives the TextView the app's font for the current language, keeping its style.
     */
    public static void applyCustomFontToTextView(Context context, TextView textView) {
        // Language 0 picks the English default font; any other value picks the Arabic one.
        int fontRes = Consts.CURRENTLANGUAGE == 0 ? BaseEAView.DEFAULT_ENGLISH_FONT : BaseEAView.DEFAULT_ARABIC_FONT;
        Typeface typeface = ResourcesCompat.getFont(context, fontRes);
        if (typeface != null) {
            // Passing the old style lets setTypeface keep bold or italic, synthesising it where
            // the loaded font lacks that style.
            int style = textView.getTypeface() != null ? textView.getTypeface().getStyle() : Typeface.NORMAL;
            textView.setTypeface(typeface, style);
        }
    }

    public static int dipToPixels(Context context, int dip) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, which rounds to 17.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A selected text is painted with the colours as a left-to-right gradient; an unselected one
     * is plain grey.
     */
    public static void changeSelectedTextColor(TextView textView, boolean isSelected, int[] colors) {
        if (isSelected && colors != null && colors.length > 1) {
            // The gradient spans the measured text width rather than the view width, so the whole
            // colour range falls on the glyphs; the max avoids a zero-length gradient for empty
            // text.
            float width = textView.getPaint().measureText(textView.getText().toString());
            textView.getPaint().setShader(new LinearGradient(0, 0, Math.max(width, 1f), 0, colors, null, Shader.TileMode.CLAMP));
            textView.setTextColor(colors[0]);
        } else {
            // Clearing the shader is needed, otherwise an earlier gradient would stay on the
            // paint.
            textView.getPaint().setShader(null);
            // A single selected colour is used as is; no colours, or an unselected state, give
            // grey.
            textView.setTextColor(isSelected && colors != null && colors.length == 1
                    ? colors[0] : ContextCompat.getColor(textView.getContext(), R.color.gray));
        }
        textView.invalidate();
    }

    /**
     * Remaining time as the listings show it (see Util.getTimeFromSeconds).
     */
    public static String getTimeFromSeconds(long seconds, boolean keepSeconds) {
        return Util.getTimeFromSeconds(seconds, keepSeconds);
    }

    public static String convertTimeFromSecondsReadable(int seconds, boolean keepSeconds) {
        // The int widens to long, so the result matches getTimeFromSeconds.
        return Util.getTimeFromSeconds(seconds, keepSeconds);
    }

    /**
     * Icon, background and colours of a mobile package category (see EAMobileNumberCategory);
     * the locked badge takes the first colour of the category's gradient.
     */
    public static MobilePackageCategoryStyle getMobilePackageCategoryStyle(Integer categoryId) {
        EAMobileNumberCategory category = EAMobileNumberCategory.getMobileNumberCategory(categoryId);
        int background;
        // Categories other than the four listed get the silver background.
        switch (category) {
            case GOLD:
                background = R.drawable.bg_gold_plan;
                break;
            case PLATINUM:
                background = R.drawable.bg_platinum_plan;
                break;
            case DIAMOND:
                background = R.drawable.bg_diamond_plan;
                break;
            case DIAMOND_PLUS:
                background = R.drawable.bg_diamond_plus;
                break;
            default:
                background = R.drawable.bg_silver_plan;
        }
        // The locked-badge colour is gradient[0], so getGradient must return at least one colour.
        int[] gradient = EAMobileNumberCategory.getGradient(category);
        return new MobilePackageCategoryStyle(EAMobileNumberCategory.getDrawableId(category), background,
                gradient, EAMobileNumberCategory.getGradient(category), gradient[0]);
    }

    /**
     * The message with the first occurrence of boldPart in the bold font of the current language.
     */
    public static SpannableString getSpannableString(Context context, String message, String boldPart) {
        SpannableString spannableString = new SpannableString(message);
        // A null, empty or absent boldPart gives -1, and the text is returned unstyled; only the
        // first match is made bold.
        int startIndex = boldPart == null || boldPart.isEmpty() ? -1 : message.indexOf(boldPart);
        if (startIndex != -1) {
            Typeface typefaceBold = ResourcesCompat.getFont(context,
                    Consts.CURRENTLANGUAGE == 0 ? R.font.inter_bold : R.font.gess_bold);
            // A CustomTypefaceSpan is used because it takes a loaded Typeface rather than a family
            // name, so the empty family string is not used for drawing.
            spannableString.setSpan(new CustomTypefaceSpan("", typefaceBold), startIndex,
                    startIndex + boldPart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static void loadPlateImage(Context context, String suffix, String plateCode, String plateNumber,
                                      ImageView plateImageView, ImageView progressImageView, boolean isDetails) {
        Util.loadPlateImage(context, suffix, plateCode, plateNumber, plateImageView, progressImageView);
    }

    public static String getAppVersionName(Context context) {
        try {
            // Returns empty text when the package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whole number with thousands separators, e.g. 125000.4 gives "125,000".
     */
    public static String getPriceReadable(double value) {
        // Locale.US fixes comma grouping whatever the device language. With no fraction digits the
        // value is rounded half-even, so 2.5 gives "2" and 3.5 gives "4".
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMaximumFractionDigits(0);
        return format.format(value);
    }

    public static String formatPrice(Long price) {
        // A null price shows as "0"; 1500000 gives "1,500,000".
        return price == null ? "0" : getPriceReadable(price);
    }

    /**
     * Puts the value in place of the "~" placeholders of a phrase.
     */
    public static String replaceSpecialCharacter(String phrase, String value) {
        // Every "~" is replaced, so "~ of ~" with "3" becomes "3 of 3"; a null phrase gives empty
        // text.
        return phrase == null ? "" : phrase.replace("~", value);
    }

    /**
     * The parts of a "|"-separated text, trimmed, without empty parts.
     */
    public static ArrayList<String> splitTextByPipe(String text) {
        ArrayList<String> parts = new ArrayList<>();
        if (text == null)
            return parts;
        // split drops trailing empty strings and the trim check drops blank inner parts, so "a|
        // |b|" gives [a, b].
        for (String part : text.split("\\|")) {
            if (!part.trim().isEmpty())
                parts.add(part.trim());
        }
        return parts;
    }

    public static ArrayList<String> getArrayListFromPhrase(String phraseKey) {
        return splitTextByPipe(PhrasesManager.getInstance().getPhrase(phraseKey));
    }

    public static Drawable changeLockedStatusBackgroundColor(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Corners of 4 dp, converted to pixels.
        drawable.setCornerRadius(dipToPixels(context, 4));
        return drawable;
    }

    /**
     * White card with a 1 dp border in the given colour.
     */
    public static Drawable createBorderDrawable(Context context, int borderColor) {
        return getShapeDrawableForMyWon(context, borderColor, Color.WHITE);
    }

    public static Drawable getShapeDrawableForMyWon(Context context, int borderColor, int bgColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        // 1 dp stroke and 8 dp corners, both converted to pixels for this device.
        drawable.setStroke(dipToPixels(context, 1), borderColor);
        drawable.setCornerRadius(dipToPixels(context, 8));
        return drawable;
    }

    public static int getResourceColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void doSoftInputHide(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token is used so the keyboard can still be
        // hidden.
        if (view == null)
            view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Switch phrase "isRevampEnable": the revamp screens stand on their own, so leaving them (for
     * example on logout) does not go back to the home screen.
     */
    public static boolean isRevampEnable(Activity activity) {
        return PhrasesManager.getInstance().enable("isRevampEnable");
    }

    /**
     * A map marker showing the price: red with white text when selected, white with dark text
     * otherwise.
     */
    public static BitmapDescriptor getMarkerBitmapFromView(Activity activity, String text, boolean isSelected) {
        // The TextView is never attached to a window, so it must be measured and laid out by hand
        // before it can draw.
        TextView marker = new TextView(activity);
        marker.setText(text);
        marker.setGravity(Gravity.CENTER);
        int padding = dipToPixels(activity, 6);
        // Horizontal padding is twice the vertical: 12 dp at the sides, 6 dp top and bottom.
        marker.setPadding(padding * 2, padding, padding * 2, padding);
        marker.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
        // The border is red in both states; only the fill changes with selection.
        marker.setBackground(getShapeDrawableForMyWon(activity, ContextCompat.getColor(activity, R.color.ea_red),
                isSelected ? ContextCompat.getColor(activity, R.color.ea_red) : Color.WHITE));
        // UNSPECIFIED specs let the text take its natural size.
        marker.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        // createBitmap rejects a zero width or height, hence the max.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, marker.getMeasuredWidth()), Math.max(1, marker.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        marker.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Android 10 and later: downloads the image and adds it to the shared Pictures collection.
     */
    public static void saveBitmapNewVersions(Activity activity, String imageUrl, PhrasesManager phrases) {
        loadBitmap(activity, imageUrl, phrases, bitmap -> {
            ContentValues values = new ContentValues();
            // The timestamp gives each save its own file name.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "image_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH places the image in the shared Pictures folder; this column exists
            // only from Android 10, hence the separate older method.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            ContentResolver resolver = activity.getContentResolver();
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert may return null; then nothing was created and the save reports failure.
            if (imageUri == null)
                return false;
            // On an exception the half-written entry is deleted before rethrowing, so loadBitmap
            // shows the failure toast; after a null stream or a failed compress it is deleted
            // below.
            try (OutputStream outputStream = resolver.openOutputStream(imageUri)) {
                if (outputStream != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream))
                    return true;
            } catch (Exception e) {
                resolver.delete(imageUri, null, null);
                throw e;
            }
            resolver.delete(imageUri, null, null);
            return false;
        });
    }

    /**
     * Before Android 10: downloads the image and writes it to the public Pictures folder.
     */
    public static void saveBitmapOldVersions(Activity activity, String imageUrl, PhrasesManager phrases) {
        loadBitmap(activity, imageUrl, phrases, bitmap -> {
            // FileOutputStream fails if the Pictures directory is missing or not writable; that
            // exception becomes the failure toast.
            File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "image_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                // try-with-resources closes the stream on every path, including the false return.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream))
                    return false;
            }
            // The media scan makes the new file visible to gallery apps.
            MediaScannerConnection.scanFile(activity, new String[]{imageFile.getAbsolutePath()}, null, null);
            return true;
        });
    }

    /**
     * Save step run once the bitmap is loaded; it returns whether the image was stored and may
     * throw, which counts as failure.
     */
    private interface BitmapSaver {
        boolean save(Bitmap bitmap) throws Exception;
    }

    private static void loadBitmap(Activity activity, String imageUrl, PhrasesManager phrases, BitmapSaver saver) {
        // Glide ties the request to the activity's lifecycle, so it is cleared if the activity is
        // destroyed before loading ends.
        Glide.with(activity).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                boolean saved;
                try {
                    saved = saver.save(resource);
                } catch (Exception e) {
                    EALog.error(e);
                    saved = false;
                }
                // Each successful load ends in exactly one toast, chosen by the saver's result.
                Toast.makeText(activity, phrases.getPhrase(saved ? "lblImageSavedSucessfully" : "lblImageCouldNotBeSaved"),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed download shows the same message as a failed save.
                Toast.makeText(activity, phrases.getPhrase("lblImageCouldNotBeSaved"), Toast.LENGTH_SHORT).show();
            }

            // Nothing to release, because the bitmap is not kept after the save step.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
