/*
 * Keeps one static, muted, looping video player for the bundled property clip. The first getPlayer
 * call builds it, prepares the raw resource and starts playback once it is ready. Later calls
 * return that same instance until releasePlayer frees it and nulls the field, after which the next
 * call builds a new player.
 */
package com.ea.emiratesauction.revamp_home;

import android.content.Context;
import android.net.Uri;

import com.ea.emiratesauction.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;

public class PropertyVideoPlayerSingleton {

    private static SimpleExoPlayer player;
    private static boolean isPrepared = false;

    private PropertyVideoPlayerSingleton() {
        // Private constructor to prevent instantiation
    }

    public static SimpleExoPlayer getPlayer(Context context) {
        // Only the first call, or the first call after a release, performs setup; the context
        // passed on later calls is ignored.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context.getApplicationContext()).build();
            // The clip is read from the app's raw resources, and REPEAT_MODE_ONE replays it
            // endlessly.
            Uri videoUri = RawResourceDataSource.buildRawResourceUri(R.raw.property);
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "carVideo"));
            ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(videoUri);

            player.prepare(videoSource);
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.setPlayWhenReady(true);
            player.setVolume(0f);
            isPrepared = true;
        }
        return player;
    }

    public static void releasePlayer() {
        if (player != null) {
            // A released player must not be used again, so clearing the field forces getPlayer to
            // create a new one.
            player.release();
            player = null;
            isPrepared = false;
        }
    }
}
