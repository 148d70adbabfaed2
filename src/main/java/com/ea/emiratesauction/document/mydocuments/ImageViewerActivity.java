/*
 * Shows one image full screen. The image location comes from the IMAGE_PATH intent extra, and the
 * IS_FROM_CDN flag chooses between Util's CDN loader and its plain loader, with a progress image
 * view passed to both. A close button labelled through PhrasesManager ends the activity.
 */
package com.ea.emiratesauction.document.mydocuments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.util.Util;

public class ImageViewerActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageviewer);
		View layout = findViewById(R.id.mainLyt);
		// The root layout and the image view below are both stretched to the screen's pixel width
		// and height, so the loaded image can fill the display.
		layout.getLayoutParams().width = Util.getScreenWidthInPixels(this);
		layout.getLayoutParams().height = Util.getScreenHeightInPixels(this);

		String imageUri = getIntent().getStringExtra("IMAGE_PATH");
		// A missing IS_FROM_CDN extra counts as false, so the image then goes through
		// Util.loadImage.
		boolean isFromCdn = getIntent().getBooleanExtra("IS_FROM_CDN", false);
		
		ImageView imageViewProgress = (ImageView) findViewById(R.id.progressImageView);

		ImageView imageView = (ImageView) findViewById(R.id.touchImageView);
		
		imageView.getLayoutParams().width = Util.getScreenWidthInPixels(this);
		imageView.getLayoutParams().height = Util.getScreenHeightInPixels(this);
		if(isFromCdn){
			Util.loadCdnImageWithFullWidthHeight(this, imageUri, imageView, imageView, imageViewProgress);
		}else{
			Util.loadImage(this, imageUri, imageView, imageViewProgress);
		}
		
		Button closeButton = (Button) findViewById(R.id.closeButton);
		Util.setFontButton(this, closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		closeButton.setText(PhrasesManager.getInstance().getPhrase("lblClose"));
	}
}
