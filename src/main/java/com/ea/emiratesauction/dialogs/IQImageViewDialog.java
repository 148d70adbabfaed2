package com.ea.emiratesauction.dialogs;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ea.emiratesauction.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Dialog display images in a dialog
 */

public class IQImageViewDialog extends DialogFragment implements View.OnClickListener {

    private ImageView closeImage, progresImg;
    private ImageView imageView;
    private View mView;
    private String imgUrl;

    // Default Constructor
    public IQImageViewDialog() {
    }

    /**
     * The URL is kept only in a field, not in the arguments bundle. After the system recreates the
     * fragment through the no-arg constructor, imgUrl is null and the copy closes itself in
     * onCreateView.
     */
    public IQImageViewDialog(String url) {
        imgUrl = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform translucent, no-title theme for the dialog window.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (imgUrl == null) {
            dismissAllowingStateLoss();
            return null;
        }
        mView = inflater.inflate(R.layout.layout_imageview_dialog, container);
        imageView = (ImageView) mView.findViewById(R.id.image_dialogimage);
        closeImage = (ImageView) mView.findViewById(R.id.image_close_img);
        closeImage.setOnClickListener(this);
        // The close button stays hidden until the image has loaded or failed to load.
        closeImage.setVisibility(View.GONE);
        progresImg = (ImageView) mView.findViewById(R.id.progresslayout_frames);
        progresImg.setVisibility(View.VISIBLE);
        // The cast requires the progress view's drawable to be an AnimationDrawable.
        final AnimationDrawable frameAnimation =
                (AnimationDrawable) progresImg.getDrawable();
        frameAnimation.setCallback(progresImg);
        frameAnimation.setVisible(true, true);
        // The start is posted so it runs after the view is attached. An AnimationDrawable started
        // during view creation may not animate.
        progresImg.post(new Runnable() {
                            @Override
                            public void run() {
                                frameAnimation.start();
                            }
                        }
        );
        Picasso.get().load(imgUrl).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                progresImg.setVisibility(View.GONE);
                closeImage.setVisibility(View.VISIBLE);
            }

            // On failure the spinner stops and the close button shows, as on success.
            @Override
            public void onError(Exception e) {
                progresImg.setVisibility(View.GONE);
                closeImage.setVisibility(View.VISIBLE);
            }
        });
        return mView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_close_img) {
            dismiss();
        }
    }

}
