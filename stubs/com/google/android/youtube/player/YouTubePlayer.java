/*
 * Other player methods of the YouTube API, such as pause or release, are absent.
 */
package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API: the player that a {@link Provider} hands over, with
 * the members this app calls.
 */
public interface YouTubePlayer {

    void cueVideo(String videoId);

    void play();

    void addFullscreenControlFlag(int flag);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }
}
