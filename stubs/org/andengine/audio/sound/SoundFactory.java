/*
 * The manager argument is unused, and the player is prepared synchronously before the Sound is
 * returned.
 */
package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for AndEngine's SoundFactory (the AndEngine game engine is not rebuilt here): loads a
 * sound from the app's assets into a prepared platform media player.
 */
public class SoundFactory {

    public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath)
            throws IOException {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor afd = pContext.getAssets().openFd(pAssetPath)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        }
        player.prepare();
        return new Sound(player);
    }
}
