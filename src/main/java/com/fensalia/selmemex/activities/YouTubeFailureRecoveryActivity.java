/*
 * Shows a long toast with the player error string whenever YouTube player initialization fails,
 * whatever the provider or reason. Subclasses must still handle onInitializationSuccess, since
 * this abstract class leaves it unimplemented, and must say which provider they use.
 */
package com.fensalia.selmemex.activities;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.selmemex.androidinuvialuktunjanth.R;

/**
 * Base for screens with a YouTube player: it hears the player's initialization and, when that
 * fails, tells the user the player could not start. Subclasses give the player's provider.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        Toast.makeText(this, R.string.error_player, Toast.LENGTH_LONG).show();
    }

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
