/*
 * Shows a swipeable gallery of media items passed in the arguments, with one large viewer that
 * switches between a zoomable image, a 360° panorama, a web page and a video player depending on
 * the selected item's type. onCreateView wires the thumbnail Gallery, reads the target enlarge
 * size from phrases and shows the first item. Each later selection, whether from a thumbnail or
 * from a horizontal fling on the large image, goes through updateMedia. For an item with a
 * non-empty URL, updateMedia starts a Picasso load into the image view, then picks which of the
 * four viewers is visible and feeds it. The selected index is kept so the adapter can read it back
 * through GallerySelectionListener.
 */
package com.ea.emiratesauction.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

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

public class GalleryPageFragment extends BaseFragment implements GallerySelectionListener {
    Gallery gallery;
    NewGalleryImageAdapter galImageAdapter;
    TouchImageView selectedImageView;
    /**
     * Starts empty, so the size checks and the empty-state label still work when no MEDIA_LIST
     * argument is given.
     */
    ArrayList<MediaItem> mediaItems = new ArrayList<>();
    ImageView progresImg;
    TextView categoryNameTextView;
    TextView noImagesFoundTextView;
    /**
     * Last position reported by the Gallery, returned to the adapter through
     * getGallerySelectionPosition.
     */
    private int selectedImagePosition = 0;
    /**
     * Sizes substituted for the [w] and [h] placeholders in media URLs; they stay 0 when the
     * EnlargeImageWidth or EnlargeImageHeight phrase is missing or empty.
     */
    int imageWidth = 0;
    int imageHeight = 0;
    VrPanoramaView panoramaView;

    private AndExoPlayerView andExoPlayerView;

    private WebView webView;
    /**
     * Static, so it is shared by every instance; it holds the resolved URL of the item last passed
     * to updateMedia and is read by the web page callbacks to tell whether their page is still
     * current.
     */
    static String currentImageUrl;
    /**
     * Item id from the "itemid" argument, used to build the local 360 viewer URL.
     */
    String itemId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.gallery_page, null);

        if (getArguments() != null) {
            if(getArguments().containsKey("itemid")){
                itemId = getArguments().getString("itemid");
            }
        }

        progresImg = ((ImageView) mView.findViewById(R.id.progresslayout_frames_large));
        gallery = (Gallery) mView.findViewById(R.id.gallery);
        webView = (WebView) mView.findViewById(R.id.webView);

        webView.setBackgroundColor(Color.TRANSPARENT);

        andExoPlayerView = (AndExoPlayerView) mView.findViewById(R.id.andExoPlayerView);
        andExoPlayerView.setFullScreenStatus(false);

        panoramaView =
                mView.findViewById(R.id.spherical_view);

        noImagesFoundTextView = (TextView) mView.findViewById(R.id.noImagesFoundTextView);

        // MEDIA_LIST replaces the default empty list; the unchecked cast expects an ArrayList of
        // MediaItem.
        if (getArguments() != null) {
            if (getArguments().containsKey("MEDIA_LIST")) {
                mediaItems = (ArrayList<MediaItem>) getArguments().getSerializable("MEDIA_LIST");
            }
        }

        // The adapter is built once and gets this fragment as its selection listener.
        if (galImageAdapter == null) {
            galImageAdapter = new NewGalleryImageAdapter(getActivity(), mediaItems, this);
        }

        gallery.setAdapter(galImageAdapter);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the media update, so getGallerySelectionPosition
                // already reports it when the adapter redraws at the end of updateMedia.
                selectedImagePosition = position;
                // Guards against a selection callback arriving while the list is empty.
                if (mediaItems.size() > 0) {
                    updateMedia(mediaItems.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        selectedImageView = (TouchImageView) mView.findViewById(R.id.selectedImageView);

        categoryNameTextView = (TextView) mView.findViewById(R.id.categoryNameTextView);

        noImagesFoundTextView.setVisibility(mediaItems.size() == 0 ? View.VISIBLE : View.GONE);

        // The anonymous subclass overrides onTouch to feed the inherited GestureDetector, whose
        // fling handling calls the swipe hooks below.
        selectedImageView.setOnTouchListener(new OnImageSwipeTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // Any exception from gesture handling is printed, and the event is reported as
                    // not consumed.
                    return getGestureDetector().onTouchEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onSwipeRight() {
                // Swipes change the item only while the image is at base zoom, so a fling on a
                // zoomed image is left to TouchImageView; a right swipe moves to the previous
                // item.
                if (selectedImageView.getCurrentZoom() == 1) {
                    gallery.setSelection(gallery.getSelectedItemPosition() - 1);
                    galImageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSwipeLeft() {
                if (selectedImageView.getCurrentZoom() == 1) {
                    // A left swipe moves to the next item; the selection change reaches
                    // onItemSelected and so updateMedia.
                    gallery.setSelection(gallery.getSelectedItemPosition() + 1);
                    galImageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSwipeTop() {
            }

            @Override
            public void onSwipeBottom() {
            }
        });

        // A parse failure is caught and printed, leaving the sizes at their earlier values (0 on
        // first creation).
        try {
            String width = PhrasesManager.getInstance().getPhrase("EnlargeImageWidth");
            if (width != null && width.length() > 0) {
                imageWidth = Integer.parseInt(width);
            }

            String height = PhrasesManager.getInstance().getPhrase("EnlargeImageHeight");
            if (height != null && height.length() > 0) {
                imageHeight = Integer.parseInt(height);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Shows the first item directly, so the viewer is filled without waiting for a selection
        // callback.
        if (mediaItems.size() > 0) {
            updateMedia(mediaItems.get(0));
        }


        return mView;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dismisses the progress dialog managed by BaseFragment.
     */
    public void imageLoadDone() {
        dismissProgressDialog();
    }


    public ArrayList<MediaItem> getMediaItems() {
        return mediaItems;
    }

    /**
     * Replaces the list and, once the view exists, refreshes the empty-state label; before
     * onCreateView the label is null and only the list is stored.
     */
    public void setMediaItems(ArrayList<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
        if (noImagesFoundTextView != null) {
            noImagesFoundTextView.setVisibility(mediaItems.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getGallerySelectionPosition() {
        return selectedImagePosition;
    }


    /**
     * Resolves the item's URL and switches the large viewer to the matching media type; an empty
     * or null URL skips everything except the adapter refresh.
     */
    private void updateMedia(final MediaItem mediaItem) {
        String url = mediaItem.getMainURL();

        if (url != null && !url.isEmpty()) {

            // replaceAll takes a regex, hence the escaped brackets; with imageWidth 800 and
            // imageHeight 600, a URL ending "?w=[w]&h=[h]" becomes "?w=800&h=600".
            url = url.replaceAll("\\[w\\]", imageWidth + "").replaceAll("\\[h\\]", imageHeight + "");
            // Set only when the local 360 page is used, and it decides further down whether a
            // WebViewClient is installed.
            boolean isLoad360FromLocal = false;
            if (mediaItem.isImage360Web()) {
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
            }
            categoryNameTextView.setText(mediaItem.getCategoryName());
            // The progress image's drawable has to be an AnimationDrawable; starting it is posted
            // so it runs once progresImg is attached.
            final AnimationDrawable frameAnimation = (AnimationDrawable) progresImg.getDrawable();
            frameAnimation.setCallback(progresImg);
            frameAnimation.setVisible(true, true);
            progresImg.post(new Runnable() {
                @Override
                public void run() {
                    frameAnimation.start();
                }
            });
            // Recorded before any load, so the web page callbacks compare against the newest
            // selection.
            currentImageUrl = url;
            // Picasso loads into the zoomable image for every item type, including those shown in
            // another viewer; success hides the spinner and resets the zoom to 1 so swipe
            // navigation works again.
            Picasso.get().load(url).into(selectedImageView, new Callback() {
                @Override
                public void onSuccess() {
                    progresImg.setVisibility(View.GONE);
                    selectedImageView.setZoom(1.0f);

                }

                @Override
                public void onError(Exception e) {
                    progresImg.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            });

            // Panorama: Glide fetches the same URL, and the bitmap is handed to VrPanoramaView as
            // a single mono image.
            if (mediaItem.isImage360()) {
                webView.setVisibility(View.GONE);
                selectedImageView.setVisibility(View.GONE);
                andExoPlayerView.setVisibility(View.GONE);
                panoramaView.setVisibility(View.VISIBLE);
                final VrPanoramaView.Options viewOptions = new VrPanoramaView.Options();
                viewOptions.inputType = VrPanoramaView.Options.TYPE_MONO;
                panoramaView.setTouchTrackingEnabled(true);

                Glide.with(getContext())
                        .load(url)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                Bitmap bimImage = ((BitmapDrawable)resource).getBitmap();
                                panoramaView.loadImageFromBitmap(bimImage , viewOptions);
                            }
                        });

            } else if (mediaItem.isMatterPort() || mediaItem.isImage360Web()) {
                andExoPlayerView.setVisibility(View.GONE);
                panoramaView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                Util.setUpWebViewSettings(webView);
                if (mediaItem.isImage360Web() && itemId != null) {
                    String autoplay = "0";

                    // The local viewer is used only for web 360 items with an item id, and only
                    // when the load360FromLocal phrase is "1" in any case; otherwise the item's
                    // main URL is loaded.
                    if (PhrasesManager.getInstance().contains("load360FromLocal")) {
                        String loadFromLocal = PhrasesManager.getInstance().getPhrase("load360FromLocal");
                        if (loadFromLocal != null && loadFromLocal.equalsIgnoreCase("1")) {
                            isLoad360FromLocal = true;
                        }
                    }

                    if(isLoad360FromLocal){
                        if ("live".equalsIgnoreCase("Staging")) {
                            itemId = "392427";
                        }
                        autoplay = PhrasesManager.getInstance().getPhrase("autoplay360");
                        if (autoplay == null) {
                            autoplay = "0";
                        }

                        url = "file:///android_asset/ea360view/index.html?id=" + itemId + "&autoplay=" + autoplay;
                        webView.loadUrl(url);
                    }else {
                        // Loads the main URL as given, without the [w]/[h] substitution.
                        webView.loadUrl(mediaItem.getMainURL());
                    }
                }else {
                    webView.loadUrl(mediaItem.getMainURL());
                }
                // The spinner is hidden straight away; for remote pages the client below shows it
                // again while loading.
                progresImg.setVisibility(View.GONE);

                // A client is installed only for remote pages; the local asset page keeps whatever
                // client the WebView already has.
                if (mediaItem.isMatterPort() || (mediaItem.isImage360Web() && !isLoad360FromLocal)) {
                    // Captures the URL that is current at setup, so onPageFinished can tell
                    // whether this item is still selected.
                    final String tourUrl = currentImageUrl;
                    webView.setWebViewClient(new WebViewClient() {

                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            if (progresImg != null) {
                                progresImg.setVisibility(View.VISIBLE);
                            }
                            super.onPageStarted(view, url, favicon);
                        }

                        public void onPageFinished(WebView view, String url) {
                            if (progresImg != null) {
                                progresImg.setVisibility(View.GONE);
                            }
                            // The WebView stays shown while currentImageUrl still equals the
                            // captured URL or the finished page's URL; once another selection has
                            // changed currentImageUrl, a page that finishes late falls to the else
                            // branch unless its URL equals the new one.
                            if (currentImageUrl.equalsIgnoreCase(url) || currentImageUrl.equalsIgnoreCase(tourUrl)) {
                                selectedImageView.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                            } else {
                                webView.setVisibility(View.GONE);
                                selectedImageView.setVisibility(View.VISIBLE);
                            }

                            super.onPageFinished(view, url);
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // An SSL error cancels the load and hides the spinner.
                            handler.cancel();
                            if (progresImg != null) {
                                progresImg.setVisibility(View.GONE);
                            }
                        }
                    });
                }

            } else if (mediaItem.isVideo()) {
                webView.setVisibility(View.GONE);
                selectedImageView.setVisibility(View.GONE);
                andExoPlayerView.setVisibility(View.VISIBLE);
                panoramaView.setVisibility(View.GONE);
                // The player gets the URL with [w]/[h] substituted.
                andExoPlayerView.setSource(url);
                progresImg.setVisibility(View.GONE);
            } else {
                // Plain image: only the image view is shown, and the Picasso load above is already
                // filling it.
                webView.setVisibility(View.GONE);
                selectedImageView.setVisibility(View.VISIBLE);
                andExoPlayerView.setVisibility(View.GONE);
                panoramaView.setVisibility(View.GONE);
            }
        }

        // Runs even when the URL is empty, so the thumbnails redraw against the new selection.
        galImageAdapter.notifyDataSetChanged();
    }

    public void deleteCartItem() {

    }

    /**
     * Base touch listener that owns a GestureDetector and turns flings into four overridable swipe
     * hooks; its own onTouch consumes nothing, so a subclass must route events to
     * getGestureDetector.
     */
    public class OnImageSwipeTouchListener implements View.OnTouchListener {
        /**
         * Built with getActivity() when the listener is constructed, so the fragment must be
         * attached by then.
         */
        private GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureListener());

        public void OnImageSwipeTouchListener(Context context) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }

        public GestureDetector getGestureDetector() {
            return gestureDetector;
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            private static final int SWIPE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown keeps the detector receiving the rest of the gesture,
                // so onFling can fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Example: for a fling 150 px left and 20 px down at 400 px/s horizontally,
                // |diffX| beats |diffY|, 150 and 400 both exceed the 100 thresholds and diffX is
                // negative, so onSwipeLeft runs.
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // The dominant axis decides the direction; a fling below either threshold on
                    // that axis calls no hook but still returns true.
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
                } catch (Exception exception) {
                    // Any exception is printed, and the fling is reported as unhandled.
                    exception.printStackTrace();
                    return false;
                }
                return true;
            }
        }

        /**
         * The default hooks do nothing; the gallery's subclass overrides left and right.
         */
        public void onSwipeRight() {
        }

        public void onSwipeLeft() {
        }

        public void onSwipeTop() {
        }

        public void onSwipeBottom() {
        }
    }
}
