/*
 * Shows an image loaded from a file path argument, lets the user turn it in 90-degree steps, and
 * then either returns to the picker or saves the image for the caller. onCreateView locks the
 * orientation and labels the retake button from the "CAMERAOPTIONS" argument. buildView then
 * decodes the file, and rotateImage turns it once right away. onActivityCreated wires the three
 * buttons to onClick, which calls back into PickDocumentCameraActivity to retake, rotates again,
 * or writes the current bitmap to a temp file. In the save case it finishes with result code 203
 * and the path under "data". imageBmp is the shared state: each rotation replaces it, and saving
 * recycles it.
 */
package com.ea.emiratesauction.fragments;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.activity.PickDocumentCameraActivity;
import com.ea.emiratesauction.modal.Consts;
import com.ea.emiratesauction.util.ImageUtil;

import java.io.File;

public class EditImageFragment extends BaseFragment implements View.OnClickListener {
    private ImageView editImage;
    private String imagePath;
    private Bitmap imageBmp;
    private String userOption;
    private static final int IMAGE_MAX_SIZE = 800;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Smartphones are held in portrait and other devices in sensor landscape; if setting
            // this fails, the error is printed and the view is still built.
            if (Consts.IS_SMARTPHONE) {
                getActivity().setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity()
                        .setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        mView = inflater.inflate(R.layout.fragment_editimage, null);
        super.onCreateView(inflater, container, savedInstanceState);

        imagePath = getArguments().getString("data");
        userOption = getArguments().getString("CAMERAOPTIONS");

        // A missing option is treated as taking a photo; any value other than the two checked
        // below leaves the retake button with its layout text.
        if (userOption == null) {
            userOption = "CAMERAOPTIONS_TAKEPHOTO";
        }

        if (userOption.equals("CAMERAOPTIONS_TAKEPHOTO")) {
            ((Button) mView.findViewById(R.id.editimage_retakebtn))
                    .setText(phrases.getPhrase("btnRetake"));
        } else if (userOption.equals("CAMERAOPTIONS_CHOOSEPHOTO")) {
            ((Button) mView.findViewById(R.id.editimage_retakebtn))
                    .setText(phrases.getPhrase("lblChoose"));
        }
        ((Button) mView.findViewById(R.id.editimage_userbtn))
                .setText(phrases.getPhrase("lblUse"));

        buildView();
        // The image is shown already turned once, so a 1200x800 decoded file first appears as
        // 800x1200.
        rotateImage();


        return mView;
    }

    /**
     * Create the view
     */
    private void buildView() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        // The mask height is set to the screen width, so on a 720 px wide screen the mask is a
        // 720x720 square.
        int screenwidth = display.getWidth();
        LinearLayout.LayoutParams maskLP = (LinearLayout.LayoutParams) mView
                .findViewById(R.id.editimage_mask).getLayoutParams();
        maskLP.height = screenwidth;
        mView.findViewById(R.id.editimage_mask).setLayoutParams(maskLP);

        editImage = (ImageView) mView.findViewById(R.id.editimage_image);

        Uri mImageCaptureUri = Uri.fromFile(new File(imagePath));

        // This writes a static field on ImageUtil, so the display-height limit stays in place for
        // later ImageUtil calls.
        ImageUtil.IMAGE_MAX_SIZE = display.getHeight();
        imageBmp = ImageUtil.decodeFile(imagePath);
        editImage.setImageBitmap(imageBmp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has inflated mView.
        mView.findViewById(R.id.editimage_retakebtn).setOnClickListener(this);
        mView.findViewById(R.id.editimage_userbtn).setOnClickListener(this);
        mView.findViewById(R.id.editimage_rotatebtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Uri fileUri = null;
        int id = v.getId();
        // Retake hands control back to the host, so the host must be a PickDocumentCameraActivity
        // or the cast fails.
        if (id == R.id.editimage_retakebtn) {
            ((PickDocumentCameraActivity) getActivity()).actOnUserAction();
        } else if (id == R.id.editimage_userbtn) {
            View img = mView.findViewById(R.id.editimage_image);
            View mask = mView.findViewById(R.id.editimage_mask);

            img.setDrawingCacheEnabled(true);
            mView.findViewById(R.id.editimage_topborder);
            img.setDrawingCacheEnabled(false);

            // The saved bitmap is imageBmp with every rotation applied so far; it is recycled
            // right after saving and must not be drawn again before the activity finishes.
            try {
                File imageResultFile = ImageUtil.getTempFile(mView.getContext(), false);
                fileUri = Uri.fromFile(imageResultFile);
                ImageUtil.saveBitmap(imageResultFile, imageBmp);

                imageBmp.recycle();
            } catch (Exception e1) {

                e1.printStackTrace();
                // On a save failure the activity stays open and no result is set.
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("data", fileUri.getPath());
            // The caller receives result code 203 with the saved file path under "data".
            getActivity().setResult(203, intent);
            getActivity().finish();
        } else if (id == R.id.editimage_rotatebtn) {
            rotateImage();
        }

    }

    /**
     * Draws an ImageView into a new ARGB_8888 bitmap of its measured size, after laying it out at
     * the origin; the view must already be measured, because Bitmap.createBitmap rejects a zero
     * width or height.
     */
    public static Bitmap loadBitmapFromView(ImageView v) {
        Drawable d = v.getDrawable();
        Rect boundsDrawable = d.getBounds();
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(c);
        return b;
    }

    /**
     * Each call turns the bitmap 90 degrees clockwise from its current state, so four calls bring
     * it back to the decoded orientation; if no bitmap is held yet, it is decoded from imagePath
     * first, and errors are printed and leave the image as it was.
     */
    protected void rotateImage() {


        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        try {
            if (imageBmp == null && imagePath != null) {
                imageBmp = ImageUtil.decodeFile(imagePath);
            }
            if (imageBmp != null) {
                imageBmp = Bitmap.createBitmap(imageBmp, 0, 0, imageBmp.getWidth(),
                        imageBmp.getHeight(), matrix, true);

                editImage.setImageBitmap(imageBmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
