/*
 * Shows a full-screen landscape viewer for a list of media items passed in the intent, one item at
 * a time, with a horizontal thumbnail strip. onCreate reads the list, the start position and the
 * size phrases, then setupUI wires the views. Every way of moving (thumbnail tap, arrow buttons,
 * horizontal swipe, close on a web item) ends in a gallery selection, whose listener stores the
 * index and calls updateMedia. updateMedia picks one of four displays by item type (zoomable
 * image, 360 panorama, web page or video player) and hides the others. selectedImagePosition and
 * the static currentImageUrl are the state these callbacks share.
 */
package com.ea.emiratesauction.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ea.emiratesauction.R;
import com.ea.emiratesauction.adapter.NewGalleryImageAdapter;
import com.ea.emiratesauction.interfaces.GallerySelectionListener;
import com.ea.emiratesauction.manager.PhrasesManager;
import com.ea.emiratesauction.modal.MediaItem;
import com.ea.emiratesauction.util.Util;
import com.ea.emiratesauction.view.TouchImageView;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.potyvideo.library.AndExoPlayerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Acts as the GallerySelectionListener for its own thumbnail adapter, so the adapter can ask which
 * index is current.
 */
public class EnlargedImageActivity extends BaseACBActivity implements GallerySelectionListener {

    /**
     * Index into mediaList of the item on screen. onItemSelected sets it, and the arrow and close
     * handlers move it by one before reselecting the gallery.
     */
    private int selectedImagePosition = 0;
    /**
     * Static, so every instance of this activity shares it. updateMedia writes it, and the web
     * client's onPageFinished compares finished URLs against it.
     */
    static String currentImageUrl;
    /**
     * Stays as this empty list when the MEDIA_LIST extra is missing, so later size checks never
     * meet null.
     */
    private ArrayList<MediaItem> mediaList = new ArrayList<>();
    private TouchImageView selectedImageView;
    private ImageView leftArrowImageView;
    private ImageView rightArrowImageView;
    private Gallery gallery;
    private RelativeLayout galleryViewHolder;
    private NewGalleryImageAdapter galImageAdapter;
    private ImageView closeImg;
    ImageView progresImg;
    private AndExoPlayerView andExoPlayerView;
    private WebView webView;
    String itemId;
    /**
     * Pixel sizes substituted for the [w] and [h] tokens in item URLs. They stay 0 when the
     * phrases are missing or not numeric.
     */
    int imageWidth = 0;
    int imageHeight = 0;

    VrPanoramaView panoramaView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Requested before super.onCreate. Any exception is logged and startup continues.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enlarged_image);
        if (getIntent().getSerializableExtra("MEDIA_LIST") != null) {
            mediaList = (ArrayList<MediaItem>) getIntent().getSerializableExtra("MEDIA_LIST");
        }
        if (getIntent().hasExtra("itemid")) {
            itemId = getIntent().getStringExtra("itemid");
        }
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        // Start index, which defaults to 0 and is not range-checked here. setupUI applies it only
        // when the list is non-empty.
        selectedImagePosition = getIntent().getIntExtra("position", 0);
        if (PhrasesManager.getInstance().contains("EnlargeImageWidth")) {
            PhrasesManager.getInstance().getPhrase("EnlargeImageWidth");
        }

        // Both sizes are parsed in one try block. A non-numeric width skips reading the height and
        // leaves both at 0, while a valid width with a bad height keeps the width. For example,
        // phrases "800" and "600" give 800 and 600.
        try {
            String width = PhrasesManager.getInstance().getPhrase("EnlargeImageWidth");
            if (width != null && width.length() > 0) {
                imageWidth = Integer.parseInt(width);
            }
            String height = PhrasesManager.getInstance().getPhrase("EnlargeImageHeight");
            if (height != null && height.length() > 0) {
                imageHeight = Integer.parseInt(height);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        setupUI();

    }

    private void setupUI() {
        progresImg = (ImageView) findViewById(R.id.progresslayout_frames);
        andExoPlayerView = findViewById(R.id.andExoPlayerView);
        andExoPlayerView.setFullScreenStatus(false);
        panoramaView = findViewById(R.id.spherical_view);
        closeImg = (ImageView) findViewById(R.id.closeImg);


        selectedImageView = (TouchImageView) findViewById(R.id.selected_imageview);

        // A tap on the image toggles the thumbnail strip between shown and gone.
        selectedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (galleryViewHolder.getVisibility() == View.GONE) {
                    galleryViewHolder.setVisibility(View.VISIBLE);
                } else {
                    galleryViewHolder.setVisibility(View.GONE);
                }
            }
        });

        // Swipes change the item only at zoom exactly 1.0, so a swipe while zoomed in does not
        // page. A right swipe goes to the previous index and a left swipe to the next.
        selectedImageView.setOnTouchListener(new OnImageSwipeTouchListener() {
            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeBottom() {

            }

            @Override
            public void onSwipeRight() {
                if (selectedImageView.getCurrentZoom() == 1.0f) {
                    gallery.setSelection(gallery.getSelectedItemPosition() - 1);
                    galImageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSwipeLeft() {
                if (selectedImageView.getCurrentZoom() == 1.0f) {
                    gallery.setSelection(gallery.getSelectedItemPosition() + 1);
                    galImageAdapter.notifyDataSetChanged();
                }
            }

            // Overrides the base onTouch, which returns false, to feed events to the gesture
            // detector. Its result tells the view whether the event was used, and false is
            // returned if detection throws.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    return getGestureDetector().onTouchEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });


        leftArrowImageView = (ImageView) findViewById(R.id.left_arrow_imageview);
        rightArrowImageView = (ImageView) findViewById(R.id.right_arrow_imageview);
        // Arrows are hidden for an empty or single-item list, where there is nowhere to move.
        if (mediaList.size() < 2) {
            leftArrowImageView.setVisibility(View.GONE);
            rightArrowImageView.setVisibility(View.GONE);
        } else {
            leftArrowImageView.setVisibility(View.VISIBLE);
            rightArrowImageView.setVisibility(View.VISIBLE);
        }
        gallery = (Gallery) findViewById(R.id.gallery);
        galleryViewHolder = (RelativeLayout) findViewById(R.id.gallery_relative_layout);
        // Raised to the top of its parent's drawing order so the strip, and then the top bar, draw
        // over the image, player and web views.
        galleryViewHolder.bringToFront();
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.topBarLyt);
        topBar.bringToFront();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
        // Pulls the gallery's left edge off screen by half the display width plus 100 px. On a
        // 1920 px wide display the left margin becomes -1060. The other margins are kept.
        marginLayoutParams.setMargins(-(displayMetrics.widthPixels / 2 + 100), marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin); //substitute parameters for left, top, right, bottom



        leftArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays at 0 on the first item, yet still reselects and refreshes the adapter.
                if (selectedImagePosition > 0) {
                    selectedImagePosition--;

                }
                gallery.setSelection(selectedImagePosition, false);
                galImageAdapter.notifyDataSetChanged();
            }
        });
        rightArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped to the last index: with 5 items, a click at index 4 leaves it at 4.
                if (selectedImagePosition < (mediaList.size() - 1)) {
                    selectedImagePosition++;

                }
                gallery.setSelection(selectedImagePosition, false);
                galImageAdapter.notifyDataSetChanged();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // On a Matterport or 360 web item, close steps to a neighbour instead of
                    // leaving: the previous item, or the next one when at index 0. Any other item
                    // finishes the activity.
                    MediaItem item = mediaList.get(selectedImagePosition);
                    if (item.isMatterPort() || item.isImage360Web()) {
                        if (selectedImagePosition > 0) {
                            selectedImagePosition--;
                        } else {
                            selectedImagePosition++;
                        }
                        gallery.setSelection(selectedImagePosition, false);
                        galImageAdapter.notifyDataSetChanged();
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    // An index outside the list, such as any index on an empty list, throws at the
                    // get above and also finishes.
                    e.printStackTrace();
                    finish();
                }
            }
        });

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The one place where the shown item changes; every navigation path arrives here
                // through gallery.setSelection.
                selectedImagePosition = position;
                // Inner items make both arrows active. At the ends the arrow on that side is made
                // inactive and the other active.
                if (selectedImagePosition > 0 && selectedImagePosition < (mediaList.size() - 1)) {
                    leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_active));
                    rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_active));
                } else if (selectedImagePosition == 0) {
                    leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_inactive));
                    rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_active));
                } else if (selectedImagePosition == (mediaList.size() - 1)) {
                    rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_inactive));
                    leftArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left_active));
                }
                // Guards the get below against an index beyond the list. Any exception from
                // updateMedia is caught and ignored.
                if (selectedImagePosition >= 0 && selectedImagePosition < mediaList.size()) {
                    try {
                        updateMedia(mediaList.get(selectedImagePosition));
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The handlers above refer to galImageAdapter but run only on later user events. The
        // adapter gets this activity as its listener, so it can read selectedImagePosition through
        // getGallerySelectionPosition.
        galImageAdapter = new NewGalleryImageAdapter(this, mediaList, this);
        gallery.setAdapter(galImageAdapter);
        // Selection is applied only for a non-empty list, and the start index from the intent is
        // used as given.
        if (mediaList.size() > 0) {
            gallery.setSelection(selectedImagePosition, false);
            galImageAdapter.notifyDataSetChanged();
        }


        // With one item there is no next item, so the right arrow is drawn inactive.
        if (mediaList.size() == 1) {

            rightArrowImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_inactive));
        }

        webView = findViewById(R.id.webView);
        // Fully transparent background, so whatever lies behind the web view shows through until a
        // page draws.
        webView.setBackgroundColor(0x00000000);


    }


    /**
     * Turns flings on a view into four direction callbacks. Subclasses override the onSwipe
     * methods, and they must also override onTouch to pass events to getGestureDetector, because
     * this onTouch reports every event as not handled.
     */
    public class OnImageSwipeTouchListener implements View.OnTouchListener {

        private GestureDetector gestureDetector;

        public OnImageSwipeTouchListener() {
            // GestureListener is an inner class, so its onFling calls the overridden onSwipe
            // methods of this listener instance.
            gestureDetector = new GestureDetector(EnlargedImageActivity.this, new GestureListener());
        }

        public void OnImageSwipeTouchListener(Context ctx) {
        }

        public void onSwipeLeft() {
        }

        public void onSwipeRight() {
        }

        public void onSwipeTop() {
        }

        public void onSwipeBottom() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Both limits must be exceeded along the dominant axis: more than 100 px of travel and
             * more than 100 px per second of velocity.
             */
            private static final int SWIPE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets GestureDetector go on to report a fling for this
                // gesture.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // The axis with the larger travel decides the direction. A move of dx = -150
                    // and dy = 40 at 300 px/s horizontally takes the horizontal branch and calls
                    // onSwipeLeft.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onSwipeRight();
                            } else {
                                onSwipeLeft();
                            }
                        }
                    } else {
                        if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffY > 0) {
                                onSwipeBottom();
                            } else {
                                onSwipeTop();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If reading the events throws, the fling is reported as not handled.
                    return false;
                }
                return true;
            }
        }

        public GestureDetector getGestureDetector() {
            return gestureDetector;
        }
    }


    /**
     * Shows one item. It substitutes the size tokens into the item's URL, starts the progress
     * animation and loads that URL into the image view for every type, then shows the one display
     * that matches the type. An item with a null or empty URL changes nothing, but the adapter is
     * still refreshed.
     */
    private void updateMedia(MediaItem item) {
        String mainURL = item.getMainURL();
        if (mainURL != null && mainURL.isEmpty() == false) {
            // For example, "x_[w]x[h].jpg" with sizes 800 and 600 becomes "x_800x600.jpg". With no
            // size phrases, both tokens become 0.
            mainURL = mainURL.replaceAll("\\[w\\]", "" + imageWidth).replaceAll("\\[h\\]", "" + imageHeight);
            if (item.isImage360Web()) {
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
            }
            progresImg.setVisibility(View.VISIBLE);
            final AnimationDrawable frameAnimation;
            // The cast requires the progress image's drawable to be an AnimationDrawable. Its
            // start is posted to the view's queue instead of being called inline.
            frameAnimation = (AnimationDrawable) progresImg.getDrawable();
            frameAnimation.setCallback(progresImg);
            frameAnimation.setVisible(true, true);
            progresImg.post(new Runnable() {
                @Override
                public void run() {
                    frameAnimation.start();
                }
            });
            final String imageURL = mainURL;
            // Holds the substituted URL; web items below replace it with the raw URL they load.
            // onPageFinished compares loaded pages against it.
            currentImageUrl = imageURL;
            // Picasso loads the same URL for every type. Success and failure both hide the
            // progress image, and success also resets the zoom to 1.0, so swipe paging works on
            // the new image.
            Picasso.get().load(imageURL).into(selectedImageView, new Callback() {
                @Override
                public void onSuccess() {
                    progresImg.setVisibility(View.GONE);
                    selectedImageView.setZoom(1.0f);

                }

                @Override
                public void onError(Exception e) {
                    progresImg.setVisibility(View.GONE);

                }
            });
            // Any item that is not a video pauses the player, so a video left behind stops
            // playing.
            if (!item.isVideo()) {
                andExoPlayerView.pausePlayer();
            }
            // Glide decodes 360 images to a bitmap, which is passed to the panorama view as a mono
            // image. The callback casts Glide's result to BitmapDrawable.
            if (item.isImage360()) {

                webView.setVisibility(View.GONE);
                galleryViewHolder.setVisibility(View.VISIBLE);
                selectedImageView.setVisibility(View.GONE);
                andExoPlayerView.setVisibility(View.GONE);
                panoramaView.setVisibility(View.VISIBLE);

                VrPanoramaView.Options viewOptions = new VrPanoramaView.Options();
                viewOptions.inputType = VrPanoramaView.Options.TYPE_MONO;
                panoramaView.setTouchTrackingEnabled(true);
                Glide.with(getApplicationContext()).load(mainURL).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        panoramaView.loadImageFromBitmap(bitmap, viewOptions);
                    }
                });

            } else if (item.isMatterPort() || item.isImage360Web()) {
                andExoPlayerView.setVisibility(View.GONE);
                panoramaView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                Util.setUpWebViewSettings(webView);
                // Replaced with the raw URL, without size tokens filled in, since that is what the
                // web view loads in the remote case and what onPageFinished compares against.
                currentImageUrl = item.getMainURL();

                boolean load360FromLocal = false;
                // The bundled local viewer is used only for 360 web items that have an itemid
                // extra and a load360FromLocal phrase equal to "1" in any letter case. For item id
                // 42 with no autoplay360 phrase, it loads index.html?id=42&autoplay=0.
                if (item.isImage360Web() && this.itemId != null) {
                    if (PhrasesManager.getInstance().contains("load360FromLocal")) {
                        String localLoad = PhrasesManager.getInstance().getPhrase("load360FromLocal");
                        if (localLoad != null && localLoad.equalsIgnoreCase("1")) {
                            load360FromLocal = true;
                        }
                    }
                    if (load360FromLocal) {
                        String autoPlay = PhrasesManager.getInstance().getPhrase("autoplay360");
                        if (autoPlay == null) {
                            autoPlay = "0";
                        }
                        String file360 = "file:///android_asset/ea360view/index.html?id=" + this.itemId + "&autoplay=" + autoPlay;
                        webView.loadUrl(file360);
                    } else {
                        webView.loadUrl(item.getMainURL());
                    }

                } else {
                    webView.loadUrl(item.getMainURL());
                }
                // Hidden straight away; the web client below shows it again while a page loads.
                progresImg.setVisibility(View.GONE);
                // The client is installed only when the remote URL is loaded. The local viewer
                // keeps whatever client the web view already has.
                if (item.isMatterPort() || (item.isImage360Web() && !load360FromLocal)) {
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            if (progresImg != null) {
                                progresImg.setVisibility(View.VISIBLE);
                            }
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            if (progresImg != null) {
                                progresImg.setVisibility(View.GONE);
                            }
                            // A finished page whose URL equals currentImageUrl, ignoring case,
                            // replaces the image with the web view. Any other URL, such as a page
                            // reached by a redirect, falls back to the still image and shows the
                            // strip.
                            if (EnlargedImageActivity.currentImageUrl.equalsIgnoreCase(url)) {
                                selectedImageView.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                            } else {
                                webView.setVisibility(View.GONE);
                                galleryViewHolder.setVisibility(View.VISIBLE);
                                selectedImageView.setVisibility(View.VISIBLE);

                            }

                            super.onPageFinished(view, url);

                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // Cancelling stops the page with the certificate error from loading,
                            // and the progress image is hidden so it does not stay on screen.
                            handler.cancel();
                            progresImg.setVisibility(View.GONE);

                        }
                    });
                }
                // The strip is hidden for web items, and close then steps to a neighbouring item
                // rather than finishing.
                galleryViewHolder.setVisibility(View.GONE);
            } else if (item.isVideo()) {
                webView.setVisibility(View.GONE);
                galleryViewHolder.setVisibility(View.VISIBLE);
                selectedImageView.setVisibility(View.GONE);
                andExoPlayerView.setVisibility(View.VISIBLE);
                panoramaView.setVisibility(View.GONE);
                // The player gets the size-substituted URL, unlike web items.
                andExoPlayerView.setSource(mainURL);
                progresImg.setVisibility(View.GONE);
            } else {
                // Plain images: only the image view and the strip stay visible.
                webView.setVisibility(View.GONE);
                galleryViewHolder.setVisibility(View.VISIBLE);
                selectedImageView.setVisibility(View.VISIBLE);
                andExoPlayerView.setVisibility(View.GONE);
                panoramaView.setVisibility(View.GONE);
            }

        }
        // Refreshes the thumbnails after every call, even one for an item without a URL.
        galImageAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        // Releases the player and the panorama before the base teardown.
        andExoPlayerView.releasePlayer();
        panoramaView.shutdown();
        super.onDestroy();
    }

    @Override
    public int getGallerySelectionPosition() {
        // Returns the index last set by navigation.
        return selectedImagePosition;
    }

}
