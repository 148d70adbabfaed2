/*
 * Plays a single video, given by the video_url extra, full screen in an AndExoPlayerView under a
 * top bar whose share and favourite handlers do nothing. init reads the extras, shows the bar and
 * starts playback at once. The player is paused in onPause and released in onDestroy.
 */
package com.ea.emiratesauction.revamp.auctions.details.activties;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.revamp.base.BaseActivity;
import com.ea.emiratesauction.revamp.listener.OnHandleDetailsTopBarListener;
import com.ea.emiratesauction.revamp.navigation.DetailsTopBarFragment;
import com.potyvideo.library.AndExoPlayerView;

@SuppressLint("NonConstantResourceId")
public class VideoPlayerActivity extends BaseActivity implements OnHandleDetailsTopBarListener {

    private String videoUrl, title = "";
    private AndExoPlayerView andExoPlayerView;
    private ImageView imageView;

    @Override
    protected int getLayout() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent.hasExtra("video_url")) {
            videoUrl = intent.getStringExtra("video_url");
        }
        if (intent.hasExtra("KEY_ITEM_NAME"))
            title = intent.getStringExtra("KEY_ITEM_NAME");

        // Uses the shorter newInstance overload with the activity as listener; the empty handlers
        // below make the bar's actions inert here.
        DetailsTopBarFragment.newInstance(null, true, this).show(this, R.id.topNavigationBarFLyt);
        imageView = findViewById(R.id.imageView);
        andExoPlayerView = findViewById(R.id.andExoPlayerView);
        playVideo();
    }

    /**
     * Hides the placeholder image, switches the player to full screen, sets the source and lets
     * playback start as soon as it is ready.
     */
    private void playVideo() {
        imageView.setVisibility(View.GONE);
        andExoPlayerView.setFullScreenStatus(true);
        andExoPlayerView.setVisibility(View.VISIBLE);
        andExoPlayerView.setSource(videoUrl);
        andExoPlayerView.setPlayWhenReady(true);
    }

    @Override
    protected int getPingIntervalInSeconds() {
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Guards for the case where init has not yet assigned the player.
        if (andExoPlayerView != null) {
            andExoPlayerView.pausePlayer();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releasing the player frees its resources, so it cannot be used again after this point.
        if (andExoPlayerView != null)
            andExoPlayerView.releasePlayer();
    }

    @Override
    protected void onCreate() {

    }

    @NonNull
    @Override
    public String getScreenTitle() {
        // An empty title is returned whatever the KEY_ITEM_NAME extra holds; the title field is
        // read in init but not used here.
        return "";
    }

    @Override
    public void handleFavourite() {

    }

    @Override
    public void handleShare() {

    }
}
