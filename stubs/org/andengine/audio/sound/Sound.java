/*
 * There is one player per sound, so a second play restarts it rather than overlapping it.
 */
package org.andengine.audio.sound;

import android.media.MediaPlayer;

/**
 * Stand-in for AndEngine's Sound (the AndEngine game engine is not rebuilt here): a short sound
 * played from its start through the platform's media player.
 */
public class Sound {

    private final MediaPlayer mMediaPlayer;

    Sound(MediaPlayer pMediaPlayer) {
        mMediaPlayer = pMediaPlayer;
    }

    public boolean isLoaded() {
        return mMediaPlayer != null;
    }

    public void play() {
        mMediaPlayer.seekTo(0);
        mMediaPlayer.start();
    }
}
