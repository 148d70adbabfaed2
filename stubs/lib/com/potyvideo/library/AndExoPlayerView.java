// Stand-in for MagicalExoPlayer's AndExoPlayerView (com.potyvideo.library, not served by any registry): plays a video URL in the served ExoPlayer 2.14.2 PlayerView.
package com.potyvideo.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.ea.emiratesauction.listener.VideoFullScreenListener;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * A SimpleExoPlayer shown in a PlayerView with its controls. When the full-screen button is enabled
 * it sits in the top corner; each tap toggles full screen and tells the listener.
 */
public class AndExoPlayerView extends FrameLayout {

    private final PlayerView playerView;
    private final ImageButton fullScreenButton;
    private SimpleExoPlayer player;
    private boolean playWhenReady = true;
    private boolean muted;
    private boolean fullScreen;
    private VideoFullScreenListener videoFullScreenListener;

    public AndExoPlayerView(Context context) {
        this(context, null);
    }

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerView = new PlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullScreenButton = new ImageButton(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreenButton.setBackground(null);
        fullScreenButton.setVisibility(GONE);
        fullScreenButton.setOnClickListener(v -> {
            fullScreen = !fullScreen;
            if (videoFullScreenListener != null) {
                videoFullScreenListener.onFullScreenChanged(fullScreen);
            }
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Loads and prepares the video at this URL; it starts when play-when-ready is on (the default). */
    public void setSource(String source) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            playerView.setPlayer(player);
        }
        player.setMediaItem(MediaItem.fromUri(source));
        player.setVolume(muted ? 0f : 1f);
        player.setPlayWhenReady(playWhenReady);
        player.prepare();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (player != null) {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void releasePlayer() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    public void setMute() {
        muted = true;
        if (player != null) {
            player.setVolume(0f);
        }
    }

    public void setUnMute() {
        muted = false;
        if (player != null) {
            player.setVolume(1f);
        }
    }

    public void setShowController(boolean showController) {
        playerView.setUseController(showController);
    }

    /** Shows or hides the full-screen button. */
    public void setFullScreenStatus(boolean enabled) {
        fullScreenButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setVideoFullScreenListener(VideoFullScreenListener listener) {
        videoFullScreenListener = listener;
    }
}
