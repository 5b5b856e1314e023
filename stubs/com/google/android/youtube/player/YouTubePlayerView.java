/*
 * The developer key is ignored, and initialization always succeeds with wasRestored false;
 * fullscreen flags and listeners are dropped, so onFullscreen is never called.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API's player view. Nothing is streamed or drawn:
 * initialize hands the listener, after the current message, a player that keeps the cued video id
 * and whether play was asked for (getVideoId, isPlaying), so the host can see what would play.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private String mVideoId;
    private boolean mPlaying;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final YouTubePlayer player = new YouTubePlayer() {
            public void cueVideo(String videoId) {
                mVideoId = videoId;
                mPlaying = false;
            }

            public void play() {
                mPlaying = mVideoId != null;
            }

            public void addFullscreenControlFlag(int flag) {
            }

            public void setOnFullscreenListener(OnFullscreenListener l) {
            }
        };
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    public String getVideoId() {
        return mVideoId;
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
