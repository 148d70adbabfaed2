package com.ea.emiratesauction.listener;

/**
 * Receives the new state whenever fullscreen video is entered or left.
 */
public interface VideoFullScreenListener {
    public void onFullScreenChanged(boolean isFullscreen);
}
